/*
 * Edits the X or Y axis labels of the selected data view's grid data through a list with Add and
 * Remove buttons. getEditor builds the widgets once and caches them in content. refreshEditor
 * copies the chosen axis's labels into the list model. Each later model event runs handleChange,
 * which writes the whole label array back to the same axis. The refreshing flag keeps
 * refreshEditor's own model updates from being echoed back as edits. The parent must be a
 * DataViewEditor, since both directions go through its getSelectedDataView.
 */
package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.Chart3dData;
import com.klg.jclass.chart3d.Chart3dDataView;
import com.klg.jclass.chart3d.Chart3dGridData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class DataViewDataLabelsEditor extends Chart3dPropertyEditor implements ActionListener, ListDataListener {

    /**
     * Key passed to the superclass constructor as this editor's name.
     */
    private static final String nameKey = "Data Labels";		

    /**
     * Set while refreshEditor loads labels into the model; handleChange and actionPerformed return
     * at once while it is true, so loading labels does not write them back to the data.
     */
    private boolean refreshing = false;
    
    /**
     * Root panel built lazily by getEditor; null means the widgets do not exist yet or were
     * released by finalizeEditor, and every handler checks it before touching them.
     */
    private Container content;     

    // Editor properties...
    private JComboBox axisComboBox;
    private JList dataLabelsList;
    private JButton addButton, removeButton;
    private DataLabelsModel dataLabelsModel;
   
    public DataViewDataLabelsEditor() {
	super(nameKey);
    }

    public Component getEditor() {
	// Widgets are built only on the first call; later calls return the cached panel until
	// finalizeEditor clears it.
	if (content == null) {
	    
            // Create the axis combo box.
	    String[] axes = { getLocalizedString("X Axis"), 
		getLocalizedString("Y Axis")}; 
	    // Index 0 is the X axis and index 1 the Y axis; refreshEditor and handleChange both depend
	    // on this order.
	    axisComboBox = new JComboBox(axes);
            // Alignment 0 puts each child of the vertical BoxLayout at the left edge, so the
            // combo, list and buttons line up.
            axisComboBox.setAlignmentX(0);
            axisComboBox.addActionListener(this);

            // Create buttons.
            addButton = createButton(getLocalizedString("Add"), this);
            removeButton = createButton(getLocalizedString("Remove"), this);

            // Create list.
            dataLabelsModel = new DataLabelsModel();
            // Every add, remove or reload of the model reaches handleChange through this listener.
            dataLabelsModel.addListDataListener(this);
            dataLabelsList = new JList(dataLabelsModel);
            // The prototype string fixes the cell size, so the list does not measure every label
            // to size itself.
            dataLabelsList.setPrototypeCellValue("XXXXXXXXXXXX");
            JScrollPane scrollPane = new JScrollPane(dataLabelsList, 
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, 
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setAlignmentX(0);

            // Create sub panel for buttons.
            JPanel buttonPanel = new JPanel(new GridLayout(0, 2, 5, 5));
            buttonPanel.add(addButton);
            buttonPanel.add(removeButton);
            buttonPanel.setAlignmentX(0);

            // Add buttonPanel and scrollPane.
            content = createBorderPanel();
            content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
            content.add(axisComboBox); 
            content.add(Box.createVerticalStrut(5));
            content.add(scrollPane);
            content.add(Box.createVerticalStrut(5));
            content.add(buttonPanel);
	}

	return content;
    }

    public void finalizeEditor() {
	if (content != null) {
            axisComboBox.removeActionListener(this);
            axisComboBox = null;
            dataLabelsModel.removeListDataListener(this);
            dataLabelsModel = null;
            dataLabelsList = null;
            addButton.removeActionListener(this);
            addButton = null;
            removeButton.removeActionListener(this);
            removeButton = null;
	    content = null;
        }
    }

    public void refreshEditor() {
	if (content != null) {
            refreshing = true;
            // Only grid data carries axis labels, so the list is loaded only in that case.
            Chart3dData data = ((DataViewEditor)getParent()).getSelectedDataView().getElevationData();
            if (data instanceof Chart3dGridData){
                content.setEnabled(false);
                Chart3dGridData gridData = (Chart3dGridData) data;

                // With no axis selected (index -1) the list keeps its previous contents.
                int index = axisComboBox.getSelectedIndex(); 
                if (index != -1) {
                    String[] labels = null;

                    // Get the labels of the selected axis.
                    if (index == 0) {
                            labels = gridData.getXLabels();
                    } else {
                            labels = gridData.getYLabels();
                    }
                    // Set the labels.
                    dataLabelsModel.setDataLabels(labels);
                }
            } else {
                // Only grid data has labels; changes stay blocked until the next refresh.
                content.setEnabled(false);
                return;
            }
            refreshing = false;
	}
    }

    /**
     * All three list events are handled the same way: the full label array is written back, not
     * just the single change.
     */
    public void contentsChanged(ListDataEvent e) {
        handleChange();
    }

    public void intervalAdded(ListDataEvent e) {
        handleChange();
    }

    public void intervalRemoved(ListDataEvent e) {
        handleChange();
    }

    public void handleChange() {
        if (refreshing) {
            return;
        }
	if (content != null) {
            
            // Set current values.
            Chart3dDataView dataView = ((DataViewEditor)getParent()).getSelectedDataView();
            Chart3dGridData gridData = (Chart3dGridData) dataView.getElevationData();
	    int index = axisComboBox.getSelectedIndex(); 
	    if (index != -1) {
		String[] labels = null;

		// Set the current labels.
		if (index == 0) {
                    // The model's array replaces the axis labels wholesale; after the middle of
                    // three labels is removed, for example, a two-element array is stored.
                    gridData.setXLabels(dataLabelsModel.getDataLabels());
		} else {
                    gridData.setYLabels(dataLabelsModel.getDataLabels());
		}
	    }
	}
    }

    public void actionPerformed(ActionEvent e) {
        if (refreshing) {
            return;
        }
        if (content != null) {
            Object o = e.getSource();
            if (o == addButton) {
                // A null name means the dialog was cancelled or closed; an empty string is still
                // added when OK is pressed with an empty field.
                String name = showDataLabelsDialog(addButton, "Add");
                if (name != null) {
                    // Adding fires intervalAdded, which stores the new label array on the axis
                    // through handleChange.
                    dataLabelsModel.add(name);
                }
            } else if (o == removeButton) {
                // Remove acts only on a selected row; with nothing selected the index is -1 and
                // the click does nothing.
                if (dataLabelsList.getSelectedIndex() != -1) {
                    dataLabelsModel.remove(dataLabelsList.getSelectedIndex());
                }
            } else if (o == axisComboBox) {
                // Switching axis reloads the list from the newly chosen axis's labels under the
                // refreshing guard.
                refreshEditor();
            } 
        }
    }

    /**
     * Create a dialog for the user to enter a label name.
     */
    private String showDataLabelsDialog(Component source, String titleKey) {

        // Label.
        String text = getLocalizedString("Data Labels");
        JLabel label = new JLabel(text);

        // Text field.
        JTextField textField = new JTextField(10);

        JPanel panel = createPreferredSizePanel();
        panel.add(label, BorderLayout.WEST);
        panel.add(textField);

        // With OK_CANCEL_OPTION and no custom options, OK returns YES_OPTION, which shares its
        // value with OK_OPTION; Cancel and closing the window give other values and yield null.
        int returnValue = JOptionPane.showOptionDialog(source, panel, 
            getLocalizedString(titleKey), JOptionPane.OK_CANCEL_OPTION, 
            JOptionPane.PLAIN_MESSAGE, null, null, null);
        if (returnValue == JOptionPane.YES_OPTION) {
            return textField.getText();
        } else {
            return null;
        }
    }

    /**
     * List model over an ArrayList of label strings that fires the Swing list events the editor
     * listens to.
     */
    private static class DataLabelsModel extends AbstractListModel {

        // The labels stored in a list for convenience.
        private List dataLabels;

        // Create a new default list model.
        public DataLabelsModel() {    
            dataLabels = new ArrayList();
        }

        // Remove all current entries and set new values from an array.
        public void setDataLabels(String[] newDataLabels) {
            // Clear out current entries.
            if (getSize() > 0) {
                // Removal of the whole old range 0..size-1 is announced while getSize still
                // reports that range, then the list is emptied.
                fireIntervalRemoved(this, 0, getSize()-1);
                dataLabels.clear();
            }
            // Set to null or empty labels list!
            if (newDataLabels == null) {
                // A null array leaves the model empty and fires no add event.
                return;
            }
            // Set new entries.
            for (int i = 0;  i < newDataLabels.length; i++) {
                dataLabels.add(newDataLabels[i]);
            }
            if (getSize() > 0) {
                // One event announces all new labels; loading three labels fires a single add for
                // 0..2, and an empty array fires none.
                fireIntervalAdded(this, 0, getSize()-1);
            }
        }

        // Get the element at the specified index.
        public Object getElementAt(int index) {
            return dataLabels.get(index);
        }

        // Get the data label name at the specified index.
        public String getDataLabelAt(int index) {
            return (String) dataLabels.get(index);
        }

        // Get the number of labels in the model.
        public int getSize() {
            return dataLabels.size();
        }

        // Remove the element at the specified index.
        public void remove(int i) {
            dataLabels.remove(i);
            // Removing index 1 of three labels fires a removal for 1..1 and leaves two.
            fireIntervalRemoved(this, i, i);
        }

        // Append a label to the end of the list.
        public void add(String name) {
            dataLabels.add(name);
            // After the append the new label sits at size-1; with two labels already present that
            // is index 2.
            fireIntervalAdded(this, getSize()-1, getSize()-1);
        }

        // Get the data labels as an array.
        public String[] getDataLabels() {
            String[] labels = new String[0];
            // Passing a zero-length array makes toArray allocate a String array of exactly the
            // list's size for the caller.
            return (String[])dataLabels.toArray(labels);
        }
    }
}
