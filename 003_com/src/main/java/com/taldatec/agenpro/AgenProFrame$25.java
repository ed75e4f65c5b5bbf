/*
 * On each action, reads a source path and a target path from two user config keys and starts
 * AgenProFrame$71 with both on a new thread, so the listener returns without waiting for it.
 */
package com.taldatec.agenpro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AgenProFrame$25 implements ActionListener
{
    private AgenProFrame frame;
    AgenProFrame$25(AgenProFrame frame)
    {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // A key that is not set yields an empty string, and the empty value is passed on
        // unchanged.
        String source = frame.userConfig.get("agenpro.tools.rfc2smi.source.path", "");
        String target = frame.userConfig.get("agenpro.tools.rfc2smi.target.path", "");
        AgenProFrame$71 task = new AgenProFrame$71(frame, source, target);
        Thread t = new Thread(task);
        t.start();
    }
}
