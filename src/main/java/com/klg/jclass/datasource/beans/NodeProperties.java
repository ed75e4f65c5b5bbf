package com.klg.jclass.datasource.beans;

import com.klg.jclass.datasource.BaseVirtualColumn;
import com.klg.jclass.datasource.ColumnModel;
import com.klg.jclass.datasource.DataModelEvent;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.JCVersion;
import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.jdbc.DataTableConnection;
import com.klg.jclass.util.JCEnvironment;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Node properties for a data model: the data source type, JDBC connection settings, table access
 * rights, virtual columns and parent/child joins. Most setters return early when the value is
 * unchanged and call setChanged only on a real change. setDataSource, setProviderName,
 * setParentNodeProperties, setDriverTablePrimaryKeys and the virtual column and join mutators
 * always call it. The unbound column mutators never do.
 */
public class NodeProperties extends SerializedProperties {
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	static final long serialVersionUID = 3857956278383656657L;
	/** data model is defined in the JB builder at design time */
    public static final int  JBUILDER              = 0;
    /** data model is mapped to the JDBC table model at runtime */
    public static final int  JDBC                  = 1;
    /** data model is defined in the PowerJ builder at design time */
    public static final int  POWERJ                = 2;
    /** data model is defined in the VCafe builder at design time */
    public static final int  VCAFE                 = 3;
    /** data model is mapped to an array of java.lang.Object column model at runtime */
    public static final int  ARRAY                 = 4;
    /** combination of different data sources */
    public static final int  UNBOUND               = 5;
    /**
     * Lies outside the 0 to 5 range used by the type constants above.
     */
    public static final int  UNKNOWN               = -999;

    /**
     * Positions in the three-element Boolean array stored per table in tableAccess.
     */
    public static final int INSERT_ALLOWED_INDEX = 0;
    public static final int UPDATE_ALLOWED_INDEX = 1;
    public static final int DELETE_ALLOWED_INDEX = 2;

    protected String       providerName;
    protected Vector<ColumnModel> unboundColumns = new Vector<ColumnModel>();
    /**
     * -1 until setMetaID assigns an id.
     */
    private int metaID = -1;

    private String              modelName;
    private String              dataSourceName;
    /**
     * Transient: null after deserialization until setDataSource is called again.
     */
    private transient Object    dataSource;
    private String              vcFullName;
    private String              vcClassName;
    private String              description;
    private int                 type;
    /**
     * setCommitPolicy validates any new value through JCDataConverter.checkCommitPolicy.
     */
    private int                 commitPolicy = MetaDataModel.COMMIT_LEAVING_RECORD;
    private boolean             autoCommit = true;
    private Hashtable<String, Boolean[]>        tableAccess;
    private Vector<BaseVirtualColumn>       virtualColumns;
    private boolean             showDeletedRows = true;
    private boolean             cacheChildren = false;
    private boolean             useParentConnection = false;
    /**
     * Not transient, so the parent properties are serialized along with this object.
     */
    private NodeProperties       parentComp;
    /**
     * joinColumns and parentJoinColumns are parallel lists: index i in both forms one join.
     * addJoin appends to both in the same call so the indexes stay aligned.
     */
    private Vector<String>              joinColumns;
    private Vector<String>				parentJoinColumns;
    private String              driver;
    private String              url;
    private String              user;
    private String              password;
    private String              database;
    private String              sqlStatement;
    private boolean             expertMode = false;
    private String              driverTable;
    private Vector<String> 				driverTablePrimaryKeys;
    private boolean             promptUserForLogin = false;
    /**
     * Transient and built lazily by getConnection; it is never serialized.
     */
    private transient DataTableConnection
                                connection;

    /** The version read from the last deserialized stream. */
    private static transient String serializedVersion =
        new String("");
    private static final String base =
        "jcdbcomp";
    /**
     * Static and shared by all instances; init() updates it from the default serialization file
     * name.
     */
    private static int counter = 0;

    @SuppressWarnings("unused") private static final boolean TRACE = false;

    /**
     * Creates a NodeProperties with default values.
     */
    public NodeProperties() {
        // Defaults to a JDBC node with no data source name.
        this(JDBC, null);
    }

    /**
     * Creates a NodeProperties object.
     * @param type                The type of data source this JCDataSource supports.
     * @param dataSourceName       The name of the data source.
     */
    public NodeProperties(int type, String dataSourceName) {
        this(type, dataSourceName, null, null);
    }

    /**
     * Creates a NodeProperties object.
     * @param type                The type of data source this JCDataSource supports.
     * @param dataSourceName       The name of the data source.
     * @param description          the description of the data source.
     * @param modelName           The name of the subModel.
     */
    public NodeProperties(int type, String dataSourceName, String description, String modelName) {
        this.type = type;
        this.dataSourceName = dataSourceName;
        this.description = description;
        this.modelName = modelName;
        init();
    }

