package com.klg.jclass.gauge.graph;

import com.klg.jclass.gauge.JCGauge;
import com.klg.jclass.gauge.resources.LocaleBundle;
import com.klg.jclass.util.JCListenerList;
import com.klg.jclass.util.RenderProperties;
import com.klg.jclass.util.ServerRenderer;
import com.klg.jclass.util.graphics.GraphicsUtil;
import com.klg.jclass.util.graphics.JCFont;
import com.klg.jclass.util.graphics.JCFontMetrics;
import com.klg.jclass.util.io.OutputProperties;
import com.klg.jclass.util.io.PortableImage;
import com.klg.jclass.util.style.JCFillStyle;
import com.klg.jclass.util.value.JCValueEvent;
import com.klg.jclass.util.value.JCValueListener;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.net.URL;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * JCGraph displays a list of values.  JCGraph has four directions in which to graph values.
 * The graph can be set to scroll the list in any one of the four graph directions. The default
 * is assuming the data is received in time-sequenced order (the oldest data is the leftmost
 * area).
 * If scrolling is not desired, the graph has the ability to display static data in any of the
 * four directions.
 * The background region side scrolls on a graph that can be resized.  The speed at which the
 * graph scrolls can be adjusted with the pixelsPerValue property.  This property controls how
 * many pixels a value in the graph occupies. The default value is 2 pixels.
 * The scale for minimum and maximum, which JCGraph uses to determine the graph vertical height,
 * can be adjusted by setting the min and max properties.  The graph will keep expanding according
 * to the range of the values received.
 */
public class JCGraph extends JComponent implements ComponentListener, Scaled, RenderProperties, Serializable {

    /** The default size. */
    public static final int DEFAULT_SIZE = 100;

    /** Graph values to the right. */
    public static final int RIGHT = 0;
    /** Graph values to the left. */
    public static final int LEFT = 1;
    /** Graph values upwards. */
    public static final int UP = 2;
    /** Graph values downwards. */
    public static final int DOWN = 3;

    // graph characteristics
    /** The Pixels per value. */
	protected int pixelsPerValue = 2;
    /** The Initialized. */
	protected boolean initialized = false;
    /** The Cur width. */
	protected int curWidth = -1;
    /** The Cur height. */
	protected int curHeight = -1;
    /** The Cur insets. */
	protected Insets curInsets = null;
    /** The Direction. */
	protected int direction = RIGHT;

    // background display
    /** The Image. */
	protected PortableImage image = null;
    /** The Fill style. */
	protected JCFillStyle fillStyle = null;

    // graphing characteristics
    /** The Line color. */
	protected Color lineColor = null;
    /** The Line stroke. */
    protected BasicStroke lineStroke = new BasicStroke();
    /** The Scale. */
	protected ScaleProvider scale;
    /** The Original min. */
	protected double originalMin = Double.MAX_VALUE;
    /** The Original max. */
	protected double originalMax = -Double.MAX_VALUE;

    // data values
    /** The Values. */
	protected double[] values = {};
    /** The Graph coords. */
	protected int[] graphCoords = {};
    /** Index of the most recently added value. */
	protected int ndx = -1;
    /** The Full. */
	protected boolean full = false;

    // ratios for plotting values to the coordinate system
    /** The Width offset. */
	protected double widthOffset = 0.0;
    /** The Height offset. */
	protected double heightOffset = 0.0;
    /** The Width over range. */
	protected double widthOverRange = 0.0;
    /** The Height over range. */
	protected double heightOverRange = 0.0;

    // value listener support
    /** The Value listeners. */
	protected JCListenerList valueListeners = null;
    /** The Is server graph. */
	protected boolean isServerGraph = false;
    /** The Anti aliasing. */
	protected int antiAliasing = 1;

    /** The Prev set graphics. */
	protected transient Graphics prevSetGraphics = null;

    /** The Accessible context. */
	protected JComponent.AccessibleJComponent accessibleContext = null;

    /**
     * Constructs a horizontally scrolling (to the right) graph.
     */
    public JCGraph() {
        this(RIGHT);
    }

    /**
     * Constructs a graph scrolling in the given direction.
     *
     * @param dir  the graph scrolling direction.  The possible values are
     *             {@link #RIGHT}, {@link #LEFT}, {@link #UP}, and {@link #DOWN}
     */
    public JCGraph(int dir) {
        setSize(new Dimension(DEFAULT_SIZE, DEFAULT_SIZE));
        scale = new ScaleProviderAdaptor();
        // set the direction
        setDirection(dir);

        addComponentListener(this);
    }

    /**
     * Constructs a static graph pre-configured for the values
     * given in <code>data</code>.
     *
     * @param data   the static array of values that are to be graphed
     */
    public JCGraph(double[] data) {
        setSize(new Dimension(DEFAULT_SIZE, DEFAULT_SIZE));
        scale = new ScaleProviderAdaptor();
        // The array is stored as is. ndx marks the last element as newest, and full stays false,
        // so all entries count as graphed until the ring first wraps.
        values = (data == null) ? new double[0] : data;
        graphCoords = new int[values.length];
        ndx = values.length - 1;
        // set the direction
        setDirection(RIGHT);

        addComponentListener(this);
    }

    /**
     * Constructs a static graph pre-configured for the specified values and
     * scaling.
     *
     * @param dir     the graph scrolling direction.  The possible values are
     *                {@link #RIGHT}, {@link #LEFT}, {@link #UP}, and {@link #DOWN}
     * @param data    a set of values to graph
     * @param scaleLowerBound the lower bound of the scale
     * @param scaleUpperBound the upper bound of the scale
     */
    public JCGraph(int dir, double[] data, double scaleLowerBound, double scaleUpperBound) {
        setSize(new Dimension(DEFAULT_SIZE, DEFAULT_SIZE));
        // Only this constructor records original bounds. resetScale, clear and setScale(null)
        // rebuild the scale from them.
        originalMin = scaleLowerBound;
        originalMax = scaleUpperBound;
        scale = new ScaleProviderAdaptor(scaleLowerBound, scaleUpperBound);
        values = (data == null) ? new double[0] : data;
        graphCoords = new int[values.length];
        ndx = values.length - 1;
        // set the direction
        setDirection(dir);

        addComponentListener(this);
    }

