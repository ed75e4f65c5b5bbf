package com.klg.jclass.chart;

import com.klg.jclass.chart.data.JCDataInterpreter;
import com.klg.jclass.chart.data.JCDefaultDataInterpreter;
import com.klg.jclass.chart.data.JCInputStreamDataSource;
import com.klg.jclass.chart.data.JCReaderDataSource;
import com.klg.jclass.chart.data.JCXMLDataInterpreter;
import com.klg.jclass.chart.property.PropertyLoadFactory;
import com.klg.jclass.chart.property.PropertySaveFactory;
import com.klg.jclass.chart.property.xml.JCXMLFileAccessor;
import com.klg.jclass.chart.property.xml.JCXMLStringAccessor;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.JCParseException;
import com.klg.jclass.util.io.LoadProperties;
import com.klg.jclass.util.io.OutputDataProperties;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;
import com.klg.jclass.util.property.html.JCHTMLFileAccessor;
import com.klg.jclass.util.property.html.JCHTMLFilePersistor;
import com.klg.jclass.util.property.html.JCHTMLStringAccessor;
import com.klg.jclass.util.property.html.JCHTMLStringPersistor;
import com.klg.jclass.util.property.xml.JCXMLFilePersistor;
import com.klg.jclass.util.property.xml.JCXMLStringPersistor;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.util.List;

/**
 * Static helpers that build or update a JCChart from HTML or XML style input, attach data sources
 * to its data views, and write the chart back out. The chart type constants choose the style
 * format, and the save type constants choose how view data is written.
 */
public class JCChartFactory 
{
	// Values for chart type
	public static final int HTML = 0;
	public static final int XML  = 1;

	// Values for save type
	public static final int NO_DATA        = 0;
	/**
	 * Save type values overlap the chart type values (NO_DATA equals HTML, EMBED_DATA equals XML),
	 * so passing a constant from the wrong group is not caught by the compiler.
	 */
	public static final int EMBED_DATA     = 1;
	public static final int DATA_FILE_TEXT = 2;
	public static final int DATA_FILE_XML  = 3;

	/** 
	 * Update the chart with data.  Set the data for the first data view(index 0).
     * @param chart       the JCChart
	 * @param inputType   must be of type DATA_FILE_TEXT or DATA_FILE_XML.
	 * @param input       can be one of String, Inputstream, or Reader.
	 * @param loadProps   LoadProperties for the data input source (not chart).
     */
	public static void updateChartWithData(JCChart chart, int inputType, Object input, LoadProperties loadProps)
		              throws IOException
	{
		// Targets the first data view. If the chart has no views yet, one is created at index 0.
		updateChartWithData(chart, inputType, input, 0, loadProps);
	}

	/** 
	 * Update the chart with data.  Set the data for the data view with the
	 *  name "name".
     * @param chart       the JCChart
	 * @param inputType   must be of type DATA_FILE_TEXT or DATA_FILE_XML.
	 * @param input       can be one of String, Inputstream, or Reader.
	 * @param name        the name of the data view to set the input on.
	 * @param loadProps   LoadProperties for the data input source (not chart).
     */
	public static void updateChartWithData(JCChart chart, int inputType, Object input, String name, LoadProperties loadProps)
		              throws IOException
	{
		if ( chart == null) return;

		List dataViewList = chart.getDataView();
		if ( dataViewList == null) return;

		// Stays -1 when no view matches, and then nothing is loaded. Unlike the index form, a
		// missing name never creates a new view.
		int dataViewIndex = -1;

		for ( int i = 0; i < dataViewList.size(); i++ )
		{
			ChartDataView cdv = (ChartDataView) dataViewList.get(i);
			if (cdv == null) continue;

			String dvName = cdv.getName();
			if (dvName == null) continue;
			
			// The first view with an equal name wins. Views with a null name never match, and a
			// null name argument matches nothing.
			if ( dvName.equals(name))
			{
				dataViewIndex = i;
				break;
			}
		}

		if( dataViewIndex >= 0)
			updateChartWithData( chart, inputType, input, dataViewIndex, loadProps);

	}

