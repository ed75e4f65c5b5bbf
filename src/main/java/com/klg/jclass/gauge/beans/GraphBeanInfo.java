/*
 * Describes the graph bean's editable properties to a bean builder. The no-argument constructor
 * builds the descriptor list with createProperties and passes it, with no event descriptors, a
 * locale resource name and the icon names, to the JCBeanInfo base. Display names and descriptions
 * come from LocaleBundle lookups made when the class is initialized, so the locale in effect then
 * decides the labels.
 */
package com.klg.jclass.gauge.beans;

import com.klg.jclass.beans.JCBeanInfo;
import com.klg.jclass.beans.JCEventSetDescriptor;
import com.klg.jclass.beans.JCPropertyDescriptor;
import com.klg.jclass.gauge.beans.resources.LocaleBundle;

public class GraphBeanInfo extends JCBeanInfo {

  /**
   * Static, so shared by every instance; each createProperties call replaces it with a fresh
   * combined array.
   */
  protected static JCPropertyDescriptor properties[] = null;

  /**
   * Appended after the graph descriptors, so the image properties come last in the combined list.
   */
  protected static final JCPropertyDescriptor image_properties[] = {

    new JCPropertyDescriptor(LocaleBundle.string("Image URL"), LocaleBundle.string("Image URL"), "imageURL", false, 0, null),
    new JCPropertyDescriptor(LocaleBundle.string("Image Scaled"), LocaleBundle.string("Image Scaled"), "imageScaled", true, 0, null),
  };

  /**
   * Where the last argument is a class name, it names the property editor by its fully qualified
   * name, for example LineJoinEditor for lineJoin and LineCapEditor for lineCap.
   */
  protected static final JCPropertyDescriptor graph_properties[] = {

    new JCPropertyDescriptor(LocaleBundle.string("about"), LocaleBundle.string("about"), "about", false, 0,"com.klg.jclass.gauge.beans.AboutEditor"),

    new JCPropertyDescriptor(LocaleBundle.string("Direction"), LocaleBundle.string("Direction"), "direction", false, 0,"com.klg.jclass.gauge.beans.GraphDirectionEditor"),
    new JCPropertyDescriptor(LocaleBundle.string("LineColor"), LocaleBundle.string("LineColor"), "lineColor", false, 0, null),
    new JCPropertyDescriptor(LocaleBundle.string("LineWidth"), LocaleBundle.string("LineWidth"), "lineWidth", false, 0, null),
    new JCPropertyDescriptor(LocaleBundle.string("LineJoin"), LocaleBundle.string("LineJoin"), "lineJoin", false, 0, "com.klg.jclass.gauge.beans.LineJoinEditor"),
    new JCPropertyDescriptor(LocaleBundle.string("LineCap"), LocaleBundle.string("LineCap"), "lineCap", false, 0, "com.klg.jclass.gauge.beans.LineCapEditor"),
    new JCPropertyDescriptor(LocaleBundle.string("PixelsPerValue"), LocaleBundle.string("PixelsPerValue"), "pixelsPerValue", false, 0, null),
    new JCPropertyDescriptor(LocaleBundle.string("MinimumValue"), LocaleBundle.string("MinimumValue"), "minValue", false, 0, null),
    new JCPropertyDescriptor(LocaleBundle.string("MaximumValue"), LocaleBundle.string("MaximumValue"), "maxValue", false, 0, null),

    new JCPropertyDescriptor(LocaleBundle.string("Background"), LocaleBundle.string("Background"), "background", false, 0, null),

    new JCPropertyDescriptor(LocaleBundle.string("GraphValues"), LocaleBundle.string("GraphValues"), "graphValues", false, 0, null),

    new JCPropertyDescriptor(LocaleBundle.string("Size"), LocaleBundle.string("Size"), "size", false, 0, null),
    new JCPropertyDescriptor(LocaleBundle.string("Preferred Size"), LocaleBundle.string("Preferred Size"), "preferredSize", false, 0, null),
    new JCPropertyDescriptor(LocaleBundle.string("Minimum Size"), LocaleBundle.string("Minimum Size"), "minimumSize", false, 0, null),
    new JCPropertyDescriptor(LocaleBundle.string("Maximum Size"), LocaleBundle.string("Maximum Size"), "maximumSize", false, 0, null),

    new JCPropertyDescriptor(LocaleBundle.string("Border"), LocaleBundle.string("Border"), "border", false, 0, null),

    new JCPropertyDescriptor(LocaleBundle.string("Opaque"), LocaleBundle.string("Opaque"), "opaque", true, 0, null),
  };


  /**
   * Passed unchanged to the base class by the no-argument constructor.
   */
  protected static final String icons[] = {
    "JCGraph16.gif", "JCGraph16.gif",
    "JCGraph32.gif", "JCGraph32.gif"
  };

  public GraphBeanInfo() {
    this(createProperties(), null, ":com.klg.jclass.beans.resources.LocaleInfo", icons);
  }

  /**
   * Lets a caller supply its own descriptors, event sets, locale resource and icons instead of the
   * defaults.
   */
  public GraphBeanInfo (JCPropertyDescriptor properties[], JCEventSetDescriptor event_descriptors[],
                        String local_info, String icons[]) {

    super(properties, event_descriptors, local_info, icons);
  }

  public static JCPropertyDescriptor[] createProperties() {

    // With 17 graph descriptors and 2 image descriptors the result has 19 entries, the image ones
    // at positions 17 and 18.
    int size1 = graph_properties.length;
    int size2 = image_properties.length;

    properties = new JCPropertyDescriptor[size1 + size2];

    System.arraycopy(graph_properties, 0, properties, 0, size1);
    System.arraycopy(image_properties, 0, properties, size1, size2);

    return properties;
  }
}
