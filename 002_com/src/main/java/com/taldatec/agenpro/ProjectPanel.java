/*
 * Provides the wizard page where AgenPro generation jobs are listed, edited and stored, one job
 * per table row with six columns. Row 0 of the table model is a hidden placeholder, so every job
 * index starts at 1, and row labels, button states and the wizard's ready state are derived from
 * the rows that follow it. Jobs are created or changed through a modal dialog that wraps one
 * shared TemplatePanel, or by editing cells directly; reordering goes through RowMove. load()
 * fills the table and the two root-directory fields from the UserConfigFile, and save() writes
 * them back under the same keys, so a project must be set before either is called. Registered
 * WizardListeners are told whether at least one job exists each time the row labels are
 * renumbered.
 */
package com.taldatec.agenpro;

import com.taldatec.common.FilePanel;
import com.taldatec.common.StandardDialog;
import com.taldatec.common.WizardEvent;
import com.taldatec.common.WizardListener;
import com.taldatec.common.setup.JARInstaller;
import com.taldatec.common.table.ExtendedListTable;
import com.taldatec.common.table.TableUtils;
import com.taldatec.mib.MIBRepository;
import com.taldatec.util.UserConfigFile;
import com.klg.jclass.cell.editors.JCComboBoxCellEditor;
import com.klg.jclass.table.JCCellDisplayEvent;
import com.klg.jclass.table.JCCellDisplayListener;
import com.klg.jclass.table.JCCellPosition;
import com.klg.jclass.table.JCCellRange;
import com.klg.jclass.table.JCEditCellEvent;
import com.klg.jclass.table.JCEditCellListener;
import com.klg.jclass.table.JCSelectEvent;
import com.klg.jclass.table.JCSelectListener;
import com.klg.jclass.table.TablePopupMenu;
import com.klg.jclass.table.data.JCEditableVectorDataSource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Collection;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotUndoException;

/**
 * JPanel that is used in AgenPro's project configuration wizard to
 * configure the generation jobs.
 * 
 */
