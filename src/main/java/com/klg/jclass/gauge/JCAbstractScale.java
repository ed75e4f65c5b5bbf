package com.klg.jclass.gauge;

import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.graphics.JCFont;
import com.klg.jclass.util.graphics.JCFontMetrics;
import com.klg.jclass.util.io.OutputProperties;
import com.klg.jclass.util.io.PortableImage;
import com.klg.jclass.util.label.JCLabel;
import com.klg.jclass.util.style.JCFillStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.border.Border;

/**
* JCAbstractScale provides basic scale functionality. It stores
* data spanning a scale and provides drawing methods.
*/
public abstract class JCAbstractScale extends JComponent implements JCScale
{
    static final long serialVersionUID = -1015210021570456430L;
    
    protected JCGauge gauge;
    protected Direction direction = Direction.FORWARD;
    protected double min = 0;
    protected double max = 100;
    protected double zoomFactor = 1;
    protected Vector<JCTick> ticks = new Vector<JCTick>();
    protected Vector<JCRange> ranges = new Vector<JCRange>();
    protected PortableImage image = null;
    protected ImageMapInfo imageMapInfo = null;
    protected JCFillStyle fillStyle = null;

    /**
    * Constructs default JCAbstractScale.
    *
    */
    public JCAbstractScale(JCGauge gauge)
    {
        // GridLayout(1, 1) lets a single child component fill the whole scale area; ticks and
        // ranges added as children share this layout.
        setLayout(new GridLayout(1, 1));
        setOpaque(true);
        this.gauge = gauge;
    }

    /**
    * Constructs a new JCAbstractScale object with given minimum and maximum values.
    * @param min double
    * @param max double
    */
    public JCAbstractScale(JCGauge gauge, double min, double max)
    {
        setLayout(new GridLayout(1, 1));
        setOpaque(true);
        this.gauge = gauge;
        this.min = min;
        this.max = max;
    }

    /**
    * Constructs a new JCAbstractScale object with given direction,
    * minimum, maximum, and color.
    * @param direction Direction parameter
    * @param min double
    * @param max double
    * @param color Color parameter
    */
    public JCAbstractScale(JCGauge gauge, Direction direction, double min, double max, Color color)
    {
        // Unlike the other constructors, the gauge is assigned before setBackground runs, so
        // redraw() triggered by setBackground already sees the gauge.
        this.gauge = gauge;
        setLayout(new GridLayout(1, 1));
        setOpaque(true);
        // setBackground is overridden to call redraw(), so the color is applied through that path
        // even during construction.
        setBackground(color);
        this.direction = direction;
        this.min = min;
        this.max = max;
    }

    /**
    * Returns the JCGauge this scale is drawn on.
    * @return The gauge value
    */
    public JCGauge getGauge()
    {
        return gauge;
    }

    /**
    * Overriden to make foreground & background the same.
    * @param color The foreground color value
    */
     public void setForeground(Color color)
    {
        // Foreground and background are one property here: setting either stores the background
        // and triggers a redraw.
        setBackground(color);
    }

    /**
    * Overriden to make foreground & background the same.
    * @return The foreground color value
    */
    public Color getForeground()
    {
        return getBackground();
    }

    /**
    * Overriden to automatically redraw scale.
    * @param color Color parameter
    */
    public void setBackground(Color color)
    {
        super.setBackground(color);
        redraw();
    }

    /**
    * Overriden to automatically redraw the scale.
    * @param border The new border style
    */
    public void setBorder(Border border)
    {
        super.setBorder(border);
        redraw();
    }

    /**
    * Returns the scale's direction.
    * @return Direction value
    */
    public Direction getDirection()
    {
        return direction;
    }

    /**
    * Sets the scale direction.
    * @param direction New Direction value
    */
    public void setDirection(Direction direction)
    {
        // A null direction is ignored and the previous one kept, but redraw() still runs.
        if(direction != null)
        {
            this.direction = direction;
        }
        redraw();
    }

