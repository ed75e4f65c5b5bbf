package com.klg.jclass.gauge;

import com.klg.jclass.util.JCNumberUtil;
import com.klg.jclass.util.RenderProperties;
import com.klg.jclass.util.graphics.GraphicsUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import javax.swing.JComponent;

public class JCLinearTick extends JCAbstractTick
{
  protected boolean minorLogTicksDrawn = false;

  public JCLinearTick(JCLinearScale scale)
  {
    super(scale, scale.getMin(), scale.getMax());
    setLayout(new LinearLayout());
  }

  public JCLinearTick(JCLinearScale scale, boolean automatic, double startValue, double stopValue, double incrementValue, boolean drawTicks, int precision, double innerExtent, boolean reversed, boolean drawLabels, double outerExtent, double tickWidth, double labelExtent, Color tickColor, JCTickStyle tickStyle, Font labelFont, Color labelColor)
  {
    super(scale, automatic, startValue, stopValue, incrementValue, drawTicks, precision, innerExtent, reversed, drawLabels, outerExtent, tickWidth, labelExtent, tickColor, tickStyle, labelFont, labelColor);
    setLayout(new LinearLayout());
  }

  protected JCLinearScale getLinearScale()
  {
    return (JCLinearScale)getScale();
  }

  public Dimension getPreferredSize()
  {
    JCLinearScale scale = getLinearScale();
    return scale.getPreferredSize();
  }

  public void setBounds(int x, int y, int width, int height)
  {
    super.setBounds(x, y, width, height);
    redrawLabels();
  }

  public void calcLinearTicks(Graphics g)
  {
    JCLinearScale linearScale = getLinearScale();
    JCLinearScale.Orientation orientation = linearScale.getOrientation();
    Rectangle2D r = linearScale.getScaleSize();
    double width = r.getWidth();
    double height = r.getHeight();
    // Ticks run along the width on a horizontal scale and along the height on a vertical one.
    int scaleSize = (int)((orientation == JCLinearScale.Orientation.HORIZONTAL) ? width : height);

    if (linearScale.isLogarithmic())
      calcLogTicks(g, scaleSize);
    else
      calcTicks(g, scaleSize);
  }

  /**
   * Widens start and stop to whole powers of ten around the scale: min 3 and max 450 give 1 and
   * 1000; the increment is unused by the log iterator and set to 1.
   */
  protected void calcLogTicks(Graphics g, int scaleSize)
  {
    double scaleMin = scale.getMin();
    double scaleMax = scale.getMax();
    int iLogMin = JCNumberUtil.ifloor(JCNumberUtil.precCorrect(10, JCNumberUtil.log10(scaleMin)));
    int iLogMax = JCNumberUtil.iceil(JCNumberUtil.precCorrect(10, JCNumberUtil.log10(scaleMax)));

    if (precisionUseDefault)
      precision = JCNumberUtil.tickBasedPrecision(scaleMin);

    startValue = JCNumberUtil.pow10(iLogMin);
    stopValue = JCNumberUtil.pow10(iLogMax);
    incrementValue = 1;
  }

  public void redrawLabels()
  {
    JCLinearScale linearScale = getLinearScale();
    JCLinearScale.Orientation orientation = linearScale.getOrientation();
    JCAbstractScale.Direction direction = linearScale.getDirection();

    if (drawLabels)
    {

      // Every label is removed and rebuilt, so components added earlier to this tick do not
      // survive a label redraw.
      removeAll();


      double min = linearScale.getMin();
      double max = linearScale.getMax();


      // Automatic tick values need a Graphics; before the component has one, the start, stop and
      // increment values already set are used.
      if (automatic)
      {
        Graphics g = getGraphics();
        if (g != null)
          calcLinearTicks(g);
      }

      boolean vertical = (orientation == JCLinearScale.Orientation.VERTICAL);
      boolean backward = direction.equals(JCAbstractScale.Direction.BACKWARD);
      boolean logarithmic = linearScale.isLogarithmic();

      // Linear values are mirrored when exactly one of backward and vertical holds; a logarithmic
      // scale is never mirrored here, since valueToPositionLog is given the vertical and backward
      // flags itself.
      boolean reverse = (backward ^ vertical) && !logarithmic;

      Iterator it = logarithmic ?
        new LogarithmicTickIterator()
        : new LinearTickIterator();

      while (it.hasNext())
      {
        double t = ( (Double) it.next() ).doubleValue();

        // for minor log ticks, skip the label creation
        // if minorLogTicksDrawn == false
        if (logarithmic && !minorLogTicksDrawn)
          if (!((LogarithmicTickIterator) it).isMajor())
            continue;

        // Mirrors t within [min, max]: with min 0 and max 100, t = 20 becomes 80.
        double actualT = reverse ? max - t + min : t;

        double labelValue = 0.0;
        // When min >= max the label position stays at 0, which also keeps the linear division from
        // using a zero span.
        if (min < max)
        {
          if (logarithmic)
          {
            labelValue =
              GaugeUtil.valueToPositionLog(
                actualT, min, max,
                0.0, 1.0, vertical, backward);
          }
          else
            labelValue = (actualT - min) / Math.abs(max - min);
          // LinearConstraint takes a position from 0 to 100, so the fraction is scaled: a fraction
          // of 0.25 becomes 25.0.
          labelValue *= 100.0;
        }

        LinearConstraint lc = new LinearConstraint(linearScale.getLinearGauge(),
                                                   getLabelExtent(), labelValue);
        JComponent c;
        if (labelGenerator != null)
          c = labelGenerator.makeLabel(this, t, lc);
        else
          c = generateLabel(t);
        if (c != null)
        {
          c.setSize(c.getPreferredSize());
          add(c, lc);
        }
      }
      doLayout();
    }
  }

