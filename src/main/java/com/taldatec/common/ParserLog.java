/*
 * Shows the results of a MIB parse run as a two-level grid of files and their errors, with a
 * read-only text pane below that describes the error on the current row. Results arrive through
 * addResult into the ParserLogTree model, and refresh publishes them to the grid. A double click
 * or the Edit menu item opens the failing file in a modal Notepad at the error position, copying
 * zip entries to temporary files first. The Notepad calls back into importMIB here, which
 * delegates to the wrapped importer and then rewrites the matching file rows with the new modules
 * or errors.
 */
package com.taldatec.common;

import com.taldatec.mib.MIBModule;
import com.taldatec.notepad.MIBImporter;
import com.taldatec.notepad.Notepad;
import com.taldatec.repository.DefaultRepositoryManager;
import com.taldatec.smiparser.ModuleInfo;
import com.taldatec.smiparser.SMIParseException;
import com.taldatec.util.UserConfigFile;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.TreeIterator;
import com.klg.jclass.higrid.CellFormat;
import com.klg.jclass.higrid.CellPosition;
import com.klg.jclass.higrid.CellStyleModel;
import com.klg.jclass.higrid.EditPopupMenu;
import com.klg.jclass.higrid.FormatNode;
import com.klg.jclass.higrid.FormatTree;
import com.klg.jclass.higrid.GridScrollbar;
import com.klg.jclass.higrid.GridScrollbarCallback;
import com.klg.jclass.higrid.HeaderFormat;
import com.klg.jclass.higrid.HiGrid;
import com.klg.jclass.higrid.HiGridAction;
import com.klg.jclass.higrid.HiGridBorder;
import com.klg.jclass.higrid.HiGridErrorEvent;
import com.klg.jclass.higrid.HiGridErrorListener;
import com.klg.jclass.higrid.HiGridExpansionAdapter;
import com.klg.jclass.higrid.HiGridExpansionEvent;
import com.klg.jclass.higrid.HiGridFormatNodeAdapter;
import com.klg.jclass.higrid.HiGridFormatNodeEvent;
import com.klg.jclass.higrid.HiGridFormatNodeListener;
import com.klg.jclass.higrid.HiGridTraverseAdapter;
import com.klg.jclass.higrid.HiGridTraverseEvent;
import com.klg.jclass.higrid.HiGridTraverseListener;
import com.klg.jclass.higrid.HiGridUpdateAdapter;
import com.klg.jclass.higrid.HiGridUpdateEvent;
import com.klg.jclass.higrid.KeyActionInitiator;
import com.klg.jclass.higrid.RecordFormat;
import com.klg.jclass.higrid.RowFormat;
import com.klg.jclass.higrid.RowNode;
import com.klg.jclass.higrid.SortLabelCellRenderer;
import com.klg.jclass.higrid.TableNodeRenderer;
import com.klg.jclass.higrid.Walkable;

import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * A hierarchical grid interface for a data model which contains
 * all its data and formatting information within the data model.
 *
 */
