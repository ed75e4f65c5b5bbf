package com.taldatec.common.table.filter;

import com.taldatec.common.table.ColumnFilter;

/**
 * filters table columns or rows with specific values
 */
public class ValueColumnFilter 
        implements ColumnFilter
{

    private Object filterValue = null;

    public ValueColumnFilter(Object filterValue)
    {
        this.filterValue = filterValue;
    }


    /**
     * @return true if the given value equals the filter value (or no filter
     * value is set), otherwise false
     */
    public boolean passesFilter(Object value)
    {
        boolean pass = true;
        // Without a filter value everything passes, including null; with one, a null value fails.
        if (filterValue != null) {
            pass = filterValue.equals(value);
        }
        return pass;
    }
    
    /**
     * @return the filter value as string for selection UI
     */
    public String toString()
    {
        // An unset filter shows as an empty string rather than the text "null".
        return (filterValue == null) ? "" : filterValue.toString();
    }

}
