package com.klg.jclass.higrid.beans;

import com.klg.jclass.datasource.DataModelEvent;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataSourceTreeModel;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.ErrorDialog;
import com.klg.jclass.datasource.TreeIterator;
import com.klg.jclass.datasource.beans.SerializedProperties;
import com.klg.jclass.higrid.JCVersion;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.util.JCListenerList;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;

/**
 * The class that manages the properties for an layout.
 */
public class GridProperties extends com.klg.jclass.datasource.beans.SerializedProperties implements JCHiGridListener {
	static final long serialVersionUID = -8818261247530958236L;

	/**
	 * The type of the current DataSource
	 */
	protected int dataSourceType = 1;

	/**
	* The tree model holding the root node
	*/
	private DataSourceTreeModel tree;

	/**
	 * The list of instanciated JDataSource objects
	 */
	private transient Object[] dataSources;

	/**
	 * The list of data sources names.
	 */
	private transient String[] dataSourceNames;

	/**
	 * The name of the tree model
	 */
	private String modelName;

	/**
	 * The data binding
	 */
	private String dataBinding;

	/**
	 * The list of JCHiGrid Listeners
	 */
	private transient JCListenerList JCHiGridListeners = null;

	/**
	 * This is a recursion guard
	 */
	private transient boolean isFiringJCHiGridEvent = false;

	/**
	 * The serialized version of the class. This is used to detect
	 * version mismatch during serialization.
	 */
 	private static transient String serializedVersion = new String("");

	/*
	 * The base name of the serialization files
	 */
	private static final String base = "jchigrid";

	/**
	* Trace flag
	*/
	private static final boolean TRACE = false;

	/*
	 * used to number the serialization files
	 */
	private static int counter = 0;

	/*
	 * used to increment the name of the models
	 */
	private static int counterModelName = 1;

	/**
	 * Will try to load data from user defined datasources
	 */
	protected boolean externalDS;

	///////////////////////////////////////
	// CONSTRUCTORS
	///////////////////////////////////////

	/**
	  * Create a GridProperties using defaults
	  */
	public GridProperties() { 
		this(1, false);
	} 

	/**
	 * Create a GridProperties using	defaults
	 */
	public GridProperties(boolean externalDS) { 
		this(1, externalDS);
	} 

	/**
	 * Create a GridProperties using	defaults
	 */
	public GridProperties(int dataSourceType, boolean externalDS) { 

		this.dataSourceType = dataSourceType;
		this.externalDS = externalDS;

		// Create the root node
		tree = new DataSourceTreeModel(DataSourceTreeModel.NullRoot);

		// initialize the default serialization file name
		setDefaultSerializationFileBase(getBase());

		// get the default
		serializationFile = getDefaultSerializationFile(getBase(), getCounter());

		// extract the counter, if possible
		try {
                // Parses the number between the base and ".ser", e.g. "jchigrid3.ser" gives 3;
                // outside design time the file is null and the exception is swallowed.
                String afterBase = serializationFile.substring(serializationFile.indexOf(getBase())+getBase().length());
      		// The counter is static, so every later instance starts its search from the last
      		// number found.
      		setCounter(Integer.parseInt(afterBase.substring(0, afterBase.indexOf(".ser"))));
		} catch (Exception ex) {
			// well, don't do anything, counter will be treated as a non-significant.
		}

		// Model names come from a static count shared by all instances, giving HiGridData1,
		// HiGridData2, and so on.
		modelName = "HiGridData"+counterModelName++;

	} 

	/**
	 * Create a GridProperties passing a	resource name
	 */
	public GridProperties(String resourceName, ClassLoader loader) throws DataModelException { 
		this(resourceName, loader, null, null);
	} 
	/**
	 * Create a GridProperties passing a	resource name
	 * @param String tcpip String
	 */
	public GridProperties(String resourceName, Class clz, String tcpip) throws DataModelException { 
		this(resourceName, clz, tcpip, null, null);
	} 

	/**
	 * Create a GridProperties passing a	resource name
	 * @param String dataSourceTCPIP String
	 */
	public GridProperties(String resourceName, Class clz, String dataSourceTCPIP, String[] dataSourceNames, Object[] dataSources) throws DataModelException { 
		this(resourceName, clz, dataSourceTCPIP, dataSourceNames, dataSources, false);
	} 

