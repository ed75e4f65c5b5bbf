package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.LinearConstraint;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;

/**
  * This class implements the property loading for the 
  * LinearConstraint class.
  * <p>
  *
  */

public class LinearConstraintPropertyLoad extends GaugeConstraintPropertyLoad {

  

  /**
    * Register Object which is to be configured
    * <p>If setSource is not called, then no default configuration will
    * be performed before the application of properties.
    *
    * <p>For PropertyAccessModel independence, the source object
    * is passed as an Object parameter. The actual load implementation
    * may typecheck the source for valid support.
    *
    * @param source Object with properties that should be loaded
    * @see LinearConstraint
    */

  public void setSource(Object source) {
    // constraint is the inherited field; other source types leave it unchanged.
    if(source instanceof LinearConstraint)
    {
      constraint = (LinearConstraint)source;
    }
  }



  /**
    * Populate a LinearConstraint with properties from a Loadable source
    * <p>Only properties set in a Loadable source will be applied.
    *
    * @param o PropertyAccessModel source for the property
    * @param prefix current assumed prefix for accessed properties
    * @exception JCIOException
    */

  public void loadProperties(PropertyAccessModel o, String prefix) throws JCIOException {

    // The instanceof test also rejects a non-linear constraint in the shared field, so the base
    // loader does not run for it either.
    if (constraint == null || !(constraint instanceof LinearConstraint))
    {
      return;
    }


    // Base constraint properties are loaded before position.
    super.loadProperties(o, prefix);


    // fetch the position property
    String propStr =  o.getProperty(prefix + "position");
    if(propStr != null)
    {
      // An unparsable position becomes 0.0 rather than keeping the current position.
      double position = JCTypeConverter.toDouble(propStr, 0.0);
      ((LinearConstraint)constraint).setPositionAsDouble(position);
    }



  }


}
