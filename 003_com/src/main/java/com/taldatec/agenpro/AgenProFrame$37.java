/*
 * Action listener that calls the frame's collapseTree on every event and ignores the event's
 * contents, so all of its behaviour lives in the frame.
 */
package com.taldatec.agenpro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AgenProFrame$37 implements ActionListener
{
    private AgenProFrame frame;
    AgenProFrame$37(AgenProFrame frame)
    {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        this.frame.collapseTree();
    }
}
