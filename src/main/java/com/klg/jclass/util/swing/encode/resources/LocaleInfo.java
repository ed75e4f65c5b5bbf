/*
 * Default-locale table behind LocaleBundle's string lookups, mapping each message key to its
 * display text. Most error keys are already readable English sentences and map to themselves, so a
 * lookup returns the key text unchanged. The library-requirement keys, the dialog title and the
 * load error map to longer messages.
 */
package com.klg.jclass.util.swing.encode.resources;

import java.util.ListResourceBundle;

/**
 * ResourceBundle for Encoding classes in the default locale.<br>
 */

public class LocaleInfo extends ListResourceBundle {

    /**
     * Each row is a key followed by its value; NEEDS_OBJECT's key is also its text, so that row
     * returns the same words. A key passed to LocaleBundle.string with no row here makes
     * ResourceBundle.getString throw MissingResourceException, so a new constant needs a matching
     * row.
     */
    static final Object[][] strings = {

        { LocaleBundle.NEEDS_PAGELAYOUT,
          "Encoding failure - requested encoder missing from CLASSPATH.\n\n"
          + "In order to enable this encoding, you must obtain JClass PageLayout\n"
          + "from Sample Vendor Inc. and place it in your CLASSPATH.\n\n" },

        { LocaleBundle.NEEDS_SERVERREPORT,
          "Encoding failure - requested encoder missing from CLASSPATH.\n\n"
          + "In order to enable this encoding, you must obtain JClass ServerReport\n"
          + "from Sample Vendor Inc. and place it in your CLASSPATH.\n\n" },

        { LocaleBundle.ENCODER_DIALOG_TITLE,       "Encoding Error"  },
        { LocaleBundle.LOAD_ERROR,                 "Encoding failure - requested encoder missing from CLASSPATH" },
        { LocaleBundle.NEEDS_OBJECT,               "No object to encode" },

        { LocaleBundle.GIF_NULL_ERROR,       LocaleBundle.GIF_NULL_ERROR },
        { LocaleBundle.GIF_PIXEL_ERROR,      LocaleBundle.GIF_PIXEL_ERROR },
        { LocaleBundle.GIF_ARRAY_ERROR,      LocaleBundle.GIF_ARRAY_ERROR },
        { LocaleBundle.GIF_DATA_ERROR,       LocaleBundle.GIF_DATA_ERROR },

        { LocaleBundle.JPG_NULL_ERROR,       LocaleBundle.JPG_NULL_ERROR },
        { LocaleBundle.JPG_ERROR,            LocaleBundle.JPG_ERROR },

        { LocaleBundle.PNG_NULL_ERROR,       LocaleBundle.PNG_NULL_ERROR },
        { LocaleBundle.PNG_PIXEL_ERROR,      LocaleBundle.PNG_PIXEL_ERROR },
        { LocaleBundle.PNG_COLOR_ERROR,      LocaleBundle.PNG_COLOR_ERROR },
        { LocaleBundle.PNG_COMPRESSION_ERROR,LocaleBundle.PNG_COMPRESSION_ERROR },

        { LocaleBundle.PS_INPUT_ERROR,       LocaleBundle.PS_INPUT_ERROR },
        { LocaleBundle.PS_OUTPUT_ERROR,      LocaleBundle.PS_OUTPUT_ERROR },

        { LocaleBundle.PDF_INPUT_ERROR,      LocaleBundle.PDF_INPUT_ERROR },
        { LocaleBundle.PDF_OUTPUT_ERROR,     LocaleBundle.PDF_OUTPUT_ERROR },

        { LocaleBundle.RTF_INPUT_ERROR,      LocaleBundle.RTF_INPUT_ERROR },
        { LocaleBundle.RTF_OUTPUT_ERROR,     LocaleBundle.RTF_OUTPUT_ERROR },

        { LocaleBundle.SVG_IMAGE_ERROR,      LocaleBundle.SVG_IMAGE_ERROR },

        { LocaleBundle.SWF_IMAGE_ERROR,      LocaleBundle.SWF_IMAGE_ERROR }
    };

    /**
     * ListResourceBundle builds its lookups from this, and it returns the static table itself,
     * which every instance shares.
     */
    public Object[][] getContents() {
        return strings;
    }

}
