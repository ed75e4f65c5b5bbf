/*
 * Builds the JDBC MetaData node for each level of a data model from its NodeProperties. A
 * DataTableConnection is obtained first. A root node is built from that connection, with the
 * trimmed statement when one is set. A child node is linked to its parent, given its statement,
 * driver table and join columns, and then opened. getJdbcConnection may return the parent's
 * connection, reuse a design-time connection whose login info is equal, or create a new one and
 * connect it, optionally through a login dialog. resetJdbcConnection removes the cached
 * design-time entry matching the given properties, so a later request creates a new connection.
 */
package com.klg.jclass.datasource.jdbc;

import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.ErrorDialog;
import com.klg.jclass.datasource.LoginDialog;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.beans.NodeProperties;
import com.klg.jclass.util.JCEnvironment;

import java.awt.Frame;

public class MetaDataCreator extends com.klg.jclass.datasource.beans.MetaDataCreator {

    static final long serialVersionUID = 547088802963888565L;

    private static final String sunJdbcOdbcDriver = "sun.jdbc.odbc.JdbcOdbcDriver";
    private static final String msJdbcOdbcDriver = "com.ms.jdbc.odbc.JdbcOdbcDriver";
    /**
     * Static list of ConnectionInfo entries shared by all creators and touched only at design
     * time; each entry pairs a set of login properties with the connection created for them.
     */
    private static java.util.Vector dataTableConnections = new java.util.Vector();

    protected MetaDataModel
	create(DataModel dataModel, MetaDataModel parent, NodeProperties props)
	throws DataModelException {

	DataTableConnection dataTableConnection;
	MetaData result = null;

	// The connection is obtained before any node is built because every MetaData constructor below
	// takes it; a connect failure throws here and no node is created.
	dataTableConnection = getJdbcConnection(parent, props);

	// Root node: a null statement or one that is only whitespace selects the constructor without a
	// statement.
	if (parent == null) {
	    if ((props.getStatement() == null) ||
		(props.getStatement().trim().length() <= 0)) { 
		result = new MetaData(dataModel, dataTableConnection);	
	    } else {
		result = new MetaData(dataModel, dataTableConnection,
				      props.getStatement().trim());
	    }
	} else {
	    // Child node: it is tied to the parent MetaData, and its statement, driver table and joins
	    // are applied after construction but before open().
	    result = new MetaData(dataModel, (MetaData)parent,
				  dataTableConnection);	
	    if (result != null) { 
	        if ((props.getStatement() != null) &&
	     	    (props.getStatement().trim().length() > 0)) {
	    	    result.setStatement(props.getStatement().trim());
	        }
	        // set the driver table
	        result.setDriverTable(props.getDriverTable());
	        // Each row of getJoins() is a pair passed in order to joinOnParentColumn; an empty
	        // array adds no joins.
	        for(int i=0; i<props.getJoins().length; i++) 
		    result.joinOnParentColumn(props.getJoins()[i][0],
					      props.getJoins()[i][1]);

	        // at design time, open only nodes that were assigned a statement
                if ((! JCEnvironment.isDesignTime()) ||  
		    (props.getStatement() != null) && 
		    (props.getStatement().trim().length() > 0))
	            result.open();

	    }
	}
	// primary keys from the node properties
	if (result != null && props.getDriverTable() != null && 
		props.getDriverTablePrimaryKeys() != null) {
	    // Keys are copied from the Vector into an array of the same size; this applies to root and
	    // child nodes alike, but only when both the driver table and the key list are set.
	    String []tempKeys = new String[props.getDriverTablePrimaryKeys().size()];
	    props.getDriverTablePrimaryKeys().copyInto(tempKeys);
	    result.setPrimaryKeys(props.getDriverTable(), tempKeys);
	}
	return result;
    }


