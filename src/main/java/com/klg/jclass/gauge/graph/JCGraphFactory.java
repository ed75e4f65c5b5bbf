/*
 * Builds, updates and writes JCGraph components from XML property descriptions. updateGraph checks
 * the kind of source and reads its properties through an XML accessor. It then binds the accessor
 * to the given graph or a new one, and lets a loader from PropertyLoadFactory apply the
 * properties. makeGraph runs the same path with no template graph. saveGraph goes the other way:
 * it wraps the target in an XML persistor, hands it to a saver from PropertySaveFactory, then
 * disposes the persistor.
 */
package com.klg.jclass.gauge.graph;

import com.klg.jclass.gauge.property.PropertyLoadFactory;
import com.klg.jclass.gauge.property.PropertySaveFactory;
import com.klg.jclass.gauge.property.xml.JCXMLFileAccessor;
import com.klg.jclass.gauge.resources.LocaleBundle;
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
import java.io.Reader;
import java.io.Writer;
import java.net.URL;

public class JCGraphFactory {

    /**
     * Format code for updateGraph, makeGraph and saveGraph; it is the only value their switches
     * accept, and any other type code throws IllegalArgumentException.
     */
    public static final int XML = 1;

    /**
     * Use graph as a template to do updates.  If the graph is null do creation
     * @param graph
     * @param source
     * @param prop
     * @param type
     * @return
     * @throws IOException
     */
    public static JCGraph updateGraph(JCGraph graph, Object source,
            LoadProperties prop, int type) throws IOException {
        // The source kind is checked before anything is read, so an unsupported object fails at
        // once; a null source is rejected here too, since instanceof is false for null.
        if (!(source instanceof String) && !(source instanceof URL)
                && !(source instanceof InputStream)
                && !(source instanceof Reader)) {
            throw new IllegalArgumentException(
                    "Bad input source."
                            + "  Must be one of String, URL, InputStream, or Reader ");
        }
        // A null prop is replaced by default LoadProperties, so the accessor is never built with
        // null settings.
        if (prop == null) {
            prop = new LoadProperties();
        }
        PropertyAccessModel pa;
        
        switch (type) {
        case XML:
            pa = new JCXMLFileAccessor(null, prop);
            // Properties are read from the source before the accessor is bound to any graph.
            pa.getProperties(source);
            break;     
        default:
            String s = LocaleBundle.string("Bad Input Type");
            throw new IllegalArgumentException(s);
        }
        JCGraph newGraph = null;
        // With a template graph, the properties are applied onto that same instance and it is
        // returned; with null, a fresh JCGraph is built and returned.
        if(graph == null){
            newGraph = new JCGraph();
        }else{
            newGraph = graph;
        }
        
        // The accessor is bound to the target graph before the loader is made from both of them.
        pa.setComponent(newGraph);
        PropertyLoadModel loader = PropertyLoadFactory.makeLoader(newGraph, pa);
        
        // If the factory yields no loader, the graph is still returned, without the read
        // properties applied.
        if (loader != null) {
            loader.loadProperties(pa, null);
        }
        return newGraph;
    }
    
    
    public static JCGraph makeGraph(Object source,
            LoadProperties prop, int type) throws IOException {
        return JCGraphFactory.updateGraph(null,source,prop,type);
    }
    
    /**
     * 
     * @param graph
     * @param outputTarget
     * @param type
     * @param printErrors
     * @throws IOException
     */
    public static void saveGraph(JCGraph graph, Object outputTarget, int type,
            boolean printErrors)
            throws IOException {
        // A null graph makes saving a silent no-op, before the target is even checked.
        if (graph == null) {
            return;
        }
        
        // A String is the only path-like target accepted here; File and URL objects are rejected.
        if (!(outputTarget instanceof String)
                && !(outputTarget instanceof OutputStream)
                && !(outputTarget instanceof Writer)) {
            throw new IllegalArgumentException(
                    "Bad outputTarget. "
                            + " Must be one of String, OutputStream, or Writer.");
        }
        PropertyPersistorModel ppm;
        switch (type) {
        case XML:
            ppm = new JCXMLFilePersistor(outputTarget, graph);
            ppm.setPrintErrors(printErrors);
            break;
        default:
            String s = LocaleBundle.string("Bad Output Type");
            throw new IllegalArgumentException(s);
        }
        // Besides the graph being saved, the saver gets a fresh JCGraph, the package from
        // PropertySaveFactory, and the subdirectory and type reported by the persistor.
        PropertySaveModel loader = PropertySaveFactory.makeSaver(graph, new JCGraph(),
                PropertySaveFactory.getPackage(), ppm.getSubDirectory(),
                ppm.getType());
        if (loader != null) {
            loader.saveProperties(ppm, null, 0);
        }
        // dispose is reached only if nothing before it throws.
        ppm.dispose();
    }

    // quick and dirty test
    public static void main(String[] args) {
        JCGraph graph = null;
        int type = XML;
        try {
            graph = new JCGraph();
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(0);
        }
        // The size is taken before the graph is shown and becomes its preferred size, which pack
        // then uses for the frame.
        Dimension dim = new Dimension(graph.getWidth(),graph.getHeight());
        graph.setMaxValue(4);
        // The nine values are added after the maximum is set to 4; the next line prints the
        // maximum as it stands afterwards.
        graph.addValues(new double[]{1,2.4,3.8,2.2,1.1,3.4,2.9,2.7,1.9});
        System.out.println(graph.getMaxValue());
        graph.setPreferredSize(dim);
        
        JCExitFrame frame = new JCExitFrame("Test");        
        frame.getContentPane().add(graph);
        frame.pack();
        frame.setVisible(true);
        try {
            // save.xml is resolved against the working directory; its absolute path is printed so
            // the output can be found.
            File f = new File("save.xml");
            FileOutputStream fos = new FileOutputStream(f);
            System.out.println(f.getAbsolutePath());
            saveGraph(graph, fos, type, true);
            // The stream is closed here once saveGraph returns.
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        
    }

}
