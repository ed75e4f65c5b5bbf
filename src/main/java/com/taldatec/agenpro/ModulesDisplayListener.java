/*
 * Renders the cells of a JClass table so that any cell whose text names a module listed under
 * agenpro.Modules in the user config shows in bold, and every other cell shows plain. The module
 * list is cached and reread from the config during display calls at most once per millisecond. A
 * cell's style is replaced only when its font weight has to change.
 */
package com.taldatec.agenpro;

import com.taldatec.util.UserConfigFile;
import com.klg.jclass.table.CellStyleModel;
import com.klg.jclass.table.JCCellDisplayEvent;
import com.klg.jclass.table.JCCellDisplayListener;
import com.klg.jclass.table.JCCellStyle;
import com.klg.jclass.table.JCTable;

import java.awt.Font;
import java.util.List;

public class ModulesDisplayListener implements JCCellDisplayListener {
    private UserConfigFile config;
    private JCTable table;
    private List moduleNames;
    /**
     * Time of the last reread of the module list, in System.nanoTime units.
     */
    private long lastRefreshNanos = System.nanoTime();

    public ModulesDisplayListener(UserConfigFile config, JCTable table) {
        this.config = config;
        this.table = table;
    }

    public void cellDisplay(JCCellDisplayEvent event) {
        CellStyleModel cs;
        // 1,000,000 ns is 1 ms, so the list is reread on first use or once more than 1 ms has
        // passed since the last read.
        if (moduleNames == null || lastRefreshNanos+1000000L < System.nanoTime()) {
            moduleNames = config.getArray("agenpro.Modules");
            lastRefreshNanos = System.nanoTime();
        }
        int row = event.getRow();
        int column = event.getColumn();
        // Cells match by the toString of their data. A null list or null cell data goes to the
        // plain branch.
        if ((moduleNames != null) && (event.getCellData() != null) &&
            moduleNames.contains(event.getCellData().toString())) {
            // display the cell data as is
            event.setDisplayData(event.getCellData());
            // configured modules are shown in bold
            if ((cs = table.getCellStyle(row, column)).getFont().isBold() != true) {
                // The current style is copied with its font name and size kept and only the weight
                // changed. This happens only when the font is not already bold, so repeated
                // repaints leave the style alone.
                cs = new JCCellStyle(cs);
                cs.setFont(new Font(cs.getFont().getName(), Font.BOLD,
                                    cs.getFont().getSize()));
                table.setCellStyle(row, column, cs);
            }
        } else {
            // Same as the bold case: a plain copy is set only when the current font is not plain.
            if ((cs = table.getCellStyle(row, column)).getFont().isPlain() != true) {
                cs = new JCCellStyle(cs);
                cs.setFont(new Font(cs.getFont().getName(), Font.PLAIN,
                                    cs.getFont().getSize()));
                table.setCellStyle(row, column, cs);
            }
        }
    }
}
