package com.klg.jclass.chart3d;

import java.awt.Graphics;

/**
 * Facet drawer that fills the whole facet as one polygon and then overlays contour lines.
 */
public class DrawFacetSC extends DrawFacetAbstract {
	/*-----------------------------------------------------------------------+
	|   CONSTRUCTORS								                         |
	+-----------------------------------------------------------------------*/
	DrawFacetSC()  {}
	DrawFacetSC( DrawGrid grid, Graphics g ) { super(grid, g ); }
	
	/*-----------------------------------------------------------------------+
	|	Public Member Methods
	|	
	+-----------------------------------------------------------------------*/
	/**
	 * Draw surface contour rendering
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
		// The fill must come first, or it would paint over the contour lines drawn next.
		polyFilled(x, y, n, flags);
		// Contours use only the zone arguments, not the polygon points.
		polyContours(z, lz);
	}
}
