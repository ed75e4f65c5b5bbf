package com.klg.jclass.gauge;

import com.klg.jclass.gauge.resources.LocaleBundle;
import com.klg.jclass.util.RenderProperties;
import com.klg.jclass.util.graphics.GraphicsUtil;
import com.klg.jclass.util.io.OutputProperties;
import com.klg.jclass.util.io.PortableImage;
import com.klg.jclass.util.label.JCLabel;
import com.klg.jclass.util.style.JCFillStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * <P>Defines the graphical representation for a range over a linear scale.
 * <P>The JCLinearRange is displayed inside a 
 * com.klg.jclass.gauge.JCLinearScale object.
 * <P>
 * JCLinearGauge uses instances of the classes JCLinearScale and JCLinearRange
 * to implement linear scales and ranges respectively.
 * @see com.klg.jclass.gauge.JCLinearScale
 */
public class JCLinearRange extends JCAbstractRange {
    // The foreground image.
    protected PortableImage foregroundImage;
    
    // The foreground fill style.
    protected JCFillStyle foregroundFillStyle = null;
    
    // The fraction of the range covered by the foreground.
    protected double foregroundCoverage = 0;
    
    // maskOrientation stores the orientation of the foreground coverage mask.
    protected JCLinearScale.Orientation maskOrientation = JCLinearScale.Orientation.HORIZONTAL;
    
    /**
     * Constructor that allows the user to associate a JCLinearRange with a
     * JCLinearScale.  This association should be set up before values are 
     * set on the JCLinearRange.
     * <P>
     * @param  s The JCLinearScale to associate this JCLinearRange with.
     */
    public JCLinearRange(JCLinearScale s) {
        super(s);
    }
    
    /**
     * The constructor used to initialize a JCLinearRange.
     * <P>
     * @param color The color to fill the extent of the JCLinearScale.
     * @param scale The com.klg.jclass.gauge.JCLinearScale to associate with 
     *		this JCLinearRange.
     * @param startValue The beginning value of the JCLinearScale where the 
     *		fill begins.
     * @param stopValue The end value of the JCLinearScale where the
     *		fill ends.
     * @param innerExtent The inner extent for the JCLinearRange.
     * @param outerExtent The outer extent for the JCLinearRange.
     */
    public JCLinearRange(Color color, JCLinearScale scale, 
                                            double startValue, double stopValue,
                                            double innerExtent, double outerExtent) {
        super(color, scale, startValue, stopValue, innerExtent, outerExtent);
    }
    
    /* Get the JCLinearScale */
    protected JCLinearScale getLinearScale() {
        return (JCLinearScale)getScale();
    }
    
    /**
     * Gets the preferred {@link java.awt.Dimension size} of the scale for this 
     * feature.
     */
    public Dimension getPreferredSize() {
        return getLinearScale().getPreferredSize();
    }
    
    /**
     * Returns a Rectangle2D representing the size of the range.
     * <P>
     * @param scale The linear scale that is associated with this range.
     * @param scaleSize a Rectangle2D representing the bounds for the
     *		JCLinearScale.
     */
    public Rectangle2D getLinearRangeSize(JCLinearScale scale, Rectangle2D scaleSize) {
        // Both flags decide below whether start and stop values are mirrored and whether the final
        // rectangle is flipped.
        boolean isVertical = scale.getOrientation()==JCLinearScale.Orientation.VERTICAL;
        boolean isBackward = scale.getDirection().equals(JCAbstractScale.Direction.BACKWARD);
        double min = scale.getMin();
        double max = scale.getMax();
        // Start and stop are clamped to [min, max] first, so a range that reaches past the scale
        // is cut off at its ends.
        double sta = GaugeUtil.clamp(startValue, min, max);
        double sto = GaugeUtil.clamp(stopValue, min, max);
        
        // On a linear scale, values are mirrored when exactly one of backward and vertical is set.
        // Screen y grows downward, so a forward vertical scale needs the same flip as a backward
        // horizontal one. With min 0 and max 100, 20 becomes 80. A logarithmic scale skips this
        // because the direction is passed into valueToPositionLog.
        if (isBackward ^ isVertical
            && !scale.isLogarithmic()) {
            sto = max - sto + min;
            sta = max - sta + min;
        }
        
        // With an image set, the extents are capped at 1 in the fields themselves, so the capped
        // values stay after this call.
        if (image != null && image.getImage() != null) {
            if (innerExtent > 1) {
                innerExtent = 1;
            }
            if (outerExtent > 1) {
                outerExtent = 1;
            }
        }
        
        double x      = scaleSize.getX();
        double width  = scaleSize.getWidth();
        double y      = scaleSize.getY();
        double height = scaleSize.getHeight();
        
        double startpoint = isVertical ? y     : x;
        double endpoint   = isVertical ? y + height : x + width;
        double sp, ep;
        
        if (scale.isLogarithmic()) {
            sp = GaugeUtil.valueToPositionLog(sta, min, max, startpoint, endpoint, isVertical, isBackward);
            ep = GaugeUtil.valueToPositionLog(sto, min, max, startpoint, endpoint, isVertical, isBackward);
        } else {
            sp = GaugeUtil.valueToPositionDouble(sta, min, max, startpoint, endpoint);
            ep = GaugeUtil.valueToPositionDouble(sto, min, max, startpoint, endpoint);
        }
        
        // Extents are fractions across the scale, not along it. For example, a width of 50 with
        // inner 0.2 and outer 0.8 gives x + 10 and a width of 30.
        if (isVertical) {
            height = ep - sp;
            x = x+width*innerExtent;
            width = width*(outerExtent-innerExtent);
            y = sp;
            // After mirroring, a forward vertical range has ep above sp, so height is negative.
            // Moving y to ep and negating height keeps the height positive.
            if (!isBackward) {
                y      = ep;
                height = -height;                
            }
        } else {
            width = ep - sp;
            y = y+height*innerExtent;
            height = height*(outerExtent-innerExtent);
            x = sp;
            // A backward horizontal range was mirrored, so ep lies left of sp. This is normalised
            // the same way.
            if (isBackward) {
                x     = ep;
                width = -width;
            }
        }
        
        return new Rectangle2D.Double(x, y, width, height);
    }
    
