package com.klg.jclass.cell.swing;

import com.klg.jclass.cell.JCCellInfo;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/** The cell information of a JTable cell, taken from the JTable's colours and font. */
public class JTableCellInfo implements JCCellInfo {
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

    public int getHorizontalAlignment() {
        return SwingConstants.LEFT;
    }

    public int getVerticalAlignment() {
        return SwingConstants.CENTER;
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
        return new Insets(0, 1, 0, 1);
    }

    public Rectangle getDrawingArea() {
        Rectangle r = table.getCellRect(row, column, false);
        return new Rectangle(0, 0, r.width, r.height);
    }

    public Class getDataType() {
        return table.getColumnClass(column);
    }

    public boolean isEditable() {
        return table.isCellEditable(row, column);
    }

    public boolean isEnabled() {
        return table.isEnabled();
    }
}