  public void paintComponent(Graphics g)
  {
    JCLinearScale linearScale = getLinearScale();
    JCLinearGauge linearGauge =
      (JCLinearGauge) getLinearScale().getGauge();
    JCLinearScale.Orientation orientation = linearScale.getOrientation();
    JCAbstractScale.Direction direction = linearScale.getDirection();
    Rectangle2D r = linearScale.getScaleSize();
    Graphics2D g2D = (Graphics2D)g;
    Object antiAliasing = null;

    RenderProperties p = GraphicsUtil.getRenderPropertiesParent(this);
    if (p != null)
        antiAliasing = GraphicsUtil.setAntiAliasing(g2D, p.getAntiAliasing());

    super.paintComponent(g2D);

    if (automatic)
      calcLinearTicks(g2D);

    double min = linearScale.getMin();
    double max = linearScale.getMax();

    // Nothing is drawn for an empty or inverted range, or for a non-positive increment or tick
    // width; the antialiasing hint is then left as set above.
    if (!isVisible() ||
      (min >= max) ||
      !drawTicks ||
      (innerExtent >= outerExtent) ||
      (startValue > stopValue) ||
      (incrementValue <= 0.0) ||
      (tickWidth <= 0.0))
      return;

    boolean backward = direction.equals(JCAbstractScale.Direction.BACKWARD);
    boolean vertical = (orientation == JCLinearScale.Orientation.VERTICAL);
    boolean logarithmic = linearScale.isLogarithmic();
    // Must match the mirroring used in redrawLabels so each tick lines up with its label.
    boolean reverse = (backward ^ vertical) && !logarithmic;

    double tickInner, tickOuter;
    // Extents are fractions of the cross axis: width on a vertical scale, height on a horizontal
    // one.
    if (vertical)
    {
      tickInner = innerExtent * r.getWidth();
      tickOuter = outerExtent * r.getWidth();
    }
    else
    {
      tickInner = innerExtent * r.getHeight();
      tickOuter = outerExtent * r.getHeight();
    }
    Iterator it = logarithmic ?
      new LogarithmicTickIterator()
      : new LinearTickIterator();

    while (it.hasNext())
    {
      double t = ( (Double) it.next() ).doubleValue();

      // for minor log ticks, skip the painting
      // if minorLogTicksDrawn == false
      if (logarithmic && !minorLogTicksDrawn)
        if (!((LogarithmicTickIterator) it).isMajor())
          continue;

      if (tickStyle == JCTickStyle.LINE)
      {
        // Only the LINE style mirrors the value here; the other styles are passed the raw value t.
        double pos = linearGauge.valueToPosition(reverse ? max - t + min : t);

        double x1 = r.getX();
        double y1 = r.getY();
        double x2 = r.getX();
        double y2 = r.getY();
        if (vertical)
        {
          x1 += tickInner;
          y1 = pos;

          x2 += tickOuter;
          y2 = pos;
        }
        else
        {
          x1 = pos;
          y1 += tickInner;

          x2 = pos;
          y2 += tickOuter;
        }
        g2D.setColor(tickColor);


        g2D.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
          BasicStroke.JOIN_MITER) );
        g2D.draw(new Line2D.Double(x1, y1, x2, y2));
      }
      else if (tickStyle == JCTickStyle.CIRCLE)
      {
        GaugeUtil.drawCircleForLinearScale(g2D, linearScale,
                                           tickColor, t,
                                           innerExtent, outerExtent);
      }
      else
        GaugeUtil.drawLinearPolygon(g2D, linearScale, tickColor,
                                  innerExtent, outerExtent, tickWidth,
                                  t, reversed, true, tickStyle);
    }
    // Restores the antialiasing hint saved above so later painting on the same Graphics is
    // unaffected.
    if ((p != null) && (antiAliasing != null))
    {
        g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antiAliasing);
    }
  }

  /**
   * Redraws the labels and ticks.
   */
  public void redraw(boolean redrawLabels)
  {
    JCLinearScale scale = getLinearScale();
    JCGauge gauge = scale.getGauge();
    if (gauge == null)
      return;
    if (gauge.getRepaintEnabled())
    {
      if (redrawLabels)
        redrawLabels(); // loop through the array, removing & replacing components
      revalidate();
      gauge.repaint();
    }
  }

