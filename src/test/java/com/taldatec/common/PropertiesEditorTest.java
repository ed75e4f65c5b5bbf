/*
 * Checks the editable-name PropertiesEditor end to end through its own table. The test adds one
 * empty property, finds the editor's JTable by walking the component tree, and checks the two
 * column headers. It then types a name and a value into that row through the table's cell editors,
 * and expects getProperties to return exactly that one pair.
 */
package com.taldatec.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * The Job Properties table of the project wizard (PropertiesEditor with editable names): it shows
 * its column headers, and a property added to it is edited in the table and read back.
 */
class PropertiesEditorTest {

    @Test
    void addedJobPropertyIsEdited() {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        PropertiesEditor editor = new PropertiesEditor(true);
        // The empty name and value only open a row to type into; the test looks up the last row
        // afterwards instead of assuming it is row 0.
        editor.addProperty("", "");

        JTable grid = find(editor);
        assertEquals("Property", grid.getColumnName(PropertiesEditor.COL_NAME));
        assertEquals("Value", grid.getColumnName(PropertiesEditor.COL_VALUE));
        int row = grid.getRowCount() - 1;
        edit(grid, row, PropertiesEditor.COL_NAME, "package");
        edit(grid, row, PropertiesEditor.COL_VALUE, "org.example");
        // Map.of gives a one-entry map, so the edited row must have replaced the empty property
        // rather than sitting next to it.
        assertEquals(Map.of("package", "org.example"), editor.getProperties());
    }

    private static void edit(JTable grid, int row, int column, String text) {
        // editCellAt returns false for a cell that cannot be edited, so the failure names the cell
        // instead of surfacing later as a cast or null error.
        assertTrue(grid.editCellAt(row, column), "cell " + row + "," + column + " not editable");
        ((JTextField) grid.getEditorComponent()).setText(text);
        // stopCellEditing commits the text field's value to the table model; without it the text
        // stays in the editor and getProperties would not see it.
        grid.getCellEditor().stopCellEditing();
    }

    /**
     * Depth-first search in component order that returns the first JTable found, or null when the
     * container holds none.
     */
    private static JTable find(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTable) {
                return (JTable) child;
            }
            if (child instanceof Container) {
                JTable found = find((Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
