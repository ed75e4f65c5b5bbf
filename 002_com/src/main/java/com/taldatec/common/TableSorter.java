/*
 * Adds click-to-sort headers to a JClass table. It wraps each column label in a SortLabel holding
 * a direction of -1, 0 or 1, and a click on the label row cycles that column's direction and
 * re-sorts. sort() gathers every column with a non-zero direction and passes them together to
 * Sort.sortByColumn, or resets the row order when there are none. With user sorting on, the sorter
 * installs a shared SortLabel renderer and listens for mouse clicks on the table. beforeSelect
 * offers the same cycling for select events.
 */
package com.taldatec.common;

import com.klg.jclass.table.JCCellPosition;
import com.klg.jclass.table.JCSelectEvent;
import com.klg.jclass.table.JCSelectListener;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.Sort;
import com.klg.jclass.table.data.JCVectorDataSource;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;

public class TableSorter extends MouseAdapter implements JCSelectListener
{
  private Comparator        comparator;
  private JCTable           table;
  private JCVectorDataSource data;
  /**
   * This is static, so the first TableSorter creates the renderer and all later ones share it.
   */
  private static SortLabelRenderer labelRenderer;
  private boolean              sortingByUser = true;
  /**
   * mouseClicked ignores clicks in columns whose index is below this value. At 0, every column can
   * be sorted.
   */
  private int frozenColumn = 0;

  public TableSorter(JCTable table, JCVectorDataSource data)
  {
    this(table, data, true);
  }

  public TableSorter(JCTable table, JCVectorDataSource data, boolean sortingByUser)
  {
    this.table = table;
    this.data  = data;
    if (labelRenderer == null)
      labelRenderer = new SortLabelRenderer();
    this.sortingByUser = sortingByUser;
    makeSortLabels();
  }


   /**
    * This constructor creates labelRenderer if no earlier constructor has done so.
    */
   public TableSorter(JCTable table, JCVectorDataSource data, Comparator comparator)
   {
       this.table = table;
       this.comparator = comparator;
       this.data = data;
       if (labelRenderer == null)
         labelRenderer = new SortLabelRenderer();
       // sortingByUser keeps its initial true here, so this constructor installs the renderer and
       // the mouse listener.
       makeSortLabels();
   }

   public SortLabelRenderer getLabelRenderer()
   {
     return labelRenderer;
   }

   protected void makeSortLabels()
   {
     // Each non-null label is replaced by a new SortLabel with direction 0 that keeps its text, so
     // building a sorter clears any earlier sort state. Null labels stay null and can never be
     // sorted.
     for (int i=0; i<data.getNumColumns(); i++)
     {
       if (data.getTableColumnLabel(i) != null)
       {
         if (data.getTableColumnLabel(i) instanceof SortLabel)
           data.setColumnLabel(i,
               new SortLabel(((SortLabel)data.getTableColumnLabel(i)).getLabel(), 0));
         else
           data.setColumnLabel(i,
               new SortLabel(data.getTableColumnLabel(i).toString(), 0));
       }
     }
     if (sortingByUser) {
       table.setCellRenderer(SortLabel.class, labelRenderer);
       table.addMouseListener(this);
     }
   }

   public void unsort()
   {
     for (int i=0; i<table.getDataSource().getNumColumns(); i++)
       if (data.getTableColumnLabel(i) instanceof SortLabel)
         ((SortLabel)data.getTableColumnLabel(i)).setDirection(0);
     table.resetSortedRows();
   }

   /**
    * Only the source is swapped. Labels are not rewrapped, so a column of the new source sorts
    * only if its label is already a SortLabel.
    */
   public void setData(JCVectorDataSource data)
   {
     this.data = data;
   }
   
   public void sort()
   {
     Comparator comp= comparator;
     int j = 0;
     // For example, directions [0, 1, 0, -1] give cs = [1, 3] and d = [1, -1]. The columns are
     // always passed in ascending index order, whatever order they were clicked in.
     int[] columns = new int[data.getNumColumns()];
     int[] dirs = new int[columns.length];
     for (int i=0; i<columns.length; i++)
     {
        Object label = data.getTableColumnLabel(i);
        int dir = label instanceof SortLabel ? ((SortLabel)label).getDirection() : 0;
        if (dir != 0)
        {
          columns[j] = i;
          dirs[j]   = dir;
          j++;
        }
     }
     if (j == 0)
     {
       table.resetSortedRows();
       return;
     }
     int[] cs = new int[j];
     int[] d  = new int[j];
     System.arraycopy(columns, 0, cs, 0, j);
     System.arraycopy(dirs,    0, d,  0, j);
     Sort.sortByColumn(table, cs, d, comp);
   }

  public void beforeSelect(JCSelectEvent e)
  {
    // A selection that starts at row -1 is on the label row, so it cycles that column's sort.
    if (e.getStartRow() == -1)
      addSortColumn(e.getStartColumn());
  }

  public void addSortColumn(int col)
     {
    Object o = data.getTableColumnLabel(col);
    if (o != null && o instanceof SortLabel)
    {
    SortLabel l = (SortLabel)o;

      // cycle the direction: -1 -> 1 -> 0 -> -1
      switch (l.getDirection())
     {
     case -1:
         l.setDirection(1);
         break;

        case 0:
        l.setDirection(-1);
        break;

        case 1:
        l.setDirection(0);
     }
     sort();
     }
   }

  public void afterSelect(JCSelectEvent e) {
  }

  public void select(JCSelectEvent e) {
  }

  public void mouseClicked(MouseEvent e) {
    // toggle sort order depending on current sort order
    // and sort table
    JCCellPosition p = table.XYToCell((int)e.getPoint().getX(), (int)e.getPoint().getY());
    // A click outside any cell yields null and is ignored. Unlike beforeSelect, this path honors
    // frozenColumn.
    if (p != null && p.column >= frozenColumn) {
      if (p.row == -1) {
        addSortColumn(p.column);
      }
    }
  }

    public void setFrozenColumn(int frozenColumn) {
        this.frozenColumn = frozenColumn;
    }

    public int getFrozenColumn() {
        return frozenColumn;
    }
}
