/*
 * Adapts a JCCellRenderer to a JTable, handling two kinds of renderer. A component renderer
 * supplies its own component, which is returned directly. A light renderer has this component
 * stand in for it: the cell info, value and selection are stored, and later paintComponent and
 * getPreferredSize use them. setHorizontalAlignment overrides the alignment that the table cells
 * report.
 */
package com.klg.jclass.cell.swing;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCCellRenderer;
import com.klg.jclass.cell.JCComponentCellRenderer;
import com.klg.jclass.cell.JCLightCellRenderer;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/** Lets a JTable use a JCCellRenderer. */
public class JCCellRendererToJTable extends JComponent implements TableCellRenderer {
    protected JCCellRenderer renderer;
    protected int horizontalAlignment = SwingConstants.LEFT;
    protected JCCellInfo info;
    protected Object value;
    protected boolean selected;

    public JCCellRendererToJTable(JCCellRenderer renderer) {
        this.renderer = renderer;
    }

    public void setHorizontalAlignment(int alignment) {
        horizontalAlignment = alignment;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus,
                                                   int row, int column) {
        // The anonymous subclass replaces SwingCellInfo's LEFT with this adapter's field. The
        // field is read on each call, so a later setHorizontalAlignment changes later paints.
        return rendererComponent(new JTableCellInfo(table, row, column) {
            public int getHorizontalAlignment() {
                return horizontalAlignment;
            }
        }, value, selected);
    }

    /** The component that shows the value in the cell described by info. */
    protected Component rendererComponent(JCCellInfo info, Object value, boolean selected) {
        // Stored before the branch, so getPreferredSize has an info once any cell has been
        // requested.
        this.info = info;
        if (renderer instanceof JCComponentCellRenderer) {
            return ((JCComponentCellRenderer) renderer).getRendererComponent(info, value, selected);
        }
        // Kept for paintComponent, which the table calls after this method returns.
        this.value = value;
        this.selected = selected;
        return this;
    }

    public Dimension getPreferredSize() {
        // getGraphics may be null before the component is shown; JCStringCellRenderer then
        // measures with a JLabel's metrics.
        if (renderer instanceof JCLightCellRenderer && info != null) {
            return ((JCLightCellRenderer) renderer).getPreferredSize(getGraphics(), info, value);
        }
        return super.getPreferredSize();
    }

    /**
     * Only light renderers are painted here; a component renderer's own component is returned in
     * place of this one, so this adapter is not the one painted.
     */
    protected void paintComponent(Graphics g) {
        if (renderer instanceof JCLightCellRenderer) {
            // The background is filled first because the light renderer draws only the value.
            g.setColor(selected ? info.getSelectedBackground() : info.getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
            ((JCLightCellRenderer) renderer).draw(g, info, value, selected);
        }
    }
}
