package com.klg.jclass.util.io;

import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.resources.LocaleBundle;

/**
 * Base class for writing out classes which allow external data files.
 * Extends OutputProperties with a saveType which denotes how the data should be
 * saved.
 */
public class OutputDataProperties extends OutputProperties {

    /**
     * Should data not be saved.
     */
    public static final int NO_DATA = 0;

    /**
     * Should data be embedded.
     */
    public static final int EMBED_DATA = 1;

    /**
     * Data should be saved to an external text file.
     */
    public static final int DATA_FILE_TEXT = 2;

    /**
     * Data should be saved to a xml file.
     */
    public static final int DATA_FILE_XML = 3;

    /**
     * Save Type integer values
     */
    public static final int[] dataSave_values = { NO_DATA, EMBED_DATA, DATA_FILE_TEXT, DATA_FILE_XML };

    /**
     * Save Type Strings
     */
    public static final String[] dataSave_strings = {
        "None", "Embed", "Text", "Xml"};

    /**
     * Save Type Localized String
     */
    public static final String[] dataSave_i18n_strings = {
        LocaleBundle.string("NoData"), LocaleBundle.string("EmbedData"),
        LocaleBundle.string("DataFileText"), LocaleBundle.string("DataFileXml") };

    /**
     * Name of the charset used for data files.
     */
    protected String fileCharset = "JISAutoDetect";

    /**
     * Create an OutputDataProperties object (which just contains a filename by default),
     * with the default saveType of EMBED_DATA.
     */
    public OutputDataProperties() {
        // The null third argument can only match the String saveType constructor. The save type
        // therefore becomes "Embed", and NO_DATA (0) is passed as the file access type, where it
        // equals DEFAULT_ACCESS.
        this(null, null, null, NO_DATA);
    }

    /**
     * Construct an OutputDataProperties object which may reference a file.
     * @param fileName name of file which will be accessed when reading
     * @param fileSaveName name of file which will be written using write method
     * @param saveType external save mechanism
     * @param fileSaveAccessType external file access type for write operations
     * @see OutputProperties
     */
    public OutputDataProperties(String fileName, String fileSaveName,
    		String saveType, int fileSaveAccessType) {
        // A null save type falls back to dataSave_strings[1], which is "Embed".
        super(fileName, fileSaveName, ( saveType == null ? dataSave_strings[1] : saveType ),
        		fileSaveAccessType);
    }

    /**
     * Construct an OutputDataProperties object which may reference a file.
     * @param fileName name of file which will be accessed when reading
     * @param fileSaveName name of file which will be written using write method
     * @param saveTypeEnum external save mechanism
     * @param fileSaveAccessType external file access type for write operations
     * @see OutputProperties
     */
    public OutputDataProperties(String fileName, String fileSaveName,
    		int saveTypeEnum, int fileSaveAccessType) {
        // An int save type is turned into its string first, so both constructors end in the same
        // super call.
        this(fileName, fileSaveName, getSaveTypeStringFromEnum(saveTypeEnum,
        	false), fileSaveAccessType);
    }

    /**
     * The default matches Properties.DEFAULT_CHARSET_NAME.
     */
    public String getFileCharset() {
    	return fileCharset;
    }

    public void setFileCharset(String new_charset) {
    	this.fileCharset = new_charset;
    }

    /**
     * Set the save Type.
     * @param saveType String denoting save Type.
     * @see #dataSave_strings
     */
    @Override
    public void setSaveType(String saveType) {
        String type = null;
        if (saveType != null) {
            // The match ignores case, but the caller's spelling is stored, so "xml" is kept as
            // "xml". A null or unmatched value leaves type null and is rejected below.
            for (String dataSave_string : dataSave_strings) {
                if (dataSave_string.compareToIgnoreCase(saveType) == 0) {
                    type = saveType;
                }
            }
        }
        if ( type == null) {
            throw new IllegalArgumentException("Bad Save Type:" + saveType);
        }
        this.saveType = type;
    }

    /**
     * Set the save Type.
     * @param i constant value denoting save Type.
     */
    public void setSaveType(int i) {
        // Going through the string form makes the int setter pass the same validation.
        setSaveType(getSaveTypeStringFromEnum(i, false));
    }

    /**
     * Retrieve the saveType as an enumerated value.
     * @return int constant value denoting save Type.
     */
    public int getSaveTypeAsEnum() {
        return getSaveTypeEnumFromString(saveType, false);
    }


	/**
	 * Returns the enum value associated with a string.
	 * @param str string to be transformed
	 * @param isI18N if true, use local string arrays (Localized Strings)
	 * @return int value from the enum values
	 * @see #getSaveTypeStringFromEnum
	 */
	public static int getSaveTypeEnumFromString(String str, boolean isI18N) {
		// dataSave_values, dataSave_strings and dataSave_i18n_strings are matched by index, so
		// their order must stay aligned. EMBED_DATA is passed as the fallback value.
		return JCTypeConverter.toEnum(str, isI18N ? dataSave_i18n_strings
			: dataSave_strings, dataSave_values, EMBED_DATA);
	}

	/**
	 * Returns the string associated with the save type enum value.
	 * @param val enum value to be converted
	 * @param isI18N if true, return a Localized String
	 * @return String denoting the save type
	 * @see #getSaveTypeEnumFromString
	 */
	public static String getSaveTypeStringFromEnum(int val, boolean isI18N) {
		return JCTypeConverter.fromEnum(val, isI18N ? dataSave_i18n_strings
			: dataSave_strings, dataSave_values);
	}
}
