/*
 * Models one icon of an indicator gauge and paints it into a Graphics2D as a shape filled with a
 * color, an optional image clipped to that shape, and optional centered text. The owning gauge
 * calls paint. Paint first walks the class hierarchy to confirm the owner is the client gauge
 * class rather than the server variant, then pads the bounds and hands off to the routine for the
 * current shape code. Every shape routine builds or adjusts a rectangle or path and then fills it
 * with the color and has the parent draw the image under a temporary clip, restoring the previous
 * clip afterward. Custom paths are copied and fitted to the padded rectangle according to a size
 * policy before drawing.
 */
package com.klg.jclass.gauge.indicator;

import com.klg.jclass.gauge.JCGauge;
import com.klg.jclass.gauge.resources.LocaleBundle;
import com.klg.jclass.util.io.PortableImage;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/**
 * Indicator icon.
 * @see com.klg.jclass.gauge.indicator.JCIndicatorGauge
 */
public class JCIndicatorIcon implements Cloneable, Serializable {
    
    /**
     *  Rectangle shape.
     */
    public final static int SHAPE_RECTANGLE         = 0;
    /**
     *  Oval shape.
     */
    public final static int SHAPE_OVAL              = 1;
    
    /**
     *  Triangle shape.
     */
    public final static int SHAPE_TRIANGLE          = 2;
    
    /**
     *  Square shape.
     */
    public final static int SHAPE_SQUARE            = 3;
    
    /**
     *  Circle shape.
     */
    public final static int SHAPE_CIRCLE            = 4;
    
    /**
     *  Star shape.
     */
    public final static int SHAPE_STAR              = 5;
    
    /**
     *  Octagon shape.
     */
    public final static int SHAPE_OCTAGON           = 6;
    
    /**
     *  Diamond shape.
     */
    public final static int SHAPE_DIAMOND           = 7;

    /**
     *  Inverted triangle shape.
     */
    public final static int SHAPE_INVERTED_TRIANGLE  = 8;

    /**
     *  Custom shape.
     */
    public final static int SHAPE_CUSTOM             = 9;    
    /**
     * Controls how checkGeneralPathSize fits a custom path to the padded rectangle: SCALE
     * stretches each axis independently, PRESERVE_ASPECT_RATIO applies the smaller of the two
     * factors to both axes, and ACTUAL_SIZE only recenters.
     */
    public static enum ShapeSizes {
        SCALE, PRESERVE_ASPECT_RATIO, ACTUAL_SIZE
    };


    /**
     * Fill color for the shape; null skips the fill, but the image and text still paint.
     */
    protected Color color = Color.black;

    /**
     * Icon area in the gauge's coordinates; when paint finds a zero or negative width or height it
     * replaces this field with the graphics clip bounds, so the replacement persists into drawText
     * and later paints.
     */
    protected Rectangle bounds = null;

    /**
     * One of the SHAPE_ constants; the constructor and setShape keep it within SHAPE_RECTANGLE
     * through SHAPE_CUSTOM.
     */
    protected int shape = SHAPE_RECTANGLE;

    protected Object value = null;

    /**
     * Kept in its own coordinates and never drawn directly, because paint fits a fresh copy into
     * the padded rectangle each time.
     */
    protected GeneralPath customShape = null;
    protected ShapeSizes customShapeSizePolicy = ShapeSizes.SCALE;

    protected boolean imageScaled = true;
    /**
     * Drawn by the parent gauge and clipped to the icon's shape, only when the wrapper and its
     * image are both non-null and a parent is set.
     */
    protected PortableImage image = null;

    protected String text = null;

    /**
     * Text color; setForeground turns null into gray, so drawText never sets a null color.
     */
    protected Color foreground = Color.gray;

    /**
     * setFont turns null back into this same default.
     */
    protected Font font = new Font("Dialog", Font.BOLD, 10);

    //parent gauge
    protected JCBaseIndicatorGauge parent = null;

    public JCIndicatorIcon(JCBaseIndicatorGauge parent) {
        this(SHAPE_RECTANGLE, parent);
    }
    
