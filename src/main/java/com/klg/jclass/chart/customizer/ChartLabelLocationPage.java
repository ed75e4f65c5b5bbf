/*
 * Edits a chart label's anchor, its x and y offset, and the preferred size of its component.
 * setObject copies the label's values into the editors, and each edit arrives in propertyChanged,
 * which writes it straight back to the label. The reset button clears the component's explicit
 * size so Swing computes it again. The last size shown or applied is kept in currentPS, so a
 * change to one dimension can be paired with the other. init must run before setObject, because
 * setObject writes into editors that init creates.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCChartLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Part of the com.klg.jclass.chart.customizer package: provides a 
 * customizer to specify location attributes (offset and anchor) of an instance 
 * of a JCChartLabel.  Normally, this page would be called from within a tabbed 
 * display along with other chart label customizers for a single label.
 */
public class ChartLabelLocationPage extends JPropertyPage implements ActionListener {
    private JEnumEditor anchorCombo;
    private JIntegerEditor xoffset, yoffset;
    private JIntegerEditor widthField, heightField;
    private JButton resetSizeButton;
    private JCChartLabel target;    
    /**
     * Last known preferred size of the label's component. It stays at -1 by -1 until a label with
     * a component is set, and it is the base that width and height edits are merged into.
     */
    private Dimension currentPS = new Dimension(-1,-1);	// current preferred size
    
