package com.klg.jclass.util.swing;

import java.awt.Component;
import java.awt.Container;
import java.util.HashSet;
import java.util.Set;

/**
 * Lays out labels and their editors added one after the other, row by row, in aligned columns.
 * Only the components named with setResizeWidth take the full width of their column.
 */
public class JCAlignLayout extends JCGridLayout {

    private final Set<Component> resizeWidth = new HashSet<Component>();

    public JCAlignLayout() {
        // Two columns, with 5 pixel gaps both ways.
        this(2, 5, 5);
    }

    public JCAlignLayout(int cols, int hgap, int vgap) {
        super(0, cols, hgap, vgap);
    }

    public void setResizeWidth(Component component, boolean resize) {
        if (resize) {
            resizeWidth.add(component);
        } else {
            resizeWidth.remove(component);
        }
    }

    public void layoutContainer(Container parent) {
        // The grid places and sizes every cell first, and the widths are narrowed afterwards.
        super.layoutContainer(parent);
        // The component list is read under the AWT tree lock, as layout code does.
        synchronized (parent.getTreeLock()) {
            for (Component c : parent.getComponents()) {
                if (!resizeWidth.contains(c)) {
                    // This only narrows, never widens, and the location is kept. A component with
                    // a 120 pixel preferred width in a 200 pixel cell becomes 120 pixels wide at
                    // the cell's left edge.
                    c.setSize(Math.min(c.getWidth(), c.getPreferredSize().width), c.getHeight());
                }
            }
        }
    }
}
