/*
 * Edits the X, Y and Z scale factors of the chart's plot cube through three text fields. getEditor
 * lazily builds the labelled fields, and refreshEditor fills them from the plot cube. handleChange
 * parses the edited field, rejects anything that is not a positive number, sets the matching scale
 * and calls update on the chart. The refreshing flag keeps handleChange idle while refreshEditor
 * writes the fields.
 */
package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.JCPlotCube;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Customizes the scale of the axes
 */
public class PlotCubeGeneralEditor extends Chart3dPropertyEditor
		implements ActionListener, FocusListener {

	private static final String nameKey = "General";

	/**
	 * Set only for the duration of refreshEditor, so field updates made there are never treated as
	 * user edits.
	 */
	private boolean refreshing = false;
	private Container content;
	private JTextField xScaleField;
	private JTextField yScaleField;
	private JTextField zScaleField;


	public PlotCubeGeneralEditor() {
		super(nameKey);
	}


	public Component getEditor() {
		if(content == null) {
			// create components
			String xString = getLocalizedString("X Scale");
			JLabel xScaleLabel = new JLabel(xString);
			xScaleField = createTextField(8, this, this);

			String yString = getLocalizedString("Y Scale");
			JLabel yScaleLabel = new JLabel(yString);
			yScaleField = createTextField(8, this, this);

			String zString = getLocalizedString("Z Scale");
			JLabel zScaleLabel = new JLabel(zString);
			zScaleField = createTextField(8, this, this);

			// Labels and fields sit in two parallel three-row grids, so row order pairs each label
			// with its field.
			JPanel labelPanel = new JPanel(new GridLayout(3, 0, 5, 5));
			labelPanel.add(xScaleLabel);
			labelPanel.add(yScaleLabel);
			labelPanel.add(zScaleLabel);

			JPanel fieldPanel = new JPanel(new GridLayout(3, 0, 5, 5));
			fieldPanel.add(xScaleField);
			fieldPanel.add(yScaleField);
			fieldPanel.add(zScaleField);

			JPanel boqPanel = createPreferredSizePanel();
			boqPanel.add(labelPanel, BorderLayout.WEST);
			boqPanel.add(fieldPanel);

			// set main component
			content = Box.createVerticalBox();
			content.add(boqPanel);
		}
		return content;
	}


	/**
	 * Removes this editor as listener from each field and drops the references; content becomes
	 * null, so refresh and change handling stop and getEditor rebuilds on its next call.
	 */
	public void finalizeEditor() {
		if(content != null) {
			xScaleField.removeActionListener(this);
			xScaleField.removeFocusListener(this);
			xScaleField = null;

			yScaleField.removeActionListener(this);
			yScaleField.removeFocusListener(this);
			yScaleField = null;

			zScaleField.removeActionListener(this);
			zScaleField.removeFocusListener(this);
			zScaleField = null;

			content = null;
		}
	}


	public void refreshEditor() {
		if(content != null) {
			refreshing = true;

			JCPlotCube plotCube = getChart().getChart3dArea().getPlotCube();

			// get scale values
			xScaleField.setText(String.valueOf(plotCube.getXScale()));
			yScaleField.setText(String.valueOf(plotCube.getYScale()));
			zScaleField.setText(String.valueOf(plotCube.getZScale()));

			refreshing = false;
		}
	}


	// ***** ActionListener interface

	public void actionPerformed(ActionEvent event) {
		handleChange(event.getSource());
	}


	// ***** FocusListener interface

	public void focusGained(FocusEvent event) {
	}

	public void focusLost(FocusEvent event) {
		if(!event.isTemporary()) {
			// focus lost is only done when not temporary
			handleChange(event.getSource());
		}
	}


	private void handleChange(Object source) {
		if(refreshing) {
			return;
		}

		if(content != null) {
			// The cast holds because only the three scale fields report to this editor.
			Double value = parseDoubleInput((JTextField)source);
			// Zero and negative scales are rejected as well as unparsable text; e.g. entering -2
			// or abc in the Y field puts the plot cube's current Y scale back in that field.
			if(value == null || value.doubleValue() <= 0) {
				// editing is done so conversion failed, refresh and return
				refreshEditor();
				return;
			}
			double dblValue = value.doubleValue();

			JCPlotCube plotCube = getChart().getChart3dArea().getPlotCube();

			// set scale value
			if(source == xScaleField) {
				plotCube.setXScale(dblValue);
			} else if(source == yScaleField) {
				plotCube.setYScale(dblValue);
			} else if(source == zScaleField) {
				plotCube.setZScale(dblValue);
			}
			getChart().update();
		}
	}

}