	/**
	 * Create a GridProperties passing a	resource name
	 * @param String dataSourceTCPIP String
	 */
	public GridProperties(String resourceName, Class clz, String dataSourceTCPIP, String[] dataSourceNames, Object[] dataSources, boolean externalDS) throws DataModelException { 

		try {
			// Create the root node
			tree = new DataSourceTreeModel(DataSourceTreeModel.NullRoot);

			if(resourceName != null) {
				// The loaded object supplies every persisted field; its transient data sources are
				// replaced just below.
				copyProperties((GridProperties) GridProperties.fromResource(clz, resourceName));
			} else {
				int counter = getCounter();
				// Without a resource the file name is taken from the counter without checking the
				// disk, then the counter is advanced.
				serializationFile = getBase()+(counter++)+".ser";
				setCounter(counter);
				// The new file name doubles as the resource name.
				super.resourceName = serializationFile;
				this.externalDS = externalDS;
			} //endif

			this.dataSources = dataSources;
			this.dataSourceNames = dataSourceNames;

			// When a loaded layout's external flag disagrees with the requested one, an error
			// dialog is shown but construction still completes.
			if (this.externalDS != externalDS)
				ErrorDialog.showError(null, LocaleBundle.string("WrongDataSourceType"));

		} catch (Exception e) {
			// Every failure, including the mismatch of a loaded class, is wrapped with code INITIALIZE.
			throw new DataModelException(DataModelEvent.INITIALIZE, e);
		} // end try/catch
	} 
	/**
	 * Create a GridProperties passing a	resource name
	 */
	public GridProperties(String resourceName, Class clz) throws DataModelException { 
		this(resourceName, clz, null, null);
	} 

	/**
	 * Create a GridProperties passing a	resource name
	 */
	public GridProperties(String resourceName, Class clz, String[] dataSourceNames, Object[] dataSources) throws DataModelException { 
		this(resourceName, clz, dataSourceNames, dataSources, false);
	} 

	/**
	 * Create a GridProperties passing a	resource name
	 */
	public GridProperties(String resourceName, Class clz, String[] dataSourceNames, Object[] dataSources, boolean externalDS) throws DataModelException { 

		try {
			// Create the root node
			tree = new DataSourceTreeModel(DataSourceTreeModel.NullRoot);

			if(resourceName != null) {
				copyProperties((GridProperties) GridProperties.fromResource(clz, resourceName));
			} else {
				int counter = getCounter();
				serializationFile = getBase()+(counter++)+".ser";
				setCounter(counter);
				super.resourceName = serializationFile;
				this.externalDS = externalDS;
			} //endif

			this.dataSources = dataSources;
			this.dataSourceNames = dataSourceNames;

			if (this.externalDS != externalDS)
				ErrorDialog.showError(null, LocaleBundle.string("WrongDataSourceType"));

		} catch (Exception e) {
			throw new DataModelException(DataModelEvent.INITIALIZE, e);
		} // end try/catch
	} 

	/**
	 * Create a GridProperties passing a	resource name and DataSourceType
	 */
	public GridProperties(String resourceName, ClassLoader loader, String[] dataSourceNames, Object[] dataSources) throws DataModelException {
		this(resourceName, loader, dataSourceNames, dataSources, false);
	}

	/**
	 * Create a GridProperties passing a	resource name and DataSourceType
	 */
	public GridProperties(String resourceName, ClassLoader loader, String[] dataSourceNames, Object[] dataSources, boolean externalDS) throws DataModelException {

		try {
			// Create the root node
			tree = new DataSourceTreeModel(DataSourceTreeModel.NullRoot);

			if(resourceName != null) {
				copyProperties((GridProperties) GridProperties.fromResource(loader, resourceName));
			} else {
				int counter = getCounter();
				serializationFile = getBase()+(counter++)+".ser";
				setCounter(counter);
				super.resourceName = serializationFile;
				this.externalDS = externalDS;
			} //endif

			this.dataSources = dataSources;
			this.dataSourceNames = dataSourceNames;

			if (this.externalDS != externalDS)
				ErrorDialog.showError(null, LocaleBundle.string("WrongDataSourceType"));

		} catch (Exception e) {
			throw new DataModelException(DataModelEvent.INITIALIZE, e);
		} // end try/catch
	} 

