package com.klg.jclass.datasource;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The <code>LocaleBundle</code> class provides access to the properties file which
 * contains strings specific to a language/country combination.
 */
public class LocaleBundle {
	/**
	 * Base name handed to ResourceBundle.getBundle. Lookups try the locale-specific variants of
	 * this name first, then fall back through the default locale to the base file.
	 */
	private static final String BUNDLE_PATH = "com.klg.jclass.datasource.resources.LocaleInfo";
    /**
     * Loaded once during class initialization with the JVM default locale. If no bundle exists
     * under BUNDLE_PATH, getBundle throws MissingResourceException here, class initialization
     * fails, and every later use of LocaleBundle fails too.
     */
    private static ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_PATH, Locale.getDefault());

	/**
	 * Looks up one string for an explicit language and country without touching the shared bundle,
	 * so it never changes what string(name) returns.
	 */
	static synchronized String string(String language, String country, String name) {
		// Locale rejects a null language or country with NullPointerException, while an empty
		// country just selects the language-only variant. ResourceBundle caches loaded bundles, so
		// repeated calls do not reread the file.
		ResourceBundle rb = ResourceBundle.getBundle(BUNDLE_PATH, new Locale(language, country));
		// A name absent from every bundle in the fallback chain throws MissingResourceException;
		// null is never returned for a missing key.
		return rb.getString(name);
    }
	
    /**
     * Returns the localized string corresponding to the specified name.
     * The value returned is specified by the current bundle locale.
     * @param name The name of the string in the properties file.
     */
    public synchronized static String string(String name) {
        // Reads through the shared bundle last set by setBundleLocale, or the default-locale one
        // from class initialization. An unknown name throws MissingResourceException rather than
        // returning null.
        return bundle.getString(name);
    }
	
    /**
     * Sets the locale for selecting the appropriate string.
     * @param locale The locale to be set.
     */
    synchronized static void setBundleLocale(Locale locale) {
        // Replaces the shared bundle under the class lock, so a concurrent string(name) sees
        // either the old or the new bundle. If getBundle throws, the previous bundle stays in
        // place.
        bundle = ResourceBundle.getBundle(BUNDLE_PATH, locale);
    }
	
    /**
     * When a constant is passed to string(name), as LoginDialog does, its value is the lookup key.
     * Changing a constant's text therefore needs a matching key in the properties files, or the
     * lookup throws MissingResourceException.
     */
    public static final String about = "About JClass Datasource";
	public static final String add = "Add";  
	/**
	 * Add
	 */
	public static final String add3 = "Add";  
	public static final String add_selected_columns = "Add Selected Columns";  
	public static final String add_join = "Add Join..."; 
	public static final String add_table = "Add Table...";
	/**
	 * Array
	 */
	public static final String array = "Array";  
	public static final String auto_commit = "Auto Commit";  
	public static final String auto_join = "Auto Join";
	public static final String available_data_sources = "Available Data Sources";
	/**
	 * based columns
	 */
	public static final String based_columns = "Based Columns";
	/**
	 * Browse...
	 */
	public static final String browse = "Browse...";
	/**
	 * cache children
	 */
	public static final String cache_children = "Cache Children";
	/**
	 * Cancel
	 */
	public static final String cancel = "Cancel";
	public static final String cannot_auto_join = "Cannot auto join";
	public static final String cannot_establish_connection_for_parent = "Cannot establish connection for parent";
	/**
	 * Cannot establish connection
	 */
	public static final String cannot_establish_connection = "Cannot establish connection";
	/**
	 * Cannot set JDBC connection information for nonJDBC datasource
	 */
	public static final String cannot_set_jdbc_connection = "Cannot set JDBC connection information for non-JDBC type data source."; 
	/**
	 * child
	 */
	public static final String child = "Child";
	/**
	 * Class Name
	 */
	public static final String class_name = "Class Name";
	/**
	 * clear
	 */
	public static final String clear = "Clear";
	/**
	 * Click to edit...
	 */
	public static final String click_to_edit = "Click to edit...";
	/**
	 * Close
	 */
	public static final String close = "Close";
	/**
	 * column name
	 */
	public static final String column_name = "Column Name"; 
	public static final String column_name_from = "Column Name From"; 
	/**
	 * Column Type
	 */
	public static final String column_type = "Column Type";
	/**
	 * Commit Leaving Record
	 */
	public static final String commit_leaving_record = "COMMIT_LEAVING_RECORD";
	/**
	 * These three values spell the names of MetaDataModel's commit policy constants:
	 * COMMIT_LEAVING_RECORD (1), COMMIT_LEAVING_ANCESTOR (2) and COMMIT_MANUALLY (3).
	 */
	public static final String commit_leaving_ancestor = "COMMIT_LEAVING_ANCESTOR";
	/**
	 * Commit Manually
	 */
	public static final String commit_manually = "COMMIT_MANUALLY";
	/**
	 * Commit Policy
	 */
	public static final String commit_policy = "Commit Policy";  
	/**
	 * Connect
	 */
	public static final String connect = "Connect";
	public static final String connecting = "Connecting...";
	/**
	 * Connection
	 */
	public static final String connection = "Connection";
	/**
	 * Connect Failed
	 */
	public static final String connect_failed = "Connect Failed";
	/**
	 * Connect Succeeded
	 */
	public static final String connect_succeeded = "Connect Succeeded";
	/**
	 * Customizer
	 */
	public static final String customizer = "Customizer";
	/**
	 * Data
	 */
	public static final String data = "Data";  
	/**
	 * Database
	 */
	public static final String database = "Database";
	public static final String data_access = "Data Access";  
	/**
	 * Data Binding Editor
	 */
	public static final String data_binding_editor = "Data Binding Editor";  
	public static final String JCData = "JCData";
	/**
	 * data model
	 */
	public static final String data_model = "Data Model";
	/**
	 * data source
	 */
	public static final String data_source = "Data Source";
	/**
	 * data source type
	 */
	public static final String data_source_type = "Data Source Type";
	/**
	 * Data Source Name
	 */
	public static final String data_source_name = "Data Source Name";
	/**
	 * delete
	 */
	public static final String delete = "Delete";
	/**
	 * delete allowed
	 */
	public static final String delete_allowed = "Delete Allowed"; 
	/**
	 * delete not allowed
	 */
	public static final String delete_not_allowed = "Delete Not Allowed"; 
	/**
	 * Description
	 */
	public static final String description = "Description";
	/**
	 * Description...
	 */
	public static final String description3 = "Description...";
	/**
	 * Design-time Maximum Number of Rows  
	 */
	public static final String design_time_max_rows = "Design-time Maximum Number of Rows";
	/**
	 * Driver
	 */
	public static final String driver = "Driver";
	/**
	 * Driver Table
	 */
	public static final String driver_table = "Driver Table";
	public static final String enter_parameter_columns = "Enter Parameter Columns";
	/**
	 * error
	 */
	public static final String error = "Error";
	/**
	 * expert mode
	 */
	public static final String expert_mode = "Expert Mode";
	public static final String enter_resource_name_and_save = "Please enter a resource name and save the bean component to a file.";
	public static final  String failed_to_deserialize = "Failed to deserialize";
	/**
	 * The trailing space lets a file name be appended directly after the message.
	 */
	public static final  String failed_to_deserialize_incorrect_format =
			"Failed to deserialize due to incorrect file format ";
	public static final  String failed_to_load_file_not_found = "Failed to load because file not found";
	public static final String failed_to_get_a_list_of_tables =
			"Failed to get a list of tables";
	public static final  String failed_to_save_file_not_found = "Failed to save because file not found";
	public static final  String failed_to_serialize = "Failed to serialize";
	/**
	 * Starts with a space and is meant to follow a file name: "data.ser" + file_exists gives
	 * "data.ser already exists." with the question on a second line because of the \n.
	 */
	public static final  String file_exists = " already exists.\nDo you want to replace it?";
	/**
	 * file readonly
	 */
	public static final  String file_readonly = "File Read-only";
	public static final  String foreign = "Foreign";
	public static final  String format = "Format";
	/**
	 * General
	 */
	public static final String general = "General";
	/**
	 * IP Address or Host Name
	 */
	public static final String host_or_ip = "Host or IP Address";
	public static final String ide = "IDE";
	/**
	 * Integrated Development Environment
	 */
	public static final String integrated_development_environment =
			"Integrated Development Environment";
	/**
	 * insert allowed
	 */
	public static final String insert_allowed = "Insert Allowed"; 
	/**
	 * insert not allowed
	 */
	public static final String insert_not_allowed = "Insert Not Allowed"; 
	/**
	 * jbuilder
	 */
	public static final  String jbuilder = "jbuilder";
	/**
	 * jclass.beans old version number
	 */
	public static final  String jclass_beans_old_ver = "jclass.beans old ver";
	/**
	 * jclass.beans out of date
	 */
	public static final  String jclass_beans_out_of_date = "jclass.beans out of date";
	/**
	 * jclass.base old version number
	 */
	public static final  String jclass_base_old_ver = "jclass.base old ver";
	/**
	 * jclass.base out of date
	 */
	public static final  String jclass_base_out_of_date = "jclass.base out of date";
	public static final  String jclass_util_old_ver = "com.klg.jclass.util old ver";
	/**
	 * com.klg.jclass.util out of date
	 */
	public static final  String jclass_util_out_of_date = "com.klg.jclass.util out of date";
	/**
	 * JDBC
	 */
	public static final String jdbc = "JDBC";
	public static final String jdbc_does_not_support_get_table_name = "JDBC driver does not support getTableName().";
	public static final String join = "Join";  
	/**
	 * join to parent
	 */
	public static final String join_to_parent = "Join To Parent";  
	/**
	 * Launch Customizer...
	 */
	public static final String launch_customizer = "Launch Customizer...";
	/**
	 * Load
	 */
	public static final String load = "Load";  
	public static final String load3 = "Load3";
	public static final  String loading = "Loading...";
	public static final  String loading_property_editor_or_customizer = "Loading Property Editor/Customizer...";
	/**
	 * login
	 */
	public static final  String login = "Login";
	/**
	 * login name
	 */
	public static final  String login_name = "Login Name";
	/**
	 * model name
	 */
	public static final  String model_name = "Model Name";
	/**
	 * Modify
	 */
	public static final String modify = "Modify";
	/**
	 * name
	 */
	public static final  String name = "Name";
	public static final  String no_foreign_keys = "No foreign keys";
	public static final String node = "Node";  
	/**
	 * NullOriginator
	 */
	public static final  String null_originator = "NullOriginator";
	public static final  String no_table_exists = "No table exists";
	/**
	 * OK
	 */
	public static final String ok = "OK";
	/**
	 * open3
	 */
	public static final  String open3 = "Open3";
	/**
	 * operation
	 */
	public static final  String operation = "Operation";
	public static final String parent = "Parent";  
	public static final String parent_column_name = "Parent Column Name";
	/**
	 * Parent does not exist
	 */
	public static final String parent_does_not_exist = "Parent does not exist";  
	/**
	 * Parent driver table is missing
	 */
	public static final String parent_driver_table_is_missing = "Parent driver table is missing";
	public static final String parent_query = "<PARENT QUERY>";
	/**
	 * password
	 */
	public static final String password = "Password";
	/**
	 * please wait...
	 */
	public static final String please_wait = "Please wait...";
	public static final String primary = "Primary";  
	/**
	 * primary key
	 */
	public static final String primary_key = "Primary Key";
	public static final String primary_key_of_driver_table_must_be_entered = "Primary key of driver table must be entered.";
	public static final String prompt_user_for_login = "Prompt User For Login";
	public static final String powerj = "powerj";
	public static final String query_navigator_name = "Query Navigator Name";
	/**
	 * ready
	 */
	public static final String ready = "Ready";
	/**
	 * MessageFormat pattern. Formatting with 3 and 120 gives "3 of 120", and the integer style
	 * uses the locale's grouping, so 1234 shows as "1,234" in an English locale. A translation
	 * containing a single quote must double it, since MessageFormat treats ' as a quoting
	 * character.
	 */
	public static final String record_of_total =
			"{0,number,integer} of {1,number,integer}";
	/**
	 * reset
	 */
	public static final String reset =
			"Reset";
	/**
	 * Resource Name
	 */
	public static final String resource_name = "Resource Name";
	/**
	 * refresh
	 */
	public static final String refresh =
			"Refresh";
	/**
	 * rename
	 */
	public static final String rename =
			"Rename";
	/**
	 * restore
	 */
	public static final String restore =
			"Restore";
	/**
	 * root
	 */
	public static final String root = "Root";
	/**
	 * save
	 */
	public static final String save = "Save";
	/**
	 * Save As...
	 */
	public static final String save_as = "Save As...";
	/**
	 * saving
	 */
	public static final String saving = "Saving...";
	/**
	 * Select a Data Source...
	 */
	public static final String select_a_data_source = "Select a Data Source...";
	/**
	 * Serialization
	 */
	public static final String serialization = "Serialization";
	public static final String serialization_files = "Serialization Files";
	/**
	 * .ser
	 */
	public static final String serialization_extension = ".ser";
	public static final String server = "Server";
	/**
	 * server name
	 */
	public static final String server_name = "Server Name";
	/**
	 * Set
	 */
	public static final String set = "Set";  
	/**
	 * Set/Modify
	 */
	public static final String set_or_modify = "Set/Modify"; 
	/**
	 * Show Deleted Rows
	 */
	public static final String show_deleted_rows = "Show Deleted Rows";  
	/**
	 * Show Tips At Start
	 */
	public static final String show_tips_at_start = "Show Tips At Start";
	/**
	 * SQL Statement
	 */
	public static final String sql_statement = "SQL Statement";
	/**
	 * Table
	 */
	public static final String table = "Table";
		/**
	 * Table Access
	 */
	public static final String table_access = "Table Access";
	public static final String table_and_column_relations_must_be_set_manually = "Table and column relations must be set manually.  see com.klg.jclass.datasource.jdbc.MetaData";  
	/**
	 * Table Chooser
	 */
	public static final String table_chooser = "Table Chooser";  
	/**
	 * TCP/IP Port
	 */
	public static final String tcpip_port = "TCP/IP Port";
	/**
	 * Unlike most constants, these two values are lookup names rather than display text, so any
	 * change to their spelling changes the key.
	 */
	public static final String tips_on_tree_customizer =
			"tips_on_tree_customzier";
	public static final String tips_on_data_bean_customizer =
			"tips_on_data_bean_customzier";
	/**
	 *  tips on data bean customizer title
	 */
	public static final String title_tips_on_data_bean_customizer = "Tips on NodeProperties Property Editor/Customizer";
	/**
	 * tips on tree customizer title
	 */
	public static final String title_tips_on_tree_customizer =
			"Tips on TreeProperties Property Editor/Customizer";
	/**
	 * tree data model
	 */
	public static final String tree_data_model = "Tree Data Model";
	public static final String JCTreeData = "JCTreeData";
	 /**
	  * The type_ values spell the MetaDataModel TYPE_ constant names without the prefix, in the
	  * same order: BOOLEAN is TYPE_BOOLEAN (1000) through UTIL_DATE, which is TYPE_UTIL_DATE
	  * (1014).
	  */
	 public static final String type_boolean =
			 "BOOLEAN";
	/**
	 * SQL_DATE
	 */
	public static final String type_sql_date = "SQL_DATE";
	/**
	 * DOUBLE
	 */
	public static final String type_double = "DOUBLE";
	/**
	 * FLOAT
	 */
	public static final String type_float = "FLOAT";
	/**
	 * INTEGER
	 */
	public static final String type_integer = "INTEGER";
	/**
	 * STRING
	 */
	public static final String type_string = "STRING";
	/**
	 * BIG_DECIMAL
	 */
	public static final String type_big_decimal = "BIG_DECIMAL";
	/**
	 * LONG
	 */
	public static final String type_long = "LONG";
	/**
	 * SQL_TIME
	 */
	public static final String type_sql_time = "SQL_TIME";
	/**
	 * SQL_TIMESTAMP
	 */
	public static final String type_sql_timestamp = "SQL_TIMESTAMP";
	/**
	 * OBJECT
	 */
	public static final String type_object = "OBJECT";
	/**
	 * BYTE
	 */
	public static final String type_byte = "BYTE";
	/**
	 * SHORT
	 */
	public static final String type_short = "SHORT";
	/**
	 * BYTE_ARRAY
	 */
	public static final String type_byte_array = "BYTE_ARRAY";
	/**
	 * UTIL_DATE
	 */
	public static final String type_util_date = "UTIL_DATE";
	/**
	 * unbound
	 */
	public static final String unbound = "Unbound";
	/**
	 * update allowed
	 */
	public static final String update_allowed = "Update Allowed"; 
	/**
	 * update not allowed
	 */
	public static final String update_not_allowed = "Update Not Allowed"; 
	/**
	 * URL
	 */
	public static final String url = "URL";
	public static final String use_parent_connection =
				"Use Parent Connection";
	public static final String use_system_tables =
				"Use System Tables";
	/**
	 * virtual columns
	 */
	public static final String virtual_columns =
		"Virtual Columns";
  /**
   * Warning
   */
  public static final String warning = "Warning";
  /**
   * This message and the others below that end in ": " expect the offending name to be appended,
   * e.g. no_primary_key + "ORDERS" names the table.
   */
  public static final String no_primary_key = 
		  "Cannot determine primary key automatically. Use MetaData.setPrimaryKeys() to set the primary key for table: "; 
  /**
   * Metadata is not open.  Call MetaData.open() before calling: 
   */
  public static final String meta_data_not_open = 
		  "MetaData is not open.  Call MetaData.open() before calling: "; 
  public static final String parameter_count_mismatch =
		  "The number of join columns and the number of question mark place holders do not match: "; 
  /**
   * Column not found: 
   */
  public static final String column_not_found =
		  "Column not found: "; 
  /**
   * Error getting current bookmark.  
   */
  public static final String current_bookmark_error =
		  "Error getting current bookmark. Are there any rows?"; 
  /**
   * Internal error: bookmark not found in cache: 
   */
  public static final String bookmark_not_found =
		  "Internal error: bookmark not found in cache: "; 
  public static final String requery_root_only =
		  "requeryLevel() can only be called on root"; 
  public static final String cannot_modify_deleted =
		  "Deleted rows cannot be modified."; 
  public static final String null_query_or_connection =
		  "Connection or query is null"; 
  public static final String duplicate_column_found =
		  "Duplicate columns not allowed. Use aliasing. Column: "; 
  public static final String cursor_move_failed =
		  "Move failed, bookmark not found: "; 
  /**
   * Ends with ". " so an index or other detail can follow.
   */
  public static final String relative_move_failed =
		  "Relative move failed. Index out of bounds. "; 
  public static final String absolute_move_failed =
		  "Absolute move failed. Ordinal out of bounds. "; 
  public static final String requery_row_failed =
		  "Requery row failed. Query: "; 
  /**
   * cannot update because permissions disallow updates
   */
  public static final String updates_not_allowed =
		  "Cell cannot be updated: permissions disallow it or its table name cannot be determined."; 
  public static final String cannot_update_virtual_column =
		  "This is a derived column.  It cannot be modified."; 
  public static final String query_navigator_not_open =
		  "QueryNavigator.setAutoStart(true) must be called before creating this MetaData."; 
  /**
   * setShowDeletedRows cannot be false if commit policy is COMMIT_LEAVING_RECORD
   */
  public static final String policy_mismatch =
		  "setShowDeletedRows cannot be false if commit policy is COMMIT_LEAVING_RECORD"; 
  public static final String data_changed =
		  "The data has been changed in the data source by another user. Please requery then make your changes"; 
  /**
   * The root level MetaData has already been set.  This root-level convenience constructor should only be called when the root does not already exist. 
   */
  public static final String root_already_set =
		  "The root level MetaData has already been set.  This root-level convenience constructor should only be called when the root does not already exist. "; 
  /**
   * You must set the query statement before using/opening this MetaData object. 
   */
  public static final String statement_not_set =
		  "You must set the query statement before using/opening this MetaData object. "; 
  /**
   * Only COMMIT_LEAVING_RECORD is currently supported in ide environments
   */
  public static final String policy_not_supported =
		  "Only COMMIT_LEAVING_RECORD is currently supported in ide environments"; 
  /**
   * updates not allowed
   */
  public static final String ds_update_not_allowed =
		  "Cell cannot be updated: permissions disallow it or its table name cannot be determined."; 
  public static final String cannot_requery_row_for_table =
		  "Cannot requery row for table. Is case correct? Table: "; 
  public static final String malformed_sql_on_insert =
		  "Attempt to insert failed. The sql statement is malformed: "; 
  public static final String cannot_requery_row_key_unknown =
		  "Cannot requery this row. The primary key for the table is unknown. Table: "; 
}
