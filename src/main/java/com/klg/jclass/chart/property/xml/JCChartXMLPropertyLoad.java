/*
 * Loads chart XML properties and then runs user handlers named in them. loadExternalCode reads
 * indexed class names and user data. callExternalCode creates each class as an ExternalCodeHandler
 * and passes it the chart.
 */
package com.klg.jclass.chart.property.xml;

import com.klg.jclass.chart.property.JCChartPropertyLoad;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.LoadProperties;
import com.klg.jclass.util.property.PropertyAccessModel;

/**
 * The JCChartXMLPropertyLoad class extends JCChartPropertyLoad 
 * to load XML Property data for a JCChart.
 */
public class JCChartXMLPropertyLoad extends JCChartPropertyLoad 
{
    public void loadProperties (PropertyAccessModel model, String options)
        throws JCIOException
    {
        // The standard load runs first, so handlers receive a chart that already has its loaded
        // properties.
        super.loadProperties(model, options);
        loadExternalCode(model, options);
    }

    /**
     * Calls every external code handler listed in the properties, from index 0
     * up to "lastExternalJavaCodeIndex", passing it its user data.
     */
    public void loadExternalCode (PropertyAccessModel model, String options) 
        throws JCIOException 
    {
        if (model == null) return;

        String lastIndexString = model.getProperty("lastExternalJavaCodeIndex");
        if (lastIndexString == null) return;

        String className, userData;
        int lastIndex = Integer.parseInt(lastIndexString);

        // The range includes lastIndex. For example, 2 checks externalJavaCode0 to
        // externalJavaCode2 and skips any index with no class entry. A negative value runs
        // nothing.
        for (int i = 0; i <= lastIndex; i++) {
            
            className = model.getProperty("externalJavaCode" + i + ".class");
            if (className != null) {
                userData = model.getProperty("externalJavaCode" + i + ".userData");
                
                callExternalCode(model, options, className, userData);
            }
        }
    }
    
    public void callExternalCode(PropertyAccessModel model, String options, String className, String userData)
        throws JCIOException
    {
        LoadProperties loadProps = model.getLoadProperties();
		try {
			Class objectClass;
			// The resolving class's loader is used when one is given, otherwise this class's
			// loader. Passing false delays static initialization until newInstance.
			if (loadProps != null && loadProps.getResolvingClass() != null)
				objectClass = Class.forName(className, false, loadProps.getResolvingClass().getClassLoader());
			else
				objectClass = Class.forName(className, false, JCChartXMLPropertyLoad.class.getClassLoader());
			// A class that is not an ExternalCodeHandler makes asSubclass fail. That exception is
			// caught below like any other failure.
			ExternalCodeHandler handler = objectClass.asSubclass(ExternalCodeHandler.class).newInstance();
			if (loadProps != null) {
            	handler.handle(chart, userData, loadProps.getUserObject());
			} else {
            	handler.handle(chart, userData, null);
			}
		} catch (Exception e) {
	        // The failure is rethrown unless load properties ask to ignore external resource
	        // exceptions. A JCIOException is rethrown as is; other exceptions are wrapped.
	        if (loadProps == null || !loadProps.ignoreExternalResourceExceptions())
    	        throw (e instanceof JCIOException) ? (JCIOException)e :
        	                                       new JCIOException(e.getMessage(), e);
		}
    }
}
