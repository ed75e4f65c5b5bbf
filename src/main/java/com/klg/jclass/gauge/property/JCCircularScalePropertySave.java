/*
 * Writes a circular gauge scale as a "circular-scale" element and, for most properties, compares
 * each value with a default scale so that only differences are written. setSource and setDefault
 * must each be given a JCCircularScale before saveProperties, otherwise nothing is written. The
 * direction, the angles, the superclass scale properties and the space flags become attributes of
 * the opening element. After that element is closed, components, font, border, image map info, the
 * back image and the fill style follow as nested content before the closing tag. createRange and
 * createTick supply circular range and tick objects bound to the current scale.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCAbstractScale;
import com.klg.jclass.gauge.JCCircularRange;
import com.klg.jclass.gauge.JCCircularScale;
import com.klg.jclass.gauge.JCCircularTick;
import com.klg.jclass.gauge.JCGaugeEnumMappings;
import com.klg.jclass.gauge.JCRange;
import com.klg.jclass.gauge.JCTick;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.style.JCFillStyle;

public class JCCircularScalePropertySave extends JCAbstractScalePropertySave
{
	/* **************************************************************************** */
	public void setSource(Object object)
	{
		// The superclass gets the object first so that its own fields are set. This class keeps
		// the object only when it is a JCCircularScale, and any other type leaves the field as it
		// was.
		super.setSource(object);
		if(object instanceof JCCircularScale)
		{
			scale = (JCCircularScale)object;
		}
	}
	/* **************************************************************************** */
	public void setDefault(Object object)
	{
		super.setDefault(object);
		if(object instanceof JCCircularScale)
		{
			defaultScale = (JCCircularScale)object;
		}
	}
	/* **************************************************************************** */
	public boolean checkProperties()
	{
		return true;
	}
	/* **************************************************************************** */
	public void saveProperties(PropertyPersistorModel model, String prefix, int indent) throws JCIOException
	{
		// Almost every property is compared against the default, so a missing source or default
		// ends the save without writing anything.
		if(scale==null || defaultScale==null)
			return;
		
		// The value returned by writeBegin is passed to every attribute write below, including the
		// superclass call, so those values belong to this element.
		int keyword = model.writeBegin("circular-scale", indent);
	
		JCAbstractScale.Direction direction = scale.getDirection();
		if(direction != defaultScale.getDirection())
		{
  	  	model.writeProperty(prefix, "direction", keyword, 
					JCTypeConverter.fromMatchListObject(direction, 
					JCGaugeEnumMappings.circularDirection_xml_strings, 
					JCGaugeEnumMappings.circularDirections));
		}
		JCCircularScale cs = (JCCircularScale)scale;
		JCCircularScale defaultCS = (JCCircularScale)defaultScale;
		// Unlike the other values, both angles are written without a default comparison, so they
		// appear even when they equal the defaults.
		model.writeProperty(prefix, "startAngle", keyword, new Double(cs.getStartAngle()));
		model.writeProperty(prefix, "stopAngle", keyword, new Double(cs.getStopAngle()));
		
		if(cs.getPaintCompleteBackground()!= defaultCS.getPaintCompleteBackground())
   		model.writeProperty(prefix, "paintCompleteBackground", keyword, cs.getPaintCompleteBackground());

   	// The superclass attributes are written between paintCompleteBackground and allSpaceUsed,
   	// which fixes where they fall among this element's attributes.
   	super.saveProperties(model, prefix, keyword);
		
		if(cs.isAllSpaceUsed()!= defaultCS.isAllSpaceUsed())
   		model.writeProperty(prefix, "allSpaceUsed", keyword, cs.isAllSpaceUsed());
		
		// This closes only the head of the opening element, so the writes that follow become
		// nested content. The element itself is closed by the named writeEnd at the end of the
		// method.
		model.writeEnd(null, indent, true, true);			
		saveComponents(model, prefix, indent);
		
		// Nested children are indented one tab step deeper than the element.
		int increment = PropertySaveFactory.tabIncrement;
		
		writeFont(model, scale.getFont(), indent + increment, true);
		writeBorder(model, prefix, indent + increment);
		
		// Image Map Info
		ImageMapInfo info = scale.getImageMapInfo();
		if(info != null && !info.isEmpty())
		{
			ImageMapInfo defaultInfo = new ImageMapInfo();
			// The default is a freshly constructed ImageMapInfo, so only fields that differ from a
			// new instance are written.
			PropertySaveFactory.save(model, info, defaultInfo, prefix + "image-map-info.", indent);
		}

		// Back image
		writeImageFileProperties(scale.getPortableImage(), model, indent + increment, prefix + "back.", true);
		
		// Fill style
		JCFillStyle fillStyle = scale.getFillStyle();
		if(fillStyle != null)
		{
			// The default fill is rebuilt from the scale's current foreground on each save.
			JCFillStyle defaultFillStyle = new JCFillStyle(scale.getForeground(), 1);
			String defaultPrefix = prefix + "fill.";
			PropertySaveFactory.save(model, fillStyle, defaultFillStyle, 
				defaultPrefix, indent+increment);
	
			// Only HTML output gets a hasFillStyle marker. The gauge area loader checks for this
			// key before it tries to load a fill.
			if(model.getType().equals("HTML"))
				model.writeProperty(prefix, "hasFillStyle", indent, Boolean.TRUE);
		}

  		model.writeEnd("circular-scale", indent, true, false);
	}

	/* **************************************************************************** */
	protected JCRange createRange()
	{
		// The cast relies on setSource having stored a JCCircularScale.
		return new JCCircularRange((JCCircularScale) scale);
	}
	/* **************************************************************************** */
	protected JCTick createTick()
	{
		return new JCCircularTick((JCCircularScale) scale);
	}
	/* **************************************************************************** */
	protected String getTypeString()
	{
		return "circular";
	}
}
