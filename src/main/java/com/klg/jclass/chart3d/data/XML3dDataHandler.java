/*
 * Reads 3D chart data from SAX events into a grid or point data source, and writes such data back
 * out as XML text. During a parse the three SAX callbacks forward to the handle methods. Start
 * tags create the collecting lists, and character chunks build up in a buffer. End tags turn the
 * buffered text into numbers or labels and file them, with inGrid deciding whether coordinate
 * values go to the grid lists or to the current point. Closing grid-data (or data) or point-data
 * copies the lists into the data source's arrays, and the static export methods emit the same
 * element names to a Writer or a StringBuffer, so their output can be read back here.
 */
package com.klg.jclass.chart3d.data;

import com.klg.jclass.chart3d.Chart3dDataModel;
import com.klg.jclass.chart3d.Chart3dGridDataModel;
import com.klg.jclass.chart3d.Chart3dPointDataModel;
import com.klg.jclass.chart3d.HoleValueChart3dDataModel;
import com.klg.jclass.chart3d.LabelledChart3dGridDataModel;
import com.klg.jclass.chart3d.LabelledChart3dPointDataModel;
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

import javax.vecmath.Point3d;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
* The handler for importing 3D chart data from an XML format, with static
* methods for exporting it again.
 *
 */
public class XML3dDataHandler extends LocalizedPropertyHandler {

	/**
	 * Text gathered for the element now open; null when no characters have arrived since the last
	 * start or end tag.
	 */
	protected StringBuffer sb = null;
	
	/**
	 * Target of the parse. If it is null when the first data element opens, a grid or point source
	 * is created to match that element, and an existing source of the other kind makes the parse
	 * fail.
	 */
	protected Base3dDataSource baseDS = null;
	/**
	 * Routes xval, yval and zval text: true files them into the axis lists, false into curPoint.
	 * It is set by the grid-data or point-data start tag.
	 */
	protected boolean inGrid = true;
	/**
	 * Point being filled between a point3d start and end tag; its coordinates default to 0 when a
	 * value element is absent.
	 */
	protected Point3d curPoint = null;
	/**
	 * Axis values of the xgrid or ygrid element, plus the one zgrid row being read; zData is
	 * replaced at each zgrid start and handed to zValues at its end.
	 */
	protected List<Double> xData = null;    
	protected List<Double> yData = null;
	protected List<Double> zData = null;
	/**
	 * One inner list per zgrid element, in document order. processGridArrays treats entry i as the
	 * z row for x index i.
	 */
	protected List<List<Double>> zValues = null;
	/**
	 * Raw label text in document order; an empty label element adds null, because the buffer is
	 * null when no characters came.
	 */
	protected List<String> xLabels = null;
	protected List<String> yLabels = null;
	
	/**
	 * Finished series, each a list of points, kept in step with seriesLabels because every series
	 * start adds one label and every series end adds one list.
	 */
	protected List<List<Point3d>> seriesList = null;
	protected List<String> seriesLabels = null;
	/**
	 * Points of the series now open; it is moved into seriesList and cleared when the series
	 * closes.
	 */
	protected List<Point3d> point3dList = null;
	
	public XML3dDataHandler() {
	}
	
	/**
	 * Parsing into an existing source fails if the document holds the other kind of data.
	 */
	public XML3dDataHandler(Base3dDataSource dS) {
		this();
		this.baseDS = dS;
	}
	
	/**
	 * A non-null locale handler makes handleCharacters pass each text chunk through
	 * localizeString.
	 */
	public XML3dDataHandler(LocaleHandler nlsHandler) {
		this.localeHandler = nlsHandler;
	}

	/**
	 * Chains through this(dS), then sets the locale handler, so both are set before parsing.
	 */
	public XML3dDataHandler(Base3dDataSource dS, LocaleHandler nlsHandler) {
		this(dS);
		this.localeHandler = nlsHandler;
	}
	
	/**
	* Sets the low and high bounds on the legal character range.
	* <p>
	* See the {@link com.klg.jclass.util.io.XMLTextUtil XMLTextUtil} class.
	*/            
	static public void setCharacterBounds(int low, int high) {
		XMLTextUtil.setCharacterBounds(low, high);
	}
	
	/**
	* Returns the low bound on the legal character range.
	* See {@link #setCharacterBounds setCharacterBounds} and
	* the {@link com.klg.jclass.util.io.XMLTextUtil XMLTextUtil} class.
	*/            
	static public int getLowCharacterBound() {
		return XMLTextUtil.getLowCharacterBound();
	}
	
