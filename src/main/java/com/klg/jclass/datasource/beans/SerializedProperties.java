package com.klg.jclass.datasource.beans;

import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.util.JCEnvironment;
import com.klg.jclass.util.JCListenerList;

import java.beans.Beans;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Enumeration;

/**
* The super class for property classes that use serialization to save their state.
*/
public class SerializedProperties implements Serializable {
	static final long serialVersionUID = 6152977937877513889L;

	// filename where the data should be stored
	protected String serializationFile;

	// name of the resource
	protected String resourceName;

	// a default serialization file name
	protected String defaultSerializationFileBase;

	// This is provided so that Serialization is done only when needed.
	// Default is set to false.
	private boolean isSerializationRequired = false;

	/**
	 * The list of JCDataListeners
	 */
	private transient JCListenerList JCDataListeners = null;

	/*
	 * This is a recursion guard
	 */
	private transient boolean isFiringJCDataEvent = false;

	/**
	* Trace flag
	*/
	private static final boolean TRACE = false;

	///////////////////////////////////////
	// PUBLIC METHODS
	///////////////////////////////////////	

	/**
	* Set the serialization file name.
	*/
	public void setSerializationFile(String serializationFile) {
		// Equal values, including both null, return early so an unchanged name does not mark the
		// state as needing serialization.
		if (isSameString(this.serializationFile,serializationFile)) return;
		this.serializationFile = serializationFile;
		setChanged();
	}

	/**
	* Get the serialization file name.
	*/
	public String getSerializationFile() {
		return serializationFile;
	}

	/**
	* Set the resource name.
	*/
	public void setResourceName(String resourceName) {
		if (isSameString(this.resourceName, resourceName)) return;
		this.resourceName = resourceName;
		setChanged();
	}

	/**
	* Get the resource name.
	*/
	public String getResourceName() {
		return resourceName;
	}

	/**
	* Returns true if a resource name is set.
	*/
	public boolean isResourceNameSpecified() {
		// An empty string counts as unspecified, same as null.
		if (resourceName != null && resourceName.length() != 0)
			return true;
		else 
			return false;
	}

	/**
	* Returns false if serialization is not required
	*/
	public boolean isSerializationRequired() {
		return isSerializationRequired;
	}

	/**
	* Load the properties from a serial resource.
	*/
	public static SerializedProperties fromResource(ClassLoader loader, String resName) throws ClassNotFoundException, IOException {
		// A null or empty resource name yields null rather than an exception.
		if (resName == null || resName.length() == 0) return null;

		// Construct the class name.
		String cls = resName.substring(0, resName.lastIndexOf(".")).replace('/', '.');

		// The class name is the resource path minus its last extension with slashes turned into
		// dots, so "a/b/Grid.ser" becomes "a.b.Grid"; a name with no dot makes substring throw.
		return (SerializedProperties)Beans.instantiate(loader, cls);
	}

	/**
	* Load the properties from a serial resource.
	*/
	public static SerializedProperties fromResource(Class clz, String resName) throws ClassNotFoundException, IOException {
		if (resName == null || resName.length() == 0) return null;

		// Construct the class name.
		String cls = resName.substring(0, resName.lastIndexOf(".")).replace('/', '.');

		// Get the class loader
		ClassLoader loader = (clz == null) ? null : clz.getClassLoader();

		// See if the package name needs to be added
		String pkg = null;
		// A class in the default package has no dot, so only the bare name is tried.
		if (clz != null && clz.getName().indexOf(".") > -1) {
			pkg = clz.getName().substring(0, clz.getName().lastIndexOf("."));
		} // endif

		SerializedProperties serp = null;
		if (pkg != null) {
			// First try the name relative to the package of clz, e.g. package "x.y" and resource
			// "Grid.ser" give "x.y.Grid".
			String clz2 = pkg+"."+cls;

			try {
				serp = (SerializedProperties)Beans.instantiate(loader, clz2);
				// Any failure of the package-qualified attempt is swallowed so the bare name still
				// gets its chance.
				if (serp != null) return serp;
			} catch (Exception e) {
				// dont do anything just yet, try a resource load
			} // end try/catch
		} // endif

		// Only this second attempt reports ClassNotFoundException or IOException to the caller.
		try {
			// Fall back to the name without the package prefix
			return (SerializedProperties)Beans.instantiate(loader, cls);
		} catch (ClassNotFoundException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} // end try/catch
	}

	/**
	* Load the properties from a file
	*/
	public static SerializedProperties fromFile(String file) throws FileNotFoundException, ClassNotFoundException, IOException {
		// Open a stream to read the serialized file
		ObjectInputStream is = new ObjectInputStream(new FileInputStream(file));

		// Read the serialized file
		SerializedProperties props = (SerializedProperties)is.readObject();

		// Close the ObjectInput stream
		is.close();

		return props;
	}

