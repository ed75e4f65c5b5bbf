package com.klg.jclass.field.validate;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

import javax.swing.ListModel;

/**
 * A class for validating fields that contain long integer data,
 * restricted to a minimum and maximum value range.
 */
public class JCLongValidator extends JCNumberValidator
{
	/**
	 * Digit strings of the long extremes, used by parse to reject out-of-range text before
	 * DecimalFormat would lose precision.
	 */
	protected static final String minstring = Long.toString(Long.MIN_VALUE);
	protected static final String maxstring = Long.toString(Long.MAX_VALUE);
	protected String display_list[]= null;
	protected Object defaultValue = new Long(0);
	/**
	 * Sentinel compared by identity to tell "display list not applicable" apart from a real null
	 * picklist element.
	 */
	protected Object CANT_USE_DISPLAY_LIST = new Integer(3485934);


	/**
	* Creates a default <code>JCLongValidator</code> object with default
	* locale, pick list, min, max, allow null, and no pattern.
	**/
	public JCLongValidator() 
	{
		super();
		super.setMax(new Long(Long.MAX_VALUE));
		super.setMin(new Long(Long.MIN_VALUE));
		setIncrement(1);
		supportedClasses = getSupportedClasses();
	}

	/**
	* Creates an <code>JCLongValidator</code> object with the given locale,
	* pick list, max, min, string list, incrementor value, display pattern, allow
	* null flag, and currency flag.
	* @param locale    the locale
	* @see #setLocale
	* @param min		the minimum acceptable <code>Long</code> value
	* @param max		the maximum acceptable <code>Long</code> value
	* @param pickList 	the <code>ListModel</code> object containing valid data
	* @see #setPickList
	* @param matchPickList	match pick list
	* @see #setMatchPickList
	* @param display_list the alternate list to dispaly on screen
	* @param incr the value to increase the data by
	* @param pattern the pattern by which to display data, as described in the
	*		<code>DecimalFormat</code> documentation. If this is
	*		is null the default pattern will be used.
	* @see #setDisplayPattern
	* @param allow_null flag as to whether to allow null input
	* @see #setAllowNull
	* @param mark_currency if true indicates data is currency
	* @see #setCurrency
	* @param defValue sets the default value for this class
	* @see #setDefaultValue
	*
	**/
	public JCLongValidator(Locale locale, Number min, Number max, ListModel 
pickList, boolean matchPickList, String[] display_list, Number incr,
String pattern, boolean allow_null, boolean mark_currency, 
boolean intlCurrencySymbol, Locale currencyLocale, Object defValue)
	{
		setLocale(locale);
		setCurrencyLocale(currencyLocale);
		setUseIntlCurrencySymbol(intlCurrencySymbol);
		setMax(max);
		setMin(min);
		setPickList(pickList);
		setMatchPickList(matchPickList);
		setDisplayList(display_list);
		setIncrement(incr);
		if (pattern != null)
			setDisplayPattern(pattern);
		setAllowNull(allow_null);
		setCurrency(mark_currency);
		setDefaultValue(defValue);
		supportedClasses = getSupportedClasses();
	}


	//supported classes
	protected Class[] getSupportedClasses()
	{
		Class[] classes = {java.lang.Long.class, java.lang.Byte.class,java.lang.Integer.class ,java.lang.Short.class};
		return classes;
	}

	// public methods

	/**
	* returns the alternate list displayed on screen
	**/
	public String[] getDisplayList(){
		return display_list;
	}

	/** 
	* return the alternate list to display on screen
	*/
	public String[] getStringList(){
		if(pickList ==null || pickList.getSize()==0)
			return null;
		
		// The display list is used as is only when it covers the whole picklist; otherwise its
		// entries fill the front and formatted picklist values fill the rest.
		if(display_list !=null && display_list.length == pickList.getSize())
			return display_list;
				
		String retListAr[]= new String[pickList.getSize()];
		int i=0;
		if(display_list!=null){
			for(; i<pickList.getSize()&& i<display_list.length; i++){
				retListAr[i]= display_list[i];
			}
		}
		for(; i <pickList.getSize(); i++){
			retListAr[i] =format(pickList.getElementAt(i));
		}
		return retListAr;
		
	}
	
	/**
	 * set an alternate list to be displayed on screen. elements in this list
	 * corresponds to elements in the picklist. if you want to use this feature
	 * pass in a display list which is of the same size as the picklist.
	**/

	public void setDisplayList(String dlist[]){
		display_list = dlist;
	}

