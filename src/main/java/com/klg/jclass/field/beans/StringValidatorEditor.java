/*
 * Provides a panel for editing the settings of a JCStringValidator: a nine-row grid of labelled
 * fields, a combo of predefined masks and a modal dialog that hosts the picklist editor.
 * setProperties copies a validator's values into the protected fields and then into the widgets.
 * getValidatorInfo reads the widgets back into the same fields and calls getInfo, which builds
 * both a live validator and matching Java source text from those fields. createPickListDialog runs
 * inside the constructor, so picklist_editor exists before setProperties or getValidatorInfo
 * touches it.
 */
package com.klg.jclass.field.beans;

import com.klg.jclass.field.validate.JCStringValidator;
import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.swing.JCGridLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListModel;

/**
 * The class is its own ItemListener for the mask combo and its own ActionListener for the picklist
 * button.
 */
public class StringValidatorEditor extends AbstractValidatorEditor implements ItemListener, ActionListener {
    protected String mask;
    protected ListModel picklist;
    protected boolean match_picklist;
    protected Integer num_match;
    protected String place_holder_chars;
    protected String valid_chars;
    protected String invalid_chars;
    protected boolean allow_null;
    protected String default_value;

    protected JTextField mask_field;
    protected JComboBox mask_combo;
    protected JTextField num_match_field;
    protected JTextField place_holder_field;
    protected JTextField invalid_char_field;
    protected JTextField valid_char_field;
    protected JButton picklist_button;
    protected ListModelEditor picklist_editor;
    protected JComboBox match_picklist_field;
    protected JComboBox allow_null_field;
    protected JTextField default_value_field;

    protected JDialog picklist_dialog = null;

    public StringValidatorEditor() {
        // There are nine label/field pairs, one per row: num match, place holder, valid, invalid,
        // picklist, match picklist, allow null, default and mask.
        setLayout(new JCGridLayout(9, 2, 5, 5));

        add(new JLabel("Num Mask Match:"));
        add(num_match_field = new JTextField(TEXTFIELD_SIZE));

        add(new JLabel("Place Holder Chars:"));
        add(place_holder_field = new JTextField());

        add(new JLabel("Valid Chars:"));
        add(valid_char_field = new JTextField());

        add(new JLabel("Invalid Chars:"));
        add(invalid_char_field = new JTextField());

        add (new JLabel("PickList: "));
        add(picklist_button = new JButton("Click here to edit..."));
        picklist_button.addActionListener(this);


	// getParent() is still null here because the panel has not been added anywhere yet, so
	// JOptionPane.getFrameForComponent falls back to its shared root frame as the dialog owner.
	createPickListDialog();

        add(new JLabel("Match PickList:"));
        add(match_picklist_field = new JComboBox(bool_vals));

        add(new JLabel("Allow Null:"));
        add(allow_null_field = new JComboBox(bool_vals));

        add(new JLabel("Default Value:"));
        add(default_value_field = new JTextField());

        add(new JLabel("Mask:"));
        JPanel mask_panel = new JPanel();
        mask_panel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        mask_panel.setAlignmentY(JPanel.TOP_ALIGNMENT);
        mask_panel.setLayout(new JCGridLayout(2, 1, 0, 0));
        // predefined_masks is an instance initializer, so it is already filled when the
        // constructor body runs; the combo shows each entry's toString text.
        String[] mask_name = new String[predefined_masks.length];
        for (int i = 0; i < predefined_masks.length; i++)
            mask_name[i] = predefined_masks[i].toString();
        mask_panel.add(mask_combo = new JComboBox(mask_name));
        mask_panel.add(mask_field = new JTextField());
        mask_combo.addItemListener(this);
        add(mask_panel);
    }


    /**
     * Selection changes are read by index into predefined_masks, so the combo order must match
     * that array. For example, index 1 puts "(@@@) @@@-@@@@" in the field and locks it, while
     * index 0 ("Custom") clears the field and unlocks it for typing.
     */
    public void itemStateChanged(ItemEvent e) {
	int sel = mask_combo.getSelectedIndex();
	if (sel == 0) {
	    mask_field.setEditable(true);
	    mask_field.setText("");
	} else {
	    mask_field.setText(predefined_masks[sel].mask);
	    mask_field.setEditable(false);
	}
    }


