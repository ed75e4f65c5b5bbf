/*
 * Writes the polar/radar format's settings as a "polar-radar-format" block and includes only the
 * settings that differ from a default format. setSource and setDefault must both receive
 * JCPolarRadarChartFormat objects. checkProperties copies the five current values into fields and
 * reports whether any of them differs from the default. saveProperties calls it first, writes
 * nothing when they all match, and otherwise compares each cached field with the default again to
 * decide which keys to write.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCPolarRadarChartFormat;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;

public class JCPolarRadarChartFormatPropertySave implements PropertySaveModel {

  protected JCPolarRadarChartFormat format = null;
  protected JCPolarRadarChartFormat def = null;
  /**
   * These fields are filled by checkProperties and read by saveProperties, so they hold nothing
   * useful until checkProperties has run.
   */
  protected double yAxisAngle, originBase;
  protected boolean radarCircularGrid, halfRange;
  protected int outlineStyle;

  public void setSource(Object obj) {
	if (obj instanceof JCPolarRadarChartFormat) {
	  format = (JCPolarRadarChartFormat)obj;
	}
  }

  public void setDefault(Object obj) {
	if (obj instanceof JCPolarRadarChartFormat) {
	  def = (JCPolarRadarChartFormat)obj;
	}
  }

  public boolean checkProperties(PropertyPersistorModel model) {
		
    if (format == null || def == null) {
      return false;
    }

    yAxisAngle = format.getYAxisAngle(1);
    originBase = format.getOriginBase(1);
    radarCircularGrid = format.isRadarCircularGrid();
    halfRange = format.isHalfRange();
    outlineStyle = format.getOutlineStyle();

    return (yAxisAngle != def.getYAxisAngle(1) ||
	    originBase != def.getOriginBase(1) ||
	    radarCircularGrid != def.isRadarCircularGrid() ||
	    halfRange != def.isHalfRange() ||
	    outlineStyle != def.getOutlineStyle());
  }

  public void saveProperties(PropertyPersistorModel persistor,
				String prefix, int indent) 
							throws JCIOException {

	if (format == null || def == null) {
		System.out.println("FAILURE: No Polar/Radar format set");
		return;
	}
    if (!checkProperties(persistor)) {
      return;
    }

    // The value returned by writeBegin is the indent used for every property written inside this
    // block.
    int i = persistor.writeBegin("polar-radar-format", indent);

    if (yAxisAngle != def.getYAxisAngle(1)) {
      persistor.writeProperty(prefix, "yAxisAngle", i, new Double(yAxisAngle));
    }

    if (originBase != def.getOriginBase(1)) {
      persistor.writeProperty(prefix, "originBase", i, new Double(originBase));
    }

    if (radarCircularGrid != def.isRadarCircularGrid()) {
      persistor.writeProperty(prefix, "radarCircularGrid", i, radarCircularGrid);
    }

    if (halfRange != def.isHalfRange()) {
      persistor.writeProperty(prefix, "halfRange", i, halfRange);
    }

    String[] str_array = JCChartEnumMappings.outlineStyle_strings;
    int[] int_array = JCChartEnumMappings.outlineStyle_values;
    if (outlineStyle != def.getOutlineStyle()) {
      // The outline style is turned back into its name through the same parallel string and value
      // tables the loader passes to toEnum, so the saved text maps back to the same constant.
      persistor.writeProperty(prefix, "outlineStyle", i,
		JCTypeConverter.fromEnum(format.getOutlineStyle(),
			str_array, int_array));
    }

    persistor.writeEnd(null, indent, true, false);
  }
}
