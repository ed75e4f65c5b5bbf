/*
 * Lets a printable view supply a fresh Swing component.
 */
package com.taldatec.common.table.print;

import javax.swing.JComponent;

public interface ChartView {
	JComponent createView();
}
