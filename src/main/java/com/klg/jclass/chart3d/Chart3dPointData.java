package com.klg.jclass.chart3d;

import com.klg.jclass.chart3d.resources.LocaleBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.vecmath.Point3d;

/**
 * Holds the point series of a data view. It is also the comparator for its own sort list, ordering
 * points farthest from the eye first.
 */
public class Chart3dPointData extends Chart3dData implements Comparator<SortPoint> {	
    protected List<Chart3dPointSeries> series = null;
    protected int numSeries;
    
    protected List<SortPoint> sortPoints = null;
    protected boolean sorted = false;
       
    public Chart3dPointData()
    {
        super();
        dataHandler = new Chart3dPointDataHandler(this);            
        setDataSource( null);
    }
    public Chart3dPointData( Chart3dDataView dv, Chart3dPointDataModel ds)
    {
        super( dv);
        dataHandler = new Chart3dPointDataHandler(this);
        setDataSource( ds);
    }
    
    /** Get the value of a point in the series.
     * @param series the index of the series, the first being zero.
     * @param index the index of the point, the first being zero.
     */
    public Point3d getPoint(int series, int index)
    {
        // Valid series are 0 to numSeries-1. The point index is passed on to the series without a
        // bounds check.
        if (series < 0 || series > numSeries-1)
            throw new IllegalArgumentException( LocaleBundle.string("Series number out of range."));
        return this.series.get(series).getPoint(index);
    }
    
    /** Get a series of points.
     * @param index the index of the series, the first being zero.
     * @return the point series.
     */
    public Chart3dPointSeries getSeries(int index)
    {
    	if( index < 0 || index > numSeries-1 )
            throw new IllegalArgumentException( LocaleBundle.string("Series number out of range."));
    	return this.series.get(index);
    }
    
    public List<Chart3dPointSeries> getSeries()
    {
    	return this.series;
    }

    /** Get the number of series of points.
     * @return number of series
     */
    public int getNumSeries() { return numSeries; }
    
    /** Add a new point series. The data is then checked again.
     */
    protected void addSeries(Point3d[] pts)
    {            
        // A null array is ignored. The series count and dataOK stay as they were.
        if (pts == null)
            return;
        if (series == null)
            series = new ArrayList<Chart3dPointSeries>();
        
        series.add(new Chart3dPointSeries( this, pts));
        numSeries = series.size();        
        processData();
    }
    
    /** Insert a series. The data is then checked again.
    * @param pts the points in the series
    * @param index the index position
    */
    protected void addSeries(Point3d[] pts, int index)
    {
        // The list is created even when the arguments are then rejected.
        if (series == null)
            series = new ArrayList<Chart3dPointSeries>();
        // index may equal the size, which appends. Anything out of range, or a null array, is
        // dropped without an error.
        if (index < 0 || index > series.size() || pts == null)
            return;
        
        series.add(index, new Chart3dPointSeries(this, pts));        
        numSeries = series.size();
        processData();
    }

    /** Remove a series.
    * @param index the index position
    */
    protected void removeSeries(int index)
    {
        if (series == null)
            return;
        if (index < 0 || index >= series.size())
            return;
        
        series.remove(index);
        numSeries = series.size();
        processData();
    }

    /** Create a list of the point series. The data is then checked again.
     */
    protected void makePointSeriesList(Point3d[][] pts)
    {
        // Cleared before the null check, so a null array leaves no series and processData sets
        // dataOK to false.
        series = null;
        numSeries = 0;
        if (pts == null)
        {
            processData();
            
            return;
        }

        numSeries = pts.length;
        series = new ArrayList<Chart3dPointSeries>();
        for (int i = 0; i < numSeries; i++)
        {
            Chart3dPointSeries ps = new Chart3dPointSeries(this, pts[i]);
            series.add(ps);
        }
        processData();
    }
    
    /** Update list of the point values. The data is then checked again.
     */
    protected void refreshPointSeriesList(Point3d[][] pts)
    {
        // Points are refreshed only when the series count is unchanged. Otherwise nothing changes
        // and dataOK is not rechecked.
        if (pts == null || series == null || pts.length != numSeries)
            return;

        for (int i = 0; i < numSeries; i++)
            series.get(i).setPoints(pts[i]);

        processData();
    }

    /** Determine if the data is OK.  */
    protected void processData()
    {
        // dataOK is false when there are no series or when any series is null or empty. The loop
        // runs on after a failure.
        dataOK = true;

        if (numSeries < 1)
            dataOK = false;
        for (int i=0; i < numSeries; i++)
        {
            Chart3dPointSeries ser = series.get(i);
            if (ser == null || ser.getNumPoints() < 1)
                dataOK = false;
        }
    }
    
    /** Set the data source and load its values through the data handler.
     * @param ds the data source
     */
    protected void setDataSource( Chart3dPointDataModel ds)
    {
        // The source is stored before the null and handler checks, so even a rejected load keeps
        // it as the current source.
        dataSource = ds;
        if (ds == null)
        {
            makePointSeriesList( null);
            return;
        }

        // check to make sure handler is set.
        if( dataHandler == null ) return;
        
        dataHandler.reset(ds);
    }
    
    /** Return the sorted point list. In order of descending distance to eye.
     */
    public List<SortPoint> getSortPoints()
    {
        return sortPoints;
    }
    
