package com.klg.jclass.gauge;

import com.klg.jclass.util.RenderProperties;
import com.klg.jclass.util.graphics.GraphicsUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Represents a value of a gauge, drawn on a circular scale.
 */
public class JCCircularIndicator extends JCAbstractIndicator
{

	static final long serialVersionUID = 6509202418618173656L;

	/**
	 * Constructor which creates a {@code JCCircularIndicator} which contains a scale.
	 * @param scale JCCircularScale to use for the {@code JCCircularIndicator}.
	 */
	public JCCircularIndicator(final JCCircularScale scale)
	{
		super(scale);
	}

	/**
	 * Constructor which creates a {@code JCCircularIndicator} which contains a scale and various JCCircularIndicator settings.
	 * @param color Color of the {@code JCCircularIndicator}.
	 * @param value Value of the {@code JCCircularIndicator}.
	 * @param scale JCCircularScale to use for the {@code JCCircularIndicator}.
	 * @param reversed Direction of the {@code JCCircularIndicator}.
	 * @param inner_extent Sets the distance between the drawing corner and the starting position of the {@code JCCircularIndicator}.
	 * @param outer_extent Sets the distance between the drawing corner and the stopping position of the {@code JCCircularIndicator}.
	 * @param indicatorStyle Sets the style of the {@code JCCircularIndicator}.
	 * @param indicatorWidth The width in pixels of the {@code JCCircularIndicator}.
	 */
	public JCCircularIndicator(final Color color, final double value, final JCCircularScale scale, final boolean reversed, final double inner_extent,
			final double outer_extent, final JCIndicatorStyle indicatorStyle, final double indicatorWidth)
	{
		super(color, value, scale, reversed, inner_extent, outer_extent, indicatorStyle, indicatorWidth);
	}

	/**
	 * Convenience method for getting this {@code JCCircularIndicator}'s scale as a Circular scale.
	 * @return A Circular version of this {@code JCCircularIndicator}'s Scale.
	 */
	protected JCCircularScale getCircularScale()
	{
		return (JCCircularScale) getScale();
	}

	/**
	 * Paints the indicator on its circular scale, if it is visible and its scale and extents are valid.
	 * @param g Graphics
	 */
	@Override
	public void paint(final Graphics g)
	{
		JCCircularScale scale = getCircularScale();
		// Nothing is drawn for an empty or inverted range, a zero or negative thickness between
		// the extents, or a non-positive width. This also keeps the drawing helpers from getting
		// degenerate input.
		if (!isVisible() || scale == null || scale.getMin() >= scale.getMax() || inner_extent >= outer_extent || indicatorWidth <= 0.0)
		{
			return;
		}
		
		Object localAA = null;
		Graphics2D g2d = (Graphics2D)g;
		RenderProperties gRp = GraphicsUtil.getRenderPropertiesParent(this);
		if(gRp != null)
		{
			// The previous antialiasing hint is kept so it can be restored after drawing.
			localAA = GraphicsUtil.setAntiAliasing(g2d, gRp.getAntiAliasing());
		}
		
		if (indicatorStyle == JCIndicatorStyle.CIRCLE)
		{
			// The circle style is drawn by its own helper and ignores indicatorWidth and reversed.
			GaugeUtil.drawCircleForCircularScale(g, scale, color, value, inner_extent, outer_extent, super.fillStyle);
		} else
		{
			GaugeUtil.drawCircularPolygon(g, scale, color, inner_extent, outer_extent, indicatorWidth, value, reversed, false, indicatorStyle, super.fillStyle);
		}
		
		if(gRp != null && localAA != null)
		{
			// The hint is restored only when one was returned, so the Graphics keeps its state for
			// later painting.
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, localAA);
		}
	}
}
