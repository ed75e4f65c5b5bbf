/*
 * Edits a cell as a choice in a combo box. initialize selects the entry that matches the cell's
 * value: with values, it compares the Number's int against the values; without values, it compares
 * the text against the labels. getCellEditorValue maps the selection back, as the Integer of that
 * index or the label itself. No selection gives back the initial value unchanged. Stop and cancel
 * events go to the listeners through the shared support object.
 */
package com.klg.jclass.cell.editors;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellEditorEvent;
import com.klg.jclass.cell.JCCellEditorListener;
import com.klg.jclass.cell.JCCellEditorSupport;
import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCKeyModifier;
import java.awt.AWTEvent;
import java.awt.Component;
import javax.swing.JComboBox;

/**
 * Edits a cell by a choice from a list. Built with labels and int values, it edits Integer
 * cells: it shows the label of the cell's value and gives the value of the chosen label.
 * Built without values, it edits the chosen text itself.
 */
public class JCComboBoxCellEditor extends JComboBox implements JCCellEditor {
    protected JCCellEditorSupport support = new JCCellEditorSupport();
    protected int[] values;
    protected Object initialValue;

    public JCComboBoxCellEditor() {
        this(new String[0], null);
    }

    public JCComboBoxCellEditor(String[] labels) {
        this(labels, null);
    }

    public JCComboBoxCellEditor(String[] labels, int[] values) {
        super(labels);
        this.values = values;
        // Editing stops as soon as a choice is committed on screen with the popup closed. The
        // isShowing check keeps a selection made while the box is off screen, as in initialize,
        // from ending the edit.
        addActionListener(e -> {
            if (isShowing() && !isPopupVisible()) {
                stopCellEditing();
            }
        });
    }

    public void initialize(AWTEvent event, JCCellInfo info, Object o) {
        initialValue = o;
        // The loops do not break, so with duplicates the last match wins. Labels {"a","b","b"}
        // with no values and a cell value of "b" select index 2. No match leaves -1, which clears
        // the selection.
        int index = -1;
        if (values != null && o instanceof Number) {
            for (int i = 0; i < values.length; i++) {
                if (values[i] == ((Number) o).intValue()) {
                    index = i;
                }
            }
        } else if (o != null) {
            for (int i = 0; i < getItemCount(); i++) {
                if (o.toString().equals(String.valueOf(getItemAt(i)))) {
                    index = i;
                }
            }
        }
        setSelectedIndex(index);
    }

    public Component getComponent() {
        return this;
    }

    public Object getCellEditorValue() {
        int i = getSelectedIndex();
        // An unmatched initial value is handed back as it came, so stopping without a choice keeps
        // the cell unchanged.
        if (i < 0) {
            return initialValue;
        }
        // When there are more labels than values, the extra labels give their label object rather
        // than an Integer.
        if (values != null && i < values.length) {
            return Integer.valueOf(values[i]);
        }
        return getItemAt(i);
    }

    public boolean isModified() {
        Object v = getCellEditorValue();
        // A null result counts as modified only if the cell started non-null. Otherwise equals
        // decides, so an initial Integer 2 with the entry whose value is 2 selected is not
        // modified.
        return v == null ? initialValue != null : !v.equals(initialValue);
    }

    public boolean stopCellEditing() {
        support.fireStopEditing(new JCCellEditorEvent(this, getCellEditorValue()));
        return true;
    }

    public void cancelCellEditing() {
        support.fireCancelEditing(new JCCellEditorEvent(this, initialValue));
    }

    public JCKeyModifier[] getReservedKeys() {
        return null;
    }

    public void addCellEditorListener(JCCellEditorListener l) {
        support.addCellEditorListener(l);
    }

    public void removeCellEditorListener(JCCellEditorListener l) {
        support.removeCellEditorListener(l);
    }
}
