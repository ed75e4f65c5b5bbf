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

/**
 * This class builds a tree with MIB files and their compilation logs, if any.
 */
public class ParserLogTree extends TreeData {

    /**
     * Column order fixes the layout of every file row; the COL_ constants below index into it.
     */
    private static final Object[][] FILE_COLUMNS =
            new Object[][]{
                {"Status", String.class},
                {"File", String.class},
                {"Errors", Integer.class},
                {"Path", String.class},
                {"MIB Modules", String.class}
            };

    private static final Object[][] ERROR_COLUMNS =
            new Object[][]{
                {"Number", Integer.class},
                {"Error Code", Integer.class},
                {"Description", String.class},};

    /**
     * Indices into a file row. They must follow the order of FILE_COLUMNS.
     */
    static final int COL_STATUS = 0;
    static final int COL_FILE = 1;
    static final int COL_ERRORS = 2;
    static final int COL_PATH = 3;
    static final int COL_MODULES = 4;

    private BaseMetaData filesMeta;
    private BaseMetaData errorsMeta;
    private FilesTable filesTable;
    private DataModelListener dataModelListener;
    /**
     * Maps a row bookmark, boxed as Long, to that row's ErrorsTable. A row without errors has no
     * entry.
     */
    private HashMap errorTables = new HashMap();
    private static final String OK_STATUS = "OK";

