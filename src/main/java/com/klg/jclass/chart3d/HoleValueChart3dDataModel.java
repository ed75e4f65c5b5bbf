package com.klg.jclass.chart3d;

/**
 Interface which is used to convey hole data value information of
 the chart data model.
*/
/*
This interface is implemented by <code>Chart3dDataModel</code> subclasses that
have the concept of the hole data value.

@see Chart3dGridDataModel
*/
public interface HoleValueChart3dDataModel {
	// default hole value
	/**
     Default hole value (used as a marker for indicating the hole data value).
     
	@see HoleValueChart3dDataModel
    */
	public final double DEFAULT_HOLE_VALUE = Double.MAX_VALUE;

    /**
     Return the hole data value.
     <p>
     If hole value is not desired for a particular <code>Chart3dGridDataModel</code>
     class, the implementing class may return the <code>DEFAULT_HOLE_VALUE</code>
     value.
	@return The hole data value.
     */
    double getHoleValue();
}
