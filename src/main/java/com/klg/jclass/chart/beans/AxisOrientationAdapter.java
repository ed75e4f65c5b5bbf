package com.klg.jclass.chart.beans;

import javax.swing.JRadioButton;

/**
 * Orientation buttons that pass each chosen value to the owning AxisOrientationEditor before the
 * button is selected.
 */
public class AxisOrientationAdapter extends AxesOrientationEditor
{
protected AxisOrientationEditor editor;
public AxisOrientationAdapter(AxisOrientationEditor e)
{
    // Shares the owner's change support, so events reach the owner's listeners.
    support = e.support;
    editor = e;
}

// runs the editor's setProperty before selecting the button
protected void setSelectedValue(int i, boolean b, boolean trigger)
{
    JRadioButton rb = getRadioButton(i);
    // The owner's wrapper is updated before the button is selected.
    editor.setProperty(i);
    super.setCurrentButton(rb,trigger);
}
/**
 * Passes the button's orientation value to the editor, then selects the button.
*/
protected void setCurrentButton(JRadioButton rb, boolean trigger)
{
    int i = getButtonValue(rb);
    editor.setProperty(i);
    super.setCurrentButton(rb, trigger);
}

}
