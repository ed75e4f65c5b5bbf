package com.klg.jclass.chart3d;

/**
 Interface for labelled <code>Chart3dPointDataModel</code> classes.
*/
/*
This interface is implemented by <code>Chart3dPointDataModel</code> subclasses that
have
labelling information for various data point elements.

@see Chart3dPointDataModel
*/
public interface LabelledChart3dPointDataModel extends LabelledChart3dDataModel {

    /**
     Return the series names (for instance, "data set 1", "data set 2", etc.)
     of a point plot.  If no names are specified,
       this method MUST return
       <code>null</code>.
     
      @return The text string labels, or <code>null</code> if not available.
     */
	public String[] getSeriesLabels();

	/**
     Return the number of series names for a point plot.  This method returns
     the same
     value as the call to <code>getSeriesLabels().length</code> would.
     
     @return The number of labels.
     */
	public int getNumSeries();

}
