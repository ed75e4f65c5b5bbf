package com.klg.jclass.chart3d;

import java.awt.Graphics;

/**
* Class for contour surface rendering.
*/
public class DrawFacetMZCH extends DrawFacetAbstract {

  /**
  * Default constructor.
  */
  DrawFacetMZCH() {
  }

  DrawFacetMZCH(DrawGrid parent, Graphics g) {
    super(parent, g);
  }

  /**
  * Renders a 3 or 4 sided polygon, a poly, in 3D space, by drawing mesh lines,
  * then contours lines.
  */
  public void draw(int[] pxl, int[] pyl, int nPoints, int vis, int xi, int yi) {

    // No erase; zoned mesh falls back to plain mesh, and contours are always drawn.
    if (!polyOutlineZones(xi, yi))
      polyOutline(pxl, pyl, nPoints, vis, xi, yi);
    polyContours(xi, yi);
  }
}
