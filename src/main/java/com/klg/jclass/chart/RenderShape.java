package com.klg.jclass.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * The <code>RenderShape</code> class is aimed at creating a shape that
 * can render itself.  Most charts link shapes together to form a virtual
 * data picture that is later passed to a layout manager.  This structure
 * allows the chart to be easily transformed by simply rearranging the
 * shapes.  Under normal circumstances, though, the chart views are
 * responsible for converting the shapes into a visible representation.
 * For direct drawing of shapes, the RenderShape implementation can be
 * used.
 *
 * @see		 java.awt.Shape
 * @see		 JCFillStyle
 * @see		 JCLineStyle
 * @see		 JCChartStyle
 * @see		 JCSymbolStyle
 */
public class	RenderShape
extends		Object
implements	ProcessShape, java.io.Serializable {
	protected Graphics		gc;
	protected Graphics		lineGC;
	protected JCLineStyle		lStyle;
	protected JCFillStyle		fStyle;
	protected JCSymbolStyle	sStyle;
	protected boolean		usingDoublePixels;
	protected int			chartType;

/**
 * Creates a new RenderShape object for the specified graphics context.
 */
public RenderShape(Graphics gc) {
	lStyle = null;
	fStyle = null;
	sStyle = null;
	this.gc = gc;
	// With one context, line and fill drawing share its state, and setClip touches it only once.
	this.lineGC = gc;	// Set both to the same gc by default
	this.usingDoublePixels = false;
	// -1 until setChartType is called.
	this.chartType = -1;
}

/**
 * Creates a new RenderShape object for the specified graphics context.
 */
public RenderShape(Graphics gc, Graphics lineGC, boolean usingDoublePixels) {
	lStyle = null;
	fStyle = null;
	sStyle = null;
	this.gc = gc;
	this.lineGC = lineGC;
	this.usingDoublePixels = usingDoublePixels;
	this.chartType = -1;
}

/**
 * Creates a new RenderShape object for the specified graphics context
 * and sets each of the styles with those passed in.
 */
public RenderShape(Graphics gc, JCLineStyle ls, JCFillStyle fs, JCSymbolStyle ss) {
	this(gc);
	// setLineStyle runs after this(gc), so the style is applied to lineGC at once.
	setLineStyle(ls);
	setFillStyle(fs);
	setSymbolStyle(ss);
}
/**
 * Creates a new RenderShape object for the specified graphics context
 * and sets the styles using the values from the specified chart style.
 */
public RenderShape(Graphics gc, JCChartStyle cs) {
	this(gc);
	setChartStyle(cs);
}
/**
 * Returns the shape type.
 * This is a general shape that only implements <code>ProcessShape</code>.
 * The type of shape being processed can then be used to execute various tasks.
 */
public int	getShapeType() {
	// Always 0 here, whatever is drawn.
	return 0;
}
/**
 * Returns the graphics context used to draw the shape.
 */
public Graphics getGC() { return gc; }
/**
 * Returns the graphics context used to draw the line.
 */
public Graphics getLineGC() { return lineGC; }
/**
 * Sets the chart type.
 */
public void setChartType(int type) {
	chartType = type;
}

/**
 * Sets the line style for the drawing operations.
 * @see		 JCLineStyle
 */
public void setLineStyle(JCLineStyle style) {
	lStyle = style;
	// Only this setter pushes the style into a context. setChartStyle and the other setters just
	// store it.
	if (style != null && lineGC != null)
		lStyle.updateGraphics(lineGC);
}
/**
 * Returns the line style used in the drawing operations.
 */
public JCLineStyle getLineStyle() { return lStyle; }

/**
 * Sets the fill style for the drawing operations.
 * @see		 JCFillStyle
 */
public void setFillStyle(JCFillStyle style) {	fStyle = style; }
/**
 * Returns the fill style used in the drawing operations.
 */
public JCFillStyle getFillStyle() { return fStyle; }

/**
 * Sets the symbol style for the drawing operations.
 * @see		 JCSymbolStyle
 */
public void setSymbolStyle(JCSymbolStyle style) {	sStyle = style; }
/**
 * Returns the symbol style used in the drawing operations.
 */
public JCSymbolStyle getSymbolStyle() { return sStyle; }

/**
 * Sets the styles using the styles from the specified chart style.
 * @see		 JCChartStyle
 */
public void setChartStyle(JCChartStyle chartStyle) {
	// A null chart style leaves all three styles unchanged rather than clearing them.
	if (chartStyle != null) {
		lStyle = chartStyle.getLineStyle();
		fStyle = chartStyle.getFillStyle();
		sStyle = chartStyle.getSymbolStyle();
	}
}

/**
 * Implementation of the required ProcessShape.tagData interface method.
 */
public void tagData(JCDataIndex idx) { }
/**
 * Implementation of the required ProcessShape.tagData interface method.
 */
public void tagData(int i, ChartDataViewSeries vs, int records) { }
/**
 * Implementation of the required ProcessShape.tagDataLine interface method.
 */
public void tagDataLine(int i, int j, ChartDataViewSeries vs, int records) { }

/**
 * Updates the fill orientation for the drawing operations.
 * @see		 JCFillStyle
 */
public void updateFillOrientation(Rectangle2D r, int m) {
	if (fStyle != null)
		fStyle.updateFillOrientation(r, m);
}
/**
 * Resets the fill orientation (no argument version).
 */
public void resetFillOrientation() {
	if (fStyle != null)
		fStyle.resetFillOrientation();
}

/**
 * Fills a polygon using the fill style.
 */
public void fillPolygon(Shape polygon) {
	if (gc == null || fStyle == null)
		return;
	fStyle.fillPolygon(gc, polygon);
}
/**
 * Fills a shadow polygon using the fill style.
 */
public void fillPolygonShadow(Shape polygon) {
	if (gc == null || fStyle == null)
		return;
	fStyle.fillPolygonShadow(gc, polygon);
}
/**
 * Fills and outlines a polygon using the fill style and line style.
 */
public void fillOutlinePolygon(Shape polygon) {
	if (fStyle == null || gc == null)
		return;
	// Only java.awt.Polygon is filled; any other Shape is silently ignored.
	if (polygon instanceof java.awt.Polygon) {
		fStyle.fillPolygon(gc, (java.awt.Polygon)polygon);
		if (lStyle != null) {
			fStyle.drawOutlinePolygon(gc, (java.awt.Polygon)polygon, lStyle);
			// Resets gc after the outline so the line style does not leak into later fills.
			lStyle.resetGraphics(gc);
		}
	}
}
/**
 * Fills and outlines a polygon using the fill style.  The
 * outline is done using the specified color.
 */
public void fillOutlinePolygon(Shape poly, Color c) {
	if (fStyle == null || gc == null)
		return;
	if (poly instanceof java.awt.Polygon) {
		fStyle.fillOutlinePolygon(gc, (java.awt.Polygon)poly, c);
	}
}
/**
 * Fills and outlines a polygon using the fill style and line style.
 */
public void fillOutlinePolygon(Shape polygon, int xBase, int yBase) {
	if (fStyle == null || gc == null)
		return;
	if (polygon instanceof java.awt.Polygon) {
		fStyle.fillPolygon(gc, (java.awt.Polygon)polygon);
		if (lStyle != null) {
			fStyle.drawOutlineLine(gc, (java.awt.Polygon)polygon, xBase, yBase, lStyle);
			lStyle.resetGraphics(gc);
		}
	}
}
/**
 * Fills and outlines a polygon using the fill style and line style.  Both
 * the polygon points list and the baseline is used to determine where to fill
 * the polygon and where to draw the outline.
 */
public void fillOutlinePartialPolygon(Shape polygon) {
	if (fStyle == null || gc == null)
		return;
	if (polygon instanceof java.awt.Polygon) {
		fStyle.fillOutlinePartialPolygon(gc, (java.awt.Polygon)polygon, lStyle);
		if (lStyle != null)
			lStyle.resetGraphics(gc);
	}
}
/**
 * Fills an arc using the fill style.
 */
public void fillArc(double x, double y, double w, double h, double sa, double aa) {
	if (gc == null || fStyle == null)
		return;
	fStyle.fillArc(gc, x, y, w, h, sa, aa);
}
/**
 * Fills a shadow arc using the fill style.
 */
public void fillArcShadow(double x, double y, double w, double h, double sa, double aa) {
	if (gc == null || fStyle == null)
		return;
	fStyle.fillArcShadow(gc, x, y, w, h, sa, aa);
}
/**
 * Fills an arc region using the fill style.
 */
public void fillArcRegion(Point p1, Point p2, double x, double y) {
	// gc is not checked and is cast to Graphics2D, so it must be a non-null Graphics2D.
	if (p1 == null || p2 == null || fStyle == null)
		return;

	double s1 = p2.distance(x, y);
	double s2 = p1.distance(x, y);
	Graphics2D g2D = (Graphics2D)gc;
	// The ring is drawn as one stroked circle. With s1 = 30 and s2 = 10 the stroke is 20 wide at
	// radius 20, covering radii 10 to 30.
	double strokeWidth = Math.abs(s1 - s2);
	g2D.setStroke(new BasicStroke((float)strokeWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));

	double strokePos = (s1 + s2) / 2;
	Arc2D.Double arc = new Arc2D.Double((x-strokePos), (y-strokePos), 2*strokePos, 2*strokePos, 0, 360, Arc2D.OPEN);

	// draw the background first for pattern 11
	Color c = fStyle.getBackground();
	// The background is stroked first so the patterned stroke below is painted over it.
	if (fStyle.getPattern() == 11 && c != null) {
		g2D.setColor(c);
		g2D.draw(arc);
	}

	// now need to update the gradient
	double arcRadius = Math.max(s1, s2);
	// The gradient anchor spans the outer radius, so it covers the whole ring.
	fStyle.updateAnchorRect(new Rectangle2D.Double((x-arcRadius), (y-arcRadius), arcRadius*2, arcRadius*2));

	// now update the fill style graphics
	fStyle.updateGraphics(g2D);
	g2D.draw(arc);

	// done with gradient, so reset anchorRect
	fStyle.updateAnchorRect(null);
	fStyle.resetGraphics(g2D);

	// The stroke is left at width 1, not restored to whatever the context had before.
	BasicStroke defaultStroke = new BasicStroke((float)1.0);
	g2D.setStroke(defaultStroke);
}
/**
 * Draws and fills a symbol using the symbol style.
 */
public void drawSymbol(double xOff, double yOff, Color color) { 
	if (gc != null && sStyle != null)
	{
		// Without double pixels the offsets are truncated toward zero, e.g. 3.7 becomes 3.
		if (usingDoublePixels)
			sStyle.draw(gc, xOff, yOff, color);
		else
			sStyle.draw(gc, (int)xOff, (int)yOff, color);
	}
}
/**
 * Draws a line using the line style.
 */
public void drawLine(double x1, double y1, double x2, double y2) {
	if (lineGC != null && lStyle != null)
		lStyle.drawLine(lineGC, x1, y1, x2, y2);
}
/**
 * Draws a line using the specified color.
 */
public void drawLine(Line2D.Double line, Color color) {
	Graphics2D g2D      = (Graphics2D)lineGC;
	if (g2D != null && line != null) {
		// The new color stays set on lineGC after the call.
		if (color != null && !g2D.getColor().equals(color)) {
			g2D.setColor(color);
		}
		g2D.draw(line);
	}
}
/**
 * Draws an arc using the line style.
 */
public void drawArc(double x1, double y1, double x2, double y2, double sa, double aa) {
	if (lineGC != null && lStyle != null)
		lStyle.drawArc(lineGC, x1, y1, x2, y2, sa, aa);
}
/**
 * Draws an circle using the line style.
 */
public void drawCircle(double x1, double y1, double r1) {
	// Center and radius are truncated to int.
	if (lineGC != null && lStyle != null)
		lStyle.drawCircle(lineGC, (int)x1, (int)y1, (int)r1);
}
/**
 * Draws a geometrical shape using the default graphics device.
 */
public void drawShape(Shape shape) {
	if (shape != null && lineGC != null && lStyle != null)
		lStyle.drawShape(lineGC, shape);
}
/**
 * Draws a string using the default graphics device.
 */
public void drawString(String str, int xBase, int yBase) {
	if (gc != null)
		gc.drawString(str, xBase, yBase);
}
/**
 * Sets the default graphics device color.
 */
public void setColor(Color color) {
	if (gc != null)
		gc.setColor(color);
}
/**
 * Sets the clip region for the default graphics device.
 */
public void setClip(Shape clip) {
	if (gc != null)
		gc.setClip(clip);
	// Skipped when both fields hold the same context, to avoid setting the clip twice.
	if (lineGC != null && lineGC != gc)
		lineGC.setClip(clip);
}
/**
 * Gets the clip region for the default graphics device.
 */
public Shape getClip() {
	// gc takes precedence; lineGC is used only when gc is null.
	if (gc != null)
		return gc.getClip();
	else if (lineGC != null)
		return lineGC.getClip();
	else
		return null;
}
/**
 * Returns true if the shape is within the clip region.
 */
public boolean isWithinClip() { return true; }
/**
 * Returns the current font metrics object for the graphics device.
 */
public FontMetrics getFontMetrics() {
	if (gc != null)
		return gc.getFontMetrics();
	else
		return null;
}

}
