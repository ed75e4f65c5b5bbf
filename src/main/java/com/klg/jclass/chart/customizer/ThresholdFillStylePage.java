/*
 * Edits a chart threshold's fill style with the inherited fill editors: setObject copies the
 * style's color, background, pattern and image into them, and updateChart writes fillStyle back to
 * the threshold.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCThreshold;

public class ThresholdFillStylePage
    extends FillStylePage
{
    protected JCThreshold threshold = null;
  
    public Object getObject()
    {
        return threshold;
    }

    public void setObject(Object e)
    {
        if (e instanceof JCThreshold)
        {
            threshold = (JCThreshold)e;
            fillStyle = threshold.getFillStyle();

            // With no fill style, the editors keep their previous values.
            if (fillStyle != null)
            {
                threshold.setFillStyle(fillStyle);

                fillColor.setValue( fillStyle.getColor());
                fillBackColor.setValue( fillStyle.getBackground());
                fillPattern.setValue( new Integer ( fillStyle.getPattern() ) );

                // Without an image, the image editor shows the "*.gif" pattern.
                if (fillStyle.getImage() == null)
                    fillImage.setValue("*.gif");
                else
                    this.setFillImageValue(fillStyle);
            }
        }
        else
        {
            // A non-threshold clears the editors but keeps the last threshold, so updateChart
            // still writes to it.
            this.resetEditors();
        }
    }

    protected void updateChart()
    {
        if (threshold != null)
            threshold.setFillStyle(fillStyle);
    }

    public static String getPageName()    {
        return "ThresholdFillStylePage";
    }
}
