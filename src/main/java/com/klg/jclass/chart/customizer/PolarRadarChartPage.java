/*
 * Builds a Swing property page that edits the polar, radar and area-radar settings held in a chart
 * data view's JCPolarRadarChartFormat. init lays out five editors in a GridBagLayout and registers
 * the page as the listener of each one. setObject then picks the target view and loads the
 * format's values into the editors, and propertyChanged writes the user's edits back into that
 * format. init must run before setObject, because setObject uses the editor fields that init
 * creates. Both setObject and propertyChanged do nothing unless the view's chart type is 2, 3 or
 * 4.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCPolarRadarChartFormat;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
  * Implements the property page for modifying polar/radar chart properties.
  *
  */
public class PolarRadarChartPage extends JPropertyPage {
    private JDoubleEditor originBaseField = null;
    private JDoubleEditor rAxisAngleField = null;
    private JBooleanEditor halfRangeCheckBox = null;
    private JBooleanEditor webGridLinesCheckBox = null;
    private JEnumEditor outlineStyleEditor;

    /**
     * Target view, shared by setObject and propertyChanged; it stays null until setObject receives
     * a JCChart or a ChartDataView.
     */
    private ChartDataView view = null;

    public PolarRadarChartPage() {
        super();
    }

    /**
     * Initialize your property page.  The Customizer will call this method because it must be the first method called after the
     * constructor.
     */
    public void init() {
        super.init();
        setToolTipText(getPageTitle());

        GridBagConstraints gbc = new GridBagConstraints();
        GridBagLayout gridbag = new GridBagLayout();
        setLayout(gridbag);
        setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

        gbc.anchor = GridBagConstraints.WEST;
        // The labels are added without constraints and so get one grid cell each, while each panel
        // given these constraints ends its row; this puts every label on the same row as its
        // editor.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.weightx = 1.0D;

        add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key58") + ":")); //originBase
        JPanel panel = new JPanel();
        // A left-aligned FlowLayout keeps the editor at its preferred width instead of letting the
        // grid cell stretch it.
        panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 4));
        originBaseField = new JDoubleEditor(7);
        originBaseField.addPropertyChangeListener(this);
        panel.add(originBaseField);
        gridbag.setConstraints(panel, gbc);
        add(panel);

        add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key59") + ":")); //YAxisAngle
        panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 4));
        rAxisAngleField = new JDoubleEditor(7);
        rAxisAngleField.addPropertyChangeListener(this);
        panel.add(rAxisAngleField);
        gridbag.setConstraints(panel, gbc);
        add(panel);

        panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 4));
        halfRangeCheckBox = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key60")); //show half range
        halfRangeCheckBox.addPropertyChangeListener(this);
        panel.add(halfRangeCheckBox);
        gridbag.setConstraints(panel, gbc);
        add(panel);

        panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 4));
        webGridLinesCheckBox = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key61")); //web
        webGridLinesCheckBox.addPropertyChangeListener(this);
        panel.add(webGridLinesCheckBox);
        gridbag.setConstraints(panel, gbc);
        add(panel);

        // Outline style for area charts
        add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key153") + ":"));
        panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 4));
        outlineStyleEditor = new JEnumEditor(JCChartEnumMappings.outlineStyle_i18n_strings, JCChartEnumMappings.outlineStyle_values);
        outlineStyleEditor.addPropertyChangeListener(this);
        panel.add(outlineStyleEditor);
        gridbag.setConstraints(panel, gbc);
        add(panel);
    }

    
    /**
     * Set your property page to use the object passed in as its data.
     *
     * @param object The <code>com.klg.jclass.chart.ChartDataView</code> that the Customizer is trying to modify.
     *
     * @see com.klg.jclass.chart.ChartDataView
     */
    public void setObject(Object object) {

        // Any other kind of object leaves view unchanged, so the page keeps editing whatever view
        // it had before.
        if (object instanceof JCChart) {
            // If passed a JCChart, we set the value to be the first ChartDataView
            view = ((JCChart) object).getDataView(0);
        } else if (object instanceof ChartDataView) {
            // If passed a ChartDataView, we really try hard to modify that one.
            ChartDataView cdv = (ChartDataView) object;
            view = cdv;
        }

        // Non-polar views, and a null view, are skipped here, so the editors keep their earlier
        // values.
        if (isPolarRadar(view)) {
            JCPolarRadarChartFormat cf = (JCPolarRadarChartFormat) view.getChartFormat();
            if (cf != null) {
                // Index 1 is read here and written in propertyChanged, so loading and saving
                // address the same value.
                Double d = new Double(cf.getOriginBase(1));
                originBaseField.setValue(d);

                d = new Double(cf.getYAxisAngle(1));
                rAxisAngleField.setValue(d);

                Boolean b = new Boolean(cf.isHalfRange());
                halfRangeCheckBox.setValue(b);

                b = new Boolean(!cf.isRadarCircularGrid());
                webGridLinesCheckBox.setValue(b);
            }
            // Only chart type 4 enables the outline style editor; for types 2 and 3 it is disabled
            // and keeps its last value.
            if (isAreaRadar(view)) {
                outlineStyleEditor.setEnabled(true);
                Integer i = new Integer(cf.getOutlineStyle());
                outlineStyleEditor.setValue(i);
            } else {
                outlineStyleEditor.setEnabled(false);
            }
        }
    }
     
    
    /**
     * Take note of properties that have been changed by the user.
     *
     * @param editor A specialized <code>JPropertyEditor</code> that wraps the property being changed for you.
     * @param newValue The value of the property being changed.
     */
    public void propertyChanged(Object editor, Object newValue) {
        // Edits made while no polar or radar view is set are dropped and never reach any format.
        if (!isPolarRadar(view)) {
            return;
        }
        if (editor != null) {
            JCPolarRadarChartFormat cf = (JCPolarRadarChartFormat) view.getChartFormat();
            if (cf == null) {
                return;
            }

            // The handler dispatches first on the type of the value and then on which editor sent
            // it. After a Double edit, setObject(view) reloads every editor from the format so the
            // fields show what the format holds after the setter; Boolean and Integer edits are
            // not reloaded.
            if (newValue instanceof Double) {
                if (editor == originBaseField) {
                    cf.setOriginBase(1, ((Double) newValue).doubleValue());
                } else if (editor == rAxisAngleField) {
                    cf.setYAxisAngle(1, ((Double) newValue).doubleValue());
                }
                // to get right values
                setObject(view);
            } else if (newValue instanceof Boolean) {
                if (editor == halfRangeCheckBox) {
                    cf.setHalfRange(((Boolean) newValue).booleanValue());
                } else if (editor == webGridLinesCheckBox) {
                    // A checked box (true) turns the circular grid off, which is the inverse
                    // mapping used when loading.
                    cf.setRadarCircularGrid(!((Boolean) newValue).booleanValue());
                }
            } else if (newValue instanceof Integer) {
                if (editor == outlineStyleEditor) {
                    cf.setOutlineStyle(((Integer) newValue).intValue());
                }
            }
        }
    }

    // Chart types 2, 3 and 4 are the polar, radar and area radar types
    private boolean isPolarRadar(ChartDataView view) {
        // Returning false for null lets callers test a view that setObject has never set.
        if (view == null) {
            return false;
        }
        int userChartType = view.getChartType();
        return userChartType == 2 ||
                userChartType == 3 ||
                userChartType == 4;
    }

    private boolean isAreaRadar(ChartDataView view) {
        if (view == null) {
            return false;
        }
        int userChartType = view.getChartType();
        return userChartType == 4;
    }

    /**
     * Returns the property page title.
     */
    public static String getPageTitle() {
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key57");
    }

    /**
     * Returns the property page name.
     */
    public static String getPageName() {
        // Fixed, unlocalized identifier for the page, as opposed to the localized title returned
        // by getPageTitle.
        return "PolarRadarChartPage";
    }
     
    /**
     * Standalone preview that shows the page in a frame around a fresh JCChart.
     */
    public static void main(String[] args) {
        JFrame f;
        try {
            // The custom frame is loaded by reflection; any failure, including a class that is not
            // a JFrame, is printed and replaced by a plain JFrame.
            f = (JFrame) Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
        } catch (Exception e) {
            System.out.println(e);
            f = new JFrame();
        }

        f.setTitle(getPageTitle());
        PolarRadarChartPage page = new PolarRadarChartPage();
        page.setBackground(Color.lightGray);
        // init has to come before setObject, which fills in the editors that init creates.
        page.init();
        JCChart chart = new JCChart();
        // A JCChart passes its data view 0 as the target; the editors are filled only if that view
        // has chart type 2, 3 or 4.
        page.setObject(chart);
        f.getContentPane().add(page);
        f.pack();
        Dimension sz = page.getPreferredSize();
        // Pads the frame 200 pixels wider and 100 pixels taller than the page's preferred size.
        f.setSize(sz.width + 200, sz.height + 100);
        f.setVisible(true);
    }
}