	/**
	* Returns the high bound on the legal character range.
	* See {@link #setCharacterBounds setCharacterBounds} and
	* the {@link com.klg.jclass.util.io.XMLTextUtil XMLTextUtil} class.
	*/            
	static public int getHighCharacterBound() {
		return XMLTextUtil.getHighCharacterBound();
	}
	
	public Base3dDataSource getDataSource() {
		return baseDS;
	}
	
	public void setDataSource(Base3dDataSource dS) {
		this.baseDS = dS;
	}
	
	/**
	 * The SAX callbacks only forward to the public handle methods, so the same logic can also be
	 * driven by calling those methods directly.
	 */
	@Override
	public void startElement(String namespaceURI, 
                       String sName, 
                       String qName, 
                       Attributes attrs) throws SAXException {
		handleStartElement(namespaceURI,sName,qName,attrs);
    }

    @Override
    public void endElement(String namespaceURI, 
                     String sName, 
                     String qName) throws SAXException {
		handleEndElement(namespaceURI,sName,qName);
    }
    
    @Override
    public void characters (char[] buf, int offset, int len) throws SAXException {
		handleCharacters(buf,offset,len);
    }
    
    public void handleStartElement(String namespaceURI, 
    								String sName, 
    								String qName, 
    								Attributes attrs) throws SAXException {
    								
		// Drops any text seen before this tag, such as whitespace between elements, so it cannot
		// leak into a child value.
		sb = null;
		if (qName.equals(XML_DS_GRID_DATA) || qName.equals(XML_DS_DATA)) {
			inGrid = true;
			if (baseDS == null)
				baseDS = new Base3dGridDataSource();
			if (!(baseDS instanceof Base3dGridDataSource))
				throw new SAXException("Trying to load grid data into a non-grid data source.");
				
			// An absent attribute index of -1 leaves the existing name or hole value unchanged. A
			// hole attribute reading "hole" keeps the source's current hole value, because
			// getNextDouble maps that word to it.
			if(attrs != null) {
				// Set the ds name.
				int index = attrs.getIndex(XML_DS_ATT_NAME);
				if (index > -1)
					baseDS.dataSourceName = attrs.getValue(index);
			
				// set any hole values
				index = attrs.getIndex(XML_DS_ATT_HOLE);
				if (index > -1)
					baseDS.holeValue = getNextDouble(attrs.getValue(index));
			}
				
			// A second grid element in the same parse starts fresh z rows and labels, but the
			// xgrid and ygrid lists persist until their own start tags replace them.
			zValues = new ArrayList<List<Double>>();
			xLabels = new ArrayList<String>();
			yLabels = new ArrayList<String>();
		}
		else if (qName.equals(XML_DS_XGRID))
			xData = new ArrayList<Double>();
		else if (qName.equals(XML_DS_YGRID))
			yData = new ArrayList<Double>();
		else if (qName.equals(XML_DS_ZGRID))
			zData = new ArrayList<Double>();
		else if (qName.equals(XML_DS_POINT_DATA)) {
			inGrid = false;
			if (baseDS == null)
				baseDS = new Base3dPointDataSource();
			if (!(baseDS instanceof Base3dPointDataSource))
				throw new SAXException("Trying to load point data into a non-point data source.");
			
			// Point data starts empty; a point-data element with no series gives a source with
			// zero series.
			seriesList = new ArrayList<List<Point3d>>();
			seriesLabels = new ArrayList<String>();
		}
		else if (qName.equals(XML_DS_SERIES)) {
			point3dList = new ArrayList<Point3d>();
			
			// A series without a label attribute still adds an empty string, so label index i
			// always matches series index i.
			String label = "";
			int index = attrs.getIndex(XML_DS_ATT_LABEL);
			if (index > -1) {
				label = attrs.getValue(index);
				if (label == null)
					label = "";
			}			
			seriesLabels.add(label);
		}
		else if (qName.equals(XML_DS_POINT3D))
			curPoint = new Point3d();
		
    }

