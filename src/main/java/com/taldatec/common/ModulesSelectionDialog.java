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
 * This class implements the MIB module selection dialog used to
 * propose MIB modules to be loaded.<P>
 *
 * This dialog accepts a list of available modules as a
 * ModuleInfo array and a list of modules which should be excluded.
 * It then offers a selection dialog that takes module imports
 * into account.
 *
 * @see com.taldatec.smiparser.ModuleInfo
 */
public class ModulesSelectionDialog
    extends JDialog implements JCTableDataListener {
  /**
   * Left table holds modules not chosen, right table holds the modules to load.
   */
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  private RepositoryManager repositoryManager;
  /**
   * Module name maps to a marker. A non-null value means the module starts as loaded.
   * getObsoleteModules reads it again later.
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
      "MIB Module"};
  private JCVectorDataSource availableSource = new JCVectorDataSource();
  private JCVectorDataSource loadedSource = new JCVectorDataSource();
  /**
   * Stays null until OK is pressed, so after Cancel getModules() returns null.
   */
  private Vector selectedModules = null;
  ShufflePanel shufflePanel = new ShufflePanel();
  private ModuleCellDisplayListener cellDisplayListener =
      new ModuleCellDisplayListener();

  /**
   * Creates a new ModulesSelectionDialog with the
   * specified options
   *
   * @param modules   all modules available
   * @param exclude   modules which are initially listed as loaded
   * @param frame     the parent Frame of this dialog
   * @param title     the title of this dialog
   * @param modal     true, if the dialog should be modal, false otherwise
   */
  public ModulesSelectionDialog(ModuleInfo[] modules, Hashtable exclude,
                                Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    this.modules = modules;
    excluded = exclude;
    availableSource.setNumColumns(1);
    availableSource.setNumRows(0);
    availableSource.setColumnLabel(0, columnLabels[0]);
    loadedSource.setNumRows(0);
    loadedSource.setNumColumns(1);
    loadedSource.setColumnLabel(0, columnLabels[0]);

    shufflePanel.setLeftData(availableSource);
    shufflePanel.setRightData(loadedSource);
    shufflePanel.getLeftTable().setVisibleColumns(1);
    shufflePanel.getRightTable().setVisibleColumns(1);
    // Each row holds its ModuleInfo as the single cell, with the module name as row label. Later
    // casts depend on this.
    for (int i = 0; i < modules.length; i++) {
      Vector v = new Vector(1);
      v.addElement(modules[i]);
      if (excluded.get(modules[i].getModuleName()) == null) {
        availableSource.addRow(Integer.MAX_VALUE,
                               modules[i].getModuleName(), v);
      }
      else {
        loadedSource.addRow(Integer.MAX_VALUE,
                            modules[i].getModuleName(), v);
      }
    }
    // Listeners are added after the initial fill, so building the lists does not trigger
    // dependency moves.
    loadedSource.addTableDataListener(this);
    availableSource.addTableDataListener(this);

    try {
      jbInit();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    // Cell display listeners are attached after jbInit and pack, once the tables are fully built.
    shufflePanel.getLeftTable().addCellDisplayListener(cellDisplayListener);
    shufflePanel.getRightTable().addCellDisplayListener(cellDisplayListener);
  }

  /**
   * Empty constructor.
   */
  public ModulesSelectionDialog() {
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
    this.getContentPane().add(panel1);
    panel1.add(jPanelSouth, BorderLayout.SOUTH);
    jPanelSouth.add(jPanelButton, BorderLayout.CENTER);
    jPanelButton.add(jPanel1, BorderLayout.NORTH);
    jPanelButton.add(jPanel2, BorderLayout.EAST);
    jPanel2.add(jButtonOK, null);
    jPanel2.add(jButtonCancel, null);
    panel1.add(shufflePanel, BorderLayout.CENTER);
  }

  /**
   * Returns module names needed by the loaded list. With all set, this includes each loaded name.
   * It always includes every import on the available side, that is every offered module imported
   * but not loaded; imports not offered (such as the built-in SNMPv2-SMI) are left out. Example:
   * loaded B imports A, and A is available, so the result is {A} (or {A, B} with all).
   */
  private HashSet getMissingModules(boolean all) {
    Hashtable h = new Hashtable(modules.length + 1);
    HashSet missing = new HashSet();
    for (int i = 1; i < loadedSource.getNumRows(); i++) {
      ModuleInfo m = (ModuleInfo) loadedSource.getTableDataItem(i, 0);
      h.put(m.getModuleName(), m);
      if (all) {
        missing.add(m.getModuleName());
      }
    }
    HashSet available = new HashSet();
    for (int i = 1; i < availableSource.getNumRows(); i++) {
      available.add(((ModuleInfo) availableSource.getTableDataItem(i, 0)).getModuleName());
    }
    // The second pass needs the complete name table from the first pass, so the two loops cannot
    // be merged.
    for (int i = 1; i < loadedSource.getNumRows(); i++) {
      ModuleInfo m = (ModuleInfo) loadedSource.getTableDataItem(i, 0);
      String[] imp = m.getImports();
      for (int j = 0; j < imp.length; j++) {
        if (h.get(imp[j]) == null && available.contains(imp[j])) {
          missing.add(imp[j]);
        }
      }
    }
    return missing;
  }

  void jButtonOK_actionPerformed(ActionEvent e) {
    // The Vector includes offered imported modules that were never moved to the right, so the
    // caller loads dependencies as well. The order follows HashSet iteration.
    HashSet set = getMissingModules(true);
    selectedModules = new Vector(set.size() + 1);
    Iterator it = set.iterator();
    while (it.hasNext()) {
      selectedModules.addElement(it.next());
    }
    dispose();
  }

  void jButtonCancel_actionPerformed(ActionEvent e) {
    dispose();
  }

  /**
   * Returns the currently selected MIB modules of this dialog
   * as a Vector of modules names as Strings.
   *
   * @return a Vector with the MIB module names selected as String instances.
   */
  public Vector getModules() {
    return selectedModules;
  }

  /**
   * Returns the modules which already had been loaded but weren't
   * selected again in this dialog.
   *
   * @return a Vector of module names as Strings.
   */
  public Vector getObsoleteModules() {
    // Modules initially marked loaded that the user moved back to available.
    Vector v = new Vector();
    for (int i = 1; i < availableSource.getNumRows(); i++) {
      String s = ( (ModuleInfo) availableSource.getTableDataItem(i, 0)).
          getModuleName();
      if (excluded.get(s) != null) {
        v.addElement(s);
      }
    }
    return v;
  }

  /**
   * Sets the title of the module selection panel.
   *
   * @param title the new title to be displayed for the selected MIB
   *        modules.
   */
  public void setModuleTitle(String title) {
    shufflePanel.setRightTitle(title);
  }

  /**
   * Only command code 3 from either source is handled.
   */
  public void dataChanged(JCTableDataEvent e) {
    // Removing a module from the loaded list also removes every loaded module that imports it,
    // because they could no longer resolve their imports.
    if (e.getSource() == availableSource &&
        e.getCommand() == JCTableDataEvent.ADD_ROW) {
      String s = ( (ModuleInfo) availableSource.getTableDataItem(e.
          getRow(), 0)).getModuleName();
      // remove all modules using this module in right pane
      for (int i = 1; i < loadedSource.getNumRows(); i++) {
        ModuleInfo info = (ModuleInfo) loadedSource.getTableDataItem(i, 0);
        // A row with the same name as the moved module is skipped.
        if (s.equals(info.getModuleName())) {
          continue;
        }
        String[] imports = info.getImports();
        for (int j = 0; j < imports.length; j++) {
          if (imports[j].equals(s)) {
            Object o = loadedSource.getTableDataItem(i, 0);
            Object l = loadedSource.getTableRowLabel(i);
            Vector v = new Vector(1);
            v.addElement(o);
            // Deleting shifts the following rows up. The i-- rechecks the new row at i, and break
            // stops scanning imports of the removed row.
            loadedSource.deleteRows(i, 1);
            // Adding to availableSource can notify this listener again, so removal cascades
            // through modules importing the removed ones.
            availableSource.addRow(Integer.MAX_VALUE, l, v);
            i--;
            break;
          }
        }
      }
    }
    else if (e.getSource() == loadedSource &&
             e.getCommand() == JCTableDataEvent.ADD_ROW) {
      HashSet missing = getMissingModules(false);
      Iterator it = missing.iterator();
      while (it.hasNext()) {
        String s = (String) it.next();
        for (int i = 1; i < availableSource.getNumRows(); i++) {
          if ( ( (ModuleInfo) availableSource.getTableDataItem(i, 0)).
              getModuleName().equals(s)) {
            Object o = availableSource.getTableDataItem(i, 0);
            Object l = availableSource.getTableRowLabel(i);
            Vector v = new Vector(1);
            v.addElement(o);
            availableSource.deleteRows(i, 1);
            // Adding to loadedSource notifies this listener again, so imports of the newly added
            // module are pulled in as well.
            loadedSource.addRow(Integer.MAX_VALUE, l, v);
            break;
          }
        }
      }
    }
  }

  /**
   * Returns the reference to the shuffle panel used
   * by this instance.
   *
   * @return the ShufflePanel used as the internal GUI
   *         of this ModulesSelectionDialog instance.
   */
  public ShufflePanel getShufflePanel() {
    return shufflePanel;
  }


}
