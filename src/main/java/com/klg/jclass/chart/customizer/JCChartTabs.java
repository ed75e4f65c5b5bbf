/*
 * Tabbed property page that edits a JCChart. setObject keeps the chart and refreshes the visible
 * page through the inherited updateCurrentPage, and getObject returns the chart. main shows the
 * tabs in a frame and never calls setObject.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCChart;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.event.ChangeListener;

public class JCChartTabs extends TabbedPropertyPage implements ChangeListener{
    private JCChart chart = null;

    public JCChartTabs(){
        super();
    }

    public void setObject(Object obj){
        // Null and other types are ignored, and the previous chart stays.
        if(obj instanceof JCChart){
            chart = (JCChart)obj;
            updateCurrentPage();
        }
    }

    public Object getObject(){
        return chart;
    }

    public static void main(String argv[])
    {
	JFrame frame;
        try{
	    frame = (JFrame)Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();	
        }catch(Exception e){
            frame =  new JFrame();
        }
	
        frame.setTitle(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key9"));	
	JCChartTabs dialog = new JCChartTabs();
	dialog.setBackground(Color.lightGray);
	dialog.init();

	frame.getContentPane().add(dialog);
	frame.pack();
	Dimension dim = dialog.getPreferredSize();
	// The frame is made 10 pixels wider and 30 pixels taller than the tabs' preferred size.
	frame.setSize(10 + dim.width, 30 + dim.height);
	frame.setVisible(true);
    }
}
