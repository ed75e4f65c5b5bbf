/*
 * Action listener that calls the frame's generateCode on every event and ignores the event, so it
 * has the same effect as AgenProFrame$16.
 */
package com.taldatec.agenpro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AgenProFrame$17 implements ActionListener
{
    private AgenProFrame frame;
    AgenProFrame$17(AgenProFrame frame)
    {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        this.frame.generateCode();
    }
}
