package com.klg.jclass.chart;

import com.klg.jclass.util.graphics.DefineShape;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

/**
 * Represents an envelope defined by a set of lower and upper
 * <i>y</i> values, each pair corresponding to one <i>x</i> value.
 * 
 */
public class JCEnvelope extends JCAbstractThreshold
{
	/**  The x values corresponding to the envelope y values. */
	protected double xValues[] = null;

	/** The y values: double[] yValues[index][] 
	 *  where index is 0 (lower values) or 1 (upper values)
	 */
	protected double yValues[][] = null;

	/** Draw a hole for the drawWith style. */
	protected JCChartStyle holeStyle = null;

	/** Envelope is drawn masked? */
	protected boolean drawnWithData = false;


	/**
	 * Recomputed by calcValues at the start of draw, pick and adjustMinMax; getPoint reads them
	 * without null checks, so it must run only after calcValues has set them.
	 */
	private JCChartArea area;
	private JCAxis axis;
	private JCAxis oppositeAxis;



	/**
	 * Creates an envelope with no settings.
	 */
	public JCEnvelope()
	{
	}

	/**
	 * Creates an envelope with the given settings.
	 * @param label the legend text label.
	 * @param chartStyle the chart style determining the appearance of the envelope.
	 * @param visibleInLegend whether or not to display the line in the legend.
	 */
	public JCEnvelope(String label, JCChartStyle chartStyle, boolean visibleInLegend)
	{
	    super();
	    this.label=label;
		this.chartStyle=chartStyle;
		this.chartStyleDefault = false;
		this.visibleInLegend=visibleInLegend;
	}


	/**
	 * Gets the x values for the envelope paramter values.
	 * @return an array consisting of <I>x</I> values.
	 */
	public double[] getXValues()
	{
		return xValues;
	}

	/**
	 * Sets the <i>x</i> values for the envelope.
	 * @param d an array consisting of <I>x</I> values.
	 */
	public void setXValues(double[] d)
	{
		xValues = d;
		if (parent!=null) parent.setChanged(true, 34);
	}

	/**
	 * Gets the <i>y</i> values for the envelope.
	 * @return a 2-dimensional array consisting of <i>y</i> values, where
	 * the first element refers to the lower <i>y</i> values and the
	 * second to the upper <i>y</i> values.
	 */
	public double[][] getYValues()
	{
		return yValues;
	}

	/**
	 * Sets the <i>y</i> values for the envelope.
	 * @param d a 2-dimensional array consisting of <i>y</i> values, where
	 * the first element refers to the lower <i>y</i> values and the
	 * second to the upper <i>y</i> values.
	 */
	public void setYValues(double[][] d)
	{
		yValues = d;
		if (parent!=null) parent.setChanged(true, 34);
	}

	/**
	 * Gets the hole style for the drawn with envelope linestyle.
	 * @return the hole style
	 */
	public JCChartStyle getHoleStyle()
	{
		return holeStyle;
	}

	/**
	 * Sets the hole style for the drawn with envelope linestyle.
	 * @param chartStyle the hole style 
	 */
	public void setHoleStyle(JCChartStyle chartStyle)
	{
		this.holeStyle = chartStyle;
		if (parent!=null) parent.setChanged(true, 34);
	}


	/**
	 * Sets the masked property for the envelope.
	 * @param b <code>true</code> if the envelope is masked for data items.
	 */
	public void setDrawnWithData(boolean b)
	{
		drawnWithData = b;
		if (parent!=null) parent.setChanged(true, 34);
	}

	/**
	 * Gets the masked property for the envelope.
	 * @return <code>true</code> if the envelope is masked for data items.
	 */
	public boolean isDrawnWithData()
	{
		return drawnWithData;
	}
	
    /**
     * Returns the type of shape rendering for the target.
     * @return 1 for a filled envelope, 4 for lines or symbols only, 0 if nothing is drawn.
     */
    public int getDrawType () 
    { 
	JCChartStyle cs = getChartStyle();
	if (cs == null)
	    return 0;
	JCFillStyle fillStyle = cs.getFillStyle();
	if (fillStyle != null && fillStyle.getPattern() != 0)
	    return 1;
	JCLineStyle lineStyle = cs.getLineStyle();
	if (lineStyle != null && lineStyle.getPattern() != 0 && lineStyle.getWidth() > 0)
	    return  4;
	JCSymbolStyle symbolStyle = cs.getSymbolStyle();
	if (symbolStyle != null && symbolStyle.getShape() != 0 && symbolStyle.getSize() > 0)
	    return 4;
	return 0;
    }
	   
