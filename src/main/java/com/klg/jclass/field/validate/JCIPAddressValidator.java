/*
 * Validates, formats, parses and spins IPv4 addresses held as JCIPAddress in a masked field of
 * four three-character octet slots. format pads each octet with trailing spaces to fill its slot,
 * and parse splits on dots and spaces to rebuild a dotted string. Spinning goes through
 * addIncrement and subtractIncrement, which change only the octet chosen by increment_field;
 * inferSubField sets that field from a caret position. validate and spinSubField share the
 * optional per-octet validators array, where a null entry leaves only the global JCIPAddress
 * range.
 */
package com.klg.jclass.field.validate;

import com.klg.jclass.util.JCIPAddress;

import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.ListModel;

public class JCIPAddressValidator extends JCStringValidator{

	/**
	 * Index of the octet that spinning changes; 0 is the first octet.
	 */
	protected int increment_field = 0;
	/**
	 * One optional range validator per octet, at the same index as its octet.
	 */
	protected JCIntegerValidator[] validators = null;


	/**
	* Constructs a new <code>JCIPAddressValidator</code> with default settings.
	* <p>
	**/
	public JCIPAddressValidator()
	{
		super();
		// Calls the superclass directly because this class's setMask ignores its argument, so this
		// line is the only place the mask is set.
		super.setMask("@@@.@@@.@@@.@@@");
		setDefaultValue(new JCIPAddress("0.0.0.0"));
		// Goes to the superclass because the override here does nothing; policy 1 is the value the
		// increment hooks test before spinning an octet.
		super.setSpinPolicy(1);
		setIncrement(new Integer(1));
	}
	/**
	 * Constructs a new <code>JCIPAddressValidator</code> with given settings.
	 * <p>
	 **/
	 public JCIPAddressValidator(Locale locale, Number minOne, Number maxOne,
Number minTwo, Number maxTwo, Number minThree, Number maxThree,
Number minFour, Number maxFour, ListModel pickList, boolean matchPickList,
Integer incr, boolean allowNull, Object defValue) {


		// this() sets the mask, the default address, the spin policy and an increment of 1 before
		// the setters below run.
		this();

		setLocale(locale);

		// A slot gets a validator only when at least one of its bounds is given; a one-sided bound
		// leaves the other without a limit on that validator.
		JCIntegerValidator[] validators = new JCIntegerValidator[4];
		if (minOne!=null || maxOne !=null) {
			validators[0] = new JCIntegerValidator();
			validators[0].setMin(minOne);
			validators[0].setMax(maxOne);
		}
		if (minTwo!=null || maxTwo !=null) {
			validators[1] = new JCIntegerValidator();
			validators[1].setMin(minTwo);
			validators[1].setMax(maxTwo);
		}
		if (minThree!=null || maxThree !=null) {
			validators[2] = new JCIntegerValidator();
			validators[2].setMin(minThree);
			validators[2].setMax(maxThree);
		}
		if (minFour!=null || maxFour !=null) {
			validators[3] = new JCIntegerValidator();
			validators[3].setMin(minFour);
			validators[3].setMax(maxFour);
		}

		setIPValidators(validators);

		setPickList(pickList);
		setMatchPickList(matchPickList);

		// A null incr is ignored, so the increment of 1 set by this() stays.
		setIncrement(incr);

		setAllowNull(allowNull);
		setDefaultValue(defValue);

	}

	//supported classes
	protected Class[] getSupportedClasses()
	{
		Class[] classes = {com.klg.jclass.util.JCIPAddress.class};
		return classes;
	}

	/**
	 * Appends padLength spaces; a zero or negative padLength returns s unchanged, e.g. "7" with 2
	 * gives "7  ".
	 */
	private String padString(String s, int padLength){
			String retString =s;
			for(int i=0; i< padLength; i++){
				retString += " ";
			}
			return retString;
	 }

	// string formatting
	public String format(Object value)
	{
		// Null or unsupported values display the mask itself.
		if (value == null || !isClassSupported(value.getClass()))
			return getParsedMask();
		
		String formatString="";
		value = convertToSupported(value);
		formatString = ((JCIPAddress)value).toString();
		StringTokenizer st = new StringTokenizer(formatString, ".");
		String first = st.nextToken();
		formatString = padString(first, (3-first.length()));
		String tmp;
		for(int i=1; i<4;i++){
			tmp = st.nextToken();
			String padTmp = padString(tmp, (3-tmp.length())) ;
			formatString += "." +padTmp;
		}
		return formatString;
	}

	// parsing logic
	public Object parse(Class cl, String textValue) throws FieldParseException
	{
		// Spaces are delimiters too, so the padding added by format is dropped: "10 .0  .255.3  "
		// yields 10, 0, 255 and 3.
		StringTokenizer st = new StringTokenizer(textValue, ". ");

		// An empty octet, as in "1. .2.3", gives three tokens and is rejected.
		if(st.countTokens() !=4)
			throw new FieldParseException("Cannot convert into valid ip address");
		String tmp = st.nextToken();
		while (st.hasMoreTokens()){
			tmp =tmp + "." + st.nextToken();
		}
		return new JCIPAddress(tmp);
	}

