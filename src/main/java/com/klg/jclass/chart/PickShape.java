package com.klg.jclass.chart;

import com.klg.jclass.util.JCNumberUtil;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/*
 * Represents the actual graphics method implementations and determines the
 * actual nearness of existing data points to the mouse. 
 */

public class PickShape implements ProcessShape, Serializable
{
    /**
     * Option values for the int constructor; any other value leaves both pickSeries and pickMarker
     * false, which makes drawLine ignore every line.
     */
    public static final int PICK_SERIES = 1;
    public static final int PICK_MARKER = 2;

    protected Picker picker                = null;
    protected boolean pickSeries           = false;
    protected boolean pickMarker           = false;
    protected boolean inverted             = false;
    protected boolean lineStyleNull        = true;
    protected boolean fillStyleNull        = true;
    protected Shape   clipShape            = null;
    protected int     chartType            = -1;

    /**
     * Marker picking stays off with this constructor, so drawSymbol still measures symbols unless
     * pickSeries is true.
     */
    public PickShape(Picker picker, boolean pickSeries, boolean inverted)
    {
	this.picker = picker;
	this.pickSeries = pickSeries;
	this.inverted = inverted;
    }

    public PickShape(Picker picker, int pickOption, boolean inverted)
    {
	this.picker = picker;
	pickSeries = (pickOption == PICK_SERIES);
	pickMarker = (pickOption == PICK_MARKER);
	this.inverted = inverted;
    }

    /**
     * Returns the shape type of this ProcessShape.
     * @return Integer representing the type of the shape.
     */
    public int getShapeType() 
    {
	return 1;
    }

    /**
     * Sets the type of chart that this ProcessShape is being used to render.
     * @param chartType Integer representing the type of chart.
     */
    public void setChartType(int chartType) 
    {
	this.chartType = chartType;
    }

    public void setLineStyle(JCLineStyle lstyle)
    {
	lineStyleNull = (lstyle == null);
    }
    
    public void setFillStyle(JCFillStyle fstyle)
    {
	fillStyleNull = (fstyle == null);
    }
    
    public void setSymbolStyle(JCSymbolStyle sstyle)
    {
	// nothing to do
    }

    /**
     * Sets the ChartStyle for this ProcessShape.
     * @param chartStyle JCChartStyle to set for the ProcessShape.
     */
    public void setChartStyle(JCChartStyle chartStyle) 
    {
        // nothing to do
    }    

    /**
     * A single data index tags both ends of the span with the same point, so a later drawLine
     * reports that point whichever end is nearer.
     */
    public void tagData(JCDataIndex index)
    {
	if (picker != null && index != null) {
	    picker.tag_series = index.getSeriesIndex();
	    picker.tag_point2 = picker.tag_point = index.getPoint();
	}
    }
    
    /**
     * Tags the current ProcessShape with the point and series data passed in.
     * @param point Integer representing the point.
     * @param series ChartDataViewSeries representing the series to tag the
     *        ProcessShape with.
     * @param seriesIndex int of the index of the series to tag.
     */
    public void tagData(int point, ChartDataViewSeries series, int seriesIndex)
    {
	if (this.picker != null) {
	    this.picker.tag_series  = seriesIndex;
	    this.picker.tag_point2 = this.picker.tag_point = point;
	}
    }

    /**
     * Tags the current ProcessShape with the point and series data passed in.
     * This is used for shapes that have a start and end point based on data
     * points like bars. point1 is the start point and point2 is the end point.
     * @param point1 Integer representing the start point.
     * @param point2 Integer representing the end point.
     * @param series ChartDataViewSeries representing the series that will be
     *        used to tag the ProcessShape.
     * @param seriesIndex int index of the series
     */
    public void tagDataLine(int point1, int point2,
                            ChartDataViewSeries series, int seriesIndex)
    {
	if (picker != null) {
	    picker.tag_series = seriesIndex;
	    picker.tag_point = point1;
	    picker.tag_point2 = point2;
	}
    }

    /**
     * Updates the orientation of the current fill.
     * @param rect Rectangle2D of the chart.
     * @param dir int indicating the direction to fill (horizontal/vertical).
     */
    public void updateFillOrientation(Rectangle2D rect, int dir) {
        // Nothing to do
    }

