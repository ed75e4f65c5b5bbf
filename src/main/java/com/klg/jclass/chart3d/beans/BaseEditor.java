package com.klg.jclass.chart3d.beans;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;

import javax.swing.JPanel;

/**
 * A base abstract class for displaying the custom editor for an object.
 * Subclasses must define a <code>makePropertyPanel</code> which returns a panel
 * containing all the components for editing.
 */
public abstract class BaseEditor
    extends JPanel
    implements PropertyEditor {

    /**
     * Holds the listeners registered through addPropertyChangeListener; this class itself never
     * fires an event.
     */
    protected PropertyChangeSupport support = new PropertyChangeSupport(this);
    protected Object valueObj = null;

    public BaseEditor() {
	super();
	// Runs from the constructor, so makePropertyPanel executes before a subclass's own field
	// initializers have run and must not rely on them.
	init();
    }
    /**
     * Lays out the components for the custom editor.
     */
    protected void init() {
	setLayout(new BorderLayout());
	JPanel temp = makePropertyPanel();
	// A null panel leaves the editor empty rather than failing.
	if (temp != null)
	    add("Center", temp);
    }

    /**
     * Returns a panel containing all the components for editing an object.
     */
    protected abstract JPanel makePropertyPanel();

    /**
     * The default is to permit direct custom property editing.
     */
    public boolean supportsCustomEditor() {
	return true;
    }

    /**
     * Set the object to be edited. 
    */
    public void setValue(Object val) {
	// Stored as given, without firing a property change.
	valueObj = val;
    }

    /**
     * Returns the object being edited.
     */
    public Object getValue() {
	return valueObj;
    }

    /**
     * Sets the property value by parsing a given String.
     * This method just returns and does nothing.
     */
    public void setAsText(String str)
      throws IllegalArgumentException {
    }

    /**
     * Gets the property value as a text string.
     */
    public String getAsText() {
	// A fixed literal, not looked up in the resource bundle as paintValue does.
	return "Click to edit...";
    }

    /**
     * Gets the legal values that can be assigned to the property.
     */
    public String[] getTags() {
	return null;
    }

    /**
     * Generates the Java code string to re-initialize this object.
     */
    public String getJavaInitializationString() {
	// Uses toString without escaping, so a null value yields "\"null\"".
	return "\"" + valueObj + "\"";
    }

    /** Return the display size of this property editor. */
    public Dimension getPreferredSize() {
        // Fixed preferred size regardless of what makePropertyPanel added.
        return new Dimension(200,0);
    }

    /** Return true if we are painting this property. */
    public boolean isPaintable() {
	return true;
    }

    /**
     * Paints a custom graphic to represent the editor as a text field
     * on a property sheet.
     */
    public void paintValue(Graphics g, Rectangle box) {
	String temp = JCChart3dBeanBundle.string("Click to edit...");
	if (temp == null) {
	    temp = "";
	}
	FontMetrics fm = g.getFontMetrics();
	int sx = 0;
	// Centers the glyph ascent: a 20-pixel box with ascent 12 gives sy 4, so the baseline sits at
	// box.y + 16.
	int sy = (box.height - fm.getAscent() ) / 2;
	g.drawString(temp, box.x + sx, (box.y + box.height) - sy);
    }

    /**
     * Get the custom editor component for adding to a custom dialog box or panel.
     */
    public Component getCustomEditor() {
	return this;
    }

    /**
     * Add the given property change listener.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
	support.addPropertyChangeListener(listener);
    }

    /**
     * Remove the given property change listener.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
	support.removePropertyChangeListener(listener);
    }
}
