package com.klg.jclass.chart;

import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.label.JCLabel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
* Provides an optionally connected text label for a specified x,y location in
* the chart data area.
*/
public class JCChartLabel extends TrackChange implements Serializable {
    /**
    * Specifies that the label is positioned above and to the right of its attach point.
    */
     public static final int  NORTHEAST            = 1;
    /**
    * Specifies that the label is positioned above its attach point.
    */
    public static final int NORTH                =2;
    /**
    * Specifies that the label is positioned above and to the left of its attach point.
    */
    public static final int NORTHWEST                =3;
    /**
    * Specifies that the label is positioned to the right of its attach point.
    */
    public static final int EAST                =4;
    /**
    * Specifies that the label is positioned to the left of its attach point.
    */
    public static final int WEST                =5;
    /**
    * Specifies that the label is positioned below and to the right of its attach point.
    */
    public static final int SOUTHEAST                =6;
    /**
    * Specifies that the label is positioned below its attach point.
    */
    public static final int SOUTH                =7;
    /**
    * Specifies that the label is positioned below and to the left of its attach point.
    */
    public static final int SOUTHWEST                =8;
    /**
    * Specifies that the label is positioned such that the center of the label component is at the attach point.
    */
    public static final int CENTER                =9;
    /**
    * Specifies that the label should be positioned automatically.
    */
    public static final int AUTO                =10;
    /**
    * Attach method NONE
    */
    public static final int ATTACH_NONE                =0;
    /**
    * Attach it to an actual coordinate location in the chart data area.
    */
    public static final int ATTACH_COORD        =1;
    /**
    * Attach method DATACOORD
    */
    public static final int ATTACH_DATACOORD        =2;
    /**
    * Attach method DATAINDEX
    */
    public static final int ATTACH_DATAINDEX        =3;


    /**
    * Specifies that the dataIndexMode is the default mode for the chart type.
    */
    public static final int DATAINDEX_MODE_DEFAULT        =0;
    /**
    * Specifies that the dataIndexMode should attach the label to the center of its index minor.
    */
    public static final int DATAINDEX_MODE_MINOR        =1;
    /**
    * Specifies that the dataIndexMode should attach the label to the center coordinate
    * of the given dataIndex.
    */
    public static final int DATAINDEX_MODE_CENTER        =2;
    /**
    * Specifies that the dataIndexMode should attach the label to the center of its major group.
    */
    public static final int DATAINDEX_MODE_MAJOR        =3;

    /**
    * Specifies for connected labels to attach the line at the minimum position
    * of the label side facing the attach point.
    */
    public static final int CONNECTED_ATTACH_MODE_MINIMUM=1;

    /**
    * Specifies for connected labels to attach the line at the center position
    * of the label side facing the attach point.
    */
    public static final int CONNECTED_ATTACH_MODE_CENTER=2;

    /**
    * Specifies for connected labels to attach the line at the maximum position
    * of the label side facing the attach point.
    */
    public static final int CONNECTED_ATTACH_MODE_MAXIMUM=3;


    /**
    * Coordinate used to move a label off screen when it has no valid
    * attach point.
    */
    public static final int NOWHERE=-9999;

    protected int anchor = JCChartLabel.CENTER;
    protected int attachMethod = JCChartLabel.ATTACH_COORD;
    protected int attachX = 0;
    protected int attachY = 0;
    protected double dataAttachX = 0;
    protected double dataAttachY = 0;
    protected int offsetX = 0;
    protected int offsetY = 0;
    protected int dataIndexMode = JCChartLabel.DATAINDEX_MODE_DEFAULT;
    protected JCDataIndex attachDataIndex = null;
    protected ChartDataView dataView = null;
    protected boolean dwellLabel = false;
    protected int dwellDelay = 0;

    protected boolean connected = false;

    protected boolean saveLabel = true;
    protected int connectedAttachMode = JCChartLabel.CONNECTED_ATTACH_MODE_CENTER;

    protected ImageMapInfo imageMapInfo = null;

    /**
     * Field initializers run before the constructor body. setText relies on component already
     * being non-null.
     */
    protected JComponent component = createDefaultComponent("");
    protected JCChartLabelLine line = null;
    protected JCLineStyle connectedLineStyle = null;
    protected JCLineStyle defaultConnectedLineStyle = null;

    protected String text = null;
    protected String defaultText = null;
    protected JCChartLabelManager parent = null;

    private Point attachBeforeAnchor = null;
    protected Point attachPoint = null;
    
    protected boolean dataCoordIsDefault = true;

    /**
     * A null text gives a JCLabel built without text.
     */
    protected JLabel createDefaultComponent(String text) {
        if (text == null) {
            return new JCLabel();
        } else {
            return new JCLabel(text);
        }
    }

    /**
     *  Creates a label with no text.
     */
    public JCChartLabel() {
        this(null);
    }
    /**
     *  Creates a label with with the given text.  Text "" can be used for
     *  no text.  A null value indicates an auto-label, i.e. text is determined
     *  by the point the label is attached to.
     *
     *      @param text     The text string for the label.  "" can be used for no
     *                      text to be shown.
     */
    public JCChartLabel(String text) {
        setText(text);
        component.setVisible(true);
        // The default connector style uses the component's foreground color at construction. Later
        // foreground changes do not affect it.
        defaultConnectedLineStyle = new JCLineStyle(1,
                                                    component.getForeground(),
                                                    1);
    }

