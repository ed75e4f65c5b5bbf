/*
 * Builds a customizer page for editing a node's JDBC connection settings: server URL, host, port,
 * driver class, login, password and database, plus parent-connection, auto-commit and login-prompt
 * flags. Pressing Enter in a text field, pressing Connect or toggling a checkbox pushes the
 * current field values into the node's NodeProperties through connectionInfoChanged and then fires
 * a JCDataEvent. Known drivers and URLs live in the "datasource" property group, read and written
 * through JClassInfo. populate loads them into the two editable combo boxes, and
 * updatePropertyFile adds the driver and URL after a successful connect and then repopulates.
 * setNodeProperties loads a node's stored values into the widgets.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.ErrorDialog;
import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.beans.JCDataEvent;
import com.klg.jclass.datasource.beans.NodeProperties;
import com.klg.jclass.datasource.jdbc.DataTableConnection;
import com.klg.jclass.util.internal.JClassInfo;
import com.klg.jclass.util.swing.JCAlignLayout;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class ConnectionPanel extends DataModelPage
    implements ActionListener, ItemListener
{
////////////////////////////////////////////////////////////////////////////////
// class ConnectionPanel
//
// This class provides a tabbed dialog page for the Customizer
// class.  This page provides a means to enter a JDBC driver,
// URL, user login, password and database.
//
////////////////////////////////////////////////////////////////////////////////

    JCheckBox useParentConnection;
    JCheckBox promptUserForLogin;
    JCheckBox autoCommit;
    JTextField hostField;
    JTextField portField;
    JTextField loginField;
    JTextField passwordField;
    JTextField dbField;
    JButton btnConnect;
    JLabel connectMsg;
    JPanel controlPanel;
    JComboBox urlList;
    JComboBox driverList;
    JPanel serverPanel,loginPanel;

    DataTableConnection dsConnection = new DataTableConnection();
    JDBCPage jdbcPage = null;

    /**
     * Separates stored URLs, since JDBC URLs contain colons and cannot share the colon separator
     * used for the driver list.
     */
    private static String defaultDelimiter = "#!#*#";
    /**
     * Key names inside the "datasource" property group; jdbc.drivers is also read as a system
     * property, the colon-separated driver list known to JDBC's DriverManager.
     */
    private static String jdbcUrls = "jdbc.urls";
    private static String jdbcUrlsDelimiter = "jdbc.urls.delimiter";
    private static String jdbcDrivers = "jdbc.drivers";
    /**
     * ODBC bridge driver classes loaded at startup and used as the default driver list.
     */
    private static String sunJdbcOdbcDriver = "sun.jdbc.odbc.JdbcOdbcDriver";
    private static String msJdbcOdbcDriver = "com.ms.jdbc.odbc.JdbcOdbcDriver";

    private static final boolean TRACE=false;

    //--------------------------------------------------------------------
    // ctors
    //--------------------------------------------------------------------

    public ConnectionPanel(JDBCPage jdbcPage) {
	super("Connection");
	this.jdbcPage = jdbcPage;

	setLayout(new BorderLayout());

        useParentConnection = new JCheckBox(LocaleBundle.string("Use Parent Connection"));
        autoCommit = new JCheckBox(LocaleBundle.string("Auto Commit"), true);

	// Stays disabled until setUseInHierarchy(true) is called.
	useParentConnection.setEnabled(false);
	useParentConnection.addItemListener(this);
	autoCommit.setEnabled(true);
	autoCommit.addItemListener(this);

        // Server panel
	JLabel serverNameLabel = new JLabel(LocaleBundle.string("Server Name"));
	JLabel hostLabel = new JLabel(LocaleBundle.string("Host or IP Address"));
	hostField = new JTextField("",30);
	JLabel portLabel = new JLabel(LocaleBundle.string("TCP/IP Port"));
	portField = new JTextField("",30);
	JLabel driverLabel = new JLabel(LocaleBundle.string("Driver"));
	urlList = new JComboBox();
	driverList = new JComboBox();
	// Editable so a driver or URL not in the list can be typed in.
	urlList.setEditable(true);
	driverList.setEditable(true);
	serverPanel = new JPanel();
	serverPanel.setBorder(new TitledBorder(LocaleBundle.string("Server")));
        JCAlignLayout serverLayout = new JCAlignLayout();
	serverPanel.setLayout(serverLayout);
	serverPanel.add(serverNameLabel);
	serverPanel.add(urlList);
        serverLayout.setResizeWidth(urlList, true);
	// actionPerformed returns at once for combo boxes, so picking a URL or driver does not by
	// itself update the node.
	urlList.addActionListener(this);
	serverPanel.add(hostLabel);
	serverPanel.add(hostField);
        serverLayout.setResizeWidth(hostField, true);
	hostField.addActionListener(this);
	serverPanel.add(portLabel);
	serverPanel.add(portField);
        serverLayout.setResizeWidth(portField, true);
	portField.addActionListener(this);
	serverPanel.add(driverLabel);
	serverPanel.add(driverList);
        serverLayout.setResizeWidth(driverList, true);
	driverList.addActionListener(this);

        try {
	    // Loading a JDBC driver class registers it with DriverManager; a missing bridge class is
	    // tolerated and simply leaves that driver unavailable.
	    Class.forName(sunJdbcOdbcDriver);
        }
        catch (Exception e){} // failed to load sun.jdbc.odbc -- ok
        try {
	    Class.forName(msJdbcOdbcDriver);
        }
        catch (Exception e){} // failed to load ms driver -- ok

        // add items from the datasource properties

        JClassInfo.getProperty("datasource",jdbcDrivers);
	// Needs urlList and driverList to exist already, since it adds entries to them.
	populate();

        // Login panel
	JLabel loginLabel = new JLabel(LocaleBundle.string("Login Name"));
	loginField = new JTextField("",30);
	JLabel passwordLabel = new JLabel(LocaleBundle.string("Password"));
	// getPassword reads this field through getText like the other fields.
	passwordField = new JPasswordField("",30);
	JLabel databaseLabel = new JLabel(LocaleBundle.string("Database"));
	dbField = new JTextField("",30);

	JLabel blankLabel = new JLabel("");
	promptUserForLogin = new JCheckBox(LocaleBundle.string("Prompt User For Login"));

	loginPanel = new JPanel();
	loginPanel.setBorder(new
	    TitledBorder(LocaleBundle.string("Login")));
        JCAlignLayout loginLayout = new JCAlignLayout();
	loginPanel.setLayout(loginLayout);

	loginPanel.add(loginLabel);
	loginPanel.add(loginField);
        loginLayout.setResizeWidth(loginField, true);
	loginField.addActionListener(this);
	loginPanel.add(passwordLabel);
	loginPanel.add(passwordField);
        loginLayout.setResizeWidth(passwordField, true);
	passwordField.addActionListener(this);
	loginPanel.add(databaseLabel);
	loginPanel.add(dbField);
        loginLayout.setResizeWidth(dbField, true);
	dbField.addActionListener(this);
	// The empty label takes the label position, matching the label-then-field order of the rows
	// above, so the checkbox sits with the fields.
	loginPanel.add(blankLabel);
	promptUserForLogin.addItemListener(this);
	loginPanel.add(promptUserForLogin);

        controlPanel = new JPanel();
        JPanel buttonPanel = new JPanel();
        btnConnect = new JButton(LocaleBundle.string("Connect"));
	connectMsg = new JLabel();
	// A single space rather than empty text gives the label a line height, so the message row
	// keeps its room before any message appears.
	connectMsg.setText( " " );
	controlPanel.setLayout(new BorderLayout());
	buttonPanel.add(btnConnect);
	controlPanel.add(buttonPanel,BorderLayout.CENTER);
	controlPanel.add(connectMsg,BorderLayout.SOUTH);
	btnConnect.addActionListener(this);

	JPanel centerPanel = new JPanel();
	JPanel northPanel = new JPanel();
	// Server and login panels get two equal rows.
	centerPanel.setLayout(new GridLayout(2,1));
	centerPanel.add(serverPanel);
	centerPanel.add(loginPanel);

	northPanel.setLayout(new GridBagLayout());
	GridBagConstraints constraints = new GridBagConstraints();
	constraints.fill = GridBagConstraints.NONE;
	constraints.anchor = GridBagConstraints.WEST;
	constraints.weightx = 5.0;
	constraints.gridy = 0;
	northPanel.add(useParentConnection, constraints);
	constraints.gridy++;
	northPanel.add(autoCommit, constraints);

	this.add(northPanel,BorderLayout.NORTH);
	this.add(centerPanel,BorderLayout.CENTER);
	this.add(controlPanel,BorderLayout.SOUTH);

	// Runs last so the smaller font reaches every child built above.
	CustomizerLauncher.setDefaultFont(this, new Font("Dialog", Font.PLAIN, 9));
    }

    //--------------------------------------------------------------------
    // bean methods
    //--------------------------------------------------------------------

    void setUseConnectionPage(boolean v){
	// Switches all of the node's own connection widgets together; autoCommit and
	// useParentConnection are not touched here.
	hostField.setEnabled(v);
	portField.setEnabled(v);
	urlList.setEnabled(v);
	driverList.setEnabled(v);
	loginField.setEnabled(v);
	passwordField.setEnabled(v);
	dbField.setEnabled(v);
	promptUserForLogin.setEnabled(v);
    }

    public void setUseInHierarchy(boolean v) {
	// When v is false only the checkbox is disabled, and the fields keep whatever enabled state
	// they had.
	useParentConnection.setEnabled(v);
	if (v) { setUseConnectionPage(!useParentConnection.isSelected()); }
    }

    //--------------------------------------------------------------------
    // event handling
    //--------------------------------------------------------------------
    private void connectionInfoChanged()
    {
        // Sends all five values in one call; any exception is shown in an error dialog and not
        // passed on to the caller.
        try {
            getNodeProperties().setJDBCInfo(getDriver(),
                                            getURL(),
                                            getUser(),
                                            getPassword(),
                                            getDatabase());
        }
        catch (Exception ex) {
            ErrorDialog.showError(this, ex.toString());
        }
    }


    public void actionPerformed(ActionEvent evt) {
	if (isInitializing()) {return;} // do nothing if initializing
	// Combo selections, including those made by setNodeProperties, stop here without touching the
	// node.
	if ( evt.getSource() instanceof JComboBox ) {
	    return;
	}

        connectMsg.setText("");
	// Without node properties there is nowhere to store the fields, so nothing further happens.
	if (getNodeProperties() == null) {return;} // not set up yet

	if (evt.getSource() == btnConnect) {
	    connectMsg.setText( LocaleBundle.string("Connecting...") );
	}

        //
        //  Set connection info for this node.
        //
        connectionInfoChanged();

	// connectionInfoChanged has already run, so the connection fetched below is built from the
	// values just entered.
	String msg = "";
        // Only the Connect button goes on to open a connection; Enter in a text field just stores
        // the fields.
        if (evt.getSource() instanceof JButton ) {
            if (((JButton)evt.getSource()).equals(btnConnect)) {
		Connection conn = null;
		try {

		    DataTableConnection tableConnection = 
			getNodeProperties().getConnection();
		    conn = (tableConnection == null)?null :
				tableConnection.getConnection();

		} catch(Exception e) {
		    ErrorDialog.showError(this, e.toString());
		}
		// A null connection, whether returned or left null by an exception, counts as a failure.
		msg = (conn == null) ? LocaleBundle.string("Connect Failed") : 
				       LocaleBundle.string("Connect Succeeded");
		if (conn != null) {
		    // A driver and URL that connected are recorded so they appear in the lists from now
		    // on.
		    updatePropertyFile();
		}
		else {
		    getNodeProperties().resetConnection();
		}
            }
        }

	// Fired for every handled action, whether or not a connection was attempted or succeeded.
	getNodeProperties().fireJCDataEvent(new JCDataEvent(getNodeProperties()));
	
        // msg stays empty unless Connect was pressed, so text-field events leave the message row
        // blank.
        connectMsg.setText(msg);
    }

    public void itemStateChanged(ItemEvent evt) {
	if (isInitializing()) {return;} // do nothing if initializing
	if (evt.getSource() instanceof JCheckBox) {
	    JCheckBox source = (JCheckBox)evt.getSource();
	    boolean state = source.isSelected();
	    // Each checkbox updates its own flag, then re-sends the field values and fires a
	    // JCDataEvent, the same sequence actionPerformed uses.
	    if (source.equals(useParentConnection)) {
		// Using the parent's connection disables this node's own connection fields.
		setUseConnectionPage(!state);
		getNodeProperties().setUseParentConnection(state);
		connectionInfoChanged();
		getNodeProperties().fireJCDataEvent(new JCDataEvent(getNodeProperties()));
	    }
	    else if (source.equals(promptUserForLogin)) {
		getNodeProperties().setPromptUserForLogin(state);
		connectionInfoChanged();
		getNodeProperties().fireJCDataEvent(new JCDataEvent(getNodeProperties()));
	    }
	    else if (source.equals(autoCommit)) {
		getNodeProperties().setAutoCommit(state);
		connectionInfoChanged();
		getNodeProperties().fireJCDataEvent(new JCDataEvent(getNodeProperties()));
	    }
        }
    }

    /**
     * The editable combos accept a stored URL or driver even if it is not in their lists; the
     * ActionEvents these selections raise are ignored by actionPerformed.
     */
    public void setNodeProperties(NodeProperties nodeProps) {
	connectMsg.setText("");
	urlList.setSelectedItem(nodeProps.getURL());
	driverList.setSelectedItem(nodeProps.getDriver());
	loginField.setText(nodeProps.getUser());
	passwordField.setText(nodeProps.getPassword());
	dbField.setText(nodeProps.getDatabase());
	// Fields are enabled only when the node keeps its own connection.
	setUseConnectionPage(!nodeProps.getUseParentConnection());
	useParentConnection.setSelected(nodeProps.getUseParentConnection());
	autoCommit.setSelected(nodeProps.getAutoCommit());
	promptUserForLogin.setSelected(nodeProps.getPromptUserForLogin());
    }

    //--------------------------------------------------------------------
    // connection handling
    //--------------------------------------------------------------------

    public String getURL(){ 
	String mainurl = (String)urlList.getSelectedItem();
	if( hostField.getText().length() > 0 ) {
	    mainurl = mainurl + hostField.getText() + ":" + portField.getText();
    	}
	return mainurl;
    }
    public String getUser(){ return loginField.getText(); }
    public String getDriver(){
	// Returns whatever the editable combo holds, typed or chosen, or null if nothing is selected.
	String thedriver = (String)driverList.getSelectedItem();
	return thedriver;
    }
    public String getPassword(){ return passwordField.getText(); }
    public String getDatabase(){ return dbField.getText(); }

    void populate() {

	// Reads the properties fresh on each call, so a call after updatePropertyFile sees the lists
	// it just wrote.
	String thedrivers = JClassInfo.getProperty("datasource",jdbcDrivers);
	String theurls = JClassInfo.getProperty("datasource",jdbcUrls);
	String theurlsDelim = JClassInfo.getProperty("datasource",jdbcUrlsDelimiter);

        // A missing or empty driver list becomes the two bridge drivers, and that default is saved
        // back.
        if ( thedrivers == null || thedrivers.length() == 0 ) {
            // initialize with defaults
            thedrivers = sunJdbcOdbcDriver + ":" + msJdbcOdbcDriver;
            JClassInfo.setProperty("datasource",jdbcDrivers,thedrivers);
        }

        // The system jdbc.drivers list is appended only to the local copy, after the save above,
        // so it is never written into the datasource properties.
        thedrivers += 
        	(System.getProperty(jdbcDrivers)==null) ? "" : ":"+System.getProperty(jdbcDrivers);

        // A missing delimiter is replaced by the default and saved, so later reads and
        // updatePropertyFile split URLs the same way.
        if ( theurlsDelim == null || theurlsDelim.length() == 0 ) {
            // initialize with defaults
            theurlsDelim = defaultDelimiter;
            JClassInfo.setProperty("datasource",jdbcUrlsDelimiter,theurlsDelim);
        }

        // add urls from the datasource properties
        if ( theurls != null && theurls.length() > 0 ) {
            // Each token is trimmed, blank tokens are skipped, and a URL is added only if no equal
            // string is already in the combo, so repeated calls add only new entries.
            StringTokenizer tk = new StringTokenizer(theurls,theurlsDelim);
            while (tk.hasMoreTokens()) {
                String str = tk.nextToken().trim();
                if ( str.length() > 0 ) {
		    boolean found = false;
		    for (int i=0; i < urlList.getModel().getSize(); i++) {
		        if ( ((String)urlList.getModel().getElementAt(i)).equals(str) ) {
			    found = true;
			    break;
			}
		    }
		    if (!found) {
			urlList.addItem(str);
		    }
                }
            }
        }

        // add drivers from the datasource and system properties
        if ( thedrivers != null && thedrivers.length() > 0 ) {
            // Drivers follow the same trim, skip-blank and no-duplicate rule, split on colons.
            StringTokenizer tk = new StringTokenizer(thedrivers,":");
            while (tk.hasMoreTokens()) {
                String str = tk.nextToken().trim();
                if ( str.length() > 0 ) {
		    boolean found = false;
		    for (int i=0; i < driverList.getModel().getSize(); i++) {
		        if ( ((String)driverList.getModel().getElementAt(i)).equals(str) ) {
			    found = true;
			    break;
			}
		    }
		    if (!found) {
			driverList.addItem(str);
		    }
                }
            }
        }
    }

    // called when something changed in the PropertyFile
    // and it has to be written
    //
    void updatePropertyFile(){
	// Missing lists start empty and a missing delimiter falls back to the default, so the merging
	// below always has strings to work on.
	String thedrivers = JClassInfo.getProperty("datasource",jdbcDrivers);
	String theurls = JClassInfo.getProperty("datasource",jdbcUrls);
	String theurlsDelim = JClassInfo.getProperty("datasource",jdbcUrlsDelimiter);

	if (thedrivers == null) {
	    thedrivers = "";
	}
	if (theurls == null) {
	    theurls = "";
	}
	if (theurlsDelim == null) {
	    theurlsDelim = defaultDelimiter;
	}

        // only add drivers if valid and not already present
        if ( getDriver()!=null && getDriver().trim().length() > 0 ) {
	    boolean found = false;
            StringTokenizer tk = new StringTokenizer(thedrivers,":");
            while (tk.hasMoreTokens()) {
                 String str = tk.nextToken().trim();
                 if ( str.equals(getDriver().trim()) ) {
		     found = true;
		     break;
		 }
            }
	    if ( !found ) {
		// A separator is added only after existing entries, so a first entry gets no leading
		// colon.
		if (thedrivers.length() > 0) {
		    thedrivers += ":";
		}
		thedrivers += getDriver().trim();
	    }
        }
	// only add urls if valid and not already present
        if ( getURL()!=null && getURL().trim().length() > 0 ) {
	    boolean found = false;
            StringTokenizer tk = new StringTokenizer(theurls,theurlsDelim);
            while (tk.hasMoreTokens()) {
                 String str = tk.nextToken().trim();
                 if ( str.equals(getURL().trim()) ) {
		     found = true;
		     break;
		 }
            }
	    if ( !found ) {
		if (theurls.length()>0) {
		    theurls += theurlsDelim;
		}
		theurls += getURL().trim();
	    }
        }

        // Only non-empty lists are written, and the populate call that follows adds any new driver
        // or URL to the combo boxes.
        if ( thedrivers != null && thedrivers.trim().length() > 0 ) {
            JClassInfo.setProperty("datasource",jdbcDrivers,thedrivers);
        }
        if ( theurls != null && theurls.trim().length() > 0 ) {
	    JClassInfo.setProperty("datasource",jdbcUrls,theurls);
        }

	// regenerate driver/url lists
	populate();
    }
}
