package com.klg.jclass.chart.data;

import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.DataLabelChartDataModel;
import com.klg.jclass.chart.HoleValueChartDataModel;
import com.klg.jclass.chart.ImageMapChartDataModel;
import com.klg.jclass.chart.JCDataThreshold;
import com.klg.jclass.chart.LabelledChartDataModel;
import com.klg.jclass.chart.ThresholdChartDataModel;
import com.klg.jclass.chart.TimelineChartDataModel;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.LocaleHandler;
import com.klg.jclass.util.io.XMLTextUtil;
import com.klg.jclass.util.property.xml.LocalizedPropertyHandler;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The <CODE>XMLDataHandler</CODE> extends
 * {@link com.klg.jclass.util.property.xml.LocalizedPropertyHandler}
 * and handles parsing XML data.
 *
 * The default XML element tag names for a typical
 * chart data model are as follows:<BR>
 * &nbsp;&nbsp;&lt;chart-data&gt;<BR>
 * &nbsp;&nbsp;&lt;data-series&gt;<BR>
 * &nbsp;&nbsp;&nbsp;&nbsp;&lt;data-series-label&gt;<BR>
 * &nbsp;&nbsp;&nbsp;&nbsp;&lt;x-data&gt;<BR>
 * &nbsp;&nbsp;&nbsp;&nbsp;&lt;y-data&gt;<BR>
 * &nbsp;&nbsp;&nbsp;&nbsp;&lt;data-point&gt;<BR>
 * &nbsp;&nbsp;&nbsp;&nbsp;&lt;data-point-label&gt;<BR>
 * &nbsp;&nbsp;&nbsp;&nbsp;&lt;x-data&gt;<BR>
 * &nbsp;&nbsp;&nbsp;&nbsp;&lt;y-data&gt;<BR>
 * &nbsp;&nbsp;&lt;/data-series&gt;<BR>
 * &nbsp;&nbsp;&lt;/chart-data&gt;<BR>
 *
 * @see com.klg.jclass.util.property.xml.LocalizedPropertyHandler
 *
 */
public class XMLDataHandler extends LocalizedPropertyHandler
{
    protected StringBuffer sb = null;
    protected BaseDataSource baseDS = null;
    protected List<Double> xData = null;
    protected List<Double> yData = null;
    protected List<Double> yThresholdData = null;
    protected List<double[]> xDataArrays = null;
    protected List<double[]> yDataArrays = null;
    protected List<List<String>> yDataLabelsList = null;
    protected List<List<JCDataThreshold>> yDataThresholdsList = null;
    protected List<String> seriesLabels = null;
    protected List<String> trackLabels = null;
    protected List<String> dataLabels = null;
    protected List<String> pointLabels = null;
    protected List<JCDataThreshold> yThresholds = null;
    protected List<ImageMapInfo> pointImageMapInfo = null;
    protected List<ImageMapInfo[]> pointImageMapArrays = null;
    protected List<ImageMapInfo> clusterImageMapInfo = null;
    protected List<ImageMapInfo> seriesImageMapInfo = null;
    protected List<ImageMapInfo> legendImageMapInfo = null;
    protected String seriesLabel = null;
    protected String pointLabel = null;
    protected String trackLabel = null;
    protected JCDataThreshold dataThreshold = null;
    protected boolean inSeries = false;
    protected boolean inPoint = false;
    protected boolean usingSeries = true;
    protected boolean newTags = true;
    
    protected String XML_DS = null;  
    protected String XML_DS_ATT_NAME = null;
    protected String XML_DS_ATT_HOLE = null;
    protected String XML_DS_SERIES = null;
    protected String XML_DS_SERIESLABEL = null;
    protected String XML_DS_POINT = null;
    protected String XML_DS_POINTLABEL = null;
    protected String XML_DS_TRACK_LABEL = "track-label";	    
    protected String XML_DS_XDATA = null; 
    protected String XML_DS_YDATA = null;   
    protected String XML_DS_DATA_LABEL = "dataLabel"; 
    protected String XML_DS_DATA_THRESHOLD = "data-threshold";
    protected String XML_DS_YTHRESHOLDDATA = "y-threshold-data";
    protected String XML_DS_POINT_URL = "pointImageMapURL";
    protected String XML_DS_POINT_EXTRA = "pointImageMapExtra";
    protected String XML_DS_CLUSTER_URL = "clusterImageMapURL";
    protected String XML_DS_CLUSTER_EXTRA = "clusterImageMapExtra";
    protected String XML_DS_SERIES_URL = "seriesImageMapURL";
    protected String XML_DS_SERIES_EXTRA = "seriesImageMapExtra";
    protected String XML_DS_LEGEND_URL = "legendImageMapURL";
    protected String XML_DS_LEGEND_EXTRA = "legendImageMapExtra";
	

	/*
	 * public constructor with data source
	 * @param ds BaseDataSource
	 */
	public XMLDataHandler(BaseDataSource ds)
	{
		baseDS = ds;
        	// The new-style tags are the default. handleStartElement switches style if the root
        	// element uses the other set.
        	useNewTags();
	}


	/*
	 * public constructor with data source and localeHandler
	 * @param ds BaseDataSource
	 * @param localeHandler.
	 */	
	public XMLDataHandler(BaseDataSource ds, LocaleHandler localeHandler) {
		this(ds);
		// With a locale handler set, element text and image map attributes are passed through
		// localizeString.
		this.localeHandler = localeHandler;
	}

    /**
      * Uses the new style JClass XML tags. This is the default.
      *
      */
    public void useNewTags() {
        XML_DS = "chart-data";
        XML_DS_ATT_NAME = "name";
        XML_DS_ATT_HOLE = "hole";
        XML_DS_SERIES = "data-series";
        XML_DS_SERIESLABEL = "data-series-label";
        XML_DS_POINT = "data-point";
        XML_DS_POINTLABEL = "data-point-label";
        XML_DS_XDATA = "x-data";
        XML_DS_YDATA = "y-data";
        newTags = true;
    }

    /**
      * Uses the old style JClass XML tags.
      *
      */
    public void useOldTags() {
        XML_DS = "JCChartData";  
        XML_DS_ATT_NAME = "Name";
        XML_DS_ATT_HOLE = "Hole";
        XML_DS_SERIES = "Series";
        XML_DS_SERIESLABEL = "SeriesLabel";
        XML_DS_POINT = "Point";
        XML_DS_POINTLABEL = "PointLabel";
        XML_DS_XDATA = "XData";
        XML_DS_YDATA = "YData";        
        newTags = false;
    }    


	/*
	 * Set the high and low range for checking certain characters. Certain characters are 
	 * supposed to be converted when reading and writing - such as '&' to "&amp;".
	 * This method sets the range that characters are checked against.
	 * @param lowCharRange lowest value to check.
	 * @param highCharRange highest value to check
	 */
	public static void setCharacterBounds(int lowCharRange, int highCharRange)
	{
          // This is static and delegates to XMLTextUtil, so it is not tied to any handler
          // instance.
          XMLTextUtil.setCharacterBounds(lowCharRange, highCharRange);
	}
	

	/**
	 * Returns the low range of characters to be checked.
	 * @see #setCharacterBounds
	 * @return int.
	 */
	public static int getLowCharacterBound()
	{
           return XMLTextUtil.getLowCharacterBound();
	}
	

