package com.klg.jclass.higrid;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

/** The default style of the cells of footer rows. */
public class DefaultFooterCellStyle extends CellStyle {
    public DefaultFooterCellStyle() {
        // Skipped when the look and feel lacks the key, leaving CellStyle's default background.
        if (UIManager.getColor("Panel.background") != null) {
            setBackground(new ColorUIResource(UIManager.getColor("Panel.background")));
        }
    }
}
