package com.klg.jclass.gauge;

import com.klg.jclass.util.JCNumberUtil;
import com.klg.jclass.util.io.PortableImage;
import com.klg.jclass.util.legend.JCLegend;
import com.klg.jclass.util.style.JCFillStyle;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A collection of utility methods intended for use with any of gauge objects provided by JClass
 * Gauge.
 */
public class GaugeUtil {

	// Forces a value to be within bounds.
	public static double clamp(double value, double min, double max) {
		if (value < min) {
			value = min;
		}
		// The upper bound is checked last, so when min is above max the result is always max.
		if (value > max) {
			value = max;
		}
		return value;
	}

	/**
	 * Gets the angle value. Requires bounds of value range and bounds of angle range. The angle returned is in
	 * degrees, normalized to the range from 0 up to but not including 360.
	 * 
	 * @param value
	 *            The data value associated with the angle.
	 * @param from
	 *            The greater bound of the data range.
	 * @param to
	 *            The lesser bound of the data range.
	 * @param start
	 *            The greater bound of the angle range.
	 * @param end
	 *            The lesser bound of the angle range.
	 * @return the corresponding normalized angle in degrees.
	 */
	public static double valueToAngle(double value, double from, double to, double start, double end) {
		// A stop angle at or before the start angle means the sweep passes through 0, so a full
		// turn is added. Start 300 and stop 60 give a 120 degree sweep; with from 0 and to 100,
		// the value 50 lands on 360, normalized to 0. Equal angles give a full circle.
		if (start >= end) {
			end = end + 360;
		}
		// from maps to the start angle and to maps to the end angle. from and to must differ, or
		// the slope is infinite or NaN.
		double result = ((end - start) / (Math.max(to, from) - Math.min(from, to))) * (value - from) + start;
		return normalizeAngle(result);
	}

	/**
	 * Gets the pixel position coordinate corresponding to a value. Requires the value range bound settings and
	 * the pixel range bound settings. The position returned is in pixel units.
	 * 
	 * @param value
	 *            The data value associated with the pixel position coordinate.
	 * @param from
	 *            The greater bound of the value range.
	 * @param to
	 *            The lesser bound of the value range.
	 * @param start
	 *            The greater bound of the pixel range.
	 * @param end
	 *            The lesser bound of the pixel range.
	 * @return the position coordinate defined in pixel units.
	 */
	public static double valueToPositionDouble(double value, double from, double to, double start, double end) {
		// The pixel span is taken as a magnitude, so the result always grows from start as the
		// value grows, even when end is below start; callers reverse direction by reflecting the
		// value. With from 0, to 100, start 10 and end 210, the value 25 gives 60.
		double result = ((Math.max(end, start) - Math.min(start, end)) / (Math.max(to, from) - Math.min(from, to)))
				* (value - from) + start;
		return result;
	}

	public static double valueToPositionLog(double value, double from, double to, double start, double end,
			boolean isVertical, boolean isBackward) {
		double logFrom = JCNumberUtil.log10(from);
		double logTo = JCNumberUtil.log10(to);
		double dLog = logTo - logFrom;
		double dPos = end - start;
		if (isBackward) {
			dPos = -dPos;
		}
		// A zero log span (from equal to to) gives a zero slope, so every value maps to bLog.
		double mLog = (dLog != 0.0) ? dPos / dLog : 0.0;
		// bLog pins one end of the value range to start. When dPos is negative, the value to lands
		// on start and from lands on end; otherwise from lands on start. Example: from 1, to 1000,
		// start 0, end 300, forward: mLog is 100 per decade, so the value 10 maps to 100.
		double bLog = (dPos < 0.0) ? start - logTo * mLog : start - logFrom * mLog;

		// A value of zero or below has no logarithm, so it is pinned to from and placed where from
		// is.
		if (value <= 0.0) {
			value = from;
		}
		double result = mLog * JCNumberUtil.log10(value) + bLog;
		// With isVertical the result is mirrored within start and end, so it runs the other way
		// along the axis.
		return isVertical ? end + start - result : result;
	}

	// Integer variant of valueToPositionDouble; the offset is truncated before the start is added.
	public static int valueToPosition(double value, double from, double to, int start, int end) {
		// The cast truncates the offset toward zero before start is added: 12.9 becomes 12 and
		// -12.9 becomes -12.
		int result = (int) (((Math.max(end, start) - Math.min(start, end)) / (Math.max(to, from) - Math.min(from,
				to)))
				* (value - from)) + start;
		return result;
	}

	/**
	 * Calculates the angle from the center of a given radial scale and a point in pixel coordinates. An angle
	 * of <code>0</code> is horizontally right of center, <code>90</code> is vertically above center,
	 * <code>180</code> is horizontally left of center and <code>-90</code> is vertically below center.
	 * 
	 * @param x
	 *            The x location of the point to find the corresponding angle.
	 * @param y
	 *            The y location of the point to find the corresponding angle.
	 * @param cx
	 *            The x location of the center of the corresponding radial scale.
	 * @param cy
	 *            The y location of the center of the corresponding radial scale.
	 * @return the angle value in degrees corresponding to the point in pixel coordinates.
	 */
	public static double pointToAngle(double x, double y, double cx, double cy) {
		double xDiff = x - cx;
		// With no x offset the angle is set directly to 90 or -90, and a point on the center
		// itself gives -90.
		double yDiff = y - cy;

		// If the angle is in the top hemiphere
		double defaultResult = (yDiff < 0) ? (Math.PI / 2.0) : (-Math.PI / 2.0);
		// y is negated because screen y grows downward. A point 10 right of and 10 above the
		// center gives atan2(10, 10), which is 45 degrees. Results lie from just above -180 up to
		// 180.
		double result = (Math.abs(xDiff) > 0) ? Math.atan2(-yDiff, xDiff) : defaultResult;
		return fromRadians(result);
	}

