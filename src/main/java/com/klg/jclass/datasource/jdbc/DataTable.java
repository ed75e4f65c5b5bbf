package com.klg.jclass.datasource.jdbc;

import com.klg.jclass.datasource.BaseDataTable;
import com.klg.jclass.datasource.ColumnModel;
import com.klg.jclass.datasource.DataModelEvent;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataModelListener;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.util.ColumnMap;
import com.klg.jclass.datasource.util.SqlParser;
import com.klg.jclass.datasource.util.SqlStatementColumn;
import com.klg.jclass.datasource.util.SqlStatementTable;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreeNode;

/**
 * The JDBC version of DataTableModel.
 * 
 * <p>
 * 
 * <img src="{@docRoot}/../docs/images/JdbcDataTable.gif">
 * <p>
 * 
 * @see MetaData
 * 
 * @see JDBCBinding
 * 
 * @see BaseDataTable
 * 
 */

public class DataTable extends BaseDataTable {

	static final long serialVersionUID = 6356453874717375331L;

	/**
	 * Row counts expected from an update, none or exactly one.
	 */
	protected static final int NO_ROWS_CHANGED = 0;
	protected static final int ONE_ROW_CHANGED = 1;

	protected int columns = 0;
	/**
	 * Transient, so it is never serialized; it is prepared lazily by getRowFromServer and then
	 * reused.
	 */
	protected transient PreparedStatement statement = null;
	protected MetaData metaData;
    

	// constructors
	/**
	 * Construct a new data table. Normally, developers will not construct these
	 * directly. Instead, they are used internally by the MetaData object
	 * 
	 * @param columnCount
	 *            the number of columns in the table
	 * @param newMetaData
	 *            the DataTableModel object that uniquely identifies the column
	 *            structure of this table
	 * 
	 */
	DataTable(int columnCount, MetaData newMetaData) {
		super(newMetaData);

		metaData = newMetaData;
		columns = columnCount;
	}

	DataTable(int columnCount, MetaData newMetaData, long parentBookmark) {
		super(newMetaData, parentBookmark);

		metaData = newMetaData;
		columns = columnCount;
	}

	/**
	 * Return the value of the column and row identified by the bookmark and the
	 * columnName, or null if the row is not in the cache.
	 * 
	 */
	public Object getCell(long bookmark, String columnName)
			throws DataModelException {
		// The index is taken from the metadata column order, which must match the layout of the
		// cached row arrays.
		int columnIndex = metaData.getColumnIndex(columnName);
		Object[] rowData = (Object[]) getRowFromCache(bookmark);
		if (rowData != null) {
			return rowData[columnIndex];
		} else {
			return null;
		}
	}

	/**
	 * For JDBC, there is a strict condition of the BindingModel and MetaData
	 * level. That is, child levels must be defined with a range that is
	 * delimited by the parent table. This is done through a binding. Here is a
	 * sample:
	 * 
	 * <pre>
	 * 	JDBCBinding bindingCustomer = (JDBCBinding) metaCustomer.createBinding (bindingRoot.getQuery() + &quot; WHERE customer_number &lt;3 AND region_number &gt;2&quot;);
	 * 	metaRoot.bind(bindingCustomer);
	 * 
	 * 	JDBCBinding bindingAddress = (JDBCBinding) metaAddress.createBinding (bindingCustomer.getQuery() + &quot; WHERE city = 'Cincinnati&quot;);
	 * 	metaCustomer.bind(bindingAddress);
	 * 
	 * 	JDBCBinding bindingPhone = (JDBCBinding) metaPhone.createBinding (bindingCustomer.getQuery() + &quot; WHERE IsMobile = 'false'&quot;);
	 * 	metaCustomer.bind(bindingPhone);
	 * </pre>
	 * 
	 * This is the same methodology you would use in defining a nested master
	 * detail relationship at the SQL level.
	 * 
	 * The join column values of the parent row are set as parameters of the
	 * child query before it is executed.
	 *@throws DataModelException
	 */

