package com.taldatec.common.setup;

import com.taldatec.common.MemoryStatus;
import com.taldatec.common.ProgressWatcher;
import com.taldatec.util.OS;

import java.awt.Component;
import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.codec.binary.Base64;
import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogFactory;
import org.snmp4j.smi.OctetString;

/**
 * A class for checking and downloading updates for a JAR based Java application that was deployed through
 * the {@link JARInstaller updater}.
 */
public class JARUpdater {
    public static final String CFG_IGNORE_UPDATE = "update.check.ignore";
    public static final String CFG_UPDATE_BACKUP_FILE = "update.backup.file";

    public static boolean isInstallerBasedInstallation(File updateDir, String applicationDisplayName) {
        logger.debug("JARUpdater: updateDir=" + updateDir+"|getName="+updateDir.getName());
        if (updateDir.isDirectory() && updateDir.getName().equals("app")) {
            File configFile = new File(updateDir, applicationDisplayName + ".cfg");
            logger.debug("configFile:"+configFile);
            if (configFile.exists() && configFile.isFile() && configFile.canRead()) {
                return true;
            }
        }
        return false;
    }

    public static class FileInfo {
        String version;
        byte[] shaSum;
        long byteCount;
        Map<String, AppDownloadInfo> osInstaller = new HashMap<>();
        AppDownloadInfo selectedInstaller = null;

        public FileInfo(String version, String byteCount, String shaSum) {
            this.version = version;
            this.shaSum = OctetString.fromString(shaSum, 16).getValue();
            this.byteCount = Long.parseLong(byteCount);
        }

        /**
         * Entries 0 to 2 are mandatory and throw if missing or malformed. Installer groups start
         * at index 3 and come in fours.
         */
        public FileInfo(String[] info) {
            this(info[0], info[1], info[2]);
            int i = 3;
            try {
                // The condition needs all four fields of a group, so e.g. 7 entries yield one
                // group while 6 yield none.
                while (i + 3 < info.length) {
                    AppDownloadInfo appDownloadInfo = new AppDownloadInfo(version, info[i + 1], Long.parseLong(info[i+2].trim()), OctetString.fromString(info[i + 3].trim(), 16).getValue());
                    osInstaller.put(info[i], appDownloadInfo);
                    i += 4;
                }
            } catch (Exception ex) {
                System.err.println("Parsing OS specific installer data failed: " + ex.getMessage());
            }
        }

        public String getVersion() {
            return version;
        }

        /**
         * Once an OS installer has been selected, the hash and size refer to the installer file,
         * not the JAR. Verification in downloadFile relies on this switch.
         */
        public byte[] getShaSum() {
            if (selectedInstaller != null) {
                return selectedInstaller.getInstallerHash();
            }
            return shaSum;
        }

        public long getByteCount() {
            if (selectedInstaller != null) {
                return selectedInstaller.getByteCount();
            }
            return byteCount;
        }

        public Map<String, AppDownloadInfo> getOsInstaller() {
            return osInstaller;
        }

        public String toString() {
            return version + " [ " + MemoryStatus.humanReadableByteCount(byteCount) + " | shaSum=" + OctetString.fromByteArray(shaSum).toHexString() +
                    ", osInstaller=" + osInstaller + " ]";
        }

        public String getVersionDescription() {
            return version + " (" + MemoryStatus.humanReadableByteCount(byteCount) + ")";
        }

        public String getHashHexString() {
            return OctetString.fromByteArray(shaSum).toHexString();
        }
    }

    public static class UpdateResult {
        private final String applicationName;
        private final String applicationDisplayName;
        private String downloadUrlPrefix;
        private FileInfo updateVersion;
        private FileInfo latestVersion;
        private int statusCode;
        private File downloadedFile;
        private final String updaterPath = getPathFor(JARUpdater.class);
        private String downloadURL;
        private File downloadDestinationFile;
        private boolean osInstallerInstallationMethod = false;

