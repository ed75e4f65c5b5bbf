/*
 * On each action, reloads the frame's help state from the user config and then opens the help
 * browser with a closing listener that writes the state back to the same config. The config and
 * frame fields are package-visible so AgenProFrame$12$1 can reach them through this object.
 */
package com.taldatec.agenpro;

import com.taldatec.util.UserConfigFile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AgenProFrame$12 implements ActionListener
{
    final UserConfigFile config;
    final AgenProFrame frame;
    
    AgenProFrame$12(AgenProFrame frame, UserConfigFile config)
    {
        this.frame = frame;
        this.config = config;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        frame.helpState = AgenProFrame.getHelpState(config, null);
        frame.helpBrowser.initAndShowGUI(new com.taldatec.agenpro.AgenProFrame$12$1(this));
    }
}
