/*
 * Swing panel for editing the code-generation jobs of a project as rows of a table and saving them
 * to, or loading them from, a UserConfigFile. Each job row holds an execution mode (Integer), five
 * File cells (generation, file name and selection templates, input and output directories) and a
 * formatter name. Row 0 of the data source is hidden and never edited, so every loop, selection
 * check and readiness test starts at row 1. Jobs are added or edited through a modal dialog around
 * a shared TemplatePanel, or replaced wholesale by applying a ".jobs" template found under the
 * templates root directory. Row count changes are reported to registered WizardListeners.
 */
package com.taldatec.agenpro;

import com.taldatec.agenpro.tools.CodeFormatterConfig;
import com.taldatec.agenpro.tools.CodeFormatters;
import com.taldatec.common.FilePanel;
import com.taldatec.common.StandardDialog;
import com.taldatec.common.WizardEvent;
import com.taldatec.common.WizardListener;
import com.taldatec.common.setup.JARInstaller;
import com.taldatec.common.table.ExtendedListTable;
import com.taldatec.common.table.TableUtils;
import com.taldatec.mib.MIBRepository;
import com.taldatec.util.FileUtilities;
import com.taldatec.util.UserConfigFile;
import com.klg.jclass.cell.editors.JCComboBoxCellEditor;
import com.klg.jclass.table.JCCellDisplayEvent;
import com.klg.jclass.table.JCCellDisplayListener;
import com.klg.jclass.table.JCCellPosition;
import com.klg.jclass.table.JCCellRange;
import com.klg.jclass.table.JCCellStyle;
import com.klg.jclass.table.JCEditCellEvent;
import com.klg.jclass.table.JCEditCellListener;
import com.klg.jclass.table.JCSelectEvent;
import com.klg.jclass.table.JCSelectListener;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.TablePopupMenu;
import com.klg.jclass.table.data.JCEditableVectorDataSource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotUndoException;

