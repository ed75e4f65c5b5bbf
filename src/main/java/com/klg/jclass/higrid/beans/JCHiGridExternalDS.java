package com.klg.jclass.higrid.beans;

import com.klg.jclass.datasource.DataModelException;

import java.applet.Applet;

/**
 * A Hierarchical Grid used with an ExternalGridProperties object.
 */
public class JCHiGridExternalDS extends JCHiGrid
{
  /**
   * Changing this value makes previously serialized instances fail to deserialize.
   */
  static final long serialVersionUID = 1839092239185169178L;
  private static String base = "higridexternalds";
  /**
   * This counter is shared by all instances. Unnamed grids become higridexternalds0, then
   * higridexternalds1, and so on.
   */
  private static int nameCounter = 0;
  private static final boolean TRACE = false;
  /**
   * Default constructor.
   */
  public JCHiGridExternalDS() {
    this(1);
  }
    
  /**
   * Constructor for subclasses
   */
  public JCHiGridExternalDS(int mode) {
      super(mode, true);
      // The class name is a placeholder. The applet constructor replaces it through setName.
      name = "com.klg.jclass.higrid.beans.JCHiGridExternalDS";
  }

  /**
   * Constructor for the applet parameter api
   */
	public JCHiGridExternalDS(Applet applet, String name) {
		// This runs first, so the applet and name set afterwards replace what the default
		// constructor left.
		this();

		this.applet = applet;
		setName(
			name == null
				? (base + nameCounter++)
				: name);

		// Parameters are read here only when the runtime class name is exactly this string.
		// Subclasses have other names and skip this call.
		if (getClass().getName().equals("com.klg.jclass.higrid.JCHiGridExternalDS")) { //NOTRANS
		    getParameters(applet);
	    }
	}

  /**
   * @undocumented
   */
  public String getName() {
    // This never returns null; an unset name reads as the empty string.
    return (name != null) ? name : "";
  }
  /**
   * @undocumented
   */
  public void setName(String s) {
    name = s;
  }

  /**
   * Sets the ExternalGridProperties component of this Hierarchical Grid.
   *
   * @param props An ExternalGridProperties object.
   * @throws com.klg.jclass.datasource.DataModelException Exception thrown if the properties cannot be applied.
   * Use this method if you prefer to set the ExternalGridProperties object in code.
   */
  public void setExternalGridProperties(ExternalGridProperties props) throws DataModelException {
    setGridProperties((GridProperties)props);
  }

  /**
   * Returns the current ExternalGridProperties object that comprises the properties for
   * this Hierarchical Grid.
   *
   * @return An ExternalGridProperties object.
   * Use this method to get the current ExternalGridProperties object of this Hierarchical Grid.
   */
  public ExternalGridProperties getExternalGridProperties() {
    // This returns null when the current properties are missing or are a plain GridProperties
    // rather than ExternalGridProperties.
    GridProperties props = getGridProperties();
    if (props instanceof ExternalGridProperties) {
      return (ExternalGridProperties)props;
    }
    return null;
  }
  /**
   * Sets the properties for this Hierarchical Grid based on an externally supplied serialized object.
   *
   * @param serObj The String name of the object supplied by the properties editor
   *               providing values for this object's properties.
   * @param thisLoader The ClassLoader used to load the object of the properties ultimately applied to this object.
   * @throws com.klg.jclass.datasource.DataModelException Exception thrown if the properties of the serialized object cannot be applied.
   * The serialized object is re-inflated before its properties are applied.
   */
  public void setExternalGridProperties(String serObj, ClassLoader thisLoader) throws DataModelException {
      // A new ExternalGridProperties is built from the string on each call. Any DataModelException
      // raised while applying it propagates to the caller.
      setExternalGridProperties (new ExternalGridProperties(serObj, thisLoader));
  }
}
