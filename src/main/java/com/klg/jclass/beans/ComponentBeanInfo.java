package com.klg.jclass.beans;

/**
 * JCBeanInfo of a bean that is a Component: the bean's own properties are followed by the
 * Component properties background, foreground and font.
 */
public class ComponentBeanInfo extends JCBeanInfo
{
	public static final String BACKGROUND = "background";
	public static final String FOREGROUND = "foreground";
	public static final String FONT = "font";

	/**
	 * These names match the background, foreground and font items of BeanLocaleInfo.
	 */
	protected static final JCPropertyDescriptor[] component_properties = {
		new JCPropertyDescriptor( BACKGROUND, null ),
		new JCPropertyDescriptor( FOREGROUND, null ),
		new JCPropertyDescriptor( FONT, null ),
	};

	public ComponentBeanInfo( JCPropertyDescriptor[] properties, JCEventSetDescriptor[] events, String commonResourceClassName, String[] iconNames )
	{
		// The bean's own descriptors come first in the merged list.
		super( mergeProperties( properties, component_properties ), events, commonResourceClassName, iconNames );
	}
}
