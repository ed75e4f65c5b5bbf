/*
 * Parses gauge properties from an XML string held in memory into a new Hashtable in the inherited
 * source field, through GaugeHandler.parseXMLSource.
 */
package com.klg.jclass.gauge.property.xml;

import com.klg.jclass.util.io.JCParseException;
import com.klg.jclass.util.io.LoadProperties;
import com.klg.jclass.util.property.xml.JCAbstractXMLStringAccessor;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Hashtable;

import org.xml.sax.InputSource;

/**
 * Reads gauge properties from an XML string.
 */
public class JCXMLStringAccessor extends JCAbstractXMLStringAccessor{

    public JCXMLStringAccessor(){
        super();
    }

    public JCXMLStringAccessor(Component model){
        super(model);
    }

    public JCXMLStringAccessor(Component model, LoadProperties properties){
        super(model, properties);
    }


    public void getProperties(Object input) throws IOException {
	if (input == null) {
	    throw new JCParseException("Cannot parse null object");
	}
	// Clearing source first means a non-String input ends with source null instead of holding the
	// values of an earlier parse.
	source = null;
	InputSource inputSource = null;

	// Only String inputs are parsed; the string is read through a BufferedReader over a
	// StringReader.
	if (input instanceof String) {
	    BufferedReader reader = new BufferedReader (new StringReader ((String)input));
	    inputSource = new InputSource(reader);
	}

	if (inputSource != null) {
	    source = new Hashtable();
	    GaugeHandler.parseXMLSource(this, inputSource, true);
	}
    }

}
