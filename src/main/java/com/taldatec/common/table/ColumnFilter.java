package com.taldatec.common.table;

/**
 * A row filter on the values of a table column.
 */
public interface ColumnFilter {

    /**
     * Checks a cell value against this filter.
     * @param o the cell value (may be <code>null</code>).
     * @return <code>true</code> if the row with this value is shown.
     */
    boolean passesFilter(Object o);
}
