package com.klg.jclass.gauge.indicator;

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

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;

import javax.swing.JComponent;

/**
 * Factory class for creating, initializing, and saving JCIndicatorGauge and
 * JCIndicatorGaugePanel components.
 * <p>
 * The loading is performed in the following manner. First, the XML is parsed
 * to determine if the user is describing a indicator gauge or an indicator
 * gauge panel. If the type of source matches the component being loading, then
 * the according JCBeanInfo is loaded into the component.
 * <p>
 * An example usage of loading and saving a JCIndicatorGauge is
 * <pre>
 *	public static void main(String[] args) {
 *		JCIndicatorGauge f = null;
 *		int fileType = JCIndicatorGaugeFactory.XML;
 *		try {
 *			FileInputStream inFile = new FileInputStream( new File("igauge.xml") );
 *			f = (JCIndicatorGauge)JCIndicatorGaugeFactory.makeIndicatorGauge(inFile,
 *													null, fileType);
 *			inFile.close();
 *		} catch (Exception ex) {
 *			ex.printStackTrace();
 *			System.exit(0);
 *		}
 *
 *		f.setPreferredSize( new Dimension(f.getWidth(), f.getHeight()) );
 *      JCExitFrame frame = new JCExitFrame("Indicator Test");
 *      frame.getContentPane().add(f);
 *      frame.pack();
 *      frame.setVisible(true);
 *
 *      // save the JCIndicatorGauge to file
 *      try {
 *          FileOutputStream outFile = new FileOutputStream( new File("test.save.xml"));
 *          JCIndicatorGaugeFactory.saveIndicatorGauge(f, outFile, fileType, true);
 *          outFile.close();
 *      } catch (Exception ex) {
 *          ex.printStackTrace();
 *      }
 *  }
 * </pre>
 */
public class JCIndicatorGaugeFactory {

    // **********************************************************************
    // File formats
    /** XML allowed for {@link #updateIndicatorGauge updateIndicatorGauge}. */
    public static final int XML = 1;

    /**
     * Updates a JCIndicatorGauge or JCIndicatorGaugePanel.
     * If the controller is null, then a controller
     * of the file's type (JCIndicatorGauge/JCIndicatorGaugePanel) is made and
     * updated.
     * <p>
     * @param controller Controller to update. If null, then an instance of
     * the file type will be created.
     * @param inputSource source of the gauge beaninfo/paint info.
     * @param properties load properties object to use for perimeter loading.
     * @param fileType file type to read. The possible types are as follows:
     * <ul>
     * <li>XML - ascii based XML file
     * </ul>
     * @return Updated IconController parameter, otherwise a new console object
     * if a null controller was given.
     * @exception IOException thrown if an error occur while accessing file.
     * @exception IllegalArgumentException thrown if the input parameters were
     * incorrect or the XML file is describing a different object than the one
     * read in.
     */
    public static IconController updateIndicatorGauge(IconController controller,
                                                      Object inputSource,
                                                      LoadProperties properties,
                                                      int fileType) throws IOException {
        // Validated before the properties and type are read, so a bad source fails before any
        // parsing starts.
        if (!(inputSource instanceof String)   &&
            !(inputSource instanceof URL)      &&
            !(inputSource instanceof InputStream) &&
            !(inputSource instanceof Reader)) {
            throw (new IllegalArgumentException("Bad input source.  Must be one of String, URL, InputStream, or Reader "));
        }

        if (properties == null) {
            properties = new LoadProperties();
        }

        switch (fileType) {
            case XML : {
                // The accessor is created without a component; the target is attached only after
                // the type check below decides which class to build or accept.
                PropertyAccessModel model = new JCXMLFileAccessor(null, properties);
                model.getProperties(inputSource);

                // determine if we are dealing with a indicator gauge or
                // indicator gauge panel.
                boolean indicatorGauge = false;
                boolean indicatorGaugePanel = false;
                String type = model.getProperty("gaugeType");
                if (type != null) {
                    indicatorGauge = type.equals("indicator-gauge");
                    indicatorGaugePanel = type.equals("indicator-gauge-panel");
                }

                // A missing or unknown gaugeType is rejected before any controller is created or
                // modified.
                if ((type == null) || (indicatorGauge == false && indicatorGaugePanel == false)) {
                    throw (new IllegalArgumentException("Incompatible XML file.  No indicator gauge or indicator gauge panel present."));
                }

                if (controller == null) {
                    if (indicatorGauge) {
                        controller = new JCIndicatorGauge();
                    } else {
                        // otherwise make a panel
                        controller = new JCIndicatorGaugePanel(1);
                    }
                } else {
                    // A supplied controller must match the file's kind. Other IconController types
                    // pass the kind checks but must still be Components for the cast below.
                    if ((controller instanceof JCIndicatorGauge) && indicatorGaugePanel) {
                        throw (new IllegalArgumentException("Incompatible XML file.  Must load JCIndicatorGauge with a indicator gauge XML file."));
                    } else if ((controller instanceof JCIndicatorGaugePanel) && indicatorGauge) {
                        throw (new IllegalArgumentException("Incompatible XML file.  Must load JCLinearGaugePanel with an indicator gauge panel XML file."));
                    } else if (!(controller instanceof Component)) {
                        throw (new IllegalArgumentException("Icon controller must be an"
                               + "instance of Component."));
                    }
                }

                // put component into load model
                model.setComponent((Component)controller);

                // With no matching loader, the model is read but no properties are applied, and
                // the controller is returned unchanged.
                PropertyLoadModel loader = PropertyLoadFactory.makeLoader(controller, model);
                if (loader != null) {
                    loader.loadProperties(model, null);
                }

            }
            break;

            default : {
                throw (new IllegalArgumentException("Bad input type"));
            }
        }

        return (controller);
    }

