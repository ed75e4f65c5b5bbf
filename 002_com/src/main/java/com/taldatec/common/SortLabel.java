/*
 * Holds one sort setting: a display label, an integer direction code and an optional column
 * filter. toString returns only the label, so the object can be shown directly as text.
 */
package com.taldatec.common;

import com.taldatec.common.table.ColumnFilter;

import java.io.Serializable;

public class SortLabel
    implements Serializable
{
  public static final long serialVersionUID = -3497844578403495869L;
  /**
   * The direction codes are -1 for ascending, 1 for descending and 0 for not sorted; the
   * constructor and setDirection store any int without checking it against these.
   */
  public static final int ASCENDING = -1;
  public static final int DESCENDING = 1;
  public static final int NOT_SORTED = 0;
  private String label;
  private int direction;
  private ColumnFilter filter;

  public SortLabel(String label, int direction)
  {
    this.label = label;
    this.direction = direction;
  }

  public String toString()
  {
    return label;
  }

  public void setLabel(String newLabel)
  {
    label = newLabel;
  }

  public String getLabel()
  {
    return label;
  }

  public void setDirection(int newDirection)
  {
    direction = newDirection;
  }

  public int getDirection()
  {
    return direction;
  }

  public void setFilter(ColumnFilter newFilter)
  {
    filter = newFilter;
  }

  public ColumnFilter getFilter()
  {
    return filter;
  }
}
