/*
 * Applies saved plot-cube settings from a PropertyAccessModel to the JCPlotCube given to
 * setSource, which must come before loadProperties. Colours and the x, y and z scales are set only
 * when their keys exist. The ceiling and floor projections are loaded by handing a JCProjection to
 * PropertyLoadFactory under a nested prefix, then storing it back on the cube.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCPlotCube;
import com.klg.jclass.chart3d.JCProjection;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

/**
 * PropertyLoadModel for JCPlotCube.
 * If no JCPlotCube has been set, nothing is done.
 * Reciprocal JCPlotCubePropertySave.
 */
public class JCPlotCubePropertyLoad implements PropertyLoadModel {

	/**
	 * JCPlotCube to load to.
	 */
	protected JCPlotCube plotCube = null;

	/**
	 * @param object must be JCPlotCube
	 */
	public void setSource (Object object) {
		if (object instanceof JCPlotCube) {
			plotCube = (JCPlotCube)object;
		}
	}

	/**
	 * Load properties.
	 */
	public void loadProperties(PropertyAccessModel model, String prefix)
	throws JCIOException {
		// check that Plot-Cube was entered
		if(plotCube == null) {
			System.out.println("FAILURE: No plot cube set");
			return;
		}

		// properties set on object
		// colours
		String fore = model.getProperty(prefix+"foreground");
		if(fore != null) {
			// No fallback is passed here, unlike the scale conversions below, which fall back to
			// the cube's current scale.
			plotCube.setForeground(JCSwingTypeConverter.toColor(fore));
		}
		String back = model.getProperty(prefix+"background");
		if(back != null) {
			plotCube.setBackground(JCSwingTypeConverter.toColor(back));
		}
		String xScale = model.getProperty(prefix+"xScale");
		if(xScale != null) {
			plotCube.setXScale(JCTypeConverter.toDouble(xScale, plotCube.getXScale()));
		}
		String yScale = model.getProperty(prefix+"yScale");
		if(yScale != null) {
			plotCube.setYScale(JCTypeConverter.toDouble(yScale, plotCube.getYScale()));
		}
		String zScale = model.getProperty(prefix+"zScale");
		if(zScale != null) {
			plotCube.setZScale(JCTypeConverter.toDouble(zScale, plotCube.getZScale()));
		}

		// properties in line
		String ceil = model.getProperty(prefix+"ceiling");
		// A value under the bare "ceiling" key only triggers reading the nested "ceiling." keys;
		// the value itself is not used.
		if(ceil != null) {
			JCProjection proj = plotCube.getCeiling();
			if(proj == null) {
				proj = new JCProjection();
			}
			PropertyLoadFactory.load(model, proj, prefix+"ceiling.");
			// Setting it back matters when a new projection was created above, since the cube does
			// not hold it yet.
			plotCube.setCeiling(proj);
		}
		String floor = model.getProperty(prefix+"floor");
		if(floor != null) {
			JCProjection proj = plotCube.getFloor();
			if(proj == null) {
				proj = new JCProjection();
			}
			PropertyLoadFactory.load(model, proj, prefix+"floor.");
			plotCube.setFloor(proj);
		}
	}
}
