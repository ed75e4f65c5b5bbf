package com.klg.jclass.gauge;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleStateSet;
import javax.swing.JComponent;

/**
 * A gauge that supports a circular type of scale, constructed similar to the vision of a speedometer or clock style look.
 * 
 */
public class JCCircularGauge extends JCGauge
{

	static final long serialVersionUID = -5471322510947631802L;

	/** Gauge type. */
	protected GaugeType gaugeType = GaugeType.FULL_CIRCLE;

	//Center.
	protected JCCenter center;

	/**
	 * Constructor which creates a {@code JCCircularGauge} with a default circular style scale.
	 */
	public JCCircularGauge()
	{
		// create the Scale without adding it to the JCGaugeArea yet
		JCCircularScale scale = new JCCircularScale(this);
		// The scale is kept out of gaugeArea until the center, needle and tick are attached. It is
		// only added further down.
		setScale(scale, false);

		// add a center
		setCenter(new JCCenter(scale));

		// add a circle needle to JCGauge
		addNeedle(new JCCircularNeedle(scale));

		// add a tick object to JCGauge
		addTick(new JCCircularTick(scale));

		// add the scale to the gaugeArea
		gaugeArea.add(scale);

		// set the default preferred size of the gauge, so it doesn't
		// start out being too small
		setPreferredSize(new Dimension(300, 300));
	}

	/**
	 * Constructor which creates a {@code JCCircularGauge} with a specified circular style scale.
	 * @param createScale If true, a non-null scale is created.
	 */
	public JCCircularGauge(final boolean createScale)
	{
		// With false no scale is set, so getCircularScale returns null. getArcBounds, valueToAngle
		// and setGaugeType's angle step then either fail or are skipped.
		if (createScale)
		{
			setScale(new JCCircularScale(this));
		}
	}

	/**
	 * Constructor which creates a {@code JCCircularGauge} with the specified type.
	 * @param gaugeType GaugeType Type of circle to create the gauge with. See {@code GaugeType} for view.
	 * @see GaugeType
	 */
	public JCCircularGauge(final GaugeType gaugeType)
	{
		// Create the scale, then let setGaugeType map the type to start and stop angles.
		setScale(new JCCircularScale(this));
		setGaugeType(gaugeType);
	}

	/**
	 * Paints the background, the fill style and the image when the {@code JCCircularGauge} is opaque.
	 */
	@Override
	public void paintComponent(final Graphics g)
	{

		Graphics2D g2d = (Graphics2D) g;

		Rectangle bounds = getBounds();
		bounds.setLocation(0, 0);

		if (isOpaque())
		{

			Color b = getBackground();
			if (b != null)
			{
				// The background is set only when the current color is non-null. With a null color
				// the fill uses whatever the Graphics paints with.
				if (g2d.getColor() != null && !g2d.getColor().equals(b))
				{
					g2d.setColor(b);
				}
				g2d.fillRect(0, 0, bounds.width, bounds.height);
			}

			// draw the graphic shape first
			// it's below the image but above the background
			// color, if there is one
			if (fillStyle != null)
			{
				Insets insets = getInsets();

				int x = insets.left;
				int y = insets.top;
				// Clamped to zero so insets wider than the component never give a negative size.
				int width = Math.max(0, bounds.width - insets.left - insets.right);
				int height = Math.max(0, bounds.height - insets.top - insets.bottom);

				Rectangle rect = new Rectangle(x, y, width, height);
				// The anchor rectangle is set only for this fill and cleared afterwards, so later
				// fills do not reuse the inset area.
				fillStyle.updateAnchorRect(rect);
				fillStyle.fillRect(g2d, x, y, width, height);
				fillStyle.updateAnchorRect(null);
			}

			drawImage(g2d, image, bounds);
		}
	}

