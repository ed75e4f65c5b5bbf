/*
 * Builds a Swing property page that edits two settings of an area chart's format: the 100-percent
 * flag, through a checkbox, and the outline style, through an enum combo. setObject picks the data
 * view, either the first view of a JCChart or a ChartDataView passed directly. It loads the
 * format's current values into the editors, which it enables only for chart types 8 and 12. Edits
 * come back through propertyChanged, which writes them to that same view's JCAreaChartFormat. init
 * must run before setObject, because init creates the editors.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCAreaChartFormat;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartEnumMappings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Provides a UI customizer for area chart specific formatting.
 */

public class AreaChartPage extends JPropertyPage {
                                            
    /**
     * Checkbox for the format's 100-percent flag; null until init runs.
     */
    private JBooleanEditor    is100PercentCheck;
    private JEnumEditor       outlineStyleEditor;
    /**
     * Data view being edited; it keeps its previous value when setObject receives an object that
     * is neither a JCChart nor a ChartDataView.
     */
    private ChartDataView     view = null;
                                                   
     /**
     * Adds the components for this property page.
     * Registers this object to listen to the components in this page.
     */ 
    public void init() {
        super.init();
        setToolTipText(getPageTitle());

        GridBagConstraints c = new GridBagConstraints();
        GridBagLayout gbl = new GridBagLayout();
        setLayout(gbl);
        setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(10, 10, 5, 10);
        c.weightx = 1.0;

        add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key177")+":"));
        is100PercentCheck = new JBooleanEditor("");
        is100PercentCheck.addPropertyChangeListener(this);

        outlineStyleEditor = new JEnumEditor(JCChartEnumMappings.outlineStyle_i18n_strings, JCChartEnumMappings.outlineStyle_values);
        outlineStyleEditor.addPropertyChangeListener(this);

        // With REMAINDER width, each editor ends its grid row, so a label and the editor added
        // after it share one row.
        gbl.setConstraints(is100PercentCheck, c);
        gbl.setConstraints(outlineStyleEditor, c);

        add(is100PercentCheck);
        add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key153")+":"));
        add(outlineStyleEditor);
    }
    
    /**
     * Sets the ChartDataView that this property page will affect
     */
    
    public void setObject(Object obj) {
        if (obj instanceof JCChart) {
            // For a whole chart, only data view 0 is edited.
            view = ((JCChart) obj).getDataView(0);
        } else if (obj instanceof ChartDataView) {
            view = (ChartDataView) obj;
        }
        
        // Chart types 8 and 12 are the area chart types
        if (view != null && (view.getChartType() == 8 || 
                             view.getChartType() == 12)) {
            // The cast relies on the chart-type check above. When the format is null, the editors
            // keep their earlier values and enabled state.
            JCAreaChartFormat format = (JCAreaChartFormat) view.getChartFormat();
            if (format != null) {
                is100PercentCheck.setValue(new Boolean(format.is100Percent()));
                is100PercentCheck.setEnabled(true);
                
                outlineStyleEditor.setValue(new Integer(format.getOutlineStyle()));
                outlineStyleEditor.setEnabled(true);
            }
        } else {
            is100PercentCheck.setEnabled(false);
            outlineStyleEditor.setEnabled(false);
        }
    }
    
    /**
     * Processes the user's custom editor changes
     */
    
    public void propertyChanged(Object src, Object value) {
        if (view == null) return;
        // This is the same type guard as setObject, so edits that arrive while the view is not an
        // area chart are dropped before the format is cast.
        if (view.getChartType() != 8 && view.getChartType() != 12) return;

        if (src == is100PercentCheck) {
            boolean b = ((Boolean) value).booleanValue();
            ((JCAreaChartFormat) view.getChartFormat()).set100Percent(b);
        } else if (src == outlineStyleEditor) {
            int style = ((Integer) value).intValue();
            ((JCAreaChartFormat) view.getChartFormat()).setOutlineStyle(style);
        }
    }
    
    public static void main (String[] s) {
        JFrame frame;
        // The preview loads the customizer frame class by name and falls back to a plain JFrame on
        // any exception.
        try {
            frame = (JFrame) Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
        } catch (Exception e) {
            System.out.println(e);
            frame = new JFrame();
        }
        frame.setTitle(getPageTitle());
        
        AreaChartPage p = new AreaChartPage();
        p.setBackground(Color.lightGray);
        p.init();
        // Previews the page against a new JCChart(8), so the editors start enabled.
        p.setObject(new JCChart(8));        
        frame.getContentPane().add(p);
        frame.pack();
        
        Dimension size = p.getPreferredSize();
        // The frame gets 200 pixels of extra width and 100 of extra height over the page's
        // preferred size; for example, 300x150 becomes 500x250.
        frame.setSize(size.width + 200, size.height + 100);
        frame.setVisible(true);
    }
    
    public static String getPageTitle() {
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key346");

    }
    
    public static String getPageName() {
        return "AreaChartPage";
    }
}
