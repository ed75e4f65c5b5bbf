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
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * This class implements the MIB module selection dialog on the model
 * of the ModulesSelectionDialog class. It is used to define the
 * list of MIB modules to be removed from the MIB repository.
 *
 * @see ModulesSelectionDialog
 */
public class ModulesDeletionDialog extends JDialog implements JCTableDataListener {
    /**
     * Field layout mirrors ModulesSelectionDialog. Left is the modules kept, right is the modules
     * marked for deletion.
     */
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Module name maps to a marker. A non-null value means the module starts in the delete list.
     * getObsoleteModules also reads it after the dialog closes.
     */
    private Hashtable excluded;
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
    private static String[] columnLabels = {
        "MIB Module"
    };
    private JCVectorDataSource availableSource = new JCVectorDataSource();
    private JCVectorDataSource deleteSource = new JCVectorDataSource();

    /**
     * Stays null until OK is pressed, so after Cancel getModules() returns null.
     */
    private Vector selectedModules = null;
    ShufflePanel shufflePanel = new ShufflePanel();

    /**
     * Creates a new ModulesDeletionDialog with the
     * specified options
     *
     * @param modules   the loaded modules to propose for deletion
     * @param exclude   modules which are initially listed for deletion
     * @param frame     the parent Frame of this dialog
     * @param title     the title of this dialog
     * @param modal     true, if the dialog should be modal, false otherwise
     */
    public ModulesDeletionDialog(ModuleInfo[] modules, Hashtable exclude,
                                 Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        this.modules = modules;
        excluded = exclude;
        availableSource.setNumColumns(1);
        availableSource.setNumRows(0);
        availableSource.setColumnLabel(0, columnLabels[0]);
        deleteSource.setNumRows(0);
        deleteSource.setNumColumns(1);
        deleteSource.setColumnLabel(0, columnLabels[0]);

        shufflePanel.setLeftData(availableSource);
        shufflePanel.setRightData(deleteSource);
        shufflePanel.getLeftTable().setVisibleColumns(1);
        shufflePanel.getRightTable().setVisibleColumns(1);
        // Each row holds the ModuleInfo itself as its single cell, with the module name as row
        // label. Later code casts cell (row, 0) back to ModuleInfo.
        for (int i = 0; i < modules.length; i++) {
            Vector v = new Vector(1);
            v.addElement(modules[i]);
            if (excluded.get(modules[i].getModuleName()) == null) {
                availableSource.addRow(Integer.MAX_VALUE,
                                        modules[i].getModuleName(), v);
            } else {
                deleteSource.addRow(Integer.MAX_VALUE,
                                        modules[i].getModuleName(), v);
            }
        }
        // Listeners are added only after the initial rows exist, so filling the tables does not
        // trigger the move logic in dataChanged.
        deleteSource.addTableDataListener(this);
        availableSource.addTableDataListener(this);

        try {
            jbInit();
            pack();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Simple constructor
     */
    public ModulesDeletionDialog() {
        this(new ModuleInfo[0], new Hashtable(), null, "", false);
    }

    void jbInit() throws Exception {
        border1 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(142, 142, 142));
        panel1.setLayout(borderLayout1);
        jPanelSouth.setLayout(borderLayout2);
        jPanelButton.setLayout(borderLayout3);
        jPanel1.setBorder(border1);
        jPanel1.setPreferredSize(new Dimension(14, 2));
        jButtonOK.setText("OK");
        jButtonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonOK_actionPerformed(e);
                // closed after a subclass has confirmed, as the opener reads getModules() then
                dispose();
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
        shufflePanel.setRightTitle("Delete");
        getContentPane().add(panel1);
        panel1.add(jPanelSouth,  BorderLayout.SOUTH);
        jPanelSouth.add(jPanelButton,  BorderLayout.CENTER);
        jPanelButton.add(jPanel1, BorderLayout.NORTH);
        jPanelButton.add(jPanel2,  BorderLayout.EAST);
        jPanel2.add(jButtonOK, null);
        jPanel2.add(jButtonCancel, null);
        panel1.add(shufflePanel,  BorderLayout.CENTER);
    }

    /**
     * Returns module names that must also be deleted. With all set, it returns every delete-list
     * name plus each available module that imports from a module in the delete list. Example:
     * delete A, keep B importing A, and the result is {A, B}.
     */
    private HashSet getMissingModules(boolean all) {
        // Lookup of delete-list module names, so each import check is a hash lookup.
        Hashtable h = new Hashtable(modules.length + 1);
        HashSet missing = new HashSet();
        for (int i = 1; i < deleteSource.getNumRows(); i++) {
            ModuleInfo m = (ModuleInfo) deleteSource.getTableDataItem(i, 0);
            h.put(m.getModuleName(), m);
            if (all) {
                missing.add(m.getModuleName());
            }
        }
        // An available module that imports a deleted one cannot stay, so it is reported as well.
        for (int i = 1; i < availableSource.getNumRows(); i++) {
            ModuleInfo m = (ModuleInfo) availableSource.getTableDataItem(i, 0);
            String[] imp = m.getImports();
            for (int j = 0; j < imp.length; j++) {
                if (h.get(imp[j]) != null) {
                    missing.add(m.getModuleName());
                }
            }
        }
        return missing;
    }

    void jButtonOK_actionPerformed(ActionEvent e) {
        // The result is a set, so a module counted both as deleted and as importing appears once.
        // Its order in the Vector follows HashSet iteration, not the table.
        HashSet set = getMissingModules(true);
        selectedModules = new Vector(set.size() + 1);
        Iterator it = set.iterator();
        while (it.hasNext()) {
            selectedModules.addElement(it.next());
        }
    }

    void jButtonCancel_actionPerformed(ActionEvent e) {
        dispose();
    }

    /**
     * Returns the currently selected MIB modules to delete
     * as a Vector of modules names as Strings.
     *
     * @return a Vector with the MIB module names selected for
     *         deletion as String instances.
     */
    public Vector getModules() {
        // Holds only names (Strings), not ModuleInfo objects.
        return selectedModules;
    }

    /**
     * Returns the names of the excluded modules which are
     * listed as available, i.e. not selected for deletion.
     *
     * @return a Vector of module names as Strings.
     */
    public Vector getObsoleteModules() {
        // Lists modules that started in the delete list but were moved back to the available side.
        Vector v = new Vector();
        for (int i = 1; i < availableSource.getNumRows(); i++) {
            String s = ((ModuleInfo) availableSource.getTableDataItem(i, 0)).
                    getModuleName();
            if (excluded.get(s) != null) {
                v.addElement(s);
            }
        }
        return v;
    }

    /**
     * Sets the title of the delete panel.
     *
     * @param title the new title to be displayed for the MIB modules to
     *        be deleted
     */
    public void setModuleTitle(String title) {
        shufflePanel.setRightTitle(title);
    }

    /**
     * Only events with command code 3 from either source are handled. Any other command is
     * ignored.
     */
    public void dataChanged(JCTableDataEvent e) {
        // Moving a module back to the available side also brings back every delete-list module it
        // imports from, since the kept module still needs them.
        if (e.getSource() == availableSource &&
            e.getCommand() == JCTableDataEvent.ADD_ROW) {
            ModuleInfo s = (ModuleInfo) availableSource.getTableDataItem(e.
                    getRow(), 0);
            for (int i = 1; i < deleteSource.getNumRows(); i++) {
                ModuleInfo info =
                        (ModuleInfo) deleteSource.getTableDataItem(i, 0);
                // deleteSource is changed while looping. deleteRows shifts later rows up, so i is
                // decreased to examine the row that moved into slot i.
                if (s.importsFrom(info.getModuleName())) {
                    Object o = deleteSource.getTableDataItem(i, 0);
                    Object l = deleteSource.getTableRowLabel(i);
                    Vector v = new Vector(1);
                    v.addElement(o);
                    deleteSource.deleteRows(i, 1);
                    availableSource.addRow(Integer.MAX_VALUE, l, v);
                    i--;
                }
            }
        } else if (e.getSource() == deleteSource &&
                   e.getCommand() == JCTableDataEvent.ADD_ROW) {
            // With false, only importing modules are returned, not the delete-list names already
            // on the right.
            HashSet missing = getMissingModules(false);
            Iterator it = missing.iterator();
            while (it.hasNext()) {
                String s = (String) it.next();
                for (int i = 1; i < availableSource.getNumRows(); i++) {
                    if (((ModuleInfo) availableSource.getTableDataItem(i, 0)).
                        getModuleName().equals(s)) {
                        Object o = availableSource.getTableDataItem(i, 0);
                        Object l = availableSource.getTableRowLabel(i);
                        Vector v = new Vector(1);
                        v.addElement(o);
                        availableSource.deleteRows(i, 1);
                        // Adding to deleteSource can notify this listener again, so the dependency
                        // check repeats until no further module moves.
                        deleteSource.addRow(Integer.MAX_VALUE, l, v);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns the JCTable displaying the list of available
     * MIB modules.
     *
     * @return the JCTable instance of the available list.
     */
    public JCTable getSelectionTable() {
        return shufflePanel.getLeftTable();
    }
}
