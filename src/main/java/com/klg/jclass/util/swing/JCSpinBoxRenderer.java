package com.klg.jclass.util.swing;

import java.awt.Component;

/** Shows the value of a spin box that is not editable. */
public interface JCSpinBoxRenderer {
    /**
     * Returns the component that draws value inside box.
     */
    Component getComponent(AbstractSpinBox box, Object value);
}