    public NodeProperties(String resourceName, ClassLoader loader) throws DataModelException {
    	this(resourceName, loader, null);
    }

    public NodeProperties(String resourceName, ClassLoader loader, Object dataSource) throws DataModelException {
        try {
            if (resourceName != null) {
            	// The cast throws ClassCastException if the resource holds another type; the catch
            	// below wraps it like any other failure. dataSource is transient and absent from
            	// the stream, so it is attached to the loaded object before copying.
            	NodeProperties jcdsp = (NodeProperties)fromResource(loader, resourceName);
            	jcdsp.setDataSource(dataSource);
                copyProperties(jcdsp);
            } else {
                // A null resource name yields plain defaults rather than an error.
                init();
            }
        } catch (Exception e) {
            throw new DataModelException(DataModelEvent.INITIALIZE, e);
        }
    }

    public NodeProperties(String name, Class clazz, String bundleName) throws DataModelException          {
        this(name, clazz, bundleName, null);
    }

    public NodeProperties(String name, Class clazz, String bundleName, Object dataSource) throws DataModelException          {
        try {
            if (name != null) {
            	NodeProperties jcdsp = (NodeProperties)fromResource(clazz, name);
            	jcdsp.setDataSource(dataSource);
                copyProperties(jcdsp);
            } else {
                init();
            }
        } catch (Exception e) {
            throw new DataModelException(DataModelEvent.INITIALIZE, e);
        }
    }

    public NodeProperties(String resourceName, Class clazz) throws DataModelException {
    	this(resourceName, clazz, null);
    }

    public NodeProperties(String resourceName, Class clazz, Object dataSource) throws DataModelException {
        try {
            if (resourceName != null) {
            	NodeProperties jcdsp = (NodeProperties)fromResource(clazz, resourceName);
            	jcdsp.setDataSource(dataSource);
                copyProperties(jcdsp);
            } else {
                init();
            }
        } catch (Exception e) {
            throw new DataModelException(DataModelEvent.INITIALIZE, e);
        }
    }

    /**
     * virtualColumns, tableAccess and driverTablePrimaryKeys are taken by reference, so this
     * object and the loaded one share the same collections. Joins are re-added one pair at a time
     * through addJoin.
     */
    private void copyProperties(NodeProperties jcDSP) {
        type = jcDSP.getDataSourceType();
        dataSource = jcDSP.getDataSource();
        dataSourceName = jcDSP.getDataSourceName();
        vcFullName = jcDSP.getVCFullName();
        vcClassName = jcDSP.getVCClassName();
        description = jcDSP.getDescription();
        modelName = jcDSP.getModelName();
        virtualColumns = jcDSP.getVirtualColumns();
        tableAccess = jcDSP.getTableAccess();
        joinColumns = new Vector<String>();
        parentJoinColumns = new Vector<String>();
        if(jcDSP.getJoins() != null) {
        	for(int i = 0; i < jcDSP.getJoins().length; i++) {
        		this.addJoin(jcDSP.getJoins()[i][0], jcDSP.getJoins()[i][1]);
        	}
        }
        metaID = jcDSP.getMetaID();
        autoCommit = jcDSP.getAutoCommit();
        commitPolicy = jcDSP.getCommitPolicy();
        expertMode = jcDSP.isExpertMode();
        showDeletedRows = jcDSP.getShowDeletedRows();
            cacheChildren = jcDSP.getCacheChildren();
            useParentConnection = jcDSP.getUseParentConnection();
            parentComp = jcDSP.getParentNodeProperties();
            driver = jcDSP.getDriver();
            url = jcDSP.getURL();
            user = jcDSP.getUser();
            password = jcDSP.getPassword();
            database = jcDSP.getDatabase();
            sqlStatement = jcDSP.getStatement();
            promptUserForLogin = jcDSP.getPromptUserForLogin();
            driverTable = jcDSP.getDriverTable();
            driverTablePrimaryKeys = jcDSP.getDriverTablePrimaryKeys();
        serializationFile = jcDSP.getSerializationFile();
        resourceName = jcDSP.getResourceName();
        providerName = jcDSP.getProviderName();
    }

    private void init() {
        virtualColumns = new Vector<BaseVirtualColumn>();
        tableAccess = new Hashtable();
        joinColumns = new Vector<String>();
        parentJoinColumns = new Vector<String>();
        driverTablePrimaryKeys = new Vector<String>();
        setDefaultSerializationFileBase(base);
        serializationFile = getDefaultSerializationFile(base, counter);
        try
        {
            // Reads back the number between "jcdbcomp" and ".ser" so the shared counter continues
            // from it. A name such as "jcdbcomp3.ser" yields "3", and counter becomes 3. If the
            // name has no ".ser" or no number, the exception is swallowed and counter keeps its
            // value.
            String serfile = serializationFile.substring(
                serializationFile.indexOf(base)+base.length());
            String numFile = serfile.substring(0,serfile.indexOf(".ser"));
            counter = Integer.parseInt(numFile);
        } catch(Exception e) {/** ok, it didn't really get a #, it's default */ }
    }

