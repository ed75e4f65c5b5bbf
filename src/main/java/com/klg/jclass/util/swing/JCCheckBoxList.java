package com.klg.jclass.util.swing;

import com.klg.jclass.util.JCVersion;

/**
* 	A convenience class for making a list of JCheckBoxes.  This can be
*	useful for making forms that have a lot checkboxes that
* 	need to affect or are affected a single data model.
*
*/
public class JCCheckBoxList extends javax.swing.JList {
    
    public JCCheckBoxList() { 
	super();
	this.setCellRenderer(new CheckBoxCellRenderer());
	}
	
    public JCCheckBoxList(javax.swing.ListModel dataModel) {
	super(dataModel);
	this.setCellRenderer(new CheckBoxCellRenderer());
	}
	
    public JCCheckBoxList(Object[] listData) {
	super(listData);
	this.setCellRenderer(new CheckBoxCellRenderer());
	}
	
    public JCCheckBoxList(java.util.Vector<?> listData) {
	super(listData);
	this.setCellRenderer(new CheckBoxCellRenderer());
	}
    
    public void setAbout(String about) {}
    
    public String getAbout() { return JCVersion.getVersionString(); }
    
    public void updateUI() { 
	// super.updateUI runs first, so this check box renderer is the one left installed after a
	// look-and-feel change.
	super.updateUI();
	// re-initialize the renderer
	this.setCellRenderer(new CheckBoxCellRenderer());
	}
    
    class CheckBoxCellRenderer extends javax.swing.JCheckBox implements javax.swing.ListCellRenderer {
	
	public CheckBoxCellRenderer() { this.setOpaque(true); }
	
	public java.awt.Component getListCellRendererComponent(javax.swing.JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
	    // One check box is reused to paint every row. A null element throws NullPointerException
	    // here.
	    this.setText(value.toString());
	    // The tick shows the list selection, not a value held in the model.
	    this.setSelected(isSelected);
	    return this;
	    }
	}
}
