package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;

/** JCChartStylePropertySave is responsible for saving chart style settings.
 */
public class JCChartStylePropertySave implements PropertySaveModel {
    protected JCChartStyle style = null;
    protected JCChartStyle defaultStyle = null;

    /** Saves the source object.
        @param obj The chart style to save
     */
    public void setSource(Object obj) {
	if (obj instanceof JCChartStyle) {
	    this.style = (JCChartStyle) obj;
	}
    }

    /** Saves the default object
	@param obj The default style
     */
    public void setDefault(Object obj) {
	if (obj instanceof JCChartStyle) {
	    this.defaultStyle = (JCChartStyle) obj;
	}
    }

    /** Determines whether enough information has been supplied to save
	correct property files. This should be implemented by child
	classes
       @param model Save model which does the work
       @return true if all necessary parameters have been detected
    */
    public boolean checkProperties(PropertyPersistorModel model) {
	return true;
    }

    /** Saves attributes for the JCChartStyle.
       @param model Save model which does the work
       @param filePrefix This object's property prefix
       @param maxLeader The number of spaces allocated for this line
    */
    public void saveProperties(PropertyPersistorModel model, String filePrefix, int maxLeader) throws JCIOException {
	if (style == null || defaultStyle == null) {
	    System.out.println("FAILURE: No style set ");
	    return;
	}

	if (checkProperties(model) == false) {
	    return;
	}

	// The tag is chosen from the last prefix segment before the trailing dot, so "env.hole." gives
	// "hole-style". The prefix must end with a dot, or substring throws.
	String tmp = filePrefix.substring(0, filePrefix.lastIndexOf("."));
	int dot = tmp.lastIndexOf(".");
	if (dot >= 0) {
	    tmp = tmp.substring(dot + 1);
	}
	String tag = "chart-style";
	if (tmp.equals("hole")) {
	    tag = "hole-style";
	}

	model.writeBegin(tag, maxLeader);
	// Closes only the opening of the element; the nested styles are written inside it.
	model.writeEnd(null, maxLeader, true, true);

	PropertySaveFactory.save(model, style.getLineStyle(), defaultStyle.getLineStyle(), filePrefix + "line.", maxLeader);
	PropertySaveFactory.save(model, style.getFillStyle(), defaultStyle.getFillStyle(), filePrefix + "fill.", maxLeader);
	PropertySaveFactory.save(model, style.getSymbolStyle(), defaultStyle.getSymbolStyle(), filePrefix + "symbol.", maxLeader);

	model.writeEnd(tag, maxLeader, true, false);
    }
}
