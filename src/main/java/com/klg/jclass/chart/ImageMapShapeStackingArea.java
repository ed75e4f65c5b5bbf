package com.klg.jclass.chart;

import java.awt.Point;
import java.awt.Polygon;

/**
 * The ImageMapShapeStackingArea is a supporting class used by the BWT
 * StackingArea chart.
 * 
 */
public class ImageMapShapeStackingArea extends ImageMapShapeArea {
   
    public ImageMapShapeStackingArea(  Mapper m
		   ,Point o
                   ,boolean i
		   ,AreaChartDraw d
    ) {
        // Chart type 12 with mapType POINT and mapMethod DEFAULT.
        super(m,o,i,12,d);
    }
    
    
    /**
     * This constructor is used by the data hotspot maps.
     * @param t the thing this map represents. See POINT, CLUSTER, SERIES
     */
    public ImageMapShapeStackingArea(  Mapper m
		   ,Point o
                   ,boolean i	
		   ,int t
		   ,int mm
		   ,int ct
		   ,AreaChartDraw d
    ) {
        super(m,o,i,t,mm,ct,d);		
    }

    
    /**
     * Builds the clipped polygons that map the area around a point,
     * reaching down to the bottom vertices of the stacked area
     * instead of the axis origin.
     */
    protected Polygon[] getAreaBoundingPolygons(
    		           int pTwoBack
		           ,int idx
			   ,int pOneFore
			   ,Point upperLimit
                           ,Point lowerLimit
			   ,int chartType
		           ,boolean inverted
    ) {
       
			 // Unlike the parent, the trapezoids run down to the top of the series below, found
			 // through getBottomVertex, instead of a common baseline.
			 Polygon[] area_polys = null;
	    
			// rightmost top vertex, largest of xpoints or ypoints
			int mtpIndex = areaPolygon.getMaxTopIndex();
		     
			 if (mapMethod == ImageMapShape.AREA_CENTER) {
				 // allocate for trapezoids halfway between point/hole points
				 if (pOneFore >= 0 && pOneFore <= mtpIndex) {
					 area_polys = new Polygon[2];
				 } else {
					 area_polys = new Polygon[1];
				 }

				 // The vertex at the bottom of the area below this point.
				 int bot1vertx = areaPolygon.getBottomVertex(idx);
				 int ipx = areaPolygon.poly.xpoints[idx];
				 int ipy = areaPolygon.poly.ypoints[idx];
				 int ibx = areaPolygon.poly.xpoints[bot1vertx];
				 int iby = areaPolygon.poly.ypoints[bot1vertx];

				 //-------------
				 // left side, only if there is a point before this one.
				 //-------------
				 if (pTwoBack >= 0) {
					 Polygon trapzdLHS = new Polygon();
					 int bot2vertx = areaPolygon.getBottomVertex(pTwoBack);
					 int ipm1x = areaPolygon.poly.xpoints[pTwoBack];
					 int ipm1y = areaPolygon.poly.ypoints[pTwoBack];
					 int ibm1x = areaPolygon.poly.xpoints[bot2vertx];
					 int ibm1y = areaPolygon.poly.ypoints[bot2vertx];

					 // halfway back to the previous point, on the top and on the bottom
					 int lhsX = ipm1x + (int)((ipx - ipm1x)/(double)2);
					 int lhsY = ipm1y + (int)((ipy - ipm1y)/(double)2);
					 int lhsBotX = ibm1x + (int)((ibx - ibm1x)/(double)2);
					 int lhsBotY = ibm1y + (int)((iby - ibm1y)/(double)2);

					 if (inverted == false) {
						 trapzdLHS.addPoint(lhsX, lhsBotY);
						 trapzdLHS.addPoint(lhsX, lhsY);
						 trapzdLHS.addPoint(ipx, ipy);
						 trapzdLHS.addPoint(ipx, iby);
					 } else {
						 // x and y values flipped
						 trapzdLHS.addPoint(lhsBotX, lhsY);
						 trapzdLHS.addPoint(lhsX, lhsY);
						 trapzdLHS.addPoint(ipx, ipy);
						 trapzdLHS.addPoint(ibx, ipy);
					 }
					 area_polys[0] = this.clipTrapezoid(trapzdLHS,upperLimit,lowerLimit, inverted);
				 }

				 //-------------
				 // right side, only if there is another point after this one.
				 //-------------
				 if (pOneFore >= 0 && pOneFore <= mtpIndex) {
					 Polygon trapzdRHS = new Polygon();
					 int botp1vertx = areaPolygon.getBottomVertex(pOneFore);
					 int ipp1x = areaPolygon.poly.xpoints[pOneFore];
					 int ipp1y = areaPolygon.poly.ypoints[pOneFore];
					 int ibp1x = areaPolygon.poly.xpoints[botp1vertx];
					 int ibp1y = areaPolygon.poly.ypoints[botp1vertx];

					 // halfway forward to the next point, on the top and on the bottom
					 int rhsX = ipp1x - (int)((ipp1x - ipx)/(double)2);  // plus following x
					 int rhsY = ipp1y - (int)((ipp1y - ipy)/(double)2);
					 int rhsBotX = ibp1x - (int)((ibp1x - ibx)/(double)2);
					 int rhsBotY = ibp1y - (int)((ibp1y - iby)/(double)2);

					 if (inverted == false) {
						 trapzdRHS.addPoint(ipx, iby);
						 trapzdRHS.addPoint(ipx, ipy);
						 trapzdRHS.addPoint(rhsX, rhsY);
						 trapzdRHS.addPoint(rhsX, rhsBotY);
					 } else {
						 // x and y values flipped
						 trapzdRHS.addPoint(ibx, ipy);
						 trapzdRHS.addPoint(ipx, ipy);
						 trapzdRHS.addPoint(rhsX, rhsY);
						 trapzdRHS.addPoint(rhsBotX, rhsY);
					 }
					 area_polys[1] = this.clipTrapezoid(trapzdRHS,upperLimit,lowerLimit, inverted);
				 }
		    } else if (pOneFore >= 0 && pOneFore <= mtpIndex) {
		       area_polys = new Polygon[1];

		    		  Polygon trapzd = new Polygon();
		
		    		  // go out to bottom
		    		  int top1vertx = 0;
		    		  int top2vertx = 0;
		    		  
		    		  if (inverted == false) {
		    			  top1vertx = areaPolygon.getBottomVertex(idx);
		    			  top2vertx = areaPolygon.getBottomVertex(pOneFore);
		    		  } else {
		    			  top1vertx = areaPolygon.getBottomVertex(idx);
		    			  top2vertx = areaPolygon.getBottomVertex(pOneFore);
		    		  }
		    		    
		    		  if (inverted == false) {
		    			  // add the y coordinate of our initial value with
		    			  // the x coordinates of the current and previous values
		    			  trapzd.addPoint(areaPolygon.poly.xpoints[idx],
		    					  areaPolygon.poly.ypoints[top1vertx]);
		    			  trapzd.addPoint(areaPolygon.poly.xpoints[idx],
		    					  areaPolygon.poly.ypoints[idx]);
		    			  trapzd.addPoint(areaPolygon.poly.xpoints[pOneFore],
		    					  areaPolygon.poly.ypoints[pOneFore]);
		    			  trapzd.addPoint(areaPolygon.poly.xpoints[pOneFore],
		    					  areaPolygon.poly.ypoints[top2vertx]);
		    		  } else {
		    			  // x and y values flipped
		    			  trapzd.addPoint(areaPolygon.poly.xpoints[top1vertx],
		    					  areaPolygon.poly.ypoints[idx]);
		    			  trapzd.addPoint(areaPolygon.poly.xpoints[idx],
		    					  areaPolygon.poly.ypoints[idx]);
		    			  trapzd.addPoint(areaPolygon.poly.xpoints[pOneFore],
		    					  areaPolygon.poly.ypoints[pOneFore]);
		    			  trapzd.addPoint(areaPolygon.poly.xpoints[top2vertx],
		    					  areaPolygon.poly.ypoints[pOneFore]);
		    		  }
		    		  area_polys[0] = this.clipTrapezoid(trapzd,upperLimit,lowerLimit,inverted);  
		    }
	return area_polys;
    }
    
}
