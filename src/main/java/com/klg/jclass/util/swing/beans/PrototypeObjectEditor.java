package com.klg.jclass.util.swing.beans;

import java.beans.PropertyEditorSupport;

/**
 * This is the <code>PropertyEditor</code> for prototype
 * <code>String</code> values.
 */
public class PrototypeObjectEditor extends PropertyEditorSupport {
    
    protected String str = null;

    public PrototypeObjectEditor() {
	super();
    }
    
    /**
     * Returns a new String, so null stays null and the value is never the stored instance itself.
     */
    public Object getValue() {
	if (str == null)
	    return null;
	else
	    return new String(str);
    }

    /**
     * Always emits a quoted literal. A null value becomes "" rather than null, and abc becomes
     * "abc".
     */
    public String getJavaInitializationString() {
	String init;
	if (str == null)
	    init = new String("\"\"");
	else 
	    init = new String("\"" + ListModelEditor.escape(str) + "\"");

	return init;
    }

    // This method only handles a String as argument.
    public void setValue(Object obj) {
	// Values that are not Strings, including null, are ignored and leave str unchanged. No change
	// event is fired.
	if (obj instanceof String) {
	    String s = (String)obj;
	    // cover the case of null String, so instead of setting
	    // value to null we will set str to "" empty string (so 
	    // we are able to differentiate if user did not set anything,
	    // or set an empty string).
	    if (s == null)
		str = new String("");
	    else
		str = new String(s);
	}
    }

    public String getAsText() {
	if (str == null)
	    return "";
	else
	    return str;
    }

    public void setAsText(String text) throws IllegalArgumentException {
	// Any text is accepted. A null text throws NullPointerException from the String constructor.
	str = new String(text);
	firePropertyChange();
    }
}
