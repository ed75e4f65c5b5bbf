package com.klg.jclass.chart3d;

/**
 Interface which defines the callback to a label generator.
*/
/*
This interface provides facilities for callback from the internal
<code>JCChart3d</code> methods to generate label values.
*/
public interface JCLabelGenerator {

	/**
     Callback method for a <code>JCChart3d</code> to generate label values.
     
	* @param label The <code>JCValueLabel</code> object to generate the text
     */
	public void makeLabel(JCValueLabel label);

}
