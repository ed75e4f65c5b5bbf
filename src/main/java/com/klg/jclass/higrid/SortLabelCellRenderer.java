package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.Utilities;
import com.klg.jclass.cell.renderers.JCStringCellRenderer;
import com.klg.jclass.util.swing.JCIconCreator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * SortLabel cell renderer.
 * This cell renderer draws the label string and a possible arrow to the appropriate
 * side of the cell.
 */

public class SortLabelCellRenderer extends JCStringCellRenderer implements HiGridHeaderRenderer
{
    static final long serialVersionUID = -8549022746709463592L;
/**
 * Sort arrow type constants.
 * <p>
 * <UL>
 * <LI>      {@link #ICON_ARROW} (1)
 * <LI>      {@link #ICON_TRIANGLE} (2)
 * <LI>      {@link #ICON_NONE} (3)
 * </UL>
 */
    public static final int ICON_ARROW   = 1; /** Sort icon is an arrow. */
    public static final int ICON_TRIANGLE = 2; /** Sort icon is a triangle. */
    public static final int ICON_NONE = 3; /** Sort icon is none. */

/**
 * Arrow pointing down icon pixels string representation.
 */
    protected static final String[] arrowDescendingPixels = {
        ".............",
        ".............",
        "...ssss......",
        "..s...ss.....",
        ".s....sss....",
        ".s.... ss....",
        ".s.....sss...",
        ".......sss...",
        "....sssssssss",
        ".....sssssss.",
        "......sssss..",
        ".......sss...",
        "........s...."
    };

/**
 * Arrow pointing up icon pixels string representation.
 */
    protected static final String[] arrowAscendingPixels = {
        ".............",
        ".............",
        "........s....",
        ".......sss...",
        "......sssss..",
        ".....sssssss.",
        "....sssssssss",
        ".......sss...",
        ".s.....sss...",
        ".s.... ss....",
        ".s....sss....",
        "..s...ss.....",
        "...ssss......"
    };

/**
 * Triangle pointing up icon pixels string representation.
 */
    protected static final String[] triangleAscendingPixels = {
        ".............",
	".............",
        ".............",
        ".............",
        ".............",
        "......d......",
        ".....d.l.....",
        "....d...l....",
        "...d.....l...",
        "..dllllllll..",
        ".............",
        ".............",
        ".............",
    };

/**
 * Triangle pointing down icon pixels string representation.
 */
    protected static final String[] triangleDescendingPixels = {
        ".............",
	".............",
        ".............",
        ".............",
        ".............",
        "..ddddddddd..",
        "...d.....l...",
        "....d...l....",
        ".....d.l.....",
        "......l......",
        ".............",
        ".............",
        ".............",
    };

/**
 * Place holder pixels string representation.
 */
    protected static final String[] noneAscendingPixels = {
	""
	};

/**
 * Place holder pixels string representation.
 */
    protected static final String[] noneDescendingPixels = {""};

    /**
     * The images and colors are static and shared by every renderer, so changing them affects all
     * sort headers.
     */
    protected static transient JCIconCreator creator = null;
    protected static transient Image ascendingImage = null;
    protected static transient Image descendingImage = null;

    protected static int CLIP_ARROW_SPACING = 2;
    protected static Color DEFAULT_SORT_COLOR = Color.blue;
    protected static Color sortColor = null;
    protected static Color lightColor = null;
    protected static Color darkColor = null;
	private static final Color WHITE_BRIGHTER = new Color(200, 200, 200);
	private static final Color WHITE_DARKER = new Color(140, 140, 140);
	private static final Color BLACK_BRIGHTER = new Color(125, 125, 125);
	private static final Color BLACK_DARKER = new Color(75, 75, 75);
	private static final double FACTOR = 0.5;
    
    public static void setImages(int type)
    {
        switch (type)
        {
            case ICON_TRIANGLE:
                // The triangle uses fixed white and black shades rather than brightened and
                // darkened variants of a sort color.
                sortColor = Color.white;
                lightColor = Color.white;
                darkColor = Color.black;
                makeImage(type);
                break;
            default:
                setImages(type, DEFAULT_SORT_COLOR);
        }
    }

    public static void setImages(int type, Color sortColor)
    {
        setSortColor(sortColor);
        makeImage(type);
    }

/**
 * Return Image object for the ascending image.
 */
    public static Image getAscendingImage()
    {
	return ascendingImage;
    }

/**
 * Set the Image object to be used as the ascending images.
 * @param image Image object.
 */
    public static void setAscendingImage(Image image)
    {
	ascendingImage = image;
    }

/**
 * Return Image object for the descending image.
 */
    public static Image getDescendingImage()
    {
	return descendingImage;
    }

/**
 * Set the Image object to be used as the descending images.
 * @param image Image object.
 */
    public static void setDescendingImage(Image image)
    {
	descendingImage = image;
    }

/**
 * Swap the ascending and descending images. This is just a convenience method
 * for if you have very similar icons except that one is tops-down compared to
 * another.
 */
    public static void swapImages()
    {
	Image useImage = ascendingImage;
	ascendingImage = descendingImage;
	descendingImage = useImage;
    }

/**
 * Default constructor for SortLabelCellRenderer.
 * This cell renderer draws the label string and a possible arrow to the appropriate
 * side of the cell.
 */
    public SortLabelCellRenderer()
    {
        // The calls run in this order so the arrow images, built last with the default blue, are
        // the ones that stay in effect. The earlier calls still leave the shared creator set up.
        setImages(ICON_NONE);
        setImages(ICON_TRIANGLE);
        setImages(ICON_ARROW);
    }

