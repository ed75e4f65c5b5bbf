/*
 * Action listener that passes each event on to the frame's runTemplateWizard, so the frame, not
 * this listener, handles it.
 */
package com.taldatec.agenpro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AgenProFrame$27 implements ActionListener
{
    private AgenProFrame frame;
    AgenProFrame$27(AgenProFrame frame)
    {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        this.frame.runTemplateWizard(e);
    }
}
