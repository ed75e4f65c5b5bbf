package com.klg.jclass.chart.beans;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChartEnumMappings;

import java.awt.Font;

/**
* The wrapper for axis annotation method, rotation, font 
* and gap properties.
*/
public class AxisAnnoWrapper extends RadioAxisWrapper {

    /**
    ** An array of axis annotation method
    */
    public int[] annometh;
    /**
    ** An array of axis annotation rotation
    */    
    public int[] annorot;
    /**
    ** An array of axis fonts
    */
    public Font[] font;
    /**
    ** An array of axis gaps
    */
    public int[] gap;

    /**
    ** The default axis font
    */
    protected Font default_font = 
	new Font("helvetica", Font.PLAIN, 12);
    
    /**
    ** The default axis gap
    */
    public int gap_def = 3;
    
    /**
     * Leaves every array null; setWrapperArraySize must run before any per-axis access.
     */
    public AxisAnnoWrapper() {
    }
    
    public AxisAnnoWrapper(int array_size) {
	setWrapperArraySize(array_size);
    }
    
    /**
     * Parses the four text parts produced by toString. The arrays are sized to one slot per axis
     * radio first, because the setters below fill them in place.
     */
    public AxisAnnoWrapper(String anmThod_str, String anRot_str,
				    String fnt_str, String gp_str) {
	setWrapperArraySize(MultiChart.AXIS_RADIO_NAMES.length);
    	
	setWrapperEnumValues(annometh, 
		new RadioSeries(anmThod_str),
		JCChartEnumMappings.annotationMethod_strings,
		JCChartEnumMappings.annotationMethod_values, 
		"AnnotationMethod",
		0);
		
	setWrapperEnumValues(annorot, 
		new RadioSeries(anRot_str),
		JCChartEnumMappings.annRotation_strings,
		JCChartEnumMappings.annRotation_values, 
		"AnnotationRotation",
		0);
		
	setWrapperFontValues(font, 
		new RadioSeries(fnt_str));
		
	setWrapperIntValues(gap, 
		new RadioSeries(gp_str));
    }
    
    /**
    ** Initialize arrays with a proper size and default values
    */
    public void setWrapperArraySize(int sz) {
	// Every slot starts with method and rotation 0, gap 0 and the shared default_font.
	annometh = new int[sz];
	annorot = new int[sz];
	font = new Font[sz];
	for (int i = 0; i < sz; i++) {
	    font[i] = default_font;
	}
	gap = new int[sz];
    }
    
    /**
     * Sets wrapper's values from the given JCAxis.
     */
    public void setWrapperValue(int position, JCAxis axis) {
        // A null axis font is stored as default_font, so font slots are never null after this.
        annometh[position] = axis.getAnnotationMethod();
        annorot[position] = axis.getAnnotationRotation();
        font[position] = axis.getFont();
	if (font[position] == null) {
	    font[position] = default_font;
	}
        gap[position] = axis.getGap();
    }
    
    /**
     * Pushes slot position onto the axis. If the axis rejects a method or rotation, the slot is
     * reset to the axis's current value, so the wrapper keeps matching the axis.
     */
    public void setPropertyValue(int position, JCAxis axis) {
	try {
      	  axis.setAnnotationMethod(annometh[position]);
	} catch (Exception e){
	    annometh[position] = axis.getAnnotationMethod();
	}
	
	try {
      	  axis.setAnnotationRotation(annorot[position]);
	} catch (Exception e){
	    annorot[position] = axis.getAnnotationRotation();
	}

	// The font is set only when it differs, to avoid an update when it has not changed.
	if (axis.getFont() == null || !axis.getFont().equals(font[position])) {
    	  axis.setFont(font[position]);
	}
	
	axis.setGap(gap[position]);
	
    }

    /**
     * @return the String representation of the current property
     * value.  The String will have the format
     * <p> <em>annotationMethod,annotationRotation,font,gap</em>
     */
    public String toString() {
	String val = "";
	val += enumValuesToString(annometh,
				    JCChartEnumMappings.annotationMethod_strings,
				    JCChartEnumMappings.annotationMethod_values);
	val += ",";				    
	val += enumValuesToString(annorot,
				    JCChartEnumMappings.annRotation_strings,
				    JCChartEnumMappings.annRotation_values);
	val += ",";				    
	val += fontValuesToString(font);
	val += ",";				    
	val += intValuesToString(gap);
	return val;
    }
}
