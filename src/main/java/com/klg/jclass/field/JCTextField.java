package com.klg.jclass.field;

import com.klg.jclass.field.validate.AbstractValidator;
import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.value.JCValueListener;
import com.klg.jclass.util.value.JCValueModel;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.JTextField;

/**
 * The JCTextField is a direct extension to <code>JTextField</code> that enhances
 * it with validation and formatting features.
 *
 */
public class JCTextField extends JTextField implements JCFieldComponent{
    /**
     * Created in the (String, int) constructor that every other constructor reaches; every
     * accessor below assumes it is set.
     */
    protected Field field;
    protected boolean required = true;
    public static final String version = JCVersion.getVersionString();

    /**
     * Constructs a new <code>JCTextField</code>. A default model is created, the
     * initial string is <code>null</code>, and the number of columns is set to 0.
     */
    public JCTextField() {
	this(null,0);
    }

    /**
     * Construct a <code>JCTextField</code> of a particular Class.
     *
     */
    public JCTextField(Class type){
        // Goes through this(null,0), so field exists before the class is applied.
        this();
	field.setClass(type);
    }

    /**
     * Construct an <code>JCTextField</code> of a particular Class with a particular
     * validator.
     */
    public JCTextField(Class type, JCValidator val){
        // The validator is set before the class.
        this();
	field.setValidator(val);
	field.setClass(type);
    }

    /**
     * Construct a <code>JCTextField</code> with a particular ValueModel.
     */
    public JCTextField(JCValueModel newValueModel){
        this();
	field.setValueModel(newValueModel);
    }

    /**
     * Construct a <code>JCTextField</code> with a particular ValueModel and with a
     * particular validator.
     *
     */
    public JCTextField(JCValueModel newValueModel, JCValidator newValidator){
        this();
	field.setValidator(newValidator);
	field.setValueModel(newValueModel);
    }

    public DataProperties getDataProperties(){
	return field.getDataProperties();
    }

    public void setDataProperties(DataProperties dprops){
	field.setDataProperties(dprops);
    }

    /**
     * Constructs a new <code>JCTextField</code> initialized with the specified text.
     * A default model is created, and the number of columns is 0.
     */
    public JCTextField(String text) {
	this(text,0);
    }

    /**
     * Constructs a new empty <code>JCTextField</code> with the specified number of columns.
     * A default model is created, and the initial string is set to <code>null</code>.
     *
     * @param columns  the number of columns to use to calculate
     *		the preferred width; if columns is set to zero, the
     *		preferred width will be whatever naturally results from
     *		the component implementation
     */
    public JCTextField(int columns) {
	this(null,columns);
    }

    /**
     * Constructs a new <code>JCTextField</code> initialized with the specified
     * text and columns.  A default model is created.
     *
     * @param text the text to be displayed, or <code>null</code>
     * @param columns  the number of columns to use to calculate
     *     the preferred width -- if columns is set to zero, the
     *     preferred width will be whatever naturally results from
     *     the component implementation
     */
    public JCTextField(String text, int columns) {
	// The check on field in the listener and color overrides is needed because the superclass
	// constructor runs before createField.
	super(text,columns);
	createField(null);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener){
	super.addPropertyChangeListener(listener);
	if (field!=null)
	    field.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener){
	super.removePropertyChangeListener(listener);
	if (field!=null)
	    field.removePropertyChangeListener(listener);
    }

	public void addValueListener(JCValueListener listener){
		field.addValueListener(listener);
	}

	public void removeValueListener(JCValueListener listener){
		field.removeValueListener(listener);
	}

	public void addNotify(){
		super.addNotify();
		field.addNotify();
	}

    // Create a field
    protected void createField(JCValidator validator){
        // The validator argument is ignored and field is always built with a null validator; the
        // constructors set any validator afterwards.
        field = new Field(this, null);
    }

	public String getAbout() {
            return version;
	}

	public synchronized void setAbout(String about) {
	}

