package com.klg.jclass.beans.resources;

import com.klg.jclass.beans.AbstractBeanLocaleInfo;

/**
 * Locale information of the features every JClass bean shares (the Container events and the
 * Component properties), the bundle JCBeanInfo's locale manager starts with.
 */
public class BeanLocaleInfo extends AbstractBeanLocaleInfo {
	/**
	 * The first arguments are the keys that ComponentBeanInfo's property names and the Container
	 * event root look up.
	 */
	protected Item[] items = {
		new Item("Container", "Container", "These Events are posted by the container when a child is added to or removed from it"),
		new Item("background", "background", "Component background color"),
		new Item("foreground", "foreground", "Component foreground color"),
		new Item("font", "font", "Component font"),
	};

	protected Item[] getItems() {
		return items;
	}
}
