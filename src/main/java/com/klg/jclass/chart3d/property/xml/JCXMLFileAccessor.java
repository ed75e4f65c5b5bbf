/*
 * Reads chart XML from a file path, URL, stream or reader into a new property table through
 * Chart3dHandler, for a property loader to apply later. main shows the whole cycle. It parses a
 * file into the accessor, applies it to a new chart with a loader from PropertyLoadFactory and
 * shows the chart in a window. It then writes the chart's properties out through a
 * JCXMLFilePersistor.
 */
package com.klg.jclass.chart3d.property.xml;

import com.klg.jclass.chart3d.JCChart3d;
import com.klg.jclass.chart3d.j2d.JCChart3dJava2d;
import com.klg.jclass.chart3d.property.PropertyLoadFactory;
import com.klg.jclass.chart3d.property.PropertySaveFactory;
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

    /**
     * Create an accessor not attached to a form bean.
     */
    public JCXMLFileAccessor() {
        super();
    }

    /**
     * Create an accessor attached to a form bean.
     */
    public JCXMLFileAccessor(Component c) {
        super(c);
    }

    /**
     * Create an accessor attached to a form bean.
     */
    public JCXMLFileAccessor(Component c, LoadProperties lp) {
        super(c, lp);
    }

    public void getProperties (Object o)
        throws IOException {

        if (o == null) {
            throw new JCParseException ("Cannot parse null object");
        }
        InputSource input = null;

        InputStream is = null;
        boolean closeInputStream = false;
        // A String is taken as a file path and a URL is opened here. Streams opened here are
        // closed afterwards, while an InputStream or Reader from the caller is left open for the
        // caller to close.
        if (o instanceof String) {
            is = new FileInputStream((String)o);
            closeInputStream = true;
            input = new InputSource (is);
        }
        else if (o instanceof URL) {
            is = ((URL)o).openStream();
            closeInputStream = true;
            input = new InputSource (is);
        }
        else if (o instanceof InputStream) {
            input = new InputSource ((InputStream)o);
        }
        else if (o instanceof Reader) {
            input = new InputSource ((Reader)o);
        }
        // Argument types other than the four handled leave input null, so nothing is parsed and no
        // error is raised.
        if (input != null) {
            // Each parse starts a new table, so properties from an earlier call are not merged
            // with the new ones.
            source = new Hashtable<String, Object>();
            Chart3dHandler.parseXMLSource(this, input, true);
        }
        if (closeInputStream) {
            is.close();
        }
    }

    /**
     * The relative paths resolve against the working directory, so xml/chart.xml must exist under
     * it and xml/output.xml is written there.
     */
    public static void main(String[] args) {
        String[] xmlTags = {"chart3dHandler", "xmlDataHandler" };
        JCChart3d chart = new JCChart3dJava2d();
        chart.setPreferredSize(new Dimension(600,400));
        JCXMLFileAccessor xmlAccessor = new JCXMLFileAccessor((Component)chart);
        try {
            xmlAccessor.getProperties("xml/chart.xml");
        } catch (Exception e) {
            e.printStackTrace();
        }
        PropertyLoadModel loader = PropertyLoadFactory.makeLoader(chart);
        try {
            // The accessor itself serves as the property source the loader reads from.
            loader.loadProperties(xmlAccessor, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JCExitFrame f = new JCExitFrame("Test");
        f.getContentPane().add(chart);
        f.pack();
        f.setVisible(true);
        JCXMLFilePersistor p = null;
        try {
            p = new JCXMLFilePersistor("xml/output.xml", chart);
        }
        catch (Exception e) { e.printStackTrace(); }
        PropertySaveModel psm = PropertySaveFactory.makeSaver(chart, new JCChart3dJava2d(), p);
        if (psm != null) {
            try {
                psm.saveProperties(p, null, 0);
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }
}
