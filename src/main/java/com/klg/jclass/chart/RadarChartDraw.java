package com.klg.jclass.chart;

import java.awt.Point;
import java.awt.geom.Line2D;

/**
 * Radar variant of the polar drawer. All visible series share one common point range, so each
 * point index maps to the same angle in every series.
 */
public class RadarChartDraw extends PolarChartDraw {	
	/**
	 * Stay at these extremes when recalc finds no visible series.
	 */
	protected int firstPoint = Integer.MIN_VALUE;
	protected int lastPoint = Integer.MAX_VALUE;
    double thetaEditPoint = 0;

	public RadarChartDraw() {
		isRadar = true;
	}
	
/**
 * Recalculate cached values, including the common first and last points
 * of the visible series.
 * @param pcount point count
 * @param mode recalc mode
 * @param index series index to recalc, or -1 for all series
 */
	public void recalc(int pcount, int mode, int index) {
		super.recalc(pcount, mode, index);

		// Only a full recalc (index -1) refreshes the series list; a single-series recalc uses the
		// list already cached.
		if (index == -1)
			seriesList = dataObject.getSeries();

		if (seriesList == null)
			return;

		// The result is the overlap of the visible series: the largest first point and the
		// smallest last point. Example: series spanning 0..9 and 2..7 give 2..7.
		firstPoint = Integer.MIN_VALUE;
		lastPoint = Integer.MAX_VALUE;
		// A single-series recalc also scans every series, so the range stays common to all of
		// them.
		int k = 0;
		int m = seriesList.size();

		for (int i = k; i < m; i++) {

			ChartDataViewSeries aSeries = seriesList.get(i); //series object
			if (aSeries.isVisible()) {

				int currentPoint = aSeries.getFirstPoint();
				if (currentPoint > firstPoint)
					firstPoint = currentPoint;

				currentPoint = aSeries.getLastPoint();
				if (currentPoint < lastPoint)
					lastPoint = currentPoint;

			}
		}
	}

		/**
		 * @param point, the index of the current point starting at 0 from first point
		 * @param totalPoints, the number of points
		 * @param xVal
		 * @param yVal
		 * @return the plot point in pixel coordinates
		 */	
    protected PlotPoint getPlotPoint(int point, int totalPoints, double xVal, double yVal) {
        PlotPoint cp = new PlotPoint();
        Point pixPoint = null;
        // A missing axis or a hole value gives an invalid point at MAX_VALUE coordinates that is
        // not drawn.
        if (xaxis == null || yaxis == null || yVal == holeValue) {
            cp.px = Integer.MAX_VALUE;
            cp.py = Integer.MAX_VALUE;
            cp.drawPoint = false;
            cp.valid = false;
        }
        else {       	
        	double theta = JCChartUtil.getRadarAngle(2, totalPoints, point, false);
        	pixPoint = yaxis.toPixelPolar(theta, yVal, true);
			cp.px = pixPoint.x;
			cp.py =  pixPoint.y;
			cp.drawPoint = true;
			cp.valid = true;
        }
        return cp;
    }
    
		/**
		 * @param index, the index of the current point
		 * @param firstPoint, the value of the first point
		 * @param lastPoint, the value of the last point
		 * @param coords, a 2 element array containing the x,y coordinates
		 * @return value to plot as theta
		 */	
	protected double getThetaValue(int index, int firstPoint, int lastPoint, double[] coords) {
		// The index is rebased to the first point. Example: range 2..7 has 6 points, and index 4
		// is position 2.
		return JCChartUtil.getRadarAngle(2, lastPoint - firstPoint + 1, index - firstPoint, false);
	}

	/**
	* Return first point in series
	* @param s series to display
	*/
	protected int getFirstPoint(ChartDataViewSeries s) {
		// The series argument is ignored; every series uses the common range computed in recalc.
		return firstPoint;
	}
	/**
	* Return last point in series
	* @param s series to display
	*/
	protected int getLastPoint(ChartDataViewSeries s) {
		return lastPoint;
	}

