package com.klg.jclass.chart.model;

/**
 * A data point given by its x and y values, as a SimplePointIterator returns them.
 */
public interface SimplePoint
{
    /**
     * Both values are typed Object, so callers must check or cast them.
     */
    public Object getX();

    public Object getY();
}
