/*
 * Panel form of the module chooser: a ShufflePanel with Available and Loaded one-column lists,
 * where modules named as keys in the exclude table start on the Loaded side. With
 * forceDependencies true, the default, dataChanged shifts modules across to keep imports and
 * importers together, and getModules adds each unmet direct import to the Loaded names. With it
 * false, both steps are skipped and getModules returns just the Loaded names. getModules computes
 * its result on every call rather than waiting for a button press.
 */
package com.taldatec.common;

import com.taldatec.repository.RepositoryManager;
import com.taldatec.smiparser.ModuleInfo;
import com.klg.jclass.table.JCTableDataEvent;
import com.klg.jclass.table.JCTableDataListener;
import com.klg.jclass.table.data.JCVectorDataSource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * Displays loaded and available MIB modules.
 */

public class ModulesSelectionPanel extends JPanel
        implements JCTableDataListener {
    BorderLayout borderLayout1 = new BorderLayout();
    private RepositoryManager repMan;
    /**
     * Modules that were Loaded at construction, keyed by name; only key presence matters, and the
     * table must not be null.
     */
    private Hashtable modulesExcluded;
    Border border1;
    FlowLayout flowLayout1 = new FlowLayout();
    private ModuleInfo[] modules = null;
    private static String[] HEADER = {"MIB Module"};
    private JCVectorDataSource modelLeft = new JCVectorDataSource();
    private JCVectorDataSource modelRight = new JCVectorDataSource();
    private Vector result = null;

    ShufflePanel shufflePanel = new ShufflePanel();
    /**
     * Controls both dependency handling in dataChanged and import expansion in missingModules;
     * changing it does not revisit rows already moved.
     */
    private boolean forceDependencies = true;

    /**
     * Initialize the panel fields. Modules contained in <code>exclude</code>
     * are shown as selected.
     *
     * @param modules
     * @param exclude
     */
    public ModulesSelectionPanel(ModuleInfo[] modules, Hashtable exclude) {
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

        // Each row's single cell holds the ModuleInfo and its label holds the name; dataChanged
        // copies both when it moves a row.
        for (int i = 0; i < modules.length; i++) {
            Vector v = new Vector<>(1);
            v.addElement(modules[i]);
            if (modulesExcluded.get(modules[i].getModuleName()) == null) {
                modelLeft.addRow(Integer.MAX_VALUE, modules[i].getModuleName(),
                        v);
            } else {
                modelRight.addRow(Integer.MAX_VALUE, modules[i].getModuleName(),
                        v);
            }
        }

        // Listeners come after the fill, so the initial rows cause no dependency moves.
        modelRight.addTableDataListener(this);
        modelLeft.addTableDataListener(this);
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Empty panel with no modules and an empty exclude table.
     */
    public ModulesSelectionPanel() {
        this(new ModuleInfo[0], new Hashtable());
    }

    /**
     * The panel itself carries the etched border, and the ShufflePanel sits in its north region.
     */
    void jbInit() throws Exception {
        border1 = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(142, 142, 142));
        setLayout(borderLayout1);
        setBorder(border1);
        setPreferredSize(new Dimension(14, 2));
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        shufflePanel.setLeftTitle("Available");
        shufflePanel.setRightTitle("Loaded");
        add(shufflePanel, java.awt.BorderLayout.NORTH);
    }

    /**
     * Works as in the dialog, but the import check runs only when forceDependencies is set.
     * Example: Loaded A imports B; all=true gives {A, B} when forcing and {A} when not.
     */
    private HashSet missingModules(boolean all) {
        Hashtable h = new Hashtable(modules.length + 1);
        HashSet missing = new HashSet();
        // get all selected modules
        for (int i = 1; i < modelRight.getNumRows(); i++) {
            ModuleInfo m = (ModuleInfo) modelRight.getTableDataItem(i, 0);
            h.put(m.getModuleName(), m);
            if (all) missing.add(m.getModuleName());
        }
        // check imports from other modules
        if (forceDependencies) {
            for (int i = 1; i < modelRight.getNumRows(); i++) {
                ModuleInfo m = (ModuleInfo) modelRight.getTableDataItem(i, 0);
                String[] imp = m.getImports();
                for (int j = 0; j < imp.length; j++) {
                    if (h.get(imp[j]) == null) {
                        missing.add(imp[j]);
                    }
                }
            }
        }
        return missing;
    }

    /**
     * Recomputes the selection on each call and also stores it in result; element order follows
     * HashSet iteration and is not defined.
     */
    public Vector getModules() {
        HashSet set = missingModules(true);
        result = new Vector(set.size() + 1);
        for (Iterator it = set.iterator(); it.hasNext(); ) {
            result.addElement(it.next());
        }
        return result;
    }

    /**
     * Get all modules that will not be loaded into the repository.
     *
     * @return a vector of module names.
     */
    public Vector getObsoleteModules() {
        // Lists names that were Loaded at construction but now sit in Available.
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

    @Override
    public void dataChanged(JCTableDataEvent e) {
        // With forceDependencies off, moving rows between the lists has no side effects.
        if (!forceDependencies) return;
        // command 3: rows removed from the data source
        if (e.getSource() == modelLeft &&
                e.getCommand() == JCTableDataEvent.ADD_ROW) {
            // remove imported all importing modules
            String s = ((ModuleInfo) modelLeft.getTableDataItem(e.getRow(), 0)).
                    getModuleName();
            // Each Loaded module other than s that imports s goes back to Available; i--
            // re-examines the index that the next row slid into after the deletion.
            for (int i = 1; i < modelRight.getNumRows(); i++) {
                ModuleInfo info = (ModuleInfo) modelRight.getTableDataItem(i, 0);
                if (!s.equals(info.getModuleName())) {
                    String[] imports = info.getImports();
                    for (int j = 0; j < imports.length; j++) {
                        if (imports[j].equals(s)) {
                            Object o = modelRight.getTableDataItem(i, 0);
                            Object l = modelRight.getTableRowLabel(i);
                            Vector v = new Vector(1);
                            v.addElement(o);
                            modelRight.deleteRows(i, 1);
                            modelLeft.addRow(Integer.MAX_VALUE, l, v);
                            i--;
                            break;
                        }
                    }
                }
            }
        } else if (e.getSource() == modelRight &&
                e.getCommand() == JCTableDataEvent.ADD_ROW) {
            // add the module back
            HashSet missing = missingModules(false);
            // Pulls each missing import from Available into Loaded if a row with that name exists;
            // names with none are skipped, and imports of pulled modules are not followed in this
            // pass.
            for (Iterator it = missing.iterator(); it.hasNext(); ) {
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

    public boolean isForceDependencies() {
        return forceDependencies;
    }

    /**
     * Takes effect at the next data event or getModules call.
     */
    public void setForceDependencies(boolean forceDependencies) {
        this.forceDependencies = forceDependencies;
    }
}
