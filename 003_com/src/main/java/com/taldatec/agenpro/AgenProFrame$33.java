/*
 * Action listener that passes each event on to the frame's compileMIBs, so the frame, not this
 * listener, handles it.
 */
package com.taldatec.agenpro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AgenProFrame$33 implements ActionListener
{
    private AgenProFrame frame;
    AgenProFrame$33(AgenProFrame frame)
    {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        this.frame.compileMIBs(e);
    }
}
