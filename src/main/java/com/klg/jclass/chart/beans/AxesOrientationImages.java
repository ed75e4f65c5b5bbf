/*
 * Supplies small icons that show the eight combinations of an inverted chart and reversed x and y
 * axes, for use in an orientation matrix. Each orientation is a grid of text rows in which the
 * letters B, x, X, y and Y mark the drawn pixels. Those rows are turned into images the first time
 * an image is requested, then cached in both a disabled look and an enabled look. viewToValue
 * reads a chart view's inverted flag and its two axes' reversed flags and packs them into the
 * index of the matching orientation.
 */
package com.klg.jclass.chart.beans;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.util.swing.JCIconCreator;

import java.awt.Color;
import java.awt.Image;

/**
* The orientation images used in orientation matrix.
*/
public class AxesOrientationImages {
	/**
	 * Used both as the second index into orientImages and as the state argument to makeImage, so
	 * the option passed to getOrientationImage must be one of these two values; any other value
	 * indexes past the two-column rows of the cache.
	 */
	public static int DISABLED=0, ENABLED=1;

        // Indexed by viewToValue(): bit 0 inverted, bit 1 x reversed, bit 2 y reversed
        protected static String[][] orientations = {
            // normal
            {
            "                               ",
            "         y                     ",
            "        yyy                    ",
            "       y y y                   ",
            "         y                     ",
            "         y                     ",
            "         y                     ",
            "         y                     ",
            "         y                     ",
            "         y                     ",
            " Y   Y   y                     ",
            "  Y Y    y                     ",
            "   Y     y                     ",
            "   Y     y                     ",
            "   Y     y                     ",
            "         y                     ",
            "         y                     ",
            "         y                     ",
            "         y                     ",
            "         y                     ",
            "         y                     ",
            "         y                x    ",
            "         y                 x   ",
            "         Bxxxxxxxxxxxxxxxxxxx  ",
            "                           x   ",
            "                          x    ",
            "                X   X          ",
            "                 X X           ",
            "                  X            ",
            "                 X X           ",
            "                X   X          ",
            "                               "
            },
            // inverted
            {
            "                               ",
            "         x                     ",
            "        xxx                    ",
            "       x x x                   ",
            "         x                     ",
            "         x                     ",
            "         x                     ",
            "         x                     ",
            "         x                     ",
            "         x                     ",
            " X   X   x                     ",
            "  X X    x                     ",
            "   X     x                     ",
            "  X X    x                     ",
            " X   X   x                     ",
            "         x                     ",
            "         x                     ",
            "         x                     ",
            "         x                     ",
            "         x                     ",
            "         x                     ",
            "         x                y    ",
            "         x                 y   ",
            "         Byyyyyyyyyyyyyyyyyyy  ",
            "                           y   ",
            "                          y    ",
            "                Y   Y          ",
            "                 Y Y           ",
            "                  Y            ",
            "                  Y            ",
            "                  Y            ",
            "                               "
            },
            // x reversed
            {
            "                               ",
            "                   y           ",
            "                  yyy          ",
            "                 y y y         ",
            "                   y           ",
            "                   y           ",
            "                   y           ",
            "                   y           ",
            "                   y           ",
            "                   y  Y   Y    ",
            "                   y   Y Y     ",
            "                   y    Y      ",
            "                   y    Y      ",
            "                   y    Y      ",
            "                   y           ",
            "                   y           ",
            "                   y           ",
            "                   y           ",
            "                   y           ",
            "                   y           ",
            "                   y           ",
            "    x              y           ",
            "   x               y           ",
            "  xxxxxxxxxxxxxxxxxB           ",
            "   x                           ",
            "    x                          ",
            "        X   X                  ",
            "         X X                   ",
            "          X                    ",
            "         X X                   ",
            "        X   X                  ",
            "                               "
            },
            // inverted, x reversed
            {
            "                               ",
            "                 Y   Y         ",
            "                  Y Y          ",
            "                   Y           ",
            "                   Y           ",
            "                   Y      y    ",
            "                           y   ",
            "          Byyyyyyyyyyyyyyyyyy  ",
            "          x                y   ",
            "          x               y    ",
            "          x                    ",
            "          x                    ",
            "          x                    ",
            "          x                    ",
            "   X   X  x                    ",
            "    X X   x                    ",
            "     X    x                    ",
            "    X X   x                    ",
            "   X   X  x                    ",
            "          x                    ",
            "          x                    ",
            "          x                    ",
            "          x                    ",
            "          x                    ",
            "          x                    ",
            "          x                    ",
            "          x                    ",
            "        x x x                  ",
            "         xxx                   ",
            "          x                    ",
            "                               ",
            "                               "
            },
            // y reversed
            {
            "                               ",
            "                 X   X         ",
            "                  X X          ",
            "                   X           ",
            "                  X X          ",
            "                 X   X    x    ",
            "                           x   ",
            "          Bxxxxxxxxxxxxxxxxxx  ",
            "          y                x   ",
            "          y               x    ",
            "          y                    ",
            "          y                    ",
            "          y                    ",
            "          y                    ",
            "   Y   Y  y                    ",
            "    Y Y   y                    ",
            "     Y    y                    ",
            "     Y    y                    ",
            "     Y    y                    ",
            "          y                    ",
            "          y                    ",
            "          y                    ",
            "          y                    ",
            "          y                    ",
            "          y                    ",
            "          y                    ",
            "          y                    ",
            "        y y y                  ",
            "         yyy                   ",
            "          y                    ",
            "                               ",
            "                               "
            },
            // inverted, y reversed
            {
            "                               ",
            "                   x           ",
            "                  xxx          ",
            "                 x x x         ",
            "                   x           ",
            "                   x           ",
            "                   x           ",
            "                   x           ",
            "                   x  X   X    ",
            "                   x   X X     ",
            "                   x    X      ",
            "                   x   X X     ",
            "                   x  X   X    ",
            "                   x           ",
            "                   x           ",
            "                   x           ",
            "                   x           ",
            "                   x           ",
            "                   x           ",
            "                   x           ",
            "                   x           ",
            "    y              x           ",
            "   y               x           ",
            "  yyyyyyyyyyyyyyyyyB           ",
            "   y                           ",
            "    y                          ",
            "        Y   Y                  ",
            "         Y Y                   ",
            "          Y                    ",
            "          Y                    ",
            "          Y                    ",
            "                               ",
            "                               "
            },
            // x and y reversed
            {
            "                               ",
            "        X   X                  ",
            "         X X                   ",
            "          X                    ",
            "         X X                   ",
            "    x   X   X                  ",
            "   x                           ",
            "  xxxxxxxxxxxxxxxxxB           ",
            "   x               y           ",
            "    x              y           ",
            "                   y           ",
            "                   y           ",
            "                   y           ",
            "                   y           ",
            "                   y           ",
            "                   y  Y   Y    ",
            "                   y   Y Y     ",
            "                   y    Y      ",
            "                   y    Y      ",
            "                   y    Y      ",
            "                   y           ",
            "                   y           ",
            "                   y           ",
            "                   y           ",
            "                   y           ",
            "                   y           ",
            "                   y           ",
            "                 y y y         ",
            "                  yyy          ",
            "                   y           ",
            "                               ",
            "                               "
            },
            // inverted, x and y reversed
            {
            "                               ",
            "        Y   Y                  ",
            "         Y Y                   ",
            "          Y                    ",
            "          Y                    ",
            "    y     Y                    ",
            "   y                           ",
            "  yyyyyyyyyyyyyyyyyB           ",
            "   y               x           ",
            "    y              x           ",
            "                   x           ",
            "                   x           ",
            "                   x           ",
            "                   x           ",
            "                   x           ",
            "                   x  X   X    ",
            "                   x   X X     ",
            "                   x    X      ",
            "                   x   X X     ",
            "                   x  X   X    ",
            "                   x           ",
            "                   x           ",
            "                   x           ",
            "                   x           ",
            "                   x           ",
            "                   x           ",
            "                   x           ",
            "                 x x x         ",
            "                  xxx          ",
            "                   x           ",
            "                               ",
            "                               "
            }
        };

