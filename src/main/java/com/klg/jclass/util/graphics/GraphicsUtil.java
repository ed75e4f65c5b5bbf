package com.klg.jclass.util.graphics;

import com.klg.jclass.util.RenderProperties;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.io.Serializable;

import javax.swing.JComponent;

/**
 * Provides handy graphics methods. <em><b>NOTE:</b> this class is not part of
 * a public API and may change signatures, functions or be eliminated at any
 * time without notice.</em>
 */
public class GraphicsUtil implements Serializable {
	/**
	 * Outputs an arc path from x,y.
	 * Note that sweepAngle is negative if you are going clockwise.
	 *
	 * @param cx cos(startAngle) * rx + cx is the x coord of the start point.
	 * @param cy sin(startAngle) * ry + cy is the start y coord of the start point.
	 * @param rx the radius in the x dir.
	 * @param ry the radius in the y dir.
	 * @param startAngle start angle is in degrees.
	 * @param sweepAngle sweep angle is in degrees.
	 * @return the path for output.
	 */
	static public GeneralPath traceArcPath(double cx,
										   double cy,
										   double rx,
										   double ry,
										   double startAngle,
										   double sweepAngle) {
		// Every quarter step adds a cubic Bezier, so a full 360 sweep gives four curves after the
		// opening moveTo.
		GeneralPath path = new GeneralPath();
		// A negative sweep is traced from its far end so the path always runs counterclockwise in
		// angle.
		double startRad = sweepAngle < 0 ? Math.toRadians(startAngle + sweepAngle)
										 : Math.toRadians(startAngle);
		float x = (float) (cx + rx * Math.cos(startRad));
		float y = (float) (cy + ry * Math.sin(startRad));
		path.moveTo(x,
					y);
		/*
		 * ok we are now at the start point.
		 */
		if (sweepAngle < 0) {
			// then start over and flip this completely.
			startAngle += sweepAngle;
			sweepAngle = -sweepAngle; // absolute value
		}
		// Factor for a full 90 degree piece, about 0.5523; scaled by each radius it gives the
		// handle lengths the loop uses.
		double rat90 = computeControlPointFactor(90); // convert to some factor
		double x90Rat = rat90 * rx; // how much we add to the radius to extend the "curve" to a 90 deg arc
		double y90Rat = rat90 * ry;
		//
		// now ready to start. We have done the x, y start.
		startRad = Math.toRadians(startAngle);
		double px = cx + rx * Math.cos(startRad);
		double py = cy + ry * Math.sin(startRad);
		// (px, py) are supposed to be the
		// current pen position.
		double angleCurr = (int)startAngle / 90 * 90;
		double b1x = 0;
		double b1y = 0;
		double b2x = 0;
		double b2y = 0;
		// A start off a quarter boundary first gets a partial curve up to that boundary, clipped
		// to the sweep's end.
		if (Math.abs(angleCurr - startAngle) > .001) {
			if (startAngle > 0) {
				// then round up always.
				angleCurr = angleCurr + 90;
			}
			double endAngle = startAngle + sweepAngle;
			if (endAngle > angleCurr) {
				endAngle = angleCurr;
			}
			startRad = Math.toRadians(endAngle);
			double cpx = cx + rx * Math.cos(startRad);
			double cpy = cy + ry * Math.sin(startRad);
			// Handles lie on the tangents at both ends, scaled by the factor for this piece's
			// span.
			double rat = computeControlPointFactor(endAngle - startAngle);
			b1x = px - rat * rx * Math.sin(Math.toRadians(startAngle));
			b1y = py + rat * ry * Math.cos(Math.toRadians(startAngle));
			b2x = cpx + rat * rx * Math.sin(startRad);
			b2y = cpy - rat * ry * Math.cos(startRad);
			path.curveTo((float) b1x,
						 (float) b1y,
						 (float) b2x,
						 (float) b2y,
						 (float) cpx,
						 (float) cpy);
			px = cpx;
			py = cpy;
		}
		// now we have handled the first piece. Loop it up if needed.
		double totalEndAngle = startAngle + sweepAngle;
		// Whole 90 degree pieces only; the remaining fraction is drawn after the loop.
		while (angleCurr + 90 <= totalEndAngle) {
			// Java remainder keeps the sign, so negative angles give -90, -180 or -270, and those
			// are matched with their positive equals.
			int qIndex = (int)angleCurr % 360;
			switch (qIndex) {
				case 0:
					b1x = 0;
					b1y = y90Rat;
					b2x = x90Rat;
					b2y = 0;
					break;
				case 90:
				case -270:
					b1x = -x90Rat;
					b1y = 0;
					b2x = 0;
					b2y = y90Rat;
					break;
				case 180:
				case -180:
					b1x = 0;
					b1y = -y90Rat;
					b2x = -x90Rat;
					b2y = 0;
					break;
				case 270:
				case -90:
					b1x = x90Rat;
					b1y = 0;
					b2x = 0;
					b2y = -y90Rat;
					break;

			}
			angleCurr += 90;
			startRad = Math.toRadians(angleCurr);
			double cpx = cx + rx * Math.cos(startRad);
			double cpy = cy + ry * Math.sin(startRad);
			// The switch values are offsets; they become points once added to the current and next
			// quarter points.
			b1x += px;
			b1y += py;
			b2x += cpx;
			b2y += cpy;
			path.curveTo((float) b1x,
						 (float) b1y,
						 (float) b2x,
						 (float) b2y,
						 (float) cpx,
						 (float) cpy);
			px = cpx;
			py = cpy;
		}
		// The .001 tolerance skips a tiny trailing curve left by rounding.
		if (angleCurr < totalEndAngle && Math.abs(angleCurr - totalEndAngle) > .001) {
			startRad = Math.toRadians(totalEndAngle);
			double cpx = cx + rx * Math.cos(startRad);
			double cpy = cy + ry * Math.sin(startRad);
			double rat = computeControlPointFactor(totalEndAngle - angleCurr);
			b1x = px - rat * rx * Math.sin(Math.toRadians(angleCurr));
			b1y = py + rat * ry * Math.cos(Math.toRadians(angleCurr));
			b2x = cpx + rat * rx * Math.sin(startRad);
			b2y = cpy - rat * ry * Math.cos(startRad);
			path.curveTo((float) b1x,
						 (float) b1y,
						 (float) b2x,
						 (float) b2y,
						 (float) cpx,
						 (float) cpy);
		}
		return path;
	}

