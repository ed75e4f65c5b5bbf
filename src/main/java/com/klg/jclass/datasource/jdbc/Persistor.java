/*
 * Writes one cached row's changes back to the database by generating SQL for each underlying table
 * of a MetaData and running it through one reusable statement field. saveRow chooses UPDATE,
 * DELETE or INSERT from the row status. Each build method replaces update_statement through
 * setUpdateStatement. setUpdateParameter then binds the placeholders by position, starting at 1.
 * commit executes the statement and fails unless exactly one row changed. The build methods and
 * the binding loop must walk the columns in the same order and skip the same cells, judged by
 * originalCellWasNull, or the placeholder positions no longer match.
 */
package com.klg.jclass.datasource.jdbc;

import com.klg.jclass.datasource.DataModelEvent;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.util.SqlStatementTable;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Vector;

public class Persistor implements PersistorModel, Serializable {

   static final long serialVersionUID = 922782684857133093L;

    protected static final int ONE_ROW_CHANGED = 1;
    /**
     * Holds only the statement prepared most recently; every setUpdateStatement call closes it and
     * replaces it, and being transient it is not serialized.
     */
    protected transient PreparedStatement update_statement;


    /**
     * Runs one statement per table in metaDataModel.getTables() and commits each one separately.
     * If a table's statement fails, the tables after it are not written, while those before it
     * have already been executed.
     */
    public void saveRow (long bookmark, MetaData metaDataModel,
                         DataTableModel dataTableModel)
        throws DataModelException {
        DataTable dataTable = (DataTable) dataTableModel;

        // A COMMITTED row produces no SQL at all.
        int rowState = dataTable.getRowStatus(bookmark);
        // 4: row not modified
        if (rowState == DataTableModel.COMMITTED)
            return;

        Object[] row = null;
        int columnIndex;

        // get the table names from the metaDataDriver
        Vector tables = metaDataModel.getTables();
        String tableName;
        // Placeholder position, 1-based as JDBC requires; it is reset after each table's
        // statement.
        int statementIndex = 1;
        for (Enumeration e = tables.elements(); e.hasMoreElements(); ) {
            // get the table names
            tableName = (String) e.nextElement();
            // get the indexes of the columns associated with each table
            Vector columnIndexes = metaDataModel.getColumnIndexesForTable(tableName);

            // 1: row modified
            if (rowState == DataTableModel.UPDATED) {
                // The original row is fetched once and reused for every table of the same row.
                if (row == null) {
                    row = (Object[]) dataTable.getOriginalRow(bookmark);
                }
                if (row == null) {
                    Exception eass = new Exception(LocaleBundle.string("Internal error: bookmark not found in cache: ") + bookmark);
                    throw new DataModelException(DataModelEvent.INITIALIZE,
						 eass);
                }
                // Tables none of whose columns were modified are skipped, so an edit to one
                // table's columns issues no UPDATE on the others.
                if (tablesColumnsModified(bookmark, columnIndexes, metaDataModel, dataTable)) {

                    // just build an update statement this round obtaining the column values
                    // from the grid.
                    buildUpdateStatement(tableName, columnIndexes, bookmark, metaDataModel, dataTable);
                    // SET placeholders are bound first, with current values and in the same column
                    // order buildUpdateStatement used. Example: columns A, B, C, with B edited and
                    // C originally null, give "SET B = ? WHERE A = ? AND B = ? AND C IS NULL".
                    // Position 1 gets the new B, then the loop below binds 2 to the original A and
                    // 3 to the original B.
                    for (Enumeration en = columnIndexes.elements(); en.hasMoreElements(); ) {
                        columnIndex = ((Integer) en.nextElement()).intValue();
                        if (dataTable.columnModified(bookmark, metaDataModel.getColumnIdentifier(columnIndex))) {
                            Object columnItem = dataTable.getResultData(bookmark, metaDataModel.getColumnIdentifier(columnIndex));
                            setUpdateParameter(statementIndex++, columnItem, metaDataModel.getColumnIdentifier(columnIndex), metaDataModel);
                        }
                    }
                } else {
                    continue;
                }
            // 3: row deleted
            } else if (rowState == DataTableModel.DELETED) {

                // Tables on which delete is not allowed are silently skipped.
                if (! metaDataModel.getDeleteAllowed(tableName)) {
                    continue;
                }
                // The deleted row supplies the WHERE values bound in the loop below.
                row = (Object[]) dataTable.getDeletedRow(bookmark);
                buildDeleteStatement(tableName, columnIndexes, row, metaDataModel, dataTable);
            } else {

                // Any status other than COMMITTED, UPDATED or DELETED is handled as an insert.
                if (! metaDataModel.getInsertAllowed(tableName)) {
                    continue;
                }
                // The current cached row supplies the VALUES bound in the loop below.
                row = (Object[]) dataTable.getRowFromCache(bookmark);
                buildInsertStatement(tableName, columnIndexes, row, metaDataModel, dataTable);
            }

            // Binds row values after any SET values: WHERE values for update and delete, VALUES
            // for insert. Cells that originalCellWasNull reports are skipped, matching the IS NULL
            // clauses and the columns omitted from inserts.
            for (int i = 0; i < columnIndexes.size(); i++) {

                if (dataTable.originalCellWasNull(i, columnIndexes, row)) continue;

                columnIndex = ((Integer) columnIndexes.elementAt(i)).intValue();
                Object o = row[columnIndex];

                setUpdateParameter(statementIndex++, o, metaDataModel.getColumnIdentifier(columnIndex), metaDataModel);
            }

            // one call to executeUpdate for each row
            commit(metaDataModel);
            // statementIndex must be set back to one!
            statementIndex = 1;
        }
    }

