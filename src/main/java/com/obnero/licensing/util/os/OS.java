package com.obnero.licensing.util.os;

import com.obnero.licensing.util.Logger;
import com.obnero.licensing.util.arch.Arch;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * This class represents an operating system, encapsulating information about hte OS and
 * implementing methods that may be different based upon the OS.
 * <p>
 * The class is an abstract one, and implementors are required to implement such things
 * as retrieving the environment command, retrieving the hostname, and other
 * methods.
 */
public abstract class OS {

  /**
   * Implentors of this interface are used by this class for launching a HTML browser.
   */
  public static interface BrowserLaunchStrategy {

    /**
     * Display the supplied URL in a browser.
     *
     * @param url The URL to display.
     * @return true if a browser was successfully launched.
     */
    public boolean displayURL(String url);

  }

  private static final Logger logger = Logger.getLogger();
  /**
   * Cached on first use from the system properties; never reset.
   */
  private static OS current;

  /** Number of physical processors for current system. */
  protected static int physicalCPUCount = -1;

  /** Number of online processors for current system. */
  protected static int onlineCPUCount = -1;

  /** Number of total processors for the current system. */
  protected static int totalCPUCount = -1;

  /** The OS's hostname. */
  protected static String hostname = null;

  /**
   * The array of supported OSes, in the order they are tested for a match.
   */
  private static final OS[] list = {
    new Windows(),
    new Solaris(),
    new Linux(),
    new AIX(),
    new HPUX(),
    new OS390(),
    new MacOsX()
  };
  /**
   * Returned when nothing in the list matches, so getOS never returns null.
   */
  private static final OS unsupported = new Unsupported();

  protected final String exeExtension;
  protected BrowserLaunchStrategy browserLauncher;

  private static final String DEFAULT_EXE_EXTENSION = ".bin";

  /**
   * Retrieve the current OS description object.
   *
   * @return The OS for the current operating system instance.
   */
  public static OS getCurrent() {
    if (current == null) {
      // Throws NullPointerException if either system property is missing, since getOS lowercases
      // both.
      current = OS.getOS(System.getProperty("os.name"), System.getProperty("os.version"));
    }
    return current;
  }

  /**
   * Factory method - determine from the supplied OS information what the OS is.
   *
   * @param osName The name of the OS - this must be a match for one of the supported operating
   *         systems.
   * @param osVersion The OS version information. This is used when an operating system has
   *         different characteristics based upon the OS remaining the smae across versions (i.e.
   *         MacOS 9 and Mac OS X).
   * @return The class describing the OS.
   */
  public static OS getOS(String osName, String osVersion) {
    // Matchers receive lowercase input, so they compare against lowercase literals.
    String lowerName = osName.toLowerCase();
    String lowerVersion = osVersion.toLowerCase();
    for (int i = 0; i < OS.list.length; i++) {
      OS os = OS.list[i];
      if (os.matches(lowerName, lowerVersion)) {
        return os;
      }
    }
    logger.warning(OS.class, "error.os.unsupportedOS", null, new StringBuffer().append(osName).append("/").append(osVersion).toString());
    return OS.unsupported;
  }


  /**
   * Constructor - assumes the binary extension is {@value #DEFAULT_EXE_EXTENSION}.
   */
  protected OS() {
    this(DEFAULT_EXE_EXTENSION);
  }

  /**
   * Constructor.
   * @param exeExtension The binary extension, for example ".exe", or "".
   */
  protected OS(String exeExtension) {
    this.exeExtension = exeExtension;
  }

  /**
   * Set the BrowserLaunchStrategy for this OS.  This method is usually only called internally in the
   * licensing library.
   *
   * @param strategy A BrowserLaunchStrategy to display a HTML browser for this OS.
   */
  public void setBrowserLaunchStrategy(BrowserLaunchStrategy strategy) {
    this.browserLauncher = strategy;
  }

  /**
   * Get the OSes name.
   * @return The OSes name, for example "linux", "macosx" or "aix".
   */
  public abstract String getName();

  /**
   * Test to see if the supplied OS information matches this OS' information.
   *
   * @param osName The OS name.
   * @param osVersion The OS version.
   * @return true if the supplied parameters match this OS
   */
  protected abstract boolean matches(String osName, String osVersion);

