package com.klg.jclass.gauge;

import com.klg.jclass.gauge.resources.LocaleBundle;

import java.awt.Component;
import java.awt.Point;
import java.util.EventObject;

/**
 * This event is used to pass information about picking an item on a <code>JCGauge</code>.
 */
public class JCGaugePickEvent extends EventObject
{
  protected JCGauge gauge;
  protected Component comp;
  protected double value;
  protected Point point;
  protected Object info;
  
  /**
   * Create a PickEvent for the given gauge, component,
   * value, and mouse point.
   */
  public JCGaugePickEvent(JCGauge gauge, Component comp, double v, Point point)
  {
    // Extra information defaults to null.
    this(gauge, comp, v, point, null);
  }
  
  /**
   * Create a PickEvent for the given gauge, component,
   * value, and mouse point.
   *
   * @param gauge The gauge that was picked from.
   * @param comp The component that was picked.
   * @param v The value of the particular entity representing the location of the event.
   * @param point The location of the event.
   * @param info  Extra information about this pick event.
   */
  public JCGaugePickEvent(JCGauge gauge, Component comp, double v, Point point, Object info)
  {
    // The gauge becomes the event source, so getSource() and getGauge() return the same object.
    super(gauge);
    this.gauge = gauge;
    this.comp = comp;
    this.value = v;
    this.point = point;
    this.info = info;
  }

  /**
   * Get the gauge from which the event came.
   */
  public JCGauge getGauge() { return gauge; }

  /**
   * Get the component from which the event occured.
   */
  public Component getComponent() { return comp; }
  
  /**
   * Get the value of the event.
   */
  public double getValue() { return value; }

  /**
   * Get the point at which the event occured.
   */
  public Point getPoint() { return point; }


  /**
   * Get any extra information associated with this
   * event.
   */
  public Object getInfo()
  {
    return info;
  }

  /**
   * Convert the event into a string.
   */
  public String toString()
  {
    // The labels pass through LocaleBundle, so the text depends on the current locale.
    return LocaleBundle.string("value = ") + value + LocaleBundle.string("point = ") + point;
  }
}
