package com.klg.jclass.gauge.property;

import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.legend.JCLegendEnumMappings;
import com.klg.jclass.util.legend.LegendColumn;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

/**
  * The LegendColumnPropertyLoad implements property loading
  * for the LegendColumn class.
  * <p>
  *
  */

public class LegendColumnPropertyLoad implements PropertyLoadModel {

  
  protected LegendColumn legendColumn = null;



  /**
    * Register Component which is to be configured
    * <p>If setSource is not called, then no default configuration will
    * be performed before the application of properties.
    *
    * @param source Object containing a value for the src property to load
    */

  public void setSource(Object source) {
    // Other source types leave legendColumn unchanged, so an earlier valid column is kept.
    if(source instanceof LegendColumn)
    {
      legendColumn = (LegendColumn)source;
    }
  }



  /**
    * Populate a LegendColumn with properties from a Loadable source
    *
    * @param o PropertyAccessModel source for the property
    * @param prefix current assumed prefix for accessed properties
    * @exception JCIOException
    */

  public void loadProperties(PropertyAccessModel o, String prefix) throws JCIOException {

    // With no column nothing is loaded; the message goes to standard output and no exception is
    // raised.
    if(legendColumn == null)
    {
      System.out.println("FAILURE: No legendColumn set");
      return;
    }

    int tmpInt;

    String propStr = o.getProperty(prefix + "maxItemTextWidth");
    // The current width is the fallback, so an unparsable value leaves it unchanged.
    tmpInt = legendColumn.getMaxItemTextWidth();
    if(propStr != null)
    {
      legendColumn.setMaxItemTextWidth(JCTypeConverter.toInt(propStr, tmpInt));
    }

    propStr = o.getProperty(prefix + "itemTextAlignment");
    tmpInt = legendColumn.getItemTextAlignment();
    // The setter runs even when the property is absent, so toEnum gets the current alignment as
    // its fallback.
    tmpInt =  JCTypeConverter.toEnum(propStr, "ItemTextAlignment",
                                    JCLegendEnumMappings.align_strings, 
                                    JCLegendEnumMappings.align_values,
                                    tmpInt);

    legendColumn.setItemTextAlignment(tmpInt);

    propStr = o.getProperty(prefix + "truncateMode");
    tmpInt = legendColumn.getTruncateMode();
    // As with alignment, the current truncate mode is the fallback and the setter always runs.
    tmpInt =  JCTypeConverter.toEnum(propStr, "TruncateMode",
                                    JCLegendEnumMappings.truncate_mode_strings, 
                                    JCLegendEnumMappings.truncate_mode_values,
                                    tmpInt);
    legendColumn.setTruncateMode(tmpInt);
  }

}
