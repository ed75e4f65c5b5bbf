package com.klg.jclass.chart3d.customizer;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;

/**
 * Edits whether the chart area's scatter draws drop lines. Each click applies immediately.
 */
public class ChartAreaScatterEditor
	extends Chart3dPropertyEditor
	implements ActionListener
{
	private static final String nameKey = "Scatter";
	private boolean refreshing = false;
	private Container content;
	private JCheckBox dropLinesCheckBox;

	/**
	 *  Constructor.
	 */
	public ChartAreaScatterEditor()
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
			// Create a drop lines check box.
			dropLinesCheckBox = createCheckBox(getLocalizedString("Drop Lines"), this);

			// Create a panel to hold the drop lines check box.
			content = createBorderPanel();
			// Replaces the BorderLayout from createBorderPanel with a horizontal box, keeping the
			// 5 px empty border.
			content.setLayout(new BoxLayout(content, BoxLayout.X_AXIS));
			content.add(dropLinesCheckBox);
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
			dropLinesCheckBox.removeActionListener(this);
			dropLinesCheckBox = null;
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
			// Callbacks that arrive while the check box is set from the chart are ignored.
			refreshing = true;

			boolean hasDropLines = getChart().getChart3dArea().getScatter().hasDropLines();
			dropLinesCheckBox.setSelected(hasDropLines);

			refreshing = false;
		}
	}

	/**
	 *  Called when the drop lines check box is pushed.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		handleChange(evt.getSource());
	}

	public void handleChange(Object target)
	{
		if (refreshing) return;

		if (content != null)
		{
			// The value comes from the check box itself. The event source is not consulted.
			getChart().getChart3dArea().getScatter().setDropLines(dropLinesCheckBox.isSelected());
		}
	}
}
