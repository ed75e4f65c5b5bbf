/*
 * A panel holding one labelled input for a default value, either a 16-column text field or a popup
 * Calendar field, fixed at construction by the flag. TabTypePage reads type, value and isCalendar
 * directly and casts value according to isCalendar.
 */
package com.klg.jclass.field.beans;

import com.klg.jclass.field.JCPopupField;
import com.klg.jclass.field.validate.JCDateTimeValidator;
import com.klg.jclass.util.swing.JCGridLayout;
import com.klg.jclass.util.value.JCValueModel;

import java.util.Calendar;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TabValuePage extends JPanel 
{
    protected String type;
    protected JComponent value;
    protected boolean isCalendar = false;


    public TabValuePage(boolean isC) {
	isCalendar = isC;
	setLayout(new JCGridLayout(1, 2, 5, 5));
	add(new JLabel("Value"));
	if(!isC) {
	    value = new JTextField(16); 
	    add(value);
	}
	else {
	    value = new JCPopupField(Calendar.class, new JCDateTimeValidator());
	    add(value);
	}
    }

    public void setProperties(JCValueModel v) {
	if (v == null)
	    return;

        // Text fields get the model value's toString, or null for a null value; the calendar field
        // takes the model value as is.
        if (!isCalendar) {
            Object value_obj = v.getValue();
	    String setvalue= value_obj == null ? null : value_obj.toString();
            ((JTextField)value).setText(setvalue);
        } else {
            ((JCPopupField)value).setValue(v.getValue());
        }
    }
}