	/**
	 * Convenience method for getting this {@code JCCircularGauge}'s scale as a circular scale.
	 * @return {@code JCCircularScale} circular version of this {@code JCCircularGauge}'s Scale.
	 * @see JCAbstractScale
	 */
	public JCCircularScale getCircularScale()
	{
		return (JCCircularScale) getScale();
	}

	/**
	 * Used by {@code setScale(JCCircularScale)} to add the specified {@code JCCircularScale} as a child to this {@code JCCircularGauge}. All previous
	 * scales are removed. It also links all scale indicators or needles to this {@code JCCircularGauge} by setting their scale to the specified
	 * {@code JCCircularScale}.
	 * @param scale Sets the {@code JCCircularScale} for this {@code JCCircularGauge}. If a {@code JCCircularScale} was previously set, it will be
	 *            removed from this {@code JCCircularGauge}.
	 * @param addToGaugeArea If true the scale is added to {@code gaugeArea}.
	 */
	public void setScale(final JCCircularScale scale, final boolean addToGaugeArea)
	{
		if (this.scale != null)
		{
			// The previous scale is removed even when the new one is null. Passing null therefore
			// clears the scale.
			gaugeArea.remove((Component) (this.scale));
		}

		this.scale = scale;

		if (addToGaugeArea)
		{
			gaugeArea.add(scale);
		}

		// change scale for any indicators added before setScale was called
		setIndicatorScales(scale);

		// change scale for any needles added before setScale was called
		setNeedleScales(scale);
	}

	/**
	 * Adds the specified {@code JCCircularScale} as a child to this {@code JCCircularGauge}. All previous
	 * scales are removed. It also links all scale indicators or needles to this {@code JCCircularGauge} by setting their scale to the specified
	 * {@code JCCircularScale}.
	 * @param scale Sets the {@code JCCircularScale} for this {@code JCCircularGauge}. If a {@code JCCircularScale} was previously set, it will be
	 *            removed from this {@code JCCircularGauge}.
	 */
	public void setScale(final JCCircularScale scale)
	{
		setScale(scale, true);
	}

	/* Adds the label to the gauge area at the front, placed by the radial constraint. */
	public void addLabel(final JComponent component, final RadialConstraint rc)
	{
		labels.addElement(component);
		constraints.addElement(rc);
		// Index 0 places the label in front of the other children of the gauge area.
		getGaugeArea().add(component, rc, 0);
	}

	/* Adds the label to the gauge area at the given index, placed by the radial constraint. */
	public void addLabel(final JComponent component, final RadialConstraint rc, final int zOrder)
	{
		labels.addElement(component);
		constraints.addElement(rc);
		getGaugeArea().add(component, rc, zOrder);
	}

	/* Removes the label and its constraint from the gauge area. */
	public void removeLabel(final JComponent component)
	{
		if (labels.contains(component))
		{
			// The index is read before removal so that constraints stays parallel to labels.
			int idx = labels.indexOf(component);
			labels.removeElement(component);
			constraints.removeElementAt(idx);
			getGaugeArea().remove(component);
		}
	}

	/** 
	 * Returns the {@code JCCenter} of this {@code JCCircularGauge}. 
	 * @return {@code JCCenter} of this {@code JCCircularGauge}.
	 */
	public JCCenter getCenter()
	{
		return center;
	}

	/** 
	 * Sets the {@code JCCenter} of this {@code JCCircularGauge}. 
	 * @param value Sets the {@code JCCenter} of this {@code JCCircularGauge}.
	 * @param zOrder The z-order index of the center within the gauge area.
	 * 
	 * @see JCGaugeArea
	 */
	public void setCenter(final JCCenter value, final int zOrder)
	{
		if (center != null)
		{
			// The old center is removed first. A null value simply leaves the gauge with no
			// center.
			gaugeArea.remove(center);
		}

		this.center = value;

		if (value != null)
		{
			// Radial position 0, 0 puts the center at the middle of the arc.
			getGaugeArea().add(value, new RadialConstraint(this, 0.0, 0.0), zOrder);
		}
	}