	/**
	* Write the properties to a file
	*/
	public static void toFile(SerializedProperties props, String file) throws FileNotFoundException, IOException {

		// The previous file name is kept so a failed write leaves the object pointing at its old
		// file.
		String errorFile = props.getSerializationFile();

		try {

			// Check if the file exists and is read-only
			File f = new File(file);
			// A read-only existing file is refused before the output stream is opened, so its
			// contents are not truncated.
			if (f.exists() && !f.canWrite()) {
				Object[] arguments = new Object[] {file};
				String error = MessageFormat.format(LocaleBundle.string("File Read-only"), arguments);
				throw new IOException(error);
			} // endif
    
			// Open a stream to write the serialized file
			ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(f));

			// Reset the file name in case it changed
			props.setSerializationFile(file);

			// Write the Properties object to the stream
			os.writeObject(props);
      
			// Flush out any buffered data
			os.flush();

			// Close the ObjectOutputStream
			os.close();

			// The saved state is now current
			props.isSerializationRequired = false;

		} catch (FileNotFoundException e) {
			// Restore the earlier name because setSerializationFile may already have switched it
			// to the failed target.
			props.setSerializationFile(errorFile);
			throw e;
		} catch (IOException e) {
			props.setSerializationFile(errorFile);
			throw e;
		} // end try/catch

		// Fire an event to let everyone else know
		props.fireJCDataEvent(new JCDataEvent(props));

	}

	///////////////////////////////////////
	// PROTECTED METHODS
	///////////////////////////////////////	

	/*
	* This method gets the good default serialized file name
	*/
	protected static String getDefaultSerializationFile(String base, int counter) {

		String file = null;

		// Outside design time no default file is chosen and null is returned.
		if (JCEnvironment.isDesignTime()) {

			file = base+counter+".ser";
			File f = new File(file);

			// Probe upward from counter to the first unused name, e.g. base "grid" with grid0.ser
			// and grid1.ser present gives grid2.ser.
			while (f.exists()) {
				// Go look for the next one
				file = base+(++counter)+".ser";
				f = new File(file);		
			} // end while
		} // end if

		return file;
	}

	/*
	* Sets the default serialization file name base.
	*/
	protected void setDefaultSerializationFileBase(String defaultSerializationFileBase) {
		// Passing null makes the String constructor throw.
		this.defaultSerializationFileBase = new String(defaultSerializationFileBase);
	}

	/*
	* Gets the default serialization file name to open
	*/
	public String getDefaultSerializationFileToOpen() {

		String file = null;
		int counter = 0;

		// Returns the highest-numbered file in the unbroken run from 0, e.g. grid0 and grid1
		// present, grid2 absent, gives grid1.ser; if grid0.ser is absent the result is null even
		// when later numbers exist.
		file = defaultSerializationFileBase+counter+".ser";
		File f = new File(file);

		while (f.exists()) {
			// Save the last file name
			String lastFile = file;
    
			// Go look for the next one
			file = defaultSerializationFileBase+(++counter)+".ser";
			f = new File(file);
    
			// Return the last file name if the next doesnt exist
			if (!f.exists()) return lastFile;
		} // end while

		// No serialization file exists
		return null;
	}

	/**
	* Compare two strings for equality (either may be null)
	*/
	protected boolean isSameString(String s1,String s2) {
		// Null-tolerant equality: two nulls are equal, one null never equals a string.
		return (s1 == null && s2 == null) ||
			(s1 != null && s2 != null && s1.equals(s2));
	}

	/*
	* This method is called by subclass if they detect a change that
	* needs to be persisted.
	*/
	protected void setChanged() {
		// mark the properties as need to be serialized
		isSerializationRequired = true;
	}

	/**
	* Add a JCDataListener.
	*/
	public synchronized void addJCDataListener(JCDataListener listener) {
		// Listener changes are synchronized, but firing is not.
		JCDataListeners = JCListenerList.add(JCDataListeners, listener);
	}

	/**
	* Remove a JCDataListener.
	*/
	public synchronized void removeJCDataListener(JCDataListener listener) {
		JCDataListeners = JCListenerList.remove(JCDataListeners, listener);
	}

	/**
	* Fire a JCDataEvent to all listeners
	*/
	public void fireJCDataEvent(JCDataEvent dataEvent) {
		// make sure we are not throwing the event recursively
		if (isFiringJCDataEvent) return;
		// The guard drops any event raised by a listener while this one is being delivered.
		isFiringJCDataEvent = true;

		// fire the event
		Enumeration listeners = JCListenerList.elements(JCDataListeners);
		// If a listener throws, the guard stays set and all later events are silently dropped.
		while (listeners.hasMoreElements()) {
			((JCDataListener)listeners.nextElement()).JCDataValueChanged(dataEvent);
		} // end while
		
		// reset the guard value
		isFiringJCDataEvent = false;
	}

} // end class SerializedProperties
