/*
 * A Swing panel that edits the settings of one code-generation job: how often it runs (once, once
 * per MIB module, or per item of a selection template), the generation, file-name and selection
 * templates, the input and output directories, and a formatter name. Callers fill it through the
 * setters, read it back through the getters, and can call isEditValid before accepting it. The
 * Edit buttons go through the small adapter classes at the end to handler methods. Each handler
 * preselects the field's current path in one of two shared file choosers, resolving it against a
 * root directory. It then writes the chosen file back, shortened to be relative to that root.
 * Setting the root directories before browsing is what makes stored relative paths resolve to the
 * right files.
 */
package com.taldatec.agenpro;

import com.taldatec.agenpro.tools.CodeFormatterConfig;
import com.taldatec.agenpro.tools.CodeFormatters;
import com.taldatec.common.base.io.ExampleFileFilter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Collection;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class TemplatePanel
    extends JPanel {
  private GridBagLayout gridBagLayout = new GridBagLayout();
  private JLabel mainTemplateLabel = new JLabel();
  private JTextField mainTemplateField = new JTextField();
  private JButton mainTemplateButton = new JButton();
  private JLabel fileTemplateLabel = new JLabel();
  private JTextField fileTemplateField = new JTextField();
  private JButton fileTemplateButton = new JButton();
  private JLabel inputDirLabel = new JLabel();
  private JTextField inputDirField = new JTextField();
  private JButton inputDirButton = new JButton();
  private JLabel outputDirLabel = new JLabel();
  private JTextField outputDirField = new JTextField();
  private JButton outputDirButton = new JButton();

  /**
   * The three template buttons share this chooser, so each dialog opens where the last one left
   * off unless preselectFile sets a new file. The input and output directory buttons share
   * ioChooser in the same way.
   */
  private JFileChooser templateChooser = new JFileChooser();
  private JFileChooser ioChooser = new JFileChooser();
  private ExampleFileFilter
        velocityFilter = new ExampleFileFilter();
  private JFrame myFrame;
  private JLabel executionTypeLabel = new JLabel();
  private JRadioButton forEachModuleButton = new JRadioButton();
  private JRadioButton onceButton = new JRadioButton();
  /**
   * Keeps at most one of the three execution buttons selected. No button is selected until
   * setExecution is called or the user clicks one.
   */
  private ButtonGroup executionGroup = new ButtonGroup();
  private JLabel selectionTemplateLabel = new JLabel();
  private JTextField selectionTemplateField
          = new JTextField();
  private JButton selectionTemplateButton
          = new JButton();
  private JRadioButton bySelectionButton = new JRadioButton();
  /**
   * Holds an empty entry, then the built-in formatter names, then the names of the configured
   * formatters, all filled in by the constructor.
   */
  private JComboBox<String> formatterBox = new JComboBox<>();
  /**
   * Base for resolving relative template paths in the fields and for shortening chosen template
   * files. When null, paths are used as typed or chosen.
   */
  private File templateRootDir;
  /**
   * Same role as templateRootDir, but for the input and output directory fields.
   */
  private File ioRootDir;

  public TemplatePanel(JFrame jFrame, Collection<CodeFormatterConfig> formatters) {
    myFrame = jFrame;
    // The empty first entry lets a job pick no formatter. addItem does not check for duplicates,
    // so a configured name equal to a built-in one is listed twice.
    formatterBox.addItem("");
    for (String ft: CodeFormatters.BUILTIN_FORMATTERS) {
      formatterBox.addItem(ft);
    }
    for (CodeFormatterConfig fc: formatters) {
      formatterBox.addItem(fc.getName());
    }
    // Any exception during setup is only printed. The panel then keeps whatever components were
    // added before the failure.
    try {
      mainTemplateLabel.setToolTipText("");
      mainTemplateLabel.setText("Generation Template:");
      setLayout(gridBagLayout);
      mainTemplateField.setToolTipText("Path to the generation template file");
      mainTemplateField.setColumns(25);
      mainTemplateButton.setText("Edit...");
      mainTemplateButton.addActionListener(new
          TemplatePanel_mainTemplateButton_actionAdapter(this));
      fileTemplateLabel.setText("File Name Template:");
      fileTemplateField.setToolTipText("Path to template for file name generation");
      fileTemplateButton.setText("Edit...");
      fileTemplateButton.addActionListener(new
          TemplatePanel_fileTemplateButton_actionAdapter(this));
      inputDirLabel.setText("Input Directory:");
      inputDirField.setToolTipText("Directory with input files (can be same as output directory)");
      inputDirButton.setText("Edit...");
      inputDirButton.addActionListener(new TemplatePanel_inputDirButton_actionAdapter(this));
      outputDirLabel.setText("Output Directory:");
      outputDirField.setToolTipText("Directory for output files");
      outputDirButton.setText("Edit...");
      outputDirButton.addActionListener(new TemplatePanel_outputDirButton_actionAdapter(this));
      // Because the input and output buttons share ioChooser, directory-only mode and showing
      // hidden files apply to both.
      ioChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      ioChooser.setFileHidingEnabled(false);
      velocityFilter.setDescription("Velocity Templates");
      velocityFilter.addExtension("vm");
      // Only the template chooser gets the .vm filter; the directory chooser has none.
      templateChooser.setFileFilter(velocityFilter);
      executionTypeLabel.setToolTipText("Specifies the job type");
      executionTypeLabel.setText("Execution Type:");
      forEachModuleButton.setToolTipText(
              "Execute this job for each MIB module in the module set");
      forEachModuleButton.setText("For Each MIB Module");
      onceButton.setToolTipText("Execute this job only once per code generation");
      onceButton.setText("Once");
      selectionTemplateLabel.setToolTipText(
              "Optional selection template that outputs a list of objects to generate an output file for");
      selectionTemplateLabel.setText("Selection Template:");
      selectionTemplateButton.setText("Edit...");
      selectionTemplateButton.addActionListener(new TemplatePanel_selectionTemplateButton_actionAdapter(this));
      selectionTemplateField.setToolTipText(
              "Optional selection template ");
      bySelectionButton.setText("By Selection");
      // Ties the selection template field and its button to the By Selection button: they are
      // enabled only while it is selected. The listener reacts to state changes only, so the
      // fields stay in their initial enabled state until the first change.
      bySelectionButton.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          if (e.getStateChange() == ItemEvent.SELECTED) {
            selectionTemplateField.setEnabled(true);
            selectionTemplateButton.setEnabled(true);
          }
          else {
            selectionTemplateField.setEnabled(false);
            selectionTemplateButton.setEnabled(false);
          }
        }
      });
      // The grid has six rows. Row 0 holds the execution label and the three radio buttons in
      // columns 0 to 3. Rows 1 to 4 hold the generation template, file name template, input
      // directory and output directory, and row 5 holds the selection template. In each path row
      // the label sits in column 0, the field spans columns 1 to 3, and the Edit button sits in
      // column 4.
      this.add(mainTemplateLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                                         , GridBagConstraints.WEST,
                                                         GridBagConstraints.NONE,
                                                         new Insets(10, 10, 5, 5), 0,
                                                         0));
      // A weightx of 1.0 makes the path fields in rows 1 to 4 take up extra width when the panel
      // grows, while labels and buttons keep their preferred size.
      this.add(mainTemplateField,
               new GridBagConstraints(1, 1, 3, 1, 1.0, 0.0
                                      , GridBagConstraints.CENTER,
                                      GridBagConstraints.HORIZONTAL,
                                      new Insets(10, 5, 10, 5), 0, 0));
      this.add(mainTemplateButton,
               new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0
                                      , GridBagConstraints.CENTER,
                                      GridBagConstraints.NONE,
                                      new Insets(10, 5, 10, 10), 0, 0));
      this.add(fileTemplateLabel,
               new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                      , GridBagConstraints.WEST,
                                      GridBagConstraints.NONE,
                                      new Insets(10, 10, 10, 5), 0, 0));
      this.add(fileTemplateField,
               new GridBagConstraints(1, 2, 3, 1, 1.0, 0.0
                                      , GridBagConstraints.CENTER,
                                      GridBagConstraints.HORIZONTAL,
                                      new Insets(10, 5, 10, 5), 0, 0));
      this.add(fileTemplateButton,
               new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0
                                      , GridBagConstraints.CENTER,
                                      GridBagConstraints.NONE,
                                      new Insets(10, 5, 10, 10), 0, 0));
      this.add(inputDirLabel,
               new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                                      , GridBagConstraints.WEST,
                                      GridBagConstraints.NONE,
                                      new Insets(10, 10, 0, 5), 0, 0));
      this.add(inputDirField,
               new GridBagConstraints(1, 3, 3, 1, 1.0, 0.0
                                      , GridBagConstraints.CENTER,
                                      GridBagConstraints.HORIZONTAL,
                                      new Insets(10, 5, 5, 5), 0, 0));
      this.add(inputDirButton,
               new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0
                                      , GridBagConstraints.CENTER,
                                      GridBagConstraints.NONE,
                                      new Insets(10, 5, 5, 10), 0, 0));
      this.add(outputDirLabel,
               new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                                      , GridBagConstraints.WEST,
                                      GridBagConstraints.NONE,
                                      new Insets(5, 10, 10, 5), 0, 0));
      this.add(outputDirField,
               new GridBagConstraints(1, 4, 3, 1, 1.0, 0.0
                                      , GridBagConstraints.CENTER,
                                      GridBagConstraints.HORIZONTAL,
                                      new Insets(5, 5, 10, 5), 0, 0));
      this.add(outputDirButton,
               new GridBagConstraints(4, 4, 1, 1, 0.0, 0.0
                                      , GridBagConstraints.CENTER,
                                      GridBagConstraints.NONE,
                                      new Insets(5, 5, 10, 10), 0, 0));
      this.add(executionTypeLabel,
               new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                      , GridBagConstraints.WEST,
                                      GridBagConstraints.NONE,
                                      new Insets(10, 10, 10, 10), 0, 0));
      this.add(forEachModuleButton,
               new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                      , GridBagConstraints.CENTER,
                                      GridBagConstraints.NONE,
                                      new Insets(5, 5, 5, 5), 0, 0));
      this.add(onceButton,
               new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                                      , GridBagConstraints.CENTER,
                                      GridBagConstraints.NONE,
                                      new Insets(5, 5, 5, 5), 0, 0));
      this.add(selectionTemplateLabel,
               new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
                                      , GridBagConstraints.WEST,
                                      GridBagConstraints.NONE,
                                      new Insets(10, 10, 10, 10), 0, 0));
      // All three buttons share one group, so choosing one deselects the others. getExecution
      // relies on this to read a single value.
      executionGroup.add(forEachModuleButton);
      executionGroup.add(onceButton);
      executionGroup.add(bySelectionButton);
      // Unlike the other path fields, this one has weightx 0.0. It still fills its three columns
      // horizontally, but only as wide as the columns set by the rows above.
      this.add(selectionTemplateField,
               new GridBagConstraints(1, 5, 3, 1, 0.0, 0.0
                                      , GridBagConstraints.CENTER,
                                      GridBagConstraints.HORIZONTAL,
                                      new Insets(10, 5, 10, 5), 0, 0));
      this.add(selectionTemplateButton,
               new GridBagConstraints(4, 5, 1, 1, 0.0, 0.0
                                      , GridBagConstraints.CENTER,
                                      GridBagConstraints.NONE,
                                      new Insets(10, 10, 10, 10), 0, 0));
      this.add(bySelectionButton,
               new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
                                      , GridBagConstraints.CENTER,
                                      GridBagConstraints.NONE,
                                      new Insets(5, 5, 5, 5), 0, 0));
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public File getTemplateRootDir() {
    return templateRootDir;
  }

  /**
   * Besides storing the root, this preselects it in the template chooser, so the first template
   * dialog opens there. A null root clears only the field, not the chooser.
   */
  public void setTemplateRootDir(File templateRootDir) {
    this.templateRootDir = templateRootDir;
    if (templateRootDir != null) {
      templateChooser.setSelectedFile(templateRootDir);
    }
  }

  public File getIoRootDir() {
    return ioRootDir;
  }

  /**
   * Stores the root for directory paths and, when it is non-null, makes it the directory chooser's
   * starting selection.
   */
  public void setIoRootDir(File ioRootDir) {
    this.ioRootDir = ioRootDir;
    if (ioRootDir != null) {
      ioChooser.setSelectedFile(ioRootDir);
    }
  }

  /**
   * Returns the selected entry, which is the empty string when no formatter is chosen.
   */
  public String getFormatter() {
    return (String)formatterBox.getSelectedItem();
  }

  /**
   * The combo box is not editable, so a name not in its list leaves the current selection
   * unchanged.
   */
  public void setFormatter(String formatter) {
    formatterBox.setSelectedItem(formatter);
  }

  public void setMainTemplate(String template) {
    mainTemplateField.setText(template);
  }

  public String getMainTemplate() {
    return mainTemplateField.getText();
  }

  public void setFileTemplate(String template) {
    fileTemplateField.setText(template);
  }

  public String getFileTemplate() {
    return fileTemplateField.getText();
  }

  public String getSelectionTemplate() {
    return selectionTemplateField.getText();
  }

  public void setSelectionTemplate(String template) {
    selectionTemplateField.setText(template);
  }

  public void setInputDir(String dir) {
    inputDirField.setText(dir);
  }

  /**
   * Falls back to "" when the field text is null, so callers get a non-null string.
   */
  public String getInputDir() {
    if (inputDirField.getText() == null) {
      return "";
    }
    return inputDirField.getText();
  }

  public void setOutputDir(String dir) {
    outputDirField.setText(dir);
  }

  /**
   * The job counts as complete when the output directory, file name template and generation
   * template each contain non-whitespace text. The selection template is required only while By
   * Selection is selected, and the input directory is not checked. For example, a blank selection
   * field passes in Once mode but fails in By Selection mode.
   */
  public boolean isEditValid() {
    return outputDirField.getText() != null && outputDirField.getText().trim().length() > 0
        && fileTemplateField.getText() != null && fileTemplateField.getText().trim().length() > 0
        && mainTemplateField.getText() != null && mainTemplateField.getText().trim().length() > 0
        && (!bySelectionButton.isSelected()
        || (selectionTemplateField.getText() != null && selectionTemplateField.getText().trim().length() > 0));
  }

  public String getOutputDir() {
    if (outputDirField.getText() == null) {
      return "";
    }
    return outputDirField.getText();
  }

  // 0 = once, 1 = for each MIB module, 2 = by selection
  public void setExecution(int ft) {
    // Values other than 0, 1 and 2 match no case and leave the current selection as it was.
    switch (ft) {
      case 0:
        onceButton.setSelected(true);
        break;
      case 1:
        forEachModuleButton.setSelected(true);
        break;
      case 2:
        bySelectionButton.setSelected(true);
        break;
    }
  }

  /**
   * Checks Once first, then For Each MIB Module. Any other state returns 2, including the state
   * where no button has been selected yet.
   */
  public int getExecution() {
    if (onceButton.isSelected()) {
      return 0;
    }
    else if (forEachModuleButton.isSelected()) {
      return 1;
    }
    else {
      return 2;
    }
  }

  /**
   * Uses a Save dialog so the user can name a directory that does not exist yet. The chosen path
   * is stored relative to ioRootDir when it lies below it.
   */
  final void browseOutputDir() {
    preselectFile(ioChooser, ioRootDir, outputDirField.getText());
    int choice = ioChooser.showSaveDialog(this);
    if (choice == JFileChooser.APPROVE_OPTION) {
      outputDirField.setText(
              removePrefixFromRoot(ioRootDir, ioChooser.getSelectedFile()));
    }
  }

  /**
   * Opens at the current field value, or at templateRootDir when the field is blank. On approval
   * it stores the chosen file relative to templateRootDir when possible. Cancel leaves the field
   * unchanged. The file name and selection template handlers below follow the same steps.
   */
  void mainTemplateButton_actionPerformed(ActionEvent e) {
    preselectFile(templateChooser, templateRootDir,
                  mainTemplateField.getText());
    int choice = templateChooser.showOpenDialog(this);
    if (choice == JFileChooser.APPROVE_OPTION) {
      mainTemplateField.setText(
              removePrefixFromRoot(templateRootDir, templateChooser.getSelectedFile()));
    }
  }

  void fileTemplateButton_actionPerformed(ActionEvent e) {
    preselectFile(templateChooser, templateRootDir,
                  fileTemplateField.getText());
    int choice = templateChooser.showOpenDialog(this);
    if (choice == JFileChooser.APPROVE_OPTION) {
      fileTemplateField.setText(
              removePrefixFromRoot(templateRootDir, templateChooser.getSelectedFile()));
    }
  }

  /**
   * Unlike browseOutputDir, this uses an Open dialog, so the user must pick an existing directory.
   */
  void inputDirButton_actionPerformed(ActionEvent e) {
    preselectFile(ioChooser, ioRootDir,
                  inputDirField.getText());
    int choice = ioChooser.showOpenDialog(this);
    if (choice == JFileChooser.APPROVE_OPTION) {
      inputDirField.setText(
              removePrefixFromRoot(ioRootDir, ioChooser.getSelectedFile()));
    }
  }

  void selectionTemplateButton_actionPerformed(ActionEvent e) {
    preselectFile(templateChooser, templateRootDir,
                  selectionTemplateField.getText());
    int choice = templateChooser.showOpenDialog(this);
    if (choice == JFileChooser.APPROVE_OPTION) {
      selectionTemplateField.setText(
              removePrefixFromRoot(templateRootDir, templateChooser.getSelectedFile()));
    }
  }

  public void setMyFrame(JFrame mainFrame) {
    this.myFrame = mainFrame;
  }

  public JFrame getMyFrame() {
    return myFrame;
  }

  // Preselects the given path, resolved against rootDir when one is set and the path is relative.
  private static void preselectFile(JFileChooser chooser, File rootDir, String path) {
    // A non-blank relative path is resolved against rootDir when one is set, which matches the
    // relative paths written by removePrefixFromRoot; an absolute path is used as it is; a blank
    // path leaves the chooser's last selection alone.
    if (rootDir == null) {
      // With no root, a non-blank path is taken as given, relative to the working directory if it
      // is not absolute. A blank path leaves the chooser's previous selection in place.
      if (path != null && path.trim().length() > 0) {
        File f = new File(path);
        chooser.setSelectedFile(f);
      }
    }
    else {
      if (path != null && path.trim().length() > 0) {
        // For example, with root /t the relative path a/b.vm becomes /t/a/b.vm, while /x/b.vm
        // stays unchanged because it is already absolute.
        File f = new File(path).isAbsolute() ? new File(path) : new File(rootDir, path);
        chooser.setSelectedFile(f);
      }
      else {
        // With a root set, a blank field opens the chooser at the root itself rather than at the
        // last file picked for another field.
        chooser.setSelectedFile(rootDir);
      }
    }
  }

  // Returns the file's path relative to root if it lies below root.
  public static String removePrefixFromRoot(File root, File file) {
    // With no root, the path comes back unchanged. The file must not be null, because its path is
    // read in every case.
    if (root == null) {
      return file.getPath();
    }
    // Adding the separator makes the match stop at a whole directory name. With root /t, the file
    // /t/a/b.vm gives a/b.vm, but /tx/b.vm is returned whole instead of being cut to x/b.vm.
    String prefix = root.getPath() + File.separator;
    String path = file.getPath();
    // The root itself, /t, does not start with /t/ and so comes back as /t. A file outside the
    // root keeps its full path, which preselectFile later uses as it is if it is absolute.
    if (path.startsWith(prefix)) {
      return path.substring(prefix.length());
    }
    return path;
  }
}


