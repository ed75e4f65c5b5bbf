package com.klg.jclass.chart3d;

import java.awt.Graphics;
import java.io.Serializable;

/**
 * This class is responsible for generating DrawFacet implementors.
 **/
public class DrawFacetFactory implements Serializable
{
  /**
   * Keep track of what DrawFacet we may reuse.
   */
  protected int drawCode = 0;

  /**
   * Keep track of what DrawFacet we may reuse.
   */
  protected boolean isTransparent = false;

  /**
   * The DrawFacet we may reuse.
   */
  protected DrawFacet drawFacet = null;

    /**
    * Get a DrawFacet that can be used by drawNet() or
    * drawElevation().
    * @param drawGrid the Grid with a ChartDataView you need
    * to prepare for the drawing
    * @param gc the Graphics context you will draw on
    * @return a DrawFacet, or null if the draw code is 0
    */
  public DrawFacet createDrawFacet(DrawGrid drawGrid, Graphics gc)
  {
      // Missing input clears the cached state so the next call cannot reuse an old facet.
      if ((drawGrid == null) || (gc == null))
      {
          drawCode = 0;
          drawFacet = null;

          return drawFacet;
      }

      // First, check to see whether or not we can reuse the last DrawFacet.
      Chart3dDataView view = drawGrid.getGridData().getDataView();
      boolean trans = view.getElevation().isTransparent();
      int newDrawCode = view.getDrawCode();

      // A draw code of 0 means nothing to draw, and null is returned.
      if (newDrawCode == 0)
      {
          drawCode = 0;
          drawFacet = null;

          return drawFacet;
      }

      // Reuse happens only when both the draw code and transparency match; the cached facet is
      // then pointed at the new grid and graphics.
      if ((newDrawCode == drawCode) && (trans == isTransparent) &&
          (drawFacet != null))
      {
          drawFacet.setDrawGrid(drawGrid);
          drawFacet.setGC(gc);
          return drawFacet;
      }

      // Can't reuse the last DrawFacet, so make self a new one.
      drawCode = newDrawCode;
      isTransparent = trans;
      // Codes are bit combinations matching the case labels, for example 15 = mesh 1 + solid 2 + Z
      // axis 4 + color 8. Only mesh-only codes have transparent variants.
      switch (drawCode)
      {
          // M - Mesh
          case 1 :
          {
                if (isTransparent)
                    drawFacet = new DrawFacetMH(drawGrid, gc);
                else
                    drawFacet = new DrawFacetM(drawGrid, gc);

                break;
          }

          // MZ - Mesh-Zaxis
          case 5 :
          {
                if (isTransparent)
                    drawFacet = new DrawFacetMZH(drawGrid, gc);
                else
                    drawFacet = new DrawFacetMZ(drawGrid, gc);

                break;
          }

          // MC - Mesh color
          case 9 :
          {
                if (isTransparent)
                    drawFacet = new DrawFacetMCH(drawGrid, gc);
                else
                    drawFacet = new DrawFacetMC(drawGrid, gc);

                break;
          }

          // MZC - MeshZ color
          case 13 :
          {
                if (isTransparent)
                    drawFacet = new DrawFacetMZCH(drawGrid, gc);
                else
                    drawFacet = new DrawFacetMZC(drawGrid, gc);

                break;
          }

          // S - Solid
          case 2 :
                drawFacet = new DrawFacetS(drawGrid, gc);
                break;

          // MS - Mesh-Solid
          case 3 :
                drawFacet = new DrawFacetMS(drawGrid, gc);
                break;

          // SZ - Solid-Zaxis
          case 6 :
                drawFacet = new DrawFacetSZ(drawGrid, gc);
                break;

          // MSZ - Mesh-Solid-Zaxis
          case 7 :
                drawFacet = new DrawFacetMSZ(drawGrid, gc);
                break;

          // SC - Solid color
          case 10 :
                drawFacet = new DrawFacetSC(drawGrid, gc);
                break;

          // MSC - Mesh-Solid color
          case 11 :
                drawFacet = new DrawFacetMSC(drawGrid, gc);
                break;

          // SZC - Solid Z color
          case 14 :
                drawFacet = new DrawFacetSZC(drawGrid, gc);
                break;

          // MSZC - Mesh-Solid-Zaxis-Contour
          case 15 :
                drawFacet = new DrawFacetMSZC(drawGrid, gc);
                break;

          // An unknown code leaves the previous drawFacet in place even though drawCode has
          // changed, so a stale facet can be returned.
          default :
                break;
      }

      return drawFacet;
  }

}