    public DataTableModel materializeTable(DataModelListener listener, long parentBookmark, TreeNode childNode) throws DataModelException {
		MetaData childMetaData = (MetaData) childNode;

		// The child metadata has to be open before its query can take parameters.
		if (!childMetaData.isOpen()) {
			String s  = LocaleBundle.string("MetaData is not open.  Call MetaData.open() before calling: ");
			s += metaData.getDescription() + ".createTable() or getTable()";
			
			Exception e = new Exception(s);
			throw new DataModelException(DataModelEvent.INITIALIZE , e);
		}

		DataTableModel dtable = null;

		try {
			Enumeration colsv = childMetaData.join_columns.elements();
			// JDBC parameter indexes start at 1, and join columns fill them in join-column order.
			int ii = 1;

			while (colsv.hasMoreElements()) {
				ColumnMap colObj = (ColumnMap) colsv.nextElement();
				ColumnModel columnModel = null;

				columnModel = getMetaData().getColumnObject(colObj.getParentColumn());

				// A parent column missing from the metadata is bound as VARCHAR, which only
				// matters when the value is null.
				int type = (columnModel == null) ? Types.VARCHAR : columnModel.getColumnType();

				// This is where we figure out what the data in the
				// MasterDetail is!
                
				Object data = getResultData(parentBookmark, colObj.getParentColumn());
				childMetaData.setParameter(ii++,data,type);
			}

			dtable = (DataTableModel) childMetaData.executeQuery(parentBookmark);
		} catch (Exception e) {
			// Any failure while binding or executing is reported against the parent row, with code
			// 107.
			throw new DataModelException(parentBookmark, "" , this, DataModelEvent.INITIALIZE, e);
		}

		return dtable;
	}

	/**
	 * This creates a new empty row of data for the table.
        *@return Object value
	 */
	public Object createNewRow() {
		// The array has one slot per column, in metadata column order.
		Object[] data = new Object[columns];

		// initialize to null insert for nulls
		for (int i = 0; i < columns; i++) {
			data[i] = null;
		}
		return data;
	}

	/**
	 * This method saves the row. Internally it calls the method saveRow() on
	 * the Persistor interface, if one is set. Datasources should put all code
	 * needed to save modified or inserted rows in the saveRow() method.
     *@param   bookmark   long value
     *@throws DataModelException
	 */
	public void saveRow(long bookmark) throws DataModelException {
        PersistorModel persistor = metaData.getPersistor();
        if (persistor!=null)
            persistor.saveRow (bookmark, metaData, this);
    }

	/**
	 * requeryLevel is similar to requery, but only applies to top level nodes
	 * under root. These are the rows that match the SQL defined for the
	 * MetaData object. Top-level rows are refreshed by rebuilding the row set.
	 *
	 * If this table is not the root level, an exception will be thrown.
     *@throws DataModelException
	 */
	public DataTableModel requeryLevel() throws DataModelException {
		// Blow everything away, even if aborted!!!
		store.clear();
		// The cache and cursor are reset before the root check, so a non-root table is left
		// emptied even when it throws.
		cursor = 0;

		// A negative parentRow marks the root level.
		if (parentRow < 0) {
			return (metaData.executeQuery());
		} else {
			Exception nonRoot = new Exception(LocaleBundle.string("requeryLevel() can only be called on root"));
			DataModelException dme = new DataModelException(DataModelEvent.INITIALIZE , nonRoot);
			throw dme;
		}
	}

	/**
	 * Restores a row to its original values.
     *
	 */
	public void restoreRow(long bookmark) {
		// Each original value is written back through setValueAt using the column identifier at
		// the same index, so the arrays have to share metadata column order.
		Object[] origRowData = (Object[]) getOriginalRow(bookmark);

		// Copy each original value back into the row, column by column.
		int jdbc_col = 0;

		for (int i = 0; i < origRowData.length; i++) {
			try {
				String identity = metaData
						.getColumnIdentifier(jdbc_col++);
				setValueAt(bookmark, identity, origRowData[i]);
			} catch (Exception e) {
				// This should never happen,
				// unless origRowData.length screws up
			}
		}
	}

