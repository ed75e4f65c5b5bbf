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

/**
 * Sorts a table in ascending/descending order by
 * clicking on the header.
 */

public class TableSorter
  extends MouseAdapter
  implements JCSelectListener{

    private Comparator comparator;
    private JCTable table;
    private JCVectorDataSource data;
    /**
     * Static, so one renderer is shared by all sorters; it is created by the first sorter built.
     */
    private static SortLabelRenderer renderer;
    private boolean sortingByUserAllowed = true;
    /**
     * Clicks on columns with an index below this value are ignored, so frozen columns can never be
     * sorted with the mouse.
     */
    private int frozenColumn = 0;

    /**
     * Constructs a TableSorter.
     *
     * @param table the <code>JCTable</code> whose content
     *      is being sorted
     * @param data the data
     */
    public TableSorter(JCTable table, JCVectorDataSource data) {
		this(table, data, true);
	}
	/**
	 * Constructs a TableSorter.
	 *
	 * @param table the <code>JCTable</code> whose content
	 *      is being sorted
	 * @param data the data
     * @param sortingByUser true if the user can sort the table entries
	 */
	public TableSorter(JCTable table, JCVectorDataSource data, boolean sortingByUser) {
		this.table = table;
		this.data = data;
		if (renderer == null) {
			renderer = new SortLabelRenderer();
		}
        sortingByUserAllowed = sortingByUser;
		makeSortLabels();
	}

	/**
	 * Constructs a TableSorter with a given <code>Comparator</code>.
	 *
	 * @param table the <code>JCTable</code> whose content
	 *      is being sorted
	 * @param data the data
	 * @param comparator The <code>Comparator</code> used for this sorting
	 */
	public TableSorter(JCTable table, JCVectorDataSource data, Comparator comparator) {
	  this.table = table;
	  this.comparator = comparator;
	  this.data = data;
	  if (renderer == null) {
	    renderer = new SortLabelRenderer();
	  }
	  makeSortLabels();
  }

  public SortLabelRenderer getLabelRenderer() {
    return renderer;
  }

  public void afterSelect(JCSelectEvent e) {
  }

  public void select(JCSelectEvent e) {

  }

  /**
   * A selection starting in the label row changes the sort direction
   * of the selected column.
   */
  public void beforeSelect(JCSelectEvent e) {
    // Row -1 is the column label row.
    if (e.getStartRow() == JCTable.LABEL) {
      addSortColumn(e.getStartColumn());
    }
  }

  /**
   * If one of the titles gets clicked, the sorting direction for this column
   * is turned around.
   * @param e the mouse event
   */
  public void mouseClicked(MouseEvent e) {
    JCCellPosition p = table.XYToCell( (int) e.getPoint().getX(),
                                       (int) e.getPoint().getY());
    if (p == null || p.column < frozenColumn) {
      return;
    }

    if (p.row == JCTable.LABEL) {
      addSortColumn(p.column);
    }
  }

  protected void makeSortLabels() {
    for (int i = 0; i < data.getNumColumns(); i++) {
      if (data.getTableColumnLabel(i) != null) {
        if (data.getTableColumnLabel(i) instanceof SortLabel) {
          // Every label is replaced by a new SortLabel with direction 0, so any earlier sort state
          // is cleared.
          data.setColumnLabel(i, new SortLabel(
                  ( (SortLabel) data.getTableColumnLabel(i)).getLabel(),
                  SortLabel.NOT_SORTED));
        }
        else {
          data.setColumnLabel(i, new SortLabel(data.getTableColumnLabel(i).
                                               toString(), SortLabel.NOT_SORTED));
        }
      }
    }
    // Without user sorting the labels still become SortLabels, so sort and unsort keep working
    // from code.
    if (sortingByUserAllowed) {
      table.setCellRenderer(SortLabel.class, renderer);
      table.addMouseListener(this);
    }
  }

  public void unsort() {
    for (int i = 0; i < table.getDataSource().getNumColumns(); i++) {
      if (data.getTableColumnLabel(i) instanceof SortLabel) {
        ( (SortLabel) data.getTableColumnLabel(i)).setDirection(SortLabel.NOT_SORTED);
      }
    }
    table.resetSortedRows();
  }

  public void setData(JCVectorDataSource data) {
	this.data = data;
  }

  public void sort() {
    Comparator comp = comparator;
    int j = 0;
    int[] columns = new int[data.getNumColumns()];
    int[] dirs = new int[columns.length];
    for (int i = 0; i < columns.length; i++) {
      // makeSortLabels makes every label that is not null a SortLabel; a null label is unsorted.
      Object label = data.getTableColumnLabel(i);
      int dir = label instanceof SortLabel ? ( (SortLabel) label).getDirection() : SortLabel.NOT_SORTED;
      if (dir != SortLabel.NOT_SORTED) {
        // Sorted columns are packed in column order, so the leftmost sorted column is the primary
        // key. For example, directions {0,-1,0,1} give cs={1,3} and d={-1,1}.
        columns[j] = i;
        dirs[j] = dir;
        j++;
      }
    }
    // When no column is sorted, the original row order comes back.
    if (j == 0) {
      table.resetSortedRows();
      return;
    }
    int[] cs = new int[j];
    int[] d = new int[j];
    System.arraycopy(columns,0, cs,0,j);
    System.arraycopy(dirs,0, d,0,j);

    Sort.sortByColumn(table, cs, d, comp);
  }

  public void addSortColumn(int col) {
    Object o = data.getTableColumnLabel(col);
    // Labels that are not SortLabels cannot be sorted and are ignored.
    if (! (o instanceof SortLabel)) {
      return;
    }
    SortLabel l = (SortLabel) o;
    // cycle the direction: 0 -> -1 -> 1 -> 0
    switch (l.getDirection()) {
      case SortLabel.ASCENDING:
        l.setDirection(SortLabel.DESCENDING);
        break;
      case SortLabel.NOT_SORTED:
        l.setDirection(SortLabel.ASCENDING);
        break;
      case SortLabel.DESCENDING:
        l.setDirection(SortLabel.NOT_SORTED);
        break;
    }
    sort();
  }

  public void setFrozenColumn(int frozenColumn) {
    this.frozenColumn = frozenColumn;
  }

  public int getFrozenColumn() {
    return frozenColumn;
  }

}
