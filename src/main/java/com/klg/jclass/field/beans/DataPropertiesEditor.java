/*
 * Hosts a two-tab editor for building a DataProperties. The Type tab (TabTypePage) chooses the
 * value class, validator and value, and the Invalid tab (TabFieldPage) holds the JCInvalidInfo.
 * setValue spreads an existing DataProperties over both pages and picks the validator page by the
 * validator's class. getValue and getJavaInitializationString read the pages back into a new
 * object or into Java source. The Apply button only notifies listeners through a property change.
 */
package com.klg.jclass.field.beans;

import com.klg.jclass.beans.AbstractBeanEditor;
import com.klg.jclass.field.DataProperties;
import com.klg.jclass.field.JCInvalidInfo;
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
import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.swing.JCBrace;
import com.klg.jclass.util.swing.JCColumnLayout;
import com.klg.jclass.util.value.JCValueModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A property editor to aid in the construction of DataProperties objects.
 */
public class DataPropertiesEditor extends AbstractBeanEditor implements ActionListener, ChangeListener {

    /* Fields */
    protected JTabbedPane tabPane;
    protected TabTypePage typePage;
    protected TabFieldPage fieldPage;
    protected DataProperties dp = null;
    protected AbstractValidatorEditor currentChild = null; 

    /**
     * Help keys passed to setHelpText; TYPE_HELP is also the starting key given to the superclass,
     * and only TYPE_HELP and FIELD_HELP are used in this class.
     */
    public static final String TYPE_HELP = "TypeHelp";
    public static final String FIELD_HELP = "FieldHelp";
    public static final String VALUE_HELP = "ValueHelp";

    public static final String BYTE_VALIDATOR_HELP = "ByteValidatorHelp";
    public static final String DOUBLE_VALIDATOR_HELP = "DoubleValidatorHelp";
    public static final String FLOAT_VALIDATOR_HELP = "FloatValidatorHelp";
    public static final String INTEGER_VALIDATOR_HELP = "IntegerValidatorHelp";
    public static final String LONG_VALIDATOR_HELP = "LongValidatorHelp";
    public static final String SHORT_VALIDATOR_HELP = "ShortValidatorHelp";
    public static final String STRING_VALIDATOR_HELP = "StringValidatorHelp";
    public static final String BIGDECIMAL_VALIDATOR_HELP = "BigDecimalValidatorHelp";
    public static final String IPADDRESS_VALIDATOR_HELP = "IPAddressValidatorHelp";
    public static final String DATETIME_VALIDATOR_HELP = "DateTimeValidatorHelp";
    public static final String DATE_VALIDATOR_HELP = "DateValidatorHelp";
    public static final String TIME_VALIDATOR_HELP = "TimeValidatorHelp";
    public static final String CURRENCY_VALIDATOR_HELP = "CurrencyValidatorHelp";

    protected JButton commitButton;

    public DataPropertiesEditor() {
	super("com.klg.jclass.field.beans.resources.LocaleInfo", TYPE_HELP, "DataProperties Editor");
	// tabPane and commitButton are created only in getEditorComponent, so that method has to have
	// run before these lines; otherwise these fields are null here.
	tabPane.setPreferredSize(new Dimension(450, 410));
	createTabPages();
	tabPane.addChangeListener(this);
	// Apply starts disabled, and nothing in this class enables it.
	commitButton.setEnabled(false);
	commitButton.addActionListener(this);
    }

    /**
     * Returns a fixed size whatever the content.
     */
    public Dimension getPreferredSize() {
	return new Dimension( 450, 550 );
    }

    /**
     * Builds a column of the tab pane, a vertical brace of size 2 and the Apply button; the tabs
     * themselves are added later by createTabPages.
     */
    public Component getEditorComponent() {
	JPanel panel = new JPanel();
	panel.setLayout(new JCColumnLayout(0));
	tabPane = new JTabbedPane();
	panel.add(tabPane);
	panel.add(JCBrace.createVerticalBrace(2));
	commitButton = new JButton("Apply");
	panel.add(commitButton);
	return panel;
    }

    protected void createTabPages() {
	typePage = new TabTypePage(this);
	fieldPage = new TabFieldPage();
	tabPane.addTab("Type", typePage);
	tabPane.addTab("Invalid", fieldPage);
    }

    /**
     * Any tab other than the type page, which here can only be the Invalid tab, shows FIELD_HELP.
     */
    public void stateChanged(ChangeEvent event) {
	if (tabPane.getSelectedComponent() == typePage)
	    setHelpText(TYPE_HELP);
	else
	    setHelpText(FIELD_HELP);
	tabPane.validate();
    }

    /**
     * If the pages return A and B, the result is "new com.klg.jclass.field.DataProperties(A, B)".
     */
    public String getJavaInitializationString() {

	// Get the string representation of the DataProperties
	String str = "new com.klg.jclass.field.DataProperties(";
	str += typePage.getInitString() + ", ";

	// JCInvalidInfo
	str += fieldPage.getInitString() + ")";

	return str;
    }

