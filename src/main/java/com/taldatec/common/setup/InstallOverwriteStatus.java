package com.taldatec.common.setup;

import java.io.File;

/**
 * Contains the status for installing and overwriting a file
 */
public class InstallOverwriteStatus implements Comparable<InstallOverwriteStatus> {
    File outputFile;
    String sha256;
    OverwriteStatus overwriteStatus;

    /**
     * Orders by the status name as text, so the order is add, delete, overwrite, skip rather than
     * the declaration order. Ties are broken by the output file. A null status or file on either
     * side throws a NullPointerException.
     */
    @Override
    public int compareTo(final InstallOverwriteStatus o) {
        int result = this.overwriteStatus.toString().compareTo(o.overwriteStatus.toString());
        if (result == 0)
                return this.outputFile.compareTo(o.outputFile);
        else
                return result;
    }

    /**
     * Options how to handle the file on the file system
     */
    public enum OverwriteStatus {
        /**
         * Renaming a constant changes the order compareTo produces, because that order follows the
         * names.
         */
        add, overwrite, skip, delete
    }

    /**
     * Creates a new instance
     * @param outputFile The (new) path to install the file
     * @param sha256     The SHA 256 checksum of the file in String format, may be null
     * @param overwriteStatus The status it should be installed, see {@link OverwriteStatus}
     */
    public InstallOverwriteStatus(final File outputFile, final String sha256, final OverwriteStatus overwriteStatus) {
        this.outputFile = outputFile;
        this.sha256 = sha256;
        this.overwriteStatus = overwriteStatus;
    }

    public File getOutputFile() {
        return outputFile;
    }

    public String getSha256() {
        return sha256;
    }

    public OverwriteStatus getOverwriteStatus() {
        return overwriteStatus;
    }

    /**
     * Changes this instance in place, so every holder of the same object sees the new status.
     */
    public void setOverwriteStatus(final OverwriteStatus overwriteStatus) {
        this.overwriteStatus = overwriteStatus;
    }

    @Override
    public String toString() {
        return "InstallOverwriteStatus{" +
                "outputFile=" + outputFile +
                ", sha256='" + sha256 + '\'' +
                ", overwriteStatus=" + overwriteStatus +
                '}';
    }
}
