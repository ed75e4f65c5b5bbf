/*
 * JCData is a data bean that holds a NodeProperties description of its data source, builds
 * metadata from it, and then forwards every DataTableModel call to the root of the resulting data
 * table tree. setNodeProperties must run before the table calls do real work, because it runs
 * createMetaData and caches that root in table; until then each delegate returns a fixed default
 * or does nothing. The bean registers itself with DataSourceBeanInstance under its model name, and
 * setModelName, setNodeProperties and readObject keep that registration current. Counters shared
 * by every instance give each new bean a numbered description, model name and, where needed, a
 * default name.
 */
package com.klg.jclass.datasource.beans;

import com.klg.jclass.datasource.DataModelAdapter;
import com.klg.jclass.datasource.DataModelEvent;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataModelListener;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.JCVersion;
import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.TreeData;
import com.klg.jclass.util.JCEnvironment;
import com.klg.jclass.util.JCListenerList;
import com.klg.jclass.util.JCTypeConverter;

import java.applet.Applet;
import java.applet.AppletContext;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.tree.TreeNode;

public class JCData extends TreeData implements DataTableModel, Serializable {

    /**
     * A fixed serialVersionUID lets serialized beans be read back by builds that compute a
     * different default UID, as long as the field layout stays compatible.
     */
    static final long serialVersionUID = -2129016695629947676L;
    protected String name = "com.klg.jclass.datasource.beans.JCData";
    protected String label = "JCData";

    /**
     * Because the applet is transient, it is null after deserialization, and getAppletContext
     * returns null until getParameters supplies an applet again.
     */
    protected transient java.applet.Applet applet;
    /**
     * Set only when the constructor receives the JDBC node type; createMetaData calls it directly.
     */
    protected MetaDataCreator metaDataCreator = null;
    /**
     * Holds the description, model name and commit policy; the setters below change it and then
     * fire a JCDataEvent through it.
     */
    private NodeProperties comp;
    /**
     * Root of the data table tree, cached by setNodeProperties; null until then, and each
     * DataTableModel method tests it before delegating.
     */
    private DataTableModel table;
    static JCTypeConverter conv = new JCTypeConverter();
    private JComponent component = new JLabel();
    /**
     * Becomes true once setNodeProperties has sent INITIALIZE, so addDataModelListener knows that
     * listeners added later must be initialized on their own.
     */
    private boolean isComponentSet = false;

    private static String base = "JCData";
    /**
     * Static counters are shared by every JCData, so numbers keep rising across instances; for
     * example, the first unnamed bean built through the applet constructor is named JCData0.
     */
    private static int nameCounter = 0;
    private static int descriptionCounter = 0;
    private static final boolean TRACE = false;
    /**
     * Used as the source of the INITIALIZE events this bean builds.
     */
    private DataModelListener dataModelListener = new DataModelAdapter();

    public JCData() {
        // With no arguments the bean defaults to the JDBC node type, so metaDataCreator is set.
        this(NodeProperties.JDBC);
    }

    public JCData(int nodeType) {
        if (nodeType == NodeProperties.JDBC) {
            metaDataCreator = com.klg.jclass.datasource.jdbc.MetaDataCreator.getCreator(NodeProperties.JDBC);
        }
        // The counter is incremented before use, so numbering starts at 1: the third bean
        // constructed gets model "JCData3" and a description made of the localized "Node" text
        // followed by 3.
        descriptionCounter++;
        String description = LocaleBundle.string("Node") + descriptionCounter;
        String model = "JCData" + descriptionCounter;
        comp = new NodeProperties(nodeType, null, description, model);
        // Calls the superclass setter, so construction neither touches DataSourceBeanInstance nor
        // fires a JCDataEvent as the override in this class would.
        super.setModelName(model);
    }

