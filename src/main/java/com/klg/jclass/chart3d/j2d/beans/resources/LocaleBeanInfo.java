/*
 * Supplies the English display text for the Chart3dJava2d bean's properties as one table of
 * AbstractBeanLocaleInfo.Item entries, handed out through getItems. Chart3dJava2dBeanInfo passes
 * this class's qualified name to its superclass, which ties the two tables together. Every
 * property in Chart3dJava2dBeanInfo.base_properties has an entry here, and there is one extra
 * entry for triggerList.
 */
package com.klg.jclass.chart3d.j2d.beans.resources;

import com.klg.jclass.beans.AbstractBeanLocaleInfo;

public class LocaleBeanInfo extends AbstractBeanLocaleInfo
{
	/**
	 * Each Item takes three strings: the property name, the same name repeated (as it is in every
	 * entry), and a one-line English description. The array is an instance field rather than a
	 * static one, so each LocaleBeanInfo object builds its own copy of the table when it is
	 * constructed.
	 */
	protected AbstractBeanLocaleInfo.Item[] items =
	{
		new AbstractBeanLocaleInfo.Item("headerText", "headerText", "Title of chart"),
		new AbstractBeanLocaleInfo.Item("headerFont", "headerFont", "Font for chart title"),
		new AbstractBeanLocaleInfo.Item("footerText", "footerText", "Text to place below chart"),
		new AbstractBeanLocaleInfo.Item("footerFont", "footerFont", "Font for text under chart"),
		new AbstractBeanLocaleInfo.Item("elevationSwingDataModel1", "elevationSwingDataModel1", "Swing TableModel for Elevation Data"),
		new AbstractBeanLocaleInfo.Item("zoneSwingDataModel1", "zoneSwingDataModel1", "Swing TableModel for Zone data"),
		new AbstractBeanLocaleInfo.Item("elevationDataSource1", "elevationDataSource1", "Elevation data 1"),
		new AbstractBeanLocaleInfo.Item("zoneDataSource1", "zoneDataSource1", "Zone data 1"),
		new AbstractBeanLocaleInfo.Item("triggerList", "triggerList", "Event trigger list"),
		new AbstractBeanLocaleInfo.Item("data1ChartType", "data1ChartType", "Chart type"),
		new AbstractBeanLocaleInfo.Item("data1ElevationMeshed", "data1ElevationMeshed", "Show/hide elevation mesh"),
		new AbstractBeanLocaleInfo.Item("data1ElevationShaded", "data1ElevationShaded", "Show/hide elevation shading"),
		new AbstractBeanLocaleInfo.Item("data1ElevationTransparent", "data1ElevationTransparent", "Make elevation transparent/opaque"),
		new AbstractBeanLocaleInfo.Item("data1ContourZoned", "data1ContourZoned", "Make contour zoned"),
		new AbstractBeanLocaleInfo.Item("data1ContourContoured", "data1ContourContoured", "Make contour contoured"),
		new AbstractBeanLocaleInfo.Item("areaOpaque", "areaOpaque", "Make chart area opaque/transparent"),
		new AbstractBeanLocaleInfo.Item("areaForeground", "areaForeground", "Choose chart area foreground colour"),
		new AbstractBeanLocaleInfo.Item("areaBackground", "areaBackground", "Choose chart area background colour"),
		new AbstractBeanLocaleInfo.Item("surfaceSolid", "surfaceSolid", "Make surface solid"),
		new AbstractBeanLocaleInfo.Item("surfaceXMeshShowing", "surfaceXMeshShowing", "Show/hide x mesh"),
		new AbstractBeanLocaleInfo.Item("surfaceYMeshShowing", "surfaceYMeshShowing", "Show/hide y mesh"),
		new AbstractBeanLocaleInfo.Item("plotCubeBackground", "plotCubeBackground", "Choose plot cube background colour"),
		new AbstractBeanLocaleInfo.Item("plotCubeForeground", "plotCubeForeground", "Choose plot cube foreground colour"),
		new AbstractBeanLocaleInfo.Item("floorContoured", "floorContoured", "Make floor contoured"),
		new AbstractBeanLocaleInfo.Item("floorZoned", "floorZoned", "Make floor zoned"),
		new AbstractBeanLocaleInfo.Item("ceilingContoured", "ceilingContoured", "Make ceiling contoured"),
		new AbstractBeanLocaleInfo.Item("ceilingZoned", "ceilingZoned", "Make ceiling  zoned"),
		new AbstractBeanLocaleInfo.Item("xRotation", "xRotation", "Choose degrees of x axis rotation"),
		new AbstractBeanLocaleInfo.Item("yRotation", "yRotation", "Choose degrees of y axis rotation"),
		new AbstractBeanLocaleInfo.Item("zRotation", "zRotation", "Choose degrees of z axis rotation"),
		new AbstractBeanLocaleInfo.Item("xAxisAnnotationMethod", "xAxisAnnotationMethod", "Labelling technique for x axis"),
		new AbstractBeanLocaleInfo.Item("xAxisMin", "xAxisMin", "Specify x axis start point"),
		new AbstractBeanLocaleInfo.Item("xAxisMax", "xAxisMax", "Specify x axis end point"),
		new AbstractBeanLocaleInfo.Item("xAxisTitleText", "xAxisTitleText", "Specify x axis title"),
		new AbstractBeanLocaleInfo.Item("yAxisAnnotationMethod", "yAxisAnnotationMethod", "Labelling technique for y axis"),
		new AbstractBeanLocaleInfo.Item("yAxisMin", "yAxisMin", "Specify y axis start point"),
		new AbstractBeanLocaleInfo.Item("yAxisMax", "yAxisMax", "Specify y axis end point"),
		new AbstractBeanLocaleInfo.Item("yAxisTitleText", "yAxisTitleText", "Specify y axis title"),
		new AbstractBeanLocaleInfo.Item("zAxisAnnotationMethod", "zAxisAnnotationMethod", "Labelling technique for z axis"),
		new AbstractBeanLocaleInfo.Item("zAxisMin", "zAxisMin", "Specify z axis start point"),
		new AbstractBeanLocaleInfo.Item("zAxisMax", "zAxisMax", "Specify z axis end point"),
		new AbstractBeanLocaleInfo.Item("zAxisTitleText", "zAxisTitleText", "Specify z axis title"),
		new AbstractBeanLocaleInfo.Item("legendVisible", "legendVisible", "Show/hide graph legend"),
		new AbstractBeanLocaleInfo.Item("legendAnchor", "legendAnchor", "Position of legend"),
		new AbstractBeanLocaleInfo.Item("legendOrientation", "legendOrientation", "Controls legend layout")
	};

	/**
	 * Returns the instance's own array, not a copy, so a caller that changes an element also
	 * changes what later calls return. The unqualified Item type resolves to the nested
	 * AbstractBeanLocaleInfo.Item inherited from the superclass.
	 */
	protected Item[] getItems()
	{
		return items;
	}
}
