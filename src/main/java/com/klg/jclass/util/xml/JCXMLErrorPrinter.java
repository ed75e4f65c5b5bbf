package com.klg.jclass.util.xml;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * The default error handler of the XML readers: warnings and errors are printed to
 * System.err with their position, a fatal error stops the parse.
 */
public class JCXMLErrorPrinter implements ErrorHandler
{
	public void warning(SAXParseException e)
	{
		print("Warning", e);
	}

	public void error(SAXParseException e)
	{
		print("Error", e);
	}

	public void fatalError(SAXParseException e) throws SAXException
	{
		print("Fatal error", e);
		// Rethrowing makes the parser stop. Warnings and errors only print, so parsing goes on
		// after them.
		throw e;
	}

	protected void print(String kind, SAXParseException e)
	{
		// A null system id leaves out the " of ..." part.
		System.err.println(kind + " at line " + e.getLineNumber() + ", column " + e.getColumnNumber()
				+ (e.getSystemId() == null ? "" : " of " + e.getSystemId()) + ": " + e.getMessage());
	}
}
