/*
 * Shows a table of file paths with their install overwrite status, lets the user reassign that
 * status for selected rows, and hands the result back. The constructor builds the Swing layout,
 * copies the given map and fills one row per path in sorted path order, recording each starting
 * status in defaultStatusList. Two item listeners drive the interaction: the check box selects or
 * clears all rows, and the combo box applies the chosen status to every selected row. For
 * "default", each row instead gets its own starting status. getConfirmationStatus reads the
 * operation column back out of the table once the user is done.
 */
package com.taldatec.common.setup;

import com.taldatec.common.TableSorter;
import com.taldatec.common.table.ExtendedListTable;
import com.taldatec.common.table.TableUtils;
import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.renderers.JCLabelCellRenderer;
import com.klg.jclass.table.JCTable;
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

public class FileOverwritingCheckPanel {

    /**
     * Column labels; the COL_ constants below index both this array and each row vector, so this
     * order must match the order in which the constructor adds values to a row.
     */
    private static final String[] COLUMS = {"Path", "Update Needed?", "Selected Operation"};
    private static final int COL_PATH = 0;
    private static final int COL_UPDATED_NEEDED = 1;
    private static final int COL_OPERATION = 2;

    private ExtendedListTable filesTable;
    private JCheckBox checkBoxSelectAll;
    private JComboBox assignNewStatus;
    private JPanel panel;
    private JLabel labelAction;
    private TableSorter tableSorter;
    private JCVectorDataSource tableModel;

    private Map<String, InstallOverwriteStatus> fileList; // key = path, value: InstallOverwriteStatus = overwrite status

    /** The status each path had when the panel was built; "default" restores it. */
    private final Map<String, InstallOverwriteStatus.OverwriteStatus> defaultStatusList = new TreeMap<String, InstallOverwriteStatus.OverwriteStatus>();