    protected void computePointLimits()
    {
        Extents ext = new Extents();

        for (int i = 0; i < numSeries; i++)
        {
            Chart3dPointSeries ser = series.get(i);            
            for (int j = 0; j < ser.getNumPoints(); j++)
            {
                Point3d p = ser.getPoint(j);
                // Points whose z equals the hole value do not widen the extents. Their x and y are
                // ignored too.
                if (p.z != getHoleValue())
                    ext.checkXYZExtents(p.x, p.y, p.z);
            }
        }

        if (ext.getXMin() == Double.MAX_VALUE) // no point was added to the extents
        {
            // When nothing was added, every axis falls back to the range 0 to 1.
            ext.setXMin(0);
            ext.setXMax(1);
            ext.setYMin(0);
            ext.setYMax(1);
            ext.setZMin(0);
            ext.setZMax(1);
        }

        JCChart3dArea layout = dataView.getChart3d().getChart3dArea();            
        layout.getAxis(1).setExtents(ext.getXMin(), ext.getXMax());            
        layout.getAxis(2).setExtents(ext.getYMin(), ext.getYMax());                        
        layout.getAxis(3).setExtents(ext.getZMin(), ext.getZMax());
        // dataMin and dataMax always mirror the z extents.
        dataMin = ext.getZMin();
        dataMax = ext.getZMax();
    }

    protected void calcLimits()
    {
        // Limits are left untouched while the data fails processData.
        if( !dataOK) return;

        computePointLimits();
        checkValidZExtents();
    }
    
    @Override
    protected void calcAnnoLimits()
    {
        JCChart3dArea layout = dataView.getChart3d().getChart3dArea();
        
        JCAxis axis = layout.getAxis(1);
        JCAxis axisY = layout.getAxis(2);
        JCAxis axisZ = layout.getAxis(3);

        axis.setAnnoMin(axis.getMin());
        axis.setAnnoMax(axis.getMax());
        axis.setAnnoStep(0);
        axisY.setAnnoMin(axisY.getMin());
        axisY.setAnnoMax(axisY.getMax());
        axisY.setAnnoStep(0);
        double annoMin = axisZ.getMin();
        double annoMax = axisZ.getMax();
        // Drop lines run to the z origin, so the annotation range must include it. For example, z
        // 5..9 with origin 0 gives 0..9.
        if( !layout.getChart3d().isProjection() &&
            layout.getScatter().hasDropLines() )
        {
            annoMin = Math.min( annoMin, axisZ.getOrigin());
            annoMax = Math.max( annoMax, axisZ.getOrigin());
        }
        axisZ.setAnnoMin(annoMin);
        axisZ.setAnnoMax(annoMax);
        axisZ.setAnnoStep(0);
    }

    @Override
    public void precomputePoints()
    {
        JCChart3dArea layout = dataView.getChart3d().getChart3dArea();

        // allocate points.
        boolean allocatePoints = false;
        // Arrays are reused while the shape is unchanged. Reused ScreenPoints are reset so no hole
        // or hidden flag carries over.
        if (screenPoints == null || screenPoints.length != numSeries)
        {
            screenPoints = new ScreenPoint[numSeries][];
            allocatePoints = true;
        }

        for (int i = 0; i < numSeries; i++)
        {
            Chart3dPointSeries ser = series.get(i);
            int numPoints = ser.getNumPoints();
            boolean serPoints = false;
            if (allocatePoints || screenPoints[i].length != numPoints)
            {
                screenPoints[i] = new ScreenPoint[numPoints];
                serPoints = true;
            }
            
            for (int ptNum = 0; ptNum < numPoints; ptNum++)
            {
                Point3d p = ser.getPoint(ptNum);
                ScreenPoint sp;
                if (serPoints)
                    sp = new ScreenPoint();
                else
                {
                    sp = screenPoints[i][ptNum];
                    sp.reset();
                }

                // A point is a hole if any one coordinate equals the hole value.
                if (p.x == holeValue || p.y == holeValue || p.z == holeValue)
                    sp.setHoleValue(true);

                JCAxis xAxis = layout.getAxis(1);
                JCAxis yAxis = layout.getAxis(2);
                JCAxis zAxis = layout.getAxis(3);
                // Points outside any axis range are marked hidden but are still projected.
                if (p.x > xAxis.getMax() ||
                    p.x < xAxis.getMin() ||
                    p.y > yAxis.getMax() ||
                    p.y < yAxis.getMin() ||
                    p.z > zAxis.getMax() ||
                    p.z < zAxis.getMin())
                {
                    sp.setHidden(true);
                }
                JCChart3dUtil.getScreenPoint(dataView.getChart3d(), p.x, p.y, p.z, zAxis.getMin(), sp);

                // Add this to the list of points in the series.
                screenPoints[i][ptNum] = sp;
            }
        }
        // A new projection invalidates the cached depth order, so the next sortPoints rebuilds it.
        sorted = false;
    }
    
    /** Sort the points by their distance to the eye.
     */
    public void sortPoints()
    {
        // The cached order is reused until precomputePoints clears the flag.
        if (sorted)
            return;
        if (!isDataOK())
            return;
        
        if (sortPoints == null)
            sortPoints = new ArrayList<SortPoint>();
        else
            sortPoints.clear();

        for (int i = 0; i < numSeries; i++)
        {
            Chart3dPointSeries ser = series.get(i);
            for (int j = 0; j < ser.getNumPoints(); j++)
            {
                Point3d p = ser.getPoint(j);
                double distToEye = JCChart3dUtil.distanceToEye(dataView.getChart3d(), p.x, p.y, p.z);
                SortPoint sp = new SortPoint(i, j, distToEye);
                sortPoints.add(sp);
            }
        }
        
        // Sorted by descending distance to the eye, farthest first.
        Collections.sort(sortPoints, this);
        sorted = true;
    }
    
    @Override
    public int compare( SortPoint a, SortPoint b)
    {
        int r = 0;
        // A larger distance returns -1 so it sorts first. Equal distances, or a NaN, return 0.
        if( a.getDistanceToEye() > b.getDistanceToEye() ) r = -1;
        else if( a.getDistanceToEye() < b.getDistanceToEye() ) r = 1;
        return r;
    }
}
