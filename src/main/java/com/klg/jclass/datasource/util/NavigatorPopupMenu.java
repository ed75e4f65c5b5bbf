/*
 * Builds a pop-up menu whose entries are the localized labels of the navigator commands, with
 * click handling given to the listener passed to the superclass. Callers enable or disable items
 * by LocaleBundle key, and the key is translated to its label for the lookup.
 */
package com.klg.jclass.datasource.util;

import com.klg.jclass.util.swing.BasePopupMenu;

import java.awt.event.ActionListener;

public class NavigatorPopupMenu extends BasePopupMenu{

    public NavigatorPopupMenu(ActionListener listener) {
        super(listener);
    }

    /**
     * Looked up once at class initialization, so a later locale change leaves these labels as they
     * were; the array is shared by every menu.
     */
    public static final String[] commands = { LocaleBundle.string(LocaleBundle.INSERT_ROW),
        LocaleBundle.string(LocaleBundle.DELETE_ROW),
        LocaleBundle.string(LocaleBundle.CANCEL_ROW),
        LocaleBundle.string(LocaleBundle.CANCEL_ALL),
        LocaleBundle.string(LocaleBundle.REQUERY_ROW_AND),
        LocaleBundle.string(LocaleBundle.REQUERY_ALL),
        LocaleBundle.string(LocaleBundle.COMMIT_ROW),
        LocaleBundle.string(LocaleBundle.COMMIT_ALL),
        LocaleBundle.string(LocaleBundle.GO_TO)
    };


    protected String[] getCommands() {
        return commands;
    }

    public boolean enableMenuItem(String cmd, boolean flag) {
        // Translates the key, such as LocaleBundle.INSERT_ROW, to its current label, since items
        // are held under their labels.
        return super.enableMenuItem(LocaleBundle.string(cmd),flag);
    }


}
