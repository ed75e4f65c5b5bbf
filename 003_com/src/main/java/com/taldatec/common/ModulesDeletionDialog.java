/*
 * Lets the user move MIB modules between an "Available" table and a "Delete" table while keeping
 * import dependencies consistent. The constructor places each module on the right if its name is a
 * key in the exclude table and on the left otherwise, and only then registers the dialog as data
 * listener on both sources. dataChanged reacts to command 3 events: a module added on the left
 * pulls back every right-side module it imports from, and a change on the right pushes every left
 * module that imports a right-side module over to the right. OK stores the names from
 * missingModules(true) as the result; Cancel leaves it null.
 */
package com.taldatec.common;

import com.taldatec.smiparser.ModuleInfo;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.JCTableDataEvent;
import com.klg.jclass.table.JCTableDataListener;
import com.klg.jclass.table.data.JCVectorDataSource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class ModulesDeletionDialog extends JDialog implements JCTableDataListener {
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Keyed by module name; a non-null value marks a module that starts in the right table, and
     * getObsoleteModules checks the same keys.
     */
    private Hashtable modulesExcluded;

    JPanel jPanelSouth = new JPanel();
    JPanel jPanelButton = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    Border border1;
    JPanel jPanel2 = new JPanel();
    JButton jButtonOK = new JButton();
    JButton jButtonCancel = new JButton();
    FlowLayout flowLayout1 = new FlowLayout();
    private ModuleInfo[] modules = null;
    private static String[] HEADER = {
            "MIB Module"};
    private JCVectorDataSource modelLeft = new JCVectorDataSource();
    private JCVectorDataSource modelRight = new JCVectorDataSource();
    /**
     * Stays null unless OK is pressed, which lets callers tell Cancel from an empty choice.
     */
    private List<String> result = null;
    ShufflePanel shufflePanel = new ShufflePanel();

    public ModulesDeletionDialog(ModuleInfo[] modules,
                                 Hashtable exclude,
                                 Frame frame,
                                 String title,
                                 boolean modal) {
        super(frame, title, modal);
        this.modules = modules;
        this.modulesExcluded = exclude;
        modelLeft.setNumColumns(1);
        modelLeft.setNumRows(0);
        modelLeft.setColumnLabel(0, HEADER[0]);
        modelRight.setNumRows(0);
        modelRight.setNumColumns(1);
        modelRight.setColumnLabel(0, HEADER[0]);
        shufflePanel.setLeftData(modelLeft);
        shufflePanel.setRightData(modelRight);
        shufflePanel.getLeftTable().setVisibleColumns(1);
        shufflePanel.getRightTable().setVisibleColumns(1);
        // Each row holds the ModuleInfo object itself as its single cell, with the module name as
        // the row label; dataChanged and missingModules cast the cells back to ModuleInfo.
        for (ModuleInfo module : modules) {
            Vector v = new Vector(1);
            v.add(module);
            if (modulesExcluded.get(module.getModuleName()) == null) {
                modelLeft.addRow(Integer.MAX_VALUE, module.getModuleName(), v);
            } else {
                modelRight.addRow(Integer.MAX_VALUE, module.getModuleName(), v);
            }
        }
        // Listeners are added after the initial fill, so placing the starting rows does not
        // trigger any dependency moves.
        modelRight.addTableDataListener(this);
        modelLeft.addTableDataListener(this);
        try {
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds an empty, non-modal dialog without an owner frame.
     */
    public ModulesDeletionDialog() {
        this(new ModuleInfo[0], new Hashtable(), null, "", false);
    }

    void jbInit() throws Exception {
        border1 = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(142, 142, 142));
        panel1.setLayout(borderLayout1);
        jPanelSouth.setLayout(borderLayout2);
        jPanelButton.setLayout(borderLayout3);
        jPanel1.setBorder(border1);
        jPanel1.setPreferredSize(new Dimension(14, 2));
        jButtonOK.setText("OK");
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonOK_actionPerformed(e);
            }
        });
        jPanel2.setLayout(flowLayout1);
        jButtonCancel.setToolTipText("");
        jButtonCancel.setText("Cancel");
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonCancel_actionPerformed(e);
            }
        });
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        shufflePanel.setLeftTitle("Available");
        shufflePanel.setRightTitle("Delete");
        getContentPane().add(panel1);
        panel1.add(jPanelSouth, BorderLayout.SOUTH);
        jPanelSouth.add(jPanelButton, BorderLayout.CENTER);
        jPanelButton.add(jPanel1, BorderLayout.NORTH);
        jPanelButton.add(jPanel2, BorderLayout.EAST);
        jPanel2.add(jButtonOK, null);
        jPanel2.add(jButtonCancel, null);
        panel1.add(shufflePanel, BorderLayout.CENTER);
    }

    /**
     * Collects right-side modules into a name map, adding their names to the result only when all
     * is true, then adds every left-side module that imports any of those names. Example: right
     * holds A and left holds B importing A; all=true gives {A, B}, all=false gives {B}. The Set
     * collapses repeats when one module imports several right-side names.
     */
    private Set<String> missingModules(boolean all) {
        Map<String, ModuleInfo> h = new HashMap<>(modules.length + 1);
        Set<String> missing = new HashSet<>();
        for (int i = 1; i < modelRight.getNumRows(); i++) {
            ModuleInfo m = (ModuleInfo) modelRight.getTableDataItem(i, 0);
            h.put(m.getModuleName(), m);
            if (all) {
                missing.add(m.getModuleName());
            }
        }
        for (int i = 1; i < modelLeft.getNumRows(); i++) {
            ModuleInfo m = (ModuleInfo) modelLeft.getTableDataItem(i, 0);
            String[] imp = m.getImports();
            for (String s : imp) {
                if (h.get(s) != null) {
                    missing.add(m.getModuleName());
                }
            }
        }
        return missing;
    }

    /**
     * The result holds the right-side names plus their left-side dependents; it is built from a
     * HashSet, so its order is unspecified.
     */
    void jButtonOK_actionPerformed(ActionEvent e) {
        Set<String> set = missingModules(true);
        result = new ArrayList<>(set.size());
        result.addAll(set);
        dispose();
    }

    void jButtonCancel_actionPerformed(ActionEvent e) {
        dispose();
    }

    public List<String> getModules() {
        return result;
    }

    /**
     * Lists modules now in the left table whose names are keys in the exclude table, that is,
     * modules that started on the right and have since been moved back.
     */
    public List<String> getObsoleteModules() {
        ArrayList<String> v = new ArrayList<>();
        for (int i = 1; i < modelLeft.getNumRows(); i++) {
            String s = ((ModuleInfo) modelLeft.getTableDataItem(i, 0)).getModuleName();
            if (modulesExcluded.get(s) != null) {
                v.add(s);
            }
        }
        return v;
    }

    /**
     * Replaces the "Delete" title set in jbInit, so it only takes effect when called after
     * construction.
     */
    public void setModuleTitle(String title) {
        shufflePanel.setRightTitle(title);
    }

    /**
     * For a command 3 event on the left model, the row named by the event is read and every
     * right-side module it imports from is moved left. After each deleteRows the following rows
     * shift up, so i-- makes the loop look at the same index again instead of skipping a row.
     */
    public void dataChanged(JCTableDataEvent e) {
        if ((e.getSource() == modelLeft) &&
                (e.getCommand() == 3)) {
            ModuleInfo s = (ModuleInfo) modelLeft.getTableDataItem(e.getRow(), 0);
            for (int i = 1; i < modelRight.getNumRows(); i++) {
                ModuleInfo info = (ModuleInfo) modelRight.getTableDataItem(i, 0);
                if (s.importsFrom(info.getModuleName())) {
                    Object o = modelRight.getTableDataItem(i, 0);
                    Object l = modelRight.getTableRowLabel(i);
                    Vector v = new Vector(1);
                    v.add(o);
                    modelRight.deleteRows(i, 1);
                    modelLeft.addRow(Integer.MAX_VALUE, l, v);
                    i--;
                }
            }
        } else if ((e.getSource() == modelRight) &&
                (e.getCommand() == 3)) {
            // For a command 3 event on the right model, each left module found by
            // missingModules(false) is searched for by name and moved right; the break stops at
            // the first row with that name.
            Set<String> missing = missingModules(false);
            for (String s : missing) {
                for (int i = 1; i < modelLeft.getNumRows(); i++) {
                    if (((ModuleInfo) modelLeft.getTableDataItem(i, 0)).getModuleName().equals(s)) {
                        Object o = modelLeft.getTableDataItem(i, 0);
                        Object l = modelLeft.getTableRowLabel(i);
                        Vector v = new Vector(1);
                        v.add(o);
                        modelLeft.deleteRows(i, 1);
                        modelRight.addRow(Integer.MAX_VALUE, l, v);
                        break;
                    }
                }
            }
        }
    }

    public JCTable getSelectionTable() {
        return shufflePanel.getLeftTable();
    }
}
