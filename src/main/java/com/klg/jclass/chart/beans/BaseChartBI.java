/*
 * Declares the bean properties shared by every chart bean and passes them, merged with a
 * subclass's own descriptors, up to ChartBeanInfo. Each descriptor names a property backed by a
 * matching get/set pair in BaseChart, such as xAxisMinMax for getXAxisMinMax and setXAxisMinMax,
 * together with a property editor class name or null.
 */
package com.klg.jclass.chart.beans;

import com.klg.jclass.beans.JCEventSetDescriptor;
import com.klg.jclass.beans.JCPropertyDescriptor;

/**
 * BaseChartBI is a place to put the signatures of all the "get"/"set" methods
 * that all chart beans have in common.
 */
public abstract class BaseChartBI extends ChartBeanInfo {

  //  ==========================================
  protected static final JCPropertyDescriptor[] base_properties = {
    new JCPropertyDescriptor("chartType","com.klg.jclass.chart.beans.ChartTypeEditor"),
    new JCPropertyDescriptor("axisOrientation","com.klg.jclass.chart.beans.AxesOrientationEditor"),
    new JCPropertyDescriptor("view3D","com.klg.jclass.chart.beans.View3DEditor"),
    new JCPropertyDescriptor("xAxisLogarithmic", null),
    new JCPropertyDescriptor("xAxisVisible", null),
    new JCPropertyDescriptor("xAxisAnnotationMethod", "com.klg.jclass.chart.beans.AnnotationMethodEditor"),
    new JCPropertyDescriptor("xAxisNumSpacing", null),
    new JCPropertyDescriptor("xAxisGridVisible", null),
    new JCPropertyDescriptor("xAxisMinMax", null),
    new JCPropertyDescriptor("xAxisTitleText", null),
    new JCPropertyDescriptor("yAxisLogarithmic", null),
    new JCPropertyDescriptor("yAxisVisible", null),
    new JCPropertyDescriptor("yAxisAnnotationMethod", "com.klg.jclass.chart.beans.AnnotationMethodEditor"),
    new JCPropertyDescriptor("yAxisNumSpacing", null),
    new JCPropertyDescriptor("yAxisGridVisible", null),
    new JCPropertyDescriptor("yAxisMinMax", null),
    new JCPropertyDescriptor("yAxisTitleText", null),
    new JCPropertyDescriptor("headerText", null),
    new JCPropertyDescriptor("footerText", null),
    new JCPropertyDescriptor("headerFont", "com.klg.jclass.beans.FontChooserEditor"),
    new JCPropertyDescriptor("footerFont", "com.klg.jclass.beans.FontChooserEditor"),
    new JCPropertyDescriptor("legendVisible", null),
    new JCPropertyDescriptor("legendAnchor", "com.klg.jclass.chart.beans.AnchorEditor"),
    new JCPropertyDescriptor("legendOrientation", "com.klg.jclass.chart.beans.OrientationEditor"),
  };

  /**
   * The merge happens inside the super call because a constructor must call super first;
   * mergeProperties can be used there only because it is static. ChartBeanInfo may still replace
   * the merged list when Redir.isValid() is false.
   */
  public BaseChartBI(
    JCPropertyDescriptor[] props,
    JCEventSetDescriptor[] events,
    String className,
    String[] iconStrings
  ) {
    // Merge base_properties into the given properties.
    super(mergeProperties(props,base_properties), events, className, iconStrings);
  }

}
