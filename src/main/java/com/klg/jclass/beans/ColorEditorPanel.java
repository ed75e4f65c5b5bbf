package com.klg.jclass.beans;

import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

/**
 * Small panel that edits a Color: a swatch button showing the color, which opens a color
 * chooser. A change of the color is told to the property change listeners as "value", with the
 * panel as the source.
 */
public class ColorEditorPanel extends JPanel implements ActionListener
{
	/**
	 * Stays null until a color is set; the swatch background then follows it.
	 */
	protected Color color;
	protected JButton swatch;

	public ColorEditorPanel()
	{
		this(null);
	}

	public ColorEditorPanel(Color color)
	{
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		swatch = new JButton();
		swatch.setPreferredSize(new Dimension(40, 20));
		swatch.addActionListener(this);
		add(swatch);
		// Comes after the swatch exists, because setColor paints it. No outside listener can be
		// added yet, so nobody hears this first change.
		setColor(color);
	}

	/**
	 * @return the Color shown, null if none is set
	 */
	public Object getValue()
	{
		return color;
	}

	/**
	 * Sets the color shown: a Color, or a String naming one (e.g. "red" or "255,0,0"); a String
	 * that names no color leaves the color as it is.
	 */
	public void setValue(Object value)
	{
		if (value instanceof String)
			value = JCSwingTypeConverter.toColor((String) value, color);
		// A value that is neither a Color nor a String throws ClassCastException. A null value
		// clears the color.
		setColor((Color) value);
	}

	protected void setColor(Color c)
	{
		Color old = color;
		color = c;
		swatch.setBackground(c);
		// Equal non-null old and new colors fire nothing.
		firePropertyChange("value", old, c);
	}

	public void actionPerformed(ActionEvent evt)
	{
		// showDialog gives null when the dialog is cancelled, so a cancel keeps the current color.
		Color c = JColorChooser.showDialog(this, null, color);
		if (c != null)
			setColor(c);
	}
}
