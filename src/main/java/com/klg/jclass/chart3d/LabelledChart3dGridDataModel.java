package com.klg.jclass.chart3d;

/**
 Interface for labelled <code>Chart3dDataModel</code> classes.
*/
/*
This interface is implemented by <code>Chart3dDataModel</code> subclasses that
have
labelling information for some or all data point dimensions.  In particular,
data points assigned to dimensions are allowed to have labels also.

@see Chart3dDataModel
*/
public interface LabelledChart3dGridDataModel extends LabelledChart3dDataModel {

    /**
     Return the data point names (for instance, "Today", "Yesterday", etc)
     for x-dimension of a <code>Chart3dGridDataModel</code> object.  If no names are
     specified for the dimension, this method may return <code>null</code>.
     
     @return The text string labels, or <code>null</code> if not available.
     */
	public String[] getXLabels();
	
    /**
     Return the data point names (for instance, "Today", "Yesterday", etc)
     for y-dimension of a <code>Chart3dGridDataModel</code> object.  If no names are
     specified for the dimension, this method may return <code>null</code>.

     @return The text string labels, or <code>null</code> if not available.
     */
	public String[] getYLabels();
	
	/**
     Return the number of labels available from the <code>getXLabels()</code>
     method.  The method returns the same value as
     would be returned from <code>getXLabels().length</code> call.
     <p>
     If no names are specified for the dimension, this method should return
     zero.
     
     @return The number of labels.
     */
	public int getNumX();

	/**
     Return the number of labels available to the <code>getYLabels()</code>
     method.  The method returns the same value as
     would be returned from <code>getYLabels().length</code> call.
     
     @return The number of labels.
     */
	public int getNumY();
}