	/**
	 * Returns the high range of characters to be checked.
	 * @see #setCharacterBounds
	 * @return int.
	 */
	public static int getHighCharacterBound()
	{
           return XMLTextUtil.getHighCharacterBound();
	}
	

	/**
	 * Returns the data source
	 * @return BaseDataSource
	 */
	public BaseDataSource getDataSource()
	{
		return baseDS;
	}
	

	/**
	 * Sets the data source
	 */
	public void setDataSource(BaseDataSource ds)
	{
		baseDS = ds;
	}
	


	// Parse the xml tags and use relevant methods to retrieve the
	// the data.
	  
	/** 
	  * Receive notification of the start of an element.
	  * @param uri The name of the namespace, if Namespace processing is being performed.
	  * @param local The local part of an element (without prefix or namespace), if Namespace processing is being performed.
	  * @param raw The raw XML name of the element.
	  * @param attrs The list of attributes in the element.
	  */ 
	public void startElement(String uri, String local, String raw, Attributes attrs) throws SAXException
	{
		handleStartElement(uri, local, raw, attrs);
	}

	/** 
	  * Receive notification of the end of an element.
	  * @param uri The name of the namespace, if Namespace processing is being performed.
	  * @param local The local part of an element (without prefix or namespace), if Namespace processing is being performed.
	  * @param raw The raw XML name of the element.	  	  
	  */ 	
	public void endElement(String uri, String local, String raw) throws SAXException
	{
		handleEndElement(uri, local, raw);
	}


	/** 
	  * Receive notification of character data occurences.
	  * A SAX parser may return all contiguous character data in a single chunk, 
	  * or it may split it into several chunks, even within the same element. 
	  *	@param ch An array of characters.
	  * @param offset The starting position in the array.
	  * @param len The number of characters to use from the array.		  	  
	  */ 	
	public void characters(char[] ch, int offset, int len) throws SAXException
	{
		handleCharacters(ch, offset, len);
	}


	/** 
	  * Receive notification of the start of an element.
	  * @param uri The name of the namespace, if Namespace processing is being performed.
	  * @param local The local part of an element (without prefix or namespace), if Namespace processing is being performed.
	  * @param raw The raw XML name of the element.
	  * @param attrs The list of attributes in the element.
	  */ 	
	public void handleStartElement(String uri, String local, String raw, Attributes attrs) throws SAXException
	{
		sb = null;
		// Without a data source, start tags are ignored and no lists are allocated.
		if (baseDS == null)
			return;

                // The tag style follows the root element. An old-style root switches to old tags,
                // and a new-style root switches back. This has to run before the comparisons
                // below, because they test against the XML_DS_* names it sets.
                if ( (raw.equals("JCChartData")) && newTags){
                    useOldTags();
                }
                else if ( (raw.equals("chart-data") ) && !newTags) {
                    useNewTags();
                }

		if (raw.equals(XML_DS_SERIES))
		{
           		inSeries = true;
                   	usingSeries = true;
                   
                   	// lazy loading
                   	if (xData == null)
                   	{
			 	xData = new ArrayList<Double>();
		   	}
                   	if (yData == null)
                   	{
			 	yData = new ArrayList<Double>();
		   	}
                   	if (dataLabels == null)
                   	{
			 	dataLabels = new ArrayList<String>();
		   	}
                   	if (yThresholds == null)
                   	{
			 	yThresholds = new ArrayList<JCDataThreshold>();
		   	}
		   	if (pointImageMapInfo == null)
               	   	{
			 	pointImageMapInfo = new ArrayList<ImageMapInfo>();
	           	}
		   	// A series that starts while no x array has been stored yet, with cluster entries
		   	// already present, starts from an empty cluster list.
		   	if (xDataArrays.size() == 0 && clusterImageMapInfo.size()>0)
	           	{
			 	clusterImageMapInfo = new ArrayList<ImageMapInfo>();
		   	}

		   	// Each series has only one image map info.
		   	processURLToList(attrs, XML_DS_SERIES_URL, XML_DS_SERIES_EXTRA, seriesImageMapInfo);

		   	processURLToList(attrs, XML_DS_LEGEND_URL, XML_DS_LEGEND_EXTRA, legendImageMapInfo);
		}
		else if (raw.equals(XML_DS_POINT))
		{
       			inPoint = true;
       			usingSeries = false;
       
			// lazy loading
			if (xData == null)
            		{
		    		xData = new ArrayList<Double>();
            		}
			if (yData == null)
            		{
		    		yData = new ArrayList<Double>();
            		}
			if (dataLabels == null)
	    		{
		    		dataLabels = new ArrayList<String>();
			}
			if (pointImageMapInfo == null)
			{
		    		pointImageMapInfo = new ArrayList<ImageMapInfo>();
			}
		}
		else if (raw.equals(XML_DS_DATA_THRESHOLD))
		{
			dataThreshold = new JCDataThreshold();
			dataThreshold.setLegendImageMapInfo(processURL(attrs, XML_DS_LEGEND_URL, XML_DS_LEGEND_EXTRA));
		}
		else if (raw.equals(XML_DS_XDATA))
		{	
			// Because && binds tighter than ||, this reads (inSeries and no x array stored yet) or
			// inPoint. In series mode, cluster entries come only from the x-data of the first
			// series whose x values were stored. In point mode, every x-data adds one.
			if (inSeries && xDataArrays.size()==0 || inPoint)
				processURLToList(attrs, XML_DS_CLUSTER_URL, XML_DS_CLUSTER_EXTRA, clusterImageMapInfo);
		}

		else if (raw.equals(XML_DS_YDATA))
		{
			processURLToList(attrs, XML_DS_POINT_URL, XML_DS_POINT_EXTRA, pointImageMapInfo);
			// An absent dataLabel attribute is recorded as "" rather than skipped, so label k
			// still pairs with y value k.
			processDataLabel(attrs,dataLabels);
		}
		else if (raw.equals(XML_DS_YTHRESHOLDDATA))
		{
         		// lazy loading
  			if (yThresholdData == null)
                   	{
		    		yThresholdData = new ArrayList<Double>();
			}		
		}
	    	else if (raw.equals(XML_DS))
		{
		   	// The root element allocates every per-document list. The series, x-data and
		   	// end-of-document branches use xDataArrays, clusterImageMapInfo and the label lists
		   	// without null checks, so the root must open before any of them.
		   	if (attrs != null)
            		{
		    		int i = attrs.getIndex(XML_DS_ATT_NAME);
		    		if (i > -1)
		    		{
					baseDS.name = attrs.getValue(i);
					
        			}
        			i = attrs.getIndex(XML_DS_ATT_HOLE);
        			if (i > -1)
        			{
                    			String presentDouble = attrs.getValue(i);
                           	 	// The hole attribute is parsed with the data source's current hole
                           	 	// value, so hole="hole" leaves it unchanged.
                           	 	baseDS.holeValue = getNextDouble(presentDouble);
                    		}
            		}
	    
            		// initialize the data structures
	    		xDataArrays = new ArrayList<double[]>();
	    		yDataArrays = new ArrayList<double[]>();
	    		yDataLabelsList = new ArrayList<List<String>>();
	    		seriesLabels = new ArrayList<String>();
	    		pointLabels = new ArrayList<String>();
	    		trackLabels = new ArrayList<String>();
	    		yDataThresholdsList = new ArrayList<List<JCDataThreshold>>();
	    		pointImageMapArrays = new ArrayList<ImageMapInfo[]>();
	    		clusterImageMapInfo = new ArrayList<ImageMapInfo>();
	    		seriesImageMapInfo = new ArrayList<ImageMapInfo>();
	    		legendImageMapInfo = new ArrayList<ImageMapInfo>();   
		}  
	}


