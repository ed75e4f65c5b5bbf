package com.klg.jclass.chart3d.shape;

import com.klg.jclass.chart3d.resources.LocaleBundle;

import java.io.Serializable;

/**
 * Diamond polygon whose points are stored relative to the centre.
 */
public class Diamond extends BaseShape
implements Serializable
{
	/**
	* Return the name of the shape
	*/
    public java.lang.String getName()
    {
        return LocaleBundle.string("diamond");
    }

	/**
	* resize the object to fill specified size
	* @param size Max size the object should fill.
	*/
    public void resize(int size)
    {
		// Skips rebuilding the arrays when the size has not changed, so repeated calls cost
		// nothing.
		if (this.size == size)
			return;	// Already correct size
		this.size = size;

		// New arrays are created on every change, so any previous array references are no longer
		// updated.
		x = new int[4];
		y = new int[4];
		int hsize = this.size / 2;

		// Calculate polygon points with centre as origin
		// Diamond shape is made of a square rotated by 45 degrees
		x[0] = -hsize;	y[0] = 0;
		x[1] = 0;		y[1] = -hsize;
		x[2] = hsize;	y[2] = 0;
		x[3] = 0;		y[3] = hsize;
    }
}
