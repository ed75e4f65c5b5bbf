package com.klg.jclass.chart;

import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCNumberUtil;
import com.klg.jclass.util.graphics.DefineShape;
import com.klg.jclass.util.swing.TextRenderer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.io.Serializable;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A horizontal or vertical reference line drawn at a fixed axis value, optionally listed in the
 * legend and carrying a JCChartLabel. Until a ChartDataView sets dataView, setters store values
 * without requesting a repaint, and draw, pick and bounds adjustment do nothing.
 */
public class JCMarker implements LegendEntry, java.io.Serializable {

    /**
     * Creates a JCMarker with default attributes.
     */
    public JCMarker() {
    }

    /**
     * Creates a JCMarker with specified label and value.
     * @param label the label
     * @param value the value
     */
    public JCMarker(String label, double value) {
        this.label = label;
        this.value = value;
    }

    /**
     * Creates a JCMarker with specified label, value, and orientation.
     * @param label the label
     * @param value the value
     * @param associatedWithYAxis line is associated with Y axis, or false to
     * use X axis
     */
    public JCMarker(String label, double value, boolean associatedWithYAxis) {
        this.label = label;
        this.value = value;
        this.associatedWithYAxis = associatedWithYAxis;
    }

    /**
     * Creates a JCMarker with specified attributes.
     * @param label the label
     * @param value the value
     * @param lineStyle the line style
     * @param startPoint start point
     * @param endPoint end point
     * @param associatedWithYAxis line is associated with Y axis, or false to
     * use X axis
     * @param visibleInLegend whether the marker line is visible in the legend
     * @param drawnBeforeData whether the marker should drawn before the data
     * is drawn
     * @param chartLabel an associated JCChartLabel
     * @see #getLabel
     * @see #getValue
     * @see #getLineStyle
     * @see #getStartPoint
     * @see #getEndPoint
     * @see #isAssociatedWithYAxis
     * @see #isVisibleInLegend
     * @see #isDrawnBeforeData
     * @see #getChartLabel
     */
    public JCMarker(String label, double value,
                    JCLineStyle lineStyle,
                    double startPoint, double endPoint,
                    boolean associatedWithYAxis,
                    boolean visibleInLegend,
                    boolean drawnBeforeData,
                    JCChartLabel chartLabel) {
        this.label = label;
        this.value = value;
        this.lineStyle = lineStyle;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.associatedWithYAxis = associatedWithYAxis;
        this.visibleInLegend = visibleInLegend;
        this.drawnBeforeData = drawnBeforeData;
        this.chartLabel = chartLabel;
    }

    /**
     * Returns the parent ChartDataView object related to this marker.
     * @return the parent ChartDataView object of this marker.
     */
    public ChartDataView getParent() {
        return dataView;
    }

    /**
     * Sets the text to be shown if marker is visible in the legend.
     * @param text the text
     * @see #getLabel
     */
    public void setLabel(String text) {
        label = text;
        if (dataView != null)
            dataView.setChanged(true, 34);
    }

    /**
     * Returns the text that is shown if marker is visible in the legend.
     * @return the text shown if marker is visible in the legend
     * @see #setLabel
     */
    public String getLabel() {
        return label;
    }

    /**
     * Returns the axis value where line will go.
     * @return axis value
     * @see #setValue
     * @see #setAssociatedWithYAxis
     */
    public double getValue() {
        return value;
    }

    /**
     * Sets the axis value where line will go.
     * @param value axis value
     * @see #getValue
     * @see #setAssociatedWithYAxis
     */
    public void setValue(double value) {
        this.value = value;
        if (dataView != null)
            dataView.setChanged(true, 34);
    }

    /**
     * Returns the start point of the line, perpendicular to the line
     * going down or across the chart based on orientation.
     * @return the start point of the line
     * @see #setStartPoint
     * @see #getEndPoint
     * @see #setEndPoint
     */
    public double getStartPoint() {
        return startPoint;
    }

    /**
     * Sets the start point of the line, perpendicular to the line
     * going down or across the chart based on orientation.
     * @param startPoint the start point of the line
     * @see #getStartPoint
     * @see #getEndPoint
     * @see #setEndPoint
     */
    public void setStartPoint(double startPoint) {
        this.startPoint = startPoint;
        if (dataView != null)
            dataView.setChanged(true, 34);
    }

