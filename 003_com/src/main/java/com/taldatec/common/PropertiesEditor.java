package com.taldatec.common;

import com.taldatec.common.table.ExtendedListTable;
import com.taldatec.common.table.TableUtils;
import com.klg.jclass.cell.editors.JCStringCellEditor;
import com.klg.jclass.table.JCCellDisplayEvent;
import com.klg.jclass.table.JCCellDisplayListener;
import com.klg.jclass.table.JCCellPosition;
import com.klg.jclass.table.JCCellStyle;
import com.klg.jclass.table.JCSelectListener;
import com.klg.jclass.table.data.JCEditableVectorDataSource;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.nio.charset.StandardCharsets;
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

public class PropertiesEditor extends JPanel implements JCCellDisplayListener
{
	private static final String PWD = ".Password";

	private static final String PWD_ENCRYPTED = ".Password.encrypted";

	public static final String[] COLUMNS = { "Property", "Value" };

	public static final int COL_NAME = 0;

	public static final int COL_VALUE = 1;

   public static final int[] COLUMN_WIDTHS = { 12, 12 };

	boolean encryptedPassword = false;

	BorderLayout borderLayout1 = new BorderLayout();

	private String[] titles = new String[0];

	private String[] keys = new String[0];

	private ExtendedListTable table;

	private final JCEditableVectorDataSource model;

	private String[] defaultValues;

	/**
	 * Tooltips of the value cells, one per property row.
	 */
	private String[] toolTips;

	private JCCellStyle readOnly;


	public PropertiesEditor()
	{
		this(false);
	}


	/**
	 * constructor to set one or more table column headers
	 * @param nameEditable
	 * @param columnLabels
	 */
	public PropertiesEditor(boolean nameEditable, String...columnLabels)
	{
		table = new ExtendedListTable() {
			@Override
			public String getToolTipText(MouseEvent event)
			{
				// map the mouse position to the cell below it
				JCCellPosition cp = XYToCell(event.getX(), event.getY());
				if (cp.column < 0 || cp.row < 0)
				{
					return null;
				}
				try
				{
					// Only the value column has tooltips.
					if (cp.column != 1)
					{
						return null;
					}
					// Rows are shifted by one against toolTips; row 0, a null array or a short
					// array throw and fall into the catch, so no tooltip is shown.
					return toolTips[cp.row - 1];
				}
				catch (Exception e)
				{
					// intentionally
					return null;
				}
			}

		};
		model = new JCEditableVectorDataSource();
		model.setNumColumns(COLUMNS.length);
		// Custom labels are used only when more than one is given; otherwise the default
		// "Property"/"Value" headers apply.
		model.setColumnLabels((columnLabels != null && columnLabels.length > 1 ? columnLabels : COLUMNS));
		model.setNumRows(0);
		table.setDataSource(model);
		table.setRowLabelDisplay(false);
		table.setSelectionPolicy(2);
		table.setSelectIncludeLabels(false);
		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		setStyle(nameEditable);
		ToolTipManager.sharedInstance().registerComponent(table);
		table.addCellDisplayListener(this);
		table.setCharHeight(-997, 1);
	}


   /**
    * add a listener for selection changes in the table.
    * @param l
    */
   public void addSelectionListener(JCSelectListener l)
   {
      table.addSelectListener(l);
   }

   public void removeSelectionListener(JCSelectListener l)
   {
      table.removeSelectListener(l);
   }

   
	private void setStyle(boolean nameEditable)
	{
		if (!nameEditable)
		{
			// set the properties to be read only
			readOnly = new JCCellStyle(table.getDefaultCellStyle());
			readOnly.setEditable(nameEditable);
			table.setCellStyle(-997, COL_NAME, readOnly);
		}
		else
		{
			// edit string cells with a plain string editor
	      table.setCellEditor(String.class, new JCStringCellEditor());
		}
		for (int i = 0; i < COLUMNS.length; i++)
		{
			table.setCharWidth(i, COLUMN_WIDTHS[i]);
		}
	}


	void jbInit() throws Exception
	{
		this.setLayout(borderLayout1);
		this.add(table, BorderLayout.CENTER);
	}


	/**
	 * set the properties to manage.
	 * 
	 * @param keys
	 */
	public void setKeys(String[] keys)
	{
		// Null is rejected so setProperties and getProperties can iterate without checks.
		if (keys == null)
		{
			throw new NullPointerException();
		}
		this.keys = keys;
	}


