/*
 * Works out where an axis's annotation labels go, how much room they need, and which of them stay
 * visible, for the JCAxis held in parent. makeAnnotations fills valueLabels from one of several
 * sources, picked by the axis annotation method: sorted user labels, data point labels, series
 * track labels, generated time labels or tick labels. calcAnchor chooses the side of the axis, and
 * layout then places each label's ChartText from that anchor, the tick length and, for free-angle
 * rotation, a per-case translation. calcAnnotationExtents measures the overhang and thickness the
 * labels need. checkAnnotations hides labels that are out of range or overlapping, and draw and
 * pick work only on what is left visible. anchor is read by layout, and the overlap checks read
 * label positions, so the order of these calls matters.
 */
package com.klg.jclass.chart;

import com.klg.jclass.util.JCUtil;
import com.klg.jclass.util.calendar.ICalendar;
import com.klg.jclass.util.swing.TextRenderer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

/**
 * Provides handling for tick and label placement and fitting.
 */
public class AnnotationHandler implements Serializable {

	/**
	 * Rebuilt from scratch by every make*Labels method. The index helpers, the overlap checks,
	 * draw and pick all walk this vector by position, so its order is the order labels are laid
	 * out and compared.
	 */
	protected Vector<JCValueLabel> valueLabels		= new Vector<>();//the labels in use based on user and value labels
	/**
	 * The source list for makeValueLabels. sortValueLabels replaces it with a new sorted Vector
	 * instead of reordering it in place, and its entries are never drawn directly; each one is
	 * copied into valueLabels.
	 */
	protected Vector<JCValueLabel> userValueLabels	= new Vector<>();//the labels declared and added by the user
	/**
	 * Holds the running maximum minor, major and ortho sizes across all tick items, as written by
	 * calcAnnotationExtents(List, boolean).
	 */
	protected Extents extents						= new Extents();

	protected int realPlacement						= 1;//effective placement, taken from the parent's placement
	/**
	 * Set by calcAnchor to 1 or 2 for a vertical axis and to 16 or 32 for a horizontal one.
	 * getTranslation only tests for 2 or 16 and treats any other value as the opposite side.
	 */
	protected int anchor							= 16;
	protected JCAxis parent							= null;

	protected boolean annotationVisible				= true;
	protected boolean dropOverlappingLabels			= false;
	/**
	 * Passed with truncateMode and useEllipsisWhenTruncating to JCUtil.truncateString when
	 * building user, point and track labels. The default of Integer.MAX_VALUE puts no width limit
	 * on the first truncation pass.
	 */
	protected int maxAnnotationWidth 				= Integer.MAX_VALUE;
	protected boolean useEllipsisWhenTruncating		= true;
	protected int truncateMode						= 5;

	/**
	 * Transient, so it is null after deserialization; getDateFormatter recreates it on first use,
	 * and that is why code reaches it through the getter.
	 */
	private transient JCChartDateFormat dateFormatter	= null;
  	private static final double angleCenteredLabel = 0.17453292519943295; // = 10 degrees
  	// upper bounds (radians) of the eight rotation cases for a vertical axis
  	private static final double[] vertAxisAnnoRotationLimit =
  		new double[] { 1.3962634015954636, 1.5707963267948966, 1.7453292519943295, 3.141592653589793, 4.537856055185257, 4.71238898038469, 4.886921905584122, 6.283185307179586 };
  	// upper bounds (radians) of the eight rotation cases for a horizontal axis
	private static final double[] horizAxisAnnoRotationLimit =
  		new double[] { 0.17453292519943295, 1.5707963267948966, 2.9670597283903604, 3.141592653589793, 3.316125578789226, 4.71238898038469, 6.1086523819801535, 6.283185307179586 };

	/**
	 * Nearly every method dereferences parent without a null check, so the handler needs a real
	 * axis before any layout call.
	 */
	public AnnotationHandler(JCAxis parent) {
		super();
		this.parent = parent;
	}

	/**
	 * The references to userValueLabels and extents are assigned, not cloned, so both handlers
	 * share the same Vector and Extents objects. valueLabels starts empty in the new handler and
	 * the date formatter is built again lazily.
	 */
	public AnnotationHandler(AnnotationHandler orig) {
		super();
		this.parent = orig.parent;
		this.anchor = orig.anchor;
		this.userValueLabels = orig.userValueLabels;
		this.annotationVisible = orig.annotationVisible;
		this.dropOverlappingLabels = orig.dropOverlappingLabels;
		this.realPlacement = orig.realPlacement;
		this.extents = orig.extents;
		maxAnnotationWidth			= orig.maxAnnotationWidth;
		useEllipsisWhenTruncating	= orig.useEllipsisWhenTruncating;
		truncateMode				= orig.truncateMode;
	}

	public JCChartDateFormat getDateFormatter() {
	    if (dateFormatter == null) {
	        dateFormatter = new JCChartDateFormat();
	    }
	    return dateFormatter;
	}

	// Get size for annotation.
	protected void calcAnnotationExtents(List<JCAnno> tickItems, boolean drawAnnotation) {
		// Resets all three sizes first, so a null list leaves the extents at zero instead of
		// keeping stale values.
		extents.ortho = extents.minor = extents.major = 0;
		if (tickItems == null) {
			return;
		}

		int count = tickItems.size();
		for (int i = 0; i < count; i++) {
			JCAnno item = tickItems.get(i);
			// Under annotation method 0, items that do not draw labels add nothing to the size.
			if (item == null || (!item.getDrawLabels() && parent.getAnnotationMethod() == 0))
				continue;
			// The per-item overload returns null when the axis is hidden, and such items are
			// skipped.
			Extents currExt = calcAnnotationExtents(item, drawAnnotation);
			if (currExt != null) {
				extents.minor = Math.max(extents.minor, currExt.minor);
				extents.major = Math.max(extents.major, currExt.major);
				extents.ortho = Math.max(extents.ortho, currExt.ortho);
			}
		}
	}

	/**
	 * Returns null only when the axis is invisible. Otherwise it returns an Extents that is zero
	 * unless annotations are visible and an item is given, with any title space still added on
	 * top.
	 */
	protected Extents calcAnnotationExtents(JCAnno item, boolean drawAnnotation) {
		if (!parent.visible)
			return null;
			
		Extents ext = new Extents();

		if (annotationVisible && item != null) {
			// Free-angle rotation (code 4) gets the rotated measurement only on Cartesian axes
			// that already have labels. Every other case falls through to the axis-aligned
			// measurement below.
			if (parent.getAnnotationRotation() == 4 && !parent.isPolar() && !parent.isRadar() && valueLabels.size() > 0) {

				AxisHandler ah = parent.getAxisHandler();
				// The rotated extent helpers call toPixel, which needs the axis transformation to
				// exist first.
				if (!ah.transformComputed) {
					ah.calcTransformation();
				}

				// Normalised into 0 to 2π so getAnnoRotationCase can compare it against its
				// ascending limits; for example, -π/6 becomes 11π/6.
				double rotationAngle = parent.getAnnotationRotationAngle(2);		// init rotation angle in [0, 2*PI] range
				if (rotationAngle < 0)
					rotationAngle += 2*Math.PI;

				// Minor is computed first because the major extent of a vertical, non-reversed
				// axis adds it into its pixel position.
				ext.minor = getRotatedAnnoMinorExtent(rotationAngle, item.getLabelExtent());
				ext.major = getRotatedAnnoMajorExtent(ext.minor, rotationAngle, item.getLabelExtent());
				ext.ortho = getRotatedAnnoOrthoExtent(rotationAngle, item.getLabelExtent());

			} else {	// no annotation rotation unless needed

				// These pick labels by smallest and largest value, not by index. Each returns
				// Integer.MAX_VALUE when nothing qualifies, and the range test below then skips
				// the overhang.
				int first = getMinVisibleLabel();
				int last  = getMaxVisibleLabel();

				if ((first >= 0) && (first < valueLabels.size()) &&
					(last >= 0)  && (last < valueLabels.size())) {
					JCValueLabel fl = ((JCValueLabel)valueLabels.elementAt(first));
					JCValueLabel ll = ((JCValueLabel)valueLabels.elementAt(last));
					ChartText fct = fl.label;
					ChartText lct = ll.label;
					fct.recalc();
					lct.recalc();
					if (parent.i_vertical) {
						// With drawAnnotation false, the overhang is half the end label's size
						// plus one; a 12-pixel-high label gives 7. On a vertical axis the minor
						// end comes from the last label and the major end from the first.
						ext.minor = drawAnnotation? 0 : (lct.getHeight()/2) + 1;
						ext.major = drawAnnotation? 0 : (fct.getHeight()/2) + 1;
					} else {
						ext.minor = drawAnnotation? 0 : (fct.getWidth()/2) + 1;
						ext.major = drawAnnotation? 0 : (lct.getWidth()/2) + 1;
					}
				}

				// These return 0 when no label is visible. The loop covers every label between the
				// first and last visible ones, including hidden labels in between.
				first = firstVisibleLabel();
				last  = lastVisibleLabel();
				if ((first >= 0) && (first < valueLabels.size()) &&
					(last >= 0)  && (last < valueLabels.size())) {
					for (int i = first; i <= last; i++) {
						JCValueLabel valueLabel = (JCValueLabel)valueLabels.elementAt(i);
						ChartText ct = valueLabel.label;
						ct.recalc();
						// Thickness across the axis is the label's width (vertical axis) or
						// height, plus tick length plus one. A 40-pixel-wide label with a tick
						// length of 5 gives 46.
						int size = ((parent.i_vertical)? ct.getWidth() : ct.getHeight()) + (item.getLabelExtent()+1);
						if (size > ext.ortho)
							ext.ortho = size;
					}
				}
			}
		}

		// reverse the reading direction.  do this here because LEFT and RIGHT
		// can be reversed.  BELOW and ABOVE are reversed in calcAnchor.
		if (parent.isReversed() && parent.getAnnotationRotation() != 4) {
			int tmp = ext.minor;
			ext.minor = ext.major;
			ext.major = tmp;
		}

		// A visible title widens the extents by the title size plus one pixel, depending on its
		// placement code. On a vertical axis, codes 1 and 2 add to ortho, 17 and 18 add to minor,
		// and 33 and 34 add to major, and for the last two ortho is at least as wide as the title.
		// A horizontal axis only handles 16 and 32.
		if (parent.title.visible) {
			if (parent.i_vertical) {
				switch (parent.title.getEffectivePlacement()) {
				case 1: case 2:
					ext.ortho += parent.title.getWidth()+1;
					break;
				case 17: case 18:
					ext.minor += parent.title.getHeight()+1;
					ext.ortho = Math.max(parent.title.getWidth() + 1, ext.ortho);
					break;
				case 33: case 34:
					ext.major += parent.title.getHeight()+1;
					ext.ortho = Math.max(parent.title.getWidth() + 1, ext.ortho);
					break;
				}
			} else {
				switch (parent.title.getEffectivePlacement()) {
				case 16: case 32:
					ext.ortho += parent.title.getHeight()+1;
					break;
				}
			}
		}

		return ext;
	}

