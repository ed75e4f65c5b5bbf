package com.klg.jclass.chart;

import com.klg.jclass.util.graphics.DefineShape;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JComponent;

/**
 * BarChartDraw draws bars, for use with both type CHART_BAR and
 * CHART_BAR3D.
 */
public class BarChartDraw extends ChartDraw {

	// flags for bar front divisions
	public static final int SIDE_0 = 0x01;
	public static final int SIDE_1 = 0x02;
	public static final int SIDE_2 = 0x04;
	public static final int SIDE_3 = 0x08;
	
	// determines the pixel band width for which outlines are drawn
	public static final int OUTLINE_SENSITIVITY = 3;
	
	// Member variables (in relation to containing object)
	protected Point firstLast = null;	        // First and last points to process
	protected JCLineStyle outlineStyle = null;  // Line style of the bar outlines
	protected boolean x_reversed = false;	    // Whether this is opposite order
	protected boolean y_reversed = false;	    // Whether this is opposite order

	// A switch for whether the orders are different (for the above)
	protected boolean switch_order = false;
	
	// Pre-calculated constants
	protected int delta_x  = 0; // Difference of 3D stacking
	protected int delta_y  = 0; // Difference of 3D stacking

	/** 
	 * The placement location of the x-axis; Double.MAX_VALUE until set. 
	 */
	protected double xAxisPos = Double.MAX_VALUE;
	
	/**
	 * The sorted x-values of grid lines to place in the plot area.
	 */
	protected double xGridLineList[] = null;
	
	/**
	 * This line style will be used to paint the x-axis grids of the plot
	 * area. 
	 */
	protected JCLineStyle gridLineStyle = null;

	protected boolean  fastAction = false; // Updated in recalc()
	protected boolean  inAction   = false; // Updated in recalc()
	protected double   yOrigin    = 0.0;   // The y-axis origin position

	// The locations on the sides / fronts of the 3D bars for each point and series
	protected transient BarPoint[][] pts  = null; 

	protected double bar_base;	// Width of an individual bar
	protected int top;		// Top of plotting area 
	protected int bottom;		// Bottom of plotting area
	protected int left;		// Left edge of the chart part in the graph
	protected int right;		// Right edge of the chart part in the graph

	protected boolean is_3d       = false;
	
	/**
	 * Determines whether bars are outlined with a line style. The outlining
	 * is skipped if a bar is too thin.
	 */
	protected boolean drawOutline = true; 

	// The following fields only used for editing
	Rectangle r		= null;
	boolean editInverted    = false;
	Point start		= null;
	Point end		= null;

	/**
	 * Creates an empty <code>BarChartDraw</code>.
	 */
	public BarChartDraw() {
		super();
	}
	
