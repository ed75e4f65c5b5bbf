package com.klg.jclass.util.io;

/**
 * Describes the external representation of an object that is saved along with
 * its owner: the name of the file it was read from (property name), the access
 * type used to reach that file, the name of the file to write and a save type.
 */
public class OutputProperties extends Properties {

    /**
     * Name of the external file as it is read and written in the properties.
     */
    protected String propertyName;

    /**
     * Name of the file written when the object is saved.
     */
    protected String outputFileName;

    /**
     * External save mechanism; subclasses define the values they accept.
     */
    protected String saveType;

    /**
     * One of the file access constants of Properties.
     */
    protected int fileAccess;

    /**
     * Create an OutputProperties object with no file and the default access type.
     */
    public OutputProperties() {
        // All names start null, so the getters return null until set. The access type is
        // DEFAULT_ACCESS from Properties.
        this(null, null, null, DEFAULT_ACCESS);
    }

    /**
     * Create an OutputProperties object which references a file.
     * @param propertyName name of file which will be accessed when reading
     * @param fileAccess file access type
     */
    public OutputProperties(String propertyName, int fileAccess) {
        // Only the read name and access are given; the output file name and save type stay null.
        this(propertyName, null, null, fileAccess);
    }

    /**
     * Create an OutputProperties object which may reference a file.
     * @param fileName name of file which will be accessed when reading
     * @param fileSaveName name of file which will be written using write method
     * @param saveType external save mechanism
     * @param fileSaveAccessType external file access type for write operations
     */
    public OutputProperties(String fileName, String fileSaveName, String saveType,
            int fileSaveAccessType) {
        // The save access parameter is stored as fileAccess, the value getFileAccess returns. No
        // argument is checked.
        this.propertyName = fileName;
        this.outputFileName = fileSaveName;
        this.saveType = saveType;
        this.fileAccess = fileSaveAccessType;
    }

    /**
     * Returns the name of the external file.
     * @return file name, or null if there is none
     */
    public String getPropertyName() {
        return propertyName;
    }

    /**
     * Sets the name of the external file.
     * @param propertyName file name
     */
    public void setPropertyName(String propertyName) {
        // Setters store the value as given, null included, with no check and no change
        // notification.
        this.propertyName = propertyName;
    }

    /**
     * Returns the file access type.
     * @return one of the file access constants
     */
    public int getFileAccess() {
        return fileAccess;
    }

    /**
     * Sets the file access type.
     * @param fileAccess one of the file access constants
     */
    public void setFileAccess(int fileAccess) {
        // Any int is accepted; it is not checked against the access constants.
        this.fileAccess = fileAccess;
    }

    /**
     * Returns the name of the file written when saving.
     * @return output file name, or null if there is none
     */
    public String getOutputFileName() {
        return outputFileName;
    }

    /**
     * Sets the name of the file written when saving.
     * @param outputFileName output file name
     */
    public void setOutputFileName(String outputFileName) {
        this.outputFileName = outputFileName;
    }

    /**
     * Returns the save type.
     * @return save type string
     */
    public String getSaveType() {
        return saveType;
    }

    /**
     * Sets the save type.
     * @param saveType save type string
     */
    public void setSaveType(String saveType) {
        this.saveType = saveType;
    }
}
