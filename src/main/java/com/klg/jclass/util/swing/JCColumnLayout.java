package com.klg.jclass.util.swing;

/**
 * Stacks the components of a container from top to bottom in one column, each row as high as
 * its component and all as wide as the column.
 */
public class JCColumnLayout extends JCGridLayout {

    /**
     * @param vgap the space between two components
     */
    public JCColumnLayout(int vgap) {
        // The horizontal gap is 0 because a single column never puts two components side by side.
        super(0, 1, 0, vgap);
    }
}
