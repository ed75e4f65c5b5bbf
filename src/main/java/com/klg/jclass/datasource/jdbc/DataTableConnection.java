package com.klg.jclass.datasource.jdbc;

import com.klg.jclass.datasource.DataModelEvent;
import com.klg.jclass.datasource.DataModelException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * This class handles the database specific part of the DataTableModel
 * Connection. It is a somewhat specialized access to the standard Java Direct
 * database connectivity interfaces wrapped in this class. It is included in
 * this package for the convenience of developers.
 * 
 * <p>
 * <img src="{@docRoot}/../docs/images/JdbcDataTableConnection.gif">
 * <p>
 * 
 * <p>
 * For access to other databases you can use other implementations of
 * methodology, suitable to your specific database.
 * 
 */

public class DataTableConnection implements Serializable {
	
	static final long serialVersionUID = 5569509834849517005L;
	
	/**
	 * Transient: after deserialization the connection is null until connect or reconnect is
	 * called.
	 */
	protected transient Connection connection;
	/**
	 * Tracks the auto-commit mode this object last set; it begins true, as JDBC connections do by
	 * default.
	 */
	protected boolean autoCommitFlag = true;
	private String url, login, password, driver;
	private Properties properties;

	/**
	 * Constructor to create a new DataTableConnection, loading an appropriate
	 * driver (conforming to the JDBC specification), and then calling the
	 * connect method to connect to a particular database.
	 * 
	 * @param jdbcDriver
	 *            the JDBC driver to be loaded
	 * 
	 * @param connectString
	 *            root part of the connect string used by the connect method --
	 *            normally the database file location
	 * 
	 * @param userName
	 *            the user name for the database
	 * 
	 * @param userPassword
	 *            the database user's password
	 * 
	 * @param databaseName
	 *            the name of the database (null if not required)
	 * 
	 * 
	 */
	public DataTableConnection(String jdbcDriver, String connectString,
			String userName, String userPassword, String databaseName)
			throws DataModelException {
		loadDriver(jdbcDriver);
		connect(connectString, userName, userPassword, databaseName);
	}

	/**
	 * Default Constructor to create a new, unconnected DataTableConnection
	 * object. No driver is loaded.
	 * 
	 */
	public DataTableConnection() {
	}

	/**
	 * Load a JDBC driver.
	 * 
	 * @param jdbcDriver
	 *            the JDBC driver to be loaded
	 * 
	 * 
	 */
	public void loadDriver(String jdbcDriver) throws DataModelException {
		try {
			// Loading the class lets the driver register itself with DriverManager; the name is
			// kept only if this succeeds.
			Class.forName(jdbcDriver).newInstance();
			driver = jdbcDriver;
		}
		catch (Exception e) {
			throw new DataModelException(DataModelEvent.INITIALIZE , e); 
		}
        
	}


	/**
	 * Connect to a database with the given connectString. If a database name
	 * is given, it is appended to the connect string after a "/".
	 * 
	 * @param connectString base connect string
	 * @param userName database user name
	 * @param userPassword database password
	 * @param databaseName the name of the database to connect, if required
     * @throws DataModelException
	 * 
	 */
	public void connect(String connectString, String userName,
			String userPassword, String databaseName)
            throws DataModelException {
		
		if ((databaseName != null) && (!databaseName.equals(""))){
			connectString = connectString + "/" + databaseName;
		}		
       
		connect(connectString, userName, userPassword);
	}

	/**
	 * Connect to a database with the given connectString
	 * @param connectString connect string
	 * @param userName database user name
	 * @param userPassword database password
     * @throws DataModelException
	 */
	public void connect(String connectString, String userName,
			String userPassword)
            throws DataModelException {

        try {
        	// The fields are saved only after a successful connection, so reconnect always repeats
        	// the last connect that worked.
        	connection = DriverManager.getConnection(connectString, userName, userPassword);
			autoCommitFlag = true;
			url = connectString;
			login = userName;
			password = userPassword;
			properties = null;
        }
        catch (Exception e){
        	throw new DataModelException(DataModelEvent.INITIALIZE , e); 
        }
    }

	/**
	 * Connect to a database with the given connectString and properties
	 * @param connectString connect string
	 * @param connectionProperties used to connect to the DBMS
     * @throws DataModelException 
	 */
	public void connect(String connectString, Properties connectionProperties)
            throws DataModelException {

        try {
        	// Properties that are set make reconnect use this form instead of the user and
        	// password form.
        	connection = DriverManager.getConnection(connectString, connectionProperties);
			autoCommitFlag = true;
			url = connectString;
			properties = connectionProperties;
        }
        catch (Exception e){
        	throw new DataModelException(DataModelEvent.INITIALIZE , e); 
        }
    }

	/**
	 * Get the database connection.
	 * @return the database connection.
	 * 
	 */
	public Connection getConnection() {
		return connection;
	}

	/**
	 * Disconnect from the database.
	 */
	public void disconnect() {
		try {
			// Errors on close are printed and not rethrown.
			connection.close();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Connect again using the settings of the last successful connect.
	 * @throws DataModelException
	 */
	public void reconnect()
			throws DataModelException {
		// Properties are set only while the last successful connect was a properties connect.
		if (properties != null) {
			connect(url, properties);
		}
		else {
			connect(url, login, password);
		}
	}
	
    /**
     * Sets this connection's auto-commit mode to the given state
     * @param autoCommit true to set auto-commit true on the connection
     * @throws SQLException
     */
	public void setAutoCommit(boolean autoCommit) throws SQLException {
		// The driver is called only when the mode changes; a change made straight on the
		// connection is not seen here.
		if (autoCommitFlag != autoCommit) {
			connection.setAutoCommit(autoCommit);
			autoCommitFlag = autoCommit;
		}
	}

    /**
     * Returns the current state of this object's auto-commit mode
     * @return true if object's auto-commit mode is true or false if it is false
     * @throws SQLException
     */
	public boolean getAutoCommit() throws SQLException {
		// The cached flag is returned and the connection is not asked.
		return autoCommitFlag;
	}
}
