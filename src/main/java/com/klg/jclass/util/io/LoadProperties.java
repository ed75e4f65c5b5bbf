package com.klg.jclass.util.io;

import com.klg.jclass.util.LocaleBundle;
import com.klg.jclass.util.LocaleHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ResourceBundle;

import org.xml.sax.ErrorHandler;

/**
 * This class manages Properties associated with Loading properties objects.
 */
public class LoadProperties extends Properties {
	/**
	 * All of these fields are shared by a shallow clone from Properties.clone.
	 */
	protected Class<?> resolvingClass; // Resolves a resource RELATIVE to a java class
	protected String relativeURLPrefix; // Resolves a RELATIVE_URL
	protected Object userObject; // stores an object associated with the data
	protected boolean storeUserObject; // determines whether user object is saved (which may or may not be serializable)

	/**
	 * The system id starts as an empty string, not null.
	 */
	protected String localEntitySystemId = "";
    protected ErrorHandler xmlErrorHandler = null;
    protected LocaleHandler localeHandler = null;

	public LoadProperties() {
		// By default there is no resolving class, the prefix is empty, there is no user object,
		// and storeUserObject is true.
		this(null, "", null, true);
	}

	/**
	 * Create a load properties object.
	 * @param resolvingClass class used to resolve resources relative to it
	 * @param relativeURLPrefix prefix resource before loading, if caller does not include this in string passed to load
	 * @param userObject an object associated with these properties
	 * @param storeUserObject if true, the user object should be saved
	 */
	public LoadProperties(Class<?> resolvingClass, String relativeURLPrefix, Object userObject, boolean storeUserObject) {
		// The constructor goes through the setters so that a null prefix is normalized to an empty
		// string.
		setResolvingClass(resolvingClass);
		setRelativeURLPrefix(relativeURLPrefix);
		setUserObject(userObject);
		setStoreUserObject(storeUserObject);
	}

	/**
	 * Set the class used to resolve resource.
	 * @param resolvingClass class used when resolving resource
	 */
	public void setResolvingClass(Class<?> resolvingClass) {
		this.resolvingClass = resolvingClass;
	}

	/**
	 * Retrieve the class used to resolve resources.
	 * @return the resolving class
	 */
	public Class<?> getResolvingClass() {
		return resolvingClass;
	}

	/**
	 * Set the relative URL prefix used to resolve files.
	 * @param relativeURLPrefix prefix used to resolve resources
	 */
	public void setRelativeURLPrefix(String relativeURLPrefix) {
		// Normalizing null to an empty string keeps RELATIVE_URL concatenation from producing
		// "null/...".
		if (relativeURLPrefix == null) {
			relativeURLPrefix = "";
		}
		this.relativeURLPrefix = relativeURLPrefix;
	}

	/**
	 * Retrieve the relative URL prefix used to resolve files.
	 * @return relative URL prefix
	 */
	public String getRelativeURLPrefix() {
		return relativeURLPrefix;
	}

	/**
	 * Set the object associated with these properties.
	 * @param userObject object associated with these properties
	 */
	public void setUserObject(Object userObject) {
		this.userObject = userObject;
	}

	/**
	 * Retrieve the object associated with these properties.
	 * @return the user object
	 */
	public Object getUserObject() {
		return userObject;
	}

	/**
	 * Determines whether the user object associated with these properties
	 * should be saved in a properties object.
	 * @param storeUserObject true, if the user object should be saved; false, otherwise
	 */
	public void setStoreUserObject(boolean storeUserObject) {
		this.storeUserObject = storeUserObject;
	}

	/**
	 * Should the user object associated with these properties
	 * be saved in a properties object.
	 * @return true, if user object should be saved; false, otherwise
	 */
	public boolean getStoreUserObject() {
		return storeUserObject;
	}