	/****************************************************************************
	 * Careful!!! You can only REfresh one row which is not a subquery. requery
	 * the whole in case of Deep query !!!!!
     *@param bookmark row position
     *@throws DataModelException
	 *****************************************************************************/
	public void refreshRow(long bookmark) throws DataModelException {
		boolean in_where = false;
		// Clauses 0, 1 and 2 are joined with spaces; clause 2 decides below whether the key
		// condition starts with WHERE or AND.
		String sql = metaData.getParser().getClause(SqlParser.SELECT);
		final String verb = metaData.getParser().getClause(
				SqlParser.FROM)
				+ " ";
		sql += " " + verb;
		sql += metaData.getParser().getClause(SqlParser.WHERE);

		if (metaData.getParser().getClause(SqlParser.WHERE).equals("")) {
			sql = sql + " WHERE ";
		} else {
			sql = sql + " AND ";
		}
		final String tableName = (String) (metaData.getTables())
				.elementAt(metaData.getDriverTableIndex());
		// Primary keys of the driver table form the row's key condition; a table without them
		// cannot be refreshed.
		final Vector v = metaData.getPrimaryKeys(tableName);

		final SqlStatementTable sqlTable = metaData.getParser()
				.getSqlStatementTable(tableName);

		if (sqlTable == null) {
			Exception nonRoot = new Exception(LocaleBundle.string("Cannot requery row for table. Is case correct? Table: ") + tableName);
			DataModelException dme = new DataModelException(bookmark, "", this, DataModelEvent.INITIALIZE, nonRoot);
			throw dme;
		}
		if (v.size() == 0) {
			final String badidea = "\n" + LocaleBundle.string("Cannot requery this row. The primary key for the table is unknown. Table: ");
			final Exception nopk = new Exception( badidea + "\"" + tableName + "\"");
			final DataModelException dme = new DataModelException(DataModelEvent.AFTER_REQUERY_ROW_AND_DETAILS, nopk);
			throw dme;
		}

		Enumeration enumeration = v.elements();

		while (enumeration.hasMoreElements()) {
			String columnName = (String) enumeration.nextElement();
			// Table qualifiers are dropped, for example "address.id" becomes "id", and the
			// statement's alias or table name is put in front instead.
			columnName = columnName.substring(columnName.lastIndexOf(".") + 1,
					columnName.length());
			// The first key needs no connector, because WHERE or AND was already appended.
			final String andString = (in_where == true) ? " AND " : " ";
			sql += andString;
			in_where = true;

			final String columnIdentifier = ((sqlTable.getAlias() != null) ? sqlTable.getAlias() : sqlTable.getTableName()) + ".";
			sql += columnIdentifier + columnName + " = ? ";
		}

		// Clause 3 goes after the key condition, so any trailing clauses stay at the end of the
		// statement.
		sql = sql + " " + metaData.getParser().getClause(SqlParser.REST);
        
		// Parameters are bound from getCombinedKeys, join columns first and then primary keys, so
		// the markers must come in that order.
		Object[] rowData = getRowFromServer(tableName, sql,bookmark);
        
        
		// The fresh row goes back in at its old position, keeping the same bookmark and cache
		// order.
		int index = store.getIndex(bookmark);
		store.removeRow(bookmark);
		store.addRow(bookmark, rowData, index);

	}

	/****************************************************************************
	 * Requery the table of data. This method requeries the TREE
	 * table. Since the row set may have changed out from under
	 * us, a DataModelEvent is fired to find out if the user still wants to complete
	 * the requery.
     *@param listener The DataModelListener
     *@throws DataModelException
	 *****************************************************************************/
	public void requeryTable(DataModelListener listener) throws DataModelException {
		DataTable parentTable = (DataTable) getParent();

		// Only the root has no parent; it requeries the whole model and fires no confirmation
		// event.
		if (parentTable == null) {
			// No parent table: requery the whole data model.
			metaData.getDataModel().requeryAll(listener);
			return;
		}

		// Well our implementation always says to requery, but we are
		// not required to.
		boolean go_ahead_and_requery_is_ok = fireDataModelEvent(new DataModelEvent( metaData.getDataModel(), listener, this, getParentBookmark(),"",DataModelEvent.BEFORE_REQUERY));

		// A class that responds could look to see if the row the
		// user is on is different in metadata AND in the subtable
		// If they are different, then the users response may be
		// to say "no, I prefer not to requery".
		if (go_ahead_and_requery_is_ok == false) {
			return;
		}
		// Using the old parent, get me the table I need
		removeAllChildren();
        metaData.getDataModel().clearCurrentPath (metaData);		
        try {
			// Only the row store of the newly built child table is kept, so this object stays in
			// place for its holders.
			store = ((DataTable) parentTable.materializeTable(listener, getParentBookmark(), getMetaData())).store;

			// Make the cursor be at root.
			cursor = 0;
        }
		catch (Exception e) {
			throw new DataModelException(DataModelEvent.AFTER_REQUERY_TABLE, e);
		}
        fireDataModelEvent(new DataModelEvent( metaData.getDataModel(), listener, this, getParentBookmark(),"",DataModelEvent.AFTER_REQUERY_TABLE));
    }