	/**
	* sets the value of the greatest long accepted as valid 
	*/
	public void setMax(long mx)
	{
		setMax(new Long(mx));
	}

	/**
	* sets the value of the smallest long accepted as valid 
	*/	
	public void setMin(long mn)
	{
		setMin(new Long(mn));
	}

	// add increment to a long value
	protected Object addIncrement(Object fieldValue)
	{
		if (fieldValue == null || increment== null)
			return null;

		// Spinning past max gives null instead of clamping; the addition itself can wrap around
		// for values near Long.MAX_VALUE.
		long result = ((Number)fieldValue).longValue() + ((Number)increment).longValue();
		if (result>((Number)getMax()).longValue())
			return null;
                else
			return new Long(result);
	}

	// set the pattern used
	protected void setPatterns()
	{
		// The locale's NumberPatterns array has the plain pattern at index 0 and the currency
		// pattern at index 1.
		String[] patterns = li.getStringArray("NumberPatterns");
		if (isCurrency)
			display_pattern = patterns[1];
		else
			display_pattern = patterns[0];
		edit_pattern = "0";
	}

	// get the format used for display
	protected DecimalFormat createDisplayFormat(Locale locale)
	{
		// Both formats use the default locale, not the locale argument, and parse whole numbers
		// only.
		DecimalFormat displayFormat = (DecimalFormat)NumberFormat.getNumberInstance(Locale.getDefault());
		displayFormat.setParseIntegerOnly(true);
		return displayFormat;
	}

	// get the format used for editing
	protected DecimalFormat createEditFormat(Locale locale)
	{
		DecimalFormat editFormat = (DecimalFormat)NumberFormat.getNumberInstance(Locale.getDefault());
		editFormat.setParseIntegerOnly(true);
		return editFormat;
	}

	// subtract increment from object
	protected Object subtractIncrement(Object fieldValue)
	{
		if (fieldValue == null || increment== null)
			return null;

		long result = ((Number)fieldValue).longValue() - ((Number)increment).longValue();
		if (result < ((Number)getMin()).longValue())
			return null;
                else
        		return new Long(result);
	}

	// major methods

	/** returns how much a long value would be incremented by, if a spin is occurring. */
	public Number getIncrement()
	{
		return (Number) increment;
	}

	/** sets the value by which a long would be incremented if a spin is occurring. */
	public void setIncrement(Number incr) 
	{
		// The increment must be positive; a null incr throws NullPointerException here, so the
		// constructor needs a non-null increment.
		if (incr.longValue()<=0)
			throw (new IllegalArgumentException("increment <= 0"));
		increment = incr;
	}

	/** sets the value by which a long would be incremented if a spin is occurring. */
	public void setIncrement(long incr)
	{
		setIncrement(new Long(incr));
	}

	/**  checks if argument is in the min-max range.*/
	public boolean inRange(long val)
	{
		if (val>=((Number)getMin()).longValue() && val <=((Number)getMax()).longValue())
			return true;
		return false;
	}

	/** Checks if argument is in the min-max range. */
	public boolean inRange(Number val)
	{
		return inRange(val.longValue());
	}

	/**  checks if val is in the min-max range. */
	public boolean inRange(Object val)
	{
		if (val instanceof Number)
			return inRange(((Number)val).longValue());
		else return false;
	}

