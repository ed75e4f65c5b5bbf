/*
 * Edits an integer set of font style flags with three checkboxes. styleControls holds the flags:
 * setValue stores them and ticks the checkboxes to match, and a checkbox click rebuilds the flags
 * from all three boxes and fires a property change. getJavaInitializationString turns the flags
 * into JCFontChooser constants joined with |, or gives NONE when the value is zero.
 */
package com.klg.jclass.util.swing.beans;

import com.klg.jclass.beans.AbstractBeanEditor;
import com.klg.jclass.util.swing.beans.resources.LocaleBundle;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * This is the <code>PropertyEditor</code> for style controls 
 * as implemented inside of the FontChooser.
 */
public class StyleControlsEditor extends AbstractBeanEditor implements ActionListener {

    public final static String STYLECONTROLS_HELP      = "StyleControls";               // NOI18N
    /**
     * This bit set is read by getJavaInitializationString and updateControls, and zero means no
     * style.
     */
    public int styleControls;

    protected JCheckBox boldCheckbox;
    protected JCheckBox italicCheckbox;
    protected JCheckBox underlineCheckbox;

    public StyleControlsEditor() {
        super("com.klg.jclass.util.swing.beans.resources.LocaleInfo",   // NOI18N
              STYLECONTROLS_HELP, "Style Controls Editor");
    }

    public Component getEditorComponent() {
        // Each call builds a new panel and new checkboxes, replacing the fields that
        // updateControls and actionPerformed use.
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
	p.setBorder(new TitledBorder(LocaleBundle.string("Style")));               // NOI18N

        // Create style checkboxes
        boldCheckbox = new JCheckBox(LocaleBundle.string("Bold"));             // NOI18N
        boldCheckbox.addActionListener(this);
        p.add(boldCheckbox);

        italicCheckbox = new JCheckBox(LocaleBundle.string("Italic"));         // NOI18N
        italicCheckbox.addActionListener(this);
        p.add(italicCheckbox);

        underlineCheckbox = new JCheckBox(LocaleBundle.string("Underline"));   // NOI18N
        underlineCheckbox.addActionListener(this);
        p.add(underlineCheckbox);
        
        return p;
    }

    public String getJavaInitializationString() {
        String init = null;

        if (styleControls == 0)
            return "com.klg.jclass.util.swing.JCFontChooser.NONE";        // NOI18N

        // This records whether a constant has already been written, so the separator goes only
        // between names; a value of 5 gives BOLD | UNDERLINE, each fully qualified.
        boolean status = false;
        init = "";                                                        // NOI18N

        // bit flags: 1 = bold, 2 = italic, 4 = underline
        if ((styleControls & 1) != 0) {
            init += "com.klg.jclass.util.swing.JCFontChooser.BOLD";       // NOI18N
            status = true;
        }
        if ((styleControls & 2) != 0) {
            if (status)
                init += " | ";                                            // NOI18N
            init += "com.klg.jclass.util.swing.JCFontChooser.ITALIC";     // NOI18N
            status = true;
        }
        if ((styleControls & 4) != 0) {
            if (status)
                init += " | ";                                            // NOI18N
            init += "com.klg.jclass.util.swing.JCFontChooser.UNDERLINE";  // NOI18N
            status = true;
        }

        return init;
    }

    public Object getValue() {
        return new Integer(styleControls);
    }

    protected String getValueAsText() {
        return null;
    }

    public void setValue(Object value) {       
        // The value must be an Integer, or the cast throws ClassCastException.
        styleControls = ((Integer)value).intValue();
        updateControls();        
    }

    /**
     * Each checkbox is set from its bit, so a value of 3 ticks Bold and Italic and clears
     * Underline; the checkboxes are the ones created by getEditorComponent.
     */
    protected void updateControls() {
        boldCheckbox.setSelected((styleControls & 1) != 0);
        italicCheckbox.setSelected((styleControls & 2) != 0);
        underlineCheckbox.setSelected((styleControls & 4) != 0);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == boldCheckbox || 
                e.getSource() == italicCheckbox ||
                e.getSource() == underlineCheckbox) {
            // Starting from zero makes the flags match exactly the three boxes, which drops any
            // other bits set through setValue.
            styleControls = 0;
            if (boldCheckbox.isSelected())
                styleControls |= 1;
            if (italicCheckbox.isSelected())
                styleControls |= 2;
            if (underlineCheckbox.isSelected())
                styleControls |= 4;
            // The null name and values carry no detail, so the new flags must be read through
            // getValue.
            support.firePropertyChange(null, null, null);
        }
    }

    /* convenience main method for testing */
    public static void main(String args[])
    {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new StyleControlsEditor());
        frame.pack();
        frame.setVisible(true);
    }
}
