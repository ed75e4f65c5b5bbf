package com.klg.jclass.chart;

import java.awt.Color;

/**
 * Encompasses line and fill attributes used for rendering objects.
 * It keeps track of what the next default color and shape will be
 * for objects so that they can be given default settings.
 *
 */
public class JCSymbolStyle extends com.klg.jclass.util.style.JCSymbolStyle
{
    protected JCChartStyle parent = null;


    /**
     * Construct a JCSymbolStyle.
     */
    public JCSymbolStyle(int shape, Color color, int fillPattern) 
    {
        super(shape, color, fillPattern);
    }

    /**
     * Construct a default JCSymbolStyle.
     * @param chart the chart that keeps track of the next default indices for
     * shape and color; may be null
     * @return the JCSymbolStyle with the next default settings
     */
     public static JCSymbolStyle makeDefault(JCChart chart)
     {
        JCSymbolStyle temp;

        // Each default-getter call advances the chart's shape and color counters as a side effect.
        temp = new JCSymbolStyle( getDefaultShape(chart), getDefaultColor(chart), 6 );

        int nextColorIndex   = 0;
        int nextShapeIndex   = 1;

        if ( chart != null) 
        {
            nextColorIndex = chart.getSymbolColorIndex();
            // This steps the color counter back one place, wrapping 0 to the last index, so it
            // names the slot just handed out. When the background skip in getDefaultColor moved
            // two places, this points at the skipped color instead.
            if (nextColorIndex==0)
            {
                nextColorIndex = defaultColors.length - 1;
            }
            else
            {
                nextColorIndex--;
            }
            nextShapeIndex = chart.getSymbolShapeIndex();
            // Shape indices run 1 to 10, so stepping back from 1 wraps to 10.
            if (nextShapeIndex==1)
            {
                nextShapeIndex = 10;
            }else
            {
                nextShapeIndex--;
            }
        }
        // Without a chart the indices are 0 and 1, matching the colors[0] and shape 1 fallbacks.
        temp.colorIndex = nextColorIndex;
        temp.shapeIndex = nextShapeIndex;
        return temp;
     }


    //------------------------------------------------------------------------


    /**
     * Returns the next default shape.
     */
    static int getDefaultShape(JCChart chart)
    {
        int ret;
        if (chart != null)
        {
            int index = chart.getSymbolShapeIndex();
            // Post-increment returns the current shape and stores the next one; after 10 the
            // counter wraps to 1, e.g. 10 is returned and 1 stored.
            ret = index++;
            if (index > 10) index = 1;
            chart.setSymbolShapeIndex( index );
        } 
        else
        {
            ret = 1;
        }
        return ret;
    }


    //------------------------------------------------------------------------


    /**
     * Returns the next default color.
     */
    static Color getDefaultColor(JCChart chart)
    {
        Color ret;

        if (chart != null)
        {
            int  index = chart.getSymbolColorIndex();

            // The color at the current index is taken, then the index advances and wraps to 0 at
            // the end of the table.
            ret = defaultColors[index++];
            if ( index >= defaultColors.length)
                index = 0;

            JCChartArea chartArea = chart.getChartArea();
            // A color too close to the plot area background is skipped in favour of the next one,
            // so one call can advance the counter by two.
            if (chartArea != null && JCChartUtil.colorsNear(ret, chartArea.getPlotArea().getBackground() ) == true )
            {
                ret = defaultColors[index++];
                if ( index >= defaultColors.length)
                    index = 0;
            }

            chart.setSymbolColorIndex( index );
        }
        else
        {
            ret = defaultColors[0];
        }
        return ret;
    }


    /*
     * Changes the parent's attributes.
     */
    @Override
    protected void setChanged(boolean changed, int changeCode)
    {
        if (parent != null)
            parent.callParentSetChanged(changed, changeCode);
    }
}
