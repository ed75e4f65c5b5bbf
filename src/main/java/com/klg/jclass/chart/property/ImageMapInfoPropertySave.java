/*
 * Writes the url and extra fields of an ImageMapInfo that differ from a default ImageMapInfo as
 * one element. Both objects must be set through setSource and setDefault, and an empty source
 * writes nothing.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;

public class ImageMapInfoPropertySave implements PropertySaveModel {

    protected com.klg.jclass.util.ImageMapInfo imageMapInfo;
    protected com.klg.jclass.util.ImageMapInfo defaultImageMapInfo;

    public void setSource(Object source) {
		if( source instanceof ImageMapInfo ) {
		    imageMapInfo = (ImageMapInfo)source;
		}
    }
    
    public void setDefault(Object source) {
		if( source instanceof ImageMapInfo ) {
		    defaultImageMapInfo = (ImageMapInfo)source;
		}
    }

    public boolean checkProperties(PropertyPersistorModel model) {
		if ( imageMapInfo != null && defaultImageMapInfo != null ) {			
		    // Nothing is saved for an empty source, even if the default differs.
		    return !imageMapInfo.isEmpty();
		}
		
		return false;
    }

    public void saveProperties(PropertyPersistorModel model,
										String tabs, int indent)
														throws JCIOException {

		if( !checkProperties( model ) )
			return;

		String element = "image-map-info";
		Object helperObj = model.getHelperObject();
		// The element is named legend-image-map-info only when the model's helper object is
		// exactly that string; any other helper keeps image-map-info.
		if( helperObj instanceof String )
		{
			String helperStr = (String)helperObj;
			if( helperStr.equals( "legend-image-map-info" ) )
				element = helperStr;
		}
		
		int index = model.writeBegin( element, indent );
		String val = imageMapInfo.getUrl();
		// A null value is never written, and a value equal to the default's is skipped.
		if( val != null && !val.equals( defaultImageMapInfo.getUrl() ) )
		{
			val = model.expandText( val );
			model.writeProperty( tabs, "url", index, val );
		}
		val = imageMapInfo.getExtra();
		if( val != null && !val.equals( defaultImageMapInfo.getExtra() ) )
		{
			val = model.expandText( val );
			model.writeProperty( tabs, "extra", index, val );
		}
		
		model.writeEnd(null,  indent, true, false);
    }
}
