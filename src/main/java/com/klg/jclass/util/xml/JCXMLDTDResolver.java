/*
 * Supplies DTDs to the XML parser from classpath resources under /com/klg/jclass/xml-dtd/ rather
 * than from the system id's location. A system id containing the configured DTD name is served
 * under that name. Any other system id ending in .dtd is served by its last path segment. If the
 * resource is missing or cannot be opened, the resolver prints a message and returns null, which
 * leaves the parser to its default resolution.
 */
package com.klg.jclass.util.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class JCXMLDTDResolver implements EntityResolver
{
	protected String  dTDPackage = "com/klg/jclass/xml-dtd";
	protected String  jclassDTDName = "";
	protected Class<?> resolvingClass = null;
	
	public JCXMLDTDResolver(String jcDTDName)
	{
		this.jclassDTDName = jcDTDName;
	}
	
	public JCXMLDTDResolver(String jcDTDName, Class<?> resolvingClass)
	{
		this(jcDTDName);
		this.resolvingClass = resolvingClass;
	}
		   
	public InputSource resolveEntity(String publicId, String systemId)
	  throws SAXException, IOException {
	    
	    if (this.resolvingClass == null) {
	    		// Without a given class, resources are looked up through this resolver's own
	    		// class.
	    		this.resolvingClass = this.getClass();
	    }
	    
	    /*
	     * Resolve the jclass.dtd
	     */
	    if (this.jclassDTDName != null && !this.jclassDTDName.equals("") && 
	    	systemId != null && systemId.indexOf(this.jclassDTDName) != -1) {
		    // Matched by substring, so a system id such as file:/x/JCTableData.dtd is served from
		    // /com/klg/jclass/xml-dtd/JCTableData.dtd.
		    URL inputURL = this.resolvingClass.getResource(this.getPackageName() + this.jclassDTDName);
		    if (inputURL != null) {
			    try {
			      InputSource inputSource = new InputSource(inputURL.openStream());
			      // Keeping the original system id gives references inside the DTD the same base.
			      inputSource.setSystemId(systemId);
			      return inputSource;
		
			    } catch (IOException e) {
			      e.printStackTrace();
			    }
		    } else {
		    		System.err.println("Warning: " + this.getPackageName() + this.jclassDTDName 
		    					+ " not found on classpath");
		    	}
		    	// Once the configured name matched, failure returns null here and skips the
		    	// generic lookup below.
		    	return null;
	    } /* jclass.dtd */

	    /*
	     * Resolve other DTDs by their file name
	     */
	    if (systemId != null && !systemId.equals("")) {
	    	String dtdName  = null;
	    	if (systemId.lastIndexOf("/") < systemId.length() -1) {
	    		dtdName = systemId.substring(systemId.lastIndexOf("/") + 1);
	    	} else dtdName = systemId;
	    	dtdName = dtdName.trim();
		    // Only names ending in .dtd or .DTD are looked up; any other entity gets null.
		    if (dtdName.endsWith(".dtd") || dtdName.endsWith(".DTD")) {
			    URL inputURL = this.resolvingClass.getResource(this.getPackageName() + dtdName);
			    if (inputURL != null) {
				    try {
				      InputSource inputSource = new InputSource(inputURL.openStream());
				      inputSource.setSystemId(systemId);
				      return inputSource;
				    } catch (IOException e) {
				      e.printStackTrace();
				    }
			    } else {
			    		System.err.println("Warning: " + this.getPackageName() + dtdName + " not found on classpath");
			    }
			    return null;
		    } /* end if dtdName ends with .dtd */
	    } /* end if non-null systemId*/
	    return null;
	}
	
	protected String getPackageName()
	{
		  return "/com/klg/jclass/xml-dtd/";
	}
	
	/**
	 * Opens the file and gives it a file: system id with forward slashes and a leading slash. For
	 * example, C:\data\t.xml gives file:/C:/data/t.xml, and directories get a trailing slash.
	 */
	public static InputSource createInputSource(File f) throws IOException
	{
	    InputSource input = new InputSource(new FileInputStream(f));
	    String path = f.getAbsolutePath();
	    if (File.separatorChar != '/')
		  path = path.replace(File.separatorChar, '/');
	    if (!path.startsWith("/"))
		  path = "/" + path;
	    if (!path.endsWith("/") && f.isDirectory())
		  path = path + "/";
	    input.setSystemId("file:" + path);
	    return input;
	}
}