    public void handleEndElement(String namespaceURI, 
                     String sName, 
                     String qName) throws SAXException {
		String value;
		Double holder;
		
		// The value is captured before dispatch. For container elements it is whitespace or null,
		// and it is ignored. sb is cleared at the start and end of every element, so text never
		// carries into the next one.
		value = sb == null ? null : sb.toString();
		// Grid value elements append in order, so the nth xval becomes xGrid[n]. In point mode the
		// value overwrites one coordinate of curPoint, so a repeated xval in one point3d keeps the
		// last one.
		if (qName.equals(XML_DS_XVAL)) {
			// <xval>
			holder = getNextDouble(value);
			if (inGrid)
				xData.add(holder);
			else
				curPoint.x = holder.doubleValue();
		}
		else if (qName.equals(XML_DS_YVAL)) {
			// <yval>
			holder = getNextDouble(value);			
			if (inGrid)
				yData.add(holder);
			else
				curPoint.y = holder.doubleValue();
		}
		else if (qName.equals(XML_DS_ZVAL)) {
			// <zval>
			holder = getNextDouble(value);
			if (inGrid)
				zData.add(holder);
			else
				curPoint.z = holder.doubleValue();
		}
		else if (qName.equals(XML_DS_ZGRID)) {
			// </zgrid>
			zValues.add(zData);
			// Setting zData to null keeps a stray zval outside a zgrid from silently adding to a
			// row already stored.
			zData = null;
		}
		else if (qName.equals(XML_DS_XLABEL)) {
			// <xlabel>
			xLabels.add(value);
		}
		else if (qName.equals(XML_DS_YLABEL)) {
			// <ylabel>
			yLabels.add(value);
		}
		else if (qName.equals(XML_DS_GRID_DATA) || qName.equals(XML_DS_DATA)) {
			// </grid-data>
			processGridArrays();		
		}
		else if (qName.equals(XML_DS_POINT_DATA)) {
			// </point-data>
			processPointArrays();
		}
		else if (qName.equals(XML_DS_SERIES)) {
			// </series>
			seriesList.add(point3dList);
			// Clearing the reference means a point3d outside any series cannot reach a stored
			// series.
			point3dList = null;
		}
		else if (qName.equals(XML_DS_POINT3D)) {
			// </point3d>
			point3dList.add(curPoint);
			curPoint = null;
		}
		
		// reset the string buffer
		sb = null;
    }
    
    /**
     * SAX may split one text node into several calls. Each chunk is localized on its own and
     * appended, and the end handler reads the joined text.
     */
    public void handleCharacters (char[] buf, int offset, int len) throws SAXException {
		String holder = new String(buf,offset,len);
		if(localeHandler != null)
			holder = localizeString(holder);
		if (sb == null)
			sb = new StringBuffer(holder);
		else
			sb.append(holder);
    }
    
    /**
     * Copies boxed values to a primitive array, returning null for a null or empty list so callers
     * can treat both cases alike.
     */
    protected double[] processListToDoubles(List<Double> lst) {
    	if(lst == null || lst.size() == 0)
    		return null;
    		
		double [] vals = new double[lst.size()];
		for(int i = 0; i < lst.size(); i++) 
			vals[i] = lst.get(i).doubleValue();
			
		return vals;
    }
    
    /**
     * Pads a row to at least size entries with the hole value and never shortens it. For example,
     * [1.0, 2.0] with size 4 gives [1.0, 2.0, hole, hole], a null row gives all holes, and a row
     * of 5 with size 4 comes back unchanged.
     */
    protected double[] fillOutDoubleArray(double[] dbls, int size) {
    	// see if it's already big enough
    	if(dbls != null && dbls.length >= size)
    		return dbls;
    	
    	double[] ret = new double[size];
    
    	// fill up the first part with the one given
    	int takenSize = dbls == null ? 0 : dbls.length;
    	if(takenSize > 0)
    		System.arraycopy(dbls, 0, ret, 0, takenSize);

    	// now fill out the rest with holes.
    	for(int i = takenSize; i < size; i++)
    		ret[i] = baseDS.getHoleValue();

    	return ret;    
    }
    
    /**
     * Builds exactly size labels, cutting extra ones and setting missing trailing ones to null.
     * For example, labels [a, b, c] with size 2 give [a, b]. The result is null if every used
     * entry was null, while an empty string counts as present.
     */
    protected String[] processLabels(List<String> lst, int size) {
    	if(size <=0 || lst == null || lst.size() == 0)
    		return null;
    		
		boolean nonBlank = false;

		String[] ret = new String[size];
        for(int i = 0; i < size; i++) {
        	if(i < lst.size()) {
				String next = lst.get(i);
				
				nonBlank = nonBlank || (next != null);
				if(next == null || next.length() == 0)
					next = "";
					
				ret[i] = next;
			} else
				ret[i] = null;	
        } 
        
        if(!nonBlank)
        	return null;

		return ret;
    }
    
