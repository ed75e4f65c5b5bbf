package com.klg.jclass.higrid;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

/** The default style of the cells of summary rows after the records. */
public class DefaultAfterDetailsCellStyle extends CellStyle {
    public DefaultAfterDetailsCellStyle() {
        // The color is set only when the look and feel defines Panel.background; the
        // ColorUIResource wrapper marks it as supplied by the look and feel.
        if (UIManager.getColor("Panel.background") != null) {
            setBackground(new ColorUIResource(UIManager.getColor("Panel.background")));
        }
    }
}
