/*
 * Draws the open and closed folder images for the folder, triangle and three 3D line styles and
 * for the turner style, and stores them in the FolderIconStyle given to it. setStyle picks the
 * pattern pair for a style and builds each image with a JCIconCreator sized to that pair. It hands
 * each image to FolderIconStyle.setFolderIcon under the NodeStatus open or closed index. Only
 * those two slots are written, so the third slot keeps whatever it held before. FolderIconStyle
 * creates a new instance for each style change, and the instance holds nothing but its two
 * references.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.util.swing.JCIconCreator;

import java.io.Serializable;

class FolderIcons implements Serializable
{
	static final long serialVersionUID = -1023919391994010346L;

	/* Folder style */
	private static final String[] folderOpenIcon = {
		"  ......        ",
		" .XXXXXX.       ",
		" .XXXXXX.....   ",
		".XXXXXXXXXXXX.  ",
		".XXXXXXXXXXXXX. ",
		".XXXXXXXXXXXXX. ",
		".XXX........... ",
		".XXX.oooooooooo.",
		".XX.ooooooooooo.",
		".XX.oooooooooo. ",
		".X.ooooooooooo. ",
		".X.oooooooooo.  ",
		"..oooooooooo.   ",
		" ...........    ",
	};
	/**
	 * In each pattern, every character is one pixel, coloured through the setColor mapping that
	 * setStyle chooses for that style. The row length and row count must equal the width and
	 * height passed to JCIconCreator; the open and closed patterns of a style share one size.
	 */
	private static final String[] folderClosedIcon = {
		"  ......        ",
		" .XXXXXX.       ",
		" .XXXXXX.       ",
		"............... ",
		".XXXXXXXXXXXXXX.",
		".XXXXXXXXXXXXXX.",
		".XXXXXXXXXXXXXX.",
		".XXXXXXXXXXXXXX.",
		".XXXXXXXXXXXXXX.",
		".XXXXXXXXXXXXXX.",
		".XXXXXXXXXXXXXX.",
		".XXXXXXXXXXXXXX.",
		".XXXXXXXXXXXXXX.",
		" ...............",
	};
	/* Triangle style */
	private static final String[] triangleOpenIcon = {
		"               ",
		"               ",
		"               ",
		"               ",
		"XXXXXXXXXXXXXXX",
		" X............ ",
		"  X..........  ",
		"   X........   ",
		"    X......    ",
		"     X....     ",
		"      X..      ",
		"       X       ",
		"               ",
		"               ",
		"               ",
	};
	private static final String[] triangleClosedIcon = {
		"   X           ",
		"   XX          ",
		"   X.X         ",
		"   X..X        ",
		"   X...X       ",
		"   X....X      ",
		"   X.....X     ",
		"   X......X    ",
		"   X......     ",
		"   X.....      ",
		"   X....       ",
		"   X...        ",
		"   X..         ",
		"   X.          ",
		"   X           ",
	};
	/* Small 3D Line style */
	private static final String[] smallLine3dOpenIcon = {
		"           ",
		"           ",
		"           ",
		"XXXXXXXXXX ",
		"X......... ",
		"X......... ",
		"X......... ",
		"           ",
		"           ",
		"           ",
		"           ",
		"           ",
	};
	private static final String[] smallLine3dClosedIcon = {
		"   XXXX    ",
		"   X...    ",
		"   X...    ",
		"XXXX...XXX ",
		"X......... ",
		"X......... ",
		"X......... ",
		"   X...    ",
		"   X...    ",
		"   X...    ",
		"           ",
		"           ",
	};
	/* Medium 3D Line style */
	private static final String[] mediumLine3dOpenIcon = {
		"             ",
		"             ",
		"             ",
		"             ",
		"XXXXXXXXXXXXX",
		"X............",
		"X............",
		"X............",
		"X............",
		"             ",
		"             ",
		"             ",
		"             ",
		"             ",
	};
	private static final String[] mediumLine3dClosedIcon = {
		"    XXXXX    ",
		"    X....    ",
		"    X....    ",
		"    X....    ",
		"XXXXX....XXXX",
		"X............",
		"X............",
		"X............",
		"X............",
		"    X....    ",
		"    X....    ",
		"    X....    ",
		"    X....    ",
		"             ",
	};
	/* Large 3D Line style */
	private static final String[] largeLine3dOpenIcon = {
		"                 ",
		"                 ",
		"                 ",
		"                 ",
		"                 ",
		"XXXXXXXXXXXXXXXX ",
		"X............... ",
		"X............... ",
		"X............... ",
		"X............... ",
		"X............... ",
		"                 ",
		"                 ",
		"                 ",
		"                 ",
		"                 ",
		"                 ",
	};
	private static final String[] largeLine3dClosedIcon = {
		"     XXXXXX      ",
		"     X.....      ",
		"     X.....      ",
		"     X.....      ",
		"     X.....      ",
		"XXXXXX.....XXXXX ",
		"X............... ",
		"X............... ",
		"X............... ",
		"X............... ",
		"X............... ",
		"     X.....      ",
		"     X.....      ",
		"     X.....      ",
		"     X.....      ",
		"     X.....      ",
		"                 ",

	};
	/* Turner style */
	private static final String[] turnerOpenIcon = {
		"                 ",
		"                 ",
		"                 ",
		"      ....       ",
		"     .    .      ",
		"    .      .     ",
		"    .  ..  .     ",
		"    .  ..  .     ",
		"    .      .     ",
		"     .    .      ",
		"      ....       ",
		"       ..        ",
		"       ..        ",
		"       ..        ",
		"       ..        ",
		"                 ",
	};
	private static final String[] turnerClosedIcon = {
		"                 ",
		"                 ",
		"                 ",
		"                 ",
		"      ....       ",
		"     .    .      ",
		"    .      .     ",
		"    .  ..  ..... ",
		"    .  ..  ..... ",
		"    .      .     ",
		"     .    .      ",
		"      ....       ",
		"                 ",
		"                 ",
		"                 ",
		"                 ",
	};
	private HiGrid grid = null;
	/**
	 * Every image built here is written to this object through setFolderIcon. That method also
	 * marks the style as user defined and rechecks the grid's node width on each call.
	 */
	private FolderIconStyle folderIconStyle = null;

	protected FolderIcons(HiGrid grid, FolderIconStyle iconStyle)
	{
		this.grid = grid;
		this.folderIconStyle = iconStyle;
	}

	/**
	 * The shortcut style and any unknown style number leave every image unchanged.
	 * FolderIconStyle.setStyle only passes styles 2 to 7, because it draws the shortcut style
	 * itself and turns out-of-range numbers into the shortcut style.
	 */
	protected void setStyle(int style)
	{
		JCIconCreator creator = null;

		switch (style) {
		case FolderIconStyle.FOLDER_ICON_STYLE_SHORTCUT:
			// Shortcut icons are created by FolderIconStyle itself.
			break;
		case FolderIconStyle.FOLDER_ICON_STYLE_FOLDER:
			// The size is 16 wide by 14 high, matching the 16-character rows and 14 rows of both
			// folder patterns. 'o' gets a darker shade of the colour given to 'X'.
			creator = new JCIconCreator(16, 14);
			creator.setColor('X', new java.awt.Color(235, 235, 128));
			creator.setColor('.', java.awt.Color.black);
			creator.setColor('o', new java.awt.Color(235, 235, 128).darker());
			creator.setPixels(folderOpenIcon);
			// After each of these two writes, setFolderIcon sets the style to user defined.
			// FolderIconStyle.setStyle restores the real style number once this method returns.
			folderIconStyle.setFolderIcon(creator.getIcon().getImage(), NodeStatus.FOLDER_OPEN);
			// The creator is cleared and reused for the closed pattern, which has the same size,
			// so one creator serves both images.
			creator.clear();
			creator.setPixels(folderClosedIcon);
			folderIconStyle.setFolderIcon(creator.getIcon().getImage(), NodeStatus.FOLDER_CLOSED);
			break;
		case FolderIconStyle.FOLDER_ICON_STYLE_TRIANGLE:
			// The size is 15 by 15, matching the 15-character rows and 15 rows of the triangle
			// patterns.
			creator = new JCIconCreator(15, 15);
			creator.setColor('X', new java.awt.Color(255, 255, 255));
			creator.setColor('.', java.awt.Color.black);
			creator.setPixels(triangleOpenIcon);
			folderIconStyle.setFolderIcon(creator.getIcon().getImage(), NodeStatus.FOLDER_OPEN);
			creator.clear();
			creator.setPixels(triangleClosedIcon);
			folderIconStyle.setFolderIcon(creator.getIcon().getImage(), NodeStatus.FOLDER_CLOSED);
			break;
		case FolderIconStyle.FOLDER_ICON_STYLE_SMALL_LINE_3D:
			// The size is 11 wide by 12 high, matching the small 3D line patterns.
			creator = new JCIconCreator(11, 12);
			creator.setColor('X', new java.awt.Color(255, 255, 255));
			creator.setColor('.', java.awt.Color.black);
			creator.setPixels(smallLine3dOpenIcon);
			folderIconStyle.setFolderIcon(creator.getIcon().getImage(), NodeStatus.FOLDER_OPEN);
			creator.clear();
			creator.setPixels(smallLine3dClosedIcon);
			folderIconStyle.setFolderIcon(creator.getIcon().getImage(), NodeStatus.FOLDER_CLOSED);
			break;
		case FolderIconStyle.FOLDER_ICON_STYLE_MEDIUM_LINE_3D:
			// The size is 13 wide by 14 high, matching the medium 3D line patterns.
			creator = new JCIconCreator(13, 14);
			creator.setColor('X', new java.awt.Color(255, 255, 255));
			creator.setColor('.', java.awt.Color.black);
			creator.setPixels(mediumLine3dOpenIcon);
			folderIconStyle.setFolderIcon(creator.getIcon().getImage(), NodeStatus.FOLDER_OPEN);
			creator.clear();
			creator.setPixels(mediumLine3dClosedIcon);
			folderIconStyle.setFolderIcon(creator.getIcon().getImage(), NodeStatus.FOLDER_CLOSED);
			break;
		case FolderIconStyle.FOLDER_ICON_STYLE_LARGE_LINE_3D:
			// The size is 17 by 17, matching the 17-character rows and 17 rows of the large 3D
			// line patterns. These are the widest images here, so this style is the one most
			// likely to widen the grid's node.
			creator = new JCIconCreator(17, 17);
			creator.setColor('X', new java.awt.Color(255, 255, 255));
			creator.setColor('.', java.awt.Color.black);
			creator.setPixels(largeLine3dOpenIcon);
			folderIconStyle.setFolderIcon(creator.getIcon().getImage(), NodeStatus.FOLDER_OPEN);
			creator.clear();
			creator.setPixels(largeLine3dClosedIcon);
			folderIconStyle.setFolderIcon(creator.getIcon().getImage(), NodeStatus.FOLDER_CLOSED);
			break;
		case FolderIconStyle.FOLDER_ICON_STYLE_TURNER:
			// The size is 17 wide by 16 high. Only '.' is given a colour, unlike the other styles,
			// which also map 'X'.
			creator = new JCIconCreator(17, 16);
			creator.setColor('.', java.awt.Color.black);
			creator.setPixels(turnerOpenIcon);
			folderIconStyle.setFolderIcon(creator.getIcon().getImage(), NodeStatus.FOLDER_OPEN);
			creator.clear();
			creator.setPixels(turnerClosedIcon);
			folderIconStyle.setFolderIcon(creator.getIcon().getImage(), NodeStatus.FOLDER_CLOSED);
			break;
		// Any other style number writes no image, so both slots keep their previous images.
		default:
			break;
		}
	}

}