    /**
     * The parent is stored before validation and without a null check; codes outside 0 to 9 raise
     * a localized IllegalArgumentException.
     */
    public JCIndicatorIcon(int shape, JCBaseIndicatorGauge parent) {
        this.parent = parent;
        if ( (shape >= SHAPE_RECTANGLE) && (shape <= SHAPE_CUSTOM)) {
            this.shape = shape;
        } else {
            String s = LocaleBundle.string("Invalid shape");
            throw new IllegalArgumentException(s);
        }
    }
    
    public Color getColor() {                               return color;           }
    public void  setColor(Color c) {                        this.color = c;         }
    
    public Rectangle getBounds() {                          return bounds;          }
    protected void setBounds(Rectangle r) {                 bounds = r;             }
    
    public int  getShape() {                                return shape;           }
    public void setShape(int i)  {                          
        if ( (i >= SHAPE_RECTANGLE) && (i <= SHAPE_CUSTOM)) {
            shape = i;
        } else {
            String s = LocaleBundle.string("Invalid shape");
            throw new IllegalArgumentException(s);
        }
    }

    public GeneralPath getCustomShape() {                   return customShape;   }
    // sets the custom shape and makes subsequent draw operations 
    // paint the custom shape
    public void  setCustomShape(GeneralPath shape) {        
        // A null path still selects SHAPE_CUSTOM here, in which case paint draws no shape and only
        // the text.
        customShape = shape;
        this.shape = SHAPE_CUSTOM;
    }

    public ShapeSizes getCustomShapeSizePolicy() {          return customShapeSizePolicy;     }
    public void       setCustomShapeSizePolicy(ShapeSizes p) {  customShapeSizePolicy = p; }

    public Object getValue() {                              return value;           }
    public void   setValue(Object o)  {                     value = o;              }
    
    public PortableImage getPortableImage() {               return image;           }
    public void setPortableImage(PortableImage i)  {        image = i;              }
    
    public boolean isImageScaled() {                        return imageScaled;     }
    public void setImageScaled(boolean imageScaled) {       this.imageScaled = imageScaled;}
    
    public String getText() {                               return text;            }
    public void   setText(String s)  {                      text = s;               }
    
    public Color getForeground() {                          return foreground;      }
    public void  setForeground(Color c) {                   
        if (c == null) c = Color.gray;
        foreground = c;       
    }
    
    public Font getFont() {                                 return font;            }
    public void setFont(Font f) {           
        if (f == null) f = new Font("Dialog", Font.BOLD, 10);
        font = f;
    }
    
