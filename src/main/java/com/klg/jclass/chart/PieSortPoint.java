package com.klg.jclass.chart;

/**
 * A pie slice value with the index of its slice, as sorted by PieSortAscending and
 * PieSortDescending.
 */
class PieSortPoint
{
    double y;
    /**
     * Position of the slice this value belongs to, carried with it through sorting.
     */
    int index;

    PieSortPoint()
    {
    }

    PieSortPoint(double y, int index)
    {
	this.y = y;
	this.index = index;
    }
}
