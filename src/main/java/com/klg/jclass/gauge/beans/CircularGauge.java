/*
 * Presents a circular gauge as a JavaBean whose properties are plain ints, doubles, colors, fonts
 * and strings, so a bean builder can edit them. Each group of int constants indexes a lookup array
 * that the constructor fills with the library's interaction, tick style, needle style, gauge type
 * and direction objects. Setters use the int directly as an array index, and getters map the
 * object back through linear-search methods that fall back to 0 when nothing matches. All needle
 * and tick properties act only on the first element of the gauge's needle and tick collections.
 * Among the setters here, only setNeedleValue notifies the listeners registered on this class.
 */
package com.klg.jclass.gauge.beans;

import com.klg.jclass.gauge.JCAbstractNeedle;
import com.klg.jclass.gauge.JCAbstractScale;
import com.klg.jclass.gauge.JCCircularGauge;
import com.klg.jclass.gauge.JCCircularNeedle;
import com.klg.jclass.gauge.JCCircularScale;
import com.klg.jclass.gauge.JCCircularTick;
import com.klg.jclass.gauge.JCIndicatorStyle;
import com.klg.jclass.gauge.JCNeedle;
import com.klg.jclass.gauge.JCTick;
import com.klg.jclass.gauge.JCTickStyle;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

public class CircularGauge extends JCCircularGauge implements Serializable {

  /**
   * Fixes the serialized form's identity; changing this value makes instances serialized earlier
   * fail to deserialize.
   */
  static final long serialVersionUID = -2626452859468404350L;

  /**
   * These values are positions in interactionTypes, so each must stay below that array's length of
   * 4.
   */
  public static final int INTERACTION_NONE = 0;
  public static final int INTERACTION_DRAG = 1;
  public static final int INTERACTION_CLICK = 2;
  public static final int INTERACTION_CLICK_DRAG = 3;

  /**
   * Filled in the constructor; its order must match the INTERACTION_ constants, because
   * getInteractionTypeIndex returns the position where a type is found.
   */
  protected JCAbstractNeedle.InteractionType interactionTypes[] =
          new JCAbstractNeedle.InteractionType[4];

  public static final int TICK_CIRCLE = 0;
  public static final int TICK_DIAMOND = 1;
  public static final int TICK_LINE = 2;
  public static final int TICK_RECTANGLE = 3;
  public static final int TICK_REVERSE_TRIANGLE = 4;
  public static final int TICK_TRIANGLE = 5;

  /**
   * Indexed by the TICK_ constants; the array length and the loop bound in getTickStyleIndex must
   * both change if a style is added.
   */
  protected JCTickStyle tickStyles[] = new JCTickStyle[6];

  public static final int NEEDLE_RECTANGLE = 0;
  public static final int NEEDLE_CIRCLE = 1;
  public static final int NEEDLE_POINTER = 2;
  public static final int NEEDLE_TAILED_POINTER = 3;
  public static final int NEEDLE_ARROW = 4;
  public static final int NEEDLE_TAILED_ARROW = 5;
  public static final int NEEDLE_TRIANGLE = 6;

  /**
   * Indexed by the NEEDLE_ constants; the length 7 matches the loop bound in getNeedleStyleIndex.
   */
  protected JCIndicatorStyle needleStyles[] = new JCIndicatorStyle[7];

  public static final int TYPE_FULL_CIRCLE = 0;
  public static final int TYPE_TOP_HALF_CIRCLE = 1;
  public static final int TYPE_BOTTOM_HALF_CIRCLE = 2;
  public static final int TYPE_LEFT_HALF_CIRCLE = 3;
  public static final int TYPE_RIGHT_HALF_CIRCLE = 4;
  public static final int TYPE_UPPER_RIGHT_QUARTER_CIRCLE = 5;
  public static final int TYPE_LOWER_RIGHT_QUARTER_CIRCLE = 6;
  public static final int TYPE_UPPER_LEFT_QUARTER_CIRCLE = 7;
  public static final int TYPE_LOWER_LEFT_QUARTER_CIRCLE = 8;

