package com.klg.jclass.cell.swing;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCCellRenderer;
import com.klg.jclass.cell.JCComponentCellRenderer;
import com.klg.jclass.cell.JCLightCellRenderer;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/** Lets a JTree use a JCCellRenderer. */
public class JCCellRendererToJTree extends JComponent implements TreeCellRenderer {
    protected JCCellRenderer renderer;
    protected JCCellInfo info;
    protected Object value;
    protected boolean selected;

    public JCCellRendererToJTree(JCCellRenderer renderer) {
        this.renderer = renderer;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                  boolean leaf, int row, boolean hasFocus) {
        info = new JTreeCellInfo(tree, row, value);
        if (renderer instanceof JCComponentCellRenderer) {
            return ((JCComponentCellRenderer) renderer).getRendererComponent(info, value, selected);
        }
        this.value = value;
        this.selected = selected;
        return this;
    }

    public Dimension getPreferredSize() {
        if (renderer instanceof JCLightCellRenderer && info != null) {
            return ((JCLightCellRenderer) renderer).getPreferredSize(getGraphics(), info, value);
        }
        return super.getPreferredSize();
    }

    protected void paintComponent(Graphics g) {
        if (renderer instanceof JCLightCellRenderer) {
            g.setColor(selected ? info.getSelectedBackground() : info.getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
            ((JCLightCellRenderer) renderer).draw(g, info, value, selected);
        }
    }
}
