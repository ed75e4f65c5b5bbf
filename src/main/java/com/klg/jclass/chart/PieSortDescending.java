/*
 * Comparator placing larger y values first; equal y values compare equal unless the constructor
 * flag enables ascending index order.
 */
package com.klg.jclass.chart;

import java.util.Comparator;

class PieSortDescending implements Comparator<PieSortPoint> {
	protected boolean doSecondarySort = false;
	
	PieSortDescending(boolean sortFlag) {
		doSecondarySort = sortFlag;
	}

    public int compare (PieSortPoint ps1, PieSortPoint ps2) {
        if (ps1.y < ps2.y) {
            return 1;
        } else if (ps1.y > ps2.y) {
            return -1;
        } else {
			if (doSecondarySort) {
	        	// Tie example: indexes 3 and 5 return -1, so index 3 sorts first.
	        	if (ps1.index > ps2.index) {
					return 1;
				} else if (ps1.index < ps2.index) {
					return -1;
				} else {
					return 0;
				}
			} else {
				return 0; 
			}	
        }
    }
}
