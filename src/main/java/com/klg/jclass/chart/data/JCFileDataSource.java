package com.klg.jclass.chart.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A chart data source that is passed the name of a file
 * object and imports the data from this.  The data in the
 * file is parsed by the data interpreter.
 *
 */
public class JCFileDataSource extends JCInputStreamDataSource {
    /**
     * Builds a JCFileDataSource with the specified filename.
     */
    public JCFileDataSource(String filename) throws IOException { 
        // The stream is closed only when ctor returns normally; if it throws, the file stays open.
        InputStream s = new FileInputStream(filename);
        ctor(s);
        s.close();
    }
    
    /**
     * Builds a JCFileDataSource with the specified filename
     * and the JCDataInterpreter.
     */
    public JCFileDataSource(String filename, JCDataInterpreter interpreter) throws IOException { 
        InputStream s = new FileInputStream(filename);
        // The interpreter must be set before ctor, which otherwise loads the default interpreter.
        this.interpreter = interpreter;
        ctor(s);
        s.close();
    }
    
    /**
     * Builds a JCFileDataSource with the specified filename, the
     * JCDataInterpreter and the given character encoding.
     */
    public JCFileDataSource(String filename, JCDataInterpreter interpreter, String charsetName)
        throws IOException { 
        // The file is opened before the null check, so a null charsetName throws and leaves that
        // stream unclosed.
        InputStream s = new FileInputStream(filename);
        this.interpreter = interpreter;
        if (charsetName == null) {
            throw new IllegalArgumentException
                ("charsetName cannot be null");
        }
        this.charsetName = charsetName;
        ctor(s);
        s.close();
    }

    /**
     * Builds a JCFileDataSource with the specified file.
     */
    public JCFileDataSource(File file) throws IOException { 
        InputStream s = new FileInputStream(file);
        ctor(s);
        s.close();
    }
    
    /**
     * Builds a JCFileDataSource with the specified file
     * and the JCDataInterpreter.
     */
    public JCFileDataSource(File file, JCDataInterpreter interpreter) throws IOException { 
        InputStream s = new FileInputStream(file);
        this.interpreter = interpreter;
        ctor(s);
        s.close();
    }
    
    /**
     * Builds a JCFileDataSource with the specified file, the
     * JCDataInterpreter and the given character encoding.
     */
    public JCFileDataSource(File file, JCDataInterpreter interpreter,
        String charsetName) throws IOException { 
        InputStream s = new FileInputStream(file);
        this.interpreter = interpreter;
        if (charsetName == null) {
            throw new IllegalArgumentException
                ("charsetName cannot be null");
        }
        this.charsetName = charsetName;
        ctor(s);
        s.close();
    }
}
