/*
 * Builds and syncs a panel of five text fields for the legend's margin, group, horizontal item,
 * vertical item and symbol-to-text gaps. getEditor builds the fields once and caches them.
 * refreshEditor writes the legend's values into them, and action or focus events go through
 * handleChange, which parses the field and calls the matching setter. Values are read or written
 * only when the legend is a JCChart3dLegend.
 */
package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.JCChart3dLegend;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LegendSpacingEditor
	extends Chart3dPropertyEditor
	implements ActionListener, FocusListener {

	private static final String nameKey = "Spacing";

	private boolean refreshing = false;
	private Container content;
	private JTextField[] intFields;


	public LegendSpacingEditor() {
		super(nameKey);
	}

	public Component getEditor() {
		if(content == null) {
			// Index i links names, intFields, the values array in refreshEditor and the setter
			// chain in handleChange. Index 4 is labeled Symbol To Text Gap but reads and writes
			// the inside item gap.
			String[] names = {
				"Margin Gap",
				"Group Gap",
				"Horizontal Item Gap",
				"Vertical Item Gap",
				"Symbol To Text Gap"
			};

			JLabel[] labels = new JLabel[5];
			intFields = new JTextField[5];

			JPanel label = new JPanel(new GridLayout(5, 0, 5, 5));
			JPanel fields = new JPanel(new GridLayout(5, 0, 5, 5));
			for(int i=0; i<5; i++) {
				labels[i] = new JLabel(getLocalizedString(names[i]));
				// Each field is registered with this editor for both action and focus events, and
				// finalizeEditor removes both.
				intFields[i] = createTextField(8, this, this);

				label.add(labels[i]);
				fields.add(intFields[i]);
			}

			JPanel format = createPreferredSizePanel();
			format.setLayout(new BoxLayout(format, BoxLayout.X_AXIS));
			format.add(label);
			format.add(fields);

			content = Box.createVerticalBox();
			content.add(format);
		}

		return content;
	}

	public void finalizeEditor() {
		if(content != null) {
			// Unregisters both listeners from every field and drops the array, so the next
			// getEditor builds new fields.
			for(int i=0; i<5; i++) {
				intFields[i].removeActionListener(this);
				intFields[i].removeFocusListener(this);
				intFields[i] = null;
			}
			intFields = null;
			content = null;
		}
	}

	public void refreshEditor() {
		if(content != null) {
			refreshing = true;

			// spacing only applies to 3d legends
			if(!(getChart().getLegend() instanceof JCChart3dLegend)) {
				// Returns early, clearing refreshing itself, so the fields keep their old text.
				content.setEnabled(false);
				refreshing = false;
				return;
			}
			content.setEnabled(true);

			JCChart3dLegend legend = (JCChart3dLegend) getChart().getLegend();
			int[] values = {
				legend.getMarginGap(),
				legend.getGroupGap(),
				legend.getHorizontalItemGap(),
				legend.getVerticalItemGap(),
				legend.getInsideItemGap()
			};
			for(int i=0; i<5; i++) {
				intFields[i].setText(String.valueOf(values[i]));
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
		// Gaining focus also applies the field's current text, so a value is pushed even without
		// typing.
		handleChange(event.getSource());
	}

	public void focusLost(FocusEvent event) {
		// Temporary focus losses, such as a switch to another window, are ignored; a permanent
		// loss commits the typed value.
		if(!event.isTemporary()) {
			handleChange(event.getSource());
		}
	}

	private void handleChange(Object source) {
		if(refreshing) {
			return;
		}
		if(content != null) {
			Integer d = parseIntegerInput((JTextField) source);
			// Text that does not parse, or is negative, is discarded by reloading all fields from
			// the legend; typing -3, for example, puts the old gap back.
			if(d == null || d.intValue() < 0) {
				refreshEditor();
				return;
			}
			int value = d.intValue();

			// spacing only applies to 3d legends
			if(!(getChart().getLegend() instanceof JCChart3dLegend)) {
				return;
			}
			JCChart3dLegend legend = (JCChart3dLegend) getChart().getLegend();
			// The source is matched by identity against the fields in index order; a source not in
			// the array changes nothing.
			if(source == intFields[0]) {
				legend.setMarginGap(value);
			} else if(source == intFields[1]) {
				legend.setGroupGap(value);
			} else if(source == intFields[2]) {
				legend.setHorizontalItemGap(value);
			} else if(source == intFields[3]) {
				legend.setVerticalItemGap(value);
			} else if(source == intFields[4]) {
				legend.setInsideItemGap(value);
			}
		}
	}
}
