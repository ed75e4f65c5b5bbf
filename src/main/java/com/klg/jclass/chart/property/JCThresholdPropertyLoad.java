/*
 * Rebuilds a JCThreshold from properties. The superclass loads the shared threshold settings, and
 * this class then reads the start and end values, axis association, limit type, an optional fill
 * style, two lists of limit points, optional start and end line styles, and the legend image map
 * info. Most scalar keys change the threshold only when present. However, the fill style is
 * cleared when hasFillStyle is absent, and both point lists are always replaced, becoming null
 * when their numPoints key is missing. Nested objects are loaded through PropertyLoadFactory under
 * the same sub-prefixes the saver writes.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCFillStyle;
import com.klg.jclass.chart.JCLineStyle;
import com.klg.jclass.chart.JCThreshold;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;

import java.awt.Color;
import java.awt.geom.Point2D;

public class JCThresholdPropertyLoad extends JCAbstractThresholdPropertyLoad {

  protected JCThreshold threshold = null;

  public void setSource(Object obj) {
    // The superclass needs the same source for its own part of the load.
    super.setSource(obj);
    if (obj instanceof JCThreshold) {
      threshold = (JCThreshold)obj;
    }
  }

  public void loadProperties(PropertyAccessModel props,
			     String prefix) throws JCIOException {

    if (threshold == null) {
      System.out.println("FAILURE: No threshold set");
      return;
    }
    String val;
    // This call comes after the null check, so the superclass part is skipped too when no
    // threshold is set.
    super.loadProperties(props, prefix);

    val = props.getProperty(prefix + "startValue");
    if (val != null) {
      double d = JCTypeConverter.toDouble(val, threshold.getStartValue());
      threshold.setStartValue(d);
    }

    val = props.getProperty(prefix + "endValue");
    if (val != null) {
      double d = JCTypeConverter.toDouble(val, threshold.getEndValue());
      threshold.setEndValue(d);
    }

    val = props.getProperty(prefix + "associatedWithYAxis");
    if (val != null) {
      boolean b = JCTypeConverter.toBoolean(val,
			threshold.isAssociatedWithYAxis());
      threshold.setAssociatedWithYAxis(b);
    }

    val = props.getProperty(prefix + "limitType");
    String[] str_array = JCChartEnumMappings.limitType_strings;
    int[] int_array = JCChartEnumMappings.limitType_values;
    int limitType = JCTypeConverter.toEnum(val, "limitType", str_array,
			int_array, threshold.getLimitType());
    threshold.setLimitType(limitType);

    val = props.getProperty(prefix + "hasFillStyle");
    if (val != null) {    
	JCFillStyle fs = threshold.getFillStyle();
	if (fs != null) {
	  // The existing fill style is updated in place and then marked as no longer the default.
	  PropertyLoadFactory.load(props, fs, prefix + "fill.");
	  threshold.setFillStyleDefault(false);
	}
    } else {
	threshold.setFillStyle(null);
    }

    Point2D.Double startList[] =
	loadPointList(props, prefix + "start-limit.");
    threshold.setStartValues(startList);

    Point2D.Double endList[] =
	loadPointList(props, prefix + "end-limit.");
    threshold.setEndValues(endList);

    if (props.getProperty(prefix + "hasStartLineStyle") != null) {
	// Loading starts from the same width-1 black style the saver uses as its baseline, so keys
	// omitted because they matched that baseline come back with the same values.
	JCLineStyle ls = new JCLineStyle(1,
				Color.black, 1);
	PropertyLoadFactory.load(props, ls, prefix + "startLine.");
	threshold.setStartLineStyle(ls);
    }

    if (props.getProperty(prefix + "hasEndLineStyle") != null) {
	JCLineStyle ls = new JCLineStyle(1,
				Color.black, 1);
	PropertyLoadFactory.load(props, ls, prefix + "endLine.");
	threshold.setEndLineStyle(ls);
    }

    ImageMapInfo imageMapInfo = new ImageMapInfo();
	PropertyLoadFactory.load(props,
				 imageMapInfo, prefix + "legendImageMapInfo.");
	// An empty result keeps whatever legend image map info the threshold already has.
	if(!imageMapInfo.isEmpty()) {
	    threshold.setLegendImageMapInfo(imageMapInfo);
	}
  }

  /**
   * Returns null when numPoints is missing or converts to zero or less. For example, numPoints 2
   * reads the points under data-coord0. and data-coord1. beneath the prefix.
   */
  public Point2D.Double[] loadPointList(PropertyAccessModel props, String prefix) {
    String val = props.getProperty(prefix + "numPoints");
    if (val == null) {
      return null;
    }
    int npoints = JCTypeConverter.toInt(val, 0);

    if (npoints <= 0) {
      return null;
    }

    Point2D.Double[] points = new Point2D.Double[npoints];
    for (int i = 0; i < npoints; i++) {
	points[i] = loadPoint(props,
			prefix + "data-coord" + i + ".");
    }
    return points;
  }
    
  public Point2D.Double loadPoint(PropertyAccessModel props, String prefix) {
    // Any coordinate whose key is missing stays at Double.MAX_VALUE, which is also the fallback
    // passed to the conversion.
    Point2D.Double point = new Point2D.Double(Double.MAX_VALUE,
				Double.MAX_VALUE);
    String val = props.getProperty(prefix + "x");
    if (val != null) {
      point.x = JCTypeConverter.toDouble(val, Double.MAX_VALUE);
    }
    val = props.getProperty(prefix + "y");
    if (val != null) {
      point.y = JCTypeConverter.toDouble(val, Double.MAX_VALUE);
    }
    return point;
  }
}