	/**
	 * Gets the value corresponding to an angle. Requires the value range bound settings and the angle range
	 * settings. The angle is given in degrees.
	 * 
	 * @param degrees
	 *            The angle defining the position.
	 * @param from
	 *            The greater bound of the data value range.
	 * @param to
	 *            The lesser bound of the data value range.
	 * @param start
	 *            The greater bound of the angle range.
	 * @param end
	 *            The lesser bound of the angle range.
	 * @return the data value associated with the angle.
	 */
	public static double angleToValue(double degrees, double from, double to, double start, double end) {
		if (start >= end) {
			end = end + 360;
		}
		// degrees is not normalized, so for a wrapped range an angle past 0 must be passed above
		// 360. With from 0, to 100, start 300 and stop 60, degrees 390 gives 75, while 30 gives a
		// value below the range.
		double result = ((Math.max(to, from) - Math.min(from, to)) / (end - start)) * (degrees - start)
				+ Math.min(from, to);
		return result;
	}

	/**
	 * Gets the value corresponding to a pixel location. Requires the value range bound settings and the pixel
	 * range settings. The pixel position set is in pixel units.
	 * 
	 * @param position
	 *            The pixel position used to determine the corresponding value.
	 * @param from
	 *            The greater bound of the value range.
	 * @param to
	 *            The lesser bound of the value range.
	 * @param start
	 *            The greater bound of the pixel position range, measured from the beginning of a linear scale.
	 * @param end
	 *            The lesser bound of the pixel position range, measured from the beginning of a linear scale.
	 * @return the value associated with the pixel position.
	 */
	public static double positionToValue(int position, double from, double to, int start, int end) {
		double dis = Math.max(end, start) - Math.min(start, end);

		// This inverts the linear mapping, so position start gives from. A zero pixel span divides
		// by zero.
		double result = ((Math.max(to, from) - Math.min(from, to)) / dis) * (position - start) + from;

		return result;
	}

	public static double positionToValueDouble(double position, double from, double to, double start,
			double end) {
		double dis = Math.max(end, start) - Math.min(start, end);

		double result = ((Math.max(to, from) - Math.min(from, to)) / dis) * (position - start) + from;

		return result;
	}

	public static double positionToValueLog(double position, double from, double to, double start, double end,
			boolean isVertical, boolean isBackward) {
		double logFrom = JCNumberUtil.log10(from);
		double logTo = JCNumberUtil.log10(to);
		double dLog = logTo - logFrom;
		double dPos = end - start;
		if (isBackward) {
			dPos = -dPos;
		}
		double mLog = (dLog != 0.0) ? dPos / dLog : 0.0;
		double bLog = (dPos < 0.0) ? start - logTo * mLog : start - logFrom * mLog;

		// The vertical mirror applied in valueToPositionLog is undone before solving, so both
		// methods must get the same isVertical and isBackward flags.
		if (isVertical) {
			position = end + start - position;
		}

		// This inverts valueToPositionLog. With from 1, to 1000, start 0, end 300 and position
		// 100, the exponent is 1 and the value is 10. A zero mLog (from equal to to) makes the
		// quotient infinite or NaN.
		double result = (position - bLog) / mLog;
		return Math.pow(10.0, result);
	}

	/**
	 * Returns the angle between two angles.
	 * 
	 * @param degree1
	 *            One angle to be compared.
	 * @param degree2
	 *            The other angle to be compared.
	 * @return the smallest angle between the two angles.
	 */
	public static double distanceBetweenAngles(double degree1, double degree2) {
		double result = Math.abs(degree1 - degree2);
		// This picks the shorter way round: 350 and 10 differ by 340, so 20 is returned. Only one
		// turn is folded, so inputs are expected within 0 to 360.
		if (Math.abs(360.0 - result) < result) {
			result = Math.abs(360.0 - result);
		}
		return result;
	}

	/**
	 * Calculates the angle of an arc. Requires a start and end angle value. The returned angle is in degrees.
	 * 
	 * @param startAngle
	 *            The arc's start angle.
	 * @param endAngle
	 *            The arc's end angle.
	 * @return the arc's angle.
	 */
	public static double arcAngle(double startAngle, double endAngle) {
		double result;
		// Equal angles are read as a full circle, not an empty arc.
		if (startAngle == endAngle) {
			result = 360;
		} else if (startAngle < endAngle) {
			result = endAngle - startAngle;
		} else {
			result = 360 - startAngle + endAngle;
		}

		return result;
	}

	/**
	 * Normalizes the angle passed in. Angles can be any arbitrary value but the value returned will be from
	 * <code>0</code> up to but not including <code>360</code>.
	 * 
	 * @param degrees
	 *            The angle to normalize.
	 * @return the corresponding normalized angle which is an angle in a range between 0 and 360 degrees.
	 */
	public static double normalizeAngle(double degrees) {
		// Each pass removes one turn, so the input is expected to be finite. NaN fails both tests
		// and comes back unchanged.
		while (degrees >= 360.0) {
			degrees -= 360.0;
		}
		while (degrees < 0.0) {
			degrees += 360.0;
		}
		return degrees;
	}

	/**
	 * Converts an angle in degree units to radian units.
	 * 
	 * @param degrees
	 *            The angle in degrees to convert to radians.
	 * @return the converted angle in radian units.
	 */
	public static double toRadians(double degrees) {
		return Math.toRadians(degrees);
	}

	/**
	 * Converts an angle in radian units to degree units.
	 * 
	 * @param radians
	 *            The angle in radians to convert to degrees.
	 * @return the converted angle in degree units.
	 */
	public static double fromRadians(double radians) {
		return Math.toDegrees(radians);
	}

	// Converts a polygon to a list of points in double dimension.
	public static List<Point2D.Double> convertPolygonToPointList(Polygon polygon) {
		if (polygon == null) {
			return null;
		}
		List<Point2D.Double> pointList = new ArrayList<Point2D.Double>();
		// Only the first npoints entries are used, since the arrays may be longer.
		for (int i = 0; i < polygon.npoints; i++) {
			pointList.add(new Point2D.Double(polygon.xpoints[i], polygon.ypoints[i]));
		}
		return pointList;
	}

	// Scales a polygon by given scale factors in x and y.
	public static Polygon scale(Polygon jcpolygon, double scaleX, double scaleY) {
		Polygon result = new Polygon();

		int[] x = jcpolygon.xpoints;
		int[] y = jcpolygon.ypoints;

		for (int i = 0; i < jcpolygon.npoints; i++) {
			// Each scaled coordinate is truncated toward zero.
			result.addPoint((int) (x[i] * scaleX), (int) (y[i] * scaleY));
		}
		return result;
	}

