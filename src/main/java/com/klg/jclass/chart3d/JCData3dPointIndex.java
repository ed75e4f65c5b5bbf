package com.klg.jclass.chart3d;

import java.io.Serializable;

/**
 * An index that refers to a single data point in a 3D data view.
 * <br/>
 * An index will refer to a single data point in a {@link JCChart3d JCChart3d} object.
 * An index consists of
 * <ul>
 *  <li> {@link #getDataView() a chart dataview}
 *  <li> {@link #getSeries() a series index into the data view}
 *  <li> {@link #getPoint() a point index within the series}.
 * </ul>
 *<br>
**/

public class JCData3dPointIndex extends JCData3dIndex implements Serializable {
    /**
     * The index to a series in the data view.
     * <br>
     *
     */
    protected int series = -1;
    /**
     * The index to a point in the series
     * <br>
     */
    protected int point = -1;

    /** Construct a JCData3dPointIndex. */
    public JCData3dPointIndex() {}

    /**
     * Construct a new JCData3dPointIndex based on two integers representing the series and point indexes.
     * <br>
     * @param series The series index to base the new JCData3dPointIndex on.
     * @param point The point index to the base the new JCData3dPointIndex on.
    */
    public JCData3dPointIndex( int series, int point) {
        // This constructor leaves the data view unset, so the index compares equal only to indexes
        // whose data view is also unset.
        this.series = series;
        this.point = point;
    }

    /**
     * Construct a new JCData3dPointIndex based on a Chart3dDataView object and two integers representing the series and point indexes.
      * <br>
     * @param dv The Chart3dDataView to base the new JCData3dPointIndex on
     * @param series The series index to base the new JCData3dPointIndex on.
     * @param point The point index to the base the new JCData3dPointIndex on.
    */
    public JCData3dPointIndex(Chart3dDataView dv, int series, int point) {
        super(dv);
        this.series = series;
        this.point = point;
    }

    /**
    * Return the series index into the data view.
     * <br>
     *
     * @return Returns the index of the series.
    */
    public int getSeries(){ return series; }

    /**
     * Set the series index.
     * <br>
     *
     * @param s The series index to the data view.
    */
    public void setSeries( int s) { series = s; }

    /**
    * Return the point index within the series.
     * <br>
     *
     * @return Returns the index of the point.
    */
    public int getPoint(){ return point; }

    /**
     * Set the point index.
     *  <br>
     * @param p The point index to the series.
    */
    public void setPoint( int p) { point = p; }

    /** Compare the current <code>JCData3dPointIndex</code> to another
     * <code>JCData3dPointIndex</code>.
     *<br>
     * @param obj The JCData3dPointIndex to compare.
    */
    @Override
    public boolean equals( Object obj ) {
        if (obj == null) return false;
        if (obj instanceof JCData3dPointIndex) {
            JCData3dPointIndex index = (JCData3dPointIndex) obj;
            // The data view is compared by identity, while series and point are compared as plain
            // ints.
            return this.dataView == index.dataView &&
                this.series == index.series &&
                this.point == index.point;
        } else {
            return false;
        }
    }
}
