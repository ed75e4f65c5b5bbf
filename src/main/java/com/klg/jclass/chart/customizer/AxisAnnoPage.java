/*
 * Builds a Swing page that edits one JCAxis's annotation method, annotation rotation, rotation
 * angle and font. setObject copies these values from the axis into the editors. It enables the
 * rotation combo and the angle field depending on whether the axis is polar, radar or vertical.
 * propertyChanged writes an edited value to the axis, then calls the no-argument setObject. The
 * angle is read and written in the chart area's angle unit, or in unit 2 when the axis has no
 * chart area, so display and edit use the same unit.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChartArea;
import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCChartUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Provides a UI to customize Axis-related annotation fields.*/

public class AxisAnnoPage extends JPropertyPage {
    private JEnumEditor aMethodCombo = null;
    private JEnumEditor aRotCombo = null;
    private JFontEditor annoFontCombo = null;
    private JDoubleEditor aRotAngleField = null;    
    /**
     * Axis being edited; until setObject receives a JCAxis it is null, and propertyChanged ignores
     * every edit.
     */
    private JCAxis target;
        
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
        c.insets = new Insets(5, 5, 5, 5);
        c.weightx = 1.0;        
        
        add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key234")+":"));
        aMethodCombo = new JEnumEditor(JCChartEnumMappings.annotationMethod_i18n_strings,
                                       JCChartEnumMappings.annotationMethod_values);
        aMethodCombo.addPropertyChangeListener(this);
        gbl.setConstraints(aMethodCombo, c);
        add(aMethodCombo);
        
        add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key235")+":"));        
        aRotCombo = new JEnumEditor(JCChartEnumMappings.annRotation_i18n_strings, 
                                    JCChartEnumMappings.annRotation_values);
        aRotCombo.addPropertyChangeListener(this);        
        gbl.setConstraints(aRotCombo, c);
        add(aRotCombo);
        
        add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key63")+":"));
        aRotAngleField = new JDoubleEditor(8);
        aRotAngleField.addPropertyChangeListener(this);
        gbl.setConstraints(aRotAngleField, c);
        add(aRotAngleField);
                
        add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key237")+":"));
        annoFontCombo = new JFontEditor();
        annoFontCombo.addPropertyChangeListener(this);
        gbl.setConstraints(annoFontCombo, c);
        add(annoFontCombo);
    }
      
    public Object getObject() {
        return target;
    }
    
    /**
     * Sets the Axis that this property page will affect
     */
    
    public void setObject(Object obj) {
        if (obj instanceof JCAxis) {
            target = (JCAxis) obj;
            
            int r = target.getAnnotationMethod();
            aMethodCombo.setValue(new Integer(r));
            
            int r2 = target.getAnnotationRotation();
            aRotCombo.setValue(new Integer(r2));
            
            // b is true only for a polar or radar axis that is not vertical, and the rotation
            // combo is disabled in just that case; a vertical polar axis keeps it enabled.
            boolean b = (target.isPolar() || target.isRadar()) && !target.isVertical();       
            aRotCombo.setEnabled(!b);         
            
            JCChartArea ca = target.getChartArea(); 
            // Angle unit 2 is used when the axis has no chart area
            int units = ca == null ? 2 : ca.getAngleUnit();
            // The angle comes back in the unit chosen above, so the field shows it in the chart
            // area's own unit.
            double r3 = target.getAnnotationRotationAngle(units);
            
            // Fix precision of r3
            r3 = JCChartUtil.precCorrect(10, r3);                   	         
            // The field is written only when it is empty or when its Double differs from the
            // corrected angle, so a value that already matches is not set again.
            Object value = aRotAngleField.getValue(); 
            if (value == null) {
                aRotAngleField.setValue(new Double(r3));                 
            } else {
                if (((Double) value).doubleValue() != r3) {
                    aRotAngleField.setValue(new Double(r3));    
                }
            }
            // Unlike the rotation combo, the angle field is disabled for every polar or radar
            // axis, vertical or not.
            aRotAngleField.setEnabled(!(target.isPolar() || target.isRadar()));
            
            Font f = target.getFont();
            annoFontCombo.setValue(f);
        }
    }
    
    /**
     * Processes user's edits
     */

    public void propertyChanged(Object src, Object value) {
        if (target == null) {
            return;
        } if (src == annoFontCombo) {
            target.setFont((Font) value);
        } else if (src == aMethodCombo) {
            try {
                target.setAnnotationMethod(((Integer) value).intValue());
            } catch (Exception ex) {
                // When the axis rejects the chosen method, the exception is shown in an error
                // message and the method is reset to 0.
                showError(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key124")+": \n" + ex);
                target.setAnnotationMethod(0);
            }
        } else if (src == aRotCombo) {        
            target.setAnnotationRotation(((Integer) value).intValue());
        } else if (src == aRotAngleField) {
            JCChartArea ca = target.getChartArea();
            // Uses the same unit rule as setObject, so the typed angle is read in the unit the
            // field displayed.
            int units = ca == null ? 2 : ca.getAngleUnit();
            target.setAnnotationRotationAngle(units,
                                              ((Double) value).doubleValue());
        }
        // Runs after every edit, whichever source it came from.
        setObject();
    }
    
    public static void main (String[] s) {
        JFrame frame;
        try {
            frame = (JFrame) Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
        } catch (Exception e) {
            System.out.println(e);
            frame = new JFrame();
        }
        frame.setTitle(getPageTitle());
        
        AxisAnnoPage p = new AxisAnnoPage();
        p.setBackground(Color.lightGray);
        p.init();
        // The preview shows the page for a newly constructed JCAxis.
        p.setObject(new JCAxis());    
        frame.getContentPane().add(p);
        frame.pack();
        
        Dimension size = p.getPreferredSize();
        frame.setSize(size.width + 200, size.height + 100);
        frame.setVisible(true);
    }
    
    public static String getPageTitle() {
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key238");
    }
    
    public static String getPageName() {
        return "AxisAnnoPage";
    }
}
