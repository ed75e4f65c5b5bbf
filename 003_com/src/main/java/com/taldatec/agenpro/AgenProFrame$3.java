/*
 * Mouse handler that sends both press and release events to the frame's showPopupMenuNode, while
 * clicks do nothing. Forwarding both follows the Swing rule that platforms differ on which of the
 * two events is the popup trigger.
 */
package com.taldatec.agenpro;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class AgenProFrame$3 extends MouseAdapter
{
    private AgenProFrame frame;
    AgenProFrame$3(AgenProFrame frame)
    {
        this.frame = frame;
    }
    
    @Override
    public final void mouseClicked(MouseEvent evt)
    {

    }
    
    @Override
    public final void mousePressed(MouseEvent evt)
    {
        frame.showPopupMenuNode(evt);
    }
    
    @Override
    public final void mouseReleased(MouseEvent evt)
    {
        frame.showPopupMenuNode(evt);
    }
}
