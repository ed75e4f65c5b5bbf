package com.klg.jclass.chart.customizer;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of a JCustomTree: it shows its name and carries the object it stands for (a data
 * view, an axis, ...) as its user data.
 */
public class JCustomNode extends DefaultMutableTreeNode {

    /**
     * This is kept apart from DefaultMutableTreeNode's user object, which holds the name given to
     * the constructor. setUserData does not change the name shown.
     */
    protected Object userData;

    public JCustomNode() {
    }

    public JCustomNode(String name) {
        super(name);
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }
}