    /**
	 * Layout and fill in components.
     */
    public void init() {
        super.init();
        setToolTipText(getPageTitle());
        setLayout(new FlowLayout(FlowLayout.LEFT, 2, 3));

	    JPanel panel = new JPanel();
    	GridBagConstraints constraints = new GridBagConstraints();
        GridBagLayout layout = new GridBagLayout();

        panel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        panel.setLayout(layout);
        // One constraints object is shared by every editor. REMAINDER ends the grid row after each
        // editor, so each label and its editor form one row.
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets(5, 10, 5, 10);
        constraints.weightx = 1;

		add(panel);

	    // Anchor combo
        JLabel label = new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key252") + ":");
        panel.add(label);
        // Built from the localized names and the matching values array; propertyChanged casts this
        // editor's value to Integer and passes it to setAnchor.
        anchorCombo = new JEnumEditor
		    (JCChartEnumMappings.chartLabelAnchor_i18n_strings, 
		    JCChartEnumMappings.chartLabelAnchor_values);
		anchorCombo.addPropertyChangeListener(this);
		layout.setConstraints(anchorCombo, constraints);
        panel.add(anchorCombo);

	    // xoffset
        label = new JLabel("X " + JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key253") + ":");
        panel.add(label);
        xoffset = new JIntegerEditor(4);
        // Offsets may be negative, down to -9999, so a label can be shifted either way from its
        // anchor.
        xoffset.setMinimum(-9999);
        xoffset.addPropertyChangeListener(this);
        layout.setConstraints(xoffset, constraints);
        panel.add(xoffset);

	    // yoffset
        label = new JLabel("Y " + JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key253") +":");
        panel.add(label);
        yoffset = new JIntegerEditor(4);
        yoffset.setMinimum(-9999);
        yoffset.addPropertyChangeListener(this);
        layout.setConstraints(yoffset, constraints);
        panel.add(yoffset);
	

	    add(panel);

	    panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        panel.setLayout(layout);
		label = new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key116") + ":");
        panel.add(label);
        widthField = new JIntegerEditor(4);
        widthField.addPropertyChangeListener(this);
        layout.setConstraints(widthField, constraints);
        panel.add(widthField);

	    label = new JLabel("  " + JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key125") + ":");
        panel.add(label);
        heightField = new JIntegerEditor(4);
        heightField.addPropertyChangeListener(this);
        layout.setConstraints(heightField, constraints);
        panel.add(heightField);

        label = new JLabel("");
        panel.add(label);

        resetSizeButton = new JButton(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key254"));
        panel.add(resetSizeButton);
        resetSizeButton.addActionListener(this);
        add(panel);
    }

    public Object getObject() {
		return target;
	}

    /**
	 * Initialize this property page from the passed in chart label.
     */
    public void setObject(Object o) {
    	// Any other kind of object is ignored and the previous target is kept. The size fields are
    	// refreshed only when the label has a component; otherwise they keep their old values.
    	if (o instanceof JCChartLabel) {
			target = (JCChartLabel)o;
			anchorCombo.setValue(new Integer(target.getAnchor()));
	        Point p = target.getOffset();
			xoffset.setValue(new Integer(p.x));
			yoffset.setValue(new Integer(p.y));
			JComponent comp = target.getComponent();
			if(comp != null) {
				currentPS = comp.getPreferredSize();
				widthField.setValue(new Integer(currentPS.width));
				heightField.setValue(new Integer(currentPS.height));
			}
		}
    }
    
    public void propertyChanged(Object source, Object value) {
    	// Edits made before a label is set are dropped.
    	if(target == null) {
    		return;
    	}
    	
        if(source == anchorCombo) {
        	int selection = ((Integer)value).intValue();
            target.setAnchor(selection);
        } else if(source == xoffset || source == yoffset) {
            int x, y;
            // Only the changed editor's new value arrives in value, so the other coordinate is
            // read from its editor and both go to the label as one Point. For example, x edited to
            // 15 while y shows -3 gives setOffset(15, -3).
            if(source == xoffset) {
            	x = ((Integer)value).intValue();
            	y = ((Integer)yoffset.getValue()).intValue();
            } else {
            	x = ((Integer)xoffset.getValue()).intValue();
            	y = ((Integer)value).intValue();
            }
            target.setOffset(new Point(x,y));
        } else if(source == widthField || source == heightField) {
        	int width, height;
        	// The unchanged dimension comes from currentPS, not from the other field. With
        	// currentPS at 120x30, typing a width of 150 gives 150x30, which differs and is
        	// applied; typing 120 again changes nothing.
        	if(source == widthField) {
 	           	width = ((Integer)value).intValue();
 	           	height = currentPS.height;
            } else {
                width = currentPS.width;
                height = ((Integer)value).intValue();
            }
            JComponent comp = target.getComponent(); 
            if(comp != null && (currentPS.width != width || currentPS.height != height)) {
        	    currentPS = new Dimension(width, height);
	            // A copy is passed so the component and currentPS never share one Dimension
	            // object.
	            comp.setPreferredSize(new Dimension(currentPS));
	            target.setChanged(true, 2);
            }
        }
        
        // Once a target is set, the inherited no-argument setObject runs after every edit,
        // including ones that changed nothing.
        setObject();
    }
    
    // ActionListener interface
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

    	if(target == null) {
    		return;
    	}

        if(source == resetSizeButton) {
        	JComponent comp = target.getComponent();
        	
        	if(comp != null) {
	            // Passing null drops the explicit size so Swing computes the preferred size again.
	            // That computed size is read back into currentPS as the base for later width or
	            // height edits.
	            comp.setPreferredSize(null);
	            target.setChanged(true, 2);
	            currentPS = comp.getPreferredSize();			
        	}
        }

        setObject();
    }

    public static void main(String[] args) {
        JFrame frame;
        try {
            // The custom frame class is loaded by name; any failure is printed and a plain JFrame
            // is used instead.
            frame = (JFrame)Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
        } catch (Exception e) {
            System.out.println(e);
            frame = new JFrame();
        }
        frame.setTitle(getPageTitle());	
			
        ChartLabelLocationPage page = new ChartLabelLocationPage();
        page.setBackground(Color.lightGray);
        page.init();

        frame.getContentPane().add(page);
        frame.pack();
        Dimension size = page.getPreferredSize();
        // The window gets 200 pixels of extra width and 100 of extra height beyond the page's
        // preferred size.
        frame.setSize(size.width+200, size.height+100);
        frame.setVisible(true);
    }

    public static String getPageTitle() {
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key256");
    }
    
    public static String getPageName() {
        return "ChartLabelLocationPage";
    }
}
