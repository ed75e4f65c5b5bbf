/*
 * Shrinks toolbar buttons to fit their icons: the toolbar is set to rollover style, then each
 * button with an icon loses its margins and click-focus and gets a preferred size just larger than
 * the icon.
 */
package com.taldatec.common.images;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;

public class ToolBarUtils {
    public ToolBarUtils() {
    }

    public static void setMinimumButtonSize(JToolBar toolbar) {
        toolbar.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
        for (int i = 0; i < toolbar.getComponentCount(); i++) {
            Object o = toolbar.getComponentAtIndex(i);
            if (o instanceof AbstractButton) {
                AbstractButton b = (AbstractButton) o;
                if (b.getIcon() != null) {
                    Insets zeroInsets = new Insets(0, 0, 0, 0);
                    b.setMargin(zeroInsets);
                    b.setRequestFocusEnabled(false);
                    int w = b.getIcon().getIconWidth();
                    int h = b.getIcon().getIconHeight();
                    // The extra 4 pixels leave room around the icon, so a 16x16 icon gives a 20x20
                    // button; buttons without an icon and non-button components keep their size.
                    b.setPreferredSize(new Dimension(w + 4, h + 4));
                }
            }
        }
    }
}
