/*
 * Opens a URL in the desktop browser by running the platform's launcher command. The command is
 * chosen from the cached OS type that getOS derives from the os.name property. The class also
 * reports whether JavaFX's Swing bridge is available, and a system property can override that
 * detection.
 */
package com.taldatec.util.gui;

import java.io.IOException;
import java.util.Locale;

import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogFactory;

public class BrowserUtil {

    private static final LogAdapter logger = LogFactory.getLogger(BrowserUtil.class);

    public static enum OSType {Windows, MacOS, Linux, Unix, Unknown}

    /**
     * Open a specific URL in the default system browser.
     *
     * @param domain The address value.
     * @return <code>true</code> if the open command was issued for the OS.
     */
    public static boolean openURL(String domain) {
        String url = (domain.startsWith("file://")) ?
                domain.substring(7) : "https://" + domain;
        Runtime runtime = Runtime.getRuntime();
        try {
            switch (getOS()) {
                case Windows:
                    // waitFor blocks until the launcher process exits, so true means the command
                    // ran, not that a page opened.
                    runtime.exec("rundll32 url.dll,FileProtocolHandler " + url).waitFor();
                    return true;
                case MacOS:
                    String[] cmd = new String[]{"open",url};
                    runtime.exec(cmd).waitFor();
                    return true;
                case Linux:
                case Unix:
                    cmd = new String[]{"xdg-open",url};
                    runtime.exec(cmd).waitFor();
                    return true;
                default:
                    logger.warn("Cannot open browser on unknown operating system, URL="+url);
                    break;
            }
        } catch (IOException | InterruptedException e) {
            logger.error("Failed to open browser for "+url+": "+e.getMessage(), e);
        }
        return false;
    }

    private static OSType osType;

    public static OSType getOS() {
        if (osType == null) {
            String os = System.getProperty("os.name", "generic").toLowerCase(Locale.ENGLISH);
            // The Mac test runs first because "darwin" contains "win" and would otherwise be
            // classed as Windows.
            if ((os.contains("mac")) || (os.contains("darwin"))) {
                osType = OSType.MacOS;
            } else if (os.contains("win")) {
                osType = OSType.Windows;
            } else if (os.contains("nux")) {
                osType = OSType.Linux;
            } else if ((os.contains("aix")) || (os.contains("nix"))) {
                osType = OSType.Unix;
            } else {
                osType = OSType.Unknown;
            }
        }
        return osType;
    }

    public static boolean isJfxAvailable() {
        String taldatecJavaFX = System.getProperty("com.taldatec.jfx", null);
        // A set value decides on its own, and Boolean.valueOf treats everything but a
        // case-insensitive "true" as false.
        if (taldatecJavaFX == null) {
            // autodetect JavaFX only if no override set via "com.taldatec.jfx" property
            try {
                ClassLoader.getSystemClassLoader().loadClass("javafx.embed.swing.JFXPanel");
                return true;
            } catch (Exception e) {
                // ignore because we return false as default anyway
            }
            return false;
        }
        return Boolean.valueOf(taldatecJavaFX);
    }
}
