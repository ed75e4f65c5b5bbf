/*
 * Moves rows between two table panels, one on the left and one on the right, each backed by a
 * DefaultTableModel. Add copies the rows selected on the left into the right model and then
 * deletes them from the left, and Remove does the same from right to left. Each panel and this
 * class hold the same model objects: the panels map the selection to model rows and delete them,
 * while this class reads the cell values and appends them.
 */
package com.taldatec.util.table;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;

public class TwinListPanel
    extends    JPanel{
    
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    TablePanel tablePanelTarget = new TablePanel();
    TablePanel tablePanelSource = new TablePanel();
    JLabel jLabelSource = new JLabel();
    JLabel jLabelTarget = new JLabel();
    JButton jButtonAdd = new JButton();
    JButton jButtonRemove = new JButton();
    ImageIcon forwardIcon, backIcon;
    
    /**
     * The same objects given to the two panels through setModel, so values read here and rows
     * deleted by a panel refer to one model.
     */
    DefaultTableModel sourceModel;
    DefaultTableModel targetModel;
    
    
    /**
     * The models are stored before jbInit runs; an exception during component setup is printed,
     * and the panel is left partly built.
     */
    public TwinListPanel(DefaultTableModel source, DefaultTableModel target) {
        tablePanelSource.setModel(source);
        tablePanelTarget.setModel(target);
        
        sourceModel=source;
        targetModel=target;
        
        try {
            jbInit();
        }
        catch(Exception ex) {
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
            Exception{
        URL url;
       	// Icons are looked up on the thread's context class loader, so the image files must be on
       	// that loader's classpath.
       	url = Thread.currentThread().getContextClassLoader().getResource( "toolbarButtonGraphics/navigation/Forward24.gif" );
        forwardIcon = new ImageIcon( url );
        url = Thread.currentThread().getContextClassLoader().getResource( "toolbarButtonGraphics/navigation/Back24.gif" );
        backIcon = new ImageIcon( url );
    

        setLayout(gridBagLayout1);
        jLabelSource.setText("Left:");
        jLabelTarget.setText("Right:");
        jButtonAdd.setToolTipText("");
        jButtonAdd.setText("Add");
        jButtonAdd.setIcon(forwardIcon);
        jButtonAdd.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                jButtonAdd_actionPerformed(e);
            }
        });
        jButtonRemove.setText("Remove");
        jButtonRemove.setIcon(backIcon);
        jButtonRemove.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                jButtonRemove_actionPerformed(e);
            }
        });
        // Source sits in grid column 0 and target in column 2, each spanning rows 1 and 2; the
        // buttons in column 1 are anchored SOUTH and NORTH so they meet at the middle.
        add(tablePanelTarget, new GridBagConstraints(2, 1, 1, 2, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        add(jLabelSource, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
        add(jLabelTarget, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
        add(jButtonAdd, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
        add(jButtonRemove, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
        add(tablePanelSource, new GridBagConstraints(0, 1, 1, 2, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
    }
    
    void jButtonAdd_actionPerformed(ActionEvent e) {
        // The indices are model rows, already mapped from the possibly sorted view, so getValueAt
        // below reads the selected data.
        int[] rows = tablePanelSource.getSelectedRowsInTableModel ();
             
        for (int i = 0; i < rows.length; i++)
            {
            Vector v = new Vector(sourceModel.getColumnCount());
            // Cells are copied by column index, so the target model's columns must match the
            // source's in count and order.
            for (int j = 0; j < sourceModel.getColumnCount(); j++) {
                v.addElement(sourceModel.getValueAt(rows[i], j));
            }
            targetModel.addRow(v);
            }

        // Deletion runs after copying because removeSelectedRows uses the same selection; it
        // lowers later indices as it goes, so model rows {2, 5} delete row 2 and then row 4.
        tablePanelSource.removeSelectedRows ();
    }
    
    void jButtonRemove_actionPerformed(ActionEvent e) {
        int[] rows = tablePanelTarget.getSelectedRowsInTableModel ();
        // No model rows are returned when the panel has no table, sorter or model, so there is
        // nothing to move.
        if (rows == null) {
            return;
        }

        // move the selected rows back to the source list
        for (int i = 0; i < rows.length; i++)
            {
            Vector v = new Vector(targetModel.getColumnCount());
            for (int j = 0; j < targetModel.getColumnCount(); j++) {
                v.addElement(targetModel.getValueAt(rows[i], j));
            }
            sourceModel.addRow(v);
            }

        tablePanelTarget.removeSelectedRows ();
    }
}
