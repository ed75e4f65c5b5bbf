/*
 * Builds a Swing page that edits the layout hints a parent JCChart keeps for one child component:
 * x, y, width and height. Each hint has an integer field and a default checkbox. setObject takes
 * the component, finds its parent chart and fills each pair from the hint rectangle. A hint equal
 * to Integer.MAX_VALUE shows as a checked default box, with the component's actual current value
 * in the field. propertyChanged reads the hints again, changes one member, writes the rectangle
 * back with setLayoutHints and then calls the no-argument setObject. Edits take effect only after
 * setObject has been given a component whose parent is a JCChart.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCChart;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Setup the bounds (location and size) of the selected chart area
 * This page uses the JCChart layout hints
 */
public class AreaLocationPage extends JPropertyPage {
    
    private JIntegerEditor xField;
    private JBooleanEditor xIsDefault;
    private JIntegerEditor yField;
    private JBooleanEditor yIsDefault;
    private JIntegerEditor widthField;
    private JBooleanEditor widthIsDefault;
    private JIntegerEditor heightField;
    private JBooleanEditor heightIsDefault;
    /**
     * Component whose hints are edited; getObject returns it.
     */
    private JComponent target = null;
    /**
     * Chart that owns the target's layout hints; it is assigned only when the target's parent is a
     * JCChart.
     */
    private JCChart targetChart;
    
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

        add(new JLabel("X:"));
        xField = new JIntegerEditor();
        // Lets x and y go negative, down to -9999; the width and height editors keep the editor's
        // default minimum.
        xField.setMinimum(-9999);
        xField.addPropertyChangeListener(this);
        add(xField);

        xIsDefault = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key124"));
        xIsDefault.addPropertyChangeListener(this);
        // Only the checkboxes get REMAINDER constraints, so each label, field and checkbox share a
        // row and the checkbox ends it.
        gbl.setConstraints(xIsDefault, c);
        add(xIsDefault);

        add(new JLabel("Y:"));
        yField = new JIntegerEditor();
        yField.setMinimum(-9999);
        yField.addPropertyChangeListener(this);
        add(yField);

        yIsDefault = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key124"));
        yIsDefault.addPropertyChangeListener(this);
        gbl.setConstraints(yIsDefault, c);
        add(yIsDefault);
        
        add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key116")+":"));
        widthField = new JIntegerEditor();
        widthField.addPropertyChangeListener(this);
        add(widthField);

        widthIsDefault = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key124"));
        widthIsDefault.addPropertyChangeListener(this);
        gbl.setConstraints(widthIsDefault, c);
        add(widthIsDefault);
        
        add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key125")+":"));
        heightField = new JIntegerEditor();
        heightField.addPropertyChangeListener(this);
        add(heightField);

        heightIsDefault = new JBooleanEditor(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key124"));
        heightIsDefault.addPropertyChangeListener(this);
        gbl.setConstraints(heightIsDefault, c);
        add(heightIsDefault);
    }
    
    public Object getObject() {
        return target;
    }
    
    /**
     * Sets the JComponent that this property page will affect
     * The JComponent is assumed to be a child of a JCChart
     */
    
    public void setObject(Object obj) {
        if (obj instanceof JComponent) {
            target = (JComponent) obj;
            Container parent = target.getParent();
            
            // Returns before any hints are read when the parent is not a JCChart, so the editors
            // keep whatever they showed before.
            if (!(parent instanceof JCChart)) return;
            
            targetChart = (JCChart) parent;
            
            Rectangle hints = targetChart.getLayoutHints(target);
            
            // Deal with the x/location
            Point location = target.getLocation();            
		    // Integer.MAX_VALUE marks a hint as unset. For example, hints.x == Integer.MAX_VALUE
		    // checks the default box and shows the actual location x, say 40. A hint of 25 leaves
		    // the box unchecked and shows 25. The y, width and height blocks below follow the same
		    // rule.
		    boolean b = (hints.x == Integer.MAX_VALUE);
		    xIsDefault.setValue(new Boolean(b));
		    if (b) {
		        xField.setValue(new Integer(location.x));
		    } else {
                xField.setValue(new Integer(hints.x));		        
		    }
		    // Deal with the y/location
		    b = (hints.y == Integer.MAX_VALUE);
		    yIsDefault.setValue(new Boolean(b));
		    if (b) {
		        yField.setValue(new Integer(location.y));
		    } else {
                yField.setValue(new Integer(hints.y));		        
		    }
		    
		    // Deal with the width/size
		    Dimension size = target.getSize();
		    b = (hints.width == Integer.MAX_VALUE);
		    widthIsDefault.setValue(new Boolean(b));
		    if (b) {
		        widthField.setValue(new Integer(size.width));
		    } else {
                widthField.setValue(new Integer(hints.width));		        
		    }
		    
		    // Deal with the height/size
		    b = (hints.height == Integer.MAX_VALUE);
		    heightIsDefault.setValue(new Boolean(b));
		    if (b) {
		        heightField.setValue(new Integer(size.height));
		    } else {
                heightField.setValue(new Integer(hints.height));		        
		    }
		}
    }
    
