package com.klg.jclass.beans;

import java.util.ListResourceBundle;

/**
 * Base of the locale bundles that hold the display names and short descriptions of bean
 * features. A subclass lists one {@link Item} per feature; the bundle keys are the item name
 * followed by "DisplayName" and "ShortDescription", the suffixes JCBeanInfo names and
 * JCFeatureDescriptor looks up.
 */
public abstract class AbstractBeanLocaleInfo extends ListResourceBundle
{

    /**
     * A bean feature with its display name and short description.
     */
    public static class Item
    {
        protected String name;
        protected String displayName;
        protected String description;

        public Item(String name, String displayName, String description)
        {
            this.name = name;
            this.displayName = displayName;
            this.description = description;
        }
    }

    /**
     * Returns the features of the package.
     */
    protected abstract Item[] getItems();

    /**
     * Builds the bundle table from the items: two entries per item.
     */
    protected Object[][] getContents()
    {
        // getItems() is called each time the table is built and must not return null.
        Item[] items = getItems();
        // Item i fills rows 2i and 2i+1; an item named "foo" gives "fooDisplayName" at row 0 and
        // "fooShortDescription" at row 1, and no items give an empty table.
        Object[][] contents = new Object[2 * items.length][];
        for (int i = 0; i < items.length; i++) {
            contents[2 * i] = new Object[] { items[i].name + "DisplayName", items[i].displayName };
            contents[2 * i + 1] = new Object[] { items[i].name + "ShortDescription", items[i].description };
        }
        return contents;
    }
}