    /**
     * Executes the prepared statement. Zero affected rows, meaning the WHERE values no longer
     * match, and more than one affected row both raise the requery error.
     */
    protected void commit(MetaData metaDataModel)
        throws DataModelException {
        // exactly one row must have been changed by the update
        if (executeUpdate(metaDataModel) != ONE_ROW_CHANGED)  {
            Exception ex = new Exception(LocaleBundle.string("The data has been changed in the data source by another user. Please requery then make your changes"));
            throw new DataModelException(DataModelEvent.INITIALIZE,ex);
	}
    }

    /**
     * Returns true at the first column whose identifier the table reports as modified; an empty
     * index list yields false.
     */
    protected boolean tablesColumnsModified(long bookmark, Vector columnIndexes, MetaData metaDataModel, DataTable dataTable)
        throws DataModelException {

        for (Enumeration e = columnIndexes.elements(); e.hasMoreElements(); ) {
            int columnIndex = ((Integer) e.nextElement()).intValue();
            if (dataTable.columnModified(bookmark, metaDataModel.getColumnIdentifier(columnIndex)))
                return true;
        }
        return false;
    }

    /**
     * The WHERE clause compares every column of the table with the deleted row's values.
     */
    protected void buildDeleteStatement(String tableName, Vector columnIndexes, Object[] row, MetaData metaDataModel, DataTable dataTable)
        throws DataModelException {
        String sql = " DELETE FROM " +
	    getQualifiedTableName(tableName, false, metaDataModel);

        sql += buildWhereClause(columnIndexes, row, false, metaDataModel, dataTable);
        setUpdateStatement(sql, metaDataModel);
    }

    /**
     * Only modified columns appear in SET. The original row is read here just to decide which
     * WHERE cells become IS NULL.
     */
    protected void buildUpdateStatement(String tableName, Vector columnIndexes,
                                        long bookmark, MetaData metaDataModel,
                                        DataTable dataTable)
        throws DataModelException {
        Object[] row = (Object[]) dataTable.getOriginalRow(bookmark);

        String sql = " UPDATE " + getQualifiedTableName(tableName, false, metaDataModel);
        sql += " SET ";
        boolean updates = false;
        for (int i = 0; i < columnIndexes.size(); i++) {
            int index = ((Integer) columnIndexes.elementAt(i)).intValue();
            if (dataTable.columnModified(bookmark, metaDataModel.getColumnIdentifier(index))) {
                // The first assignment is preceded by a space and each later one by a comma.
                sql += ((updates) ? "," : " ");

                String origColumn = metaDataModel.getColumnObject(metaDataModel.getColumnIdentifier(index)).getColumnName();
                // Keeps the text after the last dot, so "S.T.COL" becomes "COL"; with no dot
                // lastIndexOf gives -1 and the whole name is kept.
                origColumn = origColumn.substring(origColumn.lastIndexOf(".")+1, origColumn.length());

                sql += origColumn +
		    " = " +
	            "? ";
                updates = true;
            }
        }
        sql += buildWhereClause(columnIndexes, row, false, metaDataModel, dataTable);
        setUpdateStatement(sql, metaDataModel);
    }

