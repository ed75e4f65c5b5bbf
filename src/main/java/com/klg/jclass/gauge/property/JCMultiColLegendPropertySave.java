package com.klg.jclass.gauge.property;

import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.legend.JCMultiColLegend;
import com.klg.jclass.util.property.PropertyPersistorModel;

/** 
  * Save Tool for a JCMultiColLegend
  * <p>
  *
  * @see JCMultiColLegend
  * @see JCGridLegendPropertySave
  */

public class JCMultiColLegendPropertySave extends JCGridLegendPropertySave {


  protected JCMultiColLegend mcLegend = null;
  protected JCMultiColLegend defaultMCLegend = null;



  /**
    * Set the source object to have its properties saved.
    * In this implementation setSource will cast the given object to
    * JCMultiColLegend type and call super.setSource().
    *
    * <p>For PropertyPersistorModel independence, the source object
    * is passed as an Object parameter. The actual save implementation
    * may typecheck the source for valid support.
    *
    * @param source JCMultiColLegend object which should have its properties saved
    * @see JCGridLegendPropertySave#setSource
    */

  public void setSource(Object source) {
    super.setSource(source);

    // Casting only on a type match keeps mcLegend null for other sources, which checkProperties
    // and saveProperties then reject.
    if(source instanceof JCMultiColLegend)
    {
      mcLegend = (JCMultiColLegend)source;
    }
  }



  /**
    * Register the default whose default differences are to be saved
    *
    * @param defaultSource default object 
    */

  public void setDefault(Object defaultSource) {
    super.setDefault(defaultSource);

    if(defaultSource instanceof JCMultiColLegend)
    {
      defaultMCLegend = (JCMultiColLegend)defaultSource;
    }
  }



  /**
    * Check if a valid JCMultiColLegend source has been set
    *
    * @param o PropertyPersistorModel destination for persistence
    */

  public boolean checkProperties(PropertyPersistorModel o) {
    // Only the presence of a source is tested; no value is compared with defaultMCLegend here.
    if(mcLegend == null)
    {
      return false;
    }

    return true;
  }



  /**
    * Write properties for MultiColLegend
    *
    * @param o PropertyPersistorModel destination for persistence
    * @param prefix current prefix for properties
    * @param indent current indent for elements
    * @exception JCIOException
    */

  public void saveProperties(PropertyPersistorModel o, String prefix, int indent) throws JCIOException {
    // Without a multi-column source nothing is written, not even the grid legend properties from
    // super.
    if(mcLegend == null)
    {
      System.out.println("FAILURE: No multi column legend set");
      return;
    }

    super.saveProperties(o, prefix, indent);
  }



  /**
    * Write the <i>multi-col</i> element and attribute properties
    *
    * @param o PropertyPersistorModel destination for persistence
    * @param prefix current prefix for properties
    * @param indent current indent for elements
    */


  public void saveSubclassProperties(PropertyPersistorModel o, String prefix, int indent) {
    // mcLegend is read without a null check, so this must only run after the saveProperties guard
    // has passed.
    int numRows     = mcLegend.getNumRows();
    int numColumns  = mcLegend.getNumColumns();


    // Negative counts mean unset, and the multi-col element is written only if at least one count
    // is 0 or more; numRows -1 with numColumns 3 writes only numColumns.
    if( (numRows >= 0) || (numColumns >= 0) )
    {
      int parent = o.writeBegin("multi-col", indent);

      if(numRows >= 0)
      {
        o.writeProperty(prefix, "numRows", parent, new Integer (numRows));
      }

      if(numColumns >= 0)
      {
        o.writeProperty(prefix, "numColumns", parent, new Integer (numColumns));
      }

      // handle the end of the element
      o.writeEnd(null, indent, true, false);
    }

  }

}
