package com.klg.jclass.gauge;

import com.klg.jclass.gauge.resources.LocaleBundle;

import java.io.Serializable;

public class LinearConstraint
  extends GaugeConstraint
  implements Serializable
{
  static final long serialVersionUID = -6188065325759569415L;

  protected double position = 0;


  /**
   * Both constructors store the position as a double on the 0 to 100 scale used by the layouts.
   */
  public LinearConstraint(JCGauge gauge, double extent, int position)
  {
    super(gauge, extent);
    this.position = position;
  }

  public LinearConstraint(JCGauge gauge, double extent, double position)
  {
    super(gauge, extent);
    this.position = (double) position;
  }


  /**
   * Truncates toward zero, so a position of 37.9 reads back as 37; use getPositionAsDouble to keep
   * the fraction.
   */
  public int getPosition()
  {
    return (int) position;
  }


  public void setPosition(int position)
  {
    this.position = (double) position;
  }


  /**
   * This method returns the position associated with this GaugeConstraint.
   * The position is a number between zero and 100. For JCLinearScale, the
   * position axis represents the major axis of the scale (the horizontal axis
   * on a vertically oriented scale and the vertical axis on a horizontally
   * oriented scale). The position axis corresponds to 100 percent of the
   * scale's size on that axis, so a value of 50.0 indicates the middle
   * point along the scale's size on its major axis. Valid values for
   * this property range between zero and 100 inclusive.
   * @return the position value.
   */
  public double getPositionAsDouble()
  {
    return position;
  }

  /**
   * This method sets the position associated with this GaugeConstraint.
   * The position is a number between zero and 100. For JCLinearScale, the
   * position axis represents the major axis of the scale (the horizontal axis
   * on a vertically oriented scale and the vertical axis on a horizontally
   * oriented scale). The position axis corresponds to 100 percent of the
   * scale's size on that axis, so a value of 50.0 indicates the middle
   * point along the scale's size on its major axis. Valid values for
   * this property range between zero and 100 inclusive.
   * @param position the position value.
   */
  public void setPositionAsDouble(double position)
  {
    this.position = position;
  }


  /**
   * Only the label text passes through LocaleBundle; the numbers are appended as they are.
   */
  public String toString()
  {
    return LocaleBundle.string("LinearConstraint: extent = ") +
      extent + LocaleBundle.string("position = ") + position;
  }
}
// end of file
