/*
 * Drives a four-step modal project setup wizard covering job definitions, job properties, an
 * optional AGENT-CAPABILITIES choice and the MIB modules to process. The constructor loads saved
 * settings from the UserConfigFile and splits the MIBRepository's modules between the two tables
 * of a ShufflePanel. init must then build the four StandardWizard dialogs before show steps
 * through them by each dialog's result and, on finish, writes panels, module choice and
 * capabilities back to the config. Table, change and wizard events all lead to updateFinishButton,
 * which re-evaluates canFinish for every step.
 */
package com.taldatec.agenpro;

import com.taldatec.common.ShufflePanel;
import com.taldatec.common.StandardWizard;
import com.taldatec.common.WizardEvent;
import com.taldatec.common.WizardStepList;
import com.taldatec.commons.ui.ComboBoxPopupFindAction;
import com.taldatec.commons.ui.JCTablePopupFindAction;
import com.taldatec.commons.ui.PopupFindAction;
import com.taldatec.commons.ui.PopupSearchKeyListener;
import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBRepository;
import com.taldatec.util.UserConfigFile;
import com.klg.jclass.table.JCTableDataEvent;
import com.klg.jclass.table.JCTableDataListener;
import com.klg.jclass.table.data.JCVectorDataSource;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens to the processed-module table and to the modules panel so that either change re-checks
 * whether the wizard may finish.
 */