	/** 
	 * Sets the {@code JCCenter} of this {@code JCCircularGauge}. 
	 * @param value Sets the {@code JCCenter} of this {@code JCCircularGauge}.
	 * @see JCGaugeArea
	 */
	public void setCenter(final JCCenter value)
	{
		setCenter(value, 0);
	}

	/**
	 * Returns the type of this gauge circle as a GaugeType.
	 *  
	 * @return GaugeType Type of circle to create the gauge with. See {@code GaugeType} for view.
	 * @see GaugeType
	 */
	public GaugeType getGaugeType()
	{
		return gaugeType;
	}

	/**
	 * Sets the type of this gauge circle as a GaugeType. 
	 * @param value Type of circle to create the gauge with. See {@code GaugeType} for view.
	 * @see GaugeType
	 */
	public void setGaugeType(final GaugeType value)
	{
		// Layout runs before the angles change. The scale and each tick are then laid out again
		// below so they use the new angles.
		this.gaugeType = value;

		if (gaugeArea != null)
		{
			gaugeArea.doLayout();
		}

		JCCircularScale scaleLocal = getCircularScale();

		if (scaleLocal != null)
		{
			// modify the start and stop angle of the scale based
			// on the new GaugeType circle value
			if (gaugeType == GaugeType.FULL_CIRCLE)
			{
				scaleLocal.setStartAngle(0.0);
				scaleLocal.setStopAngle(360.0);
			} else if (gaugeType == GaugeType.TOP_HALF_CIRCLE)
			{
				scaleLocal.setStartAngle(0.0);
				scaleLocal.setStopAngle(180.0);
			} else if (gaugeType == GaugeType.BOTTOM_HALF_CIRCLE)
			{
				scaleLocal.setStartAngle(180.0);
				scaleLocal.setStopAngle(360.0);
			} else if (gaugeType == GaugeType.LEFT_HALF_CIRCLE)
			{
				scaleLocal.setStartAngle(90.0);
				scaleLocal.setStopAngle(270.0);
			} else if (gaugeType == GaugeType.RIGHT_HALF_CIRCLE)
			{
				scaleLocal.setStartAngle(270.0);
				// Stop angle 90 is below start angle 270, so this range wraps through 0 degrees
				// instead of sweeping from 90 up to 270.
				scaleLocal.setStopAngle(90.0);
			} else if (gaugeType == GaugeType.LOWER_LEFT_QUARTER_CIRCLE)
			{
				scaleLocal.setStartAngle(180.0);
				scaleLocal.setStopAngle(270.0);
			} else if (gaugeType == GaugeType.LOWER_RIGHT_QUARTER_CIRCLE)
			{
				scaleLocal.setStartAngle(270.0);
				scaleLocal.setStopAngle(360.0);
			} else if (gaugeType == GaugeType.UPPER_RIGHT_QUARTER_CIRCLE)
			{
				scaleLocal.setStartAngle(0.0);
				scaleLocal.setStopAngle(90.0);
			} else if (gaugeType == GaugeType.UPPER_LEFT_QUARTER_CIRCLE)
			{
				scaleLocal.setStartAngle(90.0);
				scaleLocal.setStopAngle(180.0);
			}
			scaleLocal.doLayout();
			// Every tick on the scale must be a JCCircularTick, or the cast throws
			// ClassCastException.
			for (int i = 0; i < scaleLocal.getTicks().size(); i++)
				((JCCircularTick) scaleLocal.getTicks().elementAt(i)).doLayout();
		}
		redraw();
	}

