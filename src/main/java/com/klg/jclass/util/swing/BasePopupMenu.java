package com.klg.jclass.util.swing;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A pop-up menu with one item per command of getCommands(), each sending its label as action
 * command to the listener.
 */
public abstract class BasePopupMenu extends JPopupMenu {

    public BasePopupMenu(ActionListener listener) {
        // This runs inside the superclass constructor, before subclass fields are initialised.
        // getCommands must not depend on them.
        String[] commands = getCommands();
        for (int i = 0; i < commands.length; i++) {
            JMenuItem item = new JMenuItem(commands[i]);
            item.setActionCommand(commands[i]);
            // With a null listener the items are still added, but selecting one does nothing.
            if (listener != null) {
                item.addActionListener(listener);
            }
            add(item);
        }
    }

    protected abstract String[] getCommands();

    /**
     * Enables or disables the item labelled cmd; false when there is none.
     */
    public boolean enableMenuItem(String cmd, boolean flag) {
        Component[] items = getComponents();
        for (int i = 0; i < items.length; i++) {
            // Items are matched by their label, not their action command. Only the first match is
            // changed, and a null cmd throws NullPointerException.
            if (items[i] instanceof JMenuItem
                && cmd.equals(((JMenuItem) items[i]).getText())) {
                items[i].setEnabled(flag);
                return true;
            }
        }
        return false;
    }
}