public class ProjectPanel
    extends JPanel
    implements JCCellDisplayListener, JCEditCellListener, JCSelectListener
{
  /**
   * Header texts for the seven columns; their order fixes the column indexes used everywhere in
   * this class (0 execution, 1 to 5 file cells, 6 formatter).
   */
  private static final String[] columnLabels =
      new String[]
          {
              "Job Type", "Generation Template", "File Name Template",
              "Selection Template (Optional)", "Input Directory",
              "Output Directory",  "Formatter"};
  /**
   * Character widths per column; index 0 is ignored because the constructor sets column 0 to 10
   * and starts its loop at 1.
   */
  private static final int[] columnWidths =
      new int[]{6, 11, 11, 11, 8, 8, 8};
  /**
   * Display names for the execution modes; cellDisplay looks them up by the stored Integer, so
   * position must match executionValues.
   */
  private static final String[] executionLabels =
      new String[]
          {"Once", "For Each MIB Module", "By Selection"};
  /**
   * Integer values stored in column 0; value n is shown as executionLabels[n].
   */
  private static final int[] executionValues =
      new int[]
          {0, 1, 2};

  private BorderLayout mainLayout = new BorderLayout();
  private Border etchedBorder;
  private TitledBorder jobsBorder;
  private TitledBorder templateBorder;
  private Border jobsCompoundBorder;
  /**
   * Backing data for the table; row 0 is a hidden placeholder created in jbInit, and job rows
   * start at index 1.
   */
  JCEditableVectorDataSource tableDataSource =
      new JCEditableVectorDataSource();
  private MIBRepository repository;
  private UserConfigFile project;
  private final JFrame frame;
  private TemplatePanel templatePanel;

  private JPanel buttonPanel = new JPanel();
  private BorderLayout tablePanelLayout = new BorderLayout();
  private BorderLayout centerLayout = new BorderLayout();
  private JPanel centerPanel = new JPanel();
  private JPanel tablePanel = new JPanel();
  private JPanel jobTemplatePanel = new JPanel(new GridBagLayout());
  private JPanel northPanel = new JPanel(new BorderLayout());
  /**
   * Shared by the popup actions, so the last directory and selection mode carry over between uses.
   */
  JFileChooser fileChooser = new JFileChooser();

  /**
   * Table subclass that adjusts the popup menu to the clicked cell and shows the full cell value
   * as a tool tip.
   */
  ExtendedListTable table = new ExtendedListTable()
  {
    public final boolean isPopupAllowed(int x, int y)
    {
      // Menu items are addressed by position (0 Edit, 1 Select..., 2 Set Parent to All), so they
      // depend on the order in which the constructor adds the three actions.
      TablePopupMenu popup = super.getPopupMenu();
      JCCellPosition cp;
      // Popups are offered only over job rows (row above 0) and real columns, never over the
      // hidden row 0 or the labels.
      if (
          (cp = table.XYToCell(x, y)).row > 0 &&
          cp.column >= 0)
      {
        // Set Parent to All applies only to the directory columns 4 and 5.
        if (cp.column < 4)
        {
          popup.getComponent(2).setEnabled(false);
        }
        else
        {
          popup.getComponent(2).setEnabled(true);
        }
        // Column 0 holds an Integer and column 6 a formatter name rather than a File, so Edit and
        // Select are not offered there.
        if (cp.column == 0 || cp.column == 6)
        {
          popup.getComponent(0).setEnabled(false);
          popup.getComponent(1).setEnabled(false);
        }
        else
        {
          popup.getComponent(0).setEnabled(true);
          popup.getComponent(1).setEnabled(true);
        }

        // Returning true lets the table show the popup with the enabled states set above.
        return true;
      }
      return false;
    }

    /**
     * Gets the text for the tool tip at the x, y location.
     *
     * @param event the mouse event
     * @return the tool tip text
     */
    public final String getToolTipText(MouseEvent event)
    {
      // The cell shows only the file name (see cellDisplay), so the tool tip gives the whole
      // value, e.g. the full path of a template File.
      JCCellPosition cp;

      if (
          (cp = XYToCell(event.getX(), event.getY())).column >= 0 &&
          cp.row >= 0)
      {
        Object o;
        // Empty cells give no tool tip.
        if ( (o = table.getDataView().getTableDataItem(cp.row, cp.column)) == null) {
          return null;
        }
        return o.toString();
      }
      return null;
    }
  };
  private JCComboBoxCellEditor executionEditor =
      new JCComboBoxCellEditor(executionLabels, executionValues);
  private final JButton addButton = new JButton();
  private final JButton editButton = new JButton();
  private final JButton removeButton = new JButton();
  private FlowLayout buttonLayout = new FlowLayout();
  private JButton moveUpButton = new JButton();
  private JButton moveDownButton = new JButton();
  JButton applyButton = new JButton("Apply");
  private transient Vector<WizardListener> wizardListeners;
  private final JCheckBox mergeCheckBox = new JCheckBox();
  private JPanel rootDirsPanel = new JPanel();
  private GridBagLayout rootDirsLayout = new GridBagLayout();
  private Border rootDirsLineBorder =
      BorderFactory.createLineBorder(Color.black, 2);
  private Border rootDirsBorder =
      new TitledBorder(rootDirsLineBorder, "Root Directories");
  FilePanel templatesRootPanel = new FilePanel();
  private FilePanel ioRootPanel = new FilePanel();
  private JCComboBoxCellEditor formatterEditor = new JCComboBoxCellEditor();
  JComboBox<Object> jobTemplateCombo = new JComboBox<>();


  /**
   * Builds the layout first, then sets column widths, cell editors and popup actions, so jbInit
   * must run before the table is configured here.
   */
  public ProjectPanel(JFrame frame,
                      MIBRepository repository, UserConfigFile project,
                      Collection<CodeFormatterConfig> cfgs)
  {
    super();

    this.frame = frame;
    this.repository = repository;
    this.project = project;
    // One TemplatePanel serves both the add and edit dialogs, so values loaded for one job stay in
    // it until the next load.
    templatePanel = new TemplatePanel(frame, cfgs);
    tableDataSource.setColumnLabels(columnLabels);
    tableDataSource.setNumColumns(columnLabels.length);
    // Layout failures are only printed; the panel is still built from whatever jbInit finished.
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    table.setCharWidth(0, 10);
    for (int i=1; i < columnWidths.length; i++)
    {
      table.setCharWidth(i, columnWidths[i]);
    }
    // Every Integer cell, which only column 0 holds, is edited with the execution combo box.
    table.setCellEditor(Integer.class, executionEditor);
    JCCellStyle formatterStyle = new JCCellStyle(table.getDefaultCellStyle());
    formatterStyle.setCellEditor(formatterEditor);
    // Column 6 gets its own style so its cells are edited with the formatter combo box instead of
    // as text.
    table.setCellStyle(JCTable.ALLCELLS, 6, formatterStyle);
    // The blank first entry lets a job have no formatter; built-in names follow, then the names of
    // the configs passed in.
    formatterEditor.addItem("");
    for (String s : CodeFormatters.BUILTIN_FORMATTERS) {
      formatterEditor.addItem(s);
    }
    for (CodeFormatterConfig cfg : cfgs) {
      formatterEditor.addItem(cfg.getName());
    }
    table.addSelectListener(this);
    ToolTipManager.sharedInstance().registerComponent(table);
    table.addCellDisplayListener(this);
    table.addEditCellListener(this);
    table.setPopupMenuEnabled(true);
    TablePopupMenu tablePopupMenu = table.getPopupMenu();
    JMenuItem menuItem = tablePopupMenu.add(new EditFileAction("Edit"));
    menuItem.setToolTipText("Open file with system default editor");
    menuItem.setMnemonic('E');
    menuItem = tablePopupMenu.add(new ChooseFileAction("Select..."));
    menuItem.setToolTipText("Select file with file chooser dialog");
    menuItem.setMnemonic('S');
    menuItem = tablePopupMenu.add(new SetParentAction("Set Parent to All"));
    menuItem.setToolTipText("Assigns the parent directory of the selected cell as parent directory to all cells of that column");
    menuItem.setMnemonic('P');
    ioRootPanel.setSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    // Any change of the templates root refreshes the list of job templates.
    templatesRootPanel.addActionListener(new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        updateJobTemplates();
      }
    });
    // Fires on each text change as well as on chooser selection, so the combo tracks typing.
    templatesRootPanel.setFireActionEventOnPathTextChange(true);
    templatesRootPanel.setSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    templatesRootPanel.setToolTipText("Enter a common root directory for all templates here, if you want to use relative paths");
    ioRootPanel.setToolTipText("Enter a common root directory for all input and output paths, if you want to use relative paths");
  }

  /**
   * Lists every ".jobs" file below the templates root as a Path relative to that root, e.g. root
   * /t and file /t/snmp/agent.jobs give snmp/agent.jobs. A blank entry comes first and is
   * selected, so Apply stays disabled until a template is chosen. An unreadable root leaves a
   * single String placeholder, which also keeps Apply disabled because it is not a Path.
   */
  public void updateJobTemplates() {
    File templateDir = new File(templatesRootPanel.getPath());
    if (templateDir.canRead()) {
      List<File> jobs = FileUtilities.getSubtree(templateDir, ".jobs");
      jobTemplateCombo.removeAllItems();
      jobTemplateCombo.addItem("");
      for (File job : jobs) {
        Path rel = templateDir.toPath().relativize(job.toPath());
        jobTemplateCombo.addItem(rel);
      }
      jobTemplateCombo.setSelectedIndex(0);
    }
    else {
      jobTemplateCombo.removeAllItems();
      jobTemplateCombo.addItem("<Templates Root Directory Invalid>");
    }
    updateButtons();
  }

  /**
   * Shows File cells by name only and turns execution Integers into their labels, e.g. 1 is shown
   * as "For Each MIB Module"; the stored data is not changed.
   */
  public void cellDisplay(JCCellDisplayEvent e)
  {
    if ( e.getDisplayData() != null &&
         e.getDisplayData() instanceof File )
    {
      e.setDisplayData(((File)e.getDisplayData()).getName());
    }
    else if (e.getColumn() == 0 && e.getDisplayData() instanceof Number)
    {
      e.setDisplayData(executionLabels[((Number)e.getDisplayData()).intValue()]);
    }
  }

  public void setRepository(MIBRepository newRepository)
  {
    repository = newRepository;
  }

  public MIBRepository getRepository()
  {
    return repository;
  }

  public void setProject(UserConfigFile newProject)
  {
    project = newProject;
  }

  public UserConfigFile getProject()
  {
    return project;
  }

  /**
   * Copies columns 0 to 5 of a job row into the shared TemplatePanel before the dialog opens;
   * callers pass only rows above 0.
   */
  private void loadJob(int row)
  {
    templatePanel.setExecution((Integer)tableDataSource.getTableDataItem(row, 0));
    templatePanel.setMainTemplate(tableDataSource.getTableDataItem(row, 1).toString());
    templatePanel.setFileTemplate(tableDataSource.getTableDataItem(row, 2).toString());
    templatePanel.setSelectionTemplate(tableDataSource.getTableDataItem(row, 3).toString());
    templatePanel.setInputDir(tableDataSource.getTableDataItem(row, 4).toString());
    templatePanel.setOutputDir(tableDataSource.getTableDataItem(row, 5).toString());
  }

  /**
   * Returns the start row of the first selected range, or -1 when the table reports no selection.
   * Ranges are first normalized with setRangeAfterCopy so start_row can be read directly.
   */
  private int selectedRow()
  {
    Collection<?> cSelectedCells;

    if ( (cSelectedCells = table.getSelectedCells()) == null)
    {
      return -1;
    }
    JCCellRange[] selectedCells = new JCCellRange[cSelectedCells.size()];
    cSelectedCells.toArray(selectedCells);
    for (JCCellRange cell : selectedCells)
    {
      TableUtils.setRangeAfterCopy(cell);
    }
    return selectedCells[0].start_row;
  }

  /**
   * Opens the edit dialog for the selected job and writes columns 0 to 5 back on a valid OK.
   * Nothing happens when no job row is selected (result -1 or the hidden row 0).
   */
  final void editJob()
  {
    int row;

    if ( (row = selectedRow()) <= 0)
    {
      return;
    }
    loadJob(row);
    StandardDialog dlg =
        new StandardDialog(frame, "Edit Job", true, true);

    // A blank root text is passed as null instead of as a File made from the text.
    templatePanel.setIoRootDir(ioRootPanel.getPath().trim().length() == 0 ? null : new File(ioRootPanel.getPath()));
    templatePanel.setTemplateRootDir(templatesRootPanel.getPath().trim().length() == 0 ? null : new File(templatesRootPanel.getPath()));

    dlg.setCenterPanel(templatePanel);
    dlg.setLocationRelativeTo(this);
    // Shows the dialog again after each OK with incomplete values, so it closes only on a valid OK
    // (break) or a cancel result.
    do
    {
      dlg.setVisible(true);
      if ((dlg.getResult() == JOptionPane.OK_OPTION))
      {
        if (templatePanel.isEditValid())
        {
          // Template and directory texts are stored as File objects so cellDisplay and the popup
          // actions can treat them as files.
          tableDataSource.setTableDataItem(templatePanel.getExecution(), row, 0);
          tableDataSource.setTableDataItem(new File(templatePanel.getMainTemplate()), row, 1);
          tableDataSource.setTableDataItem(new File(templatePanel.getFileTemplate()), row, 2);
          tableDataSource.setTableDataItem(new File(templatePanel.getSelectionTemplate()), row, 3);
          tableDataSource.setTableDataItem(new File(templatePanel.getInputDir()), row, 4);
          tableDataSource.setTableDataItem(new File(templatePanel.getOutputDir()), row, 5);
          break;
        }
        JOptionPane.showMessageDialog(this,
                                      new String[]
                                      {"Not all required values have been entered!",
                                       "The input directory and the selection template are",
                                       "optional for 'per job' and 'per module' execution modes only."},
                                      "Missing Value",
                                      JOptionPane.ERROR_MESSAGE);
      }
    }
    while ( (dlg.getResult() != JOptionPane.CANCEL_OPTION) );
  }

  /**
   * Opens the dialog for a new job, prefilled from the selected row when one exists, and appends
   * the row on a valid OK. Unlike editJob, the formatter from the TemplatePanel is stored too.
   */
  final void addJob()
  {
    StandardDialog dlg = new StandardDialog(frame, "New Job", true, true);
    dlg.setCenterPanel(templatePanel);
    dlg.setLocationRelativeTo(this);
    int row;

    // With no job selected the TemplatePanel keeps whatever it held from its last use.
    if ( (row = selectedRow()) > 0 && row < table.getDataSource().getNumRows())
    {
      loadJob(row);
    }
    do
    {
      dlg.setVisible(true);
      if (dlg.getResult() == JOptionPane.OK_OPTION)
      {
        if (templatePanel.isEditValid())
        {
          Vector<Object> rowData = new Vector<>(columnLabels.length);
          rowData.addElement(templatePanel.getExecution());
          rowData.addElement(new File(templatePanel.getMainTemplate()));
          rowData.addElement(new File(templatePanel.getFileTemplate()));
          rowData.add(new File(templatePanel.getSelectionTemplate()));
          rowData.addElement(new File(templatePanel.getInputDir()));
          rowData.addElement(new File(templatePanel.getOutputDir()));
          rowData.add(templatePanel.getFormatter());
          // Integer.MAX_VALUE puts the row at the end; the null label is replaced by
          // refreshRowLabels below.
          tableDataSource.addRow(Integer.MAX_VALUE, null, rowData);
          break;
        }
        JOptionPane.showMessageDialog(this,
                                      new String[]
                                      {"Not all required values have been entered!",
                                       "Only the input directory is optional."},
                                      "Missing Value",
                                      JOptionPane.ERROR_MESSAGE);
      }
    }
    while ( (dlg.getResult() != JOptionPane.CANCEL_OPTION) );
    // Renumbers rows and tells wizard listeners whether at least one job now exists.
    refreshRowLabels();
  }

  /**
   * Writes the roots, the merge flag and one array per column to the project, skipping the hidden
   * row 0. The arrays are parallel: entry i of each belongs to job row i + 1.
   */
  public void save()
  {
    // The current separator is stored so load can convert paths saved on a system with another
    // separator.
    project.put("agenpro.Project.PathSeparator", File.separator);
    project.put("agenpro.RootDir.IO", ioRootPanel.getPath());
    project.put("agenpro.RootDir.Templates", templatesRootPanel.getPath());
    Vector<Object> generationTemplates = new Vector<>();
    Vector<Object> fileTemplates = new Vector<>();
    Vector<Object> inputDirs = new Vector<>();
    Vector<Object> outputDirs = new Vector<>();
    Vector<Object> executionPerModules = new Vector<>();
    Vector<Object> selectionTemplates = new Vector<>();
    List<String> formatters = new ArrayList<>();

    for (int i = 1; i < tableDataSource.getNumRows(); i++)
    {
      executionPerModules.addElement(tableDataSource.getTableDataItem(i, 0));
      generationTemplates.addElement(tableDataSource.getTableDataItem(i, 1));
      fileTemplates.addElement(tableDataSource.getTableDataItem(i, 2));
      selectionTemplates.add(tableDataSource.getTableDataItem(i, 3));
      inputDirs.addElement(tableDataSource.getTableDataItem(i, 4));
      outputDirs.addElement(tableDataSource.getTableDataItem(i, 5));
      // Column 6 holds a String ("" when no formatter), so the cast expects a formatter name, not
      // a File.
      formatters.add((String)tableDataSource.getTableDataItem(i, 6));
    }
    project.putArray("agenpro.ExecutionPerModule", executionPerModules);
    project.putArray("agenpro.GenerationTemplate", generationTemplates);
    project.putArray("agenpro.FileTemplate", fileTemplates);
    project.putArray("agenpro.InputDir", inputDirs);
    project.putArray("agenpro.OutputDir", outputDirs);
    project.putArray("agenpro.Formatter", formatters);
    project.putArray("agenpro.SelectionTemplate", selectionTemplates);
    project.putBoolean("agenpro.MergeWithExistingCode", mergeCheckBox.isSelected());
  }

  /**
   * Reloads roots, merge flag and job rows from the project, replacing every row after row 0.
   * Missing root settings fall back to the installation directory (templates) and its "generated"
   * subdirectory (input/output), or to empty texts when no installation directory is found.
   */
  public void load()
  {
    JARInstaller installer =
        new JARInstaller(project, "agenpro.installer.",
                         Thread.currentThread().getContextClassLoader());
    String root, templatesDir = "", pathSeparator;
    File f = installer.getInstallationDirectory();

    if (f != null)
    {
      templatesDir = new File(f, "generated").getPath();
      root = f.getPath();
    }
    else
    {
      root = "";
    }
    // Projects saved without a separator entry are taken to use backslashes.
    pathSeparator = project.get("agenpro.Project.PathSeparator", "\\");
    ioRootPanel.setPath(project.get("agenpro.RootDir.IO", templatesDir));
    templatesRootPanel.setPath(project.get("agenpro.RootDir.Templates", root));
    mergeCheckBox.setSelected(project.getBoolean("agenpro.MergeWithExistingCode", false));
    // Clears the job rows but keeps the hidden row 0.
    tableDataSource.deleteRows(1, tableDataSource.getNumRows() - 1);
    // Refreshes the template list before the jobs are loaded.
    updateJobTemplates();
    loadJobs(pathSeparator);
  }

  /**
   * Rebuilds job rows from the parallel arrays in the project, converting stored paths from
   * oldSeparator to the current separator.
   */
  private void loadJobs(String oldSeparator)
  {
    Vector<?> executionPerModules = project.getArray("agenpro.ExecutionPerModule");
    Vector<?> generationTemplates = project.getArray("agenpro.GenerationTemplate");
    Vector<?> fileTemplates = project.getArray("agenpro.FileTemplate");
    Vector<?> inputDirs = project.getArray("agenpro.InputDir");
    Vector<?> outputDirs = project.getArray("agenpro.OutputDir");
    Vector<?> selectionTemplates = project.getArray("agenpro.SelectionTemplate");
    Vector<?> formatters = project.getArray("agenpro.Formatter");
    // Only the generation template, file template, output directory and execution arrays are
    // required, so the shortest of these sets the row count; e.g. sizes 3, 3, 2 and 3 load 2 jobs.
    // Selection templates, input directories and formatters are padded when shorter.
    int l = Math.min(generationTemplates.size(), fileTemplates.size());

    l = Math.min(l, outputDirs.size());
    l = Math.min(l, executionPerModules.size());
    for (int i = 0; i < l; i++)
    {
      Vector<Object> rowData = new Vector<>(columnLabels.length);
      // Execution modes are read back from their stored strings, e.g. "2" becomes Integer 2 (By
      // Selection).
      rowData.add( Integer.valueOf((String)executionPerModules.get(i)) );
      rowData.add(resolvePath(oldSeparator, (String)generationTemplates.get(i)));
      rowData.add(resolvePath(oldSeparator, (String)fileTemplates.get(i)));
      if (i < selectionTemplates.size())
      {
        String tmpl = (String)selectionTemplates.get(i);
        // A blank selection template is kept as an empty String instead of a File.
        if (tmpl == null || tmpl.trim().isEmpty()) {
          rowData.add("");
        }
        else {
          rowData.add(resolvePath(oldSeparator, tmpl));
        }
      } else {
        rowData.add("");
      }
      if (i < inputDirs.size() && inputDirs.get(i) != null)
      {
        rowData.add(resolvePath(oldSeparator, (String)inputDirs.get(i)));
      }
      else
      {
        rowData.add(resolvePath(oldSeparator, ""));
      }
      rowData.add(resolvePath(oldSeparator, (String)outputDirs.get(i)));
      rowData.add(i < formatters.size() ? formatters.get(i) : "");
      // Row labels start at 1 because row 0 is the hidden placeholder.
      tableDataSource.addRow(Integer.MAX_VALUE, i + 1, rowData);
    }
  }

  /**
   * Replaces every occurrence of the separator used when saving with the current one; e.g. with
   * "\\" stored and "/" current, "tmpl\\agent.vm" becomes "tmpl/agent.vm". A null path becomes
   * File("").
   */
  private static File resolvePath(String oldSeparator, String path)
  {
    if (path == null) {
      path = "";
    }
    if (!oldSeparator.equals(File.separator))
    {
      path = path.replace(oldSeparator, File.separator);
    }
    return new File(path);
  }

  public void editCell(JCEditCellEvent e)
  {

  }

  public void beforeEditCell(JCEditCellEvent e)
  {
  }

  /**
   * Inline edits leave plain text in the cell, so the file columns 1 to 5 are turned back into
   * File objects. Column 0 keeps its Integer and column 6 its formatter String.
   */
  public void afterEditCell(JCEditCellEvent e)
  {
    int row = e.getRow();
    int col;
    if ( (col = e.getColumn()) != 0 && col != 6)
    {
      tableDataSource.setTableDataItem(new File(tableDataSource.getTableDataItem(row, col).toString()), row, col);
    }
  }

  /**
   * True once at least one job row exists besides the hidden row 0.
   */
  public boolean isReady()
  {
    if (tableDataSource.getNumRows() > 1)
    {
      return true;
    }
    return false;
  }

  /**
   * Deletes the rows of the first selected range only; selections starting at row 0 are ignored.
   */
  final void removeJob()
  {
    Collection<?> cRanges;

    if ( (cRanges = table.getSelectedCells()) == null)
    {
      return;
    }
    JCCellRange[] ranges = new JCCellRange[cRanges.size()];
    cRanges.toArray(ranges);
    for (int i = 0; i < ranges.length; i++)
    {
      TableUtils.setRangeAfterCopy(ranges[i]);
    }
    int index = ranges[0].start_row;
    if (index <= 0)
    {
      return;
    }
    tableDataSource.deleteRows(index, ranges[0].end_row -
                               ranges[0].start_row + 1);
    refreshRowLabels();
  }

  /**
   * Numbers job rows 1..n and tells listeners whether any job exists. Called after every add,
   * remove and move, so labels always match positions.
   */
  private void refreshRowLabels()
  {
    for (int i = 1; i < tableDataSource.getNumRows(); i++)
    {
      tableDataSource.setRowLabel(i, i);
    }
    fireUpdateWizardState(new WizardEvent(this, tableDataSource.getNumRows() > 1, false));
  }

  /**
   * Edit and Remove need a selection; Move Down needs a row below the selected one and Move Up a
   * row index above 0. Apply depends only on the template combo holding a Path.
   */
  public void updateButtons()
  {
    int firstRow;
    if ( (firstRow = TableUtils.getFirstSelectedRow(table)) >= 0)
    {
      editButton.setEnabled(true);
      removeButton.setEnabled(true);
      if (firstRow < tableDataSource.getNumRows() - 1)
      {
        moveDownButton.setEnabled(true);
      }
      else
      {
        moveDownButton.setEnabled(false);
      }
      if (firstRow > 0)
      {
        moveUpButton.setEnabled(true);
      }
      else
      {
        moveUpButton.setEnabled(false);
      }
    }
    else
    {
      editButton.setEnabled(false);
      removeButton.setEnabled(false);
      moveDownButton.setEnabled(false);
      moveUpButton.setEnabled(false);
    }
    applyButton.setEnabled(jobTemplateCombo.getSelectedItem() instanceof Path);
  }

  public void traverse(int modelRow, int modelColumn, boolean showEditor,
                       boolean select)
  {
    table.traverse(modelRow, modelColumn, showEditor, select);
  }

  /**
   * A click on a row label (column -1) moves the cursor to column 0 of that row, and a click on a
   * column label (row -1) to row 0 of that column.
   */
  public void afterSelect(JCSelectEvent e)
  {
    if (e.getStartColumn() == -1)
    {
      traverse(e.getStartRow(), 0, false, false);
    }
    if (e.getStartRow() == -1)
    {
      traverse(0, e.getStartColumn(), false, false);
    }
    updateButtons();
  }

  public void beforeSelect(JCSelectEvent e)
  {

  }

  public void select(JCSelectEvent e)
  {
  }

  /**
   * Builds borders, buttons and the nested layout: root directories and job template chooser on
   * top, table with merge check box and buttons in the center.
   */
  private void jbInit() throws Exception
  {
    // Replaces the line border set where the field is declared with an etched one.
    rootDirsBorder = new TitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)), "Root Directories");
    etchedBorder = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));
    jobsBorder = new TitledBorder(etchedBorder, "Jobs");
    templateBorder = new TitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)), "Job Template");
    jobsCompoundBorder = BorderFactory.createCompoundBorder(jobsBorder,
        BorderFactory.createEmptyBorder(5, 5, 5, 5));
    this.setLayout(mainLayout);
    // Creates the placeholder row 0 that is hidden at the end of this method.
    tableDataSource.setNumRows(1);
    buttonPanel.setLayout(buttonLayout);
    centerPanel.setLayout(centerLayout);
    tablePanel.setLayout(tablePanelLayout);
    tablePanel.setBorder(jobsCompoundBorder);
    table.setDataSource(tableDataSource);
    table.setRowLabelDisplay(true);
    // Column index -1 is the row label column, given a width of 2 characters.
    table.setCharWidth( -1, 2);
    // Range selection lets Move, Remove and Edit work on blocks of rows.
    table.setSelectionPolicy(JCTable.SELECT_RANGE);
    addButton.setIcon(AgenProFrame.imageNew16);
    addButton.setText("Add New");
    addButton.setToolTipText("Add a new job");
    addButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        addJob();
      }
    });
    editButton.setIcon(AgenProFrame.imageEdit16);
    editButton.setText("Edit...");
    editButton.setToolTipText("Edit the selected job configuration");
    editButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        editJob();
      }
    });
    removeButton.setIcon(AgenProFrame.imageDelete16);
    removeButton.setText("Remove");
    removeButton.setToolTipText("Remove the selected job");
    removeButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        removeJob();
      }
    });
    moveUpButton.setToolTipText("Move selected row up by one position");
    moveUpButton.setText("Move Up");
    moveUpButton.setIcon(AgenProFrame.imageUp16);
    moveUpButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        Collection<?> cRanges;

        // Moves each selected range up by one, skipping ranges that already start at the first job
        // row (row 1). The move is done by the MoveRowsEdit constructor.
        if ( (cRanges = table.getSelectedCells()) != null)
        {
          JCCellRange[] ranges = new JCCellRange[cRanges.size()];
          cRanges.toArray(ranges);
          for (JCCellRange range : ranges)
          {
            TableUtils.setRangeAfterCopy(range);
          }
          for (JCCellRange range : ranges)
          {
            if (range.start_row > 1)
            {
              new MoveRowsEdit(range.start_row,
                  range.end_row - range.start_row + 1,
                  -1);
            }
          }
          updateButtons();
        }
      }
    });
    moveDownButton.setToolTipText("Move selected row down by one position");
    moveDownButton.setText("Move Down");
    moveDownButton.setIcon(AgenProFrame.imageDown16);
    moveDownButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        Collection<?> cRanges;

        // Moves each selected range down by one unless it already ends at the last row.
        if ( (cRanges = table.getSelectedCells()) != null)
        {
          JCCellRange[] ranges = new JCCellRange[cRanges.size()];
          cRanges.toArray(ranges);
          for (JCCellRange range : ranges)
          {
            TableUtils.setRangeAfterCopy(range);
          }
          for (JCCellRange range : ranges)
          {
            if (range.end_row != tableDataSource.getNumRows() - 1)
            {
              new MoveRowsEdit(range.start_row,
                  range.end_row - range.start_row + 1,
                  1);
            }
          }
          updateButtons();
        }
      }
    });
    applyButton.setToolTipText("Apply the selected job template to on this project now");
    applyButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Applies the chosen job template only when the root is a directory, the selection is a
        // Path and the resolved file can be read.
        File actRoot = new File(templatesRootPanel.getPath());
        if (actRoot.isDirectory()) {
          if (jobTemplateCombo.getSelectedItem() instanceof Path) {
            Path jobTemplate = actRoot.toPath().resolve((Path) jobTemplateCombo.getSelectedItem());
            File jobTemplateFile = jobTemplate.toFile();

            if (jobTemplateFile.canRead()) {
              // The hidden row 0 keeps the count at 1 or more, so the overwrite confirmation is
              // shown before any existing job is replaced.
              if (tableDataSource.getNumRows() > 0) {
                if (JOptionPane.showConfirmDialog(ProjectPanel.this, "Overwrite existing job configuration?",
                    "Confirm Job Template Loading", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) !=
                    JOptionPane.OK_OPTION) {
                  return;
                }
                tableDataSource.deleteRows(1, tableDataSource.getNumRows() - 1);
                // Loads the template settings into the project, whose job arrays loadJobs then
                // reads back.
                AgenProConfig.loadProject(project, jobTemplateFile.getPath(), actRoot.getPath(),
                    ioRootPanel.getPath(), true, false, true);
                // Passing the current separator means no separator conversion takes place for the
                // freshly loaded paths.
                loadJobs(File.separator);
                updateButtons();
              }
            }
          }
        }
      }
    });
    mergeCheckBox.setToolTipText("If checked, given input directories will be ignored " +
                                 "and thus existing code will be ignored and not merged with newly generated code");
    mergeCheckBox.setText("Do not merge with existing code");
    rootDirsPanel.setLayout(rootDirsLayout);
    rootDirsPanel.setBorder(rootDirsBorder);
    templatesRootPanel.setLabelText("Templates Root Directory:");
    ioRootPanel.setLabelText("In-/Output Root Directory:");
    this.add(centerPanel, BorderLayout.CENTER);
    centerPanel.add(tablePanel, BorderLayout.CENTER);
    tablePanel.add(table, BorderLayout.CENTER);
    tablePanel.add(buttonPanel, BorderLayout.SOUTH);
    jobTemplatePanel.setBorder(templateBorder);
    jobTemplatePanel.add(new JLabel("Predefined jobs from templates root directory:"),
        new GridBagConstraints(0, 0, 1, 1, 0.5, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    jobTemplatePanel.add(jobTemplateCombo,
        new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    jobTemplatePanel.add(applyButton,
        new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
        , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    // Keeps Apply enabled only while the combo shows a template Path, not the blank entry or the
    // invalid-root text.
    jobTemplateCombo.addItemListener(new ItemListener(){
      @Override
      public void itemStateChanged(ItemEvent e) {
        applyButton.setEnabled(jobTemplateCombo.getSelectedItem() instanceof Path);
      }
    });
    buttonPanel.add(addButton, null);
    buttonPanel.add(editButton, null);
    buttonPanel.add(removeButton, null);
    buttonPanel.add(moveUpButton, null);
    buttonPanel.add(moveDownButton, null);
    tablePanel.add(mergeCheckBox, BorderLayout.NORTH);
    northPanel.add(rootDirsPanel, BorderLayout.NORTH);
    northPanel.add(jobTemplatePanel, BorderLayout.CENTER);
    centerPanel.add(northPanel, BorderLayout.NORTH);
    rootDirsPanel.add(templatesRootPanel,
                      new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    rootDirsPanel.add(ioRootPanel,
                      new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(5, 5, 5, 5), 0, 0));
    // Hides the placeholder row so only job rows are visible.
    table.setRowHidden(0, true);
  }

  /**
   * Popup action that sets the clicked cell to a file or directory picked with the shared chooser.
   */
  final class ChooseFileAction
      extends AbstractAction
  {
    private ProjectPanel panel = ProjectPanel.this;

    public ChooseFileAction(String name)
    {
      super(name);
    }

    public final void actionPerformed(ActionEvent e)
    {
      JCCellPosition cp = panel.table.getPopupCellPosition();
      Object value = panel.table.getDataSource().getTableDataItem(cp.row, cp.column);
      // Cells that are not Files (the blank selection template, for example) give no starting
      // selection.
      File file = value instanceof File ? (File)value : null;
      int retval;

      // An existing file opens the chooser in its parent directory, and an existing directory or
      // file is preselected.
      if (file != null && (file.isFile() || file.isDirectory()))
      {
        if (file.isFile())
        {
          panel.fileChooser.setCurrentDirectory(file.getParentFile());
        }
        panel.fileChooser.setSelectedFile(file);
      }
      // Input and output columns (4 and 5) take directories, template columns take files.
      if (cp.column >= 4)
      {
        panel.fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      }
      else
      {
        panel.fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      }
      // The output directory uses a save dialog, the other columns an open dialog.
      if (cp.column == 5)
      {
        retval = panel.fileChooser.showSaveDialog(panel);
      }
      else
      {
        retval = panel.fileChooser.showOpenDialog(panel);
      }
      if (retval == JFileChooser.APPROVE_OPTION)
      {
        ((JCEditableVectorDataSource)panel.table.getDataSource()).
            setTableDataItem(panel.fileChooser.getSelectedFile(), cp.row, cp.column);
      }
    }
  }

  /**
   * Popup action that opens the clicked cell's file in the system editor through Desktop.edit.
   */
  final class EditFileAction extends AbstractAction
  {
    private ProjectPanel panel = ProjectPanel.this;

    public EditFileAction(String name)
    {
      super(name);
    }

    public final void actionPerformed(ActionEvent e)
    {
      JCCellPosition cp = panel.table.getPopupCellPosition();
      Object value = panel.table.getDataSource().getTableDataItem(cp.row, cp.column);
      if (!(value instanceof File))
      {
        return;
      }
      File file = (File)value;

      // A relative path is taken as relative to the templates root when that root text is not
      // blank.
      if (!file.isAbsolute() && panel.templatesRootPanel.getPath() != null && panel.templatesRootPanel.getPath().trim().length() > 0)
      {
        // Only relative paths are joined onto the root. Absolute paths are used as they are.
        file = new File(panel.templatesRootPanel.getPath(), file.getPath());
      }
      try
      {
        Desktop.getDesktop().edit(file);
      }
      catch (IOException ie) {
        JOptionPane.showMessageDialog(panel,
                                      "File editing failed because file extension is not mapped to an editor: " +
                                      ie.getMessage(), "File IO Error",
                                      JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /**
   * Popup action that gives every other job row in the same column the clicked cell's parent
   * directory while keeping each row's own file name. E.g. clicked /a/b/x.vm and another row
   * /c/y.vm gives /a/b/y.vm. When the clicked value has no parent, the other cells keep only their
   * names.
   */
  final class SetParentAction extends AbstractAction
  {
    private ProjectPanel panel = ProjectPanel.this;

    public SetParentAction(String name)
    {
      super(name);
    }

    public final void actionPerformed(ActionEvent e)
    {
      JCCellPosition cp = panel.table.getPopupCellPosition();
      Object parent = panel.tableDataSource.getTableDataItem(cp.row, cp.column);

      if (parent instanceof File)
      {
        File parentFile = (File)parent;

        for (int i = 1; i < panel.tableDataSource.getNumRows(); i++)
        {
          if (i != cp.row)
          {
            // Cells that are not Files in this column are left as they are.
            if (panel.tableDataSource.getTableDataItem(i, cp.column) instanceof File) {
              File child = (File)panel.tableDataSource.getTableDataItem(i, cp.column);
              panel.tableDataSource.setTableDataItem(new File(parentFile.getParent(), child.getName()), i, cp.column);
            }
          }
        }
      }
    }
  }

  /**
   * Undoable move of a block of rows by one position up (direction below 0) or down (above 0); the
   * move is carried out as soon as the edit is constructed.
   */
  final class MoveRowsEdit extends AbstractUndoableEdit
  {
    /**
     * First row of the block before the move.
     */
    private int startRow;
    /**
     * Number of rows in the block.
     */
    private int rowCount;
    /**
     * Sign gives the move direction; only positive versus non-positive is checked.
     */
    private int direction;
    private ProjectPanel panel = ProjectPanel.this;

    public MoveRowsEdit(int startRow, int rowCount, int direction)
    {
      this.startRow = startRow;
      this.rowCount = rowCount;
      this.direction = direction;
      // apply the change
      apply();
    }

    /**
     * Moves the block back and reselects it at its original rows startRow..startRow + rowCount -
     * 1. Throws CannotUndoException when the data source refuses the move.
     */
    public final void undo()
    {
      super.undo();
      if (direction > 0) {
       if (!panel.tableDataSource.moveRows(startRow + 1, rowCount, startRow))
       {
         throw new CannotUndoException();
       }
       panel.table.setSelection(startRow, 0, (startRow + rowCount) - 1, panel.tableDataSource.getNumColumns());
       panel.refreshRowLabels();
      }
      else {
        if (!panel.tableDataSource.moveRows(startRow - 1, rowCount, startRow +
                                   rowCount))
        {
          throw new CannotUndoException();
        }
        panel.table.setSelection(startRow, 0, (startRow + rowCount) - 1,
                           panel.tableDataSource.getNumColumns());
        panel.refreshRowLabels();
      }
    }

    /**
     * Performs the move and selects the block at its new place, e.g. start 3 and count 2 moved up
     * selects rows 2 to 3, and moved down selects rows 4 to 5. A refused move throws
     * CannotUndoException, which reaches the button handler through the constructor.
     */
    private void apply()
    {
      if (direction > 0)
      {
        if (!panel.tableDataSource.moveRows(startRow, rowCount, startRow + 1 + rowCount))
        {
          throw new CannotUndoException();
        }
        panel.table.clearSelection();
        panel.table.setRowSelection(startRow + 1, startRow + rowCount);
        panel.refreshRowLabels();
      }
      else
      {
        if (!panel.tableDataSource.moveRows(startRow, rowCount, startRow - 1))
        {
          throw new CannotUndoException();
        }
        panel.table.clearSelection();
        panel.table.setRowSelection(startRow - 1, startRow + rowCount - 2);
        panel.refreshRowLabels();
      }
    }

    /**
     * Reapplies the move after the base class has checked that a redo is allowed.
     */
    public final void redo()
    {
      super.redo();
      apply();
    }
  }

  /**
   * Copy-on-write: the vector is cloned and replaced instead of changed in place, so a firing loop
   * that already holds the old vector is not affected.
   */
  public synchronized void removeWizardListener(WizardListener l)
  {
    if (wizardListeners != null && wizardListeners.contains(l))
    {
      Vector<WizardListener> v =
          (Vector<WizardListener>) wizardListeners.clone();
      v.removeElement(l);
      wizardListeners = v;
    }
  }

  /**
   * Duplicates are ignored; the vector is created lazily with room for two listeners.
   */
  public synchronized void addWizardListener(WizardListener l)
  {
    Vector<WizardListener> v = wizardListeners == null ? new Vector<WizardListener>(2) : (Vector<WizardListener>) wizardListeners.clone();
    if (!v.contains(l))
    {
      v.addElement(l);
      wizardListeners = v;
    }
  }

  /**
   * Fires a wizard update event.
   *
   * @param e the wizard event
   */
  protected void fireUpdateWizardState(WizardEvent e)
  {
    if (wizardListeners != null)
    {
      // Works on the vector current at the time of the call; listeners added or removed meanwhile
      // replace the field, not this vector.
      Vector<WizardListener> listeners = wizardListeners;
      int count =
          listeners.size();
      for (int i = 0; i < count; i++)
      {
        (listeners.elementAt(i)).updateWizardState(e);
      }
    }
  }

  /**
   * Asks every listener to pack, using the same snapshot approach as fireUpdateWizardState.
   */
  protected void firePack()
  {
    if (wizardListeners != null)
    {
      Vector<WizardListener> listeners = wizardListeners;
      int count =
          listeners.size();
      for (int i = 0; i < count; i++)
      {
        (listeners.elementAt(i)).pack();
      }
    }
  }
}