    /**
     * Returns the end point of the line, perpendicular to the line
     * going down or across the chart based on orientation.
     * @return the end point of the line
     * @see #setEndPoint
     * @see #getStartPoint
     * @see #setStartPoint
     */
    public double getEndPoint() {
        return endPoint;
    }

    /**
     * Sets the end point of the line, perpendicular to the line
     * going down or across the chart based on orientation.
     * @param endPoint the end point of the line
     * @see #getEndPoint
     * @see #getStartPoint
     * @see #setStartPoint
     */
    public void setEndPoint(double endPoint) {
        this.endPoint = endPoint;
        if (dataView != null)
            dataView.setChanged(true, 34);
    }

    /**
     * Returns true if the marker is associated with the Y axis, false
     * if not.
     * @return true if the marker is associated with the Y axis
     */
    public boolean isAssociatedWithYAxis() {
        return associatedWithYAxis;
    }

    /**
     * Sets whether or not the marker is associated with the Y axis.
     * @param associatedWithYAxis set to true if marker is associated with the Y axis
     */
    public void setAssociatedWithYAxis(boolean associatedWithYAxis) {
        this.associatedWithYAxis = associatedWithYAxis;
        if (dataView != null)
            dataView.setChanged(true, 34);
    }

    /**
     * Returns a boolean indicating whether the marker is included
     * in calculated data bounds.
     * @return a boolean indicating whether the marker is included
     * in calculated data bounds
     * @see #setIncludedInDataBounds
     */
    public boolean isIncludedInDataBounds() {
        return includedInDataBounds;
    }

    /**
     * Sets whether the marker is included in calculated data ranges
     * for the axis.
     * @param includedInDataBounds a boolean indicating whether the
     * marker is included in calculated data bounds
     * @see #isIncludedInDataBounds
     */
    public void setIncludedInDataBounds(boolean includedInDataBounds) {
        this.includedInDataBounds = includedInDataBounds;
        if (dataView != null)
            dataView.setChanged(true, 34);
    }

    /**
     * Returns true if the marker line is visible in the legend.
     * @return true if marker line is visible in legend, false otherwise
     * @see #setVisibleInLegend
     */
    public boolean isVisibleInLegend() {
        return visibleInLegend;
    }

    /**
     * Sets whether marker line is visible in legend.
     * @param visibleInLegend true if marker line is visible in legend
     * @see #isVisibleInLegend
     */
    public void setVisibleInLegend(boolean visibleInLegend) {
        this.visibleInLegend = visibleInLegend;
        if (dataView != null)
            dataView.setChanged(true, 34);
    }

    /**
     * Returns the draw type of the marker.
     * @return the draw type of the marker
     */
    public int getDrawType() {
        return 4;
    }

    /**
     * Returns true if the marker is drawn before the data is drawn, false
     * if marker drawn after.
     * @return true if marker drawn before data is drawn
     * @see #setDrawnBeforeData
     */
    public boolean isDrawnBeforeData() {
        return drawnBeforeData;
    }

    /**
     *  Sets whether the marker is drawn before the data is drawn.
     * @param drawnBeforeData set to true to draw marker before data is drawn
     * @see #isDrawnBeforeData
     */
    public void setDrawnBeforeData(boolean drawnBeforeData) {
        this.drawnBeforeData = drawnBeforeData;
        if (dataView != null)
            dataView.setChanged(true, 34);
    }

    /**
     * Returns the line style object.
     * @return the line style
     * @see #setLineStyle
     */
    public JCLineStyle getLineStyle() {
        return lineStyle;
    }

    /**
     * Sets the line style.
     * @param lineStyle the line style
     * @see #getLineStyle
     */
    public void setLineStyle(JCLineStyle lineStyle) {
        this.lineStyle = lineStyle;
        if (dataView != null)
            dataView.setChanged(true, 34);
    }

    /**
     * Returns the associated JCChartLabel.
     * @return the associated JCChartLabel
     * @see #setChartLabel
     */
    public JCChartLabel getChartLabel() {
        return chartLabel;
    }

