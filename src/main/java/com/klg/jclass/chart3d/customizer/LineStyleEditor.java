/*
 * Builds and syncs a panel for editing one line style: color, width, dash pattern, join and cap.
 * Subclasses choose the style by implementing getSelectedLineStyle, which is called again on each
 * refresh and each change, so the panel follows whatever it returns at that moment. getEditor
 * builds the widgets once. refreshEditor copies the style's values in under the refreshing flag,
 * and events from the color chooser, width field and combo boxes go through handleChange to the
 * matching setter.
 */
package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.JCLineStyle;
import com.klg.jclass.chart3d.customizer.util.JCColorChooser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class LineStyleEditor
	extends Chart3dPropertyEditor
	implements ActionListener, FocusListener{

	private static String nameKey = "Line Style";

	/**
	 * Set only during refreshEditor, so that events raised by its own updates to the widgets are
	 * ignored by handleChange.
	 */
	private boolean refreshing = false;
	private Container content;
	private JCColorChooser colorChooser;
	private JTextField widthField;
	private JComboBox styleComboBox;
	private JComboBox joinComboBox;
	private JComboBox capComboBox;
	/**
	 * Entry arrays sorted by constant; their order is both the combo box row order and the order
	 * refreshEditor's binary search needs.
	 */
	private Object[] styleModel;
	private Object[] joinModel;
	private Object[] capModel;


	public LineStyleEditor() {
		super(nameKey);
	}

	public Component getEditor() {
		if(content == null) {
			JLabel widthLabel, styleLabel, joinLabel, capLabel;

			String label = getLocalizedString("Color");
			colorChooser = getColorChooser();
			// This editor listens on the chooser for color changes, and finalizeEditor removes the
			// listener again.
			colorChooser.addActionListener(this);
			colorChooser.setAlignmentX(Component.LEFT_ALIGNMENT);
			colorChooser.setBorder(BorderFactory.createTitledBorder(label));

			label = getLocalizedString("Width");
			widthLabel = new JLabel(label);
			widthField = createTextField(8, this, this);

			label = getLocalizedString("Style");
			styleLabel = new JLabel(label);
			styleModel = new ComboBoxEntry[] {
				new ComboBoxEntry(0, getLocalizedString("None")),
				new ComboBoxEntry(1, getLocalizedString("Solid")),
				new ComboBoxEntry(2, getLocalizedString("Long Dash")),
				new ComboBoxEntry(3, getLocalizedString("Short Dash")),
				new ComboBoxEntry(4, getLocalizedString("LSL Dash")),
				new ComboBoxEntry(5, getLocalizedString("Dash Dot"))
			};
			Arrays.sort(styleModel);
			styleComboBox = createComboBox(styleModel, this);

			label = getLocalizedString("Join");
			joinLabel = new JLabel(label);
			joinModel = new ComboBoxEntry[] {
				new ComboBoxEntry(2, getLocalizedString("Bevel")),
				new ComboBoxEntry(0, getLocalizedString("Miter")),
				new ComboBoxEntry(1, getLocalizedString("Round"))
			};
			// Sorting reorders these by constant to Miter (0), Round (1), Bevel (2), so Bevel is
			// shown last even though it is listed first.
			Arrays.sort(joinModel);
			joinComboBox = createComboBox(joinModel, this);

			label = getLocalizedString("Layout Style");
			capLabel = new JLabel(label);
			capModel = new ComboBoxEntry[] {
				new ComboBoxEntry(0, getLocalizedString("Butt")),
				new ComboBoxEntry(1, getLocalizedString("Round")),
				new ComboBoxEntry(2, getLocalizedString("Square"))
			};
			Arrays.sort(capModel);
			capComboBox = createComboBox(capModel, this);

			// group
			JPanel labelPanel = new JPanel(new GridLayout(4, 0, 5, 5));
			labelPanel.add(widthLabel);
			labelPanel.add(styleLabel);
			labelPanel.add(joinLabel);
			labelPanel.add(capLabel);

			JPanel fieldPanel = new JPanel(new GridLayout(4, 0, 5, 5));
			fieldPanel.add(widthField);
			fieldPanel.add(styleComboBox);
			fieldPanel.add(joinComboBox);
			fieldPanel.add(capComboBox);

			JPanel formatPanel = createBorderPanel();
			formatPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			formatPanel.setBorder(null);
			formatPanel.add(labelPanel, BorderLayout.WEST);
			formatPanel.add(fieldPanel);

			// A vertical box holding the titled color chooser, a 10 pixel gap, then the form. Both
			// children are left-aligned so BoxLayout lines up their left edges.
			content = createBorderPanel();
			content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
			content.add(colorChooser);
			content.add(Box.createVerticalStrut(10));
			content.add(formatPanel);
		}

		return content;
	}

	public void finalizeEditor() {
		// Removes this editor as a listener from each widget and drops the widgets. The model
		// arrays stay, but getEditor replaces them when it rebuilds.
		if(content != null) {
			colorChooser.removeActionListener(this);
			colorChooser = null;
			widthField.removeActionListener(this);
			widthField.removeFocusListener(this);
			widthField = null;
			styleComboBox.removeActionListener(this);
			styleComboBox = null;
			joinComboBox.removeActionListener(this);
			joinComboBox = null;
			capComboBox.removeActionListener(this);
			capComboBox = null;

			content = null;
		}
	}

	public void refreshEditor() {
		if(content != null) {
			refreshing = true;

			JCLineStyle lineStyle = getSelectedLineStyle();
			// With no selected style, the widgets keep their previous values.
			if(lineStyle != null) {
				colorChooser.setColor(lineStyle.getColor());
				widthField.setText(String.valueOf(lineStyle.getWidth()));

				// Reusable search key. Setting its constant to the style's pattern, join or cap
				// finds that entry's row; a join of 2, for example, is found at index 2, Bevel.
				MutableComboBoxEntry entry = new MutableComboBoxEntry();
				entry.setConstant(lineStyle.getPattern());
				styleComboBox.setSelectedIndex(
					Arrays.binarySearch(styleModel, entry));
				entry.setConstant(lineStyle.getJoin());
				joinComboBox.setSelectedIndex(
					Arrays.binarySearch(joinModel, entry));
				entry.setConstant(lineStyle.getCap());
				capComboBox.setSelectedIndex(
					Arrays.binarySearch(capModel, entry));
			}

			refreshing = false;
		}
	}

	// ActionListener
	public void actionPerformed(ActionEvent event) {
		handleChange(event.getSource());
	}

	// FocusListener
	public void focusGained(FocusEvent event) {
		handleChange(event.getSource());
	}

	public void focusLost(FocusEvent event) {
		// Only a permanent focus loss commits the width; temporary losses are ignored.
		if(!event.isTemporary()) {
			handleChange(event.getSource());
		}
	}

	private void handleChange(Object source) {
		if(refreshing) {
			return;
		}
		if(content != null) {
			JCLineStyle lineStyle = getSelectedLineStyle();
			// Changes are dropped while no style is selected.
			if(lineStyle != null) {
				if(source == colorChooser) {
					lineStyle.setColor(colorChooser.getColor());
				} else if(source == widthField) {
					Integer i = parseIntegerInput(widthField);
					// A width that does not parse, or is negative, is rejected by reloading every
					// widget from the style, which undoes the edit.
					if(i == null || i.intValue() < 0) {
						refreshEditor();
						return;
					}
					lineStyle.setWidth(i.intValue());
				} else {
					// Any other source is taken to be a combo box, and the last branch treats
					// every combo box other than style and join as the cap box.
					int value =
						((ComboBoxEntry) ((JComboBox) source).getSelectedItem())
						.getConstant();
					if(source == styleComboBox) {
						lineStyle.setPattern(value);
					} else if(source == joinComboBox) {
						lineStyle.setJoin(value);
					} else {
						lineStyle.setCap(value);
					}
				}
			}
		}
	}

	/**
	 * Returns the line style to edit, or null when there is none. It is called anew on each
	 * refresh and change rather than cached.
	 */
	protected abstract JCLineStyle getSelectedLineStyle();
}
