/*
 * Applies graph settings from a PropertyAccessModel to the JCGraph given to setSource. The prefix
 * is normalised first, then the inherited component properties, antiAliasing, back image and fill
 * are loaded. After that come the direction, pixel scale, value range, value list and line color,
 * each applied only when its key is present. Last, a new line stroke is built from default
 * BasicStroke values, with any line-style keys overriding them.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCGaugeEnumMappings;
import com.klg.jclass.gauge.graph.JCGraph;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.PortableImage;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.style.JCFillStyle;
import com.klg.jclass.util.style.JCStyleEnumMappings;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.BasicStroke;
import java.awt.Color;

public class JCGraphPropertyLoad extends ComponentPropertyLoad
{
  protected JCGraph graph = null;

  public void setSource(Object pObject)
  {
    super.setSource(pObject);
    if ((pObject instanceof JCGraph))
      this.graph = ((JCGraph)pObject);
  }

  public void loadProperties(PropertyAccessModel pModel, String pPrefix)
    throws JCIOException
  {
    // A null or empty prefix becomes "graph."; any other prefix gets a dot appended, so "top"
    // becomes "top." and "a." becomes "a..".
    if ((pPrefix == null) || (pPrefix.equals("")))
      pPrefix = "graph.";
    else {
      pPrefix = pPrefix + ".";
    }
    super.loadProperties(pModel, pPrefix);

    String[] anti_aliasing_strings = JCGaugeEnumMappings.anti_aliasing_strings;
    int[] anti_aliasing_values = JCGaugeEnumMappings.anti_aliasing_values;
    String val = pModel.getProperty(pPrefix + "antiAliasing");
    // As in the gauge loader, the fallback is 0 and antiAliasing is set on every load.
    int enumVal = JCTypeConverter.toEnum(val, "antiAliasing", anti_aliasing_strings, anti_aliasing_values, 0);
    this.graph.setAntiAliasing(enumVal);

    PortableImage portableImage = loadImageFileProperties(pModel, pPrefix + "back.");
    // The back image is set unconditionally, whatever loadImageFileProperties returns.
    this.graph.setPortableImage(portableImage);

    // Only the presence of hasFillStyle is checked; the fill starts from black with the argument 1
    // before the "fill." keys override it.
    if (pModel.getProperty(pPrefix + "hasFillStyle") != null)
    {
      JCFillStyle fillStyle = new JCFillStyle(Color.black, 1);
      PropertyLoadFactory.load(pModel, fillStyle, pPrefix + "fill.");
      this.graph.setFillStyle(fillStyle);
    }

    String directionString = pModel.getProperty(pPrefix + "direction");
    if (directionString != null) {
      String[] direction_strings = JCGaugeEnumMappings.graphDirection_xml_strings;
      int[] direction_values = JCGaugeEnumMappings.graphDirection_values;
      // The direction string is mapped through the XML direction names, with 0 as the fallback.
      int direction = JCTypeConverter.toEnum(directionString, direction_strings, direction_values, 0);
      this.graph.setDirection(direction);
    }
    String str = pModel.getProperty(pPrefix + "pixelsPerValue");
    if (str != null) {
      // For pixelsPerValue, minValue and maxValue, the graph's current value is passed as the
      // conversion fallback.
      int pixelsPerValue = this.graph.getPixelsPerValue();
      this.graph.setPixelsPerValue(JCTypeConverter.toInt(str, pixelsPerValue));
    }
    str = pModel.getProperty(pPrefix + "minValue");
    if (str != null) {
      double minValue = this.graph.getMinValue();
      this.graph.setMinValue(JCTypeConverter.toDouble(str, minValue));
    }
    str = pModel.getProperty(pPrefix + "maxValue");
    if (str != null) {
      double maxValue = this.graph.getMaxValue();
      this.graph.setMaxValue(JCTypeConverter.toDouble(str, maxValue));
    }
    str = pModel.getProperty(pPrefix + "values");
    if (str != null) {
      // The values string is split on commas, and the resulting array replaces the graph's values.
      double[] values = JCTypeConverter.toPrimitiveDoubleList(str, ',');
      this.graph.setValues(values);
    }
    str = pModel.getProperty(pPrefix + "line-style.color");
    if (str != null) {
      this.graph.setLineColor(JCSwingTypeConverter.toColor(str));
    }
    // The no-argument BasicStroke supplies width 1, square cap, miter join, miter limit 10, no
    // dash and phase 0. The graph's current stroke is not consulted, so absent keys fall back to
    // these defaults, and the miter limit and dash phase are never read from the model.
    BasicStroke currentStroke = new BasicStroke();
    double lineWidth = currentStroke.getLineWidth();
    int lineJoin = currentStroke.getLineJoin();
    int cap = currentStroke.getEndCap();
    float miterLimit = currentStroke.getMiterLimit();
    float[] dash = currentStroke.getDashArray();
    float dashPhase = currentStroke.getDashPhase();

    if ((str = pModel.getProperty(pPrefix + "line-style.width")) != null)
    {
      lineWidth = JCTypeConverter.toDouble(str, lineWidth);
    }
    if ((str = pModel.getProperty(pPrefix + "line-style.join")) != null)
    {
      lineJoin = JCTypeConverter.toEnum(str, JCStyleEnumMappings.lineJoin_xml_strings, 
        JCStyleEnumMappings.lineJoin_values, 
        lineJoin);
    }
    if ((str = pModel.getProperty(pPrefix + "line-style.cap")) != null)
    {
      cap = JCTypeConverter.toEnum(str, JCStyleEnumMappings.lineCap_xml_strings, 
        JCStyleEnumMappings.lineCap_values, 
        cap);
    }
    if ((str = pModel.getProperty(pPrefix + "line-style.dash-array")) != null)
    {
      dash = JCTypeConverter.toPrimitiveFloatList(str, ',');
    }
    // The width is held as a double and cast to float, and a new stroke replaces the graph's
    // stroke on every load.
    this.graph.setLineStroke(new BasicStroke((float)lineWidth, cap, lineJoin, miterLimit, dash, dashPhase));
  }

  /**
   * Sends a loaded target image to the graph's portable image.
   */
  protected void setTargetImage(PortableImage img, boolean isAlpha)
  {
    this.graph.setPortableImage(img);
  }
}