//----------------------------------------------------------------------------
// Accessor methods
//----------------------------------------------------------------------------

  /**
   * This method returns a value indicating whether minor factor log ticks
   * will be drawn.
   * @return the minor factor log ticks draw state.
   */
  public boolean isMinorLogTicksDrawn()
  {
    return minorLogTicksDrawn;
  }

  /**
   * This method sets the display state for minor factor log ticks. Setting
   * this to true will cause ticks and labels (if the JCLinearTick is set to
   * paint labels) for factors other than full powers of ten. This state can
   * be applied to a JCLinearTick on any type of linear gauge. This property
   * is ignored on JCLinearTicks which are attached to a scale with linear
   * scaling.
   * @param ticksEnabled the new draw state for minor factor log ticks.
   */
  public void setMinorLogTicksDrawn(boolean ticksEnabled)
  {
    // Setting the same value again skips the redraw.
    if (minorLogTicksDrawn == ticksEnabled)
      return;
    minorLogTicksDrawn = ticksEnabled;
    redraw();
  }

//----------------------------------------------------------------------------
//  Inner classes
//----------------------------------------------------------------------------

  /**
   * This class implements Iterator for generating tick values on
   * LogarithmicTick.
   * It takes tick values within the range of scale's virtual min and max values.
   * In other words, the start and stop of the tick can extend beyond the scale
   * and they are ignored in this case.
   */
  public class LogarithmicTickIterator implements Iterator<Double>
  {
    protected double value;
    protected double linearMin;
    protected double linearMax;
    protected int iLogMin, iLogMax;
    protected int exponent;
    protected int multiplier;

    public LogarithmicTickIterator()
    {
      JCLinearScale scale = getLinearScale();
      linearMin = scale.getMin();
      linearMax = scale.getMax();
      double start = JCLinearTick.this.startValue;
      double stop = JCLinearTick.this.stopValue;
      // Logs need positive bounds: a non-positive stop falls back to 0.1..1, and a non-positive
      // start to one decade below stop.
      if (stop <= 0.0)
      {
        stop = 1.0;
        start = 0.1;
      }
      else if (start <= 0.0)
        start = stop / 10.;
      double logMin = JCNumberUtil.precCorrect(
        10, JCNumberUtil.log10(start));
      double logMax = JCNumberUtil.precCorrect(
        10, JCNumberUtil.log10(stop));
      iLogMin = JCNumberUtil.ifloor(logMin);
      iLogMax = JCNumberUtil.iceil(logMax);
      exponent = iLogMin;
      multiplier = 1;
      value = multiplier * JCNumberUtil.pow10(exponent);

      // Skips values below the scale minimum so iteration starts inside the visible range.
      while (hasNext() && value < linearMin)
        incrementValue();
    }

    public void remove()
    {
      throw new UnsupportedOperationException(
        "LogarithmicTickIterator doesnot upport the remove operation.");
    }

    // next() has already advanced the multiplier, so a multiplier of 2 means
    // the value last returned was a full power of ten
    public boolean isMajor()
    {
      if(multiplier == 2)
        return true;
      else
        return false;
    }

    /**
     * Walks 1..9 times each power of ten: after 9e2 comes 1e3, then 2e3.
     */
    public void incrementValue()
    {
      multiplier++;
      if (multiplier > 9)
      {
        exponent++;
        multiplier = 1;
      }
      value = multiplier * JCNumberUtil.pow10(exponent);
    }

    public boolean hasNext()
    {
      // Stops at whichever comes first: the tick stop value, the scale maximum, or the top decade.
      return value <= stopValue
        && value <= linearMax
        && exponent <= iLogMax;
    }

    public Double next()
    {
      double nextVal = value;
      incrementValue();
      return new Double(nextVal);
    }
  }

  /**
   * This class implements Iterator for generating tick values on
   * non-LogarithmicTick.
   * It takes tick values within the range of scale's virtual min and max values.
   * In other words, the start and stop of the tick can extend beyond the scale
   * and they are ignored in this case.
   */
  public class LinearTickIterator implements Iterator<Double>
  {
    protected double value;
    protected double linearMin;
    protected double linearMax;

    public LinearTickIterator()
    {
      value = JCLinearTick.this.startValue;
      JCLinearScale scale = getLinearScale();
      linearMin = scale.getMin();
      linearMax = scale.getMax();
      // Advances to the first value at or above the scale minimum; hasNext guards against a zero
      // or negative increment looping forever.
      while (hasNext() && value < linearMin)
        value += JCLinearTick.this.incrementValue;
    }

    public void remove()
    {
      throw new UnsupportedOperationException(
        "LinearTickIterator doesnot upport the remove operation.");
    }

    public boolean hasNext()
    {
      // A zero or negative increment yields no values at all, since it would never pass stop.
      return JCLinearTick.this.incrementValue > 0.0
        && value <= JCLinearTick.this.stopValue
        && value <= linearMax;
    }

    public Double next()
    {
      double nextVal = value;
      value += JCLinearTick.this.incrementValue;
      return new Double(nextVal);
    }
  }
}
