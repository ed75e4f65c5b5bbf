package com.klg.jclass.chart;

import com.klg.jclass.util.JCNumberUtil;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Shape;

/**
 * The ImageMapShapeArea is the ImageMapShape used for mapping
 * area charts.
 * 
 */
public class ImageMapShapeArea extends ImageMapShape {

    // Need to link area information back into mapped shapes. These
    // variables are set through setAreaChartInfo.
    protected AreaPolygon areaPolygon = null;
    /**
     * xvals is indexed by data point, from areaPolygon.startPoint to endPoint.
     */
    protected double[] xvals = null;
    protected double[] yvals = null;
    protected JCAxis xaxis = null;
    protected JCAxis yaxis = null;
    protected double holeValue;
    protected ChartDataView chartDataView = null;
    protected ChartDataViewSeries chartDataViewSeries = null;
    
    /**
     * Turns data point positions into the point indexes used in the mapped data indexes.
     */
    protected AreaChartDraw drawable = null;

    
    public ImageMapShapeArea(Mapper m, Point o, boolean i, int chartType, AreaChartDraw d) {
        super(m,o,i,chartType);
        this.drawable = d;
    }
  
    
    /**
     * This constructor is used by the data hotspot maps.
     * @param d drawing context reference
     */
    public ImageMapShapeArea(Mapper m, Point o, boolean i, int mapType, int chartType,AreaChartDraw d) {
        super(m,o,i,mapType,chartType);
        this.drawable = d;
    }
    
    
    /**
     * This constructor is used for area maps.
     *
     */
    public ImageMapShapeArea(
    		           Mapper m
		                   ,Point o
				   ,boolean i
				   ,int mapType
				   ,int mapMethod
				   ,int chartType
				   ,AreaChartDraw d
	    ) {
    	// Leaves plotRadius at its default of 10.
    	this(m,o,i,mapType,chartType,d);
        this.mapMethod = mapMethod;    
    }
        
    /**
     * Sets the area polygon, data and axes used for mapping the area.
     */
    public void setAreaChartInfo(AreaPolygon a, ChartDataView cd, ChartDataViewSeries cs, double[] x, double[] y, double hVal,
    		                     JCAxis xa, JCAxis ya) {
        this.areaPolygon = a;
        this.chartDataView = cd;
        this.chartDataViewSeries = cs;
        this.xvals = x;
        this.yvals = y;
        this.holeValue = hVal;
        this.xaxis = xa;
        this.yaxis = ya;
    }

    /**
     * Instead of mapping the given shape, maps the area polygon
     * piece by piece within the bounds of the axes.
     * @param s Shape to be filled.
     */
    public void fillPolygon(Shape s) {

        // The given shape is ignored; the area is rebuilt from areaPolygon, which setAreaChartInfo
        // must have set, along with the axes.
        if (mapper != null && fillStyleNull == false) {

            int topLimit, bottomLimit, leftLimit, rightLimit;

            topLimit    = yaxis.toPixel(yaxis.getMin());
            bottomLimit = yaxis.toPixel(yaxis.getMax());
            leftLimit   = xaxis.toPixel(xaxis.getMin());
            rightLimit  = xaxis.toPixel(xaxis.getMax());


            // Don't assume what direction the axes will go in
            int top    = Math.min(topLimit, bottomLimit);
            int bottom = Math.max(topLimit, bottomLimit);
            int left   = Math.min(leftLimit, rightLimit);
            int right  = Math.max(leftLimit, rightLimit);

            processValidDataRegion(new Point(left, top), new Point(right, bottom));
            return;
        }

    }


    /**
     * These overrides send the calls to the area fillPolygon rather than the base one.
     */
    public void fillOutlinePolygon(Shape p) {
       fillPolygon(p);
    }
    
