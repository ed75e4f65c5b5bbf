package com.klg.jclass.chart.beans;

import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.legend.JCLegend;
import com.klg.jclass.util.legend.JCLegendEnumMappings;

import java.io.Serializable;

/**
 * Wrapper class that glues together the orientation and anchor properties of a legend.
 * This is so you can use propery editors with a single Object instead of
 * individual properties.
 */
public class LegendWrapper implements Serializable {
    /**
     * Public so LegendEditor can assign the fields directly.
     */
    public int orientation;
    public int anchor;

    public LegendWrapper() {
    }

    /**
     * The names are converted with toEnum against the parallel string and value tables. The last
     * argument, 1, is passed as given.
     */
    public LegendWrapper(String orientation, String anchor) {
        this.orientation = JCTypeConverter.toEnum(orientation, "LegendOrientation", JCLegendEnumMappings.orientation_strings, JCLegendEnumMappings.orientation_values,
                1);
        this.anchor = JCTypeConverter.toEnum(anchor, "LegendAnchor", JCLegendEnumMappings.anchor_strings, JCLegendEnumMappings.anchor_values, 1);
    }

    /**
     * Set the wrapper values from the jclass.
     */
    public void setWrapperValues(JCLegend jclass) {
        orientation = jclass.getOrientation();
        anchor = jclass.getAnchor();
    }

    /**
     * Sets the property values for the jclass.
     */
    public void setPropertyValues(JCLegend jclass) {
        jclass.setOrientation(orientation);
        jclass.setAnchor(anchor);
    }

    /**
     * Produces two quoted names joined by a comma. setAsText parses this form, and
     * getJavaInitializationString uses it as constructor arguments.
     */
    public String toString() {
        String ret = "";
        ret += "\"" + JCTypeConverter.fromEnum(orientation, JCLegendEnumMappings.orientation_strings, JCLegendEnumMappings.orientation_values) + "\"";
        ret += ",";
        ret += "\"" + JCTypeConverter.fromEnum(anchor, JCLegendEnumMappings.anchor_strings, JCLegendEnumMappings.anchor_values) + "\"";
        return ret;
    }
}
