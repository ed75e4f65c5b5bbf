package com.klg.jclass.chart;

import com.klg.jclass.util.Circle;
import com.klg.jclass.util.graphics.GraphicsUtil;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/**
 * The ImageMapShape is a supporting class used by the BWT to get a clearer understanding
 * of what kind of ProcessShape is calling to it.  The ImageMapShape should
 * be extended if any more specificity is needed by a more specific implementation
 * of ProcessShape.
 * @see com.klg.jclass.chart.ProcessShape
 * @see com.klg.jclass.chart.ImageMapShapeArea
 * @see com.klg.jclass.chart.ImageMapShapePie
 * @see com.klg.jclass.chart.ImageMapShapeStackingArea
 */
public class ImageMapShape implements ProcessShape, Serializable {

    /** A value used to indicate that a the image map should map the chart data as points. */
    public static final int POINT = 0;

    /** A value used to indicate that a the image map should map the chart data as
     * clusters of data points.
     */
    public static final int CLUSTER = 1;

    /** A value used to indicate that a the image map should map the chart data as
     * sub-series or
     * groups of data points.
     */
    public static final int SERIES = 2;


    /** The default area mapping method, which maps from each point to the next.
     */
    public static final int DEFAULT = 0;
    /**
     * An area mapping method in which the mapped area starts at the
     * middle point of one axis interval, and ends half way through
     * the next interval.
     * 
     */
     public static final int AREA_CENTER = 1; 
    
    /**
     * An area mapping method in which we go <i>forward</i>
     * from each leading point to the next. Thus, each leading point
     * is the starting corner of a mapped area.
     * 
     */
    public static final int AREA_FORWARD = 2; 
    
    /**
     * Receives every mapped shape; when it is null, the fill and symbol methods add nothing.
     */
    protected Mapper mapper = null;

    /**
     * Stays true until setFillStyle gets a non-null style; the area subclass maps nothing while it
     * is true.
     */
    protected boolean fillStyleNull = true;

    protected Shape clipShape = null;

    /**
     * Added to every mapped shape's coordinates; null means no translation.
     */
    protected Point offset = null;

    /**
     * True when the x and y axes are swapped, so clipping and trapezoids work on the other
     * coordinate.
     */
    protected boolean inverted = false;
    
    protected int chartType = -1;
    
    /** 
     * Determines whether to map data points, clusters, or
     * series.  See POINT, CLUSTER, or SERIES.
     */
    protected int mapType = DEFAULT;
    
    /**
     * For areas, determines whether areas should be mapped
     * using default point-to-point method (DEFAULT), or
     * using an area-to-area method (AREA_CENTER or AREA_FORWARD).
     */
    protected int mapMethod = DEFAULT; 
    
    /**
     * The radius in pixels to use for areas plotted around a point.
     **/
    protected int plotRadius = 10;

    

    /**
     * Leaves mapType at 0 (POINT), so drawSymbol maps every symbol unless another constructor sets
     * it.
     */
    public ImageMapShape(Mapper m, Point o, boolean i, int chartType) {

        mapper = m;
        offset = o;
        inverted = i;
        this.chartType = chartType;
    }


    /**
     * This constructor is used by the data hotspot maps.
     */
    public ImageMapShape(Mapper m, Point o, boolean i, int mapType, int chartType) {
        // mapType has to be set after the delegated constructor, which leaves it at its default.
        this(m, o, i, chartType);
        this.mapType = mapType;
    }

    /**
     * This constructor is used by area maps, and allows
     * setting an area map method and the plot radius.
     * 
     * @param mapType the thing that is being mapped. See POINT, CLUSTER, SERIES.
     * @param mapMethod the way to go about mapping. See DEFAULT, AREA_CENTER, AREA_FORWARD.
     * @param plotRadius size of area-marking circle in pixels
     */
    public ImageMapShape(Mapper m, Point o, boolean i,int mapType,int mapMethod,int plotRadius,int chartType) {
      
    	// Delegates first, so that mapMethod and plotRadius are set after the shared fields.
    	this(m,o,i,mapType,chartType);
        this.mapMethod = mapMethod;
        this.plotRadius = plotRadius;
    }
    
        
    /**
     * Get this object's shape type.
     * This method should always return the same value for any given object.
     *
     * @return the shape type of this object
     */
    public int getShapeType() { return 2; }