	// Scales a list of points by given scale factors in x and y.
	public static List<Point2D.Double> scalePointList(List<Point2D.Double> pointList, double scaleX,
			double scaleY) {
		if (pointList == null) {
			return null;
		}
		List<Point2D.Double> scaledList = new ArrayList<Point2D.Double>();
		for (Iterator<Point2D.Double> it = pointList.iterator(); it.hasNext();) {
			Point2D.Double value = it.next();
			scaledList.add(new Point2D.Double(value.getX() * scaleX, value.getY() * scaleY));
		}
		return scaledList;
	}

	// Rotates a polygon about 0,0 by the given rotation angle.
	public static Polygon rotate(Polygon jcpolygon, double rotation) {
		// A zero rotation returns the same instance, not a copy.
		if (rotation == 0.0) {
			return jcpolygon; // save processing
		}
		Polygon result = new Polygon();

		int[] x = jcpolygon.xpoints;
		int[] y = jcpolygon.ypoints;

		double rotationRadian = toRadians(rotation);
		double sin = Math.sin(rotationRadian);
		double cos = Math.cos(rotationRadian);

		int newX, newY;
		for (int i = 0; i < jcpolygon.npoints; i++) {
			// The point (1, 0) rotated by 90 becomes (0, -1), which is upward on screen, so
			// positive angles turn counterclockwise as displayed. Results are truncated toward
			// zero.
			newX = (int) (x[i] * cos + y[i] * sin);
			newY = (int) (y[i] * cos - x[i] * sin);
			result.addPoint(newX, newY);
		}
		return result;
	}

	// Rotates a list of points about 0,0 by the given rotation angle.
	public static List<Point2D.Double> rotatePointList(List<Point2D.Double> pointList, double rotation) {
		// A zero rotation returns the given list itself, before the null check.
		if (rotation == 0.0) {
			return pointList; // save processing
		}
		if (pointList == null) {
			return null;
		}

		double rotationRadian = toRadians(rotation);
		double sin = Math.sin(rotationRadian);
		double cos = Math.cos(rotationRadian);

		List<Point2D.Double> rotatedList = new ArrayList<Point2D.Double>();
		for (Iterator<Point2D.Double> it = pointList.iterator(); it.hasNext();) {
			Point2D.Double value = it.next();
			double newX = value.getX() * cos + value.getY() * sin;
			double newY = value.getY() * cos - value.getX() * sin;
			rotatedList.add(new Point2D.Double(newX, newY));
		}
		return rotatedList;
	}

	// Translates a polygon.
	public static Polygon translate(Polygon jcpolygon, int deltaX, int deltaY) {
		Polygon result = new Polygon();
		for (int i = 0; i < jcpolygon.npoints; i++) {
			result.addPoint(jcpolygon.xpoints[i] + deltaX, jcpolygon.ypoints[i] + deltaY);
		}
		return result;
	}

	/**
	 * Creates a polygon object for the given JCPolygon with the transformations for a polygon on a circular
	 * scale.
	 * 
	 * @param scale
	 *            The radial scale on which the polygon resides.
	 * @param innerRadius
	 *            The ratio value representing the distance from the center that the polygon's lower inner
	 *            corner resides.
	 * @param outerRadius
	 *            The ratio value representing the distance from the center that the polygon's lower outer
	 *            corner resides.
	 * @param length
	 *            The size the polygon is scaled to across its y extent.
	 * @param value
	 *            The value associated with the placement or bearing angle.
	 * @param keepNorth
	 *            Indicates whether it is the northern edge of the point which is nearest the radial location.
	 * @param centered
	 *            Indicates that the pointer is based on a JCPoint. When true, the length becomes the total
	 *            length, and the point is draw half 'length' before and after the radius.
	 * @param polygon
	 *            polygon A JCPolygon object defining the polygon to be drawn. The shape defined should be
	 *            relative to the Y axis when centered is false and Y = 0 when centered is true.
	 *            <p>
	 *            The polygon will be distorted to fit the radius, and thickness parameters provided.
	 * 
	 * @return the created polygon.
	 */
	public static Polygon getCircularPolygon(JCCircularScale scale, double innerRadius, double outerRadius,
			double length, double value, boolean keepNorth, boolean centered, JCPolygon polygon) {
		// Determine scaling factor for thickness & length.
		double width = scale.getRadius();
		// innerRadius and outerRadius are fractions of the scale radius. With a radius of 100, 0.5
		// and 0.75 give 50 and 75, a span of 25.
		double iRadius = width * innerRadius;
		double oRadius = width * outerRadius;
		double span = oRadius - iRadius;
		Rectangle ext = polygon.getExtrema();
		// xScale stays 0 for an uncentered shape with zero width, which flattens it onto the y
		// axis.
		double xScale = 0.0;
		if (centered) {
			xScale = span / (ext.x - ext.width);
		} else if (ext.width != 0) {
			xScale = span / ext.width;
		}
		// Both factors are made positive when they are applied, so a negative extent never mirrors
		// the shape.
		double yScale = length / (ext.y - ext.height);

		// Scale the polygon.
		Polygon scaledPolygon = scale(polygon, Math.abs(xScale), Math.abs(yScale));

		// Determine radians for rotation.
		double minBounds = scale.getMin();
		double maxBounds = scale.getMax();
		value = clamp(value, minBounds, maxBounds);
		// A backward scale reflects the value within min and max (min 0, max 100, value 30 becomes
		// 70), so valueToAngle always sweeps from the start angle to the stop angle.
		if (scale.getDirection().equals(JCAbstractScale.Direction.BACKWARD)) {
			value = maxBounds - value + minBounds;
		}
		double angleDeg = valueToAngle(value, minBounds, maxBounds, normalizeAngle(scale.getStartAngle()),
				normalizeAngle(scale.getStopAngle()));
		// keepNorth turns the shape by 180 degrees. The anchor below is mirrored through the
		// origin with that flipped angle, so it still lies in the direction of the value while the
		// shape points the other way.
		if (keepNorth) {
			angleDeg = normalizeAngle(angleDeg + 180.0);
		}
		double angleRad = toRadians(angleDeg);

		// Rotate the polygon.
		polygon = rotate(scaledPolygon, angleDeg);

		// Place a point on the radius at the correct angle & translate polygon coords.
		double radius = centered ? (iRadius + span / 2.0) : iRadius;
		Rectangle2D.Double bounds = scale.getCircularGauge().getArcBounds();
		// The arc center is taken to be one radius in from the top-left corner of the arc bounds.
		double xOrigin = bounds.x + width;
		double yOrigin = bounds.y + width;
		double px, py;
		if (keepNorth) {
			if (!centered) {
				// A keepNorth shape is anchored at the outer radius, so once reversed it still
				// covers the ring from iRadius to oRadius.
				radius += span;
			}
			px = xOrigin - radius * Math.cos(angleRad);
			py = yOrigin + radius * Math.sin(angleRad);
		} else {
			// Screen y grows downward, so the sine term is subtracted to make positive angles turn
			// counterclockwise.
			px = xOrigin + radius * Math.cos(angleRad);
			py = yOrigin - radius * Math.sin(angleRad);
		}
		// The layout matches getLinearPolygon: the anchor is at index 0 and the relative shape
		// points follow from index 1.
		int totalPoints = polygon.npoints + 1;
		Polygon polygon1 = new Polygon(new int[totalPoints], new int[totalPoints], totalPoints);
		polygon1.xpoints[0] = (int) px;
		polygon1.ypoints[0] = (int) py;

		for (int i = 1; i < polygon1.npoints; i++) {
			polygon1.xpoints[i] = polygon.xpoints[i - 1];
			polygon1.ypoints[i] = polygon.ypoints[i - 1];
		}

		return polygon1;
	}