    public void fillOutlinePartialPolygon(Shape p) {
       fillPolygon(p);
    }

    
	/**
     * processValidDataRegion crawls through the area chart data
     * and adds a mapping polygon for each data point.
     *
     * @param p1 The top left point of the bounding box during filling.
     * @param p2 The bottom right point of the bounding box during filling.
     */
    protected void processValidDataRegion(Point p1, Point p2) {
        
        Polygon[] shapes = null;
        // Special case for two-element areas: the mapped shape is
        // a vertical line at the second point.
        
        if ( areaPolygon.poly.npoints == 2 ){
        	
        	shapes = new Polygon[1];
        	
        	int lowX    = areaPolygon.poly.xpoints[0];
        	int lowY    = areaPolygon.poly.ypoints[0];
        	int highX   = areaPolygon.poly.xpoints[1];
        	int highY   = areaPolygon.poly.ypoints[1];
        		
    		int min;
            int max;
            
            if (inverted) { // flip X and Y values for clipping
        		// A second point outside the region on the other axis maps nothing.
        		if (highY < p1.y || highY > p2.y) {
        		  // don't continue on - this point won't show up
        		  return;
        		}
        		min = Math.min(p1.x, p2.x);
                max = Math.max(p1.x, p2.x);
                if (Math.max(lowX,highX) < min || Math.min(lowX,highX) > max) {
                  // don't continue on - this two-point area doesn't show up in the region
                  return;
                }
                // The span is clamped to the region so that the shape stays inside the plot.
                lowX = JCNumberUtil.clamp(lowX,min,max);
                highX = JCNumberUtil.clamp(highX,min,max);
            } else {
        		if (highX < p1.x || highX > p2.x) {
          		  // don't continue on
          		  return;           
                }
                min = Math.min(p1.y, p2.y);
                max = Math.max(p1.y, p2.y);
                if (Math.max(lowY,highY) < min || Math.min(lowY,highY) > max) {
                  // don't continue on - this two-point area doesn't show up
                  return;
                }
                lowY = JCNumberUtil.clamp(lowY,min,max);
                highY = JCNumberUtil.clamp(highY,min,max);
            }	

        	//  Calculate trapezoid from the point and the bottom of the area chart.
            shapes[0] = createTrapezoid(highX,highY,highX,highY,inverted,inverted ? lowX : lowY);
            
            int point = drawable.getPointIndex(areaPolygon.startPoint);
            this.translateAndAddToHash(shapes,
            		new JCAreaDataIndex(chartDataView, chartDataViewSeries, areaPolygon.series, point,areaPolygon.hole));
            
            return;
            
        	
        }

        // Code for all other areas, both points and area (thin and thick)
        int prevIdx = -1;
        int idx;
        
        // to check for leading point
        if (areaPolygon.isLeading) idx = 0; 
        else idx = 1;
        // idx is the polygon vertex of the current point, and topIdx is the one after it; idx
        // starts at 1 unless the polygon is leading.
        int topIdx = idx + 1;

        // Go through the data values.
        for (int i = areaPolygon.startPoint; i <= areaPolygon.endPoint; i++) {
        
                // Skip holes in the data!
                if (xaxis.skipValue(xvals[i], holeValue)) {
                    // A skipped x value adds no vertex to the area polygon, so idx and topIdx
                    // stay on the next shown point and prevIdx on the last one.
                    continue;
                }

		Polygon[] polys = this.getAreaBoundingPolygons(prevIdx,idx,topIdx,p1,p2,this.chartType,this.inverted);
		if (polys != null) {
			int point = drawable.getPointIndex(i);
			this.translateAndAddToHash(polys,
					    new JCAreaDataIndex(chartDataView, chartDataViewSeries, areaPolygon.series, point,areaPolygon.hole));
		}
		
                // Shift everything over for the next element.
                prevIdx = idx;
                idx = topIdx;
                topIdx++;
      
        }

    }
	