    public JCData(Applet a, String name) {
        this();
        applet = a;
        // A null name is replaced with base plus the post-incremented counter, giving JCData0,
        // then JCData1, and so on.
        setName(name == null ? (base + (nameCounter++)) : name);
        if (getClass().getName().equals("com.klg.jclass.datasource.JCData")) {
            getParameters(a);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void getParameters(Applet a) {
        getParameters(a, null);
    }

    public void getParameters(Applet a, String paramFile) {
        applet = a;
        // An explicit paramFile takes precedence over the paramFile parameter; pfile is only used
        // to decide whether getParameters() runs.
        String pfile = (paramFile != null) ? paramFile : getParam("paramFile");
        if (pfile != null || getAppletContext() != null) {
            this.getParameters();
        }
    }

    public AppletContext getAppletContext() {
        return getAppletContext(applet);
    }

    /**
     * Returns an applet context corresponding to the context of
     * this applet. The components themselves do not know this information,
     * so they need to get it from the applet.
     */
    public static AppletContext getAppletContext(Applet applet) {
        AppletContext ac = null;
        if (applet != null) {
            // Surrounding in a try block since the method getAppletContext
            // may not be allowed in some contexts.  If there is a problem
            // simply return a null.
            try {
                ac = applet.getAppletContext();
            } catch (Exception e) {
            }
        }
        return ac;
    }

    // override this to get a different meta data implementation
    protected void createMetaData() throws DataModelException {
        // Passes this bean and comp to the creator, which fills the metadata and data table trees
        // that setNodeProperties reads right after.
        metaDataCreator.createMetaData(this, null, comp);
    }

    public void setNodeProperties(NodeProperties comp) throws DataModelException {
        // The old registration is dropped only when the model name actually changes, so reapplying
        // the same properties keeps the bean registered.
        if (!getModelName().equals(comp.getModelName())) {
            DataSourceBeanInstance.removeInstance(getModelName());
        }
        this.comp = comp;
        // Goes through the override below, which removes and re-adds the registration for the new
        // name and fires a JCDataEvent.
        setModelName(comp.getModelName());
        createMetaData();
        // Read after createMetaData so the cached delegate matches the new metadata; if the tree
        // has no root, table is null and every delegate falls back to its default.
        table = (DataTableModel) getDataTableTree().getRoot();
        boolean dt = JCEnvironment.isDesignTime();

        // if we have the database connection or we are running then
        // the component is set and listeners are reinitialized.
        if (!dt || (dt && table != null)) {
            isComponentSet = true;
            // The INITIALIZE event carries bookmark -1 and an empty string and goes to every
            // registered listener.
            fireDataModelEvent(new DataModelEvent(dataModelListener, dataModelListener, (DataTableModel) getDataTableTree().getRoot(),
                    -1L, "", DataModelEvent.INITIALIZE));
        }
        // Registers only when no bean holds this model name, so an existing entry under the same
        // name is left in place.
        if (DataSourceBeanInstance.getInstance(this.getModelName()) == null) {
            DataSourceBeanInstance.addInstance(this);
        }
    }

    public NodeProperties getNodeProperties() {
        return comp;
    }

    public void setNodeProperties(String model, ClassLoader loader) throws DataModelException {
        setNodeProperties(new NodeProperties(model, loader));
    }

    /**
     * @jbeans.property
     * 
     * Indicates when changes to data are applied to the database.
     */

    public int getCommitPolicy() {
        return comp.getCommitPolicy();
    }

    public void setCommitPolicy(int policy) throws DataModelException {
        // Validation runs first, so the metadata and comp are changed only after the check
        // returns.
        JCDataConverter.checkCommitPolicy(policy);
        // The metadata root is updated only once createMetaData has produced it; comp is updated
        // either way, so getCommitPolicy reports the new value even before metadata exists.
        if (getMetaDataTree().getRoot() != null) {
            ((MetaDataModel) getMetaDataTree().getRoot()).setCommitPolicy(policy);
        }
        comp.setCommitPolicy(policy);
        comp.fireJCDataEvent(new JCDataEvent(comp));
    }

    /**
     * @jbeans.property
     * 
     * A short description of this object's meaning in the application.
     */
    public String getDescription() {
        // A null description is reported as an empty string, so this getter never returns null.
        return (comp.getDescription() == null) ? "" : comp.getDescription();
    }

    public void setDescription(String desc) {
        if (getMetaDataTree().getRoot() != null) {
            ((MetaDataModel) getMetaDataTree().getRoot()).setDescription(desc);
        }
        comp.setDescription(desc);
        comp.fireJCDataEvent(new JCDataEvent(comp));
    }

    /**
     * @jbeans.property
     * 
     * The model name.
     */

    public void setModelName(String modelName) {
        // The registration under the current name is removed before the name changes; otherwise a
        // stale entry would still point at this bean.
        DataSourceBeanInstance.removeInstance(this.getModelName());
        super.setModelName(modelName);
        // Both the superclass and comp get the new name, so getModelName and comp.getModelName
        // agree.
        comp.setModelName(modelName);
        // If another bean already holds this name, this one stays unregistered, but the
        // JCDataEvent still fires.
        if (DataSourceBeanInstance.getInstance(modelName) == null) {
            DataSourceBeanInstance.addInstance(this);
        }
        comp.fireJCDataEvent(new JCDataEvent(comp));
    }

    /*
     * Note that we always want to return the one and only
     * ABOUT string, no matter what specific bean it is.
     */
    public String getAbout() {
        return LocaleBundle.string("About JClass Datasource");
    }

    /**
     * Ignores its argument; getAbout keeps returning the same localized string.
     */
    public void setAbout(String s) {
    }


    /**
     * @jbeans.property Gets version information.
     */
    public String getVersion() {
        return JCVersion.getVersionString();
    }

    public void setVersion(String s) {
    }

    public void addDataModelListener(DataModelListener listener) {
        boolean found = false;
        // Duplicates are found with equals against the current listener list; a duplicate is
        // neither added again nor sent a second INITIALIZE.
        for (Enumeration enumeration = JCListenerList.elements(listeners); enumeration.hasMoreElements();) {
            if (listener.equals(enumeration.nextElement())) {
                found = true;
                break;
            }
        }
        if (!found) {
            super.addDataModelListener(listener);
        }
        // A listener added after initialization receives its own INITIALIZE at once, with the
        // current root table, instead of waiting for the next setNodeProperties.
        if (!found && isComponentSet) {
            try {

                listener.initialize(new DataModelEvent(dataModelListener, listener, (DataTableModel) getDataTableTree().getRoot(),
                        -1L, "", DataModelEvent.INITIALIZE));
            } catch (DataModelException e) {
                // A failed initialization is printed and not rethrown, so the listener stays
                // registered.
                e.printStackTrace();
            }
        }
    }

    /********************************************************************
     * DataTableModel interface.
     ********************************************************************/
    /**
     * Get the typesafe status of the current row.
     */
    public int getCurrentRowStatus() throws DataModelException {
        if (table == null) {
            // Returns the fixed status 4 when no table is attached, rather than throwing.
            return 4;
        }
        // Looks up the status of the row at the table's current bookmark.
        return table.getRowStatus(table.getCurrentBookmark());
    }

    /**
     * Get the number of rows currently in the table
     */
    public int getRowCount() {
        // -1 means no table is attached, which callers can tell apart from an empty table's count
        // of zero.
        return table == null ? -1 : table.getRowCount();
    }

    /**
     * Get the typesafe status of the given row.
     */
    public int getRowStatus(long row) {
        if (table == null) {
            return 4;
        }
        return table.getRowStatus(row);
    }

    public long getRowIdentifier(int row) {
        return table == null ? -1L : table.getRowIdentifier(row);
    }

    /**
     * Get the data for the given DataModelColumn name.
     */
    public Object getResultData(long row, String columnName) throws DataModelException {
        // Like the other delegates below, returns null, -1, false or true, or does nothing, when
        // table is null, and otherwise passes the arguments through unchanged.
        if (table == null) {
            return null;
        }
        return table.getResultData(row, columnName);
    }

    /**
     * Create a table for the given row and node and return it as a DataTableModel.
     */
    public DataTableModel createTable(DataModelListener dataModelListener, long row, TreeNode node) throws DataModelException {
        if (table == null) {
            return null;
        }
        return table.createTable(dataModelListener, row, node);
    }

    public DataTableModel getTable(long row, TreeNode node) {
        if (table == null) {
            return null;
        }
        return table.getTable(row, node);
    }

    public MetaDataModel getMetaData() {
        if (table == null) {
            return null;
        }
        return table.getMetaData();
    }

    public long getParentBookmark() {
        // Returns -1 without consulting table, whether or not one is attached.
        return -1L;
    }

    /**
     * Delete the given row.
     */
    public void deleteRow(DataModelListener dataModelListener, long row) throws DataModelException {
        if (table == null) {
            return;
        }
        table.deleteRow(dataModelListener, row);
    }

    public void updateCell(DataModelListener dataModelListener, long row, String columnName, Object data) throws DataModelException {
        if (table == null) {
            return;
        }
        table.updateCell(dataModelListener, row, columnName, data);
    }

    /**
     * Commit the changes to the given row.
     */
    public boolean commitRow(DataModelListener dataModelListener, long row) throws DataModelException {
        // With no table, commitRow reports success even though nothing was committed.
        return table == null ? true : table.commitRow(dataModelListener, row);
    }

    public void commitAll(DataModelListener dataModelListener) throws DataModelException {
        if (table == null) {
            return;
        }
        table.commitAll(dataModelListener);
    }

    /**
     * Cancel changes to the given row.
     */
    public void cancelRowChanges(DataModelListener dataModelListener, long row) throws DataModelException {
        if (table == null) {
            return;
        }
        table.cancelRowChanges(dataModelListener, row);
    }

    public void cancelAllRowChanges(DataModelListener dataModelListener) throws DataModelException {
        if (table == null) {
            return;
        }
        table.cancelAllRowChanges(dataModelListener);
    }

    /**
     * Fill ancestorRows with the ancestors of the table.
     */
    public void getAncestors(Vector ancestorRows) {
        if (table == null) {
            return;
        }
        table.getAncestors(ancestorRows);
    }

    public long getRootAncestorBookmark(long childRow) {
        return table == null ? -1L : table.getRootAncestorBookmark(childRow);
    }

    public void requeryRowAndDetails(DataModelListener dataModelListener, long row) throws DataModelException {
        if (table == null) {
            return;
        }
        table.requeryRowAndDetails(dataModelListener, row);
    }

    public void requeryRow(DataModelListener dataModelListener, long row) throws DataModelException {
        if (table == null) {
            return;
        }
        table.requeryRow(dataModelListener, row);
    }

    public DataTableModel requeryLevel() throws DataModelException {
        // Returns whatever the delegate produces; the cached table field is not replaced here.
        return table == null ? null : table.requeryLevel();
    }

    public int getCursor() {
        return table == null ? -1 : table.getCursor();
    }

    public void moveCursorToRow(long row) throws DataModelException {
        if (table == null) {
            return;
        }
        table.moveCursorToRow(row);
    }

    public void relative(int rows) throws DataModelException {
        if (table == null) {
            return;
        }
        table.relative(rows);
    }

    public void absolute(int row) throws DataModelException {
        if (table == null) {
            return;
        }
        table.absolute(row);
    }

    public boolean first() {
        // Every cursor-movement method returns false when no table is attached, the same answer as
        // a failed move.
        return table == null ? false : table.first();
    }

    public boolean previous() {
        return table == null ? false : table.previous();
    }

    public boolean next() {
        return table == null ? false : table.next();
    }

    public boolean last() {
        return table == null ? false : table.last();
    }

    public void beforeFirst() {
        if (table == null) {
            return;
        }
        table.beforeFirst();
    }

    public void afterLast() {
        if (table == null) {
            return;
        }
        table.afterLast();
    }

    public boolean isBeforeFirst() {
        return table == null ? false : table.isBeforeFirst();
    }

    public boolean isAfterLast() {
        return table == null ? false : table.isAfterLast();
    }

    public long getCurrentBookmark() throws DataModelException {
        // -1 stands for no current bookmark when no table is attached.
        return table == null ? -1L : table.getCurrentBookmark();
    }

    public Object getUserData(Object key) {
        return table == null ? null : table.getUserData(key);
    }

    public void setUserData(Object key, Object data) {
        if (table == null) {
            return;
        }
        table.setUserData(key, data);
    }

    public void conditionallyCommitYourselfAndChildren(DataModelListener dataModelListener) throws DataModelException {
        if (table == null) {
            return;
        }
        table.conditionallyCommitYourselfAndChildren(dataModelListener);
    }

    public void processEventQueue(DataModelListener dataModelListener) throws DataModelException {
        if (table == null) {
            return;
        }
        table.processEventQueue(dataModelListener);
    }

    public void clearEventQueue() {
        if (table == null) {
            return;
        }
        table.clearEventQueue();
    }

    public int getRowIndex(long row) {
        return table == null ? -1 : table.getRowIndex(row);
    }

    public void deleteCacheChildren(DataModelListener dataModelListener) throws DataModelException {
        if (table == null) {
            return;
        }
        table.deleteCacheChildren(dataModelListener);
    }

    public Object getInternalData(Object key) {
        return table == null ? null : table.getInternalData(key);
    }

    public void setInternalData(Object key, Object data) {
        if (table == null) {
            return;
        }
        table.setInternalData(key, data);
    }

    public void moveToRow(long bookmark) throws DataModelException {
        if (table == null) {
            return;
        }
        table.moveToRow(bookmark);
    }

    public boolean isSubTreeModified(long rootBookmark) {
        return table == null ? false : table.isSubTreeModified(rootBookmark);
    }

    public boolean isTableOrChildrenModified() {
        return table == null ? false : table.isTableOrChildrenModified();
    }

    public void commitSubTree(DataModelListener dataModelListener, long rootBookmark) throws DataModelException {
        if (table == null) {
            return;
        }
        table.commitSubTree(dataModelListener, rootBookmark);
    }

    public boolean isModified() {
        return table == null ? false : table.isModified();
    }

    public long[] getUpdatedRowBookmarks() {
        // These bookmark arrays are null rather than empty when no table is attached, so callers
        // must test for null.
        return table == null ? null : table.getUpdatedRowBookmarks();
    }

    public long[] getInsertedRowBookmarks() {
        return table == null ? null : table.getInsertedRowBookmarks();
    }

    public long[] getDeletedRowBookmarks() {
        return table == null ? null : table.getDeletedRowBookmarks();
    }

    public boolean tableIsAncestor(DataTableModel otherTable) {
        return table == null ? false : table.tableIsAncestor(otherTable);
    }

    protected void getParameters() {
        // Hands this bean to JCDataConverter, which reads the parameters into it.
        JCDataConverter.getParams(this);
    }

    String getParam(String key) {
        // Ignores its key and returns the same value for every key.
        return "";
    }

    /* readObject called when data component is deserialized */
    private void readObject(ObjectInputStream out) throws IOException {
        try {
            // Restores the non-transient fields, including comp and table; the applet stays null.
            out.defaultReadObject();
            // contains compares with equals, so the deserialized bean is added only when no equal
            // instance is already registered.
            if (!DataSourceBeanInstance.getInstances().contains(this)) {
                DataSourceBeanInstance.addInstance(this);
            }
        } catch (Exception e) {
            // Any failure while reading is printed to System.out and not rethrown, so
            // deserialization carries on with whatever state was restored.
            e.printStackTrace(System.out);
        }
    }

    public long addRow(DataModelListener l) throws DataModelException {
        // Each addRow overload returns -1 instead of a new row bookmark when no table is attached.
        return table == null ? -1L : table.addRow(l);
    }

    public long addRow(DataModelListener l, Object value, int pos) throws DataModelException {
        return table == null ? -1L : table.addRow(l, value, pos);
    }

    public long addRow(DataModelListener l, Object value, int pos, int depCase) throws DataModelException {
        return table == null ? -1L : table.addRow(l, value, pos, depCase);
    }

    public long addRow(DataModelListener l, Object row) throws DataModelException {
        return table == null ? -1L : table.addRow(l, row);
    }

    public Object createNewRow() throws DataModelException {
        return table == null ? null : table.createNewRow();
    }

    public void requeryTable(DataModelListener l) throws DataModelException {
        if (table == null) {
            return;
        }
        table.requeryTable(l);
    }

    /** ******************************************************************* JavaBeans getters and setters. ******************************************************************* */
    public String getLabel() {
        // The label defaults to "JCData" and is independent of name and of the model name.
        return this.label;
    }

    public void setLabel(String value) {
        this.label = value;
    }
}
