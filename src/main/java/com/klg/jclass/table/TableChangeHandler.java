/*
 * Turns table change notices into the work they need: process takes a bitmask of the flags below
 * plus a row and column, then resets or recalculates sizes, repaints cells, rechecks spans, lays
 * out and repaints, in that order, with each stage able to add layout and repaint bits for later
 * ones. propertyChange feeds it from cell style changes, and the table's recalc, relayout and
 * repaint flags let a later call finish work skipped while repainting was disabled.
 */
package com.klg.jclass.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

public class TableChangeHandler implements Serializable, PropertyChangeListener {

  /**
   * Each flag is its own bit, so several can be ORed into one evt_id, e.g.
   * TABLE_RECALC_ROW_HEIGHTS | CELL_REPAINT = 16 | 256 = 272.
   */
  public static final int TABLE_RESET                 = 1 << 1;
  public static final int TABLE_REPAINT               = 1 << 2;
  public static final int TABLE_LAYOUT                = 1 << 3;
  public static final int TABLE_RECALC_ROW_HEIGHTS    = 1 << 4;
  public static final int TABLE_RECALC_COLUMN_WIDTHS  = 1 << 5;
  public static final int CELL_RECALC_HEIGHT          = 1 << 6;
  public static final int CELL_RECALC_WIDTH           = 1 << 7;
  public static final int CELL_REPAINT                = 1 << 8;


  protected JCTable table;

  ////

  public TableChangeHandler(JCTable table) {
    this.table = table;
  }

  ////
    
  protected void process(int evt_id) {
    // With -999 for both, the cell-level height and width steps are skipped, while table-wide
    // recalcs cover every row or column.
    process(evt_id, -999, -999);
  }

