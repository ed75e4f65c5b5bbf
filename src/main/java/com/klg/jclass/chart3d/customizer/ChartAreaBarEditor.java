package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.JCBar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits the bar format and spacing of the chart area and applies each change straight to the
 * chart.
 */
public class ChartAreaBarEditor
	extends Chart3dPropertyEditor
	implements ActionListener,
	FocusListener
{
	private static final String nameKey = "Bar";
	private boolean refreshing = false;
	private Container content;
	private JTextField xSpacingField;
	private JComboBox xFormatComboBox;
	private JTextField ySpacingField;
	private JComboBox yFormatComboBox;
	private Object[] formatModel;

	/**
	 *  Constructor.
	 */
	public ChartAreaBarEditor()
	{
		super(nameKey);
	}

// -- Generic -- ///////////////////////////////////////////////////////////

	/**
	 *  Creates and returns the component used to edit this property.
	 */
	public Component getEditor()
	{
		if (content == null)
		{
			// Create the format labels.
			String xFormatName = getLocalizedString("X Format");
			JLabel xFormatLabel = new JLabel(xFormatName);

			String yFormatName = getLocalizedString("Y Format");
			JLabel yFormatLabel = new JLabel(yFormatName);

			// Create the spacing labels.
			String xSpacingName = getLocalizedString("X Spacing");
			JLabel xSpacingLabel = new JLabel(xSpacingName);

			String ySpacingName = getLocalizedString("Y Spacing");
			JLabel ySpacingLabel = new JLabel(ySpacingName);

			// Create the format model, sorted by constant for binary search.
			formatModel = new ComboBoxEntry[]
			{
				new ComboBoxEntry(1, getLocalizedString("Fixed")),
				new ComboBoxEntry(2, getLocalizedString("Histogram"))
			};
			// refreshEditor passes the binarySearch result directly to setSelectedIndex, so the
			// array must stay ordered by constant.
			java.util.Arrays.sort(formatModel);

			// Create the format combo boxes.
			xFormatComboBox = createComboBox(formatModel, this);
			yFormatComboBox = createComboBox(formatModel, this);

			// Create the spacing fields.
			xSpacingField = createTextField(10, this, this);
			ySpacingField = createTextField(10, this, this);

			// Organize the labels.
			JPanel labelPanel = new JPanel(new GridLayout(4, 0, 5, 5));
			labelPanel.add(xFormatLabel);
			labelPanel.add(xSpacingLabel);
			labelPanel.add(yFormatLabel);
			labelPanel.add(ySpacingLabel);

			// Organize the controls.
			JPanel controlPanel = new JPanel(new GridLayout(4, 0, 5, 5));
			controlPanel.add(xFormatComboBox);
			controlPanel.add(xSpacingField);
			controlPanel.add(yFormatComboBox);
			controlPanel.add(ySpacingField);

			// Create a panel to internalize the labels and controls.
			JPanel barPanel = createBorderPanel();
			// No border is needed here, because the enclosing preferred-size panel already
			// supplies the 5 px margin.
			barPanel.setBorder(null);
			barPanel.add(labelPanel, BorderLayout.WEST);
			barPanel.add(controlPanel);

			// Create a box in which to center the bar panel horizontally.
			JPanel horizCenterPanel = createPreferredSizePanel();
			horizCenterPanel.add(barPanel);

			content = Box.createVerticalBox();
			content.add(horizCenterPanel);
		}

		return content;
	}

	/**
	 *  Called when the editor is stopped.
	 */
	public void finalizeEditor()
	{
		if (content != null)
		{
			// Remove all listeners and null all fields.
			xSpacingField.removeActionListener(this);
			xSpacingField.removeFocusListener(this);
			xSpacingField = null;
			xFormatComboBox.removeActionListener(this);
			xFormatComboBox = null;
			ySpacingField.removeActionListener(this);
			ySpacingField.removeFocusListener(this);
			ySpacingField = null;
			yFormatComboBox.removeActionListener(this);
			yFormatComboBox = null;

			content = null;
		}
	}

	/**
	 *  Refreshes the editor component from the property value.
	 */
	public void refreshEditor()
	{
		if (content != null)
		{
			// Keeps combo selection events fired while the controls are being filled from being
			// written back to the bar.
			refreshing = true;

			JCBar bar = getChart().getChart3dArea().getBar();
			MutableComboBoxEntry entry = new MutableComboBoxEntry();

			entry.setConstant(bar.getXFormat());
			// The probe is compared by constant only. The bar's format must be one of the
			// constants in formatModel, or the search returns a negative index.
			xFormatComboBox.setSelectedIndex(java.util.Arrays.binarySearch(formatModel, entry));

			entry.setConstant(bar.getYFormat());
			yFormatComboBox.setSelectedIndex(java.util.Arrays.binarySearch(formatModel, entry));

			xSpacingField.setText(String.valueOf(bar.getXSpacing()));
			ySpacingField.setText(String.valueOf(bar.getYSpacing()));

			refreshing = false;
		}
	}

	/**
	 *  Called when the selection of a combo box is changed or a text field is activated.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		handleChange(evt.getSource());
	}

	/**
	 *  Called when focus is gained.
	 */
	public void focusGained(FocusEvent evt)
	{
	}

	/**
	 *  Called when focus is lost.
	 */
	public void focusLost(FocusEvent evt)
	{
		// Temporary focus loss, such as switching windows, does not commit. Only a permanent move
		// away does.
		if (!evt.isTemporary())
			handleChange(evt.getSource());
	}

	/**
	 *  Handles a property change.
	 */
	private void handleChange(Object target)
	{
		if (refreshing) return;

		if (content != null)
		{
			JCBar bar = getChart().getChart3dArea().getBar();
			if (target instanceof JComboBox)
			{
				// The combo item is the whole entry. The chart receives only its constant, 1 or 2.
				int format = (((ComboBoxEntry) ((JComboBox) target).getSelectedItem()).getConstant());
				if  (target == xFormatComboBox)
					bar.setXFormat(format);
				else
					bar.setYFormat(format);
			}
			else if (target instanceof JTextField)
			{
				Double spacing = parseDoubleInput((JTextField) target);

				// Unparsable or negative spacing is not applied, and the fields are reset from the
				// chart. Zero is accepted. For example, "-0.5" is silently restored.
				if (spacing == null || spacing.doubleValue() < 0)
				{
					refreshEditor();
					return;
				}

				if (target == xSpacingField)
					bar.setXSpacing(spacing.doubleValue());
				else
					bar.setYSpacing(spacing.doubleValue());
			}
		}
	}
}
