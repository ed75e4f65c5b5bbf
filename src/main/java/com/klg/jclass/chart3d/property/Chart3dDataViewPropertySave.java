/*
 * Writes a Chart3dDataView's settings through a PropertyPersistorModel, comparing it against a
 * default view. setSource and setDefault must both be called before saveProperties. saveProperties
 * opens a chart3d-data-view element, writes name and chart type, and saves elevation and zone data
 * through saveDataSource. It then writes elevation, contour, grid colors and chart styles.
 * saveDataSource wraps the view's data in TempGridData or TempPointData, then embeds it through
 * saveEmbededData or writes it to an XML file. In the file case, saveDataFileProperties records
 * the file settings.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.Chart3dData;
import com.klg.jclass.chart3d.Chart3dDataModel;
import com.klg.jclass.chart3d.Chart3dDataView;
import com.klg.jclass.chart3d.Chart3dGridData;
import com.klg.jclass.chart3d.Chart3dGridDataModel;
import com.klg.jclass.chart3d.Chart3dPointData;
import com.klg.jclass.chart3d.Chart3dPointDataModel;
import com.klg.jclass.chart3d.Chart3dPointSeries;
import com.klg.jclass.chart3d.HoleValueChart3dDataModel;
import com.klg.jclass.chart3d.JCChart3dEnumMappings;
import com.klg.jclass.chart3d.JCChart3dStyle;
import com.klg.jclass.chart3d.JCData3dGridIndex;
import com.klg.jclass.chart3d.JCGridColor;
import com.klg.jclass.chart3d.JCLineStyle;
import com.klg.jclass.chart3d.JCSymbolStyle;
import com.klg.jclass.chart3d.LabelledChart3dGridDataModel;
import com.klg.jclass.chart3d.LabelledChart3dPointDataModel;
import com.klg.jclass.chart3d.data.XML3dDataHandler;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.OutputDataProperties;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;
import com.klg.jclass.util.property.xml.JCXMLFilePersistor;
import com.klg.jclass.util.property.xml.JCXMLStringPersistor;

import java.awt.Color;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import javax.vecmath.Point3d;

/**
 * Support property file saving for chart3d data view
 */

