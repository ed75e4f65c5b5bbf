/*
 * Builds a Swing panel with a read-only, sortable table that holds one row of counts per MIB
 * module: total objects, names, identities, types, scalars, tables, columns, traps, groups,
 * compliance, agent capabilities, released and unreleased. Callers pass modules to addModule,
 * which loads the module through the repository manager when none is given, counts its objects
 * with computeModuleStats and appends a row. Work runs directly on the event dispatch thread, or
 * otherwise in a thread pool. Set the repository manager before adding modules by name alone, and
 * call stop to end the pool.
 */
package com.taldatec.commons.mib;

import com.taldatec.common.TableSorter;
import com.taldatec.common.table.ExtendedListTable;
import com.taldatec.mib.MIBAgentCaps;
import com.taldatec.mib.MIBCompliance;
import com.taldatec.mib.MIBGroup;
import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBNotifyType;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBObjectType;
import com.taldatec.mib.MIBRepository;
import com.taldatec.repository.RepositoryManager;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.data.JCEditableVectorDataSource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.snmp4j.util.ThreadPool;
import org.snmp4j.util.WorkerTask;

public class MIBModulesStatistics implements ActionListener {

    /**
     * The UI is built before the pool is created; the pool has one worker per available processor
     * and lives until stop is called.
     */
    public MIBModulesStatistics() {
        $$$setupUI$$$();
        threadPool = ThreadPool.create("ModuleStatistics",
                Runtime.getRuntime().availableProcessors());
    }

    /**
     * Labels must stay in the same order as StatisticColumns, because each statistic's cell index
     * is derived from its enum ordinal; the first label is the module name column.
     */
    public static final String[] COLUMNS = {"MIB Module", "Total", "Names", "Identities", "Types", "Scalar", "Tables",
            "Columns", "Traps", "Conventions", "Groups", "Compliance", "Agent-Caps", "Released", "Uneleased"};

    private ThreadPool threadPool;

    private JCTable table;
    private JPanel panel;
    private JCEditableVectorDataSource model;
    private RepositoryManager repositoryManager;

    /**
     * createUIComponents must run first because it creates the panel and table used here; the
     * scroll pane in grid row 0 takes all extra space with 10-pixel margins, and the spacer sits
     * below it.
     */
    private void $$$setupUI$$$() {
        createUIComponents();
        panel.setLayout(new GridBagLayout());
        final JPanel spacer1 = new JPanel();
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.SOUTH;
        panel.add(spacer1, gbc);
        final JScrollPane scrollPane1 = new JScrollPane();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(scrollPane1, gbc);
        scrollPane1.setViewportView(table);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return panel;
    }

    /**
     * Ordinal 0 is the module name column, so each statistic is stored at ordinal minus one: total
     * goes to index 0 and unreleased (ordinal 14) to index 13, the last slot of the 14-element
     * stats array.
     */
    public enum StatisticColumns {
        module,
        total,
        names,
        identities,
        types,
        scalars,
        tables,
        columns,
        traps,
        conventions,
        groups,
        compliance,
        agentcaps,
        released,
        unreleased
    }

