/*
 * Looks up the legend package's localized strings under one resource bundle path, and optionally
 * fills in placeholders. Each string overload picks a Locale: an explicit one, a language and
 * country pair, or Locale.getDefault(). It then fetches the bundle through getBundle with the
 * shared bundleCache and reads the key with getString. The formatting overloads pass the text to
 * MessageFormat, and the choice overload first installs a ChoiceFormat at one placeholder. The
 * keyN constants are read by JCLegendEnumMappings, and the upper-case constants name further
 * message keys.
 */
package com.klg.jclass.util.legend;

import com.klg.jclass.util.ServerLocaleBundleBase;

import java.text.ChoiceFormat;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Access to the localized resource strings of the legend package.
 */

public class JCLegendBundle extends ServerLocaleBundleBase {
  /**
   * Base name given to getCache below and to every getBundle call, so each lookup goes through the
   * same path.
   */
  private static final String BUNDLE_PATH =
          "com.klg.jclass.util.legend.resources.LocaleInfo";
  /**
   * Built once during class initialization and shared by every overload; it is typed as a table
   * from Locale to ResourceBundle.
   */
  private static Hashtable<Locale, ResourceBundle> bundleCache = getCache(BUNDLE_PATH);

  /**
   * Keys read by JCLegendEnumMappings to build its localized display names; getString throws
   * MissingResourceException if the bundle lacks one.
   */
  public static final String key1 = "com.klg.jclass.util.legend.Key1";
  public static final String key2 = "com.klg.jclass.util.legend.Key2";
  public static final String key3 = "com.klg.jclass.util.legend.Key3";
  public static final String key4 = "com.klg.jclass.util.legend.Key4";
  public static final String key5 = "com.klg.jclass.util.legend.Key5";
  public static final String key6 = "com.klg.jclass.util.legend.Key6";
  public static final String key7 = "com.klg.jclass.util.legend.Key7";
  public static final String key8 = "com.klg.jclass.util.legend.Key8";
  public static final String key9 = "com.klg.jclass.util.legend.Key9";
  public static final String key10 = "com.klg.jclass.util.legend.Key10";
  public static final String key11 = "com.klg.jclass.util.legend.Key11";
  public static final String key12 = "com.klg.jclass.util.legend.Key12";
  public static final String key13 = "com.klg.jclass.util.legend.Key13";
  public static final String key14 = "com.klg.jclass.util.legend.Key14";
  public static final String key15 = "com.klg.jclass.util.legend.Key15";
  public static final String key16 = "com.klg.jclass.util.legend.Key16";
  public static final String key17 = "com.klg.jclass.util.legend.Key17";
  public static final String key18 = "com.klg.jclass.util.legend.Key18";
  public static final String key19 = "com.klg.jclass.util.legend.Key19";
  public static final String key20 = "com.klg.jclass.util.legend.Key20";
  public static final String key21 = "com.klg.jclass.util.legend.Key21";
  public static final String key22 = "com.klg.jclass.util.legend.Key22";
  public static final String key23 = "com.klg.jclass.util.legend.Key23";

  /**
   * Further message keys; INVALID_COLUMN_INDEX has the same text that JCGridLegend.getColumnWidth
   * passes to string(key) before appending the bad index.
   */
  public static final String INVALID_ANCHOR = "invalid_anchor";
  public static final String INVALID_ORIENTATION = "invalid_orientation";
  public static final String INVALID_TRUNCATE = "invalid_truncate";
  public static final String INVALID_ALIGNMENT = "invalid_alignment";
  public static final String INVALID_MAX_ITEM_TEXT_WIDTH = "invalid_max_item_text_width";
  public static final String INVALID_COLUMN_INDEX = "invalid_column_index";
  public static final String NULL_GRAPHICS = "null_graphics";
  public static final String TRUNCATE_NULL_STRING = "truncate_null_string";


  /**
   * Unlike the other overloads, this one takes the key last and gives the language and country
   * strings to getBundle instead of a Locale.
   */
  public static String string(String language, String country, String key) {
    return getBundle(bundleCache, language, country, BUNDLE_PATH).getString(key);
  }

  /**
   * @exclude
   */
  public static String string(String key, Locale l) {
    return getBundle(bundleCache, l, BUNDLE_PATH).getString(key);
  }

  /**
   * @exclude
   */
  public static String string(String key) {
    // Reads Locale.getDefault() on each call, so a later change of the default locale affects
    // later lookups.
    return getBundle(bundleCache, Locale.getDefault(), BUNDLE_PATH).getString(key);
  }

  /**
   * @exclude
   */
  public static String string(String key, Object[] objects) {
    return string(key, objects, Locale.getDefault());
  }

  /**
   * @exclude
   */
  public static String string(String key, Object[] objects, Locale locale) {
    // The resource text is parsed as a MessageFormat pattern, so a single quote in it acts as an
    // escape and an unbalanced brace throws IllegalArgumentException.
    return MessageFormat.format(getBundle(bundleCache, locale, BUNDLE_PATH).getString(key),
            objects);
  }

  /**
   * @exclude
   */
  public static String string(String key, MessageFormat format, Object[] objects) {
    return string(key, format, objects, Locale.getDefault());
  }

  /**
   * @exclude
   */
  public static String string(String key, MessageFormat format, Object[] objects, Locale locale) {
    return MessageFormat.format(getBundle(bundleCache, locale, BUNDLE_PATH).getString(key),
            objects);
  }

  /**
   * @exclude
   */
  public static String string(String key, Object[] objects, double[] doubles,
                              String[] strings, int insertLocation) {
    return string(key, objects, doubles, strings, insertLocation, Locale.getDefault());
  }

  /**
   * @exclude
   */
  public static String string(String key, Object[] objects, double[] doubles,
                              String[] strings, int insertLocation, Locale locale) {
    ResourceBundle rb = getBundle(bundleCache, locale, BUNDLE_PATH);
    // Parses the resource text as the pattern; insertLocation counts format elements in the order
    // they appear in it, and an index past the last one makes setFormat throw.
    MessageFormat mf = new MessageFormat(rb.getString(key));
    // ChoiceFormat picks the string whose limit is the largest one not above the value. For
    // example, with doubles {0,1,2} and strings {none, one, many}, 1 gives one, 7 gives many, and
    // a value below 0 falls back to none.
    mf.setFormat(insertLocation, new ChoiceFormat(doubles, strings));
    // The element of objects at that placeholder must be a number so that the ChoiceFormat can
    // format it.
    return mf.format(objects);
  }
}
