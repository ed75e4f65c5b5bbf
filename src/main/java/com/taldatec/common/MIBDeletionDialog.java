/*
 * Lets the user choose modules through the inherited shuffle dialog, asks for confirmation, then
 * removes each chosen module from the repository. Each removed name is logged when a logger is
 * present, and the result is reported on the status bar. The repository and status bar are
 * required, and the logger may be null.
 */
package com.taldatec.common;

import com.taldatec.repository.RepositoryManager;
import com.taldatec.smiparser.ModuleInfo;
import com.klg.jclass.table.JCTable;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class MIBDeletionDialog extends ModulesDeletionDialog {

    private final Logger logger;
    private final StatusBar statusBar;
    private final RepositoryManager repMan;

    public MIBDeletionDialog(Logger log,
                             StatusBar statusBar,
                             ModuleInfo[] moduleInfo,
                             RepositoryManager repMan,
                             JFrame frame,
                             String title) throws IOException {
        // The superclass receives the module list, an empty two-slot table, the owner frame, the
        // title and a true flag.
        super(moduleInfo, new Hashtable(2), frame, title, true);
        this.logger = log;
        this.statusBar = statusBar;
        this.repMan = repMan;
    }

    public JCTable getLeftTable() {
        return shufflePanel.getLeftTable();
    }

    public void jButtonOK_actionPerformed(ActionEvent e) {
        // The inherited OK handling runs before the selection is read and acted on.
        super.jButtonOK_actionPerformed(e);
        List<String> modules = getModules();
        if (modules.size() > 0) {
            String[] txt = {"Continue deleting " + modules.size() +
                    " MIB module" + ((modules.size() > 1) ? "s" : "") + "",
                    "from the current MIB Repository?"};
            if (JOptionPane.showConfirmDialog(this, txt,
                    "Confirm MIB Deletion",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE) !=
                    JOptionPane.YES_OPTION) {
                // Declining clears the returned list and removes nothing.
                modules.clear();
                return;
            }
            try {
                int deleted = 0;
                // Removal iterates over this copy, so later changes to the list returned by
                // getModules do not affect the loop.
                ArrayList<String> victims = new ArrayList<String>(modules.size());
                victims.addAll(modules);
                for (String victim : victims) {
                    // An IOException stops the loop at the failing module. Modules removed before
                    // it stay removed, and only the error message replaces the count message.
                    repMan.removeModule(victim);
                    if (logger != null) {
                        logger.info(victim);
                    }
                }
                deleted = victims.size();
                // One removal names the module, several give a count, and an empty selection never
                // reaches this point.
                if (deleted == 1) {
                    statusBar.setMessage("Removed " + victims.get(0) +
                            " from MIB repository");
                } else if (deleted > 1) {
                    statusBar.setMessage("Removed " + deleted +
                            " MIB modules from MIB Repository");
                }
            } catch (IOException iox) {
                if (logger != null) {
                    logger.severe(iox.getMessage());
                }
                statusBar.setMessage("Error while deleting MIBs: " +
                        iox.getMessage());
            }
        }
    }
}
