/*
 * Loads chart data from a URL by building it from its parts, opening its stream, parsing it
 * through the inherited ctor and then closing the stream. There are four URL forms: http with host
 * and file, an explicit protocol with host and file, a spec resolved against a context URL, and a
 * single spec string. Each form has variants with no interpreter, with an interpreter, or with an
 * interpreter and charset. The latter two pass these to the superclass first, so they are in place
 * before reading starts.
 */
package com.klg.jclass.chart.data;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * A chart data source that accepts the name of a url
 * and imports the data from this.
 *
 */
public class JCURLDataSource extends JCInputStreamDataSource {
                                        
    /**
     * Builds a JCURLDataSource with the <code>http</code> protocol, given hostName a filename.
     */
     public JCURLDataSource(String hostName, String filename)
         throws IOException {
        // No super call here means the protected no-argument superclass constructor runs, so the
        // interpreter is null and ctor creates the default one.
        InputStream stream = new URL("http", hostName, filename).openStream();
        ctor( stream );
        stream.close();
    }

    public JCURLDataSource(String hostName, String filename, JCDataInterpreter interpreter )
         throws IOException {
        // The interpreter must be set through the superclass before ctor runs, because ctor only
        // creates a default one when it is null.
        super( interpreter );
        InputStream stream = new URL("http", hostName, filename).openStream();
        ctor( stream );
        stream.close();
    }

    public JCURLDataSource(String hostName, String filename, JCDataInterpreter interpreter, String charsetName )
         throws IOException {
        // The superclass rejects a null charset with IllegalArgumentException before any
        // connection is opened.
        super( interpreter, charsetName );
        InputStream stream = new URL("http", hostName, filename).openStream();
        ctor( stream );
        stream.close();
    }

    /**
     * Builds a JCURLDataSource with <code>protocol</code> protocol, given hostName a filename.
     */
    public JCURLDataSource(String protocol, String hostName, String filename)
        throws IOException { 
        // An unknown protocol makes the URL constructor throw MalformedURLException, which is an
        // IOException and leaves this constructor.
        InputStream stream = new URL(protocol, hostName, filename).openStream();
        ctor( stream );
        stream.close();
    }
    
    public JCURLDataSource(String protocol, String hostName, String filename, JCDataInterpreter interpreter )
        throws IOException { 
        super( interpreter );
        InputStream stream = new URL(protocol, hostName, filename).openStream();
        ctor( stream );
        stream.close();
    }
    
    public JCURLDataSource(String protocol, String hostName, String filename, JCDataInterpreter interpreter, String charsetName )
        throws IOException { 
        super( interpreter, charsetName );
        InputStream stream = new URL(protocol, hostName, filename).openStream();
        ctor( stream );
        stream.close();
    }
    
    /**
     * Builds a JCURLDataSource with the given spec resolved against the given context URL.
     */
    public JCURLDataSource(URL context, String spec)
        throws IOException {
            InputStream stream = new URL(context, spec).openStream();
            ctor(stream);
            stream.close();
    }
    
    public JCURLDataSource(URL context, String spec, JCDataInterpreter interpreter )
        throws IOException {
            super( interpreter );
            InputStream stream = new URL(context, spec).openStream();
            ctor(stream);
            stream.close();
    }
    
    public JCURLDataSource(URL context, String spec, JCDataInterpreter interpreter, String charsetName)
        throws IOException {
            super( interpreter, charsetName );
            InputStream stream = new URL(context, spec).openStream();
            ctor(stream);
            stream.close();
    }
    
    public JCURLDataSource(String spec)
        throws IOException {
            // The whole URL comes from the one spec string, so it must carry its own protocol.
            InputStream stream = new URL(spec).openStream();
            ctor(stream);
            stream.close();
    }
    
    public JCURLDataSource(String spec, JCDataInterpreter interpreter )
        throws IOException {
            super( interpreter );
            InputStream stream = new URL(spec).openStream();
            ctor(stream);
            stream.close();
    }
    
    public JCURLDataSource(String spec, JCDataInterpreter interpreter, String charsetName)
        throws IOException {
            super( interpreter, charsetName );
            InputStream stream = new URL(spec).openStream();
            ctor(stream);
            stream.close();
    }
        
}
