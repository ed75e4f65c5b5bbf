/*
 * Keeps a two-level data model of MIB compilation results for a JClass tree view: a top table with
 * one row per parsed file and, under a failed file's row, a child table listing its parse errors.
 * createMetaData runs from the constructor and builds the column layout of both levels and the
 * root files table. add appends a file row and, when a parse exception is given, an errors table
 * keyed in errorTables by the row's bookmark. replaceModules and replaceErrors later rewrite a row
 * found by its position in the "files" list, so that list must stay in the same order as the files
 * table's rows.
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

public class ParserLogTree extends TreeData
{
   /**
    * Column name and value class pairs for the file rows, turned into BaseColumn entries in
    * createMetaData; the COL_ indices below must follow this order.
    */
   private static final Object[][] FILE_COLUMNS = new Object[][] {
         { "Status", String.class },
         { "File", String.class },
         { "Errors", Integer.class },
         { "Path", String.class },
         { "MIB Modules", String.class }
   };

   /**
    * Column name and value class pairs for each errors table, in the order createErrorsTable fills
    * a row.
    */
   private static final Object[][] ERROR_COLUMNS = new Object[][] {
         { "Number", Integer.class },
         { "Error Code", Integer.class },
         { "Description", String.class }
         
   };

   static final int COL_STATUS = 0;
   static final int COL_FILE = 1;
   static final int COL_ERRORS = 2;
   static final int COL_PATH = 3;
   static final int COL_MODULES = 4;
   
   
   /** the meta data used to show the MIB files */
   private BaseMetaData mibFilesMeta;

   /** the meta data used to show compilation errors */
   private BaseMetaData errorsMeta;
   
   private FilesTable filesTable;
   private DataModelListener dataModelListener;
   /**
    * Errors tables by the Long bookmark of their file row; a file without errors has no entry.
    */
   private HashMap errorTables = new HashMap();

   private final static String STATUS_OK = "OK";
   
   /**
    * Metadata errors are only printed, so a failure before the files table is built leaves
    * filesTable unset.
    */
   public ParserLogTree()
   {
      try {
         createMetaData();
      }
      catch (DataModelException ex) {
         ex.printStackTrace();
      }
      
   }
   
   /**
    * Returns null until the first add, which creates the list as user data on the files table.
    */
   public List getFiles()
   {
      return (List)filesTable.getUserData("files");
   }
   
   protected void createMetaData() 
      throws DataModelException
   {
      mibFilesMeta = new BaseMetaData(this);
      mibFilesMeta.setDescription("MIB Files");
      
      errorsMeta = new BaseMetaData(this);
      errorsMeta.setDescription("Compilation Errors");
      
      ((DataSourceTreeModel)getMetaDataTree()).setRoot(mibFilesMeta);
      // The errors metadata is a child of the file metadata, so every errors table sits one level
      // under a file row.
      mibFilesMeta.add(errorsMeta);
      
      mibFilesMeta.setCacheChildren(true);
      
      BaseColumn column;
      for (int i = 0; i < FILE_COLUMNS.length; i++) {
         column = new BaseColumn();
         column.setColumnName((String)FILE_COLUMNS[i][0]);
         column.setColumnClassName(((Class)FILE_COLUMNS[i][1]).getName());
         mibFilesMeta.addColumn(column);
      }

      for (int i = 0; i < ERROR_COLUMNS.length; i++) {
         column = new BaseColumn();
         column.setColumnName((String)ERROR_COLUMNS[i][0]);
         column.setColumnClassName(((Class)ERROR_COLUMNS[i][1]).getName());
         errorsMeta.addColumn(column);
      }

      filesTable = new FilesTable(mibFilesMeta);

      ((DataSourceTreeModel)getDataTableTree()).setRoot(filesTable);

   }

   BaseMetaData getErrorsListMetaData()
   {
      return errorsMeta;
   }

   /**
    * Marks the row at fileIndex as parsed cleanly: modules joined into one string, status OK, zero
    * errors and any errors table dropped; fileIndex must name a row already added.
    */
   public void replaceModules(int fileIndex, Vector modules)
   {
      Object[] row = (Object[])getFiles().get(fileIndex);
      row[COL_MODULES] = 
         (modules != null) 
         ? MIBRepository.buildStringEnumeration(modules.elements())
         : "";
      row[COL_STATUS] = STATUS_OK;
      row[COL_ERRORS] = new Integer(0);
      try {
         replaceErrors(fileIndex, null);
      }
      catch (DataModelException ex) {
         ex.printStackTrace();
      }
   }
   
   /**
    * Sets the error count from pex, removes the row's old errors table from errorTables and from
    * the files table's children, and builds a new one only when pex is not null.
    */
   public void replaceErrors(int fileIndex, SMIParseException pex)
      throws DataModelException
   {
      Object[] row = (Object[])getFiles().get(fileIndex);
      row[COL_ERRORS] = new Integer(countErrors(pex));
      // The list index is taken as the table row index, so both orders must agree.
      long bookmark = filesTable.getRowIdentifier(fileIndex);
      Object old = errorTables.remove(new Long(bookmark));
      for (int i = 0; i < filesTable.getChildCount(); i++) {
         BaseDataTable node = (BaseDataTable)filesTable.getChildAt(i);
         if (node == old) {
            node.removeFromParent();
            break;
         }
      }
      if (pex != null) {
         createErrorsTable(bookmark, (Object[])getFiles().get(fileIndex), pex);
      }        
   }
   
   /**
    * Events stay off while the row and its errors table are built and are turned back on at the
    * end; the returned identifier also keys errorTables and getErrorTable.
    */
   public long add(Object file, 
                   SMIParseException pex, Vector modules) 
      throws DataModelException
   {
      enableDataModelEvents(false);

      Object[] row = new Object[FILE_COLUMNS.length];
      int errors = 0;
      if (pex != null) {
         row[COL_STATUS] = "Failed";
         errors = countErrors(pex);
      }
      else {
         row[COL_STATUS] = STATUS_OK;
      }
      // The shown name comes from the zip entry for a ZipReference; any other file must be a File.
      row[COL_FILE] = 
         (file instanceof MIBCompiler.ZipReference)
         ? ((MIBCompiler.ZipReference)file).entry.getName()
         : ((File)file).getName();
      row[COL_ERRORS] = new Integer(errors);
      row[COL_PATH] = file;
      row[COL_MODULES] = 
         (modules != null) 
         ? MIBRepository.buildStringEnumeration(modules.elements())
         : "";
      long id = filesTable.addInternalRow(row);
      if (pex != null) {
         createErrorsTable(id, row, pex);
      }      

      List files = getFiles();
      if (files == null) {
         files = new LinkedList();
         filesTable.setUserData("files", files);
      }
      files.add(row);
      
      enableDataModelEvents(true);

      return id;
   }

   /**
    * Counts the exception's error list, falling back to one for the exception itself: a list of
    * three gives 3, a null or empty list gives 1, a null pex gives 0.
    */
   private int countErrors(SMIParseException pex)
   {
      if (pex == null) {
         return 0;
      }
      return ((pex.getErrorList() != null) && (pex.getErrorList().size() > 0))
             ? pex.getErrorList().size()
             : 1;
   }

   /**
    * Registers a new errors table for the row with identifier id, fills one row per error, and
    * stores the error list and the parent file row as user data.
    */
   private DataTableModel createErrorsTable(long id, Object[] parentRow,
                                            SMIParseException pex)
      throws DataModelException
   {
      SMIParseException ex;
      ErrorsTable errorsTable = (ErrorsTable)filesTable.createTable(
         dataModelListener, 
         id, 
         errorsMeta
      );
      errorTables.put(new Long(id), errorsTable);            

      List errorList = pex.getErrorList();
      // With no error list the exception itself becomes the only error, matching countErrors'
      // count of one.
      if (errorList == null || errorList.size() == 0) {
         errorList = Arrays.asList(new SMIParseException[] { pex });
      }
      for (int i = 0; i < errorList.size(); i++) {
         ex = (SMIParseException)errorList.get(i);
         Object[] errRow = new Object[ERROR_COLUMNS.length];
         int n = 0;
         errRow[n++] = new Integer(i+1);
         errRow[n++] = new Integer(ex.errorType);
         // Line breaks become spaces so each description fits one cell: "a\r\nb" turns into "a
         // b".
         errRow[n++] = 
            DefaultRepositoryManager.getErrorText(ex, false)
            .replace('\r', ' ')
            .replace('\n', ' ');
         errorsTable.addInternalRow(errRow);
      }
      errorsTable.setUserData("errors", 
         errorList
      );
      errorsTable.setUserData(
         "file", parentRow
      );
      return errorsTable;
   }
   
   public ErrorsTable getErrorTable(long bookmark)
   {
      return (ErrorsTable)errorTables.get(new Long(bookmark));
   }
   
   /**
    * Turns events back on and has the base class requery every table with the stored listener.
    */
   protected void refreshFinished()
   {
      enableDataModelEvents(true);

      try {
         super.requeryAll(dataModelListener);
      }
      catch (DataModelException ex) {
         ex.printStackTrace();
      }
   }

   public void setDataModelListener(DataModelListener dataModelListener)
   {
      this.dataModelListener = dataModelListener;
   }

   public BaseDataTable getRoot()
   {
      return filesTable;
   }
   
   public class FilesTable extends BaseDataTable {

      public FilesTable(MetaDataModel model)
      {
         super(model);
      }
      
      /**
       * Returns the errors table already registered for the bookmark, or else creates an empty one
       * for that row from the given metadata node and attaches it as a child of this table.
       */
      public DataTableModel materializeTable(DataModelListener listener,
                                             long bookmark,
                                             TreeNode node)
         throws DataModelException
      {
         ErrorsTable newTable  = ParserLogTree.this.getErrorTable(bookmark);
         if (newTable != null) {
            return newTable;
         }
         newTable = new ErrorsTable((BaseMetaData)node, bookmark);
         add(newTable);
         return newTable;
      }
      
   }
   
   public class ErrorsTable extends BaseDataTable {

      public ErrorsTable(MetaDataModel model, long parentRow)
      {
         super(model, parentRow);
      }

   }
   
}
