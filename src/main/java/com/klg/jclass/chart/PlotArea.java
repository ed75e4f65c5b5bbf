package com.klg.jclass.chart;

import com.klg.jclass.util.ImageMapInfo;

import java.awt.Color;
import java.io.Serializable;

/**
 * Describes details specifying the appearance of the plot area of the chart.
 */
public class PlotArea implements Serializable {
	/**
	 * Each margin starts at 0 with its default flag set. The setters below clear that flag even
	 * when the value does not change.
	 */
	protected DerivedInt left = new DerivedInt(0, true); 
	protected DerivedInt top = new DerivedInt(0, true);
	protected DerivedInt bottom = new DerivedInt(0, true);
	protected DerivedInt right = new DerivedInt(0, true);

	protected ImageMapInfo imageMapInfo = null;

	private Color foreground = null;
	private Color background = null;

	/**
	* Fill style for the plot area.
	*/
	protected JCFillStyle fillStyle = null;

	protected ChartRegion parent = null;

	/**
	 * Opacity starts out as the default, so isOpaque follows the parent until setOpaque or
	 * setOpaqueIsDefault(false) is called.
	 */
	protected DerivedBoolean opaque = new DerivedBoolean(false, true);

	/** Plot area constructor */
	public PlotArea() {	}	
	
	/** Plot area constructor
	*@param cr ChartRegion parent
	*/
	public PlotArea(ChartRegion cr) {
		parent = cr;
	}	
	
	/**
	 * Falls back to the parent's foreground when none is set here, and returns null when there is
	 * no parent.
	 */
	public Color getForeground() {
		return (foreground == null) ? (parent == null) ? null : parent.getForeground() : foreground;
	}

	public void setForeground(Color c) {
		// Compares by reference, so an equal but distinct Color object still counts as a change
		// and marks the parent changed.
		if (c == foreground)
			return;
		foreground = c;
		if (parent != null)
			parent.setChanged(true, 2);
	}

	public Color getBackground() {
		return (background == null) ? (parent == null) ? null
				: parent.getBackground() : background;
	}

	public void setBackground(Color c) {
		if (c == background)
			return;
		background = c;
		if (parent != null)
			parent.setChanged(true, 2);
	}

	/**
	 * Sets the top offset for the plot area and turns off its default flag.
	 * @param i the top offset in pixels.
	 */
	public void setTop(int i) {
		// The default flag is cleared before the equality check, so setting the current value
		// still takes this offset off its default.
		top.isDefault = false;	// if we're setting a value, turn off default
		if (top.value == i)
			return;
		top.value = i;
		if (parent != null)
			parent.setChanged(true, 2);
	}

	/**
	 * Returns the stored offset whatever the default flag says.
	 */
	public int getTop() {
		return top.value;
	}

	/**
	 * Sets whether the top offset uses its default.
	 * @param b  true means that the plot area top uses the default
	 */
	public void setTopIsDefault(boolean b) {
		// Only the flag changes; the stored offset is kept, so clearing the default again brings
		// back the last value set.
		if (top.isDefault == b)
			return;
		top.isDefault = b;
		if (parent != null)
			parent.setChanged(true, 2);
	}

	public boolean getTopIsDefault() {
		return top.isDefault;
	}

	/**
	 * Sets the left offset for the plot area and turns off its default flag.
	 * @param i the left offset in pixels.
	 */
	public void setLeft(int i) {
		left.isDefault = false;	// if we're setting a value, turn off default
		if (left.value == i)
			return;
		left.value = i;
		if (parent != null)
			parent.setChanged(true, 2);
	}

	public int getLeft() {
		return left.value;
	}

	/**
	 * Sets whether the left offset uses its default.
	 * @param b  true means that the plot area left uses the default
	 */
	public void setLeftIsDefault(boolean b) {
		if (left.isDefault == b)
			return;
		left.isDefault = b;
		if (parent != null)
			parent.setChanged(true, 2);
	}

	public boolean getLeftIsDefault() {
		return left.isDefault;
	}

	/**
	 * Sets the bottom offset for the plot area and turns off its default flag.
	 * @param i the bottom offset in pixels.
	 */
	public void setBottom(int i) {
		bottom.isDefault = false;	// if we're setting a value, turn off default
		if (bottom.value == i)
			return;
		bottom.value = i;
		if (parent != null)
			parent.setChanged(true, 2);
	}

	public int getBottom() {
		return bottom.value;
	}

	/**
	 * Sets whether the bottom offset uses its default.
	 * @param b  true means that the plot area bottom uses the default
	 */
	public void setBottomIsDefault(boolean b) {
		if (bottom.isDefault == b)
			return;
		bottom.isDefault = b;
		if (parent != null)
			parent.setChanged(true, 2);
	}

	public boolean getBottomIsDefault() {
		return bottom.isDefault;
	}

	/**
	 * Sets the right offset for the plot area and turns off its default flag.
	 * @param i the right offset in pixels.
	 */
	public void setRight(int i) {
		right.isDefault = false;	// if we're setting a value, turn off default
		if (right.value == i)
			return;
		right.value = i;
		if (parent != null)
			parent.setChanged(true, 2);
	}

	public int getRight() {
		return right.value;
	}

	/**
	 * Sets whether the right offset uses its default.
	 * @param b  true means that the plot area right uses the default
	 */
	public void setRightIsDefault(boolean b) {
		if (right.isDefault == b)
			return;
		right.isDefault = b;
		if (parent != null)
			parent.setChanged(true, 2);
	}

	public boolean getRightIsDefault() {
		return right.isDefault;
	}
    

    /**
	 * Sets whether or not the chart plot area is opaque.
	 * 
	 * @param b whether the plot area is opaque
	 */
	public void setOpaque(boolean b) {
		opaque.isDefault = false;
		if (opaque.value == b)
			return;
		opaque.value = b;
		if (parent != null)
			parent.setChanged(true, 2);
	}

    /**
	 * Returns whether the plot area is opaque; when the value is the default,
	 * the parent's setting is used.
	 * 
	 * @return whether the plot area is opaque
	 */
	public boolean isOpaque() {
		// While the flag is default and a parent exists, the parent's opacity wins over the stored
		// value. Without a parent, the stored value is used even when it is the default.
		return opaque.isDefault && parent != null ? parent.isOpaque()
				: opaque.value;
	}
    
    /**
	 * Return the actual value of the opaque flag irrespective of the isDefault flag.
	 * @return the actual value of opaque
	 */
    public boolean getOpaqueValue()
    {
    	return opaque.value;
    }
    
	/**
	 * Sets whether the opaqueness uses its default.
	 * @param b  true means that the plot area opaqueness is derived from
	 * the parent setting.
	 */
	public void setOpaqueIsDefault(boolean b) {
		if (opaque.isDefault == b)
			return;
		opaque.isDefault = b;
		if (parent != null)
			parent.setChanged(true, 2);
	}

	public boolean getOpaqueIsDefault() {
		return opaque.isDefault;
	}
    
	/**
	 * Returns the parent of this plotarea.
	 */
	public ChartRegion getParent() {
		return parent;
	}
   /**
	* Returns the imagemap info object.
	* @return the imagemap info object.
	*/
	public ImageMapInfo getImageMapInfo() {
		return imageMapInfo;
	}
	/**
	* Sets the imagemap info object.
	* @param i ImageMapInfo object
	*/
	public void setImageMapInfo(ImageMapInfo i) {
		// Unlike the other setters, this does not mark the parent changed.
		imageMapInfo = i;
	}	
}