	// Modeled after the getCircularPolygon() method, above. However, returns a list of
	// 2D points instead of a Polygon, for use when drawing with a double-precision
	// coordinate system.
	public static List<Point2D.Double> getCircularPolygonPointList(JCCircularScale scale, double innerRadius,
			double outerRadius, double length, double value, boolean keepNorth, boolean centered,
			JCPolygon polygon) {
		// A null polygon yields null, which the draw methods treat as nothing to draw.
		List<Point2D.Double> pointList = convertPolygonToPointList(polygon);
		if (pointList == null) {
			return null;
		}

		// Determine scaling factor for thickness & length.
		double width = scale.getRadius();
		double iRadius = width * innerRadius;
		double oRadius = width * outerRadius;
		double span = oRadius - iRadius;
		Rectangle ext = polygon.getExtrema();
		double xScale = 0.0;
		if (centered) {
			xScale = span / (ext.x - ext.width);
		} else if (ext.width != 0) {
			xScale = span / ext.width;
		}
		double yScale = length / (ext.y - ext.height);

		// Scale the polygon.
		pointList = scalePointList(pointList, Math.abs(xScale), Math.abs(yScale));

		// Determine radians for rotation.
		double minBounds = scale.getMin();
		double maxBounds = scale.getMax();
		value = clamp(value, minBounds, maxBounds);
		if (scale.getDirection().equals(JCAbstractScale.Direction.BACKWARD)) {
			value = maxBounds - value + minBounds;
		}
		double angleDeg = valueToAngle(value, minBounds, maxBounds, normalizeAngle(scale.getStartAngle()),
				normalizeAngle(scale.getStopAngle()));
		if (keepNorth) {
			angleDeg = normalizeAngle(angleDeg + 180.0);
		}
		double angleRad = toRadians(angleDeg);

		// Rotate the polygon.
		pointList = rotatePointList(pointList, angleDeg);

		// Place a point on the radius at the correct angle & translate polygon coords.
		double radius = centered ? (iRadius + span / 2.0) : iRadius;
		Rectangle2D.Double bounds = scale.getCircularGauge().getArcBounds();
		double xOrigin = bounds.x + width;
		double yOrigin = bounds.y + width;
		double px, py;
		if (keepNorth) {
			if (!centered) {
				radius += span;
			}
			px = xOrigin - radius * Math.cos(angleRad);
			py = yOrigin + radius * Math.sin(angleRad);
		} else {
			px = xOrigin + radius * Math.cos(angleRad);
			py = yOrigin - radius * Math.sin(angleRad);
		}

		// Basically, this adds (px, py) into the first position in the list.
		// So, it isn't very "efficient" -- but that's OK.
		pointList.add(0, new Point2D.Double(px, py));

		// This list was built by scalePointList or rotatePointList, so inserting the anchor never
		// changes the polygon passed in.
		return pointList;
	}

	/**
	 * Draws a polygon object on a circular scale. This assumes that the polygon is relative to the Y axis.
	 * 
	 * @param g
	 *            Graphics on which to draw the polygon.
	 * @param scale
	 *            The radial scale on which the polygon resides.
	 * @param color
	 *            The color to be used to draw the polygon.
	 * @param innerRadius
	 *            The ratio value representing the distance from the center that the polygon's lower inner
	 *            corner resides.
	 * @param outerRadius
	 *            The ratio value representing the distance from the center that the polygon's lower outer
	 *            corner resides.
	 * @param length
	 *            The size the polygon is scaled to across its y extent.
	 * @param value
	 *            The value associated with the placement or bearing angle.
	 * @param keepNorth
	 *            Indicates whether it is the northern edge of the point which is nearest the radial location.
	 * @param centered
	 *            Indicates that the pointer is based on a JCPoint. When true, the length becomes the total
	 *            length, and the point is draw half 'length' before and after the radius.
	 * @param polygon
	 *            polygon A JCPolygon object defining the polygon to be drawn. The shape defined should be
	 *            relative to the Y axis when centered is false and Y = 0 when centered is true.
	 *            <p>
	 *            The polygon will be distorted to fit the radius, and thickness parameters provided.
	 */
	public static void drawCircularPolygon(Graphics g, JCCircularScale scale, Color color, double innerRadius,
			double outerRadius, double length, double value, boolean keepNorth, boolean centered,
			JCPolygon polygon) {
		drawCircularPolygon(g, scale, color, innerRadius, outerRadius, length, value, keepNorth, centered,
				polygon, null);
	}

