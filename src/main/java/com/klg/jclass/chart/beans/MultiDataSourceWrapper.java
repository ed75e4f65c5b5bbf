/*
 * Holds two parallel string arrays, data and data_other, which setWrapperArraySize always
 * allocates together at the same size, and renders data as a single text string. The String
 * constructor sizes both to MultiChart.DATA_RADIO_NAMES.length, fills data from a RadioSeries
 * built from the string, and sets every data_other entry to an empty string.
 */
package com.klg.jclass.chart.beans;

import com.klg.jclass.chart.ChartDataView;

public class MultiDataSourceWrapper extends RadioDataWrapper {
    public String[] data;
    public String[] data_other;
    
    public MultiDataSourceWrapper() {
    }
    public MultiDataSourceWrapper(int s) {
        setWrapperArraySize(s);
    }
    public MultiDataSourceWrapper(String str) {
        setWrapperArraySize(MultiChart.DATA_RADIO_NAMES.length);
        setWrapperStringValues(data, new RadioSeries(str));
        for(int i=0; i< data_other.length; i++)
            data_other[i] = "";
    }
    
    public void setWrapperArraySize(int s) {
        data = new String[s];
        data_other = new String[s];
    }
    public void setWrapperValue(int idx, ChartDataView cdv) {
    }
    public void setPropertyValue(int idx, ChartDataView cdv) {
    }

    public String toString() {
        String str = ""+stringValuesToBigString(data);
        // Each carriage return becomes a space in the returned text.
        str = str.replace('\r',' ');
        return str;
    }
}
