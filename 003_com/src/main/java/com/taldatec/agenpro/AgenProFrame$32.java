/*
 * Toggles preview by flipping the preview button's current selection and setting both the menu
 * item and the button to the new value, then calls actionPerformedPreview.
 */
package com.taldatec.agenpro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AgenProFrame$32 implements ActionListener
{
    private AgenProFrame frame;
    AgenProFrame$32(AgenProFrame frame)
    {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Only the button's state is read, so if the button is selected, both controls become
        // unselected whatever state the menu item had.
        boolean newState = !frame.previewButton.isSelected();
        frame.previewMenuItem.setState(newState);
        frame.previewButton.setSelected(newState);
        frame.actionPerformedPreview(e);
    }
}
