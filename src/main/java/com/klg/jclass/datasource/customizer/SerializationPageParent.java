package com.klg.jclass.datasource.customizer;

/**
 * The interface for classes dealing with serialization pages.
 */
public interface SerializationPageParent {
	/**
	 * Method to load the serialized properties from a file.
	 * @param filename The name of the file to load the properties from.
	 * @return Whether or not the load was successful.
	 */
	public boolean loadFromFile(String filename);
	
	/**
	 * Method to save the properties to a file.
	 */
	public void saveToFile();
	
	/**
	 * Whether this parent has been closed.
	 * @return Whether this parent has been closed.
	 */
	public boolean isClosed();
}