	/**
	 * Get the correct largest square, at the exact center of the gauge area positioned correctly for the circle type, that will be
	 * drawn in to using the scale startAngle, stopAngle, width, height and radius.
	 * 
	 * @return the bounding rectangle where the position is based on the center of 
	 * the rectangle passed in.
	 */
	public Rectangle2D.Double getArcBounds()
	{
		Rectangle2D.Double newRectangle2D = null;
		JCCircularScale scale = getCircularScale();

		// the boolean that defines the boundaries within which the ticks and labels
		// are drawn to the scale
		boolean isAllSpaceUsed = scale.isAllSpaceUsed();
		double radius = scale.getRadius();

		// set the x and y initially to the top left of the display area
		double scale_x = scale.getScaleInsets().left;
		double scale_y = scale.getScaleInsets().top;

		// set the width and height of the whole gauge area, minus insets
		double width = gaugeArea.getBounds().width - (scale.getScaleInsets().left + scale.getScaleInsets().right);
		double height = gaugeArea.getBounds().height - (scale.getScaleInsets().top + scale.getScaleInsets().bottom);

		// Example for a full circle: width 300, radius 100 moves scale_x by (300 - 200) / 2 = 50,
		// so the 200-pixel square sits centred.
		double diameter = radius * 2; // From the center point, draw a square (diameter diameter) representing the bounding rectangle.
		// A null gaugeType throws NullPointerException here. An unrecognised type falls through to
		// the final else and returns null.
		if (gaugeType.equals(JCCircularGauge.GaugeType.FULL_CIRCLE))
		{
			scale_x += (width - diameter) / 2;
			scale_y += (height - diameter) / 2;
		} else if (gaugeType.equals(JCCircularGauge.GaugeType.TOP_HALF_CIRCLE))
		{
			scale_x += (width - diameter) / 2;
			// When all space is not used, the half circle keeps the square at the top inset, so
			// the empty lower half still takes room.
			if (isAllSpaceUsed)
				scale_y += (height - radius) / 2;
		} else if (gaugeType.equals(JCCircularGauge.GaugeType.BOTTOM_HALF_CIRCLE))
		{
			scale_x += (width - diameter) / 2;
			if (isAllSpaceUsed)
				scale_y += (height - radius) / 2 - radius;
			else
				scale_y -= radius;
		} else if (gaugeType.equals(JCCircularGauge.GaugeType.LEFT_HALF_CIRCLE))
		{
			if (isAllSpaceUsed)
				scale_x += (width - radius) / 2;
			scale_y += (height - diameter) / 2;
		} else if (gaugeType.equals(JCCircularGauge.GaugeType.RIGHT_HALF_CIRCLE))
		{
			if (isAllSpaceUsed)
				scale_x += (width - radius) / 2 - radius;
			else
				scale_x -= radius;
			scale_y += (height - diameter) / 2;
		} else if (gaugeType.equals(JCCircularGauge.GaugeType.LOWER_LEFT_QUARTER_CIRCLE))
		{
			if (isAllSpaceUsed)
				scale_x += (width - radius) / 2;
			if (isAllSpaceUsed)
				scale_y += (height - radius) / 2 - radius;
			else
				scale_y -= radius;
		} else if (gaugeType.equals(JCCircularGauge.GaugeType.LOWER_RIGHT_QUARTER_CIRCLE))
		{
			if (isAllSpaceUsed)
				scale_x += (width - radius) / 2 - radius;
			else
				scale_x -= radius;
			if (isAllSpaceUsed)
				scale_y += (height - radius) / 2 - radius;
			else
				scale_y -= radius;
		} else if (gaugeType.equals(JCCircularGauge.GaugeType.UPPER_RIGHT_QUARTER_CIRCLE))
		{
			if (isAllSpaceUsed)
				scale_x += (width - radius) / 2 - radius;
			else
				scale_x -= radius;
			if (isAllSpaceUsed)
				scale_y += (height - radius) / 2;
		} else if (gaugeType.equals(JCCircularGauge.GaugeType.UPPER_LEFT_QUARTER_CIRCLE))
		{
			if (isAllSpaceUsed)
				scale_x += (width - radius) / 2;
			if (isAllSpaceUsed)
				scale_y += (height - radius) / 2;
		} else
		{
			// The caller gets null for a type not listed above. getArcDrawingBounds passes that
			// null straight through.
			return newRectangle2D;
		}
		
		newRectangle2D = new Rectangle2D.Double(scale_x, scale_y, diameter, diameter);//square is ellipse.
		
		return newRectangle2D;
	}
	
