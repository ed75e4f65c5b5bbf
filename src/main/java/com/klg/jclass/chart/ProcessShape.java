package com.klg.jclass.chart;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/** 
 * Interface defining the shape operations used by the renderer calls.
 * Each concrete implementation performs different operations
 * (render, pick or image map).
 */
public interface ProcessShape {
	
	/**
	 * Processing modes returned by getShapeType. Each implementation either renders, picks or
	 * builds an image map from the same calls.
	 */
	public static final int SHAPE_RENDER = 0;
    public static final int SHAPE_PICK = 1;
    public static final int SHAPE_IMAGEMAP = 2;

    /**
     * Returns one of SHAPE_RENDER, SHAPE_PICK or SHAPE_IMAGEMAP.
     */
    public int getShapeType();

	/** set current chart type */
	public void setChartType (int i);

	/** set line style and enable it */
	public void setLineStyle(JCLineStyle ls);

	/** set fill style and enable it */
	public void setFillStyle(JCFillStyle fs);

	/** set symbol style and enable it */
	public void setSymbolStyle(JCSymbolStyle ss);
	
	/** set the chart style to use */
	public void setChartStyle(JCChartStyle style);	
	
	/** set the data index (if not null) */
	public void tagData(JCDataIndex item);

	/** set the point and series index (if >= 0) */
	public void tagData(int point, ChartDataViewSeries s, int index);
	
	/** tag drawLine */
	public void tagDataLine(int x1, int y1, ChartDataViewSeries s, int index);
	
	/** update the fill style gradient orientation if gradient */
	public void updateFillOrientation(Rectangle2D clipBounds, int m);
	
	/** reset the fill style gradient orientation to previous state */
	public void resetFillOrientation();
		
	/** fill polygon and outline it */
	public void fillPolygon(Shape poly);	
	
	/** fill polygon with shadow*/
	public void fillPolygonShadow(Shape poly);

	/** fill outline of polygon*/
	public void fillOutlinePolygon(Shape poly);
	/**
	 * Overloads that take an explicit color or an integer x, y along with the shape.
	 */
	public void fillOutlinePolygon(Shape poly, Color c);
	public void fillOutlinePolygon(Shape poly, int x, int y);

	public void fillOutlinePartialPolygon(Shape poly);
	
	/** fill the arc */
	public void fillArc(double x, double y, double width, double height, double angleStart, double angleExtent);
	/** fill the arc with shadow */
	public void fillArcShadow(double x, double y, double width, double height, double angleStart, double angleExtent);
	/** fill the arc region */
	public void fillArcRegion(
		Point anchor1, Point anchor2,
		double theta, double coverage);
	
	/** draw the shape */
	public void drawShape(Shape shape);
	
	/** draw symbol at x,y with color */
	public void drawSymbol(double x, double y, Color c);	
	
	/** draw line at x,y */
	public void drawLine(double x1, double y1, double x2, double y2);
	public void drawLine(Line2D.Double line, Color c);
	
	/** draw arc to */		
	public void drawArc(double x, double y, double width, double height, double angleStart, double angleExtent);

	/** draw circle */
	public void drawCircle(double x, double y, double radius);
	/**
	 * Unlike the other drawing calls, text is placed with integer coordinates.
	 */
	public void drawString(java.lang.String str, int x, int y);
	
	public void setColor(java.awt.Color c);
	
	public void setClip(Shape cls);
	
	public Shape getClip();
	
	public boolean isWithinClip();
	
	public FontMetrics getFontMetrics();
}