    /**
     * When textOnly is true the shape and image are skipped and only the text is drawn; the
     * ownership check below runs in both cases.
     */
    protected void paint(Graphics g, boolean textOnly) {
        Graphics2D g2 = (Graphics2D)g;

        Rectangle drawRect;
        Rectangle clipRect = g2.getClipBounds();

        // make sure the owning gauge is the client gauge class and not the
        // server gauge class loaded from another jar
        boolean gaugeIsGauge = false;
        // Both candidate names are completed below so the hierarchy walk can stop at whichever one
        // it meets first.
        String gaugeClassname = "com.klg.jclass.gauge.indicator.";
        String sgaugeClassname = "com.klg.jclass.sgauge.indicator.";
        // A direct JCIndicatorGauge owner is checked by its own class, and a base gauge is checked
        // through its container only when that container is a JCIndicatorGaugePanel; any other
        // owner, including null, leaves the flag false and gets the error panel.
        if (parent instanceof JCIndicatorGauge) {
            gaugeIsGauge = true;
            gaugeClassname += "JCIndicatorGauge";
            sgaugeClassname += "JCServerIndicatorGauge";
        } else if ((parent instanceof JCBaseIndicatorGauge) && 
                    (parent.getParent() instanceof JCIndicatorGaugePanel) ) {
            gaugeIsGauge = true;
            gaugeClassname += "JCIndicatorGaugePanel";
            sgaugeClassname += "JCServerIndicatorGaugePanel";
        }
        Class testC = null;
        if (gaugeIsGauge) { 
            gaugeIsGauge = false;
            testC = null;
            if (parent instanceof JCIndicatorGauge) {
                testC = parent.getClass();
            } else {
                Container parentContainer = parent.getParent();
                testC = parentContainer.getClass();
            }
            // Walks from the concrete class toward Object. Meeting the server name first ends the
            // walk with the flag false, so a server class extending the client class is rejected,
            // while a plain subclass of the client class is accepted.
            while (testC != null) {
                String s = testC.getName();
                if (s != null) {
                    if (s.equals(sgaugeClassname)) {
                        break;
                    } else if (s.equals(gaugeClassname)) {
                        gaugeIsGauge = true;
                        break;
                    }
                }
                testC = testC.getSuperclass();
            }
        }
        // The error panel fills the clip with blue, writes four localized lines in yellow, logs
        // them through JCGauge.printErrorMessages, and returns without painting the icon.
        if (!gaugeIsGauge) {
            Rectangle clip = g2.getClipBounds();
            Font f = new Font("Dialog", Font.BOLD, 12);
            g2.setColor(Color.blue);
            g2.fillRect(clip.x, clip.y, clip.width, clip.height);
            g2.setColor(Color.yellow);
            g2.setFont(f);
            FontMetrics fm = g2.getFontMetrics();
            String[] s = new String[4];
            s[0] = LocaleBundle.string("Invalid use of JCGauge within JCServerGauge!");
            s[1] = LocaleBundle.string("It is not recommended that JCServerGauge and");
            s[2] = LocaleBundle.string("JCGauge jars be on the same classpath, but if");
            s[3] = LocaleBundle.string("they must, the JCServerGauge jar must be first.");
            JCGauge.printErrorMessages(null, null, s);
            // Line pitch h is twice the height of the first message's bounds. Starting at
            // clip.height/2 - 2.5h and adding h before each line puts the baselines at -1.5h,
            // -0.5h, +0.5h and +1.5h about the center; for example h = 30 in a 200-high clip gives
            // 55, 85, 115 and 145.
            float h = (float)(2.0*fm.getStringBounds(s[0], g2).getBounds().getHeight());
            float offset = (float)(clip.height/2.0) -
                            h*((s.length+1)/2.0f);
            float x;
            for (int i = 0; i < s.length; i++) {
                // A null line is skipped without advancing the baseline.
                if (s[i] == null) continue;
                Rectangle r = fm.getStringBounds(s[i], g2).getBounds();
                x = (float)((clip.width - r.getWidth())/2.0);
                offset += h;
                g2.drawString(s[i], x, offset);
            }
            return;
        }

        if (!textOnly) {
            int padding = parent != null ? parent.getPadding() : 0;
            if ((bounds.width <= 0) || (bounds.height <= 0)) {
                bounds = clipRect;
            }
            // Padding shrinks all four sides; for example bounds (10,10,100,50) with padding 5
            // give (15,15,90,40). A new Rectangle is needed because the square, circle and octagon
            // routines mutate the one they receive, and bounds must stay intact for drawText.
            drawRect = new Rectangle(bounds.x+padding, bounds.y+padding,
                                    bounds.width-2*padding,
                                    bounds.height-2*padding);
            
            //just in case padding rect becomes invalid
            if ((drawRect.width > 0) && (drawRect.height > 0)) {
                switch(shape) {
                    case SHAPE_RECTANGLE:
                        drawRectangle(g2, drawRect);
                        break;
                    
                    case SHAPE_OVAL:
                        drawOval(g2, drawRect);
                        break;
                    
                    case SHAPE_TRIANGLE:
                        drawTriangle(g2, drawRect);
                        break;
                    
                    case SHAPE_SQUARE:
                        drawSquare(g2, drawRect);
                        break;
                    
                    case SHAPE_CIRCLE:
                        drawCircle(g2, drawRect);
                        break;
                    
                    case SHAPE_STAR:
                        drawStar(g2, drawRect);
                        break;
                    
                    case SHAPE_OCTAGON:
                        drawOctagon(g2, drawRect);
                        break;
                    
                    case SHAPE_DIAMOND:
                        drawDiamond(g2, drawRect);
                        break;

                    case SHAPE_INVERTED_TRIANGLE:
                        drawInvertedTriangle(g2, drawRect);
                        break;

                    case SHAPE_CUSTOM:
                        if (customShape != null) {
                            // The stored path is fitted into a copy on every paint, so the field
                            // keeps its original coordinates and repeated paints never compound
                            // the scaling.
                            GeneralPath cache = checkGeneralPathSize(customShape, drawRect);
                            drawGeneralPath(g2, drawRect, cache);
                        }
                        break;

                    default:
                        drawRectangle(g2, drawRect);
                }
            }
        } 

        // Text goes last, over the shape and image, and is drawn even when textOnly is set or the
        // padded rectangle came out empty.
        drawText(g2);
        
    }
    