	/** 
	  * Receive notification of the end of an element.
	  * @param nameSpace The name of the namespace, if Namespace processing is being performed.
	  * @param localName The local part of an element (without prefix or namespace), if Namespace processing is being performed.
	  * @param raw The raw XML name of the element.	  	  
	  */ 	
	public void handleEndElement(String nameSpace, String localName, String raw) throws SAXException
    	{
		double[] da = null;     
        	String s = null;
        	if (sb !=  null)
        		s = sb.toString();
        	// An element with no text leaves sb null, and getNextDouble turns null into the hole
        	// value. Whitespace-only text trims to "" instead and fails to parse.
        	if (raw.equals(XML_DS_XDATA))
        	{
            		Double d = getNextDouble(s);
            		xData.add(d);
        	}
        	else if (raw.equals(XML_DS_YDATA))
        	{
	    		Double d = getNextDouble(s);
	    		yData.add(d);
	    	}
		else if (raw.equals(XML_DS_YTHRESHOLDDATA))
		{
  	    		Double d = getNextDouble(s);
            		yThresholdData.add(d);
		}
		else if (raw.equals(XML_DS_SERIESLABEL))
		{
            		// Inside a series, the label is held until the series closes and is then added
            		// in series order. Outside a series, it is added at once.
            		seriesLabel = s;
            		if (!inSeries)
            		{
		    		seriesLabels.add(seriesLabel);
		    		seriesLabel = null;
			}
		}
		// Check for Track Labels, which are used by Timeline Chart
		else if(raw.equals(XML_DS_TRACK_LABEL))
		{
			trackLabel = s;
			if(!inSeries)
			{
				trackLabels.add(trackLabel);
				trackLabel = null;		
			}
		}
	        else if (raw.equals(XML_DS_POINTLABEL))
	        {
            		pointLabel = s;
            		if (!inPoint)
            		{
		    		pointLabels.add(pointLabel);
		    		pointLabel = null;
			}
		}
		else if (raw.equals(XML_DS_DATA_THRESHOLD))
		{
		   	// A threshold with no y-threshold-data gets null y values. yThresholdData is cleared
		   	// so the next threshold starts its own list.
		   	da = processListToDoubles(yThresholdData);
            		dataThreshold.setYValues(da);
            		yThresholds.add(dataThreshold);
            		dataThreshold = null;
	    		yThresholdData = null;
		}
        	// Data series is used when there are multiple y series for one x
		// series.
  		else if (raw.equals(XML_DS_SERIES)) 
        	{
   		    	// processXYData must run while inSeries is still true, because it uses that flag
   		    	// to decide whether this series' x values become their own array. Labels, track
   		    	// labels and thresholds are added even when null, so they stay index-aligned with
   		    	// the y arrays.
   		    	processXYData();
           		seriesLabels.add(seriesLabel);
            		seriesLabel = null;
			// add the track labels
	    	    	trackLabels.add(trackLabel);
            		trackLabel = null;
			// add the thresholds list
			yDataThresholdsList.add(yThresholds);
			yThresholds = null;
			inSeries = false;
	    	}
	    	else if (raw.equals(XML_DS_POINT))
            	{ 
						processXYData();	    
			pointLabels.add(pointLabel);
			pointLabel = null;
			inPoint = false; 
		}
        	else if (raw.equals(XML_DS))
        	{
		   	// In point mode, xData is one shared list filled across all points, so it is stored
		   	// only here. In series mode, processXYData has already nulled it at each series end.
		   	if (xData != null)
		   	{
            			da = processListToDoubles(xData);
            			xDataArrays.add(da);
            			xData = null;
		   	}
		
			processDataArrays();
		}
		// The buffer is reset after every end tag. Without this, text from a child element would
		// leak into its parent, and whitespace between tags would be prepended to the next value.
		sb = null;
	}


	/** 
	  * Receive notification of character data occurences.
	  * A SAX parser may return all contiguous character data in a single chunk, 
	  * or it may split it into several chunks, even within the same element. 
	  *	@param ch An array of characters.
	  * @param offset The starting position in the array.
	  * @param len The number of characters to use from the array.		  	  
	  */ 	
	public void handleCharacters(char[] ch, int offset, int len) throws SAXException
    	{
		// SAX may deliver an element's text in several chunks, so chunks are appended until the
		// next end tag. Localization is applied to each chunk separately.
		String str = new String(ch, offset, len);

		// localize the string
		if (localeHandler != null) {
			str = localizeString(str);
		}
		
		if (sb == null)   
	    		sb = new StringBuffer(str);
		else
	    		sb.append(str);
	}  


	/**
	 * Converts a <CODE>List</CODE> of Doubles to a primitive array.
	 * @param list a <CODE>List</CODE>.
	 * @return double[].
	 */
	protected double[] processListToDoubles(List<Double> list)
	{
		// Empty input yields null rather than a zero-length array. Callers treat null as "no
		// values".
		if (list == null || list.size() == 0) {
			return null;
		}
		double[] da = new double[list.size()];
		for (int j = 0; j < list.size(); j++) {
			da[j] = list.get(j).doubleValue();
		}
		return da;
	}
	

	protected ImageMapInfo[] processListToImageMapInfoArray(List<ImageMapInfo> infos)
	{
		if (infos == null || infos.size() == 0)
			return null;
		ImageMapInfo[] imageMapInfoArray = new ImageMapInfo[infos.size()];
		for (int j = 0; j < infos.size(); j++)
			imageMapInfoArray[j] = (ImageMapInfo) infos.get(j);
		return imageMapInfoArray;
	}


	// Data series consist of one x array for the set and a y array
  	// for each series.
	protected void processXYData() throws SAXException
	{
		double[] da = processListToDoubles(yData);
        	yDataArrays.add(da);
        	yDataLabelsList.add(dataLabels);    
		pointImageMapArrays.add(processListToImageMapInfoArray(pointImageMapInfo));
		// null out data
        	yData = null;
        	dataLabels = null;
        	pointImageMapInfo = null;
        
        	// In series mode, a series without x-data adds no x array, because
        	// processListToDoubles returns null for an empty list.
        	if (inSeries)
        	{
	    		double[] xData_da = processListToDoubles(xData);
	    		if (xData_da != null)
	    			xDataArrays.add(xData_da);
            		xData = null;
		}
		// a separate x and y values
      		if (inPoint)
        		if (xData != null && xData.size() < yDataArrays.size())
        		{
	    			xData.add(new Double((double) (xData.size() +1)));
	    			clusterImageMapInfo.add(new ImageMapInfo());
			}
	}

	// Fills out a double array.
        protected double[] fillOutDoubleArray(double[] da, int numPoints)
        {
        	// The same array is returned, not a copy, when it is already long enough. Longer
        	// arrays are never truncated. Shorter ones are padded with the hole value. Example:
        	// [5, 7] to 4 gives [5, 7, hole, hole].
        	if (da != null && da.length>=numPoints)
        		return da;
        	double[] temp = new double[numPoints];
	        int length = da==null? 0 : da.length;
        	if (length>0)
            		System.arraycopy(da,0,temp,0,length);
        	for (int i=length; i<numPoints; i++)
            		temp[i] = baseDS.getHoleValue();
        	return temp;
	}

