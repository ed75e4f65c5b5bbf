package com.klg.jclass.chart3d;

import java.awt.Graphics;

/**
* Class for contour & zone surface rendering.
*/
public class DrawFacetMSZC extends DrawFacetAbstract {

  /**
  * Default constructor.
  */
  DrawFacetMSZC() {
  }

  DrawFacetMSZC(DrawGrid parent, Graphics g) {
    super(parent, g);
  }

  /**
  * Renders a 3 or 4 sided polygon, a poly, in 3D space, by filling zones,
  * drawing mesh lines, then contours lines.
  */
  public void draw(int[] pxl, int[] pyl, int nPoints, int vis, int xi, int yi) {

    // Zones, or shaded fill when none, then mesh lines, then contours on top.
    if (!polyFilledZones(xi, yi))
      polyFilled(pxl, pyl, nPoints, vis);
    polyOutline(pxl, pyl, nPoints, vis, xi, yi);
    polyContours(xi, yi);
  }
}