	/**
	 * Cache of the built images, null until makeOrientationImages first runs; row i holds
	 * orientation i of orientations and its columns are indexed by DISABLED and ENABLED.
	 */
	protected static Image[][] orientImages = null;

        /**
         * Builds every image at once on the first call; the early return makes later calls reuse
         * the cache, which is why both getOrientationImage overloads call this before indexing
         * orientImages.
         */
        static void makeOrientationImages() {
		if (orientImages != null)
			return;
		// The second dimension is ENABLED+1, which is 2, giving one slot for each of the two
		// states.
		orientImages = new Image[orientations.length][ENABLED+1];
		for (int i = 0; i < orientImages.length; ++i) {
			orientImages[i][DISABLED] =
				makeImage(orientations[i], DISABLED);
			orientImages[i][ENABLED] =
				makeImage(orientations[i], ENABLED);
		}
	}

	/**
	 * The pixel grid is sized from the first row's length and the number of rows, so every row of
	 * an orientation is laid out against the first row's width.
	 */
	static Image makeImage(String[] orientation, int state) {
		JCIconCreator creator = new JCIconCreator(orientation[0].length(), orientation.length);

		// Both states draw the same shape; only the color differs, dark gray when disabled and
		// black when enabled, and the same five letters are colored in each case.
		if (state == DISABLED) {
			creator.setColor('B', Color.darkGray);
			creator.setColor('x', Color.darkGray);
			creator.setColor('X', Color.darkGray);
			creator.setColor('y', Color.darkGray);
			creator.setColor('Y', Color.darkGray);
		} else {
			creator.setColor('B', Color.black);
			creator.setColor('x', Color.black);
			creator.setColor('X', Color.black);
			creator.setColor('y', Color.black);
			creator.setColor('Y', Color.black);
		}

		creator.setPixels(orientation);
		// The icon produced from the colored rows is unwrapped so callers get a plain Image.
		return creator.getIcon().getImage();
	}

