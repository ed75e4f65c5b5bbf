/*
 * Gives header cells the look and feel's table header colours, where it defines them, and centred
 * text.
 */
package com.klg.jclass.higrid;

import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

/** The default style of the cells of header rows. */
public class DefaultHeaderCellStyle extends CellStyle {
    public DefaultHeaderCellStyle() {
        // Without this key the background inherited from CellStyle stays; ColorUIResource marks
        // the colour as set by the look and feel.
        if (UIManager.getColor("TableHeader.background") != null) {
            setBackground(new ColorUIResource(UIManager.getColor("TableHeader.background")));
        }
        if (UIManager.getColor("TableHeader.foreground") != null) {
            setForeground(new ColorUIResource(UIManager.getColor("TableHeader.foreground")));
        }
        setHorizontalAlignment(SwingConstants.CENTER);
    }
}