    /**
     *  Sets this label's awt/swing Component to be the given component.
     *  "Text" methods then apply to JLabels, however the component used
     *  can be anything else instead.<br><p>
     *
     *  The default component of a label is a JLabel with text "".
     *
     *      @param component    indicates the Component to use for this label.
     */
    public void setComponent(JComponent component)  {
        // Compared by identity, so setting the same component again skips removal and
        // notification.
        if (this.component == component) return;

        JCChart chart = getParentChart();

        // Dwell labels are not in the chart, so there is nothing to remove or add for them.
        if (chart != null && !dwellLabel && this.component != null) {
            if (isConnected() && line != null) {
                chart.remove(line);
            }
            chart.remove(this.component);
        }

        this.component = component;

        // Adding the line and then the component at index 0 leaves the component above its line.
        if (chart != null && !dwellLabel && this.component != null) {
            if (isConnected() && line != null) {
                chart.add(line, 0);
            }
            chart.add(this.component, 0);
        }

        // Non-JLabel components have no text. A JLabel's current text is treated as explicitly
        // set, so no auto text is generated.
        if (!(this.component instanceof JLabel)) {
            this.text = "";
        } else {
            this.text = ((JLabel)this.component).getText();
            this.defaultText = null;
        }
        setChanged(true, 2);
    }

    /**
     *  Retrieves the awt/swing Component being used for this JCChartLabel.<br><p>
     */
    public JComponent getComponent()    {       return component;       }

    /**
     *  Sets this label's component's text.<br><p>
     *
     *  If the text is null, the label displays default text for its attach point.<br>
     *      @param text    indicates text for this label's component
     */
    public void setText(String text)   {
        // Null text marks an auto label. The component shows "" until recalc calls
        // getDefaultLabel.
        this.text = text;
        String actualText = text;
        if (actualText == null) {
            actualText = "";
        }
        if (component == null) {
            component = createDefaultComponent(actualText);
        } else if (component instanceof JLabel) {
            ((JLabel)component).setText(actualText);
        }
        
        // Any stored default text is cleared, so getDefaultText returns null until the next auto
        // text is generated.
        defaultText = null;
        setChanged(true, 2);
    }

    /**
    *   Get the text that is explicitly set to this label.
    */
    public String getSetText()   {
        return this.text;
    }
    
    /**
    *   Returns the default text generated for this label, or null if
    *   no default text has been generated since the text was last set.
    */
    public String getDefaultText() {
        return defaultText;
    }
    
    /**
    *   Get the parent chart for this chartlabel.
    */
    public JCChart getParentChart() {
        JCChartLabelManager manager = getParentManager();
        if (manager != null)  {
            return manager.getParentChart();
        }
        return null;
    }

    /**
    *   Get the chartlabelmanager that owns this chartlabel.
    */
    public JCChartLabelManager getParentManager() {
        return parent;
    }

    /**
    *   Sets the manager for this chartlabel.  May be null indicating no
    *   manager.
    *   @param parent   The new parent/manager for this label.
    */
    public void setParentManager(JCChartLabelManager parent)  {
        this.parent = parent;
    }


    //----------------------------------------------------------------------------------------------
    //  Stuff to figure label positions
    //----------------------------------------------------------------------------------------------

