package com.klg.jclass.gauge;

import com.klg.jclass.gauge.resources.LocaleBundle;
import com.klg.jclass.util.RenderProperties;
import com.klg.jclass.util.graphics.GraphicsUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The JCLinearScale is a container for JCValueIndicator objects
 * contained on a JCLinearGauge. This is the container where
 * JCValueIndicator objects, such as JCLinearTick objects, reside.
 * This scale also controls the orientation of the linear scale.
 * <P>
 * JCLinearGauge uses instances of the classes JCLinearScale and JCLinearRange
 * respectively to implement linear scales and ranges.
 * <P>
 * @see com.klg.jclass.gauge.JCLinearRange
 * @see com.klg.jclass.gauge.JCLinearTick
 * @see com.klg.jclass.gauge.JCLinearGauge
 * @see com.klg.jclass.gauge.JCValueIndicator
 * @see com.klg.jclass.gauge.JCGaugeArea
 */
public class JCLinearScale extends JCAbstractScale {
    
    /**
     * Horizontal or Vertical orientation for the 
     * JCLinearScale on a JCLinearGauge. 
     * <P>
     * @see #setOrientation
     */
    public static class Orientation {
        /**
         * The constructor is private, so HORIZONTAL and VERTICAL are the only instances and
         * comparing with == is reliable.
         */
        private Orientation() {
        }
        
        /**
         * Displays the JCLinearScale horizontally.
         */
        public static final Orientation HORIZONTAL = new Orientation();
        
        /**
         * Displays the JCLinearScale vertically.
         */
        public static final Orientation VERTICAL  = new Orientation();
    }
    
    /** 
     * Holds the current value of the JCLinearScale orientation.
     */
    protected Orientation orientation = Orientation.HORIZONTAL;
    
    /**
     * Holds the current whether or not the min of the scale should be zoomed.
     */
    protected boolean useZoomFactorForMin = true;
    
    /**
     * Holds the current whether or not the max of the scale should be zoomed.
     */
    protected boolean useZoomFactorForMax = true;
    
    /**
     * Holds the current logarithmic state of the scale.
     */
    protected boolean logarithmic = false;
    
    /**
     * Constructs a JCLinearScale with default values. The default
     * minimum and maximum values are both psuedo-set to (-Infinity,
     * Infinity). With this setting, any user-defined values derived
     * from the JCLinearScale must have a LinearConstraint with the same
     * (-Infinity, Infinity) minimum and maximum values. See the
     * LinearLayout.Constraint reference for more information on
     * LinearLayout contraints. A default direction of <CODE>FORWARD</CODE>
     * is also set.
     * <P>
     * @param gauge a gauge associated with this scale.
     */
    public JCLinearScale(JCLinearGauge gauge) {
        super(gauge);
        setLayout(new LinearLayout());
        setBackground(java.awt.Color.white);
        GaugeUtil.createLegendPopulatorRenderer(gauge,this);
    }
    
    /**
     * Constructs a JCLinearScale with the defined minimum and maximum
     * constraints. With defined minimum and maximum constraints,
     * the user does not need to include a constraint object
     * while adding objects to the scale as the JCLinearScale
     * will automatically create and assign a default
     * LinearConstraint object.  A default direction of <CODE>FORWARD</CODE>
     * is also set.
     * <P>
     * @param gauge 	a gauge associated with this scale.
     * @param min	defines the default minimum constraint.
     * @param max	defines the default maximum constraint.
     */
    public JCLinearScale(JCLinearGauge gauge,
                         double min,
                         double max) {
        super(gauge, min, max);
        setLayout(new LinearLayout());
        setBackground(java.awt.Color.white);
        GaugeUtil.createLegendPopulatorRenderer(gauge,this);
    }
    