public class ProjectPanel 
   extends JPanel implements JCCellDisplayListener,
   JCEditCellListener, JCSelectListener {
   /**
    * The order of these labels fixes the column indexes used as plain numbers throughout: 0
    * execution mode, 1 generation template, 2 file name template, 3 selection template, 4 input
    * directory, 5 output directory.
    */
   private static final String[] COLUMN_LABELS = new String[] {
                                                    "Job Type",
                                                    "Generation Template",
                                                    "File Name Template",
                                                    "Selection Template (Optional)",
                                                    "Input Directory",
                                                    "Output Directory"
   };
   /**
    * Character widths per column; the constructor sets column 0 to 10 itself and reads only
    * entries 1 to 5 from this array.
    */
   private static final int[] COLUMN_WIDTHS = new int[] { 6, 11, 11, 11, 8, 8 };
   /**
    * Display names for the execution mode stored in column 0; the stored Integer is used directly
    * as the index into this array, so mode 1 shows as "For Each MIB Module".
    */
   private static final String[] EXECUTION_NAMES = {
      "Once",
      "For Each MIB Module",
      "By Selection"
   };
   /**
    * Values paired with EXECUTION_NAMES by position for the combo box editor, so choosing a name
    * stores its index.
    */
   private static final int[] EXECUTION_VALUES = { 0, 1, 2 };
   /**
    * Columns from COLUMN_INPUT_DIR upward hold directories rather than template files, which the
    * popup menu and EditAction both rely on.
    */
   private static final int COLUMN_EXECUTION = 0;
   private static final int COLUMN_INPUT_DIR = 4;
   private static final int COLUMN_OUTPUT_DIR = 5;
   BorderLayout borderLayout1 = new BorderLayout();
   Border border1;
   TitledBorder titledBorder1;
   Border border2;
   /**
    * Row 0 of this model never holds a job; loops over jobs start at 1 and isReady() needs more
    * than one row.
    */
   JCEditableVectorDataSource model = new JCEditableVectorDataSource();
   private MIBRepository repository;
   private UserConfigFile project;
   private JFrame parentFrame;
   /**
    * A single TemplatePanel is reused by both the New and the Edit dialog, so its fields keep the
    * last values entered unless loadTemplatePanel overwrites them.
    */
   TemplatePanel  tp;
   JPanel jPanelButtons = new JPanel();
   BorderLayout borderLayout3 = new BorderLayout();
   BorderLayout borderLayout2 = new BorderLayout();
   JPanel jPanelMain = new JPanel();
   JPanel jPanelIO = new JPanel();
   /**
    * Shared file chooser, so the directory and mode from the last popup edit carry over to the
    * next one.
    */
   JFileChooser fc = new JFileChooser();
   ExtendedListTable table = new ExtendedListTable() {
      // Enables the popup only for cells in a job row (row above 0) and a real column, and
      // switches its items per column before it is shown.
      public boolean isPopupAllowed(int x, int y) {
         super.getPopupMenu();
         JCCellPosition pos = table.XYToCell(x, y);
         if (pos.row > 0 && pos.column >= 0) {
            // Item 1 is "Set Parent to All" and item 0 is "Edit", following the order they are
            // added in the constructor; Set Parent is offered only for the directory columns 4 and
            // 5.
            if (pos.column < COLUMN_INPUT_DIR) {
               table.getPopupMenu().getComponent(1).setEnabled(false);
            }
            else {
               table.getPopupMenu().getComponent(1).setEnabled(true);
            }
            // The execution column has its own combo box editor, so the file chooser item is
            // disabled there.
            if (pos.column == COLUMN_EXECUTION) {
               table.getPopupMenu().getComponent(0).setEnabled(false);
            }
            else {
               table.getPopupMenu().getComponent(0).setEnabled(true);
            }
            return true;
         }
         return false;
      }
      // Shows the full toString of the cell value as tooltip, while cellDisplay shortens File
      // values to their name in the cell itself.
      public String getToolTipText(MouseEvent event) {
         JCCellPosition pos = XYToCell(event.getX(), event.getY());
         if (pos.column >= 0 && pos.row >= 0) {
            Object o = table.getDataView().getTableDataItem(pos.row, pos.column);
            if (o == null) return null;
            return o.toString();
         }
         return null;
      }
   };
   /**
    * Registered in the constructor for Integer cells, which only column 0 holds, so the execution
    * mode is picked by name.
    */
   JCComboBoxCellEditor perModule =
      new JCComboBoxCellEditor(EXECUTION_NAMES, EXECUTION_VALUES);
   private JButton addButton = new JButton();
   private JButton editButton = new JButton();
   private JButton removeButton = new JButton();
   FlowLayout flowLayout1 = new FlowLayout();
   JButton jButtonUp = new JButton();
   JButton jButtonDown = new JButton();
   /**
    * Copy-on-write list: add and remove build a new Vector and replace the field, so firing code
    * can iterate the current instance without holding the lock.
    */
   private transient Vector wizardListeners;
   private JCheckBox mergeCheckBox = new JCheckBox();
   JPanel jPanelDirs = new JPanel();
   GridBagLayout gridBagLayout1 = new GridBagLayout();
   Border border3 = BorderFactory.createLineBorder(Color.black,2);
   Border border4 = new TitledBorder(border3, "Root Directories");
   FilePanel filePanelTemplateRoot = new FilePanel();
   FilePanel filePanelIORoot = new FilePanel();

   /**
    * Creates a new project panel with an empty repository,
    * no project and a <code>null</code> parent frame reference.
    */
   public ProjectPanel() {
      // With a null project, load() and save() fail with a NullPointerException until setProject
      // is called.
      this(null, new MIBRepository(), null);
   }

   /**
    * Creates a new project panel.
    * @param parentFrame the parent frame reference.
    * @param repository the associated repository.
    * @param project the associated project. 
    */
   public ProjectPanel(JFrame parentFrame, MIBRepository repository, 
                       UserConfigFile project) {
      this.parentFrame = parentFrame;
      this.repository = repository;
      this.project = project;
      // Created once here and handed to every job dialog this panel opens.
      tp = new TemplatePanel(parentFrame);
      model.setColumnLabels(COLUMN_LABELS);
      model.setNumColumns(COLUMN_LABELS.length);
      // A failure while building the UI is printed and construction continues, so the table setup
      // below still runs.
      try {
         jbInit();
      }
      catch(Exception e) {
         e.printStackTrace();
      }
      // Column 0 gets width 10 directly; the loop starts at 1 because entry 0 of COLUMN_WIDTHS is
      // not read.
      table.setCharWidth(0, 10);
      for (int i=1; i<COLUMN_WIDTHS.length; i++) {
         table.setCharWidth(i, COLUMN_WIDTHS[i]);
      }
      // Cells holding Integer values, that is the execution column, are edited with the execution
      // combo box.
      table.setCellEditor(Integer.class, perModule);
      table.addSelectListener(this);
      ToolTipManager.sharedInstance().registerComponent(table);
      table.addCellDisplayListener(this);
      table.addEditCellListener(this);
      table.setPopupMenuEnabled(true);
      // The two items must stay in this order because isPopupAllowed enables and disables them by
      // component index 0 and 1.
      TablePopupMenu pu = table.getPopupMenu();
      JMenuItem item = pu.add(new EditAction("Edit"));
      item.setToolTipText("Opens a file chooser dialog to edit this file or directory location");
      item.setMnemonic('E');
      item = pu.add(new SetAllAction("Set Parent to All"));
      item.setToolTipText("Assigns the parent directory of the selected cell as parent directory to all cells of that column");
      item.setMnemonic('P');
      // Both root fields accept directories only.
      filePanelIORoot.setSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      filePanelTemplateRoot.setSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      filePanelTemplateRoot.setToolTipText("Enter a common root directory "+
                                           "for all templates here, if you "+
                                           "want to use relative paths");
      filePanelIORoot.setToolTipText("Enter a common root directory "+
                                     "for all input and output paths, if you "+
                                     "want to use relative paths");
   }

   /**
    * Initializes the UI.
    * @throws Exception
    */
   void jbInit() throws Exception {
      border4 = new TitledBorder(BorderFactory.createEtchedBorder(0,Color.white,new Color(148, 145, 140)),"Root Directories");
      border1 = new EtchedBorder(0, Color.white,new Color(148, 145, 140));
      titledBorder1 = new TitledBorder(border1,"Jobs");
      border2 = BorderFactory.createCompoundBorder(titledBorder1,BorderFactory.createEmptyBorder(5,5,5,5));
      this.setLayout(borderLayout1);
      // Creates the placeholder row 0 that is hidden at the end of this method; jobs are appended
      // after it.
      model.setNumRows(1);
      jPanelButtons.setLayout(flowLayout1);
      jPanelMain.setLayout(borderLayout2);
      jPanelIO.setLayout(borderLayout3);
      jPanelIO.setBorder(border2);
      // The table displays and edits this shared model directly, so changes made through model are
      // what the user sees.
      table.setDataSource(model);
      table.setRowLabelDisplay(true);
      table.setCharWidth(-1, 2);
      table.setSelectionPolicy(2);
      addButton.setIcon(AgenProFrame.imageNew16);
      addButton.setText("Add New");
      addButton.setToolTipText("Add a new job");
      addButton.addActionListener(new java.awt.event.ActionListener() {

                                     public void actionPerformed(ActionEvent e) {
                                        jButtonNew_actionPerformed(e);
                                     }
                                  });
      editButton.setIcon(AgenProFrame.imageEdit16);
      editButton.setText("Edit...");
      editButton.setToolTipText("Edit the selected job configuration");
      editButton.addActionListener(new java.awt.event.ActionListener() {

                                      public void actionPerformed(ActionEvent e) {
                                         jButtonEdit_actionPerformed(e);
                                      }
                                   });
      removeButton.setIcon(AgenProFrame.imageDelete16);
      removeButton.setText("Remove");
      removeButton.setToolTipText("Remove the selected job");
      removeButton.addActionListener(new java.awt.event.ActionListener() {

                                        public void actionPerformed(ActionEvent e) {
                                           jButtonRemove_actionPerformed(e);
                                        }
                                     });
      jButtonUp.setToolTipText("Move selected row up by one position");
      jButtonUp.setText("Move Up");
      jButtonUp.setIcon(AgenProFrame.imageUp16);
      jButtonUp.addActionListener(new java.awt.event.ActionListener() {

                                     public void actionPerformed(ActionEvent e) {
                                        jButtonUp_actionPerformed(e);
                                     }
                                  });
      jButtonDown.setToolTipText("Move selected row down by one position");
      jButtonDown.setText("Move Down");
      jButtonDown.setIcon(AgenProFrame.imageDown16);
      jButtonDown.addActionListener(new java.awt.event.ActionListener() {

                                       public void actionPerformed(ActionEvent e) {
                                          jButtonDown_actionPerformed(e);
                                       }
                                    });
      mergeCheckBox.setToolTipText("If checked, given input directories "+
                                   "will be ignored and thus existing code "+
                                   "will be ignored and not merged with "+
                                   "newly generated code");
      mergeCheckBox.setText("Do not merge with existing code");
      jPanelDirs.setLayout(gridBagLayout1);
      jPanelDirs.setBorder(border4);
      filePanelTemplateRoot.setLabelText("Templates Root Directory:");
      filePanelIORoot.setLabelText("In-/Output Root Directory:");
      add(jPanelMain, BorderLayout.CENTER);
      jPanelMain.add(jPanelIO, BorderLayout.CENTER);
      jPanelIO.add(table, BorderLayout.CENTER);
      jPanelIO.add(jPanelButtons, BorderLayout.SOUTH);
      jPanelButtons.add(addButton, null);
      jPanelButtons.add(editButton, null);
      jPanelButtons.add(removeButton, null);
      jPanelButtons.add(jButtonUp, null);
      jPanelButtons.add(jButtonDown, null);
      jPanelIO.add(mergeCheckBox, BorderLayout.NORTH);
      jPanelMain.add(jPanelDirs, BorderLayout.NORTH);
      jPanelDirs.add(filePanelTemplateRoot, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                                            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
      jPanelDirs.add(filePanelIORoot, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                                            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

      // hide first row
      table.setRowHidden(0, true);
   }

   // ----------------------------------------
   // interface implementations
   // ----------------------------------------
   public void cellDisplay(final JCCellDisplayEvent e) {
      // File cells show only the last path element, and execution cells show the mode name instead
      // of the stored number; other values are left as they are.
      if ((e.getDisplayData() != null) && 
          (e.getDisplayData() instanceof File)) {
         e.setDisplayData(((File)e.getDisplayData()).getName());
      }
      else if (e.getColumn() == COLUMN_EXECUTION && 
               e.getDisplayData() instanceof Number) {
         e.setDisplayData(EXECUTION_NAMES[((Number)e.getDisplayData()).intValue()]);
      }
   }

   public void setRepository(final MIBRepository repository) {
      this.repository = repository;
   }

   public MIBRepository getRepository() {
      return repository;
   }

   public void setProject(final UserConfigFile project) {
      this.project = project;
   }

   public UserConfigFile getProject() {
      return project;
   }

   /**
    * Copies one job row into the shared TemplatePanel. Column 0 must hold an Integer or the cast
    * fails; the other columns go through toString, so both File values and the empty string used
    * for an unset selection template load without error.
    */
   private void loadTemplatePanel(final int row) {
      tp.setExecution(((Integer)model.getTableDataItem(row, 0)).intValue());
      tp.setMainTemplate(model.getTableDataItem(row, 1).toString());
      tp.setFileTemplate(model.getTableDataItem(row, 2).toString());
      tp.setSelectionTemplate(model.getTableDataItem(row, 3).toString());
      tp.setInputDir(model.getTableDataItem(row, 4).toString());
      tp.setOutputDir(model.getTableDataItem(row, 5).toString());
   }

   /**
    * Returns the start row of the first selected range after each range has passed through
    * TableUtils.setRangeAfterCopy, or -1 when the table reports no selection collection.
    */
   private int getSelectedRowIndex() {
      final Collection c = table.getSelectedCells();
      if (c == null) {
         return -1;
      }
      JCCellRange[] ranges = new JCCellRange[c.size()];
      c.toArray(ranges);
      for (int i = 0; i < ranges.length; i++) {
         TableUtils.setRangeAfterCopy(ranges[i]);
      }
      return ranges[0].start_row;
   }

   /**
    * Allows to edit the currently selected entry.
    * @param e the action event.
    */
   void jButtonEdit_actionPerformed(final ActionEvent e) {
      int row = getSelectedRowIndex();
      // Rejects both the -1 "no selection" result and the hidden placeholder row 0.
      if (row < 1) return;
      loadTemplatePanel(row);
      StandardDialog sd =
         new StandardDialog(parentFrame, "Edit Job", true, true);
      sd.setCenterPanel(tp);
      sd.setLocationRelativeTo(this);
      // The dialog is shown again until its result is 2; a result of 0 with valid input writes the
      // job back and leaves the loop, while invalid input shows an error and reopens the dialog.
      do {
         sd.setVisible(true);
         if (sd.getResult() == 0) {
            if (tp.isEditValid()) {
               // Every column except the execution mode is stored as a File, which cellDisplay,
               // SetAllAction and EditAction expect.
               model.setTableDataItem(new Integer(tp.getExecution()), row, 0);
               model.setTableDataItem(new File(tp.getMainTemplate()), row, 1);
               model.setTableDataItem(new File(tp.getFileTemplate()), row, 2);
               model.setTableDataItem(new File(tp.getSelectionTemplate()), 
                                      row, 3);
               model.setTableDataItem(new File(tp.getInputDir()), row, 4);
               model.setTableDataItem(new File(tp.getOutputDir()), row, 5);
               break;
            }
            else {
               JOptionPane.showMessageDialog(this, new String[] {
                                             "Not all required values have been entered!",
                                             "The input directory and the selection template are",
                                             "optional for per job and per module execution modes only."
                                          },
                                             "Missing Value",
                                             JOptionPane.ERROR_MESSAGE);
            }
         }
      }
      while (sd.getResult() != 2);
   }

   /**
    * Allows to create a new job and add it to the table.
    * @param e the action event.
    */
   void jButtonNew_actionPerformed(final ActionEvent e) {
      StandardDialog sd =
         new StandardDialog(parentFrame, "New Job", true, true);
      // Uses the same shared TemplatePanel as the Edit dialog.
      sd.setCenterPanel(tp);
      sd.setLocationRelativeTo(this);
      int row = getSelectedRowIndex();
      // When a job row is selected its values prefill the dialog as a starting point; otherwise
      // the panel keeps whatever it last held.
      if (row > 0 && row < table.getDataSource().getNumRows()) {
         loadTemplatePanel(row);
      }
      do {
         sd.setVisible(true);
         if (sd.getResult() == 0) {
            if (tp.isEditValid()) {
               // The six elements are added in column order, so the new row lines up with
               // COLUMN_LABELS.
               Vector v = new Vector(COLUMN_LABELS.length);
               v.addElement(new Integer(tp.getExecution()));
               v.addElement(new File(tp.getMainTemplate()));
               v.addElement(new File(tp.getFileTemplate()));
               v.add(new File(tp.getSelectionTemplate()));
               v.addElement(new File(tp.getInputDir()));
               v.addElement(new File(tp.getOutputDir()));
               // Integer.MAX_VALUE is passed as the insert position with a null label;
               // updateRowLabels below assigns the visible number.
               model.addRow(Integer.MAX_VALUE, null, v);
               break;
            }
            else {
               JOptionPane.showMessageDialog(this, new String[] {
                                             "Not all required values have been entered!",
                                             "Only the input directory is optional."
                                          },
                                             "Missing Value",
                                             JOptionPane.ERROR_MESSAGE);
            }
         }
      }
      while (sd.getResult() != 2);
      // Runs even when the dialog was closed without adding a job, renumbering labels and
      // refreshing the wizard state either way.
      updateRowLabels();
   }

   /**
    * Saves the configuration data to the project object given.
    */
   public void save() {
      // Precondition: a project must be set. Root directories are stored as plain paths.
      project.put("agenpro.RootDir.IO", filePanelIORoot.getPath());
      project.put("agenpro.RootDir.Templates", filePanelTemplateRoot.getPath());
      Vector generationTemplates = new Vector();
      Vector fileTemplates = new Vector();
      Vector inputDir = new Vector();
      Vector outputDir = new Vector();
      Vector execution = new Vector();
      Vector selection = new Vector();
      // Collects one entry per job row, skipping the placeholder row 0, so all six arrays have the
      // same length and position i in each belongs to job i+1.
      for (int i=1; i<model.getNumRows(); i++) {
         execution.addElement(model.getTableDataItem(i, 0));
         generationTemplates.addElement(model.getTableDataItem(i, 1));
         fileTemplates.addElement(model.getTableDataItem(i, 2));
         selection.add(model.getTableDataItem(i, 3));
         inputDir.addElement(model.getTableDataItem(i, 4));
         outputDir.addElement(model.getTableDataItem(i, 5));
      }
      // The key name says per module, but it holds the execution mode value from column 0 (0, 1 or
      // 2).
      project.putArray("agenpro.ExecutionPerModule", execution);
      project.putArray("agenpro.GenerationTemplate", generationTemplates);
      project.putArray("agenpro.FileTemplate", fileTemplates);
      project.putArray("agenpro.InputDir", inputDir);
      project.putArray("agenpro.OutputDir", outputDir);
      project.putArray("agenpro.SelectionTemplate", selection);
      project.putBoolean("agenpro.MergeWithExistingCode", 
                         mergeCheckBox.isSelected());
   }

   /**
    * Loads the configuration data from the associated
    * project object.
    */
   public void load() {
      // Asks the JARInstaller for the installation directory so defaults can be derived when the
      // project holds no root paths.
      JARInstaller installer =
         new JARInstaller(project, "agenpro.installer.",
                          Thread.currentThread().getContextClassLoader());
      File installDir = installer.getInstalltionDirectory();
      String defaultIOPath = "";
      String defaultTemplatePath = "";
      // With a known installation directory the I/O default becomes its "generated" subdirectory
      // and the template default the directory itself; otherwise both default to empty strings.
      if (installDir != null) {
         defaultIOPath = new File(installDir, "generated").getPath();
         defaultTemplatePath = installDir.getPath();
      }
      filePanelIORoot.setPath(project.get("agenpro.RootDir.IO", defaultIOPath));
      filePanelTemplateRoot.setPath(project.get("agenpro.RootDir.Templates", defaultTemplatePath));
      mergeCheckBox.setSelected(project.getBoolean("agenpro.MergeWithExistingCode",
                                                   false));
      // Removes all existing jobs but keeps the hidden placeholder row 0.
      model.deleteRows(1, model.getNumRows() - 1);
      Vector execution = project.getArray("agenpro.ExecutionPerModule");
      Vector generationTemplate =
         project.getArray("agenpro.GenerationTemplate");
      Vector fileTemplate = project.getArray("agenpro.FileTemplate");
      Vector inputDir = project.getArray("agenpro.InputDir");
      Vector outputDir = project.getArray("agenpro.OutputDir");
      Vector selectionTemplate = project.getArray("agenpro.SelectionTemplate");
      // Only as many jobs are built as the shortest of the four required arrays allows; for
      // example 3 generation templates, 3 file templates, 2 output directories and 3 modes give 2
      // jobs. Input directories and selection templates may be shorter and are filled in below.
      int size = Math.min(generationTemplate.size(), fileTemplate.size());
      size = Math.min(size, outputDir.size());
      size = Math.min(size, execution.size());
      for (int i = 0; i < size; i++) {
         Vector v = new Vector(COLUMN_LABELS.length);
         // Execution modes are read back as strings and parsed, so a non-numeric entry throws
         // NumberFormatException here.
         v.addElement(new Integer((String)execution.elementAt(i)));
         v.addElement(new File((String)generationTemplate.elementAt(i)));
         v.addElement(new File((String)fileTemplate.elementAt(i)));
         // A missing or null selection template becomes an empty string rather than a File.
         if (i < selectionTemplate.size()) {
            String sel = (String)selectionTemplate.get(i);
            if (sel != null) {
               v.add(new File(sel));
            }
            else {
               v.add("");
            }
         }
         else {
            v.add("");
         }
         // A missing or null input directory becomes a File with an empty path.
         if (i < inputDir.size() && inputDir.get(i) != null) {
            v.addElement(new File((String)inputDir.get(i)));
         }
         else {
            v.addElement(new File(""));
         }
         v.addElement(new File((String)outputDir.elementAt(i)));
         // Labels are set here directly as 1, 2, 3 because job i lands in model row i+1.
         model.addRow(Integer.MAX_VALUE, new Integer(i + 1), v);
      }
   }

   // ----------------------------------------
   // interface implementations
   // ----------------------------------------
   public void editCell(final JCEditCellEvent e) {
   }

   public void beforeEditCell(final JCEditCellEvent e) {
   }

   /**
    * Text typed into any column except the execution mode is turned back into a File, keeping the
    * cell types that display, popup actions and save expect.
    */
   public void afterEditCell(final JCEditCellEvent e) {
      int row = e.getRow();
      int col = e.getColumn();
      if (col != 0) { // 1st column is not a file
         File f = new File(model.getTableDataItem(row, col).toString());
         model.setTableDataItem(f, row, col);
      }
   }

   /**
    * True once at least one job exists beyond the placeholder row.
    */
   public boolean isReady() {
      return (model.getNumRows() > 1);
   }

   /**
    * Allows to remove the currently selected objects.
    * @param e the action event.
    */
   void jButtonRemove_actionPerformed(final ActionEvent e) {
      // Only the first selected range is deleted; other ranges are ignored.
      final Collection c = table.getSelectedCells();
      if (c == null) {
         return;
      }
      JCCellRange[] ranges = new JCCellRange[c.size()];
      c.toArray(ranges);
      for (int i = 0; i < ranges.length; i++) {
         TableUtils.setRangeAfterCopy(ranges[i]);
      }
      // The first range is normalised by TableUtils.setRangeAfterCopy before its rows are read.
      int start = ranges[0].start_row;
      if (start < 1) { // no selection or header selected?
         return;
      }
      else {
         // Deletes end_row - start_row + 1 rows; a selection from row 2 to row 4 removes three
         // jobs.
         model.deleteRows(start, ranges[0].end_row - ranges[0].start_row + 1);
      }
      updateRowLabels();
   }

   /**
    * Allows to move the currently selected element down in the job list.
    * @param e the action event.
    */
   void jButtonDown_actionPerformed(final ActionEvent e) {
      final Collection c = table.getSelectedCells();
      if (c == null) {
         return;
      }
      JCCellRange[] ranges = new JCCellRange[c.size()];
      c.toArray(ranges);
      for (int i = 0; i < ranges.length; i++) {
         TableUtils.setRangeAfterCopy(ranges[i]);
      }
      // Each range that does not already end at the last model row is moved down by one row
      // through a RowMove, which performs the move in its constructor.
      for (int i = 0; i < ranges.length; i++) {
         if (ranges[i].end_row != model.getNumRows() - 1) {
            new RowMove(ranges[i].start_row,
                        ranges[i].end_row - ranges[i].start_row + 1, 1);
         }
      }
      updateButtons();
   }

   private void updateRowLabels() {
      // Job rows get consecutive labels from 1; row 0 stays unlabelled because it is hidden.
      for (int i = 1; i < model.getNumRows(); i++) {
         // Table only accepts an Object as row label.
         model.setRowLabel(i, new Integer(i));
      }
      // The wizard is told the page is complete only while more than the placeholder row exists.
      this.fireUpdateWizardState(new WizardEvent(this, (model.getNumRows() > 1),
                                                 false));
   }

   public void updateButtons() {
      // Buttons are driven by the first selected row as reported by
      // TableUtils.getFirstSelectedRow; a negative result disables all four.
      int row = TableUtils.getFirstSelectedRow(table);
      if (row >= 0) {
         editButton.setEnabled(true);
         removeButton.setEnabled(true);
         // Down is enabled for any selected row above the last model row, and Up for any row above
         // 0.
         if (row < model.getNumRows() - 1) {
            jButtonDown.setEnabled(true);
         }
         else {
            jButtonDown.setEnabled(false);
         }
         if (row > 0) {
            jButtonUp.setEnabled(true);
         }
         else {
            jButtonUp.setEnabled(false);
         }
      }
      else {
         editButton.setEnabled(false);
         removeButton.setEnabled(false);
         jButtonDown.setEnabled(false);
         jButtonUp.setEnabled(false);
      }
   }

   void jButtonUp_actionPerformed(final ActionEvent e) {
      // check if we have a selection
      final Collection c = table.getSelectedCells();
      if (c == null) {
         return;
      }
      JCCellRange[] ranges = new JCCellRange[c.size()];
      c.toArray(ranges);
      for (int i = 0; i < ranges.length; i++) {
         TableUtils.setRangeAfterCopy(ranges[i]);
      }
      for (int i = 0; i < ranges.length; i++) {
         // A range starting at row 1 is left in place, since moving it up would put a job into the
         // hidden placeholder row.
         if (ranges[i].start_row > 1) {
            new RowMove(ranges[i].start_row,
                        ranges[i].end_row - ranges[i].start_row + 1, -1);
         }
      }
      updateButtons();
   }

   // ----------------------------------------
   // Table Stuff
   // ----------------------------------------
   public void traverse(final int row, final int column,
                        final boolean selectionChanged,
                        final boolean focusOnly) {

      // Moves focus and selection through the table's own traverse with the given flags.
      table.traverse(row, column, selectionChanged, focusOnly);

   }

   // ----------------------------------------
   // interface implementations
   // ----------------------------------------
   public void afterSelect(final JCSelectEvent e) {
      // The variable names are swapped relative to what they test: a selection starting at column
      // -1 moves focus to column 0 of the start row, and one starting at row -1 moves focus to row
      // 0 of the start column.
      boolean startRowEquals = (e.getStartColumn() == -1);
      boolean startColumnEquals = (e.getStartRow() == -1);
      if (startRowEquals) {
         traverse(e.getStartRow(), 0, false, false);
      }
      if (startColumnEquals) {
         traverse(0, e.getStartColumn(), false, false);
      }
      // Button states are recomputed after every completed selection.
      updateButtons();
   }

   public void beforeSelect(final JCSelectEvent e) {
   }

   public void select(final JCSelectEvent e) {
   }

   // ----------------------------------------
   // Wizard Events
   // ----------------------------------------
   public synchronized void removeWizardListener(final WizardListener l) {
      // Does nothing when the listener was never added or the list is still null.
      if (wizardListeners == null || !wizardListeners.contains(l)) {
         return;
      }
      Vector v = (Vector)wizardListeners.clone();
      v.removeElement(l);
      wizardListeners = v;
   }

   public synchronized void addWizardListener(final WizardListener l) {
      // Starts with a capacity of two on first use and ignores listeners already present.
      Vector v =
         (wizardListeners == null) ? new Vector(2) : (Vector)wizardListeners.clone();
      if (!v.contains(l)) {
         v.addElement(l);
         wizardListeners = v;
      }
   }

   protected void fireUpdateWizardState(final WizardEvent e) {
      if (wizardListeners != null) {
         // Iterates the Vector instance current at call time; a concurrent add or remove replaces
         // the field and does not change this loop.
         Vector listeners = wizardListeners;
         int count = listeners.size();
         for (int i = 0; i < count; i++) {
            ((WizardListener)listeners.elementAt(i)).updateWizardState(e);
         }
      }
   }

   protected void firePack() {
      // Asks each registered listener to pack, using the same snapshot iteration as
      // fireUpdateWizardState.
      if (wizardListeners != null) {
         Vector listeners = wizardListeners;
         int count = listeners.size();
         for (int i = 0; i < count; i++) {
            ((WizardListener)listeners.elementAt(i)).pack();
         }
      }
   }

   // ----------------------------------------
   // Table Functions support classes
   // ----------------------------------------
   class RowMove extends AbstractUndoableEdit {
      private int startRow, rowCount, direction;
      public RowMove(int startRow, int row_count, int direction) {
         this.startRow = startRow;
         this.rowCount = row_count;
         this.direction = direction;
         // Performing the move here means creating a RowMove is enough to change the table.
         performMove();
      }
      public void undo() {
         super.undo();
         if (direction > 0) {
            // Undoing a downward move takes the block, now at startRow + 1, back to startRow and
            // reselects its original rows.
            if (!model.moveRows(startRow + 1, rowCount, startRow)) {
               throw new CannotUndoException();
            }
            else {
               table.setSelection(startRow, 0, startRow + rowCount - 1,
                                  model.getNumColumns());
               updateRowLabels();
            }
         }
         else {
            // Undoing an upward move shifts the block at startRow - 1 back below the row that took
            // its place, then reselects the original rows.
            if (!model.moveRows(startRow - 1, rowCount, startRow + rowCount)) {
               throw new CannotUndoException();
            }
            else {
               table.setSelection(startRow, 0, startRow + rowCount - 1,
                                  model.getNumColumns());
               updateRowLabels();
            }
         }
      }
      private void performMove() {
         if (direction > 0) {
            // The target index lies past the block, so for startRow 2 and one row the block is
            // moved to index 4 and ends up at row 3.
            if (!model.moveRows(startRow, rowCount, startRow + 1 + rowCount)) {
               throw new CannotUndoException();
            }
            else {
               table.clearSelection();
               // Selects the block at its new place, startRow + 1 to startRow + rowCount; for
               // startRow 2 and one row that is row 3 alone.
               table.setRowSelection(startRow + 1, startRow + rowCount);
               updateRowLabels();
            }
         }
         else {
            // Moving up inserts the block before the row just above it.
            if (!model.moveRows(startRow, rowCount, startRow - 1)) {
               throw new CannotUndoException();
            }
            else {
               table.clearSelection();
               // Selects startRow - 1 to startRow + rowCount - 2; for startRow 2 and one row that
               // is row 1 alone.
               table.setRowSelection(startRow - 1, startRow + rowCount - 2);
               updateRowLabels();
            }
         }
      }
      public void redo() {
         // The superclass redo runs its state checks first, then the same move is performed again.
         super.redo();
         performMove();
      }
   }

   /**
    * Popup action that moves every File in the clicked column into the parent directory of the
    * clicked cell's File, keeping each file's own name.
    */
   class SetAllAction extends AbstractAction {
      public SetAllAction(String string) {
         super(string);
      }

      public void actionPerformed(ActionEvent e) {
         JCCellPosition pos = table.getPopupCellPosition();
         // Nothing happens unless the clicked cell holds a File.
         Object o = model.getTableDataItem(pos.row, pos.column);
         if (o instanceof File) {
            File f = (File)o;
            for (int i=1; i<model.getNumRows(); i++) {
               // The clicked row is skipped, and so are non-File cells such as an unset selection
               // template stored as an empty string.
               if (i != pos.row) {
                  Object obj = model.getTableDataItem(i, pos.column);
                  if (obj instanceof File) {
                     File f2 = (File)model.getTableDataItem(i, pos.column);
                     // For a clicked /a/b/x and another cell /c/y the result is /a/b/y; when the
                     // clicked path has no parent, getParent returns null and the new File is just
                     // the name.
                     File nf = new File(f.getParent(), f2.getName());
                     model.setTableDataItem(nf, i, pos.column);
                  }
               }
            }
         }
      }
   }

   /**
    * Popup action that edits one cell with the shared file chooser and stores the chosen File in
    * that cell.
    */
   class EditAction extends AbstractAction {
      public EditAction(String string) {
         super(string);
      }

      public void actionPerformed(ActionEvent e) {
         JCCellPosition pos = table.getPopupCellPosition();
         // an unset selection template is stored as an empty string
         Object o = model.getTableDataItem(pos.row, pos.column);
         // A non-File value leaves the chooser at whatever it showed last.
         File f = (o instanceof File) ? (File)o : null;
         if (f != null) {
            // The current file is preselected only if it exists; for an existing file the chooser
            // also opens in its parent directory.
            if (f.isFile() || f.isDirectory()) {
               if (f.isFile()) {
                  fc.setCurrentDirectory(f.getParentFile());
               }
               fc.setSelectedFile(f);
            }
         }
         int dialog = JFileChooser.APPROVE_OPTION;
         // The directory columns 4 and 5 allow directories only; template columns allow files
         // only.
         if (pos.column >= COLUMN_INPUT_DIR) {
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
         }
         else {
            fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
         }
         // The output directory column uses the save dialog, the others the open dialog.
         if (pos.column == COLUMN_OUTPUT_DIR) {
            dialog = fc.showSaveDialog(ProjectPanel.this);
         }
         else {
            dialog = fc.showOpenDialog(ProjectPanel.this);
         }
         // Cancelling or closing the chooser leaves the cell unchanged.
         if (dialog == JFileChooser.APPROVE_OPTION) {
            model.setTableDataItem(fc.getSelectedFile(), pos.row, pos.column);
         }
      }
   }

}
