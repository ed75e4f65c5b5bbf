/*
 * Supplies the property and event descriptors shared by chart beans to ComponentBeanInfo, filtered
 * by Redir.isValid(). When that check is true, the caller's properties pass through, along with
 * its events merged with the chart and pick event sets. When it is false, only the license
 * property and no events are offered.
 */
package com.klg.jclass.chart.beans;

import com.klg.jclass.beans.ComponentBeanInfo;
import com.klg.jclass.beans.JCEventSetDescriptor;
import com.klg.jclass.beans.JCPropertyDescriptor;
import com.klg.jclass.chart.Redir;

import java.beans.PropertyDescriptor;
import java.util.Vector;

/**
 * ChartBeanInfo is a generic class that explicitly
 * returns property descriptors and event set descriptors
 * that are shared by all chart components.
 */
abstract public class ChartBeanInfo extends ComponentBeanInfo {

	protected String tableModelClassString = new String("javax.swing.table.TableModel");

  /**
   * Listener method names for the chart event set; pick_listeners plays the same role for the pick
   * event set.
   */
  public static final String[] chart_listeners = {
    "changeChart",
    "paintChart",

  };
  public static final String[] pick_listeners = {
    "pick",

  };
  public static final JCEventSetDescriptor[] chart_events = {

    new JCEventSetDescriptor("Chart", "Chart",
                            "com.klg.jclass.chart",
                            "JCChartListener",
                            "Chart",
                            chart_listeners),
    new JCEventSetDescriptor("Pick", "Pick",
                            "com.klg.jclass.chart",
                            "JCPickListener",
                            "Pick",
                            pick_listeners),
  };

  protected static final JCPropertyDescriptor[] invalid_properties = {

    new JCPropertyDescriptor("license", "com.klg.jclass.chart.beans.LicenseEditor"),

  };

  // Returns only the license property when the license check fails.
  protected static JCPropertyDescriptor[] getProperties(
    JCPropertyDescriptor[] properties
  ) {
    if (!Redir.isValid())
      return invalid_properties;
    else
      return properties;
  }

  // Returns no events when the license check fails.
  protected static JCEventSetDescriptor[] getEvents(  
    JCEventSetDescriptor[] events
  ) {
    if (!Redir.isValid())
      return null;
    else
      return mergeEvents(events, chart_events);
  }

  public ChartBeanInfo(
    JCPropertyDescriptor[] props,
    JCEventSetDescriptor[] events,
    String className,
    String[] iconStrings) {
    // The static helpers run before the superclass constructor, so the validity check is made each
    // time a bean info is built.
    super(getProperties(props), getEvents(events), className, iconStrings);
  }


  @Override
  protected Vector filterPropertyDescriptors(
                               PropertyDescriptor props[]) {
    return super.filterPropertyDescriptors(props);
  }

}
