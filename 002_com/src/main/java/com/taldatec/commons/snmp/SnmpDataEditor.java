/*
 * Builds a Swing panel that shows an SNMP proxy object in a grid and lets the user edit, save,
 * undo, redo, reload, add and remove rows. setSnmpProxyObject binds a proxy: an SnmpTable becomes
 * the grid's data source, the editor registers as its cell update listener, and column widths and
 * styles are set. Any other proxy gets an empty model with all buttons disabled. Edits collect as
 * pending changes in the table's committer, and commitChanges sends them through an
 * EditorCommitListener that recolours cells by outcome. Undo moves the last change set from the
 * committer onto a local redo stack that redo pops again, and binding a new proxy clears that
 * stack.
 */
package com.taldatec.commons.snmp;

import com.taldatec.common.table.TableUtils;
import com.klg.jclass.table.JCCellStyle;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.data.JCTableModelDataSource;
import com.talvador.smi.SmiManagerBridge;
import com.talvador.smi.SmiObject;
import com.talvador.smi.SmiObjectType;
import com.talvador.smi.SmiType;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import org.snmp4j.model.mapper.VariableBindingMapper;
import org.snmp4j.model.snmp.proxy.ChangeSet;
import org.snmp4j.model.snmp.proxy.SnmpCommitListener;
import org.snmp4j.model.snmp.proxy.SnmpProxyColumn;
import org.snmp4j.model.snmp.proxy.SnmpProxyIndexColumn;
import org.snmp4j.model.snmp.proxy.SnmpProxyObject;
import org.snmp4j.model.snmp.proxy.SnmpProxyRow;
import org.snmp4j.model.snmp.proxy.SnmpTable;
import org.snmp4j.model.snmp.proxy.impl.SnmpColumn;
import org.snmp4j.model.snmp.proxy.impl.SnmpProxyObjectHelper;
import org.snmp4j.model.snmp.proxy.impl.SnmpTableImpl;
import org.snmp4j.model.snmp.proxy.impl.SnmpValueChange;
import org.snmp4j.model.snmp.proxy.impl.SnmpValuesChangeSet;
import org.snmp4j.model.snmp.spi.SnmpCell;
import org.snmp4j.model.snmp.spi.SnmpCellUpdateListener;
import org.snmp4j.model.snmp.spi.SnmpErrorStatus;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * Acts both as the commit listener that colours cells after a commit and as the per-cell update
 * listener of the bound table, so every outcome ends up as a cell style on the grid.
 */
public class SnmpDataEditor implements SnmpCommitListener, SnmpCellUpdateListener {

    private JButton buttonCommit;
    private JButton buttonUndo;
    private JButton buttonReload;
    private JCTable table;
    private JPanel panel;
    private JButton buttonAdd;
    private JButton buttonRemove;
    private JButton buttonRedo;

    /**
     * Only an SnmpTable instance enables editing; every other value, including null, leaves the
     * editor inert.
     */
    private SnmpProxyObject snmpProxyObject;

    private final VariableBindingMapper variableBindingMapper;
    private final SmiManagerBridge smiManager;

    /**
     * Holds change sets taken back by undo, newest on top; it is cleared whenever a different
     * proxy is bound.
     */
    private Stack<SnmpValuesChangeSet> redoStack = new Stack<SnmpValuesChangeSet>();

    /**
     * True only when the bound object's SMI definition is a table entry; it gates row removal and
     * the column layout.
     */
    private boolean isTable;
    /**
     * Read only when button states are recomputed, so it takes effect on the next
     * setSnmpProxyObject call.
     */
    private boolean editable;

    /**
     * Index and failure styles are copies of normalStyle, so they differ from it only in
     * editability and background colour.
     */
    private JCCellStyle normalStyle;
    private JCCellStyle indexStyle;
    private JCCellStyle failureStyle;

