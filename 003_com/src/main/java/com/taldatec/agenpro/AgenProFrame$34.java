/*
 * First startup stage: loads the configured MIB modules, sets the first column label of the MIB
 * table to direction -1 and sorts, and sets up the wizards. It then queues AgenProFrame$34$1 on
 * the Swing event thread, and that stage uses the repositories filled here.
 */
package com.taldatec.agenpro;

import com.taldatec.common.SortLabel;
import com.taldatec.util.UserConfigFile;

import javax.swing.SwingUtilities;

final class AgenProFrame$34 implements Runnable
{
    final UserConfigFile config;
    final AgenProFrame frame;
    
    AgenProFrame$34(AgenProFrame frame, UserConfigFile config)
    {
        this.frame = frame;
        this.config = config;
    }
    
    @Override
    public final void run()
    {
        frame.loadMIBs(frame.getConfiguredModules(), false);
        SortLabel l = (SortLabel)frame.mibTable.getTableColumnLabel(0);
        l.setDirection(-1);
        frame.mibTableSorter.sort();
        frame.initWizards();
        // The Swing-side setup is queued only after loading and sorting have returned, so it
        // always sees the loaded MIBs.
        SwingUtilities.invokeLater(new AgenProFrame$34$1(this));
    }
}
