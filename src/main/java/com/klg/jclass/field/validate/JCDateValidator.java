package com.klg.jclass.field.validate;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Validator for date fields, using the date patterns of the locale
 * (full, long, medium and short).
 */
public class JCDateValidator extends JCDateTimeValidator {

    /**
     * Construct a JCDateValidator.
     */
    public JCDateValidator() {
        super();
    }

    /**
     * Construct a JCDateValidator with all settings given at once.
     */
    public JCDateValidator(Locale locale, String displayFormat,
                            String editFormat, String[] editFormats,
                            boolean allowNull, int default_detail,
                            boolean isCurrency, Object defaultValue)
    {
        super(locale, displayFormat, editFormat, editFormats,
                allowNull, default_detail, isCurrency, defaultValue);
    }


    /**
     * Get default edit formats.  Subclasses can override.
     * @param locale  the locale to use
     */
    public String[] getDefaultEditFormats(Locale locale) {
        // Uses the current bundle li and ignores locale; needs at least 8 entries in
        // DateTimePatterns.
        ResourceBundle bundle = li;
        String patterns[] = bundle.getStringArray("DateTimePatterns");

        String editPatterns[] = new String[4];
        String fullPattern = patterns[4];
        String longPattern = patterns[5];
        String mediumPattern = patterns[6];
        String shortPattern = patterns[7];
        editPatterns[0] = fullPattern;
        editPatterns[1] = longPattern;
        editPatterns[2] = mediumPattern;
        editPatterns[3] = shortPattern;
        return editPatterns;
    }

    /**
     * Gets the date pattern of the given locale for the default detail level.
     */
    public String getDefaultFormat(Locale locale) {
       // Unlike getDefaultEditFormats, this loads the bundle for the given locale; indices 4 to 7
       // are full, long, medium and short date patterns.
       ResourceBundle bundle = ResourceBundle.getBundle("com.klg.jclass.field.resources.LocaleInfo", locale);
       String patterns[] = bundle.getStringArray("DateTimePatterns");
       String val = null;
       // A default_detail outside 0 to 3 gives null.
       switch (default_detail) {
          case 0:    val = patterns[4]; break;
          case 1:    val = patterns[5]; break;
          case 2:    val = patterns[6]; break;
          case 3:    val = patterns[7]; break;
       }
       return val;
    }


	/**
	 * Create a popup component. Set DateChooser to show the Date only.
	 */
	public PopupFieldEditor createPopupComponent() {
    	PopupFieldEditor popupEditor = super.createPopupComponent();
    	DateTimeChooser chooser = (DateTimeChooser)popupEditor.getEditorComponent();
    	chooser.setShowTimeSpinner(false);  // Only use Date not time.
    	return popupEditor;
	}

}
