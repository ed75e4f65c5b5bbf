/*
 * Unpacks a JAR resource, found through a class loader, into an installation directory. It then
 * records that directory and the manifest's Implementation-Version in a BaseConfig under a
 * caller-given property prefix. needInstallation compares that recorded version with the
 * resource's manifest version to choose between no install, a new install or an update. There are
 * two install routes: a single-pass install that asks a ConfirmCallback about existing files as it
 * streams, and a two-pass route. In the two-pass route, testInstall classifies files by SHA-256
 * digest, a dialog confirms overwrites, and commitInstall writes using those decisions. Every
 * static pass closes the stream it is given, so each pass needs a freshly opened resource stream.
 */
package com.taldatec.common.setup;

import com.taldatec.common.ConfirmCallback;
import com.taldatec.common.StandardDialog;
import com.taldatec.repository.ProgressCallback;
import com.taldatec.util.BaseConfig;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;

import javax.swing.JOptionPane;

public class JARInstaller {


    /**
     * Read size used both for copying entry bytes to disk and for digesting files that already
     * exist.
     */
    private static final int BUFFER_SIZE = 65535;

    /**
     * Per-entry manifest attribute holding the entry's SHA-256 digest. It is compared as a string
     * with the Base64 encoding of the digest of the file already on disk, so both sides must use
     * the same encoding.
     */
    private static final String SHA_256_DIGEST_ATTR_NAME = "SHA-256-Digest";

    /**
     * Leaves jarName at its default "install.jar" and fileNamesOnly false.
     */
    public JARInstaller(BaseConfig config, String propertyPrefix, ClassLoader classLoader) {
        this.config = config;
        this.propertyPrefix = propertyPrefix;
        this.classLoader = classLoader;
    }

