package com.taldatec.common.setup;

import com.taldatec.common.MemoryStatus;
import com.taldatec.common.ProgressWatcher;
import com.taldatec.util.OS;

import java.awt.Component;
import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.file.Files;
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
 * This class allows to check for and download new versions of an JAR
 * file and replace the current version in a running Java application.
 */
public class JARUpdater {

  public static final String CFG_IGNORE_UPDATE = "update.check.ignore";
  public static final String CFG_UPDATE_BACKUP_FILE = "update.backup.file";

  /**
   * The update URL.
   */
  public static final String UPDATE_URL    = "https://updates.vendor.example";

  private static final String UPDATER_JAR = "commons-updater.jar";
  private String updateURL = UPDATE_URL;

  private static final int MBYTE = 1024*1024;
  private static final int MIN_JAVA_VERSION_SUPPORTED = 9;

  private static final LogAdapter logger = LogFactory.getLogger(JARUpdater.class);


  public static boolean isInstallerBasedInstallation(File updateDir, String applicationDisplayName) {
    logger.debug("JARUpdater: updateDir=" + updateDir + "|getName=" + updateDir.getName());
    // Installer-based layouts are recognized by a directory named exactly "app" that holds a
    // readable "<display name>.cfg" file.
    if (updateDir.isDirectory() && updateDir.getName().equals("app")) {
        File configFile = new File(updateDir, applicationDisplayName + ".cfg");
      logger.debug("configFile:" + configFile);
      return configFile.exists() && configFile.isFile() && configFile.canRead();
    }
    return false;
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

  /**
   * Create a new JAR updater object.
   * @param updateURL the update URL to use.
   */
  public JARUpdater(String updateURL) {
    if (updateURL != null) {
      this.updateURL = updateURL;
    }
  }

  /**
   * Returns the path to the JAR containing the specified class.
   * @param clazz a Java class.
   * @return the path to the class file.
   */
  public static String getPathFor( Class clazz ) {
    try {
      return clazz.getProtectionDomain().getCodeSource().getLocation().toURI().getPath();
    } catch (URISyntaxException e) {
      e.printStackTrace();
      throw new RuntimeException("Path for JAR with " + clazz.getName() + " not found:" + e.getMessage(), e);
    }
  }

  /**
   * Check whether the is an update available.
   * @param applicationName the application
   * @param currentVersion the current version of the application
   * @param id the license ID
   * @param systemID the anonymous system ID
   * @return an update result status
   */
  public UpdateResult checkForUpdate(int minJavaVersion, String applicationName,
                                     String applicationDisplayName, String currentVersion,
                                     byte[] id, UUID systemID) {
    URL url = buildUpdateURL(applicationName, currentVersion, id, systemID);

    HttpURLConnection connection = null;

    try {
      connection = (HttpURLConnection) url.openConnection();
      connection.setRequestMethod("GET");
      connection.setRequestProperty("Accept", "application/json");

      // A non-200 response becomes a result that carries the HTTP status and no version data;
      // callers test for 200 before reading versions.
      if (connection.getResponseCode() != 200) {
        connection.disconnect();
        return new UpdateResult(applicationName, applicationDisplayName, connection.getResponseCode(), null,
                (FileInfo)null, null, null);
      }

      JsonReader jsonReader = Json.createReader((InputStream) connection.getContent());
      JsonObject jsonObject = jsonReader.readObject();
      UpdateResult updateResult = new UpdateResult(applicationName, applicationDisplayName, 200, jsonObject.getString("urlPrefix"),
              jsonObject.getString("update"),
              jsonObject.getString("latest"));
      updateResult.determineUpdateMethod(minJavaVersion);
      return updateResult;
    } catch (UnknownHostException unknownHostException) {
      System.err.println("Checking for updates failed because of unknown host " + unknownHostException.getMessage() + ", please check your Internet connection or specify a proxy server to receive update notifications!");
      // An unreachable host is reported as status 404, so callers treat it like any other failed
      // check and do not see an exception.
      return new UpdateResult(applicationName, applicationDisplayName, 404, null, null, null);
    } catch (IOException e) {
      // Other I/O failures are rethrown unchecked; UpdateChecker.run turns them into
      // errorOnUpdateCheck.
      throw new RuntimeException(e);
    }
  }

  /**
   * The license and system ID are sent only as SHA-256 digests, so the raw values never show up in
   * the URL.
   */
  private URL buildUpdateURL(String applicationName, String currentVersion, byte[] license, UUID systemID) {
    URL url;
    try {
      url = new URL(updateURL + "/" + applicationName + "/" + currentVersion + "/"
              + anonymize(license) + "/"
              + anonymize(systemID.toString().getBytes()));
    } catch (MalformedURLException e) {
      throw new RuntimeException(e);
    }
    return url;
  }


  public UpdateResult downloadUpdate(int minJavaVersion, String applicationName,
                                     String applicationDisplayName, String currentVersion,
                                     byte[] license, UUID systemID, FileInfo targetVersion,
                                     ProgressWatcher progressWatcher) throws IOException {
    UpdateResult updateData = checkForUpdate(minJavaVersion, applicationName, applicationDisplayName, currentVersion,
            license, systemID);
    if (updateData.getStatusCode() == 200) {
      URL downloadURL = new URL(updateData.getDownloadURL());
      String destinationDir = updateData.getDownloadDestinationFile().getParent();
      File downloadPath = updateData.getDownloadDestinationFile();
      // The progress total is the expected size in whole megabytes; the cast applies before the
      // division, so sizes of 2 GiB or more overflow the int and give a wrong total.
      progressWatcher.progressEvent(0, (int) updateData.getUpdateVersion().getByteCount() / MBYTE, "...");
      File destDir = new File(destinationDir);
      // When the destination directory cannot be written, the result is returned with no
      // downloaded file, and the caller shows the not-writable message.
      if (!destDir.canWrite()) {
        updateData.downloadedFile = null;
        return updateData;
      }
      downloadFile(downloadURL, updateData.getUpdateVersion(), downloadPath, progressWatcher);
      updateData.setDownloadedFile(downloadPath);
    }
    return updateData;
  }

  public static long downloadFile(URL source, FileInfo fileInfo, File destination, ProgressWatcher progressWatcher) throws IOException {
    try (ReadableByteChannel byteChannel = Channels.newChannel(source.openStream());
         FileOutputStream fos = new FileOutputStream(destination)) {
      long count = 0;
      long position = 0;
      // Copies at most one megabyte per call at the current offset, so progress is reported once
      // per megabyte; a return of zero ends the loop, which also happens when the source stalls
      // with no data.
      while ((count = fos.getChannel().transferFrom(byteChannel, position, MBYTE)) > 0) {
        position += count;
        // A true return from the watcher means the user cancelled; the partly written file stays
        // on disk.
        if (progressWatcher.progressEvent((int) position / MBYTE, (int) fileInfo.getByteCount() / MBYTE,
                "Loaded... " + MemoryStatus.humanReadableByteCount(position))) {
            throw new IOException("Download canceled by user!");
        }
      }
      fos.close();
      byteChannel.close();
      // The size check runs before the hash so a short or truncated download fails with a size
      // message; for example, 10 MiB expected and 9 MiB received reports 10,485,760 against
      // 9,437,184 in the message.
      if (position != fileInfo.getByteCount()) {
        NumberFormat decimalFormat = DecimalFormat.getIntegerInstance();
        throw new IOException("Downloaded file '" + destination + "' from '" + source + "' does not match expected size: " +
                decimalFormat.format(position) + " != " +
                decimalFormat.format(fileInfo.getByteCount()) + " (expected)");
      }
      // The hash is checked only when the update data supplies one; an empty or absent hash
      // accepts any file of the right size.
      if (fileInfo.getShaSum() != null && fileInfo.getShaSum().length > 0) {
        InputStream fis = Files.newInputStream(destination.toPath());
        // When an OS installer was selected, both the expected size and the expected hash come
        // from that installer's entry, not from the JAR.
        byte[] destHash = JARInstaller.computeSHA256AndCloseInputStream(fis);
        if (destHash == null || !Arrays.equals(destHash, fileInfo.getShaSum())) {
          if (destHash == null) {
            throw new IOException("SHA-256 hash of downloaded file '" + destination + "' could not be determined");
          } else {
            throw new IOException("SHA-256 hash of downloaded file '" + destination + "' is " + new OctetString(destHash).toHexString() +
                    " does not match source " + new OctetString(fileInfo.getShaSum()).toHexString());
          }
        }
      }
      return position;
    }
  }

  public static boolean copyFile(InputStream is, File destination) throws IOException {
    ReadableByteChannel byteChannel = Channels.newChannel(is);
    FileOutputStream fos = new FileOutputStream(destination);
    long count = 0;
    long position = 0;
    while ((count = fos.getChannel().transferFrom(byteChannel, position, MBYTE)) > 0) {
        position += count;
    }
    fos.close();
    byteChannel.close();
    // Reports success only when at least one byte was copied, so an empty source counts as a
    // failure.
    return position > 0;
  }

  public static void main(String[] args) {
    for (Map.Entry<String, String> envEntry : System.getenv().entrySet()) {
      System.out.println(envEntry.toString());
    }
    int minVersion = 9;
    if (!isMinJavaVersionOS(minVersion)) {
      System.out.println("Java version is less than required: " + minVersion);
      System.exit(1);
    }
  }

  public static boolean isMinJavaVersionOS(int minVersion) {
    ProcessBuilder processBuilder = new ProcessBuilder("java","--version");
    processBuilder.redirectOutput();
    try {
      Process p = processBuilder.start();
      BufferedReader reader = new BufferedReader(
              new InputStreamReader(p.getInputStream()));
      // Only the first output line is read; the first run of digits in it is taken as the major
      // version, so "openjdk 17.0.2" gives 17.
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
   * Anonymizes the specified bytes.
   * @param bytes a sequence of bytes.
   * @return a string representing the bytes using characters [a-zA-Z0-9\-_]
   */
  private static String anonymize(final byte[] bytes) {
    MessageDigest sha2;
    try {
      sha2 = MessageDigest.getInstance("SHA-256");
      byte[] digest = sha2.digest(bytes);
      // URL-safe Base64 without padding, so a 32-byte digest gives 43 characters that can stand as
      // a single path segment.
      return Base64.encodeBase64URLSafeString(digest);
    } catch (NoSuchAlgorithmException e) {
      throw new RuntimeException(e);
    }
  }


  public static class UpdateResult {
    /**
     * The path of the JAR containing this class; the update JAR is stored next to it, and the
     * updater replaces it.
     */
    private final String updaterPath = JARUpdater.getPathFor(JARUpdater.class);
    private final String applicationName;
    private final String applicationDisplayName;
    /**
     * Construct a new UpdateResult
     */
    public UpdateResult(String applicationName, String applicationDisplayName, int statusCode, String downloadUrlPrefix,
                        String updateVersion, String latestVersion) {
      this.applicationName = applicationName;
      this.applicationDisplayName = applicationDisplayName;
      this.statusCode = statusCode;
      this.downloadUrlPrefix = downloadUrlPrefix;
      // Version strings shorter than five characters, including an empty one, are treated as
      // absent and yield a null FileInfo; the longer ones are colon-separated
      // "version:size:hash[:os:suffix:size:hash...]".
      this.updateVersion =  updateVersion != null && updateVersion.length() >= 5 ? new FileInfo(updateVersion.split(":")) : null;
      this.latestVersion = latestVersion != null && latestVersion.length() >= 5 ? new FileInfo(latestVersion.split(":")) : null;
    }

    /**
     * Constructor for providing all fields.
     * @param applicationName the application name
     * @param applicationDisplayName the application display name
     * @param statusCode         the HTTP status code of the result
     * @param downloadUrlPrefix  a base download URL string
     * @param updateVersion      data about the most recent update version
     * @param latestVersion      data about the latest available version
     * @param downloadedFile     the file that was downloaded during update operation.
     */
    public UpdateResult(String applicationName, String applicationDisplayName, int statusCode, String downloadUrlPrefix,
                        FileInfo updateVersion, FileInfo latestVersion, File downloadedFile) {
      this.applicationName = applicationName;
      this.applicationDisplayName = applicationDisplayName;
      this.downloadUrlPrefix = downloadUrlPrefix;
      this.updateVersion = updateVersion;
      this.latestVersion = latestVersion;
      this.statusCode = statusCode;
      this.downloadedFile = downloadedFile;
    }

    private final String downloadUrlPrefix;

    /**
     * Gets the prefix for a download URL.
     * @return a string.
     */
    public String getDownloadUrlPrefix() {
      return downloadUrlPrefix;
    }

    private final FileInfo updateVersion;

    /**
     * Gets the update version data (minor updates).
     * @return a FileInfo object containing the latest released version of the same minor version as current
     */
    public FileInfo getUpdateVersion() {
      return updateVersion;
    }

    private final FileInfo latestVersion;
    /**
     * Gets the latest version data (including major updates).
     * @return a FileInfo object containing the latest released version
     */
    public FileInfo getLatestVersion() {
      return latestVersion;
    }

    private final int statusCode;
    /**
     * Gets the HTTP status code.
     * @return an integer, 200 for successful updates.
     */
    public int getStatusCode() {
      return statusCode;
    }

    private File downloadedFile;

    /**
     * Gets the downloaded JAR file.
     * @return a File object or null.
     */
    public File getDownloadedFile() {
      return downloadedFile;
    }

    /**
     * Sets the downloaded file name.
     * @param downloadedFile the file that was downloaded during update operation.
     */
    public void setDownloadedFile(File downloadedFile) {
      this.downloadedFile = downloadedFile;
    }

    /**
     * Gets the directory to store the update JAR in.
     * @return a path name
     */
    public String getUpdateDirectory() {
      return new File(updaterPath).getParent();
    }

    /**
     * Get the path of the JAR currently in use.
     * @return a path name ending with '.jar'
     */
    public String getCurrentJarPath() {
      return updaterPath;
    }

    /**
     * Get the application name for which this update result was done
     * @return a name.
     */
    public String getApplicationName() {
      return applicationName;
    }

    private String downloadURL;
    private File   downloadDestinationFile;
    private boolean osInstallerInstallationMethod = false;

    /**
     * Get the download URL for the application to download
     * @return a URL string
     */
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
     * Determines the update method and sets the download URL and destination file accordingly.
     *
     * @return true if this is in an `app` folder of an installation with an OS specific installer (MSI, dmg, ...)
     */
    public boolean determineUpdateMethod(int minJavaVersion) throws IOException {
      // The installer map is keyed by the lower-cased OS type name, so the keys sent by the server
      // must be in lower case to match.
      AppDownloadInfo downloadInfo = updateVersion.osInstaller.get(OS.type.name().toLowerCase());
      // The OS installer is used only when the server lists one for this OS and the running copy
      // sits in an "app" directory holding the application's .cfg file; otherwise the in-place JAR
      // route is tried.
      if (downloadInfo != null && isInstallerBasedInstallation()) {
        downloadDestinationFile = File.createTempFile(applicationName + "-" + updateVersion.getVersion(), downloadInfo.getInstallerFileNameSuffix());
        // The installer is opened directly after download, so only the owner is given execute
        // rights on it.
        downloadDestinationFile.setExecutable(true, true);
        downloadURL = getDownloadUrlPrefix() + updateVersion.getVersion() + downloadInfo.getInstallerFileNameSuffix();
        osInstallerInstallationMethod = true;
        // Setting the selected installer makes the FileInfo report the installer's size and hash
        // from now on.
        updateVersion.selectedInstaller = downloadInfo;
        return true;
      } else if (JARUpdater.isMinJavaVersionOS(minJavaVersion)) {
        downloadURL = getDownloadUrlPrefix() + updateVersion.getVersion() + ".jar";
        String destinationDir = getUpdateDirectory() ;
        String downloadFilename = applicationName + "-" + updateVersion.getVersion() + ".jar";
        downloadDestinationFile = new File(destinationDir, downloadFilename);
        osInstallerInstallationMethod = false;
      }
      return false;
    }

    /**
     * Check whether this is a OS specific installer-based installation.
     *
     * @return true if this is in an `app` folder of an installation with an OS specific installer (MSI, dmg, ...)
     */
    private boolean isInstallerBasedInstallation() {
      File parentDir = new File(getUpdateDirectory());
      return JARUpdater.isInstallerBasedInstallation(parentDir, applicationDisplayName);
    }

    @Override
    public String toString() {
      return "UpdateResult{" +
              "applicationName='" + applicationName + '\'' +
              ", downloadUrlPrefix='" + downloadUrlPrefix + '\'' +
              ", updateVersion=" + updateVersion +
              ", latestVersion=" + latestVersion +
              ", statusCode=" + statusCode +
              ", downloadedFile='" + downloadedFile + '\'' +
              ", updaterPath='" + updaterPath + '\'' +
              ", downloadURL='" + downloadURL + '\'' +
              ", downloadDestinationFile=" + downloadDestinationFile +
              ", osInstallerInstallationMethod=" + osInstallerInstallationMethod +
              '}';
    }
  }


  public static class FileInfo {
    String version;
    byte[] shaSum;
    long byteCount;

    Map<String, AppDownloadInfo> osInstaller = new HashMap<>();
    AppDownloadInfo selectedInstaller = null;

    /**
     * Constructor for providing all fields.
     * @param version  the version number
     * @param byteCount the size of the file in byte
     * @param shaSum   the SHA-256 checksum in hex format
     */
    public FileInfo(String version, String byteCount, String shaSum) {
      this.version =version;
      // The JAR hash is given as plain hex, while the OS installer hashes are parsed as separated
      // hex pairs.
      this.shaSum = OctetString.fromString(shaSum, 16).getValue();
      this.byteCount = Long.parseLong(byteCount);
    }

    /**
     * Constructor for providing all the data.
     * @param info data array consisting of version, byteCount, and shaSum and optionally
     *             for each OS specification 4 more fields in the following order:
     *             <ul>
     *             <li>osType</li>
     *             <li>installerFileNameSuffix</li>
     *             <li>byteCount</li>
     *             <li>sha256Hash</li>
     *             </ul>
     *             getVersion - the version number
     * getByteCount - the size of the file in byte
     * getShaSum - the SHA-256 checksum in hex format
     */
    public FileInfo(String[] info) {
      this(info[0], info[1], info[2]);
      int i = 3;
      try {
        // Each OS entry takes four fields after the first three, so an incomplete trailing group
        // is skipped; for example, a length of 11 reads the groups that start at 3 and at 7.
        while (i + 3 < info.length) {
          AppDownloadInfo appDownloadInfo = new AppDownloadInfo(version, info[i + 1], Long.parseLong(info[i + 2].trim()), OctetString.fromHexStringPairs(info[i + 3].trim()).getValue());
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

    @Override
    public String toString() {
      return version + " [ " + MemoryStatus.humanReadableByteCount(byteCount) +
              " | shaSum=" + OctetString.fromByteArray(shaSum).toHexString() +
              ", osInstaller=" + osInstaller + " ]";
    }

    public String getVersionDescription() {
      return version + " (" + MemoryStatus.humanReadableByteCount(byteCount) + ")";
    }

    public String getHashHexString() {
      return OctetString.fromByteArray(shaSum).toHexString();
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
    private int  minJavaVersion;

    /**
     * Create a new update checker for the specified parameters
     * @param updateURL    the update check URL
     * @param applicationName the application name for selecting the JAR to be updated
     * @param id     a license ID
     * @param currentVersion  the version of the application currently used
     * @param systemID    the system ID
     * @param processResult a callback to be run after the download has been started or check has failed
     * @param runBeforeExiting a callback to be run after the downloaded JAR was saved and before the application exits
     * @param ignoreUpdate a version to ignore if it is an update version
     */
    public UpdateChecker(Component parentComponent, String updateURL, int minJavaVersion, String applicationDisplayName, String applicationName, byte[] id, String currentVersion,
                         UUID systemID, Runnable runBeforeExiting, Runnable processResult, String ignoreUpdate) {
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

    /**
     * Gets the runnable called after processing the result.
     *
     * @return a runnable that will be called after processing the update results
     */
    public Runnable getProcessResult() {
      return processResult;
    }

    /**
     * Set a new  runnable after processing the result.
     *
     * @param processResult a runnable that will trigger next steps after processing the update results
     */
    public void setProcessResult(Runnable processResult) {
      this.processResult = processResult;
    }

    /**
     * Runs the update check; a runtime failure results in errorOnUpdateCheck.
     */
    @Override
    public void run() {
      try {
        checkForUpdateUI(minJavaVersion, updateURL, applicationName, currentVersion, license, systemID, runBeforeExiting, processResult, ignoreUpdate);
      } catch (RuntimeException rte) {
        rte.printStackTrace();
        checkResult = CheckResult.errorOnUpdateCheck;
        // Empty version strings fall below the five-character limit, so this error result holds no
        // version data.
        updateResult = new UpdateResult(applicationName, applicationDisplayName, -1, null, "", "");
        if (processResult != null) {
          processResult.run();
        }
      }
    }

    public void checkForUpdateUI(int minJavaVersion, String updateURL, String applicationName, String currentVersion, byte[] license, UUID systemID,
                                         Runnable runBeforeExiting, Runnable processResult, String ignoreUpdate) {

      JARUpdater jarUpdater = new JARUpdater(updateURL);
      // once downloaded, we should save under the current application directory, if this can be written at all
      updateResult = jarUpdater.checkForUpdate(minJavaVersion, applicationName, applicationDisplayName, currentVersion, license, systemID);
      // The update version, and in the else branch the latest version, are only read after a 200
      // status, since other results carry nulls.
      if (updateResult.statusCode == 200) {
        String updateversion = updateResult.getUpdateVersion().getVersion();
        // An update is offered only when it differs from the running version and from the version
        // the user chose to skip, and has a download method that applies.
        if (!currentVersion.equals(updateversion) &&
                (ignoreUpdate == null || !ignoreUpdate.equals(updateversion)) &&
                updateResult.getDownloadURL() != null
        ) {
          checkResult = CheckResult.updateAvailable;
          SwingUtilities.invokeLater(() -> {
            Object[] options = {"Download & Restart", "Skip this Version", "Cancel"};
            String[] options2 = new String[]{"A new " + applicationDisplayName + " version " + updateResult.getUpdateVersion().getVersionDescription() + " is available!",
                    "Update method is: " +
                            (updateResult.isOsInstallerInstallationMethod() ? "OS specific installer with runtime update" : "In-place JAR update"),
                    " ",
                    "Download URL is:", updateResult.getDownloadURL() + " ",
                    "Select Cancel if you have not saved your current work yet!"};
            int option = JOptionPane.showOptionDialog(parentComponent, options2,
                    "Update Available",
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.INFORMATION_MESSAGE,
                    null, options, "Download & Restart");
            if (option == 0) {
              // Stays updateError unless the download below finishes and sets updated.
              checkResult = CheckResult.updateError;
              ProgressWatcher progressWatcher = new ProgressWatcher(parentComponent,
                      "Downloading " + updateResult.getDownloadUrlPrefix() + ":");
              // The download runs off the event thread so the progress dialog stays responsive;
              // processResult below then runs right after the thread starts, not after the
              // download is done.
              Thread updaterThread = new Thread(() -> {
                try {
                  UpdateResult updateExecResult = jarUpdater.downloadUpdate(minJavaVersion, applicationName,
                          applicationDisplayName, currentVersion, license, systemID, updateResult.getUpdateVersion(),
                          progressWatcher);
                  if (updateExecResult.getDownloadedFile() != null) {
                    checkResult = CheckResult.updated;
                    updateResult = updateExecResult;
                    doUpdate(updateExecResult, applicationName, currentVersion, runBeforeExiting);
                  } else {
                    SwingUtilities.invokeLater(() -> {
                      JOptionPane.showMessageDialog(parentComponent, new String[]{
                              "Update not possible because Application directory is not writable.",
                              "Please visit https://www.vendor.example/download.html to download the update."
                      }
                              , "Update Download Error",
                              JOptionPane.WARNING_MESSAGE);
                    });

                  }
                } catch (IOException e) {
                  e.printStackTrace();
                  SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(parentComponent, "Update operation failed: " + e.getMessage(), "Update Failed", JOptionPane.ERROR_MESSAGE));
                }
              });
              updaterThread.start();
            } else if (option == 1) {
              checkResult = CheckResult.updateIgnored;
            }
            if (processResult != null) {
              processResult.run();
            }
          });
          // The dialog path has already arranged for processResult to run, so the shared call at
          // the end is skipped to avoid running it twice.
          return;
        } else {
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

    // --------- private methods -------
    private void doUpdate(UpdateResult updateResult, String applicationName, String currentVersion, Runnable runBeforeExiting) throws IOException {
      if (updateResult.isOsInstallerInstallationMethod()) {
        File installerFile = updateResult.getDownloadedFile();
        Desktop.getDesktop().open(installerFile);
      } else {
        // save the updater as well
        File updaterJAR = File.createTempFile(applicationName + "-updater", ".jar", new File(updateResult.getUpdateDirectory()));
        // The updater JAR has to be bundled as a resource on the context class loader; it is
        // copied out because the running JAR is the one being replaced.
        InputStream updaterJarStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(UPDATER_JAR);
        if (updaterJarStream == null) {
          System.err.println("Updater JAR not found at: " + UPDATER_JAR);
          throw new IOException("Internal error: Cannot find '" + UPDATER_JAR + "' in current JAR");
        }
        boolean success = copyFile(updaterJarStream, updaterJAR);
        if (success) {
          System.out.println("Saved updater to " + updaterJAR);
        } else {
          System.err.println("Failed to save updater JAR to " + updaterJAR);
        }
        // Updater arguments: the JAR to replace, the downloaded JAR, the old version, and the
        // updater's own path, which it can delete.
        String[] commandLine = new String[]{
                "java", "-jar",
                updaterJAR.getAbsolutePath(),
                updateResult.getCurrentJarPath(),
                updateResult.getDownloadedFile().getAbsolutePath(),
                currentVersion,
                updaterJAR.getAbsolutePath()};
        if (processResult != null) {
          processResult.run();
        }
        if (runBeforeExiting != null) {
          runBeforeExiting.run();
        }
        System.out.println("Executing: " + Arrays.asList(commandLine));
        // Output is discarded so the child process does not block on pipes after this JVM exits.
        Process p = new ProcessBuilder(commandLine)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .redirectError(ProcessBuilder.Redirect.DISCARD)
                .start();
        System.out.println("Updater process started:" + p.pid());

        }
        // wait a while before exiting
        try {
          // Gives the child process time to start before this JVM exits and releases the JAR file.
          Thread.sleep(4000);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      // Both update methods end by terminating the application.
      System.exit(0);
    }

    // access after checking, nullable
    public UpdateResult getUpdateResult() {
        return updateResult;
    }

    // access after checking
    public CheckResult getCheckResult() {
        return checkResult;
    }
  }

  public static String getUpdateBackupFilePath(String pathApp, String versionOld) {
    // Drops the last four characters, assumed to be ".jar"; for example, "/opt/app.jar" with "1.2"
    // gives "/opt/app-1.2.jar".
    return pathApp.substring(0, pathApp.length() - 4) + "-" + versionOld + ".jar";
  }

}
