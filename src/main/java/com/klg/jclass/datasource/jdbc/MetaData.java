/*
 * Describes one level of a JDBC-backed data hierarchy: it holds a SQL query, prepares it on a
 * DataTableConnection, builds column descriptions from result set metadata and runs the query into
 * DataTable rows. open() must run before the object is used. It binds a dummy value for each join
 * column's '?' placeholder and executes the statement once to build the Column list and the
 * identifier-to-index map, then marks the object open. executeQuery() then fetches every row
 * through createRowFromResultSet. Child instances sit under a parent MetaDataModel and take their
 * parameter types from parent columns named in join_columns; commit and rollback recurse into the
 * children, and primary keys are looked up per table and cached.
 */
package com.klg.jclass.datasource.jdbc;

import com.klg.jclass.datasource.BaseMetaData;
import com.klg.jclass.datasource.ColumnModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelEvent;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataSourceTreeModel;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.util.ColumnMap;
import com.klg.jclass.datasource.util.SqlParser;
import com.klg.jclass.datasource.util.SqlStatementColumn;
import com.klg.jclass.datasource.util.SqlStatementTable;
import com.klg.jclass.util.JCEnvironment;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Serializable, but the prepared statement is transient, so a deserialized instance has no
 * statement until setStatement runs again.
 */
public class MetaData extends BaseMetaData implements Serializable {

    /**
     * Row cap used whenever JCEnvironment reports design time; it is the starting value of the
     * shared designTimeMaxRows.
     */
    public static final int DEFAULT_DESIGN_TIME_MAX_ROWS = 10;

    // Data Members

    protected transient PreparedStatement query_statement;
    /**
     * Supplies the JDBC Connection used for preparing, metadata lookups, commit and rollback;
     * setStatement dereferences it, so it must be set first.
     */
    protected DataTableConnection ds_connection;
    /**
     * Set by createColumnInfo from the result set metadata; loops over the column objects use it
     * as their bound, so it stays 0 until open() has built the columns.
     */
    protected int numColumns = 0;
    /**
     * Maps a table name to a Vector of primary key strings, filled by setPrimaryKeys or by the
     * first getPrimaryKeys lookup for that table.
     */
    protected Hashtable tableToPrimaryKeyMap = new Hashtable();
    protected MetaData parent_control;
    /**
     * ColumnMap entries pairing a parent column id with a column here, in the order of the query's
     * question marks: open() binds them to parameters 1, 2, ... and requires their count to equal
     * the number of '?' characters in the query.
     */
    protected Vector join_columns = new Vector();
    protected String query;                     // The query.
    /**
     * Distinct table names, built lazily by getTables from the columns' table names; only the
     * constructors taking a connection create the Vector.
     */
    protected Vector tables;                    // contains all the tables
    /**
     * Holds one Vector of column indexes per entry in tables, at the same position, built by the
     * first getColumnIndexesForTable call.
     */
    protected Vector tableColumnIndexes = new Vector();   // contains column indexes for each table
    /**
     * Set by open() once placeholders are bound and columns are built, and reset to false if
     * opening throws.
     */
    protected boolean open = false;
    /**
     * Table named by setDriverTable; while null, getDriverTable falls back to the first table
     * found.
     */
    protected String driverTable = null;
    /**
     * Created by reflection in setPersistor; if the default class cannot be loaded during
     * construction, the error is only printed and this stays null.
     */
    protected PersistorModel persistor = null;
    /**
     * Parsed form of the current query, replaced on every setStatement; setWhereClause,
     * getWhereClause and the update checks read clauses and tables from it.
     */
    protected SqlParser parser;
    /**
     * Shared by all instances; at design time it replaces getMaxRows as the row cap in
     * executeQuery.
     */
    protected static int designTimeMaxRows = DEFAULT_DESIGN_TIME_MAX_ROWS;

    /**
     * @serial
     */
    static final long serialVersionUID = 4469150227741079237L;

    /**
     * Compared against indexOf results: any result greater than this means the substring was
     * found.
     */
    protected static int NOT_FOUND = -1;

    /**
     * Package-private base constructor: it hooks up the data model and tries the default
     * persistor, but leaves the connection and the tables Vector unset.
     */
    MetaData(DataModel source) {
        super(source);
        createDefaultPersistor();
    }

    /**
     * Creates a MetaData object that is a child of a MetaData object.
     */
    public MetaData(DataModel source, DataTableConnection connection) {
        this(source);
        ds_connection = connection;
        // Starting empty lets getTables treat a size of 0 as not yet computed.
        tables = new Vector();
    }

