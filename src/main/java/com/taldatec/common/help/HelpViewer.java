/*
 * Contract for a help window that is opened with a close listener and reports its readiness,
 * location and size.
 */
package com.taldatec.common.help;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.WindowListener;

public interface HelpViewer {

    void initAndShowGUI(WindowListener onCloseListener);

    boolean isInitialized();

    Point getLocation();

    Dimension getSize();
}
