package com.klg.jclass.chart;

import com.klg.jclass.util.JCName;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Locale;

/**
 * Provides some common functionality for the chart's interior regions, 
 * (e.g. data area, titles (both header and footer), etc).
 *
 */
public class ChartInteriorRegion extends TrackChange implements Drawable,
Serializable, JCName {
    /**
     * Insets are taken off the region's bounds to give the drawing area, and setSize adds them
     * back on.
     */
    protected Insets insets = new Insets(0,0,0,0);
    /**
     * Each dimension holds a value plus an isDefault flag. While isDefault is true, setBounds may
     * overwrite the value. An explicit setter clears the flag, so layout leaves that value alone.
     */
    protected DerivedInt  left   = new DerivedInt(0, true);
    protected DerivedInt  top    = new DerivedInt(0, true);
    protected DerivedInt  width  = new DerivedInt(0, true);
    protected DerivedInt  height = new DerivedInt(0, true);
    protected Font  font = null;
    protected String name = null;
    protected Color foreground = null, background = null;
    protected JCChart parentChart = null;
    protected ChartRegion parentRegion = null;
    protected boolean visible = true;
    // Default value for whether to update the parent or not.
    protected boolean updateParent = true;
    // Set when a dimension (top/left/width/height) is switched back to its
    // default; sizeChanged() reports and clears it.
    protected boolean dimIsDefaultChangedToTrue = false;
    // Flag for whether component is in the middle of doing an update
    protected boolean inUpdate = false;
    /**
     * specifies whether the data area needs to be repainted.
     */
    protected boolean needsRepaint = true;
    /**
     * Specifies whether to paint transparently or not.
     */
    protected boolean transparent = true;


    /**
     * Transient and created lazily by getNumberFormatter, so after deserialization it is rebuilt
     * on first use.
     */
    private transient JCChartNumberFormat numberFormatter = null;
    protected boolean numberLocalization = true;
    protected boolean groupingUsed = false;

    /**
     * Constructs a new ChartInteriorRegion.
     */
    public ChartInteriorRegion() {
    }

    /**
     * Constructs a new ChartInteriorRegion.
     *
     * @param chart the parent chart.
     */
    public ChartInteriorRegion(JCChart chart) {
	setParentChart(chart);
    }

    /**
     * Constructs a new ChartInteriorRegion.
     *
     * @param parent the parent ChartRegion.
     */
    public ChartInteriorRegion(ChartRegion parent) {
	// The parent region is set first. The chart is then taken from that region's Swing parent,
	// which must be a JCChart or the cast throws.
	setParentRegion(parent);
	if (parent != null)
	    setParentChart((JCChart)parent.getParent());
    }

    /**
     * Sets the parent chart of the component.
     * @param chart the parent chart of the component.
     */
    public void setParentChart(JCChart chart) {
	parentChart = chart;
    }

    /**
     * Gets the parent chart of the component.
     * @return The current parent chart.
     */
    public JCChart getParentChart() {
	return parentChart;
    }

    /**
     * Sets the parent ChartRegion of the component.
     *
     * @param parent the parent ChartRegion of the component
     */
    public void setParentRegion(ChartRegion parent) {
	parentRegion = parent;
    }

    /**
     * Gets the parent ChartRegion of the component.
     * 
     * @return parent ChartRegion
     */
    public ChartRegion getParentRegion() {
	return parentRegion;
    }
  
    /**
     * Get the font.
     * If the font is not set, the parent chart's font is returned.
     * If that isn't set either, null is returned.
     * @return font the font.
     */
    public Font getFont() {
	// Own font first, then the chart's font. With no chart, the result is null unless a font was
	// set.
	Font  pFont = (parentChart == null) ? null : parentChart.getFont();
	return (font == null) ? pFont : font;
    }

    /**
     * Set the font.
     * @param font the font.
     */
    public void setFont(Font font) {
	// Compares by identity, so an equal but distinct Font still counts as a change.
	if (font == this.font)
	    return;
	this.font = font;
	// Only flag the change once the region has a width.
	if (getWidth() > 0)
	    setChanged(true, 2);
    }

    /**
     * Get the name.
     * @return the name, can be null.
     */
    public String getName() {
	return name;
    }

    /**
     * Set the name.
     * @param name name string.
     */
    public void setName(String name) {
	this.name = name;
    }
    
    /**
     * Get the foreground.
     * If foreground property is not set, the parent chart's foreground
     * will be returned. If that isn't set (but the parent chart is set)
     * it returns null.
     *
     * @return the foreground Color, can be null.
     */
    public Color getForeground() {
	Color foreground2 = (parentChart == null) ? null : parentChart.getForeground();
	return ((foreground == null) ? foreground2 : foreground);
    }

    /**
     * Set the foreground.
     * If null, getForeground() falls back to the parent chart's
     * foreground if the parent chart has been provided.
     *
     * @param foreground the foreground Color, can be null
     */
    public void setForeground(Color foreground) {
	if (foreground == this.foreground)
	    return;
	this.foreground = foreground;
	setChanged(true, 2);
    }

    /**
     * Get the background.
     * If the background property is not set, the parent chart's
     * background will be returned. If that isn't set (but the parent chart is set)
     * it returns null.
     *
     * @return the background Color, can be null.
     */
    public Color getBackground() {
	Color background2 = (parentChart == null) ? null : parentChart.getBackground();
	return ((background == null) ? background2 : background);
    }

    /**
     * Set the background.
     * If null, getBackground() falls back to the parent chart's
     * background if the parent chart has been provided.
     *
     * @param background the background Color, can be null.
     */
    public void setBackground(Color background) {
	if (background == this.background)
	    return;
	this.background = background;
	setChanged(true, 2);
    }

    /**
     * Return whether the component is visible or not.
     * 
     * @return true if the component is visible; false if the component is not visible.
     */
    public boolean isVisible() {
	return visible;
    }

    /**
     * Set whether the component is visible or not.
     *
     * @param isVisible true to make it visible; false to make it invisible.
     */
    public void setVisible(boolean isVisible) {
	if (visible == isVisible)
	    return;
	visible = isVisible;
	setChanged(true, 2);
    }

    public void recalc() {
    }

    /**
     * Only dimensions still at their default are overwritten, and no change is signalled.
     * Explicitly set values survive layout.
     */
    public void setBounds(int x, int y, int w, int h) {
	if (left.isDefault)
	    left.value = x;
	if (top.isDefault)
	    top.value = y;
	if (width.isDefault)
	    width.value = w;
	if (height.isDefault)
	    height.value = h;
    }
    
    public void setLocation(int x, int y) {
	// Moves the region and keeps its current size.
	setBounds(x, y, width.value, height.value);
    }
    
    /**
     * w and h exclude the insets. For example, w=100 with left and right insets of 5 stores a
     * width of 110, if width is still default.
     */
    public void setSize(int w, int h) {
	setBounds(left.value, top.value, 
		w + insets.left + insets.right, 
		h + insets.top + insets.bottom);
    }

    /**
     * Get the current size of the component.
     * @return The size of the component.
     */
    public Dimension getSize() {
	return new Dimension(width.value, height.value);
    }
    
    /**
     * Set the value of the top value.
     *
     * @param t the int value for top.
     */
    public void setTop(int t) {
	if (top.value == t)
	    return;
	top.value = t;
	// Marks top as explicit so later setBounds calls will not move it.
	top.isDefault = false;
	// Flag 10 is bits 2 and 8, which updateParent treats as a layout change.
	setChanged(true, 10);
    }

    /**
     * Get the top value.
     * @return the top value of this region.
     */
    public int getTop() {
	return top.value;
    }

    /**
     * Set the top.isDefault property
     * @param isDefault when the value of top is still the default (the value
     * that is automatically set when the top is not explicitly set), <code>isDefault</code>
     * is true. As soon as the top value is changed from the default, isDefault
     * becomes false.
     */
    public void setTopIsDefault(boolean isDefault) {
	if (top.isDefault == isDefault)
	    return;
	top.isDefault = isDefault;
	// Switching a dimension to default sets this flag for sizeChanged. Switching any dimension off
	// default clears it again, even if another dimension had set it.
	dimIsDefaultChangedToTrue = isDefault;
	setChanged(true, 10);
    }

    /**
     * Get the topIsDefault value
     * @return true if the value of top is still the default, otherwise false.
     */
    public boolean getTopIsDefault() {
	return top.isDefault;
    }

    /**
     * Set the left value
     * @param l the left value
     */
    public void setLeft(int l) {
	if (left.value == l)
	    return;
	left.value = l;
	left.isDefault = false;
	setChanged(true, 10);
    }

    /**
     * Get the left value
     * @return The left value.
     */
    public int getLeft() {
	return left.value;
    }

    /**
     * Set the leftIsDefault
     * @param isDefault whether the left value is the default value.
     */
    public void setLeftIsDefault(boolean isDefault) {
	if (left.isDefault == isDefault)
	    return;
	left.isDefault = isDefault;
	dimIsDefaultChangedToTrue = isDefault;
	setChanged(true, 10);
    }

    /**
     * Get the leftIsDefault value.
     * @return true if the left value is the default value.
     */
    public boolean getLeftIsDefault() {
	return left.isDefault;
    }
    
    /**
     * Set the width.
     * @param w the width.
     */
    public void setWidth(int w) {
	if (width.value == w)
	    return;
	width.value = w;
	width.isDefault = false;
	// Flag 2 is a layout change: the chart is revalidated unless batched.
	setChanged(true, 2);
    }

    /**
     * Get the width value.
     * @return the width value.
     */
    public int getWidth() {
	return width.value;
    }

    /**
     * Set widthIsDefault (whether the width value is the default value)
     * @param isDefault whether the width isDefault
     */
    public void setWidthIsDefault(boolean isDefault) {
	if (width.isDefault == isDefault)
	    return;
	width.isDefault = isDefault;
	dimIsDefaultChangedToTrue = isDefault;
	setChanged(true, 2);
    }

    /**
     * Get whether the width is the default value
     * @return true if the width value is the default.
     */
    public boolean getWidthIsDefault() {
	return width.isDefault;
    }

    /**
     * Set the height value
     * @param h the height.
     */
    public void setHeight(int h) {
	if (height.value == h)
	    return;
	height.value = h;
	height.isDefault = false;
	setChanged(true, 2);
    }

    /**
     * Get the height value
     * @return the height value.
     */
    public int getHeight() {
	return height.value;
    }

    /**
     * Set heightIsDefault (whether the height value is the default value)
     * @param isDefault whether the height isDefault
     */
    public void setHeightIsDefault(boolean isDefault) {
	if (height.isDefault == isDefault)
	    return;
	height.isDefault = isDefault;
	dimIsDefaultChangedToTrue = isDefault;
	setChanged(true, 2);
    }

    /**
     * Get whether the height is the default value
     * @return true if the height value is the default.
     */
    public boolean getHeightIsDefault() {
	return height.isDefault;
    }
    
    /**
     * Returns the number formatter.
     * @return The number formatter object.
     */
    public JCChartNumberFormat getNumberFormatter() {
	if (numberFormatter == null)
	    numberFormatter = new JCChartNumberFormat(this);
	return numberFormatter;
    }
    
    /**
     * Sets whether numbers are localized or not.
     *
     * @param numberLocalization  true to localize the numbers.
     */
    public void setNumberLocalization(boolean numberLocalization) {
	if (this.numberLocalization == numberLocalization)
	    return;
	// No change is signalled, so nothing is repainted until another update happens.
	this.numberLocalization = numberLocalization;
    }

    /**
     * Returns <code>true</code> if numbers are localized.
     * @return true if numbers are localized.
     */
    public boolean getNumberLocalization(){
	return numberLocalization;
    }

    public boolean getGroupingUsed() {
	return groupingUsed;
    }

    public void setGroupingUsed(boolean grouping) {
	if (groupingUsed == grouping)
	    return;
	groupingUsed = grouping;
	setChanged(true, 2);
    }

    /**
     * Passes the locale on to the number formatter.
     *
     * @param locale the locale.
     */
    public void setNumberFormatterLocale(Locale locale) {
	getNumberFormatter().setNumberFormatterLocale(locale);
	setChanged(true, 2);
    }

    /**
     * Paints the component to the provided Graphics object.
     * @param gr The Graphics object of the parent chart.
     */
    public void draw(Graphics gr) {
	// Draws nothing without visibility, a Graphics or a parent chart.
	if (!visible)
	    return;
	if (gr == null)
	    return;
	if (parentChart == null)
	    return;
	// Only an opaque region fills its bounds, using its own background and otherwise the chart's.
	if (!transparent) {
	    // Paints the background.
	    if (getBackground() == null) {
		// If there is no background set, fill in the
		// component with the background color of the
		// chart, if it has one.
		if (parentChart != null 
		    && parentChart.getBackground() != null) {
		    gr.setColor(parentChart.getBackground());
		    gr.fillRect(left.value, top.value, width.value, height.value);
		}
	    } else {
		// Set the background color of the component.
		gr.setColor(getBackground());
		gr.fillRect(left.value, top.value, width.value, height.value);
	    }
	}
    }
    
    /**
     * Marks this region as changed. If the state differs, the parent
     * ChartRegion is notified and the flags are stored; when
     * <code>changed</code> is true the parent chart is then updated.
     */
    public void setChanged(boolean changed, int changedFlag) {
	// Forwards to the parent region and the superclass only when the state differs or some
	// requested bits are missing. The parent region gets immed=false so it only records the
	// change. The chart update below runs on every changed=true call.
	if (changed != getChanged() || !getChanged(changedFlag)) {
	    // inform the parent ChartRegion of the change
	    if (parentRegion != null)
		parentRegion.setChanged(changed, changedFlag, false);
	    // Now hand off the argument to the superclass so it can
	    // update its internal boolean and integer flags.
	    super.setChanged(changed, changedFlag);
	}
	// Notify the parent chart of the change.
	if (changed && parentChart != null && updateParent) {
	    updateParent(changedFlag);
	}
    }
    
    /**
     * Always forwards to the parent region, whatever the stored state.
     */
    public void setChanged(boolean changed, int changedFlag, boolean immed) {
	if (parentRegion != null)
	    parentRegion.setChanged(changed, changedFlag, false);
	super.setChanged(changed, changedFlag, immed);
    }

    public void updateParent(int changedFlag) {
	JCChart parentChart = getParentChart();
	if (parentChart != null) {
	    // Bits 2 or 8 invalidate both the chart and its chart area, then validate and repaint
	    // unless batched. Bit 1 alone only repaints.
	    if ((changedFlag & 2) > 0 || (changedFlag & 8) > 0) {
		parentChart.invalidate();
		parentChart.getChartArea().invalidate();
	        if (!parentChart.isBatched()) {
		    parentChart.validate();
		    parentChart.repaint();
		}
	    } else if ((changedFlag & 1) > 0) {
		if (!parentChart.isBatched())
		    parentChart.repaint();
	    }
	}
    }

    /**
     * Get a Graphics instance for the chart.
     * @return a Graphics instance for the chart.
     */
    public Graphics getGraphics() {
	if (parentChart == null)
	    return null;
	return parentChart.getGraphics();
    }
    
    /**
     * Repaints the region. This should be used for updates that do not 
     * trigger a layout and will not affect other regions and components.  
     */
    public void repaint() {
	// If part of a ChartRegion, then invoke this method
	// on that ChartRegion instead.
	if (parentRegion != null) {
	    // A region inside a ChartRegion is repainted through that region.
	    parentRegion.repaint();
	    return;
	}
	if (parentChart == null)
	    return;
	Graphics g = parentChart.getGraphics();
	// Without a Graphics yet, the whole chart is asked to repaint instead.
	if (g == null) {
	    // If no graphics (yet), then invoke
	    // a repaint on the entire chart.
	    parentChart.repaint();
	    return;
	}
	Rectangle r = 
	    new Rectangle(left.value, top.value, width.value, height.value);
	// Drawing is clipped to this region's bounds so neighbouring regions stay untouched. The
	// context is disposed once drawing is done.
	g.clipRect(r.x, r.y, r.width, r.height);
	draw(g);
	g.dispose();
    }

    // Methods defined for includability in a JCChart Component.

    public Dimension preferredSize() {
	// Use the explicitly set dimension values, otherwise just the insets.
	Dimension dim = new Dimension();
	// Explicit dimensions are used as they are. A default dimension contributes only its insets.
	if (!width.isDefault) {
	    dim.width += width.value;
	} else {
	    dim.width = insets.left + insets.right;
	}
	if (!height.isDefault) {
	    dim.height += height.value;
	} else {
	    dim.height += insets.top + insets.bottom;
	}
	return dim;
    }

    public Point location() {
	return new Point(left.value, top.value);
    }

    public Dimension size() {
	return new Dimension(width.value, height.value);
    }

    /**
     * Returns the bounding rectangle of the drawing area.
     * @return the bounding rectangle of the drawing area.
     */
    public Rectangle getDrawingArea() {
	Rectangle  drawingRect = new Rectangle();
	getDrawingArea (drawingRect);
	return drawingRect;
    }
    
    public void getDrawingArea (Rectangle drawingRect){
	// Example: left 10, top 20, width 100, height 50 and insets of 5 on each side give (15, 25,
	// 90, 40). A width or height smaller than its insets is clamped to 0.
	drawingRect.setBounds(insets.left + left.value, 
			      insets.top + top.value, 
			      Math.max (0, 
					size().width - (insets.left + insets.right)),
			      Math.max(0, 
				       size().height -(insets.top + insets.bottom)));
    }

    /**
     * Used for hit detection.
     * @param px the position along the x axis
     * @param py the position along the y axis
     * @return true if the point (px, py) is inside the drawing area.
     */
    public boolean inside(int px, int py) {
	return getDrawingArea().contains(px, py);
    }

    /**
     * Set this component to be visible and request a "repaint"
     */
    public void show() {
	setVisible(true);
	// The chart is repainted even when the region was already visible and setVisible returned
	// early.
	if (parentChart != null)
	    parentChart.repaint();
    }

    /**
     * Make this component non-visible.
     */
    public void hide() {
	// Already hidden regions skip the repaint.
	if (!visible)
	    return;
	setVisible(false);
	if (parentChart != null)
	    parentChart.repaint();
    }

    /**
     * Set the insets.
     * @param insets the insets to set.
     */
    public void setInsets(Insets insets) {
	// Stored by reference, so later changes to the passed Insets object take effect without any
	// change notification.
	this.insets = insets;
	setChanged(true, 2);
    }

    /**
     * Get the current insets. 
     * @return the current instance of Insets.
     */
    public Insets insets() {
	return insets;
    }

    public Insets getInsets() {
	return insets;
    }

    public boolean sizeChanged() {
	// Reports a switch back to default only once, and clears the flag on the way.
	if (dimIsDefaultChangedToTrue) {
	    dimIsDefaultChangedToTrue = false;
	    return true;
	} else {
	    return (getLeft() != location().x ||
		    getTop() != location().y ||
		    getWidth() != size().width ||
		    getHeight() != size().height);
	}
    }
}
