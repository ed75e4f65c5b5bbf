/*
 * Reads fill style values stored under a key prefix into the JCFillStyle given to setSource.
 * Nothing is applied unless a "color" key exists. When it does, the background, pattern,
 * orientation, image layout hint, image position, gradient settings and image are applied in that
 * order. The image comes either from embedded base64 data or from a URL that the model resolves. A
 * failed image load throws JCIOException unless the model's load properties say to ignore external
 * resource exceptions.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.JCUtil;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.OutputProperties;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;
import com.klg.jclass.util.style.JCFillStyle;
import com.klg.jclass.util.style.JCStyleEnumMappings;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;

public class JCFillStylePropertyLoad implements PropertyLoadModel
{
	protected JCFillStyle style = null;
	/* **************************************************************************** */
	public void setSource(Object object)
	{
		if(object instanceof JCFillStyle)
			style = (JCFillStyle)object;
	}
	/* **************************************************************************** */
	public void loadProperties(PropertyAccessModel model, String prefix)
		throws JCIOException
	{
		// Without a target style the method prints a message and returns, leaving everything
		// unchanged.
		if(style==null)
		{
			System.out.println("FAILURE: No fill style set");
			
			return;
		}
		
		String s, valueStr;
		
		valueStr = model.getProperty(prefix + "color");
		
		// The fill style saver always writes "color", so a missing color key is taken to mean no
		// fill data exists under this prefix.
		if(valueStr!=null)
		{
   		// The current color is passed as the fallback value for the conversion.
   		style.setColor(JCSwingTypeConverter.toColor(valueStr, style.getColor()));
	
			//	fill background
			s = prefix + "background";
			valueStr = model.getProperty(s);
  		if(valueStr!=null)
   		 	style.setBackground(JCSwingTypeConverter.toColor(valueStr, style.getBackground()));	
	
			//	fill pattern
			boolean xml = model.getType().equals("XML");
			String[] strings = JCStyleEnumMappings.fillPattern_strings;
			if (xml) {
				strings = JCStyleEnumMappings.fillPattern_xml_strings;
			}
			int[] values = JCStyleEnumMappings.fillPattern_values;
  		s = prefix + "pattern";
			valueStr = model.getProperty(s);
  		// The current pattern is passed as the fallback, unlike orientation and layout hint below,
  		// which fall back to fixed values.
  		int enumVal = JCTypeConverter.toEnum(valueStr, "fillPattern", strings, values, style.getPattern());
   		style.setPattern(enumVal);
	
			//	fill orientation
			strings = JCStyleEnumMappings.fillOrientation_strings;
	   	values = JCStyleEnumMappings.fillOrientation_values;	  	
			s = prefix + "fillOrientation";
    		valueStr = model.getProperty(s);
	 	
   		// The fallback here is 0 rather than the current orientation. The plain name table is used
   		// even for XML.
   		enumVal = JCTypeConverter.toEnum(valueStr, "fillOrientation",
				strings, values, 0);
   		style.setFillOrientation(enumVal);
	
			//	image layout hint
			strings = JCStyleEnumMappings.imageLayoutHint_strings;
	   	values = JCStyleEnumMappings.imageLayoutHint_values;	  	
			s = prefix + "imageLayoutHint";
    		valueStr = model.getProperty(s);
	 	
   		// The layout hint falls back to 1 rather than to the current value.
   		enumVal = JCTypeConverter.toEnum(valueStr, "imageLayoutHint",
				strings, values, 1);
   		style.setImageLayoutHint(enumVal);

			//	image position
			String xpos = prefix + "imagePosition.x";
			String ypos = prefix + "imagePosition.y";
    		valueStr = model.getProperty(xpos);
			String valueStr2 = model.getProperty(ypos);
			// The position is set when either coordinate is present, and a missing one becomes 0.
			// For example, only x=5 gives the point (5, 0).
			if(valueStr!=null || valueStr2!=null)
			{
				int intXPos = JCTypeConverter.toInt(valueStr, 0);
				int intYPos = JCTypeConverter.toInt(valueStr2, 0);
 				style.setImagePosition(new Point(intXPos, intYPos));
			}
			
			//	gradient paint
			if(style.getPattern()==14)
			{
				Color color2 = null;
				s = prefix + "gradient." + "color2";
				valueStr = model.getProperty(s);
				if(valueStr!=null)
					color2 = JCSwingTypeConverter.toColor(valueStr);
				
				int ribbonSize;
				s = prefix + "gradient." + "ribbonSize";
 				valueStr = model.getProperty(s);
 				// The ribbon size defaults to 10 when absent and is raised to at least 1, so
 				// values of 0 or -3 both become 1.
 				ribbonSize = JCTypeConverter.toInt(valueStr,10);
				ribbonSize = Math.max(1, ribbonSize);		
			 	style.setRibbonSize(ribbonSize);
										
				int gradientStyle=0;			
				strings = JCStyleEnumMappings.gradientStyle_strings;
			 	values = JCStyleEnumMappings.gradientStyle_values;
				s = prefix + "gradient." + "style";
				valueStr = model.getProperty(s);
					
				// When the style key is missing, gradientStyle stays 0 instead of taking the
				// style's current gradient style.
				if(valueStr!=null)
					gradientStyle = JCTypeConverter.toEnum(valueStr, "gradientStyle",
						strings, values, style.getGradientStyle());
				
			 	// The first gradient color is the fill color loaded above, and color2 stays null
			 	// when its key is absent.
			 	style.setGradientPaint(style.getColor(), color2, gradientStyle);
	 		}
	
			s = prefix + "image.fileName";
			valueStr = model.getProperty(s);
	
			// Embedded base64 image data ends the method here, so the output properties and the
			// URL lookup below are skipped.
			if (JCUtil.isBase64Data(valueStr))
			{
				Image img = JCUtil.getImageFromBase64Data(JCUtil.extractBase64Data(valueStr));
				style.setImage(img);
				return;
			}
			URL url = null;
		
			OutputProperties outputProperties = new OutputProperties();
		
			// This flag decides whether a malformed URL or an incomplete image load aborts the
			// whole load.
			boolean loadErrorFatal =
				!model.getLoadProperties().ignoreExternalResourceExceptions();
		 
			try {
				url = model.getPropertyURL(prefix, outputProperties);
			} catch (MalformedURLException ex) {
				if (loadErrorFatal)
					throw new JCIOException(ex.getMessage(), ex);
			}	
			// The output properties are stored even when URL resolution failed, and the saver
			// reads its image file name from them.
			style.setOutputProperties(outputProperties);
			
			if (url != null)
			{
				Image img = null;
				ImageIcon icon = new ImageIcon(url);
				
				// ImageIcon loads the URL through a MediaTracker, and the image is applied only if
				// that load completed.
				if (icon != null && icon.getImageLoadStatus() == MediaTracker.COMPLETE)
				{
					img = icon.getImage();
					style.setImage(img);
				} else if (loadErrorFatal)
				{
					throw new JCIOException("Image from URL " + url + " could not be loaded!!!");
				}
			}
		}
	}
}
