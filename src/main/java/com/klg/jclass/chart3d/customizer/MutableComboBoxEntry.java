/*
 * Combo box entry whose int constant is kept in its own field and can be changed after
 * construction through setConstant.
 */
package com.klg.jclass.chart3d.customizer;

public class MutableComboBoxEntry extends ComboBoxEntry {

    private int constant;


    public MutableComboBoxEntry() {
        super(0, "");
    }


    public void setConstant(int constant) {
        this.constant = constant;
    }


    public int getConstant() {
        return constant;
    }

}