    /**
     * Component paintComponent(). 
     * <P>
     * @param g	The graphics context.
     */
    public void paintComponent(Graphics g) {
        JCLinearScale scale = getLinearScale();
        
        double min = scale.getMin(), max = scale.getMax();
        double sta = GaugeUtil.clamp(startValue, min, max);
        double sto = GaugeUtil.clamp(stopValue, min, max);
        
        // Nothing is drawn for a hidden range, an empty or inverted scale, inverted extents, or a
        // clamped range of zero or negative length. The last case covers start above stop and both
        // ends clamped to the same bound.
        if (!isVisible()
            || min>=max
            || innerExtent >=outerExtent
            || sta>=sto) {
            return;
        }
        
        Graphics2D g2 = (Graphics2D)g;
        // The old antialiasing hint is restored only when setAntiAliasing returned one.
        Object aaOld = null;
        RenderProperties rp = GraphicsUtil.getRenderPropertiesParent(this);
        if(rp != null) {
            aaOld = GraphicsUtil.setAntiAliasing(g2, rp.getAntiAliasing());
        }
        
        Rectangle2D rsz = getLinearRangeSize(scale, scale.getScaleSize());
        
        // The range rectangle, not the whole scale area, is passed as the area to paint.
        drawBackgroundForeground(g, rsz);
        
        if (rp != null && aaOld != null) {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aaOld);
        }
        
