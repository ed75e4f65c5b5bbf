/*
 * Describes the Chart3dJava2d bean to JavaBeans tools with a fixed table of editable properties,
 * two icon sizes, a customizer class, and the name of the class that supplies the property texts.
 * The no-argument constructor passes those defaults straight to ComponentBeanInfo. The
 * four-argument constructor lets a subclass add properties, event sets and icons. It merges the
 * subclass's properties with the base table before the superclass receives them and keeps the same
 * text class name.
 */
package com.klg.jclass.chart3d.j2d.beans;

import com.klg.jclass.beans.ComponentBeanInfo;
import com.klg.jclass.beans.JCEventSetDescriptor;
import com.klg.jclass.beans.JCPropertyDescriptor;
import com.klg.jclass.chart3d.JCChart3dCustomizer;

import java.beans.BeanDescriptor;

/**
 * BeanInfo for Chart3dJava2d JavaBean
 */
public class Chart3dJava2dBeanInfo extends ComponentBeanInfo
{
	/**
	 * Each entry names a bean property. The second argument is either the fully qualified name of
	 * an editor class, given as a string, or null. Every name here has a matching text entry in
	 * LocaleBeanInfo, so a property added here should also get an entry there.
	 */
	protected static final JCPropertyDescriptor[] base_properties =
	{
		new JCPropertyDescriptor("data1ChartType",
			"com.klg.jclass.chart3d.beans.ChartTypeEditor"),
		new JCPropertyDescriptor("data1ElevationMeshed", null, true),
		new JCPropertyDescriptor("data1ElevationShaded", null, true),
		new JCPropertyDescriptor("data1ElevationTransparent", null, true),
		new JCPropertyDescriptor("data1ContourZoned", null, true),
		new JCPropertyDescriptor("data1ContourContoured", null, true),
		new JCPropertyDescriptor("elevationSwingDataModel1", null),
		new JCPropertyDescriptor("zoneSwingDataModel1", null),
		new JCPropertyDescriptor("elevationDataSource1",
			"com.klg.jclass.chart3d.beans.DataSourceEditor"),
		new JCPropertyDescriptor("zoneDataSource1",
			"com.klg.jclass.chart3d.beans.DataSourceEditor"),
		new JCPropertyDescriptor("areaOpaque", null, true),
		new JCPropertyDescriptor("areaBackground", null),
		new JCPropertyDescriptor("areaForeground", null),
		new JCPropertyDescriptor("surfaceSolid", null, true),
		new JCPropertyDescriptor("surfaceXMeshShowing", null, true),
		new JCPropertyDescriptor("surfaceYMeshShowing", null, true),
		new JCPropertyDescriptor("plotCubeBackground", null),
		new JCPropertyDescriptor("plotCubeForeground", null),
		new JCPropertyDescriptor("floorContoured", null, true),
		new JCPropertyDescriptor("floorZoned", null, true),
		new JCPropertyDescriptor("ceilingContoured", null, true),
		new JCPropertyDescriptor("ceilingZoned", null, true),
		new JCPropertyDescriptor("xRotation", null),
		new JCPropertyDescriptor("yRotation", null),
		new JCPropertyDescriptor("zRotation", null),
		new JCPropertyDescriptor("legendVisible", null, true),
		new JCPropertyDescriptor("legendAnchor",
			"com.klg.jclass.chart3d.beans.AnchorEditor"),
		new JCPropertyDescriptor("legendOrientation",
			"com.klg.jclass.chart3d.beans.OrientationEditor"),
		new JCPropertyDescriptor("headerText", null),
		new JCPropertyDescriptor("headerFont", null),
		new JCPropertyDescriptor("footerText", null),
		new JCPropertyDescriptor("footerFont", null),
		new JCPropertyDescriptor("xAxisAnnotationMethod",
			"com.klg.jclass.chart3d.beans.AnnotationMethodEditor"),
		new JCPropertyDescriptor("xAxisMin", null),
		new JCPropertyDescriptor("xAxisMax", null),
		new JCPropertyDescriptor("xAxisTitleText", null),
		new JCPropertyDescriptor("yAxisAnnotationMethod",
			"com.klg.jclass.chart3d.beans.AnnotationMethodEditor"),
		new JCPropertyDescriptor("yAxisMin", null),
		new JCPropertyDescriptor("yAxisMax", null),
		new JCPropertyDescriptor("yAxisTitleText", null),
		new JCPropertyDescriptor("zAxisAnnotationMethod",
			"com.klg.jclass.chart3d.beans.AnnotationMethodEditor"),
		new JCPropertyDescriptor("zAxisMin", null),
		new JCPropertyDescriptor("zAxisMax", null),
		new JCPropertyDescriptor("zAxisTitleText", null)
	};

	/**
	 * Lists two 16-pixel and two 32-pixel image names, with each file named twice. Only the
	 * no-argument constructor passes this array to the superclass.
	 */
	protected static final String[] multi_icons =
	{
		"Chart3dJava2d16.gif", "Chart3dJava2d16.gif",
		"Chart3dJava2d32.gif", "Chart3dJava2d32.gif"
	};

	/**
	 * Builds a new descriptor on each call, using the two-argument BeanDescriptor constructor to
	 * tie the bean class to JCChart3dCustomizer as its customizer.
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		return new BeanDescriptor(Chart3dJava2d.class, JCChart3dCustomizer.class);
	}

	/**
	 * For subclasses: ComponentBeanInfo.mergeProperties combines new_properties with
	 * base_properties, and new_icons takes the place of multi_icons.
	 */
	public Chart3dJava2dBeanInfo(JCPropertyDescriptor[] new_properties,
								 JCEventSetDescriptor[] new_event_sets,
								 String new_property_editor_res_name,
								 String[] new_icons)
	{
		// The text class name is fixed here, the same as in the no-argument constructor.
		super(ComponentBeanInfo.mergeProperties(new_properties,base_properties),
			  new_event_sets, ":com.klg.jclass.chart3d.j2d.beans.resources.LocaleBeanInfo",
			  new_icons);
	}

	public Chart3dJava2dBeanInfo()
	{
		// Passes null for event sets, so only the base properties and default icons describe the
		// bean.
		super(base_properties, null,
			  ":com.klg.jclass.chart3d.j2d.beans.resources.LocaleBeanInfo", multi_icons);
	}
}