	@Override
	public void recalc() {
		super.recalc();

		JCBarChartFormat chartFormat = (JCBarChartFormat)dataObject.getChartFormat();
		// A zero cluster width would give zero-width bars. Clearing pts here makes draw() treat
		// the layout as not computed.
		if (chartFormat == null || chartFormat.clusterWidth == 0) {
			pts  = null;
			return;
		}
		delta_x = chartArea.getDeltaX();
		delta_y = chartArea.getDeltaY();
		is_3d = (delta_x != 0 || delta_y != 0 ? true : false);
		
		int eff_over = chartFormat.clusterOverlap;
		if (is_3d && eff_over > 0) {
			// Positive cluster overlap is not used for 3D bars
			eff_over = 0;
		}
		
		if (dataObject.getXLimits() == null) {
			return;
		}
		if (dataObject.getYLimits() == null) {
			return;
		}
		
		MinMax xlim = new MinMax(dataObject.getXLimits().min, 
				dataObject.getXLimits().max);
		MinMax ylim = new MinMax(dataObject.getYLimits().min, 
				dataObject.getYLimits().max);

		dataObject.getDataBounds(xlim, ylim);
		
		xaxis = dataObject.getXAxis();
		yaxis = dataObject.getYAxis();
		if (xaxis == null || yaxis == null) {
			return;
		}

		// With overlap 100 every bar starts at the same x. With overlap 0 the bars sit side by
		// side. A negative overlap leaves gaps between bars.
		double overlap  = 1.0 - ((double)eff_over)/100.0;
		double width_nr = overlap * ((double)(numActiveDataSeries - 1)) + 1.0;

		// Bars in a cluster overlap by clusterOverlap percent. For example, step 1, clusterWidth
		// 80, three series and overlap 0 give width_nr 3 and bar_base 80/300, about 0.267, so the
		// cluster spans 0.8 of a step.
		bar_base          = (dataObject.step * chartFormat.clusterWidth) / (width_nr*100.0);
		double width_all  = width_nr * bar_base;			 
		double base_offst = width_all / 2.0;
		double cl_space   = overlap * bar_base;				 
		
		inverted = xaxis.i_vertical;
		
		// Widening the x limits by half a cluster keeps the first and last clusters inside the
		// axis instead of cut at their centres.
		xlim.min -= base_offst;
		xlim.max += base_offst;
		// Set xlim to the axis so the proper min and max considering
		// bar_base can be used in the handler.
		xaxis.setLimits(xlim);
		xaxis.calcTransformation();
		xaxis.layoutAnnotations();
		xaxis.checkAnnotations();
		// Widening the y limits to include the origin makes every bar's base visible even when all
		// values lie on one side of it.
		ylim.min = JCChartUtil.min( yaxis.origin.value, ylim.min);
		ylim.max = JCChartUtil.max( yaxis.origin.value, ylim.max);
		yaxis.setLimits(ylim);
		yaxis.calcTransformation();

		// Get the limits considering the base width around the mins and maxes
		// of the axes. This is used to ignore and correct graphic marks
		// falling outside of the data limits.
		MinMax dataLimits = xaxis.dataLimits;

		boolean xlog = xaxis.isLogarithmic();
		boolean ylog = yaxis.isLogarithmic();
			
		int axis_width  = (inverted ? yaxis.getWidth()  : xaxis.getHeight());
		int axis_height = (inverted ? xaxis.getWidth()  : yaxis.getHeight());

		left   = (inverted ? yaxis.getLeft() : xaxis.getLeft());

		right  = left + axis_width - 1;

		top    = (inverted ? xaxis.getTop()  : yaxis.getTop());

		bottom = top + axis_height  - 1;

		firstLast = dataObject.getFirstLast();
		if (firstLast == null)
			return;
		seriesList = dataObject.getSeries();
		int numSeries = seriesList.size();
		holeValue = dataObject.getHoleValue();
		
		// pts is indexed by point offset from firstLast.x and by the series' position in
		// seriesList. Entries stay null for hidden or fully clipped bars, and every reader checks
		// for that.
		pts  = new BarPoint[firstLast.y - firstLast.x + 1][numSeries];
		yOrigin = yaxis.origin.value;
		int origin = yaxis.toPixel(yOrigin, drawFront);
		
		x_reversed = xaxis.isReversed();
		y_reversed = yaxis.reversed;

		if (inverted) {
			// switch_order decides whether the 3D painter's loop runs from the last point and
			// series backward, so that bars nearer the viewer are painted over those behind them.
			switch_order = (delta_y > 0 ^ x_reversed);
		} else {
			switch_order = (delta_x <= 0 ^ x_reversed);
		}
		
		fastAction = chartArea.getFastAction();
		inAction = chartArea.getInAction();
		
		if (!fastAction || !inAction) {
			// If fastAction we don't need to paint these things at all.
			xAxisPos = xaxis.getRealPlacementLocation();
			xGridLineList = xaxis.getGridLineList();
			if (xGridLineList == null) {
				xGridLineList = new double[0];
			}
			gridLineStyle = xaxis.getGridStyle().getLineStyle();
		}
		
		// Get the threshold lists once outside the point loop
		ArrayList<JCDataThreshold> thresholdLists[] = getDataThresholdLists();

		double minBarGroup = xaxis.min.value;
		double maxBarGroup = xaxis.max.value;

		if (hasTimeExclusions()) {
			checkTimeBase();
			AxisHandler axisHandler = xaxis.getAxisHandler();
			minBarGroup = axisHandler.adjustValueForward(minBarGroup, xaxis.max.value);
			maxBarGroup = axisHandler.adjustValueBackward(maxBarGroup, xaxis.min.value);
		}
		
		int minBarGroupPixel = xaxis.toPixel(minBarGroup, drawFront);
		// Outlines are suppressed when one bar is at most OUTLINE_SENSITIVITY pixels wide, because
		// an outline would hide the fill.
		drawOutline = (Math.abs(xaxis.toPixel(minBarGroup + 
				bar_base, 
				drawFront) - minBarGroupPixel) > OUTLINE_SENSITIVITY) ? 
				true : false;		
		
		// Bar drawing:
		for (int i = firstLast.x; i <= firstLast.y; i++) {
			// idx counts only visible series, so hidden series leave no gap in the cluster, while
			// serno still indexes pts by the full series position.
			for (int serno = 0, idx = 0; serno < seriesList.size(); serno++) {
				BarPoint pts_arr[] = pts[i - firstLast.x];
				ChartDataViewSeries series = (ChartDataViewSeries)seriesList.get(serno);
				
				if (!series.isVisible()) {
					// No need to visit this series because it is not shown!
					continue;
				}
				double value = series.getX(i);
				double begin_base = value - base_offst;

				double begin = begin_base + ((double)idx) * cl_space;
				double end   = begin + bar_base;
				double width = bar_base;
				idx++;
				// A bar lying wholly left of minBarGroup or wholly right of maxBarGroup gets no
				// BarPoint.
				if ((begin < minBarGroup && end <= minBarGroup)
						|| (begin >= maxBarGroup && end > maxBarGroup)) {
					continue;	// Skip this invisible bar
				}
				pts_arr[serno] = new BarPoint();
				pts_arr[serno].x = begin;

				// Check <i>begin</i> and <i>end</i> values so that they are fully in the plot 
				// The first and last bar in the dataset may only be partially drawn
				// This applies to the x end of the bars, and the end of the baseline
				if (dataLimits != null &&
						(end <= dataLimits.min || begin >= dataLimits.max)) {
					pts_arr[serno].x = holeValue;		// Skip this invisible bar 
				}
				// A bar that crosses the lower group limit is clipped to start at that limit, and
				// its width is reduced by the part that was cut off, never below zero.
				if (begin < minBarGroup && end >= minBarGroup && end < maxBarGroup){
					// This bar straddles minGroup:
					pts_arr[serno].x = minBarGroup;
					// Adjust to compensate minGroup;
					width = Math.max(0, width - (minBarGroup - begin));
				}

				if (value == holeValue || (xlog && value <= 0.0)) {
					pts_arr[serno].x = holeValue;
				}
				double pt_value = series.getY(i);
				if (pt_value == holeValue || (ylog && pt_value <= 0)){ 
					pts_arr[serno].y = holeValue;
				}else{
					pts_arr[serno].y = pt_value;
					
				}
				BarPoint bp = pts_arr[serno];
				bp.front = null;
				bp.top = null;
				bp.side = null;
				
				// Integer.MAX_VALUE from toPixel marks a value hidden by time exclusions. The
				// BarPoint stays, but with no front it is neither drawn nor picked.
				if (hasTimeExclusions() && xaxis.toPixel(value, drawFront) == Integer.MAX_VALUE) {
					continue; // Hidden, skip.
				}
				
				double end_2 = bp.x + width;
				int xp_begin, yp_begin, xp_end, yp_end, width_inner, height_inner;
				if (inverted) {
					yp_begin = xaxis.toPixel(bp.x, drawFront);
					if (yp_begin != Integer.MAX_VALUE && (yp_begin > minBarGroupPixel ^ x_reversed)) {
						continue; // Out of display range
					}
					yp_end   = xaxis.toPixel(end_2, drawFront);
					if (hasTimeExclusions()) {
						// Pixels hidden by time exclusions are recalculated with a
						// "cluster-adjustment" which compensates for the bar clustering.
						if (yp_begin == Integer.MAX_VALUE) {
							yp_begin = xaxis.toPixelInternal(bp.x, drawFront, getClusterAdjustment(bp.x, value));
						}
						if (yp_end == Integer.MAX_VALUE) {
							yp_end = xaxis.toPixelInternal(end_2, drawFront, getClusterAdjustment(end_2, value));
						}
					}
					height_inner = yp_begin - yp_end;
					xp_begin = yaxis.toPixel(bp.y, drawFront);
					width_inner = xp_begin - origin;
				} else {
					xp_begin = xaxis.toPixel(bp.x, drawFront);
					if (xp_begin != Integer.MAX_VALUE && (xp_begin < minBarGroupPixel ^ x_reversed)) {
						continue; // Out of display range
					}
					xp_end = xaxis.toPixel(end_2, drawFront);
					if (hasTimeExclusions()) {
						// See above explanation.
						if (xp_begin == Integer.MAX_VALUE) {
							xp_begin = xaxis.toPixelInternal(bp.x, drawFront, getClusterAdjustment(bp.x, value));
						}
						if (xp_end == Integer.MAX_VALUE) {
							xp_end = xaxis.toPixelInternal(end_2, drawFront, getClusterAdjustment(end_2, value));
						}
					}
					width_inner = xp_end - xp_begin;
					yp_begin = yaxis.toPixel(bp.y, drawFront);
					height_inner = origin - yp_begin;
				}

				boolean forward_yoffst = inverted 
				? (width_inner >= 0 ^ y_reversed) 
						: (height_inner >= 0 ^ y_reversed);

				List threshold_list = thresholdLists[serno];
				// Sorting must happen before the ThresholdIterator is built, because the iterator
				// depends on ascending order to produce contiguous slices from the origin outward.
				if (threshold_list != null && threshold_list.size() > 1) {
					Collections.sort( threshold_list, new ThresholdAscending(i));
				}
				// opposite records whether the 3D depth offset points away from the bar's value
				// direction. drawBar3dShadows uses it to choose the order in which threshold
				// slices are painted.
				bp.opposite = inverted 
				? width_inner >= 0 ^ (delta_x > 0)
						: height_inner >= 0 ^ (delta_y <= 0);

				// The top and side polygons are four points stored as a start point followed by
				// relative offsets. Entries 1 to 3 are deltas, and JCChartUtil.pointsToPolygon is
				// given this form.
				if (is_3d && bp.x != holeValue && bp.y != holeValue) {
					Point top_pts[] = new Point[4];
					Point side_pts[] = new Point[4];
					top_pts[0]  = new Point(0,      0);
					top_pts[1]  = new Point(delta_x, delta_y);
					top_pts[2]  = new Point(0,       0);
					top_pts[3]  = new Point(-delta_x,-delta_y);
					side_pts[0] = new Point(0,      0);
					side_pts[1] = new Point(delta_x, delta_y);
					side_pts[2] = new Point(0,       0);
					side_pts[3] = new Point(-delta_x,-delta_y);
					if (inverted) {
						top_pts[0].y = (switch_order ? yp_begin: yp_begin - height_inner);
						side_pts[0].y  = yp_begin - height_inner;
						side_pts[2].y  = height_inner;
					} else {
						top_pts[0].x  = xp_begin;
						top_pts[2].x  = width_inner;
						side_pts[0].x = (switch_order ? xp_begin: xp_begin + width_inner);
					}

					int threshold_origin = (inverted ? xp_begin : yp_begin);
					// A neat way of splitting the sides of the bars 
					// Logic structurally similar to the code for threshold in 2D case below:
					if (!series.isDataThresholdEntireValue()) {
						ThresholdIterator iter = new ThresholdIterator( threshold_list, forward_yoffst, i, bp.y);
						while( iter.hasNext()) {
							JCDataThreshold threshold = (JCDataThreshold)iter.next();
							// Cf symmetrical code in 2D case further down this file
							double thresholdY = threshold.getYValue( i);
							int thresholdPixel = yaxis.toPixel(thresholdY, drawFront);
							// A threshold on the current boundary would give a zero-size slice, so
							// none is added.
							if (thresholdPixel == threshold_origin) {
								continue; // The shadow is only one point in this case.
							}
							BarPoint shadowbar = new BarPoint( value, thresholdY);
							shadowbar.work = threshold;
							int lower = (bp.opposite ? (thresholdPixel) : (threshold_origin)); 
							int upper = (bp.opposite ? (threshold_origin) : (thresholdPixel));
							if (inverted) {
								// NB lower <-> upper are correct, see rectangle definition below
								top_pts[0].x = upper;
								top_pts[2].x = lower - upper;
								side_pts[0].x = lower;
							} else {
								top_pts[0].y = lower;
								side_pts[0].y  = upper;
								side_pts[2].y  = lower - upper;
							}
							// Each slice starts where the previous one ended. The last boundary is
							// then carried to the remaining part of the bar, which reaches the
							// origin.
							threshold_origin = thresholdPixel;
							shadowbar.top = copyPointArray( top_pts);
							shadowbar.side = copyPointArray( side_pts);
							if (bp.thresholds == null) {
								// Only created and initialized on demand: 
								bp.thresholds = new ArrayList<BarPoint>();
							}
							// add this shadow to the list:
							bp.thresholds.add( shadowbar);						
						}					
					}
					int lower = (bp.opposite ? (origin) : (threshold_origin)); 
					int upper = (bp.opposite ? (threshold_origin) : (origin));
					if (inverted) {
						// NB lower <-> upper are correct, see rectangle definition below
						top_pts[0].x = upper;
						top_pts[2].x = lower - upper;
						side_pts[0].x = lower;
					} else {
						top_pts[0].y = lower;
						side_pts[0].y  = upper;
						side_pts[2].y  = lower - upper;
					}
					// Save the arrays:
					bp.top = top_pts;
					bp.side = side_pts;
				}

				// Normalizing to a positive extent keeps Rectangle sizes valid, and a minimum of 1
				// pixel keeps zero-valued bars visible and pickable.
				if (inverted) {
					if (height_inner < 0) {
						height_inner = -height_inner; // < y_begin cannot be	negative!
						yp_begin -= height_inner;
					}
					height_inner = Math.max(1, height_inner);	// Can't be zero!
				} else {
					if (width_inner < 0) {
						width_inner = -width_inner;	// < x_begin cannot be negative!
						xp_begin -= width_inner;
					}
					width_inner = Math.max(1, width_inner);		// Can't be zero!
				}

				
				// Front of 3D bars and 2D bars:
				int border_pos   = 0;
				int current_pos  = (inverted ? xp_begin : yp_begin);	
										
				ThresholdIterator iter = new ThresholdIterator( threshold_list, forward_yoffst, i, bp.y);
				
				// A threshold covering the entire data value colors the whole bar
				if(series.isDataThresholdEntireValue()){		
					// With the entire-value option, only the first threshold in iteration order
					// colors the bar, and no slices are made. next() returns null when none
					// applies.
					bp.work = iter.next();	// must only pick the first one							
				}else{
					int nshadow = 0;
					while( iter.hasNext()) {
						JCDataThreshold threshold = (JCDataThreshold)iter.next();
						// Cf analog code in 3D case above:
						double thresholdY = threshold.getYValue( i);
						int thresholdPixel = yaxis.toPixel(thresholdY, drawFront);
						if (thresholdPixel == current_pos) {
							continue; // The shadow is only one point in this case.
						}
						BarPoint shadowbar = null;
						// In 3D the slices were already created above, in the same iteration
						// order. They are reused here by index so the fronts line up with their
						// top and side polygons.
						if ((bp.thresholds != null) && (nshadow < bp.thresholds.size())) {
							shadowbar = (BarPoint)bp.thresholds.get( nshadow);
						} else {
							if (bp.thresholds == null) {
								// Only created and initialized on demand: 
								bp.thresholds = new ArrayList<BarPoint>();
							}
							shadowbar = new BarPoint( value, thresholdY);
							shadowbar.work = threshold;
							// add this shadow to the list:
							bp.thresholds.add( shadowbar);							
						}
						++nshadow;
						if (inverted) {
							border_pos = current_pos;
							// Rectangles inverted from 2D
							shadowbar.front = new Rectangle(
									Math.min( border_pos, thresholdPixel),
									x_reversed ? (yp_begin + height_inner) : (yp_begin - height_inner),
											Math.abs( thresholdPixel - border_pos), height_inner);
						} else {
							border_pos = current_pos;
							// Non axis aligned rectangles! Both left+right and top 
							// are 'border_pos' here: 
							shadowbar.front = new Rectangle(
									xp_begin, Math.min( border_pos, thresholdPixel),
									width_inner, Math.abs( thresholdPixel - border_pos));
						}
						current_pos = thresholdPixel;
					}
				}
				if (inverted) {
					border_pos = current_pos;
					bp.front = new Rectangle(
							Math.min( border_pos, origin),
							x_reversed ? (yp_begin + height_inner) : (yp_begin - height_inner),
							Math.abs( origin - border_pos), height_inner);
				} else {
					border_pos = current_pos;
					bp.front = new Rectangle(
							xp_begin, Math.min( border_pos, origin),
							width_inner, Math.abs( origin - border_pos));
				}
			}
		}
		
	}

	
	/**
	 * Delivers an array containing a copy of the <code>JCDataThreshold</code> 
	 * list of every series, or null for series without thresholds.
	 * Called by <code>recalc</code>.<br>
	 * @return an array of lists of element type <code>JCDataThreshold</code>
	 */
	protected ArrayList<JCDataThreshold>[] getDataThresholdLists() {
		ArrayList thresholdLists[] = new ArrayList[ seriesList.size()];
		for (int serno = 0; serno < seriesList.size(); ++serno) {
			ChartDataViewSeries series = (ChartDataViewSeries)seriesList.get(serno);
			List thresholds = series.getDataThresholds();
			if (thresholds != null && thresholds.size() > 0) {
				// A copy is taken because recalc sorts these lists per point, and the series' own
				// list must stay in its original order.
				thresholdLists[serno] = new ArrayList( thresholds); // Make shallow copy, return OBJECT references!
			}
		}
		return thresholdLists;
	}
	
