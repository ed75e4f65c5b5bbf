package com.klg.jclass.chart3d.shape;

import com.klg.jclass.chart3d.resources.LocaleBundle;

import java.awt.Graphics;
import java.io.Serializable;

/**
 * Draws a circle outline centred on the given point.
 */
public class Circle extends BaseShape
implements Serializable
{
    public java.lang.String getName()
    {
        return LocaleBundle.string("circle");
    }

	/**
	* Draw the shape
	* @param g Graphics object
	* @param xPos  the X coordinates of where to draw the item
	* @param yPos  the Y coordinates of where to draw the item
	*/
    public void draw(Graphics g, int xPos, int yPos)
    {
		// The bounding box is size - 1 across so that the outline spans size pixels, since drawArc
		// covers width + 1.
		g.drawArc(xPos - (size / 2), yPos - (size / 2), size - 1, size - 1, 0, 360);
    }
}