	/**
	 * Returns the pixel location of the given point in the given series.
	 *@param point int series point index 
	 *@param series int series index
	 *@return Point px py point location in polar coordinates
	 */
	public Point unpick(int point, int series) {

		//get point based on series and index
		double yval = seriesList.get(series).getY(point);
		int[] firstlast = ChartDataView.getFirstLastPoints(dataObject);
		int j = firstlast[0];
		int k = firstlast[1];	
		// Returns null when the axis is missing or either value is the hole value.
		double xval = JCChartUtil.getRadarAngle(2, (k - j) + 1, point - j, false);
    	
        // Convert x and y values to pixel coordinate values
        if ((yaxis != null) && (yval != holeValue) && (xval != holeValue)) 
            return yaxis.toPixelPolar(xval,yval, true);
        else
            return null;
	}

	void startEdit(JCDataIndex di){
		if (di == null || di.dataView != dataObject
				|| di.series == null) return;
				
		// Cleared first so that a neighbour without a valid value stays null.
		next = last = prev = null;
		
		// work out where the neighbors are
		int[] firstlast = ChartDataView.getFirstLastPoints(dataObject);
		int j = firstlast[0];
		int k = firstlast[1];
		int r = (k - j) + 1;
		int pt = di.point;

		
		// get the location of the current point		
		double xval = di.series.getX(pt);
		double yval = di.series.getY(pt);

	
		// For area radar charts, takes a snapshot of the current data limits before editing.
		if (this instanceof AreaRadarChartDraw) {
			xlim = new MinMax(dataObject.getXLimits().min, dataObject.getXLimits().max);			
			ylim = new MinMax(dataObject.getYLimits().min, dataObject.getYLimits().max);
		}
		
	
		// Only a point with real values gets a perpendicular; showEdit does nothing while
		// perpendicular is null.
		if (xval != Double.MAX_VALUE && yval != Double.MAX_VALUE && xval != dataObject.getHoleValue() && yval != dataObject.getHoleValue()) {					
			double theta = JCChartUtil.getRadarAngle(2, r, pt - j, xaxis.isReversed());
			thetaEditPoint = theta;			
			double rval = (yaxis.isReversed())?yaxis.min.value:yaxis.max.value;
		    // The perpendicular runs between two points on the outer circle, a quarter turn either
		    // side of the point's angle.
		    double theta1 = JCChartUtil.boundAngle(2, theta + Math.PI / 2);
			Point pointOnCircle1 = yaxis.toPixelPolar(theta1,rval, true);
			double theta2 = JCChartUtil.boundAngle(2, theta - Math.PI / 2);
			Point pointOnCircle2 = yaxis.toPixelPolar(theta2,rval, true);
				
			// get start and end points on radar circle for editing line
			perpendicular = new Line2D.Double(pointOnCircle1.x, pointOnCircle1.y, pointOnCircle2.x, pointOnCircle2.y);
		}
		
		// get neighbor's location
		int iprev = ((pt - 1) < j)?k:pt - 1;
		xval = di.series.getX(iprev);
		yval = di.series.getY(iprev);
		if (xval != Double.MAX_VALUE && yval != Double.MAX_VALUE && xval != dataObject.getHoleValue() && yval != dataObject.getHoleValue()) {					
			double theta = JCChartUtil.getRadarAngle(2, r, iprev - j, xaxis.isReversed());
			prev = yaxis.toPixelPolar(theta,yval, true);
		}
		
		int inext = ((pt + 1) > k)?j:pt + 1;
		xval = di.series.getX(inext);
		yval = di.series.getY(inext);
		if (xval != Double.MAX_VALUE && yval != Double.MAX_VALUE && xval != dataObject.getHoleValue() && yval != dataObject.getHoleValue()) {					
			double theta = JCChartUtil.getRadarAngle(2, r, inext - j, xaxis.isReversed());
			next = yaxis.toPixelPolar(theta,yval, true);
		}
			
	}
	
	void showEdit(JCDataIndex di,int x,int y) {

		if (di == null || di.dataView != dataObject ||
			perpendicular == null) return;
			
		//undraw old
		chartArea.drawRubberLine(prev,last);
		chartArea.drawRubberLine(last,next);
        
        // Draw from last to current
        
		double dist = perpendicular.ptLineDist(x,y);
		if (perpendicular.relativeCCW(x, y) == -1) {        	
        	dist *= -1;        	
		}
		
        last = di.dataView.getYAxis().toPixelPolar(thetaEditPoint,dist,false);

		//redraw at new
		chartArea.drawRubberLine(prev,last);
		chartArea.drawRubberLine(last,next);
    }
}