        public UpdateResult(String applicationName, String applicationDisplayName, int statusCode, String downloadUrlPrefix, String updateVersion, String latestVersion) {
            this.applicationName = applicationName;
            this.applicationDisplayName = applicationDisplayName;
            this.statusCode = statusCode;
            this.downloadUrlPrefix = downloadUrlPrefix;
            // Strings shorter than five characters, such as the empty strings used after a failed
            // check, give a null FileInfo instead of a parse failure.
            this.updateVersion = updateVersion != null && updateVersion.length() >= 5 ? new FileInfo(updateVersion.split(":")) : null;
            this.latestVersion = latestVersion != null && latestVersion.length() >= 5 ? new FileInfo(latestVersion.split(":")) : null;
        }

        public UpdateResult(String applicationName, String applicationDisplayName, int statusCode, String downloadUrlPrefix, FileInfo updateVersion, FileInfo latestVersion, File downloadedFile) {
            this.applicationName = applicationName;
            this.applicationDisplayName = applicationDisplayName;
            this.downloadUrlPrefix = downloadUrlPrefix;
            this.updateVersion = updateVersion;
            this.latestVersion = latestVersion;
            this.statusCode = statusCode;
            this.downloadedFile = downloadedFile;
        }

        public String getDownloadUrlPrefix() {
            return downloadUrlPrefix;
        }

        public FileInfo getUpdateVersion() {
            return updateVersion;
        }

        public FileInfo getLatestVersion() {
            return latestVersion;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public File getDownloadedFile() {
            return downloadedFile;
        }

        public void setDownloadedFile(File downloadedFile) {
            this.downloadedFile = downloadedFile;
        }

        public String getUpdateDirectory() {
            return new File(updaterPath).getParent();
        }

        public String getCurrentJarPath() {
            return updaterPath;
        }

        public String getApplicationName() {
            return applicationName;
        }

        public String getDownloadURL() {
            return downloadURL;
        }

        public File getDownloadDestinationFile() {
            return downloadDestinationFile;
        }

        public boolean isOsInstallerInstallationMethod() {
            return osInstallerInstallationMethod;
        }

        /**
         * Returns true only when the OS installer path was chosen. If neither path applies,
         * downloadURL and downloadDestinationFile stay null, and downloadUpdate would then fail on
         * them.
         */
        public boolean determineUpdateMethod(int minJavaVersion) throws IOException {
            // if OS specific installer is available, use it
            AppDownloadInfo downloadInfo = updateVersion.osInstaller.get(OS.type.name().toLowerCase());
            if (downloadInfo != null) {
                if (isInstallerBasedInstallation()) {
                    // we have an installer from which this application was installed, so use the OS specific installer
                    downloadDestinationFile = File.createTempFile(applicationName + "-" + updateVersion.getVersion(), downloadInfo.getInstallerFileNameSuffix());
                    downloadDestinationFile.setExecutable(true, true);
                    downloadURL = getDownloadUrlPrefix() + updateVersion.getVersion() + downloadInfo.getInstallerFileNameSuffix();
                    osInstallerInstallationMethod = true;
                    // Selecting the installer redirects getShaSum and getByteCount to the
                    // installer's values for download verification.
                    updateVersion.selectedInstaller = downloadInfo;
                    return true;
                }
            }

            // This starts an external "java" process. The JAR update is offered only if the Java
            // on the PATH meets the minimum version.
            if (isMinJavaVersionOS(minJavaVersion)) {
                // update by JAR
                downloadURL = getDownloadUrlPrefix() + updateVersion.getVersion() + ".jar";
                String destinationDir = getUpdateDirectory();
                String downloadFilename = applicationName + "-" + updateVersion.getVersion() + ".jar";
                // Saved next to the running JAR, so that directory must be writable.
                // downloadUpdate checks this before downloading.
                downloadDestinationFile = new File(destinationDir, downloadFilename);
                osInstallerInstallationMethod = false;
            }
            return false;
        }

        /**
         * The check looks at the directory that contains the running JAR.
         */
        private boolean isInstallerBasedInstallation() {
            File parentDir = new File(getUpdateDirectory());
            return JARUpdater.isInstallerBasedInstallation(parentDir, applicationDisplayName);
        }

        @Override
        public String toString() {
            return "UpdateResult{" + "applicationName='" + applicationName + '\'' + ", downloadUrlPrefix='" + downloadUrlPrefix + '\'' + ", updateVersion=" + updateVersion + ", latestVersion=" + latestVersion + ", statusCode=" + statusCode + ", downloadedFile='" + downloadedFile + '\'' + ", updaterPath='" + updaterPath + '\'' + ", downloadURL='" + downloadURL + '\'' + ", downloadDestinationFile=" + downloadDestinationFile + ", osInstallerInstallationMethod=" + osInstallerInstallationMethod + '}';
        }
    }