	/**
	 * returns the list of properties managed by this editor.
	 * 
	 * @return the properties
	 */
	public String[] getKeys()
	{
		return keys;
	}


	/**
	 * set the titles of the properties displayed to the user. A title might
	 * be null. In this case, the property is not displayed to the user. Note
	 * that you still have to define the corresponding property key in order
	 * to have it set or retrieved together with all other properties. Hiding
	 * properties is useful if you need to set one or more properties during
	 * runtime, but do not allow the user to change its value.
	 * 
	 * @param titles
	 *           the properties titles
	 */
	public void setTitles(String[] titles)
	{
		if (titles == null)
		{
			throw new NullPointerException();
		}
		this.titles = titles;
	}


	/**
	 * returns the titles of the properties displayed to the user
	 * 
	 * @return the titles
	 */
	public String[] getTitles()
	{
		return titles;
	}


	/**
	 * set the properties to edit.
	 * 
	 * @param props
	 */
	public void setProperties(Properties props)
	{
		setProperties(props, true);
	}


	/**
	 * set the properties to edit.
	 * 
	 * @param props
	 */
	public void setProperties(Properties props, boolean withTitles)
	{
		// Row 0 stays as a leading row, so the property at keys[i] lives in row i + 1; the tooltip
		// lookup, getProperties(Properties) and the user-defined loop all rely on this offset.
		model.setNumRows(1);
		int passwordRow = -1;
		encryptedPassword = false;
		for (int i = 0; i < keys.length; i++)
		{
			Vector<Object> row = new Vector<Object>(COLUMNS.length);
			if (withTitles)
			{
				row.add(titles != null && i < titles.length ? titles[i] : null);
			}
			else
			{
				row.add(null);
			}
			// defaultValues must be set and hold at least keys.length entries, otherwise this
			// throws; the default is used only when props lacks the key.
			row.add(props.getProperty(keys[i], defaultValues[i]));
			if (keys[i].endsWith(PWD_ENCRYPTED))
			{
				encryptedPassword = Boolean.parseBoolean(props.getProperty(keys[i], defaultValues[i]));
			}
			if (keys[i].endsWith(PWD))
			{
				// Only the last key ending in ".Password" is remembered, and it is decrypted after
				// the loop, so the ".Password.encrypted" flag may come before or after it in keys.
				passwordRow = i + 1;
			}
			model.addRow(Integer.MAX_VALUE, null, row);
			// A row is hidden when it has no title, but its value is still written back by
			// getProperties(Properties).
			table.setRowHidden(i + 1, titles == null || i >= titles.length || titles[i] == null);
		}
		if (encryptedPassword && passwordRow >= 0)
		{
			try
			{
				String encrpyted = model.getTableDataItem(passwordRow, COL_VALUE).toString();
				model.setTableDataItem(decryptPassword(encrpyted), passwordRow, COL_VALUE);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}


	/**
	 * set the properties to edit.
	 * 
	 * @param props
	 */
	public void setProperties(Map<String, String> props)
	{
		for (Map.Entry<String, String> entry : props.entrySet())
		{
			Vector<Object> row = new Vector<Object>(COLUMNS.length);
			row.add(entry.getKey());
			row.add(entry.getValue());
			model.addRow(Integer.MAX_VALUE, null, row);
		}
	}


	/**
	 * return true if a property in the grid is selected
	 * 
	 * @return true if a property is selected
	 */
	public boolean isPropertySelected()
	{
		// Only the first selected row counts, here and in the selected key/value accessors.
		int row = TableUtils.getFirstSelectedRow(table);
		return (row >= 0 && row < table.getNumRows());
	}


	/**
	 * return the key of the currently selected property, i.e. the property name.
	 * Call {@link #getSelectedPropertyValue()} for getting the property value.
	 * 
	 * @return the property key
	 */
	public String getSelectedPropertyKey()
	{
		int row = TableUtils.getFirstSelectedRow(table);
		if (row >= 0 && row < table.getNumRows())
		{
			return (String)table.getDataView().getTableDataItem(row, 0);
		}
		return null;
	}


	/**
	 * return the value of the currently selected property. Call
	 * {@link #getSelectedPropertyKey()} for getting the property name.
	 * 
	 * @return the property value
	 */
	public String getSelectedPropertyValue()
	{
		int row = TableUtils.getFirstSelectedRow(table);
		if (row >= 0 && row < table.getNumRows())
		{
			return (String)table.getDataView().getTableDataItem(row, 1);
		}
		return null;
	}


	/**
	 * set the key of the currently selected property, i.e. the property name.
	 * Call {@link #setSelectedPropertyValue(String)} for setting the property
	 * value.
	 * 
	 * @param key
	 *           the new property key
	 */
	public void setSelectedPropertyKey(String key)
	{
		int row = TableUtils.getFirstSelectedRow(table);
		if (row >= 0 && row < table.getNumRows())
		{
			table.getDataView().setTableDataItem(key, row, 0);
		}
	}


	/**
	 * set the value of the currently selected property. Call
	 * {@link #setSelectedPropertyKey(String)} for setting the property name.
	 * 
	 * @param value
	 *           the new property value.
	 */
	public void setSelectedPropertyValue(String value)
	{
		int row = TableUtils.getFirstSelectedRow(table);
		if (row >= 0 && row < table.getNumRows())
		{
			table.getDataView().setTableDataItem(value, row, 1);
		}
	}


	public void addProperty(String key, String value)
	{
		Vector<String> row = new Vector<String>(COLUMNS.length);
		row.add(key);
		row.add(value);
		model.addRow(Integer.MAX_VALUE, null, row);
		table.clearSelection();
		// The new row becomes the only selected one, so the selected-property accessors act on it
		// next.
		table.setRowSelection(model.getNumRows() - 1, model.getNumRows() - 1);
	}


	public void removeSelectedRows()
	{
		int[] selectedRows = TableUtils.getSelectedRows(table);
		// Deleting from the last selected row backwards keeps the indices of rows not yet deleted
		// valid, as long as the selection is in ascending order.
		for (int i = selectedRows.length - 1; i >= 0; i--)
		{
			model.deleteRows(selectedRows[i], 1);
		}
	}


	private static String encryptPassword(String password) throws Exception
	{
		Key key;
		try
		{
			ObjectInputStream in = new ObjectInputStream(PropertiesEditor.class
						.getResourceAsStream("PropertyHelper.properties"));
			key = (Key)in.readObject();
			in.close();
		}
		catch (IOException e)
		{
			// If reading the key fails with an IOException, the value is returned unchanged.
			return password;
		}
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] stringBytes =  password.getBytes(StandardCharsets.UTF_8);
		byte[] raw = cipher.doFinal(stringBytes);
		java.util.Base64.Encoder encoder = java.util.Base64.getEncoder();
		String base64 = encoder.encodeToString(raw);
		return base64;
	}


	private static String decryptPassword(String password) throws Exception
	{
		Key key;
		try
		{
			InputStream is = PropertiesEditor.class
						.getResourceAsStream("PropertyHelper.properties");
			ObjectInputStream in = new ObjectInputStream(is);
			key = (Key)in.readObject();
			in.close();
		}
		catch (IOException e)
		{
			// If reading the key fails with an IOException, the value is returned unchanged, so
			// callers receive the stored text.
			return password;
		}
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		java.util.Base64.Decoder decoder = java.util.Base64.getDecoder();
		// The input must be Base64 text as produced by encryptPassword; otherwise this throws.
		byte[] raw = decoder.decode(password);
		byte[] stringBytes = cipher.doFinal(raw);
		String result = new String(stringBytes,StandardCharsets.UTF_8);
		return result;
	}


	/**
	 * method replaces all password entries with the password in plain text
	 * @param props
	 * @return the original encrypted password values by property name
	 */
	public static Hashtable filterProperties(Properties props)
	{
		Hashtable originalValues = new Hashtable(10, 10);
		for (Enumeration en = props.propertyNames(); en.hasMoreElements(); )
		{
			String name = (String)en.nextElement();
			if (name.endsWith(PWD_ENCRYPTED)
					&& Boolean.parseBoolean(props.getProperty(name, "false")))
			{
				// Strips the ".Password.encrypted" suffix and appends ".Password", e.g.
				// "db.Password.encrypted" becomes "db.Password".
				String pwdName = name.substring(0, name.length() -
							(PWD_ENCRYPTED).length()) + PWD;
				String pwd = props.getProperty(pwdName);
				if (pwd != null)
				{
					// The stored value is recorded before decrypting, so it appears in the result
					// even when decryption fails and props keeps the stored value.
					originalValues.put(pwdName, pwd);
					try
					{
						pwd = PropertiesEditor.decryptPassword(pwd);
						props.put(pwdName, pwd);
					}
					catch (Exception e)
					{
						// intentionally
					}
				}
			}
		}
		return originalValues;
	}


	/**
	 * get back the edited properties.
	 */
	public void getProperties(Properties props)
	{
		table.commitEdit(true);
		for (int i = 0; i < keys.length; i++)
		{
			String val = (String)model.getTableDataItem(i + 1, COL_VALUE);
			// When the loaded properties marked the password as encrypted, every key ending in
			// ".Password" is encrypted again on the way out.
			if (encryptedPassword && keys[i].endsWith(PWD))
			{
				try
				{
					// If encryption throws, the plain value is written instead.
					val = encryptPassword(val);
				}
				catch (Exception e)
				{
					// do nothing
				}
			}
			props.setProperty(keys[i], val);
		}
		// add user defined properties
		for (int i = keys.length + 1; i < model.getNumRows(); i++)
		{
			props.setProperty((String)model.getTableDataItem(i, 0), (String)model
						.getTableDataItem(i, 1));
		}
	}


	/**
	 * return edited properties into a map
	 * 
	 * @return the ordered map of properties
	 */
	public LinkedHashMap<String, String> getProperties()
	{
		LinkedHashMap<String, String> props = new LinkedHashMap<String, String>();
		table.commitEdit(true);
		for (int i = 0; i < model.getNumRows(); i++)
		{
			// Column 0 holds whatever setProperties put there (the title, or null without titles),
			// and rows with a null or empty name are skipped.
			String key = (String)model.getTableDataItem(i, 0);
			if (key == null || key.isEmpty())
			{
				continue;
			}
			String val = (String)model.getTableDataItem(i, COL_VALUE);
			props.put(key, val);
		}
		return props;
	}


	/**
	 * store property default values, used for keys missing in the
	 * properties passed to setProperties.
	 * 
	 * @param defaultValues
	 *           the defaultValues to set
	 */
	public void setDefaultValues(String[] defaultValues)
	{
		this.defaultValues = defaultValues;
	}


	/**
	 * @return the defaultValues
	 */
	public String[] getDefaultValues()
	{
		return defaultValues;
	}


	/**
	 * set the tooltips. Single entries might be null in order to hide the
	 * tooltip.
	 * 
	 * @param tooltips
	 *           the tooltips to set
	 */
	public void setToolTips(String[] tooltips)
	{
		if (tooltips == null)
		{
			throw new NullPointerException();
		}
		this.toolTips = tooltips;
	}


	/**
	 * @return the tooltips
	 */
	public String[] getToolTips()
	{
		return toolTips;
	}
	
	
	/**
	 * add property to properties view but hide it from the user
	 * @param key the property name
	 * @param value the property value
	 */
	public void addHiddenProperty(String key, String value)
	{
		Vector<Object> r = new Vector<Object>(2);
		r.add(key);
		r.add(value);
		model.addRow(Integer.MAX_VALUE, null, r);
		// The hidden row is still part of the model and is returned by both getProperties methods.
		table.setRowHidden(model.getNumRows() - 1, true);
	}


	@Override
	public void cellDisplay(JCCellDisplayEvent e)
	{
	   // Only value cells of data rows are considered; row 0 and out-of-range rows keep their
	   // normal display.
	   if (e.getColumn() != COL_VALUE || e.getRow() <= 0 || e.getRow() >= model.getNumRows()) {
         return;
	   }
		Object o = model.getTableDataItem(e.getRow(), COL_NAME);
		if (o == null)
		{
			return;
		}
		// A row whose name cell reads "Password", in any case, shows asterisks instead of its
		// value.
		if (o.toString().equalsIgnoreCase("Password"))
		{
		   StringBuilder s = new StringBuilder(o.toString().length());
			for (int i = 0; i < o.toString().length(); i++)
			{
				s.append("*");
			}
			e.setDisplayData(s.toString());
		}
	}
}