    /**
     * Creates a root level MetaData object.  Do not use this if you want to create a 2 level heirarchy.
     * Instead, call DataModel constructor and then call this constructor with the DataModel as input
     * parameter.
     * @param source DataModel
     * @param connection DataTableConnection
     * @param query String
     * @param max_rows
     */
    public MetaData(DataModel source, DataTableConnection connection,
                    String query, int max_rows) throws DataModelException {
        this(source, connection);

        MetaDataModel root = null;
        if (source.getMetaDataTree().getRoot() != null) {
            DataSourceTreeNode rootNode = (DataSourceTreeNode) source.getMetaDataTree().getRoot();
        }

        if (root != null) {
            //the DataModel already has the root
            Exception cause = new Exception(LocaleBundle.string(
                    "The root level MetaData has already been set.  This root-level convenience constructor should only be called when the root does not already exist. ") +
                                            root.getDescription());
            throw new DataModelException(DataModelEvent.INITIALIZE, cause);
        } else {
            //Set this MetaData to be the root
            ((DataSourceTreeModel) source.getMetaDataTree()).setRoot(this);
        }

        // The statement must be prepared before open(), which rejects a null statement and counts
        // placeholders in the query text.
        setStatement(query);
        this.query = query;

        // Opening builds the column list and identifier map, which executeQuery needs in order to
        // size each DataTable row.
        open();

        // At design time the shared design-time cap wins over max_rows; otherwise a negative
        // max_rows, as passed by the three-argument constructor, leaves the max-rows setting
        // untouched.
        if (JCEnvironment.isDesignTime()) {
            this.setMaxRows(designTimeMaxRows);
        } else if (max_rows > -1) {
            this.setMaxRows(max_rows);
        }

        ((DataSourceTreeModel) source.getDataTableTree()).setRoot(executeQuery());

        open = true;
    }

    /**
     * Creates a root level MetaData object.  Do not use this if you want to create a 2 level heirarchy.
     * Instead, call DataModel constructor and then call this constructor with the DataModel as input
     * parameter.
     * @param source DataModel
     * @param connection DataTableConnection
     * @param query String identifying
     */
    public MetaData(DataModel source, DataTableConnection connection,
                    String query) throws DataModelException {
        // Passes -1 so that no max-rows limit is set outside design time.
        this(source, connection, query, -1);
    }

    /**
     * Create a child MetaData with a given parent
     */
    public MetaData(DataModel source, MetaDataModel parent,
                    DataTableConnection connection) {
        // The parent must be a DataSourceTreeNode for the cast that follows; this object is added
        // to its children, which commit and rollback walk.
        this(source, connection);
        ((DataSourceTreeNode) parent).add(this);
    }

    /**
     * Only swaps the reference: a statement already prepared stays bound to the old connection
     * until setStatement is called again.
     */
    public void setConnection(DataTableConnection connection) {
        this.ds_connection = connection;
    }

    public DataTableConnection getDataTableConnection() {
        return ds_connection;
    }

    /**
     * Reparses the query and prepares a new statement, closing any earlier one first. prepareCall
     * is tried first; if it throws, prepareStatement is used, and a DataModelException is raised
     * only when both fail. Column objects built by an earlier open() are left as they are.
     */
    public void setStatement(String query) throws DataModelException {
        this.query = query;
        parser = new SqlParser(query);

        // if there was a previous PreparedStatement, close it
        try {
            if (query_statement != null) {
                query_statement.close();
            }

            // This code is allocating new memory each time.
            this.query_statement =
                    ds_connection.getConnection().prepareCall(query);
        } catch (SQLException e) {
            try {
                // fall back to a plain prepared statement
                this.query_statement =
                        ds_connection.getConnection().prepareStatement(query);
            } catch (SQLException e2) {
                // Only the second failure is reported; the SQLException from prepareCall is
                // dropped.
                throw new DataModelException(DataModelEvent.INITIALIZE, e2);
            }
        }
    }

    /**
     * Keeps only the SELECT and FROM clauses of the current parse and appends whereClause verbatim
     * after a space, so any other clause of the old query is not carried into the new statement;
     * no keyword is added here.
     */
    public void setWhereClause(String whereClause) throws DataModelException {
        // rebuild the statement from the select and from clauses plus the new where clause
        String query = parser.getClause(SqlParser.SELECT, true) + " ";
        query += parser.getClause(SqlParser.FROM, true) + " ";
        query += whereClause;

        setStatement(query);
    }

    public String getWhereClause() {
        // Returns an empty string until a statement has been set.
        return (parser == null ? "" : parser.getClause(SqlParser.WHERE));
    }

    public String getStatement() {
        return query;
    }

    /**
     * Order of calls matters: the nth call names the parent column whose type sets the value for
     * the nth '?' when open() binds parameters.
     */
    public void joinOnParentColumn(String parentColumnId, String column) {

        join_columns.addElement(new ColumnMap(parentColumnId, column));
    }

    /**
     * A null value is bound with setNull and the given SQL type; a non-null value goes through
     * setObject without a type, so type is then ignored and the driver picks the mapping.
     */
    public void setParameter(int param_index, Object param_value, int type) throws
            DataModelException {
        try {
            if (param_value == null) {
                PreparedStatement stmt = this.query_statement;
                stmt.setNull(param_index, type);
                // repeat with the older date/time type codes
                switch (type) {
                case Types.DATE:
                    stmt.setNull(param_index, 9);
                    break;
                case Types.TIME:
                    stmt.setNull(param_index, 10);
                    break;
                case Types.TIMESTAMP:
                    stmt.setNull(param_index, 11);
                    break;
                default:
                    break;
                }
            } else {
                this.query_statement.setObject(param_index, param_value);
            }
        } catch (SQLException e) {
            throw new DataModelException(DataModelEvent.INITIALIZE, e);
        }
    }

