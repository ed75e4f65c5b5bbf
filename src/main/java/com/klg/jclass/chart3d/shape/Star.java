package com.klg.jclass.chart3d.shape;

import com.klg.jclass.chart3d.resources.LocaleBundle;

import java.awt.Graphics;
import java.io.Serializable;

/**
 * Draws an eight-armed star: one horizontal line, one vertical line and two diagonals.
 */
public class Star extends BaseShape
implements Serializable
{
	/**
	* Return the name of the shape
	*/
    public java.lang.String getName()
    {
        return LocaleBundle.string("star");
    }

	/**
	* Draw the shape
	* @param g Graphics object
	* @param xPos  the X coordinates of where to draw the item
	* @param yPos  the Y coordinates of where to draw the item
	*/
    public void draw(Graphics g, int xPos, int yPos)
    {
		// Offset of the diagonal arms: half the size divided by sqrt(2),
		// i.e. size / (2 * sqrt(2))
		int len = (int)(size / 2.8284271247461903);
		g.drawLine(xPos - (size / 2), yPos, xPos + hsize, yPos);
		g.drawLine(xPos, yPos - (size / 2), xPos, yPos + hsize);
		g.drawLine(xPos - len, yPos - len, xPos + len, yPos + len);
		g.drawLine(xPos - len, yPos + len, xPos + len, yPos - len);
    }
}