/**
 * Routes the generation template button's clicks to the panel's package-private handler. The four
 * adapters below do the same for the other Edit buttons.
 */
class TemplatePanel_mainTemplateButton_actionAdapter
    implements ActionListener {
  TemplatePanel adaptee;

  TemplatePanel_mainTemplateButton_actionAdapter(TemplatePanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.mainTemplateButton_actionPerformed(e);
  }
}

class TemplatePanel_fileTemplateButton_actionAdapter
    implements ActionListener {
  TemplatePanel adaptee;

  TemplatePanel_fileTemplateButton_actionAdapter(TemplatePanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.fileTemplateButton_actionPerformed(e);
  }
}

class TemplatePanel_inputDirButton_actionAdapter
    implements ActionListener {
  TemplatePanel adaptee;

  TemplatePanel_inputDirButton_actionAdapter(TemplatePanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.inputDirButton_actionPerformed(e);
  }
}

class TemplatePanel_outputDirButton_actionAdapter
    implements ActionListener {
  TemplatePanel adaptee;

  TemplatePanel_outputDirButton_actionAdapter(TemplatePanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    // Calls browseOutputDir directly and does not pass the event on.
    adaptee.browseOutputDir();
  }
}

class TemplatePanel_selectionTemplateButton_actionAdapter
    implements ActionListener {
  TemplatePanel adaptee;

  TemplatePanel_selectionTemplateButton_actionAdapter(TemplatePanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.selectionTemplateButton_actionPerformed(e);
  }
}
