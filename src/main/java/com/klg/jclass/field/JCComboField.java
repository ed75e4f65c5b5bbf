package com.klg.jclass.field;

import com.klg.jclass.field.validate.AbstractValidator;
import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.value.JCValueListener;
import com.klg.jclass.util.value.JCValueModel;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.UIManager;
import javax.swing.plaf.ComboBoxUI;

/**
 * A Combobox version of a JCField.
 * This component is a combination of a combo box and a field.
 * The field behaviour is delegated to a <code>Field</code> object.
 */
public class JCComboField extends JComboBox
implements JCFieldComponent
{
    /**
     * All field behaviour is delegated to this object, which is created in every constructor.
     */
    protected Field field = null;
    /**
     * Cached editor text field; it must be refreshed whenever the UI, and so the editor, changes.
     */
    transient JTextField text;
    // Action listeners added through addActionListener, carried over to a new editor text field.
    private transient Vector actionListeners = new Vector();
	// Whether this field is required.
    protected boolean required = true;
	// The original pick list set for objects which are using a validator that
	// can support the keywords. In these cases the pick list is user-specified
	// and not based on the keywords given.
	protected ListModel original_picklist = null;
    
    boolean autoComplete = false;
    boolean autoSuggest = false;
    boolean autoRefinement = false;
    boolean autoAppend = true;
    protected String[] prefixList = null;
    
    public static final String version = JCVersion.getVersionString();

    /**
     * Construct a JCComboField object.
	 * @see com.klg.jclass.field.Field
     */
    public JCComboField()
    {
        super();
        // The combo box must be editable before the editor text field is fetched.
        setEditable(true);
        // keep a reference to the editor's text field
        text = getTextFieldEditor();
        
        createField(null);
		// Needs field to exist, so createField must run first.
		field.addListDataListener(this);
   }
   
    /**
     * Construct a JCComboField object.
	 * @param cls the Class of the primitive or object type to be
	 * put into the field
	 * @see com.klg.jclass.field.Field
     */
    public JCComboField(Class cls) {
        this();
        field.setClass(cls);
    }
    
    /**
     * Construct a JCComboField object.
	 * @param cls the Class of the primitive or object type to be
	 * put into the field
     * @param validator the default validator for values entered
	 * into the field
     */
    public JCComboField(Class cls, JCValidator validator) {
        this();
        // Sets the validator before the class, so that setClass can see it.
        field.setValidator(validator);
       field.setClass(cls);
    }
    
    /**
     * Construct a JCComboField object.
	 * @param vm the JCValueModel that is used for storing
	 * the value of the field.
     */
    public JCComboField(JCValueModel vm)
    {
        this();
        field.setValueModel(vm);
    }

    /**
     * Construct a JCComboField object.
	 * @param vm the JCValueModel that is used for storing
	 * the value of the field.
     * @param validator the default validator for values entered
	 * into the field
     */
    public JCComboField(JCValueModel vm, JCValidator validator)
    {
        this();
        field.setValidator(validator);
        field.setValueModel(vm);
    }
    
    /**
     * Register a PropertyChangeListener for the component and its field.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        super.addPropertyChangeListener(l);
        // This can be called from the superclass constructor before field exists.
        if (field != null)
            field.addPropertyChangeListener(l);
    }

    /**
     * Add a JCValueListener to receive value events for this component.
     * @param l the JCValueListener to be attached.
     * <P>
     * @see com.klg.jclass.util.value.JCValueModel
     */
    public void addValueListener(JCValueListener l)
    {
        field.addValueListener(l);
    }

    /**
     * Remove a JCValueListener to receive value events for this component.
     * @param l the JCValueListener to be removed.
     * <P>
     * @see com.klg.jclass.util.value.JCValueModel
     */
    public void removeValueListener(JCValueListener l)
    {
        field.removeValueListener(l);
    }
	public void removePropertyChangeListener(PropertyChangeListener l) {
		super.removePropertyChangeListener(l);
		if (field != null)
		    field.removePropertyChangeListener(l);
	}
    
	/**
	* Get the data properties for the field.
	* Use the setDataProperties method to indicate that the data
	* properties have changed.
	* <br><br>
	* @see #setDataProperties
	* @return the data properties used by the validator
	*/
	public DataProperties getDataProperties() {
		return field.getDataProperties();
    }

	/**
	* Set the data properties for the validator.
	* The properties should be set to indicate that a new
	* set of data properties exists. This is typically done
	* by using a call like the following:
	* <code>
	*	myfield.setDataProperties(myfield.getDataProperties());
	* </code>
	*/
	public void setDataProperties(DataProperties props) {
		field.setDataProperties(props);
    }
    
    protected void createField(JCValidator v)
    {
        field = new Field(this, v);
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
	* Set the version info about JClass. Does nothing for JCField.
	*/
    public synchronized void setAbout(String ppvers) {}
	
    public void addNotify()
    {
	    super.addNotify();
	    field.addNotify();
    }
    
    /**
	* Set the normal background color when the field is valid.
	* @param value	The new valid background color.
	*/
   public void setBackground(Color value)
   {
       // A colour change made by the field itself is applied directly and not saved as the valid
       // colour.
       if (field != null && !field.internalBackgroundChange) {
	       // The valid colour is always saved; it is shown at once only when the field is not
	       // invalid.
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
   

   
   protected JTextField getTextFieldEditor() {
	   // Assumes the editor component is a JTextField; any other editor fails the cast.
	   return (JTextField)getEditor().getEditorComponent();
   }
   
    /**
     * Get the value in the <code>JCField</code>.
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
     * Set the value of the <code>JCField</code>.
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
     * Get the <code>JCValueModel</code> for the <code>JCField</code>.
     * @return the default value model for the JCField
     */
    public JCValueModel getValueModel()
    {
        return field.getValueModel();
    }
    
    /**
     * Set the <code>JCValueModel</code> for the <code>JCField</code>.
     * @param model the default value model for the JCField
     */
    public void setValueModel(JCValueModel model)
    {
        field.setValueModel(model);
    }
    
    /**
     * Get the <code>JCValidator</code> for the <code>JCField</code>.
     * The current validator is the validator that was
     * obtained at construction or the last time the
     * setValidator() method was called.
     * @return the validator for the JCField
     */
    public JCValidator getValidator()
    {
        return field.getValidator();
    }
    
    /**
     * Set the <code>JCValidator</code> for the <code>JCField</code>.
     * @param v the validator for the JCField
     */
    public void setValidator(JCValidator v)
    {
        field.setValidator(v);
		// Records the validator's own pick list so that a temporary list can later be undone.
		original_picklist = (v == null ? null : v.getPickList());
    }

    /**
     * Get the invalid info for the field.
     * @return the invalid info
     */
    public JCInvalidInfo getInvalidInfo()
    {
        return field.getInvalidInfo();
    }

    /**
     * Set the invalid info for the field.
     * @param info the invalid info
     */
    public void setInvalidInfo(JCInvalidInfo info)
    {
        field.setInvalidInfo(info);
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
	* Return the "selectOnEnter" flag.
	* <p>
	* @return indicates text focus manipulation on entry into field.
	*/
	public boolean getSelectOnEnter() {
		return field.getSelectOnEnter();
	}
	
	/**
	* Set the "selectOnEnter" flag.<p>
	* If this flag is false, text entry into the field will begin wherever the
	* user was most recently. If the flag is true, text entry will always begin
	* at the start of the field.
	* <p>
	* @param newValue whether or not focus will move to the
	* start of the field when focus enters the component.
	*/
	public void setSelectOnEnter(boolean newValue) {
		field.setSelectOnEnter(newValue);
	}

    /**
     * Perform a commit of the entered value.
     */
    public void commitEdit() {
        field.commitEdit();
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
	* Get the pick list being used by this field.
	* The pick list is used to provide completions to user
	* input as well as to validate the user input.
	* <p>
	* @return the pick list currently used by the validator
	* @see com.klg.jclass.field.validate.JCValidator
	*/
    public ListModel getPickList() {
		JCValidator v = field.getValidator();
		if (v == null)
			return null;
        return v.getPickList();
	}
	
	/** 
	* return original pick list (ie, not @e/@b pick lists).
	*/
	protected ListModel getOriginalPickList() {
		return original_picklist;
	}

	/**
	* Set the pick list to be used with this validator.
	*/
	public void setPickList(ListModel dlm) {
		// Does nothing when there is no validator, but the original list is still recorded.
		setTemporaryPickList(dlm);
		original_picklist = dlm;
	}

	/**
	* Set a temporary pick list. (Used when a validator returns a
	* different pick list based on keywords in the edit text).
	* <p>
	* Typically this method should only be used to set a pick list 
	* that is used on a temporary basis and is replaced by a call
	* to <code>restoreOriginalPickList</code>.
	* @param dlm temporary pick list to use
	* @see #restoreOriginalPickList
	*/
	protected void setTemporaryPickList(ListModel dlm) {
		JCValidator v = field.getValidator();
		if (v == null)
			return;

		v.setPickList(dlm);
		// dlm must not be null, because its size is read here; listeners are told about rows 0 to
		// size.
		field.fireContentsChanged(field, 0, dlm.getSize());
	}

	/**
	* Restore the original pick list. 
	*/
	protected void restoreOriginalPickList() {
		// Throws when the original list is null, because setTemporaryPickList reads its size.
		setTemporaryPickList(original_picklist);
	}
	
    /**
    * Set autoComplete flag. This flag determines whether the field
    * text will be predicted and the predicted, complete text, selected
    * (auto-appended). Auto-append is when the text to be predicted
    * is actually added to the other text and was found in the picklist.
    * autoSuggest predicts the text, but does not append it. 
    * autoRefinement (a suggest feature) will cause the drop-down
    * to be refined to show matching predictions.
    * <p>
    * @param autoComplete predicts edit text if true
    * @param autoAppend adds predicted text to edit text
    * @param autoSuggest selects item found from picklist without
    * appending to text.
    * <p>
    * @param autoRefinement picklist drop-down values to be refined
    * based on user's text. Only used when autoSuggest is true.
    * <p>
    * @param prefixList list of available prefixes.
    * <p>
    */
    public void setAutoComplete(boolean autoComplete, boolean autoAppend,
                boolean autoSuggest, boolean autoRefinement, String[] prefixList) {
        // Auto-complete mode is only turned off in the field when the flag goes from true to
        // false.
        if (this.autoComplete != autoComplete && autoComplete == false) {
            field.turnOffAutoCompleteMode();
        }
        this.autoComplete = autoComplete;
        this.autoAppend = autoAppend;
        this.autoSuggest = autoSuggest;
        // Refinement is kept only together with suggest mode.
        this.autoRefinement = (autoSuggest ? autoRefinement : false);
        this.prefixList = prefixList;
    }
    /**
    * Determine if this field predicts text.
    * @return whether or not this field predicts text.
    */
    public boolean isAutoComplete() {
        return autoComplete;
    }
    /**
    * Determine if this field simply selects the predicted text (autoSuggest)
    * rather than appending it.
    * @return whether or not this field suggests text.
    */
    public boolean isAutoSuggest() {
        return autoSuggest;
    }
    /**
    * Determine if predicted text is appended to the edit buffer.
    * @return whether or not this field appends text.
    */
    public boolean isAutoAppend() {
        return autoAppend;
    }
    /**
    * Determine if this field refines drop-down list values based on user input.
    * <p>
    * @return whether or not this field refines the picklist.
    */
    public boolean isAutoRefinement() {
        return autoRefinement;
    }
    /**
    * Obtain this field's prefixList value.
    * <p>
    * @return String[] prefixList.
    */
    public String[] getPrefixList() {
        return prefixList;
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
		this.required = required ;
	}

	/**
	* Update the UI for this component. This is typically used when the
	* look-and-feel is changed.
	*/
	public void setUI(ComboBoxUI ui) {
		// Setting a new UI replaces the editor, so the text field and the field object are
		// rebuilt.
		super.setUI(ui);
        JTextField oldText = text;
        text = getTextFieldEditor();
        if (oldText != null && oldText != text && actionListeners != null) {
            for (int i = 0; i < actionListeners.size(); i++) {
                ActionListener l = (ActionListener)actionListeners.get(i);
                oldText.removeActionListener(l);
                text.addActionListener(l);
            }
        }
        // Field is null when this runs from the superclass constructor.
        if (field != null) {
            JCValueModel vm = field.getValueModel();
            // The validator is taken from the old field before createField replaces it.
            JCValidator v = field.getValidator();
            createField(null);
            field.setValidator(v);
            field.addListDataListener(this);
            PropertyChangeListener[] pl = getPropertyChangeListeners();
            for (int i = 0; i < pl.length; i++) {
                field.addPropertyChangeListener(pl[i]);
            }
            setValueModel(vm);
        }
	}

	/**
	* Update the UI for this component. This is typically used when the
	* look-and-feel is changed.
	*/
	public void updateUI() {
		setUI((ComboBoxUI)UIManager.getUI(this));
	}

	// Action listeners are attached to the editor's text field.
   public void addActionListener(ActionListener listener) {
		// Action listeners go to the editor text field, not to the combo box.
		text.addActionListener(listener);
		actionListeners.add(listener);
   }
   public void removeActionListener(ActionListener listener) {
		text.removeActionListener(listener);
		actionListeners.remove(listener);
   }   
   
   // Add the list items to the combo box.
   public void setItems(String[] sa) {
	   // Existing items are cleared before the new ones are added; sa must not be null.
	   if (getItemCount() > 0) {
	       removeAllItems();
	   }
	   
	   for (int ii = 0; ii < sa.length; ii++) {
		   add(sa[ii]);
	   }
   }
   
   public void add(String item) {
	   addItem(item);
   }
    
	/**
	* Update the locale for this component.
	*/
	public void setLocale(Locale loc) {
		// field may still be null if the locale is set during superclass construction.
		super.setLocale(loc);

		if (field != null) {
			JCValidator validator = getValidator();
			if ((validator != null) &&
				(validator instanceof AbstractValidator)) {
				((AbstractValidator)validator).setLocale(loc);
			}

            JCValueModel vm = getValueModel();
            if (vm != null) {
                // Resets the stored value so that the display is reformatted for the new locale.
                field.setValue(vm.getValue());
            }
		}
	}
}