	/**
	 * Only orient is range checked and gives null when out of range; option is used as an index
	 * without a check.
	 */
	public static Image getOrientationImage(int orient, int option) {
		makeOrientationImages();
		if (orient >= 0 && orient < orientImages.length) {
			return orientImages[orient][option];
		} else {
			return null;
		}
	}

	/**
	 * A view whose axes are missing makes viewToValue return -1, which fails the range check, so
	 * the result is null instead of an image.
	 */
	public static Image getOrientationImage(ChartDataView view, int option) {
		makeOrientationImages();
		int orient = viewToValue(view);
		if (orient >= 0 && orient < orientImages.length) {
			return orientImages[orient][option];
		} else {
			return null;
		}
	}

	/**
	 * Packs three flags into a number from 0 to 7 that matches the order of the orientations
	 * table, or returns -1 when either axis is null.
	 */
	public static int viewToValue(ChartDataView view) {
		int val;
		int flipX;
		int flipY;
		int flipXY;

		// The inverted flag is read before the axis null check, so the view itself must not be
		// null.
		flipXY = !view.isInverted() ? 0 : 1;

		JCAxis xAxis = view.getXAxis();
		JCAxis yAxis = view.getYAxis();

		if (xAxis == null || yAxis == null)
			return -1;

		flipX = !xAxis.isReversed() ? 0 : 1;
		flipY = !yAxis.isReversed() ? 0 : 1;

		// Shifts bind tighter than |, so the value is inverted in bit 0, x reversed in bit 1 and y
		// reversed in bit 2. Example: an inverted view with only the y axis reversed gives 1 | 4 |
		// 0 = 5, which is the "inverted, y reversed" entry.
		if (flipXY > 0) {
			val = flipXY | flipY << 2 | flipX << 1;
		} else {
			val = flipXY | flipY << 2 | flipX << 1;
		}

		return val;
	}

	/**
	 * Matches the number of rows in orientImages once the cache is built, so 0 up to this value
	 * minus one is the valid orient range for getOrientationImage.
	 */
	public static int getOrientationImageLength() {
		return orientations.length;
	}
}