    public static class UpdateChecker implements Runnable {
        private final Component parentComponent;
        private String updateURL;
        private final byte[] license;
        private final String currentVersion;
        private final String applicationName;
        private final String applicationDisplayName;
        private final UUID systemID;
        private UpdateResult updateResult;
        private CheckResult checkResult = CheckResult.none;
        private final Runnable runBeforeExiting;
        private Runnable processResult;
        private final String ignoreUpdate;
        private int minJavaVersion;

        public UpdateChecker(Component parentComponent, String updateURL, int minJavaVersion, String applicationDisplayName, String applicationName, byte[] id, String currentVersion, UUID systemID, Runnable runBeforeExiting, Runnable processResult, String ignoreUpdate) {
            this.parentComponent = parentComponent;
            this.updateURL = updateURL;
            this.license = id;
            this.currentVersion = currentVersion;
            this.applicationName = applicationName;
            this.applicationDisplayName = applicationDisplayName;
            this.systemID = systemID;
            this.runBeforeExiting = runBeforeExiting;
            this.processResult = processResult;
            this.ignoreUpdate = ignoreUpdate;
            this.minJavaVersion = minJavaVersion;
        }

        public String getCurrentVersion() {
            return currentVersion;
        }

        public Runnable getProcessResult() {
            return processResult;
        }

        public void setProcessResult(Runnable processResult) {
            this.processResult = processResult;
        }

        @Override
        public void run() {
            try {
                checkForUpdateUI(minJavaVersion, updateURL, applicationName, currentVersion, license, systemID, runBeforeExiting, processResult, ignoreUpdate);
            } catch (RuntimeException rte) {
                rte.printStackTrace();
                checkResult = CheckResult.errorOnUpdateCheck;
                updateResult = new UpdateResult(applicationName, applicationDisplayName, -1, null, "", "");
                if (processResult != null) {
                    processResult.run();
                }
            }
        }

