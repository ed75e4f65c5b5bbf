package com.klg.jclass.chart3d.j2d;

import com.klg.jclass.chart3d.Chart3dData;
import com.klg.jclass.chart3d.Chart3dDataView;
import com.klg.jclass.chart3d.Chart3dPointData;
import com.klg.jclass.chart3d.JCChart3dArea;
import com.klg.jclass.chart3d.JCData3dIndex;
import com.klg.jclass.chart3d.JCData3dPointIndex;
import com.klg.jclass.chart3d.ScreenPoint;
import com.klg.jclass.chart3d.SortPoint;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

import javax.vecmath.Point3d;

public class MapPickPoint extends MapPick {

  /**
   * Default constructor.
   */
  public MapPickPoint() {
    super();
  }

  /**
   * A constructor that accepts Chart3dPointData.
   * @param d the Chart3dPointData to be picked.
   */
  public MapPickPoint(Chart3dData d) {
    super(d);
  }

  /**
   * Scans the depth-sorted points and records in point the nearest visible one inside the drawing
   * area. The caller must seed point's distance, since only points at or below it replace the
   * current pick. Returns false when nothing was found, judged by the distance still being
   * Double.MAX_VALUE.
   */
  protected boolean findClosestPoint(int x, int y, JCData3dPointIndex point) {
    int s, p;
    ScreenPoint[][] plist;
    int seriesloop, pointloop;
    Chart3dPointData pointdata = (Chart3dPointData) data;
    if ((pointdata == null) || !pointdata.isDataOK() || (point == null)) {
      return false;
    }
    plist = this.getScreenPoints();
    JCChart3dArea care = pointdata.getDataView().getChart3d().getChart3dArea();
    Rectangle r = care.getDrawingArea();
    // sort the points
    pointdata.sortPoints();
    List<SortPoint> sortpoints = pointdata.getSortPoints();
    if (sortpoints == null) {
      return false;
    }
    for (SortPoint sortpoint : sortpoints) {
      seriesloop = sortpoint.getSeries();
      pointloop = sortpoint.getPoint();
      ScreenPoint myPoint = plist[seriesloop][pointloop];

      // Holes and already hidden points can never be picked.
      if (myPoint.isHoleValue() || myPoint.isHidden()) {
        continue;
      }

      int xPixel = myPoint.getXPixel();
      int yPixel = myPoint.getYPixel();
      if (r.contains(xPixel, yPixel)) {
        double distance = calcDist(x, y, xPixel, yPixel);
        // Using <= means that among equally near points the later one in sort order wins.
        if (distance <= point.getDistance()) {
          point.setDistance(distance);
          s = seriesloop;
          p = pointloop;
          point.setSeries(s);
          point.setPoint(p);
        }
      } else {
        // Points falling outside the drawing area are marked hidden as a side effect, so later
        // passes skip them too.
        myPoint.setHidden(true);
      }
    }
    return (point.getDistance() != Double.MAX_VALUE);
  }

