/*
 * Shows the results of MIB imports in a hierarchical grid, with a read-only text area below it
 * that describes the error in the selected row. Importers push each parsed file into the shared
 * ParserLogTree model through addResult, and refresh then completes the batch and redraws the
 * grid. Traversal and expansion events call selectCurrentRow, which uses the row's index to find
 * its error in the table model's "errors" user data. A double click or the Edit menu opens a modal
 * Notepad at the error's position, with this panel as its importer. A re-import through the
 * File-based importMIB then replaces every row for that file with the new module names or the new
 * errors. The other importer calls go straight to the wrapped importer, except the stream-based
 * importMIB.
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
import com.klg.jclass.higrid.FormatNode;
import com.klg.jclass.higrid.FormatTree;
import com.klg.jclass.higrid.GridScrollbarCallback;
import com.klg.jclass.higrid.HeaderFormat;
import com.klg.jclass.higrid.HiGrid;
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Provides a query interface for MIB import errors.
 */
public class ParserLog
    extends JPanel
    implements HiGridErrorListener, GridScrollbarCallback,
    HiGridTraverseListener, MIBImporter {
  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  private static final Color BACKGROUND_COLOR = new Color(200, 215, 250);

  private UserConfigFile config;
  JPanel toolBarPanel = new JPanel();
  JPanel errorPanel = new JPanel();
  JTextArea errorText = new JTextArea();
  HiGrid hiGrid = new HiGrid();
  JScrollPane scrollPane = new JScrollPane();
  JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
  HiGridFormatNodeListener formatNodeListener
      = new BaseExampleHiGridFormatNodeListener();
  /**
   * Model shared by the grid, the edit path and importMIB; it is created in initHiGrid, which runs
   * before the constructors assign any other field.
   */
  ParserLogTree data;
  private JFrame frame;
  /**
   * Importer that does the actual parsing. Only the three-argument constructor sets it, and
   * importMIB, checkMIB and parseMIBs dereference it.
   */
  private MIBImporter importer;
  /**
   * Handed to each Notepad when it is created in showFile, so a change affects only editors opened
   * afterwards.
   */
  private boolean lookupEnabled;

  /**
   * The grid is configured before buildLayout places it. A layout failure is printed and the panel
   * is still constructed.
   */
  public ParserLog() {
    initHiGrid();
    try {
      buildLayout();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
    addMouseWheelSupport();
  }

  public ParserLog(UserConfigFile config, JFrame myFrame,
                   MIBImporter importer) {
    // this() builds the grid and the layout first. config, frame and importer are read only later,
    // when a file is opened or re-imported.
    this();
    this.config = config;
    this.frame = myFrame;
    this.importer = importer;
  }

  /**
   * Toolbar at the top, and a vertical split in the center with the grid above and the scrolled
   * error text below.
   */
  private void buildLayout() throws Exception {
    setLayout(borderLayout1);
    add(toolBarPanel, BorderLayout.NORTH);
    add(splitPane, BorderLayout.CENTER);
    splitPane.setTopComponent(hiGrid);
    splitPane.setBottomComponent(errorPanel);
    errorPanel.setLayout(borderLayout2);
    errorPanel.add(scrollPane, BorderLayout.CENTER);
    scrollPane.getViewport().add(errorText);
    errorText.setEditable(false);
    splitPane.setOneTouchExpandable(true);
    errorText.setToolTipText(
        "Displays error description of the selected error");
  }

  public void setDividerLocation(double relativeLocation) {
    splitPane.setDividerLocation(relativeLocation);
  }

  /**
   * The grid stays batched while it is configured, and unbatched after the model is attached and
   * the model's listener is connected. The format walk and the border styling come after
   * setDataModel, so the format tree they traverse already exists.
   */
  private void initHiGrid() {
    data = new ParserLogTree();

    TableNodeRenderer nodeRenderer = new TableNodeRenderer();
    hiGrid.getLookupTable().setNodeRenderer(nodeRenderer);

    hiGrid.getHorizontalScrollbar().setDisplay(0);
    // Add the listeners
    hiGrid.addHiGridFormatNodeListener(formatNodeListener);
    hiGrid.addHiGridUpdateListener(new AutoColumnSizeHiGridUpdateListener());
    hiGrid.setBatched(true);
    hiGrid.setRowtipVisible(true);
    // Removing index 0 seven times drops the first seven entries of the default popup menu. The
    // three entries of this panel are then inserted at positions 0 to 2.
    hiGrid.getEditPopupMenu().setDefaultMenuList(0);
    hiGrid.getEditPopupMenu().remove(0);
    hiGrid.getEditPopupMenu().remove(0);
    hiGrid.getEditPopupMenu().remove(0);
    hiGrid.getEditPopupMenu().remove(0);
    hiGrid.getEditPopupMenu().remove(0);
    hiGrid.getEditPopupMenu().remove(0);
    hiGrid.getEditPopupMenu().remove(0);
    hiGrid.getEditPopupMenu().add(new JMenuItem(new ExpandAllAction("Expand All")), 0);
    hiGrid.getEditPopupMenu().add(new JMenuItem(new CollapseAllAction("Collapse All")), 1);
    hiGrid.getEditPopupMenu().add(new JMenuItem(new EditAction("Edit...")), 2);
    hiGrid.setDataModel(data);
    hiGrid.setToolTipText(
        "Double click on file or error to edit it");
    // The model reports its changes through the grid's own listener, which keeps the displayed
    // rows in step with data.add and replace calls.
    data.setDataModelListener(hiGrid.getDataModelListener());
    hiGrid.setBatched(false);
    // Binds Ctrl+C to controller action 24.
    KeyActionInitiator copy = new KeyActionInitiator(KeyEvent.VK_C,
        InputEvent.
        CTRL_MASK);
    hiGrid.getController().addAction(copy, 24);
    hiGrid.setEditorHidden(true);
    hiGrid.addHiGridExpansionListener(new ListModeHiGridExpansionListener());
    hiGrid.addHiGridTraverseListener(new ListModeHiGridTraverseListener());
    hiGrid.getErrorHandler().setShowErrorDialog(false);
    hiGrid.addHiGridErrorListener(this);
    hiGrid.setLevelIndented(true);
    hiGrid.setEditable(false);
    hiGrid.getVerticalScrollbar().setRowtipCallback(this);
    SortLabelCellRenderer.setAscendingImage(
        SortLabelRenderer.ascendingIcon.getImage());
    SortLabelCellRenderer.setDescendingImage(
        SortLabelRenderer.descendingIcon.getImage());

    ParserLog.this.createFormats();
    // Style 0 is set on every indicator and data cell, and data cells are also aligned to the top.
    applyBorderStyle(new Integer(0));
    addMouseWheelSupport();
    // Sorting compares cell values with CellValueComparator, so every value in a sortable column
    // must be Comparable.
    hiGrid.setSortable(new CellValueComparator());
    hiGrid.addHiGridTraverseListener(this);
    // Reacts in mousePressed when the click count is 2. A point outside any cell gives a null
    // position and is ignored.
    hiGrid.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        if (e.getClickCount() == 2) {
          CellPosition cp = hiGrid.getCellPositionFromPoint(e.getPoint());
          if (cp != null) {
            RowNode node = cp.getRowNode();
            editRow(node);
          }
        }
      }
    });
  }

  /**
   * Handles two kinds of table. A file table carries "files", a list of Object[] rows whose slot 3
   * holds a File or a ZipReference. For such a row the child error table is fetched, and its first
   * error is opened. An error table carries "errors" and the parent "file" row, and the row index
   * picks the error. The error list is attached, and the file shown, only when both an error and a
   * file were found.
   */
  private void editRow(RowNode node) {
    List errorList = null;
    DataTableModel model = node.getDataTableModel();
    List files = (List) model.getUserData("files");
    SMIParseException pex = null;
    File f = null;
    if (files != null) {
      long bookmark = node.getBookmark();
      int index = model.getRowIndex(bookmark);
      if (index >= 0 && index < files.size()) {
        Object[] fileRow = (Object[])
            files.get(index);
        if (fileRow != null) {
          // The child table is looked up through the model first, with data.getErrorTable as the
          // fallback.
          DataTableModel errorModel = model.getTable(
              bookmark, data.getErrorsListMetaData());
          if (errorModel == null) {
            errorModel = data.getErrorTable(bookmark);
          }
          if (errorModel != null) {
            errorList = (List) errorModel.getUserData("errors");
            if (errorList != null && errorList.size() > 0) {
              pex = (SMIParseException) errorList.get(0);
              Object path = fileRow[3];
              if (path instanceof MIBCompiler.ZipReference) {
                f = createTempFile((MIBCompiler.ZipReference) path);
                // Slot 3 is overwritten with the extracted temp file, so later edits reuse it and
                // importMIB can match the row by File.
                fileRow[3] = f;
              }
              else {
                f = (File) path;
              }
            }
          }
        } // fileRow != null
      } // index >= 0
    } // files != null
    else {
      errorList = (List) model.getUserData("errors");
      Object[] fileRow = (Object[]) model.getUserData("file");
      if (fileRow != null) {
        long bookmark = node.getBookmark();
        int index = model.getRowIndex(bookmark);
        if (index >= 0 && index < errorList.size()) {
          pex = (SMIParseException) errorList.get(index);
          Object path = fileRow[3];
          if (path instanceof MIBCompiler.ZipReference) {
            f = createTempFile((MIBCompiler.ZipReference) path);
            fileRow[3] = f;
          }
          else {
            f = (File) path;
          }
        }
      }
    }
    if (pex != null && f != null) {
      pex.setErrorList(errorList);
      showFile(pex, f);
    }
  }


  /**
   * Extracts an archive entry to a temp file named "MIB_" plus the entry's base name, with a
   * ".txt" suffix. For example, an entry "mibs/IF-MIB" gives a file like MIB_IF-MIB1234.txt. On an
   * IOException it shows a dialog and returns null, and editRow then opens nothing.
   */
  private File createTempFile(MIBCompiler.ZipReference ref) {
    try {
      File n = new File(ref.entry.getName());
      File f = File.createTempFile("MIB_" + n.getName(), ".txt");
      FileOutputStream fos = new FileOutputStream(f);
      InputStream is = ref.file.getInputStream(ref.entry);
      // Copies in chunks sized by available(). It stops when available() reports 0 or read returns
      // no bytes.
      while (is.available() > 0) {
        byte[] b = new byte[is.available()];
        int l = is.read(b);
        if (l <= 0) {
          break;
        }
        fos.write(b, 0, l);
      }
      fos.close();
      is.close();
      return f;
    }
    catch (IOException iox) {
      javax.swing.JOptionPane.showMessageDialog(
          this, "Could not create temporary file: " + iox.getMessage(),
          "IO Error", javax.swing.JOptionPane.ERROR_MESSAGE);
      return null;
    }
  }

  /**
   * The Notepad constructor is picked by how much position the error carries. A parse error with a
   * token gives its line, column and token length. One without a token gives line and column.
   * Otherwise the first object's text is used, then the first token of the message. For a message
   * "ifIndex, undefined" that token is "ifIndex". Failing all of these, the file opens with no
   * position.
   */
  protected void showFile(final SMIParseException pex,
                          final File file) {
    final Notepad np;
    if (pex.fileError != null) {
      if (pex.fileError.getFoundTokenImage() != null) {
        np = new Notepad(frame, file, pex.fileError.getLine(),
            pex.fileError.getColumn(),
            pex.fileError.getFoundTokenImage().length());
      }
      else {
        np = new Notepad(frame, file, pex.fileError.getLine(),
            pex.fileError.getColumn());
      }
    }
    else if (pex.objects != null) {
      np = new Notepad(frame, file, (String) pex.objects.firstElement().
          toString());
    }
    else if (pex.getMessage() != null) {
      StringTokenizer st = new StringTokenizer(pex.getMessage(), ", ");
      if (st.hasMoreTokens()) {
        np = new Notepad(frame, file, st.nextToken());
      }
      else {
        np = new Notepad(frame, file);
      }
    }
    else {
      np = new Notepad(frame, file);
    }

    np.setConfig(config);
    np.setImporter(this);
    np.setError(pex);
    np.setTitle(file.getName());
    np.setLocationRelativeTo(frame);
    np.setParserMode(1);
    np.setModal(true);
    np.setLookupEnabled(lookupEnabled);
    // A modal setVisible blocks until the dialog closes, so deferring it lets the current event
    // handler return first.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        np.setVisible(true);
      }
    });
  }

  /**
   * Adds one parsed file to the model. A DataModelException is printed and that result is dropped.
   * The grid is redrawn only by refresh.
   */
  public void addResult(File f, SMIParseException pex, Vector modules) {
    try {
      data.add(f, pex, modules);
    }
    catch (DataModelException ex) {
      ex.printStackTrace();
    }
  }

  public void addResult(MIBCompiler.ZipReference f, SMIParseException pex, Vector modules) {
    try {
      data.add(f, pex, modules);
    }
    catch (DataModelException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * When a File is compared with a ZipReference, the order is flipped and the result negated, so
   * the ZipReference's compareTo handles both orders. Every other pair relies on o1 being
   * Comparable.
   */
  class CellValueComparator implements java.util.Comparator {
    // implement Comparator interface
    public CellValueComparator() {
    }

    public boolean equals(Object obj) {
      return (this == obj);
    }

    public int compare(Object o1, Object o2) {
      if (o1 instanceof File && o2 instanceof MIBCompiler.ZipReference) {
        return -compare(o2, o1);
      }
      return ( (Comparable) o1).compareTo(o2);
      // Comparable interface must be implemented by
      // objects added to table model
    }
  }

  /**
   * Empty. Row changes are handled by ListModeHiGridTraverseListener.
   */
  public void afterTraverse(HiGridTraverseEvent event) {
  }

  /**
   * Adds mouse wheel support to the table if the JRE supports it.
   */
  private void addMouseWheelSupport() {
    // Uses reflection so the class still loads where MouseWheelListener is absent. It builds
    // grid.GridMouseWheelListener through its first declared constructor, passing hiGrid, and
    // invokes addMouseWheelListener through reflection. Any failure along the way is swallowed,
    // and the grid simply has no wheel scrolling.
    try {
      ClassLoader cl = Thread.currentThread().getContextClassLoader();
      Class MouseWheelListener = cl.loadClass(
          "java.awt.event.MouseWheelListener");
      cl = this.getClass().getClassLoader();
      Class c = cl.loadClass("grid.GridMouseWheelListener");
      Constructor constructor =
          (Constructor) c.getDeclaredConstructors()[0];
      Object[] oargs = new Object[1];
      oargs[0] = hiGrid;
      Object tableMouseWheelListener =
          null;
      tableMouseWheelListener = constructor.newInstance(oargs);
      Class[] params = new Class[1];
      params[0] = MouseWheelListener;
      Method addMouseWheelListener = null;
      addMouseWheelListener = hiGrid.getClass().getMethod(
          "addMouseWheelListener", params);
      oargs[0] = tableMouseWheelListener;
      addMouseWheelListener.invoke(this, oargs);
    }
    catch (ClassNotFoundException cnfe) {
      // mouse wheel not available
    }
    catch (InvocationTargetException ex) {
      // don't use the mouse wheel
    }
    catch (IllegalArgumentException ex) {
      // don't use the mouse wheel
    }
    catch (IllegalAccessException ex) {
      // don't use the mouse wheel
    }
    catch (InstantiationException ex) {
      // don't use the mouse wheel
    }
    catch (SecurityException ex1) {
      // don't use the mouse wheel
    }
    catch (NoSuchMethodException ex1) {
      // don't use the mouse wheel
    }
  }

  /**
   * Apply styles to grid.
   */
  private void applyBorderStyle(Object style) {
    // Does nothing when the format tree or its root is missing, and otherwise redraws once after
    // styling the whole tree.
    FormatTree formatTree = hiGrid.getFormatTree();
    if ( (formatTree == null) || (formatTree.getRoot() == null)) {
      return;
    }
    applyStyleToNode( (FormatNode) formatTree.getRoot(), style);
    // redraw the grid
    hiGrid.refresh();
  }

  /**
   * Apply styles to the node and recurse through the node's children.
   */
  private void applyStyleToNode(FormatNode node, Object style) {
    // Depth-first walk: each node is styled before its children.
    if (node == null) {
      return;
    }

    applyStyleToFormats(node, style);

    // recurse through children
    TreeIterator ti = node.getIterator();
    // get reads the current child and nextElement advances, so the order of these two calls
    // matters.
    while (ti.hasMoreElements()) {
      node = (FormatNode) ti.get();
      applyStyleToNode(node, style);
      ti.nextElement();
    }
  }

  /**
   * Apply styles to formats.
   */
  private void applyStyleToFormats(FormatNode node, Object style) {
    // Each node's record, header, footer and before- and after-details formats all receive the
    // same style.
    applyBorderStyle(node.getRecordFormat(), style);
    applyBorderStyle(node.getHeaderFormat(), style);

    applyBorderStyle(node.getFooterFormat(), style);

    applyBorderStyle(node.getBeforeDetailsFormat(), style);
    applyBorderStyle(node.getAfterDetailsFormat(), style);
  }

  /**
   * Apply styles to formats.
   */
  private void applyBorderStyle(RowFormat rowFormat, Object style) {
    // The style must be an Integer, or the cast throws ClassCastException.
    int borderStyle = ( (Integer) style).intValue();

    Enumeration e = rowFormat.getIndicatorFormats().elements();
    while (e.hasMoreElements()) {
      CellFormat cellFormat = (CellFormat) e.nextElement();
      cellFormat.setBorderStyle(borderStyle);
    }

    // data formats
    Enumeration e1 = rowFormat.getDataFormats().elements();
    // Data cells also get top vertical alignment, while indicator cells get only the border.
    while (e1.hasMoreElements()) {
      CellFormat cellFormat = (CellFormat) e1.nextElement();
      cellFormat.setBorderStyle(borderStyle);
      cellFormat.setVerticalAlignment(SwingConstants.TOP);
    }
  }

  /**
   * Walks the format tree depth first from the root and hands each node's record format to
   * readDataFormats.
   */
  protected void createFormats() {
    FormatTree formatTree = hiGrid.getFormatTree();
    FormatNode rootNode = (FormatNode) formatTree.getRoot();

    createFormats(rootNode);
  }

  /**
   * Walks the format tree and reads the data formats of each node.
   * @param node the parent node
   */
  private void createFormats(FormatNode node) {
    RecordFormat recordFormat = node.getRecordFormat();
    HeaderFormat headerFormat = node.getHeaderFormat();

    readDataFormats(recordFormat);

    // recurse through children
    for (int i = 0; i < node.getChildCount(); i++) {
      FormatNode next = (FormatNode) node.getChildAt(i);
      createFormats(next);
    }
  }

  // read the format data
  private void readDataFormats(RecordFormat recordFormat) {
    List l = recordFormat.getDataFormats();

  }

  /**
   * Resets the record cell background to white before the contents of each format node are
   * created.
   */
  class BaseExampleHiGridFormatNodeListener
      extends HiGridFormatNodeAdapter {

    public void beforeCreateFormatNodeContents(HiGridFormatNodeEvent
        formatNodeEvent) {
      // Style background white
      CellStyleModel cellStyle = hiGrid.getRecordCellStyle();
      cellStyle.setBackground(Color.white);
    }
  }

  /**
   * The grid's own error dialog is turned off in initHiGrid, so this listener shows the message
   * instead. If a DataModelException wraps another one that has a cause, the innermost message is
   * shown. For example, outer, then inner, then a cause whose message is "disk full", shows "disk
   * full". Otherwise the top-level message is used.
   */
  public void processError(HiGridErrorEvent hiGridErrorEvent) {
    String msg = hiGridErrorEvent.getException().getMessage();
    if (hiGridErrorEvent.getException() instanceof DataModelException) {
      DataModelException ex = (DataModelException) hiGridErrorEvent.
          getException();
      Exception x = ex.getWrappedException();
      if (x instanceof DataModelException
          && ((DataModelException) x).getWrappedException() != null) {
        msg = ((DataModelException) x).getWrappedException().getMessage();
      }
    }
    JOptionPane.showMessageDialog(this, msg, "Internal Error",
                                  JOptionPane.ERROR_MESSAGE);
  }

  /**
   * For example, currentValue 12 gives "Row index: 12".
   */
  public String setRowtipText(RowNode rowNode, int currentValue,
                              Adjustable adjustable) {
    return "Row index: " + Integer.toString(currentValue);
  }

  /**
   *  method to position rowtip
   */
  public void positionRowtip(Container parent, Component rowtip) {
    // The tip is fixed at 200 by 24 pixels, at the left edge and centered vertically. In a
    // container 324 pixels high, y = (324 - 24) / 2 = 150.
    if (parent != null) {
      rowtip.setSize(200, 24);

      Dimension containerDimension = parent.getSize();
      Dimension tipDimension = rowtip.getSize();

      int x = 0;
      int y = (containerDimension.height - tipDimension.height) / 2;
      rowtip.setLocation(x, y);
    }
  }

  /**
   * Call after a batch of addResult calls. It completes the model update, redraws the grid, and
   * gives the grid three quarters of the split height.
   */
  public void refresh() {
    data.refreshFinished();
    hiGrid.refresh();
    setDividerLocation(.75);
  }

  /**
   * Widens columns to fit their content as each row is built, and never narrows them.
   */
  class AutoColumnSizeHiGridUpdateListener
      extends HiGridUpdateAdapter {

    public AutoColumnSizeHiGridUpdateListener() {
    }

    /**
     * Called when a row node has been created and filled with data.
     * @param ev HiGridUpdateEvent
     */
    public void afterCreateRow(HiGridUpdateEvent ev) {
      RowNode rowNode = ev.getRowNode();
      DataTableModel dataTable = rowNode.getDataTableModel();
      RowFormat rowFormat = rowNode.getRowFormat();

      boolean repaintNeeded = false;

      if ( (rowFormat != null) && (dataTable != null)) {
        Enumeration e = rowFormat.getDataFormats().elements();

        while (e.hasMoreElements()) {
          CellFormat cellFormat = (CellFormat) e.nextElement();
          String name = cellFormat.getName();

          Object o = null;

          // Record rows read the value by bookmark and column name, with read failures ignored.
          // Header rows measure their label text.
          if (rowFormat instanceof RecordFormat) {
            try {
              o = dataTable.getResultData(rowNode.getBookmark(), name);
            }
            catch (Exception x) {
            }

          }
          else if (rowFormat instanceof HeaderFormat) {
            o = cellFormat.getText();
          }

          if (o != null) {

            int width = measureWidth(hiGrid, cellFormat.getFont(),
                                     o.toString());

            // Widths only grow, and the grid is refreshed at most once per row, when some column
            // widened.
            if (cellFormat.getWidth() < width) {
              cellFormat.setWidth(width);
              repaintNeeded = true;
            }
          }
        }

        if (repaintNeeded) {
          hiGrid.refresh();
        }
      }

    }

    /**
     * Returns the width of the string in the given font, with extra
     * padding for italic fonts.
     */
    private int measureWidth(Component component, Font font, String s) {
      // Italic text gets extra padding of size / 3 + 1 pixels. A 12-point italic font adds 12 / 3
      // + 1 = 5.
      FontMetrics fm = component.getFontMetrics(font);
      return fm.stringWidth(s)
          + (font.isItalic() ? font.getSize() / 3 + 1 : 0);
    }
  }


  /**
   * Updates the error description after traversing to another row.
   */
  class ListModeHiGridTraverseListener
      extends HiGridTraverseAdapter {
    public void afterTraverse(HiGridTraverseEvent e) {
      selectCurrentRow();
    }
  }

  /**
   * Selects the current row if it is not already selected, then shows its error or clears the
   * text. The caret goes to 0 so the scroll pane shows the start of the text.
   */
  protected void selectCurrentRow() {
    if (this.hiGrid.getCurrentRowNode() != null) {
      if (!this.hiGrid.getCurrentRowNode().isSelected()) {
        this.hiGrid.toggleRowSelection(this.hiGrid.getCurrentRowNode(), false);
      }
      RowNode node = hiGrid.getCurrentRowNode();

      SMIParseException pex = getErrorForRow(node);
      if (pex != null) {
        String txt = DefaultRepositoryManager.getErrorText(pex);
        errorText.setText(txt);
        errorText.setCaretPosition(0);
      }
      else {
        errorText.setText("");
        errorText.setCaretPosition(0);
      }
    }
  }

  /**
   * Gives null when the row's table has no "errors" user data or the row index is outside the
   * list. That clears the description.
   */
  private SMIParseException getErrorForRow(RowNode node) {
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

  /**
   * Updates the error description after expanding or collapsing a row.
   */
  class ListModeHiGridExpansionListener
      extends HiGridExpansionAdapter {
    public void afterExpandRow(HiGridExpansionEvent e) {
      selectCurrentRow();
    }

    public void afterCollapseRow(HiGridExpansionEvent e) {
      selectCurrentRow();
    }
  }

  /**
   * An empty grid returns at once. The walk starts at row 0 and goes downward, and done never ends
   * it early, so every row visited is expanded in either direction.
   */
  private void expandAll() {
    RowNode top = this.hiGrid.getRowNode(0);
    if (top == null) {
      return;
    }
    this.hiGrid.getRowTree().walk(
        top,
        new Walkable() {
          public boolean getDownward() {
            return true;
          }

          public boolean done() {
            return false;
          }

          public void next(RowNode rowNode) {
            hiGrid.expandFolder(rowNode);
          }

          public void previous(RowNode rowNode) {
            hiGrid.expandFolder(rowNode);
          }

          public boolean find(RowNode rowNode) {
            return false;
          }
        });
  }

  class ExpandAllAction
      extends AbstractAction {

    public ExpandAllAction(String name) {
      super(name);
    }

    public void actionPerformed(ActionEvent e) {
      expandAll();
    }
  }

  /**
   * Requeries the whole model through the grid's listener instead of collapsing folders one by
   * one. A failure is printed.
   */
  class CollapseAllAction
      extends AbstractAction {

    public CollapseAllAction(String name) {
      super(name);
    }

    public void actionPerformed(ActionEvent e) {
      try {
        data.requeryAll(hiGrid.getDataModelListener());
      }
      catch (DataModelException ex) {
        ex.printStackTrace();
      }
    }
  }

  class EditAction
      extends AbstractAction {

    public EditAction(String name) {
      super(name);
    }

    /**
     * Edits the current row, just as a double click does.
     */
    public void actionPerformed(ActionEvent e) {
      editRow(hiGrid.getCurrentRowNode());
    }
  }

  /**
   * Re-imports the given file with the underlying importer and updates
   * all rows that refer to this file.
   * @param caller the calling object
   * @param file the MIB file
   * @param mode the parser mode
   * @return the information about the imported modules
   * @throws IOException
   * @throws SMIParseException
   */
  public ModuleInfo[] importMIB(Object caller, File file, int mode)
      throws SMIParseException, IOException {
    // get all rows with this file
    List files = data.getFiles();
    // Collects the index of every model row whose slot 3 equals the file. A row opened from an
    // archive matches through the temp File that editRow stored there.
    List rows = new LinkedList();
    int i = 0;
    for (Iterator it = files.iterator(); it.hasNext(); ) {
      Object f = ( (Object[]) it.next())[3];
      if (file.equals(f)) {
        rows.add(new Integer(i));
      }
      i++;
    }
    try {
      // reparse file
      ModuleInfo[] info = importer.importMIB(caller, file, mode);
      // replace rows
      Vector v = new Vector();
      // The new module names replace the modules of each matching row, and the first matching row
      // becomes selected.
      for (int j = 0; j < info.length; j++) {
        v.add(info[j].moduleName);
      }
      for (int j = 0; j < rows.size(); j++) {
        // The row node is fetched before replaceModules changes the model at the same index.
        RowNode row = this.hiGrid.getRowNode( ( (Integer) rows.get(j)).
                                             intValue());
        data.replaceModules( ( (Integer) rows.get(j)).intValue(), v);
        // select first row
        if (j == 0) {
          this.hiGrid.toggleRowSelection(row, false, true);
        }
      }
      data.refreshFinished();
      return info;
    }
    catch (SMIParseException pex) {
      // On a parse failure, each matching row gets the new errors. A row whose replacement fails
      // is printed and skipped, and the remaining rows are still updated.
      for (int j = 0; j < rows.size(); j++) {
        try {
          data.replaceErrors( ( (Integer) rows.get(j)).intValue(), pex);
        }
        catch (DataModelException ex) {
          ex.printStackTrace();
        }
      }
      data.refreshFinished();

      // open errors
      for (int j = 0; j < rows.size(); j++) {
        // Expands the grid row one past each file index. A file at index 2 expands grid row 3, and
        // the first of these rows is selected.
        int rowIndex = ( (Integer) rows.get(j)).intValue() + 1;
        RowNode row = this.hiGrid.getRowNode(rowIndex);
        this.hiGrid.expandFolder(row);
        if (j == 0) {
          this.hiGrid.toggleRowSelection(row, false, true);
        }
      }
      // The caller, such as the open Notepad, still receives the parse error after the grid is
      // updated.
      throw pex; // rethrow
    }
    catch (IOException iox) {
      // An IOException leaves the rows unchanged, since it is thrown before any replacement.
      throw iox;
    }
  }

  /**
   * Checking does not touch the grid and goes straight to the wrapped importer.
   */
  public ModuleInfo[] checkMIB(Object caller, InputStream file, int mode)
      throws IOException, SMIParseException {
    return importer.checkMIB(caller, file, mode);
  }

  public ModuleInfo[] importMIB(Object caller, InputStream is, String path,
                                int mode) throws IOException,
      SMIParseException {
    throw new UnsupportedOperationException();
  }

  /**
   * Parsing does not touch the grid and goes straight to the wrapped importer.
   */
  public MIBModule[] parseMIBs(Object caller, InputStream is, String path,
                               int mode) throws IOException, SMIParseException {
    return importer.parseMIBs(caller, is, path, mode);
  }

  public boolean isLookupEnabled() {
    return lookupEnabled;
  }

  public void setLookupEnabled(boolean lookupEnabled) {
    this.lookupEnabled = lookupEnabled;
  }
}
