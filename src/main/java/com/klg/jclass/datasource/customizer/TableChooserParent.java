package com.klg.jclass.datasource.customizer;

import java.awt.Frame;
import java.sql.Connection;
import java.util.Vector;

/**
 * The TableChooserParent is an interface for objects that will use the TableChooser to get a table name.
 */
public interface TableChooserParent {
	/**
	 * Get the frame.
	 * @return The frame.
	 */
	public Frame getFrame();
	
	/**
	 * Get the connection for the tables to choose from.
	 * @return The connection to retrieve table names from.
	 */
	public Connection getConnection();
	
	/**
	 * A table has been selected.
	 * @param tableNames The vector of table names that have been selected.
	 */
	public void tableSelected(Vector tableNames);
}