    /**
    * Returns the scale's maximum value.
    * @return The maximum value
    */
    public double getMax()
    {
        return max;
    }

    /**
    * Sets the maximum scale value
    * @param max New maximum value parameter
    */
    public void setMax(double max)
    {
        this.max = max;
        redraw();
    }

    /**
    * Returns the scale's minimum value.
    * @return The minimum value
    */
    public double getMin()
    {
        return min;
    }

    /**
    * Sets the minimum scale value.
    * @param min New minimum value
    */
    public void setMin(double min)
    {
        this.min = min;
        redraw();
    }

    /**
    * Returns the scale's extent.
    * @return The extent value
    */
    public double getExtent()
    {
        // Extent and zoom factor are the same stored value; both accessors share the 0 to 1 clamp
        // in setZoomFactor.
        return getZoomFactor();
    }
    
    /**
    * Sets the scale extent.
    * @param newExtent New extent value parameter
    */
    public void setExtent(double newExtent)
    {
        setZoomFactor(newExtent);
    }

    /**
    * Returns the scale's zoom factor.
    * @return The zoom factor value
    */
    public double getZoomFactor()
    {
        return zoomFactor;
    }

    /**
    * Sets the zoom factor.
    * @param newZoomFactor New zoom factor parameter
    */
    public void setZoomFactor(double newZoomFactor)
    {
        // The zoom factor is clamped to the range 0 to 1; for example 1.5 is stored as 1 and -0.2
        // as 0. NaN passes both tests and is stored unchanged.
        if(newZoomFactor > 1)
        {
            newZoomFactor = 1;
        }
        else if(newZoomFactor < 0)
        {
            newZoomFactor = 0;
        }
        zoomFactor = newZoomFactor;
        redraw();
    }

    /**
    * Returns a Vector of JCTick objects associated with this JCScale object.
    * @return Vector value
    */
    public Vector<JCTick> getTicks()
    {
        return ticks;
    }

    /**
    * Adds a JCTick object to this JCScale object.
    * @param tick The tick to add
    */
    public void addTick(JCTick tick)
    {
        // The single-argument form inserts the tick component at child index 0, ahead of existing
        // children, while the Vector appends it at the end.
        addTick(tick, 0);
    }

    /**
    * Adds a JCTick object to this JCScale object at the specified index.
    * @param tick The tick to add
    * @param index Index To
    */
    public void addTick(JCTick tick, int index)
    {
        // The Vector order and the component child order can differ, because the Vector always
        // appends while the component uses the given index.
        ticks.addElement(tick);
        add((Component)tick, index);
    }

    /**
    * Removes tick from the scale.
    * @param tick The tick to remove
    */
    public void removeTick(JCTick tick)
    {
        // A tick that is not in the list is ignored, so removing it twice is harmless.
        if(ticks.contains(tick))
        {
            ticks.removeElement(tick);
            remove((Component)tick);
        }
    }

    /**
    * Returns a Vector of JCRange objects associated with this JCScale object.
    * @return Vector value
    */
    public Vector<JCRange> getRanges()
    {
        return ranges;
    }

    /**
    * Adds a JCRange object to this JCScale object.
    * @param range The range to add
    */
    public void addRange(JCRange range)
    {
        // Index -1 appends the range component at the end of the child list, matching the Vector
        // order.
        addRange(range, -1);
    }

    /**
    * Adds a JCRange object to this JCScale object at the specified index.
    * @param range The range to add
    * @param index Index To
    */
    public void addRange(JCRange range, int index)
    {
        ranges.addElement(range);
        add((Component)range, index);
    }

    /**
    * Removes range from the scale.
    * @param range The range to remove
    */
    public void removeRange(JCRange range)
    {
        if(ranges.contains(range))
        {
            ranges.removeElement(range);
            remove((Component)range);
        }
    }