	// Recompute anchor point for annotation.
	protected void calcAnchor() {
		// Placement 0 is treated as 1. firstUnitIsLarger is true when the other axis's origin lies
		// farther from its min than from its max; min 0, origin 7, max 10 gives 7 > 3, so it is
		// true.
		realPlacement = parent.placement.value;

		if (realPlacement == 0)
			realPlacement = 1;
		boolean firstUnitIsLarger = false;
		if (parent.otherAxis != null)
			firstUnitIsLarger = (parent.otherAxis.origin.value - parent.otherAxis.min.value) >
								(parent.otherAxis.max.value - parent.otherAxis.origin.value);

		// Vertical axes anchor to 1 for placement 2, or for placement 5 when the origin is in the
		// larger part of the other axis, and to 2 otherwise. The horizontal branch applies the
		// same rule with 16 and 32.
		if (parent.i_vertical) {
			if ( (realPlacement == 2) || (realPlacement == 5 && firstUnitIsLarger))
				anchor = 1;
			else
				anchor = 2;

			if (parent.otherAxis != null && parent.otherAxis.isReversed()) {
				// Swap the orientations when the other axis is reversed.
				switch (anchor) {
					case 1: anchor = 2; break;
					case 2: anchor = 1; break;
				}
			}
		} else {
			if ( (realPlacement == 2) || (realPlacement == 5 && firstUnitIsLarger))
				anchor = 16;
			else
				anchor = 32;

			if (parent.otherAxis != null && parent.otherAxis.isReversed()) {
				// Swap the orientations when the other axis is reversed.
				switch (anchor) {
					case 16: anchor = 32; break;
					case 32: anchor = 16; break;
				}
			}
		}
	}

	/**
	 * Method 0 goes to value checks and 2 to time checks. Every other method, including 1 and 3,
	 * goes to the user-provided check.
	 */
	protected void checkAnnotations() {
		if (!annotationVisible || parent == null)
			return;

		if (valueLabels == null || valueLabels.size() < 1) {
			return;
		}

		int af = parent.getAnnotationMethod();

		if (af == 0) {
			checkValueAnnotations();
		}
		else if (af == 2) {
			checkTimeAnnotations();
		}
		else {
			checkUserProvidedAnnotations();
		}
	}

	/**
	 * Only annotation methods 1 and 3 are tested, and polar/radar axes always pass. Only the first
	 * and last visible labels are checked against the chart area size, and it returns false as
	 * soon as either spills past 0 or past the width or height.
	 */
	protected boolean doUserProvidedLabelsFit() {
		int af = parent.getAnnotationMethod();


		if (!annotationVisible || valueLabels == null || valueLabels.size() < 1 ||
											!(af == 3 || af == 1)) {
			return true;
		}

		if (parent.isPolarRadar()) {
			return true;
		}

		ChartText ct;
		boolean doesFit = true;

		Rectangle bounds = parent.getChartArea().getBounds();
		int i, rectHandlesToDo[] = new int[2];
		rectHandlesToDo[0] = firstVisibleLabel();
		rectHandlesToDo[1] = lastVisibleLabel();

		for (i=0; i<2; i++) {

			// firstVisibleLabel and lastVisibleLabel return 0 when nothing is visible, so index 0
			// is tested in that case.
			ct = ((JCValueLabel)valueLabels.elementAt(rectHandlesToDo[i])).getChartText();

			if (parent.i_vertical) {
				doesFit = (ct.getTop()<0 || ct.getTop()+ct.getHeight()>bounds.height)? false : true;
			} else {
				doesFit = (ct.getLeft()<0 || ct.getLeft()+ct.getWidth()>bounds.width)? false : true;
			}

			if (!doesFit)
				return doesFit;
		}

		return doesFit;
	}

	/**
	 * Places every label whose value the axis does not skip. The tick length defaults to 3 pixels
	 * when a label has no JCAnno.
	 */
	protected void layout() {
		if (parent.isPolarRadar()) {		// not applicable to polar/radar coordinates
			return;
		}

		int size = valueLabels.size();
		for (int i = 0; i < size; i++) {
			JCValueLabel vl = (JCValueLabel)valueLabels.elementAt(i);
			if (!parent.skipValue(vl.value, Double.MAX_VALUE)) {
				int px = parent.toPixel(vl.value);
				JCAnno anno = vl.getAnno();
				int annoTickLen = 3;
				if (anno != null) annoTickLen = anno.getLabelExtent();
				layout(vl.label, px, annoTickLen);
			}
		}
	}

	/**
	 * Converts an axis value in units of u milliseconds into a date. Below one day (86400000 ms)
	 * it is linear; for example, 1.5 with an hourly unit gives the time base plus 5400000 ms. For
	 * day-sized units and larger, whole units are added by calendar arithmetic, and any fraction
	 * is interpolated between the two neighbouring unit boundaries.
	 */
	protected Date dataToTime(double value, long u) {

		Date renderDate, baseDate = parent.getTimeBase();

		if (u < 86400000L) {
			return new Date(baseDate.getTime() + (long)(value*u));
		}

		renderDate = new Date(baseDate.getTime());

		// For units from seven days up to just under 31 days, the whole-unit count is multiplied
		// by 7 before it is passed to addToUnit.
		boolean doingWeeks = (u >= 604800000L && u < 2678400000L);
		// The cast truncates toward zero, so -1.5 gives floor -1 and fraction -0.5.
		long floor = (long)value;
		double fraction = value-floor;
		long newDate;

		if (doingWeeks) {
			newDate = (long)(floor*7);
		} else {
			newDate = (long)floor;
		}

		getDateFormatter().addToUnit(renderDate, u, (int) newDate);
		try {
			// If adding units moved the date in the wrong direction from the base, the arithmetic
			// has overflowed, and null tells the caller the value cannot be shown.
			if (value < 0) {
				if (renderDate.after(baseDate))
					return null;
			} else if (value > 0) {
				if (renderDate.before(baseDate))
					return null;
			}
		} catch (Exception e) {
			return null;
		}

		// Treats any fraction too small to change 10 in double precision as zero, so whole-unit
		// values return the boundary date directly.
		if (10 + fraction == 10) {
			return renderDate;
		}

		Date ur = new Date(baseDate.getTime());
		Date lr = renderDate;

		// For negative values the other boundary is one unit further back and the fraction is made
		// positive. For -1.5: lr sits at -1 units, ur at -2, and the result lies halfway between
		// them.
		if (value < 0) {
			newDate = floor-1;
			fraction = -fraction;
		} else {
			newDate = floor+1;
		}

		if (doingWeeks) {
			newDate = (long)(newDate*7);
		}

		getDateFormatter().addToUnit(ur, u, (int) newDate);

		// interpolate between the two neighbouring unit boundaries
		long tdiff = (long)(fraction*(ur.getTime()-lr.getTime()));
		long time = lr.getTime() + tdiff;

		return new Date(time);
	}

	/**
	 * Inverse of dataToTime. A null date gives 0, and dates beyond the formatter's min or max time
	 * are clamped to the value of that limit.
	 */
	protected double timeToData(Date date, long u) {
		if (date == null)
			return 0;

		long time = parent.timeBase.getTime();

		Date minAxTime = JCChartDateFormat.getMinTime();
		Date maxAxTime = JCChartDateFormat.getMaxTime();
		if (date.before(minAxTime))
			return (double)(minAxTime.getTime() - time)/(double)u;
		if (date.after(maxAxTime))
			return (double)(maxAxTime.getTime() - time)/(double)u;

		double n = (date.getTime() - time)/(double)u;
		// for units of a day and above dataToTime works in calendar units,
		// so the value is found by bisection
		if (u < 86400000L)
			return n;

		// Day-sized and larger units are not linear in calendar time, so the value is found by
		// bisection. The search starts from the linear estimate plus or minus 2 units and widens
		// to the full axis limits if that bracket does not contain the date.
		double min = n - 2;
		double max = n + 2;
		Date dataToTimeMin = dataToTime(min, u);
		Date dataToTimeMax = dataToTime(max, u);
		if (dataToTimeMin == null || dataToTimeMin.after(date)) {
			min = (minAxTime.getTime() - time)/(double)u;
			dataToTimeMin = dataToTime(min, u);
		}
		if (dataToTimeMax == null || dataToTimeMax.before(date)) {
			max = (maxAxTime.getTime() - time)/(double)u;
			dataToTimeMax = dataToTime(max, u);
		}
		double defaultVal = n;
		// Halves the bracket until it is narrower than 1e-6 units or hits the date exactly. If
		// dataToTime fails inside the bracket, the first linear estimate is returned instead.
		while (max - min > .000001) {
			n = (min + max)/2;
			Date dataToTimeN = dataToTime(n, u);
			if (dataToTimeN == null) {
				return defaultVal;
			}
			if (dataToTimeN.before(date) || dataToTimeMin == null) {
				min = n;
				dataToTimeMin = dataToTimeN;
			} else if (dataToTimeN.after(date) || dataToTimeMax == null) {
				max = n;
				dataToTimeMax = dataToTimeN;
			} else {
				return n;
			}
		}

		return n;
	}

