/*
 * Builds a bean-property panel for editing a long-range validator: bounds, pick list, display
 * list, increment, display pattern, match, null and currency flags, and a default value.
 * setProperties copies a validator into the fields and widgets. getValidatorInfo parses the
 * widgets back into the same fields and then calls getInfo, which creates the validator and a Java
 * source expression for the same constructor call. The int and short subclasses reuse this panel
 * and its parsing and override only getInfo, so the fields here are shared with them. The pick
 * list and the display list each live in a modal dialog built by the constructor.
 */
package com.klg.jclass.field.beans;

import com.klg.jclass.field.validate.JCLongValidator;
import com.klg.jclass.field.validate.JCValidator;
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

public class LongValidatorEditor
	extends AbstractValidatorEditor
	implements ActionListener
{
	//
	// Fields
	//
	protected Number max, min;
	protected ListModel picklist;
	protected boolean match_picklist;
	protected String[] display_list;
	protected Number increment;
	protected String display_pattern;
	protected boolean allow_null;
	protected boolean currency;
	protected Number default_value;

	//
	// Layout stuff
	//
	protected JTextField max_field, min_field;
	protected JButton picklist_button;
	protected JDialog picklist_dialog;
	protected ListModelEditor picklist_editor;
	protected JComboBox match_picklist_field;
	protected JButton display_list_button;
	protected JDialog display_list_dialog;
	protected com.klg.jclass.beans.StringListEditor display_list_editor;
	protected JTextField increment_field, display_pattern_field;
	protected JComboBox allow_null_field;
	protected JComboBox currency_field;
	protected JTextField default_value_field;

	public LongValidatorEditor ()
	{
		// The first argument matches the 10 label and editor pairs added below.
		this.setLayout(new JCGridLayout(10, 2, 5, 5));

		this.add(new JLabel("Max:"));
		this.add(this.max_field =
			new JTextField(AbstractValidatorEditor.TEXTFIELD_SIZE));
		this.add(new JLabel("Min:"));
		this.add(this.min_field =
			new JTextField());

		this.add(new JLabel("PickList:"));
		this.add(this.picklist_button = 
			new JButton("Click here to edit..."));
		this.picklist_button.addActionListener(this);
		this.createPickListDialog();		

		this.add(new JLabel("Display List:"));
		this.add(this.display_list_button = 
			new JButton("Click here to edit..."));
		this.display_list_button.addActionListener(this);
		// Both dialogs are created here so their editors exist before setProperties pushes values
		// into them.
		this.createDisplayListDialog();		

		this.add(new JLabel("Increment:"));
		this.add(this.increment_field =
			new JTextField());

		this.add(new JLabel("Display Pattern:"));
		this.add(this.display_pattern_field =
			new JTextField());

		this.add(new JLabel("Match PickList:"));
		this.add(this.match_picklist_field =
			new JComboBox(AbstractValidatorEditor.bool_vals));

		this.add(new JLabel("Allow Null:"));
		this.add(this.allow_null_field =
			new JComboBox(AbstractValidatorEditor.bool_vals));

		this.add(new JLabel("Currency:"));
		this.add(this.currency_field =
			new JComboBox(AbstractValidatorEditor.bool_vals));

		this.add(new JLabel("Default Value:"));
		this.add(this.default_value_field =
			new JTextField());
	}

	public void setProperties (JCValidator validator)
	{
		JCLongValidator lv = (JCLongValidator) validator;

		this.max = (Number) lv.getMax();
		this.min = (Number) lv.getMin();
		this.picklist = lv.getPickList();
		this.match_picklist = lv.getMatchPickList();
		this.display_list = lv.getDisplayList();
		this.increment = lv.getIncrement();
		this.display_pattern = lv.getDisplayPattern();
		this.allow_null = lv.getAllowNull();
		this.currency = lv.isCurrency();
		this.default_value = (Number) lv.getDefaultValue();

		// max, min and increment are written with toString, so the validator must supply non-null
		// values for them.
		this.max_field.setText(this.max.toString());
		this.min_field.setText(this.min.toString());

		this.picklist_editor.setValue (this.picklist);
		
		this.display_list_editor.setValue (this.display_list);
		this.increment_field.setText (this.increment.toString());
		this.display_pattern_field.setText (this.display_pattern);
		
		// Index 1 of each boolean combo means true and 0 means false, the same mapping
		// getValidatorInfo reads back.
		if (this.match_picklist == true)
			this.match_picklist_field.setSelectedIndex(1);
		else
			this.match_picklist_field.setSelectedIndex(0);
		
		if (this.allow_null == true)
			this.allow_null_field.setSelectedIndex(1);
		else
			this.allow_null_field.setSelectedIndex(0);

		if (this.currency == true)
			this.currency_field.setSelectedIndex(1);
		else
			this.currency_field.setSelectedIndex(0);

		if (this.default_value != null)
			this.default_value_field.setText(this.default_value.toString());
	}

	protected ValidatorInfo getValidatorInfo ()
	{
		// Blank fields fall back to defaults: max Long.MAX_VALUE, min Long.MIN_VALUE, increment 1,
		// default value 0. Other text is parsed by new Long, which throws NumberFormatException on
		// non-numeric input after earlier fields have already been updated.
		String tmp = this.max_field.getText();
		if (tmp.length()==0)
			this.max = new Long(Long.MAX_VALUE);
		else
			this.max = new Long (tmp);

		tmp = this.min_field.getText();
		if (tmp.length()==0)
			this.min = new Long(Long.MIN_VALUE);
		else
			this.min = new Long (tmp);

		this.picklist = (ListModel) this.picklist_editor.getValue();

		if (this.match_picklist_field.getSelectedIndex() == 0)
			this.match_picklist = false;
		else
			this.match_picklist = true;

		// The display list editor's value is cast to Object[] and each entry to String.
		this.display_list = this.convertObjectToStringArray (
				this.display_list_editor.getValue());

		tmp = this.increment_field.getText();
		if (tmp.length()==0)
			this.increment = new Long(1);
		else
			this.increment = new Long(tmp);

		// The display pattern is taken as typed, including an empty string.
		this.display_pattern = this.display_pattern_field.getText();

		if (this.allow_null_field.getSelectedIndex() == 0)
			this.allow_null = false;
		else
			this.allow_null = true;

		if (this.currency_field.getSelectedIndex() == 0)
			this.currency = false;
		else
			this.currency = true;

		tmp = this.default_value_field.getText();
		if (tmp.length()==0)
			this.default_value = new Long(0);
		else
			this.default_value = new Long(tmp);

		return this.getInfo();
	}

	protected ValidatorInfo getInfo ()
	{
		// The source and the constructor below must list the same arguments in the same order.
		// Values are quoted into the Long(String) constructor, so min 0 and max 99 give new
		// Long("0"), new Long("99"); empty lists appear as the word null.
		String source = "new com.klg.jclass.field.validate.JCLongValidator(null, new Long(\"" +
			this.min.longValue() + "\"), new Long(\"" +
			this.max.longValue() + "\"), " +
			this.picklist_editor.getJavaInitializationString() + ", " +
			this.match_picklist + ", " +
			this.display_list_editor.getJavaInitializationString() + ", " +
			"new Long(\"" + this.increment.longValue() + "\"), " +
			"\"" + this.display_pattern + "\", " +
			this.allow_null + "," + this.currency + ", false, null, " +
			"new Long(\"" + this.default_value.longValue() + "\"))";
		JCLongValidator validator = new JCLongValidator(null, 
				this.min, this.max,
				this.picklist, this.match_picklist,
				this.display_list, this.increment,
				this.display_pattern, this.allow_null, currency,
				false, null,
				this.default_value);
		return new ValidatorInfo(validator, source);
	}

	//
	// ActionListener Interface Methods
	//
		
	public void actionPerformed (ActionEvent evt)
	{
		// Any event not from picklist_button opens the display list dialog; both dialogs are
		// modal, so the call returns when the user closes them.
		if (evt.getSource() == this.picklist_button)
			this.picklist_dialog.setVisible(true);
		else
			this.display_list_dialog.setVisible(true);
	}

	public void createPickListDialog ()
	{
		// Runs from the constructor while getParent() is still null, so JOptionPane supplies its
		// shared root frame as owner.
		this.picklist_dialog = new JDialog(
			JOptionPane.getFrameForComponent(this.getParent()), true);
		// Long.class makes the pick list editor parse entries as Long values and emit new
		// java.lang.Long("...") for each.
		this.picklist_editor = new ListModelEditor(Long.class);
		this.picklist_dialog.getContentPane().add(this.picklist_editor);
		this.picklist_dialog.pack();
	}

	public void createDisplayListDialog ()
	{
		this.display_list_dialog = new JDialog(
			JOptionPane.getFrameForComponent(this.getParent()), true);
		this.display_list_editor = new com.klg.jclass.beans.StringListEditor();
		this.display_list_dialog.getContentPane().add(this.display_list_editor);
		this.display_list_dialog.pack();
	}

	public String[] convertObjectToStringArray (Object obj_list)
	{
		// Returns null for a null list; otherwise returns a new array of the same length with each
		// element cast to String, so a non-String entry throws ClassCastException.
		String[] sarray = null;
		Object[] oarray = (Object[])obj_list;

		if (oarray == null)
			return sarray;

		sarray = new String[oarray.length];

		for (int i=0; i<oarray.length; i++)
			sarray[i] = (String) oarray[i];

		return sarray;
	}
}
