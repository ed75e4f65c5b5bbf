/*
 * Holds a two-level tree data model for a MIB compiler log: a root table with one row per parsed
 * file (status, file name, error count, path, module names) and, under failed files, a child table
 * listing each parse error. Rows are plain Object arrays kept both in the root table and in a
 * "files" list stored as root user data, so replaceModules and replaceErrors can find a row by
 * index and edit it in place. Error tables are cached in errorTables under the root row identifier
 * and looked up again when the tree materializes children.
 */
package com.taldatec.common;

import com.taldatec.mib.MIBRepository;
import com.taldatec.repository.DefaultRepositoryManager;
import com.taldatec.smiparser.SMIParseException;
import com.klg.jclass.datasource.BaseColumn;
import com.klg.jclass.datasource.BaseDataTable;
import com.klg.jclass.datasource.BaseMetaData;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataModelListener;
import com.klg.jclass.datasource.DataSourceTreeModel;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.TreeData;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.tree.TreeNode;

public class ParserLogTree extends TreeData {

  /**
   * Column name and value type for each root row; array order defines the COL_ indices below.
   */
  private final static Object[][] COLUMNS_FILES_TABLE = {
      {"Status", String.class},
      {"File", String.class},
      {"Errors", Integer.class},
      {"Path", String.class},
      {"MIB Modules", String.class}
  };

  private final static Object[][] COLUMNS_ERRORS_TABLE = {
      {"Number", Integer.class},
      {"Error Code", Integer.class},
      {"Description", String.class}
  };

  static final int COL_STATUS =  0;
  static final int COL_FILE = 1;
  static final int COL_ERRORS = 2;
  static final int COL_PATH = 3;
  static final int COL_MODULES = 4;
  private BaseMetaData filesMetaData;
  private BaseMetaData errorsMetaData;
  private FilesTable root;
  private DataModelListener listener;
  /**
   * Maps root row identifiers, boxed as Long, to their ErrorsTable.
   */
  private HashMap errorTables = new HashMap();
  private static final String STATUS_OK = "OK";

  public ParserLogTree() {
    super();
    try {
      createMetaData();
    }
    catch (DataModelException ex) {
      ex.printStackTrace();
    }

  }

  /**
   * Returns null until the first add, since the list is created there lazily.
   */
  public List getFiles() {
    return (List) root.getUserData("files");
  }

  /**
   * Builds the metadata tree (a files node with an errors child) and the root data table; the
   * constructor runs it before any add can happen.
   */
  protected void createMetaData() throws DataModelException {
    filesMetaData = new BaseMetaData(this);
    filesMetaData.setDescription("MIB Files");
    errorsMetaData = new BaseMetaData(this);
    errorsMetaData.setDescription("Compilation Errors");
    ((DataSourceTreeModel)getMetaDataTree()).setRoot(filesMetaData);
    filesMetaData.add(errorsMetaData);
    filesMetaData.setCacheChildren(true);
    for (int i = 0; i < COLUMNS_FILES_TABLE.length; i++) {
      BaseColumn column = new BaseColumn();
      column.setColumnName((String)COLUMNS_FILES_TABLE[i][0]);
      column.setColumnClassName(((Class)COLUMNS_FILES_TABLE[i][1]).getName());
      filesMetaData.addColumn(column);
    }
    for (int i = 0; i < COLUMNS_ERRORS_TABLE.length; i++) {
      BaseColumn column = new BaseColumn();
      column.setColumnName((String)COLUMNS_ERRORS_TABLE[i][0]);
      column.setColumnClassName(((Class)COLUMNS_ERRORS_TABLE[i][1]).getName());
      errorsMetaData.addColumn(column);
    }
    root = new FilesTable(filesMetaData);
    ((DataSourceTreeModel)getDataTableTree()).setRoot(root);
  }

  BaseMetaData getErrorsListMetaData() {
    return errorsMetaData;
  }

