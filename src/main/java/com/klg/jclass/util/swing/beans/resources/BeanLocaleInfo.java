/*
 * Supplies its base class with a fixed array of three-string Item entries for four names, handed
 * back unchanged by getItems.
 */
package com.klg.jclass.util.swing.beans.resources;

import com.klg.jclass.beans.AbstractBeanLocaleInfo;

public class BeanLocaleInfo extends AbstractBeanLocaleInfo {
	/**
	 * Each entry repeats its key as the second argument; the third is the descriptive text.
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
