package com.klg.jclass.higrid.beans;

import com.klg.jclass.datasource.DataModelException;

/**
 * The class that manages the properties for an externaly datsource layout.
 */
public class ExternalGridProperties extends GridProperties {
  static final long serialVersionUID = 8295898196648158105L;

  /*
   * The base name of the serialization files
   */
  private static final String base = "jchigriddb";

  /**
   * Trace flag
   */
  private static final boolean TRACE = false;

  /*
   * used to number the serialization files
   */
  private static int counter = 0;

  ///////////////////////////////////////
  // CONSTRUCTORS
  ///////////////////////////////////////

  /**
   * Create a ExternalGridProperties using defaults
   */
  public ExternalGridProperties() { 
    // Always builds an external-datasource grid with type 1.
    this(1, true);
  } 

  /**
   * Create a ExternalGridProperties using defaults
   */
  public ExternalGridProperties(boolean externalDS) { 
    // The argument is ignored; external mode is always true.
    this(1, true);
  } 

  /**
   * Create a ExternalGridProperties using	defaults
   */
  public ExternalGridProperties(int dataSourceType, boolean externalDS) { 
    // The argument is ignored and true is passed, so this class is always external.
    super(dataSourceType, true);
  } 

  /**
   * Create a ExternalGridProperties passing a	resource name
   */
  public ExternalGridProperties(String resourceName, ClassLoader loader) throws DataModelException { 
    this(resourceName, loader, null, null);
  } 

  /**
   * Create a ExternalGridProperties passing a	resource name
   */
  public ExternalGridProperties(String resourceName, Class clz, String modelNameTCPIP) throws DataModelException { 
    // Delegates to the five-argument constructor with the TCP/IP model name and
    // null names and sources.
    this(resourceName, clz, modelNameTCPIP, null, null);
  } 

  /**
   * Create a ExternalGridProperties passing a	resource name
   */
  public ExternalGridProperties(String resourceName, Class clz, String modelNameTCPIP, String[] dataSourceNames, Object[] dataSources) throws DataModelException { 
    // External mode is forced to true for the loaded layout.
    super(resourceName, clz, modelNameTCPIP, dataSourceNames, dataSources, true);
  } 

  /**
   * Create a ExternalGridProperties passing a	resource name
   */
  public ExternalGridProperties(String resourceName, Class clz) throws DataModelException { 
    this(resourceName, clz, null, null);
  } 

  /**
   * Create a ExternalGridProperties passing a	resource name
   */
  public ExternalGridProperties(String resourceName, Class clz, String[] dataSourceNames, Object[] dataSources) throws DataModelException { 
    super(resourceName, clz, dataSourceNames, dataSources, true);
  }

  /**
   * Create a ExternalGridProperties passing a	resource name and DataSourceType
   */
  public ExternalGridProperties(String resourceName, ClassLoader loader, String[] dataSourceNames, Object[] dataSources) throws DataModelException {
    super(resourceName, loader, dataSourceNames, dataSources, true);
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
    // Overrides the base so external grids number their files apart from plain grids.
    return base;
  }

  /**
    * Get the counter variable for the serialization files.
    *
    * @return counter Ints
    */
  protected int getCounter() {
    // This counter is static and separate from the one in GridProperties, so the two series
    // advance independently.
    return counter;
  }

  /**
   * Set the counter variable for the serialization files.
   * @param counterInt int
   */
  protected void setCounter(int counterInt) {
    counter = counterInt;
  }

}
