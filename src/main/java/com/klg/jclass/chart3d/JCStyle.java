/*
 * Hands out default colors from a shared palette in turn, for each chart and each style kind
 * (fill, line or symbol). Each call reads the chart's stored index for that kind and takes the
 * color at it. It moves one color further if that color is near the plot background, then writes
 * the next index back so the following call continues the rotation. Changes are passed to the
 * parent tracker when one is set.
 */
package com.klg.jclass.chart3d;

import java.awt.Color;
import java.io.Serializable;

public class JCStyle implements Serializable {
	protected ParentTrackChange parent = null;

	protected static final int FILL_STYLE = 1;
	protected static final int LINE_STYLE = 2;
	protected static final int SYMBOL_STYLE = 3;

	private static Color[] standardDefault = { Color.red, Color.orange, Color.blue, Color.lightGray,
			Color.magenta, Color.yellow, Color.gray, Color.green, Color.darkGray,
			Color.cyan, Color.black, Color.pink, Color.white};

	protected static Color[] defaultColors = standardDefault;

	JCStyle() {
	}

	public static Color[] getDefaultColors() {
		return defaultColors;
	}

	/**
	 * A null or empty array restores the built-in palette; otherwise the given array itself
	 * becomes the palette, so later changes to its elements show in new defaults.
	 */
	public static void setDefaultColors(Color[] c) {
		if (c==null || c.length < 1) {
			defaultColors = standardDefault;
		} else {
			defaultColors = c;
		}
	}

	void setChanged(boolean updateTransform, int updateFlags) {
		if (parent != null) {
			parent.callParentSetChanged(updateTransform, updateFlags);
		}
	}

	static Color getDefaultColor(JCChart3d c, int strategy) {
		Color found;
		// A null chart or a kind outside 1..3 always gets the first palette color, and no chart
		// index is changed.
		if (c == null || strategy < FILL_STYLE || strategy > SYMBOL_STYLE) {
			found = defaultColors[0];
		} else {
			int defCol = c.getColorIndex(strategy);
			// The post-increment moves to the next slot. For example, with the 13 built-in colors
			// and a stored index of 12, this returns white and the index wraps to 0.
			found = defaultColors[defCol++];
			if (defCol >= defaultColors.length) {
				defCol = 0;
			}

			JCChart3dArea area = c.getChart3dArea();
			if (area != null) {
				JCPlotCube cube = area.getPlotCube();
				JCFillStyle fill = cube.getDrawBackground();
				// skip a color that would be hard to see against the plot background
				if (JCChart3dUtil.colorsNear(found, fill.getBackground())) {
					// Only one extra color is skipped; if this one is also near the background it
					// is still used.
					found = defaultColors[defCol++];
					if (defCol >= defaultColors.length) {
						defCol = 0;
					}
				}
				fill.updateAnchorRect(null);
			}

			// Storing the advanced index makes successive calls for the same kind rotate through
			// the palette.
			c.setColorIndex(defCol, strategy);
		}
		return found;
	}	
}
