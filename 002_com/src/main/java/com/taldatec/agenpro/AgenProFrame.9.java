package com.taldatec.agenpro;
import com.taldatec.common.StandardDialog;
import com.taldatec.common.StatusBar;
import com.taldatec.commons.mib.SmiParserLogPanel;
import com.taldatec.commons.mib.SmiParserResultDialog;
import com.taldatec.commons.mib.editor.SmiEditorDialog;
import com.taldatec.commons.mib.editor.SmiEditorPanel;
import com.taldatec.commons.ui.InstantSearchListener;
import com.taldatec.mib.MIBAgentCaps;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.ObjectID;
import com.taldatec.mib.event.MIBModuleListener;
import com.taldatec.repository.DefaultRepositoryManager;
import com.taldatec.util.FileUtilities;
import com.taldatec.util.Regex;
import com.taldatec.util.UserConfigFile;
import com.taldatec.util.UserConfigListener;
import com.taldatec.util.gui.ShowDialogLater;
import com.taldatec.util.license.Validate;
import com.klg.jclass.table.JCSelectListener;
import com.talvador.smi.CompilationResult;
import com.talvador.smi.CompilerProgressMonitor;
import com.talvador.smi.SmiCompiler;
import com.talvador.smi.SmiIndexInfo;
import com.talvador.smi.SmiManagerBridge;
import com.talvador.smi.SmiMaxAccess;
import com.talvador.smi.SmiSyntax;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.help.WindowPresentation;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.snmp4j.model.snmp.proxy.SnmpProxyColumn;
import org.snmp4j.model.snmp.proxy.SnmpProxyColumnFactory;
import org.snmp4j.model.snmp.proxy.SnmpProxyRowFactory;
import org.snmp4j.model.snmp.proxy.impl.SnmpColumn;
import org.snmp4j.model.snmp.proxy.impl.SnmpIndexColumn;
import org.snmp4j.model.snmp.proxy.impl.SnmpProxyRowImpl;
import org.snmp4j.smi.OID;