    public ParserLogTree() {
        try {
            createMetaData();
        } catch (DataModelException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns all rows representing files logged so far.
     * @return List a list of <code>Object[]</code>.
     */
    public List getFiles() {
        return (List) filesTable.getUserData("files");
    }

    protected void createMetaData() throws DataModelException {
        filesMeta = new BaseMetaData(this);
        filesMeta.setDescription("MIB Files");
        errorsMeta = new BaseMetaData(this);
        errorsMeta.setDescription("Compilation Errors");
        ((DataSourceTreeModel) getMetaDataTree()).setRoot(filesMeta);
        filesMeta.add(errorsMeta);
        filesMeta.setCacheChildren(true);
        for (int i = 0; i < FILE_COLUMNS.length; i++) {
            BaseColumn column = new BaseColumn();
            column.setColumnName((String) FILE_COLUMNS[i][0]);
            column.setColumnClassName(((Class) FILE_COLUMNS[i][1]).getName());
            this.filesMeta.addColumn(column);
        }
        for (int i = 0; i < ERROR_COLUMNS.length; i++) {
            BaseColumn column = new BaseColumn();
            column.setColumnName((String) ERROR_COLUMNS[i][0]);
            column.setColumnClassName(((Class) ERROR_COLUMNS[i][1]).getName());
            this.errorsMeta.addColumn(column);
        }
        // Error tables become children of this root table, one per failed file row.
        filesTable = new FilesTable(filesMeta);
        ((DataSourceTreeModel) getDataTableTree()).setRoot(filesTable);
    }

    BaseMetaData getErrorsListMetaData() {
        return errorsMeta;
    }

    /**
     * Clears compilation errors for given file (if any) and set the list of modules.
     *
     * @param rowIndex int row index as from <code>getFiles</code>.
     * @param modules Vector of String module names.
     */
    public void replaceModules(int rowIndex, Vector modules) {
        // Marks the row OK and clears its errors. Null modules give an empty string.
        Object[] row = (Object[]) getFiles().get(rowIndex);
        row[COL_MODULES] =
                (modules != null)
                ? MIBRepository.buildStringEnumeration(modules.elements()) : "";
        row[COL_STATUS] = OK_STATUS;
        row[COL_ERRORS] = new Integer(0);
        try {
            replaceErrors(rowIndex, null);
        } catch (DataModelException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Replace error list for given row.
     * @param rowIndex int the row.
     * @param pex the new parser execption (list) or <code>null</code> if there were no errors.
     * @throws DataModelException
     */
    public void replaceErrors(int rowIndex, SMIParseException pex)
            throws DataModelException {
        // rowIndex must address the same row in the files list and in filesTable, which holds
        // while rows are only appended by add.
        Object[] row = (Object[]) getFiles().get(rowIndex);
        row[COL_ERRORS] = new Integer(countErrors(pex));
        // remove the previous error table of this row:
        long bookmark = filesTable.getRowIdentifier(rowIndex);
        // The old table is dropped from the map and then detached from the tree by identity, so
        // both stay in step.
        Object old = errorTables.remove(new Long(bookmark));
        for (int i = 0; i < filesTable.getChildCount(); i++) {
            BaseDataTable node = (BaseDataTable) this.filesTable.getChildAt(i);
            if (node == old) {
                node.removeFromParent();
                break;
            }
        }
        // With no exception no new table is added, so getErrorTable returns null for this row
        // afterwards.
        if (pex != null) {
            addErrorRows(bookmark, (Object[]) getFiles().get(rowIndex), pex);
        }
    }

    /**
     * Add a new file parsing result to this tree's model.
     * @param file Object File or MIBCompiler.ZipReference
     * @param pex SMIParseException or <code>null</code> if the parsing succeeded.
     * @param modules list of modules that have been parsed from file (may be null if the file was not
     * parsed, e.g., because an include or import has failed).
     * @return long bookmark ID of the new row.
     * @throws DataModelException if modification of the tree fails.
     * @see #getFiles()
     * @see SMIParseException
     */
    public long add(Object file, SMIParseException pex, Vector modules) throws DataModelException {
        // Events stay off while the row and its error table are built, and are switched back on
        // before returning.
        enableDataModelEvents(false);
        Object[] row = new Object[FILE_COLUMNS.length];
        int errors = 0;
        if (pex != null) {
            row[COL_STATUS] = "Failed";
            errors = countErrors(pex);
        } else {
            row[COL_STATUS] = OK_STATUS;
        }
        if (file instanceof MIBCompiler.ZipReference) {
            row[COL_FILE] = ((MIBCompiler.ZipReference) file).entry.getName();
        } else {
            row[COL_FILE] = ((File) file).getName();
        }
        row[COL_ERRORS] = new Integer(errors);
        row[COL_PATH] = file;
        row[COL_MODULES] =
                (modules != null)
                ? MIBRepository.buildStringEnumeration(modules.elements()) : "";
        // The returned bookmark keys this row's error table.
        long id = filesTable.addInternalRow(row);
        if (pex != null) {
            addErrorRows(id, row, pex);
        }
        List files = getFiles();
        // The list is created on the first add, so getFiles can return null before any file is
        // added.
        if (files == null) {
            files = new LinkedList();
            filesTable.setUserData("files", files);
        }
        // Appended in the same order as the table rows, which keeps rowIndex valid for both.
        files.add(row);
        enableDataModelEvents(true);
        return id;
    }

    /**
     * A null exception counts 0. A list of 3 errors counts 3. A null or empty list counts 1, for
     * the exception itself.
     */
    private int countErrors(SMIParseException pex) {
        if (pex == null) {
            return 0;
        }
        return (pex.getErrorList() != null && pex.getErrorList().size() > 0)
                ? pex.getErrorList().size() : 1;
    }

    private DataTableModel addErrorRows(long id, Object[] parentRow, SMIParseException pex)
            throws DataModelException {
        // The cast expects createTable to yield an ErrorsTable.
        ErrorsTable errorsTable =
                (ErrorsTable) filesTable.createTable(dataModelListener, id, errorsMeta);
        errorTables.put(new Long(id), errorsTable);
        List errorList = pex.getErrorList();
        // Without a nested list the exception itself becomes the single row, which matches
        // countErrors returning 1.
        if (errorList == null || errorList.size() == 0) {
            errorList = Arrays.asList(new SMIParseException[]{pex});
        }
        for (int i = 0; i < errorList.size(); i++) {
            SMIParseException ex = (SMIParseException) errorList.get(i);
            Object[] errRow = new Object[ERROR_COLUMNS.length];
            int n = 0;
            // Error numbers start at 1.
            errRow[n++] = new Integer(i + 1);
            errRow[n++] = new Integer(ex.errorType);
            // Line breaks become spaces so each description stays on one line in its cell.
            errRow[n++] = DefaultRepositoryManager.getErrorText(ex, false).replace('\r', ' ').replace('\n', ' ');
            errorsTable.addInternalRow(errRow);
        }
        // keep data:
        errorsTable.setUserData("errors", errorList);
        errorsTable.setUserData("file", parentRow);
        return errorsTable;
    }

    /**
     * Returns the errors (DataTable) or null if no errors were reported.
     * @param bookmark long
     * @return ErrorsTable
     */
    public ErrorsTable getErrorTable(long bookmark) {
        return (ErrorsTable) errorTables.get(new Long(bookmark));
    }

    /**
     * Turns events back on and requeries all tables with the current listener.
     */
    protected void refreshFinished() {
        enableDataModelEvents(true);
        try {
            super.requeryAll(dataModelListener);
        } catch (DataModelException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the data model listener used when creating and requerying tables.
     * @param dataModelListener DataModelListener
     */
    public void setDataModelListener(DataModelListener dataModelListener) {
        this.dataModelListener = dataModelListener;
    }

    /**
     * Returns the root table of files.
     *
     * @return BaseDataTable
     */
    public BaseDataTable getRoot() {
        return filesTable;
    }

    public class FilesTable extends BaseDataTable {

        public FilesTable(MetaDataModel model) {
            super(model);
        }

        /**
         * Create a Table to materialize.
         *
         * @param l DataModelListener
         * @param bookmark long
         * @param n TreeNode
         * @return DataTableModel
         * @throws DataModelException
         */
        public DataTableModel materializeTable(
                DataModelListener l,
                long bookmark,
                TreeNode n) throws DataModelException {
            // Reuses the table registered for this row. Otherwise an empty one is created and
            // attached, but it is not recorded in errorTables.
            ErrorsTable newTable = ParserLogTree.this.getErrorTable(bookmark);
            if (newTable != null) {
                return newTable;
            }
            newTable = new ErrorsTable((BaseMetaData) n, bookmark);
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
