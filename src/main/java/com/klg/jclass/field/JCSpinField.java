package com.klg.jclass.field;

import com.klg.jclass.field.validate.AbstractValidator;
import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.swing.AbstractSpinBox;
import com.klg.jclass.util.swing.JCSpinBoxEditor;
import com.klg.jclass.util.swing.JCSpinBoxRenderer;
import com.klg.jclass.util.value.JCValueListener;
import com.klg.jclass.util.value.JCValueModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The JClass field that provides subfield editing/spinning capabilities. The
 * spinning capability is based on <code>AbstractSpinBox</code>, with the
 * validator deciding spinnability.
 *
 */

public class JCSpinField extends AbstractSpinBox implements JCFieldComponent{
    protected JTextField text;
    protected Field field;
    protected boolean required = true;

        /**
         * Read from the package's version data once, when the class is loaded.
         */
        public static final String version = JCVersion.getVersionString();

    /**
     * Construct a <code>JCSpinField</code> with defaults.
     */
    public JCSpinField(){
        super();
	// The editor must be set before text is read from it, and the field created last, because the
	// setters below all delegate to field.
	setEditor(new FieldEditor());
	setRenderer(new FieldRenderer());
	text = (JTextField)editor.getEditorComponent();
	createField(null);
    }

    /**
     * Construct a <code>JCSpinField</code> of a particular Class.
     *
     */
    public JCSpinField(Class type){
        // this() creates field first, so the class can be applied right away.
        this();
	field.setClass(type);
    }

    /**
     * Construct an <code>JCSpinField</code> of a particular Class with a particular
     * validator.
     */
    public JCSpinField(Class type, JCValidator val){
        // The validator is set before the class.
        this();
	field.setValidator(val);
	field.setClass(type);
    }

    /**
     * Construct a <code>JCSpinField</code> with a particular ValueModel.
     */
    public JCSpinField(JCValueModel newValueModel){
        this();
	field.setValueModel(newValueModel);
    }

