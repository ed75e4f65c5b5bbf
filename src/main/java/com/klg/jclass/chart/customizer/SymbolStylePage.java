package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.util.style.JCStyleEnumMappings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
  * Implements the property page for modifying the symbol properties of a JCChartStyle.
  *
  */

public class SymbolStylePage extends JPropertyPage {

    protected JColorEditor pointColor;
    protected JIntegerEditor pointWidth;
    protected JEnumEditor symbolShape;

    protected JCChartStyle chartStyle = null;

    public SymbolStylePage() {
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
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        // A 10-pixel inset on top, left and right and 5 on the bottom spaces the rows; REMAINDER
        // puts each editor at the end of its label's row.
        gbc.insets = new Insets(10, 10, 5, 10);
        gbc.weightx = 1.0D;

        // point color
        add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key115") + ":"));
        pointColor = new JColorEditor();
        pointColor.addPropertyChangeListener(this);
        gridbag.setConstraints(pointColor, gbc);
        add(pointColor);

        // point width
        add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key160") + ":"));  //symbol size
        pointWidth = new JIntegerEditor();
        pointWidth.addPropertyChangeListener(this);
        gridbag.setConstraints(pointWidth, gbc);
        add(pointWidth);

        // point shape
        add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key161") + ":"));  //symbol shape
        symbolShape = new JEnumEditor(JCStyleEnumMappings.shape_i18n_strings, JCStyleEnumMappings.shape_values);
        symbolShape.addPropertyChangeListener(this);
        gridbag.setConstraints(symbolShape, gbc);
        add(symbolShape);
    }

    /**
     * Set your property page to use the object passed in as its data.
     *
     * @param object The object whose property your Customizer is trying to modify.
     */

    public void setObject(Object object) {
        // Objects other than JCChartStyle are ignored and leave the previous style and editor
        // values in place.
        if (object instanceof JCChartStyle) {
            chartStyle = (JCChartStyle) object;
            pointColor.setValue(chartStyle.getSymbolColor());
            pointWidth.setValue(new Integer(chartStyle.getSymbolSize()));
            symbolShape.setValue(new Integer(chartStyle.getSymbolShape()));
        }
    }


    /**
     * Returns the object passed to the property page.  If the value is a JCChartStyle, the customizer will
     * apply the properties edited by the property page.
     *
     * @return The object whose property your Customizer is trying to modify.
     */
    public Object getObject() {
        // Returns null until setObject has been given a JCChartStyle.
        return chartStyle;
    }

    protected void resetEditors() {
        // Null is passed to the color editor because the color may be variable, leaving the editor
        // to show its own unset state.
        pointColor.setValue(null); // could be var, so allow editor to do its thing
        // Size 0 and shape -1 are the reset values shown when no style is selected.
        pointWidth.setValue(new Integer(0));
        symbolShape.setValue(new Integer(-1));

    }

    /**
     * Take note of properties that have been changed by the user.
     *
     * @param editor A specialized <code>JPropertyEditor</code> that wraps the property being changed for you.
     * @param newValue The value of the property being changed.
     */

    public void propertyChanged(Object editor, Object newValue) {
        // A null value is ignored, so no property here can be cleared to null through the editors.
        if (newValue == null) {
            return;
        }
        // Each setter runs only once a style has been set; edits made before setObject receives a
        // JCChartStyle are dropped.
        if (editor == pointColor) {
            if (chartStyle != null) {
                chartStyle.setSymbolColor((Color) newValue);
            }
        } else if (editor == pointWidth) {
            if (chartStyle != null) {
                chartStyle.setSymbolSize(((Integer) newValue).intValue());
            }
        } else if (editor == symbolShape) {
            if (chartStyle != null) {
                chartStyle.setSymbolShape(((Integer) newValue).intValue());
            }
        }
    }

    public static void main(String[] args) {
        JFrame f;
        try {
            f = (JFrame) Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
        } catch (Exception e) {
            System.out.println(e);
            f = new JFrame();
        }

        f.setTitle(getPageTitle());
        SymbolStylePage page = new SymbolStylePage();
        page.setBackground(Color.lightGray);
        page.init();
        // No object is set, so the editors start without values and edits change nothing.
        f.getContentPane().add(page);
        f.pack();
        Dimension sz = page.getPreferredSize();
        f.setSize(sz.width + 200, sz.height + 100);
        f.setVisible(true);
    }

    /**
     * Returns the property page title.
     */
    public static String getPageTitle() {
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key159");
    }

    /**
     * Returns the property page name.
     */
    public static String getPageName() {
        return "SymbolStylePage";
    }

}
