package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.property.xml.JCXMLStringAccessor;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

import java.lang.reflect.Modifier;

/**
  * The PropertyLoadFactory implements the algorithm for creating 
  * a property loader for the correct class loaded from the provided
  * component
  * <p>
  *
  */

public class PropertyLoadFactory {

  /**
   * Loader classes are looked up by name in this package.
   */
  private static final String pkg = "com.klg.jclass.gauge.property";


  public static String getPackage() {
    return pkg;
  }


  /**
    * A convenience makeLoader method which creates a PropertyAccessModel
    * which reads from JCXML-style format
    *
    * @param obj Object to create a PropertyLoadModel
    * @return PropertyLoadModel an appropriate loader
    * @see JCXMLStringAccessor
    */
    

  public static PropertyLoadModel makeLoader(Object obj) { 
    if (obj == null) { return null; }

    // JCXMLStringAccessor supplies the sub directory and type for the lookup.
    PropertyAccessModel pAccess = new JCXMLStringAccessor();
    return makeLoader(obj, pAccess);
  }


  /**
    * Create a PropertyLoadModel for the given object, using the
    * sub directory and type of the given PropertyAccessModel.
    *
    * @param obj object to create PropertyLoadModel for
    * @param pAccess PropertyAccessModel supplying the sub directory and type
    * @return PropertyLoadModel an appropriate loader
    */

  public static PropertyLoadModel makeLoader(Object obj, PropertyAccessModel pAccess) { 
  
    if (obj == null) { return null; }
  
    // pAccess must be non-null; only obj is checked.
    return makeLoader(obj, pkg, pAccess.getSubDirectory(), pAccess.getType());
  }




  /**
    * Internal method used to dynamically create a PropertyLoadModel.
    *
    * <p>The general algorithm works as follows: 
    *  <li> Get the class name of the Object or super class on each
    *  iteration
    *  <li> Append the "PropertyLoad" string to the class name and
    *  prepend the <i>packageName</i> string
    *  <li> If no such class exists, continue with the super class
    *  <li> If the class is abstract and a <i>subPkg</i> and <i>type</i>
    *  were given, look for <i>packageName.subPkg</i>.ClassName + type +
    *  "PropertyLoad"; if that class does not exist either, return null
    *  <li> Construct a new PropertyLoadModel from the class found and
    *  call setSource(obj) on it
    *
    * @param obj object to create PropertyLoadModel for
    * @param packageName The package to look for the partial PropertyLoadModel
    * @param subPkg Sub package under <i>packageName</i> used to find the appropriate persistor model
    * @param type The package type qualifier to determine which saver
    *             type.  Ex. "JCXMLString" or "PropertyFile"
    * @return PropertyLoadModel an appropriate loader
    */

  public static PropertyLoadModel makeLoader(Object obj, String packageName, String subPkg, String type) { 

    if (obj == null || packageName == null) { return null; }


    Class objClass = obj.getClass();
    Class loaderClass = null;
    PropertyLoadModel loadModel = null;

    try
    {
      // Walks up from the object's own class and the first class with a loader wins, so for a
      // JCMultiColLegend, JCMultiColLegendPropertyLoad is found before JCGridLegendPropertyLoad.
      while (objClass != null && loadModel == null) 
      {
        String clName = objClass.getName();

        int lastDotIndex = clName.lastIndexOf(".");

        // Only the simple name is kept: "com.klg.jclass.util.legend.JCMultiColLegend" becomes
        // "JCMultiColLegend", so same-named classes in different packages share one loader.
        String partialName = clName.substring(lastDotIndex + 1);
        String prefix = packageName;
        String suffix = "PropertyLoad";

        String loaderClassName = partialName + suffix;

        loaderClass = null;
        try {
          // Any failure to find or load the class counts as no loader for this class.
          loaderClass = Class.forName(prefix + "." + loaderClassName);
        }
        catch (Exception e) {}

        // if there is no loader for this class, then continue
        // to go up the object tree
        if (loaderClass == null) {
          // Passing Object yields a null superclass, which ends the loop with no loader.
          objClass = objClass.getSuperclass();
        }
        else {
          // an abstract loader cannot be instantiated,
          // so try the type-specific one in the sub package
          if (Modifier.isAbstract(loaderClass.getModifiers())) {
            // An abstract loader ends the walk: for class Foo, subPkg "s" and type "T",
            // packageName.s.FooTPropertyLoad is tried, and if absent null is returned without
            // trying superclasses.
            loaderClass = null;
            if (subPkg != null && type != null) {
              String pkgName = packageName + "." + subPkg;
              String className = partialName  + type + suffix;

              try {
                loaderClass = Class.forName(pkgName + "." + className);
              }
              catch (Exception e) {}
            }
            // if it is still null, then there is no appropriate
            // class that can be instantiated, pass null back
            if (loaderClass == null) {
              return null;
            }
          }

          // Requires a public no-argument constructor; failure here, or a class not implementing
          // PropertyLoadModel, is caught below and yields null.
          loadModel = (PropertyLoadModel)loaderClass.newInstance();
          loadModel.setSource(obj);
        }
      }


      // the loader found, or null if none exists
      return loadModel;
    }
    catch (Exception e) {
      // Every error collapses to null, so callers cannot tell it apart from no loader existing.
      return null;
    }
  }


  /**
    * Convenience method that will create a PropertyLoadModel
    * and call load.
    *
    * @param source PropertyAccessModel source for the property
    * @param obj Object to load a PropertyLoadModel for
    * @param prefix current assumed prefix for accessed properties
    * @exception JCIOException
    */

  public static void load(PropertyAccessModel source, Object obj, String prefix) throws JCIOException {
    if (obj == null) { return; }

    // No loader found means nothing is loaded and no error is raised.
    PropertyLoadModel loadModel = makeLoader(obj, pkg, source.getSubDirectory(), source.getType());
    
    if (loadModel != null) {
      loadModel.loadProperties(source, prefix);
    }
  }

}