	public void draw(java.awt.Graphics g) {
		if (firstLast == null)
			return;
		
		Rectangle clip = g.getClipBounds();
		if (clip.width == 0 || clip.height == 0) {
			return;
		}
		
		boolean redo_recalc = false;
		if (pts == null) {
			try {
				// The recalc may be unable to finish. Because of this we catch all exceptions:
				recalc();
				if (pts == null) {
					redo_recalc = true;
				}

			} catch (Exception e) {
				redo_recalc = (pts == null);
			}
			if (redo_recalc) {
				return;
			}
		}

		// Draw outer 3D shadows in a new loop to avoid overlapping problems:
		if (is_3d) {
			boolean axis_drawn = false;
			boolean finish_grid = false;

			int first_series = 0;
			int last_series   = seriesList.size() - 1;
			int pnt = 0;
			int serno = 0, stride = 0;
			boolean loop_cond = false;
			
			if (switch_order) {
				pnt = firstLast.y;
				serno = last_series;
				stride = -1;
				loop_cond = (pnt >= firstLast.x);
			} else {
				pnt = firstLast.x;
				serno = first_series;
				stride = 1;
				loop_cond = (pnt <= firstLast.y);
			}
			// grid_idx moves in the same direction as the bar traversal, so that grid lines are
			// drawn between bars in depth order.
			int grid_idx = (switch_order ? xGridLineList.length - 1: 0);
			BarPoint lastBarPoint = null;
			BarPoint bp = null;
			while (loop_cond) {
				// NOTE loop_cond is reused by the inner series loop
				loop_cond = (switch_order ? (serno >= first_series): (serno <= last_series));
				for (int pno = serno; loop_cond; pno += stride) {
					try {
						bp = pts[pnt - firstLast.x][pno];
					} catch( ArrayIndexOutOfBoundsException ex) {
						bp = null; 
					}
					if (bp != null && bp.front != null && (!fastAction || !inAction)) {
						int g_begin;
						int g_end;
						if (inverted) {
							g_begin = bp.front.y;
							g_end = (bp.front.y + bp.front.height);
						} else {
							g_begin = bp.front.x;
							g_end = bp.front.x + bp.front.width;
						}
						if (!axis_drawn) {
							int tryDrawYAxisTroughGridHard = tryDrawYAxisTroughGrid( g, delta_x, delta_y, 
									yaxis, g_begin, g_end);
							if (tryDrawYAxisTroughGridHard == 1) {
								axis_drawn = true;
							}
							else if (tryDrawYAxisTroughGridHard == 2) {
								// The trough is finished with the next drawn bar
								finish_grid = true;
								axis_drawn = true;
							} 
						}
						if (xaxis.gridVisible == true) {
							grid_idx = drawXAxisTroughGrid( g, delta_x, delta_y, xaxis, 
									this.y_reversed, this.xAxisPos, g_begin, g_end, bp.y, 
									this.yOrigin, 
									this.xGridLineList, grid_idx, stride, this.gridLineStyle);
						}
					}
					if (bp != null && bp.x != holeValue && bp.y != holeValue) {
						ChartDataViewSeries sbp = (ChartDataViewSeries)seriesList.get(pno);
						// Custom stackable fills draw their own images from the front rectangle,
						// so they get no 3D shadows.
						if (!sbp.getStyle().getFillStyle().isCustomStackable()) {
							drawBar3dShadows(g, bp, pnt, pno);						
							lastBarPoint = bp;
							if (finish_grid) {
								finishDrawYAxisTroughGrid( g, delta_x, delta_y, yaxis, 
										y_reversed, bp.y, yOrigin);
								finish_grid = false;
							}
						}
					}		
					loop_cond = (switch_order ? (pno > first_series): (pno < last_series));
				}
				loop_cond = (switch_order ? (pnt > firstLast.x) : (pnt < firstLast.y));
				pnt += stride;
			}
			// The last grid line and the trough edge are drawn after every shadow. It is skipped
			// when the last bar would be drawn over them.
			if (fastAction == false || inAction == false) {					
				// Tricky case is to draw the last grid line and
				// the trough edges to avoid drawing over them
				// with the last bar shadows:
				boolean drawFinalGridAndTrough_ = true;
				if (lastBarPoint != null) {
					boolean drawOverBar = this.isDrawOverBar( 
							inverted, y_reversed, 
							delta_y, delta_x, 
							xAxisPos, lastBarPoint.y, 
							yOrigin);
					int xAxisPix = xaxis.toPixel(xaxis.max.value, drawFront);
					int yAxisPix = xaxis.toPixel(xaxis.min.value, drawFront);
					drawFinalGridAndTrough_ = 
						isDrawFinalGridAndTrough( lastBarPoint, drawOverBar, inverted, xAxisPix, yAxisPix);
				}
				if (drawFinalGridAndTrough_) {
					this.finalDrawAxisTroughGrid( g, 
							xaxis, yaxis, switch_order, axis_drawn, 
							this.xGridLineList, grid_idx, stride, this.gridLineStyle);
				}
			}
		}
		
		// Principle ordering here is series, then point 

		for (int serno = 0; serno < seriesList.size(); serno++) {
			ChartDataViewSeries serdv = (ChartDataViewSeries)seriesList.get(serno);
			if (!serdv.isVisible()) {
				continue;
			}
			for (int i = firstLast.x; i <= firstLast.y; i++) {
				BarPoint bp = null;
				try {
					bp = pts[i - firstLast.x][serno];
				} catch( ArrayIndexOutOfBoundsException ex) {
					bp = null; 
				}
				if (bp == null || bp.front == null || bp.x == holeValue || bp.y == holeValue) {
					continue;
				}
				drawBarFront( g, bp, i, serno);
			}
		}	
	}

