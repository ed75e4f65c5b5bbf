package com.klg.jclass.table;

import java.awt.Color;
import java.awt.Font;

/** How a table cell looks and whether it can be edited. */
public interface CellStyleModel extends Cloneable {
    Color getBackground();
    void setBackground(Color c);
    Color getForeground();
    void setForeground(Color c);
    Font getFont();
    void setFont(Font f);
    /** SwingConstants.LEFT, CENTER or RIGHT. */
    int getHorizontalAlignment();
    /**
     * Takes one of the SwingConstants values listed for getHorizontalAlignment.
     */
    void setHorizontalAlignment(int a);
    /** SwingConstants.TOP, CENTER or BOTTOM. */
    int getVerticalAlignment();
    /**
     * Takes one of the SwingConstants values listed for getVerticalAlignment.
     */
    void setVerticalAlignment(int a);
    boolean isEditable();
    void setEditable(boolean b);
    /** The editor for the cells of this style, or null for the editor registered for the value's class. */
    Object getCellEditor();
    /**
     * Passing null falls back to the editor registered for the value's class.
     */
    void setCellEditor(Object editor);
    /** The renderer for the cells of this style, or null for the renderer registered for the value's class. */
    Object getCellRenderer();
    void setCellRenderer(Object renderer);
}
