/*
 * Runs a five-step project setup wizard over a user config. The constructor loads the stored jobs,
 * job properties, mappings, agent capabilities and MIB module choices into panels, and init()
 * builds one StandardWizard dialog per step around them. show() moves between the dialogs by their
 * results and writes everything back only when a step ends with result 2. The class listens to the
 * process table and the modules panel, so each dialog's Finish button follows canFinish(). init()
 * must run before show() and before any table or panel change, because updateFinishButton() uses
 * every array slot.
 */
package com.taldatec.agenpro;

import com.taldatec.agenpro.tools.CodeFormatters;
import com.taldatec.common.ShufflePanel;
import com.taldatec.common.StandardWizard;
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
import java.util.Arrays;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ProjectWizard implements JCTableDataListener, ChangeListener {

    private ProjectPanel projectPanel;
    /**
     * One dialog per step, indexed 0 to 4; the same index picks the matching helpTexts entry for
     * the help button and the step list.
     */
    private StandardWizard[] wizards = new StandardWizard[5];
    private ShufflePanel shufflePanel;
    /**
     * Centre panel of the last step; it holds the ignore/process shuffle panel and the option to
     * use all repository modules, both of which feed canFinish().
     */
    private ModulesPanel modulesPanel = new ModulesPanel();

    private JobPropertiesPanel jobPropertiesPanel;
    private MappingPropertiesPanel mappingPropertiesPanel;
    private CapsPanel capsPanel;

    /**
     * Column headings shared by both module tables; each row built in the constructor supplies
     * exactly these three values in this order.
     */
    private static final String[] columnLabels = new String[]{"MIB Module", "Last Changed", "Objects"};

    /**
     * Left rows are repository modules not stored in the config, right rows the stored ones; both
     * sources are rebuilt in the constructor, and show() replaces processData with the shuffle
     * panel's right data before saving.
     */
    private JCVectorDataSource ignoreData = new JCVectorDataSource();
    private JCVectorDataSource processData = new JCVectorDataSource();

    UserConfigFile config;
    JFrame frame;
    com.taldatec.common.help.HelpViewer helpViewer;

    /**
     * Step descriptions, one per wizard index, listed beside every step and shown by the help
     * button.
     */
    private static final String[] helpTexts = {
            "Specify the generation jobs to be processed for this project. Each job consists of templates " +
                    "for file name and file generation as well as an output directory and an optional " +
                    "input directory.\n" +
                    "Advanced users may choose a selection template in conjunction with " +
                    "job type 'By selection' in order to be able to select " +
                    "file contexts and objects to be generated for those files.",

            "Optionally, define properties to be used by the job templates. " +
                    "For example,\ndefine the property 'package' for SNMP4J jobs " +
                    "to generate packaged code.",

            "If updating existing code to a new template or MIB module version, " +
                    "then defining mappings for code snippet IDs, helps to refactor existing code.\n" +
                    "Use the preview panel for defining and testing them and review them here.",

            "Optionally, select an AGENT-CAPABILITIES statement specifying the MIB objects " +
                    "to be generated.",

            "Otherwise, select the MIB modules to be used as " +
                    "input for each generation job or check the option " +
                    "to use always all MIBs in the current repository."
    };

    public ProjectWizard(JFrame frame, UserConfigFile config, MIBRepository rep, com.taldatec.common.help.HelpViewer broker) {
        this.frame = frame;
        helpViewer = broker;
        this.config = config;
        Vector mods = config.getArray("agenpro.Modules");
        Vector repMods = rep.getModuleNames();
        // Splits the repository's module names. Names already stored under agenpro.Modules are
        // removed, so they appear only on the process side, and the rest are replaced in place by
        // their MIBModule objects. Decrementing i after a removal re-checks the element that
        // shifted into that slot; e.g. names [A, B, C] with stored [B] leave modules [A, C].
        for (int i = 0; i < repMods.size(); i++) {
            if (mods.contains(repMods.elementAt(i))) {
                repMods.removeElementAt(i);
                i--;
            } else {
                repMods.setElementAt(rep.getModule(repMods.elementAt(i).toString()), i);
            }
        }
        // Resolves stored names to modules and drops names the repository no longer knows, so
        // stored [B, X] becomes [module B] when X is missing.
        for (int i = 0; i < mods.size(); i++) {
            MIBModule module = rep.getModule(mods.elementAt(i).toString());
            if (module == null) {
                mods.removeElementAt(i);
                i--;
            } else {
                mods.setElementAt(module, i);
            }
        }
        // Each settings panel reads its own part of the config through load() before it is shown.
        projectPanel = new ProjectPanel(frame, rep, config, CodeFormatters.loadFormatters(config).values());
        projectPanel.load();
        jobPropertiesPanel = new JobPropertiesPanel(config);
        jobPropertiesPanel.load();
        mappingPropertiesPanel = new MappingPropertiesPanel(config);
        mappingPropertiesPanel.load();
        capsPanel = new CapsPanel(rep);
        // Caps mode is on exactly when an agent-capabilities value is stored, and that stored
        // value is then preselected.
        capsPanel.setAgentCapsEnabled(config.get("agenpro.AgentCapabilities", null) != null);
        if (capsPanel.isAgentCapsEnabled()) {
            capsPanel.setCaps(config.get("agenpro.AgentCapabilities", null));
        }

        ignoreData = new JCVectorDataSource();
        processData = new JCVectorDataSource();
        ignoreData.setNumColumns(3);
        ignoreData.setNumRows(0);
        ignoreData.setColumnLabels(columnLabels);
        processData.setNumColumns(3);
        processData.setNumRows(0);
        processData.setColumnLabels(columnLabels);
        // Column 0 holds the MIBModule object itself; show() reads that column back to store the
        // process list.
        for (int i = 0; i < mods.size(); i++) {
            MIBModule module = (MIBModule) mods.elementAt(i);
            Vector obj = new Vector(2);
            obj.addElement(module);
            obj.addElement(module.getLastChange());
            obj.addElement(module.size());
            processData.addRow(Integer.MAX_VALUE, null, obj);
        }
        for (int i = 0; i < repMods.size(); i++) {
            MIBModule module = (MIBModule) repMods.elementAt(i);
            Vector obj = new Vector(2);
            obj.addElement(module);
            obj.addElement(module.getLastChange());
            obj.addElement(module.size());
            ignoreData.addRow(Integer.MAX_VALUE, null, obj);
        }
        shufflePanel =
                new ShufflePanel(ignoreData, processData);
        shufflePanel.setLeftTitle("MIBs to Ignore");
        shufflePanel.setRightTitle("MIBs to Process");
        // Row changes in the process table reach dataChanged(), which re-checks Finish on every
        // step.
        processData.addTableDataListener(this);
        // Gives the module step the same preferred size as the first step.
        shufflePanel.setPreferredSize(projectPanel.getPreferredSize());
        // Each table gets its own find action, installed as a popup action and also triggered by
        // typing through the key listener.
        JCTablePopupFindAction findAction = new JCTablePopupFindAction(false);
        PopupFindAction.installActions(shufflePanel.getLeftTable(), new Action[]{
                new ComboBoxPopupFindAction(false), findAction});
        shufflePanel.getLeftTable().addKeyListener(new PopupSearchKeyListener(findAction));
        JCTablePopupFindAction rightFindAction = new JCTablePopupFindAction(false);
        PopupFindAction.installActions(shufflePanel.getRightTable(), new Action[]{
                new ComboBoxPopupFindAction(false), rightFindAction});
        shufflePanel.getRightTable().addKeyListener(new PopupSearchKeyListener(rightFindAction));
        modulesPanel.setModuleSelectionPanel(shufflePanel);
        // Restores the use-all-modules option; with the default false, only the process table
        // counts toward canFinish().
        modulesPanel.setUseRepositoryModules(config.getBoolean("agenpro.UseRepositoryModules", false));
        // Toggling that option reaches stateChanged(), since canFinish() depends on it.
        modulesPanel.addChangeListener(this);
    }

    /**
     * Finish is allowed only when the job panel is ready, in two cases. The first: caps mode is on
     * and caps are chosen. The second: caps mode is off and either all repository modules are used
     * or the process table holds a module besides the hidden row 0 that ShufflePanel adds.
     */
    private boolean canFinish() {
        if (projectPanel.isReady() && ((capsPanel.isAgentCapsEnabled() && capsPanel.getCaps() != null) ||
                (!capsPanel.isAgentCapsEnabled() && (modulesPanel.isUseRepositoryModules() || processData.getNumRows() > 1)))) {
            return true;
        }
        return false;
    }

    /**
     * Builds a Help button for one step. A click finds the first visible dialog in index order and
     * shows the help text with that index, falling back to the last step's text when dialogs 0 to
     * 3 are hidden.
     */
    private JButton createHelpButton() {
        JButton button = new JButton("Help");
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                com.taldatec.common.help.HelpViewer viewer =
                        com.taldatec.common.help.HelpViewer.getInstance(frame, ((JButton) e.getSource()).getText(),
                                helpViewer.getHelpBroker());
                int tab;
                if (wizards[0].isVisible()) {
                    tab = 0;
                } else if (wizards[1].isVisible()) {
                    tab = 1;
                } else if (wizards[2].isVisible()) {
                    tab = 2;
                } else if (wizards[3].isVisible()) {
                    tab = 3;
                } else {
                    tab = 4;
                }
                viewer.setHelpText(helpTexts[tab]);
                viewer.setLocationRelativeTo(frame);
                viewer.setVisible(true);
            }
        });
        return button;
    }

    /**
     * Creates the five step dialogs, each 1280 by 900 and resizable, with a step list built from
     * helpTexts on the left and its settings panel in the centre. Panels 0 to 3 register their
     * dialog as a wizard listener so they can update its buttons; the modules step updates through
     * stateChanged() instead. Always returns true.
     */
    public boolean init() {
        wizards[0] =
                new StandardWizard(frame, "Project Setup Step 1: Job Definition", true,
                        createHelpButton());
        JPanel panel = new JPanel(new BorderLayout());
        JScrollPane scrollPane =
                new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.getViewport().add(new WizardStepList(null, new Vector(Arrays.asList(helpTexts)), 0, 20));
        panel.add(scrollPane, BorderLayout.CENTER);
        // The first step has no predecessor, and Next stays off until the job definition is ready.
        wizards[0].setPrevButtonEnabled(false);
        wizards[0].setFinishButtonEnabled(true);
        wizards[0].setNextButtonEnabled(projectPanel.isReady());
        wizards[0].setCenterPanel(projectPanel);
        wizards[0].setLeftPanel(panel);
        wizards[0].setSize(1280, 900);
        wizards[0].setResizable(true);
        projectPanel.addWizardListener(wizards[0]);

        JPanel panel2 = new JPanel(new BorderLayout());
        scrollPane =
                new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.getViewport().add(new WizardStepList(null, new Vector(Arrays.asList(helpTexts)), 1, 20));
        panel2.add(scrollPane, BorderLayout.CENTER);
        wizards[1] = new StandardWizard(frame, "Project Setup Step 2: Job Properties", true,
                createHelpButton());
        wizards[1].setPrevButtonEnabled(true);
        wizards[1].setFinishButtonEnabled(true);
        wizards[1].setNextButtonEnabled(true);
        wizards[1].setCenterPanel(jobPropertiesPanel);
        wizards[1].setLeftPanel(panel2);
        wizards[1].setSize(1280, 900);
        wizards[1].setResizable(true);
        jobPropertiesPanel.addWizardListener(wizards[1]);

        JPanel panel2x = new JPanel(new BorderLayout());
        scrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.getViewport().add(new WizardStepList(null, new Vector(Arrays.asList(helpTexts)), 2, 20));
        panel2x.add(scrollPane, BorderLayout.CENTER);
        wizards[2] = new StandardWizard(frame, "Project Setup Step 5: Code Snippet ID Mapping", true,
                createHelpButton());
        wizards[2].setPrevButtonEnabled(true);
        wizards[2].setFinishButtonEnabled(true);
        wizards[2].setNextButtonEnabled(true);
        wizards[2].setCenterPanel(mappingPropertiesPanel);
        wizards[2].setLeftPanel(panel2x);
        wizards[2].setSize(1280, 900);
        wizards[2].setResizable(true);
        mappingPropertiesPanel.addWizardListener(wizards[2]);

        JPanel panel3 = new JPanel(new BorderLayout());
        scrollPane =
                new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.getViewport().add(new WizardStepList(null, new Vector(Arrays.asList(helpTexts)), 3, 20));
        panel3.add(scrollPane, BorderLayout.CENTER);
        wizards[3] = new StandardWizard(frame, "Project Wizard Step 3: Agent Capabilities", true,
                createHelpButton());
        wizards[3].setPrevButtonEnabled(true);
        wizards[3].setFinishButtonEnabled(true);
        wizards[3].setNextButtonEnabled(true);
        wizards[3].setCenterPanel(capsPanel);
        wizards[3].setLeftPanel(panel3);
        wizards[3].setSize(1280, 900);
        wizards[3].setResizable(true);
        capsPanel.addWizardListener(wizards[3]);

        JPanel panel4 = new JPanel(new BorderLayout());
        scrollPane =
                new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.getViewport().add(new WizardStepList(null, new Vector(Arrays.asList(helpTexts)), 4, 20));
        panel4.add(scrollPane, BorderLayout.CENTER);
        wizards[4] = new StandardWizard(frame, "Project Wizard Step 4: MIB Modules", true,
                createHelpButton());
        wizards[4].setPrevButtonEnabled(true);
        wizards[4].setFinishButtonEnabled(true);
        // The last step has no successor, so its Next button stays off.
        wizards[4].setNextButtonEnabled(false);
        wizards[4].setCenterPanel(modulesPanel);
        wizards[4].setLeftPanel(panel4);
        wizards[4].setSize(1280, 900);
        wizards[4].setResizable(true);
        return true;
    }

    /**
     * Shows one dialog at a time, starting at step 0. Each dialog's result is added to the step
     * index, so the result chooses the next step. The loop stops on result 2 or 0, and prevStep
     * still names the dialog that produced that result, because step has already moved.
     */
    public void show() {
        wizards[0].setLocationRelativeTo(frame);
        int step = 0;
        int prevStep;
        do {
            prevStep = step;
            // Refreshes the buttons of the step about to be shown. Steps 1 and 3 fall through, so
            // step 1 also prepares dialog 2 and step 3 also prepares dialog 4.
            switch (step) {
                case 0:
                    wizards[0].setNextButtonEnabled(projectPanel.isReady());
                    wizards[0].setFinishButtonEnabled(canFinish());
                    break;
                case 1:
                    wizards[1].setFinishButtonEnabled(canFinish());
                    wizards[1].setNextButtonEnabled(true);
                    wizards[1].setLocationRelativeTo(frame);
                    // no break
                case 2:
                    wizards[2].setFinishButtonEnabled(canFinish());
                    wizards[2].setNextButtonEnabled(true);
                    wizards[2].setLocationRelativeTo(frame);
                    break;
                case 3:
                    wizards[3].setFinishButtonEnabled(canFinish());
                    // With caps mode on, Next is disabled here, so the module step can't be
                    // reached from this step.
                    wizards[3].setNextButtonEnabled(!capsPanel.isAgentCapsEnabled());
                    wizards[3].setLocationRelativeTo(frame);
                    // no break
                case 4:
                    wizards[4].setFinishButtonEnabled(canFinish());
                    wizards[4].setLocationRelativeTo(frame);
                    break;
                default:
                    break;
            }
            wizards[step].setVisible(true);
            wizards[step].getResult();
            step += wizards[step].getResult();
        }
        // the wizard result moves the step index; results 2 and 0 end the sequence
        while ((wizards[prevStep].getResult() != 2) &&
                (wizards[prevStep].getResult() != 0));
        // Only result 2 saves; result 0 returns and leaves the config untouched.
        if (wizards[prevStep].getResult() != 2) {
            return;
        }
        projectPanel.save();
        jobPropertiesPanel.save();
        mappingPropertiesPanel.save();
        Vector mods;
        // Stores the current right-hand rows in their shown order, taking each module from column
        // 0, under the key the constructor reads.
        processData = shufflePanel.getRightData();
        mods = new Vector(processData.getNumRows() + 1);
        for (int i = 0; i < processData.getNumRows(); i++) {
            mods.add(processData.getTableDataItem(i, 0));
        }
        config.putArray("agenpro.Modules", mods);
        config.putBoolean("agenpro.UseRepositoryModules", modulesPanel.isUseRepositoryModules());
       // A chosen capability is stored by its printable OID under the key the constructor checks;
       // with none chosen the key is removed, so the next run starts with caps mode off.
       if (capsPanel.getCaps() != null) {
           config.put("agenpro.AgentCapabilities", capsPanel.getCaps().getPrintableOid());
       } else {
           config.remove("agenpro.AgentCapabilities");
       }
    }

    /**
     * Re-evaluates canFinish() for every step dialog, so the Finish buttons of hidden steps stay
     * in step too; every slot must already be filled by init().
     */
    public void updateFinishButton() {
        for (StandardWizard wizard : wizards) {
            wizard.setFinishButtonEnabled(canFinish());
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
