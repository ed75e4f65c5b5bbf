package com.klg.jclass.chart3d;

import java.awt.Graphics;

/**
 * Facet drawer that fills each facet as a single polygon and ignores zones entirely.
 */
public class DrawFacetS extends DrawFacetAbstract {
	/*-----------------------------------------------------------------------+
	|   CONSTRUCTORS								                         |
	+-----------------------------------------------------------------------*/
	DrawFacetS()  {}
	/**
	 * The grid and graphics are handed to the base class; this subclass keeps no state of its own.
	 */
	DrawFacetS( DrawGrid grid, Graphics g ) { super(grid, g ); }
	
	/*-----------------------------------------------------------------------+
	|	Public Member Methods
	|	
	+-----------------------------------------------------------------------*/
	/**
	 * Draws the facet as a filled polygon.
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
		// The zone arguments are unused here, so every facet gets one fill whatever its zone.
		polyFilled(x, y, n, flags);
	}
}
