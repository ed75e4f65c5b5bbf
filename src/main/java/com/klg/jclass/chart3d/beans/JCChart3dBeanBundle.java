package com.klg.jclass.chart3d.beans;

import java.text.ChoiceFormat;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This class provides i18n resource containers.
 *
 * Simplify getting resource
 */

public class JCChart3dBeanBundle
{

	private static final String BUNDLE_PATH =
	"com.klg.jclass.chart3d.beans.resources.LocaleInfo";

	/**
	 * Loaded with the default locale when the class initializes; a missing bundle makes that
	 * initialization fail.
	 */
	static private ResourceBundle chart_bundle = ResourceBundle.getBundle(
		BUNDLE_PATH, Locale.getDefault());


	/**
	 * These texts are the bundle keys; callers passing the same literals depend on LocaleInfo
	 * defining them.
	 */
	public static final String CLICK_TO_EDIT = "Click to edit...";
	public static final String LOAD_DATA_FROM_FILE = "Load data from a file";
	public static final String EDIT_DATA_TEXTAREA =
	    "Edit data, using comma separated values.";
	public static final String EDIT_X_VALUES = "Edit x Values:";
	public static final String EDIT_Y_VALUES = "Edit y Values:";
	public static final String EDIT_Z_VALUES = "Edit z Values:";
	public static final String FILE_LOCATION = "File Location";
	public static final String TRIGGER_PROPERTIES = "Trigger Properties";
	public static final String SHIFT = "Shift";
	public static final String CTRL = "Ctrl";
	public static final String ALT = "Alt";
	public static final String META = "Meta";
	public static final String MODIFIER = "Modifier";
	public static final String ACTION = "Action";
	public static final String NONE = "None";
	public static final String ALLOW_USER_CHANGES = "Allow user changes";
	public static final String APPLY = "Apply";



    /**
     * Simplify getting the resource from the bundle
     * with another locale
     */
    static synchronized public String string(String aLangCode, String aCtryCode,
	    String a_key)
    {
	Locale locale = new Locale(aLangCode, aCtryCode);
	// Loads a bundle per call and leaves the shared bundle untouched.
	ResourceBundle res_bundle = ResourceBundle.getBundle(BUNDLE_PATH, locale);
	return res_bundle.getString(a_key);
    }

    /**
     * Simplify getting the resource from the bundle
     */
    static synchronized public String string(String a_key)
    {
	// An unknown key throws MissingResourceException rather than returning null.
	return chart_bundle.getString(a_key);
    }

    /**
     * Get a resource from the bundle, formatting it against the passed
     * arguments.
     */
    static synchronized public String string(String a_key, Object[] args)
    {
	MessageFormat fmt = new MessageFormat(chart_bundle.getString(a_key));
	return fmt.format(args);
    }
    /**
     * Get a resource from the bundle, formatting it against the passed
     * arguments. The passed format is not used.
     */
    static synchronized public String string(String key, MessageFormat fmt,
	    Object[] args)
    {
	// The fmt argument is never used; the pattern always comes from the bundle.
	return MessageFormat.format(chart_bundle.getString(key), args);
    }

    /**
     * Sets the locale used by the resource bundle.
     */
    static synchronized public void setBundleLocale(Locale locale)
    {
	// Later lookups use the new locale; texts already placed in components keep the old one. Every
	// method locks the class, so a lookup never sees a half-switched bundle.
	chart_bundle = ResourceBundle.getBundle(BUNDLE_PATH, locale);
    }

    /**
     * Get a resource from the bundle, formatting it against the passed
     * arguments with a choice format at the given index.
     */
    static synchronized public String string(String key, Object[] args,
	    double[] plurals, String[] described_plurals, int choiceindex)
    {

	MessageFormat MsgForm = new MessageFormat(chart_bundle.getString(key));
	// choiceindex counts format elements in pattern order; plurals and described_plurals must be
	// the same length. With limits 0, 1, 2 and texts none, one, many, the argument 5 formats as
	// many.
	MsgForm.setFormat(choiceindex, new ChoiceFormat(plurals, described_plurals));
	return MsgForm.format(args);
    }
}