    /**
     * Returns the connection for a node. The parent's connection is used when a parent exists and
     * useParentConnection is set. Otherwise a design-time cache lookup happens, or a new
     * connection is created. The connection is then connected by prompt or from the properties,
     * unless the cache supplied it.
     */
    public static DataTableConnection
        getJdbcConnection(MetaDataModel parent, NodeProperties props)
        throws DataModelException {

        DataTableConnection dataTableConnection = null;
        // Cleared when a cached design-time connection is reused, so that an already set-up
        // connection is not connected a second time.
        boolean connect = true;

        // a child node may share its parent's connection
        if ((parent != null) && props.getUseParentConnection()) {
            return ((MetaData) parent).getDataTableConnection();
        }

        if (JCEnvironment.isDesignTime()) {

            // at design time, connections are reused for equal login info
            ConnectionInfo loginInfo = new ConnectionInfo(props);
            // Linear scan by ConnectionInfo.equals; the first equal entry wins.
            java.util.Enumeration e = dataTableConnections.elements();
            while (e.hasMoreElements()) {
                ConnectionInfo lInfo = (ConnectionInfo)e.nextElement();
                if (lInfo.equals(loginInfo)) {
                    dataTableConnection = lInfo.getConnection();
                    break;
                }
            }                

            // A new connection is registered in the cache before it is connected, so later nodes
            // with equal login info receive this same object.
            if (dataTableConnection == null) {
                dataTableConnection = new DataTableConnection();
                loginInfo.setConnection(dataTableConnection);
                dataTableConnections.addElement(loginInfo);
            } else
                connect = false;
        } else {
            dataTableConnection = new DataTableConnection();
        }

        // The login prompt is used only at runtime; at design time the properties are used
        // directly.
        if (! JCEnvironment.isDesignTime() && 
            (props.getPromptUserForLogin())) {

            DataModelException exception = null;
            boolean retry = false;
            Frame frame = new Frame();
            LoginDialog loginDialog = new LoginDialog(frame);
            loginDialog.setURL(props.getURL());
            loginDialog.setDatabase(props.getDatabase());
            loginDialog.setDriver(props.getDriver());

            // retry true ends the loop; this happens after a successful connect or on cancel.
            // Cancelling after a failed attempt rethrows the last failure. Cancelling before any
            // attempt returns the connection unconnected.
            while (!retry) {
                loginDialog.pack();
                loginDialog.show();

                if (loginDialog.isCancelled()) {
                    retry = true;
                    if (exception != null) {
                        throw exception;
                    }
                    continue;
                }

                try {
                    // The driver typed in the dialog is loaded only when it is not blank; the URL
                    // always comes from the properties, not the dialog.
                    if ((loginDialog.getDriver() != null) &&
		        (loginDialog.getDriver().trim().length() != 0))
                        dataTableConnection.loadDriver(loginDialog.getDriver().trim());

                    dataTableConnection.connect(props.getURL(),
			  		        loginDialog.getUser(),
				       	        loginDialog.getPassword(),
				                loginDialog.getDatabase());
                    retry = true;
                } catch (DataModelException exc) {
                    // The failure is kept for a possible later cancel and shown to the user, and
                    // the dialog then opens again.
                    exception = exc;
		    ErrorDialog.showError(null,exc.toString());
                }
            }
            loginDialog.dispose();
        } else if (connect && (! JCEnvironment.isDesignTime() ||
            ((props.getURL() != null) && (props.getURL().trim().length() != 0)))) {

            // Reached without a prompt: at runtime this always connects; at design time only a
            // newly created connection with a non-blank URL is connected, so an unconfigured node
            // gets an unconnected connection.
            if ((props.getDriver() != null) &&
                (props.getDriver().trim().length() != 0))
                dataTableConnection.loadDriver(props.getDriver().trim());

            dataTableConnection.connect(props.getURL(),
                                        props.getUser(),
                                        props.getPassword(),
                                        props.getDatabase());
        }
        return dataTableConnection;
    }
    /**
     * Only acts at design time; removes the cache entry equal to the login info built from props,
     * so the connection it held is no longer handed out.
     */
    public static void resetJdbcConnection(NodeProperties props) {

	if (JCEnvironment.isDesignTime()) {
	    ConnectionInfo loginInfo = new ConnectionInfo(props);
	    java.util.Enumeration e = dataTableConnections.elements();
	    while (e.hasMoreElements()) {
		ConnectionInfo lInfo = (ConnectionInfo)e.nextElement();
		if (lInfo.equals(loginInfo))
		    dataTableConnections.removeElement(loginInfo);
	    }
	}
    }

    private static final boolean TRACE = false;

}
