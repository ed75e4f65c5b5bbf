package com.taldatec.common;

import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.data.JCVectorDataSource;

import javax.swing.JFrame;

/**
 * Provides a generic dialog to shuffle values from a left hand table into
 * a right hand table.
 * 
 */
public class ShuffleDialog extends StandardDialog {
    private ShufflePanel shufflePanel;


    /**
     * Creates a new ShuffleDialog instance.
     * @param frame the parent frame.
     * @param title the dialog title.
     * @param modal set to true to create a modal dialog.
     * @param leftData the values for the left hand table.
     * @param rightData the values for the right hand table.
     */
    public ShuffleDialog(JFrame frame, String title, boolean modal, JCVectorDataSource leftData, JCVectorDataSource rightData) {
        // No special add button and no row filter are used with this constructor.
        this(frame, title, modal, leftData, rightData, null, null);
    }

    /**
     * Creates a new ShuffleDialog instance.
     * @param frame the parent frame.
     * @param title the dialog title.
     * @param modal set to true to create a modal dialog.
     * @param leftData the values for the left hand table.
     * @param rightData the values for the right hand table.
     * @param specialAddButtonRowFilter an optional row item filter that can be used
     *        to adjust the items of the left hand table before transferring them
     *        into the right hand table if the items matches the filter.
     * @param specialAddButton if the item filter is used then this string contains
     *        the label of the special add button.
     */
    public ShuffleDialog(JFrame frame, String title, boolean modal,
                         JCVectorDataSource leftData, JCVectorDataSource rightData,
                         ShufflePanel.ShuffleRowFilter specialAddButtonRowFilter,
                         String specialAddButton) {
        super(frame, title, modal);
        // The panel is created once here, so the setters below replace its data rather than the
        // panel itself.
        shufflePanel = new ShufflePanel(specialAddButtonRowFilter, specialAddButton,
                                        leftData, rightData);
        setCenterPanel(shufflePanel);
    }
    
    public void setLeftData(JCVectorDataSource d) {
        shufflePanel.setLeftData(d);
    }
    
    public void setRightData(JCVectorDataSource d) {
        shufflePanel.setRightData(d);
    }
    
    public JCVectorDataSource getLeftData() {
        return shufflePanel.getLeftData();
    }
    
    public JCVectorDataSource getRightData() {
        return shufflePanel.getRightData();
    }
    
    public void setLeftTitle(String leftTitle) {
        shufflePanel.setLeftTitle(leftTitle);
    }

    public void setRightTitle(String rightTitle) {
        shufflePanel.setRightTitle(rightTitle);
    }
    
    public JCTable getLeftTable() {
        return shufflePanel.getLeftTable();
    }
    
    public JCTable getRightTable() {
        return shufflePanel.getRightTable();
    }
}
