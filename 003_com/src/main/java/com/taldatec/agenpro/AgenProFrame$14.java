/*
 * Action listener that calls the frame's refresh on every event and ignores the event, so it has
 * the same effect as AgenProFrame$15.
 */
package com.taldatec.agenpro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AgenProFrame$14 implements ActionListener
{
    private AgenProFrame frame;
    AgenProFrame$14(AgenProFrame frame)
    {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        this.frame.refresh();
    }
}
