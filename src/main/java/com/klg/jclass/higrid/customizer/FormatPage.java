package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.beans.JCHiGridNode;

import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Base for format pages; init records the node and flags initialization while the subclass loads
 * it, so change handlers can ignore updates they trigger themselves.
 */
public abstract class FormatPage extends JPanel {
    protected String pageName;
    private JCHiGridNode node;
    private boolean initializing = false;
    GridPropertiesEditor editor;

    public FormatPage() {
        this("");
    }

    public FormatPage(String name) {
        pageName = name;
    }

    public void setEditor(GridPropertiesEditor ed) {
        editor = ed;
    }
    /**
     * Set new node to the page.
     */
    public abstract void setJCHiGridNode(JCHiGridNode n);

    /**
     * Return the node currently associated with this page.
     */
    public JCHiGridNode getJCHiGridNode() {
        return node;
    }

    protected void init(JCHiGridNode n) {
        node = n;
        // The flag must be set before setJCHiGridNode and cleared after; an exception in the
        // subclass leaves it true.
        initializing = true;
        setJCHiGridNode(n);
        initializing = false;
    }

    /**
     * Returns whether this page is in the middle of initialization.
     */
    public boolean isInitializing() {
        return initializing;
    }

    /**
     * Returns the name of this page.
     */
    public String getPageName() {
        return pageName;
    }

    public Insets getInsets() {
        return new Insets(5, 5, 5, 5);
    }
}
