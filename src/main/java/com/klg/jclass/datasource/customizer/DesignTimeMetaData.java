package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.MetaDataModel;

import javax.swing.tree.TreeModel;

/**
 * This interface should be implemented if a component wants to provide
 * meta data for use in the property pages at design time.
 */
public interface DesignTimeMetaData {
   /**
    * Tree of metadata that the customizer pages browse at design time.
    */
   public TreeModel getMetaDataTree();

   public MetaDataModel getMetaData(Object userObject, DataSourceTreeNode parent, 
                                    DataSourceTreeNode node);
   public DataSourceTreeNode getModelTreeRoot();
   /**
    * Reports whether the node's children already hold data for userObject.
    */
   public boolean foundData(Object userObject, DataSourceTreeNode children);
}
