/*
 * Copies polar/radar chart format settings from a property source onto the JCPolarRadarChartFormat
 * given through setSource, which must be called before loadProperties. Each key is read under the
 * caller's prefix and converted with the object's current value as the fallback, and the converted
 * result is always written back, even when the key is absent.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCPolarRadarChartFormat;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

public class JCPolarRadarChartFormatPropertyLoad implements PropertyLoadModel {

  /**
   * Target of loadProperties; it stays null when setSource gets any other type, and then loading
   * only prints a failure line.
   */
  protected JCPolarRadarChartFormat format = null;

  public void setSource(Object obj) {
    if (obj instanceof JCPolarRadarChartFormat) {
	format = (JCPolarRadarChartFormat)obj;
    }
  }

  public void loadProperties(PropertyAccessModel props,
			     String prefix) throws JCIOException {

    if (format == null) {
	System.out.println("FAILURE: No Polar/Radar chart format set");
	return;
    }

    String val = props.getProperty(prefix + "yAxisAngle");
    // The getter and setter are both called with 1, so the angle is read from and written to the
    // same entry; originBase below follows the same pattern.
    double yAxisAngle = format.getYAxisAngle(1);
    format.setYAxisAngle(1, JCTypeConverter.toDouble(val, yAxisAngle));

    val = props.getProperty(prefix + "originBase");
    double originBase = format.getOriginBase(1);
    format.setOriginBase(1, JCTypeConverter.toDouble(val, originBase));


    val = props.getProperty(prefix + "radarCircularGrid");
    boolean radarCircularGrid = format.isRadarCircularGrid();
    format.setRadarCircularGrid(JCTypeConverter.toBoolean(val, radarCircularGrid));

    val = props.getProperty(prefix + "halfRange");
    format.setHalfRange(JCTypeConverter.toBoolean(val, format.isHalfRange()));
    String[] str_array = JCChartEnumMappings.outlineStyle_strings;
    int[] int_array = JCChartEnumMappings.outlineStyle_values;
    val = props.getProperty(prefix + "outlineStyle");
    int outlineStyle = JCTypeConverter.toEnum(val,
		"outlineStyle", str_array, int_array,
		format.getOutlineStyle());
    format.setOutlineStyle(outlineStyle);
  }
}
