/*
 * Builds a help viewer for a list of help URLs, choosing between the system browser and an
 * embedded JavaFX viewer. create probes the last URL with an HTTP HEAD request. It then returns a
 * HelpViewerOS that opens a single URL in the system browser, or a HelpViewerJFX that receives
 * every URL.
 */
package com.taldatec.common.help;

import com.taldatec.util.gui.BrowserUtil;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.WindowListener;
import java.net.HttpURLConnection;
import java.net.URL;

public class HelpViewerFactory {

    public enum ViewerType {bestFit, builtin, external;}

    public HelpViewer create(String frameTitle, int posX, int posY, int width, int height, String []urls, ViewerType viewerType) {
        // urls must hold at least one entry: the last is the online page and the first is the
        // fallback. The probe runs before the branch, so the JavaFX path also waits for it.
        boolean isOnlineHelpReachable = checkConnectivity(urls[urls.length - 1], 1000);

        // bestFit and builtin behave alike: both get the embedded viewer whenever JavaFX is
        // available.
        if (viewerType == ViewerType.external || !BrowserUtil.isJfxAvailable())
            return new HelpViewerOS(isOnlineHelpReachable  ? urls[urls.length - 1] :
                    urls[0]);
        return new HelpViewerJFX(frameTitle, posX, posY, width, height, urls);
    }

    public class HelpViewerOS implements HelpViewer {

        private String domain;

        public HelpViewerOS(String domain) {
            if (domain.toLowerCase().startsWith("https://"))
                this.domain = domain.substring(8);
            else
                this.domain = domain;
        }

        @Override
        public void initAndShowGUI(WindowListener windowListener) {
            BrowserUtil.openURL(domain);
        }

        @Override
        public boolean isInitialized() {
            return true;
        }

        @Override
        public String getToolBarColor() {
            return null;
        }

        @Override
        public void setToolBarColor(String toolBarColor) {

        }

        @Override
        public String getToolBarStylesheet() {
            return null;
        }

        @Override
        public void setToolBarStylesheet(String toolBarStylesheet) {

        }

        @Override
        public Point getLocation() {
            return null;
        }

        @Override
        public Dimension getSize() {
            return null;
        }
    }

    /**
     * Only a 200 reply counts as reachable. Any other status, a malformed URL, a timeout or an I/O
     * failure yields false. The timeout applies to connecting and to reading separately.
     */
    public static boolean checkConnectivity(String url, int timeout) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("HEAD");
            int responseCode = connection.getResponseCode();
            return 200 == responseCode;
        } catch (Exception exception) {
            return false;
        }
    }

}