  /**
   * Marks a file as compiled: indices 4, 0 and 2 are COL_MODULES, COL_STATUS and COL_ERRORS.
   * fileIndex must be the position of a row added through add, and passing a null exception to
   * replaceErrors drops any error table.
   */
  public void replaceModules(int fileIndex, Vector modules) {
    Object[] row = (Object[])getFiles().get(fileIndex);
    row[4] = (modules != null ? MIBRepository.buildStringEnumeration(modules.elements()) : "");
    row[0] = STATUS_OK;
    row[2] = new Integer(0);
    try {
      replaceErrors(fileIndex, null);
    }
    catch (DataModelException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Sets the error count from pex and swaps the file's error table; the status column is left
   * unchanged. The old table is taken out of the cache and detached from root before a new one is
   * built, so a file never keeps two error tables.
   */
  public void replaceErrors(int fileIndex, SMIParseException pex) throws DataModelException {
    Object[] row = (Object[])getFiles().get(fileIndex);
    row[2] = new Integer(getErrors(pex));
    // Indexes into getFiles and root rows line up because add appends to both.
    long bookmark = root.getRowIdentifier(fileIndex);
    Object old = errorTables.remove(new Long(bookmark));
    for (int i = 0; i < root.getChildCount(); i++) {
      BaseDataTable node = (BaseDataTable)root.getChildAt(i);
      if (node == old) {
        node.removeFromParent();
        break;
      }
    }
    if (pex != null) {
      createErrorTable(bookmark, (Object[])getFiles().get(fileIndex), pex);
    }
  }

  /**
   * Appends a file row and, if pex is given, its error table, with data model events off during
   * the build and on again at the end; returns the root row identifier that also keys errorTables.
   */
  public long add(Object file, SMIParseException pex, Vector modules) throws DataModelException {
    enableDataModelEvents(false);
    Object[] row = new Object[COLUMNS_FILES_TABLE.length];
    int errors = 0;
    if (pex != null) {
      row[COL_STATUS] = "Failed";
      errors = getErrors(pex);
    } else {
      row[COL_STATUS] = STATUS_OK;
    }
    // file must be a MIBCompiler.ZipReference or a java.io.File; any other type fails the cast.
    row[COL_FILE] = file instanceof MIBCompiler.ZipReference ?
       ((MIBCompiler.ZipReference)file).entry.getName() : (((File)file).getName());
    row[COL_ERRORS] = new Integer(errors);
    row[COL_PATH] = file;
    row[COL_MODULES] = (modules != null ? MIBRepository.buildStringEnumeration(modules.elements()) : "");
    long id = root.addInternalRow(row);
    if (pex != null) {
      createErrorTable(id, row, pex);
    }
    List files = getFiles();
    if (files == null) {
      files = new LinkedList();
      root.setUserData("files", files);
    }
    files.add(row);
    enableDataModelEvents(true);
    return id;
  }

  /**
   * Counts errors: 0 without an exception, the list size when it carries a non-empty error list,
   * otherwise 1 for the exception itself. Example: three nested errors give 3; an empty list gives
   * 1.
   */
  private int getErrors(SMIParseException pex) {
    if (pex == null) return 0;
    return (pex.getErrorList() != null && pex.getErrorList().size() > 0 ?
       pex.getErrorList().size() : 1);
  }

  private DataTableModel createErrorTable(long id, Object[] parentRow, SMIParseException pex) throws
      DataModelException {
    // The cast expects root to yield an ErrorsTable, the type FilesTable.materializeTable builds.
    ErrorsTable errorsTable = (ErrorsTable)root.createTable(listener, id, errorsMetaData);
    errorTables.put(new Long(id), errorsTable);
    List errorList = pex.getErrorList();
    if (errorList == null || errorList.size() == 0) {
      // An exception without nested errors is shown as a single error row about itself.
      errorList = Arrays.asList(new SMIParseException[] {pex});
    }
    for (int i = 0; i < errorList.size(); i++) {
      SMIParseException ex = (SMIParseException)errorList.get(i);
      Object[] errRow = new Object[COLUMNS_ERRORS_TABLE.length];
      int n = 0;
      // Error numbers are 1-based; line breaks in the text become spaces so each description fits
      // one cell.
      errRow[n++] = new Integer(i + 1);
      errRow[n++] = new Integer(ex.errorType);
      errRow[n++] = DefaultRepositoryManager.getErrorText(ex, false).replace('\r', ' ').replace(
          '\n', ' ');
      errorsTable.addInternalRow(errRow);
    }
    // The raw exception list and the parent file row are attached to the table for later lookup.
    errorsTable.setUserData("errors", errorList);
    errorsTable.setUserData("file", parentRow);
    return errorsTable;
  }

  public ErrorsTable getErrorTable(long bookmark) {
    return (ErrorsTable)errorTables.get(new Long(bookmark));
  }

  /**
   * Re-enables events and requeries the whole tree through the stored listener; a failure is
   * printed, not rethrown.
   */
  protected void refreshFinished() {
    enableDataModelEvents(true);
    try {
      super.requeryAll(listener);
    }
    catch (DataModelException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * This listener is passed to each error table created afterwards and to requeryAll.
   */
  public void setDataModelListener(DataModelListener dataModelListener) {
    this.listener = dataModelListener;
  }

  public BaseDataTable getRoot() {
    return root;
  }


  public class FilesTable extends BaseDataTable {
    public FilesTable(MetaDataModel model) {
      super(model);
    }

    /**
     * Returns the cached error table for the row identifier when one exists; otherwise creates an
     * empty ErrorsTable, adds it as a child of this table and returns it.
     */
    @Override
    public DataTableModel materializeTable(DataModelListener listener, long bookmark, TreeNode node) throws
        DataModelException {
      ErrorsTable newTable = getErrorTable(bookmark);
      if (newTable != null) {
        return newTable;
      }
      newTable = new ErrorsTable((BaseMetaData)node, bookmark);
      add(newTable);
      return newTable;
    }
  }

  public class ErrorsTable extends BaseDataTable {
    public ErrorsTable(MetaDataModel model, long parentRow) {
      super(model, parentRow);
    }
  }


}
