package com.taldatec.util.table;

import java.text.Collator;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A <code>TableModel</code> that shows the rows of another model in sorted order. The view row
 * <code>i</code> shows the model row <code>getRowInTableModel(i)</code>; all other calls pass
 * through to the model. When the model changes its rows, the view falls back to the model's order
 * until the next sort.
 */
public class TableSorter
    extends    AbstractTableModel
    implements TableModelListener
{
    protected TableModel model;
    protected int[] indexes = new int[0];

    /**
     * @param model the table model to sort, may be null for an empty table.
     */
    public TableSorter(TableModel model)
        {
        this.model = model;
        if (model != null)
            {
            model.addTableModelListener(this);
            }
        reallocateIndexes();
        }

    public TableModel getModel()
        {
        return model;
        }

    /** Puts the view back in the order of the model.
     */
    protected void reallocateIndexes()
        {
        int n = (model == null) ? 0 : model.getRowCount();
        indexes = new int[n];
        for (int i = 0; i < n; i++)
            {
            indexes[i] = i;
            }
        }

    /** Sorts ascending by a column.
     *
     * @param column the column in the model.
     */
    public void sortByColumn(int column)
        {
        sortByColumn(column, true);
        }

    /** Sorts by a column. Equal values keep their order.
     *
     * @param column the column in the model.
     * @param ascending false sorts descending.
     */
    public void sortByColumn(final int column, final boolean ascending)
        {
        if (model == null || column < 0 || column >= model.getColumnCount())
            {
            return;
            }
        if (indexes.length != model.getRowCount())
            {
            reallocateIndexes();
            }
        Integer[] rows = new Integer[indexes.length];
        for (int i = 0; i < rows.length; i++)
            {
            rows[i] = Integer.valueOf(indexes[i]);
            }
        Arrays.sort(rows, new Comparator<Integer>()
            {
            public int compare(Integer r1, Integer r2)
                {
                int c = compareValues(model.getValueAt(r1.intValue(), column),
                                      model.getValueAt(r2.intValue(), column));
                return ascending ? c : -c;
                }
            });
        for (int i = 0; i < rows.length; i++)
            {
            indexes[i] = rows[i].intValue();
            }
        fireTableDataChanged();
        }

    /**
     * Compares two cell values: null comes first, numbers by value, dates and calendars by time,
     * strings by the default locale's collation, booleans false first, other values of one class
     * by their natural order and all else by their text.
     */
    protected int compareValues(Object o1, Object o2)
        {
        if (o1 == null || o2 == null)
            {
            return (o1 == null ? 0 : 1) - (o2 == null ? 0 : 1);
            }
        if (o1 instanceof Number && o2 instanceof Number)
            {
            return Double.compare(((Number)o1).doubleValue(), ((Number)o2).doubleValue());
            }
        if (o1 instanceof Date && o2 instanceof Date)
            {
            return ((Date)o1).compareTo((Date)o2);
            }
        if (o1 instanceof Calendar && o2 instanceof Calendar)
            {
            return ((Calendar)o1).compareTo((Calendar)o2);
            }
        if (o1 instanceof Boolean && o2 instanceof Boolean)
            {
            return ((Boolean)o1).compareTo((Boolean)o2);
            }
        if (!(o1 instanceof String) && o1.getClass() == o2.getClass() && o1 instanceof Comparable)
            {
            return ((Comparable)o1).compareTo(o2);
            }
        return Collator.getInstance().compare(o1.toString(), o2.toString());
        }

    /** Gets the row in the model shown in a row of the view.
     *
     * @param row row in the view.
     * @return row in the model.
     */
    public int getRowInTableModel(int row)
        {
        return indexes[row];
        }

    /**
     * A change of the model's cells keeps the order; any other change puts the view back in the
     * model's order.
     */
    public void tableChanged(TableModelEvent e)
        {
        if (e.getType() == TableModelEvent.UPDATE && e.getFirstRow() != TableModelEvent.HEADER_ROW
            && indexes.length == model.getRowCount())
            {
            fireTableDataChanged();
            return;
            }
        reallocateIndexes();
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
            {
            fireTableStructureChanged();
            }
        else
            {
            fireTableDataChanged();
            }
        }

    public int getRowCount()
        {
        return indexes.length;
        }

    public int getColumnCount()
        {
        return (model == null) ? 0 : model.getColumnCount();
        }

    public String getColumnName(int column)
        {
        return model.getColumnName(column);
        }

    public Class getColumnClass(int column)
        {
        return model.getColumnClass(column);
        }

    public boolean isCellEditable(int row, int column)
        {
        return model.isCellEditable(indexes[row], column);
        }

    public Object getValueAt(int row, int column)
        {
        return model.getValueAt(indexes[row], column);
        }

    public void setValueAt(Object value, int row, int column)
        {
        model.setValueAt(value, indexes[row], column);
        }
}
