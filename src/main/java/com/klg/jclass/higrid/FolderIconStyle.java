/*
 * Keeps the three folder images a HiGrid draws for its nodes, along with the style number they
 * came from. setStyle turns a style number into images. The shortcut style is drawn here; any
 * other style is passed to FolderIcons, which writes its images back through setFolderIcon. The
 * grid's node width is then widened to fit the widest image. The image array is transient, so
 * after deserialization the first call to getFolderIcon, setFolderIcon or setIcon rebuilds it and
 * applies the default style.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.util.swing.JCIconCreator;

import java.io.Serializable;

/**
 * Defines the style that the folder icon takes when the node is
 * in certain configurations.
 */
public class FolderIconStyle implements Serializable
{
	static final long serialVersionUID = 6876423810461928052L;

	/**
	 * User Defined icons.
	 */
	public static final int FOLDER_ICON_STYLE_USER_DEFINED	= 0;
	/**
	 * Shortcut icons.
	 */
	public static final int FOLDER_ICON_STYLE_SHORTCUT 	= 1;
	/**
	 * Folder icons.
	 */
	public static final int FOLDER_ICON_STYLE_FOLDER 	= 2;
	/**
	 * Triangle icons.
	 */
	public static final int FOLDER_ICON_STYLE_TRIANGLE	= 3;
	/**
	 * Small 3D Line icons.
	 */
	public static final int FOLDER_ICON_STYLE_SMALL_LINE_3D = 4;
	/**
	 * Medium 3D Line icons.
	 */
	public static final int FOLDER_ICON_STYLE_MEDIUM_LINE_3D= 5;
	/**
	 * Large 3D Line icons.
	 */
	public static final int FOLDER_ICON_STYLE_LARGE_LINE_3D = 6;
	/**
	 * Turner icons.
	 */
	public static final int FOLDER_ICON_STYLE_TURNER	= 7;

	protected static final int FIRST_FOLDER_ICON_STYLE	= FOLDER_ICON_STYLE_SHORTCUT;
	protected static final int LAST_FOLDER_ICON_STYLE	= FOLDER_ICON_STYLE_TURNER;
	protected static final int DEFAULT_FOLDER_ICON_STYLE	= FOLDER_ICON_STYLE_SHORTCUT;

	/* Shortcut style */
	private static final String[] shortcutOpenIcon = {
		".........",
		".       .",
		".       .",
		".       .",
		". ..... .",
		".       .",
		".       .",
		".       .",
		"........."
	};
	private static final String[] shortcutClosedIcon = {
		".........",
		".       .",
		".   .   .",
		".   .   .",
		". ..... .",
		".   .   .",
		".   .   .",
		".       .",
		"........."
	};
	private HiGrid grid = null;
	private int style;
	private transient java.awt.Image[] folderIcons = null;

	public FolderIconStyle(HiGrid grid)
	{
		this.grid = grid;
		recreateIcons();
	}

	protected void recreateIcons()
	{
		if (folderIcons == null) {
			// The array is assigned before setStyle runs, so the setIcon and setFolderIcon calls
			// that setStyle triggers find it non-null and do not re-enter setStyle.
			folderIcons = new java.awt.Image[3];
			setStyle(DEFAULT_FOLDER_ICON_STYLE);
		}
	}

	protected int getMaximumHeight()
	{
		int maxHeight = 0;

		for (int i = 0; i < 3; i++) {
			java.awt.Image image = getFolderIcon(i);
			if (image != null)
				maxHeight = Math.max(maxHeight, image.getHeight(null));
		}

		return maxHeight;
	}

	protected int getMaximumWidth()
	{
		int maxWidth = 0;

		// Null slots are skipped, and an image whose width is not yet known reports -1, which
		// never raises the maximum. An array with all slots null gives 0.
		for (int i = 0; i < 3; i++) {
			java.awt.Image image = getFolderIcon(i);
			if (image != null)
				maxWidth = Math.max(maxWidth, image.getWidth(null));
		}

		return maxWidth;
	}

	protected int getStyle()
	{
		return style;
	}

	protected void validateGridNodeWidth()
	{
		int maxIconWidth = getMaximumWidth();
		// The node width only grows. For example, 17-pixel-wide large 3D line icons raise a node
		// width of 12 to 17, but leave a node width of 20 unchanged.
		if (maxIconWidth > grid.getNodeWidth())
			grid.setNodeWidth(maxIconWidth);
	}

	protected void setStyle(int style)
	{
		java.awt.Image image = (java.awt.Image) null;

		// User defined (0) lies below the valid range of 1 to 7, so setStyle(0) also falls back to
		// the shortcut style.
		if (style < FIRST_FOLDER_ICON_STYLE || style > LAST_FOLDER_ICON_STYLE)
			style = DEFAULT_FOLDER_ICON_STYLE;

		if (style == FOLDER_ICON_STYLE_SHORTCUT) {
			// The size of 9 by 9 matches the nine 9-character rows of both shortcut patterns. The
			// open image goes to slot 1, the closed image to slot 0, and slot 2 is cleared.
			JCIconCreator creator = new JCIconCreator(9, 9);
			creator.setColor('X', new java.awt.Color(235, 235, 128));
			creator.setColor('.', java.awt.Color.black);
			creator.setPixels(shortcutOpenIcon);
			setIcon(creator.getIcon().getImage(), 1);
			creator.clear();
			creator.setPixels(shortcutClosedIcon);
			setIcon(creator.getIcon().getImage(), 0);
			setIcon(null, 2);
		}
		else
			(new FolderIcons(grid, this)).setStyle(style);

		// This is assigned after the delegation because each setFolderIcon call made by
		// FolderIcons resets style to user defined.
		this.style = style;

		validateGridNodeWidth();
	}

	public java.awt.Image getFolderIcon(int index)
	{
		recreateIcons();
		// An index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		return folderIcons[index];
	}

	public void setFolderIcon(java.awt.Image icon, int index)
	{
		recreateIcons();
		folderIcons[index] = icon;
		style = FOLDER_ICON_STYLE_USER_DEFINED;
		validateGridNodeWidth();
	}

	protected void setIcon(java.awt.Image icon, int index)
	{
		recreateIcons();
		// Unlike setFolderIcon, this leaves style and node width alone, so setStyle can fill
		// several slots and validate the width once at its end.
		folderIcons[index] = icon;
	}
}
