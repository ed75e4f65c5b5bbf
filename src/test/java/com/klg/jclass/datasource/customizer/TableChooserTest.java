package com.klg.jclass.datasource.customizer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** The table list of a database; the chooser is a dialog, so the test needs a display. */
class TableChooserTest {

    static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler h) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, h));
    }

    /** A database without schemas lists its tables by their names alone. */
    @Test
    void tablesWithoutSchemaAreListedByName() {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        // getTables rows: TABLE_SCHEM (column 2) null, TABLE_NAME (column 3) as given
        String[] tables = {"ORDERS", "ITEMS"};
        int[] row = {-1};
        ResultSet rs = proxy(ResultSet.class, (p, m, a) -> {
            if (m.getName().equals("next")) {
                return ++row[0] < tables.length;
            }
            return m.getName().equals("getString") && (Integer) a[0] == 3 ? tables[row[0]] : null;
        });
        DatabaseMetaData dbmd = proxy(DatabaseMetaData.class, (p, m, a) -> rs);
        Connection conn = proxy(Connection.class, (p, m, a) -> dbmd);
        TableChooser chooser = new TableChooser(new TableChooserParent() {
            public Frame getFrame() { return null; }
            public Connection getConnection() { return conn; }
            public void tableSelected(Vector tableNames) { }
        });
        try {
            assertEquals(Arrays.asList("ORDERS", "ITEMS"), chooser.tableNames);
        } finally {
            chooser.dispose();
        }
    }
}