    /**
     * Lays out the table in grid row 0, spanning all three grid columns and taking all extra
     * space, then a spacer in row 1, then the check box, label and combo box in columns 0, 1 and 2
     * of row 2. The constructor relies on every component being created here.
     */
    private void setupUI() {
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
        // The empty entry is the resting selection: the status listener ignores it and resets the
        // combo box to it after each change.
        defaultComboBoxModel1.addElement("");
        // "default" is not a status constant; it restores the status each path had at start. The other
        // entries must match OverwriteStatus constant names, or valueOf fails.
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

    /** @noinspection ALL */
    public JComponent $$$getRootComponent$$$() {
        // Returns the same panel as getPanel.
        return panel;
    }

    public FileOverwritingCheckPanel(Map<String, InstallOverwriteStatus> fileList) {
        // Must come first, because the lines below configure filesTable and attach listeners to
        // components that setupUI creates.
        setupUI();
        // The TreeMap orders entries by natural String order, so rows are added sorted by path,
        // for example "a/x" before "b/y".
        this.fileList = new TreeMap<String, InstallOverwriteStatus>(fileList); // create local (shallow) copy

        tableModel = new JCVectorDataSource();
        tableModel.setColumnLabels(COLUMS);
        tableModel.setNumRows(0);
        tableModel.setNumColumns(COLUMS.length);
        filesTable.setDataSource(tableModel);
        filesTable.setVertSBDisplay(JCTable.SCROLLBAR_AS_NEEDED);
        filesTable.setHorizSBDisplay(JCTable.SCROLLBAR_AS_NEEDED);
        filesTable.setVisibleRows(20);
        filesTable.setColumnHidden(-1, true);

        tableSorter = new TableSorter(filesTable, tableModel);

        // fill the data into the table
        for(Map.Entry<String,InstallOverwriteStatus> entry : this.fileList.entrySet()) {
            // Each row follows COL_PATH, COL_UPDATED_NEEDED, COL_OPERATION. The update flag is
            // "yes" for overwrite or add and "no" for any other status, for example skip. It is
            // set once here, and the status listener never rewrites it.
            Vector<Object> row = new Vector<Object>(COLUMS.length);
            row.add(entry.getKey());
            // Set Needed overwrite according to status type
            row.add(entry.getValue().getOverwriteStatus() == InstallOverwriteStatus.OverwriteStatus.overwrite ||
                    entry.getValue().getOverwriteStatus() == InstallOverwriteStatus.OverwriteStatus.add  ? "yes" : "no");
            // The operation cell holds the map's own InstallOverwriteStatus object, not just its
            // enum value, so the listener can change it with setOverwriteStatus and
            // getConfirmationStatus can read it back.
            row.add(entry.getValue());
            // Only the enum value is recorded, because the object in the operation cell may be
            // changed later while this snapshot must keep the starting status.
            defaultStatusList.put(entry.getKey(), entry.getValue().getOverwriteStatus());
            tableModel.addRow(Integer.MAX_VALUE, null, row);
        }
        // multiple row selection
        filesTable.setSelectionPolicy(JCTable.SELECT_MULTIRANGE);

        // width for the whole table
        filesTable.setPixelWidth(JCTable.ALLCELLS, JCTable.VARIABLE_ESTIMATE);

        // Renderers are picked by the class of the cell value; this one labels bare
        // OverwriteStatus values with their toString.
        filesTable.setCellRenderer(InstallOverwriteStatus.OverwriteStatus.class, new JCLabelCellRenderer() {
            @Override
            public Component getRendererComponent(JCCellInfo jcCellInfo, Object o, boolean b) {
                JLabel label = (JLabel) super.getRendererComponent(jcCellInfo, o, b);
                // Set the text based on data
                label.setText(o.toString());
                return label;
            }
        });

        // Operation cells hold InstallOverwriteStatus objects, so this renderer shows their status
        // name rather than the object's own toString.
        filesTable.setCellRenderer(InstallOverwriteStatus.class, new JCLabelCellRenderer() {
            @Override
            public Component getRendererComponent(JCCellInfo jcCellInfo, Object o, boolean b) {
                JLabel label = (JLabel) super.getRendererComponent(jcCellInfo, o, b);
                // Set the text based on data
                label.setText(((InstallOverwriteStatus)o).getOverwriteStatus().toString());
                return label;
            }
        });

        checkBoxSelectAll.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // Using Integer.MAX_VALUE as the end row covers every row without counting
                    // them.
                    filesTable.setRowSelection(0, Integer.MAX_VALUE);
                } else {
                    filesTable.clearSelection();
                }
            }
        });

        assignNewStatus.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // A combo box change fires DESELECTED for the old item and SELECTED for the new
                // one, so only SELECTED is handled. The empty entry is skipped, which also
                // swallows the event caused by the reset to index 0 at the end.
                if (e.getStateChange() != ItemEvent.SELECTED || "".equals(e.getItem())) {
                    return;
                }

                // Repainting is off while the per-row setCell calls run, so the table is redrawn
                // once by the repaint after the loop.
                filesTable.setRepaintEnabled(false); // FREEZE !!!

                // get selected rows
                int[] selectedRows = TableUtils.getSelectedRows(filesTable);
                // A null status here stands for "default"; each row then takes its status from
                // defaultStatusList.
                InstallOverwriteStatus.OverwriteStatus newStatus = null;
                // "default" leaves newStatus null; any other entry is turned into the enum
                // constant of the same name, for example "skip" becomes OverwriteStatus.skip.
                if (!"default".equals(assignNewStatus.getSelectedItem())) {
                    newStatus = InstallOverwriteStatus.OverwriteStatus.valueOf(Objects.requireNonNull(assignNewStatus.getSelectedItem()).toString());
                }

                // Example: rows for a.txt, which started as overwrite, and b.txt, which started as
                // skip, are selected. Choosing "skip" sets both to skip; choosing "default" looks
                // up each path, returning a.txt to overwrite and b.txt to skip.
                for (int row : selectedRows) {
                    // get the selected row and do the change:
                    InstallOverwriteStatus.OverwriteStatus newRowStatus = newStatus;
                    // get default value?
                    if (newRowStatus == null) {
                        // get Path for current row:
                        String path = (String) tableModel.getTableDataItem(row, COL_PATH);
                        InstallOverwriteStatus.OverwriteStatus status = defaultStatusList.get(path);
                        if (status != null) {
                            // If the path is missing from defaultStatusList, newRowStatus stays null and
                            // the row gets a null status.
                            newRowStatus = status;
                        }
                    }
                    // Takes the status object currently in the operation cell, which is normally
                    // the same object that was put into the row at construction.
                    InstallOverwriteStatus currentStatus = (InstallOverwriteStatus) tableModel.getTableDataItem(row, COL_OPERATION);
                    if(currentStatus != null) {
                        currentStatus.setOverwriteStatus(newRowStatus);
                    } else {
                        // With no object in the cell, a new one is built from the row's path as a
                        // File, a null second argument and the chosen status.
                        currentStatus = new InstallOverwriteStatus(new File((String) tableModel.getTableDataItem(row, COL_PATH)), null, newRowStatus);
                    }
                    // Writing the cell is what stores a newly built object in the table; for an
                    // existing object it stores the same object again.
                    tableModel.setCell(row, COL_OPERATION, currentStatus);
                }
                filesTable.setRepaintEnabled(true); // UNFREEZE !!!
                filesTable.repaint();
                // Going back to the empty entry also lets the user pick the same status again next
                // time, since reselecting the current item fires no change.
                assignNewStatus.setSelectedIndex(0);
            }

        });
    }

    /**
     * Returns the updated status from the table as map
     */
    public Map<String, InstallOverwriteStatus> getConfirmationStatus() {
        Map<String, InstallOverwriteStatus> result = new TreeMap<String, InstallOverwriteStatus>(fileList);
        // walk over table and create result
        for(int i=0; i < tableModel.getNumRows(); i++) {
            String path = (String) tableModel.getTableDataItem( i, COL_PATH);
            InstallOverwriteStatus newOverwriteStatus = (InstallOverwriteStatus) tableModel.getTableDataItem(i , COL_OPERATION);
            // put this into fileList: no files will disappear nor will be added
            fileList.put(path, newOverwriteStatus);
        }
        return result;
    }

    public JPanel getPanel(){
        // Returns the same panel as $$$getRootComponent$$$.
        return panel;
    }
}