	/** 
	 * Update the chart with data.  Set the data for the data view at "dataViewIndex"
     * @param chart       the JCChart
	 * @param inputType   must be of type DATA_FILE_TEXT or DATA_FILE_XML.
	 * @param input       can be one of String, Inputstream, or Reader.
	 * @param dataViewIndex   the dataViewIndex of the data view to set the input on.
	 * @param loadProps   LoadProperties for the data input source (not chart).
     */
	public static void updateChartWithData(JCChart chart, int inputType, Object input, int dataViewIndex, LoadProperties loadProps)
		              throws IOException
	{
		// A null chart or null input returns without loading anything.
		if ( chart == null || input == null) return;

		// An unsupported input type returns before any file is opened, so the switch below needs
		// no default.
		switch( inputType )
		{
			case DATA_FILE_TEXT: break;
			case DATA_FILE_XML:  break;
			default:
				return;
		}

		List dataViewList = chart.getDataView();
		// A negative index is ignored without error.
		if ( dataViewList == null || dataViewIndex < 0 ) return;

		// A null LoadProperties is replaced by defaults before the XML interpreter receives it.
		if ( loadProps == null) loadProps = new LoadProperties();

		// An index past the end of the list installs a new empty ChartDataView at that index
		// before the source is attached.
		if ( dataViewIndex >= dataViewList.size() )
			chart.setDataView( dataViewIndex, new ChartDataView() );

		boolean closeInputStream = false;

		InputStream is = null;
		Reader r = null;

		// A String is taken as a file path, not as the data itself.
		if ( input instanceof String )
		{
			is = new FileInputStream((String)input);
			closeInputStream = true;
		}
		else if ( input instanceof InputStream)
		{
			is = (InputStream)input;
		}
		else if ( input instanceof Reader)
		{
			r = (Reader)input;
		}

		// Input of any type other than String, InputStream or Reader is ignored without error.
		if( is == null && r == null) return;

		JCDataInterpreter dataInterpreter = null;

		switch( inputType )
		{
			case DATA_FILE_TEXT:
				dataInterpreter = new JCDefaultDataInterpreter();
				break;
			case DATA_FILE_XML:
				dataInterpreter = new JCXMLDataInterpreter( loadProps );
				break;
		}

		JCInputStreamDataSource js = null;
		
		// The Reader path uses JCReaderDataSource, which is held through the
		// JCInputStreamDataSource variable.
		if ( is != null)
			js = new JCInputStreamDataSource( is, dataInterpreter ); 
		else
			js = new JCReaderDataSource( r, dataInterpreter ); 
			
		chart.getDataView(dataViewIndex).setDataSource( js );

		// Only a stream opened here from a String path is closed. Streams and readers the caller
		// passed in stay open and remain the caller's to close. The close comes right after
		// setDataSource returns, so anything the source needs from the file must be read during
		// that call.
		if ( closeInputStream )
		{
			is.close();
		}
	}

	/** 
	 * Update the chart with style data.
     * @param chart       the JCChart
     * @param name        the chart name
	 * @param chartType   must be of type HTML or XML.
	 * @param input       can be one of String, URL, Inputstream, or Reader.
	 * @param loadProps   LoadProperties for the style source (not data).
     */
	public static void updateChart(JCChart chart, String name, int chartType, Object input, LoadProperties loadProps) 
		                                                                                                throws IOException
	{
		if ( chart == null ) return;

		// The name is set before the input and type are checked, so the chart is renamed even when
		// an IllegalArgumentException follows.
		chart.setName( name );

		// A null input fails every instanceof test and is rejected here.
		if ( !(input instanceof String) && 
	         !(input instanceof URL) &&
	         !(input instanceof InputStream) &&
	         !(input instanceof Reader) )
	         throw new IllegalArgumentException( 
		         "Bad input source.  Must be one of String, URL, InputStream, or Reader ");

		// A null LoadProperties is replaced by a default instance, so the accessors never receive
		// null.
		if ( loadProps == null ) loadProps = new LoadProperties();

		PropertyAccessModel pam = null;

		switch( chartType )
		{
		  case HTML:
			  pam = new JCHTMLFileAccessor( chart, loadProps );
			  break;
		  case XML:
			  pam = new JCXMLFileAccessor( chart, loadProps );
			  break;
		  default:
			  throw new IllegalArgumentException("Bad chart input type");
		}

		// Properties are read into the accessor first and applied to the chart afterwards. When no
		// loader is found, the read properties are never applied and no error is raised.
		pam.getProperties( input );

		PropertyLoadModel plm = PropertyLoadFactory.makeLoader( chart, pam );
		if (plm != null) plm.loadProperties( pam, null );
	}