	// Fills out an ImageMapInfo Array object.
        protected ImageMapInfo[] fillOutImageMapInfoArray(ImageMapInfo[] ia, int numPoints)
        {
	   	// Same rule as fillOutDoubleArray: the same array is returned if long enough, otherwise
	   	// the tail is padded with nulls.
	   	if (ia != null && ia.length>=numPoints)
            		return ia;
	   	ImageMapInfo[] temp = new ImageMapInfo[numPoints];
	   	int length = ia==null? 0 : ia.length;
	   	if (length>0)
            		System.arraycopy(ia,0,temp,0,length);
	   	for (int i=length; i<numPoints; i++)
            		temp[i] = null;
	        return temp;
	}
  
  	// Processes the labels to ensure the number of labels is correct.
	// It returns null if there are no labels.
  	protected String[] processLabels(List<String> list, int numPoints)
        {
            	// Returns null for a non-positive count, an empty list, or a list whose first
            	// numPoints entries are all null. null entries become "", an empty string still
            	// counts as a value, and positions past the end of the list stay null.
            	if (numPoints <= 0)
            		return null;
            	if (list == null || list.size() == 0)
            		return null;
            	// Create arrays and add labels
            	String s;
            	boolean hasVal = false;
            	String[] labels = new String[numPoints];
            	for (int i=0; i<numPoints; i++)
            	{
                    	if (i < list.size())
                    	{
		            s = list.get(i);
          		    if (s != null)
		                hasVal = true;
        		    if (s == null || s.length() == 0)
        		    	s = "";
            		    labels[i] = s;
            		}
            		else
            		{
                  		labels[i] = null;
                  	}
	    	}
            	return hasVal?labels:null;
        }
   

	// Check the list of image map data.
	protected boolean checkListofImageMapInfoArrays(List<ImageMapInfo[]> list)
	{
		if (list == null || list.size() == 0)
			return false;
		boolean hasInfo = false;
		ImageMapInfo[] infos;
		for (int i=0; i<list.size(); i++)
		{
			infos = (ImageMapInfo[]) list.get(i);
			if (!ImageMapInfo.isEmpty(infos))
			{
				hasInfo = true;
				break;
			}
		}
		return hasInfo;
	}  


	// Moves the parsed lists into the arrays of the data source.
	protected void processDataArrays()
	{
		int length = 0;
 	    	int i;
	    	int numXArrays = xDataArrays.size();
 	    	int numPoints = 0;
		numPoints = 0; 
            	// numPoints here counts output series, not points. In series mode it is the number
            	// of y arrays. In point mode it is the longest y list of any point, since y value
            	// k of each point belongs to series k.
            	if (usingSeries)
            		numPoints = yDataArrays.size();
            	else
            	{
	    		for (i=0; i<yDataArrays.size(); i++)
	    		{
				double[] da = yDataArrays.get(i);
            			length = da==null? 0 : da.length;
                    		numPoints = Math.max(numPoints, length);
			}
		}
		// Check if there is image map data to process.
                boolean hasPointImageMapInfo = 
			checkListofImageMapInfoArrays(pointImageMapArrays);
		if (hasPointImageMapInfo)
			baseDS.pointImageMapInfo = new ImageMapInfo[numPoints][];
		boolean hasClusterImageMapInfo = false;
		ImageMapInfo[] clusterImageMapInfoArray = 
			processListToImageMapInfoArray(clusterImageMapInfo);
		if (numXArrays>0)
			hasClusterImageMapInfo = ! ImageMapInfo.isEmpty(clusterImageMapInfoArray);
		boolean hasDataThresholds = false;
	    	for (i=0; i<yDataThresholdsList.size(); i++)
		{
	    		List<JCDataThreshold> v = yDataThresholdsList.get(i);
			if (v != null && v.size() > 0)
			{
				hasDataThresholds = true;
				break;
			}
		}
		if (hasDataThresholds)
			baseDS.dataThresholds = new JCDataThreshold[numPoints][];
		// initialize memory
		baseDS.dataLabels = new String[numPoints][];
		// At least one x slot is allocated even when the document had no x-data.
		baseDS.xvalues = new double[numXArrays>1?numXArrays:1][];
		baseDS.yvalues = new double[numPoints][];
  
  		// If there is only one x value array, we have to fill the
		// rest of the values with this array.
		int numXValues = 0;
		double[] da = null;
		// With zero or one x arrays, the shared x array must be as long as the longest y array in
		// series mode, or the point count in point mode. It is then padded with hole values.
		if (numXArrays <= 1)
		{
			da = (numXArrays == 1)? xDataArrays.get(0) : null;
            		length = da==null? 0 : da.length;
            		numXValues = length;
            		if (usingSeries)
            		{
				for (i=0; i<yDataArrays.size(); i++)
				{
					da = yDataArrays.get(i);
		    			if (da != null)
						numXValues = Math.max(numXValues, da.length);
		 		}
	    		}
            		else
            		{
                    		numXValues = Math.max(numXValues, yDataArrays.size());
	    		}
		}
		// If we have xvalues, store the values in a double array.
		// Otherwise create a double array.
		double[] xvals = null;
		// With no x-data, x values default to 1-based positions. Example: 3 values give 1.0, 2.0,
		// 3.0.
		if (numXArrays == 0)
		{
            		xvals = new double[numXValues];
            		for (i=0; i<numXValues; i++)
			xvals[i] = (double)(i+1);
	    	}
		else if (numXArrays == 1)
            		xvals = xDataArrays.get(0);
  
  		int numLabels = numXValues;
  		// Do the data processing
  		// length is used to keep track of anySeries/Point index arrays
  		for (i=0; i<yDataArrays.size(); i++)
  		{
		   	da = yDataArrays.get(i);
            		length = da==null? 0 : da.length;
                    	// Create baseDS data arrays for the first series
		    	if (numXArrays <= 1)
		    	{
               			// In the single-x case, only slot 0 is filled; every series shares it.
               			if (i == 0)
		       			baseDS.xvalues[0] = fillOutDoubleArray(xvals, numXValues);
		    	}
		    	else
		    	{
            			// With several x arrays, x array i is paired with y array i by index. Each
            			// pair is padded to the longer of the two, and numLabels tracks the
            			// longest pair for point labels.
            			xvals = xDataArrays.get(i);
		     		int num = xvals==null? 0 : xvals.length;
		    		numXValues = Math.max(num, length);
		    		numLabels = Math.max(numXValues, numLabels);
		    		baseDS.xvalues[i] = fillOutDoubleArray(xvals, numXValues);
		    	}
                    	// get the cluster image map
		    	if (i == 0)
		    	{
				if (hasClusterImageMapInfo)
			    		baseDS.clusterImageMapInfo = fillOutImageMapInfoArray(clusterImageMapInfoArray,numXValues);
            		}
		
		
		    	ImageMapInfo[] pointInfos = pointImageMapArrays.get(i);
		    	if (usingSeries)
		    	{
				// Create baseDS point data arrays for each series
				baseDS.yvalues[i] = fillOutDoubleArray(da, numXValues);
				if (hasPointImageMapInfo)
		    			baseDS.pointImageMapInfo[i] = fillOutImageMapInfoArray(pointInfos,numXValues);
				// Fill in the data labels
				baseDS.dataLabels[i] = processLabels(yDataLabelsList.get(i), numLabels);
		    	}
		    	else
		    	{
            			// Point mode transposes: y value j of point i becomes value i of series j.
            			// Example: two points with y lists of length 3 and 2 give 3 series of 2
            			// values. Series 3 gets the hole value at point 2.
            			String labels[] = processLabels(yDataLabelsList.get(i),length);
		    		// create the xdata list for the data source
		    		for (int j=0; j<numPoints; j++)
		    		{
					// Each series' arrays are allocated while the first point is processed, sized
					// to numXValues, which in point mode is at least the point count.
					if (i==0)
					{
				    		baseDS.yvalues[j] = new double[numXValues];
				    		baseDS.dataLabels[j] = new String[numXValues];
				    		if (hasPointImageMapInfo)
							baseDS.pointImageMapInfo[j] = new ImageMapInfo[numXValues];
				    	}
			    		// Series beyond this point's y count receive the hole value, a null label
			    		// and null image map info.
			    		boolean holeVal = j>=length?true:false;
			    		baseDS.yvalues[j][i] = holeVal?  baseDS.getHoleValue() : da[j];
			    		baseDS.dataLabels[j][i] = holeVal? null : ( labels!=null ? labels[j] : null);
			    		if (hasPointImageMapInfo)
					    	baseDS.pointImageMapInfo[j][i] = holeVal?  null : pointInfos[j];	
				}  
			}
			// Gather together the data thresholds information
			if (hasDataThresholds)
			{
		   		List<JCDataThreshold> v =(List<JCDataThreshold>) yDataThresholdsList.get(i);
		    		int size = (v == null)? 0 : v.size();
		    		if (size > 0)
		    		{
                                baseDS.dataThresholds[i] = new JCDataThreshold[size];
	        	    		for (int j=0; j<size; j++)
				baseDS.dataThresholds[i][j] = (JCDataThreshold)v.get(j);   
			}
		    		
			}
		}
		// Remove the old arrays - clean them up
		xDataArrays = null;
		yDataArrays = null;
		pointImageMapArrays = null;
		yDataThresholdsList = null;
		yDataLabelsList = null;
		// Store the various forms of labels
		boolean hasDataLabel = false;
		// Data labels are dropped when every entry is null or empty. This matters because absent
		// dataLabel attributes were stored as "", which processLabels counts as a value.
		for (i=0; i<baseDS.dataLabels.length; i++)
		{
		    	String labels[] = baseDS.dataLabels[i];
		    	if (labels == null || labels.length <=0)
		    		continue;
		    	for (int j=0; j<labels.length; j++)
		    	{
		    		if (labels[j] != null && labels[j].length() > 0)
			    	{
					hasDataLabel = true;
					break;
		    		}
		    	}
		    	if (hasDataLabel)
		        	break;
		}
		if (!hasDataLabel) 
			baseDS.dataLabels = null;
		// store the series image map info
		ImageMapInfo[] sinfos = processListToImageMapInfoArray(seriesImageMapInfo);
		if (!ImageMapInfo.isEmpty(sinfos))
			baseDS.seriesImageMapInfo = sinfos;
		
		ImageMapInfo[] linfos = processListToImageMapInfoArray(legendImageMapInfo);
		if (!ImageMapInfo.isEmpty(linfos))
			baseDS.legendImageMapInfo = linfos;
	
		baseDS.seriesLabels = processLabels(seriesLabels, numPoints);
		baseDS.trackLabels = processLabels(trackLabels, numPoints);
		baseDS.pointLabels = processLabels(pointLabels, numLabels);
		// clean up the memory
	    	seriesLabels = null;
	    	trackLabels = null;
		pointLabels = null;
	}

