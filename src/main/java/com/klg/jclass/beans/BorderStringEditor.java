/*
 * Lets a bean builder edit a border property stored as a string, with BorderEditorPanel as the
 * custom editor. The string is turned into a Border whenever the custom editor is requested; each
 * border change the panel reports is turned back into a string and announced to this editor's own
 * listeners. setValue stores a string without notice, while setAsText also fires a change.
 */
package com.klg.jclass.beans;

import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;

import javax.swing.border.Border;

/**
 *  Property editor for a border held as a string, edited through a
 *  BorderEditorPanel.
 */

public class BorderStringEditor implements PropertyEditor, PropertyChangeListener {

    public static final String BORDER_EDITOR = "Border Editor";

    protected PropertyChangeSupport support = new PropertyChangeSupport(this);
    protected String target = "";
    protected BorderEditorPanel borderChooser = null;

    /**
     * Registers the resource bundle once, before any instance looks up the painted label.
     */
    static
    {
        JCBeanInfo.getLocaleManager().add("com.klg.jclass.beans.resources.LocaleInfo");
    }

    public void setValue(Object value)
    {
        target = (String) value;
    }

    public Object getValue()
    {
        return target;
    }

    public boolean isPaintable()
    {
        return true;
    }

    public void paintValue(Graphics gfx, Rectangle box)
    {
        FontMetrics fm = gfx.getFontMetrics();
        int height = fm.getAscent();
        // Centres the text vertically; for example, a 20-pixel box with ascent 12 gives vpos 4 and
        // a baseline at box.y + 16.
        int vpos = (box.height - height)/2;
        String target = JCBeanInfo.getLocaleManager().getString(BORDER_EDITOR);
        gfx.drawString(target,box.x+2,(box.y+box.height) - vpos);
    }

    public java.lang.String getAsText()
    {
        return target;
    }

    public void setAsText(java.lang.String text)
    {
        target = text;
        if (support != null)
        {
            // The old value is null, so listeners are notified even when the text is unchanged.
            support.firePropertyChange("",null,getValue());
        }
    }

    public String[] getTags()
    {
        return null;
    }

    public java.awt.Component getCustomEditor()
    {
        if (borderChooser == null)
        {
            // The panel is created once and reused; each request reloads it from the current
            // string, so text set through setAsText shows up in it.
            borderChooser = new BorderEditorPanel();
            borderChooser.addPropertyChangeListener(this);
        }
        borderChooser.setValue(JCSwingTypeConverter.toBorder(target));
        return borderChooser;
    }

    public boolean supportsCustomEditor()
    {
        return true;
    }

    public String getJavaInitializationString() {
        // Emits the string wrapped in double quotes as a Java literal.
        return("\""+target+"\"");
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        support.removePropertyChangeListener(listener);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // Only events from the panel are handled; target changes only when the new string differs
        // (null compared by identity), and the event carries null old and new values, which
        // PropertyChangeSupport still fires.
        if (evt.getSource() == borderChooser) {
            String str = JCSwingTypeConverter.fromBorder((Border) borderChooser.getValue(), borderChooser);
            if (target == null ? str != null : !target.equals(str)) {
                target = str;
                support.firePropertyChange("", null, null);
            }
        }
    }
}
