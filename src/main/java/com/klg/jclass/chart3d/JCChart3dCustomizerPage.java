/*
 * Base Swing panel for editing one object, which is held as a plain Object in target. launch shows
 * the window that already contains the page, or else builds a frame around it. Any failure while
 * building that frame is reported through ErrorDialog, and then no window is shown.
 */
package com.klg.jclass.chart3d;

import com.klg.jclass.chart3d.resources.LocaleBundle;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Customizer page for a JCChart3d.
 * Extend this to make your own JCChart3d customizer.
 *
 */
public abstract class JCChart3dCustomizerPage extends JPanel{

	protected Object target = null;

	public JCChart3dCustomizerPage(){
	}

	public void initialize(){}

	/**
	 * Get the object to customize
	 */
	public Object getObject(){
		return target;
	}

	/**
	 * Set the object to customize
	 */
	public void setObject(Object targetObj){
		target = targetObj;
	}

	public void setObject(){
		// Passes the current target back through setObject(Object), so an override of that method
		// reapplies it.
		setObject(getObject());
	}

	public static void showError(String s){
		ErrorDialog.raise(s);
	}

	public JFrame getPropertyFrame(){
		return new JFrame();
	}

	public void launch(Point p){
		JFrame frame = getFrame(this);
		if(frame == null){
			JFrame newFrame = null;
			try{
				newFrame = getPropertyFrame();
				newFrame.setTitle(LocaleBundle.string("JClass Chart3d Properties"));
				newFrame.getContentPane().setLayout(new GridLayout(1,1));
				newFrame.getContentPane().add(this);
				newFrame.pack();
				Dimension d = getPreferredSize();
				// A preferred size under 400 wide or 200 high gets a fixed 740x440; otherwise 10
				// and 50 pixels are added, so 500x300 becomes 510x350.
				if(d.width < 400 || d.height < 200)
					newFrame.setSize(740, 440);
				else
					newFrame.setSize(d.width + 10, d.height + 50);
				frame = newFrame;
			}
			catch(Throwable tile){
				showError(LocaleBundle.string("JCChart3dCustomizerPage Launch") +
				    "\n" + tile);
				frame = null;
			}

		}
		if(frame != null) frame.setVisible(true);
	}

	public static JFrame getFrame(Component c){
		Component t = c;
		Component t2 = c;;
		// Walks up the parents from c, c included, and returns the first JFrame; the result is
		// null when c is null or no ancestor is a JFrame.
		while(t != null && !(t instanceof javax.swing.JFrame)){
			t = t2;
			if(t2 == null)return null;
			t2 = t2.getParent();
		}
		return (JFrame)t;
	}
}
