/*
 * Action listener that calls the frame's generateCode on every event and ignores the event, so it
 * has the same effect as AgenProFrame$17.
 */
package com.taldatec.agenpro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AgenProFrame$16 implements ActionListener
{
    private AgenProFrame frame;
    AgenProFrame$16(AgenProFrame frame)
    {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        this.frame.generateCode();
    }
}
