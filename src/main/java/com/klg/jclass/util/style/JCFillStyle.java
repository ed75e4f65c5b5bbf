/*
 * Turns one fill description (pattern, colors, image, custom paint or gradient) into a java.awt
 * Paint and uses it to fill rectangles, polygons, shapes, arcs and circles, with darker shadow and
 * brighter highlight variants. Setters check their values, rebuild the cached pattern image, clear
 * the cached paints, and then pass a change code to parent when parent implements Changeable. Each
 * fill method first calls updateGraphics, updateGraphicsToShadow or updateGraphicsToHighlight to
 * install the paint, then fills, then calls resetGraphics. Hatch patterns come from 32x16
 * character masks that are rendered into an ARGB texture. An anchor rectangle and orientation set
 * just before drawing decide where that texture is pinned.
 */
package com.klg.jclass.util.style;

import com.klg.jclass.util.Changeable;
import com.klg.jclass.util.JCGraphicsUtil;
import com.klg.jclass.util.io.OutputProperties;
import com.klg.jclass.util.style.resources.LocaleBundle;
import com.klg.jclass.util.swing.JCIconCreator;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.ImageIcon;

/**
 * <p>
 * Describes how an area is filled: with a solid color, a hatch pattern, an image,
 * a custom paint or a gradient.
 * You can modify the fill style after it is created.
 * </p>
 *
 */
