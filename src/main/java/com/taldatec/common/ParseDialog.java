package com.taldatec.common;

import com.taldatec.common.table.TableUtils;
import com.taldatec.common.table.print.JCTableView;
import com.taldatec.common.table.print.PrintActionPanel;
import com.taldatec.common.table.print.TableFlow;
import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.event.MIBModuleEvent;
import com.taldatec.mib.event.MIBModuleListener;
import com.taldatec.notepad.MIBImporter;
import com.taldatec.notepad.Notepad;
import com.taldatec.repository.DefaultRepositoryManager;
import com.taldatec.repository.RepositoryManager;
import com.taldatec.smiparser.ModuleInfo;
import com.taldatec.smiparser.ModuleInfoSorter;
import com.taldatec.smiparser.SMIParseException;
import com.taldatec.util.ExampleFileFilter;
import com.taldatec.util.UserConfigFile;
import com.taldatec.util.gui.ShowDialogLater;
import com.klg.jclass.table.JCCellPosition;
import com.klg.jclass.table.JCCellRange;
import com.klg.jclass.table.JCCellStyle;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.data.JCEditableVectorDataSource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.ProgressMonitor;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * This dialog wraps the JClass table that displays the parse
 * report of the MIB module import or compilation process (batch).<p>
 *
 * It is linked with the notepad for easy (centralized) error correction.<p>
 *
 * The parser dialog implements MIBImporter to be virtually transparent to 
 * the underlying DefaultRepositoryManager's file import process.
 *
 */