    /**
    *   Re-calculates information needed for the label.  This must be called
    *   before the label is to be drawn so that we get its size and position
    *   for the label and its connected line.
    */
    @Override
    public void recalc() {
        if (component == null) return;

        // Make sure we've got a default label, if needed.
        if (text == null) {
            getDefaultLabel();
        }

        // This uses the three-argument overload, which only calls the superclass. Clearing the
        // flag here therefore does not notify the parent manager.
        setChanged(true, 2, false);
        // Size the component to its preferred size now. The anchor math below and the connector
        // code read getWidth and getHeight, not the preferred size.
        Dimension componentSize = component.getPreferredSize();
        component.setSize(componentSize.width, componentSize.height);
        component.validate();

        // Without a data view, recalc returns before any positioning, so the component keeps its
        // previous location.
        ChartDataView dataView = getEffectiveDataView();
        if (dataView == null) return;

        Point attachPoint = null;       // Attach point in chart area coords

        // These flags are keyed on raw chart type values and decide which axis checks apply below.
        int chartType = dataView.getChartType();
        boolean chartTypeXOnly = chartType == 2;
        boolean chartTypeYOnly = chartType == 3 || chartType == 4;
        boolean chartTypePolar = chartType == 11;
        boolean chartTypeNoSeriesCoords = chartType == 13;

        boolean clampYLabel = chartType == 12 || chartType == 10;

        // Attach points without real data coords are not checked against the axes.
        boolean checkFinalAttachPoint = !chartTypePolar;

        boolean fIsHidden = false;
        double dataX = 0;
        double dataY = 0;
        JCAxis xAxis = dataView.getXAxis();
        JCAxis yAxis = dataView.getYAxis();

        switch (attachMethod) {
            case ATTACH_COORD:
                // Use the attach coordinates for the attach point
                attachPoint = new Point(attachX, attachY);
            break;
            case ATTACH_DATACOORD:
                // convert data coord to real coord for attach point; no data coord for polar
                if (!chartTypePolar) {
                    attachPoint = dataView.dataCoordToCoord(dataAttachX, dataAttachY);
                    dataX = dataAttachX;
                    dataY = dataAttachY;
                }
            break;
            case ATTACH_DATAINDEX:
                if (attachDataIndex != null) {
                    attachPoint = calcDataIndexAttachPosition(dataView,attachDataIndex);
                    int attachSeriesIndex = attachDataIndex.getSeriesIndex();

                    // -10 means the index covers all series
                    if (!chartTypeNoSeriesCoords && attachSeriesIndex != -10) {
                        ChartDataViewSeries s = attachDataIndex.getSeries();
                        if (s != null) {
                            fIsHidden = !s.isVisible();
                            dataX = s.getX(attachDataIndex.getPoint());
                            dataY = s.getCalculatedY(attachDataIndex.getPoint());
                        }
                    } else {
                        // No meaningful data coords, so don't check the attach point.
                         checkFinalAttachPoint = false;
                    }

                }
            break;
            default:
                return;
        }
        // Where we have real data coords, clamp and check the attach point
        // against the axes.
        switch (attachMethod) {
            case ATTACH_DATACOORD:
            case ATTACH_DATAINDEX:
                if (checkFinalAttachPoint && attachPoint != null) {
                    // Clamping applies only to DATAINDEX attachment on the chart types flagged by
                    // clampYLabel. dataX and dataY are first re-derived from the pixel position,
                    // so they share the axis scale.
                    if (clampYLabel && attachMethod == ATTACH_DATAINDEX) {
                        // Change the data coords of the attach point to be in
                        // the same scale of its default behaviour.
                        JCDataCoord newDataCoord = dataView.map(attachPoint.x,attachPoint.y);
                        dataX = newDataCoord.getX();
                        dataY = newDataCoord.getY();

                        // Only clamp points whose actual values are inside the axis range.
                        ChartDataViewSeries clampSeries = attachDataIndex.getSeries();
                        double dp = (clampSeries != null) ?
                                clampSeries.getY(attachDataIndex.getPoint()) : Double.NaN;

                        if (clampSeries != null && dp >= yAxis.getMin() && dp <= yAxis.getMax()) {

                            // Clamp the attach point to the value axis range.
                            if (dataY < yAxis.getMin()) {
                                dataY = yAxis.getMin();
                                // The value axis may be vertical or horizontal. The pixel is
                                // converted by adding the chart area origin, and only the matching
                                // screen coordinate is moved.
                                if (yAxis.i_vertical) {
                                    attachPoint.y = yAxis.toPixel(yAxis.getMin()) +
                                            yAxis.getChartArea().getY();
                                } else {
                                    attachPoint.x = yAxis.toPixel(yAxis.getMin()) +
                                            yAxis.getChartArea().getX();
                                }
                            } else if (dataY > yAxis.getMax()) {
                                dataY = yAxis.getMax();
                                if (yAxis.i_vertical) {
                                    attachPoint.y = yAxis.toPixel(yAxis.getMax()) +
                                            yAxis.getChartArea().getY();
                                } else {
                                    attachPoint.x = yAxis.toPixel(yAxis.getMax()) +
                                            yAxis.getChartArea().getX();
                                }
                            }
                        }

                    }

                    // Now do checks to see if we can actually show the attach point.
                    if (chartTypeXOnly) {
                        // Don't show labels that are off the top of the chart.
                        if (dataY > yAxis.getMax()) {
                            attachPoint = null;
                        }
                    } else if (chartTypeYOnly) {
                        // Don't show labels if they are off top/bottom of the chart.
                        if (dataY < yAxis.getMin() || dataY > yAxis.getMax()) {
                            attachPoint = null;
                        }
                    } else {
                        // Check both coordinates.
                        if (dataX < xAxis.getMin() || dataX > xAxis.getMax() ||
                                   dataY < yAxis.getMin() || dataY > yAxis.getMax()) {
                            attachPoint = null;
                        }
                    }

                }
            }

        // A label attached to a hidden series is treated like one with no attach point and is
        // moved off screen.
        if (attachPoint != null && !fIsHidden) {
            int labelw = component.getWidth();
            int labelh = component.getHeight();
            // Keep a copy of the attach point after any clamping but before the anchor and offset
            // moves. The connecting line starts here, and calcConnectingLine treats null as "no
            // line".
            attachBeforeAnchor = new Point(attachPoint.x,attachPoint.y);   // So we preserve original post-clamped (if any) anchor point

            // Start with the component centered on the attach point.
            attachPoint.x-=labelw/2;
            attachPoint.y-=labelh/2;

            switch (anchor) {
                case JCChartLabel.NORTHEAST:
                case JCChartLabel.EAST:
                case JCChartLabel.SOUTHEAST:
                    attachPoint.x+=labelw/2;
                break;
                case JCChartLabel.NORTHWEST:
                case JCChartLabel.WEST:
                case JCChartLabel.SOUTHWEST:
                    attachPoint.x-=labelw/2;
                break;
                default:
                break;
            }
            switch (anchor) {
                case JCChartLabel.NORTHEAST:
                case JCChartLabel.NORTH:
                case JCChartLabel.NORTHWEST:
                    attachPoint.y-=labelh/2;
                break;
                case JCChartLabel.SOUTHEAST:
                case JCChartLabel.SOUTH:
                case JCChartLabel.SOUTHWEST:
                    attachPoint.y+=labelh/2;
                break;
                default:
                break;
            }
            
            // Take on user offset
            attachPoint.x+=offsetX;
            attachPoint.y+=offsetY;
            // The changed flag is cleared only when the label was actually positioned. Off-screen
            // labels stay marked as changed.
            setChanged(false, 0);
        } else {
            // A null attachBeforeAnchor makes calcConnectingLine return false, so no connector is
            // drawn or sized for an off-screen label.
            attachBeforeAnchor = null;
            attachPoint = new Point(JCChartLabel.NOWHERE,JCChartLabel.NOWHERE); // Move label off screen
        }

        component.setLocation(attachPoint.x,attachPoint.y);

        // And save an attach point for where the line is to go.
        this.attachPoint = new Point(attachPoint.x,attachPoint.y);

        // Dwell labels are not in the chart, so their line bounds are not kept up to date.
        if (line != null && isConnected() && !dwellLabel) {
            calcLineBounds(line);
        }

    }


