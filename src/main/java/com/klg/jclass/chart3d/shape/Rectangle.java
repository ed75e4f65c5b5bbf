package com.klg.jclass.chart3d.shape;

import com.klg.jclass.chart3d.resources.LocaleBundle;

import java.awt.Graphics;
import java.io.Serializable;

/**
 * Draws a filled bar that is hsize wide and size - 1 tall, centred on the point.
 */
public class Rectangle extends BaseShape
implements Serializable
{
    public java.lang.String getName()
    {
        return LocaleBundle.string("rectangle");
    }

	/**
	* Draw the shape
	* @param g Graphics object
	* @param xPos  the X coordinates of where to draw the item
	* @param yPos  the Y coordinates of where to draw the item
	*/
    public void draw(Graphics g, int xPos, int yPos)
    {
		// The horizontal offset is hsize / 2, so the bar is narrower than it is tall.
		g.fillRect(xPos - (hsize / 2), yPos - (size / 2), hsize, size - 1);
    }

}