	// input validation
	public void changeText(TextEvent evt)
	{
		String oldstring = evt.getOriginalText();
		String s = evt.getText();
		// A typed dot is never inserted; it either is refused or moves the edit start to the next
		// octet.
		if(s.equals(".")){
			int startposition = evt.getStartPosition();
			// next is the distance from the start to the following mask dot, e.g. start 5 gives 2
			// and a new start of 7; in the last octet there is no dot, so the dot is refused.
			int next = getParsedMask().substring(startposition).indexOf(".");
            String subfield;
			if(next < 0){
				evt.setAllowChange(false);
			}else{
	            // Starts 0–2, 4–6 and 8–10 read the first three octets of the old text; any other
	            // start reads from index 12.
	            if(startposition >=0 && startposition <=2)
        	         subfield = oldstring.substring(0,3);
          	 	  else if(startposition>=4 && startposition <=6)
		                 subfield = oldstring.substring(4,7);
       	         else if(startposition>=8 && startposition <=10)
                         subfield = oldstring.substring(8,11);
				else
					subfield = oldstring.substring(12);

				// A dot typed in an octet that is still blank is refused.
				if(subfield.trim().length()==0)
					evt.setAllowChange(false);
				else{
					evt.setText("");
					evt.setStartPosition(next+startposition);
				}
			}
		}
		else
			super.changeText(evt);

	}

	/**
	 * Returns the same instance rather than a copy.
	 */
	public Object copyValue(Object value){ return value;}

	public void setMask(String mask){/* don't set any mask */ }

	//additional methods
	public void setIPValidators(JCIntegerValidator[] validators){
		this.validators = validators;
	}

	public JCIntegerValidator[] getValidators(){
		return validators;
	}

	public boolean validate(Object value)
	{
		boolean valid = true;
		value= convertToSupported(value);
		// Anything that is not a JCIPAddress, null included, is valid only when null is allowed.
		if(value== null) return getAllowNull();

		int [] subvalue =((JCIPAddress)value).getIPAddress();
		if(subvalue == null)
		return false;
		int num;
		// The loop visits every octet, and valid stays true only if each one passes.
		for(int i=0; i< subvalue.length; i++){
			num = subvalue[i];
			// The per-octet range, when present, is checked before the global octet range.
			if(validators !=null && i<validators.length && validators[i]!=null &&
			   (num < ((Number)validators[i].getMin()).intValue() ||
			    num > ((Number)validators[i].getMax()).intValue()))
				valid= false;
			else if(num < JCIPAddress.MIN_VALUE || num > JCIPAddress.MAX_VALUE)
			valid= false;
		}
		return valid;
	}

	public void setSpinPolicy(int spinpolicy){/*no need to do anything*/ }

	private JCIPAddress spinSubField(JCIPAddress oldval, int delta){

	 int field = increment_field;
         int[] subvalue =oldval.getIPAddress();
         int num= subvalue[field] + delta;

                // The per-octet range, when present, and the global MIN_VALUE and MAX_VALUE are
                // both checked.
                if(validators !=null && field<validators.length && validators[field]!=null)
                {
                        if(num < ((Number)validators[field].getMin()).intValue() ||
                           num > ((Number)validators[field].getMax()).intValue())
                                return oldval;

                }
                if(num > JCIPAddress.MAX_VALUE || num < JCIPAddress.MIN_VALUE)
			return oldval;
                subvalue[field] = num;
		return new JCIPAddress(subvalue);
	}
	


	//HOOK FUNCTIONS
	// add incrementValue to an object
	protected Object addIncrement(Object fieldValue)
	{
		// A null value or increment gives null rather than the unchanged value.
		if (fieldValue == null || increment== null)
			return null;

                // no action taken if the value tobe added is zero
                int incrementVal = ((Integer)increment).intValue();
                if (incrementVal == 0)
                        return fieldValue;

		JCIPAddress result = (JCIPAddress) fieldValue;
		// Under any other spin policy the value comes back unchanged.
		if (spinPolicy == 1)
			result = spinSubField(result, incrementVal);
		return result;
	}

	// subtract incrementValue from an object
	protected Object subtractIncrement(Object fieldValue)
	{
		if (fieldValue == null || increment== null)
			return null;
		
                // no action taken if the value to be subtracted is zero
                int incrementVal = ((Integer)increment).intValue();
                if (incrementVal == 0)
                        return fieldValue;

		JCIPAddress result = (JCIPAddress) fieldValue;

		if (spinPolicy == 1)
			result = spinSubField(result, -incrementVal);
		return result;
	}

	public void inferSubField(int pos, int endpos)
	{

		// Position 3, just after the first octet, still selects it; positions 7 and 11 and those
		// past 14 leave the field unchanged.
		if (pos>=0 && pos<=3)
			setIncrementField(0);
		else if (pos>=4 && pos<=6)
			setIncrementField(1);
		else if (pos>=8 && pos<=10)
			setIncrementField(2);
		else if (pos>=12 && pos<=14)
			setIncrementField(3);
	}

	// major methods
	public void setIncrement(Integer incr)
	{
		// Null is ignored and the previous increment is kept; zero makes both increment hooks
		// return the value unchanged.
		if(incr==null) return;
		increment= incr;
	}

	public Integer getIncrement()
	{
		return (Integer)increment;
	}

	public int getIncrementField()
	{
		return increment_field;
	}

	public void setIncrementField(int incr_field)
	{
		if(incr_field <0 && incr_field >= 4)
			throw(new IllegalArgumentException("invalid value for incrementField"));

		increment_field = incr_field;
	}

	public Object convertToSupported(Object value)
	{
		// Only JCIPAddress is supported; any other type becomes null.
		if (value instanceof JCIPAddress)
			return value;
		else
			return null;
	}

	public Object convertFromSupported(Object value, Class cl)
	{
		if (value == null || cl == null) return null;
		String cname = cl.getName();

		// Matched by class name; any other target class gives null.
		if (cname.equals("com.klg.jclass.util.JCIPAddress")){
			return value;
		}

		else
			return null;
	}
	public Object getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(Object defValue) {
		defaultValue = defValue;
	}
}
