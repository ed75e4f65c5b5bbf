/*
 * Holds what is known about one downloadable installer: its version, installer file name suffix,
 * expected byte count and hash, all fixed by the constructor. Only the executable file name can
 * change, through its setter after construction.
 */
package com.taldatec.common.setup;

import java.util.Arrays;

public class AppDownloadInfo {

    private final String version;

    private final String installerFileNameSuffix;

    /**
     * The array passed to the constructor is stored and returned by the getter as the same
     * reference, so changes made by a caller show up here.
     */
    private final byte[] installerHash;

    private final long byteCount;
    /**
     * Stays null until setExecutableFileName is called.
     */
    private String executableFileName;

    public AppDownloadInfo(final String version, final String installerFileNameSuffix,
                           final long byteCount, final byte[] installerHash) {
        this.version = version;
        this.installerFileNameSuffix = installerFileNameSuffix;
        this.byteCount = byteCount;
        this.installerHash = installerHash;
    }

    public String getExecutableFileName() {
        return executableFileName;
    }

    public void setExecutableFileName(final String executableFileName) {
        this.executableFileName = executableFileName;
    }

    public String getInstallerFileNameSuffix() {
        return installerFileNameSuffix;
    }

    public byte[] getInstallerHash() {
        return installerHash;
    }

    public String getVersion() {
        return version;
    }

    public long getByteCount() {
        return byteCount;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the hash as a list of signed byte values, for example [-1, 16].
        return "AppDownloadInfo{" +
                "version='" + version + '\'' +
                ", installerFileName='" + installerFileNameSuffix + '\'' +
                ", installerHash=" + Arrays.toString(installerHash) +
                ", byteCount=" + byteCount +
                ", executableFileName='" + executableFileName + '\'' +
                '}';
    }
}
