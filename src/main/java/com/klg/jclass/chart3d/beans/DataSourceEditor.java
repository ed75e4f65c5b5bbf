package com.klg.jclass.chart3d.beans;

import com.klg.jclass.util.swing.beans.ListModelEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * A custom property editor for data source properties.
 */
public class DataSourceEditor
    implements PropertyEditor {

    // Fields
    protected PropertyChangeSupport support = new PropertyChangeSupport(this);
    /**
     * Seeds the enabled state of the fields when the editor panel is built, and picks the file
     * text in getValue until then.
     */
    private boolean isFile = false;
    protected String target = null;
    protected String xText = null;
    protected String yText = null;
    protected String zText = null;
    protected String fText = null;
    /**
     * Once true, setValue and setAsText stop parsing and only copy the stored texts into the
     * fields and fire a change.
     */
    private boolean edited = false;
    private JTextField fileField = new JTextField(30);
    private JTextField xValuesField = new JTextField(30);
    private JTextField yValuesField = new JTextField(30);
    private JTextArea zValuesField = new JTextArea();
    private JCheckBox areaBox;
    private JCheckBox fileBox;

    //  Methods

    /**
     * Set the object to be displayed/edited.
     */
    public void setValue(Object value) {
	if ( !edited ) {
            // The value is in the format xtext \n ytext \n column data \n
	    if (value != null && !value.equals("") &&
                ((String)value).indexOf(", ")>0){
		StringTokenizer st = new StringTokenizer(((String)value).replaceAll("\\\\+n", "\n"),"\n");
                // Fewer than two segments leaves every text unchanged.
                if(st.countTokens()<2){
                    edited = true;
                    // This return and the one after parsing skip updating the fields and firing a
                    // change.
                    return;
                }
		String temp = st.nextToken();
		// A segment containing "null" anywhere keeps the earlier x text; the same holds for y
		// below.
		if (temp.indexOf("null") < 0)
		    xText = temp;
		temp = st.nextToken();
		if (temp.indexOf("null") < 0)
		    yText = temp;
		// All remaining segments become the z text, each ended with a newline.
		zText = "";
		while (st.hasMoreTokens()) {
		    zText += st.nextToken();
		    zText += "\n";
		}
		target = xText+" \\n";
		target += yText+" \\n";
		StringTokenizer stz = new StringTokenizer(zText,"\n");
		while(stz.hasMoreTokens()) {
		    target += stz.nextToken()+"\\n";
		}
		edited = true;
		return;
	    }
	    // The editor has just been instanced, no values,
	    // or the value is a file name.
	    else {
		// A file name becomes the file text; with no value target is the current file text,
		// empty when unset.
		if (value != null && !value.equals("")) {
		    fText = (String)value;
		    isFile = true;
		} else if (fText == null)
		    fText="";
		target = fText;
		edited = true;
	    }
	}
	xValuesField.setText(xText);
	yValuesField.setText(yText);
	zValuesField.setText(zText);
	fileField.setText(fText);
	if (support != null) {
	    // With a null old value the change always fires; the property name is empty.
	    support.firePropertyChange("", null, getValue());
	}
    }

    /**
     * Return an object of correct type representing the property
     * value in the editor.
     */
    public Object getValue() {
	// fileBox exists only after getCustomEditor; before that isFile, set when setValue gets a file
	// name, decides. Calling this also overwrites target.
	if (fileBox!= null ? fileBox.isSelected() : isFile) target = fText;
	else {
	    // Separators here are a backslash and n, as in getAsText. For x "1, 2", y "3, 4", z "5, 6"
	    // this gives 1, 2 \n3, 4 \n5, 6\n; a null x or y appears as "null".
	    target = xText+" \\n";
	    target += yText+" \\n";
	    if (zText != null) {
		StringTokenizer stz = new StringTokenizer(zText,"\n");
		while(stz.hasMoreTokens()) {
		    target += stz.nextToken()+"\\n";
		}
	    }
	}
	return target;
    }

    /**
     * Determines whether this editor can paint a representation of the value.
     */
    public boolean isPaintable() {
	return true;
    }

    /**
     * Called to represent the property value, by painting inside a rectangle.
     */
    public void paintValue(Graphics g, Rectangle rect) {
	String val = JCChart3dBeanBundle.string("Click to edit...");
	if (val == null)
	    val = "";
	g.setClip(rect);
	FontMetrics fm = g.getFontMetrics();
	int y = (rect.height - fm.getAscent()) / 2;
	g.drawString(val, rect.x, (rect.y + rect.height) - y);
    }


    /**
     * Get a textual representation of the property value.
     */
    public String getAsText() {
	// Before getCustomEditor, areaBox is null and the file text, possibly null, is returned.
	// Otherwise the stored x, y and z texts are refreshed from the fields.
	if (areaBox != null && areaBox.isSelected()) {
	    xText = xValuesField.getText();
	    yText = yValuesField.getText();
	    zText = zValuesField.getText();
	    // The value is in the format xtext \n ytext \n column data \n
	    target = xText+" \\n";
	    target += yText+" \\n";
	    StringTokenizer st = new StringTokenizer(zText,"\n");
	    while(st.hasMoreTokens()) {
		target += st.nextToken()+"\\n";
	    }
	} else
	    target = fText;
	return target;
    }

    /**
     * Sets the property value by parsing a given String.
     */
    public void setAsText(String str) {
        // Same parsing as setValue; keep the two in step.
        if ( !edited ) {
            // The value is in the format xtext \n ytext \n column data \n
	    if (str != null && !str.equals("") &&
                str.indexOf(", ")>0){
		StringTokenizer st = new StringTokenizer(str.replaceAll("\\\\+n", "\n"),"\n");
		if(st.countTokens()<2){
		    edited = true;
		    return;
		}
		String temp = st.nextToken();
		if (temp.indexOf("null") < 0)
		    xText = temp;
		temp = st.nextToken();
		if (temp.indexOf("null") < 0)
		    yText = temp;
		zText = "";
		while (st.hasMoreTokens()) {
		    zText += st.nextToken();
		    zText += "\n";
		}
		target = xText+" \\n";
		target += yText+" \\n";
		StringTokenizer stz = new StringTokenizer(zText,"\n");
		while(stz.hasMoreTokens()) {
		    target += stz.nextToken()+"\\n";
		}
		edited = true;
		return;
	    }
	    // The editor has just been instanced, no values,
	    // or the value is a file name.
	    else {
		if (str != null && !str.equals("")) {
		    fText = str;
		    isFile = true;
		} else if (fText == null)
		    fText="";
		target = fText;
		edited = true;
	    }
	}
	xValuesField.setText(xText);
	yValuesField.setText(yText);
	zValuesField.setText(zText);
	fileField.setText(fText);
	if (support != null) {
	    support.firePropertyChange("", null, getValue());
	}
    }

    /**
     * Returns the legal values that can be assigned to the property.
     */
    public String[] getTags() {
	return null;
    }

    /**
     * Builds and returns the custom editor panel.
     */
    public Component getCustomEditor() {
        // Builds a new panel on each call but reuses the same text fields, and a Swing component
        // has a single parent, so only the latest panel shows them.
        JPanel panel = new JPanel();
        JPanel editpanel = new JPanel();
	JPanel filePanel = new JPanel();
	ButtonGroup rbg = new ButtonGroup();

	fileBox = new JCheckBox(
	    JCChart3dBeanBundle.string("Load data from a file"), isFile);

	areaBox = new JCheckBox(
	    JCChart3dBeanBundle.string("Edit data, using comma separated values."), ! isFile);

	JPanel editvalues = new JPanel();
	// The top row holds the x and y labels and fields, the bottom row the z text area added at the
	// end.
	editvalues.setLayout(new GridLayout(2,1));

	JPanel editxvalues = new JPanel();
	editxvalues.setLayout(new GridLayout(5,1));
	JLabel xlabel = new JLabel(
	    JCChart3dBeanBundle.string("Edit x Values:"));
	JLabel ylabel = new JLabel(
	    JCChart3dBeanBundle.string("Edit y Values:"));
	JButton bean = new JButton("Apply");
	editvalues.add(editxvalues);
	editxvalues.add(xlabel);
	editxvalues.add(xValuesField);
	xValuesField.setText(xText);
	editxvalues.add(ylabel);
	editxvalues.add(yValuesField);
	yValuesField.setText(yText);
	zValuesField.setText(zText);
	editxvalues.add(new JLabel(
	    JCChart3dBeanBundle.string("Edit z Values:")));

	// The selected option follows isFile, as do the enabled fields.
	fileBox.setSelected(isFile);
	areaBox.setSelected(!isFile);
	// The group makes the two boxes exclusive; the DESELECTED event this causes is ignored by both
	// listeners.
	rbg.add(fileBox);
	rbg.add(areaBox);
	panel.setLayout(new BorderLayout());
	editpanel.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
	filePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
	editpanel.add(areaBox);
	editpanel.add(fileBox);
	filePanel.add(
	    new JLabel(JCChart3dBeanBundle.string("File Location")+":"));
	filePanel.add(fileField);
	filePanel.add(bean);

        // Enable either the file field or the value area, depending on the source
	zValuesField.setEnabled(!isFile);
	fileField.setEnabled(isFile);
	fileField.setText(fText);

	bean.addActionListener(new ActionListener(){
	    public void actionPerformed(ActionEvent e){
		// Apply copies the active source's fields into the stored texts before firing.
		if(fileBox.isSelected()){
		    fText = fileField.getText();
		    isFile = true;
		}
		else {
		    xText = xValuesField.getText();
		    yText = yValuesField.getText();
		    zText = zValuesField.getText();
		    isFile = false;
		}
		if( support != null ){
		    support.firePropertyChange("", null, getValue());
		}
	    }
	});

	fileBox.addItemListener(new ItemListener(){
	    public void itemStateChanged(ItemEvent e){
		if ((e.getStateChange() == ItemEvent.SELECTED) &&
		    (e.getSource() == fileBox)) {
		    fileField.setEnabled(true);
		    xValuesField.setEnabled(false);
		    yValuesField.setEnabled(false);
		    zValuesField.setEnabled(false);
		    isFile = true;
		    // The file text is captured as soon as the file option is chosen, without pressing
		    // Apply.
		    fText = fileField.getText();
		    if( support != null ){
			support.firePropertyChange("", null, getValue());
		    }
		}
	    }
	});

	areaBox.addItemListener(new ItemListener(){
	    public void itemStateChanged(ItemEvent e){
		if ((e.getStateChange() == ItemEvent.SELECTED) &&
		    (e.getSource() == areaBox)) {
		    fileField.setEnabled(false);
		    xValuesField.setEnabled(true);
		    yValuesField.setEnabled(true);
		    zValuesField.setEnabled(true);
		    isFile = false;
		    if( support != null ){
			support.firePropertyChange("", null, getValue());
		    }
		}
	    }
	});

	editvalues.add(zValuesField);
	panel.add("North", editpanel);
	panel.add("Center", editvalues);
	panel.add("South", filePanel);
	return panel;
    }

  /**
     * This editor always supports a custom editor.
     */
    public boolean supportsCustomEditor() {
	return true;
    }

    /**
     * @return the current value as a quoted Java string literal.
     */
    public final String getJavaInitializationString() {
	return "\"" + ListModelEditor.escape((String)getValue()) + "\"";
    }

    /** Add the given property change listener */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    /** Remove the given property change listener */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        support.removePropertyChangeListener(listener);
    }
}
