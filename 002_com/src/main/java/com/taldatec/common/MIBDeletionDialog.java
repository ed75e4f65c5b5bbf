/*
 * Deletes user-chosen MIB modules from a repository through RepositoryManager when OK is pressed
 * and the user confirms, logging each removed name and reporting the outcome on the status bar.
 */
package com.taldatec.common;

import com.taldatec.repository.RepositoryManager;
import com.taldatec.smiparser.ModuleInfo;
import com.klg.jclass.table.JCTable;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class MIBDeletionDialog 
    extends ModulesDeletionDialog 
{
    private Logger logger;
    private StatusBar statusBar;
    private RepositoryManager repMan;

  public MIBDeletionDialog(
       Logger logger,
      StatusBar statusBar,
      ModuleInfo[] moduleInfo,
      RepositoryManager repMan,
      JFrame frame,
      String title
    ) 
    throws IOException
  {
    super(moduleInfo, new Hashtable(2), frame, title, true);
    this.logger = logger;
    this.statusBar = statusBar;
    this.repMan = repMan;
  }

  public JCTable getLeftTable() {
    return this.shufflePanel.getLeftTable();
  }

  @Override
  public void jButtonOK_actionPerformed(ActionEvent e) {
        super.jButtonOK_actionPerformed(e);
        // The selection is read only after the superclass OK handler has run; a null or empty
        // vector deletes nothing and shows no message.
        Vector v = getModules();
        if ((v != null) && (v.size() > 0)) {
            // confirm module deletion
            String[] txt = new String[] {
                    "Continue deleting " + v.size() + " MIB module" +
                    ( (v.size() > 1) ? "s" : ""),
                    "from the current MIB Repository?"};

            // Any answer other than OK, including closing the confirmation, returns with nothing
            // removed.
            if (JOptionPane.showConfirmDialog(this, txt, "Confirm MIB Deletion",
                                              JOptionPane.OK_CANCEL_OPTION,
                                              JOptionPane.ERROR_MESSAGE) != JOptionPane.OK_OPTION) {

                return;
            }
            try {

                int deleted = 0;
                String[] victims = new String[v.size()];
                // copyInto needs every element of v to be a String, otherwise it throws
                // ArrayStoreException.
                v.copyInto(victims);
                for (int i = 0; i < victims.length; i++) {
                    // An IOException here ends the loop; modules removed before it stay removed
                    // and only the error message is shown.
                    repMan.removeModule(victims[i]);
                    if (logger != null) {
                        logger.info(victims[i]);
                    }
                }
                // Reached only when every removal succeeded, so deleted equals victims.length: one
                // module gives a message naming it, three give "Removed 3 MIB modules from MIB
                // Repository".
                deleted = victims.length;

                // status bar info
                if (deleted == 1) {
                    statusBar.setMessage("Removed " + victims[0] +
                                         " from MIB repository");
                }
                else if (deleted > 1) {
                    statusBar.setMessage("Removed " + deleted +
                                         " MIB modules from MIB Repository");
                }
            }
            catch (IOException iox) {
                if (logger != null) {
                    logger.error(iox.getMessage());
                }
                // statusBar is used without a null check, unlike logger, so it must be non-null.
                statusBar.setMessage("Error while deleting MIBs: " +
                                     iox.getMessage());
            }
        }

    }

}
