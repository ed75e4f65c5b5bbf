/*
 * Uses the Properties panel as a user would: adding a row and typing into its cells, removing the
 * selected rows, and dropping a notification onto the panel. After each action the panel is saved
 * into a UserConfigFile, and the result is read back through the static AttributesPanel helpers.
 * Tests that build the panel are skipped on a headless system. The test of ancestor properties
 * uses only the static methods, so it runs anywhere. The edit helper opens a cell editor and
 * commits typed text; find searches the component tree for the first component of a given type.
 */
package com.taldatec.agenpro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taldatec.mib.MIBNotifyType;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.ObjectID;
import com.taldatec.util.UserConfigFile;
import com.klg.jclass.table.JCTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.util.Hashtable;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * The Properties tab: a property added on a node is edited in its table and stored in the
 * project, and the generator sees the properties of a node's ancestors.
 */
class AttributesPanelTest {

    @Test
    void addedPropertyIsEditedAndSaved() {
        // The panel is a Swing component, so without a display the test is skipped rather than
        // failed.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        UserConfigFile config = new UserConfigFile();
        AttributesPanel panel = new AttributesPanel(config, new MIBRepository());
        ObjectID oid = new ObjectID("1.3.6.1.4.1.99999.1");
        panel.setCurrentOID(oid);
        // The new row is expected to be last, so the edits below go to row getRowCount() - 1.
        panel.addNewAttribute();

        JTable grid = find(panel, JTable.class);
        int row = grid.getRowCount() - 1;
        edit(grid, row, AttributesPanel.COL_NAME, "owner");
        edit(grid, row, AttributesPanel.COL_VALUE, "bob");
        // Edits made in the table reach the config only when saveAttributes runs.
        panel.saveAttributes();
        assertEquals("bob", AttributesPanel.getAttributes(oid.toString(), config).get("owner"));
    }

    @Test
    void removeDeletesTheSelectedPropertiesOfTheSortedTable() {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        UserConfigFile config = new UserConfigFile();
        ObjectID oid = new ObjectID("1.3.6.1.4.1.99999.1");
        // stored in this order, shown sorted by name as a, b, c, d
        for (String name : new String[] {"d", "b", "c", "a"}) {
            // Written straight into the config before the panel is built, so the panel loads all
            // four when the OID is set.
            AttributesPanel.putAttribute(oid.toString(), name, "x", config);
        }
        AttributesPanel panel = new AttributesPanel(config, new MIBRepository());
        panel.setCurrentOID(oid);
        // the user selects the first two shown rows, a and b, and presses Remove
        find(panel, JCTable.class).setRowSelection(0, 1);
        panel.removeSelectedAttributes();
        panel.saveAttributes();
        assertEquals(Set.of("c", "d"), AttributesPanel.getAttributes(oid.toString(), config).keySet());
    }

    @Test
    void trapDroppedOnNodeWithInheritedTrapsIsSaved() {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        UserConfigFile config = new UserConfigFile();
        // The parent node already has a traps property, so the child inherits one. The dropped
        // trap must still be stored on the child itself.
        AttributesPanel.putAttribute("1.3.6.1.4.1.99999", AttributesPanel.ATTR_TRAPS, "parentTrap", config);
        AttributesPanel panel = new AttributesPanel(config, new MIBRepository());
        ObjectID oid = new ObjectID("1.3.6.1.4.1.99999.1");
        panel.setCurrentOID(oid);
        // the user drags a notification from the MIB tree onto the Properties tab
        MIBNotifyType trap = new MIBNotifyType(new ObjectID("1.3.6.1.4.1.99999.0.1"), "myTrap", null, MIBNotifyType.ID);
        // This fake accepts every flavour and always returns the notification object, so the panel
        // receives the trap whatever flavour it asks for.
        Transferable node = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[0];
            }
            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return true;
            }
            public Object getTransferData(DataFlavor flavor) {
                return trap;
            }
        };
        // acceptDrop and dropComplete are emptied because the event has no real drag session
        // behind it. getTransferable returns the fake above.
        panel.drop(new DropTargetDropEvent(new DropTarget().getDropTargetContext(), new Point(),
                DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
            @Override
            public Transferable getTransferable() {
                return node;
            }
            @Override
            public void acceptDrop(int dropAction) {
            }
            @Override
            public void dropComplete(boolean success) {
            }
        });
        panel.saveAttributes();
        // The child's own traps value is only myTrap; the inherited parentTrap is not copied into
        // it.
        assertEquals("myTrap", AttributesPanel.getAttributes(oid.toString(), config).get(AttributesPanel.ATTR_TRAPS));
    }

    @Test
    void parentPropertiesReachTheNode() {
        UserConfigFile config = new UserConfigFile();
        AttributesPanel.putAttribute("1.3.6", "owner", "bob", config);
        AttributesPanel.putAttribute("1.3.6", "colour", "blue", config);
        AttributesPanel.putAttribute("1.3.6.1", "colour", "red", config);
        // Merges the node's own properties with those of its ancestors. owner is stored only on
        // 1.3.6 and still appears for 1.3.6.1.
        Hashtable all = AttributesPanel.getAllAttributes(new ObjectID("1.3.6.1"), config);
        assertEquals("bob", all.get("owner"));
        // the node's own value wins over its parent's
        assertEquals("red", all.get("colour"));
    }

    /** Edits a cell as the user does: the table's editor opens, takes the text and commits. */
    static void edit(JTable grid, int row, int column, String text) {
        // editCellAt returns false for a cell that cannot be edited. Asserting here gives a
        // message naming the cell, instead of a failed cast on the next line.
        assertTrue(grid.editCellAt(row, column), "cell " + row + "," + column + " not editable");
        ((JTextField) grid.getEditorComponent()).setText(text);
        // Commits the typed text into the table's model. Without this call the value would stay in
        // the open editor.
        grid.getCellEditor().stopCellEditing();
    }

    /**
     * Searches depth first: each child is tested itself and then searched before its next sibling,
     * so the first match in that order is returned. Returns null when there is no match.
     */
    static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