    public JARInstaller(BaseConfig config, String propertyPrefix, ClassLoader classLoader, String jarName) {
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
     * Reads only the manifest of the resource, never the entries. A missing resource or a missing
     * version gives NO_INSTALL. No recorded version, or a missing or non-existent recorded
     * directory, gives INSTALL_NEW. Any difference between the two version strings gives
     * UPDATE_EXISTING. An IOException gives IO_ERROR.
     */
    public int needInstallation() {
        InputStream is = classLoader.getResourceAsStream(jarName);
        if (is == null) {
            return NO_INSTALL;
        }
        try {
            JarInputStream jis = new JarInputStream(is, false);
            Manifest manifest = jis.getManifest();
            String version = getVersion(manifest);
            if (version == null) {
                System.err.println("No manifest/version info in " + jarName + " -> no installation");
                return NO_INSTALL;
            }
            String installed = config.get(propertyPrefix + INSTALLATION_VERSION, null);
            File installDir = getInstallationDirectory();
            if ((installed == null) || (installDir == null) || !installDir.exists()) {
                return INSTALL_NEW;
            }
            // compareTo is only tested for non-zero, so a downgrade also requests an update. For
            // example, recorded "1.10" and available "1.2" differ and give UPDATE_EXISTING.
            if (version.compareTo(installed) != 0) {
                System.out.println("Installation files version is '" + installed + "', available is '" +
                        version + "', requesting update...");
                return UPDATE_EXISTING;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            return IO_ERROR;
        } finally {
            // Closing the resource stream here releases it whichever branch returned; the
            // JarInputStream wrapper itself is never closed separately.
            try {
                is.close();
            } catch (IOException ex1) {
                ex1.printStackTrace();
            }
        }
        return NO_INSTALL;
    }

    /**
     * Returns null when the prefixed directory property is absent; otherwise the returned File may
     * name a directory that does not exist.
     */
    public File getInstallationDirectory() {
        String installDir = config.get(propertyPrefix + INSTALLATION_DIR, null);
        if (installDir == null) {
            return null;
        }
        return new File(installDir);
    }

    /**
     * A null manifest or a missing attribute yields null. The install methods store this null as
     * the installed version.
     */
    private static String getVersion(Manifest manifest) {
        if (manifest == null) {
            return null;
        }
        return manifest.getMainAttributes().getValue(MANIFEST_VERSION_ATTR);
    }

    /**
     * Delegates to the static single-pass install with this instance's config, prefix and
     * fileNamesOnly, so a successful run records the directory and version in config.
     */
    public boolean install(File installPath, ProgressCallback progress, ConfirmCallback confirmCallback) {
        InputStream is = classLoader.getResourceAsStream(jarName);
        return install(is, installPath, config, propertyPrefix, progress, fileNamesOnly, confirmCallback);
    }

    /**
     * testInstall consumes and closes its stream, which is why a new resource stream is opened
     * before each commitInstall call. The dialog is shown only when at least one existing file
     * differs from its JAR entry.
     */
    public boolean install(Frame parent, File installPath, ProgressCallback progress) {
        InputStream is = classLoader.getResourceAsStream(jarName);
        Map<String, InstallOverwriteStatus> files = testInstall(is, installPath, progress, fileNamesOnly);
        int overwriteCount = countOverwriteStatus(files, InstallOverwriteStatus.OverwriteStatus.overwrite);
        if (overwriteCount > 0) {
            FileOverwritingCheckPanel fileOverwritingCheckPanel = new FileOverwritingCheckPanel(files);
            StandardDialog standardDialog = new StandardDialog(parent, "Confirm Updated Files", true, true);
            standardDialog.setLocationRelativeTo(parent);
            standardDialog.setCenterPanel(fileOverwritingCheckPanel.getPanel());
            standardDialog.setVisible(true);
            // On OK, the map returned by the panel's getConfirmationStatus replaces the
            // testInstall map as the commit's instructions. Any other result writes nothing and
            // leaves config unchanged.
            if (standardDialog.getResult() == JOptionPane.OK_OPTION) {
                is = classLoader.getResourceAsStream(jarName);
                return commitInstall(is, installPath, config, propertyPrefix, progress, fileNamesOnly, fileOverwritingCheckPanel.getConfirmationStatus());
            } else {
                // user cancelled or something went wrong.
                return true;
            }
        }

        is = classLoader.getResourceAsStream(jarName);
        // With no file marked overwrite, the testInstall map is used as is: add entries are
        // written and skip entries are left alone.
        return commitInstall(is, installPath, config, propertyPrefix, progress, fileNamesOnly, files);
    }

    /**
     * Utility method to count the occurrence of a given overwrite confirmation status for files to be installed.
     *
     * @param confirmations  a map of confirmations by file path, may be null
     * @param statusToCount  the status to count
     * @return the number of confirmations with the given status
     */
    public static int countOverwriteStatus(Map<String, InstallOverwriteStatus> confirmations,
                                           InstallOverwriteStatus.OverwriteStatus statusToCount) {
        // Example: values add, overwrite, skip counted for overwrite give 1; a null map gives 0.
        int counter = 0;
        if (confirmations != null) {
            for (InstallOverwriteStatus status : confirmations.values()) {
                if (status.overwriteStatus == statusToCount) {
                    counter++;
                }
            }
        }
        return counter;
    }

    /**
     * This methods runs the check for files to be overwritten when installing directly in commitInstall.
     *
     * @return the overwrite status by file path, or null on an I/O error
     */
    public static Map<String, InstallOverwriteStatus> testInstall(InputStream is, File installPath,
                                                                  ProgressCallback progress, boolean fileNamesOnly) {
        // Throws where the install methods instead print an error and return false.
        if (is == null) {
            throw new NullPointerException("Installer JAR not found");
        }
        Map<String, InstallOverwriteStatus> status = new HashMap<String, InstallOverwriteStatus>();
        try {
            JarInputStream jis = new JarInputStream(is, false);
            int available = jis.available();
            Manifest manifest = jis.getManifest();
            // Nothing is read from entry data in this pass, so every progress event here reports 0
            // as the current count.
            int totalRead = 0;
            for (JarEntry entry = jis.getNextJarEntry(); entry != null; entry = jis.getNextJarEntry()) {
                String path = entry.getName();
                File outputFile = new File(installPath, path);
                if (!entry.isDirectory()) {
                    if (progress != null) {
                        String progressText = "checking " + outputFile;
                        progress.progressEvent(totalRead, available, progressText);
                    }
                    // META-INF entries are never put in the map, so commitInstall, which writes
                    // only mapped paths, never writes them.
                    if (!path.startsWith(META_INF_DIR)) {
                        // Classification: an absent file is add; an existing file whose digest
                        // matches is skip. An existing file with a different digest, no digest
                        // attribute or no per-entry attributes is overwrite. For overwrite, the
                        // stored digest is the on-disk one; for skip, it is the JAR's.
                        if (outputFile.exists()) {
                            try {
                                // A null manifest or a null digest result throws here and is
                                // caught below.
                                Attributes attributes = manifest.getAttributes(entry.getName());
                                if (attributes != null) {
                                    String sha256 = attributes.getValue(SHA_256_DIGEST_ATTR_NAME);
                                    if (sha256 != null) {
                                        FileInputStream existingFileInputStream = new FileInputStream(outputFile);
                                        byte[] digestOld = computeSHA256AndCloseInputStream(existingFileInputStream);
                                        String sha256Old = Base64.getEncoder().encodeToString(digestOld);
                                        if (sha256.equals(sha256Old)) {
                                            status.put(path,
                                                    new InstallOverwriteStatus(outputFile, sha256,
                                                            InstallOverwriteStatus.OverwriteStatus.skip));
                                        } else {
                                            status.put(path,
                                                    new InstallOverwriteStatus(outputFile, sha256Old,
                                                            InstallOverwriteStatus.OverwriteStatus.overwrite));
                                        }
                                    } else {
                                        status.put(path,
                                                new InstallOverwriteStatus(outputFile, null,
                                                        InstallOverwriteStatus.OverwriteStatus.overwrite));
                                    }
                                } else {
                                    status.put(path,
                                            new InstallOverwriteStatus(outputFile, null,
                                                    InstallOverwriteStatus.OverwriteStatus.overwrite));
                                }
                            } catch (Exception ex) {
                                // An entry whose check failed is left out of the map, so
                                // commitInstall will not write it.
                                ex.printStackTrace();
                            }
                        } else {
                            status.put(path,
                                    new InstallOverwriteStatus(outputFile, null,
                                            InstallOverwriteStatus.OverwriteStatus.add));
                        }
                    }
                }
            }
            if (progress != null) {
                // Uses -1 as the current count, as the final events of commitInstall and install
                // do.
                progress.progressEvent(-1, available, "update check done, waiting for confirmation...");
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException ex1) {
                ex1.printStackTrace();
            }
        }
        return status;
    }

    /**
     * Actually install from the given jar, skip files identified
     * as to skip from the given confirmations map.
     *
     * @return true on success, false otherwise
     */
    public static boolean commitInstall(InputStream is, File installPath,
                                        BaseConfig config, String propertyPrefix, ProgressCallback progress,
                                        boolean fileNamesOnly,
                                        Map<String, InstallOverwriteStatus> confirmations) {
        if (is == null) {
            System.err.println("Installer JAR not found");
            return false;
        }
        // Backup suffix from day, month, two-digit year, 12-hour-clock hour, minutes, seconds and
        // milliseconds. It is computed once, so every backup in one commit shares it; "a.txt"
        // becomes "a.txt.<stamp>.bak".
        SimpleDateFormat uniqueSuffixFormat = new SimpleDateFormat("ddMMyy-hhmmss.SSS");
        String uniqueSuffix = "." + uniqueSuffixFormat.format(new Date()) + ".bak";
        try {
            // available is only passed through as the total in progress events.
            JarInputStream jis = new JarInputStream(is, false);
            int available = jis.available();
            Manifest manifest = jis.getManifest();
            int totalRead = 0;
            for (JarEntry entry = jis.getNextJarEntry(); entry != null; entry = jis.getNextJarEntry()) {
                String path = entry.getName();
                File outputFile = new File(installPath, path);
                if (entry.isDirectory()) {
                    // A directory that cannot be created is only reported; files inside it fail
                    // later at the parent check.
                    if (!outputFile.exists() && !outputFile.mkdirs()) {
                        System.err.println("Failed to create directory '" + outputFile + "'");
                    }
                } else {
                    // Entries with no status in the map are passed over. A null status inside an
                    // entry is turned into skip, and that change is stored in the caller's object.
                    InstallOverwriteStatus status = confirmations.get(path);
                    if (status != null) {
                        if (status.overwriteStatus == null) {
                            status.setOverwriteStatus(InstallOverwriteStatus.OverwriteStatus.skip);
                        }
                        if (status.overwriteStatus != InstallOverwriteStatus.OverwriteStatus.skip) {
                            if (progress != null) {
                                String progressText = fileNamesOnly ?
                                        outputFile.getName() : "Writing " + outputFile;
                                progress.progressEvent(totalRead, available, progressText);
                            }
                            if (!path.startsWith(META_INF_DIR)) {
                                // An existing file still marked add is moved to a backup name
                                // before writing. If the rename fails, the entry is skipped rather
                                // than overwritten. Files marked overwrite are replaced in place
                                // with no backup.
                                if (outputFile.exists() &&
                                        status.overwriteStatus == InstallOverwriteStatus.OverwriteStatus.add) {
                                    File renamedFile = new File(outputFile.getPath());
                                    File renameToFile = new File(outputFile.getPath() + uniqueSuffix);
                                    if (!renamedFile.renameTo(renameToFile)) {
                                        continue;
                                    }
                                }
                                // A parent that cannot be created aborts the whole commit with
                                // false. Files already written stay, and config is not updated.
                                if (!outputFile.getParentFile().exists() && !outputFile.getParentFile().mkdirs()) {
                                    if (progress != null) {
                                        progress.progressEvent(totalRead, available, "Failed to create directory for file '" +
                                                outputFile + "'");
                                    }
                                    System.err.println("Failed to create directory for file '" + outputFile + "'");
                                    return false;
                                }
                                FileOutputStream os = new FileOutputStream(outputFile);
                                byte[] buf = new byte[BUFFER_SIZE];
                                int read;
                                // JarInputStream.read returns -1 at the end of the current entry,
                                // so this loop copies exactly one entry; totalRead sums the bytes
                                // written across entries.
                                while ((read = jis.read(buf)) >= 0) {
                                    totalRead += read;
                                    os.write(buf, 0, read);
                                }
                                os.flush();
                                os.close();
                            }
                        }
                    }
                }
            }
            if (progress != null) {
                progress.progressEvent(-1, available, "done");
            }
            // Config is written only after every entry has been processed. The version stored
            // comes from the manifest and may be null.
            if (config != null) {
                config.put(propertyPrefix + INSTALLATION_DIR, installPath.getPath());
                config.put(propertyPrefix + INSTALLATION_VERSION, getVersion(manifest));
            }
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
        return true;
    }

    /**
     * Decides per file while streaming, with no separate check pass. An existing file whose digest
     * equals the manifest's is skipped silently. Other existing files go through the callback: 0
     * aborts with false and -1 skips this file. 2 sets overwriteAll, so later files are written
     * without asking. -2 sets skipAll, so later existing files are skipped without asking. With a
     * null callback, existing files are overwritten.
     */
    public static boolean install(InputStream is, File installPath,
                                  BaseConfig config, String propertyPrefix, ProgressCallback progress,
                                  boolean fileNamesOnly, ConfirmCallback confirmCallback) {
        if (is == null) {
            System.err.println("Installer JAR not found");
            return false;
        }
        // Both flags persist for the rest of the stream once the callback sets them.
        boolean overwriteAll = false;
        boolean skipAll = false;
        try {
            JarInputStream jis = new JarInputStream(is, false);
            int available = jis.available();
            Manifest manifest = jis.getManifest();
            int totalRead = 0;
            for (JarEntry entry = jis.getNextJarEntry(); entry != null; entry = jis.getNextJarEntry()) {
                String path = entry.getName();
                File outputFile = new File(installPath, path);
                if (entry.isDirectory()) {
                    // Unlike commitInstall, a failed mkdirs here is neither checked nor reported.
                    if (!outputFile.exists()) {
                        outputFile.mkdirs();
                    }
                } else {
                    // Progress is reported before the META-INF and digest checks, so skipped files
                    // still appear in the progress text.
                    if (progress != null) {
                        String progressText = fileNamesOnly ?
                                outputFile.getName() : "Writing " + outputFile;
                        progress.progressEvent(totalRead, available, progressText);
                    }
                    if (!path.startsWith(META_INF_DIR)) {
                        if (outputFile.exists()) {
                            // If the digest check throws, for example with no manifest or an
                            // unreadable file, the file is treated as differing and goes on to
                            // confirmation instead of being skipped.
                            try {
                                Attributes attributes = manifest.getAttributes(entry.getName());
                                if (attributes != null) {
                                    String sha256 = attributes.getValue(SHA_256_DIGEST_ATTR_NAME);
                                    if (sha256 != null) {
                                        FileInputStream existingFileInputStream = new FileInputStream(outputFile);
                                        byte[] digestOld = computeSHA256AndCloseInputStream(existingFileInputStream);
                                        String sha256Old = Base64.getEncoder().encodeToString(digestOld);
                                        if (sha256.equals(sha256Old)) {
                                            // skip installation of files with the same SHA-256 digest.
                                            continue;
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            if (skipAll) {
                                continue;
                            } else if ((!overwriteAll) && (confirmCallback != null)) {
                                int confirmation = confirmCallback.confirmAction("overwrite", outputFile.getPath(), true);
                                skipAll = (confirmation == -2);
                                overwriteAll = (confirmation == 2);
                                if (confirmation == -1) {
                                    continue;
                                } else if (confirmation == 0) {
                                    // Aborting returns false with earlier files already written
                                    // and config unchanged; the finally block still closes the
                                    // stream.
                                    return false;
                                }
                            }
                        }
                        // installPath is the parent of every output path, so getParentFile is not
                        // null here.
                        if (!outputFile.getParentFile().exists() && !outputFile.getParentFile().mkdirs()) {
                            if (progress != null) {
                                progress.progressEvent(totalRead, available, "Failed to create directory for file '" +
                                        outputFile + "'");
                            }
                            System.err.println("Failed to create directory for file '" + outputFile + "'");
                            return false;
                        }
                        FileOutputStream os = new FileOutputStream(outputFile);
                        byte[] buf = new byte[BUFFER_SIZE];
                        int read;
                        while ((read = jis.read(buf)) >= 0) {
                            totalRead += read;
                            os.write(buf, 0, read);
                        }
                        os.flush();
                        os.close();
                    }
                }
            }
            if (progress != null) {
                progress.progressEvent(-1, available, "done");
            }
            if (config != null) {
                config.put(propertyPrefix + INSTALLATION_DIR, installPath.getPath());
                config.put(propertyPrefix + INSTALLATION_VERSION, getVersion(manifest));
            }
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
        return true;
    }

    public void setJarName(String jarName) {
        this.jarName = jarName;
    }

    public String getJarName() {
        return jarName;
    }

    /**
     * Returns null if SHA-256 is unavailable or a read fails. The stream is closed on every path,
     * including when the algorithm is missing, because the finally block belongs to the second
     * try. An empty stream yields the digest of empty input.
     */
    public static byte[] computeSHA256AndCloseInputStream(InputStream is) {
        byte[] buffer = new byte[BUFFER_SIZE];
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException ex) {
            // not existing algorithm name
            return null;
        }
        try {
            int read = 0;
            while ((read = is.read(buffer)) > 0) {
                md.update(buffer, 0, read);
            }
        } catch (IOException ex1) {
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }

        return md.digest();
    }

    /**
     * Holds the installed-directory and installed-version properties read by needInstallation and
     * written by successful installs.
     */
    private BaseConfig config;
    /**
     * Prepended to INSTALLATION_DIR and INSTALLATION_VERSION; for example, prefix "app." gives the
     * keys "app.installedPath" and "app.installedVersion".
     */
    private String propertyPrefix;
    private ClassLoader classLoader;
    private String jarName = "install.jar";
    /**
     * When true, progress text shows only the file name instead of "Writing " followed by the full
     * output path.
     */
    private boolean fileNamesOnly = false;

    public static final String INSTALLATION_DIR = "installedPath";

    public static final String INSTALLATION_VERSION = "installedVersion";

    private static final String MANIFEST_VERSION_ATTR = "Implementation-Version";

    /**
     * Matched with startsWith against JAR entry names, which use forward slashes.
     */
    private static final String META_INF_DIR = "META-INF/";

    /**
     * Return codes of needInstallation.
     */
    public static final int IO_ERROR = -1;
    public static final int NO_INSTALL = 0;
    public static final int INSTALL_NEW = 1;
    public static final int UPDATE_EXISTING = 2;

}
