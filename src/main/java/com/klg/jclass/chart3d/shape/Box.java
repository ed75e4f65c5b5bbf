package com.klg.jclass.chart3d.shape;

import com.klg.jclass.chart3d.resources.LocaleBundle;

import java.awt.Graphics;
import java.io.Serializable;

/**
 * Draws an outlined square of side size centred on the given point; the centre is found by
 * subtracting half of size.
 */
public class Box extends BaseShape 
implements Serializable
{
	/**
	* Return the name of the shape
	*/
    public java.lang.String getName()
    {
        return LocaleBundle.string("box");
    }

	/**
	* Draw the shape
	* @param g Graphics object
	* @param xPos  the X coordinates of where to draw the item
	* @param yPos  the Y coordinates of where to draw the item
	*/
    public void draw(Graphics g, int xPos, int yPos)
    {
		// Example: size 7 at (10,10) gives top-left (7,7) with width and height 7.
		g.drawRect(xPos - size / 2, yPos - size / 2, size, size);
    }

}
