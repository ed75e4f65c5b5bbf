/*
 * Holds a java.net.URL value, converting it to and from text and firing a property change when
 * valid text is set.
 */
package com.klg.jclass.util.swing.beans;

import com.klg.jclass.util.swing.beans.resources.LocaleBundle;

import java.beans.PropertyEditorSupport;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * This is the <code>PropertyEditor</code> for the <code>java.net.URL</code>
 */
public class URLEditor extends PropertyEditorSupport {
    
    protected URL url;

    public URLEditor() {
	super();
    }
    
    public Object getValue() {
	if (url == null)
	    return null;
	else {
	    try {
		// A new URL is built from the stored one's text, so callers get their own instance; if
		// that rebuild throws MalformedURLException, null is returned.
		return new URL(url.toString());
	    } catch (MalformedURLException e) {
		return null;
	    }
	}
    }

    public void setValue(Object obj) {
	// A MalformedURLException while building the copy is ignored, which leaves the previous url in
	// place.
	try {
	    URL val = (URL)obj;
	    if (val == null)
		url = new URL("");                                  // NOI18N
	    else
		url = new URL(val.toString());
	} catch (MalformedURLException e) {}
    }

    public String getAsText() {
	if (url == null)
	    return "";                                              // NOI18N
	else
	    return url.toString();
    }

    /**
     * Invalid text throws IllegalArgumentException with a localized suffix and leaves url
     * unchanged.
     */
    public void setAsText(String text) throws IllegalArgumentException {
	try {
	    url = new URL(text);
	    firePropertyChange();
        } catch (MalformedURLException e) {
	    String s = LocaleBundle.string(" is not a valid URL");  // NOI18N
	    throw new IllegalArgumentException(text + s);
	}
    }

    public String getJavaInitializationString() {
	return "new java.net.URL(\"" + url.toString() + "\")";     // NOI18N
    }
}
