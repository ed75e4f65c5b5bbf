package com.talvador.smi;

/**
 * The <code>SmiObjectFilter</code> defines the interface for filtering
 * <code>SmiObject</code> objects (mainly for variable binding creation).
 * <p>
 * Given an object or type, the filter can decide if a <code>VariableBinding</code>
 * instance with this type should be created or not.
 *
 */
public interface SmiObjectFilter<S extends SmiObject> {

    /**
     * Checks whether the given object passes the filter.
     *
     * @param obj a <code>SmiObject</code> instance.
     * @return <code>true</code> if the object passes the filter.
     */
    public boolean passesFilter(S obj);

    /**
     * Checks whether the given SMI type passes the filter.
     *
     * @param type a <code>SmiType</code> value.
     * @return <code>true</code> if the type passes the filter.
     */
    public boolean passesFilter(SmiType type);

}
