package com.klg.jclass.chart3d;

import java.awt.Graphics;

/**
* Class for filled zone surface rendering.
*/
public class DrawFacetMSZ extends DrawFacetAbstract {
  
  /**
  * Default constructor.
  */
  DrawFacetMSZ() {
  }
  
  DrawFacetMSZ(DrawGrid parent, Graphics g) {
    super(parent, g);
  }
  
  /**
  * Renders a 3 or 4 sided polygon, a poly, in 3D space, by filling zones
  * (or the shaded color if no zones were filled) and drawing mesh lines.
  */
  public void draw(int[] pxl, int[] pyl, int nPoints, int vis, int xi, int yi) { 
    // The shaded fill is used only when no contour zone filled this cell; mesh lines are drawn
    // either way.
    if (!polyFilledZones(xi, yi))
      polyFilled(pxl, pyl, nPoints, vis);
    polyOutline(pxl, pyl, nPoints, vis, xi, yi);
  }
}
