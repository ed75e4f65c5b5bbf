/*
 * Supplies a chooser dialog's title and choices, and receives the chosen index.
 */
package com.klg.jclass.higrid.customizer;

import java.util.Vector;

public interface ChooserDialogParent {
    public String getTitle();
    public Vector getChoiceList();
    public void choiceSelected(int choiceIndex);
}