    /**
     * Returns null until a type and a validator page have been chosen; otherwise builds a fresh
     * DataProperties from the current page contents.
     */
    public Object getValue() {

	if (typePage.validatorPage == null || typePage.tabValuePage == null)
	    return null;

	// Validate and return the JCValidator that was created
	JCValidator v = typePage.validatorPage.getNewValidator();
	// The value model is looked up from the type held by the value page; when it is null, the
	// DataProperties gets no model and no value is set.
	JCValueModel value_model = typePage.getValueModel( typePage.tabValuePage.type );
	if ( value_model != null )
	    value_model.setValue( typePage.getValue() );

	// JCInvalidInfo
	JCInvalidInfo i = fieldPage.getInvalidInfo();

	return new DataProperties( v,
	    value_model,
	    i);

    }

    /**
     * Returns an empty string whatever the value.
     */
    protected String getValueAsText() {
	return "";
    }

    /**
     * Stops early, leaving the pages as they were, when obj is null or has no value model or no
     * invalid info; an obj that is not a DataProperties throws ClassCastException at the cast.
     */
    public void setValue( Object obj ) {

	dp = (DataProperties)obj;
	if ( dp == null )
	    return;

	// Populate from the DataProperties, pushing to each page
	JCValidator validator = dp.getValidator();
	JCValueModel value_model = dp.getValueModel();
	JCInvalidInfo info = dp.getInvalidInfo();

	if ( value_model == null || info == null )
	    return;

	String className = null;
	Class theClass = value_model.getValueClass();
	if ( theClass != null )
	    className = theClass.getName();

	// Selects the type entry equal to the model's class name, for example java.lang.String for a
	// String model.
	if ( className != null )
	    typePage.type_list.setSelectedValue( className, true );

	if ( value_model != null )
	    typePage.valueModel = value_model;

	if ( validator == null )
	    currentChild = null;
	else {
	    // Time and Date are tested before DateTime, Integer, Byte and Short before Long, and
	    // Double and Float before BigDecimal, so if one of them subclasses a later one it still
	    // gets its own page. Any other class sets validator to null, so the validator page is not
	    // filled below.
	    if ( validator instanceof JCTimeValidator )
		typePage.createValidatorPage(TabTypePage.TIME_VALIDATOR); 
	    else if ( validator instanceof JCDateValidator )
		typePage.createValidatorPage(TabTypePage.DATE_VALIDATOR); 
	    else if ( validator instanceof JCDateTimeValidator )
		typePage.createValidatorPage(TabTypePage.DATETIME_VALIDATOR); 
	    else if ( validator instanceof JCIntegerValidator )
		typePage.createValidatorPage(TabTypePage.INTEGER_VALIDATOR); 
	    else if ( validator instanceof JCByteValidator )
		typePage.createValidatorPage( TabTypePage.BYTE_VALIDATOR ); 
	    else if ( validator instanceof JCShortValidator )
		typePage.createValidatorPage(TabTypePage.SHORT_VALIDATOR); 
	    else if ( validator instanceof JCLongValidator )
		typePage.createValidatorPage(TabTypePage.LONG_VALIDATOR); 
	    else if ( validator instanceof JCDoubleValidator )
		typePage.createValidatorPage(TabTypePage.DOUBLE_VALIDATOR); 
	    else if ( validator instanceof JCFloatValidator )
		typePage.createValidatorPage(TabTypePage.FLOAT_VALIDATOR); 
	    else if ( validator instanceof JCBigDecimalValidator )
		typePage.createValidatorPage(TabTypePage.BIGDECIMAL_VALIDATOR); 
	    else if ( validator instanceof JCIPAddressValidator )
		    typePage.createValidatorPage(TabTypePage.IPADDRESS_VALIDATOR); 
	    else if ( validator instanceof JCStringValidator )
		typePage.createValidatorPage(TabTypePage.STRING_VALIDATOR); 
	    else
		validator = null;
	}

	// A null validator, or one of an unlisted class, has no page of its own; the page of the value
	// class, or an earlier one, stays as it is.
	if ( typePage.validatorPage != null && validator != null )
	    typePage.validatorPage.setProperties( validator );

	// Fork out the value
	typePage.setProperties(value_model);

	// The invalid information
	fieldPage.setProperties(info);
    }

    /**
     * Fires a property change with an empty name and null old and new values, so listeners learn
     * only that something changed and must query the editor for the value.
     */
    public void actionPerformed(ActionEvent evt) {
	support.firePropertyChange("", null, null);
    }

    /**
     * Shows the editor alone in a frame for trying it out.
     */
    public static void main(String args[]) {
	JFrame frame = new JFrame();
	DataPropertiesEditor dpc = new DataPropertiesEditor();
	frame.getContentPane().add(dpc);
	frame.pack();
	frame.setVisible(true);
    }


}