	/**
	 * Get Rectangle2D to draw the shape inside it using the bounds for a Shape.
	 * When all space is used, the bounds are narrowed to the half or quarter of the arc bounds
	 * that the circle type covers; otherwise a copy of the arc bounds is returned.
	 * 
	 * @param arcBounds the bound outlining the size of the arc. Likely from getArcBounds.
	 * @return The Rectangle2D to determine drawing the shape inside, or null if {@code arcBounds} is null.
	 */
	public Rectangle2D.Double getArcDrawingBounds(final Rectangle2D arcBounds)
	{
		if (arcBounds == null)
		{
			return null;
		}

		// Work on a copy so the caller's rectangle is never modified.
		Rectangle2D.Double newRectangle2D = new Rectangle2D.Double(arcBounds.getX(), arcBounds.getY(), arcBounds.getWidth(), arcBounds.getHeight());

		boolean isAllSpaceUsed = getCircularScale().isAllSpaceUsed();
		// Without all space used the whole square comes back unchanged, matching the arc bounds.
		if (isAllSpaceUsed)
		{
			double width = arcBounds.getWidth()/2;
			double height = arcBounds.getHeight()/2;

			if (gaugeType.equals(JCCircularGauge.GaugeType.TOP_HALF_CIRCLE))
			{
				newRectangle2D.height = height;
			} else if (gaugeType.equals(JCCircularGauge.GaugeType.BOTTOM_HALF_CIRCLE))
			{
				newRectangle2D.height = height;
				newRectangle2D.y += height;
			} else if (gaugeType.equals(JCCircularGauge.GaugeType.LEFT_HALF_CIRCLE))
			{
				newRectangle2D.width = width;
			} else if (gaugeType.equals(JCCircularGauge.GaugeType.RIGHT_HALF_CIRCLE))
			{
				newRectangle2D.width = width;
				newRectangle2D.x += width;
			} else if (gaugeType.equals(JCCircularGauge.GaugeType.LOWER_LEFT_QUARTER_CIRCLE))
			{
				newRectangle2D.width = width;
				newRectangle2D.height = height;
				newRectangle2D.y += height;
			} else if (gaugeType.equals(JCCircularGauge.GaugeType.LOWER_RIGHT_QUARTER_CIRCLE))
			{
				newRectangle2D.width = width;
				newRectangle2D.height = height;
				newRectangle2D.x += width;
				newRectangle2D.y += height;
			} else if (gaugeType.equals(JCCircularGauge.GaugeType.UPPER_RIGHT_QUARTER_CIRCLE))
			{
				newRectangle2D.width = width;
				newRectangle2D.height = height;
				newRectangle2D.x += width;
			} else if (gaugeType.equals(JCCircularGauge.GaugeType.UPPER_LEFT_QUARTER_CIRCLE))
			{
				newRectangle2D.width = width;
				newRectangle2D.height = height;
			} 
		}
		return newRectangle2D;
	}
	
	/**
	 * Implementation of the {@code MouseListener} interface that is added to the {@code JCCircularGauge}. Sets the value of the picked {@code JCCircularNeedle}
	 * to the picked location.
	 * @param evt A {@code MouseEvent}.
	 */
	@Override
	public void mouseClicked(final MouseEvent evt)
	{
		JCGaugePickEvent pickEvent = pick(evt.getPoint());

		if (pickEvent != null)
		{
			// send a pick event to this gauge's listeners
			sendPickEvent(pickEvent);

			// move the needle only if the scale is picked
			if (pickEvent.getComponent() instanceof JCGaugeArea)
			{
				// find the closest needle that can interact via clicking
				JCCircularNeedle cNeedle = getClosestNeedle(pickEvent, JCAbstractNeedle.InteractionType.CLICK);

				if (cNeedle != null)
				{
					// If no needle accepts CLICK or CLICK_DRAG, the click only sends the pick
					// event.
					cNeedle.setValue(pickEvent.getValue());

					// force a redraw if the component doesn't do it for us
					invalidate();
					redraw();
				}
			}
		}
	}

