package com.klg.jclass.datasource.swing;

import com.klg.jclass.cell.JCCellEditorListener;
import com.klg.jclass.cell.JCCellEditorSupport;
import com.klg.jclass.datasource.BindingModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.util.ExceptionManager;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Combo box listing every value of one column. Choosing an item moves the bound model's current
 * row to that index, and a row change in the model moves the selection.
 */
public class DSdbJComboBox extends JComboBox {

	// the binding for this component
	ColumnDataBinding columnBinding;
	
	/**
	 * Creates an unbound <code>DSdbJComboBox</code>.
	 */
	public DSdbJComboBox() {
		super();
		columnBinding = new ColumnDataBinding();
		// The box listens to its own action events so that a user's choice reaches
		// actionPerformed.
		this.addActionListener(this);
	}

	/**
	 * Creates an <code>DSdbJComboBox</code> with items taken from the models
	 * and the <code>fieldName</code> parameter.
	 * @see #setDataBinding
	 */
	public DSdbJComboBox(DataModel model, MetaDataModel metaModel, String fieldName) {
		this();
		this.setDataBinding(model, metaModel, fieldName);
	}

	/**
	 * Creates an <code>DSdbJComboBox</code> with items taken from the <code>BindingModel</code>
	 * and the <code>fieldName</code> parameter.
	 * @see #setDataBinding
	 */
	public DSdbJComboBox(BindingModel model, String fieldName) {
		this();
		this.setDataBinding(model, fieldName);
	}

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
	 * Specifies the field that this component is bound to.
	 * This method will use the current <code>DataModel</code> available.
	 */
	public void setDataBinding(String label) {
		columnBinding.setDataBinding(label);
	}
	/**
	 * Specifies the BindingModel and field that this component is bound to.
	 */
	public void setDataBinding(BindingModel model, String label) {
		columnBinding.setDataBinding(model, label);
	}
	/**
	 * Returns the field that this component is bound to.
	 * If this component is not bound, then the method returns null.
	 */
	public String getDataBinding() {
		return columnBinding.getDataBinding();
	}

	/**
	 * Move to the selected row.
	 */
	public void actionPerformed(ActionEvent evt) {
		// An item index equals a row index because readCurrentData adds one item per row, in row
		// order. An index of -1, meaning nothing is selected, is passed on unchanged.
		columnBinding.moveToRow(this.getSelectedIndex());
	}

	/*  Support for cell editor listeners */
	protected JCCellEditorSupport support = new JCCellEditorSupport();

	public void addCellEditorListener(JCCellEditorListener l) {
		support.addCellEditorListener(l);
	}

	public void removeCellEditorListener(JCCellEditorListener l) {
		support.removeCellEditorListener(l);
	}
	

	class ColumnDataBinding extends com.klg.jclass.datasource.util.ColumnDataBinding {
		public ColumnDataBinding() {
			super(DSdbJComboBox.this);
		}
		protected void moveToRow(int index) {
			moveToRowIndex(index);
		}

		/**
		 * The table has changed.  This could mean a new recordset (with the
		 * same columns or more importantly, a new set of columns (eg. a new
		 * sql query).  In any case, this component should refresh the entire
		 * combobox item list.
		 */
		protected void tableChanged() {
			readCurrentData();
		}
		
		/**
		 * The data of a row has changed; re-reads the bound column.
		 */
		protected void rowDataChanged(int currentRow) {
			// Passes the bound column name so that the name check in cellDataChanged passes.
			cellDataChanged(currentRow, column_name);
		}
	
		protected void cellDataChanged(int row, String columnName) {
			// Changes to other columns leave the item list untouched.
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
		 * Selects the binding's current row in the combobox.
		 */
		protected void currentRowChanged(int row) {
			// The row is read from the binding rather than from the argument. Comparing first
			// avoids a setSelectedIndex call whose action event would move the row again.
			int currentRow = this.binding.getCurrentRowIndex();
			if (DSdbJComboBox.this.getSelectedIndex() != currentRow)
				DSdbJComboBox.this.setSelectedIndex(currentRow);
		}
		
		/**
		 * Refreshes the combobox items.
		 */	
		protected void rowInserted() {
			readCurrentData();
		}
		
		protected void rowDeleted() {
			readCurrentData();
		}
		

		// The read and write methods.
		
		/**
		 * This method is responsible for finding the 'column' that the component is
		 * bound to, and read all of its values.
		 */
		protected void readCurrentData() {
			if (!this.isDataAvailable()) {
				// An empty model clears stale items when the binding has no data.
				DSdbJComboBox.this.setModel(new DefaultComboBoxModel());
				return;
			}	
			try {
				ComboBoxModel model = DSdbJComboBox.this.getModel();
				Vector items = new Vector();
				
				boolean needReset = false;
				int numRows = getNumRows();
				for (int i=0; i<numRows; i++) {
					Object currData = binding.getCell(DSdbJComboBox.this.columnBinding, i, column_name);
					// Once any row differs from the item at the same index, needReset stays true.
					// The comparison is by reference, so a non-string cell value never matches the
					// string item built from it.
					needReset = (needReset == false && currData == model.getElementAt(i)) ? false : true;
					// Null cells become a single space so the item keeps a visible height.
					items.addElement(currData == null? " ":currData.toString());
				}
				if (needReset || model.getSize() != numRows)
					DSdbJComboBox.this.setModel(new DefaultComboBoxModel(items));
			} catch (DataModelException dme) {
				// Errors go to the shared handler, and the existing items stay in place.
				ExceptionManager.getHandler().processException(this.getComponent(), dme);
			}
		}

		/**
		 * Turn this component on or off.
		 */
		protected void setDataAvailable(boolean available) {
			DSdbJComboBox.this.setEnabled(available);
		}
	}
}