   /**
    * A function to map a 2D screen position to a 3D world position. It is used
    * primarily by the Chart3d event handling functions for pick events. If the
    * point could not be mapped to a 3D position, the Point3d (Double.MAX_VALUE,
    * Double.MAX_VALUE, Double.MAX_VALUE) will be returned instead. <p>
    *
    * This function can easily be re-implemented by overriding MapPick to
    *  implement new map functionality.
    * @param x The X-screen coordinate in pixels.
    * @param y The Y-screen coordinate in pixels.
    * @return Point3d The mapped point in 3D space.
    */
  @Override
  public Point3d map(int x, int y) {
    if (!(data instanceof Chart3dPointData)) {
      return null;
    }
    Chart3dPointData pointdata = (Chart3dPointData) data;

    if (!pointdata.isDataOK()) {
      return null;
    }

    // Get a handle to the axes through the data view and the chart3d area.
    Chart3dDataView care = pointdata.getDataView();
    JCChart3dArea axisCare = care.getChart3d().getChart3dArea();
    JCData3dPointIndex point = new JCData3dPointIndex(care, -1, -1);
    Point3d value = new Point3d(Double.MAX_VALUE, Double.MAX_VALUE,
                                Double.MAX_VALUE);

    // In projection mode X and Y come from interpolating the click against the axis 1 and 2
    // ranges, and only Z is taken from the nearest data point.
    if (care.getChart3d().isProjection()) {
      double ymin = axisCare.getAxis(1).getMin();
      double ymax = axisCare.getAxis(1).getMax();
      double zmin = axisCare.getAxis(2).getMin();
      double zmax = axisCare.getAxis(2).getMax();
      Rectangle rect = interpolateXY(x, y, ymin, zmin, ymax, zmax, value);
      // A click outside the interpolated rectangle resets the result to the unmapped marker of
      // three MAX_VALUE components.
      if ( (x < rect.x) || (x > (rect.x + rect.width))
          || (y < rect.y) || (y > (rect.y + rect.height))) {
        value.set(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
      } else {
        if (findClosestPoint(x, y, point)) {
          int s = point.getSeries();
          int p = point.getPoint();
          // Set the Z-value through using the data class.
          value.z = pointdata.getSeries(s).getPoint(p).z;
        }
      }
    } else {
      // Without projection the whole 3D point is copied from the nearest data point, or the result
      // stays unmapped if none is found.
      if (findClosestPoint(x, y, point)) {
        int s = point.getSeries();
        int p = point.getPoint();
        value.set(pointdata.getSeries(s).getPoint(p));
      }
    }
    return value;
  }

  /**
   * A function to obtain the data index associated with the passed-in (x, y)
   * screen position. In this case, the data index is a JCData3dPointIndex.
   * @param sx The x position in screen coordinates to pick.
   * @param sy The y position in screen coordinates to pick.
   * @return JCData3dPointIndex The index into the data object
   */
  @Override
  public JCData3dIndex pick(int sx, int sy)   {
     // Index -1, -1 is what the caller gets back when no point is picked.
     int s = -1, p = -1;
     if (!(data instanceof Chart3dPointData)) {
       return null;
     }
     Chart3dPointData pointdata = (Chart3dPointData) data;
     if (!pointdata.isDataOK()) {
       return null;
     }

     Chart3dDataView care = pointdata.getDataView();
     JCData3dPointIndex point = new JCData3dPointIndex(care, s, p);

     // The result is ignored; on failure point keeps its -1 series and point.
     findClosestPoint(sx, sy, point);
     return point;
  }

  /**
   * Calculate the Screen point from the passed-in data index.
   * @param index An Object containing a JCData3dPointIndex as returned from pick.
   * @return A Java Point holding the screen position.
   */
  @Override
  public Point unpick(JCData3dIndex index) {
    // Returned as -1, -1 when the data or index is unusable or out of range.
    Point point = new Point(-1, -1);
    if ((data instanceof Chart3dPointData) &&
        (index instanceof JCData3dPointIndex)) {
      Chart3dPointData pointdata = (Chart3dPointData) data;
      JCData3dPointIndex pi = (JCData3dPointIndex) index;
      if ( !pointdata.isDataOK()) {
        return point;
      }
      ScreenPoint[][] plist = this.getScreenPoints();
      // Get the data corresponding to the passed-in index.
      int s = pi.getSeries();
      int p = pi.getPoint();

      // Bounds are checked against the data, not plist, so plist is assumed to match the data's
      // shape.
      if ( (s >= 0) && (s < pointdata.getNumSeries())
          && (p >= 0) && (p < pointdata.getSeries(s).getNumPoints())) {
        // Get the screen point from the array of already calculated points.
        ScreenPoint scr_point = plist[s][p];
        // Return a screen point in Java Point format.
        point.setLocation(scr_point.getXPixel(), scr_point.getYPixel());
      }
      // The distance is reset to 0 whenever the data and index types match, even if the index was
      // out of range.
      index.setDistance(0);
    }
    return point;
  }
}
