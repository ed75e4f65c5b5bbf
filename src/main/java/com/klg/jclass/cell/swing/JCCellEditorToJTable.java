/*
 * Adapts a JCCellEditor to a JTable. The table calls getTableCellEditorComponent, which
 * initializes the wrapped editor with a JTableCellInfo and returns the editor's component. Stop
 * and cancel requests from the table are passed to the editor and then reported back to the table.
 * Stops and cancels that the editor starts on its own come in through the listener methods. The
 * inEditor flag keeps the echo of a forwarded request from being reported twice.
 */
package com.klg.jclass.cell.swing;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellEditorEvent;
import com.klg.jclass.cell.JCCellEditorListener;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/** Lets a JTable use a JCCellEditor. */
public class JCCellEditorToJTable extends AbstractCellEditor implements TableCellEditor, JCCellEditorListener {
    protected JCCellEditor editor;
    /**
     * By default a double click starts editing.
     */
    protected int clickCountToStart = 2;

    public JCCellEditorToJTable(JCCellEditor editor) {
        this.editor = editor;
        // Registering here lets editing that the editor ends by itself reach the table's
        // listeners.
        editor.addCellEditorListener(this);
    }

    public JCCellEditor getEditor() {
        return editor;
    }

    public void setClickCountToStart(int count) {
        clickCountToStart = count;
    }

    public boolean isCellEditable(EventObject e) {
        // Only mouse events are checked against the click count; keys and other events, including
        // null, start editing at once. Example: a single click with the default of 2 gives false.
        return !(e instanceof MouseEvent) || ((MouseEvent) e).getClickCount() >= clickCountToStart;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row, int column) {
        editor.initialize(null, new JTableCellInfo(table, row, column), value);
        return editor.getComponent();
    }

    public Object getCellEditorValue() {
        return editor.getCellEditorValue();
    }

    private boolean inEditor;

    public boolean stopCellEditing() {
        if (inEditor) {
            return true;
        }
        inEditor = true;
        try {
            // A refusal returns false without an event, so the table keeps editing.
            if (!editor.stopCellEditing()) {
                return false;
            }
        } finally {
            // Cleared in finally so an exception from the editor does not leave the echo guard
            // raised.
            inEditor = false;
        }
        // Fired after the guard is cleared so the table hears of the stop exactly once.
        fireEditingStopped();
        return true;
    }

    public void cancelCellEditing() {
        if (inEditor) {
            return;
        }
        inEditor = true;
        try {
            editor.cancelCellEditing();
        } finally {
            inEditor = false;
        }
        fireEditingCanceled();
    }

    public void editingStopped(JCCellEditorEvent e) {
        // Events that arrive while this adapter is itself calling the editor are skipped; the
        // calling method fires its own event.
        if (!inEditor) {
            fireEditingStopped();
        }
    }

    public void editingCanceled(JCCellEditorEvent e) {
        if (!inEditor) {
            fireEditingCanceled();
        }
    }
}
