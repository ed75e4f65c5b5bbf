/*
 * Opens a location in the platform's browser or file handler by starting an external launcher
 * process chosen by the detected operating system. openURL turns its argument into a path or an
 * https address, asks getOS for the platform, runs the matching command and waits for that process
 * to exit. getOS works out the platform from the os.name property on its first call and caches it
 * in a static field for later calls. isJfxAvailable reports a flag read from a system property.
 */
package com.taldatec.util.gui;

import java.io.IOException;
import java.util.Locale;

import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogFactory;

/**
 * The <code>BrowserUtil</code> can be used to open a browser from within
 * a Java Swing application.
 */
public class BrowserUtil {

    private static final LogAdapter logger = LogFactory.getLogger(BrowserUtil.class);

    public enum OSType {
        Windows, MacOS, Linux, Unix, Unknown
    }
    /**
     * Filled by getOS on its first call and null until then.
     */
    private static OSType osType;


    public static boolean openURL(String domain) {
        String url = domain.startsWith("file://") ?
                domain.substring(7) : "https://"+domain;
        Runtime rt = Runtime.getRuntime();
        try {
            switch (getOS()) {
                case Windows: {
                    Process proc =
                            rt.exec("rundll32 url.dll,FileProtocolHandler " + url);
                    // waitFor blocks until the launcher process exits. true is returned whatever
                    // its exit code, so true means only that the command was started.
                    proc.waitFor();
                    return true;
                }
                case MacOS: {
                    String cmd[] = new String[]{"open", url};
                    Process proc =
                            rt.exec(cmd);
                    proc.waitFor();
                    return true;
                }
                case Linux:
                case Unix: {
                    String cmd[] = new String[]{"xdg-open", url};
                    Process proc =
                            rt.exec(cmd);
                    proc.waitFor();
                    return true;
                }
                default:
                    // Unknown falls out of the switch to the final return false.
                    logger.warn("Cannot open browser on unknown operating system, URL="+url);
            }
        } catch (IOException | InterruptedException ex) {
            logger.error("Failed to open browser for "+url+": "+ex.getMessage(), ex);
        }
        return false;
    }

    public static OSType getOS() {
        if (osType == null) {
            String os = System.getProperty("os.name", "generic").toLowerCase(Locale.ENGLISH);
            // Mac is tested before Windows because "darwin" contains "win" and would otherwise be
            // classified as Windows. A missing property gives "generic", which matches no test and
            // yields Unknown.
            if ((os.contains("mac")) || (os.contains("darwin"))) {
                osType = OSType.MacOS;
            } else if (os.contains("win")) {
                osType = OSType.Windows;
            } else if (os.contains("nux")) {
                osType = OSType.Linux;
            } else if ((os.contains("aix"))
                    || (os.contains("nix"))) {
                osType = OSType.Unix;
            } else {
                osType = OSType.Unknown;
            }
        }
        return osType;
    }

    public static boolean isJfxAvailable() {
        String taldatecJavaFX = System.getProperty("com.taldatec.jfx", "false");
        if (taldatecJavaFX == null) {
            try {
                java.lang.ClassLoader.getSystemClassLoader().  loadClass("javafx.embed.swing.JFXPanel");
                return true;
            }
            catch (Exception ex) {
                return false;
            }
        }
        else {
            // The property defaults to "false", so the result is true only when the property is
            // set to "true", compared ignoring case.
            return Boolean.valueOf(taldatecJavaFX);
        }
    }
}
