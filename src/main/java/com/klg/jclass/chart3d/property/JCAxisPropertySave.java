package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCAxis;
import com.klg.jclass.chart3d.JCChart3dEnumMappings;
import com.klg.jclass.chart3d.JCGridLines;
import com.klg.jclass.chart3d.JCValueLabel;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.XMLTextUtil;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Font;

/**
 * Saves an axis, writing only the properties that differ from a default axis, then its formatter,
 * grid lines and value labels as nested elements.
 */
public class JCAxisPropertySave extends ParentFormatterPropertySave
{
	protected JCAxis	 	axis    = null;
	protected JCAxis		defaultAxis	= null;

	/**
	 * Sets the axis as the source object of this save class.							
	 * 
	 * @param source 
	 * 				The object to be saved out.  Should be a JCAxis.
	 */
	public void setSource(Object source)
	{
        // The superclass receives every source so it can save the formatter part.
        super.setSource(source);
		if((source instanceof JCAxis) == false)
			return;
		axis = (JCAxis) source;
	}

	/** Set the object that this PropertySaveModel will read the unChanged properties from. */
	public void setDefault(Object defaultSource)
	{
        super.setDefault(defaultSource);
		if((defaultSource instanceof JCAxis) == false)
			return;
		
		defaultAxis = (JCAxis) defaultSource;
	}

	/**
	 * Check if this axis should be saved out.  All properties put out, so it always
	 * returns true. 
	 * 
	 * @param model The PropertyPersistorModel that will be used when saving out the property values  
	 */
	public boolean checkProperties(PropertyPersistorModel model)
	{
		// Because this always returns true, the axis element and its type are written even when
		// nothing differs from the default.
		return true; // Save out every property
	}

