/*
 * A dialog that shows an HTML message above an OK button, with an optional opt-out check box and
 * an icon at the top. Fixed product-information tables are appended to whatever message is set.
 * setMessage rebuilds the center pane each time it is called, so the text can be replaced after
 * construction. The constructor calls it with an empty string so the pane exists from the start.
 * Closing the window or pressing OK only hides the dialog and never disposes it, so the same
 * instance can be shown again.
 */
package com.klg.jclass.util.internal;

import com.klg.jclass.util.swing.JCHTMLPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AboutDialog
    extends JDialog
    implements WindowListener, ActionListener
{
    protected static final String IDE_PREAMBLE = "<P>You are using a LITE version of a JClass product. This version is permanently enabled, but is missing many of the advanced features found in the full product. To evaluate or purchase the full product, please visit <A HREF=\"http://www.vendor-a.example/jclass/\">http://www.vendor-a.example/jclass/</A>.<p>";
    protected static final String IDE_TEXT = "";

    /**
     * Full HTML given to the pane: the caller's text followed by the fixed information tables.
     */
    protected String message = null;
    
    protected Component supercomp = null;
    protected JButton okb = new JButton("OK");
    protected JCheckBox noMoreCB = new JCheckBox("Don't bring up this dialog again");
    protected JScrollPane scroller = null;
    protected JCHTMLPane htmlPane = null;
    protected JPanel pnl1 = new JPanel();

    public AboutDialog() {
	this(null);
    }

    public AboutDialog(ItemListener l) {
	super();
	addWindowListener(this);
	getContentPane().setLayout(new BorderLayout(5, 5));
	setMessage("");

	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	pnl1.setLayout(gridbag);
	c.gridwidth = 1;
	c.gridx = GridBagConstraints.RELATIVE;
	c.gridy = 0;

	// When a listener is given, the box starts checked and the listener gets a synthetic SELECTED
	// event at once, so it learns the default without a user click. With null, the box is never
	// added.
	if (l != null) {
	    noMoreCB.addItemListener(l);
	    noMoreCB.setSelected(true);
	    l.itemStateChanged(new ItemEvent(noMoreCB, 0, noMoreCB.getText(), ItemEvent.SELECTED));
	    pnl1.add(noMoreCB, c);
	    // Puts the OK button on the row below the check box.
	    c.gridy++;
	}

	pnl1.add(okb, c);
	getContentPane().add(BorderLayout.SOUTH, pnl1);

	JLabel jll = new JLabel(JClassInfo.makeKLIcon((Color) null));
	getContentPane().add(BorderLayout.NORTH, jll);

	okb.addActionListener(this);
    }

    /**
     * Builds the text by plain string concatenation, so a null msg becomes the text "null". The
     * pane is then rebuilt by init.
     */
    public void setMessage(String msg) {
	this.message = msg +
	    "<B>For information about JClass products:</B>" +
	    "<TABLE>" +
	    "<TR><TD>JClass General Info:</TD><TD><A HREF=http://www.vendor-b.example/products/>http://www.vendor-b.example/products/</A></TD></TR>" +
	    "<TR><TD>JClass Developers Forum:</TD><TD><A HREF=http://www.vendor-b.example/communities/>http://www.vendor-b.example/communities/</A></TD></TR>" +
	    "</TABLE><p>" +
	    "<B>For product documentation and support:</B><TABLE><TR><TD>Local:</TD><TD>JCLASS_HOME/docs</TD></TR><TR><TD>Online at Northwind Labs:</TD><TD><A HREF=http://www.vendor-b.example/products/>http://www.vendor-b.example/products/</A></TD></TR><TR><TD>Technical Support:</TD><TD><A HREF=http://support.vendor-b.example/>http://support.vendor-b.example/</A></TD></TR></TABLE><p>";
	init();
    }

    public void setLimitedMessage() {
	setMessage(IDE_PREAMBLE+IDE_TEXT);
    }

    private void init() {
	// Removes the previous scroll pane so repeated calls leave only one view in CENTER. On the
	// first call nothing has been added yet, so nothing is removed.
	if (htmlPane != null) {
	    getContentPane().remove(scroller);
	}
	htmlPane = new JCHTMLPane(message);
	// Matches the dialog background so the read-only HTML does not look like an input field.
	htmlPane.setBackground(getBackground());
	htmlPane.setEditable(false);
	scroller = new JScrollPane(htmlPane);
	scroller.setPreferredSize(new Dimension(500,500));
	getContentPane().add(BorderLayout.CENTER, scroller);
    }

    public void windowClosing(WindowEvent e) {
	setVisible(false);
    }
    public void windowActivated(WindowEvent e) {}
    public void windowClosed(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowOpened(WindowEvent e) {}

    /**
     * OK and the window close box both just hide the dialog.
     */
    public void actionPerformed(ActionEvent e) {
	setVisible(false);
    }
}
