/*
 * Builds a bean-property panel for editing an IP-address validator. The panel has a minimum and
 * maximum for each of the four address subfields, plus pick list, increment, match and null flags
 * and a default address. setProperties copies an existing validator into the fields and widgets.
 * getValidatorInfo reads the widgets back into the same fields and hands off to getInfo, which
 * creates a new validator and a matching Java source expression. The pick list is edited in a
 * separate modal dialog that the constructor builds before any property is loaded, so
 * setProperties can push a list into it.
 */
package com.klg.jclass.field.beans;

import com.klg.jclass.field.validate.JCIPAddressValidator;
import com.klg.jclass.field.validate.JCIntegerValidator;
import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.JCIPAddress;
import com.klg.jclass.util.swing.JCGridLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.ListModel;

public class IPAddressValidatorEditor
	extends AbstractValidatorEditor
	implements ActionListener
{
	//
	// Fields
	//
	protected Number max1, min1;
	protected Number max2, min2;
	protected Number max3, min3;
	protected Number max4, min4;
	protected ListModel picklist;
	protected boolean match_picklist;
	protected Integer increment;
	protected boolean allow_null;
	protected JCIPAddress default_value;

	//
	// Layout stuff
	//

	protected JTextField
		max_field1, min_field1,
		max_field2, min_field2,
		max_field3, min_field3,
		max_field4, min_field4;
	protected JButton picklist_button;
	protected JDialog picklist_dialog;
	protected ListModelEditor picklist_editor;

	protected JComboBox match_picklist_field,
		allow_null_field;

	protected JTextField increment_field, default_value_field;

	public IPAddressValidatorEditor ()
	{
		// The first argument matches the 13 label and editor pairs added below; adding a row means
		// raising it.
		this.setLayout(new JCGridLayout(13, 2, 5, 5));

		this.add(new JLabel("Max for subfield 1:"));
		this.add(this.max_field1 =
			new JTextField(AbstractValidatorEditor.TEXTFIELD_SIZE));
		this.add(new JLabel("Min for subfield 1:"));
		this.add(this.min_field1 =
			new JTextField());

		this.add(new JLabel("Max for subfield 2:"));
		this.add(this.max_field2 =
			new JTextField(AbstractValidatorEditor.TEXTFIELD_SIZE));
		this.add(new JLabel("Min for subfield 2:"));
		this.add(this.min_field2 =
			new JTextField());

		this.add(new JLabel("Max for subfield 3:"));
		this.add(this.max_field3 =
			new JTextField(AbstractValidatorEditor.TEXTFIELD_SIZE));
		this.add(new JLabel("Min for subfield 3:"));
		this.add(this.min_field3 =
			new JTextField());

		this.add(new JLabel("Max for subfield 4:"));
		this.add(this.max_field4 =
			new JTextField(AbstractValidatorEditor.TEXTFIELD_SIZE));
		this.add(new JLabel("Min for subfield 4:"));
		this.add(this.min_field4 =
			new JTextField());


		this.add(new JLabel("PickList:"));
		this.add(this.picklist_button = 
			new JButton("Click here to edit..."));
		this.picklist_button.addActionListener(this);
		// Builds the dialog and its editor here so picklist_editor exists before setProperties or
		// getInfo use it.
		this.createPickListDialog();		

		this.add(new JLabel("Increment:"));
		this.add(this.increment_field =
			new JTextField());

		this.add(new JLabel("Match PickList:"));
		this.add(this.match_picklist_field =
			new JComboBox(AbstractValidatorEditor.bool_vals));

		this.add(new JLabel("Allow Null:"));
		this.add(this.allow_null_field =
			new JComboBox(AbstractValidatorEditor.bool_vals));

		this.add(new JLabel("Default Value:"));
		this.add(this.default_value_field =
			new JTextField());
	}

	public void setProperties (JCValidator validator)
	{
		JCIPAddressValidator iv = (JCIPAddressValidator) validator;

		JCIntegerValidator[] subvals = iv.getValidators();

		// A missing array or missing subvalidator falls back to the full JCIPAddress MIN_VALUE to
		// MAX_VALUE range; otherwise the bounds come from the validator at index 0, which backs
		// subfield 1, and likewise for indexes 1 to 3 below.
		if (subvals == null || subvals[0]==null)
		{
			this.max1 = new Integer(JCIPAddress.MAX_VALUE);
			this.min1 = new Integer(JCIPAddress.MIN_VALUE);
		}
		else
		{
			this.max1 = (Number) subvals[0].getMax();
			this.min1 = (Number) subvals[0].getMin();
		}
	
		if (subvals == null || subvals[1]==null)
		{
			this.max2 = new Integer(JCIPAddress.MAX_VALUE);
			this.min2 = new Integer(JCIPAddress.MIN_VALUE);
		}
		else
		{
			this.max2 = (Number) subvals[1].getMax();
			this.min2 = (Number) subvals[1].getMin();
		}

		if (subvals == null || subvals[2]==null)
		{
			this.max3 = new Integer(JCIPAddress.MAX_VALUE);
			this.min3 = new Integer(JCIPAddress.MIN_VALUE);
		}
		else
		{
			this.max3 = (Number) subvals[2].getMax();
			this.min3 = (Number) subvals[2].getMin();
		}

		if (subvals == null || subvals[3]==null)
		{
			this.max4 = new Integer(JCIPAddress.MAX_VALUE);
			this.min4 = new Integer(JCIPAddress.MIN_VALUE);
		}
		else
		{
			this.max4 = (Number) subvals[3].getMax();
			this.min4 = (Number) subvals[3].getMin();
		}

		this.picklist = iv.getPickList();
		this.match_picklist = iv.getMatchPickList();
		this.increment = iv.getIncrement();
		this.allow_null = iv.getAllowNull();
		this.default_value = (JCIPAddress)iv.getDefaultValue();

		this.max_field1.setText(this.max1.toString());
		this.min_field1.setText(this.min1.toString());
		this.max_field2.setText(this.max2.toString());
		this.min_field2.setText(this.min2.toString());
		this.max_field3.setText(this.max3.toString());
		this.min_field3.setText(this.min3.toString());
		this.max_field4.setText(this.max4.toString());
		this.min_field4.setText(this.min4.toString());

		this.picklist_editor.setValue (this.picklist);
		this.increment_field.setText(this.increment.toString());
		
		// Combo index 1 stands for true and 0 for false; getValidatorInfo reads the index back
		// with the same mapping.
		if (this.match_picklist == true)
			this.match_picklist_field.setSelectedIndex(1);
		else
			this.match_picklist_field.setSelectedIndex(0);
		
		if (this.allow_null == true)
			this.allow_null_field.setSelectedIndex(1);
		else
			this.allow_null_field.setSelectedIndex(0);

		// With no default address the text field keeps whatever it showed before.
		if (this.default_value != null)
			this.default_value_field.setText(this.default_value.toString());
	}

	protected ValidatorInfo getValidatorInfo ()
	{
		// Each blank bound field falls back to the full JCIPAddress range; non-numeric text makes
		// the Integer constructor throw NumberFormatException, after the fields read so far have
		// already been updated.
		String tmp = this.max_field1.getText();
		if (tmp.length()==0)
			this.max1 = new Integer(JCIPAddress.MAX_VALUE);
		else
			this.max1 = new Integer (tmp);

		tmp = this.min_field1.getText();
		if (tmp.length()==0)
			this.min1 = new Integer(JCIPAddress.MIN_VALUE);
		else
			this.min1 = new Integer (tmp);

		tmp = this.max_field2.getText();
		if (tmp.length()==0)
			this.max2 = new Integer(JCIPAddress.MAX_VALUE);
		else
			this.max2 = new Integer (tmp);

		tmp = this.min_field2.getText();
		if (tmp.length()==0)
			this.min2 = new Integer(JCIPAddress.MIN_VALUE);
		else
			this.min2 = new Integer (tmp);

		tmp = this.max_field3.getText();
		if (tmp.length()==0)
			this.max3 = new Integer(JCIPAddress.MAX_VALUE);
		else
			this.max3 = new Integer (tmp);

		tmp = this.min_field3.getText();
		if (tmp.length()==0)
			this.min3 = new Integer(JCIPAddress.MIN_VALUE);
		else
			this.min3 = new Integer (tmp);

		tmp = this.max_field4.getText();
		if (tmp.length()==0)
			this.max4 = new Integer(JCIPAddress.MAX_VALUE);
		else
			this.max4 = new Integer (tmp);

		tmp = this.min_field4.getText();
		if (tmp.length()==0)
			this.min4 = new Integer(JCIPAddress.MIN_VALUE);
		else
			this.min4 = new Integer (tmp);


		this.picklist = (ListModel) this.picklist_editor.getValue();

		if (this.match_picklist_field.getSelectedIndex() == 0)
			this.match_picklist = false;
		else
			this.match_picklist = true;

		// A blank increment becomes 1.
		tmp = this.increment_field.getText();
		if (tmp.length()==0)
			this.increment = new Integer(1);
		else
			this.increment = new Integer(tmp);

		if (this.allow_null_field.getSelectedIndex() == 0)
			this.allow_null = false;
		else
			this.allow_null = true;

		tmp = this.default_value_field.getText();
		if (tmp.length()==0)
			this.default_value = new JCIPAddress ("0.0.0.0");
		else
			this.default_value = new JCIPAddress(tmp);

		return this.getInfo();
	}	

	protected ValidatorInfo getInfo ()
	{
		// The source text repeats the constructor call below argument by argument, so the two must
		// change together. Each bound is written as new Integer("n"), with min before max per
		// subfield; min1 = 10 and max1 = 200 give new Integer("10"), new Integer("200"). An empty
		// pick list yields null from getJavaInitializationString, which the concatenation writes
		// as the word null.
		String source = "new com.klg.jclass.field.validate.JCIPAddressValidator(null, new Integer(\"" +
			this.min1.intValue() + "\"), new Integer(\"" +
			this.max1.intValue() + "\"), new Integer(\"" +
			this.min2.intValue() + "\"), new Integer(\"" +
			this.max2.intValue() + "\"), new Integer(\"" +
			this.min3.intValue() + "\"), new Integer(\"" +
			this.max3.intValue() + "\"), new Integer(\"" +
			this.min4.intValue() + "\"), new Integer(\"" +
			this.max4.intValue() + "\"), " +
			this.picklist_editor.getJavaInitializationString() + ", " +
			this.match_picklist + ", " +
			"new Integer(\"" + this.increment.intValue() + "\"), " +
			this.allow_null + ", " +
			"new com.klg.jclass.util.JCIPAddress(\"" + this.default_value.toString() + "\"))";
		JCIPAddressValidator validator = new JCIPAddressValidator(null, 
				this.min1, this.max1,
				this.min2, this.max2,
				this.min3, this.max3,
				this.min4, this.max4,
				this.picklist, this.match_picklist,
				this.increment, this.allow_null,
				this.default_value);
		return new ValidatorInfo(validator, source);
	}

	//
	// ActionListener Interface Methods
	//
		
	public void actionPerformed (ActionEvent evt)
	{
		// Only picklist_button is registered with this listener, so every action opens the pick
		// list dialog; the dialog is modal, so the call returns once it is closed.
		this.picklist_dialog.setVisible(true);
	}

	public void createPickListDialog ()
	{
		// Called from the constructor before the panel has a parent, so getParent() is null and
		// JOptionPane supplies its shared root frame as owner.
		this.picklist_dialog = new JDialog(
			JOptionPane.getFrameForComponent(this.getParent()), true);
		// String.class keeps pick list entries as text, and the generated source builds each one
		// with new java.lang.String("...").
		this.picklist_editor = new ListModelEditor(String.class);
		this.picklist_dialog.getContentPane().add(this.picklist_editor);
		this.picklist_dialog.pack();
	}
}
