package com.klg.jclass.swing.util;

import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * A menu item that carries an object of the caller's choosing (for example the internal
 * frame it selects).
 */
public class UserMenuItem extends JMenuItem {

    protected Object user_data;

    public UserMenuItem(Object user_data_obj) {
	user_data = user_data_obj;
    }

    public UserMenuItem(Icon i, Object user_data_obj) {
	super(i);
	user_data = user_data_obj;
    }

    public UserMenuItem(String o, Object user_data_obj) {
	super(o);
	user_data = user_data_obj;
    }

    public UserMenuItem(String o, Icon i, Object user_data_obj) {
	super(o, i);
	user_data = user_data_obj;
    }

    public UserMenuItem(String s, int mnemonic, Object user_data_obj) {
	super(s, mnemonic);
	user_data = user_data_obj;
    }

    public Object getUserData() {
	return user_data;
    }

    public void setUserData(Object user_data_obj) {
	user_data = user_data_obj;
    }
}