	/**
	 * Draws the front of a bar. The threshold parts are drawn first using
	 * the threshold fill style, then the remaining part of the bar.
	 * @see JCDataThreshold
	 * @param g the graphics to draw into
	 * @param bp the bar to draw
	 * @param pnt the point index
	 * @param serNo the series index
	 */
	protected void drawBarFront( Graphics g, BarPoint bp, int pnt, int serNo) {
		if (bp == null || seriesList == null) {
			return;
		}
		ChartDataViewSeries series = (ChartDataViewSeries) seriesList.get( serNo);
		// Calculates orientation and if gray scaling has to be complemented depending on this:
		int fill_orient = this.calcFillOrientation( bp.y, 0.0, this.inverted, this.y_reversed);
		// The orientation is measured against 0.0 rather than yOrigin. The same holds for
		// forward_yoffst.
		boolean forward_yoffst = (bp.y >= 0.0);
		// First the thresholds (i.e. smallest first, recalc() is assumed to have ensured ascending order here),
		// then the "default" value/point:
		if( bp.thresholds != null) {
			Iterator iter = bp.thresholds.iterator();
			while( iter.hasNext()) {
				BarPoint shadowbar = (BarPoint) iter.next();
				JCDataThreshold dt = (JCDataThreshold)shadowbar.work;
				JCChartStyle chartStyle = dt.getChartStyle();
				JCFillStyle fillStyle = (chartStyle == null ? null: 
					chartStyle.getFillStyle());
				if (fillStyle == null) {
					fillStyle = series.getStyle().getFillStyle();
				}
				this.setOutlineStyle(series, (JCDataThreshold)shadowbar.work);
				this.drawFront( g, shadowbar.front, fillStyle, pnt, series, 
						forward_yoffst, fill_orient);
			}
		}
		JCFillStyle fillStyle = series.getStyle().getFillStyle();
		if (bp.work instanceof JCDataThreshold) {
			JCDataThreshold dt = (JCDataThreshold)bp.work;
			JCChartStyle chartStyle = dt.getChartStyle();
			JCFillStyle fillStyle_ = (chartStyle == null ? null: chartStyle.getFillStyle());
			fillStyle = (fillStyle_ == null ? fillStyle: fillStyle_);
			this.setOutlineStyle(series, (JCDataThreshold)bp.work);
		}
		else {
			this.setOutlineStyle(series, null);
		}
		this.drawFront( g, bp.front, fillStyle, pnt, series, forward_yoffst, fill_orient);	
	}
	
