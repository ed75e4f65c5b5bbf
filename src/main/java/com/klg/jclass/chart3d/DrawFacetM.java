package com.klg.jclass.chart3d;

import java.awt.Graphics;

/**
* Class for mesh only surface rendering.
*/
public class DrawFacetM extends DrawFacetAbstract {
  
  /**
  * Default constructor.
  */
  DrawFacetM() {
  }
  
  DrawFacetM(DrawGrid parent, Graphics g) {
    super(parent, g);
  }
  
  /**
  * Renders a 3 or 4 sided polygon, a poly, in 3D space, by filling it
  * with the background and adding mesh lines.
  */
  public void draw(int[] pxl, int[] pyl, int nPoints, int vis, int xi, int yi) {
    // Erasing first lets the nearer facet hide farther ones before the mesh lines go on top.
    polyErase(pxl, pyl, nPoints, vis);

    polyOutline(pxl, pyl, nPoints, vis, xi, yi);
  }
}
