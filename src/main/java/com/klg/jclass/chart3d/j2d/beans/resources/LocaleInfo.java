/*
 * Serves as the default resource bundle of property-editor strings, in which each key maps to an
 * identical value. As a ListResourceBundle, it supplies these pairs through getContents. A
 * locale-specific bundle with the same base name would take precedence for the keys it defines.
 */
package com.klg.jclass.chart3d.j2d.beans.resources;

import java.util.ListResourceBundle;

/**
 *  LocaleInfo contains the default strings used for
 * implementing the property editors for the JavaBeans.
 */
public class LocaleInfo extends ListResourceBundle
{
	/**
	 * Each row is a key followed by its value, and every value equals its key, so a lookup returns
	 * the key text itself. Besides property names, the table holds general labels such as font,
	 * Chart and Pick. Looking up a key that no bundle in the chain defines makes
	 * ResourceBundle.getString throw MissingResourceException.
	 */
	static final Object[][] strings =
	{
		{ "font", "font" },
		{ "view3D", "view3D" },
		{ "headerText", "headerText" },
		{ "footerText", "footerText" },
		{ "Chart", "Chart" },
		{ "Pick", "Pick" },
		{ "foreground", "foreground" },
		{ "background", "background" },
		{ "data1ChartType", "data1ChartType" },
		{ "data1ElevationMeshed", "data1ElevationMeshed" },
		{ "data1ElevationShaded", "data1ElevationShaded" },
		{ "data1ElevationTransparent", "data1ElevationTransparent" },
		{ "data1ContourZoned", "data1ContourZoned" },
		{ "data1ContourContoured", "data1ContourContoured" },
		{ "areaOpaque","areaOpaque" },
		{ "areaBackground","areaBackground" },
		{ "areaForeground","areaForeground" },
		{ "surfaceSolid","surfaceSolid" },
		{ "surfaceXMeshShowing", "surfaceXMeshShowing" },
		{ "surfaceYMeshShowing","surfaceYMeshShowing" },
		{ "plotCubeBackground","plotCubeBackground" },
		{ "plotCubeForeground","plotCubeForeground" },
		{ "floorContoured","floorContoured" },
		{ "floorZoned","floorZoned" },
		{ "ceilingContoured", "ceilingContoured" },
		{ "ceilingZoned","ceilingZoned" },
		{ "xRotation","xRotation" },
		{ "yRotation","yRotation" },
		{ "zRotation","zRotation" },
		{ "xAxisAnnotationMethod","xAxisAnnotationMethod" },
		{ "xAxisMin","xAxisMin" },
		{ "xAxisMax","xAxisMax" },
		{ "xAxisTitleText","xAxisTitleText" },
		{ "yAxisAnnotationMethod","yAxisAnnotationMethod" },
		{ "yAxisMin","yAxisMin" },
		{ "yAxisMax","yAxisMax" },
		{ "yAxisTitleText","yAxisTitleText" },
		{ "zAxisAnnotationMethod","zAxisAnnotationMethod" },
		{ "zAxisMin","zAxisMin" },
		{ "zAxisMax","zAxisMax" },
		{ "zAxisTitleText","zAxisTitleText" },
		{ "legendVisible", "legendVisible" },
		{ "legendAnchor", "legendAnchor" },
		{ "legendOrientation","legendOrientation" },
		{ "headerFont","headerFont" },
		{ "footerFont","footerFont" },
		{ "elevationSwingDataModel1","elevationSwingDataModel1" },
		{ "zoneSwingDataModel1", "zoneSwingDataModel1" },
		{ "triggerList", "triggerList" }
	};

	/**
	 * Returns the shared static array itself. ListResourceBundle reads it the first time the
	 * bundle is searched and uses its own lookup table after that.
	 */
	public Object[][] getContents()
	{
		return strings;
	}
}
