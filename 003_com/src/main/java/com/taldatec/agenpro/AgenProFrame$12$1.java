/*
 * Window listener passed to the help browser: when that window starts closing, it saves the
 * frame's help state into the config held by its owning AgenProFrame$12.
 */
package com.taldatec.agenpro;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class AgenProFrame$12$1 extends WindowAdapter
{
    private AgenProFrame$12 owner;
    AgenProFrame$12$1(AgenProFrame$12 owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void windowClosing(WindowEvent e)
    {
        owner.frame.saveHelpState(owner.config);
    }
}
