package com.klg.jclass.util.swing;

import java.util.Vector;
import javax.swing.DefaultComboBoxModel;

/**
 * The mutable spin box model JCSpinBox makes for an array or a Vector of items.
 */
public class DefaultSpinBoxModel extends DefaultComboBoxModel implements JCSpinBoxMutableModel {

    public DefaultSpinBoxModel() {
        super();
    }

    public DefaultSpinBoxModel(Object[] items) {
        // When the item list is not empty, its first item starts selected.
        super(items);
    }

    public DefaultSpinBoxModel(Vector<?> items) {
        super(items);
    }
}
