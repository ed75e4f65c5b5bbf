package com.klg.jclass.gauge.property;

import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.legend.JCMultiColLegend;
import com.klg.jclass.util.property.PropertyAccessModel;

/**
  * Load tool for a JCMultiColLegend
  * <p>
  *
  * @see JCMultiColLegend
  * @see JCGridLegendPropertyLoad
  */

public class JCMultiColLegendPropertyLoad extends JCGridLegendPropertyLoad {


  protected JCMultiColLegend mcLegend= null;



  /**
    * Register Legend which is to be configured
    * <p>If setSource is not called, then no default configuration will
    * be performed before the application of properties.
    *
    * @param source Object containing a value for the src property to load
    */

  public void setSource(Object source) {
    super.setSource(source);

    // Other source types still reach the grid legend loader through super; only mcLegend stays
    // null.
    if(source instanceof JCMultiColLegend)
    {
      mcLegend = (JCMultiColLegend)source;
    }
  }



  /**
    * Populate a JCMultiColLegend with properties from a Loadable source
    *
    * @param o PropertyAccessModel source for the property
    * @param prefix current assumed prefix for accessed properties
    * @exception JCIOException
    */

  public void loadProperties(PropertyAccessModel o, String prefix) throws JCIOException {

    super.loadProperties(o, prefix);

    // Grid legend properties are loaded by super before this check, so a missing multi-column
    // source skips only numRows and numColumns.
    if(mcLegend == null)
    {
      System.out.println("FAILURE: No legend set");
      return;
    }


    String numRowsStr =  o.getProperty(prefix + "numRows");
    if(numRowsStr != null)
    {
      // An unparsable value becomes -1, the negative value the saver treats as unset and does not
      // write.
      mcLegend.setNumRows(JCTypeConverter.toInt(numRowsStr, -1));
    }


    String numColumnsStr =  o.getProperty(prefix + "numColumns");
    if(numColumnsStr != null)
    {
      mcLegend.setNumColumns(JCTypeConverter.toInt(numColumnsStr, -1));
    }

  }

}