    /**
     * Makes a JCIndicatorGauge or JCIndicatorGaugePanel
     * Read in using the data supplied by the URL, InputStream, or String
     * filename.
     * <p>
     * @param inputSource source of the gauge beaninfo/paint info.
     * Valid objects are:
     * <ul>
     * <li>File name as a string
     * <li>InputStream from an open file
     * <li>URL
     * <li>Reader
     * </ul>
     * @param properties load properties object to use for perimeter loading.
     * @param fileType file type to read. The possible types are as follows:
     * <ul>
     * <li>XML - ascii based XML file
     * </ul>
     * @return A IconController parameter of the file's type.
     * @exception IOException thrown if an error occur while accessing file.
     * @exception IllegalArgumentException thrown if the inputSource was
     * in incorrect format or the XML file describes no indicator gauge or
     * indicator gauge panel.
     */
    public static IconController makeIndicatorGauge(Object inputSource,
                                                   LoadProperties properties,
                                                   int fileType) throws IOException {
        // Passing a null controller lets the file's gaugeType decide which class is built.
        return (updateIndicatorGauge(null, inputSource, properties, fileType));
    }

    /**
     * Save a IconController object out to file.  Currenly
     * supported formats by the console are
     * <ul>
     * <li>XML - ascii based XML file
     * </ul>
     * This will use the PropertySaveFactory to create the appropriate
     * persistor model to do the property saving.
     * @param controller JCIndicatorGauge or JCIndicatorGaugePanel to save.
     * @param outputTarget target to display the information
     * Valid Objects are:
     * <ul>
     * <li>File name as a string
     * <li>OutputStream from an open file
     * <li>Writer
     * </ul>
     * @param fileType file type to write. The possible types are as follows:
     * <ul>
     * <li>XML - ascii based XML file
     * </ul>
     * @param transient_opts If true then errors are printed while saving.
     * @exception IOException will be thrown if the outputTarget is invalid.
     * @exception IllegalArgumentException when the output target or the file
     * type is not supported.
     */
    public static void saveIndicatorGauge(IconController controller,
                                          Object outputTarget, int fileType,
                                          boolean transient_opts) throws IOException {
        // A null controller is ignored quietly; nothing is written and no exception is raised.
        if (controller == null) {
            return;
        }

        // URL is accepted for loading but not here, since this method only writes.
        if (!(outputTarget instanceof String) &&
            !(outputTarget instanceof OutputStream) &&
            !(outputTarget instanceof Writer)) {
            throw (new IllegalArgumentException("Bad outputTarget.  Must be one of String, OutputStream, or Writer."));
        }

        switch (fileType) {
            case XML : {
                PropertyPersistorModel model = new JCXMLFilePersistor(outputTarget, controller);
                model.setPrintErrors(transient_opts);
                // A fresh default instance of the same kind is passed with the controller,
                // presumably as a reference for comparing properties. Any controller that is not a
                // JCIndicatorGauge is paired with a panel.
                JComponent obj = (controller instanceof JCIndicatorGauge) ?
                             (new JCIndicatorGauge()) : (new JCIndicatorGaugePanel(1));
                PropertySaveModel saver = PropertySaveFactory.makeSaver(controller,
                                                obj,
                                                PropertySaveFactory.getPackage(),
                                                model.getSubDirectory(),
                                                model.getType());

                if (saver != null) {
                    saver.saveProperties(model, null, 0);
                }

                // The persistor is disposed only on the XML path. If saving throws, dispose is
                // skipped.
                model.dispose();
            }
            break;

            default : {
                throw (new IllegalArgumentException("Bad output type"));
            }
        }
    }

    // **********************************************************************
    // static test main
    // **********************************************************************
    public static void main(String[] args) {
        JCIndicatorGauge f = null;
        int fileType = XML;
        try {
            FileInputStream inFile = new FileInputStream( new File("igauge.xml") );
            f = (JCIndicatorGauge)JCIndicatorGaugeFactory.makeIndicatorGauge(inFile, null, fileType);
            inFile.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Exits on any load failure, because f would still be null below.
            System.exit(0);
        }

		f.setPreferredSize( new Dimension(f.getWidth(), f.getHeight()) );
        JCExitFrame frame = new JCExitFrame("Test");
        frame.getContentPane().add(f);
        frame.pack();
        frame.setVisible(true);


        try {
            FileOutputStream outFile = new FileOutputStream( new File("test.save.xml"));
            JCIndicatorGaugeFactory.saveIndicatorGauge(f, outFile, fileType, true);
            outFile.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
