/*
 * Describes one JTable cell for cell renderers and editors. Every getter reads the table again on
 * each call, so changes to the table's colours, font or model show without a new info.
 */
package com.klg.jclass.cell.swing;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import javax.swing.JTable;

/** The cell information of a JTable cell, taken from the JTable's colours and font. */
public class JTableCellInfo extends SwingCellInfo {
    protected JTable table;
    protected int row;
    protected int column;

    public JTableCellInfo(JTable table, int row, int column) {
        this.table = table;
        this.row = row;
        this.column = column;
    }

    public Color getBackground() {
        return table.getBackground();
    }

    public Color getForeground() {
        return table.getForeground();
    }

    public Color getSelectedBackground() {
        return table.getSelectionBackground();
    }

    public Color getSelectedForeground() {
        return table.getSelectionForeground();
    }

    public Font getFont() {
        return table.getFont();
    }

    public Rectangle getDrawingArea() {
        // With includeSpacing false the intercell gap is left out. The rectangle is moved to the
        // origin because renderers draw in cell-local coordinates. Example: a cell at (100, 40) of
        // size 80x16 gives (0, 0, 80, 16).
        Rectangle r = table.getCellRect(row, column, false);
        return new Rectangle(0, 0, r.width, r.height);
    }

    public Class getDataType() {
        // The data type is the column's class from the table, not the class of the value in this
        // row.
        return table.getColumnClass(column);
    }

    public boolean isEditable() {
        return table.isCellEditable(row, column);
    }

    public boolean isEnabled() {
        return table.isEnabled();
    }
}
