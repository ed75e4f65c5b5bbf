package com.klg.jclass.chart3d;

import java.awt.Graphics;

/**
* Class for zoned mesh surface rendering with contours.
*/
public class DrawFacetMZC extends DrawFacetAbstract {
  
  /**
  * Default constructor.
  */
  DrawFacetMZC() {
  }
  
  DrawFacetMZC(DrawGrid parent, Graphics g) {
    super(parent, g);
  }
  
  /**
  * Renders a 3 or 4 sided polygon, a poly, in 3D space, by filling it
  * with the background, adding zoned mesh lines, then contour lines.
  */
  public void draw(int[] pxl, int[] pyl, int nPoints, int vis, int xi, int yi) {

    // Erase, then zoned mesh or plain mesh as a fallback, then contours on top.
    polyErase(pxl, pyl, nPoints, vis);

    if (!polyOutlineZones(xi, yi))
      polyOutline(pxl, pyl, nPoints, vis, xi, yi);

    polyContours(xi, yi);
  }
}