	// Draws a polygon object on a circular scale. This assumes that the polygon is relative
	// to the Y axis. When a JCFillStyle is given, it fills the polygon, anchored to the
	// polygon's bounding rectangle; otherwise the polygon is filled with the color.
	public static void drawCircularPolygon(Graphics g, JCCircularScale scale, Color color, double innerRadius,
			double outerRadius, double length, double value, boolean keepNorth, boolean centered,
			JCPolygon polygon, JCFillStyle style) {
		List<Point2D.Double> pointList = getCircularPolygonPointList(scale, innerRadius, outerRadius, length,
				value, keepNorth, centered, polygon);

		if (pointList == null) {
			return;
		}

		// Prepare to draw...
		Graphics2D g2 = (Graphics2D) g.create();
		// Drawing happens on a copy of g, so the color and translation do not reach the caller,
		// and the copy is disposed at the end. g must be a Graphics2D, or the cast throws.
		g2.setColor(color);

		// draw the polygon onto a GeneralPath
		GeneralPath polyPath = new GeneralPath();
		Point2D.Double refPoint = pointList.get(0);
		// Points after index 0 are relative to the anchor, so the origin is moved there instead of
		// offsetting every point.
		g2.translate(refPoint.getX(), refPoint.getY());
		for (int i = 1; i < pointList.size(); i++) {
			Point2D.Double p = pointList.get(i);
			if (i == 1) {
				polyPath.moveTo((float) p.getX(), (float) p.getY());
			} else {
				polyPath.lineTo((float) p.getX(), (float) p.getY());
			}
		}
		polyPath.closePath();

		// Now, fill or paint.
		if (style != null) {
			// Do the "fill". The anchor rectangle is set to be the same as the
			// full Bounding Rectangle of the Shape.
			style.updateAnchorRect(polyPath.getBounds2D());
			// The anchor rectangle is in the translated coordinates, the same space as the path.
			style.fillPolygon(g2, polyPath);
			style.updateAnchorRect(null);
		} else {
			// Do the "fill."
			g2.fill(polyPath);
		}

		g2.dispose();
	}

	/**
	 * Creates a polygon object for the given JCPolygon with the transformations for a polygon on a linear
	 * scale.
	 * 
	 * @param scale
	 *            The linear scale on which the polygon resides.
	 * @param start
	 *            The ratio value representing the position along the scale's bar that the polygon's lower
	 *            inner corner resides.
	 * @param end
	 *            The ratio value representing the position along the scale's bar that the polygon's lower
	 *            outer corner resides.
	 * @param length
	 *            The size the polygon is scaled to across its y extent.
	 * @param value
	 *            The value associated with the placement.
	 * @param keepNorth
	 *            Indicates whether it is the northern edge of the point which is nearest the radial location.
	 * @param centered
	 *            Indicates that the pointer is based on a JCPoint. When true, the length becomes the total
	 *            length, and the point is draw half 'length' before and after the radius.
	 * @param polygon
	 *            polygon A JCPolygon object defining the polygon to be drawn. The shape defined should be
	 *            relative to the Y axis when centered is false and Y = 0 when centered is true.
	 *            <p>
	 *            The polygon will be distorted to fit the radius, and thickness parameters provided.
	 * @param bounds
	 *            a rectangle describing the position (left/top) and size (width/height) of the work area to
	 *            draw in; not relative to a parent rectangle.
	 * 
	 * @return the created polygon.
	 */
	public static Polygon getLinearPolygon(JCLinearScale scale, double start, double end, double length,
			double value, boolean keepNorth, boolean centered, JCPolygon polygon, Rectangle bounds) {
		// Determine orientation.
		boolean horizontal = scale.getOrientation() == JCLinearScale.Orientation.VERTICAL;

		// Determine direction.
		boolean backward = scale.getDirection().equals(JCAbstractScale.Direction.BACKWARD);

		// Determine position.
		double minValue = scale.getMin();
		double maxValue = scale.getMax();
		value = clamp(value, minValue, maxValue);

		// Linear positions always grow away from startPixels. So the value is reflected inside min
		// and max when exactly one of backward and horizontal is true; with min 0 and max 100, a
		// value of 30 becomes 70. Logarithmic scales skip this and pass backward to
		// valueToPositionLog instead.
		if ((backward ^ horizontal) && !scale.isLogarithmic()) {
			value = maxValue - value + minValue;
		}

		// Scale the polygon.
		double startT = horizontal ? start * bounds.width : start * bounds.height;
		// Start and end are fractions of the cross-axis extent: the width when horizontal is true,
		// the height otherwise. With start 0.2, end 0.6 and a width of 50, startT is 10, endT is
		// 30 and span is 20.
		double endT = horizontal ? end * bounds.width : end * bounds.height;
		double span = Math.abs(endT - startT);
		Rectangle ext = polygon.getExtrema();
		double xScale = 0.0;
		if (centered) {
			xScale = span / (ext.x - ext.width);
		} else if (ext.width != 0) {
			xScale = span / ext.width;
		}
		double yScale = length / (ext.y - ext.height);
		// Math.abs keeps a negative factor from mirroring the shape. Scaling comes before
		// rotation, because unequal x and y factors would skew a shape that is already rotated.
		Polygon polygon1 = scale(polygon, Math.abs(xScale), Math.abs(yScale));

		// Rotate the polygon.
		double angle = horizontal ? (keepNorth ? 180 : 0) : keepNorth ? 90 : 270;
		// This turns the shape to lie across the axis: 0 or 180 degrees when horizontal is true,
		// 270 or 90 otherwise, with keepNorth picking the reversed direction.
		polygon1 = rotate(polygon1, angle);
		double offset = centered ? (startT + span / 2.0) : startT;
		// An uncentered keepNorth shape is anchored at the far edge, so once reversed it still
		// covers startT to endT.
		if (keepNorth && !centered) {
			offset += span;
		}

		// Translate the polygon position.
		double startPixels = horizontal ? bounds.getY() : bounds.getX();
		// When horizontal is true the value runs along y, between the top and bottom of bounds;
		// otherwise it runs along x.
		double endPixels = horizontal ? bounds.getY() + bounds.getHeight() : bounds.getX()
				+ bounds.getWidth();
		double position = 0;
		if (scale.isLogarithmic()) {
			position = valueToPositionLog(value, minValue, maxValue, startPixels, endPixels, horizontal,
					backward);
		} else {
			position = valueToPositionDouble(value, minValue, maxValue, startPixels, endPixels);
		}
		double x = horizontal ? (bounds.getX() + offset) : position;
		double y = horizontal ? position : bounds.getY() + offset;
		// Point 0 holds the anchor, truncated to int. The other points are the shape relative to
		// that anchor and are not offset; translateContour turns them into absolute coordinates.
		int totalPoints = polygon1.npoints + 1;
		Polygon polygon2 = new Polygon(new int[totalPoints], new int[totalPoints], totalPoints);
		polygon2.xpoints[0] = (int) x;
		polygon2.ypoints[0] = (int) y;
		for (int i = 1; i < polygon2.npoints; i++) {
			polygon2.xpoints[i] = polygon1.xpoints[i - 1];
			polygon2.ypoints[i] = polygon1.ypoints[i - 1];
		}
		return polygon2;
	}

