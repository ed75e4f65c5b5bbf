package com.klg.jclass.util.swing;

import java.awt.Component;

/** The editor of a spin box. */
public interface JCSpinBoxEditor {
    /**
     * The component the spin box shows, used to display and edit the current value.
     */
    Component getEditorComponent();
    void setItem(Object value);
    Object getItem();
}
