/*
 * Builds the MIB Modules table the way the main window does: a one-column vector data source
 * holding MIBModule objects, and a ModulesDisplayListener that decides what each cell shows. The
 * tests check the layout, the names shown, bold type for project members, paging with the mouse
 * wheel, and removing a module. JUnit creates a new instance for each test, so every test gets its
 * own repository and table, which openModules then fills. display fires a cell display event for a
 * row, lets the listener turn the module object into the shown value, and returns that value.
 */
package com.taldatec.agenpro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.klg.jclass.table.JCCellDisplayEvent;
import com.klg.jclass.table.data.JCVectorDataSource;
import com.taldatec.common.table.ExtendedTable;
import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.ObjectID;
import com.taldatec.util.UserConfigFile;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import javax.swing.JScrollBar;
import org.junit.jupiter.api.Test;

/** The main window's MIB Modules table, put together as AgenProFrame does. */
class ModulesTableTest {
    /**
     * All three fields are created anew for each test and filled by openModules.
     */
    private final MIBRepository rep = new MIBRepository();
    private final JCVectorDataSource modules = new JCVectorDataSource();
    private final ExtendedTable table = new ExtendedTable();

    /** Modules A-MIB (descriptor aMIB, in the project), B-MIB and C-MIB, one row each. */
    private void openModules() {
        String[] names = { "A-MIB", "B-MIB", "C-MIB" };
        for (int i = 0; i < names.length; i++) {
            // Builds three modules. Their names are A-MIB, B-MIB and C-MIB, and their descriptors
            // are aMIB, bMIB and cMIB, made from the lowercased first letter plus MIB. Their OIDs
            // end in 1, 2 and 3.
            MIBModule m = new MIBModule(names[i], i + 1);
            m.setName(names[i].substring(0, 1).toLowerCase() + "MIB");
            m.setOid(new ObjectID("1.3.6.1.4.1.9999." + (i + 1)));
            rep.addObject(m);
        }
        UserConfigFile config = new UserConfigFile();
        // Only A-MIB is in the project's module list, so only its row should be shown in bold.
        config.putArray("agenpro.Modules", new Vector<>(java.util.List.of("A-MIB")));
        modules.setNumColumns(1);
        modules.setNumRows(0);
        modules.setColumnLabel(0, "MIB");
        table.setDataSource(modules);
        table.setRowLabelDisplay(false);
        table.addCellDisplayListener(new ModulesDisplayListener(config, table));
        for (Iterator it = rep.modulesIterator(); it.hasNext(); ) {
            Vector row = new Vector(1);
            row.addElement(it.next());
            // Rows are added in the order of the repository's module iterator; each row holds the
            // MIBModule itself, not its name.
            modules.addRow(Integer.MAX_VALUE, null, row);
        }
    }

    private Object display(int row) {
        // The event carries the raw cell item, the MIBModule. After firing, the listener's display
        // value is read back from the same event.
        JCCellDisplayEvent e = new JCCellDisplayEvent(table, row, 0, table.getDataView().getTableDataItem(row, 0));
        table.fireJCCellDisplayEvent(e);
        return e.getDisplayData();
    }

    @Test
    void laysOutWithSeveralModules() {
        openModules();
        // Giving the table a size makes it lay out its three rows.
        table.setBounds(0, 0, 200, 300);
        assertEquals(3, table.getNumRows());
    }

    @Test
    void showsModuleNamesProjectMembersInBold() {
        openModules();
        Set<String> shown = new TreeSet<>();
        for (int r = 0; r < 3; r++) {
            String name = display(r).toString();
            shown.add(name);
            // For each row, the cell style the listener set during display must be bold exactly
            // when the shown name is A-MIB.
            assertEquals(name.equals("A-MIB"), table.getCellStyle(r, 0).getFont().isBold(), name);
        }
        // The names are collected in a sorted set, so the check does not depend on the order in
        // which the repository returns modules.
        assertEquals(Set.of("A-MIB", "B-MIB", "C-MIB"), shown);
    }

    /** Lays out the table and its scroll pane as a showing window would. */
    private static void layOut(Component c) {
        // doLayout arranges only a container's direct children. Recursing lays out the scroll pane
        // and its scroll bars as well, which gives the vertical bar a real range.
        if (c instanceof Container) {
            ((Container) c).doLayout();
            for (Component k : ((Container) c).getComponents()) {
                layOut(k);
            }
        }
    }

    /** A wheel set to scroll a page at a time, turned upward, pages the module list up. */
    @Test
    void blockWheelUpwardScrollsUp() {
        openModules();
        // 200 more rows in a view 150 pixels high make the list much taller than the view, so the
        // scroll bar has room to move.
        for (int i = 0; i < 200; i++) {
            Vector row = new Vector(1);
            row.addElement("MIB-" + i);
            modules.addRow(Integer.MAX_VALUE, null, row);
        }
        table.setBounds(0, 0, 200, 150);
        layOut(table);
        JScrollBar sb = table.getVertSB();
        // Starting halfway leaves room for an upward move.
        sb.setValue(sb.getMaximum() / 2);
        int before = sb.getValue();
        // A block-scroll wheel event with scroll amount 1 and wheel rotation -1. A negative
        // rotation means the wheel turned upward, away from the user.
        table.dispatchEvent(new MouseWheelEvent(table, MouseEvent.MOUSE_WHEEL, 0, 0, 10, 10, 0, false,
            MouseWheelEvent.WHEEL_BLOCK_SCROLL, 1, -1));
        assertTrue(sb.getValue() < before, before + " -> " + sb.getValue());
    }

    /** Close (and Toggle Project Membership) take the cell's text as the module name. */
    @Test
    void closeRemovesTheModuleOfTheRow() {
        openModules();
        // Uses the row's cell item as text, which is how Close names the module. true means a
        // module was found and removed, and the count drops from 3 to 2.
        assertTrue(rep.removeModule(table.getDataView().getTableDataItem(2, 0).toString()));
        assertEquals(2, rep.moduleCount());
    }
}
