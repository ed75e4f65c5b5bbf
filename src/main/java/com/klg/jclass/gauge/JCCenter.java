package com.klg.jclass.gauge;

import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.RenderProperties;
import com.klg.jclass.util.graphics.GraphicsUtil;
import com.klg.jclass.util.graphics.JCFont;
import com.klg.jclass.util.graphics.JCFontMetrics;
import com.klg.jclass.util.io.OutputProperties;
import com.klg.jclass.util.io.PortableImage;
import com.klg.jclass.util.style.JCFillStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * Center decoration for a JCCircularGauge.  It uses primitive
 * shapes that can decorate the logical center of the gauge.
 * The JCCenter component has an associated JCCircularScale.
 */
public class JCCenter extends JComponent implements Serializable
{
static final long serialVersionUID = -1082954384206749087L;
		   protected JCCircularScale scale;
		   protected PortableImage image;
		   		
		   /**
		    * The center radius, as a fraction of the scale radius.
		    */
		   protected double radius = 0.1;
		   
		   protected ImageMapInfo imageMapInfo = null;
		   
		   /**
		    * Set this if you're drawing an image and you want control
		    * over how the image is positioned with respect to this 
		    * component.
		    */
		   protected JCFillStyle fillStyle = null;
		   
		   /**
		    * Constructor.
		    */
		   public JCCenter (JCCircularScale scale)
		   {
		   	  this.scale = scale;
			  setOpaque (true);
			  setBackground(Color.black);
		   }
		   
		   /**
		    * Constructor.
		    */
		   public JCCenter(JCCircularScale scale, Color c, double radius)
		   {
		   	  this.scale = scale;
		   	  this.radius = radius;
			  setOpaque (true);
	          setBackground (c);		  	  
		   }

