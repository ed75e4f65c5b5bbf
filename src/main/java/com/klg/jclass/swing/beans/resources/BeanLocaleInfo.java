package com.klg.jclass.swing.beans.resources;

import com.klg.jclass.beans.AbstractBeanLocaleInfo;

/**
 * Locale information for the beans of this package.
 * This class extends {@link AbstractBeanLocaleInfo}.
 *
 * @see com.klg.jclass.beans.AbstractBeanLocaleInfo
 */

public class BeanLocaleInfo extends AbstractBeanLocaleInfo
{

    /**
     * The locale items of this package.
     */
    protected AbstractBeanLocaleInfo.Item[] items;
    {
        // Each item passes a name, a display name and a description; the strings are marked as not
        // to be translated here.
        items = new Item[] {
            new AbstractBeanLocaleInfo.Item(
                "Container",  /* NOI18N */
                "Container",  /* NOI18N */
                "These Events are posted by the container " +
		"when a child is added to or removed from it" /* NOI18N */
                ),
            new AbstractBeanLocaleInfo.Item(      
                "background",  /* NOI18N */
                "background",  /* NOI18N */
                "Component background color" /* NOI18N */
                ),
            new AbstractBeanLocaleInfo.Item(      
                "foreground",  /* NOI18N */
                "foreground",  /* NOI18N */
                "Component foreground color" /* NOI18N */
                ),
            new AbstractBeanLocaleInfo.Item(      
                "font",  /* NOI18N */
                "font",  /* NOI18N */
                "Component font" /* NOI18N */
                ),
        };
    }

    /**
     * This method is used to obtain package item list.
     * See {@link com.klg.jclass.beans.AbstractBeanLocaleInfo} for more information.
     */
    protected AbstractBeanLocaleInfo.Item[] getItems()
    {
        // Returns the array itself, so callers share the instance filled by the initializer.
        return items;
    }
}
