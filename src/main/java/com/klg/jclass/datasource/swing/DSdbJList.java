package com.klg.jclass.datasource.swing;

import com.klg.jclass.datasource.BindingModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.util.ExceptionManager;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Single-selection list of every value in one column. Selecting an item moves the model's current
 * row to that index.
 */
public class DSdbJList extends JList implements ListSelectionListener {

	class ColumnDataBinding extends com.klg.jclass.datasource.util.ColumnDataBinding {
		public ColumnDataBinding() {
			super(DSdbJList.this);
			// Initialize the list items correctly.
			this.checkBindingSelected();
		}
		protected void moveToRow(int index) {
			moveToRowIndex(index);
		}

		/**
		 * The table has changed.  This could mean a new recordset (with the
		 * same columns or more importantly, a new set of columns (eg. a new
		 * sql query).  In any case, this component should refresh the entire
		 * list.
		 */
		protected void tableChanged() {
			readCurrentData();
		}
		
		/**
		 * The data of a row has changed; re-reads the bound column.
		 */
		protected void rowDataChanged(int currentRow) {
			cellDataChanged(currentRow, column_name);
		}
	
		protected void cellDataChanged(int row, String columnName) {
			if (!columnName.equals(this.column_name))
				return;
			readCurrentData();	
		}
	
		/**
		 * This binding has no reason to know if its going to move.
		 * So, it should always agree.
		 */
		protected boolean beforeCurrentRowChange() { return true; }
		/**
		 * Selects the new current row without moving the binding again.
		 */
		protected void currentRowChanged(int row) {
			if (DSdbJList.this.getSelectedIndex() != row) {
				// Stops valueChanged from moving the row back for this programmatic selection,
				// because the model has already set the row.
				DSdbJList.this.shouldMove = false;
				DSdbJList.this.setSelectedIndex(row);
			}
		}
		
		/**
		 * Refreshes the list items.
		 */	
		protected void rowInserted() {
			readCurrentData();
		}
		
		protected void rowDeleted() {
			readCurrentData();
		}
		

		// The read and write methods.
		
		/**
		 * This method is responsible for finding the 'column' that the list is
		 * bound to, and read all of its values.
		 */
		protected void readCurrentData() {
			if (!this.checkBindingSelected())
				return;
			try {
				ListModel model = DSdbJList.this.getModel();
				Vector items = new Vector();
				
				boolean needReset = false;
				int numRows = getNumRows();
				// A change in size forces a rebuild even when the existing items match.
				if (numRows != model.getSize())
					needReset = true;
				for (int i=0; i<numRows; i++) {
					Object currData = binding.getCell(DSdbJList.this.columnBinding, i, column_name);
					if (i >= model.getSize())
						needReset = true;
					else {
						Object tempObj = model.getElementAt(i);
						// Null cells compare as the empty string against the stored item.
						if (currData == null) currData = "";
						// Items are stored as strings, so the comparison uses toString, and any
						// mismatch sets needReset.
						needReset = currData.toString().equals(tempObj) == false ? true : needReset;
					}
					items.addElement(currData == null? " ":currData.toString());
				}
				if (needReset)
					DSdbJList.this.setListData(items);
			} catch (DataModelException dme) {
				ExceptionManager.getHandler().processException(this.getComponent(), dme);
			}
		}

		/**
		 * Shows the placeholder item when this component is not bound.
		 * Returns whether it is bound.
		 */
		protected boolean checkBindingSelected() {
			// Unbound lists hold one placeholder item, so the model is never empty while unbound.
			if (!isBindingSelected()) {
				Vector v = new Vector();
				v.addElement("DSdbJList");
				DSdbJList.this.setListData(v);
				return false;
			}
			return true;
		}

		/**
		 * Turn this component on or off.
		 */
		protected void setDataAvailable(boolean available) {
			DSdbJList.this.setEnabled(available);
		}

		protected boolean isBindingSelected() {
			String dataBinding = this.getDataBinding();
			// The list counts as bound only when data is available and the field name is non-null
			// and non-empty.
			return isDataAvailable() && (dataBinding != null && dataBinding.length() > 0);
		}

	}

	protected ColumnDataBinding columnBinding;
	protected boolean shouldMove = true;

	public DSdbJList() {
		super();
		// The overridden setSelectionMode forces single selection whatever argument is given.
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		columnBinding = new ColumnDataBinding();
		this.addListSelectionListener(this);
	}