    /**
     * Sets the marker's associated JCChartLabel.
     *
     * @param chartLabel the associated JCChartLabel
     * @see #getChartLabel
     */
    public void setChartLabel(JCChartLabel chartLabel) {
        // Same-instance check avoids a needless repaint; the other setters always notify.
        if (this.chartLabel == chartLabel)
            return;
        this.chartLabel = chartLabel;
        if (dataView != null)
            dataView.setChanged(true, 34);
    }

    /**
     * Returns the ImageMapInfo used for legend tooltips
     */
    public ImageMapInfo getLegendImageMapInfo() {
        return legendImageMapInfo;
    }

    /**
     * Sets the ImageMapInfo to use for legend tooltips for this marker.
     */
    public void setLegendImageMapInfo(ImageMapInfo legendImageMapInfo) {
        this.legendImageMapInfo = legendImageMapInfo;
    }

    /**
     * Sets the picking focus. Only rectangular markers use it; other
     * markers are picked in both directions.
     * @param pickFocus the picking focus, from 0 to 3
     * @throws IllegalArgumentException if the <code>pickFocus</code> is invalid
     * @see PickShape
     * @see #getPickFocus
     */
    public void setPickFocus(int pickFocus) {
        // Rejected values leave the current focus unchanged.
        if (pickFocus < 0 || pickFocus > 3) {
            throw new IllegalArgumentException("pickFocus must be one of ChartDataView.PICK_FOCUS_XY, ChartDataView.PICK_FOCUS_X, ChartDataView.PICK_FOCUS_Y, or ChartDataView.PICK_FOCUS_NONE");
        }
        this.pickFocus = pickFocus;
    }

    /**
     * Returns the pick focus.
     * @return the pick focus
     * @see PickShape
     * @see #setPickFocus
     */
    public int getPickFocus() {
        return pickFocus;
    }

/******** Private and protected members ********/

    protected ChartDataView dataView;
    protected String label;
    /**
     * -Double.MAX_VALUE and Double.MAX_VALUE act as sentinels: calcValues maps them to the axis
     * minimum or maximum, so by default the line sits at the axis minimum and spans the whole
     * opposite axis.
     */
    protected double value = -Double.MAX_VALUE;
    protected JCLineStyle lineStyle = new JCLineStyle(1, Color.black, 1);
    protected double startPoint = -Double.MAX_VALUE;
    protected double endPoint = Double.MAX_VALUE;
    protected boolean visibleInLegend = false;
    protected boolean drawnBeforeData = false;
    protected JCChartLabel chartLabel = null;
    protected boolean associatedWithYAxis = true;
    protected boolean includedInDataBounds = false;
    protected ImageMapInfo legendImageMapInfo = null;
    protected int pickFocus = 0;

    /**
     * Scratch state refilled by calcValues before each draw, pick or bounds pass; it is only as
     * current as the last call.
     */
    private JCAxis axis;
    private double axisMin;
    private double axisMax;
    private JCAxis oppositeAxis;
    private double oppositeMin;
    private double oppositeMax;
    private JCChartArea area;
    private double adjValue;
    private double adjStartPoint;
    private double adjEndPoint;
    private TextRenderer textRenderer = null;
    private boolean notDrawnForRadar = false;
    private boolean isRectangular = false;
    private boolean isRadar = false;
    private boolean isWebbed = false;
    private boolean isCircular = false;

    /**
     * Widens the data bounds of the marker's own axis so its value stays in view. Radar and polar
     * Y axes are left untouched.
     */
    protected void adjustMinMax(MinMax minMax, boolean forXAxis) {
        if ((minMax == null) || (dataView == null)) {
            return;
        }
        // XOR is true when the pass targets an axis other than the marker's own: an X pass for a Y
        // marker, or a Y pass for an X marker.
        if (forXAxis ^ associatedWithYAxis) {
            // if we're calculating for the X axis and the marker is associated
            // with the Y axis, or
            // if we're calculating for the Y axis and the marker is not
            // associated with the Y axis...
            return;
        }

        calcValues();
        if (axis == null)
            return;

        if (!forXAxis && (axis.isPolar() || axis.isRadar()))
            return;

        double minVal = adjValue;
        minMax.setMinMax(minVal, dataView.getHoleValue(), axis.isLogarithmic());
    }