	protected void checkValueAnnotations() {
		checkRotatedValueLabels();
	}

	/**
	 * Thins time labels so they do not overlap. The pixel spacing between the first adjacent pair
	 * of drawn labels is compared with the biggest label's size plus twice the axis gap, and only
	 * every labelSkip-th label after the first visible one is kept.
	 */
	private void checkTimeAnnotations() {

		AxisHandler ah = parent.getAxisHandler();
		double tmin = parent.min.value;
		double tmax = parent.max.value;
		AxisHandler.ClusterAdjustment adjust = AxisHandler.ClusterAdjustment.NONE;
		boolean doingExclusions = parent.hasTimeExclusions();
		if (doingExclusions) {
			// With time exclusions the range end is moved so that excluded periods do not count
			// toward the pixel spacing.
			tmax = ah.adjustValueRemExclusions(tmin, tmax, adjust);
		}
		double range = tmax-tmin;
		int size = valueLabels.size();

		makeAllInRangeLabelsVisible();

		// Calculate the maximum number of labels that will fit without overlap.
		int first = firstVisibleLabel();
		int last = lastVisibleLabel();

		Dimension lSize = new Dimension(0,0);
		timeLabelExtents(lSize);

		int position = parent.i_vertical ?
							parent.getHeight() : parent.getWidth();
		// this should never be less then 1
		int spacing = 0;
		if (size >= 2) {
			for (int i = 0; i < valueLabels.size()-1; i++) {
				JCValueLabel l1 = (JCValueLabel)valueLabels.elementAt(i);
				JCValueLabel l2 = (JCValueLabel)valueLabels.elementAt(i+1);
				if (l1.drawLabel && l2.drawLabel) {
					double start = l1.value;
					double end = l2.value;
					if (doingExclusions) {
						start = ah.adjustValueRemExclusions(tmin, start, adjust);
						end = ah.adjustValueRemExclusions(tmin, end, adjust);
					}
					// Spacing is the pixel share of the gap between the first two drawn labels; it
					// is forced to at least 1 below so the division that follows cannot divide by
					// zero.
					spacing = (int)JCChartUtil.precCorrect(0, position*(Math.abs(end - start)/range));
					break;
				}
			}
			spacing = Math.max(spacing, 1);
		} else {
			spacing = 1;
		}

		int extent = (parent.i_vertical? lSize.height : lSize.width);
		extent += (parent.gap*2);
		// Example: label extent 46 plus gap 2 on each side gives 50; with 20 pixels of spacing,
		// 50/20 = 2, so skipping is on and labelSkip becomes 3. The labels kept are at offsets 0,
		// 3, 6 from the first visible one.
		int labelSkip = extent/spacing;
		boolean skip = (labelSkip >= 1)? true : false;
		labelSkip++;

		// skip and label
		if (first >= 0) {
			for (int i = first; i <= last; i++) {
				JCValueLabel vl = (JCValueLabel)valueLabels.elementAt(i);
				ChartText ct = vl.getChartText();

				// Unless rotation is free-angle, labels whose centre falls outside the axis are
				// hidden first and do not take part in the skip pattern.
				if (parent.annotationRotation != 4) {
					ct.visible = checkLocation(vl);
					if (!ct.visible)
						continue;
				}

				if (skip)
					ct.visible = (i - first) % labelSkip == 0;
			}
		}

		// With exclusions and dropping enabled, the later label of each overlapping pair is hidden
		// one at a time until labelsOverlap reports none.
		if (dropOverlappingLabels && doingExclusions) {
			int ctr = labelsOverlap();
			while (ctr >= 0) {
				((JCValueLabel)valueLabels.elementAt(ctr)).getChartText().visible = false;
				ctr = labelsOverlap();
			}
		}

		if (parent.dropTicksForHiddenLabels)
			hideTicksForHiddenLabels();

	}

	/**
	 * Tests only the label's centre along the axis, with both ends of the axis span counted as
	 * inside. A null label counts as outside.
	 */
	private boolean checkLocation(JCValueLabel vl) {
		if (vl == null) {
			return false;
		} else {
			ChartText ct = vl.getChartText();
			int ctTestPoint;
			boolean isSafe;
			if (parent.i_vertical) {
				ctTestPoint = ct.getTop() + ct.getHeight()/2;
				isSafe = (ctTestPoint < parent.getTop() || ctTestPoint > parent.getTop() + parent.getHeight())? false : true;
			} else {
				ctTestPoint = ct.getLeft() + ct.getWidth()/2;
				isSafe = (ctTestPoint < parent.getLeft() || ctTestPoint > parent.getLeft() + parent.getWidth())? false : true;
			}
			return isSafe;
		}
	}

	/**
	 * Starting after the first visible label, hides gild labels and then keeps one, because the
	 * outer i++ steps over it. With gild 1 the labels at first+1, first+3 and so on are hidden;
	 * with gild 2 first+1 and first+2 are hidden and first+3 is kept.
	 */
	private void dropLabels(int gild) {
		if (valueLabels == null || valueLabels.size() < 1)
			return;

		int first = firstVisibleLabel();
		int last = lastVisibleLabel();
		int i,j;

		for (i=first+1; i<=last; i++) {
			for (j=0; j<gild && i<=last; i++,j++) {
				((JCValueLabel)valueLabels.elementAt(i)).getChartText().visible = false;
			}
		}
	}

	/**
	 * Ticks follow their labels exactly, so a label hidden by thinning loses its tick too.
	 */
	private void hideTicksForHiddenLabels() {
		int i;
		int iMax = valueLabels.size()-1;
		JCValueLabel vl;

		for (i=0; i<=iMax; i++) {

			vl = (JCValueLabel)valueLabels.elementAt(i);
			vl.drawTick = vl.getChartText().visible;
		}
	}

	/**
	 * Compares each visible label only with the next visible label after it; the inner break stops
	 * after one comparison. It returns the index of the later label of the first overlapping pair,
	 * or -1. Overlap is tested on the rotated, gap-padded outlines.
	 */
	private int labelsOverlap() {
		double rotationAngle = parent.getAnnotationRotationAngle(2);
		Line2D.Double[] la1,la2;
		int i,j,first,last;
		ChartText ct1,ct2;

		first = firstVisibleLabel();
		last  = lastVisibleLabel();

		for(i=first; i<=last; i++) {
			ct1 = ((JCValueLabel)valueLabels.elementAt(i)).getChartText();
			if (!ct1.visible)
				continue;
			la1 = getLine2DArray(ct1, rotationAngle);
			for (j=i+1; j<=last; j++) {
				ct2 = ((JCValueLabel)valueLabels.elementAt(j)).getChartText();
				if (!ct2.visible)
					continue;
				la2 = getLine2DArray(ct2,rotationAngle);
				if (doLinesIntersect(la1,la2)) {
					return j;
				} else {
					break;
				}
			}
		}
		return -1;
	}

	/**
	 * A label becomes visible only if the axis does not skip its value, the value rounded to 6
	 * digits lies within the axis bounds, and drawLabel is set. This also clears any hiding left
	 * over from earlier thinning passes.
	 */
	protected void makeAllInRangeLabelsVisible() {
		double annoMin = parent.min.value;
		double annoMax = parent.max.value;

		// With time exclusions, the bounds are adjusted by the AxisHandler, using the opposite end
		// of the axis as the limit.
		if (parent.hasTimeExclusions()) {
			AxisHandler ah = parent.getAxisHandler();
			annoMin = ah.adjustValueForward(annoMin, parent.max.value);
			annoMax = ah.adjustValueBackward(annoMax, parent.min.value);
		}

		for (int i = 0; i < valueLabels.size(); i++) {
			JCValueLabel vl = (JCValueLabel)valueLabels.elementAt(i);
			ChartText ct = vl.getChartText();

			if (parent.skipValue(vl.value, Double.MAX_VALUE))
				ct.visible = false;
			else {
				double val = JCChartUtil.precCorrect(6, vl.value);

				// if we are hiding, we also need to make sure we are in range
				ct.visible = (val >= annoMin && val <= annoMax && vl.drawLabel);
			}
		}
	}

	private void checkRotatedValueLabels() {
		if (!annotationVisible)
			return;

		if (valueLabels == null || valueLabels.size() < 1) {
			return;
		}

		if (parent.isPolarRadar()) {		// not applicable to polar/radar coordinates
			return;
		}

		// When overlapping labels are not dropped and there are more labels than pixels along the
		// axis, the list is replaced with one label per pixel from the min end. Each value comes
		// from toData and is rounded to the axis precision; for example, 300 labels on a 200-pixel
		// axis become 200 labels.
		if (dropOverlappingLabels) {
			hideOverlappingLabels();
		} else {
			int min = parent.toPixel(parent.min.value);
			int max = parent.toPixel(parent.max.value);
			int size = JCChartUtil.abs(max - min);
			if (valueLabels.size() > size) {
				// shorten the vector
				valueLabels = new Vector<>();

				int prec = parent.getPrecision();
				for (int i = 0; i < size; i++) {
					double val = parent.toData(min+i);
					val = JCChartUtil.precCorrect(prec, val);
					JCValueLabel vl = new JCValueLabel(parent, val, prec);
					valueLabels.addElement(vl);
				}
				// The new labels have no positions yet, so layout must run before anything reads
				// their locations.
				layout();
			}
		}
	}

