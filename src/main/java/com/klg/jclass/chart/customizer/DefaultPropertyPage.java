/*
 * Shows one label; when the source object is a String, the label shows two bundle strings joined
 * by a space, in bold, and any other source leaves the label unchanged.
 */
package com.klg.jclass.chart.customizer;

import java.awt.Font;

import javax.swing.JLabel;

/** This PropertyPage displays a single label with a fixed message.
 */
public class DefaultPropertyPage extends JPropertyPage {

    protected JLabel text = null;

    public void init() {
	super.init();
	setToolTipText(getPageTitle());
	add(text = new JLabel(""));
    }

    public void setObject(Object obj) {
	// A null label means init has not run yet, so setObject builds the components first.
	if (text == null)
	    init();

	if (obj instanceof String) {
	    text.setText(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key5") + " " + JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key6"));
	    text.setFont(new Font("dialog", Font.BOLD, 14));
	}
    }
}
