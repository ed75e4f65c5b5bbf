/*
 * Loads chart properties from a PropertyAccessModel and then runs handler classes that the model
 * lists by name. After the inherited load returns, loadExternalCode reads the highest entry index.
 * For each numbered entry that has a class name, callExternalCode loads that class and creates it
 * as an ExternalCodeHandler. It then passes the handler the chart, the entry's user data and the
 * load properties' user object. Failures surface as JCIOException unless the load properties ask
 * to ignore them.
 */
package com.klg.jclass.chart3d.property.xml;

import com.klg.jclass.chart3d.property.JCChart3dPropertyLoad;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.LoadProperties;
import com.klg.jclass.util.property.PropertyAccessModel;

/**
 * This class can read chart data in from the XML format.  It is not
 * meant to be used directly, instead it should be loaded via a
 * PropertyLoadFactory.
 */
public class JCChart3dXMLPropertyLoad extends JCChart3dPropertyLoad {

    public JCChart3dXMLPropertyLoad() {
        super();
    }

    /**
     * Use the values in the PropertyAccessModel to set the state of the object being created.
     */
    public void loadProperties(PropertyAccessModel pam, String rootName) throws JCIOException {
        super.loadProperties(pam, rootName);
        // Runs after the inherited load, so handlers receive the chart once the standard
        // properties have been applied to it.
        loadExternalCode(pam, rootName);
    }

    public void loadExternalCode(PropertyAccessModel pam, String rootName) throws JCIOException {
        if (pam == null) {
            return;
        }
        String s = (String)pam.getProperty("lastExternalJavaCodeIndex");
        if (s == null) {
            return;
        }
        // The index is inclusive and entries may be sparse: with lastExternalJavaCodeIndex "2",
        // keys externalJavaCode0 to externalJavaCode2 are checked, and any entry without a .class
        // value is skipped. A non-numeric value throws NumberFormatException here, outside the
        // wrapping in callExternalCode.
        int index = Integer.parseInt(s);
        for (int i=0; i<=index; i++) {
            String className = (String)pam.getProperty("externalJavaCode"+i+".class");
            if (className != null) {
                String userData = (String)pam.getProperty("externalJavaCode"+i+".userData");
                callExternalCode(pam, rootName, className, userData);
            }
        }
    }

    public void callExternalCode(PropertyAccessModel pam, String rootName, String className, String userData) throws JCIOException {
        LoadProperties lp = pam.getLoadProperties();
        try {
            Class c = null;
            // Uses the resolving class's loader when one is given, so handler classes visible only
            // to that loader can be found; otherwise the loader of this class is used.
            if (lp != null && lp.getResolvingClass() != null) {
                c = Class.forName(className, true, lp.getResolvingClass().getClassLoader());
            }
            else {
                c = Class.forName(className);
            }
            // The named class needs a public no-argument constructor and must implement
            // ExternalCodeHandler, or the instantiation or cast fails into the catch below.
            ExternalCodeHandler ech = (ExternalCodeHandler)c.newInstance();
            // Without load properties there is no user object, so the handler receives null.
            if (lp != null) {
                ech.handle(chart3d, userData, lp.getUserObject());
            }
            else {
                ech.handle(chart3d, userData, null);
            }
        }
        catch (Exception e) {
            // Any Exception, such as a missing class or one thrown by the handler, is rethrown as
            // JCIOException unless load properties exist and ask for external resource exceptions
            // to be ignored, in which case it is dropped and loading carries on.
            if (lp == null || lp.ignoreExternalResourceExceptions() == false) {
                JCIOException ioException;
                if (e instanceof JCIOException) {
                    ioException = (JCIOException)e;
                }
                else {
                    ioException = new JCIOException(e.getMessage(), e);
                }
                throw ioException;
            }
        }
    }
}