        return;
    }
    
    /**
     * Redraws the JCGauge when there is some change made that might affect
     * the range.  
     * See {@link JCAbstractRange#redraw() com.klg.jclass.gauge.JCAbstractRange.redraw()} 
     * for more details.
     * <P>
     */
    public void redraw() {
        JCGauge g = getLinearScale().getGauge();
        if (g != null && g.getRepaintEnabled()) {
            g.repaint();
        }
    }
    
    /**
     * Returns the portable image used as the foreground image.
     * <P>
     * @return The portable foreground image.
     */
    public PortableImage getPortableForegroundImage() {
        return foregroundImage;
    }
    
    /**
     * Sets the foreground image to a portable image.
     * <P>
     */
    public void setPortableForegroundImage(PortableImage pi) {
        foregroundImage = pi;
        redraw();
    }
    
    /**
     * Sets the foreground image being used to cover the range.
     * <P>
     * @param img The new foreground image.
     */
    public void setForegroundImage(Image img) {
        // An existing PortableImage is reused, so its output properties survive a change of image.
        if (foregroundImage == null)
            foregroundImage = new PortableImage(img);
        else
            foregroundImage.setImage(img);
        redraw();
    }
    
    /**
     * Sets the foreground image being used to cover the range.
     * <P>
     * @param imgURL The path to the new foreground image.
     */
    public void setForegroundImage(URL imgURL) {
        if (imgURL != null) {
            ImageIcon ii = new ImageIcon(imgURL);
            // Only a fully loaded image is taken. On a failed or aborted load the previous image
            // stays and no redraw happens.
            if (ii.getImageLoadStatus() == MediaTracker.COMPLETE) {
                setForegroundImage(ii.getImage()); 
            }
        }
    }
    
    /**
     * Returns the image object being used by this JCLinearRange for its
     * foreground image.
     * <P>
     * @return  The image currently being used by the range as the foreground image.
     */
    public Image getForegroundImage() {
        if (foregroundImage == null) {
            return null;
        } else {
            return foregroundImage.getImage();
        }
    }
    
    /**
     * Returns the output properties of the foreground image.
     */
    public OutputProperties getForegroundImageOutputProperties() {
        // An empty PortableImage is created on demand, so this getter never returns null. The
        // setter below does the same.
        if (foregroundImage == null) {
            foregroundImage = new PortableImage();
        }
        return foregroundImage.getOutputProperties();
    }
    
    /**
     * Sets the output properties of the foreground image.
     * <P>
     * @param op The properties to use.
     */
    public void setForegroundImageOutputProperties(OutputProperties op) {
        if (foregroundImage == null) {
            foregroundImage = new PortableImage();
        }
        foregroundImage.setOutputProperties(op);
    }
    
    /**
     * Returns the fill style for the foreground fill.
     * <P>
     * @return	The fill style used to cover the range.
     */
    public JCFillStyle getForegroundFillStyle() {
        return foregroundFillStyle;
    }
    
    /**
     * Sets the fill style for the foreground fill.
     * <P>
     * @param fs	The fill style to use.
     */
    public void setForegroundFillStyle(JCFillStyle fs) {
        // Unlike the other setters, this one does not call redraw.
        foregroundFillStyle = fs;
    }
    
    /**
     * Sets the coverage for the foreground image or foreground color.
     * <P>
     * The coverage must be a value between 0 and 1.
     * <P>
     * An exception is thrown if the coverage is not between 0 and 1.
     * <P>
     * @param coverage The coverage to apply to the foreground image/color.
     * @see com.klg.jclass.gauge.JCAbstractRange
     */
    public void setForegroundCoverage(double coverage) {
        // 0 and 1 are both allowed. An out-of-range value leaves the old coverage in place.
        if ((coverage < 0)||(coverage > 1)) {
            throw new IllegalArgumentException(LocaleBundle.string("Foreground coverage must be between 0 and 1"));
        }
        else {
            foregroundCoverage = coverage;
            redraw();
        }
    }
    
    /**
     * Returns the coverage for the foreground image or foreground color.
     * <P>
     * @return  The coverage for the foreground image or foreground color.
     */
    public double getForegroundCoverage() {
        return foregroundCoverage;
    }
    
    /**
     * Sets the mask orientation for the foreground coverage mask. 
     * <P>
     * An exception is thrown if the mask orientation is not a valid orientation.
     * <P>
     * @param maskOrientation The orientation of the foreground coverage mask.
     */
    public void setMaskOrientation(JCLinearScale.Orientation maskOrientation) {
        // A null orientation fails both comparisons and is rejected as well.
        if (maskOrientation != JCLinearScale.Orientation.HORIZONTAL && maskOrientation != JCLinearScale.Orientation.VERTICAL) {
            throw new IllegalArgumentException(LocaleBundle.string("Mask orientation must be one of JCLinearScale.Orientation.HORIZONTAL or JCLinearScale.Orientation.VERTICAL"));
        }
        this.maskOrientation = maskOrientation;
        redraw();
    }
    
    /**
     * Returns the orientation of the foreground coverage mask.
     * <P>
     * @return  The orientation of the foreground coverage mask.
     */
    public JCLinearScale.Orientation getMaskOrientation() {
        return maskOrientation;
    }
    
    /*
     * Draws the range, overlays the foreground coverage mask, or draws the foreground image.
     */
    protected void drawBackgroundForeground(Graphics g, Rectangle2D scaleSize) {
        
        // A null graphics, a null rectangle or a negative size draws nothing.
        if ((g == null) || (scaleSize == null) || (scaleSize.getWidth() < 0) || (scaleSize.getHeight() < 0)) {
            return;
        }
        
        double scaleSizeX = scaleSize.getX();
        double scaleSizeY = scaleSize.getY();
        double x = scaleSizeX;
        double y = scaleSizeY;
        double width  = scaleSize.getWidth();
        double height = scaleSize.getHeight();
        
        // A copy of the graphics is used, so color and clip changes do not reach the caller. The
        // copy is disposed at the end.
        Graphics2D g2 = (Graphics2D)g.create();
        
        boolean hasImage = (image != null) && (image.getImage() != null);
        boolean imageIsScaled = hasImage && image.isImageScaled();
        
        // Layers are drawn in this order: background color, then fill style, then background
        // image, then the foreground under the coverage clip.
        Color bgColor = getBackground();
        if (bgColor != null) {
            g2.setColor(bgColor);
            g2.fill(new Rectangle2D.Double(x, y, width, height));
        }
        if (fillStyle != null) {
            // The fill style is anchored to this rectangle only for this fill and is cleared right
            // after.
            fillStyle.updateAnchorRect(scaleSize);
            fillStyle.fillRect(g2, x, y, width, height);
            fillStyle.updateAnchorRect(null);
        }
        
        JCLabel comp = null;
        if (hasImage) {
            Image img = image.getImage();
            comp = new JCLabel();
            // An unscaled image is drawn at its natural size and centred on the rectangle. For
            // example, a rectangle 100 wide and an image 60 wide give x + 20.
            if (!imageIsScaled) {
                width  = img.getWidth(comp);
                height = img.getHeight(comp);
                if (width > 0 && height > 0) {
                    // Centre the image
                    x -=(width - scaleSize.getWidth())/2;
                    y -=(height - scaleSize.getHeight())/2;
                }
            }
            // A size of 0 or less means the size is not known yet. Then no image is drawn, and the
            // full rectangle is used for the coverage below.
            if (width > 0 && height > 0) {
                g2.drawImage(img, (int)x, (int)y, (int)width, (int)height, comp);
            } else {
                //Image size unknown, use the full scale size
                width  = scaleSize.getWidth();
                height = scaleSize.getHeight();
            }
        }
        
        // The clip starts at the current x and y, which is the origin of the centred background
        // image when one was drawn unscaled. With a coverage of 0.25 and a width of 200, the
        // covered strip is 50 wide.
        if (foregroundCoverage > 0) {
            Shape rect = g2.getClip();
            
            Rectangle2D.Double clipRect;
            
            if (maskOrientation == JCLinearScale.Orientation.HORIZONTAL) {
                // Cover a fraction of the width
                clipRect = new Rectangle2D.Double(x, y, width*foregroundCoverage, height);
            } else {
                // Cover a fraction of the height
                clipRect = new Rectangle2D.Double(x, y, width, height*foregroundCoverage);
            }
            
            // The clip is set before the foreground image's own position is worked out. Later
            // changes to x, y, width or height do not move it.
            g2.setClip(clipRect);
            
            boolean drawFillPolygon = true;
            Color fColor = getForeground();
            if (foregroundImage != null && foregroundImage.getImage() != null) {
                Image fImg = foregroundImage.getImage();
                if (comp == null) {
                    comp = new JCLabel();
                }
                
                // When there is a background image, its scaling setting also decides how the
                // foreground image is placed.
                if (!hasImage) {
                    imageIsScaled = foregroundImage.isImageScaled();
                }
                
                // The position is reset to the range origin because the background image may have
                // moved x and y.
                if (!imageIsScaled) {
                    x      = scaleSizeX;
                    y      = scaleSizeY;
                    width  = fImg.getWidth(comp);
                    height = fImg.getHeight(comp);
                    if (width > 0 && height > 0) {
                        // Centre the image
                        x -= (width - scaleSize.getWidth())/2;
                        y -= (height - scaleSize.getHeight())/2;
                    }
                }
                
                if (width > 0 && height > 0) {
                    // When drawImage is given a background color, it paints that color behind
                    // transparent pixels.
                    if (fColor != null) {
                        //Use the foreground color behind transparent pixels
                        g2.drawImage(fImg, (int)x, (int)y, (int)width, (int)height, fColor, comp);
                    } else {
                        //No foreground color, transparent pixels stay transparent
                        g2.drawImage(fImg, (int)x, (int)y, (int)width, (int)height, comp);
                    }
                    drawFillPolygon = false;
                } else {
                    //Image size unknown, use the full scale size
                    width  = scaleSize.getWidth();
                    height = scaleSize.getHeight();                
                }
            }
            
            // A fill is drawn only when no foreground image was drawn. A foreground fill style
            // takes precedence over the foreground color, and the fill is limited to the covered
            // part by the clip.
            if (drawFillPolygon) {
                Rectangle2D.Double scaleSizeRect = new Rectangle2D.Double(x, y, width, height);
                if (foregroundFillStyle != null) {
                    foregroundFillStyle.updateAnchorRect(scaleSizeRect);
                    foregroundFillStyle.fillRect(g2, x, y, width, height);
                    foregroundFillStyle.updateAnchorRect(null);
                } else {
                    if (fColor != null) {
                        g2.setColor(fColor);
                        g2.fill(scaleSizeRect);
                    }
                }
            }
            
            // The clip that was active before the mask is restored.
            g2.setClip(rect);
        }
        
        g2.dispose();
    }
}
