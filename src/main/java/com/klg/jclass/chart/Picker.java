package com.klg.jclass.chart;

/**
 * Facilitates picking of data items.
 */

public class Picker
{
    protected int     distance;    // Closeness of point to mouse. 
    protected int     series;              // Closest series to mouse. 
    protected int     point;   // Closest point to mouse.
    protected int     tag_series;  
    protected int     tag_point;
    protected int     tag_point2;
    protected int     pix_x;   // x mouse position.
    protected int     pix_y;           // y mouse position.
    protected int     focus;
    protected int     pickDistance;
    protected boolean isHole;

    /**
     * Distances start at Integer.MAX_VALUE and indices at -1, so the first candidate always wins
     * and a -1 series means nothing was picked.
     */
    public Picker(int pix_x, int pix_y, int focus)
    {
	this.pix_x  = pix_x;
	this.pix_y  = pix_y;
	distance    = Integer.MAX_VALUE;
	pickDistance= Integer.MAX_VALUE;
	series      = -1;
	tag_series  = -1;
	point       = -1;
	tag_point2  = -1;
	tag_point   = -1;
	this.focus  = focus;
	isHole      = false;
    }
}
