/*
 * Help window that embeds a JavaFX browser scene in a Swing JFrame. initAndShowGUI builds and
 * shows the frame on the Swing thread, then queues scene creation on the JavaFX thread with
 * Platform.runLater. createScene wraps a Browser over urls, using the toolbar color and
 * stylesheet. Those setters therefore only take effect if they are called before the queued scene
 * creation runs. frame stays null until initAndShowGUI runs, so isInitialized reports false before
 * then and getLocation and getSize need it to have been called.
 */
package com.taldatec.common.help;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.WindowListener;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.paint.Color;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogFactory;

/**
 * Help browser component.
 */
public class HelpViewerJFX implements HelpViewer {

    final static LogAdapter LOGGER = LogFactory.getLogger(HelpViewerJFX.class);

    private String frameTitle;
    private int posX;
    private int posY;
    private int width;
    private int height;
    private String[] urls;
    private JFrame frame;
    /**
     * Parsed by Color.web as the scene's fill color.
     */
    private String toolBarColor = "#666970";
    /**
     * Added to the scene's stylesheets as given, so it must be a stylesheet location that JavaFX
     * can resolve.
     */
    private String toolBarStylesheet = "com/taldatec/common/help/BrowserToolbar.css";

    public HelpViewerJFX(String frameTitle, int posX, int posY, int width, int height, String[] urls) {
        super();

        this.frameTitle = frameTitle;
        this.width = width;
        this.height = height;
        this.posX = posX;
        this.posY = posY;
        this.urls = urls;
    }

    /**
     * Must run on the Swing thread, because it creates and shows Swing components directly.
     */
    public void initAndShowGUI(WindowListener onCloseListener) {
        frame = new JFrame(frameTitle);

        // Don't block main window
        frame.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);

        // This method is invoked on Swing thread
        JFXPanel fxPanel = new JFXPanel();
        frame.add(fxPanel);
        frame.setPreferredSize(new Dimension(width, height));
        frame.setLocation(posX, posY);
        // pack sizes the frame from the preferred size set just above, before the JavaFX content
        // exists.
        frame.pack();
        frame.setVisible(true);

        if (onCloseListener != null) {
            frame.removeWindowListener(onCloseListener);
            frame.addWindowListener(onCloseListener);
        }

        // The JFXPanel's scene must be set on the JavaFX application thread, so it is queued there
        // rather than built here.
        Platform.runLater(new Runnable() {
            public void run() {
                initFX(fxPanel);
            }
        });
    }

    public boolean isInitialized() {
        return frame != null;
    }

    private void initFX(JFXPanel fxPanel) {

        // This method is invoked on JavaFX thread
        Scene scene = createScene();
        fxPanel.setScene(scene);
    }

    public String getToolBarColor() {
        return toolBarColor;
    }

    /**
     * Color of the tool bar in web color format
     */
    public void setToolBarColor(String toolBarColor) {
        this.toolBarColor = toolBarColor;
    }

    public String getToolBarStylesheet() {
        return toolBarStylesheet;
    }

    /**
     * the stylesheet (style guide) for the tool bar
     */
    public void setToolBarStylesheet(String toolBarStylesheet) {
        this.toolBarStylesheet = toolBarStylesheet;
    }

    public Scene createScene() {

        // The scene gets the same width and height as the frame's preferred size.
        Scene scene = new Scene(new Browser(urls), width, height, Color.web(toolBarColor));

        scene.getStylesheets().add(toolBarStylesheet);

        return scene;
    }

    public Point getLocation() {
        return frame.getLocation();
    }

    public Dimension getSize() {
        return frame.getSize();
    }

    /**
     * Stand-alone launch that opens a viewer on "index.htm" at 50,50 with size 950x750 and no
     * close listener, started on the Swing thread.
     */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                HelpViewer helpViewer = new HelpViewerJFX("Help Viewer", 50, 50, 950, 750,
                        new String[] { "index.htm" });
                helpViewer.initAndShowGUI(null);
            }
        });
    }
}