    protected static void setSortColor(Color color)
    {
        if (color == null)
            color = DEFAULT_SORT_COLOR;
        sortColor = color;
        lightColor = brighter(sortColor);
        darkColor = darker(sortColor);
    }

    protected static void makeImages(String[] ascendingPixels, String[] descendingPixels)
    {
        // Icons are square, with the side taken from the row count. The 13-row sets give 13 by 13
        // images, and the single-entry "none" sets give 1 by 1.
        creator.setSize(ascendingPixels.length, ascendingPixels.length);
        creator.setPixels(ascendingPixels);
        ascendingImage = creator.getIcon().getImage();
        
        // The shared creator is cleared between the two images so pixels from the ascending image
        // do not carry into the descending one.
        creator.clear();
        creator.setSize(descendingPixels.length, descendingPixels.length);
        creator.setPixels(descendingPixels);
        descendingImage = creator.getIcon().getImage();
    }

    protected static void makeImage(int type)
    {
        if (creator == null)
            creator = new JCIconCreator();

        // Pixel letters map to colors: 's' is the sort color, 'l' the light shade and 'd' the dark
        // shade. All other characters use the creator's default.
        creator.setColor('s', sortColor);
        creator.setColor('l', lightColor);
        creator.setColor('d', darkColor);

        switch (type)
        {
            case ICON_TRIANGLE:
                makeImages(triangleAscendingPixels, triangleDescendingPixels);
                break;

            case ICON_NONE:
                makeImages(noneAscendingPixels, noneDescendingPixels);
                break;

            default:
                makeImages(arrowAscendingPixels, arrowDescendingPixels);
                break;
        }
    }


/**
 * Draw string with a clip arrow in the cell.
 * @param g Graphics context in which to draw.
 * @param info Cell specific information for cell being drawn.
 * @param value Value to draw.
 * @param selected True if the cell is selected, else false.
 */
    public void draw(Graphics g, JCCellInfo info, Object value, boolean selected)
    {
        // The value must be a SortLabel, or the casts here throw ClassCastException.
        super.draw(g, info, ((SortLabel)value).getLabel(), selected);
        
        int direction = ((SortLabel)value).getDirection();
        if (direction == SortGrid.UNKNOWN)
            return;
        
        Image image = direction == SortGrid.ASCENDING ? ascendingImage : descendingImage;
        
        Rectangle r = info.getDrawingArea();
        
        // draw the arrow image
        int x = 0;
        int y = 0;
        
        int align = info.getHorizontalAlignment();
        // Alignments 0 and 2 put the icon at the right edge, CLIP_ARROW_SPACING pixels in from it.
        // Any other alignment puts it at the left edge.
        if (align == 0 || align == 2)
            x = (r.width - image.getWidth(null) - CLIP_ARROW_SPACING);
        else
            x = 0;
        
        g.setColor(info.getBackground());
        // The icon area is filled with the background first, so text drawn beneath the icon is
        // covered.
        g.fillRect(x, y, image.getWidth(null), image.getHeight(null));
        g.drawImage(image, x, y, info.getBackground(), null);
        
        // draw clip arrows
        Dimension size = getPreferredSize(g, info, value);
        // Clip arrows are drawn only when the label plus the icon does not fit and the cell asks
        // for clip hints.
        if ((size.width > r.width || size.height > r.height) && info.getClipHints() != 0)
        {
            g.setColor(Color.black);
            Utilities.drawClipArrows(g, info, size, 4, drawClipArrowOutline);
        }
    }


/**
 * Get the cells preferred size based on the text size and the button size.
 * @param g Graphics context to determine size in.
 * @param info Cell specific information for cell being queried.
 * @param value Value to use to size.
 */
    public Dimension getPreferredSize(Graphics g, JCCellInfo info, Object value)
    {
        Dimension size = null;

        if (value != null && value instanceof SortLabel)
        {
            size = super.getPreferredSize(g, info, ((SortLabel)value).getLabel());
            int aWidth = ascendingImage.getWidth(null);
            // Space is reserved only for a positive icon width. The ascending width is used for
            // both directions, so both icons are assumed to be the same width.
            if (aWidth > 0)
                size.width += aWidth + CLIP_ARROW_SPACING;
        }
        else
            size = super.getPreferredSize(g, info, value);
        
        return size;
    }

/**
 * Return a brighter color based on a scale factor.
 * @param color Color to brighten.
 * @return Returns that color's brighter variant.
 */
	protected static Color brighter(Color color)
	{
		// White and black get fixed grays, since halving toward 255 cannot brighten white.
		if (color.equals(Color.white))
			return WHITE_BRIGHTER;
		else if (color.equals(Color.black))
			return BLACK_BRIGHTER;
		int r = color.getRed();
		int g = color.getGreen();
		int b = color.getBlue();

		// Each channel moves halfway toward 255. For example, a red of 0 becomes 0 + (int)(255 *
		// 0.5) = 127, so pure blue becomes (127, 127, 255).
		r = r + (int)((255-r)*FACTOR);
		b = b + (int)((255-b)*FACTOR);
		g = g + (int)((255-g)*FACTOR);
		if (r > 255)
			r = 255;
		if (g > 255)
			g = 255;
		if (b > 255)
			b = 255;
		return new Color(r, g, b);
	}

/**
 * Return a darker color based on a scale factor.
 * @param color Color to darken.
 * @return Returns that color's darker variant.
 */
	protected static Color darker(Color color)
	{
		// Fixed grays are used here too, because Color.darker() leaves black unchanged.
		if (color.equals(Color.white))
			return WHITE_DARKER;
		else if (color.equals(Color.black))
			return BLACK_DARKER;
		else
			return color.darker();
	}
}
