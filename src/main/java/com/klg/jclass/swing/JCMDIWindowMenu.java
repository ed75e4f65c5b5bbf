package com.klg.jclass.swing;

import com.klg.jclass.util.JCLocaleManager;

import javax.swing.JMenu;

/**
 * The Windows menu of a JCMDIPane's menu bar; the pane fills it with the window layout
 * actions and one item per open internal frame.
 */
public class JCMDIWindowMenu extends JMenu {

    /**
     * The title and mnemonic are looked up once, through the default locale manager, when the menu
     * is created; nothing here reads them again.
     */
    public JCMDIWindowMenu() {
	super(JCLocaleManager.getDefault().getString(JCLocaleManager.MENU_WINDOWS));
	setMnemonic(JCLocaleManager.getDefault().getMnemonic(JCLocaleManager.MENU_WINDOWS_MNEMONIC));
    }
}
