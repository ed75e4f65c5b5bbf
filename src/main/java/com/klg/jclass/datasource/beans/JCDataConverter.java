package com.klg.jclass.datasource.beans;

import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.util.JCTypeConverter;

import java.io.Serializable;

/**
 * Performs some specialized conversions for enumerated properties.
 */
public class JCDataConverter implements Serializable {
    /**
     * Kept fixed so serialized instances stay readable when the class changes.
     */
    static final long serialVersionUID = 6339684854667314402L;

    // Each value matches, by index, the name in commitPolicyStrings.
    public static final int[] commitPolicyValues = {
        2,
        1,
        3
    };

    /**
     * Order must match commitPolicyValues. Reordering one array without the other maps a name to
     * the wrong value.
     */
    public static final String[] commitPolicyStrings = {
        "COMMIT_LEAVING_ANCESTOR",
        "COMMIT_LEAVING_RECORD",
        "COMMIT_MANUALLY",
    };

    // Each value matches, by index, the name in singleLevelCommitPolicyStrings.
    public static final int[] singleLevelCommitPolicyValues = {
        1,
        3
    };

    /**
     * Same index pairing as commitPolicyStrings, but without COMMIT_LEAVING_ANCESTOR.
     */
    public static final String[] singleLevelCommitPolicyStrings = {
        "COMMIT_LEAVING_RECORD",
        "COMMIT_MANUALLY",
    };

    // Each value matches, by index, the name in javaDataTypeStrings.
    public static final int[] javaDataTypeValues = {
	1006,
	1000,
	1011,
	1013,
	1002,
	1003,
	1004,
	1007,
	1010,
	1012,
	1005,
	1001,
	1008,
	1009,
	1014
    };

    /**
     * Fifteen names paired by index with the fifteen entries of javaDataTypeValues, so both arrays
     * must stay the same length.
     */
    public static final String[] javaDataTypeStrings = {
	"BIG_DECIMAL",
	"BOOLEAN",
	"BYTE",
	"BYTE_ARRAY",
	"DOUBLE",
	"FLOAT",
	"INTEGER",
	"LONG",
	"OBJECT",
	"SHORT",
	"STRING",
	"SQL_DATE",
	"SQL_TIME",
	"SQL_TIMESTAMP",
	"UTIL_DATE"
    };

    /**
     * Each name's position equals its value in virtualColumnOperationValues, 0 through 6.
     */
    public static final String[] virtualColumnOperationStrings = {
        "MIN",
        "MAX",
        "AVERAGE",
        "SUM",
        "DIFFERENCE",
        "PRODUCT",
        "QUOTIENT"
    };

    // Each value matches, by index, the name in virtualColumnOperationStrings.
    public static final int[] virtualColumnOperationValues = {
        0,
        1,
        2,
        3,

        4,
        5,
        6
    };

    /**
     * Applies applet parameters to the bean. Each step that can throw has its own try, so a
     * failure is printed and the later parameters are still applied.
     */
    static void getParams(JCData data) {
	JCTypeConverter conv = data.conv;

	try {
	    data.setNodeProperties(data.getParam("NodeProperties"), data.applet.getClass().getClassLoader());
	} catch (DataModelException de) { de.printStackTrace(); }
	try {
	    // Falls back to 1 when the commitPolicy parameter matches none of the names.
	    data.setCommitPolicy(
	      toCommitPolicy(conv, data.getParam("commitPolicy"), 1));
	} catch (DataModelException de) { de.printStackTrace(); }

	// Description and model name are set even if the earlier steps failed.
	data.setDescription(data.getParam("description"));
	data.setModelName(data.getParam("modelName"));
    }

    /**
     * Return an array of Localized strings for the commitPolicy property.
     */
    public static String[] getCommitPolicyStrings() {
        // Builds a new array on every call, in the order of commitPolicyStrings, so index i still
        // pairs with commitPolicyValues[i].
        String[] strings = new String[commitPolicyStrings.length];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = LocaleBundle.string(commitPolicyStrings[i]);
        }
        return strings;
    }

    /**
     * Convert a String value to the corresponding integer value
     * for an enumerated property.  If the conversion is not valid,
     * <code>defaultValue</code> is returned.
     * @param s The string to convert.
     * @param defaultValue The value to return if an invalid string is supplied.
     * @return The integer value of the enumerated type if <code>s</code> is valid,
     * <code>defaultValue</code> otherwise.
     */
    public static int toCommitPolicy(JCTypeConverter conv, String s, int defaultValue) {
        // Input is matched against the localized names, not the raw constants.
        return JCTypeConverter.toEnum(s, "commitPolicy", getCommitPolicyStrings(), commitPolicyValues, defaultValue);
    }

    /**
     * Make sure an integer value is a permitted value for
     * a enumerated type.
     */
    public static void checkCommitPolicy(int value) {
        JCTypeConverter.checkEnum(value, "commitPolicy", commitPolicyValues);
    }

    /**
     * Return an array of Localized strings for the javaDataType property.
     */
    public static String[] getJavaDataTypeStrings() {
        String[] strings = new String[javaDataTypeStrings.length];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = LocaleBundle.string(javaDataTypeStrings[i]);
        }
        return strings;
    }

    /**
     * Convert a String value to the corresponding integer value
     * for an enumerated property.  If the conversion is not valid,
     * <code>defaultValue</code> is returned.
     * @param s The string to convert.
     * @param defaultValue The value to return if an invalid string is supplied.
     * @return The integer value of the enumerated type if <code>s</code> is valid,
     * <code>defaultValue</code> otherwise.
     */
    public static int toJavaDataType(JCTypeConverter conv, String s, int defaultValue) {
        return JCTypeConverter.toEnum(s, "javaDataType", getJavaDataTypeStrings(), javaDataTypeValues, defaultValue);
    }

    /**
     * Make sure an integer value is a permitted value for
     * a enumerated type.
     */
    public static void checkJavaDataType(int value) {
        JCTypeConverter.checkEnum(value, "javaDataType", javaDataTypeValues);
    }

    /**
     * Convert a String value to the corresponding integer operation
     * or <code>defaultValue</code> if the conversion is not valid.
     * @param s The string to convert.
     * @param defaultValue The value to return if an invalid string is supplied.
     * @return The integer value of the enumerated type if <code>s</code> is valid,
     * <code>defaultValue</code> otherwise.
     */
    public static int toVirtualColumnOperation(JCTypeConverter conv,
            String s, int defaultValue) {
        // Unlike the two methods above, the names here are passed as written, not localized.
        return JCTypeConverter.toEnum(s, "virtualColumnOperation",
                virtualColumnOperationStrings, virtualColumnOperationValues,
                defaultValue);
    }

    /**
     * Make sure an integer value is a permitted value for
     * a enumerated type.
     */
    public static void checkVirtualColumnOperation(int value) {
        JCTypeConverter.checkEnum(value, "virtualColumnOperation",
                virtualColumnOperationValues);
    }
}
