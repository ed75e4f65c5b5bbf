package com.klg.jclass.chart.data;

import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.HoleValueChartDataModel;
import com.klg.jclass.chart.JCChartBundle;
import com.klg.jclass.chart.LabelledChartDataModel;
import com.klg.jclass.util.io.HTMLTextUtil;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

//------------------------------------------------------------------------
/**
 *
 * The <code>ChartDataSourceUtil</code>
 * contains utility methods that perform operations
 * which can be easily confused with the methods 
 * of a <code>ChartDataSource</code> object.   
 *
 */

public class ChartDataSourceUtil {

    private static final String QUOTE = "'";
    private static final String NL = "\n";
    private static final String BLANK = " ";
    private static final String COMMENT = "#";

    private static final String commentLine1 
	= COMMENT + " " + JCChartBundle.string("com.klg.jclass.chart.Key167")+NL;

    private static final String commentLine2 
	= COMMENT + " " + JCChartBundle.string("com.klg.jclass.chart.Key168")+NL;
    private static final String commentLine3 
	= COMMENT + " " + JCChartBundle.string("com.klg.jclass.chart.Key169")+NL;
    private static final String commentLine4
	= COMMENT + " " + JCChartBundle.string("com.klg.jclass.chart.Key170")+NL;

    /**
     * Sets the range of character indices that are valid for HTML-encoded 
     * text in a JClass data source.
     *
     * @param lower The lower bounds of valid characters.
     * @param upper The upper bounds of valid characters.
     */
    public static void setCharacterBounds(int lower, int upper) {
        HTMLTextUtil.setCharacterBounds(lower,upper);
    }
    /**
     * Returns the lower value of valid character indices for HTML-encoded
     * text in a JClass data source.
     */
    public static int getLowCharacterBound() {
        return HTMLTextUtil.getLowCharacterBound();
    }
    /**
     * Returns the upper value of valid character indices for HTML-encoded
     * text in a JClass data source.
     */
    public static int getHighCharacterBound() {
        return HTMLTextUtil.getHighCharacterBound();
    }


    public static boolean checkPointLabels(String[] labels) {
	boolean retval = false;
	if (labels != null) {
            for(int i = 0; i < labels.length; i++) {
		if (labels[i] != null && labels[i].length() > 0) {
		    return true;
		}
            }
	}
	return(retval);
    }
    private static void writePointLabels(String[] pointLabels, 
			   StringBuffer buffer, 
                    boolean writeKeyword, boolean processCharacters) { 
        if (checkPointLabels(pointLabels)) {
            if(writeKeyword) {
                buffer.append("LABELS" + BLANK);
            }
            for(int i = 0; i < pointLabels.length; i++) {
                if(pointLabels[i] != null) {
		    String label;
		    if (processCharacters == true) {
			label = HTMLTextUtil.expandText(pointLabels[i]);
		    } else {
			label = pointLabels[i];
		    }
                    buffer.append(QUOTE+ label +QUOTE+ BLANK);
                } else
                    buffer.append(QUOTE+QUOTE+BLANK);
            }
            buffer.append(NL);
        }
    }
    public static void writeDataSource(ChartDataModel data, 
			       String filename,
			       boolean processCharacters) throws IOException {
        if(data == null || data.getNumSeries() <= 0 ||
	   filename == null) {
            return;
        }
        FileOutputStream fout_stream = new FileOutputStream(filename);
        writeDataSource(data, fout_stream,processCharacters);
        fout_stream.close();
    }
    public static void writeDataSource(ChartDataModel data,
				       OutputStream output_stream,
				       boolean processCharacters) throws IOException {
        if(data == null || data.getNumSeries() <= 0 || output_stream == null)  {
            return;
        }
        DataOutputStream dout_stream;
        if (output_stream instanceof DataOutputStream) {
            dout_stream = (DataOutputStream) output_stream;
        } else {
            dout_stream = new DataOutputStream(output_stream);
        }
        String text = buildDataSourceString(data,processCharacters);
	if (text != null) {
	    dout_stream.write(text.getBytes());
	}
    }
    public static void writeDataSource(ChartDataModel data, 
				       OutputStreamWriter writer,
				       boolean processCharacters) throws IOException{
        if (data == null || data.getNumSeries() <= 0 || writer == null) {
            return;
        }
        String text = buildDataSourceString(data,processCharacters);
	if (text != null) {
	    writer.write(text);
	    writer.flush();
	}
    }

