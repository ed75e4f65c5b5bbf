/*
 * Table cell display listener that shows cells whose text matches an entry of the agenpro.Modules
 * config array in bold and all other cells in plain font. The module list is cached and reread
 * from the configuration once it is older than 1,000,000 ns.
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
    private UserConfigFile userConfig;
    private JCTable table;
    private List modules;
    private long modulesLoadedAt = System.nanoTime();
    
    public ModulesDisplayListener(UserConfigFile userConfig, JCTable t) {
        this.userConfig = userConfig;
        table = t;
    }

    public void cellDisplay(JCCellDisplayEvent e) {
        // Loads on the first call, since modules starts null, and after the cache is over
        // 1,000,000 ns (1 ms) old.
        if ((modules == null) || modulesLoadedAt+1000000 < System.nanoTime()) {
            modules = userConfig.getArray("agenpro.Modules");
            modulesLoadedAt = System.nanoTime();
        }
        int r = e.getRow();
        int c = e.getColumn();
        // Matching is an exact string comparison of the cell text against each configured entry.
        if ((modules != null) && modules.contains(e.getCellData().toString())) {
            e.setDisplayData(e.getCellData());
            CellStyleModel css = table.getCellStyle(r,c);
            // A new style is made only when the font weight must change, copying the current one
            // so its other attributes stay, and setCellStyle is skipped when the cell already has
            // the right weight.
            if (!css.getFont().isBold()) {
                css = new JCCellStyle(css);
                css.setFont(new Font(css.getFont().getName(),Font.BOLD,
                                     css.getFont().getSize()));
                table.setCellStyle(r,c,css);
            }
        } else {
            CellStyleModel css = table.getCellStyle(r,c);
            if (!css.getFont().isPlain()) {
                css = new JCCellStyle(css);
                css.setFont(new Font(css.getFont().getName(),Font.PLAIN,
                                     css.getFont().getSize()));
                table.setCellStyle(r,c,css);
            }
        }
    }

}
