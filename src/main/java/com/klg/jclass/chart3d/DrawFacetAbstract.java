package com.klg.jclass.chart3d;

import java.awt.Graphics;
import java.awt.Polygon;
import java.io.Serializable;

/**
 * Base for facet renderers; subclasses pick which of the poly steps draw runs and in what order.
 */
public abstract class DrawFacetAbstract implements DrawFacet, Serializable {

  protected DrawGrid drawGrid = null;
  /**
   * Transient, so after deserialization gc is null and must be set again before drawing.
   */
  protected transient Graphics gc = null;
  protected boolean drawMeshLine = false;

  /**
  * Default constructor.
  */
  DrawFacetAbstract() {
  }

  /**
  * Sets the drawGrid and Graphics for the facet.
  *
  * @param parent the DrawGrid that created the facet
  * @param g the surface to draw on.
  */
  DrawFacetAbstract(DrawGrid parent, Graphics g) {
    this.drawGrid = parent;
    this.gc = g;
  }

  /**
  * Sets the class that created the facet.
  * @param parent the DrawGrid that created the facet
  */
  public void setDrawGrid(DrawGrid parent) {
    this.drawGrid = parent;
  }
  /**
  * Returns the class that created the facet.
  * @return DrawGrid parent
  */
  public DrawGrid getDrawGrid() {
    return drawGrid;
  }

  /**
  * Sets the Graphics context that allows the facet to draw.
  * @param g the object that the facet draws on.
  */
  public void setGC(Graphics g) {
    this.gc = g;
  }
  /**
  * Returns the Graphics context that allows the facet to draw.
  * @return Graphics g the object that the facet draws on.
  */
  public Graphics getGC() {
    return gc;
  }
  /**
  * Sets the drawmesh boolean in the DrawFacet class so that the grid in
  * Mesh can be different from the grid in the Surface.
  * @param value whether triangle mesh lines are drawn
  */
  public void setDrawMeshLine(boolean value) {
    drawMeshLine = value;
  }
  public boolean getDrawMeshLine() {
    return drawMeshLine;
  }

  /**
  * Draws the outline of a poly.
  */
  public void polyOutline(int[] xl, int[] yl, int nPoints, int vis,
														int xi, int yi) {
    // drawGrid and gc must be set first; vis 0 is the only value that draws.
    Chart3dDataView dv = drawGrid.getDataView();
    JCElevation surf = dv.getElevation();
    JCSurface s = dv.getChart3d().getChart3dArea().getSurface();

    if (vis == 0) {
      if (nPoints == 3) {
	// triangle
	if (drawMeshLine) {
	  // Triangle mesh draws only the edge from point 1 to 2; the colour follows the facet's
	  // winding, which tells its top from its bottom.
	  if (JCChart3dUtil.backfacing(xl, yl))
	    gc.setColor(surf.getMeshBottomColor());
	  else
	    gc.setColor(surf.getMeshTopColor());
	  gc.drawLine(xl[1], yl[1], xl[2], yl[2]);
	}
      }
      else {
	// quad
	if (JCChart3dUtil.backfacing(xl, yl))
	  gc.setColor(surf.getMeshBottomColor());
	else
	  gc.setColor(surf.getMeshTopColor());

	// Mesh flags are indexed by absolute grid index, so xi+1 and yi+1 must be within the arrays.
	boolean[] xMesh = s.getXMesh();
	boolean[] yMesh = s.getYMesh();

	// Edges 1-2 and 3-0 are the X grid lines at xi+1 and xi; edges 0-1 and 2-3 are the Y lines at
	// yi and yi+1.
	if (xMesh[xi+1])
	  gc.drawLine(xl[1], yl[1], xl[2], yl[2]);
	if (xMesh[xi])
	  gc.drawLine(xl[3], yl[3], xl[0], yl[0]);
	if (yMesh[yi])
	  gc.drawLine(xl[0], yl[0], xl[1], yl[1]);
	if (yMesh[yi+1])
	  gc.drawLine(xl[2], yl[2], xl[3], yl[3]);
      }
    }
  }
  public void polyFilled(int[] xl, int[] yl, int nPoints, int vis) {
    JCElevation surf = drawGrid.getDataView().getElevation();

    if (vis == 0) {
      if (JCChart3dUtil.backfacing(xl, yl))
	gc.setColor(surf.getShadedBottomColor());
      else
	gc.setColor(surf.getShadedTopColor());
      // Filling uses the shaded top or bottom colour picked by the winding.
      gc.fillPolygon(xl, yl, nPoints);
    }
  }

  public void polyErase(int[] xl, int[] yl, int nPoints, int vis) {
    if (vis == 0) {
      JCFillStyle fs = drawGrid.getDataView().getChart3d().getChart3dArea().getPlotCube().getDrawBackground();
      // Painting the plot cube background hides what lies behind the facet; the anchor rect is
      // reset afterwards.
      fs.fillPolygon(gc, new Polygon(xl, yl, nPoints));
      fs.updateAnchorRect(null);
    }
  }

  public boolean polyFilledZones(int xi, int yi) {
    Chart3dGridData grid = drawGrid.getGridData();
    GridLimits limits = grid.getGridLimits();
    // The contour helpers take indices relative to the grid limits' offsets; true means zones were
    // drawn.
    return grid.getDataView().getContour().fillCell(gc,
	(xi - limits.getXOffset()),
	(yi - limits.getYOffset()));
  }

  public void polyContours(int xi, int yi) {
    Chart3dGridData grid = drawGrid.getGridData();
    GridLimits limits = grid.getGridLimits();
    grid.getDataView().getContour().drawCellContours(gc,
	(xi - limits.getXOffset()),
	(yi - limits.getYOffset()));
  }

  public boolean polyOutlineZones(int xi, int yi) {
    Chart3dGridData grid = drawGrid.getGridData();
    GridLimits limits = grid.getGridLimits();
    return grid.getDataView().getContour().zoneMeshCell(gc,
	(xi - limits.getXOffset()),
	(yi - limits.getYOffset()));
  }

  /**
  * Renders to the GC a 3 or 4 sided polygon, a poly, in 3D space by filling
  * and/or stroking it. The filling depends on the "fillstyle" anchor set on the
  * PlotCube.
  * @param pxl array of x points in device space
  * @param pyl array of y points in device space
  * @param nPoints number of points in the poly
  * @param vis visibility of poly; currently 0 is visible
  * @param xi absolute x index position of the datamodel point that
	* is the lower left corner of a grid cell
  * @param yi absolute y index position of the datamodel point that
	* is the lower left corner of a grid cell
  */
  public abstract void draw(int[] pxl, int[] pyl, int nPoints, int vis,
														int xi, int yi);
}