    /**
     * Sets the name of the model.
     * @param modelName The model name.
     */
    public void setModelName(String modelName) {
    	// isSameString decides equality here, so an unchanged name neither assigns nor marks the
    	// properties changed.
    	if (isSameString(this.modelName, modelName))
    		return;
        this.modelName = modelName;
        setChanged();
    }

    /**
     * Returns the name of the model.
     * @return The name of the model.
     */
    public String getModelName() {
        return modelName;
    }

    public int getMetaID() {
        return metaID;
    }

    /**
     * Sets the model metadata id.
     * @param id The model metadata id
     */
    public void setMetaID(int id) {
    	if (metaID == id)
    		return;
        metaID = id;
        setChanged();
    }

    /**
     * Returns the description for the data source.
     * description description for the data source.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the description for the data source.
     * description description for the data source.
     */
    public void setDescription(String descr) {
    	if (isSameString(this.description, descr))
    		return;
        this.description = descr;
        setChanged();
    }

    /**
     * Sets the data source type supported by this JCVirtualData object.
     */
    public void setDataSourceType(int dsType) {
    	if (this.type == dsType)
    		return;
        this.type = dsType;
        setChanged();
    }

    /**
     * Returns the data source type supported by this JCVirtualData object.
     */
    public int getDataSourceType() {
        return this.type;
    }

    /**
     * Sets the fully qualified class name of the JCVirtualData object.
     * This method should be called only if you're working with classes
     * directly, rather than with serialized JCVirtualData objects.
     * @param vcClass The name of the JCVirtualData class.
     */
    public void setVCClassName(String vcClass) {
    	if (isSameString(this.vcClassName, vcClass))
    		return;
        vcClassName = vcClass;
        setChanged();
    }

    /**
     * Gets the fully qualified class name of the JCVirtualData object.
     */
    public String getVCClassName() {
        return vcClassName;
    }

    /**
     * Sets the full name of the JCVirtualData object.
     * @param vcPath The full name of the JCVirtualData object.
     */
    public void setVCFullName(String vcPath) {
    	if (isSameString(this.vcFullName, vcPath))
    		return;
        vcFullName = vcPath;
        setChanged();
    }

    /**
     * Gets the full name of the JCVirtualData object.
     */
    public String getVCFullName() {
        return vcFullName;
    }

    /**
     * Sets the name of the data source (used only by certain
     * types of data sources)
     * @param n The name of the data source.
     */
    public void setDataSourceName(String n) {
    	if (isSameString(this.dataSourceName, n))
    		return;
        this.dataSourceName = n;
        setChanged();
    }

    /**
     * Returns the name of the data source (used only by certain
     * types of data sources).
     * @return The name of the data source.
     */
    public String getDataSourceName() {
        return dataSourceName;
    }

    /**
     * Sets a reference to the data source object (used only by certain
     * types of data sources).  This is a reference to the actual data
     * source object to which the virtual data is being mapped.  It is
     * usually a JBuilder, PowerJ, or VisualCafe object.
     * @param dataSource The reference to the data source.
     */
    public void setDataSource(Object dataSource) {
        // Always marks a change, even for the same object. The field is transient, so the
        // reference is not persisted.
        this.dataSource = dataSource;
        setChanged();
    }

    /**
     * Returns a reference to the data source object (used only by certain
     * types of data sources).  This is a reference to the actual data
     * source object to which the virtual data is being mapped.  It is
     * usually a JBuilder, PowerJ, or VisualCafe object.
     * @return The reference to the data source.
     */
    public Object getDataSource() {
        return dataSource;
    }

    /**
     * Returns the policy the JCDataSource object is supposed to follow in terms of
     * committing updates. This only applies for table modes.
     * Possible policy values are:   <br><br>
     * <ul>
     * <li>NEVER: The data source will never call commit.
     * <li>COMMIT_ON_WRITE: The data source will only call commit after writing.
     * <li>COMMIT_ON_SCROLL: The data source will only call commit after a scroll event.
     * </ul>
     * @return   A policy value that indicates the commiting policy.
     */
    public int getCommitPolicy() {
        return commitPolicy;
    }

    /**
     * Sets the committing policy. The commit policy indicates when a commit should be executed
     * on the database. This is important in environments where data is being edited by
     * multiple users. Please refer to the getCommitPolicy() documentation for information
     * on possible policies.
     * @param policy          Specifies the policy JCDataSource should observe.
     */
    public void setCommitPolicy(int policy) {
    	if (commitPolicy == policy)
    		return;
    	// The check runs only for a value that differs from the current policy. It runs before
    	// assignment, so if it throws, the old policy stays.
    	JCDataConverter.checkCommitPolicy(policy);
        commitPolicy = policy;
        setChanged();
    }

