package com.klg.jclass.chart3d;

import java.text.ChoiceFormat;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class JCChart3dBundle {
	
	private static final String BUNDLE_PATH = 
        "com.klg.jclass.chart3d.resources.LocaleInfo";
	
	/**
	 * Loaded once with the default locale. setBundleLocale replaces it for every caller.
	 */
	private static ResourceBundle chart3d_bundle =
                ResourceBundle.getBundle(BUNDLE_PATH, Locale.getDefault());

                
    public static String string(String stringName, String language,
            String country) {
    	// This lookup does not change the shared bundle.
    	ResourceBundle bun = ResourceBundle.getBundle(BUNDLE_PATH, new Locale(
                language, country));
        return bun.getString(stringName);
    }

    public static String string(String stringName) {
    	return chart3d_bundle.getString(stringName);
    }

    public static String string(String stringName, Object[] args) {
        return MessageFormat.format(chart3d_bundle.getString(stringName), args);
    }

    public static String string(String stringName, MessageFormat mf,
            Object[] args) {
        return MessageFormat.format(chart3d_bundle.getString(stringName), args);
    }

    public static void setBundleLocale(Locale loc) {
		chart3d_bundle = ResourceBundle.getBundle(BUNDLE_PATH, loc);
	}

	// to deal with plurality of nouns by message string
    // 'nouns' is an array of nouns for each amount like 'none','a', and 'many'
    // 'amounts' is the amount limits like (0,1,Double.POSITIVE_INFINITY);
    // 'constrain' is the argument index for the amount to used
    // 'args' are the objects and variables of the message
    public static String string(
            String format, Object[] args, 
            double[] amounts, String[] nouns, int constrain) {
        MessageFormat mf = new MessageFormat(chart3d_bundle.getString(format));
        // The constrain argument is the format element index. For amounts {0,1,2} and nouns
        // {"none","one","many"}, 0 gives none, 1.5 gives one and 5 gives many.
        mf.setFormat(constrain, new ChoiceFormat(amounts, nouns));
        return mf.format(args);
    }
}
