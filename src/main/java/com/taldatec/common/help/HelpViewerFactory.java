/*
 * Chooses a help viewer: an embedded JavaFX browser when BrowserUtil reports JavaFX available,
 * otherwise a viewer that passes one URL to BrowserUtil.openURL. The fallback uses only the last
 * entry of urls, so urls must be non-empty. It has no window of its own, so it reports itself
 * initialized and returns null for location and size.
 */
package com.taldatec.common.help;

import com.taldatec.util.gui.BrowserUtil;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.WindowListener;

public class HelpViewerFactory {

    public HelpViewer create(String frameTitle, int posX, int posY, int width, int height, String[] urls) {
        if (BrowserUtil.isJfxAvailable()) {
            return new HelpViewerJFX(frameTitle, posX, posY, width, height, urls);
        } else {
            return new HelpViewerOS(urls[urls.length - 1]);
        }
    }

    /**
     * Inner (non-static) class, so creating one from outside needs an enclosing factory instance.
     */
    public class HelpViewerOS implements HelpViewer {

        private String domain;

        public HelpViewerOS(String url) {
            if (url.toLowerCase().startsWith("https://")) {
                domain = url.substring(8);
            } else {
                domain = url;
            }
        }

        public void initAndShowGUI(WindowListener onCloseListener) {
            BrowserUtil.openURL(domain);
        }

        public boolean isInitialized() {
            return true;
        }

        public Point getLocation() {
            return null;
        }

        public Dimension getSize() {
            return null;
        }
    }

}
