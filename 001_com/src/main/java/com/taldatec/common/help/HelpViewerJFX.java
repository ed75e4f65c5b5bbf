/*
 * Shows help pages in a Swing frame that embeds a JavaFX browser. initAndShowGUI builds and shows
 * the frame on the Swing thread, then passes the JFXPanel to the JavaFX thread. There createScene
 * wraps a Browser over the stored URLs and applies the toolbar color and stylesheet. Both values
 * are read only when the scene is built, so setter calls made after that do not change the scene
 * on screen.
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

public class HelpViewerJFX implements  HelpViewer {

    static final LogAdapter LOGGER = LogFactory.getLogger(HelpViewerJFX.class);


    private String frameTitle;
    private int posX;
    private int posY;
    private int width;
    private int height;
    private String []urls;
    private JFrame frame;

    /**
     * Parsed by Color.web as the scene fill; a string it cannot parse makes createScene throw
     * IllegalArgumentException.
     */
    private String toolBarColor = "#666970";
    /**
     * Added as-is to the scene's stylesheet list, so JavaFX resolves it as a stylesheet path.
     */
    private String toolBarStylesheet = "com/taldatec/common/help/BrowserToolbar.css";

    public HelpViewerJFX(String frameTitle, int posX, int posY, int width, int
        height, String []urls) {
        this.frameTitle = frameTitle;
        this.width = width;
        this.height = height;
        this.posX = posX;
        this.posY = posY;
        this.urls = urls;
    }

    /**
     * Initializes and shows the GUI.
     */
    @Override
    public void initAndShowGUI(WindowListener windowListener) {
        // This method is invoked on Swing thread
        frame = new JFrame(frameTitle);
        // Application-modal dialogs do not block this frame, so help stays usable while such a
        // dialog is open.
        frame.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        final JFXPanel fxPanel = new JFXPanel();
        frame.add(fxPanel);
        frame.setPreferredSize(new Dimension(width, height) );
        frame.setLocation(posX, posY);
        // pack takes the frame size from the preferred size set above, before the frame is shown.
        frame.pack();
        frame.setVisible(true);
        // With a null listener the frame gets no listener; removing first keeps a given listener
        // from being registered twice.
        if (windowListener != null) {
            frame.removeWindowListener(windowListener);
            frame.addWindowListener(windowListener);
        }

        // A JFXPanel scene has to be built and set on the JavaFX application thread, so the page
        // content appears after the frame is already visible.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                initFX(fxPanel);
            }
        });
    }

    /**
     * This method is used to check whether this GUI is already initialized.
     * @return true, if {@link #initAndShowGUI(WindowListener)} has been called previously.
     */
    @Override
    public boolean isInitialized() {
        return frame != null;
    }

    private void initFX(JFXPanel fxPanel) {
        // This method is invoked on the JavaFX thread
        Scene scene = createScene();
        fxPanel.setScene(scene);
    }

    @Override
    public String getToolBarColor() {
        return toolBarColor;
    }

    @Override
    public void setToolBarColor(String toolBarColor) {
        this.toolBarColor = toolBarColor;
    }

    @Override
    public String getToolBarStylesheet() {
        return toolBarStylesheet;
    }

    @Override
    public void setToolBarStylesheet(String toolBarStylesheet) {
        this.toolBarStylesheet = toolBarStylesheet;
    }

    public Scene createScene() {
        // The scene takes the same width and height as the frame's preferred size.
        Scene  scene = new Scene( new Browser(urls), width, height, Color.web(toolBarColor));
        scene.getStylesheets().add(toolBarStylesheet);
        return scene;
    }

    /**
     * This method and getSize read the frame, so they need a prior initAndShowGUI; before that
     * call they throw NullPointerException.
     */
    @Override
    public Point getLocation() {
        return frame.getLocation();
    }

    @Override
    public Dimension getSize() {
        return frame.getSize();
    }

    /**
     * Demo entry point: it opens a 950 by 750 viewer at 50,50 on one relative page, with no window
     * listener.
     */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                HelpViewer helpViewer = new HelpViewerJFX (
                        "Help Viewer", 50, 50, 950, 750,
                        new String [] {
                                "index.htm",
                        }
                );
                helpViewer.initAndShowGUI(null);
            }
        });
    }

}
