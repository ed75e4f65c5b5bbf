package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCThreshold;

/** 
 * Property editor for the start line style of a single threshold.
 */
public class ThresholdStartLineStylePage extends GeneralLineStylePage {
    
    /*
     * Target object (threshold)
     */
    protected JCThreshold       threshold = null;

    /**
     * Update the chart when the user changes a property value.
     */
    protected void updateChart() {
        // Without a threshold, edits stay in lineStyle only and never reach the chart.
        if (threshold != null) {
            threshold.setStartLineStyle(lineStyle);
        }
    }

    /**
     * Get the threshold from this page.
     */
    public Object getObject() {
        return threshold;
    }

    /**
     * Set the threshold.
     */
    public void setObject(Object obj) {
        // Unlike the property page, a non-threshold object keeps the previous threshold and style.
        if (obj instanceof JCThreshold) {
            this.threshold = (JCThreshold)obj;
            // The threshold's own style object is shown, so updateChart writes back the same style
            // that was read here.
            lineStyle = threshold.getStartLineStyle();
            updatePropertyEditors(lineStyle);
        }
    }

    /** 
     * Return the page name.
     */
    public static String getPageName() {
        return "ThresholdStartLineStylePage";
    }
}
