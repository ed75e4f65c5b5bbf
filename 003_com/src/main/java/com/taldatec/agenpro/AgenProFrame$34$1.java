/*
 * Second startup stage, queued by AgenProFrame$34 with invokeLater. It builds the SMI bridge over
 * the frame's repositories and gives it to the consumer, then creates the agent panel, inserts it
 * as an "Agent" tab and registers it for MIB object events and with the settings panel. Finally it
 * restores the tree state, installs the bridge as the text format for SNMP4J, and turns preview on
 * if the config enables it.
 */
package com.taldatec.agenpro;

import com.talvador.smibridge.SmiManagerBridge;

import org.snmp4j.SNMP4JSettings;

final class AgenProFrame$34$1 implements Runnable
{
    final com.taldatec.agenpro.AgenProFrame$34 outer;
    AgenProFrame$34$1(com.taldatec.agenpro.AgenProFrame$34 outer)
    {
        this.outer = outer;
    }
    
    @Override
    public final void run()
    {
        AgenProFrame frame = outer.frame;
        frame.smiManagerBridge = new SmiManagerBridge(frame.repositoryManager, frame.mibRepository);
        frame.smiManagerConsumer.setSmiManager(frame.smiManagerBridge);
        frame.simAgentPanel = new AgenProFrame$34$1$1(this, outer.config, frame.repositoryManager, frame.mibRepository, frame);
        // The Agent tab is inserted at the Log tab's index, so it appears just before Log and Log
        // moves one place to the right.
        int tagCof = frame.tabbedPane.indexOfTab("Log");
        frame.tabbedPane.insertTab("Agent", null, frame.simAgentPanel, null, tagCof);
        frame.addMIBObjectListener(frame.simAgentPanel);
        frame.agentSettingsPanel.setSimAgentPanel(frame.simAgentPanel);
        frame.loadTreeState();
        // SNMP4JSettings is static, so from this point on every OID and variable text in the
        // process is formatted through the bridge, not only the text in this frame.
        SNMP4JSettings.setOIDTextFormat(frame.smiManagerBridge);
        SNMP4JSettings.setVariableTextFormat(frame.smiManagerBridge);
        boolean previewSelected =
                outer.config.getBoolean("agenpro.preview.enabled",
                                  true);
        // The preview key defaults to true; when it is false, the menu item and button keep
        // whatever state they already had and updatePreview is not called.
        if (previewSelected) {
            frame.previewMenuItem.setState(previewSelected);
            frame.previewButton.setSelected(previewSelected);
            frame.updatePreview();
        }
    }
}