	/**
	 * Translates each non-null polygon to chart coordinates and adds it
	 * to the mapper with the given data index.
	 * @param polys the polygons to add
     * @param index the data index the polygons represent
	 */
	protected void translateAndAddToHash(Polygon[] polys, JCDataIndex index) {
		// Null entries are skipped; they come from clipped-away or unbuilt trapezoids.
		int num_polys = polys.length;
		for (int i = 0; i < num_polys; i++) {
			Polygon poly = polys[i];
			if (poly != null) {
			   poly = this.translatePolygonToChartCoords(poly);
			   // The index has to be set before each add so that the mapper links the shape to
			   // this data point.
			   mapper.setDataIndex(index);
			   mapper.addToHash(poly);
			   mapper.addShape(poly);
			}
		}
		return;
	}
	
	
	/**
	 * Returns a copy of the polygon moved by the offset.
     * @param poly the polygon to translate
	 */
	protected Polygon translatePolygonToChartCoords(Polygon poly) {
		if (poly == null) { return null; } 
		else {
			Polygon temp = new Polygon();
			for (int i = 0; i < poly.npoints; i++) {
				// offset must not be null here.
				temp.addPoint(poly.xpoints[i]+offset.x,poly.ypoints[i]+offset.y);
			}
			return temp;
		}
	}
	
	
	/**
	 * Builds the clipped polygons that map the area around a point.
     * @param pTwoBack index of the previous point in the area polygon, or -1
     * @param point index of the current point in the area polygon
     * @param pOneFore index of the next point in the area polygon
     * @param upperLimit top left corner of the clipping region
     * @param lowerLimit bottom right corner of the clipping region
     * @param chartType the chart type
     * @param inverted whether the x and y axes are swapped
	 */
	protected Polygon[] getAreaBoundingPolygons(
    		int pTwoBack,
			int point,
			int pOneFore,
			Point upperLimit,
            Point lowerLimit,
			int chartType,
		    boolean inverted) {
		
		 Polygon[] area_polys;
		 
		 // The baseline is vertex 0's y, or its x when inverted, on the assumption that vertex 0
		 // lies on the area's base.
		 int xOrigin = inverted ? areaPolygon.poly.xpoints[0] : 
			                      areaPolygon.poly.ypoints[0];
               
		// rightmost top vertex, largest of xpoints or ypoints
		int mtpIndex = areaPolygon.getMaxTopIndex();
		     
		//deal with points 
		if (mapMethod == ImageMapShape.AREA_CENTER) {
			// allocate for trapezoids halfway between point/hole points
			if (pOneFore >= 0 && pOneFore <= mtpIndex) {
				area_polys = new Polygon[2];
			} else {
				area_polys = new Polygon[1];
			}
			 
		int pOne_x = areaPolygon.poly.xpoints[point];
		int pOne_y = areaPolygon.poly.ypoints[point];
			
		if (pTwoBack >= 0) {
            int pTwo_x = areaPolygon.poly.xpoints[pTwoBack];
            int pTwo_y = areaPolygon.poly.ypoints[pTwoBack];
            
        	// Build trapezoid from halfway to the previous point up to this point.
        	int lhsX = pTwo_x + (int)((pOne_x - pTwo_x)/ (double)2); // minus previous x
        	int lhsY = pTwo_y + (int)((pOne_y - pTwo_y)/ (double)2);
            Polygon trapzdLHS = createTrapezoid(
                                       lhsX,lhsY,
                                       pOne_x,pOne_y,
                                       inverted, xOrigin);
		    area_polys[0] = clipTrapezoid(trapzdLHS,upperLimit,lowerLimit, inverted);
		}
		
            if (pOneFore >= 0 && pOneFore <= mtpIndex) {
                
                // Build our right trapezoid here, from this point to halfway to the next one.
                int pOnePlus_x = areaPolygon.poly.xpoints[pOneFore];
                int pOnePlus_y = areaPolygon.poly.ypoints[pOneFore];
                
                int rhsX = pOnePlus_x - (int)((pOnePlus_x - pOne_x)/(double)2);  // plus following x
                int rhsY = pOnePlus_y - (int)((pOnePlus_y - pOne_y)/(double)2);
                Polygon trapzdRHS = createTrapezoid(
                                          pOne_x,pOne_y,
                                          rhsX,rhsY,
                                          inverted,xOrigin);
    		area_polys[1] = clipTrapezoid(trapzdRHS,upperLimit,lowerLimit, inverted);
            }
		} else {
			//use default method
			area_polys = new Polygon[1];
		    // By default only the forward trapezoid to the next point is mapped; the last point
		    // gets a null entry.
		    if (pOneFore >= 0 && pOneFore <= mtpIndex) {
                // Don't draw more than the number of elements!
                Polygon trapzd = createTrapezoid(areaPolygon.poly.xpoints[point],
                                                 areaPolygon.poly.ypoints[point],
                                                 areaPolygon.poly.xpoints[pOneFore],
                                                 areaPolygon.poly.ypoints[pOneFore],
                                                 inverted,xOrigin);
                area_polys[0] = clipTrapezoid(trapzd,upperLimit,lowerLimit,inverted);
		    } 
		} //end if (mapMethod...)

		return area_polys;

	}
	
	/**
	 * The names do not match the roles: the values are the (x,y) of the first top point, the (x,y)
	 * of the second, the inversion flag and the baseline.
	 */
	protected Polygon createTrapezoid(int topx1, int topx2, int botx1, int botx2, boolean inverted, int xOrigin) {
       
		Polygon trapzd = new Polygon();
       
        if (inverted == false) {
               // add the y coordinate of our initial value with
               // the x coordinates of the current and previous values
               trapzd.addPoint(topx1,xOrigin);
               trapzd.addPoint(topx1,topx2);
               trapzd.addPoint(botx1,botx2);
               trapzd.addPoint(botx1,xOrigin);
        }
        else {
               // x and y values flipped
               trapzd.addPoint(xOrigin,topx2);
               trapzd.addPoint(topx1,topx2);
               trapzd.addPoint(botx1,botx2);
               trapzd.addPoint(xOrigin,botx2);             
        }
        
       return trapzd;
	
	}
   
}