	// Reads the URL and extra attributes into an ImageMapInfo.
	protected ImageMapInfo processURL(Attributes attrs, String attName, String attExtra)
    	{
		String url = null;
        	String extra = null;
        	if (attrs != null)
 		{
	    		int i = attrs.getIndex(attName);
	    		if (i > -1)
				url = attrs.getValue(i);
	    
            		i = attrs.getIndex(attExtra);
			if (i > -1)
			{
		    		extra = attrs.getValue(i);
			}
            		// localize the indexes if needed
            		if (localeHandler != null)
            		{
		    		url = localizeString(url);
		    		extra = localizeString(extra);
			}
		}

		return new ImageMapInfo(url,extra);
	}

	protected void processDataLabel(Attributes attrs, List<String> labels)
	{
		String dataLabelAtt = "";
		if (attrs != null)
		{
			int i = attrs.getIndex(XML_DS_DATA_LABEL);
			if (i > -1)
			{
				dataLabelAtt = attrs.getValue(i);
			}
		}
		if (labels != null)
		{
			labels.add(dataLabelAtt);
		}
	}
	
	protected void processURLToList(Attributes attrs, String attName, String attExtra, List<ImageMapInfo> list)
    	{
		// An entry is always added, even when neither attribute is present. This keeps the list
		// index-aligned with the series, y-data or x-data elements it belongs to. Emptiness is
		// checked later with ImageMapInfo.isEmpty.
		list.add(processURL(attrs, attName, attExtra));
	}


	// Parses a double, recognizing the HOLE, MAX, MIN and INFINITY keywords.
 	protected Double getNextDouble(String presentDouble) throws SAXException
    	{
            	if (presentDouble != null)
            		presentDouble = presentDouble.trim();
            
  	    	Double d = null;

		// Keywords are matched case-insensitively after trimming. MIN maps to Double.MIN_VALUE,
		// the smallest positive double, not the most negative one.
		if (presentDouble == null ||
		    	presentDouble.equalsIgnoreCase("HOLE"))
            	{
                	d = new Double(baseDS.getHoleValue());
            	}
            	else if (presentDouble.equalsIgnoreCase("MAX"))
            	{
                	d = new Double(Double.MAX_VALUE);
            	}
            	else if (presentDouble.equalsIgnoreCase("MIN"))
            	{
                	d = new Double(Double.MIN_VALUE);
            	}
		else if (presentDouble.equalsIgnoreCase("INFINITY"))
		{
			d = new Double(Double.POSITIVE_INFINITY);
		}
		else
		{
	    		// Unparseable text prints a message and then aborts the parse with SAXException.
	    		// Double.valueOf also accepts "Infinity" and "NaN".
	    		try
            		{
                   		d = Double.valueOf(presentDouble);
            		}
            		catch (Exception e)
                	{
                    		displayErrorMessage(2,presentDouble);
		    		// Tell the user about the error
                    		throw new SAXException("Error in data file format - ");
                	}
                	if (d == null)
                    		d = new Double(0.0d);
		}    
		return d;
	}


	/**
	  * Prints a parse error message to standard error.
	  * @param msgType 
	  * @param str
	  */
	protected void displayErrorMessage(int msgType, String str)
	{
		String msg = "";
		switch (msgType)
		{
			case 1:
            			msg = "Data must start with ARRAY or GENERAL and not ";
            			break;
        		case 2:
            			msg = "Expect either a hole or numeric value and not ";
            			break;
        		case 3:
            			msg = "Expect a point label and not ";
            			break;
        		default:
            			return;
		}
        	// Unknown message types print nothing. The offending text is quoted only when
        	// non-empty.
        	if (str != null && str.length() > 0)
            		msg = (msg + "'") + str + "'";
        	System.err.println(msg);
	}


