package com.klg.jclass.chart.beans;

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
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * This provides a property editor for the TitleWrapper.
 */
public class TitleEditor extends BaseEditor implements ItemListener, ActionListener, FocusListener {
    
        /**
         * Constants and field declarations
         */    
    protected JPanel this_pn;
    protected JTextField text_tf;
    protected JComboBox fname_ch;
    protected JComboBox fstyle_ch;
    protected JComboBox fsize_ch;

    private String fname_vals[];
    /**
     * Display names, kept index-aligned with fstyle_vals; the combo box index is used to look up
     * the style.
     */
    private static final String[] fstyle_names = {
        "plain", "bold", "italic", "bold+ialic"};
    private static final int[] fstyle_vals = {
        Font.PLAIN,Font.BOLD,Font.ITALIC,(Font.BOLD | Font.ITALIC)};
    /**
     * Only these sizes can be chosen; a font of any other size leaves the size box unchanged in
     * switchValues.
     */
    private static final int[] fsize_vals = {
        3,5,8,10,12,14,18,24,28,30,32,36,48};

    /**
     * Main wrapper
     */
    TitleWrapper wrap = null;

    /**
     * True while switchValues is updating the combo boxes, so their item events are not applied
     * back to the wrapper.
     */
    private boolean switching = false;

    protected void setEnumArrays()
    {
    }
    
