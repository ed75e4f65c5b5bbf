/*
 * Swing container that holds a gauge's child components and can paint its own background. The
 * constructor chooses a radial layout for a circular gauge and a linear layout otherwise. The add
 * overloads that take no constraint supply a constraint of the matching kind. Painting runs in two
 * stages: paintComponent fills the background and fill style only when the area is opaque, then
 * paintChildren draws the children unless the gauge is doing a server paint. A context stored with
 * setGraphics replaces the component's own one for getGraphics callers.
 */
package com.klg.jclass.gauge;

import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.RenderProperties;
import com.klg.jclass.util.graphics.GraphicsUtil;
import com.klg.jclass.util.style.JCFillStyle;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.io.Serializable;

import javax.swing.JComponent;

public class JCGaugeArea extends JComponent implements Serializable {
    static final long serialVersionUID = 2667771882493917459L;
    protected JCGauge gauge;
    protected boolean isCircularGauge;
    protected JCFillStyle fillStyle = null;
    /**
     * Transient, so a stored context is not serialized; after deserialization it is null and
     * getGraphics falls back to the component's own context.
     */
    private transient Graphics prevSetGraphics = null;
    
    private ImageMapInfo imageMapInfo = null;


    protected JCGaugeArea(JCGauge gauge) {
        super();
        // Decided once here; both the layout and the default constraints in the add overloads
        // follow this flag.
        isCircularGauge = gauge instanceof JCCircularGauge;
        if (isCircularGauge) {
            setLayout(new RadialLayout());
        }
        else {
            setLayout(new LinearLayout());
        }
        // Non-opaque by default, so paintComponent returns at once and draws nothing until
        // setOpaque(true) is called.
        setOpaque(false);
        this.gauge = gauge;
    }
    
    /**
     * Adds the component with a default constraint matching the gauge type.
     */
    public Component add(Component component) {
        if(isCircularGauge) {
            // Both constraint values are Double.MAX_VALUE; the two-argument add then hands the
            // constraint to the layout.
            add(component, new RadialConstraint(gauge, Double.MAX_VALUE, Double.MAX_VALUE));
        }
        else {
            add(component, new LinearConstraint(gauge, Double.MAX_VALUE, Double.MAX_VALUE));
        }
        return component;
    }

    /**
     * Adds the component at the given index with a default constraint
     * matching the gauge type.
     */
    public Component add(Component component, int index) {
        if(isCircularGauge) {
            add(component, new RadialConstraint(gauge, Double.MAX_VALUE, Double.MAX_VALUE),index);
        }
        else {
            add(component, new LinearConstraint(gauge, Double.MAX_VALUE, Double.MAX_VALUE),index);
        }
        return component;
    }

    public JCFillStyle getFillStyle(){
        return fillStyle;
    }

    public void setFillStyle(JCFillStyle fillStyle) {
        // The old style's back-reference is cleared before the new style is attached, so a
        // detached style no longer points at this area.
        if (this.fillStyle != null){
            this.fillStyle.parent = null;
        }
        this.fillStyle = fillStyle;
        if (this.fillStyle  != null){
            this.fillStyle.parent = this;
        }
        repaint();
    }

    protected void paintChildren(Graphics graphics) {
        if (gauge == null || gauge.inServerPaint) {
            return;
        }
        super.paintChildren(graphics);
    }

    public void paintComponent(Graphics graphics) {
        //        Call super.paintComponent(graphics) if a  new ComponentUi has to be
        //        supported.
        if ((graphics == null) || (!isVisible())){
            return;
        }
        if (!isOpaque()){
            return;
        }
        Graphics2D g2 = (Graphics2D)graphics;
        Object aaProperties = null;
        RenderProperties rpt = GraphicsUtil.getRenderPropertiesParent(this);
        if (rpt != null){
            aaProperties = GraphicsUtil.setAntiAliasing(g2, rpt.getAntiAliasing());
        }
        if (!g2.getColor().equals(getBackground())) {
            g2.setColor(getBackground());
        }
        Rectangle bounds = getBounds();
        // getBounds is in parent coordinates; moving it to the origin gives the area's own
        // rectangle.
        bounds.setLocation(0, 0);
        g2.fillRect(0, 0, bounds.width, bounds.height);
        if (fillStyle != null){
            Insets insets = getInsets();
            // Clamped at zero, e.g. bounds of 100x50 with insets of 5 on every side give 90x40,
            // and insets larger than the bounds give 0 rather than a negative size.
            int width = Math.max(0, bounds.width - insets.left - insets.right);
            int height = Math.max(0, bounds.height - insets.top - insets.bottom);
            Rectangle tmpRect = new Rectangle(insets.left, insets.top,
                                                width,
                                                height);
            // The anchor is set only for this fill and then cleared, so the style keeps none of
            // this area's geometry after painting.
            fillStyle.updateAnchorRect(tmpRect);
            fillStyle.fillRect(g2, insets.left, insets.top, width, height);
            fillStyle.updateAnchorRect(null);
        }
        // Puts back the value returned by setAntiAliasing; this is skipped when that value is
        // null.
        if (rpt !=null && aaProperties != null){
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aaProperties);
        }
   }
    
    /**
     * Returns a copy of the graphics context set through setGraphics, or the
     * component's own context if none is set.
     */
    public Graphics getGraphics(){
    	if(prevSetGraphics == null)
    		return super.getGraphics();
    	else
    		return (Graphics)prevSetGraphics.create();
    }
    
    /**
     * Sets the graphics context that getGraphics hands out copies of;
     * null restores the component's own context.
     */
    public void setGraphics(Graphics g){
    	prevSetGraphics = g;
    }

    /**
     * Set the image map info for this gauge area.
     */    
    public void setImageMapInfo(ImageMapInfo imapInfo) {
        imageMapInfo = imapInfo;
    }
    
    /**
     * Get the image map info for this gauge area.
     */
        
    public ImageMapInfo getImageMapInfo() {
        return imageMapInfo;
    }

}
