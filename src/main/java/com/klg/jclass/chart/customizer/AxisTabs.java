/*
 * Tabbed container whose target is a single chart axis. setObject takes that axis either from a
 * chart or directly, and then refreshes the current tab page.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChart;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.event.ChangeListener;

public class AxisTabs 
    extends TabbedPropertyPage
    implements ChangeListener
{
    protected JCAxis target = null;

    public AxisTabs()
    {
    }

    public void init()
    {
        super.init();
    }

    /**
     * A JCChart yields the X axis at index 0 of its chart area, and any other type keeps the
     * previous target. The refresh is skipped while no axis is set.
     */
    public void setObject(Object target)
    {
        if(target instanceof JCChart)
		    this.target = ((JCChart)target).getChartArea().getXAxis(0);
		else if(target instanceof JCAxis)
	    	this.target = (JCAxis)target;

		if(this.target != null)
		    updateCurrentPage(); 
    }
    
    public Object getObject()
    {
        return target;
    }

    public static void main(String[] args)
    {
        JFrame frame = null;
        try
        {
            frame = (JFrame)Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
        }
        catch(Exception e)
        {
            System.out.println(e);
            frame = new JFrame();
        }

        frame.setTitle( JCustomizerBundle.string( "com.klg.jclass.chart.customizer.Key43" ) );
        // This test frame never calls setObject, so the target stays null.
        AxisTabs page = new AxisTabs();
        page.setBackground(Color.lightGray);
        page.init();
        frame.getContentPane().add(page);
        frame.pack();

        Dimension d = page.getPreferredSize();
        frame.setSize(d.width + 200, d.height + 100);

        frame.setVisible(true);
    }
}