	///////////////////////////////////////
	// PRIVATE METHODS
	///////////////////////////////////////	

	private void copyProperties(GridProperties clone) {
		// These setters mark the copy as needing serialization even though it matches the stored
		// file.
		setRoot(clone.getRoot());
		setSerializationFile(clone.getSerializationFile());
		setResourceName(clone.getResourceName());
		setDataSourceType(clone.getDataSourceType());
		setModelName(clone.getModelName());
		setDataBinding(clone.getDataBinding());
		setExternalDS(clone.isExternalDS());
	}

	///////////////////////////////////////
	// PROTECTED METHODS
	///////////////////////////////////////	

	/**
	 * Get the base String for the serialization file.
	 *
	 * @return base String
	 */
	protected String getBase() {
		return base;
	}

	/**
	 * Get the counter variable for the serialization files.
	 *
	 * @return counter int
	 */
	protected int getCounter() {
		return counter;
	}

	/**
	 * Set the counter variable for the serialization files.
	 * @param counterInt int
	 */
        protected void setCounter(int counterInt) {
		counter = counterInt;
	}

	///////////////////////////////////////
	// PUBLIC METHODS
	///////////////////////////////////////	

	/**
	 * Set the type of the DataSourceTreeModel Datasource.
	 */
	public void setDataSourceType(int type) {
		// Unchanged values do not mark the state as changed.
		if (dataSourceType == type) return;
		dataSourceType = type;
		setChanged();
	}

	/**
	 * Get the type of the DataSourceTreeModel DataSource.
	 */
	public int getDataSourceType() {
		return dataSourceType;
	}

	/**
	 * Get the names the DataSources.
	 */
	public String[] getDataSourceNames() {
		return dataSourceNames;
	}

	/**
	 * Get the instantiated versions of the DataSources.
	 */
	public Object[] getDataSources() {
		return dataSources;
	}

	/**
	 * Set the name of this tree.
	 */
	public void setModelName(String name) {
		if (isSameString(modelName, name)) return;
		modelName = name;
		setChanged();
	}

	/**
	 * Get the name of this tree.
	 */
	public String getModelName() {
		return modelName;
	}

	/**
	 * Set if we fetch the DataSource name from the user.
	 */
	public void setExternalDS(boolean value) {
		// This does not call setChanged, so a change here alone does not request saving.
		externalDS = value;
	}

	/**
	 * Return true if we fetch the DataSource name from the user
	 */
	public boolean isExternalDS() {
		return externalDS;
	}

	/**
	 * Set the data binding.
	 */
	public void setDataBinding(String binding) {
		if (isSameString(dataBinding, binding)) return;
		dataBinding = binding;
		setChanged();
	}

	/**
	 * Get the data binding.
	 */
	public String getDataBinding() {
		return dataBinding;
	}

	/**
	 * Load the properties from a serial resource.
	 */
	public static SerializedProperties fromResource(ClassLoader loader, String resName) throws ClassNotFoundException, IOException {
		// The cast fails if the resource holds some other SerializedProperties subclass.
		return (GridProperties)SerializedProperties.fromResource(loader, resName);
	}

	/**
	 * Return the version as a String
	 */
	public static String getVersion() {
  		return JCVersion.getVersionNumber();
	}

	/**
	 * Return the version read during deserialization
	 */
  	public static synchronized String getSerializedVersion() {
		return serializedVersion;
	}

	/**
	 * Get the root node.
	 */
	public DataSourceTreeNode getRoot() {
  		// The tree is created in every constructor, so this call never meets a null model.
  		return (DataSourceTreeNode)tree.getRoot();
	}

	/**
	 * Set the root node.
	 */
	public void setRoot(DataSourceTreeNode node) {
  		tree.setRoot(node);
		setChanged();
	}

	/**
	 * Remove the root node.
	 */
	public void removeAll() {
   		tree.setRoot(null);
		setChanged();
	}

	/**
	 * Remove the given node
	 */
	public void remove(DataSourceTreeNode node) {
   		// A node with no parent is treated as the root, so the whole tree is cleared.
   		DataSourceTreeNode parent = (DataSourceTreeNode)node.getParent();
   		if (parent == null) { 
			removeAll();
		} else { 
			parent.remove(node);
		}
		setChanged();
	}