	// Chart Style Creation and Update from File

	/** 
     * Create a chart from the file named fileName containing style information.
     *
     * @param fileName The name of the file that contains the chart information.
     * @param properties The properties to use when reading the file. May be null.
	 * @param name the chart name
     * @param type - The type of chart which is being loaded.  Must be HTML or XML chart.
     */
	public static JCChart makeChartFromFile( String fileName, 
			                                 LoadProperties properties,
			                                 String name,
			                                 int type ) 
		                                               throws IOException
	{
		// Each call builds a new chart. Style is loaded from the named file, and any failure
		// propagates without returning a partly built chart.
		JCChart chart = new JCChart();
		updateChartFromFile( chart, fileName, properties, name, type );
		return chart;
	}

	/** 
     * Create a chart from the file named fileName containing style information.
     *
     * @param fileName The name of the file that contains the chart information.
	 * @param name the chart name
     * @param type - The type of chart which is being loaded.  Must be HTML or XML chart.
     */
	public static JCChart makeChartFromFile( String fileName, 
			                                 String name, 
			                                 int type ) 
		                                               throws IOException
	{
		JCChart chart = new JCChart();
		updateChartFromFile( chart, fileName, null, name, type );
		return chart;
	}

	/** 
     * Update existing chart from the file named fileName containing style information.
     *
     * @param chart The JCChart
     * @param fileName The name of the file that contains the chart information.
     * @param properties The properties to use when reading the file. May be null.
	 * @param name the chart name
     * @param type - The type of chart which is being loaded.  Must be HTML or XML chart.
     */
	public static void updateChartFromFile( JCChart chart,
			                                String fileName, 
			                                LoadProperties properties,
			                                String name,
			                                int type ) 
		                                               throws IOException
	{
		updateChart( chart, name, type, fileName, properties);
	}

	/** 
     * Update existing chart from the file named fileName containing style information.
     *
     * @param chart The JCChart
     * @param fileName The name of the file that contains the chart information.
	 * @param name the chart name
     * @param type - The type of chart which is being loaded.  Must be HTML or XML chart.
     */
	public static void updateChartFromFile( JCChart chart,
			                                String fileName, 
			                                String name,
			                                int type ) 
		                                               throws IOException
	{
		updateChart( chart, name, type, fileName, null);
	}

	/** 
     * Create an HTML chart from the file named fileName containing style information.
     * Errors are printed and null is returned.
     *
     * @param fileName The name of the file that contains the chart information.
     * @param chartName the chart name
     */
	public static JCChart makeChartFromFile( String fileName, String chartName )
	{
		// Every failure, including a bad type or a missing file, is printed and turned into a null
		// return. This form always loads HTML.
		JCChart chart = null;
		try{
			chart = makeChartFromFile( fileName, chartName, HTML );
		} catch( Exception e) { e.printStackTrace();}
		return chart;
	}

	// Chart Style Creation and Update from Stream

	/** 
     * Create a chart from the InputStream containing style information.
     *
     * @param stream The InputStream providing the chart information.
     * @param properties The properties to use when reading the stream. May be null.
	 * @param name the chart name
     * @param type - The type of chart which is being loaded.  Must be HTML or XML chart.
     */
	public static JCChart makeChartFromStream( InputStream stream, 
			                                   LoadProperties properties,
			                                   String name,
			                                   int type ) 
		                                               throws IOException
	{
		JCChart chart = new JCChart();
		updateChartFromStream( chart, stream, properties, name, type );
		return chart;
	}

