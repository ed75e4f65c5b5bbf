package com.klg.jclass.gauge;

import java.awt.Point;
import java.util.Vector;

import javax.swing.border.Border;

/**
 * JCScale is an interface to reduce the number of methods that the classes
 * JCLinearScale and JCCircularScale inherit. Subclassing one of these
 * classes means that you are subclassing the Gauge component.
 * However, if you implement this interface, you can build
 * functions that set up specific Scales with Ranges and Ticks, for example,
 * but they will not cloud up the programming interface for the user.
 *
 * @see JCLinearScale
 * @see JCCircularScale
 *
 */
public interface JCScale
{
  /**
   * Adds a range to the Scale at the end of the Vector.
   *
   * @param r the range to add.
   *
   */
  public void addRange(JCRange r);

  /**
   * Adds a range to the Scale at the position in the Vector
   * specified by the int parameter.
   *
   * @param r   the Range to add.
   * @param pos the position in the Vector to add the Range.
   *
   */
  public void addRange(JCRange r, int pos);

  /**
   * Adds a Tick to the Scale at the end of the Vector.
   *
   * @param t the tick to add.
   *
   */
  public void addTick(JCTick t);

  /**
   * Adds a Tick to the Scale at the position in the Vector
   * specified by the int parameter.
   *
   * @param t   the tick to add.
   * @param pos the position in the Vector to add the tick.
   *
   */
  public void addTick(JCTick t, int pos);

  /**
   * Returns the direction.
   *
   */
  public JCAbstractScale.Direction getDirection();

  /**
   * Converts a Point to a scale value on the associated gauge.
   *
   */
  public double pick(Point p);

  /**
   * Returns the relative size of the scale on its component.
   *
   */
  public double getExtent();

  /**
   * This method returns the Gauge to which this Scale is attached.
   *
   */
  public JCGauge getGauge();

  /**
   * Returns the current zoom factor.
   *
   */
  public double getZoomFactor();

  /**
   * Returns the upper value of the Scale.
   *
   */
  public double getMax();

  /**
   * Returns the lower value of the Scale.
   *
   */
  public double getMin();

  /**
   * Returns the Ranges associated with this Scale.
   *
   */
  public Vector<JCRange> getRanges();

  /**
   * Returns the Ticks associated with this Scale.
   *
   */
  public Vector<JCTick> getTicks();

  /**
   * Checks whether the passed-in double is between min and max.
   *
   * @param d the double to check the range of.
   *
   */
  public boolean inBounds(double d);

  /**
   * Removes the Range from this Scale.
   *
   * @param r the range to remove.
   *
   */
  public void removeRange(JCRange r);

  /**
   * Removes the Tick from this Scale.
   *
   * @param t the tick to remove.
   *
   */
  public void removeTick(JCTick t);

  /**
   * Display a border around a scale
   *
   * @param b Border to display for this scale.
   *
   */
  public void setBorder(Border b);

  /**
   * Sets the direction.
   *
   * @param d the direction.
   *
   */
  public void setDirection(JCAbstractScale.Direction d);

  /**
   * Sets the relative size of the scale on its component.
   *
   * @param x the real number representing how much of the Gauge this Scale
   *  will display, from 0.0 to   +1.0.
   *
   */
  public void setExtent(double x);

  /**
   * Sets the zoom factor.
   *
   * @param zoomFactor the zoom factor.
   *
   */
  public void setZoomFactor(double zoomFactor);

  /**
   * Sets the maximum of the scale.
   *
   * @param max the maximum of the scale.
   *
   */
  public void setMax(double max);

  /**
   * Sets the minimum of the scale.
   *
   * @param min the minimum of the scale.
   *
   */
  public void setMin(double min);
}
