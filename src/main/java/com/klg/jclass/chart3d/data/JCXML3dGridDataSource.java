package com.klg.jclass.chart3d.data;

import com.klg.jclass.util.io.LoadProperties;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import org.xml.sax.InputSource;

/**
 * XML 3D Grid data source class to load XML data sources.
 */
public class JCXML3dGridDataSource
	extends JCDefault3dGridDataSource
{

	/**
	 * @param source The source for the xml data.
	 * @param props The load properties used in importing the XML data.
	 */
	public JCXML3dGridDataSource(Object source, LoadProperties props)
		throws IOException
	{
		// The loader fills this object directly; failures propagate to the caller here.
		JCData3dUtil.createXMLDataSource(source, props, true, this);
	}


	/**
	 * @param fileName a path to a file.
	 */
	public JCXML3dGridDataSource(String fileName) {
		// Unlike the LoadProperties constructor, these print I/O errors and leave a partly or
		// wholly empty model.
		try {
			JCData3dUtil.createXMLDataSource(fileName, null, true, this);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param s an InputStream containing the xml data.
	 */
	public JCXML3dGridDataSource(InputStream s) {
		try {
			JCData3dUtil.createXMLDataSource(s, null, true, this);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * @param r A reader containing the xml data.
	 */
	public JCXML3dGridDataSource(Reader r) {
		try {
			JCData3dUtil.createXMLDataSource(r, null, true, this);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
  	 * @param s an InputSource containing the xml data.
	 */
	public JCXML3dGridDataSource(InputSource s) {
		try {
			JCData3dUtil.createXMLDataSource(s, null, true, this);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @param f A File containing the xml data.
	 */
	public JCXML3dGridDataSource(File f) {
		try {
			JCData3dUtil.createXMLDataSource(f, null, true, this);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
