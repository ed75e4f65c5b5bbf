package com.klg.jclass.chart;

import java.io.Serializable;

/** 
 * Internal class for use with other ChartStyle objects.
 *
 * @exclude from public API
 */
class DerivedInt implements Serializable {
    /**
     * Holds a value plus a flag saying whether it is a default; both are set by the constructor.
     */
    protected int value;
    protected boolean isDefault = true;

    DerivedInt(int vv, boolean isDefault) {
        this.value = vv;
        this.isDefault = isDefault;
    }
    
    public String toString() {
        return "value:" +value+ " isDefault:" + isDefault;
    }
}