    /**
     * Set what type of chart this is. Helps with mapping,
     * especially in the case of radar charts.
     * @param t the type of chart to use, as found
     *  in a ChartDataView.
     * 
     */
    public void setChartType(int t) { chartType = t; }
	
	/**
     * Sets the line style of the shape.
     *
     * @param s Line style.
     */
    public void setLineStyle(JCLineStyle s) { }

    /**
     * Sets the fill style of the shape.
     *
     * @param s Fill style.
     */
    public void setFillStyle(JCFillStyle s) { fillStyleNull = (s == null); }

    /**
     * Sets the symbol style of the shape.
     *
     * @param s Symbol style.
     */
    public void setSymbolStyle(JCSymbolStyle s) { }

    /**
     * Sets the chart style. Not used by image maps.
     *
     * @param chartStyle The chart style for this chart.
     */
    public void setChartStyle(JCChartStyle chartStyle) { }

    /**
     * Set what data these shapes represent.
     *
     * @param dataIndex What data the shapes represent.
     */
    public void tagData(JCDataIndex dataIndex) {
        // Later shapes added to the mapper belong to this index until the next tagData call.
        mapper.setDataIndex(dataIndex);
    }

    /**
     * Set what data these shapes represent.
     *
     * @param dataColumn a set of points that the shapes represent (from a single column of data).
     * @param cls A JCChartLabel associated with this data column.  For example, the associated ChartDataViewSeries.
     * @param pointIndex The index of the point for data value as position in series.
     */
    public void tagData(int dataColumn, ChartDataViewSeries cls, int pointIndex) {
        mapper.setDataIndex(new JCDataIndex(dataColumn, cls, pointIndex));
    }

    /**
     * Tag a data line.
     *
     * @param dataColumn a set of points that the shapes represent (from a single column of data).
     * @param pointIndex Not used.
     * @param cls A JCChartLabel associated with this data column.  For example, the associated ChartDataViewSeries.
     * @param stackedData The point index passed on to tagData.
     */
    public void tagDataLine(int dataColumn, int pointIndex, ChartDataViewSeries cls, int stackedData) {
        // stackedData, not pointIndex, becomes the point index of the tag.
        tagData(dataColumn, cls, stackedData);

    }

    /**
     * Not used by image maps.
     */
    public void updateFillOrientation(Rectangle2D rect, int type) {
    }

    /**
     * Not used by image maps.
     */
    public void resetFillOrientation() {
    }

    /**
     * Adds the given shape, translated by the offset, to the mapper.
     *
     * @param p Shape to be filled.
     */
    public void fillPolygon(Shape p) {
        if (mapper != null) {
            // A null shape or a null offset skips translation, and the shape goes to the mapper
            // unchanged, null included.
            if (p != null && offset != null) {
                AffineTransform at = new AffineTransform();
                at.setToTranslation(offset.x, offset.y);
                // Flattens the shape into a Polygon in chart coordinates; for example, an offset
                // of (5,3) moves vertex (10,10) to (15,13).
                p = GraphicsUtil.getPolygonFromPathIterator(p.getPathIterator(at));
            }
            mapper.addShape(p);
        }
    }

    /**
     * Maps the given shape the same way as fillPolygon, since the mapped
     * area of a shadowed shape is the same.
     * @param p Shape to be filled.
     */
    public void fillPolygonShadow(Shape p) {
    	fillPolygon(p);
    }

    /**
     * Maps the given shape the same way as fillPolygon.
     *
     * @param p Polygon to be filled.
     */
    public void fillOutlinePolygon(Shape p) {
        fillPolygon(p);
    }

    /**
     * Maps the given shape the same way as fillPolygon.
     *
     * @param p Polygon to be filled.
     */
    public void fillOutlinePolygon(Shape p, Color c) {
        fillOutlinePolygon(p);
    }

    /**
     * Maps the given shape the same way as fillPolygon.
     *
     * @param p Polygon to be filled.
     */
    public void fillOutlinePolygon(Shape p, int start, int end) {
        fillOutlinePolygon(p);
    }


