package com.klg.jclass.chart;

import java.awt.Polygon;

public class AreaPolygon {
  public int series = -1;
  public int startPoint = -1;           // index of first visible point for this series
  public int endPoint = -1;             // index of last visible point for this series
  public int nBottomPoints = -1;        // number of points that lie on the bottom
  public Polygon poly = new Polygon();
  public boolean hole = false;
  public boolean belowOrigin = false;
  public boolean isLeading = false;
  public boolean isTrailing = false;
  public boolean onlyOriginValues = true;
  public double originalY = Double.MAX_VALUE;  // the original y value of this polygon

  public AreaPolygon() {
  }

  /**
   * Returns the maximum index of the top vertices
   */
  public int getMaxTopIndex() {
    // Example: 10 vertices with 4 bottom points on a leading polygon gives 10 - 4 - 1 = 5.
    return poly.npoints - nBottomPoints - (isLeading ? 1 : 0);
  }

  /**
   * Returns the vertex index for the given bottom point index
   */
  public int getBottomVertex(int i) {
    int n = poly.npoints;
    if (n == 2) {
      return 0;
    } else {
      // Bottom points count back from the end. Example: 6 vertices, i = 1, not leading gives (6 -
      // 1 + 1) % 6 = 0.
      return (n - i + (isLeading ? 0 : 1))%n;
    }
  }
}
