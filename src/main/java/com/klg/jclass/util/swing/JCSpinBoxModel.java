package com.klg.jclass.util.swing;

import javax.swing.ComboBoxModel;

/**
 * The items of a JCSpinBox and the one selected.
 */
public interface JCSpinBoxModel extends ComboBoxModel {
}
