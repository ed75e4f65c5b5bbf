/*
 * Replaces the library's wheel handling for a JCTable. Each event either scrolls the vertical bar
 * by one block, or scrolls by a scaled number of units on the horizontal bar when Shift is held
 * and on the vertical bar otherwise. New values are clamped to the bar's range.
 */
package com.taldatec.common.table;

import com.klg.jclass.table.JCTable;

import java.awt.event.MouseWheelEvent;

import javax.swing.JScrollBar;

public class TableMouseWheelListener extends com.klg.jclass.table.TableMouseWheelListener {    public TableMouseWheelListener(JCTable table) {
    super(table);
  }

  private static final double EPSILON = 0.00001;

  @Override
  public void mouseWheelMoved(MouseWheelEvent e) {
    //Sometimes (e.g. when shift is pressed and scrolling with mouse wheel) mouse wheel
    //rotation is reported to client as positive/negative one.
    int direction = (e.getWheelRotation() > 0 ? 1 : -1);  
    // Only a rotation above zero gives direction 1. Zero and negative rotations give -1.
    if (e.getScrollType() == MouseWheelEvent.WHEEL_BLOCK_SCROLL) {
      scrollByBlock(table.getVertSB(), direction);
    } else { //MouseWheelEvent.WHEEL_UNIT_SCROLL
      scrollByUnitsPrecisely(e, direction);    
    }
  }
  
  @Override
  protected void scrollByBlock(JScrollBar scrollBar, int direction) {
      // Example: value 90, block increment 20 and maximum 100 give 110, which the branches below
      // pull back to 100.
      int newValue = scrollBar.getValue() + scrollBar.getBlockIncrement(direction) * (direction > 0 ? 1 : -1);

      if ((newValue >= scrollBar.getMinimum()) && (newValue <= scrollBar.getMaximum())) {
        scrollBar.setValue(newValue);      
      } else if (newValue < scrollBar.getMinimum()) {
        scrollBar.setValue(scrollBar.getMinimum());
      } else if (newValue > scrollBar.getMaximum()) {
        scrollBar.setValue(scrollBar.getMaximum());
      }
  }
  
  protected void scrollByUnitsPrecisely(MouseWheelEvent e, int direction) {
    JScrollBar scrollbar = (e.isShiftDown() ? table.getHorizSB() : table.getVertSB());

    double rotation = e.getPreciseWheelRotation();
      
    int unitIncrement = scrollbar.getUnitIncrement(direction);
    // Example: precise rotation 1.0, scroll amount 3 and unit increment 16 give a delta of 48. The
    // sign comes from the rotation, not from direction.
    double delta = rotation * ((double) e.getScrollAmount()) * ((double) unitIncrement);

    // Rotations of up to one notch, plus EPSILON for rounding, are capped at one block increment,
    // so 48 with a block of 40 becomes 40. Larger rotations, such as 2.5, keep their full delta.
    boolean limitDelta = (Math.abs(rotation) < (1.0 + EPSILON)); //Don't limit touch pad scroll
    
    int blockIncrement = scrollbar.getBlockIncrement(direction);            
    double adjustedDelta = (limitDelta ? Math.max(-blockIncrement, Math.min(delta, blockIncrement)) : delta);

    int value = scrollbar.getValue();
    int newValue = Math.max(scrollbar.getMinimum(), Math.min((int) Math.round((value + adjustedDelta)), scrollbar.getMaximum()));;
    if (newValue != value) {            
      scrollbar.setValue(newValue);
    }  
  }
  
  @Override
  public void setTable(JCTable table) {
    this.table = table;
  }

  @Override
  public JCTable getTable() {
    return table;
  }
}
