package com.taldatec.util.table;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The <code>TablePanel</code> implements a smart table panel
 * for using  table models with a non fixed number of rows.
 *
 */

public class TablePanel
    extends    JPanel
{

    BorderLayout borderLayout1 = new BorderLayout();
    
    protected JFrame myFrame=null;
    protected JTable tableView = null;
    protected TableSorter sorter = null;
    protected JScrollPane scrollpane = null;
    protected TableModel data = null;
    protected int sortedColumn = -1; // nothing sorted on yet
    
    /**
     * SORT_MODE_ONCE is true and SORT_MODE_ALWAYS is its negation, worked out once when the class
     * loads. Both fields are non-final, so reassigning one does not update the other.
     */
    public static boolean SORT_MODE_ONCE = true;
    public static boolean SORT_MODE_ALWAYS = ! SORT_MODE_ONCE;
    protected boolean sortmode = SORT_MODE_ONCE;
	
    public TablePanel()
        {
        try
            {
            jbInit();
            }
        catch(Exception ex)
            {
            ex.printStackTrace();
            }
        }

    /**
     * Component initialization.
     *
     * @throws java.lang.Exception throws an exception
     */
    void jbInit()
        throws
        Exception
        {
        setLayout(borderLayout1);
        tableView = new JTable();
        scrollpane = new JScrollPane(tableView);
        scrollpane.setBackground(getBackground());
        scrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        add(scrollpane, BorderLayout.CENTER);
        }
        
    /**
     * Registers renderers for values of type GregorianCalendar
     * and String.
     */
    public void setRendererForTable()
    {
        TableGregorianRenderer gregor = new TableGregorianRenderer();
        tableView.setDefaultRenderer( GregorianCalendar.class , gregor );

        /* overwrite default String renderer with our own */
        tableView.setDefaultRenderer( String.class , new ToolTipTableCellRenderer());
    }
	
    /** Sets the column sorted by last.
     */
    public void setSortedColumn (int i)
        {
        sortedColumn = i;
        }
        
    /** Get the column sorted by last.
     */
    public int getSortedColumn ()
        {
        return sortedColumn;
        }
        
    public void setSortMode (boolean mode)
		{
		sortmode = mode;
	    }
    
    public boolean getSortMode()
		{
		return sortmode;
        }
        
        
    /** Sets the table model for our view.
     *
     * @param model a <code>TableModel</code>
     */
    public void setTableModel (TableModel model)
        {
        // This only stores the model, as setModel does. The JTable sees it only after create()
        // wraps it in a new TableSorter.
        data = model;
        }
    
    /** Sets the parent Frame.
     *
     * @param f the parent Frame.
     */
    public void setFrame ( JFrame f )
        {
        myFrame = f;
	    }

    /** Sets the table model for our view.
     *
     * @param m a <code>TableModel</code>
     */
    public void setModel(TableModel m)
        {
        data = m;
        }

    /** Sort the table if needed.
     *  This is done if the sort mode is
     *  <code>SORT_MODE_ALWAYS</code>
     *  and a valid sortedColumn was defined.
     */
    public void updateSort()
        {
        // In SORT_MODE_ONCE, or before any column has been sorted (-1), the view keeps whatever
        // order the sorter has.
        if ( sortmode == SORT_MODE_ALWAYS && sortedColumn != -1 )
            {
            sort( sortedColumn );
	    	}
    	}
                
    public void create()
        {
        if ( data != null )
            {
            sorter = new TableSorter( data );
            tableView.setModel( sorter );
            tableView.getTableHeader().setReorderingAllowed(false);
            tableView.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
            setRendererForTable();

            // create the columns from the model
            // note: the method call changes the column order for pre-sorted tables
            // so you may need to reset this order afterwards
			tableView.createDefaultColumnsFromModel();

            // call to table model listener => table will repaint
            tableView.tableChanged( new TableModelEvent( sorter ) );

            // sort by clicking on the column headers
            addMouseListenerToHeaderInTable(tableView);
            // This runs after the new sorter is installed and its columns are built, so a re-sort
            // applies to the fresh sorter and not to a discarded one.
            updateSort();
            }
        else
            {
            // Without a model, the selection mode is not set, no header sort listener is added and
            // no re-sort takes place.
            sorter = new TableSorter( data );
            tableView.setModel( sorter );
            setRendererForTable();

            // create the columns from the model
            // note: the method call changes the column order for pre-sorted tables
            // so you may need to reset this order afterwards
            tableView.createDefaultColumnsFromModel();

            // call to table model listener => table will repaint
            tableView.tableChanged( new TableModelEvent( sorter ) );
            }
        }

    public void addMouseListenerToHeaderInTable (JTable table)
        {
        tableView.setColumnSelectionAllowed (false);
        MouseAdapter listMouseListener = new MouseAdapter()
            {
            public void mouseClicked (MouseEvent e)
                {
                // Selected view rows would point at different model rows once the sort reorders
                // them, so the selection is dropped and any open edit is ended first.
                clearSelection();
                TableColumnModel columnModel = tableView.getColumnModel();
                // getColumnIndexAtX gives -1 when the click falls outside every column, and
                // convertColumnIndexToModel passes negative indices through unchanged. That is why
                // the -1 check below is needed.
                int viewColumn = columnModel.getColumnIndexAtX (e.getX());
                int column = tableView.convertColumnIndexToModel (viewColumn);
                // Only the first click of a multi-click sorts, so a double click on the header
                // sorts just once.
                if (e.getClickCount() == 1 && column != -1)
                    {
                    // shift-click sorts descending
                    int shiftPressed = e.getModifiers()&InputEvent.SHIFT_MASK;
                    boolean ascending = (shiftPressed == 0);
                    sorter.sortByColumn (column, ascending);
                    // The column is recorded so that updateSort can re-sort by it later.
                    sortedColumn = column;
                    }
                }
            };
            JTableHeader th = tableView.getTableHeader();
            th.addMouseListener (listMouseListener);
        }

    /**
     * Clear selected rows.
     */
    public void clearSelection()
        {
        TableCellEditor ed = tableView.getCellEditor();
        if ( ed != null )
            {
            // This commits any pending edit before the selection is cleared, so the edited value
            // is not left in a row that then moves.
            ed.stopCellEditing();
            }
        tableView.clearSelection();
        }
    
    /**
     * Sort the table by column i.
     *
     * @param i column to sort
     */
    public void sort (int i)
        {
        sorter.sortByColumn(i);
        sortedColumn = i;
        }

    /** Gets the selected row in the table view.
     *  Returns -1 if there is no table.
     *
     * @return selected row.
     */
    public int getSelectedRow()
        {
        if ( tableView != null )
            {
            return tableView.getSelectedRow();
            }
        return -1;
        }

    /** Gets the row in table model for a given row in the table.
     *
     * @param r row in view.
     * @return row in table model.
     */
    public int getRowInTableModel (int r)
        {
        return sorter.getRowInTableModel(r);
        }
    /** Gets the row in the table (sorted) given a row in the table model (unsorted)
     *
     * @param r row in table model.
     * @return row in view.
     */
    public int getRowInView (int r)
        {
        if (sorter == null)
            {
            return -1;
            }
         // This is a linear scan of the view. It returns -1 when r is not shown, including when r
         // is out of range.
         for (int i = 0; i < sorter.getRowCount(); i++)
            {
            if (getRowInTableModel (i) == r)
                {
                return i;
                }
            }
        return -1;
        }
        
    /** Get row in table model for selected row in the table.
     *
     * @return the row in table model
     */
    public int getSelectedRowInTableModel()
        {
        int r = getSelectedRow();
        // -1 is passed through unchanged when nothing is selected.
        if ( r < 0 )
            {
            // there is no row selected
            return r;
            }
        return sorter.getRowInTableModel( r );
        }
        
    /** Get row in table model for selected rows in the table.
     *
     * @return the rows in table model as array of integers
     */
    public int[] getSelectedRowsInTableModel()
        {
        // The result is null until create() has built a sorter and a model is set. Entries follow
        // the order of the selected view rows, not model order.
        if ( tableView != null && sorter != null && data != null)
            {
            int[] s = tableView.getSelectedRows();
            int i[] = new int[s.length];
            for (int j = 0; j < s.length; j++)
                {
                if (s[j] != -1)
                    {
                    i[j] = sorter.getRowInTableModel( s[j] );
                    }
                }
            return i;
            }
        return null;
        }
        
    public int[] getSelectedRows()
        {
        if ( tableView != null )
            {
            return tableView.getSelectedRows();
            }
        return null;
        }

    /** Sets the selected row in the table.
     *
     * @param r the row in table
     */
    public void setSelectedRow( int r )
        {
        if ( tableView != null )
            {
            // Out-of-range rows are ignored silently. This call replaces the whole selection,
            // while addSelectedRow extends it.
            if ( r >= 0 && r < tableView.getRowCount() )
                {
                tableView.setRowSelectionInterval(r, r);
                }
            }
        }

    /** Adds the row to the selection.
     *
     * @param r the row in table
     */
    public void addSelectedRow ( int r )
        {
        if ( tableView != null )
            {
            if ( r >= 0 && r < tableView.getRowCount() )
                {
                tableView.addRowSelectionInterval( r, r );
                }
            }
        }

    /** Gets the embedded <code>JTable</code>.
     *
     * @return the embedded <code>JTable</code>.
     */
    public JTable getJTable()
        {
        return tableView;
        }
    
    /**
     * Redefines the width of columns to fit contents.
     *
     */
    public void setColumnsToFit ()
        {
        TableColumn column = null;
        Component comp = null;
        int headerWidth = 0;
        int cellWidth = 0;

        // iterate over all columns
        for ( int i=0; i<data.getColumnCount(); i++ )
            {
            // get column "i"
            column = tableView.getColumnModel().getColumn ( i );
            // get header renderer of column "i"
            TableCellRenderer h = column.getHeaderRenderer();
    
            // fall back to the header's default renderer
            if ( h == null )
                {
                JTableHeader th = tableView.getTableHeader();
                // The header's default renderer is fetched by reflection. Any failure is swallowed
                // and leaves h as null.
                try
                    {
                    // looks up the method via the reflection API
                    final Method getM = th.getClass().getMethod("getDefaultRenderer", (java.lang.Class[])null);
                    // gets (reflected) method and invokes it in the JTableHeader
                    h = (TableCellRenderer)(getM.invoke( th, (java.lang.Object[])null ));
                    }
                catch ( Exception e )
                    {
                    }
                }

            // calculate width of the column's header
            if ( h != null )
                {
                comp = h.getTableCellRendererComponent(null, column.getHeaderValue(),false, false, 0, 0);
                }
			 
			headerWidth = comp.getPreferredSize().width;
                
            // calculate width of all column cells (take the maximum)
            cellWidth = 0;
            for ( int j=0; j<data.getRowCount(); j++ )
                {
                // Only the class-default renderer is measured, so a renderer set on a single
                // column is not taken into account.
                TableCellRenderer r = tableView.getDefaultRenderer(data.getColumnClass(i));

                // get component representing the cell
                comp = r.getTableCellRendererComponent( tableView,data.getValueAt(j,i),false,false,0,i);
                // keep maximum value of all cells
                if (comp.getPreferredSize().width > cellWidth)
                    {
                    cellWidth = comp.getPreferredSize().width;
                    }
                }

            // finally define width of column according to preceeding calculation
            column.setPreferredWidth(Math.max(headerWidth,cellWidth));
            }
        }

    /**
     * Removes selected rows from the underlying
     * table model. It only works for tableModel
     * objects of Type DefaultTableModel.
     */
    public void removeSelectedRows()
        {
		// For any other model type, this method does nothing.
		if( !(data instanceof DefaultTableModel))
            {
            return;
            }
        int[] rows = getSelectedRowsInTableModel();
        if (rows == null)
            {
            return;
            }
        // Selection and editing are cleared first, so neither refers to a row that is about to be
        // removed.
        clearSelection();
        for (int i=0; i<rows.length; i++)
            {
            ((DefaultTableModel)data).removeRow(rows[i]);
            // Each removal shifts the rows below it up by one, so any later index above the
            // removed one is decremented. For example, the selected model rows [2,5,3] are removed
            // as 2, then 4, then 2.
            for(int j=i+1; j<rows.length; j++)
                {
                if(rows[j] > rows[i])
                    {
                    rows[j]--;
                    }
                }
            }
        }

    public void addTableModelListener( TableModelListener l )
        {
        // Listeners attach to the current sorter. A later create() replaces that sorter, so these
        // listeners must be added after it.
        sorter.addTableModelListener( l );
        }
        
    /**
     * Changes a vector "modelVector" with the index values 
     * of the <code>TableModel</code> so that it
     * contains the vector in the order of the sorted view.
     * 
     * @param modelVector the vector in the order of the table model.
     * @return  the vector in the order of the sorted view.
     */
    public Vector sortVectorByView(Vector modelVector)
        {
		// If the sizes differ, the same Vector instance is returned unsorted.
		if (sorter.getRowCount()!=modelVector.size()) 
            {
		    return modelVector; 
		    }
		Vector v = new Vector (modelVector.size() + 1);				
		for (int i=0; i < sorter.getRowCount (); i++)
			{
			// Element i of the result is the model element shown in view row i. For example, if
			// view row 0 shows model row 2, then v[0] is modelVector[2].
			v.addElement(modelVector.elementAt(sorter.getRowInTableModel(i)));
			}
        return v;
        }
}