    /**
     * Maps a polygon that is left open at one side.  For an image map
     * this is the same polygon as fillOutlinePolygon(p) produces,
     * so this function just makes a call to it.
     *
     * @param p Polygon to be filled.
     */
    public void fillOutlinePartialPolygon(Shape p) {
        fillOutlinePolygon(p);
    }



    /**
     * Adds an arc, converted to a polygon, to the mapper.
     *
     * @param x          The starting x pixel location (screen location) of the
     * upper left of the bounding box of the arc.
     * @param y          The starting y pixel location (screen location) of the
     * upper left of the bounding box of the arc.
     * @param width      The width of the arc's bounding rectangle.
     * @param height     The height of the arc's bounding rectangle.
     * @param startAngle The begin angle.
     * @param arcAngle   The angle through which the arc extends.
     */
    public void fillArc(double x, double y, double width, double height, double startAngle, double arcAngle) {
        if (mapper != null) {

            double newWidth, newHeight;
            // the mapped arc is enlarged slightly
            final double initialSizeMultiplier = 0.02;

            // The tolerance used when curves are flattened is 2% of the smaller side; a 100x50 box
            // gives 1.0 pixel, so smaller arcs get finer polygons.
            double flatness = Math.max(0.0,Math.min(width,height) * 0.02);

            // Enlarges the box by 2%; a width of 100 becomes 102.
            newWidth = width * (1 + initialSizeMultiplier);
            newHeight = height * (1 + initialSizeMultiplier);

            // Convert the arc to a polygon for the mapper
            Arc2D arc = new Arc2D.Double(x - (newWidth * initialSizeMultiplier) / 2.0,
            		                y - (newHeight * initialSizeMultiplier) / 2.0,
            		                newWidth,
            		                newHeight,
            		                startAngle,
            		                arcAngle,
                                    Arc2D.PIE);
			PathIterator pathIt = arc.getPathIterator((offset != null) ? AffineTransform.getTranslateInstance(offset.x, offset.y) : null,flatness);
			Polygon polygon = new Polygon();
			// Only the MOVETO and LINETO points are kept, since a flattened iterator produces no
			// curve segments.
			while(!pathIt.isDone()){
				double[] points = new double[6];
				switch(pathIt.currentSegment(points)){
					case PathIterator.SEG_MOVETO:
					case PathIterator.SEG_LINETO:
						// Falls through into the CLOSE case, whose break ends the switch; without
						// it every point would also reach the default branch.
						polygon.addPoint((int)Math.round(points[0]),(int) Math.round(points[1]));

					case PathIterator.SEG_CLOSE: break;

					// Any other segment type is only reported and then skipped.
					default:
						System.out.println("ImageMapShape.fillArc()  Bad PathIterator enum!");

			}
				pathIt.next();
			}
            mapper.addShape(polygon);
        }
    }


     /**
     * Maps an arc with a drop shadow the same way as fillArc.
     *
     * @param x          The starting x pixel location (screen location) of the
     * upper left of the bounding box of the arc.
     * @param y          The starting y pixel location (screen location) of the
     * upper left of the bounding box of the arc.
     * @param width      The width of the arc's bounding rectangle.
     * @param height     The height of the arc's bounding rectangle.
     * @param startAngle The begin angle.
     * @param arcAngle   The angle through which the arc extends.
     */
    public void fillArcShadow(double x, double y, double width, double height, double startAngle, double arcAngle) {
        fillArc(x, y, width, height, startAngle, arcAngle);
    }

    /**
     * Not used by image maps.
     *
     * @param pieCenterP     The center point of the Pie chart.
     * @param beginSliceP    The starting point of the slice.
     * @param radius         The radius of the pie.
     * @param explode        The explode offset of the slice.
     */
    public void fillArcRegion(Point pieCenterP, Point beginSliceP, double radius, double explode) {

    }

    /**
     * Lines are not mapped.
     *
     * @param x1 The starting x pixel location (screen location) of the line.
     * @param y1 The starting y pixel location (screen location) of the line.
     * @param x2 The ending x pixel location (screen location) of the line.
     * @param y2 The ending y pixel location (screen location) of the line.
     */
    public void drawLine(double x1, double y1, double x2, double y2) {
        //if lines are ever made hot, make this one work.
    }

