package com.klg.jclass.chart3d;

import java.awt.Graphics;

/**
 * Facet drawer that strokes outlines only and never fills, so the facet interior keeps whatever
 * was painted before it.
 */
public class DrawFacetMZH extends DrawFacetAbstract {
	/*-----------------------------------------------------------------------+
	|   CONSTRUCTORS								                         |
	+-----------------------------------------------------------------------*/
	DrawFacetMZH()  {}
	/**
	 * The grid and graphics are passed unchanged to the base class, which the polygon routines
	 * draw with.
	 */
	DrawFacetMZH( DrawGrid grid, Graphics g ) { super(grid, g ); }
	
	/*-----------------------------------------------------------------------+
	|	Public Member Methods
	|	
	+-----------------------------------------------------------------------*/
	/**
	 * Draws the facet outline, per zone where possible.
	 *
	 * @param x		array of x polygon points
	 * @param	y		array of y polygon points
	 * @param	n		number of polygon points
	 * @param	flags	value passed through to the polygon drawing routine
	 * @param	z		current zone being drawn
	 * @param	lz		number of zones
	 */
	public void draw(int x[], int y[], int n, int flags, int z, int lz)
	{
		/* Only need contour for discrete hi_low */
		/* box remains as background color */
		if (!polyOutlineZones(z, lz))
			polyOutline(x, y, n, flags, z, lz);
	}
}
