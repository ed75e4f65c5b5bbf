package com.klg.jclass.gauge.indicator;

import com.klg.jclass.gauge.AccessibleValueState;
import com.klg.jclass.gauge.resources.LocaleBundle;
import com.klg.jclass.util.JCListenerList;
import com.klg.jclass.util.RenderProperties;
import com.klg.jclass.util.ServerRenderable;
import com.klg.jclass.util.ServerRenderer;
import com.klg.jclass.util.graphics.GraphicsUtil;
import com.klg.jclass.util.graphics.JCFont;
import com.klg.jclass.util.graphics.JCFontMetrics;
import com.klg.jclass.util.io.PortableImage;
import com.klg.jclass.util.value.JCValueEvent;
import com.klg.jclass.util.value.JCValueListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Comparator;
import java.util.Enumeration;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleStateSet;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * The Indicator Gauge is nothing more than a colored box or image bound to a
 * data value. When the data value changes the color or image of the
 * indicator will change based on the new value.
 * <p>
 * How the indicator looks based on the value is determined in the following
 * manner:
 * <ul>
 * <li>Determine which range (if any) the value falls within, then use the
 * corresponding RangeDisplay (Color, URL, or PortableImage) entry. Every range
 * needs a matching RangeDisplay.
 * <li>If the RangeToolTip array is defined, then use the corresponding entry
 * for the given range. Otherwise, to display a tooltip,
 * <ul>
 * <li> if textValueDisplayed is set to false (default), display the string
 * value of the RangeDisplay object (if it's invoked).
 * <li> if textValueDisplayed is set to true, display the string value of the
 * current value.
 * </ul>
 * <li>If the RangeText array is defined, then use the corresponding entry for
 * the given range.
 * <li>If textValueDisplayed is set to true, then label the indicator with the
 * string representation of the current value.
 * </ul>
 * </p>
 * <p>
 * The indicator can be configured to blink at a certain interval. 0 indicates
 * the indicator will not blink. If setBlinkInterval is set, the indicator
 * will blink at the given interval in milliseconds.
 * </p>
 */
@SuppressWarnings({"deprecation", "unused", "unchecked", "rawtypes", "unused"}) 
public class JCIndicatorGauge
        extends JCBaseIndicatorGauge
        implements IconController, ActionListener, ServerRenderable, RenderProperties {

    /** ListenerList of JCValueListener objects. */
    protected JCListenerList valueListeners = null;

    /**
     * Array of tool tips corresponding to the range values. Additional range
     * values are defined by the rangeValues array.
     */
    protected String[] rangeToolTips = null;

    /**
     * Array of text corresponding to the range. Useful for putting descriptive
     * text within the gauge, ie for traffic light labels like Go, Stop, Wait...
     * Additional range values are defined by the rangeValues array.
     */
    protected String[] rangeText = null;

    /**
     * Displays the corresponding range with Color, URL, or PortableImage
     * objects. Additional range values are defined by the
     * rangeValues array.
     */
    protected Object[] rangeDisplays = null;

    /** Triggers a value state change at the corresponding range. */
    protected Object[] rangeValues = null;

    /**
     * Base value for comparison. If null, assumed to be Integer(0).
     * If value is less than the baseValue, then the value is rejected.
     * If value is null, then nothing is done.
     */
    protected Object baseValue = null;

    /**
     * Comparator used to compare data values.
     */
    protected Comparator<Object> comparator = null;

    /**
     * Set true, will render the text of the icon as the string representation
     * of the value. Otherwise, the it reflects the range numbers.
     */
    protected boolean textValueDisplayed = false;

    /**
     * Blink on interval in milliseconds. If interval is 0, then the indicator
     * defaults to not blinking. Default is 0.
     */
    private int blinkOnInterval = 0;

    /**
     * Interval in milliseconds between the blink of the indicator. If the
     * interval is 0, then indicator defaults to not blinking. Default is 0.
     */
    private int blinkOffInterval = 0;

    /**
     * The graphics used with a setGraphics call. This is used to record the
     * graphics used during a setGraphics call. This is used to supply the
     * graphics object for the paint cycle.
     */
    protected transient Graphics prevSetGraphics;

    // Created lazily by getTime() only when blinkOnInterval is positive, so it stays null until
    // blinking is first started with a positive on-interval.
    private Timer blinkTimer = null;

    /** Anti-aliasing level. */
    protected int antiAliasing = 0;

    /**
     * Create an indicator gauge with an icon of the given shape.
     * @param shape The shape used by the IndicatorGaugeIcon
     */
    public JCIndicatorGauge(int shape) {
        super(shape);

        // Default ranges: values up to 0 map to index 0 (black), values up to 1 map to index 1
        // (white), and anything above 1 gets index 2, which falls back to the last display entry.
        rangeValues = new Object[] {new Integer(0), new Integer(1)};
        rangeDisplays = new Color[] {Color.black, Color.white};
        // The base value must be set before setValue, because checkValidity compares against it;
        // with a null base the Comparable comparison would receive null.
        baseValue = new Integer(0);
        // Goes through setValue rather than icon.setValue, so the initial value fires value events
        // and resetIcon applies the black display.
        setValue(new Integer(0));
    }

    /**
     * Create an indicator gauge with the default icon shape.
     */
    public JCIndicatorGauge() {
        this(0);
    }


    /**
     * {@inheritDoc}
     */
    public void setIconShape(int shape) {
        icon.setShape(shape);
        resetIcon();
    }

    /**
     * {@inheritDoc}
     */
    public int getIconShape() {
        return icon.getShape();
    }

    /**
     * {@inheritDoc}
     */
    public void setIconFont(Font font) {
        icon.setFont(font);
    }

    /**
     * {@inheritDoc}
     */
    public Font getIconFont() {
        return icon.getFont();
    }

    /**
     * {@inheritDoc}
     */
    public void setIconForeground(Color color) {
        icon.setForeground(color);
    }

    /**
     * {@inheritDoc}
     */
    public Color getIconForeground() {
        return icon.getForeground();
    }

    /**
     * {@inheritDoc}
     */
    public void setIconImageScaled(boolean scaleImage) {
        icon.setImageScaled(scaleImage);
    }

    /**
     * {@inheritDoc}
     */
    public boolean isIconImageScaled() {
        return icon.isImageScaled();
    }

    /**
     * Set the value of the indicator. If value is null or less than base,
     * then nothing is performed.
     * @param value Indicator value.
     */
    public void setValue(Object value) {
        // A null value, or one below baseValue, is dropped silently with no events. A value that
        // is neither Comparable nor covered by a comparator throws IllegalArgumentException from
        // compareValue.
        if (checkValidity(value) == true) {
            JCValueEvent event = new JCValueEvent(this, icon.getValue(), value);
            // Listeners may veto the change or replace the new value through the event, so
            // icon.setValue uses event.getNewValue() rather than the argument.
            fireValueChangingEvent(event);
            if (event.getAllowChange()) {
                icon.setValue(event.getNewValue());
                resetIcon();
            }

            // Fires even when a listener vetoed the change, so valueChanged listeners should check
            // getAllowChange() before assuming the icon moved.
            fireValueChangedEvent(event);
        }
    }

    /**
     * Returns the value of the indicator gauge to be displayed.
     * @return the value of the indicator gauge to be displayed.
     */
    public Object getValue() {
        return (icon.getValue());
    }

    /**
     * Compare two object values.  Object must be Comparable or have a
     * comparator set.
     * @param value1 Object to compare.
     * @param value2 Object to compare.
     * @return Negative integer, zero, or positive integer when value1 is
     * less than, equal to, or greater than value2, respectively.
     * @exception IllegalArgumentException if object passed in is not an
     * instance of Comparable and a comparator has not be specified.
     */
    protected int compareValue(Object value1, Object value2) {
        int retVal;

        // A comparator, when set, takes precedence even for Comparable values, and it must cope
        // with the mixed types of value, range and base objects.
        if (comparator != null) {
            retVal = comparator.compare(value1, value2);
        } else {
            if (value1 instanceof Comparable) {
                // Only value1's type decides; value2 is passed as is, so comparing an Integer with
                // a Double here throws ClassCastException.
                retVal = ((Comparable) value1).compareTo(value2);
            } else {
                String message = LocaleBundle.string(
                                "Value must implement Comparable or a Comparator must be supplied");
                throw (new IllegalArgumentException(message));
            }
        }

        return (retVal);
    }

    // Returns false for null and for anything below baseValue; a value equal to the base is valid.
    protected boolean checkValidity(Object value) {
        if (value == null) {
            return (false);
        }

        return (compareValue(value, baseValue) >= 0);
    }

    // Applies, in order: text, then the display object, then the tooltip, then repaint. It returns
    // early when no display entry exists, so a null display entry also leaves the tooltip and
    // repaint untouched.
    protected void resetIcon() {
        // The index can equal rangeValues.length for values above the last range, so each
        // per-range array below clamps to its last entry instead of indexing out of bounds.
        int rangeIndex = determineRangeIndex();
        if (textValueDisplayed) { //textValue takes prescedence over text range
            // getValue() must be non-null here; setValue never stores null, but a value set
            // directly on the icon could be.
            icon.setText(getValue().toString());

        } else if (rangeText != null) {
            if (rangeText.length > rangeIndex) {
                icon.setText(rangeText[rangeIndex]);
            } else {
                // An empty rangeText array throws ArrayIndexOutOfBoundsException here, since index
                // length - 1 is -1. The same holds for empty display and tooltip arrays.
                icon.setText(rangeText[rangeText.length - 1]);
            }
        }

        Object obj = null;
        if (rangeDisplays != null) {
            if (rangeDisplays.length > rangeIndex) {
                obj = rangeDisplays[rangeIndex];
            } else {
                obj = rangeDisplays[rangeDisplays.length - 1];
            }
        }
        if (obj == null) {
            return;
        }

        if (obj instanceof Color) {
            icon.setColor((Color)obj);
            // Each branch clears the other kind of display, so switching between a Color range and
            // an image range never leaves both set.
            icon.setPortableImage((PortableImage)null);

        } else if (obj instanceof URL) {
            icon.setColor(null);
            // The URL is wrapped anew on every reset, and the icon's current scaling flag is
            // captured at that moment.
            icon.setPortableImage(new PortableImage((URL)obj, icon.isImageScaled()));

        } else if (obj instanceof PortableImage) {
            icon.setColor(null);
            icon.setPortableImage((PortableImage)obj);
        }

        if (rangeToolTips != null) {
            if (rangeToolTips.length > rangeIndex) {
                setToolTipText(rangeToolTips[rangeIndex]);
            } else {
                setToolTipText(rangeToolTips[rangeToolTips.length - 1]);
            }

        } else {
            if (textValueDisplayed) {
                setToolTipText(icon.getText());
            } else {
                // Uses the display object's toString, for example a Color's RGB description or a
                // URL's text.
                setToolTipText(obj.toString());
            }
        }

        repaint();
    }

    /**
     * Determine which range value the value falls in.
     * @return An index value within the range array.
     */
    protected int determineRangeIndex() {
        // Ranges are upper bounds checked in order, so rangeValues must be ascending. With {0, 1}:
        // 0 gives 0, 1 gives 1, and 5 gives 2. A value between two bounds takes the first bound
        // that is not below it.
        Object value = icon.getValue();
        int i;
        for (i = 0; i < rangeValues.length; i++) {
            if (this.compareValue(value, rangeValues[i]) <= 0) {
                return (i);
            }
        }

        // The overflow index is one past the last range; the caller clamps it into the display,
        // text and tooltip arrays.
        return (rangeValues.length);
    }

    /**
     * Registers a value listener for value change events on this object.
     * Value change event are either Value changing and Value changed. Objects
     * which implement the JCValueListener interface can receive
     * these events.
     * @param listener the object to add as a value listener.
     */
    public void addValueListener(JCValueListener listener) {
        valueListeners = JCListenerList.add(valueListeners, listener);
    }

    /**
     * Removes the specified value listener from the list of objects waiting
     * for value change event notifications. Value change event are either
     * Value changing and Value changed. Objects which implement the
     * JCValueListener interface can receive these events.
     * @param listener the object to remove from the value listeners list.
     */
    public void removeValueListener(JCValueListener listener) {
        valueListeners = JCListenerList.remove(valueListeners, listener);
    }

    /**
     * Calls the 'valueChanged' method for all objects in the value listeners
     * list.
     * @param event The value event to pass to the value listeners'
     * 'valueChanged' method.
     */
    protected void fireValueChangedEvent(JCValueEvent event) {
        for (Enumeration e = JCListenerList.elements(valueListeners); e.hasMoreElements();) {
            ((JCValueListener)e.nextElement()).valueChanged(event);
        }
    }

    /**
     * Calls the 'valueChanging' method for all objects in the value listeners
     * list.
     * @param event The value event to pass to the value listeners'
     * 'valueChanging' method.
     */
    protected void fireValueChangingEvent(JCValueEvent event) {
        for (Enumeration e = JCListenerList.elements(valueListeners); e.hasMoreElements();) {
            ((JCValueListener)e.nextElement()).valueChanging(event);
        }
    }

    /**
     * Set the array of tooltips corresponding to the range.
     * @param strs Array of tooltips.
     */
    public void setRangeToolTips(String[] strs) {
        // The arrays are stored without copying or validation, and the icon is not refreshed until
        // the next resetIcon, such as the next setValue.
        rangeToolTips = strs;
    }

    /**
     * Get the array of tooltips corresponding to the range.
     * @return Array of tooltips
     */
    public String[] getRangeToolTips() {
        return (rangeToolTips);
    }

    /**
     * Set the array of text corresponding to the range.
     * @param str Array of labels
     */
    public void setRangeText(String[] str) {
        rangeText = str;
    }

    /**
     * Get the array of text corresponding to the range.
     * @return Array of labels
     */
    public String[] getRangeText() {
        return (rangeText);
    }

    /**
     * Display the value as a string in the gauge. If the range text has been
     * set, then the value's string will overwrite the range text when drawn
     * on the icon but the text array is left intact.
     * @param textValue true - Render the text on the icon. Otherwise, leave
     * the text alone.
     */
    public void setTextValueDisplayed(boolean textValue) {
        // Takes effect only on the next resetIcon; the current icon text and tooltip are not
        // updated here.
        textValueDisplayed = textValue;
    }

    /**
     * Get if the the indicator is displaying the value as a string.
     * @return true - Render the text on the icon. Otherwise, leave the text
     * alone.
     */
    public boolean isTextValueDisplayed() {
        return (textValueDisplayed);
    }

    /**
     * Set the array of objects corresponding to each range. The object can
     * be a Color, URL, or a PortableImage.
     * @param objs Array of Color/ PortableImages/ URLs to correspond to each
     * range value.
     */
    public void setRangeDisplays(Object[] objs) {
        // A null array is allowed, and so are null entries. A null entry makes resetIcon return
        // before the tooltip and repaint for that range.
        if (objs != null) {
            for (Object obj :objs) {
                if ((obj != null) && !((obj instanceof Color) || (obj instanceof URL) || (obj instanceof PortableImage))) {
                    String message = LocaleBundle.string(
                            "RangeDisplay entries must be either a Color, URL, or PortableImage object.");
                    throw (new IllegalArgumentException(message));
                }
            }
        }
        rangeDisplays = objs;
    }

    /**
     * Get the array of Colors/PortableImage/URL objects corresponding to each
     * range value.
     * @return Array of Color/URL/PortableImage objects.
     */
    public Object[] getRangeDisplays() {
        return (rangeDisplays);
    }

    /**
     * Set the range values. Each range value must be non-null objects.
     * Only values not less than the base value will be accepted.
     * @param objs Array of range values.
     */
    public void setRangeValues(Object[] objs) {
        if ((objs == null) || (objs.length == 0)) {
            String message = LocaleBundle.string(
                    "Range value array must have at least one element.");
            throw (new IllegalArgumentException(message));
        }

        for (Object obj : objs) {
            // Each entry must pass the same test as setValue, so a range below the current
            // baseValue is rejected. Changing the base later does not recheck existing ranges.
            if (this.checkValidity(obj) == false) {
                String message = LocaleBundle.string(
                        "Range values must be non-null and greater than the base value.");
                throw (new IllegalArgumentException(message));
            }
        }

        rangeValues = objs;
    }

    /**
     * Get the array of objects corresponding to each range.
     * @return Object[] of range values
     */
    public Object[] getRangeValues() {
        return (rangeValues);
    }

    /**
     * Set the base value. The Base value will be used for checking validity
     * of input values. Any array or value less than the base will be rejected.
     * @param baseVal Base value.
     */
    public void setBaseValue(Object baseVal) {
        if (baseVal == null) {
            // A null base becomes Integer 0 so checkValidity always has something to compare
            // against. A non-Integer value set under this default needs a comparator.
            baseVal = new Integer(0);
        }

        baseValue = baseVal;
    }

    /**
     * Get the base value for the gauge. The Base value will be used for
     * checking validity of input values. Any array or value less than the base
     * will be rejected.
     * @return Object representing the base value.
     */
    public Object getBaseValue() {
        return (baseValue);
    }

    /**
     * Get the comparator underlying the gauge. The comparator will be used to
     * compare the objects after the initialization. If null, then values must
     * inherit from Comparable. Otherwise, the comparator will be used to
     * compare the Objects.
     * @return Comparator being used to compare objects.
     */
    public Comparator<Object> getComparator() {
        return (comparator);
    }

    /**
     * Set the comparator for comparing two objects. The comparator will be used
     * to compare the objects after the initialization. If null, then values
     * must inherit from Comparable. Otherwise, the comparator will be used to
     * compare the Objects.
     * @param comparator Comparator used to compare objects.
     */
    public void setComparator(Comparator<Object> comparator) {
        this.comparator = comparator;
    }

    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new AccessibleIndicatorGauge();
        }
        return accessibleContext;
    }

    /**
     * Gets the blink interval of the indicator in milliseconds.
     * This method will return 0 if the On and Off intervals do not match.
     * @return Blink interval in milliseconds.
     */
    public int getBlinkInterval() {
        // Reports a single interval only when on and off agree; for example, on 7000 and off 1000
        // give 0.
        return(blinkOnInterval == blinkOffInterval ? blinkOnInterval : 0);
    }

    /**
     * Gets the blink interval in that the indicator is showing in milliseconds.
     * @return Blink interval in milliseconds. 0 indicates that the indicator
     * will not blink.
     */
    public int getBlinkOnInterval() {
        return(this.blinkOnInterval);
    }

    /**
     * Gets the blink interval the indicator is not showing in milliseconds.
     * @return Blink interval in milliseconds. 0 indicates that the indicator
     * will not blink.
     */
    public int getBlinkOffInterval() {
        return(this.blinkOffInterval);
    }

    /**
     * Sets the interval in which the indicator will blink on and off.
     * @param blinkOffInterval Blink interval in milliseconds.
     * If the interval is less than or equal to 0, then the indicator will
     * <b>not</b> blink.
     */
    public void setBlinkInterval(int blinkOffInterval) {
        // Validation stops any running blink first, even when the argument is then rejected or
        // ignored. A 0 argument passes validation, changes nothing and leaves blinking stopped.
        validateIntervalInput(blinkOffInterval);
        if(blinkOffInterval > 0) {
            this.blinkOffInterval = blinkOffInterval;
            this.blinkOnInterval = blinkOffInterval;
        }

    }

    private void validateIntervalInput(int interval){
        // Runs before the range check, so an invalid interval still halts the timer.
        stopBlinking();

        if (interval < 0) {
            String message = LocaleBundle.string(
                    "Blink Interval must be positive");
            throw (new IllegalArgumentException(message));
        }
    }

    /**
     * Sets the interval in which the indicator is showing in milliseconds.
     * @param blinkOnInterval Blink interval in milliseconds.
     * If the interval is less than or equal to 0, then the indicator will
     * <b>not</b> blink. The default interval is 0 milliseconds.
     */
    public void setBlinkOnInterval(int blinkOnInterval) {
        // Zero is ignored rather than stored, so once an interval is positive it can never be set
        // back to 0 through these setters.
        validateIntervalInput(blinkOnInterval);
        if(blinkOnInterval > 0) {
            this.blinkOnInterval = blinkOnInterval;
        }

    }

    /**
     * Sets the interval in which the indicator is not showing in milliseconds.
     * @param blinkOffInterval Blink interval in milliseconds.
     * If the interval is less than or equal to 0, then the indicator will
     * <b>not</b> blink. The default interval is 0 milliseconds.
     */
    public void setBlinkOffInterval(int blinkOffInterval) {
        validateIntervalInput(blinkOffInterval);
        if(blinkOffInterval > 0) {
            this.blinkOffInterval = blinkOffInterval;
        }

    }

    /**
     * Start the indicator blink. If the interval is non-positive, then the
     * indicator will not blink.
     */
    public void startBlinking() {
        // if the on interval is not positive then the timer is null
        if (getTime() != null) {
            // The timer is built with the on-interval as its delay, and it starts only when
            // blinkOnInterval is positive.
            blinkTimer.start();
        }
    }

    /**
     * Stop the indicator from blinking.
     */
    public void stopBlinking() {
        // the timer only exists once blinking has been started
        if (blinkTimer != null) {
            blinkTimer.stop();
            // Resets the phase so the component repaints in its non-blink state, and the next
            // start begins from the same phase.
            blink = false;
            repaint();
        }
    }

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent e) {
        repaint();
        // The next delay is chosen from the phase before toggling: while blink is true the
        // on-interval follows, otherwise the off-interval follows.
        changeTimerInterval(blink ? blinkOnInterval : blinkOffInterval);
        blink = !blink; //switch blink value
    }

    private void changeTimerInterval(int interval) {
        // The initial delay is set as well because restart() waits for the initial delay, not the
        // regular delay.
        getTime().setDelay(interval);
        getTime().setInitialDelay(interval);
        if (getTime().isRunning()) {
            // Restarting only when running keeps a stopped timer stopped; restarting also makes
            // the new delay apply from now.
            getTime().restart();
        }
    }

    private Timer getTime() {
        // If blinkOnInterval is 0 this returns null. The actionPerformed path only runs after the
        // timer exists, so it never sees null there.
        if (blinkTimer == null && blinkOnInterval > 0) {
            blinkTimer = new Timer(blinkOnInterval, this);
        }
        return(blinkTimer);
    }

    /**
     * Gets the anti-aliasing level.
     * @return the anti-aliased rendering level.
     */
    public int getAntiAliasing() {
        return antiAliasing;
    }

    /**
     * Sets the anti-aliased rendering level.
     * @param level anti-aliasing level.
     */
    public void setAntiAliasing(int level) {
        antiAliasing = level;
    }

    /**
     * Sets the double pixel mode for the printer.
     * Double pixeling mode is not used.
     * @param useDoublePixels unused, the double pixel mode is no longer
     * needed.
     * @see #isUsingDoublePixels
     * @see ServerRenderer#paintComponent
     */
    public void setUsingDoublePixels(boolean useDoublePixels) {
    }

    /**
     * Returns if the component will use double pixeling when printing.
     * @return False because this is no longer use.
     * @see #setUsingDoublePixels
     * @see ServerRenderer#paintComponent
     */
    public boolean isUsingDoublePixels() {
        return (false);
    }

    /**
     * Paint the indicatorgauge.
     * @param g Graphics object.
     */
    public void paint(Graphics g) {
        Graphics2D g2D = (Graphics2D)g;
        // The previous hint is restored after painting so the shared Graphics is not left with
        // this gauge's anti-aliasing setting.
        Object prevVal = GraphicsUtil.setAntiAliasing(g2D, antiAliasing);
        super.paint(g2D);

        if (prevVal != null) {
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, prevVal);
        } else {
            // With no previous hint, the default value is set explicitly, because a rendering hint
            // cannot be cleared through this call.
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        }
    }

    /**
     * Returns the font metrics for the specified font.
     * If the font is a used defined JCFont object, this will use the encoder
     * font metrics for higher accuracy.
     * @param f The specified font.
     * @return The font metrics for the specified font
     */
    public FontMetrics getFontMetrics(Font f) {
        if (f instanceof JCFont) {
            JCFontMetrics fm = ((JCFont)f).getJCFontMetrics();
            if (fm != null) {
                // A JCFont with no metrics falls through to the standard AWT metrics.
                return (fm.getEncoderFontMetrics());
            }
        }

        return (super.getFontMetrics(f));
    }

    /**
     * Gets the graphics context for painting.
     * This returns the stored Graphics object for use when getting the
     * graphics for painting in the paint cycle.
     * @return A copy of the previously set Graphics object. This object can
     * be disposed of without adverse affect.
     */
    public Graphics getGraphics() {
        if (prevSetGraphics == null) {
            return super.getGraphics();
        }
        // Returns a copy, so a caller disposing it does not dispose the stored Graphics.
        return prevSetGraphics.create();
    }

    /**
     * Set the graphics to be used by JClass component.
     * This sets the graphics object used to paint the component. The graphics
     * object is not used until the paint calls. A null graphics will determine
     * the graphics when the paint cycle is called.
     * @param g The graphics object. The graphics argument must contain state
     * information and enough context to be used for painting.
     */
    public void setGraphics(Graphics g) {
        // Stored without copying; the caller keeps ownership and must keep it valid until painting
        // is done.
        prevSetGraphics = g;
    }


    /**
     * When the {@link com.klg.jclass.util.ServerRenderable} interface is used,
     * the setGraphics may not be set. This creates an image to draw on.
     * @return An image object with the JCIndicatorGauge rendered on it.
     */
    public Image serverSnapshot() {
        return ServerRenderer.snapshot(this);
    }
    /**
     * When redering with the {@link com.klg.jclass.util.ServerRenderable}
     * interface is used, the setGraphics may not be set.
     * This draws this object based on the given graphics context.
     * @param g Graphics object to draw on.
     */
    public void serverPaint(Graphics g) {
        Graphics2D g2D = (Graphics2D)g;
        Object prevVal = GraphicsUtil.setAntiAliasing(g2D, antiAliasing);
        // Painting goes through ServerRenderer instead of paint(), with the anti-aliasing hint set
        // and restored around it as in paint.
        ServerRenderer.paintComponent(g, this);
        if (prevVal != null) {
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, prevVal);
        } else {
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        }
    }


    /** Test method. */
    public static void main(String[] args) {
        JCIndicatorGauge f = new JCIndicatorGauge(1);
        f.setPadding(20);
        f.getIcon().setColor(Color.red);
        // Set the running indicator to a picture.
        URL url = f.getClass().getResource("pict0360.jpg");
        if (url != null) {
            f.getIcon().setPortableImage(new PortableImage(url, false));
        }

        f.setBackground(Color.orange);
        Font font = new Font("Dialog", Font.BOLD, 18);
        f.getIcon().setFont(font);
        f.getIcon().setForeground(Color.black);
        f.getIcon().setText("Hi, Mom and dad");
        f.setBlinkOnInterval(7000);
        f.setBlinkOffInterval(1000);
        f.setOpaque(true);

        f.setPreferredSize(new Dimension(300, 300));
        JFrame frame = new JFrame();
        frame.getContentPane().setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.Y_AXIS));
        frame.getContentPane().add(new JLabel("How do you like me now?"));
        frame.getContentPane().add(f);
        frame.pack();
        f.setSize(new Dimension(200, 200));

        f.startBlinking();
        frame.setVisible(true);

    }


    // **********************************************************************
    // JClassAccessible
    // **********************************************************************
    protected class AccessibleIndicatorGauge extends JComponent.AccessibleJComponent {
        protected AccessibleIndicatorGauge() {
            super();
        }

        /**
         * Gets the role of this object.
         *
         * @return an instance of AccessibleRole describing the role of the
         * object
         * @see AccessibleRole
         */
        public AccessibleRole getAccessibleRole() {
            return AccessibleIndicatorGaugeRole.INDICATOR_GAUGE;
        }

        /**
         * Gets the state of this object.
         *
         * @return an instance of AccessibleStateSet containing the
         * current state set of the object
         * @see AccessibleState
         */
        public AccessibleStateSet getAccessibleStateSet() {
            AccessibleStateSet states = super.getAccessibleStateSet();
            // Throws NullPointerException if the icon value is null.
            states.add(new AccessibleValueState("value = ", icon.getValue().toString()));
            return states;
        }
    }
}
