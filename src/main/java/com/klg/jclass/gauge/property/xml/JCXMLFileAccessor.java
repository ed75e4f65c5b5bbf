/*
 * Reads gauge properties from an XML file path, URL, input stream or reader into a new Hashtable
 * in the inherited source field, by wrapping the input in a SAX InputSource and passing it to
 * GaugeHandler.parseXMLSource. The main method runs a round trip: parse the output.xml resource,
 * load the values into a circular gauge through PropertyLoadFactory, show the gauge in a frame,
 * then write it to output1.xml with a saver from PropertySaveFactory.
 */
package com.klg.jclass.gauge.property.xml;

import com.klg.jclass.gauge.JCCircularGauge;
import com.klg.jclass.gauge.property.PropertyLoadFactory;
import com.klg.jclass.gauge.property.PropertySaveFactory;
import com.klg.jclass.util.io.JCParseException;
import com.klg.jclass.util.io.LoadProperties;
import com.klg.jclass.util.property.PropertyLoadModel;
import com.klg.jclass.util.property.PropertySaveModel;
import com.klg.jclass.util.property.xml.JCAbstractXMLFileAccessor;
import com.klg.jclass.util.property.xml.JCXMLFilePersistor;
import com.klg.jclass.util.swing.JCExitFrame;

import java.awt.Component;
import java.awt.GridLayout;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.util.Hashtable;

import org.xml.sax.InputSource;

/**
 * Reads gauge properties from an XML file, URL, stream or reader. Its main
 * method exercises the persistor and accessor classes.
 */
public class JCXMLFileAccessor extends JCAbstractXMLFileAccessor{

    public JCXMLFileAccessor(){
        super();
    }

    public JCXMLFileAccessor(Component model){
        super(model);
    }

    public JCXMLFileAccessor(Component model, LoadProperties properties){
        super(model, properties);
    }


    public void getProperties(Object input) throws IOException {
	// A null input throws; an input of any other unlisted type leaves inputSource null, so nothing
	// is parsed and source keeps its earlier value.
	if (input == null) {
	    throw new JCParseException("Cannot parse null object");
	}
	InputStream stream = null;
	InputSource inputSource = null;
	// Marks the streams this method opens itself (from a path or URL) so that only those are
	// closed; a caller's InputStream or Reader stays open.
	boolean isAStream = false;

	if (input instanceof String) {
	    String fileURI = (String) input;
	    stream = new FileInputStream(fileURI);
	    isAStream = true;
	    inputSource = new InputSource(stream);
	} else if (input instanceof URL) {
	    URL url = (URL)input;
	    stream = url.openStream ();
	    isAStream = true;
	    inputSource = new InputSource (stream);
	} else if (input instanceof InputStream) {
	    inputSource = new InputSource((InputStream) input);
	} else if (input instanceof Reader) {
	    inputSource = new InputSource((Reader) input);
	}

	if (inputSource != null) {
	    source = new Hashtable();
	    GaugeHandler.parseXMLSource(this, inputSource, true);
	}
	// The close runs only when parsing returns normally; an exception from the parse skips it.
	if(isAStream)
	    stream.close();
    }

    public static void main(String args[]){
	JCCircularGauge gauge = new JCCircularGauge();
	JCXMLFileAccessor accessor = new JCXMLFileAccessor(gauge);
	try {
	    accessor.getProperties(accessor.getClass().getResource("output.xml"));
	} catch(Exception ex) {
	    ex.printStackTrace();
	}

	PropertyLoadModel load = PropertyLoadFactory.makeLoader(gauge);
	try {
	    // The load still runs if reading the file failed above, since that exception is only
	    // printed.
	    load.loadProperties(accessor, "circular-gauge");
	} catch(Exception ex) {
	    ex.printStackTrace();
	}

	JCExitFrame frame = new JCExitFrame("Test");
	frame.getContentPane().setLayout(new GridLayout(1, 1));
	frame.getContentPane().add(gauge);
	frame.pack();
	frame.setVisible(true);
	JCXMLFilePersistor persistor = null;
	try {
	    persistor = new JCXMLFilePersistor("output1.xml",gauge);
	} catch(Exception ex) {
	    ex.printStackTrace();
	}
	// makeSaver returns null for a null persistor, as when the constructor above threw, hence the
	// check below; comparing against a fresh JCCircularGauge means only values that differ from it
	// count as changed.
	PropertySaveModel save = 
	    PropertySaveFactory.makeSaver(gauge, new JCCircularGauge(), persistor);
	if(save != null){
	    try {
		save.saveProperties(persistor, null, 0);
	    } catch(Exception ex) {
		ex.printStackTrace();
	    }
	}
    }
}
