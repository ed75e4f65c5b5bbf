package com.klg.jclass.chart3d;

import java.io.Serializable;

import javax.vecmath.Point3d;

/** This class represents a series in a user's data array. It simply contains
 * a Point3d array with the user's data, and acts as a container for various information about the
 * array. It is normally created by the Chart3dPointData class.
 */
public class Chart3dPointSeries implements Serializable
{
    /** The point data for this series. */
    protected Point3d[] points = null;
    /** The number of points in this series. */
    protected int numPoints = 0;
    /** The Chart3dPointData object that contains this series. */
    protected Chart3dPointData data = null;
    /** The JCChart3dStyle object for this series. */
    protected JCChart3dStyle chartStyle = null;
    /** The label for this series. */
    protected String label = null;

    public Chart3dPointSeries()
    {}

    public Chart3dPointSeries( Chart3dPointData pointData, Point3d[] pts)
    {
        // A null array gives a series with zero points.
        data = pointData;
        points = pts;
        numPoints = ( points == null) ? 0 : points.length;

        if( pointData != null )
        {
            // inherit default chart style parented on data view
            Chart3dDataView view = pointData.getDataView();
            // The default style is parented on the owning data view.
            chartStyle = JCChart3dStyle.makeDefault( view.getChart3d(), view);    	    	
	    }
        else chartStyle = JCChart3dStyle.makeDefault( null);
    }

    /** Get the Chart3dPointData object that contains this series.
     * @return the parent, a Chart3dPointData.
     */
    public Chart3dPointData getData() { return data; }
    /** Set the Chart3dPointData object that contains this series.
     * @param ps the Chart3dPointData object that contains this series.
     */
    public void setData( Chart3dPointData ps)
    {
        data = ps;
        // The parent is flagged as changed only when one is set.
        if( data != null )
            data.setChanged( true, 34);
    }

    /** Get a point.
     * @param index the index of this point.
     * @return the requested point.
     */
    public Point3d getPoint( int index) { return points[index]; }

    /** Get a reference to this series' points.
     * @return the requested points (a reference of the array).
     */
    public Point3d[] getPoints() { return points; }
    /** Set the point data. This results in the numPoints variable being set to
     * <var>pts</var>.length.
     */
    protected void setPoints( Point3d[] pts)
    {
        // The array is kept by reference, so later writes to the caller's array show up here.
        points = pts;
        numPoints = ( points == null) ? 0 : points.length;
    }
    /** Get this series' number of points.
     * @return the number of points.
     */
    public int getNumPoints() { return numPoints; }

    /** Set this series' specific chart style.
     * @param cs the new chart style, a ChartStyle.
     */
    public void setChartStyle( JCChart3dStyle cs)
    {
        // Setting the same instance does nothing. Null is accepted and clears the style.
        if(  chartStyle == cs ) return;
        chartStyle = cs;
        if( data != null )
        {
            if( chartStyle != null )
                chartStyle.addParent( data.getDataView());
            data.setChanged( true, 33);
        }
    }
    /** Get this series' chart style.
     * @return the chart style that this series points.
     */
    public JCChart3dStyle getChartStyle()
    {
    	// A default style is created lazily when none is set. It is parented on the view if the
    	// series has a parent.
    	if (chartStyle == null)
				if (data != null)
				{
                    Chart3dDataView view = data.getDataView();
                    chartStyle = JCChart3dStyle.makeDefault(view.getChart3d(), view);
				}
				else if ( chartStyle == null)
				{
				    chartStyle = JCChart3dStyle.makeDefault( null);
				}
				
        return chartStyle;	
    }

    /** Set this series' label. The new label will be shown in other classes
     * such as legend.
     * @param s the new label
     * @see #getLabel
     */
    public void setLabel( String s)
    {
        // Null-safe equality. An unchanged label sends no change notification.
        if( (label!=null) ? label.equals(s) : s == null) return;
        label = s;
        if( data != null )
            data.setChanged( true, 34);
    }
    /** Get this series' label.
     * @return the requested label.
     * @see #setLabel
     */
    public String getLabel() { return label; }
}
