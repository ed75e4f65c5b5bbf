/*
 * Keeps the listeners of one cell editor and tells each of them when editing stops or is
 * cancelled. A listener is added once and told in the order it was added.
 */
package com.klg.jclass.cell;

import java.io.Serializable;
import java.util.Vector;

/** Keeps the listeners of a cell editor and tells them when editing ends. */
public class JCCellEditorSupport implements Serializable {
    protected Vector listeners = new Vector();

    public synchronized void addCellEditorListener(JCCellEditorListener l) {
        // A listener that is already present is not added again, so it is told only once per
        // event.
        if (!listeners.contains(l)) {
            listeners.addElement(l);
        }
    }

    public synchronized void removeCellEditorListener(JCCellEditorListener l) {
        listeners.removeElement(l);
    }

    public void fireStopEditing(JCCellEditorEvent e) {
        Vector v;
        synchronized (this) {
            // The loop runs over a copy made under the lock. A listener may add or remove
            // listeners while it is told, and that does not disturb the loop in progress. The lock
            // is not held while listeners run.
            v = (Vector) listeners.clone();
        }
        for (int i = 0; i < v.size(); i++) {
            ((JCCellEditorListener) v.elementAt(i)).editingStopped(e);
        }
    }

    public void fireCancelEditing(JCCellEditorEvent e) {
        Vector v;
        synchronized (this) {
            v = (Vector) listeners.clone();
        }
        for (int i = 0; i < v.size(); i++) {
            ((JCCellEditorListener) v.elementAt(i)).editingCanceled(e);
        }
    }
}