	/** Validating user input as they type makes formatting a nightmare. begin by
 *	letting the <code>JCNumberValidator</code> check out the text and cull mercilessly. then
 *	let the original subclass handle it.
 **/
	public void changeText(TextEvent evt)
        {
		Object newVal = null;

                StringBuffer newbuf= new StringBuffer(50);


		// The superclass filters the text first; this method then filters what remains.
		super.changeText(evt);
		String oldstring = evt.getOriginalText();
		boolean minus_encountered = false;
		boolean paren_encountered = false;
		boolean exponent_encountered = false;
		boolean at_start = false;
		boolean plus_or_paren_at_end =false;
		int position = evt.getStartPosition();
		int endposition = evt.getEndPosition();
		// An exponent that is being deleted no longer counts as present, so a new one may be
		// typed.
		if(oldstring.indexOf(exponentialChar) != -1){
			exponent_encountered = true;
			if(evt.isDeletion()){
				if(oldstring.substring(position, endposition).indexOf(exponentialChar) != -1)
					exponent_encountered = false;
			}
		}
		// A trailing minus (outside an exponent), plus or closing paren means the number has
		// ended, so every typed character is dropped.
		if(position == 0)
			at_start = true;
		else if(oldstring != null && oldstring.length() > 1){
			char last_char = oldstring.charAt(oldstring.length()-1);
				if(last_char == symbols.getMinusSign() && !exponent_encountered)
					plus_or_paren_at_end = true;
				else if(last_char == '+')
					plus_or_paren_at_end = true;
				else if(last_char == ')')
					plus_or_paren_at_end = true;
		}

		// A leading +, minus or '(' all count as a sign already present, so a second minus is
		// refused.
		if(oldstring.indexOf(symbols.getMinusSign())!= -1)
                	minus_encountered = true;
		else if(oldstring.indexOf('+')!= -1)
                	minus_encountered = true;
		else if(oldstring.indexOf('(')!= -1){
                	minus_encountered = true;
                	paren_encountered = true;
		}

		String newstring =evt.getText();
		if(newstring==null || newstring.length()==0)
			return;

		StringBuffer newbufText = checkValidInvalid(newstring);
		if (newbufText != null) {
		for(int i =0; i<newbufText.length(); i++){
		char eventchar =newbufText.charAt(i);

		if(plus_or_paren_at_end){
			continue;
		}
		// When a display list is set, any character is accepted, since entries may be words.
		if(display_list!=null)
			newbuf.append(eventchar);
		else if (Character.isDigit(eventchar)){
			newbuf.append(eventchar);
		}
		else if (!exponent_encountered && !at_start &&
			 (exponentialChar.equalsIgnoreCase(String.valueOf(eventchar))) &&
			 oldstring.indexOf(symbols.getMinusSign()) + 1 != position){
					newbuf.append(exponentialChar);
		}
		else if ((eventchar == symbols.getMinusSign() && !minus_encountered && !exponent_encountered) ||
                (exponent_encountered && eventchar == symbols.getMinusSign() && (oldstring.indexOf(exponentialChar)
                                         + exponentialChar.length()) == position)){
			newbuf.append(eventchar);
		}
		else if(eventchar == '(' || eventchar == ')'){
			// Parentheses are accepted only when edit_pattern contains '(', with '(' at the start
			// and ')' only after one.
			String pattern = edit_pattern;
			if(pattern.indexOf('(')!= -1){
				if(eventchar == '(' && at_start)
					newbuf.append(eventchar);
				else if(eventchar == ')' && paren_encountered)
					newbuf.append(eventchar);
			}
		}
		}
		}

		evt.setText( newbuf.toString());
		// If nothing is left after filtering, the edit is refused.
		if(newbuf.length() == 0)
			evt.setAllowChange(false);
	}

	/**
	* Parses given value to a Number.
	* @param cl		Object to parse to
	* @param value		value to convert
	* @exception FieldParseException on all parsing errors
	**/
	public Object parse(Class cl, String value) throws FieldParseException
	{
		if (value == null || value.length()==0)
			return null;
		
		// A match in the display list returns the matching picklist element without numeric
		// parsing.
		Object parsedwithdisplaylist = parseFromDisplayList(value);
		if(parsedwithdisplaylist != CANT_USE_DISPLAY_LIST)
			return parsedwithdisplaylist;

		Long newVal = null;
		if( (value == null || value.length() == 0) && getAllowNull()){
			return newVal;
		}
		// Checks digit-by-digit against the extreme. For example, 9223372036854775808 (19 digits)
		// is compared with "9223372036854775807" and fails at the last digit. For negative text
		// the '-' of minstring is left out, so only its digits are compared.
		if(value.length()>= Math.min(minstring.length(), maxstring.length()) )
		{
		String frm = maxstring;
		if(value.indexOf(symbols.getMinusSign()) != -1 || value.indexOf('(') != -1){
			frm = minstring.substring(1);
		}
		StringBuffer maxbuf = new StringBuffer(value.length());
		for (int i =0; i<value.length(); i++){
			char ch =value.charAt(i);
			   if(Character.isDigit(ch)){
				maxbuf.append(ch);
			}
		}
			if(maxbuf.length()> frm.length())
				throw(new FieldParseException("Text too long"));
			if(maxbuf.length() == frm.length()){
				for(int i=0; i<maxbuf.length(); i++){
					long nc = Long.parseLong(maxbuf.charAt(i)+"");
					long maxc = Long.parseLong(frm.charAt(i) + "");
					if(nc > maxc)
						throw(new FieldParseException("Value exceed maximum"));
					if(nc < maxc)
						break;
				}	
			}
		}

			ParsePosition parse_pos = new ParsePosition(0);
			// Parsing stops at the first character it cannot use; an index still at 0 means no
			// number was read.
			Number val = editFormat.parse(value, parse_pos);
			if(val != null &&((val.longValue()) < ((Number)min).longValue() || 
				(val.longValue()) > ((Number)max).longValue()) ){
					throw (new FieldParseException("Value exceed maximum length"));
					}
			if(parse_pos.getIndex() == 0){
				if(!getAllowNull())
					throw (new FieldParseException("Value exceeds maximum length"));
				else
					newVal = null;
			}
			else newVal = new Long(val.longValue());
		// Narrowing to Byte, Short or Integer truncates without a range check, so min and max must
		// be set to fit the target class.
		return convertFromSupported(newVal,cl);	
	}

