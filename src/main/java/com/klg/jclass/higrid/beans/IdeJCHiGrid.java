package com.klg.jclass.higrid.beans;

import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.TreeIterator;
import com.klg.jclass.datasource.beans.NodeProperties;

/**
 * The Idebean version of the JCHiGrid class.
 */
public class IdeJCHiGrid extends JCHiGrid {
  static final long serialVersionUID = 619892702520906928L;

  ///////////////////////////////////////
  // CONSTRUCTOR
  ///////////////////////////////////////	

  /**
   * Construct the layout given the specified DataSourceType
   */
  public IdeJCHiGrid(int dataSourceType, boolean external) {
    // The external flag is passed through unchanged.
    super(dataSourceType, external);
  }

  ///////////////////////////////////////
  // PROTECTED METHODS
  ///////////////////////////////////////	

  /**
   * Creates the model and attaches the listeners.
   */
  protected void createMetaData() throws DataModelException {
    // Set the current DataSource instances on the tree nodes before the model is
    // created, so that nodes do not keep obsolete DataSources.
    setDataSources(comp.getRoot(), getGridProperties().getDataSourceNames(), getGridProperties().getDataSources());
    // Data sources are pushed onto the nodes before the superclass builds the model, so it sees
    // the current instances.
    super.createMetaData();
  }

  ///////////////////////////////////////
  // PUBLIC METHODS
  ///////////////////////////////////////	

  /**
   * Sets the layout properties
   */
  public void setGridProperties(String resourceName, ClassLoader loader, String[] dataSourceNames, Object[] dataSources) throws DataModelException
  {
    // A null resource name leaves the current properties in place.
    if (resourceName == null)
      return;

    // This always builds a non-external GridProperties.
    GridProperties properties = new GridProperties(resourceName, loader, dataSourceNames, dataSources);
    setGridProperties(properties);
  }

  private void setDataSources(DataSourceTreeNode parent, String[] names, Object[] dataSources)
  {
    // Nodes without a user object end the walk for their subtree.
    if (parent == null || parent.getUserObject() == null || dataSources == null) 
      return;

    NodeProperties props = ((JCHiGridNode)parent.getUserObject()).getNodeProperties();
    for (int i=0; i<dataSources.length; i++) {
      // Names and sources are matched by index, so names must be at least as long as dataSources;
      // the first matching name wins.
      if (props.getDataSourceName() != null && names[i] != null && props.getDataSourceName().equals(names[i])) {
        props.setDataSource(dataSources[i]);
        break;
      }
    }

    // Recurse into the children
    TreeIterator itr = parent.getIterator();
    while(itr.hasMoreElements()) {
      DataSourceTreeNode node = (DataSourceTreeNode)itr.nextElement();
      // Every child is visited even when the parent found no match.
      setDataSources(node, names, dataSources);
    }
  }

}