    /**
     * Constructs a JCLinearScale with the defined minimum and maximum
     * constraints and orientation. With defined minimum and maximum constraints,
     * the user does not need to include a constraint object
     * while adding objects to the scale as the JCLinearScale
     * will automatically create and assign a default
     * LinearConstraint object. You can control the direction of increasing
     * value within the scale by setting a direction as defined in JCAbstractScale.
     * <P>
     * @param gauge 	    The gauge associated with this scale.
     * @param direction     Defines the direction of the scale.
     * @param min	    Defines the default minimum constraint.
     * @param max	    Defines the default maximum constraint.
     * @param orientation   Defines the scale orientation.
     * @param background    The scale background color.
     */
    public JCLinearScale(JCLinearGauge gauge,
                         JCAbstractScale.Direction direction,
                         double min,
                         double max,
                         Orientation orientation,
                         Color background) {
        super(gauge, direction, min, max, background);
        setLayout(new LinearLayout());
        this.orientation = orientation;
        GaugeUtil.createLegendPopulatorRenderer(gauge, this);
    }
    
    /**
     * Gets the gauge for this scale.
     * <P>
     * @return  The JCLinearGauge for this scale.
     */
    public JCLinearGauge getLinearGauge() {
        return (JCLinearGauge)getGauge();
    }
    
    /**
     * Gets the preferred size of the scale.
     * <P>
     * @return	The preferred size of the scale.
     */
    public Dimension getPreferredSize() {
        // The preferred size is the full size of the parent's bounds, so the scale must already
        // have a parent.
        return new Dimension(getParent().getBounds().width,
                             getParent().getBounds().height);
    }
    
    /**
     * Adds the indicator to the display list.
     * <P>
     * @param comp The JCValueIndicator to add.
     * @return The indicator that has been added.
     */
    public Component add(Component comp) {
        // A default LinearConstraint is supplied, so callers do not need to pass one.
        add(comp,
            new LinearConstraint(getGauge(), Double.MAX_VALUE, Double.MAX_VALUE));
        return comp;
    }
    
    /**
     * Adds the indicator to the display list at the location 
     * defined by the index.
     * <P> 
     * The JCValueIndicator has been added to the display list at the 
     * location relative to the position of the JCValueIndicator 
     * defined by the index.
     * <P>
     * @param comp The JCValueIndicator to add.
     * @param index The relative position of the JCValueIndicator to add to
     * the display list.
     * @return 	The JCValueIndicator that has been added.
     */
    public Component add(Component comp, int index) {
        add(comp,
            new LinearConstraint(getGauge(), Double.MAX_VALUE, Double.MAX_VALUE),
            index);
        return comp;
    }
    
    /**
     * Getting the area of the JCLinearScale.
     * <P>
     * @return The JCLinearScale bounds of type Rectangle2D.
     */
    public Rectangle2D getScaleSize() {
        JCGaugeArea ga = getGauge().getGaugeArea();
        Insets gi = ga.getInsets();
        Insets si = getInsets();
        // For each side, the larger of the scale inset and the gauge area inset is used.
        int left   = Math.max(si.left, gi.left);
        int right  = Math.max(si.right,gi.right);
        int top    = Math.max(si.top,  gi.top);
        int bottom = Math.max(si.bottom,gi.bottom);
        
        double x=left;
        double y=top;
        // x and y start from the insets alone, so the rectangle is relative to the gauge area's
        // origin.
        double width = ga.getBounds().width;
        double height = ga.getBounds().height;
        
        width -= left + right;
        height -= top + bottom;
        
        // Insets larger than the area give an empty rectangle, not a negative one.
        width = Math.max(width, 0);
        height = Math.max(height, 0);
        
        // Zoom shrinks the cross-axis: width on a vertical scale, height on a horizontal one. For
        // example, a width of 280 with a zoom of 0.5 becomes 140. x moves by 70 when both flags
        // are set, by 140 when only the min flag is set, and not at all when only the max flag is
        // set.
        if (useZoomFactorForMin || useZoomFactorForMax) {
            /* calculate the displacement of the scale based on zoom factor */
            if (orientation==Orientation.VERTICAL) {
                /*
                  width is scaled by the zoom factor;
                  x shifts by the removed width (half of it when both ends zoom).
                */
                double xx = width;
                width = width*zoomFactor;
                
                if (useZoomFactorForMin && useZoomFactorForMax) {
                    x += (xx-width)/2;
                } else if (useZoomFactorForMin) {
                    x += xx-width;
                }
            } else {
                double xx = height;
                height = height*zoomFactor;
                
                if (useZoomFactorForMin && useZoomFactorForMax) {
                    y += (xx-height)/2;
                } else if (useZoomFactorForMin) {
                    y += xx-height;
                }
            }
        }
        
        return new Rectangle2D.Double(x,y,width,height);
    }
    