	/**
	 * Saves out the axis properties to the PropertyPersistorModel
	 * 
	 * @param model The PropertyPersistorModel that will be used when saving out the property values.  
	 * @param prefix A String to prepend to the beginning of each property name
	 * @param indent The amount of spaces to indent in front of each property name.
	 */
	public void saveProperties(PropertyPersistorModel model, String prefix, int indent)
		throws JCIOException
	{
		// Both the axis and a default axis are required, since every comparison below reads
		// defaultAxis.
		if(axis == null || defaultAxis == null)
		{
			System.out.println("FAILURE: No axis set");
			return;
		}

		boolean different = checkProperties(model);
		if(different == false)
			return;

		int startValues = model.writeBegin("axis", indent);

		String name = null;
		// Axis ids: 1 = x, 2 = y, 3 = z
		switch(axis.getAxisId()) {
			case 1:
				name = "XAxis";
				break;
			case 2:
				name = "YAxis";
				break;
			case 3:
				name = "ZAxis";
				break;
			default: 
				System.out.println("FAILURE: Bad axis id!");
				name = "XAxis";
				break;
		}
		model.writeProperty(prefix, "type", startValues, name);

		// show
		if (axis.isShowing() != defaultAxis.isShowing()) {
		    model.writeProperty(prefix, "showing", startValues, axis.isShowing());
        }

		// Annotation method
		String[]    methodStrings       = JCChart3dEnumMappings.annotationMethod_strings;
		int[]       methodValues        = JCChart3dEnumMappings.annotationMethod_values;
		int annoMeth     		= axis.getAnnotationMethod();
		if (annoMeth != defaultAxis.getAnnotationMethod()) {
			model.writeProperty(prefix, "annotationMethod", startValues, JCTypeConverter.fromEnum(annoMeth, methodStrings, methodValues));
		}
		
        // annotationRotation
        String[]    rotationStrings  = JCChart3dEnumMappings.annotationRotation_strings;
        int[]       rotationValues   = JCChart3dEnumMappings.annotationRotation_values;
        int annoRot = axis.getAnnotationRotation();
		if (annoRot != defaultAxis.getAnnotationRotation()) {
            model.writeProperty(prefix, "annotationRotation", startValues, JCTypeConverter.fromEnum(annoRot, rotationStrings, rotationValues));
        }

		// annoFont
		Font annoFont = axis.getAnnoFont();
		// A null font is never written; a font that differs is escaped for reserved XML
		// characters.
		if (annoFont != null && !annoFont.equals(defaultAxis.getAnnoFont())) {
		    String fontString = JCSwingTypeConverter.fromFont(annoFont);
		    fontString = XMLTextUtil.expandReservedCharacters(fontString);
	        model.writeProperty(prefix, "annoFont", startValues, fontString);
        }
		          
		// annoFontCubeSize
		int annoFontCubeSize = axis.getAnnoFontCubeSize();
		if (annoFontCubeSize != defaultAxis.getAnnoFontCubeSize()) {
			model.writeProperty(prefix, "annoFontCubeSize", startValues, annoFontCubeSize);
	    }

		// title
		String title = axis.getTitle();
		// The title is written whenever it is non-empty, whether or not it matches the default.
		if (title != null && title.length() > 0) {
		 	model.writeProperty(prefix, "title", startValues, title);
		}

		// titleFont
		Font titleFont = axis.getTitleFont();
		if (titleFont != null && !titleFont.equals(defaultAxis.getTitleFont())) {
            String fontString = JCSwingTypeConverter.fromFont(titleFont);
		    fontString = XMLTextUtil.expandReservedCharacters(fontString);
		    model.writeProperty(prefix, "titleFont", startValues, fontString);
        }

		// titleFontCubesize
		int titleFontCubeSize = axis.getTitleFontCubeSize();
		if (titleFontCubeSize != defaultAxis.getTitleFontCubeSize()) {
			model.writeProperty(prefix, "titleFontCubeSize", startValues, titleFontCubeSize);
        }

		// min/max/origin
		if(axis.getMinIsDefault() == false)
			model.writeProperty(prefix, "min", startValues, new Double(axis.getMin()));
		if(axis.getMaxIsDefault() == false)
			model.writeProperty(prefix, "max", startValues, new Double(axis.getMax()));
		// The origin uses an exact double comparison, so a NaN origin always counts as changed.
		if(axis.getOrigin() != defaultAxis.getOrigin())
			model.writeProperty(prefix, "origin", startValues, new Double(axis.getOrigin()));
		
		// Hint: the style here is to delay writing the end until already fully determined 
		//   whether any children are saved out.

		// Get the children
        JCGridLines   		gridLines = axis.getGridLines();
		JCValueLabel[]		valueLabels = axis.getValueLabels();

		// Check to see whether the children need to exist
        boolean 		hasFormatter = super.checkProperties(model);
		// Grid lines must be non-null here; a plane mask of 0 means none are saved.
		boolean 		hasGridLines = (gridLines.getPlaneMask() != 0);
		boolean 		hasValueLabels = (valueLabels != null);
		if(	hasFormatter == false
		  	&& hasGridLines == false
			&& hasValueLabels == false)
		{
			// With no children, the begin tag is closed as a complete element.
			model.writeEnd(null, indent, true, false);
			return;
		}
        
        // End the axis begin tag
        model.writeEnd(null, indent, true, true);
	    if (hasFormatter) {
            super.saveProperties(model, prefix + "formatter.", indent + PropertySaveFactory.tabIncrement);            
        }
        
		// Good, the children need to exist.  
        
		if(hasGridLines)
			PropertySaveFactory.save(model, gridLines, new JCGridLines(), prefix + "gridLines.", indent);

		if(hasValueLabels)
		{
			// One default label instance serves as the comparison baseline for every label.
			JCValueLabel defaultValueLabel = new JCValueLabel();
			for(JCValueLabel valueLabel : valueLabels)
				PropertySaveFactory.save(model, valueLabel, defaultValueLabel, prefix + "valueLabel.", indent);
		}

		// Finally end the axis
		model.writeEnd("axis", indent, true, false);
	}
}