	// Modeled after the getLinearPolygon() method, above. However, returns a list of
	// 2D points instead of a Polygon, for use when drawing with a double-precision
	// coordinate system.
	public static List<Point2D.Double> getLinearPolygonPointList(JCLinearScale scale, double start,
			double end, double length, double value, boolean keepNorth, boolean centered, JCPolygon polygon,
			Rectangle2D bounds) {
		List<Point2D.Double> pointList = convertPolygonToPointList(polygon);
		if (pointList == null) {
			return null;
		}

		// Determine orientation.
		boolean horizontal = (scale.getOrientation() == JCLinearScale.Orientation.VERTICAL);

		// Determine direction.
		boolean backward = (scale.getDirection().equals(JCAbstractScale.Direction.BACKWARD));

		// Determine position.
		double minValue = scale.getMin();
		double maxValue = scale.getMax();
		value = clamp(value, minValue, maxValue);

		if ((backward ^ horizontal) && !scale.isLogarithmic()) {
			value = maxValue - value + minValue;
		}

		// Scale the polygon.
		double startT = horizontal ? start * bounds.getWidth() : start * bounds.getHeight();
		double endT = horizontal ? end * bounds.getWidth() : end * bounds.getHeight();
		double span = Math.abs(endT - startT);
		Rectangle ext = polygon.getExtrema();
		double xScale = 0.0;
		if (centered) {
			xScale = span / (ext.x - ext.width);
		} else if (ext.width != 0) {
			xScale = span / ext.width;
		}
		double yScale = length / (ext.y - ext.height);
		pointList = scalePointList(pointList, Math.abs(xScale), Math.abs(yScale));

		// Rotate the polygon.
		double angle = horizontal ? (keepNorth ? 180 : 0) : keepNorth ? 90 : 270;
		pointList = rotatePointList(pointList, angle);
		double offset = centered ? (startT + span / 2.0) : startT;
		if (keepNorth && !centered) {
			offset += span;
		}

		// Translate the polygon position.
		double startPixels = horizontal ? bounds.getY() : bounds.getX();
		double endPixels = horizontal ? bounds.getY() + bounds.getHeight() : bounds.getX()
				+ bounds.getWidth();
		double position = 0;
		if (scale.isLogarithmic()) {
			position = valueToPositionLog(value, minValue, maxValue, startPixels, endPixels, horizontal,
					backward);
		} else {
			position = valueToPositionDouble(value, minValue, maxValue, startPixels, endPixels);
		}
		double x = horizontal ? (bounds.getX() + offset) : position;
		double y = horizontal ? position : bounds.getY() + offset;

		// Basically, this adds (x, y) into the first position in the list.
		// So, it isn't very "efficient" -- but that's OK.
		pointList.add(0, new Point2D.Double(x, y));

		return pointList;
	}

	/**
	 * Draws a polygon object on a linear scale.
	 * 
	 * @param g
	 *            Graphics on which to draw the polygon.
	 * @param scale
	 *            The linear scale on which the polygon resides.
	 * @param color
	 *            The color to be used to draw the polygon.
	 * @param start
	 *            The ratio value representing the position along the scale's bar that the polygon's lower
	 *            inner corner resides.
	 * @param end
	 *            The ratio value representing the position along the scale's bar that the polygon's lower
	 *            outer corner resides.
	 * @param length
	 *            The size the polygon is scaled to across its y extent.
	 * @param value
	 *            The value associated with the placement.
	 * @param keepNorth
	 *            Indicates whether it is the northern edge of the point which is nearest the radial location.
	 * @param centered
	 *            Indicates that the pointer is based on a JCPoint. When true, the length becomes the total
	 *            length, and the point is draw half 'length' before and after the radius.
	 * @param polygon
	 *            polygon A JCPolygon object defining the polygon to be drawn. The shape defined should be
	 *            relative to the Y axis when centered is false and Y = 0 when centered is true.
	 *            <p>
	 *            The polygon will be distorted to fit the radius, and thickness parameters provided.
	 */
	public static void drawLinearPolygon(Graphics g, JCLinearScale scale, Color color, double start, double end,
			double length, double value, boolean keepNorth, boolean centered, JCPolygon polygon) {
		drawLinearPolygon(g, scale, color, start, end, length, value, keepNorth, centered, polygon, null);
	}

	// Draws a polygon object on a linear scale. When a JCFillStyle is given, it fills the
	// polygon, anchored to the polygon's bounding rectangle; otherwise the polygon is filled
	// with the color.
	public static void drawLinearPolygon(Graphics g, JCLinearScale scale, Color color, double start,
			double end, double length, double value, boolean keepNorth, boolean centered, JCPolygon polygon,
			JCFillStyle style) {
		// The polygon is placed within the scale's own area.
		Rectangle2D bounds = scale.getScaleSize();

		List<Point2D.Double> pointList = getLinearPolygonPointList(scale, start, end, length, value, keepNorth,
				centered, polygon, bounds);
		if (pointList == null) {
			return;
		}

		// Prepare to draw...
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(color);

		// draw the polygon onto a GeneralPath
		GeneralPath polyPath = new GeneralPath();
		Point2D.Double refPoint = pointList.get(0);
		// As in drawCircularPolygon, the remaining points are relative to this anchor.
		g2.translate(refPoint.getX(), refPoint.getY());
		for (int i = 1; i < pointList.size(); i++) {
			Point2D.Double p = pointList.get(i);
			if (i == 1) {
				polyPath.moveTo((float) p.getX(), (float) p.getY());
			} else {
				polyPath.lineTo((float) p.getX(), (float) p.getY());
			}
		}
		polyPath.closePath();

		// Now, fill or paint.
		if (style != null) {
			// Do the "fill". The anchor rectangle is set to be the same as the
			// full Bounding Rectangle of the Shape.
			style.updateAnchorRect(polyPath.getBounds2D());
			style.fillPolygon(g2, polyPath);
			style.updateAnchorRect(null);
		} else {
			// Do the "fill."
			g2.fill(polyPath);
		}

		g2.dispose();
	}