    /**
     * Returns the graph scrolling direction. Possible values are
     * {@link #RIGHT}, {@link #LEFT}, {@link #UP}, and {@link #DOWN}.
     * @return   the graph scrolling direction.
     */
    public int getDirection() {
        return direction;
    }

    /**
     * Sets the graph scrolling direction.
     *
     * @param dir  the graph scrolling direction.  The possible values are
     *             {@link #RIGHT}, {@link #LEFT}, {@link #UP}, and {@link #DOWN}.
     * @exception IllegalArgumentException if the given direction is out of bounds
     */
    public void setDirection(int dir) {
        // The direction is checked before it is stored. recalc may change the buffer length,
        // because horizontal and vertical directions size from different dimensions.
        if ((dir < RIGHT) || (dir > DOWN)) {
            String s = LocaleBundle.string("Value must be one of JCGraph.RIGHT, JCGraph.LEFT, JCGraph.UP, JCGraph.DOWN.");
            throw new IllegalArgumentException(s);
        }

        this.direction = dir;
        // recalc replaces the arrays that the synchronized add and paint methods use, so it runs
        // under the same lock.
        synchronized(this) {
            recalc(true);
        }
    }

    /**
     * Gets the color of the lines.
     * @return the line color
     */
    public Color getLineColor() {
        // The explicit colour is used first, then the foreground, then black.
        if (lineColor != null) {
            return lineColor;
        }

        Color c = getForeground();
        if (c != null) {
            return c;
        }

        return Color.black;
    }

    /**
     * Sets the color of the lines.
     * @param c  the line color
     */
    public void setLineColor(Color c) {
        lineColor = c;
    }

    /**
     * Gets the <code>Stroke</code> of the lines.
     * @return the line <code>Stroke</code>
     */
    public BasicStroke getLineStroke() {
        return lineStroke;
    }

    /**
     * Sets the <code>Stroke</code> of the lines.
     * @param s  the line <code>Stroke</code>
     */
    public void setLineStroke(BasicStroke s) {
        // The setter never stores null, which the line width, join and cap accessors rely on.
        if (s == null) {
            s = new BasicStroke();
        }
        lineStroke = s;
    }

    /**
     * Returns the line thickness.
     * @return   the width of the lines being graphed.
     * @see #setLineWidth
     */
    public float getLineWidth() {
        return lineStroke.getLineWidth();
    }


    /**
     * Sets the line thickness.
     * @param width  the width of the lines being graphed
     * @see #getLineWidth
     */
    public void setLineWidth(float width) {
        // BasicStroke cannot be changed, so a new one is built that keeps the other attributes.
        // The miter limit is set to 10 and the dash phase to 0.
        setLineStroke(new BasicStroke(width, lineStroke.getEndCap(), lineStroke.getLineJoin(), 10.0F, lineStroke.getDashArray(), 0.0F));
    }

    /**
     * Returns how line segments are joined where they meet at an angle.
     * @return   how "corners" should be drawn.
     * The types of joins are: <code>BasicStroke.JOIN_BEVEL</code>,
     * <code>BasicStroke.JOIN_MITER</code> or <code>BasicStroke.JOIN_ROUND</code>.
     * @see #setLineJoin
     */
    public int getLineJoin() {
        return lineStroke.getLineJoin();
    }

    /**
     * Sets how line segments are joined where they meet at an angle.
     * @param join the way that "corners" will be drawn
     * The types of joins are: <code>BasicStroke.JOIN_BEVEL</code>,
     * <code>BasicStroke.JOIN_MITER</code> or <code>BasicStroke.JOIN_ROUND</code>.
     * @see #getLineJoin
     */
    public void setLineJoin(int join) {
        setLineStroke(new BasicStroke(lineStroke.getLineWidth(), lineStroke.getEndCap(), join, 10.0F, lineStroke.getDashArray(), 0.0F));
    }

    /**
     * Returns how the end of a line is drawn.
     * @return   how a line should end - with a round end, butt end or square end.
     * The types of cap are: <code>BasicStroke.CAP_ROUND</code>, <code>BasicStroke.CAP_BUTT</code>
     * or <code>BasicStroke.CAP_SQUARE</code>.
     * @see #setLineCap
     */
    public int getLineCap() {
        return lineStroke.getEndCap();
    }

    /**
     * Sets how the end of a line is drawn.
     * @param linecap the way that the line ends will be drawn
     * The types of cap are: <code>BasicStroke.CAP_ROUND</code>, <code>BasicStroke.CAP_BUTT</code>
     * or <code>BasicStroke.CAP_SQUARE</code>.
     * @see #getLineCap
     */
    public void setLineCap(int linecap) {
        setLineStroke(new BasicStroke(lineStroke.getLineWidth(), linecap, lineStroke.getLineJoin(), 10.0F, lineStroke.getDashArray(), 0.0F));
    }

    /**
     * Sets the graph's minimum value.
     *
     * @param min  the graph's minimum value
     */
    public void setMinValue(double min) {
        // The scale setters change the scale in place. Ratios and coordinates are then recomputed,
        // and initRatios throws if min is not below max.
        scale.setMinimum(min);

        resetMinMaxValue();
    }

    /**
     * Returns the graph's set minimum value.
     *
     * @return  the graph's set minimum value
     */
    public double getMinValue() {
        return scale.getMinimum();
    }

    /**
     * Sets the graph's maximum value.
     *
     * @param max  the graph's maximum value
     */
    public void setMaxValue(double max) {
        scale.setMaximum(max);

        resetMinMaxValue();
    }

    /**
     * Returns the graph's set maximum value.
     *
     * @return  the graph's set maximum value
     */
    public double getMaxValue() {
        return scale.getMaximum();
    }

    /**
     * Sets the number graphical pixels per value. The default is <code>2</code>.
     *
     * @param pixelsPer  the number graphical pixels per value
     */
    public void setPixelsPerValue(int pixelsPer) {
        // recalc divides by this value, so zero would raise ArithmeticException.
        if (pixelsPer <= 0) {
            String s = LocaleBundle.string("The new value for pixelPerValue must a positive integer.");
            throw new IllegalArgumentException(s);
        }

        pixelsPerValue = pixelsPer;
        synchronized(this) {
            recalc(true);
        }
    }

    /**
     * Returns the number graphical pixels per value.
     *
     * @return  the number graphical pixels per value
     */
    public int getPixelsPerValue() {
        return pixelsPerValue;
    }