    /**
     * Centers the visible glyph box from TextLayout.getBounds within the unpadded bounds.
     * Subtracting r.getX() cancels the left bearing. Because r.getY() is the negative distance
     * from baseline to ink top, bounds.y + (height - r.getY())/2 places the baseline; for example
     * height 40 and r.getY() = -10 put the baseline at y+25, so the ink spans y+15 to y+25.
     */
    protected void drawText(Graphics2D g2) {
        if ( (text == null) || (text.length() == 0) )        return;
        
        if ( (bounds.width <= 0) || (bounds.height <= 0) )   return;
        
        g2.setFont(font);
        FontRenderContext frc = g2.getFontRenderContext();
        g2.setColor(foreground);
        
        TextLayout layout = new TextLayout(text, font, frc);
        Rectangle2D r = layout.getBounds();

        //draw text to center of icon
        double xOffset = bounds.x - r.getX() + (bounds.width - r.getWidth()) / 2.0;
        double yOffset = bounds.y + (bounds.height - r.getY()) / 2.0;
        layout.draw(g2, (float)xOffset, (float)yOffset);
    }

    /**
     * Joins five vertices in pentagram order: two bottom feet inset by a twentieth of the width
     * (x+5 and x+95 for width 100), the apex at top center, and two arm tips at a third of the
     * height. The edges cross, and WIND_NON_ZERO fills the inner pentagon rather than leaving it
     * hollow as even-odd would.
     */
    private void drawStar(Graphics2D g2, Rectangle rect) {
        GeneralPath path = new GeneralPath();
        path.setWindingRule(GeneralPath.WIND_NON_ZERO);
        path.moveTo(rect.x + rect.width/20, rect.y+rect.height);
        path.lineTo(rect.x + rect.width/2, rect.y);
        path.lineTo(rect.x + (rect.width - rect.width/20), rect.y+rect.height);
        path.lineTo(rect.x, rect.y+rect.height/3);
        path.lineTo(rect.x+rect.width, rect.y+rect.height/3);
        path.closePath();

        drawGeneralPath(g2, rect, path);
    }

    /**
     * Squares the rectangle first, then cuts the corners at thirds of the side using integer
     * division; for example side 90 puts vertices at 30 and 60 along each edge.
     */
    private void drawOctagon(Graphics2D g2, Rectangle rect) {
        createSquareDrawRect(rect);

        GeneralPath path = new GeneralPath();
        path.moveTo(rect.x+2*(rect.width/3), rect.y);
        path.lineTo(rect.x+rect.width/3, rect.y);
        path.lineTo(rect.x, rect.y+rect.height/3);
        path.lineTo(rect.x, rect.y+2*(rect.height/3));
        path.lineTo(rect.x+rect.width/3, rect.y+rect.height);
        path.lineTo(rect.x+2*(rect.width/3), rect.y+rect.height);
        path.lineTo(rect.x+rect.width, rect.y+2*(rect.height/3));
        path.lineTo(rect.x+rect.width, rect.y+rect.height/3);
        path.closePath();

        drawGeneralPath(g2, rect, path);
    }

    /**
     * Uses the full rectangle without squaring, so the diamond stretches with the icon's aspect
     * ratio.
     */
    private void drawDiamond(Graphics2D g2, Rectangle rect) {
        GeneralPath path = new GeneralPath();
        path.moveTo(rect.x + rect.width/2, rect.y);
        path.lineTo(rect.x, rect.y + rect.height/2);
        path.lineTo(rect.x + rect.width/2, rect.y + rect.height);
        path.lineTo(rect.x + rect.width, rect.y + rect.height/2);
        path.closePath();

        drawGeneralPath(g2, rect, path);
    }