    /**
     * Returns the autoCommit flag.
     * @return True if update data is committed automatically
     *         after a row has been written.
     */
    public boolean getAutoCommit() {
        return autoCommit;
    }

    public void setAutoCommit(boolean autoCommit) {
    	if (this.autoCommit == autoCommit)
    		return;
        this.autoCommit = autoCommit;
        setChanged();
    }

    /**
     * Returns whether deleted rows should be displayed
     * @return show deleted rows.
     */
    public boolean getShowDeletedRows() {
        return showDeletedRows;
    }

    /**
     * Indicates whether deleted records should be displayed.
     * @param bool   True if deleted records should be displayed.
     */
    public void setShowDeletedRows(boolean bool) {
    	if (this.showDeletedRows == bool)
    		return;
        showDeletedRows = bool;
        setChanged();
    }

    /**
     * This property is used as follows: datamodel caches data until collapsed.
     * Whether a datamodel should be keep for its children nodes,
     * i.e. once the parent node is collapsed the datamodel is removed.
     * (Hint: The datamodel keeps loaded fragments for faster access)
     * The default value is false.
     * @return Returns the cacheChildren.
     */
    public boolean getCacheChildren() {
        return cacheChildren;
    }
    /**
     * This property is used as follows: datamodel caches data until collapsed.
     * Keep the data when the parent node is collapsed? Or dispose the data?
     */
    public void setCacheChildren(boolean cacheChildren) {
    	if (this.cacheChildren == cacheChildren)
    		return;
        this.cacheChildren = cacheChildren;
        setChanged();
    }

    /**
     * True only for the three builder-defined types; JDBC, ARRAY and UNBOUND return false.
     */
    public static boolean isIDEDataSourceType(int type) {
        return (type == JBUILDER || type == VCAFE || type == POWERJ);
    }

    /**
     * The user must set the table access rights using this method.
     * @param tableName Name of the JDBC table.
     * @param access A Boolean array gives you insert/update/delete right for the table.
     */
    public void setTableAccess(String tableName, Boolean[] access) {
        // The array must have exactly three entries, read through the *_ALLOWED_INDEX constants. A
        // null array throws NullPointerException, as does a null entry when an existing entry is
        // compared.
        if (access.length != 3)
            throw new IllegalArgumentException();
        if (tableAccess == null)
            tableAccess = new Hashtable<String, Boolean[]>();

        boolean changed = false;
        // An existing entry is replaced only if any of the three flags differs. The caller's array
        // is stored, not copied, so editing it later bypasses setChanged.
        if (tableAccess.containsKey(tableName)) {
            Boolean[] prevBools = tableAccess.get(tableName);
            if (prevBools[INSERT_ALLOWED_INDEX].booleanValue() != access[INSERT_ALLOWED_INDEX].booleanValue() ||
                prevBools[UPDATE_ALLOWED_INDEX].booleanValue() != access[UPDATE_ALLOWED_INDEX].booleanValue() ||
                prevBools[DELETE_ALLOWED_INDEX].booleanValue() != access[DELETE_ALLOWED_INDEX].booleanValue()) {
                changed = true;
                tableAccess.put(tableName, access);
            }
        } else {
            changed = true;
            tableAccess.put(tableName, access);
        }
        if (changed)
            setChanged();
    }

    /**
     * Created lazily. The live table is returned, so changes made through it do not call
     * setChanged.
     */
    public Hashtable<String, Boolean[]> getTableAccess() {
        if (tableAccess == null)
        	tableAccess = new Hashtable<String, Boolean[]>();
        return tableAccess;
    }

    public void removeTableAccess(String tableName) {
        if (tableAccess == null || !tableAccess.containsKey(tableName))
            return;
        tableAccess.remove(tableName);
        setChanged();
    }

   /**
    * No null or duplicate check; the same column can be added twice.
    */
   public void addVirtualColumn(BaseVirtualColumn bvc) {
        virtualColumns.addElement(bvc);
        setChanged();
    }

    public void removeVirtualColumn(BaseVirtualColumn bvc) {
        virtualColumns.removeElement(bvc);
        setChanged();
    }

    public void removeAllVirtualColumns() {
        virtualColumns.removeAllElements();
        setChanged();
    }

    public Vector<BaseVirtualColumn> getVirtualColumns() {
        return virtualColumns;
    }

