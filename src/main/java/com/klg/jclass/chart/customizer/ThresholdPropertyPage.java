/*
 * Edits one JCThreshold through a label field, start and end value fields and three check boxes.
 * setObject copies the threshold's values into the editors, or clears the target and loads
 * defaults for any other object, so init must run first to create the editors. Edits come back
 * through propertyChanged, which writes each value onto the threshold; the text fields also resend
 * their value through focusLost when they lose focus. A label change also rebuilds the enclosing
 * page two levels up and, when that page is a ThresholdPage, reselects this threshold's row in its
 * tree.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCThreshold;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

/** 
 * Property editor for a single threshold.
 */
public class ThresholdPropertyPage extends JPropertyPage implements FocusListener {

    /*
     * Target object (threshold)
     */
    private JCThreshold threshold = null;

    /*
     * Label field editor.
     */
    private JFieldEditor labelField;

    /*
     * Start value field editor.
     */
    private JDoubleEditor startValueField;

    /*
     * End value field editor.
     */
    private JDoubleEditor endValueField;

    /*
     * Visible in legend Boolean editor.
     */
    private JBooleanEditor visibleLegendCheck = null;

    /*
     * Associated with Y-axis Boolean editor.
     */
    private JBooleanEditor associatedWithYAxisCheck = null;

    /*
     * Included in data bounds Boolean editor.
     */
    private JBooleanEditor includedInDataBoundsCheck = null;

    /** 
     * Initialize the property page.
     */
    public void init() {
        super.init();
	
        setToolTipText(getPageTitle());

        GridBagConstraints c = new GridBagConstraints();
        GridBagLayout      gbl = new GridBagLayout();

        setLayout(gbl);
        setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

        c.anchor  = GridBagConstraints.WEST;
        // REMAINDER makes each editor end its row, so the label added just before it, which keeps
        // default constraints, takes the first cell of that row.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(10, 10, 5, 10);
        c.weightx = 1.;

        // Label
        add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key267") + ":"));
        labelField = new JFieldEditor("", 10);
        labelField.addPropertyChangeListener(this);
        // The focus listener sits on the inner text field, so leaving the field sends its current
        // text to propertyChanged.
        labelField.textField.addFocusListener(this);
        gbl.setConstraints(labelField, c);
        // Pinning the minimum to the preferred size keeps the 10-column field from shrinking when
        // the layout has less room than it wants.
        labelField.setMinimumSize(labelField.getPreferredSize());
        add(labelField);

        // Start Value
        add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key340") + ":"));
        startValueField = new JDoubleEditor(4);
        startValueField.addPropertyChangeListener(this);
        startValueField.textField.addFocusListener(this);
        gbl.setConstraints(startValueField, c);
        add(startValueField);

        // End Value
        add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key341") + ":"));
        endValueField = new JDoubleEditor(4);
        endValueField.addPropertyChangeListener(this);
        endValueField.textField.addFocusListener(this);
        gbl.setConstraints(endValueField, c);
        add(endValueField);

        visibleLegendCheck = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key28"));
        visibleLegendCheck.addPropertyChangeListener(this);
        gbl.setConstraints(visibleLegendCheck, c);
        add(visibleLegendCheck);
        
        associatedWithYAxisCheck = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key338"));
        associatedWithYAxisCheck.addPropertyChangeListener(this);
        gbl.setConstraints(associatedWithYAxisCheck, c);
        add(associatedWithYAxisCheck);
        
        includedInDataBoundsCheck = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key339"));
        includedInDataBoundsCheck.addPropertyChangeListener(this);
        gbl.setConstraints(includedInDataBoundsCheck, c);
        add(includedInDataBoundsCheck);
        
    }

