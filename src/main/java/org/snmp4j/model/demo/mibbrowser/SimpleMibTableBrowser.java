/*
 * A Swing panel that shows an SnmpTable in a JTable and lets the user reload it, add a row, commit
 * changes or close the view. The constructor stores the SNMP service, MIB manager, target and
 * mapper, builds the components, and only then wires the button listeners, because the buttons
 * exist only after layout setup. The same table object serves as the JTable's data model and as
 * the proxy that the listeners reload, extend and commit. Subclasses decide what closing means.
 */
package org.snmp4j.model.demo.mibbrowser;

import com.talvador.smi.SmiManager;
import com.talvador.smi.SmiObjectType;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import org.snmp4j.Target;
import org.snmp4j.model.mapper.VariableBindingMapper;
import org.snmp4j.model.snmp.proxy.SnmpProxyRow;
import org.snmp4j.model.snmp.proxy.SnmpTable;
import org.snmp4j.model.snmp.proxy.impl.SnmpColumn;
import org.snmp4j.model.snmp.proxy.impl.SnmpProxyObjectHelper;
import org.snmp4j.model.snmp.spi.SnmpService;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

public abstract class SimpleMibTableBrowser {
    private SnmpService snmpService;
    private SmiManager smiManager;
    private Target target;
    private VariableBindingMapper variableBindingMapper;

    SnmpTable table;

    private JTable snmpTable;
    private TableColumnModel columnModel;
    private JButton refreshButton;
    private JButton saveButton;
    private JButton closeButton;
    private JPanel rootPanel;
    private JButton addButton;

    /**
     * The columnModel is handed straight to the JTable, so it must fit the columns the table
     * reports.
     */
    public SimpleMibTableBrowser(final SnmpTable table,
                                 TableColumnModel columnModel,
                                 final SnmpService snmpService,
                                 final SmiManager smiManager,
                                 final Target target,
                                 final VariableBindingMapper variableBindingMapper) {
        this.table = table;
        this.smiManager = smiManager;
        this.columnModel = columnModel;
        this.snmpService = snmpService;
        this.target = target;
        this.variableBindingMapper = variableBindingMapper;
        // Must run before the listeners are added below, since it creates every button; reversing
        // the order would throw a NullPointerException.
        $$$setupUI$$$();
        refreshButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Reloads the rows with the same service, target and mapper given to this browser.
                table.reload(snmpService, target, variableBindingMapper, null);
            }
        });
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
        saveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The table supplies its own committer, and the table itself is passed as what to
                // commit.
                table.getCommitter().commitChanges(table);
            }
        });
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // A null result means the user cancelled, and then no row is created.
                String indexString = JOptionPane.showInputDialog(rootPanel, "Row index value:");
                if (indexString != null) {
                    // Assumes the table has at least one column; its OID serves as the base for
                    // cutting out the typed index.
                    SnmpColumn firstColumn = (SnmpColumn) table.getColumns().get(0);
                    OID indexOID = new OID(firstColumn.getOID() + "." + indexString);
                    // Keeps only the sub-identifiers after the column OID. For example, column
                    // 1.3.6.1.2.1.2.2.1.1 (10 sub-identifiers) plus "5" gives 11 sub-identifiers,
                    // and offset 10 with length 1 leaves the index 5; an input such as "1.2"
                    // leaves 1.2.
                    indexOID = new OID(indexOID.getValue(), firstColumn.getOID().size(),
                            indexOID.size() - firstColumn.getOID().size());
                    List<VariableBinding> indexVBs = table.getIndexVariableBindings(indexOID);
                    List<VariableBinding> initialVBs = new ArrayList<VariableBinding>();
                    for (SnmpColumn snmpColumn : (List<SnmpColumn>) table.getColumns()) {
                        // A cell OID is the column OID followed by the index.
                        OID cellOID = new OID(snmpColumn.getOID().getValue(), indexOID.getValue());
                        SmiObjectType objectType =
                                (SmiObjectType) smiManager.findSmiObject(snmpColumn.getOID());
                        // Each new cell starts with the empty value that the column's MIB object
                        // type creates, so initialVBs stays in the same order as getColumns().
                        VariableBinding vb = new VariableBinding(cellOID,
                                objectType.createNewVariable());
                        initialVBs.add(vb);
                    }
                    // Index bindings map against the index columns and cell bindings against all
                    // columns, both through the browser's mapper.
                    SnmpProxyRow newRow =
                            table.getRowFactory().createProxyRow(indexOID,
                                    SnmpProxyObjectHelper.mapVBsToObjects(variableBindingMapper,
                                            indexVBs, table.getIndexColumns()),
                                    SnmpProxyObjectHelper.mapVBsToObjects(variableBindingMapper,
                                            initialVBs, table.getColumns()));
                    table.insertRow(newRow);
                }
            }
        });
    }

    public abstract void close();

    /**
     * Builds the JTable over the SnmpTable with the given column model; it must run before the
     * scroll pane's viewport is set.
     */
    private void createUIComponents() {
        snmpTable = new JTable(table, columnModel);
    }

    public JPanel getRootPanel() {
        return rootPanel;
    }

    /**
     * Lays out the table and the button bar of this browser.
     */
    private void $$$setupUI$$$() {
        // Called first so that snmpTable is ready for the scroll pane at the end.
        createUIComponents();
        rootPanel = new JPanel();
        rootPanel.setLayout(new GridBagLayout());
        final JPanel spacer1 = new JPanel();
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        rootPanel.add(spacer1, gbc);
        final JPanel panel1 = new JPanel();
        // The buttons are right-aligned with 5-pixel gaps, in the order they are added below.
        panel1.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.BOTH;
        rootPanel.add(panel1, gbc);
        refreshButton = new JButton();
        refreshButton.setText("Refresh");
        panel1.add(refreshButton);
        addButton = new JButton();
        addButton.setText("Add Row");
        panel1.add(addButton);
        saveButton = new JButton();
        saveButton.setText("Save");
        panel1.add(saveButton);
        closeButton = new JButton();
        closeButton.setText("Close");
        panel1.add(closeButton);
        final JScrollPane scrollPane1 = new JScrollPane();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        // Only this cell has weight, so the table takes all extra space while the button bar in
        // row 1 keeps its preferred height.
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(10, 10, 10, 10);
        rootPanel.add(scrollPane1, gbc);
        scrollPane1.setViewportView(snmpTable);
    }

    /**
     * Returns the same panel as getRootPanel.
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
