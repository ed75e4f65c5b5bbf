/*
 * Modal notice titled "Feature Disabled" with a message label and an OK button; the constructor's
 * title argument is used as the message text. The first dialog created while none is recorded is
 * stored in the static previous field. OK or closing the window hides that recorded dialog and
 * this one, then clears the field, so the next dialog created is recorded in turn.
 */
package com.klg.jclass.table.beans;

import com.klg.jclass.util.graphics.GraphicsUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DisabledDialog extends JDialog implements WindowListener, ActionListener {
    /**
     * Shared by all instances and set only when null, so it holds the oldest dialog not yet
     * dismissed.
     */
    static DisabledDialog previous = null;

    public DisabledDialog(Frame parent, String title) {
	super(parent, "Feature Disabled", true);
	if (previous==null) {
	    previous = this;
	}
        addWindowListener(this);
	// Set up dialog

	getContentPane().setLayout(new BorderLayout());
	getContentPane().add("North", new JLabel(title));
	JPanel p = new JPanel();
	JButton button = new JButton("OK");
	p.setLayout(new FlowLayout());
	p.add("Center", button);
	getContentPane().add("South", p);

	// Size the dialog to fit the label and the button
	int dlgW, dlgH;
	Dimension btSz = button.getPreferredSize();
	Dimension lbSz = ((JLabel)getContentPane().getComponent(0)).getPreferredSize();
	// Width and height add the button and label sizes plus three 10-pixel gaps; e.g. a 60x25
	// button and a 200x16 label give 290x71, used to centre the dialog on the screen.
	dlgW = 10+btSz.width+10+lbSz.width+10;
	dlgH = 10+btSz.height+10+lbSz.height+10;
	setSize(dlgW, dlgH);

	Rectangle screen = GraphicsUtil.getScreenBounds(getContentPane());
	setLocation(screen.x+(screen.width-dlgW)/2, screen.y+(screen.height-dlgH)/2);

	button.addActionListener(this);
	// pack resizes to the layout's preferred size and keeps the centred position.
	pack();
    }

    /**
     * Closing through the window frame does the same as OK.
     */
    public void windowClosing(WindowEvent e) 	{ 
	if (previous!=null)
	    previous.setVisible(false);
	previous = null;
	setVisible(false);
    }
    public void windowActivated(WindowEvent e) {}
    public void windowClosed(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowOpened(WindowEvent e) {}

    public void actionPerformed(ActionEvent e) {
	if (previous!=null)
	    previous.setVisible(false);
	previous = null;
	setVisible(false);
    }
}
