package com.klg.jclass.beans;

import com.klg.jclass.util.JCLocaleManager;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Vector;

/**

JCBeanInfo specifies the properties and events of a JClass bean.

*/

public class JCBeanInfo

	extends SimpleBeanInfo
	
{

	// Property states:
     public static final int NORMAL	= 0; 	// property is normally visible
     public static final int EXPERT  = 1; 	// property is for experts
     public static final int HIDDEN	= 2; 	// property is hidden

	// Event sets:
	public static final String CONTAINER_EVENT = "Container";
	/**
	 * Describes the addContainerListener/removeContainerListener pair of ContainerListener in
	 * java.awt.event.
	 */
	public static final JCEventSetDescriptor CONTAINER_EVENTSET =
		new JCEventSetDescriptor(
			CONTAINER_EVENT,
			"java.awt.event",
			new String[] {
				"componentAdded",
				"componentRemoved"
			}
	);

	// Suffixes
	public static final String DISPLAY_NAME_SUFFIX = "DisplayName";
	public static final String SHORT_DESCRIPTION_SUFFIX = "ShortDescription";
	
	/** Icons */
	public static final int MONO16 = 0;
	/**
	 * Indexes into the iconNames array, so it must hold at least four entries in this order.
	 */
	public static final int COLOR16 = 1;
	public static final int MONO32 = 2;
	public static final int COLOR32 = 3;

	/** Locale resources */
	public final static JCLocaleManager localeManager =	new JCLocaleManager( "com.klg.jclass.beans.resources.BeanLocaleInfo" );
	public static JCLocaleManager getLocaleManager() { return localeManager; }

	/**
	 * Subclasses must be named <BeanClass>BeanInfo; getClass() gives the runtime subclass name.
	 */
	protected String name = getClass().getName();

	protected JCPropertyDescriptor[] properties;
	protected JCEventSetDescriptor[] events;
	protected String[] icons;
	protected Class beanClass;
	
	public JCBeanInfo( JCPropertyDescriptor[] properties, JCEventSetDescriptor[] events, String commonResourceClassName, String[] iconNames )
	{
		// For example "pkg.JCChartBeanInfo" gives "pkg.JCChart"; a name lacking "BeanInfo" makes
		// lastIndexOf return -1 and substring throw.
		name = name.substring( 0, name.lastIndexOf( "BeanInfo" ) );
		
		try
		{
			beanClass = Class.forName( name );
		}
		catch( Exception e )
		{
			// A missing bean class is fatal, wrapped in an Error carrying only the message.
			throw new Error( e.toString() );
		}
		
		this.properties = properties;
		this.events = events;
		this.icons = iconNames;
		
		// Make sure resource class gets loaded
		String packageName = name.substring( 0, name.lastIndexOf( "." ) );
		String resourceName;

		// A leading ':' marks a fully qualified class name; otherwise the name is relative to the
		// bean's package. An empty name throws here.
		if( commonResourceClassName.charAt(0) == ':' )
			resourceName = commonResourceClassName.substring( 1 );
		else
			resourceName = packageName + "." + commonResourceClassName;
		try
		{
			// Loading checks that the resource class exists before it is added to the shared
			// locale manager.
			Class.forName( resourceName );
		}
		catch( ClassNotFoundException e )
		{
			throw new Error( e.toString() );
		}
		localeManager.add( resourceName );
	}

	protected PropertyDescriptor createDescriptor( JCPropertyDescriptor prop )
		throws IntrospectionException
	{
		PropertyDescriptor retValue;
		Object pde = null;
			
		try
		{
			// Read-write is tried first; when no setter exists, a read-only descriptor is tried
			// next.
			retValue =
				new PropertyDescriptor
				(
					prop.getName(),
					beanClass,
					prop.getGetterName(),
					prop.getSetterName()
				);
		} catch( Exception e )
		{
			retValue = null;
		}
		
		// Try again (without a setter)
		if( retValue == null )
		{
			try
			{
				retValue =
					new PropertyDescriptor( prop.getName(),
					beanClass,
					prop.getGetterName(),
					null
				);
			} catch( Exception e )
				{ retValue = null; }
		}
		
		// A property with no usable getter yields null, which is later filtered out.
		if( retValue == null )
			return null;

		// Copy the attributes and the property editor
		retValue.setHidden( prop.isHidden() );
		retValue.setExpert( prop.isExpert() );
		retValue.setDisplayName( prop.getDisplayName() );
		retValue.setShortDescription( prop.getShortDescription() );
		retValue.setPropertyEditorClass( prop.getPropertyEditorClass() );
		return retValue;
	}

    public PropertyDescriptor[] getPropertyDescriptors()
    {
    	if( properties ==  null )
    		return null;
    		
		// skipNulls is never incremented, so entries line up one-to-one with properties and nulls
		// stay in place until filtered.
		int skipNulls = 0;
		PropertyDescriptor[] propsUI;
		
		propsUI = new PropertyDescriptor[properties.length];
		try
		{
			for ( int i = 0; i < properties.length; i++ )
	  			propsUI[i+skipNulls] = createDescriptor( properties[i] );
		}
		catch( Exception e )
		{
			throw new Error( e.toString() );
		}
		
		// The result keeps the declared order, less the properties that could not be described.
		Vector descriptors = filterPropertyDescriptors( propsUI );
		PropertyDescriptor[] newPropsUI = new PropertyDescriptor[descriptors.size()];
		for ( int j = 0; j < descriptors.size(); j++ )
			newPropsUI[j] = (PropertyDescriptor) descriptors.elementAt( j );

		return newPropsUI;

    }
    
	/*
	* Collects the non-null descriptors into a vector, which a
	* subclass can filter further before it is converted back
	* to an array.
	*/
	protected Vector filterPropertyDescriptors( PropertyDescriptor[] beanDescriptor )
	{
		Vector v = new Vector();

		for ( int i = 0; i < beanDescriptor.length; i++ )
		{
			if ( beanDescriptor[i] != null )
				v.addElement( beanDescriptor[i] );
		}

		return v;
	}

    public EventSetDescriptor[] getEventSetDescriptors()
    {
    	if( events == null )
    		return null;
    		
		Vector v = new Vector();
		for( int i=0; i<events.length; i++ )
		{
			// An event set whose listener class or methods cannot be resolved is skipped silently.
			try
			{
				EventSetDescriptor eventDescriptor =
					new EventSetDescriptor(
						beanClass,
						events[i].getName(),
						events[i].getListenerClass(),
						events[i].getListenerMethods(),
						events[i].getAddListenerMethod(),
						events[i].getRemoveListenerMethod()
				);
				v.addElement( eventDescriptor );
			} catch( Exception e ) {}
		}
		// An empty result is returned as null, not as an empty array.
		if ( v != null && v.size() > 0 )
		{
			EventSetDescriptor getEvents[] = new EventSetDescriptor[v.size()];
			for ( int i = 0; i < v.size(); i++ )
				getEvents[i] = (EventSetDescriptor) v.elementAt( i );
			return getEvents;
		}
		else
			return null;
    }

	public Image getIcon( int iconSize )
	{
		String imageName = null;
		// Unknown sizes leave imageName null and return null; an icons array shorter than four
		// throws here.
		switch( iconSize )
		{
			case ICON_COLOR_16x16:
				imageName = icons[ COLOR16 ];
				break;
			case ICON_MONO_16x16:
				imageName = icons[ MONO16 ];
				break;
			case ICON_COLOR_32x32:
				imageName = icons[ COLOR32 ];
				break;
			case ICON_MONO_32x32:
				imageName = icons[ MONO32 ];
				break;
		}
		if ( imageName != null )
			return loadImage( imageName );
		else
			return null;
	}

	// Utility method for merging PropertyDescriptors.
	// If 'superDescriptors' is null then it is not included
	// in the merged array.
	public static JCPropertyDescriptor[] mergeProperties(
		JCPropertyDescriptor[] descriptors,
		JCPropertyDescriptor[] superDescriptors )
	{
		// May happen if 'superDescriptors' doesn't define anything that
		// we don't already define above.
		if ( superDescriptors == null )
			return descriptors;
		// May happen if we didn't define anything and are instead intending
		// to merely re-expose properties of the super class as-is.
		else if( descriptors == null )
			return superDescriptors;

		try
		{
			JCPropertyDescriptor[] mergedDescriptors;

			// Own descriptors come first, then inherited ones; duplicates are not removed.
			mergedDescriptors = new JCPropertyDescriptor[ descriptors.length + superDescriptors.length ];
			System.arraycopy( descriptors, 0, mergedDescriptors, 0,
								descriptors.length );
			System.arraycopy( superDescriptors, 0, mergedDescriptors,
								descriptors.length, superDescriptors.length );
			return mergedDescriptors;
		} catch( Exception e )
			{ e.printStackTrace(); return null; }
	}
	
	public static JCEventSetDescriptor[] mergeEvents(
		JCEventSetDescriptor[] descriptors,
		JCEventSetDescriptor[] superDescriptors )
	{
		// May happen if 'superDescriptors' doesn't define anything that
		// we don't already define above.
		if ( superDescriptors == null )
			return descriptors;
		// May happen if we didn't define anything and are instead intending
		// to merely re-expose events of the super class as-is.
		else if( descriptors == null )
			return superDescriptors;

		try
		{
			JCEventSetDescriptor[] mergedDescriptors;

			mergedDescriptors = new JCEventSetDescriptor[ descriptors.length + superDescriptors.length ];
			System.arraycopy( descriptors, 0, mergedDescriptors, 0,
								descriptors.length );
			System.arraycopy( superDescriptors, 0, mergedDescriptors,
								descriptors.length, superDescriptors.length );
			return mergedDescriptors;
		} catch( Exception e )
			{ e.printStackTrace(); return null; }
	}
	public BeanDescriptor getBeanDescriptor()
	{
		try
		{
			BeanDescriptor bd = new BeanDescriptor( beanClass );
			// Values read by builder tools for palette placement.
			bd.setValue("FOLDER", "JClass");
			bd.setValue("TOOLBAR", "JClass");
			return bd;
		}
		catch( Exception e )
		{ return null; }
	}
}
