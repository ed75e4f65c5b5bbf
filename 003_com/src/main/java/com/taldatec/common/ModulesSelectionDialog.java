/*
 * Lets the user split a set of parsed MIB modules between an Available list and a Loaded list, and
 * returns the names to load. The constructor fills two one-column vector data sources, putting
 * modules whose names are keys of the exclude map on the Loaded side, and hands both to a
 * ShufflePanel. The dialog listens to both sources: an event on Available moves each Loaded module
 * that imports the module at the event row back to Available, and an event on Loaded pulls unmet
 * imports from Available into Loaded. Pressing OK stores the Loaded names plus their direct
 * imports in result, which getModules reads once the dialog is disposed.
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * This dialog can be used to define MIB modules that should be loaded into
 * a MIB repository. It shows a dual list box with all modules available
 * and all modules selected so far. Modules imported by a selected module
 * are moved to the selection automatically.
 * When leaving the dialog with OK, the selection list is expanded with all
 * modules that are imported by one of the modules in selection.
 * If a module is removed from the selection, all selected modules importing
 * it are removed from the selection as well.
 */

public class ModulesSelectionDialog extends JDialog
        implements JCTableDataListener {
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    private RepositoryManager repMan;
    /**
     * Modules that were Loaded when the dialog opened, keyed by module name; only key presence is
     * tested, here and in getObsoleteModules, and the map must not be null.
     */
    private final Map<String, MIBModule> modulesExcluded;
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
     * All modules the dialog was built with; its length only sizes the lookup map in
     * missingModules.
     */
    private ModuleInfo[] modules = null;
    private final static String[] HEADER = {"MIB Module"};
    private final JCVectorDataSource modelLeft = new JCVectorDataSource();
    private final JCVectorDataSource modelRight = new JCVectorDataSource();
    /**
     * Names chosen on OK; stays null until OK is pressed, so after Cancel getModules returns null.
     */
    private Vector result = null;

    ShufflePanel shufflePanel = new ShufflePanel();

    /**
     * One listener instance serves both the left and the right table.
     */
    private final ModuleCellDisplayListener cellDisplayListener =
            new ModuleCellDisplayListener();

    /**
     * Initialize the dialog fields. Modules contained in <code>exclude</code>
     * are shown as selected.
     *
     * @param modules
     * @param exclude
     */
    public ModulesSelectionDialog(ModuleInfo[] modules,
                                  Map<String, MIBModule> exclude,
                                  java.awt.Frame frame,
                                  java.lang.String title,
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

        // Each row holds the ModuleInfo as its single cell and the module name as its row label;
        // dataChanged copies both when it moves a row between sources.
        for (int i = 0; i < modules.length; i++) {
            Vector<ModuleInfo> v = new Vector<>(1);
            v.add(modules[i]);
            // Only whether the name is a key counts; the mapped MIBModule value is never read.
            if (this.modulesExcluded.get(modules[i].getModuleName()) == null) {
                modelLeft.addRow(Integer.MAX_VALUE, modules[i].getModuleName(),
                        v);
            } else {
                this.modelRight.addRow(Integer.MAX_VALUE,
                        modules[i].getModuleName(), v);
            }
        }

        // Listeners are attached only after the initial fill, so the rows added above raise no
        // dataChanged calls and no dependency moves happen while building.
        modelRight.addTableDataListener(this);
        modelLeft.addTableDataListener(this);
        try {
            // Layout errors are printed and swallowed, so the constructor still returns a dialog;
            // pack sizes it from the preferred sizes set in jbInit.
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        shufflePanel.getLeftTable().addCellDisplayListener(cellDisplayListener);
        shufflePanel.getRightTable().addCellDisplayListener(cellDisplayListener);
    }

    /**
     * Builds an empty, non-modal dialog with no owner frame, an empty title and no modules on
     * either side.
     */
    public ModulesSelectionDialog() {
        this(new ModuleInfo[0], new HashMap<String, MIBModule>(), null, "", false);
    }

    /**
     * Builds the component tree: the ShufflePanel fills the center, and the south strip holds a
     * thin etched strip above right-aligned OK and Cancel buttons.
     */
    void jbInit() throws Exception {
        border1 = new EtchedBorder(0, Color.white, new Color(142, 142, 142));
        panel1.setLayout(borderLayout1);
        jPanelSouth.setLayout(borderLayout2);
        jPanelButton.setLayout(borderLayout3);
        jPanel1.setBorder(border1);
        // A 2-pixel-high panel, so its etched border shows as a horizontal line above the buttons.
        jPanel1.setPreferredSize(new Dimension(14, 2));
        jButtonOK.setText("OK");
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                jButtonOK_actionPerformed(e);
            }
        });
        jPanel2.setLayout(flowLayout1);
        jButtonCancel.setToolTipText("");
        jButtonCancel.setText("Cancel");
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                jButtonCancel_actionPerformed(e);
            }
        });
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        shufflePanel.setLeftTitle("Available");
        shufflePanel.setRightTitle("Loaded");
        getContentPane().add(panel1);
        panel1.add(jPanelSouth, BorderLayout.SOUTH);
        jPanelSouth.add(jPanelButton, BorderLayout.CENTER);
        jPanelButton.add(jPanel1, java.awt.BorderLayout.NORTH);
        jPanelButton.add(jPanel2, java.awt.BorderLayout.EAST);
        jPanel2.add(jButtonOK, null);
        jPanel2.add(jButtonCancel, null);
        panel1.add(shufflePanel, java.awt.BorderLayout.CENTER);
    }

    /**
     * Returns names derived from the Loaded list: with all set, every Loaded name plus each import
     * not itself Loaded; with all clear, only those unmet imports. Example: Loaded A imports B and
     * C, Loaded B imports nothing; all=true yields {A, B, C}, all=false yields {C}. Only direct
     * imports are read, so imports of C are not added, and names matching no known module can
     * still appear.
     */
    private HashSet<String> missingModules(boolean all) {
        Map<String, ModuleInfo> h = new HashMap<>(modules.length + 1);
        HashSet<String> missing = new HashSet<>();
        // get all selected modules
        for (int i = 1; i < modelRight.getNumRows(); i++) {
            ModuleInfo m = (ModuleInfo) modelRight.getTableDataItem(i, 0);
            h.put(m.getModuleName(), m);
            if (all) missing.add(m.getModuleName());
        }
        // check imports from other modules
        for (int i = 1; i < modelRight.getNumRows(); i++) {
            ModuleInfo m = (ModuleInfo) modelRight.getTableDataItem(i, 0);
            String[] imp = m.getImports();
            // getImports must return a non-null array for every Loaded module, or this loop
            // throws.
            for (String s : imp) {
                if (h.get(s) == null) {
                    missing.add(s);
                }
            }
        }
        return missing;
    }

    void jButtonOK_actionPerformed(ActionEvent e) {
        // The Loaded names come back with their direct imports added; HashSet iteration gives
        // result no defined order.
        HashSet<String> set = missingModules(true);
        result = new Vector<>(set.size() + 1);
        for (Iterator it = set.iterator(); it.hasNext(); ) {
            result.addElement(it.next());
        }
        // For a modal dialog, dispose lets the caller's setVisible(true) return, after which
        // getModules can be read.
        dispose();
    }

    void jButtonCancel_actionPerformed(ActionEvent e) {
        dispose();
    }

    /**
     * Null until OK has been pressed; after that a Vector of module name Strings.
     */
    public Vector getModules() {
        return result;
    }

    /**
     * Get all modules that will not be loaded into the repository.
     *
     * @return a vector of module names.
     */
    public Vector getObsoleteModules() {
        // Collects modules that were Loaded at construction, as keys of the exclude map, but now
        // sit in Available, that is, ones the user deselected.
        Vector v = new Vector();
        for (int i = 1; i < modelLeft.getNumRows(); i++) {
            String s = ((ModuleInfo) modelLeft.getTableDataItem(i, 0)).getModuleName();
            if (this.modulesExcluded.get(s) != null) {
                v.addElement(s);
            }
        }
        return v;
    }

    public void setModuleTitle(String title) {
        shufflePanel.setRightTitle(title);
    }

    /**
     * Reacts only to events whose command is 3 and ignores all others.
     */
    @Override
    public void dataChanged(JCTableDataEvent e) {
        // command 3: rows removed from the data source
        if (e.getSource() == modelLeft &&
                e.getCommand() == 3) {
            // remove imported all importing modules
            String s = ((ModuleInfo) modelLeft.getTableDataItem(e.getRow(), 0)).
                    getModuleName();
            // Walks Loaded and moves to Available each module, other than s itself, whose imports
            // include s. Example: with s = B and Loaded rows [A (imports B), C], A is deleted and
            // appended to Available, and i is decremented so C, which slid into A's index, is
            // checked next.
            for (int i = 1; i < modelRight.getNumRows(); i++) {
                ModuleInfo info = (ModuleInfo) modelRight.getTableDataItem(i, 0);
                if (!s.equals(info.getModuleName())) {
                    String[] imports = info.getImports();
                    for (int j = 0; j < imports.length; j++) {
                        if (imports[j].equals(s)) {
                            Object o = modelRight.getTableDataItem(i, 0);
                            Object l = modelRight.getTableRowLabel(i);
                            Vector v = new Vector<>(1);
                            v.addElement(o);
                            modelRight.deleteRows(i, 1);
                            modelLeft.addRow(Integer.MAX_VALUE, l, v);
                            i--;
                            // Stops scanning the imports of a module that has already been moved.
                            break;
                        }
                    }
                }
            }
        } else if (e.getSource() == modelRight &&
                e.getCommand() == 3) {
            // add the module back
            HashSet missing = missingModules(false);
            // For each missing name, the first Available row with that name moves to Loaded; names
            // with no Available row are skipped, and imports of the newly moved modules are not
            // scanned in this pass.
            for (Iterator it = missing.iterator(); it.hasNext(); ) {
                String s = (String) it.next();
                for (int i = 1; i < modelLeft.getNumRows(); i++) {
                    if (((ModuleInfo) modelLeft.getTableDataItem(i, 0)).
                            getModuleName().equals(s)) {
                        Object o = modelLeft.getTableDataItem(i, 0);
                        Object l = modelLeft.getTableRowLabel(i);
                        Vector<Object> v = new Vector<>(1);
                        v.add(o);
                        modelLeft.deleteRows(i, 1);
                        modelRight.addRow(Integer.MAX_VALUE, l, v);
                        break;
                    }
                }
            }
        }
    }

    public ShufflePanel getShufflePanel() {
        return this.shufflePanel;
    }
}