    /**
    * Returns true if the value is in the scale's range.
    * @param value The value to check
    * @return boolean value
    */
    public boolean inBounds(double value)
    {
        // Both ends are inclusive. If min is greater than max, no value is in bounds.
        return(value >= getMin() && value <= getMax());
    }

    public PortableImage getPortableImage()
    {
        return image;
    }

    /**
    * Sets the image associated with the scale.
    * @param theImage The image to set
    */
    public void setPortableImage(PortableImage theImage)
    {
        image = theImage;
        redraw();
    }

    public Image getImage()
    {
        if(image == null)
        {
            return null;
        }
        return image.getImage();
    }

    /**
    * Sets the image associated with the scale.
    * @param theImage The image to set
    */
    public void setImage(Image theImage)
    {
        // The existing PortableImage is reused when present, so its scaling and output properties
        // survive an image change.
        if(image == null)
        {
            image = new PortableImage(theImage);
        }
        else
        {
            image.setImage(theImage);
        }
        redraw();
    }

    /**
    * Sets the image associated with the scale.
    * @param url The URL to set image from
    */
    public void setImage(URL url)
    {
        // A null URL, or an image that fails to load completely, leaves the current image
        // untouched and skips the redraw.
        if(url != null)
        {
            ImageIcon img = new ImageIcon(url);
            if(img.getImageLoadStatus() == MediaTracker.COMPLETE)
            {
                setImage(img.getImage());
            }
        }
    }

    /**
     * Returns true if the image is to be scaled when the component size is <br>
     * not equal to image size.  Returns false if image should be centered.
     * @return boolean value
     * @see #setImageScaled
     */

    public boolean isImageScaled()
    {
        // Reading this flag creates an empty PortableImage when none exists, so the getter has a
        // side effect on image.
        if(image == null)
        {
            image = new PortableImage();
        }
        return image.isImageScaled();        
    }

    /**
     * Sets whether or not to scale image when drawing.
     * @param t If true, image will be scaled to fill component, else centered with actual dims
     */
    public void setImageScaled(boolean t)
    {
        if(image == null)
        {
            image = new PortableImage();
        }
        image.setImageScaled(t);
        redraw();
    }

    /**
    * Returns OutputProperties for image.
    * @return OutputProperties value
    */    
    public OutputProperties getImageOutputProperties()
    {
        // The image holder is created on demand so output properties can be read or set before any
        // image is assigned.
        if(image == null)
        {
            image = new PortableImage();
        }
        return image.getOutputProperties();
    }

    /**
    * Sets OutputProperties for image.
    * @param theProperties OutputProperties to associate with image
    */    
    public void setImageOutputProperties(OutputProperties theProperties)
    {
        if(image == null)
        {
            image = new PortableImage();
        }
        image.setOutputProperties(theProperties);
    }

    /**
    * Draw an image
    */
    protected void drawImage(Graphics g, PortableImage image, Rectangle2D scaleBounds)
    {
        // Nothing is drawn without an image, which keeps this method a no-op for scales that have
        // none.
        if(image == null || image.getImage() == null)
        {
            return;
        }
        //set up the label for image observer
        JCLabel label = new JCLabel();
        Image image2 = image.getImage();
        if(image.isImageScaled())
        {
            g.drawImage(image2,
                (int)scaleBounds.getX(),
                (int)scaleBounds.getY(),
                (int)scaleBounds.getWidth(),
                (int)scaleBounds.getHeight(), label);
        }
        else
        {
            int imageWidth = image2.getWidth(label);
            int imageHeight = image2.getHeight(label);
            // Width or height is -1 while the size is still unknown; the image is then skipped
            // instead of drawn at a bogus size.
            if(imageWidth > 0 && imageHeight > 0)
            {
                /*
                * Center the image at its actual size on the scale bounds.
                */
                double x = scaleBounds.getX() - ((double)imageWidth - scaleBounds.getWidth()) / 2;
                double y = scaleBounds.getY() - ((double)imageHeight - scaleBounds.getHeight()) / 2;            
                g.drawImage(image2, (int)x, (int)y, imageWidth, imageHeight, label);
            }
        }         
    }
    
