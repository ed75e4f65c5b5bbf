package com.klg.jclass.gauge;

import com.klg.jclass.gauge.resources.LocaleBundle;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.graphics.JCFont;
import com.klg.jclass.util.graphics.JCFontMetrics;
import com.klg.jclass.util.io.OutputProperties;
import com.klg.jclass.util.io.PortableImage;
import com.klg.jclass.util.style.JCFillStyle;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.Serializable;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 *
 *	Base function needed by the JCRange and JCLabeledRange classes.
 */
public abstract class JCAbstractRange
		extends JComponent
		implements JCRange, JCGaugeLegendEntry, Serializable {

    protected JCScale scale;
    protected double innerExtent=0.0, outerExtent=1.0;
    protected double startValue=0.0, stopValue=0.0;
    protected String rangeName = null;
    protected boolean visibleInLegend = true;
    /**
     * Shared by all ranges to give default names "Range 0", "Range 1" and so on; not synchronized.
     */
    protected static int rangeCounter = 0;
    protected PortableImage image = null;
    protected ImageMapInfo imageMapInfo=null;
    protected JCFillStyle fillStyle = null;


    public JCAbstractRange(JCScale scale) {
	super();
	if (scale == null) {
	    throw new IllegalArgumentException(
		    LocaleBundle.string("Range must have non-null scale"));
	}
        this.scale = scale;
        // Each construction takes the next counter value, even if the name is replaced later.
        rangeName = "Range " + rangeCounter++;

        // A new range covers the whole scale by default.
        startValue = scale.getMin();
        stopValue = scale.getMax();
    } // end of constructor()

    public JCAbstractRange(Color color, JCScale scale,
		double inner_extent, double outer_extent, double start, double stop) {
	// The scale check and default naming run first, then the given values replace the defaults.
	this(scale);
	setBackground(color);
	innerExtent = inner_extent;
	outerExtent = outer_extent;
	// Start and stop are stored without clamping or ordering.
	startValue = start;
	stopValue = stop;
    }


    /**
     * Get the scale for this range-- each range can be on a different scale,
     * and need to know which one this is on.
     */
    public JCScale getScale() {
	return scale;
    }

    /**
     * Get the inner extent for this range.  Identifies the inner end of the
     * range on the gauge.
     *
     * @return double describing the inner extent
     */
    @Override
    public double getInnerExtent () {
	return (innerExtent);
    }

    /**
     * Set the inner extent for this range. Identifies the inner end of the range
     * on the gauge.
     *
     * @param newExtent double describing the inner extent
     */
    @Override
    public void setInnerExtent (double newExtent) {
	// Equal values return early to avoid a needless repaint.
	if ( innerExtent == newExtent)
	    return;
      innerExtent = newExtent;
      redraw();
    }	// end of setInnerExtent()


    /**
     * Get the outer extent for this range.  This is the extent out from the
     * center of the scale to the outermost part of the range.
     */
    public double getOuterExtent() {
	return outerExtent;
    }


    /**
     * Set the outer extent for this range.  This is the extent out the center
     * of the gauge to the outermost part of the range, so this is the actual
     * width of the item at this end.
     */
    public void setOuterExtent(double outer_extent) {
	if(this.outerExtent == outer_extent) {
            return;
        }
	this.outerExtent = outer_extent;
	redraw();
    }	// end of setOuterExtent()



    /**
     * Get the starting value for this range-- value in the scale where the
     * range starts
     */
    public double getStartValue() {
	return startValue;
    }
    /**
     * Set the starting value for this range-- value in the scale where the
     * range starts
     */
    public void setStartValue(double start) {
	if(startValue == start)
	    return;
	startValue = start;
	redraw();
    }	// end of setStartValue(double)

    /**
     * Get the stopping value for this range-- value in the scale where the
     * range ends
     */
    public double getStopValue() {
	return stopValue;
    }
    /**
     * Set the stopping value for this range-- value in the scale where the
     * range ends
     */
    public void setStopValue(double stop) {
	if(stopValue == stop)
	    return;
	stopValue = stop;
	redraw();
    }	// end of setStopValue(double)


    public String getRangeName() {
	return rangeName;
    }
    public void setRangeName(String name) {
	// The legend shows the range name, so it must be rebuilt when the name changes.
	if(rangeName != null && rangeName.equals(name))
	    return;
	rangeName = name;
	JCGauge gauge = scale.getGauge();
	if(gauge != null) {
	    gauge.getLegend().invalidate();
	}
	redraw();
    }

    /**
     * Implements GaugeLegendEntry interface
     */
    public String getLegendLabel() {
	return getRangeName();
    }
    /**
     * Implements GaugeLegendEntry interface
     */
    public Color getLegendColor() {
	Color bg = getBackground();
	// Legend color falls back to black when no background is set.
	return (bg==null? Color.black: bg);
    }
    /**
     * Implements GaugeLegendEntry interface
     */
    public JCFillStyle getLegendFillStyle() {
	return fillStyle;
    }



    /**
     * Implements GaugeLegendEntry interface
     */
    public boolean isVisibleInLegend() {
       return visibleInLegend;
    }
    public void setVisibleInLegend(boolean value) {
	if(visibleInLegend == value)
	    return;
	visibleInLegend = value;
	JCGauge gauge = scale.getGauge();
	// Shown or hidden in the legend changes the item list, so the legend is invalidated.
	if(gauge != null) {
	    gauge.getLegend().invalidate();
	}
	redraw();
    }


    /**
     * Gets the image.  Use this value with PortableImage.getImage
     * to retrieve the underlying <code>Image</code> data as an <code>Image</code>.
     * @return PortableImage
     */
    public PortableImage getPortableImage() {
	return image;
    }

    /**
     * Sets the image.
     * @param i The PortableImage to set.  Use PortableImage.setImage to
     *		set the underlying <code>Image</code> data.
     */
    public void setPortableImage(PortableImage i) {
	image = i;
 	redraw();
    }

    /**
     * Gets the image the <code>JCRange</code> will draw.
     * May return an Image, or may return null if no Image exists.
     */
    public Image getImage() {
	if (image == null) {
	    return null;
	}
	return image.getImage();
    }

    /**
     * Sets the image the <code>JCRange</code> will draw.
     */
    public void setImage(Image i) {
	if (image == null) {
	    image = new PortableImage(i);
	} else {
	    image.setImage(i);
	}
 	redraw();
    }

    /**
     * Sets the image displayed by the <code>JCRange</code>.
     * The image is only set if it loads completely.
     * @param u The URL of the image to set.
     */
    public void setImage(URL u) {
	if (u == null) {
	    return;
	}
	ImageIcon imageIcon = new ImageIcon(u);
	// Only fully loaded images are set; failed or partial loads leave the current image as it is.
	if(imageIcon.getImageLoadStatus() == MediaTracker.COMPLETE) {
	    setImage(imageIcon.getImage());
	}
    }


    /**
     * Return true if this Image is scaled.
     */
    public boolean isImageScaled() {
	// Creates an empty PortableImage on demand, so this getter can change the image field.
	if(image == null)
	    image = new PortableImage();
	return image.isImageScaled();
    }

    /**
     * Set true to scale the image to fill the entire
     * area of this range.
     * @param flag boolean indicating whether to scale the image or not
     */
    public void setImageScaled(boolean flag) {
	if(image == null) {
	    image = new PortableImage();
	}
	image.setImageScaled(flag);
 	redraw();
    }

    /**
     * Return output properties as set with setImageOutputProperties.
     */
    public OutputProperties getImageOutputProperties() {
	if(image == null) {
	    image = new PortableImage();
	}
	return image.getOutputProperties();
    }

    /**
     * Set output properties defining the portable representation of this Image.
     * @param properties the output properties to set
     */
    public void setImageOutputProperties(OutputProperties properties) {
	if(image == null) {
	    image = new PortableImage();
	}
	image.setOutputProperties(properties);
    }


    /**
     * Redraw this range.
     */
    public void redraw() { }


    /**
     * Sets the imagemap information.
     */
    public void setImageMapInfo(ImageMapInfo i) {
	imageMapInfo = i ;
    }

    /**
     * Gets the imagemap information.
     */
    public ImageMapInfo getImageMapInfo() {
	return imageMapInfo;
    }


    public JCFillStyle getFillStyle() {
	return fillStyle;
    }

    public void setFillStyle(JCFillStyle style) {
	// Unlike the indicator's setter, this does not call redraw.
	fillStyle = style;
    }


    // Uses the encoder font metrics for JCFont fonts when available
    @Override
    public FontMetrics getFontMetrics(Font f) {
	// JCFont fonts use their encoder metrics when available, otherwise the default component
	// metrics are used.
	if (f instanceof JCFont) {
	    JCFontMetrics jcfm = ((JCFont)f).getJCFontMetrics();
	    if (jcfm != null) {
		return jcfm.getEncoderFontMetrics();
	    }
	}
	return super.getFontMetrics(f);
    }
}