    /**
     * Requires at least one xval and one yval and at least one zgrid, otherwise it throws
     * SAXException. It runs at the grid end tag, after all child elements have filled the lists.
     */
    protected void processGridArrays() throws SAXException {
    	Base3dGridDataSource gDS = (Base3dGridDataSource) baseDS;
    	
    	// xData
    	int xSize = xData == null ? 0 : xData.size();    	
    	if(xSize == 0)
    		throw new SAXException("X grid elements are empty");
    	
    	// yData
    	int ySize = yData == null ? 0 : yData.size();
    	if(ySize == 0)
    		throw new SAXException("Y grid elements are empty");
    	
    	gDS.xGrid = processListToDoubles(xData);
    	gDS.yGrid = processListToDoubles(yData);
    	
    	// zValues - 2-dimensional so take a special approach
    	int zSize = this.zValues == null ? 0 : this.zValues.size();
    	if(zSize != 0) {
    		// The z matrix is indexed [x][y]. With xSize 3 and two zgrid rows, row 2 is all holes.
    		// Rows beyond xSize are dropped, and each row holds at least ySize values.
    		double[][] tmp = new double[xSize][];
    		
    		// this is us making sure that if the zvalues aren't right, we at least make them the right dimensions.
    		for(int i = 0; i < xSize; i++) {
    			if(i < zSize)
    				tmp[i] = fillOutDoubleArray(processListToDoubles(this.zValues.get(i)), ySize);
    			else // just put in one that's all holes.
    				tmp[i] = fillOutDoubleArray(null, ySize);
    		}
    		
    		gDS.zValues = tmp;
    	} else
    		throw new SAXException("Z values are empty");
    	
    	// labels
    	gDS.xLabels = processLabels(this.xLabels, xSize);
    	gDS.yLabels = processLabels(this.yLabels, ySize);
    }
    
    /**
     * Converts each series list to an array in document order, so pDS.points[i] pairs with
     * pDS.seriesLabels[i].
     */
    protected void processPointArrays() throws SAXException {
    	Base3dPointDataSource pDS = (Base3dPointDataSource) baseDS;
    	
    	int numSeries = seriesList.size();
    	Point3d[][] tmp = new Point3d[numSeries][];
    	for(int i = 0; i < tmp.length; i++)
    		tmp[i] = seriesList.get(i).toArray(new Point3d[0]);
    	
    	pDS.points = tmp;
    	
    	// series labels
    	pDS.seriesLabels = (String[]) seriesLabels.toArray(new String[0]);
    }
    
    /**
     * Turns element or attribute text into a number. Surrounding whitespace is trimmed, missing
     * text or the word hole gives the source's hole value, and max, min and infinity are matched
     * without regard to case. Anything else must parse with Double.valueOf. Because it reads
     * baseDS, it needs a data source already set.
     */
    protected Double getNextDouble(String value) throws SAXException {
         //got to trim off the bogus spaces
         if (value != null) 
         	value = value.trim();
         
         Double retVal = null;
         if ((value == null) 
         	|| (value.equalsIgnoreCase(XML_DS_ATT_HOLE))) {
         	
            // Missing text also lands here, so an empty xval element is stored as a hole rather
            // than failing the parse.
            retVal = new Double(baseDS.getHoleValue());
         }
         else if (value.equalsIgnoreCase("max")) {
            retVal = new Double(Double.MAX_VALUE);
         }
         else if (value.equalsIgnoreCase("min")) {
            retVal = new Double(Double.MIN_VALUE);
         }
         else if (value.equalsIgnoreCase("infinity")) {
            retVal = new Double(Double.POSITIVE_INFINITY);
         }
         else {
           Double tmp = null;
           
           // A value such as "abc" prints the offending text to standard error and stops the parse
           // with a SAXException.
           try {
           		tmp = Double.valueOf(value);
           }
           catch(Exception e) {
           		System.err.println("Expecting either a hole or numeric value and not " + value);
           		throw new SAXException("Error in data file format - ");
           }
           
           if (tmp == null) {
              retVal = new Double(0);
           }
           else
              retVal = tmp;
         }
   
         return retVal;
    }
    
