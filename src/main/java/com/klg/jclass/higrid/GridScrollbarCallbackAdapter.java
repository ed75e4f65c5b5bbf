package com.klg.jclass.higrid;

import java.awt.Adjustable;
import java.awt.Component;
import java.awt.Container;

/**
  * Convenience adapter for override of GridScrollbarCallback.
  * All methods are provided as empty, making selective override easy.
  */
public abstract class GridScrollbarCallbackAdapter implements GridScrollbarCallback 
{
	/**
	  * Called every time a new JLabel is required, this
	  * is where the text is updated from the row data.
	  */
	public String setRowtipText(RowNode topRowNode, int startRow, Adjustable adjustable)
	{
		// An empty string, not null, so the rowtip label is set to empty text; with the empty
		// positionRowtip the label is never sized or placed.
		return "";
	}

	/**
	  * Called to reposition the JLabel over the grid.
	  */
	public void positionRowtip(Container gridArea, Component row)
	{
	}
}
