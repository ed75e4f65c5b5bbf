/*
 * Edits a data view's chart type, zone method and five on/off flags on its elevation and contour.
 * The combo boxes hold ComboBoxEntry items that pair each localized label with a constant. Both
 * entry arrays are sorted so that refreshEditor can find the entry for a stored constant with a
 * binary search. refreshEditor copies values from the parent's selected data view into the widgets
 * under the refreshing flag, and handleChange writes the one widget that changed back to that
 * view.
 */
package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.Chart3dDataView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DataViewGeneralEditor extends Chart3dPropertyEditor implements ActionListener {

    private static String nameKey = "General";
            
    /**
     * Suppresses handleChange while refreshEditor sets widget states; setting a combo selection
     * fires an action event that would otherwise write the same value back.
     */
    private boolean refreshing;

    private Container content; 

    // General properties...
    private JComboBox chartTypeComboBox;     
    private JComboBox zoneMethodComboBox;
    private JCheckBox isContouredCheckBox;
    private JCheckBox isZonedCheckBox;
    private JCheckBox isMeshedCheckBox;
    private JCheckBox isShadedCheckBox;
    private JCheckBox isTransparentCheckBox;
    /**
     * Sorted entry arrays shared by the combo boxes and the binary searches in refreshEditor, so a
     * combo index and a search result name the same entry.
     */
    private Object [] chartTypeModel;
    private Object [] zoneMethodModel;
   
    public DataViewGeneralEditor() {
	super(nameKey);
    }

    public Component getEditor() {
	if (content == null) {

	    // Labels.
	    String text = getLocalizedString("Chart Type");
	    JLabel label1 = new JLabel(text);
	    text = getLocalizedString("Zone Method");
	    JLabel label2 = new JLabel(text);

	    // Set up the chart type model and create the combo box.
	    ComboBoxEntry [] chartEntries = new ComboBoxEntry [] {
		new ComboBoxEntry(2, getLocalizedString("Scatter")),
		new ComboBoxEntry(0, getLocalizedString("Surface")),
		new ComboBoxEntry(1, getLocalizedString("Bar"))};
	    // Sorting is needed because Arrays.binarySearch in refreshEditor only works on an array
	    // already in the order its comparison defines; the combo is built from the sorted array so
	    // its indices match.
	    Arrays.sort(chartEntries);
	    chartTypeModel = chartEntries;
	    chartTypeComboBox = createComboBox(chartTypeModel, this);

	    // Set up the zone method model and create the combo box.
	    ComboBoxEntry [] zoneEntries = new ComboBoxEntry [] {
		new ComboBoxEntry(1, getLocalizedString("Contour")),
		new ComboBoxEntry(2, getLocalizedString("Cell Average")),
		new ComboBoxEntry(3, getLocalizedString("Cell Corner"))};
	    Arrays.sort(zoneEntries);
	    zoneMethodModel = zoneEntries;
	    zoneMethodComboBox = createComboBox(zoneMethodModel, this);

	    // Create the check boxes.
	    isContouredCheckBox = createCheckBox(getLocalizedString("Contoured"), this);
	    isZonedCheckBox = createCheckBox(getLocalizedString("Zoned"), this);
	    isMeshedCheckBox = createCheckBox(getLocalizedString("Meshed"), this);
	    isShadedCheckBox = createCheckBox(getLocalizedString("Shaded"), this);
	    isTransparentCheckBox = createCheckBox(getLocalizedString("Transparent"), this);

	    // A sub panel for the labels and check boxes.
            JPanel labelPanel = new JPanel(new GridLayout(7, 0, 5, 5));
            labelPanel.add(label1);
            labelPanel.add(label2);
            labelPanel.add(isContouredCheckBox);
            labelPanel.add(isZonedCheckBox);
            labelPanel.add(isMeshedCheckBox);
            labelPanel.add(isShadedCheckBox);
            labelPanel.add(isTransparentCheckBox);

	    // A sub panel for the combo boxes.
            JPanel comboBoxPanel = new JPanel(new GridLayout(7, 0, 5, 5));
            comboBoxPanel.add(chartTypeComboBox);
            comboBoxPanel.add(zoneMethodComboBox);

	    // Add both sub panels to a border panel.
	    JPanel borderPanel = createBorderPanel();
            borderPanel.setBorder(null);
	    borderPanel.add(labelPanel, BorderLayout.WEST);
	    // Added without a constraint, the combo panel fills the center of the BorderLayout, beside
	    // the labels on the west.
	    borderPanel.add(comboBoxPanel);
	    // Add borderPanel to a preferred sized panel!
	    JPanel panel = createPreferredSizePanel();
	    panel.add(borderPanel);

            // Add the panel to a vertical box.
            content = Box.createVerticalBox();
	    content.add(panel); 
	}

	return content;
    }

    public void finalizeEditor() {
	if (content != null) {
	    chartTypeComboBox.removeActionListener(this); 
	    chartTypeComboBox = null;
	    zoneMethodComboBox.removeActionListener(this); 
	    zoneMethodComboBox = null;
	    isContouredCheckBox.removeActionListener(this);
	    isContouredCheckBox = null;
	    isZonedCheckBox.removeActionListener(this);
	    isZonedCheckBox = null;
	    isMeshedCheckBox.removeActionListener(this);
	    isMeshedCheckBox = null;
	    isShadedCheckBox.removeActionListener(this);
	    isShadedCheckBox = null;
	    isTransparentCheckBox.removeActionListener(this);
	    isTransparentCheckBox = null;
	    content = null;
        }
    }

    public void refreshEditor() {
	if (content != null) {
            refreshing = true;
	    Chart3dDataView dataView = ((DataViewEditor)getParent()).getSelectedDataView();
	    // One reusable probe entry; only its constant is set before each search.
	    MutableComboBoxEntry comboEntry = new MutableComboBoxEntry(); 

	    // Set the current chart type.
	    comboEntry.setConstant(dataView.getChartType());
	    // The search result is the position of the matching entry in the sorted model, which is
	    // also its index in the combo.
	    int selection = Arrays.binarySearch(chartTypeModel, comboEntry);
	    chartTypeComboBox.setSelectedIndex(selection);

	    // Set the current zone method.
	    comboEntry.setConstant(dataView.getContour().getZoneMethod());
	    selection = Arrays.binarySearch(zoneMethodModel, comboEntry); 
	    zoneMethodComboBox.setSelectedIndex(selection);

	    isContouredCheckBox.setSelected(dataView.getContour().isContoured());
	    isZonedCheckBox.setSelected(dataView.getContour().isZoned());
	    isMeshedCheckBox.setSelected(dataView.getElevation().isMeshed());
	    isShadedCheckBox.setSelected(dataView.getElevation().isShaded());
	    isTransparentCheckBox.setSelected(dataView.getElevation().isTransparent());
	    refreshing = false;
	}
    }

    public void actionPerformed(ActionEvent e) {
        handleChange(e.getSource());
    }

    private void handleChange(Object source) {
        if (refreshing) {
            return;
        }
	if (content != null) {
	    // Set current value.
	    Chart3dDataView dataView = ((DataViewEditor)getParent()).getSelectedDataView();
	    // Each check box maps to one flag: meshed, shaded and transparent live on the elevation,
	    // contoured and zoned on the contour.
	    if (source == isMeshedCheckBox) {
		dataView.getElevation().setMeshed(isMeshedCheckBox.isSelected());
	    } else if (source == isShadedCheckBox) {
		dataView.getElevation().setShaded(isShadedCheckBox.isSelected());
	    } else if (source == isTransparentCheckBox) {
		dataView.getElevation().setTransparent(isTransparentCheckBox.isSelected());
	    } else if (source == isContouredCheckBox) {
		dataView.getContour().setContoured(isContouredCheckBox.isSelected());
	    } else if (source == isZonedCheckBox) {
		dataView.getContour().setZoned(isZonedCheckBox.isSelected());
	    } else  {
		// Any source other than the five check boxes is one of the two combo boxes, so its
		// selected item is read as a ComboBoxEntry; picking Bar yields its constant 1.
		int value  = ((ComboBoxEntry)((JComboBox)source).getSelectedItem()).getConstant();
		if (source == chartTypeComboBox) {
		    dataView.setChartType(value);
		} else{
		    // Reached only for the zone method combo; picking Cell Average, for example, passes 2
		    // to setZoneMethod.
		    dataView.getContour().setZoneMethod(value);
		}
	    }
	}
    }
}
