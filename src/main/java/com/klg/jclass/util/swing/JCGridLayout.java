package com.klg.jclass.util.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

/**
 * A grid layout whose columns and rows are not all the same size: each column is as wide as its
 * widest component and each row as high as its highest component. As in GridLayout, a row or
 * column count of 0 means as many as the components need.
 */
public class JCGridLayout extends GridLayout {

    public JCGridLayout(int rows, int cols, int hgap, int vgap) {
        super(rows, cols, hgap, vgap);
    }

    /** Returns {rows, columns} for the components of the container. */
    private int[] gridSize(Container parent) {
        int n = parent.getComponentCount();
        int rows = getRows(), cols = getColumns();
        if (rows > 0) {
            // The row count is fixed, so the columns are the ceiling of components over rows. For
            // example, 7 components in 3 rows give 3 columns.
            cols = (n + rows - 1) / rows;
        } else {
            // Reached only when rows is 0. GridLayout rejects a zero row and column count
            // together, so cols is positive here.
            rows = (n + cols - 1) / cols;
        }
        // With no components both counts can be 0. They are raised to 1 so the size arrays are
        // never empty and layoutContainer never divides by zero.
        return new int[] { Math.max(rows, 1), Math.max(cols, 1) };
    }

    private Dimension layoutSize(Container parent, boolean preferred, int[] widths, int[] heights) {
        int cols = widths.length;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
            // Components fill the grid row by row: component i sits in column i % cols and row i /
            // cols.
            widths[i % cols] = Math.max(widths[i % cols], d.width);
            heights[i / cols] = Math.max(heights[i / cols], d.height);
        }
        Insets in = parent.getInsets();
        // Gaps lie only between cells, so n columns add n-1 horizontal gaps and n rows add n-1
        // vertical gaps.
        int w = getHgap() * (widths.length - 1), h = getVgap() * (heights.length - 1);
        for (int cw : widths) {
            w += cw;
        }
        for (int rh : heights) {
            h += rh;
        }
        return new Dimension(in.left + in.right + w, in.top + in.bottom + h);
    }

    public Dimension preferredLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            int[] size = gridSize(parent);
            return layoutSize(parent, true, new int[size[1]], new int[size[0]]);
        }
    }

    public Dimension minimumLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            int[] size = gridSize(parent);
            return layoutSize(parent, false, new int[size[1]], new int[size[0]]);
        }
    }

    /**
     * Places the components in their cells; space beyond the preferred size is shared evenly
     * among the columns and rows.
     */
    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            int[] size = gridSize(parent);
            int[] widths = new int[size[1]];
            int[] heights = new int[size[0]];
            Dimension pref = layoutSize(parent, true, widths, heights);
            // Integer division drops the remainder. For example, 10 spare pixels over 3 columns
            // give each column 3 more, and 1 pixel stays unused at the right.
            int extraW = Math.max(0, parent.getWidth() - pref.width) / widths.length;
            int extraH = Math.max(0, parent.getHeight() - pref.height) / heights.length;
            Insets in = parent.getInsets();
            int n = parent.getComponentCount();
            int y = in.top;
            for (int r = 0; r < heights.length; r++) {
                int x = in.left;
                for (int c = 0; c < widths.length; c++) {
                    int i = r * widths.length + c;
                    if (i < n) {
                        // Cells past the last component are left empty but still take their width,
                        // so later cells keep their columns.
                        parent.getComponent(i).setBounds(x, y, widths[c] + extraW, heights[r] + extraH);
                    }
                    x += widths[c] + extraW + getHgap();
                }
                y += heights[r] + extraH + getVgap();
            }
        }
    }
}
