package com.klg.jclass.gauge;

import com.klg.jclass.swing.JCVersion;
import com.klg.jclass.util.Changeable;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCListenerList;
import com.klg.jclass.util.RenderProperties;
import com.klg.jclass.util.ServerRenderable;
import com.klg.jclass.util.ServerRenderer;
import com.klg.jclass.util.graphics.GraphicsUtil;
import com.klg.jclass.util.graphics.JCFont;
import com.klg.jclass.util.graphics.JCFontMetrics;
import com.klg.jclass.util.io.OutputProperties;
import com.klg.jclass.util.io.PortableImage;
import com.klg.jclass.util.label.JCLabel;
import com.klg.jclass.util.legend.JCGridLegend;
import com.klg.jclass.util.legend.JCLegend;
import com.klg.jclass.util.legend.JCLegendItem;
import com.klg.jclass.util.legend.LegendComponentLayout;
import com.klg.jclass.util.legend.LegendComponentLayoutUser;
import com.klg.jclass.util.style.JCFillStyle;
import com.klg.jclass.util.swing.ToolTipUser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.ToolTipManager;

/**
 * The main container for a JClass Gauge Suite.
 * <p>
 *
 * JCGauge is the container class used to create gauges. JCGauge registers
 * and manages instances of its child components. Functionality pertaining
 * complete gauges such as preference management, sizing, painting, etc. is
 * implemented within this class and subclasses.
 * <p>
 *
 * JCGauge consists of the following components: <br>
 *
 * One scale attached to one or more needles,<br>
 * optional ranges and ticks,<br>
 * optional indicators,<br>
 * optional header and footer components,<br>
 * and an optional legend,<br>
 * all enclosed by one or more JCGauges
 * <p>
 * JCGauge and its subclasses are lightweight and can be used in the presence of
 * Swing lightweights.
 *
 */
