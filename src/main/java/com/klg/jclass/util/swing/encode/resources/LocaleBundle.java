package com.klg.jclass.util.swing.encode.resources;

import com.klg.jclass.util.ServerLocaleBundleBase;

import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Default Locale Encoding properties.<br>
 */

public class LocaleBundle extends ServerLocaleBundleBase {

    private static final String BUNDLE_PATH = "com.klg.jclass.util.swing.encode.resources.LocaleInfo";

    /**
     * One cache per bundle path, filled once when the class loads. The two lookups that take only
     * a key or a locale use it.
     */
    private static Hashtable<Locale,ResourceBundle> bundleCache = getCache (BUNDLE_PATH);

    /**
     * Get a given locale-specific string for the locale built from the
     * given language and country, using the standard bundle name.
     * @param language the ISO two-letter abbreviation for the language.
     * @param country the ISO two-letter abbreviation for the country.
     * @param key the key used to retrieve a locale string.
     * @return A String containing the locale specific value for the specified key.
     */
    public static String string (String language, String country,
                                        String key) {
        // Builds a new Locale and calls ResourceBundle.getBundle directly on every call, skipping
        // bundleCache.
        Locale locale = new Locale(language, country);
        ResourceBundle resbundle = ResourceBundle.getBundle (BUNDLE_PATH, locale);
        // getString throws MissingResourceException when no bundle in the locale chain has the
        // key.
        return resbundle.getString(key);
    }

    /**
     * Get a given locale-specific string for a user-specified locale,
     * using the standard bundle name.
     * @param key the key used to retrieve a locale string.
     * @param locale user-specified locale.
     * @return A String containing the locale specific value for the specified key.
     */
    public static String string (String key, Locale locale) {
        ResourceBundle resbundle = getBundle (bundleCache, locale, BUNDLE_PATH);
        return resbundle.getString (key);
    }

    /**
     * Get a given locale-specific string for the default locale,
     * using the standard bundle name.
     * @param key the key used to retrieve a locale string.
     * @return A String containing the locale specific value for the specified key.
     */
    public static String string (String key) {
        // Uses the default locale at call time, so changing Locale.getDefault later takes effect
        // on the next call.
        ResourceBundle resbundle = getBundle (bundleCache, Locale.getDefault(), BUNDLE_PATH);
        return resbundle.getString (key);
    }

    // REQUIRED JCLASS LIBRARIES
    public static final String NEEDS_PAGELAYOUT = "ENCODE_NEEDS_JCLASS_PAGELAYOUT";
    public static final String NEEDS_SERVERREPORT = "ENCODE_NEEDS_JCLASS_SERVERREPORT";

    // ENCODER ERROR MESSAGES
    public static final String ENCODER_DIALOG_TITLE = "ENCODE_DIALOG_TITLE";
    public static final String LOAD_ERROR           = "ENCODER_LOAD_ERROR";
    /**
     * From here on the key is the English message itself, so LocaleInfo maps each key to the same
     * text. A bundle for another locale only has to replace the value.
     */
    public static final String NEEDS_OBJECT         = "No object to encode";

    // GIF ENCODER ERROR MESSAGES
    public static final String GIF_NULL_ERROR       = "GIF encoding error: Image is NULL.";
    public static final String GIF_PIXEL_ERROR      = "GIF encoding error: Unable to retrieve pixels from image.";
    public static final String GIF_ARRAY_ERROR      = "GIF encoding error: byte array is wrong size.";
    public static final String GIF_DATA_ERROR       = "GIF encoding error: Image contains no data.";

    // JPEG ENCODER ERROR MESSAGES
    public static final String JPG_NULL_ERROR       = "JPEG encoding error: Image is NULL.";
    /**
     * Ends with a separator and a space, so it is meant to take detail text appended after the
     * looked-up string.
     */
    public static final String JPG_ERROR            = "JPEG encoding error : ";

    // PNG ENCODER ERROR MESSAGES
    public static final String PNG_NULL_ERROR       = "PNG encoding error: Image is NULL.";
    public static final String PNG_PIXEL_ERROR      = "PNG encoding error: Unable to retrieve pixels from image.";
    public static final String PNG_COLOR_ERROR      = "PNG encoding error: PNG method needs color mode to be between 8 and 32 bits.";
    public static final String PNG_COMPRESSION_ERROR = "PNG encoding error: Deflater could not compress image data.";

    // PS ENCODER ERROR MESSAGES
    public static final String PS_INPUT_ERROR       = "PS encoding error: Component/Image is null";
    public static final String PS_OUTPUT_ERROR      = "PS encoding error: OutputStream is null";

    // PDF ENCODER ERROR MESSAGES
    public static final String PDF_INPUT_ERROR      = "PDF encoding error: Component/Image is null";
    public static final String PDF_OUTPUT_ERROR     = "PDF encoding error: OutputStream is null";

    // RTF ENCODER ERROR MESSAGES
    public static final String RTF_INPUT_ERROR      = "RTF encoding error: Component/Image is null";
    public static final String RTF_OUTPUT_ERROR     = "RTF encoding error: OutputStream is null";

    // SVG ENCODER ERROR MESSAGES
    public static final String SVG_IMAGE_ERROR      = "SVG Encoder does not support Image encoding.  Use component.";

    // SWF ENCODER ERROR MESSAGES
    public static final String SWF_IMAGE_ERROR      = "SWFEncoder does not support Image encoding.  Use component.";

}
