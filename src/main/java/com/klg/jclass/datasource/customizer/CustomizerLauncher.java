/*
 * Hosts a bean customizer for standalone use: a frame shows a component above a launch button, and
 * each press opens a new modeless dialog holding the customizer. The constructor switches
 * java.beans into design-time mode, hands the root object to the customizer and opens the first
 * dialog at once. The launch button stays disabled while a dialog is open and is re-enabled when
 * that dialog is closed. setDefaultFont is a static helper that recursively applies one font to a
 * whole component tree.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.LocaleBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Beans;
import java.beans.Customizer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

////////////////////////////////////////////////////////////////////////////////
//
// class CustomizerLauncher
//
// This class provides a panel within a frame which allows fields
// that have a non null customizer to be displayed in a modeless
// dialog frame.
//
////////////////////////////////////////////////////////////////////////////////
public class CustomizerLauncher extends JFrame
    implements ActionListener
  {

    JButton btnLaunch;
    JDialog dialog;
    Customizer customizer;

    //--------------------------------------------------------------------
    // ctors
    //--------------------------------------------------------------------

    public CustomizerLauncher(String title, Customizer customizer, 
			      JComponent rootAndInitialComponent) {
	// The same component serves as both the customizer's object and the frame's content.
	this(title, customizer, rootAndInitialComponent, rootAndInitialComponent);
    }

    public CustomizerLauncher(String title, 
	                      Customizer customizer, 
			      Object root, 
			      JComponent initialComponent) {
	super(title);
        Beans.setDesignTime(true);
	this.customizer=customizer;
	customizer.setObject(root);


	Container cp = getContentPane();
	cp.setLayout(new BorderLayout());

	btnLaunch = new JButton(LocaleBundle.string("Launch Customizer..."));
	if (initialComponent!=null) {
	    cp.add(initialComponent, BorderLayout.CENTER);
	}
	cp.add(btnLaunch, BorderLayout.SOUTH);
	
	btnLaunch.addActionListener(this);

	// Calls the handler directly so the first dialog opens without a button press.
	actionPerformed(new ActionEvent(btnLaunch, 0, "quick"));

	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent evt) {
		    // Closing the frame ends the whole JVM.
		    System.exit(0);
		}
	    });
    }

//--------------------------------------------------------------------
// methods
//--------------------------------------------------------------------

    public void actionPerformed(ActionEvent evt) {
	btnLaunch.setEnabled(false);

	dialog = new JDialog(this, LocaleBundle.string("Customizer"));
	dialog.getContentPane().setLayout(new BorderLayout());
	// A customizer that is not a JComponent leaves the dialog empty.
	if (customizer instanceof JComponent) {
	    dialog.getContentPane().add(
		(JComponent)customizer, 
		BorderLayout.CENTER);
	}
	dialog.addWindowListener(new WindowAdapter() {
	  public void windowClosing(WindowEvent evt) {
		dialog.dispose();
	        btnLaunch.setEnabled(true);
	    }
	});
	dialog.setModal(false);
	// pack comes before centerDialog so the centering uses the packed size.
	dialog.pack();
	centerDialog(dialog);
	dialog.show();
    }

    public static void setDefaultFont(Component c, Font f) {
	if ((c == null) || (f == null))
	    return;
	if (c instanceof Container) {
	    c.setFont(f);
	    int i, k;
	    k = ((Container)c).getComponentCount();
	    // A container takes the font itself and then passes it to every descendant.
	    for (i=0; i<k; i++)
		setDefaultFont(((Container)c).getComponent(i), f);
	}
	else { c.setFont(f); }

	if (c instanceof JComponent) {
	    Border b = ((JComponent)c).getBorder();
	    // A TitledBorder draws its caption with its own font, so the caption is set separately
	    // from the component.
	    if (b instanceof TitledBorder)
		((TitledBorder)b).setTitleFont(f);
	}
	if (c instanceof JButton) {
	    ((JButton)c).setMargin(new Insets(2, 2, 2, 2));
	}
    }

    void centerDialog(Component c) {
	int x = 0;
	int y = 0;
	Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	Dimension cd = c.getSize();
	// Example: a 1024x768 screen and a 400x300 dialog give a location of (312, 234).
	c.setLocation((d.width - cd.width)/2, (d.height - cd.height)/2);
    }

}