  // row/col: -999 means no cell, -998 all cells, -997 all rows/columns
  protected void process(int evt_id, int row, int col) {
    if (!table.isDisplayable()) return;
    // A pending recalc or a reset recomputes all dimensions and replaces evt_id with layout plus
    // repaint, dropping other bits; the recalc flag is only cleared while repainting is enabled,
    // so otherwise the next call repeats this.
    if (table.isRecalcRequired() || ((evt_id & TABLE_RESET) != 0)) {
      table.adjustmentHandler.adjustOrigin();
      CellSizeHandler.resetDimensions(table);
      if (table.isRepaintEnabled())
        table.setRecalcRequired(false);
      evt_id = (TABLE_LAYOUT | TABLE_REPAINT);
    }
    if ((evt_id & TABLE_RECALC_ROW_HEIGHTS) != 0) {
      // -999 and -998 recalc from row -1, the index spans use for labels, to the end; -997 starts
      // at row 0; any other value recalcs just that row.
      if (row == -999 || row == -998) {
        CellSizeHandler.calcRowHeights(table, -1, Integer.MAX_VALUE, -1, Integer.MAX_VALUE);
      } else if (row == -997) {
        CellSizeHandler.calcRowHeights(table, 0, Integer.MAX_VALUE, -1, Integer.MAX_VALUE);
      } else {
        CellSizeHandler.calcRowHeights(table, row, row, -1, Integer.MAX_VALUE);
      }
      evt_id |= (TABLE_LAYOUT | TABLE_REPAINT);
    }
    if ((evt_id & TABLE_RECALC_COLUMN_WIDTHS) != 0) {
      if (col == -999 || col == -998) {
        CellSizeHandler.calcColumnWidths(table, -1, Integer.MAX_VALUE, -1, Integer.MAX_VALUE);
      } else if (col == -997) {
        CellSizeHandler.calcColumnWidths(table, -1, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
      } else {
        CellSizeHandler.calcColumnWidths(table, -1, Integer.MAX_VALUE, col, col);
      }
      evt_id |= (TABLE_LAYOUT | TABLE_REPAINT);
    }
    if ((evt_id & CELL_RECALC_HEIGHT) != 0) {
      // Unlike the table-wide step, a single-cell recalc adds layout and repaint only when the
      // size call returns true.
      if (row != -999 &&
          CellSizeHandler.calcRowHeights(table, row, row, -1, Integer.MAX_VALUE))
        evt_id |= (TABLE_LAYOUT | TABLE_REPAINT);
    }
    if ((evt_id & CELL_RECALC_WIDTH) != 0) {
      if (col != -999 &&
          CellSizeHandler.calcColumnWidths(table, -1, Integer.MAX_VALUE, col, col))
        evt_id |= (TABLE_LAYOUT | TABLE_REPAINT);
    }
    if ((evt_id & CELL_REPAINT) != 0) {
      int start_row = row;
      int end_row = row;
      int start_column = col;
      int end_column = col;
      // expand threshold values into full ranges
      if (start_row == -998) {
        start_row = -1;
        end_row = Integer.MAX_VALUE;
      } else if (start_row == -997) {
        start_row = 0;
        end_row = Integer.MAX_VALUE;
      }
      if (start_column == -998) {
        start_column = -1;
        end_column = Integer.MAX_VALUE;
      } else if (start_column == -997) {
        start_column = 0;
        end_column = Integer.MAX_VALUE;
      }
      if (!table.isRepaintEnabled()) {
        table.setRepaintRequired(true);
      } else {
        CellAreaRenderer car = table.getCellAreaHandler().getCellAreaRenderer();
        car.repaintRange(start_row, start_column, end_row, end_column);
      }
    }
    // When anything is frozen, spans are rechecked; validateAllRanges drops each failing span
    // before throwing, and the exception is only printed so processing goes on.
    if (table.spanHandler != null) {
      if(table.frozen_rows > 0 || table.frozen_columns > 0)
      { 
        try{ table.spanHandler.validateAllRanges(); }
        catch(IllegalArgumentException ex){ System.out.println (ex.getMessage()); }
      }
    }
    // While repainting is disabled, layout is deferred through the relayout flag, and a later call
    // with repainting enabled lays out even without TABLE_LAYOUT.
    if ((evt_id & TABLE_LAYOUT) != 0) {
      if (table.isRepaintEnabled()) {
	table.layoutAreas();
	table.setRelayoutRequired(false);
      } else
	table.setRelayoutRequired(true);
    } else if (table.isRepaintEnabled() && table.isRelayoutRequired()) {
      table.layoutAreas();
      table.setRelayoutRequired(false);
    }
    // The first call after needs_initial_traverse is set runs the initial traversal once, then
    // reapplies the top row or left column when the current cell differs.
    if (table.needs_initial_traverse) {
      table.getEditTraverseHandler().traverseInitial();
      table.needs_initial_traverse = false;
      table.needs_initial_set_top_check = false;
      if (table.set_initial_top && table.current_row != table.getTopRow()) {
        table.setTopRow(table.getTopRow());
        table.set_initial_top = false;
      }
      table.needs_initial_set_left_check = false;
      if (table.set_initial_left && table.current_column != table.getLeftColumn()) {
        table.setLeftColumn(table.getLeftColumn());
        table.set_initial_left = false;
      }
    }
    ComponentModel cm = table.getComponentModel();
    // Components are added to the parent once, guarded by its flag, but reconfigured on every
    // repaint; the stored image is cleared so it is not reused.
    if (table.isRepaintEnabled() && (evt_id & TABLE_REPAINT) != 0) {
      if (cm != null) {
        if (cm.isParentSetRequired()) {
          cm.addComponentsToParent();
          cm.setParentSetRequired(false);
        }
        cm.reconfigureComponents();
      }
      if (table.store_image_enabled) {
        table.store_image = null;
      }
      table.repaint();
      table.setRepaintRequired(false);
    }
  }

  ////

  public void propertyChange(PropertyChangeEvent evt) {
    // A font change runs a full reset; any other change repaints each range using the style, then
    // re-sends the event for each style whose parent is this one, descending recursively through
    // derived styles.
    if (evt.getSource() instanceof CellStyleModel) {
      CellStyleModel csm = (CellStyleModel)evt.getSource();
      Collection ranges = table.getCellStyleRanges(csm);
      if (evt.getPropertyName().equals("styleFont")) {
        process(TABLE_RESET);
      } else {
        if (!table.isRepaintEnabled()) {
          table.setRepaintRequired(true);
        } else {
          Iterator it = ranges.iterator();
          CellAreaRenderer car = table.getCellAreaHandler().getCellAreaRenderer();
          while (it.hasNext()) {
            CellRangeValue cr =  (CellRangeValue)it.next();
            car.repaintRange(cr.start_row, cr.start_column, cr.end_row, cr.end_column);
          }
	  // propagate the change to styles derived from this one
	  Iterator all_iterator = table.getCellStyles().iterator();
          while(all_iterator.hasNext()){
	    CellStyleModel cell_style_model = (CellStyleModel)all_iterator.next();
	    if(cell_style_model.getParentStyle() == csm)
	      {
		propertyChange(new PropertyChangeEvent(cell_style_model,evt.getPropertyName(),
						       evt.getOldValue(),evt.getNewValue()));
	      }
	  }	
        }
      }
    }
  }
}
