package com.klg.jclass.util.swing;

import javax.swing.JPanel;

/**
* A panel that lays out its children with a JCElasticLayout,
* similar to Swing's Box component.
* <p>
* Only JCElasticLayout managers are accepted by this component.
* The JCBox allows its orientation to be set horizontally
* or vertically.
*/
public class JCBox extends JPanel
{
    public final static int HORIZONTAL	= 0;
    public final static int VERTICAL	= 1;
    	
    public JCBox() {
	this(JCBox.HORIZONTAL);
	}
    	
    /**
     * An orientation other than HORIZONTAL or VERTICAL throws IllegalArgumentException before any
     * field is set.
     */
    public JCBox(int orientation) {
	checkOrientation(orientation);	// check the orientation
	this.orientation = orientation;
			    
	if (orientation == JCBox.HORIZONTAL) {
	    setLayout(new JCElasticLayout(JCElasticLayout.HORIZONTAL));
	    setName("HorizontalBox" + h_instance_count++);
	    }
	else if (orientation == JCBox.VERTICAL) {
	    setLayout(new JCElasticLayout(JCElasticLayout.VERTICAL));
	    setName("VerticalBox" + v_instance_count++);
	    }
	}

    private int h_instance_count = 0;
    private int v_instance_count = 0;
    	
    protected int orientation;	// to know if we are horizontal or vertical
    	
    /**
    * Create a horizontal Box.
    * @return a new horizontal JCBox.
    */
    static public JCBox createHorizontalBox() {
	return new JCBox(JCBox.HORIZONTAL);
	}
    	
    /**
    * Create a vertical Box.
    * @return a new vertical JCBox.
    */
    static public JCBox createVerticalBox() {
	return new JCBox(JCBox.VERTICAL);
	}
    	
    public void setAbout(String about) {
	// the about property is read-only
	}
    	
    public String getAbout() {
	return com.klg.jclass.util.JCVersion.getVersionString();
	}
    	
    /**
    * Set the component's orientation
    */
    public void setOrientation(int orientation) {
	checkOrientation(orientation);	// check the orientation
	// Setting the current orientation keeps the existing layout. A change installs a fresh layout,
	// and an alignment set on the old one is not carried over.
	if (this.orientation == orientation)
	    return;
	else {
	    this.orientation = orientation;
	    if (orientation == JCBox.HORIZONTAL) {
		super.setLayout(new JCElasticLayout(JCElasticLayout.HORIZONTAL));
		}
	    else { 
		super.setLayout(new com.klg.jclass.util.swing.JCElasticLayout(JCElasticLayout.VERTICAL));
		}
	    }
	}
    	
    public int getOrientation() { return orientation; }
    	
    /**
    * Set the alignment of the elements inside container
    */
    public void setAlignment(int alignment) {
	((JCElasticLayout)getLayout()).setAlignment(alignment);
	// Marks the box for layout again under the new alignment.
	invalidate();
	}
    	
    /** 
    * Return the alignment used by this container
    */
    public int getAlignment() {
	return ((JCElasticLayout)getLayout()).getAlignment();
	}

    public void checkOrientation(int orientation) { 
	if (orientation != JCBox.HORIZONTAL && orientation != JCBox.VERTICAL)
	    throw new IllegalArgumentException("Orientation must be one of HORIZONTAL or VERTICAL");
	}
    
    /**
    * Only a JCElasticLayout is accepted as the layout manager;
    * any other layout manager is ignored.
    *
    * @see java.awt.LayoutManager
    */
    public void setLayout(java.awt.LayoutManager layout) {
	// JPanel's constructor calls this method with its default FlowLayout. That layout is dropped
	// here, so the box has no layout until the JCBox constructor installs a JCElasticLayout.
	if(layout instanceof JCElasticLayout) { super.setLayout(layout); }
	}
}