  /**
   * Indexed by the TYPE_ constants; the length 9 matches the loop bound in getGaugeTypeIndex.
   */
  protected JCCircularGauge.GaugeType gaugeTypes[] = new JCCircularGauge.GaugeType[9];

  public static final int DIRECTION_CLOCKWISE = 0;
  public static final int DIRECTION_COUNTERCLOCKWISE = 1;
  public static final int DIRECTION_FORWARD = 2;
  public static final int DIRECTION_BACKWARD = 3;

  /**
   * Indexed by the DIRECTION_ constants and searched by getDirectionIndex.
   */
  protected JCAbstractScale.Direction circularDirections[] = new JCAbstractScale.Direction[4];

  /**
   * Listeners added below are kept here, and only setNeedleValue fires events through this object.
   */
  private PropertyChangeSupport support = new PropertyChangeSupport(this);

  /**
   * Each string holds the trimmed text last given to its setter, even when it was not usable as a
   * URL, so the getter returns what was entered rather than the image actually shown; before any
   * setter call it is null.
   */
  protected String imageURL;
  protected String scaleImageURL;
  protected String centerImageURL;

  public void addPropertyChangeListener(PropertyChangeListener l) {
    support.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l) {
    support.removePropertyChangeListener(l);
  }

  /**
   * Fills the lookup tables; they are empty until this body runs, so any index lookup before then
   * would find null entries.
   */
  public CircularGauge() {
    interactionTypes[INTERACTION_NONE] = JCAbstractNeedle.InteractionType.NONE;
    interactionTypes[INTERACTION_DRAG] = JCAbstractNeedle.InteractionType.DRAG;
    interactionTypes[INTERACTION_CLICK] = JCAbstractNeedle.InteractionType.CLICK;
    interactionTypes[INTERACTION_CLICK_DRAG] = JCAbstractNeedle.InteractionType.CLICK_DRAG;

    tickStyles[TICK_CIRCLE] = JCTickStyle.CIRCLE;
    tickStyles[TICK_DIAMOND] = JCTickStyle.DIAMOND;
    tickStyles[TICK_LINE] = JCTickStyle.LINE;
    tickStyles[TICK_RECTANGLE] = JCTickStyle.RECTANGLE;
    tickStyles[TICK_REVERSE_TRIANGLE] = JCTickStyle.REVERSE_TRIANGLE;
    tickStyles[TICK_TRIANGLE] = JCTickStyle.TRIANGLE;

    needleStyles[NEEDLE_RECTANGLE] = JCIndicatorStyle.RECTANGLE;
    needleStyles[NEEDLE_CIRCLE] = JCIndicatorStyle.CIRCLE;
    needleStyles[NEEDLE_POINTER] = JCIndicatorStyle.POINTER;
    needleStyles[NEEDLE_TAILED_POINTER] = JCIndicatorStyle.TAILED_POINTER;
    needleStyles[NEEDLE_ARROW] = JCIndicatorStyle.ARROW;
    needleStyles[NEEDLE_TAILED_ARROW] = JCIndicatorStyle.TAILED_ARROW;
    needleStyles[NEEDLE_TRIANGLE] = JCIndicatorStyle.TRIANGLE;

    gaugeTypes[TYPE_FULL_CIRCLE] = JCCircularGauge.GaugeType.FULL_CIRCLE;
    gaugeTypes[TYPE_TOP_HALF_CIRCLE] = JCCircularGauge.GaugeType.TOP_HALF_CIRCLE;
    gaugeTypes[TYPE_BOTTOM_HALF_CIRCLE] = JCCircularGauge.GaugeType.BOTTOM_HALF_CIRCLE;
    gaugeTypes[TYPE_LEFT_HALF_CIRCLE] = JCCircularGauge.GaugeType.LEFT_HALF_CIRCLE;
    gaugeTypes[TYPE_RIGHT_HALF_CIRCLE] = JCCircularGauge.GaugeType.RIGHT_HALF_CIRCLE;
    gaugeTypes[TYPE_UPPER_RIGHT_QUARTER_CIRCLE] = JCCircularGauge.GaugeType.UPPER_RIGHT_QUARTER_CIRCLE;
    gaugeTypes[TYPE_LOWER_RIGHT_QUARTER_CIRCLE] = JCCircularGauge.GaugeType.LOWER_RIGHT_QUARTER_CIRCLE;
    gaugeTypes[TYPE_UPPER_LEFT_QUARTER_CIRCLE] = JCCircularGauge.GaugeType.UPPER_LEFT_QUARTER_CIRCLE;
    gaugeTypes[TYPE_LOWER_LEFT_QUARTER_CIRCLE] = JCCircularGauge.GaugeType.LOWER_LEFT_QUARTER_CIRCLE;

    circularDirections[DIRECTION_CLOCKWISE] = JCAbstractScale.Direction.CLOCKWISE;
    circularDirections[DIRECTION_COUNTERCLOCKWISE] = JCAbstractScale.Direction.COUNTERCLOCKWISE;
    circularDirections[DIRECTION_FORWARD] = JCAbstractScale.Direction.FORWARD;
    circularDirections[DIRECTION_BACKWARD] = JCAbstractScale.Direction.BACKWARD;
  }