    /**
     * Lines are not mapped.
     *
     * @param line The line to be drawn.
     * @param c The line color.
     */
    public void drawLine(Line2D.Double line, Color c) {
    }

    
    /**
     * Shape outlines are not mapped.
     *
     * @param p Shape to be outlined.
     */
    public void drawShape(Shape p) {
        //if lines are ever made hot, make this one work.
    }
    
    
    /** 
     * Adds a circle of plotRadius around the given point to the mapper
     * when points are mapped, or for chart type 13.
     * 
     */
    public void drawSymbol(double x,double y,Color c) {
        
    	// Point maps and chart type 13 get a circle around every symbol; otherwise symbols are not
    	// mapped.
    	if ((mapper != null) && 
    		(mapType == ImageMapShape.POINT || (chartType == 13))){
        
			Circle c_m = null;
			
			Point origin = (offset != null) ? offset : new Point(0, 0);
			// The coordinates are truncated to int before the offset is added.
			c_m = new Circle((int)x + origin.x, (int)y + origin.y, plotRadius);
			
			mapper.addShape(c_m);
	    }
    }
    

    /**
     * Arcs are not mapped.
     *
     * @param x The starting x pixel location (screen location) of the arc.
     * @param y The starting y pixel location (screen location) of the arc.
     * @param width The width in pixels.
     * @param height The height in pixels.
     * @param startAngle The beginning of the arc.
     * @param degrees The number of degrees the arc spans.
     */
    public void drawArc(double x, double y, double width, double height, double startAngle, double degrees) {
    }

    /**
     * Circles are not mapped.
     *
     * @param x The starting x pixel location (screen location) of the circle.
     * @param y The starting y pixel location (screen location) of the circle.
     * @param radius The number of pixels away from (x,y) where the perimeter is.
     */
    public void drawCircle(double x, double y, double radius) {
    }

    /**
     * Returns a copy of the given quadrilateral clipped against the limits
     * p1 and p2, or null if it lies outside of them.
     */
     public Polygon clipTrapezoid(Polygon borig, Point p1, Point p2, boolean swapXY) {
        Polygon b;

        // Works on a copy, so the caller's polygon is never changed.
        if (borig == null) return null;

        // First, deep copy the polygon being clipped
        b = new Polygon();
        for (int i = 0; i < borig.npoints; i++)
            b.addPoint(borig.xpoints[i], borig.ypoints[i]);

        // use our helper functions to clip one quadrilateral edge at a time
        b = clipTrapezoidLine(b, 1, b.npoints - 2, p1, false, swapXY);
        if (b != null) b = clipTrapezoidLine(b, 1, b.npoints - 2, p2, true, swapXY);
        if (b != null) b = clipTrapezoidLine(b, 0, b.npoints - 1, p1, false, swapXY);
        if (b != null) b = clipTrapezoidLine(b, 0, b.npoints - 1, p2, true, swapXY);

        return b;

    }


