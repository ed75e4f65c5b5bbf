package com.klg.jclass.gauge;

import com.klg.jclass.gauge.property.PropertyLoadFactory;
import com.klg.jclass.gauge.property.PropertySaveFactory;
import com.klg.jclass.gauge.property.xml.JCXMLFileAccessor;
import com.klg.jclass.util.io.LoadProperties;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;
import com.klg.jclass.util.property.xml.JCXMLFilePersistor;
import com.klg.jclass.util.swing.JCExitFrame;

import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;

/**
 * A factory that creates JCGauge objects in different
 * configurations and input/output formats.
 * <p>
 * Presently, it supports making and saving linear and circular gauges
 * with XML persistance.
 * <p>
 * To create a gauge from an XML file with no overwrites, the
 * following is sufficient:
 * <pre>
 * JCGauge foo = JCGaugeFactory.makeGauge(inputSource, null, JCGaugeFactory.XML);
 * </pre>
 * <p>
 * It is possible to overwrite features of the JCGauge by specifying the
 * name of an already instantiated JCGauge derivative as the first argument
 * of updateGauge.
 * <p>
 * To save a gauge with default saving rules, do:
 * <pre>
 * JCGaugeFactory.saveGauge(foo, "mygauge.xml", JCGaugeFactory.XML, true);
 * </pre>
 */
public class JCGaugeFactory
{
  // the only supported persistence format
  public final static int XML = 1;
  
  /**
   * Use this method to overwrite the features of an already instantiated
   * JCGauge with a saved instantiation of a gauge of the same circular/linear
   * configuration.
   * @param gauge The gauge to overwrite.  If this value is null, then it is created.
   * @param inputSource The source from which the gauge is updated.
   *                    This value is a String filename, a URL, an InputStream or a Reader.
   * @param props A class implementing the LoadProperties interface used to customize the load.
   * @param type The format of inputSource.
   * @exception IOException If there is a problem reading inputSource.
   * @exception IllegalArgumentException If there's a problem deciphering inputSource.
   */
  public static JCGauge updateGauge(JCGauge gauge, Object inputSource, LoadProperties props, int type) throws IOException
  {
    // Only these four source kinds are accepted; anything else, null included, fails before any
    // reading is attempted.
    if (!(inputSource instanceof String) &&
        !(inputSource instanceof URL) &&
        !(inputSource instanceof InputStream) &&
        !(inputSource instanceof Reader))
      throw new IllegalArgumentException("Bad input source.  Must be one of String, URL, InputStream, or Reader ");
      	
    // A null props is replaced by default LoadProperties, so callers may pass null for an ordinary
    // load.
    if (props == null) props = new LoadProperties();
    
    JCGauge newGauge = null;

    switch (type)
    {
      case XML:
        // read in a temporary object just to determine whether it's a linear or circular gauge
        PropertyAccessModel am = new JCXMLFileAccessor(gauge, props);
        // The whole source is read once here; the same accessor is then reused by the loader, so a
        // stream source is never read a second time.
        am.getProperties(inputSource);
        String gaugeType = am.getProperty("gaugeType");
        boolean foundCircular = false, foundLinear = false;
        if (gaugeType != null)
        {
          foundCircular = gaugeType.equals("circular-gauge");
          foundLinear = gaugeType.equals("linear-gauge");  
        }
          
        // A file whose gaugeType is missing or is anything other than "circular-gauge" or
        // "linear-gauge" is rejected before any gauge is created or changed.
        if (gaugeType == null || (!foundCircular && !foundLinear) )
          throw new IllegalArgumentException("Incompatible XML file.  No linear"
                                             + "or circular gauge present.");
        else
        {
          // make the new object;
          if (gauge == null) // just create the an appropriate gauge
          {
            // The gauge is built with false so that no default scale is created; the loaded
            // properties are expected to supply it.
            if (foundCircular)
              gauge = new JCCircularGauge(false);
            else
              gauge = new JCLinearGauge(false);
          }
          else // check for type conflicts
            if ((gauge instanceof JCCircularGauge && foundLinear))
              throw new IllegalArgumentException("Incompatible XML file."
                                                 + "  Must load JCCircularGauge with a circular gauge XML file.");
            else if(gauge instanceof JCLinearGauge && foundCircular)
              throw new IllegalArgumentException("Incompatible XML file."
                                                 + "  Must load JCLinearGauge with a linear gauge XML file.");
                    
          // The accessor was first built around the gauge passed in, which may be null, so it is
          // pointed at the final gauge before loading.
          am.setComponent(gauge);
          PropertyLoadModel lm = PropertyLoadFactory.makeLoader(gauge, am);
          // When the factory returns no loader, the gauge is returned with none of the file's
          // properties applied.
          if (lm != null)
            lm.loadProperties(am, null);
            
          newGauge = gauge;
        }
    
        break;
        
      default:
        // Any type other than XML is rejected; it is checked only after the source type, so a bad
        // source is reported first.
        throw new IllegalArgumentException("Bad JCGauge input type");
    }
    return newGauge;
  }
    
