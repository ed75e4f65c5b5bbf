/*
 * Writes the url and extra strings of an ImageMapInfo as an "image-map-info" block, keeping only
 * values that differ from the default object. setSource and setDefault must both have received an
 * ImageMapInfo, otherwise checkProperties fails and saveProperties writes nothing.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;

/**
 * ImageMapInfoPropertySave is used to persist a ImageMapInfo object to
 * an external destination
 *
 */
public class ImageMapInfoPropertySave implements PropertySaveModel
{
	protected ImageMapInfo imageMapInfo;
	protected ImageMapInfo defaultImageMapInfo;

	public void setSource(Object object)
	{
		if (object instanceof ImageMapInfo) {
			this.imageMapInfo = (ImageMapInfo)object;
		}
	}

	public void setDefault(Object object)
	{
		if (object instanceof ImageMapInfo) {
			this.defaultImageMapInfo = (ImageMapInfo)object;
		}
	}

	public boolean checkProperties(PropertyPersistorModel persist)
	{
		// An empty info is skipped as well, so no empty block is ever written.
		boolean result = (this.imageMapInfo != null &&
			this.defaultImageMapInfo != null &&
			!this.imageMapInfo.isEmpty());

		return result;
	}

	public void saveProperties(PropertyPersistorModel persist, String prefix,
		int tabLevel) throws JCIOException
	{
		if (!checkProperties(persist))
			return;

		int tab = persist.writeBegin("image-map-info", tabLevel);

		ImageMapInfo info, dInfo;
		info = this.imageMapInfo;
		dInfo = this.defaultImageMapInfo;
		String url = info.getUrl();
		// Null strings and strings equal to the default's are left out; written text first passes
		// through expandText.
		if (url != null && !url.equals(dInfo.getUrl())) {
			persist.writeProperty(prefix, "url", tab,
				persist.expandText(url));
		}

		url = info.getExtra();
		if (url != null && !url.equals(dInfo.getExtra())) {
			persist.writeProperty(prefix, "extra", tab, 
				persist.expandText(url));
		}

		persist.writeEnd(null, tabLevel, true, false);
	}
}
