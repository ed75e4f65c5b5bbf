/*
 * Picker for pie charts that keeps the inherited fill handling but ignores lines, outline arcs and
 * circles, so only slice fills can set the pick; the PieData is only stored.
 */
package com.klg.jclass.chart;

public class PickShapePie extends PickShape implements ProcessShapePie
{
    protected PieData pieData = null;

    public PickShapePie(Picker picker)
    {
	super(picker, false, false);
    }

    /**
     * Returns the PieData.
     * @return PieData
     */
    public PieData getPieData()
    {
	return pieData;
    }
    
    /**
     * Sets the PieData.
     * @param pdata PieData
     */
    public void setPieData(PieData pdata)
    {
	pieData = pdata;
    }

    public void drawLine(double x1, double y1, 
			 double x2, double y2)
    {}

    public void drawArc(double x, double y, double width, double height, 
			double start, double sweep)
    {}

    public void drawCircle(double x, double y, double radius) 
    {}
}
