package com.klg.jclass.field;

import com.klg.jclass.field.validate.AbstractValidator;
import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.value.JCValueListener;
import com.klg.jclass.util.value.JCValueModel;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.JLabel;

/**
* A Label version of a JClass Field component.
<br>This component displays field data in a label-like fashion; the data is not
editable by the user.
*/
public class JCLabelField extends JLabel
	implements JCFieldComponent
{
    /**
     * Label-style field; all value and validation behaviour is delegated to this object.
     */
    protected Field field;
	// Whether this field is required.
    protected boolean required = true;
    
    public final static String version = JCVersion.getVersionString();

    /**
    * Creates a <code>JCLabelField</code>.
    */
    public JCLabelField()
    {
        super();
        createField(null);
        // The label must be opaque for its background colour, including the invalid colour, to
        // show.
        setOpaque(true);
    }
   
    /**
    * Creates a <code>JCLabelField</code>. The datatype of the <code>JCLabelField</code> will depend on the value of <code>cls</code>.
    <p> @param cls java.lang.Class object to use as default value type.
    */
    public JCLabelField(Class cls) {
        this();
        field.setClass(cls);
    }
    
    /**
    * Creates a <code>JCLabelField</code>. The datatype of the <code>JCLabelField</code> will depend on the value of <code>cls</code>.
    <p> @param cls java.lang.Class object to use as default value type.
    @param v default <code>JCValidator</code> class.
    */
    public JCLabelField(Class cls, JCValidator v) {
        this();
        // Sets the validator before the class, so that setClass can see it.
        field.setValidator(v);
        field.setClass(cls);
    }
    
	
    /**
    * Creates a <code>JCLabelField</code>. The value of the default value model <code>vm</code> determines the datatype of the field.
    <p> @param vm <code>JCValueModel</code> used for storage by the field.
    */
    public JCLabelField(JCValueModel vm)
    {
        this();
        field.setValueModel(vm);
    }

    /**
    * Creates a <code>JCLabelField</code>. The value of the default value model <code>vm</code> determines the datatype of the field.
    <p> @param vm <code>JCValueModel</code> used for storage by the field.
    @param v default <code>JCValidator</code> class.
    */
    public JCLabelField(JCValueModel vm, JCValidator v)
    {
        this();
        field.setValidator(v);
        field.setValueModel(vm);
    }
    
	public DataProperties getDataProperties() {
		return field.getDataProperties();
    }
	public void setDataProperties(DataProperties props) {
		field.setDataProperties(props);
    }

    /**
    * Register a <code>PropertyChangeListener</code> for the component and its field.
    @param l The <code>PropertyChangeListener</code> to add.
    */
	public void addPropertyChangeListener(PropertyChangeListener l) {
		super.addPropertyChangeListener(l);
        // This can be called from the superclass constructor before field exists.
        if (field != null)
            field.addPropertyChangeListener(l);
	}
    public void removePropertyChangeListener(PropertyChangeListener l) {
        super.removePropertyChangeListener(l);
        if (field != null)
            field.removePropertyChangeListener(l);
    }

	/**
    * Add a JCValueListener to receive value events for this component.
	* @param l the JCValueListener to be attached.
	* <p>
	* @see com.klg.jclass.util.value.JCValueModel
	*/
    public void addValueListener(JCValueListener l)
    {
        field.addValueListener(l);
    }

	/**
    * Remove a JCValueListener to receive value events for this component.
	* @param l the JCValueListener to be removed.
	* <p>
	* @see com.klg.jclass.util.value.JCValueModel
	*/
    public void removeValueListener(JCValueListener l)
    {
        field.removeValueListener(l);
    }
   
    public void addNotify()
    {
	    super.addNotify();
	    field.addNotify();
    }
    
    protected void createField(JCValidator v)
    {
        // The argument is ignored and the field always starts without a validator.
        field = new Field(this, null);
    }
    
	/**
	* Get the version info about JCField.
	* @return a string representing the JCField version
	*/
    public String getAbout()
    {
        return version;
    }
	/**
	* Set the version info about JCField. Does nothing for JCField.
	*/
    public synchronized void setAbout(String ppvers) {}
	
   /**
    * Set the normal background color when the field is valid.
	* @param value	The new valid background color.
	*/
   public void setBackground(Color value)
   {
       // A colour change made by the field itself is applied directly and not saved as the valid
       // colour.
       if (field != null && !field.internalBackgroundChange) {
	       field.validBackground = value;
           // 3 is the invalid state
           if (field.getState() != Field.STATE_INVALID)
           {
	           super.setBackground(value);
           }
       }
       else {
	       super.setBackground(value);
       }
   }
   
    /**
    * Set the normal foreground color when the field is valid.
	* @param value	The new valid foreground color.
	*/
   public void setForeground(Color value)
   {
       // Same rule as setBackground, applied to the foreground colour.
       if (field != null && !field.internalForegroundChange) {
	       field.validForeground = value;
           // 3 is the invalid state
           if (field.getState() != Field.STATE_INVALID)
           {
	           super.setForeground(value);
           }
       }
       else {
	       super.setForeground(value);
       }
   }

	/**
    * Get the value in the <code>JCLabelField</code>.
    * The object type returned depends upon what type was defined
    * by the class of the <code>JCValueModel</code>, which depended on the
    * constructor used. For instance, if the class given was a
    * String, the value returned would be a String object.
    */
    public Object getValue()
    {
        return field.getValue();
    }
    
    /**
     * Set the value of the <code>JCLabelField</code>.
     * The value which is set depends upon what type was defined
     * by the class of the <code>JCValueModel</code>, which depended on the
     * constructor used. For instance, if the class given was a
     * String, the value set should be a String object.
     */
    public void setValue(Object value)
    {
        field.setValue(value);
    }
    
    /**
     * Get the <code>JCValueModel</code> for the <code>JCLabelField</code>.
     */
    public JCValueModel getValueModel()
    {
        return field.getValueModel();
    }
	
	/**
	* Set the <code>JCValidator</code> to validate the input data.
	* @param v The validator to use.
	*/
	public void setValidator(JCValidator v) 
	{
		field.setValidator(v);
	}
	
	/**
	* Get the <code>JCValidator</code> assigned to this field.
	* @return the applied validator
	*/
	public JCValidator getValidator()
	{
		return field.getValidator();
	}

	/**
    * Set the <code>JCValueModel</code> for the <code>JCLabelField</code>.
    * @param vm the default value model for the JCField
     */
    public void setValueModel(JCValueModel vm) 
    {
        field.setValueModel(vm);
    }

	/**
    * Get the invalid info for the <code>JCLabelField</code>.
    * @return the invalid info
    */
    public JCInvalidInfo getInvalidInfo()
    {
        return field.getInvalidInfo();
    }

	/**
    * Set the invalid info for the <code>JCLabelField</code>.
    * @param vm the invalid info
     */
    public void setInvalidInfo(JCInvalidInfo vm) 
    {
        field.setInvalidInfo(vm);
    }
   
   /**
	* Get the JCField state.
	* The field state is defined as follows:
	* <ul>
	* <li>CLEAN - the edit field's initial state or the state when the field loses focus
	* 	and the contents of the field is legitimate.
	* <li>DIRTY - the state of the field after text has been entered but before
	* 	the field has lost focus or had the commitEdit() method called.
	* <li>INVALID  the previously entered edit text was found to be invalid when the field
	* 	lost focus or the commitEdit() method was called.
	* </ul>
	* @return the state of the field as defined above
	*/
	public int getState()
	{
		return field.getState();
	}
	
    /**
     * Set "select on enter" property.<p>
     * Ignored for <code>JCLabelField</code>, since it does not accept user input.
     * <p>
     * @param newValue ignored
     */
    public void setSelectOnEnter(boolean newValue) {
        // ignored for labels
    }
	/**
	* Return the "selectOnEnter" flag.
	* <p>
     * For JCLabelField since we do not accept user input, this property
     * is ignored, returning false.<br>
	*/
    public boolean getSelectOnEnter() {
        return false;
    }

    /**
     * Does nothing for <code>JCLabelField</code>, since it does not accept user input.
     */
    public void commitEdit() {
    }
    
	/**
	* Get the "required" nature of this particular component. This value
	* is not used by JCField, but may be queried by the developer
	* and used to check for the completeness of an application form.
	* <p>
	* @return the required state of the component
	*/
	public boolean isRequired() {
		return required;
	}

	/**
	* Set the "required" nature of this particular component. This value
	* is not used by JCField, but may be set by the developer
	* and used to check for the completeness of an application form.
	* <p>
	* @param required a boolean indicating whether or not this component is required.
	* <p>
	*/
	public void setRequired(boolean required) {
		this.required = required;
	}

	/**
	* Replace the current text of the label with the <code>text</code> parameter,
	* if the field allows text changes.
	*/
	public void setText(String text) {
		// Text is ignored while field is null, which includes calls made during superclass
		// construction.
		if ((field != null) && 
			(field.getAllowTextChange())) {
			super.setText(text);
		}
	}

	/**
	* Update the locale for this component.
	*/
	public void setLocale(Locale loc) {
		super.setLocale(loc);

		// field may still be null if the locale is set during superclass construction.
		if (field != null) {
			JCValidator validator = getValidator();
			if ((validator != null) &&
				(validator instanceof AbstractValidator)) {
				((AbstractValidator)validator).setLocale(loc);
			}
            JCValueModel vm = getValueModel();
            if (vm != null) {
                // Resets the stored value so that the label text is reformatted for the new
                // locale.
                field.setValue(vm.getValue());
            }
		}
	}
}
