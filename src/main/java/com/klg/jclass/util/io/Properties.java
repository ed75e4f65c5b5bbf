package com.klg.jclass.util.io;

import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.resources.LocaleBundle;

import java.io.Serializable;

/**
 * Base class for persistence classes (which show the class along with at least
 * one external resource).
 * Provides common Access types and helper methods converting between
 * access type values and strings.
 */
public class Properties implements Serializable, Cloneable {

	/**
	 * The access constants run consecutively from 0 to 5. fileAccess_values, fileAccess_strings
	 * and fileAccess_i18n_strings are matched by index and must keep the same order.
	 */
	public static final int DEFAULT_ACCESS = 0;

	/**
	 * A file access type which uses straight java methods for absolute
	 * and relative files.
	 */
	public static final int ABSOLUTE = DEFAULT_ACCESS + 1;

	/**
	 * A file access type which accesses resources relative to the resolving class.
	 */
	public static final int RESOLVING_CLASS = ABSOLUTE + 1;

	/**
	 * A file access type which accesses URLs via absolute names.
	 * Handles fully qualified URLs only.
	 */
	public static final int URL = RESOLVING_CLASS + 1;

	/**
	 * A file access type which accesses URLs relative to a URL prefix.
	 */
	public static final int RELATIVE_URL = URL + 1;

	/**
	 * A file access type which accesses URLS with a servlet.
	 */
	public static final int SERVLET = RELATIVE_URL + 1;

	/**
	 * Known file access types.
	 */
	public static final int[] fileAccess_values = { DEFAULT_ACCESS, ABSOLUTE, RESOLVING_CLASS, URL,
		RELATIVE_URL, SERVLET };

	/**
	 * These strings must map to fileAccess_values in the same order.
	 */
	public static final String[] fileAccess_strings = {
		"Default",
		"Absolute",
		"Resolving_Class",
		"Url",
		"Relative_Url",
		"Servlet",
	};

	/**
	 * Localized versions of the fileAccess types found in fileAccess_strings,
	 * are listed below in the same order as fileAccess_values.
	 */
	public static final String[] fileAccess_i18n_strings = {
		LocaleBundle.string("Default"),
		LocaleBundle.string("Absolute"),
		LocaleBundle.string("ResolvingClass"),
		LocaleBundle.string("Url"),
		LocaleBundle.string("RelativeUrl"),
		LocaleBundle.string("Servlet")
	};

	public final static String DEFAULT_CHARSET_NAME = "JISAutoDetect";
	public final static String CHARSET_ASCII = "US-ASCII";
	public final static String CHARSET_ISO = "ISO-8859-1";
	public final static String CHARSET_UTF_8 = "UTF-8";

	/**
	 * The default charset is the first entry.
	 */
	public final static String[] charsets = { DEFAULT_CHARSET_NAME, CHARSET_ASCII, CHARSET_ISO, CHARSET_UTF_8 };

	/**
	 * By default, failures on external resources are not suppressed.
	 */
	protected boolean ignoreExternalResourceExceptions = false;

	/**
	 * Returns the enum value associated with a string.
	 *
	 * @param str string to be transformed
	 * @param isI18N if true, use local string arrays (Localized Strings)
	 * @return int value from the enum values, or the default access type
	 * @see #getFileAccessStringFromEnum
	 */
	public int getFileAccessEnumFromString(String str, boolean isI18N) {
		// The fallback comes from getDefaultAccess, so subclasses can change it by overriding that
		// method.
		return JCTypeConverter.toEnum(str, isI18N ? fileAccess_i18n_strings : fileAccess_strings, fileAccess_values,
				getDefaultAccess());
	}

	/**
	 * Returns the string associated with the enum value.
	 *
	 * @param val enum value to be converted
	 * @param isI18N if true, return a Localized String
	 * @return String denoting the file access
	 * @see #getFileAccessEnumFromString for more information
	 */
	public String getFileAccessStringFromEnum(int val, boolean isI18N) {
		return JCTypeConverter.fromEnum(val, isI18N ? fileAccess_i18n_strings : fileAccess_strings, fileAccess_values);
	}

	/**
	 * Returns the default file access type.
	 * @return default file access type (ABSOLUTE)
	 */
	public int getDefaultAccess() {
		// This returns ABSOLUTE rather than DEFAULT_ACCESS. LoadProperties resolves both through
		// File in the same way.
		return ABSOLUTE;
	}

	/**
	 * Returns true if references to external resources should not generate exceptions and not only be logged.
	 * @return true, if exceptions should be suppressed (and not affect parent operations).
	 */
	public boolean ignoreExternalResourceExceptions() {
		return ignoreExternalResourceExceptions;
	}

	/**
	 * Set to true if references to external resources should not generate exceptions and not only be logged.
	 * @param ignoreExternalResourceExceptions true, if external references should not cause errors and affect parent operations.
	 */
	public void setIgnoreExternalResourceExceptions(boolean ignoreExternalResourceExceptions) {
		this.ignoreExternalResourceExceptions = ignoreExternalResourceExceptions;
	}

	/**
	 * @see java.lang.Object#clone
	 */
	@Override
	public Object clone() {
		// The copy is shallow: reference fields are shared with the original. This class is
		// Cloneable, so super.clone never throws here, and ret is never null for this class or its
		// subclasses.
		Object ret;
		try {
			ret = super.clone();
		} catch (CloneNotSupportedException e) {
			ret = null;
		}
		return ret;
	}
}
