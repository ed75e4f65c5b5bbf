/*
 * Parses chart properties from an XML document held in a String by wrapping it in a StringReader
 * and BufferedReader as a SAX InputSource for ChartHandler.parseXMLSource.
 */
package com.klg.jclass.chart.property.xml;

import com.klg.jclass.util.io.JCParseException;
import com.klg.jclass.util.io.LoadProperties;
import com.klg.jclass.util.property.xml.JCAbstractXMLStringAccessor;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Hashtable;

import org.xml.sax.InputSource;

public class JCXMLStringAccessor extends JCAbstractXMLStringAccessor {
    // ------------------------------------------------------------------
    // Constructors
    public JCXMLStringAccessor() {
	super();
    }

    public JCXMLStringAccessor(
	Component comp
    ) {
	super(comp);
    }

    public JCXMLStringAccessor(
	Component comp, LoadProperties loadProp
    ) {
	super(comp, loadProp);
    }


    // ------------------------------------------------------------------
    // Methods

    // parse the properties into a Hashtable
    // handles only String type
    public void getProperties(Object obj) throws IOException {
	if (obj == null) throw new JCParseException("Cannot parse null object");
	// Cleared first, so a non-String argument leaves source null instead of holding results from
	// an earlier call.
	source = null;
	if (obj instanceof String) {
	    StringReader sr = new StringReader((String) obj);
	    BufferedReader br = new BufferedReader(sr);
	    InputSource inSrc = new InputSource(br);

	    // read properties from string
	    source = new Hashtable();
	    // Fills the new source table through this accessor.
	    ChartHandler.parseXMLSource(this, inSrc, true);
	}
    }
}
