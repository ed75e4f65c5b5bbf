package com.klg.jclass.cell.swing;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellEditorEvent;
import com.klg.jclass.cell.JCCellEditorListener;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import javax.swing.AbstractCellEditor;
import javax.swing.JTree;
import javax.swing.tree.TreeCellEditor;

/** Lets a JTree use a JCCellEditor. */
public class JCCellEditorToJTree extends AbstractCellEditor implements TreeCellEditor, JCCellEditorListener {
    protected JCCellEditor editor;
    protected int clickCountToStart = 2;

    public JCCellEditorToJTree(JCCellEditor editor) {
        this.editor = editor;
        editor.addCellEditorListener(this);
    }

    public JCCellEditor getEditor() {
        return editor;
    }

    public void setClickCountToStart(int count) {
        clickCountToStart = count;
    }

    public boolean isCellEditable(EventObject e) {
        return !(e instanceof MouseEvent) || ((MouseEvent) e).getClickCount() >= clickCountToStart;
    }

    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                boolean leaf, int row) {
        editor.initialize(null, new JTreeCellInfo(tree, row, value), value);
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
            if (!editor.stopCellEditing()) {
                return false;
            }
        } finally {
            inEditor = false;
        }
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