    /**
     * Returns the first column whose name equals the argument. A null name matches nothing and
     * returns null.
     */
    public BaseVirtualColumn getVirtualColumn(String name) {
        for (Enumeration<BaseVirtualColumn> enum_ = virtualColumns.elements(); enum_.hasMoreElements(); ) {
            BaseVirtualColumn c = enum_.nextElement();
            if (c.getColumnName().equals(name))
                return c;
        }
        return null;
    }

    //-----For JCCV----//
    public void setProviderName(String name) {
        providerName = name;
        setChanged();
    }

    public String getProviderName() {
        return providerName;
    }

    public Vector<ColumnModel> getUnboundColumns() {
        return unboundColumns;
    }

    /**
     * Unbound column changes do not call setChanged.
     */
    public void addUnboundColumn(ColumnModel column) {
        unboundColumns.addElement(column);
    }

    public void removeUnboundColumn(ColumnModel column) {
        unboundColumns.removeElement(column);
    }

    //-----End of JCCV----//

    /**
     * Sets a boolean variable that controls whether or not
     * to prompt the user for a username and password when
     * connecting to the database.
     * @param promptUser If true, the user will always be prompted
     * for a username and password. If false, the user will be
     * prompted only if the connection fails without one.
     */
    public void setPromptUserForLogin(boolean promptUser) {
    	if (promptUserForLogin == promptUser)
    		return;
        promptUserForLogin = promptUser;
        setChanged();
    }

    /**
     * Gets a boolean variable that controls whether or not
     * to prompt the user for a username and password when
     * connecting to the database.
     * @return If true, the user will always be prompted
     * for a username and password. If false, the user will be
     * prompted only if the connection fails without one.
     */
    public boolean getPromptUserForLogin() {
     return promptUserForLogin;
    }

    /**
     * Sets the JDBC information for this model. This includes
     * bean-exposed properties such as driver name, URL, etc but
     * does not include a ResultSet, which has to be handled programmatically.
     * This method is mostly useful for doing a single call to reset one or more
     * of the JDBC variables at once, rather than having to set each of the
     * properties individually.
     *
     * @param driver The driver name.
     * @param url The JDBC connection URL string.
     * @param user The connection username.
     * @param password The connection password.
     * @param dbName The name of the database. This may be null or empty.
     */
    public void setJDBCInfo(String driver, String url, String user,
        String password, String dbName) throws Exception {

        // The type check runs before the comparison, so a non-JDBC node throws even when nothing
        // would change.
        if (type != JDBC)
            throw new Exception(LocaleBundle.string("Cannot set JDBC connection information for non-JDBC type data source."));

        // When all five values are unchanged, the cached connection is kept and nothing is marked
        // changed.
        if (isSameString(this.driver, driver) &&
            isSameString(this.url, url) &&
            isSameString(this.user, user) &&
            isSameString(this.password, password) &&
            isSameString(this.database, dbName))
            	return;

        // Any difference replaces all five values and drops the cached connection, so the next
        // getConnection reconnects with the new settings.
        this.driver = driver;
        this.url = url;
        this.user = user;
        this.password = password;
        this.database = dbName;

        //should clear the connection
        connection = null;
        setChanged();
    }

    /**
     * Sets JDBC driver name for this model. For example,
     * <PRE>
     *   driver=com.weblogic.jdbc.sqlserver.SQLServerDriver
     * </PRE>
     *
     * If the driver is changed the connection will be cleared.
     * */
    public void setDriver(String driver) throws Exception {
    	// The other current values are passed through unchanged, so only the driver can differ.
    	// The JDBC-only check and the connection reset come from setJDBCInfo.
    	setJDBCInfo(driver, url, user, password, database);
    }

    public String getDriver() {
        return driver;
    }
    /**
     * Set JDBC URL string for this model.
     *
     * If the url is changed the connection will be cleared.
     */
    public void setURL(String url) throws Exception {
    	setJDBCInfo(driver, url, user, password, database);
    }

    public String getURL() {
	    return url;
    }
    /**
     * Set connection name. It can be null or ""
     *
     * If the user is changed the connection will be cleared.
     */
    public void setUser(String user) throws Exception {
    	setJDBCInfo(driver, url, user, password, database);
    }

    public String getUser() {
	    return user;
    }
    /**
     * Password, it can be null or ""
     *
     * If the password is changed the connection will be cleared.
     */
    public void setPassword(String pw) throws Exception {
    	setJDBCInfo(driver, url, user, pw, database);
    }

    public String getPassword() {
	    return password;
    }

    /**
     * Database name, it can be null or ""
     *
     * If the database is changed the connection will be cleared.
     */
    public void setDatabase(String db) throws Exception {
    	setJDBCInfo(driver, url, user, password, db);
    }

    public String getDatabase() {
		return database;
    }

