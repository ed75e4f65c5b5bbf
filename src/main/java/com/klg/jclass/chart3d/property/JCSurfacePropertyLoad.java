/*
 * Applies saved surface settings from a PropertyAccessModel to the JCSurface given to setSource;
 * loadProperties prints a failure and returns if none was set. Each of the five keys, prefix plus
 * a name, is applied only when present, with the surface's current setting passed as the fallback.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCSurface;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

/**
 * PropertyLoadModel for JCSurface.
 * If no JCSurface has been set, nothing is done.
 * Reciprocal JCSurfacePropertySave.
 */
public class JCSurfacePropertyLoad implements PropertyLoadModel {

	/**
	 * JCSurface to load to.
	 */
	protected JCSurface surface = null;

	/**
	 * @param object must be JCSurface
	 */
	public void setSource (Object object) {
		// Non-JCSurface arguments are ignored, so an earlier target stays in place.
		if (object instanceof JCSurface) {
			surface = (JCSurface)object;
		}
	}

	/**
	 * Load properties.
	 */
	public void loadProperties(PropertyAccessModel model, String prefix)
	throws JCIOException {
		// check that surface was entered
		if(surface == null) {
			System.out.println("FAILURE: No surface set");
			return;
		}

		// properties on object
		String solid = model.getProperty(prefix+"solid");
		if(solid != null) {
			boolean bool = JCTypeConverter.toBoolean(solid, surface.isSolid());
			surface.setSolid(bool);
		}
		String xMesh = model.getProperty(prefix+"xMeshShowing");
		if(xMesh != null) {
			boolean bool = JCTypeConverter.toBoolean(xMesh, surface.isXMeshShowing());
			surface.setXMeshShowing(bool);
		}
		String yMesh = model.getProperty(prefix+"yMeshShowing");
		if(yMesh != null) {
			boolean bool = JCTypeConverter.toBoolean(yMesh, surface.isYMeshShowing());
			surface.setYMeshShowing(bool);
		}
		String xFilter = model.getProperty(prefix+"xMeshFilter");
		if(xFilter != null) {
			// Mesh filters are read as ints and set with no range check, so a value such as "0" or
			// "-2" reaches setXMeshFilter unchanged.
			int filter = JCTypeConverter.toInt(xFilter, surface.getXMeshFilter());
			surface.setXMeshFilter(filter);
		}
		String yFilter = model.getProperty(prefix+"yMeshFilter");
		if(yFilter != null) {
			int filter = JCTypeConverter.toInt(yFilter, surface.getYMeshFilter());
			surface.setYMeshFilter(filter);
		}
	}
}
