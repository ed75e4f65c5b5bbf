/*
 * Keeps the grid's row tree, current cell and display in step with data model events. Each handler
 * first returns if the grid or event is null. Before-events can veto an action by calling
 * cancelProposedAction when a cell edit fails validation or a folder is still open. After-events
 * rebuild or remove row nodes, fix scrollable row counts and repeat headers, move the current
 * cell, and then call refresh. The refreshGrid flag is cleared by beginEvents and set again by
 * endEvents, so a batch of events ends in a single repaint. A replacement current row can be held
 * in cellRowNode until originatorNavigateRow applies it.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataModelAdapter;
import com.klg.jclass.datasource.DataModelEvent;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.TreeIterator;

import java.io.Serializable;
import java.util.Vector;

/**
 * Default data model listener of the HiGrid. It keeps the grid's row tree
 * in step with the events of the data model.
 */
public class DefaultDataModelListener
      extends DataModelAdapter
      implements Serializable
{
   static final long         serialVersionUID = 6484051278069816163L;
   private HiGrid grid = null;

   /**
    * While false, refresh() does nothing; beginEvents clears it and endEvents sets it again and
    * refreshes once.
    */
   protected boolean  refreshGrid = true;

   /**
    * Row that the current cell should move to once the originator navigates; set by afterDeleteRow
    * and afterRequeryTable, used and cleared by originatorNavigateRow or the requery handler.
    */
   protected RowNode  cellRowNode = null;

   /**
    * Folder row closed again by afterInsertRow if the new row fails validation; it is read once
    * and cleared at the start of that handler.
    */
   protected RowNode  lastOpenedRowNode = null;

   protected DefaultDataModelListener(HiGrid _grid)
   {
      grid = _grid;
      refreshGrid = true;
      setLastOpenedRowNode(null);
   }

   /*
    * before and after insert row events
    */

   public void beforeInsertRow(DataModelEvent ev)
   {
      if(grid == null || ev == null) return;
   }

   public void afterInsertRow(DataModelEvent ev)
   {
      if(grid == null || ev == null) return;

      long         bk = ev.getBookmark();
      // Sort indicators are reset because a new row may break the current sort order.
      grid.resetSortIndications(bk, false);

      boolean      needsRefresh = false;
      RowNode      inserted = null;
      DataTableModel   tbl = ev.getTable();
      RowTree      tree  = grid.getRowTree();
      // This value is consumed here and cleared, so a later insert never sees a stale folder.
      RowNode      rowFolder = getLastOpenedRowNode();
      setLastOpenedRowNode(null);  // don't need it anymore

      // A non-null result means rows of this table are already shown in the tree, which selects
      // the second branch below.
      RowNode      firstTableRow = tree.findFirstRowNode(null /* root */, tbl);

      // Three cases follow: no current cell adds the row at the root, framed by header and footer
      // rows if they show; a table already in the tree gets the row placed by row index; otherwise
      // the parent record's children are built or extended.
      if(grid.getCurrentCell() == null)
      {
         // no current cell, add the row at the top level
         RowNode root = (RowNode)tree.getRoot();
         FormatNode fn = (FormatNode)grid.getFormatTree().getRoot();

         if (fn.getHeaderFormat().isShowing())
         {
            // Header and footer rows are created with bookmark 0, since they stand for no record.
            RowNode hr = tree.createRowNode(fn, fn.getHeaderFormat(), tbl, 0L);
            tree.addRowNode(root, hr, null);
            tree.addTotalNumberOfScrollableRows(hr, fn);
         }

         inserted = tree.createRowNode(fn, fn.getRecordFormat(), tbl, bk);

         tree.addRowNode(root, inserted, null);
         // The new record starts with no folder icon because it has no children yet.
         inserted.setState(NodeStatus.FOLDER_NONE);
         tree.addTotalNumberOfScrollableRows(inserted, fn);

         if (fn.getFooterFormat().isShowing())
         {
            RowNode hr = tree.createRowNode(fn, fn.getFooterFormat(), tbl, 0L);
            tree.addRowNode(root, hr, null);
            tree.addTotalNumberOfScrollableRows(hr, fn);
         }

         needsRefresh = true;
      }
      else if(firstTableRow != null)
      {
         // table is visible

         // Find the row node before which the new row goes: the first row
         // of this table whose row index is greater than the inserted one,
         // or else the sibling following the last row of this table.
         RowNode beforeNode = null;
         int rowIndex = ev.getRowIndex();
         beforeNode = tree.findFirstRowNode(null /* root row */, tbl);
         RowNode rn = (RowNode)beforeNode.getParent();
         // Walks forward while the new row index is not below the index of beforeNode. For
         // example, with table rows at indexes 0, 1 and 2 and rowIndex 1, the walk passes 0 and 1,
         // stops at 2 and inserts before it. If the siblings run out or reach another table,
         // beforeNode becomes that next node, which may be null.
         while (rowIndex >= tbl.getRowIndex(beforeNode.getBookmark()))
         {
            RowNode next = (RowNode)beforeNode.getNextSibling();
            if (next == null || next.getDataTableModel() != tbl)
            {
               beforeNode = next;
               break;
            }
            beforeNode = next;
         }

         FormatNode fn = firstTableRow.getFormatNode();

         inserted = tree.createRowNode(fn, fn.getRecordFormat(), tbl, bk);
         // The new row is added under the parent of the table's first row, before beforeNode.
         tree.addRowNode(rn, inserted, beforeNode);
         tree.addTotalNumberOfScrollableRows(inserted, fn);
         inserted.setState(NodeStatus.FOLDER_NONE);

         needsRefresh = true;

         /*
          * check the sort indicators
          */
         HiGridInternalData  dd =
                   (HiGridInternalData)tbl.getInternalData(grid);
         // If the table has a sort column set for this grid, the new row is sorted into place with
         // that column and direction.
         if(dd != null)
         {
            SortData sd = dd.getSortData();
            if(sd != null)
            {
               grid.sortDataTable(inserted, sd.getColumnName(),
                                  sd.getDirection(), false);
            }
         }

      }
      else
      {
         /*
          * with table name and bookmark, find the row in the tree to which it
          * belongs
          */
         RowNode      parent = tree.findRecordRowNode(null, tbl.getParentBookmark());

         if(parent != null)
         {
            // A parent without children has never been expanded, so its whole child set is built
            // and the parent is shown open. Otherwise only the rows for this table are added.
            if(parent.hasChildren() == false)
            {
               // create the children
               try
               {
                  // Sorting is switched off while the children are built and switched on again
                  // afterwards. If createRuntimeChildren throws, the error is reported and sorting
                  // stays off.
                  tree.setSortTable(false);
                  tree.createRuntimeChildren(parent);
                  tree.setSortTable(true);
               }
               catch(Exception exp)
               {
                  grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, exp));
               }

               // The scrollable row count grows by all rows now under the parent.
               tree.addTotalNumberOfScrollableRows(
                     tree.getNumberOfScrollableRows(parent, true));

               tree.addRepeatHeader(parent);

               // row has children now
               parent.setState(NodeStatus.FOLDER_OPEN);
            }
            else
            {
               tree.setSortTable(false);
               FormatNode fn = tree.createRuntimeChildren(parent, tbl);
               tree.setSortTable(true);
               if(fn != null)
                  tree.addTotalNumberOfScrollableRows(
                     tree.getNumberOfScrollableRows(parent, fn, true));
            }

            // After the rebuild the new record is found by its bookmark under the parent; it may
            // be absent.
            inserted = tree.findRecordRowNode(parent, bk);

            if(inserted != null)
            {
               inserted.setState(NodeStatus.FOLDER_NONE);
            }

            needsRefresh = true;
         }
      }

      if(needsRefresh == true)
      {
         // The current cell moves to the new row only when this grid's own listener caused the
         // insert.
         if (inserted != null && ev.getOriginator() == grid.getDataModelListener())
         {
            tree.setGridAreaRows();

            CellPosition    cp = new CellPosition(inserted,
                        inserted.getRowFormat().getFirstVisibleCell());

            // Horizontal scrollbar must be to left edge for editing.
            grid.getHorizontalScrollbar().setValue(0);

            // If the cell cannot be entered, the insert is undone by cancelling the row changes,
            // and the folder opened for it is closed again, or the grid rows are recomputed when
            // there is no such folder.
            if(grid.getController().validateAndTraverse(cp, cp.columnIndex, 
                                                        null) == false)
            {
               try
               {
                  tbl.cancelRowChanges(this, bk);
               }
               catch(Exception exp)
               {
                  grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, exp));
               }

               if(rowFolder != null)
               {
                  tree.closeFolder(rowFolder);
               }
               else
               {
                  tree.setGridAreaRows();
               }
            }
         }
      }

      if(needsRefresh == true)
      {
         // This call does nothing while refreshGrid is false, that is, inside a
         // beginEvents/endEvents batch.
         refresh();
      }
   }

   /*
    * before and after delete row
    */
   public void afterDeleteRow(DataModelEvent ev)
   {
      if(grid == null || ev == null) return;

      long         bk = ev.getBookmark();
      RowTree      tree = grid.getRowTree();
      RowNode      record = tree.findRecordRowNode(null, bk);

      if(record != null)
      {
         // The replacement current row is stored rather than applied here; originatorNavigateRow
         // applies it later.
         cellRowNode = moveCurrentCell(record, false);

         // An open record is closed first so that its child rows leave the tree and the row count.
         if(record.getState() == NodeStatus.FOLDER_OPEN)
         {
            // close it first
            tree.closeFolder(record);
         }

         FormatNode   mainFormat = record.getFormatNode();
         // The neighbours of the same format tell whether the deleted record is the last one below
         // other records.
         RowNode      beforeRow = tree.findPreviousRecordRowNode(
                                             record, mainFormat);
         RowNode      afterRow = tree.findNextRecordRowNode(
                                              record, mainFormat);

         // If deleting the last row and there are rows above, make sure the
         // repeating headers are removed.
         if (beforeRow != null &&
             afterRow == null)
         {
            tree.removeRepeatHeader(beforeRow);
         }

         // remove it from its parent
         RowNode      parent = (RowNode)record.getParent();
         // The row count must be reduced before the node is detached from its parent.
         tree.subtractTotalNumberOfScrollableRows(record, mainFormat);
         parent.remove(record);

         // if no more records of this format are left, remove the remaining
         // rows of this format from the parent
         if(tree.findRecordRowNode(parent, mainFormat) == null)
         {
            boolean  otherNodes = false;
            RowNode  tr;
            TreeIterator   ti = parent.getIterator();

            while(ti.hasMoreElements())
            {
               tr = (RowNode)ti.get();

               if(tr.getFormatNode() == mainFormat)
               {
                  // remove the segment
                  tree.subtractTotalNumberOfScrollableRows(tr, mainFormat);
                  parent.remove(tr);
               }
               else
                  otherNodes = true;

               // The iterator is advanced after each check, whether or not the node was removed.
               ti.nextElement();
            }

            // If the parent now has no other rows it loses its folder state and its repeat header.
            if(otherNodes == false)
            {
               if(parent.getState() != NodeStatus.FOLDER_NONE)
                  parent.setState(NodeStatus.FOLDER_NONE);

               tree.removeRepeatHeader(parent);
            }
         }

         // The top row is set again from the scrollbar because removing rows shifts the tree.
         tree.setTopRow(grid.getVerticalScrollbar().getValue());

         ((HiGridData)grid.getDataModel()).resetSummaryDataTables(grid, true);

         refresh();
      }

   }

   /*
    * before and after reset
    */
   public void afterReset(DataModelEvent ev)
   {
      if(grid == null || ev == null) return;

      // A reset rebuilds the whole runtime grid rather than patching rows.
      grid.resetRunTimeGrid();
      refresh();
   }

   public void beforeReset(DataModelEvent ev)
   {
      if(grid == null || ev == null) return;
   }

   /*
    * before and after requery
    */

   public void beforeRequery(DataModelEvent ev)
   {
      if(grid == null || ev == null) return;
   }

   /*
    * moveToCurrentRow event
    */
   public void afterMoveToCurrentRow(DataModelEvent ev)
   {
      if(grid == null || ev == null) return;

      long         bk = ev.getBookmark();
      CellPosition cp = grid.getCurrentCell();

      if(cp != null)
      {
         if(cp.row != null)
         {
            // The current cell is moved only if it is on a different record than the event's
            // bookmark, that record is in the tree, and the controller is not traversing.
            if(cp.row.getBookmark() != bk)
            {
               RowTree  tree = grid.getRowTree();
               RowNode  newRow = tree.findRecordRowNode(null, bk);

               if(newRow != null)
               {
                  if(newRow != cp.row)
                  {
                     if(grid.getController().isTraversing() == false)
                     {
                        grid.getController().repositionCurrentCell(
                              newRow, true, false);
                     }
                  }
               }
            }
         }
      }

      // When scrolling on move events is enabled, the cell editor is scrolled into view even if
      // the cell did not move.
      if(grid.isScrollOnMoveEvent())
         grid.getController().makeCellEditorVisible();
   }

   public void beforeMoveToCurrentRow(DataModelEvent ev)
   {
      if(grid == null || ev == null) return;

      // The move is vetoed when the cell being edited does not validate.
      if(grid.getController().validateCell(null, false) == false)
      {
         ev.cancelProposedAction();
      }
   }

   /*
    * cancel and commit
    */

   public void beforeCancelAll(DataModelEvent ev)
   {
      if(grid == null || ev == null) return;
   }

   public void beforeCancelRowChanges(DataModelEvent ev)
   {
      if(grid == null || ev == null) return;
   }

   public void beforeCommitConditional(DataModelEvent ev)
   {
      if(grid == null || ev == null) return;

      long         bk = ev.getBookmark();
      RowNode      cr = grid.getCurrentRowNode();

      if(cr != null)
      {
         // The pending edit is committed when the committed bookmark is the current row or one of
         // its ancestors; if the commit or conversion fails, the commit is cancelled.
         if(isAncestor(cr, bk) == true)
         {
            if((grid.getController().commitAndConvert()) == false)
            {
               ev.cancelProposedAction();
            }
         }
      }
   }

   public void beforeCommitRow(DataModelEvent ev)
   {
      if(grid == null || ev == null) return;

      long         bk = ev.getBookmark();
      RowNode      cr = grid.getCurrentRowNode();

      if(cr != null)
      {
         // This handler matches only the current row's own bookmark, unlike
         // beforeCommitConditional.
         if(cr.getBookmark() == bk)
         {
            if((grid.getController().commitAndConvert()) == false)
            {
               ev.cancelProposedAction();
            }
         }
      }
   }

   public void beforeCommitAll(DataModelEvent ev)
   {
      if(grid == null || ev == null) return;
   }

   public void beforeDeleteRow(DataModelEvent ev)
   {
      if(grid == null || ev == null) return;
   }

   /*
    * beforeDeleteTable event
    */
   public void beforeDeleteTable(DataModelEvent ev)
   {
      if(grid == null || ev == null) return;

      DataTableModel   tbl = ev.getTable();
      RowTree      tree = grid.getRowTree();

      // A table may be deleted only when its parent folder is closed; otherwise the delete is
      // cancelled.
      if(tree.parentFolderClosed(tbl) == false)
      {
         ev.cancelProposedAction();
      }
   }


   /*
    * requery event
    */
   public void afterRequeryTable(DataModelEvent ev)
   {
      if(grid == null || ev == null) return;

      long           bk = ev.getBookmark();
      grid.resetSortIndications(bk, false);

      RowNode  currentRow = grid.getCurrentRowNode();
      DataTableModel    tbl = ev.getTable();

      if(currentRow != null)
      {
         if(tbl != null)
         {
            RowTree  tree = grid.getRowTree();
            RowNode  firstRow = currentRow;
            RowNode  originalFirstRow = currentRow;
            // The current row's format marks the group of sibling rows that the requery replaces.
            FormatNode  fn = currentRow.getFormatNode();

            // find the first row of the current row's group
            while((currentRow = (RowNode)currentRow.getPreviousSibling()) !=
                  null)
            {
               if(currentRow.getFormatNode() != fn)
                  break;

               // This row is of same format, set the current row to it. 
               firstRow = currentRow;
            }

            // create the rows of the requeried table
            RowNode  parent = (RowNode)originalFirstRow.getParent();
            // New rows are created before firstRow while the old ones are still present, so
            // firstRow stays a valid place to insert. A return of 0 means the table is now empty.
            if (tree.createRuntimeChildren(parent, fn, tbl, true, firstRow) == 0)
            {
               // no rows in this grid now.
               cellRowNode = tree.findPreviousRecordRowNode(firstRow, null);
            }
            else
            {
               // rows in this grid now
               cellRowNode = tree.findPreviousRecordRowNode(firstRow, fn);

               cellRowNode = grid.getController().goLevelHome(cellRowNode).row;
            }

            // The current cell is moved before the old rows are removed, so it never points at a
            // removed node.
            if(cellRowNode != null)
            {
               grid.getController().repositionCurrentCell(cellRowNode, true,
                                                          true);
               cellRowNode = null;
            }
            else
            {
               grid.getController().setCurrentCell(null);
            }

            // Remove the old rows of this group from the row tree.
            while(firstRow != null)
            {
               if(firstRow != null)
               {
                  boolean  open = false;

                  open = firstRow.getState() == NodeStatus.FOLDER_OPEN;
                  if(open == true)
                  {
                     // close it first
                     tree.closeFolder(firstRow);
                  }

                  firstRow.removeAllChildren();
               }

               RowNode rn = firstRow;
               firstRow = (RowNode)firstRow.getNextSibling();
               parent = (RowNode)rn.getParent();
               parent.remove(rn);

               if (firstRow != null)
               {
                  if (firstRow.getFormatNode() != fn)
                  {
                     break;
                  }
               }
            }

            tree.setTopRow(grid.getVerticalScrollbar().getValue());
            refresh();
         }
      }
   }

   /*
    * requery event
    */
   public void afterRequeryRowAndDetails(DataModelEvent ev)
   {
      if(grid == null || ev == null) return;

      long           bk = ev.getBookmark();
      grid.resetSortIndications(bk, true);

      RowTree  tree = grid.getRowTree();
      RowNode  rn = tree.findRecordRowNode(null, bk);
      boolean  open = false;

      if(rn != null)
      {
         open = rn.getState() == NodeStatus.FOLDER_OPEN;
         if(open == true)
         {
            // The current cell is moved out of the record's children before they are removed.
            moveCurrentCell(rn, true);

            tree.closeFolder(rn);
         }

         // All children are dropped, and reopening an open folder builds them again from the
         // requeried data.
         rn.removeAllChildren();

         if(open == true)
         {
            tree.openFolder(rn);
         }

         tree.setTopRow(grid.getVerticalScrollbar().getValue());

         refresh();

         return;
      }
   }

   public void beforeEditCell(DataModelEvent ev)
   {
      if(grid == null || ev == null) return;
   }

   public void afterChangeOfRowData(DataModelEvent ev)
   {
      if(grid == null || ev == null) return;
      RowTree      tree = grid.getRowTree();
      long         bk = ev.getBookmark();
      
      grid.resetSortIndications(bk, false);
      RowNode  rn = tree.findRecordRowNode(null, bk);

      if(rn != null)
      {
         // A record without a folder whose format has child formats is marked closed, so its
         // details can be opened.
         if(rn.getState() == NodeStatus.FOLDER_NONE && 
            rn.getFormatNode().hasChildren() == true)
         {
            // reset the node state
            rn.setState(NodeStatus.FOLDER_CLOSED);
         }

         // Only this row and the summaries are repainted, not the whole grid.
         refreshRow(rn);
      }
   }

   /*
    * notification
    */
   public void beginEvents(DataModelEvent ev)
   {
      if(grid == null || ev == null) return;

      refreshGrid = false;
   }

   public void endEvents(DataModelEvent ev)
   {
      if(grid == null || ev == null) return;

      ev.getBookmark();

      refreshGrid = true;
      refresh();
   }

   public void originatorNavigateRow(DataModelEvent ev)
   {
      if(grid == null || ev == null) return;

      // A replacement row left by afterDeleteRow is applied once and cleared.
      if(cellRowNode != null)
      {
         grid.getController().repositionCurrentCell(cellRowNode, true, true);
         cellRowNode = null;
      }
   }

   public void initialize(DataModelEvent ev)
   {
      if(grid == null || ev == null) return;
   }

   protected RowNode getLastOpenedRowNode()
   {
      return lastOpenedRowNode;
   }

   protected void setLastOpenedRowNode(RowNode currentRow)
   {
      lastOpenedRowNode = currentRow;
   }

   protected void refreshRow(RowNode rn)
   {
      // The editor is initialized before the row repaint, which is done without the editor.
      grid.getController().initializeEditor();
      grid.refreshRowWithoutEditor(rn);

      ((HiGridData)grid.getDataModel()).resetSummaryDataTables(grid, false);

      // The summary walk starts at the top row node and is bounded by the grid area's height.
      SummaryRefreshWalk sw = new SummaryRefreshWalk(grid,
                                                     grid.getGridArea().getSize().height);
      grid.getRowTree().walk(grid.getRowTree().getTopRowNode(), sw);
   }

   protected void refresh()
   {
      if(refreshGrid == true)
      {
         ((HiGridData)grid.getDataModel()).resetSummaryDataTables(grid, false);
         grid.refresh();
      }
   }

   /**
    * Returns false when no record with this bookmark is in the row tree.
    */
   protected boolean updateEditStatus(long bk)
   {
      RowTree      tree = grid.getRowTree();
      RowNode      rn = tree.findRecordRowNode(null, bk);

      if(rn != null)
      {
         grid.refreshEditStatus(rn);
         return true;
      }

      return false;
   }

   /**
    * Chooses where the current cell goes when a record, or its children if children is true,
    * leaves the tree. It returns null when the current cell is not inside that record. In child
    * mode the record itself is chosen. Otherwise it tries, in order, the next and previous record
    * of the same format, the next and previous record of any format, and the parent unless that is
    * the root. If none is found, the current cell is cleared.
    */
   protected RowNode moveCurrentCell(RowNode record, boolean children)
   {
      CellPosition cp = grid.getCurrentCell(); 
      RowNode newCellRecord = null;

      if(cp != null)
      {
         if(cp.row != null)
         {
            if(children == true)
            {
               if(cp.row.isChildOf(record) == true)
               {
                  newCellRecord = record;
               }
            }
            else if((cp.row == record) == true ||
                    cp.row.isChildOf(record) == true)
            {
               RowTree  tree = grid.getRowTree();
               FormatNode  fn = record.getFormatNode();

               // try to find the next row of the same Format
               newCellRecord = tree.findNextRecordRowNode(record, fn);

               if(newCellRecord == null)
               {
                  newCellRecord =
                     tree.findPreviousRecordRowNode(record, fn);
               }

               if(newCellRecord == null)
               {
                  // try to find the next row of the any format
                  newCellRecord =
                     tree.findNextRecordRowNode(record, null);
               }

               if(newCellRecord == null)
               {
                  newCellRecord =
                     tree.findPreviousRecordRowNode(record, null);
               }

               if(newCellRecord == null)
               {
                  newCellRecord = (RowNode)record.getParent();
                  if(newCellRecord == (RowNode)tree.getRoot())
                     newCellRecord = null;
               }

               if(newCellRecord == null)
               {
                  grid.getController().setCurrentCell(null);
               }
            }
         }
      }

      return newCellRecord;
   }

   /**
    * True when the bookmark is the row's own, or is among the ancestor bookmarks of the row's
    * table, which are stored as Long values.
    */
   protected boolean isAncestor(RowNode rn, long bookmark)
   {
      if(rn.getBookmark() == bookmark)
         return true;

      Vector bmarks = new Vector();
      rn.getDataTableModel().getAncestors(bmarks);

      // Check if bookmark is one of ancestors.
      for(int i=0; i<bmarks.size(); i++)
      {
         if(bookmark == ((Long)bmarks.elementAt(i)).longValue())
         {
            return true;
         }
      }

      return false;
   }
}
