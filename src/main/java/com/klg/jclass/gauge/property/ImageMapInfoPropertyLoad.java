package com.klg.jclass.gauge.property;

import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

/**
 * ImageMapInfoPropertyLoad is used to load an ImageMapInfo object from
 * external storage.
 *
 */
public class ImageMapInfoPropertyLoad implements PropertyLoadModel
{
	/**
	 * Loads url and extra for an ImageMapInfo; properties that are absent leave its current values
	 * untouched.
	 */
	protected ImageMapInfo imageMapInfo = null;

	/**
	 * Set the object that will be the target of this load
	 *
	 */
	public void setSource(Object object)
	{
		if (object instanceof ImageMapInfo) {
			this.imageMapInfo = (ImageMapInfo)object;
		}
	}

	/**
	 * The loadProperties method reads back any gauge specific property values
	 * that might have been worked out with the PropertyAccessModel
	 *
	 */
	public void loadProperties(PropertyAccessModel access, String prefix) throws JCIOException
	{
		// Without a target the load only prints a message and throws nothing.
		if (this.imageMapInfo == null)
		{
			System.out.println("FAILURE: No ImageMapInfo object set");
		}
		else {
			ImageMapInfo info = this.imageMapInfo;
			String value = access.getProperty(prefix + "url");
			if (value != null) {
				info.setUrl(value);
			}

			value = access.getProperty(prefix + "extra");
			if (value != null) {
				info.setExtra(value);
			}
		}
	}
}