public class ProjectWizard
    implements JCTableDataListener, ChangeListener {
  /**
   * Shared by both module tables; every row built in the constructor follows this order: the
   * MIBModule itself, its last change and its object count.
   */
  private static final String[] columnLabels = {
      "MIB Module", "Last Changed", "Objects"};

  /**
   * One text per step, in step order; each WizardStepList receives the whole list plus the index
   * of the step it belongs to.
   */
  private static String[] stepDescriptions = {
      "Specify the generation jobs to be processed for this project. "+
      "Each job consists of templates for file name and file generation as well as "+
      "an output directory and an optional input directory.\n"+
      "Advanced users may choose a selection template in conjunction with job "+
      "type 'By selection' in order to be able to select file contexts and objects "+
      "to be generated for those files.",
      "Optionally, define properties to be used by the job templates. "+
      "For example,\n"+
      "define the property 'packageName' for SNMP4J jobs to generate packaged code.",
      "Optionally, select an AGENT-CAPABILITIES statement specifying the MIB objects "+
      "to be generated.",
      "Otherwise, select the MIB modules to be used as input for each " +
      "generation job or check the option to use always all MIBs in the " +
      "current repository."
  };

  /**
   * Indexed by step number, which show uses directly as its current position, so the order must
   * match stepDescriptions.
   */
  StandardWizard[] dialogs = new StandardWizard[4];
  private ShufflePanel shufflePanel;
  /**
   * Left table of the shuffle panel, holding repository modules not listed as processed.
   */
  private JCVectorDataSource ignoredModuleData = new JCVectorDataSource();
  /**
   * Right table of the shuffle panel; its row count feeds canFinish, and show replaces it with the
   * shuffle panel's right data on finish.
   */
  private JCVectorDataSource processedModuleData = new JCVectorDataSource();
  private Vector moduleList;
  private UserConfigFile userConfig;
  private ProjectPanel projectPanel;
  private JobPropertiesPanel jobPropertiesPanel;
  private CapsPanel capsPanel;
  private MIBRepository mibRepository;
  private JFrame frame;
  private ModulesPanel modulesPanel = new ModulesPanel();
  private HelpBroker helpBroker;

  public ProjectWizard(JFrame frame, UserConfigFile cfgFile, MIBRepository repository,
                       HelpBroker helpBroker) {
    this.frame = frame;
    this.helpBroker = helpBroker;
    userConfig = cfgFile;
    mibRepository = repository;

    // Names saved by an earlier finish under the same key; both vectors are rewritten in place
    // from names into MIBModule objects below.
    Vector processedModules = cfgFile.getArray("agenpro.Modules");
    Vector ignoredModules = repository.getModuleNames();

    int numIgnored = ignoredModules.size();
    // Turns the repository's name list into the ignored set: processed names are dropped, the rest
    // are resolved to modules. With names [A, B, C] and processed [B], B is removed at i = 1, i
    // falls back to 0 and the next pass reads C at index 1.
    for (int i=0; i<numIgnored; i++) {
      if (processedModules.contains(ignoredModules.elementAt(i))) {
        ignoredModules.removeElementAt(i);
        // Removal shifts later elements left, so the index and the bound are both reduced to avoid
        // skipping the next element.
        i--;
        numIgnored--;
      }
      else {
        ignoredModules.setElementAt(repository.getModule(ignoredModules.elementAt(i).toString()),i);
      }
    }
    int numProcessed = processedModules.size();
    // Resolves saved names to modules and drops any name the repository no longer returns, so a
    // stale config entry never reaches the table.
    for (int i=0; i<numProcessed; i++) {
      MIBModule aModule =
          repository.getModule(processedModules.elementAt(i).toString());
      if (aModule == null) {
        processedModules.removeElementAt(i);
        i--;
        numProcessed--;
      }
      else {
        processedModules.setElementAt(aModule, i);
      }
    }


    projectPanel = new ProjectPanel(this.frame, repository, userConfig);
    projectPanel.load();
    jobPropertiesPanel = new JobPropertiesPanel(userConfig);
    jobPropertiesPanel.load();
    capsPanel = new CapsPanel(repository);
    // Capabilities count as enabled exactly when a value is stored under this key; show writes it
    // as the printable OID of the chosen statement.
    capsPanel.setAgentCapsEnabled(cfgFile.get("agenpro.AgentCapabilities", null) != null);
    if (capsPanel.isAgentCapsEnabled()) {
      capsPanel.setCaps(cfgFile.get("agenpro.AgentCapabilities", null));
    }

    ignoredModuleData = new JCVectorDataSource();
    processedModuleData = new JCVectorDataSource();
    ignoredModuleData.setNumColumns(columnLabels.length);
    ignoredModuleData.setNumRows(0);
    ignoredModuleData.setColumnLabels(columnLabels);
    processedModuleData.setNumColumns(columnLabels.length);
    processedModuleData.setNumRows(0);
    processedModuleData.setColumnLabels(columnLabels);

    // Builds one three-column row per module, matching columnLabels.
    for (int i = 0; i < processedModules.size(); i++) {
      MIBModule aModule = (MIBModule)processedModules.
          elementAt(i);
      Vector row = new Vector(2);
      row.addElement(aModule);
      row.addElement(aModule.getLastChange());
      row.addElement(new Integer(aModule.size()));
      processedModuleData.addRow(Integer.MAX_VALUE,null,row);
    }
    for (int i = 0; i < ignoredModules.size(); i++) {
      MIBModule aModule = (MIBModule)ignoredModules.elementAt(i);
      Vector row = new Vector(2);
      row.addElement(aModule);
      row.addElement(aModule.getLastChange());
      row.addElement(new Integer(aModule.size()));
      ignoredModuleData.addRow(Integer.MAX_VALUE,null,row);
    }
    // Left side lists modules to ignore, right side modules to process; the user moves rows
    // between them.
    shufflePanel = new ShufflePanel(ignoredModuleData, processedModuleData);
    shufflePanel.setLeftTitle("MIBs to Ignore");
    shufflePanel.setRightTitle("MIBs to Process");
    // Only the processed side is watched, because its row count is what canFinish checks.
    processedModuleData.addTableDataListener(this);
    // Keeps the module step the same preferred size as the job definition step.
    shufflePanel.setPreferredSize(projectPanel.getPreferredSize());

    // Each table gets its own find action instance, which both serves as an installed action and
    // is triggered by the key listener on that table.
    JCTablePopupFindAction popupFind1 = new JCTablePopupFindAction(false);
    PopupFindAction.installActions(shufflePanel.getLeftTable(),
                                   new Action[]{new ComboBoxPopupFindAction(false),
                                   popupFind1});
    shufflePanel.getLeftTable().addKeyListener(
        new PopupSearchKeyListener(popupFind1));

    JCTablePopupFindAction popupFind2 = new JCTablePopupFindAction(false);
    PopupFindAction.installActions(shufflePanel.getRightTable(),
                                   new Action[]{new ComboBoxPopupFindAction(false),
                                   popupFind2});
    shufflePanel.getRightTable().addKeyListener(
        new PopupSearchKeyListener(popupFind2));

    modulesPanel.setModuleSelectionPanel(shufflePanel);
    // Defaults to false when the option was never saved.
    modulesPanel.setUseRepositoryModules(userConfig.getBoolean("agenpro.UseRepositoryModules", false));
    modulesPanel.addChangeListener(this);
  }

  private boolean shouldAdvance(int action, int result) {
    return (result != 1) ||
        (result == 1);
  }

  /**
   * Finish needs a ready job panel and either capabilities enabled and chosen, or capabilities
   * disabled together with repository modules or more than one processed row (row 0 is
   * ShufflePanel's hidden row).
   */
  private boolean canFinish() {
    return projectPanel.isReady() &&
           ((capsPanel.isAgentCapsEnabled() &&
             (capsPanel.getCaps() != null)) ||
            (!capsPanel.isAgentCapsEnabled() &&
             (modulesPanel.isUseRepositoryModules() ||
              (processedModuleData.getNumRows() > 1))));
  }

  private JButton createHelpButton() {
    JButton helpButton = new JButton("Help");
    helpButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        helpBroker.enableHelpOnButton(helpButton, "Project_Wizard", null);
      }
    });
    return helpButton;
  }

  /**
   * Called by show just before a dialog is displayed, to set that dialog's Next and Finish state
   * for the current panel contents.
   */
  private void updateButtons(int action) {
    switch (action) {
      case 0:
        // Step 1 can only move on once its job panel reports ready.
        dialogs[0].setNextButtonEnabled(projectPanel.isReady());
        dialogs[0].setFinishButtonEnabled(canFinish());
        break;
      case 1:
        dialogs[1].setFinishButtonEnabled(canFinish());
        dialogs[1].setNextButtonEnabled(true);
        dialogs[1].setLocationRelativeTo(frame);
      case 2:
        dialogs[2].setFinishButtonEnabled(canFinish());
        // Next stays off while capabilities are enabled, since the module step applies only when
        // no AGENT-CAPABILITIES statement is used.
        dialogs[2].setNextButtonEnabled(!capsPanel.isAgentCapsEnabled());
        dialogs[2].setLocationRelativeTo(frame);
      case 3:
        dialogs[3].setFinishButtonEnabled(canFinish());
        dialogs[3].setLocationRelativeTo(frame);
        break;
    }
  }

  /**
   * Must run before show or before any listener fires, as both index into dialogs; always returns
   * true.
   */
  public boolean init() {
    // Step 1's dialog overrides updateWizardState so every wizard event from the project panel
    // also refreshes Finish on all four dialogs.
    dialogs[0] = new StandardWizard(frame, "Project Setup Step 1: Job Definition", true, createHelpButton()) {
      public void updateWizardState(WizardEvent event) {
        super.updateWizardState(event);
        ProjectWizard.this.updateFinishButton();
      }
    };
    JPanel left0 = new JPanel(new BorderLayout());
    JScrollPane scroll0 = new JScrollPane(
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    WizardStepList steps0 = new WizardStepList(null,
                                               new Vector(Arrays.asList(stepDescriptions)), 0,
                                               20);
    scroll0.getViewport().add(steps0);
    left0.add(scroll0, BorderLayout.CENTER);
    dialogs[0].setPrevButtonEnabled(false);
    dialogs[0].setFinishButtonEnabled(true);
    dialogs[0].setNextButtonEnabled(projectPanel.isReady());
    dialogs[0].setCenterPanel(projectPanel);
    dialogs[0].setLeftPanel(left0);
    dialogs[0].setSize(1024,700);
    dialogs[0].setResizable(true);
    // Panel events reach the dialog through this listener; the modules step has none and reports
    // through the change listener registered in the constructor instead.
    projectPanel.addWizardListener(dialogs[0]);

    JPanel left1 = new JPanel(new BorderLayout());
    JScrollPane scroll1 = new JScrollPane(
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    WizardStepList steps1 = new WizardStepList(null,
                                               new Vector(Arrays.asList(stepDescriptions)), 1,
                                               20);
    scroll1.getViewport().add(steps1);
    left1.add(scroll1, BorderLayout.CENTER);
    dialogs[1] = new StandardWizard(frame, "Project Setup Step 2: Job Properties", true, createHelpButton());
    dialogs[1].setPrevButtonEnabled(true);
    dialogs[1].setFinishButtonEnabled(true);
    dialogs[1].setNextButtonEnabled(true);
    dialogs[1].setCenterPanel(jobPropertiesPanel);
    dialogs[1].setLeftPanel(left1);
    dialogs[1].setSize(1024,700);
    dialogs[1].setResizable(true);
    jobPropertiesPanel.addWizardListener(dialogs[1]);

    JPanel left2 = new JPanel(new BorderLayout());
    JScrollPane scroll2 = new JScrollPane(
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    WizardStepList steps2 = new WizardStepList(null,
                                               new Vector(Arrays.asList(stepDescriptions)), 2,
                                               20);
    scroll2.getViewport().add(steps2);
    left2.add(scroll2, BorderLayout.CENTER);
    dialogs[2] = new StandardWizard(frame, "Project Wizard Step 3: Agent Capabilities", true, createHelpButton());
    dialogs[2].setPrevButtonEnabled(true);
    dialogs[2].setFinishButtonEnabled(true);
    dialogs[2].setNextButtonEnabled(true);
    dialogs[2].setCenterPanel(capsPanel);
    dialogs[2].setLeftPanel(left2);
    dialogs[2].setSize(1024,700);
    dialogs[2].setResizable(true);
    capsPanel.addWizardListener(dialogs[2]);

    JPanel left3 = new JPanel(new BorderLayout());
    JScrollPane scroll3 = new JScrollPane(
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    WizardStepList steps3 = new WizardStepList(null,
                                               new Vector(Arrays.asList(stepDescriptions)), 3,
                                               20);
    scroll3.getViewport().add(steps3);
    left3.add(scroll3, BorderLayout.CENTER);
    dialogs[3] = new StandardWizard(frame, "Project Wizard Step 4: MIB Modules", true, createHelpButton());
    dialogs[3].setPrevButtonEnabled(true);
    dialogs[3].setFinishButtonEnabled(true);
    // Last step, so there is no Next.
    dialogs[3].setNextButtonEnabled(false);
    dialogs[3].setCenterPanel(modulesPanel);
    dialogs[3].setLeftPanel(left3);
    dialogs[3].setSize(1024,700);
    dialogs[3].setResizable(true);
    return true;
  }

  /**
   * Blocks while each modal dialog is shown, then reads its result to pick the next step or end.
   */
  public void show() {
    int current = 0;
    int last = 0;
    dialogs[current].setLocationRelativeTo(frame);
    // the wizard result is added to the step index; 2 ends with finish, 0 with cancel
    do {
      // The step actually shown is kept in last because adding the result may move current beyond
      // the dialogs, and the loop exit must test the dialog just closed.
      last = current;
      updateButtons(current);
      dialogs[current].setVisible(true);
      if (shouldAdvance(current, dialogs[current].getResult())) {
        current += dialogs[current].getResult();
      }
    }
    while ((dialogs[last].getResult() != 2) &&
        (dialogs[last].getResult() != 0));
    if (dialogs[last].getResult() == 2) {
      projectPanel.save();
      jobPropertiesPanel.save();
      // Reads the user's final right-side selection instead of the table built in the constructor.
      processedModuleData = shufflePanel.getRightData();
      Vector processedModules = new Vector(processedModuleData.
                                           getNumRows() + 1);
      // Copies column 0 of every row, the module entry, into the list saved under agenpro.Modules.
      for (int i = 0; i < processedModuleData.getNumRows(); i++) {
        processedModules.addElement(
            processedModuleData.getTableDataItem(i, 0));
      }
      userConfig.putArray("agenpro.Modules", processedModules);
      userConfig.putBoolean("agenpro.UseRepositoryModules", modulesPanel.isUseRepositoryModules());
      // Clearing the key when no capabilities are chosen makes the next constructor start with
      // capabilities disabled.
      if (capsPanel.getCaps() != null) {
        userConfig.put("agenpro.AgentCapabilities", capsPanel.getCaps().getPrintableOid());
      }
      else {
        userConfig.remove("agenpro.AgentCapabilities");
      }
    }
  }

  /**
   * Recomputes canFinish for each dialog so Finish is consistent on every step; dialogs must
   * already be filled by init.
   */
  public void updateFinishButton() {
    dialogs[0].setFinishButtonEnabled(canFinish());
    dialogs[1].setFinishButtonEnabled(canFinish());
    dialogs[2].setFinishButtonEnabled(canFinish());
    dialogs[3].setFinishButtonEnabled(canFinish());
  }

  /**
   * Fired when rows change in the processed-module table.
   */
  public void dataChanged(JCTableDataEvent e) {
    updateFinishButton();
  }

  /**
   * Fired by the modules panel, for example when the use-all-repository-modules option changes.
   */
  public void stateChanged(ChangeEvent e) {
    updateFinishButton();
  }
}
