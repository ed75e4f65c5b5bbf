package com.taldatec.common.setup;

import com.taldatec.common.TableSorter;
import com.taldatec.common.table.ExtendedListTable;
import com.taldatec.common.table.TableUtils;
import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.renderers.JCLabelCellRenderer;
import com.klg.jclass.table.data.JCVectorDataSource;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows a list of files and lets the user edit the overwrite status of each file.
 */
public class FileOverwritingCheckPanel {

    private static final String[] COLUMS = { "Path", "Update Needed?", "Selected Operation" };
    private final static int COL_PATH = 0;
    private final static int COL_UPDATED_NEEDED = 1;
    private final static int COL_OPERATION = 2;
    private ExtendedListTable filesTable;
    private JCheckBox checkBoxSelectAll;
    private JComboBox assignNewStatus;
    private JPanel panel;
    private JLabel labelAction;
    private TableSorter tableSorter;
    private JCVectorDataSource tableModel;

    /**
     * Map with all file paths and their overwrite status.
      */
    private Map<String, InstallOverwriteStatus> fileList;

    /**
     * The status each path had when the panel was built; "default" restores it.
     */
    private final Map<String, InstallOverwriteStatus.OverwriteStatus> defaultStatusList = new TreeMap<>();

    public FileOverwritingCheckPanel(Map<String, InstallOverwriteStatus> fileList) {
        super();
        $$$setupUI$$$();
        this.fileList = new TreeMap<>(fileList);
        this.tableModel = new JCVectorDataSource();
        this.tableModel.setColumnLabels(COLUMS);
        this.tableModel.setNumRows(0);
        this.tableModel.setNumColumns(COLUMS.length);
        filesTable.setDataSource(tableModel);
        filesTable.setVertSBDisplay(0);
        filesTable.setHorizSBDisplay(0);
        filesTable.setVisibleRows(20);
        filesTable.setColumnHidden(-1, true);

        tableSorter = new TableSorter(filesTable, this.tableModel);

        // Display each file
        for (Map.Entry<String, InstallOverwriteStatus> entry : this.fileList.entrySet()) {
            Vector<Object> row = new Vector<>(COLUMS.length);
            row.add(entry.getKey());
            // Is this file needed to install the next version?
            row.add(entry.getValue().getOverwriteStatus() == InstallOverwriteStatus.OverwriteStatus.overwrite ||
                    entry.getValue().getOverwriteStatus() == InstallOverwriteStatus.OverwriteStatus.add
                    ? "yes" : "no");
            row.add(entry.getValue());
            defaultStatusList.put(entry.getKey(), entry.getValue().getOverwriteStatus());
            tableModel.addRow(Integer.MAX_VALUE, null, row);
        }
        filesTable.setSelectionPolicy(3);
        filesTable.setPixelWidth(-997, 33002);

        // Use proper cell renderer
        filesTable.setCellRenderer(InstallOverwriteStatus.OverwriteStatus.class, new JCLabelCellRenderer() {
            @Override
            public Component getRendererComponent(final JCCellInfo jcCellInfo, final Object value,
                                                  final boolean isSelected) {
                JLabel label = (JLabel) super.getRendererComponent(jcCellInfo, value, isSelected);
                label.setText(value.toString());
                return label;
            }
        });
        filesTable.setCellRenderer(InstallOverwriteStatus.class, new JCLabelCellRenderer() {
            @Override
            public Component getRendererComponent(final JCCellInfo jcCellInfo, final Object value,
                                                  final boolean isSelected) {
                JLabel label = (JLabel) super.getRendererComponent(jcCellInfo, value, isSelected);
                label.setText(((InstallOverwriteStatus) value).getOverwriteStatus().toString());
                return label;
            }
        });


        // Set listener for the "Select all" command
        checkBoxSelectAll.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    filesTable.setRowSelection(0, Integer.MAX_VALUE);
                } else {
                    filesTable.clearSelection();
                }
            }
        });
        // "Assign New Status" combobox listener
        assignNewStatus.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    if (!"".equals(e.getItem())) {
                        filesTable.setRepaintEnabled(false);

                        int[] selected = TableUtils.getSelectedRows(filesTable);
                        InstallOverwriteStatus.OverwriteStatus newStatus = null;
                        if (!"default".equals(assignNewStatus.getSelectedItem())) {
                            newStatus = InstallOverwriteStatus.OverwriteStatus.valueOf(Objects.requireNonNull(assignNewStatus.getSelectedItem()).toString());
                        }
                        // Set the combobox option to each row
                        for (int row : selected) {
                            InstallOverwriteStatus.OverwriteStatus newRowStatus = newStatus;
                            // Use the status each path had at start if the option
                            // default is selected
                            if (newRowStatus == null) {
                                String path = (String) tableModel.getTableDataItem(row, COL_PATH);
                                InstallOverwriteStatus.OverwriteStatus status = defaultStatusList.get(path);
                                if (status != null) {
                                    newRowStatus = status;
                                }
                            }

                            InstallOverwriteStatus currentStatus = (InstallOverwriteStatus) tableModel.getTableDataItem(row, COL_OPERATION);
                            if (currentStatus != null) {
                                currentStatus.setOverwriteStatus(newRowStatus);
                            } else {
                                currentStatus = new InstallOverwriteStatus(new File((String) tableModel.getTableDataItem(row, COL_PATH)), null, newRowStatus);
                            }
                            tableModel.setCell(row, COL_OPERATION, currentStatus);
                        }
                        filesTable.setRepaintEnabled(true);
                        filesTable.repaint();
                        // Set empty selected item
                        assignNewStatus.setSelectedIndex(0);
                    }
                }
            }
        });
    }

    public Map<String, InstallOverwriteStatus> getConfirmationStatus() {
        Map<String, InstallOverwriteStatus> result = new TreeMap<>(fileList);
        for (int i = 0; i < tableModel.getNumRows(); i++) {
            InstallOverwriteStatus newOverwriteStatus = (InstallOverwriteStatus) tableModel.getTableDataItem(i, COL_OPERATION);
            fileList.put((String) tableModel.getTableDataItem(i, COL_PATH), newOverwriteStatus);
        }
        return result;
    }

    public JPanel getPanel() {
        return panel;
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        filesTable = new ExtendedListTable();
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 3;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(filesTable, gbc);
        final JPanel spacer1 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.VERTICAL;
        panel.add(spacer1, gbc);
        checkBoxSelectAll = new JCheckBox();
        checkBoxSelectAll.setText("Select All / Unselect All");
        checkBoxSelectAll.setToolTipText("Select all files");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(checkBoxSelectAll, gbc);
        assignNewStatus = new JComboBox();
        final DefaultComboBoxModel defaultComboBoxModel1 = new DefaultComboBoxModel();
        defaultComboBoxModel1.addElement("");
        defaultComboBoxModel1.addElement("default");
        defaultComboBoxModel1.addElement("overwrite");
        defaultComboBoxModel1.addElement("skip");
        defaultComboBoxModel1.addElement("add");
        assignNewStatus.setModel(defaultComboBoxModel1);
        assignNewStatus.setToolTipText("Choose the new status for the selected files (empty = no change)");
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(assignNewStatus, gbc);
        labelAction = new JLabel();
        labelAction.setText("Change Selected:");
        labelAction.setToolTipText("");
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(10, 15, 10, 0);
        panel.add(labelAction, gbc);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return panel;
    }
}
