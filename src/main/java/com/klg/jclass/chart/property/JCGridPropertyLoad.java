/*
 * Reads a JCGrid's name, start, stop and increment values and their default flags from a property
 * access object, then hands the line style to PropertyLoadFactory. Each value key is applied only
 * when present, with the grid's current value as the fallback for text that cannot be converted.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCGrid;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

/**
*        Load JCGrid properties
 */

public class JCGridPropertyLoad implements PropertyLoadModel {
      
      /**
       * Grid being loaded into; stays null when setSource receives any other type.
       */
      protected JCGrid grid = null;
      
      public void setSource (Object obj)
      {
				if (obj instanceof JCGrid)
					grid = (JCGrid)obj;

            
      }
      public void loadProperties(PropertyAccessModel access, String keyPath)
	  throws JCIOException
      {
			// Without a prior setSource call nothing is loaded.
			if (grid == null)
			{
				System.out.println("FAILURE: No grid object is set");
				return;
			}

			// the grid name is the keyPath without its trailing separator
			String id = keyPath.substring(0,keyPath.length() - 1);

			// The name is keyPath minus its last character, so xGrid. gives xGrid; keyPath must
			// not be empty, or substring throws.
			grid.setName(id);

            String value;
	       value = access.getProperty(keyPath+"startValue");
            if (value != null)
				grid.setStartValue(JCTypeConverter.toDouble(value,grid.getStartValue()));

				// The default flag is read separately from the value, so either can appear without
				// the other.
				value = access.getProperty(keyPath+"startValueIsDefault");

            if (value != null)
			{		
				boolean def = grid.getStartValueIsDefault();
            	grid.setStartValueIsDefault(JCTypeConverter.toBoolean(value,def));
			}
	       value = access.getProperty(keyPath+"stopValue");

            if (value != null)
				grid.setStopValue(JCTypeConverter.toDouble(value,grid.getStopValue()));
				// Same pairing of value and default flag as for the start value.
				value = access.getProperty(keyPath+"stopValueIsDefault");
            if (value != null)
			{		
				boolean def = grid.getStopValueIsDefault();
              grid.setStopValueIsDefault(JCTypeConverter.toBoolean(value,def));
			}

	       value = access.getProperty(keyPath+"incrementValue");
            if (value != null)
			{
				// The current increment is the fallback for unconvertible text.
				double incrementValue = grid.getIncrementValue();
				grid.setIncrementValue(JCTypeConverter.toDouble(value,incrementValue));
			}

	       value = access.getProperty(keyPath+"incrementIsDefault");
            if (value != null)
			{
				boolean isDefault = grid.getIncrementIsDefault();
				// Applied only when the key is present, using the current flag as the fallback.
				grid.setIncrementIsDefault(JCTypeConverter.toBoolean(value,isDefault));
			}

			// color, width, style
			PropertyLoadFactory.load(access, grid.getGridStyle().getLineStyle(), keyPath);
      }
}