  /**
   * Use this method to make a completely new JCGauge instance.
   * @param inputSource The source from which the gauge is updated.
   *                    This value is a String filename, a URL, an InputStream or a Reader.
   * @param props A class implementing the LoadProperties interface used to customize the load.
   * @param type The format of inputSource.
   * @exception IOException If there is a problem reading inputSource.
   * @exception IllegalArgumentException If there's a problem deciphering inputSource.
   */  
  public static JCGauge makeGauge(Object inputSource,LoadProperties props, int type) throws IOException
  {
    // Passing null as the gauge makes updateGauge create a circular or linear gauge from the
    // file's gaugeType.
    return updateGauge(null, inputSource, props, type);
  }

  /**
   * Call this method to save gauge changes to outputTarget.
   * @param gauge The gauge to save.  If this value is null, it's ignored.
   * @param outputTarget The target to which the file is written.
   *                     It's either a String (filename), OutputStream, or Writer.
   * @param type The file type to save out.  Presently it only supports XML.
   * @param printErrors Specifies whether to print the errors encountered
   *                    by the internal JCXMLFilePersistor.
   * @exception IOException If there's a problem writing the file.
   */
  public static void saveGauge(JCGauge gauge, Object outputTarget, int type,
                               boolean printErrors) throws IOException
  {
    // A null gauge writes nothing and raises no error, even when outputTarget is invalid.
    if (gauge == null) return;
    // A URL or Reader is accepted for loading but not here; only String, OutputStream and Writer
    // can be written to.
    if ( !(outputTarget instanceof String) &&
         !(outputTarget instanceof OutputStream) &&
         !(outputTarget instanceof Writer) )
      throw new IllegalArgumentException("Bad outputTarget.  Must be one of String, OutputStream, or Writer.");
      
    PropertyPersistorModel pm = null;
    PropertySaveModel sm = null;
    switch (type)
    {
      case XML:
       
        // The circular or linear default gauge passed to makeSaver below gives a reference
        // instance of the same kind as the saved gauge.
        pm = new JCXMLFilePersistor(outputTarget, gauge);
        pm.setPrintErrors(printErrors);

        // make the saver
        sm = PropertySaveFactory.makeSaver(gauge, (gauge instanceof JCCircularGauge) ?
                                                 new JCCircularGauge():
                                                 new JCLinearGauge(),
                                                 PropertySaveFactory.getPackage(),
                                                 pm.getSubDirectory(), pm.getType());
        break;
        
      default:
        throw new IllegalArgumentException("Bad JCGauge output type");
    }
    
    // With no saver, nothing is written, but the persistor is still disposed.
    if (sm != null)
      sm.saveProperties(pm, null, 0);
    
    // release the persistor's output
    pm.dispose();
    
    return;
  }
  

  public static void main(String[] args)
  {
    JCGauge gauge = null;
    try
    {
      // A load failure prints the trace and exits, so gauge is never null past this point.
      gauge = JCGaugeFactory.makeGauge("lgauge.xml", null, JCGaugeFactory.XML);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      System.exit(0);
    }
    
    // The loaded width and height become the preferred size so pack() keeps the gauge at its saved
    // dimensions.
    gauge.setPreferredSize(new Dimension(gauge.getWidth(), gauge.getHeight()));
    JCExitFrame frame = new JCExitFrame("Test");
    frame.getContentPane().add(gauge);
    frame.pack();
    frame.setVisible(true);

    try
    {
      File f = new File("test.save.xml");
      FileOutputStream fout = new FileOutputStream(f);
      // The writer is not closed here; the output relies on saveGauge disposing the persistor.
      JCGaugeFactory.saveGauge(gauge, new OutputStreamWriter(fout), JCGaugeFactory.XML, true);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }    
  }
}
