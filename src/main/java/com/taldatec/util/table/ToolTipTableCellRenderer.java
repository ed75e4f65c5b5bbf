package com.taldatec.util.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders text cells like the default renderer and shows the whole text as tool tip, so that a
 * value cut off by a narrow column can still be read.
 */
public class ToolTipTableCellRenderer
    extends    DefaultTableCellRenderer
{
    public ToolTipTableCellRenderer()
        {
        super();
        }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column)
        {
        // The return value is this renderer, already set up for the cell.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        String text = (value == null) ? null : value.toString();
        // Empty or null text gives no tool tip. The renderer is shared, so this also clears the
        // tip of the previous cell.
        setToolTipText((text == null || text.length() == 0) ? null : text);
        return this;
        }
}
