package com.klg.jclass.datasource.util;

import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.MetaDataModel;

import java.awt.Component;
import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

/**
 * This class provides functionality common to components that bind with a field.
 * It provides functionality to bring in data from a BindingModel as well as
 * to save data back to the BindingModel. The bind method should set the binding
 * and attach the listener.
 **/

public abstract class FieldDataBinding extends ColumnDataBinding 
{

	/** Constructs FieldDataBinding for given component. */
	public FieldDataBinding(Component component)
	{
		super(component);
	}

	/* Notification methods upon DataModelEvents. */
	
	/** Changes display state. */
	protected void tableChanged()
	{
		setDataAvailableState();
	}

	/** Refresh the specified row. */
	protected void rowDataChanged(int row)
	{
		refreshCell(readCurrentCell());
	}

	/** Refresh the specified column data. */
	protected void cellDataChanged(int row, String column)
	{
		// Only a change to this binding's own column refreshes the field. Names must match
		// exactly.
		if (column.equals(column_name)) {
			refreshCell(readCurrentCell());
		}
	}

	/** Refresh to new current row. */
	protected void currentRowChanged(int row)
	{
		setDataAvailableState();
		refreshCell(readCurrentCell());
	}

	/** Saves the cell if the column is editable, otherwise just returns true. */
	protected boolean beforeCurrentRowChange()
	{
		// Unavailable or read-only columns are not saved and never block the row change.
		return (isColumnEditable())? saveCell() : true;
	}
	
	/** No-op. */
	protected void rowInserted()
	{
	}

	/** Refresh display. */
	protected void rowDeleted()
	{
		toggleDataAvailableState();
	}

	/* Implementation methods */
	
	/** 
     * This method refreshes the value shown in the cell display.
     * The implementation needs to refresh displays, disable/enable display objects, etc.
     * @param value New value to refresh display with
     */
	protected abstract void refreshCell(Object value);

	/** 
     * This method saves the contents of the editor at the time of the call
     * to the data source.
     * @return true if save was successful, false otherwise
     */
	protected abstract boolean saveCell();

	/**
     * This method returns the currently defined data value from the data source.
     * A null should be returned if the data source is not available.
     * @return Object representing the current data cell. Should be null if data not valid
     */
	protected Object readCurrentCell()
	{
		if(isDataAvailable()) {
			try {
				// On failure the error is reported and null is returned, which clears the display.
				return binding.getCurrentCell(this, column_name);
			}
			catch (DataModelException ex) {
				ExceptionManager.getHandler().processException(getComponent(), ex);
			}
		}
		return null;
	}
	
    /** 
     * This method should be used to save the Object directly to the data source.
     * Use convertAndSaveItem(anItem) to convert a String to the column type before saving.
     * @param anItem Value to save to the current cell
     */
	public void saveItem(Object anItem)
	{
		// Saves the object as given, with no conversion from text.
		if (!isDataAvailable()) {
			return;
		}
		try {
			binding.setCurrentCell(this, column_name, anItem);
		}
		catch (DataModelException ex) {
			ExceptionManager.getHandler().processException(getComponent(), ex);
		}
	}
	