    /**
     * Once tables is non-empty it is returned as is, so later changes to the columns' table names
     * do not alter it. Columns with null or empty table names are skipped and duplicates collapse
     * in order of first appearance: columns from orders, customers and orders give [orders,
     * customers]. Before open(), numColumns is 0, so the result is empty and the lookup runs again
     * on the next call.
     */
    public Vector getTables() {
        if (tables.size() != 0) {
            return tables;
        }
        // look up all the tables
        for (int i = 0; i < numColumns; i++) {
            ColumnModel c = (ColumnModel) getColumnObjects().elementAt(i);
            String table = c.getTableName();
            if (table != null && !table.equals("")) {
                if (!tables.contains(table)) {
                    tables.addElement(table);
                }
            }
        }
        return tables;
    }

    /**
     * Builds, for every entry in tables, the indexes of the columns whose table name matches,
     * caches the result, then returns the list for the requested table. It reads the tables field
     * directly, so getTables must have filled it first. Example: columns [orders.id,
     * customers.name, orders.total] with tables [orders, customers] give orders [0, 2] and
     * customers [1]. A name not in tables gives index -1, and elementAt then throws.
     */
    public Vector getColumnIndexesForTable(String table) {
        if (tableColumnIndexes.size() != 0) {
            return (Vector) tableColumnIndexes.elementAt(tables.indexOf(table));
        }
        // initialize tableColumnIndexes vector
        Vector indexes;
        Enumeration n = tables.elements();
        while (n.hasMoreElements()) {
            String s = (String) n.nextElement();
            indexes = new Vector();
            tableColumnIndexes.addElement(indexes);
            for (int i = 0; i < numColumns; i++) {
                ColumnModel c = (ColumnModel) getColumnObjects().elementAt(i);
                String childTable = c.getTableName();
                if (childTable != null && childTable.equals(s)) {
                    indexes.addElement(new Integer(i));
                }
            }
        }
        return (Vector) tableColumnIndexes.elementAt(tables.indexOf(table));
    }

    /**
     * Opens first if needed, then fetches with -1 as rows_to_cache.
     */
    public DataTable executeQuery() throws DataModelException {
        if (!open) {
            open();
        }
        return executeQuery(-1L);
    }

    /**
     * Requires a live connection. Before each run it applies the row cap, either the design-time
     * cap or getMaxRows. If execution throws, the statement is prepared again from the stored
     * query and run once more; a second failure is wrapped in DataModelException.
     */
    public DataTable executeQuery(long rows_to_cache) throws DataModelException {
        if (this.ds_connection.getConnection() == null) {
            Exception cause =
                    new Exception(LocaleBundle.string("Connection or query is null"));
            throw new DataModelException(DataModelEvent.INITIALIZE, cause);
        }

        ResultSet rs = null;

        // When the driver rejects setMaxRows, the error is swallowed and the query still runs.
        try {
            query_statement.setMaxRows(JCEnvironment.isDesignTime() ?
                                       designTimeMaxRows : getMaxRows());
        } catch (SQLException e) {
        }

        try {
            try {
                rs = query_statement.executeQuery();
            } catch (SQLException e) {
                setStatement(query);
                rs = query_statement.executeQuery();
            }

            // The row width comes from numColumns, so open() must have built the columns first.
            DataTable res =
                    new DataTable(numColumns, this, rows_to_cache);

            int i = 0;
            // Every fetched row is materialized at once; the result set is closed after the last
            // row.
            while (rs.next()) {
                res.addInternalRow(createRowFromResultSet(rs));
            }

            rs.close();

            return res;
        } catch (SQLException e) {
            throw new DataModelException(DataModelEvent.INITIALIZE, e);
        }
    }

    /**
     * Maps a column identifier to its zero-based position. Identifiers must be unique, so two
     * columns with the same identifier, such as one column selected twice without an alias, make
     * open() or addColumn fail.
     */
    public void addColumnToIdentifiers(String column_identifier,
                                       int column_number) throws
            DataModelException {
        if (getColumnMap().containsKey(column_identifier)) {
            Exception cause = new Exception(LocaleBundle.string(
                    "Duplicate columns not allowed. Use aliasing. Column: ")
                                            + column_identifier);
            throw new DataModelException(DataModelEvent.INITIALIZE, cause);
        }
        getColumnMap().put(column_identifier, new Integer(column_number));
    }

