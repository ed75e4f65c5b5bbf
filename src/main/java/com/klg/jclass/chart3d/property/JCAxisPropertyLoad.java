/*
 * Reads an axis's settings from a PropertyAccessModel and applies them to a JCAxis. The parent
 * class first loads the axis's formatter from properties under the "formatter." sub-prefix. Each
 * property name is the given prefix plus a fixed key, and a property is applied only when present,
 * so absent keys leave the axis unchanged. Grid lines are loaded through PropertyLoadFactory into
 * the axis's JCGridLines. Value labels are taken as a ready-built object rather than parsed from
 * text.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCAxis;
import com.klg.jclass.chart3d.JCChart3dEnumMappings;
import com.klg.jclass.chart3d.JCGridLines;
import com.klg.jclass.chart3d.JCValueLabel;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Font;

public class JCAxisPropertyLoad extends ParentFormatterPropertyLoad
{
	/**
	 * Set by setSource; loadProperties does nothing while this is null.
	 */
	protected JCAxis		axis	= null;

    /**
     * Sets the axis as the source object of this load class.               
     * 
     * @param source 
     *              The object to load the object's property values in from.  Should be a JCAxis.
     */
	public void setSource(Object source)
	{
        // The source goes to the parent first so that its formatter loading uses the same object.
        // A non-JCAxis source leaves the axis field unchanged.
        super.setSource(source);
		if((source instanceof JCAxis) == false) {
            return;
        }
		axis = (JCAxis) source;
	}

	public void loadProperties(PropertyAccessModel model, String prefix)
		throws JCIOException
	{
		if(axis == null)
		{
			System.out.println("FAILURE: No axis set");
			return;
		}
        // The formatter reads its keys under an extended prefix. For example, with prefix
        // "chart.axis." its keys start with "chart.axis.formatter.".
        super.loadProperties(model, (prefix + "formatter."));

        // load showing
        String value = model.getProperty(prefix + "showing");
        if (value != null) {
            // The axis's current value is passed to each converter as the fallback argument.
            boolean bvalue = JCTypeConverter.toBoolean(value, axis.isShowing());
            axis.setShowing(bvalue);
        }

        // annotationMethod
        String[]    methodStrings       = JCChart3dEnumMappings.annotationMethod_strings;
        int[]       methodValues        = JCChart3dEnumMappings.annotationMethod_values;
        value             = model.getProperty(prefix + "annotationMethod");
        if (value != null) {
            // The enum text is matched against the parallel name and value arrays from
            // JCChart3dEnumMappings.
            int ivalue = JCTypeConverter.toEnum(value, "annotationMethod", methodStrings, methodValues, axis.getAnnotationMethod());
            axis.setAnnotationMethod(ivalue);
        }

        // annotationRotation
        String[]    rotationStrings  = JCChart3dEnumMappings.annotationRotation_strings;
        int[]       rotationValues   = JCChart3dEnumMappings.annotationRotation_values;
        value = model.getProperty(prefix + "annotationRotation");
        if (value != null) {
            int ivalue = JCTypeConverter.toEnum(value, "annotationRotation", rotationStrings, rotationValues, axis.getAnnotationRotation());
            axis.setAnnotationRotation(ivalue);
        }

		// annoFont
        value = model.getProperty(prefix + "annoFont");
        if (value != null) {
            // toFont takes no fallback, so the font is set to whatever the conversion returns.
            Font font = JCSwingTypeConverter.toFont(value);
            axis.setAnnoFont(font);
        }
        
		// annoFontCubeSize
        value = model.getProperty(prefix + "annoFontCubeSize");
        if (value != null) {
            int ivalue = JCTypeConverter.toInt(value, axis.getAnnoFontCubeSize());
            axis.setAnnoFontCubeSize(ivalue);
        }

		// title
        value = model.getProperty(prefix + "title");
        if (value != null) {
            // The title is used as stored, with no conversion.
            axis.setTitle(value);
        }
        
		// titleFont
        value = model.getProperty(prefix + "titleFont");
        if (value != null) {
            Font font = JCSwingTypeConverter.toFont(value);
            axis.setTitleFont(font);
        }
        
		// titleFontCubeSize
        value = model.getProperty(prefix + "titleFontCubeSize");
        if (value != null) {
            int ivalue = JCTypeConverter.toInt(value, axis.getTitleFontCubeSize());
            axis.setTitleFontCubeSize(ivalue);
        }

		// min
        value = model.getProperty(prefix + "min");
        if (value != null) {
            axis.setMin(JCTypeConverter.toDouble(value, axis.getMin()));
        }
        
		// max
        value = model.getProperty(prefix + "max");
        if (value != null) {
            axis.setMax(JCTypeConverter.toDouble(value, axis.getMax()));
        }
        
		// origin
        value = model.getProperty(prefix + "origin");
        if (value != null) {
            axis.setOrigin(JCTypeConverter.toDouble(value, axis.getOrigin()));
        }
        
		// JCGridLines
		JCGridLines gridLines = axis.getGridLines();
		// If the axis has no grid-lines object, one is created and attached first, so the loader
		// has a target for the "gridLines." keys.
		if (gridLines == null) {
            gridLines = new JCGridLines();
            axis.setGridLines(gridLines);			
		}
        PropertyLoadFactory.load(model, gridLines, prefix + "gridLines.");

		// JCValueLabel[]
		Object v = model.getPropertyObject(prefix + "valueLabels");
		// The model must already hold a JCValueLabel array. Any other object, or null, leaves the
		// labels unchanged.
		if (v instanceof JCValueLabel[]) {
			axis.setValueLabels((JCValueLabel[]) v);
		}       
	}
}
