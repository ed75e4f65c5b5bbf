/*
 * Edits the plot cube's background and foreground colours with two titled colour choosers.
 * getEditor lazily creates the choosers and listens for their action events. refreshEditor loads
 * the plot cube's current colours into them, and actionPerformed copies the colour of whichever
 * chooser fired to the plot cube.
 */
package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.JCPlotCube;
import com.klg.jclass.chart3d.customizer.util.JCColorChooser;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Customizes the background and foreground colours
 */
public class PlotCubeInteriorEditor extends Chart3dPropertyEditor implements ActionListener {

	private static final String nameKey = "Interior";

	/**
	 * Raised while refreshEditor sets the chooser colours, so any action event that setColor fires
	 * is not written back to the plot cube.
	 */
	private boolean refreshing = false;
	private Container content;
	private JCColorChooser bgColorChooser;
	private JCColorChooser fgColorChooser;


	public PlotCubeInteriorEditor() {
		super(nameKey);
	}


	public Component getEditor() {
		if(content == null) {
			// create background color chooser
			String bgString = getLocalizedString("Background");
			bgColorChooser = new JCColorChooser();
			bgColorChooser.setBorder(BorderFactory.createTitledBorder(bgString));
			bgColorChooser.addActionListener(this);

			// create foreground color chooser
			String fgString = getLocalizedString("Foreground");
			fgColorChooser = new JCColorChooser();
			fgColorChooser.setBorder(BorderFactory.createTitledBorder(fgString));
			fgColorChooser.addActionListener(this);

			JPanel boqPanel = createPreferredSizePanel();
			// Replaces the preferred-size panel's layout with a vertical box, stacking the
			// background chooser above the foreground one.
			boqPanel.setLayout(new BoxLayout(boqPanel, BoxLayout.Y_AXIS));
			boqPanel.add(bgColorChooser);
			boqPanel.add(fgColorChooser);

			// set main component
			content = Box.createVerticalBox();
			content.add(boqPanel);
		}
		return content;
	}


	public void finalizeEditor() {
		if(content != null) {
			// Dropping both chooser references and content lets the next getEditor call build new
			// choosers.
			bgColorChooser.removeActionListener(this);
			bgColorChooser = null;
			fgColorChooser.removeActionListener(this);
			fgColorChooser = null;
			content = null;
		}
	}


	public void refreshEditor() {
		if(content != null) {
			refreshing = true;

			JCPlotCube plotCube = getChart().getChart3dArea().getPlotCube();
			bgColorChooser.setColor(plotCube.getBackground());
			fgColorChooser.setColor(plotCube.getForeground());

			refreshing = false;
		}
	}


	// ***** ActionListener interface

	public void actionPerformed(ActionEvent event) {
		if(refreshing) {
			return;
		}

		if(content != null) {
			Object source = event.getSource();
			// The plot cube is fetched on every event rather than cached, so a change lands on
			// whatever plot cube the chart holds at that moment.
			JCPlotCube plotCube = getChart().getChart3dArea().getPlotCube();
			if(source == bgColorChooser) {
				plotCube.setBackground(bgColorChooser.getColor());
			} else if(source == fgColorChooser) {
				plotCube.setForeground(fgColorChooser.getColor());
			}
		}
	}

}
