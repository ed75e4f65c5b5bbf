/*
 * Swing table model filled from JCTableData XML. The stream constructors decode the bytes into a
 * reader, read passes it to the parser, and the parser calls back setTableData to replace the rows
 * and column names. Constructors without a stream leave the table empty until read is called.
 */
package com.klg.jclass.util.xml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class JCXMLTableModel extends DefaultTableModel implements JCTablePopulator
{
	protected JCTableXMLParser parser;
	/**
	 * Default charset name; if the platform rejects it, readFromStream falls back to the platform
	 * default encoding.
	 */
	protected String   charsetName = "JISAutoDetect";
		
	public JCXMLTableModel()
	{
		this.parser = new JCTableXMLParser();
	}
		
	public JCXMLTableModel(Locale parserLocale)
	{
		this.parser = new JCTableXMLParser(parserLocale);
	}
	
	public JCXMLTableModel(InputStream iStream) throws IOException
	{
		this.parser = new JCTableXMLParser();
		this.readFromStream(iStream);
	}
	
	public JCXMLTableModel(InputStream iStream, Locale parserLocale) throws IOException
	{
		this.parser = new JCTableXMLParser(parserLocale);
		this.readFromStream(iStream);
	}
	
	public JCXMLTableModel(InputStream iStream, String charsetName) throws IOException
	{
		// An explicit charset is never replaced; if it is unsupported, readFromStream rethrows its
		// exception.
		if (charsetName == null) throw new IllegalArgumentException("charsetName cannot be null");
		this.charsetName = charsetName;
		
		this.parser = new JCTableXMLParser();
		this.readFromStream(iStream);
	}
	
	public JCXMLTableModel(InputStream iStream, Locale parserLocale, String charsetName) throws IOException
	{
		if (charsetName == null) throw new IllegalArgumentException("charsetName cannot be null");
		this.charsetName = charsetName;
		
		this.parser = new JCTableXMLParser(parserLocale);
		this.readFromStream(iStream);
	}
	
	protected void readFromStream(InputStream iStream) throws IOException
	{
		BufferedReader r;
		
		if (iStream == null) throw new IOException("Null InputStream passed to readFromStream()");
		
		try {
			r = new BufferedReader(new InputStreamReader(iStream, this.charsetName));
		} catch (UnsupportedEncodingException ex) {
			// Only the default charset name falls back to the platform encoding; any other name
			// propagates the failure.
			if (this.charsetName.equals("JISAutoDetect"))
				r = new BufferedReader(new InputStreamReader(iStream));
			else
				throw ex;
		} catch (UnsupportedOperationException oe) {
			if (this.charsetName.equals("JISAutoDetect"))
				r = new BufferedReader(new InputStreamReader(iStream));
			else
				throw oe;
		}
		
		this.read(r);
	}
	
	public void read(Reader r) throws IOException
	{
		this.parser.readAndParse(r, this);
	}
	
	public void setTableData(Vector rowData, Vector rowLabels, Vector columnLabels, int maxRows, int maxColumns)
	{
		// DefaultTableModel takes the column count from the label vector and pads or cuts each row
		// to it, so 2 labels with a 3-cell row keep only 2 cells. Row labels and both counts go
		// unused.
		this.setDataVector(rowData, columnLabels);
	}
}
