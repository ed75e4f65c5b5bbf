package com.klg.jclass.chart;

/**
 *  Stores the minimum and maximum values of a Range for an axis.
 */
public
class JCDataRange
    implements java.io.Serializable, Cloneable
{
    protected Object parent = null;

    /**
     *  The minimum value of the range.
     */
    protected double min = -Double.MAX_VALUE;

    /**
     *  The maximum value of the range.
     */
    protected double max = Double.MAX_VALUE;

    /**
     *  Determines if minimum value is included in the range.
     */
    protected boolean minValueIncluded = true;

    /**
     *  Determines if maximum value is included in the range.
     */
    protected boolean maxValueIncluded = true;

    /**
     *  Constructs a new JCDataRange.
     */
    public JCDataRange() {}

    /**
     *  Constructs a new JCDataRange.
     *  @param min  The minimum value for this range.
     *  @param max  The maximum value for this range.
     */
    public JCDataRange(double min, double max) {
	// The bounds are swapped if given in the wrong order, so min <= max always holds after
	// construction; for example, (5, 2) gives min 2 and max 5.
	this.min = Math.min(min,max);
	this.max = Math.max(min,max);
    }

    /**
     *  Constructs a new JCDataRange.
     *  @param min  The minimum value for this range.
     *  @param max  The maximum value for this range.
     *  @param minValueIncluded  Set this flag if you want the minimum value to be included in the range.
     *  @param maxValueIncluded  Set this flag if you want the maximum value to be included in the range.
     */
    public JCDataRange(double min, double max, boolean minValueIncluded, boolean maxValueIncluded) {
	this.min = Math.min(min,max);
	this.max = Math.max(min,max);
	this.minValueIncluded = minValueIncluded;
	this.maxValueIncluded = maxValueIncluded;
    }

    /**
     * Returns the parent of this datarange.
     */
    public Object getParent() {
        return parent; 
    }

    /**
     *  Reset the parent for this datarange.
     */
    public void setParent(Object parent) { 
        this.parent = parent; 
    }

    /**
     *  Get the minimum value.
     */
    public double getMin() { 
        return min; 
    }
    /**
     *  Set the minimum value for this range.
     */
    public void setMin(double value) {
	// A new minimum above the current maximum makes the old maximum the minimum, keeping min <=
	// max; for example, range 1..4 with setMin(6) becomes 4..6.
	if (value > max) {
	    min = max;
	    max = value;
	} else {
	    min = value;
	}
	// Only a TimeLineState parent gets its view notified, using the same change code as
	// JCDataThreshold.setYValues.
	if (parent instanceof TimeLineState) {
	    ChartDataView view = ((TimeLineState)parent).getParent ();
	    if (view != null)
	    	view.setChanged (true, 34);
	}
    }

    /**
     *  Get the maximum value.
     */
    public double getMax() { 
        return max; 
    }
    /**
     *  Set the maximum value for this range.
     */
    public void setMax(double value) {
	// This mirrors setMin: range 3..8 with setMax(1) becomes 1..3.
	if (value < min) {
	    max = min;
	    min = value;
	} else {
	    max = value;
	}
	if (parent instanceof TimeLineState) {
	    ChartDataView view = ((TimeLineState)parent).getParent ();
	    if (view != null)
	    	view.setChanged (true, 34);
	}
    }

    /**
     *  Returns <b>true</b> if the range includes the minimum value
     *  of the range itself, <b>false</b> if it does not.
     */
    public boolean isMinValueIncluded() {
        return minValueIncluded;
    }

    /**
     *  Sets whether the minimum value is included in the range.
     *  @param incl     If <b>true</b> range includes the minimum value.
     */
    public void setMinValueIncluded(boolean incl) {
        minValueIncluded = incl;
    }

    /**
     *  Returns <b>true</b> if the range includes the maximum value
     *  of the range itself, <b>false</b> if it does not.
     */
    public boolean isMaxValueIncluded() {
        return maxValueIncluded;
    }

    /**
     *  Sets whether the maximum value is included in the range.
     *  @param incl     If <b>true</b> range includes the maximum value.
     */
    public void setMaxValueIncluded(boolean incl) {
        maxValueIncluded = incl;
    }


    /**
     *  Returns <b>true</b> if the value <i>n</i> is included in this range.
     */
    public boolean isIncluded(double n) {
	if ( n > max || n < min )
	    return false;

	boolean b = true;
	if (n == max && maxValueIncluded == false)
	    b = false;

	if (n == min && minValueIncluded == false)
	    b = false;

	return b;
    }

    /**
     *  Returns a value in the range.
     *  The returned value depends on how <code>minValueIncluded</code> and
     *  <code>maxValueIncluded</code> flags have been set.
     */
    public double getValueInRange() {
	// Preference is the included minimum, then the included maximum; when both ends are excluded,
	// a zero-width range has no member and gives NaN. For example, 2..6 with both ends excluded
	// returns 4.
	if (minValueIncluded)
	    return min;
	else if (maxValueIncluded)
	    return max;
	else if (max == min)
	    return Double.NaN;	   // return NaN since there is no valid value in range
	else
	    return (max + min)/2;  // return average if neither min or max is included
    }

    /**
     * Return the datarange as a String.
     */
    public String toString() {
	StringBuffer s = new StringBuffer("min= ");
	s.append(min);
	s.append(" max=");
	s.append(max);
	s.append(" minValueIncluded=");
	s.append(minValueIncluded);
	s.append(" maxValueIncluded=");
	s.append(maxValueIncluded);
	return s.toString();
	}

    /**
     * Return the hashcode of this datarange
     */
    public int hashCode () {
	int result = 17;
	Double d = new Double(min);
	result = 37  *result + d.hashCode();
	d = new Double(max);
	result = 37  *result + d.hashCode();
	// Uses the same four fields as equals, so equal ranges hash alike; the parent is left out of
	// both.
	result = 37  *result + (minValueIncluded ? 1231 : 1237);
	result = 37  *result + (maxValueIncluded ? 11 : 43);
	return result;
	}

    /**
     * Return true if this datarange is equal to the given datarange.
     */
    public boolean equals(Object o) {
	// Matching by exact class means a subclass instance never equals a plain JCDataRange, even
	// with the same bounds.
	if ( o!= null && o.getClass().equals(this.getClass())) {
	    JCDataRange r = (JCDataRange)o;
	    return (this == r || min == r.min && max == r.max && minValueIncluded == r.minValueIncluded && maxValueIncluded == r.maxValueIncluded);
	} else
	    return false;
    }

    /**
     * Return a clone of the datarange.
     */
    public Object clone() throws CloneNotSupportedException {
        JCDataRange dr = (JCDataRange)super.clone();
	dr.min = this.min;
	dr.max = this.max;
	dr.minValueIncluded = this.minValueIncluded;
	dr.maxValueIncluded = this.maxValueIncluded;
	// super.clone already copies the fields; clearing the parent stops changes to the copy from
	// notifying the original's view.
	dr.parent = null;
        return dr;
    }

}