	/*
	 * Bezier control point factor for an elliptical arc spanning the given
	 * angle in degrees: 4 * (1 - cos(a/2)) / (3 * sin(a/2)), a in radians.
	 */
	private static double computeControlPointFactor(double endAngle) {
		double startRad = Math.toRadians(endAngle / 2);
		double num = 1 - Math.cos(startRad);
		double denom = 3 * Math.sin(startRad);
		return 4 * num / denom;
	}

	/**
	 * Returns a rectangle that has the actual screen bounds of the specified
	 * component.
	 */
	static public Rectangle getScreenBounds(Component component) {
		if (component == null) {
			return null;
		}

		Toolkit toolkit = Toolkit.getDefaultToolkit();

		// use graphics configuration to determine readjusted rectangle
		GraphicsConfiguration gc = component.getGraphicsConfiguration();
		return (gc != null) ? gc.getBounds() : new Rectangle(toolkit.getScreenSize());
	}

	/**
	 * Find the RenderProperties parent of a specified component.
	 * @param c Component to search.
	 * @return RenderProperties parent if found; else null.
	 */
	static public RenderProperties getRenderPropertiesParent(Component c) {
		if (c == null) {
			return null;
		}
		do {
			if (c instanceof RenderProperties) {
				return (RenderProperties) c;
			}
		} while ((c = c.getParent()) != null);
		return null;
	}

	/**
	 * Set anti-aliasing on a Graphics2D object.
	 * Typically this is called to set this in the parent object.
	 * @param g2d The Graphics2D object to change
	 * @param antiAliasing 0 leaves the current setting, 1 turns anti-aliasing on,
	 * any other value turns it off.
	 * @return The old value of anti-aliasing in the Graphics2D object.
	 */
	static public Object setAntiAliasing(Graphics2D g2d, int antiAliasing) {
		// The old hint is returned even when nothing is changed, so callers can restore it.
		Object origValue = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		if ((antiAliasing != 0)) {
			Object value = antiAliasing == 1
						   ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF;
			// Compared by reference, since hint values are shared constants.
			if (value != origValue) {
				// then reset
				g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
									 value);
			}
		}
		return origValue;
	}

	/**
	 * Get the drawing area rectangle for a component.
	 * <p>
	 * If the drawingArea param is null, then the drawing area will be computed
	 * using the bounds (0,0,jc.getWidth(), jc.getHeight() ) for this component adjusted
	 * by the insets.
	 * <br>
	 * If the drawingArea is not null, then a new rectangle will be returned, adjusted
	 * for the supplied components insets.
	 * @param jc JComponent you need the drawing area for.
	 * @param drawingArea null or drawing area to be adjusted to reflect insets. No update will
	 * occur to this parameter.
	 * @return the drawing area adjusted for the insets, or drawingArea if jc is null.
	 */
	static public Rectangle getDrawingArea(JComponent jc,
										   Rectangle drawingArea) {
		if (jc == null) {
			return drawingArea;
		}
		Rectangle retval = null;
		if (drawingArea == null) {
			retval = new Rectangle(0,
								   0,
								   jc.getWidth(),
								   jc.getHeight());
		} else {
			// A copy is made so the caller's rectangle is never changed.
			retval = new Rectangle(drawingArea);
		}
		Insets ins = jc.getInsets();
		retval.translate(ins.left,
						 ins.top);
		// Width or height can go negative if the insets are larger than the area.
		retval.width = retval.width - (ins.left + ins.right);
		retval.height = retval.height - (ins.top + ins.bottom);
		return retval;
	}

	// Builds a polygon from the end points of the path's segments.
	static public Polygon getPolygonFromPathIterator(PathIterator pi) {
		double previousX = Double.MAX_VALUE;
		double previousY = Double.MAX_VALUE;
		Polygon poly = new Polygon();
		while (!pi.isDone()) {
			// Six slots hold the largest segment, a cubic with three points.
			float[] coords = new float[6];
			switch (pi.currentSegment(coords)) {
				case PathIterator.SEG_MOVETO:
					poly.addPoint((int) coords[0],
								  (int) coords[1]);
					previousX = coords[0];
					previousY = coords[1];
					break;
				case PathIterator.SEG_LINETO:
					poly.addPoint((int) coords[0],
								  (int) coords[1]);
					break;
				case PathIterator.SEG_QUADTO:
					poly.addPoint((int) coords[2], // final point.
								  (int) coords[3]);
					break;
				case PathIterator.SEG_CUBICTO:
					poly.addPoint((int) coords[4], // final point.
								  (int) coords[5]);
					break;
				case PathIterator.SEG_CLOSE:
					// close back to the last moveTo point, if there was one
					if (previousX != Double.MAX_VALUE && previousY != Double.MAX_VALUE) {
						poly.addPoint((int) previousX, (int) previousY);
					}
					break;
			}
			pi.next();
		}
		return poly;
	}
}