    /**
     * Resets the fill orientation.
     */
    public void resetFillOrientation() {
        // Nothing to do
    }

    /**
     * Fills a polygon.
     * @param path Path
     */
    public void fillPolygon(Shape path)
    {
	// Every fill is reduced to one integer distance along the picker's focus axis, or to the whole
	// shape when focus is neither 1 nor 2.
	int d = getDistanceToShape(path, picker.pix_x, picker.pix_y, 
				   picker.focus);
	updatePicker(d);
    }

    /**
     * Fills a polygon shadow.
     * @param path Path
     */
    public void fillPolygonShadow(Shape path)
    {
	fillPolygon(path);
    }

    /**
     * Fills an outline polygon.
     * @param path Path
     */
    public void fillOutlinePolygon(Shape path)
    {
	fillPolygon(path);
    }

    /**
     * Fills an outline polygon.
     * @param path Path
     * @param fillColor Color to fill the area.
     */
    public void fillOutlinePolygon(Shape path, Color fillColor)
    {
	fillPolygon(path);
    }

    /**
     * Fills an outline polygon.
     * @param path Path
     * @param turn Integer used to determine if the points are in clockwise
     * or counterclockwise order.
     * @param multiplier Integer used if multiple polygons make up the path.
     */
    public void fillOutlinePolygon(Shape path, int turn, int multiplier)
    {
	fillOutlinePolygon(path);
    }

    /**
     * Fills an outline partial polygon.
     * @param path Path
     */
    public void fillOutlinePartialPolygon(Shape path)
    {
	fillOutlinePolygon(path);
    }
  
    /**
     * Fills an arc.
     * @param x Double x-coorindate.
     * @param y Double y-coordinate.
     * @param width Double width of the arc.
     * @param height Double height of the arc.
     * @param start Double start angle of the arc.
     * @param sweep Double sweep angle of the arc.
     */
    public void fillArc(double x, double y, double width, double height, 
			double start, double sweep) 
    {
	// The ellipse centre; for x=10, width=40 the centre x is 30 and the horizontal half-axis is
	// 20.
	double w_2 = width / 2;
	double h_2 = height / 2;
	double cx = x + w_2;
	double cy = y + h_2;

	// sanity checks - validity & degenerates
	if (width == 0 || height == 0) return;

	// A click on the rounded centre pixel is an exact hit and overrides any earlier candidate
	// without comparing distances.
	if (picker.pix_x == (int)Math.round(cx) && 
	    picker.pix_y == (int)Math.round(cy)) {
	    picker.distance = 0;
	    picker.series = picker.tag_series;
	    picker.point = picker.tag_point;
	    return;
	}

	double dx = picker.pix_x - cx;
	double dy = picker.pix_y - cy;

	// first determine the distance from the pick point to the center of 
	// the circle; since, we don't know we want it, yet.

	double dist1 = Math.sqrt(dx * dx + dy * dy);

	// next, we check to see if the angle lies on the arc segment
	// if it does, then we determine the distance from the pick point to 
	// the edge of the arc (0 if the pick point is inside the arc).
	// if the pick point does not lie on the segment, we determine the 
	// distance from the pick point to the radii through the start point
	// and the end point of the arc and return the min. of the two.

	double angle = JCChartUtil.convertAngle(2, 1, 
						Math.atan2(-dy / height, dx / width));
	// Keeps the pick angle in 0..360 so it can be shifted into the same 360-degree turn as start.
	if (angle < 0) angle += 360.0;

	double otherAngle = 0;

	// Moves the angle into start's turn; for start=-30 the shift is -360, so a pick angle of 350
	// becomes -10, inside a sweep from -30.
	if (start < 0) {
	    otherAngle = angle + (((int)Math.round(start) / 
				   360) - 1) * 360.0;
	} else {
	    otherAngle = angle + ((int)Math.round(start) / 
				  360) * 360.0;
	}

	double finish = start + sweep;
	double curDist = 0;
	// Inside the sweep, the distance is measured radially from the pick to the ellipse edge at the
	// same angle; a pick inside the edge counts as zero.
	if (withinRange(otherAngle, start, sweep)) {

	    double gASt = JCChartUtil.convertAngle(1, 2, otherAngle);
	    double ex = cx + (Math.cos(gASt) * w_2);
	    double ey = cy - (Math.sin(gASt) * h_2);

	    // this is the case where the distance from center to circle
	    // is less than the segment of dist1 from pick pt to pt2 on circle
	    // if so, then the pick distance is the difference 

	    double dist2 = JCChartUtil.distance(cx, cy, ex, ey);
	    if (dist1 > dist2) {
		dist1 -= dist2;
	    } else {
		dist1 = 0.0d;
	    }

	} else {

	    // need to determine the distance if it doesn't hit segment
	    double st1 = JCChartUtil.convertAngle(1, 2, start);
	    double st1x = cx + Math.cos(st1) * w_2;
	    double st1y = cy - Math.sin(st1) * h_2;

	    double st2 = JCChartUtil.convertAngle(1, 2, finish);
	    double st2x = cx + Math.cos(st2) * w_2;
	    double st2y = cy - Math.sin(st2) * h_2;

	    Point2D pt1 = new Point2D.Double(cx, cy);
	    Point2D pt2 = new Point2D.Double(st1x, st1y);
	    Point2D pt3 = new Point2D.Double(st2x, st2y);
	    Point2D pt4 = new Point2D.Double(picker.pix_x, picker.pix_y);

	    double dist2 = JCChartUtil.getDistanceToVector(pt1, pt2, pt4);
	    double dist3 = JCChartUtil.getDistanceToVector(pt1, pt3, pt4);
	    dist1 = Math.min(dist2, dist3);
	}

	curDist = (int)Math.round(dist1);
	updatePicker((int)curDist);
    }
    
