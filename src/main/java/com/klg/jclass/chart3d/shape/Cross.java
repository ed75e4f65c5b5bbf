package com.klg.jclass.chart3d.shape;

import com.klg.jclass.chart3d.resources.LocaleBundle;

import java.awt.Graphics;
import java.io.Serializable;

/**
 * Draws a plus sign made of one vertical and one horizontal line through the point.
 */
public class Cross extends BaseShape
implements Serializable
{
	/**
	* Return the name of the shape
	*/
    public java.lang.String getName()
    {
        return LocaleBundle.string("cross");
    }

	/**
	* Draw the shape
	* @param g Graphics object
	* @param xPos  the X coordinates of where to draw the item
	* @param yPos  the Y coordinates of where to draw the item
	*/
    public void draw(Graphics g, int xPos, int yPos)
    {
		// The arm length before the centre is size / 2 and the arm after it is hsize, so an odd
		// size can give unequal arms.
		g.drawLine(xPos, yPos - (size / 2), xPos, yPos + hsize);
		g.drawLine(xPos - (size / 2), yPos, xPos + hsize, yPos);
    }
}
