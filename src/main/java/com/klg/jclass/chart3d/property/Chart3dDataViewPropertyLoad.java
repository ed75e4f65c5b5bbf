/*
 * Reads a Chart3dDataView's settings from a PropertyAccessModel, with every key under a given
 * prefix. setSource must supply the view first. loadProperties then loads the elevation and zone
 * data through loadDataSource. That method takes embedded data, or reads a named XML or text file
 * through getDataFromName and createDataSource. After that, loadProperties applies name, chart
 * type, elevation, contour, grid colors and chart styles. The styles step reads the view's
 * elevation data, so it sees whatever the data step has just installed.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.Chart3dData;
import com.klg.jclass.chart3d.Chart3dDataModel;
import com.klg.jclass.chart3d.Chart3dDataView;
import com.klg.jclass.chart3d.Chart3dGridData;
import com.klg.jclass.chart3d.Chart3dGridDataModel;
import com.klg.jclass.chart3d.Chart3dPointData;
import com.klg.jclass.chart3d.Chart3dPointSeries;
import com.klg.jclass.chart3d.JCChart3dEnumMappings;
import com.klg.jclass.chart3d.JCChart3dStyle;
import com.klg.jclass.chart3d.data.Base3dDataSource;
import com.klg.jclass.chart3d.data.JCData3dUtil;
import com.klg.jclass.chart3d.data.JCFile3dDataSource;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.LoadProperties;
import com.klg.jclass.util.io.OutputDataProperties;
import com.klg.jclass.util.property.FilePropertyAccessModel;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.List;

/**
 * Support property file read for cha3d data view
 */

