package com.klg.jclass.cell.validate;

import java.io.Serializable;
import java.util.Vector;

/** Keeps the validate listeners of an editor and asks them about a value. */
public class ValidateSupport implements Serializable {
    protected Vector listeners = new Vector();

    public synchronized void addValidateListener(JCValidateListener l) {
        // Adding a listener twice is ignored, so each listener hears each phase once.
        if (!listeners.contains(l)) {
            listeners.addElement(l);
        }
    }

    public synchronized void removeValidateListener(JCValidateListener l) {
        listeners.removeElement(l);
    }

    /**
     * Sends valueChangedBegin to all listeners, then valueChangedEnd if the value stayed valid,
     * else stateIsInvalid.
     * @return whether the value is valid
     */
    public boolean fireValidateEvents(JCValidateEvent e) {
        Vector v;
        synchronized (this) {
            // The list is cloned under the lock, so listeners may add or remove listeners while
            // being called without changing this round.
            v = (Vector) listeners.clone();
        }
        for (int i = 0; i < v.size(); i++) {
            ((JCValidateListener) v.elementAt(i)).valueChangedBegin(e);
        }
        // Validity is read again before each listener, so one that refuses in valueChangedEnd
        // turns the later listeners to stateIsInvalid.
        for (int i = 0; i < v.size(); i++) {
            if (e.isValid()) {
                ((JCValidateListener) v.elementAt(i)).valueChangedEnd(e);
            } else {
                ((JCValidateListener) v.elementAt(i)).stateIsInvalid(e);
            }
        }
        return e.isValid();
    }
}
