/*
 * Lets a user pick a value class from a list, then edit a default value and a validator for it,
 * producing both live objects and Java source text. Selecting a list row (valueChanged) fetches a
 * value model through DataPropertiesRegistry, builds the matching validator editor page and swaps
 * a fresh TabValuePage into the Value tab. getValue and getInitString read back from that
 * TabValuePage and from validatorPage, so a type must be selected before they are called. Help
 * text shown by the owning DataPropertiesEditor follows the current tab and the chosen type.
 */
package com.klg.jclass.field.beans;

import com.klg.jclass.field.DataPropertiesRegistry;
import com.klg.jclass.field.JCPopupField;
import com.klg.jclass.field.validate.AbstractValidator;
import com.klg.jclass.field.validate.JCBigDecimalValidator;
import com.klg.jclass.field.validate.JCByteValidator;
import com.klg.jclass.field.validate.JCDateTimeValidator;
import com.klg.jclass.field.validate.JCDateValidator;
import com.klg.jclass.field.validate.JCDoubleValidator;
import com.klg.jclass.field.validate.JCFloatValidator;
import com.klg.jclass.field.validate.JCIPAddressValidator;
import com.klg.jclass.field.validate.JCIntegerValidator;
import com.klg.jclass.field.validate.JCLongValidator;
import com.klg.jclass.field.validate.JCShortValidator;
import com.klg.jclass.field.validate.JCStringValidator;
import com.klg.jclass.field.validate.JCTimeValidator;
import com.klg.jclass.util.JCIPAddress;
import com.klg.jclass.util.value.JCValueModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.math.BigDecimal;
import java.util.Calendar;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TabTypePage extends JPanel 
			 implements ListSelectionListener,
				    ChangeListener
{
    /**
     * Keys that link each list row to its validator editor in createValidatorPage; several classes
     * share one key, such as the datetime key.
     */
    protected static String BYTE_VALIDATOR = "byte";
    protected static String DOUBLE_VALIDATOR = "double";
    protected static String FLOAT_VALIDATOR = "float";
    protected static String INTEGER_VALIDATOR = "integer";
    protected static String LONG_VALIDATOR = "long";
    protected static String SHORT_VALIDATOR = "short";
    protected static String STRING_VALIDATOR = "string";
    protected static String BIGDECIMAL_VALIDATOR = "bigdecimal";
    protected static String IPADDRESS_VALIDATOR = "ipaddress";
    protected static String DATETIME_VALIDATOR = "datetime";
    protected static String DATE_VALIDATOR = "date";
    protected static String TIME_VALIDATOR = "time";

    /**
     * Each row pairs a class name shown in the list with a validator key. Row order matters
     * because valueChanged treats rows 9 onward (Calendar, Date, sql Date, Time, Timestamp) as
     * calendar types, so inserting a row before them shifts that boundary.
     */
    protected static String list_vals[][] = {
	{"com.klg.jclass.util.JCIPAddress", 	IPADDRESS_VALIDATOR},
	{"java.lang.Byte", 			BYTE_VALIDATOR},
	{"java.lang.Double", 			DOUBLE_VALIDATOR},
	{"java.lang.Float", 			FLOAT_VALIDATOR},
	{"java.lang.Integer", 			INTEGER_VALIDATOR},
	{"java.lang.Long", 			LONG_VALIDATOR},
	{"java.lang.Short", 			SHORT_VALIDATOR},
	{"java.lang.String", 			STRING_VALIDATOR},
	{"java.math.BigDecimal",		BIGDECIMAL_VALIDATOR},
	{"java.util.Calendar", 	 	 	DATETIME_VALIDATOR},
	{"java.util.Date", 			DATETIME_VALIDATOR},
	{"java.sql.Date",			DATE_VALIDATOR},
	{"java.sql.Time",			TIME_VALIDATOR},
	{"java.sql.Timestamp",			DATETIME_VALIDATOR}
    };

    /**
     * Editor currently in the Validator tab; it stays null until a type is selected, which
     * getInitString checks.
     */
    protected AbstractValidatorEditor validatorPage = null;
    /**
     * Model for the selected class; it is kept across selections when its value class already
     * matches the chosen row.
     */
    protected JCValueModel valueModel = null;
    protected DataPropertiesRegistry registry;
    protected DataPropertiesEditor de;
    protected JList type_list;
    protected JTabbedPane tabPane;
    protected TabValuePage tabValuePage;
    /**
     * Help key for the current validator editor, set by createValidatorPage and shown while the
     * Validator tab is active.
     */
    protected String validator_text = null;

       
    /**
     * Builds the class list on the left and the tab pane in the centre; the tabs start as disabled
     * placeholders until a row is selected.
     */
    public TabTypePage(DataPropertiesEditor d) {
	de = d;
	setLayout(new BorderLayout());

	// put items on the list
	 String[] names = new String[list_vals.length];
	 for(int i=0; i<list_vals.length; ++i) {
             names[i] = list_vals[i][0];
	 }
	 type_list = new JList(names);
	 type_list.setBorder(new LineBorder(Color.black));
         type_list.addListSelectionListener(this);
         type_list.setVisibleRowCount(15);
         add("West", type_list);
    
	 // add tabbed panel
	 tabPane = new JTabbedPane();
	 add("Center", tabPane);
	 tabPane.addChangeListener(this);
	 createTabPages();

	 // initialize the registry
	 registry = new DataPropertiesRegistry();
    }

    /**
     * Shows the general type help on the Value tab and the validator's own help otherwise; before
     * any selection validator_text is null, so the help text is left as it was.
     */
    public void stateChanged(ChangeEvent e)
    {
	// when tabbing between 'Value' and 'Validator', change
	// the help text
	if(tabPane.getSelectedComponent() == tabValuePage)
	    de.setHelpText("TypeHelp");
	else if(validator_text != null)
	    de.setHelpText(validator_text);
	tabPane.validate();	
    }

    /** 
     * Set the properties for this panel
     */

    public void setProperties(JCValueModel v) {
	valueModel = v;

	if (valueModel != null) {
	    // Models whose class name contains "db" after its first character lock the UI: the type
	    // list and Value tab are disabled and the Validator tab is selected. Other models
	    // re-enable both. A null model changes neither.
	    if (valueModel.getClass().getName().indexOf("db") > 0) {
		type_list.setEnabled(false);
		tabPane.setEnabledAt(tabPane.indexOfTab("Value"), false);
		tabPane.setSelectedIndex(tabPane.indexOfTab("Validator"));
	    } else {
		type_list.setEnabled(true);
		tabPane.setEnabledAt(tabPane.indexOfTab("Value"), true);
	    }
	}

	// The value page exists only after a row has been selected, so before that only the model is
	// stored.
	if (tabValuePage != null)
	    tabValuePage.setProperties(valueModel);
    }

    /**
     * Placeholders only; valueChanged replaces the components in place with setComponentAt, which
     * finds them by the titles "Value" and "Validator", so those titles must stay as written.
     */
    protected void createTabPages() {
	tabPane.addTab("Value", new JPanel());
	tabPane.addTab("Validator", new JPanel());
	tabPane.setEnabledAt(tabPane.indexOfTab("Value"), false);
	tabPane.setEnabledAt(tabPane.indexOfTab("Validator"), false);
    }
        
    public void valueChanged(ListSelectionEvent e) {
	int index = type_list.getSelectedIndex();
	// Commit is enabled as soon as any selection event arrives, before the index is checked.
	de.commitButton.setEnabled(true);
	// getSelectedIndex returns -1 when the selection is cleared, which this test skips.
	if(index >= 0 && index <= list_vals.length) {

            // need to get a new value model when a new type is selected.
	    if (valueModel == null || valueModel.getValueClass() == null ||
	        ! valueModel.getValueClass().getName().equals(list_vals[index][0])) {
            	valueModel = getValueModel(list_vals[index][0]);
            }

            // create validator and value pages with the associated data
	    createValidatorPage(list_vals[index][1]);
	    tabPane.setEnabledAt(tabPane.indexOfTab("Value"), true);
	    tabPane.setEnabledAt(tabPane.indexOfTab("Validator"), true);
	    // Rows 9 and later are date/time classes and get a popup calendar field; e.g.
	    // java.sql.Time (row 12) builds TabValuePage(true), while java.lang.Long (row 5) gets a
	    // text field.
	    if(index >= 9) 
		tabPane.setComponentAt(tabPane.indexOfTab("Value"),
				   tabValuePage = new TabValuePage(true));
	    else
		tabPane.setComponentAt(tabPane.indexOfTab("Value"),
				   tabValuePage = new TabValuePage(false));
	    // getValue and getInitString branch on this class name.
	    tabValuePage.type = list_vals[index][0];

            // update help text if needed
	    if(tabPane.getSelectedIndex() == 1)
		de.setHelpText(validator_text);
	}
    }

    /**
     * get the valuemodel for className
     */

    public JCValueModel getValueModel(String className) {
        JCValueModel jcv = null;

	// For the locked model kind described in setProperties, no new model is created and null is
	// returned.
	if (valueModel != null && valueModel.getClass().getName().indexOf("db") > 0)
	    return null;

        Class c = null;
	Object obj = null;
	try {
	    // An unknown class name is reported as an unchecked IllegalArgumentException rather than
	    // the checked ClassNotFoundException.
	    c = Class.forName(className);
	} catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Cannot find class \"" + className + "\"");
	}

        //check if the datatype is a known  datatype.
	if (c != null && DataPropertiesRegistry.isRegistered(c))
            jcv = DataPropertiesRegistry.createValueModel(c);
	return jcv;
    }
   
    protected void createValidatorPage(String type) {
	AbstractValidatorEditor page = null;
	AbstractValidator vl = null;

	// Each branch sets the editor, a default validator and the help key together; a key matching
	// no branch leaves the current page and help key unchanged.
	if(type.equals(BYTE_VALIDATOR)) {
	    page = new ByteValidatorEditor();
	    vl = new JCByteValidator();
	    validator_text = "ByteValidatorHelp";
	}
	else if(type.equals(INTEGER_VALIDATOR)) {
	    page = new IntegerValidatorEditor();
	    vl = new JCIntegerValidator();
	    validator_text = "IntegerValidatorHelp";
	}
	else if(type.equals(SHORT_VALIDATOR)) {
	    page = new ShortValidatorEditor();
	    vl = new JCShortValidator();
	    validator_text = "ShortValidatorHelp";
	}
	else if(type.equals(LONG_VALIDATOR)) {
	    page = new LongValidatorEditor();
	    vl = new JCLongValidator();
	    validator_text = "LongValidatorHelp";
	}
	else if(type.equals(DOUBLE_VALIDATOR)) {
	    page = new DoubleValidatorEditor();
	    vl = new JCDoubleValidator();
	    validator_text = "DoubleValidatorHelp";
	}
	else if(type.equals(FLOAT_VALIDATOR)) {
	    page = new FloatValidatorEditor();
	    vl = new JCFloatValidator();
	    validator_text = "FloatValidatorHelp";
	}
	else if(type.equals(BIGDECIMAL_VALIDATOR)) {
	    page = new BigDecimalValidatorEditor();
	    vl = new JCBigDecimalValidator();
	    validator_text = "BigDecimalValidatorHelp";
	}
	else if(type.equals(STRING_VALIDATOR)) {
	    page = new StringValidatorEditor();
	    vl = new JCStringValidator();
	    validator_text = "StringValidatorHelp";
	}
	else if(type.equals(IPADDRESS_VALIDATOR)) {
	    page = new IPAddressValidatorEditor();
	    vl = new JCIPAddressValidator();
	    validator_text = "IPAddressValidatorHelp";
	}
	else if(type.equals(DATE_VALIDATOR)) {
	    page = new DateValidatorEditor();
	    vl = new JCDateValidator();
	    validator_text = "DateValidatorHelp";
	}
	else if(type.equals(TIME_VALIDATOR)) {
	    page = new TimeValidatorEditor();
	    vl = new JCTimeValidator();
	    validator_text = "TimeValidatorHelp";
	}
	else if(type.equals(DATETIME_VALIDATOR)) {
	    page = new DateTimeValidatorEditor();
	    vl = new JCDateTimeValidator();
	    validator_text = "DateTimeValidatorHelp";
	}

	// The editor is seeded from the default validator before it replaces the Validator tab
	// component; validate makes the tab pane lay out the new child.
	if(page != null) {
	    if (vl != null) {
	     	page.setProperties(vl);
	    }

	    tabPane.setComponentAt(tabPane.indexOfTab("Validator"), page);
	    validatorPage = page;
	    tabPane.validate();
	}
    }

    public Object getValue() {
	// Calendar types return the popup field's value directly; other types parse the text with the
	// class's String constructor. Empty text yields null, and text that does not parse, such as
	// "abc" for java.lang.Integer, throws NumberFormatException. A type matching no branch also
	// yields null.
	Object value = null;
	if(tabValuePage.isCalendar) {
	    value = ((JCPopupField)tabValuePage.value).getValue();
	} else {
	    String _value_str = ((JTextField)tabValuePage.value).getText();
	    if(_value_str == null || _value_str.length() == 0) {
		 return value;
	    }
	    if(tabValuePage.type.equals("java.lang.Byte")) {
		value = new Byte(_value_str);
	    }
	    else if(tabValuePage.type.equals("java.lang.Double"))
		value = new Double(_value_str);
	    else if(tabValuePage.type.equals("java.lang.Float"))
		value = new Float(_value_str);
	    else if(tabValuePage.type.equals("java.lang.Integer"))
		value = new Integer(_value_str);
	    else if(tabValuePage.type.equals("java.lang.Long"))
		value = new Long(_value_str);
	    else if(tabValuePage.type.equals("java.lang.Short"))
		value = new Short(_value_str);
	    else if(tabValuePage.type.equals("com.klg.jclass.util.JCIPAddress"))
		value = new JCIPAddress(_value_str);
	    else if(tabValuePage.type.equals("java.lang.String"))
		value = (Object)_value_str;
	    else if(tabValuePage.type.equals("java.math.BigDecimal"))
		value = new BigDecimal(_value_str);
	}	
	
	return value;
    }

    public String getInitString() {
	String init_string = "";

	// Builds source for two constructor arguments: the validator expression, then a value-model
	// expression. Without a validator page it is "null, null"; for the locked model kind the
	// second part is "null". E.g. java.lang.Integer with text 42 ends with new <model
	// class>(java.lang.Integer.class, new java.lang.Integer("42")).
	if (validatorPage == null)
	    return "null, null";

	init_string += (validatorPage.getInitString() + ", ");

	if (valueModel.getClass().getName().indexOf("db") > 0)
	    return init_string +"null";

	init_string += ("new " + valueModel.getClass().getName() + "(");

	init_string += (tabValuePage.type + ".class");

	init_string += ", ";


	if(tabValuePage.isCalendar) {
	    Calendar cal = (Calendar) ((JCPopupField)tabValuePage.value).getValue();
	    if(cal == null) {
		init_string += "null";
	    } else {
		// Calendar.MONTH is zero-based, as is the month argument of the GregorianCalendar
		// constructor in the generated source, so it is passed unchanged; e.g. March gives 2 on
		// both sides. Milliseconds and time zone are not carried over.
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
	    	init_string += "new java.util.GregorianCalendar(" + year + ", " +
		    month + ", " + day + ", " + hour + ", " + minute + ", " +
		    second + ")";
	    }
	} else {
	    String _value_str = ((JTextField)tabValuePage.value).getText();
	    if(_value_str == null || _value_str.length() == 0) {
		 init_string += "null";
	    }
	    else {
		 // The text is inserted between quotes with backslashes and quotes escaped, so the generated
		 // source relies on the class having a String constructor.
		 init_string += ("new " + tabValuePage.type + "(\"" +
				 _value_str.replace("\\", "\\\\").replace("\"", "\\\"") + "\")");
	    }
	}	
	
	// Closes the value-model constructor opened above.
	init_string += ")";
	return init_string;
    }
}