    /**
     * Resolves the marker's axis and the opposite axis, replaces sentinel values with axis limits
     * and clamps start and end into the opposite range. On radar charts the X axis runs over
     * spokes 0..numSpokes rather than its stored limits; for example with 6 spokes a start of
     * -Double.MAX_VALUE becomes 0 and an end of Double.MAX_VALUE becomes 6.
     */
    private void calcValues() {
        if (dataView == null) {
            return;
        }

        if (associatedWithYAxis) {
            axis = dataView.getYAxis();
            oppositeAxis = dataView.getXAxis();
        }
        else {
            axis = dataView.getXAxis();
            oppositeAxis = dataView.getYAxis();
        }

        if (axis == null)
            return;

        area = axis.getChartArea();

        int type = dataView.getChartType();
        // chart types 3 and 4 are the radar types
        boolean isRadar = (type == 3 || type == 4);
        int numSpokes = 0;
        if (isRadar) {
            numSpokes = ChartDataView.getNumRadarSpokes(dataView);
        }

        axisMin = axis.getMin();
        axisMax = axis.getMax();
        if (isRadar && !associatedWithYAxis) {
            axisMin = 0;
            axisMax = numSpokes;
        }

        adjValue = value;
        if (adjValue == -Double.MAX_VALUE)
            adjValue = axisMin;
        else if (adjValue == Double.MAX_VALUE)
            adjValue = axisMax;

        if (associatedWithYAxis && isRadar) {
            oppositeMin = 0;
            oppositeMax = numSpokes;
        }
        else if (oppositeAxis != null) {
            oppositeMin = oppositeAxis.getMin();
            oppositeMax = oppositeAxis.getMax();
        }
        else {
            // With no opposite axis the clamp leaves start and end unchanged.
            oppositeMin = -Double.MAX_VALUE;
            oppositeMax = Double.MAX_VALUE;
        }
        adjStartPoint = JCNumberUtil.clamp(startPoint, oppositeMin, oppositeMax);
        adjEndPoint = JCNumberUtil.clamp(endPoint, oppositeMin, oppositeMax);
    }

    protected void draw(Graphics g,
                            boolean isRectangular,
                            boolean isRadar, boolean isWebbed) {
        if (dataView == null)
            return;

        this.isRectangular = isRectangular;
        this.isRadar = isRadar;
        this.isWebbed = isWebbed;
        // Circular covers every non-rectangular case except webbed radar, so exactly one of the
        // three process paths is taken.
        isCircular = !isRectangular && !(isRadar && isWebbed);

        Graphics gr = g;
        boolean disposeGraphics = false;
        // A DefineShape graphics gets a private copy that is disposed afterwards; otherwise the
        // caller's graphics is changed and restored after drawing.
        if (g instanceof DefineShape) {
            disposeGraphics = true;
            gr = g.create();
        }

        // save original state
        Shape revertClip = gr.getClip();


        // clip the drawing area
        if (area == null) {
            area = dataView.getParent().getChartArea();
        }
        
        // Clip is set before processMarker so lines extending past the plot are cut off.
        Rectangle a = area.clipForDrawing(0);
        gr.clipRect(a.x, a.y, a.width, a.height);

        // create a render shape to process
        ProcessShape rs = new RenderShape(gr, gr, dataView.isUsingDoublePixels());
        rs.setLineStyle(lineStyle);
        processMarker(rs);

        // Line style reset comes before setClip, because the clip must still be in effect while
        // state is restored.
        if (disposeGraphics)
            gr.dispose();
        else {
            // reset the graphics state
            if (lineStyle != null)
                lineStyle.resetGraphics(g);

            // revert state, last thing, because some calls need it
            gr.setClip(revertClip);
        }
     }

    /**
     * Picking reuses this dispatch with a PickShape, so draw and pick share one geometry; pick
     * relies on the flags saved by the last draw.
     */
    protected void processMarker(ProcessShape ps) {
        if (isRectangular)
            processRectangular(ps);
        else if (isRadar && isWebbed) {
            processWebbed(ps);
        }
        else if (isCircular)
            processCircular(ps);
    }

