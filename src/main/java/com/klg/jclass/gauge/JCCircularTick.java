/*
 * Draws tick marks and places tick labels around the arc of a circular gauge scale. Label
 * placement and painting walk the same values, from startValue to stopValue by incrementValue,
 * skipping any outside the scale's min and max. Each value becomes an angle between the normalized
 * start and stop angles, and the value is mirrored when the scale runs backward. For automatic
 * ticks, the spacing is recomputed from the arc length before each walk. Labels are child
 * components placed by a radial layout, while ticks are drawn directly while painting.
 */
package com.klg.jclass.gauge;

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
import java.io.Serializable;

import javax.swing.JComponent;

/**
 * A subclass of {@link JCAbstractTick} that overrides {@link #paintComponent}
 * to render ticks on a circular scale.
 */
public class JCCircularTick extends JCAbstractTick implements Serializable {
    static final long serialVersionUID = -5247737898082678005L;

    /**
     * Creates a JCCircularTick for tick marks along a circular scale.
     */
    public JCCircularTick(JCCircularScale scale) {
        super(scale, scale.getMin(), scale.getMax());

        // RadialLayout positions each label from the RadialConstraint it is added with in
        // redrawLabels.
        setLayout(new RadialLayout());
    }

    /**
     * Creates a JCCircularTick for tick marks along a circular scale. All data is explicitly supplied.
     */
    public JCCircularTick(JCCircularScale scale, boolean automatic,
                          double start, double stop, double incr,
                          boolean drawLabels, int precision, double labelExtent,
                          boolean drawTicks, boolean reversed, double innerExtent, double outerExtent, double tickWidth, Color tickColor, JCTickStyle tickStyle,
                          Font labelFont, Color labelColor) {
        super(scale, automatic, start, stop, incr,
              drawLabels, precision, labelExtent,
              drawTicks, reversed, innerExtent, outerExtent, tickWidth, tickColor, tickStyle,
              labelFont, labelColor);

        setLayout(new RadialLayout());
    }

    /** Getter for the associated CircularScale instance. */
    public JCCircularScale getCircularScale() {
        // The constructors take a JCCircularScale, so this cast holds for the scale given there.
        return (JCCircularScale)getScale();
    }

    /**
     * Returns preferred size of the component.
     */
    @Override
    public Dimension getPreferredSize() {
        return getCircularScale().getPreferredSize();
    }

