package com.klg.jclass.util.swing;

import com.klg.jclass.util.JCEnvironment;
import com.klg.jclass.util.JCVersion;
import com.klg.jclass.util.swing.resources.LocaleBundle;
import com.klg.jclass.util.value.AbstractValueModel;
import com.klg.jclass.util.value.JCValueEvent;
import com.klg.jclass.util.value.JCValueModel;

import java.awt.Component;
import java.io.Serializable;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JTextField;

/**
 * The JCSpinNumberBox is a spin field for numeric values, which may be
 * integer or floating-point values.  It differs from JCSpinBox in that the
 * values of the JCSpinNumberBox must be sequential; i.e. there is no
 * "wrap-around" behavior from the maximum value to the minimum value.
 * <p>
 * When displaying this component, a developer can select whether or not the user
 * is allowed to edit the field.
 * <p>
 * A developer can provide their own component to display (i.e. the renderer)
 * and to edit (i.e. the editor) the values.  The Editor is a component that
 * implements the <code>com.klg.jclass.util.swing.JCSpinBoxEditor</code>
 * interface.
 * <p>
 * The DataModel governing the state of this component is contained in the
 * @link com.klg.jclass.util.value.JCValueModel
 * value model associated with the @link AbstractSpinBox
 */

public class JCSpinNumberBox extends AbstractSpinBox {
    /** The spin field "steps" in units of 1 */
    public static final int INTEGER = 1;
    /** The spin field "steps" in decimal increments */
    public static final int FLOATING_POINT = 2;

    protected int operation = INTEGER;
    protected NumberFormat format;
    protected Number step;
    protected Number max;
    protected Number min;

    /**
     * Constructor that sets up the display for the JCSpinNumberBox with a
     * step of 1 and the full range of long values.
     */
    public JCSpinNumberBox(){
	this.format = NumberFormat.getNumberInstance();
	// Defaults: step 1 and the full long range, so in INTEGER mode nothing is clamped out.
	this.step = new Integer(1);
	this.max = new Long( Long.MAX_VALUE );
	this.min = new Long( Long.MIN_VALUE );
	setEditor(new NumberEditor());
	setValueModel(new NumberModel());
    }


    /**
     * Sets the operation mode for the JCSpinNumberBox.
     * @param theOperation A value representing the operation mode.
     * @see #getOperation
     * @see #INTEGER
     * @see #FLOATING_POINT
     * @beaninfo bound: true
     */
    public void setOperation(int theOperation){
	if (theOperation != INTEGER && theOperation != FLOATING_POINT){
		throw new IllegalArgumentException(
			LocaleBundle.string("operation must be one of INTEGER or FLOATING_POINT"));
	}
	// Setting the current mode again fires no property change.
	if (operation == theOperation) return;
	int oldValue = operation;
	operation = theOperation;
	firePropertyChange("operation", oldValue, operation );
    }

    /**
     * Get the operation for the JCSpinNumberBox.
     * @return An int representing the operation mode of the component
     * @see #setOperation
     */
    public int getOperation(){
	return operation;
    }


    /**
     * This method is a noop to satisfy the Javadoc Tagging System
     * The About field may be used to store information about the
     * component.  It has no real use for this component.
     */
    public void setAbout( String theAbout ){
	// Restricted property: no values can be set on it.
    }

    /**
     * Returns the version string.
     * @return a String contains the version number.
     */
    public String getAbout(){
	return JCVersion.getVersionString();
    }

    /**
     * This method allows a developer to set the "step" of the spinner.
     * In other words, in "Integer" mode, this is the integer amount
     * increased or decreased for each click of the mouse on the spin
     * arrows.  In "Floating-point" mode, this is the decimal value that
     * is increased and decreased for each click of the mouse on the
     * spin arrows.
     * @param theStep Number representing the step
     * @see #getSpinStep
     */
    public void setSpinStep(Number theStep){
	this.step = theStep;
    }

    /**
     * This method returns the spinner step for the object. In "Integer"
     * mode, this is the integer amount increased or decreased for each
     * click of the mouse on the spin arrows.  In "Floating-point" mode,
     * this is the decimal value that is increased and decreased for each
     * click of the mouse on the spin arrows.
     * @return Number representing the step
     * @see #setSpinStep
     */
    public Number getSpinStep(){
	return this.step;
    }


