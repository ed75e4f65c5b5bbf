package com.klg.jclass.chart.data;

import java.applet.Applet;
import java.io.IOException;
import java.io.StringReader;

//------------------------------------------------------------------------
/**
 * The <code>JCAppletDataSource</code> class specifies a data source object
 * for input from digitized values as an Applet parameter.
 * <p>
 * Data values with optional format and labels information is stored in a String,
 * which is obtained from an Applet parameter by this class. This is useful when
 * data is embedded in HTML code, along with the applet tag.
 */
public class JCAppletDataSource extends JCInputStreamDataSource {

    //------------------------------------------------------------------------
    /**
     * Constructs a JCAppletDataSource from a string. The keyword
     * for the tag is <code>DATA</code>.
     * @param applet  The Applet containing the parameter from which data is to be read.
     */

    public JCAppletDataSource(Applet applet) throws IOException {
        // The cast selects the (Applet, JCDataInterpreter) constructor; a bare null would also
        // match (Applet, String) and would not compile.
        this(applet, (JCDataInterpreter)null);
    }
    //------------------------------------------------------------------------
    /**
     * Constructs a JCAppletDataSource from a string. The keyword
     * for the tag is <code>DATA</code>.
     * @param applet  The Applet containing the parameter from which data is to be read.
     * @param interpreter  The interpreter to parse the data file.
     */

    public JCAppletDataSource(Applet applet, JCDataInterpreter interpreter) 
						throws IOException {
        // The DATA parameter must be present, or construction fails with IOException. An empty
        // value is still handed on to the reader.
        String appletString = applet.getParameter("DATA");
        if (appletString == null) {
	    throw new IOException("No DATA tag");
        }
        StringReader appletReader = new StringReader(appletString);
        // The interpreter, including null, is stored before ctor(...) is given the reader.
        this.interpreter = interpreter;
        ctor(appletReader);
    }

    //------------------------------------------------------------------------
    /**
     * Constructs a JCAppletDataSource from a string. The keyword
     * for the tag is in "tagName".
     * @param applet  The Applet containing the parameter from which data is to be read.
     * @param tagName  The parameter's name.
     */

    public JCAppletDataSource(Applet applet, String tagName) throws IOException {
        this(applet, tagName, null);
    }
    //------------------------------------------------------------------------
    /**
     * Constructs a JCAppletDataSource from a string. The keyword
     * for the tag is in "tagName".
     * @param applet  The Applet containing the parameter from which data is to be read.
     * @param tagName  The parameter's name.
     * @param interpreter  The interpreter to parse the data file.
     */

    public JCAppletDataSource(Applet applet, String tagName, 
					JCDataInterpreter interpreter) 
						throws IOException {
        // These are the same steps as the DATA constructor, but the parameter name and the error
        // text come from tagName.
        String appletString =  applet.getParameter(tagName);
        if (appletString == null) {
	    throw new IOException("No " + tagName +" tag");
        }
        StringReader appletReader = new StringReader(appletString);
        this.interpreter = interpreter;
        ctor(appletReader);
    }
}
