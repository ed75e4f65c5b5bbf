package com.klg.jclass.datasource.beans;

import com.klg.jclass.datasource.BaseDataTable;
import com.klg.jclass.datasource.BaseMetaData;
import com.klg.jclass.datasource.ColumnModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelEvent;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataSourceTreeModel;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.VirtualColumnModel;
import com.klg.jclass.util.JCEnvironment;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This is a factory class that can create MetaDataModels from
 * NodeProperties objects.
 * @see NodeProperties
 * @see com.klg.jclass.datasource.MetaDataModel
 */
public class MetaDataCreator implements Serializable {

    public static final long serialVersionUID = 5993967531083794512L;
    private static final boolean TRACE = false;
    /**
     * Created lazily in getCreator and then shared by all callers.
     */
    private static MetaDataCreator jdbcCreator;
    private static MetaDataCreator unboundCreator;

    /**
     * Create a MetaDataModel from a NodeProperties object,
     * without a parent MetaDataModel.
     * @param model The DataModel to use when creating the
     *              MetaDataModel
     * @param props The NodeProperties object to model when
     *              creating the MetaDataModel
     * @return A new MetaDataModel instance, or null if <code>props</code> is null.
     * @throws DataModelException if the metadata cannot be created.
     */
    public MetaDataModel createMetaData(DataModel model,
                                        NodeProperties props) throws DataModelException {
        return createMetaData(model, null, props);
    }

    /**
     * Create a MetaDataModel from a NodeProperties object.
     * @param model The DataModel to use when creating the
     *              MetaDataModel.
     * @param parent The parent for this MetaDataModel.
     * @param props The NodeProperties object to model when
     *              creating the MetaDataModel
     * @return A new MetaDataModel instance, or null if <code>props</code> is null.
     * @throws DataModelException if the metadata cannot be created.
     */
    public MetaDataModel createMetaData(DataModel model,
                                        MetaDataModel parent,
                                        NodeProperties props) throws DataModelException {
        MetaDataModel newMdm = null;
        // A null props yields null, and the model's trees are left untouched.
        if (props == null) {
            return newMdm;
        }

        newMdm = create(model, parent, props);

        setMetaDataProperties(newMdm, props);
        // On first creation the props have no id (-1), so the model keeps its own id. That id is
        // copied back, and listeners are told the props changed.
        if (newMdm != null && props.getMetaID() == -1) {
            props.setMetaID(newMdm.getMetaID());
            props.fireJCDataEvent(new JCDataEvent(props));
        }
        return newMdm;
    }

    private void setMetaDataProperties(MetaDataModel mdm,
                                       NodeProperties props) throws DataModelException {
        // Handles a null result from an overriding create.
        if (mdm == null) {
            return;
        }

        // At design time a failure here is ignored. Otherwise it is rethrown as a
        // DataModelException.
        try {
            mdm.setAutoCommit(props.getAutoCommit());
        } catch (Exception e) {
            if (!JCEnvironment.isDesignTime()) {
                throw new DataModelException(DataModelEvent.INITIALIZE, e);
            }
        }
        mdm.setCommitPolicy(props.getCommitPolicy());
        mdm.setCacheChildren(props.getCacheChildren());
        mdm.setShowDeletedRows(props.getShowDeletedRows());
        mdm.setDescription(props.getDescription());

        // -1 means no id was assigned. Only a real id overrides the one the model chose.
        if (props.getMetaID() > -1) {
            mdm.setMetaID(props.getMetaID());
        }

        // Each entry holds the insert, update and delete permissions for a table.
        Enumeration e = props.getTableAccess().keys();
        while (e.hasMoreElements()) {
            String tableName = (String)e.nextElement();
            // Each value must be a Boolean array of at least three entries, in insert, update,
            // delete order. A shorter array throws out of bounds.
            Boolean[] permissions = props.getTableAccess().get(tableName);
            mdm.setInsertAllowed(tableName, permissions[NodeProperties.INSERT_ALLOWED_INDEX]);
            mdm.setUpdateAllowed(tableName, permissions[NodeProperties.UPDATE_ALLOWED_INDEX]);
            mdm.setDeleteAllowed(tableName, permissions[NodeProperties.DELETE_ALLOWED_INDEX]);
        }

        e = props.getVirtualColumns().elements();
        while (e.hasMoreElements()) {
            // The vector must hold only VirtualColumnModel instances, or the cast fails.
            VirtualColumnModel col = (VirtualColumnModel)e.nextElement();
            mdm.addColumn(col);
        }
    }

    /**
     * Return a MetaDataCreator appropriate for the specified DataModel type.
     * @param type The type of DataModel to create a MetaDataCreator for.
     * @return The MetaDataCreator instance.
     */
    public static MetaDataCreator getCreator(int type) {
        // Type 1 gets the JDBC subclass. Every other value, including unknown ones, gets the base
        // creator.
        switch (type) {
            case NodeProperties.JDBC:
                if (jdbcCreator == null) {
                    jdbcCreator = new com.klg.jclass.datasource.jdbc.MetaDataCreator();
                }
                return jdbcCreator;
            default:
                if (unboundCreator == null) {
                    unboundCreator = new MetaDataCreator();
                }
                return unboundCreator;
        }
    }

    /**
     * Create a BaseMetaData holding the unbound columns and attach it
     * to the model's trees, or to <code>parent</code> if one is given.
     */
    protected MetaDataModel create(DataModel model,
                                   MetaDataModel parent,
                                   NodeProperties props) throws DataModelException {
        BaseMetaData mdm = new BaseMetaData(model);
        mdm.setDescription(props.getDescription());

        // One try around the loop, so the first failing column skips the remaining columns but
        // creation still proceeds.
        try {
            Vector unboundColumns = props.getUnboundColumns();
            for (int i = 0, size = unboundColumns.size(); i < size; i++) {
                ColumnModel col = (ColumnModel)unboundColumns.elementAt(i);
                System.out.println("Adding column " + col.getColumnName() +
                                   " to " + mdm.getDescription());
                mdm.addColumn(col);
            }
        } catch (DataModelException e) {
            e.printStackTrace();
        }

        // Without a parent, this metadata becomes the root of both trees, replacing any previous
        // roots. A given parent must be a DataSourceTreeNode.
        if (parent == null) {
            ((DataSourceTreeModel)model.getMetaDataTree()).setRoot(mdm);
            ((DataSourceTreeModel)model.getDataTableTree()).setRoot(new BaseDataTable(mdm));
        } else {
            ((DataSourceTreeNode)parent).add(mdm);
        }

        //tag this model with the provider it was created for
        mdm.setProviderClassName(props.getProviderName());

        return mdm;
    }
}