	/**
	 * Implementation of the {@code MouseListener} interface that is added to the {@code JCGauge}. Sets the value of the picked {@code JCCircularNeedle}
	 * to the dragged location.
	 * @param evt A {@code MouseEvent}.
	 */
	@Override
	public void mouseDragged(final MouseEvent evt)
	{
		JCGaugePickEvent pickEvent = pick(evt.getPoint());

		if (pickEvent != null)
		{
			// send a pick event to this gauge's listeners
			sendPickEvent(pickEvent);

			// move the needle only if the scale is picked
			if (pickEvent.getComponent() instanceof JCGaugeArea)
			{

				// this extra logic here is to make the mouse dragging work
				// better -- basically, the drag can start off the needle
				// (which is good), but then as it goes along, it will always
				// move to the closest needle

				if (draggedNeedle == null)
				{
					// find the closest needle that can interact via dragging
					draggedNeedle = getClosestNeedle(pickEvent, JCAbstractNeedle.InteractionType.DRAG);
				}

				if (draggedNeedle != null)
				{
					double value = pickEvent.getValue();
					// Unchanged values skip setValue and the repaint.
					if (value != draggedNeedle.getValue())
					{
						draggedNeedle.setValue(value);

						// force a redraw if the component doesn't do it for us
						redraw();
					}
				}
			}
		}
	}

	/**
	 * Returns the {@code JCCircularNeedle} which the pick event is closest to, taking into accout those needles which can
	 * be interacted with for the interaction type specified in {@code type}.
	 * @param pickEvent A {@code JCCircularNeedle}'s event which is a value in the scale.
	 * @param type Specifies the interaction type of the {@code JCCircularNeedle} to get.
	 * @return A {@code JCCircularNeedle} which is below the {@code JCGaugePickEvent} if there is one. Otherwise, return null.
	 * @see JCCircularNeedle#getInteractionType
	 */
	public JCCircularNeedle getClosestNeedle(final JCGaugePickEvent pickEvent, final JCAbstractNeedle.InteractionType type)
	{
		JCCircularNeedle closestNeedle = null;
		// This requires a scale, because valueToAngle reads its range and angles.
		double pickedAngle = valueToAngle(pickEvent.getValue());
		for (JCNeedle needle : needles)
		{
			// Every needle on this gauge must be a JCCircularNeedle, or the cast throws
			// ClassCastException.
			JCCircularNeedle cNeedle = (JCCircularNeedle) needle;

			JCAbstractNeedle.InteractionType t = cNeedle.getInteractionType();
			// CLICK_DRAG needles qualify for either interaction type.
			if (t == JCAbstractNeedle.InteractionType.CLICK_DRAG || t == type)
			{

				if (closestNeedle == null)
				{
					closestNeedle = cNeedle;
					continue;
				}

				// see if this needle is closer
				double nAngle = valueToAngle(cNeedle.getValue());
				double cAngle = valueToAngle(closestNeedle.getValue());

				// Closeness is measured between angles, not values. The strict comparison keeps
				// the earlier needle on a tie.
				if (GaugeUtil.distanceBetweenAngles(pickedAngle, nAngle) < GaugeUtil.distanceBetweenAngles(pickedAngle, cAngle))
				{

					closestNeedle = cNeedle;
				}
			}
		}

		// Returns null when no needle has a matching interaction type.
		return closestNeedle;
	}