    /**
     * Build a ChartDataSource file as a String.
     * Same as invoking <CODE>buildDataSourceString(data, true)</CODE>.
     */
    public static String buildDataSourceString(ChartDataModel data) {
        return buildDataSourceString(data, true);
    }

    /**
     * Build a ChartDataSource file as a String.
     * If the labels of a <CODE>LabelledChartDataModel</CODE> need to be
     * HTML-encoded in the output, set <CODE>processCharacters</CODE> to true.
     *
     * @param data The data model to build the data source from
     * @param processCharacters Whether labels are HTML-encoded on output.
     */
    public static String buildDataSourceString(ChartDataModel data,
		boolean processCharacters) {
        if(data == null || data.getNumSeries() <= 0) {
            return("");
        }

        int num = data.getNumSeries();
        // LabelledChartDataModel specific information
        String[] pointLabels = null;
        String[] seriesLabels = null;
        String dataSourceName = null;
        if(data instanceof LabelledChartDataModel) {
            LabelledChartDataModel sCDM = (LabelledChartDataModel)data;
            pointLabels = sCDM.getPointLabels();
            seriesLabels = sCDM.getSeriesLabels();
            dataSourceName = sCDM.getDataSourceName();
        }

        // HoleValueChartDataModel specific information
        boolean holeAware = false;
        double holeValue = Double.MAX_VALUE;
        if(data instanceof HoleValueChartDataModel) {
            holeValue = ((HoleValueChartDataModel)data).getHoleValue();
            holeAware = true;
        }
        
        double[][] xvalues = new double[num][];
        double[][] yvalues = new double[num][];
        // Add the values
        for(int j=0;j<num;j++) {
            double[] xvals = data.getXSeries(j);
            if((j == 0) && (xvals != null))
                xvalues[0] = xvals;
            else if(xvals != null)
                xvalues[j] = xvals;
            yvalues[j] = data.getYSeries(j);
        }
    // Weed out redundant xvalues array
        boolean sharedX = true;
        for(int j=1;j<xvalues.length;j++) {
            if(xvalues[j] != null && xvalues[j] != xvalues[0])
                sharedX = false;
        }
        if((xvalues.length>1) && sharedX){
            double[] temp = xvalues[0];
            xvalues = new double[1][];
            xvalues[0] = temp;
        }
        StringBuffer str_buff = new StringBuffer();
        // Build the actual string
        if(xvalues.length == 1) {
            int num_series = yvalues.length;
            int num_values = yvalues[0].length;
            // Format the buffer
            str_buff.append(commentLine1);
            str_buff.append(commentLine2);
            str_buff.append(commentLine3);
            str_buff.append(commentLine4);
            str_buff.append("ARRAY"+BLANK);
    // LabelledChartDataModel info
            if(dataSourceName != null) {
		String source_name = dataSourceName;
		if (processCharacters == true) {
		    source_name = HTMLTextUtil.expandText(dataSourceName);
	        }
                str_buff.append(QUOTE+source_name+QUOTE+BLANK);
            }else {
                str_buff.append(QUOTE+QUOTE+BLANK);
            }
            str_buff.append(num_series+BLANK+num_values+BLANK+NL);
    // HoleValueChartDataModel info
            if(holeAware && (holeValue != Double.MAX_VALUE)) {
                str_buff.append("HOLE"+BLANK+doubleToString(holeValue,holeValue,false)+NL);
            }
            writePointLabels(pointLabels,str_buff,false,processCharacters);
            // Append the actual data
            // A null x series is written as the point indices, as the GENERAL branch does.
            for(int i=0;i<num_values;i++) {
                double xval = (xvalues[0] != null) ? xvalues[0][i] : i;
                str_buff.append(doubleToString(xval,holeValue,holeAware)+BLANK);
            }
            str_buff.append(NL);
        
            // Do Y series information
            for(int i=0;i<num_series;i++) {
    // LabelledChartDataModel info
                if(seriesLabels != null && i < seriesLabels.length && seriesLabels[i] != null) {
		    String series_label = seriesLabels[i];
		    if (processCharacters == true) {
			series_label = HTMLTextUtil.expandText(seriesLabels[i]);
		    }
                    str_buff.append(QUOTE+series_label+QUOTE+BLANK);
                }else {
                    str_buff.append(QUOTE+QUOTE+BLANK);
                }
                // Add data
                for(int x=0;x<num_values;x++) {
                    double dataval = yvalues[i][x];
                    String doubleval = doubleToString(dataval,holeValue,holeAware);
                    str_buff.append(doubleval+BLANK);
                }
                str_buff.append(NL);        
            }
        }else {
        // GENERAL data
            str_buff.append("GENERAL"+BLANK);
    // LabelledChartDataModel info
            if(dataSourceName != null) {
                str_buff.append(QUOTE+dataSourceName+QUOTE+BLANK);
            }else {
                str_buff.append(QUOTE+QUOTE+BLANK);
            }
            str_buff.append(yvalues.length+BLANK);
    // Find max length to determine num_points
            int max_length = 0;
            for(int i=0;i<yvalues.length;i++) {
                if(yvalues[i] != null && yvalues[i].length > max_length)
                    max_length = yvalues[i].length;
            }
            str_buff.append(max_length+NL);
    // HoleValueChartDataModel info
            if(holeAware && (holeValue != Double.MAX_VALUE)) {
                str_buff.append("HOLE"+BLANK+doubleToString(holeValue,holeValue,false)+NL);
            }
            
            writePointLabels(pointLabels,str_buff,true,processCharacters);
    
            for(int i=0;i<yvalues.length;i++) {
    // LabelledChartDataModel info
                if(seriesLabels != null && i < seriesLabels.length && seriesLabels[i] != null){
		    String series_label;
		    if (processCharacters == true) {
			series_label = HTMLTextUtil.expandText(seriesLabels[i]);
		    } else {
			series_label = seriesLabels[i];
		    }
                    str_buff.append(QUOTE+series_label+QUOTE+BLANK);
                }else
                    str_buff.append(QUOTE+QUOTE+BLANK);
                if(yvalues[i] != null && yvalues[i].length > 0) {
                    // Number of values in this series
                    str_buff.append(yvalues[i].length+NL);
                    StringBuffer xbuff = new StringBuffer();
                    StringBuffer ybuff = new StringBuffer();
                    for(int j = 0;j<yvalues[i].length; j++) {
                        double xval;
                        if(xvalues[i] != null && (j < xvalues[i].length)) {
                            xval = xvalues[i][j];
                        }else {
                            xval = j;
                        }
                        xbuff.append(doubleToString(xval,holeValue,holeAware)+BLANK);
                        ybuff.append(doubleToString(yvalues[i][j],holeValue,holeAware)+BLANK);
                    }   
                    str_buff.append(xbuff+NL);
                    str_buff.append(ybuff+NL);      
                }else {
                    str_buff.append("0"+NL);
                }
            }
        }
        String data_string = str_buff.toString();
        return(data_string);
    }
    // If it is equal to hole value, return "hole"
    protected static String doubleToString(double val, double holeval, boolean holeAware) {
        String string;
        if(holeAware && (val == holeval)) {
            string = "hole";
        } else if(val == Double.MAX_VALUE) {
            string = "max";
        } else if(val == Double.MIN_VALUE) {
            string = "min";
        } else
            string = String.valueOf(val);
        return(string);
    }

    /**
     * Builds a default set of X values based on the number of values.
     * For example, {@link #generateSingleXSeries(int)}<code>(3)</code>
     * returns <code>{0, 1, 2}</code>.
     * @param num_vals The Number of values.
     * @see #generateMultipleXSeries(double[][])
     */
    public static double[][] generateSingleXSeries(int num_vals) {
        double[][] xvalues = new double[1][num_vals];
        for(int i=0;i<xvalues[0].length;i++) {
            xvalues[0][i] = i;
        }
        return(xvalues);
     }
   
   /**
    * Builds a default set of X series based on the number of values.
    * @param yvalues The Y data values.
    * @see #generateSingleXSeries(int)
    */
    public static double[][] generateMultipleXSeries(double[][] yvalues) {
    if(yvalues == null || yvalues.length < 0)
        return(null);
    double[][] xvalues = new double[yvalues.length][];
    for(int i=0;i<xvalues.length;i++){
        xvalues[i] = new double[yvalues[i].length];
        for(int j=0;j<yvalues[i].length;j++){
            xvalues[i][j] = j;
        }
        }
    return(xvalues);
    }

}
