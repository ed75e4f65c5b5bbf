package com.klg.jclass.chart3d;

import java.awt.Graphics;

/**
* Class for contour surface rendering.
*/
public class DrawFacetMC extends DrawFacetAbstract {
  
  /**
  * Default constructor.
  */
  DrawFacetMC() {
  }
  
  DrawFacetMC(DrawGrid parent, Graphics g) {
    super(parent, g);
  }
  
  /** 
  * Renders a 3 or 4 sided polygon, a poly, in 3D space, by drawing mesh lines,
  * then contours lines.
  */
  public void draw(int[] pxl, int[] pyl, int nPoints, int vis, int xi, int yi) {


    // Erase, then mesh, then contours, so each later layer stays on top.
    polyErase(pxl, pyl, nPoints, vis);
    polyOutline(pxl, pyl, nPoints, vis, xi, yi);
    polyContours(xi, yi);
  }
}