	protected void drawFront( Graphics g, Rectangle front, JCFillStyle fill, 
			int pnt, ChartDataViewSeries series, boolean forward_yoffst_, int fill_orient) {
		if (front == null || fill == null) {
			return;
		}
		if( fill.isCustomStackable()) {
			fill.fillImageRect( g, front.x, front.y, front.width, front.height, forward_yoffst_, inverted);
		} else {
			fill.updateFillOrientation( new Rectangle( front.x, front.y, 
					front.width, front.height), fill_orient);					
			DefineShape dship = null;
			if (g instanceof DefineShape) {
				dship = (DefineShape)g;
			}
			if (dship != null) {
				dship.beginShape(new JCDataIndex(pnt, series));
			}
			fill.fillRect( g, front.x, front.y, front.width, front.height);
			if (dship != null) {
				dship.endShape(true);
			}
			if (drawOutline) {
				// draw the bar outlines only if they're not too thin
				fill.drawOutlineRect( g, front.x, front.y, front.width, front.height, this.outlineStyle);
			}				
			fill.resetFillOrientation();				
		}
	}
	
	private void setOutlineStyle( ChartDataViewSeries series, JCDataThreshold dt) {
		this.outlineStyle = dataObject.getOutlineStyle();
		
		// Outline mode 1 takes the line style of the threshold or series, mode 2 uses a 1-pixel
		// line in the foreground color, and any other value keeps the data view's outline style.
		int outlineStyle = ((OutlineConfigurable)dataObject.getChartFormat(9)).getOutlineStyle();
		// 1: outlines take the line style of the series or threshold
		if( outlineStyle ==  1) {
			JCChartStyle cs = series.getStyle();
			if( dt != null && dt.getChartStyle() != null) {
				cs = dt.getChartStyle();
			}
			JCLineStyle lineStyle = null;
			if( cs != null) {
				lineStyle = cs.getLineStyle();
			}
			if( lineStyle != null ) {

				this.outlineStyle = lineStyle;
			}
		}
		// 2: outlines in the foreground color
		if( outlineStyle ==  2) {
			this.outlineStyle = new JCLineStyle( 1, 
					chartArea.getForeground(), 1);

		}
		
	}
	
	
	protected void drawBar3dShadows( Graphics g, BarPoint bp, int pnt, int serNo) {
		if (bp == null || this.seriesList == null) {
			return;
		}
		ChartDataViewSeries series = (ChartDataViewSeries) seriesList.get( serNo);
		// Calculates orientation and if gray scaling has to be complemented depending on this:
		int fill_orient = this.calcFillOrientation( bp.y, 0.0, this.inverted, this.y_reversed);
		// Here both thresholds and default value: 
		// First the shadows in front of drawn values are drawn, then the "default" value:
		if( bp.opposite && bp.thresholds != null) {
			ListIterator iter = bp.thresholds.listIterator( 0);
			while( iter.hasNext()) {
				BarPoint shadowbar = (BarPoint) iter.next();
				JCDataThreshold dt = (JCDataThreshold)shadowbar.work;
				JCChartStyle chartStyle = dt.getChartStyle();
				JCFillStyle fillStyle = (chartStyle == null ? null: 
					chartStyle.getFillStyle());
				if (fillStyle == null) {
					fillStyle = series.getStyle().getFillStyle();
				}
				this.setOutlineStyle(series, (JCDataThreshold)shadowbar.work);
				
				// The side polygon is moved across the front's width to the far edge and filled
				// with a null-colored style first, presumably to outline the hidden back face
				// before the visible faces are drawn.
				int delta = (delta_x <= 0 ? shadowbar.front.width : -shadowbar.front.width);
				Point side_poly[] = this.getTranslatedPoints( shadowbar.side, delta, 0);
				JCFillStyle fill = new JCFillStyle( null, 0);
				this.drawBarShadow( g, side_poly, fill, pnt, series, fill_orient, (delta_x <= 0));
				delta = (delta_y <= 0 ? shadowbar.front.height: -shadowbar.front.height);
				Point top_poly[] = this.getTranslatedPoints( shadowbar.top, 0, delta);
				this.drawBarShadow( g, top_poly, fill, pnt, series, fill_orient, (delta_y <= 0));				

				this.drawBarShadow( g, shadowbar.top, fillStyle, pnt, series, fill_orient, (delta_y <= 0));

				this.drawBarShadow( g, shadowbar.side, fillStyle, pnt, series, fill_orient, (delta_x <= 0));
			}
		}
		JCFillStyle fillStyle = series.getStyle().getFillStyle();
		if (bp.work instanceof JCDataThreshold) {
			JCDataThreshold dt = (JCDataThreshold)bp.work;
			JCChartStyle chartStyle = dt.getChartStyle();
			JCFillStyle fillStyle_ = (chartStyle == null ? null: chartStyle.getFillStyle());
			fillStyle = (fillStyle_ == null ? fillStyle: fillStyle_); // Left unchanged - may be used below 
			this.setOutlineStyle(series, (JCDataThreshold)bp.work);
		}
		else {
			this.setOutlineStyle(series, null);
		}
		
		if (bp.front != null){
			int delta = (delta_x <= 0 ? bp.front.width : -bp.front.width);
			Point side_poly[] = this.getTranslatedPoints( bp.side, delta, 0);
			JCFillStyle fill = new JCFillStyle( null, 0);
			this.drawBarShadow( g, side_poly, fill, pnt, series, fill_orient, (delta_x <= 0));
			delta = (delta_y <= 0 ? bp.front.height: -bp.front.height);
			Point top_poly[] = this.getTranslatedPoints( bp.top, 0, delta);
			this.drawBarShadow( g, top_poly, fill, pnt, series, fill_orient, (delta_y <= 0));
		}

		this.drawBarShadow( g, bp.top, fillStyle, pnt, series, fill_orient, (delta_y <= 0));
		
		this.drawBarShadow( g, bp.side, fillStyle, pnt, series, fill_orient, (delta_x <= 0));
		
		if( !bp.opposite
				&& bp.thresholds != null) {
			ListIterator iter = bp.thresholds.listIterator( bp.thresholds.size());
			while( iter.hasPrevious()) {
				BarPoint shadowbar = (BarPoint) iter.previous();
				JCDataThreshold dt = (JCDataThreshold)shadowbar.work;
				JCChartStyle chartStyle = dt.getChartStyle();
				JCFillStyle fillStyle = (chartStyle == null ? null: 
					chartStyle.getFillStyle());
				if (fillStyle == null) {
					fillStyle = series.getStyle().getFillStyle();
				}
				this.setOutlineStyle(series, (JCDataThreshold)shadowbar.work);
				
				int delta = (delta_x <= 0 ? shadowbar.front.width : -shadowbar.front.width);
				Point side_poly[] = this.getTranslatedPoints( shadowbar.side, delta, 0);
				JCFillStyle fill = new JCFillStyle( null, 0);
				this.drawBarShadow( g, side_poly, fill, pnt, series, fill_orient, (delta_x <= 0));

				delta = (delta_y <= 0 ? shadowbar.front.height: -shadowbar.front.height);
				Point top_poly[] = this.getTranslatedPoints( shadowbar.top, 0, delta);
				this.drawBarShadow( g, top_poly, fill, pnt, series, fill_orient, (delta_y <= 0));				

				this.drawBarShadow( g, shadowbar.top, fillStyle, pnt, series, fill_orient, (delta_y <= 0));

				this.drawBarShadow( g, shadowbar.side, fillStyle, pnt, series, fill_orient, (delta_x <= 0));
			}
		}
	}
	
