/*
 * Positions, measures and hides axis annotation labels for polar and radar charts, and passes
 * other cases to the base handler. layout() walks the label list and sends each label through
 * layoutPolar. On the radial axis, a label is set off to one side of the axis line by its padding.
 * On the angular axis, a label is put just beyond the outer circle and shifted by its own size
 * according to its angle. Labels come from the view's point labels, from one generated label per
 * radar spoke, or from the base class; checkValueAnnotations hides colliding angular neighbours
 * and then lays everything out again.
 */
package com.klg.jclass.chart;

import com.klg.jclass.util.JCUtil;
import com.klg.jclass.util.swing.TextRenderer;

import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

class CircularChartAnnoHandler extends AnnotationHandler
{
    /**
     * Pixel gap between the outer circle and angular-axis labels; layoutPolarThetaAxis overwrites
     * it with each label's padding before using it.
     */
    int         thetaAxisLabelOffset = 4;

    CircularChartAnnoHandler(JCAxis axis)
    {
        super(axis);
    }
    
    CircularChartAnnoHandler(AnnotationHandler handler)
    {
	super(handler);
    }

 
    /**
     * Returns the smallest rectangle enclosing the labels from firstVisibleLabel() to
     * lastVisibleLabel(), with the label that set each edge, or null if either index lies outside
     * the list. Each label is recalculated first so its geometry is current, and strict
     * comparisons keep the earlier label on ties. Example: labels spanning x 10..40 and 30..70
     * give x=10, width=60.
     */
    protected AnnoBoundsInfo
    getPolarAnnotationBounds()
    {
        int             xMin = Integer.MAX_VALUE;
        int             yMin = Integer.MAX_VALUE;
        int             xMax = Integer.MIN_VALUE;
        int             yMax = Integer.MIN_VALUE;
        JCValueLabel    valueLabelForMinX = null;
        JCValueLabel    valueLabelForMaxX = null;
        JCValueLabel    valueLabelForMinY = null;
        JCValueLabel    valueLabelForMaxY = null;
        AnnoBoundsInfo  boundsInfo = null;
        JCValueLabel    valueLabel;
        int             firstIdx = firstVisibleLabel();
        int             lastIdx = lastVisibleLabel();

        if (firstIdx < 0 || firstIdx >= valueLabels.size() ||
            lastIdx < 0 || lastIdx >= valueLabels.size())
        {
            // all labels outside of axis bounds
            return null;
        }

        // Iterate through bounds of visible annotation labels
        for (int i = firstIdx; i <= lastIdx; i++)
        {
            valueLabel = valueLabels.elementAt(i);
            valueLabel.label.recalc();
            if (xMin > valueLabel.label.left.value)
            {
                xMin = valueLabel.label.left.value;
                valueLabelForMinX = valueLabel;
            }
            if (yMin > valueLabel.label.top.value)
            {
                yMin = valueLabel.label.top.value;
                valueLabelForMinY = valueLabel;
            }
            if (xMax < valueLabel.label.left.value + valueLabel.label.width.value)
            {
                xMax = valueLabel.label.left.value + valueLabel.label.width.value;
                valueLabelForMaxX = valueLabel;
            }
            if (yMax < valueLabel.label.top.value + valueLabel.label.height.value)
            {
                yMax = valueLabel.label.top.value + valueLabel.label.height.value;
                valueLabelForMaxY = valueLabel;
            }
        }

        boundsInfo = new AnnoBoundsInfo();
        boundsInfo.x = xMin;
        boundsInfo.y = yMin;
        boundsInfo.width = xMax - xMin;
        boundsInfo.height = yMax - yMin;
        boundsInfo.valueLabelMinBoundsX = valueLabelForMinX;
        boundsInfo.valueLabelMaxBoundsX = valueLabelForMaxX;
        boundsInfo.valueLabelMinBoundsY = valueLabelForMinY;
        boundsInfo.valueLabelMaxBoundsY = valueLabelForMaxY;

        return boundsInfo;
    }

    /**
     * Full turn in an angle unit: 2π for unit 2, 400 for unit 3, and 360 for any other value, so
     * unrecognised units behave as degrees.
     */
    protected double
    getCircumference(int unit)
    {
        double circumference;
        switch (unit)
        {
            case 2: // radians
                circumference = Math.PI * 2.0;                
                break;
            case 3: // gradians
                circumference = 400.0;
                break;
            default:
                circumference = 360.0;
        }
        return circumference;
    }
    
