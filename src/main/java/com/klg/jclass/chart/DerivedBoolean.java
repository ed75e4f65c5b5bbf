package com.klg.jclass.chart;

import java.io.Serializable;

/** 
 * Internal class for use with other ChartStyle objects.
 *
 * @exclude from public API
 */
class DerivedBoolean implements Serializable {
    /**
     * Holds a value plus a flag saying whether it is a default.
     */
    protected boolean value, isDefault = true;
    DerivedBoolean(boolean vv, boolean isDefault) {
        value = vv;
        this.isDefault = isDefault;
    }
}