public class Chart3dDataViewPropertySave
    implements PropertySaveModel {

    /**
     * View whose settings are written.
     */
    protected Chart3dDataView   dataView = null;
    /**
     * Baseline view whose chart type, elevation and contour are compared with those of dataView.
     */
    protected Chart3dDataView   defaultDataView = null;


    public void                 setSource(Object
                                    view)
    {
    	if (view instanceof Chart3dDataView) {
            dataView = (Chart3dDataView) view;
        }
    }


    public void                 setDefault(Object
                                    view)
    {
    	if (view instanceof Chart3dDataView) {
            defaultDataView = (Chart3dDataView) view;
        }
    }




    /**
     * Always accepts; saveProperties stops early only when this returns false.
     */
    public boolean              checkProperties( PropertyPersistorModel model )
    {
    	return true;
    }



    public void                 saveProperties( PropertyPersistorModel
                                                    persistModel,
                                                String prefix,
                                                int tabLevel)
    throws JCIOException
    {
    	// Both views are required, since chart type and the nested settings are compared against
    	// the default.
    	if (dataView == null || defaultDataView==null) {
			System.out.println("FAILURE: No dataview set");
            return;
		}

	   	if (!checkProperties(persistModel))
    		return;


		int beginLevel = persistModel.writeBegin(
                        "chart3d-data-view",
        	          	tabLevel);

        String value = dataView.getName();
        // A null name is written as "Legend", so every saved view carries a name property.
        if (value==null)
        	value = "Legend";

        // special case - always save the name
		persistModel.writeProperty(
														prefix,
														"name",
														beginLevel,
														value);

       	String[]    chartTypes = JCChart3dEnumMappings.chartType_xml_strings;
       	int[]       chartTypeValues = JCChart3dEnumMappings.chartType_values;

		int type = dataView.getChartType();
		int defaultType = defaultDataView.getChartType();
        // Chart type is written only when it differs from the default view's, as its XML string
        // from the enum mapping tables.
        if (type != defaultType) {
	        persistModel.writeProperty(
														prefix,
    	                                                "chartType",
        	                                            beginLevel,
                                                        JCTypeConverter.fromEnum(
        	                                                                        type,
                                                                                    chartTypes,
                                                                                    chartTypeValues));
        }

		// Finishes the opening of the chart3d-data-view element; the writeEnd with the tag name at
		// the end of this method closes it.
		persistModel.writeEnd(
														null,
														tabLevel,
														true,
														true);
        // Data sources and grid colors go one increment deeper, while the factory saves below pass
        // tabLevel minus the increment, the original level. With tabLevel 2 and increment t, data
        // is written at 2 + t and elevation at 2.
        tabLevel += PropertySaveFactory.tabIncrement;
        saveDataSource(persistModel, prefix, tabLevel, true);
        saveDataSource(persistModel, prefix, tabLevel, false);

        // elevation.
        PropertySaveFactory.save(persistModel,
			                     dataView.getElevation(),
                                 defaultDataView.getElevation(),
		                         prefix + "elevation.",
		                         tabLevel - PropertySaveFactory.tabIncrement);

        // contour.
        PropertySaveFactory.save(persistModel,
			                     dataView.getContour(),
                                 defaultDataView.getContour(),
		                         prefix + "contour.",
		                         tabLevel - PropertySaveFactory.tabIncrement);

       	List colorList = dataView.getGridColors();
		// The grid-colors element is written only when at least one color passes gridColorOK, so a
		// null or all-invalid list produces no element.
		if (gridColorListOK(colorList)) {
			String gridName = "grid-colors";
	        persistModel.writeBegin(gridName, tabLevel);
	        persistModel.writeEnd(
														null,
														tabLevel,
														true,
														true);
	        // A freshly built JCGridColor is the default that each saved color is compared with.
	        JCGridColor  dgc = new JCGridColor();
	        Iterator i = colorList.iterator();
            while (i.hasNext()) {
            	JCGridColor gc = (JCGridColor)i.next();
                // Invalid entries are skipped one by one, even though the list as a whole
                // qualified.
                if (gridColorOK(gc))
		        	PropertySaveFactory.save(persistModel,
	                						gc,
	                                        dgc,
	        	                            prefix + "gridColor.",
                                            tabLevel);
            }
			persistModel.writeEnd(gridName, tabLevel, true, false);
   		}

		// default chart 3d styles
        JCChart3dStyle def = new JCChart3dStyle(
			                    new JCLineStyle(    1,
							        			    Color.black,
									                1),
                                new JCSymbolStyle(  JCSymbolStyle.getDefaultShape(null),
	                                                Color.orange,
            	                                    6));

        Chart3dData data = dataView.getElevationData();
        // Grid data writes its one style under chart3dStyle0, and only when it is non-null. Point
        // data writes one style per non-null series under chart3dStyle plus the series index, so
        // indexes are skipped where series are null.
        if (data instanceof Chart3dGridData) {
	    	Chart3dGridData gridData = (Chart3dGridData)data;
            JCChart3dStyle style = gridData.getChartStyle();
            if (style!=null) {
		    	PropertySaveFactory.save(persistModel,
			                            style,
                                        def,
		                                prefix + "chart3dStyle0.",
                                        tabLevel - PropertySaveFactory.tabIncrement);
            }
	    }
		else if (data instanceof Chart3dPointData){
	    	Chart3dPointData pointData = (Chart3dPointData)data;
			List series = pointData.getSeries();

			for(int i=0; i<series.size(); i++) {
				Chart3dPointSeries s = (Chart3dPointSeries)series.get(i);
				if (s!=null) {
		    		PropertySaveFactory.save(persistModel,
			                                s.getChartStyle(),
                                            def,
	                                        prefix + "chart3dStyle" + i + ".",
                                            tabLevel - PropertySaveFactory.tabIncrement);
                }
   			}
	    }


        // end chart3d-data-view
        persistModel.writeEnd("chart3d-data-view",
        					  tabLevel - PropertySaveFactory.tabIncrement, true, false);
    }



    /**
     * Returns true as soon as one entry passes gridColorOK. A null or empty list, or one holding
     * only invalid entries, returns false.
     */
    protected boolean       gridColorListOK(List<JCGridColor> gridColors)
    {
		if (gridColors == null)
			return false;

		boolean oneGoodColor=false;

   		Iterator i = gridColors.iterator();
		while(i.hasNext()) {
        	JCGridColor gc = (JCGridColor)i.next();
            if (gridColorOK(gc)) {
            	oneGoodColor=true;
                break;
	        }
        }
        return oneGoodColor;
    }




    /**
     * A color is accepted when it and its color value are non-null and each grid index is zero or
     * above, or exactly -100; for example X = -1 fails, while X = 0 or X = -100 passes.
     */
    protected boolean       gridColorOK(JCGridColor gc)
    {
    	if (gc==null)
			return false;
		if (gc.getColor()==null)
			return false;
		JCData3dGridIndex index = gc.getDataIndex();
		if ((index.getX()<0)&&
			(index.getX()!=-100))
			return false;
		if ((index.getY()<0)&&
			(index.getY()!=-100))
			return false;
        return true;
    }





    /**
     * Saves the view's elevation or zone data, chosen by isElevation, in the form its
     * OutputDataProperties give. The data is either embedded inside the element or written to an
     * XML file, with a chart3d-data-file node that names the file.
     */
    protected void          saveDataSource(
                                PropertyPersistorModel model,
                                String prefix,
                                int tabLevel,
                                boolean isElevation )
    throws JCIOException
    {
		Chart3dData data;
		OutputDataProperties props;
		String tag;
    	if (isElevation) {
		    data = dataView.getElevationData();
	    	props = dataView.getElevationDataOutputDataProperties();
	    	tag = "elevation-data";
    	}
        else {
        	data = dataView.getZoneData();
	    	props = dataView.getZoneDataOutputDataProperties();
	    	tag = "zone-data";
       	}

       	// Missing data, or data failing its own isDataOK check, writes nothing, not even the
       	// element.
       	if (data==null || !data.isDataOK())
       		return;

 		// Without recorded output properties a blank set is used, and its save type then decides
 		// below whether anything is written.
 		if (props == null)
			props = new OutputDataProperties(null, null, null, 0);

        int saveType = props.getSaveTypeAsEnum();
		// A save type of 0 writes no data element at all.
		if (saveType==0)
    		return;

    	// create temporary model
		Chart3dDataModel dataModel;
    	// Anything that is not grid data is treated as point data.
    	if (data instanceof Chart3dGridData)
			dataModel = new TempGridData((Chart3dGridData)data);
		else
			dataModel = new TempPointData((Chart3dPointData)data);

		int tabDistance = PropertySaveFactory.tabIncrement;

        model.writeBegin(tag, tabLevel);
        model.writeEnd(tag, tabLevel, true, true);

        // if imbedded
        if (saveType == 1) {
        	// Embedded data sits inside the element and needs no file node, so the tag is closed
        	// and the method returns here.
        	saveEmbededData(model, props, tabLevel+tabDistance, dataModel);
            model.writeEnd(tag, tabLevel, true, false);
            return;
        }


        // text is not supported, fall back to xml
        else if (saveType == 2) {
			// Text output is unavailable, so this throws unless failures are to be ignored. In
			// that case the save type becomes 3, the XML path, and is stored on props so the file
			// node records the type actually used.
			if (!props.ignoreExternalResourceExceptions()) {
    			throw(new JCIOException("Saving data in text format not supported"));
        	}
            else {
            	saveType = 3;
                props.setSaveType(saveType);
            }
        }


        // prepare to write file
		String fname = props.getOutputFileName();
		// The name is trimmed. A missing or empty name writes no file, but the file node below is
		// still written.
		if (fname!=null) fname = fname.trim();
    	// A missing .xml suffix is appended, so "surface" becomes "surface.xml" and "data.txt"
    	// becomes "data.txt.xml".
    	if ((fname!=null) && (fname.length()>0)) {
			// make sure string ends with proper extension
			if (!fname.endsWith(".xml"))
				fname = fname + ".xml";

			OutputStreamWriter writer = null;
			try {
				FileOutputStream os = new FileOutputStream(fname);
	            DataOutputStream dos = new DataOutputStream(os);
				// The recorded charset is tried first. JISAutoDetect cannot encode, so its failure
				// falls back to the platform default writer; the same failure for any other
				// charset is rethrown.
				String charset = props.getFileCharset();
	            if (charset!=null) {
                    try {
		            	writer = new OutputStreamWriter(dos, charset);
					}
                    catch(UnsupportedEncodingException ex) {
	                    if (!charset.equals("JISAutoDetect"))
    	                    throw(ex);
        	        }
        	        catch(UnsupportedOperationException ex) {
	                    if (!charset.equals("JISAutoDetect"))
    	                    throw(ex);
        	        }
        	    }
        	    if (writer==null) {
					writer = new OutputStreamWriter(dos);
                }

				// The file content starts at tab depth 0, independent of the nesting level in the
				// property output.
				XML3dDataHandler.writeDataToXML(dataModel,
												writer,
                                                0, // tabDepth
                                                tabDistance,
                                                true);
			}
			catch(IOException ex) {
				// I/O failures are wrapped in JCIOException unless props ask to ignore external
				// resource exceptions; in that case saving goes on to the file node.
				if (!props.ignoreExternalResourceExceptions()) {
    				throw(new JCIOException(ex.getMessage(), ex));
                }
			}
            finally {
            	try {
            		writer.close();
                }
                catch(Exception ex) {}
            }
        }

        // write out file prop node
        saveDataFileProperties(model, prefix, tabLevel + tabDistance, props);

        // for all cases - end tag
        model.writeEnd(tag, tabLevel, true, false);
   	}










   	// data model class used just to write out the data as a temp
    public class            TempGridData
                            implements
                                Chart3dGridDataModel,
                                LabelledChart3dGridDataModel,
                                HoleValueChart3dDataModel
    {
    	/**
    	 * Wraps the view's grid data so XML3dDataHandler can write it through the grid, label and
    	 * hole-value model interfaces; each getter delegates, and getDataSourceName returns the
    	 * data's name.
    	 */
    	protected Chart3dGridData gridData  = null;

        public TempGridData(Chart3dGridData grid)
        {
        	this.gridData = grid;
        }

		public double[]     getXGrid()
        {
        	return gridData.getXGrid();
        }

		public double[]     getYGrid()
        {
        	return gridData.getYGrid();
        }

		public double[][]   getZValues()
        {
        	return gridData.getZValues();
        }

		public String[]     getXLabels()
        {
        	return gridData.getXLabels();
        }

		public String[]     getYLabels()
        {
        	return gridData.getYLabels();
        }

 	   	public int          getNumX()
        {
        	return gridData.getNumX();
        }

  		public int          getNumY()
        {
        	return gridData.getNumY();
        }

		public String       getDataSourceName()
        {
        	return gridData.getName();
        }

        public double       getHoleValue()
        {
        	return gridData.getHoleValue();
        }
    };










   	// data model class used just to write out the data as a temp
    public class            TempPointData
                            implements
                                Chart3dPointDataModel,
                                LabelledChart3dPointDataModel,
                                HoleValueChart3dDataModel
    {
    	/**
    	 * Wraps point data the same way, turning its series list into per-series point and label
    	 * arrays.
    	 */
    	protected Chart3dPointData  pointData  = null;

        public TempPointData(Chart3dPointData data)
        {
        	this.pointData = data;
        }

		public Point3d[][]      getPoints()
        {
        	// One row per series; a null series leaves a null row, and a null series list returns
        	// null.
        	List series = pointData.getSeries();
            Point3d[][] pnts = null;

			if (series!=null) {
            	pnts = new Point3d[series.size()][];
		        for(int i=0; i<series.size(); i++) {
        		    Chart3dPointSeries data =
                    	(Chart3dPointSeries)series.get(i);

            		if (data!=null) {
				    	pnts[i] = data.getPoints();
        		    }
        	    }
            }
            return pnts;
        }

 	   	public int              getNumSeries()
        {
        	return pointData.getNumSeries();
        }

  		public String[]         getSeriesLabels()
        {
        	List series = pointData.getSeries();
            String[] labels = null;

			if (series!=null) {
            	// Labels use the same indexing as getPoints, with null where a series is null.
            	labels = new String[series.size()];
		        for(int i=0; i<series.size(); i++) {
        		    Chart3dPointSeries data =
                    	(Chart3dPointSeries)series.get(i);

            		if (data!=null) {
				    	labels[i] = data.getLabel();
        		    }
        	    }
            }
            return labels;
        }

		public String           getDataSourceName()
        {
        	return pointData.getName();
        }

        public double           getHoleValue()
        {
        	return pointData.getHoleValue();
        }
    }















    /**
     * Writes the data inline into the persistor's own output. A JCXMLFilePersistor's writer is
     * preferred over its output stream, and a JCXMLStringPersistor's buffer is used directly;
     * other persistor types receive nothing.
     */
    protected void          saveEmbededData(
                                PropertyPersistorModel model,
                                OutputDataProperties props,
                                int tabLevel,
                                Chart3dDataModel dataModel)
    throws JCIOException
    {
		int tabDistance = PropertySaveFactory.tabIncrement;
        try {
    		if (model instanceof JCXMLFilePersistor) {

                JCXMLFilePersistor xmlFile = (JCXMLFilePersistor)model;
				Writer writer = xmlFile.getWriter();
    			if (writer!=null) {
		         	XML3dDataHandler.writeDataToXML(dataModel,
		                                                writer,
        		                                        tabLevel,
                		                                tabDistance,
                                		                false);
                }
                else {
                	OutputStream os = xmlFile.getOutputStream();
                	if (os!=null) {
			         	XML3dDataHandler.writeDataToXML(dataModel,
			                                                os,
            			                                    tabLevel,
                	        		                        tabDistance,
                                                            false);
        			}
                }
            }
    		else if (model instanceof JCXMLStringPersistor) {
					JCXMLStringPersistor string = (JCXMLStringPersistor)model;
				 	XML3dDataHandler.writeDataToXML(dataModel,
			                                                string.getStringBuffer(),
            			                                    tabLevel,
                	        		                        tabDistance,
                                                            false);
			}
    	}
        catch(IOException ex) {
        	// When props ask to ignore external resource exceptions the failure is swallowed,
        	// leaving the element without data.
        	if (!props.ignoreExternalResourceExceptions()) {
        		throw new JCIOException(ex.getMessage(), ex);
        	}
    	}
    }






    /**
     * Writes a chart3d-data-file element holding the file name, save type, access mode and
     * charset, using the property name after the persistor expands it.
     */
    protected void          saveDataFileProperties(
                                PropertyPersistorModel model,
                                String prefix,
                                int tabLevel,
                                OutputDataProperties props)
    {
    	String temp = props.getPropertyName();
        String propName = model.expandText(temp);

		// If expansion gives null, no file node is written.
		if (propName!=null) {
			int beginLevel = model.writeBegin(
                            "chart3d-data-file",
			        	        tabLevel + PropertySaveFactory.tabIncrement);

    		model.writeProperty(
														prefix,
														"fileName",
														beginLevel,
														propName);

            // file type
			model.writeProperty(
														prefix,
														"fileType",
														beginLevel,
														props.getSaveType());


            // access type
   	        int type = props.getFileAccess();
			// The numeric access mode is converted to its string form before writing.
			model.writeProperty(
														prefix,
														"fileAccess",
														beginLevel,
														props.getFileAccessStringFromEnum(
              	                                     		type, false));


            // charset, only written when not the default
			temp = props.getFileCharset();

    		// The charset is written only when it is set and differs from "JISAutoDetect".
    		if (temp != null && !temp.equals("JISAutoDetect")) {
				model.writeProperty(
														prefix,
														"fileCharset",
														beginLevel,
														temp);
    		}


			model.writeEnd(null, tabLevel, true, false);
		}
    }




}