  // Center Property Getter/Setter Methods

  public double getCenterRadius() {
    return getCenter().getRadius();
  }

  public void setCenterRadius(double c) {
    getCenter().setRadius(c);
  }

  public Color getCenterColor() {
    return getCenter().getBackground();
  }

  public void setCenterColor(Color c) {
    getCenter().setBackground(c);
  }

  /**
   * A null argument becomes the empty string, which clears the image; text without a colon is
   * never parsed, so "images/dial.gif" clears the image while "file:/images/dial.gif" is passed to
   * setImage as a URL.
   */
  public void setCenterImageURL(String s) {
    if (null == s)
      s = "";

    s = s.trim();
    centerImageURL = s;
    URL url = null;

    if (centerImageURL.length() > 0) {
      // The colon test looks for a protocol prefix before new URL is attempted; text that has a
      // colon but still fails to parse is swallowed and also clears the image.
      if (s.indexOf(':') > -1) {
        try {
          url = new URL(s);
        }
        catch (MalformedURLException e) {}
      }
    }
    if (url != null)
      center.setImage(url);
    else
      center.setImage((Image)null);
  }

  public String getCenterImageURL() {
    return centerImageURL;
  }

  public void setCenterImageScaled(boolean b) {
    center.setImageScaled(b);
  }

  public boolean isCenterImageScaled() {
    return center.isImageScaled();
  }

  // Needle Property Getter/Setter Methods

  public double getNeedleLength() {
    // Needle accessors read and write only the first needle, so they assume the gauge holds at
    // least one.
    return ((JCNeedle)getNeedles().firstElement()).getLength();
  }

  public void setNeedleLength(double c) {
    ((JCNeedle)getNeedles().firstElement()).setLength(c);
  }

  public double getNeedleInnerExtent() {
    return ((JCNeedle)getNeedles().firstElement()).getInnerExtent();
  }

  public void setNeedleInnerExtent(double c) {
    ((JCNeedle)getNeedles().firstElement()).setInnerExtent(c);
  }

  public double getNeedleOuterExtent() {
    return ((JCNeedle)getNeedles().firstElement()).getOuterExtent();
  }

  public void setNeedleOuterExtent(double c) {
    ((JCNeedle)getNeedles().firstElement()).setOuterExtent(c);
  }

  public double getNeedleWidth() {
    return ((JCNeedle)getNeedles().firstElement()).getNeedleWidth();
  }

  public void setNeedleWidth(double c) {
    ((JCNeedle)getNeedles().firstElement()).setNeedleWidth(c);
  }

  public double getNeedleValue() {
    return ((JCNeedle)getNeedles().firstElement()).getValue();
  }

