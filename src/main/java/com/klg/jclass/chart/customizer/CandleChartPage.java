/*
 * Edits the complex flag of a candle chart's data view through a single checkbox. setObject takes
 * the view from a chart or directly and enables the checkbox only for chart type 7.
 * propertyChanged repeats that type check before calling setComplex on the view's
 * JCCandleChartFormat.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCCandleChartFormat;
import com.klg.jclass.chart.JCChart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JFrame;

public class CandleChartPage
    extends JPropertyPage
{
    private JBooleanEditor   complexCheck = null;

    /**
     * Kept from the previous call when setObject receives neither a JCChart nor a ChartDataView.
     */
    private ChartDataView view = null;

    public CandleChartPage()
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

        setBorder(BorderFactory.createEmptyBorder(3,3,3,3));
        // The checkbox carries its own caption, so no separate label is added.
        complexCheck = new JBooleanEditor(JCustomizerBundle.string( "com.klg.jclass.chart.customizer.Key181" ));
        complexCheck.addPropertyChangeListener(this);
        gbLayout.setConstraints(complexCheck, c);
        add(complexCheck);
    }

    public void setObject(Object target)
    {
        if(target instanceof JCChart)
            view = ((JCChart)target).getDataView(0);
        else if(target instanceof ChartDataView)
            view = (ChartDataView)target;
    
        // chart type 7 is the candle chart type
        if(view == null || view.getChartType() != 7) 
        {
            complexCheck.setEnabled(false);
        }
        else 
        {
            JCCandleChartFormat format =
                (JCCandleChartFormat)view.getChartFormat();
            // When the format is null, the checkbox keeps its earlier selection and enabled state.
            if(format != null) 
            {
                complexCheck.setSelected(format.isComplex());
                complexCheck.setEnabled(true);
            }
        }
    }
    
    /**
     * Only JBooleanEditor sources are handled. An edit is dropped when no view is set or when the
     * view's type is no longer 7, for example after it changed to 9.
     */
    public void propertyChanged(Object src, Object value)
    {    
        if(src instanceof JBooleanEditor)
        {
            JBooleanEditor box = (JBooleanEditor)src;

            if(box == null || view == null)
                return;

            if(view.getChartType() != 7)
                return;

            if(box == complexCheck) 
            {
                ((JCCandleChartFormat)view.getChartFormat()).setComplex(((Boolean)value));
            }
        }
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
        CandleChartPage page = new CandleChartPage();
        page.setBackground(Color.lightGray);
        page.init();
        // Passes type code 7, the one tested in setObject, to the JCChart constructor.
        page.setObject(new JCChart(7));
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
       return JCustomizerBundle.string( "com.klg.jclass.chart.customizer.Key182" );
    }
    
    public static String getPageName() 
    {
        return "CandleChartPage";
    }
}
