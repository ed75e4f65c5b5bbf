package com.klg.jclass.chart3d.shape;

import com.klg.jclass.chart3d.resources.LocaleBundle;

import java.awt.Graphics;
import java.io.Serializable;

/**
 * Draws a filled square centred on the point.
 */
public class Square extends BaseShape
implements Serializable
{
    public java.lang.String getName()
    {
        return LocaleBundle.string("square");
    }

	/**
	* Draw the shape
	* @param g Graphics object
	* @param xPos  the X coordinates of where to draw the item
	* @param yPos  the Y coordinates of where to draw the item
	*/
    public void draw(Graphics g, int xPos, int yPos)
    {
		// Uses size - 1 as the side, matching the outlined shapes that span size pixels.
		g.fillRect(xPos - size / 2, yPos - size / 2, size - 1, size - 1);
    }
}
