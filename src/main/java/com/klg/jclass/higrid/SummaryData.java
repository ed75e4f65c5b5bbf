package com.klg.jclass.higrid;

import com.klg.jclass.datasource.MetaDataModel;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The SummaryData is used to cache the data in the SummaryCell.
 * <p>
 * The HiGrid Summary Data table is a special kind of data table
 * used in calculating and caching the values for various
 * aggregations like average, sum, count, etc. The summary data
 * table has only three rows for cacheing the values used in 
 * calculating the summaries. The three rows are cleared at
 * appropriate times to make calculations easier.
 * 
 * @see SummaryDataTable
 */
class SummaryData implements Serializable {
    static final long serialVersionUID = 3367486869277639193L;

    /**
     * Holds one cached summary value plus a flag saying whether it may be reused without
     * recomputing.
     */
    private Object value;
    private boolean useCachedValue;    /* Flag to use the cached value */

    /**
     * Create a new instance of this Class. Updates the
     * cached value for the Summary Data.
     */
    public SummaryData(Object value) {
        this.value = value;
        // New values start out valid. SummaryDataTable clears the flag on a reset and sets it
        // again when recomputing gives an equal value.
        this.useCachedValue = true;
    }

    /**
     * Get the useCachedValue flag.
     */
    protected boolean getUseCachedValue() {
        return useCachedValue;
    }

    /**
     * Set the useCachedValue flag.
     */
    protected void setUseCachedValue(boolean useCachedValue) {
        this.useCachedValue = useCachedValue;
    }

    /**
     * Get the value (Summary Data).
     */
    protected Object getValue() {
        return value;
    }

    /**
     * Set the value (Summary Data).
     */
    protected void setValue(Object value) {
        this.value = value;
    }

    /**
     * Compare the given object with the cached value for the given
     * data type. If they are same, return true, else return false.
     */
    public boolean equals(Object compare, int dataType) {
        // This overloads rather than overrides Object.equals. Both objects must be of the class
        // that matches dataType, or a ClassCastException is thrown. A null compare throws
        // NullPointerException for every known type.
        switch(dataType) {
            case MetaDataModel.TYPE_DOUBLE : return 
            	((Double)compare).doubleValue() == ((Double)value).doubleValue();
            case MetaDataModel.TYPE_FLOAT : return 
            	((Float)compare).floatValue() == ((Float)value).floatValue();
            case MetaDataModel.TYPE_INTEGER : return 
            	((Integer)compare).intValue() == ((Integer)value).intValue();
            case MetaDataModel.TYPE_STRING : return 
            	((String)compare).equals(value);
            // BigDecimals are compared by their double value, so 1.0 and 1.00 count as equal.
            case MetaDataModel.TYPE_BIG_DECIMAL : return 
            	((BigDecimal)compare).doubleValue() == ((BigDecimal)value).doubleValue();
            case MetaDataModel.TYPE_LONG : return 
            	((Long)compare).longValue() == ((Long)value).longValue();
            case MetaDataModel.TYPE_BYTE : return 
            	((Byte)compare).intValue() == ((Byte)value).intValue();
            case MetaDataModel.TYPE_SHORT : return 
            	((Short)compare).intValue() == ((Short)value).intValue();
            // Unknown type codes never match, so callers always treat the value as changed.
            default : return false;
        }
    }
}
