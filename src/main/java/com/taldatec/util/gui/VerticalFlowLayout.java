/*
 * Stacks the visible components of a container in one column, each at its preferred height, with
 * the vertical gap between them and both gaps as a margin inside the insets. layoutSize gives the
 * preferred or the minimum size. layoutContainer uses preferred sizes only: a first pass adds up
 * the used height and finds the last visible component, and a second pass places the components.
 * The alignment moves the column down only while vertical fill is off.
 */
package com.taldatec.util.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * A flow layout that stacks the components of a container from top to
 * bottom. With horizontal fill each component is as wide as the container,
 * with vertical fill the last component takes the remaining height.
 *
 */
public class VerticalFlowLayout extends FlowLayout {

    /**
     * These values equal FlowLayout's LEFT, CENTER and RIGHT, so the inherited setAlignment keeps
     * them and layoutContainer reads them back through getAlignment.
     */
    public static final int TOP = 0;
    public static final int MIDDLE = 1;
    public static final int BOTTOM = 2;

    /**
     * With hfill each component gets the full inner width; with vfill the last visible component
     * is stretched and the alignment is ignored.
     */
    private boolean hfill;
    private boolean vfill;

    public VerticalFlowLayout() {
        this(TOP, 5, 5, true, false);
    }

    public VerticalFlowLayout(int align) {
        this(align, 5, 5, true, false);
    }

    public VerticalFlowLayout(int align, boolean hfill, boolean vfill) {
        this(align, 5, 5, hfill, vfill);
    }

    public VerticalFlowLayout(int align, int hgap, int vgap, boolean hfill, boolean vfill) {
        setAlignment(align);
        setHgap(hgap);
        setVgap(vgap);
        this.hfill = hfill;
        this.vfill = vfill;
    }

    public void setHorizontalFill(boolean hfill) {
        this.hfill = hfill;
    }

    public boolean getHorizontalFill() {
        return hfill;
    }

    public void setVerticalFill(boolean vfill) {
        this.vfill = vfill;
    }

    public boolean getVerticalFill() {
        return vfill;
    }

    public Dimension preferredLayoutSize(Container target) {
        return layoutSize(target, true);
    }

    public Dimension minimumLayoutSize(Container target) {
        return layoutSize(target, false);
    }

    private Dimension layoutSize(Container target, boolean preferred) {
        // Holding the tree lock keeps the component list from changing while it is walked.
        synchronized (target.getTreeLock()) {
            Dimension dim = new Dimension(0, 0);
            int visible = 0;
            for (int i = 0; i < target.getComponentCount(); i++) {
                Component m = target.getComponent(i);
                if (m.isVisible()) {
                    Dimension d = preferred ? m.getPreferredSize() : m.getMinimumSize();
                    dim.width = Math.max(dim.width, d.width);
                    dim.height += d.height;
                    visible++;
                }
            }
            // Example: visible heights 20 and 30, widths 100 and 80, both gaps 5 and no insets
            // give a width of 100 + 10 = 110 and a height of 50 + 5 + 10 = 65.
            if (visible > 1) {
                dim.height += (visible - 1) * getVgap();
            }
            Insets insets = target.getInsets();
            dim.width += insets.left + insets.right + 2 * getHgap();
            dim.height += insets.top + insets.bottom + 2 * getVgap();
            return dim;
        }
    }

    public void layoutContainer(Container target) {
        synchronized (target.getTreeLock()) {
            Insets insets = target.getInsets();
            int maxWidth = target.getWidth() - (insets.left + insets.right + 2 * getHgap());
            int maxHeight = target.getHeight() - (insets.top + insets.bottom + 2 * getVgap());
            int count = target.getComponentCount();
            int used = 0;
            int visible = 0;
            int last = -1;
            for (int i = 0; i < count; i++) {
                Component m = target.getComponent(i);
                if (m.isVisible()) {
                    used += m.getPreferredSize().height;
                    visible++;
                    last = i;
                }
            }
            if (visible > 1) {
                used += (visible - 1) * getVgap();
            }
            int y = insets.top + getVgap();
            if (!vfill) {
                if (getAlignment() == MIDDLE) {
                    // Example: an inner height of 200 with 120 used moves the column down by 40; a
                    // column taller than the space stays at the top.
                    y += Math.max(0, (maxHeight - used) / 2);
                } else if (getAlignment() == BOTTOM) {
                    y += Math.max(0, maxHeight - used);
                }
            }
            int x = insets.left + getHgap();
            for (int i = 0; i < count; i++) {
                Component m = target.getComponent(i);
                if (!m.isVisible()) {
                    continue;
                }
                Dimension d = m.getPreferredSize();
                // Without horizontal fill a wide component is cut down to the inner width, but it
                // is never widened.
                int w = hfill ? maxWidth : Math.min(d.width, maxWidth);
                int h = d.height;
                if (vfill && i == last) {
                    // The last component gets its own height plus the space left over: an inner
                    // height of 200, 120 used and a preferred height of 60 give 140; when nothing
                    // is left it keeps its preferred height.
                    h = Math.max(h, maxHeight - used + d.height);
                }
                m.setBounds(x, y, w, h);
                y += h + getVgap();
            }
        }
    }
}