    /**
     * Sets the scale for this graph.
     *
     * @param scale  the new scale for this graph
     */
    public void setScale(ScaleProvider scale) {
        // A null scale rebuilds one from the original bounds instead of storing null.
        if (scale == null) {
            resetScale();
        } else {
            this.scale = scale;
        }
        resetMinMaxValue();
    }

    /**
     * Returns the scale set for this graph.
     *
     * @return  the scale set for this graph
     */
    public ScaleProvider getScale() {
        return scale;
    }

    /**
     * Adds a <code>JCValueListener</code>.
     * <code>JCValueListener</code>s are notified whenever an <code>addValue</code>
     * or <code>addValues</code> call takes place.
     *
     * @param listener  the <code>JCValueListener</code>
     * @see #removeValueListener
     */
    public void addValueListener(JCValueListener listener) {
        valueListeners = JCListenerList.add(valueListeners, listener);
    }

    /**
     * Removes a <code>JCValueListener</code>.
     *
     * @param listener  the <code>JCValueListener</code>
     * @see #addValueListener
     */
    public void removeValueListener(JCValueListener listener) {
        valueListeners = JCListenerList.remove(valueListeners, listener);
    }

    /**
     * Fires a <code>JCValueEvent</code>.
     *
     * @param evt  the <code>JCValueEvent</code> to be fired
     */
    protected void fireValueChangedEvent(JCValueEvent evt) {
        Enumeration e = JCListenerList.elements(valueListeners);
        while (e.hasMoreElements()) {
            JCValueListener listener = ((JCValueListener)e.nextElement());
            listener.valueChanged(evt);
        }
    }

    /**
     * Fires a <code>JCValueEvent</code>.
     *
     * @param evt  the <code>JCValueEvent</code>
     */
    protected void fireValueChangingEvent(JCValueEvent evt) {
        Enumeration e = JCListenerList.elements(valueListeners);
        while (e.hasMoreElements()) {
            JCValueListener listener = ((JCValueListener)e.nextElement());
            listener.valueChanging(evt);
        }
    }

    /* == graph values */

    /**
     * Causes the graph to recalculate it's graphable region and
     * to establish the size of it's value buffer.
     *
     * @param doRepaint  repaint flag to indicate whether recalculation
     * would result in a repaint of the graph
     */
    protected void recalc(boolean doRepaint) {
        // update the current known sizes
        curWidth = getWidth();
        // Before the first recalc, a zero-sized component is treated as 100 by 100 so a buffer can
        // still be sized. After that, zero sizes are ignored and the previous state is kept.
        curHeight = getHeight();

        if ((curWidth < 1) || (curHeight < 1)) {
            if (initialized) {
                return;
            }
            curHeight = 100;
            curWidth = 100;
        }
        // The buffer length is derived from the size only when the graph is in a container, is
        // empty, or is a server graph. A standalone graph built from data keeps its array length.
        int len = values.length;

        // is the graph in an container?
        if ((getParent() != null) || (values.length == 0) || isServerGraph) {
            // compute the full graph region using the current insets
            curInsets = getInsets();
            int useWidth = Math.max(curWidth - curInsets.left - curInsets.right, 0);
            int useHeight = Math.max(curHeight - curInsets.top - curInsets.bottom, 0);

            // find the maximum number of values to store
            switch (direction) {
                // Values advance along the width for RIGHT and LEFT and along the height for UP
                // and DOWN. Example: 200 usable pixels at 2 pixels per value hold 100 values.
                case RIGHT:
                    len = useWidth / pixelsPerValue;
                    break;

                case LEFT:
                    len = useWidth / pixelsPerValue;
                    break;

                case UP:
                    len = useHeight / pixelsPerValue;
                    break;

                case DOWN:
                    len = useHeight / pixelsPerValue;
                    break;
            }
        }

        // calculate the ratios needed to graph values
        initRatios();

        // create the new value array and graphCoords if the length has changed
        if (len != values.length) {
            // initRatios must run first, because both branches compute coordinates from the
            // ratios.
            resetGraphValues(len);
        } else {
            // else simply recalculate the coordinates of the values already graphed
            reloadLineGraphCoords();
        }

        initialized = true;

        // repaint if requested
        if (doRepaint) {
            repaint();
        }
    }

    /**
     * Resizes the <code>values</code> array, keeping the most recent values.
     *
     * @param len  the size of the new <code>values</code> array
     */
    protected void resetGraphValues(int len) {
        // A zero-length buffer is marked full with ndx -1. This matches the state addValue leaves
        // behind when it has nowhere to store a value, and reloadLineGraphCoords then processes 0
        // entries.
        if (len <= 0) {
            full = true;
            ndx = -1;
            values = new double[0];
            graphCoords = new int[0];
            return;
        }

        // When full and growing, unroll the ring oldest first into the start of the larger array.
        // After this, ndx points at the last copied slot and the tail stays unused, so the buffer
        // is no longer full. Example: length 4, ndx 1, new length 6 copies 2,3,0,1 and sets ndx to
        // 3.
        double[] nv = new double[len];
        int i = 0;
        int j = 0;
        // if full and the graph needs more graphable values
        if (full && len > values.length) {
            // copy the existing values, oldest first
            for (j = ndx + 1; j < values.length; j++) {
                nv[i++] = values[j];
            }
            for (j = 0; j <= ndx; j++) {
                nv[i++] = values[j];
            }

            full = false;
            ndx = i - 1;
        }
        // else existing array is full and the new array is smaller
        else if (full && values.length > len) {
            // When full and shrinking, keep the newest len values in age order. i is where the
            // kept window starts: values.length - (len - (ndx + 1)). Example: length 10, ndx 3,
            // len 5 gives i = 9, so values[9] is copied, then values[0..3]. With length 10, ndx 7,
            // len 5, i = 13 lies past the end, so the first loop copies nothing and i wraps to 3,
            // copying values[3..7].
            i = values.length - (len - ndx) + 1;
            // transfer the oldest recent values
            int k = 0;
            for (j = i; ((j < values.length) && (k < len)); j++) {
                nv[k++] = values[j];
            }

            // An i beyond the array means the whole window lies inside 0..ndx, so the wrapped
            // start is i % length; otherwise the second part always starts at index 0.
            if (i > values.length) {
                i = (i % values.length);
            } else {
                i = 0;
            }

            // tranfer the newest recent values
            for (j = i; ((j <= ndx) && (k < len)); j++) {
                nv[k++] = values[j];
            }

            // The new array is filled exactly, so the next add wraps ndx to 0 and overwrites the
            // oldest value.
            full = true;
            ndx = k - 1;
        }
        // else the new value array is smaller than the filled part of the values array
        else if (ndx >= len) {
            // When not full but holding more values than fit, keep the newest len values, which
            // run from ndx - len + 1 to ndx. Example: ndx 7, len 5 copies values[3..7].
            int fromNdx = ndx - len + 1;
            // transfer the oldest recent values
            for (i = 0; i < len; i++) {
                nv[i] = values[fromNdx++];
            }

            full = true;
            ndx = len -1;
        } else {
            // transfer the oldest recent values
            for (i = 0; i <= ndx; i++) {
                // The values fit without wrapping, so they are copied to the same indices and ndx
                // stays unchanged.
                nv[i] = values[i];
            }
            full = false;
        }

        values = nv;

        // Coordinates are computed rather than copied, so they pick up the ratios that recalc set
        // just before this call.
        graphCoords = new int[values.length];
        // reload coordinates for lineGraph display
        reloadLineGraphCoords();
    }

