package com.klg.jclass.chart3d;

import java.awt.Graphics;

/**
 * Facet drawer that fills per zone when the base routine can, and otherwise fills the whole facet
 * once.
 */
public class DrawFacetSZ extends DrawFacetAbstract {
	/*-----------------------------------------------------------------------+
	|   CONSTRUCTORS																					 						 |
	+-----------------------------------------------------------------------*/
	DrawFacetSZ()  {}
	/**
	 * The grid and graphics are handed to the base class; this subclass adds no fields.
	 */
	DrawFacetSZ( DrawGrid grid, Graphics g ) { super(grid, g ); }
	
	/*-----------------------------------------------------------------------+
	|	Public Member Methods
	|	
	+-----------------------------------------------------------------------*/
	/**
	 * Draws the facet filled per zone, or as a single filled polygon.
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
		/* Avoid interpolation when drawing edge, using discrete verts */	
		if (!polyFilledZones(z, lz))
			polyFilled(x, y, n, flags);
	}
}