    /**
     * Sets the SQL query statement for this model. For example,
     * SELECT * FROM FILTERLIST
     *
     * If the sqlStatement is changed the connection will be cleared.
     */
    public void setStatement(String stmt) throws Exception {
        if (type != JDBC)
            throw new Exception(LocaleBundle.string("Cannot set JDBC connection information for non-JDBC type data source."));
    	// The statement is stored in its normalized form and compared in that form. A new value
    	// that differs only in control characters or edge spaces counts as unchanged.
    	String updatedSql = stripWhitespace(stmt);
        if (isSameString(sqlStatement, updatedSql))
            return;
        sqlStatement = updatedSql;

	    //should clear the connection
	    connection = null;
        setChanged();
    }

    /**
     * Turns every control character below a space into a space, then trims both ends. Interior
     * runs are not collapsed. "SELECT *\n\tFROM T\n" becomes "SELECT *  FROM T", with two spaces.
     * Null returns null.
     */
    static String stripWhitespace(String s)
    {
        if (s == null)
            return s;
        char[] c = s.toCharArray();
        for(int i = 0; i < c.length; i++)
        {
            if (c[i] < ' ')
                c[i] = ' ';
        }
        s = new String(c);
        if(s != null)
            s = s.trim();
        return s;
    }

    public String getStatement() {
	    return sqlStatement;
    }

    public boolean isExpertMode()
    {
        return expertMode;
    }

    /**
     * Indicates whether a Mode panel should be invoked at design time
     * when establishing connection.
     * @param bool    Expert If true, displays the expert mode panel when at
     *                design time when connecting to the data source.
     */
    public void setExpertMode(boolean bool)
    {
    	if (expertMode == bool)
    		return;
        expertMode = bool;
        setChanged();
    }

    /**
     * Sets the name of the table.
     */
    public void setDriverTable(String table)  throws Exception {
        if (type != JDBC)
            throw new Exception(LocaleBundle.string("Cannot set JDBC connection information for non-JDBC type data source."));
    	if (isSameString(this.driverTable, table))
    		return;
        this.driverTable = table;
        setChanged();
    }
    /**
     * Retrieves the name of the table.
     */
    public String getDriverTable() {
        return driverTable;
    }

    /**
     * Sets names of the primary key columns.
     */
    public void setDriverTablePrimaryKeys(Vector<String> primaryKeys)  throws Exception {
        if (type != JDBC)
            throw new Exception(LocaleBundle.string("Cannot set JDBC connection information for non-JDBC type data source."));
    	// No equality check and no copy: the vector is stored by reference, and null is accepted.
    	this.driverTablePrimaryKeys = primaryKeys;
        setChanged();
    }

    /**
     * Retrieves names of the primary key columns.
     */
    public Vector<String> getDriverTablePrimaryKeys() {
        return driverTablePrimaryKeys;
    }

    /**
     * boolean whether to use the parent node's connection
     * @return true if the parent node's connection is used
     */
    public boolean getUseParentConnection() {
        return useParentConnection;
    }

    /**
     * Indicates if the runtime connection should be shared with that of the parent node, if possible. Notice that
     * only for JDBC type nodes this is possible and useful.
     */
    public void setUseParentConnection(boolean pConn) {
    	if (useParentConnection == pConn)
    		return;
        // Switching source drops the cached connection, so the next getConnection takes the
        // parent's connection or opens a new one.
        useParentConnection = pConn;

        this.connection = null;
        setChanged();
    }

    /** Returns the connection, taking the parent node's connection if
     * useParentConnection is set, or else creating one out of the JDBC information
     * (driver, URL, user, password, DB).
     * @throws DataModelException
     */
    public DataTableConnection getConnection() throws DataModelException {
    	// A cached connection is returned as is, whatever the mode. It is dropped by setJDBCInfo
    	// (on a real change), setStatement, setUseParentConnection and resetConnection.
    	if (this.connection != null)
        return connection;
    	if (getUseParentConnection()) {
    		// The parent must be set whenever useParentConnection is true, or this throws
    		// NullPointerException. The parent's connection is cached here too, so resetting the
    		// parent leaves this node holding the old one.
    		this.connection = getParentNodeProperties().getConnection();
    		return this.connection;
    	}

        // At design time a null or blank URL leaves the connection null, and null is returned. At
        // run time a connection is always created and connected, even with a null URL. The driver
        // is loaded only when it is non-blank, and it is trimmed first.
        if (JCEnvironment.isDesignTime()) {
        	// At design time the connection is obtained through MetaDataCreator.
        	if(this.getURL() != null && !this.getURL().trim().isEmpty())
        		this.connection = com.klg.jclass.datasource.jdbc.MetaDataCreator.getJdbcConnection(null, this);
        } else {
        	this.connection = new DataTableConnection();
        	if (getDriver() != null && !getDriver().trim().isEmpty()) {
        		connection.loadDriver(getDriver().trim());
        	}
        	connection.connect(getURL(), getUser(), getPassword(), getDatabase());
        }
        return this.connection;
    }

