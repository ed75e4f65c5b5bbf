/*
 * Collects the per-file results of a MIB compile run into a table and shows them as a parser log.
 * The static compileMIBs entry point reads module info from each file or ZIP archive, filters and
 * sorts the modules, and compiles each source through the repository manager. Each attempt adds
 * one row holding a status icon, a name, module names or error text, and the path or archive
 * reference; the row label holds the parse exception. Double-clicking a failed row opens its
 * source in a Notepad, which calls back through this dialog's MIBImporter methods, so re-importing
 * a file rewrites its rows before the call is passed on to the wrapped importer.
 */
package com.taldatec.common;

import com.taldatec.common.base.io.ExampleFileFilter;
import com.taldatec.common.table.TableUtils;
import com.taldatec.common.table.print.JCTableView;
import com.taldatec.common.table.print.PrintActionPanel;
import com.taldatec.common.table.print.TableFlow;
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
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class ParseDialog 
    extends JDialog
    implements MIBImporter, ActionListener, WindowListener {

    /**
     * Column 0 holds an empty string for a success or the stop image for a failure, and the report
     * relies on that difference. The last column holds either a path string or a ZipReference.
     */
    public final static String[] PARSE_TABLE_HEADERS = new String[] {
        "Status",
        "File",
        "MIB Module(s) / Error Text",
        "Path"
    };
    
    /**
     * Used as a column index when closing archives and storing extracted temp paths; the report
     * reads the path from COL_PATH - 1, which is column 3, the last of the four header columns.
     */
    private static final int COL_PATH = 4;

    /**
     * Extension list for the shared filter that isZIPFile uses to recognise archives.
     */
    private static final String[] ZIP_EXT = new String[] {
        "ZIP"
    };

    public static final char NEW_LINE_DELIM = '\n';
    public static final char TAB_DELIM = '\t';
    public static final String EMPTY_STRING = "";
    public static final String NEWLINE = "\n";
    public static final String NULL = "null";
    public static final String TAB = "\t";
    public static final DataFlavor data_flavour =
            new DataFlavor(java.lang.String.class, "ExcelTokenizedString");
    /**
     * Clipboard state used only by copySelectionToClipBoard; the bounds are reset for each
     * selected range.
     */
    private Clipboard clip_board;
    private int curr_row;
    private int curr_col;
    private int upper_row_bound;
    private int upper_col_bound;
    private StringSelection string_selection;
    private java.util.Collection selection;

    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanelSouth = new JPanel();
    JPanel jPanelBorder = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    Border border1;
    JPanel jPanelButtons = new JPanel();
    JButton jButtonClose = new JButton();
    FlowLayout flowLayout1 = new FlowLayout();
    JCTable table = new JCTable();
    /**
     * Backing data for the table: addRow appends to it and setRow rewrites it, but the table is
     * not bound to it until create() runs.
     */
    JCEditableVectorDataSource data;
    JButton jButtonPrint = new JButton();
    JFrame myFrame;
    /**
     * Wrapped importer that the MIBImporter methods pass their calls to.
     */
    MIBImporter importer;
    /**
     * Image placed in the status column of failed rows.
     */
    Image stop;
    private TableSorter tableSorter;
	/**
	 * Passed to every Notepad opened by showFile; setConfig replaces it.
	 */
	private UserConfigFile config = new UserConfigFile();
    JButton jButtonReport = new JButton();
    
    static ExampleFileFilter filter = new ExampleFileFilter(ZIP_EXT);



	/**
	 * Builds the layout first, then the empty four-column data source, read-only cell styles, the
	 * double-click handler and the Ctrl+C binding.
	 */
	public ParseDialog(Image stop, MIBImporter importer, JFrame frame, String title, boolean modal) {
		super(frame, title, modal);
		myFrame = frame;
        this.stop = stop;
		this.importer = importer;

		// A layout failure is only printed, so the dialog is still constructed.
		try
		{
		  jbInit();
		  pack();
		} catch (Exception ex) {
		  ex.printStackTrace();
		}
		
		// The data is created after pack, so this pack sizes an empty table; create() packs again
		// once rows exist.
		data = new JCEditableVectorDataSource();
        data.setNumColumns(PARSE_TABLE_HEADERS.length);
		data.setNumRows(0);
		data.setColumnLabels(PARSE_TABLE_HEADERS);
		
        tableSorter = new TableSorter(table, data);

		// The first style removes the editor and makes cells read-only. The second style copies it
		// and sets both alignments to 0 for column 0, which holds the status icon.
		JCCellStyle colors = new JCCellStyle();
		colors.setCellEditor(null);
		colors.setEditable(false);
		table.setCellStyle(-997, -997, colors);

		JCCellStyle iconStyle = new JCCellStyle(colors);
		iconStyle.setHorizontalAlignment(0);
		iconStyle.setVerticalAlignment(0);
		table.setCellStyle(-997, 0, iconStyle);
		
		// Overrides the popup setting made in jbInit, because jbInit has already run by this
		// point.
		table.setPopupMenuEnabled(false);
		table.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Successful rows carry a null row label and return at once. Only a double-click
				// on a row whose label is an SMIParseException opens a file.
				JCCellPosition cp = table.XYToCell(e.getX(), e.getY());
				Object data = table.getDataView().getTableRowLabel(cp.row);
				if (data == null) return;
				if (e.getClickCount() == 2 && data instanceof SMIParseException) {
					Object path = table.getDataView().getTableDataItem(cp.row, table.getDataView().getNumColumns() - 1);
					if (path instanceof ZipReference) {
						// extract the ZIP entry into a temporary file to show it
						try {
							ZipReference ref = (ZipReference)path;
							// An entry name can include directories, so only the last segment goes
							// into the temp-file prefix. The "MIB_" part keeps the prefix at the
							// three or more characters createTempFile requires.
							File n = new File(ref.entry.getName());
							File f = File.createTempFile("MIB_" + n.getName(), ".txt");
							FileOutputStream fos = new FileOutputStream(f);
							InputStream is = ref.file.getInputStream(ref.entry);
							// Copies in chunks sized by available(), and stops when nothing is
							// available or read returns zero or less.
							while (is.available() > 0) {
								byte[] b = new byte[is.available()];
								int l = is.read(b);
								if (l <= 0) break;
								fos.write(b, 0 ,l);
							}
							fos.close();
							is.close();
							// Stores the temporary file's path in the row at column COL_PATH
							// before the file is opened in the editor.
							table.getDataView().setTableDataItem(f.getPath(), cp.row, 
								COL_PATH);
							showFile((SMIParseException)data, f);
							return;
						} catch (IOException iox) {
							// If extraction fails, an error message is shown and no editor opens.
							JOptionPane.showMessageDialog(ParseDialog.this, 
								"Could not create temporary file: " + iox.getMessage(),
								"IO Error",
								JOptionPane.ERROR_MESSAGE);
						}
					}
					else {
						// For plain files the last column holds the string from f.getPath(), which
						// is turned back into a File here.
						showFile((SMIParseException)data, new File(path.toString()));
					}
				}
			}
		});
		
		// register key event for copy operations 
		KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK, false);
		// Ctrl+C fires actionPerformed with command "copy", but only while the table has focus.
		table.registerKeyboardAction(this, "copy", copy, JComponent.WHEN_FOCUSED);
		// Closing from the window's system menu must also reach the close handler, so that ZIP
		// archives get closed.
		addWindowListener(this);
	}

	/**
	 * Creates a non-modal dialog with an empty title and no frame, stop image or wrapped importer.
	 */
	public ParseDialog() {
		this(null, null, null, "", false);
	}

	/**
	 * Picks how the editor positions itself. It uses the file error's line and column, plus the
	 * found token's length when one is known. Failing that, it uses the first entry of pex.objects
	 * as a string. Failing that, it uses the first token of the message split at commas and
	 * spaces; a message "FOO-MIB, BAR" gives "FOO-MIB".
	 */
	protected void showFile(SMIParseException pex, File file) {
		Notepad np;
		if (pex.fileError != null) {
			if (pex.fileError.getFoundTokenImage() != null) {
				np = new Notepad(myFrame, file, pex.fileError.getLine(), 
					pex.fileError.getColumn(), pex.fileError.getFoundTokenImage().length());
			}
			else {
				np = new Notepad(myFrame, file, pex.fileError.getLine(), pex.fileError.getColumn());
			}
		}
		else if (pex.objects != null) {
			np = new Notepad(myFrame, file, pex.objects.get(0).toString());
		}
		else {
			StringTokenizer st = new StringTokenizer(pex.getMessage(), ", ");
			if (st.hasMoreTokens()) {
				np = new Notepad(myFrame, file, st.nextToken());
			}
			else {
				np = new Notepad(myFrame, file);
			}
		}
		np.setConfig(config);
		// Registering this dialog as the importer routes the Notepad's re-imports through
		// importMIB below, which refreshes this file's rows.
		np.setImporter(this);
		np.setError(pex);
        np.setTitle(file.getName());
        np.setLocationRelativeTo(this.myFrame);
        np.setParserMode(1);
		// Showing is posted to the event queue, so it happens after the current mouse event
		// finishes.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				np.setVisible(true);
			}
		});
	}
	
	/**
	 * Places the table in the centre and the right-aligned buttons at the bottom, below an etched
	 * separator strip. Close is the default button, so Enter closes the dialog.
	 */
	void jbInit() throws Exception {
		table.setResizeEven(false);
		border1 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(142, 142, 142));
		panel1.setLayout(borderLayout1);
		jPanelSouth.setLayout(borderLayout2);
		jPanelBorder.setBorder(border1);
		jPanelBorder.setPreferredSize(new Dimension(14, 2));
		jButtonClose.setText("Close");
		jButtonClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonClose_actionPerformed(e);
			}
		});
		jPanelButtons.setLayout(flowLayout1);
		flowLayout1.setAlignment(FlowLayout.RIGHT);
		table.setPopupMenuEnabled(true);
		table.setRowLabelDisplay(false);
		jButtonPrint.setText("Print");
		jButtonPrint.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonPrint_actionPerformed(e);
			}
		});
		jButtonReport.setToolTipText("Save report on failed MIB files to a text file");
		jButtonReport.setText("Save Report...");
		jButtonReport.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonReport_actionPerformed(e);
			}
		});
		getContentPane().add(panel1);
		panel1.add(jPanelSouth, BorderLayout.SOUTH);
		jPanelSouth.add(jPanelBorder, BorderLayout.NORTH);
		jPanelSouth.add(jPanelButtons, BorderLayout.CENTER);
		jPanelButtons.add(jButtonReport, null);
		jPanelButtons.add(jButtonPrint, null);
		jPanelButtons.add(jButtonClose, null);
		table.setPreferredSize(new Dimension(600, 400));
		table.setSelectionPolicy(2);
		panel1.add(table, BorderLayout.CENTER);
		table.setAutoEdit(false);
		getRootPane().setDefaultButton(jButtonClose);
	}

	/**
	 * Must run after all rows are added and before the dialog is shown: it binds the data, applies
	 * the size value 33001 to every row and column, asks for one fewer visible column than the
	 * data has and ten visible rows, and packs.
	 */
	public void create() {
		table.setDataSource(data);
		for (int i = 0; i < data.getNumRows(); i++) {
			table.setPixelHeight(i, 33001);
		}
		for (int i = 0; i < data.getNumColumns(); i++) {
			table.setPixelWidth(i, 33001);
		}
		table.setVisibleColumns(data.getNumColumns() - 1);
		table.setVisibleRows(10);
		pack();
	}

	/**
	 * Writes each selected range row by row, with a tab between cells and a newline after each
	 * row's last column. Tabs and newlines inside a cell become spaces so they cannot break that
	 * layout. For a range covering cells A B / C D the text is "A\tB\nC\tD\n". A null cell makes
	 * toString throw; the handler then beeps and the clipboard is left unchanged.
	 */
	public void copySelectionToClipBoard() {
		JCCellRange range = null;
	    String copy_value = null;
	    StringBuffer buffer = new StringBuffer();
	    try
	    {
		  selection = table.getSelectedCells();
		  Iterator iterator = selection.iterator();
		  while(iterator.hasNext())
		  {
		    range = (JCCellRange) iterator.next();
		    // The range passes through TableUtils.setRangeAfterCopy before its bounds are read.
		    TableUtils.setRangeAfterCopy(range);
		    upper_row_bound = range.end_row;
		    upper_col_bound = range.end_column;
		    for (int row = range.start_row;  row <= upper_row_bound; row++)
		    {
			  for (int column = range.start_column; column <=
				  upper_col_bound; column++)
			  {
				  copy_value = table.getDataView().getObject(row, column).toString();
				  if (copy_value == null) {
					  copy_value = EMPTY_STRING;
				  }
				  else {
					copy_value = copy_value.replace(TAB_DELIM,' ');
					copy_value = copy_value.replace(NEW_LINE_DELIM,' ');
				  }
				  if (copy_value != NULL)
				  {
					buffer.append(copy_value);
					if (column < upper_col_bound) // make sure it is not the last column, else tab is ignored.
					  buffer.append(TAB);
					if (column == upper_col_bound) // if it is the last column, then new line
					  buffer.append(NEWLINE);
				  }
			  }
		    }
		  }
		  string_selection = new StringSelection(buffer.toString());
		  clip_board = Toolkit.getDefaultToolkit().getSystemClipboard();
		  // The selection object is passed as both the contents and the owner.
		  clip_board.setContents(string_selection, string_selection);
	    }
	    catch(NullPointerException e)
	    {
	      Toolkit.getDefaultToolkit().beep();
	    }
	    string_selection = null;
	}
	
	/**
	 * Closes the archive of every row that holds a ZipReference, so its file handle is released,
	 * and ignores any close failure. Several rows can share one ZipFile, which is harmless because
	 * closing a ZipFile again has no effect.
	 */
	void jButtonClose_actionPerformed(ActionEvent e) {
		for (int i = 0; i < table.getNumRows(); i++) {
			Object o = table.getDataSource().getTableDataItem(i, COL_PATH);
			if (o instanceof ZipReference) {
				try {
					ZipReference ref = (ZipReference)o;
					ref.file.close();
				}
				catch (Exception ignore) {}
			}
		}
		dispose();
	}

	/**
	 * Builds a print flow over a view of this table and shows the print options in an OK/Cancel
	 * dialog. It prints only on OK, by sending a "Print" action to the panel.
	 */
	void jButtonPrint_actionPerformed(ActionEvent e) {
        TableFlow flow = new TableFlow();

       	// instantiate a JCTableView
      	JCTableView tableView = new JCTableView();

    	// associate the table with the new view
        tableView.setTable(table);

       	// set flows current TableView
        flow.setCurrentTable(tableView);

        PrintActionPanel action = new PrintActionPanel(myFrame, "ParseReport");

        // set the contentflow
        action.setDocumentFlow(flow);
           // display the print options
        if (JOptionPane.showConfirmDialog(this, action, "Print Parse Report",
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) ==
            JOptionPane.OK_OPTION)
        {
               // print
            action.getActionPanel().actionPerformed(
                new ActionEvent(this, 0, "Print"));
        }
	}

	/**
	 * Collects the matching rows before importing. A row matches when its last column, turned into
	 * a File, equals the given file; for a ZipReference that string is the archive path. On
	 * success those rows become successes listing the returned module names. On a parse error they
	 * become failures and the exception is rethrown. An IOException leaves the rows unchanged.
	 */
	public ModuleInfo[] importMIB(Object caller, File file, int mode) 
		throws SMIParseException, java.io.IOException {
		// find the rows that show this file
		Vector rows = new Vector();
		for (int i = 0; i < table.getDataSource().getNumRows(); i++) {
			File f = new File(table.getDataSource().getTableDataItem(i, 
				table.getDataSource().getNumColumns() - 1).toString());
			if (f.equals(file)) {
				rows.add(Integer.valueOf(i));
			}
		}
		try {
			ModuleInfo[] mi = importer.importMIB(caller, file, mode);
			Vector v = new Vector();
			for (int i=0;i<mi.length;i++) v.add(mi[i].moduleName);
			for (int i = 0; i < rows.size(); i++) {
				setRow(((Integer)rows.get(i)).intValue(), file, null, v);
			}
			return mi;
		}
		catch (SMIParseException pex) {
			for (int i = 0; i < rows.size(); i++) {
				setRow(((Integer)rows.get(i)).intValue(), file, pex, null);
			}
			throw pex;
		}
		catch (IOException iox) {
			throw iox;
		}
	}

	/**
	 * Returns the four cells in header order. If modules is null, pex must be non-null, otherwise
	 * modules.elements() would throw. When both are given, as for a ZIP info that has no entry,
	 * the row shows the stop icon with the text built from the empty module list.
	 */
	private Vector buildRow(File f, SMIParseException pex, java.util.Vector modules) {
		Vector r = new Vector();
		if (pex == null)
		  r.addElement("");
		else
		  r.addElement(stop);
		r.addElement(f.getName());
		if (modules == null && pex != null) {
			r.addElement(DefaultRepositoryManager.getErrorText(pex).replace('\r', ' '));
		}
		else {
			r.addElement(MIBRepository.buildStringEnumeration(modules.elements()));
		}
		r.addElement(f.getPath());
		return r;
	}
	
	/**
	 * Same as the File version, except that the name is the entry name, or empty when there is no
	 * entry. The last cell holds the reference itself, so the close handler and double-click can
	 * reach the archive.
	 */
	private Vector buildRow(ParseDialog.ZipReference f, SMIParseException pex, 
			java.util.Vector modules) {
		Vector r = new Vector();
		if (pex == null)
		  r.addElement("");
		else
		  r.addElement(stop);
		if (f.entry != null) {
			r.addElement(f.entry.getName());
		}
		else {
			r.add("");
		}
		if (modules == null && pex != null) {
			r.addElement(DefaultRepositoryManager.getErrorText(pex).replace('\r', ' '));
		}
		else {
			r.addElement(MIBRepository.buildStringEnumeration(modules.elements()));
		}
		r.addElement(f);
		return r;
	}

	/**
	 * Overwrites columns 0 to 3 of an existing row. Replacing the row label with pex means a null
	 * clears the failure and makes double-click do nothing for that row.
	 */
	public void setRow(int row, File f, SMIParseException pex, java.util.Vector modules) {
		Vector r = buildRow(f, pex, modules);
		int col = 0;
		for (Enumeration en = r.elements(); en.hasMoreElements();) {
		  data.setTableDataItem(en.nextElement(), row, col++);
		}
		data.setRowLabel(row, pex);
	}

	/**
	 * Passes Integer.MAX_VALUE as the row position, and the exception as the row label that the
	 * mouse handler and the report read.
	 */
	public void addRow(File f, SMIParseException pex, java.util.Vector modules) {
		Vector r = buildRow(f, pex, modules);
		data.addRow(Integer.MAX_VALUE, pex, r);
	}

	public void setRow(int row, ParseDialog.ZipReference f, SMIParseException pex, 
			java.util.Vector modules) {
		Vector r = buildRow(f, pex, modules);
		int col = 0;
		for (Enumeration en = r.elements(); en.hasMoreElements();) {
		  data.setTableDataItem(en.nextElement(), row, col++);
		}
		data.setRowLabel(row, pex);
	}

	public void addRow(ParseDialog.ZipReference f, SMIParseException pex, 
			java.util.Vector modules) {
		Vector r = buildRow(f, pex, modules);
		data.addRow(Integer.MAX_VALUE, pex, r);
	}
	
	///////////////////////////////////////////
    ///             ACTION LISTENER         ///
	///////////////////////////////////////////

	/**
	 * invoked when an action occurs
	 * @param           event - the event object
	*/
	public void actionPerformed(ActionEvent event) {
		// Only the "copy" command from the Ctrl+C binding is handled; the buttons have their own
		// listeners.
		String cmd = event.getActionCommand();
		
		if(cmd.equals("copy")) {
		  copySelectionToClipBoard();
		}
	}

	//////////////////////////////
	//    Config var
	//////////////////////////////

	/**
	 * sets the config object
	 */
	public void setConfig(UserConfigFile config)
	{
		this.config = config;
	}

	/**
	 * returns config object
	 */
	public UserConfigFile getConfig()
	{
		return config;
	}
	
	/**
	 * After an overwrite check, writes one block per failed row, meaning a row whose status cell
	 * is not a String. The block has the name and path on one line, then the error text plus a
	 * period formatted with a tab prefix, then a blank line. For example, "A.mib
	 * (/x/A.mib):\n\t<error>.\n\n". Bytes use the platform default charset, and any failure is
	 * reported in a message box.
	 */
	void jButtonReport_actionPerformed(ActionEvent e) {
		JFileChooser fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			if (fc.getSelectedFile().exists()) {
				Object[] options = {"Yes", "Cancel"};
		        int n = JOptionPane.showOptionDialog(this,
		            "File already exists! Replace it?",
		            "Confirm Replace",
		            JOptionPane.YES_NO_OPTION,
		            JOptionPane.QUESTION_MESSAGE,
		            null,
		            options,
		            options[1]);
		        // Anything but "Yes" (index 0), including closing the dialog, keeps the existing file.
		        if (n != 0) return;
			}
			try {
				FileOutputStream fos = new FileOutputStream(fc.getSelectedFile());
				StringBuffer buf = new StringBuffer();
				for (int i = 0; i < data.getNumRows(); i++) {
					if (data.getTableDataItem(i, 0) instanceof String) continue;
					buf.append(data.getTableDataItem(i, 1).toString());
					buf.append(" (");
					buf.append(data.getTableDataItem(i, COL_PATH - 1).toString());
					buf.append("):\n");
					SMIParseException pex = 
						(SMIParseException)data.getTableRowLabel(i);
					buf.append(MIBObject.formatLines("\t", 
						DefaultRepositoryManager.getErrorText(pex) + "."));
					buf.append("\n\n");
				}
				fos.write(buf.toString().getBytes());
				fos.close();
			}
			catch (Exception ex) {
				JOptionPane.showMessageDialog(this,
						"Error writing report: " + ex.getMessage(), "File Error",
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}


	/**
	 * True only for an existing regular file that the extension filter accepts.
	 */
	private static boolean isZIPFile(File f) {
	    if (f.isFile() && filter.accept(f)) {
		    return true;
	    }
	    return false;
    }

	/**
	 *   Compiles MIB files.
	 */
	public static void compileMIBs(
	    final MIBModuleListener listener,
		final JFrame frame,
		final RepositoryManager repMan, 
		File[] files, 
		final StatusBar statusBar, 
		boolean openZIPFiles, 
		boolean updateExistant) {
    	// Same as the full version, with lenient compiling and silent mode both off.
    	compileMIBs(listener, frame, repMan, files, statusBar, openZIPFiles, updateExistant, false);
    }

	/**
	 *   Compiles MIB files. Sorts the incoming files before compiling and
	 *   shows a summary dialog from which the parser log can be opened.
	 */
	public static void compileMIBs(
			final MIBModuleListener listener,
			final JFrame frame,
			final RepositoryManager repMan,
			File[] files,
			final StatusBar statusBar,
			boolean openZIPFiles,
			boolean updateExistant,
			boolean compileLeniently) {
        // Same as the full version, with silent mode off.
        compileMIBs(listener, frame, repMan, files, statusBar, openZIPFiles, updateExistant, compileLeniently, 
                false);
    }

	/**
	 *   Compiles MIB files. Sorts the incoming files before compiling and,
	 *   unless silent, shows a summary dialog from which the parser log can
	 *   be opened.
	 */
	public static void compileMIBs(
			final MIBModuleListener listener,
			final JFrame frame,
			final RepositoryManager repMan,
			File[] files,
			final StatusBar statusBar,
			boolean openZIPFiles,
			boolean updateExistant,
			boolean compileLeniently,
			boolean silent) {
		
		// The Stop icon is loaded from the classpath through the context class loader. The frame
		// is cast to MIBImporter, so it must implement that interface or a ClassCastException
		// follows.
		URL url = Thread.currentThread().getContextClassLoader().getResource(
		"toolbarButtonGraphics/general/Stop16.gif");
	   	ImageIcon imageStop = new ImageIcon(url);
	   	final ParseDialog pd = new ParseDialog(imageStop.getImage(), (MIBImporter)frame, frame, 
	   		"Parser Log", false);

	   	boolean errorsDetected = false;
	   	int total = 0;
	    int ok = 0;
	    
	   	try {
			// Reads files[0] for the first note, so files must not be empty.
			ProgressMonitor pm = new ProgressMonitor(frame, "Sorting...", 
			files[0].getPath(), 0, files.length);
			// Gathers the module infos of every file; an archive contributes infos for the modules
			// found in its entries.
			Vector v = new Vector(files.length + 1, 10);
	    	for (int j = 0; !pm.isCanceled() && j < files.length; j++) {
	    		try {
	    			// Progress changes are posted with invokeLater so the monitor is updated on
	    			// the event dispatch thread.
	    			SwingUtilities.invokeLater(pd.new ProgressUpdater(pm, j, files[j].getPath()));
	    			ModuleInfo[] info;
	    			if (openZIPFiles && isZIPFile(files[j])) {
	    				ZipFile zipFile = new ZipFile(files[j]);
	    				info = repMan.getModuleInfo(zipFile);
	    			}
	    			else {
	    				info = repMan.getModuleInfo(files[j]);
	    			}
	    			for (int k = 0; k < info.length; k++) {
	    				v.add(info[k]);
	    			}
	    		}
	    		catch (Exception ex) {
	    			// for sorting we need at least a name and a file reference!
	    			ModuleInfo inf = new ModuleInfo("invalid ");
	    			// The placeholder keeps an unreadable file in the list, so it is still
	    			// compiled and reported.
	    			inf.path = files[j];
	    			v.addElement(inf);
	    		}
	    	}
	    	// Cancelling during the sorting phase returns with no status message and no dialog.
	    	if (pm.isCanceled()) return;
            ModuleInfo[] existant = repMan.getModuleInfos();
	    	
            // Unless updating, modules already in the repository are dropped. Then later
            // duplicates by module name are dropped, keeping the first occurrence (placeholders of
            // unreadable files are all kept). The j-- after
            // each removal makes sure the shifted element is not skipped.
            if (!updateExistant) {
            	for (int i = 0; i < existant.length; i++) {
            		for (int j = 0; j < v.size(); j++) {
            			ModuleInfo inf = (ModuleInfo)v.elementAt(j);
            			if (inf.getModuleName().equals(existant[i].getModuleName())) {
            				v.remove(j);
            				j--;
            			}
            		}
            	}
	        	// With no existing modules, infos named [A, B, A] become [A, B], while several
	        	// "invalid " placeholders all stay.
	        	Hashtable h = new Hashtable(v.size() + 10);
	        	for (int j = 0; j < v.size(); j++) {
	        		ModuleInfo inf = (ModuleInfo)v.elementAt(j);
	        		if (h.get(inf.getModuleName()) != null && !"invalid ".equals(inf.getModuleName())) {
	        			v.remove(j);
	        			j--;
	        		}
	        		else {
	        			h.put(inf.getModuleName(), inf.getModuleName());
	        		}
	        	}
            }
            ModuleInfo[] list = new ModuleInfo[v.size()];
            v.copyInto(list);
            // The existing repository modules are given as the sorter's pool. Compilation follows
            // the sorted list and then the failed list, so modules the sorter could not place are
            // still attempted and reported.
            ModuleInfoSorter s = new ModuleInfoSorter(list);
            s.setPool(existant);
            s.sort();
            ModuleInfo[] sorted = s.getSortedList();
            ModuleInfo[] failed = s.getFailedList();
            files = new File[sorted.length + failed.length];
            // For infos from archives, userObject is an array holding the ZipFile at index 0 and
            // the ZipEntry at index 1, matching the casts below; plain files get null.
            Object[][] zipFiles = new Object[sorted.length + failed.length][];
            int k; int p;
            for (k = 0; k < sorted.length; k++) {
                files[k] = sorted[k].path;
                if (sorted[k].userObject instanceof Object[]) {
                	zipFiles[k] = (Object[])sorted[k].userObject;
                }
                else {
                	zipFiles[k] = null;
                }
            }
            // k continues from sorted.length and p maps it into the failed list. With 3 sorted and
            // 2 failed, k=3 and k=4 use p=0 and p=1.
            for ( ; k < files.length; k++) {
            	p = k - sorted.length;
                files[k] = failed[p].path;
                if (failed[p].userObject instanceof Object[]) {
                	zipFiles[k] = (Object[])failed[p].userObject;
                }
                else {
                	zipFiles[k] = null;
                }
            }
            
            // Closes the sorting monitor before a new one is opened for the compile phase.
            SwingUtilities.invokeLater(pd.new EventTrigger(pm));
            pm = new ProgressMonitor(frame, "Compiling...", 
              (files.length > 0) ? files[0].getPath() : "", 0, files.length);
			// ZIP entries and files already attempted, to compile each only once
			Hashtable parsed = new Hashtable(files.length + 10);
			for (int j = 0; !pm.isCanceled() && j < files.length; j++) {
				ZipEntry entry = null;
				// An archive info with no entry gets a failure row built from the path and code
				// 10, and is skipped without being counted in total.
				if (zipFiles[j] != null) {
					String name = files[j].getPath();
					entry = (ZipEntry)zipFiles[j][1];
					if (entry == null) {
						pd.addRow(pd.new ZipReference(entry, (ZipFile)zipFiles[j][0]),
							new SMIParseException(name, 10),
							new Vector(1));
						continue;
					}
				}
				try {
					if (entry != null) {
						// check if this one has not been parsed yet
						if (parsed.get(entry) != null) continue;
						parsed.put(entry, entry);
						// total counts every compile attempt, while ok is raised only when
						// addModules or addModulesLeniently returns without throwing.
						total++;
						ModuleInfo[] info;
						if (compileLeniently) {
							info = repMan.addModulesLeniently(
								((ZipFile)zipFiles[j][0]).getInputStream(entry), files[j].getPath());
						} else {
							info = repMan.addModules(
								((ZipFile)zipFiles[j][0]).getInputStream(entry), files[j].getPath());
						}
						ok++;
						// Module names are copied into a final vector, which is used both for the
						// listener event posted to the event thread and for the row.
						final Vector m = new Vector();
						for (int i=0;i<info.length;i++) m.addElement(info[i].moduleName);
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								listener.moduleEvent(new MIBModuleEvent(listener, m, 4));
							}
						});
						pd.addRow(pd.new ZipReference(entry, (ZipFile)zipFiles[j][0]), null, m);
					}
					else {
						if (parsed.get(files[j]) != null) continue;
						total++;
						parsed.put(files[j], files[j]);
						ModuleInfo[] info;
						if (compileLeniently) {
							info = repMan.addModulesLeniently(files[j]);
						} else {
							info = repMan.addModules(files[j]);
						}
						ok++;
						final Vector m = new Vector();
						for (int i=0;i<info.length;i++) m.addElement(info[i].moduleName);
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								listener.moduleEvent(new MIBModuleEvent(listener, m, 4));
							}
						});
						pd.addRow(files[j], null, m);
					}
					// Progress advances only after a successful compile; a failure or a skip
					// leaves the previous note shown.
					SwingUtilities.invokeLater(pd.new ProgressUpdater(pm, j, files[j].getPath()));
				}
				catch (SMIParseException pex) {
					// Parse failures are recorded as rows and the loop continues.
					if (zipFiles[j] != null) {
						// ok stays unchanged, so the failure shows in the totals and as a row with
						// the stop icon.
						pd.addRow(pd.new ZipReference(entry, (ZipFile)zipFiles[j][0]), 
								pex, null);
					}
					else {
						pd.addRow(files[j], pex, null);
					}
				}
				catch (IOException iox) {
					// counted as failed: total was incremented, ok was not
				}
			}
			// Closes the compile monitor. A cancel during compiling still reaches the summary with
			// the counts so far.
			SwingUtilities.invokeLater(pd.new EventTrigger(pm));

            // present status
            String message = "Compiled " + ok + " file(s) out of " + total + " successfully.";
            statusBar.setMessage(message);
            errorsDetected = (ok < total);
	    }
	    catch (IOException iox) {
	    	// An IOException escaping the phases above marks errors and shows the cause in the
	    	// status bar; ok and total keep whatever they reached.
	    	errorsDetected = true;
	    	String s = "Cannot open file: " + iox.getMessage();
	    	statusBar.setMessage(s);
	    }
	    
	    // Unless silent, a summary dialog is shown. Choosing "Details..." (index 1) binds the
	    // table with create() and shows the log later. The failure dialog defaults to Details and
	    // the success dialog defaults to OK. With 8 of 10 succeeding the text reads "Compilation
	    // failed for 2 out of 10 MIB modules."
	    if (!silent) {
		    if (errorsDetected) {
		    	String[] options = {"OK", "Details..."};
		    	if (JOptionPane.showOptionDialog(frame,
		    			new String[] {
		    				"Compilation failed for " + (total - ok) + 
		    					" out of " + total + " MIB modules.",
		    				"Click on 'Details...' to view the parser log " +
		    					"to correct errors."
		    			}, "Compilation Errors", JOptionPane.YES_NO_OPTION,
						JOptionPane.ERROR_MESSAGE, null, options, options[1]) ==
						1) {
					pd.create();
		    		pd.setLocationRelativeTo(frame);
					SwingUtilities.invokeLater(new ShowDialogLater(pd));
		    	}
		    }
		    else {
		    	String[] options = {"OK", "Details..."};
		    	if (JOptionPane.showOptionDialog(frame,
		    			"Successfully compiled all " + total + " MIB modules.",
		    			"Compilation Success", JOptionPane.YES_NO_OPTION,
						JOptionPane.INFORMATION_MESSAGE, null, options, 
						options[0]) == 1) {
					pd.create();
		    		pd.setLocationRelativeTo(frame);
					SwingUtilities.invokeLater(new ShowDialogLater(pd));
		    	}
		    }
	    }
	}
	
	/**
	 * Carries a note and progress value so that they are applied to the monitor when run on the
	 * event thread.
	 */
	class ProgressUpdater implements Runnable {
		
		private int p;
		private String note;
		private ProgressMonitor pm;
		
		public ProgressUpdater(ProgressMonitor pm, int p, String note) {
			this.pm = pm;
			this.note = note;
			this.p = p;
		}
		
		public void run() {
			pm.setNote(note);
			pm.setProgress(p);
		}
	}
	
	/**
	 * Closes the given monitor when run on the event thread.
	 */
	class EventTrigger implements Runnable {
		
		private ProgressMonitor pm;
		
		public EventTrigger(ProgressMonitor pm) {
			this.pm = pm;
		}
		
		public void run() {
			pm.close();
		}
	}

	/**
	 * Pairs an archive with one of its entries and is stored in a row's last column. toString
	 * gives the archive's path, which importMIB compares against and the report prints.
	 */
	class ZipReference {
		public ZipFile file;
		public ZipEntry entry;
		public ZipReference(ZipEntry entry, ZipFile file) {
			this.file = file;
			this.entry = entry;
		}
		public String toString() {
			return file.getName();
		}
	}

    /**
     * Invoked the first time a window is made visible.
     */

    public void windowOpened(WindowEvent e) {
	}


    /**
     * Invoked when the user attempts to close the window
     * from the window's system menu.  If the program does not
     * explicitly hide or dispose the window while processing
     * this event, the window close operation will be cancelled.
     */

    public void windowClosing(WindowEvent e) {
    	// Routes the system-menu close through the Close button handler, which does not read the
    	// event, so archives are closed and the dialog disposed.
    	jButtonClose_actionPerformed(null);
	}


    /**
     * Invoked when a window has been closed as the result
     * of calling dispose on the window.
     */

    public void windowClosed(WindowEvent e) {
	}


    /**
     * Invoked when a window is changed from a normal to a
     * minimized state. For many platforms, a minimized window
     * is displayed as the icon specified in the window's
     * iconImage property.
     */

    public void windowIconified(WindowEvent e) {
	}


    /**
     * Invoked when a window is changed from a minimized
     * to a normal state.
     */

    public void windowDeiconified(WindowEvent e) {
	}


    /**
     * Invoked when the Window is set to be the active Window. Only a Frame or
     * a Dialog can be the active Window. The native windowing system may
     * denote the active Window or its children with special decorations, such
     * as a highlighted title bar. The active Window is always either the
     * focused Window, or the first Frame or Dialog that is an owner of the
     * focused Window.
     */

    public void windowActivated(WindowEvent e) {
	}


    /**
     * Invoked when a Window is no longer the active Window. Only a Frame or a
     * Dialog can be the active Window. The native windowing system may denote
     * the active Window or its children with special decorations, such as a
     * highlighted title bar. The active Window is always either the focused
     * Window, or the first Frame or Dialog that is an owner of the focused
     * Window.
     */

    public void windowDeactivated(WindowEvent e) {
	}

	public com.taldatec.mib.MIBModule[] parseMIBs(Object caller, java.io.InputStream is,
            String path, int mode) throws java.io.IOException,
            com.taldatec.smiparser.SMIParseException {
		// Always throws; stream parsing is not offered through this dialog.
		throw new UnsupportedOperationException();
    }

	/**
	 * Passes the call to the wrapped importer without touching any rows.
	 */
	public ModuleInfo[] checkMIB(Object caller, java.io.InputStream file,
            int mode) throws java.io.IOException,
            com.taldatec.smiparser.SMIParseException {
		ModuleInfo[] info = importer.checkMIB(caller, file, mode);
		return info;
    }

	/**
	 * Passes the call to the wrapped importer; unlike the File version, it does not update any
	 * rows.
	 */
	public ModuleInfo[] importMIB(Object caller, java.io.InputStream is,
            String path, int mode) throws java.io.IOException,
            com.taldatec.smiparser.SMIParseException {
		ModuleInfo[] info = importer.importMIB(caller, is, path, mode);
		return info;
    }

}
