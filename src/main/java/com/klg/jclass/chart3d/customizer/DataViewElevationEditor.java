/*
 * Edits four colors of the selected data view's elevation through one shared color chooser, with a
 * combo box choosing which color the chooser stands for. Changing the combo reloads the chooser
 * from that color; changing the chooser writes its color into the chosen slot. The refreshing flag
 * keeps the reload from being taken as an edit.
 */
package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.Chart3dDataView;
import com.klg.jclass.chart3d.JCElevation;
import com.klg.jclass.chart3d.customizer.util.JCColorChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;

public class DataViewElevationEditor extends Chart3dPropertyEditor implements ActionListener {

    private static String nameKey = "Elevation";
            
    /**
     * True only while refreshEditor pushes a stored color into the chooser; handleChange ignores
     * events during that time.
     */
    private boolean refreshing = false;

    private Container content;         

    // Elevation properties...
    private JCColorChooser colorChooser;     
    private JComboBox colorComboBox;
   
    public DataViewElevationEditor() {
	super(nameKey);
    }

    public Component getEditor() {
	if (content == null) {

	    String titleText = getLocalizedString("Elevation");

	    // Create the color chooser for elevation.
	    colorChooser = getColorChooser();
            colorChooser.addActionListener(this);
            colorChooser.setAlignmentX(0);
            colorChooser.setBorder(BorderFactory.createTitledBorder(titleText));

	    // Create a combo box for the different colors of the elevation.
	    String [] colorNames = {
		getLocalizedString("Mesh Top Color"),
		getLocalizedString("Mesh Bottom Color"),
		getLocalizedString("Shaded Top Color"),
		getLocalizedString("Shaded Bottom Color")};
	    // Combo order fixes the slot indices used in both switch statements: 0 mesh top, 1 mesh
	    // bottom, 2 shaded top, 3 shaded bottom.
	    colorComboBox = new JComboBox(colorNames);
            colorComboBox.setAlignmentX(0);
            colorComboBox.addActionListener(this);

	    // Add comboBox and colorChooser.
	    content = createBorderPanel();
	    content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
	    content.add(colorComboBox); 
	    content.add(Box.createVerticalStrut(10));
	    content.add(colorChooser);
	}

	return content;
    }

    public void finalizeEditor() {
	if (content != null) {
	    colorChooser.removeActionListener(this);
	    colorChooser = null;
	    colorComboBox.removeActionListener(this);
	    colorComboBox = null;
	    content = null;
        }
    }

    /**
     * Returns null when the parent has no selected data view, for example before its list exists.
     */
    protected JCElevation getElevation() {
	Chart3dDataView selectedDataView = ((DataViewEditor)getParent()).getSelectedDataView();
	if (selectedDataView != null) {
	    return selectedDataView.getElevation();
	}
	return null;
    }

    public void refreshEditor() {
	if (content != null) {
            refreshing = true;
            int index = colorComboBox.getSelectedIndex(); 
            if (index != -1) {
		JCElevation elevation = getElevation();
		Color color = null;
		switch(index) {
		case 0: color = elevation.getMeshTopColor(); 
		    break;
		case 1: color = elevation.getMeshBottomColor();
		    break;
		case 2: color = elevation.getShadedTopColor(); 
		    break;
		case 3: color = elevation.getShadedBottomColor();
		    break;
		}
		// A slot with no stored color leaves the chooser showing whatever it held before.
		if (color != null) {
		    colorChooser.setColor(color);
		}
	    }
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
	    // A chooser event stores its color into the slot chosen in the combo; with Shaded Top
	    // Color chosen (index 2) the color goes to setShadedTopColor.
	    if (source == colorChooser) {
		int index = colorComboBox.getSelectedIndex(); 
		if (index != -1) {
		    JCElevation elevation = getElevation();
		    Color color = colorChooser.getColor();
		    switch(index) {
		    case 0: elevation.setMeshTopColor(color); 
			break;
		    case 1: elevation.setMeshBottomColor(color);
			break;
		    case 2: elevation.setShadedTopColor(color); 
			break;
		    case 3: elevation.setShadedBottomColor(color);
			break;
		    }
		}
	    } else if (source == colorComboBox) {
		// A combo event changes nothing on the chart; it only reloads the chooser with the newly
		// chosen slot's color.
		refreshEditor();
	    }
	}
    }
}
