/*
 * Top-level customizer tabs for serialization, data model and format, in that index order. The
 * data tabs come from the editor. The format tabs are built lazily: stateChanged calls tabChanged
 * on each selection change, and the first switch to the format tab creates them. The data and
 * format tabs start disabled. setJCHiGridNode stores the node and forwards it to the format tabs
 * if they exist. It reloads the data tabs only when forced or when the node's properties differ
 * from theirs.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.customizer.DataModelTabs;
import com.klg.jclass.datasource.customizer.SerializationPage;
import com.klg.jclass.higrid.beans.JCHiGridNode;

import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CustomizeTabs extends JTabbedPane 
    implements ChangeListener {

    private static final boolean TRACE = false;

    public static final int SERIALIZATION_PAGE = 0;
    public static final int DATA_PAGE = 1;
    public static final int FORMAT_PAGE = 2;

    DataModelTabs dataTabs;
    FormatTabs formatTabs;
    SerializationPage serializationPage;
    GridPropertiesEditor editor;
    JCHiGridNode node;

    /**
     * Constructor.
     */
    public CustomizeTabs(GridPropertiesEditor editor) {
        this.editor = editor;
        init(editor);
    }

    /**
     * Called to initialize the composite.
     */
    public void init(GridPropertiesEditor editor) {
        dataTabs = editor.getDataModelTabs();
        serializationPage = new SerializationPage(editor); 
        addTab(LocaleBundle.string("Serialization"), serializationPage);
        addTab(LocaleBundle.string("Data"), dataTabs);
        // formatTabs is still null at this point, so this tab has no component until tabChanged
        // fills it.
        addTab(LocaleBundle.string("Format"), formatTabs);
        addChangeListener(this);
        setSelectedIndex(SERIALIZATION_PAGE);
        setEnabledAt(DATA_PAGE, false);
        setEnabledAt(FORMAT_PAGE, false);

    }
    
    public Dimension getPreferredSize() {
        // A fixed 490 by 500 size is used until the format tabs exist; after that the pane takes
        // their preferred size.
        if(formatTabs != null) {
            return formatTabs.getPreferredSize();
        }
        else
            return new Dimension(490, 500);
    }
    
    public void setJCHiGridNode(JCHiGridNode node) {
        setJCHiGridNode(node, false);
    }
    
    /**
     * Set the node.
     */
    public void setJCHiGridNode(JCHiGridNode node, boolean force) {
        this.node = node;
        if(formatTabs != null) {
            formatTabs.setJCHiGridNode(node);
        }
        // The node must be non-null here. Comparing properties avoids resetting the data tabs for
        // an unchanged node, and force skips that check.
        if(force || !node.getNodeProperties().equals(dataTabs.getNodeProperties())) {
            dataTabs.setNodeProperties(node.getNodeProperties());
        }

    }

    /**
     * Change in the tab location.
     */
    public void stateChanged(ChangeEvent e) {
    	tabChanged(getSelectedIndex());
    }

    /**
     * The currently selected tab has changed.
     */
    private void tabChanged(int selectedIndex) {
	// Built once, on the first selection of the format tab, behind a wait cursor. A node set
	// earlier is applied at once, so the new tabs show it.
	if(formatTabs == null && selectedIndex == FORMAT_PAGE) {
	    // initialize the panel, then add it
	    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    formatTabs = new FormatTabs(editor);
	    setComponentAt(FORMAT_PAGE, formatTabs);
	    if ( node != null ){
		    formatTabs.setJCHiGridNode(node);
	    }
	    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

    }

}
