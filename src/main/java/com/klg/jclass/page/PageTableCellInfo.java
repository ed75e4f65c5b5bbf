/*
 * Describes one cell of a JCPageTable to a cell renderer through the JCCellInfo interface. The
 * font, colour and horizontal alignment come from the text style the table gives the cell, and it
 * is looked up again on each call, so changes made after construction show through. The vertical
 * alignment comes from the cell and the background from the table. The selected colours equal the
 * normal ones, and there are no borders, margins or clip hints. The caller sets the drawing area.
 */
package com.klg.jclass.page;

import com.klg.jclass.cell.JCCellInfo;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import javax.swing.SwingConstants;

/**
 * What a cell renderer is told about a cell of a page table it draws: the font, colour and
 * alignment of the cell's text style, its value's type and the area it draws in. Printed cells
 * are neither selected nor editable.
 */
public class PageTableCellInfo implements JCCellInfo {
    protected JCPageTable table;
    protected int row;
    protected int column;
    protected Rectangle drawingArea = new Rectangle();

    public PageTableCellInfo(JCPageTable table, int row, int column) {
        this.table = table;
        this.row = row;
        this.column = column;
    }

    /**
     * The style is looked up on each call and never cached.
     */
    protected JCTextStyle getStyle() {
        return table.styleOf(table.getCell(row, column));
    }

    public Font getFont() {
        return getStyle().getFont();
    }

    public Color getForeground() {
        return getStyle().getColor();
    }

    public Color getBackground() {
        return table.getBackgroundColor();
    }

    public Color getSelectedBackground() {
        return getBackground();
    }

    public Color getSelectedForeground() {
        return getForeground();
    }

    public int getHorizontalAlignment() {
        // ALIGN_DEFAULT, ALIGN_LEFT, ALIGN_JUSTIFIED and any unknown value all draw left-aligned.
        switch (getStyle().getAlignment()) {
        case JCTextStyle.ALIGN_RIGHT:
            return SwingConstants.RIGHT;
        case JCTextStyle.ALIGN_CENTER:
            return SwingConstants.CENTER;
        default:
            return SwingConstants.LEFT;
        }
    }

    /** From the cell alignment: 1 top, 2 bottom, 3 centre. */
    public int getVerticalAlignment() {
        // Any value other than 2 or 3, including 1, gives TOP.
        switch (table.getCell(row, column).getCellAlignment()) {
        case 2:
            return SwingConstants.BOTTOM;
        case 3:
            return SwingConstants.CENTER;
        default:
            return SwingConstants.TOP;
        }
    }

    public int getClipHints() {
        return 0;
    }

    public int getBorderStyle() {
        return 0;
    }

    public Insets getBorderInsets() {
        return new Insets(0, 0, 0, 0);
    }

    public Insets getMarginInsets() {
        return new Insets(0, 0, 0, 0);
    }

    public Rectangle getDrawingArea() {
        // Returns the stored Rectangle itself, so a renderer that changes it changes this info.
        return drawingArea;
    }

    public void setDrawingArea(Rectangle drawingArea) {
        this.drawingArea = drawingArea;
    }

    public Class getDataType() {
        // Both a table without data and an empty cell give Object.class.
        Object value = table.getTableData() == null ? null : table.getTableData().getTableDataItem(row, column);
        return value == null ? Object.class : value.getClass();
    }

    public boolean isEditable() {
        return false;
    }

    public boolean isEnabled() {
        return true;
    }
}
