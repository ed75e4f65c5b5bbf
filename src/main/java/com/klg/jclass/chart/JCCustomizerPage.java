package com.klg.jclass.chart;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/** Customizer page
 * This is an extension of JPanel that can be used as a base for a
 * property page editing a target object.
 */
public abstract class JCCustomizerPage extends JPanel{
	protected Object target = null;

	public void init(){}
	public Object getObject() {
		return target;
	}
	public void setObject(Object obj) {
		target = obj;
	}
	
	// re-applies the current object, e.g. after it has been modified
	public void setObject(){
		setObject(getObject());
	}

	/**
	 * Displays an error message in a dialog
	 */
	public static void showError(String errMsg){
		JOptionPane.showMessageDialog(null, errMsg, "", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Should return the Frame this property page should appear in.
	 * Normally returns a new Frame, but can be overridden to return an already 
	 * existing Frame.
	 */
	public JFrame getPropertyFrame(){
		return new JFrame();
	}

	/**
	 * Displays the page.  Will create a frame containing the page, unless that has already been done, in
     * which case the existing frame will merely be shown.
	 */
	public void launch(){
        // Reuses the page's existing frame so that launching again shows it instead of building
        // another.
        JFrame frame = getFrame(this);
        if(frame == null){
            try{
                frame = getPropertyFrame();
                frame.setTitle(JCChartBundle.string("com.klg.jclass.chart.Key90"));
                frame.getContentPane().setLayout(new GridLayout(1,1));
                frame.getContentPane().add(this);
                frame.pack();
                Dimension size = getPreferredSize();
                // Pages smaller than 400 by 200 get a fixed 880 by 440 frame; larger ones get
                // padding for borders and title.
                if(size.width >= 400 && size.height >= 200)
                    frame.setSize(size.width+10, size.height+50);
                else
                    frame.setSize(880, 440);
            }catch(Throwable ex){
                showError(JCChartBundle.string("com.klg.jclass.chart.Key87") + "\n" + ex);
                frame = null;
            }
        }
        if(frame != null)
            frame.setVisible(true);
	}


	/**
	 * Walks up the parent chain and returns the first JFrame, or null when there is none.
	 */
	public static JFrame getFrame(Component component){
        Component container = component;
        Component originalComponent = component;
        while(container != null && !(container instanceof JFrame)){
            container = originalComponent;
            if(originalComponent != null)
                container = originalComponent.getParent();
            else
                return null;
            originalComponent = container;
        }
        return (JFrame)container;
    }

}
