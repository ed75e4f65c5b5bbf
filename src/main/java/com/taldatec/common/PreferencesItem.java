package com.taldatec.common;

import com.taldatec.util.UserConfigFile;

import javax.swing.JPanel;

/**
 * A page of a {@link PreferencesPanel}: its panel, titles, and how it loads and saves
 * its settings.
 */
public interface PreferencesItem {

    JPanel getPanel();

    /**
     * The title shown in the tree of pages.
     */
    String getShortTitle();

    /**
     * The title shown above the page.
     */
    String getTitle();

    String getDescription();

    String getTooltip();

    /**
     * Fills this page's controls from the given config.
     */
    void loadProperties(UserConfigFile config);

    /**
     * Writes this page's current values into the given config.
     */
    void saveProperties(UserConfigFile config);

    /**
     * Checks the values entered on the page.
     * @return <code>true</code> if the page's values can be saved.
     */
    boolean isOK();
}
