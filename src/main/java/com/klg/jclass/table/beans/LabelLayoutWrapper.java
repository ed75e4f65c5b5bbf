/*
 * Holds one label layout as public fields for LabelLayoutEditor: the display flags, pixel offsets
 * and placement codes for rows and columns. It is serializable and can print a constructor call
 * that rebuilds it.
 */
package com.klg.jclass.table.beans;

import java.io.Serializable;

/**
 * Wrapper class used with LabelLayoutEditor
 * it hold the information of the LiveTable label layout data.
 * @see LabelLayoutEditor
 * @see LiveTable
 */

public class LabelLayoutWrapper 
	implements Serializable
{
  public boolean		rowDisplay;
  public boolean		columnDisplay;
  public int			rowOffset;
  public int			columnOffset;
  public int			rowPlacement;
  public int			columnPlacement;
  
  public LabelLayoutWrapper(
    boolean rowDisplay, boolean columnDisplay, int rowOffset, 
    int columnOffset, int rowPlacement, int columnPlacement )  
  {
    this.rowDisplay = rowDisplay;
    this.columnDisplay = columnDisplay;
    this.rowOffset = rowOffset;
    this.columnOffset = columnOffset;
    this.rowPlacement = rowPlacement;
    this.columnPlacement = columnPlacement; 
  }

  /**
 * @see LabelLayoutEditor#getAsText
 */
public String toString(){
	return "...";
	}

  public String getJavaInitializationString() {
    // Arguments come out in constructor order; for example, shown rows, hidden columns, offsets 0
    // and 5, and placements 2 and 1 give a call ending "(true, false, 0, 5, 2, 1)".
    return "new "+getClass().getName()+"("
      + rowDisplay +", "+ columnDisplay +", "+ rowOffset +", "+ columnOffset 
      +", "+ rowPlacement +", "+ columnPlacement+")";
  }

}
