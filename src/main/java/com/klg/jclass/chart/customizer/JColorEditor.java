/*
 * PropertyEditor for Color values that hands all editing to an embedded ColorEditorPanel. Reads
 * and writes of the value pass straight through to the panel. Each property change the panel
 * reports is forwarded to this editor's own listeners, with the panel's current value as the new
 * value. Painting, the Java initialization string and the text form are all built from that same
 * value.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.beans.ColorEditorPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;

/* Property editor for Color values, backed by a ColorEditorPanel.
 */

public class JColorEditor extends JPropertyPage
                          implements PropertyEditor, PropertyChangeListener {


    /**
     * Created once in the constructor and never replaced, so every other method can rely on it
     * being non-null.
     */
    private ColorEditorPanel colorEditor = null;
    protected PropertyChangeSupport listeners = null;
    
    public JColorEditor() {
        this(null);
    }
    
    public JColorEditor(Color c) {
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        colorEditor = new ColorEditorPanel(c);
        colorEditor.addPropertyChangeListener(this);
        add(colorEditor);
    }
            
    // PropertyEditor methods
            
    public void setValue(Object value) {
        // The value is handed to the panel as is, and this method itself fires nothing. Any event
        // comes from the panel notifying propertyChange.
        colorEditor.setValue(value);
    }
            
    public Object getValue() {
        return colorEditor.getValue();
    }
            
    public boolean isPaintable() {
        return true;
    }
            
    public void paintValue(Graphics gfx, Rectangle box) {
        // The cast assumes the panel's value is a Color. The whole box is filled with it.
        gfx.setColor((Color)getValue());
        gfx.fillRect(box.x, box.y, box.width, box.height);
    }
            
    public String getJavaInitializationString() {
        // Only the red, green and blue parts are written, so alpha is dropped. For example, pure
        // red gives "new Color(255, 0, 0)".
        Color c = (Color) getValue();
        return "new Color(" + c.getRed() + ", " + c.getGreen() + ", " + c.getBlue() + ")";
    }
    
    public String getAsText() {
        return getJavaInitializationString();
    }
    
    public void setAsText(String string) throws IllegalArgumentException {
        // The string goes through setValue, so how it is parsed is up to the panel.
        setValue(string);
    }
    
    public String[] getTags() {
        return null;
    }
    
    public Component getCustomEditor() {
        return colorEditor.getCustomEditor();
    }
    
    public boolean supportsCustomEditor() {
        return true;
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

    // PropertyChangeListener method
    public void propertyChange(PropertyChangeEvent event) {
        // The old value is null, and PropertyChangeSupport does not suppress events when a value
        // is null, so every change the panel reports is passed on.
        if (listeners != null) {
            listeners.firePropertyChange("", null, getValue());
	}
    }
}