    /**
     * Squares the rectangle first, so the result stays round, and clips the image to the same
     * ellipse as the fill.
     */
    private void drawCircle(Graphics2D g2, Rectangle rect) {
        createSquareDrawRect(rect);

        if (color != null) {
            g2.setColor(color);
            g2.fillOval(rect.x, rect.y, rect.width, rect.height);
        }
        if ((image != null) && (image.getImage() != null) && (parent != null)) {
            Shape clip = g2.getClip();
            g2.setClip(new Ellipse2D.Double(rect.x, rect.y, rect.width, rect.height));
            parent.drawImage(g2, image, rect, null);
            g2.setClip(clip);
        }
    }

    /**
     * Shrinks the longer side to match the shorter one and centers along that axis, mutating the
     * argument in place; for example 100x60 at x = 0 becomes 60x60 at x = 20. Equal sides take the
     * else branch and nothing changes.
     */
    private void createSquareDrawRect(Rectangle rect) {
        if (rect.width < rect.height) {
            rect.y += (rect.height - rect.width)/2;
            rect.height = rect.width;
        } else {
            rect.x += (rect.width - rect.height)/2;
            rect.width = rect.height;
        }
    }

    private void drawSquare(Graphics2D g2, Rectangle rect) {
        createSquareDrawRect(rect);

        if (color != null) {
            g2.setColor(color);
            g2.fillRect(rect.x, rect.y, rect.width, rect.height);
        }
        renderImageToClip(g2, rect);
    }

    /**
     * Saves and restores the caller's clip so that clipping to the icon does not leak into later
     * painting.
     */
    private void renderImageToClip(Graphics2D g2, Rectangle rect) {
        if ((image != null) && (image.getImage() != null) && (parent != null)) {
            Shape clip = g2.getClip();
            g2.setClip(rect);
            parent.drawImage(g2, image, rect, null);
            g2.setClip(clip);
        }
    }

    /**
     * Works on a clone so the caller's path is unchanged. Each policy ends by moving the integer
     * center of the path's bounds onto the center of drawRect. For example, path bounds of 20x10
     * into a 100x40 rectangle become 100x40 under SCALE (factors 5 and 4), and 80x40 with 10-pixel
     * side margins under PRESERVE_ASPECT_RATIO (factor 4).
     */
    private GeneralPath checkGeneralPathSize(GeneralPath orig, Rectangle drawRect) {
        GeneralPath cache = (GeneralPath) orig.clone();
        Rectangle bounds = cache.getBounds();
        if (customShapeSizePolicy.equals(ShapeSizes.SCALE)) {
            double scaleX = (double) drawRect.width / (double) bounds.width;
            double scaleY = (double) drawRect.height / (double) bounds.height;
            AffineTransform transformScale = new AffineTransform();
            transformScale.scale(scaleX, scaleY);        
            cache.transform(transformScale);
            // Bounds are re-read after scaling because scaling about the origin moves the path's
            // position as well as its size, so the centering offset must come from the scaled
            // result.
            bounds = cache.getBounds();
            int offsetX = (drawRect.x + (drawRect.width/2)) - (bounds.x + (bounds.width/2));
            int offsetY = (drawRect.y + (drawRect.height/2)) - (bounds.y + (bounds.height/2));
            AffineTransform transformTranslate = new AffineTransform();
            transformTranslate.translate(offsetX, offsetY);
            cache.transform(transformTranslate);
        } else if (customShapeSizePolicy.equals(ShapeSizes.PRESERVE_ASPECT_RATIO)) {
            double scaleX = (double) drawRect.width / (double) bounds.width;
            double scaleY = (double) drawRect.height / (double) bounds.height;
            double scale = (scaleX < scaleY) ? scaleX : scaleY;
            AffineTransform transformScale = new AffineTransform();
            transformScale.scale(scale, scale);        
            cache.transform(transformScale);
            bounds = cache.getBounds();
            int offsetX = (drawRect.x + (drawRect.width/2)) - (bounds.x + (bounds.width/2));
            int offsetY = (drawRect.y + (drawRect.height/2)) - (bounds.y + (bounds.height/2));
            AffineTransform transformTranslate = new AffineTransform();
            transformTranslate.translate(offsetX, offsetY);
            cache.transform(transformTranslate);
        } else {  // ShapeSizes.ACTUAL_SIZE
            int offsetX = (drawRect.x + (drawRect.width/2)) - (bounds.x + (bounds.width/2));
            int offsetY = (drawRect.y + (drawRect.height/2)) - (bounds.y + (bounds.height/2));
            AffineTransform transformTranslate = new AffineTransform();
            transformTranslate.translate(offsetX, offsetY);
            cache.transform(transformTranslate);
        }
        return cache;
    }

