/*
 * Agent panel subclass that updates the frame every time the running state is queried. The running
 * button copies the result, and the sync button copies a config flag that defaults to true. The
 * MIB tree is then repainted, and the base result is returned unchanged.
 */
package com.taldatec.agenpro;

import com.taldatec.mib.MIBRepository;
import com.taldatec.repository.RepositoryManager;
import com.taldatec.util.UserConfigFile;

final class AgenProFrame$34$1$1 extends SimAgentPanel
{
    private AgenProFrame$34$1 parentTask;
    AgenProFrame$34$1$1(AgenProFrame$34$1 task, UserConfigFile config, RepositoryManager repo, MIBRepository mr, AgenProFrame frame)
    {
        super(config, repo, mr, frame);
        parentTask = task;
    }
    
    /**
     * These updates happen on every call, so how often they run depends entirely on how often
     * callers query the state.
     */
    @Override
    public final boolean isAgentRunning()
    {
        boolean running = super.isAgentRunning();
        parentTask.outer.frame.agentRunningButton.setSelected(running);
        boolean syncState = parentTask.outer.config.getBoolean("agenpro.simAgent.data.properties.sync", true);
        parentTask.outer.frame.syncPropertiesButton.setSelected(syncState);
        parentTask.outer.frame.mibTree.repaint();
        return running;
    }
}
