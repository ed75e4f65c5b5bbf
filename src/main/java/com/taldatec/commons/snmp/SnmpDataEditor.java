/*
 * Provides a Swing panel that shows an SNMP proxy object in a JClass table and lets the user edit
 * values, add and remove rows, commit edits to the agent, and undo or redo uncommitted change
 * sets. setSmiManager must be called before setSnmpProxyObject, because only then is a table bound
 * as the data source, registered for cell updates and laid out; otherwise an empty model is shown
 * and every button is disabled. Pending changes live in the table's committer, while undone change
 * sets sit on a local redo stack that any edit not made by undo or redo clears. Commit and cell
 * update callbacks color the affected cells normal or red.
 */
package com.taldatec.commons.snmp;

import com.taldatec.common.table.TableUtils;
import com.klg.jclass.table.JCCellStyle;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.data.JCTableModelDataSource;
import com.talvador.smi.SmiObject;
import com.talvador.smi.SmiObjectType;
import com.talvador.smi.SmiType;
import com.talvador.smibridge.SmiManagerBridge;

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
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * Acts as its own commit and cell update listener, so agent results can restyle the cells they
 * concern.
 */
public class SnmpDataEditor
        implements SnmpCommitListener, SnmpCellUpdateListener
{
    private JButton buttonCommit;
    private JButton buttonUndo;
    private JButton buttonReload;
    private JCTable table;
    private JPanel panel;
    private JButton buttonAdd;
    private JButton buttonRemove;
    private JButton buttonRedo;

    private SnmpProxyObject snmpProxyObject;
    private final VariableBindingMapper variableBindingMapper;

    private SmiManagerBridge smiManager;
    /**
     * Holds change sets taken back by undo, newest on top; it is emptied on commit, on a new proxy
     * object and on any model change outside undo or redo.
     */
    private Stack<SnmpValuesChangeSet> redoStack = new Stack<>();
    /**
     * True only while undo or redo applies a change set, so the table model listener can tell
     * those edits from user edits.
     */
    private boolean undoRedoActive;
    /**
     * Set in setSnmpProxyObject when the SMI object is a table entry; false means a scalar shown
     * in a single cell.
     */
    private boolean isTable;
    private boolean editable;
    private JCCellStyle normalStyle;
    private JCCellStyle indexStyle;
    private JCCellStyle failureStyle;

    public SnmpDataEditor(VariableBindingMapper variableBindingMapper)
    {
        // Creates the panel, table and buttons, so it must run before anything below touches them.
        $$$setupUI$$$();

        this.variableBindingMapper = variableBindingMapper;

        table.setSelectionPolicy(JCTable.SELECT_MULTIRANGE);
        // All three styles start from the table default; index cells are grey and read-only, and
        // failed cells are red.
        normalStyle = new JCCellStyle(table.getDefaultCellStyle());
        indexStyle = new JCCellStyle(normalStyle);
        indexStyle.setEditable(false);
        indexStyle.setBackground(Color.lightGray);

        failureStyle = new JCCellStyle(normalStyle);
        failureStyle.setBackground(Color.red);

        buttonAdd.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Adding rows needs the implementation class for its index templates and row
                // factory; any other object just gets an empty table.
                if (snmpProxyObject instanceof SnmpTableImpl) {
                    SnmpTableImpl snmpTable = (SnmpTableImpl) snmpProxyObject;
                    List<VariableBinding> indexVbs = SnmpTableImpl.
                            getIndexVariableTemplates(snmpTable.getIndexColumns());
                    // Starts the prompt with an index string built from the template variables; if
                    // none comes back, no dialog is shown.
                    String indexString = smiManager.getIndexStringFromVariables(snmpTable.getOID(), indexVbs);
                    // Repeats until the user cancels, which makes showInputDialog return null, or
                    // a row is inserted and the loop breaks; after a parse error the dialog
                    // reopens with the text just typed.
                    while (indexString != null) {
                        indexString = JOptionPane.showInputDialog(getPanel(), "Row index value:", indexString);
                        if (indexString != null) {
                            try {
                                SnmpColumn firstColumn = (SnmpColumn) snmpTable.getColumns().get(0);
                                // Parses the index by appending it to the first column OID and
                                // then keeping only the trailing part; for a column OID of size 10
                                // and input "5", the full OID has size 11 and the kept suffix is
                                // the single sub-identifier 5.
                                OID indexOID = new OID(firstColumn.getOID()+"."+indexString);
                                indexOID = new OID(indexOID.getValue(), firstColumn.getOID().size(),
                                        indexOID.size()-firstColumn.getOID().size());
                                List<VariableBinding> indexVBs = snmpTable.getIndexVariableBindings(indexOID);
                                List<VariableBinding> initialVBs = new ArrayList<>();
                                // Gives each column a fresh value of its SMI type at the column
                                // OID plus the new index.
                                for (SnmpColumn snmpColumn : (List<SnmpColumn>) snmpTable.getColumns()) {
                                    OID cellOID = new OID(snmpColumn.getOID().getValue(), indexOID.getValue());
                                    SmiObjectType objectType =
                                            (SmiObjectType) smiManager.findSmiObject(snmpColumn.getOID());
                                    VariableBinding vb = new VariableBinding(cellOID, objectType.createNewVariable());
                                    initialVBs.add(vb);
                                }
                                SnmpProxyRow newRow = snmpTable.getRowFactory().
                                        createProxyRow(indexOID,
                                                SnmpProxyObjectHelper.mapVBsToObjects(variableBindingMapper,
                                                        indexVBs, snmpTable.getIndexColumns()),
                                                SnmpProxyObjectHelper.mapVBsToObjects(variableBindingMapper,
                                                        initialVBs, snmpTable.getColumns()));
                                // A row number of zero or more means the index is already in use,
                                // unless the table is empty.
                                if ((snmpTable.getRowNumber(newRow.getIndex()) >= 0) && !snmpTable.isEmpty()) {
                                    JOptionPane.showMessageDialog(getPanel(),
                                            "A row with index '"+newRow.getIndex().toDottedString()+
                                                    "' already exists.", "Duplicate Row Index",
                                            JOptionPane.WARNING_MESSAGE);
                                }
                                else {
                                    snmpTable.insertRow(newRow);
                                    break;

                                }
                            }
                            catch (Exception ex) {
                                JOptionPane.showMessageDialog(getPanel(),
                                        "The given row index could not be parsed. Please try again.",
                                        "Row Index Error",
                                        JOptionPane.ERROR_MESSAGE);
                            }
                        }
                    }
                }
                else {
                    // just empty table
                    table.setDataSource(new JCTableModelDataSource(new DefaultTableModel()));
                }
            }
        });
        buttonCommit.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                commitChanges();
            }
        });
        buttonUndo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                undo();
            }
        });
        buttonRedo.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                redo();
            }
        });
        buttonReload.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (snmpProxyObject instanceof SnmpTable) {
                    SnmpTable snmpTable = (SnmpTable) snmpProxyObject;
                    boolean cancelReload = false;
                    // Only pending changes trigger the question; answering No reloads without
                    // committing them.
                    if (snmpTable.getCommitter().getNumberOfPendingChanges() > 0) {
                        if (JOptionPane.showConfirmDialog(getPanel(),
                                "There are uncommitted changes. Do you want to commit them before reloading?",
                                "Commit Changes?", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                            // A failed commit cancels the reload so the failed values stay
                            // visible.
                            cancelReload = !commitChanges();
                        }
                    }
                    if (!cancelReload) {
                        reload(snmpProxyObject, variableBindingMapper);
                    }
                    else {
                        JOptionPane.showMessageDialog(getPanel(),
                                "Reload canceled because commit failed for at least one value",
                                "Reload Canceled", JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            }
        });
        buttonRemove.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (isTable) {
                    // Walks the selected rows from last to first, resolving each row's index OID
                    // before it is removed.
                    int [] rows = TableUtils.getSelectedRows(table);
                    boolean yesToAll = false;
                    for (int i=rows.length-1; i>=0; i--) {
                        SnmpTable snmpTable = ((SnmpTable) snmpProxyObject);
                        OID rowIndex = snmpTable.getRowIndex(rows[i]);
                        int choice = 0;
                        if (!yesToAll) {
                            // The dialog returns 0 for Yes, 1 for Yes to All, 2 for No and -1 when
                            // closed; after Yes to All, choice stays 0, so the rest of the rows
                            // are removed without asking.
                            choice = JOptionPane.showOptionDialog(getPanel(),
                                    "Do you really want to remove row "+
                                            getIndexString(snmpTable.getOID(), rowIndex)+"? ",
                                    "Confirm Row Delete",
                                    JOptionPane.YES_NO_CANCEL_OPTION,
                                    JOptionPane.QUESTION_MESSAGE, null,
                                    new String[]{"Yes", "Yes to All", "No"}, "No");
                        }
                        switch (choice) {
                            // "Yes to All" also removes the current row
                            case 1: yesToAll = true;
                            case 0:
                                removeRow(snmpTable.getOID(), rowIndex);
                                break;
                        }
                    }
                    // Commits after the loop, then reloads, even when no row was removed or the
                    // object is not a table.
                    commitChanges();
                }
                reload(snmpProxyObject, variableBindingMapper);
            }
        });
        table.setRowLabelDisplay(false);
        enableTabularButtons(false);
        updateUndoButtons();
    }

    public SmiManagerBridge getSmiManager() {
        return smiManager;
    }

    public void setSmiManager(SmiManagerBridge smiManager) {
        this.smiManager = smiManager;
    }

    public void removeRow(OID table, OID rowIndex) {
    }

    /**
     * Joins the row's index values with ";", for example two index values eth0 and 3 give
     * "eth0;3"; without an SMI manager the result is empty.
     */
    private String getIndexString(OID tableEntry, OID index) {
        StringBuilder buf = new StringBuilder();
        if (smiManager != null) {
            Variable[] variables = smiManager.getIndexVariables(tableEntry, index);
            for (int i = 0; i < variables.length; i++) {
                buf.append(variables[i].toString());
                if (i + 1 < variables.length) {
                    buf.append(";");
                }
            }
        }
        return buf.toString();
    }

    /**
     * Restores the styles of the current proxy object: the first columns, one per index column,
     * get the grey index style and the following value columns the normal style, which also clears
     * red failure marks.
     */
    public void reload(SnmpProxyObject snmpProxy, VariableBindingMapper variableMapper) {
        if (snmpProxyObject instanceof SnmpTable) {
            SnmpTable snmpTable = (SnmpTable) snmpProxyObject;
            int indexOffset = snmpTable.getIndexColumns().size();
            for (int i=0; i < indexOffset; i++) {
                table.setCellStyle(JCTable.ALLCELLS, i, indexStyle);
            }
            for (int i=0; i<snmpTable.getColumnCount(); i++) {
                table.setCellStyle(JCTable.ALLCELLS, indexOffset+i, normalStyle);
            }
        }
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * The flag is only read when buttons are enabled, as in setSnmpProxyObject, so set it before
     * that call.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Forwards commit results to the editor while recording whether any failure was reported.
     */
    private class EditorCommitListener implements SnmpCommitListener {

        /**
         * Starts true, so a commit that reports no failure before it returns counts as success.
         */
        private boolean success = true;

        @Override
        public void commitSuccess(List<SnmpValuesChangeSet> committedChanges) {
            SnmpDataEditor.this.commitSuccess(committedChanges);
        }

        @Override
        public void commitFailure(List<SnmpValuesChangeSet> failedChanges, SnmpErrorStatus errorStatus, int errorIndex) {
            success = false;
            SnmpDataEditor.this.commitFailure(failedChanges, errorStatus, errorIndex);
        }

        public OctetString getContext() {
            return new OctetString();
        }

        public boolean isSuccess() {
            return success;
        }
    }

    /**
     * Reads the listener's result right after the committer returns, so it counts only failures
     * reported during that call.
     */
    public boolean commitChanges() {
        boolean success = false;
        if (snmpProxyObject instanceof SnmpTable) {
            EditorCommitListener commitListener = new EditorCommitListener();
            ((SnmpTable) snmpProxyObject).getCommitter().commitChanges(commitListener);
            success = commitListener.isSuccess();
            ((SnmpTable) snmpProxyObject).getCommitter().removeAllChanges(snmpProxyObject);
            // Returns false, and leaves the redo stack alone, when the object is not a table.
            redoStack.clear();
        }
        updateUndoButtons();
        return success;
    }

    @Override
    public void commitSuccess(List<SnmpValuesChangeSet> valuesChangeSets) {
        if (snmpProxyObject instanceof SnmpTable) {
            SnmpTable snmpTable = (SnmpTable) snmpProxyObject;
            for (SnmpValuesChangeSet changeSet : valuesChangeSets) {
                for (SnmpValueChange change : changeSet.getChanges()) {
                    SnmpCell cell = snmpTable.getCell(change.getOid());
                    table.setCellStyle(cell.getRow(), cell.getColumn(), normalStyle);
                }
            }
        }
    }

    @Override
    public void commitFailure(List<SnmpValuesChangeSet> valuesChangeSets, SnmpErrorStatus errorStatus, int errorIndex) {
        if (snmpProxyObject instanceof SnmpTable) {
            SnmpTable snmpTable = (SnmpTable) snmpProxyObject;
            for (SnmpValuesChangeSet changeSet : valuesChangeSets) {
                for (SnmpValueChange change : changeSet.getChanges()) {
                    if (change.getChangeStatus() == ChangeSet.ChangeStatus.FAILURE) {
                        SnmpCell cell = snmpTable.getCell(change.getOid());
                        table.setCellStyle(cell.getRow(), cell.getColumn(), failureStyle);
                    }
                }
            }
        }

    }

    @Override
    public OctetString getContext() {
        return new OctetString();
    }

    @Override
    public void cellUpdated(int row, int col, SnmpValueChange change) {
        table.setCellStyle(row, col, normalStyle);
    }

    @Override
    public void cellUpdateFailed(int row, int col, SnmpValueChange change) {
        table.setCellStyle(row, col, failureStyle);
    }

    /**
     * Takes the newest pending change set from the committer and reverts it; only a reverted set
     * can be redone.
     */
    public void undo() {
        if (snmpProxyObject instanceof SnmpTable) {
            SnmpTable snmpTable = (SnmpTable) snmpProxyObject;
            SnmpValuesChangeSet changeSet = snmpTable.getCommitter().removeLastChangeSet(snmpTable);
            if (changeSet != null) {
                undoRedoActive = true;
                boolean undone;
                // The finally block resets the flag even if undoChange throws, otherwise later
                // user edits would keep the redo stack.
                try {
                    undone = snmpTable.undoChange(changeSet);
                }
                finally {
                    undoRedoActive = false;
                }
                if (undone) {
                    // add on a Stack pushes onto the top, the same end that pop reads in redo.
                    redoStack.add(changeSet);
                    table.updateUI();
                }
            }
            updateUndoButtons();
        }
    }

    /**
     * Reapplies the newest undone change set; if that fails it is pushed back so it can be tried
     * again.
     */
    public void redo() {
        if ((snmpProxyObject instanceof SnmpTable) && !redoStack.empty()) {
            SnmpTable snmpTable = (SnmpTable) snmpProxyObject;
            SnmpValuesChangeSet changeSet = redoStack.pop();
            if (changeSet != null) {
                undoRedoActive = true;
                boolean redone;
                try {
                    redone = snmpTable.doChange(changeSet);
                }
                finally {
                    undoRedoActive = false;
                }
                if (!redone) {
                    redoStack.add(changeSet);
                }
            }
            updateUndoButtons();
        }
    }

    /**
     * Add, Reload and Remove need both a table entry and editing enabled, while Save depends only
     * on editable.
     */
    private void enableTabularButtons(boolean isTable) {
        boolean enabled = isTable && editable;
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
     * Clears the redo stack first, because undone change sets belong to the previous object.
     */
    public void setSnmpProxyObject(SnmpProxyObject snmpProxyObject) {
        redoStack.clear();
        this.snmpProxyObject = snmpProxyObject;
        // Without an SMI manager even a table falls into the empty branch below.
        if ((snmpProxyObject instanceof SnmpTable) && (smiManager != null)) {
            SnmpTable snmpTable = (SnmpTable) snmpProxyObject;
            snmpTable.setCellUpdateListener(this);
            JCTableModelDataSource tableModelDataSource = new JCTableModelDataSource(snmpTable);
            table.setDataSource(tableModelDataSource);

            ((SnmpTable) snmpProxyObject).addTableModelListener(new TableModelListener()
            {
                @Override
                public void tableChanged(TableModelEvent e) {
                    if (!undoRedoActive) {
                        redoStack.clear();
                    }
                    updateUndoButtons();
                }
            });

            SmiObject smiObject = smiManager.findSmiObject(snmpProxyObject.getOID());
            // Only a table entry counts as a table; anything else, such as a scalar, is shown in a
            // single cell.
            isTable = smiObject instanceof SmiObjectType &&
                    smiObject.getType().equals(SmiType.OBJECT_TYPE_TABLE_ENTRY);
            // Enables everything first, then enableTabularButtons narrows Add, Reload, Remove and
            // Save.
            enableButtons(true);
            enableTabularButtons(isTable);
            // Counts columns across both loops, so value columns follow directly after the index
            // columns, matching the offset used by reload.
            int c = 0;
            if (isTable) {
                for (SnmpProxyIndexColumn column : (List<SnmpProxyIndexColumn>) snmpTable.getIndexColumns()) {
                    // Width in characters is the larger of the widest value and the column name,
                    // capped at 20 for index columns; a value width of 8 with a 7 letter name
                    // gives 8, a value width of 40 gives 20.
                    int width = Math.min(Math.max(column.getMaxWidth(),
                                                  snmpTable.getColumnName(c).length()),
                                         20);
                    // Clears any pixel width so the character width takes effect.
                    table.setPixelWidth(c, JCTable.NOVALUE);
                    table.setCharWidth(c,  width);
                    table.setCellStyle(JCTable.ALLCELLS, c, indexStyle);
                    c++;
                }
                for (SnmpProxyColumn column : (List<SnmpProxyColumn>) snmpTable.getColumns()) {
                    // Value columns use the same rule but are capped at 25 characters.
                    int width = Math.min(Math.max(column.getMaxWidth(),
                                                  snmpTable.getColumnName(c).length()),
                                         25);
                    table.setPixelWidth(c, JCTable.NOVALUE);
                    table.setCharWidth(c, width);
                    table.setCellStyle(JCTable.ALLCELLS, c, normalStyle);
                    c++;
                }
            }
            else {
                // A scalar fills the panel width less 15 pixels in its single column.
                table.setPixelWidth(0, panel.getWidth()-15);
                table.setCellStyle(0, 0, normalStyle);
            }
            // Makes the table re-read the new data source after styles and widths are set.
            tableModelDataSource.fireDataReset();
        }
        else {
            JCTableModelDataSource tableModelDataSource =
                    new JCTableModelDataSource(new DefaultTableModel());
            table.setDataSource(tableModelDataSource);
            enableTabularButtons(false);
            tableModelDataSource.fireDataReset();
            // Called last so every button ends up disabled, including Save, which
            // enableTabularButtons sets from editable.
            enableButtons(false);
        }
    }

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
     * non-empty; nothing changes for non-table objects.
     */
    private void updateUndoButtons() {
        if (snmpProxyObject instanceof SnmpTable) {
            SnmpTable snmpTable = (SnmpTable) snmpProxyObject;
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

    /**
     * Places the table in row 0 across seven grid columns and the buttons in row 2 as Add, Remove,
     * Save, Undo, Redo and Reload; Save's horizontal weight takes up the free space and pushes the
     * buttons after it right.
     */
    private void $$$setupUI$$$() {
        panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        table = new JCTable();
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 7;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 5, 5, 5);
        panel.add(table, gbc);
        // Adds an empty panel in row 1, between the table and the buttons.
        final JPanel panel1 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.VERTICAL;
        panel.add(panel1, gbc);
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
     * Returns the same panel as getPanel.
     */
    public JComponent $$$getRootComponent$$$() {
        return panel;
    }

}