	/**
	 * Utility function that converts a value to an angle that can be painted.
	 * @param value Value which is between the scale minimum and maximum.
	 * @return An angle within the start and stop angle of the {@code JCCircularScale}.
	 */
	protected double valueToAngle(final double value)
	{
		JCCircularScale cScale = getCircularScale();
		return GaugeUtil.valueToAngle(value, cScale.getMin(), cScale.getMax(), cScale.getStartAngle(), cScale.getStopAngle());
	}

	/**
	 * Repaints the gauge if repainting is enabled.
	 */
	@Override
	public void redraw()
	{
		// When repainting is disabled, no repaint is requested.
		if (getRepaintEnabled())
		{
			repaint();
		}
	}

	/**
	 * Returns the accessible context of this JCCircularGauge, creating it on first use.
	 */
	@Override
	public AccessibleContext getAccessibleContext()
	{
		// The context is created on first request and reused after that.
		if (accessibleContext == null)
		{
			accessibleContext = new AccessibleGauge();
		}
		return accessibleContext;
	}

	/**
	 * Inner class which is the Accessible version of this JCCircularGauge.
	 */
	@SuppressWarnings("WeakerAccess")
	protected class AccessibleGauge extends JComponent.AccessibleJComponent
	{

		/**
		 * Creates the accessible version of this JCCircularGauge.
		 */
		protected AccessibleGauge()
		{
			super();
		}

		/**
		 * Method used to get the role of this JCCircularGauge.
		 */
		@Override
		public AccessibleRole getAccessibleRole()
		{
			return AccessibleGaugeRole.GAUGE;
		}

		/**
		 * Overridden in this Accessible JCCircularGauge class to return the AccessibleStateSet as it applies to the current Gauge component state.
		 */
		@Override
		public AccessibleStateSet getAccessibleStateSet()
		{

			AccessibleStateSet stateSet = super.getAccessibleStateSet();

			// first check the scale state
			if (JCCircularGauge.this.getCircularScale().getDirection() == JCAbstractScale.Direction.FORWARD)
			{
				stateSet.add(AccessibleGaugeState.FORWARD);
			} else
			{
				stateSet.add(AccessibleGaugeState.BACKWARD);
			}

			// now check some of the needle states
			for (int x = 0; x < JCCircularGauge.this.getNeedles().size(); x++)
			{
				// Each needle must be a JCCircularNeedle for the cast to succeed.
				JCCircularNeedle needle = (JCCircularNeedle) getNeedles().get(x);

				// interaction style
				JCAbstractNeedle.InteractionType style = needle.getInteractionType();
				if (style == JCAbstractNeedle.InteractionType.NONE)
				{
					stateSet.add(AccessibleGaugeState.INTERACTION_NONE);
				} else if (style == JCAbstractNeedle.InteractionType.DRAG)
				{
					stateSet.add(AccessibleGaugeState.INTERACTION_DRAG);
				} else if (style == JCAbstractNeedle.InteractionType.CLICK)
				{
					stateSet.add(AccessibleGaugeState.INTERACTION_CLICK);
				} else if (style == JCAbstractNeedle.InteractionType.CLICK_DRAG)
				{
					stateSet.add(AccessibleGaugeState.INTERACTION_CLICK_DRAG);
				}

				// value
				stateSet.add(new AccessibleValueState("value = ", needle.getValue()));

				// indicator style
				JCIndicatorStyle indStyle = needle.getIndicatorStyle();
				if (indStyle == JCIndicatorStyle.RECTANGLE)
				{
					stateSet.add(AccessibleGaugeState.NEEDLE_RECTANGLE);
				} else if (indStyle == JCIndicatorStyle.CIRCLE)
				{
					stateSet.add(AccessibleGaugeState.NEEDLE_CIRCLE);
				} else if (indStyle == JCIndicatorStyle.POINTER)
				{
					stateSet.add(AccessibleGaugeState.NEEDLE_POINTER);
				} else if (indStyle == JCIndicatorStyle.TAILED_POINTER)
				{
					stateSet.add(AccessibleGaugeState.NEEDLE_TAILED_POINTER);
				} else if (indStyle == JCIndicatorStyle.ARROW)
				{
					stateSet.add(AccessibleGaugeState.NEEDLE_ARROW);
				} else if (indStyle == JCIndicatorStyle.TAILED_ARROW)
				{
					stateSet.add(AccessibleGaugeState.NEEDLE_TAILED_ARROW);
				} else if (indStyle == JCIndicatorStyle.TRIANGLE)
				{
					stateSet.add(AccessibleGaugeState.NEEDLE_TRIANGLE);
				}
			}

			return stateSet;
		}
	} // end AccessibleGauge

