package com.klg.jclass.chart.customizer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;

import javax.swing.JCheckBox;

/* This class represents a Java component that can be used to set the value
 * of a boolean datatype.
 */

public class JBooleanEditor extends JCheckBox
                            implements ItemListener, PropertyEditor {

    /**
     * Created only on the first addPropertyChangeListener call, so it stays null until then and
     * every other use checks for null first.
     */
    protected PropertyChangeSupport listeners = null;

    public JBooleanEditor() {
        this(new String(""));
    }

    public JBooleanEditor(String text) {
        super(text, null);
        // The box listens to its own item events, so every selection change, including one made
        // through setValue, reaches property listeners.
        this.addItemListener(this);
    }

    // PropertyEditor methods
    public void  setValue(Object value) {
        boolean state = false;
        // A value that is not a Boolean, Integer or String, null included, leaves the selection as
        // it is.
        if (value instanceof Boolean) {
            state = ((Boolean)value).booleanValue();
            // setSelected is called only on a real change, so listeners get one event per change.
            if (state != this.isSelected()) { // don't fire unless the state changed
                this.setSelected(state);
            }
        } else if (value instanceof Integer) {
            // Any nonzero integer selects the box, e.g. 5 or -1; only 0 clears it.
            state = (((Integer)value).intValue() == 0) ? false : true;
            if (state != this.isSelected()) { // don't fire unless the state changed
                this.setSelected(state);
            }
        } else if (value instanceof java.lang.String) {
            String tstring = (String) value;
            if (tstring.indexOf("true") < 0 && tstring.indexOf("1") < 0) {
                if (tstring.indexOf("false") >= 0 || tstring.indexOf("0") >= 0) {
                    state = false;
                    if (state != this.isSelected()) { // don't fire unless the state changed
                        this.setSelected(state);
                    }
                }
            }
            else {
                state = true;
                if (state != this.isSelected()) { // don't fire unless the state changed
                    this.setSelected(state);
                }
            }
        }
    }
        
    /**
    * Return the checked state of the Boolean.
    * @return the value of the property as an Object
    */
    public Object getValue() {
        return new Boolean(this.isSelected());
    }
        
    /**
    * Boolean's aren't paintable
    * @return false
    */
    public boolean isPaintable() {
        return false;
    }
        
    /**
    * Boolean's aren't paintable
    */
    public void paintValue(Graphics gfx, Rectangle box) {
        return;
    }
        
    public String getJavaInitializationString() {
        // The result is the literal "true" or "false", usable as Java source.
        if (this.isSelected())
            return "true";
        else
            return "false";
    }

    /* No NLS! These are java initializations strings
     * so they aren't to be translated
     */

    public String getAsText() {
        return getJavaInitializationString();
    }

    public void setAsText(String string)       throws IllegalArgumentException {
        // Text goes through the String branch of setValue.
        setValue(string);
    }

    public String[] getTags() {
        return null;
    }

    public Component getCustomEditor() {
        return null;
    }
    
    public boolean supportsCustomEditor() {
        return false;
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (listeners == null) {
            return;
        }
        listeners.removePropertyChangeListener(listener);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (listeners == null) {
            listeners = new PropertyChangeSupport(this);
        }
        listeners.addPropertyChangeListener(listener);
    }
    // End PropertyEditor methods
    

    // ItemListener method
    public void itemStateChanged(ItemEvent event) {
        JCheckBox button = (JCheckBox)event.getSource ();
        boolean enabled = button.isSelected();
        if (listeners != null) {
            // The property name is empty. Old and new values always differ, so
            // PropertyChangeSupport always delivers the event.
            listeners.firePropertyChange("", new Boolean(!enabled), new Boolean(enabled));
        }
    }
}
