package com.klg.jclass.datasource;

/**
 * A meta data node as the ide uses it: its data set can be thrown away and read again.
 */
public interface IdeMetaDataModel extends MetaDataModel {

    /**
     * Drops the rows read for this node so that they are read again on next access.
     */
    public void refreshDataSet() throws DataModelException;
}
