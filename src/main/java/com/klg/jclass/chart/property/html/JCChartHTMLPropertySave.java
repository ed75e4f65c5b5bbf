/*
 * Saves chart-level settings as flat HTML parameters. Because the parameters have no nesting,
 * labels are written as numbered name entries followed by a last index, and data views record
 * their name before deferring to the parent save. Header and image-map rules write nothing in this
 * form. Uses the chart and defaultChart fields from the parent class.
 */
package com.klg.jclass.chart.property.html;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.EventTrigger;
import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCChartLabelManager;
import com.klg.jclass.chart.property.JCChartPropertySave;
import com.klg.jclass.chart.property.PropertySaveFactory;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;

import java.awt.Point;
import java.util.ListIterator;
import java.util.Locale;

/**
 * Saves the properties of a chart in HTML parameter form.
 */

public class JCChartHTMLPropertySave extends JCChartPropertySave {

	/**
	 * No header is written in HTML parameter form.
	 */
	protected void saveHeader(PropertyPersistorModel model, int indentLevel) {
	}
	
    protected void saveDataView(ChartDataView dv, ChartDataView defaultDv, String dvName, PropertyPersistorModel model, 
    		String prefix, int indentLevel) throws JCIOException {
		// E.g. an empty prefix and dvName "2" write "dataName2" = "data2"; an empty or null dvName
		// writes no entry but the parent save still runs.
		String dataViewName = prefix + "data" + dvName;
		if (dvName != null && dvName.length() > 0) {
    		model.writeProperty(prefix, "dataName" + dvName, indentLevel, dataViewName);
		}
		super.saveDataView(dv, defaultDv, dvName, model, prefix, indentLevel);
    }
    
    protected void saveChartLabels(PropertyPersistorModel model, String prefix,
    		int indentLevel) throws JCIOException {
        int labelCounter = 1;
        JCChartLabelManager labelManager = this.chart.getChartLabelManager();
        
        // A missing manager or label list writes nothing, not even lastLabelIndex.
        if (labelManager == null || labelManager.getChartLabels() == null) {
        	return;
        }	
        JCChartLabel defaultLabel = new JCChartLabel();
        ListIterator lit = labelManager.getChartLabels().listIterator();
        while(lit.hasNext()) {
            JCChartLabel cl = (JCChartLabel)lit.next();
            // Refresh runs once, with the first label, before any label is saved.
            if (labelCounter == 1) {
      	        PropertySaveFactory.refresh(model, 
      	        		cl, 
      	        		defaultLabel, 
  					"label" + (labelCounter) + ".");
            }
            // Each label is listed as "labelNameN" = "labelN", and its properties are saved under
            // "labelN." against a freshly constructed default label.
            model.writeProperty(prefix, "labelName" + labelCounter, 
					indentLevel, "label" + labelCounter);
      	    PropertySaveFactory.save(model, 
      	    		cl,
      	    		defaultLabel, 
      	    		"label" + (labelCounter) + ".", 
    				indentLevel);
            labelCounter++;
        }
        // The value equals the number of labels, e.g. three labels give "3".
        model.writeProperty(prefix, "lastLabelIndex", 
				indentLevel, "" + (labelCounter - 1));
    }

    protected void saveEventTriggers(PropertyPersistorModel model,
    		String prefix, int indentLevel) {
		if (this.chart == null) {
			return;
		}
        // Each non-null trigger becomes a parameter named after its action with "Trigger"
        // appended, whose value is its modifier string.
        for (int i = 0; i < this.chart.getNumTriggers(); i++) {
        	EventTrigger trigger = this.chart.getTrigger(i);
        	if (trigger != null) {
        		String key = JCTypeConverter.fromEnum(trigger.getAction(), 
    				JCChartEnumMappings.trigger_strings, 
    				JCChartEnumMappings.trigger_values);
            	String value = JCTypeConverter.fromEnum(trigger.getModifiers(), 
            		JCChartEnumMappings.eventMod_strings, JCChartEnumMappings.eventMod_values); 
    			model.writeProperty(prefix, key + "Trigger", indentLevel, value);
        	}
        }
        // Reset and cancel keys are written as integers only when they differ from the default
        // chart.
        if (this.chart.getResetKey() != this.defaultChart.getResetKey()) {
			model.writeProperty(prefix, "resetKey", indentLevel, new Integer(this.chart.getResetKey()));
        }
        if (this.chart.getCancelKey() != this.defaultChart.getCancelKey()) {
   			model.writeProperty(prefix, "cancelKey", indentLevel, new Integer(this.chart.getCancelKey()));
        }
    }
    
    protected void saveLocale(PropertyPersistorModel model, String prefix, int indentLevel) {
		if (this.chart == null) {
			return;
		}
		Locale thisLocale = this.chart.getLocale();
		// The check is by reference: only the very object returned by Locale.getDefault() is
		// skipped.
		if (thisLocale == Locale.getDefault()) {
			return;
		}
		String language = thisLocale.getLanguage();
		if (language == null) {
			language = "";
		}
		String country = thisLocale.getCountry();
		String variant = thisLocale.getVariant();
		// Language is always written, country and variant only when non-empty, and the block is
		// then closed with writeEnd.
		model.writeProperty(prefix, "locale.language", indentLevel, language);
		if (country != null && !country.equals("")) {
			model.writeProperty(prefix, "locale.country", indentLevel, country);
		}
		if (variant != null && !variant.equals("")) {
			model.writeProperty(prefix, "locale.variant", indentLevel, variant);
		}
    	model.writeEnd(null, indentLevel, true, false);
    }

    public static void savePointList(PropertyPersistorModel model, Point[] pts, String prefix, String propName,
    		int indentLevel) {
    	if (pts == null || pts.length == 0) {
    		return;
    	}
	    // The first two data-format strings stand in for the numbers -20 and -10 in the written
	    // list.
	    String s1 = JCChartEnumMappings.data_format_strings[0];
	    String s2 = JCChartEnumMappings.data_format_strings[1];

		// Points are joined with '|', and replaceAll works on the text, so every occurrence of
		// "-20" or "-10" is swapped for those strings.
		model.writeProperty(prefix, propName, indentLevel, 
			JCTypeConverter.fromPointList(pts, '|').replaceAll(Integer.toString(-20), s1).
				replaceAll(Integer.toString(-10), s2));
	}

	/**
	 * No image-map rules are written in HTML parameter form.
	 */
	protected void saveImageMapRules(PropertyPersistorModel model, String prefix, int indentLevel)
			throws JCIOException {
	}

}