	/**
	 * Creates a <code>DSdbJList</code> bound to the <code>fieldName</code>
	 * column of the given models.
	 */
	public DSdbJList(DataModel model, MetaDataModel metaModel, String fieldName) {
		this();
		columnBinding.setDataBinding(model, metaModel, fieldName);
	}
	/**
	 * Creates a <code>DSdbJList</code> with items taken from the <code> BindingModel</code>
	 * and the <code> fieldName </code> parameter. Does not allow editing to the model data
	 * directly.
	 */
	public DSdbJList(BindingModel model, String fieldName) {
	    this();
		this.setDataBinding(model, fieldName);
	}

	/**
	 * No multiple selection happening here!
	 */
	public void setSelectionMode(int selectionMode) { super.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); }

	/**
	 * Specifies the DataModel and field that this component is bound to.
	 */
	public void setDataBinding(DataModel model, MetaDataModel metaModel, String label) {
		columnBinding.setDataBinding(model, metaModel, label);
	}

	/**
	 * Specifies the DataModel and field that this component is bound to.
	 */
	public void setDataBinding(DataModel model, String label) {
		columnBinding.setDataBinding(model, label);
	}
	/**
	 * Specifies the BindingModel and field that this component is bound to.
	 */
	public void setDataBinding(BindingModel model, String label) {
		columnBinding.setDataBinding(model, label);
	}
	/**
	 * Specifies the field that this component is bound to.
	 * This method will use the current <code>DataModel</code> available.
	 */
	public void setDataBinding(String label) {
		columnBinding.setDataBinding(label);
	}

	/**
	 * Returns the field that this component is bound to.
	 * If this component is not bound, then the method returns null.
	 */
	public String getDataBinding() {
		return columnBinding.getDataBinding();
	}
	
	public void valueChanged(ListSelectionEvent lse) {
		// Intermediate events during a drag are ignored; only the final selection moves the row.
		if (lse.getValueIsAdjusting())	return;

		if (!this.columnBinding.checkBindingSelected())
			return;
		if (this.columnBinding.isDataAvailable() && this.shouldMove)
			this.columnBinding.moveToRow(this.getSelectedIndex());
		// Reset here so the next user selection moves the row again.
		this.shouldMove = true;
	}
		
	protected static final String nullDatabindingText = "DSdbJList";
	protected int textMargin = 2;

	/*
		Paints the word "DSdbJList" centered in the component 
		when the component is not bound
	*/
	public void paint(Graphics g) {
		if (columnBinding.isBindingSelected()) {
			super.paint(g);
		} else {
			FontMetrics fm = g.getFontMetrics();
			Rectangle clip = g.getClipBounds();
			Dimension dim = this.getPreferredSize();
			g.setColor(getBackground());
			// Clears the clip first because the superclass paint, which would normally do this, is
			// skipped here.
			g.fillRect(clip.x, clip.y, clip.width, clip.height);
			g.setColor(getForeground());
			g.drawString(nullDatabindingText,
				textMargin + ((clip.width - dim.width) / 2),
				textMargin + fm.getLeading() + fm.getAscent() + ((clip.height - dim.height) / 2));
		}
	}
	public int getFixedCellWidth() {
		// While unbound, cells are sized to fit the placeholder word plus its margins.
		if (!columnBinding.isBindingSelected()) {
			FontMetrics fm = this.getFontMetrics(this.getFont());
			return fm.stringWidth(nullDatabindingText) + (textMargin * 2);
		} else {
			return super.getFixedCellWidth();
		}
	}
	public int getFixedCellHeight() {
		if (!columnBinding.isBindingSelected()) {
			FontMetrics fm = this.getFontMetrics(this.getFont());
			return fm.getHeight() + (textMargin * 2);
		} else {
			return super.getFixedCellHeight();
		}
	}
	public int getVisibleRowCount() {
		if (!columnBinding.isBindingSelected()) {
			// While unbound, the list shows exactly one row for the placeholder.
			return 1;
		} else {
			return super.getVisibleRowCount();
		}
	}

	public Dimension getPreferredSize() {
		Dimension dim = super.getPreferredSize();
		if (!columnBinding.isBindingSelected()) {
			FontMetrics fm = this.getFontMetrics(this.getFont());
			dim = new Dimension(
				fm.stringWidth(nullDatabindingText) + (textMargin * 2),
				fm.getHeight() + (textMargin * 2));
		}
		return dim;
	}
	public Dimension getMinimumSize() {
		// The minimum size follows the preferred size, so a layout never shrinks the list below
		// the placeholder.
		return this.getPreferredSize();
	}
}