    /**
     * Fills an arc shadow.
     * @param x Double x-coordinate.
     * @param y Doubl y-coordinate.
     * @param width Double width of the arc.
     * @param height Double height of the arc.
     * @param start Double start angle of the arc.
     * @param sweep Double sweep angle of the arc.
     */
    public void fillArcShadow(double x, double y, double width, double height, 
			      double start, double sweep) 
    {
	fillArc(x, y, width, height, start, sweep);
    }
    
    /**
     * Decides whether angle lies in the sweep, handling sweeps that cross 0 or 360 and negative
     * sweeps that run clockwise.
     */
    protected boolean withinRange(double angle, double start, double sweep) 
    {
	boolean ret = false;
	angle = boundAngle(angle);
	start = boundAngle(start);
	double finish = start + sweep;
	if (sweep < 0) {
	    if (finish >= 0) {
		if (angle <= start && angle >= finish) 
		    ret = true;
	    } else {
		// A negative sweep that passes below 0 wraps, so the range is split into [finish+360, 360]
		// and [0, start].
		if (angle <= start || angle >= finish + 360.0)
		    ret = true;
	    }
	} else {
	    if (finish <= 360.0) {
		if (angle >= start && angle <= finish)
		    ret = true;
	    } else {
		finish = boundAngle(finish);
		if (angle >= start || angle <= finish)
		    ret = true;
	    }
	}
	return ret;
    }

    /**
     * Folds any angle into 0..360 inclusive; both 0 and 360 stay as they are.
     */
    protected double boundAngle(double A) 
    {
	while (A < 0)
	    A += 360.0;
	while (A > 360.0)
	    A -= 360.0;
	return A;
    }

    /**
     * Fills an arc region.
     * @param start Point start point of the region.
     * @param cap Point end cap point of the region.
     * @param xRadius double x-radius.
     * @param yRadius double y-radius.
     */
    public void fillArcRegion(Point start, Point cap, 
			      double xRadius, double yRadius) 
    {
	if (start == null ||  cap == null) return;

	// Distances are taken from (xRadius, yRadius), which serves as the centre point here; the pick
	// counts as zero inside the ring between the two radii.
	double pix_radius = cap.distance(xRadius, yRadius);
	double s = start.distance(xRadius, yRadius);
	double pp_radius = JCNumberUtil.distance(xRadius, yRadius, 
						 picker.pix_x, picker.pix_y);
	double dist3 = Math.min(s, pix_radius);
	double dist4 = Math.max(s, pix_radius);

	if (pp_radius < dist3) 
	    updatePicker((int)(dist3 - pp_radius));
	else if (pp_radius > dist4) 
	    updatePicker((int)(pp_radius - dist4));
	else
	    updatePicker(0);
    }
    
