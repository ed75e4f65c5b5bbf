package com.taldatec.common;

import java.awt.Component;

/**
 * A named component of an options dialog that initializes its fields from, and saves
 * them into, the configuration it was created with.
 */
public interface OptionPanel {

    String getName();

    /**
     * The component to display. init fills its fields and save reads them back.
     */
    Component getComponent();

    /**
     * Fills the fields from the configuration.
     */
    void init();

    /**
     * Stores the fields into the configuration.
     */
    void save();
}