public class ParserLog
  extends JPanel
  implements HiGridErrorListener, GridScrollbarCallback, HiGridTraverseListener, MIBImporter
{
  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  private final static Color HEADER_COLOR = new Color(200, 215, 250);
  /**
   * Handed to every Notepad that showFile opens; stays null when only the no-argument constructor
   * runs.
   */
  private UserConfigFile config;
  
    
  JPanel toolBarPanel = new JPanel();
  JPanel errorPanel = new JPanel();
  JTextArea errorText = new JTextArea();
  HiGrid hiGrid = new HiGrid();
  JScrollPane scrollPane = new JScrollPane();
  JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
  // our example _listeners
  HiGridFormatNodeListener formatNodeListener = new BaseExampleHiGridFormatNodeListener();
  // Data Model
  ParserLogTree data;
  /**
   * Owner and placement reference for the Notepad dialogs; null unless the three-argument
   * constructor set it.
   */
  private JFrame myFrame;
  /**
   * Receives every import, check and parse call that this panel passes through; it must be set
   * before a Notepad triggers importMIB.
   */
  private MIBImporter importer;
  /**
   * Copied into each Notepad when it is opened, so a change affects only editors opened
   * afterwards.
   */
  private boolean lookupEnabled;

  /**
   * Constructor.
   *
   */
  public ParserLog()
  {
    // init runs first so the grid is fully configured before jbInit places it in the split pane; a
    // jbInit failure is only printed, which can leave the layout incomplete.
    init();
    try
    {
      jbInit();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }

    // Try reflection to add mouse wheel capabilities.
    addMouseWheelListener();
  }
  
  /**
   * Creates a new ParserLog object.
   *
   */
  public ParserLog(UserConfigFile config, JFrame myFrame, MIBImporter importer)
  {
    // Runs all grid setup through the no-argument constructor, then stores the collaborators; they
    // are read later, only from event handlers and showFile.
    this();
    this.config = config;
    this.myFrame = myFrame;
    this.importer = importer; 
  }
  
  /**
   * Initialize the application.
   *
   * @throws Exception
   */
  private void jbInit() throws Exception
  {
    setLayout(borderLayout1);
    add(toolBarPanel, BorderLayout.NORTH);
    add(splitPane, BorderLayout.CENTER);
    // The grid sits above the error description pane; refresh later moves the divider to three
    // quarters of the height.
    splitPane.setTopComponent(hiGrid);
    splitPane.setBottomComponent(errorPanel);
    errorPanel.setLayout(borderLayout2);
    errorPanel.add(scrollPane, BorderLayout.CENTER);
    scrollPane.getViewport().add(errorText);
    errorText.setEditable(false);
    splitPane.setOneTouchExpandable(true);
    errorText.setToolTipText
      ("Displays error description of the selected error");

  }

  public void setDividerLocation(double relativeLocation) {
    splitPane.setDividerLocation(relativeLocation);
  }
  
  /**
   * One-time Grid initialization code.
   * Registering callbacks, mapping actions to keys and so on.
   *
   */
  @SuppressWarnings("unchecked")
private void init()
  {
    // Data Model
    data = new ParserLogTree();

    // Row Renderer (Current selection)
    TableNodeRenderer nodeRenderer = new TableNodeRenderer();
    // The node renderer draws the current selection in the lookup table.
    hiGrid.getLookupTable().setNodeRenderer(nodeRenderer);

    // HiGrid Programmatic Look and Feel
    hiGrid.getHorizontalScrollbar().setDisplay(GridScrollbar.DISPLAY_AS_NEEDED);

    // Intercept any formatting requests
    hiGrid.addHiGridFormatNodeListener(formatNodeListener);

    // AutoColumnSizing
    hiGrid.addHiGridUpdateListener(new AutoColumnSizeHiGridUpdateListener());

    // Set some HiGrid properties
    hiGrid.setBatched(true);

    // Record level tips
    hiGrid.setRowtipVisible(true);

    // Modify the default actions available via context menu
    // Items get added in an ordered fashion, given the order of
    // their additions. The following code removes all the default items first.
    hiGrid.getEditPopupMenu().setDefaultMenuList(EditPopupMenu.DEFAULT_SHORT_POPUPMENU_LIST);
    // Removes the entry at index 0 seven times, so the first seven items of the short default list
    // go and the three custom items inserted next take positions 0, 1 and 2.
    hiGrid.getEditPopupMenu().remove(0);
    hiGrid.getEditPopupMenu().remove(0);
    hiGrid.getEditPopupMenu().remove(0);
    hiGrid.getEditPopupMenu().remove(0);
    hiGrid.getEditPopupMenu().remove(0);
    hiGrid.getEditPopupMenu().remove(0);
    hiGrid.getEditPopupMenu().remove(0);
    // Add in a few action items of my own
    hiGrid.getEditPopupMenu().add(new JMenuItem(new ExpandAllAction("Expand All")), 0);
    hiGrid.getEditPopupMenu().add(new JMenuItem(new CollapseAllAction("Collapse All")), 1);
    hiGrid.getEditPopupMenu().add(new JMenuItem(new EditAction("Edit...")), 2);
    // Associate the controlled object with the visual grid
    hiGrid.setDataModel(data);
    
    hiGrid.setToolTipText(
      "Double click on file or error to edit it");

    // Model changes now notify the grid; the grid stayed batched from setBatched(true) until the
    // model and this listener were both wired.
    data.setDataModelListener(hiGrid.getDataModelListener());

    hiGrid.setBatched(false);

    // Support control 'C' (Copy)
    KeyActionInitiator copy = new KeyActionInitiator(KeyEvent.VK_C, InputEvent.CTRL_MASK);
    // Ctrl+C is bound to the grid's built-in copy action.
    hiGrid.getController().addAction(copy, HiGridAction.COPY_ACTION);

    hiGrid.setEditorHidden(true);

    // Interface mode handling
    hiGrid.addHiGridExpansionListener(new ListModeHiGridExpansionListener());
    hiGrid.addHiGridTraverseListener(new ListModeHiGridTraverseListener());

    // Change default error handling
    hiGrid.getErrorHandler().setShowErrorDialog(false);
    // With the default dialog switched off, errors reach processError, which shows its own message
    // box.
    hiGrid.addHiGridErrorListener(this);
    hiGrid.setLevelIndented(true);
    hiGrid.setEditable(false);

    //----------------------------------------------
    // Vertical scrollbar now has row number tips
    //----------------------------------------------
    // Scrollbar stuff
    hiGrid.getVerticalScrollbar().setRowtipCallback(this);

    //----------------------------------------------
    // Icon Setup
    //----------------------------------------------
    SortLabelCellRenderer.setAscendingImage(SortLabelRenderer.ascendingIcon.getImage());
    SortLabelCellRenderer.setDescendingImage(SortLabelRenderer.descendingIcon.getImage());

    //========================================
    // Setup Style
    //========================================
    // Create initial format tree for generic example
    createFormats();
    // Setup different style
    setFormatStyle(new Integer(HiGridBorder.BORDER_NONE));

    // Try reflection to add mouse wheel capabilities.
    addMouseWheelListener();
    // Sorting uses CellValueComparator, so path columns that mix File and zip-reference values can
    // still be ordered.
    hiGrid.setSortable(new CellValueComparator());
	hiGrid.addHiGridTraverseListener(ParserLog.this);
	// A press with click count 2 resolves the point to a cell and edits that row; a double click
	// outside any cell gives a null position and does nothing.
	hiGrid.addMouseListener(new MouseAdapter() {
		public void mousePressed(MouseEvent e) {
			if (e.getClickCount() == 2) {
				CellPosition cp = hiGrid.getCellPositionFromPoint(e.getPoint());
				if (cp != null) {
					RowNode node = cp.getRowNode();
					ParserLog.this.edit(node);
				}
			}
		}
	});
  }

  /**
   * Opens the file behind a file row or an error row at its first or chosen error; does nothing on
   * a null node, a missing path or a row without errors.
   */
  private void edit(RowNode node) {
	  if (node == null) {
		  return;
	  }
	  List errorList = null;
	  DataTableModel model = node.getDataTableModel();
	  // Only the file-level table carries "files" user data, so its presence tells a file row from
	  // an error row.
	  List files = (List)model.getUserData("files");
	  SMIParseException pex = null;
	  File f = null;
	  if (files != null) {
		  long bookmark = node.getBookmark();
		  // The bookmark is turned into the row's position within its table, which is also its
		  // index into the files list.
		  int index = model.getRowIndex(bookmark);
		  if (index >= 0 && index < files.size()) {
			  Object[] fileRow = (Object[])files.get(index); 
			  if (fileRow != null) {
				  // Uses the file row's error child table if the model already has one, otherwise
				  // asks the tree to build it.
				  DataTableModel errorModel = 
					  model.getTable(bookmark, data.getErrorsListMetaData());
				  if (errorModel == null) {
					  errorModel = data.getErrorTable(bookmark);
				  }
				  if (errorModel != null) {
					  errorList = (List)errorModel.getUserData("errors");
					  if (errorList != null &&
							  errorList.size() > 0) {
						  // For a file row, the first error of the file positions the editor.
						  pex = (SMIParseException) errorList.get(0);
						  // Slot 3 of a file row holds its path, either a File or a zip reference.
						  Object path = fileRow[3];
						  if (path instanceof MIBCompiler.ZipReference) {
							  f = extractZipReference((MIBCompiler.ZipReference)path);
							  // Stores the extracted temp file back into the row, so later edits
							  // reuse it and importMIB can match the row by that File.
							  fileRow[3] = f;
						  }
						  else {
							  f = (File)path;
						  }
					  }
				  }			  
			  } 
		  }
	  }
	  else {
		  // error row
		  errorList = (List) model.getUserData("errors");
		  // An error row's table carries its parent file row under "file"; the row's position
		  // picks the error, so the third error row selects index 2.
		  Object[] fileRow = (Object[]) model.getUserData("file");
		  if (fileRow != null) {
			  long bookmark = node.getBookmark();
			  int index = model.getRowIndex(bookmark);
			  if (index >= 0 && index < errorList.size()) {
				  pex = (SMIParseException) errorList.get(index);
				  Object path = fileRow[3];
				  if (path instanceof MIBCompiler.ZipReference) {
					  f = extractZipReference((MIBCompiler.ZipReference)path);
					  fileRow[3] = f;
				  }
				  else {
					  f = (File)path;
				  }
			  }
		  }
	  }
	  // Both an error and a file are needed; a failed extraction returns null for the file, so no
	  // editor opens.
	  if (pex != null && f != null) {
		  // The file's full error list is attached to the chosen exception before it goes to the
		  // editor.
		  pex.setErrorList(errorList);
		  showFile(pex, f);
	  }
  }

  /**
   * Copies a zip entry to a temp file named "MIB_" plus the entry's base name with a ".txt"
   * suffix; the prefix also keeps the three-character minimum that createTempFile requires. On
   * IOException it shows a dialog and returns null.
   */
  private File extractZipReference(MIBCompiler.ZipReference ref) {
	  try {
		  File n = new File(ref.entry.getName());
		  File f = File.createTempFile("MIB_"+n.getName(), ".txt");
		  FileOutputStream fos = new FileOutputStream(f);
		  InputStream is = ref.file.getInputStream(ref.entry);
		  // The copy loop reads whatever available() reports and stops when it reports 0 or a read
		  // returns no bytes.
		  while (is.available() > 0) {
			  byte[] b = new byte[is.available()];
			  int l = is.read(b);
			  if (l <= 0) break;
			  fos.write(b, 0, l);
		  }
		  fos.close();
		  is.close();
		  return f;
	  } catch (IOException iox) {
		  JOptionPane.showMessageDialog(this, 
				  "Could not create temporary file: "+iox.getMessage(), 
				  "IO Error", 
				  JOptionPane.ERROR_MESSAGE);		  
	  }
	  return null;
  }
  
  /**
   * Picks the Notepad constructor from what the exception carries: a file position, with a
   * highlight length when the found token is known, else the first related object, else the first
   * word of the message, else no position.
   */
  protected void showFile(SMIParseException pex, File file) {
	  Notepad np;
	  if (pex.fileError != null) {
		  // With a found token, its length sets how much text is marked at the line and column.
		  if (pex.fileError.getFoundTokenImage() != null) {
			  np = new Notepad(myFrame, file, 
					  pex.fileError.getLine(),
					  pex.fileError.getColumn(),
					  pex.fileError.getFoundTokenImage().length());
		  }
		  else {
			  np = new Notepad(myFrame, file, 
					  pex.fileError.getLine(),
					  pex.fileError.getColumn());
		  }
	  } else if (pex.objects != null) {
		  // Only the first related object is used, through its string form.
		  np = new Notepad(myFrame, file, pex.objects.get(0).toString());
	  } else if (pex.getMessage() != null){
		  // The message is split on commas and spaces, so "ifIndex, not defined" opens the editor
		  // at "ifIndex".
		  StringTokenizer st = 
			  new StringTokenizer(pex.getMessage(),", ");
		  if (st.hasMoreTokens()) {
			  np = new Notepad(myFrame, file, st.nextToken());
		  } else {
			  np = new Notepad(myFrame, file);
		  }
	  } else {
		  np = new Notepad(myFrame, file);
	  }
	  // The editor calls back into this panel as importer, so re-imports pass through importMIB
	  // here.
	  np.setConfig(config);
	  np.setImporter(this);
	  np.setError(pex);
	  np.setTitle(file.getName());
	  np.setLocationRelativeTo(myFrame);
	  np.setParserMode(1);
	  np.setModal(true);
	  np.setLookupEnabled(lookupEnabled);
	  // Showing the modal dialog later lets the current event, such as the double click, finish
	  // before the dialog blocks.
	  SwingUtilities.invokeLater(new Runnable() {
		  public void run() {
			  np.setVisible(true);
		  }
	  });
  }

  /**
   * Appends one parsed file with its error and modules to the model; model errors are only
   * printed, and the grid shows the row after refresh.
   */
  public void addResult(File f, SMIParseException pex, Vector modules) {
	  try {
		  data.add(f, pex, modules);
	  } catch (DataModelException ex) {
		  ex.printStackTrace();
	  }
  }
  
  /**
   * Same as the File variant, for a MIB read from a zip entry.
   */
  public void addResult(MIBCompiler.ZipReference f, SMIParseException pex, Vector modules) {
	  try {
		  data.add(f, pex, modules);
	  } catch (DataModelException ex) {
		  ex.printStackTrace();
	  }	  
  }
  
  /**
   * Compares cell values by their own compareTo; it is equal only to itself.
   */
  class CellValueComparator
    implements Comparator
  {
    /**
     * Creates a new CellValueComparator object.
     *
     */
    public CellValueComparator()
    {
    }

    public boolean equals(Object obj)
    {
      return this == obj;
    }

    public int compare(Object o1, Object o2)
    {
      // A File compared with a zip reference is swapped and the sign flipped, so the zip
      // reference's compareTo handles the mixed pair in both orders.
      if (o1 instanceof File && o2 instanceof MIBCompiler.ZipReference) {
    	  return -compare(o2, o1);
      }
      // Any other pair must have a Comparable first value, or the cast throws.
      return ((Comparable) o1).compareTo(o2);
    }
  }

  /**
   * Nothing happens here; ListModeHiGridTraverseListener updates the selection and error text
   * after traversal.
   */
  public void afterTraverse(HiGridTraverseEvent event)
  {
  }

  /**
   * Uses reflection so that a missing mouse wheel API does not
   * cause a runtime linkage error.
   *
   */
  private void addMouseWheelListener()
  {
    // Try reflection to add mouse wheel capabilities.
    try
    {
      // The wheel listener interface is loaded by name through the context class loader, so this
      // compiles and runs without referring to it directly.
      ClassLoader cl = Thread.currentThread().getContextClassLoader();
      Class MouseWheelListener = cl.loadClass("java.awt.event.MouseWheelListener");
      Class c = null;

      cl = this.getClass().getClassLoader();
      c = cl.loadClass("grid.GridMouseWheelListener");
      // The first declared constructor of the listener class is called with the grid as its only
      // argument.
      Constructor constructor = c.getDeclaredConstructors()[0];

      Object[] oargs = new Object[1];
      oargs[0] = hiGrid;

      Object tableMouseWheelListener = null;

      tableMouseWheelListener = constructor.newInstance(oargs);

      // Now make the add...
      Class[] params = new Class[1];
      params[0] = MouseWheelListener;

      Method addMouseWheelListener = null;
      addMouseWheelListener = hiGrid.getClass().getMethod("addMouseWheelListener", params);

      oargs[0] = tableMouseWheelListener;

      // The add method looked up on the grid's class is invoked reflectively; every failure below
      // is swallowed, so the panel simply works without wheel scrolling.
      addMouseWheelListener.invoke(this, oargs);
    }
    catch (ClassNotFoundException cnfe)
    {
    }
    catch (InvocationTargetException ite)
    {
    }
    catch (IllegalArgumentException iae)
    {
    }
    catch (IllegalAccessException me)
    {
    }
    catch (InstantiationException ie)
    {
    }
    catch (SecurityException se)
    {
    }
    catch (NoSuchMethodException nsme)
    {
    }
  }

  /**
   * Applies one border style to every format node from the root down, then refreshes; it returns
   * quietly if there is no tree or root yet.
   */
  private void setFormatStyle(Object style)
  {
    FormatTree formatTree = hiGrid.getFormatTree();

    if (formatTree == null || formatTree.getRoot() == null)
    {
      return;
    }

    setGlobalStyle((FormatNode)formatTree.getRoot(), style);

    hiGrid.refresh();
  }

  /**
   * Restyles this node, then recurses into each node its iterator yields.
   */
  private void setGlobalStyle(FormatNode node, Object style)
  {
    if (node == null)
    {
      return;
    }

    // Change the style of the current node
    setStyle(node, style);

    // Iterate over the rest of the nodes and change their style
    TreeIterator ti = node.getIterator();

    while (ti.hasMoreElements())
    {
      node = (FormatNode)ti.get();
      setGlobalStyle(node, style);
      ti.nextElement();
    }
  }

  /**
   * Every row kind of a node gets the style: records, headers, footers and both detail rows.
   */
  private void setStyle(FormatNode node, Object style)
  {
    setBorderStyle(node.getRecordFormat(), style);
    setBorderStyle(node.getHeaderFormat(), style);
    setBorderStyle(node.getFooterFormat(), style);
    setBorderStyle(node.getBeforeDetailsFormat(), style);
    setBorderStyle(node.getAfterDetailsFormat(), style);
  }

  /**
   * The style must be an Integer; indicator cells only get the border, while data cells also get
   * their vertical alignment set.
   */
  private void setBorderStyle(RowFormat rowFormat, Object style)
  {
    int borderStyle = ((Integer)style).intValue();

    Enumeration e = rowFormat.getIndicatorFormats().elements();

    while (e.hasMoreElements())
    {
      CellFormat cellFormat = (CellFormat)e.nextElement();
      cellFormat.setBorderStyle(borderStyle);
    }

    e = rowFormat.getDataFormats().elements();

    while (e.hasMoreElements())
    {
      CellFormat cellFormat = (CellFormat)e.nextElement();
      cellFormat.setBorderStyle(borderStyle);
      cellFormat.setVerticalAlignment(1);
    }
  }

  /**
   * Walks the grid's format tree from its root so every node's record format is visited.
   */
  protected void createFormats()
  {
    // Get current format tree
    FormatTree formatTree = hiGrid.getFormatTree();
    FormatNode rootNode = (FormatNode)formatTree.getRoot();

    createNodeFormat(rootNode);
  }

  /**
   * Depth-first: the node's own record format first, then each child in index order.
   */
  private void createNodeFormat(FormatNode node)
  {
    //----------------------------------------------
    // Record Format
    //----------------------------------------------
    RecordFormat recordFormat = node.getRecordFormat();
    node.getHeaderFormat();

    createRecordFormats(recordFormat);

    //----------------------------------------------
    // Traverse Next Node
    //----------------------------------------------
    for (int i = 0; i < node.getChildCount(); i++)
    {
      FormatNode next = (FormatNode)node.getChildAt(i);
      createNodeFormat(next);
    }
  }

  private void createRecordFormats(RecordFormat recordFormat)
  {
    recordFormat.getDataFormats();
  }

  //
  //  Error Listener Interface
  //

  public void processError(HiGridErrorEvent hiGridErrorEvent)
  {
    // For a DataModelException, the message shown is taken from two wrapping levels down when the
    // first wrapped exception is a DataModelException as well.
    String msg = hiGridErrorEvent.getException().getMessage();

    // Check what type of error happened
    if (hiGridErrorEvent.getException() instanceof DataModelException)
    {
      // For a DataModelException wrapping another that wraps, say, an exception with message "x",
      // the dialog shows "x"; in every other case the top message stays.
      DataModelException ex = (DataModelException)hiGridErrorEvent.getException();
      Exception x = ex.getWrappedException();
      if (x instanceof DataModelException
          && ((DataModelException)x).getWrappedException() != null)
      {
        msg = ((DataModelException)x).getWrappedException().getMessage();
      }
    }

    JOptionPane.showMessageDialog(this, msg, "Internal Error", JOptionPane.ERROR_MESSAGE);
  }

  //
  // GridScrollbarCallback interface
  //

  public String setRowtipText(RowNode rowNode, int currentValue, Adjustable adjustable)
  {
    // Scrollbar position 17 gives the tip "Row index: 17".
    return "Row index: " + Integer.toString(currentValue);
  }

  /**
   * Fixes the tip at 200 by 24 pixels against the left edge, vertically centred in the grid.
   */
  public void positionRowtip(Container parent, Component rowtip)
  {
    if (parent != null)
    {
      Dimension containerDimension = null;
      Dimension tipDimension = null;
      int x = 0;
      int y = 0;

      rowtip.setSize(200, 24);

      // Get the grid dimensions
      containerDimension = parent.getSize();
      tipDimension = rowtip.getSize();

      x = 0;
      // A 424-pixel-high grid gives y = (424 - 24) / 2 = 200.
      y = (containerDimension.height - tipDimension.height) / 2;

      rowtip.setLocation(x, y);
    }
  }

	/**
	 * Call after a batch of addResult calls: the model finishes its update, the grid redraws, and
	 * the divider gives the grid 75% of the height, which takes effect only once the split pane
	 * has a size.
	 */
	public void refresh() {
		data.refreshFinished();
		hiGrid.refresh();
		setDividerLocation(.75);
	}

/////////////////////////////////////////////////////////////////////////////
  //
  // Inner classes.
  //
  /////////////////////////////////////////////////////////////////////////////

  /*--------------------------------------------------------------------*
    AutoColumnSizeHiGridUpdateListener
  *--------------------------------------------------------------------*/
  class AutoColumnSizeHiGridUpdateListener
    extends HiGridUpdateAdapter
  {
    /**
     * Creates a new AutoColumnSizeHiGridUpdateListener object.
     *
     */
    public AutoColumnSizeHiGridUpdateListener()
    {
      super();
    }

    /**
     * After each row is built, widens any column whose value or header text needs more room;
     * widths only grow, never shrink.
     */
    public void afterCreateRow(HiGridUpdateEvent ev)
    {
      RowNode rowNode = ev.getRowNode();
      DataTableModel dataTable = rowNode.getDataTableModel();
      RowFormat rowFormat = rowNode.getRowFormat();
      boolean repaintNeeded = false;

      if (rowFormat == null || dataTable == null)
      {
        return;
      }

      Enumeration e = rowFormat.getDataFormats().elements();

      while (e.hasMoreElements())
      {
        CellFormat cellFormat = (CellFormat)e.nextElement();
        String name = cellFormat.getName();
        Object o = null;

        // Record rows read the cell value by bookmark and column name; header rows use the label
        // text, and a failed lookup leaves the value null so the column is skipped.
        if (rowFormat instanceof RecordFormat)
        {
          try
          {
            o = dataTable.getResultData(rowNode.getBookmark(), name);
          }
          catch (Exception e1)
          {
          }
        }
        else if (rowFormat instanceof HeaderFormat)
        {
          o = cellFormat.getText();
        }

        if (o != null)
        {
          // Width comes from the cell's own font measured on the grid.
          int width = getStringWidth(hiGrid, cellFormat.getFont(), o.toString());

          if (cellFormat.getWidth() < width)
          {
            cellFormat.setWidth(width);
            repaintNeeded = true;
          }
        }
      }

      if (repaintNeeded)
      {
        // Refreshes only when some width actually grew.
        hiGrid.refresh();
      }
    }

    /**
     * Italic text gets size / 3 + 1 extra pixels, so a 12-point italic label is 5 pixels wider
     * than its measured string.
     */
    private int getStringWidth(Component component, Font font, String s)
    {
      FontMetrics fm = component.getFontMetrics(font);

      return (fm.stringWidth(s) + (font.isItalic() ? ((font.getSize() / 3) + 1) : 0));
    }
  }

  /*--------------------------------------------------------------------*
    BaseExampleHiGridFormatNodeListener
  *--------------------------------------------------------------------*/
  class BaseExampleHiGridFormatNodeListener
    extends HiGridFormatNodeAdapter
  {
    /**
     * Before each format node's contents are created, the record cell background is set to white.
     */
    public void beforeCreateFormatNodeContents(HiGridFormatNodeEvent event)
    {
      CellStyleModel cellStyle = hiGrid.getRecordCellStyle();
      cellStyle.setBackground(Color.white);
    }
  }

  /**
   * Selects the current row if it is not already selected and shows its error description, or
   * clears the pane when the row carries no error; nothing happens without a current row.
   */
  protected void selectCurrentRow()
  {
	if (hiGrid.getCurrentRowNode() == null) return;
	
	if (!hiGrid.getCurrentRowNode().isSelected()) {
		hiGrid.toggleRowSelection(hiGrid.getCurrentRowNode(), false);
	}
	
	RowNode node = hiGrid.getCurrentRowNode();
	SMIParseException pex = getParseException(node);
	if (pex != null) {
		String txt = DefaultRepositoryManager.getErrorText(pex);
		errorText.setText(txt);
		// Resetting the caret scrolls the description back to its start.
		errorText.setCaretPosition(0);
	}
	else {
		errorText.setText("");
		errorText.setCaretPosition(0);
	}

  }

  /**
   * Only tables with "errors" user data yield an exception, chosen by the row's position within
   * the table; file rows and out-of-range rows return null.
   */
  private SMIParseException getParseException(RowNode node) {
	DataTableModel model = node.getDataTableModel();
	List errorList = (List) model.getUserData("errors");
	if (errorList != null) {
		long bookmark = node.getBookmark();
		int index = model.getRowIndex(bookmark);
		if (index >= 0 && index < errorList.size()) {
			return (SMIParseException) errorList.get(index);
		}
	}
	return null;
}
  
  private void expandAll()
  {
    // Expansion starts from the grid's first row; an empty grid does nothing.
    RowNode top = hiGrid.getRowNode(0);

    if (top == null)
    {
      return;
    }

    // The walk runs downward over every row, since done and find always return false, expanding
    // each folder it passes.
    hiGrid.getRowTree().walk(top, new Walkable()
    {
      public boolean getDownward()
      {
        return true;
      }

      public boolean done()
      {
        return false;
      }

      public void next(RowNode rowNode)
      {
        hiGrid.expandFolder(rowNode);
      }

      public void previous(RowNode rowNode)
      {
        hiGrid.expandFolder(rowNode);
      }

      public boolean find(RowNode rowNode)
      {
        return false;
      }
    });
  }

  /**
   * Menu item action.
   *
   */
  class ExpandAllAction
    extends AbstractAction
  {
    /**
     * Action
     *
     */
    public ExpandAllAction(String name)
    {
      super(name);
    }

    public void actionPerformed(ActionEvent e)
    {
      expandAll();
    }
  }

  class CollapseAllAction extends AbstractAction
  {
    /**
     * Creates a new CollapseAllAction object.
     *
     */
    public CollapseAllAction(String name)
    {
      super(name);
    }

	/**
	 * Requeries the whole model through the grid's listener, which rebuilds the rows from the
	 * model's data; failures are only printed.
	 */
	public void actionPerformed(ActionEvent e)
	{
		try {
			data.requeryAll(hiGrid.getDataModelListener());
		} catch (DataModelException ex) {
			ex.printStackTrace();
		}
	}
  }

  class EditAction extends AbstractAction {
    /**
     * Creates a new EditAction object.
     *
     */
    public EditAction(String name)
    {
      super(name);
    }

    public void actionPerformed(ActionEvent e) {
    	// Edits the current row, the same way a double click on it does.
    	ParserLog.this.edit(hiGrid.getCurrentRowNode());
    }
  }

  class ListModeHiGridExpansionListener
    extends HiGridExpansionAdapter
  {
    /**
     * Creates a new ListModeHiGridExpansionListener object.
     *
     */
    public ListModeHiGridExpansionListener()
    {
    }

    /**
     * Expanding or collapsing a row refreshes the selection and the error description.
     */
    public void afterExpandRow(HiGridExpansionEvent e)
    {
      selectCurrentRow();
    }

    public void afterCollapseRow(HiGridExpansionEvent e)
    {
      selectCurrentRow();
    }
  }

  class ListModeHiGridTraverseListener
    extends HiGridTraverseAdapter
  {
    /**
     * Creates a new ListModeHiGridTraverseListener object.
     *
     */
    public ListModeHiGridTraverseListener()
    {
    }

    /**
     * Moving to another row refreshes the selection and the error description.
     */
    public void afterTraverse(HiGridTraverseEvent e)
    {
      selectCurrentRow();
    }
  }

  /**
   * @see com.taldatec.notepad.MIBImporter#importMIB(java.lang.Object, java.io.File, int)
   */
  public ModuleInfo[] importMIB(Object caller, File file, int mode)
		throws SMIParseException, IOException {
	  // Before importing, records the positions of every file row whose path in slot 3 equals the
	  // file; a row whose zip reference edit replaced with an extracted file matches that file.
	  List files = data.getFiles();
	  List rows = new LinkedList();
	  int i = 0;
	  for (Iterator it = files.iterator(); it.hasNext(); i++) {
		  Object f = ((Object[])it.next())[3];
		  if (file.equals(f)) {
			  rows.add(new Integer(i));
		  }
	  }
	try {
		// The wrapped importer does the work; an IOException leaves the rows unchanged and is
		// rethrown below.
		ModuleInfo[] info = importer.importMIB(caller, file, mode);
		Vector v = new Vector();
		for (int i1 = 0; i1 < info.length; i1++) {
			v.add(info[i1].moduleName);
		}
		for (int i1 = 0; i1 < rows.size(); i1++) {
			// The grid row is fetched before its model row is replaced.
			RowNode row = hiGrid.getRowNode(((Integer)rows.get(i1)).intValue());
			// Each matching row gets the names of the modules just imported.
			data.replaceModules((Integer)rows.get(i1), v);
			// Only the first matching row is selected.
			if (i1 == 0) {
				hiGrid.toggleRowSelection(row, false, true);
			}
		}
		data.refreshFinished();
		return info;
	} catch (SMIParseException pex) {
		for (int i1 = 0; i1 < rows.size(); i1++) {
			try {
				// On a parse failure each matching row gets the new error, and the model is
				// refreshed before the grid rows are expanded.
				data.replaceErrors((Integer)rows.get(i1), pex);
			} catch (DataModelException ex) {
				ex.printStackTrace();
			}	
		}
		data.refreshFinished();
		for (int i1 = 0; i1 < rows.size(); i1++) {
	        // The grid row one past each recorded position is expanded, and only the first of them
	        // is selected.
	        int rowIndex = ((Integer)rows.get(i1)).intValue()+1;
			RowNode row = hiGrid.getRowNode(rowIndex);
			hiGrid.expandFolder(row);
			if (i1 == 0) {
				hiGrid.toggleRowSelection(row, false, true);
			}
		}
		// The parse error is rethrown so the calling editor still sees it.
		throw pex;
	} catch (IOException iox) {
		throw iox;
	}
}

  /**
   * @see com.taldatec.notepad.MIBImporter#checkMIB(java.lang.Object, java.io.InputStream, int)
   */
  public ModuleInfo[] checkMIB(Object caller, InputStream file, int mode)
		throws IOException, SMIParseException {
	// Checking is passed straight to the wrapped importer, with no change to the grid.
	return importer.checkMIB(caller, file, mode);
  }

  /**
   * @see com.taldatec.notepad.MIBImporter#importMIB(java.lang.Object, java.io.InputStream, java.lang.String, int)
   */
  public ModuleInfo[] importMIB(Object caller, InputStream is, String path,
		int mode) throws IOException, SMIParseException {
	// Importing from a stream is not supported here and always throws.
	throw new UnsupportedOperationException();
  }

  /**
   * @see com.taldatec.notepad.MIBImporter#parseMIBs(java.lang.Object, java.io.InputStream, java.lang.String, int)
   */
  public MIBModule[] parseMIBs(Object caller, InputStream is, String path,
		int mode) throws IOException, SMIParseException {
	// Parsing is passed straight to the wrapped importer, with no change to the grid.
	return importer.parseMIBs(caller, is, path, mode);
  }

  public boolean isLookupEnabled() {
	return lookupEnabled;
  }

  /**
   * Affects only Notepads that showFile opens after this call.
   */
  public void setLookupEnabled(boolean lookupEnabled) {
	this.lookupEnabled = lookupEnabled;
  }
  
}
