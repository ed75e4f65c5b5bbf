/*
 * Text-field PropertyEditor for double values. setValue writes a String as given and a Double as
 * text, using the words MAX, -MAX, MIN and -MIN for the extreme values. getValue parses the text
 * back, mapping those words case-insensitively to the same constants. When an action event
 * arrives, the parsed value is sent to listeners if it is valid.
 */
package com.klg.jclass.chart.customizer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditor;

public class JDoubleEditor extends JFieldEditor
                           implements ActionListener, PropertyEditor {


    public JDoubleEditor(int columns) {
        super("", columns);
	// The minimum size is fixed at the preferred size for the given column count.
	setMinimumSize(getPreferredSize());
    }

    public String getJavaInitializationString() {
       Object o = getValue();
       String retStr = null;
       if(o != null){
            retStr = o.toString();
       }
	// Returns null when the text cannot be parsed.
	return retStr;
    }

    public void setValue(Object obj) {
        if(obj instanceof String) textField.setText((String)obj);
        else if(obj instanceof Double)
        {
            Double d = (Double)obj;
            double dd = d.doubleValue();
            // MIN means Double.MIN_VALUE, the smallest positive double, not the most negative one.
            if (dd == Double.MAX_VALUE) textField.setText("MAX");
            else if (dd == -Double.MAX_VALUE) textField.setText("-MAX");
            else if (dd == Double.MIN_VALUE) textField.setText("MIN");
            else if (dd == -Double.MIN_VALUE) textField.setText("-MIN");
            else textField.setText(((Double)obj).toString());
        }
    }

    public Object getValue() {
	Double value = null;
        String toParse = textField.getText();
        try{
		// Numeric text such as "1e3" parses here. The special words make the constructor throw, so
		// they are handled in the catch block. Any other unparseable text leaves value null.
		value = new Double(toParse);
	}
	catch(Exception e)
	{
            if (toParse.equalsIgnoreCase("MAX")) value = new Double(Double.MAX_VALUE);
            else if (toParse.equalsIgnoreCase("-MAX")) value = new Double(-Double.MAX_VALUE);
            else if (toParse.equalsIgnoreCase("MIN")) value = new Double(Double.MIN_VALUE);
            else if (toParse.equalsIgnoreCase("-MIN")) value = new Double(-Double.MIN_VALUE);
	}
	return value;
    }

    public void actionPerformed(ActionEvent event) {
	Object value = getValue();
        // Unparseable text produces no event. The old value is null, so every valid entry fires.
        if (value != null && listeners != null) {
            listeners.firePropertyChange("", null, value);
        }
    }

}