	/**
	 * The part of a circle a gauge is drawn as, given by a start angle and a sweep angle.
	 */
	public static class GaugeType implements Serializable
	{

		/** Gauge type constant. */
		public final static GaugeType FULL_CIRCLE = new GaugeType(0, 360);

		/** Gauge type constant. */
		public final static GaugeType TOP_HALF_CIRCLE = new GaugeType(0, 180);

		/** Gauge type constant. */
		public final static GaugeType BOTTOM_HALF_CIRCLE = new GaugeType(180, 180);

		/** Gauge type constant. */
		public final static GaugeType LEFT_HALF_CIRCLE = new GaugeType(90, 180);

		/** Gauge type constant. */
		public final static GaugeType RIGHT_HALF_CIRCLE = new GaugeType(270, 180);

		/** Gauge type constant. */
		public final static GaugeType UPPER_RIGHT_QUARTER_CIRCLE = new GaugeType(0, 90);

		/** Gauge type constant. */
		public final static GaugeType LOWER_RIGHT_QUARTER_CIRCLE = new GaugeType(270, 90);

		/** Gauge type constant. */
		public final static GaugeType UPPER_LEFT_QUARTER_CIRCLE = new GaugeType(90, 90);

		/** Gauge type constant. */
		public final static GaugeType LOWER_LEFT_QUARTER_CIRCLE = new GaugeType(180, 90);

		/** Angle to start the circle. (ie. 0 is at the 3 o'clock likened position; 180 is at 9). */
		int startAngle;

		/** Degrees for the circle selected ( ie 360 is full circle; 180 is half ). */
		int sweepAngle;

		/**
		 * Create a GaugeType representing the angles as used in {@code java.awt.geom.Arc2D}. Used to create the static gauge types used in
		 * computing the drawing of the gauge (ie. FULL_CIRCLE, TOP_HALF_CIRCLE, BOTTOM_HALF_CIRCLE).
		 */
		@SuppressWarnings("hiding")
		private GaugeType(final int startAngle, final int sweepAngle)
		{
			// Angles follow Arc2D: 0 is at three o'clock and positive sweeps go counter-clockwise.
			this.startAngle = startAngle;
			this.sweepAngle = sweepAngle;
		}

		/**
		 * Return the start angle as used by {@code java.awt.geom.Arc2D}.
		 * @return start angle as used by {@code java.awt.geom.Arc2D}.
		 */
		public int getStartAngle()
		{
			return startAngle;
		}

		/**
		 * Return the sweep angle as used by {@code java.awt.geom.Arc2D}.
		 * @return sweep angle as used by {@code java.awt.geom.Arc2D}.
		 */
		public int getSweepAngle()
		{
			return sweepAngle;
		}

		/**
		 * Compare the two GaugeType's start and sweep angles.
		 * @param value GaugeType to compare with.
		 * @return True if both start angle and sweep angle are equal. Otherwise, false.
		 */
		public boolean equals(final GaugeType value)
		{
			// This overloads rather than overrides equals(Object), and hashCode is left as is. The
			// gaugeType.equals(...) calls in this class reach this overload because their argument
			// is typed GaugeType. Hash-based collections still compare by identity. A null value
			// throws NullPointerException.
			return (startAngle == value.startAngle && sweepAngle == value.sweepAngle);
		}
	}
}
