/*
 * Tabbed property page whose edited object is a title. setObject accepts either a Swing JLabel or
 * a JCChartLabel, stores it and refreshes the visible page, and getObject returns it unchanged.
 * Because either type may be stored, the field is typed Object, and callers of getObject must
 * check which one they received.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCChartLabel;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.event.ChangeListener;

/**
 * JCTitleTabs is a special set of tabs for editing a title object.
 */
public class JCTitleTabs extends TabbedPropertyPage implements ChangeListener {
    protected Object title = null;
  
    public JCTitleTabs(){
        super();
    }

    public void init() {
        super.init();
    }
        
    public void setObject(Object obj){
        // Null and any other type are ignored, so the previous title is kept and no refresh
        // happens.
        if(obj instanceof JLabel 
            || obj instanceof JCChartLabel) {
            this.title = obj;
            updateCurrentPage();

	}
    }
    
    public Object getObject(){
        return title;
    };
    
    
    public static void main(String argv[])
    {    
        JFrame frame;
        try{
	    frame = (JFrame)Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();	
        }catch(Exception e){
            System.out.println(e);
            frame = new JFrame();
        }
		
	// The window title is looked up in the customizer's resource bundle.
	frame.setTitle(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key45"));	
		
// create an instance of the tabs
	JCTitleTabs tabs = new JCTitleTabs();
	tabs.setBackground(Color.lightGray);
        tabs.init();
	frame.getContentPane().add(tabs);
		
// add page and set up the frame
	frame.pack();
	Dimension dim = tabs.getPreferredSize();
	// The frame adds 200 by 100 pixels of margin around the tabs' preferred size.
	frame.setSize(200 + dim.width, 100 + dim.height);
	frame.setVisible(true);
    }	
}