    /**
     * Draws a line from (x1, y1) to (x2, y2).
     * @param x1 Double
     * @param y1 Double
     * @param x2 Double
     * @param y2 Double
     */
    public void drawLine(double x1, double y1, 
			 double x2, double y2) 
    {
	drawLine(new Line2D.Double(x1, y1, x2, y2), null);
    }

    /**
     * Draws a line
     * @param line Line2D to draw
     * @param c Color
     */
    public void drawLine(Line2D.Double line, Color c)
    {
	// With neither series nor marker picking on, lines are ignored.
	if (line == null || (!pickSeries && !pickMarker)) return;

	double dist = Double.MAX_VALUE;
	double min  = dist;
	double max  = dist;
	
	double pix_x = picker.pix_x;
	double pix_y = picker.pix_y;
	double x1 = line.getX1();
	double y1 = line.getY1();
	double x2 = line.getX2();
	double y2 = line.getY2();  

	// Focus 1 and 2 measure only along x or y. When marker picking is off, cases 1 and 2 fall
	// through to the full 2-D measure in default.
	switch (picker.focus) {
	    case 1:
		if (pickMarker) {
		    double cx = JCChartUtil.clamp(pix_x, Math.min(x1, x2),
						  Math.max(x1, x2));
		    // Marker picking scores the nearer endpoint's x offset unless the pick's x lies within
		    // the line's x span and the chart is not inverted.
		    if (inverted || cx != pix_x)  {
			dist = Math.min(Math.abs(pix_x - x1),
					Math.abs(pix_x - x2));
		    } else {
			dist = 0;
		    }
		    break;
		}
	    case 2:
		double cy = JCChartUtil.clamp(pix_y, Math.min(y1, y2),
					      Math.max(y1, y2));
		if (pickMarker) {
		    if (!inverted || cy != pix_y) {
			dist = Math.min(Math.abs(pix_y - y1),
					Math.abs(pix_y - y2));
		    } else {
			dist = 0;
		    }
		    break;
		}
	    default:
		// Without a line style, series picking measures only to the endpoints and ignores the
		// segment between them.
		if (lineStyleNull && !pickMarker) {
		    min  = JCChartUtil.distance(x1, y1, pix_x, pix_y);
		    max  = JCChartUtil.distance(x2, y2, pix_x, pix_y);
		    dist = Math.min(min, max);
		} else {
		    dist = (int)line.ptSegDist(pix_x, pix_y);
		}
		break;
	}

	// Ties replace the earlier candidate, so the last line drawn wins at equal distance.
	if ((int)dist <= picker.distance) {
	    picker.distance = (int)dist;
	    picker.series = picker.tag_series;

	    // Fills in any endpoint distance the switch skipped, so that the nearer endpoint chooses
	    // tag_point or tag_point2.
	    if (min == Double.MAX_VALUE)
		min  = JCChartUtil.distance(x1, y1, pix_x, pix_y);
	    if (max == Double.MAX_VALUE)
		max = JCChartUtil.distance(x2, y2, pix_x, pix_y);

	    picker.point = (min <= max) ? picker.tag_point : picker.tag_point2;
	}
    }
  
    /**
     * Draws a shape.
     * @param shape Shape to draw.
     */
    public void drawShape(Shape shape)
    {
    }
  
    /**
     * Draws a symbol.
     * @param x Double x-coordinate.
     * @param y Double y-coordinate.
     * @param c Color
     */
    public void drawSymbol(double x, double y, Color c)
    {
	// Symbols matter only for point picking; series picking ignores them.
	if (pickSeries) 
	    return;
      
	double dist;
	double pix_x = picker.pix_x;
	double pix_y = picker.pix_y;

	switch (picker.focus) {
	    case 1:
		dist = Math.abs(pix_x - x);
		break;

	    case 2:
		dist = Math.abs(pix_y - y);
		break;

	    default:
		dist = JCChartUtil.distance(x, y, pix_x, pix_y);
		break;
	}

	updatePicker((int)dist);
    }
  
