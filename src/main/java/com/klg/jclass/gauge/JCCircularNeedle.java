package com.klg.jclass.gauge;

import com.klg.jclass.util.RenderProperties;
import com.klg.jclass.util.graphics.GraphicsUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * 
 * Represents the current value of a gauge as a needle on a circular scale.
 */
@SuppressWarnings("serial")
public class JCCircularNeedle extends JCAbstractNeedle
{

	/**
	 * Constructor which creates a {@code JCCircularNeedle} which contains a scale and the defaults for JCAbstractNeedle.
	 * @param scale JCCircularScale for the JCCircularNeedle.
	 */
	public JCCircularNeedle(final JCCircularScale scale)
	{
		super(scale);
	}

	/**
	 * Constructor which creates a {@code JCCircularNeedle} which contains the defaults and passed-in JCAbstractNeedle settings.
	 * @param color Color of the {@code JCCircularNeedle}.
	 * @param value Value of the {@code JCCircularNeedle}.
	 * @param scale JCCircularScale for the JCCircularNeedle.
	 * @param reversed Direction of the {@code JCCircularNeedle}.
	 * @param inner_extent Sets the distance between the drawing corner and the starting position of the {@code JCCircularNeedle}.
	 * @param outer_extent Sets the distance between the drawing corner and the stopping position of the {@code JCCircularNeedle}.
	 * @param indicatorStyle Sets the style of the {@code JCCircularNeedle}.
	 * @param indicatorWidth The width in pixels of the {@code JCCircularNeedle}.
	 */
	public JCCircularNeedle(final Color color, final double value, final JCCircularScale scale, final boolean reversed, final double inner_extent,
			final double outer_extent, final JCIndicatorStyle indicatorStyle, final double indicatorWidth)
	{
		super(color, value, scale, reversed, inner_extent, outer_extent, indicatorStyle, indicatorWidth);
	}

	/**
	 * Constructor which creates a {@code JCCircularNeedle} which contains the defaults and passed-in JCAbstractNeedle settings.
	 * @param color Color of the {@code JCCircularNeedle}.
	 * @param value Value of the {@code JCCircularNeedle}.
	 * @param scale JCCircularScale for the JCCircularNeedle.
	 * @param interactionType Sets how the {@code JCCircularNeedle} is to interact with the mouse.
	 * @param reversed Direction of the {@code JCCircularNeedle}.
	 * @param outer_extent Sets the distance between the drawing corner and the stopping position of the {@code JCCircularNeedle}.
	 * @param indicatorStyle Sets the style of the {@code JCCircularNeedle}.
	 * @param indicatorWidth The width in pixels of the {@code JCCircularNeedle}.
	 */
	public JCCircularNeedle(final Color color, final double value, final JCCircularScale scale, final InteractionType interactionType, final boolean reversed,
			final double outer_extent, final JCIndicatorStyle indicatorStyle, final double indicatorWidth)
	{
		// Inner extent is fixed at 0, so this needle always starts at the center of the scale.
		super(color, value, scale, reversed, 0.0, outer_extent, indicatorStyle, indicatorWidth);
		// The interaction type is applied after construction and decides whether clicks or drags
		// can move this needle.
		setInteractionType(interactionType);
	}

	/**
	 * Convenience method for getting this {@code JCCircularNeedle}'s scale as a Circular scale.
	 * @return A Circular version of this {@code JCCircularNeedle}'s Scale.
	 */
	protected JCCircularScale getCircularScale()
	{
		return (JCCircularScale) getScale();
	}

	/**
	 * Paints the needle on its circular scale, if it is visible and its scale and extents are valid.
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
			GaugeUtil.drawCircleForCircularScale(g2d, scale, color, value, inner_extent, outer_extent, super.fillStyle);
		} else
		{
			GaugeUtil.drawCircularPolygon(g2d, scale, color, inner_extent, outer_extent, indicatorWidth, value, reversed, false, indicatorStyle, super.fillStyle);
		}
		
		if(gRp != null && localAA != null)
		{
			// The hint is restored only when one was returned, so the shared Graphics is left as
			// it was found.
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, localAA);
		}
	}
}
