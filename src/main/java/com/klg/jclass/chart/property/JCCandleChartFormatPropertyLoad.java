/*
 * Reads candle-chart formatting back from a property model onto one JCCandleChartFormat that
 * setSource must supply first. Each data group gets four styles (outline, rising, falling and
 * hilo), which are loaded under a per-group prefix. The complex flag, candle width mode and
 * percentage width are then read under the bare prefix.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCCandleChartFormat;
import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

/**
* JCCandleChartFormatPropertyLoad loads the JCCandleChartFormat properties from the model.
*
* @see com.klg.jclass.chart.JCCandleChartFormat
*/
public class JCCandleChartFormatPropertyLoad implements PropertyLoadModel {
    /**
     * Stays null until setSource is given a JCCandleChartFormat; loadProperties does nothing while
     * it is null.
     */
    protected JCCandleChartFormat format = null;

    /**
    * Sets the source object.
    * <p>
    * @param   source   the source object
    */
    public void setSource(Object source) {
        if (source instanceof JCCandleChartFormat) format = (JCCandleChartFormat)source;
    }

    /**
    * Loads properties.
    * <p>
    * @param   model   the PropertyAccessModel
    * @param   prefix  the prefix
    * @exception       JCIOException
    */
    public void loadProperties(PropertyAccessModel model, String prefix) throws JCIOException {
        String value;

        if (format == null) {
            System.out.println("FAILURE: No candle format set");
            return;
        }

        // Series are grouped into candles of numSeriesPerData each, so the loop steps one whole
        // group at a time.
        int numSeriesPerData = format.getParent().getNumSeriesPerData();
        for (int i=0; i < format.getParent().getNumSeries(); i+=numSeriesPerData) {
            // The group index i/numSeriesPerData is numbered from 1 in the key. For example, with
            // 4 series per data and 8 series, i is 0 and then 4, which gives "series1" and
            // "series2" with style indices 0 and 1.
            String seriesPrefix = prefix+"series"+(i/numSeriesPerData + 1);
            PropertyLoadFactory.load(model, format.getCandleOutlineStyle(i/numSeriesPerData), seriesPrefix+".outline.");
            PropertyLoadFactory.load(model, format.getRisingCandleStyle(i/numSeriesPerData), seriesPrefix+".rising.");
            PropertyLoadFactory.load(model, format.getFallingCandleStyle(i/numSeriesPerData), seriesPrefix+".falling.");
            PropertyLoadFactory.load(model, format.getHiloStyle(i/numSeriesPerData), seriesPrefix+".hilo.");
        }
        value = model.getProperty(prefix+"complex");
        // Each scalar passes the current value to the converter as its fallback.
        format.setComplex(JCTypeConverter.toBoolean(value, format.isComplex()));

        String[] widthMode_strings = JCChartEnumMappings.widthMode_strings;
        int[] widthMode_values = JCChartEnumMappings.widthMode_values;
        value = model.getProperty(prefix+"candleWidthMode");
        // The width mode string is mapped to its int value through the parallel widthMode_strings
        // and widthMode_values tables.
        int enumVal = JCTypeConverter.toEnum(value, "CandleWidthMode", widthMode_strings, widthMode_values, format.getCandleWidthMode());
        format.setCandleWidthMode(enumVal);

        value = model.getProperty(prefix+"percentageWidth");
        format.setPercentageWidth(JCTypeConverter.toInt(value, format.getPercentageWidth()));
    }
}
