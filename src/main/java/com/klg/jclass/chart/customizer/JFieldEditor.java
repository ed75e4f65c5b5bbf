package com.klg.jclass.chart.customizer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;

import javax.swing.JFrame;
import javax.swing.JTextField;

/**
 * Property editor for String values using a text field.
 *
 */
public class JFieldEditor extends JPropertyPage
implements ActionListener, PropertyEditor {

    /**
     * Text field used as the mechanism for getting the input.
     */
    protected JTextField textField=null;
    /**
     * Created on the first addPropertyChangeListener call; until then no changes are sent.
     */
    protected PropertyChangeSupport listeners=null;

    /**
     * Constructor. textField is set to be 8 characters wide.
     */
    public JFieldEditor() {
	this("", 8);
    }

    /**
     * Constructor.
     * @param str String containing the initial state of the textField.
     * @param len the length in columns of the textField.
     */
    public JFieldEditor(String str, int len) {
        super.init();
	setToolTipText(getPageTitle());
	setLayout(new GridLayout(1, 1));

        textField = new JTextField(str, len);
    	// Action events arrive on Enter, so the value is passed on only then, not on each
    	// keystroke.
    	textField.addActionListener(this);

	add(textField);
    }

    /**
     * null clears the field. Any other non-String value is ignored and leaves the text as it is.
     */
    public void setValue(Object o) {
	if(o == null) {
		textField.setText("");
	} else if(o instanceof String) {
		textField.setText((String) o);
            }
    }

    public Object getValue() {
	return textField.getText();
    }

    public boolean isPaintable() {
	return false;
    }

    public void paintValue(Graphics gfx, Rectangle box) {
	return;
    }

    public String getJavaInitializationString() {
	// The raw text is returned as is, without quotes or escaping.
	return getAsText();
    }

    public String getAsText() {
	return textField.getText();
    }

    public void setAsText(String text) throws IllegalArgumentException {
	setValue(text);
    }

    public String[] getTags() {
	// Returning no tags makes this a free-text editor rather than a choice list.
	return null;
    }

    public Component getCustomEditor() {
	return null;
    }

    public boolean supportsCustomEditor() {
	return false;
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
	if(listeners == null) {return;}
	listeners.removePropertyChangeListener(l);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
	if(listeners == null)    {listeners = new PropertyChangeSupport(this);}
	listeners.addPropertyChangeListener(l);
    }

    public void actionPerformed(ActionEvent e) {
	// propagate change
	if (listeners != null) {
	    // The old value is null, so every Enter notifies listeners, even when the text is
	    // unchanged.
	    listeners.firePropertyChange("", null, getValue());
        }
    }

    public static void main(String[] arg) {
	JFrame frame;

	try {
	    frame = (JFrame)Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
	} catch(Exception e) {
	    System.out.println(e);
            frame = new JFrame();
	}

	frame.setTitle(JFieldEditor.getPageTitle());

	JFieldEditor prop = new JFieldEditor();
	prop.setBackground(Color.lightGray);
	prop.init();

	frame.getContentPane().add(prop);
	frame.pack();
	Dimension d = prop.getPreferredSize();
	frame.setSize(d.width+200, d.height+100);
	frame.setVisible(true);
    }

    /**
     * Returns the name of this page
     * @return the name of this page for GUI display purposes.
     */
    public static String getPageTitle() {
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key162");
    }

    /**
     * returns the name of this page
     * @return the name of this page
     */
    public static String getPageName() {
        return "JFieldEditor";
    }


}