    /**
     * Creates a panel to display this bean's properties
     */
    protected JPanel makePropertyPanel()
    {
        // put it all together now
        JPanel pn = new JPanel();
        pn.setBorder(BorderFactory.createTitledBorder(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key270"))); //NOI18N
        pn.setLayout(new GridLayout(2, 1));

        // now construct the font selection panel
        JPanel font_pn = new JPanel();
        font_pn.setBorder(BorderFactory.createTitledBorder(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key196"))); //NOI18N
        font_pn.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = 6;
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(4, 4, 4, 4);

        fname_ch  = new JComboBox();
        fstyle_ch = new JComboBox();
        fsize_ch  = new JComboBox();

        // get the list of fonts
        GraphicsEnvironment gEnv =
                      GraphicsEnvironment.getLocalGraphicsEnvironment();
        String[] all_fname_vals = gEnv.getAvailableFontFamilyNames();
        int fname_count = 0;
        int cur_ind = 0;

        // Family names containing a dot are excluded; the first pass counts them so the array can
        // be sized exactly before the second pass fills it.
        for(int i=0; i<all_fname_vals.length; i++)
            if(all_fname_vals[i].indexOf('.') < 0)
                fname_count++;
        fname_vals = new String[fname_count];
        for(int i=0; i<all_fname_vals.length; i++)
            if(all_fname_vals[i].indexOf('.') < 0) {
                fname_vals[cur_ind] = new String(all_fname_vals[i]);
                cur_ind++;
            }

        // Hook for subclasses, run before the combo boxes are filled.
        setEnumArrays();
        for(int i=0; i<fname_vals.length; i++)
            fname_ch.addItem(fname_vals[i]);

        for(int i=0; i<fstyle_names.length; i++)
            fstyle_ch.addItem(fstyle_names[i]);

        for(int i=0; i<fsize_vals.length; i++)
            fsize_ch.addItem("" + fsize_vals[i]);

        JLabel name_lb = new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key197")); //NOI18N
        JLabel style_lb = new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key198")); //NOI18N
        JLabel size_lb = new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key199")); //NOI18N
        JLabel text_lb = new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key250")); //NOI18N
        text_tf = new JTextField(30);

        font_pn.add(name_lb, gbc);
        font_pn.add(fname_ch, gbc);
        font_pn.add(style_lb, gbc);
        font_pn.add(fstyle_ch, gbc);
        font_pn.add(size_lb, gbc);
        font_pn.add(fsize_ch, gbc);

        JPanel text_pn = new JPanel();
        text_pn.setLayout(new GridBagLayout());
        GridBagConstraints gbc3 = new GridBagConstraints();
        gbc3.gridwidth = 2;
        gbc3.gridx = GridBagConstraints.RELATIVE;
        gbc3.gridy = 0;
        gbc3.anchor = GridBagConstraints.WEST;
        gbc3.insets = new Insets(4, 4, 4, 4);

        text_pn.add(text_lb, gbc3);
        text_pn.add(text_tf, gbc3);

        // add all items to this pane

        pn.add(text_pn);

        pn.add(font_pn);

        this.add("Center", pn); //NOI18N

        // add listeners
        text_tf.addActionListener(this);
        text_tf.addFocusListener(this);

        fname_ch.addItemListener(this);
        fstyle_ch.addItemListener(this);
        fsize_ch.addItemListener(this);

        // save this pane
        this_pn = pn;

        return pn;
    }

    /**
     * Sets the current value being displayed
     */
    public void setValue (Object value)
    {
        // A value of the wrong type is ignored and the previous wrapper is kept; only when there
        // is none is a fresh default created.
        if (value != null) {
            try {
                wrap = (TitleWrapper)value;
            } catch (ClassCastException ex) {}
        }
        if (wrap == null)
            wrap = new TitleWrapper();

        switchValues();
    }

    /**
     * Update the GUI from the current set of values.
     */
    protected void switchValues() {
        // this_pn is set by makePropertyPanel, so that must run before any value is switched in.
        if(wrap == null)
            return;

        // get the border for changing the title
        Border b = this_pn.getBorder();
        if(b instanceof TitledBorder) {
            TitledBorder tb = (TitledBorder)b;
            tb.setTitle(wrap.prefix + " " + JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key272")); //NOI18N
        }

        // first, copy over the variables into the GUI
        text_tf.setText(wrap.text);   // copy to text field

        int i;
        Font tmp_font = wrap.font;

        switching = true;
        try {
        if(tmp_font != null) { // make sure there is a font
            // now change font choices
            for(i=0; i<fname_vals.length; i++) {
                // A font whose name is not in the filtered list leaves the name box on its earlier
                // choice.
                if(tmp_font.getName().equalsIgnoreCase(fname_vals[i])) {
                    if(fname_ch.getSelectedIndex() != i)
                        fname_ch.setSelectedIndex(i);
                    break;
                }
            }
            for(i=0; i<fstyle_vals.length; i++) {
                if(tmp_font.getStyle() == fstyle_vals[i]) {
                    if(fstyle_ch.getSelectedIndex() != i)
                        fstyle_ch.setSelectedIndex(i);
                    break;
                }
            }
            for(i=0; i<fsize_vals.length; i++) {
                if(tmp_font.getSize() == fsize_vals[i]) {
                    if(fsize_ch.getSelectedIndex() != i)
                        fsize_ch.setSelectedIndex(i);
                    break;
                }
            }
        }
        } finally {
            switching = false;
        }
    }

    /**
     * Returns the current value of the bean.
     */
    public Object getValue()
    {
        return wrap;
    }

    /**
     * Sets the value of the object as a text string.  This will deserialize the string.
     */
    public void setAsText (String text) throws IllegalArgumentException
    {
        Vector new_consts = BeanTextParser.parse(text);
        // Expects exactly a font string and a text string, matching the two quoted fields that
        // TitleWrapper.toString writes.
        if(new_consts.size() != 2)
            throw new IllegalArgumentException();

        Object nval = null;
        TitleWrapper new_vals;

        try
        {
            new_vals = new TitleWrapper((String) new_consts.elementAt(0),
                                        (String) new_consts.elementAt(1));

            setValue(new_vals);
          support.firePropertyChange("", null, null);    //NOI18N
        }
        catch(Exception ex)
        {
            // Any failure in building or applying the wrapper is reported only as
            // IllegalArgumentException, without the cause.
            throw new IllegalArgumentException();
        }
    }

    /**
     * Returns a string representation of the current value.
     */
    public String getAsText()
    {
        return ((wrap != null) ? wrap.toString() : null);
    }

    /**
     * Returns the initialization string for the specified value.
     */
    public String getJavaInitializationString()
    {
        // toString already supplies the two quoted, comma-separated arguments that the two-string
        // constructor takes.
        return "new com.klg.jclass.chart.beans.TitleWrapper(" + wrap + ")"; //NOI18N
    }

    public Dimension getPreferredSize()
    {
        Dimension d = super.getPreferredSize();
        d.width = Math.max(d.width, 500);
        d.height += 200;
        return d;
    }

    /** 
     * ItemListener states 
     */
    public void itemStateChanged(ItemEvent ev) {
          Object source = ev.getSource();

          if(switching)
              return;  // combo boxes are being set from the current value
          // A combo box change fires DESELECTED and then SELECTED; only the second is handled, so
          // one change sends one notification.
          if((source instanceof JComboBox) && 
             (ev.getStateChange() == ItemEvent.DESELECTED))
              return;  // do not bother generating more than one message
          checkProperties(source);
    }

    /** 
     * FocusListener states 
     */
    public void focusGained(FocusEvent ev) { }
    
    public void focusLost(FocusEvent ev) {
          checkProperties(ev.getSource());
    }

    /** 
     * ActionListener states
     */
    public void actionPerformed(ActionEvent ev) {
          checkProperties(ev.getSource());
    }


    /**
     * Check property value where an item has changed
     */
    public void checkProperties(Object source) {
        try {
            if(source == text_tf) {
                wrap.text = text_tf.getText();
                support.firePropertyChange("", null, null);    //NOI18N
            } else if((source == fname_ch) || (source == fstyle_ch) ||
                      (source == fsize_ch)) {
                // Builds the font from all three boxes at once, so a change to any one box keeps
                // the other two current choices; an index of -1 throws and is swallowed below.
                wrap.font = new Font(fname_vals[fname_ch.getSelectedIndex()],
                                     fstyle_vals[fstyle_ch.getSelectedIndex()],
                                     fsize_vals[fsize_ch.getSelectedIndex()]);
                support.firePropertyChange("", null, null);    //NOI18N
            }
        } catch (Exception ex) {
            // ignored
        }
    }
}
