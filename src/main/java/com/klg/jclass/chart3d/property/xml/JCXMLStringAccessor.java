/*
 * Parses chart XML held in a String into a new property table through Chart3dHandler, for a
 * property loader to apply later.
 */
package com.klg.jclass.chart3d.property.xml;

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

    /**
     * Create an accessor not attached to a form bean.
     */
    public JCXMLStringAccessor() {
        super();
    }

    /**
     * Create an accessor attached to a form bean.
     */
    public JCXMLStringAccessor(Component c) {
        super(c);
    }

    /**
     * Create an accessor attached to a form bean.
     */
    public JCXMLStringAccessor(Component c, LoadProperties lp) {
        super(c, lp);
    }

    public void getProperties (Object o)
        throws IOException {

        if (o == null) {
            throw new JCParseException ("Cannot parse null object");
        }
        InputSource input = null;
        // Cleared first, so a non-String argument leaves the accessor with no properties rather
        // than those of an earlier parse.
        source = null;

        // The String is the XML text itself, not a file path as it is in the file accessor.
        if (o instanceof String) {
            BufferedReader br = new BufferedReader(
            new StringReader((String)o));
            input = new InputSource (br);
        }
        if (input != null) {
            source = new Hashtable<String, Object>();
            Chart3dHandler.parseXMLSource(this, input, true);
        }
    }
}