		   /**
		    * Constructor.
		    */
		   public JCCenter (JCCircularScale scale, Color c, Image img)
		   {
		   	  this.scale = scale;
		   	  
		   	  if (img != null)
		   	  {
		   	  	 JCFillStyle fs = new JCFillStyle(c, 11);
		   	  	 fs.setImage(img);
		   	  	 fs.setImageLayoutHint(0);
		   	  	 fs.setFillOrientation(5);
		   	  	 this.fillStyle = fs;
		   	  }
		   	  
			  setOpaque (true);
			  setBackground(c);			  			  
		   }
		   
/**
 * Sets the foreground color of this center. Same as setBackground(Color c).
 */		   
public void setForeground(Color c)
{
	// Foreground and background are one color here, so either setter repaints the gauge.
	setBackground(c);
}

/**
 * Gets the foreground color of this center. Same as getBackground().
 */
public Color getForeground()
{
	return getBackground();
}

public void setBackground(Color c)
{
	super.setBackground(c);
	redraw();
}

public void paintComponent (Graphics g)
{
	if (!isVisible())
		return;
		
	// Nothing is drawn without a scale, with an empty or inverted range (min not below max), or
	// with no radius and no image to show.
	if (scale == null || scale.getMin() >= scale.getMax() ||
		(radius <= 0.0 && image == null)) {
		return;
	}
	
	boolean has_image = ((image != null && image.getImage() != null));
		   	
	Color bgColor = getBackground();

	// Nothing is painted when there is no color, no loaded image and no fill style.
	if (bgColor == null && has_image == false && fillStyle == null)
		return;

	// Painting uses a copy of the context so that anti-aliasing and color changes do not reach the
	// caller; the copy is disposed at the end.
	Graphics2D g2 = (Graphics2D)g.create();

	RenderProperties ogp = GraphicsUtil.getRenderPropertiesParent(this);
	if (ogp != null)
		GraphicsUtil.setAntiAliasing(g2, ogp.getAntiAliasing());

	double s = GaugeUtil.normalizeAngle(scale.getStartAngle());
	double q = GaugeUtil.normalizeAngle(scale.getStopAngle());
	double st, en;
	
	// With a complete background, the arc follows the gauge type's start and sweep instead of the
	// scale's own angles. This branch assumes the scale's gauge is a JCCircularGauge.
	if (scale.getPaintCompleteBackground()) {
		JCCircularGauge ccg = (JCCircularGauge)(scale.getGauge());
		st = ((JCCircularGauge)ccg).getGaugeType().getStartAngle();
		en = ((JCCircularGauge)ccg).getGaugeType().getSweepAngle ();
	}
	else {
		// A stop angle at or before the start angle means the arc wraps past 0 degrees, so 360 is
		// added first. For example, a start of 300 and a stop of 60 become 300 and 420 before the
		// sweep is taken.
		if (s >= q) q += 360;
		st = s;
		en = GaugeUtil.arcAngle(s, q);
	}	

	Rectangle abr = getBounds ();

	double w = (double)abr.width;
	double h = (double)abr.height;
	
	Arc2D.Double endShape1 = new Arc2D.Double (0.0, 0.0, w, h, st, en, Arc2D.PIE);
	Rectangle2D.Double anchorRect = new Rectangle2D.Double(0.0, 0.0, w, h);
	
	if (fillStyle != null) {
		// The anchor rectangle is set only for this fill and cleared afterwards, so a fill style
		// shared with other components is not left holding these bounds.
		fillStyle.updateAnchorRect(anchorRect);
		fillStyle.fillArc(g2, 0.0, 0.0, w, h, st, en);
		fillStyle.updateAnchorRect(null);
	}
	else {
		
		if (bgColor != null) {
			g2.setColor(bgColor);
			g2.fill(endShape1);
		}
	}

	// The image is drawn after the fill so that it sits on top, clipped to the same pie shape.
	if (has_image) {
		GaugeUtil.drawImage (g2,			   
			   image,
			   anchorRect,
			   endShape1,
			   true);
	}		

	g2.dispose ();
}

/**
 * The preferred size.
 */
public Dimension getPreferredSize()
{
    // The scale radius is scaled by the fraction, truncated, then doubled. For example, a scale
    // radius of 105 and a fraction of 0.1 give 10, so the size is 20 by 20.
    int s = (int)(scale.getRadius() * radius) * 2;
    return new Dimension (s, s);
}

public JCCircularScale getScale()
{
	return scale;
}

/**
 * Set the radius, as a fraction of the scale radius.
 * Values at or below 0.0 are set to 0.0.
 */
public void setRadius(double r)
{
	// Negative radii are clamped to 0.0, which stops painting unless an image is set.
	if (r <= 0.0)
	   r = 0.0;
	   
	this.radius = r;
	// Revalidation is needed because the preferred size depends on the radius.
	revalidate();
	redraw();
}

/**
 * Return the current radius.
 */
public double getRadius ()
{
	return radius;
}


/**
 * Get the PortableImage.
 * @return   The PortableImage
 */
public PortableImage getPortableImage()
{
	return image;
}

/**
 * Set the PortableImage.
 * @param image - a PortableImage.
 */
public void setPortableImage(PortableImage image)
{
	this.image = image;
	redraw();
}

/**
 * Return the image or null.
 */
public Image getImage()
{
	if (image == null)
	     return null;
	     	
	return image.getImage();
}
	   
/**
 * Set the image.
 * @param image - an image.
 */
public void setImage(Image image)
{
	// An existing PortableImage keeps its scaling and output settings, and only its image is
	// replaced.
	if (this.image == null)
	   this.image = new PortableImage(image);
	else
	   this.image.setImage(image);
	redraw();
}

/**
 * Set the image.
 * @param urlImage - the URL of the image.
 */
public void setImage (URL urlImage)
{
	if (urlImage != null)
	{
	    // Only set the image if the load succeeded.
	    ImageIcon t_icon = new ImageIcon(urlImage);
	    // An image that fails to load leaves the current image unchanged.
	    if (t_icon.getImageLoadStatus() == MediaTracker.COMPLETE)
	    	setImage(t_icon.getImage());
	}
}

/**
 * Get scale image flag.
 * @return    true if the image is being scaled to fit
 *            the image size requirements.
 */
public boolean isImageScaled()
{
	// The getter creates an empty PortableImage when none exists, so reading the flag has a side
	// effect.
	if (image == null)
	   image = new PortableImage();
	   
	return image.isImageScaled();
}

/**
 * Set scale image flag.
 * @param scale true if the image should be scaled to fit the image
 *                  size requirements.
 */
public void setImageScaled(boolean scale)
{
	if (image == null)
	   image = new PortableImage();
	   
	image.setImageScaled(scale);
	redraw();
}

/**
 * Get the image's OutputProperties.
 */
public OutputProperties getImageOutputProperties()
{
	if (image == null)
	   image = new PortableImage();
	   
	return image.getOutputProperties();
}

/**
 * Sets the image's OutputProperties.
 * @param   properties - an OutputProperties object
 */
public void setImageOutputProperties(OutputProperties properties)
{
	if (image == null)
	   image = new PortableImage();
	   
	image.setOutputProperties(properties);
}

/**
 * Get the the scale image flag.
 * @deprecated Use <code>isImageScaled</code> instead.
 */
public boolean getScaleImage() {
    return isImageScaled();	
}

/**
 * Set the the scale image flag.
 * @deprecated Use <code>setImageScaled</code> instead.
 */
public void setScaleImage(boolean b) {
	setImageScaled(b);
}

public void redraw ()
{
	// Repaints go through the owning gauge, and only while its repainting is enabled. The gauge
	// must not be null.
	JCGauge gauge = scale.getGauge();
	if (gauge.getRepaintEnabled())
		gauge.repaint();
}

public void setImageMapInfo (ImageMapInfo mapInfo) {
	this.imageMapInfo = mapInfo;
}

public ImageMapInfo getImageMapInfo() {
	return this.imageMapInfo;
}

/**
 * Get the fill style.
 */
public JCFillStyle getFillStyle()
{
	return this.fillStyle;
}

/**
 * Set the fill style.
 */
public void setFillStyle(JCFillStyle fillStyle)
{
	this.fillStyle = fillStyle;
}

public FontMetrics getFontMetrics(Font f) {

	// A JCFont supplies its own metrics when it has them; every other case falls back to the
	// default metrics.
	if (f instanceof JCFont) {
		JCFontMetrics jcmetrics = ((JCFont)f).getJCFontMetrics();

		if (jcmetrics != null) {
			return (jcmetrics.getEncoderFontMetrics() );
		}
		else {
			return super.getFontMetrics(f);
		}
	}
	else {
		return super.getFontMetrics(f);
	}
}

}