	/**
	 * Gets the center and radius of a ball pointer defined on a circular scale.
	 * 
	 * @param scale
	 *            The circular scale on which the ball resides.
	 * @param value
	 *            The value associated with the position of the ball.
	 * @param innerRadius
	 *            The ratio value representing the distance from the center that the ring's inner edge
	 *            resides.
	 * @param outerRadius
	 *            The ratio value representing the distance from the center that the ring's outer edge
	 *            resides.
	 * @return the x and y coordinates of the ball's center, followed by the ball's radius (half the distance
	 *         between the inner and outer edge).
	 */
	public static double[] getCircleForCircularScale(JCCircularScale scale, double value, double innerRadius,
			double outerRadius) {
		// Determine radial position.
		Rectangle2D.Double bounds = scale.getCircularGauge().getArcBounds();
		double radius = scale.getRadius();
		double xOrigin = bounds.x + radius;
		double yOrigin = bounds.y + radius;

		double iRadius = radius * innerRadius;
		double oRadius = radius * outerRadius;
		// thickness is half the ring width and becomes the ball radius; offset is the middle of
		// the ring. With radius 100, inner 0.8 and outer 0.9: iRadius 80, oRadius 90, a ball
		// radius of 5 at a distance of 85.
		double thickness = (oRadius - iRadius) / 2.0;
		double offset = iRadius + thickness;

		double minValue = scale.getMin();
		double maxValue = scale.getMax();
		value = clamp(value, minValue, maxValue);
		if (scale.getDirection().equals(JCAbstractScale.Direction.BACKWARD)) {
			value = maxValue - value + minValue;
		}

		double angleDeg = valueToAngle(value, minValue, maxValue, normalizeAngle(scale.getStartAngle()),
				normalizeAngle(scale.getStopAngle()));
		double angleR = toRadians(angleDeg);

		double px = xOrigin + offset * Math.cos(angleR);
		// Screen y grows downward, so the sine term is subtracted.
		double py = yOrigin - offset * Math.sin(angleR);

		double[] retVals = new double[3];
		retVals[0] = px;
		retVals[1] = py;
		retVals[2] = thickness;

		return retVals;
	}

	/**
	 * Draws a ball pointer defined on a circular scale. The drawn ball pointer is not bound by a rim.
	 * 
	 * @param g
	 *            The Graphics on which to draw the ball.
	 * @param scale
	 *            The circular scale on which the ball resides.
	 * @param color
	 *            The color to be used to draw the ball.
	 * @param value
	 *            The value associated with the position of the ball.
	 * @param innerRadius
	 *            The ratio value representing the distance from the center that the ring's inner edge
	 *            resides.
	 * @param outerRadius
	 *            The ratio value representing the distance from the center that the ring's outer edge
	 *            resides.
	 */
	public static void drawCircleForCircularScale(Graphics g, JCCircularScale scale, Color color,
			double value, double innerRadius, double outerRadius) {
		drawCircleForCircularScale(g, scale, color, value, innerRadius, outerRadius, null);
	}

	// Draws a ball pointer defined on a circular scale. The drawn ball pointer is not bound by a rim.
	public static void drawCircleForCircularScale(Graphics g, JCCircularScale scale, Color color,
			double value, double innerRadius, double outerRadius, JCFillStyle style) {
		// Determine radial position of the centered ball.
		double[] retVals = getCircleForCircularScale(scale, value, innerRadius, outerRadius);
		double px = retVals[0];
		double py = retVals[1];
		double lwidth = retVals[2];

		// Draw the "filled" ball pointer.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(color);
		double ballSize = 2 * lwidth;
		// x and y are the top-left corner of the ball's bounding square; a full 360 degree pie arc
		// fills the circle.
		double x = px - lwidth;
		double y = py - lwidth;

		if (style != null) {
			// Do the "fill". The anchor rectangle is set to be the same as the
			// full Bounding Rectangle of the Shape.
			Rectangle2D anchorRect = new Rectangle2D.Double(x, y, ballSize, ballSize);
			style.updateAnchorRect(anchorRect);
			style.fillArc(g2, x, y, ballSize, ballSize, 0.0, 360.0);
			style.updateAnchorRect(null);
		} else {
			// Do the "fill."
			Shape shape = new Arc2D.Double(x, y, ballSize, ballSize, 0.0, 360.0, Arc2D.PIE);
			g2.fill(shape);
		}

		g2.dispose();
	}

	/**
	 * Gets the center and radius of a ball pointer drawn on a linear scale.
	 * 
	 * @param scale
	 *            The linear scale on which the ball resides.
	 * @param value
	 *            The value associated with the position of the ball.
	 * @param start
	 *            The ratio value representing the distance from the axis of the scale's range that the ring's
	 *            near edge resides.
	 * @param end
	 *            The ratio value representing the distance from the axis of the scale's range that the ring's
	 *            far edge resides.
	 * @param areaRect
	 *            a rectangle describing the position (left/top) and size (width/height) of the work area to
	 *            draw in; not relative to a parent rectangle.
	 * @return the x and y coordinates of the ball's center, followed by the ball's radius (half the distance
	 *         between the near and far edge).
	 */
	public static double[] getCircleForLinearScale(JCLinearScale scale, double value, double start, double end,
			Rectangle2D areaRect) {
		// Determine orientation.
		boolean horizontal = (scale.getOrientation() == JCLinearScale.Orientation.VERTICAL);

		// Determine direction.
		JCAbstractScale.Direction direction = scale.getDirection();

		// Determine the position of the ball.
		double from = scale.getMin();
		double to = scale.getMax();
		value = clamp(value, from, to);

		boolean backward = direction.equals(JCAbstractScale.Direction.BACKWARD);
		// This uses the same reflection rule as getLinearPolygon, so a ball and a polygon for the
		// same value line up.
		if ((backward ^ horizontal) && !scale.isLogarithmic()) {
			value = to - value + from;
		}

		double startT = horizontal ? start * areaRect.getWidth() : start * areaRect.getHeight();
		double endT = horizontal ? end * areaRect.getWidth() : end * areaRect.getHeight();
		// thickness keeps its sign, so end is expected to be at least start.
		double thickness = (endT - startT) / 2.0;
		double radius = startT + thickness;

		// Determine the axis coordinates
		double startPixels = horizontal ? areaRect.getY() : areaRect.getX();
		double endPixels = horizontal ? areaRect.getY() + areaRect.getHeight() : areaRect.getX()
				+ areaRect.getWidth();
		double position = 0;
		if (scale.isLogarithmic()) {
			position = valueToPositionLog(value, from, to, startPixels, endPixels, horizontal, backward);
		} else {
			position = valueToPositionDouble(value, from, to, startPixels, endPixels);
		}

		// When horizontal is true, the ball's offset across the scale is along x and the value
		// position is along y.
		double px = horizontal ? (areaRect.getX() + radius) : position;
		double py = horizontal ? position : areaRect.getY() + radius;

		double[] retVals = new double[3];
		retVals[0] = px;
		retVals[1] = py;
		retVals[2] = thickness;

		return retVals;
	}