    /**
     * Draws an arc.
     * @param x Double x-coordinate.
     * @param y Double y-coordinate.
     * @param width Double width of the arc.
     * @param height Double height of the arc.
     * @param start Double start angle of the arc.
     * @param sweep Double sweep angle of the arc.
     */
    public void drawArc(double x, double y, double width, double height, 
			double start, double sweep) 
    {
	Arc2D.Double a = new Arc2D.Double(x, y, width, height, start, sweep,
					  Arc2D.OPEN);
	// The arc outline is measured with a flattening tolerance of 0.7.
	double dist =  JCChartUtil.getShapeDistance(new Point2D.Double(picker.pix_x, picker.pix_y), a, 0.7d, false);
	updatePicker((int)Math.round(dist));
    }
  
    /**
     * Draws a circle.
     * @param x Double x-coordinate.
     * @param y Double y-coordinate.
     * @param radius Double radius of the circle.
     */
    public void drawCircle(double x, double y, double radius) 
    {
	double dist = JCChartUtil.distance(x, y, picker.pix_x, picker.pix_y);
	// Distance to the circle's outline, not its interior: a pick at the centre scores the full
	// radius.
	dist = (dist > radius) ? (dist - radius) : (radius - dist);
	updatePicker((int)Math.round(dist));
    }
  
    /**
     * Draws a string; picks against the clip shape, if one is set.
     * @param text Text to draw.
     * @param x Integer x-coordinate.
     * @param y Integer y-coordinate.
     */
    public void drawString(String text, int x, int y)
    {
	// Text is picked by its clip area; with no clip set, text is never a candidate.
	if (clipShape != null)
	    fillPolygon(clipShape);
    }

    /**
     * Sets the drawing color - not implemented in this class.
     * @param c Color
     */
    public void setColor(Color c)
    {
	// do nothing
    }

    /**
     * Sets the clip shape.
     * @param shape Shape
     */
    public void setClip(Shape shape)
    {
	clipShape = shape;
    }
    
    /**
     * Returns the clip of the shape.
     * @return Shape
     */
    public Shape getClip()
    {
	return clipShape;
    }
      
    /**
     * Determines if the current point is within clipping region or not.
     * @return boolean
     */
    public boolean isWithinClip()
    {
	boolean ret = true;
	if (clipShape != null) {
	    double pix_x = picker.pix_x;
	    double pix_y = picker.pix_y;
	    ret = clipShape.contains(pix_x, pix_y);
	}
	return ret;
    }

    /**
     * Returns the distance between the shape and the point.
     * @param shape Shape
     * @param pix_x Integer x-coordinate.
     * @param pix_y Integer y-coordinate.
     * @param focus Integer focus
     * @return Integer distance
     */
    protected int getDistanceToShape(Shape shape, int pix_x, int pix_y, 
				     int focus)
    {
	// Focus 1 and 2 use only the integer bounding box along that axis, so any pick within the
	// box's span scores zero.
	int d;
	switch(focus) {
	    case 1:
		Rectangle bounds = shape.getBounds();
		int maxx = bounds.x + bounds.width;
		if (pix_x < bounds.x)
		    d = bounds.x - pix_x;
		else if (pix_x > maxx)
		    d = pix_x - maxx;
		else
		    d = 0;
		break;

	    case 2:
		bounds = shape.getBounds();
		int maxy = bounds.y + bounds.height;
		if (pix_y < bounds.y)
		    d = bounds.y - pix_y;
		else if (pix_y > maxy)
		    d = pix_y - maxy;
		else
		    d = 0;
		break;

	    default:
		d = 
		    (int)Math.round(JCChartUtil.getShapeDistance(new Point2D.Double(pix_x, pix_y), 
							   shape, 2.0));
		break;
	}
	return d;
    }

    /**
     * Replaces existing picker values with new values.
     * @param d Integer distance.
     */
    protected void updatePicker(int d)
    {
	// Uses <=, so a later shape at equal distance takes over the pick.
	if (d <= picker.distance) {
	    picker.distance = d;
	    picker.series = picker.tag_series;
	    picker.point = picker.tag_point;
	}
    }

    /**
     * Obtains the FontMetrics of a specific font - not implemented in this
     * class.
     * @return FontMetrics
     */
    public FontMetrics getFontMetrics()
    {
	return null;
    }
}
