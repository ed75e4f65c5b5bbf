/*
 * Action listener that calls the frame's saveProject on every event and ignores the event's
 * contents, so all of its behaviour lives in the frame.
 */
package com.taldatec.agenpro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AgenProFrame$11 implements ActionListener
{
    private AgenProFrame frame;
    AgenProFrame$11(AgenProFrame frame)
    {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        this.frame.saveProject();
    }
}