	public static String doubleToString(double val, double holeValue, boolean lookAtHole)
	{
        	String string;
		// Hole is checked first, so a hole value equal to MAX_VALUE is written as "hole". The
		// lowercase keywords are read back case-insensitively by getNextDouble. Infinity is
		// written as "Infinity", which Double.valueOf parses.
		if (lookAtHole && val == holeValue)
	    		string = "hole";
		else if (val == Double.MAX_VALUE)
	    		string = "max";
		else if (val == Double.MIN_VALUE)
	    		string = "min";
		else
	    		string = String.valueOf(val);
		
		return string;
	}
  
 	protected void writeString(Writer writer, StringBuffer sb, 
			String string, int numWhiteSpaces) throws IOException
    	{
		if ((writer == null && sb == null) || string == null)
			return;
        
		StringBuffer whiteSpace = null;
        	if (numWhiteSpaces > 0)
        	{
            		whiteSpace = new StringBuffer();
            		for (int j=0; j<numWhiteSpaces; j++)
                		whiteSpace.append(" ");
        	}
            
		if (writer != null)
		{
	    		if (whiteSpace != null)
				writer.write(whiteSpace.toString());
	    		writer.write(string);
		}
		if (sb != null)
		{
            		if (whiteSpace != null)
                		sb.append(whiteSpace.toString());
	    		sb.append(string);
		}
	}


 	/**
 	 * The first attribute goes on the tag's own line with no indent. Each later one starts a new
 	 * line, indented by the base indent plus the length of the tag opener, so it lines up after
 	 * the tag name. Example: indent 4 with "<y-data" (7 chars) gives 11 spaces. The return value
 	 * is the opener length once anything has been written, and is otherwise unchanged.
 	 */
 	protected int writeImageMapAttribute(Writer writer, StringBuffer sb,
		String attribute, String value, String quoteString, int whiteSpaces,
                int previousVal)
	  throws IOException   
	{
		if (value != null)
		{
			if (previousVal > 0)
				writeString(writer, sb, "\n", 0);
			writeString(writer, sb, " " + attribute + "=\"" + XMLTextUtil.expandReservedCharacters(value) + "\"", previousVal > 0 ? whiteSpaces+previousVal : 0);
			previousVal = (quoteString == null) ? 0 : quoteString.length();
		}
		return previousVal;
	}


	// Does not add a new line character. This is left to
	// the XML tag attribute calling method.
 	// string is for handling multi-line xml tags
	protected int writeImageMapInfo(Writer writer, StringBuffer sb, ImageMapInfo info, String urlAtt, String extraAtt, String quoteString, int numWhiteSpaces,
                int previousVal)
	  throws IOException
	{
		// Null or empty info writes no attributes and leaves the continuation state unchanged.
		if (info != null && !info.isEmpty())
		{
			previousVal = writeImageMapAttribute(writer, sb, urlAtt, info.getUrl(), quoteString, numWhiteSpaces, previousVal);
			previousVal = writeImageMapAttribute(writer, sb, extraAtt, info.getExtra(), quoteString, numWhiteSpaces, previousVal);
		}
		return previousVal;
	}

