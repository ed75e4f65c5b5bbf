package com.klg.jclass.datasource.swing;

import com.klg.jclass.datasource.BindingModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.MetaDataModel;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * Check box bound to one field. Every user change of selection, and every focus loss, writes the
 * state back to the field as a Boolean.
 */
public class DSdbJCheckbox extends JCheckBox implements FocusListener, ItemListener {

	/**
	 * This class handles the binding for DSdbJCheckbox when it is bound to a field.
	 */
	class FieldDataBinding extends com.klg.jclass.datasource.util.FieldDataBinding {
		public FieldDataBinding() {
			super(DSdbJCheckbox.this);
		}

		/**
		 * This method places the <B>value</B> in the JCheckBox.  When the value is
		 * a Boolean, then the JCheckBox will be selected if the Boolean is true,
		 * otherwise, it will be unchecked.  For any other object, if it is a number
		 * greater than zero, the object will be assumed to be true, and the 
		 * JCheckBox will be checked.  If the Object is not a number, then, the JCheckBox
		 * will be unchecked.
		 */
		protected void refreshCell (Object value) {
			// Only Boolean true, or a Number whose long value is above zero, selects the box.
			// Null, strings, zero and negatives clear it. A Double of 0.5 truncates to 0 and so
			// also clears it.
			DSdbJCheckbox.this.refreshing = true;
			try {
				if (value instanceof Boolean && ((Boolean)value).booleanValue()) {
					DSdbJCheckbox.this.setSelected(true);
				} else if (value instanceof Number && ((Number)value).longValue() > 0) {
					DSdbJCheckbox.this.setSelected(true);
				} else {
					DSdbJCheckbox.this.setSelected(false);
				}
			} finally {
				DSdbJCheckbox.this.refreshing = false;
			}
		}

		/**
		 * Saves the current selection state and returns true.
		 */
		protected boolean saveCell() {
			// The value is always stored as a Boolean, whatever type the field held when read, so
			// a numeric 5 is written back as true.
			this.saveItem(new Boolean(DSdbJCheckbox.this.isSelected()));
			return true;
		}

	}
	protected FieldDataBinding fieldBinding;

	public DSdbJCheckbox() {
		super("");
		fieldBinding = new FieldDataBinding();
		this.addFocusListener(this);
		this.addItemListener(this);
	}

	/**
	 * Create a checkbox.
	 */
	public DSdbJCheckbox(String label) {
		super(label);
		fieldBinding = new FieldDataBinding();
		this.addFocusListener(this);
		this.addItemListener(this);

	}

	/** 
	 * Constructs a component that is bound to a field.
	 * 
	 * @see #setDataBinding(BindingModel, String)
	 */
	public DSdbJCheckbox(String label, DataModel model, MetaDataModel metaModel, String fieldName) {
		this(label);
		this.setDataBinding(model, metaModel, fieldName);
	}

	/** 
	 * Constructs a component that is bound to a field.
	 *
	 * @see #setDataBinding(BindingModel, String)
	 */
	public DSdbJCheckbox(String label, BindingModel model, String fieldName) {
		this(label);
		this.setDataBinding(model, fieldName);
	}

	/**
	 * Specifies the DataModel and field that this component is bound to.
	 */
	public void setDataBinding(DataModel model, MetaDataModel metaModel, String label) {
		fieldBinding.setDataBinding(model, metaModel, label);		
	}

	/**
	 * Specifies the DataModel and field that this component is bound to.
	 */
	public void setDataBinding(DataModel model, String label) {
		fieldBinding.setDataBinding(model, label);
	}
	/**
	 * Specifies the field that this component is bound to.
	 */
	public void setDataBinding(String label) {
		fieldBinding.setDataBinding(label);
	}
	/**
	 * Specifies the BindingModel and field that this component is bound to.
	 */
	public void setDataBinding(BindingModel model, String label) {
		fieldBinding.setDataBinding(model, label);
	}
	/**
	 * Returns the field that this component is bound to.
	 * If this component is not bound, then the method returns null.
	 */
	public String getDataBinding() {
		return fieldBinding.getDataBinding();
	}
	/**
	 * Nothing happens.
	 */
	public void focusGained(FocusEvent evt) { }
	/**
	 * @see com.klg.jclass.datasource.util.FieldDataBinding#saveItem(Object)
	 */
	public void focusLost(FocusEvent evt) {
		// The save may move focus. The flag drops any nested focusLost raised during it, and is
		// reset afterwards so the next loss of focus saves again.
		if (focusRequested) return;
		focusRequested = true;
		fieldBinding.saveItem(new Boolean(isSelected()));
		focusRequested = false;
	}
	// Guards focusLost() against saving re-entrantly.
	private boolean focusRequested = false;
	// Set while refreshCell() updates the selection from the model.
	private transient boolean refreshing = false;
	/**
	 * @see com.klg.jclass.datasource.util.FieldDataBinding#saveItem(Object)
	 */
	public void itemStateChanged(ItemEvent evt) {
		// This also fires when refreshCell calls setSelected; that change came from the model
		// and is not written back.
		if (refreshing) return;
		fieldBinding.saveItem(new Boolean(isSelected()));
		return;
	}
	/**
	 * Returns the preferred size of the component.
	 * If no data is available, then the preferred height is returned with a default width.
	 */	
	public Dimension getPreferredSize() {
		Dimension dim = super.getPreferredSize();
		// Without data the label may be empty, so a fixed width of 70 keeps the box visible and
		// clickable.
		if (fieldBinding.isDataAvailable()) return dim; 
		else return new Dimension(70, dim.height);

	}
}
