/*
 * Reads chart properties from XML given as a file name, URL, InputStream or Reader, by wrapping
 * the input in a SAX InputSource, giving the inherited source field a new Hashtable and handing
 * both this accessor and the input to ChartHandler.parseXMLSource. Streams that getProperties
 * opens itself are closed afterwards, while streams and readers passed in by the caller are left
 * open. The main method reads one XML file, loads its properties into a JCChart, shows the chart
 * in a frame and then writes the chart's properties to a second XML file.
 */
package com.klg.jclass.chart.property.xml;

import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.property.PropertyLoadFactory;
import com.klg.jclass.chart.property.PropertySaveFactory;
import com.klg.jclass.util.io.JCParseException;
import com.klg.jclass.util.io.LoadProperties;
import com.klg.jclass.util.property.PropertyLoadModel;
import com.klg.jclass.util.property.PropertySaveModel;
import com.klg.jclass.util.property.xml.JCAbstractXMLFileAccessor;
import com.klg.jclass.util.property.xml.JCXMLFilePersistor;
import com.klg.jclass.util.swing.JCExitFrame;

import java.awt.Component;
import java.awt.Dimension;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.util.Hashtable;

import org.xml.sax.InputSource;

public class JCXMLFileAccessor extends JCAbstractXMLFileAccessor {
    // ------------------------------------------------------------------
    // Constructors
    public JCXMLFileAccessor() {
	super();
    }

    public JCXMLFileAccessor(
	Component comp
    ) {
	super(comp);
    }

    public JCXMLFileAccessor(
	Component comp, LoadProperties loadProp
    ) {
	super(comp, loadProp);
    }


    // ------------------------------------------------------------------
    // Methods

    // parse the properties into a Hashtable
    // handles String (file name), URL, InputStream, or Reader types
    public void getProperties(Object obj) throws IOException {
	if (obj == null) throw new JCParseException("Cannot parse null object");
	InputSource inSrc = null;
	InputStream is = null;
	// Set only for the String and URL branches, where this method opens the stream and so must
	// close it.
	boolean close = false;
	if (obj instanceof String) {
	    is = new FileInputStream((String)obj);
	    close = true;
	    inSrc = new InputSource(is);
	} else if (obj instanceof URL) {
	    is = ((URL)obj).openStream();
	    close = true;
	    inSrc = new InputSource(is);
	} else if (obj instanceof InputStream) {
	    inSrc = new InputSource((InputStream) obj);
	} else if (obj instanceof Reader) {
	    inSrc = new InputSource((Reader) obj);
	}

	try {
	    // read properties from file
	    if (inSrc != null) {
		// Each parse gets a fresh table, so entries from an earlier call do not carry over.
		source = new Hashtable();
		ChartHandler.parseXMLSource(this, inSrc, true);
	    }
	} finally {
	    // Runs in finally so a stream opened here is closed even when parsing throws.
	    if (close) is.close();
	}
    }

    // --------------------------------------------------------------------
    // main method used for testing

    public static void main(String[] args) {
        final String[] dataviews = { "chartHandler", "xmlDataHandler" };
        JCChart chart = new JCChart();
	chart.setPreferredSize(new Dimension(600, 400));
	// The chart is passed as the component, so this accessor is tied to the chart it fills.
	JCXMLFileAccessor access = new JCXMLFileAccessor(chart);

	// read properties from specified file
	try {
	    access.getProperties("xml/chart.xml");
	} catch (Exception e) {
	    e.printStackTrace();
	}

	// load properties
	PropertyLoadModel load = PropertyLoadFactory.makeLoader(chart);
	try {
	    // Applies the properties gathered by getProperties above to the chart.
	    load.loadProperties(access, null);
	} catch (Exception e) {
	    e.printStackTrace();
	}

	// show chart
	JCExitFrame frame = new JCExitFrame("Test");
	frame.getContentPane().add(chart);
	frame.pack();
	frame.setVisible(true);

	// write properties back out to specified file
	JCXMLFilePersistor persist = null;
	try {
	    persist = new JCXMLFilePersistor("xml/output.xml", chart);
	} catch (Exception e) {
	    e.printStackTrace();
	}
	PropertySaveModel save = 
	    PropertySaveFactory.makeSaver(chart, new JCChart(), persist);
	// makeSaver may return null, and saving is then skipped.
	if (save != null) {
	    try {
		save.saveProperties(persist, null, 0);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
    }
}