	/**
	 * Pads the label by the axis gap and never returns a box smaller than 1 by 1. The padding
	 * makes nearly touching labels count as overlapping.
	 */
	protected Rectangle getTextBoundingRectangle(ChartText ct) {
		int w = ct.getWidth() + parent.gap;
		int h = ct.getHeight() + parent.gap;

		if (w < 1)
			w = 1;
		if (h < 1)
			h = 1;

		return new Rectangle(ct.getLeft(), ct.getTop(), w, h);
	}

	/**
	 * Escalates thinning: pass 1 hides every other label, pass 2 keeps one in three, and so on.
	 * Visibility is reset before each later pass. The loop ends at the latest when only the first
	 * visible label is left, because then there is no pair to compare.
	 */
	protected void hideOverlappingLabels() {
		int gild = 0;

		makeAllInRangeLabelsVisible();		// clear all previous hidden labels

		int ctr = labelsOverlap();

		while (ctr >= 0) {
			if (gild > 0)
				makeAllInRangeLabelsVisible();
			gild++;
			dropLabels(gild);
			ctr = labelsOverlap();
		}

	}

	protected void checkUserProvidedLabels() {
		if (!annotationVisible)
			return;

		if (valueLabels == null || valueLabels.size() < 1) {
			return;
		}

		// Thinning and tick hiding are skipped only for a timeline Y axis using annotation method
		// 3.
		if (!parent.isTimelineYAxis() || parent.getAnnotationMethod() != 3) { // not applicable to timeline y labels
			hideOverlappingLabels();
			if (parent.dropTicksForHiddenLabels)
				hideTicksForHiddenLabels();
		}
	}

	protected void checkUserProvidedAnnotations() {
		if (!annotationVisible)
			return;
		checkUserProvidedLabels();
	}

	/**
	 * Rotates the padded box about its top-left corner and walks its outline. Each LINETO becomes
	 * one edge from the previous point, filling at most the four slots of the array.
	 */
	private Line2D.Double[] getLine2DArray(ChartText ct, double rotationAngle) {
		Rectangle r = getTextBoundingRectangle(ct);
		Line2D.Double la[] = new Line2D.Double[4];
		AffineTransform af = new AffineTransform();
		af.setToRotation(rotationAngle,r.x,r.y);
		PathIterator pi = r.getPathIterator(af);
		double[] path = new double[6];
		Point2D.Double previousClose = null;
		int ctr = 0;

		while (!pi.isDone()) {
			switch (pi.currentSegment(path)) {
				case PathIterator.SEG_MOVETO:
					previousClose = new Point2D.Double(path[0],path[1]);
					break;
				case PathIterator.SEG_LINETO:
					if (previousClose != null) {
						la[ctr++] = new Line2D.Double(previousClose.x, previousClose.y, path[0], path[1]);
					}
					previousClose = new Point2D.Double(path[0],path[1]);
					break;
				case PathIterator.SEG_CLOSE:
					break;
				default :
					throw new RuntimeException("Bad PathIterator enum");
			}
			pi.next();
		}
		return la;
	}

