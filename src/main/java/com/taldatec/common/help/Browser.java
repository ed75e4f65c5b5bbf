/*
 * A JavaFX region that stacks a tool bar over a web view. The constructor wires Home to reload the
 * first URL, Back and Forward to step the engine's history through go, and a load-state listener
 * that installs the JavaBridge as window.java after each successful load and sets the buttons'
 * enabled state from the history position. layoutChildren puts the tool bar on top at its
 * preferred height and gives the rest to the web view.
 */
package com.taldatec.common.help;

import java.io.File;

import javafx.concurrent.Worker;
import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.control.Button;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.Region;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebHistory;
import javafx.scene.web.WebView;

import netscape.javascript.JSObject;

/**
 * The help browser: a web view with a tool bar (Home, Back, Forward). It shows the last
 * of the given pages; Home goes to the first. Pages given by a relative path are looked
 * up from the working directory. The JavaScript console of the pages writes through
 * {@link JavaBridge} to standard output.
 */
class Browser extends Region {

    private final ToolBar toolBar = new ToolBar();
    private final WebView webView = new WebView();
    private final WebEngine webEngine = webView.getEngine();
    private final JavaBridge bridge = new JavaBridge();

    Browser(String[] urls) {
        getStyleClass().add("browser");
        // The home URL is resolved once; an empty array fails here with an index exception.
        final String home = toURL(urls[0]);
        Button homeButton = new Button("Home");
        Button backButton = new Button("Back");
        Button forwardButton = new Button("Forward");
        homeButton.setOnAction(e -> webEngine.load(home));
        backButton.setOnAction(e -> go(-1));
        forwardButton.setOnAction(e -> go(1));
        toolBar.getStyleClass().add("browser-toolbar");
        toolBar.getItems().addAll(homeButton, backButton, forwardButton);

        // Runs on every state change: the bridge and the console.log redirect are installed after
        // each successful load, so every page loaded gets them, while the buttons are refreshed on
        // any change.
        webEngine.getLoadWorker().stateProperty().addListener((observable, oldState, newState) -> {
            if (newState == Worker.State.SUCCEEDED) {
                JSObject window = (JSObject) webEngine.executeScript("window");
                window.setMember("java", bridge);
                webEngine.executeScript("console.log = function(message) { java.log(message); };");
            }
            WebHistory history = webEngine.getHistory();
            // Back is off at the first entry (or -1 before any entry); Forward is off at the last,
            // e.g. 3 entries with current index 2 gives 2 >= 2.
            backButton.setDisable(history.getCurrentIndex() <= 0);
            forwardButton.setDisable(history.getCurrentIndex() >= history.getEntries().size() - 1);
        });
        // Loaded after the listener is registered, so the first page's states are seen too.
        webEngine.load(toURL(urls[urls.length - 1]));
        getChildren().addAll(toolBar, webView);
    }

    private void go(int offset) {
        WebHistory history = webEngine.getHistory();
        int index = history.getCurrentIndex() + offset;
        // Keeps the step inside the history: at index 0 an offset of -1 gives -1 and nothing
        // happens.
        if ((index >= 0) && (index < history.getEntries().size())) {
            history.go(offset);
        }
    }

    private static String toURL(String url) {
        // Strings with a scheme or starting with file: pass through; a path such as
        // help/index.html becomes an absolute file: URI resolved from the working directory.
        if (url.contains("://") || url.startsWith("file:")) {
            return url;
        }
        return new File(url).toURI().toString();
    }

    @Override
    protected void layoutChildren() {
        double width = getWidth();
        double height = getHeight();
        // The tool bar gets its preferred height for the full width, and the web view fills the
        // height left below it.
        double toolBarHeight = toolBar.prefHeight(width);
        layoutInArea(toolBar, 0, 0, width, toolBarHeight, 0, HPos.CENTER, VPos.CENTER);
        layoutInArea(webView, 0, toolBarHeight, width, height - toolBarHeight, 0, HPos.CENTER, VPos.CENTER);
    }

    @Override
    protected double computePrefWidth(double height) {
        return 950;
    }

    @Override
    protected double computePrefHeight(double width) {
        return 750;
    }
}
