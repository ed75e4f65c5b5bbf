package com.klg.jclass.util.swing;

import com.klg.jclass.util.swing.resources.LocaleBundle;

import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A TableColumn that additionally carries a registry type and a horizontal
 * alignment for its header label.
 */
public class JCTableColumn extends TableColumn {

	/**
	 * Null until a type is given to a constructor or to setRegistryType.
	 */
	protected String registryType = null;

	// The horizontal alignment the header label of this table column will use; -1 means unset.
	protected int headerLabelHorizontalAlignment = -1;


	/**
	 * Constructor
	 */
	public JCTableColumn() {
		super();
	}

	public JCTableColumn(String type) {
		this();
		this.registryType = type;
	}


	public JCTableColumn(int modelIndex) {
		super(modelIndex);
	}

	public JCTableColumn(int modelIndex, String type) {
		this(modelIndex);
		this.registryType = type;
	}


	public JCTableColumn(int modelIndex, int width) {
		super(modelIndex, width);
	}

	public JCTableColumn(int modelIndex, int width, String type) {
		this(modelIndex, width);
		this.registryType = type;
	}


	public JCTableColumn(int modelIndex, int width,
	              TableCellRenderer cellRenderer, TableCellEditor cellEditor) {
		super(modelIndex, width, cellRenderer, cellEditor);
	}

	public JCTableColumn(int modelIndex, int width,
	              TableCellRenderer cellRenderer, TableCellEditor cellEditor,
		      String type) {
		this(modelIndex, width, cellRenderer, cellEditor);
		this.registryType = type;
	}


	public String getRegistryType() { return registryType; }

	public void setRegistryType(String type) { this.registryType = type; }

	/**
	 * @return the cell editor to use for editing cells in this column.
	 */
	@Override
	public TableCellEditor getCellEditor() { return super.getCellEditor(); }

	/**
	 * Sets the horizontal alignment the header label of this table column will use.
	 * @param aHeaderLabelHorizontalAlignment	the label's horizontal alignment.
	 	Valid values are <CODE>SwingConstants.LEADING</CODE>,
	 	<CODE>SwingConstants.CENTER</CODE>,
	 	<CODE>SwingConstants.LEFT</CODE>, <CODE>SwingConstants.RIGHT</CODE>,
	 	<CODE>SwingConstants.TRAILING</CODE>.
 	 */
	public void setHeaderLabelHorizontalAlignment( int aHeaderLabelHorizontalAlignment ) {
		// Setting the value already held returns at once, before validation.
		if( aHeaderLabelHorizontalAlignment == this.headerLabelHorizontalAlignment == true )	{
			return;	// Shortcut.
		}
		// Only the five SwingConstants values are accepted, so -1 cannot be set again after a
		// value is set.
		if ( aHeaderLabelHorizontalAlignment != SwingConstants.LEFT &&
				aHeaderLabelHorizontalAlignment != SwingConstants.CENTER &&
				aHeaderLabelHorizontalAlignment != SwingConstants.RIGHT &&
				aHeaderLabelHorizontalAlignment != SwingConstants.LEADING &&
				aHeaderLabelHorizontalAlignment != SwingConstants.TRAILING ) {
			throw new IllegalArgumentException(
				LocaleBundle.string("Bad horizontal alignment value") );
		}
		this.headerLabelHorizontalAlignment = aHeaderLabelHorizontalAlignment;
	}

	/**
	 * Returns the horizontal alignment this column header's label will be using.
	 * @return <CODE>headerLabelHorizontalAlignment</CODE>, -1 if it was never set,
	 	otherwise one of:
	 	<CODE>SwingConstants.CENTER</CODE>, <CODE>SwingConstants.LEFT</CODE>,
	 	<CODE>SwingConstants.RIGHT</CODE>, <CODE>SwingConstants.TRAILING</CODE>,
	 	<CODE>SwingConstants.LEADING</CODE>.
	 */
	public int getHeaderLabelHorizontalAlignment()	{

		return this.headerLabelHorizontalAlignment;
	}

}