	/**
	 * Reports an overlap when any edge of one outline crosses any edge of the other. Null edges
	 * are ignored, but a null array throws.
	 */
	private boolean doLinesIntersect(Line2D.Double la1[], Line2D.Double la2[]) {
	// Checks for line intersection
	// The line included as part of the array is a
	// closed form line of the rectangle.  So, all the sides
	// of the recangle will be checked along with the other rectangle
		if (la1 == null || la2 == null) {
			throw new IllegalArgumentException("Line2D array is null.");
		}
		for (Line2D.Double l1 : la1) {
			for (Line2D.Double l2 : la2) {
				if (l1 == null || l2 == null) {
					continue;
				}
				if (l1.intersectsLine(l2)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Gives the horizontal and vertical extents of the rotated height (x1, y1) and width (x2, y2).
	 * For w=40, h=10 at π/2: x1=10, y1≈0, x2≈0, y2=40, so the rotated box is 10 wide and 40 tall.
	 */
	protected XYProjection getXYProjection(int w,int h,double rotationAngle) {
		final XYProjection p = new XYProjection();
		p.x1 = Math.abs( (double) (h * Math.sin(rotationAngle)));
		p.y1 = Math.abs( (double) (h * Math.cos(rotationAngle)));
		p.x2 = Math.abs( (double) (w * Math.cos(rotationAngle)));
		p.y2 = Math.abs( (double) (w * Math.sin(rotationAngle)));
		return p;
	}

	private XYProjection getXYProjection(ChartText ct,double rotationAngle) {
		return getXYProjection(ct.width.value, ct.height.value, rotationAngle);
	}

	/**
	 * Returns the 1-based index of the first limit not below the angle. On a vertical axis, 1.5
	 * rad exceeds 1.396 but not 1.5708, giving case 2. Angles above 2π give 9, which the callers'
	 * switches reject with an exception.
	 */
	private int getAnnoRotationCase(boolean vert,double rotationAngle) {

		double[] limit = (vert)? vertAxisAnnoRotationLimit : horizAxisAnnoRotationLimit;
        int i;
        for (i = 0; i < limit.length; i++) {
        	if (rotationAngle <= limit[i])
        		break;
        }
        return i+1;
	}

	/**
	 * Computes the offset from the tick point on the axis line to the label's top-left corner, so
	 * the rotated label sits beyond the tick on the anchored side. For a horizontal axis in case 1
	 * with anchor not 16, w=40, h=10, angle 0 and tick length 5: x1=0, x2=40, so dx=1-20=-19 and
	 * dy=6.
	 */
	private Translation getTranslation(XYProjection p, double rotationAngle, int labelExtent) {
		if (rotationAngle < 0)
			rotationAngle += 2*Math.PI;

		Translation t = new Translation();
		if (parent.i_vertical) {
			switch (getAnnoRotationCase(true, rotationAngle)) {
				case 1:
					if (anchor == 2) {
						t.dx = -(int)Math.round(labelExtent+p.x2);
						t.dy = (int)Math.round(-p.y1/2-p.y2-1);
					} else {
						t.dx = (int)Math.round(p.x1 + labelExtent + 1);
						t.dy = (int)Math.round(-p.y1/2)-1;
					}
					break;
				case 2:
					if (anchor == 2) {
						t.dx = -(int)Math.round(labelExtent+p.x2);
						t.dy = 1-(int)Math.round((p.y1+p.y2)/2-p.y1);
					} else {
						t.dx = (int)Math.round(p.x1+p.x2+labelExtent + 1);
						t.dy = 1-(int)Math.round((p.y1+p.y2)/2-p.y1);
					}
					break;
				case 3:
					if (anchor == 2) {
						t.dx = -(int)Math.round(labelExtent);
						t.dy = 1-(int)Math.round((p.y1+p.y2)/2);
					} else {
						t.dx = (int)Math.round(p.x1+p.x2+labelExtent+1);
						t.dy =	(int)Math.round((p.y1-p.y2)/2);
					}
					break;
				case 4:
					if (anchor == 2) {
						t.dx = -(int)Math.round(labelExtent+1);
						t.dy = (int)Math.round(p.y1/2);
					} else {
						t.dx = (int)Math.round(p.x1+p.x2+labelExtent);
						t.dy = (int)Math.round(1-p.y2+p.y1/2);
					}
					break;
				case 5:
					if (anchor == 2) {
						t.dx = -(int)Math.round(p.x1+labelExtent + 1);
						t.dy = (int)Math.round(p.y1/2) + 1;
					} else {
						t.dx= (int)Math.round(p.x2+labelExtent + 1);
						t.dy= (int)Math.round(p.y2+p.y1/2) + 1;
					}
					break;
				case 6:
					if (anchor == 2) {
						t.dx = -(int)Math.round(p.x1+labelExtent + 1);
						t.dy = (int)Math.round((p.y1+p.y2)/2-p.y1);
					} else {
						t.dx = (int)Math.round(labelExtent + 1);
						t.dy = (int)Math.round((p.y1+p.y2)/2-p.y1) + 1;
					}
					break;
				case 7:
					if (anchor == 2) {
						t.dx = -(int)Math.round(labelExtent+p.x1+p.x2);
						t.dy = (int)Math.round((p.y1+p.y2)/2);
					} else {
						t.dx = (int)Math.round(labelExtent);
						t.dy = (int)Math.round((p.y2+p.y1)/2);
					}
					break;
				case 8:
					if (anchor == 2) {
						t.dx = -(int)Math.round(labelExtent+p.x1+p.x2);
						t.dy = (int)Math.round(p.y2-p.y1/2-1);
					} else {
						t.dx = (int)Math.round(labelExtent+1);
						t.dy = -(int)Math.round(p.y1/2+1);
					}
					break;
				default:
					throw new RuntimeException("Invalid rotation case for vertical axis");
			}
		} else {
			switch (getAnnoRotationCase(false, rotationAngle)) {
				case 1:
					if (anchor == 16) {
						t.dx = 1-(int)Math.round((p.x1+p.x2)/2);
						t.dy = -(int)Math.round(p.y1+p.y2+labelExtent + 2);
					} else {
						t.dx = 1-(int)Math.round((p.x1+p.x2)/2);
						t.dy = (int)Math.round(labelExtent+1);
					}
					break;
				case 2:
					if (anchor == 16) {
						t.dx = 1-(int)Math.round(p.x2-p.x1/2);
						t.dy = -(int)Math.round(p.y1+p.y2+labelExtent+2);
					} else {
						t.dx = (int)Math.round(p.x1/2 + 1);
						t.dy = (int)Math.round(labelExtent+1);
					}
					break;
				case 3:
					if (anchor == 16) {
						t.dx = (int)Math.round(p.x2+p.x1/2);
						t.dy = -(int)Math.round(p.y2+labelExtent+1);
					} else {
						t.dx = (int)Math.round(p.x1/2);
						t.dy = (int)Math.round(p.y1+labelExtent+2);
					}
					break;
				case 4:
					if (anchor == 16) {
						t.dx = (int)Math.round((p.x1+p.x2)/2-p.x1);
						t.dy = -(int)Math.round(p.y2+labelExtent  + 1);
					} else {
						t.dx = (int)Math.round((p.x1+p.x2)/2-p.x1);
						t.dy = (int)Math.round(p.y1+labelExtent + 2);
					}
					break;
				case 5:
					if (anchor == 16) {
						t.dx = (int)Math.round((p.x2-p.x1)/2);
						t.dy = -(int)Math.round(labelExtent+1);
					} else {
						t.dx = (int)Math.round((p.x2-p.x1)/2);
						t.dy = (int)Math.round(p.y1+p.y2+labelExtent+2);
					}
					break;
				case 6:
					if (anchor == 16) {
						t.dx = -(int)Math.round(p.x1/2+1);
						t.dy = -(int)Math.round(labelExtent+1);
					} else {
						t.dx = (int)Math.round(-p.x1/2+p.x2)-1;
						t.dy = (int)Math.round(p.y1+p.y2+labelExtent+1);
					}
					break;
				case 7:
					if (anchor == 16) {
						t.dx = -(int)Math.round(p.x1/2+1);
						t.dy = -(int)Math.round(p.y1+labelExtent + 2);
					} else {
						t.dx = -(int)Math.round(p.x2+p.x1/2);
						t.dy = (int)Math.round(p.y2+labelExtent);
					}
					break;
				case 8:
					if (anchor == 16) {
						t.dx = -(int)Math.round((p.x1+p.x2)/2);
						t.dy = -(int)Math.round(p.y1+labelExtent + 2);
					} else {
						t.dx = -(int)Math.round((p.x1+p.x2)/2);
						t.dy = (int)Math.round(p.y2+labelExtent);
					}
					break;
				default:
					throw new RuntimeException("Invalid rotation case for horizontal axis");
			}
		}
		return t;
	}

	/**
	 * Finds how far rotated labels reach past the start of the axis. Invisible labels, labels
	 * outside min and max, and labels whose pixel offset is negative are skipped. Because ext
	 * starts at 0, a label that stays inside the axis adds nothing.
	 */
	private int getRotatedAnnoMinorExtent(double rotationAngle, int labelExtent) {
		int ext = 0;

		int first = firstVisibleLabel();
		int last  = lastVisibleLabel();

		for (int i = first; i <= last; i++) {

			JCValueLabel vl = (JCValueLabel)valueLabels.elementAt(i);
			ChartText ct = vl.getChartText();

			ct.recalc();

			double val = vl.getValue();
			if (!ct.isVisible() || val < parent.getMin() || val > parent.getMax() )
				continue;

			XYProjection p = getXYProjection(ct.width.value, ct.height.value,rotationAngle);
			Translation t = getTranslation(p, rotationAngle, labelExtent);

			int extent;

			if (parent.i_vertical) {

				int px = parent.toPixel(val) + parent.pixelStart();

				if (px < 0) {
					continue;
				}

				switch(getAnnoRotationCase(true, rotationAngle)) {
					case 1:case 2: extent = (int)Math.round(-t.dy)-px; break;
					case 3: case 4: extent = (int)Math.round(-t.dy+p.y1)-px; break;
					case 5: case 6: extent = (int)Math.round(-t.dy+p.y1+p.y2)-px; break;
					case 7: case 8: extent = (int)Math.round(-t.dy+p.y2)-px; break;
					default:
						throw new RuntimeException("Invalid annotation rotation case for vertical axis");
				}
			} else {

				int px = parent.toPixel(val) - parent.pixelStart();

				if (px < 0) {
					continue;
				}

				switch(getAnnoRotationCase(false, rotationAngle)) {
					case 1:case 2: extent = (int)Math.round(-t.dx+p.x1)-px; break;
					case 3: case 4: extent = (int)Math.round(-t.dx+p.x1+p.x2)-px; break;
					case 5: case 6: extent = (int)Math.round(-t.dx+p.x2)-px; break;
					case 7: case 8: extent = (int)Math.round(-t.dx)-px; break;
					default:
						throw new RuntimeException("Invalid annotation rotation case for horizontal axis");
				}
			}

			ext = Math.max(extent, ext);
		}

		return ext;
	}

	/**
	 * Mirror of the minor extent for the far end of the axis. On a vertical axis the pixel
	 * position is counted back from the axis length, and it includes minorExtent unless the axis
	 * is reversed.
	 */
	private int getRotatedAnnoMajorExtent(int minorExtent, double rotationAngle, int labelExtent) {
		int ext = 0;

		int first = firstVisibleLabel();
		int last  = lastVisibleLabel();

		for (int i = first; i<=last; i++) {

			JCValueLabel vl = (JCValueLabel)valueLabels.elementAt(i);
			ChartText ct = vl.getChartText();

			ct.recalc();

			double val = vl.getValue();
			if (!ct.isVisible() || val < parent.getMin() || val > parent.getMax() )
				continue;

			XYProjection p = getXYProjection(ct.width.value, ct.height.value,rotationAngle);
			Translation t = getTranslation(p, rotationAngle, labelExtent);

			int extent;
			int px;
			if (parent.i_vertical) {

				if (parent.isReversed()) {
					px = -parent.pixelStart() + parent.pixelLength() - parent.toPixel(val);
				} else {
					px = minorExtent + parent.pixelLength() - parent.toPixel(val);
				}

				if (px < 0) {
					continue;
				}

				switch(getAnnoRotationCase(true, rotationAngle)) {
					case 1:case 2: extent = (int)Math.round(t.dy+p.y1+p.y2)-px;break;
					case 3: case 4: extent = (int)Math.round(t.dy+p.y2)-px;break;
					case 5: case 6: extent = (int)Math.round(t.dy)-px;break;
					case 7: case 8: extent = (int)Math.round(t.dy+p.y1)-px;break;
					default: throw new RuntimeException("Invalid annotation rotation case for horizontal axis");
				}
			} else {
				px = parent.toPixel(vl.getValue()) - parent.pixelStart();
				if (px < 0) {
					continue;
				}
				switch(getAnnoRotationCase(false, rotationAngle)) {
					case 1:case 2: extent = (int)Math.round(px+t.dx+p.x2)-parent.pixelLength();break;
					case 3: case 4: extent = (int)Math.round(px+t.dx)-parent.pixelLength();break;
					case 5: case 6: extent = (int)Math.round(px+t.dx+p.x1)-parent.pixelLength();break;
					case 7: case 8: extent = (int)Math.round(px+t.dx+p.x1+p.x2)-parent.pixelLength();break;
					default: throw new RuntimeException("Invalid annotation rotation case for vertical axis");
				}

			}
			ext = Math.max(extent, ext);
		}
		return ext;
	}

	/**
	 * Label thickness across the axis after rotation, plus tick length plus one. On a horizontal
	 * axis, a 40×10 label at π/2 with tick length 5 gives 5+1+0+40 = 46.
	 */
	protected int getRotatedAnnoOrthoExtent(double rotationAngle, int labelExtent) {
		int ext = 0;

		int first = firstVisibleLabel();
		int last  = lastVisibleLabel();

		for(int i = first; i<=last; i++) {

			JCValueLabel vl = (JCValueLabel)valueLabels.elementAt(i);
			ChartText ct = vl.getChartText();

			ct.recalc();

			double val = vl.getValue();
			if (!ct.isVisible() || val < parent.getMin() || val > parent.getMax() )
				continue;

			XYProjection p = getXYProjection(ct.width.value, ct.height.value,rotationAngle);

			int extent;

			if (parent.i_vertical) {
				extent = (int)Math.round(labelExtent+1+p.x1+p.x2);
			} else {
				extent = (int)Math.round(labelExtent+1+p.y1+p.y2);
			}

			ext = Math.max(extent, ext);
		}
		return ext;
	}

	/**
	 * Returns the largest rotated thickness across the axis and the largest along-axis spacing
	 * among the visible, in-range labels. The extra size check keeps i inside the vector.
	 */
	protected Dimension getMaxRotatedAnnoDimensions() {
		int width = 0, height = 0, largestWidth = 0, largestHeight = 0;
		double rotationAngle = parent.getAnnotationRotationAngle(2);		// rotation angle in [0, 2*PI] range
		if (rotationAngle < 0)
			rotationAngle += 2*Math.PI;

		int first = firstVisibleLabel();
		int last  = lastVisibleLabel();

		for(int i = first; i<=last && i < valueLabels.size(); i++) {

			JCValueLabel vl = (JCValueLabel)valueLabels.elementAt(i);
			ChartText ct = vl.getChartText();

			ct.recalc();

			double val = vl.getValue();
			if (!ct.isVisible() || val < parent.getMin() || val > parent.getMax() )
				continue;

			XYProjection p = getXYProjection(ct.width.value, ct.height.value,rotationAngle);

			if (parent.i_vertical) {
				width = (int)Math.round(p.x1+p.x2);
				height = calcRotatedAnnoSpacing(ct.width.value, ct.height.value, rotationAngle);
			} else {
				width = calcRotatedAnnoSpacing(ct.width.value, ct.height.value, rotationAngle);
				height = (int)Math.round(p.y1+p.y2);
			}

			largestWidth = Math.max(width, largestWidth);
			largestHeight = Math.max(height, largestHeight);
		}

		return new Dimension(largestWidth, largestHeight);
	}

	/**
	 * Along-axis spacing is the projected height plus the height's other projection divided by the
	 * tangent of the angle measured from the axis.
	 */
	private int calcVertRotatedAnnoSpacing(XYProjection p, double angle) { // angle must be in [0, 2*PI] range
		int spacing;
		try {
			spacing = (int)Math.round(p.y1+p.x1/Math.tan(angle));
		} catch(ArithmeticException e) {
			spacing = (int)Math.round(p.y1);
		}
		return spacing;
	}

	private int calcHorizRotatedAnnoSpacing(XYProjection p, double angle) {
		int spacing;
		try {
			spacing = (int)Math.round(p.x1+p.y1/Math.tan(angle));
		} catch(ArithmeticException e) {
			spacing = (int)Math.round(p.x1);
		}
		return spacing;
	}

	/**
	 * Picks a spacing formula per rotation case. Cases with no tangent formula use the full linear
	 * projection, and the result never exceeds that projection. For a horizontal axis with w=40,
	 * h=10 at π/4 (case 2): x1=y1≈7.07, so spacing is 7.07+7.07/1≈14, which is below the linear
	 * 35, so 14 is returned.
	 */
	protected int calcRotatedAnnoSpacing(int width, int height, double rotationAngle) {
		int spacing = 0;

		if (rotationAngle < 0) {
			rotationAngle += 2*Math.PI;
		}

		XYProjection p = getXYProjection(width, height, rotationAngle);
		int linearSpcing = (parent.i_vertical)? (int)Math.round(p.y1+p.y2) : (int)Math.round(p.x1+p.x2);

		if (parent.i_vertical) {
			switch (getAnnoRotationCase(true, rotationAngle)) {
				case 1:
						spacing = calcVertRotatedAnnoSpacing(p, Math.PI/2-rotationAngle);
						break;
				case 2:
				case 3:
						spacing = linearSpcing;
						break;
				case 4:
						spacing = calcVertRotatedAnnoSpacing(p, rotationAngle-Math.PI/2);
						break;
				case 5:
						spacing = calcVertRotatedAnnoSpacing(p, 3*Math.PI/2-rotationAngle);
						break;
				case 6:
				case 7:
						spacing = linearSpcing;
						break;
				case 8:
						spacing = calcVertRotatedAnnoSpacing(p, rotationAngle-3*Math.PI/2);
						break;
				default:
						throw new RuntimeException("Invalid rotational case for vertical axis");
			}
		} else {
			switch (getAnnoRotationCase(false, rotationAngle)) {
				case 1:
						spacing = linearSpcing;
						break;
				case 2:
						spacing = calcHorizRotatedAnnoSpacing(p, rotationAngle);
						break;
				case 3:
						spacing = calcHorizRotatedAnnoSpacing(p, Math.PI-rotationAngle);
						break;
				case 4:
				case 5:
						spacing = linearSpcing;
						break;
				case 6:
						spacing = calcHorizRotatedAnnoSpacing(p, rotationAngle-Math.PI);
						break;
				case 7:
						spacing = calcHorizRotatedAnnoSpacing(p, 2*Math.PI-rotationAngle);
						break;
				case 8:
						spacing = linearSpcing;
						break;
				default:
						throw new RuntimeException("Invalid rotational case for horizontal axis");
			}
		}

		if (spacing > linearSpcing)
			spacing = linearSpcing;

		return spacing;
	}

	// Layout values.
	private void layout(ChartText ct, int px, int labelExtent) {

		// Size must be current before any position is derived from width or height.
		ct.recalc();

		if (parent.getAnnotationRotation() == 4) {		// get location of value-rotated text

			double rotationAngle = parent.getAnnotationRotationAngle(2);
			XYProjection p = getXYProjection(ct,rotationAngle);
			Translation t = getTranslation(p, rotationAngle, labelExtent);

			if (parent.i_vertical) {
				ct.setLocation(parent.linePosition() + t.dx, px + t.dy);
			} else {
				ct.setLocation(px + t.dx, parent.linePosition() + t.dy);
			}
			return;
		}

		if (parent.i_vertical) {	// location of normal text
			switch (anchor) {
				case 1:
					ct.setLocation(parent.getLeft()+ labelExtent + 1, px-ct.getHeight()/2);
					break;
				case 2:
					// Anchor 2 right-aligns the label against the axis's right edge, leaving tick
					// length plus one pixel free.
					ct.setLocation(parent.getLeft()+parent.getWidth()-ct.getWidth()-labelExtent-1, px-ct.getHeight()/2);
					break;
			}
		} else {	// horizontal
			switch (anchor) {
				case 16:
					// Anchor 16 sets the label's bottom edge tick length plus one above the axis
					// bottom; any other anchor hangs it below the top.
					ct.setLocation(px - ct.getWidth()/2, parent.getTop() + parent.getHeight() - ct.getHeight() - labelExtent - 1 );
					break;
				default:
					ct.setLocation(px - ct.getWidth()/2, parent.getTop() + labelExtent + 1);
					break;
			}
		}
	}

	/**
	 * Draws only the first-to-last visible range and skips labels marked not to draw.
	 */
	protected void draw(Graphics g) {
		if (!annotationVisible)
			return;

		int first = firstVisibleLabel();
		int last  = lastVisibleLabel();

		if ((first >= 0) && (first < valueLabels.size()) &&
			((last >= 0) && (last < valueLabels.size()))) {
			for (int i = first; i <= last; i++) {
				JCValueLabel vl = (JCValueLabel)valueLabels.elementAt(i);
				if (vl == null || vl.drawLabel == false)
					continue;
				Mapper m = parent.getMapper();
				// The mapper gets the label's data index before each draw, so it is tied to the
				// label being painted.
				if (m != null)
					m.setDataIndex(vl.getDataIndex());

				vl.label.draw(g);
			}
		}
	}

	protected void makeValueAnnotations(ChartDataView ds) {

		// The ds argument is not read; the list is emptied and tick label creation is left to the
		// axis.
		valueLabels = new Vector<JCValueLabel>();
		// create tick labels
		parent.makeTickLabels();

	}

	private ChartDataView getAssociatedDataView() {
		ChartDataView dv;
        // The chart area's parent is cast to JCChart, so any other parent type throws
        // ClassCastException here.
        dv = ((JCChart)(parent.chartArea.getParent())).findData(parent);
        return dv;
	}

	// Create annotations.
	protected void makeAnnotations() {
		// Method 1 sorts and copies user labels, 2 builds time labels, and 3 builds track labels
		// for chart type 13 and point labels otherwise, but only when a data view is found. Method
		// 0 makes tick annotations. Any other method leaves valueLabels unchanged.
		if (!annotationVisible)
			return;

		ChartDataView dv = getAssociatedDataView();
		int annotationType = parent.getAnnotationMethod();
		if (annotationType == 1) {
			sortValueLabels();
			makeValueLabels(dv);
		} else if (annotationType == 2) {
			makeTimeLabels();
		} else if (annotationType == 3) {
			if (dv != null) {
				switch (dv.getChartType()) {
					case 13:
						makeTrackLabels(dv);
						break;
					default:
						makePointLabels(dv);
						break;
				}
			}
		} else if (annotationType == 0) {
			makeValueAnnotations(dv);
		}
	}

	/**
	 * Returns 0 both when label 0 is the first visible one and when none is visible or the vector
	 * is empty, so callers range-check or accept index 0.
	 */
	protected int firstVisibleLabel() {
		int fl = 0;
		for (int i = 0; i < valueLabels.size(); i++) {
			JCValueLabel vl = (JCValueLabel)valueLabels.elementAt(i);
			ChartText ct = vl.getChartText();
			if (ct.visible && ct.text != null) {
				fl = i;
				break;
			}
		}
		return fl;
	}

	/**
	 * Returns 0 when no label is visible, the same as firstVisibleLabel.
	 */
	protected int lastVisibleLabel() {
		int ll = 0;
		for (int i = valueLabels.size()-1; i >= 0; i--) {
			JCValueLabel vl = (JCValueLabel)valueLabels.elementAt(i);
			ChartText ct = vl.getChartText();
			if (ct.visible && ct.text != null) {
				ll = i;
				break;
			}
		}
		return ll;
	}

	/**
	 * Selects by smallest value, not by position. Only visible labels with non-empty text at or
	 * above the axis min, compared at 6 digits, qualify.
	 */
	protected int getMinVisibleLabel() {
		int first = Integer.MAX_VALUE;
		double val1 = Double.MAX_VALUE;

		for (int i = 0; i < valueLabels.size(); i++) {
			JCValueLabel vl = (JCValueLabel)valueLabels.elementAt(i);
			ChartText ct = vl.getChartText();

			if (ct.visible && ct.text != null && !ct.text.equals("") &&
					JCChartUtil.precCorrect(6, vl.value) >=
					JCChartUtil.precCorrect(6, parent.min.value) && vl.value < val1) {
				val1 = vl.value;
				first = i;
			}
		}
		return first;
	}

	protected int getMaxVisibleLabel() {
		int last = Integer.MAX_VALUE;
		double val2 = -Double.MAX_VALUE;

		for (int i = 0; i < valueLabels.size(); i++) {
			JCValueLabel vl = (JCValueLabel)valueLabels.elementAt(i);
			ChartText ct = vl.getChartText();

			if (ct.visible && ct.text != null && !ct.text.equals("") &&
				JCChartUtil.precCorrect(6, vl.value) <=
				JCChartUtil.precCorrect(6, parent.max.value) && vl.value > val2) {
				val2 = vl.value;
				last = i;
			}
		}
		return last;
	}

	// Sort value labels.
	protected void sortValueLabels() {
		Vector unsorted = userValueLabels;
		userValueLabels = new Vector<JCValueLabel>();
		Enumeration e = unsorted.elements();
		while (e.hasMoreElements()) {
			JCValueLabel vl = (JCValueLabel)e.nextElement(), ivl;
			int i;
			for (i = 0; i < userValueLabels.size(); i++) {
				ivl = (JCValueLabel)userValueLabels.elementAt(i);
				if (vl.value < ivl.value)
					break;
			}
			userValueLabels.insertElementAt(vl, i);
		}
	}

	// Create value labels.
	protected void makeValueLabels(ChartDataView dv) {
		int first = 0;
		int last = userValueLabels.size()-1;
		// Horizontal radar axes label only the data view's first-to-last point range. If that
		// range is null the method returns before valueLabels is reset, so the previous list
		// stays.
		if (dv != null && parent.isRadar() && !parent.i_vertical) {
			int[] fl = ChartDataView.getFirstLastPoints(dv);
			if (fl == null) return;
			first = fl[0];
			last = fl[1];
		}

		valueLabels = new Vector<JCValueLabel>();

		if (parent.useAnnoTicks) {
			parent.makeTickLabels();
		}

		for (int i = first; i <= last; i++) {
			if (i >= 0 && i < userValueLabels.size()) {
				JCValueLabel vl = (JCValueLabel)userValueLabels.elementAt(i);
				String s = null;
				String longText = vl.label.text;
				if (longText != null) {
					// Text is first truncated with the configured width, mode and ellipsis. If
					// that changed it and a short text exists, the short text is truncated again
					// with mode 5 and no ellipsis.
					s = JCUtil.truncateString(parent.getGraphics(), parent.getParentChart(), longText, maxAnnotationWidth, truncateMode, useEllipsisWhenTruncating, vl.label.isHTML);
					if (!longText.equals(s) && vl.label.shortText != null) {
						String shortText = vl.label.shortText;
						s = JCUtil.truncateString(parent.getGraphics(), parent.getParentChart(), shortText, maxAnnotationWidth, 5, false, TextRenderer.isHTML(shortText));
					}
				}
				JCValueLabel avl = new JCValueLabel(vl.value, s, longText, parent, vl.drawTick, vl.drawLabel, vl.drawGrid);
				avl.label.setRotation(parent.annotationRotation);
				avl.label.setBackground(vl.label.background);
				avl.label.setForeground(vl.label.foreground);
				avl.label.setFont(vl.label.font);

				if (!parent.useAnnoTicks) {
					avl.anno = parent.getDefaultTicks();
				}
				avl.setParent(parent);
				avl.setImageMapInfo(vl.getImageMapInfo());
				// Inserting at i-first keeps the copied labels packed from index 0 even when the
				// range starts later.
				valueLabels.insertElementAt(avl, i-first);
			}
		}
	}

	protected void makePointLabels(ChartDataView dv) {
		valueLabels = new Vector<JCValueLabel>();
		if (dv != null) {
			ChartDataViewSeries main = null;
			try {
				// A missing first series (IllegalArgumentException) leaves the freshly emptied
				// list, so no point labels are shown.
				main = dv.getSeries(0);
			} catch (IllegalArgumentException iae) {
				return;
			}
			if (main != null) {
				int first = 0;
				int last = dv.getPointLabels().size();
				int xlen = main.maxXIndex();
				// Labels are limited by whichever is shorter, the point label list or the series'
				// x index count.
				last = Math.min(last, xlen)-1;

				if (parent.useAnnoTicks) {
					parent.makeTickLabels();
				}

				for (int i = first; i <= last; i++) {

					String longLabel = (String) dv.getPointLabels().get(i);
					String s = null;
					// Null or empty point labels create no entry, so list positions may not match
					// point indices; the JCDataIndex keeps the real index i.
					if (longLabel != null && !longLabel.equals("")) {
						s = JCUtil.truncateString(parent.getGraphics(), parent.getParentChart(), longLabel, maxAnnotationWidth, truncateMode, useEllipsisWhenTruncating, TextRenderer.isHTML(longLabel));
						if (!longLabel.equals(s) && dv.getShortPointLabels().size() > i) {
							String shortText = dv.getShortPointLabel(i);
							if (shortText != null) {
								boolean isHtml = TextRenderer.isHTML(shortText);
								s = JCUtil.truncateString(parent.getGraphics(), parent.getParentChart(), shortText, maxAnnotationWidth, 5, false, isHtml);
							}
						}
						JCValueLabel vl = new JCValueLabel(main.getX(i), s, longLabel, parent);

						vl.setDataIndex(new JCDataIndex(dv, null, -1, i));
						if (!parent.useAnnoTicks) {
							vl.anno = parent.getDefaultTicks();
						}
						vl.label.setRotation(parent.annotationRotation);
						vl.setParent(parent);
						valueLabels.addElement(vl);
					}
				}
			}
		}
	}

	protected void makeTrackLabels(ChartDataView dv) {
		valueLabels = new Vector<JCValueLabel>();
		if (dv != null) {

			if (parent.useAnnoTicks) {
				parent.makeTickLabels();
			}

			List series = dv.getSeries();
			for (int i = 0; i < series.size(); i++) {
				ChartDataViewSeries s = (ChartDataViewSeries) series.get(i);
				String o = s.getTrackLabel();
				String elt = null;
				String longText = o;
				elt = JCUtil.truncateString(parent.getGraphics(), parent.getParentChart(), longText, maxAnnotationWidth, truncateMode, useEllipsisWhenTruncating, TextRenderer.isHTML(longText));

				// Each series gets one label at value i, so track labels sit at 0, 1, 2 and so on
				// in series order.
				JCValueLabel vl = new JCValueLabel(i, elt, parent);
				vl.setParent(parent);
				if (!parent.useAnnoTicks) {
					vl.anno = parent.getDefaultTicks();
				}
				valueLabels.add(vl);
			}
		}
	}

	/**
	 * Returns a correction in milliseconds between two dates. It is +1 hour when the destination
	 * has less daylight saving offset than the source, -1 hour when it has more, and one day less
	 * when the source is in a leap year from March onward and the destination month is January or
	 * February. It uses the default time zone of a new GregorianCalendar.
	 */
	private long getOffsetAdjustment(Date src, Date dst) {
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(src);
		int srcYear = gc.get(Calendar.YEAR);
		int srcMonth = gc.get(Calendar.MONTH);
		int srcDstOffset = gc.get(Calendar.DST_OFFSET);
		gc.setTime(dst);
		int dstDstOffset = gc.get(Calendar.DST_OFFSET);
		long offsetAdjustment = 0;
		if (dstDstOffset < srcDstOffset)
			offsetAdjustment += 3600000L;
		else if (dstDstOffset > srcDstOffset)
			offsetAdjustment -= 3600000L;

		// apply the DST adjustment before reading the month
		if (offsetAdjustment != 0)
			dst = new Date(dst.getTime()+offsetAdjustment);
		// Reading the month after the daylight saving shift keeps a date near midnight from being
		// counted in the wrong month.
		gc.setTime(dst);

		int dstMonth = gc.get(Calendar.MONTH);
		if (gc.isLeapYear(srcYear) && srcMonth >= Calendar.MARCH
					 && dstMonth <= Calendar.FEBRUARY)
			offsetAdjustment -= 86400000L;

		return offsetAdjustment;
	}

	/**
	 * Generates evenly spaced date labels. It sizes a sample of the largest possible label to
	 * choose a nice increment, steps from the rounded axis start, and drops dates outside the
	 * formatter limits or the rounded axis ends, as well as excluded times. Each label stores its
	 * date converted back to the axis time unit.
	 */
	private void makeTimeLabels() {
		valueLabels = new Vector<JCValueLabel>();

		if (parent.useAnnoTicks) {
			parent.makeTickLabels();
		}

		if (parent.timeBase == null) {
			parent.timeBase = new Date();
		}

		long timeUnit = parent.getTimeUnit();
		double dataRange = (parent.max.value - parent.min.value) * timeUnit;

		JCChartDateFormat dtFormatter = getDateFormatter();
		// A missing or default format is replaced by one chosen from the data range, and it stays
		// marked as default so later range changes can replace it again.
		if (parent.getTimeFormatIsDefault() || parent.getTimeFormat() == null || parent.getTimeFormat().equals("")) {
			parent.setTimeFormat(dtFormatter.getDefaultTimeFormat(dataRange), false);
			parent.setTimeFormatIsDefault(true, false);
		}

		String format = parent.getTimeFormat();
		String largestTimeLabel = dtFormatter.getLargestTimeLabel(format);
		boolean woln = parent.getNumberLocalization();
		// Number localization is switched off while the label is built and switched back on only
		// if it was on before.
		parent.setNumberLocalization(false);
		JCValueLabel vl = new JCValueLabel(0.0, largestTimeLabel, parent);
		if (woln)	// reset back to true
			parent.setNumberLocalization(true);
		int rotation = parent.annotationRotation;
		vl.label.setRotation(rotation);
		vl.setParent(parent);

		Dimension lSize;
		if (rotation == 4) {
			lSize = new Dimension();
			calcOtherAngleAnnoSpacing(vl.label, lSize);
		} else {
			lSize = vl.label.calcSize();		// get required size without drawing
		}

		Dimension oldLSize;
		if (rotation == 4) {
			oldLSize = new Dimension(lSize);
		} else if (rotation != 0 && rotation != 2) {
			// Rotations other than 0, 2 and 4 swap width and height, because the text runs along
			// the other direction.
			oldLSize = new Dimension(lSize.height, lSize.width);
		} else {
			oldLSize = new Dimension(lSize.width, lSize.height);
		}

		int doubleGap = parent.gap*2;
		// Aims for about half as many labels as fit at their measured size plus gaps, never
		// assuming fewer than 2 fit. For example, with a 600-pixel width and 60 pixels per label,
		// 10 fit and the requested increment is the range/10/2 before niceInc rounds it.
		long inc = dtFormatter.niceInc((long)(dataRange/Math.max((parent.i_vertical?
		                                         parent.getHeight()/(oldLSize.height+doubleGap):
		                                         parent.getWidth()/(oldLSize.width+doubleGap)), 2))/2, format);
		// Three extra slots leave room for partial increments at both ends.
		int maxNumLabel = (int)(dataRange/inc) + 3;
		long time = parent.timeBase.getTime();
		// initlbl is the same object as parent.timeBase, so the clamp below also changes the date
		// that initlbl refers to.
		Date initlbl = parent.timeBase;
		Date minAxTime = JCChartDateFormat.getMinTime();
		Date maxAxTime = JCChartDateFormat.getMaxTime();
		time = JCChartUtil.clamp(time, minAxTime.getTime(), maxAxTime.getTime());
		parent.timeBase.setTime(time);
		Date rounding = new Date(time);
		dtFormatter.roundTime(rounding, inc, JCChartDateFormat.AdjustType.ZERO);
		long offsetAdjustment = time-rounding.getTime()+getOffsetAdjustment(initlbl, rounding);
		// A negative offset is moved up by one hour so later label times are not pulled back.
		if (offsetAdjustment < 0)
			offsetAdjustment += 3600000L;
		boolean doingExclusions = parent.hasTimeExclusions();
		ICalendar cal = JCChartUtil.getGregorianCalendar(doingExclusions, parent.getTimeZone(), parent.getLocale());
		cal.setTime(initlbl);
		int startDay = cal.get(Calendar.DAY_OF_MONTH);
		long incInUnits = JCChartDateFormat.timeIncUnits(inc);
		double start = inc/(double)incInUnits;
		Date ddd = dataToTime(parent.min.value, timeUnit);
		double value = timeToData(ddd, incInUnits);
		// Truncates the start to a multiple of the increment, toward zero; 7.4 with a step of 3
		// gives 6.
		value = start*((long)(value/start));
		// For daily steps, a start that falls in a daily exclusion is moved to the next available
		// time that exclusion gives.
		if (doingExclusions && incInUnits == 86400000L) {
			if (parent.isValueExcluded(value)) {
				Date excludedTime = dataToTime(value, incInUnits);
				for (JCTimeExclusion excl : parent.getTimeExclusions()) {
					if (excl == null || !excl.isActive() || !excl.isUseable())
						continue;
					if (excl.getRecurrencePattern() == JCTimeExclusion.RecurrencePattern.Daily && excl.isTimeExcluded(excludedTime)) {
						// find next available time here
						excludedTime = excl.getNextAvailableTime(excludedTime);
					}
				}
				value = timeToData(excludedTime, incInUnits);
			}
		}
		boolean anyDateWasOutOfBounds = false;

		Date counter = new Date();

		long DATE_MIN = minAxTime.getTime();
		long DATE_MAX = maxAxTime.getTime();

		long ALLOWED_DATE_MIN = DATE_MIN;
		long ALLOWED_DATE_MAX = DATE_MAX;
		try {
			Date startTime = dataToTime(parent.min.value, timeUnit);

			if (startTime != null) {
				Date tempStartTime = new Date(startTime.getTime());
				dtFormatter.roundTime(tempStartTime, inc, JCChartDateFormat.AdjustType.ZERO);
				long temp = tempStartTime.getTime()-getOffsetAdjustment(startTime, tempStartTime);
				ALLOWED_DATE_MIN = temp;
			}

		} catch (Exception e) {}

		AxisHandler ah = parent.getAxisHandler();
		try {
			double max = parent.max.value;
			if (doingExclusions) {
				max = ah.adjustValueBackward(parent.max.value, parent.min.value);
			}
			Date endTime = dataToTime(max, timeUnit);

			if (endTime != null) {
				Date tempEndTime = new Date(endTime.getTime());
				dtFormatter.roundTime(tempEndTime, inc, JCChartDateFormat.AdjustType.POSITIVE);
				ALLOWED_DATE_MAX = tempEndTime.getTime();

			}

		} catch (Exception e) {}

		// A date outside the limits decrements both i and maxNumLabel, so the index stays put
		// while the loop bound shrinks. The total number of iterations never exceeds the first
		// maxNumLabel.
		for (int i = 0; i < maxNumLabel; i++,value += start) {
			String lbl;
			try {
				ddd = dataToTime(value, incInUnits);
				if (ddd == null)
					continue;
				long temp = ddd.getTime() - offsetAdjustment;
				cal.setTime(ddd);
				int gregorianDay = cal.get(Calendar.DAY_OF_MONTH);
				// don't want the cycle to be broken when adjusting by month
				if (incInUnits == 2678400000L && startDay != gregorianDay && startDay > gregorianDay) // num days to adjust
					temp += 86400000L*(startDay-gregorianDay);
				counter.setTime(temp);
				temp += getOffsetAdjustment(ddd, counter);
				if (DATE_MIN > temp || DATE_MAX < temp) {
					anyDateWasOutOfBounds = true;
					maxNumLabel--;
					i--;
					continue;
				}
				// annotations beyond allowed values are simply ignored
				if (ALLOWED_DATE_MIN > temp || ALLOWED_DATE_MAX < temp) {
					maxNumLabel--;
					i--;
					continue;
				}
				ddd.setTime(temp);
				// Excluded times use up a slot without shrinking the bound.
				if (doingExclusions && ah.isTimeExcluded(ddd)) {
					continue;
				}
				lbl = dtFormatter.timeLabel(format, ddd);
			} catch (Exception e) {
				// log the failure and fall back to a placeholder label
				JCChart chart = (JCChart) parent.chartArea.getParent();
				if (chart != null) {
					chart.getErrorLog().logErrorMessage("makeTimeLabels", e);
				}
				lbl = JCChartBundle.string("com.klg.jclass.chart.Key31", parent.locale);
			}
			// The stored value is recomputed in the axis time unit from the adjusted date, so the
			// label sits where that date plots.
			double dataValue = timeToData(ddd, timeUnit);
			parent.setNumberLocalization(false);
			vl = new JCValueLabel(dataValue, lbl, parent);
			if (woln)
				parent.setNumberLocalization(true);
			vl.label.setRotation(rotation);

			if (!parent.useAnnoTicks) {
				vl.anno = parent.getDefaultTicks();
			}
			vl.setParent(parent);
			valueLabels.addElement(vl);
		}
		// Out-of-range dates are reported once per build, not once for each date.
		if (anyDateWasOutOfBounds) {
			JCChart mainChart = (parent != null) ? parent.getParentChart() : null;
			if (mainChart != null) {
				String msg = JCChartBundle.string("com.klg.jclass.chart.Key118", parent.locale);
				mainChart.getErrorLog().logErrorMessage(msg);
			}
		}
	}

	/**
	 * Compares character counts, not rendered width; ties keep the earlier label, and it returns
	 * null when every text is null.
	 */
	private JCValueLabel findBiggestLabel() {
		JCValueLabel biggestLabel = null;
		int longestString = 0;

		for (int i = 0; i < valueLabels.size(); i++) {
			JCValueLabel vl = (JCValueLabel) valueLabels.elementAt(i);
			ChartText ct = vl.getChartText();
			String s = ct.getText();
			if (s == null) continue;
			int elementLength = s.length();
			if (elementLength > longestString) {
				longestString = elementLength;
				biggestLabel = vl;
			}
		}
		return biggestLabel;
	}

	private void timeLabelExtents(Dimension lSize) {
		if (parent.annotationRotation == 4 && !parent.isPolar() && !parent.isRadar()) {
			otherAngleLabelExtents(lSize);
		} else {
			verticalHorizontalLabelExtents(lSize);
		}
	}

	/**
	 * Writes only the along-axis dimension of blDimension and leaves the other as it was.
	 */
	private void calcOtherAngleAnnoSpacing(ChartText bl, Dimension blDimension) {
		double rotationAngle = parent.getAnnotationRotationAngle(2);
		Dimension d = bl.calcSize();
		int spacing = calcRotatedAnnoSpacing(d.width, d.height, rotationAngle);
		if (parent.i_vertical) {
			blDimension.height = spacing;
		} else {
			blDimension.width = spacing;
		}
	}

	private void otherAngleLabelExtents(Dimension lSize) {
		JCValueLabel bl = findBiggestLabel();
		if (bl != null) {
			calcOtherAngleAnnoSpacing(bl.getChartText(), lSize);
		}
	}

	/**
	 * Rotations 1 and 3 swap the measured width and height so the sizes match the text's turned
	 * orientation. Without a biggest label, lSize is left unchanged.
	 */
	private void verticalHorizontalLabelExtents(Dimension lSize) {

		JCValueLabel bl = findBiggestLabel();

		if (bl == null)
			return;
		Dimension d = bl.getChartText().calcSize();

		int rotation = parent.getAnnotationRotation();
		boolean vertical = (rotation == 1 || rotation == 3);
		if (vertical) {
			lSize.width = d.height;
			lSize.height = d.width;
		} else {
			lSize.width = d.width;
			lSize.height = d.height;
		}
	}

	protected void setValueLabelParent(JCChart chart) {
		if (valueLabels != null) {
			for (int i = 0; i < valueLabels.size(); i++) {
				JCValueLabel vl = (JCValueLabel)valueLabels.elementAt(i);
				ChartText ct = vl.getChartText();
				ct.setParentChart(chart);
			}
		}
		if (userValueLabels != null) {
			for (int i = 0; i < userValueLabels.size(); i++) {
				JCValueLabel vl = (JCValueLabel)userValueLabels.elementAt(i);
				ChartText ct = vl.getChartText();
				ct.setParentChart(chart);
			}
		}
	}

	public Vector<JCValueLabel> getValueLabels() {
		// Returns the live vector, so a caller's changes show up in later layout and drawing.
		return valueLabels;
	}

	/**
     * Finds annotation label associated with point, if any.
     * @param point the Point
     * @return a new JCPickItem if valid target found, otherwise null
     */
    protected JCPickItem pick(Point point) {
    	// Returns the first drawn, visible label in list order whose text contains the point, or
    	// null.
    	JCPickItem toReturn = null;
    	for (JCValueLabel vl : valueLabels) {
    		if (vl != null && vl.isDrawLabel()) {
    			ChartText ct = vl.getChartText();
    			if (ct.isVisible() && ct.contains(point)) {
    				toReturn = new JCPickItem(vl, parent.chartArea, 0);
    				break;
    			}
    		}
    	}
    	return toReturn;
    }

	/**
	 * Pixel offset from the tick point on the axis line to a rotated label's top-left corner,
	 * filled in by getTranslation.
	 */
	private class Translation {
		int dx = 0;
		int dy = 0;
	}
}// end AnnotationHandler
