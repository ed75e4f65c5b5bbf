package com.klg.jclass.higrid;

import java.awt.Adjustable;
import java.awt.Component;
import java.awt.Container;

/**
 * Interface by which clients who wish to
 * handle rowtip setting and positioning
 * can do.
 */
public interface GridScrollbarCallback 
{
	/**
	  * Called every time a new JLabel is required, this
	  * is where the text is updated from the row data.
      * 
      * @param topRowNode the topmost visible RowNode
      * @param startRow the topmost visible row
      * @param adjustable the scrollbar being adjusted
	  */
	public String setRowtipText(RowNode topRowNode, int startRow, Adjustable adjustable);

	/**
	  * Called to reposition the JLabel over the grid.
      * 
      * @param gridArea The container the rowtip is placed in.
      * @param row The rowtip component.
	  */
	public void positionRowtip(Container gridArea, Component row);
}
