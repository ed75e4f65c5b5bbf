/*
 * Holds a Double value and converts it to and from text, firing a property change when text is
 * parsed.
 */
package com.klg.jclass.util.swing.beans;

import com.klg.jclass.util.swing.beans.resources.LocaleBundle;

import java.beans.PropertyEditorSupport;

/**
 * This is the <code>PropertyEditor</code> for the <code>Double</code> type.
 */
public class DoubleEditor extends PropertyEditorSupport {

    protected Double num;

    public DoubleEditor() {
        super();
    }

    public Object getValue() {
        if (num == null)
            return null;
        else
            return new Double(num.doubleValue());
    }

    /**
     * A null argument leaves the previous value in place; any other Number, such as Integer 3, is
     * stored as 3.0.
     */
    public void setValue(Object obj) {
        Number val = (Number)obj;
        if (val != null)
            num = new Double(val.doubleValue());
    }

    public String getAsText() {
        if (num == null)
            return "";  // NOI18N
        else
            return "" + num;
    }

    /**
     * Parsing uses the Double(String) constructor, so text such as 2.5 or 1e3 works; a
     * NumberFormatException is turned into an IllegalArgumentException with a localized message.
     */
    public void setAsText(String text) throws IllegalArgumentException {
        try {
            num = new Double(text);
            firePropertyChange();
        }
        catch(NumberFormatException e) {
            throw new IllegalArgumentException( (text + LocaleBundle.string(" is not a valid Number")));
        }
    }

    public String getJavaInitializationString() {
        return "new Double(" + num + ")";  // NOI18N
    }
}
