package com.klg.jclass.chart3d.shape;

import com.klg.jclass.chart3d.resources.LocaleBundle;

import java.io.Serializable;

/**
 * Upward-pointing triangle whose points are stored relative to the centre.
 */
public class Triangle extends BaseShape
implements Serializable
{
	/**
	* Return the name of the shape
	*/
    public java.lang.String getName()
    {
        return LocaleBundle.string("triangle");
    }

	/**
	* resize the object to fill specified size
	* @param size Max size the object should fill.
	*/
    public void resize(int size)
    {
		// Skips rebuilding the arrays when the size has not changed.
		if (this.size == size)
			return;	// Already correct size
		this.size = size;

		x = new int[3];
		y = new int[3];
		int hsize = this.size / 2;

		// Calculate polygon points with centre as origin
		x[0] = -hsize;	y[0] =  hsize;
		x[1] =  0;		y[1] = -hsize;
		x[2] =  hsize;	y[2] =  hsize;
    }
}