    /**
     * Builds one array of numColumns values from the current cursor row; JDBC indexes start at 1,
     * so result column i goes into slot i-1. Byte-array columns are copied out of the binary
     * stream by createByteArrayFromBinaryStream, and every other column is read with getObject.
     */
    Object[] createRowFromResultSet(ResultSet rs) throws DataModelException {
        Object[] row = new Object[numColumns];
        try {
            for (int i = 1; i < numColumns + 1; i++) {
                Object value = null;
                // columns of meta type 1013 are read from the binary stream
                if (((ColumnModel) getColumnObjects().elementAt(i - 1)).getMetaColumnType() ==
                    MetaDataModel.TYPE_BYTE_ARRAY) {
                    value = createByteArrayFromBinaryStream(rs.
                            getBinaryStream(i));
                } else {
                    value = rs.getObject(i);
                }
                row[i - 1] = value;
            }
            return row;
        } catch (SQLException e) {
            throw new DataModelException(DataModelEvent.INITIALIZE, e);
        }
    }

    /**
     * Appends one Column per result column to the existing column objects, so it must only run
     * while that list is empty, which open() checks.
     */
    void createColumnInfo(ResultSetMetaData rsmd) throws DataModelException {
        try {
            numColumns = rsmd.getColumnCount();
        } catch (SQLException e) {
            throw new DataModelException(DataModelEvent.INITIALIZE, e);
        }
        Column c;
        for (int i = 1; i < numColumns + 1; i++) {
            c = new Column(rsmd, i);
            getColumnObjects().addElement(c);
        }
    }

    /**
     * Does nothing here: columns, keys and caches are all kept.
     */
    public void clear() {}

    /**
     * Stores keys in the given order and replaces any earlier entry for the same table name, so
     * getPrimaryKeys returns them without a metadata lookup for that exact name.
     */
    public void setPrimaryKeys(String table, String[] keys) {
        Vector primaryKeys = new Vector(keys.length);
        for (int i = 0; i < keys.length; i++) {
            primaryKeys.addElement(keys[i]);
        }
        tableToPrimaryKeyMap.put(table, primaryKeys);
    }

    /**
     * Returns the cached list when one exists. Otherwise it asks DatabaseMetaData.getPrimaryKeys,
     * falls back to getBestRowIdentifier with session scope when that call throws or finds
     * nothing, and throws an exception pointing to setPrimaryKeys when both come back empty. Each
     * key is built as qualifier.table.column. A null table gives a new empty Vector that is not
     * cached.
     */
    Vector getPrimaryKeys(String table) throws DataModelException {
        if (table == null) {
            return new Vector(0);
        }

        if (tableToPrimaryKeyMap.containsKey(table)) {
            return (Vector) tableToPrimaryKeyMap.get(table);
        }

        // since this is the first time, find the id from the metadata and remember whether it is found.

        Vector primary_key = new Vector();

        try {
            DatabaseMetaData dmd = ds_connection.getConnection().getMetaData();
            ResultSet pks = null;
            String catalogName = null;

            // split off the qualifier before the dot
            if (table.indexOf(".") > NOT_FOUND) {
                int i = table.indexOf(".");
                catalogName = table.substring(0, i);
                table = table.substring(i + 1, table.length());
            }

            final String CATALOG = null;
            final String SCHEMA = null;
            try {
                pks = dmd.getPrimaryKeys(CATALOG, SCHEMA, table);
            } catch (SQLException e) {
                pks = dmd.getBestRowIdentifier(CATALOG, SCHEMA, table,
                                               DatabaseMetaData.
                                               bestRowSession,
                                               true);
            }

            String c_name = null;
            while (pks.next()) { // there can be more than one column
                c_name = pks.getString("COLUMN_NAME");
                primary_key.addElement(catalogName + "." + table + "." +
                                       c_name);
            }
            // Second lookup for when the driver reports no primary key, using the best row
            // identifier instead.
            if (primary_key.size() == 0) {
                pks = dmd.getBestRowIdentifier(CATALOG, SCHEMA, table,
                                               DatabaseMetaData.
                                               bestRowSession,
                                               true);
                while (pks.next()) {
                    c_name = pks.getString("COLUMN_NAME");
                    primary_key.addElement(catalogName + "." + table + "." +
                                           c_name);
                }
            }

            if (primary_key.size() == 0) {
                Exception cause;
                String st =
                        LocaleBundle.string("Cannot determine primary key automatically. Use MetaData.setPrimaryKeys() to set the primary key for table: ");
                st += table;
                cause = new Exception(st);
                throw new DataModelException(DataModelEvent.INITIALIZE,
                                             cause);
            }
        } catch (SQLException e) {
            throw new DataModelException(DataModelEvent.INITIALIZE, e);
        }
        // Cached under the table part left after any qualifier was split off.
        tableToPrimaryKeyMap.put(table, primary_key);
        return primary_key;
    }

