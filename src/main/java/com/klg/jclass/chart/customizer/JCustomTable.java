/*
 * JTable set to single-row selection over a DefaultTableModel. It offers row insert, remove and
 * append methods that cast the model to DefaultTableModel, so replacing the model with another
 * type makes those calls fail with a ClassCastException.
 */
package com.klg.jclass.chart.customizer;

import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class JCustomTable extends JTable
{
    public JCustomTable() {
        super();
        setSelectionModel(new DefaultListSelectionModel());
        setModel(new DefaultTableModel());
        // selectionModel is the inherited JTable field, which now refers to the model installed
        // two lines above.
        selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    public JScrollPane createTablePanel() {
	return new JScrollPane(this);
    }

    public void setValueAt(Object value, int row, int col) {
        getModel().setValueAt(value, row, col);
    }

    /**
     * Shifts the existing rows from the given index down by one.
     */
    public void insertRow(int row, Object[] data) {
        ((DefaultTableModel)getModel()).insertRow(row, data);
    }

    public void removeRow(int row) {
        ((DefaultTableModel)getModel()).removeRow(row);
    }
    public void addRow(Object[] data) {
        ((DefaultTableModel)getModel()).addRow(data);
    }

    public void setItems(Vector v)
    {
	// A null vector leaves the current rows unchanged.
	if(v != null) ((DefaultTableModel)getModel()).setDataVector(v, null);
    }

}
