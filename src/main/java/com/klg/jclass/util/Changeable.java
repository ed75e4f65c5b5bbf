package com.klg.jclass.util;

/**
 * An object that tracks which kinds of change have occurred to it.
 * The constants are bit flags passed to methods like setChanged
 * to denote what type of change has occured; they may be combined.
 */
public interface Changeable {

  /**
   * Each constant is a distinct bit, so types can be OR-ed together and tested with a mask. A new
   * type must take the next unused bit.
   */
  public static final int NO_CHANGE = 0;
  public static final int REDRAW = 1;
  public static final int RECALC = 1<<1;
  public static final int LAYOUT = 1<<2;
  public static final int NOTIFY_PARENT_LAYOUT = 1<<3;
  public static final int NOTIFY_LEGEND_REDRAW = 1<<4;
  public static final int NOTIFY_LEGEND_RECALC = 1<<5;
  /**
   * Combined mask for REDRAW and RECALC. Its value is 1|2 = 3.
   */
  public static final int BASIC_CHANGE_MASK = REDRAW|RECALC;

  /**
   * @return true if anything changed.
   */
  public boolean getChanged();

  /**
   * @return true if a change happened that affects 
   * any of the type of changes changeType.
   */
  public boolean getChanged( int changeType );
  
  /**
   * @return true if anything changed.
   */
  public boolean isChanged();

  /**
   * @return true if a change happened that affects 
   * any of the type of changes changeType.
   */
  public boolean isChanged( int changeType );

  /**
   * Sets or clears the changed state for the given type of change.
   */
  public void setChanged( boolean newValue, int changeType );

  /**
   * Sets or clears the changed state for the given type of change.
   * @param notify whether interested parties should be
   * notified about the change.
   */
  public void setChanged( boolean newValue, int changeType, 
                          boolean notify );

  /**
  * When batching change notification this method returns true.
  *
  */
  public boolean isBatched();

}