	/**
	 * Returns the url associated with this file.
	 * @param fileName file or URL name
	 * @param accessType one of the file access constants
	 * @return URL associated with this file
	 * @exception java.net.MalformedURLException if no URL could be created for the file
	 * @exception java.lang.IllegalArgumentException if the access type is not supported
	 */
	public URL getURLByAccessType(String fileName, int accessType)
		throws MalformedURLException  {

		URL url = null;
		String error = null;
		switch (accessType) {
			// DEFAULT_ACCESS is handled exactly like ABSOLUTE, through java.io.File. A relative
			// name therefore resolves against the working directory.
			case DEFAULT_ACCESS:
			case ABSOLUTE:
				url = new File(fileName).toURL();
				break;
			case RESOLVING_CLASS:
				// With no resolving class, url stays null with no reason, and the method ends in
				// the MalformedURLException below.
				if (resolvingClass != null) {
					url = resolvingClass.getResource(fileName);
					if (url == null) {
						error = "Cannot find file relative to resolving class";
					}
				}

 				break;
			case URL:
				url = new URL(fileName); // possible MalformedURLException
 		    	break;
			case RELATIVE_URL:
				String relUrl = relativeURLPrefix;
				// A slash is inserted only when the name lacks a leading one, so prefix p and name
				// a.xml give p/a.xml. An empty name throws StringIndexOutOfBoundsException from
				// charAt(0).
				if (fileName.charAt(0) != '/') {
					relUrl += '/';
				}
				relUrl += fileName;
				url = new URL(relUrl); // possible MalformedURLException
				break;
			default:
				// SERVLET is a known access type but has no case here, so it also ends up here.
				throw new IllegalArgumentException("Bad access type: " + accessType + " for file: " + fileName);
		}

		// Every path that leaves url null ends here, so callers get either a non-null URL or an
		// exception.
		if (url == null) {
			String type = getFileAccessStringFromEnum(accessType, true);
			if (error == null) {
				error = "";
			} else {
				error = " Error:" + error;
			}
			throw new MalformedURLException("Cannot create URL from:" + fileName + " for access type:" + type + error);
		}
		return url;
	}


	/**
	 * Returns the input stream associated with a file.
	 * @param file file name
	 * @param fileType one of the file access constants
	 * @return input stream for the file
	 * @exception MalformedURLException no URL could be created for the file
	 * @exception IOException error while opening file
	 */
	public InputStream getInputStreamByAccessType(String file, int fileType)
		throws IOException {

		InputStream inputStream = null;
		// getURLByAccessType never returns null, so a stream is opened or an exception propagates.
		URL f = getURLByAccessType(file, fileType);
		if (f != null) {
			inputStream = f.openStream(); // possible IO exception
		}
		return inputStream;
	}

	/**
	 * Sets the system ID that points to a local DTD or schema,
	 * if possible. This should be a relative local URL.
	 * @param name the local SystemId;
	 */
	public void setLocalEntitySystemId(String name) {
		this.localEntitySystemId = name;
	}

	/**
	 * Returns the system ID or the DTD or schema to be used by the SAX parser, if possible.
	 * This should be a relative local URL.
	 * @return the URL of the local DTD/schema, if specified
	 */
	public String getLocalEntitySystemId() {
		return localEntitySystemId;
	}

    /**
     * Returns the error handler for unmarshalling.
     * @return implementation of ErrorHandler to be used for unmarshaling
     */
    public ErrorHandler getXmlErrorHandler() {
        return xmlErrorHandler;
    }

    /**
     * Sets the error handler for unmarshalling. The default is null.
     * @param handler implementation of ErrorHandler to be used for unmarshaling
     */
    public void setXmlErrorHandler(ErrorHandler handler) {
        this.xmlErrorHandler = handler;
    }

    /**
     * Return the Locale handler.
     * @return LocaleHandler being used
     */
    public LocaleHandler getLocaleHandler() {
        return localeHandler;
    }

    /**
     * Set a locale handler that will be used to read localized strings.
     * @param handler LocaleHandler that will be used
     */
    public void setLocaleHandler( LocaleHandler handler ) {
        localeHandler = handler;
    }


    /**
     * Retrieves the resource bundle used for localizing string constants.
     * @return ResourceBundle
     */
    public ResourceBundle getResourceBundle() {
        // localeHandler is null by default, so this throws NullPointerException until a handler or
        // bundle is set.
        return localeHandler.getBundle();
    }

    /**
     * Set the resource bundle used for localizing string constants.
     * @param bundle ResourceBundle to be used
     */
    public void setResourceBundle(ResourceBundle bundle) {
        // This replaces any handler set earlier through setLocaleHandler.
        this.localeHandler = new LocaleBundle(bundle);
    }
}
