package com.klg.jclass.cell.swing;

import com.klg.jclass.cell.JCCellInfo;
import java.awt.Insets;
import javax.swing.SwingConstants;

/** The layout a cell of a Swing component has: left aligned, vertically centred, no border, a one-pixel margin. */
public abstract class SwingCellInfo implements JCCellInfo {

    public int getHorizontalAlignment() {
        return SwingConstants.LEFT;
    }

    public int getVerticalAlignment() {
        return SwingConstants.CENTER;
    }

    public int getClipHints() {
        // A result of 0 means JCStringCellRenderer never draws clip arrows in Swing cells.
        return 0;
    }

    public int getBorderStyle() {
        return 0;
    }

    public Insets getBorderInsets() {
        return new Insets(0, 0, 0, 0);
    }

    public Insets getMarginInsets() {
        // One pixel on the left and right, none on the top and bottom.
        return new Insets(0, 1, 0, 1);
    }
}