    /**
     * Clears the connection; at design time also resets the connection
     * held by MetaDataCreator.
     */
    public void resetConnection() {
        // Clears only this node's cached connection; a child that shares it through
        // useParentConnection keeps its own reference.
        this.connection = null;
        if (JCEnvironment.isDesignTime()) {
        	if(this.getURL() != null && !this.getURL().trim().isEmpty())
        		com.klg.jclass.datasource.jdbc.MetaDataCreator.resetJdbcConnection(this);
        }
    }

    public NodeProperties getParentNodeProperties() {
        return (this.parentComp);
    }

    public void setParentNodeProperties(NodeProperties parentComp) {
        this.parentComp = parentComp;
        setChanged();
    }

    /* -------------------------------------------------------------------
    This adds a join column pair to the lists that are internally stored in NodeProperties.
    If using from the JDBC interface, a join of two nodes is represented by a SQL in the format
    <parent column>=<child column>, for example, the  SQL JCCUSTOMER.CUSTOMERID =
	JCORDERS.CUSTOMER_ID represents the join of two tables - JCCUSTOMER and JCORDERS (as a parent)
	on their respective columns CUSTOMERID and CUSTOMER_ID.
	---------------------------------------------------------------------*/
    public synchronized void addJoin(String parentJoinColumn, String joinColumn) {
        // Duplicate pairs are allowed; each call appends one more pair.
        parentJoinColumns.addElement(parentJoinColumn);
        joinColumns.addElement(joinColumn);
        setChanged();
    }

    /**
     * setChanged fires even when no matching pair was found.
     */
    public synchronized void removeJoin(String parentJoinColumn, String joinColumn) {
        for(int i = 0; i < joinColumns.size(); i++) {
        	String par = parentJoinColumns.elementAt(i);
        	String child = joinColumns.elementAt(i);
        	if(par.equals(parentJoinColumn) && child.equals(joinColumn)) {
        		parentJoinColumns.removeElementAt(i);
        		joinColumns.removeElementAt(i);
        	    break;
        	}
        }
        setChanged();
    }

    public synchronized void removeAllJoins() {
    	parentJoinColumns.removeAllElements();
    	joinColumns.removeAllElements();
        setChanged();
    }

    /**
     * Returns a fresh array on each call, with [i][0] as the parent column and [i][1] as the child
     * column. Editing it does not change the stored joins. Returns null only while joinColumns is
     * null.
     */
    public synchronized String[][] getJoins() {
    	if(joinColumns != null) {
    		String [][] result = new String[joinColumns.size()][2];
    		for(int i = 0; i < joinColumns.size(); i++) {
    			result[i] = new String[] { parentJoinColumns.elementAt(i),
    					                   joinColumns.elementAt(i) };
    		}
    		return result;
    	} else {
    		return null;
    	}
    }

    public static String getVersion() {
        return JCVersion.getVersionNumber();
    }

    public synchronized static String getSerializedVersion() {
        return serializedVersion;
    }

	/**
	 * Compares the collections element by element in order, then the scalar fields. metaID,
	 * vcFullName, vcClassName, showDeletedRows, cacheChildren, expertMode, providerName,
	 * unboundColumns, dataSource and connection are not part of equality.
	 */
	public boolean equals(Object thatObject) {
		if( !(thatObject instanceof NodeProperties ))
			return false;
		boolean areEqual = true;
		NodeProperties that = (NodeProperties) thatObject;
        // Hashtable.elements() enumerates values only, so table names are not compared. The
        // Boolean[] values use Object.equals, which on arrays is identity.
        if(tableAccess != null && that.tableAccess != null)
        	areEqual = elementsEqual(tableAccess.elements(), that.tableAccess.elements());
        else
        	areEqual = (tableAccess == null && that.tableAccess == null) ;
		if (!areEqual)
			return areEqual;
        if(virtualColumns != null && that.virtualColumns != null)
        	areEqual = baseVirtualColumnsEqual(virtualColumns.elements(), that.virtualColumns.elements());
        else
        	areEqual = (virtualColumns == null && that.virtualColumns == null) ;
		if (!areEqual)
			return areEqual;
        if(joinColumns != null && that.joinColumns != null)
        	areEqual = elementsEqual(joinColumns.elements(), that.joinColumns.elements());
        else
        	areEqual = (joinColumns == null && that.joinColumns == null) ;
		if (!areEqual)
			return areEqual;
        if(parentJoinColumns != null && that.parentJoinColumns != null)
        	areEqual = elementsEqual(parentJoinColumns.elements(), that.parentJoinColumns.elements());
        else
        	areEqual = (parentJoinColumns == null && that.parentJoinColumns == null) ;
		if (!areEqual)
			return areEqual;
        if(driverTablePrimaryKeys != null && that.driverTablePrimaryKeys != null)
        	areEqual = elementsEqual(driverTablePrimaryKeys.elements(), that.driverTablePrimaryKeys.elements());
        else
        	areEqual = (driverTablePrimaryKeys == null && that.driverTablePrimaryKeys == null) ;
		if (!areEqual)
			return areEqual;
        areEqual = isSameString(this.dataSourceName, that.dataSourceName) &&
		    isSameString(this.resourceName, that.resourceName) &&
		    isSameString(this.serializationFile, that.serializationFile) &&
		    isSameString(this.description, that.description) &&
		    isSameString(this.modelName , that.modelName) &&
		    this.type == that.type &&
		    this.commitPolicy == that.commitPolicy &&
		    this.autoCommit == that.autoCommit &&
		    this.useParentConnection == that.useParentConnection &&
		    ( (this.parentComp == null && that.parentComp == null) ||
		    		(this.parentComp != null && that.parentComp != null && this.parentComp.equals(that.parentComp ) ))&&
		    isSameString(this.driver, that.driver) &&
		    isSameString(this.url, that.url) &&
		    isSameString(this.user, that.user) &&
		    isSameString(this.password, that.password) &&
		    isSameString(this.database, that.database) &&
		    isSameString(this.sqlStatement, that.sqlStatement) &&
		    isSameString(this.driverTable, that.driverTable) &&
		    this.promptUserForLogin == that.promptUserForLogin;
		return areEqual;
	}

