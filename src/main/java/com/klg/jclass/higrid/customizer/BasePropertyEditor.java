package com.klg.jclass.higrid.customizer;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditorSupport;

/**
 * Base of the customizer's Boolean and Integer editors. A new value is told to the listeners under
 * the name the editor was made with, by which the customizers tell these editors apart.
 */
public class BasePropertyEditor extends PropertyEditorSupport {

    protected String name;
    protected Object value;
    /**
     * Listeners are kept here rather than in PropertyEditorSupport's own list, and events name
     * this editor as their source.
     */
    protected PropertyChangeSupport support = new PropertyChangeSupport(this);

    public BasePropertyEditor(String name) {
	this.name = name;
    }

    public Object getValue() {
	return value;
    }

    public void setValue(Object value) {
	// No event is sent when old and new are equal and non-null, so setting an equal value again is
	// silent.
	Object old = this.value;
	this.value = value;
	support.firePropertyChange(name, old, value);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
	support.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
	support.removePropertyChangeListener(listener);
    }
}