	/** 
     * Create a chart from the InputStream containing style information.
     *
     * @param stream The InputStream providing the chart information.
	 * @param name the chart name
     * @param type - The type of chart which is being loaded.  Must be HTML or XML chart.
     */
	public static JCChart makeChartFromStream( InputStream stream, String name, int type ) 
		                                               throws IOException
	{
		JCChart chart = new JCChart();
		updateChartFromStream( chart, stream, null, name, type );
		return chart;
	}

	/** 
     * Update existing chart from the InputStream containing style information.
     *
     * @param chart The JCChart
     * @param stream The InputStream providing the chart information.
     * @param properties The properties to use when reading the stream. May be null.
	 * @param name the chart name
     * @param type - The type of chart which is being loaded.  Must be HTML or XML chart.
     */
	public static void updateChartFromStream( JCChart chart, 
			                                  InputStream stream, 
			                                  LoadProperties properties,
			                                  String name,
			                                  int type ) 
		                                               throws IOException
	{
		updateChart( chart, name, type, stream, properties);
	}

	/** 
     * Update existing chart from the InputStream containing style information.
     *
     * @param chart The JCChart
     * @param stream The InputStream providing the chart information.
	 * @param name The name of the chart.
     * @param type - The type of chart which is being loaded.  Must be HTML or XML chart.
     */
	public static void updateChartFromStream( JCChart chart, 
			                                  InputStream stream, 
			                                  String name, 
			                                  int type ) 
		                                               throws IOException
	{
		updateChart( chart, name, type, stream, null);
	}

	// Chart Style Creation and Update from Reader

	/** 
     * Create a chart from the Reader containing style information.
     *
     * @param reader The Reader providing the chart information.
     * @param properties The properties to use when reading. May be null.
	 * @param name the chart name
     * @param type - The type of chart which is being loaded.  Must be HTML or XML chart.
     */
	public static JCChart makeChartFromReader( Reader reader, 
			                                   LoadProperties properties,
							                   String name,
			                                   int type ) 
											              throws IOException
	{
		JCChart chart = new JCChart();
		updateChartFromReader( chart, reader, properties, name, type );
		return chart;
	}

	/** 
     * Create a chart from the Reader containing style information.
     *
     * @param reader The Reader providing the chart information.
	 * @param name the chart name
     * @param type - The type of chart which is being loaded.  Must be HTML or XML chart.
     */
	public static JCChart makeChartFromReader( Reader reader, String name, int type ) 
		                                               throws IOException
	{
		JCChart chart = new JCChart();
		updateChartFromReader( chart, reader, null, name, type );
		return chart;
	}

	/** 
     * Update existing chart from the Reader containing style information.
     *
     * @param chart The JCChart
     * @param reader The Reader providing the chart information.
     * @param properties The properties to use when reading. May be null.
	 * @param name the chart name
     * @param type - The type of chart which is being loaded.  Must be HTML or XML chart.
     */
	public static void updateChartFromReader( JCChart chart, 
			                                  Reader reader, 
			                                  LoadProperties properties,
							                  String name,
											  int type ) 
								                   throws IOException
	{
		updateChart( chart, name, type, reader, properties);
	}

	/** 
     * Update existing chart from the Reader containing style information.
     *
     * @param chart The JCChart
     * @param reader The Reader providing the chart information.
	 * @param name the chart name
     * @param type - The type of chart which is being loaded.  Must be HTML or XML chart.
     */
	public static void updateChartFromReader( JCChart chart, 
			                                  Reader reader,
											  String name, 
			                                  int type ) 
								                   throws IOException
	{
		updateChart( chart, name, type, reader, null );
	}

	// Chart Style Creation and Update from String

