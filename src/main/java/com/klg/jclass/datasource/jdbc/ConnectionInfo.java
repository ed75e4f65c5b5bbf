/*
 * Holds a node's login and the connection opened with it. The five login strings are copied from
 * NodeProperties when the object is made. Equality compares only those strings, so two nodes with
 * the same login have equal infos and can share the connection stored in either.
 */
package com.klg.jclass.datasource.jdbc;

import com.klg.jclass.datasource.beans.NodeProperties;
import java.util.Objects;

/** The login of a node (driver, URL, user, password, database) and the connection made with it. */
public class ConnectionInfo {
    protected String driver;
    protected String url;
    protected String user;
    protected String password;
    protected String database;
    protected DataTableConnection connection;

    /**
     * A snapshot: later changes to the NodeProperties do not reach this object.
     */
    public ConnectionInfo(NodeProperties props) {
        driver = props.getDriver();
        url = props.getURL();
        user = props.getUser();
        password = props.getPassword();
        database = props.getDatabase();
    }

    public DataTableConnection getConnection() {
        return connection;
    }

    public void setConnection(DataTableConnection connection) {
        this.connection = connection;
    }

    /** Equal for the same login. */
    public boolean equals(Object o) {
        if (!(o instanceof ConnectionInfo)) {
            return false;
        }
        ConnectionInfo c = (ConnectionInfo) o;
        // Objects.equals lets null fields match each other. The connection is not compared.
        return Objects.equals(driver, c.driver) && Objects.equals(url, c.url) && Objects.equals(user, c.user)
            && Objects.equals(password, c.password) && Objects.equals(database, c.database);
    }

    public int hashCode() {
        // The password is left out of the hash but kept in equals. This is still consistent, since
        // equal infos share all four hashed fields; setting a connection never changes the hash.
        return Objects.hash(driver, url, user, database);
    }
}
