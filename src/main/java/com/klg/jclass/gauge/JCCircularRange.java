package com.klg.jclass.gauge;

import com.klg.jclass.util.RenderProperties;
import com.klg.jclass.util.graphics.GraphicsUtil;
import com.klg.jclass.util.io.PortableImage;
import com.klg.jclass.util.label.JCLabel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;

/**
 * A graphical renderer that displays a range of values along a 
 * scale. The range is defined by a start and stop value, inner 
 * and outer offsets, and a color.
 */
public class JCCircularRange extends JCAbstractRange
	implements java.io.Serializable
{
	static final long		serialVersionUID = -3498488049576531605L;

	/**
	 * Constructs a <code>JCCircularRange</code> object with its default
	 * scale set to the scale specified.
	 *
	 * @param scale The scale to associate this range with.
	 */
	public JCCircularRange(JCCircularScale scale)
	{
		super(scale);
	}

	/**
	 * Constructs a <code>JCCircularRange</code> object with a color specified with
	 * <b>c</b>, a default scale set to the scale specified with <b>
	 * scale</b> and a minimum value of <b>min</b>, a maximum value of 
	 * <b>max</b>, an inner offset of <b>inner</b>, and an outer offset 
	 * of <b>outer</b>.
	 *
	 * @param c The background color of the range.
	 * @param scale The scale to associate this range with.
	 * @param min The minimum range value.
	 * @param max The maximum range value.
	 * @param inner The inner offset of the range.
	 * @param outer The outer offset of the range.
	 */
	public JCCircularRange(Color c, JCCircularScale scale, double min, double max,
		double inner, double outer)
	{
		super(c, scale, min, max, inner, outer);
	}

	/**
	 * Sets the background color of the range; the range has no separate
	 * foreground color.
	 *
	 * @param c The new color.
	 * 
	 * @see #getForeground()
	 * @see #setBackground(Color)
	 */
	public void setForeground(Color c) {
		setBackground(c);
	}

	/**
	 * Returns the background color of the range; the range has no separate
	 * foreground color.
	 *
	 * @return The background color of the range.
	 * 
	 * @see #setForeground(Color)
	 * @see #getBackground()
	 */
	public Color getForeground() {
		return getBackground();
	}

	/**
	 * Returns the scale that this range is associated with.
	 *
	 * @return The scale that this range is associated with.
	 */
	public JCCircularScale getCircularScale() {
		return (JCCircularScale) getScale();
	}

	/**
	 * Returns the preferred size of the associated scale.
	 *
	 * @return Returns the preferred size of the associated scale.
	 */
	public Dimension getPreferredSize() {

		return getCircularScale().getPreferredSize();
	}

	/**
	 * Draws the range and its inner and outer range offsets.
	 *
	 * @param g The graphics context to use for drawing.
	 */
	public void paintComponent(Graphics g) 
	{
		// The range is drawn in the scale's value and angle space, so its own start and stop
		// values are clamped into the scale's min..max before any test.
		JCCircularScale	scale = getCircularScale();
		double			min = scale.getMin();
		double			max = scale.getMax();
		double			radius = scale.getRadius();	
		double			startAngle = GaugeUtil.normalizeAngle(scale.getStartAngle());
		double			stopAngle = GaugeUtil.normalizeAngle(scale.getStopAngle());
		double			startValue = GaugeUtil.clamp(this.startValue, min, max);
		double			stopValue = GaugeUtil.clamp(this.stopValue, min, max);
		Color			color = getBackground();

		boolean			hasImage = (image != null) && (image.getImage() != null);

		// Nothing is drawn for an empty or inverted span: equal start and stop values, a scale
		// with min >= max, or inner >= outer extent. A range with neither color nor image has
		// nothing to paint.
		if((!isVisible()) ||
		   (min >= max) || 
		   (innerExtent >= outerExtent) || 
		   (startValue >= stopValue) || 
		   ((color == null) && !hasImage))
		{
			return;
		}

		Graphics2D		g2d = (Graphics2D)g;
		
		Object			antialiasHint = null;
		// The antialiasing hint is set only when a parent supplies render properties; the previous
		// value is kept so it can be restored at the end.
		RenderProperties props = GraphicsUtil.getRenderPropertiesParent(this);
		if(props != null){
			antialiasHint = GraphicsUtil.setAntiAliasing(g2d, 
				props.getAntiAliasing());
		}
	
		//  Mirror the range and swap its ends if the scale's direction is 
		//  BACKWARD.
		if(scale.getDirection().equals(JCAbstractScale.Direction.BACKWARD)) {
			// Mirroring about the scale's midpoint keeps start below stop. With min 0, max 100, a
			// range of 20..30 becomes 70..80.
			double tmp = startValue;
			startValue = max - stopValue + min;
			stopValue = max - tmp + min;
		}

		double			startAngleValue = GaugeUtil.valueToAngle(startValue, min, 
			max, startAngle, stopAngle);
		double			stopAngleValue = GaugeUtil.valueToAngle(stopValue, min, 
			max, startAngle, stopAngle);
		JCCircularGauge	gauge = scale.getCircularGauge();
		Rectangle2D.Double	gaugeRect = gauge.getArcBounds();
		// The extents are fractions of the radius. With radius 100, inner 0.6 and outer 0.9, the
		// offsets are 60 and 90 and the band is 30 wide.
		double			innerOffset = innerExtent * radius;
		double			outerOffset = outerExtent * radius;
		Rectangle2D.Double	outerRect;
		Rectangle2D.Double	anchorRect;
		double			arcAngle;
		double			rangeWidth;
		Arc2D.Double		arcShape;

		// An arc that crosses 0 degrees would give a stop angle below the start; adding 360 keeps
		// the sweep positive. Start 300 and stop 30 give a sweep of 90.
		if(startAngleValue >= stopAngleValue) {
			stopAngleValue += 360.0;
		}

		// The outer square shares its centre with the gauge arc bounds: the centre sits at x +
		// radius, and the square is inset by radius - outerOffset on each side.
		outerRect = new Rectangle2D.Double(gaugeRect.x + radius - outerOffset,
			gaugeRect.y + radius - outerOffset, 2.0*outerOffset, 2.0*outerOffset);
		anchorRect = gauge.getArcDrawingBounds(outerRect);
		arcAngle = stopAngleValue - startAngleValue;

		rangeWidth = outerOffset - innerOffset;

		g2d.setStroke(new BasicStroke((float)rangeWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));

		// The stroke is centred on the arc, so the arc runs midway between
		// the inner and outer offsets.
		arcShape = new Arc2D.Double(outerRect.x + rangeWidth/2.0,
			outerRect.y + rangeWidth/2.0,
			outerRect.width - rangeWidth,
			outerRect.height - rangeWidth, startAngleValue,
			arcAngle, Arc2D.OPEN);

		// The background color is drawn first so that a fill style and an image can paint over it.
		if(color != null) {
			g2d.setColor(color);
			g2d.draw(arcShape);
		}

		if(fillStyle != null) {
			Color	fillColor = fillStyle.getBackground();

			// Pattern 11 is first laid down in the fill background color, and the fill style then
			// draws over it. The anchor rectangle is cleared afterwards so later users of the fill
			// style start without it.
			if((fillStyle.getPattern() == 11) && 
			   (fillColor != null))
			{
				g2d.setColor(fillColor);
				g2d.draw(arcShape);
			}

			fillStyle.updateAnchorRect(anchorRect);
			fillStyle.updateGraphics(g2d);
			g2d.draw(arcShape);
			fillStyle.updateAnchorRect(null);
		}
		
		if(hasImage) {
			GaugeUtil.drawImage(g2d, image, anchorRect, arcShape, false);
		}
		
		// Restores the antialiasing hint taken from the graphics context when painting began.
		if(props != null && antialiasHint != null){
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasHint);
		}
	}

	/**
	 * Repaints the gauge that contains this range if repainting is enabled.
	 */
	public void redraw() {
		JCGauge			gauge = getCircularScale().getGauge();

		if((gauge != null) && gauge.getRepaintEnabled()) {
			gauge.repaint();
		}
	}

	/**
	 * An unscaled image is centred on the anchor rectangle at its natural size. It is skipped
	 * while the width or height is not yet known, since the image then reports 0 or less.
	 */
	protected void drawImage(Graphics g, PortableImage portable, 
		Rectangle anchorRect)
	{
		if((portable == null) || (portable.getImage() == null)) {
			return;
		}

		JCLabel		component = new JCLabel();
		java.awt.Image	bkgdImage = portable.getImage();

		if(portable.isImageScaled()) {
			g.drawImage(bkgdImage, anchorRect.x, anchorRect.y, 
				anchorRect.width, anchorRect.height, component);
		} else {
			int	imageWidth = bkgdImage.getWidth(component);
			int	imageHeight = bkgdImage.getHeight(component);

			if((imageWidth > 0) && (imageHeight > 0)) {
				int	x = anchorRect.x - (imageWidth-anchorRect.width)/2;
				int	y = anchorRect.y - (imageHeight-anchorRect.height)/2;

				g.drawImage(bkgdImage, x, y, imageWidth, imageHeight, component);
			}
		}
	}
}
