package com.klg.jclass.chart.property.xml;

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
 * The JCChartXMLPropertySave class extends JCChartPropertySave 
 * to write out XML Property data for a JCChart object.
 */
public class JCChartXMLPropertySave extends JCChartPropertySave 
{

    /**
     * The XML declaration and DOCTYPE must precede every element. The DOCTYPE names chart as the
     * root.
     */
    protected void saveHeader (PropertyPersistorModel model, int indents)
    {
        model.writeString("<?xml version=\"1.0\"?>\n", indents);
        model.writeString("<!DOCTYPE chart SYSTEM \"Chart.dtd\">\n", indents);
    }

    protected void saveChartLabels(PropertyPersistorModel model, String options, int indents) 
            throws JCIOException
    {
        JCChartLabelManager labelMan;
        JCChartLabel defLabel;
        ListIterator labeli;

        labelMan = chart.getChartLabelManager();
        if (labelMan == null || labelMan.getChartLabels() == null) 
            return;
        // One default label serves as the comparison baseline for every label, and each label is
        // written with the "label." prefix.
        defLabel = new JCChartLabel();
        for(labeli = labelMan.getChartLabels().listIterator(); labeli.hasNext();)
            PropertySaveFactory.save(model, (JCChartLabel)labeli.next(), defLabel, "label.", indents);
    }
    
    /** 
     * Writes the Keyboard key modifier for a specified JCChart key. The key is used with a trigger event 
     * to perform certain functionality. This works for ResetKey and CancelKey only.
     *
     * @param model the Save handle object to which data is written.
     * @param indents the amount of indentation to use when formatting output.
     * @param keyProp the property key name, indicating which key property. (Valid values: ResetKey and CancelKey).
     * @param keyValue the property key value.
     */
    protected void writeKey (PropertyPersistorModel model, int indents, String keyProp, Object keyValue)
    {
        // Key entries always use null options, whatever prefix the caller has.
        int ix2 = model.writeBegin("key", indents);
        model.writeProperty(null, "type", ix2, keyProp);
        model.writeProperty(null, "keyValue", ix2, keyValue);
        model.writeEnd(null, indents, true, false);
    }

    protected void saveEventTriggers(PropertyPersistorModel model, String options, int indents)
    {
        if (chart == null) return;
        int             ix2;
        EventTrigger    trigger;
        Object          keyValue;

        // Null trigger slots are skipped. For the others, both trigger and modifier are always
        // written, even when default.
        for (int i = 0; i < chart.getNumTriggers(); i++) {
            trigger = chart.getTrigger(i);
            if(trigger != null) {
                ix2 = model.writeBegin("event-trigger", indents);
                model.writeProperty(options, "trigger", ix2, JCTypeConverter.fromEnum(trigger.getAction(),
                                                        JCChartEnumMappings.trigger_strings,
                                                        JCChartEnumMappings.trigger_values));
                model.writeProperty(options, "modifier", ix2, JCTypeConverter.fromEnum(trigger.getModifiers(),
                                                        JCChartEnumMappings.eventMod_strings,
                                                        JCChartEnumMappings.eventMod_values));
                model.writeEnd(null, indents,true,false);
            }
        }
        // Reset and cancel keys are written only when they differ from the default chart.
        if (chart.getResetKey() != defaultChart.getResetKey()) {
            keyValue = new Integer(chart.getResetKey());
            writeKey (model, indents, "ResetKey",keyValue);
        }
        
        if (chart.getCancelKey() != defaultChart.getCancelKey()) {
            keyValue = new Integer(chart.getCancelKey());
            writeKey (model, indents, "CancelKey",keyValue);
        }
    }

    /**
     * Writes the locale LanguageCode, CountryCode and VariantCode.
     * @param model the Save handle object to which data is written.
     * @param options the property tag, if any, to be written to the final file; may be <CODE>null</CODE>.
     * @param indents the amount of indentation.
     */
    protected void saveLocale (PropertyPersistorModel model, String options, int indents)
    {
        if (chart == null) return;
        Locale locale = chart.getLocale();
        // The comparison is by identity, so only the default Locale object itself is skipped. An
        // equal Locale created separately is still written.
        if (locale == Locale.getDefault()) return;
            
        String language = locale.getLanguage();
        // Language is always written, as an empty string if null. Country and variant are written
        // only when non-empty.
        if (language == null) language = "";
            
        String country = locale.getCountry(),variant = locale.getVariant();

        int ix2 = model.writeBegin("locale", indents);
        model.writeProperty(options, "language", ix2, language);
        if (country != null && !country.equals("")) 
            model.writeProperty(options, "country", ix2, country);
            
        if (variant != null && !variant.equals("")) 
            model.writeProperty(options, "variant", ix2, variant);
        model.writeEnd(null,indents,true,false);
            
    }

    /**
     * Writes one series-point element for p, with y as the series and x as the point.
     */
    static public void saveSeriesPoint(PropertyPersistorModel model, Point p, String options,int indents)
    {
        int ix2;
        String sk = JCChartEnumMappings.data_format_strings[0];
        String dk = JCChartEnumMappings.data_format_strings[1];
        Object keyValue;

        ix2 = model.writeBegin("series-point", indents);
        
        // -20 and -10 are the special series values written by keyword
        if (p.y == -20)
            keyValue = sk;
        else if (p.y == -10)
            keyValue = dk;
        else
            keyValue = new Integer(p.y);
        model.writeProperty(options, "series", ix2, keyValue);
            
        // For the point, only -20 has a keyword; -10 is written as a plain number. Example: (-20,
        // -10) writes series dk and point sk.
        if (p.x == -20)
            keyValue = sk;
        else
            keyValue = new Integer(p.x);
        model.writeProperty(options, "point", ix2, keyValue);
        model.writeEnd(null,indents,true,false);
    }

    protected void saveImageMapRules(PropertyPersistorModel model, String options, int indents)
            throws JCIOException
    {
    }
}
