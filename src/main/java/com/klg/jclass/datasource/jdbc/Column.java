package com.klg.jclass.datasource.jdbc;

import com.klg.jclass.datasource.BaseColumn;
import com.klg.jclass.datasource.util.SqlParser;
import com.klg.jclass.datasource.util.SqlStatementColumn;
import com.klg.jclass.datasource.util.SqlStatementTable;

import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.Enumeration;

/**
 * A "snapshot" of a database column at the time described by the
 * ResultSetMetaData. A Column object is the JDBC version of a SQL table column.
 * It has a number of useful attributes with named <code>set</code> and
 * <code>get</code> methods to access them. The Column attributes describe
 * database table columns. For example:<br>
 * 
 * The column named "name" in table "address" has the following attributes:
 * <ul>
 * <li>Catalog name -- "my_catalog"
 * <li>Table name -- "address" and the alias has the name "tmp"
 * <li>Column name -- "name"
 * <li>Column label -- "my_name"
 * <li>Column type -- java.sql.Types.VARCHAR
 * <li>Is writable -- false
 * <li>Is case sensitive -- false ...and so on.
 * </ul>
 * <p>
 * 
 * <img src="{@docRoot}/../docs/images/JdbcColumn.gif">
 * <p>
 * 
 * 
 * @see MetaData
 * 
 * @see BaseColumn
 * 
 */
public class Column extends BaseColumn {

	static final long serialVersionUID = 15861668727816170L;
	
	/**
	 * Constructor. Expects a ResultSetMetaData object and a column index. This
	 * is an internal method which users will not need to call directly.
	 * 
	 * @param metaData
	 *            an object implementing ResultSetMetaData
	 * 
	 * @param index
	 *            the ResultSet column index source for the Column object
	 *            (starting with 1)
	 * 
	 * 
	 * @see MetaData
	 * 
	 */
	Column(ResultSetMetaData metaData, int index) {

		// Get the the required parts of ResultSetMetaData
		try {
			// Set the attributes of the new Column object
			try {
				// Each attribute is read in its own try block, so a driver that throws on one
				// metadata call still leaves the others filled; every failure falls back to a
				// fixed default.
				setCatalogName(metaData.getCatalogName(index));
			} catch (Exception e) {
				setCatalogName(null);
			}
			try {
				setColumnDisplaySize(metaData.getColumnDisplaySize(index));
			} catch (Exception e) {
				// A display size of 25 is used when the driver cannot report one.
				setColumnDisplaySize(25);
			}
			try {
				setColumnName(metaData.getColumnName(index));
			} catch (Exception e) {
				setColumnName(null);
			}
			try {
				setColumnLabel(metaData.getColumnLabel(index));
			} catch (Exception e) {
				setColumnLabel(null);
			}
			try {
				setColumnType(metaData.getColumnType(index));
			} catch (Exception e) {
				// Types.OTHER is used when the JDBC type is unknown; the meta column type derived
				// below then comes from this value.
				setColumnType(Types.OTHER);
			}
			try {
				setColumnTypeName(metaData.getColumnTypeName(index));
			} catch (Exception e) {
				setColumnTypeName("OTHER");
			}
			try {
				setPrecision(metaData.getPrecision(index));
			} catch (Exception e) {
				setPrecision(5);
			}
			try {
				setScale(metaData.getScale(index));
			} catch (Exception e) {
				setScale(5);
			}
			try {
				setSchemaName(metaData.getSchemaName(index));
			} catch (Exception e) {
				setSchemaName(null);
			}
			try {
				setTableName(metaData.getTableName(index));
			} catch (Exception e) {
				setTableName(null);
			}
			try {
				setAutoIncrement(metaData.isAutoIncrement(index));
			} catch (Exception e) {
				setAutoIncrement(false);
			}
			try {
				setCaseSensitive(metaData.isCaseSensitive(index));
			} catch (Exception e) {
				setCaseSensitive(false);
			}
			try {
				setCurrency(metaData.isCurrency(index));
			} catch (Exception e) {
				setCurrency(false);
			}
			try {
				// When the driver cannot say, the column is treated as writable and searchable, so
				// edits are not refused.
				setDefinitelyWritable(metaData.isDefinitelyWritable(index));
			} catch (Exception e) {
				setDefinitelyWritable(true);
			}
			try {
				setNullable(metaData.isNullable(index));
			} catch (Exception e) {
				setNullable(ResultSetMetaData.columnNullable);
			}
			try {
				setReadOnly(metaData.isReadOnly(index));
			} catch (Exception e) {
				setReadOnly(false);
			}
			try {
				setSearchable(metaData.isSearchable(index));
			} catch (Exception e) {
				setSearchable(true);
			}
			try {
				setSigned(metaData.isSigned(index));
			} catch (Exception e) {
				setSigned(false);
			}
			try {
				setWritable(metaData.isWritable(index));
			} catch (Exception e) {
				setWritable(true);
			}

			// This must run after setColumnType, because it reads the type stored above, which may
			// be the Types.OTHER fallback.
			setMetaColumnTypeFromSqlType(getColumnType());

		} catch (Exception e) {

		}
	}