    /**
     * Element names shared by the reader and the exporter. "data" is accepted as an alias for
     * "grid-data" at both start and end, but the exporter only writes "grid-data".
     */
    public final static String XML_DS_DATA = "data";
    public final static String XML_DS_GRID_DATA = "grid-data";
    public final static String XML_DS_POINT_DATA = "point-data";
    
    public final static String XML_DS_XLABEL = "xlabel";
    public final static String XML_DS_YLABEL = "ylabel";
    public final static String XML_DS_XGRID = "xgrid";
    public final static String XML_DS_YGRID = "ygrid";
    public final static String XML_DS_ZGRID = "zgrid";
    public final static String XML_DS_XVAL = "xval";
    public final static String XML_DS_YVAL = "yval";
    public final static String XML_DS_ZVAL = "zval";
    
    public final static String XML_DS_SERIES = "series";
    public final static String XML_DS_POINT3D = "point3d";
    
    /**
     * Serves both as the attribute name on the data element and as the keyword value for a missing
     * point, in reading and in writing.
     */
    public final static String XML_DS_ATT_HOLE = "hole";
    public final static String XML_DS_ATT_NAME = "name";
    public final static String XML_DS_ATT_LABEL = "label";

   	/*
   	*	Static export methods
   	*/
   	
   	public static String doubleToString(double val, double hole, boolean useHole) {
   		// Returns "hole" only when useHole is true and val equals hole; otherwise the extreme
   		// values become the words max and min, and others use String.valueOf. For example, 2.5
   		// gives "2.5", and with hole 0 and useHole true, 0.0 gives "hole". These words are the
   		// ones getNextDouble reads back.
   		return (!useHole || val != hole)
   				? val == Double.MAX_VALUE ? "max" 
   				: val == Double.MIN_VALUE ? "min" 
   				: String.valueOf(val)
   				: "hole";

   	}
   	   	
   	/**
   	 * Emits one value element on a single line. For example, indent 4, name xval and value 1.5
   	 * give four spaces then <xval>1.5</xval> and a newline.
   	 */
   	private static void writeDouble(double val, double hole, 
   							boolean useHole, Writer writer, 
   							StringBuffer buf, String name, 
   							int indent) throws IOException {
   							
		writeString(writer, buf, "<" + name + ">", indent);
		writeString(writer, buf, doubleToString(val, hole, useHole), 0);
		writeString(writer, buf, "</" + name + ">\n", 0);
   	}

   	/**
   	 * Writes an opening tag, one value element per entry indented one further step, and the
   	 * matching closing tag at the original indent.
   	 */
   	private static void writeDoubleArray(double[] data, double hole, 
   							boolean useHole, Writer writer, 
   							StringBuffer buf, String name, 
   							String valTags, int indent,
   							int indentIncrease) throws IOException {
   							
   		writeString(writer, buf, "<" + name + ">\n", indent);
   		
   		for(double d : data)
   			writeDouble(d, hole, useHole, writer, buf, valTags, indent + indentIncrease);
   		
		writeString(writer, buf, "</" + name + ">\n", indent);
   	}
   	
   	/**
   	 * Writes the text, preceded by indent spaces when indent is positive, to the writer and to the
   	 * buffer when each is non-null. Null text or two null targets write nothing.
   	 */
   	private static void writeString(
   							Writer writer, 
   							StringBuffer buf, String val,
   							int indent) throws IOException {
   		
   		if ((writer == null && buf == null) || val == null)
   			return;
   		
   		StringBuffer indentBuf = null;
   		if(indent > 0) {
   			indentBuf = new StringBuffer();
   			for(int i = 0; i < indent; i++)
   				indentBuf.append(" ");
   		}
   	
   		if(writer != null) {
   			if(indentBuf != null)
   				writer.write(indentBuf.toString());
   			
   			writer.write(val);
   		}
   		
   		if(buf != null) {
   			if(indentBuf != null)
   				buf.append(indentBuf.toString());
   				
   			buf.append(val);   		
   		}
   	}
   	
