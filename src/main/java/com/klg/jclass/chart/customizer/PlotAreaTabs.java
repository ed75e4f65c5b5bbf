/*
 * Tabbed customizer for a chart's plot area. getPages supplies the plotAreaPages table. setObject
 * finds a PlotArea from a chart, chart area or plot area, then calls updateCurrentPage so the
 * visible tab reflects it. getObject returns that plot area, or null before any matching object
 * arrives.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartArea;
import com.klg.jclass.chart.PlotArea;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.event.ChangeListener;

public class PlotAreaTabs
    extends JCChartTabs
    implements ChangeListener
{
    protected PlotArea plotArea = null;

    public String[][] getPages()
    {
        return plotAreaPages;
    }

    public void setObject(Object obj)
    {
        if(obj instanceof JCChart)
            plotArea = ((JCChart)obj).getChartArea().getPlotArea();
        else
        if(obj instanceof JCChartArea)
            plotArea = ((JCChartArea)obj).getPlotArea();
        else
        if(obj instanceof PlotArea)
            plotArea = (PlotArea)obj;
        // Other argument types leave plotArea unchanged, and nothing is updated while it is null.
        if(plotArea != null)
            updateCurrentPage();
    }

    public Object getObject()
    {
        return plotArea;
    }

    public static void main(String args[])
    {
        JFrame frame;
        try
        {
            frame = (JFrame)Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
        }
        catch(Exception e)
        {
            System.out.println(e);
            frame = new JFrame();
        }
        // No object is set in this test, so updateCurrentPage is never reached from setObject
        // here.
        frame.setTitle(JCustomizerBundle.string ( "com.klg.jclass.chart.customizer.Key49" ));
        PlotAreaTabs test = new PlotAreaTabs();
        test.setBackground(Color.lightGray);
        test.init();
        frame.getContentPane().add(test);
        frame.pack();
        Dimension dim = test.getPreferredSize();
        frame.setSize(dim.width + 200, dim.height + 100);
        frame.setVisible(true);
    }
}