    /**
     * Override method from AbstractSpinBox that sets the Number value for
     * the JCSpinNumberBox.
     * @throws IllegalArgumentException If the value is not of type number
     * @see #getValue
     */
    public void setValue (Object aValue){
	if(!(aValue instanceof Number)){
	    throw new IllegalArgumentException(LocaleBundle.string("Value for JCSpinNumberBox must be of type Number"));
	}
	setValue((Number)aValue);
    }

    /**
     * Set the value for the JCSpinNumberBox.  The value will not be taken
     * if it is outside the boundaries for the box.
     * @param aValue the values to set for the spin box.
     * @see #getValue()
     */
    public void setValue (Number aValue){
	// Out-of-range values are dropped silently, not clamped; null skips the range check.
	if(aValue != null &&
	   (compare( aValue, max ) > 0 || compare ( aValue, min ) < 0 ) ){
	    return;
	}

	Number oldValue = (Number)valueModel.getValue();

	// Values that compare equal under the current mode are not set again; in INTEGER mode 2.7
	// equals 2, since both truncate to long.
	if(oldValue != null && compare(aValue,oldValue) == 0){
	    return;
	}
	valueModel.setValue(aValue);
    }

    /**
     * Override method from AbstractSpinBox that returns the Number value of the
     * JCSpinNumberBox.
     * @return The value of the JCSpinNumberBox.
     * @see #setValue(Number)
     */
    public Number getValue (){
	return (Number)valueModel.getValue();
    }

    /**
     * This method sets a max and min value allowed by the component.
     * @throws IllegalArgumentException If the minimum value is greater than the
     *  maximum value.
     * @see #getMinimumValue
     * @see #getMaximumValue
     */
    public void setValueRange( Number theMin, Number theMax ){
	// min equal to max is allowed and leaves a single valid value; the bounds are not checked
	// against the current value.
	if(compare(theMin,theMax) > 0){
	    throw new IllegalArgumentException(LocaleBundle.string("Min must be less than Max"));
	}
	max = theMax;
	min = theMin;
    }

    /**
     * This method is a convenience method that will take a static Range class
     * an resolve it to set a range.
     */
    public void setValueRange( Range theRange ){
	setValueRange( theRange.min, theRange.max );
    }

    /**
     * Returns the maximum value allowed by the component.
     * @see #setValueRange
     * @see #getMinimumValue
     */
    public Number getMaximumValue(){
	return max;
    }

    public Number getMinimumValue(){
	return min;
    }


    /**
     * Sets the format used to display and parse the values of the
     * JCSpinNumberBox.
     * @throws NullPointerException If the format is null
     * @see #getNumberFormat
     */
    public void setNumberFormat(NumberFormat theFormat){
	if (theFormat == null) {
	    throw new NullPointerException(LocaleBundle.string("NumberFormat must be non-null"));
	}
	format = theFormat;
    }

    /**
     * Returns the format used to display and parse the values of the
     * JCSpinNumberBox.
     * @return the format of the number in the spin field.
     * @see #setNumberFormat
     */
    public NumberFormat getNumberFormat(){
    	return format;
    }


    /**
     * Disables an arrow when spinning in its direction would leave the value range.
     */
    protected void checkArrowButtons(){
	// An arrow is disabled when one more step would leave the range, e.g. value 9, step 1, max 9
	// disables up.
	if(compare((Number)spinUp(), max ) > 0 ){
	    setArrowEnabled(upArrow, false);
	} else {
	    setArrowEnabled(upArrow, true);
	}
	if(compare((Number)spinDown(), min ) < 0 ){
	    setArrowEnabled(downArrow, false);
	} else {
	    setArrowEnabled(downArrow, true);
	}
    }


    protected String format(Number aValue){
	if( aValue == null ){
	    return "";
	}
	String out;
	// INTEGER mode formats through longValue, so fractions are truncated, e.g. 3.9 is shown as 3.
	if(operation == INTEGER){
	    out = format.format(aValue.longValue());
	}else{
	    out = format.format(aValue.doubleValue());
	}
	return out;
    }

    protected Number parse(String aValue){
	Number value = null;
	if(operation == INTEGER){
	    // The shared format is switched to match the mode before every parse, so its parse-integer
	    // setting changes as a side effect.
	    format.setParseIntegerOnly(true);
	}else{
	    format.setParseIntegerOnly(false);
	}
	try{
	    value = format.parse( aValue );
	} catch (ParseException e) {
	    // Unparseable text yields null.
	}
	return value;
    }

