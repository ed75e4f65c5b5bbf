package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCGridLines;
import com.klg.jclass.chart3d.JCLineStyle;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;

import java.awt.Color;

/**
 * PropertySaveModel for JCGridLines.
 * If no JCGridLines is set on this save object, nothing is saved.
 * Similarly, if no default is set, nothing is saved.
 * Reciprocal JCGridLinesPropertyLoad.
 */
public class JCGridLinesPropertySave implements PropertySaveModel {

	/**
	 * Object to persist.
	 */
	protected JCGridLines gridLines = null;

	/**
	 * Default object.
	 */
	protected JCGridLines defaultGridLines = null;

	/**
	 * @param object must be JCGridLines
	 */
	public void setSource (Object object) {
		if (object instanceof JCGridLines) {
			gridLines = (JCGridLines)object;
		}
	}

	/**
	 * Non-JCGridLines values are ignored, so an earlier default stays.
	 */
	public void setDefault (Object object) {
		if (object instanceof JCGridLines) {
			defaultGridLines = (JCGridLines)object;
		}
	}

	/**
	 * Returns true only when some plane is enabled or the line style differs from black, solid
	 * pattern 1, width 1; the default object is checked for presence but not compared.
	 */
	public boolean checkProperties(PropertyPersistorModel model) {
		// check that grid-lines was entered
		if((gridLines == null) ||
				(defaultGridLines == null)) {
			return false;
		}

		// see if there are any grid-lines set
		if((gridLines.getPlaneMask() != 0) ||
				(checkLineStyle(gridLines.getLineStyle()))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Null counts as the baseline, so a missing style is never written.
	 */
	public boolean checkLineStyle(JCLineStyle lineStyle) {
		// check the full set
		if((lineStyle != null) &&
				(!Color.black.equals(lineStyle.getColor()) ||
				lineStyle.getPattern() != 1 ||
				lineStyle.getWidth() != 1)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Save the properties.
	 */
	public void saveProperties(PropertyPersistorModel model, String prefix, int indentLevel)
	throws JCIOException {

		// check that grid-lines was entered
		if((gridLines == null) ||
				(defaultGridLines == null)) {
			System.out.println("FAILURE: No gridLines set");
			return;
		}

		// see if there are any values set
		if(!checkProperties(model)) {
			return;
		} else {
			// write out main tag
			int pos = model.writeBegin("grid-lines", indentLevel);

			// which grid lines are enabled (1 = xy, 2 = xz, 4 = yz)
			int planeMask = gridLines.getPlaneMask();
			if(planeMask != 0) {
				// Only enabled planes are written; the loader treats absent keys as false, so the
				// round trip restores the same mask.
				if((planeMask & 1) > 0) {
					model.writeProperty(prefix,"xyPlane",pos,true);
				}
				if((planeMask & 2) > 0) {
					model.writeProperty(prefix,"xzPlane",pos,true);
				}
				if((planeMask & 4) > 0) {
					model.writeProperty(prefix,"yzPlane",pos,true);
				}
			}
			JCLineStyle lineStyle = gridLines.getLineStyle();
			// The grid-lines tag is left open only when a nested line-style element follows, and
			// must then be closed by name.
			if(checkLineStyle(lineStyle)) {
				// write out end
				model.writeEnd(null, indentLevel, true, true);

				// The baseline passed here matches the one checkLineStyle tests against.
				PropertySaveFactory.save(model,
						lineStyle, new JCLineStyle(1, Color.black, 1),
						prefix+"lineStyle.", indentLevel);

				// write out end tag of grid-lines
				model.writeEnd("grid-lines", indentLevel, true, false);
			} else {
				// write out end
				model.writeEnd(null, indentLevel, true, false);
			}
		}
	}
}
