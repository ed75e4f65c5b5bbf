package com.klg.jclass.table.data;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Opens a URL stream, reads it in the constructor through readFromStream, then closes the stream,
 * so the data is loaded by the time construction ends.
 */
public class JCURLDataSource extends JCInputStreamDataSource
{
    //----------------------------------------------------------------------
    // CONSTRUCTORS FOR THE DATA FILE
    //----------------------------------------------------------------------	
    /** Constructor to read in data from a specified URL. The parser will 
     * default to standard field formating.  
     *
     * @param urlString String containing a complete URL of the file to be opened and parsed.
     *
     * @see JCStandardFormatParser
     */
    public JCURLDataSource(String urlString) 
    throws MalformedURLException, IOException
    {
	super();
	URL url = new URL(urlString);
	InputStream in = url.openStream();
	readFromStream(in);
	// The stream is closed only when reading succeeds; if readFromStream throws, the stream is
	// left open.
	in.close();
    }
    
    /** Constructor to read in data from a specified URL. This version also allows a 
     * user to provide their own JCFileFormatParser to handle custom field formatting. 
     *
     * @param urlString String containing a complete URL of the file to be opened and parsed.
     * @param parser Parser to use to parse the data read in.
     *
     * @see JCFileFormatParser
     */
    public JCURLDataSource (String urlString, JCFileFormatParser parser)
    throws MalformedURLException, IOException
    {
	super(parser);
	URL url = new URL (urlString);
	InputStream in = url.openStream();
	readFromStream (in);
	in.close();
    }
    
    /** Constructor to read in data from a specified URL. The parser will 
     * default to standard field formating. 
     *
     * @param host String containing the host (the computer running the HTTP server).
     * @param file String containing the filename.
     *
     * @see JCStandardFormatParser
     */
    public JCURLDataSource(String host, String file) 
    throws MalformedURLException, IOException
    {
    
	super();
	// The two-argument form always uses the http protocol, whatever the host serves.
	URL url = new URL("http", host, file);
	InputStream in = url.openStream();
	readFromStream(in);
	in.close();
    }
    
    /** Constructor to read in data from a specified URL. This version also allows a 
     * user to provide their own JCFileFormatParser to handle custom field formatting. 
     *
     * @param host String containing the host (the computer running the HTTP server).
     * @param file String containing the filename.
     * @param parser Parser to use to parse the data read in.
     *
     * @see JCFileFormatParser
     */
    public JCURLDataSource(String host, String file, JCFileFormatParser parser)
    throws MalformedURLException, IOException
    {
         super (parser);
        URL url = new URL ("http", host, file);
        InputStream in = url.openStream();
        readFromStream (in);
        in.close();
    }
    
    /** Constructor to read in data from a specified URL. The parser will 
     * default to standard field formating. 
     *
     * @param protocol String containing the protocol to be used.
     * @param host String containing the host (the computer running the HTTP server).
     * @param file String containing the filename.
     *
     * @see JCStandardFormatParser
     */
    public JCURLDataSource(String protocol, String host, String file)
    throws MalformedURLException, IOException
    {
        // No parser is passed to the superclass here, so the implicit no-argument superclass
        // constructor is used, as with the explicit super() calls.
        URL url = new URL(protocol, host, file);
        InputStream in = url.openStream();
        readFromStream(in);
        in.close();
    }
    
    
    /** Constructor to read in data from a specified URL. This version also allows a 
     * user to provide their own JCFileFormatParser to handle custom field formatting. 
     *
     * @param protocol String containing the protocol to be used.
     * @param host String containing the host (the computer running the HTTP server).
     * @param file String containing the filename.
     * @param parser Parser to use to parse the data read in.
     *
     * @see JCFileFormatParser
     */
    public JCURLDataSource(String protocol, String host, String file, JCFileFormatParser parser)
    throws MalformedURLException, IOException
    {
        super (parser);
        URL url = new URL (protocol, host, file);
        InputStream in = url.openStream();
        readFromStream(in);
        in.close();
    }
    
    
    /* Constructor to read in data from a URL given relative to a context URL.
     *
     * @param context URL context, used to fill in omitted parts in spec.
     * @param spec String to parse as a URL relative to context.
     * @throws MalformedURLException if malformed URL passed.
     * @throws IOException if an I/O error occurred while reading the data.
     */
    public JCURLDataSource(URL context, String spec)
    throws MalformedURLException, IOException
    {
    	super();
    	// Parts missing from spec, such as the protocol or host, are taken from context, so a
    	// relative path resolves against it.
    	URL url = new URL(context, spec);
    	InputStream in = url.openStream();
    	readFromStream(in);
    	in.close();
    }
    
    /* Constructor to read in data from a URL given relative to a context URL.
     *
     * @param context URL context, used to fill in omitted parts in spec.
     * @param spec String to parse as a URL relative to context.
     * @param parser Parser to use to read in data from the file at spec.
     * @throws MalformedURLException if malformed URL passed.
     * @throws IOException if an I/O error occurred while reading the data.
     */
    public JCURLDataSource(URL context, String spec, JCFileFormatParser parser)
    throws MalformedURLException, IOException
    {
    	super (parser);
    	URL url = new URL(context, spec);
    	InputStream in = url.openStream();
    	readFromStream(in);
    	in.close();
    }
    
}
