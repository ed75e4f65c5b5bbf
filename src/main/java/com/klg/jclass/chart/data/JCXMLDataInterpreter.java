package com.klg.jclass.chart.data;

import com.klg.jclass.util.io.JCParseException;
import com.klg.jclass.util.io.LoadProperties;
import com.klg.jclass.util.xml.JCXMLDTDResolver;
import com.klg.jclass.util.xml.JCXMLErrorPrinter;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * <p>
 * This is an implementation of <code>JCDataInterpreter</code> to parse XML
 * formatted chart data. The DTD used is JCChartData.dtd unless overridden by a
 * resolver in a subclass.
 * </p>
 * 
 **/
public class JCXMLDataInterpreter extends JCDataInterpreter implements Serializable {

  /**
   * Default data dtd name.
   **/
  public static String DATA_DTD_NAME = "JCChartData.dtd";

  /**
   * Optional properties that can be used for setting local locations of XML
   * entities.
   **/
  protected LoadProperties loadProperties;

  /**
   * Default Constructor.
   **/
  public JCXMLDataInterpreter() {
    // The default constructor supplies a LoadProperties, so loadData can take the local entity
    // system ID from it when the source has none.
    loadProperties = new LoadProperties();
  }

  /**
   * Used to cache the load properties with this data interpreter. How this is
   * used is access specific.
   * 
   * @param loadProperties
   *          the LoadProperties object that will be used by this instance.
   * @see LoadProperties
   **/
  public JCXMLDataInterpreter(LoadProperties loadProperties) {
    this.loadProperties = loadProperties;
  }

  /**
   * This constructor leaves loadProperties null, so loadData falls back to an empty system ID and
   * the printing error handler.
   */
  public JCXMLDataInterpreter(BaseDataSource ds) throws IOException {
    super(ds);
  }

  public JCXMLDataInterpreter(BaseDataSource ds, LoadProperties loadProperties) throws IOException {
    // super(ds) has to run first, so the properties are assigned only after the data source
    // constructor has finished.
    this(ds);
    this.loadProperties = loadProperties;
  }

  /**
   * Wrapper for loadData( InputSource xmlSource, boolean validate );
   **/
  protected void ctor(Reader xmlReader) throws IOException {
    // Data read through this path is always validated against the DTD.
    loadData(new InputSource(xmlReader), true);
  }

  /*
   * Parses the given input source using SAX and loads the data into the base
   * data source, creating one if needed. If the input source does not have a
   * system ID, the local entity system ID of the load properties is used.
   */
  public synchronized void loadData(InputSource xmlSource, boolean validate) throws IOException {
    // A system ID set by the caller is kept. Only a missing one is filled in, so the source always
    // has a base for resolving relative entity references.
    if (xmlSource.getSystemId() == null) {
      if (loadProperties != null) {
        xmlSource.setSystemId(loadProperties.getLocalEntitySystemId());
      }
      else {
        xmlSource.setSystemId( "" );
      }
    }

    // A new factory is created on every call, and validation follows the flag passed in.
    SAXParserFactory factory = SAXParserFactory.newInstance();
    factory.setValidating(validate);

    // If we are creating our own BaseDataSource
    if (baseDS == null) {
      // A data source created here is stored in baseDS, and later calls load into it again.
      baseDS = new BaseDataSource();
    }

    // Not sure when the parser actually instantiates
    // the XMLDataHandler so go ahead and just do it here
    XMLDataHandler dataHandler = new XMLDataHandler(baseDS);

    try {
      SAXParser parser = factory.newSAXParser();
      XMLReader reader = parser.getXMLReader();
      // Do not let the data file pull in external general entities
      try {
        // If the parser rejects this feature, the exception is swallowed and parsing continues
        // with the parser's default.
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      }
      catch (SAXException ignored) {
        // parser does not support the feature
      }
      reader.setContentHandler(dataHandler);

      // Use the user supplied error handler, or default to local printer
      ErrorHandler errorHandler = loadProperties == null ? null : loadProperties.getXmlErrorHandler();
      if (errorHandler == null) {
        errorHandler = new JCXMLErrorPrinter();
      }

      reader.setErrorHandler(errorHandler);
      // Set the Entity Resolver to be the local DTD resolver
      reader.setEntityResolver(new JCXMLDTDResolver( DATA_DTD_NAME, dataHandler.getClass())); 

      // The method is synchronized, so two loads never write into the same baseDS at the same
      // time.
      reader.parse(xmlSource);
    }
    catch (SAXException se) {
      // SAX and configuration failures are rethrown as JCParseException with the cause kept. An
      // IOException from parse propagates unchanged.
      throw new JCParseException(se.getMessage(), se); 
    }
    catch (ParserConfigurationException pce) {
      throw new JCParseException(pce.getMessage(), pce); 
    }
  }
}
