package com.klg.jclass.chart3d.shape;

import com.klg.jclass.chart3d.resources.LocaleBundle;

import java.awt.Graphics;
import java.io.Serializable;

/**
 * Draws a horizontal line of about size pixels through the point.
 */
public class HorizontalLine extends BaseShape
implements Serializable
{
	/**
	* Return the name of the shape
	*/
    public java.lang.String getName()
    {
        return LocaleBundle.string("horizontal line");
    }

	/**
	* Draw the shape
	* @param g Graphics object
	* @param xPos  the X coordinates of where to draw the item
	* @param yPos  the Y coordinates of where to draw the item
	*/
    public void draw(Graphics g, int xPos, int yPos)
    {
		// The left half is size / 2 and the right half is hsize, which may differ when size is
		// odd.
		g.drawLine(xPos - size / 2, yPos, xPos + hsize, yPos);
    }
}
