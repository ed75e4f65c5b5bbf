/*
 * Stacks every child of a container on the same rectangle inside the insets, one drawn over
 * another. Both size methods use layoutSize, which takes the largest width and the largest height,
 * separately, over the visible children and adds the insets. layoutContainer sizes all children,
 * visible or not. Components need no registration, so the add and remove hooks do nothing.
 */
package com.klg.jclass.swing.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out the children of a container so that each fills the space inside the insets;
 * the container takes the largest preferred (minimum) size of its visible children.
 */
public class ShrinkWrapLayout implements LayoutManager {

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
	return layoutSize(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
	return layoutSize(parent, false);
    }

    /**
     * The width and height maxima may come from different children: children of 100x20 and 40x60
     * give 100x60, plus the insets. With no visible children the result is the insets alone.
     */
    private Dimension layoutSize(Container parent, boolean preferred) {
	int w = 0, h = 0;
	for (int i = 0; i < parent.getComponentCount(); i++) {
	    Component c = parent.getComponent(i);
	    if (c.isVisible()) {
		Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
		w = Math.max(w, d.width);
		h = Math.max(h, d.height);
	    }
	}
	Insets insets = parent.getInsets();
	return new Dimension(w + insets.left + insets.right, h + insets.top + insets.bottom);
    }

    public void layoutContainer(Container parent) {
	Insets insets = parent.getInsets();
	// If the insets exceed the parent's size, w or h is negative and is passed on unchanged.
	int w = parent.getWidth() - insets.left - insets.right;
	int h = parent.getHeight() - insets.top - insets.bottom;
	for (int i = 0; i < parent.getComponentCount(); i++) {
	    parent.getComponent(i).setBounds(insets.left, insets.top, w, h);
	}
    }
}
