package com.klg.jclass.chart3d.shape;

import com.klg.jclass.chart3d.resources.LocaleBundle;

import java.awt.Graphics;
import java.io.Serializable;

/**
 * Draws a filled circle of diameter size centred on the point.
 */
public class Dot extends BaseShape
implements Serializable
{
	/**
	* Return the name of the shape
	*/
    public java.lang.String getName()
    {
        return LocaleBundle.string("dot");
    }

	/**
	* Draw the shape
	* @param g Graphics object
	* @param xPos  the X coordinates of where to draw the item
	* @param yPos  the Y coordinates of where to draw the item
	*/
    public void draw(Graphics g, int xPos, int yPos)
    {
		// Example: size 6 at (20,20) fills the oval from (17,17) with width and height 6.
		g.fillOval(xPos - size / 2, yPos - size / 2, size, size);
    }
}
