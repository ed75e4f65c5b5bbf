/*
 * Writes a JCThreshold as a "threshold" block. Inside it, the superclass writes the shared
 * settings, followed by the scalars that differ from the default threshold; associatedWithYAxis is
 * always written. After that come the fill style, both limit point lists, the start and end line
 * styles and the legend image map info, each saved against a freshly built default. For HTML
 * persistors, the marker keys hasFillStyle, hasStartLineStyle, hasEndLineStyle and numPoints are
 * also written, and the loader checks these keys to decide whether each part exists.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCFillStyle;
import com.klg.jclass.chart.JCLineStyle;
import com.klg.jclass.chart.JCThreshold;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;

import java.awt.Color;
import java.awt.geom.Point2D;

public class JCThresholdPropertySave extends JCAbstractThresholdPropertySave {

  protected JCThreshold threshold = null;
  protected JCThreshold def = null;

  public void setSource(Object obj) {
    // setSource and setDefault both forward to the superclass, so its part of saveProperties has a
    // source and a default as well.
    super.setSource(obj);
    if (obj instanceof JCThreshold) {
      threshold = (JCThreshold)obj;
    }
  }

  public void setDefault(Object obj) {
    super.setDefault(obj);
    if (obj instanceof JCThreshold) {
      def = (JCThreshold)obj;
    }
  }

  public boolean checkProperties(PropertyPersistorModel model) {
    return true;
  }

  public void saveProperties(PropertyPersistorModel persistor,
		String prefix, int indent) throws JCIOException {

    if (threshold == null || def == null) {
      System.out.println("FAILURE: No threshold set");
      return;
    }

    int i = persistor.writeBegin("threshold", indent);
    // The superclass writes at the block's inner indent i, so its keys sit alongside the ones
    // written below.
    super.saveProperties(persistor, prefix, i);

    if (threshold.getStartValue() != def.getStartValue()) {
      persistor.writeProperty(prefix, "startValue", i,
	new Double(threshold.getStartValue()));
    }

    if (threshold.getEndValue() != def.getEndValue()) {
      persistor.writeProperty(prefix, "endValue", i,
	new Double(threshold.getEndValue()));
    }

    persistor.writeProperty(prefix, "associatedWithYAxis", i,
		threshold.isAssociatedWithYAxis());

    String[] str_array = JCChartEnumMappings.limitType_strings;
    int[] int_array = JCChartEnumMappings.limitType_values;
    if (threshold.getLimitType() != def.getLimitType()) {
      persistor.writeProperty(prefix, "limitType", i,
	JCTypeConverter.fromEnum(threshold.getLimitType(),
		str_array, int_array));
    }
    persistor.writeEnd(null, indent, true, true);

    JCFillStyle fs = threshold.getFillStyle();
    if (fs != null) {
	// The fill style is compared with JCFillStyle.makeDefault(null), not with the default
	// threshold's fill style.
	PropertySaveFactory.save(persistor, fs,
		JCFillStyle.makeDefault(null),
		prefix + "fill.", indent);
	if (persistor.getType().equals("HTML")) {
	    persistor.writeProperty(prefix, "hasFillStyle", indent, "true");
	}
    }

    // Point lists and line styles are written one tab deeper than the threshold block.
    int newIndent = indent + PropertySaveFactory.tabIncrement;
    writePointList(persistor, prefix, newIndent,
	"start-limit", threshold.getStartValues());
    writePointList(persistor, prefix, newIndent,
	"end-limit", threshold.getEndValues());

    JCLineStyle ls = threshold.getStartLineStyle();
    if (ls != null) {
	// The element is opened with writeBegin and writeEnd(null, ...) before the line style is
	// saved, and closed by name afterwards, which is the same pattern writePointList uses.
	persistor.writeBegin("start-line-style", newIndent);
	persistor.writeEnd(null, newIndent, true, true);
	PropertySaveFactory.save(persistor, ls, new JCLineStyle
		(1, Color.black, 1),
		prefix + "startLine.", newIndent);
	persistor.writeEnd("start-line-style", newIndent, true, false);
	if (persistor.getType().equals("HTML")) {
	    persistor.writeProperty(prefix, "hasStartLineStyle",
			indent, "true");
	}
    }

    ls = threshold.getEndLineStyle();
    if (ls != null) {
	persistor.writeBegin("end-line-style", newIndent);
	persistor.writeEnd(null, newIndent, true, true);
	PropertySaveFactory.save(persistor, ls, new JCLineStyle
		(1, Color.black, 1),
		prefix + "endLine.", newIndent);
	persistor.writeEnd("end-line-style", newIndent, true, false);
	if (persistor.getType().equals("HTML")) {
	    persistor.writeProperty(prefix, "hasEndLineStyle", indent, "true");
	}
    }

    // The helper object is set only for this one save and is reset to null straight afterwards, so
    // it does not carry over to later saves on the persistor.
    persistor.setHelperObject("legend-image-map-info");
    PropertySaveFactory.save(persistor, threshold.getLegendImageMapInfo(),
			     new ImageMapInfo(), prefix + "legendImageMapInfo.", indent);
	persistor.setHelperObject(null);

    persistor.writeEnd("threshold", indent, true, false);
  }

  /**
   * Writes nothing when the array is null, empty or holds only null entries. Otherwise it opens
   * the named element, writes each non-null point under consecutive data-coord indexes, and for
   * HTML adds numPoints with the number of points actually written.
   */
  public void writePointList(PropertyPersistorModel persistor,
		String prefix, int indent,
		String listname,
		Point2D.Double[] points) {

    if (persistor == null || points == null || points.length == 0) {
      return;
    }

    boolean writePoints = false;
    for (Point2D.Double element : points) {
      if (element != null) {
	writePoints = true;
	break;
      }
    }
    if (writePoints == false) {
      return;
    }

    String newPrefix = prefix + listname + ".";
    persistor.writeBegin(listname, indent);
    persistor.writeEnd(null, indent, true, true);
    int i, npoints;
    npoints = 0;
    // Each written point takes the next data-coord key, so keys run without gaps.
    for (i = 0; i < points.length; i++) {
	int thisindent = indent + PropertySaveFactory.tabIncrement;
	npoints += writePoint(persistor,
		newPrefix + "data-coord" + npoints + ".",
		thisindent,
		points[i]);
    }
    if (persistor.getType().equals("HTML")) {
	persistor.writeProperty(newPrefix, "numPoints", indent, "" + npoints);
    }
    persistor.writeEnd(listname, indent, true, false);
  }
    
  /**
   * Returns the number of points written, 0 or 1, which writePointList adds to its running index.
   * For example, points [p0, null, p2] are written as data-coord0 and data-coord1, with numPoints
   * 2.
   */
  public int writePoint(PropertyPersistorModel persistor, String prefix,
			int indent, Point2D.Double point) {

    if (persistor == null || point == null) {
	return 0;
    }
    int pointIndent = persistor.writeBegin("data-coord", indent);
    persistor.writeProperty(prefix, "x", pointIndent,
		new Double(point.getX()));
    persistor.writeProperty(prefix, "y", pointIndent,
		new Double(point.getY()));
    persistor.writeEnd(null, indent, true, false);
    return 1;
  }
}
