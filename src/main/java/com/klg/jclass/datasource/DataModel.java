package com.klg.jclass.datasource;

import javax.swing.tree.TreeModel;

/**
 * <p>A DataModel holds data obtained from an executed DataCommand.
 * <p>A DataModel is a tree structure of the data in a DataCommand.  Each node in
 * the tree holds a Vector containing data for each record in a start/end table
 * element in the command.  So, for example, a DataModel created from this DataCommand:
 * <PRE>
 * SELECT MYCODE, DESCR FROM CODES ORDER BY MYCODE
 * $begin( CODES )
 * SELECT CNAME, CODEDESCR FROM CUSTOMERS WHERE CUSTNAME=$retrieve( CUSTNAME ) ORDER BY CUSTNAME
 * $begin( CUSTOMERS )
 * SELECT ITEMNO, DESCR FROM ORDERS WHERE CUSTNO=$retrieve( CUSTNO )
 * $end( CUSTOMERS )
 * $end( CODES )
 * </PRE>
 * would appear like so:
 * <PRE>
 *  CODES                         MYCODE            DESCR
 *  -----                         ------            -----
 *    |                            "21"           "Primary"
 *    |                            "34"           "Secondary
 *     - CUSTOMERS                 CNAME        CODEDESCR
 *     |                          ------        ---------
 *     |                          "fred"          "featherbrained"
 *     |                          "george"        "anglophile"
 *     \                          "harry"         "radioactive"
 *      - ORDERS                  ITEMNO            DESCR
 *                                ------            -----
 *                                 77-255         Sledgehammer
 *                                 93-001         Feathers (100)
 *                                 81-033         Mega Magnet
 * </PRE>
 * <P>The fields running down the vertical left hand side are <code>DataTableModel</code>'s
 * and the fields running across the top are the columns in the data tables (note that these
 * names appear in the MetaData tree - not the data tree).  The elements in the
 * tree-like table structure are the actual data elements.
 * <P>To obtain an element of data, two items are required - the reference to the
 * <code>DataTableModel</code> that holds the desired row  and a long int ID for
 * the desired row.
 * <P>A DataModel also implements a tree interface for the metadata (based on
 * the DataCommand).  It is possible to navigate this tree to find
 * meta-data for the DataModel items.  The root of the tree is a <code>MetaDataModel</code>.
 * <P>For each DataTableModel element in the data tree there is a corresponding
 * MetaDataModel element. So, for the example data above, the meta data would look
 * like this:
 * <PRE>
 *   CODES ---- CODES2 ---- CODES3 ---- MYCODE          , DESCR
 *     |                                  |                  |
 *     |                                  |                  |
 *      ---- CUSTOMERS -- CUSTOMERS2 --  CNAME         , CODEDESCR
 *     |                                  |                  |
 *      ---- ORDERS ---- ORDERS2    ---- ITEMNO          , DESCR
 * </PRE>
 * @see DataTableModel
 * @see DataModelEvent
 * @see DataModelListener
 * @see DataModelAdapter
 * @see MetaDataModel
 * @see ColumnModel
 **/

public interface DataModel {

    /**
     * Get the tree consisting of MetaDataModels and Columns.
     * The root node of this tree is the root MetaDataModel, which
     * mirrors the root DataTableModel in the DataModel tree.
     */
    public TreeModel getMetaDataTree();
    
    /**
     * Get the tree consisting of DataTableModels that hold data.
     * The root node of this tree is the root DataTableModel
     */
    public TreeModel getDataTableTree();
    
    /** 
     * Adds a DataModelListener to the DataModel.
     * @param listener A DataModelListener to register.
     * @see DataModelListener
     */
    public void addDataModelListener(DataModelListener listener);
    
    /** 
     * Removes a DataModelListener from the DataModel.
     * @param listener A DataModelListener to remove.
     * @see DataModelListener
     */
    public void removeDataModelListener(DataModelListener listener);
    
    /** 
     * Move to the indicated row.  This should always be used to move the position on the 
     * DataModel, rather than attempting to manipulate the DataTableModel current row positions
     * directly.  This sends DataModelListeners the move-to-current-row events.
     * @param source The originator of the request.  This is used to squelch the DataModelEvent's
     * from that source.
     * @param tableWithFocus The data table that will be moved to the indicated parent
     * bookmark
     * @param parentBookmark The bookmark that tableWithFocus will be moved to.
     * @return true if the move changed data.
     */
    public boolean moveToRow(DataModelListener source, DataTableModel tableWithFocus, 
			     long parentBookmark) 
	throws DataModelException;
	
    /** 
     * Move to the indicated row.  This should always be used to move the position on the 
     * DataModel, rather than attempting to manipulate the DataTableModel current row positions
     * directly.  This sends DataModelListeners the move-to-current-row events.
     * @param source The originator of the request.  This is used to squelch the DataModelEvent's
     * from that source.
     * @param tableWithFocus The data table that will be moved to the indicated parent
     * bookmark
     * @param parentBookmark The bookmark that tableWithFocus will be moved to.
     * @param broadcastChange true if all DataTableModelListeners should receive the event or not.
     * @return true if the move changed data.
     */
    public boolean moveToRow(DataModelListener source, DataTableModel tableWithFocus, 
			     long parentBookmark, boolean broadcastChange) 
	throws DataModelException;
	