  /**
   * The old value is read before setValue so the event can carry both; the event reports the
   * requested v, and PropertyChangeSupport sends nothing when old and new are equal, so setting 40
   * on a needle already at 40 notifies no one.
   */
  public void setNeedleValue(double v) {
    JCNeedle n = (JCNeedle)getNeedles().firstElement();
    Double old = new Double(n.getValue());
    n.setValue(v);
    support.firePropertyChange("needleValue", old, new Double(v));
  }

  public int getNeedleInteractionType() {
    // A needle whose interaction type is not in the table reports 0, INTERACTION_NONE.
    return getInteractionTypeIndex(((JCNeedle)getNeedles().firstElement()).getInteractionType());
  }

  /**
   * An argument outside 0 to 3 throws ArrayIndexOutOfBoundsException before the needle is touched.
   */
  public void setNeedleInteractionType(int c) {
    ((JCNeedle)getNeedles().firstElement()).setInteractionType(interactionTypes[c]);
  }

  public int getNeedleStyle() {
    return getNeedleStyleIndex(((JCNeedle)getNeedles().firstElement()).getNeedleStyle());
  }

  /**
   * An argument outside 0 to 6 throws ArrayIndexOutOfBoundsException.
   */
  public void setNeedleStyle(int c) {
    ((JCNeedle)getNeedles().firstElement()).setNeedleStyle(needleStyles[c]);
  }

  public Color getNeedleColor() {
    // Casts to JCCircularNeedle rather than JCNeedle for the color accessors; a first needle of
    // another class throws ClassCastException.
    return ((JCCircularNeedle)getNeedles().firstElement()).getColor();
  }

  public void setNeedleColor(Color c) {
    ((JCCircularNeedle)getNeedles().firstElement()).setColor(c);
  }

  // Scale Property Getter/Setter Methods

  public Color getScaleColor() {
    // The scale is cast to JCCircularScale here and in the angle and background methods, so those
    // fail with a scale of any other class.
    return ((JCCircularScale)getScale()).getBackground();
  }

  public void setScaleColor(Color c) {
    ((JCCircularScale)getScale()).setBackground(c);
  }

  /**
   * Follows the same trimming, colon and fallback rules as setCenterImageURL, applied to the
   * scale's image.
   */
  public void setScaleImageURL(String s) {
    if (null == s)
      s = "";

    s = s.trim();
    scaleImageURL = s;
    URL url = null;

    if (scaleImageURL.length() > 0) {
      if (s.indexOf(':') > -1) {
        try {
          url = new URL(s);
        }
        catch (MalformedURLException e) {}
      }
    }
    if (url != null)
      ((JCAbstractScale)scale).setImage(url);
    else
      ((JCAbstractScale)scale).setImage((Image)null);
  }

  public String getScaleImageURL() {
    return scaleImageURL;
  }

  public void setScaleImageScaled(boolean b) {
    ((JCAbstractScale)scale).setImageScaled(b);
  }

  public boolean isScaleImageScaled() {
    return ((JCAbstractScale)scale).isImageScaled();
  }

  /**
   * Start and stop angles are read from and written to the scale rather than stored in this bean.
   */
  public double getStartAngle() {
    return ((JCCircularScale)getScale()).getStartAngle();
  }
  public void setStartAngle(double d) {
    ((JCCircularScale)getScale()).setStartAngle(d);
  }

  public double getStopAngle() {
    return ((JCCircularScale)getScale()).getStopAngle();
  }
  public void setStopAngle(double d) {
    ((JCCircularScale)getScale()).setStopAngle(d);
  }

  /**
   * Scale extent and zoom factor are the same scale value, so setting either one changes what both
   * getters return.
   */
  public double getScaleExtent() {
    return getScale().getZoomFactor();
  }

  public void setScaleExtent(double s) {
    getScale().setZoomFactor(s);
  }

  public double getScaleMin() {
    return getScale().getMin();
  }

  /**
   * This setter repaints explicitly after changing the minimum; setScaleMax does not call repaint
   * here.
   */
  public void setScaleMin(double s) {
    getScale().setMin(s);
    repaint();
  }

