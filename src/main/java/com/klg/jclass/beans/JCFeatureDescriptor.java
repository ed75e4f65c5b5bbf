/*
 * Holds a feature's name and the root of its resource keys. The constructor lowercases the first
 * letter of the name. The display name and short description are looked up in the shared
 * JCBeanInfo locale manager under the key root plus a suffix, and are null if the lookup throws.
 */
package com.klg.jclass.beans;

public class JCFeatureDescriptor
{
	protected String name;
	protected String keyRoot;

	// Note: keyRoot is assumed to supply valid "DisplayName" and
	// 		 "ShortDescription" sub-elements.
	public JCFeatureDescriptor( String name, String keyRoot )
	{
		// Decapitalize by default.
		if( ( name != null ) && ( name.length() > 0 ) )
		{
			char firstLetter = name.charAt(0);
			if( Character.isUpperCase( firstLetter ) )
			{
				String rest = "";
				if( name.length() > 1 )
					rest = name.substring( 1 );
				// For example, "Container" becomes "container"; a name that is null, empty or
				// already lowercase is kept as is.
				name = "" + Character.toLowerCase( firstLetter ) + rest;
			}
		}
		this.name = name;
		this.keyRoot = keyRoot;
	}
	public String getName()
	{
		return name;
	}
	public String getKeyRoot()
	{
		return keyRoot;
	}
	// Auto-generate display name and short description
	// if possible:
	public String getDisplayName()
	{
		try
		{
			// For key root "Container" the key is "ContainerDisplayName".
			String key = keyRoot + JCBeanInfo.DISPLAY_NAME_SUFFIX;
			return JCBeanInfo.getLocaleManager().getString( key );
		} catch( Exception e ) { return null; }
	}

	public String getShortDescription()
	{
		try
		{
			String key = keyRoot + JCBeanInfo.SHORT_DESCRIPTION_SUFFIX;
			return JCBeanInfo.getLocaleManager().getString( key );
		} catch( Exception e ) { return null; }
	} 
}
