/*
 * Loads axis annotation settings from a PropertyAccessModel into the JCAnno given to setSource,
 * one property at a time under the tabs prefix. Each number, boolean and color is parsed with the
 * anno's current value as the fallback, so a missing or unreadable property leaves that setting
 * unchanged. The type is mapped from its name through the parallel string and value arrays in
 * JCChartEnumMappings.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCAnno;
import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;

public class JCAnnoPropertyLoad implements PropertyLoadModel {

    protected JCAnno anno = null;

    public void setSource(Object source)
	{
		if( source instanceof JCAnno )
			anno = (JCAnno)source;
    }
    
    public void loadProperties( PropertyAccessModel model, String tabs )
												throws JCIOException {

		// Without a source, only a message is printed.
		if( anno == null )
		{
			System.out.println( "FAILURE: No anno object is set" );
			return;
		}

		String value = null;

		value = model.getProperty( tabs + "type" );
		if( value != null )
		{
			// Unlike the other properties, the type conversion is not given the anno's current
			// value; the fixed value 30 is passed as the last argument instead.
			int i = JCTypeConverter.toEnum( value,
											JCChartEnumMappings.anno_type_strings,
											JCChartEnumMappings.anno_type_values,
											30 );
			anno.setType( i );
		}
		value = model.getProperty( tabs + "startValue" );
		if( value != null )
		{
			// For example, startValue "10" sets 10.0, while text that is not a number passes the
			// old start value back unchanged.
			double d = anno.getStartValue();
			d = JCTypeConverter.toDouble( value, d );
			anno.setStartValue( d );
		}
		value = model.getProperty( tabs + "stopValue" );
		if( value != null )
		{
			double d = anno.getStopValue();
			d = JCTypeConverter.toDouble( value, d );
			anno.setStopValue( d );
		}
		value = model.getProperty( tabs + "incrementValue" );
		if( value != null )
		{
			double d = anno.getIncrementValue();
			d = JCTypeConverter.toDouble( value, d );
			anno.setIncrementValue( d );
		}
		value = model.getProperty( tabs + "innerExtent" );
		if( value != null )
		{
			// innerExtent, outerExtent, labelExtent and precision are parsed as ints in the same
			// way.
			int i = anno.getInnerExtent();
			i = JCTypeConverter.toInt( value, i );
			anno.setInnerExtent( i );
		}
		value = model.getProperty( tabs + "outerExtent" );
		if( value != null ){
			int i = anno.getOuterExtent();
			i = JCTypeConverter.toInt( value, i );
			anno.setOuterExtent( i );
		}
		value = model.getProperty( tabs + "labelExtent" );
		if( value != null ){
			int i = anno.getLabelExtent();
			i = JCTypeConverter.toInt( value, i );
			anno.setLabelExtent( i );
		}
		value = model.getProperty( tabs + "precision" );
		if( value != null )
		{
			int i = anno.getPrecision();
			i = JCTypeConverter.toInt( value, i );
			anno.setPrecision( i );
		}
		value = model.getProperty( tabs + "drawTicks" );
		if( value != null )
		{
			boolean b = anno.getDrawTicks();
			b = JCTypeConverter.toBoolean( value, b );
			anno.setDrawTicks( b );
		}
		value = model.getProperty( tabs + "drawLabels" );
		if( value != null )
		{
			boolean b = anno.getDrawLabels();
			b = JCTypeConverter.toBoolean( value, b );
			anno.setDrawLabels( b );
		}
		value = model.getProperty( tabs + "tickColor" );
		if( value != null )
		{
			// tickColor and labelColor are parsed with JCSwingTypeConverter, again keeping the
			// current color when the value cannot be read.
			Color c = anno.getTickColor();
			c = JCSwingTypeConverter.toColor( value, c );
			anno.setTickColor( c );
		}
		value = model.getProperty( tabs + "labelColor" );
		if( value != null )
		{
			Color c = anno.getLabelColor();
			c = JCSwingTypeConverter.toColor( value, c );
			anno.setLabelColor( c );
		}
	}
}
