/*
 * Action listener that calls the frame's newProject on every event and never reads the event
 * itself, so all of its behaviour lives in the frame.
 */
package com.taldatec.agenpro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AgenProFrame$10 implements ActionListener
{
    private AgenProFrame frame;
    AgenProFrame$10(AgenProFrame frame)
    {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        this.frame.newProject();
    }
}
