/*
 * Reads a table from XML with a JCTableData root. readAndParse builds a validating DOM parser that
 * takes its DTD from JCXMLDTDResolver, then hands the document to readTableData. That method
 * counts rows and the widest row, collects column labels, row labels and cell values, and passes
 * them to the populator's setTableData. Each text value goes through cvtToTableValue, which turns
 * numeric text into numbers using the locale chosen at construction and keeps other text as a
 * string.
 */
package com.klg.jclass.util.xml;

import com.klg.jclass.util.io.JCParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;
import java.util.Vector;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class JCTableXMLParser implements Serializable
{
	public static final String XML_DS = "JCTableData";
	public static final String XML_DS_COLUMNLABEL = "ColumnLabel";
	public static final String XML_DS_ROWLABEL = "RowLabel";
	public static final String XML_DS_ROW = "Row";
	public static final String XML_DS_ROW_CELL = "Cell";
		
	/**
	 * Created on the first conversion, for this parser's locale.
	 */
	protected NumberFormat format = null;
	/**
	 * Decimal separator of the locale; text containing it is parsed as a Double.
	 */
	protected char decimalSeparator = '.';
	protected Locale locale = null;
	
	public JCTableXMLParser()
	{
		this(null);
	}
	
	public JCTableXMLParser(Locale useLocale)
	{
		super();
		// A null locale falls back to the JVM default locale.
		this.locale = useLocale != null ? useLocale: Locale.getDefault();
		this.decimalSeparator = new DecimalFormatSymbols(this.locale).getDecimalSeparator();
	}
	
	public void readAndParse(Reader r, JCTablePopulator tablePopulator) throws IOException
	{
		Document doc = null;	
		InputSource inputSource = new InputSource(r);
		
  		try {
  			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
  			factory.setValidating(true);
  			// keep external general entities out of the parsed data
  			try {
  				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
  			} catch (ParserConfigurationException ignored) {
  			}
  			// limit entity expansion
  			try {
  				factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
  			} catch (ParserConfigurationException ignored) {
  			}
  			// DTDs and parameter entities are only read through the entity resolver
  			try {
  				factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
  				factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
  			} catch (IllegalArgumentException ignored) {
  			}
  			factory.setXIncludeAware(false);
  			
 			DocumentBuilder builder = factory.newDocumentBuilder();
  			// A fixed system id gives relative references a base; the DTD itself is served by the
  			// entity resolver, which matches on its file name.
  			inputSource.setSystemId("file:/template.xml");
  			
  	  		builder.setErrorHandler(new JCXMLErrorPrinter());
  	  		// The DTD is looked up as a resource through the populator's class, so it must be
  	  		// reachable from that class's loader.
  	  		builder.setEntityResolver(new JCXMLDTDResolver("JCTableData.dtd", tablePopulator.getClass()));
  			
  			doc = builder.parse(inputSource); 
  			

  		} catch (ParserConfigurationException e) {
  		  // Parser and SAX failures are printed and rethrown wrapped in JCParseException; I/O
  		  // errors are printed and rethrown unchanged.
  		  e.printStackTrace(System.err);
  		  throw new JCParseException("XML Parser Configuration Error", e);
  		} catch (SAXParseException e) {
  		  e.printStackTrace(System.err);
  		  throw new JCParseException("XML Parsing Error", e);
  		} catch (SAXException e) {
  		  e.printStackTrace(System.err);
  		  throw new JCParseException("XML Error", e);
  		} catch (IOException e) {
  		  e.printStackTrace(System.err);
  		  throw e;
  		}
	    if (doc == null) return;
	    
	    this.readTableData(doc, tablePopulator);
	}
	
	protected void readTableData(Document doc, JCTablePopulator tablePopulator) throws IOException
	{
		NodeList nodes = null;


    	// Only the first JCTableData element is read.
    	nodes = doc.getElementsByTagName(XML_DS);
    	Node dsNode = nodes.item(0);
    	// Merging adjacent text nodes makes the first child of each label or cell hold its whole
    	// text.
    	dsNode.normalize();
    	
	    NodeList cList;
	    NodeList rowList;
	    
	    int rows = 0;
	    int maxColumns = 0;
	    boolean hasRowLabels = false;
	    boolean hasColumnLabels = false;
	    
	    // parse the ColumnLabel tags	    
	    cList = ((Element)dsNode).getElementsByTagName(XML_DS_COLUMNLABEL);
	    int maxNumColumnLabels = cList.getLength();
	    if (maxNumColumnLabels > 0) hasColumnLabels = true;
	    maxColumns = Math.max(maxColumns, maxNumColumnLabels);
	    
	    // parse dataset rows,count how many there are, and max columns per row
	    rowList = ((Element)dsNode).getElementsByTagName(XML_DS_ROW);
	    for (int i=0; i < rowList.getLength(); i++) {
	    	Node rowNode = rowList.item(i);
		    rows ++;
	    	// getElementsByTagName searches all descendants. maxColumns ends as the larger of the
	    	// label count and the longest row, so 3 labels with rows of 2 and 4 cells give 4.
	    	maxColumns = Math.max(maxColumns, ((Element)rowNode).getElementsByTagName(XML_DS_ROW_CELL).getLength());
	    	// Row labels count as present for the whole table once any one row has one.
	    	if (!hasRowLabels) {
  		    NodeList rLabNodes = ((Element)rowNode).getElementsByTagName(XML_DS_ROWLABEL);
	    		if (rLabNodes.getLength() > 0) hasRowLabels = true;
	    	}
	    }
	    
	  Vector array = new Vector ();
	  Vector rowHeaders = new Vector();
	  Vector columnHeaders = new Vector();
	  
	  // parse the column headers
	  if (hasColumnLabels) {
	  	int columnIndex = 0;
	  	for (int ii=0; ii < cList.getLength(); ii++) {
	  		Object v = null;
	  		Node n = cList.item(ii);
	  		if (n != null) { 
	  			Node textNode = n.getFirstChild();
	  			// A label with no text child, such as an empty element, becomes an empty string.
	  			if (textNode != null && textNode instanceof Text) {
	  				v = this.cvtToTableValue(textNode.getNodeValue());
	  			} else 
	  				v = "";
	  		}
	  		columnHeaders.addElement(v);
	  		columnIndex ++;
	  	}
	  }
	  
	  // parse rows, columns and row headers
	  for (int ii=0; ii < rows; ii++) {
	  	Node n = rowList.item(ii);
	  	if (n == null) break;
	  	
	  	// row header stuff
	  	if (hasRowLabels) {
	  		Object v = null;
		  	// Only the first RowLabel of a row is used.
		  	Node rowLabelNode = ((Element)n).getElementsByTagName(XML_DS_ROWLABEL).item(0);
		  	if (rowLabelNode != null) {
		  		Node textNode = rowLabelNode.getFirstChild();
		  		if (textNode != null && textNode instanceof Text) {
		  			v = this.cvtToTableValue(textNode.getNodeValue());
		  		}
			} else
				v = null;
	  	
	  		rowHeaders.addElement(v);
	  	}
	  	
	  	// cell stuff
	  	Vector vec = new Vector();
	  	int columnIndex = 0;
		NodeList cellList = ((Element)n).getElementsByTagName(XML_DS_ROW_CELL);
		
	  	// Rows keep their own length; each row vector holds exactly that row's cells, with null
	  	// for a cell without text.
	  	for (int jj=0; jj < cellList.getLength(); jj++) {
		  	Object v = null;
		  	Node cellNode = cellList.item(jj); 
		  	if (cellNode != null) {
		  		Node textNode = cellNode.getFirstChild();
		  		if (textNode != null && textNode instanceof Text) {
		  			v = this.cvtToTableValue(textNode.getNodeValue());
		  		}
		  	}
			vec.addElement(v);
			columnIndex ++;
	  	}
	  	array.addElement(vec);
	  }
	  // columnHeaders stays empty when the data has no ColumnLabel elements.
	  tablePopulator.setTableData(array, rowHeaders, columnHeaders, rows, maxColumns);
	}
	
	protected Object cvtToTableValue(String valStr)
	{
	    if (this.format == null) this.format = NumberFormat.getInstance(this.locale);
		Object v = valStr;
		if (valStr == null) return v;
		
		try {
		  String sVal = valStr.trim();
		  // Text containing the locale's separator is parsed by Double, which reads a period as
		  // the decimal point; with a period locale, " 2.5 " trims to 2.5.
		  if (sVal.indexOf(this.decimalSeparator) >= 0) v = new Double(sVal);
		  else {
		    ParsePosition pos = new ParsePosition(0);
		    // Other text must be consumed entirely by NumberFormat. For example, "12" gives 12,
		    // but "12 apples" stops at index 2 and fails.
		    Object num = this.format.parse(sVal, pos);
		    if (num == null || pos.getIndex() != sVal.length()) throw new ParseException(sVal, pos.getIndex());
		    v = num;
		  }
		} catch (NumberFormatException | ParseException ex) {
		}
		
		// On any parse failure the original, untrimmed string is returned.
		return v;
	}

}