    /**
     * Adds a new value to the graph.
     *
     * @param newvalue  the new value
     * @see #addValues
     * @see #setValues
     * @see #getValues
     */
    public synchronized void addValue(double newvalue) {
        if (!initialized) {
            recalc(false);
        }

        // Listeners first get valueChanging and can veto with setAllowChange(false). valueChanged
        // fires only after the value is stored.
        JCValueEvent evt = new JCValueEvent(this, null, new Double(newvalue));
        fireValueChangingEvent(evt);

        if (!evt.getAllowChange()) {
            return;
        }

        // values is a ring. ndx is the newest slot, and once the ring has wrapped, the oldest slot
        // is ndx + 1. With an empty buffer, ndx drops back to -1 and the value is not stored, but
        // it is still passed to the scale and to listeners.
        ++ndx;
        if (ndx >= values.length) {
            ndx = (values.length > 0 ? 0 : -1);
            full = true;
        }
        // A valueChanging listener may replace the value. Only a Double replacement is used; any
        // other object leaves the original value.
        if (evt.getNewValue() instanceof Double) {
            newvalue = ((Double)evt.getNewValue()).doubleValue();
        }

        // The coordinate is computed with the ratios in force before the scale sees this value. If
        // hit widens the range, resetMinMaxValue below recomputes every coordinate, including this
        // one.
        if (values.length > 0) {
            values[ndx] = newvalue;
            graphCoords[ndx] = calcCoord(newvalue);
        }

        // check and adjust min and max
        double min = scale.getMinimum();
        // The bounds are captured before hit so that a range change can be detected, and ratios
        // are recomputed only when one happened.
        double max = scale.getMaximum();
        scale.hit(newvalue);
        if (min != scale.getMinimum() || max != scale.getMaximum()) {
            resetMinMaxValue();
        }

        // Nothing is repainted when the buffer is empty, because there is no slot to draw.
        if (ndx >= 0) {
            repaint();
        }

        fireValueChangedEvent(evt);
    }

    /**
     * Adds a group of new values to the graph.
     *
     * @param newvalues  a list of new values
     * @see #addValue
     * @see #setValues
     * @see #getValues
     */
    public synchronized void addValues(double[] newvalues) {
        if (!initialized) {
            recalc(false);
        }

        JCValueEvent evt = new JCValueEvent(this, null, newvalues);
        fireValueChangingEvent(evt);

        if (!evt.getAllowChange()) {
            return;
        }

        double[] nv;
        // A listener may swap the batch for a single Double or for another double[]. Any other
        // replacement falls back to the array passed in.
        Object o = evt.getNewValue();
        if (o instanceof Double) {
            nv = new double[1];
            nv[0] = ((Double)o).doubleValue();
        } else if (o instanceof double[]) {
            nv = (double[])o;
        } else {
            nv = newvalues;
        }

        int i = 0;

        // The bounds are captured once for the whole batch, so ratios and coordinates are rebuilt
        // at most once, after every value has been hit.
        double min = scale.getMinimum();
        double max = scale.getMaximum();

        for (i = 0; i < nv.length; i++) {
            ++ndx;
            if (ndx >= values.length) {
                ndx = (values.length > 0 ? 0 : -1);
                full = true;
            }
            if (values.length > 0) {
                values[ndx] = nv[i];
                graphCoords[ndx] = calcCoord(nv[i]);
            }

            // check and adjust min and max
            scale.hit(nv[i]);
        }

        if (min != scale.getMinimum() || max != scale.getMaximum()) {
            resetMinMaxValue();
        }

        if (ndx >= 0) {
            repaint();
        }

        fireValueChangedEvent(evt);
    }

    /**
     * Sets the current values to graph and repaints the graph's display.
     *
     * @param newvalues  the new values to graph
     * @see #addValue
     * @see #addValues
     * @see #getValues
     */
    public synchronized void setValues(double[] newvalues) {
        if (newvalues == null) {
            newvalues = new double[0];
        }
        // The given array becomes the buffer without a copy. recalc may then resize it to fit the
        // component, keeping the newest values.
        values = newvalues;
        ndx = values.length - 1;
        graphCoords = new int[values.length];
        recalc(true);
    }

    /**
     * Returns the current value.
     *
     * @return   the most recent value graphed.
     * @see #getValues
     */
    public synchronized double getCurrentValue() {
        // Double.MAX_VALUE means no value has been graphed.
        if ((values.length > 0) && (ndx >= 0)) {
            return values[ndx];
        }
        return Double.MAX_VALUE;
    }

    /**
     * Returns the current values.
     *
     * @return   an array containing all visible historical values
     * @see #getCurrentValue
     */
    public synchronized double[] getValues() {
        double[] result;

        // A wrapped ring is returned oldest first. Example: length 4, ndx 1 gives values 2, 3, 0,
        // 1. An unwrapped ring returns slots 0..ndx.
        if (full) {
            int i = 0;
            result = new double[values.length];
            for (int j = ndx + 1; j < values.length; j++) {
                result[i++] = values[j];
            }
            for (int j = 0; j <= ndx; j++) {
                result[i++] = values[j];
            }
        } else {
            result = new double[ndx + 1];
            for (int i = 0; i <= ndx; i++) {
                result[i] = values[i];
            }
        }
        return result;
    }