  /**
   * Get the number of physical processors.  Delegates to {@link #getProcessorsImpl}
   * if this has not been determined previously.
   *
   * @return The number of physical processors, or -2 if the information could not be retrieved.
   */
  public int getPhysicalProcessors() {
    if (physicalCPUCount == -1) {
      getProcessorsImpl();
    }
    return physicalCPUCount;
  }

  /**
   * Get the number of online processors.  Delegates to {@link #getProcessorsImpl}
   * if this has not been determined previously.
   *
   * @return The number of online processors, or -2 if the information could not be retrieved.
   */
  public int getOnlineProcessors() {
    if (onlineCPUCount == -1) {
      getProcessorsImpl();
    }
    return onlineCPUCount;
  }

  /**
   * Get the number of total processors.  Delegates to {@link #getProcessorsImpl}
   * if this has not been determined previously.
   *
   * @return The number of total processors, or -2 if the information could not be retrieved.
   */
  public int getTotalProcessors() {
    if (totalCPUCount == -1) {
      getProcessorsImpl();
    }
    // Each counter is checked on its own, so a subclass that fills only some counts triggers
    // getProcessorsImpl again on later calls.
    return this.totalCPUCount;
  }

  /**
   * Retrieve the processor information from the OS.  Should set {@link #physicalCPUCount},
   * {@link #onlineCPUCount} and {@link #totalCPUCount}.  The values should be set to -2
   * if they could not be determined.
   */
  protected abstract void getProcessorsImpl();

  /**
   * Get the current host's name.
   * @return The OS' current hostname.
   */
  public abstract String getHostName();

  /**
   * Retrieve the current value of an operating system enviornment.  Note that on some OSes,
   * environment variables may not have a value, just a name (for example, under *nix, "export HOME"
   * would create a "HOME" environment variable).
   *
   * @param key The environment vairable name.
   * @return The environment variables value, or <code>null</code> if it is not known.
   */
  public String getEnv(String key) {
    Environment env = Environment.getInstance();
    // Also null when the variable is present with no value.
    if (env.hasEnv(key)) {
      return env.getEnv(key);
    } else {
      return null;
    }
  }

  /**
   * Get the command for retrieving the current environment
   * @return An array that is the command for executing on this OS for retrieving
   * the environment.  The first element is the command, any remaining elements
   * are the parameters.  Should never return <code>null</code> - if retrieving
   * the environment isn't supported, then an empty array should be returned.
   */
  protected abstract String[] getEnvCommand();

  /**
   * Display a URL in a HTML browser.
   *
   * @param url The URL to display.
   * @return <code>true</code> if a browser was launched to display the URL.
   */
  public boolean displayURL(String url) {
    // Throws NullPointerException if no strategy was set for this OS.
    return this.browserLauncher.displayURL(url);
  }

  /**
   * Get the OS name.
   *
   * @return The value of {@link #getName}.
   */
  @Override
  public String toString() {
    return getName();
  }

  /**
   * Copy bytes from the input stream to the output stream.  At the end of the copy, both
   * the input and output streams and closed.
   *
   * @param in The input stream to copy bytes from.
   * @param out The output stream to copy bytes to.
   * @exception IOException If an error occurs on either stream.
   */
  protected static void copy(InputStream in, OutputStream out) throws IOException {
    // Both streams are closed even if the copy fails; close errors are only logged, while copy
    // errors still propagate.
    try {
      byte[] buffer = new byte[1024];
      int length;
      while ((length = in.read(buffer)) != -1) {
        out.write(buffer, 0, length);
      }
    } finally {
      try {
        in.close();
      } catch (IOException e) {
        logger.debug(OS.class, "Ignoring error on input stream close", e);
      }
      try {
        out.close();
      } catch (IOException e) {
        logger.debug(OS.class, "Ignoring error on output stream close", e);
      }
    }
  }