    /*****************************************************************************

     * A protected method that fetches a row from a server

     *****************************************************************************/

    protected Object[] getRowFromServer (String tableName, String sql, long bookmark) throws DataModelException {

        try {

            // The statement is prepared from the SQL of the first call only; later calls clear
            // parameters and reuse it, ignoring the sql argument.
            if (statement == null)

                statement = metaData.getDataTableConnection().getConnection().prepareStatement (sql);

            else

                statement.clearParameters();



            int ii = 1;

            Enumeration enumeration = getCombinedKeys(tableName).elements();

            while (enumeration.hasMoreElements()) {

            // Set all of the parameters.

                String columnName = (String) enumeration.nextElement();

                SqlStatementColumn sqlstatementCol = metaData.getParser().getSqlStatementColumn(tableName,columnName);

                String alias=null;

                // When the parser knows the column, the alias names it in the result data and
                // metadata.
                if (sqlstatementCol!=null)

                    alias = metaData.getParser().getSqlStatementColumn(tableName,columnName).getAlias();

                String jdbcColName= (alias!=null) ? alias: columnName;

    

                ColumnModel dtcolumn=getMetaData().getColumnObject(jdbcColName);

                int type = (dtcolumn == null) ? Types.VARCHAR : dtcolumn.getColumnType();

                Object data = getResultData(bookmark, jdbcColName); 

                setParameter(ii++, data, type);

            }



            ResultSet rs = statement.executeQuery();



            // Only the first returned row is used; no row at all is an error.
            if (rs.next()) {

                Object[] rowData = metaData.createRowFromResultSet(rs);

                rs.close();

                return rowData;

            }   else {

                rs.close();

                String s  = LocaleBundle.string("Requery row failed. Query: ");

                s+=sql;

                Exception e = new Exception(s);

                throw new DataModelException(DataModelEvent.INITIALIZE , e);

            }

        }

        catch (SQLException e) {

            throw new DataModelException(DataModelEvent.INITIALIZE , e);

        }

    }



    /****************************************************************************

     * A protected method that sets a PreparedStatement parameter with data

     *****************************************************************************/

    protected void setParameter(int index, Object data, int type) throws DataModelException {

        try {

            // Null goes through setNull, which needs the SQL type; other values rely on setObject
            // mapping.
            if (data == null)

                statement.setNull(index, type);

            else

                statement.setObject(index, data);

        }

        catch (SQLException e) {

       		throw new DataModelException(DataModelEvent.INITIALIZE , e);

        }

    }



    /****************************************************************************

     * Returns the join column names followed by the primary key column names,
     * without table qualifiers

     *****************************************************************************/

    Vector getCombinedKeys(String tableName) throws DataModelException {

        // Order matters: join columns come first, then primary keys, matching the order of the
        // parameter markers.
        Vector vector = new Vector();

        Enumeration colsv = metaData.join_columns.elements();

        while (colsv.hasMoreElements()) {

            ColumnMap colObj = (ColumnMap) colsv.nextElement();

            String columnName=colObj.getChildColumn();

            columnName= columnName.substring(columnName.lastIndexOf(".") + 1, columnName.length());

            vector.addElement(columnName);

        }



        Enumeration enumeration = metaData.getPrimaryKeys(tableName).elements();

        while (enumeration.hasMoreElements()) {

            String columnName = (String) enumeration.nextElement();

            columnName = columnName.substring(columnName.lastIndexOf(".") + 1, columnName.length());

            vector.addElement(columnName);

        }

        return vector;

    }



    /**
     * Closes the reused prepared statement when this table is collected; close errors are ignored.
     */
    protected void finalize() {

        if (statement != null) {

	        try {

	                statement.close();

                }
            catch (SQLException e) {}

        }

    }

}
