package com.klg.jclass.chart;

import java.util.Comparator;

class PieSortAscending implements Comparator<PieSortPoint>
{
    protected boolean doSecondarySort = false;

    PieSortAscending(boolean doSecondarySort)
    {
	this.doSecondarySort = doSecondarySort;
    }

    /**
     * Ascending by y. Equal y values sort by descending index only when secondary sorting is on,
     * otherwise they compare as equal.
     */
    public int compare(PieSortPoint pp1, PieSortPoint pp2) 
    {
	if (pp1.y > pp2.y) 
	    return 1;
	else if (pp1.y < pp2.y) 
	    return -1;
	else {
	    if (doSecondarySort) {
		// if y values are equal, then put higher indexed point first,
		// i.e. descending in index
		if (pp1.index < pp2.index)
		    return 1;
		else if (pp1.index > pp2.index) 
		    return -1;
		else
		    return 0;
	    } else
		return 0;
	}
    }
}