public class Chart3dDataViewPropertyLoad
    implements PropertyLoadModel {

    /**
     * View that loadProperties writes into; it stays null until setSource receives a
     * Chart3dDataView.
     */
    protected Chart3dDataView       dataView = null;



    public void                     setSource(Object
                                        source)
    {
    	// Any other source type is ignored, and the previously set view stays in place.
    	if (source instanceof Chart3dDataView) {
	        this.dataView = (Chart3dDataView) source;
    	}
    }







    public void                     loadProperties( PropertyAccessModel model,
                                                    String prefix )
    throws JCIOException
    {
    	// Without a view there is nothing to load into, so the call prints a message and returns
    	// instead of throwing.
    	if (dataView == null) {
			System.out.println("FAILURE: No dataView set");
            return;
		}

        // Both data sources are loaded before the chart styles at the end, because the style step
        // applies styles to whatever elevation data the view holds after this step.
        loadDataSource(model, prefix + "elevationData.");
        loadDataSource(model, prefix + "zoneData.");

       	String name = model.getProperty(prefix + "name");
        if (name != null) {
	        dataView.setName(name);
        }

   		// chart type
       	String[]    chartTypes = JCChart3dEnumMappings.chartType_xml_strings;
       	int[]       chartTypeValues = JCChart3dEnumMappings.chartType_values;

       	// The view's current chart type is passed to toEnum as the fallback, so an unrecognised
       	// string leaves the type unchanged.
       	String chartTypeString = model.getProperty(prefix + "chartType");
    	if (chartTypeString != null) {
			int type = JCTypeConverter.toEnum(
    													chartTypeString,
                                                	    "chartType",
	                                                    chartTypes,
														chartTypeValues,
                                                        dataView.getChartType());
            dataView.setChartType(type);
    	}

        // elevation props
        PropertyLoadFactory.load(model,
       		                     dataView.getElevation(),
                                 prefix + "elevation.");
        // contour
        PropertyLoadFactory.load(model,
		                         dataView.getContour(),
		                         prefix + "contour.");

        // grid line colors
       	Object colors = model.getPropertyObject(prefix + "gridColors");
       	// The object is cast to a List and given to the view as its grid colors; when the key is
       	// absent the existing colors stay.
       	if (colors != null) {
       		dataView.setGridColors((List)colors);
        }


   		// chart styles
       	Object list = model.getPropertyObject(prefix + "chart3dStyles");
       	if (list!=null) {
       		List styles = (List)list;

		    Chart3dData data = dataView.getElevationData();
		    // Grid data carries a single style, so only the first list entry is used, and an empty
		    // list changes nothing.
		    if (data instanceof Chart3dGridData) {
		    	Chart3dGridData gridData = (Chart3dGridData)data;
                if (styles.size()>0) {
		    	    gridData.setChartStyle((JCChart3dStyle)styles.get(0));
                }
		    }
		    else if (data instanceof Chart3dPointData){
		    	Chart3dPointData pointData = (Chart3dPointData)data;

				List series = pointData.getSeries();
				for(int i=0; i<series.size(); i++) {
					Chart3dPointSeries s = (Chart3dPointSeries)series.get(i);
					if (s!=null) {
						// Style i goes to series i, series beyond the list keep their style, and
						// extra styles are ignored; for example 2 styles and 3 series leave the
						// third series as it was.
						if (i<styles.size()) {
							s.setChartStyle((JCChart3dStyle)
	    										styles.get(i));
    					}
					}
   				}
            }
	   }
   	}



    /**
     * Loads one data source from the keys under prefix and records its origin in an
     * OutputDataProperties. Both are installed on the view as elevation or zone data, chosen by
     * the prefix's last segment.
     */
    protected void                  loadDataSource( PropertyAccessModel model,
    												String prefix )
    throws JCIOException
    {
		Chart3dDataModel dataModel = null;
		String dataSource	= "None";

        // first try imbedded data
        Object data = model.getPropertyObject(prefix + "data");

        LoadProperties loadProps = model.getLoadProperties();
        OutputDataProperties outputProps = new OutputDataProperties();

        try {
        	// imbedded
        	if (data!=null) {
            	// Embedded data that is not a Chart3dDataModel leaves dataModel null, so nothing
            	// is installed even though the source is marked as embedded.
            	if (data instanceof Chart3dDataModel) {
	            	dataModel =(Chart3dDataModel)data;
    	        }
        	    dataSource = "Embed";
            }
            // file
        	else {
	            String dataFileName = model.getProperty(prefix + "dataFile");
    	        if (dataFileName!=null) {
        	        String dataFileType = model.getProperty(prefix + "dataFileType");
        	        // A missing type defaults to XML, and any type other than XML, compared
        	        // ignoring case, is treated as text.
        	        if (dataFileType==null) {
        	        	dataFileType = "Xml";
                    }
                    else if (!dataFileType.equalsIgnoreCase("Xml")) {
                    	dataFileType = "Text";
                    }
            	    dataSource = dataFileType;
            	    dataModel = getDataFromName(model, prefix,
                								dataFileType.equalsIgnoreCase("Xml"),
												dataFileName, outputProps);
            	}
	    	}
        }
        catch (JCIOException ex) {
	    	// When the load properties ask to ignore external resource failures, the error is
	    	// swallowed; with no model read, the method then returns below without touching the
	    	// view.
	    	if (!loadProps.ignoreExternalResourceExceptions())
        		throw(ex);
		}

        outputProps.setSaveType(dataSource);

		if (dataModel==null)
			return;

		// extract last word
        String name = prefix.substring(0, prefix.lastIndexOf("."));
        int index = name.lastIndexOf(".");
        if (index>=0)
        	name = name.substring(index+1);

    	// load into data view
    	boolean isElevation = !name.equals("zoneData");
		if (isElevation) {
        	dataView.setElevationDataSource(dataModel);
        	dataView.setElevationDataOutputDataProperties(outputProps);
		}
        else {
	        // Zone data must be grid data. Point data throws unless external resource exceptions
	        // are ignored, in which case it is dropped.
	        if (dataModel instanceof Chart3dGridDataModel) {
	        	dataView.setZoneDataSource((Chart3dGridDataModel)dataModel);
                dataView.setZoneDataOutputDataProperties(outputProps);
			}
        	else if (!loadProps.ignoreExternalResourceExceptions())
        		throw new JCIOException("Zone data must be grid data");
        }
    }





    /**
     * Reads a data model for prefix and records the charset used in props. If the model is a
     * FilePropertyAccessModel, the stream it gives for the "data" key is used; otherwise filename
     * is opened directly.
     */
    protected Chart3dDataModel          getDataFromName(
                                                PropertyAccessModel model,
                                                String prefix,
                                                boolean isXML,
                                                String filename,
                                                OutputDataProperties props)
    throws JCIOException
    {
        String fileCharSet = model.getProperty(prefix + "dataFileCharset");
        // JISAutoDetect is a decode-only Java charset that detects Japanese encodings while
        // reading.
        if (fileCharSet==null)
        	fileCharSet = "JISAutoDetect";

        props.setFileCharset(fileCharSet);

        Base3dDataSource    newData = null;

        // use property file stream
        if (model instanceof FilePropertyAccessModel) {
            InputStream is = ((FilePropertyAccessModel)model)
                                            .getFilePropertyStream(
                                                prefix + "data", props);
            // A null stream gives a null result, which loadDataSource treats as no data.
            if (is!=null) {
                try {
                	Reader r = JCFile3dDataSource
	                    .createReaderFromInputStream(is, fileCharSet);
                	newData = createDataSource(r, isXML, model);

                	is.close();
                }
                catch (Exception ex) {
                    // Any failure, including a parse error, is rethrown as JCIOException with the
                    // original as its cause.
                    throw(new JCIOException(ex.getMessage(), ex));
                }
            }
        }
        // use file
        else {
			try {
				FileInputStream fis = new FileInputStream(filename);
				Reader r = JCFile3dDataSource
	               .createReaderFromInputStream(fis, fileCharSet);

                newData = createDataSource(r, isXML, model);
			}
            catch(Exception ex) {
                throw(new JCIOException(ex.getMessage(), ex));
            }

       		// Only the direct-file branch records the file name and access value in props for a
       		// later save.
       		props.setPropertyName(filename);
        	props.setFileAccess(1);
        }

        return newData;
    }

    /**
     * Reads the data of r as XML or, otherwise, in the text data file format.
     */
    private Base3dDataSource createDataSource(Reader r, boolean isXML, PropertyAccessModel model)
    throws IOException
    {
        if (isXML)
            return JCData3dUtil.createXMLDataSource(r, model.getLoadProperties(), true, null);
        return JCFile3dDataSource.createDataSourceFromReader(r);
    }
}
