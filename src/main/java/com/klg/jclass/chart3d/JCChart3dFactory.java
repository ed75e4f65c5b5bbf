/*
 * Builds or refreshes a JCChart3d from XML and writes one back out, with XML (1) the only format
 * accepted in either direction. Loading reads properties through an XML accessor, then a loader
 * from PropertyLoadFactory applies them to the chart. Saving wraps the target in an XML persistor
 * and drives a saver from PropertySaveFactory. main loads chart3d.xml, shows it, and saves it to
 * test.save.xml.
 */
package com.klg.jclass.chart3d;

import com.klg.jclass.chart3d.j2d.JCChart3dJava2d;
import com.klg.jclass.chart3d.property.PropertyLoadFactory;
import com.klg.jclass.chart3d.property.PropertySaveFactory;
import com.klg.jclass.chart3d.property.xml.JCXMLFileAccessor;
import com.klg.jclass.util.io.LoadProperties;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;
import com.klg.jclass.util.property.xml.JCXMLFilePersistor;
import com.klg.jclass.util.swing.JCExitFrame;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;

public class JCChart3dFactory {

	/** indicates XML file input */
	public static final int XML = 1;

	public static JCChart3d updateChart3d(JCChart3d chart,
	    Object inputSource, LoadProperties props, int type)
	throws IOException {
		// The source is checked before the type, so a bad source throws IllegalArgumentException
		// even when the type is also invalid.
		if(!(inputSource instanceof String) && !(inputSource instanceof URL)
		        && !(inputSource instanceof InputStream) && !(inputSource instanceof Reader)){
			throw new IllegalArgumentException("Bad input source.  " +
			    "Must be one of String, URL, InputStream, or Reader ");
		}

		if(props == null){
			props = new LoadProperties();
		}

		switch(type){

		case XML:
			PropertyAccessModel accessor = new JCXMLFileAccessor(chart, props);
			accessor.getProperties(inputSource);
			// Properties are read before any chart exists; only afterwards is a null chart
			// replaced by a new JCChart3dJava2d, and that chart is the one returned.
			if(chart == null) chart = new JCChart3dJava2d();
			accessor.setComponent(chart);
			PropertyLoadModel model = PropertyLoadFactory.makeLoader(chart,
			    accessor);
			// A null loader leaves the chart untouched, without error.
			if(model != null) model.loadProperties(accessor, null);
			break;
		default: throw new IllegalArgumentException("Bad JCChart3d input type");
		}
		return chart;
	}

	public static JCChart3d makeChart3d(Object inputSource,
	    LoadProperties props, int type) throws IOException {
		// Passing a null chart makes updateChart3d create a new one.
		JCChart3d chart = updateChart3d(null, inputSource, props, type);
		return chart;
	}

	public static void saveChart3d(JCChart3d chart,
	    Object outputTarget, int outputType, boolean printWarnings) throws IOException {
		// A null chart is ignored silently rather than rejected.
		if(chart == null) return;

		if(!(outputTarget instanceof String) && !(outputTarget instanceof OutputStream)
		        && !(outputTarget instanceof Writer)){
			throw new IllegalArgumentException("Bad outputTarget.  Must be " +
			    "one of String, OutputStream, or Writer.");
		}


		switch(outputType){
		case XML:

			PropertyPersistorModel per = new JCXMLFilePersistor(outputTarget, chart);
			per.setPrintErrors(printWarnings);
			PropertySaveModel save = PropertySaveFactory.makeSaver(chart,
			    new JCChart3dJava2d(), PropertySaveFactory.getPackage(),
			    per.getSubDirectory(), per.getType());
			if(save != null){
				save.saveProperties(per, null, 0);
			}
			// The persistor is disposed whether or not a saver was made.
			per.dispose();
			break;

		default: throw new IllegalArgumentException("Bad JCChart3d output type");
		}
	}

	public static void main(String[] args) {
		JCChart3d chart = null;
		try {
			chart = JCChart3dFactory.makeChart3d("chart3d.xml", null,
			    JCChart3dFactory.XML);
		}
		catch (Exception e) {
			e.printStackTrace();
			// The program exits with status 0 after printing the error, so chart is never used
			// while null below.
			System.exit(0);
		}

		// The preferred size is fixed at the loaded chart's current width and height, so pack
		// sizes the frame to it.
		chart.setPreferredSize(new java.awt.Dimension(chart.getWidth(),
		    chart.getHeight()));

		JCExitFrame frame = new JCExitFrame("Test");
		frame.getContentPane().add(chart);
		frame.pack();
		frame.setVisible(true);

		try{
			File save = new File("test.save.xml");
			java.io.FileOutputStream fos = new java.io.FileOutputStream(save);
			JCChart3dFactory.saveChart3d(chart,
			    new java.io.OutputStreamWriter(fos), JCChart3dFactory.XML, true);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