    // used for polar charts
    private void
    layoutPolar(ChartText label, double dataAngleValue, int labelPadding)
    {
        // recompute the label's size before positioning it
        label.recalc();
        if (parent.i_vertical)
        {
        	layoutPolarRAxis(label, dataAngleValue, labelPadding);
        }
        else
        {
        	layoutPolarThetaAxis(label, dataAngleValue, labelPadding);
        }
    }
 
    /**
     * Places a radial-axis label: d is the value's pixel distance from the axis start (max when
     * reversed, min otherwise), and the label goes to distance h = sqrt(padding² + d²) at angle
     * yAxisAngle ± asin(padding/h), which is padding pixels to the side of the axis line at
     * distance d. Example: padding 4, d 3 gives h 5 and a shift of asin(0.8) ≈ 0.93 rad.
     */
    private void
    layoutPolarRAxis(ChartText label, double dataAngleValue, int labelPadding)
    {
    	double d = 0.0;
    	Point pt = null;
    	JCAxis realAxis = (parent.i_vertical ? parent : parent.otherAxis);
    	JCAxis thetaAxis = (parent.i_vertical ? parent.otherAxis : parent);
    	
        if (!parent.isLogarithmic())
        {
        	if (realAxis.isReversed())
        	{
        		d = parent.applyDataToPixelScaling(parent.max.value) - parent.applyDataToPixelScaling(dataAngleValue);
        	}
        	else
        	{
        		d = parent.applyDataToPixelScaling(dataAngleValue) - parent.applyDataToPixelScaling(parent.min.value);
        	}
        }
        else
        {
        	// Value and bound both go through log10 before scaling; layout() skips non-positive
        	// values on log radial axes for this reason.
        	dataAngleValue = JCChartUtil.log10(dataAngleValue);
        	if (realAxis.isReversed())
        	{
        		d = parent.applyDataToPixelScaling(JCChartUtil.log10(parent.max.value)) -
    				parent.applyDataToPixelScaling(dataAngleValue);
        	}
        	else
        	{
        		d = parent.applyDataToPixelScaling(dataAngleValue) -
        			parent.applyDataToPixelScaling(JCChartUtil.log10(parent.min.value));
        	}
        }
        
        // boundedTheta, compared against sixteenths below, selects which sector of the circle the
        // axis points into.
        double theta = parent.yAxisAngle;
        // 2 = radians
        double boundedTheta = JCChartUtil.getAngleRatio(2, theta, parent.polarAxisParams.originBase);
        double h = Math.sqrt(labelPadding * labelPadding + d * d);
        double ushift = 0.0;
        // With padding and d both 0, h is 0 and the shift stays 0, so asin never sees a zero
        // divisor; a reversed angular axis runs the other way round, so the shift is negated.
        if (h != 0)
        {
        	ushift = Math.asin((double)labelPadding / h);
        	// check for reversed theta axis readings
        	if (thetaAxis.reversed)
        	{
        		ushift = -ushift;
        	}
        }
 
        // Anchors 1 and 2 apply the shift with opposite signs in each sector, putting the label on
        // opposite sides of the axis line; the label is then moved by whole or half its width and
        // height, e.g. between 1/16 and 7/16 anchor 2 subtracts the full width and half the height
        // so its right edge is centred on the point.
        switch (anchor)
        {
            case 1:
                if (boundedTheta <= 1.0/16.0)
                {
                    // between 0 and 1/16
                    pt = parent.toPixelPolar(theta - ushift, h, false);
                    pt.x -= (int)Math.round((double)(label.getWidth() / 2));
                }
                else if(boundedTheta > 1.0/16.0 &&
                        boundedTheta < 7.0/16.0)
                {
                    // between 1/16 and 7/16
                    pt = parent.toPixelPolar(theta - ushift, h, false);
                    pt.y -= label.getHeight() / 2;
                }
                else if (boundedTheta >= 7.0/16.0 &&
                         boundedTheta <= 9.0/16.0)
                {
                    // between 7/16 and 9/16
                    pt = parent.toPixelPolar(theta - ushift, h, false);
                    pt.x -= (int)Math.round((double)(label.getWidth() / 2));
                    pt.y -= label.getHeight();
                }
                else if(boundedTheta > 9.0/16.0 &&
                        boundedTheta < 15.0/16.0)
                {
                    // between 9/16 and 15/16
                    pt = parent.toPixelPolar(theta + ushift, h, false);
                    pt.y -= label.getHeight() / 2;
                }
                else if (boundedTheta >= 15.0/16.0)
                {
                    // between 15/16 and 0
                    pt = parent.toPixelPolar(theta - ushift, h, false);
                    pt.x -= (int)Math.round((double)(label.getWidth() / 2));
                }
                break;
            case 2:
                if (boundedTheta <= 1.0/16.0)
                {
                    // between 0 and 1/16
                    pt = parent.toPixelPolar(theta + ushift, h, false);
                    pt.x -= (int)Math.round((double)(label.getWidth() / 2));
                    pt.y -= label.getHeight();
                }
                else if(boundedTheta > 1.0/16.0 &&
                        boundedTheta < 7.0/16.0)
                {
                    // between 1/16 and 7/16
                    pt = parent.toPixelPolar(theta + ushift, h, false);
                    pt.x -= label.getWidth();
                    pt.y -= label.getHeight() / 2;
                }
                else if (boundedTheta >= 7.0/16.0 &&
                         boundedTheta <= 9.0/16.0)
                {
                    // between 7/16 and 9/16
                    pt = parent.toPixelPolar(theta + ushift, h, false);
                    pt.x -= (int)Math.round((double)(label.getWidth() / 2));
                }
                else if(boundedTheta > 9.0/16.0 &&
                        boundedTheta < 15.0/16.0)
                {
                    // between 9/16 and 15/16
                    pt = parent.toPixelPolar(theta - ushift, h, false);
                    pt.x -= label.getWidth();
                    pt.y -= label.getHeight() / 2;
                }
                else if (boundedTheta >= 15.0/16.0)
                {
                    // between 15/16 and 0
                    pt = parent.toPixelPolar(theta + ushift, h, false);
                    pt.x -= (int)Math.round((double)(label.getWidth() / 2));
                    pt.y -= label.getHeight();
                }
                break;
            default: // center
                pt = parent.toPixelPolar(theta, h, false);
                pt.x -= (int)Math.round((double)(label.getWidth() / 2));
                pt.y -= label.getHeight() / 2;
        }
        label.setLocation(pt.x, pt.y);
    }
 
