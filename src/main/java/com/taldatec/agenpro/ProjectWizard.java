/*
 * Runs a five-dialog project setup wizard over the user configuration and writes the results back
 * to it. The constructor loads each panel's state from the configuration. It also splits the
 * repository's MIB modules into ignore and process tables for a ShufflePanel. init then builds one
 * StandardWizard per panel, and show steps through them by adding each dialog's result to the
 * current index until one returns FINISH or CANCEL. Finish-button state is shared by all dialogs:
 * project-panel wizard events, process-table changes and module-panel changes each call
 * updateFinishButton, which re-evaluates canFinish. Only FINISH writes the panels and module
 * choices back.
 */
package com.taldatec.agenpro;

import com.taldatec.agenpro.tools.CodeFormatters;
import com.taldatec.common.ShufflePanel;
import com.taldatec.common.StandardWizard;
import com.taldatec.common.WizardEvent;
import com.taldatec.common.WizardStepList;
import com.taldatec.common.help.HelpViewer;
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ProjectWizard implements JCTableDataListener, ChangeListener {
    /**
     * Column labels for both shuffle tables; every row built in the constructor holds the module,
     * its last change and its object count, in this order.
     */
    private static final String[] columnNames = {
            "MIB Module", "Last Changed", "Objects"
    };
    /**
     * Help text for the step list on each dialog's left side; init passes index n to the list
     * shown on wizards[n], so entries follow the dialog array order.
     */
    private static final String[] stepDescriptions = {
            "Specify the generation jobs to be processed for this project. Each job consists of " +
                    "templates for file name and file generation as well as an output directory " +
                    "and an optional input directory.\nAfter setting the templates root directory, " +
                    "you can select predefined job templates and apply them to the Jobs table.\n" +
                    "Advanced users may choose a selection template in conjunction with job " +
                    "type 'By selection' in order to be able to select file contexts and objects " +
                    "to be generated for those files.",
            "Optionally, define properties to be used by the job templates. For example," +
                    "define the property 'package' for SNMP4J jobs to generate packaged code.",
            "If updating existing code to a new template or MIB module version, then defining " +
                    "mappings for code snippet IDs, helps to refactor existing code.\nUse " +
                    "the preview panel for defining and testing them and review them here.",
            "Optionally, select an AGENT-CAPABILITIES statement specifying the MIB objects to " +
                    "be generated.",
            "Otherwise, select the MIB modules to be used as input for each generation job " +
                    "or check the option to use always all MIBs in the current repository."
    };

    /**
     * One dialog per step. show navigates by array index and updateFinishButton touches every
     * entry, so init must fill all five before either runs.
     */
    private StandardWizard[] wizards = new StandardWizard[5];
    private ShufflePanel shufflePanel;
    /**
     * Left (ignore) and right (process) table data; the constructor fills them, and show reads the
     * right side back from the ShufflePanel.
     */
    private JCVectorDataSource ignoreDataSource = new JCVectorDataSource();
    private JCVectorDataSource processDataSource = new JCVectorDataSource();
    UserConfigFile userConfig;
    private ProjectPanel projectPanel;
    private JobPropertiesPanel jobPropertiesPanel;
    private MappingPropertiesPanel mappingPropertiesPanel;
    private CapsPanel capsPanel;
    JFrame frame;
    private ModulesPanel modulesPanel = new ModulesPanel();
    HelpViewer helpViewer;

    public ProjectWizard(JFrame frame, UserConfigFile userConfig, MIBRepository rep,
                         HelpViewer helpViewer) {
        this.frame = frame;
        this.helpViewer = helpViewer;
        this.userConfig = userConfig;
        // Configured module names to process; the two loops below replace names with MIBModule
        // objects so that both lists end up holding modules.
        Vector processModules = userConfig.getArray("agenpro.Modules");
        Vector ignoreModuleNames = rep.getModuleNames();
        // remove process modules from complete list:
        for (int i = 0; i < ignoreModuleNames.size(); i++) {
            // Removing at i shifts the next element into i, so i-- makes the loop check it.
            // Example: repository A, B, C with configured B and D leaves the ignore list holding
            // modules A and C.
            if (processModules.contains(ignoreModuleNames.elementAt(i))) {
                ignoreModuleNames.removeElementAt(i);
                i--;
            }
            else {
                ignoreModuleNames.setElementAt(rep.getModule(ignoreModuleNames.elementAt(i).toString()),i);
            }
        }
        // check process modules against loaded modules
        for (int i = 0; i < processModules.size(); i++) {
            MIBModule mod;
            // Configured names with no module loaded in the repository are dropped; in the example
            // above D is removed and the process list holds module B.
            if ((mod = rep.getModule(processModules.elementAt(i).toString())) == null) {
                processModules.removeElementAt(i);
                i--;
            }
            else {
                processModules.setElementAt(mod, i);
            }
        }
        projectPanel = new ProjectPanel(this.frame, rep,
                userConfig,
                CodeFormatters.loadFormatters(userConfig).values());
        projectPanel.load();
        jobPropertiesPanel = new JobPropertiesPanel(userConfig);
        jobPropertiesPanel.load();
        mappingPropertiesPanel = new MappingPropertiesPanel(userConfig);
        mappingPropertiesPanel.load();
        capsPanel = new CapsPanel(rep);
        // Capabilities count as enabled exactly when the configuration holds a stored capability
        // OID; show removes that key on finish when no capability is selected.
        capsPanel.setAgentCapsEnabled(userConfig.get("agenpro.AgentCapabilities", null) != null);
        if (capsPanel.isAgentCapsEnabled()) {
            capsPanel.setCaps(userConfig.get("agenpro.AgentCapabilities", null));
        }

        // Both sources get the three labelled columns and start with zero rows before rows are
        // appended.
        ignoreDataSource = new JCVectorDataSource();
        processDataSource = new JCVectorDataSource();
        ignoreDataSource.setNumColumns(columnNames.length);
        ignoreDataSource.setNumRows(0);
        ignoreDataSource.setColumnLabels(columnNames);
        processDataSource.setNumColumns(columnNames.length);
        processDataSource.setNumRows(0);
        processDataSource.setColumnLabels(columnNames);
        for (int i = 0; i < processModules.size(); i++) {
            MIBModule mod = (MIBModule) processModules.elementAt(i);
            Vector item = new Vector(2);
            item.addElement(mod);
            item.addElement(mod.getLastChange());
            item.addElement(mod.size());
            // Integer.MAX_VALUE is passed as the row position with no row label; the item's
            // elements follow columnNames order.
            processDataSource.addRow(Integer.MAX_VALUE, null, item);
        }
        for (int i = 0; i < ignoreModuleNames.size(); i++) {
            MIBModule mod = (MIBModule) ignoreModuleNames.elementAt(i);
            Vector item = new Vector(2);
            item.addElement(mod);
            item.addElement(mod.getLastChange());
            item.addElement(mod.size());
            ignoreDataSource.addRow(Integer.MAX_VALUE, null, item);
        }

        // Ignore data goes on the left, process data on the right.
        shufflePanel = new ShufflePanel(ignoreDataSource, processDataSource);
        shufflePanel.setLeftTitle("MIBs to Ignore");
        shufflePanel.setRightTitle("MIBs to Process");
        // Only the process side is observed because canFinish depends on its row count; each
        // change refreshes Finish on every dialog through dataChanged.
        processDataSource.addTableDataListener(this);
        shufflePanel.setPreferredSize(projectPanel.getPreferredSize());

        // Each table gets its own find action, which is passed both to installActions and to the
        // key listener attached to that same table.
        JCTablePopupFindAction tpfa = new JCTablePopupFindAction(false);
        PopupFindAction.installActions(shufflePanel.getLeftTable(),
                new Action[] { new ComboBoxPopupFindAction(false), tpfa }
        );
        shufflePanel.getLeftTable().addKeyListener(new PopupSearchKeyListener(tpfa));
        JCTablePopupFindAction rightTpfa = new JCTablePopupFindAction(false);
        PopupFindAction.installActions(shufflePanel.getRightTable(),
                new Action[] { new ComboBoxPopupFindAction(false), rightTpfa }
        );
        shufflePanel.getRightTable().addKeyListener(new PopupSearchKeyListener(rightTpfa));
        modulesPanel.setModuleSelectionPanel(shufflePanel);
        // Defaults to false when the key is absent.
        modulesPanel.setUseRepositoryModules(userConfig.getBoolean("agenpro.UseRepositoryModules", false));
        // Toggling the repository option refreshes Finish through stateChanged.
        modulesPanel.addChangeListener(this);
    }

    /**
     * Finish is possible when the project is ready and enabled capabilities have a selection.
     * Without capabilities, it is possible when the project is ready and either all repository
     * modules are used or the process table has more than one row (row 0 is ShufflePanel's hidden
     * row).
     */
    private boolean canFinish() {
        return (projectPanel.isReady() &&
                ((capsPanel.isAgentCapsEnabled() &&
                        (capsPanel.getCaps() != null)) ||
                        (!capsPanel.isAgentCapsEnabled() &&
                                (modulesPanel.isUseRepositoryModules() ||
                                        (processDataSource.getNumRows() > 1)))));
    }

    /**
     * Each dialog gets its own Help button. Closing the help window stores the help state in the
     * user configuration when the frame is an AgenProFrame, and does nothing otherwise.
     */
    private JButton createHelpButton() {
        JButton helpButton = new JButton("Help");
        helpButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                helpViewer.initAndShowGUI(new WindowAdapter() {
                    @Override
                    public final void windowClosing(WindowEvent windowEvent) {
                        if (frame instanceof AgenProFrame) {
                            ((AgenProFrame) frame).saveHelpState(userConfig);
                        }
                    }
                });
            }
        });
        return helpButton;
    }

    /**
     * Builds the five dialogs and must run after construction and before show or any
     * updateFinishButton call. Array order is the navigation order: the mappings dialog at index 2
     * comes before capabilities and modules, whatever step numbers the titles carry. Always
     * returns true.
     */
    public boolean init() {
        // Only the first dialog overrides updateWizardState, so project-panel wizard events also
        // refresh Finish on every dialog.
        wizards[0] = new StandardWizard(frame, "Project Setup Step 1: Job Definition",
                true, createHelpButton()) {
            @Override
            public final void updateWizardState(WizardEvent wizardEvent) {
                super.updateWizardState(wizardEvent);
                updateFinishButton();
            }

        };
        JPanel leftPanel = new JPanel(new BorderLayout());
        JScrollPane sp = new JScrollPane(
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
        );
        // The third argument is this dialog's index into stepDescriptions; the later dialogs pass
        // 1 to 4.
        sp.getViewport().add(new WizardStepList(null,
                new Vector(Arrays.asList(stepDescriptions)), 0, 20));
        leftPanel.add(sp, BorderLayout.CENTER);
        wizards[0].setPrevButtonEnabled(false);
        wizards[0].setFinishButtonEnabled(true);
        // Next stays disabled until the job definition is ready; show repeats this check each time
        // step 0 is entered.
        wizards[0].setNextButtonEnabled(projectPanel.isReady());
        wizards[0].setCenterPanel(projectPanel);
        wizards[0].setLeftPanel(leftPanel);
        wizards[0].setSize(1280, 900);
        wizards[0].setResizable(true);
        // Project-panel events reach this dialog, whose override then refreshes Finish everywhere.
        projectPanel.addWizardListener(wizards[0]);

        leftPanel = new JPanel(new BorderLayout());
        sp = new JScrollPane(
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
        );
        sp.getViewport().add(new WizardStepList(null,
                new Vector(Arrays.asList(stepDescriptions)), 1, 20));
        leftPanel.add(sp, BorderLayout.CENTER);
        wizards[1] = new StandardWizard(frame, "Project Setup Step 2: Job Properties", true, createHelpButton());
        wizards[1].setPrevButtonEnabled(true);
        wizards[1].setFinishButtonEnabled(true);
        wizards[1].setNextButtonEnabled(true);
        wizards[1].setCenterPanel(jobPropertiesPanel);
        wizards[1].setLeftPanel(leftPanel);
        wizards[1].setSize(1280, 900);
        wizards[1].setResizable(true);
        jobPropertiesPanel.addWizardListener(wizards[1]);

        leftPanel = new JPanel(new BorderLayout());
        sp = new JScrollPane(
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
        );
        sp.getViewport().add(new WizardStepList(null,
                new Vector(Arrays.asList(stepDescriptions)), 2, 20));
        leftPanel.add(sp, BorderLayout.CENTER);
        wizards[2] = new StandardWizard(frame,
                "Project Setup Step 5: Code Snippet ID Mapping", true, createHelpButton());
        wizards[2].setPrevButtonEnabled(true);
        wizards[2].setFinishButtonEnabled(true);
        wizards[2].setNextButtonEnabled(true);
        wizards[2].setCenterPanel(mappingPropertiesPanel);
        wizards[2].setLeftPanel(leftPanel);
        wizards[2].setSize(1280, 900);
        wizards[2].setResizable(true);
        mappingPropertiesPanel.addWizardListener(wizards[2]);

        leftPanel = new JPanel(new BorderLayout());
        sp = new JScrollPane(
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
        );
        sp.getViewport().add(new WizardStepList(null,
                new Vector(Arrays.asList(stepDescriptions)), 3, 20));
        leftPanel.add(sp, BorderLayout.CENTER);

        wizards[3] = new StandardWizard(frame,
                "Project Wizard Step 3: Agent Capabilities", true, createHelpButton());
        wizards[3].setPrevButtonEnabled(true);
        wizards[3].setFinishButtonEnabled(true);
        wizards[3].setNextButtonEnabled(true);
        wizards[3].setCenterPanel(capsPanel);
        wizards[3].setLeftPanel(leftPanel);
        wizards[3].setSize(1280, 900);
        wizards[3].setResizable(true);
        capsPanel.addWizardListener(wizards[3]);

        leftPanel = new JPanel(new BorderLayout());
        sp = new JScrollPane(
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
        );
        sp.getViewport().add(new WizardStepList(null,
                new Vector(Arrays.asList(stepDescriptions)), 4, 20));
        leftPanel.add(sp, BorderLayout.CENTER);

        wizards[4] = new StandardWizard(frame,
                "Project Wizard Step 4: MIB Modules", true, createHelpButton());
        wizards[4].setPrevButtonEnabled(true);
        wizards[4].setFinishButtonEnabled(true);
        // Last step, so Next is disabled; modulesPanel reports through the change listener set in
        // the constructor rather than through a wizard listener.
        wizards[4].setNextButtonEnabled(false);
        wizards[4].setCenterPanel(modulesPanel);
        wizards[4].setLeftPanel(leftPanel);
        wizards[4].setSize(1280, 900);
        wizards[4].setResizable(true);
        return true;
    }

    /**
     * Before showing step i, refreshes that dialog's buttons, then adds the dialog's result to i,
     * so a result moves the wizard forward or back by that amount. lastI keeps the index of the
     * dialog that produced the result, because i has already moved. The loop ends when that result
     * is FINISH or CANCEL.
     */
    public void show() {
        wizards[0].setLocationRelativeTo(frame);
        int i = 0;
        int lastI;
        do {
            lastI = i;
            // Case 1 has no break and falls into case 2, and case 3 falls into case 4, so entering
            // those steps also sets up the following dialog.
            switch (i) {
                case 0:
                    wizards[0].setNextButtonEnabled(projectPanel.isReady());
                    wizards[0].setFinishButtonEnabled(canFinish());
                    break;
                case 1:
                    wizards[1].setFinishButtonEnabled(canFinish());
                    wizards[1].setNextButtonEnabled(true);
                    wizards[1].setLocationRelativeTo(frame);
                case 2:
                    wizards[2].setFinishButtonEnabled(canFinish());
                    wizards[2].setNextButtonEnabled(true);
                    wizards[2].setLocationRelativeTo(frame);
                    break;
                case 3:
                    wizards[3].setFinishButtonEnabled(canFinish());
                    // With capabilities enabled, Next is disabled here, so the modules step cannot
                    // be reached.
                    wizards[3].setNextButtonEnabled(!capsPanel.isAgentCapsEnabled());
                    wizards[3].setLocationRelativeTo(frame);
                case 4:
                    wizards[4].setFinishButtonEnabled(canFinish());
                    wizards[4].setLocationRelativeTo(frame);
                case 5:
                    break;
            }
            wizards[i].setVisible(true);
            wizards[i].getResult();
            i += wizards[i].getResult();
        }
        // result 2 finishes the wizard, result 0 cancels it
        while ((wizards[lastI].getResult() != StandardWizard.FINISH) &&
                (wizards[lastI].getResult() != StandardWizard.CANCEL));
        // Result 0 exits without saving anything.
        if (wizards[lastI].getResult() == StandardWizard.FINISH) {
            // Each panel writes its own keys; the module list, the repository flag and the
            // capabilities follow.
            projectPanel.save();
            jobPropertiesPanel.save();
            mappingPropertiesPanel.save();
            // The right-hand shuffle data is read back because the user may have moved modules
            // between the tables. Column 0 holds the MIBModule, whose module name is stored under
            // the modules key.
            processDataSource = shufflePanel.getRightData();
            Vector v = new Vector(processDataSource.getNumRows()+1);
            for (int i2=0; i2<processDataSource.getNumRows(); i2++) {
                v.add(((MIBModule) processDataSource.getTableDataItem(i2, 0)).getModuleName());
            }
            userConfig.putArray("agenpro.Modules", v);
            userConfig.putBoolean("agenpro.UseRepositoryModules",
                    modulesPanel.isUseRepositoryModules());
            // The OID is stored whenever a capability is selected; on the next construction, its
            // presence alone turns capabilities on.
            if (capsPanel.getCaps() != null) {
                userConfig.put("agenpro.AgentCapabilities",
                        capsPanel.getCaps().getPrintableOid());
            }
            else {
                userConfig.remove("agenpro.AgentCapabilities");
            }
        }
    }

    /**
     * Applies one canFinish result to all five dialogs so that every step's Finish button agrees.
     */
    public void updateFinishButton() {
        boolean state = canFinish();
        for (StandardWizard wizard: wizards) {
            wizard.setFinishButtonEnabled(state);
        }
    }

    @Override
    public void dataChanged(JCTableDataEvent e) {
        updateFinishButton();
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        updateFinishButton();
    }
}