    /**
     * Lists only the columns whose cell is not skipped by originalCellWasNull, then a matching
     * number of placeholders, so with columns A and B and B skipped the SQL is "INSERT INTO T ( A
     * ) VALUES ( ? )".
     */
    private void buildInsertStatement(String tableName, Vector columnIndexes, Object[] row, MetaData metaDataModel, DataTable dataTable)
        throws DataModelException {
        boolean valid = false;

        String sql = " INSERT INTO " +
	    getQualifiedTableName(tableName, false, metaDataModel);
        // added brace to the start of the columns
        sql += " (";

        for (int i = 0; i < columnIndexes.size(); i++) {

            // only write out columName with values
            if (dataTable.originalCellWasNull(i, columnIndexes, row)) continue;

            sql += ((valid)? ", " : " ");

            // keep only the part of the column name after the last dot
            String origColumn = metaDataModel.getColumnObject
		(metaDataModel.getColumnIdentifier
		 (((Integer) columnIndexes.elementAt(i)).intValue())).
		getColumnName();

            origColumn = origColumn.substring(origColumn.lastIndexOf(".") + 1,
				              origColumn.length());

            sql += origColumn;

            valid = true;
        }
        // added brace to the start of the values
        sql += " ) " + "VALUES" + " ( ";
        valid = false;

        // Uses the same skip test as the column list so the number of placeholders equals the
        // number of columns named.
        for (int i = 0; i < columnIndexes.size(); i++) {

            // only write out values with columnNames
            if (dataTable.originalCellWasNull(i, columnIndexes, row)) continue;

            sql += ((valid)? ", " : " ");
            sql += " ? ";
            valid = true;
        }
        sql += " ) ";
        // if no column has a value then the sql statement is malformed
        if (valid == false) {
            // valid still false means every cell was skipped, which would leave empty column and
            // value lists; the generated SQL is put in the message instead of being prepared.
            String msg = "\n" + LocaleBundle.string("Attempt to insert failed. The sql statement is malformed: ");
            msg += " level \"" + metaDataModel.getDescription() + "\"";
            msg += " statement \"" + sql + "\"";
            throw new DataModelException(
				DataModelEvent.AFTER_INSERT_ROW,
				new Exception(msg));
        } else {
            setUpdateStatement(sql, metaDataModel);
        }
    }

    /**
     * Compares every column of the table, using "IS NULL" with no placeholder for cells
     * originalCellWasNull reports and "= ?" otherwise. When insert is true the column name is kept
     * whole; otherwise only the part after the last dot is used.
     */
    private String buildWhereClause(Vector columnIndexes, Object[] row, boolean insert, MetaData metaDataModel, DataTable dataTable) {
        String sql = " WHERE ";
        boolean valid = false;
        String columName;

        for (int i = 0; i < columnIndexes.size(); i++) {
            sql += ((valid) ? " AND " : " " );
            int index = ((Integer) columnIndexes.elementAt(i)).intValue();
            try {
                columName = metaDataModel.getColumnObject(metaDataModel.getColumnIdentifier(index)).getColumnName();
                sql += ((insert)? columName : columName.substring(columName.lastIndexOf(".")+1, columName.length()));
            } catch(Exception e) {
            }

            if (dataTable.originalCellWasNull(i, columnIndexes, row)) {
                sql += " IS NULL ";
            } else {
                sql += " = "+ " ? ";
            }
            valid = true;
        }
        return sql;
    }

