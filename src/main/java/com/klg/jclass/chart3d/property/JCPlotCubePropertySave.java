package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCPlotCube;
import com.klg.jclass.chart3d.JCProjection;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;

/**
 * PropertySaveModel for JCPlotCube.
 * If no JCPlotCube is set on this save object, nothing is saved.
 * Similarly, if no default is set, nothing is saved.
 * Reciprocal JCPlotCubePropertyLoad.
 */
public class JCPlotCubePropertySave implements PropertySaveModel {

	/**
	 * Object to persist.
	 */
	protected JCPlotCube plotCube = null;

	/**
	 * Default object.
	 */
	protected JCPlotCube defaultPlotCube = null;

	/**
	 * @param object must be JCPlotCube
	 */
	public void setSource (Object object) {
		if (object instanceof JCPlotCube) {
			plotCube = (JCPlotCube)object;
		}
	}

	public void setDefault (Object object) {
		if (object instanceof JCPlotCube) {
			defaultPlotCube = (JCPlotCube)object;
		}
	}

	public boolean checkProperties(PropertyPersistorModel model) {
		// check that plot cube and default plot cube were entered
		if((plotCube == null) ||
				(defaultPlotCube == null)) {
			return false;
		}

		// see if any values differ from the default
		if((plotCube.getForeground() == defaultPlotCube.getForeground()) &&
				(plotCube.getBackground() == defaultPlotCube.getBackground()) &&
				(plotCube.getXScale() == defaultPlotCube.getXScale()) &&
				(plotCube.getYScale() == defaultPlotCube.getYScale()) &&
				(plotCube.getZScale() == defaultPlotCube.getZScale()) &&
				!plotCube.hasProjections()) {
			// Nothing differs from the default and there are no projections to write.
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Save the properties.
	 */
	public void saveProperties(PropertyPersistorModel model, String prefix, int indentLevel)
	throws JCIOException {

		// check that plot cube was entered
		if((plotCube == null) ||
				(defaultPlotCube == null)) {
			System.out.println("FAILURE: No JCPlotCube set");
			return;
		}

		// see if there are any values set
		if(!checkProperties(model)) {
			return;
		}

		// write out main tag
		int pos = model.writeBegin("plot-cube", indentLevel);

		// plot-cube styles
		Color color = plotCube.getForeground();
		// Same reference comparison as in checkProperties, so the element written matches what
		// that check decided.
		if(color != defaultPlotCube.getForeground()) {
			model.writeProperty(prefix, "foreground", pos, JCSwingTypeConverter.fromColor(color));
		}
		color = plotCube.getBackground();
		if(color != defaultPlotCube.getBackground()) {
			model.writeProperty(prefix, "background", pos, JCSwingTypeConverter.fromColor(color));
		}
		if(plotCube.getXScale() != defaultPlotCube.getXScale()) {
			model.writeProperty(prefix, "xScale",	pos, new Double(plotCube.getXScale()));
		}
		if(plotCube.getYScale() != defaultPlotCube.getYScale()) {
			model.writeProperty(prefix, "yScale",	pos, new Double(plotCube.getYScale()));
		}
		if(plotCube.getZScale() != defaultPlotCube.getZScale()) {
			model.writeProperty(prefix, "zScale",	pos, new Double(plotCube.getZScale()));
		}

		// check for projections at all
		if(plotCube.hasProjections()) {
			// write out end tag
			model.writeEnd(null, indentLevel, true, true);

			// Each projection is compared against a freshly constructed JCProjection, so only
			// fields differing from its defaults are written.
			if (plotCube.hasCeilingProjection())
				PropertySaveFactory.save(model, plotCube.getCeiling(), new JCProjection(), prefix+"ceiling.", indentLevel);
			if (plotCube.hasFloorProjection())
				PropertySaveFactory.save(model, plotCube.getFloor(), new JCProjection(), prefix+"floor.", indentLevel);

			// write out new tags
			model.writeEnd("plot-cube", indentLevel, true, false);
		} else {
			model.writeEnd(null, indentLevel, true, false);
		}
	}
}
