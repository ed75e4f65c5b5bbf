package com.klg.jclass.datasource.swing;

import com.klg.jclass.datasource.BindingModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.MetaDataModel;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JLabel;

/**
 * Read-only label showing one field's value as text, with a placeholder word while unbound.
 */
public class DSdbJLabel extends JLabel {

	class FieldDataBinding extends com.klg.jclass.datasource.util.FieldDataBinding {
		public FieldDataBinding() {
			super(DSdbJLabel.this);
		}
		/**
		 * Refresh the label text.
		 */
		protected void refreshCell (Object value) {
			// A null value, or a null toString result, shows empty text.
			if (value == null ||value.toString() == null)
				DSdbJLabel.this.setText("");
			else
				DSdbJLabel.this.setText(value.toString());
		}
		
		/**
		 * This method currently does nothing, and should consider all values
		 * to be true.
		 * 
		 * @return      true (Currently it does nothing)
		 */
		protected boolean saveCell() {
			// Display only, so the save always succeeds and writes nothing.
			return true;
		}
	}
	
	FieldDataBinding fieldBinding;
	
	public DSdbJLabel() {
		super("DSdbJLabel");
		fieldBinding = new FieldDataBinding();
	}

	/**
	 * Creates a <code>DSdbJLabel</code> bound to the <code>fieldName</code>
	 * field of the given models.
	 */
	public DSdbJLabel(DataModel model, MetaDataModel metaModel, String fieldName) {
		this();
		fieldBinding.setDataBinding(model, metaModel, fieldName);
	}
	/**
	 * Creates a <code>DSdbJLabel</code> with text taken from the <code> BindingModel</code>
	 * and the <code> fieldname </code> parameter. Does not allow editing to the model data
	 * directly.
	 */
	public DSdbJLabel(BindingModel model, String fieldname) {
		this();
		this.setDataBinding(model, fieldname);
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
	
	protected static final String nullDatabindingText = "DSdbJLabel";
	protected int textMargin = 2;
	public void paint(Graphics g) {
		// Without data the placeholder word is drawn in place of the label text.
		if (fieldBinding.isDataAvailable()) {
			super.paint(g);
		} else {
			FontMetrics fm = g.getFontMetrics();
			Rectangle clip = g.getClipBounds();
			Dimension dim = this.getPreferredSize();
			// Centred within the clip, using the placeholder-sized preferred size, with a 2 pixel
			// margin added.
			g.drawString(nullDatabindingText,
				textMargin + ((clip.width - dim.width) / 2),
				textMargin + fm.getLeading() + fm.getAscent() + ((clip.height - dim.height) / 2));
		}
	}
	
	public Dimension getPreferredSize() {
		Dimension dim = super.getPreferredSize();
		// The unbound size fits the placeholder word plus textMargin on each side. For example,
		// text 50 wide gives a width of 54.
		if (!fieldBinding.isDataAvailable()) {
			FontMetrics fm = this.getFontMetrics(this.getFont());
			dim = new Dimension(
				fm.stringWidth(nullDatabindingText) + (textMargin * 2),
				fm.getHeight() + (textMargin * 2));
		}
		return dim;
	}
}
