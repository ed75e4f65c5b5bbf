/*
 * A Swing menu item that holds one arbitrary object alongside its text, icon or mnemonic. Each
 * constructor passes those on to JMenuItem and stores the object, which getUserData returns and
 * setUserData replaces.
 */
package com.klg.jclass.swing.util;

import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * A menu item that carries an object of the caller's choosing (for example the internal
 * frame it selects).
 */
public class UserMenuItem extends JMenuItem {

    /**
     * Held by reference and may be null; the item itself never reads it.
     */
    protected Object user_data;

    public UserMenuItem(Object user_data_obj) {
	user_data = user_data_obj;
    }

    public UserMenuItem(Icon icon, Object user_data_obj) {
	super(icon);
	user_data = user_data_obj;
    }

    public UserMenuItem(String text, Object user_data_obj) {
	super(text);
	user_data = user_data_obj;
    }

    public UserMenuItem(String text, Icon icon, Object user_data_obj) {
	super(text, icon);
	user_data = user_data_obj;
    }

    public UserMenuItem(String text, int mnemonic, Object user_data_obj) {
	super(text, mnemonic);
	user_data = user_data_obj;
    }

    public Object getUserData() {
	return user_data;
    }

    public void setUserData(Object user_data_obj) {
	user_data = user_data_obj;
    }
}