    /** 
     * Set the target JCThreshold object.
     */
    public void setObject(Object obj) {
        if (obj instanceof JCThreshold) {
            this.threshold = (JCThreshold)obj;
            /*
             * Set properties
             */
            labelField.setValue(threshold.getLabel());
            startValueField.setValue(new Double(threshold.getStartValue()));

            endValueField.setValue(new Double(threshold.getEndValue()));
            
            visibleLegendCheck.setValue(new Boolean(threshold.isVisibleInLegend()));
            
            associatedWithYAxisCheck.setValue(new Boolean(threshold.isAssociatedWithYAxis()));
            
            includedInDataBoundsCheck.setValue(new Boolean(threshold.isIncludedInDataBounds()));
        }
        else {
            this.threshold = null;

            // set to default values
            labelField.setValue("");
            // With no threshold, the start and end defaults span the whole double range, from
            // -Double.MAX_VALUE to Double.MAX_VALUE.
            startValueField.setValue(new Double(-Double.MAX_VALUE));
            endValueField.setValue(new Double(Double.MAX_VALUE));
            visibleLegendCheck.setValue(Boolean.FALSE);
            associatedWithYAxisCheck.setValue(Boolean.FALSE);
            includedInDataBoundsCheck.setValue(Boolean.FALSE);
        }
    }
    
    /** 
     * Return a human-readable name for the the property page.
     */
    public static String getPageTitle() {
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key347");
    }

    /** 
     * Return the page name.
     */
    public static String getPageName() {
        return "ThresholdPropertyPage";
    }

    /**
     * Monitor events from all property editors used by this page.
     */
    public void propertyChanged(Object source, Object value) {
        // Edits made while no threshold is set, or that carry no value, are dropped.
        if (threshold == null || value == null) {
            return;
        }
        
        if (source == labelField) {
            threshold.setLabel((String)value);
            // refresh the tree since the JCThreshold label has changed
            Component parent;
            Container parent2;
            
            // The assignments inside the condition run left to right and stop at the first null,
            // so parent2 is only tested once both parents exist.
            if ((parent = this.getParent()) != null && (parent2 = parent.getParent()) != null && 
                parent2 instanceof JPropertyPage) {
                
                JPropertyPage page = (JPropertyPage)parent2;
                JCustomTree tree = null;
                int selectedIndex = -1;
                if (page instanceof ThresholdPage) {
                    tree = ((ThresholdPage)page).tree;
                    
                    // select the row of this threshold
                    // + 1 because the first row of the tree is the top level
                    int index = ((ChartDataView)((ThresholdPage)page).getObject()).getThresholds().indexOf(threshold);
                    // Tree row 0 is the top level, so the threshold at list index 2 lands on row
                    // 3; if indexOf returns -1 the row becomes 0.
                    selectedIndex = 1 + index;
                    
                }
                
                // The selection is set after this refresh so it applies to the rebuilt tree.
                page.setObject(); // refresh tree
                if (tree != null) {
                    tree.setSelectionRow(selectedIndex);
                }
                page.repaint();
            }

            
         } else if (source == startValueField) {
             // The casts rely on the double editors sending Double values and the check boxes
             // sending Boolean values.
             threshold.setStartValue(((Double) value).doubleValue());
         } else if (source == endValueField) {
             threshold.setEndValue(((Double) value).doubleValue());
         } else if (source == visibleLegendCheck) {
            boolean visible = ((Boolean)value).booleanValue();
            threshold.setVisibleInLegend(visible);
        } else if (source == associatedWithYAxisCheck) {
            boolean associated = ((Boolean)value).booleanValue();
            threshold.setAssociatedWithYAxis(associated);
        } else if (source == includedInDataBoundsCheck) {
            boolean included = ((Boolean)value).booleanValue();
            threshold.setIncludedInDataBounds(included);
        }
    }

    public void focusGained(FocusEvent ev) {
    }

    /**
     * Commits typed text when focus leaves a field, in case no property change was sent for it.
     */
    public void focusLost(FocusEvent ev) {
        Object source = ev.getSource();

        if (source instanceof JTextField) {
            Container parent = ((JTextField)source).getParent();
            Object value = null;

            // The listener is on the inner text field, so its parent is the editor; only when that
            // parent is a JFieldEditor is a value read.
            if (parent instanceof JFieldEditor) {
                value = ((JFieldEditor)parent).getValue();
            }
            if (value != null) {
                // Passing the parent editor as the source makes it match the editor fields that
                // propertyChanged compares against.
                propertyChanged(parent, value);
            }
        }
    }


    
}