	/**
	 * This method is called by subclass if they detect a change that
	 * needs to be persisted.
	 */
	protected void setChanged() {
		super.setChanged();
	}

	/**
	 * Add a JCHiGridListener.
	 */
	public synchronized void addJCHiGridListener(JCHiGridListener listener) {
		JCHiGridListeners = JCListenerList.add(JCHiGridListeners, listener);
	}

	/**
	 * Remove a JCHiGridListener.
	 */
	public synchronized void removeJCHiGridListener(JCHiGridListener listener) {
		JCHiGridListeners = JCListenerList.remove(JCHiGridListeners, listener);
	}

	/**
	 * Fire a JCHiGridEvent to all listeners
	 */
	public void fireJCHiGridEvent(JCHiGridEvent hiGridEvent) {

		// make sure we are not throwing the event recursively
		boolean isRecursionGuard = hiGridEvent.getValue() != 3;
		// Events with value 3 bypass the guard so they may be delivered while another event is
		// being fired.
		if (isRecursionGuard) {
			if (isFiringJCHiGridEvent) return;
			isFiringJCHiGridEvent = true;
		} // endif

		// fire the event
		Enumeration listeners = JCListenerList.elements(JCHiGridListeners);
		while (listeners.hasMoreElements()) {
			((JCHiGridListener)listeners.nextElement()).JCHiGridValueChanged(hiGridEvent);
		} // end while
		
		// reset the guard value
		if (isRecursionGuard) {
			isFiringJCHiGridEvent = false;
		} // endif
	}

	/**
	 * debugging utility
	 */
	private void buildTree(StringBuffer buf, DataSourceTreeNode node, int level) {

		if (node == null) return;

		// display the level
		buf.append("\n\tLEVEL: "+(level++));
    
		// add the node
		buf.append("\n");
		buf.append(node);
    
		// add the node UserObject
		buf.append("\n");
		buf.append(node.getUserObject());
    
		// Recurse if there is more
		// Get the iterator
		TreeIterator itr = node.getIterator();

		// loop through all children
		while(itr.hasMoreElements()) {

			// get the child
			DataSourceTreeNode childNode = (DataSourceTreeNode)itr.nextElement();

			// Go look deaper
			buildTree(buf, childNode, level);
		}
	}

	/**
	 * Returns the string of the superclass
	 */
	public String toString() {

		// Invoke the super method
		String supAnswer = super.toString();

		// Get the line separator for this OS
		String crlf = System.getProperty("line.separator");

		// Only the superclass text is returned; the separator is not used.
		return supAnswer;
	}

	/**
	 * Write the version followed by the default fields to the stream
	 */
	private void writeObject(ObjectOutputStream os) throws IOException {

		// The version string comes before the default fields, and readObject must read it first in
		// the same order.
		os.writeObject(getVersion());

		try {
			// A failure here is passed on to the caller as an IOException.
			os.defaultWriteObject();
		} catch (Exception e) {
			if (e instanceof IOException) throw (IOException)e;
			throw new IOException(e.toString());
		} // end try/catch
	}

	/**
	 * Read the version followed by the default fields from the stream
	 */
	private void readObject(ObjectInputStream is) throws IOException {

		// The lock is the object that is reassigned inside, so later callers lock a different
		// object.
		synchronized(serializedVersion) {

			try {
	
				// Read failures are passed on to the caller as an IOException.
				serializedVersion = (String)is.readObject();
				// Read the Serializable object
				is.defaultReadObject();
	
			} catch (Exception e) {
				if (e instanceof IOException) throw (IOException)e;
				throw new IOException(e.toString());
			} // end try/catch
		}
	}

	///////////////////////////////////////
	// JCHiGridListener METHODS
	///////////////////////////////////////	

	/**
	 * Handle a JCHiGridEvent
	 */
	public void JCHiGridValueChanged(JCHiGridEvent event) {

		// Mark the data as changed
		setChanged();

		// Value 2 makes the node retrieve all fields.
		if (event.getJCHiGridNode() != null && event.getValue() == 2) {
			event.getJCHiGridNode().setDoRetrieveAllFields(true);
		} // endif

		// Pass the event on to the listeners
		fireJCHiGridEvent(new JCHiGridEvent(this, event.getValue(), event.getJCHiGridNode(), event.getNodeProperties()));
	}
}