  /**
   * Read a filer and return the contents.
   *
   * @param fileName The name of the file to read.
   * @return The files content.
   */
  protected static String readFile(String fileName) {
    StringBuffer result = new StringBuffer();
    File file = new File(fileName);
    // Missing or unreadable files yield an empty string rather than an exception.
    if (!file.isFile() || !file.canRead()) {
      logger.error(OS.class, "error.os.errorReadingFile", null, fileName);
      return result.toString();
    }

    try {
      FileReader fr = new FileReader(file);
      char[] buffer = new char[1024];
      int read;
      while ((read = fr.read(buffer)) != -1) {
        result.append(buffer, 0, read);
      }

      // Skipped when read throws, so the reader is not closed on that path.
      fr.close();
    } catch (FileNotFoundException e) {
      logger.error(OS.class, "error.os.fileDoesNotExists", e, fileName);
    } catch (IOException e) {
      logger.error(OS.class, "error.os.errorReadingFile", e, fileName);
    }
    return result.toString();
  }

  /**
   * Executes a command on the OS, returning its output.
   *
   * @param cmd The command and parameters as an array of Strings - the first [0] elemnt
   *         is theactual binary being executed, the remaining elements are the parameters
   *         that should be passed to the binary.
   * @return The commands output (not the console! only the output captured by Java!).
   */
  protected static String executeCommand(String[] cmd) {
    Process process = null;
    StringBuffer output = new StringBuffer();
    try {
      // Only stdout is read; stderr is never drained.
      process = Runtime.getRuntime().exec(cmd);
      InputStreamReader in = new InputStreamReader(process.getInputStream());
      char[] buffer = new char[1024];
      int length;
      while ((length = in.read(buffer)) != -1) {
        output.append(buffer, 0, length);
      }
    } catch (IOException ioe) {
      // Errors are logged and whatever output was read is returned, possibly empty, never null.
      logger.warning(OS.class, "error.os.cannotExecuteCommand", ioe, cmd[0]);
    } finally {
      if (process != null) {
        process.destroy();
      }
    }
    return output.toString();
  }

  /**
   * Extract the HostInfo binary that matches this OS and provided architecture.
   *
   * @param osName The Name of the operating system
   * @param archName The name of the architecture
   * @return The File object for the hostinfo binary
   * @throws Exception If the binary couldn't be extracted.
   */
  protected File extractHostInfo(String osName, String archName) throws Exception {

    if (osName == null || osName.trim().length() == 0) {
      throw new Exception("OS name is null or empty");
    }

    if (archName == null || archName.trim().length() == 0) {
      throw new Exception("Architecture name is null or empty");
    }

    // Resource path example: os "linux", arch "ia32", extension ".bin" gives
    // /bin/linux/ia32/hostinfo.bin.
    String res = new StringBuffer().append("/bin/").append(osName)
        .append("/").append(archName).append("/hostinfo").append(this.exeExtension)
        .toString();

    InputStream in = getClass().getResourceAsStream(res);

    if (in == null) {
      throw new Exception((new StringBuffer()).append(res).append(" not found in the classpath").toString());
    }

    // The temp file ends with the same extension as the resource name.
    File hostinfofile = File.createTempFile("hostinfo", this.exeExtension);
    // Also removed at JVM exit in case the caller's delete does not run.
    hostinfofile.deleteOnExit();
    OS.copy(in, new FileOutputStream(hostinfofile));

    return hostinfofile;

  }

  /**
   * Cached per instance; executeCommand never returns null, so once cached it is not re-run.
   */
  private String hostinfoData;

  /**
   * Execute the extracted hostinfo binary and returns its output as a String.
   *
   * @return The output of executing hostinfo.
   * @throws Exception If the hostinfo binary couldn't be executed.
   */
  protected String getHostInfoData() throws Exception {

    if (this.hostinfoData == null) {
      File hostinfofile = null;
      try {
        hostinfofile = extractHostInfo(getName(), Arch.getCurrent().getName());
        this.hostinfoData = executeCommand(new String[] { hostinfofile.getAbsolutePath() });
      } finally {
        if (hostinfofile != null) {
          // The temporary binary is deleted right after running, even if extraction or execution
          // failed.
          hostinfofile.delete();
        }
      }

    }

    return this.hostinfoData;

  }

  /**
   * Converts a missing class into an Error so callers need no checked exception.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