    /**
     * Places an angular-axis label at radius plus padding along the value's angle, then offsets it
     * by its own size: within a quarter turn of fraction 0 it extends rightward from the point, at
     * exactly 0.25 or 0.75 it is centred, elsewhere it extends leftward, and the vertical offset
     * changes linearly with the angle.
     */
    private void
    layoutPolarThetaAxis(ChartText label, double dataAngleValue, int labelPadding)
    {
    	this.thetaAxisLabelOffset = labelPadding;
        double lHeight = label.getHeight();
        // 2 = radians
        double dataAngleRadians = JCChartUtil.convertAngle(parent.chartArea.getAngleUnit(), 2, dataAngleValue);
        PolarAxisParams polar = parent.polarAxisParams;
        // The point is taken before the reversal below, so reversal changes only the offsets, not
        // the anchor point.
        Point location = parent.toPixelPolar(dataAngleRadians, (int)Math.round(polar.radius) + thetaAxisLabelOffset, false);
        double dx = 0;
        double dy = 0;
        JCAxis thetaAxis = (parent.i_vertical ? parent.otherAxis : parent);
        if (thetaAxis.isReversed())
        {
        	dataAngleRadians = -dataAngleRadians;
        }
        double rads = JCChartUtil.getAngleRatio(2, dataAngleRadians, polar.originBase);
        if (rads <= .25 || rads >= .75)
        {
        	if (rads <= .25)
        	{
        		// dy runs from -0.5 to -1 label heights as rads goes 0 → 0.25; e.g. height 12 at
        		// rads 0.125 gives (int)(24 * -0.375) = -9.
        		dy = (int)(2.0 * lHeight * (-rads - .25));
        	}
        	else
        	{
        		// From 0.75 to 1, dy goes from 0 to -0.5 heights, meeting the first branch at 0.
        		dy = (int)(2.0 * lHeight * (1.0 - rads) - lHeight / 2.0);
        	}
            // Inside this branch this holds only at exactly 0.25 or 0.75.
            if (rads >= .25 && rads <= .75)
            {
            	dx = -label.getWidth() / 2;
            }
        }
        else if (rads <= .5)
        {
            // From 0.25 to 0.5, dy goes from -1 to -0.5 heights, so dy stays continuous across
            // every quarter boundary.
            dy = (int) (2.0 * lHeight * (-1.0 + rads) + lHeight / 2.0);
            dx = -label.getWidth(); 
        }
        else
        {
            // From 0.5 to 0.75, dy returns from -0.5 heights to 0.
            dy = (int)(2.0 * lHeight * (rads - .75));
            dx = -label.getWidth(); 
        }
        location.x += (int)dx;
        location.y += (int)dy;
        label.setLocation(location.x, location.y);
    }
 