    /**
     * Y ranges take both the lower and upper rows (only the first two rows are read). X ranges are
     * added only when checkXValues accepts the x values, and never for polar or radar axes.
     */
    protected void adjustMinMax(MinMax mm, boolean isY) {
	if (mm == null || parent == null)
	    return;
	calcValues();	//determine axis parent
	if (axis == null)
	    return;
	if (!isY && (axis.isPolar() || axis.isRadar()))
	    return;
	boolean log = isY ? axis.isLogarithmic() : (oppositeAxis != null && oppositeAxis.isLogarithmic());
        double holeValue = getHoleValue();
	if (isY) {
	    if (yValues != null)
		for (int i = 0; i < Math.min(yValues.length, 2); i++)
		    if (yValues[i] != null)
			for (double j: yValues[i])
			    mm.setMinMax(j, holeValue, log);
	} else
	    if (checkXValues(xValues, getHoleValue()))
		for (double k: xValues)
		    mm.setMinMax(k, holeValue, log);
    }


    // set/check axis, area.
    // called from methods that do not have parent set (adjustMinMax)
    private void calcValues() {
	if (parent == null)
	    return;
	// A derived style is built only while no style was set explicitly and the style is still
	// flagged as default.
	if (chartStyle == null && chartStyleDefault)
	    chartStyle = calcDefaultChartStyle();
	axis = parent.getYAxis();
	oppositeAxis = parent.getXAxis();
	area = null;
	if (axis != null)
	    area = axis.getChartArea();
	// Falls back to the chart's own area when the y axis has none.
	if (area == null) {
	    JCChart chart = parent.getParent();
	    if (chart != null)
		area = chart.getChartArea();
	}
    }


    // True if at least one x value is valid and the valid x values never decrease.
    public static boolean checkXValues(double[] xValues, double holeValue) {
	if (xValues == null)
	    return false;
	if (xValues.length < 1)
	    return false;
	int count = 0;
	boolean lastValid = false;
        double last = xValues[0];
	if (isValid(last, holeValue)) {
	    count = 1;
	    lastValid = true;
	}
	for (int i = 1; i < xValues.length; i++) {
	    double parm = xValues[i];
	    if (isValid(parm, holeValue)) {
		count++;
		if (lastValid && last > parm)
		    return false;
		else 
		    last = parm;
		lastValid = true;
	    }
	}
	return count >= 1;
    }


    /**
     * The range first..last is inclusive: first 2, last 4 gives 3 points. Both indices must lie
     * within xValues and yValues.
     */
    protected Point[] transformLimitArray (double yValues[], int first, int last) {
	if (xValues == null || yValues == null)
	    return null;
	if (first > last) {
	    return null;
	}
	int index = 0;	
	Point[] ap = new Point [last - first + 1];
	for (int i = first; i <= last; i++) {
	    ap[index] = getPoint (xValues[i], yValues[i]);
	    index++;
	}
	return  ap;
    }

    protected Point getPoint (double parmValue, double yValue) {
	// Rounding to whole pixels is requested only when the area is not drawn in 3D.
	boolean roundToInt = !area.draw3D;
	int xCoord = transform (parmValue, oppositeAxis, roundToInt);
	int yCoord = transform (yValue, axis, roundToInt);
	// When the y axis is horizontal, the two screen coordinates are swapped.
	return axis.i_vertical ? new Point(xCoord, yCoord) : new Point(yCoord, xCoord);
    }


    /**
     * Draw the envelope. 
     * @param g the graphics object.
     */
    protected void draw(Graphics g) {
	calcValues();	//determine axes and calc derived style
	if (area == null || parent == null || axis == null)
	    return;
	int chartType = parent.getChartType();
	// Only chart types 0 and 1 draw envelopes.
	if (chartType != 0 && chartType != 1)
	    return;
	int size = 0;
	// All fills are drawn first, so the lines and symbols of the second pass are not painted over
	// by a neighbouring segment's fill.
	drawWithClip(g, size, true); //do all fills first
	JCSymbolStyle symbolStyle = chartStyle.getSymbolStyle();
	if (symbolStyle != null && symbolStyle.getShape() != 0)
	    size = symbolStyle.getSize() + 1;	//round up (odd gives less jag)
	else
	    size = 0;
	drawWithClip(g, size / 2, false);	//now do lines (no fills)
    }


