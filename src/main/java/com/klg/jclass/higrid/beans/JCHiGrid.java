/*
 * Extends HiGrid with a bean layer that keeps a GridProperties design in comp and turns it into a
 * live grid. setGridProperties is the main path. It releases old DataSourceBeanInstance
 * registrations, then resolves a data model in one of two ways. Internally it builds metadata from
 * comp's node tree into the HiGridData tree. Externally it looks up a registered model named by
 * the data binding. It then fires a model event, registers the tree and calls formatGrid.
 * formatGrid walks comp's node tree and the grid's format tree in parallel inside a batched update
 * and copies the designed row formats onto the format nodes. The applet constructor names the bean
 * and may read parameters through JCHiGridConverter.
 */
package com.klg.jclass.higrid.beans;

import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelAdapter;
import com.klg.jclass.datasource.DataModelEvent;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.TreeData;
import com.klg.jclass.datasource.TreeIterator;
import com.klg.jclass.datasource.beans.DataSourceBeanInstance;
import com.klg.jclass.datasource.beans.MetaDataCreator;
import com.klg.jclass.datasource.beans.NodeProperties;
import com.klg.jclass.higrid.AfterDetailsFormat;
import com.klg.jclass.higrid.BeforeDetailsFormat;
import com.klg.jclass.higrid.FooterFormat;
import com.klg.jclass.higrid.FormatNode;
import com.klg.jclass.higrid.HeaderFormat;
import com.klg.jclass.higrid.HiGrid;
import com.klg.jclass.higrid.HiGridData;
import com.klg.jclass.higrid.JCVersion;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.RecordFormat;
import com.klg.jclass.higrid.SortData;
import com.klg.jclass.higrid.SummaryMetaData;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.swing.JCMessageHelper;

