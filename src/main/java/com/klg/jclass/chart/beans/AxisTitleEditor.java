/*
 * Edits the title of each chart axis: its text, rotation, placement and font. These are kept per
 * axis in an AxisTitleWrapper and shown for the axis at radio index radioSel. makePropertyPanel
 * builds the widgets and lookup arrays, setValue adopts a wrapper, and switchValues copies one
 * axis's entries into the widgets. The action, focus and item listeners send user edits to
 * checkProperties, which writes them back into the same wrapper and fires a property change.
 * switchValues and itemStateChanged share the switching flag, so font combos set by code are not
 * read back as edits.
 */
package com.klg.jclass.chart.beans;

import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.util.legend.JCLegendEnumMappings;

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
 *  A property editor for AxisTitleWrapper values
*/


public class AxisTitleEditor extends RadioEditor
                             implements ItemListener, ActionListener, FocusListener
{

    protected JTextField text_tf;
    protected JComboBox rotation_ch, placement_ch;
    protected JComboBox fname_ch, fstyle_ch, fsize_ch;
    /**
     * True only while switchValues sets the three font combos; itemStateChanged ignores combo
     * events during that time.
     */
    private boolean switching = false;
    
    /**
     * Parallel name/value arrays from setEnumArrays, where combo row i maps to value i.
     * placement_ch has one extra trailing row past placement_vals, which checkProperties treats as
     * a request for the default placement.
     */
    protected String rotation_names[];
    protected int    rotation_vals[];
    protected String placement_names[];
    protected int    placement_vals[];
    

	/**
	 * Font families offered in fname_ch, in the same order as its rows, so a combo index indexes
	 * this array directly.
	 */
	private String fname_vals[];
	private static final String fstyle_names[] =
	    {
	    "plain","bold","italic","bold+italic",
	    };
	/**
	 * Row order matches fstyle_names; BOLD+ITALIC equals BOLD|ITALIC because the two constants are
	 * distinct bits.
	 */
	private static final int fstyle_vals[] =
	    {
	    Font.PLAIN,Font.BOLD,Font.ITALIC,Font.BOLD+Font.ITALIC,
	    };
	/**
	 * Only these sizes can be chosen; in switchValues, a font of any other size leaves fsize_ch
	 * where it was.
	 */
	private static final int fsize_vals[] =
	    {
    	3,5, 8, 10, 12, 14, 18, 24, 28, 30, 32, 36, 48,
	    };


	AxisTitleWrapper wrap = null;

    
public AxisTitleEditor()
	{
	super(MultiChart.AXIS_RADIO_TITLE,MultiChart.AXIS_RADIO_NAMES);
	}


protected void setEnumArrays()
    {
    rotation_names = JCChartEnumMappings.rotation_i18n_strings;
    rotation_vals  = JCChartEnumMappings.rotation_values;

    placement_names = JCLegendEnumMappings.anchor_i18n_strings;
    placement_vals  = JCLegendEnumMappings.anchor_values;
    }


protected JPanel makePropertyPanel()
	{
	// sub-panel Border titled panels
	JPanel sPanel = new JPanel();
	sPanel.setBorder(
		BorderFactory.createTitledBorder(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key249")));
	// Two rows: the text, rotation and placement rows on top, the font panel below.
	sPanel.setLayout( new GridLayout(2, 1) );

	JPanel fontPanel = new JPanel();
	fontPanel.setBorder(
			BorderFactory.createTitledBorder(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key196")));
	fontPanel.setLayout( new GridBagLayout() );

	GridBagConstraints gbc = new GridBagConstraints();
	// With gridx RELATIVE and a fixed gridy, each component goes to the right of the last one in a
	// single row, spanning gridwidth columns.
	gbc.gridwidth  = 6;
	gbc.gridx = GridBagConstraints.RELATIVE;
	gbc.gridy = 0;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.insets = new Insets(4, 4, 4, 4);

    // rows Panels
	JPanel rowsPanel = new JPanel();
	JPanel textRow = new JPanel();
	JPanel optionsRow = new JPanel();

	rowsPanel.setLayout( new GridLayout(2, 1) );
	textRow.setLayout( new GridBagLayout() );
	GridBagConstraints gbc2 = new GridBagConstraints();
	gbc2.gridwidth  = 2;
	gbc2.gridx = GridBagConstraints.RELATIVE;
	gbc2.gridy = 0;
	gbc2.anchor = GridBagConstraints.WEST;
	gbc2.insets = new Insets(4, 4, 4, 4);

	optionsRow.setLayout( new GridBagLayout() );
	GridBagConstraints gbc3 = new GridBagConstraints();
	gbc3.gridwidth  = 4;
	gbc3.gridx = GridBagConstraints.RELATIVE;
	gbc3.gridy = 0;
	gbc3.anchor = GridBagConstraints.WEST;
	gbc3.insets = new Insets(4, 4, 4, 4);


    // Values for the combo boxes
	fname_ch = new JComboBox();
	fstyle_ch = new JComboBox();
	fsize_ch = new JComboBox();
	rotation_ch = new JComboBox();
    placement_ch = new JComboBox();

    // get font family names (w/o ".")
    String fullFamilyNames[] =
        GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
	// Two passes: count the families without a dot to size the array, then copy them. For example,
	// Dialog, Dialog.bold and Serif give fname_vals {Dialog, Serif}.
	int fcnt = 0;
    for (int i=0; i<fullFamilyNames.length; i++)
        if (fullFamilyNames[i].indexOf('.') < 0)
            fcnt++;

    fname_vals = new String[fcnt];
    fcnt = 0;
    for (int i=0; i<fullFamilyNames.length; i++)
        if (fullFamilyNames[i].indexOf('.') < 0)
            fname_vals[fcnt++] = new String(fullFamilyNames[i]);

    setEnumArrays();
	for (int i=0; i<fname_vals.length; i++)
		fname_ch.addItem(fname_vals[i]);
	for (int i=0; i<fstyle_names.length; i++)
		fstyle_ch.addItem(fstyle_names[i]);
	for (int i=0; i<fsize_vals.length; i++)
		fsize_ch.addItem(""+fsize_vals[i]);
	for (int i=0; i<rotation_names.length; i++)
		rotation_ch.addItem(rotation_names[i]);
    for (int i=0; i<placement_names.length; i++)
        placement_ch.addItem(placement_names[i]);
    // Appended after the anchor names, so its index equals placement_vals.length, which
    // checkProperties reads as a request for the default placement.
    placement_ch.addItem(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key219"));


	JLabel fnl = new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key197"));
	JLabel fyl = new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key198"));
	JLabel fzl = new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key199"));
    JLabel ttl = new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key250"));
	JLabel rtl = new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key201"));
    JLabel ptl = new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key222"));

	text_tf = new JTextField(30);

    // add the components to the panel
	fontPanel.add(fnl, gbc);
	fontPanel.add(fname_ch, gbc);
	fontPanel.add(fyl, gbc);
	fontPanel.add(fstyle_ch, gbc);
	fontPanel.add(fzl, gbc);
	fontPanel.add(fsize_ch, gbc);

    textRow.add(ttl, gbc2);
    textRow.add(text_tf, gbc2);

	optionsRow.add(rtl, gbc3);
	optionsRow.add(rotation_ch, gbc3);
	optionsRow.add(ptl, gbc3);
	optionsRow.add(placement_ch, gbc3);

    // add the rows to the options panel
    rowsPanel.add(textRow);
    rowsPanel.add(optionsRow);

	sPanel.add(rowsPanel);
	sPanel.add(fontPanel);


	add("Center", sPanel);

	text_tf.addActionListener(this);
	text_tf.addFocusListener(this);
	fname_ch.addItemListener(this);
	fstyle_ch.addItemListener(this);
	fsize_ch.addItemListener(this);
	rotation_ch.addItemListener(this);
	placement_ch.addItemListener(this);

	return sPanel;
	}


/**
 * A value that is not an AxisTitleWrapper is ignored and the previous wrapper is kept. A fresh
 * wrapper with one slot per radio is made only when none exists yet.
 */
public void setValue(Object value)
	{
	if(value != null)
	    {
		try {
			wrap = (AxisTitleWrapper) value;
			}
		catch (ClassCastException jnce) {}
		}

	if (wrap == null)
		wrap = new AxisTitleWrapper(numOfRadios);

	switchValues(radioSel);
	}

protected void switchValues(int newSel)
	{
	int i;

	if (newSel < 0 || wrap == null) return;
	
    text_tf.setText(wrap.text[newSel]);

	//
    // Set combo box values
    //

	// Rotation
    for (i=0; i<rotation_vals.length; i++)
		if (wrap.rotation[newSel] == rotation_vals[i])
		    {
		    if (rotation_ch.getSelectedIndex() != i)
		    	rotation_ch.setSelectedIndex(i);
		    break;
		    }

	// Placement
    for (i=0; i<placement_vals.length; i++)
        if (wrap.placement[newSel] == placement_vals[i])
            {
            if (placement_ch.getSelectedIndex() != i)
                placement_ch.setSelectedIndex(i);
            break;
            }

	// Font
	Font f = wrap.font[newSel];
	// Without this flag, selecting the font name would run checkProperties, which would build a
	// font from the new name plus the previous axis's style and size and store it into this axis.
	switching = true;
	// A null font leaves all three font combos showing their previous choices.
	if(f != null)
	    {
	    // Family names are matched case-insensitively; a name not in fname_vals leaves fname_ch
	    // unchanged.
	    for (i=0; i<fname_vals.length; i++)
			if (f.getName().equalsIgnoreCase(fname_vals[i]))
				{
                if (fname_ch.getSelectedIndex() != i)
                    fname_ch.setSelectedIndex(i);
                break;
                }
        for (i=0; i<fstyle_vals.length; i++)
			if (f.getStyle() == fstyle_vals[i])
				{
                if (fstyle_ch.getSelectedIndex() != i)
                    fstyle_ch.setSelectedIndex(i);
                break;
                }

		for (i=0; i<fsize_vals.length; i++)
			if (f.getSize() == fsize_vals[i])
				{
                if (fsize_ch.getSelectedIndex() != i)
                    fsize_ch.setSelectedIndex(i);
                break;
                }
		}
	switching = false;

	return;
	}

public Object getValue()
	{
	return wrap;
	}
	
/**
 * Needs exactly four parts, passed in order to the four-String AxisTitleWrapper constructor; any
 * failure there becomes IllegalArgumentException.
 */
public void setAsText(String s) throws IllegalArgumentException
	{
	Vector v = BeanTextParser.parse(s);
	if(v.size() != 4)
	    throw new IllegalArgumentException();
	
	Object o = null;
	
	try
		{
		setValue(new AxisTitleWrapper(	(String)v.elementAt(0), 
									(String)v.elementAt(1), 
									(String)v.elementAt(2), 
									(String)v.elementAt(3)));
		support.firePropertyChange("", null, null);
		}
	catch(Exception e)
		{
		throw new IllegalArgumentException();
		}
	}

public String getAsText()
	{
	return (wrap != null) ? wrap.toString() : null;
	}

public String getJavaInitializationString()
	{
	// The wrapper's toString text is placed between the parentheses, so it must read as the
	// arguments of the four-String constructor.
	return "new com.klg.jclass.chart.beans.AxisTitleWrapper(" + wrap + ")";
	}

public Dimension getPreferredSize()
    {
    Dimension d = super.getPreferredSize();
    d.width = Math.max(d.width, 500);
    d.height += 250;
    return d;
    }


public void itemStateChanged(ItemEvent e)
	{
	super.itemStateChanged(e);
	
	Object source;
	// Only SELECTED combo events outside switchValues count as edits; each change also produces a
	// DESELECTED event for the old item, which is skipped.
	if ((source = e.getSource()) instanceof JComboBox &&
	    e.getStateChange() != ItemEvent.DESELECTED && !switching)
		checkProperties(source);
	}

public void focusGained(FocusEvent e)
	{}

public void focusLost(FocusEvent e)
	{
	checkProperties(e.getSource());
	}


public void actionPerformed(ActionEvent e)
	{
	checkProperties(e.getSource());
	}


/**
 * Writes the value of the widget that raised the event into the slot for radioSel. Exceptions,
 * such as a null wrapper or a combo with no selection, are swallowed and leave the wrapper as it
 * was.
 */
public void checkProperties(Object s)
	{
	try
		{
		if (s == text_tf)	{
    		wrap.text[radioSel] = text_tf.getText();
			support.firePropertyChange("", null, null);
			}

		else if (s == rotation_ch) {
    		wrap.rotation[radioSel] = rotation_vals[rotation_ch.getSelectedIndex()];
			support.firePropertyChange("", null, null);
			}
        
		else if (s == placement_ch) {
    		int selectedPlacIdx = placement_ch.getSelectedIndex();
            // An index past the anchor values is the trailing default row. Only the flag is set,
            // so the last explicit placement is kept, and a change fires only when the flag flips.
            if (selectedPlacIdx >= placement_vals.length) {
                if (!wrap.placement_isdef[radioSel]) {
                	wrap.placement_isdef[radioSel] = true;
                	support.firePropertyChange("", null, null);
                	}
            	}
            else if (wrap.placement[radioSel] != placement_vals[selectedPlacIdx]) {
            	wrap.placement[radioSel] = placement_vals[selectedPlacIdx];
                wrap.placement_isdef[radioSel] = false;
            	support.firePropertyChange("", null, null);
	            }
			}


		else if ( s == fname_ch ||
			   s == fstyle_ch ||
			   s == fsize_ch )	{
			// The font is rebuilt from all three combos together, so changing one keeps the
			// current choices of the other two; for example, Serif, bold and 14 give new
			// Font("Serif", Font.BOLD, 14).
			int fn, fyi, fyv, fz;

    		fyi = fstyle_ch.getSelectedIndex();
    		fyv = fstyle_vals[fyi];
    		fn = fname_ch.getSelectedIndex();
    		fz = fsize_ch.getSelectedIndex();

    		wrap.font[radioSel] = new Font(fname_vals[fn], fyv, fsize_vals[fz]);
			support.firePropertyChange("", null, null);
			}
		}
		
	catch(Exception ex)
		{
		}

	}

}