    /**
     * Rebuilds valueLabels from the point labels over the range ChartDataView.getFirstLastPoints
     * returns, skipping null entries; each label carries series 0's X value, display text
     * truncated to maxAnnotationWidth, and the untruncated text. With no view or no range it
     * returns before replacing the existing list.
     */
    private void
    makePointLabelsRadar(ChartDataView cdv)
    {
        if (cdv == null)
            return;

        int[] firstLastPoints = ChartDataView.getFirstLastPoints(cdv);

        if (firstLastPoints == null) {
            return;
        }

        valueLabels = new Vector<JCValueLabel>();
        String labelText;
        ChartDataViewSeries series = cdv.getSeries(0);
        // Capping at the last label index keeps get(i) in bounds when there are more points than
        // labels; with no labels end is -1 and nothing is built.
        int end = Math.min(firstLastPoints[1], cdv.getPointLabels().size() - 1);
        for (int i = firstLastPoints[0]; i <= end; i++)
        {
            labelText = (String) cdv.getPointLabels().get(i);
            if (labelText != null) {
            	boolean html = TextRenderer.isHTML(labelText);
            	String truncText = JCUtil.truncateString(parent.getGraphics(), parent.getParentChart(),
            			labelText, maxAnnotationWidth, truncateMode,
            			useEllipsisWhenTruncating, html);
                // only one String should exist for a short point label
                // if it is truncated and a short label exists, then
                // truncate the short label. The original label is
                // kept as the full text of the value label.
                if ((!labelText.equals(truncText)) && (cdv.getShortPointLabels().size() > i))
                {
                    String shortText = cdv.getShortPointLabel(i);
                    if (shortText != null) {
                        html = TextRenderer.isHTML(shortText);
                        // The short label uses truncation mode 5 without an ellipsis, whatever
                        // truncateMode and useEllipsisWhenTruncating say.
                        truncText = JCUtil.truncateString(parent.getGraphics(), parent.getParentChart(),
                        		shortText, maxAnnotationWidth, 5, false, html);
                    }
                }
            	JCValueLabel vlabel = new JCValueLabel(series.getX(i), truncText, labelText, parent);
                vlabel.setDataIndex(new JCDataIndex(cdv, null, -1, i));
                // With annotation ticks off, each label carries the axis default tick style.
                if (!parent.useAnnoTicks) {
                    vlabel.anno = parent.getDefaultTicks();
                }
                vlabel.label.setRotation(parent.annotationRotation);
                vlabel.setParent(parent);
                valueLabels.addElement(vlabel);
            }
        }
    }
 
    /**
     * Appends one label per spoke, valued at the spoke's angle and labelled with its index ("0",
     * "1", ...); the caller empties valueLabels first.
     */
    private void
    makeValueAnnotationsRadar(ChartDataView cdv, JCAnno annoStyle)
    {
        if (cdv == null)
        {
            return;
        }
        int numSpokes = ChartDataView.getNumRadarSpokes(cdv);
        for (int i = 0; i < numSpokes; i++)
        {
        	double angle = JCChartUtil.getRadarAngle(parent.getChartArea().getAngleUnit(), numSpokes, i, false);
            JCValueLabel valueLabel = new JCValueLabel(angle, Integer.toString(i), parent);
            valueLabel.setParent(parent);
            valueLabel.setAnno(annoStyle);
            valueLabels.addElement(valueLabel);
        }
    }

    /**
     * Returns -1 when no metrics are available, which isOverlapping replaces with the full label
     * height.
     */
    private int
    getFontAscent(ChartText label)
    {
    	int ascent = -1;
        FontMetrics fm = label.getFontMetrics(label.getFont());
        if (fm != null) {
        	ascent = fm.getAscent();
        }
        return ascent;
    }

