package com.klg.jclass.higrid;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ComponentUI;

/** The look of a grid: its colours and font come from the table defaults; the grid area paints itself. */
public class HiGridUI extends ComponentUI {
    public static ComponentUI createUI(JComponent c) {
        // A new UI for each component, so nothing is shared between grids.
        return new HiGridUI();
    }

    public void installUI(JComponent c) {
        LookAndFeel.installColorsAndFont(c, "Table.background", "Table.foreground", "Table.font");
        // Opaque tells Swing that the grid paints all of its own pixels.
        c.setOpaque(true);
    }

    /**
     * The installed colours and font are left in place.
     */
    public void uninstallUI(JComponent c) {
    }
}
