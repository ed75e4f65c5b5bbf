/*
 * Builds a one-control property page that toggles the chart area's axis bounding box through
 * getAxisBoundingBox and setAxisBoundingBox. init() must run before setObject, which writes the
 * current flag into the checkbox. propertyChanged sends toggles back to the stored chart area. The
 * page keeps both the chart area and its plot area, so it can be handed a whole chart, a chart
 * area or a plot area.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartArea;
import com.klg.jclass.chart.PlotArea;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class PlotAreaBorderPage
    extends JPropertyPage
{
    private JBooleanEditor marginIsAxis;
    private JCChartArea chartarea = null;
    private PlotArea region = null;

    /**
    * Initialize the class. The "super" init() is called first.
    */
    public void init()
    {
        super.init();
        setToolTipText( getPageTitle());
        GridBagConstraints constraints = new GridBagConstraints();
        GridBagLayout gb = new GridBagLayout();
        setLayout(gb);
        setBorder( BorderFactory.createEmptyBorder( 3, 3, 3, 3 ) );
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 1D;
        add( new JLabel( JCustomizerBundle.string( "com.klg.jclass.chart.customizer.Key166" ) + ":" ) );
        marginIsAxis = new JBooleanEditor("");
        marginIsAxis.addPropertyChangeListener(this);
        gb.setConstraints(marginIsAxis, constraints);
        add(marginIsAxis);
    }

    public void setObject(Object obj)
    {
        // The chart case is a separate if; the if/else-if chain that follows covers a chart area
        // or a plot area.
        if(obj instanceof JCChart)
        {
            chartarea = ((JCChart)obj).getChartArea();
            region = chartarea.getPlotArea();
        }
        if(obj instanceof JCChartArea)
        {
            chartarea = (JCChartArea)obj;
            region = chartarea.getPlotArea();
        } else
        if(obj instanceof PlotArea)
        {
            region = (PlotArea)obj;
            // Given only a plot area, the chart area is taken from its parent component.
            chartarea = (JCChartArea)region.getParent();
        }
        // An argument of any other type leaves both fields as they were; the checkbox is still
        // refreshed from the stored chart area if there is one.
        if(chartarea != null)
            marginIsAxis.setValue(new Boolean(chartarea.getAxisBoundingBox()));
    }

    public Object getObject()
    {
        // Returns the plot area when known, otherwise the chart area, which may also be null.
        return region != null ? region : chartarea;
    }

    public void propertyChanged(Object newSource, Object newValue)
    {
        // A null value is ignored before the Boolean cast below.
        if(newValue == null)
            return;
        if(newSource == marginIsAxis)
            if(chartarea != null)
            {
                boolean state = ((Boolean)newValue).booleanValue();
                chartarea.setAxisBoundingBox(state);
            }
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
        frame.setTitle(getPageTitle());
        PlotAreaBorderPage test = new PlotAreaBorderPage();
        test.setBackground(Color.lightGray);
        test.init();
        frame.getContentPane().add(test);
        frame.pack();
        Dimension dim = test.getPreferredSize();
        frame.setSize(dim.width + 200, dim.height + 100);
        frame.setVisible(true);
    }

    static public String getPageTitle()
    {
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key167");
    }

    static public String getPageName()
    {
        return "PlotAreaBorderPage";
    }
}