    /**
     * Sets the values for this graph, given in a comma separated format.
     * For example, "14,29.3,7.2,5".
     *
     * @param valueData the graph values
     */
    public void setGraphValues(String valueData) {
        // Empty fields are skipped because adjacent commas act as one separator, so "1,,2" gives
        // two values. A non-numeric field throws NumberFormatException.
        StringTokenizer st = new StringTokenizer(valueData,",");
        double[] d = new double[st.countTokens()];
        int j = 0;
        while (st.hasMoreTokens()) {
            d[j++] = Double.parseDouble(st.nextToken());
        }
        setValues(d);
    }

    /**
     * Returns the values graphed, in comma separated format.
     * For example, "14,29.3,7.2,5".
     *
     * @return  the values graphed, in comma separated format. If no values are graphed,
     *          it returns and empty string.
     */
    public String getGraphValues() {
        double[] vals = getValues();
        String s = "";
        // Values are written with Double's string form, so {14, 29.3} gives "14.0,29.3".
        for (int j = 0; j < vals.length; j++) {
            if (j < vals.length-1)
            {
                s += vals[j] + ",";
            } else {
                s += vals[j] + "";
            }
        }
        return s;
    }

    /**
     * Clears all historical values.
     */
    public synchronized void clear() {
        // Stored values stay in the array but become unreachable. full is true only for a
        // zero-length buffer, matching addValue. The scale is rebuilt, which discards ranges
        // widened by earlier values.
        ndx = -1;
        full = (values.length > 0? false : true);

        resetScale();

        resetMinMaxValue();
    }

    /* == end graph value stuff */

    /**
     * Replaces the scale with a new one built from the original bounds, if any.
     */
    protected void resetScale() {
        // Double.MAX_VALUE in originalMin means no bounds were given, so a default scale is built.
        if (originalMin != Double.MAX_VALUE) {
            scale = new ScaleProviderAdaptor(originalMin, originalMax);
        } else {
            scale = new ScaleProviderAdaptor();
        }
    }

    /**
     * Gets the <code>PortableImage</code> for this component.
     * @return  the portable image
     */
    public PortableImage getPortableImage() {
        return image;
    }

    /**
     * Sets the portable image for this component.
     * @param pi  the portable image for this component
     */
    public void setPortableImage(PortableImage pi) {
        image = pi;
    }

    /**
     * Returns a <code>Image</code> to display on the component's background.
     * There are scaled and unscaled modes, controlled by <code>setImageScaled</code>.
     *
     * @return the image to display
     * @see #isImageScaled()
     * @see #setImageScaled(boolean)
     * @see #setImage(URL)
     * @see #setImage(Image)
     *
     */
    public Image getImage() {
        if (image == null) {
            return null;
        }
        return image.getImage();
   }

    /**
     * Sets the <code>Image</code> to be displayed on the component's background.
     * There are scaled and unscaled modes, controlled by <code>setImageScaled</code>.
     *
     * @param imageURL the <code>URL</code> of the image to display
     * @see #isImageScaled()
     * @see #setImageScaled(boolean)
     * @see #getImage()
     * @see #setImage(Image)
     */
    public void setImage(URL imageURL) {
        if (imageURL != null) {
            ImageIcon icon = new ImageIcon(imageURL);
            // The image is set only when loading completes; otherwise the current image is kept.
            if (icon.getImageLoadStatus() == MediaTracker.COMPLETE) {
                setImage(icon.getImage());
            }
        }
    }


    /**
     * Sets the <code>Image</code> to be displayed on the component's background.
     * There are scaled and unscaled modes, controlled by <code>setImageScaled</code>.
     *
     * @param newImage The image to display
     * @see #isImageScaled()
     * @see #setImageScaled(boolean)
     * @see #getImage()
     *
     */
    public void setImage(Image newImage) {
        if (image == null) {
        image = new PortableImage(newImage);
        } else {
            image.setImage(newImage);
        }
    }

    /**
     * Checks if the image is scaled.
     *
     * @return   if the image is scaled.
     */
    public boolean isImageScaled() {
        // A PortableImage with no image is created so the scaling flag can be held before an image
        // is set.
        if (image == null) {
            image = new PortableImage();
        }
        return image.isImageScaled();
    }

    /**
     * Determines whether the image should be drawn at its
     * natural size or scaled to fit the graph.
     *
     * @param newValue <code>true</code> if the image should be scaled
     */
    public void setImageScaled(boolean newValue) {
        if (image == null) {
            image = new PortableImage();
        }
        image.setImageScaled(newValue);
    }

    /**
     * Returns the OutputProperties for this graph's image.  This is used when
     * saving Component states to an input/ouput stream.  See <code>setImage</code>.
     *
     * @return OutputProperties for this image
     * @see #setImageOutputProperties
     */
    public OutputProperties getImageOutputProperties() {
        if (image == null) {
            image = new PortableImage();
        }
        return image.getOutputProperties();
    }

    /**
     * Sets the OutputProperties for this graph's image.  This is used when
     * saving states to an input/output stream.  See <code>setImage</code>.
     *
     * @param op OutputProperties to store for this image
     * @see #getImageOutputProperties
     */
    public void setImageOutputProperties(OutputProperties op) {
        if (image == null) {
            image = new PortableImage();
        }
        image.setOutputProperties(op);
    }

    /* == background display stuff */
    /**
     * Returns the fill style for this component.
     *
     * @return JCFillStyle The current fill style
     * @see #setFillStyle
     */
    public JCFillStyle getFillStyle() {
        return fillStyle;
    }

    /**
     * Changes the fill style for this component.
     *
     * @param newStyle The new fill style
     * @see #getFillStyle
     */
    public void setFillStyle(JCFillStyle newStyle) {
        // The old style's parent link is cleared before the new style is linked to this graph.
        if (fillStyle != null) {
            fillStyle.parent = null;
        }
        fillStyle = newStyle;

        if (fillStyle != null) {
            fillStyle.parent = this;
        }
        repaint();
    }

