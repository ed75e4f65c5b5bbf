package com.klg.jclass.cell;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;

/** What a cell renderer or editor learns about the cell it works on. */
public interface JCCellInfo {
    Color getBackground();
    Color getForeground();
    Color getSelectedBackground();
    Color getSelectedForeground();
    Font getFont();
    int getHorizontalAlignment();
    int getVerticalAlignment();
    int getClipHints();
    int getBorderStyle();
    /**
     * Together with getMarginInsets, this is what getDrawingArea leaves out of the cell.
     */
    Insets getBorderInsets();
    Insets getMarginInsets();
    /** The area inside the cell's borders and margins, relative to the cell. */
    Rectangle getDrawingArea();
    /** The class of the cell's data, or null if unknown. */
    Class getDataType();
    boolean isEditable();
    boolean isEnabled();
}
