package com.klg.jclass.beans;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;

import javax.swing.JPanel;

/**
 * Base of the property editors that are a panel themselves. The edited value is kept in
 * <code>target</code>; its text form goes through valueToString and stringToValue.
 * Subclasses tell listeners of a changed value through <code>support</code>.
 */
public abstract class PanelEditor extends JPanel implements PropertyEditor
{
    protected Object target;
    /**
     * Field initializers run after the JPanel constructor, so support is still null while that
     * constructor runs. The add and remove listener methods depend on this.
     */
    protected PropertyChangeSupport support = new PropertyChangeSupport(this);

    public PanelEditor()
    {
    }

    public Object getValue()
    {
        return target;
    }

    public void setValue(Object value)
    {
        target = value;
        // Every set fires, even with the same value. All arguments are null, so listeners must
        // call getValue.
        support.firePropertyChange(null, null, null);
    }

    /**
     * Converts text to a value; the text itself by default.
     */
    public Object stringToValue(String text)
    {
        // Subclasses override this to parse their own value type.
        return text;
    }

    /**
     * Converts a value to text; null gives an empty string.
     */
    public String valueToString(Object value)
    {
        return value == null ? "" : value.toString();
    }

    public String getAsText()
    {
        return valueToString(getValue());
    }

    public void setAsText(String text) throws IllegalArgumentException
    {
        setValue(stringToValue(text));
    }

    /**
     * Java code for the value; a panel editor whose value has no such form gives "???", as
     * java.beans.PropertyEditorSupport does.
     */
    public String getJavaInitializationString()
    {
        return "???";
    }

    public String[] getTags()
    {
        return null;
    }

    public boolean isPaintable()
    {
        return true;
    }

    public void paintValue(Graphics g, Rectangle r)
    {
        String text = getAsText();
        // An overriding valueToString may return null.
        if (text == null)
            text = "";
        FontMetrics fm = g.getFontMetrics();
        // Centres the ascent as FontStringEditor does. With a height of 20 and an ascent of 12,
        // the baseline is 16 below r.y. There is no left inset.
        g.drawString(text, r.x, r.y + r.height - (r.height - fm.getAscent()) / 2);
    }

    public Component getCustomEditor()
    {
        // The panel is itself the editor. A component has one parent, so adding it to a second
        // container removes it from the first.
        return this;
    }

    public boolean supportsCustomEditor()
    {
        return true;
    }

    /**
     * Listeners of the edited value. While the panel itself is being built support is not yet
     * set, and listeners (of the look and feel) go to the component.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        if (support == null)
            super.addPropertyChangeListener(listener);
        else
            support.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        if (support == null)
            super.removePropertyChangeListener(listener);
        else
            support.removePropertyChangeListener(listener);
    }
}
