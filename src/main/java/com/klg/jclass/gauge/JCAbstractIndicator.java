package com.klg.jclass.gauge;

import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.style.JCFillStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
* Abstract class for providing common functionality of an indicator
 */
public abstract class JCAbstractIndicator extends JComponent implements JCIndicator {
    protected JCScale scale = null;
    protected double indicatorWidth = 15.0;
    protected boolean reversed = false;
    protected double inner_extent = 0.0;
    protected double outer_extent = 1.0;
    protected Color color = Color.black;
    protected JCIndicatorStyle indicatorStyle = JCIndicatorStyle.RECTANGLE;
    protected double value;

    protected ImageMapInfo imageMapInfo=null;
    protected JCFillStyle fillStyle = null;

    /**
    * Make a new Indicator, black, 15 in width, with its value set to the
    * minimum of the scale.
    */
    public JCAbstractIndicator(JCScale scale) {
        this.scale = scale;
        // The value starts at the scale minimum, so the scale must not be null here.
        value = scale.getMin();
    }

    /**
     * Make a new Indicator giving all the parameters
     */
    public JCAbstractIndicator(Color color, double indicatorWidth, JCScale scale,
                               boolean visible,
                               double inner_extent, double outer_extent,
                               JCIndicatorStyle indicatorStyle,
                               double value) {
        this.scale = scale;
        this.color = color;
        this.indicatorWidth = indicatorWidth;
        this.inner_extent = inner_extent;
        this.outer_extent = outer_extent;
        this.indicatorStyle = indicatorStyle;
        // This constructor stores the value without clamping it to the scale.
        this.value = value;

        // Visibility is set last, after all fields are filled in.
        setVisible(visible);
    }

    /**
     * Sets the foreground color
     */
    @Override
    public void setForeground ( Color newColor ) {
	// Foreground is an alias for the indicator color, so both paths repaint.
	setColor (newColor);
    }

    /**
     * Gets the foreground color
     */
    @Override
    public Color getForeground () {
	return getColor();
    }

    /**
    * Get the color for the indicator
    */
    public Color getColor () {
        return color;
    }

    /**
    * Set the color of the indicator
    */
    public void	setColor (Color color) {
        this.color = color;
        redraw();
    }

    @Override
    public Dimension getPreferredSize() {
	// Needs the scale to be attached to a gauge, otherwise this fails on null.
	return scale.getGauge().getGaugeArea().getPreferredSize();
    }

    /**
     * paints the indicator. Pure virtual function. need to be overwritten.
     */
    @Override
    abstract public void paint(Graphics g);

    /**
    * Get the Scale for this indicator
    */
    public JCScale getScale() {
        return scale;
    }

    /**
    * Set the Scale for this indicator
    */
    protected void setScale(JCScale newScale) {
        scale = newScale;

        // Make sure the value is in bounds
        value = GaugeUtil.clamp(this.value, scale.getMin(), scale.getMax());
    }

    /**
    * Get the value for the indicator
    */
    public double getValue() {
        return value;
    }

    /**
    * Set the value for the indicator
    */
    public void	setValue(double value) {
        // Out-of-range input is clamped first, so an unchanged clamped result causes no repaint.
        double newValue = GaugeUtil.clamp(value, scale.getMin(), scale.getMax());
        if ( this.value != newValue) {
            this.value = newValue;
            redraw();
        }
    }

    /**
    * Get the inner extent
    */
    public double getInnerExtent() {
        return inner_extent;
    }

    /**
    * Set the inner extent
    */
    public void setInnerExtent(double inner_extent) {
        this.inner_extent = inner_extent;
        redraw();
    }

    /**
    * Get the outer extent
    */
    public double getOuterExtent() {
        return outer_extent;
    }

    /**
    * Set the outer extent
    */
    public void setOuterExtent(double outer_extent) {
        this.outer_extent = outer_extent;
        redraw();
    }

    /**
    * Get the style of the indicator
    */
    public JCIndicatorStyle getIndicatorStyle() {
        return indicatorStyle;
    }

    /**
    * Set the style of the indicator
    */
    public void	setIndicatorStyle(JCIndicatorStyle indicatorStyle) {
        this.indicatorStyle = indicatorStyle;
        redraw();
    }

    /**
    * Get the width of the indicator
    */
    public double getIndicatorWidth() {
        return indicatorWidth;
    }

    /**
    * Set the width of the indicator
    */
    public void setIndicatorWidth(double indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
        redraw();
    }

    /**
    * Indicates if the indicator is reversed (how this is used varies by indicator)
    */
    public boolean isReversed() {
	return reversed;
    }

    /**
    * Set the reversed flag (how this is used varies by indicator)
    */
    public void setReversed(boolean reversed) {
        this.reversed = reversed;
        redraw();
    }


   /**
    * Repaints the gauge, if there is one and repainting is enabled.
    */
    public void redraw() {
        // Repaints only if a gauge is attached and repainting is on; setters can run before the
        // gauge exists.
        JCGauge gauge = scale.getGauge();
        if (gauge != null && gauge.getRepaintEnabled()) {
            gauge.repaint();
        }
    }

   /**
    * Sets the imagemap information.
    */
    public void setImageMapInfo(ImageMapInfo i) {
	imageMapInfo =i ;
    }

   /**
    * Gets the imagemap information.
    */
    public ImageMapInfo getImageMapInfo() {
	return imageMapInfo;
    }

    public JCFillStyle getFillStyle() {
	return fillStyle;
    }

    public void setFillStyle(JCFillStyle style) {
	fillStyle = style;
 	redraw();
    }
}
