/*
 * Lets the user split MIB modules between an "Available" and a "Loaded" list in a ShufflePanel,
 * keeping the loaded set consistent with module imports. The constructor puts each ModuleInfo in
 * the loaded list when its name is a key of the exclude map, and in the available list otherwise.
 * It then listens to both table models. dataChanged acts only on command 3: on the available model
 * it moves the loaded modules that import the affected one back to available, and on the loaded
 * model it pulls missing imports in from available. On OK, the loaded names plus their unresolved
 * imports become the result read through getModules. getObsoleteModules reports modules that
 * started loaded but now sit in the available list.
 */
package com.taldatec.common;

import com.taldatec.mib.MIBModule;
import com.taldatec.repository.RepositoryManager;
import com.taldatec.smiparser.ModuleInfo;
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
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class ModulesSelectionDialog
        extends JDialog implements JCTableDataListener {
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    private RepositoryManager repMan;
    /**
     * Module names mapped to modules; only whether a name is a key matters here, both for the
     * initial split and for getObsoleteModules.
     */
    private java.util.Map<String, MIBModule> modulesExcluded;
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
    /**
     * Each row of both models stores one of these ModuleInfo objects in column 0, with the module
     * name as its row label.
     */
    private ModuleInfo[] modules = null;
    private static String HEADER[] = {
            "MIB Module"
    };
    private JCVectorDataSource modelLeft = new JCVectorDataSource();
    private JCVectorDataSource modelRight = new JCVectorDataSource();
    /**
     * Stays null until OK is pressed, so after Cancel or closing the window getModules returns
     * null.
     */
    private java.util.Vector result = null;
    ShufflePanel shufflePanel = new ShufflePanel();
    private ModuleCellDisplayListener cellDisplayListener =
            new ModuleCellDisplayListener();

    public ModulesSelectionDialog(ModuleInfo[] modules,
            java.util.Map<String, MIBModule> exclude,
                                  Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        this.modules = modules;
        modulesExcluded = exclude;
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
        // A module whose name is in the exclude map starts in the loaded list; all others start as
        // available.
        for (int i = 0; i < modules.length; i++) {
            Vector v = new Vector(1);
            v.addElement(modules[i]);
            if (modulesExcluded.get(modules[i].getModuleName()) == null) {
                modelLeft.addRow(Integer.MAX_VALUE, modules[i].getModuleName(),
                        v);
            }
            else {
                modelRight.addRow(Integer.MAX_VALUE, modules[i].getModuleName(),
                        v);
            }
        }
        // The listeners are added only after the initial rows, so filling the models does not run
        // the import propagation in dataChanged.
        modelRight.addTableDataListener(this);
        modelLeft.addTableDataListener(this);
        try {
            jbInit();
            pack();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // Cell display listeners are attached to both tables only after the layout is built and
        // packed.
        shufflePanel.getLeftTable().addCellDisplayListener(cellDisplayListener);
        shufflePanel.getRightTable().addCellDisplayListener(cellDisplayListener);
    }

    public ModulesSelectionDialog() {
        // Starts with no modules and nothing loaded.
        this(new ModuleInfo[0], new java.util.HashMap<String, MIBModule>(), null, "", false);
    }

    void jbInit() throws Exception {
        border1 = new EtchedBorder(EtchedBorder.RAISED, Color.white,
                new Color(142, 142, 142));
        panel1.setLayout(borderLayout1);
        jPanelSouth.setLayout(borderLayout2);
        jPanelButton.setLayout(borderLayout3);
        jPanel1.setBorder(border1);
        // jPanel1 is just a 2-pixel-tall etched strip above the button row; its NORTH position
        // stretches it across the width.
        jPanel1.setPreferredSize(new Dimension(14, 2));
        jButtonOK.setText("OK");
        jButtonOK.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButtonOK_actionPerformed(e);
            }
        });
        jPanel2.setLayout(flowLayout1);
        jButtonCancel.setToolTipText("");
        jButtonCancel.setText("Cancel");
        jButtonCancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButtonCancel_actionPerformed(e);
            }
        });
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        shufflePanel.setLeftTitle("Available");
        shufflePanel.setRightTitle("Loaded");
        getContentPane().add(panel1);
        panel1.add(jPanelSouth, java.awt.BorderLayout.SOUTH);
        jPanelSouth.add(jPanelButton, java.awt.BorderLayout.CENTER);
        jPanelButton.add(jPanel1, java.awt.BorderLayout.NORTH);
        jPanelButton.add(jPanel2, java.awt.BorderLayout.EAST);
        jPanel2.add(jButtonOK, null);
        jPanel2.add(jButtonCancel, null);
        panel1.add(shufflePanel, java.awt.BorderLayout.CENTER);
    }

    /**
     * Collects the imports of the loaded modules that are not loaded
     * themselves; with <code>all</code> the loaded module names are included.
     */
    private java.util.HashSet<String> missingModules(boolean all) {
        java.util.HashMap<String, ModuleInfo> h =
                new java.util.HashMap<String, ModuleInfo>(modules.length + 1);
        java.util.HashSet<String> missing = new java.util.HashSet<String>();
        // Row 0 is ShufflePanel's hidden blank row, so the loops start at 1.
        for (int i = 1; i < modelRight.getNumRows(); i++) {
            ModuleInfo m = (ModuleInfo) modelRight.getTableDataItem(i, 0);
            h.put(m.getModuleName(), m);
            if (all) {
                missing.add(m.getModuleName());
            }
        }
        // Second pass, run once h holds every loaded name. Example: loaded A imports B and C, and
        // B is loaded, so the result is {C}, or {A, B, C} with all set. Imports that have no row
        // in either list are still reported.
        for (int i = 1; i < modelRight.getNumRows(); i++) {
            ModuleInfo m = (ModuleInfo) modelRight.getTableDataItem(i, 0);
            String[] imp = m.getImports();
            for (String s : imp) {
                if (h.get(s) == null) {
                    missing.add(s);
                }
            }
        }
        return missing;
    }

    void jButtonOK_actionPerformed(ActionEvent e) {
        // The result holds the loaded names and every import they still lack, in no set order
        // since it comes from a HashSet.
        java.util.HashSet<String> set = missingModules(true);
        result = new java.util.Vector<String>(set.size() + 1);
        java.util.Iterator it = set.iterator();
        while (it.hasNext()) {
            result.addElement(it.next());
        }
        dispose();
    }

    void jButtonCancel_actionPerformed(ActionEvent e) {
        dispose();
    }

    public java.util.Vector getModules() {
        return result;
    }

    /**
     * Names that are keys of the exclude map but now sit in the available list. The vector is
     * rebuilt on each call and is empty when none of them moved out.
     */
    public java.util.Vector getObsoleteModules() {
        java.util.Vector v = new java.util.Vector();
        for (int i = 1; i < modelLeft.getNumRows(); i++) {
            String s = ((ModuleInfo) modelLeft.getTableDataItem(i, 0)).
                    getModuleName();
            if (modulesExcluded.get(s) != null) {
                v.addElement(s);
            }
        }
        return v;
    }

    public void setModuleTitle(String title) {
        shufflePanel.setRightTitle(title);
    }

    public void dataChanged(JCTableDataEvent e) {
        // Command 3 is the only one this method reacts to; for the left model, e.getRow() is read
        // as a row of that model.
        if ((e.getSource() == modelLeft) &&
                (e.getCommand() == 3)) {
            // a module was unloaded: unload all modules importing it
            String s = ((ModuleInfo) modelLeft.getTableDataItem(e.getRow(), 0)).
                    getModuleName();
            for (int i = 1; i < modelRight.getNumRows(); i++) {
                ModuleInfo info = (ModuleInfo) modelRight.getTableDataItem(i, 0);
                // The affected module itself is skipped by name, and only modules that import it
                // directly are moved in this pass.
                if (!s.equals(info.getModuleName())) {
                    String[] imports = info.getImports();
                    for (int j = 0; j < imports.length; j++) {
                        if (imports[j].equals(s)) {
                            Object o = modelRight.getTableDataItem(i, 0);
                            Object l = modelRight.getTableRowLabel(i);
                            Vector v = new Vector(1);
                            v.addElement(o);
                            // A row is moved by reading its ModuleInfo and label first, deleting
                            // it, then re-adding it to the other model with the same label.
                            modelRight.deleteRows(i, 1);
                            modelLeft.addRow(Integer.MAX_VALUE, l, v);
                            // Decrementing i makes the next pass read index i again, so the row
                            // after the deleted one is not skipped; the break ends the import scan
                            // for the moved row.
                            i--;
                            break;
                        }
                    }
                }
            }
        }
        else if ((e.getSource() == modelRight) &&
                (e.getCommand() == 3)) {
            // a module was loaded: load its missing imports as well
            java.util.HashSet missing = missingModules(false);
            // With false, missingModules gives only unresolved imports, not loaded names. Each is
            // looked up in the available list, moved on its first match, and skipped if it has no
            // row there.
            java.util.Iterator it = missing.iterator();
            while (it.hasNext()) {
                String s = (String) it.next();
                for (int i = 1; i < modelLeft.getNumRows(); i++) {
                    if (((ModuleInfo) modelLeft.getTableDataItem(i, 0)).
                            getModuleName().equals(s)) {
                        Object o = modelLeft.getTableDataItem(i, 0);
                        Object l = modelLeft.getTableRowLabel(i);
                        Vector v = new Vector(1);
                        v.addElement(o);
                        modelLeft.deleteRows(i, 1);
                        modelRight.addRow(Integer.MAX_VALUE, l, v);
                        break;
                    }
                }
            }
        }
    }

    public ShufflePanel getShufflePanel() {
        return shufflePanel;
    }
}
