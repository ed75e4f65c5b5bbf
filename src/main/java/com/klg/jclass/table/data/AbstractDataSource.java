package com.klg.jclass.table.data;

import com.klg.jclass.table.JCTableDataEvent;
import com.klg.jclass.table.JCTableDataListener;
import com.klg.jclass.table.TableDataModel;
import java.io.Serializable;
import java.util.Vector;

/** Base of the table data sources: keeps the listeners and tells them about changes. */
abstract public class AbstractDataSource implements TableDataModel, Serializable {
    /**
     * The list is transient, so it is null after deserialization. addTableDataListener re-creates
     * it, and the other methods treat null as having no listeners.
     */
    protected transient Vector listeners = new Vector();

    public synchronized void addTableDataListener(JCTableDataListener l) {
        if (listeners == null) {
            listeners = new Vector();
        }
        // Adding the same listener twice has no effect, so each listener gets each event once.
        if (!listeners.contains(l)) {
            listeners.addElement(l);
        }
    }

    public synchronized void removeTableDataListener(JCTableDataListener l) {
        if (listeners != null) {
            listeners.removeElement(l);
        }
    }

    /** Sends the event to every listener, on a copy of the list so listeners may add or remove listeners. */
    public void fireTableDataEvent(JCTableDataEvent e) {
        Vector v;
        synchronized (this) {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            v = (Vector) listeners.clone();
        }
        // Listeners are called outside the lock, so a listener may call back into this source
        // without blocking other threads that add or remove listeners.
        for (int i = 0; i < v.size(); i++) {
            ((JCTableDataListener) v.elementAt(i)).dataChanged(e);
        }
    }

    /** Tells the listeners about a change; the arguments are those of JCTableDataEvent. */
    public void setDataChanged(int row, int column, int numAffected, int destination, int command) {
        fireTableDataEvent(new JCTableDataEvent(this, row, column, numAffected, destination, command));
    }
}