	/****************************************************************************
	 * A protected method that matches a MetaData column to the column
	 * identifier in the SQL statement and also to an alias
	 *****************************************************************************/
	protected void determineIdentifier(SqlParser parser) {
		// Set only by the table-alias search below, so the outer loop can stop after a match found
		// there.
		boolean done = false;

		Enumeration enumeration = parser.getColumns().elements();

		while (enumeration.hasMoreElements()) {
			SqlStatementColumn sqlColumn = (SqlStatementColumn) enumeration
					.nextElement();
			String intColName = sqlColumn.getColumnName();
			// A statement alias equal to the reported name means the driver returned the alias;
			// the real column name is restored and the alias becomes the identifier.
			if (sqlColumn.getAlias().equals(this.getColumnName())) {
				this.setIdentifier(sqlColumn.getAlias());
				this.setColumnName(sqlColumn.getColumnName());
				return;
			} else if (sqlColumn.getColumnName().equals(this.getColumnName())) {

				// Builds "catalog.schema.table" from this column's metadata, leaving out empty or
				// null parts; for example schema "dbo" and table "address" give "dbo.address".
				String tableCatalog = (getCatalogName() == null || getCatalogName()
						.equals("")) ? "" : getCatalogName() + ".";
				String tableSchema = tableCatalog
						+ ((getSchemaName() == null || getSchemaName()
								.equals("")) ? "" : getSchemaName() + ".");
				String table = tableSchema
						+ ((getTableName() == null || getTableName().equals(""))? "" : getTableName());

				// Builds the same qualified form from the parsed statement column so the two can
				// be compared as strings.
				tableCatalog = (sqlColumn.getCatalogName() == null || sqlColumn
						.getCatalogName().equals("")) ? "" : sqlColumn
						.getCatalogName()
						+ ".";
				tableSchema = tableCatalog
						+ ((sqlColumn.getSchemaName() == null || sqlColumn
								.getSchemaName().equals("")) ? "" : sqlColumn
								.getSchemaName() + ".");
				String columnTable = tableSchema
						+ ((sqlColumn.getTableName() == null || sqlColumn
								.getTableName().equals(""))? "" : sqlColumn.getTableName());

				if (table.equals(columnTable)) {
					this.setIdentifier(sqlColumn.getAlias());
					break;
				} else {
					// If the qualified names differ, the metadata table name may match a table
					// alias written in the statement.
					Enumeration enum2 = parser.getTables().elements();
					while (enum2.hasMoreElements()) {
						SqlStatementTable sqlTable = (SqlStatementTable) enum2
								.nextElement();
						if (sqlTable.getAlias().equals(getTableName())) {
							this.setIdentifier(sqlColumn.getAlias());
							done = true;
							break;
						}
					} // end of while (enum2.hasMoreElements())
				} // end of if (table.equals(columnTable))
			} // end of else if (column names match)

			// Without this, a match found in the table-alias search would let later columns of the
			// same name overwrite the identifier.
			if (done) {
				break;
			}
		} // end of while (enumeration.hasMoreElements())
	}

}