    /** 
	 * This method saves an item directly to the data source. anItem is expected
	 * to be a string, and will be this data will be stored as the declared Java
	 * type of the column.
     */
	public void convertAndSaveItem(String anItem)
	{
		if (!isDataAvailable()) {
			return;
		}

		Object item = anItem;
		// Empty text is stored as null for every column type, string columns included.
		if (anItem instanceof String && anItem.length() == 0) {
			item = null;
		}
		
		/* 
		   No need to change if already null 
		 */
		if (item != null) {
			try {
				// column_type holds the Java type code of the column
				switch(column_type) {
				case MetaDataModel.TYPE_BOOLEAN:
					// Accepts true/t/false/f in any case. Other text stays a String and is saved
					// as such.
					if (anItem.equalsIgnoreCase("true") || anItem.equalsIgnoreCase("t"))
						item = new Boolean(true);
					else if (anItem.equalsIgnoreCase("false") || anItem.equalsIgnoreCase("f"))
						item = new Boolean(false);
					break;
				case MetaDataModel.TYPE_SQL_DATE:
					item = new Date(anItem.trim());
					break;
				case MetaDataModel.TYPE_DOUBLE:
					// "infinity" in any case maps to positive infinity. Other text goes to
					// valueOf, where "1.5e3" gives 1500.0.
					if ((anItem.trim()).equalsIgnoreCase("infinity"))
						item = new Double(Double.POSITIVE_INFINITY);
					else
						item = Double.valueOf(anItem.trim());
					break;
				case MetaDataModel.TYPE_FLOAT:
					if ((anItem.trim()).equalsIgnoreCase("infinity"))
						item = new Float(Float.POSITIVE_INFINITY);
					else
						item = Float.valueOf(anItem.trim());
					break;
				case MetaDataModel.TYPE_INTEGER:
					// Values outside the int range, such as "3000000000", throw and are reported
					// as invalid format.
					item = Integer.valueOf(anItem.trim());
					break;
				case MetaDataModel.TYPE_STRING:
					item = anItem;
					break;
				case MetaDataModel.TYPE_BIG_DECIMAL:
					item = new BigDecimal(anItem.trim());
					break;
				case MetaDataModel.TYPE_LONG:
					item = Long.valueOf(anItem.trim());
					break;
				case MetaDataModel.TYPE_SQL_TIME:
					// Requires hh:mm:ss text.
					item = Time.valueOf(anItem.trim());
					break;
				case MetaDataModel.TYPE_SQL_TIMESTAMP:
					// Text without a colon is taken as date only and completed with midnight, "
					// 00:00:00.0". The colon test uses the untrimmed text.
					if (anItem.indexOf(":")<0)
						item = Timestamp.valueOf(anItem.trim() 
							+" 00:00:00.0");
					else
						item = Timestamp.valueOf(anItem.trim());
					break;
				case MetaDataModel.TYPE_OBJECT:
					item = anItem;
					break;
				case MetaDataModel.TYPE_BYTE:
					// Range -128 to 127, so "200" is rejected.
					item = Byte.valueOf(anItem.trim());
					break;
				case MetaDataModel.TYPE_SHORT:
					item = Short.valueOf(anItem.trim());
					break;
				case MetaDataModel.TYPE_BYTE_ARRAY:
					item = anItem;
					break;
				case MetaDataModel.TYPE_UTIL_DATE:
					item = new Date(anItem.trim());
					break;
				default:
					// do not change the value
					break;
				}
			}
			catch (Exception e) {
 				// Shows the error and returns without saving.
 				ExceptionManager.getHandler().showException(getComponent(),
 				    "Error", LocaleBundle.string("Invalid data format: ")
				    + anItem);
				return;
			}
		}

		try {
			// Also reached with null, which clears the cell.
			binding.setCurrentCell(this, column_name, item);
		}
		catch (DataModelException ex) {
			ExceptionManager.getHandler().processException(getComponent(), ex);
		}
	}

    /**
     * This method is used by derived components to set whether they are 
     * enabled or not, based on the presence or absence of a valid data model.
     * This is called from the toggleDataAvailableState method.
     * @param canShow Flag for whether data is available for component
     */
	public void setDataAvailable(boolean canShow)
	{
		if (component != null) {
			// Enabled only when data is available and the column is editable. The canShow argument
			// does not change this.
			component.setEnabled(isColumnEditable());
			// An unbound field is cleared so stale text is not left showing.
			if (!isDataAvailable()) refreshCell(null);
		}
	}

    /** 
     * Method can be used by derived classes to request that the "enabled"
     * state be set.
     */
	public void setDataAvailableState()
	{
		toggleDataAvailableState();
	}
}
