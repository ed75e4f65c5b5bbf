/*
 * Renders JClass table cells bold when their text matches an entry of the "agenpro.Modules" list
 * from the user configuration, and plain otherwise. The list is cached in a field. It is reread
 * when a cell is displayed and more than 1,000,000 ns have passed since the last read, so cell
 * styles follow configuration changes without a configuration lookup for every cell.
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

/**
 * A listener for JCTables to highlight selected module names in the cell content 
 */
public class ModulesDisplayListener implements JCCellDisplayListener {
    
    private UserConfigFile config;
    private JCTable table;
    private List modules;
    private long lastRefresh = System.nanoTime();
    
    public ModulesDisplayListener(UserConfigFile config, JCTable table) {
        this.config = config;
        this.table = table;
    }

    public void cellDisplay(JCCellDisplayEvent evt) {
        // While the list is null, every call rereads it, not only calls after the interval has run
        // out.
        if ((modules == null) || ((lastRefresh + 1000000L) < System.nanoTime())) {
            modules = config.getArray("agenpro.Modules"); 
            lastRefresh = System.nanoTime();
        }

        int row = evt.getRow();
        int col = evt.getColumn();
        // Matching uses the string form of the cell data, so the cell data must be non-null.
        if (modules != null && modules.contains(evt.getCellData().toString())) {
            evt.setDisplayData(evt.getCellData());
            CellStyleModel cs = table.getCellStyle(row, col);
            // The style is replaced only when the font really changes. A new JCCellStyle is built
            // from the current one and set for this single cell.
            if (!cs.getFont().isBold()) {
                cs = new JCCellStyle(cs);
                cs.setFont(new Font(cs.getFont().getName(), Font.BOLD, cs.getFont().getSize()));
                table.setCellStyle(row, col, cs);
            }
        } else {
            CellStyleModel cs = table.getCellStyle(row, col);
            if (!cs.getFont().isPlain()) {
                cs = new JCCellStyle(cs);
                cs.setFont(new Font(cs.getFont().getName(), Font.PLAIN, cs.getFont().getSize()));
                table.setCellStyle(row, col, cs);
            }
        }
    }
    
}
