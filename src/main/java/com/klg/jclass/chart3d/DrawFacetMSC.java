package com.klg.jclass.chart3d;

import java.awt.Graphics;

/**
* Class for contour surface rendering.
*/
public class DrawFacetMSC extends DrawFacetAbstract {

  /**
  * Default constructor.
  */
  DrawFacetMSC() {
  }

  DrawFacetMSC(DrawGrid parent, Graphics g) {
    super(parent, g);
  }

  /**
  * Renders a 3 or 4 sided polygon, a poly, in 3D space, by filling it,
  * drawing mesh lines, then contours lines.
  */
  public void draw(int[] pxl, int[] pyl, int nPoints, int vis, int xi, int yi) {

    // Fill, then mesh, then contours, each layer drawn over the one before.
    polyFilled(pxl, pyl, nPoints, vis);
    polyOutline(pxl, pyl, nPoints, vis, xi, yi);
    polyContours(xi, yi);
  }
}