	/**
	* Returns <B>false</B> if the supplied data is not valid according to the validator. 
	* That is if it is not a supported class, not in 
	* min, max range, is not in the pick list or does not match the pattern specified. 
	* @param value the data to validate.
	*
	**/
	public boolean validate(Object value)
	{
		// The value must pass the superclass check first, and then the min-max check.
		if (!super.validate(value)) return false;

		if(value!=null && isClassSupported(value.getClass())){
			value = convertToSupported(value);
		}
		if (value!=null && !inRange(value))
			return false;
		return true;
	}

	/**
	* format value for editing into a <code>String</code> 
	* 
	**/
	public String formatForEdit(Object value)
	{
		if(value==null) return "";
		
		Object formatted_from_display_list = formatFromDisplayList(value);
		if(formatted_from_display_list != CANT_USE_DISPLAY_LIST)
			return (String)formatted_from_display_list;
		
		return editFormat.format(value);
	}
	/**
	 * Controlled component which has an Edit Format
	 */
	public boolean hasEditFormat() { return true; }

	/**
	* format given value to a <code>String</code>
	* @param  object Object to format
	**/
	public String format(Object object)
	{
		if(object == null || !isClassSupported(object.getClass()))
			return "";
		Object formatted_from_display_list = formatFromDisplayList(object);
		if(formatted_from_display_list != CANT_USE_DISPLAY_LIST)
			return (String)formatted_from_display_list;

		return displayFormat.format(object);
	}

	/**
	* Converts supplied value to a <code>Long</code> object
	**/
	public Object convertToSupported(Object value)
	{
		if (value instanceof Long){
			return value;
		}
		else if (value instanceof Number)
			return new Long(((Number)value).longValue());
		else return null;
	}

	/**
	* Converts supplied value to one of <code>Byte Integer Long Short</code> objects.
	**/
	public Object convertFromSupported(Object value, Class cl)
	{
		if (value == null || cl == null) return null;
		String cname = cl.getName();

		// The value must already be a Long, which parse always supplies.
		Long lVal = (Long)value;
		if (cname.equals("java.lang.Long"))
			return lVal;

		if (cname.equals("java.lang.Byte"))
			return new Byte(lVal.byteValue());
		
		if (cname.equals("java.lang.Short"))
			return new Short(lVal.shortValue());

		if (cname.equals("java.lang.Integer"))
			return new Integer(lVal.intValue());
	
		return null;
	}

	public Object getDefaultValue(){
		return defaultValue;
	}

	public void setDefaultValue(Object v){
		defaultValue = v;
	}

	protected Object parseFromDisplayList(String value)
	{
		if(display_list == null || display_list.length <=0 )
			return CANT_USE_DISPLAY_LIST;
		int display_list_index =0;
		// If no entry matches, or there is no picklist element for the match, the display list
		// is not used.
		for(; display_list_index<display_list.length; display_list_index++)
			if(value.equalsIgnoreCase(display_list[display_list_index])){
				break;
			}
		if(display_list_index < display_list.length && pickList != null && display_list_index<pickList.getSize())
			return pickList.getElementAt(display_list_index);
		return CANT_USE_DISPLAY_LIST;
	}
	
	protected Object formatFromDisplayList(Object object)
	{
		if(display_list == null || display_list.length <=0 )
			return CANT_USE_DISPLAY_LIST;

		int picklistpos = getPickListIndex(object);
		// Used only when the value is in the picklist and has a matching entry in the display
		// list.
		if(picklistpos != -1 && picklistpos < display_list.length)
			return display_list[picklistpos];
		return CANT_USE_DISPLAY_LIST;
	}



}
