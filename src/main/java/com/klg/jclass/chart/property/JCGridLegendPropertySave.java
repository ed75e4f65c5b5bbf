package com.klg.jclass.chart.property;

import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.legend.JCGridLegend;
import com.klg.jclass.util.property.PropertyPersistorModel;

/**
*       Save JCGridLegend properties
 */

public class JCGridLegendPropertySave extends JCLegendPropertySave {

      protected JCGridLegend gridLegend = null;
      protected JCGridLegend defaultGridLegend = null;

      public JCGridLegendPropertySave()
      {

      }

      public void setSource (Object obj)
      {
            super.setSource(obj);
            if (obj instanceof JCGridLegend)
                  gridLegend = (JCGridLegend)obj;
      }
    public void setDefault (Object obj)
      {
            super.setDefault(obj);
            if (obj instanceof JCGridLegend)
                  defaultGridLegend = (JCGridLegend)obj;
      }

  public boolean checkProperties(PropertyPersistorModel persistor)
      {
            // Saving needs a JCGridLegend source, and the superclass checks must pass as well.
            return ( gridLegend != null && super.checkProperties(persistor));
      }

      /**
       Save the properties of a JCGridLegend.
       @param persistor the persistor to write to
       @param keyPath the parent keyPath
       @param indent the indentation level
       @exception JCIOException I/O problem occurred while saving the properties
       */
      public void saveProperties(PropertyPersistorModel persistor, String keyPath, int indent)
      throws JCIOException
      {
            // If the source is not a JCGridLegend, nothing is written, not even the inherited
            // legend properties. setSource and setDefault pass through to the superclass, so it
            // works on the same objects.
            if (gridLegend == null )
            {
                  System.out.println("FAILURE: No grid legend set");
                  return;
            }

            super.saveProperties(persistor, keyPath, indent);

      }

}