import java.applet.Applet;
import java.applet.AppletContext;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class JCHiGrid extends HiGrid {

    static final long serialVersionUID = -7927463458656822966L;

    /**
     * Set only by the applet constructor or getParameters(Applet, String); while it is null,
     * getAppletContext() returns null.
     */
    transient protected Applet applet;

    /**
     * Chosen once from the model type in the constructor; loadModelData asks it to build one
     * MetaDataModel per design node.
     */
    protected MetaDataCreator metaDataCreator = null;

    protected String name = "com.klg.jclass.higrid.beans.JCHiGrid";
    /**
     * Fixed at construction; it decides which GridProperties subclass is created and how
     * setGridProperties finds its data model.
     */
    protected boolean externalDS;
    protected GridProperties comp;
    /**
     * Starts as a HiGridData over an empty TreeData; its model name follows comp's so
     * setGridProperties can detect a model rename.
     */
    protected HiGridData tree;

    protected String label = "JCHiGrid";

    protected static JCTypeConverter conv = new JCTypeConverter();

    private JComponent component = new JLabel();

    /**
     * Default names are base plus a counter shared by all instances, e.g. "JCHiGrid0", then
     * "JCHiGrid1".
     */
    private static String base = "JCHiGrid";
    private static int nameCounter = 0;

    private static final boolean TRACE = false;

    public JCHiGrid() {
        // Model type 1 with an internal data source.
        this(1, false);
    }

    public JCHiGrid(int           modelType,
        boolean  externalDS) {
        super();
        this.externalDS = externalDS;
        metaDataCreator = MetaDataCreator.getCreator(modelType);
        comp = createGridProperties(modelType, externalDS);

        // Created after comp so the model name can be copied from the new properties.
        tree = new HiGridData(new TreeData());
        tree.setModelName(comp.getModelName());
    }

    public JCHiGrid(Applet applet, String name) {
        this();
        this.applet = applet;

        if (name != null)
            setName(name);
        else
            setName(base+(nameCounter++));

        // Compares the exact runtime class name, so a subclass never passes this check and must
        // call getParameters itself.
        if (getClass().getName().equals("com.klg.jclass.higrid.JCHiGrid"))
            getParameters(applet);
    }

    /**
     * Overridable factory; external data sources get ExternalGridProperties, others plain
     * GridProperties.
     */
    protected GridProperties createGridProperties(int     modelType,
        boolean externalDS) {

        GridProperties result = null;

        if (externalDS) {
            result = new ExternalGridProperties(modelType, externalDS);
        } else  {
            result = new GridProperties(modelType, externalDS);
        }

        return result;
    }
    /**
     * Uses the externalDS field rather than a parameter; loading the named model may throw
     * DataModelException.
     */
    protected GridProperties createGridProperties(String      modelName,
        ClassLoader loader) throws DataModelException {

        GridProperties result = null;

        if (externalDS) {
            result = new ExternalGridProperties(modelName, loader);
        } else {
            result = new GridProperties(modelName, loader);
        }

        return result;
    }


    public String getName() {
        // Never returns null; a null name reads as an empty string.
        return (name != null) ? name : "";
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isExternalDS() {
        return externalDS;
    }
    public void getParameters(Applet applet) {
        getParameters(applet, null);
    }

    public void getParameters(Applet applet, String paramFile) {
        this.applet = applet;

        // With the getParam defined in this class, the lookup yields an empty string rather than
        // null, so getParameters() runs even without an applet context.
        if (paramFile == null)
            paramFile = getParam("paramFile");

        if (paramFile != null || getAppletContext() != null)
            getParameters();
    }


    public AppletContext getAppletContext()  {
        return getAppletContext(applet);
    }

    public static AppletContext getAppletContext(Applet applet)  {
        if (applet != null) {
            // Any exception from the applet is swallowed and reported as a null context.
            try {
                return applet.getAppletContext();
            } catch (Exception e) {}
        }
        return null;
    }

    public String getAbout() {
        return LocaleBundle.string("About JClass HiGrid");
    }
    /**
     * No-op; the value always comes from getAbout.
     */
    public void setAbout(String about) {
        // Do Nothing
    }

    public String getVersion() {
        return JCVersion.getVersionString();
    }
    public void setVersion(String version) {
    }

    // Utility method for loading a single model and its children
    protected void loadModelData(DataSourceTreeNode  parent,
                                 MetaDataModel       previous)
        throws DataModelException {

        // A null node, or a node with no user object, ends recursion on that branch without error.
        if (parent == null || parent.getUserObject() == null)
            return;

        // The user object must be a JCHiGridNode, or the cast throws ClassCastException.
        JCHiGridNode gridNode = (JCHiGridNode)parent.getUserObject();
        NodeProperties props  = gridNode.getNodeProperties();
        // Each node's metadata is built against its parent's metadata; the root call passes null
        // as previous.
        MetaDataModel  md     = metaDataCreator.createMetaData(this.tree,
                                                               previous,
                                                               props);


        TreeIterator iterator = parent.getIterator();

        // Depth-first. For root A with child B, A is built with previous null and B with previous
        // set to A's metadata.
        while (iterator.hasMoreElements())
            loadModelData((DataSourceTreeNode)iterator.nextElement(), md);
    }


    // Copies the designed row formats of each node onto the matching format node
    protected void loadFormat(DataSourceTreeNode parent,
                              FormatNode         fNode) {
        // Recursion stops as soon as either tree runs out of nodes.
        if (parent == null || parent.getUserObject() == null || fNode == null)
            return;

        JCHiGridNode gridNode = (JCHiGridNode)parent.getUserObject();

        // Row format 2 is the record format. If it has no data formats, this node and its whole
        // subtree are skipped, because the return comes before the recursion below.
        if (gridNode.getRowFormat(2).
            getDataFormats().size() == 0) {
            return;
        }
        fNode.setAutoTraverse(gridNode.getAutoTraverse());
        SortData sortData = gridNode.getDefaultSortData();
        // A sort with an empty column name or direction 0 is treated as no default sort and passed
        // on as null.
        if ( sortData != null &&
        ( sortData.getColumnName().equals( "" ) ||
          sortData.getDirection() == 0 ) ) {

          sortData = null;
        }
        fNode.setDefaultSortData(sortData);

        // Each designed row format first takes the metadata of the format node's current format,
        // so it keeps the grid's metadata once it replaces that format below. Indexes 0 to 4 are
        // header, before-details, record, after-details and footer, as the casts further down
        // show.
        gridNode.getRowFormat(2).
            setMetaData(fNode.getRecordFormat().getMetaData());
        gridNode.getRowFormat(0).
            setMetaData(fNode.getHeaderFormat().getMetaData());
        SummaryMetaData smd = fNode.getBeforeDetailsFormat().
            getMetaData();
        Vector columns = gridNode.getSummaryColumns(1);
        // An empty column list leaves the summary metadata as it already was.
        if(!columns.isEmpty())
          smd.setupSumaryColumns(columns);
        gridNode.getRowFormat(1).
            setMetaData(smd);

        smd = fNode.getAfterDetailsFormat().getMetaData();
        columns = gridNode.getSummaryColumns(3);
        if(!columns.isEmpty())
          smd.setupSumaryColumns(columns);
        gridNode.getRowFormat(3).
            setMetaData(smd);

        smd = fNode.getFooterFormat().getMetaData();
        columns = gridNode.getSummaryColumns(4);
        if(!columns.isEmpty())
          smd.setupSumaryColumns(columns);
        gridNode.getRowFormat(4).
            setMetaData(smd);

        // The designed formats now replace the node's formats. This must come after the metadata
        // transfer above, which reads the old formats.
        fNode.setHeaderFormat((HeaderFormat)gridNode.getRowFormat(0));
        fNode.setBeforeDetailsFormat((BeforeDetailsFormat)gridNode.getRowFormat(1));
        fNode.setRecordFormat((RecordFormat)gridNode.getRowFormat(2));
        fNode.setAfterDetailsFormat((AfterDetailsFormat)gridNode.getRowFormat(3));
        fNode.setFooterFormat((FooterFormat)gridNode.getRowFormat(4));

        TreeIterator   itr1  = parent.getIterator();
        TreeIterator   itr2  = fNode.getIterator();
        // Children are paired by position; extra children in the longer list are ignored.
        while (itr1.hasMoreElements() && itr2.hasMoreElements())
            loadFormat((DataSourceTreeNode)itr1.nextElement(),
                       (FormatNode)itr2.nextElement());
    }


    protected void formatGrid() {
        // Without a data model and a metadata root there is nothing to format, so any design stays
        // unapplied until a later call.
        if (getDataModel() == null || getDataModel().getMetaDataTree() == null ||
            getDataModel().getMetaDataTree().getRoot() == null) {
            return;
        }

        // Cleared first; if it is true after the batched pass, an error dialog is shown.
        adviseClearAllFormats = false;
        // Batching spans the format copy, the runtime reset and the default tree creation until
        // setBatched(false).
        setBatched(true);

        loadFormat(comp.getRoot(), (FormatNode)getFormatTree().getRoot());

        resetRunTimeGrid();

        createDefaultTrees();

        setBatched(false);

        if (adviseClearAllFormats) {
            JCMessageHelper.showError(LocaleBundle.string("AdviseClearAllFormatsTitle"),
                                      LocaleBundle.string("AdviseClearAllFormatsMessage"));
        }
    }


    public void setGridProperties(GridProperties comp) throws DataModelException {

        if (externalDS) {
            // In external mode the tree itself is deregistered. In internal mode an old
            // registration is removed only when both model names are non-null and differ.
            DataSourceBeanInstance.removeInstance(this.tree);
        } else {
            if (comp.getModelName() != null && this.tree.getModelName() != null &&
                !this.tree.getModelName().equals(comp.getModelName())) {
                DataSourceBeanInstance.removeInstance(this.tree.getModelName());
            }
        }

        this.comp = comp;
        if (! externalDS) {
            this.tree.setModelName(comp.getModelName());
            // Metadata must exist in the tree before it becomes the grid's data model.
            createMetaData();
            setDataModel(this.tree);
        } else {
            DataModel dm = null;
            // The model name is the binding text before the first colon, e.g. "orders:x" gives
            // "orders". A null binding or one with no colon leaves dm null, and the grid gets a
            // null model.
            int index = -1;
            if (comp.getDataBinding() != null)
                index =  comp.getDataBinding().indexOf(":");
            if (index > -1) {
                dm = DataSourceBeanInstance.
                    getInstance(comp.getDataBinding().substring(0, index));
            }
            setDataModel(dm);
        }


        // Fired only when metadata exists and a model is set; the row argument is -1.
        if (this.tree.getMetaDataTree().getRoot() != null && getDataModel() != null) {
            getDataModel().fireDataModelEvent(new DataModelEvent(this, getDataModelListener(),
                                                                 (DataTableModel)this.tree.getDataTableTree().getRoot(),
                                                                 -1L, "", 107));
        }

        if (! externalDS) {
            // Re-registers the tree only if no instance is already stored under its name, which
            // avoids duplicates on repeated calls.
            if (DataSourceBeanInstance.getInstance(this.tree.getModelName()) == null) {
                DataSourceBeanInstance.addInstance(this.tree);
            }
        }

        // Runs last, because formatGrid does nothing until the data model and its metadata are in
        // place.
        formatGrid();
    }

    public GridProperties getGridProperties() {
        return comp;
    }

    public void setGridProperties(String modelName, ClassLoader loader)
        throws DataModelException {
        // Builds the properties from a named model and then takes the same path as above.
        setGridProperties(createGridProperties(modelName, loader));
    }

    protected void createMetaData() throws DataModelException {
        // Starts at comp's root with no previous metadata.
        loadModelData(comp.getRoot(), null);
    }


    protected void getParameters() {
        JCHiGridConverter.getParams(this);
    }

    protected String getParam(String keyname) {
        // Returns an empty string for every key.
        return "";
    }

    private void removeHiGridReferences(DataSourceTreeNode dstn) {
    }

    public String getLabel() { return label; }
    public void setLabel(String s) { label = s; }


    /**
     * Adopts the source when it is a DataModel and reformats the grid. Events from any other
     * source are ignored.
     */
    class JCHiGridDataModelListener extends DataModelAdapter {

        public void initialize(DataModelEvent e) {
            if (e.getSource() instanceof DataModel) {
                setDataModel((DataModel) e.getSource());
                formatGrid();
            }
        }
    }
}
