/*
 * Static helpers for a chart package: distances from a point to 3-D bar faces, polygons and shapes
 * for hit-testing, rounding a minimum value into a tick step, converting radar and pie angles, and
 * creating and moving ICalendar instances. distanceTo3dPolygon decodes a three-point face into an
 * origin and extents and hands off to one of four face routines; each of these falls back to
 * distanceToFrontRect when width is zero and merges a horizontal and a vertical component by
 * zDepth and flip. calcTik builds on calcBaseValue and on internalFormat, getDecimalPointChar and
 * fmod, which are inherited from JCNumberUtil. Calendar creation goes getCalendarClass, then a
 * getGregorianCalendar overload, and the week helpers build on the day helpers.
 */
package com.klg.jclass.chart;

import com.klg.jclass.util.JCNumberUtil;
import com.klg.jclass.util.calendar.ICalendar;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.lang.reflect.Constructor;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class JCChartUtil extends JCNumberUtil{

	/**
	 * primary is how far x lies outside [originX, originX+width] and secondary how far y lies
	 * outside [originY, originY+height], each 0 inside; e.g. rect at (10,10) sized 20x20 and point
	 * (35,5) gives 5 and 5, so the default case returns 10.
	 */
	static int distanceToFrontRect(int x, int y, int originX, int originY, int width, int height, boolean flip, int zDepth){
		int xEndRect = originX + width;
		int yEndRect = originY + height;

		int primary = 0;
		if (x > xEndRect)
			primary = x - xEndRect;
		else if (x < originX)
			primary = originX - x;
		int secondary = 0;
		if (y < originY)
			secondary = originY - y;
		else if (y > yEndRect)
			secondary = y - yEndRect;
		int distance;
		// zDepth 1 picks the horizontal part and 2 the vertical one, flip swaps them, and any
		// other value adds both.
		switch (zDepth) {
			case 1:
				distance = flip ? secondary : primary;
				break;
			case 2:
				distance = flip ? primary : secondary;
				break;
			default:
				distance = primary + secondary;
				break;
		}
		return distance;
	}

	/**
	 * repr[0] is a corner, repr[1] a signed width/depth offset and repr[2] a signed offset that is
	 * horizontal (y == 0, a top face) or vertical (a side face); at least three points are needed,
	 * and null yields Integer.MAX_VALUE so it never wins a nearest-item search.
	 */
	static int distanceTo3dPolygon(int x, int y, Point[] repr, boolean flip, int zDepth){
		int originX, originY;
		int width, depthA, depthB;
		int distance;
		if(repr == null)
			return Integer.MAX_VALUE;

		// Negative offsets move the origin so the face routines always work from the left, bottom
		// (largest y) corner with positive extents.
		originX = repr[0].x;
		if(repr[1].x < 0)
			originX += repr[1].x;
		originY = repr[0].y;
		if(repr[1].y > 0)
			originY += repr[1].y;
		width = Math.abs(repr[1].x);
		depthA = Math.abs(repr[1].y);
		depthB = Math.abs(repr[2].x);
		int heightBox = Math.abs(repr[2].y);
		if(repr[2].y == 0){
			if(repr[2].x < 0)
				originX += repr[2].x;
			// When both components of repr[1] share a sign the slant runs the other way, so the
			// mirrored "2nd" routine is used.
			if((repr[1].x > 0 && repr[1].y > 0) || (repr[1].x < 0 && repr[1].y < 0))
				distance = distanceTo2ndTop(x, y, originX, originY, depthB, width, depthA, flip, zDepth);
			else
				distance = distanceToMainTop(x, y, originX, originY, depthB, width, depthA, flip, zDepth);
		}
		else{
			if(repr[2].y > 0)
				originY += repr[2].y;
			if((repr[1].x > 0 && repr[1].y > 0) || (repr[1].x < 0 && repr[1].y < 0))
				distance = distanceTo2ndSide(x, y, originX, originY, heightBox, width, depthA, flip, zDepth);
			else
				distance = distanceToMainSide(x, y, originX, originY, heightBox, width, depthA, flip, zDepth);
		}
		return distance;
	}

	/**
	 * Measures to a parallelogram whose left edge runs up height1 from (originX, originY) and
	 * whose right edge at xMax is raised by depth2, joined by top and bottom edges of slope ratio.
	 */
	static int distanceToMainSide(int x, int y, int originX, int originY, int height1, int width, int depth2, boolean flip, int zDepth){
		int distance, primary, secondary;
		if(width == 0)
			return distanceToFrontRect(x, y, originX, originY - height1 - depth2, 0, height1 + depth2, flip, zDepth);
		int xMax = originX + width;
		int yMin = originY - height1 - depth2;
		int yMid1 = originY - height1;
		int yMid2 = originY - depth2;
		// Rise per unit of x; e.g. width 10 and depth2 5 give 0.5, so at x = originX+4 the bottom
		// edge sits at originY-2.
		double ratio = (double)depth2/width;
		int a = 0;
		int b = 0;
		// Rows above or below the whole face measure to the corner column at that end: xMax at the
		// top, originX at the bottom.
		if (y <= yMin)
			primary = Math.abs(x - xMax);
		else if (y >= originY)
			primary = Math.abs(x - originX);
		else{
			// Above yMid1 the left boundary lies on the slanted top edge at originX +
			// (yMid1-y)/ratio; a keeps how far x sits left of it, never below 0.
			if(y < yMid1)
				a = (int)Math.max(a, originX + Math.round((yMid1-y)/ratio) - x);
			else
				a = Math.max(a, originX - x);
			// Down to yMid2 the right boundary is the vertical edge at xMax, below it the slanted
			// bottom edge.
			if(y <= yMid2)
				primary = Math.max(a, x - xMax);
			else
				primary = (int)Math.max(a, x - (originX + Math.round((originY-y)/ratio)));
		}
		// Inside the column the vertical part is the distance above the slanted top edge or below
		// the slanted bottom edge; outside it the whole band yMin..originY is used.
		if(originX < x && x < xMax)
			secondary = (int)Math.max((int)Math.max(b, yMid1 - Math.round((x - originX) * ratio) - y)
			  , y - (originY - Math.round((x - originX) * ratio)));
		else
			secondary = Math.max(Math.max(b, yMin - y), y - originY);
		switch(zDepth){
			case 1:
				distance = flip ? secondary : primary;
				break;
			case 2:
				distance = flip ? primary : secondary;
				break;
			default:
				distance = primary + secondary;
		}
		return distance;
	}

	/**
	 * Mirror of distanceToMainSide: the raised vertical edge is at originX, so every slant is
	 * measured from xMax instead of originX.
	 */
	static int distanceTo2ndSide(int x, int y, int originX, int originY, int height1, int width, int depth2, boolean flip, int zDepth){
		int distance, primary, secondary;
		if(width == 0)
			return distanceToFrontRect(x, y, originX, originY - height1 - depth2, 0, height1 + depth2, flip, zDepth);
		int xMax = originX + width;
		int yMin = originY - height1 - depth2;
		int yMid1 = originY - height1;
		int yMid2 = originY - depth2;
		double ratio = (double)depth2/width;
		int a = 0;
		int b;
		b = 0;
		if (y <= yMin)
			primary = Math.abs(x - originX);
		else if (y >= originY)
			primary = Math.abs(x - xMax);
		else{
			if(y < yMid1)
				a = (int)Math.max(a, x - xMax + Math.round((yMid1-y)/ratio));
			else
				a = Math.max(a, x - xMax);
			if(y <= yMid2)
				primary = Math.max(a, originX - x);
			else
				primary = (int)Math.max(a, xMax - x - Math.round((originY-y)/ratio));
		}
		if(originX < x && x < xMax)
			secondary = (int)Math.max((int)Math.max(b, yMid1 - Math.round((xMax - x) * ratio) - y)
			  , y - (originY - Math.round((xMax - x) * ratio)));
		else
			secondary = Math.max(Math.max(b, yMin - y), y - originY);
		switch(zDepth){
			case 1:
				distance = flip ? secondary : primary;
				break;
			case 2:
				distance = flip ? primary : secondary;
				break;
			default:
				distance = primary + secondary;
		}
		return distance;
	}

	/**
	 * Measures to a parallelogram with a bottom edge originX..originX+width2 at originY and a top
	 * edge shifted right by width at yMax, joined by slanted sides; here a is the horizontal part
	 * and primary the vertical one.
	 */
	static int distanceToMainTop(int x, int y, int originX, int originY, int width2, int width, int depth1, boolean flip, int zDepth){
		int primary, secondary;
		if(width == 0)
			return distanceToFrontRect(x, y, originX, originY - depth1, width2, depth1, flip, zDepth);
		int xMax = originX + width2 + width;
		int yMax = originY - depth1;
		int xMid1 = originX + width;
		int xMid2 = originX + width2;
		double ratio = (double)depth1 / width;
		int a = 0;
		int b = 0;
		int distance;
		// Within the face's rows the left and right boundaries both shift right by
		// (originY-y)/ratio as y rises.
		if (yMax < y && y < originY)
			a = (int) Math.max((int) Math.max(a, originX + Math.round((originY - y)/ratio) - x),
					x - (xMid2 + Math.round((originY - y)/ratio)));
		else
			a = Math.max(Math.max(a, originX - x), x - xMax);
		// Left of the face the vertical part is measured to the bottom row, right of it to the top
		// row.
		if (x <= originX)
			primary = Math.abs(y - originY);
		else if (x >= xMax)
			primary = Math.abs(y - yMax);
		else{
			if(x < xMid1)
				b = (int)Math.max(b, originY - Math.round((x - originX) * ratio) - y);
			else
				b = Math.max(b, yMax - y);
			if(x <= xMid2)
				primary = Math.max(b, y - originY);
			else
				primary = Math.max(b, y - (originY - (int)Math.round((x - xMid2) * ratio)));
		}
		secondary = a;
		// The names are swapped compared with the side routines, so zDepth 1 unflipped still
		// yields the horizontal part.
		switch(zDepth){
			case 1:
				distance = flip ? primary : secondary;
				break;
			case 2:
				distance = flip ? secondary : primary;
				break;
			default:
				distance = primary + secondary;
		}
		return distance;
	}

	/**
	 * Mirror of distanceToMainTop: the top edge spans originX..originX+width2 at yMax and the
	 * bottom edge is shifted right by width, so the slant leans the other way.
	 */
	static int distanceTo2ndTop(int x, int y, int originX, int originY, int width2, int width, int depth1, boolean flip, int zDepth){
		int primary, secondary;
		if(width == 0)
			return distanceToFrontRect(x, y, originX, originY - depth1, width2, depth1, flip, zDepth);
		int xMax = originX + width2 + width;
		int yMax = originY - depth1;
		int xMid1 = originX + width2;
		int xMid2 = originX + width;
		double ratio = (double)depth1 / width;
		int a = 0;
		int b = 0;
		int distance;
		if (yMax < y && y < originY)
			a = (int) Math.max((int) Math.max(a, originX + Math.round((y - yMax)/ratio) - x),
					x - (xMid1 + Math.round((y - yMax)/ratio)));
		else
			a = Math.max(Math.max(a, originX - x), x - xMax);
		if (x <= originX)
			primary = Math.abs(y - yMax);
		else if (x >= xMax)
			primary = Math.abs(y - originY);
		else{
			if(x < xMid2)
				b = (int)Math.max(b, y - yMax - Math.round((x - originX) * ratio));
			else
				b = Math.max(b, y - originY);
			if(x <= xMid1)
				primary = Math.max(b, yMax - y);
			else
				primary = (int)Math.max(b, originY - y + Math.round((x - xMax) * ratio));
		}
		secondary = a;
		switch(zDepth){
			case 1:
				distance = flip ? primary : secondary;
				break;
			case 2:
				distance = flip ? secondary : primary;
				break;
			default:
				distance = primary + secondary;
		}
		return distance;
	}

	/**
	 * Gets the line segments joining consecutive points of the given Polygon
	 */
	public static Line2D.Double[] getLineSegments(Polygon p){
		// Only npoints-1 segments are made, so the edge from the last point back to the first is
		// not included; zero points give a negative array size and Java throws
		// NegativeArraySizeException.
		Line2D.Double[] retVal = new Line2D.Double[p.npoints - 1];
		for (int n = 0; n < retVal.length; n++){
			retVal[n] = new Line2D.Double(p.xpoints[n], p.ypoints[n], p.xpoints[n+1], p.ypoints[n+1]);
		}
		return retVal;
	}
	/**
	 * Gets the distance from the given point to the Polygon.
	 */
	public static double getPolygonDistance(int x, int y, Polygon p){
		if (p.contains(x, y))
			return 0;
		// With a single point there are no segments, so Double.MAX_VALUE comes back.
		double retVal= Double.MAX_VALUE;

		// first get vectors comprising polygon
		Line2D.Double[] segments = getLineSegments(p);
		// loop through vectors to get shortest distance to this point
		for (Line2D.Double ps : segments) {
			double currDist = ps.ptSegDist(x, y);
			if (currDist < retVal)
				retVal = currDist;
		}
		return retVal;
	}

	/**
	 * Passing flatness makes the iterator flatten curves, so only MOVETO, LINETO and CLOSE
	 * segments reach the switch; calcContains false skips the interior test, so points inside get
	 * their distance to the outline.
	 */
	public static double getShapeDistance(Point2D.Double pt, Shape s, double flatness, boolean calcContains){
		if(calcContains && s.contains(pt))
			return 0;
		double retVal = Double.MAX_VALUE;
		Point2D.Double first=null, prev=null;
		for(PathIterator pi = s.getPathIterator(null, flatness); !pi.isDone(); pi.next()){
			double temp[] = new double[6];
		    switch (pi.currentSegment(temp)) {

			    case PathIterator.SEG_MOVETO:
			    	// move to, so set prev and first
			        first = prev = new Point2D.Double(temp[0], temp[1]);
		            break;

		        case PathIterator.SEG_LINETO:
		            Point2D.Double current = new Point2D.Double(temp[0], temp[1]);
		        	Line2D.Double l = new Line2D.Double(prev, current);
		            double dist = l.ptSegDist(pt);
		            if(dist < retVal)
		            	retVal = dist;
		            prev = current;
		            break;

		        case PathIterator.SEG_CLOSE:
		        	l = new Line2D.Double(prev, first);
		            dist = l.ptSegDist(pt);
		            if(dist < retVal)
		            	retVal = dist;
		            break;

		    }
		}
		return retVal;
	}

	public static double getShapeDistance(Point2D.Double pt, Shape s, double flatness){
		return getShapeDistance(pt, s, flatness, true);
	}

	/**
	 * ptSegDist measures to the finite segment v1-v2, not to the infinite line through it.
	 */
	public static double getDistanceToVector(Point2D.Double v1, Point2D.Double v2, Point2D.Double p){
		Line2D.Double l = new Line2D.Double(v1, v2);
		return l.ptSegDist(p.x, p.y);
	}

	/**
	 * calc min tik and base
	 */
	public static DoubleCoord calcTik(double minValue, int precision){
		return calcTik(minValue, precision, 0, false);
	}

	/**
	 * The formatted value's last digit is rounded up to a multiple of 5: 1-4 become 5, 6-9 become
	 * 0 with a carry, 0 and 5 stay; e.g. precision 1 turns "2.7" into "3.0" and "9.8" into "10.0".
	 */
	public static DoubleCoord calcTik(double minValue, int precision, double maxValue, boolean zeroPlacement){
		char[] result = internalFormat(minValue, precision).toCharArray();
		if(precision > 0){
			int last = result.length - 1;
			switch(result[last]){
				case '1':
				case '2':
				case '3':
				case '4':
					result[last] = '5';
					break;
				case '6':
				case '7':
				case '8':
				case '9':
					result[last] = '0';
					// The carry moves left over the decimal point, turning 9s into 0s until a
					// digit can be incremented.
					for(last--; last >= 0; last--){
						if(result[last] == getDecimalPointChar())	// skip dec point
							continue;
						else if(result[last] != '9')	{			// increment
							result[last]++;
							break;							 	// done
						}
						else
						  result[last] = '0';					 	// set to 0, move left
					}
					// last below 0 means every digit was 9, so a leading 1 is inserted.
					if(last < 0){					 			// expand
						char[] oldResult = result;
						result = new char[oldResult.length + 1];
						for(int i=result.length-1; i > 0; i--)
							result[i] = oldResult[i-1];
						result[0] = '1';
					}
			}
		}
		double retVal = Double.valueOf(new String(result)).doubleValue();
		// For whole-number precisions this looks for a step whose double divides maxValue, growing
		// 2*step by 2*base; e.g. step 3, max 20, base 1 tries 6, 8, 10, and 20 % 10 == 0 gives
		// step 5. If no divisor is found before max, or the first try already divides, the step
		// stays as it was.
		if(zeroPlacement && maxValue > 0 && precision <= 0){
			if(retVal != 0){
				int base = (int)calcBaseValue(precision);
				int max = (int)maxValue;
				int tempRetVal = (int)retVal;
				int whole = 2 * tempRetVal;
				boolean done = (max % whole == 0);
				boolean isEvenFactor = false;
				if(!done){
					while(!done && whole < max) {
					   whole = whole + (2 * base);
					   done = (max % whole == 0);
					   if(done)
						   isEvenFactor = true;
					}
					if(whole <= max)
					  tempRetVal = whole/2;
				}
				if(isEvenFactor)
					retVal = (double) tempRetVal;
			}
		}
		DoubleCoord p;
		// A value that formats to 0 falls back to half the base and the base, e.g. precision 2
		// gives (0.005, 0.01); otherwise the pair is the step and twice the step.
		if(retVal == 0){
			double base = calcBaseValue(precision);
			p = new DoubleCoord(base/2, base);
		}
		else
			p = new DoubleCoord(retVal, 2*retVal);
		return p;
	}

	/**
	 * Returns 10 to the power -precision, e.g. 2 gives 0.01 and -3 gives 1000.
	 */
	private static double calcBaseValue(int precision){
		double base = 1;
		if(precision >= 0){
			for(int i=0; i < precision; i++)
				base /= 10;
		}
		else{
			int absPrecision = -precision;
			for(int i=0; i < absPrecision; i++)
				base *= 10;
		}
		return base;
	}

	/**
	 * Gets the angle that startAngle steps out of count make of a full circle, in the units
	 * selected by index (1 = degrees, 3 = gradians, otherwise radians).
	 * The angle is negated when axisOnPercentage is true.
	 */
	public static double getRadarAngle(int index, int count, int startAngle, boolean axisOnPercentage){
		return getRadarAngle(index, count, (double)startAngle, axisOnPercentage);
	}

	/**
	 * Gets the angle that startAngle steps out of count make of a full circle, in the units
	 * selected by index (1 = degrees, 3 = gradians, otherwise radians).
	 * The angle is negated when axisOnPercentage is true.
	 */
	public static double getRadarAngle(int index, int count, double startAngle, boolean axisOnPercentage){
		if(count <= 0)
			return 0;

		double angleRange;
		switch(index){
			case 1:
				angleRange = 360.0;
				break;
			case 3:
				angleRange = 400.0;
				break;
			default:
				angleRange = 2*Math.PI;
		}

		double angle = 0.0;
        if (count != 0)
             angle = startAngle * angleRange / (double)count;
		if(axisOnPercentage)
			angle *= -1;
		return angle;
	}

	/* Calculates the fraction of a full circle at which startAngle + sweepAngle lies, rounded to hundredths */
	protected static double getAngleRatio(int units, double startAngle, double sweepAngle){
		double inputAngle = startAngle + sweepAngle;
		boolean isNeg = inputAngle < 0;
		// work on the positive angle and reflect negative angles afterwards
		double modulo;
		switch (units){
			case 1:
				modulo = 360.0;
				break;
			case 3:
				modulo = 400.0;
				break;
			default:
				modulo = 2*Math.PI;
		}
		// Negative angles are reflected after the modulus, e.g. -90 degrees becomes 90 and then
		// 270.
		inputAngle = fmod(Math.abs(inputAngle),  modulo);
		if(isNeg && inputAngle != 0)
			inputAngle = modulo - inputAngle;
		// get rounded ratio from the angle
		double roundedRatio = Math.min(1, Math.max(0, ((int)((inputAngle / modulo + 0.005)*100)))/100d);

		return roundedRatio;
	}

	/*
	* Get the ICalendar implementation class; the ICU based one when ISO 8601 support is requested.
	*/
	public static Class<?> getCalendarClass(boolean supportIso8601){
		// A missing class is printed and null returned, which every caller checks before use.
		String pkg;
		Class<?> cal = null;
		try {
			pkg = "com.klg.jclass.util.calendar.";
			if (supportIso8601){
				cal = Class.forName(pkg + "GregorianCalendarICU");
			} else {
				cal = Class.forName(pkg + "JCGregorianCalendar");
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return cal;
	}

	/**
	 * Uses the class's no-argument constructor; any failure is printed and gives null.
	 */
	public static ICalendar getGregorianCalendar(boolean supportIso8601){
		ICalendar result = null;
		try {
			Class<?> cal = getCalendarClass(supportIso8601);
			if (cal != null)
				result = (ICalendar) cal.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/*
	* Get an instance of the ICalendar implementation class for the given locale.
	*/
	public static ICalendar getGregorianCalendar(boolean supportIso8601, Locale locale){
		ICalendar cal = null;
		Class<?> calCls = getCalendarClass(supportIso8601);
		if (calCls != null) {
			try {
				Constructor<?> cons = calCls.getConstructor(new Class[]{Class.forName("java.util.Locale")});
				cal = (ICalendar) cons.newInstance(new Object[]{locale});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return cal;
	}

    /**
     * The time zone is set only when a calendar could be created; otherwise null is passed on.
     */
    public static ICalendar getGregorianCalendar(boolean supportIso8601, TimeZone timeZone, Locale locale) {
        ICalendar result = getGregorianCalendar(supportIso8601, locale);

        if (result != null) {
            result.setTimeZone(timeZone);
        }

        return result;
    }


	public static void setToStartOfDay(ICalendar cal) {
		if (cal == null) {
			return;
		}

		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DATE);

		// clear() would wipe the date too, so year, month and day are read first and put back,
		// leaving the time-of-day fields cleared.
		cal.clear();
		cal.set(year, month, day);
	}

	public static boolean isStartOfDay(ICalendar cal) {
		if (cal == null) {
			return false;
		}
		// Milliseconds are not compared, so any instant inside the first second counts.
		int hour = cal.getMinimum(Calendar.HOUR_OF_DAY);
		int minute = cal.getMinimum(Calendar.MINUTE);
		int second = cal.getMinimum(Calendar.SECOND);

		if ((cal.get(Calendar.HOUR_OF_DAY) == hour) && (cal.get(Calendar.MINUTE) == minute) && (cal.get(Calendar.SECOND) == second)) {
			return true;
		} else {
			return false;
		}
	}

	public static void setToEndOfDay(ICalendar cal) {
		if (cal == null) {
			return;
		}

		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DATE);

		cal.clear();
		// Milliseconds stay cleared, so the result is the start of the last second of the day.
		cal.set(year, month, day,
			cal.getMaximum(Calendar.HOUR_OF_DAY),
			cal.getMaximum(Calendar.MINUTE),
			cal.getMaximum(Calendar.SECOND));
	}

	public static boolean isEndOfDay(ICalendar cal) {
		if (cal == null) {
			return false;
		}

		int hour = cal.getMaximum(Calendar.HOUR_OF_DAY);
		int minute = cal.getMaximum(Calendar.MINUTE);
		// allow a fuzz factor in seconds
		int second = cal.getMaximum(Calendar.SECOND) - 4;

		if ((cal.get(Calendar.HOUR_OF_DAY) == hour) && (cal.get(Calendar.MINUTE) == minute) && (cal.get(Calendar.SECOND) >= second)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 *
	 * set calendar to the beginning of the week
	 *
	 * @param cal The ICalendar object.
	 */
	public static void setToStartOfWeek(ICalendar cal) {
		if (cal == null) {
			return;
		}
		// Going to the start of the day first makes the result fall at midnight of the week's
		// first day.
		setToStartOfDay(cal);
		int firstWeek = cal.getFirstDayOfWeek();
		int actualDay = cal.get(Calendar.DAY_OF_WEEK);
		// move backwards to find beginning of week
		while (actualDay != firstWeek) {
		    cal.add(Calendar.DATE, -1);
		    actualDay = cal.get(Calendar.DAY_OF_WEEK);
		}
	}

	/*
	* return true if Date of the calendar is the beginning of the week
	*/
	public static boolean isStartOfWeek(ICalendar cal) {
		if (cal == null) {
			return false;
		}
		int firstWeek = cal.getFirstDayOfWeek();

		if ((cal.get(Calendar.DAY_OF_WEEK) == firstWeek) && isStartOfDay(cal)){
			return true;
		} else {
			return false;
		}
	}

	/*
	* return true if Date of the calendar is the beginning of the weekend
	*/
	public static boolean isStartOfWeekend(ICalendar cal, TimeZone timeZone, Locale locale){
		if (cal == null) {
			return false;
		}
		// A second calendar with the given zone and locale supplies the isWeekend rule; the start
		// is a weekend day whose previous day is not, at the start of the day.
		Date date = cal.getTime();
		ICalendar cal2 = getGregorianCalendar(true, timeZone, locale);
		cal2.setTime(date);
		if (cal2.isWeekend()){
			cal2.add(Calendar.DATE, -1);
			if (cal2.isWeekend()){
				return false;
			}else{
				return isStartOfDay(cal);
            }
		}else{
			return false;
        }
	}

	/*
	Set the calendar object to the end-of-week date
	*/
	public static void setToEndOfWeek(ICalendar cal) {
		if (cal == null) {
			return;
		}
		setToEndOfDay(cal);
		int firstWeek = cal.getFirstDayOfWeek();
		// The week's last day is the one before firstWeek, wrapping within 1..7: firstWeek 1 gives
		// 7, firstWeek 2 gives 1.
		int basicWeek = ((firstWeek - 1 + 6)%7) + 1;
		int currWeek = cal.get(Calendar.DAY_OF_WEEK);
		// move forwards to find end of week
		while (currWeek != basicWeek) {
			cal.add(Calendar.DATE, 1);
			currWeek = cal.get(Calendar.DAY_OF_WEEK);
		}
	}

	/*
	* return true if Date of the calendar is the end of the week
	*/
	public static boolean isEndOfWeek(ICalendar cal) {
		if (cal == null) {
			return false;
		}

		int firstWeek = cal.getFirstDayOfWeek();
		int basicWeek = ((firstWeek - 1 + 6)%7) + 1;
		if ((cal.get(Calendar.DAY_OF_WEEK) == basicWeek) && isEndOfDay(cal)) {
			return true;
		} else {
			return false;
		}
	}

	/*
	* return true if Date of the calendar is the end of the weekend
	*/
	public static boolean isEndOfWeekend(ICalendar cal, TimeZone timeZone, Locale locale){
		if (cal == null) {
			return false;
		}
		Date date = cal.getTime();
		ICalendar cal2 = getGregorianCalendar(true, timeZone, locale);
		cal2.setTime(date);
		// The end is a weekend day whose following day is not, at the end of the day.
		if (cal2.isWeekend()){
			cal2.add(Calendar.DATE, 1);
			if (cal2.isWeekend()){
				return false;
			}else{
				return isEndOfDay(cal);
            }
		}else{
			return false;
        }
	}

	/**
	 * Moves the date within its current week, keeping the time of day; a day outside the
	 * calendar's DAY_OF_WEEK range is ignored.
	 */
	public static void setToGivenDayOfWeek(ICalendar cal, int day){
		if (cal == null) {
			return;
		}
		int minDay = cal.getMinimum(Calendar.DAY_OF_WEEK);
		int maxDay = cal.getMaximum(Calendar.DAY_OF_WEEK);
		if (day < minDay || day > maxDay)
			return;

		int firstWeek = cal.getFirstDayOfWeek();
		int actualDay = cal.get(Calendar.DAY_OF_WEEK);

		// days before the first day of the week count as part of the following week
		if (actualDay < firstWeek) {
			actualDay = actualDay + 7;
		}
		if (day < firstWeek){
			day += 7;
		}
        // E.g. firstWeek 2, current day 1 (counted as 8) and target 3: 8 is greater, so the date
        // steps back through 7, 6, 5, 4 to 3.
        if (actualDay < day){
            while (actualDay != day){
        		cal.add(Calendar.DATE, 1);
    			actualDay = cal.get(Calendar.DAY_OF_WEEK);
    			if (actualDay < firstWeek) {
    				actualDay = actualDay + 7;
    			}
            }
        }else if (actualDay > day){
            while (actualDay != day){
        		cal.add(Calendar.DATE, -1);
    			actualDay = cal.get(Calendar.DAY_OF_WEEK);
    			if (actualDay < firstWeek) {
    				actualDay = actualDay + 7;
    			}
            }
        }
	}
}