  	protected void writeDataToXML(ChartDataModel model, Writer writer,
          		StringBuffer sb, int numWhiteSpaces, int addedWhiteSpaces,
          		boolean writeXMLTag)
            throws IOException
        {
            	// An empty model or no output target writes nothing at all, not even the root
            	// element.
            	if (model == null || model.getNumSeries() <= 0)
            		return;
	 	if ((writer == null) && (sb == null))
	 		return;
         
	 	// numPoints is the series count; one series element is written per entry.
	 	int numPoints = model.getNumSeries();
  
		int i, j;
		int k;
		boolean found;

		// -------------------------------------------------------------
		// First initialize all the attributes that are to be written

		// -------------------------------------------------------------
		// Label Data
		// -------------------------------------------------------------
		String pointLabels[] = null;
        	String seriesLabels[] = null;
		String name = null;
		if (model instanceof LabelledChartDataModel)
		{
	    		LabelledChartDataModel ldm = (LabelledChartDataModel) model;
	    		pointLabels = ldm.getPointLabels();
	    		seriesLabels = ldm.getSeriesLabels();
	    		name = ldm.getDataSourceName();
		}
		
		// Track labels
				String trackLabels[] = null;
				if(model instanceof TimelineChartDataModel)
				{
					TimelineChartDataModel tcd = (TimelineChartDataModel) model;
					trackLabels = tcd.getTrackLabels();
				}

		// -------------------------------------------------------------
		// Hole Data - ensure that actually contains a hole and
		// that there are hole values to be displayed
		// -------------------------------------------------------------
		double holeValue = Double.MAX_VALUE;
		boolean hasHoleVal = false;
        	// Find out if there is a hole point
        	if (model instanceof HoleValueChartDataModel)
        	{
           		HoleValueChartDataModel hvm = (HoleValueChartDataModel) model;
	    		holeValue = hvm.getHoleValue();
            		hasHoleVal = true;
		}
	 	else
	    		hasHoleVal = false;

		ImageMapChartDataModel imageMapDataModel = null;
		ImageMapInfo[][] pointImageMapInfos = new ImageMapInfo[numPoints][];
		ImageMapInfo[] clusterImageMapInfos = null;
		ImageMapInfo[] seriesImageMapInfos = null;
		ImageMapInfo[] legendImageMapInfos = null;
		// -------------------------------------------------------------
		// Cluster, Point and Series Image Map Data
		// -------------------------------------------------------------
		
		if (model instanceof ImageMapChartDataModel)
        	{
           		imageMapDataModel = (ImageMapChartDataModel) model;
    			for (i=0; i<numPoints; i++)
    			{
				pointImageMapInfos[i] = imageMapDataModel.getPointImageMapInfo(i);
			}
			clusterImageMapInfos = 
				imageMapDataModel.getClusterImageMapInfo();
			seriesImageMapInfos = 
				imageMapDataModel.getSeriesImageMapInfo();
			legendImageMapInfos = 
				imageMapDataModel.getLegendImageMapInfo();
	    		
		}
        	else
        	{
           		for (i=0; i<numPoints; i++)
		    		pointImageMapInfos[i] = null;
		}
  	    	// -------------------------------------------------------------
		// Threshold Data
		// -------------------------------------------------------------
        	JCDataThreshold dataThresholds[][] = new JCDataThreshold[numPoints][];
        	ThresholdChartDataModel tMC = null;
		if (model instanceof ThresholdChartDataModel)
		{
	    		tMC = (ThresholdChartDataModel) model;
            		for (i=0; i<numPoints; i++)
		    		dataThresholds[i] = tMC.getDataThreshold(i);
        	}
		// -------------------------------------------------------------
		// X and Y Data
		// -------------------------------------------------------------
		double[][] xSeries = new double[numPoints][];
		double[][] ySeries = new double[numPoints][];
        	for (i=0; i<numPoints; i++)
        	{
            		double da[] = model.getXSeries(i);
		    	// An x array that is the same instance as series 0's is left null, so shared x
		    	// data is written only once.
		    	if (i == 0) 
				xSeries[0] = da;
		    	else if ( da != xSeries[0] )
				xSeries[i] = da;

		    	da = model.getYSeries(i);
		    	ySeries[i] = da;
        	}
        	// Only series 1 is tested. A null there, whether shared or absent, collapses the
        	// output to a single x array written under the first series.
        	if ( (xSeries.length > 1) && (xSeries[1] == null) )
        	{
            		double[][] save_xSeries = xSeries;
            		xSeries = new double[1][];
	    		xSeries[0] = (double[]) save_xSeries[0];
	    		save_xSeries = null;
	    	}
		numWhiteSpaces = Math.max(numWhiteSpaces, 0);
       		addedWhiteSpaces = Math.max(addedWhiteSpaces, 0);
		//****************************************************************
		// XML Tag grammar
		//****************************************************************
        	if (writeXMLTag)
        	{
            		// Write the xml tags
            		writeString(writer, sb, "<?xml version=\"1.0\"?>\n",
				numWhiteSpaces);
            		writeString(writer, sb, "<!DOCTYPE chart-data SYSTEM"
		    		+ " \"JCChartData.dtd\">\n", numWhiteSpaces);
		}
        	// <chart-data>
        	writeString(writer, sb, "<" + XML_DS , numWhiteSpaces);
		if (name != null && name.length()>0)
        	    writeString(writer, sb, " " + XML_DS_ATT_NAME +
		        "=\"" + XMLTextUtil.expandReservedCharacters(name) + "\"", 0);
        	// lookAtHole is false here, so the hole attribute carries the number itself rather
        	// than the word "hole".
        	if (hasHoleVal && holeValue != Double.MAX_VALUE)
            		writeString(writer, sb, " " + XML_DS_ATT_HOLE + "=\""
				+ doubleToString(holeValue,holeValue,false) + "\"", 0);
        	writeString(writer, sb,">\n", 0);
		numWhiteSpaces += addedWhiteSpaces;

		// point label
    		// Write chart point label n number of times
		if (pointLabels != null && pointLabels.length > 0)
		{
	    	    found = false;

	    	    // Point labels are written only if at least one is non-empty. Then every position
	    	    // is written, so the reader keeps their order.
	    	    for (i=0; i<pointLabels.length; i++)					
	        	if (pointLabels[i] != null && pointLabels[i].length() > 0)
            		{
				found = true;
                		break;
                	}
		    	if (found)
		    	{
            		    for (i=0; i<pointLabels.length; i++)
		            {
				
				
		            	// <data-point-label>
        		    	writeString(writer, sb, "<" + XML_DS_POINTLABEL +
		        	    ">", numWhiteSpaces);
				writeString(writer, sb,
                		    XMLTextUtil.expandReservedCharacters(pointLabels[i]), 0);
                		writeString(writer, sb, "</" + XML_DS_POINTLABEL 
		            	    + ">\n", 0);
		            }   
       		    }

		}

		// data labels
		DataLabelChartDataModel dlcm = null;
		if (model instanceof DataLabelChartDataModel)
			dlcm = (DataLabelChartDataModel)model;
		// Iterate over the series and data points
		// -------------------------------------------------------------
        	for (i=0; i<numPoints; i++)
		{
			ImageMapInfo imageMapInfo;
	    		imageMapInfo = (seriesImageMapInfos != null
		                    && i<seriesImageMapInfos.length) ? seriesImageMapInfos[i]
		                    : null;
	    		String serString = "<" + XML_DS_SERIES;
		    	writeString(writer, sb, serString , numWhiteSpaces);
		    	int previousVal = 0;
		    	previousVal = writeImageMapInfo(writer, sb,imageMapInfo,
				XML_DS_SERIES_URL, XML_DS_SERIES_EXTRA, serString, 
				numWhiteSpaces,0);

            		imageMapInfo = (legendImageMapInfos != null
		         		&& i<legendImageMapInfos.length)? legendImageMapInfos[i]
		        	: null;
	    		previousVal = writeImageMapInfo(writer, sb,imageMapInfo,
				XML_DS_LEGEND_URL, XML_DS_LEGEND_EXTRA, serString, 
				numWhiteSpaces,previousVal);
			
		    	writeString(writer, sb,">\n", 0);
            		numWhiteSpaces += addedWhiteSpaces;				
				
			// series specific labels
           		if (seriesLabels != null && i < seriesLabels.length &&
	          		seriesLabels[i] != null && seriesLabels[i].length() > 0)
	 	    	{
	                   	// <data-series-label>
  		    		writeString(writer, sb, "<" + XML_DS_SERIESLABEL +
					">", numWhiteSpaces);

	                	writeString(writer, sb,
                			XMLTextUtil.expandReservedCharacters(seriesLabels[i]), 0);
                		writeString(writer, sb, "</" + XML_DS_SERIESLABEL
					+ ">\n", 0);
            		}

           		// Track labels
			if(trackLabels != null && i < trackLabels.length &&
				trackLabels[i] != null && trackLabels[i].length() > 0)
			{
				 // <track-label>
				 writeString(writer, sb, "<" + XML_DS_TRACK_LABEL +
					 ">", numWhiteSpaces);
				 writeString(writer, sb, 
					 XMLTextUtil.expandReservedCharacters(trackLabels[i]), 0);
				 writeString(writer, sb, "</" + XML_DS_TRACK_LABEL 
					 + ">\n", 0);
			}
	        
			// X data goes under the first series, or under every series when there are several x
			// arrays. Cluster image map info is attached only to the first series' x values.
			if (i == 0 || xSeries.length > 1)
			{
	    		    for (j=0; j<xSeries[i].length; j++)
			    {
           			String clusterString = "<" + XML_DS_XDATA;
		        	writeString(writer, sb, clusterString,numWhiteSpaces);
		        	previousVal = 0;
				if (i == 0 && clusterImageMapInfos != null &&
                  			j<clusterImageMapInfos.length )
                                	previousVal = writeImageMapInfo(writer, 
                                        	sb, clusterImageMapInfos[j], XML_DS_CLUSTER_URL, 
                                        	XML_DS_CLUSTER_EXTRA, clusterString, 
                                        	numWhiteSpaces, previousVal);
				
				// When attributes wrapped onto extra lines, the value and the closing tag each go
				// on their own indented line.
				String str = previousVal > 0 ? "\n" : "";
                                writeString(writer, sb, ">" + str, 0);
	                	writeString(writer, sb,
			    		doubleToString(xSeries[i][j], holeValue, 
                       			hasHoleVal)+str,
			    		(previousVal>0? numWhiteSpaces:0));
                		writeString(writer, sb, "</" + XML_DS_XDATA + ">\n",
		    			(previousVal>0? numWhiteSpaces:0));
           		    }
			}

         		// store the data labels at the yseries level.
			String dl[] = null;
			
			if (dlcm != null)
			{
				dl = dlcm.getDataLabel(i);
			}
		    	for (j=0; j<ySeries[i].length; j++)
		    	{
	            		// <y-data>
           			String yString = "<" + XML_DS_YDATA;
	                	writeString(writer, sb, yString, numWhiteSpaces);
		    		previousVal = 0;
            			if (pointImageMapInfos[i] != null &&
	        			j<pointImageMapInfos[i].length)
            			{
		    			previousVal = writeImageMapInfo(writer, sb,
                            			pointImageMapInfos[i][j], XML_DS_POINT_URL, XML_DS_POINT_EXTRA,
                            			yString, numWhiteSpaces, previousVal);
                    		}				
				String str = previousVal > 0 ? "\n" : "";

				// The dataLabel attribute is appended after any image map attributes, on the
				// current line.
				if (dl != null && j < dl.length)
				{
					String datalabel = dl[j];
					if (datalabel != null && datalabel.length() > 0)
						writeString(writer, sb, " " + XML_DS_DATA_LABEL + "=\"" + XMLTextUtil.expandReservedCharacters(datalabel) + "\"", 0);
				}

               			writeString(writer, sb, ">" + str, 0);
	                	writeString(writer, sb,
			    		doubleToString(ySeries[i][j], holeValue,
                           		hasHoleVal)+str, (previousVal>0? numWhiteSpaces:0));
           			writeString(writer, sb, "</" + XML_DS_YDATA + ">\n",
		    		(previousVal>0? numWhiteSpaces:0));
	    	    	}
			// data threshold nodes
	            	// check to see if there are multiple data
	            	// thresholds.
            		if (dataThresholds[i] != null
				&& dataThresholds[i].length > 0)
            		{
        		for (j=0; j<dataThresholds[i].length; j++)
            		{
				JCDataThreshold dt = dataThresholds[i][j];
		    		if (dt == null)
					continue;
		    	// Write the threshold handler
		  		String tHString = "<" + XML_DS_DATA_THRESHOLD;
				writeString(writer, sb, tHString, numWhiteSpaces);
            			writeImageMapInfo(writer, sb,
	            		dt.getLegendImageMapInfo(), XML_DS_LEGEND_URL, 
				XML_DS_LEGEND_EXTRA, tHString, numWhiteSpaces,0);

				writeString(writer, sb, ">\n", 0);
            			// The indent is increased for the threshold's children and restored before
            			// its closing tag. This keeps the increments balanced with the series and
            			// root decrements below.
            			numWhiteSpaces += addedWhiteSpaces;				
					
				double da[] = dt.getYValues();
				int size = (da==null)? 0 : da.length;
				for (k=0; k<size; k++)
				{
					writeString(writer, sb,
						"<" + XML_DS_YTHRESHOLDDATA + ">",
						numWhiteSpaces);
				
       					writeString(writer, sb,
			    		doubleToString(da[k], holeValue, hasHoleVal), 0);
                			writeString(writer, sb, "</" +
                       			XML_DS_YTHRESHOLDDATA + ">\n", 0);
	            		}
		    		numWhiteSpaces -= addedWhiteSpaces;
		    		writeString(writer, sb, "</" +
				XML_DS_DATA_THRESHOLD + ">\n", numWhiteSpaces);
            		}
            		}
			numWhiteSpaces -= addedWhiteSpaces;
			writeString(writer, sb, "</" + XML_DS_SERIES + ">\n",
                		numWhiteSpaces);

	}
        	numWhiteSpaces -= addedWhiteSpaces;
 	    	writeString(writer, sb, "</" + XML_DS + ">\n", numWhiteSpaces);	
	    	if (writer != null)
			writer.flush();
	}


