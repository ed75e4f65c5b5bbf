/*
 * Writes a JCFillStyle as a "fill-style" element and, for most values, compares each one with the
 * default style from setDefault so that only differences are written. Simple values become
 * attributes of the opening element. The image file, the gradient and the image position become
 * nested child elements. Before the first child is written, the head of the opening element must
 * be closed exactly once, and fillImageFileDone records whether that has happened. Every path that
 * writes a child ends with a named "fill-style" close, while the path with no children closes with
 * an unnamed writeEnd.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.OutputProperties;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;
import com.klg.jclass.util.style.JCFillStyle;
import com.klg.jclass.util.style.JCStyleEnumMappings;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Point;

public class JCFillStylePropertySave implements PropertySaveModel
{
	protected JCFillStyle style = null;
	protected JCFillStyle defaultStyle = null;

	/* **************************************************************************** */
	public void setSource(Object object)
	{
		if(object instanceof JCFillStyle)
			style = (JCFillStyle)object;
	}	
	/* **************************************************************************** */
	public void setDefault(Object object)
	{
		if(object instanceof JCFillStyle)
			defaultStyle = (JCFillStyle)object;
	}	
	/* **************************************************************************** */
	public boolean checkProperties(PropertyPersistorModel model)
	{
		return true;
	}
	/* **************************************************************************** */
	public void saveProperties(PropertyPersistorModel model, String prefix, int indent)
		throws JCIOException
	{
		// Both the style and the default must be set, because most values are compared against the
		// default.
		if(style == null || defaultStyle == null)
		{
			System.out.println("FAILURE: No fill style set");
			
			return;
		}
		
		int keyword = model.writeBegin("fill-style", indent);
				
		//	fill color
		String colorString = JCSwingTypeConverter.fromColor(style.getColor());
		model.writeProperty(prefix, "color", keyword, colorString);
				
		//	fill pattern
		String[] strings = JCStyleEnumMappings.fillPattern_strings;
		if (model.getType().equals("XML")) {
			strings = JCStyleEnumMappings.fillPattern_xml_strings;
		}
		int[] values = JCStyleEnumMappings.fillPattern_values;
		if(style.getPattern() != defaultStyle.getPattern())
			model.writeProperty(prefix, "pattern", keyword, 
							JCTypeConverter.fromEnum(style.getPattern(), strings, values));
		// Pattern 14 controls two things: the background attribute is left out, and a gradient
		// child element is written.
		boolean hasGradient =style.getPattern()==14;
		
		//	image layout hint
		strings = JCStyleEnumMappings.imageLayoutHint_strings;
		values = JCStyleEnumMappings.imageLayoutHint_values;
		if(style.getImageLayoutHint() != defaultStyle.getImageLayoutHint())
	  		model.writeProperty(prefix, "imageLayoutHint", keyword, 
							 JCTypeConverter.fromEnum(style.getImageLayoutHint(), strings, values));
							 		
		//	fill orientation
		strings = JCStyleEnumMappings.fillOrientation_strings;
		values = JCStyleEnumMappings.fillOrientation_values;

		if(style.getFillOrientation() != defaultStyle.getFillOrientation())
			model.writeProperty(prefix, "fillOrientation", keyword, 
								JCTypeConverter.fromEnum(style.getFillOrientation(), strings, values));
		
		//	fill background
		String background = JCSwingTypeConverter.fromColor(style.getBackground());	
		// With a gradient, the background is not written as an attribute because it goes out below
		// as the gradient's color2.
		if(!hasGradient && style.getBackground() != defaultStyle.getBackground())
			model.writeProperty(prefix, "background", keyword, background);

    // 	background flag passed as helper object
		Object helperObj = model.getHelperObject();
		// The model's helper object is written as isBackground only when it is a Boolean.
		if (helperObj instanceof Boolean)
			model.writeProperty(prefix, "isBackground", keyword, helperObj);
		
		Point fillImagePosition = style.getImagePosition();
		Point fillImageDefaultPosition = defaultStyle.getImagePosition();
		// The position is written only when it is set and not equal to the default's position.
		boolean writeImagePosition = fillImagePosition!= null && !fillImagePosition.equals(fillImageDefaultPosition);
		boolean fillImageFileDone = false;
		
		//	fill image
		OutputProperties outputProperties = style.getOutputProperties();
		
		if(outputProperties != null)
		{	
			String fileName = outputProperties.getPropertyName();
			int fileAccess = outputProperties.getFileAccess();
			// An image child element is written only when the output properties carry a non-empty
			// file name.
			if(fileName != null && fileName.length()> 0)
			{
				// This closes the head of the opening element before its first child.
				model.writeEnd(null, indent, true, true);	
				fillImageFileDone = true;
				
				int fileKey = model.writeBegin("image-file", indent + PropertySaveFactory.tabIncrement);

				String defaultPrefix = prefix + "image.";
    
				model.writeProperty(defaultPrefix, "fileName", fileKey, fileName);
				model.writeProperty(defaultPrefix, "fileAccess", fileKey, 
						outputProperties.getFileAccessStringFromEnum(fileAccess, false));

				model.writeEnd(null, keyword, true, false);	
				       
				// if not a  gradient painter and no image position, then write end
 				if(!hasGradient && !writeImagePosition)
 				{
	 				model.writeEnd("fill-style", indent, true, false);
	 				return;
	 			}
			}
		}

		if (hasGradient)
		{
			// The head is closed here only if the image block has not already closed it.
			if(!fillImageFileDone)
			{
				model.writeEnd(null, indent, true, true);								
				fillImageFileDone = true;			
			}
			int extKey = model.writeBegin("gradient", indent + PropertySaveFactory.tabIncrement);
			
			String defaultPrefix = prefix + "gradient.";

			// color2 falls back to the fill color string when the background converts to null.
			model.writeProperty(defaultPrefix, "color2", extKey, 
				background==null?colorString:background);
			
			int ribbonSize = style.getRibbonSize();
			// The loader's default ribbon size is 10, so that value is left out.
			if(ribbonSize!= 10)
			{
 			 	model.writeProperty(defaultPrefix, "ribbonSize", extKey, new Integer(ribbonSize));
			}	 
	
    	strings = JCStyleEnumMappings.gradientStyle_strings;
			values = JCStyleEnumMappings.gradientStyle_values;
			model.writeProperty(defaultPrefix, "style", extKey, 
				JCTypeConverter.fromEnum(style.getGradientStyle(), strings, values));
			
			model.writeEnd(null, extKey, true, false);	

			// if no image position,then write end
 			if (!writeImagePosition)
 			{
				model.writeEnd("fill-style", indent, true, false);
	 			return;
	 		}			
		}

		if(writeImagePosition)
		{
			// A gradient without a position has already returned by this point, so this closes the
			// head only when no other child was written.
			if(!fillImageFileDone)
				model.writeEnd(null, indent, true, true);
				
			// The indent is raised for the child and restored before the closing tag.
			indent += PropertySaveFactory.tabIncrement;
				        	
			int imPosKeyword = model.writeBegin("image-position", indent);

			String defaultPrefix = prefix + "imagePosition.";

      	// Only coordinates that differ from the default are written, and the loader fills a
      	// missing one with 0. For example, with default (0,0) and position (5,0), only x=5 is
      	// written.
      	if(fillImagePosition.x != fillImageDefaultPosition.x)
		  		model.writeProperty(defaultPrefix, "x", imPosKeyword, new Integer(fillImagePosition.x));

			if(fillImagePosition.y != fillImageDefaultPosition.y)
		  		model.writeProperty(defaultPrefix, "y", imPosKeyword, new Integer(fillImagePosition.y));

			model.writeEnd(null, imPosKeyword, true, false);
			indent -= PropertySaveFactory.tabIncrement;
			model.writeEnd("fill-style", indent, true, false);
			return;
		}

		// No child elements were written on this path, so the opening element is closed directly.
		model.writeEnd(null, indent, true, false);
	}
}