    protected void processRectangular(ProcessShape ps) {
        if (dataView == null || ps == null) {
            return;
        }
        if (lineStyle == null) {
            return;
        }
        calcValues();

        // if we are outside the axis range, don't draw anything
        if ((adjValue < axisMin) || (adjValue > axisMax))
            return;

        // if there is nowhere to draw, we won't!
        if (adjEndPoint <= adjStartPoint)
            return;

        if ((area == null) || (axis == null) || (oppositeAxis == null))
            return;

        // In 3D a marker drawn before the data is placed on the back plane; otherwise it is placed
        // on the front.
        boolean front = !(area.draw3D && drawnBeforeData);

        double pixel;
        if (axis.usingDoublePixels)
            pixel = axis.toPixelDouble(adjValue, front);
        else
            pixel = axis.toPixel(adjValue, front);

        // draw the main line
        double pixelStartPoint, pixelEndPoint;
        if (oppositeAxis.usingDoublePixels) {
            pixelStartPoint = oppositeAxis.toPixelDouble(adjStartPoint, front);
            pixelEndPoint = oppositeAxis.toPixelDouble(adjEndPoint, front);
        }
        else {
            pixelStartPoint = oppositeAxis.toPixel(adjStartPoint, front);
            pixelEndPoint = oppositeAxis.toPixel(adjEndPoint, front);
        }
        // A vertical axis gives a horizontal line: the value becomes y and start/end span x.
        if (axis.i_vertical)
            ps.drawLine(pixelStartPoint, pixel, pixelEndPoint, pixel);
        else
            ps.drawLine(pixel, pixelStartPoint, pixel, pixelEndPoint);
    }


    /**
     * Draws a marker on a webbed radar chart: an X marker is a segment along one spoke, a Y marker
     * is a polygon ring between spokes. notDrawnForRadar is set while exiting early so
     * drawChartLabel skips the label when no line was produced.
     */
    protected void processWebbed(ProcessShape ps) {

        notDrawnForRadar = true;

        if (dataView == null || ps == null) {
            return;
        }

        if (lineStyle == null) {
            return;
        }

        calcValues();

        // if we are outside the axis range, don't draw anything
        if ((adjValue < axisMin) || (adjValue > axisMax))
            return;

        if ((area == null) || (axis == null) || (associatedWithYAxis && oppositeAxis == null))
            return;

        JCAxis xAxis = dataView.getXAxis();
        if (xAxis == null)
            return;

        // get the center point
        PolarAxisParams params = xAxis.polarAxisParams;
        double cx = Math.round(params.xCenter);
        double cy = Math.round(params.yCenter);

        int numSegments = ChartDataView.getNumRadarSpokes(dataView);
        if (numSegments <= 0)
            return;

        double radarDelta = JCChartUtil.getRadarAngle(2, numSegments,
                                               1, false);


        notDrawnForRadar = false;
        // the simpler case: a line along one spoke
        if (!associatedWithYAxis) {
            if (adjStartPoint >= adjEndPoint)
                return;

            // Value is rounded to the nearest spoke and wrapped; with 6 spokes a value of 7.4 uses
            // spoke 1.
            double spokeAngle = JCChartUtil.getRadarAngle(2, numSegments,
                                               ((int) Math.rint(adjValue)) % numSegments, false);
            Point pt1 = axis.toPixelPolar(spokeAngle, adjStartPoint, true);
            Point pt2 = axis.toPixelPolar(spokeAngle, adjEndPoint, true);
            ps.drawLine(pt1.x, pt1.y, pt2.x, pt2.y);
        }
        // the more complex case
        else {
            // if the marker goes around the whole way, draw a special case
            int start = (int) Math.floor(adjStartPoint);
            // Ceiling of the start is the first whole spoke the ring can begin at; for example a
            // start of 1.3 gives 2.
            int end = (int) Math.ceil(adjStartPoint);
            int mod1 = end % numSegments;
            int mod2;
            int finish = (int) Math.floor(adjEndPoint);
            mod2 = finish;

            // Equal endpoints, or endpoints covering the full opposite range, mean a complete
            // ring.
            boolean drawEverything = (adjStartPoint == adjEndPoint) ||
                ((adjStartPoint == oppositeMin) && (adjEndPoint == oppositeMax));
            // A partial ring that begins and ends at the same spoke has no full segment to draw,
            // so nothing is drawn and the label is suppressed.
            if (!drawEverything && ((start == mod2) || (mod1 == mod2))) {
                notDrawnForRadar = true;
                return;
            }

            // first, draw the ring around it starting with end.
            Point pt = oppositeAxis.toPixelPolar(0, adjValue, true); // use polar formula
            double r = pt.distance(cx, cy);

            if (drawEverything) {
                // Overwrites the adjusted endpoints, which drawChartLabel later reads for label
                // placement.
                adjStartPoint = 0;
                adjEndPoint = numSegments;
                if (!isWebbed) { // not webbed: a full circle is enough
                    ps.drawCircle((int) cx, (int) cy, (int) r);
                    return;
                }
            }

            // now we need to draw lines
            // first get the right line parameters
            int startSegment = mod1;
            int endSegment = mod2;

            if (drawEverything) {
                // A full ring draws all numSegments edges; for example with 5 spokes the loop runs
                // from 0 to 4.
                startSegment = 0;
                endSegment = numSegments;
            }

            // A ring that passes the last spoke wraps; for example with 6 spokes, start 4 and end
            // 1 gives segments 4, 5, 0.
            if (endSegment <= startSegment) {
                endSegment += numSegments;
            }

            if (!drawEverything) {
                adjStartPoint = startSegment;
                adjEndPoint = endSegment % numSegments;
            }

            // draw the lines
            for (int i = startSegment; i < endSegment; i++) {
                processWebSegment(ps, r, radarDelta, i % numSegments, numSegments, xAxis);
            }
        }
    }

