package com.klg.jclass.chart3d.data;

import com.klg.jclass.chart3d.JCData3dGridIndex;
import com.klg.jclass.chart3d.event.Chart3dGridDataEvent;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * A DataSource for use with Swing dataModels.
 *
 */
public class JCSwing3dDataSource extends JCEditable3dGridDataSource implements TableModelListener {

    // Our model
    protected TableModel tableModel;

    /**
     * Creates a new JCSwing3dDataSource with the specified TableModel.
     *
     * @param model the TableModel to use
     */
    public JCSwing3dDataSource(TableModel model) {
        tableModel = model;
        // this is very important !!
        tableModel.addTableModelListener(this);
        // The listener is registered before the first load, so later model changes reach
        // tableChanged.
        setData();
    }

    //extract model info at creation, change, or arbitrary call to setData()
    /**
     * @exclude
     */
    protected void setData() {
        // get number of rows and columns
        int rows = tableModel.getRowCount();
        int cols = tableModel.getColumnCount();
        // The grid is rows by cols. An empty model gives an empty array and both loops are
        // skipped.
        double[][] Z = new double[rows][cols];
        Object o = null;
        double   dval = 0.0;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                o = tableModel.getValueAt(i, j);
                if (o == null) {
                    //get Java default missing value
                    dval = this.getHoleValue();
                    // A null cell becomes the hole value, not zero, so it stays distinguishable
                    // from real data.
                    Z[i][j] = dval;
                } else {
                    if (o instanceof Number) {
                        dval = ((Number)o).doubleValue();
                        Z[i][j] = dval;
                    }
                    else { // if a String, try and parse
                           // A string is parsed, so "3.5" gives 3.5. An unparsable string, or any
                           // other non-number type, gives 0.0, which is indistinguishable from a
                           // true zero.
                           if (o instanceof String) {
                            try {
                                dval = Double.parseDouble((String)o);
                                Z[i][j] = dval;
                            }
                            catch (Exception e){ Z[i][j] = 0.0;} //use a default value
                        }//String
                        else {// not String or Number
                          Z[i][j] = 0.0;  // use a default value
                        }//not Number or String
                    }//not Number
                }//not null
          }//j
    
        }//i
        setZValues(Z);
        //reset X and Y grids to be safe, send normal event
        this.setXGrid(null);
        this.setYGrid(null); 
        int flags = 2; // data changed
        JCData3dGridIndex index = new JCData3dGridIndex(-100,-100);
        Chart3dGridDataEvent ev = new Chart3dGridDataEvent(this, flags, index );
        fireChart3dDataEvent(ev);        
    }
    
    /**
     * This is fired by models after a change. A single cell update is copied
     * into the data and a single element event is fired with this DataSource as
     * the source; any other change reloads all data through setTableModel.
     * @param e the table model event that caused this change
     */
    public void tableChanged(TableModelEvent e) {//update
        
        int rowstart = e.getFirstRow();
        int rowend   = e.getLastRow();
        int col      = e.getColumn();
        // A full reload happens on a structure change (first row -1), a multi-row range, an insert
        // or delete, or an all-columns event (column -1). Only a one-cell UPDATE takes the fast
        // path.
        if ( (rowstart == -1) || (rowend != rowstart) || (e.getType() != TableModelEvent.UPDATE) || (col == -1)) {
            // This reloads from the event's source, which replaces tableModel and moves the
            // listener to it.
            this.setTableModel((TableModel)e.getSource());
        }
        else{
           int row = rowstart;
           double dval = 0.0;
           try{
               // A Number or a parsable string is accepted here, as in setData. Anything else,
               // including null, becomes 0.0.
               Object o = tableModel.getValueAt(row,col);
               dval = (o instanceof String) ? Double.parseDouble((String)o) : ((Number)o).doubleValue();
           }
           catch(Exception ex) { dval = 0.0;}
           JCData3dGridIndex index = new JCData3dGridIndex(row,col);
           //super method
           this.setZValue(index, dval);
           //now make and fire event 
           int flags = 9; // single element changed
           Chart3dGridDataEvent ev = new Chart3dGridDataEvent(this, flags, index );
           fireChart3dDataEvent(ev);
        }

    }

    /** 
     * Returns this DataSource's table model
     * @return the TableModel that this data source uses to create its values
     */
    public TableModel getTableModel(){
        return tableModel;
    }

    /** 
     * Set this DataSource's table model and reload the data from it.
     * @param model the TableModel that will be used to create the values
     */
    public void setTableModel(TableModel model){
        // avoid registering this listener more than once
        if (tableModel != null) {
            // The old model is detached first, so it does not keep calling this source.
            tableModel.removeTableModelListener(this);
        }
        tableModel = model;
        // A null model throws NullPointerException here, after the old listener is removed and the
        // field is overwritten.
        tableModel.addTableModelListener(this); 
        setData();
    }

}