  public double getScaleMax() {
    return getScale().getMax();
  }

  public void setScaleMax(double s) {
    getScale().setMax(s);
  }

  public boolean getPaintCompleteBackground() {
    return ((JCCircularScale)getScale()).getPaintCompleteBackground();
  }

  public void setPaintCompleteBackground(boolean b) {
    ((JCCircularScale)getScale()).setPaintCompleteBackground(b);
  }

  // Tick Property Getter/Setter Methods

  public boolean getAutoTickGeneration() {
    // Tick accessors read and write only the first tick, so they assume the gauge holds at least
    // one.
    return ((JCTick)getTicks().firstElement()).getAutomatic();
  }

  public void setAutoTickGeneration(boolean b) {
    ((JCTick)getTicks().firstElement()).setAutomatic(b);
  }

  public double getTickStartValue() {
    return ((JCTick)getTicks().firstElement()).getStartValue();
  }

  public void setTickStartValue(double d) {
    ((JCTick)getTicks().firstElement()).setStartValue(d);
  }

  public double getTickStopValue() {
    return ((JCTick)getTicks().firstElement()).getStopValue();
  }

  public void setTickStopValue(double d) {
    ((JCTick)getTicks().firstElement()).setStopValue(d);
  }

  public double getTickIncrement() {
    return ((JCTick)getTicks().firstElement()).getIncrementValue();
  }

  public void setTickIncrement(double d) {
    ((JCTick)getTicks().firstElement()).setIncrementValue(d);
  }

  public boolean getDrawTickLabels() {
    return ((JCTick)getTicks().firstElement()).getDrawLabels();
  }

  public void setDrawTickLabels(boolean b) {
    ((JCTick)getTicks().firstElement()).setDrawLabels(b);
  }

  public boolean getDrawTickMarks() {
    return ((JCTick)getTicks().firstElement()).getDrawTicks();
  }

  public void setDrawTickMarks(boolean b) {
    ((JCTick)getTicks().firstElement()).setDrawTicks(b);
  }

  public double getTickWidth() {
    return ((JCTick)getTicks().firstElement()).getTickWidth();
  }

  public void setTickWidth(double d) {
    ((JCTick)getTicks().firstElement()).setTickWidth(d);
  }

  public double getTickInnerExtent() {
    return ((JCTick)getTicks().firstElement()).getInnerExtent();
  }

  public void setTickInnerExtent(double d) {
    ((JCTick)getTicks().firstElement()).setInnerExtent(d);
  }

  public double getTickOuterExtent() {
    return ((JCTick)getTicks().firstElement()).getOuterExtent();
  }

  public void setTickOuterExtent(double d) {
    ((JCTick)getTicks().firstElement()).setOuterExtent(d);
  }

  public int getTickStyle() {
    // A style missing from tickStyles reports 0, TICK_CIRCLE.
    return getTickStyleIndex(((JCTick)getTicks().firstElement()).getTickStyle());
  }

  public void setTickStyle(int c) {
    ((JCTick)getTicks().firstElement()).setTickStyle(tickStyles[c]);
  }

  public double getTickLabelExtent() {
    return ((JCTick)getTicks().firstElement()).getLabelExtent();
  }

  public void setTickLabelExtent(double d) {
    ((JCTick)getTicks().firstElement()).setLabelExtent(d);
  }

  public Font getTickFont() {
    // The font accessors need the first tick to be a JCCircularTick, otherwise the cast throws
    // ClassCastException.
    return ((JCCircularTick)(JCTick)getTicks().firstElement()).getFont();
  }

  public void setTickFont(Font f) {
    ((JCCircularTick)(JCTick)getTicks().firstElement()).setFont(f);
  }

  public Color getTickFontColor() {
    return ((JCTick)getTicks().firstElement()).getFontColor();
  }

  public void setTickFontColor(Color c) {
    ((JCTick)getTicks().firstElement()).setFontColor(c);
  }

