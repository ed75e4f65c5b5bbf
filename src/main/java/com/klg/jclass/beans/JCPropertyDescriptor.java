package com.klg.jclass.beans;

/**
 * Declares a bean property by name; accessor names come from methodRoot.
 */
public class JCPropertyDescriptor
	extends JCFeatureDescriptor
{

	// Property states:
     public static final int NORMAL	= 0; 	// property is normally visible
     public static final int EXPERT  = 1; 	// property is for experts
     public static final int HIDDEN	= 2; 	// property is hidden

	/**
	 * Selects the "is" prefix over "get" for the getter.
	 */
	protected boolean isBoolean;
	protected int modifier;
	protected String propertyEditor;
	protected String methodRoot;
	
	// KeyRoot is assumed to hold valid DisplayName and ShortDescription associates.
	// Modifier is assumed to be one of NORMAL, EXPERT or HIDDEN.
	public JCPropertyDescriptor( String name, String keyRoot, String methodRoot, boolean isBoolean, int modifier, String propertyEditor )
	{
		super( name, keyRoot );
		this.methodRoot = methodRoot;
		this.isBoolean = isBoolean;
		this.modifier = modifier;
		this.propertyEditor = propertyEditor;

		// Make sure the first char of the method root is upper case.
		this.methodRoot = capitalize( this.methodRoot );
	}
	public JCPropertyDescriptor( String name, String propertyEditor )
	{
		// The name is used as key root and method root alike, as a normal, non-boolean property.
		this( name, name, name, false, NORMAL, propertyEditor );
	}
	public JCPropertyDescriptor( String name, String propertyEditor, boolean isBoolean )
	{
		this( name, name, name, isBoolean, NORMAL, propertyEditor );
	}
	public String getGetterName()
	{
		return (isBoolean ? "is" : "get" ) + methodRoot;
	}
	public String getSetterName()
	{
		return "set" + methodRoot;
	}
	public boolean isHidden()
	{
		// Any modifier other than HIDDEN or EXPERT is treated as NORMAL.
		return( modifier == HIDDEN );
	}
	public boolean isExpert()
	{
		return( modifier == EXPERT );
	}
	public Class getPropertyEditorClass()
	{
		// An empty or unloadable editor class name yields null, leaving the default editor for the
		// type.
		if( (propertyEditor == null) || (propertyEditor.length() <= 0) )
			return null;

		try
		{	return Class.forName( propertyEditor ); }
		catch( ClassNotFoundException e )
		{ return null; }
	}
	private static String capitalize(String name)
	{
		// Check if name is null or if it is empty.
		if (name == null || name.length() == 0)
			return name;
		char chars[] = name.toCharArray();
		chars[0] = Character.toUpperCase(chars[0]);
		return new String(chars);
	}
}