    /** 
     * Update all rows that have pending changes.
     * @param source The source of the request.  This causes events sent on the request
     * to be squelched for the source, in recognition of the fact the source knows what
     * changes are going to have been made and doesn't need events telling them about it.
     * Furthermore, it ensures that any chained views do receive the change notifications.
     * @exception DataModelException is thrown if anything goes wrong.
     */
    public void updateAll(DataModelListener source) 
	throws DataModelException;
	
    /** 
     * Cancel all changes in the DataModel.
     * @param source The source of the request.  This causes events sent on the request
     * to be squelched for the source, in recognition of the fact the source knows what
     * changes are going to have been made and doesn't need events telling them about it.
     * Furthermore, it ensures that any chained views do receive the change notifications.
     */
    public void cancelAll(DataModelListener source)
	throws DataModelException;
	
    /** 
     * Re-fetch all results from the database.
     * @param source The source of the request.  This causes events sent on the request
     * to be squelched for the source, in recognition of the fact the source knows what
     * changes are going to have been made and doesn't need events telling them about it.
     * Furthermore, it ensures that any chained views do receive the change notifications.
     */
    public void requeryAll(DataModelListener source)
	throws DataModelException;
	
    /**
     * Return the listeners currently registered with this DataModel.
     */
    public Object	getListeners();
    
    /** 
     * Sends the indicated DataModelEvent to the listeners.
     * @param evt The DataModelEvent to be sent.
     * @return true if all DataModelListeners approved the event.
     * if false, some DataModelListeners indicated they did not want the operation to occur.
     */
    public boolean fireDataModelEvent(DataModelEvent evt);
	
    /** 
     * Sends the indicated DataModelEvent to the listeners.
     * @param evt The DataModelEvent to be sent.
     * @param source The originator of the request.  This causes the event to be squelched for
     * the source.
     * @return true if all DataModelListeners approved the event.
     * if false, some DataModelListeners indicated they did not want the operation to occur.
     */
    public boolean fireDataModelEvent(DataModelEvent evt, DataModelListener source);

    /** 
     * Enable or disable the sending of all DataModel events.
     * @param enabled Set to true to enable all events or false to disable them.
     */
    public void enableDataModelEvents(boolean enabled);

    /** 
     * Check to see if all DataModel events are enabled.  
     * @return true if all events are enabled.
     */
    public boolean getEventsEnabled();

    /** 
     * Set the internal name of the DataModel.
     * @param modelName The DataModel's name.
     */
    public void setModelName(String modelName);

    /** 
     * Get the internal name of the DataModel.
     * @return The DataModel's name.
     */
    public String getModelName();
    
    /**
     * Get the top DataTableModel that is the source of all data navigation.
     * @return The top DataTableModel.
     */
    public DataTableModel getCurrentGlobalTable();

    /**
     * Get the current row identifier for the top DataTableModel.
     * @return The bookmark for the current row in the top DataTableModel.
     */
    public long getCurrentGlobalBookmark();

    /**
     * Find the current DataTableModel at the given postion in the DataModel.
     * @param source The source of the request.  This causes events sent on the request
     * to be squelched for the source, in recognition of the fact the source knows what
     * changes are going to have been made and doesn't need events telling them about it.
     * Furthermore, it ensures that any chained views do receive the change notifications.
     * @param position The MetaDataModel representing the DataTableModel desired.
     * @return The corresponding active DataTableModel for this position in the DataModel.
     */
    public DataTableModel getCurrentDataTable(DataModelListener source, MetaDataModel position)
	throws DataModelException;
    
    /**
     * Find the current data item in the indicated row and column in the DataModel.
     * @param source The source of the request.  This causes events sent on the request
     * to be squelched for the source, in recognition of the fact the source knows what
     * changes are going to have been made and doesn't need events telling them about it.
     * Furthermore, it ensures that any chained views do receive the change notifications.
     * @param position The MetaDataModel representing the row desired.
     * @param columnid The ColumnModel identifier for the desired Column.
     * @return The data element.
     */
    public Object getCurrentDataItem(DataModelListener source, MetaDataModel position, String columnid)
	throws DataModelException;

    /**
     * Get the MetaDataModel by meta-data model identifier.
     * @param modelIdentifier The MetaDataModel identifier to find
     * @return The MetaDataModel
     */
    public MetaDataModel getMetaData(String modelIdentifier);

    /**
     * Return true if some of the data in the DataModel has unsaved updates.
     */
    public boolean isModified();
    
    /**
     * Clear the current path tracking information in active DataTableModels that
     * descend from the indicated MetaDataModel in the structure.
     * @param forWhat The MetaDataModel for which the DataTableModel
     * tracking information is to be cleared
     */
    public void clearCurrentPath(MetaDataModel forWhat);
    
    /**
     * Clear the user data client property from all DataTables if it is present.
     * You should not normally ever need to call this method!
     */
    public void clearDataTableTreeUserData(Object clientProperty);
    
    /**
     * Clear the internal data client property from all DataTables if it is present.
     * You should not normally ever need to call this method!
     */
    public void clearDataTableTreeInternalData(Object clientProperty);
    
}
