/*
 * Edits the list of grid colors on the data view currently selected in the parent DataViewEditor.
 * getEditor builds the panel once, and refreshEditor loads the view's grid color list into a
 * GridColorsModel. Any change to that model fires ListDataEvents back into this editor, which
 * pushes the model's list to the selected view through handleGridColorChange. The Add button
 * collects X and Y values through a dialog, Remove deletes the selected row, and the color chooser
 * recolors the selected entry in place. The refreshing flag keeps list events raised while loading
 * from being written back to the view.
 */
package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.Chart3dDataView;
import com.klg.jclass.chart3d.Chart3dGridData;
import com.klg.jclass.chart3d.JCGridColor;
import com.klg.jclass.chart3d.customizer.util.JCColorChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class DataViewGridColorsEditor 
    extends Chart3dPropertyEditor 
    implements ActionListener, ListDataListener { 
    
    /**
     * Key handed to the Chart3dPropertyEditor constructor.
     */
    private static final String nameKey = "Grid Colors";
    /**
     * Localized word shown in place of the value -100 and accepted, in any letter case, as input
     * for that value in the dialog; the model's toString and showGridValueDialog both rely on it.
     */
    private static String all = getLocalizedString("All");

    /**
     * Set while refreshEditor loads values, so the list events it triggers are not sent back to
     * the data view.
     */
    private boolean refreshing = false;
    private Container content;
    private JList gridColorsList;
    private JButton addButton;
    private JButton removeButton;
    private GridColorsModel gridColorsModel;
    private JCColorChooser colorChooser;


    public DataViewGridColorsEditor() {
        super(nameKey);
    }

    
    /**
     * Builds the UI only on the first call and returns the same container afterwards;
     * finalizeEditor clears content so the next call builds anew. The left side stacks a label, a
     * scrolling list and the Add/Remove buttons, and the right side holds the titled color
     * chooser.
     */
    public java.awt.Component getEditor() {
        if(content == null) {
            String gridLabel = getLocalizedString("XY Grids");
            JLabel gridLabelLabel = new JLabel(gridLabel);
            
            addButton = createButton(getLocalizedString("Add"), this);
            removeButton = createButton(getLocalizedString("Remove"), this);

            gridColorsModel = new GridColorsModel();
            // Registering before any data is loaded means every add, remove or reload of the model
            // reaches the ListDataListener methods below.
            gridColorsModel.addListDataListener(this); 
            gridColorsList = new JList(gridColorsModel);
            // Sizes the list cells from a twelve-character string, so the list width stays the
            // same however short or long the "x,y" entries are.
            gridColorsList.setPrototypeCellValue("XXXXXXXXXXXX");
            JScrollPane gridColorsPane = new JScrollPane(
                gridColorsList, 
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            // An alignment of 0 is left alignment, matching the label and the button panel in the
            // vertical BoxLayout.
            gridColorsPane.setAlignmentX(0);

            String gridColorLabel = getLocalizedString("Grid Colors");
            colorChooser = getColorChooser();
            colorChooser.addActionListener(this);
            colorChooser.setBorder(BorderFactory.createTitledBorder(gridColorLabel));

            // Zero rows lets rows grow as needed, and two columns put Add and Remove side by side
            // with 5-pixel gaps.
            JPanel buttonPanel = new JPanel(new GridLayout(0, 2, 5, 5));
            buttonPanel.add(addButton);
            buttonPanel.add(removeButton);
            buttonPanel.setAlignmentX(0);

            JPanel listPanel = new JPanel();
            listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));
            listPanel.add(gridLabelLabel);
            listPanel.add(gridColorsPane);
            listPanel.add(Box.createVerticalStrut(5));
            listPanel.add(buttonPanel);          
                        
            content = createPreferredSizePanel();
            BoxLayout boxLayout = new BoxLayout(content, BoxLayout.X_AXIS);
            content.setLayout(boxLayout);
            content.add(listPanel);
            content.add(Box.createHorizontalStrut(5));
            content.add(colorChooser);
        }
        return content;
    }        
        
    /**
     * Detaches this editor from the model, the buttons and the color chooser and drops the
     * references; calling getEditor after this builds fresh components.
     */
    public void finalizeEditor() {
        if (content != null) {
            gridColorsModel.removeListDataListener(this);            
            gridColorsModel = null;
            gridColorsList = null;
            
            addButton.removeActionListener(this);
            addButton = null;
            removeButton.removeActionListener(this);
            removeButton = null;
            colorChooser.removeActionListener(this);
            colorChooser = null;
            content = null;
        }
    }

    /**
     * Does nothing until getEditor has run. The controls are enabled only when the view's
     * elevation data is a Chart3dGridData; otherwise the method returns before loading any colors.
     */
    public void refreshEditor() {
        if (content != null) {
            refreshing = true;
            // The parent must be a DataViewEditor, or this cast throws ClassCastException.
            Chart3dDataView dataView = ((DataViewEditor)getParent()).getSelectedDataView();
            boolean hasGrid = false;
            if (dataView.getElevationData() instanceof Chart3dGridData) {
                hasGrid = true;
            }
            gridColorsList.setEnabled(hasGrid);
            addButton.setEnabled(hasGrid);
            removeButton.setEnabled(hasGrid);
            colorChooser.setEnabled(hasGrid);
            if (!hasGrid) {
                // Don't configure if there is no grid, still handle all enabled stuff.
                return;
            }
            // setGridColors fires removal and addition events, which reach handleGridColorChange
            // but stop there because refreshing is still true.
            gridColorsModel.setGridColors(dataView.getGridColors());
            refreshing = false;
        }
    }

   // -----------------------------------------------------------------------
   //   ListDataLister event interface methods
   // -----------------------------------------------------------------------

    public void contentsChanged(ListDataEvent e) {handleGridColorChange();}
    /**
     * Every list change, including one caused by a refresh, goes through handleGridColorChange,
     * which checks the refreshing flag.
     */
    public void intervalAdded(ListDataEvent e) {handleGridColorChange();}
    public void intervalRemoved(ListDataEvent e) {handleGridColorChange();}
  
    // ---------------------------------------------------------------------
    //   ActionListener interface methods
    // ---------------------------------------------------------------------
    
    public void actionPerformed(ActionEvent evt) {
        // Ignores chooser and button events fired while values are being loaded, and any that
        // arrive after finalizeEditor.
        if (refreshing) {
            return;
        }
        if (content == null) {
            return;
        }
        ((DataViewEditor)getParent()).getSelectedDataView();
        Object src = evt.getSource();
        if (src == addButton) {
            // Passing null for the grid makes the dialog create a new entry rather than edit an
            // existing one.
            JCGridColor newGridColor = showGridValueDialog(addButton, "Add", null);
            if (newGridColor != null) {
                gridColorsModel.add(newGridColor);
            }
        }
        else if (src == removeButton) {
            // When nothing is selected, the index is -1 and Remove does nothing.
            if (gridColorsList.getSelectedIndex() != -1) {
                gridColorsModel.remove(gridColorsList.getSelectedIndex());
            }
        } else if (src == colorChooser) {
            // The chooser changes the color of the selected entry's object in place, which fires
            // no list event, so the view is updated by an explicit handleGridColorChange call.
            int index = gridColorsList.getSelectedIndex();
            if (index != -1) {
                Color newColor = colorChooser.getColor();
                JCGridColor curGridColor = gridColorsModel.getGridColorAt(index);
                curGridColor.setColor(newColor);            
                handleGridColorChange();
            }
        } 
    }

    /**
     * Writes the model's list back to the currently selected data view; the model keeps the list
     * it was given, so this is the same list object that was loaded and then added to or removed
     * from.
     */
    private void handleGridColorChange() {
        if (refreshing) {
            return;
        }
        Chart3dDataView currentDv = ((DataViewEditor)getParent()).getSelectedDataView();
        currentDv.setGridColors(gridColorsModel.getGridColors());
    }

    /**
     * Shows an OK/Cancel dialog with X and Y text fields, filled in when grid is non-null. For a
     * new entry it returns a JCGridColor that uses the chooser's current color; every other path
     * returns null.
     */
    private JCGridColor showGridValueDialog( java.awt.Component parent, 
                                             String titleId, 
                                             JCGridColor grid) {          
        String xStr = getLocalizedString("X");
        JLabel x = new JLabel(xStr);
        String yStr = getLocalizedString("Y");
        JLabel y = new JLabel(yStr);
            
        // Two rows with as many columns as needed stack the X label above the Y label; the panel
        // of fields below mirrors this layout.
        JPanel save = new JPanel(new GridLayout(2, 0, 5, 5));
        save.add(x);
        save.add(y);            
        JTextField newX = new JTextField(8);
        JTextField newY = new JTextField(8);
        
        if (grid != null) {
            newX.setText(String.valueOf(grid.getX()));
            newY.setText(String.valueOf(grid.getY()));
        }
        JPanel al = new JPanel(new GridLayout(2, 0, 5, 5));
        al.add(newX);
        al.add(newY);
    
        JPanel panel = createPreferredSizePanel();
        panel.add(save, BorderLayout.WEST);
        panel.add(al);

        // The dialog returns 0 for OK, 1 for Cancel and -1 if it is closed; only 0 builds a
        // result.
        int answer = JOptionPane.showOptionDialog( parent,
            panel, getLocalizedString(titleId),
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, 
            null, null, null);
            
        switch(answer) {
        case 0:
            // OK button
            Integer newVal = null;
            Integer newY2 = null;
            // Typing the localized "All" word in any case stores -100. For example, X "all" and Y
            // "3" give an entry (-100, 3) that the list shows as "All,3".
            if (newX.getText().equalsIgnoreCase(all)) {
                newVal = new Integer(-100);
            } else {
                // If parseIntegerInput yields null for X, the Y field is never read and the method
                // returns null.
                newVal = parseIntegerInput(newX);
            }
            if (newVal != null) {
                if (newY.getText().equalsIgnoreCase(all)) {
                    newY2 = new Integer(-100);
                } else {
                    newY2 = parseIntegerInput(newY);
                    if (newY2 == null) {
                        return null;
                    }
                }
                // With an existing grid, the parsed values are written into that object directly
                // instead of returning a new one.
                if (grid != null) {
                    grid.setX(newVal.intValue());
                    grid.setY(newY2.intValue());
                    return null;
                }
                else return new JCGridColor(newVal.intValue(), newY2.intValue(), colorChooser.getColor());
            }
            break;
        case 1:
            break;
        default:
            break;
        }
        return null;
    }


    /**
     * List model over a List of JCGridColor. Rows are displayed as "x,y" text, while
     * getGridColorAt hands out the objects themselves.
     */
    private static class GridColorsModel extends AbstractListModel {

        private List<JCGridColor> gridColors = new ArrayList<JCGridColor>();

        public GridColorsModel() {}
        
        /**
         * Announces removal of every old row before replacing the list, then announces the new
         * rows. It stores the given list itself rather than a copy, so later add and remove calls
         * change the caller's list.
         */
        public void setGridColors(List<JCGridColor> gColors) {
            if (getSize() > 0) {
                fireIntervalRemoved(this, 0, getSize() - 1);
            }
            if (gColors == null) {
                return;
            }
            gridColors = gColors;
            if (getSize() > 0) {
                fireIntervalAdded(this, 0, getSize() - 1);
            }
        }

        public List<JCGridColor> getGridColors() {
            return gridColors;
        }

        public Object getElementAt(int index) {
            return toString(gridColors.get(index));
        }

        public JCGridColor getGridColorAt(int index) {
            return gridColors.get(index);
        }

        public int getSize() {
            if (gridColors == null) {
                return 0;
            }
            return gridColors.size();
        }

        public void remove(int index) {
            gridColors.remove(index);
            fireIntervalRemoved(this, index, index);
        }

        public void add(JCGridColor gridValue) {
            if (gridValue != null) {
                gridColors.add(gridValue);
                // After appending, the new row is the last one, so the event covers only index
                // size minus one.
                fireIntervalAdded(this, getSize() - 1, getSize() - 1);
            }
        }

        /**
         * Formats an entry as "x,y", printing the "All" word for any coordinate equal to -100; a
         * null entry yields an empty string.
         */
        private String toString(JCGridColor gridValue) {
            if (gridValue == null) {
                return "";
            }
            int x = gridValue.getX();
            int y = gridValue.getY();
            String xStr;
            String yStr;

            if (x == -100) {
                xStr = all;
            } else {
                xStr = String.valueOf(x);
            }
            if (y == -100) {
                yStr = all;
            } else {
                yStr = String.valueOf(y);
            }
            return xStr + "," + yStr;
        }
    }
}
