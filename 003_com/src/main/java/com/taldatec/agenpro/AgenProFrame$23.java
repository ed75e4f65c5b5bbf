/*
 * On each action, sets the frame's help state from getInitialHelpState rather than getHelpState as
 * AgenProFrame$12 does, then opens the help browser. The closing listener saves the state back
 * into the same config; the fields are package-visible so AgenProFrame$23$1 can read them.
 */
package com.taldatec.agenpro;

import com.taldatec.util.UserConfigFile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AgenProFrame$23 implements ActionListener
{
    final UserConfigFile config;
    final AgenProFrame frame;
    
    AgenProFrame$23(AgenProFrame frame, UserConfigFile config)
    {
        this.frame = frame;
        this.config = config;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        frame.helpState = AgenProFrame.getInitialHelpState(config, null);
        frame.helpBrowser.initAndShowGUI(new com.taldatec.agenpro.AgenProFrame$23$1(this));
    }
}
