package com.klg.jclass.datasource.customizer;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * The line drawn between two table views for one join.
 */
class JoinView {
  Join join;
  TableView parent, child;
  /**
   * Shared by all instances, so every join line attaches at the same height below the top of each
   * box.
   */
  private static int lineOffset = 20; // 20 pixels below the top of the element to "connect" the items to

  /**
   * Creates a line that connects two table views
   * @param join the join we want to connect
   * @param p the parent table view
   * @param c the child table view
   */
  JoinView(Join join, TableView p, TableView c) {
    this.join = join;
    this.parent = p;
    this.child = c;
  }

  /**
   * Get the pair of points to draw a join line.
   * @param startPoint the point the line starts at
   * @param endPoint the point the line ends at
   */
  public void getLocations(Point startPoint, Point endPoint) {
    if (startPoint == null || endPoint == null) {
      return;
    }

    Rectangle ptBounds = null,
              cdBounds = null;

    ptBounds = parent.getBounds().x > child.getBounds().x ? child.getBounds() : parent.getBounds();
    cdBounds = parent.getBounds().x > child.getBounds().x ? parent.getBounds() : child.getBounds();
    startPoint.x = ptBounds.x + ptBounds.width;
    startPoint.y = ptBounds.y + lineOffset;
    endPoint.x = cdBounds.x;
    endPoint.y = cdBounds.y + lineOffset;
  }

  /**
   * Create a polygon object to draw as a the line between two tableviews
   */
  public Polygon getPolygon() {
    int xPoints[], yPoints[];
    Point startPoint = new Point();
    Point endPoint   = new Point();
    this.getLocations(startPoint, endPoint);

    boolean horiz=false;
    if (startPoint.y == endPoint.y) {
      horiz = true;
    }

    int n = 1,
        m = horiz ? 1 : 0;
    xPoints = new int[] { startPoint.x - n, startPoint.x + n, endPoint.x + n, endPoint.x - n };
    yPoints = new int[] { startPoint.y - m, startPoint.y + m, endPoint.y + m, endPoint.y - m };

    return new Polygon(xPoints, yPoints, xPoints.length);
  }
}