public class JCFillStyle
        extends JCStyle
        implements Cloneable {

    /**
     * Receives every change notification from setChanged, but only when it implements Changeable;
     * with any other object or null, changes are not reported anywhere.
     */
    public Object parent = null;

    /**
     * Pattern codes. checkPattern accepts exactly 0 through 14, and constructors and setPattern
     * reject any other value with an IllegalArgumentException.
     */
    public static final int NONE = 0;
    public static final int SOLID = 1;
    public static final int PER_25 = 2;
    public static final int PER_50 = 3;
    public static final int PER_75 = 4;
    public static final int HORIZ_STRIPE = 5;
    public static final int VERT_STRIPE = 6;
    public static final int STRIPE_45 = 7;
    public static final int STRIPE_135 = 8;
    public static final int DIAG_HATCHED = 9;
    public static final int CROSS_HATCHED = 10;
    public static final int IMAGE = 11;
    public static final int STACKED_IMAGE = 12;
    public static final int CUSTOM_PAINT = 13;
    public static final int GRADIENT_PAINT = 14;

    // aliases of IMAGE and STACKED_IMAGE
    public static final int CUSTOM_FILL = 11;
    /**
     * Because CUSTOM_FILL equals IMAGE and CUSTOM_STACKED equals STACKED_IMAGE, tests such as
     * pattern != CUSTOM_FILL in setColor also exclude the IMAGE pattern. This keeps an image
     * fill's buffer from being replaced by a null mask.
     */
    public static final int CUSTOM_STACKED = 12;

    // blit mask for hash pattern fills
    public static final String[] PER_25_PIXELS = {
        "C C C C C C C C C C C C C C C C ",
        "                                ",
        "C C C C C C C C C C C C C C C C ",
        "                                ",
        "C C C C C C C C C C C C C C C C ",
        "                                ",
        "C C C C C C C C C C C C C C C C ",
        "                                ",
        "C C C C C C C C C C C C C C C C ",
        "                                ",
        "C C C C C C C C C C C C C C C C ",
        "                                ",
        "C C C C C C C C C C C C C C C C ",
        "                                ",
        "C C C C C C C C C C C C C C C C ",
        "                                "};


    /**
     * Each mask has 16 rows of 32 characters, matching the JCIconCreator(32, 16) in
     * makeBufferedImage. There 'C' is painted in the fill color and a space in the background
     * color, or in fully transparent black when there is no background. The resulting image is
     * then repeated as a TexturePaint tile.
     */
    public static final String[] PER_50_PIXELS = {
        "C C C C C C C C C C C C C C C C ",
        " C C C C C C C C C C C C C C C C",
        "C C C C C C C C C C C C C C C C ",
        " C C C C C C C C C C C C C C C C",
        "C C C C C C C C C C C C C C C C ",
        " C C C C C C C C C C C C C C C C",
        "C C C C C C C C C C C C C C C C ",
        " C C C C C C C C C C C C C C C C",
        "C C C C C C C C C C C C C C C C ",
        " C C C C C C C C C C C C C C C C",
        "C C C C C C C C C C C C C C C C ",
        " C C C C C C C C C C C C C C C C",
        "C C C C C C C C C C C C C C C C ",
        " C C C C C C C C C C C C C C C C",
        "C C C C C C C C C C C C C C C C ",
        " C C C C C C C C C C C C C C C C"};


    public static final String[] PER_75_PIXELS = {
        "CCC CCC CCC CCC CCC CCC CCC CCC ",
        "C CCC CCC CCC CCC CCC CCC CCC CC",
        "CCC CCC CCC CCC CCC CCC CCC CCC ",
        "C CCC CCC CCC CCC CCC CCC CCC CC",
        "CCC CCC CCC CCC CCC CCC CCC CCC ",
        "C CCC CCC CCC CCC CCC CCC CCC CC",
        "CCC CCC CCC CCC CCC CCC CCC CCC ",
        "C CCC CCC CCC CCC CCC CCC CCC CC",
        "CCC CCC CCC CCC CCC CCC CCC CCC ",
        "C CCC CCC CCC CCC CCC CCC CCC CC",
        "CCC CCC CCC CCC CCC CCC CCC CCC ",
        "C CCC CCC CCC CCC CCC CCC CCC CC",
        "CCC CCC CCC CCC CCC CCC CCC CCC ",
        "C CCC CCC CCC CCC CCC CCC CCC CC",
        "CCC CCC CCC CCC CCC CCC CCC CCC ",
        "C CCC CCC CCC CCC CCC CCC CCC CC"};

    public static final String[] HORIZ_STRIPE_PIXELS = {
        "                                ",
        "CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCC",
        "CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCC",
        "                                ",
        "                                ",
        "CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCC",
        "CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCC",
        "                                ",
        "                                ",
        "CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCC",
        "CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCC",
        "                                ",
        "                                ",
        "CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCC",
        "CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCC",
        "                                "};

    public static final String[] VERT_STRIPE_PIXELS = {
        "CC  CC  CC  CC  CC  CC  CC  CC  ",
        "CC  CC  CC  CC  CC  CC  CC  CC  ",
        "CC  CC  CC  CC  CC  CC  CC  CC  ",
        "CC  CC  CC  CC  CC  CC  CC  CC  ",
        "CC  CC  CC  CC  CC  CC  CC  CC  ",
        "CC  CC  CC  CC  CC  CC  CC  CC  ",
        "CC  CC  CC  CC  CC  CC  CC  CC  ",
        "CC  CC  CC  CC  CC  CC  CC  CC  ",
        "CC  CC  CC  CC  CC  CC  CC  CC  ",
        "CC  CC  CC  CC  CC  CC  CC  CC  ",
        "CC  CC  CC  CC  CC  CC  CC  CC  ",
        "CC  CC  CC  CC  CC  CC  CC  CC  ",
        "CC  CC  CC  CC  CC  CC  CC  CC  ",
        "CC  CC  CC  CC  CC  CC  CC  CC  ",
        "CC  CC  CC  CC  CC  CC  CC  CC  ",
        "CC  CC  CC  CC  CC  CC  CC  CC  "};

    public static final String[] STRIPE_45_PIXELS = {
        "   CC      CC      CC      CC   ",
        "  CC      CC      CC      CC    ",
        " CC      CC      CC      CC     ",
        "CC      CC      CC      CC      ",
        "C      CC      CC      CC      C",
        "      CC      CC      CC      CC",
        "     CC      CC      CC      CC ",
        "    CC      CC      CC      CC  ",
        "   CC      CC      CC      CC   ",
        "  CC      CC      CC      CC    ",
        " CC      CC      CC      CC     ",
        "CC      CC      CC      CC      ",
        "C      CC      CC      CC      C",
        "      CC      CC      CC      CC",
        "     CC      CC      CC      CC ",
        "    CC      CC      CC      CC  "};

    public static final String[] STRIPE_135_PIXELS = {
        "C      CC      CC      CC      C",
        "CC      CC      CC      CC      ",
        " CC      CC      CC      CC     ",
        "  CC      CC      CC      CC    ",
        "   CC      CC      CC      CC   ",
        "    CC      CC      CC      CC  ",
        "     CC      CC      CC      CC ",
        "      CC      CC      CC      CC",
        "C      CC      CC      CC      C",
        "CC      CC      CC      CC      ",
        " CC      CC      CC      CC     ",
        "  CC      CC      CC      CC    ",
        "   CC      CC      CC      CC   ",
        "    CC      CC      CC      CC  ",
        "     CC      CC      CC      CC ",
        "      CC      CC      CC      CC"};

    public static final String[] DIAG_HATCHED_PIXELS = {
        "CC      CC      CC      CC      ",
        "CCC    CCCC    CCCC    CCCC    C",
        "  CC  CC  CC  CC  CC  CC  CC  CC",
        "   CCCC    CCCC    CCCC    CCCC ",
        "    CC      CC      CC      CC  ",
        "   CCCC    CCCC    CCCC    CCCC ",
        "  CC  CC  CC  CC  CC  CC  CC  CC",
        "CCC    CCCC    CCCC    CCCC    C",
        "CC      CC      CC      CC      ",
        "CCC    CCCC    CCCC    CCCC    C",
        "  CC  CC  CC  CC  CC  CC  CC  CC",
        "   CCCC    CCCC    CCCC    CCCC ",
        "    CC      CC      CC      CC  ",
        "   CCCC    CCCC    CCCC    CCCC ",
        "  CC  CC  CC  CC  CC  CC  CC  CC",
        "CCC    CCCC    CCCC    CCCC    C"};

    public static final String[] CROSS_HATCHED_PIXELS = {
        "CC      CC      CC      CC      ",
        "CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCC",
        "CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCC",
        "CC      CC      CC      CC      ",
        "CC      CC      CC      CC      ",
        "CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCC",
        "CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCC",
        "CC      CC      CC      CC      ",
        "CC      CC      CC      CC      ",
        "CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCC",
        "CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCC",
        "CC      CC      CC      CC      ",
        "CC      CC      CC      CC      ",
        "CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCC",
        "CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCC",
        "CC      CC      CC      CC      "};

    // Position Constants
    public static final int TOP = 1;
    /**
     * Position constants are the orientation values makeFillPaint uses to place the texture tile
     * relative to the anchor rectangle. checkFillOrientation also accepts 0, the field default,
     * which matches no case there and leaves the tile at the origin.
     */
    public static final int BOTTOM = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 4;
    public static final int CENTER = 5;
    public static final int BOTTOM_LEFT = 6;
    public static final int TOP_LEFT = 7;
    public static final int BOTTOM_RIGHT = 8;
    public static final int TOP_RIGHT = 9;
    /**
     * Ignores the anchor rectangle's position and pins the tile at imagePosition instead.
     */
    public static final int ABSOLUTE = 10;

    // Image Layout Hint Constants
    public static final int USE_ACTUAL_SIZE = 0;
    /**
     * Layout hints consulted by makeFillPaint only when an anchor rectangle is set. TILE repeats
     * the tile from the oriented spot, and USE_ACTUAL_SIZE draws one copy into a texture as large
     * as the anchor.
     */
    public static final int TILE = 1;
    /**
     * Stretches a single tile over the whole anchor rectangle.
     */
    public static final int FIT_TO_RECT = 2;

    // Gradient Style Constants
    public static final int GRADIENT_HORIZONTAL = 0;
    /**
     * Gradient styles read by makeGradientPaint. Plain styles span the whole rectangle, cylinder
     * styles span half of it, and ribbon styles span ribbonSize pixels.
     */
    public static final int GRADIENT_VERTICAL = 1;
    public static final int GRADIENT_DIAGONAL_UP = 2;
    public static final int GRADIENT_DIAGONAL_DOWN = 3;
    /**
     * Cylinder styles end the gradient halfway across. Since the gradient is cyclic, the color
     * runs first to second and back to first over the full width or height.
     */
    public static final int GRADIENT_HORIZONTAL_CYLINDER = 4;
    public static final int GRADIENT_VERTICAL_CYLINDER = 5;
    public static final int GRADIENT_DIAGONAL_UP_CYLINDER = 6;
    public static final int GRADIENT_DIAGONAL_DOWN_CYLINDER = 7;
    /**
     * Ribbon styles end the gradient ribbonSize pixels from the start, so the cyclic paint repeats
     * as stripes every two ribbon widths.
     */
    public static final int GRADIENT_HORIZONTAL_RIBBON = 8;
    public static final int GRADIENT_VERTICAL_RIBBON = 9;
    public static final int GRADIENT_DIAGONAL_UP_RIBBON = 10;
    public static final int GRADIENT_DIAGONAL_DOWN_RIBBON = 11;

    /**
     * With this default, a ribbon gradient goes from the first color to the second over 10 pixels
     * and back over the next 10.
     */
    public static final int DEFAULT_RIBBON_SIZE = 10;

    // Style Fields
    protected Color color = null;
    /**
     * Second color: the blank pixels of a mask, the end color of a gradient, and the solid
     * underfill and drawImage background for images. When null, mask blanks are transparent and
     * the underfill is skipped.
     */
    protected Color backgroundColor = null;
    /**
     * Checked first by every update method; NONE makes them return false, so no fill is drawn at
     * all.
     */
    protected int pattern = SOLID;
    /**
     * Only read by getColorIndex, equals, hashCode and clone; no setter in this class assigns it.
     */
    protected int colorIndex;
    /**
     * The caller's rectangle object is kept by reference, so later changes to that rectangle move
     * the texture or gradient on the next update call.
     */
    protected Rectangle2D anchorRect = null;
    /**
     * One of the position constants or 0, and the value is checked on every assignment.
     */
    protected int orientation = 0;
    protected OutputProperties outputProperties;
    /**
     * Pixels added to both the width and height of integer arc and circle fills.
     */
    protected int fillCorrection = 0;
    protected int gradientStyle = 0;
    protected int ribbonSize = DEFAULT_RIBBON_SIZE;
    /**
     * Must be USE_ACTUAL_SIZE, TILE or FIT_TO_RECT, as enforced by checkImageLayoutHint.
     */
    protected int imageLayoutHint = TILE;
    /**
     * Texture origin for ABSOLUTE orientation. setImagePosition never stores null, which equals
     * and hashCode rely on.
     */
    protected Point imagePosition = new Point(0, 0);
    /**
     * Kept only when its width and height are both positive; setImage turns anything else into
     * null.
     */
    transient protected Image image = null;

    // Temporary Processing Fields
    transient protected BufferedImage buffImage = null;
    /**
     * Consulted only when the pattern is CUSTOM_PAINT. A TexturePaint is re-anchored, and any
     * other Paint is used as given for the normal fill.
     */
    transient protected Paint customPaint = null;
    transient protected GradientPaint gradientPaint = null;
    /**
     * Cached paints for normal, highlight and shadow fills. Setters set them to null, the SOLID
     * branch rebuilds one only when it is null, and other patterns rebuild theirs on every update
     * call.
     */
    transient protected Paint fillPaint = null;
    transient protected Paint hiFillPaint = null;
    transient protected Paint shFillPaint = null;
    /**
     * Shared by all instances and applied only by the double-precision fillArc. Starting at 255
     * means fully opaque.
     */
    private static int alpha = 255;

    /**
     * Creates a JCFillStyle with a given fill color and fill pattern.
     * @param color The color for the stripes of the fill pattern.
     * @param fillPattern The int constant from JCFillStyle that specifies the
     * fill pattern to use to fill with.
     *
     **/
    public JCFillStyle(Color color, int fillPattern) {
        // The color must be set before makeBufferedImage runs, because the mask is rendered in it.
        // For IMAGE and STACKED_IMAGE no mask exists, so buffImage stays null until setImage
        // supplies a picture.
        this.color = color;
        this.pattern = checkPattern(fillPattern);
        this.buffImage = makeBufferedImage();
        this.fillPaint = null; // force re-make
        this.hiFillPaint = null; // force re-make
        this.shFillPaint = null; // force re-make
    }

    /**
     * Creates a JCFillStyle with a given fill color, fill pattern, and 
     * background color.
     * @param color The color for the stripes of the fill pattern.
     * @param fillPattern The int constant from JCFillStyle that specifies the
     *        fill pattern to use to fill with.
     * @param backgroundColor The color for the background of the fill pattern.
     *
     **/
    public JCFillStyle(Color color, int fillPattern, Color backgroundColor) {
        // Same as the two-argument constructor, but the background is stored before the mask is
        // rendered so that the mask's blank pixels get this color.
        this.color = color;
        this.pattern = checkPattern(fillPattern);
        this.backgroundColor = backgroundColor;
        this.buffImage = makeBufferedImage();
        this.fillPaint = null; // force re-make
        this.hiFillPaint = null; // force re-make
        this.shFillPaint = null; // force re-make
    }

    /**
     * Creates a JCFillStyle with 2 colors and the corresponding
     * Gradient Style.
     * @param firstColor The start color of the gradient.
     * @param secondColor The end color of the gradient.
     * @param gradient The gradient style constant from JCFillStyle that specifies the
     *        way to fill with.
     *
     **/
    public JCFillStyle(Color firstColor, Color secondColor, int gradient) {
        // The pattern is set first so that setGradientPaint takes its buffer-rebuilding branch;
        // for GRADIENT_PAINT that branch yields a null buffer, which gradient fills never read.
        this.pattern = GRADIENT_PAINT;
        // Either color may be null and then stays null. updateGraphics then falls back to painting
        // with color alone.
        setGradientPaint(firstColor, secondColor, gradient);
    }

    // ---------------------------------------------------------------------

    /**
     * Returns True if needed to paint, False otherwise
     */
    public boolean updateGraphics(Graphics graphics) {

        // return immediately if there is nothing to do
        if (pattern == NONE) {
            // Callers use a false result to skip the fill and resetGraphics entirely.
            return false;
        }
        // Chooses the paint by pattern. CUSTOM_PAINT uses the custom paint, re-anchored if it is a
        // texture; GRADIENT_PAINT builds a gradient over the anchor or a default 32x16 area; every
        // other pattern goes through makeFillPaint with the cached buffImage.
        Graphics2D g = (Graphics2D) graphics;

        // The graphics color is set to the style color even when a paint follows. resetGraphics
        // restores this same color afterwards.
        if (!graphics.getColor().equals(color)) {
            graphics.setColor(color);
        }
        // a stacked image leaves the paint unchanged
        if (pattern != CUSTOM_STACKED || image == null) {
            // Reached unless the pattern is STACKED_IMAGE with an image present. In that case the
            // method still returns true but installs no paint.
            if (pattern == CUSTOM_PAINT) {
                if (customPaint != null) {
                    // A texture custom paint is rebuilt from its own image with this style's
                    // anchor, orientation and layout hint, so it follows the current anchor
                    // rectangle.
                    if (customPaint instanceof TexturePaint) {
                        TexturePaint tp = (TexturePaint) customPaint;
                        fillPaint = makeFillPaint(
                                tp.getImage(),
                                color,
                                anchorRect,
                                orientation);
                    } else {
                        fillPaint = customPaint;
                    }
                }
            } else if (pattern == GRADIENT_PAINT) {
                // A gradient needs both colors. With either missing, the fill falls back to the
                // single style color.
                if (color != null && backgroundColor != null) {
                    Rectangle2D r;
                    if (anchorRect != null) {
                        r = anchorRect;
                    } else {
                        // Without an anchor the gradient spans a 32x16 area at the origin and
                        // repeats cyclically across the shape.
                        r = new Rectangle(0, 0, 32, 16);
                    }
                    fillPaint = makeGradientPaint(color, backgroundColor, r);
                } else {
                    fillPaint = color;
                }
            } else if (pattern != SOLID || fillPaint == null) {
                // SOLID needs no anchoring, so its color paint is built once and reused until a
                // setter clears it. Hatch and image textures are rebuilt on every call to follow
                // the current anchor rectangle.
                fillPaint = makeFillPaint(buffImage, color, anchorRect, orientation);
            }

            // If the CUSTOM_PAINT branch found customPaint null, whatever fillPaint held before is
            // installed.
            g.setPaint(fillPaint);
        }
        return true;
    }

    /**
     * Returns True if needed to paint the shadow, False otherwise
     */
    public boolean updateGraphicsToShadow(Graphics graphics) {

        // return immediately if there is nothing to do
        if (pattern == NONE) {
            return false;
        }

        // a slightly darker color than the normal fill color
        Color shadowColor = JCGraphicsUtil.darker(color);

        // Mirrors updateGraphics but derives every color through JCGraphicsUtil.darker and caches
        // the result in shFillPaint. A gradient custom paint is also handled, with both of its
        // colors darkened.
        Graphics2D g = (Graphics2D) graphics;

        // a stacked image leaves the paint unchanged
        if (pattern != CUSTOM_STACKED || image == null) {
            if (pattern == CUSTOM_PAINT) {
                if (customPaint != null) {
                    if (customPaint instanceof TexturePaint) {
                        TexturePaint tp = (TexturePaint) customPaint;
                        shFillPaint = makeFillPaint(
                                tp.getImage(),
                                shadowColor,
                                anchorRect,
                                orientation);
                    } else if (customPaint instanceof GradientPaint) {
                        Rectangle2D r;
                        if (anchorRect != null) {
                            r = anchorRect;
                        } else {
                            r = new Rectangle(0, 0, 32, 16);
                        }
                        GradientPaint gp = (GradientPaint) customPaint;
                        // Both ends of a gradient custom paint are darkened and laid over the
                        // anchor with this style's gradientStyle, not the custom paint's own
                        // points.
                        Color col1 = JCGraphicsUtil.darker(gp.getColor1());
                        Color col2 = JCGraphicsUtil.darker(gp.getColor2());
                        shFillPaint = makeGradientPaint(col1, col2, r);
                    }
                } else {
                    // With no custom paint set, the shadow is a plain darker color.
                    shFillPaint = shadowColor;
                }
            } else if (pattern == GRADIENT_PAINT) {
                if (color != null && backgroundColor != null) {
                    Rectangle2D r;
                    if (anchorRect != null) {
                        r = anchorRect;
                    } else {
                        r = new Rectangle(0, 0, 32, 16);
                    }
                    shFillPaint = makeGradientPaint(JCGraphicsUtil.darker(color),
                            JCGraphicsUtil.darker(backgroundColor),
                            r);
                } else {
                    shFillPaint = shadowColor;
                }
            } else if (pattern != SOLID || shFillPaint == null) {
                // An IMAGE fill reuses the picture's buffer, because makeFillPaint ignores the
                // color for textures. Mask patterns are re-rendered so their 'C' pixels take the
                // shadow color.
                if (pattern == IMAGE) {
                    shFillPaint = makeFillPaint(buffImage, shadowColor, anchorRect, orientation);
                } else {
                    shFillPaint = makeFillPaint(makeBufferedImage(shadowColor), shadowColor, anchorRect, orientation);
                }
            }

            g.setPaint(shFillPaint);
        }
        return true;
    }

    /**
     * Returns True if needed to paint the highlight, False otherwise
     */
    public boolean updateGraphicsToHighlight(Graphics graphics) {

        // return immediately if there is nothing to do
        if (pattern == NONE) {
            return false;
        }

        // a slightly lighter color than the normal fill color
        Color highlightColor = JCGraphicsUtil.brighter(color);

        // Highlight counterpart of updateGraphicsToShadow: the same branches, with
        // JCGraphicsUtil.brighter in place of darker and hiFillPaint as the cache.
        Graphics2D g = (Graphics2D) graphics;

        // a stacked image leaves the paint unchanged
        if (pattern != CUSTOM_STACKED || image == null) {
            if (pattern == CUSTOM_PAINT) {
                if (customPaint != null) {
                    if (customPaint instanceof TexturePaint) {
                        TexturePaint tp = (TexturePaint) customPaint;
                        hiFillPaint = makeFillPaint(
                                tp.getImage(),
                                highlightColor,
                                anchorRect,
                                orientation);
                    } else if (customPaint instanceof GradientPaint) {
                        GradientPaint gp = (GradientPaint) customPaint;
                        Rectangle2D r;
                        if (anchorRect != null) {
                            r = anchorRect;
                        } else {
                            r = new Rectangle(0, 0, 32, 16);
                        }
                        Color col1 = gp.getColor1();
                        Color col2 = gp.getColor2();
                        col1 = JCGraphicsUtil.brighter(col1);
                        col2 = JCGraphicsUtil.brighter(col2);
                        hiFillPaint = makeGradientPaint(col1, col2, r);
                    }
                } else {
                    // With no custom paint set, the highlight is a plain brighter color.
                    hiFillPaint = highlightColor;
                }
            } else if (pattern == GRADIENT_PAINT) {
                if (color != null && backgroundColor != null) {
                    Rectangle2D r;
                    if (anchorRect != null) {
                        r = anchorRect;
                    } else {
                        r = new Rectangle(0, 0, 32, 16);
                    }
                    hiFillPaint = makeGradientPaint(JCGraphicsUtil.brighter(color),
                            JCGraphicsUtil.brighter(backgroundColor),
                            r);
                } else {
                    hiFillPaint = highlightColor;
                }
            } else if (pattern != SOLID || hiFillPaint == null) {
                // As in the shadow path, a picture texture is reused while masks are redrawn in
                // the highlight color.
                if (pattern == IMAGE) {
                    hiFillPaint = makeFillPaint(buffImage, highlightColor, anchorRect, orientation);
                } else {
                    hiFillPaint = makeFillPaint(makeBufferedImage(highlightColor), highlightColor, anchorRect, orientation);
                }
            }

            g.setPaint(hiFillPaint);
        }
        return true;
    }

    /**
     * reset the paint
     */
    public void resetGraphics(Graphics graphics) {
        // Undoes an update call. Restoring the style color matters to fillOutlinePartialPolygon,
        // which reads g.getColor() right after filling.
        Graphics2D g = (Graphics2D) graphics;
        g.setPaint(null);
        graphics.setColor(color);
    }

    public void updateAnchorRect(Rectangle2D rect) {
        // Sets only the anchor and fires no change event, so it can be updated before each draw;
        // the orientation is left as it is.
        anchorRect = rect;
    }

    /**
     * Returns the fill orientation for this style.
     */
    public int getFillOrientation() {
        return orientation;
    }

    /**
     * Sets the fill orientation for this style. Fill orientation determines in which direction the
     * pattern fill for this style begins.
     * @param val The fill orientation -- one of TOP, BOTTOM, LEFT, RIGHT, CENTER, BOTTOM_LEFT, TOP_LEFT, BOTTOM_RIGHT, TOP_RIGHT or ABSOLUTE.
     */
    public void setFillOrientation(int val) {
        // An invalid value throws before anything is stored. A valid one is stored and reported to
        // parent with change code 33.
        orientation = checkFillOrientation(val);
        setChanged(true, 33);
    }

    /**
     *    Specifies the anchor rectangle and fill orientation to be used
     * for all fill operations done by this style until the next call
     * to resetFillOrientation().
     * @param rect The anchor rectangle on which the position is based.
     * @param val The fill orientation -- one of the position constants.
     */
    public void updateFillOrientation(Rectangle2D rect, int val) {
        // A per-draw setting: it fires no change event, unlike setFillOrientation. Both values
        // persist until resetFillOrientation.
        anchorRect = rect;
        orientation = checkFillOrientation(val);
    }

    /**
     * Resets the fill orientation set by updateFillOrientation().
     */
    public void resetFillOrientation() {
        // Restores both defaults, so textures tile from the origin again.
        anchorRect = null;
        orientation = 0;
    }

    /**
     * Fill a rectangle using the fill style.
     */
    public void fillRect(Graphics graphics, int x, int y, int width, int height) {
        // For image fills with a background, the area is first filled solid in the background
        // color and the image texture is drawn over it, so transparent image pixels show the
        // background.
        if (pattern == IMAGE && backgroundColor != null) {
            if (!graphics.getColor().equals(backgroundColor)) {
                graphics.setColor(backgroundColor);
            }
            graphics.fillRect(x, y, width, height);
        }
        // updateGraphics must run between the underfill and the real fill; when it returns false
        // (NONE) only the underfill, if any, is drawn.
        if (updateGraphics(graphics)) {
            graphics.fillRect(x, y, width, height);
            resetGraphics(graphics);
        }
    }

    /**
     * Fill a rectangle using the fill style.
     */
    public void fillRect(Graphics graphics, double x, double y, double width, double height) {
        // Double-precision variant that fills a Rectangle2D with the same underfill-then-paint
        // order as the integer version.
        Graphics2D g2 = (Graphics2D) graphics;
        Rectangle2D.Double r = new Rectangle2D.Double(x, y, width, height);
        if (pattern == IMAGE && backgroundColor != null) {
            if (!graphics.getColor().equals(backgroundColor)) {
                graphics.setColor(backgroundColor);
            }
            g2.fill(r);
        }
        if (updateGraphics(graphics)) {
            g2.fill(r);
            resetGraphics(graphics);
        }
    }

    // ---------------------------------------------------------------------

    /**
     * Tiles the current image within the given rectangle. If <code>vertical</code> is false,
     * copies are stacked in a column centred horizontally, starting at the bottom edge when
     * <code>reverse</code> is true and at the top edge otherwise. If <code>vertical</code> is true,
     * copies are laid out in a row centred vertically, starting at the left edge when
     * <code>reverse</code> is true and at the right edge otherwise.
     */
    public void fillImageRect(Graphics graphics, int x, int y, int width, int height, boolean reverse, boolean vertical) {
        // Draws with drawImage, not with a paint, and keeps clipping and other changes inside a
        // graphics copy. A missing image or one with unknown or empty size draws nothing.
        if (image == null) {
            return;
        }

        // A negative width or height means the image's size is not yet known, and such images are
        // skipped by the next check.
        int imageHeight = image.getHeight(null);
        int imageWidth = image.getWidth(null);

        if (imageHeight <= 0 || imageWidth <= 0) {
            return;
        }

        // The copy carries the clip, so the caller's graphics keeps its own clip and the copy is
        // disposed at the end.
        Graphics g = graphics.create();

        g.clipRect(x, y, width, height);

        if (!vertical) {
            // Centres the column. For example, width 40 with a 20-pixel-wide image gives imageX =
            // x + 10.
            int imageX = x + (width - imageWidth) / 2;
            if (reverse) {
                int imageY;
                // Works upward from the bottom. With y = 0, height 50 and image height 20, the
                // loop draws at 30 and 10 and stops at -10; that last copy is drawn below, partly
                // clipped, to cover the top edge.
                for (imageY = y + height - imageHeight; imageY > y; imageY -= imageHeight) {
                    drawImage(g, imageX, imageY);
                }
                drawImage(g, imageX, imageY);
            } else {
                // Works downward from y + 1. With y = 0, height 50 and image height 20, copies
                // land at 1, 21 and 41, and the last one is clipped at the bottom.
                for (int imageY = y + 1; imageY < y + height; imageY += imageHeight) {
                    drawImage(g, imageX, imageY);
                }
            }
        } else {
            int imageY = y + (height - imageHeight) / 2;
            if (reverse) {
                // Left-to-right row starting at x + 1; the final copy may be cut off by the clip
                // on the right.
                for (int imageX = x + 1; imageX < x + width; imageX += imageWidth) {
                    drawImage(g, imageX, imageY);
                }

            } else {
                int imageX;
                // Right-to-left row. The loop stops once imageX reaches x or less, and the copy
                // after it fills the remaining left edge under the clip.
                for (imageX = x + width - imageWidth; imageX > x; imageX -= imageWidth) {
                    drawImage(g, imageX, imageY);
                }
                drawImage(g, imageX, imageY);
            }
        }

        // Disposes only the copy made above, never the caller's graphics.
        g.dispose();
    }

    private void drawImage(Graphics graphics, int x, int y) {
        if (image != null) {
            // With a background color, drawImage fills the image's transparent pixels with that
            // color.
            if (backgroundColor != null) {
                graphics.drawImage(image, x, y, backgroundColor, null);
            } else {
                graphics.drawImage(image, x, y, null);
            }
        }
    }

    /**
     * Fill a rectangle with an outline.
     */
    public void fillOutlineRect(Graphics graphics, int x, int y, int width, int height) {
        // The cast selects the Color overload, whose null then triggers the computed outline
        // color.
        fillOutlineRect(graphics, x, y, width, height, (Color) null);
    }

    /**
     * Fill a rectangle with a solid color outline.
     */
    public void fillOutlineRect(Graphics graphics, int x, int y, int width, int height, Color color) {
        if (color == null) {
            // A null outline color becomes a variant of the fill color, as chosen by
            // calcOutlineColor.
            color = calcOutlineColor();
        }
        // Every Color overload wraps its color in a new JCLineStyle(1, color, 1) and delegates to
        // the JCLineStyle form.
        fillOutlineRect(graphics, x, y, width, height, new JCLineStyle(1, color, 1));
    }

    /**
     * Fill a rectangle with a line style outline.
     */
    public void fillOutlineRect(Graphics graphics, int x, int y, int width, int height, JCLineStyle style) {
        // The fill is drawn before the outline so the outline stays visible on top.
        fillRect(graphics, x, y, width, height);
        drawOutlineRect(graphics, x, y, width, height, style);
    }

    /**
     * Draw a rectangle outline.
     */
    public void drawOutlineRect(Graphics graphics, int x, int y, int width, int height, Color color) {
        if (color == null) {
            color = calcOutlineColor();
        }
        drawOutlineRect(graphics, x, y, width, height, new JCLineStyle(1, color, 1));
    }

    /**
     * Draw a rectangle outline style.
     */
    public void drawOutlineRect(Graphics graphics, int x, int y, int width, int height, JCLineStyle style) {
        // A null line style means fill only, with no outline.
        if (style != null) {
            style.drawRect(graphics, x, y, width, height);
        }
    }

    // ---------------------------------------------------------------------

    /**
     * Fill a polygon using the fill style.
     */
    public void fillPolygon(Graphics graphics, Polygon p) {
        // Same underfill-then-paint sequence as fillRect, applied to a Polygon.
        if (pattern == IMAGE && backgroundColor != null) {
            if (!graphics.getColor().equals(backgroundColor)) {
                graphics.setColor(backgroundColor);
            }
            graphics.fillPolygon(p);
        }
        if (updateGraphics(graphics)) {
            graphics.fillPolygon(p);
            resetGraphics(graphics);
        }
    }

    /**
     * Fill a polygon using the fill style.
     */
    public void fillPolygon(Graphics graphics, Shape p) {
        // Shape form of fillPolygon. It casts to Graphics2D, so the graphics must be a Graphics2D.
        if (pattern == IMAGE && backgroundColor != null) {
            if (!graphics.getColor().equals(backgroundColor)) {
                graphics.setColor(backgroundColor);
            }
            ((Graphics2D) graphics).fill(p);
        }
        if (updateGraphics(graphics)) {
            ((Graphics2D) graphics).fill(p);
            resetGraphics(graphics);
        }
    }

    /**
     * Fill a polygon with a solid outline.
     */
    public void fillOutlinePolygon(Graphics graphics, Polygon pts, Color outlineColor) {
        // Null falls back to calcOutlineColor before the solid outline style is built.
        if (outlineColor == null) {
            outlineColor = calcOutlineColor();
        }
        fillOutlinePolygon(graphics, pts, new JCLineStyle(1, outlineColor, 1));
    }

    /**
     * Fill a polygon with a line style outline.
     */
    public void fillOutlinePolygon(Graphics graphics, Polygon pts, JCLineStyle style) {
        fillPolygon(graphics, pts);
        drawOutlinePolygon(graphics, pts, style);
    }

    /**
     * Draws a polygon with a solid outline.
     */
    public void drawOutlinePolygon(Graphics graphics, Polygon pts, Color outlineColor) {
        if (outlineColor == null) {
            outlineColor = calcOutlineColor();
        }
        drawOutlinePolygon(graphics, pts, new JCLineStyle(1, outlineColor, 1));
    }

    /**
     * Draws a polygon with a specified line Style.
     */
    public void drawOutlinePolygon(Graphics graphics, Polygon pts, JCLineStyle style) {
        // Passing start 0 and end 0 takes the wrap-around branch of drawOutlineLine, which draws
        // every edge and closes the polygon from its last point back to the first.
        drawOutlineLine(graphics, pts, 0, 0, style);
    }

    /**
     * Draws a specified polygon  portion with a specified style
     */
    public void drawOutlineLine(Graphics graphics, Polygon pts, int start, int end, Color outlineColor) {
        if (outlineColor == null) {
            outlineColor = calcOutlineColor();
        }
        drawOutlineLine(graphics, pts, start, end, new JCLineStyle(1, outlineColor, 1));
    }

    /**
     * Draws a specified polygon portion with a defined style
     */
    public void drawOutlineLine(Graphics graphics, Polygon pts, int start, int end, JCLineStyle style) {
        // A null style draws nothing.
        if (style == null) {
            return;
        }

        // When end is not after start, the outline wraps. For example, with 5 points, start 3 and
        // end 1, it draws 3→4, then 4→0, then 0→1. With start 0 and end 0 it draws the whole
        // closed outline.
        if (end <= start) {
            // draw front part of polygon
            for (int i = start; i < pts.npoints - 1; i++) {
                style.drawLine(
                        graphics,
                        (double) pts.xpoints[i],
                        (double) pts.ypoints[i],
                        (double) pts.xpoints[i + 1],
                        (double) pts.ypoints[i + 1]);
            }
            // connect to end point
            style.drawLine(
                    graphics,
                    (double) pts.xpoints[pts.npoints - 1],
                    (double) pts.ypoints[pts.npoints - 1],
                    (double) pts.xpoints[0],
                    (double) pts.ypoints[0]);
            // draw up to the end point
            for (int i = 0; i < end; i++) {
                // Draws the edges from point 0 up to point end; end must be below npoints, since
                // point end + 1 is never read.
                style.drawLine(
                        graphics,
                        (double) pts.xpoints[i],
                        (double) pts.ypoints[i],
                        (double) pts.xpoints[i + 1],
                        (double) pts.ypoints[i + 1]);
            }
        } else {
            // Open range: with start 1 and end 3, it draws 1→2 and 2→3. The npoints - 1 bound
            // keeps i + 1 inside the point arrays.
            for (int i = start; i < end && i < pts.npoints - 1; i++) {
                style.drawLine(
                        graphics,
                        (double) pts.xpoints[i],
                        (double) pts.ypoints[i],
                        (double) pts.xpoints[i + 1],
                        (double) pts.ypoints[i + 1]);
            }
        }
    }

    /**
     * Fill a polygon with a solid partial outline
     */
    public void fillOutlinePartialPolygon(Graphics graphics, Polygon pts, Color outlineColor) {
        if (outlineColor == null) {
            outlineColor = calcOutlineColor();
        }
        fillOutlinePartialPolygon(graphics, pts, new JCLineStyle(1, outlineColor, 1));
    }

    /**
     * Fill a polygon with a line style partial outline
     */
    public void fillOutlinePartialPolygon(Graphics g, Polygon pts, JCLineStyle style) {
        // The fill runs even when style is null; only the outline is skipped.
        fillPolygon(g, pts);
        if (style == null) {
            return;
        }

        // Reads the polygon's arrays directly, so npoints must be at least 2 for the first edge
        // below.
        int xpts[] = pts.xpoints; // point list
        int ypts[] = pts.ypoints; // point list
        int nPoints = pts.npoints;

        // store current line information
        Color oldColor = style.getColor();
        int oldPattern = style.getPattern();
        // the first segment is drawn solid in the current graphics color
        Color currentColor = g.getColor();

        // After the fill, resetGraphics has set the graphics color to the fill color, so the first
        // edge from point 0 to point 1 is drawn solid in that color. The style's color and pattern
        // are then put back.
        if (!oldColor.equals(currentColor)) {
            style.setColor(currentColor);
        }
        // The style's pattern is set to 1 only for the first edge and restored right after.
        style.setPattern(1);
        style.drawLine(g, (double) xpts[0], (double) ypts[0], (double) xpts[1], (double) ypts[1]);
        style.setPattern(oldPattern);
        if (!oldColor.equals(currentColor)) {
            style.setColor(oldColor);
        }
        // the remaining segments use the given style
        for (int i = 1; i < nPoints; i++) {
            // The remaining edges run from point 1 around to point 0; the modulo closes the
            // polygon. Each is drawn once in the unmodified style.
            style.drawLine(g, (double) xpts[i], (double) ypts[i], (double) xpts[(i + 1) % nPoints],
                    (double) ypts[(i + 1) % nPoints]);
        }
    }

    /**
     * Fill a polygon with a shadowed copy of the style.
     */
    public void fillPolygonShadow(Graphics graphics, Polygon p) {
        // Shadow counterpart of fillPolygon; only the paint differs, taken from
        // updateGraphicsToShadow.
        if (pattern == IMAGE && backgroundColor != null) {
            if (!graphics.getColor().equals(backgroundColor)) {
                graphics.setColor(backgroundColor);
            }
            graphics.fillPolygon(p);
        }
        // Fills with the darker paint and then restores the style color.
        if (updateGraphicsToShadow(graphics)) {
            graphics.fillPolygon(p);
            resetGraphics(graphics);
        }
    }

    /**
     * Fill a polygon with a shadowed copy of the style.
     */
    public void fillPolygonShadow(Graphics graphics, Shape p) {
        if (pattern == IMAGE && backgroundColor != null) {
            if (!graphics.getColor().equals(backgroundColor)) {
                graphics.setColor(backgroundColor);
            }
            ((Graphics2D) graphics).fill(p);
        }
        if (updateGraphicsToShadow(graphics)) {
            ((Graphics2D) graphics).fill(p);
            resetGraphics(graphics);
        }
    }

    /**
     * Fill a polygon with a highlighted copy of the style.
     */
    public void fillPolygonHighlight(Graphics graphics, Polygon p) {
        if (pattern == IMAGE && backgroundColor != null) {
            if (!graphics.getColor().equals(backgroundColor)) {
                graphics.setColor(backgroundColor);
            }
            graphics.fillPolygon(p);
        }
        if (updateGraphicsToHighlight(graphics)) {
            graphics.fillPolygon(p);
            resetGraphics(graphics);
        }
    }

    /**
     * Fill a polygon with a shadowed copy of the style with an outline.
     */
    public void fillOutlinePolygonShadow(Graphics graphics, Polygon pts) {
        // A null outline color leads drawOutlinePolygon to use calcOutlineColor.
        fillOutlinePolygonShadow(graphics, pts, null);
    }

    /**
     * Fill a polygon with a shadowed copy of the style with a specified outline.
     */
    public void fillOutlinePolygonShadow(Graphics g, Polygon pts, Color outlineColor) {
        fillPolygonShadow(g, pts);
        drawOutlinePolygon(g, pts, outlineColor);
    }

    /**
     * Fill a polygon with a highlighted copy of the style with an outline.
     */
    public void fillOutlinePolygonHighlight(Graphics g, Polygon pts) {
        fillOutlinePolygonHighlight(g, pts, null);
    }

    /**
     * Fill a polygon with a highlighted copy of the style with a specified outline.
     */
    public void fillOutlinePolygonHighlight(Graphics g, Polygon pts, Color outlineColor) {
        fillPolygonHighlight(g, pts);
        drawOutlinePolygon(g, pts, outlineColor);
    }

    protected Color calcOutlineColor() {

        // The outline is normally darker than the fill. When darker returns an equal color,
        // brighter is used so the outline still stands out from the fill.
        Color c = JCGraphicsUtil.darker(color);
        if (c.equals(color)) {
            // the color can't get any darker, so use a brighter outline
            c = JCGraphicsUtil.brighter(color);
        }
        return c;
    }

    // ---------------------------------------------------------------------

    /**
     * Fill an arc using the fill style.
     */
    public void fillArc(Graphics g, int x, int y, int width, int height, int startAngle, int arcAngle) {

        // Width and height both grow by fillCorrection, in the underfill as well as in the
        // patterned fill, so the two layers cover the same pixels.
        if (pattern == IMAGE && backgroundColor != null) {
            if (!g.getColor().equals(backgroundColor)) {
                g.setColor(backgroundColor);
            }
            g.fillArc(x, y, width + fillCorrection, height + fillCorrection,
                    startAngle, arcAngle);
        }
        // The arc is filled in the current paint, and resetGraphics then restores the style color.
        if (updateGraphics(g)) {
            g.fillArc(x, y, width + fillCorrection, height + fillCorrection,
                    startAngle, arcAngle);
            resetGraphics(g);
        }
    }

    public void fillArcShadow(Graphics g, int x, int y, int w, int h, int startAngle, int arcAngle) {

        // Shadow counterpart of the integer fillArc, using the same fillCorrection padding.
        if (pattern == IMAGE && backgroundColor != null) {
            if (!g.getColor().equals(backgroundColor)) {
                g.setColor(backgroundColor);
            }
            g.fillArc(x, y, w + fillCorrection, h + fillCorrection,
                    startAngle, arcAngle);
        }
        if (updateGraphicsToShadow(g)) {
            g.fillArc(x, y, w + fillCorrection, h + fillCorrection,
                    startAngle, arcAngle);
            resetGraphics(g);
        }
    }

    public void fillArc(Graphics g, double x, double y, double width, double height, double startAngle, double arcAngle) {
        // Builds a PIE arc, so the filled region includes the wedge back to the centre;
        // fillCorrection is not applied in this version.
        Arc2D a = new Arc2D.Double(x, y, width, height, startAngle, arcAngle, Arc2D.PIE);
        if (pattern == IMAGE && backgroundColor != null) {
            if (!g.getColor().equals(backgroundColor)) {
                g.setColor(backgroundColor);
                // The underfill for images is drawn only when the graphics color differs from the
                // background, and then with the shared alpha.
                resetColorWithAlpha(g);
                ((Graphics2D) g).fill(a);
            }
        }
        if (updateGraphics(g)) {
            // When the installed paint is a plain Color (SOLID, a gradient fallback or a
            // non-texture custom paint), the color is set again with the shared alpha before
            // filling, which makes the arc translucent.
            if (((Graphics2D) g).getPaint() instanceof Color) {
                resetColorWithAlpha(g);
            }
            ((Graphics2D) g).fill(a);
            resetGraphics(g);
        }
    }

    public void fillArcShadow(Graphics g, double x, double y, double width, double height, double startAngle, double arcAngle) {
        // Double-precision shadow wedge. The shared alpha is not applied here.
        Arc2D a = new Arc2D.Double(x, y, width, height, startAngle, arcAngle, Arc2D.PIE);
        if (pattern == IMAGE && backgroundColor != null) {
            if (!g.getColor().equals(backgroundColor)) {
                g.setColor(backgroundColor);
                ((Graphics2D) g).fill(a);
            }
        }
        if (updateGraphicsToShadow(g)) {
            ((Graphics2D) g).fill(a);
            resetGraphics(g);
        }
    }

    /**
     * Fill a circle using the fill style.
     */
    public void fillCircle(Graphics g, int cx, int cy, int radius) {

        if (pattern == IMAGE && backgroundColor != null) {
            if (!g.getColor().equals(backgroundColor)) {
                g.setColor(backgroundColor);
            }
            // The diameter includes fillCorrection: radius 10 with correction 1 fills a 21x21 box
            // at (cx - 10, cy - 10).
            int diam = 2 * radius + fillCorrection;
            g.fillArc(cx - radius, cy - radius,
                    diam, diam, 0, 360);
        }
        if (updateGraphics(g)) {
            int diam = 2 * radius + fillCorrection;
            g.fillArc(cx - radius, cy - radius,
                    diam, diam, 0, 360);
            resetGraphics(g);
        }
    }

    /**
     * Changing this fires no change event; the value only takes effect on the next integer arc or
     * circle fill.
     */
    public void setFillCorrection(int fillCorrection) {
        this.fillCorrection = fillCorrection;
    }

    public int getFillCorrection() {
        return fillCorrection;
    }

    public Color getColor() {
        return color;
    }

    /**
     * Set style color.
     */
    public void setColor(Color color) {
        // IMAGE, STACKED_IMAGE and CUSTOM_PAINT keep their buffers, since those do not depend on
        // the color. Every other pattern re-renders its mask and clears the three cached paints.
        this.color = color;
        if (pattern != CUSTOM_FILL
                && pattern != CUSTOM_STACKED
                && pattern != CUSTOM_PAINT) {
            this.buffImage = makeBufferedImage();
            this.fillPaint = null; // force re-make
            this.hiFillPaint = null; // force re-make
            this.shFillPaint = null; // force re-make
        }
        setChanged(true, 17);
    }

    /**
     * Get the background color.
     */
    public Color getBackground() {
        return backgroundColor;
    }

    /**
     * Set the background color.
     */
    public void setBackground(Color color) {
        // Masks use the background for their blank pixels, so they are re-rendered under the same
        // pattern exclusions as setColor.
        this.backgroundColor = color;
        if (pattern != CUSTOM_FILL
                && pattern != CUSTOM_STACKED
                && pattern != CUSTOM_PAINT) {
            this.buffImage = makeBufferedImage();
            this.fillPaint = null; // force re-make
            this.hiFillPaint = null; // force re-make
            this.shFillPaint = null; // force re-make
        }
        setChanged(true, 17);
    }

    /**
     *  Get fill pattern
     */
    public int getPattern() {
        return pattern;
    }

    /**
     *  Set fill pattern
     */
    public void setPattern(int pattern) {
        // Setting the current pattern again does nothing, not even a change event.
        if (pattern == this.pattern) {
            return;
        }
        // Validation comes before the cache rebuild, so an invalid code throws and leaves the
        // style unchanged.
        this.pattern = checkPattern(pattern);

        // Switches on the now-validated value. GRADIENT_PAINT and CUSTOM_PAINT match no case and
        // keep their existing buffer and cached paints.
        switch (pattern) {
            case NONE:
            case SOLID:
            case PER_25:
            case PER_50:
            case PER_75:
            case HORIZ_STRIPE:
            case VERT_STRIPE:
            case STRIPE_45:
            case STRIPE_135:
            case DIAG_HATCHED:
            case CROSS_HATCHED:
                this.buffImage = makeBufferedImage();
                this.fillPaint = null; // force re-make
                this.hiFillPaint = null; // force re-make
                this.shFillPaint = null; // force re-make
                break;
            // Switching to IMAGE copies the current image into an ARGB buffer; with no image, the
            // buffer becomes null and makeFillPaint falls back to the color.
            case IMAGE:
                this.buffImage = makeBufferedImage(image);
                this.fillPaint = null; // force re-make
                this.hiFillPaint = null; // force re-make
                this.shFillPaint = null; // force re-make
                break;
            // STACKED_IMAGE keeps its buffer and only drops the cached paints.
            case CUSTOM_STACKED:
                this.fillPaint = null; // force re-make
                this.hiFillPaint = null; // force re-make
                this.shFillPaint = null; // force re-make
                break;
        }

        // The pattern change is reported to parent with code 33, the same code that orientation,
        // image and custom-paint changes use.
        setChanged(true, 33);
    }

    /**
     * Returns the argument unchanged when it is a known pattern code, so it can be used inline in
     * assignments.
     */
    public int checkPattern(int p) {
        switch (p) {
            case NONE:
            case SOLID:
            case PER_25:
            case PER_50:
            case PER_75:
            case HORIZ_STRIPE:
            case VERT_STRIPE:
            case STRIPE_45:
            case STRIPE_135:
            case DIAG_HATCHED:
            case CROSS_HATCHED:
            case IMAGE:
            case STACKED_IMAGE:
            case CUSTOM_PAINT:
            case GRADIENT_PAINT:
                return p;
        }
        // Any value outside 0 to 14 throws, with a message looked up in LocaleBundle.
        throw new IllegalArgumentException(LocaleBundle.string("Not fillstyle enum"));
    }

    /**
     * Accepts exactly the twelve gradient styles, 0 to 11, and throws otherwise.
     */
    public int checkGradientStyle(int g) {
        switch (g) {
            case GRADIENT_HORIZONTAL:
            case GRADIENT_VERTICAL:
            case GRADIENT_DIAGONAL_UP:
            case GRADIENT_DIAGONAL_DOWN:
            case GRADIENT_HORIZONTAL_CYLINDER:
            case GRADIENT_VERTICAL_CYLINDER:
            case GRADIENT_DIAGONAL_UP_CYLINDER:
            case GRADIENT_DIAGONAL_DOWN_CYLINDER:
            case GRADIENT_HORIZONTAL_RIBBON:
            case GRADIENT_VERTICAL_RIBBON:
            case GRADIENT_DIAGONAL_UP_RIBBON:
            case GRADIENT_DIAGONAL_DOWN_RIBBON:
                return g;
        }

        throw new IllegalArgumentException(LocaleBundle.string("Illegal Gradient Style Value"));
    }

    public int checkFillOrientation(int f) {
        switch (f) {
            // The value 0 is accepted alongside the position constants because it is the default
            // that resetFillOrientation restores.
            case 0:
            case TOP:
            case BOTTOM:
            case LEFT:
            case RIGHT:
            case CENTER:
            case BOTTOM_LEFT:
            case TOP_LEFT:
            case BOTTOM_RIGHT:
            case TOP_RIGHT:
            case ABSOLUTE:
                return f;
        }
        throw new IllegalArgumentException(LocaleBundle.string("Illegal Fill Orientation Value"));
    }

    /**
     * Accepts USE_ACTUAL_SIZE, TILE or FIT_TO_RECT, and throws for anything else.
     */
    public int checkImageLayoutHint(int i) {
        switch (i) {
            case USE_ACTUAL_SIZE:
            case TILE:
            case FIT_TO_RECT:
                return i;
        }
        throw new IllegalArgumentException(LocaleBundle.string("Illegal Image Layout Hint Value"));
    }

    /**
     * Get the custom paint used when the pattern is CUSTOM_PAINT.
     */
    public Paint getCustomPaint() {
        return customPaint;
    }

    /**
     * Set the custom paint used when the pattern is CUSTOM_PAINT.
     */
    public void setCustomPaint(Paint paint) {
        // The check is by reference: passing the same Paint object again is a no-op with no change
        // event.
        if (paint == customPaint) {
            return;
        }
        // Setting the buffer to null makes makeFillPaint return the color for non-CUSTOM_PAINT
        // patterns until a setter rebuilds the buffer.
        buffImage = null; // force re-make
        customPaint = paint;
        setChanged(true, 33);
    }

    /**
     * Retrieves the image used to fill with if pattern is set
     * to IMAGE or STACKED_IMAGE
     */
    public Image getImage() {
        return image;
    }

    /**
     * Sets the image used to fill with if pattern is set
     * to IMAGE or STACKED_IMAGE
     */
    public void setImage(Image image) {
        // The image is stored first and then checked. One still loading or empty reports a size of
        // 0 or less and is replaced by null.
        this.image = image;
        if (this.image != null) {
            int h = this.image.getHeight(null);
            int w = this.image.getWidth(null);
            if (h <= 0 || w <= 0) {
                this.image = null;
            }
        }
        // Only image patterns copy the picture into buffImage now. Other patterns pick it up later
        // when setPattern switches to IMAGE.
        if (pattern == IMAGE || pattern == STACKED_IMAGE) {
            buffImage = makeBufferedImage(this.image);
            fillPaint = null; // force re-make
            hiFillPaint = null; // force re-make
            shFillPaint = null; // force re-make
        }
        setChanged(true, 33);
    }

    public void setImage(String fileName) {
        // ImageIcon waits for the file to load, so setImage sees real dimensions; a file that
        // cannot be read yields a negative size and is stored as null.
        ImageIcon ii = new ImageIcon(fileName);
        setImage(ii.getImage());
    }

    public int getImageLayoutHint() {
        return imageLayoutHint;
    }

    public void setImageLayoutHint(int hint) {
        // Throws on an unknown hint before anything is stored; otherwise it reports change code
        // 17.
        imageLayoutHint = checkImageLayoutHint(hint);
        setChanged(true, 17);
    }

    public Point getImagePosition() {
        return imagePosition;
    }

    public void setImagePosition(Point position) {
        // Null becomes the origin, so getImagePosition, equals and hashCode can dereference the
        // field without a null check.
        if (position == null) {
            position = new Point(0, 0);
        }
        imagePosition = position;
        setChanged(true, 17);
    }

    public OutputProperties getOutputProperties() {
        return outputProperties;
    }

    public void setOutputProperties(OutputProperties props) {
        this.outputProperties = props;
    }

    /**
     * Has no setter here. clone copies this value directly into the field.
     */
    public int getColorIndex() {
        return colorIndex;
    }

    public BufferedImage makeBufferedImage() {
        return makeBufferedImage(color);
    }

    public BufferedImage makeBufferedImage(Color color) {
        // NONE and SOLID need no texture, so they return null. Image and paint patterns also end
        // up with null, because no mask is chosen for them.
        if (pattern != NONE && pattern != SOLID) {
            // The icon size of 32 by 16 must match the mask rows; each 'C' becomes the given color
            // and each space the background.
            JCIconCreator fillIcon = new JCIconCreator(32, 16);
            fillIcon.setColor('C', color);
            Color back = backgroundColor;
            if (back == null) {
                // Without a background color, blank mask pixels are fully transparent, so whatever
                // lies under the fill shows between the stripes.
                back = new Color(0, 0, 0, 0);
            }
            fillIcon.setColor(' ', back);

            String fillPixels[] = null;
            switch (pattern) {
                case PER_25:
                    fillPixels = PER_25_PIXELS;
                    break;
                case PER_50:
                    fillPixels = PER_50_PIXELS;
                    break;
                case PER_75:
                    fillPixels = PER_75_PIXELS;
                    break;
                case HORIZ_STRIPE:
                    fillPixels = HORIZ_STRIPE_PIXELS;
                    break;
                case VERT_STRIPE:
                    fillPixels = VERT_STRIPE_PIXELS;
                    break;
                case STRIPE_45:
                    fillPixels = STRIPE_45_PIXELS;
                    break;
                case STRIPE_135:
                    fillPixels = STRIPE_135_PIXELS;
                    break;
                case DIAG_HATCHED:
                    fillPixels = DIAG_HATCHED_PIXELS;
                    break;
                case CROSS_HATCHED:
                    fillPixels = CROSS_HATCHED_PIXELS;
                    break;
            }

            // Reached for IMAGE, STACKED_IMAGE, CUSTOM_PAINT and GRADIENT_PAINT, which have no
            // character mask.
            if (fillPixels == null) {
                return null;
            }
            fillIcon.setPixels(fillPixels);

            // The icon image is copied into a TYPE_INT_ARGB buffer, because TexturePaint needs a
            // BufferedImage.
            Image fillImage = fillIcon.getIcon().getImage();
            return makeBufferedImage(fillImage);
        } else {
            return null;
        }
    }

    public BufferedImage makeBufferedImage(Image img) {

        if (img == null) {
            return null;
        }
        // A size of -1 means the image has not reported its dimensions yet, and such images yield
        // null instead of a buffer.
        int w = img.getWidth(null);
        int h = img.getHeight(null);
        if (w < 0 || h < 0) {
            return null;
        }
        // The buffer has exactly the source's size and keeps its alpha. The source is drawn once
        // at the origin.
        BufferedImage bimage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        bimage.createGraphics().drawImage(img, 0, 0, null);
        return bimage;
    }

    public Paint makeFillPaint() {
        // Builds the normal fill with no anchor, so a texture tiles from the origin; this form
        // never reads the anchor and orientation fields.
        return makeFillPaint(buffImage, color, null, 0);
    }

    public Paint makeFillPaint(BufferedImage buffImage, Color color, Rectangle2D anchorRect,
            int orientation) {
        // NONE yields no paint. SOLID, and any pattern whose buffer is missing, yield the plain
        // color, so the color argument matters only in those cases.
        if (pattern == NONE) {
            return null;
        }

        if (pattern == SOLID) {
            return color;
        }

        // Any buffer passed in is used as the tile. The default tile rectangle of image size at
        // the origin is kept when no anchor is given.
        BufferedImage image = buffImage;
        if (image == null) {
            return color;
        }

        int width = image.getWidth();
        int height = image.getHeight();
        Rectangle2D rect = new Rectangle2D.Double(0, 0, width, height);
        if (anchorRect != null) {
            // FIT_TO_RECT maps one tile onto the whole anchor rectangle, scaling the pattern or
            // image to fit.
            if (imageLayoutHint == FIT_TO_RECT) {
                rect = anchorRect;
            } else {
                // With USE_ACTUAL_SIZE the anchor's own x and y are ignored, so positions are
                // computed relative to the anchor and the tile is later drawn inside an
                // anchor-sized image.
                boolean useActualSize = (imageLayoutHint == USE_ACTUAL_SIZE);
                // Half of the spare width and height, used to centre the tile. For example, anchor
                // (100, 50, 200, 100) with a 32x16 tile gives arw = 84 and arh = 42, so CENTER
                // places the tile at (184, 92).
                double arw = (anchorRect.getWidth() - width) / 2.0;
                double arh = (anchorRect.getHeight() - height) / 2.0;
                double arx = useActualSize ? 0 : anchorRect.getX();
                double ary = useActualSize ? 0 : anchorRect.getY();

                switch (orientation) {
                    case TOP:
                        rect = new Rectangle2D.Double(arx + arw, ary, width, height);
                        break;
                    case BOTTOM:
                        rect = new Rectangle2D.Double(arx + arw, ary + anchorRect.getHeight() - height, width, height);
                        break;
                    case LEFT:
                        rect = new Rectangle2D.Double(arx, ary + arh, width, height);
                        break;
                    case RIGHT:
                        rect = new Rectangle2D.Double(arx + anchorRect.getWidth() - width, ary + arh, width, height);
                        break;
                    case CENTER:
                        rect = new Rectangle2D.Double(arx + arw, ary + arh, width, height);
                        break;
                    case BOTTOM_LEFT:
                        rect = new Rectangle2D.Double(arx, ary + anchorRect.getHeight() - height, width, height);
                        break;
                    case TOP_LEFT:
                        rect = new Rectangle2D.Double(arx, ary, width, height);
                        break;
                    case BOTTOM_RIGHT:
                        rect = new Rectangle2D.Double(arx + anchorRect.getWidth() - width, ary + anchorRect.getHeight() - height,
                                width, height);
                        break;
                    case TOP_RIGHT:
                        rect = new Rectangle2D.Double(arx + anchorRect.getWidth() - width, ary,
                                width, height);
                        break;
                    // ABSOLUTE takes imagePosition directly and ignores the anchor origin.
                    // Orientation 0 matches no case and keeps the tile at (0, 0).
                    case ABSOLUTE:
                        Point imagePosition = getImagePosition();
                        rect = new Rectangle2D.Double(imagePosition.x, imagePosition.y, width, height);
                }

                // One copy is drawn at its oriented offset into a transparent image as large as
                // the anchor. That image becomes the tile stretched over the anchor rectangle, so
                // the picture appears once instead of repeating.
                if (useActualSize) {
                    int actualWidth = (int) anchorRect.getWidth();
                    int actualHeight = (int) anchorRect.getHeight();

                    // draw the image once into a texture the size of the anchor rectangle
                    if (width != actualWidth || height != actualHeight) {
                        // The anchor must be at least 1x1 pixel here, since BufferedImage rejects
                        // zero or negative sizes. When the tile already has the anchor's size, it
                        // is used as is.
                        BufferedImage bufferedImage = new BufferedImage(actualWidth, actualHeight,
                                BufferedImage.TYPE_INT_ARGB);
                        bufferedImage.getGraphics().drawImage(image, (int) rect.getX(), (int) rect.getY(), width,
                                height, null);
                        image = bufferedImage;
                    }

                    // The texture now covers the anchor rectangle exactly, so it lines up with the
                    // area being filled.
                    rect = anchorRect;
                }
            }
        }
        // The tile rectangle sets both where the texture starts and the size of one repeat.
        return new TexturePaint(image, rect);
    }

    protected GradientPaint makeGradientPaint(Color firstColor, Color secondColor, Rectangle2D rect) {
        // Start and end points come from the rectangle and gradientStyle. Ribbon styles use
        // ribbonSize instead of the rectangle's size.
        double sx = rect.getX();
        double sy = rect.getY();
        double nx = rect.getWidth();
        double ny = rect.getHeight();
        Point2D startPoint;
        Point2D endPoint;

        // Plain styles span the full rectangle. For example, GRADIENT_HORIZONTAL over (0, 0, 100,
        // 40) runs from the first color at x = 0 to the second at x = 100.
        if (gradientStyle == GRADIENT_HORIZONTAL) {
            startPoint = new Point2D.Double(sx, sy);
            endPoint = new Point2D.Double(sx + nx, sy);
        } else if (gradientStyle == GRADIENT_VERTICAL) {
            startPoint = new Point2D.Double(sx, sy);
            endPoint = new Point2D.Double(sx, sy + ny);
        } else if (gradientStyle == GRADIENT_DIAGONAL_UP) {
            startPoint = new Point2D.Double(sx, sy + ny);
            endPoint = new Point2D.Double(sx + nx, sy);
        } else if (gradientStyle == GRADIENT_DIAGONAL_DOWN) {
            startPoint = new Point2D.Double(sx, sy);
            endPoint = new Point2D.Double(sx + nx, sy + ny);
        } else if (gradientStyle == GRADIENT_HORIZONTAL_CYLINDER) {
            // Over (0, 0, 100, 40) the end point is (50, 0), so the fill is the first color at
            // both edges and the second in the middle.
            startPoint = new Point2D.Double(sx, sy);
            endPoint = new Point2D.Double(sx + nx / 2.0, sy);
        } else if (gradientStyle == GRADIENT_VERTICAL_CYLINDER) {
            startPoint = new Point2D.Double(sx, sy);
            endPoint = new Point2D.Double(sx, sy + ny / 2.0);
        } else if (gradientStyle == GRADIENT_DIAGONAL_UP_CYLINDER) {
            startPoint = new Point2D.Double(sx, sy + ny);
            endPoint = new Point2D.Double(sx + nx / 2.0, sy + ny / 2.0);
        } else if (gradientStyle == GRADIENT_DIAGONAL_DOWN_CYLINDER) {
            startPoint = new Point2D.Double(sx, sy);
            endPoint = new Point2D.Double(sx + nx / 2.0, sy + ny / 2.0);
        } else if (gradientStyle == GRADIENT_HORIZONTAL_RIBBON) {
            // With ribbonSize 10, the colors run from first to second over x = 0 to 10, then back
            // by x = 20, and repeat across the shape.
            startPoint = new Point2D.Double(sx, sy);
            endPoint = new Point2D.Double(sx + ribbonSize, sy);
        } else if (gradientStyle == GRADIENT_VERTICAL_RIBBON) {
            startPoint = new Point2D.Double(sx, sy);
            endPoint = new Point2D.Double(sx, sy + ribbonSize);
        } else if (gradientStyle == GRADIENT_DIAGONAL_UP_RIBBON) {
            // Diagonal-up styles start at the bottom-left corner and move up and to the right.
            startPoint = new Point2D.Double(sx, sy + ny);
            endPoint = new Point2D.Double(sx + ribbonSize, sy + ny - ribbonSize);
        } else if (gradientStyle == GRADIENT_DIAGONAL_DOWN_RIBBON) {
            startPoint = new Point2D.Double(sx, sy);
            endPoint = new Point2D.Double(sx + ribbonSize, sy + ribbonSize);
        } else {
            throw new IllegalArgumentException(LocaleBundle.string("Illegal Gradient Style Value"));
        }

        // The final argument makes the gradient cyclic, so it repeats back and forth beyond the
        // end point instead of holding the end color.
        return new GradientPaint(startPoint, firstColor, endPoint, secondColor, true);
    }

    public void setGradientPaint(Color firstColor, Color secondColor, int style) {
        // A null color keeps the current value, so either end of the gradient can be changed
        // alone.
        if (firstColor != null) {
            color = firstColor;
        }
        if (secondColor != null) {
            backgroundColor = secondColor;
        }
        // Uses the same exclusions and cache clearing as setColor, so cached paints built from the
        // old colors are dropped.
        if (pattern != CUSTOM_FILL
                && pattern != CUSTOM_STACKED
                && pattern != CUSTOM_PAINT) {
            buffImage = makeBufferedImage();
            fillPaint = null; // force re-make
            hiFillPaint = null; // force re-make
            shFillPaint = null; // force re-make
        }
        // The style is validated last. An invalid style throws after the colors have already been
        // stored.
        setGradientStyle(style);
    }

    // Accessor methods
    public int getRibbonSize() {
        return ribbonSize;
    }

    public void setRibbonSize(int ribbonSize) {
        // Zero or negative sizes are rejected, so the ribbon end point always lies away from its
        // start.
        if (ribbonSize < 1) {
            throw new IllegalArgumentException("Ribbon size must be positive");
        }
        this.ribbonSize = ribbonSize;
        setChanged(true, 17);
    }

    public int getGradientStyle() {
        return gradientStyle;
    }

    public void setGradientStyle(int gradientStyle) {
        // Throws on an unknown style before storing; otherwise it reports change code 17.
        this.gradientStyle = checkGradientStyle(gradientStyle);
        setChanged(true, 17);
    }

    public boolean isCustomStackable() {
        // Always false for this class.
        return false;
    }

    public Object clone() throws CloneNotSupportedException {

        // The setters below re-apply every setting to the clone, which rebuilds its transient
        // caches and validates each value.
        JCFillStyle clone = (JCFillStyle) super.clone();
        // setColor runs before setPattern, and setPattern returns early here because the clone
        // already holds the same pattern.
        clone.setColor(color);
        clone.setPattern(pattern);
        clone.setBackground(backgroundColor);
        clone.colorIndex = getColorIndex();

        // The same custom Paint and image objects are shared with the clone, not copied.
        if (customPaint != null) {
            clone.setCustomPaint(getCustomPaint());
        }
        if (image != null) {
            clone.setImage(image);
        }
        if (outputProperties != null) {
            // The clone gets its own OutputProperties built from the original's property name,
            // file access, output file name and save type.
            OutputProperties op = new OutputProperties(outputProperties.getPropertyName(),
                    outputProperties.getFileAccess());
            op.setOutputFileName(outputProperties.getOutputFileName());
            op.setSaveType(outputProperties.getSaveType());
            clone.setOutputProperties(op);
        }

        // Each setter also sends a change code to the clone's parent, so a parent that is
        // Changeable receives several notifications during cloning.
        clone.setRibbonSize(ribbonSize);
        clone.setGradientStyle(gradientStyle);
        clone.setImageLayoutHint(imageLayoutHint);
        clone.setFillOrientation(orientation);
        clone.updateAnchorRect(anchorRect);
        clone.setImagePosition(imagePosition);
        clone.setFillCorrection(fillCorrection);

        return clone;
    }

    protected void setChanged(boolean isChanged, int updateMode) {
        // Notifications go only to a Changeable parent; with any other parent or none, the change
        // is silently not propagated.
        if (parent instanceof Changeable) {
            ((Changeable) parent).setChanged(isChanged, updateMode);
        }
    }

    private boolean equalColors(Color c1, Color c2) {
        // Two nulls are equal; otherwise it uses Color.equals, which compares RGB and alpha.
        return (c1 == null) ? c2 == null : c1.equals(c2);
    }

    private int[] getPixels(Image img) {
        int[] pixels = null;
        if (img instanceof BufferedImage) {
            BufferedImage b = (BufferedImage) img;
            // Returns every pixel as packed ARGB in row-major order, width times height entries,
            // or null for images that are not BufferedImages.
            pixels = b.getRGB(0, 0, b.getWidth(), b.getHeight(), null, 0, b.getWidth());
        }
        return pixels;
    }

    private boolean equalImages(Image image1, Image image2) {
        boolean equal = false;
        // Two null images are equal. Two BufferedImages are equal when their pixel arrays match;
        // any other pair uses Image.equals.
        if (image1 == null) {
            equal = image1 == image2;
        } else if (image2 == null) {
            equal = false;
        } else {
            if (image1 instanceof BufferedImage && image2 instanceof BufferedImage) {
                int[] pixels1 = getPixels(image1);
                int[] pixels2 = getPixels(image2);
                equal = Arrays.equals(pixels1, pixels2);
            } else {
                equal = image1.equals(image2);
            }
        }
        return equal;
    }

    public boolean equals(Object o) {
        boolean equal = false;
        // Requires the exact same class, so a subclass instance never equals a plain JCFillStyle
        // even with identical settings.
        if (o != null && o.getClass().equals(getClass())) {
            JCFillStyle other = (JCFillStyle) o;
            if (this == other) {
                equal = true;
            } else {
                // Compares the codes, colors, image position and image. The custom paint, anchor
                // rectangle, output properties and parent play no part.
                equal = ((other.getPattern() == pattern) && (other.getGradientStyle() == gradientStyle) && (other.getColorIndex() == colorIndex) && (other.getRibbonSize() == ribbonSize) && (other.getFillOrientation() == orientation) && (other.getFillCorrection() == fillCorrection) && (other.getImageLayoutHint() == imageLayoutHint) && (other.getImagePosition().equals(imagePosition)) && equalImages(image, other.getImage()) && equalColors(color, other.getColor()) && equalColors(backgroundColor, other.getBackground()));
            }
        }
        return equal;
    }

    protected int imageHashCode(Image img) {
        int hashcode = 0;
        // BufferedImages hash by pixel content, so images that equalImages counts as equal hash
        // alike; every other image, and null, hashes to 0.
        if (img instanceof BufferedImage) {
            int pixels[] = getPixels(img);
            hashcode = Arrays.hashCode(pixels);
        }
        return hashcode;
    }

    public int hashCode() {
        // Combines the same fields that equals compares, each step multiplying by 37. Equal styles
        // therefore produce equal hash codes.
        int hashcode = 17;
        int colorCode = color == null ? 0 : color.hashCode();
        int backgroundCode = backgroundColor == null ? 0 : backgroundColor.hashCode();
        hashcode = (hashcode * 37) + pattern;
        hashcode = (hashcode * 37) + gradientStyle;
        hashcode = (hashcode * 37) + colorIndex;
        hashcode = (hashcode * 37) + ribbonSize;
        hashcode = (hashcode * 37) + orientation;
        hashcode = (hashcode * 37) + fillCorrection;
        hashcode = (hashcode * 37) + imageLayoutHint;
        hashcode = (hashcode * 37) + colorCode;
        hashcode = (hashcode * 37) + backgroundCode;
        hashcode = (hashcode * 37) + imagePosition.hashCode();
        hashcode = (hashcode * 37) + imageHashCode(image);
        return hashcode;
    }

    private void resetColorWithAlpha(Graphics g) {
        // Keeps the graphics color's RGB and replaces its alpha with the shared static value. For
        // example, with alpha 128, opaque red becomes half-transparent red.
        Color c = g.getColor();
        int r = c.getRed();
        int green = c.getGreen();
        int b = c.getBlue();
        g.setColor(new Color(r, green, b, alpha));
    }

    public static void setAlpha(int alpha) {
        // Out-of-range values are clamped, not rejected: 300 becomes 255 and -5 becomes 0. The
        // value then applies to every instance.
        if (alpha < 0) {
            alpha = 0;
        }
        if (alpha > 255) {
            alpha = 255;
        }
        JCFillStyle.alpha = alpha;
    }

    public static int getAlpha() {
        return alpha;
    }

    public static Color resetColorWithAlpha(Color c, int alpha1) {
        // The alpha argument is not clamped. Color throws IllegalArgumentException for values
        // outside 0 to 255.
        int r = c.getRed();
        int green = c.getGreen();
        int b = c.getBlue();
        return new Color(r, green, b, alpha1);
    }
}
