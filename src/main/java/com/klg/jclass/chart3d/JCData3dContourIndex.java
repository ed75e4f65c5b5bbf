package com.klg.jclass.chart3d;

import java.io.Serializable;

/**
 * A data index that indicates a range of values for a contour value in a 3d data view.
 * <br/>
 * An index will refer to a single {@link JCContour JCContour} value in a {@link JCChart3d JCChart3d} object.
 * An index consists of
 * <ul>
 *  <li> {@link #getDataView() A chart dataview}
 *  <li> {@link #getContourStyleIndex A contour style index}
              <li> {@linkplain #setLowerContourRangeValue(double) A lower value}
              <li> {@linkplain #setUpperContourRangeValue(double) An upper value}
 * </ul>
 *
 */
public class JCData3dContourIndex extends JCData3dIndex implements Serializable {
    /**
     * The defaults of -1 and plus or minus Double.MAX_VALUE mean no style is chosen and the range
     * is unbounded.
     */
    protected int contourStyleIndex = -1;
    protected double lowerContourRangeValue = -Double.MAX_VALUE;
    protected double upperContourRangeValue =  Double.MAX_VALUE;
    /** Construct a JCData3dContourIndex. */
    public JCData3dContourIndex() {}

    /**
    * Construct a new JCData3dContourIndex based on a Chart3dDataView object.
    * <br>
    * @param dv The Chart3dDataView to base the new JCData3dContourIndex on
    */
    public JCData3dContourIndex(Chart3dDataView dv) {
        super(dv);
    }

    /**
    * Construct a new JCData3dContourIndex based on a Chart3dDataView object,
    * contour style index and contour lower and upper range values.
    * <br>
     * @param dv The Chart3dDataView to base the new JCData3dContourIndex on
    */
    public JCData3dContourIndex(Chart3dDataView dv, int  colorIndex,
                                   double lowerVal, double upperVal) {
        super(dv);
        contourStyleIndex = colorIndex;
        upperContourRangeValue = upperVal;
        lowerContourRangeValue = lowerVal;
    }

    /**
    * Return the index of the contour style to which this index
    * will refer.
    * @return Returns the index of the contour style.
    */
    public int getContourStyleIndex() { return contourStyleIndex; }

    /**
     * Set the index of the contour style to which this index will refer.
     *
     * @param index The index to contour style.
    */
    public void setContourStyleIndex(int index) {
        // Assigning the current value is a no-op and raises no change notification.
        if (contourStyleIndex == index) return;
        contourStyleIndex = index;
        setChanged(true, 1);
    }

    /**
     * Returns the upper bound value of a contour level.
     * <br>
     *
     * @return The upper bound value of a contour level.
    */
    public double getUpperContourRangeValue() { return upperContourRangeValue; }

/**
     * Set the upper bound value of a contour level.
     * <br>
     *
     * @param val  The upper bound value of a contour level.
    */
    public void setUpperContourRangeValue(double val) {
        // The comparison uses ==, so assigning NaN always counts as a change.
        if (upperContourRangeValue == val) return;
        upperContourRangeValue = val;
        setChanged(true, 1);
    }
   /**
     * Get the lower bound value of a contour level.
     * <br>
     *
     * @return The lower bound value of a contour level.
    */
    public double getLowerContourRangeValue() { return lowerContourRangeValue; }

   /**
     * Set the lower bound value of a contour level.
     * <br>
     *
     * @param val The lower bound value of a contour level.
    */
    public void setLowerContourRangeValue(double val) {
        if (lowerContourRangeValue == val) return;
        lowerContourRangeValue = val;
        setChanged(true, 1);
    }

    /** Compare the current <code>JCData3dContourIndex</code> to another
     * <code>JCData3dContourIndex</code>.
     *<br>
     * @param obj The JCData3dContourIndex to compare.
    */
    @Override
    public boolean equals( Object obj ) {
        // Data views are compared by identity and range bounds with ==, so an index holding NaN is
        // never equal to another one, not even to itself.
        if (obj == null) return false;
        // Subclass instances pass the instanceof test, so equality need not be symmetric with
        // subclasses.
        if (obj instanceof JCData3dContourIndex) {
            JCData3dContourIndex index = (JCData3dContourIndex) obj;
            return this.dataView == index.dataView &&
                this.contourStyleIndex == index.contourStyleIndex &&
                this.upperContourRangeValue == index.upperContourRangeValue  &&
                this.lowerContourRangeValue == index.lowerContourRangeValue ;
        } else {
            return false;
        }
    }
}
