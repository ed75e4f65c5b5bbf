/*
 * Reads chart data from a byte stream by decoding it with a chosen charset and handing the
 * resulting reader to a JCDataInterpreter bound to this source. The public constructors read at
 * once. The protected ones only store the interpreter and charset, so a subclass can open its own
 * stream and call ctor afterwards. The stream passed in is not closed here; the caller keeps
 * ownership of it.
 */
package com.klg.jclass.chart.data;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * Parses data from an InputStream.  This class is used internally by
 * JCFileDataSource and JCURLDataSource.
 *
 */
public class JCInputStreamDataSource extends BaseDataSource
{
    protected JCDataInterpreter interpreter = null;
    /**
     * Default charset name; it is the one name for which ctor falls back to the platform default
     * charset when the runtime cannot supply it.
     */
    protected String charsetName = "JISAutoDetect";
    
    /**
     * Builds an JCInputStreamDataSource supplying data from the specified
     * InputStream.
     */
    public JCInputStreamDataSource(InputStream s) throws IOException { 
        ctor(s);
    }
    
    public JCInputStreamDataSource(InputStream s, JCDataInterpreter interpreter)
        throws IOException { 
        this.interpreter = interpreter;
        ctor(s);
    }
    
    public JCInputStreamDataSource(InputStream s, JCDataInterpreter interpreter,
        String charsetName) throws IOException { 
        this.interpreter = interpreter;
        // A null charset is refused before any field changes or any reading starts.
        if (charsetName == null) {
            throw new IllegalArgumentException("charsetName cannot be null");
        }
        this.charsetName = charsetName;
        ctor(s);
    }

    /**
     * Reads nothing; the interpreter stays null, so a later ctor call creates the default
     * interpreter.
     */
    protected JCInputStreamDataSource() throws IOException { 
    }
    
    protected JCInputStreamDataSource(JCDataInterpreter interpreter)
        throws IOException { 
        this.interpreter = interpreter;
    }
    
    protected JCInputStreamDataSource(JCDataInterpreter interpreter,
        String charsetName) throws IOException { 
        this.interpreter = interpreter;
        if (charsetName == null) {
            throw new IllegalArgumentException("charsetName cannot be null");
        }
        this.charsetName = charsetName;
    }
    
    public JCDataInterpreter getInterpreter() { 
        return interpreter;
    }

    public void setInterpreter(JCDataInterpreter interpreter) { 
        this.interpreter = interpreter;
    }
    
    public String getCharsetName() { 
        return charsetName;
    }

    /**
     * Set the charset name for InputStreamReader to read the data.
     * Throws IllegalArgumentException if the charsetName is null.
     */
    public void setCharsetName(String charsetName) {
        if (charsetName == null) {
            throw new IllegalArgumentException("charsetName cannot be null");
        }
        this.charsetName = charsetName;
    }
    
    protected void ctor(InputStream s) throws IOException {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(s, charsetName));
        } catch (UnsupportedEncodingException e) {
            // Only the default name may fall back to the platform charset; an explicitly chosen
            // charset that is unsupported is reported to the caller.
            if (charsetName.equals("JISAutoDetect")) {
                br = new BufferedReader(new InputStreamReader(s));
            } else {
                throw e;
            }
        } catch (UnsupportedOperationException e) {
            // Fall back to the default charset only when
            // "JISAutoDetect" is set.
            if (charsetName.equals("JISAutoDetect")) {
                br = new BufferedReader(new InputStreamReader(s));
            } else {
                throw e;
            }
        }
        ctor(br);        
    }

    protected void ctor(Reader r) throws IOException {
        if (interpreter == null) {
            // With no interpreter set, a JCDefaultDataInterpreter is created by reflection from
            // its class name.
            try {
                interpreter = (JCDataInterpreter)Class.forName(
                    "com.klg.jclass.chart.data.JCDefaultDataInterpreter").
                    newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                // If that creation fails, the error is printed and the method returns without
                // reading, leaving this source's data as it was.
                interpreter = null;                
                return;
            }
        }
        // The interpreter is bound to this source before its ctor is given the reader.
        interpreter.setBaseDataSource( this );
        interpreter.ctor( r );
    }
}