   	/**
   	 * The whole array is skipped when every entry is null or empty. Otherwise every entry is
   	 * written in order, so positions stay aligned with the grid axes on reload.
   	 */
   	private static void writeStringArray(
   							String[] data,
   							Writer writer, 
   							StringBuffer buf, 
   							String name, 
   							int indent) throws IOException {
   		if(data == null || data.length <= 0)
   			return; 
   							
   		boolean nonBlank = false;
   		for(String s : data) 
			if(s != null && s.length() > 0) {
				nonBlank = true;
				break;
			}
   			
   		if(!nonBlank)
   			return;

   		// finally start to export the data
   		for(String s : data) {
   			writeString(writer, buf, "<" + name + ">", indent);
   			writeString(writer, buf, XMLTextUtil.expandReservedCharacters(s), 0);
			writeString(writer, buf, "</" + name + ">\n", 0);
   		}
   	}

   	/**
   	 * Invalid input such as null data, no target, empty axes or only null z rows prints a message
   	 * to standard error and returns without writing or throwing.
   	 */
   	private static void writeGridDataToXML(Chart3dGridDataModel data, 
   						Writer writer, StringBuffer buf, 
   						int indent, int indentIncrease,
   						boolean includeHeader) throws IOException {
   		
   		if(data == null) {
   			System.err.println("The data is null.");
   			return;
   		} else if(writer == null && buf == null) {
   			System.err.println("Nothing to write to.  Both the writer and the StringBuffer are null.");
   			return;
   		}
   		
   		// get all of the grid information out.
   		double[] xGrid = data.getXGrid();
   		
   		if(xGrid == null || xGrid.length == 0) {
   			System.err.println("The x grid is null.");
   			return;
   		}
   		
   		double[] yGrid = data.getYGrid();
   		if(yGrid == null || yGrid.length == 0) {
   			System.err.println("The y grid is null.");
   			return;
   		}
   		
   		double[][] zValues = data.getZValues();
   		if(zValues == null) {
   			System.err.println("The z values are null.");
   			return;
   		}
   		
   		// Check to see if any are not null.   		
   		boolean nonBlank = false;
   		// Null z rows are skipped on output. Because the reader assigns zgrid elements to x
   		// indices in order, later rows shift up and the missing rows come back as holes at the
   		// end.
   		for(double[] dbl : zValues)
   			if(dbl != null)
   				nonBlank = true;
   				
   		if(!nonBlank) {
   			System.err.println("Cannot find any non-null z arrays.");
   			return;
   		}
   		
   		String[] xLbls = null;
   		String[] yLbls = null;
   		String name = null;
   		
   		// get the names from the dm via the interfaces.
   		if(data instanceof LabelledChart3dGridDataModel) {
   			LabelledChart3dGridDataModel lbledData = (LabelledChart3dGridDataModel) data;
   			xLbls = lbledData.getXLabels();
   			yLbls = lbledData.getYLabels();
   			name = lbledData.getDataSourceName();
   		}
   		
   		// get the hole value if there is one
   		boolean holeSet = false;
   		// Without a hole-aware model holeSet stays false, so no value is written as "hole". A
   		// model whose hole is the default maximum gets no hole attribute, but its maximum values
   		// are still written as "hole".
   		double hole = Double.MAX_VALUE;
   		if(data instanceof HoleValueChart3dDataModel) {
   			hole = ((HoleValueChart3dDataModel)data).getHoleValue();
   			holeSet = true;
   		}
   		
   		// indents
   		indent = Math.max(indent, 0);
   		indentIncrease = Math.max(indentIncrease, 0);   		
   		
   		// Write out the xml header raw.
   		if(includeHeader) {
   			// Header lines take the same leading indent as the root element.
   			writeString(writer, buf, "<?xml version=\"1.0\"?>\n", indent);
   			writeString(writer, buf, "<!DOCTYPE grid-data SYSTEM \"JCChart3dData.dtd\">\n", indent);
   		}   		
   		
   		// Finally get to work writing the grid data shell.
   		writeString(writer, buf, "<" + XML_DS_GRID_DATA, indent);

   		if(name != null && name.length() > 0)
   			writeString(writer, buf, " " + XML_DS_ATT_NAME + "=\"" + XMLTextUtil.expandReservedCharacters(name)
   							+ "\"", 0);

   		if(holeSet && hole != Double.MAX_VALUE)
   			writeString(writer, buf, " " + XML_DS_ATT_HOLE + "=\"" + doubleToString(hole, hole, false)
   							+ "\"", 0);
   							
   		writeString(writer, buf, ">\n", 0);
   		
		// Child elements sit one indentIncrease deeper than grid-data, and its closing tag returns
		// to the starting indent.
		int nextIndent = indent + indentIncrease;
   		// xgrid
   		writeDoubleArray(xGrid, hole, holeSet, writer, buf, XML_DS_XGRID, XML_DS_XVAL, nextIndent, indentIncrease);
  
   		// ygrid
   		writeDoubleArray(yGrid, hole, holeSet, writer, buf, XML_DS_YGRID, XML_DS_YVAL, nextIndent, indentIncrease);
   		
   		// zgrids
   		for(double[] dbl : zValues)
   			if(dbl != null)
   				writeDoubleArray(dbl, hole, holeSet, writer, buf, XML_DS_ZGRID,
  							XML_DS_ZVAL, nextIndent, indentIncrease);
   		
   		// xlabels
   		writeStringArray(xLbls, writer, buf, XML_DS_XLABEL, nextIndent);

   		// ylabels
   		writeStringArray(yLbls, writer, buf, XML_DS_YLABEL, nextIndent);
   		   		   		
   		// write closing of grid-data
   		writeString(writer, buf, "</" + XML_DS_GRID_DATA + ">\n", nextIndent - indentIncrease);
   		
   		// Only flushes: the writer belongs to the caller, or to writeDataToXML when it opened a
   		// file there.
   		if(writer != null)
   			writer.flush();
   	}
   	
