package com.klg.jclass.table;

import java.awt.event.ActionListener;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/** The popup menu of a table. */
public class TablePopupMenu extends JPopupMenu {
    protected JCTable table;

    public TablePopupMenu(JCTable table) {
        this.table = table;
    }

    public JCTable getTable() {
        return table;
    }

    /** Adds an item with the given text that calls the listener. */
    public JMenuItem addItem(String text, ActionListener l) {
        JMenuItem item = new JMenuItem(text);
        // A null listener still adds the item, which then triggers no action.
        if (l != null) {
            item.addActionListener(l);
        }
        add(item);
        // The item is returned so the caller can configure it further.
        return item;
    }
}
