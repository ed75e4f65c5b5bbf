/*
 * Finds and creates the loader for a target by a naming rule: a class in this package named after
 * the target's class plus "PropertyLoad", searched from the target's own class up through its
 * superclasses. When the first match is abstract, a format-specific class under the persistor's
 * sub-directory is tried instead. load ties the lookup to a persistor and runs the loader, and
 * loaders in turn call load for nested objects.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;
import com.klg.jclass.util.property.html.JCHTMLStringAccessor;

import java.lang.reflect.Modifier;

public class PropertyLoadFactory
{
	private static final String pkg = "com.klg.jclass.chart.property";

    public static String getPackage()
    {
        return pkg;
    }

    /**
     * The HTML string accessor here only supplies the sub-directory and type for the lookup.
     */
    public static PropertyLoadModel makeLoader(Object source)
    {
        if (source == null)
            return null;
        else
            return makeLoader(source, new JCHTMLStringAccessor());
    }
    
    public static PropertyLoadModel makeLoader(Object source, PropertyAccessModel persistor)
    {
        if (source == null)
            return null;
        
        return makeLoader(source, pkg, persistor.getSubDirectory(), persistor.getType());
    }
    
    public static PropertyLoadModel makeLoader(Object source, String pkg, String subDirectory, String type)
    {
        if (source == null || pkg == null)
            return null;
        
        Class clazz = source.getClass();
        PropertyLoadModel answer = null;
        try
        {
            // walk up the class hierarchy until a loader class is found
            while (clazz != null && answer == null)
            {
                String baseClassName = clazz.getName();
                // Keeps the text after the last dot, so com.klg.jclass.chart.PlotArea gives
                // PlotArea, looked up as com.klg.jclass.chart.property.PlotAreaPropertyLoad.
                String className = baseClassName.substring(baseClassName.lastIndexOf(".") + 1); 
                Class loaderClass;
        
                try
                {
                    loaderClass = Class.forName(pkg + "." + className + "PropertyLoad");
                } 
                catch (Exception e)
                {
                    loaderClass = null;
                }
        
                // With no loader for this class, the next pass tries the superclass; once Object
                // has no match, the loop ends with a null result.
                if (loaderClass == null)
                    clazz = clazz.getSuperclass();
                else
                {
                    // An abstract loader cannot be created, so the search switches to
                    // pkg.subDirectory.<name><type>PropertyLoad; if that is missing the method
                    // returns null at once rather than continuing up the hierarchy.
                    if (Modifier.isAbstract(loaderClass.getModifiers()))
                    {
                        loaderClass = null;
                        if (subDirectory != null && type != null)
                        {
                            try
                            {
                                loaderClass = Class.forName(pkg + "." + subDirectory + "." + className + type + "PropertyLoad");
                            } 
                            catch (Exception e)
                            {
                                loaderClass = null;
                            }
                        }
                        if (loaderClass == null)
                            return null;
                    }
                    
                    // A failure to instantiate or cast is caught by the outer catch and yields
                    // null.
                    answer = (PropertyLoadModel)loaderClass.newInstance();
                    answer.setSource(source);
                }
            }
        }
        catch (Exception e) 
        {
            return null;
        }
        
        return answer;
    }

    public static void load(PropertyAccessModel persistor, Object target, String prefix) throws JCIOException
    {
        if (target == null)
            return;

        PropertyLoadModel loader = makeLoader(target, pkg, persistor.getSubDirectory(), persistor.getType());
        if (loader != null)
            loader.loadProperties(persistor, prefix);
    }
}