    /**
     * The image is laid out over the whole rectangle but clipped to the path, so it shows only
     * inside the shape.
     */
    private void drawGeneralPath(Graphics2D g2, Rectangle rect, GeneralPath path) {
        if (color != null) {
            g2.setColor(color);
            g2.fill(path);
        }

        if ((image != null) && (image.getImage() != null) && (parent != null)) {
            Shape clip = g2.getClip();
            g2.setClip(path);
            parent.drawImage(g2, image, rect, null);
            g2.setClip(clip);
        }
    }

    /**
     * Apex at top center and base along the bottom edge of the unsquared rectangle, so the
     * proportions follow the icon's aspect ratio.
     */
    private void drawTriangle(Graphics2D g2, Rectangle rect) {
        GeneralPath path = new GeneralPath();
        path.moveTo(rect.x+rect.width/2, rect.y);
        path.lineTo(rect.x,rect.y+rect.height);
        path.lineTo(rect.x+rect.width,rect.y+rect.height);
        path.closePath();
        drawGeneralPath(g2, rect, path);
    }

    /**
     * Mirror of drawTriangle: the base runs along the top edge and the point sits at bottom
     * center.
     */
    private void drawInvertedTriangle(Graphics2D g2, Rectangle rect) {
        GeneralPath path = new GeneralPath();

        path.moveTo(rect.x, rect.y);
        path.lineTo(rect.x+rect.width/2,rect.y+rect.height);
        path.lineTo(rect.x+rect.width, rect.y);
        path.closePath();
        drawGeneralPath(g2, rect, path);
    }
    
    /**
     * Unlike drawCircle, fills the whole rectangle unsquared, so the ellipse follows the icon's
     * aspect ratio.
     */
    private void drawOval(Graphics2D g2, Rectangle rect) {
        if (color != null) {
            g2.setColor(color);
            g2.fillOval(rect.x, rect.y, rect.width, rect.height);
        }
        if ((image != null) && (image.getImage() != null) && (parent != null)) {
            Shape clip = g2.getClip();
            g2.setClip(new Ellipse2D.Double(rect.x, rect.y, rect.width, rect.height));

            parent.drawImage(g2, image, rect, null);
            g2.setClip(clip);
        }
    }
    
    private void drawRectangle(Graphics2D g2, Rectangle rect) {
        if (color != null) {
            g2.setColor(color);
            g2.fillRect(rect.x, rect.y, rect.width, rect.height);
        }
        renderImageToClip(g2, rect);
    }
    
    /**
     * super.clone copies every field shallowly, so customShape and value stay shared with the
     * original, while the image wrapper gets its own clone. The parent is cleared, and a clone
     * painted while its parent is still null shows the error panel. The setters then rerun their
     * validation and null defaults on the copied values.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        JCIndicatorIcon clone = (JCIndicatorIcon) super.clone();
        clone.parent = null;
        clone.setBounds(bounds);
        clone.setColor(color);
        clone.setFont(font);
        clone.setForeground(foreground);
        clone.setImageScaled(imageScaled);
        if (image != null) {
            clone.setPortableImage((PortableImage) image.clone());
        }
        clone.setShape(shape);
        clone.setText(text);
        clone.setValue(value);
        return clone;
    }

}