    /**
     * The argument must be a JCStringValidator or the cast throws ClassCastException. Only the
     * text of mask_field is set; the mask combo selection is left as it is.
     */
    public void setProperties(JCValidator validator) {
	JCStringValidator val = (JCStringValidator)validator;
        mask = val.getMask();
	picklist = val.getPickList();
        match_picklist = val.getMatchPickList();
        num_match = new Integer(val.getNumMaskMatch());
        place_holder_chars = val.getPlaceHolderChars();
        valid_chars = val.getValidChars();
        invalid_chars = val.getInvalidChars();
        allow_null = val.getAllowNull();
        default_value = (String)val.getDefaultValue();

        mask_field.setText(mask);
        picklist_editor.setValue(picklist);
	num_match_field.setText(num_match.toString());
        place_holder_field.setText(place_holder_chars);
        valid_char_field.setText(valid_chars);
        invalid_char_field.setText(invalid_chars);
        // Index 0 of bool_vals stands for false and index 1 for true, the same mapping
        // getValidatorInfo uses when reading back.
        if (match_picklist)
            match_picklist_field.setSelectedIndex(1);
        else
            match_picklist_field.setSelectedIndex(0);
        if (allow_null)
            allow_null_field.setSelectedIndex(1);
        else
            allow_null_field.setSelectedIndex(0);
        default_value_field.setText(default_value);
    }


    protected ValidatorInfo getValidatorInfo() {
        mask = mask_field.getText();
        String temp = num_match_field.getText();

	// An empty field becomes -1. Any other text goes through Integer.valueOf, so input such as
	// "abc" throws NumberFormatException before the validator is built.
	if (temp.length() == 0) {
	    num_match = new Integer(-1);
	} else {
	    num_match = Integer.valueOf(temp);
	}
        place_holder_chars = place_holder_field.getText();
        valid_chars = valid_char_field.getText();
        invalid_chars = invalid_char_field.getText();
        picklist = (ListModel)picklist_editor.getValue();
	if (match_picklist_field.getSelectedIndex() == 0)
	    match_picklist = false;
	else
	    match_picklist = true;
        if (allow_null_field.getSelectedIndex() == 0)
	    allow_null = false;
        else
	    allow_null = true;

        default_value = default_value_field.getText();
        if (default_value == null)
            default_value = "";
        // getInfo reads only the fields, so they must all be assigned, as above, before it is
        // called.
        return getInfo();
    }

    protected ValidatorInfo getInfo() {
        String classname = "com.klg.jclass.field.validate.JCStringValidator";
        // The source text passes each string value inside quotes in the same order as the
        // constructor call below. For example, mask "UU" with num_match 2 begins "new
        // com.klg.jclass.field.validate.JCStringValidator(null, \"UU\", 2, ...". The picklist
        // comes from the editor's own initialization string rather than from the picklist field.
        String init_string = "new " + classname +
            "(null, \"" + mask + "\", " + num_match.intValue() + ", " +
            "\"" + place_holder_chars + "\", " + picklist_editor.getJavaInitializationString() + ", " +
            match_picklist + ", \"" +  valid_chars + "\", \"" +
            invalid_chars + "\", " + allow_null + ", \"" +
            default_value + "\")";
        JCStringValidator validator = new JCStringValidator(
            null, mask, num_match.intValue(), place_holder_chars, picklist,
            match_picklist, valid_chars, invalid_chars, allow_null,
	    default_value
        );
        return new ValidatorInfo(validator, init_string);
    }


    protected class PredefinedMask {
        String name;
        String mask;
        public PredefinedMask(String name, String mask) {
            this.name = name;
            this.mask = mask;
        }
        public String toString() {
            // For example, this gives "Phone Number [ (@@@) @@@-@@@@ ]", or just "Custom" for the
            // entry whose mask is null.
            if (mask != null) 
                return name + " [ " + mask + " ]";
	    else
		return name;
        }
    }

    protected PredefinedMask[] predefined_masks = {
        new PredefinedMask("Custom", null),
        new PredefinedMask("Phone Number", "(@@@) @@@-@@@@"),
        new PredefinedMask("Business Phone Number", "(@@@) @@@-@@@@ x@@@@"),
        new PredefinedMask("Business Phone Number", "(@@@) @@@-@@@@ Ext @@@@"),
	new PredefinedMask("ZIP Code", "@@@@@"),
        new PredefinedMask("Postal Code", "U@U @U@"),
        new PredefinedMask("State", "UU")
    };

    public void actionPerformed(ActionEvent e) {
        // The dialog is modal, so this call blocks until the user closes the picklist editor.
        picklist_dialog.setVisible(true);
    }

    public void createPickListDialog() {

        // The dialog is created with modal set to true and holds a ListModelEditor built for
        // String items.
        picklist_dialog = new JDialog(JOptionPane.getFrameForComponent(this.getParent()), true);
        picklist_editor = new ListModelEditor(String.class);

	picklist_dialog.getContentPane().add(picklist_editor);

	picklist_dialog.pack();

    }

}