	protected void drawBarShadow( Graphics g, Point points[], JCFillStyle shad_style, 
			int pnt, ChartDataViewSeries serdv, int fill_orient, boolean forward_yoffst_) {
		if (points != null && shad_style != null) {
			Polygon shadow = JCChartUtil.pointsToPolygon(points);
			shad_style.updateFillOrientation( shadow.getBounds(), fill_orient);					
			DefineShape dship = null;
			if (g instanceof DefineShape) {
				dship = (DefineShape)g;
			}
			if (dship != null) {
				dship.beginShape(new JCDataIndex(pnt, serdv));
			}
			// Transparent colors are filled plainly. Otherwise the face is highlighted or shaded
			// depending on which way the depth offset points.
			if (JCChartUtil.isTransparentColor(shad_style.getColor())) {
				shad_style.fillPolygon( g, shadow);
			} else if( forward_yoffst_) {
				shad_style.fillPolygonHighlight( g, shadow);
			} else {
				shad_style.fillPolygonShadow( g, shadow);
			}
			if (dship != null) {
				dship.endShape(true);
			}
			if (drawOutline) {
				// draw the bar outlines only if they're not too thin
				shad_style.drawOutlinePolygon( g, shadow, this.outlineStyle);
			}				
			shad_style.resetFillOrientation();				
		}	
	}
	
	/**
	 * Calculates an orientation constant describing on which side of the 
	 * operating point the value lies. 
	 * Is given to {@link JCFillStyle#updateFillOrientation} to handle shadowing of 3D bars. 
	 * @param value the data value
	 * @param operating_point the operating axis origin value
	 * @param inverted whether the chart is inverted
	 * @param reverseTheResult should be the same as the reversed flag used in the axis handler
	 * @return 2 or 1 for non-inverted charts, 3 or 4 for inverted charts
	 */
	protected int calcFillOrientation( double value, double operating_point, 
			boolean inverted, boolean reverseTheResult) {
		int fill_orient;
		if( ! inverted) {
			// For example, a non-inverted, non-reversed value of 5 with operating point 0 gives 2,
			// and a value of -5 gives 1. Reversal swaps the two results.
			fill_orient = ( (!reverseTheResult && value >= operating_point) || (reverseTheResult && value < operating_point) ? 2 : 1);
		} else {
			fill_orient = ( (!reverseTheResult && value >= operating_point) || (reverseTheResult && value < operating_point) ? 3 : 4);
		} 
		return fill_orient;	
	}
	