	/** 
     * Create a chart from a String containing style information.
     *
     * @param chartInfo The String which contains style info for the chart.
     * @param properties The properties to use when reading the String. May be null.
	 * @param name the chart name
     * @param type - The type of chart which is being loaded.  Must be HTML or XML chart.
     */
	public static JCChart makeChartFromString( String chartInfo, 
			                                   LoadProperties properties,
			                                   String name,
			                                   int type ) 
		                                              throws JCIOException, JCParseException
	{
		JCChart chart = new JCChart();
		updateChartFromString( chart, chartInfo, properties, name, type );
		return chart;
	}

	/** 
     * Create a chart from a String containing style information.
     *
     * @param chartInfo The String which contains style info for the chart.
	 * @param name the chart name
     * @param type - The type of chart which is being loaded.  Must be HTML or XML chart.
     */
	public static JCChart makeChartFromString( String chartInfo, String name, int type )
		                                              throws JCIOException, JCParseException
	{
		JCChart chart = new JCChart();
		updateChartFromString( chart, chartInfo, null, name, type );
		return chart;
	}

	/** 
     * Update existing chart from a String containing style information.
     * Other IOExceptions while reading the String are ignored.
     *
     * @param chart The JCChart
     * @param chartInfo The String which contains style info for the chart.
     * @param properties The properties to use when reading the String. May be null.
	 * @param name the chart name
     * @param type - The type of chart which is being loaded.  Must be HTML or XML chart.
     */
	public static void updateChartFromString( JCChart chart, String chartInfo, 
			                                  LoadProperties properties,
			                                  String name,
			                                  int type ) 
		                                              throws JCIOException, JCParseException
	{
		if ( chart == null ) return;

		chart.setName( name );

		// Null properties are replaced by defaults before the accessor is built.
		if ( properties == null) properties = new LoadProperties();

		PropertyAccessModel pam = null;

		switch( type )
		{
		  case HTML:
			  pam = new JCHTMLStringAccessor( chart, properties );
			  break;
		  case XML:
			  pam = new JCXMLStringAccessor( chart, properties );
			  break;
		  default:
			  throw new IllegalArgumentException("Bad chart file type");
		}

		// Only JCIOException and JCParseException reach the caller. Any other IOException is
		// dropped, and the loader still runs on whatever the accessor managed to read.
		try {
		  pam.getProperties( chartInfo );
		} catch( JCIOException ioe) { throw ioe; } 
		catch( JCParseException pe ) { throw pe; } 
		catch( IOException e ) { }

		PropertyLoadModel plm = PropertyLoadFactory.makeLoader( chart, pam );
		if (plm != null) plm.loadProperties( pam, null );
	}

	/** 
     * Update existing chart from a String containing style information.
     *
     * @param chart The JCChart
     * @param chartInfo The String which contains style info for the chart.
	 * @param name The name of the chart.
     * @param type - The type of chart which is being loaded.  Must be HTML or XML chart.
     */
	public static void updateChartFromString( JCChart chart, String chartInfo, 
			                                  String name, 
			                                  int type ) 
		                                              throws JCIOException, JCParseException
	{
		updateChartFromString( chart, chartInfo, null, name, type);
	}

	/** 
     * Create an HTML chart from a String containing style information.
     * Errors are printed and null is returned.
     *
     * @param chartInfo The String which contains style info for the chart.
     * @param name the chart name
     */
	public static JCChart makeChartFromString( String chartInfo, String name )
	{
		// Every failure, including a parse error, is printed and turned into a null return. This
		// form always loads HTML.
		JCChart chart = null;
		try {
			chart = makeChartFromString( chartInfo, name, HTML );
		} catch( Exception e) { e.printStackTrace(); }
		return chart;
	}

	// Set output properties on chart

