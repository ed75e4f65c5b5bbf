package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCGridLines;
import com.klg.jclass.chart3d.JCLineStyle;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

/**
 * PropertyLoadModel for JCGridLines.
 * If no JCGridLines has been set, nothing is done.
 * Reciprocal JCGridLinesPropertySave.
 */
public class JCGridLinesPropertyLoad implements PropertyLoadModel {

	/**
	 * JCGridLines to load to.
	 */
	protected JCGridLines gridLines = null;

	/**
	 * @param object must be JCGridLines
	 */
	public void setSource (Object object) {
		// Anything that is not a JCGridLines is ignored, leaving the previous target in place.
		if (object instanceof JCGridLines) {
			gridLines = (JCGridLines)object;
		}
	}

	/**
	 * Load properties.
	 */
	public void loadProperties(PropertyAccessModel model, String prefix)
	throws JCIOException {
		// check that grid-lines was entered
		if(gridLines == null) {
			System.out.println("FAILURE: No gridLines set");
			return;
		}

		// which grid lines are enabled
		String prop = model.getProperty(prefix+"xyPlane");
		// A missing key counts as false, so planes not named in the input are switched off rather
		// than kept.
		boolean xyPlane = false;
		if(prop != null) {
			xyPlane = JCTypeConverter.toBoolean(prop, xyPlane);
		}
		prop = model.getProperty(prefix+"xzPlane");
		boolean xzPlane = false;
		if(prop != null) {
			xzPlane = JCTypeConverter.toBoolean(prop, xzPlane);
		}
		prop = model.getProperty(prefix+"yzPlane");
		boolean yzPlane = false;
		if(prop != null) {
			yzPlane = JCTypeConverter.toBoolean(prop, yzPlane);
		}
		// plane mask bits: 1 = xy, 2 = xz, 4 = yz
		int mask = 0;
		if(xyPlane) mask |= 1;
		if(xzPlane) mask |= 2;
		if(yzPlane) mask |= 4;
		// set planes
		gridLines.setPlaneMask(mask);

		// line style
		Object obj = model.getPropertyObject(prefix+"lineStyle");
		// A missing or non-JCLineStyle value leaves the current line style untouched.
		if(obj instanceof JCLineStyle) {
			JCLineStyle lineStyle = (JCLineStyle)obj;
			// set line style
			gridLines.setLineStyle(lineStyle);
		}
	}
}
