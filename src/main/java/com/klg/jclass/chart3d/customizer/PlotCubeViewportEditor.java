/*
 * Edits the chart viewport: whether it is normalized, its scale, its horizontal and vertical
 * shift, and its preview method. getEditor lazily lays out a check box, three text fields and a
 * two-entry combo box, and refreshEditor copies the viewport's values into them. Each listener
 * callback hands its source to handleChange, which writes that one value to the viewport. The
 * scale is constrained to a range before it is stored, and the fields are refreshed when the typed
 * value fell outside it.
 */
package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.JCChart3dUtil;
import com.klg.jclass.chart3d.JCViewport;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** 
 * This is the Viewport panel for the plot cube.  It allows you to adjust
 * normalization, scale, horizontal and vertical shift, and preview method.
 */
public class PlotCubeViewportEditor extends Chart3dPropertyEditor
		implements ActionListener, FocusListener {

	private static String nameKey = "Viewport";

	private Container content;

	private JCheckBox isNormalizedCheckBox;
	private JTextField scaleField;
	private JTextField horizontalShiftField;
	private JTextField verticalShiftField;
	private JComboBox previewMethodComboBox;

	
	public PlotCubeViewportEditor() {
		super(nameKey);
	}

	
	public Component getEditor() {
		if(content == null) {
			// create normalized check box
			isNormalizedCheckBox = createCheckBox(getLocalizedString("Normalized"), this);

			// create scale
			String scaleString = getLocalizedString("Scale");
			JLabel scaleLabel = new JLabel(scaleString);
			scaleField = createTextField(10, this, this);

			// create horizontal shift
			String horizontalString = getLocalizedString("Horizontal Shift");
			JLabel horizontalShiftLabel = new JLabel(horizontalString);
			horizontalShiftField = createTextField(10, this, this);

			// create vertical shift
			String verticalShiftString = getLocalizedString("Vertical Shift");
			JLabel verticalShiftLabel = new JLabel(verticalShiftString);
			verticalShiftField = createTextField(10, this, this);

			// create preview combo box
			String methodString = getLocalizedString("Preview Method");
			JLabel previewMethodLabel = new JLabel(methodString);
			String[] previewMethodChoices = {getLocalizedString("Cube"), getLocalizedString("Full")}; 
			previewMethodComboBox = createComboBox(previewMethodChoices, this);

			// Label and field columns are parallel five-row grids; the check box takes the label
			// column, so an empty panel fills its row in the field column to keep the later rows
			// aligned.
			JPanel fieldLabelPanel = new JPanel(new GridLayout(5, 0, 5, 5));
			fieldLabelPanel.add(isNormalizedCheckBox);
			fieldLabelPanel.add(scaleLabel);
			fieldLabelPanel.add(horizontalShiftLabel);
			fieldLabelPanel.add(verticalShiftLabel);
			fieldLabelPanel.add(previewMethodLabel);

			JPanel fieldPanel = new JPanel(new GridLayout(5, 0, 5, 5));
			fieldPanel.add(new JPanel());	// blank label for normalized
			fieldPanel.add(scaleField);
			fieldPanel.add(horizontalShiftField);
			fieldPanel.add(verticalShiftField);
			fieldPanel.add(previewMethodComboBox);

			JPanel labelPanel = createBorderPanel();
			labelPanel.setBorder(null);
			labelPanel.add(fieldLabelPanel, BorderLayout.WEST);
			labelPanel.add(fieldPanel);

			JPanel boqPanel = createPreferredSizePanel();
			boqPanel.add(labelPanel);

			// set main component
			content = Box.createVerticalBox();
			content.add(boqPanel);
		}
		return content;
	}


	/**
	 * Clearing content alone is enough to make refreshEditor do nothing and to make getEditor
	 * rebuild every widget on its next call.
	 */
	public void finalizeEditor() {
		content = null;
	}


	public void refreshEditor() {
		if(content != null) {
			JCViewport viewport = getChart().getChart3dArea().getViewport();

			// viewport
			isNormalizedCheckBox.setSelected(viewport.isNormalized());

			// scale
			scaleField.setText(String.valueOf(viewport.getScale()));

			// shifting
			horizontalShiftField.setText(String.valueOf(viewport.getHorizontalShift()));
			verticalShiftField.setText(String.valueOf(viewport.getVerticalShift()));

			// preview method: 1 is cube, otherwise full
			int method = viewport.getPreviewMethod();
			// Any method value other than 1 selects the second entry, the same value-to-index
			// mapping that handleChange uses in reverse with 1 and 2.
			int index = 0;
			if(method == 1) {
				index = 0;
			} else {
				index = 1;
			}
			previewMethodComboBox.setSelectedIndex(index);
		}
	}


	// ***** ActionListener interface

	public void actionPerformed(ActionEvent event) {
		handleChange(event.getSource());
	}


	// ***** FocusListener interface

	public void focusGained(FocusEvent event) {
		handleChange(event.getSource());
	}

	public void focusLost(FocusEvent event) {
		if(!event.isTemporary()) {
			// focus lost is only done when not temporary
			handleChange(event.getSource());
		}
	}


	private void handleChange(Object source) {
		JCViewport viewport = getChart().getChart3dArea().getViewport();

		// The check box and combo box are handled and returned from first, because the cast to
		// JTextField below would throw for them.
		if(source == isNormalizedCheckBox) {
			viewport.setNormalized(isNormalizedCheckBox.isSelected());
			return;
		} else if(source == previewMethodComboBox) {
			// The first entry maps to preview method 1 and the second to 2, matching the order of
			// the choices in getEditor.
			if(previewMethodComboBox.getSelectedIndex() == 0) {
				viewport.setPreviewMethod(1);
			} else {
				viewport.setPreviewMethod(2);
			}
			return;
		}

		Double value = parseDoubleInput((JTextField)source);
		// Unparsable text restores all fields from the viewport rather than leaving the bad entry
		// showing.
		if(value == null) { 
			// editing is done so conversion failed, refresh and return
			refreshEditor();
			return;
		}
		double dblValue = value.doubleValue();
		
		// For the scale field, with bounds of about 1/30 and 30, entering 50 stores 30 and
		// entering 0.01 stores about 0.0333; values inside the range pass through unchanged.
		if(source == scaleField) {
			// constrain the value
			double newValue = JCChart3dUtil.clamp(dblValue, 0.03333333333333333, 30.0);

			// update the scale
			viewport.setScale(newValue);

			// handle out of bounds anomaly
			if(newValue != dblValue) {
				// Rewrites the fields so the scale field shows the constrained scale instead of
				// the out-of-range text, e.g. 30 in place of 50.
				refreshEditor();					
			}
		} else if(source == horizontalShiftField) {
			// Shifts are stored as typed, with no range applied.
			viewport.setHorizontalShift(dblValue);
		} else if(source == verticalShiftField) {
			viewport.setVerticalShift(dblValue);
		}
	}

}
