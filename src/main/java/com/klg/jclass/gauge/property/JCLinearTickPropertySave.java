package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCLinearTick;
import com.klg.jclass.util.property.PropertyPersistorModel;

/**
  * The JCLinearTickPropertySave supports property writing for the
  * JCLinearTick class
  * <p>
  *
  */

public class JCLinearTickPropertySave extends JCAbstractTickPropertySave {

  /**
    * Register the source of the Tick type-specific properties to be saved
    * This method is implemented to cast the source to 
    * JCLinearTick and call <i>super.setSource()</i>
    * @param source properties of this JCLinearTick object to be saved
    * @see JCAbstractTickPropertySave#setSource
    */

  public void setSource(Object source) {
    // The cast is taken only for a JCLinearTick source; any other type leaves tick unchanged here.
    super.setSource(source);
    if (source instanceof JCLinearTick) 
      tick = (JCLinearTick) source;
  }



  /**
    * Register the default object whose defaults differences are to be saved
    * This method is implemented to cast the source to 
    * JCLinearTick and call <i>super.setDefault()</i>.
    * @param defaultSource Default JCLinearTick object whose default differences should be saved
    * @see JCAbstractTickPropertySave#setDefault
    */

  public void setDefault(Object defaultSource) {
    super.setDefault(defaultSource);
    if (defaultSource instanceof JCLinearTick) 
      defaultTick = (JCLinearTick) defaultSource;
  }



  /**
    * Write the JCLinearTick-specific properties
    *
    * @param o PropertyPersistorModel source and destination for persistence
    * @param prefix Current prefix that applies to all properties
    * @param indent Current indent level for new elements
    */

  public void writeTypeSpecificProperties(PropertyPersistorModel o, String prefix, int indent) {
    // Write JCLinearTick properties
    JCLinearTick jcTick = (JCLinearTick)tick;
    // Both casts require tick and defaultTick to hold JCLinearTick objects, or a
    // ClassCastException is thrown.
    JCLinearTick defaultJCTick = (JCLinearTick)defaultTick;

    boolean showMinorLogTicks = jcTick.isMinorLogTicksDrawn();
    // Only a difference from the default is written, so loading a save made with default settings
    // leaves the flag as the default object has it.
    if (showMinorLogTicks != defaultJCTick.isMinorLogTicksDrawn()) {
      o.writeProperty(prefix, "minorLogTicksDrawn", indent, showMinorLogTicks);
    }
    
  }
}
