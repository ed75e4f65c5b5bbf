/*
 * Action listener that passes each event on to the frame's editGenerationProperties, so the frame,
 * not this listener, handles it.
 */
package com.taldatec.agenpro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AgenProFrame$29 implements ActionListener
{
    private AgenProFrame frame;
    AgenProFrame$29(AgenProFrame frame)
    {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        this.frame.editGenerationProperties(e);
    }
}
