package com.klg.jclass.chart3d;

import java.awt.Graphics;

/**
* Class for contour surface rendering.
*/
public class DrawFacetMCH extends DrawFacetAbstract {

  /**
  * Default constructor.
  */
  DrawFacetMCH() {
  }

  DrawFacetMCH(DrawGrid parent, Graphics g) {
    super(parent, g);
  }

  /**
  * Renders a 3 or 4 sided polygon, a poly, in 3D space, by drawing mesh lines,
  * then contours lines.
  */
  public void draw(int[] pxl, int[] pyl, int nPoints, int vis, int xi, int yi) {

    // No erase, so facets drawn earlier stay visible under these lines and contours.
    polyOutline(pxl, pyl, nPoints, vis, xi, yi);
    polyContours(xi, yi);
  }
}
