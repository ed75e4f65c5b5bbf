package com.klg.jclass.chart3d;

import java.awt.Graphics;

/**
* Class for mesh only surface rendering.
*/
public class DrawFacetMH extends DrawFacetAbstract {
  
  /**
  * Default constructor.
  */
  DrawFacetMH() {
  }
  
  DrawFacetMH(DrawGrid parent, Graphics g) {
    super(parent, g);
  }
  
  /**
  * Renders a 3 or 4 sided polygon, a poly, in 3D space, by drawing mesh lines.
  */
  public void draw(int[] pxl, int[] pyl, int nPoints, int vis, int xi, int yi) { 
    // Lines only, with no erase or fill, so farther geometry shows through.
    polyOutline(pxl, pyl, nPoints, vis, xi, yi);
  }
}
