package com.klg.jclass.chart;

/**
 * Supplies the data thresholds for a given point on demand.
 */
public interface ThresholdChartDataModel {
    /**
     * Called with a point number; returns the thresholds for that point.
     */
    JCDataThreshold[] getDataThreshold(int pt_nr);
}
