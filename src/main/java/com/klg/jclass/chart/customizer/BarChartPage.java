/*
 * Edits three bar-chart options of a chart data view: the 100-percent flag, cluster width and
 * cluster overlap. setObject picks the view and enables the three editors only when its chart type
 * is one of the two bar type codes. propertyChanged applies the same type test before writing into
 * the view's JCBarChartFormat. No refresh follows an edit.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCBarChartFormat;
import com.klg.jclass.chart.JCChart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class BarChartPage
    extends JPropertyPage
{
    private JBooleanEditor  is100PercentCheck = null;
    private JIntegerEditor  clusterWidthField = null;
    private JIntegerEditor  clusterOverlapField = null;

    /**
     * Data view being edited. It is taken from a chart's first data view or passed in directly,
     * and it is kept when setObject receives any other type.
     */
    private ChartDataView   view = null;

    public BarChartPage()
    {
    }

    public void init()
    {
        super.init();
        setToolTipText(getPageTitle());

        GridBagConstraints c = new GridBagConstraints();
        GridBagLayout gbLayout = new GridBagLayout();
        setLayout(gbLayout);
        setBorder(BorderFactory.createEmptyBorder(3,3,3,3));

        c.anchor    = GridBagConstraints.WEST;
        c.gridwidth = GridBagConstraints.REMAINDER; 
        c.insets    = new Insets(10,10,5,10);
        c.weightx   = 1.0;

        add(new JLabel(JCustomizerBundle.string( "com.klg.jclass.chart.customizer.Key177" ) + ":"));

        // Empty caption, because the label added just before names this checkbox.
        is100PercentCheck = new JBooleanEditor("");
        is100PercentCheck.addPropertyChangeListener(this);
        gbLayout.setConstraints(is100PercentCheck, c);
        add(is100PercentCheck);

        add(new JLabel(JCustomizerBundle.string( "com.klg.jclass.chart.customizer.Key178" ) + ":"));

        clusterWidthField = new JIntegerEditor();
        clusterWidthField.addPropertyChangeListener(this);
        // Width accepts at most 100 and overlap ranges from -100 to 100, so a width of 50 with an
        // overlap of -20 is accepted. The lower bound for width is left to JIntegerEditor.
        clusterWidthField.setMaximum(100);
        gbLayout.setConstraints(clusterWidthField, c);
        add(clusterWidthField);
    
        add(new JLabel(JCustomizerBundle.string( "com.klg.jclass.chart.customizer.Key179" ) + ":"));

        clusterOverlapField = new JIntegerEditor();
        clusterOverlapField.addPropertyChangeListener(this);
        clusterOverlapField.setMinimum(-100);
        clusterOverlapField.setMaximum(100);
        gbLayout.setConstraints(clusterOverlapField, c);
        add(clusterOverlapField);
    }

    /**
     * A JCChart contributes its data view at index 0, so a chart with several views is edited only
     * through its first. Other argument types keep the previous view.
     */
    public void setObject(Object target)
    {
        if(target instanceof JCChart)
            view = ((JCChart)target).getDataView(0);
        else if(target instanceof ChartDataView)
            view = (ChartDataView)target;

        // chart types 9 and 10 are the bar chart types
        if(view == null || !(view.getChartType() == 9 || 
                             view.getChartType() == 10))
        {
            is100PercentCheck.setEnabled(false);
            clusterWidthField.setEnabled(false);
            clusterOverlapField.setEnabled(false);
        }
        else
        {
            // The cast assumes that a view of a bar type holds a JCBarChartFormat. A null format
            // leaves the editors in whatever state they already had.
            JCBarChartFormat format =
                (JCBarChartFormat)view.getChartFormat();
            if(format != null)
            {
                Boolean bval = new Boolean(format.is100Percent());
                is100PercentCheck.setValue(bval);
                is100PercentCheck.setEnabled(true);

                Integer ival = new Integer(format.getClusterWidth());
                clusterWidthField.setValue(ival);
                clusterWidthField.setEnabled(true);
        
                ival = new Integer(format.getClusterOverlap());
                clusterOverlapField.setValue(ival);
                clusterOverlapField.setEnabled(true);
            }
        }
    }

    /**
     * Edits are dropped while no view is set or when the view's chart type is neither bar type.
     * Each source is matched to its own setter, with value cast to the type that editor sends.
     */
    public void propertyChanged(Object src, Object value)
    {
        if(view == null)
            return;

        if(view.getChartType() != 9 &&
           view.getChartType() != 10)
        {
            return;
        }


        JCBarChartFormat format = (JCBarChartFormat)view.getChartFormat();

        if(src == is100PercentCheck)
            format.set100Percent(((Boolean)value).booleanValue());
        else if(src == clusterWidthField)
            format.setClusterWidth(((Integer)value).intValue());
        else if(src == clusterOverlapField)
            format.setClusterOverlap(((Integer)value).intValue());
    }

    public static void main(String[] args)
    {
        JFrame frame = null;
        try
        {
            frame = (JFrame) Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
        }
        catch(Exception e)
        {
            System.out.println(e);
            frame = new JFrame();
        }

        frame.setTitle( getPageTitle() );
        BarChartPage page = new BarChartPage();
        page.setBackground(Color.lightGray);
        page.init();
        // Passes 9, one of the bar type codes tested in setObject, to the JCChart constructor.
        page.setObject(new JCChart(9));
        frame.getContentPane().add(page);
        frame.pack();
        Dimension d = page.getPreferredSize();
        frame.setSize(d.width + 200, d.height + 100);

        frame.setVisible(true);
    }
    
    /**
     * Title text from JCustomizerBundle; init also uses it as the page tooltip.
     */
    public static String getPageTitle() 
    {
       return JCustomizerBundle.string( "com.klg.jclass.chart.customizer.Key180" );
    }
    
    public static String getPageName() 
    {
        return "BarChartPage";
    }
}
