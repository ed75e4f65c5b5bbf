package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.LinearConstraint;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;

/**
  * The LinearConstraintPropertySave implements the correct
  * algorithm for saving the properties for the 
  * LinearConstraint
  * <p>
  *
  */

public class LinearConstraintPropertySave  extends GaugeConstraintPropertySave {


  /**
    * Set the source object to have its properties saved.
    * In this implementation setSource will cast the given object to
    * an instance of LinearConstraint type and 
    * call super.setSource().
    *
    * <p>For PropertyPersistorModel independence, the source object
    * is passed as an Object parameter. 
    *
    * @param source LinearConstraint whose properties are to be saved
    * @see LinearConstraint
    * @see GaugeConstraintPropertySave#setSource
    */

  public void setSource(Object source) {

    // The cast is stored before super.setSource is called; other types leave constraint unchanged
    // here.
    if(source instanceof LinearConstraint)
      constraint  = (LinearConstraint)source;

    super.setSource(source);
  }



  /**
    * Register the default object whose defaults differences are to be saved
    * <p>
    * For PropertyPersistorModel independence, the source object
    * is passed as an Object parameter. The actual save implementation
    * may typecheck the source for valid support.
    *
    * @param defaultSource default LinearConstraint object
    */

  public void setDefault(Object defaultSource) {

    // As in setSource, the default is stored before super.setDefault runs.
    if(defaultSource instanceof LinearConstraint)
      defaultConstraint = (LinearConstraint)defaultSource;

    super.setDefault(defaultSource);
  }



  /**
    * Check if the default and current linear constraints
    * are different, then perform the default check 
    * for a GaugeConstraint.
    *
    * <p>For PropertyPersistorModel independence, the 
    * o object is passed as a PropertyPersistorModel 
    * parameter.  The return value will be true if any
    * properties differ from the default GaugeConstraint value.
    *
    * @param o PropertyPersistorModel destination for persistence
    * @return true if any properties differ from the default
    */

  public boolean checkProperties(PropertyPersistorModel o) {

    // Both source and default must be LinearConstraint objects; a null default throws when its
    // position is read.
    LinearConstraint curLC     = (LinearConstraint)constraint;
    LinearConstraint defaultLC = (LinearConstraint)defaultConstraint;


    double  curPos    = curLC.getPositionAsDouble();
    double  defaultPos = defaultLC.getPositionAsDouble();

    // Exact double comparison: any difference, even 0.5 against 0.50000001, marks the constraint
    // for saving.
    return curPos != defaultPos || super.checkProperties(o);

  }




  /**
    * Save properties implementation for 
    * a LinearConstraint.
    *
    *
    * <p>For PropertyPersistorModel independence, the 
    * o object is passed as a PropertyPersistorModel 
    * parameter.  
    *
    * @param o PropertyPersistorModel destination for persistence
    * @param prefix current prefix for properties
    * @param count Indent part of element
    * @exception JCIOException
    */

  public void saveProperties(PropertyPersistorModel o, String prefix, int count) throws JCIOException {

    // guard against bad source and default
    if(constraint == null || defaultConstraint == null)
    {
      System.out.println("FAILURE: No linear constraint set ");
      return;
    }


    // When no property differs, not even an empty linear-constraint element is written.
    if(!checkProperties(o))
    {
      return;
    }


    int parent = o.writeBegin("linear-constraint", count);

    LinearConstraint curLC     = (LinearConstraint)constraint;

    // save the superclass properties first
    // if there are any fields that are different than the default

    if(super.checkProperties(o))
    {
      // Base properties are nested only when they differ from the default, and are written before
      // position.
      super.saveProperties(o, prefix, parent);
    }


    double  curPos     = curLC.getPositionAsDouble();

    // Position is always written once the element exists, even when only base properties differ.
    o.writeProperty(prefix, "position", parent, new Double(curPos) );

    // handling the end of <linear-constraint> element
    o.writeEnd(null, count, true, false);
  }

}