public class ParseDialog 
	extends JDialog
	implements MIBImporter, ActionListener, WindowListener
{

  public static final String[] PARSE_TABLE_HEADERS = new String[] 
  { "Status", "File","MIB Module(s) / Error Text","Path"};
  /**
   * Index of the path column holding the file or zip reference
   */
  private static final int REF_COLUMN = 3;
  private static final String[] ZIP_EXTENSIONS = new String[] {"ZIP"};

  /**
   * Char corresponding to a new line
   */
  public static final char   NEW_LINE_DELIM = '\n';

  /**
   * Char corresponding to a Tab
   */
  public static final char   TAB_DELIM = '\t';

  /**
   * Default value, empty string
   */
  public static final String EMPTY_STRING = ""; 

  /**
   * Default value, new line
   */
  public static final String NEWLINE = "\n"; 

  /**
   * Default value, null
   */
  public static final String NULL = "null";

  /**
   * Default value, tab
   */
  public static final String TAB = "\t"; 

  /**
   * Set the DataFlavor for copy / paste operation
   * to Excel like Tokenized string
   */
  public static final DataFlavor data_flavour = 
	  new DataFlavor(String.class,"ExcelTokenizedString");

  /**
   * System clipboard
   */
  private Clipboard clipboard; 

  /**
   * The select block upper left corner of the table
   */
  private int copyStartRow;

  /**
   * The select block upper left corner of the table
   */
  private int copyStartColumn;

  /**
   * The select block lower right corner of the table
   */
  private int copyEndRow; 

  /**
   * The select block lower right corner of the table
   */
  private int copyEndColumn;

  /**
   * The String based on the selected cells
   */
  private StringSelection stringSelection; 

  /**
   * The selected cell ranges
   */
  private Collection selectedCells; 

  /**
   * Standard JPanel to hold the layout together
   */
  JPanel panel1 = new JPanel();

  /**
   * Border layout centering the table
   */
  BorderLayout borderLayout1 = new BorderLayout();

  /**
   * South panel holding the buttons
   */
  JPanel jPanelSouth = new JPanel();

  /**
   * Panel for the etched border
   */
  JPanel jPanelBorder = new JPanel();

  /**
   * Border layout for the south panel
   */
  BorderLayout borderLayout2 = new BorderLayout();

  /**
   * Etched border
   */
  Border border1;

  /**
   * All buttons placed on this layout
   */
  JPanel jPanelButtons = new JPanel();

  /**
   *
   * Button to close the dialog
   */
  JButton jButtonClose = new JButton();

  /**
   * Flow layout for the buttons
   */
  FlowLayout flowLayout1 = new FlowLayout();

  /**
   * Standard table for compile report 
   */
  JCTable table = new JCTable();

  /**
   * Standard data source for the table
   */
  JCEditableVectorDataSource data; 

  /**
   * Button to trigger print
   */
  JButton jButtonPrint = new JButton();

  /**
   * Reference to parent frame
   */
  JFrame myFrame;

  /**
   * Importer used to actually import the MIBs
   */
  MIBImporter importer;

  /**
   * Stop icon, indicating error
   */
  Image stop;

  /**
   * Sorter for the table rows
   */
  private TableSorter sorter;

  private UserConfigFile config = new UserConfigFile();

  JButton jButtonReport = new JButton();

  static ExampleFileFilter filter = new ExampleFileFilter(ZIP_EXTENSIONS);

  /**
   * Create a new parse dialog.
   * @param iStop Icon that indicats a parse error
   * @param parentFrame the parent frame
   */
  public ParseDialog(Image iStop, MIBImporter importer,
                       JFrame parentFrame, String windowName,
                       boolean modal) 
  {
    super(parentFrame,windowName,modal);
    this.myFrame = parentFrame;
    this.stop = iStop;
    this.importer = importer;
    try
    {

      jbInit();
      pack();

    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }

    data = new JCEditableVectorDataSource();
    data.setNumColumns(PARSE_TABLE_HEADERS.length);
    data.setNumRows(0);
    data.setColumnLabels(PARSE_TABLE_HEADERS);
    sorter = new TableSorter(table,data);

    // set cell style
    JCCellStyle colors = new JCCellStyle();
    colors.setCellEditor(null);
    colors.setEditable(false);
    table.setCellStyle(JCTable.ALLCELLS,
                       JCTable.ALLCELLS,
                       colors
    );

    // set alignment of icons in first column
    JCCellStyle iconStyle = new JCCellStyle(colors);
    iconStyle.setHorizontalAlignment(SwingConstants.CENTER);
    iconStyle.setVerticalAlignment(SwingConstants.CENTER);
    table.setCellStyle(JCTable.ALLCELLS,0,iconStyle);

    table.setPopupMenuEnabled(false);

    // add mouse listener for jtable doubleclick
    // -> open module in editor
    table.addMouseListener(new MouseAdapter() 
      {
        public void mousePressed(MouseEvent e)
        {
          // Double-clicking a row whose label is a parse error opens its source in the notepad.
          // Rows without an error carry a null row label and are ignored here.
          JCCellPosition cp = table.XYToCell(e.getX(), e.getY());
          Object data = table.getDataView().getTableRowLabel(cp.row);
          if (data == null)
            return;
          if ((e.getClickCount() == 2) && (data instanceof SMIParseException))
            {
              Object path;
              // The path is read from the last column, which holds either a file path string or a
              // ZipReference for rows that came out of a ZIP archive.
              path = table.getDataView().getTableDataItem(cp.row,
                                                          table.getDataView().getNumColumns()-1);
              // An archive entry cannot be edited in place, so it is first copied to a temporary
              // file and the notepad opens that copy.
              if (path instanceof ZipReference)
                {
                  try
                    {
                      ZipReference ref = (ZipReference)path;
                      File n = new File(ref.entry.getName());
                      File f = File.createTempFile("MIB_"+n.getName(), ".txt");
                      FileOutputStream fos = new FileOutputStream(f);
                      InputStream is = ref.file.getInputStream(ref.entry);
                      // This copies in chunks sized by available(), and stops when the stream
                      // reports nothing more or a read returns no bytes.
                      while (is.available() > 0)
                        {
                          byte[] b = new byte[is.available()];
                          int l = is.read(b);
                          if (l <= 0)
                            break;
                          fos.write(b, 0, l);
                        }
                      fos.close();
                      is.close();
                      // now make row reference the temporary file
                      table.getDataView().setTableDataItem(f.getPath(), cp.row, REF_COLUMN);
                      showFile((SMIParseException)data, f);
                    }
                  catch (IOException iox)
                    {
                      JOptionPane.showMessageDialog(ParseDialog.this,
                                                    "Could not create temporary file: "+iox.getMessage(),
                                                    "IO Error",
                                                    JOptionPane.ERROR_MESSAGE);
                    }
                }
              else
                showFile((SMIParseException)data, new File(path.toString()));
            }
        }
      }
      );

    KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C,
					    InputEvent.CTRL_MASK,false);
    // Ctrl+C on the focused table sends the "copy" command to actionPerformed.
    table.registerKeyboardAction(this, "copy", copy,JComponent.WHEN_FOCUSED);

    addWindowListener(this);
  }

  public ParseDialog()
  {
    this(null,null,null, "", false);
  }

  /**
   * Invoke the notepad
   */
  protected void showFile(SMIParseException pex, File file)
  {
    Notepad np;
    // The notepad is positioned by the most precise data the error carries. A file error gives
    // line and column, plus the token length when a token image is present. Otherwise the first
    // affected object is used, and failing that, the first word of the message.
    if (pex.fileError != null)
      {
        if (pex.fileError.getFoundTokenImage() != null)
          np = new Notepad(myFrame, file,
                           pex.fileError.getLine(),
                           pex.fileError.getColumn(),
                           pex.fileError.getFoundTokenImage().length());
        else
          np = new Notepad(myFrame, file,
                           pex.fileError.getLine(),
                           pex.fileError.getColumn());
      }
    else if (pex.objects != null)
    {
      np = new Notepad(myFrame, file,
                       pex.objects.firstElement().toString());
    }
    else
      {
        StringTokenizer st = new StringTokenizer(pex.getMessage(), ", ");
        if (st.hasMoreTokens())
          np = new Notepad(myFrame, file, st.nextToken());
        else
          np = new Notepad(myFrame, file);
      }
    np.setConfig(config);
    // The notepad imports through this dialog, so a recompile from the editor goes through
    // importMIB below and updates the matching rows of this report.
    np.setImporter(this);
    np.setError(pex);
    np.setTitle(file.getName());
    np.setLocationRelativeTo(myFrame);
    np.setParserMode(1);
    // The notepad is shown on a later event-dispatch turn, after this mouse handler has returned.
    SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            np.setVisible(true);
          }
        });
  }

  /**
   * Create the basic dialog
   */
  void jbInit() throws Exception
  {
    table.setResizeEven(false);
    border1 = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(142, 142, 142));
    panel1.setLayout(borderLayout1);
    jPanelSouth.setLayout(borderLayout2);
    jPanelBorder.setBorder(border1);
    jPanelBorder.setPreferredSize(new Dimension(14, 2));
    jButtonClose.setText("Close");
    jButtonClose.addActionListener(new java.awt.event.ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            jButtonClose_actionPerformed(e);
          }
        });
    jPanelButtons.setLayout(flowLayout1);
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    table.setPopupMenuEnabled(true);
    table.setRowLabelDisplay(false);
    jButtonPrint.setText("Print");
    jButtonPrint.addActionListener(new java.awt.event.ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            jButtonPrint_actionPerformed(e);
          }
        });
    jButtonReport.setToolTipText("Save report on failed MIB files to a text file");
    jButtonReport.setText("Save Report...");
    jButtonReport.addActionListener(new java.awt.event.ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            jButtonReport_actionPerformed(e);
          }
        });
    this.getContentPane().add(panel1);
    panel1.add(jPanelSouth, BorderLayout.SOUTH);
    jPanelSouth.add(jPanelBorder, BorderLayout.NORTH);
    jPanelSouth.add(jPanelButtons, BorderLayout.CENTER);
    jPanelButtons.add(jButtonReport, null);
    jPanelButtons.add(jButtonPrint, null);
    jPanelButtons.add(jButtonClose, null);
    table.setPreferredSize(new Dimension(600, 400));
    table.setSelectionPolicy(JCTable.SELECT_RANGE);
    panel1.add(table, BorderLayout.CENTER);
    table.setAutoEdit(false);
    getRootPane().setDefaultButton(jButtonClose);
  }

  /**
   * Create the table
   */
  public void create()
  {
    // The data source is attached here, not in the constructor, so rows added during compilation
    // are all present when the layout is computed.
    table.setDataSource(data);
    // set row heights and column widths
    for (int i = 0; i < data.getNumRows(); i++)
      table.setPixelHeight(i, JCTable.VARIABLE);

    for (int i = 0; i < data.getNumColumns(); i++)
      table.setPixelWidth(i, JCTable.VARIABLE);
    // by default, hide last column showing the path
    table.setVisibleColumns(data.getNumColumns() - 1);
    // by default show 10 rows
    table.setVisibleRows(10);

    pack();
  }


  /**
   * Copy the elements in the table range to clip board in a format
   * that a spread sheet like excel can use
   */
  public void copySelectionToClipBoard() 
  {
    JCCellRange range = null;
    String copy_value = null;
    StringBuffer buffer = new StringBuffer();
  
    try 
      {
	// Each selected range is written as tab-separated cells with a newline after the final column,
	// so a spreadsheet pastes it as a grid. Tabs and newlines inside cells become spaces so they
	// do not split cells.
	selectedCells = table.getSelectedCells(); 

	Iterator iterator = selectedCells.iterator();

	while(iterator.hasNext()) {
	  range = (JCCellRange)iterator.next();
	  TableUtils.setRangeAfterCopy(range);
	  copyEndRow = range.end_row;
	  copyEndColumn = range.end_column;

	  for(int row = range.start_row; row <= copyEndRow; row++) {
	
	    for(int column = range.start_column; column <= copyEndColumn; column++) {

	      copy_value =  table.getDataView().getObject(row, column).toString();

	      // We over-ride the use of empty string
	      if(copy_value == null) {
		copy_value = EMPTY_STRING;
	      }else {
		// the \t and \n are used for text the is imported
		// to Excel as special chars and messes up cut and paste
		copy_value = copy_value.replace(TAB_DELIM,' ');
		copy_value = copy_value.replace(NEW_LINE_DELIM,' ');
	      }

	      if(copy_value != NULL) {
                buffer.append(copy_value);
                if(column < copyEndColumn) {
                  buffer.append(TAB);
                }
                if(column == copyEndColumn) {
                  buffer.append(NEWLINE);
                }
              }
	    } // for cols
	  } // for rows
	} // while

	stringSelection = new StringSelection(buffer.toString());
	clipboard = Toolkit.getDefaultToolkit().getSystemClipboard(); 
	clipboard.setContents(stringSelection, stringSelection); 
      }
    catch(NullPointerException e) 
      {
	// A beep signals that the copy could not be completed.
	Toolkit.getDefaultToolkit().beep();
      }
    stringSelection = null;
  }

  /**
   * Handler
   */
  void jButtonClose_actionPerformed(ActionEvent e)
  {
    // Every ZipFile referenced by a row is closed before disposing. Failures are ignored so that
    // one bad archive does not keep the dialog open.
    for (int i = 0; i < table.getNumRows(); i++)
    {
      Object o = table.getDataSource().getTableDataItem(i, REF_COLUMN);
      if (o instanceof ZipReference)
        {
          try
            {
              ZipReference ref = (ZipReference)o;
              ref.file.close(); // close all zipfiles
            }
          catch (Exception ex)
            {
            }
        }
    }
    dispose(); // close the dialog
  }

  /**
   * Print the table
   */
  void jButtonPrint_actionPerformed(ActionEvent e)
  {
    TableFlow flow = new TableFlow();
    JCTableView tableView = new JCTableView();
    tableView.setTable(table);
    flow.setCurrentTable(tableView);
    PrintActionPanel action = new PrintActionPanel(myFrame, "ParseReport");
    action.setDocumentFlow(flow);
    if (JOptionPane.showConfirmDialog(this,
                                      action,
                                      "Print Parse Report",
                                      JOptionPane.OK_CANCEL_OPTION,
                                      JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION)
    {
      action.getActionPanel().actionPerformed(
        new ActionEvent(ParseDialog.this, 0, "Print"));
    }
  }

  /**
   *
   * Import the MIB module or update import report with error
   * If the file is successfully imported, add it to the dialog's
   * log list.<p>
   * This method is to be called from the repository.
   * @param file the file to import
   * @throws IOException if the file cannot be found or read
   * @throws SMIParseException if the file cannot be parsed
   * @return ModuleInfo
   */
  public ModuleInfo[] importMIB(Object caller, File file, int mode)
    throws SMIParseException, IOException
  {
    // This collects every row whose path column names this file, so that all rows for a file are
    // refreshed with the new result and not just the first one. Rows holding a ZipReference
    // compare by the archive name and so match only a plain file of that name.
    Vector rows = new Vector();
    for (int i = 0; i < table.getDataSource().getNumRows(); i++ )
      {
        File f = new File(table.getDataSource().
                          getTableDataItem(i,table.getDataSource().
                                           getNumColumns()-1).toString());
        if (f.equals(file))
          rows.add(new Integer(i));
      }
    try
      {
        // The actual import is delegated. This dialog only records the outcome before returning
        // the result or rethrowing the error to the caller.
        ModuleInfo[] info = importer.importMIB(caller, file, mode);
        Vector v = new Vector();
        for (int i = 0; i < info.length; i++)
          v.add(info[i].moduleName);
        
        //add the file / module name to the list
        for (int i = 0; i < rows.size(); i++)
          setRow(((Integer)rows.get(i)).intValue(), file, null, v);
        
        return info;
      }
    catch (SMIParseException pex)
      {
        // add the file / error to the list
        for (int i = 0; i < rows.size(); i++)
          setRow(((Integer)rows.get(i)).intValue(), file, pex, null);
        // The parse error is rethrown after the rows are updated, so callers still see the
        // failure.
        throw pex;
      }
    catch (IOException iox)
      {
        throw iox;
      }
  }

  /**
   * Goody to construct a table row vector
   */
  private Vector buildRowVector(File f, SMIParseException pex, Vector modules)
  {
    Vector r = new Vector();
    // The first column holds an empty string for success and the stop image for an error. The
    // report writer depends on this to skip successful rows, because it tests whether column 0 is
    // a String.
    if (pex == null)
      r.addElement("");
    else
      r.addElement(stop);
    r.addElement(f.getName());
    // Error text is shown only when an exception is given and no module list is. In every other
    // case a module list is required.
    if ((modules == null) && (pex != null))
      r.addElement(DefaultRepositoryManager.getErrorText(pex).replace('\r', ' '));
    else
      r.addElement(MIBRepository.buildStringEnumeration(modules.elements()));
    r.addElement(f.getPath());
    return r;
  }
  
  /**
   * Goody to construct a table row vector
   */
  private Vector buildRowVector(ZipReference f, SMIParseException pex, Vector modules)
  {
    Vector r = new Vector();
    if (pex == null)
      r.addElement("");
    else
      r.addElement(stop);

    if (f.entry != null)
      r.addElement(f.entry.getName());
    else
      r.add("");
    if ((modules == null) && (pex != null))
      r.addElement(DefaultRepositoryManager.getErrorText(pex).replace('\r', ' '));
    else
    {
      r.addElement(MIBRepository.buildStringEnumeration(modules.elements()));
    }
    // The ZipReference object itself is stored in the path column, not a string. Double-click
    // extraction and closing archives on dismiss both rely on this.
    r.addElement(f);
    return r;
  }

  
  /**
   * Update the row specified by index with the given file.
   * Delegate to correct component of data source - the table updates
   * automatically.
   * @param row the integer index specifying the row
   * @param f the file to display in the row
   * @param pex the parse error in SMIParseException
   */
  public void setRow(int row, File f, SMIParseException pex, Vector modules)
  {
    Vector r = buildRowVector(f, pex, modules);
    int col = 0;
    Enumeration en = r.elements();
    while (en.hasMoreElements())
    {
      data.setTableDataItem(en.nextElement(), row, col++);
    }
    // The row label carries the parse exception, or null on success. Double-click and the report
    // writer read the error from here.
    data.setRowLabel(row, pex);
  }

  /**
   * Add a row t the table with the given file.
   * Delegate to correct component of data source.
   * @param f the file to display in the row
   * @param pex the parse error in SMIParseException
   * @param modules the modules found in this file
   * @see #setRow
   */
  public void addRow(File f, SMIParseException pex, Vector modules)
  {
    Vector r = buildRowVector(f, pex, modules);
    // Integer.MAX_VALUE as position appends the row at the end. The exception becomes the row
    // label.
    data.addRow(Integer.MAX_VALUE, pex, r);
  }

  /**
   * See above, same here, but uses ZipReference.
   * @see #setRow
   */
  public void setRow(int row, ZipReference f, SMIParseException pex, Vector modules)
  {
    Vector r = buildRowVector(f, pex, modules);

    int col = 0;
    Enumeration en = r.elements();
    while (en.hasMoreElements())
    {
      data.setTableDataItem(en.nextElement(), row, col++);
    }
    data.setRowLabel(row, pex);
  }

  /**
   * See above, same here, but uses ZipReference.
   * @see #addRow
   */
  public void addRow(ZipReference f, SMIParseException pex, Vector modules)
  {
    Vector r = buildRowVector(f, pex, modules);
    data.addRow(Integer.MAX_VALUE, pex, r);
  }

  /**
   * Invoked when an action occurs.
   */
  public void actionPerformed(ActionEvent event) 
  { 
    String cmd = event.getActionCommand();

    if(cmd.equals("copy") == true) {
      copySelectionToClipBoard();
    }
  }

  public void setConfig(UserConfigFile newConfig)
  {
    config = newConfig;
  }

  public UserConfigFile getConfig()
  {
    return config;
  }
  
  /**
   * Handler for save report button
   */
  void jButtonReport_actionPerformed(ActionEvent e)
  {
    JFileChooser fc = new JFileChooser();
	fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
	{
	  if ( fc.getSelectedFile().exists() )
	  {
	      Object[] options = { "Yes","Cancel" };
	      int n = JOptionPane.showOptionDialog(this,
	                                           "File already exists! Replace it?",
	                                           "Confirm Replace",
	                                           JOptionPane.YES_NO_OPTION,
	                                           JOptionPane.QUESTION_MESSAGE,
	                                           null,
	                                           options,
	                                           options[1] );

	      // Anything but "Yes" (index 0), including closing the box, drops the save and keeps the
	      // file.
	      if ( n != 0 ) {
			 return;
		  }
	   }	

	  try
	  {
	    // Open the file
	    FileOutputStream fos = new FileOutputStream( fc.getSelectedFile() );
	  
	    StringBuffer buf = new StringBuffer();
	    for (int i = 0; i < data.getNumRows(); i++)
        {
          // Rows whose status cell is a String are successful rows and are left out. Only rows
          // with the stop image are reported, each with its file, path and indented error text.
          if (data.getTableDataItem(i, 0) instanceof String)
            continue;
          buf.append(data.getTableDataItem(i, 1).toString());
          buf.append(" (");
          buf.append(data.getTableDataItem(i, 3).toString());
          buf.append("):\n");
          // This cast holds because only failed rows reach this point, and their row label was set
          // to the SMIParseException.
          SMIParseException pex = (SMIParseException)data.getTableRowLabel(i);
          buf.append(MIBObject.formatLines("\t",
                                           DefaultRepositoryManager.getErrorText(pex)+"."));
          buf.append("\n\n");
        }
      fos.write(buf.toString().getBytes());
	  fos.close();
	  }
	  catch (Exception ex)
	  {
	    JOptionPane.showMessageDialog(this,
                                      "Error writing report: "+ex.getMessage(),
                                      "File Error",
                                      JOptionPane.ERROR_MESSAGE);
	  }
	}
  }

  /**
   * A file counts as a ZIP archive only if it exists as a regular file and passes the ZIP
   * extension filter.
   */
  private static boolean isZipFile(File f)
  {
    if (f.isFile() && filter.accept(f))
        return true;
    return false;
  }
  
  /**
   * Compile the list of MIBs
   * @param frame the parent frame
   * @param repMan The repository manager responsible
   * @param files the list of files
   * @param statusBar field to display errors / success
   * @param openZIPFiles if true, ZIP files are added too
   */
  public static void compileMIBs(final MIBModuleListener listener, 
                                 JFrame frame, 
                                 RepositoryManager repMan, 
                                 File[] files,
                                 StatusBar statusBar,
                                 boolean openZIPFiles,
                                 boolean updateExistant)
  {
    compileMIBs(listener, frame, repMan, files, statusBar, 
                openZIPFiles, updateExistant, false);
  }

  /**
   * Compile the list of MIBs
   * @param frame the parent frame
   * @param repMan The repository manager responsible
   * @param files the list of files
   * @param statusBar field to display errors / success
   * @param openZIPFiles if true, ZIP files are added too
   */
  public static void compileMIBs(final MIBModuleListener listener, 
                                 JFrame frame, 
                                 RepositoryManager repMan, 
                                 File[] files,
                                 StatusBar statusBar,
                                 boolean openZIPFiles,
                                 boolean updateExistant,
                                 boolean compileLeniently)
  {
    compileMIBs(listener, frame, repMan, files, statusBar, 
                openZIPFiles, updateExistant, compileLeniently, false);
  }
  
  /**
   * Compile the list of MIBs
   * @param frame the parent frame
   * @param repMan The repository manager responsible
   * @param files the list of files
   * @param statusBar field to display errors / success
   * @param openZIPFiles if true, ZIP files are added too
   * @param updateExistant If true, modules with same name are overridden
   * @param compileLeniently if true, non-mandatory errors will be ignored and the modules still get
   * added to the repository
   * @param silent if true, shows no warning messages in a dialog box
   */
  public static void compileMIBs(final MIBModuleListener listener, 
                                 JFrame frame, 
                                 RepositoryManager repMan, 
                                 File[] files,
                                 StatusBar statusBar,
                                 boolean openZIPFiles,
                                 boolean updateExistant,
                                 boolean compileLeniently,
                                 boolean silent)
  {
    // The stop icon is loaded from the context class loader, so the toolbar graphics resource must
    // be on the classpath.
    URL url = Thread.currentThread().getContextClassLoader().
        getResource("toolbarButtonGraphics/general/Stop16.gif");
    ImageIcon imageStop = new ImageIcon(url);
    ParseDialog pd = new ParseDialog(imageStop.getImage(),
                                     (MIBImporter)frame, frame, "Parser Log", false);
    boolean errorsDetected = false;
    int total = 0;
    int ok = 0;
    try
      {
        // This line reads files[0], so the file array must not be empty.
        ProgressMonitor pm = new ProgressMonitor(frame,
                                                 "Sorting...",
                                                 files[0].getPath(),
                                                 0,
                                                 files.length);
        // step 1: extract ZipEntries
        Vector v = new Vector(files.length+1, 10);
        // Step 1 gathers module information for every input, expanding ZIP archives into their
        // entries when that is enabled. A cancel stops the loop, and the method then returns
        // without compiling.
        for (int j = 0; !pm.isCanceled() && j < files.length; j++)
          {
            try
              {
                SwingUtilities.invokeLater(pd.new ProgressUpdater(pm, 
                                                                  j, 
                                                                  files[j].getPath()));
                
                // step 2: sort modules
                ModuleInfo[] info;
                if (openZIPFiles && isZipFile(files[j]))
                  {
                    ZipFile zipFile = new ZipFile(files[j]);
                    info = repMan.getModuleInfo(zipFile);
                  }
                else
                  info = repMan.getModuleInfo(files[j]);
                for (int k = 0; k < info.length; k++)
                  v.add(info[k]);

              }
            catch (Exception ex)
              {
                // add invalid module
                ModuleInfo inf = new ModuleInfo("invalid ");
                inf.path = files[j];
                v.addElement(inf);
              }
          }
        if (pm.isCanceled())
          return;

        // first, add existant modules to sorter
        // so that i won't try to compile those w/o overwrite specified
        ModuleInfo[] existant = repMan.getModuleInfos();
        // Without an update request, modules already in the repository are dropped, and within the
        // new list only the first module of each name is kept, except the placeholders of files
        // whose module info could not be read. For example, inputs A, B, A with A
        // already present leave only B.
        if (!updateExistant)
          {
            // eliminate existant ones
            for (int i = 0; i < existant.length; i++)
              {
                for (int j = 0; j < v.size(); j++)
                  {
                    ModuleInfo inf = (ModuleInfo)v.elementAt(j);
                    if (inf.getModuleName().equals(existant[i].getModuleName()))
                      {
                        v.remove(j);
                        // The index steps back after a removal so the element that shifted into
                        // this slot is still examined.
                        j--;
                      }
                  }
              }
            // also eliminate duplicates within added list
            Hashtable h = new Hashtable(v.size()+10);
            for (int j = 0; j < v.size(); j++)
              {
                ModuleInfo inf = (ModuleInfo)v.elementAt(j);
                if (h.get(inf.getModuleName()) != null && !"invalid ".equals(inf.getModuleName()))
                  {
                    v.remove(j);
                    j--;
                  }
                else
                  h.put(inf.getModuleName(), inf.getModuleName());
              }
          }

        // sort modules
        ModuleInfo[] list = new ModuleInfo[v.size()];
        v.copyInto(list);
        ModuleInfoSorter s = new ModuleInfoSorter(list);
        // The existing modules serve as the pool, so imports already in the repository count as
        // resolved when ordering.
        s.setPool(existant);
        s.sort();

        ModuleInfo[] sorted = s.getSortedList();
        ModuleInfo[] failed = s.getFailedList();
        // The files are rebuilt in dependency order: sorted modules first, then those the sorter
        // could not place. zipFiles runs parallel, holding the archive and entry for ZIP members
        // and null for plain files.
        files = new File[sorted.length + failed.length];
        // now reassemble the file list
        /** stores ZipFile and entry */
        Object[][] zipFiles = new Object[sorted.length + failed.length][];
        int k;
        for (k = 0; k < sorted.length; k++)
          {
            files[k] = sorted[k].path;
            if (sorted[k].userObject instanceof Object[])
              zipFiles[k] = (Object[])sorted[k].userObject;
            else
              zipFiles[k] = null;
          }
        for (; k < files.length; k++)
          {
            // p indexes the failed list. For example, with 3 sorted modules and k = 4, failed[1]
            // is taken.
            int p = k - sorted.length;
            files[k] = failed[p].path;
            if (failed[p].userObject instanceof Object[])
              zipFiles[k] = (Object[])failed[p].userObject;
            else
              zipFiles[k] = null;
          }

        // sorted file list is now in "files"
        // step 3: compile
        SwingUtilities.invokeLater(pd.new EventTrigger(pm));
        pm = new ProgressMonitor(frame,
                                 "Compiling...",
                                 (files.length > 0) ? files[0].getPath() : "",
                                 0,
                                 files.length);

        // hashtable for quick entry lookup
        Hashtable parsed = new Hashtable(files.length+10);
        for (int j = 0; !pm.isCanceled() && j < files.length; j++)
          {
            ZipEntry entry = null;
            if ((zipFiles[j] != null))
              {
                String name = files[j].getPath();
                entry = (ZipEntry)zipFiles[j][1];
                // error if "entry" == null because the
                // zip file we are evaluating is corrupt!
                if (entry == null)
                  {
                    pd.addRow(pd.new ZipReference(entry,
                                                  (ZipFile)zipFiles[j][0]),
                              new SMIParseException(name, SMIParseException.ZIP_ENTRY_ERROR),
                              new Vector(1));
                    continue;
                  }
              }
            // step 2 b
            try
              {
                if (entry != null)
                  {
                    // One file or entry can yield several modules, so each file or entry is
                    // compiled only once. Duplicates are skipped before total is incremented.
                    if (parsed.get(entry) != null)
                      continue;
                    parsed.put(entry, entry);
                    total++;
                    ModuleInfo[] info;
                    if (compileLeniently)
                      info = repMan.addModulesLeniently
                          (((ZipFile)zipFiles[j][0]).getInputStream(entry),
                           files[j].getPath());
                    else
                      info = repMan.addModules
                          (((ZipFile)zipFiles[j][0]).getInputStream(entry),
                           files[j].getPath());

                    ok++;
                    Vector m = new Vector();
                    for (int i = 0; i < info.length; i++)
                      m.addElement(info[i].moduleName);
                    // Listeners are notified on the event thread with the names of the modules
                    // just added. The vector m is new on each pass, so every Runnable captures its
                    // own list.
                    SwingUtilities.invokeLater(new Runnable()
                      {
                        public void run()
                        {
                          listener.moduleEvent(new MIBModuleEvent(listener, m, MIBModuleEvent.UPDATE));
                        }
                      });
                    pd.addRow(pd.new ZipReference(entry, (ZipFile)zipFiles[j][0]), null, m);
                  }
                else
                  {
                    if (parsed.get(files[j]) != null)
                      continue;
                    total++;
                    parsed.put(files[j], files[j]);
                    ModuleInfo[] info;
                    if (compileLeniently)
                      info = repMan.addModulesLeniently(files[j]);
                    else
                      info = repMan.addModules(files[j]);
                    ok++;
                    Vector m = new Vector();
                    for (int i = 0; i < info.length; i++)
                      m.addElement(info[i].moduleName);
                    SwingUtilities.invokeLater(new Runnable()
                      {
                        public void run()
                        {
                          listener.moduleEvent(new MIBModuleEvent(listener, m, MIBModuleEvent.UPDATE));
                        }
                      });
                    pd.addRow(files[j], null, m);
                  }
                SwingUtilities.invokeLater(pd.new ProgressUpdater(pm, j, files[j].getPath()));
              }
            catch (SMIParseException pex)
              {
                if (zipFiles[j] != null)
                  pd.addRow(pd.new ZipReference(entry, (ZipFile)zipFiles[j][0]), pex, null);
                else
                  pd.addRow(files[j], pex, null);
              }
            catch (IOException iox)
              {
                // counted as failed: total was incremented, ok was not
              }
          }
        
        SwingUtilities.invokeLater(pd.new EventTrigger(pm));

        String message = "Compiled "+ok+" file(s) out of "+
            total+" successfully.";

        statusBar.setMessage(message);

        // Errors are flagged only when fewer files succeeded than were attempted. Skipped
        // duplicates and corrupt ZIP entries do not count toward total.
        errorsDetected = ok < total;
        
      } // try
    catch (IOException iox)
      {
        errorsDetected = true;
        String s = "Cannot open file: "+iox.getMessage();
        statusBar.setMessage(s);
      }

    // In silent mode the status bar message is the only feedback, and the report dialog is never
    // shown.
    if (silent)
      return;
    
    if (errorsDetected) // errors during compilation
      {
        String[] options = { "OK", "Details..." };
        String[] message = new String[]
          { "Compilation failed for "+(total-ok)+" out of "+total+" MIB modules.",
            "Click on 'Details...' to view the parser log to correct errors."};
        
        int result = JOptionPane.
            showOptionDialog(frame, message,
                             "Compilation Errors",
                             JOptionPane.YES_NO_OPTION,
                             JOptionPane.ERROR_MESSAGE,
                             null,
                             options,
                             options[1]);

        // Index 1 is "Details...". The table is built with create() only at this point, because
        // rows were added to the data source beforehand.
        if ( result == 1 ) {
          pd.create();
          pd.setLocationRelativeTo(frame);
          SwingUtilities.invokeLater(new ShowDialogLater(pd));
        }
      }
    else
    {
      // all files compiled OK 
      String[] options = { "OK", "Details..." };
      
      int result = JOptionPane.showOptionDialog(frame,
          "Successfully compiled all "+total+" MIB modules.",
          "Compilation Success",
          JOptionPane.YES_NO_OPTION,
          JOptionPane.INFORMATION_MESSAGE,
          null,
          options,
          options[0]);
      
          if ( result == 1 ) {
            pd.create();
            pd.setLocationRelativeTo(frame);
            SwingUtilities.invokeLater(new ShowDialogLater(pd));
          }
    }
  }

  // **************************************************************************
  // Some helper classes
  // **************************************************************************
  
  class ProgressUpdater implements Runnable
  {
    private int progress;
    private String note;
    private ProgressMonitor progressMonitor;
    public ProgressUpdater(ProgressMonitor pm, 
                           int p, 
                           String note)
    {
      progressMonitor = pm;
      this.note = note;
      progress = p;
    }      
    
    public void run()
    {
      progressMonitor.setNote(note);
      progressMonitor.setProgress(progress);
    }
  }
  
  /**
   * This closes a progress monitor on the event thread.
   */
  class EventTrigger implements Runnable
  {
    private ProgressMonitor progressMonitor;
    
    public EventTrigger(ProgressMonitor pm)
    {
      progressMonitor = pm;
    }
    
    public void run()
    {
      progressMonitor.close();
    }
  }

  
  /**
   * This pairs an open archive with one entry. The archive stays open until the dialog is closed.
   */
  class ZipReference 
    {
      public ZipFile file;
      public ZipEntry entry;
      
      public ZipReference(ZipEntry entry, ZipFile file) 
      {
        this.file = file;
        this.entry = entry;
      }
      
      /**
       * The display text of a ZIP row path is the archive name, not the entry name.
       */
      public String toString()
      {
        return file.getName();
      }
    }

  public void windowOpened(WindowEvent e)
  {
  }

  public void windowClosing(WindowEvent e)
  {
    // Closing the window takes the same path as the Close button, so archives are released either
    // way.
    jButtonClose_actionPerformed(null);
  }

  public void windowClosed(WindowEvent e)
  {
  }

  public void windowIconified(WindowEvent e)
  {
  }

  public void windowDeiconified(WindowEvent e)
  {
  }

  public void windowActivated(WindowEvent e)
  {
  }

  public void windowDeactivated(WindowEvent e)
  {
  }

  public ModuleInfo[] checkMIB(Object caller, InputStream file, int mode) 
    throws IOException, SMIParseException  
  {
    return importer.checkMIB(caller, file, mode);
  }

  public ModuleInfo[] importMIB(Object caller, InputStream is, String path, int mode)
    throws IOException, SMIParseException
  {
    return importer.importMIB(caller, is, path, mode);
  }

  /**
   * Parsing without importing is not supported through this dialog.
   */
  public MIBModule[] parseMIBs(Object caller, InputStream is, String path, int mode)
    throws IOException, SMIParseException
  {
    // not used here
    throw new UnsupportedOperationException();
  }
}