	/**
	 * Returns the XML string of a chart data model.
	 * @param model A <CODE>ChartDataModel</CODE>.
	 * @param numWhiteSpaces A number that specifies the indentation of the XML tags.
	 * @param addedWhiteSpaces An increment of the indentation of each XML tag for more readability.
	 * @param writeXMLTag A boolean which specifies whether the XML header is to be written.
	 */
  public String writeDataToXML(ChartDataModel model, int numWhiteSpaces, int addedWhiteSpaces, boolean writeXMLTag)
  {
      // Write errors are printed, and whatever text was produced up to that point is still
      // returned.
      StringBuffer sb = new StringBuffer();
      try {
        writeDataToXML(model, null, sb, numWhiteSpaces, addedWhiteSpaces,
          writeXMLTag);
      }
      catch(Exception ioe) {
        ioe.printStackTrace();
      }
      return sb.toString();
  }

  
  /**
   * Writes the contents of a chart data model to an output Writer. 
   * @param model A {@link com.klg.jclass.chart.ChartDataModel ChartDataModel}.
   * @param w A Writer.
   * @param numWhiteSpaces A number that specifies the indentation of the XML tags.
   * @param addedWhiteSpaces An increment of the indentation of each XML tag for more readability.
   * @param writeXMLTag A boolean which specifies whether the XML header is to be written.
   * @exception IOException if there is an error writing to the Writer.
   * 
   */
  public void writeDataToXML(ChartDataModel model, Writer w,
    int numWhiteSpaces, int addedWhiteSpaces, boolean writeXMLTag) throws IOException
    {
	if (model == null || model.getNumSeries() <= 0)
            return;
	if (w == null)
	    return;
        writeDataToXML(model, w, null, numWhiteSpaces, addedWhiteSpaces,
          writeXMLTag);
    }

	
    /**
     * Writes the contents of a chart data model to an XML file.
     * @param model A <CODE>ChartDataModel</CODE>.
     * @param fileName The name of the file to write to.
     * @param numWhiteSpaces A number that specifies the indentation of the XML tags.
     * @param addedWhiteSpaces An increment of the indentation of each XML tag for more readability.
     */
   
    public void writeDataToXML(ChartDataModel model,String fileName,
	int numWhiteSpaces,int addedWhiteSpaces) throws IOException
    {
        if (fileName == null)
            return;

      FileOutputStream fos = new FileOutputStream(fileName);
      // The file variant always writes the XML header and DOCTYPE.
      writeDataToXML(model,fos,numWhiteSpaces,addedWhiteSpaces,true);
      fos.close();
    }

    /**
     * Writes the contents of a chart data model to an OutputStream.
     * @param model A {@link com.klg.jclass.chart.ChartDataModel ChartDataModel}.
     * @param fos An OutputStream to write to.
     * @param numWhiteSpaces A number that specifies the indentation of the XML tags.
     * @param addedWhiteSpaces An increment of the indentation of each XML tag for more readability.
     */

    public void writeDataToXML(ChartDataModel model, OutputStream fos,
	int numWhiteSpaces, int addedWhiteSpaces, boolean writeXMLTag)
	 throws IOException{
      if (model == null || model.getNumSeries() <= 0) {
	    return;
      }
	if (fos == null) {
	    return;
	}
      
      
      DataOutputStream dos;
      if (fos instanceof DataOutputStream) {
        dos = (DataOutputStream)fos;
      }

      else {
        dos = new DataOutputStream(fos);
      }

      // The writer uses the platform default charset. It is flushed by the core method but not
      // closed, so the caller's stream stays open.
      writeDataToXML(model, new OutputStreamWriter(dos), null, numWhiteSpaces, addedWhiteSpaces, writeXMLTag);

    }


    /**
     * Writes the contents of a chart data model to the StringBuffer.
     * @param model A {@link com.klg.jclass.chart.ChartDataModel ChartDataModel}.
     * @param sb A StringBuffer to be written into.
     * @param numWhiteSpaces A number that specifies the indentation of the XML tags.
     * @param addedWhiteSpaces An increment of the indentation of each XML tag for more readability.
     */
    
    public void writeDataToXML(ChartDataModel model, StringBuffer sb,
        int numWhiteSpaces, int addedWhiteSpaces, boolean writeXMLTag)
    {
	if (model == null || model.getNumSeries() <= 0)
            return;
	if (sb == null)
	    return;
        try {
          writeDataToXML(model, null, sb, numWhiteSpaces, addedWhiteSpaces, writeXMLTag);
	  }
        catch(Exception ioe){
        // Write errors are printed, not thrown; sb keeps any partial output.
        ioe.printStackTrace();
        }
    }

}
