package com.klg.jclass.chart3d;

/**
 Interface that passes generic labels from the data model to the chart.
*/
/*
This interface is implemented for <code>JCChart3d</code> data models that
have labelling information for various aspects of the model.
This interface can be used to convey label information from data models to
the chart.

@see Chart3dGridDataModel
@see Chart3dPointDataModel
*/
public interface LabelledChart3dDataModel {

    /**
     Return the data source name (for instance, "Temperature data
     from ABC sensor").  If no relevant text information is
     available, this method may return <code>null</code>.
     
     @return The data source name, or <code>null</code> if not available.
     */
	public String getDataSourceName();

}
