/*
 * Parses an XML stream into a dom4j DOMDocument, with validation turned off and no external
 * entities or DTDs loaded.
 */
package com.taldatec.agenpro.agent;

import java.io.InputStream;

import org.dom4j.DocumentFactory;
import org.dom4j.dom.DOMDocument;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;

public class XMLUtils {

    public static DOMDocument readDOMDocument(InputStream in,
                                              DocumentFactory domFactory)
            throws Exception {
        // The cast on the result needs domFactory to build DOMDocument instances; any other
        // document type causes a ClassCastException.
        SAXReader reader = new SAXReader(domFactory,false);
        InputSource source = new InputSource(in);
        reader.setFeature("http://xml.org/sax/features/validation",false);
        // do not resolve external entities or DTDs
        reader.setFeature("http://xml.org/sax/features/external-general-entities",false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
        // This is a parser-specific feature; if the underlying parser does not recognise it,
        // setFeature throws, and the exception propagates to the caller.
        reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
        return (DOMDocument)reader.read(source);
    }

}
