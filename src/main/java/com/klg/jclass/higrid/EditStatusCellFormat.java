package com.klg.jclass.higrid;

import java.awt.Insets;

import javax.swing.SwingConstants;

/**
 * This class is a cell format intended to be used as the header cell format for
 * a column of row indicators. It displays grid-wide row header settings and the
 * edit status of rows.
 */
public class EditStatusCellFormat extends IndicatorCellFormat {

	/**
	 * Fixed so that serialized instances stay compatible when the class changes.
	 */
	static final long serialVersionUID = 3485317795915627486L;

	public static final String NAME = "EditStatusCell";

	/**
	 * Transient, so a deserialized format has a null grid and falls back to the static settings.
	 */
	private transient HiGrid grid = null;
	// These settings are static and therefore shared by all instances.
	protected static boolean globalShowing = true;
	/**
	 * These Insets objects are shared by every instance and returned without copying. Changing
	 * them in place affects all edit status cells.
	 */
	protected static Insets globalBorderInsets = new Insets(2, 2, 2, 2);
	protected static Insets globalMarginInsets = new Insets(0, 0, 0, 0);
	protected static int globalWidth = 20;

	public EditStatusCellFormat(HiGrid grid) {
		super();
		this.grid = grid;
		if (grid != null) {
			// Start from the grid's header style, then overwrite the selection colours below so
			// that selected rows look the same as unselected rows.
			copyFromCellStyle(grid.getHeaderCellStyle());
		}
		setSelectedBackground(getBackground());
		setSelectedForeground(getForeground());
		setHorizontalAlignment(SwingConstants.CENTER);
		setVerticalAlignment(SwingConstants.CENTER);
		setName(NAME);
	}

	/**
	 * Returns the width of the row header in pixels.
	 */
	public int getWidth() {
		// When a grid is attached, its own edit status width takes priority over the shared static
		// width.
		return grid == null ? globalWidth : grid.getEditStatusWidth();
	}

	/**
	 * Sets the width of the row header in pixels.
	 */
	public void setWidth(int globalWidth) {
		// The shared static width is always updated, even when no grid is attached.
		EditStatusCellFormat.globalWidth = globalWidth;
		if (grid != null) {
			grid.setEditStatusWidth(EditStatusCellFormat.globalWidth);
			// The cached layout areas depend on the width, so they must be recomputed.
			drawingAreaValid = false;
			totalAreaValid = false;
			preferredTotalAreaValid = false;
		}
	}

	/**
	 * Returns whether the row header is shown.
	 */
	public boolean isShowing() {
		return globalShowing;
	}

	/**
	 * Sets whether the row header is shown.
	 */
	public void setShowing(boolean globalShowing) {
		// This is static, so it shows or hides the row header for every instance at once.
		EditStatusCellFormat.globalShowing = globalShowing;
	}

	/**
	 * Returns the current border insets in use for this cell format.
	 *
	 * @return the current border insets in use.
	 */
	public Insets getBorderInsets() {
		return globalBorderInsets;
	}

	/**
	 * Set the border insets of this cell format. This is the area around the outside
	 * of the cell where a border can be drawn.
	 *
	 * @param globalBorderInsets The border insets to use.
	 */
	public void setBorderInsets(Insets globalBorderInsets) {
		// This replaces the insets for all instances. The cached areas and offset are reset only
		// on this instance.
		EditStatusCellFormat.globalBorderInsets = globalBorderInsets;
		drawingAreaValid = false;
		totalAreaValid = false;
		preferredTotalAreaValid = false;
		translationOffsetValid = false;
	}

	/**
	 * Returns the current margin insets in use for this cell format.
	 *
	 * @return the current margin insets in use.
	 */
	public Insets getMarginInsets() {
		return globalMarginInsets;
	}

	/**
	 * Set the margin insets of this cell format.
	 *
	 * @param globalMarginInsets The margin insets to use.
	 */
	public void setMarginInsets(Insets globalMarginInsets) {
		EditStatusCellFormat.globalMarginInsets = globalMarginInsets;
		drawingAreaValid = false;
		totalAreaValid = false;
		preferredTotalAreaValid = false;
		translationOffsetValid = false;
	}


}
