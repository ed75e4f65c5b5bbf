package com.klg.jclass.chart3d;

import java.awt.Graphics;

/**
* Class for zoned mesh surface rendering.
*/
public class DrawFacetMZ extends DrawFacetAbstract {
  
  /**
  * Default constructor.
  */
  DrawFacetMZ() {
  }
  
  DrawFacetMZ(DrawGrid parent, Graphics g) {
    super(parent, g);
  }
  
  /**
  * Renders a 3 or 4 sided poly in 3D space by drawing zoned mesh lines,
  * or plain mesh lines if no zones were drawn.
  */
  public void draw(int[] pxl, int[] pyl, int nPoints, int vis, int xi, int yi) { 

    // After erasing, zoned mesh lines replace plain ones; plain lines are used only when no zone
    // was drawn.
    polyErase(pxl, pyl, nPoints, vis);

    if (!polyOutlineZones(xi, yi))
      polyOutline(pxl, pyl, nPoints, vis, xi, yi);
  }
}
