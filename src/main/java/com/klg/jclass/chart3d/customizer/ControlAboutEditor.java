/*
 * Shows the about page built by AbstractChart3dCustomizer.createAboutPage inside a preferred-size
 * panel in a vertical box, building it on the first getEditor call and caching it in content.
 */
package com.klg.jclass.chart3d.customizer;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ControlAboutEditor
	extends Chart3dPropertyEditor
{
	private static final String nameKey = "About";
	private Container content;
	private JLabel aboutPage;

	/**
	 *  Constructor.
	 */
	public ControlAboutEditor()
	{
		super(nameKey);
	}

	public Component getEditor()
	{
		if (content == null)
		{
			aboutPage = AbstractChart3dCustomizer.createAboutPage();
			JPanel preferredPanel = createPreferredSizePanel();
			preferredPanel.add(aboutPage);

			content = Box.createVerticalBox();
			content.add(preferredPanel);
		}
		return content;
	}

	public void finalizeEditor()
	{
		// Clearing content makes the next getEditor call build a new about page; there are no
		// listeners to remove.
		content = null;
	}
}