    protected int preferredWidthOfView(){
	int result;
	if (isEditable()) {
	    Component c = editor.getEditorComponent();
	    editor.setItem(max);
	    result = c.getPreferredSize().width;
	    editor.setItem(min);
	    result = Math.max(result, c.getPreferredSize().width);
	    // Floating-point widths also measure one step inside each bound, since those values can
	    // carry more digits than the bounds.
	    if(operation == FLOATING_POINT){
		editor.setItem(new Double(min.doubleValue() + step.doubleValue()));
		result = Math.max(result, c.getPreferredSize().width);

		editor.setItem(new Double(max.doubleValue() - step.doubleValue()));
		result = Math.max(result, c.getPreferredSize().width);
	    }
	    editor.setItem(getValue());
	} else {
	    Component c = renderer.getComponent(this, max);
	    result = c.getPreferredSize().width;
	    renderer.getComponent(this, min);
	    result = Math.max(result, c.getPreferredSize().width);
	    if(operation == FLOATING_POINT){
		renderer.getComponent(this, new Double(min.doubleValue() + step.doubleValue()));
		result = Math.max(result, c.getPreferredSize().width);

		renderer.getComponent(this, new Double(max.doubleValue() - step.doubleValue()));
		result = Math.max(result, c.getPreferredSize().width);
	    }
	    renderer.getComponent(this,getValue());
	}
	// The environment adjustment is added to the measured width.
	return result + JCEnvironment.isWorking("MotifPreferedWidthAjustment");
    }

    protected Object spinUp() {
	Number value = (Number)valueModel.getValue();
	Number newValue;
	// With no value, both directions return the step itself, so the first spin lands on step.
	if(value == null){
	    newValue = step;
	}else if(operation == INTEGER){
	    // Long arithmetic wraps on overflow; near Long.MAX_VALUE, up returns a negative value.
	    long l = value.longValue() + step.longValue();
	    newValue = new Long( l );
	}else{
	    double d = value.doubleValue() + step.doubleValue();
	    newValue = new Double( d );
	}
	return newValue;
    }

    protected Object spinDown() {
	Number value = (Number)valueModel.getValue();
	Number newValue;
	if(value == null){
	    newValue = step;
	}else if(operation == INTEGER){
	    long l = value.longValue() - step.longValue();
	    newValue = new Long( l );
	}else{
	    double d = value.doubleValue() - step.doubleValue();
	    newValue = new Double( d );
	}
	return newValue;
    }

    protected void processValueChanged(JCValueEvent e) {
	editor.setItem(e.getNewValue());
	renderer.getComponent(this,e.getNewValue());
	super.processValueChanged(e);
    }


    /**
     * null sorts below every number; INTEGER mode compares truncated longs, FLOATING_POINT
     * compares doubles.
     */
    protected int compare(Number aValue1, Number aValue2){
	if(aValue1 == null  ){
	    if(aValue2 == null){
		return 0;
	    }
	    return -1;
	}
	if(aValue2 == null){
	    return 1;
	}
	int ret;
	if(operation == INTEGER){
	    long v1,v2;
	    v1 = aValue1.longValue();
	    v2 = aValue2.longValue();
	    ret = (v1<v2)? -1:((v1==v2)?0:1);
	}else{
	    double v1,v2;
	    v1 = aValue1.doubleValue();
	    v2 = aValue2.doubleValue();
	    // NaN compares unequal to everything, so it counts as greater here.
	    ret = (v1<v2)? -1:((v1==v2)?0:1);
	}
	return ret;
    }

    class NumberEditor extends JTextField implements JCSpinBoxEditor {
	public Component getEditorComponent() {
	    return this;
	}
	public void setItem(Object anObject) {
	    if (anObject == null) {
		setText("");
	    } else {
		setText(format((Number)anObject));
	    }
	}
	public Object getItem() {
	    Number value = parse(getText());
	    // Unparseable text is replaced by the current model value and the field is reset to show
	    // it.
	    if(value == null){
		value = (Number)valueModel.getValue();
		setItem(value);
	    }
	    return value;
	}
    }

    static class NumberModel extends AbstractValueModel implements JCValueModel,Serializable{
	public Class<?> getValueClass(){
	    return Number.class;
	}
    }


    /**
     * Holder for a minimum and maximum value range.
     */
    public static class Range implements Serializable {
	public Number max;
	public Number min;

	public Range( Number min, Number max )
	{
	    this.max = max;
	    this.min = min;
	}
    }
}