    public String toString() {
        return super.toString();
    }

    /**
     * Pairwise comparison in enumeration order; the sequences are equal only if they also have the
     * same length.
     */
    private boolean elementsEqual(Enumeration e1, Enumeration e2) {
		boolean areEqual = true;
	    while ( e1.hasMoreElements() && e2.hasMoreElements() ) {
	        if (!(e1.nextElement().equals(e2.nextElement()))) {
	          areEqual = false;
	          break;
	        }
	    }
	    if (areEqual) {
	        areEqual = !e1.hasMoreElements() && !e2.hasMoreElements();
	    }
	    return areEqual;
	}

    private boolean baseVirtualColumnsEqual(Enumeration virtualColumnsEnum1, Enumeration virtualColumnsEnum2) {
        boolean areEqual = true;
        while (virtualColumnsEnum1.hasMoreElements() && virtualColumnsEnum2.hasMoreElements()) {
        	if (!isSameBaseVirtualColumn( (BaseVirtualColumn)virtualColumnsEnum1.nextElement(), (BaseVirtualColumn)virtualColumnsEnum2.nextElement())) {
        		areEqual = false;
        		break;
        	}
        }
        if(areEqual) {
        	areEqual = !virtualColumnsEnum1.hasMoreElements() && !virtualColumnsEnum2.hasMoreElements();
        }
        return areEqual;
    }

    /**
     * Marks these properties as changed.
	 */
	public void setChanged() {
		super.setChanged();
	}

    /**
     * Column arrays must match in length and per element, with nulls allowed at either level. Then
     * the column name, operation and column type must match.
     */
    private boolean isSameBaseVirtualColumn(BaseVirtualColumn bvc1, BaseVirtualColumn bvc2) {
    	boolean same = true;
        if(bvc1.getColumns() != null && bvc2.getColumns() != null) {
        	same = bvc1.getColumns().length == bvc2.getColumns().length;
        	if(same) {
        		for(int i = 0; i < bvc1.getColumns().length; i++) {
        			if (!isSameString(bvc1.getColumns()[i], bvc2.getColumns()[i])) { same = false;break; }
        		}
        	}
        } else {
        	same = (bvc1.getColumns() == null && bvc2.getColumns() == null) ;
        }
        if(!same) return same;
        return bvc1.getColumnName().equals(bvc2.getColumnName()) && bvc1.getOperation() == bvc2.getOperation() &&
               bvc1.getColumnType() == bvc2.getColumnType();
    }

    /**
     * The version string is written ahead of the default field data. readObject reads them back in
     * the same order, so the two methods must change together or older streams stop reading.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.writeObject(getVersion());
        try {
            oos.defaultWriteObject();
        } catch(Exception e) {
            if (e instanceof IOException) throw (IOException)e;
            throw new IOException(e.toString());
        }
    }

    /**
     * Stores the stream's version in the static serializedVersion, so getSerializedVersion reports
     * the most recently read object of any instance. Transient fields (dataSource, connection)
     * come back null and must be set again.
     */
    private void readObject(ObjectInputStream ois) throws IOException {
        synchronized(serializedVersion) {
            try {
                serializedVersion = (String)ois.readObject();
                ois.defaultReadObject();
            } catch(Exception e) {
                if (e instanceof IOException) throw (IOException)e;
                throw new IOException(e.toString());
            }
        }
    }
}
