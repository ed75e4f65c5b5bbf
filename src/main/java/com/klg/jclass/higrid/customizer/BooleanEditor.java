/*
 * Edits a Boolean bean property as text, offering the two strings "true" and "false" as tags and
 * emitting a Java constructor expression for generated code.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.util.JCTypeConverter;

public class BooleanEditor extends BasePropertyEditor {

    public BooleanEditor(String name) {
	super(name);
    }

    public String[] getTags() {
	return new String[] {
	    (new Boolean(true)).toString(),
	    (new Boolean(false)).toString()
	};
    }

    public void setAsText(String s)
		     throws IllegalArgumentException {
	if (s == null) {
	    throw new IllegalArgumentException("invalid boolean: " + s);
	}

	// Text that is not null is converted by JCTypeConverter.toBoolean, with true passed as its
	// second argument.
	boolean val = JCTypeConverter.toBoolean(s, true);
	setValue(new Boolean(val));
    }

    public String getAsText() {
	return ((Boolean) getValue()).toString();
    }

    public String getJavaInitializationString() {
	Boolean val = (Boolean)getValue();
	if (val == null) {
	    // A null value gives the literal null, since getAsText would fail when it casts and calls
	    // toString on null.
	    return "null";
	} else
	    return "new Boolean(" + getAsText() + ")";
    }
}