    /**
     * Process user's edits
     */
    
    public void propertyChanged(Object src, Object value) {
	    if (target == null || targetChart == null) return;
	    // Hints are read fresh on every edit, so each change updates one member and keeps the
	    // other three as the chart holds them.
	    Rectangle hints = targetChart.getLayoutHints(target);
	    if (value instanceof Integer) {
			// A field's edit applies only while that field is enabled, and ticking its default box
			// below disables it.
			if (src == xField && xField.isEnabled()) {
			    hints.x = ((Integer) value).intValue();
			    targetChart.setLayoutHints(target, hints);
			} else if (src == yField && yField.isEnabled()) {
			    hints.y = ((Integer) value).intValue();
			    targetChart.setLayoutHints(target, hints);
			} else if (src == widthField && widthField.isEnabled()) {  
			    hints.width = ((Integer) value).intValue();
			    targetChart.setLayoutHints(target, hints);
			} else if (src == heightField && heightField.isEnabled()) {
			    hints.height = ((Integer) value).intValue();
			    targetChart.setLayoutHints(target, hints);   			  
			}
	        // Runs for any Integer value, even one from a source that matched no field.
	        setObject();
		} else if (value instanceof Boolean) {
		    boolean b = ((Boolean) value).booleanValue();
		    
		    if (src == xIsDefault) {
		        if (b) {
				    hints.x = Integer.MAX_VALUE;
		        } else {
		            // Unticking a default copies the current actual value into the hint, so the
		            // component stays where it was laid out but is now fixed there. For example, a
		            // component at x = 40 gets hints.x = 40.
		            hints.x = target.getLocation().x;
		        }
		        // The field is editable only while its default box is unticked.
		        xField.setEnabled(!b);  
		    } else if (src == yIsDefault) {
		        if (b) {
				    hints.y = Integer.MAX_VALUE;
		        } else {
		            hints.y = target.getLocation().y;
		        }
		        yField.setEnabled(!b);
		    } else if (src == widthIsDefault) {
		        if (b) {
				    hints.width = Integer.MAX_VALUE;
		        } else {
		            hints.width = target.getSize().width;
		        }
		        widthField.setEnabled(!b);
		    } else if (src == heightIsDefault) {
		        if (b) {
				    hints.height = Integer.MAX_VALUE;
		        } else {
		            hints.height = target.getSize().height;
		        }
		        heightField.setEnabled(!b);
		    }
		    // Runs for any Boolean value; if the source matched no checkbox, the hints are written
		    // back unchanged.
		    targetChart.setLayoutHints(target, hints);
		    setObject();
		}  
        return;
	}

    /**
     * The preview never calls setObject, so target stays null and propertyChanged returns at once
     * for every edit.
     */
    public static void main (String[] s) {
        JFrame frame;
        try {
            frame = (JFrame) Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
        } catch (Exception e) {
            System.out.println(e);
            frame = new JFrame();
        }
        frame.setTitle(getPageTitle());
        
        AreaLocationPage p = new AreaLocationPage();
        p.setBackground(Color.lightGray);
        p.init();    
        frame.getContentPane().add(p);
        frame.pack();
        
        Dimension size = p.getPreferredSize();
        frame.setSize(size.width + 200, size.height + 100);
        frame.setVisible(true);
    }
    
    public static String getPageTitle() {
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key126");
    }
    
    public static String getPageName() {
        return "AreaLocationPage";
    }
}
