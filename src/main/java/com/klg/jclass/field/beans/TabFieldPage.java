/*
 * Provides a panel for editing a JCInvalidInfo: whether to beep, which invalid policy to use, and
 * the invalid background and foreground colours. Each row adds three components, with an empty
 * label in the third slot when no "..." button is needed. The chosen colours are kept only as the
 * background of two swatch labels. getInvalidInfo and getInitString both read those swatches and
 * the two combos. setProperties writes a given JCInvalidInfo into them.
 */
package com.klg.jclass.field.beans;

import com.klg.jclass.field.JCInvalidInfo;
import com.klg.jclass.util.swing.JCAlignLayout;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

public class TabFieldPage extends JPanel {

    protected JButton invalidBackgroundButton, invalidForegroundButton;
    protected JLabel invalidBackgroundLabel, invalidForegroundLabel;
    protected JComboBox beepOnInvalidField, invalidPolicyField;
 
    public TabFieldPage() {
	ColorEditorListener cel = new ColorEditorListener();
	setLayout(new JCAlignLayout(3, 5, 10));

	String[] tf = { "False",
			"True" };
	add(new JLabel("Beep On Invalid"));
	add(beepOnInvalidField = new JComboBox(tf));
	// Beep defaults to "True", index 1.
	beepOnInvalidField.setSelectedIndex(1);
	add(new JLabel());

	String[] ip = { "Show Invalid",
			"Restore Default",
			"Restore Previous",
			"Clear Field" };
	add(new JLabel("Invalid Policy"));
	add(invalidPolicyField = new JComboBox(ip));
	add(new JLabel());

	add(new JLabel("Invalid Background"));
        add(invalidBackgroundLabel = new JLabel(" "));
	invalidBackgroundLabel.setOpaque(true);
	invalidBackgroundLabel.setBorder(new LineBorder(Color.black));
        add(invalidBackgroundButton = new JButton("..."));
        invalidBackgroundButton.setMargin(new Insets(0, 2, 0, 2));
        invalidBackgroundButton.addActionListener(cel);
        // The swatches start with the look-and-feel text field colours until setProperties or the
        // colour chooser replaces them.
        Color default_invalid_background = 
                      (Color)UIManager.get("TextField.background");
        invalidBackgroundLabel.setBackground(default_invalid_background);

	add(new JLabel("Invalid Foreground"));
        add(invalidForegroundLabel = new JLabel(" "));
	invalidForegroundLabel.setOpaque(true);
	invalidForegroundLabel.setBorder(new LineBorder(Color.black));
	add(invalidForegroundButton = new JButton("..."));
	invalidForegroundButton.setMargin(new Insets(0, 2, 0, 2));
	invalidForegroundButton.addActionListener(cel);
	Color default_invalid_foreground = 
                      (Color)UIManager.get("TextField.foreground");
	invalidForegroundLabel.setBackground(default_invalid_foreground);
    }

    public void setProperties(JCInvalidInfo info) {
	// A null info leaves every control at its current value.
	if (info == null) {
	    return;
	}

	if (info.getBeepOnInvalid()) {
	    beepOnInvalidField.setSelectedIndex(1);
	} else {
	    beepOnInvalidField.setSelectedIndex(0);
	}

	// Policies are numbered from 1 while combo indexes start at 0. For example, policy 2 selects
	// index 1, "Restore Default". A value that maps below -1 or past the last entry makes
	// setSelectedIndex throw IllegalArgumentException.
	invalidPolicyField.setSelectedIndex(info.getInvalidPolicy()-1);

	Color bgc = info.getInvalidBackground();
	// A null colour keeps the swatch's current colour.
	if (bgc != null) {
	    invalidBackgroundLabel.setBackground(bgc);
	}
	Color fgc = info.getInvalidForeground();
	if (fgc != null) {
	    invalidForegroundLabel.setBackground(fgc);
	}
    }

    public JCInvalidInfo getInvalidInfo() {
	boolean bs;
	int ip;
        Color fc, bc;

	if (beepOnInvalidField.getSelectedIndex() == 1) {
	    bs = true;
	} else {
	    bs = false;
	}

	ip = invalidPolicyField.getSelectedIndex() + 1;

	bc = invalidBackgroundLabel.getBackground();
	fc = invalidForegroundLabel.getBackground();
	// The constructor takes the foreground colour before the background colour; getInitString
	// emits them in the same order.
	return new JCInvalidInfo(bs, ip, fc, bc);
    }

    public String getInitString() {
	String classname= "com.klg.jclass.field.JCInvalidInfo";
        // With beep on, the first policy, a black foreground and a white background, this yields
        // "new com.klg.jclass.field.JCInvalidInfo(true, 1, new java.awt.Color(0, 0, 0, 255), new
        // java.awt.Color(255, 255, 255, 255))".
        String init_string = "new " + classname + "(";
	if (beepOnInvalidField.getSelectedIndex() == 1) {
	    init_string += "true, ";
	} else {
	    init_string += "false, ";
	}

	init_string += invalidPolicyField.getSelectedIndex()+1;
        Color color = invalidForegroundLabel.getBackground();
        init_string += ", new java.awt.Color(" + color.getRed() + ", " +
                       color.getGreen() + ", " + color.getBlue() + ", " +
                       color.getAlpha() + ")";
        color = invalidBackgroundLabel.getBackground();
        init_string += ", new java.awt.Color(" + color.getRed() + ", " +
                       color.getGreen() + ", " + color.getBlue() + ", " +
                       color.getAlpha() + "))";
	return init_string;
    }

    /**
     * One instance serves both "..." buttons; any source other than the background button edits
     * the foreground swatch.
     */
    protected class ColorEditorListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            JButton b = (JButton)e.getSource();
            JLabel label;

	    if (b == invalidBackgroundButton) {
		label = invalidBackgroundLabel;
	    } else {
		label = invalidForegroundLabel;
	    }

	    Color color = JColorChooser.showDialog(b,
		                      "Choose a color",
				      label.getBackground());
	    // showDialog returns null when the user cancels, so the previous colour is kept.
	    if (color != null) {
		label.setBackground(color);
	    }
	}
    }
}
