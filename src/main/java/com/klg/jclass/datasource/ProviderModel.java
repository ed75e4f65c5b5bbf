package com.klg.jclass.datasource;

/**
 *  The <code>ProviderModel</code> interface supplies the data for a
 *  <code>MetaDataModel</code> as a two dimensional array.
 *
 * @see MetaDataModel
 * @see DataModel
 *
 */

public interface ProviderModel{
    /**
     * Returns the data for the given meta data model.
     * @param dataModel The current data model listener.
     * @param level The level value passed by the caller.
     * @param meta The meta data model object for this instance of the loading.
     * @return A two dimensional array.
     */ 
    public Object[][] getData(DataModelListener dataModel, long level, MetaDataModel meta);
}
