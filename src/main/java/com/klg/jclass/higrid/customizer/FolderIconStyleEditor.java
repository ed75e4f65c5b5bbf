/*
 * Offers the folder icon styles as a named choice in bean property editors, mapping each name to
 * its FolderIconStyle constant through EnumEditor.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.beans.EnumEditor;
import com.klg.jclass.higrid.FolderIconStyle;

/**
 * Property Editor for JCHiGrid folder icon styles.
 */
public class FolderIconStyleEditor extends EnumEditor {

    /**
     * Create a Property Editor for JCHiGrid folder icon styles
     */
    public FolderIconStyleEditor() {
	// Names and values are paired by position, so both arrays must keep the same order and length;
	// the last argument is the class-name prefix that goes in front of the constant names.
	super(new String[] { "FOLDER_ICON_STYLE_SHORTCUT", "FOLDER_ICON_STYLE_FOLDER",
			   "FOLDER_ICON_STYLE_TRIANGLE", "FOLDER_ICON_STYLE_SMALL_LINE_3D",
			   "FOLDER_ICON_STYLE_MEDIUM_LINE_3D", "FOLDER_ICON_STYLE_LARGE_LINE_3D",
			   "FOLDER_ICON_STYLE_TURNER" },
	      new int[] { FolderIconStyle.FOLDER_ICON_STYLE_SHORTCUT, FolderIconStyle.FOLDER_ICON_STYLE_FOLDER,
			  FolderIconStyle.FOLDER_ICON_STYLE_TRIANGLE, FolderIconStyle.FOLDER_ICON_STYLE_SMALL_LINE_3D,
			  FolderIconStyle.FOLDER_ICON_STYLE_MEDIUM_LINE_3D,
			  FolderIconStyle.FOLDER_ICON_STYLE_LARGE_LINE_3D, FolderIconStyle.FOLDER_ICON_STYLE_TURNER },
	      "com.klg.jclass.higrid.FolderIconStyle.");
    }
}
