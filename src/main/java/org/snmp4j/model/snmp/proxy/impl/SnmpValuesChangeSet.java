/*
 * Groups several SnmpValueChange objects with an object supplied by the caller, and keeps one
 * status for the whole set apart from each change's own status. The set's error status is derived
 * from its changes. Because each change is a VariableBinding, the same change list also serves as
 * the set's variable bindings.
 */
package org.snmp4j.model.snmp.proxy.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.snmp4j.model.snmp.proxy.ChangeSet;
import org.snmp4j.model.snmp.spi.SnmpErrorStatus;
import org.snmp4j.smi.VariableBinding;

/**
 * An implementation of the {@link org.snmp4j.model.snmp.proxy.ChangeSet} interface that is
 * associated with a list of {@link SnmpValueChange} objects.
 *
 */
public class SnmpValuesChangeSet implements ChangeSet<SnmpValueChange> {

    private List<SnmpValueChange> changes = new ArrayList<>();
    /**
     * Stays null until setStatus is called; a new set is not PENDING the way a single change is.
     */
    private ChangeStatus status;
    private Object userReference;

    public SnmpValuesChangeSet() {
    }

    public SnmpValuesChangeSet(Collection<SnmpValueChange> changes, Object userReference) {
        this();
        // Copies the elements into the set's own list, so later edits to the passed collection do
        // not reach the set; a null collection throws NullPointerException.
        this.changes.addAll(changes);
        this.userReference = userReference;
    }

    public void addChange(SnmpValueChange change) {
        changes.add(change);
    }

    @Override
    public List<SnmpValueChange> getChanges() {
        // Returns the live internal list, so adding or removing through it changes the set.
        return changes;
    }

    public List getNewValues() {
        // Keeps list order, and null new values are kept too.
        List newValues = new ArrayList();
        for (SnmpValueChange change : changes) {
            newValues.add(change.getNewValue());
        }
        return newValues;
    }


    /**
     * Gives true for an empty set and false as soon as any change's bound variable is null.
     */
    public boolean isVariableSetOk() {
        for (SnmpValueChange change : changes) {
            if (change.getVariable() == null) {
                return false;
            }
        }
        return true;
    }

    public List<? extends VariableBinding> getVariableBindings() {
        // Returns the same list object as getChanges, not a copy.
        return changes;
    }

    @Override
    public ChangeStatus getStatus() {
        return status;
    }

    @Override
    public void setStatus(ChangeStatus status) {
        this.status = status;
    }

    @Override
    public SnmpErrorStatus getErrorStatus() {
        // Returns the first non-null status in list order; for changes whose statuses are [null,
        // A, B] the result is A, and B is not reported.
        for (SnmpValueChange change : changes) {
            if (change.getErrorStatus() != null) {
                return change.getErrorStatus();
            }
        }
        return null;
    }

    public Object getUserReference() {
        return userReference;
    }

    @Override
    public String toString() {
        return "SnmpValuesChangeSet{" +
                "changes=" + changes +
                ", status=" + status +
                ", userReference=" + userReference +
                '}';
    }
}
