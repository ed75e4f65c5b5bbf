/*
 * Installs a JAR bundled as a class-loader resource by unpacking its entries into a directory, and
 * records the directory and the manifest's Implementation-Version in a BaseConfig under keys
 * prefixed by propertyPrefix. needInstallation reads only the bundled manifest and compares its
 * version with the recorded one to choose INSTALL_NEW, UPDATE_EXISTING, NO_INSTALL or IO_ERROR.
 * install streams the entries to disk and asks a ConfirmCallback before overwriting existing
 * files. The recorded keys change only after a complete run, so the next needInstallation call
 * sees them.
 */
package com.taldatec.common.setup;

import com.taldatec.common.ConfirmCallback;
import com.taldatec.repository.ProgressCallback;
import com.taldatec.util.BaseConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;

/**
 * Install a JAR file from an inputstream.
 */
public class JARInstaller {

    /**
     * Holds the installed directory and version between runs, read by needInstallation and
     * getInstalltionDirectory and written by install.
     */
    private BaseConfig config;

    /**
     * Prepended to INSTALLATION_DIR and INSTALLATION_VERSION, so installers with distinct prefixes
     * keep separate keys in one config.
     */
    private String propertyPrefix;

    /**
     * Supplies the resource named jarName to needInstallation and to install(File, ...).
     */
    private ClassLoader classLoader;

    private String jarName = "install.jar";

    /**
     * When true, progress text is the bare file name; when false it is "Writing " plus the full
     * output path.
     */
    private boolean fileNamesOnly = false;

    public static final String INSTALLATION_DIR = "installedPath";

    public static final String INSTALLATION_VERSION = "installedVersion";

    private static final String IMPLEMENTATION_VERSION = "Implementation-Version";

    public static final int IO_ERROR = -1;

    public static final int NO_INSTALL = 0;

    public static final int INSTALL_NEW = 1;

    public static final int UPDATE_EXISTING = 2;

    public JARInstaller(BaseConfig config, String propertyPrefix, ClassLoader classLoader) {
        this.config = config;
        this.propertyPrefix = propertyPrefix;
        this.classLoader = classLoader;
    }

    public JARInstaller(BaseConfig config, String propertyPrefix, ClassLoader classLoader,
                        String jarName) {
        this.config = config;
        this.propertyPrefix = propertyPrefix;
        this.classLoader = classLoader;
        this.jarName = jarName;
    }

    public JARInstaller(BaseConfig config, String propertyPrefix, ClassLoader classLoader, String jarName,
                        boolean fileNamesOnly) {
        this.config = config;
        this.propertyPrefix = propertyPrefix;
        this.classLoader = classLoader;
        this.jarName = jarName;
        this.fileNamesOnly = fileNamesOnly;
    }

