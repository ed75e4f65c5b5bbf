/*
 * Action listener that passes each event unchanged to the frame's actionPerformedAdvancedWizard,
 * which does all of the work.
 */
package com.taldatec.agenpro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AgenProFrame$24 implements ActionListener
{
    private AgenProFrame frame;
    AgenProFrame$24(AgenProFrame frame)
    {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        frame.actionPerformedAdvancedWizard(e);
    }
}