    /**
     * Helper function to clipTrapezoid -- clips the edge between the
     * vertices i and i2 against the limit p.
     */
    public Polygon clipTrapezoidLine(Polygon b, int i, int i2, Point p, boolean outsideBottom, boolean swapXY) {
       // With swapXY set, the arrays are aliased swapped, so "x" means y here and the points of b
       // are edited in place.
       if (b == null) return null;

       // These are used if an interior intersection is found,
       // to mark where it was found.
       int intersectXY = -1;
       int intersectYX = -1;
       boolean inserted = false;


       // Work on the y values as x values (and the reverse) when swapXY is set.
       int[] xpoints = null;
       int[] ypoints = null;
       if (swapXY == false) {
           xpoints = b.xpoints;
           ypoints = b.ypoints;
       }
       else {
           // Swap x's with y's
           xpoints = b.ypoints;
           ypoints = b.xpoints;
       }


       int origI = i;
       int origI2 = i2;
       // Orders i and i2 so that i is the end nearer the limit being tested: the smaller x for the
       // low limit, the larger x for the high limit.
       if (xpoints[i] < xpoints[i2]) {
           // make first the upper or left coordinate -- but flip if bottom process
           i = (outsideBottom) ? origI2 : origI;
           i2 = (outsideBottom) ? origI : origI2;
       }
       else {
           // reverse
           i = (outsideBottom) ? origI : origI2;
           i2 = (outsideBottom) ? origI2 : origI;
       }



       if ((outsideBottom) ? (xpoints[i] > p.x) : (xpoints[i] < p.x)) {
           // When both ends are past the limit in x, the edge lies wholly outside, and null
           // removes the whole shape.
           if ((outsideBottom) ? (xpoints[i2] > p.x) : (xpoints[i2] < p.x)) return null; // outside of poly

           // else, cut
           ypoints[i] = ypoints[i] + ( ( (ypoints[i2] - ypoints[i]) * (p.x - xpoints[i]) )/(xpoints[i2] - xpoints[i])  );
           xpoints[i] = p.x;

      }



      // Now check vertical bars
      if ((outsideBottom == true && (ypoints[i] > p.y && ypoints[i2] > p.y) ) ||
                                ((outsideBottom == false) && (ypoints[i] < p.y && ypoints[i2] < p.y))) {
         // both ends are beyond the limit, so flatten the edge onto it
         ypoints[i] = p.y;
         ypoints[i2] = p.y;
      }
      else if (((outsideBottom == true && (ypoints[i] > p.y || ypoints[i2] > p.y) ) ||
                                ((outsideBottom == false) && (ypoints[i] < p.y || ypoints[i2] < p.y)))) {
           // When only one end crosses in y, the crossing x is computed so that a vertex can be
           // inserted there.
           intersectXY =
               xpoints[i] + ( ( (xpoints[i2] - xpoints[i]) * (p.y - ypoints[i]) )/(ypoints[i2] - ypoints[i])  );
           intersectYX = p.y;
           if ( (outsideBottom == true) ? (ypoints[i] > p.y) : (ypoints[i] < p.y) ) {
              ypoints[i] = p.y;
           }
           else if ( (outsideBottom == true) ? (ypoints[i2] > p.y) : (ypoints[i2] < p.y) ) {
              ypoints[i2] = p.y;
           }
       }



       // An edge was cut by the limit: insert the intersection point.
       if (intersectXY >= 0 && intersectYX >= 0) {

          Polygon result = new Polygon();
          for (int j = 0; j < b.npoints; j++) {
             // copy the points over
             result.addPoint(b.xpoints[j], b.ypoints[j]);

             // if we're i, then insert the intersection (only insert once, never after point 0)
             if (j == i && j != 0 && inserted == false) {
                // insert a point here
                if (swapXY == false)
                    result.addPoint(intersectXY, intersectYX);
                else
                    result.addPoint(intersectYX, intersectXY);

                inserted = true;
             }
             // if we're i2, then insert the intersection (only insert once, never after point 0)
             else if (j == i2 && j != 0 && inserted == false) {
                // insert a point here
                if (swapXY == false)
                    result.addPoint(intersectXY, intersectYX);
                else
                    result.addPoint(intersectYX, intersectXY);

                inserted = true;
             }
          }

          return result;
       }

       return b;

    }



    /**
     * Adds the current clip shape, if there is one, to the mapper.
     *
     * @param str The string to be written.
     * @param x The starting x pixel location (screen location) to write the string.
     * @param y The starting y pixel location (screen location) to write the string.
     */
    public void drawString(String str, int x, int y) {
        // Text is mapped only as the current clip shape; str, x and y are ignored.
        if (clipShape != null) fillPolygon(clipShape);

    }



    /**
     * Not used by image maps.
     */
    public void setColor(Color c) {
    }


    /**
     * This method should implement something to keep track of what the
     * clip is later so that artefacts are not drawn once we set the
     * clip
     */
    public void setClip(Shape r) { clipShape = r; }

    /**
     * Returns the clip shape.
     * @return the clip shape or null if there isn't one.
     */
    public Shape getClip() { return clipShape; }

    /**
     * Always returns true; the clip is not checked.
     * @return true
     */
    public boolean isWithinClip(){
    	// Always true, so callers always continue to map.
    	return true; //bypass the clip check
    }

    /**
     * Returns null; no font metrics are available for image maps.
     */
    public FontMetrics getFontMetrics() {
	    return null;
    }

}