    /**
     * Checks whether a (later) version of the JAR file to be installed is available
     * from the class loaders resource stream.
     *
     * @return NO_INSTALL, INSTALL_NEW, UPDATE_EXISTING, or IO_ERROR
     */
    public int needInstallation() {
        // A missing resource yields null and means nothing to install, with no stream to close.
        InputStream is = classLoader.getResourceAsStream(jarName);
        if (is == null) {
            return NO_INSTALL;
        }
        try {
            // The false argument turns off signature verification; only the manifest is read here,
            // not the entries.
            JarInputStream jis = new JarInputStream(is, false);
            Manifest manifest = jis.getManifest();
            String version = readVersion(manifest);
            if (version == null) { // not versioned installation impossible
                System.err.println("No version info in " + jarName + " -> no installation");
                return NO_INSTALL;
            }
            // A missing stored version counts as a first installation, whatever the stored
            // directory is.
            String installed = config.get(propertyPrefix + INSTALLATION_VERSION, null);
            if (installed == null) {
                return INSTALL_NEW;
            }
            // Versions are compared segment by segment, numeric segments by value: only one sorting
            // after the installed value means an update; an equal one falls through to NO_INSTALL.
            if (compareVersions(version, installed) > 0) {
                return UPDATE_EXISTING;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            return IO_ERROR;
        } finally {
            try {
                is.close();
            } catch (IOException ex1) {
                ex1.printStackTrace();
            }
        }
        // Reached when the bundled version equals or sorts before the installed one.
        return NO_INSTALL;
    }

    /**
     * Return the root installation directory of the JAR file.
     *
     * @return a File object with the installation dir or null if not installed yet
     */
    public File getInstalltionDirectory() {
        // Stays null until an install call has finished without error.
        String installDir = config.get(propertyPrefix + INSTALLATION_DIR, null);
        if (installDir == null) {
            return null;
        }
        return new File(installDir);
    }

    /**
     * Canonical paths resolve ".." and links before comparing; the added separator keeps
     * "/opt/app2" from counting as inside "/opt/app".
     */
    private static boolean isWithin(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.equals(basePath) || filePath.startsWith(prefix);
    }

    /**
     * Gives null when the JAR has no manifest or the manifest lacks Implementation-Version.
     */
    private String readVersion(Manifest manifest) {
        if (manifest == null) {
            return null;
        }
        return manifest.getMainAttributes().
                getValue(IMPLEMENTATION_VERSION);
    }

    /**
     * Example: "1.10" against "1.9" compares "10" with "9"; lengths 2 and 1 differ, so the result
     * is positive; comparing digit strings by length avoids parsing overflow for long numbers.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.min(pa.length, pb.length); i++) {
            String x = pa[i];
            String y = pb[i];
            int c;
            if (x.matches("\\d+") && y.matches("\\d+")) {
                // The lookahead keeps one digit, so "007" becomes "7" and "000" becomes "0",
                // making "1.007" equal "1.7".
                x = x.replaceFirst("^0+(?=\\d)", "");
                y = y.replaceFirst("^0+(?=\\d)", "");
                c = (x.length() != y.length()) ? x.length() - y.length() : x.compareTo(y);
            } else {
                // Mixed or non-numeric segments compare as plain strings, so "1.0b" sorts after
                // "1.0a".
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        // With all shared segments equal the longer version is newer: "1.2.1" against "1.2" gives
        // 1.
        return pa.length - pb.length;
    }

    /**
     * Install the JAR file from the class loaders resource stream.
     *
     * @param installPath the target directory
     * @param progress an optional progress callback
     * @param confirmCallback asked before existing files are overwritten
     * @return true if the installation succeeded
     */
    public boolean install(File installPath, ProgressCallback progress, ConfirmCallback confirmCallback) {
        // A missing resource passes null on, which the overload answers with false.
        InputStream is = classLoader.getResourceAsStream(jarName);
        return install(is, installPath, progress, confirmCallback);
    }

    /**
     * Install the JAR file from a source stream.
     *
     * @param is the JAR source stream
     * @param installPath the target directory
     * @param progress an optional progress callback
     * @param confirmCallback asked before existing files are overwritten
     * @return true if the installation succeeded
     */
    public boolean install(InputStream is, File installPath, ProgressCallback progress,
                           ConfirmCallback confirmCallback) {
        if (is == null) {
            return false;
        }
        // These choices persist for the rest of this call only; the next call asks again.
        boolean overwriteAll = false;
        boolean skipAll = false;

        try {
            JarInputStream jis = new JarInputStream(is, false);
            int available = jis.available();
            Manifest manifest = jis.getManifest();
            int totalRead = 0;
            JarEntry entry = jis.getNextJarEntry();
            while (entry != null) {
                String path = entry.getName();
                File outputFile = new File(installPath, path);
                // Entries whose names resolve outside installPath, such as "../x", are skipped;
                // the next entry is fetched before continue, or the loop would repeat forever.
                if (!isWithin(installPath, outputFile)) {
                    System.err.println("Skipping entry outside of " + installPath + ": " + path);
                    entry = jis.getNextJarEntry();
                    continue;
                }
                if (entry.isDirectory()) {
                    // Parent directories of file entries are made only by directory entries; a
                    // file whose folder was never created fails in FileOutputStream and the whole
                    // install returns false.
                    if (!outputFile.exists()) {
                        outputFile.mkdirs();
                    }
                } else {
                    if (progress != null) {
                        String progressText = (fileNamesOnly) ? outputFile.getName() :
                                "Writing " + outputFile;
                        progress.progressEvent(totalRead, available, progressText);
                    }

                    if (outputFile.exists()) {
                        if (skipAll) {
                            entry = jis.getNextJarEntry();
                            continue;
                        }
                        if (!overwriteAll) {
                            // confirmCallback must be non-null once an existing file is met
                            // without overwriteAll set; a reply of 1 writes just this file.
                            int confirmation = confirmCallback.confirmAction("overwrite",
                                    outputFile.getPath(), true);
                            // -2: skip all, 2: overwrite all, -1: skip, 0: cancel
                            skipAll = (confirmation == -2);
                            overwriteAll = (confirmation == 2);
                            if (confirmation == -1) {
                                entry = jis.getNextJarEntry();
                                continue;
                            }
                            if (confirmation == 0) {
                                // Cancelling leaves the files written so far on disk and the
                                // stored directory and version unchanged.
                                return false;
                            }
                        }
                    }

                    // Opening truncates an existing file before the entry's bytes are copied in.
                    FileOutputStream os = new FileOutputStream(outputFile);
                    byte[] buf = new byte[65535];
                    int read;
                    // read returns -1 at the end of the current entry, not the whole archive, so
                    // each file receives exactly its own bytes.
                    while ((read = jis.read(buf)) >= 0) {
                        totalRead += read;
                        os.write(buf, 0, read);
                    }
                    os.flush();
                    os.close();
                }
                entry = jis.getNextJarEntry();
            }
            if (progress != null) {
                // A current value of -1 marks completion for the callback.
                progress.progressEvent(-1, available, "done");
            }
            // Written only after every entry was handled, so an IOException or cancel keeps the
            // previous values.
            config.put(propertyPrefix + INSTALLATION_DIR, installPath.getPath());
            config.put(propertyPrefix + INSTALLATION_VERSION, readVersion(manifest));
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        } finally {
            try {
                is.close();
            } catch (IOException ex1) {
                ex1.printStackTrace();
            }
        }
    }

    /**
     * @param jarName the jarName to set
     */
    public void setJarName(String jarName) {
        // Affects later needInstallation and install(File, ...) calls, which look the resource up
        // by this name.
        this.jarName = jarName;
    }

    /**
     * @return the jarName
     */
    public String getJarName() {
        return jarName;
    }

}
