package com.klg.jclass.util.swing;

import com.klg.jclass.util.JCVersion;
import com.klg.jclass.util.graphics.GraphicsUtil;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * The JCExitFrame class extends JFrame and add the ability to exit the VM when the frame is
 * closed. This class is useful for applications wanting to use an exit on close idiom.
 *
 */
public class JCExitFrame extends JFrame {
    /**
     * Defaults to true, so closing the frame exits the VM unless setExitOnClose(false) is called.
     */
    private boolean exit = true;

    /** Constructor */
    public JCExitFrame() {
	super();
	// Every constructor installs the closing listener, so the exitOnClose setting takes effect
	// whichever constructor is used.
	addWindowListener(new Exiter());
    }
    /** Constructor */
    public JCExitFrame(String title) {
	super(title);
	addWindowListener(new Exiter());
    }

    /** Does nothing; the About string cannot be changed. */
    public void setAbout(String s) {}

    /** Get the About String. */
    public String getAbout() { return JCVersion.getVersionString(); }
    /**
     * Get the exitOnClose value.
     *
     * @see #setExitOnClose
     */
    public boolean getExitOnClose() { return exit; }
    /**
     *  If true then closing this frame disposes it and
     *  exits the VM, if false then closing only hides this frame.
     *  <p>
     *  The exit on close value for this component is <b>true</b> by default.
     *  <p>
     *  @param bool
     *         If true method setVisible(false) and dispose() will be called
     *         on the JFrame and System.exit(0) called.
     *
     */
    public void setExitOnClose(boolean bool) { exit = bool; }

    /** Center this frame on the screen on which it is located. */
    public void center() { center(this); }

    /** Center the desired JFrame on the screen on which it is located.
     * If the frame is null then nothing will happen.
     */
    public static void center(javax.swing.JFrame window) {
        if (window == null)
            return;

	// The frame is centered on the screen it is located on. Example: a 1920x1080 screen and an
	// 800x600 frame put the frame at (560, 240).
	Rectangle screenSize = GraphicsUtil.getScreenBounds(window);
	Dimension windSize = window.getSize();
	window.setLocation(screenSize.x + (screenSize.width - windSize.width)/2,
			   screenSize.y + (screenSize.height - windSize.height)/2);
    }

    /** Size the frame to a fraction of the screen. */
    public void sizeToScreen(double amount) { sizeToScreen(this, amount); }

    /**
     * Size the frame to a fraction of the screen; values above 1 are
     * treated as 1 and values of 0 or less are ignored.
     */
    public static void sizeToScreen(javax.swing.JFrame window, double amount) {
        if (window == null)
            return;
        // Example: amount 0.5 on a 1920x1080 screen sizes the frame to 960x540. Values above 1 are
        // capped at the full screen size.
        if (amount > 1)      amount = 1;
        else if (amount <= 0) return;

	Rectangle screenSize = GraphicsUtil.getScreenBounds(window);
	int wide = (int) Math.rint(screenSize.width * amount);
	int hi = (int) Math.rint(screenSize.height * amount);
	window.setSize(wide,hi);
    }

    /**
     * Window listener that hides this frame when it is closed and,
     * if exitOnClose is set, disposes it and exits the VM.
     */
    public class Exiter extends WindowAdapter {
	public void windowClosing(WindowEvent e) {
	    // The frame is hidden first either way. It is disposed and the VM exits only when exit is
	    // true.
	    setVisible(false);

	    if (exit) {
		dispose();
		System.exit(0);
	    }
	}
    }
}