    /**
     * Creates an empty table with zero rows and a fixed column count, with all cells not editable
     * and the columns sortable. When the table has focus, Ctrl+C sends the command "copy" to
     * actionPerformed.
     */
    private void createUIComponents() {
        panel = new JPanel();
        table = new ExtendedListTable();
        model = new JCEditableVectorDataSource();
        model.setNumColumns(COLUMNS.length);
        model.setColumnLabels(COLUMNS);
        model.setNumRows(0);
        table.setDataSource(model);
        table.setPixelWidth(JCTable.ALLCELLS, JCTable.VARIABLE_ESTIMATE);
        table.setPixelHeight(JCTable.ALLCELLS, JCTable.VARIABLE_ESTIMATE);
        table.setRowLabelDisplay(false);
        table.setSelectionPolicy(JCTable.SELECT_RANGE);
        table.setAutoEdit(false);
        table.getDefaultCellStyle().setEditable(false);
        new TableSorter(table, model);
        KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK, false);
        table.registerKeyboardAction(this, "copy", copy,
                JComponent.WHEN_FOCUSED);

    }

    /**
     * Only the "copy" command is handled; the cast holds because createUIComponents always creates
     * an ExtendedListTable.
     */
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if (cmd.equals("copy")) {
            ((ExtendedListTable) table).copySelectionToClipBoard();
        }
    }

    public JPanel getPanel() {
        return panel;
    }

    public RepositoryManager getRepositoryManager() {
        return repositoryManager;
    }

    public void setRepositoryManager(RepositoryManager repositoryManager) {
        this.repositoryManager = repositoryManager;
    }

    /**
     * Ends the pool created in the constructor; call it once the panel is no longer used.
     */
    public void stop() {
        threadPool.stop();
    }

    /**
     * Appends one row for the module, either from the given module or, when it is null, from one
     * loaded by name; with no module a row of zeros under the given name is added instead.
     */
    public void addModule(final String moduleName, final MIBModule mibModule) {
        // terminate, join and interrupt do nothing, so the task can only run to completion.
        WorkerTask workerTask = new WorkerTask() {
            public void terminate() {
            }

            public void join() throws InterruptedException {
            }

            public void interrupt() {
            }

            public void run() {
                MIBModule module = mibModule;
                // A module is loaded only when none was passed and a repository manager is set; an
                // IOException is printed and leads to the all-zero row.
                if ((module == null) && (repositoryManager != null)) {
                    try {
                        MIBObject[] objects = repositoryManager.getObjects(moduleName);
                        MIBRepository rep = new MIBRepository(objects);
                        rep.structureChanged();
                        module = rep.getModule(moduleName);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                final MIBModule m = module;
                // Locking on the outer instance keeps row appends from pool threads and the event
                // thread from interleaving.
                synchronized (MIBModulesStatistics.this) {
                    // Repainting is switched off during the append and switched back on later on
                    // the event dispatch thread through invokeLater.
                    table.setRepaintEnabled(false);
                    if (m != null) {
                        Integer[] stats = computeModuleStats(m);
                        Vector<Object> rowData = new Vector<Object>(COLUMNS.length);
                        rowData.add(m.getModuleName());
                        rowData.addAll(Arrays.asList(stats));
                        model.addRow(Integer.MAX_VALUE, m.getModuleName(), rowData);
                    } else {
                        // Placeholder zeros, one per statistic column, so a module that could not
                        // be loaded still shows up by name.
                        Integer[] emptyStats = new Integer[COLUMNS.length - 1];
                        Arrays.fill(emptyStats, 0);
                        Vector<Object> v = new Vector<Object>(COLUMNS.length);
                        v.add(moduleName);
                        v.addAll(Arrays.asList(emptyStats));
                        model.addRow(Integer.MAX_VALUE, moduleName, v);
                    }

                    SwingUtilities.invokeLater(() -> table.setRepaintEnabled(true));
                }

            }

        };
        // On the event dispatch thread the task runs at once, blocking until the row is added;
        // from any other thread it is queued in the pool.
        if (SwingUtilities.isEventDispatchThread()) {
            workerTask.run();
        } else {
            threadPool.execute(workerTask);
        }
    }

    public void setRepaintEnabled(boolean enabled) {
        table.setRepaintEnabled(enabled);
    }

    /**
     * Returns 14 counts, indexed by StatisticColumns ordinal minus one. Every object adds to total
     * and to exactly one of released or unreleased, so total always equals their sum. Example: a
     * released plain object of type 0, a released columnar object type and a released notification
     * give total 3, identities 1, types 1, columns 1, traps 1, released 3.
     */
    public static Integer[] computeModuleStats(MIBModule mibModule) {
        Integer[] stats = new Integer[COLUMNS.length - 1];
        Arrays.fill(stats, 0);
        for (MIBObject object : mibModule.getObjectsVector()) {
            stats[StatisticColumns.total.ordinal() - 1]++;

            if (object.isReleased()) {
                stats[StatisticColumns.released.ordinal() - 1]++;
            } else {
                stats[StatisticColumns.unreleased.ordinal() - 1]++;
            }

            // Exact class match, so subclasses of MIBObject skip this branch and reach the
            // instanceof checks below.
            if (object.getClass().equals(MIBObject.class)) {
                // plain MIB objects of type 0 are object identities, all others are names
                if (object.getType() == 0) {
                    stats[StatisticColumns.identities.ordinal() - 1]++;
                } else {
                    stats[StatisticColumns.names.ordinal() - 1]++;
                }
                continue;
            }
            // An object type counts once in types and in at most one of columns, tables or
            // scalars, tested in that order with the first true test winning.
            if (object instanceof MIBObjectType) {
                stats[StatisticColumns.types.ordinal() - 1]++;
                MIBObjectType ot = (MIBObjectType) object;
                if (ot.isColumnarObject()) {
                    stats[StatisticColumns.columns.ordinal() - 1]++;
                    continue;
                }
                if (ot.isTable()) {
                    stats[StatisticColumns.tables.ordinal() - 1]++;
                    continue;
                }
                if (ot.isScalar()) {
                    stats[StatisticColumns.scalars.ordinal() - 1]++;
                }
                continue;
            }
            // Each remaining kind counts once, the first matching check wins, and an object
            // matching none counts only in total and the release columns.
            if (object instanceof MIBNotifyType) {
                stats[StatisticColumns.traps.ordinal() - 1]++;
                continue;
            }
            if (object instanceof MIBCompliance) {
                stats[StatisticColumns.compliance.ordinal() - 1]++;
                continue;
            }
            if (object instanceof MIBGroup) {
                stats[StatisticColumns.groups.ordinal() - 1]++;
                continue;
            }
            if (object instanceof MIBAgentCaps) {
                stats[StatisticColumns.agentcaps.ordinal() - 1]++;
            }
        }
        return stats;
    }

}
