package com.klg.jclass.datasource.swing;

import com.klg.jclass.datasource.BindingModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.ErrorDialog;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.util.LocaleBundle;
import com.klg.jclass.util.swing.JCIconCreator;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

import javax.swing.JComponent;

/**
 * This component displays an image read from a bound field.
 * The field data may be an <code>Image</code> or a byte array.
 */
public class DSdbJImage extends JComponent implements ImageObserver {

	/**
	 * FieldDataBinding reads the data from the specified field value from the 
	 * model & sets it to the current image. When a value is changed the cell 
	 * data in the model is not changed.
	 */

	class FieldDataBinding extends com.klg.jclass.datasource.util.FieldDataBinding {

		public FieldDataBinding() {
			super(DSdbJImage.this);
		}
		/**
		 * Refresh the image component.
		 */
		protected void refreshCell (Object value) {
			// Both branches pass the value through unchanged; setImage treats null as clearing the
			// image.
			if (value == null) {
				DSdbJImage.this.setImage(null);
			} else {
				DSdbJImage.this.setImage(value);
			}
		}
		
		/**
		 * This method currently does nothing, and should consider all values
		 * to be true.
		 * 
		 * @return      true
		 */
		protected boolean saveCell() {
			// A display-only component, so there is nothing to save and the save always succeeds.
			return true;
		}
	}
	
	/**
	 * Read-only binding: refreshCell shows the value, and nothing is written back.
	 */
	FieldDataBinding fieldBinding;
	
	/** The image data. */
	Image image;
	protected String nullImageText = "DSdbJImage";
	protected int textMargin = 2;
	
	/**
	 * Construct a default <code>DSdbJImage</code>.
	 */

	public DSdbJImage() {
		super();
		fieldBinding = new FieldDataBinding();
	}

	/**
	 * Creates a <code>DSdbJImage</code> with a data model from the
	 * models and the <code>fieldname</code> parameter.
	 */
	public DSdbJImage(DataModel model, MetaDataModel metaModel, String fieldName) {
		// This constructor does not chain to the no-argument one, so the binding must be created
		// here before it is used.
		fieldBinding = new FieldDataBinding();
		fieldBinding.setDataBinding(model, metaModel, fieldName);
	}

	/**
	 * Creates a <code>DSdbJImage</code> with a data model from the
	 * <code>BindingModel</code> and the <code>fieldname</code> parameter.
	 */
	public DSdbJImage(BindingModel model, String fieldName) {
		fieldBinding = new FieldDataBinding();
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
	 * This method will use the current <code>DataModel</code> available.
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
	 * Override parent update() method to paint directly.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		Rectangle clip = g.getClipBounds();		
		g.setColor(getBackground());
		// update() calls paint directly without clearing, so the whole clip is filled with the
		// background first.
		g.fillRect(clip.x, clip.y, clip.width, clip.height);
		if (image != null) {
			// The image is drawn at the origin without scaling, so an image larger than the bounds
			// is cropped.
			g.drawImage(image,0,0,this);
		} else {
			FontMetrics fm = g.getFontMetrics();
			g.setColor(getForeground());

			Dimension dim = this.getImageDimension();

			// Centres the placeholder in the clip. For example, a clip 100 wide and a text box 60
			// wide give x = 2 + 20 = 22.
			g.drawString(nullImageText,
				textMargin + ((clip.width - dim.width) / 2),
				textMargin + fm.getLeading() + fm.getAscent() + ((clip.height - dim.height) / 2));
		}
		super.paint(g);
	}
	
	/**
	 * Put up the image.
	 */
	public void setImage(Object imgData) {
		Image newImage = null;
		
		if (imgData == null) {
			image = null;
		} else if (imgData instanceof Image) {
			image = (Image) imgData;
		} else if (imgData instanceof byte[]) {
			// A byte array is decoded through JCIconCreator into an icon, whose image is kept.
			newImage = JCIconCreator.getIcon((byte[])imgData).getImage();
			image = newImage;
		} else {
			// For any other type an error is shown and the previous image is kept, with no
			// repaint.
			ErrorDialog.showError(null, LocaleBundle.string("The column data cannot be converted into an image."));
			return;
		}
		
		repaint();
	}
	/**
	 * Get the size of the image.
	 */
	protected Dimension getImageDimension() {
		Dimension returnDim = null;
		if (image == null) {
			FontMetrics fm = this.getFontMetrics(this.getFont());
			returnDim = new Dimension(
				fm.stringWidth(nullImageText) + (textMargin * 2),
				fm.getHeight() + (textMargin * 2));
		} else {
			// getWidth and getHeight return -1 while the image is still loading.
			returnDim = new Dimension(image.getWidth(this), image.getHeight(this));
		}
		return returnDim;
	}
	
	public Dimension getPreferredSize() {
		return getImageDimension();
	}
	
	/**
	 * Always returns true.
	 */
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h) {
		// Returning true asks for further loading updates; no repaint is triggered from here.
		return true;
	}
	
}