   	/**
   	 * Same validation and header handling as the grid writer. Each series becomes a series element
   	 * holding point3d elements with xval, yval and zval children.
   	 */
   	private static void writePointDataToXML(Chart3dPointDataModel data, 
   						Writer writer, StringBuffer buf, 
   						int indent, int indentIncrease,
   						boolean includeHeader) throws IOException {
   		
   		if(data == null) {
   			System.err.println("The data is null.");
   			return;
   		} else if(writer == null && buf == null) {
   			System.err.println("Nothing to write to.  Both the writer and the StringBuffer are null.");
   			return;
   		}
   		
   		// get all of the point information out.
   		Point3d[][] pnts = data.getPoints();
   		
   		if(pnts == null || pnts.length == 0) {
   			System.err.println("No points to write.");
   			return;
   		}
   		   		
   		String[] lbls = null;
   		String name = null;
   		
   		// get the names from the dm via the interfaces.
   		if(data instanceof LabelledChart3dPointDataModel) {
   			LabelledChart3dPointDataModel lbledData = (LabelledChart3dPointDataModel) data;
   			lbls = lbledData.getSeriesLabels();
   			name = lbledData.getDataSourceName();
   		}
   		
   		// get the hole value if there is one
   		boolean holeSet = false;
   		double hole = Double.MAX_VALUE;
   		if(data instanceof HoleValueChart3dDataModel) {
   			hole = ((HoleValueChart3dDataModel)data).getHoleValue();
   			holeSet = true;
   		}
   		
   		// indents
   		indent = Math.max(indent, 0);
   		indentIncrease = Math.max(indentIncrease, 0);   		
   		
   		// Write out the xml header raw.
   		if(includeHeader) {
   			writeString(writer, buf, "<?xml version=\"1.0\"?>\n", indent);
   			writeString(writer, buf, "<!DOCTYPE point-data SYSTEM \"JCChart3dData.dtd\">\n", indent);
   		}   		
   		
   		// Finally get to work writing the point data shell.
   		writeString(writer, buf, "<" + XML_DS_POINT_DATA, indent);

   		if(name != null && name.length() > 0)
   			writeString(writer, buf, " " + XML_DS_ATT_NAME + "=\"" + XMLTextUtil.expandReservedCharacters(name)
   							+ "\"", 0);

   		if(holeSet && hole != Double.MAX_VALUE)
   			writeString(writer, buf, " " + XML_DS_ATT_HOLE + "=\"" + doubleToString(hole, hole, false)
   							+ "\"", 0);
   							
   		writeString(writer, buf, ">\n", 0);
   		
		int currentIndent = indent + indentIncrease;
   		// series loop
   		for(int i = 0; i < pnts.length; i++) {
   			writeString(writer, buf, "<" + XML_DS_SERIES, currentIndent);   
   			
   			// series label
   			String lbl = null;
   			// A label array shorter than the point array leaves later series unlabelled; the
   			// reader then gives them empty labels.
   			if(lbls != null)
   				lbl = i < lbls.length ? lbls[i] : null;
   			
   			if(lbl != null && lbl.length() > 0)
   				writeString(writer, buf, " " + XML_DS_ATT_LABEL 
   							+ "=\"" + XMLTextUtil.expandReservedCharacters(lbl) + "\"", 0);
				
			writeString(writer, buf, ">\n", 0);
			
			// points			
			Point3d[] series = pnts[i];
			
			// An empty or null series is still written as an empty series element, so series count
			// and label positions survive a round trip.
			if(series != null && series.length > 0) {
			
				int seriesIndent = currentIndent + indentIncrease;
				for(Point3d pnt : series) {
					writeString(writer, buf, "<" + XML_DS_POINT3D + ">\n", seriesIndent);
					// points
					writeDouble(pnt.x, hole, holeSet, writer, buf, XML_DS_XVAL, seriesIndent + indentIncrease);
					writeDouble(pnt.y, hole, holeSet, writer, buf, XML_DS_YVAL, seriesIndent + indentIncrease);
					writeDouble(pnt.z, hole, holeSet, writer, buf, XML_DS_ZVAL, seriesIndent + indentIncrease);
					writeString(writer, buf, "</" + XML_DS_POINT3D + ">\n", seriesIndent);				
				}			
				// This resets currentIndent to the same value it had, so every series starts at
				// the same depth.
				currentIndent = seriesIndent - indentIncrease;
			}
			writeString(writer, buf, "</" + XML_DS_SERIES + ">\n", currentIndent);   			
   		}
   		   		   		   		   		
   		// Closes point-data at the original indent, one step out from the series elements.
   		writeString(writer, buf, "</" + XML_DS_POINT_DATA + ">\n", currentIndent - indentIncrease);
   		
   		if(writer != null)
   			writer.flush();
   	}
   	/**
   	*	@param data - The 3d chart data to be exported.  Supported version are
   	*					Chart3dGridDataModel and Chart3dPointDataModel.
   	*	@param outputTarget An object representing the location where the data should
   	*					be exported.  Valid objects here are String - a file name,
   	*					OutputStream, Writer and StringBuffer.
   	*	@param indent The number of spaces that the given indent has.  For no
   	*					indenting, use 0.
   	*	@param indentIncrease The number of spaces that further indents should
   	*					take.
   	*	@param includeHeader A true/false value telling whether the data should
   	*					include the xml header before the grid data start identifier.
   	**/
   	public static void writeDataToXML(
   							Chart3dDataModel data,
   							Object outputTarget,
   							int indent, int indentIncrease,
   							boolean includeHeader) 
   				throws IOException {
   	
   		// get the low cases out of the way
   		if (data == null)
   			return;
   		
   		// determine what type of writer to try to instantiate.
   		Writer writer = null;
   		// Exactly one of writer and stringData ends up non-null for a valid target.
   		StringBuffer stringData = null;
   		
   		if(outputTarget instanceof String) {
			String fName = (String) outputTarget;
			// Creates or truncates the named file before the data type is checked.
			// OutputStreamWriter without a charset encodes with the platform default.
			FileOutputStream fos = new FileOutputStream(fName);
			DataOutputStream dos = new DataOutputStream(fos);
			writer = new OutputStreamWriter(dos);		
		} else if(outputTarget instanceof OutputStream) {
			OutputStream os = (OutputStream) outputTarget;

			DataOutputStream data_out;
			if (os instanceof DataOutputStream)
				data_out = (DataOutputStream) os;
			else
				data_out = new DataOutputStream(os);
				
			writer = new OutputStreamWriter(data_out);
		} else if(outputTarget instanceof Writer) {
   			writer = (Writer) outputTarget;
   		} else if(outputTarget instanceof StringBuffer) {
   			stringData = (StringBuffer) outputTarget;
   		} else {
   			// Any other target type, including null, is rejected before anything is written.
   			throw new IllegalArgumentException("Bad outputTarget.  Must be one of String, OutputStream, or Writer.");
   		}

   		// Data that is neither a grid nor a point model writes nothing.
   		try {
   			if(data instanceof Chart3dGridDataModel) {
   				writeGridDataToXML((Chart3dGridDataModel) data, writer, stringData, indent, indentIncrease, includeHeader);
   			} else if(data instanceof Chart3dPointDataModel) {
   				writePointDataToXML((Chart3dPointDataModel) data, writer, stringData, indent, indentIncrease, includeHeader);
   			}
   		} finally {
   			// Only a file opened here is closed, and the finally block closes it even when writing
   			// throws; caller-supplied streams and writers stay open.
   			if(outputTarget instanceof String)
   				writer.close();
   		}

   	}   	
}
