package com.taldatec.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.klg.jclass.table.data.JCVectorDataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * A caller of ShufflePanel reads the chosen rows, as the project wizard does on Finish, and reads
 * them again or goes on with the panel.
 */
class ShufflePanelTest {

    @Test
    void readingTheDataLeavesThePanelAsItWas() {
        ShufflePanel panel = new ShufflePanel(source("IF-MIB"), source("RFC1213-MIB", "SNMPv2-MIB"));
        assertEquals(Arrays.asList("RFC1213-MIB", "SNMPv2-MIB"), names(panel.getRightData()));
        assertEquals(Arrays.asList("RFC1213-MIB", "SNMPv2-MIB"), names(panel.getRightData()));
        assertEquals(Arrays.asList("IF-MIB"), names(panel.getLeftData()));
        assertEquals(Arrays.asList("IF-MIB"), names(panel.getLeftData()));

        // Remove All after the reads moves every chosen row back to the left
        panel.jButtonRemoveAll_actionPerformed(null);
        assertEquals(Arrays.asList(), names(panel.getRightData()));
        assertEquals(Arrays.asList("IF-MIB", "RFC1213-MIB", "SNMPv2-MIB"), names(panel.getLeftData()));
    }

    private static JCVectorDataSource source(String... modules) {
        JCVectorDataSource data = new JCVectorDataSource();
        data.setNumColumns(1);
        data.setNumRows(0);
        for (String m : modules) {
            data.addRow(Integer.MAX_VALUE, null, new Vector(Arrays.asList(m)));
        }
        return data;
    }

    private static List<Object> names(JCVectorDataSource data) {
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < data.getNumRows(); i++) {
            names.add(data.getTableDataItem(i, 0));
        }
        return names;
    }
}
