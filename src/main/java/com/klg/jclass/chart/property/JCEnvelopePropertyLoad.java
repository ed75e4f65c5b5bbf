/*
 * Restores a JCEnvelope from a PropertyAccessModel: its x and y data first, then the inherited
 * threshold properties, then the drawnWithData flag and the optional chart and hole styles.
 * setSource must have been given a JCEnvelope, otherwise loadProperties prints a failure message
 * and loads nothing. Each style is read only when its hasChartStyle or hasHoleStyle key equals
 * "true" ignoring case; otherwise the chart style or hole style is set to null.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.chart.JCEnvelope;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;

import java.util.List;

/** JCEnvelopePropertyLoad is responsible for loading property settings
    for the JCEnvelope class.
 */
public class JCEnvelopePropertyLoad extends JCAbstractThresholdPropertyLoad {
    /**
     * Set only when setSource receives a JCEnvelope.
     */
    protected JCEnvelope envelope = null;

    public void setSource(Object obj) {
	super.setSource(obj);
	if (obj instanceof JCEnvelope) {
	    this.envelope = (JCEnvelope) obj;
	}
    }

    public void loadProperties(PropertyAccessModel model, String filePrefix) throws JCIOException {
	if (envelope == null) {
	    System.out.println("FAILURE: No envelope set");
	    return;
	}

	// load collection data
	this.loadData(model, filePrefix);

	super.loadProperties(model, filePrefix);

	// A missing key keeps the current setting, and the current value is also passed to toBoolean
	// as its fallback.
	String tstr = model.getProperty(filePrefix + "drawnWithData");
	if (tstr != null) {
	    boolean tbool = envelope.isDrawnWithData();
	    tbool = JCTypeConverter.toBoolean(tstr, tbool);
	    envelope.setDrawnWithData(tbool);
	}
	tstr = model.getProperty(filePrefix + "hasChartStyle");
	if (tstr != null && tstr.equalsIgnoreCase("true")) {
	    JCChartStyle cs = envelope.getChartStyle();
	    if (cs != null) {
		PropertyLoadFactory.load(model, cs.getFillStyle(), filePrefix + "fill.");
		PropertyLoadFactory.load(model, cs.getLineStyle(), filePrefix + "line.");
		PropertyLoadFactory.load(model, cs.getSymbolStyle(), filePrefix + "symbol.");
		envelope.setChartStyleDefault(false);
	    }
	} else {
	    // no chart style settings for this envelope
	    envelope.setChartStyle(null);
	}
	// The hole style is built as a new JCChartStyle rather than loaded into the existing one, and
	// null is passed when the flag is absent, which removes any hole style.
	JCChartStyle cs = null;
	tstr = model.getProperty(filePrefix + "hasHoleStyle");
	if (tstr != null && tstr.equalsIgnoreCase("true")) {
	    cs = new JCChartStyle();
	    PropertyLoadFactory.load(model, cs.getFillStyle(), filePrefix + "hole.fill.");
	    PropertyLoadFactory.load(model, cs.getLineStyle(), filePrefix + "hole.line.");
	    PropertyLoadFactory.load(model, cs.getSymbolStyle(), filePrefix + "hole.symbol.");
	}
	envelope.setHoleStyle(cs);
    }

    /**
     * Data is loaded only when the x list is a List of Doubles; both y lists must then be present
     * Lists of Doubles with no more entries than the x list.
     */
    protected void loadData(PropertyAccessModel model, String filePrefix) throws JCIOException {
	// x-values
	Object xvals = model.getPropertyObject(filePrefix + "envelope-data.x-data-list");
	if (xvals instanceof List) {
	    List xvs = (List) xvals;
	    double[] tpoints = new double[xvs.size()];
	    for (int i = 0; i < tpoints.length; ++i) {
		Double tdbl = (Double) xvs.get(i);
		tpoints[i] = tdbl.doubleValue();
	    }
	    envelope.setXValues(tpoints);
	    
	    // y-values
	    double[][] yvals = new double[2][xvs.size()];
	    List yvs = (List) model.getPropertyObject(filePrefix + "envelope-data.y-data-list0");
	    for (int i = 0; i < yvs.size(); ++i) {
		Double tmp = (Double) yvs.get(i);
		yvals[0][i] = tmp.doubleValue();
	    }
	    yvs = (List) model.getPropertyObject(filePrefix + "envelope-data.y-data-list1");
	    for (int i = 0; i < yvs.size(); ++i) {
		Double tmp = (Double) yvs.get(i);
		yvals[1][i] = tmp.doubleValue();
	    }
	    envelope.setYValues(yvals);
	}
    }
}