    /**
     * Lays out the labels again whenever the bounds change.
     */
    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);

        // Label positions depend on the bounds, so the labels are rebuilt on every call, including
        // moves that keep the size.
        redrawLabels();
    }

    /**
     * Calculates ticks for a circular scale according to given parameters.
     * @param g graphics context
     */
    public void calcCircularTicks(Graphics g) {
        JCCircularScale scale = (JCCircularScale)getScale();
        double start = GaugeUtil.normalizeAngle(scale.getStartAngle());
        double stop = GaugeUtil.normalizeAngle(scale.getStopAngle());
        double r = scale.getRadius();

        // The stop angle is pushed a full turn ahead so the arc runs forward: start 300 and stop
        // 60 give stop 420, an arc of 120 degrees.
        if (start >= stop) {
            stop += 360;
        }

        double alen = (stop == start) ? 360 :
                                        Math.abs(stop - start);
        double scaleVal = drawLabels ? labelExtent : 1.0;
        // Arc length is radians times radius, scaled by the label extent when labels are drawn.
        // For example, 180 degrees, radius 100 and extent 0.8 pass about 251 pixels to calcTicks.
        calcTicks(g, (int)(GaugeUtil.toRadians(alen) * r * scaleVal));
    }

    /**
     * Positions tick labels along circular arc
     */
    @Override
    public void redrawLabels() {
        JCCircularScale scale = (JCCircularScale)getScale();
        JCCircularScale.Direction direction = scale.getDirection();

        if (!drawLabels) return;

        // Labels are rebuilt from scratch on each call, so all existing children are removed
        // first.
        removeAll();

        double min = scale.getMin();
        double max = scale.getMax();
        double start = GaugeUtil.normalizeAngle(scale.getStartAngle());
        double stop = GaugeUtil.normalizeAngle(scale.getStopAngle());
        if (start >= stop) {
            stop += 360;
        }
        boolean gaugeGap = (start == stop);

        if (automatic) {
            // getGraphics returns null before the component is displayable, and then the previous
            // tick values are used.
            Graphics g = getGraphics();
            if (g != null) {
                calcCircularTicks(g);
            }
        }

        // A negative label extent is clamped to zero.
        double rad = Math.max(0.0, labelExtent);

        for (double pos = startValue; pos <= stopValue;
             pos += incrementValue) {

            // A non-positive increment would never advance pos, so it ends the loop instead of
            // spinning forever.
            if (pos > max || incrementValue <= 0.0) {
                break;
            }

            // Values below min are skipped rather than ending the loop, because later increments
            // may reach the range.
            if (pos < min) {
                continue;
            }

            // When the arc closes on itself, the last automatic value would share the first one's
            // angle, so the loop stops there. The 1 + difference == 1 test treats rounding-sized
            // differences as equal.
            if (gaugeGap && automatic &&
                (pos == stopValue || 1 + Math.abs(stopValue-pos) == 1)) {
                break;
            }

            double labelPos = pos;
            if (direction.equals(JCCircularScale.Direction.BACKWARD)) {
                // A backward scale mirrors the value within the range: with min 0 and max 100, the
                // value 30 is placed at the angle of 70. The label text still uses pos.
                labelPos = max - pos + min;
            }

            // This angle is measured from 0 across the arc's extent, not from the start angle as
            // in paintComponent.
            double angle = GaugeUtil.valueToAngle(labelPos, min, max, 0,
                                                  GaugeUtil.arcAngle(start,stop));
            RadialConstraint constraint = new RadialConstraint(scale.getCircularGauge(), rad, angle);
            JComponent label;

            // A custom generator receives the value and constraint and may return null, and then
            // no label is added for that value.
            if (labelGenerator != null) {
                label = labelGenerator.makeLabel(this, pos, constraint);
            }
            else {
                label = generateLabel(pos);
            }

            if (label != null) {
                label.setSize(label.getPreferredSize());
                add(label, constraint);
            }
        }
        doLayout();
    }

    /**
     * Paints a JCCircularTick component according to current settings.
     */
    @Override
    public void paintComponent(Graphics g) {
        JCCircularScale scale = (JCCircularScale)getScale();
        JCCircularScale.Direction direction = scale.getDirection();
        Rectangle2D.Double r = scale.getCircularGauge().getArcBounds();
        Graphics2D g2 = (Graphics2D)g;
        Object oldAA = null;
        // Anti-aliasing comes from the nearest RenderProperties ancestor. The previous hint is
        // saved and restored at the end.
        RenderProperties rp = GraphicsUtil.getRenderPropertiesParent(this);
        if (rp != null) {
            oldAA = GraphicsUtil.setAntiAliasing(g2, rp.getAntiAliasing());
        }
        super.paintComponent(g2);

        // Automatic ticks are recomputed on each paint, so the range and increment follow the
        // current size.
        if (automatic) {
            calcCircularTicks(g2);
        }

        double min = scale.getMin();
        double max = scale.getMax();
        double in = Math.max(0.0, innerExtent);
        double out = Math.max(0.0, outerExtent);

        // A non-positive increment would never advance the loop, so it and the other empty or
        // inverted settings end painting here.
        if (!isVisible() ||
            min >= max || in >= out || startValue > stopValue ||
            incrementValue <= 0.0 || tickWidth <= 0) {
            return;
        }

        double rad = scale.getRadius();
        // The center is the arc bounds' origin offset by the radius in each direction.
        double ox = r.x + rad;
        double oy = r.y + rad;
        double start = GaugeUtil.normalizeAngle(scale.getStartAngle());
        double stop = GaugeUtil.normalizeAngle(scale.getStopAngle());

        // Extents are fractions of the radius: inner 0.8, outer 1.0 and radius 100 draw from 80 to
        // 100 pixels out.
        double inr = in * rad;
        double outr = out * rad;

        for (double pos = startValue; pos <= stopValue;
             pos += incrementValue) {

            if (pos > max) {
                break;
            }

            if (pos < min) {
                continue;
            }

            if (drawTicks) {
                if (tickStyle == JCTickStyle.LINE) {
                    double posScale = pos;
                    if (direction.equals(JCCircularScale.Direction.BACKWARD)) {
                        posScale = max - pos + min;
                    }
                    double angle = GaugeUtil.toRadians(GaugeUtil.valueToAngle(posScale,
                                                      min, max, start, stop));
                    double cos = Math.cos(angle);
                    double sin = Math.sin(angle);
                    g2.setColor(tickColor);
                    // Screen y grows downward, so the sine is subtracted, making angles grow
                    // counterclockwise.
                    Line2D.Double line = new Line2D.Double(ox + inr * cos, oy - inr * sin,
                                   ox + outr * cos, oy - outr * sin);
                    // Line ticks always use a 1-pixel stroke; tickWidth does not apply to them.
                    g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
                    g2.draw(line);
                }
                else
                if (tickStyle == JCTickStyle.CIRCLE) {
                    GaugeUtil.drawCircleForCircularScale(g2, scale, tickColor, pos, in, out);
                }
                else {
                    // Any other style is drawn as a polygon that uses tickWidth and the reversed
                    // flag.
                    GaugeUtil.drawCircularPolygon(g2, scale, tickColor, in, out, tickWidth,
                                                  pos, reversed, true, tickStyle);
                }
            }
        }

        if (rp != null) {
            if (oldAA != null) {
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAA);
            }
        }
    }

    /**
     * Redraws tick and tick labels, if any, on a scale.
     */
    @Override
    public void redraw(boolean relabel) {
        JCGauge gauge = getCircularScale().getGauge();
        // Nothing happens without a gauge or while its repainting is disabled.
        if (gauge != null && gauge.getRepaintEnabled()) {
            if (relabel) {
                redrawLabels();
            }
            // revalidate queues a new layout for the labels, then the whole gauge is repainted.
            revalidate();                           // force layout manager
            gauge.repaint();
        }
    }

}
