/*
 * Builds a panel of three check boxes and two integer text fields that edit the surface settings
 * of the chart's 3D area, and writes each change back to that surface. getEditor builds the
 * controls once and caches them in content; refreshEditor copies the surface's current values into
 * them with the refreshing flag set; finalizeEditor detaches the listeners and drops the controls
 * so the next getEditor call builds them anew. Check box clicks and Enter in a field arrive
 * through actionPerformed, and permanent focus loss from a field arrives through focusLost; both
 * lead to changePerformed, which applies the change.
 */
package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.JCSurface;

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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ChartAreaSurfaceEditor
	extends Chart3dPropertyEditor
	implements ActionListener,
	FocusListener
{
	private static final String nameKey = "Surface";
	/**
	 * True only while refreshEditor runs; changePerformed returns at once while it is set, so
	 * values pushed into the controls are not written back to the surface.
	 */
	private boolean refreshing = false;
	/**
	 * Null until getEditor first runs and again after finalizeEditor; the control fields are null
	 * over the same span, so each method checks this before touching them.
	 */
	private Container content;
	private JCheckBox isSolidCheckBox;
	private JCheckBox isXMeshCheckBox;
	private JCheckBox isYMeshCheckBox;
	private JTextField xMeshFilterField;
	private JTextField yMeshFilterField;

	/**
	 *  Constructor.
	 */
	public ChartAreaSurfaceEditor()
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
			isSolidCheckBox = createCheckBox(getLocalizedString("Solid"), this);
			isXMeshCheckBox = createCheckBox(getLocalizedString("X Mesh"), this);
			isYMeshCheckBox = createCheckBox(getLocalizedString("Y Mesh"), this);

			String xMeshFilterLabel = getLocalizedString("X Mesh Filter");
			JLabel label1 = new JLabel(xMeshFilterLabel);
			// Each field gets this object as both action and focus listener, so a value is applied
			// on Enter or when focus leaves; finalizeEditor removes both.
			xMeshFilterField = createTextField(5, this, this);
			String yMeshFilterLabel = getLocalizedString("Y Mesh Filter");
			JLabel label2 = new JLabel(yMeshFilterLabel);
			yMeshFilterField = createTextField(5, this, this);

			JPanel panelX = createBorderPanel();
			panelX.setBorder(null);
			panelX.add(label1, BorderLayout.WEST);
			panelX.add(xMeshFilterField);
			JPanel panelY = createBorderPanel();
			panelY.setBorder(null);
			panelY.add(label2, BorderLayout.WEST);
			panelY.add(yMeshFilterField);

			JPanel optionPanel = createPreferredSizePanel();
			// The GridLayout replaces the BorderLayout set by createPreferredSizePanel and stacks
			// the five rows in one column, while the panel keeps its maximum size capped at its
			// preferred size.
			optionPanel.setLayout(new GridLayout(0, 1, 5, 5));
			optionPanel.add(isSolidCheckBox);
			optionPanel.add(isXMeshCheckBox);
			optionPanel.add(isYMeshCheckBox);
			optionPanel.add(panelX);
			optionPanel.add(panelY);

			content = Box.createVerticalBox();
			content.add(optionPanel);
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
			isSolidCheckBox.removeActionListener(this);
			isSolidCheckBox = null;
			isXMeshCheckBox.removeActionListener(this);
			isXMeshCheckBox = null;
			isYMeshCheckBox.removeActionListener(this);
			isYMeshCheckBox = null;
			xMeshFilterField.removeActionListener(this);
			xMeshFilterField.removeFocusListener(this);
			xMeshFilterField = null;
			yMeshFilterField.removeActionListener(this);
			yMeshFilterField.removeFocusListener(this);
			yMeshFilterField = null;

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
			refreshing = true;

			JCSurface surface = getChart().getChart3dArea().getSurface();
			isSolidCheckBox.setSelected(surface.isSolid());
			isXMeshCheckBox.setSelected(surface.isXMeshShowing());
			isYMeshCheckBox.setSelected(surface.isYMeshShowing());
			xMeshFilterField.setText(String.valueOf(surface.getXMeshFilter()));
			yMeshFilterField.setText(String.valueOf(surface.getYMeshFilter()));

			refreshing = false;
		}
	}

	/**
	 *  Called when a check box is pushed or a text field is activated.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		changePerformed(evt.getSource());
	}

	/**
	 *  Called when focus is lost from a text field.
	 */
	public void focusLost(FocusEvent evt)
	{
		// Temporary focus loss, such as when another window is activated, is skipped so the value
		// is applied only when focus really leaves the field.
		if (!evt.isTemporary())
			changePerformed(evt.getSource());
	}

	public void focusGained(FocusEvent evt)
	{
	}

	/**
	 * Matches the event source by identity against the five controls; a source that matches none
	 * of them is ignored.
	 */
	public void changePerformed(Object target)
	{
		if (refreshing) return;

		if (content != null)
		{
			JCSurface surface = getChart().getChart3dArea().getSurface();
			if (target == isSolidCheckBox)
			{
				surface.setSolid(isSolidCheckBox.isSelected());
			}
			else if (target == isXMeshCheckBox)
			{
				surface.setXMeshShowing(isXMeshCheckBox.isSelected());
			}
			else if (target == isYMeshCheckBox)
			{
				surface.setYMeshShowing(isYMeshCheckBox.isSelected());
			}
			else if (target == xMeshFilterField)
			{
				Integer filter = parseIntegerInput(xMeshFilterField);

				// A filter of 0 or more is applied. Text that does not parse (parseIntegerInput
				// has already shown an error and returned null) or a negative value such as "-2"
				// leaves the surface unchanged, and refreshEditor restores the field to the
				// surface's current value.
				if (filter != null && filter.intValue() >= 0)
				{
					surface.setXMeshFilter(filter.intValue());
				}
				else
				{
					refreshEditor();
				}
			}
			else if (target == yMeshFilterField)
			{
				Integer filter = parseIntegerInput(yMeshFilterField);

				if (filter != null && filter.intValue() >= 0)
				{
					surface.setYMeshFilter(filter.intValue());
				}
				else
				{
					refreshEditor();
				}
			}
		}
	}
}
