package com.klg.jclass.chart3d.data;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;

import org.xml.sax.InputSource;

/**
 * Importer class to Load an XML Data Source.
 */
public class JCXML3dDataSource
    extends JCXML3dGridDataSource
{

	/**
	 * @param fileName a path to a file.
	 */
	public JCXML3dDataSource(String fileName) {
		// All loading is done by the grid XML loader.
		super(fileName);
	}

	/**
	 * @param s an InputStream containing the xml data.
	 */
	public JCXML3dDataSource(InputStream s) {
		super(s);
	}
	/**
	 * @param r A reader containing the xml data.
	 */
	public JCXML3dDataSource(Reader r) {
		super(r);
	}
	/**
  	 * @param s an InputSource containing the xml data.
	 */
	public JCXML3dDataSource(InputSource s) {
		super(s);
	}
	/**
	 * @param f A File containing the xml data.
	 */
	public JCXML3dDataSource(File f) {
		super(f);
	}
}