	/** 
     * Set output data properties on the chart.
     *
     * @param chart The JCChart
     * @param saveType - the mode to use to write data. One of NO_DATA, EMBED_DATA, DATA_FILE_TEXT or DATA_FILE_XML. 
     * @param saveFileName - the base name of the data file to write.
     */
	public static void setOutputDataPropertiesOnChart( JCChart chart, int saveType, String saveFileName )
	{
		if ( chart == null) return;

		List dvList = chart.getDataView();
		if ( dvList == null) return;

		for ( int i = 0; i < dvList.size(); i++ )
		{
			ChartDataView dv = (ChartDataView) dvList.get(i);

			if ( dv == null ) continue;
			
			OutputDataProperties odp = dv.getOutputDataProperties();
			// A view without output properties gets a new set, which is stored back on the view
			// below, so this call changes the chart permanently.
			if (odp == null) 
			{
				odp = new OutputDataProperties();
			}

			// Index 0 gets no suffix and every later view gets its list index, so the names stay
			// distinct per view. For saveFileName "sales.xml" with DATA_FILE_XML, view 0 writes
			// "sales.xml" and view 2 writes "sales2.xml". For "sales" they are "sales.xml" and
			// "sales2.xml". For null they are "jcchartdata.xml" and "jcchartdata2.xml".
			String suffix  = ( i > 0 ) ? "" + i : "";
			// Every save type other than DATA_FILE_TEXT gets ".xml", including NO_DATA and
			// EMBED_DATA.
			String dataExt = ( saveType == DATA_FILE_TEXT ) ? ".dat" : ".xml"; 

			String fileName = null;
			
			if ( saveFileName != null )
			{
				// ".txt" is kept only when the caller already used it with DATA_FILE_TEXT, so
				// "sales.txt" gives "sales1.txt" for view 1 rather than "sales.txt1.dat".
				if ( saveType == DATA_FILE_TEXT && saveFileName.endsWith(".txt") )
						dataExt = ".txt";

				// When the name already ends in the extension, the suffix goes before the
				// extension. Otherwise the extension is appended after the suffix.
				if ( saveFileName.endsWith(dataExt))
				{
					if (i > 0) 
					{
						String temp = saveFileName.substring(0,saveFileName.length() - dataExt.length());
						fileName = temp + suffix + dataExt;
					}
					else fileName = saveFileName;
				}
				else fileName = saveFileName + suffix + dataExt;
			}
			else fileName = "jcchartdata" + suffix + dataExt;

			odp.setOutputFileName( fileName );
			// The property name is the caller's raw base name, which may be null, not the per-view
			// file name built above.
			odp.setPropertyName( saveFileName );
			odp.setSaveType(saveType);

			dv.setOutputDataProperties( odp );
		}
	}

	/** 
     * Save the chart to the file named fileName, after setting the output data properties.
     *
     * @param chart The JCChart
     * @param fileName The name of the file that will contain the chart information.
     * @param type - The type of chart which is being created.  Must be HTML or XML chart.
     * @param saveType - the mode to use to write data. One of NO_DATA, EMBED_DATA, DATA_FILE_TEXT or DATA_FILE_XML. 
     * @param saveFileName - the base name of the data file to write.
     */
	public static void saveChartToFile( JCChart chart, String fileName, int type, int saveType, String saveFileName )
		                                                                                      throws IOException
	{
		// The output data properties stay on the chart's views after the save, so later saves
		// without them reuse these names.
		setOutputDataPropertiesOnChart(chart, saveType, saveFileName );
		saveChart( chart, fileName, type, true );
	}

	/** 
     * Save the chart to the file named fileName.
     *
     * @param chart The JCChart
     * @param fileName The name of the file that will contain the chart information.
     * @param type - The type of chart which is being created.  Must be HTML or XML chart.
     */
	public static void saveChartToFile( JCChart chart, String fileName, int type ) throws IOException
	{
		// Saves with whatever output data properties the views already have.
		saveChart( chart, fileName, type, true );
	}

	/** 
     * Save the chart to an OutputStream, after setting the output data properties.
     *
     * @param chart The JCChart
     * @param stream The OutputStream
     * @param type - The type of chart which is being created.  Must be HTML or XML chart.
     * @param saveType - the mode to use to write data. One of NO_DATA, EMBED_DATA, DATA_FILE_TEXT or DATA_FILE_XML. 
     * @param saveFileName - the base name of the data file to write.
     */
	public static void saveChartToStream( JCChart chart, OutputStream stream, int type, int saveType, String saveFileName )
		                                                                                      throws IOException
	{
		setOutputDataPropertiesOnChart(chart, saveType, saveFileName );
		saveChart( chart, stream, type, true );
	}

