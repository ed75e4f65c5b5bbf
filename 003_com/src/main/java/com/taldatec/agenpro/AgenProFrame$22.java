/*
 * On each action, builds a new dialog titled "Duplicate OIDs" whose centre panel works on the
 * frame's MIB repository, places it relative to the frame and shows it. Because the dialog and
 * panel are created anew each time, nothing carries over from one opening to the next.
 */
package com.taldatec.agenpro;

import com.taldatec.common.AliasMIBObjectsPanel;
import com.taldatec.common.StandardDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AgenProFrame$22 implements ActionListener
{
    private AgenProFrame frame;
    AgenProFrame$22(AgenProFrame frame)
    {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        StandardDialog dlg = new StandardDialog(frame,
                                                "Duplicate OIDs", true, false);
        dlg.setCenterPanel(new AliasMIBObjectsPanel(frame.mibRepository));
        dlg.setLocationRelativeTo(frame);
        dlg.setVisible(true);
    }
    
}
