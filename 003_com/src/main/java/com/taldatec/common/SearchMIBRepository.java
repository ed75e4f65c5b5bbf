package com.taldatec.common;

import com.taldatec.common.table.PopupTable;
import com.taldatec.common.table.TableUtils;
import com.taldatec.mib.MIBAgentCaps;
import com.taldatec.mib.MIBCompliance;
import com.taldatec.mib.MIBComplianceModule;
import com.taldatec.mib.MIBImport;
import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.MIBSupportedModule;
import com.taldatec.mib.MIBVariation;
import com.taldatec.repository.RepositoryManager;
import com.taldatec.util.Regex;
import com.taldatec.util.ThreadPool;
import com.taldatec.util.gui.ShowTextDialog;
import com.klg.jclass.table.JCCellDisplayEvent;
import com.klg.jclass.table.JCCellDisplayListener;
import com.klg.jclass.table.JCCellPosition;
import com.klg.jclass.table.TablePopupMenu;
import com.klg.jclass.table.data.JCVectorDataSource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

/**
 * A panel that searches all MIB modules within the repository for a regular
 * expression and displays the matching MIB objects in a table. The search
 * options are queried from the given SearchConfig.
 */
public class SearchMIBRepository
    extends JPanel implements Runnable, JCCellDisplayListener, ActionListener {

  private static final String ACTION_SMI_DEF = "Show SMI";
  private static final String[] COLUMNS = { "MIB Module", "Object Name","OID", "Type", "SMI" };
  private static final int COL_OID = 2;
  private static final int COL_SMI = 4;
  private static final int COL_NAME = 1;
  private static final int COL_MODULE = 0;



  private SearchConfig searchPanel;
  private Regex regex;
  private String moduleScope;

  private JFrame myFrame;
  private RepositoryManager repositoryManager;
  private BorderLayout borderLayout1 = new BorderLayout();
  private JPanel jPanelResult = new JPanel();
  private JPanel jPanelProgress = new JPanel();
  private JProgressBar progressBar = new JProgressBar();
  private JLabel jLabelSearchProgress = new JLabel();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private PopupTable table = new PopupTable() {
    @Override
    public String getToolTipText( MouseEvent event ) {

      JCCellPosition cp = XYToCell(event.getX(), event.getY());
      if (cp.column >= 0 && cp.row >= 0) {
        // Tooltip coordinates are view rows, so they are mapped back to the data row before
        // reading the model; otherwise a sorted table would show another row's text.
        int row = TableUtils.getDataRows(table, new int[] { cp.row })[0];

        Object data = table.getDataSource().getTableDataItem(row, cp.column);
        if (data != null) {
          return data.toString();
        }
      }
      return null;
    }
  };
  private BorderLayout borderLayout2 = new BorderLayout();
  private JCVectorDataSource model = new JCVectorDataSource();
  /**
   * Setting this member to true will stop (cancel) the search
   */
  public volatile boolean cancel = false;
  private JLabel jLabelSearch = new JLabel();
  private JLabel current = new JLabel();
  private int matches = 0;
  private JLabel jLabelMatches = new JLabel();
  private JLabel found = new JLabel();
  private Runnable finishCallback;


  /**
   * Creates a new panel to search in the MIB repository.
   *
   * @param frame the parent frame.
   * @param repMan the MIB repository.
   * @param searchExpression the regex to use.
   * @param searchPanel the serach panel.
   */
  public SearchMIBRepository(JFrame frame,
                             RepositoryManager repMan,
                             Regex searchExpression,
                             SearchConfig searchPanel) {
    this(frame, repMan, searchExpression, searchPanel, null);
  }

  /**
   * Creates a new panel to search in the MIB repository.
   *
   * @param frame the parent frame.
   * @param repMan the MIB repository.
   * @param searchExpression the regex to use.
   * @param searchPanel the serach panel.
   * @param moduleScope a module name that the search of references
   *                    is scoped to, or null for no scope.
   */
  public SearchMIBRepository(JFrame frame,
                             RepositoryManager repMan,
                             Regex searchExpression,
                             SearchConfig searchPanel,
                             String moduleScope) {
    myFrame           = frame;
    repositoryManager = repMan;
    this.searchPanel  = searchPanel;
    regex             = searchExpression;
    this.moduleScope  = moduleScope;

    model.setNumColumns(COLUMNS.length);
    model.setColumnLabels(COLUMNS);
    model.setNumRows(10);
    table.setDataSource(model);
    for (int i = 0; i < COLUMNS.length; i++) {
      // The column count only repeats the same call, which sets the widths of all columns at once
      // through the -998 and 33002 sentinels rather than each column in turn.
      table.setPixelWidth( -998, 33002);
    }
    table.setTraverseCycle(false);

    table.addCellDisplayListener(this);

    table.setPopupMenuEnabled( true );
    // single selection
    table.setSelectionPolicy( 1 );
    TablePopupMenu popupMenu = table.getPopupMenu();
    popupMenu.addItem(ACTION_SMI_DEF, new ShowSmiAction());

    ToolTipManager.sharedInstance().registerComponent(table);

    KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK, false);
    // Ctrl+C is routed to actionPerformed as the "copy" command, and only while the table has
    // focus.
    table.registerKeyboardAction(this, "copy", copy, JComponent.WHEN_FOCUSED);


      try {
          jbInit();
      } catch (Exception ex) {
          ex.printStackTrace();
      }
  }

  /**
   * Popup action that opens the stored SMI text of the first selected row in a modal dialog; it
   * does nothing when no row is selected or the SMI cell is empty.
   */
  private class ShowSmiAction extends AbstractAction {

    public void actionPerformed(ActionEvent e) {
      int selectedRow = TableUtils.getFirstSelectedRow(table);
      if (selectedRow >= 0) {
        Object smiText = table.getDisplayValue(selectedRow, COL_SMI);
        String objectName = (String)table.getDisplayValue(selectedRow, COL_NAME);
        if (smiText != null) {
          ShowTextDialog showTextDialog = new ShowTextDialog(myFrame,
              "SMI of "+objectName, true);
          showTextDialog.setText(smiText.toString());
          showTextDialog.setLocationRelativeTo(SearchMIBRepository.this);
          showTextDialog.setVisible(true);
        }
      }
    }
  }

  /**
   * Sets the callback that gets executed when the run method finishes
   * regardless if the current search is completed or cancelled.
   * @param finishCallback a Runnable.
   */
  public void setFinishCallback(Runnable finishCallback) {
    this.finishCallback = finishCallback;
  }

  private boolean useSwingInvokeLater = true;

  /**
   * Enables/disables the use of SwingUtilities.invokeLater() to update the
   * GUI. The default is to use invokeLater.
   * @param useSwingInvokeLater true to use invokeLater, false to use synchronize
   * on the table model.
   */
  public void setUseSwingInvokeLater(boolean useSwingInvokeLater) {
    this.useSwingInvokeLater = useSwingInvokeLater;
  }

  /**
   * Searches for a regular expression in all known MIBs within the MIB repository.
   * The search expression and search configuration (read from the SearchConfig)
   * are not requested from the user, they have to be already present.
   * After the search has been completed the selected objects can be queried using
   * the {@link #getSelectedObjects} method.
   */
  public void run() {
    // One worker per available processor; each module is searched as its own task, so results and
    // the match counter are written from several threads.
    ThreadPool threadPool = ThreadPool.create("SearchMIBRepository", Runtime.getRuntime().availableProcessors());
    matches = 0;
    // Clears results from a previous run, since the same panel can be run again.
    model.setNumRows(0);
    String[] modules = null;
    try {
      modules = repositoryManager.getModuleNames();
    }
    catch (IOException ex) {
      // Without a module list there is nothing to search, so the run ends here and the finish
      // callback is not invoked.
      current.setText("Failed to access MIB repository: "+ex.getMessage());
      return;
    }
    progressBar.setMaximum(0);
    // The bar runs from 0 to length-1 because the loop sets the value to the module index; with
    // zero modules the maximum becomes -1.
    progressBar.setMaximum(modules.length-1);
    progressBar.setStringPainted(true);
    
    // Sorting makes the "Searching:" label and progress bar advance in module name order, though
    // tasks may finish in any order.
    Arrays.sort(modules);
    // Cancel only stops queuing further modules; tasks already handed to the pool still run to
    // completion.
    for (int i = 0; (i < modules.length) && !cancel; i++) {
      current.setText(modules[i]);
      progressBar.setValue(i);
      final String moduleName = modules[i];
      threadPool.execute(new Runnable() {
        public void run() {
          try {
            MIBObject[] objects = repositoryManager.getObjects(moduleName);
            MIBRepository rep = new MIBRepository(objects);
            objects = repositoryManager.getImportedObjects(moduleName);
            // Imported objects are added so type references from other modules resolve when
            // rendering SMI, but only objects of moduleName are matched later.
            rep.addAllObjects(objects);
            searchMIBRepository(moduleName, rep);
          }
          catch (IOException iox) {
            iox.printStackTrace();
          }
        }
      });
    }
    // Polls once per second until all queued tasks are done; the timed wait bounds the delay even
    // if the pool never notifies.
    while (!threadPool.isIdle()) {
      try {
        synchronized (threadPool) {
          threadPool.wait(1000);
        }
      }
      catch (InterruptedException ex1) {
      }
    }
    threadPool.stop();
    current.setText("Search complete!");
    // The callback runs after the pool is stopped, whether the search completed or was cancelled.
    if (finishCallback != null) {
      if (useSwingInvokeLater) {
        SwingUtilities.invokeLater(finishCallback);
      }
      else {
        finishCallback.run();
      }
    }
  }

  /**
   * Gets the selected objects from this panel as map. The map key contains
   * the matching MIBObject and the value holds the MIB module name.
   * @return a TreeMap instance.
   */
  public TreeMap getSelectedObjects() {
    // Keys are the MIBObject in column 1 and values the module name in column 0, so a TreeMap
    // requires the objects to be mutually comparable.
    int[] rows = TableUtils.getSelectedRows(table);
    TreeMap selected = new TreeMap();
    for (int row : rows) {
      selected.put(model.getTableDataItem(row, 1), model.getTableDataItem(row, 0));
    }
    return selected;
  }

  /**
   * Gets the current match count. This has to be called when the mib repository
   * is searched already.
   *
   * @return the match count.
   */
  public int getMatchCount() {
    // Counts table rows, which with invokeLater may lag behind matches until queued row additions
    // have been processed.
    return model.getNumRows();
  }

  /*
   * Checks if the given regex matches o. Returns immediately upon the
   * first match.
   */
  private synchronized boolean matchObject(MIBRepository rep, Regex expression, MIBObject o, boolean[] flags) {
    // check SMI
    if ((flags[0])) {
      MIBModule module = rep.getModule(o.getModuleID());
      if (module != null) {
        if (expression.match(o.toSMI(1, module.getSMIVersion(), rep, "\n"))) {
          return true;
        }
      }
    }

    // check name
    if ((flags[0] || flags[2]) && o.getName() != null && expression.match(o.getName())) {
      return true;
    }

    // check OID
    if ((flags[0] || flags[1]) && (o.getOid() != null) && expression.match(o.getOid().toString())) {
      return true;
    }

    // check description
    if ((flags[0] || flags[3]) && (o.getDescription() != null) && expression.match(o.getDescription())) {
      return true;
    }

    // check ref/variations
    if (flags[0] || (flags.length > 4 && flags[4])) {
      List refs = getReferences(rep, o);
      for (Object obj : refs) {
        String ref = (String)obj;
        if (ref != null && expression.match(ref)) {
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * Collects names referenced by imports, compliance modules and agent capabilities; when
   * moduleScope is set only references to that module are kept. Any other object type yields an
   * empty list.
   */
  private List getReferences(MIBRepository rep, MIBObject o) {
    LinkedList refs = new LinkedList();
    if (o instanceof MIBModule) {
      MIBModule m = (MIBModule)o;
      if (m.hasImports()) {
        for (int i=0; i<m.getImportsVector().size(); i++) {
          MIBImport imp = (MIBImport)m.getImportsVector().get(i);
          if (moduleScope == null ||
              imp.getSource().equals(moduleScope)) {
            refs.addAll(imp.getImportsVector());
          }
        }
      }
    }
    else if (o instanceof MIBCompliance) {
      MIBCompliance c = (MIBCompliance)o;
      if (c.getModules() != null) {
        for (Iterator it=c.getModules().iterator(); it.hasNext(); ) {
          MIBComplianceModule cm = (MIBComplianceModule)it.next();
          String moduleName = cm.getModuleName();
          if (!cm.hasModuleName()) {
            // A compliance module without an explicit name refers to the module that defines the
            // compliance itself.
            moduleName = rep.getModuleName(o.getModuleID());
          }
          if (moduleScope == null ||
              moduleName.equals(moduleScope)) {
            if (cm.hasMandatory()) {
              refs.addAll(cm.getMandatoryVector());
            }
            if (cm.hasVariations()) {
              for (Iterator vit=cm.getVariationsVector().iterator(); vit.hasNext(); ) {
                MIBVariation variation = (MIBVariation)vit.next();
                refs.add(variation.getVariation());
                if (variation.hasCreationRequires()) {
                  refs.addAll(variation.getCreationRequiresVector());
                }
              }
            }
          }
        }
      }
    }
    else if (o instanceof MIBAgentCaps) {
      MIBAgentCaps ac = (MIBAgentCaps)o;
      if (ac.getModules() != null) {
        for (Iterator it=ac.getModules().iterator(); it.hasNext(); ) {
          MIBSupportedModule sm = (MIBSupportedModule)it.next();
          String moduleName = sm.getSupports();
          if (sm.getSupports() == null) {
            // Same rule for agent capabilities: no SUPPORTS name means the defining module.
            moduleName = rep.getModuleName(o.getModuleID());
          }
          if (moduleScope == null ||
              moduleName.equals(moduleScope)) {
            if (sm.hasVariations()) {
              for (Iterator vit=sm.getVariationsVector().iterator(); vit.hasNext(); ) {
                MIBVariation variation = (MIBVariation)vit.next();
                refs.add(variation.getVariation());
                if (variation.hasCreationRequires()) {
                  refs.addAll(variation.getCreationRequiresVector());
                }
              }
            }
          }
        }
      }
    }
    return refs;
  }

  /*
   * Searches the objects of the given module within rep using the
   * search options and regex and adds the matches to the table.
   */
  private void searchMIBRepository(String moduleName, MIBRepository rep) {
    // moduleID stays null when the module is not in rep, and then no object matches the equals
    // test below.
    Object moduleID = null;
    MIBModule module;
    if ((module = rep.getModule(moduleName)) != null) {
      moduleID = rep.getModule(moduleName).getModuleID();
    }
    Enumeration en = rep.objectsByName();
    while (en.hasMoreElements()) {
      MIBObject o = (MIBObject)en.nextElement();
      // rep also holds imported objects, so only those defined in moduleName are reported, which
      // avoids duplicate rows across modules.
      if (o.getModuleID().equals(moduleID)) {
        if (matchObject(rep, regex, o,
                        searchPanel.getSearchOptions())) {
          // matches is incremented from several pool threads without a shared lock here.
          matches++;
          if (matches == 1) {
            found.setText(matches + " match.");
          }
          else {
            found.setText(matches + " matches.");
          }
          final Vector row = new Vector();
          row.add(moduleName);
          row.add(o);
          row.add(o.getOid());
          row.add(o.getTypeString());
          // The SMI string is built once per match and stored in the row for tooltips and the Show
          // SMI action.
          row.add(o.toSMI(33,
              module.getSMIVersion(), rep, "\n"));
          if (useSwingInvokeLater) {
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                // Row additions are queued to the event thread, so table order follows completion
                // order, not module order.
                model.addRow(Integer.MAX_VALUE, model.getNumRows()+1, row);
              }
            });
          }
          else {
            // Without invokeLater the model is locked while adding, for callers that update the
            // table off the event thread.
            synchronized (model) {
              model.addRow(Integer.MAX_VALUE, model.getNumRows()+1, row);
            }
          }
        }
      }
    }
  }

  public void setRepositoryManager(RepositoryManager repositoryManager) {
    this.repositoryManager = repositoryManager;
  }

  public RepositoryManager getRepositoryManager() {
    return repositoryManager;
  }

  public SearchMIBRepository() {
      try {
          jbInit();
      } catch (Exception e) {
          e.printStackTrace();
      }
  }

  private void jbInit()
      throws Exception {
    this.setLayout(borderLayout1);
    jLabelSearchProgress.setText("Progress:");
    jPanelProgress.setLayout(gridBagLayout1);
    progressBar.setStringPainted(true);
    jPanelResult.setLayout(borderLayout2);
    jLabelSearch.setText("Searching:");
    jLabelMatches.setText("Found:");
    found.setText("0 matches.");
    add(jPanelResult, BorderLayout.CENTER);
    jPanelResult.add(table, BorderLayout.CENTER);
    add(jPanelProgress, BorderLayout.NORTH);
    jPanelProgress.add(jLabelSearchProgress, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
    jPanelProgress.add(progressBar, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
    jPanelProgress.add(jLabelSearch, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
    jPanelProgress.add(current, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
    jPanelProgress.add(jLabelMatches, new GridBagConstraints(0, 2, 1, 2, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
    jPanelProgress.add(found, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10), 0, 0));
    jPanelResult.setPreferredSize(new Dimension(950, 400));
  }

  public void cellDisplay(JCCellDisplayEvent e) {
    if (e.getColumn() == COL_NAME) {
      if (e.getCellData() instanceof MIBObject) {
        // Column 1 holds the MIBObject itself so selection can return it; only its name is
        // displayed.
        MIBObject o = (MIBObject)e.getDisplayData();
        e.setDisplayData(o.getName());
      }
    }
  }

  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    if (cmd.equals("copy")) {
      table.copySelectionToClipBoard();
    }
  }
}
