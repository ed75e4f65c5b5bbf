/*
 * Edits the end line of a chart threshold with the inherited line-style editors: setObject loads
 * the threshold's end line style into them, and updateChart writes lineStyle back. Objects that
 * are not thresholds are ignored, so the previous threshold is kept.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCThreshold;

public class ThresholdEndLineStylePage
    extends GeneralLineStylePage
{
    protected JCThreshold threshold = null;
  
    protected void updateChart()
    {
        if (threshold != null)
            threshold.setEndLineStyle(lineStyle);
    }

    public Object getObject()
    {
        return threshold;
    }

    public void setObject(Object e)
    {
        if (e instanceof JCThreshold)
        {
            threshold = (JCThreshold)e;
            lineStyle = threshold.getEndLineStyle();
            updatePropertyEditors(lineStyle);
        }
    }

    public static String getPageName() {
        return "ThresholdEndLineStylePage";
    }
}
