package com.klg.jclass.chart.beans;

import com.klg.jclass.util.graphics.GraphicsUtil;

import java.awt.BorderLayout;
import java.awt.Component;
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

/**
 * Modal dialog which displays a warning message with an OK button.
 */
public class DisabledDialog extends JDialog implements WindowListener, ActionListener {
    /**
     * The component for which the DisabledDialog is being launched.
     */
    Component supercomp = null;

    /**
     * The first open dialog; it is hidden along with any later one.
     */
    static DisabledDialog previous = null;

    /**
     * Constructs a DisabledDialog with a supercomponent <code>comp</code> of the DisabledDialog and the String <code>str</code>.
     * @param comp by this DisabledDialog
     * @param str which is used as a warning message 
     */
    public DisabledDialog(Component comp, String str) {
        super(getFrame(comp), JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key286"), true);
        // Only the first dialog opened while the slot is empty is recorded. Closing any dialog
        // also hides that recorded one and clears the slot.
        if(previous==null) previous = this;
        supercomp = comp;
        addWindowListener(this);

        getContentPane().setLayout(new BorderLayout());
        JLabel msg = new JLabel(str);
        getContentPane().add("North", msg);
        JPanel buttonPan = new JPanel();
        JButton okay = new JButton(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key284"));
        buttonPan.setLayout(new FlowLayout());
        buttonPan.add("Center", okay);
        getContentPane().add("South", buttonPan);

        Dimension okMinDim = okay.getPreferredSize();
        Dimension infoMinDim = msg.getPreferredSize();
        // The width and height are each the sum of the button and label preferred sizes plus 30.
        // For example, an 80x26 button and a 200x16 label give 310x72.
        setSize(okMinDim.width + infoMinDim.width + 30, okMinDim.height + infoMinDim.height + 30);
        Rectangle bounds = GraphicsUtil.getScreenBounds(getContentPane());
        // Centers the dialog on the screen bounds. pack() below resets the size to the layout's
        // preferred size but keeps this location.
        setLocation(bounds.x + (bounds.width - (okMinDim.width + infoMinDim.width + 30)) / 2,
                    bounds.y + (bounds.height - (okMinDim.height + infoMinDim.height + 30)) / 2);

        okay.addActionListener(this);

        pack();
    }

    public void windowClosing(WindowEvent w) {
        setVisible(false);
        // The window-close path does the same as the OK button.
        if(previous!=null) previous.setVisible(false);
        previous = null;
    }

    public void windowActivated(WindowEvent w) {
    }

    public void windowClosed(WindowEvent w) {
    }

    public void windowDeactivated(WindowEvent w) {
    }

    public void windowDeiconified(WindowEvent w) {
    }

    public void windowIconified(WindowEvent w) {
    }

    public void windowOpened(WindowEvent w) {
    }

    public void actionPerformed(ActionEvent ae) {
        setVisible(false);  
        if(previous!=null) previous.setVisible(false);
        previous = null;
    }

    /**
     * Gets the frame corresponding to the component passed.
     * @param comp Component for which the frame is wanted
     * @return the frame of the component passed
     */
    static Frame getFrame(Component comp) {
	// The walk starts at comp itself and stops at the first Frame ancestor. A null comp, or one
	// with no Frame ancestor, gets a new unattached Frame as owner.
	Component superComp = comp;
	Component finalComp = comp;
	// walk up the parent chain until a Frame is found
	while (finalComp != null && !(finalComp instanceof Frame)) {
	    finalComp = superComp;
	    if (superComp == null) {
		return (new Frame());
	    }
	    superComp = superComp.getParent();
	}
	if (finalComp == null) {
	    finalComp = new Frame();
	}
	return (Frame) finalComp;
    }
}
