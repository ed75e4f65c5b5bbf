/*
 * Reads the url and extra properties, looked up under the tabs prefix, from a PropertyAccessModel
 * into the ImageMapInfo given to setSource. A property that is absent leaves the current value
 * unchanged.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

public class ImageMapInfoPropertyLoad implements PropertyLoadModel {

    protected ImageMapInfo imageMapInfo = null;

    public void setSource(Object source) {
		if( source instanceof ImageMapInfo ) {
		    imageMapInfo = (ImageMapInfo)source;
		}
    }

    public void loadProperties(PropertyAccessModel model, String tabs)
												throws JCIOException {

		// Without a source, only a message is printed and nothing is loaded.
		if( imageMapInfo == null )
		{
			System.out.println( "FAILURE: No ImageMapInfo object set" );
			return;
		}

		String value = model.getProperty( tabs + "url" );
		if( value != null )
		{
		    imageMapInfo.setUrl( value );
		}
		value = model.getProperty( tabs + "extra" );
		if( value != null )
		{
		    imageMapInfo.setExtra( value );
		}
    }
}