	/**
	 * Draws a ball pointer on a linear scale. The drawn ball pointer is not bound by a rim.
	 * 
	 * @param g
	 *            The Graphics on which to draw the ball.
	 * @param scale
	 *            The linear scale on which the ball resides.
	 * @param color
	 *            The color to be used to draw the ball.
	 * @param value
	 *            The value associated with the position of the ball.
	 * @param start
	 *            The ratio value representing the distance from the axis of the scale's range that the ring's
	 *            near edge resides.
	 * @param end
	 *            The ratio value representing the distance from the axis of the scale's range that the ring's
	 *            far edge resides.
	 */
	public static void drawCircleForLinearScale(Graphics g, JCLinearScale scale, Color color, double value,
			double start, double end) {
		drawCircleForLinearScale(g, scale, color, value, start, end, null);
	}

	// Draws a ball pointer on a linear scale. The drawn ball pointer is not bound by a rim.
	public static void drawCircleForLinearScale(Graphics g, JCLinearScale scale, Color color, double value,
			double start, double end, JCFillStyle style) {
		Rectangle2D bounds = scale.getScaleSize();

		// Determine the center and thickness of the ball.
		double retVals[] = getCircleForLinearScale(scale, value, start, end, bounds);
		double px = retVals[0];
		double py = retVals[1];
		double lwidth = retVals[2];

		// Draw the "filled" ball pointer.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(color);
		double x = px - lwidth;
		double y = py - lwidth;
		double ballSize = 2 * lwidth;

		if (style != null) {
			// Do the "fill". The anchor rectangle is set to be the same as the
			// full Bounding Rectangle of the Shape.
			Rectangle2D anchorRect = new Rectangle2D.Double(x, y, ballSize, ballSize);
			style.updateAnchorRect(anchorRect);
			style.fillArc(g2, x, y, ballSize, ballSize, 0.0, 360.0);
			style.updateAnchorRect(null);
		} else {
			// Do the "fill."
			Shape shape = new Arc2D.Double(x, y, ballSize, ballSize, 0.0, 360.0, Arc2D.PIE);
			g2.fill(shape);
		}

		g2.dispose();
	}

	/**
	 * Draws the given image using an image fill style anchored to <code>targetRect</code>. If
	 * <code>canFillShape</code> is <code>true</code>, the <code>shape</code> is filled with the image;
	 * otherwise the outline of the <code>shape</code> is drawn with it. Nothing is drawn if any argument or
	 * the image's content is <code>null</code>.
	 * 
	 * @param g2d
	 *            graphics context to draw the image on.
	 * @param image
	 *            image to be rendered on the graphics context.
	 * @param targetRect
	 *            the rectangle the image fill is anchored to.
	 * @param shape
	 *            the outline which will be "image-filled" with the image. This is useful when the outline is
	 *            not rectangular but curved or polygonal.
	 * @param canFillShape
	 *            whether the shape is filled or only its outline is drawn.
	 */
	public static void drawImage(Graphics2D g2d, PortableImage image, Rectangle2D targetRect, Shape shape,
			boolean canFillShape) {
		if (image == null || image.getImage() == null || targetRect == null || shape == null) {
			return;
		}
		// A new style is built for each call, so settings made here do not carry over to other
		// fills.
		JCFillStyle fillStyle = new JCFillStyle(Color.black, 11);

		fillStyle.setImage(image.getImage());
		fillStyle.setImageLayoutHint(image.isImageScaled() ? 2 : 0);
		fillStyle.setFillOrientation(5);

		fillStyle.updateAnchorRect(targetRect);
		if (canFillShape) {
			fillStyle.fillPolygon(g2d, shape);
		} else {
			// The draw call must stay between updateGraphics and resetGraphics on g2d.
			fillStyle.updateGraphics(g2d);
			g2d.draw(shape);
			fillStyle.resetGraphics(g2d);
		}

		fillStyle.updateAnchorRect(null);
	}

	/**
	 * Creates the default legend populator and renderer for the given scale and sets them on the gauge's
	 * legend, replacing the ones it had.
	 * 
	 * @param gauge
	 *            The gauge to add the legend populator/renderer to and to use for data.
	 * @param scale
	 *            The scale to use for data.
	 */
	public static void createLegendPopulatorRenderer(JCGauge gauge, JCScale scale) {
		// Legend populator and renderer.
		JCLegend legend = gauge.getLegend();
		// One object serves as both the populator and the renderer, and it replaces the ones the
		// legend had.
		DefaultLegendPopulatorRenderer legendPopulatorRenderer = new DefaultLegendPopulatorRenderer(legend,
				scale.getRanges());
		legend.setLegendPopulator(legendPopulatorRenderer);
		legend.setLegendRenderer(legendPopulatorRenderer);
	}

	// Drops the first point of the polygon and offsets the remaining points by it.
	public static Polygon translateContour(Polygon p) {
		int totalPoints = p.npoints;
		// This reverses the anchor layout of getCircularPolygon and getLinearPolygon: point 0 is
		// the anchor and is dropped. With anchor (100, 50), the point (-3, 10) becomes (97, 60). A
		// polygon with no points gives a negative array size and throws.
		Polygon poly = new Polygon(new int[totalPoints - 1], new int[totalPoints - 1], totalPoints - 1);
		for (int i = 0; i < poly.npoints; i++) {
			poly.xpoints[i] = p.xpoints[i + 1] + p.xpoints[0];
			poly.ypoints[i] = p.ypoints[i + 1] + p.ypoints[0];
		}
		return poly;
	}

}
