package com.klg.jclass.table.data;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Properties;

/**
 * <p>Stores a JDBC ResultSet from a SQL statement executed by the
 * <code>executeQuery()</code> method. You cannot connect this data
 * model to the grid for data viewing/manipulation until the
 * following have occurred:
 * <UL>
 * <LI> Set the query to be executed
 * <LI> Call executeQuery() to execute that query
 * </UL>

 */

public class JCResultSetDataSource extends JCVectorDataSource {
    /**
     * Null until set by a constructor, setConnection or connect().
     */
    protected Connection dbcon = null;
    protected String query = null;
    protected int column_count;

    protected int[] column_type;


    public JCResultSetDataSource() {
    }

    public JCResultSetDataSource(Connection con, String query) {
        this.dbcon = con;
        this.query = query;
    }
    ;

    /**
     * Executes the query and fills the data source with its result.
     */
    public boolean executeQuery() throws SQLException {
        // Without a connection this returns false and leaves the existing data untouched.
        boolean success = false;
        // Holds the zero-based index of the last row read, so rows + 1 is the row count. An empty
        // result gives 0 rows.
        int rows = -1;
        if (dbcon == null)
            return success;
        try {
            Statement stmt = dbcon.createStatement();
            ResultSet rset = stmt.executeQuery(query);
            ResultSetMetaData rsmd = rset.getMetaData();
            // JDBC columns are 1-based and table columns are 0-based, hence the c + 1 and i + 1
            // below.
            column_count = rsmd.getColumnCount();

            // Fill in column labels with metadata
            setNumColumns(column_count);
            column_type = new int[column_count];
            for (int c = 0; c < column_count; ++c) {
                setColumnLabel(c, rsmd.getColumnName(c + 1));
                column_type[c] = rsmd.getColumnType(c + 1);
            }

            while (rset.next()) {
                ++rows;
                for (int i = 0; i < column_count; ++i) {
                    setCell(rows, i, rset.getObject(i + 1));
                }
            }
            success = true;
            rset.close();
            stmt.close();
        } catch (SQLException e) {
            // Rethrown unchanged. setNumRows below is then skipped, so the row count is not
            // updated on failure.
            throw e;
        }
        setNumRows(rows + 1);
        return success;
    }

    public Connection getConnection() {
        return dbcon;
    }

    /**
     * Sets the database Connection object
     */
    public void setConnection(Connection con) {
        dbcon = con;
    }

    /**
     * @return Current SQL query used by executeQuery().
     */
    public String getQuery() {
        return query;
    }

    /**
     *Sets the SQL query.
     */
    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Returns the JDBC data types for all columns in the ResultSet.
     * @return int[]	Array of data types (java.sql.Types)
     */
    public int[] getColumnTypes() {
        return column_type;
    }

    /**
     * Returns the JDBC data type for the given column of the
     * ResultSet. The value of the data type is defined by
     * java.sql.Types
     * @param num The column number (0-based)
     * @return int SQL data type of the column as defined in java.sql.Types
     * (-1 if invalid column number)
     */
    public int getColumnType(int num) {
        // Returns -1 for a column number outside the table.
        return (num >= 0 && num < columns) ? column_type[num] : -1;
    }

    /**
     * Returns the data type category for the given column of the
     * ResultSet: 1 for dates and times, 2 for BIGINT and DOUBLE,
     * 3 for other decimal numbers, 4 for small integers and bits,
     * 5 for strings and anything else.
     * @param num The column number (0-based)
     * @return int Type of the column
     */
    public int getColumnDatatype(int num) {
        // 5 is also the result for out-of-range column numbers and for any type not listed.
        int type = 5;

        if (num >= 0 && num < columns) {
            switch (column_type[num]) {
                case Types.BIT:
                case Types.TINYINT:
                case Types.INTEGER:
                case Types.SMALLINT:
                    type = 4;
                    break;
                case Types.BIGINT:
                case Types.DOUBLE:
                    type = 2;
                    break;
                case Types.LONGVARCHAR:
                case Types.CHAR:
                case Types.VARCHAR:
                    type = 5;
                    break;
                case Types.NUMERIC:
                case Types.DECIMAL:
                case Types.FLOAT:
                case Types.REAL:
                    type = 3;
                    break;
                case Types.DATE:
                case Types.TIME:
                case Types.TIMESTAMP:
                    type = 1;
                    break;
                default:
                    type = 5;
                    break;
            }
        }
        return type;
    }

    /**
     * Connects to the specified database using the connection URL and properties.
     * The <code> url </code> must be in the format supported by the driver; this will
     * typically be of the form  <code> jdbc: <i>subprotocol</i>:<i>subname</i> </code>.
     * For example:
     * <ul>
     * <li><b>Oracle</b>: <code>jdbc:oracle:oci8:@service_alias</code>,
     *     for example <code>jdbc:oracle:oci8:@mydb.world</code>
     * <li><b>SQL Server</b>: <code>jdbc:inetdae7:<i>host_name</i>?database=<i>db_name</i></code>,
     *     for example <code>jdbc:inetdae7:myhost?database=sampledb</code>
     * <li><b>Local database</b>: <code> jdbc:odbc:<i>db_name</i></code>,
     *     for example <code>jdbc:odbc:mydb</code>
     * </ul>
     * <p>
     * The Properties typically hold <code>user</code> and <code>password</code>.
     * @param drivername Name of the database driver class
     * @param url the JDBC URL of the database to connect to.
     * @param dbinfo db user, and password values
     * @return boolean true if successful
     * @exception java.sql.SQLException
     */
    public boolean connect(String drivername, String url, Properties dbinfo) throws SQLException {
        boolean success = false;
        try {
            // Creating the driver class by name lets it register itself with DriverManager before
            // getConnection looks it up.
            Class.forName(drivername).newInstance();
            dbcon = DriverManager.getConnection(url, dbinfo);
            success = true;
        } catch (SQLException e) {
            throw e;
        } catch (Exception e) {
            // A driver that cannot be loaded is reported and gives false. SQL errors from
            // connecting are thrown to the caller instead.
            System.out.println("Unable to load driver: " + e.getMessage());
        }
        return success;
    }
}