    protected Point getAttachPoint() {
        return attachPoint;
    }

   /**
    *  Draws the connected line for the label.  Client
    *  should already have done a label.recalc() call.
    */
    public void drawConnector(Graphics g) {
        // recalc must have run first. attachBeforeAnchor and attachPoint come from it.
        if (component == null || g == null) return;

        // Draw connector
        Point p = new Point(0,0);
        if (calcConnectingLine(p)) {
            // Draws from the unshifted attach point to the label-side end point computed into p.
            g.drawLine(attachBeforeAnchor.x,attachBeforeAnchor.y,p.x,p.y);
        }
    }

    /**
    *  Calculates the bounds and end points of the given line used
    *  to show this JCChartLabel's connecting line.
    */
    protected void calcLineBounds(JCChartLabelLine lUnset) {
        if (lUnset == null) {return;}
        if (component == null || this.line == null) {
            lUnset.setBounds(new Rectangle(0,0,0,0));
            return;
        }

        Point p = new Point(0,0);
        if (calcConnectingLine(p)) {
            Rectangle rBounds = new Rectangle();

            // Worked example: anchor (10,50) and label end (40,20) give x=10, y=20, width=31,
            // height=31. The +1 keeps a purely horizontal or vertical line at least one pixel
            // thick.
            rBounds.x = Math.min(attachBeforeAnchor.x,p.x);
            rBounds.y = Math.min(attachBeforeAnchor.y,p.y);
            rBounds.width = Math.abs(attachBeforeAnchor.x-p.x) + 1;
            rBounds.height = Math.abs(attachBeforeAnchor.y-p.y) + 1;

            if (this.line != null) {
                if (this.line.getLineStyle() != null) {
                    // So we'll be at least as big as the line.
                    int lineWidth = this.line.getLineStyle().getWidth();
                    // For width 4, the rectangle grows by 2 on the left and top and by 4 overall,
                    // so a thick stroke is not clipped by the line component's bounds.
                    if (lineWidth > 1) {  // Add a bit to border if thick line
                        rBounds.x-=(lineWidth)/2;
                        rBounds.width+=lineWidth;
                        rBounds.y-=(lineWidth)/2;
                        rBounds.height+=lineWidth;
                    }
                }
            }

            lUnset.setBounds(rBounds);
            // The start and end points are relative to the line component's own bounds, not to the
            // chart.
            lUnset.setStartPoint(new Point(attachBeforeAnchor.x-rBounds.x,
                                    attachBeforeAnchor.y-rBounds.y));
            lUnset.setEndPoint(new Point(p.x-rBounds.x, p.y-rBounds.y));

        } else {
            lUnset.setBounds(new Rectangle(0,0,0,0));
        }
    }

