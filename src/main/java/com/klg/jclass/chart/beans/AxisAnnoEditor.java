/*
 * A property editor for axis annotation settings, where each radio selection of the base editor
 * picks one axis slot in an AxisAnnoWrapper. makePropertyPanel builds combo boxes for annotation
 * method, rotation, font name, style and size, plus a gap text field. switchValues copies the
 * selected slot's values into those controls. Control events go through checkProperties, which
 * writes the control's value back into that slot and fires a property change. setValue, setAsText
 * and getAsText move the whole wrapper in and out of the editor, using the wrapper's
 * comma-separated text form.
 */
package com.klg.jclass.chart.beans;

import com.klg.jclass.chart.JCChartEnumMappings;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
* The Custom Editor which enables to edit axis annotation 
* method, rotation, font and gap properties.
*/
public class AxisAnnoEditor extends RadioEditor 
	implements ItemListener, ActionListener, FocusListener {

    /**
     * In each combo box, the selected index i stands for entry i of the matching value array, so a
     * combo's items and its value array must stay in the same order.
     */
    protected JComboBox 	annometh_ch;
    protected JComboBox 	annorot_ch;
    protected JComboBox 	fname_ch;
    protected JComboBox 	fstyle_ch;
    protected JComboBox 	fsize_ch;
    protected JTextField	gap_tf;
    
    /**
     * Built in makePropertyPanel from the system's font families, in the same order as the
     * fname_ch items.
     */
    private String[] fname_vals;
    
    private static final String[] fstyle_names = new String[] {"plain", "bold", "italic", "bold+iitalic"};
    /**
     * Font.BOLD+Font.ITALIC equals the bit union BOLD|ITALIC, because the two constants are
     * separate bits; this matches the value Font.getStyle reports for bold italic.
     */
    private static final int[] fstyle_vals = new int[]{Font.PLAIN, Font.BOLD, Font.ITALIC, Font.BOLD+Font.ITALIC};
    /**
     * Only these sizes can be picked, so a stored font of, say, size 11 has no match in
     * switchValues and the size combo keeps its previous selection.
     */
    private static final int[] fsize_vals = new int[]{3, 5, 8, 10, 12, 14, 18, 24, 28, 30, 32, 36, 48};
    protected String[] annometh_names;
    protected int[] annometh_vals;
    protected String[] annorot_names;
    protected int[] annorot_vals;
    
    /**
     * Holds one entry for each radio; edits are written at index radioSel, and getValue returns
     * this same object.
     */
    AxisAnnoWrapper wrap = null;
    /**
     * Set while switchValues changes the font combos, so that itemStateChanged ignores those
     * changes and does not build a Font from a partly updated set of combos.
     */
    private boolean switching = false;
    
    public AxisAnnoEditor() {
	super(MultiChart.AXIS_RADIO_TITLE, MultiChart.AXIS_RADIO_NAMES);
    }    
    
    /**
    ** initialize enum arrays
    */
    protected void setEnumArrays() {
	// The method names are copied into a new array, but the value arrays and the rotation names
	// are the JCChartEnumMappings arrays themselves, so writing into them would change the shared
	// mappings.
	annometh_names = new String[JCChartEnumMappings.annotationMethod_i18n_strings.length];
	System.arraycopy(JCChartEnumMappings.annotationMethod_i18n_strings,
		     0, annometh_names, 0, 
		     JCChartEnumMappings.annotationMethod_i18n_strings.length);
	annometh_vals = JCChartEnumMappings.annotationMethod_values;
	annorot_names = JCChartEnumMappings.annRotation_i18n_strings;
	annorot_vals = JCChartEnumMappings.annRotation_values;
    }  

    /**
     * Called to draw the User Interface.
     */
    protected JPanel makePropertyPanel() {
	int j;
	
	JPanel mainPanel = new JPanel();
	mainPanel.setBorder(BorderFactory.createTitledBorder(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key195")));
	mainPanel.setLayout(new GridLayout(2, 1));
	
	JPanel fontPanel = new JPanel();
	fontPanel.setBorder(BorderFactory.createTitledBorder(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key196")));
	fontPanel.setLayout(new GridBagLayout());

	GridBagConstraints gc = new GridBagConstraints();
	gc.gridwidth = 6;
	gc.gridx = GridBagConstraints.RELATIVE;
	gc.gridy = 0;
	gc.anchor = GridBagConstraints.WEST;
	gc.insets = new Insets(4, 4, 4, 4);
	
	JPanel propertyPanel = new JPanel();
	propertyPanel.setLayout(new GridBagLayout());

	GridBagConstraints propGc = new GridBagConstraints();
	propGc.gridwidth = 6;
	propGc.gridx = GridBagConstraints.RELATIVE;
	propGc.gridy = 0;
	propGc.anchor = GridBagConstraints.WEST;
	propGc.insets = new Insets(4, 4, 4, 4);

	fname_ch = new JComboBox();
	fstyle_ch = new JComboBox();
	fsize_ch = new JComboBox();
	annometh_ch = new JComboBox();
	annorot_ch = new JComboBox();

	String[] stuff = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();

	// Skip font family names containing a "."

	int fontCount = 0;
	// Two passes over the font families: the first counts the names with no '.' so that fname_vals
	// can be sized exactly, and the second copies those names in the same order.
	for (j = 0; j < stuff.length; j++) {
	    if (stuff[j].indexOf('.') < 0) {
		fontCount ++;
	    }

	}
	fname_vals = new String[fontCount];

	fontCount = 0;
	for (j = 0; j < stuff.length; j++) {
	    if (stuff[j].indexOf('.') < 0) {
		fname_vals[fontCount] = new String(stuff[j]);	
		fontCount ++;
	    }
	}	    
	
	// Must run before the method and rotation combos are filled, since their items come from the
	// arrays set here.
	setEnumArrays();

	for (j = 0; j < fname_vals.length; j++) {
	    fname_ch.addItem(fname_vals[j]);
	}
	for (j = 0; j < fstyle_names.length; j++) {
	    fstyle_ch.addItem( fstyle_names[j]);
	}
	for (j = 0; j < fsize_vals.length; j++) {
	    fsize_ch.addItem("" + fsize_vals[j]);
	}
	for (j = 0; j < annometh_names.length; j++) {
	    annometh_ch.addItem(annometh_names[j]);
	}
	for (j = 0; j < annorot_names.length; j++) {
	    annorot_ch.addItem(annorot_names[j]);
	}

         JLabel fnameLabel = new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key197"));
         JLabel fstyleLabel = new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key198"));
         JLabel fsizeLabel = new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key199"));

         JLabel annoMethodLabel = new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key200"));
         JLabel annoRotLabel = new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key201"));
         JLabel annoGapLabel = new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key202"));

	gap_tf = new JTextField(5);

        fontPanel.add(fnameLabel,gc);
	fontPanel.add(fname_ch,gc);

        fontPanel.add(fstyleLabel,gc);
	fontPanel.add(fstyle_ch,gc);

        fontPanel.add(fsizeLabel, gc);
	fontPanel.add(fsize_ch, gc);

	propertyPanel.add(annoMethodLabel, propGc);
	propertyPanel.add(annometh_ch, propGc);

	propertyPanel.add(annoRotLabel, propGc);
	propertyPanel.add(annorot_ch, propGc);

	propertyPanel.add(annoGapLabel, propGc);
	propertyPanel.add(gap_tf, propGc);

	mainPanel.add(propertyPanel);
	mainPanel.add(fontPanel);

	// The panel is added to this editor with a border-layout position string and is also returned
	// to the caller.
	add("Center", mainPanel);
	
	// Listeners are attached only after every combo is filled, so adding items does not trigger
	// checkProperties.
	fname_ch.addItemListener(this);
	fstyle_ch.addItemListener(this);
	fsize_ch.addItemListener(this);
	annometh_ch.addItemListener(this);
	annorot_ch.addItemListener(this);
	gap_tf.addActionListener(this);
	gap_tf.addFocusListener(this);
	
	return mainPanel;
    }  
   
    /**
    ** Called to set the bean's property value
    */
    public void setValue(Object value) {
 	// A value of the wrong type is ignored and the previous wrapper is kept; a default wrapper
 	// sized to the radio count is made only when there is still none.
 	if (value != null) {
	    try {
	    	wrap = (AxisAnnoWrapper)value;
	    } catch (ClassCastException e) {
	    }
	}
	
	if (wrap == null) {
	    wrap = new AxisAnnoWrapper(numOfRadios);
	}
	
	switchValues(radioSel);
    }
    
    /**
    ** Switch editor's values to the selected radio
    */
    protected void switchValues(int new_sel) {
	int i;
	Font f;

	// A negative selection means no radio is chosen, so nothing is shown.
	if (new_sel < 0 || wrap == null) {
	    return;
	}
	
	// Looks up the combo index whose value matches the stored one; when nothing matches, the combo
	// keeps its current selection.
	for (i = 0; i < annometh_vals.length; i++) {
	    if (wrap.annometh[new_sel] == annometh_vals[i]) {
		// These changes fire item events while switching is false, so checkProperties writes the
		// same value back into the slot and fires a change.
		if (annometh_ch.getSelectedIndex() != i) {
		    annometh_ch.setSelectedIndex(i);
		}
		break;
	    }
	}
	for (i = 0; i < annorot_vals.length; i++) {
	    if (wrap.annorot[new_sel] == annorot_vals[i]) {
		if (annorot_ch.getSelectedIndex() != i) {
		    annorot_ch.setSelectedIndex(i);
		}
		break;
	    }
	}

	f = wrap.font[new_sel];
	switching = true;
	if (f != null) {
	    for (i = 0; i < fname_vals.length; i++) {
		// Font names are matched without regard to case, against the filtered family list only.
		if (f.getName().equalsIgnoreCase(fname_vals[i])) {
		    if (fname_ch.getSelectedIndex() != i) {
			fname_ch.setSelectedIndex(i);
		    }
		    break;
		}
	    }
	    for (i = 0; i < fstyle_vals.length; i++) {
		if (f.getStyle() == fstyle_vals[i]) {
		    if (fstyle_ch.getSelectedIndex() != i) {
			fstyle_ch.setSelectedIndex(i);
		    }
		    break;
		}
	    }
	    for (i = 0; i < fsize_vals.length; i++) {
		if (f.getSize() == fsize_vals[i]) {
		    if (fsize_ch.getSelectedIndex() != i) {
			fsize_ch.setSelectedIndex(i);
		    }
		    break;
		}
	    }
	}
	
	switching = false;
	// The gap is shown after the switching flag is cleared, because the text field is driven by
	// action and focus events and not by item events.
	gap_tf.setText("" + wrap.gap[new_sel]);
	
    }
    
     /**
     ** Returns the edited property value
     */
    public Object getValue() {
	return wrap;
    }

     /**
     * Set the property value by parsing a given String.  May raise
     * java.lang.IllegalArgumentException if either the String is
     * badly formatted or if this kind of property can't be expressed
     * as text.
     */
    public void setAsText(String text) throws java.lang.IllegalArgumentException {
	AxisAnnoWrapper new_anno = null;
	// The parsed text must have exactly four parts, in the order method, rotation, font and gap;
	// any failure while building the wrapper is reported as IllegalArgumentException.
	Vector anno_vals = BeanTextParser.parse(text);
	if (anno_vals.size() == 4) {
	    try {
		new_anno = 
		new AxisAnnoWrapper((String)anno_vals.elementAt(0),
					(String)anno_vals.elementAt(1),
					(String)anno_vals.elementAt(2),
					(String)anno_vals.elementAt(3));
		setValue(new_anno);
		support.firePropertyChange("", null, null);
	    } catch (Exception e) {
		throw new IllegalArgumentException();
	    }
	} else {
	    throw new IllegalArgumentException();
	}
    }
    
     /**
     ** If the property value must be editable as text, return a
     ** string which represents the current value.
     */
    public String getAsText() { 
	if (wrap != null) {
	    return wrap.toString();
	}
	return null;
    }
    
    /**
     ** Return a fragment of Java code which can be used to
     ** initialize a variable to the current value.
     */
    public String getJavaInitializationString() {
	// The wrapper's comma-separated toString text is placed directly as the constructor's argument
	// list.
	return "new com.klg.jclass.chart.beans.AxisAnnoWrapper("+wrap+")";
    }
    
    /**
    ** Returns the preferred size for property panel.
    */
    public Dimension getPreferredSize() {
	Dimension d = super.getPreferredSize();
	// Width is raised to at least 500 pixels, and height is the base editor's height plus 250
	// pixels, to make room for the two sub-panels.
	d.width = Math.max(d.width, 500);
	d.height += 250;
        return d;
    }

    
    public void itemStateChanged(ItemEvent e) {
	Object target = null;
	// The base editor handles the event first; only selections made on the combo boxes, outside
	// switchValues, are written to the wrapper.
	super.itemStateChanged(e);
	
        if ((target = e.getSource()) instanceof JComboBox) {
            if (e.getStateChange() != ItemEvent.DESELECTED && !switching) {
        	checkProperties(target);
	    }
	}
    }
    
    public void focusGained(FocusEvent e) {
    }
    
    /**
     * Leaving the gap field commits its text, the same as pressing Enter in it.
     */
    public void focusLost(FocusEvent e) {
	Object target = e.getSource();
	checkProperties(target);
    }
    
    public void actionPerformed(ActionEvent e) {
	Object target = e.getSource();
	checkProperties(target);
    }
    
    /**
     * Writes the value of the one control that changed into the current radio's slot. Any
     * exception is swallowed and leaves the slot unchanged, for example when a combo has no
     * selection and its index is -1, or when wrap is null.
     */
    public void checkProperties(Object target) {	
        try {
	    if (target == annometh_ch) {
	        wrap.annometh[radioSel] = annometh_vals[annometh_ch.getSelectedIndex()];
		support.firePropertyChange("", null, null);
	    } else if (target == annorot_ch) {
	        wrap.annorot[radioSel] = annorot_vals[annorot_ch.getSelectedIndex()];
		support.firePropertyChange("", null, null);
	    } else if (target == fname_ch ||
		       target == fstyle_ch ||
		       target == fsize_ch) {
		// Any one of the three font combos rebuilds the whole Font from all three current
		// selections.
		wrap.font[radioSel] = new Font(fname_vals[fname_ch.getSelectedIndex()],
						fstyle_vals[fstyle_ch.getSelectedIndex()], 
						fsize_vals[fsize_ch.getSelectedIndex()]);
		support.firePropertyChange("", null, null);
	    } else if (target == gap_tf) {
		// After the gap text is stored, the slot is shown again so that the field displays the
		// value that was actually kept.
		setIntProperty(gap_tf.getText(), wrap.gap, radioSel, wrap.gap_def);
		switchValues(radioSel);
	    }
        } catch(Exception e) {
	}
                
    }
}
