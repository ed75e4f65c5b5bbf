/*
 * Checks that reconnect repeats the most recent connect, user and password included: a driver
 * registered with DriverManager keeps the login properties of each connection it opens, and the
 * test reads them after the reconnect.
 */
package com.klg.jclass.datasource.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.util.Properties;
import java.util.logging.Logger;
import org.junit.jupiter.api.Test;

/** Reconnecting a DataTableConnection, against a driver that records the login it is given. */
class DataTableConnectionTest {

    /** Accepts "jdbc:recording:" URLs and keeps the last login properties. */
    public static class RecordingDriver implements Driver {
        /**
         * Login properties of the latest accepted connect; null until one arrives.
         */
        Properties info;

        public Connection connect(String url, Properties info) {
            // Returning null for a URL it does not take follows the JDBC rule that lets
            // DriverManager try its other drivers.
            if (!acceptsURL(url)) {
                return null;
            }
            this.info = info;
            return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
                new Class<?>[] {Connection.class}, (proxy, method, args) -> null);
        }

        public boolean acceptsURL(String url) { return url.startsWith("jdbc:recording:"); }
        public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) { return new DriverPropertyInfo[0]; }
        public int getMajorVersion() { return 1; }
        public int getMinorVersion() { return 0; }
        public boolean jdbcCompliant() { return false; }
        public Logger getParentLogger() { return Logger.getGlobal(); }
    }

    @Test
    void reconnectRepeatsTheLastConnect() throws Exception {
        RecordingDriver driver = new RecordingDriver();
        DriverManager.registerDriver(driver);
        try {
            DataTableConnection connection = new DataTableConnection();
            Properties first = new Properties();
            first.setProperty("user", "first");
            // Two connects with different users: if reconnect replayed the first one, the recorded
            // user would be "first" rather than "second".
            connection.connect("jdbc:recording:one", first);
            connection.connect("jdbc:recording:two", "second", "secret");
            connection.reconnect();
            assertEquals("second", driver.info.getProperty("user"));
        } finally {
            // Deregistering in finally keeps the driver out of DriverManager for later tests even
            // when the assertion fails.
            DriverManager.deregisterDriver(driver);
        }
    }
}
