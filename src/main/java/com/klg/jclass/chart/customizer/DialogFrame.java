/*
 * A frame that disposes itself on close and, when disposed, first destroys each JApplet placed
 * directly in its content pane, then releases the frame's own resources.
 */
package com.klg.jclass.chart.customizer;

import java.awt.Component;

import javax.swing.JApplet;
import javax.swing.JFrame;

class DialogFrame extends JFrame {
    public DialogFrame() {
	super();
	addInstance();
    }

    public DialogFrame(String title) {
	super(title);
	addInstance();
    }

    public synchronized void dispose() {
	Component comp[] = getContentPane().getComponents();
	
	// Only the direct children of the content pane are checked here.
	for (int i = 0; i < comp.length; i++) {
	    if (comp[i] instanceof JApplet) {
		JApplet f = (JApplet)comp[i];
		f.destroy();
	    }
	}
	super.dispose();
	removeInstance();
    }

    private void addInstance() {
	setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }

    private void removeInstance() {
    }
}
