/*
 * Holds the display and edit settings of a cell. The table reads them through CellStyleModel when
 * it resolves a cell's style, renders or measures a cell, and decides whether the cell can be
 * edited. The defaults are left horizontal alignment, centred vertical alignment and editable,
 * with colours, font, editor and renderer unset.
 */
package com.klg.jclass.table;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;
import javax.swing.SwingConstants;

/**
 * A cell style. Unset colours and fonts (null) are taken from the table.
 * The copy constructor makes an independent style that can be changed and set on some cells.
 */
public class JCCellStyle implements CellStyleModel, Serializable {
    /**
     * A null background makes Info use the look-and-feel header colour for labels and the grid
     * background for cells.
     */
    protected Color background;
    protected Color foreground;
    /**
     * When the font is null, getCellFont tries the table font, then the look-and-feel Table.font,
     * then 12-point Dialog.
     */
    protected Font font;
    protected int horizontalAlignment = SwingConstants.LEFT;
    protected int verticalAlignment = SwingConstants.CENTER;
    /**
     * GridModel.isCellEditable also needs the data view to be editable; this flag alone does not
     * open an editor.
     */
    protected boolean editable = true;
    /**
     * This is either a TableCellEditor, which the grid uses as it is, or a JCCellEditor, which the
     * grid wraps. When it is null, the editor is looked up by the class of the cell value.
     */
    protected Object cellEditor;
    protected Object cellRenderer;

    public JCCellStyle() {
    }

    /**
     * A null source leaves every field at its default.
     */
    public JCCellStyle(CellStyleModel from) {
        if (from != null) {
            background = from.getBackground();
            foreground = from.getForeground();
            font = from.getFont();
            horizontalAlignment = from.getHorizontalAlignment();
            verticalAlignment = from.getVerticalAlignment();
            editable = from.isEditable();
            cellEditor = from.getCellEditor();
            cellRenderer = from.getCellRenderer();
        }
    }

    public Color getBackground() {
        return background;
    }

    public void setBackground(Color c) {
        background = c;
    }

    public Color getForeground() {
        return foreground;
    }

    public void setForeground(Color c) {
        foreground = c;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font f) {
        font = f;
    }

    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(int a) {
        horizontalAlignment = a;
    }

    public int getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(int a) {
        verticalAlignment = a;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean b) {
        editable = b;
    }

    public Object getCellEditor() {
        return cellEditor;
    }

    public void setCellEditor(Object editor) {
        cellEditor = editor;
    }

    public Object getCellRenderer() {
        return cellRenderer;
    }

    public void setCellRenderer(Object renderer) {
        cellRenderer = renderer;
    }

    /**
     * The copy constructor builds the result, so the clone of a subclass is a plain JCCellStyle.
     */
    public Object clone() {
        return new JCCellStyle(this);
    }
}
