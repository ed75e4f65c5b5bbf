/*
 * Draws a cell value with one reused JLabel. getRendererComponent sets up the label again on each
 * call and returns the label itself, so each returned component shows only the most recent cell.
 */
package com.klg.jclass.cell.renderers;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCComponentCellRenderer;
import java.awt.Component;
import javax.swing.Icon;
import javax.swing.JLabel;

/** Renders a cell with a label: icons as icons, anything else as its text, in the cell's colours and font. */
public class JCLabelCellRenderer extends JLabel implements JCComponentCellRenderer {
    public JCLabelCellRenderer() {
        // The label must be opaque for the background colour set below to be painted; a
        // transparent JLabel leaves its background undrawn.
        setOpaque(true);
    }

    public Component getRendererComponent(JCCellInfo info, Object value, boolean selected) {
        // The label is reused, so each branch clears what the other sets; otherwise an icon or
        // text from the previous cell would remain. A null value shows empty text.
        if (value instanceof Icon) {
            setIcon((Icon) value);
            setText(null);
        } else {
            setIcon(null);
            setText(value == null ? "" : value.toString());
        }
        // When info is null, the font, alignment and colours from the previous call are kept.
        if (info != null) {
            setFont(info.getFont());
            setHorizontalAlignment(info.getHorizontalAlignment());
            setVerticalAlignment(info.getVerticalAlignment());
            setBackground(selected ? info.getSelectedBackground() : info.getBackground());
            setForeground(selected ? info.getSelectedForeground() : info.getForeground());
        }
        return this;
    }
}