    /**
     * Labels overlap only if both exist, are visible and their rectangles intersect; each
     * rectangle is only the font ascent tall, so descender space does not count as a collision.
     */
    private boolean
    isOverlapping(ChartText label1, ChartText label2)
    {
    	boolean overlapping = false;
    	if ((label1 != null) && label1.visible && (label2 != null) && label2.visible)
    	{
    		// the bounds use the font ascent as height
    		int asc1 = getFontAscent(label1);
    		if (asc1 < 0) {
    			asc1 = label1.getHeight();
    		}
    		Rectangle r1 = new Rectangle(label1.getLeft(), label1.getTop(), label1.getWidth(), asc1);
    		int asc2 = getFontAscent(label2);
    		if (asc2 < 0) {
    			asc2 = label2.getHeight();
    		}
    		Rectangle r2 = new Rectangle(label2.getLeft(), label2.getTop(), label2.getWidth(), asc2);
    		overlapping = r1.intersects(r2);
    	}
    	return overlapping;
    }
 
    protected void
    checkValueAnnotations()
    {
        // On a polar angular axis, the later label of an overlapping adjacent pair is hidden. A
        // hidden label is skipped as the first of the next pair, so label i+2 is never checked
        // against label i, and the last and first labels are never compared.
        if (parent.isPolar() && !parent.i_vertical)
        {
        	// we might need to hide overlapping labels
        	for (int i = 0; i < valueLabels.size() -1; i++)
        	{
        		ChartText label1 = valueLabels.elementAt(i).getChartText();
        		if (label1.visible)
        		{
	        		ChartText label2= valueLabels.elementAt(i+1).getChartText();
	        		if (label2.visible)
	        		{
	        			if (isOverlapping(label1, label2))
	        			{
	        				// hide label2
	        				label2.visible = false;
	        			}
	        		}
        		}
        	}
        	layout();
        }
        else
        {
        	super.checkValueAnnotations();
        }
    }
    

    protected void
    layout()
    {
        JCValueLabel vLabel;
        int idx;
        int size = valueLabels.size();
        for(idx = 0; idx < size; idx++)
        {
            vLabel = (JCValueLabel) valueLabels.elementAt(idx);
            JCAnno anno = vLabel.getAnno();
            // Fallback padding when the label has no annotation style.
            int labelPadding=4;
            if (anno != null) {
            	labelPadding=anno.getLabelExtent();
            }
            // Non-positive values on a log axis are skipped unless this is the angular axis of a
            // polar or radar chart, since radial placement takes log10 of the value.
            if ((parent.isLogarithmic() && (vLabel.value <= 0.0)) && (!parent.isPolar() && !parent.isRadar() || parent.i_vertical))
            {
                continue;
            }
            if (parent.isPolar() || (parent.isRadar() && parent.i_vertical))
            {
            	layoutPolar(vLabel.label, vLabel.value, labelPadding);
            }
            else if (parent.isRadar() && !parent.i_vertical)
            {
                // The spoke angle is recomputed from the label's index and the list size instead
                // of being read from the label.
                double val = JCChartUtil.getRadarAngle(parent.chartArea.getAngleUnit(), size, idx, false);
            	layoutPolar(vLabel.label, val, labelPadding);
            }
        }
    }
 
    
    protected void
    checkUserProvidedAnnotations()
    {
        checkUserProvidedLabels();
    }

    protected void
    makePointLabels(ChartDataView cdv)
    {
        makePointLabelsRadar(cdv);
    }

    protected void
    makeValueAnnotations(ChartDataView cdv)
    {
        if (parent.isRadar() && !parent.i_vertical)
        {
            valueLabels = new Vector<JCValueLabel>();
            makeValueAnnotationsRadar(cdv, parent.getDefaultLabels());
        }
        else
        {
        	super.makeValueAnnotations(cdv);
        }
    }
    
    protected void makeAllInRangeLabelsVisible()
    {
        if (parent.isPolarRadar() && !parent.i_vertical)
        {
            // on the theta axis, each label's visibility follows its drawLabel flag
            int idx;
            int size = valueLabels.size();
            JCValueLabel vLabel;
            for(idx = 0; idx < size; idx++)
            {
                vLabel = (JCValueLabel)valueLabels.elementAt(idx);
                vLabel.getChartText().visible = vLabel.drawLabel;
            }
        }
        else
        {
        	super.makeAllInRangeLabelsVisible();
        }
    }
    
}