    /**
     * Called to paint the graph.
     *
     * @param g  the Graphics context in which to paint
     */
    public void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D)g;
        // Anti-aliasing applies only for this paint. The previous hint is restored, or the default
        // is set when none was present.
        Object oldHint = GraphicsUtil.setAntiAliasing(g2d, antiAliasing);

        super.paint(g2d);

        if (oldHint != null) {
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
        } else {
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        }

    }

    /**
     * Called by <code>paint</code> to paint the graph.
     *
     * @param g  the Graphics context in which to paint
     */
    protected synchronized void paintComponent(Graphics g) {
        int w = getWidth();
        int h = getHeight();

        if (w < 1 || h < 1) {
            return;
        }

        // if the component size doesn't match the last known component size then recalculate
        // the graphing numbers
        if (!initialized || w != curWidth || h != curHeight || !getInsets().equals(curInsets)) {
            // A size or inset change since the last recalc rebuilds the buffer and coordinates.
            // Until recalc has recorded curInsets, the inset test fails and every paint
            // recalculates.
            recalc(false);
        }

        Graphics2D g2d = (Graphics2D)g;

        // The class chain is walked upward. The graph is drawn only if
        // com.klg.jclass.gauge.graph.JCGraph is reached before JCServerGraph. Reaching
        // JCServerGraph first, or neither name, leads to the message panel below.
        boolean isWrapped = false;
        for (Class cls = this.getClass(); cls != null; cls = cls.getSuperclass()) {
            String clsName = cls.getName();
            if (clsName != null) {
                if (clsName.equals("com.klg.jclass.sgauge.graph.JCServerGraph")) {
                    isWrapped = false;
                    break;
                }
                if (clsName.equals("com.klg.jclass.gauge.graph.JCGraph")) {
                    isWrapped = true;
                    break;
                }
            }
        }

        if (!isWrapped) {
            Rectangle bounds = g2d.getClipBounds();
            Font msgFont = new Font("Dialog", Font.BOLD, 12);

            g2d.setColor(Color.blue);
            g2d.fillRect((int)bounds.x, (int)bounds.y, (int)bounds.width, (int)bounds.height);

            g2d.setColor(Color.yellow);
            g2d.setFont(msgFont);
            FontMetrics tFM = g2d.getFontMetrics();

            String errMsgs[] = new String[4];
            errMsgs[0] = LocaleBundle.string("Invalid use of JCGauge within JCServerGauge!");
            errMsgs[1] = LocaleBundle.string("It is not recommended that JCServerGauge and");
            errMsgs[2] = LocaleBundle.string("JCGauge jars be on the same classpath, but if");
            errMsgs[3] = LocaleBundle.string("they must, the JCServerGauge jar must be first.");

            JCGauge.printErrorMessages(null, null, errMsgs);

            // Rows are spaced twice the height of the first message. The start is raised (n + 1) /
            // 2 rows above the centre, 2.5 rows for 4 messages, and each row advances before it is
            // drawn, so the block sits around the vertical centre.
            float sepDis = (float)(2.0 * tFM.getStringBounds(errMsgs[0], g2d).getBounds().getHeight());
            float half = (float)((errMsgs.length + 1) / 2.0);
            float tY = (float)(bounds.height / 2.0) - (sepDis * half);
            for (int i = 0; i < errMsgs.length; i++) {
                if (errMsgs[i] == null) {
                    continue;
                } else {
                    Rectangle tRect = tFM.getStringBounds(errMsgs[i], g2d).getBounds();
                    float tX = (float)((bounds.width - tRect.getWidth()) / 2.0);
                    tY += sepDis;
                    g2d.drawString(errMsgs[i], tX, tY);
                }
            }

            return;
        }

        // background
        Color bg = isOpaque() ? getBackground() : new Color(0,0,0,0);
        Rectangle r = getBounds();
        r.setLocation(0,0);

        if (bg != null) {
            g2d.setColor(bg);
            g2d.fill(r);
        }

        // -- fillstyle init: use the current state to filter the background --
        if (isOpaque()) {
            // The fill style and background image are painted only for opaque graphs. During the
            // fill, the anchor is the plot area inside the insets, and it is cleared afterwards.
            if (fillStyle != null) {
                Insets insets = getInsets();
                int useWidth = Math.max(0, r.width - insets.left - insets.right);
                int useHeight = Math.max(0, r.height - insets.top - insets.bottom);

                Rectangle clipRect = new Rectangle(insets.left, insets.top, useWidth, useHeight);
                fillStyle.updateAnchorRect(clipRect);

                fillStyle.fillRect(g2d, insets.left, insets.top, useWidth, useHeight);

                fillStyle.updateAnchorRect(null);
            }

            // draw background image
            drawImage(g2d, image, r);
        }
        // The line is drawn last so it sits on top of the background, fill and image.
        drawLineGraph(g2d);
    }

    /**
     * Call to reset the scale and recalculate the ratios used to determine the graphing positions.
     */
    protected void resetMinMaxValue() {
        initRatios();
        reloadLineGraphCoords();
    }

    /**
     * Initializes the ratios used to determine the graphing positions.
     */
    protected void initRatios() {
        Insets insets = getInsets();

        int useWidth = Math.max(getWidth() - insets.left - insets.right, 0);
        int useHeight = Math.max(getHeight() - insets.top - insets.bottom, 0);

        widthOffset = insets.left;
        // heightOffset is the bottom edge of the plot area because screen y grows downward, so the
        // scale minimum sits at the bottom.
        heightOffset = Math.max(getHeight() - insets.bottom, 0);

        // While the scale is still at its default, a nominal range of 1 is used. Otherwise min
        // must be strictly below max, or a RuntimeException follows. Callers such as setMinValue
        // and setMaxValue reach this through resetMinMaxValue.
        double range = (scale.isAtDefault()) ? 1 : scale.getMaximum() - scale.getMinimum();

        if (range <= 0) {
            String s = LocaleBundle.string("The scale minimum must be less than the maximum.");
            throw new RuntimeException(s);
        }
        heightOverRange = useHeight / range;
        widthOverRange = useWidth/ range;
    }

    /**
     * Converts a value to the coordinate used for graphing.
     */
    protected int calcCoord(double value) {
        double min = scale.getMinimum();

        int result;

        if (direction == UP || direction == DOWN) {
            result = (int)(widthOffset + ((value - min) * widthOverRange));
        } else {
            // Example: height 100, no insets, min 0, max 50 gives heightOverRange 2, so value 10
            // maps to y = 100 - 20 = 80. For UP and DOWN, values map to x from the left inset
            // instead.
            result = (int)(heightOffset - ((value - min) * heightOverRange));
        }

        return result;
    }

    /**
     * Called to calculate the graph coordinates of the values
     * that have been already graphed.
     */
    protected void reloadLineGraphCoords() {
        // Before the ring wraps, only slots 0..ndx hold data. After wrapping, every slot does, and
        // order does not matter here because each coordinate depends only on its own value.
        int len = (full ? values.length : ndx + 1);

        double min = scale.getMinimum();
        double max = scale.getMaximum();
        int i = 0;
        for (i = 0; i < len; i++) {
            // Every stored value is hit first so the range covers all of them. Ratios are then
            // redone before any coordinate is computed; otherwise coordinates would be based on a
            // range that excludes some values.
            scale.hit(values[i]);
        }

        if ((min != scale.getMinimum()) || (max != scale.getMaximum())) {
            initRatios();
        }
        for (i = 0; i < len; i++) {
            graphCoords[i] = calcCoord(values[i]);
        }
    }

    /**
     * Called to graph the values in line graph form.
     *
     * @param g  the Graphics context in which to paint
     */
    protected void drawLineGraph(Graphics2D g) {
        // A line needs two points. Nothing is drawn when the buffer is empty, or when it has not
        // wrapped and holds only slot 0.
        if (ndx < 0) {
            return;
        }

        //see if there is enough data to graph
        if ((ndx < 1) && (!full)) {
            return;
        }

        g.setStroke(lineStroke);
        g.setColor(getLineColor());
        switch (direction) {
            case RIGHT:
                drawRightLine(g);
                break;

            case LEFT:
                drawLeftLine(g);
                break;

            case UP:
                drawUpLine(g);
                break;

            case DOWN:
                drawDownLine(g);
                break;
        }
        // The graphics context belongs to the caller, so the stroke is put back to a default
        // BasicStroke afterwards.
        g.setStroke(new BasicStroke());
    }

    /**
     * Called by the <code>drawLineGraph</code> to graph to the right.
     *
     * @param g  the Graphics context in which to paint
     */
    protected void drawRightLine(Graphics2D g) {
        int x1;
        int x2;

        // Each segment spans pixelsPerValue pixels, starting at the left inset.
        x1 = getInsets().left;
        x2 = x1 + pixelsPerValue;
        // graph oldest values first if the array is full
        if (full && ndx < (graphCoords.length - 1)) {
            // When the ring has wrapped and ndx is not the last slot, the oldest run ndx+1..end is
            // drawn first, then the segment joining the last slot to slot 0, then 0..ndx. Example:
            // length 5, ndx 1 draws 2-3, 3-4, 4-0, 0-1. When ndx is the last slot, the ring is
            // already in order and the final loop covers it.
            int i = 0;
            for (i = ndx + 1; i < (graphCoords.length - 1); i++) {
                g.drawLine(x1, graphCoords[i], x2, graphCoords[i + 1]);
                x1 = x2;
                x2 += pixelsPerValue;
            }
            g.drawLine(x1, graphCoords[graphCoords.length - 1], x2, graphCoords[0]);
            x1 = x2;
            x2 += pixelsPerValue;
        }
        for (int i = 0; i < ndx; i++) {
            g.drawLine(x1, graphCoords[i], x2, graphCoords[i + 1]);
            x1 = x2;
            x2 += pixelsPerValue;
        }
    }

    /**
     * Called by the <code>drawLineGraph</code> to graph to the left.
     *
     * @param g  the Graphics context in which to paint
     */
    protected void drawLeftLine(Graphics2D g) {
        int x1;
        int x2;

        // Drawing starts at the last pixel column inside the right inset and steps leftward.
        x1 = getWidth() - 1 - getInsets().right;
        x2 = x1 - pixelsPerValue;

        // graph oldest values first if the array is full

        if (full && ndx < (graphCoords.length - 1)) {
            int i = 0;
            for (i = ndx + 1; i < (graphCoords.length - 1); i++) {
                g.drawLine(x1, graphCoords[i], x2, graphCoords[i + 1]);
                x1 = x2;
                x2 -= pixelsPerValue;
            }
            g.drawLine(x1, graphCoords[graphCoords.length - 1], x2, graphCoords[0]);
            x1 = x2;
            x2 -= pixelsPerValue;
        }

        for (int i = 0; i < ndx; i++) {
            g.drawLine(x1, graphCoords[i], x2, graphCoords[i + 1]);
            x1 = x2;
            x2 -= pixelsPerValue;
        }

    }

    /**
     * Called by the <code>drawLineGraph</code> to graph in the down direction.
     *
     * @param g  the Graphics context in which to paint
     */
    protected void drawDownLine(Graphics2D g) {
        int y1;
        int y2;

        // Drawing starts at the top inset and steps downward, with the value on x.
        y1 = getInsets().top;
        y2 = y1 + pixelsPerValue;
        // graph oldest values first if the array is full
        if (full && ndx < (graphCoords.length - 1)) {
            int i = 0;
            for (i = ndx + 1; i < (graphCoords.length - 1); i++) {
                g.drawLine(graphCoords[i], y1, graphCoords[i + 1], y2);
                y1 = y2;
                y2 += pixelsPerValue;
            }
            g.drawLine(graphCoords[graphCoords.length - 1], y1, graphCoords[0], y2);
            y1 = y2;
            y2 += pixelsPerValue;
        }
        for (int i = 0; i < ndx; i++) {
            g.drawLine(graphCoords[i], y1, graphCoords[i + 1], y2);
            y1 = y2;
            y2 += pixelsPerValue;
        }
    }

    /**
     * Called by the <code>drawLineGraph</code> to graph in the up direction.
     *
     * @param g  the Graphics context in which to paint
     */
    protected void drawUpLine(Graphics2D g) {
        int y1;
        int y2;

        // Drawing starts at the last pixel row inside the bottom inset and steps upward.
        y1 = getHeight() - 1 - getInsets().bottom;
        y2 = y1 - pixelsPerValue;

        // graph oldest values first if the array is full
        if (full && ndx < (graphCoords.length - 1)) {
            int i = 0;
            for (i = ndx + 1; i < (graphCoords.length - 1); i++) {
                g.drawLine(graphCoords[i], y1, graphCoords[i + 1], y2);
                y1 = y2;
                y2 -= pixelsPerValue;
            }
            g.drawLine(graphCoords[graphCoords.length - 1], y1, graphCoords[0], y2);

            y1 = y2;
            y2 -= pixelsPerValue;
        }

        for (int i = 0; i < ndx; i++) {
            g.drawLine(graphCoords[i], y1, graphCoords[i + 1], y2);
            y1 = y2;
            y2 -= pixelsPerValue;
        }
    }

    /**
     * Called by <code>paintComponent</code> to handle the background image graphic.
     * The given bounds are reduced by the insets.
     *
     * @param g           the <code>Graphics</code> object
     * @param portImg     the <code>PortableImage</code>
     * @param bounds      the <code>Rectangle</code> to be filled
      */
    protected void drawImage(Graphics g, PortableImage portImg, Rectangle bounds) {
        if (portImg == null || portImg.getImage() == null) {
            return;
        }
        ImageIcon icon = new ImageIcon(portImg.getImage());

        // An image that has not finished loading is skipped for this paint.
        if (icon.getImageLoadStatus() == MediaTracker.COMPLETE) {
            Image img =  icon.getImage();
            Insets insets = getInsets();

            // The passed rectangle is shrunk in place to the area inside the insets. Callers
            // should not reuse it afterwards.
            bounds.x += insets.left;
            bounds.y += insets.top;
            bounds.width -= insets.left + insets.right;
            bounds.height -= insets.top + insets.bottom;

            if (portImg.isImageScaled()) {
                g.drawImage(img, bounds.x, bounds.y, bounds.width, bounds.height, this);
            } else { // paints image at natural size aligned with center
                int imgW = icon.getIconWidth();
                int imgH = icon.getIconHeight();

                if (imgW > 0 && imgH > 0) {
                    // An image drawn at natural size is centred and may overhang. Example: 140
                    // wide in a 100 wide area starts 20 pixels left of the area.
                    int imgX = bounds.x - (imgW - bounds.width) / 2;
                    int imgY = bounds.y - (imgH - bounds.height) / 2;
                    g.drawImage(img, imgX, imgY, imgW, imgH, this);
                }
            }
        }
    }

    /* == rendering interface implementation == */
    /**
     * Renders the graph into a new ARGB image.
     *
     * @return   the rendered image
     * @see #snapshot(Image)
     */
    public Image snapshot() {
        return snapshot(BufferedImage.TYPE_INT_ARGB);
    }

    public Image snapshot(int type) {
        Dimension size = getSize();
        Image newImage;
        // If the buffered image cannot be built, for example with a zero size or an unsupported
        // type, createImage is used. That can yield null when the component is not displayable,
        // and snapshot(Image) ignores null.
        try {
            newImage = new BufferedImage(size.width, size.height, type);
        } catch (Exception ex) {
            newImage = createImage(size.width, size.height);
        }
        snapshot(newImage);
        return newImage;
    }

    /**
     * Renders the gauge to the provided <code>Image</code>.
     *
     * @param image the <code>Image</code> to which to do the rendering
     * @see #snapshot
     */
    public void snapshot(Image image) {
        if (image != null) {
            Graphics g = image.getGraphics();
            // The clip is limited to the component size and the graphics created here are disposed
            // after painting.
            g.setClip(0, 0, getSize().width, getSize().height);
            paint(g);
            g.dispose();
        }
    }

    public FontMetrics getFontMetrics(Font font) {
        if (font instanceof JCFont) {
            // A JCFont with its own metrics uses its encoder metrics; every other font uses the
            // component's default metrics.
            JCFontMetrics jcfm = ((JCFont)font).getJCFontMetrics();
            if (jcfm != null) {
                return jcfm.getEncoderFontMetrics();
            }
        }
        return super.getFontMetrics(font);
    }

    public Graphics getGraphics() {
        Graphics g = null;
        if ( prevSetGraphics == null ) {
            g = super.getGraphics();
        }
        else {
            // A copy is returned so that callers who dispose it do not dispose the stored context.
            g = prevSetGraphics.create();
        }
    return g;
    }

    /**
     * Stores the Graphics context for future rendering.
     * @param g Graphics
    */
    public void setGraphics(Graphics g) {
        prevSetGraphics = g;
    }

    /**
     * Renders the graph into an image using the server renderer.
     *
     * @return   the rendered image
     * @see      #serverPaint
     */
    public Image serverSnapshot() {
        return ServerRenderer.snapshot(this);
    }

    /**
     * Called by the server to paint the gauge.
     *
     * @param g  the Graphics context in which to paint
     */
    public void serverPaint(Graphics g) {
        Graphics2D g2d = (Graphics2D)g;
        // Uses the same hint save and restore as paint, around the server renderer.
        Object oldHint = GraphicsUtil.setAntiAliasing(g2d, antiAliasing);
        ServerRenderer.paintComponent(g2d, this);
        if (oldHint != null) {
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
        } else {
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        }
    }

    /**
     * Invoked when the component has been made invisible.
     *
     * @param e  the <code>ComponentEvent</code> to be handled
     */
    public void componentHidden(ComponentEvent e) {
    }

    /**
     * Invoked when the component's position changes.
     *
     * @param e  the <code>ComponentEvent</code> to be handled
     */
    public void componentMoved(ComponentEvent e) {
    }

    /**
     * Invoked when the component's size changes.
     *
     * @param e  the <code>ComponentEvent</code> to be handled
     */
    public void componentResized(ComponentEvent e) {
        // Takes the same lock as the add and paint methods, because recalc replaces the value and
        // coordinate arrays.
        synchronized (this) {
            recalc(true);
        }
    }

    /**
     * Invoked when the component has been made visible.
     *
     * @param e  the <code>ComponentEvent</code> to be handled
     */
    public void componentShown(ComponentEvent e) {
    }

    public int getAntiAliasing() {
        return antiAliasing;
    }

    public void setAntiAliasing(int antiAliasing) {
        this.antiAliasing = antiAliasing;
    }

    public void setUsingDoublePixels(boolean usingDoublePixels) {
    }

    public boolean isUsingDoublePixels() {
        return false;
    }
}
