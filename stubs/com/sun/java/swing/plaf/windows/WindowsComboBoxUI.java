/*
 * Stand-in for com.sun.java.swing.plaf.windows.WindowsComboBoxUI, the combo box delegate of the
 * JDK's Windows look and feel, which only Windows JDKs hold (and do not export) and no Maven
 * Central artifact serves. It is the basic combo box delegate.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * createUI is inherited, so it creates a BasicComboBoxUI, unlike the JDK class, which creates its
 * own type.
 */
public class WindowsComboBoxUI extends BasicComboBoxUI {
}