    /**
     * Overridden to avoid drawing components on server
     */
    protected void paintChildren(Graphics g)
    {
        // Children are painted only when a gauge exists and it is not in a server paint; a scale
        // with no gauge paints no children.
        if (gauge != null && !gauge.inServerPaint)
        {
            super.paintChildren(g);
        }
    }

    /**
    * Override from Component
    * @return A FontMetrics object
    */
    public FontMetrics getFontMetrics(Font font)
    {
        //needed for EncoderFontMetrics
        if(font instanceof JCFont)
        {
            JCFont jcfont = (JCFont)font;
            JCFontMetrics jcFontMetrics = jcfont.getJCFontMetrics();
            if(jcFontMetrics != null)
            {
                return jcFontMetrics.getEncoderFontMetrics();
            }
        }
        return super.getFontMetrics(font);
    }

     /**
    * Redraws scale.
    *
    */
   public void redraw()
   {
   }

    /**
    * Returns JCScale's respective value (percentage on linear scales
    * and angle on radial scales) for Point p.
    * @param p A Point to classify
    * @return double value
    */
    public abstract double pick(Point p);

    /**
    * Sets the image map to associate with the gauge.
    * @param imageMapInfo Image Map to associate with gauge
    */ 
    public void setImageMapInfo(ImageMapInfo imageMapInfo)
    {
        this.imageMapInfo = imageMapInfo;
    }
    
    /**
    * Gets the image map associated with the gauge.
    * @return Image Map associated with gauge
    */        
    public ImageMapInfo getImageMapInfo()
    {
        return imageMapInfo;
    }

    /**
    * Gets the fill style associated with the scale.
    * @return JCFillStyle
    */        
    public JCFillStyle getFillStyle()
    {
        return fillStyle;
    }
    
    /**
    * Sets the fill style associated with the scale.
    * @param fillStyle JCFillStyle to associate with scale
    */            
    public void setFillStyle(JCFillStyle fillStyle)
    {
        this.fillStyle = fillStyle;
    }

 
/**
 * A Direction object specifies directions for linear and radial scales.
 */
    public static class Direction implements Serializable
    {
        public static final Direction BACKWARD = new Direction("backward");
        public static final Direction CLOCKWISE = new Direction("clockwise");
        public static final Direction FORWARD = new Direction("forward");
        public static final Direction COUNTERCLOCKWISE = new Direction("counterclockwise");

        /**
        * @param s string
        */        
        private Direction(String s)
        {
            string = s;
        }
        
        /**
         * Determines if two direction objects are actually the same direction.
         * BACKWARD matches CLOCKWISE and FORWARD matches COUNTERCLOCKWISE.
         */

        public boolean equals(Direction dir)
        {
            // Only the string names are compared. BACKWARD and CLOCKWISE count as equal, as do
            // FORWARD and COUNTERCLOCKWISE, so linear and radial directions can be matched. A null
            // argument throws NullPointerException.
            boolean b = dir.string.equals(string);
            //special circumstances
            if(!b)
            {
                if(dir.string.equals(Direction.BACKWARD.string) && string.equals(Direction.CLOCKWISE.string))
                {
                    b = true;
                }
                else
                if(dir.string.equals(Direction.CLOCKWISE.string) && string.equals(Direction.BACKWARD.string))
                {
                    b = true;
                }
                else
                if(dir.string.equals(Direction.FORWARD.string) && string.equals(Direction.COUNTERCLOCKWISE.string))
                {
                    b = true;
                }
                else
                if(dir.string.equals(Direction.COUNTERCLOCKWISE.string) && string.equals(Direction.FORWARD.string))
                {
                    b = true;
                }
            }
            return b;
        }
        String string;
    }
}