    /**
     * Paint component for JCLinearScale.
     * <P>
     * @param g The graphics context.
     * See com.klg.jclass.gauge.JCLinearTick
     * See com.klg.jclass.gauge.JCLinearRange
     */
    public void paintComponent(Graphics g) {
        
        if (!isVisible()) {
            return;
        }
        
        Graphics2D g2d = (Graphics2D) g;
        Class clazz = getLinearGauge().getClass();
        
        boolean isJCLG = false;
        // The gauge's class chain is compared by name, so no class has to be loaded. The first
        // match decides. A chain that contains neither name is also treated as invalid.
        while (clazz != null) {
            String className = clazz.getName();
            if (className != null) {
                if (className.equals("com.klg.jclass.sgauge.JCServerLinearGauge")) {
                    isJCLG = false;
                    break;
                }
                if (className.equals("com.klg.jclass.gauge.JCLinearGauge")) {
                    isJCLG = true;
                    break;
                }
            }
            clazz = clazz.getSuperclass();
        }
        
        // In the invalid case, the clip area is filled and a centred message is drawn, and
        // everything except the gauge area and the scale is hidden.
        if (!isJCLG) {
            Rectangle r = g.getClipBounds();
            Font font = new Font("Dialog", Font.BOLD, 12);
            g2d.setColor(java.awt.Color.blue);
            g2d.fillRect(r.x, r.y, r.width, r.height);
            g2d.setColor(java.awt.Color.yellow);
            g2d.setFont(font);
            
            FontMetrics fm = g2d.getFontMetrics();
            String msg[] = new String[4];
            msg[0] = LocaleBundle.string("Invalid use of JCGauge within JCServerGauge!");
            msg[1] = LocaleBundle.string("It is not recommended that JCServerGauge and");
            msg[2] = LocaleBundle.string("JCGauge jars be on the same classpath, but if");
            msg[3] = LocaleBundle.string("they must, the JCServerGauge jar must be first.");
            JCGauge.printErrorMessages(null, null, msg);
            
            // Lines are spaced at twice the text height. The start is set so the block sits about
            // centred. For example, a height of 200, 30-pixel lines and 4 messages give a start of
            // 25 and a first line at 55.
            float lineHeight = (float)(fm.getStringBounds(msg[0], g2d).getBounds().getHeight()*2.0d);
            float posY = (float)(r.height/2.0d) - (float)((lineHeight)*((msg.length+1)/2.0d));
            float posX = 0;
            for (int i=0; i<msg.length; i++) {
                if (msg[i] != null) {
                    Rectangle r2 = fm.getStringBounds(msg[i], g2d).getBounds();
                    posX = (float)((r.width-r2.getWidth())/2.0d);
                    posY += lineHeight;
                    g2d.drawString(msg[i], posX, posY);
                }
            }
            makeComponentsInvisible();
            return;
        }
        
        /* set anti-aliasing properties */
        Object aaOld = null;
        RenderProperties rp = GraphicsUtil.getRenderPropertiesParent(this);
        if(rp != null) {
            aaOld = GraphicsUtil.setAntiAliasing(g2d, rp.getAntiAliasing());
        }
        
        Rectangle2D size = getScaleSize();
        // Background, fill and image are painted only when the scale is opaque.
        if (isOpaque()) {
            Color background = getBackground();
            if (background != null) {
                g2d.setColor(background);
                g2d.fill(size);
            }
            if (fillStyle != null) {
                fillStyle.updateAnchorRect(size);
                fillStyle.fillRect(g2d, size.getX(), size.getY(), size.getWidth(), size.getHeight());
                fillStyle.updateAnchorRect(null);
            }
            drawImage(g2d, image, size);
        }
        
        // The old antialiasing hint is restored only when setAntiAliasing returned one.
        if (rp != null && aaOld != null) {
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aaOld);
        }
    }
    
    private void drawRotatedWatermark(Graphics2D g2d, double theta, String s) {
    }
    
    private void drawDevelopmentWatermark(Graphics2D g2d, String s) {
    }
    
    /**
     * Pick method for LinearScale. Returns the value at the specified
     * point.
     * <P>
     * The value at the specified point is determined by:
     *    <UL>
     *      <LI>The Orientation setting of the scale.
     *      <LI>The Direction setting of the scale.
     *    </UL>
     * <P>
     * @param p The point to pick at on the linear scale.
     * @return The value at the specified point in the scale.
     */
    public double pick(Point p) {
        /* Get current orientation && scale size */
        Rectangle2D size = getScaleSize();
        // This is the inverse of JCLinearRange.getLinearRangeSize, with the same mirroring rule
        // and the same clamp.
        boolean isVertical = orientation==Orientation.VERTICAL;
        boolean isBackward = direction.equals(JCAbstractScale.Direction.BACKWARD);
        double output, startpoint, endpoint;
        
        /* Calculate startpoint && endpoint based on orientation */
        output      = isVertical ? p.y : p.x;
        startpoint  = isVertical ? size.getY() : size.getX();
        endpoint    = isVertical ? startpoint+size.getHeight() : startpoint+size.getWidth();
        
        /* Calculate output value */
        double min  = getMin();
        double max  = getMax();
        if (logarithmic) {
            output = GaugeUtil.positionToValueLog(output, min, max, startpoint, endpoint, isVertical, isBackward);
        } else {
            output = GaugeUtil.positionToValueDouble(output, min, max, startpoint, endpoint);
        }
        
        // Mirroring is applied after conversion. For example, on a forward vertical scale 200 high
        // from 0 to 100, y = 50 gives 25, which becomes 75.
        if (isBackward ^ isVertical
            && !logarithmic) {
            output = max - output + min;
        }
        
        // Points outside the scale area are clamped to min or max.
        output = GaugeUtil.clamp(output, min, max);
        return output;
    }
    
    /**
     * Sets the scale direction in this gauge.
     * <P>
     * @param direction The direction string.
     */
    public void setDirection(Direction direction) {
        // Directions are matched through their string field. A null direction is not rejected here
        // and is passed on.
        if (direction != null
            && (direction.string.equals(Direction.CLOCKWISE.string) || direction.string.equals(Direction.COUNTERCLOCKWISE.string))) {
            throw new IllegalArgumentException("Clockwise or CounterClockwise direction does not apply to linear scales.");
        }
        super.setDirection(direction);
    }
    
    /**
     * Gets the current orientation value.
     * <P>
     * @return The current value of the orientation.
     */
    public Orientation getOrientation() {
        return orientation;
    }
    
    /**
     * Sets the orientation value.
     * <P>
     * @param o The current value of the orientation.
     */
    public void setOrientation(Orientation o) {
        // A null orientation is not rejected. Code that compares against VERTICAL then treats it
        // as horizontal.
        orientation = o;
        redraw();
    }
    
    /**
     * Gets the whether or not to use the zoom factor for the min value.
     * <P>
     * @return True if the value should be used.
     */
    public boolean getUseZoomFactorForMin() {
        return useZoomFactorForMin;
    }
    
    /**
     * Sets the whether or not to use the zoom factor for the min value.
     * <P>
     * @param usezf True if the value should be used.
     */
    public void setUseZoomFactorForMin(boolean usezf) {
        // Changing either zoom flag does not call redraw.
        useZoomFactorForMin = usezf;
    }
    
    /**
     * Gets the whether or not to use the zoom factor for the max value.
     * <P>
     * @return True if the value should be used.
     */
    public boolean getUseZoomFactorForMax() {
        return useZoomFactorForMax;
    }
    
    /**
     * Sets the whether or not to use the zoom factor for the max value.
     * <P>
     * @param usezf True if the value should be used.
     */
    public void setUseZoomFactorForMax(boolean usezf) {
        useZoomFactorForMax = usezf;
    }
    
    /**
     * Returns the current logarithmic state of the scale.
     * <P>
     * @return	The logarithmic state of the scale.
     */
    public boolean isLogarithmic() {
        return logarithmic;
    }
    
    /**
     * Sets the logarithmic state of the scale.
     * <P>
     * @param l The new logarithmic scale state.
     */
    public void setLogarithmic(boolean l) {
        logarithmic = l;
        redraw();
    }
    
    /**
     * Get the minimum value on this scale.
     *
     * @return	the minimum value on this scale
     */
    public double getMin() {
        // On a logarithmic scale, a min of 0 or less is replaced by max / 10, or by 0.1 when max
        // is also 0 or less. For example, a max of 1000 gives 100.
        return (logarithmic && min <= 0)
            ? (max>0) ? max/10 : 0.1
            : min;
    }
    
    /**
     * Get the maximum value on this scale.
     *
     * @return	the maximum value on this scale
     */
    public double getMax() {
        // On a logarithmic scale, a max of 0 or less is replaced by min / 10, or by 1 when min is
        // also 0 or less.
        return (logarithmic && max <= 0)
            ? (min>0) ? min/10 : 1
            : max;
    }
    
    /**
     * Redraws the JCGauge when there is a change made that affects
     * the scale.
     * <P>
     * The configuration of the Gauge is controlled by objects
     * contained in the Scale, so any change to those objects
     * could affect the objects.
     */
    public void redraw() {
        // Nothing happens before the scale has a size.
        if ((getWidth() <= 0) || (getHeight() <= 0)) {
            return;
        }
        if (gauge != null && gauge.getRepaintEnabled()) {
            // Every tick of the gauge is cast to JCLinearTick, so the gauge must hold only linear
            // ticks. Ticks are refreshed before the repaint.
            Vector ticks = gauge.getTicks();
            if (ticks != null) {
                for (Enumeration e = ticks.elements(); e.hasMoreElements(); ) {
                    JCLinearTick t = (JCLinearTick)e.nextElement();
                    t.redraw(true);
                }
            }
            gauge.repaint();
        }
    }
    
    /* Make the gauge components invisible */
    private void makeComponentsInvisible() {
        JCGauge g = getGauge();
        for (int i=0; i<g.getComponentCount(); i++) {
            Component c = g.getComponent(i);
            // The gauge area is kept visible so the scale, and with it the message, can still
            // paint.
            if (!(c instanceof JCGaugeArea)) {
                c.setVisible(false);
            }
        }
        
        JCGaugeArea ga = getGauge().getGaugeArea();
        for (int i=0; i<ga.getComponentCount(); i++) {
            Component c = ga.getComponent(i);
            // Every JCLinearScale in the area stays visible, not only this one, while all children
            // of this scale are hidden below.
            if (!(c instanceof JCLinearScale)) {
                c.setVisible(false);
            }
        }
        
        for (int i=0; i<getComponentCount(); i++) {
            getComponent(i).setVisible(false);
        }
    }
}