public class AgenProFrame extends javax.swing.JFrame
  implements javax.swing.event.TreeSelectionListener,
             java.awt.dnd.DragGestureListener, java.awt.dnd.DragSourceListener,
             java.awt.datatransfer.ClipboardOwner, JCSelectListener,
             HyperlinkListener, MIBModuleListener, StatusBar,
             ChangeListener, UserConfigListener, ActionListener, InstantSearchListener
{
  JFileChooser fileChooser = new JFileChooser("");

  DefaultMutableTreeNode root = null;

  UserConfigFile config;

  DefaultRepositoryManager repMan = new DefaultRepositoryManager();
  MIBRepository rep = new MIBRepository(true);

  DefaultMutableTreeNode lastFound = null;
  Regex lastSearchExpression = null;
  public static Image explorerIcon;

  JTree jTree1 = new JTree();

  private byte fallbackLicenseCode = 0x10;

  /**
   * Handles a found node through searchNode; shows the end-of-MIB notice only when msg is true and
   * nothing was found.
   */
  private void showSearchEnd(boolean msg, Regex expr)
  {
    if (lastFound != null) {
      searchNode(lastFound, expr);
    }
    else if (msg) {
      JOptionPane.showMessageDialog(this,
                                    new String[] { "End of MIB reached!"},
                                    "Search Result", JOptionPane.INFORMATION_MESSAGE);
    }
  }

  /**
   * Starts a search at the tree root. Returns false for null, blank or unparsable search text and
   * leaves lastFound as it was in those cases.
   */
  public boolean search(String searchText, Direction direction, boolean matchCase) {

    if (searchText == null || searchText.trim().length() == 0) {
      return false;
    }
    // The stored value is the inverse of matchCase: "true" means case is ignored. searchAgain
    // stores the same value.
    config.put("agenpro.SearchModifier", ""+!matchCase);

    lastSearchExpression = new Regex();
    String expr = searchText;
    if (!matchCase) {
      // The (?i) prefix makes the whole expression case-insensitive, e.g. "ifTable" becomes
      // "(?i)ifTable".
      expr = "(?i)"+expr;
    }
    try {
      lastSearchExpression.compile(expr);
    }
    catch (ParseException ex1) {
      return false;
    }
    lastFound = findNode(root, lastSearchExpression,
                         new boolean[] { true, false, false, false },
                         false, (direction == Direction.down));

    // Runs after lastFound has been assigned. The false argument means no end-of-MIB dialog comes
    // from this path.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        showSearchEnd(false, lastSearchExpression);
      }
    });

    return (lastFound != null);
  }

  /**
   * Continues from the previous hit, or from the selected tree node if there was none. Returns
   * false if nothing is selected either.
   */
  public boolean searchAgain(String searchText, Direction direction, boolean matchCase) {

    if (searchText == null || searchText.trim().length() == 0) {
      return false;
    }
    config.put("agenpro.SearchModifier", matchCase ? "false" : "true");

    lastSearchExpression = new Regex();
    String expr = searchText;
    if (!matchCase) {
      expr = "(?i)"+expr;
    }
    try {
      lastSearchExpression.compile(expr);
    }
    catch (ParseException ex1) {
      return false;
    }

    if (lastFound == null) {
      TreePath p = jTree1.getSelectionPath();
      if (p == null) return false;
      lastFound = (DefaultMutableTreeNode)p.getLastPathComponent();
    }
    // Unlike search(), this passes true as the fourth argument and starts at lastFound instead of
    // the root.
    lastFound = findNode(lastFound, lastSearchExpression,
                         new boolean[] { true, false, false, false},
                         true, (direction == Direction.down));

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        showSearchEnd(false, lastSearchExpression);
      }
    });

    return (lastFound != null);
  }

  /**
   * Column factory whose columns return their header from toString(), so any string conversion of
   * a column shows the header text rather than the default object text.
   */
  private static class AgentSnmpProxyColumnFactory
      implements SnmpProxyColumnFactory<String> {

    @SuppressWarnings("unchecked")
    public SnmpProxyColumn
        createSnmpProxyColumn(OID identifier, Class proxyType,
                              SmiMaxAccess access, SmiSyntax syntax, int position,
                              int timeoutMilliseconds, String header) {
      return new SnmpColumn(identifier, proxyType, access, syntax, position,
                            timeoutMilliseconds, header) {
        public String toString() {
          return getHeader();
        }
      };
    }

    @SuppressWarnings("unchecked")
    public SnmpIndexColumn createSnmpProxyIndexColumn(OID identifier, Class proxyType,
        SmiSyntax syntax, int position,
        int timeoutMilliseconds, String header, SmiIndexInfo indexInfo) {
      return new SnmpIndexColumn<String>(identifier, proxyType, syntax, position,
                                   timeoutMilliseconds, header, indexInfo) {
        public String toString() {
          return getHeader();
        }
      };
    }
  }

  /**
   * Row factory that builds a plain SnmpProxyRowImpl from the row index and the index and column
   * proxy lists, unchanged.
   */
  private static class AgentSnmpProxyRowFactory
      implements SnmpProxyRowFactory<SnmpProxyRowImpl<String, String>,String,String> {

    public SnmpProxyRowImpl<String, String> createProxyRow(OID rowIndex,
        List<String> indexProxies,
        List<String> columnProxies) {
      return new SnmpProxyRowImpl<String, String>(rowIndex, indexProxies,
          columnProxies);
    }
  }

  private class MyHelpBroker extends DefaultHelpBroker {
    public MyHelpBroker(HelpSet hs) {
      super(hs);
    }

    /**
     * Creates the help window and sets the application icon on it.
     */
    public void initPresentation() {
      // The help window has to be created before getHelpWindow() is asked for it; otherwise there
      // is no window to put the icon on.
      WindowPresentation windowPresentation = (WindowPresentation)super.getWindowPresentation();
      windowPresentation.createHelpWindow();
      Window w = windowPresentation.getHelpWindow();
      if (w instanceof Frame) {
        ( (Frame) w).setIconImage(explorerIcon);
      }
    }
  }

  /**
   * Runs each job in turn against the same target list. Errors from all jobs are summed into one
   * final dialog.
   */
  class GeneratorThread extends Thread {

    private List jobs;
    private List targets;
    private MIBAgentCaps agentCaps = null;
    private com.taldatec.util.UserConfigFile userConfig;

    public GeneratorThread(List jobs, List targets, String agentCaps, com.taldatec.util.UserConfigFile userConfig) {
      this.jobs = jobs;
      this.targets = targets;
      this.userConfig = userConfig;
      // The lookup is skipped when there are no targets, because the error message reads
      // targets.get(0). On failure agentCaps stays null.
      if ((agentCaps != null) && (this.targets.size() > 0)) {
        try {
          this.agentCaps = (MIBAgentCaps)rep.getObject(new ObjectID(agentCaps));
        }
        catch (Exception ex) {
          Logger.getLogger("Generator").error("AGENT-CAPABILITY statement '"+agentCaps+
              "' not found in "+ this.targets.get(0).toString());
        }
      }
    }

    public void run() {
      Logger logger = Logger.getLogger("Generator");
      // The maximum is jobs times targets, e.g. 2 jobs and 3 targets give a range of 0..6.
      ProgressMonitor monitor = new ProgressMonitor(AgenProFrame.this,
              "Running jobs", "Preparing...", 0, jobs.size()*targets.size());
      logger.info("Starting code generation...");
      MIBRepository mibVars;

      int errors = 0;
      // Cancelling is only checked between jobs, so a job that has started always runs to the end.
      for (int i=0; i<jobs.size() && !monitor.isCanceled(); i++) {
        logger.info("Processing job "+(i+1));

        // Each job gets a fresh repository, so variables from one job do not carry into the next.
        mibVars = new MIBRepository();

        Generator generator = new Generator(i, mibVars, repMan, userConfig,
                                            targets, (Job)jobs.get(i),
                                            monitor, agentCaps);
        generator.run();
        int numErr = generator.getLastNumErrors();
        errors += numErr;
        logger.info("Finished job " + (i+1)+" with "+numErr+" error(s)");
      }
      monitor.close();
      logger.info("Finished code generation");
      if (errors > 0) {
        JOptionPane.showMessageDialog(AgenProFrame.this,
                                      new String[] { ""+errors+" errors occurred during code generation",
                                      "Please check the log for details."},
                                      "Code Generation Failed",
                                      JOptionPane.ERROR_MESSAGE);
      }
      else {
        JOptionPane.showMessageDialog(AgenProFrame.this,
                                      new String[] { "Code generation successfully completed." },
                                      "Code Generation Success",
                                      JOptionPane.INFORMATION_MESSAGE);
      }
    }
  }

  /**
   * Checks the stored license three times in all. Each check follows a random wait, and a failed
   * check ends the process.
   */
  class Validater extends Thread {
    private JFrame frame;

    public Validater(JFrame frame) {
      this.frame = frame;
    }


    public void run() {
        int i;
        for (i=0; i<3; i++) {
          try {
            // Each wait lasts between 60,000 ms and just under 1,060,000 ms, that is about one to
            // eighteen minutes.
            sleep(new Random(System.currentTimeMillis()).nextInt(1000000)+ 60000);
          }
          catch (Exception ex) {
          }

          byte[] license = Validate.fromHexString(config.get("agenpro.License", null));
          byte[] licenseKey = config.get("agenpro.LicenseKey", "").getBytes();

          int numModules;

          // A result of zero fails at once. Only a negative result tries the upgrade license,
          // which is checked with fallbackLicenseCode.
          if ((numModules = checkLicense(license, licenseKey, null)) <=0) {
            if (numModules < 0) {
              Byte fallbackCode = fallbackLicenseCode;

              license = Validate.fromHexString(config.get("agenpro.LicenseUpgrade", null));
              licenseKey = config.get("agenpro.LicenseKeyUpgrade", "").getBytes();

              numModules =  checkLicense(license, licenseKey, fallbackCode);
            }
            if (numModules <=0 ) {
              Toolkit.getDefaultToolkit().beep();
              JOptionPane.showMessageDialog(frame,
                  new String[] { "The current license information is invalid!",
                  "Please contact sales@vendor.example for assistance.",
                  "AgenPro is now going to be terminated!"
            }, "Invalid License", JOptionPane.ERROR_MESSAGE);
              System.exit(1);
            }
          }
        }
      }
    }

    /**
     * Lets the user pick a repository directory, then reopens repMan on it and reloads.
     */
    class SetRepository implements Runnable {
      JFrame frame;

      public SetRepository(JFrame frame) {
        this.frame = frame;
      }

      public void run() {
        JFileChooser fc = new JFileChooser();
        fc.setSelectedFile(new File(config.get("agenpro.RepositoryPath", "mibrepository")));
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (fc.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
          // The path is saved before the repository is opened, so a directory that fails to open
          // is still remembered.
          config.put("agenpro.RepositoryPath", fc.getSelectedFile().getPath());
          try {
            // The current repository is closed before the new one is opened.
            AgenProFrame.this.repMan.close();
            AgenProFrame.this.repMan.open(fc.getSelectedFile());
            AgenProFrame.this.repMan.setImportTableDependencies(true);
            reload();
          }
          catch (java.io.IOException iox) {
            setMessage("Repository " + fc.getSelectedFile() + " is invalid!");
          }
        }
      }
    }

    /**
     * Compiles one chosen MIB file into the repository. If it has errors, the file is opened in
     * the SMI editor.
     */
    class AddFile implements Runnable {
      JFrame frame;
      boolean lenient = false;

      public AddFile(JFrame frame) {
        this.frame = frame;
      }
      public AddFile(JFrame frame, boolean lenient) {
        this.frame = frame;
        this.lenient = lenient;
      }

      public void run() {
        // fileChooser is a shared field, so the mode and starting directory are set again on every
        // run.
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setCurrentDirectory(new File(config.get("agenpro.MIBDir", "")));

        if (fileChooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
          config.put("agenpro.MIBDir", fileChooser.getCurrentDirectory().getPath());
          File[] files = new File[] { fileChooser.getSelectedFile() };
          try {
            SmiCompiler.Strictness strictness = SmiCompiler.Strictness.standard;
              final SmiManagerBridge compiler = new SmiManagerBridge(repMan, rep);

              compiler.setForwardTokenTree(true);
              CompilerProgressMonitor monitor = new CompilerProgressMonitor(frame);
              List results = compiler.compile(files, monitor, SmiCompiler.TargetMode.storeIntoRepositoryAndLoad, SmiCompiler.OverwriteMode.overwriteAlways, strictness);
              monitor.close();
              // Only one file is passed to the compiler, so result 0 is the result for that file.
              if (((CompilationResult)results.get(0)).hasErrors()) {
                SmiEditorDialog editor = new SmiEditorDialog(frame,
                  AgenProFrame.this.config.getInteger("agenpro.smi.editor.with", 800),
                  AgenProFrame.this.config.getInteger("agenpro.smi.editor.height", 600),
                  files[0]);
                editor.setTitle("Import '"+files[0].getPath()+"'");
                editor.setImporter(compiler);
                editor.setLocationRelativeTo(frame);
                editor.addWindowListener(new java.awt.event.WindowListener() {
                  public void windowOpened(WindowEvent e) {
                  }

                  public void windowClosing(WindowEvent e) {
                  }

                  // The compiler is closed only when the editor closes, because the editor keeps
                  // using it as its importer.
                  public void windowClosed(WindowEvent e) {
                    compiler.close();
                  }

                  public void windowIconified(WindowEvent e) {
                  }

                  public void windowDeiconified(WindowEvent e) {
                  }

                  public void windowActivated(WindowEvent e) {
                  }

                  public void windowDeactivated(WindowEvent e) {
                  }
                });
                editor.setVisible(true);
              }
              else {
                setMessage("File '"+files[0] + "' successfully compiled and loaded.");
              }
          }
          catch (java.io.IOException iox) {
            showIOError(iox);
          }
          catch (Throwable t) {
            t.printStackTrace();
          }
        }
      }
    }

    /**
     * Compiles a chosen file or every file under a chosen directory, then shows a summary. The
     * full log is shown on request.
     */
    class LoadRepository extends Thread {
      JFrame frame;
      SmiCompiler.OverwriteMode update = SmiCompiler.OverwriteMode.overwriteAlways;

      public LoadRepository(JFrame frame, SmiCompiler.OverwriteMode update) {
        this.frame = frame;
        this.update = update;
      }

      public void run() {
        File[] files = new File[0];

        JFileChooser dirChooser = new JFileChooser();
        String dir = config.get("agenpro.MIBListPath", "");
        File file = new File(dir);

        dirChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        dirChooser.setSelectedFile(file);
        if (dirChooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
          config.put("agenpro.MIBListPath", dirChooser.getSelectedFile().getPath());
          if (dirChooser.getSelectedFile().isDirectory()) {
            Vector vfiles = FileUtilities.getSubtree(dirChooser.getSelectedFile());
            files = new File[vfiles.size()];
            vfiles.copyInto(files);
          }
          else {
            files = new File[1];
            files[0] = dirChooser.getSelectedFile();
          }

          // Only a status message is set here; compilation still goes ahead with the empty array.
          if ((files == null) || (files.length == 0)) {
            setMessage("No files found in given list!");
          }
          final File[] fFiles = files;

          try {
            SmiCompiler.Strictness strictness = SmiCompiler.Strictness.standard;

            final SmiManagerBridge compiler = new SmiManagerBridge(repMan, rep);

            final CompilerProgressMonitor monitor = new CompilerProgressMonitor(frame);
            final List result = compiler.compile(files, monitor,
              SmiCompiler.TargetMode.storeIntoRepositoryAndLoad, update, strictness);

            // The progress monitor is closed and waited for before the result dialog is queued, so
            // the two never show at once.
            SwingUtilities.invokeAndWait(new Runnable() {
              public void run() {
                monitor.close();
              }
            });

            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                if (SmiParserResultDialog.showDialog(AgenProFrame.this, result, update) == SmiParserResultDialog.UserChoice.details) {

                  final SmiParserLogPanel contentPanel = new SmiParserLogPanel(frame, config);
                  final StandardDialog dlg =
                      new StandardDialog(frame, "Compiler Log", false, true, true) {
                    // Recompiles every file from the original selection with lenient strictness,
                    // using the same overwrite mode.
                    public void apply() {
                      final CompilerProgressMonitor monitor = new CompilerProgressMonitor(frame);
                      try  {
                        final List list = compiler.compile(fFiles, monitor,
                            SmiCompiler.TargetMode.storeIntoRepositoryAndLoad,
                            update, SmiCompiler.Strictness.lenient);
                        contentPanel.setCompilationResults(list);
                        SwingUtilities.invokeLater(new Runnable() {
                          public void run() {
                            monitor.close();
                            // {1} is the number of failed files and {0} is the total. For example,
                            // 3 files with 1 failure gives "Compilation finished. 1 out of 3 files
                            // have errors."
                            JOptionPane.showMessageDialog(frame,
                              MessageFormat.format("Compilation finished. {1} out of {0} {0,choice,0#files have|1#file has|1<files have} errors.",
                              new Object[] { Integer.valueOf(list.size()),
                                Integer.valueOf(CompilationResult.getFailedFiles(list).size())}),
                                "Compilation Finished", JOptionPane.INFORMATION_MESSAGE);
                          }
                        });
                      }
                      catch (IOException iox) {
                        showIOError(iox);
                      }
                    }
                    // Returning false here, unlike cancel(), leaves the dialog open after the log
                    // is copied.
                    public boolean ok() {
                      String logText = SmiEditorPanel.getCompilerLogText(contentPanel.getCompilationResults());
                      copyToClipboard(logText);
                      JOptionPane.showMessageDialog(frame, "Compiler Log text copied to clipboard successfully",
                          null, JOptionPane.INFORMATION_MESSAGE);
                      return false;
                    }
                    public boolean cancel() {
                      // The dialog size is saved on close under the keys that set its preferred
                      // size on the next opening.
                      config.putInteger("agenpro.smi.log.with", getWidth());
                      config.putInteger("agenpro.smi.log.height", getHeight());
                      return true;
                    }
                  };

                  contentPanel.setCompilationResults(result);
                  contentPanel.setImporter(compiler);
                  dlg.setApplyButtonText("Recompile Leniently "+(update == SmiCompiler.OverwriteMode.addNewOnly ? "(Only New)":"(Overwrite)"));
                  dlg.setApplyButtonToolTip("Recompiles all files with errors with lenient error checking");
                  dlg.setCancelButtonText("Close");
                  dlg.setCancelButtonToolTip("Close the Compiler Log");
                  dlg.setOKButtonText("Copy Log to Clipboard");
                  dlg.setOKButtonToolTip("Copies the error log as text to the clipboard");
                  dlg.setCenterPanel(contentPanel);
                  dlg.setPreferredSize(new Dimension(
                      config.getInteger("agenpro.smi.log.with", 1024),
                      config.getInteger("agenpro.smi.log.height", 768)));
                  dlg.pack();
                  dlg.setLocationRelativeTo(frame);
                  dlg.addWindowListener(new WindowListener() {
                    public void windowOpened(WindowEvent e) {
                    }
                    public void windowClosing(WindowEvent e) {
                    }
                    // The compiler stays open while the log dialog can still recompile through it,
                    // and is closed with the dialog.
                    public void windowClosed(WindowEvent e) {
                      compiler.close();
                    }
                    public void windowIconified(WindowEvent e) {
                    }
                    public void windowDeiconified(WindowEvent e) {
                    }
                    public void windowActivated(WindowEvent e) {
                    }
                    public void windowDeactivated(WindowEvent e) {
                    }
                  });
                  SwingUtilities.invokeLater(new ShowDialogLater(dlg));
                }
              }
            });

          }
          catch (java.io.IOException iox) {
            showIOError(iox);
          }
          catch (Throwable t) {
            t.printStackTrace();
          }
        }
      }

    }

    /**
     * Carries one progress update so it can be passed to Swing as a Runnable. The note is set
     * before the progress value.
     */
    class ProgressUpdater implements Runnable {
      private int progress;
      private String note;
      private ProgressMonitor monitor;
      public ProgressUpdater(ProgressMonitor monitor, int progress, String note) {
        this.monitor = monitor;
        this.note = note;
        this.progress = progress;
      }

      public void run() {
        monitor.setNote(note);
        monitor.setProgress(progress);
      }
    }
  }