    /**
    *  Calculates the label-side end point of the connecting line into p.
    *  Returns false if there is no connecting line to draw.
    */
    protected boolean calcConnectingLine(Point p) {
        // A null attachBeforeAnchor means recalc found no attach point.
        if (attachBeforeAnchor == null) return false;

        ChartDataView dataView = getEffectiveDataView();
        // Check to make sure labels attached to datacoords or dataindices are
        // not drawn with a line if off chart area
        if (dataView != null &&
            (attachMethod == JCChartLabel.ATTACH_DATACOORD ||
            attachMethod == JCChartLabel.ATTACH_DATAINDEX))  {

            JCChart parentChart = getParentChart();
            if (parentChart == null) {
                // Without a chart, the plot area cannot be checked, so no line is drawn.
                parentChart = dataView.getParent(); // may be null
            }
            if (parentChart == null) return false;

            JCChartArea cArea = parentChart.getChartArea();
            Point caPS = cArea.getLocation();
            Rectangle rPlot = cArea.getPlotRect();
            Insets iArea=cArea.getInsets();

            // The anchor must lie inside the plot rectangle, shifted by the chart area location.
            // The far edges are widened by the chart area insets.
            if (attachBeforeAnchor.x < rPlot.x + caPS.x ||
                attachBeforeAnchor.x > rPlot.x+caPS.x+rPlot.width+iArea.left+iArea.right ||
                attachBeforeAnchor.y < rPlot.y + caPS.y ||
                attachBeforeAnchor.y > rPlot.y+caPS.y+rPlot.height+iArea.top+iArea.bottom) {

                return false;
            }


        }

        // Vertical sides are tested before horizontal ones. A label entirely above or below the
        // anchor connects on its bottom or top edge, even if it is also offset sideways. If the
        // anchor lies inside the label's box, no branch matches and no line is drawn.
        if (connected && attachPoint != null) {
            int componentWidth = component.getWidth();
            int componentHt = component.getHeight();
            int pX=attachPoint.x;
            int pY=attachPoint.y;
            Point pEnd=null;

            // Example: a label at y=10 with height 20 and an anchor at y=50 satisfies 30 < 50, so
            // the line goes to the bottom edge.
            if (attachPoint.y+componentHt < attachBeforeAnchor.y) {
            // Line is to the bottom border
                if (connectedAttachMode == JCChartLabel.CONNECTED_ATTACH_MODE_CENTER) {
                    pX += componentWidth/2;
                } else if (connectedAttachMode == JCChartLabel.CONNECTED_ATTACH_MODE_MAXIMUM) {
                    pX += componentWidth;
                }
                pEnd = new Point(pX,pY+componentHt);
            } else if (attachPoint.y > attachBeforeAnchor.y) {
            // Line is to the top border
                if (connectedAttachMode == JCChartLabel.CONNECTED_ATTACH_MODE_CENTER) {
                    pX += componentWidth/2;
                } else if (connectedAttachMode == JCChartLabel.CONNECTED_ATTACH_MODE_MAXIMUM) {
                    pX += componentWidth;
                }
                pEnd = new Point(pX,pY);
            } else if (attachPoint.x > attachBeforeAnchor.x) {
            // Line is to the left border
                if (connectedAttachMode == JCChartLabel.CONNECTED_ATTACH_MODE_CENTER) {
                    pY += componentHt/2;
                } else if (connectedAttachMode == JCChartLabel.CONNECTED_ATTACH_MODE_MINIMUM) {
                    pY += componentHt;
                }
                pEnd = new Point(pX,pY);
            } else if (attachPoint.x+componentWidth < attachBeforeAnchor.x) {
            // Line is to the right border
                if (connectedAttachMode == JCChartLabel.CONNECTED_ATTACH_MODE_CENTER) {
                    pY += componentHt/2;
                } else if (connectedAttachMode == JCChartLabel.CONNECTED_ATTACH_MODE_MINIMUM) {
                    pY += componentHt;
                }
                pEnd = new Point(pX+componentWidth,pY);
            }

            // p is an output parameter. It is written only when true is returned.
            if (pEnd != null && p != null) {
                p.x = pEnd.x;
                p.y = pEnd.y;
                return true;
            }
        }
        return false;
    }

    /**
    *  Sets this label's anchor relative to the label's attach point.
    *  int anchor is one of JCChartLabel.NORTH, JCChartLabel.SOUTH,
    *  JCChartLabel.EAST, JCChartLabel.WEST, JCChartLabel.NORTHEAST,
    *  JCChartLabel.SOUTHEAST, JCChartLabel.NORTHWEST, JCChartLabel.SOUTHWEST,
    *  JCChartLabel.CENTER, JCChartLabel.AUTO.
    */
    public void setAnchor(int anchor)    {
        // Setting the current value returns at once, without validation or a change notification.
        if (anchor == this.anchor) return;

        // check value
        switch(anchor)  {
            case JCChartLabel.NORTHEAST:
            case JCChartLabel.NORTH:
            case JCChartLabel.NORTHWEST:
            case JCChartLabel.EAST:
            case JCChartLabel.WEST:
            case JCChartLabel.SOUTHEAST:
            case JCChartLabel.SOUTH:
            case JCChartLabel.SOUTHWEST:
            case JCChartLabel.CENTER:
            case JCChartLabel.AUTO:
                this.anchor = anchor;
                setChanged(true,2);
            break;
            default:
                throw new IllegalArgumentException("Invalid Anchor value in JCChartLabel.  Should be one of NORTH, SOUTH, EAST, WEST, NORTHEAST, SOUTHEAST, NORTHWEST, SOUTHWEST, CENTER or AUTO.");
        }
    }
    /**
    *  Retrieves this label's anchor.<br><p>
    */
    public int getAnchor()  {
        return this.anchor;
    }


    /**
    *  Sets this label's attachMethod.  The attach method can be one of
    *  JCChartLabel.ATTACH_NONE, JCChartLabel.ATTACH_COORD,
    *  JCChartLabel.ATTACH_DATACOORD or JCChartLabel.ATTACH_DATAINDEX.<br><p>
    */
    public void setAttachMethod(int attachMethod)    {
        // Setting the current value returns without validating or notifying.
        if (attachMethod == this.attachMethod) return;

        // check value
        switch(attachMethod)  {
            case JCChartLabel.ATTACH_NONE:
            case JCChartLabel.ATTACH_COORD:
            case JCChartLabel.ATTACH_DATACOORD:
            case JCChartLabel.ATTACH_DATAINDEX:
                // Changing the attach method does not call recalc. The new position appears on the
                // next recalc.
                this.attachMethod = attachMethod;
                setChanged(true,2);
            break;
            default:
                throw new IllegalArgumentException("Invalid AttachMethod in JCChartLabel. Should be one of ATTACH_NONE, ATTACH_COORD, ATTACH_DATACOORD, ATTACH_DATAINDEX.");
        }
    }

    /**
    *  Retrieves this label's attachmethod.<br><p>
    */
    public int getAttachMethod()    {       return this.attachMethod;       }

    /**
    *  Sets the X-Y coordinate to attach this label to.<br><p>
    *
    *      @param p    indicates a point in coordinate space
    */
    public void setCoord(Point p)  {
        // A null point is ignored and leaves the previous coordinate in place.
        if (p == null) return;

        this.attachX = p.x;
        this.attachY = p.y;

        setChanged(true,2);
        // Coordinate, data coordinate, index, offset and mode setters reposition at once.
        // setAttachMethod and setDataView do not.
        recalc(); 
    }

