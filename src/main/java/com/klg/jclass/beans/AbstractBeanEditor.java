package com.klg.jclass.beans;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Base of the custom property editors of the beans: the editor is a panel that holds the
 * component returned by getEditorComponent, which the constructor builds.
 */
public abstract class AbstractBeanEditor extends PanelEditor
{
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
        // This calls the subclass's getEditorComponent() before the subclass's own field
        // initializers run, so a field it sets must have no initializer, or that initializer
        // overwrites it afterwards.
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
        // Text entry is always rejected here; a subclass that accepts text has to override this.
        throw new IllegalArgumentException(text);
    }

    public boolean isPaintable()
    {
        return editorString != null;
    }

    public void paintValue(Graphics g, Rectangle box)
    {
        if (editorString != null) {
            // The baseline sits one descent above the box bottom, so descenders stay inside: box y
            // 10, height 20 and descent 4 put it at 26.
            g.drawString(editorString, box.x, box.y + box.height - g.getFontMetrics().getDescent());
        }
    }
}