    /**
     * Construct a <code>JCSpinField</code> with a particular ValueModel and with a
     * particular validator.
     *
     */
    public JCSpinField(JCValueModel newValueModel, JCValidator newValidator){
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

    public void addPropertyChangeListener(PropertyChangeListener listener){
	super.addPropertyChangeListener(listener);
	// The check is needed because the superclass constructor can call this before createField has
	// run.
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

    // Create a field
    protected void createField(JCValidator validator){
        field = new Field(this, validator);
    }

    public String getAbout() {
            return version;
	}

	public synchronized void setAbout(String about) {
	}


	// Need to get the correct preferred height.
    protected int preferredHeightOfView(){
		// For a non-editable box the height comes from the renderer, so a null value is first
		// replaced with an up-spin of the validator's default value.
		if (isEditable()){
			return editor.getEditorComponent().getPreferredSize().height;
		} else {
			if (getValue() == null) setValue(doSpin(true));
			Insets insets = renderPanel.getInsets();
			return renderer.getComponent(this,getValue()).getPreferredSize().height + insets.top + insets.bottom;
		}
    }

    /**
     * Sets whether the field is editable.
     */
    public void setEditable( boolean trueFalse ){
        super.setEditable(trueFalse);
	// A null value is filled by spinning once from the default value; with no validator, doSpin
	// returns null and the value stays null.
	if (getValue()==null) setValue(doSpin(true));
    }

	public void addNotify(){
		super.addNotify();
		field.addNotify();
	}

    /**
     * Sets the background. Unless the change is internal, the color is also
     * remembered as the valid background and is only applied while the
     * field is not in the invalid state.
     * @param color to set the background color to.
     */
    public void setBackground(Color color){
	// A user color is remembered as the valid color and applied at once only when the state is not
	// 3; internal changes, marked by field's flags, bypass this. The check on field covers calls
	// made before field exists.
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
     * Call this method whenever you want to make sure that the
     * Arrows in the dymanic instances are correctly set.
     */
    protected void checkArrowButtons(){
        // Without a field or validator both arrows are disabled.
        if (field==null || getValidator()==null){
            setArrowEnabled(upArrow,false);
            setArrowEnabled(downArrow,false);
        } else {
	    JCValidator sf = field.getValidator();
	    int spin;
	    // In state 3 or with no value, spinability is judged from the default value instead.
	    if (field.getState() == Field.STATE_INVALID || field.getValue()==null)
	    	spin=sf.calculateSpinability(sf.getDefaultValue());
	    else 
	    	spin=sf.calculateSpinability(field.getValue());
            // Up
            if (upArrow!=null)
                setArrowEnabled(upArrow,((spin&1) != 0)?true:false);
            // Down
            if (downArrow!=null)
                setArrowEnabled(downArrow,((spin&2) != 0)?true:false);
        }
    }

    /**
     * Spins the current value up or down; returns null if there is no validator.
     */
    protected Object doSpin(boolean increase){
	Object obj;
	JCValidator sf = getValidator();
	if (sf!=null){
	    // Pending text is committed first, so the spin starts from what the user typed; a null or
	    // invalid value spins from the default value instead.
	    field.commitEdit();
    	obj = field.getValue();
	    if (obj==null || !sf.validate(obj)){
		obj = sf.getDefaultValue();
	    }
	    // Under spin policy 1, the selection in the text decides which subfield spins; the cast
	    // assumes every validator here is an AbstractValidator.
	    if (((AbstractValidator)sf).getSpinPolicy()==AbstractValidator.SPIN_SUBFIELD){
		int cStart = text.getSelectionStart();
		int cEnd = text.getSelectionEnd();
		sf.inferSubField(cStart,cEnd);
	    }
	    if (increase){
	    	obj = sf.spinUp(obj);
	    } else {
	    	obj = sf.spinDown(obj);
   	}
	    // A non-null result marks the field valid; a null result leaves the state as it was.
	    if (obj!=null) field.setStateValid();
	    return obj;
	} else return null;
    }

    /**
     * Called when an up event has occurred.
     * @return the Item containing the up-ed item
     */
    protected Object spinUp(){
	return doSpin(true);
    }

    /**
     * Called when a down event has occurred.
     * @return the Item containing the down-ed item
     */
    protected Object spinDown(){
	return doSpin(false);
    }

    /**
     * Focus lost events are ignored here.
     */
    protected void processFocusLost(FocusEvent fe){
    }

    /**
	 * Returns a reference to the <code>Object</code> representing the current value.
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
	 * @return Reference to the <code>ValueModel</code> (or null).
     */
    public JCValueModel getValueModel(){
        if (field!=null){
	    return field.getValueModel();
	} else return null;
    }

    /**
     * Sets the <code>ValueModel</code>
     * @param model ValueModel to set (or null).
     */
    public void setValueModel(JCValueModel model){
        if (field!=null) field.setValueModel(model);
    }

    /**
	 * Returns the <code>JCValidator</code> that the <code>JCSpinField</code>
	 * currently utilizes.
	 * @return JCValidator currently used by the <code>JCSpinField</code> (or null).
     */
    public JCValidator getValidator(){
        return field.getValidator();
    }

    /**
     * Sets the <code>JCValidator</code> that the <code>JCSpinField</code> utilizes.
     * @param validator New validator for the <code>JCSpinField</code> to use (or null).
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
     * Sets the locale of this component.
     *
     * @param l the locale object to be set
     *
     */
    public void setLocale(Locale l) {
    super.setLocale(l);
    // Reapplies the model's value so that the text is reformatted under the new locale.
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
   
 // Renderer
    class FieldRenderer extends JLabel implements JCSpinBoxRenderer{
	public FieldRenderer(){
	    super();
	    setOpaque(true);
	}

	public Component getComponent(AbstractSpinBox box, Object value){
	    // With no field or validator the label keeps its previous text.
	    if (field!=null && getValidator()!=null){
		setText(getValidator().format(value));
	    }
	    return this;
	}
    }

    // Editor
    class FieldEditor extends JTextField implements JCSpinBoxEditor{
	public FieldEditor(){
	    super();
	}
		public Component getEditorComponent(){
			return this;
		}
		public void setItem(Object value){
	    // Editor items are read from and written to field, not kept in the text component.
	    field.setValue(value);
		}
		public Object getItem(){
	    return field.getValue();
		}
    }

}