public abstract class JCGauge extends JComponent
        implements MouseListener, MouseMotionListener, LegendComponentLayoutUser,
        ToolTipUser, ServerRenderable, Serializable, Accessible, Changeable,
        RenderProperties {

    /** @undocumented */
    static final long serialVersionUID = 1763099717300034832L;

    /**
     * Flag controlling whether license problems generate exceptions.
     */
    public static boolean generateLicenseExceptions = false;

    /**
     * Indicates whether <code>printErrorMessages()</code> has already printed
     * its messages. It prevents multiple consecutive error messages from
     * flooding the output console.
     */
    public static boolean errorMessagesPrinted = false;

    /**
     * The JClass Gauge component holding all indicator and needle components.
     */
    protected JCGaugeArea gaugeArea;

    /**
     * The JClass Gauge header.
     */
    protected JComponent header;

    /**
     * The JClass Gauge footer.
     */
    protected JComponent footer;

    /**
     * The JClass Gauge legend.
     */
    protected JCLegend legend;

    /**
     * The scale used by the JClass Gauge.
     */
    protected JCScale scale;

    /**
     * The list of indicators displayed by the gauge.
     */
    protected Vector<JCIndicator> indicators;

    /**
     * The list of needles displayed by the gauge.
     */
    protected Vector<JCNeedle> needles;

    /**
     * The list of labels displayed by the gauge.
     */
    protected Vector<JComponent> labels = new Vector<JComponent>();

    /**
     * The list of constraints applied to particular needle-scale combinations.
     */
    protected Vector<GaugeConstraint> constraints = new Vector<GaugeConstraint>();

    /**
     * The list of gauge pick listeners registered by this gauge.
     */
    protected JCListenerList pickListeners = null;

    /**
     * The needle currently selected through drag motion.
     */
    protected JCNeedle draggedNeedle = null;

    /**
     * Indicates whether needle values are rounded to the nearest integer when
     * dragged and selected via the pick method.
     */
    protected boolean snapToValue = false;

    /**
     * @undocumented
     */
    protected boolean repaintEnabled = true;

    /**
     * Layout hints for the 'gaugeArea' component.
     */
    protected Rectangle gaugeAreaLayoutHints = new Rectangle(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE,
            Integer.MAX_VALUE);

    /**
     * Layout hints for the 'legend' component.
     */
    protected Rectangle legendLayoutHints = new Rectangle(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE,
            Integer.MAX_VALUE);

    /**
     * Layout hints for the 'header' component.
     */
    protected Rectangle headerLayoutHints = new Rectangle(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE,
            Integer.MAX_VALUE);

    /**
     * Layout hints for the 'footer' component.
     */
    protected Rectangle footerLayoutHints = new Rectangle(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE,
            Integer.MAX_VALUE);

    /**
     * Represents the fill style of this JCGauge.
     */
    protected JCFillStyle fillStyle = null;

    /**
     * Represents that image used by this JCGauge.
     */
    protected PortableImage image = null;

    /**
     * Graphics set through <code>setGraphics()</code>; when present,
     * <code>getGraphics()</code> returns a copy of it.
     */
    protected transient Graphics prevSetGraphics = null;

    /**
     * @undocumented
     */
    protected AccessibleJComponent accessibleContext = null;

    /**
     * Flag to keep track of ToolTip registration state.
     *
     */
    protected boolean registeredForToolTips = false;

    /**
     * Contains the image map information for the component not including
     * any labels.
     */
    protected ImageMapInfo imageMapInfo = null;

    /**
     * Contains the image map information for the header component.
     */
    protected ImageMapInfo headerImageMapInfo = null;

    /**
     * Contains the image map information for the footer component.
     */
    protected ImageMapInfo footerImageMapInfo = null;

    /**
     * Contains the image map information for any labels on the component.
     */
    protected HashMap<JLabel, ImageMapInfo> labelImageMapInfos = null;

    /**
     * To control anti aliasing behaviour.  The default is ANTI_ALIASING_DEFAULT (0).
     */
    protected int antiAliasing = 0;

    /**
     * Flag indicating whether double pixels are used.
     */
    private boolean usingDoublePixels = false;

    /**
     * @undocumented
     */
    protected boolean inServerPaint = false;

    /**
     * Creates a JCGauge instance with hidden header, footer and legend, an
     * empty gauge area, and snapToValue set to false.
     */
    public JCGauge() {
        init();
    }

    /**
     * @undocumented
     */
    private void init() {
        // The layout reads hints from this gauge through getLayoutHints, so header, gauge area,
        // footer and legend must be the fields it compares against.
        setLayout(new LegendComponentLayout());

        // Header, footer and legend exist from the start but stay hidden, so the getters never
        // return null until shown.
        header = new JCLabel();
        header.setVisible(false);
        add(header);

        gaugeArea = new JCGaugeArea(this);
        add(gaugeArea);

        footer = new JCLabel();
        footer.setVisible(false);
        add(footer);

        legend = new JCGridLegend();
        legend.setVisible(false);
        add(legend);

        indicators = new Vector<JCIndicator>();
        needles = new Vector<JCNeedle>();

        // The gauge listens to its own mouse events so clicks and drags become pick events.
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    /**
     * Get the snapToValue flag.
     *
     * @return boolean indicates whether the values returned from other pickers
     * or set by needle drag are rounded to the nearest integer.
     */
    public boolean getSnapToValue() {
        return snapToValue;
    }

    /**
     * Test the snapToValue flag.
     *
     * @return boolean indicates whether the values returned from other pickers
     * or set by needle drag are rounded to the nearest integer.
     */
    public boolean isSnapToValue() {
        return snapToValue;
    }

    /**
     * Sets the snapToValue flag.
     *
     * @param snap indicates if the values returned from other pickers or set
     * by needle drag are rounded to the nearest integer.
     */
    public void setSnapToValue(boolean snap) {
        snapToValue = snap;
    }

    /**
     * Vector access method for indicator objects
     */

    /**
     * Adds an indicator to the gauge.
     *
     * @param indicator the indicator to add
     */
    public void addIndicator(JCAbstractIndicator indicator) {
        // Index 0 makes the newest indicator the first child of the gauge area.
        addIndicator(indicator, 0);
    }

    /**
     * Adds an indicator to our vector of indicators
     *
     * @param indicator The indicator to add
     * @param index The position in the indicator vector
     */
    public void addIndicator(JCAbstractIndicator indicator, int index) {
        // The indicator is always appended to the vector, while index only sets its position among
        // the gauge area's children, so the vector order and the child order can differ.
        indicators.addElement(indicator); // add to our vector
        gaugeArea.add(indicator, index);
    }

    /**
     * Removes this indicator if it exists.
     *
     * @param indicator   the indicator to remove.
     */
    public void removeIndicator(JCAbstractIndicator indicator) {
        // Removing an indicator that is not present does nothing.
        if (indicators.contains(indicator)) {
            indicators.removeElement(indicator);
            gaugeArea.remove(indicator);
        }
    }

    /**
     * Returns the indicator vector
     *
     * @return Vector The indicator vector
     */
    public Vector<JCIndicator> getIndicators() {
        return indicators;
    }

    /**
     * Returns the indicator at the corresponding position
     *
     */
    public JCAbstractIndicator getIndicator(int index) {
        // Only the upper bound is checked; a negative index throws from Vector.
        if (indicators != null && indicators.size() > index) {
            return (JCAbstractIndicator) indicators.get(index);
        }
        return null;
    }

    /**
     * Sets all of the indicator scales to a new scale object and updates the
     * display
     *
     * @param newScale The scale to set each indicator to.
     */
    protected void setIndicatorScales(JCScale newScale) {
        if (indicators != null) {
            Enumeration e = indicators.elements();
            while (e.hasMoreElements()) {
                JCAbstractIndicator curIndicator = (JCAbstractIndicator) e.nextElement();
                curIndicator.setScale(newScale);
            }
        }
    }

    /**
     * Vector access method for needle objects
     */

    /**
     * Adds a needle to the gauge.
     *
     * @param needle the needle to add
     */
    public void addNeedle(JCAbstractNeedle needle) {
        // Index 0 makes the newest needle the first child of the gauge area.
        addNeedle(needle, 0);
    }

    /**
     * Adds a needle to our vector of needles
     *
     * @param needle The needle to add
     * @param index The position in the needle vector
     */
    public void addNeedle(JCAbstractNeedle needle, int index) {
        // As with indicators, the needle always goes to the end of the vector, and index applies
        // only to its child position in the gauge area.
        needles.addElement(needle); // add to our vector

        gaugeArea.add(needle, index);
    }

    /**
     * Removes this needle if it exists.
     *
     * @param needle   the needle to remove.
     */
    public void removeNeedle(JCAbstractNeedle needle) {
        // Removing a needle that is not present does nothing.
        if (needles.contains(needle)) {
            needles.removeElement(needle);
            gaugeArea.remove(needle);
        }
    }

    /**
     * Sets all of the needle scales to a new scale object and updates the gauge
     *
     * @param newScale  The scale to set each to.
     */
    protected void setNeedleScales(JCScale newScale) {
        if (needles != null) {
            Iterator iter = needles.iterator();
            while (iter.hasNext()) {
                ((JCAbstractNeedle) iter.next()).setScale(newScale);
            }
        }
    }

    /**
     * Returns the needle vector
     *
     * @return Vector The needle vector
     */
    public Vector<JCNeedle> getNeedles() {
        return needles;
    }

    /**
     * Returns the needle at the corresponding position
     *
     */
    public JCAbstractNeedle getNeedle(int index) {
        // Only the upper bound is checked; a negative index throws from Vector.
        if (needles != null && needles.size() > index) {
            return (JCAbstractNeedle) needles.get(index);
        }
        return null;
    }

    /**
     * Returns the label vector.
     *
     */
    public Vector<JComponent> getLabels() {
        return labels;
    }

    public Vector<GaugeConstraint> getConstraints() {
        return constraints;
    }

    /********************************
     *                              *
     *  Delegate functions for ease *
     *    of use of the interface   *
     *    Tick and Range vectors    *
     *                              *
     ********************************/

    /**
     * Adds a tick to the gauge.
     *
     * @param tick the tick to add
     */
    public void addTick(JCTick tick) {
        // Tick and range calls are silently ignored until a scale exists.
        if (scale == null) {
            return;
        }
        scale.addTick(tick);
    }

    /**
     * Adds a tick to the gauge vector at some position
     *
     * @param tick The tick to add
     * @param index The position in the tick vector
     */
    public void addTick(JCTick tick, int index) {
        if (scale == null) {
            return;
        }
        scale.addTick(tick, index);
    }

    /**
     * Removes this tick if it exists.
     *
     * @param tick   the tick to remove.
     */
    public void removeTick(JCTick tick) {
        if (scale == null) {
            return;
        }
        scale.removeTick(tick);
    }

    /**
     * Returns the tick vector
     *
     */
    public Vector<JCTick> getTicks() {
        // Null here means no scale, which differs from an empty tick list.
        if (scale == null) {
            return null;
        }
        return scale.getTicks();
    }

    /**
     * Returns the tick at the corresponding position
     *
     */
    public JCAbstractTick getTick(int index) {
        // Returns null when no scale is set or the index is too large; a negative index throws.
        if (scale != null && scale.getTicks().size() > index) {
            return (JCAbstractTick) scale.getTicks().get(index);
        }
        return null;
    }

    /********************************
     * *
     * Delegate functions for ease *
     * of use of the interface *
     * Tick and Range vectors *
     * *
     ********************************/

    /**
     * Adds a range to the gauge at some position
     *
     * @param range the range to add
     */
    public void addRange(JCRange range) {
        if (scale == null) {
            return;
        }
        scale.addRange(range);
    }

    /**
     * Adds a range to the gauge at some position
     *
     * @param range the range to add
     * @param index the position in the range vector
     */
    public void addRange(JCRange range, int index) {
        if (scale == null) {
            return;
        }
        scale.addRange(range, index);
    }

    /**
     * Removes this range if it exists.
     *
     * @param range   the range to remove.
     */
    public void removeRange(JCRange range) {
        if (scale == null) {
            return;
        }
        scale.removeRange(range);
    }

    /**
     * Returns the range vector
     *
     */
    public Vector<JCRange> getRanges() {
        // Null here means no scale, which differs from an empty range list.
        if (scale == null) {
            return null;
        }
        return scale.getRanges();
    }

    /**
     * Returns the range at the corresponding position
     *
     */
    public JCAbstractRange getRange(int index) {
        // Returns null when no scale is set or the index is too large; a negative index throws.
        if (scale != null && scale.getRanges().size() > index) {
            return (JCAbstractRange) scale.getRanges().get(index);
        }
        return null;
    }

    /**
     * Returns the baseline scale for this gauge.
     */
    public JCScale getScale() {
        return scale;
    }

    /**
     * Gets the gauge legend
     *
     */
    public JCLegend getLegend() {
        return legend;
    }

    /**
     * Sets the gauge legend
     *
     */
    public void setLegend(JCLegend legend) {
        // Null is ignored, so a gauge always keeps a legend, gauge area, header and footer.
        if (legend == null) {
            return;
        }
        if (this.legend != null) {
            remove(this.legend);
        }

        this.legend = legend;

        // Uses the ranges of the current scale, so a null scale throws once the legend is already
        // stored and the old one removed.
        DefaultLegendPopulatorRenderer renderer = new DefaultLegendPopulatorRenderer(this.legend, scale.getRanges());
        // A populator or renderer already on the new legend is kept; only missing ones get the
        // default.
        if (this.legend.getLegendPopulator() == null) {
            this.legend.setLegendPopulator(renderer);
        }

        if (this.legend.getLegendRenderer() == null) {
            this.legend.setLegendRenderer(renderer);
        }
        add(this.legend);
    }

    /**
     * Gets the gauge area.
     */
    public JCGaugeArea getGaugeArea() {
        return gaugeArea;
    }

    /**
     * Sets the gauge area.
     */
    public void setGaugeArea(JCGaugeArea gaugeArea) {
        if (gaugeArea == null) {
            return;
        }
        if (this.gaugeArea != null) {
            remove(this.gaugeArea);
        }

        this.gaugeArea = gaugeArea;

        add(this.gaugeArea);
    }

    /************************************
     * *
     * Picking and Constraint functions *
     * *
     ************************************/

    /**
     * Enables/disables repainting.
     *
     * @param repaintEnabled If true, enables repainting.
     */
    public void setRepaintEnabled(boolean repaintEnabled) {
        // Re-enabling repaints at once so changes made while disabled appear.
        this.repaintEnabled = repaintEnabled;
        if (repaintEnabled) {
            repaint();
        }
    }

    /**
     * Returns the current repainting mode.
     *
     * @return  If true, repainting has been enabled.
     */
    public boolean getRepaintEnabled() {
        return repaintEnabled;
    }

    /**
     * Creates a pick event for the given point, describing the component hit
     * and, within the gauge area, the scale value at that point. Returns null
     * if no component is hit or the value is out of the scale's bounds.
     *
     */
    public JCGaugePickEvent pick(Point pt) {
        // first determine the component the user picked within
        Component comp = getComponentAt(pt.x, pt.y);
        // A null return here makes sendPickEvent hand null to every listener.
        if (comp == null) {
            return null;
        }

        // determine the point relative to that component to send along in the
        // pick
        Point tmpPt = new Point(pt.x - comp.getLocation().x, pt.y - comp.getLocation().y);
        JCGaugePickEvent pick;

        if (comp instanceof JCGaugeArea) {
            // then we might be within a range or needle but we have to determine
            // which one (well - if any)
            double val = scale.pick(tmpPt);

            // Rounding happens before the bounds test, so a snapped value just outside the scale
            // is rejected even when the raw value was inside.
            if (snapToValue) {
                val = Math.round(val);
            }

            pick = new JCGaugePickEvent(this, comp, val, tmpPt);

            // Clicks in the gauge area that map outside the scale give no event, so mouse handlers
            // pass null to the listeners.
            if (!scale.inBounds(pick.getValue())) {
                pick = null;
            }
        } else if (comp instanceof JCLegend) {
            JCLegend myLegend = (JCLegend) comp;
            JCLegendItem legendItem = myLegend.pick(tmpPt);
            // Double.MAX_VALUE marks an event that carries no scale value; the legend item info is
            // attached only when an item was hit.
            pick = new JCGaugePickEvent(this, myLegend, Double.MAX_VALUE, tmpPt,
                    (legendItem == null) ? null : legendItem.itemInfo);
        } else {
            pick = new JCGaugePickEvent(this, comp, Double.MAX_VALUE, tmpPt);
        }
        return pick;
    }

    /**
     * Adds a listener that will be informed when a pick occurs.
     *
     * @param listener  A listener that will be notified when pick occurs.
     */
    public void addPickListener(JCGaugePickListener listener) {
        pickListeners = JCListenerList.add(pickListeners, listener);
    }

    /**
     * Removes a listener from the list.
     *
     * @param listener  The listener that will be removed from the list.
     */
    public void removePickListener(JCGaugePickListener listener) {
        pickListeners = JCListenerList.remove(pickListeners, listener);
    }

    /**
     * Informs interested listeners when a pick occurs.
     *
     * @param event  The pick event.
     */
    public void sendPickEvent(JCGaugePickEvent event) {
        Enumeration enumeration = JCListenerList.elements(pickListeners);
        while (enumeration.hasMoreElements()) {
            ((JCGaugePickListener) enumeration.nextElement()).pick(event);
        }

    }

    /********************************
     * *
     * Add/Modify/Getter/Setters for *
     * Header / Footer components *
     * *
     ********************************/

    /**
     * Gets the gauge's header.
     */
    public JComponent getHeader() {
        return header;
    }

    /**
     * Sets the gauge's header.
     */
    public void setHeader(JComponent header) {
        if (header == null) {
            return;
        }
        if (this.header != null) {
            remove(this.header);
        }
        this.header = header;
        add(this.header);
    }

    /**
     * Gets the gauge's footer.
     */
    public JComponent getFooter() {
        return footer;
    }

    /**
     * Sets the gauge's footer.
     */
    public void setFooter(JComponent footer) {
        if (footer == null) {
            return;
        }
        if (this.footer != null) {
            remove(this.footer);
        }
        this.footer = footer;
        add(this.footer);
    }

    /**
     * Returns the drawing area height.
     */
    public int getDrawingAreaHeight() {
        int insetsWidth = 0;

        Insets insets = this.getInsets();
        if (insets != null) {
            insetsWidth = insets.top + insets.bottom;
        }

        // Clamped at 0 so insets larger than the component never give a negative height.
        return Math.max(0, this.getSize().height - insetsWidth);
    }

    /**
     * Returns the drawing area width.
     */
    public int getDrawingAreaWidth() {
        int insetsWidth = 0;

        Insets insets = this.getInsets();
        if (insets != null) {
            insetsWidth = insets.left + insets.right;
        }

        // Clamped at 0 so insets larger than the component never give a negative width.
        return Math.max(0, this.getSize().width - insetsWidth);
    }

    /**
     * Do not override this method!!!  Implemented by LayoutUser interface
     * Reads the layout hints for a specified component.
     *
     */
    public Rectangle getLayoutHints(javax.swing.JComponent comp) {
        // Matches by identity; a component replaced through a setter gets the stored hints because
        // the field now points at it.
        if (comp == gaugeArea) {
            return gaugeAreaLayoutHints;
        } else if (comp == legend) {
            return legendLayoutHints;
        } else if (comp == header) {
            return headerLayoutHints;
        } else if (comp == footer) {
            return footerLayoutHints;
        }
        return null;
    }

    /**
     * Do not override this method!!!  Implemented by LayoutUser interface
     * Sets the hints for an existing component.
     *
     */
    public void setLayoutHints(javax.swing.JComponent comp, Rectangle hints) {
        // Hints are copied, so later changes to the caller's rectangle do not affect layout. A
        // component that is none of the four laid-out parts still gets revalidated, but its hints
        // are not stored.
        if (comp == null) {
            return;
        }

        // assign it to ourself
        if (comp == gaugeArea) {
            // Hints is not checked, so a null rectangle throws for a laid-out component.
            gaugeAreaLayoutHints = new Rectangle(hints.x, hints.y, hints.width, hints.height);
        } else if (comp == legend) {
            legendLayoutHints = new Rectangle(hints.x, hints.y, hints.width, hints.height);
        } else if (comp == header) {
            headerLayoutHints = new Rectangle(hints.x, hints.y, hints.width, hints.height);
        } else if (comp == footer) {
            footerLayoutHints = new Rectangle(hints.x, hints.y, hints.width, hints.height);
        }

        // Invalidating the child and validating this container makes the layout apply the new
        // hints at once.
        comp.invalidate();
        this.validate();
    }

    /**
     * Implemented by ToolTipUser interface
     */
    public JComponent getComponentArea() {
        return getGaugeArea();
    }

    /********************************
     * *
     * Graphics methods *
     * *
     ********************************/

    /**
     * Returns the foreground colour, or black if none is set.
     */
    public Color getForeground() {
        Color c = super.getForeground();
        if (c == null) {
            c = Color.black;
        }
        return c;
    }

    /**
     * Gets the fill style of this JCGauge
     *
     * @return The fill style of this JCGauge
     */
    public JCFillStyle getFillStyle() {
        return fillStyle;
    }

    /**
     * Sets the fill style of this JCGauge
     *
     * @param style - The desired fill style of this JCGauge
     */
    public void setFillStyle(JCFillStyle style) {
        // The fill style's parent link follows ownership: the old style is released before the new
        // one is attached.
        if (this.fillStyle != null) {
            this.fillStyle.parent = null;
        }
        this.fillStyle = style;
        if (this.fillStyle != null) {
            this.fillStyle.parent = this;
        }
        this.redraw();
    }

    /**
     * Gets the portable image of this JCGauge
     *
     * @return The portable image of this JCGauge
     */
    public PortableImage getPortableImage() {
        return image;
    }

    /**
     * Sets the portable image of this JCGauge
     *
     * @param image The desired portable image of this JCGauge
     */
    public void setPortableImage(PortableImage image) {
        this.image = image;
        this.redraw();
    }

    /**
     * Gets the image of this JCGauge
     *
     * @return The image of this JCGauge
     */
    public Image getImage() {
        if (this.image == null) {
            return null;
        }
        return this.image.getImage();
    }

    /**
     * Sets the image of this JCGauge
     *
     * @param image The desired image of this JCGauge
     */
    public void setImage(Image image) {
        // The first image creates the PortableImage holder; later calls reuse it and keep its
        // scaling and output settings.
        if (this.image == null) {
            this.image = new PortableImage(image);
        } else {
            this.image.setImage(image);
        }
        this.redraw();
    }

    /**
     * Sets the image of this JCGauge
     *
     * @param imageUrl The desired image location of this JCGauge
     */
    public void setImage(URL imageUrl) {
        if (imageUrl != null) {
            ImageIcon imageIcon = new ImageIcon(imageUrl);
            // The image is applied only if loading completed; a failed or aborted load leaves the
            // current image unchanged without any error.
            if (imageIcon.getImageLoadStatus() == MediaTracker.COMPLETE) {
                setImage(imageIcon.getImage());
            }
        }

    }

    /**
     * Tests if the image should be scaled
     *
     * @return boolean indicating the scaled state of the image
     */
    public boolean isImageScaled() {
        // Even this getter creates an empty PortableImage on first use, so image becomes non-null
        // after it.
        if (this.image == null) {
            this.image = new PortableImage();
        }
        return this.image.isImageScaled();
    }

    /**
     * Sets the image scaling flag
     *
     * @param value boolean indicating the scaled state of the image
     */
    public void setImageScaled(boolean value) {
        if (this.image == null) {
            this.image = new PortableImage();
        }
        this.image.setImageScaled(value);

        this.redraw();
    }

    /**
     * Gets the output properties of the image associated with this JCGauge
     *
     * @return The output properties of this JCGauge
     */
    public OutputProperties getImageOutputProperties() {
        if (this.image == null) {
            this.image = new PortableImage();
        }
        return this.image.getOutputProperties();
    }

    /**
     * Sets the output properties of this JCGauge
     *
     */
    public void setImageOutputProperties(OutputProperties properties) {
        if (this.image == null) {
            this.image = new PortableImage();
        }
        this.image.setOutputProperties(properties);
    }

    /**
     * Draws this JCGauge's image to the given Graphics region
     *
     * @param g The Graphics object to draw to
     * @param image The image that will be drawn onto <code>g</code>
     * @param rect The region on which to draw the image
     */
    protected void drawImage(Graphics g, PortableImage image, Rectangle rect) {
        if (image == null || image.getImage() == null) {
            return;
        }

        // construct a component to set as an observer
        JCLabel jcl = new JCLabel();

        Rectangle drawingArea = GraphicsUtil.getDrawingArea(this, rect);
        Image toDraw = image.getImage();

        if (image.isImageScaled()) {
            g.drawImage(toDraw, drawingArea.x, drawingArea.y, drawingArea.width, drawingArea.height, jcl);
        } else {
            int width = toDraw.getWidth(jcl);
            int height = toDraw.getHeight(jcl);
            // getWidth/getHeight return -1 while the image is still loading, so nothing is drawn
            // until both sizes are known.
            if (width > 0 && height > 0) {
                // Centres the unscaled image on the drawing area; an image larger than the area
                // gets a negative offset and spills out evenly on both sides. Example: a 200-wide
                // image in a 100-wide area at x=10 is drawn from x=-40.
                int x = drawingArea.x - ((width - drawingArea.width) / 2);
                int y = drawingArea.y - ((height - drawingArea.height) / 2);
                g.drawImage(toDraw, x, y, width, height, jcl);
            }
        }
    }

    /********************************
     * *
     * Core methods *
     * *
     ********************************/

    /**
     * Redraw the entire gauge
     */
    public abstract void redraw();

    /**
     * Method returns the accessible context for this class, which is a
     * JCGauge. Implemented by the Accessible interface.
     *
     */
    public abstract AccessibleContext getAccessibleContext();

    /********************************
     * *
     * MouseListener Methods *
     * *
     ********************************/

    /**
     * Mouse has entered the gauge (implemented by the MouseListener interface).
     *
     */
    public void mouseEntered(MouseEvent event) {
    }

    /**
     * Mouse has exited the gauge (Implemented by the MouseListener).
     *
     */
    public void mouseExited(MouseEvent event) {
    }

    /**
     * Mouse has been pressed (Implemented by the MouseListener interface).
     *
     */
    public void mousePressed(MouseEvent event) {
    }

    /**
     * Mouse has been released (Implemented by the MouseListener interface).
     *
     */
    public void mouseReleased(MouseEvent event) {
        // Release always ends a drag, whatever component it happens over.
        draggedNeedle = null;
    }

    /**
     * User has clicked on the gauge (Implemented by the MouseListener
     * interface).
     *
     */
    public void mouseClicked(MouseEvent event) {
        // check who we've hit, and see if we can pick
        sendPickEvent(pick(event.getPoint()));
    }

    /**
     * @undocumented
     * (Implemented by MouseMotionListener)
     */
    public void mouseMoved(MouseEvent event) {
    }

    /**
     * Sends a pick event for the point the mouse is dragged to
     * (Implemented by MouseMotionListener).
     *
     */
    public void mouseDragged(MouseEvent event) {
        // check who we've hit, and see if we can drag
        sendPickEvent(pick(event.getPoint()));
    }

    /********************************
     * *
     * About and Version information *
     * *
     ********************************/

    /**
     * Returns the version of JClass Gauge
     *
     */
    public String getAbout() {
        return JCVersion.getVersionString();
    }

    /**
     * An empty method for setting the about string on a Javabean.
     *
     */
    public void setAbout(String aboutString) {
        // do nothing
    }

    /**
     * Prints any messages in the argument list to System.err, as long as
     * no previously called message was printed.
     *
     */
    public static void printErrorMessages(java.lang.String msg1, java.lang.String msg2, java.lang.String[] msg) {
        // Static flag: after the first call in the whole JVM, later calls print nothing, for every
        // gauge.
        if (errorMessagesPrinted) {
            return;
        }
        if (msg1 != null) {
            System.err.println(msg1);
        }
        if (msg2 != null) {
            System.err.println(msg2);
        }
        if (msg != null) {
            for (int i = 0; i < msg.length; i++) {
                if (msg[i] != null) {
                    System.err.println(msg[i]);
                }
            }
        }

        // Set even when all arguments were null and nothing was printed.
        errorMessagesPrinted = true;
    }

    /********************************
     * *
     * Tool tip related methods *
     * *
     ********************************/

    /**
     * Register that we handle ToolTips.
     */
    public void registerForTooltips() {
        // The flag keeps repeated calls from registering again.
        if (registeredForToolTips) {
            return;
        }
        ToolTipManager.sharedInstance().registerComponent(this);

        registeredForToolTips = true;

    }

    /**
     * Unregister that we handle ToolTips, if no default tooltip is set.
     */
    public void unregisterForTooltips(Object oldObject) {

        if (!registeredForToolTips) {
            return;
        }

        // If a tooltip text is set the component stays registered with the manager, but this flag
        // is still cleared.
        if (getToolTipText() == null) {
            ToolTipManager.sharedInstance().unregisterComponent(this);
        }

        registeredForToolTips = false;
    }

    /**
     * Sets the tooltip text, keeping the component registered with the
     * ToolTipManager while it handles ToolTips.
     */
    public void setToolTipText(String text) {
        super.setToolTipText(text);
        // Clearing the text makes Swing unregister the component, so it is registered again while
        // this gauge still handles tooltips.
        if (text == null && registeredForToolTips) {
            ToolTipManager.sharedInstance().registerComponent(this);
        }
    }

    /********************************
     * *
     * Graphics related methods *
     * *
     ********************************/

    /**
     * Returns the FontMetrics for the specified font.
     */
    public FontMetrics getFontMetrics(Font font) {
        // JCFont supplies its own metrics when it has them, otherwise the standard metrics are
        // used.
        if (font instanceof JCFont) {
            JCFontMetrics fm = ((JCFont) font).getJCFontMetrics();
            if (fm != null) {
                return fm.getEncoderFontMetrics();
            }
        }
        return super.getFontMetrics(font);
    }

    /**
     * If the pointer is over the legend and the legend's item text tooltip
     * is enabled, returns the legend's tooltip for that point.
     * See com.klg.jclass.util.swing.ToolTipUser
     */
    public String getToolTipText(MouseEvent event) {
        Component comp = getComponentAt(event.getX(), event.getY());
        if (comp instanceof JCLegend) {
            JCLegend myLegend = (JCLegend) comp;
            //See if the user currently has the tooltip enabled
            if (myLegend.isItemTextToolTipEnabled()) {
                //Create a new mouse event based on the JCLegend and given event then pass it along to the legend
                Point p = comp.getLocation();
                // The copy keeps this gauge as source but moves coordinates into the legend's
                // space before the legend is asked for its text.
                MouseEvent tempEvent = new MouseEvent(this, event.getID(), event.getWhen(), event.getModifiers(),
                        event.getX() - p.x, event.getY() - p.y, event.getClickCount(), event.isPopupTrigger());
                return myLegend.getToolTipText(tempEvent);
            }
        }
        return super.getToolTipText(event);
    }

    /**
     * @undocumented
     */
    public Graphics getGraphics() {
        // Once setGraphics has stored a context, callers get a fresh copy each time, so disposing
        // it leaves the stored one usable.
        if (prevSetGraphics == null) {
            return super.getGraphics();
        } else {
            return prevSetGraphics.create();
        }
    }

    /**
     * @undocumented
     */
    public void setGraphics(Graphics g) {
        // The same context goes to the gauge area and the legend; a null legend or gauge area
        // would throw here.
        prevSetGraphics = g;
        getGaugeArea().setGraphics(g);
        getLegend().setGraphics(g);
    }

    /********************************
     * *
     * Server rendering *
     * component interface *
     * *
     ********************************/

    /**
     * Create a snapshot of the component's current state for server rendering.
     * This implements the ServerRenderable interface.
     */
    public java.awt.Image serverSnapshot() {
        return ServerRenderer.snapshot(this);
    }

    /**
     * Paints the component for server rendering.
     * This implements the ServerRenderable interface.
     */
    public void serverPaint(Graphics g) {
        // Set for the whole server paint so paintChildren skips the child components during it.
        inServerPaint = true;
        // change anti-aliasing settings
        Graphics2D g2d = (Graphics2D) g;
        // The previous hint is kept so the caller's Graphics is handed back unchanged after server
        // rendering.
        Object oldAAVal = GraphicsUtil.setAntiAliasing(g2d, antiAliasing);

        ServerRenderer.paintComponent(g, this);

        //change anti-aliasing setting back
        if (oldAAVal != null) {
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    oldAAVal);
        } else {
            // No earlier hint was recorded, so the default is set instead of leaving this gauge's
            // setting in place.
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        }
        inServerPaint = false;
    }

    protected void paintChildren(Graphics g) {
        // make sure we don't paint children on the server
        if (!inServerPaint) {
            super.paintChildren(g);
        }
    }

    /********************************
     * *
     * Image Map related methods *
     * *
     ********************************/

    /**
     * Sets the image map information for the component's plot area.
     */
    public void setImageMapInfo(com.klg.jclass.util.ImageMapInfo info) {
        imageMapInfo = info;
    }

    /**
     * Returns the image map information for the component's plot area.
     */
    public com.klg.jclass.util.ImageMapInfo getImageMapInfo() {
        return imageMapInfo;
    }

    /**
     * Returns the image map information for the footer of the component.
     */
    public ImageMapInfo getFooterImageMapInfo() {
        return footerImageMapInfo;
    }

    /**
     * Sets the image map information for the footer of the component.
     */
    public void setFooterImageMapInfo(ImageMapInfo imi) {
        this.footerImageMapInfo = imi;
    }

    /**
     * Returns the image map information for the header of the component.
     */
    public ImageMapInfo getHeaderImageMapInfo() {
        return headerImageMapInfo;
    }

    /**
     * Sets the image map information for the header of the component.
     */
    public void setHeaderImageMapInfo(ImageMapInfo imi) {
        this.headerImageMapInfo = imi;
    }

    /**
     * Adds image map information for a JLabel (used for the footer and header
     * on the legend and gauge).
     * @param label JLabel which was added to the component.
     * @param info ImageMapInfo describing the text of the label.
     */
    public void addLabelImageMapInfo(JLabel label, ImageMapInfo info) {
        if (labelImageMapInfos == null) {
            labelImageMapInfos = new HashMap<JLabel, ImageMapInfo>();
        }
        labelImageMapInfos.put(label, info);
    }

    /**
     * Returns the list of image map information for JLabels (used for the footer and header
     * on the legend and component).
     */
    public HashMap<JLabel, ImageMapInfo> getLabelImageMapInfoMap() {
        return labelImageMapInfos;
    }

    /**
     * Returns the image map information for a JLabel added to the component.
     */
    public ImageMapInfo getLabelImageMapInfo(JLabel label) {
        ImageMapInfo info = null;

        if (label != null && labelImageMapInfos != null) {
            info = (ImageMapInfo) labelImageMapInfos.get(label);
        }

        return info;
    }

    /**
     * Sets whether double pixels are used. Default is <code>false</code>.
     *
     * @param enable boolean indicating whether double pixels are used.
     */

    public void setUsingDoublePixels(boolean enable) {
        usingDoublePixels = enable;
    }

    /**
     * Returns whether double pixels are used.
     *
     * @return boolean indicating whether double pixels are used.
     */
    public boolean isUsingDoublePixels() {
        return usingDoublePixels;
    }

    /**
     * Gets the anti-aliasing setting used when painting.
     * @return int The anti-aliasing value
     */
    public int getAntiAliasing() {
        return antiAliasing;
    }

    /**
     * Sets the anti-aliasing setting used when painting.
     * @param antiAliasing int The anti-aliasing value, from 0 to 2.  Default is ANTI_ALIASING_DEFAULT.
     */
    public void setAntiAliasing(int antiAliasing) {
        // Only 0, 1 and 2 are accepted; anything else throws before any state changes.
        if (antiAliasing < 0 || antiAliasing > 2) {
            throw new IllegalArgumentException("The antiAliasing value must "
                    + "be one of ANTI_ALIASING_DEFAULT,"
                    + "ANTI_ALIASING_ON, or " + "ANTI_ALIASING_OFF");
        }

        // An unchanged value returns early and avoids a repaint.
        if (this.antiAliasing == antiAliasing) {
            return;
        }

        this.antiAliasing = antiAliasing;
        repaint();
    }

    /**
     * @undocumented
     */
    // we override this so that we can change the anti-aliasing if
    // desire.
    public void paint(Graphics g) {
        // change anti-aliasing settings
        Graphics2D g2d = (Graphics2D) g;
        // Same save and restore of the anti-aliasing hint as in serverPaint, around normal Swing
        // painting.
        Object oldAAVal = GraphicsUtil.setAntiAliasing(g2d, antiAliasing);
        super.paint(g2d);

        //change anti-aliasing setting back
        if (oldAAVal != null) {
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    oldAAVal);
        } else {
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        }
    }

    /********************************
     *                              *
     *  Changeable interface.       *
     *                              *
     ********************************/

    /**
     * Gets the flag that indicates whether the gauge needs repainting.
     */
    public boolean getChanged() {
        // These Changeable methods always report no change and store nothing.
        return false;
    }

    public boolean getChanged(int idx) {
        return false;
    }

    public boolean isChanged() {
        return false;
    }

    public boolean isChanged(int idx) {
        return false;
    }

    public void setChanged(boolean changed, int idx) {
    }

    public void setChanged(boolean changed, int idx, boolean repaint) {
    }

    /**
     * Turning off repainting is treated as batching.
     */
    public boolean isBatched() {
        return !repaintEnabled;
    }
}