    /**
    *  Retrieves the X-Y coordinate of what this label is attached to.
    */
    public Point getCoord() {
        // Returns a new Point each time, so changing it does not move the label.
        return new Point(this.attachX, this.attachY);
    }


    /**
    *  Sets the dataview associated with this label.  If null, the label
    *  falls back to the first dataview of the parent chart, if any.
    */
    public void setDataView(ChartDataView dataView) {
        // Null falls back to the effective data view. No recalc runs here.
        this.dataView = dataView;
        setChanged(true,2);
    }
    
    /**
    *  Retrieves the dataView associated with this label.
    *  If not set, the effective dataView is returned.
    */
    public ChartDataView getDataView() {
        ChartDataView dv = this.dataView;
        if (dv == null) {
            dv = getEffectiveDataView();
        }
        return dv;
    }
    
    /**
    *   Get the ChartDataView explicitly associated with this label, if any.
    */
    public ChartDataView getSetDataView() {
        return dataView;
    }
    
    /**
    * Get the effective ChartDataView that is used for this label.
    */
    public ChartDataView getEffectiveDataView() {
        // Resolution order: the data view of the attached index (DATAINDEX only), then the
        // explicitly set view, then the parent chart's view 0.
        ChartDataView dataView = null;
            
        if (attachMethod == JCChartLabel.ATTACH_DATAINDEX && 
                attachDataIndex != null) {
            if (attachDataIndex.getDataView() != null) {
                dataView = attachDataIndex.getDataView();
            }
        }

        // Otherwise use the explicitly set dataview
        if (dataView == null) {
            dataView = getSetDataView();
        }
        // Fall back to the first one of the chart parent if we have it.
        if (dataView == null && getParentChart() != null) {
            JCChart chart = getParentChart();
            dataView = chart.getDataView(0);
        }
        
        return dataView;

    }
    
    
    /**
    *  Sets the dataCoordinate to attach this JCChartLabel to.<br><p>
    *
    *      @param dataCoord    indicates a DataCoord
    */
    public void setDataCoord(JCDataCoord dataCoord)  {
        if (dataCoord == null) return;

        this.dataAttachX = dataCoord.x;
        this.dataAttachY = dataCoord.y;
        // Marks the data coordinate as set by the caller.
        this.dataCoordIsDefault = false;

        setChanged(true,2);
        recalc(); 
    }

    /**
    *  Retrieves the data coordinate of what this label is attached to.<br><p>
    */
    public JCDataCoord getDataCoord() {
        return new JCDataCoord(dataAttachX, dataAttachY);
    }


    /**
    *  Sets the datapoint location to attach this label to.<br><p>
    *
    *      @param dataIndex    indicates a datapoint with a JCDataIndex object
    */
    public void setDataIndex(JCDataIndex dataIndex)  {
        // Null is accepted. recalc then leaves attachPoint null and moves the label off screen.
        this.attachDataIndex = dataIndex;
        setChanged(true,2);
        recalc(); 
    }

    /**
    *  Retrieves the JCDataIndex of what this label is attached to.<br><p>
    */
    public JCDataIndex getDataIndex() {
        return this.attachDataIndex;
    }

    /**
    *  Sets a pixel offset for this label relative to it's attachment point.<br><p>
    *
    *      @param o    indicates an offset in pixel coordinates
    */
    public void setOffset(Point o)  {
        if (o == null) return;

        this.offsetX = o.x;
        this.offsetY = o.y;
        setChanged(true,2);
        recalc(); 
    }


    /**
    *  Retrieves the pixel offset of this label.<br><p>
    */
    public Point getOffset() {
        return new Point(this.offsetX, this.offsetY);
    }


    /**
    *   Get the JCChartLabel dataIndexMode.  See setDataIndexMode for more info.
    */
    public int getDataIndexMode() {
        return this.dataIndexMode;
    }

    /**
    *   Sets the mode for where the label is to position itself relative to the datapoint's
    *   index.  One of the following:<br>
    *       JCChartLabel.DATAINDEX_MODE_MINOR       - Attach the label to the center of its index minor.<br>
    *       JCChartLabel.DATAINDEX_MODE_MAJOR       - Attach the label to the center of its major group.<br>
    *       JCChartLabel.DATAINDEX_MODE_CENTER      - Attach the label to the center coordinate
    *                                                 of the given dataIndex.<br>
    *       JCChartLabel.DATAINDEX_MODE_DEFAULT     - Attach the label to 
    *                                                 the normal position for the chart type.
    */
    public void setDataIndexMode(int dataIndexMode) {
        if (dataIndexMode == this.dataIndexMode) return;

        // The range check depends on the mode constants being contiguous, from 0 to 3.
        if (dataIndexMode < JCChartLabel.DATAINDEX_MODE_DEFAULT ||
            dataIndexMode > JCChartLabel.DATAINDEX_MODE_MAJOR) {
            throw new IllegalArgumentException("Invalid dataIndexMode in JCChartLabel. Should be one of DATAINDEX_MODE_DEFAULT, "+
                                                "DATAINDEX_MODE_MINOR, DATAINDEX_MODE_CENTER, or"+
                                                 "DATAINDEX_MODE_MAJOR.");
        }

        this.dataIndexMode = dataIndexMode;
        setChanged(true,2);
        recalc();
    }

