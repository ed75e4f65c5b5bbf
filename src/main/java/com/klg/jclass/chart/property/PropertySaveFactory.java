/*
 * Finds and creates the saver for a source by the same naming rule the loader factory uses, with
 * the suffix "PropertySave", and hands it both the object to write and a default instance to
 * compare against. save, check and refresh each build a fresh saver per call from the persistor's
 * sub-directory and type, then write, test whether anything differs, or refresh. Nested savers
 * call save again, so indentation grows by tabIncrement at each level.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartFactory;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertyRefreshModel;
import com.klg.jclass.util.property.PropertySaveModel;
import com.klg.jclass.util.property.html.JCHTMLStringPersistor;
import com.klg.jclass.util.swing.JCExitFrame;

import java.awt.Dimension;
import java.lang.reflect.Modifier;

public class PropertySaveFactory
{
	private static final String pkg = "com.klg.jclass.chart.property";
    /**
     * Added to the caller's indent by every save call; as a public static field, changing it
     * affects all later saves.
     */
    public static int tabIncrement = 2;
    
    public static String getPackage()
    {
        return pkg;
    }

    public static PropertySaveModel makeSaver(Object source, Object defaultSource)
    {
        // The persistor here only supplies the sub-directory and type for the lookup.
        return makeSaver(source, defaultSource, new JCHTMLStringPersistor(null));
    }
    
    public static PropertySaveModel makeSaver(Object source, Object defaultSource, PropertyPersistorModel persistor)
    {
        // A missing default source yields no saver at all.
        if (source == null || defaultSource == null || persistor == null)
            return null;
        
        return makeSaver(source, defaultSource, pkg, persistor.getSubDirectory(), persistor.getType());
    }

    public static PropertySaveModel makeSaver(Object source, Object defaultSource, String pkg, String subDirectory, String type)
    {
        if (source == null || defaultSource == null || pkg == null)
            return null;
        
        Class clazz = source.getClass();
        PropertySaveModel answer = null;
        try
        {
            // walk up the class hierarchy until a saver class is found
            while (clazz != null && answer == null)
            {
                String baseClassName = clazz.getName();
                // Keeps the simple name, so TimeLineState resolves to
                // com.klg.jclass.chart.property.TimeLineStatePropertySave; a superclass is tried
                // only when no class is found.
                String className = baseClassName.substring(baseClassName.lastIndexOf(".") + 1); 
                Class saverClass;
        
                try
                {
                    saverClass = Class.forName(pkg + "." + className + "PropertySave");
                } 
                catch (Exception e)
                {
                    saverClass = null;
                }
        
                if (saverClass == null)
                    clazz = clazz.getSuperclass();
                else
                {
                    // An abstract saver sends the lookup to
                    // pkg.subDirectory.<name><type>PropertySave; without that class the method
                    // returns null rather than walking further up.
                    if (Modifier.isAbstract(saverClass.getModifiers()))
                    {
                        saverClass = null;
                        if (subDirectory != null && type != null)
                        {
                            try
                            {
                                saverClass = Class.forName(pkg + "." + subDirectory + "." + className + type + "PropertySave");
                            } 
                            catch (Exception e)
                            {
                                saverClass = null;
                            }
                        }
                        if (saverClass == null)
                            return null;
                    }
                    answer = (PropertySaveModel)saverClass.newInstance();
                    answer.setSource(source);
                    // Both setSource and setDefault run before the saver is returned, so callers
                    // can use it directly.
                    answer.setDefault(defaultSource);
                }
            }
        }
        catch (Exception e) 
        {
            return null;
        }
        
        return answer;
    }

    public static void save(PropertyPersistorModel persistor, Object source, Object defaultSource, String prefix, int indent) throws JCIOException
    {
        if (source == null)
            return;
       
		PropertySaveModel saver = makeSaver(source, defaultSource, pkg, persistor.getSubDirectory(), persistor.getType());
        // The indent is deepened here: an indent of 4 reaches the saver as 6 with the default
        // increment of 2.
        if (saver != null)
            saver.saveProperties(persistor, prefix, indent + tabIncrement);
    }
    
    public static boolean check(PropertyPersistorModel persistor, Object source, Object defaultSource)
    {
        if (source == null || defaultSource == null)
            return false;
       
		PropertySaveModel saver = makeSaver(source, defaultSource, pkg, persistor.getSubDirectory(), persistor.getType());
        
        // When no saver is found, nothing would be written, so the result is false.
        return (saver != null 
                ? saver.checkProperties(persistor) 
                : false);
    }

    public static void refresh(PropertyPersistorModel persistor, Object source, Object defaultSource, String prefix)
    {
        if (source == null) 
            return;

		PropertySaveModel saver = makeSaver(source, defaultSource, pkg, persistor.getSubDirectory(), persistor.getType());
        // Only savers that also implement the refresh interface do anything here; others are
        // skipped without notice.
        if (saver != null && saver instanceof PropertyRefreshModel)
            ((PropertyRefreshModel)saver).refreshProperties(persistor, prefix);
    }
    
    /**
     * Reads a chart from test.html in the working directory, shows it in a 700 by 700 window, and
     * writes it back as test.new.html.
     */
    public static void main(String [] args)
    {
        // load the test.html file
        JCChart chart = null;
        try
        {
            chart = JCChartFactory.makeChartFromFile("test.html", "chart", 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if (chart != null)
        {
            // size the chart
            chart.setPreferredSize(new Dimension(700, 700));
            JCExitFrame frame = new JCExitFrame("Test");
            frame.getContentPane().add(chart);
            frame.pack();
            frame.setVisible(true);
        }

        // stream out the test.html file again
        try
        {
            // Errors from writing are printed and do not close the window shown above.
            JCChartFactory.setOutputDataPropertiesOnChart(chart, 1, null);
			JCChartFactory.saveChartToFile(chart, "test.new.html", 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
