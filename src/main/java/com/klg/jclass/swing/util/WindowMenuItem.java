/*
 * A menu item that adds the title of the internal frame held as its user data to its own text.
 */
package com.klg.jclass.swing.util;

import javax.swing.Icon;
import javax.swing.JInternalFrame;

public class WindowMenuItem extends UserMenuItem {

    public WindowMenuItem(Object user_data_obj) {
	super(user_data_obj);
    }

    public WindowMenuItem(Icon icon, Object user_data_obj) {
	super(icon, user_data_obj);
    }

    public WindowMenuItem(String text, Object user_data_obj) {
	super(text, user_data_obj);
    }

    public WindowMenuItem(String text, Icon icon, Object user_data_obj) {
	super(text, icon, user_data_obj);
    }

    public WindowMenuItem(String text, int mnemonic, Object user_data_obj ) {
	super(text,mnemonic,user_data_obj);
    }

    /**
     * Expects user_data to be a JInternalFrame or null. For example, text "1 " with title "Editor"
     * gives "1 Editor", and null text with a null frame returns null.
     */
    public String getText() {
	JInternalFrame frame = (JInternalFrame)user_data;
	String text = super.getText();
	String full_text = null;
	
	if( text != null ) {
	    if(frame != null) {
		full_text = text + frame.getTitle();
	    }
	    else {
		full_text = text;
	    }
	}
	else {
	    if(frame != null) {
		full_text = frame.getTitle();
	    }
	}
	return full_text;
    }
}