    /**
     * The position is derived from attachDataIndex, not from the dataIndex argument, in all
     * dataView.dataIndexToCoord calls.
     */
    protected Point calcDataIndexAttachPosition(ChartDataView dataView, JCDataIndex dataIndex) {

        // Get index position.  Vary attach point/coord based on dataIndexMode setting
        Point attachPoint = null;
        // The default mode and any failed drawable lookup use the data view's own
        // index-to-coordinate mapping. Its result gets no offset adjustment.
        if (dataIndexMode == JCChartLabel.DATAINDEX_MODE_DEFAULT) {
            attachPoint = dataView.dataIndexToCoord(attachDataIndex);
        } else {
            JCChart chart = getParentChart();
            if (chart == null) {
                chart = dataView.getParent();    // may be null
            }
            if (chart != null) {

                JCChartArea cArea = chart.getChartArea();
                ChartDraw drawable = cArea.getDrawable(dataView); 

                if (drawable != null) {
                    attachPoint = drawable.calcDataIndexPosition(this, dataIndex,dataIndexMode);
                    if (attachPoint == null) {
                        attachPoint = dataView.dataIndexToCoord(attachDataIndex);
                    } else {     // Only need to adjust offset if we calculated a new position.

                        // Convert chartarea coordinate to screen coordinate
                        Point caPS = cArea.getLocation();
                        attachPoint.x += caPS.x;
                        attachPoint.y += caPS.y;

                        // Convert chartdraw coord to chart area coord
                        Rectangle r = cArea.getDrawingArea();
                        attachPoint.x+=r.x;
                        attachPoint.y+=r.y;                
                    }
                }
            }
        
        }
        return attachPoint;
    }

    /**
    *  Sets whether this JCChartLabel should be shown with a line to an attachpoint,
    *  typically the index it represents.  A label that is not connected will
    *  be displayed without a line going to its attach point.<br><p>
    *
    *      @param connected the labels connection type
    */
    public void setConnected(boolean connected)  {
        // Same value returns early, so the line is never created twice.
        if (connected == this.connected) return;
        this.connected = connected;

        if (this.connected) addConnectedLine();
        else removeConnectedLine();

        setChanged(true,2);
    }

    /**
    *  Gets whether this JCChartLabel should be shown with a line to an attachpoint,
    *  typically the index it represents.<br><p>
    */
    public boolean isConnected()  {      return this.connected;       }

    /**
    *  Sets the line style to use for connecting the label line to its
    *  attach point, typically an index.<br><p>
    *
    */
    public void setConnectedLineStyle(JCLineStyle lineStyle)    {
        connectedLineStyle = lineStyle;
        if (line != null) {
            // A null style falls back to the default style built in the constructor.
            line.setLineStyle((lineStyle == null) ? 
                    (defaultConnectedLineStyle) :
                    (lineStyle));
        }
        setChanged(true,2);
        recalc();
    }

    /**
    *  Returns the connected linestyle.<br><p>
    */
    public JCLineStyle getConnectedLineStyle() {
        return ((connectedLineStyle == null) ? 
                    (defaultConnectedLineStyle) :
                    (connectedLineStyle));
    }
    
    /**
    * Sets where the connected line attaches to the label side facing
    * the attach point:<p>
    * CONNECTED_ATTACH_MODE_MINIMUM - the minimum position of that side <br>
    * CONNECTED_ATTACH_MODE_CENTER - the center of that side <br>
    * CONNECTED_ATTACH_MODE_MAXIMUM - the maximum position of that side <br>
    */
    public void setConnectedAttachMode(int connectedAttachMode) {
        // No early return on the same value, so a valid call always notifies and recalculates.
        if (connectedAttachMode < CONNECTED_ATTACH_MODE_MINIMUM ||
            connectedAttachMode > CONNECTED_ATTACH_MODE_MAXIMUM) {
            throw new IllegalArgumentException("Invalid connectedAttachMode in JCChartLabel. Should be one of CONNECTED_ATTACH_MODE_MINIMUM, "+
                                                "CONNECTED_ATTACH_MODE_CENTER,  or" +
                                                "CONNECTED_ATTACH_MODE_MAXIMUM.");
        }

        this.connectedAttachMode = connectedAttachMode;
        setChanged(true,2);
        recalc();
    }

    public int getConnectedAttachMode() {
        return this.connectedAttachMode;
    }


    /** Returns whether this label is saved when saving the chart configuration.<br><p>
    */
    public boolean isSaveLabel() {
        return this.saveLabel;
    }


    /**
    *  Sets whether this JCChartLabel should be saved when saving the chart
    *  configuration.<br><p>
    */
    public void setSaveLabel(boolean isLabelSaved) {
        this.saveLabel = isLabelSaved;
    }


    /**
    *  Returns the imageMap info for this JCChartLabel.
    */
    public ImageMapInfo getImageMapInfo() {
        return imageMapInfo;
    }


    /** Sets the imageMap info for this JCChartLabel.
    */
    public void setImageMapInfo(ImageMapInfo imageMapInfo) {
        this.imageMapInfo = imageMapInfo;
    }