	@Override
	public JCDataIndex pick(Point full_pt, int flag) {
		int d = Integer.MAX_VALUE;
		int which_serno = -1, which_pnt = -1;
		JCDataIndex result = null;
		Rectangle drawArea = chartArea.getDrawingArea();
		Point pt = new Point(full_pt.x - drawArea.x, full_pt.y - drawArea.y);
		
		if (firstLast == null || pts == null) {
			return null;
		}

		if (is_3d) {
			int first_series = 0;
			int last_series   = seriesList.size() - 1;
			int pnt;
			int serno;
			int stride;
			boolean loop_cond;
			
			if (switch_order) {
				pnt = firstLast.y;
				serno = last_series;
				stride = -1;
				loop_cond = (pnt >= firstLast.x);
			} else {
				pnt = firstLast.x;
				serno = first_series;
				stride = 1;
				loop_cond = (pnt <= firstLast.y);
			}
			while( loop_cond) {
				// NOTE loop_cond is reused by the inner series loop
				loop_cond = (switch_order ? (serno >= first_series): (serno <= last_series));
				for (int pno = serno; loop_cond; pno += stride) {
					BarPoint bp = null;
					try {
						bp = pts[pnt - firstLast.x][pno];
					} catch( ArrayIndexOutOfBoundsException ex) {
						bp = null; 
					}
					if (bp != null) {
						
						if( bp.thresholds != null) {
							Iterator iter = bp.thresholds.iterator();
							while( iter.hasNext()) {
								BarPoint shadowbar = (BarPoint) iter.next();
								int dist_side  = JCChartUtil.distanceTo3dPolygon(pt.x, pt.y, shadowbar.top, inverted, flag);
								int dist_side2 = JCChartUtil.distanceTo3dPolygon(pt.x, pt.y, shadowbar.side, inverted, flag);
								// Later candidates win ties, because <= is used. This lets bars
								// drawn later, which sit on top, take precedence.
								if (dist_side > d && dist_side2 > d) {
									continue;
								}
								which_serno = pno;
								which_pnt   = pnt;
								d 		= Math.min(dist_side2, dist_side);
							}
						}
						int dist_side  = JCChartUtil.distanceTo3dPolygon(pt.x, pt.y, bp.top, inverted, flag);
						int dist_side2 = JCChartUtil.distanceTo3dPolygon(pt.x, pt.y, bp.side, inverted, flag);
						if (dist_side <= d || dist_side2 <= d) {
							which_serno = pno;
							which_pnt   = pnt;
							d 		= Math.min(dist_side2, dist_side);
						}
					}
					loop_cond = (switch_order ? (pno > first_series): (pno < last_series));
				}
				loop_cond = (switch_order ? (pnt > firstLast.x) : (pnt < firstLast.y));
				pnt += stride;
			}
		}
		// Now the result from the front so that it is ordered on top of sides:
		for (int pnt = firstLast.x; pnt <= firstLast.y; pnt++) {
			if (pts[pnt - firstLast.x] == null)
				continue;

			for (int pno = 0; pno < pts[pnt - firstLast.x].length; pno++) {
				if (!seriesList.get(pno).isVisible())
					continue;

				BarPoint bp = null;
				try {
					bp = pts[pnt - firstLast.x][pno];
				} catch( ArrayIndexOutOfBoundsException ex) {
					bp = null; 
				}
				if (bp == null || bp.x == holeValue || bp.y  == holeValue)
					continue;

				if( bp.thresholds != null) {
					Iterator iter = bp.thresholds.iterator();
					while( iter.hasNext()) {
						BarPoint shadowbar = (BarPoint) iter.next();
						Rectangle front = shadowbar.front;
						if (front != null) {
							int distanceToFrontRect = JCChartUtil.distanceToFrontRect( pt.x, pt.y,
									front.x, front.y, front.width, front.height, inverted, flag);
							if (distanceToFrontRect <= d) {
								which_serno = pno;
								which_pnt   = pnt;
								d 		= distanceToFrontRect;
							}
						}
					}
				}				
				Rectangle front = bp.front;
				if (front != null) {
					int distanceToFrontRect = JCChartUtil.distanceToFrontRect( pt.x, pt.y,
							front.x, front.y, front.width, front.height, inverted, flag);
					if (distanceToFrontRect <= d) {
						which_serno = pno;
						which_pnt	= pnt;
						d		= distanceToFrontRect;
					}
				}
			}
		}
		if (which_serno >= 0 && which_pnt >= 0) {
			result = new JCDataIndex(which_pnt, (ChartDataViewSeries)seriesList.get(which_serno), which_serno);

			
			result.distance = d;
		}
		return result;
	}

	@Override
	public Point unpick(int point, int series) {
		int x, y;

		if (pts == null) {
			return null;
		}
		BarPoint bp = null;
		try {
			bp = pts[point - firstLast.x][series];
		} catch( ArrayIndexOutOfBoundsException ex) {
			bp = null; 
		}
		if (bp == null)
			return null;

		if (bp.front == null)
			return null;

		double b = bp.y;
		double value = bp.x;

		if (b == holeValue || value == holeValue)
			return null;

		if (inverted) {
			x = yaxis.toPixel(b, drawFront);
			// The point is the centre of the front across the bar and the value end along it.
			y = bp.front.y + (bp.front.height/2);
		} else {
			y = yaxis.toPixel(b, drawFront);
			x = bp.front.x + (bp.front.width/2);
		}

		return (new Point(x, y));
	}

	class ThresholdIterator implements Iterator<JCDataThreshold> {
		protected List<JCDataThreshold> thresholds = null;
		protected boolean reversed = false;
		protected int pointIndex = -1;
		protected double yValue = Double.NaN;
		protected ListIterator<JCDataThreshold> iterator = null;
		protected JCDataThreshold next = null;
		
		/**
		 * Takes the list of thresholds for a particular series. Only the 
		 * thresholds lying between the origin and <code>yValue</code> are
		 * returned. If reversed order is wanted, the <code>thresholds</code> 
		 * list is iterated backwards.
		 * @param thresholds a sorted list of ascending order w.r.t. the thresholded data value
		 * @param reversed whether to iterate backwards
		 * @param pointIndex the point index
		 * @param yValue the data value of the bar
		 */	
		ThresholdIterator( List<JCDataThreshold> thresholds, 
				boolean reversed, int pointIndex, double yValue) {
			this.thresholds = thresholds;
			this.reversed = reversed;
			this.pointIndex = pointIndex;
			this.yValue = yValue;
			if (thresholds != null && yValue != holeValue) {	
				// First: std, then: rev
				this.iterator = thresholds.listIterator( (reversed ? thresholds.size(): 0));
			}
		}

		// Implements 'java.util.Iterator'
		public void remove() {
			throw new UnsupportedOperationException( "Remove is not supportedby this iterator!");
		}