  public Color getTickColor() {
    return ((JCTick)getTicks().firstElement()).getTickColor();
  }

  public void setTickColor(Color c) {
    ((JCTick)getTicks().firstElement()).setTickColor(c);
  }

  public boolean getPrecisionUseDefault() {
    return ((JCTick)getTicks().firstElement()).getPrecisionUseDefault();
  }

  public void setPrecisionUseDefault(boolean b) {
    ((JCTick)getTicks().firstElement()).setPrecisionUseDefault(b);
  }

  public int getPrecision() {
    return ((JCTick)getTicks().firstElement()).getPrecision();
  }

  public void setPrecision(int c) {
    ((JCTick)getTicks().firstElement()).setPrecision(c);
  }

  // Miscellaneous Property Getter/Setter Methods

  public int getType() {
    // A gauge type missing from gaugeTypes reports 0, TYPE_FULL_CIRCLE.
    return getGaugeTypeIndex(getGaugeType());
  }

  public void setType(int i) {
    // An argument outside 0 to 8 throws ArrayIndexOutOfBoundsException.
    setGaugeType(gaugeTypes[i]);
  }

  public int getDirection() {
    return getDirectionIndex(getScale().getDirection());
  }

  public void setDirection(int i) {
    // The direction is stored on the scale; an argument outside 0 to 3 throws
    // ArrayIndexOutOfBoundsException.
    getScale().setDirection(circularDirections[i]);
  }

  public double getZoomFactor() {
    return getScale().getZoomFactor();
  }

  public void setZoomFactor(double i) {
    getScale().setZoomFactor(i);
  }

  // Utility Methods

  public int getInteractionTypeIndex(JCAbstractNeedle.InteractionType t) {
    // Searches by reference identity and returns the first matching position; a miss, including
    // null, returns 0, so an unknown type cannot be told apart from INTERACTION_NONE.
    int i = 0;

    while(i < 4) {
      if (interactionTypes[i] == t)
        return i;
      i++;
    }
    return 0;
  }

  /**
   * Same search over tickStyles; for example JCTickStyle.LINE is found at position 2, TICK_LINE.
   */
  public int getTickStyleIndex(JCTickStyle s) {
    int i = 0;

    while(i < 6) {
      if (tickStyles[i] == s)
        return i;
      i++;
    }
    return 0;
  }

  /**
   * Same search over needleStyles; JCIndicatorStyle.TRIANGLE is found at position 6,
   * NEEDLE_TRIANGLE.
   */
  public int getNeedleStyleIndex(JCIndicatorStyle s) {
    int i = 0;

    while(i < 7) {
      if (needleStyles[i] == s)
        return i;
      i++;
    }
    return 0;
  }

  /**
   * Same search over gaugeTypes; UPPER_RIGHT_QUARTER_CIRCLE is found at position 5.
   */
  public int getGaugeTypeIndex(JCCircularGauge.GaugeType s) {
    int i = 0;

    while (i < 9) {
      if (gaugeTypes[i] == s)
        return i;
      i++;
    }
    return 0;
  }

  public int getDirectionIndex(JCAbstractScale.Direction t) {
    int i = 0;

    while(i < 4) {
      if (circularDirections[i] == t)
        return i;
      i++;
    }
    // DIRECTION_CLOCKWISE equals 0, so the fallback matches the other index methods.
    return DIRECTION_CLOCKWISE;
  }

  // Gauge Image

  public void setImageURL(String s) {
    // Sets the image of the gauge itself, with the same trimming, colon and fallback rules as the
    // scale and center image setters.
    if (null == s)
      s = "";

    s = s.trim();
    imageURL = s;
    URL url = null;

    if (imageURL.length() > 0) {
      if (s.indexOf(':') > -1) {
        try {
          url = new URL(s);
        }
        catch (MalformedURLException e) {}
      }
    }
    if (url != null)
      setImage(url);
    else
      setImage((Image)null);
  }

  public String getImageURL() {
    return imageURL;
  }


}