    /**
     * Draws one web edge from spoke segment to the next, with the last spoke joining back to spoke
     * 0.
     */
    protected void processWebSegment(ProcessShape ps, double ringRadius, double alpha, int segment,
                          int numSpokes, JCAxis axis) {
        segment = segment % numSpokes;
        Point pt1, pt2;
        pt1 = axis.toPixelPolar(segment * alpha, ringRadius, false);
        pt2 = axis.toPixelPolar(((segment + 1) % numSpokes) * alpha, ringRadius, false);

        // draw the line
        ps.drawLine(pt1.x, pt1.y, pt2.x, pt2.y);
    }

    /**
     * Draws the marker on a circular polar grid.
     */
    protected void processCircular(ProcessShape ps) {
        if (dataView == null || ps == null) {
            return;
        }
        if (lineStyle == null) {
            return;
        }

        calcValues();
        // if we are outside the axis range, don't draw anything
        if ((adjValue < axisMin) || (adjValue > axisMax))
            return;

        if ((area == null) || (axis == null) || (associatedWithYAxis && oppositeAxis == null))
            return;

        JCAxis xAxis = dataView.getXAxis();
        if (xAxis == null)
            return;

        // get the center point
        PolarAxisParams params = xAxis.polarAxisParams;
        double cx = Math.round(params.xCenter);
        double cy = Math.round(params.yCenter);

        // A Y marker is a circle or arc at the value's radius; an X marker is a radial line at the
        // value's angle.
        if (associatedWithYAxis) { // it's an arc of variable radius
            double radius;
            Point pt = oppositeAxis.toPixelPolar(0, adjValue, true); // use polar formula
            radius = pt.distance(cx, cy);
            if ((adjStartPoint == adjEndPoint) || ((adjStartPoint == oppositeMin) && (adjEndPoint == oppositeMax))) {
                // draw a circle
                ps.drawCircle((int) cx, (int) cy, (int) radius);
            }
            else {
                // draw the arc around value radius between start and end
                double x = cx - radius;
                double y = cy - radius;
                double width = 2 * radius;
                double height = 2 * radius;
                double startAngle_deg = area.getAngleFromXValue(dataView, adjStartPoint, false, 1);
                double endAngle_deg = area.getAngleFromXValue(dataView, adjEndPoint, false, 1);
                double arcAngle_deg = endAngle_deg - startAngle_deg;
                // The sweep is normalized to follow the X axis direction: a negative sweep on a
                // non-reversed axis gains 360 degrees, and a positive sweep on a reversed axis
                // loses 360. For example 300 to 30 degrees gives -270, which becomes 90.
                if (arcAngle_deg < 0 ^ xAxis.isReversed()) // adjust if wrap around and not reversed
                    arcAngle_deg += ((arcAngle_deg < 0) ? 360 : -360);
                // draw an arc
                ps.drawArc(x, y, width, height, startAngle_deg, arcAngle_deg);
            }
        }
        else { // it's a straight radial line at the angle configured
            // see if we have to draw anything
            if (adjStartPoint >= adjEndPoint)
                return;

            // Value is converted from the chart's angle unit to radians for toPixelPolar.
            double valueAngle_rad = JCChartUtil.convertAngle(area.getAngleUnit(),
                                                       2, adjValue);

            Point pt1, pt2;
            pt1 = xAxis.toPixelPolar(valueAngle_rad, adjStartPoint, true);
            pt2 = xAxis.toPixelPolar(valueAngle_rad, adjEndPoint, true);

            // draw the line.
            ps.drawLine(pt1.x, pt1.y, pt2.x, pt2.y);
        }
    }