        public void checkForUpdateUI(int minJavaVersion, String updateURL, String applicationName, String currentVersion, byte[] license, UUID systemID, Runnable runBeforeExiting, Runnable processResult, String ignoreUpdate) {
            JARUpdater jarUpdater = new JARUpdater(updateURL);
            updateResult = jarUpdater.checkForUpdate(minJavaVersion, applicationName, applicationDisplayName, currentVersion, license, systemID);
            // Only a 200 response has a usable updateVersion. Other codes leave the version fields
            // null.
            if (updateResult.statusCode == 200) {
                String updateversion = updateResult.getUpdateVersion().getVersion();
                // An update is offered only if it differs from the running version, is not the
                // version the user chose to skip, and has a download method that applies.
                if (!currentVersion.equals(updateversion) && (ignoreUpdate == null || !ignoreUpdate.equals(updateversion)) && updateResult.getDownloadURL() != null) {
                    checkResult = CheckResult.updateAvailable;
                    // show dialog
                    SwingUtilities.invokeLater(() -> {

                        int option = JOptionPane.showOptionDialog(parentComponent, new String[]{"A new " + applicationDisplayName + " version " + updateResult.getUpdateVersion().getVersionDescription() + " is available!",
                                "Update method is: " + (updateResult.isOsInstallerInstallationMethod() ? "OS specific installer with runtime update" : "In-place JAR update"), " ",
                                "Download URL is:", updateResult.getDownloadURL() + " ",
                                "Select Cancel if you have not saved your current work yet!"}, "Update Available", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new String[]{"Download & Restart", "Skip this Version", "Cancel"}, "Download & Restart");
                        if (option == JOptionPane.YES_OPTION) {
                            // Set before the download starts, so a failed or unfinished download
                            // leaves updateError. Success overwrites it with updated.
                            checkResult = CheckResult.updateError;
                            ProgressWatcher progressWatcher = new ProgressWatcher(parentComponent, "Downloading " + updateResult.getDownloadUrlPrefix() + ":");
                            // The download runs off the event thread so the UI and progress dialog
                            // stay responsive.
                            Thread updaterThread = new Thread(() -> {
                                try {
                                    UpdateResult updateExecResult = jarUpdater.downloadUpdate(minJavaVersion, applicationName, applicationDisplayName, currentVersion, license, systemID, updateResult.getUpdateVersion(), progressWatcher);
                                    if (updateExecResult.getDownloadedFile() != null) {
                                        checkResult = CheckResult.updated;
                                        updateResult = updateExecResult;

                                        // doUpdate ends the JVM with System.exit, so nothing after
                                        // it in this thread runs.
                                        doUpdate(updateExecResult, applicationName, currentVersion, runBeforeExiting);
                                    } else {
                                        SwingUtilities.invokeLater(() -> {
                                            JOptionPane.showMessageDialog(parentComponent, new String[]{"Update not possible because Application directory is not writable.",
                                                    "Please visit https://downloads.example/download.html to download the update."}, "Update Download Error", JOptionPane.WARNING_MESSAGE);
                                        });
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    SwingUtilities.invokeLater(() -> {
                                        JOptionPane.showMessageDialog(parentComponent, "Update operation failed: " + e.getMessage(), "Update Failed", JOptionPane.ERROR_MESSAGE);
                                    });
                                }
                            });
                            updaterThread.start();
                        } else if (option == JOptionPane.NO_OPTION) {
                            checkResult = CheckResult.updateIgnored;
                        }
                        if (processResult != null) {
                            processResult.run();
                        }
                    });
                    return;
                } else {
                    // Reached when there is no offer (same version, skipped or no download method). A differing latest
                    // version means a newer release exists that is not offered as an update.
                    if (!updateResult.getLatestVersion().getVersion().equals(currentVersion)) {
                        checkResult = CheckResult.upgradeAvailable;
                    } else {
                        checkResult = CheckResult.upToDate;
                    }
                }
            } else {
                checkResult = CheckResult.errorOnUpdateCheck;
            }
            if (processResult != null) {
                processResult.run();
            }
        }

        /**
         * Both paths end the JVM. For a JAR update, processResult and runBeforeExiting run before
         * the external updater starts. The installer path runs neither.
         */
        private void doUpdate(UpdateResult updateResult, String applicationName, String currentVersion, Runnable runBeforeExiting) throws IOException {
            if (updateResult.isOsInstallerInstallationMethod()) {
                // execute the installer, which will update the application
                File installerFile = updateResult.getDownloadedFile();
                Desktop.getDesktop().open(installerFile);
            } else {
                // execute the updater and terminate app
                File updaterJAR = File.createTempFile(applicationName + "-updater", ".jar", new File(updateResult.getUpdateDirectory()));
                // we have downloaded a JAR file, so use the updater to replace the current JAR file with the new one
                InputStream updaterJarStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(UPDATER_JAR);
                if (updaterJarStream == null) {
                    System.err.println("Updater JAR not found at: "+UPDATER_JAR);
                    throw new IOException("Internal error: Cannot find '"+UPDATER_JAR+"' in current JAR");
                } else {
                    // A failed copy is only logged. The updater process is still launched.
                    boolean success = copyFile(updaterJarStream, updaterJAR);
                    if (success) {
                        System.out.println("Saved updater to "+updaterJAR);
                    } else {
                        System.err.println("Failed to save updater JAR to "+updaterJAR);
                    }
                }

                // Arguments: running JAR, downloaded JAR, old version, and the updater's own path.
                String[] commandLine = new String[]{"java", "-jar", updaterJAR.getAbsolutePath(), updateResult.getCurrentJarPath(), updateResult.getDownloadedFile().getAbsolutePath(), currentVersion, updaterJAR.getAbsolutePath()};
                if (processResult != null) {
                    processResult.run();
                }
                if (runBeforeExiting != null) {
                    runBeforeExiting.run();
                }

                System.out.println("Executing: " + Arrays.asList(commandLine));
                // inheritIO connects the child's output to this console. The child must outlive
                // this JVM, which exits shortly after.
                Process p = new ProcessBuilder(commandLine).inheritIO().start();
                System.out.println("Updater propcess started:"+p.pid());
            }
            // now we try to terminate
            try {
                // This short pause gives the launched process or installer time to start before
                // exit.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            System.exit(0);
        }

        public UpdateResult getUpdateResult() {
            return updateResult;
        }

        public CheckResult getCheckResult() {
            return checkResult;
        }

    }

    public enum CheckResult {
        none,
        errorOnUpdateCheck,
        upToDate,
        updateAvailable,
        updateIgnored,
        upgradeAvailable,
        updateError,
        updated
    }

    public static final String UPDATE_URL = "https://updates.example";
    private static final String UPDATER_JAR = "commons-updater.jar";
    /**
     * Defaults to the public update URL unless the constructor overrides it.
     */
    private String udapteURL = UPDATE_URL;

    private static final int MBYTE = 1024 * 1024;
    private static final int MIN_JAVA_VERSION_SUPPORTED = 9;

    private static final LogAdapter logger = LogFactory.getLogger(JARUpdater.class);

    /**
     * Create an instance of a JAR based updater that can check and apply updates for a Java based application.
     *
     * @param updateURL                    the HTTP URL to use for checking version and downloading updates. If <code>null</code>
     *                                     the default URL is used.
     */
    public JARUpdater(String updateURL) {
        if (updateURL != null) {
            this.udapteURL = updateURL;
        }
    }

    /**
     * Get the path of the JAR (or class directory) that includes the specified class file.
     *
     * @param clazz
     *         a class for which the JAR path should be determined.
     * @return the path of the code source location of the class.
     */
    public static String getPathFor(Class clazz) {
        try {
            // For a class loaded from a JAR this is the JAR file path; for a class directory it is
            // that directory.
            return clazz.getProtectionDomain().getCodeSource().getLocation().toURI().getPath();
        } catch (URISyntaxException e) {
            e.printStackTrace();
            throw new RuntimeException("Path for JAR with " + clazz.getName() + " not found:" + e.getMessage(), e);
        }
    }

    /**
     * Check whether an update is available. If an update is available the result also contains information
     * about where to download the updated version.
     * <p>
     * Also, if a newer version is available on the server, but it is not yet approved for download, name and version
     * of the app approved for download is available in the result too.
     *
     * @param minJavaVersion
     *         the minimum Java runtime version required for the JAR to execute.
     * @param applicationName
     *         the name of the application to get an update for.
     * @param applicationDisplayName
     *         the application display name.
     * @param currentVersion
     *         the current version of the application for which an update is requested.
     * @param id
     *         the customer or system ID of the application.
     * @param systemID
     *         a unique system ID of this host. This provides a more fine grained filter for the customer/app.combination.
     * @return the update result.
     */
    public UpdateResult checkForUpdate(int minJavaVersion, String applicationName, String applicationDisplayName, String currentVersion, byte[] id, UUID systemID) {
        URL updateURL = buildUpdateURL(applicationName, currentVersion, id, systemID);
        int resultCode;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) updateURL.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Accept", "application/json");
            resultCode = connection.getResponseCode();
            if (resultCode != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                // The response code is cached by the connection, so reading it again after
                // disconnect returns the same value.
                return new UpdateResult(applicationName, applicationDisplayName, connection.getResponseCode(), null, (FileInfo) null, null, null);
            } else {
                // get update
                JsonReader jsonReader = Json.createReader((InputStream) connection.getContent());
                JsonObject jsonObject = jsonReader.readObject();
                UpdateResult updateResult = new UpdateResult(applicationName, applicationDisplayName, resultCode, jsonObject.getString("urlPrefix"), jsonObject.getString("update"), jsonObject.getString("latest"));
                // Runs the external Java version check and may create a temp installer file during
                // the check itself.
                updateResult.determineUpdateMethod(minJavaVersion);
                return updateResult;
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }


    private URL buildUpdateURL(String applicationName, String currentVersion, byte[] id, UUID systemID) {
        try {
            // The customer ID and system ID are sent only as hashed, URL-safe values, so no raw
            // identifiers appear in the request path.
            return new URL(udapteURL + "/" + applicationName + "/" + currentVersion+"/"+ anonymize(id)+"/"+anonymize(systemID.toString().getBytes()));
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Determines whether and update is available and if so, downloads the update to the current Java 'app' directory
     * or, for applications that were delivered through an OS specific installer, to a temporary installer file.
     *
     * @param applicationName
     *         the name of the application.
     * @param applicationDisplayName
     *         the display name for Java application.
     * @param currentVersion
     *         the current version of the application.
     * @param license
     *         the customer or system id LSB.
     * @param systemID
     *         a unique ID of this host.
     * @param targetVersion
     *         the version to download.
     * @param progressWatcher
     *         a progress watcher that is informed about download progress.
     * @return the update result. Its downloaded file is {@code null} if no update was downloaded.
     * @throws IOException
     *         in case the file download failed or the downloaded file cannot be verified against its SHA-256 hash
     *         value.
     * @throws RuntimeException
     *         if the server returns an error status when querying for the version.
     */
    public UpdateResult downloadUpdate(int minJavaVersion, String applicationName, String applicationDisplayName, String currentVersion, byte[] license, UUID systemID, FileInfo targetVersion, ProgressWatcher progressWatcher) throws IOException {
        // The server is queried again so that the download URL and destination are current. The
        // targetVersion argument is not used.
        UpdateResult updateData = checkForUpdate(minJavaVersion, applicationName, applicationDisplayName, currentVersion, license, systemID);
        if (updateData.getStatusCode() == HttpURLConnection.HTTP_OK) {
            URL downloadURL = new URL(updateData.getDownloadURL());
            String destinationDir = updateData.getDownloadDestinationFile().getParent();
            File downloadPath = updateData.getDownloadDestinationFile();
            // Progress is given in whole MB. The cast applies before the division, so sizes of 2
            // GB or more overflow.
            progressWatcher.progressEvent(0, (int) updateData.getUpdateVersion().getByteCount() / MBYTE, "...");
            File destDir = new File(destinationDir);
            // If the destination directory is not writable, the method returns without a
            // downloaded file, and the caller shows a manual-download hint.
            if (destDir.canWrite()) {
                downloadFile(downloadURL, updateData.getUpdateVersion(), downloadPath, progressWatcher);
                updateData.setDownloadedFile(downloadPath);
            } else {
                // not writable
                updateData.downloadedFile = null;
            }
        }
        return updateData;
    }

    /**
     * Downloads the file denoted by the specified URL for Java application and checks the file against its expected
     * byte count and if available its SHA-256 hash sum.
     *
     * @param source
     *         the URL to download.
     * @param fileInfo
     *         the expected file info of the file to download.
     * @param destination
     *         the local file to write the downloaded file to.
     * @param progressWatcher
     *         a progress watcher that is informed about download progress.
     * @return the number of bytes downloaded.
     * @throws IOException
     *         in case the file download failed or the downloaded file cannot be verified against its hash
     *         value.
     */
    public static long downloadFile(URL source, FileInfo fileInfo, File destination, ProgressWatcher progressWatcher) throws IOException {
        try (ReadableByteChannel byteChannel = Channels.newChannel(source.openStream());
             FileOutputStream fos = new FileOutputStream(destination)) {
            long count;
            long position = 0;
            // Copies at most 1 MB per call at increasing offsets. A return of 0 ends the loop,
            // which the channel gives at end of stream.
            while ((count = fos.getChannel().transferFrom(byteChannel, position, MBYTE)) > 0) {
                position += count;
                // progressEvent returning true means the user cancelled. The partial file is left
                // in place.
                if (progressWatcher.progressEvent((int) position / MBYTE, (int) fileInfo.getByteCount() / MBYTE, "Loaded... " + MemoryStatus.humanReadableByteCount(position))) {
                    throw new IOException("Download canceled by user!");
                }
            }
            fos.close();
            byteChannel.close();
            // Size is checked first, so truncated downloads are rejected before any hashing.
            if (position != fileInfo.getByteCount()) {
                NumberFormat decimalFormat = DecimalFormat.getIntegerInstance();
                throw new IOException("Downloaded file '" + destination + "' from '" + source + "' does not match expected size: " + decimalFormat.format(position) + " != " + decimalFormat.format(fileInfo.getByteCount()) + " (expected)");
            }
            // compare hashes
            if (fileInfo.getShaSum() != null && fileInfo.getShaSum().length > 0) {
                InputStream fis = new FileInputStream(destination);
                byte[] destHash = JARInstaller.computeSHA256AndCloseInputStream(fis);
                if (destHash == null || !Arrays.equals(destHash, fileInfo.getShaSum())) {
                    if (destHash == null) {
                        throw new IOException("SHA-256 hash of downloaded file '" + destination + "' could not be determined");
                    }
                    throw new IOException("SHA-256 hash of downloaded file '" + destination + "' is " + new OctetString(destHash).toHexString() + " does not match source " + new OctetString(fileInfo.getShaSum()).toHexString());
                }
            }
            return position;
        }
    }

    /**
     * Copy a file from an input stream to a destination file.
     *
     * @param is
     *         the input stream (e.g., from reading a resource).
     * @param destination
     *         a destination file.
     * @return {@code true} if any bytes were copied, {@code false} otherwise.
     * @throws IOException
     *         in case the copy operation failed.
     */
    public static boolean copyFile(InputStream is, File destination) throws IOException {
        // Neither stream is closed if transferFrom throws.
        ReadableByteChannel byteChannel = Channels.newChannel(is);
        FileOutputStream fos = new FileOutputStream(destination);
        long count;
        long position = 0;
        while ((count = fos.getChannel().transferFrom(byteChannel, position, MBYTE)) > 0) {
            position += count;
        }
        fos.close();
        byteChannel.close();
        // An empty resource gives false, the same as a failed copy.
        return position > 0;
    }


    public static void main(String[] args) {
        Map<String, String> env = System.getenv();
        for (Map.Entry<String, String> envEntry : env.entrySet()) {
            System.out.println(envEntry.toString());
        }
        // read current Java version
        int minVersion = 9;
        if (!isMinJavaVersionOS(minVersion)) {
            System.out.println("Java version is less than required: " + minVersion);
            System.exit(1);
        }
    }

    public static boolean isMinJavaVersionOS(int minVersion) {
        // Runs the "java" on PATH, which may not be the running JVM. "--version" is not available
        // before Java 9, so older runtimes fail here and give false.
        ProcessBuilder processBuilder = new ProcessBuilder("java", "--version");
        processBuilder.redirectOutput();

        try {
            Process p = processBuilder.start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            // Only the first output line is read. The first run of digits is the major version,
            // for example 17 from "openjdk 17.0.2 2022-01-18", and 1 from an old-style "1.8"
            // output.
            StringBuilder result = new StringBuilder(reader.readLine());

            StringBuilder versionString = new StringBuilder();
            for (int i = 0; i < result.length(); i++) {
                if (result.charAt(i) >= '0' && result.charAt(i) <= '9') {
                    versionString.append(result.charAt(i));
                } else if (versionString.length() > 0) {
                    break;
                }
            }
            return minVersion <= Integer.parseInt(versionString.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Anonymize the specified bytes for use with the update check URL.
     * @param bytes a byte array to anonymize.
     * @return the SHA-256 based hash of the specified bytes in Base 64 URL safe encoding. The result can be included
     * in a URL.
     */
    private static String anonymize(byte[] bytes) {
        try {
            MessageDigest sha2 = MessageDigest.getInstance("SHA-256");
            byte [] digest = sha2.digest(bytes);
            return Base64.encodeBase64URLSafeString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Get the name of the backup JAR file name.
     * @param pathApp
     *         the path and name of the application's JAR.
     * @param versionOld
     *         the previous version that is being replaced by the update.
     * @return the backup JAR file path.
     */
    public static String getUpdateBackupFilePath(String pathApp, String versionOld) {
        // Assumes pathApp ends with a four-character extension such as ".jar"; for
        // "/opt/app/tool.jar" and "1.2" the result is "/opt/app/tool-1.2.jar". A path shorter than
        // four characters throws StringIndexOutOfBoundsException.
        return pathApp.substring(0, pathApp.length() - 4) + "-" + versionOld + ".jar";
    }
}
