package com.klg.jclass.chart3d.data;

import com.klg.jclass.util.io.LoadProperties;

import java.io.IOException;

/**
 * XML 3D Point data source class to load XML-based data sources.
 *
 */
public class JCXML3dPointDataSource
	extends JCDefault3dPointDataSource
{

	/**
	 * @param source The source for the xml data.
	 * @param props The load properties used in importing the XML data.
	 */
	public JCXML3dPointDataSource(Object source, LoadProperties props)
		throws IOException
	{
		// Fills this object from the XML source; I/O errors reach the caller.
		JCData3dUtil.createXMLDataSource(source, props, true, this);
	}
}
