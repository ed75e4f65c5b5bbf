package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.customizer.util.JCBorderChooser;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Base editor that ties a border chooser to the border of the component returned by
 * getBorderComponent.
 */
public abstract class BorderEditor
	extends Chart3dPropertyEditor
	implements ActionListener
{
	private boolean refreshing = false;
	private Container content;
	private JCBorderChooser borderChooser;

	/**
	 *  Constructor that takes a name key.
	 */
	public BorderEditor(String nameKey)
	{
		super(nameKey);
	}

// -- Generic -- ///////////////////////////////////////////////////////////

	/**
	 *  Creates and returns the component used to edit this property.
	 */
	public Component getEditor()
	{
		// The chooser and its panel are built once and reused until finalizeEditor clears content.
		if (content == null)
		{
			borderChooser = getBorderChooser();
			borderChooser.addActionListener(this);

			JPanel preferredPanel = createPreferredSizePanel();
			preferredPanel.setLayout(new BoxLayout(preferredPanel, BoxLayout.Y_AXIS));
			preferredPanel.add(borderChooser);

			content = Box.createVerticalBox();
			content.add(preferredPanel);
		}
		return content;
	}

	/**
	 *  Called when the editor is stopped.
	 *  Nulls the component returned by getEditor().
	 */
	public void finalizeEditor()
	{
		if (content != null)
		{
			// Detaching the listener stops the discarded chooser from calling back into this
			// editor.
			borderChooser.removeActionListener(this);
			borderChooser = null;
			content = null;
		}
	}

	/**
	 *  If this editor has an editor component, calling this method will refresh it from
	 *  the corresponding value.
	 */
	public void refreshEditor()
	{
		if (content != null)
		{
			// Any action event fired while the chooser is set from the component is ignored, so
			// the border is not written back to itself.
			refreshing = true;
			borderChooser.setSelectedBorder(getBorderComponent().getBorder());
			refreshing = false;
		}
	}

	/**
	 *  Called when the border chooser selection changes.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		if (refreshing) return;
		if (content != null)
		{
			getBorderComponent().setBorder(borderChooser.getSelectedBorder());
		}
	}

	/**
	 *  Returns the component for which the border is to be set.
	 */
	public abstract JComponent getBorderComponent();
}