    /**
     * Positions and renders the marker's label at the line. The label must be a visible JLabel,
     * not a dwell label, and not owned by a label manager; otherwise it is skipped or an
     * IllegalArgumentException is thrown.
     */
    protected void drawChartLabel(Graphics g) {
        if ((g == null) || (chartLabel == null) || (dataView == null) ||
            notDrawnForRadar) {
            return;
        }

        if (axis == null)
            calcValues();
        if (area == null)
            return;

        JComponent c = chartLabel.getComponent();
        if (c == null || !c.isVisible()) {
            return;
        }
        if (!(c instanceof JLabel)) {
            throw new IllegalArgumentException("Marker chart label must be an instance of a JLabel");
        }
        JLabel label = (JLabel) c;
        if (chartLabel.isDwellLabel()) {
            throw new IllegalArgumentException("Marker label cannot be a dwell label");
        }
        else if (chartLabel.getParentManager() != null) {
            throw new IllegalArgumentException("Marker chart label must not have been added to a JCChartLabelManager.");
        }

        int type = dataView.getChartType();
        boolean isHLOC = (type == 2);
        // chart types 3 and 4 are the radar types
        boolean isRadar = (type == 3 || type == 4);
        boolean isRadarOrHLOC = isRadar || isHLOC;
        chartLabel.setDataView(dataView);
        chartLabel.setAttachMethod(2);

        int numSegments = 0;
        if (isRadar) {
            numSegments = ChartDataView.getNumRadarSpokes(dataView);
            if (numSegments <= 0)
                return;
            if (!associatedWithYAxis) { // must be rounded to nearest spoke
                // Radar X markers are snapped to a spoke index here the same way as when drawn, so
                // the label lands on the drawn spoke.
                adjValue = ((int) Math.rint(adjValue)) % numSegments;
            }
        }

        double attachX;
        // put it smack in the middle
        attachX = (adjStartPoint + adjEndPoint) / 2;

        // On radar and HLOC charts a Y marker whose end is below its start wraps past the maximum.
        // The midpoint is measured along the wrapped span; for example with max 6, start 5 and end
        // 1 the span is 2 and attachX is 0, reached after adding 6 to -1 and then wrapping.
        if (isRadarOrHLOC && associatedWithYAxis && (adjEndPoint < adjStartPoint)) {
            // the marker wraps around
            double leftToRightVOC = (oppositeMax - adjStartPoint) + adjEndPoint;
            attachX = adjEndPoint - (leftToRightVOC / 2);
            if (attachX < 0) {
                attachX += oppositeMax; // add to wrap it around
            }
        }
        else if (adjEndPoint < adjStartPoint) {
            // cannot draw a value here
            return;
        }

        JCDataCoord coord = chartLabel.getDataCoord();
        double marX = coord.x;
        double marY = coord.y;
        boolean dataCoordIsDefault = chartLabel.dataCoordIsDefault;

        // if it's attached to the X axis
        // it needs to be precisely on adjValue.
        // And if it's attached to the Y axis, it needs to wrap if
        // marX exceeds the range.

        if (associatedWithYAxis) {
            double min = oppositeMin;
            double max = oppositeMax;
            double value = marX;

            if (isRadarOrHLOC) {
                // must make value appear in range
                // figure out how long it takes to do one full rotation
                double delta = JCChartUtil.convertAngle(2, area.getAngleUnit(), 2 * Math.PI);
                if (isRadar)
                    delta = numSegments;

                // Shifts a user coordinate by whole turns until it falls in [min, max]. On radar
                // charts one turn is the spoke count.
                while (value < min)
                    value += delta;
                while (value > max)
                    value -= delta;
            }

            if (isRadarOrHLOC && (adjEndPoint < adjStartPoint)) {
                // handle value-midpoint...adjEndPoint
                // and adjStartPoint...value-midpoint
                if (value > adjEndPoint && value < adjStartPoint) {
                    double halfPoint = (adjStartPoint + adjEndPoint) / 2;
                    if (value < halfPoint)
                        value = adjEndPoint;
                    else
                        value = adjStartPoint;
                }
            }
            else {
                value = JCNumberUtil.clamp(value, adjStartPoint, adjEndPoint);
            }

            if (dataCoordIsDefault)
                coord.x = attachX;
            else
                coord.x = value;
            coord.y = adjValue;
        }
        else {
            coord.x = adjValue;
            if (dataCoordIsDefault)
                coord.y = attachX;
            else
                coord.y = JCNumberUtil.clamp(coord.y, adjStartPoint, adjEndPoint);
        }

        chartLabel.setDataCoord(coord);
        // Original coordinates are saved before setDataCoord so the connector can point from the
        // user's requested spot.
        chartLabel.dataAttachX = marX;
        chartLabel.dataAttachY = marY;
        chartLabel.dataCoordIsDefault = dataCoordIsDefault;

        Dimension gsize = label.getSize();
        Point labgp = label.getLocation();

        Point ap = area.getLocation();
        Rectangle r = area.getDrawingArea();

        // Moves drawing into the chart area's drawing coordinates. The finally block undoes the
        // shift even if rendering throws.
        int xo = -ap.x - r.x;
        int yo = -ap.y - r.y;
        g.translate(xo, yo);
        try {
            // reset to these values...cannot customize from Marker label
            g.setColor(label.getForeground());
            ((Graphics2D) g).setStroke(new BasicStroke(1));
            chartLabel.drawConnector(g);

            CellRendererPane cp = area.getCellRendererPane();

            String text = chartLabel.text;
            if (text == null)
                text = chartLabel.defaultText;
            if (textRenderer == null)
                textRenderer = new TextRenderer();

            textRenderer.drawHTMLText(g, label, cp, area, text,
                                    labgp.x, labgp.y,
                                    gsize.width, gsize.height);
        }
        finally {
            g.translate(-xo, -yo);
        }
    }


    /**
     * Pick the marker at the specified location and return a JCPickItem
     * for the marker.  The point is in the coordinate system of the
     * chart area's parent.
     *
     * @param p the point to pick at
     * @see PickShape
     * @see #setPickFocus
    */
    public JCPickItem pick(Point p) {
        // calculation variable stuff
        calcValues();

        if (area == null || dataView == null || axis == null) {
            return null;
        }
        // Focus 3 turns picking off for this marker.
        if (pickFocus == 3) { // pick is off for markers
            return null;
        }
        Point origin = area.getLocation();
        int x = p.x - origin.x;
        int y = p.y - origin.y;
        boolean usingXAxis = !axis.i_vertical;
        // Only rectangular markers honour pickFocus; polar and radar picking always uses focus 0,
        // so both directions are measured.
        int ptFocus = isRectangular ? pickFocus : 0;

        Picker picker = new Picker(x, y, ptFocus);
        PickShape ps = new PickShape(picker, 2, usingXAxis);
        // Runs the same geometry as draw against a Picker, which records the nearest distance. A
        // marker that is not hit still returns an item, and callers compare its distance.
        processMarker(ps);
        JCPickItem pick = new JCPickItem(this, area, picker.distance);
        return pick;
    }
}
