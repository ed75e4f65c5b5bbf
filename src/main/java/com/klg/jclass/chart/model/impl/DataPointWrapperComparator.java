/*
 * Orders point wrappers ascending by x value, reading x from either wrapper type and handing the
 * comparison to the x value's own compareTo.
 */
package com.klg.jclass.chart.model.impl;

import java.io.Serializable;
import java.util.Comparator;

public class DataPointWrapperComparator implements Comparator<Object>, Serializable {
	
	
	public static DataPointWrapperComparator ASCENDING = new DataPointWrapperComparator();

	
	public int compare(Object o1, Object o2) {
		Object xvalue1 = getXValue(o1);
		Object xvalue2 = getXValue(o2);
		
		// Both x values must be Comparable; a null x value fails this test and ends in the
		// ClassCastException below.
		if((xvalue1 instanceof Comparable) && (xvalue2 instanceof Comparable)) {
			return ((Comparable)xvalue1).compareTo(xvalue2);
		}
		
		throw new ClassCastException("X values objects must implement comparable");
	}
	
	
	/**
	 * Any other object type, including null, is rejected with IllegalArgumentException.
	 */
	private Object getXValue(Object o) {
		
		if(o instanceof DataPointWrapper)
			return ((DataPointWrapper)o).xValue;
				
		if(o instanceof SimplePointWrapper)
			return ((SimplePointWrapper)o).xValue;
		
		throw new IllegalArgumentException("Object must both be of type DataPointWrapper or SimplePointWrapper");
	}
}