	/** 
     * Save the chart to an OutputStream.
     *
     * @param chart The JCChart
     * @param stream The OutputStream
     * @param type - The type of chart which is being created.  Must be HTML or XML chart.
     */
	public static void saveChartToStream( JCChart chart, OutputStream stream, int type ) throws IOException
	{
		saveChart( chart, stream, type, true );
	}

	// Main method for saving the chart
	public static void saveChart( JCChart chart, Object outputTarget, int type, boolean printErrors )
		                                                                                      throws IOException
	{
		if ( chart == null) return;

		// A null target fails every instanceof test and is rejected here. A String target goes to
		// the file persistor as a name.
		if ( !(outputTarget instanceof String) &&  
		     !(outputTarget instanceof OutputStream) &&
		     !(outputTarget instanceof Writer) )
		         throw new IllegalArgumentException(
		             "Bad outputTarget.  Must be one of String, OutputStream, or Writer.");

		PropertyPersistorModel pps = null;

		switch( type )
		{
		  case HTML:
			  pps = new JCHTMLFilePersistor( outputTarget, chart );
			  break;
		  case XML:
			  pps = new JCXMLFilePersistor( outputTarget, chart );
			  break;
		  default:
			  throw new IllegalArgumentException(
	               "Bad chart file type");
		}

		// A failed save may only be reported through the persistor's error printing when this is
		// true, not through an exception.
		pps.setPrintErrors(printErrors);

		PropertySaveModel psm = PropertySaveFactory.makeSaver( chart, new JCChart(), PropertySaveFactory.getPackage(),
			                                                 pps.getSubDirectory(), pps.getType() );
		// When no saver is found, nothing is written, but the persistor is still disposed.
		if ( psm != null ) psm.saveProperties( pps, null, 0 );

		pps.dispose();
	}

	// Save to a string

	/** 
     * Save the chart to a String, after setting the output data properties.
     * Errors are logged to the chart's error log and null is returned.
     *
     * @param chart The JCChart
     * @param type - The type of chart which is being written.  Must be HTML or XML chart.
     * @param saveType - the mode to use to write data. One of NO_DATA, EMBED_DATA, DATA_FILE_TEXT or DATA_FILE_XML. 
     * @param saveFileName - the base name of the data file to write.
     */
	public static String saveChartToString( JCChart chart, int type, int saveType, String saveFileName )
	{
		// Runs even for a null chart, where it does nothing. An unknown type is not an IOException
		// and still propagates as an IllegalArgumentException.
		setOutputDataPropertiesOnChart(chart, saveType, saveFileName );

		String cis = null;
		
		try {
			cis = saveChartToString( chart, type );
		} catch (IOException e) { if (chart != null) chart.getErrorLog().logErrorMessage( "saveChartToString", e); }

		return cis;
	}

	/** 
     * Save the chart to a String.
     *
     * @param chart The JCChart
     * @param type - The type of chart which is being written.  Must be HTML or XML chart.
     */
	public static String saveChartToString( JCChart chart, int type ) throws JCIOException
	{
		// A null chart gives null rather than an empty string.
		if ( chart == null) return null;

		StringBuffer buf = new StringBuffer();

		PropertyPersistorModel pps = null;

		switch( type )
		{
		  case HTML:
			  pps = new JCHTMLStringPersistor( buf, chart );
			  break;
		  case XML:
			  pps = new JCXMLStringPersistor( buf, chart );
			  break;
		  default:
			  throw new IllegalArgumentException(
	               "Bad chart file type");
		}

		pps.setPrintErrors(true);

		PropertySaveModel psm = PropertySaveFactory.makeSaver( chart, new JCChart(), PropertySaveFactory.getPackage(),
			                                                 pps.getSubDirectory(), pps.getType() );
		if ( psm != null ) psm.saveProperties( pps, null, 0 );

		// Whatever the persistor appended is returned, even when the saver was missing, in which
		// case the result is empty.
		return buf.toString();
	}

}
