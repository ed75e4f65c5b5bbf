/*
 * Edits properties in a JPanel holding a two-column table of names and values. Row 0 of the model
 * is a hidden placeholder, so key i always lives in row i+1 and extra rows follow the keyed ones.
 * Callers set keys, default values and titles before setProperties(Properties) fills the rows.
 * That call also decrypts the password row when the matching ".Password.encrypted" flag is true.
 * getProperties(Properties) writes the rows back and re-encrypts the password value. Rows whose
 * name cell reads "Password" are masked on display.
 */
package com.taldatec.common;

import com.taldatec.common.table.ExtendedListTable;
import com.taldatec.common.table.TableUtils;
import com.klg.jclass.cell.editors.JCStringCellEditor;
import com.klg.jclass.table.JCCellDisplayEvent;
import com.klg.jclass.table.JCCellDisplayListener;
import com.klg.jclass.table.JCCellPosition;
import com.klg.jclass.table.JCCellStyle;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.data.JCEditableVectorDataSource;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.security.Key;
import java.util.Base64;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;

/**
 * PropertiesEditor is a GUI helper class that is able to display
 * properties in 2 separate columns and allows to change/add and remove
 * them in the display. Password values may optionally be stored encrypted
 * with a key loaded from a bundled resource.
 *
 */
public class PropertiesEditor extends JPanel implements JCCellDisplayListener {

  /**
   * A key ending in PWD holds a password, and one ending in PWD_ENCRYPTED holds the flag saying it
   * is stored encrypted.
   */
  private static final String PWD = ".Password";
  private static final String PWD_ENCRYPTED = ".Password.encrypted";

  public static final String[] COLUMNS  = {"Property", "Value"};
  public static final int COL_NAME = 0;
  public static final int COL_VALUE = 1;
  public static final int[] COLUMN_WIDTHS = {12,12};

  /**
   * Set only by setProperties(Properties, boolean); while true, getProperties(Properties) encrypts
   * password values before storing them.
   */
  boolean encryptedPassword = false;

  BorderLayout borderLayout1 = new BorderLayout();
  private String[] titles = new String[0];
  private String[] keys = new String[0];
  private ExtendedListTable table = new ExtendedListTable() {
    @Override
    public String getToolTipText(MouseEvent e) {
      JCCellPosition cp = XYToCell(e.getX(), e.getY());
      if (cp.column < 0 || cp.row < 0) return null;
      try {
        switch (cp.column) {
          case 0: {
            return null;
          }
          case 1: {
            // Row 0 is the placeholder, so table row r maps to toolTips[r-1]. A null array or a
            // row past its end throws, and the catch turns that into no tooltip.
            return toolTips[cp.row-1];
          }
          default: return null;
        }
      }
      catch (Exception ex) {
          return null;
      }
    }
  };
  private JCEditableVectorDataSource model = new JCEditableVectorDataSource();
  /**
   * Needs an entry for every key before setProperties(Properties) runs, because each key reads
   * defaultValues[i].
   */
  private String[] defaultValues;
  private String[] toolTips;
  /**
   * Created only when names are not editable.
   */
  private JCCellStyle readOnly;

  public PropertiesEditor() {
    this(false);
  }

  public PropertiesEditor(boolean nameEditable, String... columnLabels) {
    model.setNumColumns(COLUMNS.length);
    model.setColumnLabels(columnLabels != null && columnLabels.length > 0 ? columnLabels : COLUMNS);
    // The single initial row becomes the permanent hidden placeholder row 0.
    model.setNumRows(1);
    table.setDataSource(model);
    table.setRowHidden(0, true);
    table.setRowLabelDisplay(false);

    try {
      // A layout failure is only printed, and construction continues.
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    setStyle(nameEditable);
    ToolTipManager.sharedInstance().registerComponent(table);
    table.addCellDisplayListener(this);
  }

  private void setStyle(boolean nameEditable) {
    if (!nameEditable) {
      readOnly = new JCCellStyle(table.getDefaultCellStyle());
      readOnly.setEditable(nameEditable);
      // apply the read-only style to the whole name column
      table.setCellStyle(JCTable.ALLCELLS, COL_NAME, readOnly);
    }
    else
      table.setCellEditor(String.class, new JCStringCellEditor());
    // Both columns get a width of 12 characters.
    for (int i=0; i<COLUMNS.length; i++) {
      table.setCharWidth(i, COLUMN_WIDTHS[i]);
    }
  }

  void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    this.add(table, BorderLayout.CENTER);
  }

  public void setKeys(String[] keys) {
    if (keys == null) throw new NullPointerException();
    this.keys = keys;
  }

  public String[] getKeys() {
    return keys;
  }

  public void setTitles(String[] titles) {
    if (titles == null) throw new NullPointerException();
    this.titles = titles;
  }

  public String[] getTitles() {
    return titles;
  }

  /**
   * Sets the values of the panel's properties from a Properties object.
   * @param props Properties
   */
  public void setProperties(Properties props) {
    setProperties(props, true);
  }

