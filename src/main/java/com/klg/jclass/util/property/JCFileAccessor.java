/*
 * Adds whole-file text loading to the base property accessor. The three static loadFile overloads
 * form a chain: path, then stream, then reader. The result is the full content as one String in
 * which every line ends with "\n". The constructors set the component and the LoadProperties
 * helper that the inherited file and URL lookups rely on. The no-argument constructor leaves that
 * helper null, so those lookups return null until setLoadProperties is called.
 */
package com.klg.jclass.util.property;

import com.klg.jclass.util.io.LoadProperties;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/*
 *  File accessor base class.
 */
public abstract class JCFileAccessor extends JCBaseAccessor {

    /** Constructor */
    public JCFileAccessor() {
    }

    /**
     * Constructor.
     * @param comp Component
     */
    public JCFileAccessor(Component comp) {
        component = comp;
        // A fresh LoadProperties is created here so the inherited file and URL lookups work
        // without further setup.
        loadProperties = new LoadProperties();
    }

    /**
     * Constructor.
     * @param comp Component
     * @param loadProperties Load properties
     */
    public JCFileAccessor(Component comp, LoadProperties loadProperties) {
        component = comp;
        // The caller's instance is shared, not copied; if it is null, the inherited file and URL
        // lookups return null.
        this.loadProperties = loadProperties;
    }

    /**
     * Loads the file with the given name
     */
    protected static String loadFile(String source_pathname) throws IOException {
        // A missing or unreadable path throws FileNotFoundException, which is an IOException,
        // before any reading starts.
        FileInputStream fin = new FileInputStream(source_pathname);
        String content = loadFile(fin);
        fin.close();
        return content;
    }

    /**
     * Loads the file with the given stream
     */
    protected static String loadFile(InputStream source) throws IOException {
        if (source == null) {
            return null;
        }
        Reader read;
        try {
            // JISAutoDetect is requested first; if the runtime cannot provide a reader for it,
            // either exception caught below falls back to the platform default charset.
            read = new InputStreamReader(new BufferedInputStream(source), "JISAutoDetect");
        } catch (UnsupportedEncodingException ex) {
            read = new InputStreamReader(new BufferedInputStream(source));
        } catch (UnsupportedOperationException ex) {
            read = new InputStreamReader(new BufferedInputStream(source));
        }
        // The reader is already buffered, so the Reader overload uses it directly instead of
        // wrapping it again.
        return loadFile(new BufferedReader(read));
    }

    /**
     * Loads the file with the given reader.
     */
    protected static String loadFile(Reader source) throws IOException {
        if (source == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        BufferedReader br = null;
        if (source instanceof BufferedReader) {
            br = (BufferedReader) source;
        } else {
            br = new BufferedReader(source);
        }
        // readLine strips "\n", "\r" or "\r\n", and each line is re-ended with "\n". For example,
        // "a\r\nb" becomes "a\nb\n", and empty input yields "". The reader is not closed here.
        String line = br.readLine();
        while (line != null) {
            sb.append(line);
            sb.append("\n");
            line = br.readLine();
        }
        return new String(sb);
    }
}
