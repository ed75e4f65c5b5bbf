/*
 * Swing list that is filled once, asynchronously, from an SNMP table walk. The constructor starts
 * a GETBULK table retrieval, and its listener maps each row through the caller's mapping function
 * into a sorted, duplicate-free set. The walk stops once maxEntries values are held, and on
 * completion the set is copied into the list model on the event dispatch thread. Callers then read
 * the chosen value with getSelectedItem or react through the key and selection listeners.
 */
package com.taldatec.commons.snmp;

import com.taldatec.snmp.GenTarget;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyListener;
import java.util.TreeSet;
import java.util.function.BiFunction;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.DefaultPDUFactory;
import org.snmp4j.util.TableEvent;
import org.snmp4j.util.TableListener;
import org.snmp4j.util.TableUtils;

public class VariableLookup<V extends Comparable> {
    private JPanel panel;
    private JScrollPane scrollPane;
    private JList<V> variableList;
    private final DefaultListModel<V> listModel = new DefaultListModel<>();

    /**
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        scrollPane = new JScrollPane();
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(scrollPane, gbc);
        variableList = new JList<V>();
        variableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scrollPane.setViewportView(variableList);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return panel;
    }

    public VariableLookup(Snmp snmp, GenTarget target, OID[] columns, BiFunction<OID, VariableBinding[], V> mapping, int maxEntries) {
        $$$setupUI$$$();
        variableList.setModel(listModel);
        // Requests carry the target's context engine ID and context name.
        TableUtils tableUtils = new TableUtils(snmp, new DefaultPDUFactory(PDU.GETBULK, target.getContextEngineID(), target.getContext()));
        // Runs asynchronously with no user object and no lower or upper index bound, so the
        // constructor returns before any row has arrived.
        tableUtils.getTable(target.getTarget(), columns, new TableListener() {
            // Sorted by V's compareTo; values that are equal under it are kept once.
            private final TreeSet<V> values = new TreeSet<>();

            @Override
            public boolean next(TableEvent event) {
                // Error events add nothing, and the return below still decides whether the walk
                // continues.
                if (!event.isError()) {
                    VariableBinding[] cols;
                    cols = event.getColumns();
                    V variable = mapping.apply(event.getIndex(), cols);
                    // A null from the mapping skips the row.
                    if (variable != null) {
                        values.add(variable);
                    }
                }
                // Returning false stops the walk. With maxEntries 3, the third distinct value
                // makes the size 3 and ends it, while duplicates never count; a maxEntries of 0 or
                // less stops after the first event.
                return values.size() < maxEntries;
            }

            @Override
            public void finished(TableEvent event) {
                // The last event is passed through next when it carries a row, so that its row is
                // not lost. Because values is a set, a row that was seen before is not added twice.
                if (event.getIndex() != null && event.getColumns() != null) {
                    next(event);
                }
                // Marks the list as adjusting while items are added. The reset is queued after the
                // addListItem calls, so on the event queue it runs after those adds.
                variableList.setValueIsAdjusting(true);
                for (V value : values) {
                    addListItem(value);
                }
                SwingUtilities.invokeLater(() -> {
                    variableList.setValueIsAdjusting(false);
                    variableList.updateUI();
                });
            }

            @Override
            public boolean isFinished() {
                // Always false, so the walk ends only when next returns false or the table ends.
                return false;
            }
        }, null, null, null);
    }

    public void setKeyListener(KeyListener keyListener) {
        variableList.addKeyListener(keyListener);
    }

    public void setListSelectionListener(ListSelectionListener listSelectionListener) {
        // Removing first keeps the same listener from being registered twice.
        variableList.removeListSelectionListener(listSelectionListener);
        variableList.addListSelectionListener(listSelectionListener);
    }

    public V getSelectedItem() {
        return variableList.getSelectedValue();
    }

    public void addListItem(V item) {
        // Model changes are made on the event dispatch thread; from any other thread the add is
        // queued and appears later, in call order.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> {
                listModel.addElement(item);
            });
        } else {
            listModel.addElement(item);
        }
    }

    public JPanel getPanel() {
        return panel;
    }
}