    /**
     * Prefixes a non-empty qualifier, so table T with qualifier S gives "S.T". With aliasIt set,
     * the alias is appended after a space, or just a space when the alias is null or equals the
     * qualified name.
     */
    protected String getQualifiedTableName(String tableName, boolean aliasIt, MetaData metaDataModel) {

        SqlStatementTable sstname = metaDataModel.getParser().getSqlStatementTable(tableName);
        String qualifiedTableName = ((sstname.getQualifier() != null &&
				      !sstname.getQualifier().equals(""))?
				     (sstname.getQualifier()+"."+tableName) : tableName);
        if (aliasIt) {
            qualifiedTableName += (((sstname.getAlias() == null ||
				     sstname.getAlias().equals(qualifiedTableName))? " " :
				    (" " + sstname.getAlias() )));
        }
        return qualifiedTableName;
    }

    /**
     * The previous statement is closed first, with close errors ignored. prepareCall is tried
     * before prepareStatement, and either result fits the field because a CallableStatement is a
     * PreparedStatement. Only the second failure is reported.
     */
    protected void setUpdateStatement(String sql, MetaData metaDataModel) throws DataModelException {
        if (update_statement != null) {
            try {
                update_statement.close();
            } catch (SQLException e) {
            }
            update_statement = null;
        }
        try {
            // attempt to get callableStatement
            update_statement = metaDataModel.getDataTableConnection().getConnection().prepareCall(sql);
        } catch (Exception e) {
            try {
                // attempt to get preparedStatement
                update_statement = metaDataModel.getDataTableConnection().getConnection().prepareStatement(sql);
            } catch (Exception ee) {
                throw new DataModelException(DataModelEvent.INITIALIZE, ee);
            }
        }
    }

    /**
     * The JDBC type comes from the column's metadata. A null value is bound with setNull of that
     * type, and the retry codes are used only for the three date and time types. Every other
     * setNull failure is rethrown.
     */
    protected void setUpdateParameter(int index, Object value, String columnName, MetaData metaDataModel)
        throws DataModelException {
        int jdbcType = getJDBCColumnType(columnName, metaDataModel);
        try {
	    if (value == null) {
	        try {
	            update_statement.setNull(index, jdbcType);
	        } catch (SQLException e) {
	            // retry with the older (ODBC 2) date/time type codes
	            switch (jdbcType) {
		    case Types.DATE:
	                update_statement.setNull(index, 9);
		        break;
		    case Types.TIME:
	                update_statement.setNull(index, 10);
		        break;
		    case Types.TIMESTAMP:
	                update_statement.setNull(index, 11);
		        break;
		    default:
		        throw new DataModelException(DataModelEvent.INITIALIZE, e);
	            }
		}
		} else {
	            switch (jdbcType) {
	            // Binary columns are bound as a stream of the array's full length, so the value
	            // must be a byte[].
	            case Types.BINARY:
	            case Types.VARBINARY:
	            case Types.LONGVARBINARY:
		        ByteArrayInputStream stream = new ByteArrayInputStream((byte[])value); 
		        update_statement.setBinaryStream(index, stream, ((byte[])value).length);
	                break;
	            default:
	                // All other non-null values are passed to setObject, leaving any conversion to
	                // the driver.
	                update_statement.setObject(index,value);
	                break;
	            }
        }
    } catch (SQLException i) {
	throw new DataModelException(
				     DataModelEvent.INITIALIZE, i);
    }
}

    /**
     * Refuses to run unless the MetaData is open, and returns the driver's affected-row count.
     */
    protected int executeUpdate(MetaData metaDataModel) throws DataModelException{
        if (!metaDataModel.isOpen()) {
            throw new DataModelException(DataModelEvent.INITIALIZE,
				createNotOpenException("executeUpdate()", metaDataModel));
        }

        int result = 0;
        try {
            result = update_statement.executeUpdate();
        } catch (SQLException e) {
            throw new DataModelException(DataModelEvent.INITIALIZE, e);
        }

        return result;
    }

    private java.lang.Exception createNotOpenException(String methodName, MetaData metaDataModel) {
        String msg = LocaleBundle.string("MetaData is not open.  Call MetaData.open() before calling: ");
        msg += metaDataModel.getDescription();
        msg += " " + methodName;
        return new Exception(msg);
    }


    /**
     * The column object looked up by identifier is cast to Column to read its JDBC type code.
     */
    private int getJDBCColumnType(String columnName, MetaData metaDataModel) throws DataModelException {
        return ((Column) metaDataModel.getColumnObject(columnName)).getColumnType();
    }

}
