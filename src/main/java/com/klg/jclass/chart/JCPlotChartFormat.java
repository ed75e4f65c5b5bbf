package com.klg.jclass.chart;

import java.io.Serializable;

/**
 * This class stores configuration parameters for a Plot Chart. 
 * 
 * An instance of this class can be accessed through the
 * {@link com.klg.jclass.chart.ChartDataView#getPlotChartFormat getPlotChartFormat} method
 * on {@link com.klg.jclass.chart.ChartDataView ChartDataView}.
 */
public class JCPlotChartFormat
    implements JCChartTypeFormat,Serializable
{
    
    protected boolean generalPathPlotUsed = false;
    protected Changeable parent = null;

    /**
     * JCPlotChartFormat constructor
     * 
     */
    public JCPlotChartFormat() 
    {
    }

    /**
     * JCPlotChartFormat constructor
     * 
     * @param parent The parent chart data view
     * 
     */
    public JCPlotChartFormat(Changeable parent)
    { this.parent = parent; }


    /**
     * Sets the parent of the chart data view
     *
     * @param parent The parent chart
     */
    public void setParent(ChartDataView parent)
    { this.parent = parent; }

    /**
     * Tells you if the generalPathPlot is used
     *
     * @return whether the general path plot is used
     */
    public boolean isGeneralPathPlotUsed() {
        // Defaults to false.
        return this.generalPathPlotUsed;
    }
    
    /**
     * Set whether the generalPathPath is used
     * 
     * @param generalPathPlotUsed whether the plot is generalPath
     */
    public void setGeneralPathPlotUsed(boolean generalPathPlotUsed) {        
        // Skipping an unchanged flag avoids removing and rebuilding the view's drawable for
        // nothing.
        if (this.generalPathPlotUsed==generalPathPlotUsed) {
            return;
        }
        this.generalPathPlotUsed = generalPathPlotUsed;
        // the view's drawable is removed so it is rebuilt for the new plot type
        if (parent instanceof ChartDataView) {
            ChartDataView cdv = (ChartDataView)parent;
            // The drawable is removed before the change notice so the redraw rebuilds it for the
            // new plot type.
            cdv.getParent().getChartArea().removeDrawable(cdv);
            parent.setChanged(true, 34);
        }
    }

}
