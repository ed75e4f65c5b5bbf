/*
 * Shows a two-column name/value table for a fixed list of property keys, with parallel arrays of
 * titles, default values and tool tips indexed by key position, plus free rows added later. Row 0
 * of the data source is a hidden placeholder, so key i lives in row i+1 and every row loop skips
 * row 0. setProperties loads values and decrypts a password when its encrypted flag is true;
 * getProperties writes them back and encrypts again. Passwords use DES with a serialized key read
 * from a class resource, and value cells of rows named Password are masked.
 */
package com.taldatec.common;

import com.taldatec.common.table.ExtendedListTable;
import com.taldatec.common.table.TableUtils;
import com.klg.jclass.cell.editors.JCStringCellEditor;
import com.klg.jclass.table.JCCellDisplayEvent;
import com.klg.jclass.table.JCCellDisplayListener;
import com.klg.jclass.table.JCCellPosition;
import com.klg.jclass.table.JCCellStyle;
import com.klg.jclass.table.data.JCEditableVectorDataSource;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.security.Key;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

/**
 * A panel with a table for editing properties.
 */
public class PropertiesEditor
   extends JPanel
   implements JCCellDisplayListener
{
      
   /**
    * Key suffixes for a password entry and its companion flag; "db.Password" pairs with
    * "db.Password.encrypted".
    */
   private static final String PASSWORD_SUFFIX = ".Password";
   private static final String ENCRYPTED_PASSWORD_SUFFIX = 
      PASSWORD_SUFFIX + ".encrypted";


   public static final String[] COLUMNS = 
      new String[] { "Property", "Value" };
   public static final int COL_NAME = 0;
   public static final int COL_VALUE = 1;
   public static final int[] COLUMN_WIDTHS = 
      new int[] { 12, 12 };

   /**
    * Set by setProperties from the flag key and read by getProperties to decide whether password
    * values are encrypted on the way out.
    */
   boolean encryptedPassword = false;
   
   BorderLayout borderLayout1 = new BorderLayout();
   private String[] titles = new String[0];
   private String[] keys = new String[0];
   /**
    * Tool tips show only over value cells; row r uses toolTips[r-1] because of the placeholder
    * row, and a missing or short array yields no tip.
    */
   private ExtendedListTable table = new ExtendedListTable() {
      public String getToolTipText(MouseEvent event)
      {
         JCCellPosition cp = XYToCell(event.getX(), event.getY());
         if (cp.column < 0 || cp.row < 0) {
            return null;
         }
         try {
            if (cp.column != COL_VALUE) {
               return null;
            }
            return toolTips[cp.row-1];
         }
         catch (Exception ex) {
         }
         return null;
      }
   };
   private JCEditableVectorDataSource dataSource = 
      new JCEditableVectorDataSource();
   private String[] defaultValues;
   private String[] toolTips;
   private JCCellStyle nonEditableStyle;

   public PropertiesEditor()
   {
      this(false);
   }

   public PropertiesEditor(boolean nameEditable)
   {
      dataSource.setNumColumns(COLUMNS.length);
      dataSource.setColumnLabels(COLUMNS);
      // Creates the hidden placeholder row 0 that the rest of the class indexes around.
      dataSource.setNumRows(1);
      
      table.setDataSource(dataSource);
      table.setRowHidden(0, true);
      table.setRowLabelDisplay(false);
      
      try {
         jbInit();
      }
      catch (Exception ex) {
         ex.printStackTrace();
      }
      configureTable(nameEditable);
      ToolTipManager.sharedInstance().registerComponent(table);
      table.addCellDisplayListener(this);      
   }

   private void configureTable(boolean nameEditable)
   {
      // Name cells get a copy of the default style with editing turned off; editable names get a
      // string editor instead.
      if (!nameEditable) {
         nonEditableStyle = new JCCellStyle(table.getDefaultCellStyle());
         nonEditableStyle.setEditable(nameEditable);
         table.setCellStyle(-997, COL_NAME, nonEditableStyle);
      }
      else {
         table.setCellEditor(String.class, new JCStringCellEditor());
      }
      for (int i = 0; i < COLUMNS.length; i++) {
         table.setCharWidth(i, COLUMN_WIDTHS[i]);
      }
   }


   void jbInit()
      throws Exception
   {
      this.setLayout(borderLayout1);
      this.add(table, BorderLayout.CENTER);
   }

   
   public void setKeys(String[] keys)
   {
      if (keys == null)
         throw new NullPointerException();
      this.keys = keys;
   }
  
   public String[] getKeys() 
   {
      return keys;
   }

   public void setTitles(String[] titles)
   {
      if (titles == null)
         throw new NullPointerException();
      this.titles = titles;
   }

   public String[] getTitles()
   {
      return titles;
   }

   public void setProperties(Properties props)
   {
      setProperties(props, true);
   }  
   
   /**
    * Rebuilds the table from the placeholder row, adding one row per key with its title or null
    * and the property value, falling back to defaultValues[i], so defaultValues must hold at least
    * keys.length entries.
    */
   public void setProperties(Properties props, boolean withTitles)
   {
      dataSource.setNumRows(1);
      int passwordRow = -1;
      this.encryptedPassword = false;
      
      for (int i = 0; i < keys.length; i++) {
         Vector row = new Vector(COLUMNS.length);
         if (withTitles) {
            row.add((titles != null && i < titles.length) ? titles[i] : null);
         }
         else {
            row.add(null);
         }
         row.add(props.getProperty(keys[i], defaultValues[i]));
         // A key ending in the flag suffix turns on decryption when its value is "true" in any
         // case; Boolean.valueOf gives false for anything else.
         if (keys[i].endsWith(ENCRYPTED_PASSWORD_SUFFIX)) {
            this.encryptedPassword = Boolean.valueOf(
               props.getProperty(keys[i], defaultValues[i])
            ).booleanValue();
         }
         // Keeps the row of the last key ending in the password suffix; the flag key ends in
         // ".encrypted" and so never matches here.
         if (keys[i].endsWith(PASSWORD_SUFFIX)) {
            passwordRow = i+1;
         }
         dataSource.addRow(Integer.MAX_VALUE, null, row);
         // A key with no title is loaded but hidden; this check uses the titles array even when
         // withTitles is false.
         if (i >= titles.length || titles[i] == null) {
            table.setRowHidden(i+1, true);
         }
         else {
            table.setRowHidden(i+1, false);
         }
      }
      // Decrypts in place once all rows exist; on an error it is printed and the loaded text
      // stays.
      if (encryptedPassword && passwordRow >= 0) {
         try {
            String encrpyted = 
               dataSource.getTableDataItem(passwordRow, COL_VALUE).toString();
            dataSource.setTableDataItem(
               decrypt(encrpyted), passwordRow, COL_VALUE);
         }
         catch (Exception ex) {
            ex.printStackTrace();
         }
      }
   }

   /**
    * Appends one row per map entry without clearing the rows already there.
    */
   public void setProperties(Map<String, String> props)
   {
      for (Iterator it=props.entrySet().iterator(); it.hasNext();) {
         Map.Entry entry = (Map.Entry)it.next();
         Vector row = new Vector(COLUMNS.length);
         row.add(entry.getKey());
         row.add(entry.getValue());
         dataSource.addRow(Integer.MAX_VALUE, null, row);
      }
   }
   
   public String getSelectedPropertyKey()
   {
      // Row 0 is the placeholder, so only rows after it count as a selection.
      int row = TableUtils.getFirstSelectedRow(table);
      if (row > 0 && row < table.getNumRows()) {
         return (String)table.getDataView().getTableDataItem(row, COL_NAME);
      }
      return null;
   }
  
   public String getSelectedPropertyValue()
   {
      int row = TableUtils.getFirstSelectedRow(table);
      if (row > 0 && row < table.getNumRows()) {
         return (String)table.getDataView().getTableDataItem(row, COL_VALUE);
      }
      return null;
   }

   public void setSelectedPropertyKey(String key)
   {
      int row = TableUtils.getFirstSelectedRow(table);
      if (row > 0 && row < table.getNumRows()) {
         table.getDataView().setTableDataItem(key, row, COL_NAME);
      }
   }

   public void setSelectedPropertyValue(String value)
   {
      int row = TableUtils.getFirstSelectedRow(table);
      if (row > 0 && row < table.getNumRows()) {
         table.getDataView().setTableDataItem(value, row, COL_VALUE);
      }
   }
   
   /**
    * Free rows land after the key rows and are written back by both getProperties overloads.
    */
   public void addProperty(String key, String value)
   {
      Vector row = new Vector(COLUMNS.length);
      row.add(key);
      row.add(value);
      dataSource.addRow(Integer.MAX_VALUE, null, row);
   }
   
   public void removeSelectedRows()
   {
      int[] selectedRows = TableUtils.getSelectedRows(table);
      // delete from the last selected row so earlier indices stay valid
      for (int i = selectedRows.length-1; i >= 0; i--) {
         dataSource.deleteRows(selectedRows[i], 1);
      }
   }


   /**
    * Encrypts the UTF-8 bytes with DES using the key object read from the
    * PropertyHelper.properties resource and returns them Base64 encoded; an IOException while
    * reading the key returns the password unchanged.
    */
   private static String encrypt(String password) throws Exception
   {
      Key key;
      try {
         ObjectInputStream in = new ObjectInputStream(
            PropertiesEditor.class.getResourceAsStream("PropertyHelper.properties")
         );
      
         key = (Key)in.readObject();
         in.close();
      }
      catch (IOException fnfe) {
         return password;
      }
      Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
      cipher.init(Cipher.ENCRYPT_MODE, key);
      byte[] stringBytes = password.getBytes("UTF8");
      byte[] raw = cipher.doFinal(stringBytes);      
      BASE64Encoder encoder = new BASE64Encoder();
      String base64 = encoder.encode(raw);
      return base64;
   }

   /**
    * Reverses encrypt: Base64 decode, DES decrypt with the same resource key, UTF-8 decode; an
    * IOException while reading the key returns the input unchanged.
    */
   private static String decrypt(String password)
      throws Exception
   {
      Key key;
      try {
         InputStream is = 
            PropertiesEditor.class.getResourceAsStream("PropertyHelper.properties");
         ObjectInputStream in = new ObjectInputStream(is);
         key = (Key)in.readObject();
         in.close();
      }
      catch (IOException fnfe) {
         return password;
      }
      
      Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
      cipher.init(Cipher.DECRYPT_MODE, key);
      BASE64Decoder decoder = new BASE64Decoder();
      byte[] raw = decoder.decodeBuffer(password);
      byte[] stringBytes = cipher.doFinal(raw);      
      String result = new String(stringBytes, "UTF8");
      return result;
   }
   
   /**
    * Decrypts, inside props itself, each password whose flag key holds "true", and returns the
    * replaced encrypted values by property name so a caller can put them back. A value that fails
    * to decrypt stays in props unchanged but is still listed.
    */
   public static Hashtable filterProperties(Properties props)
   {
      Hashtable originalValues = new Hashtable(10, 10f);
      Enumeration en = props.propertyNames();
      while (en.hasMoreElements()) {
         String name = (String)en.nextElement();
         if (name.endsWith(ENCRYPTED_PASSWORD_SUFFIX) &&
             Boolean.valueOf(props.getProperty(name, "false")).booleanValue()) {
            // Swaps the flag suffix for the password suffix: "db.Password.encrypted" becomes "db"
            // plus ".Password".
            String pwdName = name.substring(0, 
                       name.length() - ENCRYPTED_PASSWORD_SUFFIX.length()) + 
                             PASSWORD_SUFFIX;
            String pwd = props.getProperty(pwdName);
            if (pwd != null) {
               originalValues.put(pwdName, pwd);
               try {
                  pwd = decrypt(pwd);
                  props.put(pwdName, pwd);                  
               }
               catch (Exception ex) {
               }
            }
         }
      }
      return originalValues;
   }
   
   /**
    * Commits any open cell edit first so its text is read. Key rows 1 to keys.length go back under
    * their keys, encrypting any key ending in ".Password" when the loaded flag was true; rows
    * after them are written as name/value pairs.
    */
   public void getProperties(Properties props)
   {
      table.commitEdit(true);
      for (int i = 0; i < keys.length; i++) {
         String val = (String)dataSource.getTableDataItem(i+1, COL_VALUE);
         if (encryptedPassword && keys[i].endsWith(PASSWORD_SUFFIX)) {
            try {
               val = encrypt(val);
            }
            catch (Exception ex) {
            }
         }
         props.setProperty(keys[i], val);
      }
      for (int i = keys.length+1; i < dataSource.getNumRows(); i++) {
         props.setProperty(
            (String)dataSource.getTableDataItem(i, COL_NAME), 
            (String)dataSource.getTableDataItem(i, COL_VALUE));
      }
   }
   
   /**
    * Collects every row after the placeholder in table order, skipping rows with a null or empty
    * name; a repeated name keeps its last value.
    */
   public LinkedHashMap<String,String> getProperties()
   {
      LinkedHashMap props = new LinkedHashMap();
      table.commitEdit(true);
      for (int i = 1; i < dataSource.getNumRows(); i++) {
         String key = (String)dataSource.getTableDataItem(i, COL_NAME);
         if (key == null || key.length() == 0) {
            continue;
         }
         String val = (String)dataSource.getTableDataItem(i, COL_VALUE);
         props.put(key , val);
      }
      return props;
   }
    
   public void setDefaultValues(String[] defaultValues)
   {
      this.defaultValues = defaultValues;
   }

   public String[] getDefaultValues()
   {
      return defaultValues;
   }

   public void setToolTips(String[] toolTips)
   {
      if (toolTips == null)
         throw new NullPointerException();
      this.toolTips = toolTips;
   }

   public String[] getToolTips()
   {
      return this.toolTips;
   }
   
   /**
    * Appends a row and hides it by its index as the new last row; getProperties still returns it.
    */
   public void addHiddenProperty(String key, String value)
   {
      Vector r = new Vector(2);
      r.add(key);
      r.add(value);
      dataSource.addRow(Integer.MAX_VALUE, null, r);
      table.setRowHidden(dataSource.getNumRows()-1, true);
   }

   /**
    * Masks the value cell of any row whose name cell reads "Password" in any case; for key rows
    * that cell holds the title, not the key. The mask has one asterisk per character of the name,
    * so it is always eight long whatever the value.
    */
   public void cellDisplay(JCCellDisplayEvent e) {
      if (e.getColumn() == COL_VALUE && e.getRow() > 0 && e.getRow() < dataSource.getNumRows()) {
         Object o = dataSource.getTableDataItem(e.getRow(), COL_NAME);
         if (o != null && o.toString().equalsIgnoreCase("Password")) {
            StringBuffer s = new StringBuffer(o.toString().length());
            for (int i = 0; i < o.toString().length(); i++) {
               s.append("*");
            }
            e.setDisplayData(s.toString());
         }
      }
   }
}