    public SnmpDataEditor(final SmiManagerBridge smiManager,
                          final VariableBindingMapper variableBindingMapper) {
        // Must run first because it creates the table and buttons that the rest of the constructor
        // configures.
        $$$setupUI$$$();
        this.smiManager = smiManager;
        this.variableBindingMapper = variableBindingMapper;

        table.setSelectionPolicy(3);
        normalStyle = new JCCellStyle(table.getDefaultCellStyle());

        indexStyle = new JCCellStyle(normalStyle);
        indexStyle.setEditable(false);
        indexStyle.setBackground(Color.lightGray);

        failureStyle = new JCCellStyle(normalStyle);
        failureStyle.setBackground(Color.red);
        // Add Row: asks for an index, builds a row with default values for every column and
        // inserts it into the table.
        buttonAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (snmpProxyObject instanceof SnmpTableImpl) {
                    SnmpTableImpl snmpTable = (SnmpTableImpl)snmpProxyObject;
                    // Template bindings for the index columns give a default index string to
                    // prefill the dialog; if none comes back the loop never runs and nothing is
                    // added.
                    List<VariableBinding> indexVbs = SnmpTableImpl.getIndexVariableTemplates(snmpTable.getIndexColumns());
                    String indexString = smiManager.getIndexStringFromVariables(snmpTable.getOID(), indexVbs);
                    // Repeats the dialog until a row is inserted, which returns, or the user
                    // cancels, which yields null; after a parse error or duplicate it reopens with
                    // the last text entered.
                    while (indexString != null) {
                        indexString = JOptionPane.showInputDialog(getPanel(), "Row index value:",
                                indexString);
                        if (indexString != null) {
                            try {
                                SnmpColumn firstColumn = (SnmpColumn) snmpTable.getColumns().get(0);
                                OID indexOID = new OID(firstColumn.getOID()+"."+indexString);
                                indexOID = new OID(indexOID.getValue(), firstColumn.getOID().size(), indexOID.size() - firstColumn.getOID().size());
                                List<VariableBinding> indexVBs = snmpTable.getIndexVariableBindings(indexOID);
                                List<VariableBinding> initialVBs = new ArrayList<VariableBinding>();
                                for (SnmpColumn snmpColumn : (List<SnmpColumn>) snmpTable.getColumns()) {
                                    // Each cell OID is the column OID followed by the index
                                    // sub-identifiers.
                                    OID cellOID = new OID(snmpColumn.getOID().getValue(), indexOID.getValue());
                                    // Each column's initial value is a fresh variable made from
                                    // its SMI type; any exception in this block, including from
                                    // these lookups, is reported as an unparsable index.
                                    SmiObjectType objectType = (SmiObjectType)smiManager.findSmiObject(snmpColumn.getOID());
                                    VariableBinding vb = new VariableBinding(cellOID, objectType.createNewVariable());
                                    initialVBs.add(vb);
                                }
                                SnmpProxyRow newRow = snmpTable.getRowFactory().createProxyRow(indexOID,
                                        SnmpProxyObjectHelper.
                                                mapVBsToObjects(variableBindingMapper, indexVBs,
                                                        snmpTable.getIndexColumns()),
                                        SnmpProxyObjectHelper.
                                                mapVBsToObjects(variableBindingMapper, initialVBs,
                                                        snmpTable.getColumns()));
                                // An existing row number counts as a duplicate only when the table
                                // already holds rows.
                                if ((snmpTable.getRowNumber(newRow.getIndex()) >= 0) &&
                                        (!snmpTable.isEmpty())) {
                                    JOptionPane.showMessageDialog(getPanel(), "A row with index '"+
                                            newRow.getIndex().toDottedString()+"' already exists.",
                                            "Duplicate Row Index", JOptionPane.WARNING_MESSAGE);
                                }
                                else {
                                    snmpTable.insertRow(newRow);
                                    return;
                                }
                            }
                            catch (Exception ex) {
                                JOptionPane.showMessageDialog(getPanel(),
                                        "The given row index could not be parsed. Please try again.",
                                        "Row Index Error", JOptionPane.ERROR_MESSAGE);
                            }
                        }
                    }
                }
                else {
                    // For a proxy that is not a table implementation the grid is reset to an empty
                    // model instead.
                    table.setDataSource(new JCTableModelDataSource(new DefaultTableModel()));
                }
            }
        });
        buttonCommit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                commitChanges();
            }
        });
        buttonUndo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                undo();
            }
        });
        buttonRedo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                redo();
            }
        });
        buttonReload.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (snmpProxyObject instanceof SnmpTable) {
                    SnmpTable snmpTable = (SnmpTable)snmpProxyObject;
                    boolean cancelReload = false;
                    // The prompt appears only with pending changes; answering No reloads without
                    // committing.
                    if (snmpTable.getCommitter().getNumberOfPendingChanges() > 0) {
                        if (JOptionPane.showConfirmDialog(getPanel(),
                                "There are uncommitted changes. Do you want to commit them before reloading?",
                                "Commit Changes?", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                            // commitChanges returns false when any value failed, which cancels the
                            // reload.
                            cancelReload = !commitChanges();
                        }
                    }
                    if (!cancelReload) {
                        reload(snmpProxyObject, variableBindingMapper);
                    }
                    else {
                        JOptionPane.showMessageDialog(getPanel(), "Reload canceled because commit failed for at least one value",
                                "Reload Canceled", JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            }
        });
        buttonRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (isTable) {
                    // Selected rows are visited from last to first, so the positions still to be
                    // visited do not shift if a removal renumbers rows.
                    int[] rows = TableUtils.getSelectedRows(table);
                    boolean yesToAll = false;
                    for (int i=(rows.length-1); i>=0; i--) {
                        SnmpTable snmpTable = (SnmpTable)snmpProxyObject;
                        OID rowIndex = snmpTable.getRowIndex(rows[i]);
                        int choice = JOptionPane.YES_OPTION;
                        if (!yesToAll) {
                            // The option dialog returns the button position: 0 for Yes, 1 for Yes
                            // to All, 2 for No, and -1 if closed, which falls to default.
                            choice = JOptionPane.showOptionDialog(getPanel(),
                                "Do you really want to remove row "+getIndexString(snmpTable.getOID(), rowIndex)+"? ",
                                "Confirm Row Delete", JOptionPane.YES_NO_CANCEL_OPTION,
                                JOptionPane.QUESTION_MESSAGE, null, new String[] { "Yes", "Yes to All", "No" }, "No");
                        }
                        switch (choice) {
                            // "Yes to All": remember the choice and fall through to remove
                            case 1: {
                                yesToAll = true;
                            }
                            case 0: {
                                removeRow(snmpTable.getOID(), rowIndex);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    // Commits after the loop even when every row was declined.
                    commitChanges();
                }
                // Runs for every proxy, not only tables.
                reload(snmpProxyObject, variableBindingMapper);
            }
        });
        table.setRowLabelDisplay(false);
        enableTabularButtons(false);
        updateUndoButtons();
    }

    public void removeRow(OID table, OID rowIndex) {

    }

    /**
     * Joins the index variables with ";", e.g. values 5 and eth0 give "5;eth0"; an empty array
     * gives an empty string.
     */
    private String getIndexString(OID tableEntry, OID index) {
        Variable[] variables = smiManager.getIndexVariables(tableEntry, index);
        StringBuilder buf = new StringBuilder();
        for (int i=0; i<variables.length; i++) {
            buf.append(variables[i].toString());
            if (i+1 < variables.length) {
                buf.append(";");
            }
        }
        return buf.toString();
    }

    /**
     * Reapplies column styles on the bound snmpProxyObject field: with 2 index columns and 3 value
     * columns, columns 0 and 1 get indexStyle and 2 to 4 get normalStyle.
     */
    public void reload(SnmpProxyObject snmpProxy, VariableBindingMapper variableMapper) {
        if (snmpProxyObject instanceof SnmpTable) {
            SnmpTable snmpTable = (SnmpTable)snmpProxyObject;
            int indexOffset = snmpTable.getIndexColumns().size();
            for (int i=0; i<indexOffset; i++) {
                table.setCellStyle(-997, i, indexStyle);
            }
            for (int i=0; i<snmpTable.getColumnCount(); i++) {
                table.setCellStyle(-997, indexOffset+i, normalStyle);
            }
        }
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * A fresh listener per call starts as successful and turns false on any failure callback, so
     * the result covers only callbacks delivered before the committer returns; pending changes are
     * removed afterwards whatever the outcome, and a non-table proxy yields false.
     */
    public boolean commitChanges() {
        boolean success = false;
        if (snmpProxyObject instanceof SnmpTable) {
            EditorCommitListener commitListener = new EditorCommitListener();
            ((SnmpTable)snmpProxyObject).getCommitter().commitChanges(commitListener);
            success = commitListener.isSuccess();
            ((SnmpTable)snmpProxyObject).getCommitter().removeAllChanges(commitListener);
        }
        updateUndoButtons();
        return success;
    }

    /**
     * Clears the highlight of every changed cell, finding each cell by the change's OID.
     */
    public void commitSuccess(List<SnmpValuesChangeSet> changeSets) {
        if (snmpProxyObject instanceof SnmpTable) {
            SnmpTable snmpTable = (SnmpTable)snmpProxyObject;
            for (SnmpValuesChangeSet changeSet : changeSets) {
                for (SnmpValueChange change : changeSet.getChanges()) {
                    SnmpCell cell = snmpTable.getCell(change.getOid());
                    table.setCellStyle(cell.getRow(), cell.getColumn(), normalStyle);
                }
            }
        }
    }

    /**
     * Only changes whose status is FAILURE are marked red; the rest keep their current style.
     */
    public void commitFailure(List<SnmpValuesChangeSet> changeSets, SnmpErrorStatus errorStatus, int i) {
        if (snmpProxyObject instanceof SnmpTable) {
            SnmpTable snmpTable = (SnmpTable)snmpProxyObject;
            for (SnmpValuesChangeSet changeSet : changeSets) {
                for (SnmpValueChange change : changeSet.getChanges()) {
                    if (change.getChangeStatus() == ChangeSet.ChangeStatus.FAILURE) {
                        SnmpCell cell = snmpTable.getCell(change.getOid());
                        table.setCellStyle(cell.getRow(), cell.getColumn(), failureStyle);
                    }
                }
            }
        }
    }

    /**
     * Records whether any failure was reported during one commit and forwards both callbacks to
     * the editor.
     */
    private class EditorCommitListener implements SnmpCommitListener {

        private boolean success = true;

        public void commitSuccess(List<SnmpValuesChangeSet> changeSets) {
            SnmpDataEditor.this.commitSuccess(changeSets);
        }

        public void commitFailure(List<SnmpValuesChangeSet> changeSets, SnmpErrorStatus errorStatus, int i) {
            success = false;
            SnmpDataEditor.this.commitFailure(changeSets, errorStatus, i);
        }

        public boolean isSuccess() {
            return success;
        }
    }

    /**
     * Called by the bound table when a single cell update succeeds, clearing any earlier failure
     * colour.
     */
    public void cellUpdated(int row, int col, SnmpValueChange change) {
        table.setCellStyle(row, col, normalStyle);
    }

    /**
     * Called by the bound table when a single cell update fails, marking that cell red.
     */
    public void cellUpdateFailed(int row, int col, SnmpValueChange change) {
        table.setCellStyle(row, col, failureStyle);
    }

    /**
     * Puts the grid in row 0 across 7 columns, taking all extra space, a spacer in row 1, and the
     * buttons in row 2 in the order Add, Remove, Save, Undo, Redo, Reload; Save's horizontal
     * weight pushes the buttons after it to the right.
     */
    private void $$$setupUI$$$() {
        panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        table = new JCTable();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 7;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 5, 5, 5);
        panel.add(table, gbc);
        JPanel spacer1 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.VERTICAL;
        panel.add(spacer1, gbc);
        buttonCommit = new JButton();
        buttonCommit.setText("Save");
        buttonCommit.setToolTipText("Commit changes to the agent and - if data synchronization is enabled - also to Properties");
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(buttonCommit, gbc);
        buttonUndo = new JButton();
        buttonUndo.setActionCommand("Undo");
        buttonUndo.setText("Undo");
        buttonUndo.setToolTipText("Undo the latest change of the simulation agent data ");
        gbc = new GridBagConstraints();
        gbc.gridx = 4;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(buttonUndo, gbc);
        buttonReload = new JButton();
        buttonReload.setText("Reload");
        buttonReload.setToolTipText("Reload data from the agent");
        gbc = new GridBagConstraints();
        gbc.gridx = 6;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(buttonReload, gbc);
        buttonAdd = new JButton();
        buttonAdd.setText("Add Row");
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(buttonAdd, gbc);
        buttonRemove = new JButton();
        buttonRemove.setText("Remove Row");
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(buttonRemove, gbc);
        buttonRedo = new JButton();
        buttonRedo.setText("Redo");
        buttonRedo.setToolTipText("Redo an undone change");
        gbc = new GridBagConstraints();
        gbc.gridx = 5;
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(buttonRedo, gbc);
    }

    /**
     * Returns the same root panel as getPanel.
     */
    public JComponent $$$getRootComponent$$$() {
        return panel;
    }

    /**
     * Takes the last change set out of the committer; it goes onto the redo stack and the grid
     * repaints only when undoChange reports success.
     */
    public void undo() {
        if (snmpProxyObject instanceof SnmpTable) {
            SnmpTable snmpTable = (SnmpTable)snmpProxyObject;
            SnmpValuesChangeSet changeSet = snmpTable.getCommitter().removeLastChangeSet(snmpTable);
            if (changeSet != null) {
                if (snmpTable.undoChange(changeSet)) {
                    redoStack.add(changeSet);
                    table.updateUI();
                }
            }
            updateUndoButtons();
        }
    }

    /**
     * A change set that doChange cannot reapply is pushed back so a later redo can retry it.
     */
    public void redo() {
        if ((snmpProxyObject instanceof SnmpTable) &&
                (!redoStack.empty())){
            SnmpTable snmpTable = (SnmpTable)snmpProxyObject;
            SnmpValuesChangeSet changeSet = redoStack.pop();
            if (changeSet != null) {
                if (!snmpTable.doChange(changeSet)) {
                    redoStack.add(changeSet);
                }
            }
            updateUndoButtons();
        }
    }


    /**
     * Add, Reload and Remove need both a table entry and editable; Save needs only editable; Undo
     * and Redo are left as they are.
     */
    private void enableTabularButtons(boolean isTable) {
        boolean enabled = (isTable && editable);
        buttonAdd.setEnabled(enabled);
        buttonReload.setEnabled(enabled);
        buttonRemove.setEnabled(enabled);

        buttonCommit.setEnabled(editable);
    }
    public SnmpProxyObject getSnmpProxyObject() {
        return snmpProxyObject;
    }

    public boolean isTable() {
        return isTable;
    }

    /**
     * The redo stack is cleared first because its change sets belong to the previously bound
     * object.
     */
    public void setSnmpProxyObject(SnmpProxyObject snmpProxyObject) {
        redoStack.clear();
        this.snmpProxyObject = snmpProxyObject;
        if (snmpProxyObject instanceof SnmpTable) {
            SnmpTable snmpTable = (SnmpTable)snmpProxyObject;
            snmpTable.setCellUpdateListener(this);
            JCTableModelDataSource tableModelDataSource =
                    new JCTableModelDataSource(snmpTable);
            table.setDataSource(tableModelDataSource);
            ((SnmpTable)snmpProxyObject).addTableModelListener(new TableModelListener() {
                public void tableChanged(TableModelEvent e) {
                    updateUndoButtons();
                }
            });
            SmiObject smiObject = smiManager.findSmiObject(snmpProxyObject.getOID());
            // Anything that is not a table entry, such as a group of scalars, is laid out as a
            // single value column.
            isTable = (smiObject instanceof SmiObjectType) &&
                    (smiObject.getType().equals(SmiType.OBJECT_TYPE_TABLE_ENTRY));
            // Enables everything first, then enableTabularButtons turns the table-only buttons and
            // Save back off as needed.
            enableButtons(true);
            enableTabularButtons(isTable);
            if (isTable) {
                int c = 0;
                for (SnmpProxyIndexColumn column : (List<SnmpProxyIndexColumn>) snmpTable.getIndexColumns()) {
                    // Width is the larger of the column's max width and its header length, capped
                    // at 20 characters for index columns and 25 for value columns; e.g. max width
                    // 8 and header "ifIndex" give 8, max width 40 gives 20.
                    int width = Math.min(Math.max(column.getMaxWidth(),
                            snmpTable.getColumnName(c).length()), 20);
                    table.setPixelWidth(c, -999);
                    table.setCharWidth(c, width);
                    table.setCellStyle(-997, c, indexStyle);
                    // The counter runs on into the value-column loop, so value columns start right
                    // after the index columns.
                    c++;
                }
                for (SnmpProxyColumn column : (List<SnmpProxyColumn>) snmpTable.getColumns()) {
                    int width = Math.min(Math.max(column.getMaxWidth(),
                            snmpTable.getColumnName(c).length()), 25);
                    table.setPixelWidth(c, -999);
                    table.setCharWidth(c, width);
                    table.setCellStyle(-997, c, normalStyle);
                    c++;
                }
            }
            else {
                // The single value column fills the panel width less 15 pixels.
                table.setPixelWidth(0, panel.getWidth()-15);
                table.setCellStyle(0, 0, normalStyle);
            }
            // Fired after the layout is set so the grid redraws with the new columns and styles.
            tableModelDataSource.fireDataReset();
       }
        else {
            JCTableModelDataSource tableModelDataSource =
                new JCTableModelDataSource(new DefaultTableModel());
            table.setDataSource(tableModelDataSource);
            enableTabularButtons(false);
            tableModelDataSource.fireDataReset();
            // Runs last so every button ends up disabled, including Undo and Redo.
            enableButtons(false);
        }
    }

    /**
     * Sets all six buttons alike; callers narrow the result afterwards.
     */
    private void enableButtons(boolean enabled) {
        buttonReload.setEnabled(enabled);
        buttonUndo.setEnabled(enabled);
        buttonRemove.setEnabled(enabled);
        buttonRedo.setEnabled(enabled);
        buttonCommit.setEnabled(enabled);
        buttonAdd.setEnabled(enabled);
    }

    /**
     * Undo is enabled while the committer holds pending changes and Redo while the redo stack is
     * not empty; with no table bound the buttons keep their state.
     */
    private void updateUndoButtons() {
        if (snmpProxyObject instanceof SnmpTable) {
            SnmpTable snmpTable = (SnmpTable)snmpProxyObject;
            boolean pendingChanges = snmpTable.getCommitter().getNumberOfPendingChanges() > 0;
            buttonUndo.setEnabled(pendingChanges);
            buttonRedo.setEnabled(!redoStack.empty());
        }
    }

    public JPanel getPanel() {
        return panel;
    }

    private void createUIComponents() {
    }
}
