package com.taldatec.common.table.filter;

import com.taldatec.common.table.ColumnFilter;
import com.taldatec.util.Regex;

import java.text.ParseException;

/**
 * filters table values by regular expressions
 */
public class RegexColumnFilter 
        implements ColumnFilter
{

    private String filterExpr = null;
    private Regex  regex      = null;

    public RegexColumnFilter(String filterExpr)
    {
        this.filterExpr = filterExpr;
    }

    /**
     * @return true if the given value matches the expression, or if the
     * expression cannot be compiled
     */
    public boolean passesFilter(Object value) {
        if (filterExpr != null) {
            // The expression is compiled lazily on the first call and the compiled form is reused
            // for every later value.
            if (regex == null) {
                regex = new Regex();
                try {
                    regex.compile(filterExpr);
                } catch (ParseException ex) {
                    // Clearing the compiled form makes the next call try to compile again, so a
                    // bad expression keeps letting every value pass.
                    regex = null;
                    return true;
                }
            }
            // A null value never matches a set expression.
            if ( (value == null) || !regex.match(value.toString())) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return the filter expression for selection UI
     */
    public String toString()
    {
        return filterExpr;
    }

}
