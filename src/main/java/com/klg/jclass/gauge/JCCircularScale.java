package com.klg.jclass.gauge;

import com.klg.jclass.gauge.resources.LocaleBundle;
import com.klg.jclass.util.RenderProperties;
import com.klg.jclass.util.graphics.GraphicsUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Circular scales are the mechanism used to map out values along an arc of a
 * gauge. The scale controls the spacing, number of ticks, and labels along
 * the arc. The arc has a starting angle and a stopping angle that define the
 * circular arc. The angles are specified in degrees with 0 degrees at the 3
 * o'clock position moving in a counterclockwise direction about the
 * circle.
 */
public class JCCircularScale
	extends JCAbstractScale
	implements java.io.Serializable
{

	static final long		serialVersionUID = 6835510720826476109L;

	protected double	startAngle = 0.0;
	protected double	stopAngle = 360.0;
	protected double	minSize = 8.0;
	protected boolean	paintCompleteBackground = false;
	protected boolean	allSpaceUsed = false;

	/**
 	 * Constructs a <code>JCCircularScale</code> object with a gauge set to
	 * the gauge specified by <b>gauge</b>.
	 *
	 * @param gauge The gauge that is the container of this scale.
	 */
	public JCCircularScale(JCCircularGauge gauge) {
		// Quarter-circle gauge types turn on all-space-used. The other constructors leave it
		// false.
		super(gauge);

		//  Quarter-circle gauges use all of the available space.
		JCCircularGauge.GaugeType type = gauge.getGaugeType();
		if(type == JCCircularGauge.GaugeType.LOWER_LEFT_QUARTER_CIRCLE ||
				type == JCCircularGauge.GaugeType.LOWER_RIGHT_QUARTER_CIRCLE ||
				type == JCCircularGauge.GaugeType.UPPER_LEFT_QUARTER_CIRCLE ||
				type == JCCircularGauge.GaugeType.UPPER_RIGHT_QUARTER_CIRCLE) {
			setAllSpaceUsed(true);
		}
		this.setLayout(new RadialLayout());
		this.setBackground(Color.white);

		GaugeUtil.createLegendPopulatorRenderer(gauge, this);
	}

	/**
 	 * Constructs a <code>JCCircularScale</code> object with a gauge set to
	 * the gauge specified by <b>gauge</b>, a minimum value of <b>min</b>
	 * and a maximum value of <b>max</b>.
	 *
	 * @param gauge The gauge that is the container of this scale.
	 * @param min The minimum scale value.
	 * @param max The maximum scale value.
	 */
	public JCCircularScale(JCCircularGauge gauge, double min, double max) {
		super(gauge, min, max);
		this.setLayout(new RadialLayout());
		this.setBackground(Color.white);

		GaugeUtil.createLegendPopulatorRenderer(gauge, this);
	}

	/**
 	 * Constructs a <code>JCCircularScale</code> object with a gauge set to
	 * the gauge specified by <b>gauge</b>, a minimum value of <b>min</b>,
	 * a maximum value of <b>max</b>, a start angle of <b>startAngle</b>, and
	 * a stop angle of <b>stopAngle</b>.
	 *
	 * @param gauge The gauge that is the container of this scale.
	 * @param direction The direction of the scale.  Either 
	 * <code>JCAbstractScale.Direction.FORWARD</code> or 
	 * <code>JCAbstractScale.Direction.BACKWARD</code>.
	 * @param min The minimum scale value.
	 * @param max The maximum scale value.
	 * @param startAngle The starting angle of the scale in degrees.
	 * @param stopAngle The stopping angle of the scale in degrees.
	 * @param backgroundColor The scale's background color.
	 */
	public JCCircularScale(JCCircularGauge gauge, JCAbstractScale.Direction direction,
		double min, double max, double startAngle, double stopAngle,
		Color backgroundColor)
	{
		super(gauge, direction, min, max, backgroundColor);

		this.startAngle = startAngle;
		this.stopAngle = stopAngle;
		this.setLayout(new RadialLayout());

		GaugeUtil.createLegendPopulatorRenderer(gauge, this);
	}

	/**
	 * Returns the preferred size for this scale.
	 *
	 * @return Returns the preferred size for this scale.
	 */
	public Dimension getPreferredSize() {
		Container	parent = getParent();

		return new Dimension(parent.getBounds().width, 
			parent.getBounds().height);
	}

	/**
	 * Adds a scale component (such as ticks or labels).
	 *
	 * @param comp The component to be added.
	 * @return The component that was added.
	 *
	 * @see java.awt.Container#add(Component)
	 */
	public Component add(Component comp) {
		add(comp, new RadialConstraint(getGauge(), Double.MAX_VALUE, Double.MAX_VALUE));
		return comp;
	}

	/**
	 * Adds a scale component (such as ticks or labels).
	 *
	 * @param comp The component to be added.
	 * @param index Position of the component.
	 * @return The component that was added.
	 *
	 * @see java.awt.Container#add(Component)
	 */
	public Component add(Component comp, int index) {
		add(comp, new RadialConstraint(getGauge(), Double.MAX_VALUE, Double.MAX_VALUE),
			index);
		return comp;
	}

	/**
	 * Renders the circular scale.
	 *
	 * @param g The graphics context to use for drawing.
	 */
	public void paintComponent(Graphics g) {

		if(!isVisible()) {
			return;
		}

		JCCircularGauge	gauge = getCircularGauge();
		
		Graphics2D		g2d = (Graphics2D)g;
		
		//  Only render when the gauge derives from JCCircularGauge and
		//  not from JCServerCircularGauge.
		boolean			validGauge = false;
		// This walks the gauge's class chain by name. Meeting the server gauge class first means
		// the gauge is treated as invalid, even though that class may itself extend
		// JCCircularGauge.
		for(Class c = gauge.getClass(); c != null; 
		    c = c.getSuperclass()) {
			String aClassName = c.getName();
			if(aClassName == null) {
				continue;
			}
			if(aClassName.equals("com.klg.jclass.sgauge.JCServerCircularGauge")) {
				break;
			}

			if(aClassName.equals("com.klg.jclass.gauge.JCCircularGauge")) {
				validGauge = true;
				break;
			}
		}
		
		// For an invalid gauge, the clip area is filled and the messages are drawn centred in it.
		// Every other component except the gauge area and the scales is then hidden, and the
		// method returns without painting the scale.
		if(!validGauge) {
			java.awt.Rectangle clipBounds = g2d.getClipBounds();
			Font font = new Font("Dialog", Font.BOLD, 12);
			
			g2d.setColor(Color.blue);
			g2d.fillRect(clipBounds.x, clipBounds.y, clipBounds.width, clipBounds.height);
			
			g2d.setColor(Color.yellow);
			g2d.setFont(font);
			java.awt.FontMetrics fMetrics = g2d.getFontMetrics();
			
			String[] messages = new String[4];
			messages[0] = LocaleBundle.string("Invalid use of JCGauge within "+
				"JCServerGauge!");
			messages[1] = LocaleBundle.string("It is not recommended that "+
				"JCServerGauge and");
			messages[2] = LocaleBundle.string("JCGauge jars be on the same "+
				"classpath, but if");
			messages[3] = LocaleBundle.string("they must, the JCServerGauge "+
				"jar must be first.");
			
			JCGauge.printErrorMessages(null, null, messages);
			
			// Each line is spaced at twice the height of the first message, and the block is
			// centred vertically. With 4 messages, the first baseline lands at the centre less 1.5
			// line spacings.
			float verticalSpace = (float)(2.0 * fMetrics.getStringBounds(messages[0], g2d).getBounds().getHeight());
			float yPos = (float)(clipBounds.height/2.0) - verticalSpace*((float)(messages.length+1)/2.0f);
			for(int i = 0; i < messages.length; i++) {
				if(messages[i] == null) {
					continue;
				}
				
				java.awt.Rectangle r = fMetrics.getStringBounds(messages[i], g2d).getBounds();
				float xPos = (float)((clipBounds.width-r.getWidth())/2.0);
				
				yPos += verticalSpace;
				
				g2d.drawString(messages[i], xPos, yPos);
			}
			
			makeComponentsInvisible();
			
			return;
		}
		
		Object			antialiasHint = null;
		RenderProperties props = GraphicsUtil.getRenderPropertiesParent(this);
		if(props != null){
			antialiasHint = GraphicsUtil.setAntiAliasing(g2d, 
				props.getAntiAliasing());
		}
	
		//  stopAngle ends up holding the sweep of the arc.
		double	startAngle = GaugeUtil.normalizeAngle(this.startAngle),
				stopAngle = GaugeUtil.normalizeAngle(this.stopAngle);
		// In complete-background mode the arc comes from the gauge type's start and sweep, and the
		// scale's own angles are ignored. Otherwise the stop angle is turned into a sweep. When
		// start >= stop, 360 is added first, so equal angles give a full circle.
		if(getPaintCompleteBackground()) {
			startAngle = gauge.getGaugeType().getStartAngle();
			stopAngle = gauge.getGaugeType().getSweepAngle();
		} else {
			if(startAngle >= stopAngle) {
				stopAngle += 360.0;
				stopAngle = GaugeUtil.arcAngle(startAngle, stopAngle);
			} else {
				stopAngle = GaugeUtil.arcAngle(startAngle, stopAngle);
			}
		}
		
		Rectangle2D.Double	gaugeRect = gauge.getArcBounds();

		Rectangle2D.Double	anchorRect = gauge.getArcDrawingBounds(gaugeRect);
		double x = gaugeRect.x;
		double y = gaugeRect.y;
		double w = gaugeRect.width;
		double h = gaugeRect.height;
		// A pie shape, so the background covers the wedge from the centre out to the arc.
		Shape clip = new Arc2D.Double(x, y, w, h, startAngle, 
			stopAngle, Arc2D.PIE);

		// The background is painted only when the scale is opaque. Color, fill style and image are
		// layered in that order.
		if(isOpaque()) {
			Color	color = getBackground();

			if(color != null) {
				g2d.setColor(color);
				g2d.fill(clip);
			}

			if(fillStyle != null) {
				fillStyle.updateAnchorRect(anchorRect);
				fillStyle.fillArc(g2d, x, y, w, h, startAngle, 
					stopAngle);
				fillStyle.updateAnchorRect(null);
			}

			GaugeUtil.drawImage(g2d, image, anchorRect, clip, true);
		}
		
		if(props != null && antialiasHint != null){
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasHint);
		}
	}

	private void drawRotatedWatermark(Graphics2D g2d, double angle, 
		String watermark) 
	{
	}

	private void drawDevelopmentWatermark(Graphics2D g2d, String watermark) {
	}

	/**
	 * Convenience method for getting the value corresponding to 
	 * a point. 
	 *
	 * @param pt A point on the JCGauge.
	 *
	 * @return The scale value of <b>pt</b>.
	 */
	public double pick(Point pt) {
		double			startAngle = GaugeUtil.normalizeAngle(this.startAngle),
			      	    stopAngle = GaugeUtil.normalizeAngle(this.stopAngle);
		boolean			reverse = direction.equals(JCAbstractScale.Direction.BACKWARD)
			? true : false;
		JCCircularGauge	gauge = getCircularGauge();
		Rectangle2D.Double	gaugeRect = gauge.getArcBounds();

		// Equal normalized angles mean the scale runs once around the full circle.
		if(startAngle == stopAngle) {
			stopAngle += 360.0;
		}

		double			x = pt.x - gaugeRect.x;
		double			y = pt.y - gaugeRect.y;
		double			radius = getRadius();
		double			normalAngle, angle;

		angle = GaugeUtil.pointToAngle(x, y, radius, radius);
		normalAngle = angle;

		// Angles before the start are moved up one turn so they map past the start. With start 270
		// and a point at 10, the angle used is 370.
		if(angle < startAngle) {
			angle += 360.0;
		}

		x = GaugeUtil.angleToValue(angle, min, max, startAngle, stopAngle);

		// Backward scales mirror the value about the midpoint, matching how ranges are drawn.
		if(reverse) {
			x = max - x + min;
		}

		// A point in the arc's unused gap snaps to whichever end of the scale lies angularly
		// closer. On a backward scale min and max are swapped, and a tie goes to the start end.
		if(!inBounds(x)) {
			// If the point is out of bounds, snap to the end of the scale
			// whose angle is closest.
			double			startDistance;
			double			stopDistance;

			startDistance = GaugeUtil.distanceBetweenAngles(normalAngle, startAngle);
			stopDistance = GaugeUtil.distanceBetweenAngles(normalAngle, stopAngle);

			if(reverse) {
				if(startDistance <= stopDistance) {
					x = max;
				} else {
					x = min;
				}
			} else {
				if(startDistance <= stopDistance) {
					x = min;
				} else {
					x = max;
				}
			}
		}

		return x;
	}

	/**
	 * Each side uses the larger of this scale's inset and its parent's inset.
	 */
	protected Insets getScaleInsets() {
		Container	parent = getParent();

		if(parent != null) {
			Insets		parentInsets, insets;

			insets = getInsets();
			parentInsets = parent.getInsets();

			int		top = Math.max(parentInsets.top, insets.top);
			int		left = Math.max(parentInsets.left, insets.left);
			int		bottom = Math.max(parentInsets.bottom, insets.bottom);
			int		right = Math.max(parentInsets.right, insets.right);

			return new Insets(top, left, bottom, right);
		} else {
			return getInsets();
		}
	}

	/**
	 * Returns the radius of the scale, computed from the size of the gauge
	 * area less the scale insets and scaled by the zoom factor.
	 *
	 * @return The radius of the scale.
	 */
	public double getRadius() {
		Rectangle bounds = getGauge().getGaugeArea().getBounds();
		int min = bounds.width;
		int max = bounds.height;
		Insets insets = getScaleInsets();

		int imax = max - (insets.top + insets.bottom);
		int imin = min - (insets.left + insets.right);

		// Understand that if imin is negative that min and max are smaller 
		// than the space needed for the insets.
		double minimumPossible = Math.max(minSize, Math.min(imax, imin));
		JCCircularGauge.GaugeType type = getCircularGauge().getGaugeType();
		if(type.equals(JCCircularGauge.GaugeType.FULL_CIRCLE)) {
			// Whatever is smaller, the height or width, will be 
			// used to determine the size.  We divide by two
			// because we only wish to calculate the radius.
			minimumPossible = minimumPossible / 2.0;
		} else if(type.equals(JCCircularGauge.GaugeType.TOP_HALF_CIRCLE) || 
				type.equals(JCCircularGauge.GaugeType.BOTTOM_HALF_CIRCLE)) {
			// A half circle must fit a width of twice its height, so the width is shrunk until
			// half of it fits. With width 300 and height 100, the width drops to 201, since 201/2
			// is 100 in integer division, and the radius is 100.5.
			while(imin/2 > imax) {
				imin--;
			}
			minimumPossible = imin / 2.0;
		} else if(type.equals(JCCircularGauge.GaugeType.LEFT_HALF_CIRCLE) || 
				type.equals(JCCircularGauge.GaugeType.RIGHT_HALF_CIRCLE)) {
			while(imax/2 > imin) {
				imax--;
			}
			minimumPossible = imax / 2.0;
		}
		
		// The zoom factor scales the result last, after all the clamping.
		return minimumPossible * zoomFactor;
	}

	/**
	 * The start angle is measured in degrees with the 0 degree position 
	 * corresponding to the 3 o'clock position and angles increasing 
	 * counter-clockwise, so that 90 degrees is the 12 o'clock position.
	 *
	 * @return The start angle in degrees of the scale.
	 */
	public double getStartAngle() {
		return startAngle;
	}

	/**
	 * See the {@link #getStartAngle()} method for a description 
	 * of this parameter.
	 *
	 * @param angle The starting angle in degrees of the scale.
	 */
	public void setStartAngle(double angle) {
		this.startAngle = angle;
		redraw();
	}

	/**
	 * The stop angle is measured in degrees with the 0 degree position 
	 * corresponding to the 3 o'clock position and angles increasing 
	 * counter-clockwise, so that 90 degrees is the 12 o'clock position.
	 *
	 * @return The stop angle in degrees of the scale.
	 */
	public double getStopAngle() {
		return stopAngle;
	}

	/**
	 * See the {@link #getStopAngle()} method for a description 
	 * of this parameter.
	 *
	 * @param angle The stop angle in degrees of the scale.
	 */
	public void setStopAngle(double angle) {
		this.stopAngle = angle;
		redraw();
	}

	/**
	 * Returns the circular gauge that this scale is associated with.
	 *
	 * @return The circular gauge that this scale is associated with.
	 */
	public JCCircularGauge getCircularGauge() {
		return (JCCircularGauge)getGauge();
	}

	/**
	 * Returns whether the scale uses all of the available layout space.
	 *
	 * @return True if the scale uses all of the available layout space.
	 * 
	 * @see #setAllSpaceUsed(boolean)
	 * @see #setPaintCompleteBackground(boolean)
	 */
	public boolean isAllSpaceUsed() {
		return allSpaceUsed;
	}

	/**
	 * Sets whether the scale uses all of the available layout space.
	 *
	 * @param allSpaceUsed If true, the scale uses all of the available
	 * layout space.
	 * 
	 * @see #isAllSpaceUsed()
	 * @see #setPaintCompleteBackground(boolean)
	 */
	public void setAllSpaceUsed(boolean allSpaceUsed) {
		this.allSpaceUsed = allSpaceUsed;
		redraw();
	}

	/**
	 * Get whether the scale paints the entire arc of the gauge type
	 * or just the arc given by the start and stop angles.
	 *
	 * @return Returns true if the entire scale arc will be painted.  Otherwise,
	 * returns false.
	 * 
	 * @see #setPaintCompleteBackground(boolean)
	 */
	public boolean getPaintCompleteBackground() {
		return paintCompleteBackground;
	}

	/**
	 * Set whether the scale paints the entire arc of the gauge type
	 * or just the arc given by the start and stop angles.
	 *
	 * @param paintCompleteBackground If true, the entire background for the 
	 * scale will be drawn.  The arc defined by the start and stop angle 
	 * properties will be ignored in this case.  If false, the scale
	 * will be drawn by the start and stop angles.
	 * 
	 * @see #getPaintCompleteBackground()
	 */
	public void setPaintCompleteBackground(boolean paintCompleteBackground) {
		this.paintCompleteBackground = paintCompleteBackground;
		redraw();
	}

	/**
	 * This method gets called when ticks, labels and other components related
	 * to the circular scale need to be redrawn.
	 */
	public void redraw() {

		// Nothing is redrawn until the scale has been laid out with a nonzero size.
		if(getWidth() <= 0 || getHeight() <= 0) {
			return;
		}

		Vector				ticks;

		if((gauge != null) && gauge.getRepaintEnabled()) {
			ticks = gauge.getTicks();

			if(ticks != null) {
				Enumeration		elements = ticks.elements();
				JCCircularTick	tick;

				// Every entry in the gauge's tick list is cast to JCCircularTick and redrawn
				// before the gauge repaints.
				while(elements.hasMoreElements()) {
					tick = (JCCircularTick)elements.nextElement();

					tick.redraw(true);
				}
			}
			
			gauge.repaint();
		}
	}

	private void makeComponentsInvisible()
	{
		JCGauge gauge = getGauge();
		for(int i = 0; i < gauge.getComponentCount(); i++)
		{
			Component c = gauge.getComponent(i);
			if(!(c instanceof com.klg.jclass.gauge.JCGaugeArea))
				c.setVisible(false);
		}
		
		JCGaugeArea ga = getGauge().getGaugeArea();
		for(int i = 0; i < ga.getComponentCount(); i++)
		{
			Component c = ga.getComponent(i);
			if(!(c instanceof com.klg.jclass.gauge.JCCircularScale))
				c.setVisible(false);
		}

		for(int i = 0; i < getComponentCount(); i++)
			this.getComponent(i).setVisible(false);		
	}
}