    /**
     * Builds keys in the same qualifier.table.column form as getPrimaryKeys but uses only
     * getBestRowIdentifier, does not cache, and on SQL errors prints the trace and returns
     * whatever was collected so far.
     */
    private Vector getBestIdentifier(String table) {
        Vector primary_key = new Vector();

        try {
            DatabaseMetaData dmd = ds_connection.getConnection().getMetaData();
            ResultSet pks = null;
            String catalogName = null;

            // split off the qualifier before the dot
            if (table.indexOf(".") > NOT_FOUND) {
                int i = table.indexOf(".");
                catalogName = table.substring(0, i);
                table = table.substring(i + 1, table.length());
            }

            final String CATALOG = null;
            final String SCHEMA = null;

            pks = dmd.getBestRowIdentifier(CATALOG, SCHEMA, table,
                                           DatabaseMetaData.bestRowSession,
                                           true);

            String c_name = null;
            while (pks.next()) { // there can be more than one column
                c_name = pks.getString("COLUMN_NAME");
                primary_key.addElement(catalogName + "." + table + "." +
                                       c_name);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return primary_key;
    }

    /**
     * This actually opens up or prepares this MetaData object for use.  A
     * client must execute this method before using/opening the MetaData object.
     *
     * @return DataTable the empty DataTable used for executing queries with this MetaData
     * @exception DataModelException thrown if a problem opening up or preparing this MetaData object.
     */
    public DataTable open() throws DataModelException {
        //Check if already open
        if (this.isOpen()) {
            // A second call returns null rather than another empty table.
            return null;
        }

        //Make sure query statement is not null
        if (query_statement == null) {
            Exception cause = new Exception(LocaleBundle.string(
                    "You must set the query statement before using/opening this MetaData object. ") +
                                            this.getDescription());
            throw new DataModelException(DataModelEvent.INITIALIZE, cause);
        }

        try {
            // Each join column needs exactly one '?' placeholder; for example, select * from items
            // where order_id = ? needs one joinOnParentColumn call.
            if (!parameterCountsMatch()) {
                String st =
                        LocaleBundle.string("The number of join columns and the number of question mark place holders do not match: ");
                st += this.getDescription();
                Exception cause = new Exception(st);
                throw new DataModelException(DataModelEvent.INITIALIZE,
                                             cause);
            }

            //If this is not a root MetaData add joins
            MetaDataModel mmodel = (MetaDataModel) getParent();

            // Parameters are bound in join_columns order from index 1. The type of the parent's
            // column picks a dummy value so the statement can run without real parent data.
            // getParent is only used inside the loop, so a root with no join columns needs no
            // parent.
            int param_index = 1;
            Enumeration e = join_columns.elements();
            while (e.hasMoreElements()) {
                ColumnMap cm = (ColumnMap) e.nextElement();
                int type = mmodel.getColumnObject(cm.getParentColumn()).
                           getColumnType();

                //a dummy value to set
                Object dval = new Object();

                // Numeric, byte and string dummies all parse from this text; date and time types
                // use the current time, BIT uses false, and any type not listed keeps a plain
                // Object.
                String val = "-1";

                switch (type) {
                case Types.INTEGER:
                    dval = new Integer(val);
                    break;
                case Types.NUMERIC:
                    dval = new BigDecimal(val);
                    break;
                case Types.REAL:
                    dval = new Float(val);
                    break;
                case Types.DOUBLE:
                    dval = new Double(val);
                    break;
                case Types.BIT:
                    dval = new Boolean(false);
                    break;
                case Types.DATE:
                    dval = new java.sql.Date(System.currentTimeMillis());
                    break;
                case Types.TIME:
                    dval = new java.sql.Time(System.currentTimeMillis());
                    break;
                case Types.TIMESTAMP:
                    dval = new java.sql.Timestamp(System.currentTimeMillis());
                    break;
                case Types.TINYINT:
                    dval = new Byte(val);
                    break;
                case Types.SMALLINT:
                    dval = new Short(val);
                    break;
                case Types.BINARY:
                case Types.LONGVARBINARY:
                case Types.VARBINARY:
                    dval = new Byte(val);
                    break;
                case Types.BIGINT:
                    dval = new BigInteger(val);
                    break;
                case Types.CHAR:
                case Types.VARCHAR:
                case Types.LONGVARCHAR:
                    dval = new String(val);
                    break;
                }
                query_statement.setObject(param_index++, dval, type);
            }

            // Set before the probe query; the catch blocks below reset it if anything after this
            // point throws.
            open = true;

            /* In order to getColumnObjects's from MetaModel we have to do the
             * following:
             *   1) Execute the query (don't have to actually fetch anything to do this)
             *   2) get the type and name
             *   3) parse the table name from the column name
             *    a) if table name and other info (schema, database) can not be
             *       parsed the user must call MetaData.setColumnTableRelations() manually
             *       for each MetaData object that can be loaded at design time
             */

            // max rows are not set when the driver is jConnect
            DatabaseMetaData md = ds_connection.getConnection().getMetaData();
            // Drivers whose name contains the checked substring skip both the one-row limit and
            // its reset; for all others the probe fetches at most one row.
            boolean isJConnect = false;
            if (md != null) {
                String driver_name = md.getDriverName();
                if (driver_name != null) {
                    isJConnect = driver_name.toLowerCase().indexOf("jconnect") >
                                 -1 ? true : false;
                }
            }
            if (!isJConnect) {
                try {
                    query_statement.setMaxRows(1);
                } catch (SQLException e2) {}
            }

            // Runs the probe with the dummy parameters; only its metadata is needed to build
            // columns.
            ResultSet rs = query_statement.executeQuery();

            // Columns are built only while the list is empty, so opening again after setStatement
            // keeps the earlier column list and identifiers.
            if (getColumnObjects().size() == 0) {
                createColumnInfo(rs.getMetaData());
                // Query and set table relations for all relevant columns. Do
                // this if they haven't been set already.
                if (!this.columnTableRelationsSet()) {
                    // Table names are read from database metadata only when no column has one yet.
                    queryColumnTableRelations();
                }

                // Each column's identifier is derived with the parser and registered with its
                // index; a duplicate identifier aborts the open.
                for (int i = 0; i < numColumns; i++) {
                    Column column = (Column) getColumnObjects().elementAt(i);

                    // perform column mapping
                    column.determineIdentifier(parser);
                    addColumnToIdentifiers(column.getIdentifier(), i);
                }
            }

            while (rs.next()) ;

            rs.close();

            // Sets the limit back to 0, meaning no limit in JDBC, so later runs are not capped at
            // one row by the probe.
            if (!isJConnect) {
                try {
                    query_statement.setMaxRows(0);
                } catch (SQLException e2) {}
            }

            // The returned table is empty, sized to the column count.
            return new DataTable(columns.size(), this);
        } catch (DataModelException e) {
            // after an exception, this must have not been opened.
            open = false;
            throw e;
        } catch (SQLException e) {
            // after an exception, this must have not been opened.
            open = false;
            throw new DataModelException(DataModelEvent.INITIALIZE, e);
        }
    }

    /**
     * Returns true as soon as any single column has a non-empty table name; it does not require
     * every column to have one.
     */
    private boolean columnTableRelationsSet() {
        for (int i = 0; i < numColumns; i++) {
            ColumnModel c = (ColumnModel) getColumnObjects().elementAt(i);
            String table = c.getTableName();
            if (table != null && !table.equals("")) {
                return true;
            }
        }
        return false;
    }

    /**
     * For each table in a fresh parse of the query, it lists the table's columns with
     * DatabaseMetaData.getColumns and gives the table name to the first result column with the
     * same name. With one table any name match is enough; with several, the column must also pass
     * columnBelongsToTable. An SQL error is printed and the remaining columns keep no table.
     */
    private void queryColumnTableRelations() {
        SqlParser parser = new SqlParser(query);
        try {
            DatabaseMetaData md = ds_connection.getConnection().getMetaData();
            int nbrTables = parser.getTables().size();
            // iterate through tables.
            Enumeration e1 = parser.getTables().elements();
            while (e1.hasMoreElements()) {
                SqlStatementTable table = (SqlStatementTable) e1.nextElement();
                ResultSet rset = md.getColumns(table.getCatalogName(),
                                               table.getSchemaName(),
                                               table.getTableName(), null);
                while (rset.next()) {

                    /*
                     getColumns returns the following columns:
                     1) TABLE_CAT
                     2) TABLE_SCHEM
                     3) TABLE_NAME
                     4) COLUMN_NAME
                     5) DATA_TYPE
                     6) TYPE_NAME
                     7) COLUMN_SIZE
                     8) BUFFER_LENGTH
                     9) DECIMAL_DIGITS
                     10) NUM_PREC_RADIX
                     11) NULLABLE
                     12) REMARKS
                     13) COLUMN_DEF
                     14) SQL_DATA_TYPE
                     15) SQL_DATETIME_SUB
                     16) CHAR_OCTET_LENGTH
                     17) ORDINAL_POSITION
                     18) IS_NULLABLE
                    */

                    String columnName = rset.getString("COLUMN_NAME");
                    int dataType = rset.getInt("DATA_TYPE");
                    String typeName = rset.getString("TYPE_NAME");

                    // iterate through our columns
                    for (Enumeration e2 = getColumnObjects().elements();
                         e2.hasMoreElements(); ) {
                        ColumnModel column = (ColumnModel) e2.nextElement();
                        // The comparison is case-sensitive, so names must match exactly as the
                        // driver reports them in both the result set and the table metadata.
                        if (column.getColumnName().equals(columnName)) {

                            // if more than 1 table in a statement, make sure
                            // the column really belongs to the table.
                            if (nbrTables == 1 ||
                                columnBelongsToTable(table, column, columnName,
                                                     dataType, typeName)) {
                                column.setTableName(table.getTableName());
                                break;
                            }
                        }
                    }
                }
                rset.close();
            }
        } catch (SQLException sqle) {
            System.out.println(sqle.toString());
        }
    }

    /**
     * Accepts a match only when four things hold. The statement's column list for the table's
     * alias has an entry with the same name, an entry with no table name, or '*'. The names agree.
     * The type code or type name matches the database column. The column has no table yet. The
     * last check keeps a column claimed by an earlier table, such as an id column present in two
     * joined tables, from being moved to a later one.
     */
    private boolean columnBelongsToTable(SqlStatementTable table,
                                         ColumnModel model, String colname,
                                         int type, String typeName) {
        // If multiple tables are involved in a statement, we must check for
        // same names and make sure this column truly belongs to a table or
        // not. We do this by checking type of column, type and name.
        boolean columnExistsInTable = false;

        // check the column info in the statement (table) against the
        // column name from the JDBC getColumns() metadata.  The next
        // chunk of code should handle columns with similar names for
        // different tables.
        SqlStatementColumn tempcol = null;
        for (Enumeration e3 = parser.getColumnsForTable(table.getAlias()).
                             elements(); e3.hasMoreElements(); ) {
            tempcol = (SqlStatementColumn) e3.nextElement();
            if ( (tempcol.getTableName() == null) ||
                tempcol.getColumnName().equals(colname)) {
                columnExistsInTable = true;
                break;
            }
            if (tempcol.getColumnName().equals("*")) {
                columnExistsInTable = true;
                break;
            }
        }

        return (columnExistsInTable &&
                (model.getColumnName().equals(colname) ||
                 (tempcol != null && tempcol.getColumnName().equals(colname))) &&
                (model.getColumnType() == type ||
                 model.getColumnTypeName().equals(typeName)) &&
                ( (model.getTableName() == null) ||
                 model.getTableName().equals("")));
    }

    /**
     * open() requires this so that every '?' gets exactly one join column value.
     */
    private boolean parameterCountsMatch() {
        return join_columns.size() == countQuestionMarks();
    }

    /**
     * Counts each '?' character in the query text, moving the search start just past every hit;
     * for example, a = ? and b = ? gives 2.
     */
    private int countQuestionMarks() {
        // count question marks in the query.
        String search = "?";
        int countMarks = 0;
        int start = 0;

        while ( (query.substring(start, query.length()).indexOf(search)) >
               NOT_FOUND) {
            start += query.substring(start, query.length()).indexOf(search);
            start += 1;
            countMarks++;
        }
        return countMarks;
    }

    /**
     * Requires open(). If the first name is '*', every column is given the table and the rest of
     * the array is ignored. Otherwise columns already tied to this table are first cleared to an
     * empty string. Then each listed name is matched against column names or identifiers, and the
     * first match gets the table; a name with no match is skipped.
     */
    public void setColumnTableRelations(String table, String[] columns) throws
            DataModelException {
        if (!isOpen()) {
            throw new DataModelException(DataModelEvent.INITIALIZE,
                                         createNotOpenException(
                    "setColumnTableRelations()"));
        }

        //Deal with "*" cases
        if (columns[0].equals("*")) {
            for (int i = 0; i < this.getColumnCount(); i++) {
                ((ColumnModel) this.getColumnObjects().elementAt(i)).setTableName(table);
            }
            return;
        }

        // first go through all existing columns and mark any that have been
        // previously associated with this table as unassociated
        for (int i = 0; i < this.getColumnObjects().size(); i++) {
            ColumnModel column = (ColumnModel) this.getColumnObjects().
                                 elementAt(i);
            if ( (column.getTableName() != null) &&
                (column.getTableName().equals(table))) {
                column.setTableName("");
            }
        }

        // Associate the specified columns with the table
        for (int i = 0; i < columns.length; i++) {
            for (int j = 0; j < this.getColumnObjects().size(); j++) {
                ColumnModel column = (ColumnModel) this.getColumnObjects().
                                     elementAt(j);
                final String sdsColumn = columns[i];
                if ( (column.getColumnName().equals(columns[i])) ||
                    (column.getIdentifier().equals(columns[i]))) {
                    column.setTableName(table);
                    break;
                }
            }
        }
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * The message names this object's description and the method that was called too early.
     */
    private Exception createNotOpenException(String method_called_on) {
        String out = LocaleBundle.string(
                "MetaData is not open.  Call MetaData.open() before calling: ");
        out += getDescription();
        out += " " + method_called_on;
        return new Exception(out);
    }

    public void setDriverTable(String table) {
        driverTable = table;
    }

    /**
     * Falls back to the first table from getTables and keeps it; when no table is known,
     * elementAt(0) throws.
     */
    public String getDriverTable() {
        if (driverTable == null) {
            driverTable = (String) getTables().elementAt(0);
        }
        return driverTable;
    }

    /**
     * Returns the driver table's position in the tables list, or -1 when a name set through
     * setDriverTable is not among them.
     */
    public int getDriverTableIndex() {
        if (getDriverTable() == null) {
            return 0;
        }
        return getTables().indexOf(driverTable);
    }

    /**
     * Delegates to the connection wrapper; SQL errors become DataModelException.
     */
    public void setAutoCommit(boolean state) throws DataModelException {
        try {
            ds_connection.setAutoCommit(state);
        } catch (SQLException e) {
            throw new DataModelException(DataModelEvent.INITIALIZE, e);
        }
    }

    public boolean getAutoCommit() throws DataModelException {
        try {
            return ds_connection.getAutoCommit();
        } catch (SQLException e) {
            throw new DataModelException(DataModelEvent.INITIALIZE, e);
        }
    }

    /**
     * Rolls back this connection only when auto-commit is off, then asks every child to roll back
     * as well, so one call on a root covers its whole subtree.
     */
    public void rollbackTransaction() throws DataModelException {
        try {
            if (!getAutoCommit()) {
                this.getDataTableConnection().getConnection().rollback();
            }

            //roll back all children as well
            Enumeration e = children();
            while (e.hasMoreElements()) {
                ((MetaDataModel) e.nextElement()).rollbackTransaction();
            }
        } catch (SQLException e) {
            throw new DataModelException(DataModelEvent.INITIALIZE, e);
        }
    }

    /**
     * Commits this connection only when auto-commit is off, then asks every child to commit,
     * recursing through the subtree the same way as rollback.
     */
    public void commitTransaction() throws DataModelException {
        try {
            if (!getAutoCommit()) {
                this.getDataTableConnection().getConnection().commit();
            }

            //commit all children as well
            Enumeration e = children();
            while (e.hasMoreElements()) {
                ((MetaDataModel) e.nextElement()).commitTransaction();
            }
        } catch (SQLException e) {
            throw new DataModelException(DataModelEvent.INITIALIZE, e);
        }
    }

    /**
     * Unknown identifiers return true. For a known column, the primary keys of its table are
     * loaded first, so a table whose key cannot be found makes this throw under BEFORE_EDIT_CELL.
     * A column with no table, or one whose table is not found in the parsed statement, returns
     * false. Otherwise the answer is getUpdateAllowed for the table's alias.
     */
    public boolean isUpdateAllowedOnColumn(String column_id) throws
            DataModelException {
        // Get the column name and the table name, then load the primary keys
        // for the table and check whether the table allows updates.
        ColumnModel column = null;
        boolean found = false;
        Enumeration e = getColumnObjects().elements();
        while (e.hasMoreElements()) {
            column = (ColumnModel) e.nextElement();
            if (column.getIdentifier().equals(column_id)) {
                found = true;
                break;
            }
        }

        // a column that is not part of this MetaData is not restricted
        if (!found) {
            return true;
        }

        String table_name = column.getTableName();

        // load primary key info as well, since we will need it later for checking
        try {
            getPrimaryKeys(table_name);
        } catch (DataModelException d) {
            throw new DataModelException(DataModelEvent.BEFORE_EDIT_CELL, d);
        }

        if (table_name != null && !table_name.equals("")) {
            SqlStatementTable stmt = parser.getSqlStatementTable(table_name);
            if (stmt == null || stmt.equals("")) {
                return false;
            } else {
                return getUpdateAllowed(stmt.getAlias());
            }
        } else {
            return false;
        }
    }

    public SqlParser getParser() {
        return parser;
    }

    /**
     * Registers the identifier at the next free index, the current map size, before passing the
     * column to the base class; a duplicate identifier throws and the column is not added.
     */
    public void addColumn(ColumnModel column) throws DataModelException {
        if (!isOpen()) {
            throw new DataModelException(DataModelEvent.INITIALIZE,
                                         createNotOpenException("addColumn()"));
        }
        try {
            addColumnToIdentifiers(column.getIdentifier(),
                                   getColumnMap().size());
        } catch (DataModelException e) {
            throw new DataModelException(DataModelEvent.INITIALIZE, e);
        }
        super.addColumn(column);

    }

    public Object getNativeMetaData() {
        return this;
    }

    /**
     * Creates the named class through its no-argument constructor; reflection failures are wrapped
     * in DataModelException, while a class that is not a PersistorModel fails the cast, which is
     * not caught here.
     */
    public void setPersistor(String persistor_class) throws
            DataModelException {
        try {
            persistor = (PersistorModel) Class.forName(persistor_class).
                        newInstance();
        } catch (ClassNotFoundException e) {
            throw new DataModelException(DataModelEvent.INITIALIZE, e);
        } catch (IllegalAccessException e) {
            throw new DataModelException(DataModelEvent.INITIALIZE, e);
        } catch (InstantiationException e) {
            throw new DataModelException(DataModelEvent.INITIALIZE, e);
        }
    }

    public PersistorModel getPersistor() {
        return persistor;
    }

    /**
     * Affects every instance, including ones already open, at their next executeQuery during
     * design time.
     */
    public static void setDesignTimeMaxRows(int max_rows) {
        designTimeMaxRows = max_rows;
    }

    public static int getDesignTimeMaxRows() {
        return designTimeMaxRows;
    }

    /**
     * Returns the field itself, so changes made through it change the parameter binding at the
     * next open().
     */
    public Vector getJoinColumns() {
        return join_columns;
    }

    /**
     * A failure is only printed; the instance then has no persistor until setPersistor succeeds.
     */
    private void createDefaultPersistor() {
        try {
            setPersistor("com.klg.jclass.datasource.jdbc.Persistor");
        } catch (DataModelException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Closes the prepared statement when the object is collected; errors from closing are ignored.
     */
    protected void finalize() {
        if (query_statement != null) {
            try {
                query_statement.close();
            } catch (SQLException e) {
            }
        }
    }
}
