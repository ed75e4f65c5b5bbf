package com.klg.jclass.chart3d;

import java.io.Serializable;

import javax.vecmath.Point3d;

/**
 * A 3D point that represents the intersection of a line with a contour level.
 **/
public class ContourSegment implements Serializable
{
  /**
   * The intersection of a vertical line with an area runout contour level
   */
  protected Point3d point = null;
  /**
   * Pixel coordinates are stored apart from the 3D point and default to 0 until set.
   */
  protected int xPixel = 0;
  protected int yPixel = 0;

  /**
   * Creates a segment at the origin.
   */
  ContourSegment()
  {
     point = new Point3d(0.0, 0.0, 0.0);
  }

  /**
   * Creates a segment at the given coordinates.
   * @param x X.
   * @param y Y.
   * @param z Z.
   *
   */
  ContourSegment(double x, double y, double z)
  {
     point = new Point3d(x, y, z);
  }

  /**
   * Set the point.
   */
  protected void setPoint(Point3d point)
  {
        // The given point is stored as is, so later changes to it by the caller show here.
        this.point = point;
  }

  /**
   * Return the point.
   * @return Point3d
   */
  public Point3d getPoint()
  {
        return point;
  }

  /**
   * Set the X pixel coordinate.
   * @param xPixel X Pixel.
   */
  protected void setXPixel(int xPixel)
  {
        this.xPixel = xPixel;
  }

  /**
   * Get the X pixel coordinate.
   */
  protected int getXPixel()
  {
        return xPixel;
  }

  /**
   * Set the Y pixel coordinate.
   * @param yPixel Y Pixel.
   */
  protected void setYPixel(int yPixel)
  {
        this.yPixel = yPixel;
  }

  /**
   * Get the Y pixel coordinate.
   */
  protected int getYPixel()
  {
        return yPixel;
  }
}