    protected void drawWithClip (Graphics g, int inset, boolean doingfill) {
        boolean isDefineShape = g instanceof DefineShape;
	// A DefineShape target gets a copy that is disposed afterwards; any other target gets its clip
	// restored. Either way the caller's clip is left as it was.
	Graphics dg = isDefineShape ? g.create() : g;
	Shape clip = dg.getClip();
	Rectangle clipRect = area.clipForDrawing(inset);
	dg.clipRect(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
	RenderShape rsp = new RenderShape(dg, dg, parent.isUsingDoublePixels());
	processEnvelope(rsp, doingfill, false);
	if (isDefineShape)
	    dg.dispose();
	else
	    dg.setClip(clip);
    }



    /*
     * Test for point within the envelope.
     */
    protected JCPickItem pick (Point pt) {
	calcValues();	//determine axes and calc derived style
	if (area == null || parent == null || axis == null)
	    return null;
	// A pick focus of 3 turns picking off for envelopes.
	if (pickFocus == 3)
	    return null;
	int chartType = parent.getChartType();
	if (chartType != 0 && chartType != 1)
	    return null;
	Point plotOffset = area.getLocation();
	int px = pt.x - plotOffset.x;
	int py = pt.y - plotOffset.y;
	Picker picker = new Picker(px, py, pickFocus);
	PickShape pickShape = new PickShape(picker, false, 
	    axis.i_vertical);
	// doingfill and inPick are both true, so the band polygons are processed even when the style
	// has no fill.
	processEnvelope(pickShape, true, true);
	JCPickItem pickItem = null;
	// A distance of zero or less means the point lies inside the band.
	if (picker.distance <= 0)
	    pickItem = new JCPickItem(this, area, 0);
	return pickItem;
    }



    protected void processEnvelope (ProcessShape processShape, boolean doingfill, boolean inPick) {
	if (processShape == null)
	    return;
	if (!checkXValues(xValues, getHoleValue()))
	    return;
	if (yValues == null)
	    return;
	if (yValues.length < 2)	//need upper and lower values
	    return;

	JCLineStyle lineStyle = chartStyle.getLineStyle();
	JCFillStyle fillStyle = chartStyle.getFillStyle();
	JCSymbolStyle symbolStyle = chartStyle.getSymbolStyle();
	if (lineStyle == null && fillStyle == null && symbolStyle == null)
	    return;		//nothing to do.
	if (!doingfill && lineStyle == null && symbolStyle == null)
	    return;		//nothing that is drawn with fillPolygon
	if (doingfill && fillStyle == null && !inPick)
	    return;		//the area under the envelope is not filled
	double[] lower = yValues[0];
	double[] upper = yValues[1];
	// Entries beyond the shortest of the three arrays are ignored.
	int length = Math.min(xValues.length, Math.min(lower.length, upper.length));
	if (length == 0)
	    return;
	int start_index = 0;
	int last_index = 0;
	Point[] lastLower0 = null;
	Point[] lastUpper0 = null;
	boolean last_segment = false;
	// Each pass finds the next run of indices where x, lower and upper are all valid, and
	// processes that run as one segment.
	while (!last_segment) {
	    boolean hole_found = false;
	    for (int i = start_index; i < length; i++) //skip holes in xValues or yValues
		if (isValid(xValues[i], getHoleValue()) && isValid(lower[i], getHoleValue()) && isValid(upper[i], getHoleValue())) { //found something
		    start_index = i;
		    hole_found = true;
		    break;
		}
	    Point pt1 = null;
	    Point pt2 = null;
	    if (lastLower0 != null && lastUpper0 != null) {
		pt1 = lastLower0[lastLower0.length - 1];
		pt2 = lastUpper0[lastUpper0.length - 1];
	    }
	    // With a hole style, the gap between the end of the previous run and the start of this one
	    // is bridged by a two-point band. It is drawn with drawnWith true, so it gets no symbols.
	    if (hole_found && pt1 != null && pt2 != null && holeStyle != null) { 
		lastLower0 = new Point[2];
		lastUpper0 = new Point[2];
		lastLower0[0] = pt1;
		lastUpper0[0] = pt2;
		lastLower0[1] = getPoint (xValues[start_index], lower[start_index]);
		lastUpper0[1] = getPoint (xValues[start_index], upper[start_index]);
		processSegment (processShape, lastLower0, lastUpper0, holeStyle, true, false, doingfill);
	    }
	    // Draws the symbols at the previous run's last point, which processEnvelopeLine left out
	    // for a segment that was not the last.
	    if (pt1 != null && pt2 != null && symbolStyle != null) { 
		lastLower0 = new Point[1];
		lastUpper0 = new Point[1];
		lastLower0[0] = pt1;
		lastUpper0[0] = pt2;
		processSegment (processShape, lastLower0, lastUpper0, chartStyle, false, true, doingfill);
	    }
	    if (!hole_found)
		last_segment = true;
	    else {
		boolean hole_in_range = false;
		for (int i = start_index + 1; i < length; i++) { //find next hole
		    if (!isValid(xValues[i], getHoleValue()) || !isValid(lower[i], getHoleValue()) || !isValid(upper[i], getHoleValue())) {
			last_index = i - 1;
			hole_in_range = true;
			break;
		    }
		}
		if (!hole_in_range) {
		    last_index = length - 1;
		    last_segment = true;
		}
		lastLower0 = transformLimitArray (lower, start_index, last_index);
		lastUpper0 = transformLimitArray (upper, start_index, last_index);
		processSegment (processShape, lastLower0, lastUpper0, chartStyle, false, last_segment, doingfill);
		// The hole at last_index+1 is skipped by the next pass's search.
		start_index = last_index + 1;
	    }
	}

    }

 
    protected void processSegment (ProcessShape processShape, Point[] lower,  
		Point[] upper, JCChartStyle useStyle, boolean drawnWith, boolean lastSegment, boolean doingfill) {
	processShape.setChartStyle(useStyle);
	JCLineStyle styleLine = useStyle.getLineStyle();
	JCFillStyle styleFill = useStyle.getFillStyle();
	JCSymbolStyle styleSymbol = useStyle.getSymbolStyle();
	// Fills and lines need at least two points per side; a one-point segment gets symbols only.
	boolean drawFill = lower.length > 1 && upper.length > 1;
	if (drawFill) { //draw line and/or fill
	    Polygon poly = new Polygon();
	    // The polygon runs along lower from left to right and back along upper from right to left,
	    // so the band closes.
	    for (Point point: lower) 
		if (point != null)
		    poly.addPoint (point.x, point.y);
	    for (int i = upper.length - 1; i >= 0; i--)
		if (upper[i] != null)
		    poly.addPoint (upper[i].x, upper[i].y);
	    if (styleFill != null && doingfill) {
		// The fill anchor is the band's bounds only for this fill and is cleared right after it.
		styleFill.updateAnchorRect(poly.getBounds());
		processShape.fillPolygon (poly);
		styleFill.updateAnchorRect(null);
	    }
	    if (styleLine != null && !doingfill) {
		processEnvelopeLine(processShape, lower, useStyle, true, lastSegment);
		processEnvelopeLine(processShape, upper, useStyle, true, lastSegment);
	    }
	}	
	if (styleSymbol != null && !drawnWith && !doingfill){ //draw symbol
	    processEnvelopeLine(processShape, lower, useStyle, false, lastSegment);
	    processEnvelopeLine(processShape, upper, useStyle, false, lastSegment);
	}

    }



    protected void processEnvelopeLine (ProcessShape processShape, Point[] ap, 
		JCChartStyle useStyle, boolean drawLines, boolean lastSegment) {
	if (ap == null || ap.length == 0 || useStyle == null)
	    return;
	JCLineStyle lineStyle = useStyle.getLineStyle();
	if (drawLines && lineStyle != null && ap.length > 1) {
	    GeneralPath gp = new GeneralPath();
	    // The first point must be non-null; later null points are skipped.
	    Point point = ap[0];
	    gp.moveTo (point.x, point.y);
	    for (int i = 1; i < ap.length; i++) {
		point = ap[i];
		if (point != null)
		    gp.lineTo (point.x, point.y);
	    }
	    processShape.drawShape (gp);
	}
	JCSymbolStyle symbolStyle = useStyle.getSymbolStyle();
	if (!drawLines && symbolStyle != null) {
	    //Suppress symbol at last point
	    int endIndx = lastSegment ? ap.length : ap.length - 1;
	    for (int i = 0; i < endIndx; i++) { //skip drawing symbol at "hole" points
		Point point = ap[i];
		if (point != null)
		    processShape.drawSymbol (point.x, point.y, null);
	    }
	}
    }


}
