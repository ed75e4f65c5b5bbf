/*
 * Describes a bean event set with plain strings and turns them into classes and method names when
 * asked. The three-argument constructor builds everything from one key root: "Container" gives the
 * listener class ContainerListener in the given package and the methods addContainerListener and
 * removeContainerListener. getListenerClass and getEventClass load classes by package-qualified
 * name and return null when the class is not found.
 */
package com.klg.jclass.beans;

public class JCEventSetDescriptor extends JCFeatureDescriptor
{
	protected String listenerClass;
	protected String addRemoveRoot;
	protected String[] listenerMethods;
	protected String eventPackage;
	
	//
	// Note: keyRoot is assumed to supply valid "DisplayName" and
	// 		 "ShortDescription" sub-elements.
	public JCEventSetDescriptor(
		String eventRoot,
		String keyRoot,
		String eventPackage,
		String listenerClass,
		String addRemoveRoot,
		String[] listenerMethods )
	{
		// The superclass lowercases the first letter of eventRoot to form the name, while keyRoot
		// keeps its case for resource keys.
		super( eventRoot, keyRoot );
		this.eventPackage = eventPackage;
		this.listenerClass = listenerClass;
		this.addRemoveRoot = addRemoveRoot;
		this.listenerMethods = listenerMethods;
	}
	public JCEventSetDescriptor( String keyRoot, String eventPackage, String[] listenerMethods )
	{
		// The key root serves as event name, resource key root and add/remove root, with
		// "Listener" appended for the listener class.
		this( keyRoot, keyRoot, eventPackage, keyRoot + "Listener", keyRoot, listenerMethods );
	}
	public Class getListenerClass()
	{
		try
		{	return Class.forName( eventPackage + "." + listenerClass ); }
		catch( ClassNotFoundException e )
		{ return null; }
	}
	public Class getEventClass()
	{
		// Derives the event class from the listener class, e.g. ContainerListener gives
		// ContainerEvent.
		String root = listenerClass.endsWith( "Listener" )
			? listenerClass.substring( 0, listenerClass.length() - "Listener".length() )
			: listenerClass;
		try
		{	return Class.forName( eventPackage + "." + root + "Event" ); }
		catch( ClassNotFoundException e )
		{ return null; }
	}
	public String[] getListenerMethods()
	{
		return listenerMethods;
	}
	public String getAddListenerMethod()
	{
		// For addRemoveRoot "Container" this gives "addContainerListener".
		return "add" + addRemoveRoot + "Listener";
	}
	public String getRemoveListenerMethod()
	{
		return "remove" + addRemoveRoot + "Listener";
	}
}