    /**
    *  Sets whether this JCChartLabel is a dwell label.  Dwell labels are
    *  removed from the chart and kept by the label manager's dwell labels.<br><p>
    *
    *      @param isD    indicates the label's dwell state
    */
    public void setDwellLabel(boolean isD)  {
        // The early return keeps the component from being removed or re-added twice.
        if (isD == dwellLabel) return;
        this.dwellLabel = isD;

        JCChart chart = getParentChart();
        if (chart != null) {
            if (dwellLabel) {
                // Remove from the chart and add to dwellLabels
                if (this.component != null) {
                    chart.remove(this.component);
                }
                if (isConnected()) {
                    if (line != null) {
                        chart.remove(line);
                    }
                }

                // The parent manager is non-null here, because the chart was found through it.
                getParentManager().addToDwellLabels(this);
            } else {
                // Remove from dwellLabels and re-add to front of parent
                chart.getChartLabelManager().removeFromDwellLabels(this);
                if (this.component != null) {
                    if (isConnected() && line != null) {
                        chart.add(line, 0);
                    }
                    chart.add(this.component, 0);
                }
            }
        }
        setChanged(true,2);
    }

    /**
    *  Gets whether this JCChartLabel is a dwell label.<br><p>
    */
    public boolean isDwellLabel()  {      return dwellLabel;      }

    /**
    *  Returns whether this JCChartLabel should pop-up as a Dwell-Label
    *  at the input JCDataIndex.
    *      @param  d       indicates what datapoint to check for
    */
    public boolean shouldPopupHere(JCDataIndex d)   {
        if (attachMethod != JCChartLabel.ATTACH_DATAINDEX) return false;

        // A dwell label pops up only for an equal data index, and only while its component is
        // visible.
        if (d != null && d.equalsDataIndex(attachDataIndex) &&
                component != null && component.isVisible()) return true;
        else return false;
    }

    protected void addConnectedLine() {
        // A new line object is created on every call, replacing any previous one.
        line = new JCChartLabelLine(this);
        line.setLineStyle(getConnectedLineStyle());

        JCChart chart = getParentChart();
        if (chart != null && this.component != null && !dwellLabel) {
            // Place behind JCChartLabel Component
            Component[] comp = chart.getComponents();

            // Index 0 is topmost, so index i+1 places the line just beneath the label component.
            // If the component is not found, the line is never added to the chart.
            for (int i = 0; i < comp.length; i++)   {
                if (comp[i] == this.component) {
                    chart.add(line, i+1);
                    break;
                }
            }
        }
    }

    protected void removeConnectedLine() {
        JCChart chart = getParentChart();
        if (chart != null && line != null && !dwellLabel) {
            chart.remove(line);
        }
        // The line is dropped even when not attached, so a later reconnect creates a fresh one.
        this.line = null;
    }
    
    /**
    *  Flags this object as changed and passes the changed flags
    *  to the parent manager the object is attached to.
    *  @param c sets true if this object has changed (new data,new attributes)
    *                   sets false if this object representation is in sync with the displayed object.
    *  @param changedType indicates the type of change
    */
   @Override
   public void setChanged(boolean c,int changedType) { 
       // The superclass is called only when the state differs or this change type is not yet
       // flagged.
       if (c != getChanged() || !getChanged(changedType)) {
           super.setChanged(c, changedType);
       }

       // Only marking as changed notifies the manager, and only when the manager is attached to a
       // chart.
       if (c == true && parent != null && parent.getParentChart() != null)  { 
           parent.updateParent(changedType);
       }
   }

    /** Sets the changed flag.
    * @param c sets true if this object has changed (new data,new attributes);
    * sets false if this object representation is in sync with the displayed object.
    * @param changedType indicates the type of change
    * @param fSetbyUser passed on to the superclass
    */
   @Override
   public void setChanged(boolean c,
                          int changedType,
                          boolean fSetbyUser) { 

       super.setChanged(c, changedType, fSetbyUser);
   }
   
   /**
    * Sets the default text for this label based on its attach point.
    */
   protected void getDefaultLabel() {
       // Only JLabel components receive auto text. Other components are left unchanged.
       if (!(component instanceof JLabel)) return;
       String labelInfo = "";

       if (attachMethod == JCChartLabel.ATTACH_DATAINDEX &&
            attachDataIndex != null) {

           ChartDataView dataView = getEffectiveDataView();
           
           int seriesNum = attachDataIndex.getSeriesIndex();
           int pointNum = attachDataIndex.getPoint();

           // -10 means the index covers all series
           if (dataView != null &&
               (seriesNum >= 0 || seriesNum == -10) &&
               pointNum >= 0) {

               JCChartLabelManager chartLabelManager = getParentManager();
               if (chartLabelManager != null)   {
                   labelInfo = chartLabelManager.createAutoLabelText(dataView, seriesNum, pointNum);
               }
           }
       } else if (attachMethod == JCChartLabel.ATTACH_DATACOORD) {
           // Example: a data coordinate of 1.5, 2.0 gives " (1.5,2.0) ", with a leading and
           // trailing space.
           StringBuffer defaultInfo = new StringBuffer();
           defaultInfo.append(" ("); defaultInfo.append(dataAttachX);
           defaultInfo.append(","); defaultInfo.append(dataAttachY);
           defaultInfo.append(") ");

           labelInfo = defaultInfo.toString();
       } else if (attachMethod == JCChartLabel.ATTACH_COORD) {
           StringBuffer defaultInfo = new StringBuffer();
           defaultInfo.append(" (");
           defaultInfo.append(attachX);
           defaultInfo.append(",");
           defaultInfo.append(attachY);
           defaultInfo.append(") ");


           labelInfo = defaultInfo.toString();
       }      

       ((JLabel)component).setText(labelInfo);       
       // This is recorded so getDefaultText can tell generated text from text set by the caller.
       defaultText = labelInfo;
   }

}