		// Implements 'java.util.Iterator'
		public boolean hasNext() {
			if (this.thresholds == null || this.iterator == null) {
				return false;
			}
			if (this.next != null) {
				return true;
			}
			// Thresholds come out in list order when not reversed and in backward order when
			// reversed. A threshold is kept only if it lies between yOrigin and the bar value,
			// which the XOR test expresses: a threshold at or above the origin needs the value
			// above it, one below the origin needs the value at or below it.
			while( reversed ? iterator.hasPrevious(): iterator.hasNext()) {
				JCDataThreshold t = (JCDataThreshold)(reversed ? 
						iterator.previous(): iterator.next());
				if (t == null) {
					continue;
				}
				double tYValue = t.getYValue( this.pointIndex);
				// Skip holes and thresholds not between the origin and the value
				if (tYValue == holeValue || Double.isNaN(tYValue) ||  
						(tYValue >= yOrigin ^ this.yValue > tYValue))
				{
					continue;
				}
				this.next = t; // Found!
				return true;
			}
			return false;
		}

		// Implements 'java.util.Iterator' 
		public JCDataThreshold next() {
			if (this.thresholds == null || this.iterator == null) {
				return null;
			}
			if (this.next != null) {
				JCDataThreshold result = this.next;
				this.next = null;
				return result;
			}
			if (this.hasNext()) {
				JCDataThreshold result = this.next;
				this.next = null;
				return result;
			}
			return null;
		}
	}
	
	class ThresholdAscending implements Comparator<JCDataThreshold> {
		protected int pointIndex = -1;
		
		public ThresholdAscending( int pointIndex) {
			this.pointIndex = pointIndex;
		}
		
		/**
		 * Ascending means less value, left to greater value.
		 * Value holes are sorted after all other values.
		 */
		public int compare( JCDataThreshold t1, JCDataThreshold t2) {
			double v1 = t1.getYValue( this.pointIndex);
			double v2 = t2.getYValue( this.pointIndex);
			// Holes and NaN values sort after all real values. Two holes compare as 1 both ways,
			// which is not a consistent ordering.
			if (v1 != holeValue && !Double.isNaN(v1)) {
				if (v2 != holeValue && !Double.isNaN(v2)) {
					if (v1 > v2) {
						return 1;
					}
					if (v1 < v2) {
						return -1;
					} else {
						return 0;
					}
				} else {
					return -1;
				}
			} else {
				return 1;
			}
		}
	}
	
	// editing

	@Override
	void startEdit( JCDataIndex di) {
		this.r = chartArea.getDrawingArea();
		this.editInverted = di.dataView.getXAxis().i_vertical;
		this.end = null;
		this.start = null;
	}

	@Override
	void showEdit(JCDataIndex di, int x, int y) {
		
		if (di != null && di.dataView == this.dataObject)  {
			BarPoint bp = null;
			try {
				// The lookup uses the series' drawing order as the series index, unlike pick and
				// unpick, which use the position in seriesList.
				bp = pts[di.point - firstLast.x][di.series.getDrawingOrder()];
			} catch( ArrayIndexOutOfBoundsException ex) {
				bp = null; 
			}
			if (bp == null) {
				return;
			}
			if (this.start != null && this.end != null) {
				chartArea.drawRubberBand(this.end, this.start);
			} else {
				this.start = new Point( 0, 0);
				this.end = new Point( 0, 0);
			}
			if (this.editInverted) {
				this.start.x = x; 
				this.start.y = bp.front.y + this.r.y;
				this.end.x = bp.front.x + this.r.x;
				this.end.y = bp.front.y + this.r.y + bp.front.height;
			} else {
				this.start.x = bp.front.x + this.r.x;
				this.start.y  = y;
				this.end.x = bp.front.x + this.r.x + bp.front.width;
				this.end.y = bp.front.height + bp.front.y + this.r.y;
			}
			chartArea.drawRubberBand(this.end, this.start);
		}
	}

	@Override
	int endEdit(JCDataIndex di, int x, int y) {
		if (di != null && di.dataView == this.dataObject) {
			chartArea.drawRubberBand(this.end, this.start);
			// The returned value is the pointer's pixel along the value axis, relative to the
			// drawing area.
			return (this.editInverted ?
					x - this.r.x :
						y - this.r.y ); 
		}
		return -1;
	}
	
	/*
	 * Implements 'com.klg.jclass.chart.ChartDraw'.
	 * Positions 1 to 3 place the label relative to the bar of the data index.
	 */
	@Override
	public Point calcDataIndexPosition( JCChartLabel labeltext, JCDataIndex label_dip, int labelPosition) {
		if (labeltext == null || labeltext.getComponent() == null || label_dip == null)
			return null;

		if (labelPosition < 1 || labelPosition > 3) {
			return null;
		}
		int point = label_dip.getPoint();
		int series = label_dip.getSeriesIndex();
		int e_series = this.dataObject.getNumSeries();
		Point labelPos = unpick(point, series);
		if (labelPos == null) {
			return null;
		}
		
		// unpick has already rejected most invalid indices, but pts may be shorter than the view's
		// series count.
		if (point - firstLast.x >= 0 && point - firstLast.x < pts.length 
				&& series >= 0 && series < e_series) {
			BarPoint bp = this.pts[ point - firstLast.x][series];
			if (bp == null) {
				return null;
			}
			double b = bp.y;
			if (bp.x == holeValue || b == holeValue) {
				return null;
			}
			JComponent comp = labeltext.getComponent();
			int width_2 = comp.getWidth() / 2;
			int height_2 = comp.getHeight() / 2;				
			int front_size = this.getBarFrontSize( bp);
			// Each position adds 5 pixels of padding beyond half the label size, toward or away
			// from the value end. The direction is flipped when the y axis is reversed.
			if (labelPosition == 3) {
				// beyond the value end of the bar
				if (inverted) {
					labelPos.x += (yaxis.isReversed() ? -width_2 - 5 : +width_2 + 5);
				} else {
					labelPos.y += (yaxis.isReversed() ? +height_2 + 5 : -height_2 - 5);
				}
			} else if( labelPosition == 1) {
				// past the whole bar front
				if (inverted) {
					labelPos.x += (yaxis.isReversed() ? front_size + width_2 + 5: -front_size - width_2 - 5);
				} else {
					labelPos.y += (yaxis.isReversed() ? -front_size -height_2 - 5: front_size + height_2 + 5);
				}
			} else if( labelPosition == 2) {
				// centered on the bar front
				if (inverted) {
					labelPos.x += (yaxis.isReversed() ? front_size/2: -front_size/2);
				} else {
					labelPos.y += (yaxis.isReversed() ? -front_size/2: front_size/2);
				}
			} 
		} else {
			labelPos = null;
		}
		return labelPos;
	}
	
	protected int getBarFrontSize( BarPoint bp) {
		if (bp == null) {
			return 0;
		}
		int result = 0;
		if( bp.thresholds != null) {
			Iterator iter = bp.thresholds.iterator();
			while( iter.hasNext()) {
				BarPoint shadowbar = (BarPoint) iter.next();
				// The front size sums every threshold slice and the remaining part, which together
				// give the bar's full length from origin to value.
				result += (inverted ? shadowbar.front.width: shadowbar.front.height);
			}
		}
		result += (inverted ? bp.front.width: bp.front.height);
		return result;
	}
}