  /**
   * Sets the values of the panel's properties from a Properties object.
   * @param props Properties
   */
  public void setProperties(Properties props, boolean withTitles) {
    // Cuts the model back to the placeholder, so rows added by addProperty, addHiddenProperty or
    // the Map overload are lost too.
    model.setNumRows(1);
    int passwordRow = -1;
    encryptedPassword = false;
    for (int i=0; i<keys.length; i++) {
      Vector row = new Vector(COLUMNS.length);
      if (withTitles)
        row.add((titles != null && i<titles.length) ? titles[i] : null);
      else
        row.add(null);
      row.add(props.getProperty(keys[i], defaultValues[i]));

      if (keys[i].endsWith(PWD_ENCRYPTED)) {
        // Boolean.valueOf yields true only for "true" in any letter case; anything else, including
        // null, gives false.
        this.encryptedPassword = Boolean.valueOf(props.getProperty(keys[i], defaultValues[i]));
      }

      // Keys ending in PWD_ENCRYPTED end in "encrypted" and never match here. If several keys end
      // in PWD, the last one gives passwordRow.
      if (keys[i].endsWith(PWD)) {
        passwordRow = i+1;
      }

      model.addRow(Integer.MAX_VALUE, null, row);
      // Visibility follows titles even when withTitles is false, so an untitled row stays hidden.
      if (titles == null || i >= titles.length || titles[i] == null)
        table.setRowHidden(i+1, true);
      else
        table.setRowHidden(i+1, false);
    }
    // Example: with keys {"db.Password", "db.Password.encrypted"} and the flag "true", row 1 first
    // holds the stored text and is then replaced by its decryption. If decryption fails, the stack
    // trace is printed and the stored text stays.
    if ((encryptedPassword) && (passwordRow >= 0)) {
      try {
        String encrpyted = model.getTableDataItem(passwordRow, 1).toString();
        model.setTableDataItem(decryptPassword(encrpyted), passwordRow, 1);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  public void setProperties(Map<String, String> props) {
    // Appends after the existing rows without clearing them; the map's own order decides the row
    // order.
    for (Map.Entry<String, String> entry : props.entrySet()) {
      Vector row = new Vector(COLUMNS.length);
      row.add(entry.getKey());
      row.add(entry.getValue());
      model.addRow(Integer.MAX_VALUE, null, row);
    }
  }

  public String getSelectedPropertyKey() {
    int row = TableUtils.getFirstSelectedRow(table);
    // Row 0 is the placeholder and never counts as a selection.
    if ((row > 0) && (row < table.getNumRows())) {
      return (String) table.getDataView().getTableDataItem(row, COL_NAME);
    }
    return null;
  }

  public String getSelectedPropertyValue() {
    int row = TableUtils.getFirstSelectedRow(table);
    if ((row > 0) && (row < table.getNumRows())) {
      return (String) table.getDataView().getTableDataItem(row, COL_VALUE);
    }
    return null;
  }

  public void setSelectedPropertyKey(String key) {
    int row = TableUtils.getFirstSelectedRow(table);
    if ((row > 0) && (row < table.getNumRows())) {
      table.getDataView().setTableDataItem(key, row, COL_NAME);
    }
  }

  public void setSelectedPropertyValue(String value) {
    int row = TableUtils.getFirstSelectedRow(table);
    if ((row > 0) && (row < table.getNumRows())) {
      table.getDataView().setTableDataItem(value, row, COL_VALUE);
    }
  }

  public void addProperty(String key, String value) {
    Vector row = new Vector(COLUMNS.length);
    row.add(key);
    row.add(value);
    model.addRow(Integer.MAX_VALUE, null, row);
  }

  /**
   * Removes the selected rows (if any).
   */
  public void removeSelectedRows() {
    int[] selectedRows = TableUtils.getSelectedRows(table);
    // Walks from the end so that deleting a row does not shift the indices of rows still to be
    // deleted, given indices in ascending order.
    for (int i = selectedRows.length-1; i >=0; i--) {
      model.deleteRows(selectedRows[i], 1);
    }
  }

  private static String encryptPassword(String password)
      throws Exception
  {
      // get the key
      Key key = null;
      // The key is a serialized java.security.Key read from a resource next to this class. An
      // IOException while reading it returns the password unencrypted.
      try {
          ObjectInputStream in = new ObjectInputStream(PropertiesEditor.class.getResourceAsStream(
              "PropertyHelper.properties"));

          key = (Key)in.readObject();
          in.close();
      } catch (IOException fnfe) {
          return password;
      }

      // encrypt
      Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
      cipher.init(Cipher.ENCRYPT_MODE, key);

      byte[] stringBytes = password.getBytes("UTF8");
      byte[] raw = cipher.doFinal(stringBytes);

      Base64.Encoder encoder = Base64.getEncoder();
      String base64 = encoder.encodeToString(raw);

      return base64;
  }

  private static String decryptPassword(String password)
      throws Exception
  {
      // get the key
      Key key = null;
      // Uses the same key resource as encryptPassword. On an IOException the input is returned as
      // it is.
      try {
          InputStream is = PropertiesEditor.class.getResourceAsStream("PropertyHelper.properties");
          ObjectInputStream in = new ObjectInputStream(is);

          key = (Key)in.readObject();
          in.close();
      } catch (IOException fnfe) {
          return password;
      }

      // decrypt
      Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
      cipher.init(Cipher.DECRYPT_MODE, key);

      Base64.Decoder decoder = Base64.getDecoder();
      // Text that is not valid Base64 or that does not decrypt to correctly padded data throws
      // here; every caller catches this.
      byte[] raw = decoder.decode(password);
      byte[] stringBytes = cipher.doFinal(raw);

      // return decrypted
      String result = new String(stringBytes, "UTF8");

      return result;
  }

    /**
     * Filters the properties by decrypting passwords that have a matching <code>before key</code>,
     * where <code>beforeKey = key + ".Password.encrypted"</code> and the value stored with
     * this key is <code>true</code> (casing ignored).
     * @param props
     *    the properties object to be modified.
     * @return
     *    a hashtable containing the keys with the original (encrypted) values and their values.
     */
    public static Hashtable filterProperties(Properties props) {
        Hashtable originalValues = new Hashtable(10, 10);
        Enumeration en = props.propertyNames();
        while (en.hasMoreElements()) {
            String name = (String) en.nextElement();
            if (name.endsWith(PWD_ENCRYPTED) &&
                    Boolean.parseBoolean(props.getProperty(name, "false"))) {
                // Example: "db.Password.encrypted" loses its 19-character suffix and gets PWD
                // appended, giving "db.Password".
                String pwdName = name.substring(0,
                        name.length()-PWD_ENCRYPTED.length())+PWD;
                String pwd = props.getProperty(pwdName);
                if (pwd != null) {
                    // remember original encrypted passwd
                    originalValues.put(pwdName, pwd);
                    try {
                        pwd = decryptPassword(pwd);
                        props.put(pwdName, pwd);
                    }
                    catch (Exception ex1) {
                    }
                }
            }
        }
        return originalValues;
    }

    /**
   * Gets the properties.
   * @param props Properties
   */
  public void getProperties(Properties props) {
    // Commits any cell still being edited, so its text is included in the output.
    table.commitEdit(true);
    for (int i=0; i<keys.length; i++) {
      String val = (String)model.getTableDataItem(i+1, COL_VALUE);
      // If encryption fails, the plain value is stored.
      if (encryptedPassword) {
        if (keys[i].endsWith(PWD)) {
          try {
            val = encryptPassword(val);
          } catch (Exception ex1) {
          }
        }
      }
      // A null value in a row makes setProperty throw NullPointerException.
      props.setProperty(keys[i], val);
    }
    // Rows after the keyed ones come from addProperty, addHiddenProperty or the Map overload, and
    // use their name cell as the key.
    for (int i=(keys.length+1); i<model.getNumRows(); i++) {
      props.setProperty((String) model.getTableDataItem(i, COL_NAME),
                        (String) model.getTableDataItem(i, COL_VALUE));
    }
  }

  public LinkedHashMap<String, String> getProperties() {
    LinkedHashMap<String, String> props = new LinkedHashMap<String,String>();
    table.commitEdit(true);

    // Hidden rows are included; rows with an empty or null name are skipped, and a repeated name
    // keeps its first position but takes the later value.
    for (int i=1; i<model.getNumRows(); i++) {
      String key = (String) model.getTableDataItem(i, COL_NAME);
      if ((key != null) && (key.length() != 0)) {
        String val = (String)model.getTableDataItem(i, COL_VALUE);
        props.put(key, val);
      }
    }
    return props;
  }

  public void setDefaultValues(String[] defaultValues) {
    this.defaultValues = defaultValues;
  }

  public String[] getDefaultValues() {
    return defaultValues;
  }


  public void setToolTips(String[] toolTips) {
    if (toolTips == null) throw new NullPointerException();
    this.toolTips = toolTips;
  }

  public String[] getToolTips() {
    return toolTips;
  }

  public void addHiddenProperty(String key, String value) {
    Vector r = new Vector(2);
    r.add(key);
    r.add(value);
    model.addRow(Integer.MAX_VALUE, null, r);
    // The new row is the last one, at index getNumRows()-1.
    table.setRowHidden(model.getNumRows()-1, true);
  }

  @Override
  public void cellDisplay(JCCellDisplayEvent e) {
    // Only value cells of data rows are masked, and only when the name cell reads "Password" in
    // any letter case; the stored data is unchanged.
    if ((e.getColumn() == 1) && (e.getRow() > 0) && (e.getRow() < model.getNumRows())) {
      Object o = model.getTableDataItem(e.getRow(), 0);
      if ((o != null) && (o.toString().equalsIgnoreCase("Password"))) {
        // The mask length comes from the name, not the value, so it is always eight asterisks
        // whatever the password's length.
        StringBuffer s = new StringBuffer(o.toString().length());
        for (int i=0; i<o.toString().length(); i++)
          s.append("*");
        e.setDisplayData(s.toString());
      }
    }
  }
}
