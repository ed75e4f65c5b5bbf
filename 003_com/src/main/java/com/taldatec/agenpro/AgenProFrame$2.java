/*
 * Action listener that passes each event on to the frame's openProject, so the frame, not this
 * listener, decides what to do with it.
 */
package com.taldatec.agenpro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AgenProFrame$2 implements ActionListener
{
    private AgenProFrame frame;
    AgenProFrame$2(AgenProFrame frame)
    {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        this.frame.openProject(e);
    }
}
