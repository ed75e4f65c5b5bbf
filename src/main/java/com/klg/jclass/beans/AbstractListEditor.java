package com.klg.jclass.beans;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

/**
 * Base of the property editors for lists of values: a list of the entries, a text field
 * whose text <code>parse</code> turns into a new entry (null adds nothing) and buttons to add
 * the entry and remove the selected ones. A subclass whose <code>hasListCellRenderer</code>
 * returns true is itself the ListCellRenderer of the list.
 */
public abstract class AbstractListEditor extends AbstractBeanEditor implements ActionListener
{
    /**
     * These are assigned in getEditorComponent(), which the superclass constructor calls; having
     * no initializers keeps those values from being reset afterwards.
     */
    protected JList list;
    protected JTextField field;
    protected JButton addButton;
    protected JButton removeButton;

    public AbstractListEditor(String resourceName, String helpKey, String title)
    {
        super(resourceName, helpKey, title);
    }

    /**
     * Turns the text of the field into an entry; null means no entry.
     */
    protected abstract Object parse(String str);

    protected abstract boolean hasListCellRenderer();

    /**
     * A list has no text form by default, so only the custom editor shows it.
     */
    protected String getValueAsText()
    {
        return null;
    }

    public Component getEditorComponent()
    {
        list = new JList(new DefaultListModel());
        if (hasListCellRenderer()) {
            // A subclass returning true must implement ListCellRenderer, or this cast throws
            // ClassCastException.
            list.setCellRenderer((ListCellRenderer) this);
        }
        field = new JTextField();
        field.addActionListener(this);
        addButton = new JButton("Add");
        addButton.addActionListener(this);
        removeButton = new JButton("Remove");
        removeButton.addActionListener(this);

        JPanel buttons = new JPanel();
        buttons.add(addButton);
        buttons.add(removeButton);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(field, BorderLayout.NORTH);
        panel.add(new JScrollPane(list), BorderLayout.CENTER);
        panel.add(buttons, BorderLayout.SOUTH);
        return panel;
    }

    /**
     * Adds the parsed entry (Add button or Enter in the field) or removes the selected entries.
     * Only a DefaultListModel is changed.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (!(list.getModel() instanceof DefaultListModel)) {
            return;
        }
        DefaultListModel model = (DefaultListModel) list.getModel();
        if (e.getSource() == removeButton) {
            int[] selected = list.getSelectedIndices();
            // Removing from the highest index down keeps the remaining indices valid; with {1, 3}
            // selected, removing 1 first would shift the entry at 3 to 2.
            for (int i = selected.length - 1; i >= 0; i--) {
                model.removeElementAt(selected[i]);
            }
        } else {
            // Any source other than the remove button, the Add button or Enter in the field, adds
            // an entry.
            Object entry = parse(field.getText());
            if (entry == null) {
                return;
            }
            model.addElement(entry);
            // The field is cleared only after an entry was added, so text that parse() rejects
            // stays for correction.
            field.setText("");
        }
        // The event carries no name or values, so listeners have to read the value again.
        support.firePropertyChange(null, null, null);
    }
}
