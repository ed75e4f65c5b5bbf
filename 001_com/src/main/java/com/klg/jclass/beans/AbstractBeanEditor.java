package com.klg.jclass.beans;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;

import javax.swing.JPanel;

/**
 * Base of the custom property editors of the beans: the editor is a panel that holds the
 * component returned by getEditorComponent, which the constructor builds. Subclasses tell
 * listeners of a changed value through <code>support</code>.
 */
public abstract class AbstractBeanEditor extends JPanel implements PropertyEditor
{
    protected PropertyChangeSupport support = new PropertyChangeSupport(this);

    /**
     * Text of the value last set; painted as the value when not null.
     */
    protected String editorString;

    /** The resource bundle, help key and title the editor was made with. */
    protected String resourceName;
    protected String helpKey;
    protected String title;

    public AbstractBeanEditor(String resourceName, String helpKey, String title)
    {
        this.resourceName = resourceName;
        this.helpKey = helpKey;
        this.title = title;
        setLayout(new BorderLayout());
        add(getEditorComponent(), BorderLayout.CENTER);
    }

    /**
     * Sets the help key of the editor.
     */
    public void setHelpText(String helpKey)
    {
        this.helpKey = helpKey;
    }

    /**
     * Builds the component that edits the value.
     */
    public abstract Component getEditorComponent();

    /**
     * Returns the value in String form.
     */
    protected abstract String getValueAsText();

    public String getAsText()
    {
        return getValueAsText();
    }

    public void setAsText(String text) throws IllegalArgumentException
    {
        throw new IllegalArgumentException(text);
    }

    public String[] getTags()
    {
        return null;
    }

    public boolean isPaintable()
    {
        return editorString != null;
    }

    public void paintValue(Graphics g, Rectangle box)
    {
        if (editorString != null) {
            g.drawString(editorString, box.x, box.y + box.height - g.getFontMetrics().getDescent());
        }
    }

    public Component getCustomEditor()
    {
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
