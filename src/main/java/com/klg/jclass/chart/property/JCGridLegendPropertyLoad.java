package com.klg.jclass.chart.property;

import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.legend.JCGridLegend;
import com.klg.jclass.util.property.PropertyAccessModel;

/**
*       Load JCGridLegend properties
 *
 */

public class JCGridLegendPropertyLoad extends JCLegendPropertyLoad {

	protected JCGridLegend gridLegend = null;

	public void setSource (Object obj)
	{
		super.setSource(obj);

		if (obj instanceof JCGridLegend)
			gridLegend = (JCGridLegend)obj;
	}

      /**
       Load the properties of a JCGridLegend from a property access object.
       @param access the property access object to read from
      * @param keyPath the parent keyPath
       @exception JCIOException I/O problem occurred while loading the properties.
       */
     public void loadProperties(PropertyAccessModel access, String keyPath)
		throws JCIOException
      {
			// The general legend properties load first, even when the source is not a
			// JCGridLegend.
			super.loadProperties(access,keyPath);
			// No grid-specific properties exist, so this check is all that follows.
			if (gridLegend == null)
			{
				System.out.println("FAILURE: No legend set");
				return;
			}

      }
}