	/**
	 * Sets the background. Unless the change is internal, the color is also
	 * remembered as the valid background and is only applied while the
	 * field is not in the invalid state.
	 *
	 * @param color to set the background color to.
	 */
	public void setBackground(Color color){
		// A user color is remembered as the valid color and shown only outside state 3; internal
		// changes, marked by field's flags, bypass this and just paint.
		if (field!=null && !field.internalBackgroundChange){
			field.validBackground=color;
			if (field.getState()!=Field.STATE_INVALID) super.setBackground(color);
		} else {
			super.setBackground(color);
		}
	}

	/**
	 * Sets the foreground. Unless the change is internal, the color is also
	 * remembered as the valid foreground and is only applied while the
	 * field is not in the invalid state.
	 *
	 * @param color to set the foreground color to.
	 */
	public void setForeground(Color color){
		if (field!=null && !field.internalForegroundChange){
			field.validForeground=color;
			if (field.getState()!=Field.STATE_INVALID) super.setForeground(color);
		} else {
			super.setForeground(color);
		}
	}

	/**
	 * Returns a reference to the <code>Object</code> representing the current value.
	 *
	 * @return the <code>Object</code> representing the current value.
	 */
	public Object getValue(){
		return field.getValue();
	}

	/**
	 * Sets the <code>Object</code> as the current value
	 */
	public void setValue(Object value){
		field.setValue(value);
	}

	/**
	 * Returns a reference to the <code>ValueModel</code>.
	 *
	 * @return Reference to the <code>ValueModel</code> (or null).
	 */
	public JCValueModel getValueModel(){
		return field.getValueModel();
	}

	/**
	 * Sets the <code>ValueModel</code>
	 *
	 * @param model ValueModel to set (or null).
	 */
	public void setValueModel(JCValueModel model){
		field.setValueModel(model);
	}

	/**
	 * Returns the <code>JCValidator</code> that the <code>JCTextField</code>
	 * currently utilizes.
	 *
	 * @return JCValidator currently used by the <code>JCTextField</code> (or null).
	 */
	public JCValidator getValidator(){
		return field.getValidator();
	}

	/**
	 * Sets the <code>JCValidator</code> that the <code>JCTextField</code> utilizes.
	 *
	 * @param validator New validator for the <code>JCTextField</code> to use (or null).
	 */
	public void setValidator(JCValidator validator){
		field.setValidator(validator);
	}

	public JCInvalidInfo getInvalidInfo(){
		return field.getInvalidInfo();
	}

	public void setInvalidInfo(JCInvalidInfo invInfo){
		field.setInvalidInfo(invInfo);
	}

	public int getState(){
		return field.getState();
	}

	/**
	 * Returns the "choose all on user-enter" setting.
	 */
	public boolean getSelectOnEnter(){
		return field.getSelectOnEnter();
	}

	/**
	 * See <code>getSelectOnEnter</code>.
	 */
	public void setSelectOnEnter(boolean choice){
		field.setSelectOnEnter(choice);
	}

	public void commitEdit(){
		field.commitEdit();
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean value) {
		required = value;
	}

	/**
	 * Sets whether the field is editable.
	 */
	public void setEditable( boolean trueFalse ){
		super.setEditable(trueFalse);
		// After the editable change the stored valid background is reapplied directly, bypassing
		// this class's setBackground.
		if (field!=null) super.setBackground(field.validBackground);
	}

	/**
     * Sets the locale of this component.
     * @param l the locale object to be set
     *
     */
    public void setLocale(Locale l) {
    super.setLocale(l);
    // Updates the validator's locale and then resets the value from the model so that the text is
    // reformatted; with no model the text is left as it is.
    if (field != null) {
        JCValidator val = getValidator();
        if (val instanceof AbstractValidator) {
            ((AbstractValidator)val).setLocale(l);
        }

        JCValueModel vm = getValueModel();
        if (vm != null) {
            field.setValue(vm.getValue());
        }
    }
    }

}
