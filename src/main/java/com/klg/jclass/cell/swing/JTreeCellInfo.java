/*
 * Describes one JTree row for cell renderers and editors. Colours, font and editability come from
 * the tree on each call. The selection colours come from the UIManager defaults, because JTree has
 * no selection colour properties.
 */
package com.klg.jclass.cell.swing;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import javax.swing.JTree;
import javax.swing.UIManager;

/** The cell information of a JTree row, taken from the JTree's colours and font. */
public class JTreeCellInfo extends SwingCellInfo {
    protected JTree tree;
    protected int row;
    protected Object value;

    public JTreeCellInfo(JTree tree, int row, Object value) {
        this.tree = tree;
        this.row = row;
        this.value = value;
    }

    public Color getBackground() {
        return tree.getBackground();
    }

    public Color getForeground() {
        return tree.getForeground();
    }

    public Color getSelectedBackground() {
        return UIManager.getColor("Tree.selectionBackground");
    }

    public Color getSelectedForeground() {
        return UIManager.getColor("Tree.selectionForeground");
    }

    public Font getFont() {
        return tree.getFont();
    }

    public Rectangle getDrawingArea() {
        Rectangle r = tree.getRowBounds(row);
        // getRowBounds gives null for a row that is not shown or out of range; an empty rectangle
        // at the origin is used then.
        return r == null ? new Rectangle() : new Rectangle(0, 0, r.width, r.height);
    }

    public Class getDataType() {
        // The data type is the node value's own class; a null value counts as Object.
        return value == null ? Object.class : value.getClass();
    }

    public boolean isEditable() {
        // Editability applies to the whole tree, not to the single row.
        return tree.isEditable();
    }

    public boolean isEnabled() {
        return tree.isEnabled();
    }
}
