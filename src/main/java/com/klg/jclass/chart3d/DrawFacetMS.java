package com.klg.jclass.chart3d;

import java.awt.Graphics;

/**
* Class for filled surface rendering.
*/
public class DrawFacetMS extends DrawFacetAbstract {

  /**
  * Default constructor.
  */
  DrawFacetMS() {
  }

  DrawFacetMS(DrawGrid parent, Graphics g) {
    super(parent, g);
  }
  
  /**
  * Renders a 3 or 4 sided polygon, a poly, in 3D space, by filling it
  * with the shaded color and drawing mesh lines.
  */
  public void draw(int[] pxl, int[] pyl, int nPoints, int vis, int xi, int yi) {
    // Fill first, so the mesh lines are drawn over the shaded colour.
    polyFilled(pxl, pyl, nPoints, vis);
    polyOutline(pxl, pyl, nPoints, vis, xi, yi);
  }
}
