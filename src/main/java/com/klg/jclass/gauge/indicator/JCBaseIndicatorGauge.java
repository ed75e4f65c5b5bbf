package com.klg.jclass.gauge.indicator;

import com.klg.jclass.gauge.resources.LocaleBundle;
import com.klg.jclass.util.RenderProperties;
import com.klg.jclass.util.graphics.GraphicsUtil;
import com.klg.jclass.util.io.OutputProperties;
import com.klg.jclass.util.io.PortableImage;
import com.klg.jclass.util.style.JCFillStyle;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerListener;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyListener;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeListener;
import java.io.Serializable;
import java.net.URL;

import javax.accessibility.Accessible;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.event.AncestorListener;

/**
 * The JCBaseIndicatorGauge is a component that displays one indicator icon shape in a panel. The icon bounds follow the
 * size of this component (inside its insets) and are recalculated whenever the component is resized. The background
 * can be painted with a color, a fill style and an optional image; the indicator icon can also display text.
 */

public class JCBaseIndicatorGauge extends JComponent implements java.io.Serializable, javax.accessibility.Accessible, java.awt.event.ComponentListener, java.lang.Cloneable {

	/**
	 * The indicator icon
	 */
	protected JCIndicatorIcon icon = null;

	protected int padding = 1;
	protected PortableImage image = null;
	protected JCFillStyle fillStyle = null;

	protected boolean blink = false;
	protected int index = -1;

	/**
	 * Constructs an indicator gauge that shows the given indicator icon shape.
	 * 
	 * @param fixedShape The indicator icon shape
	 */
	public JCBaseIndicatorGauge(int fixedShape) {
		super();
		// The icon must exist before calculateIconBounds, because resetIconBounds uses it.
		// Registering this gauge as its own component listener keeps the icon bounds in step with
		// every resize.
		icon = new JCIndicatorIcon(fixedShape, this);
		calculateIconBounds();
		addComponentListener(this);
		setOpaque(true);
	}

	public JCBaseIndicatorGauge() {
		this(0);
	}

	/**
	 * Returns the indicator icon
	 */
	public JCIndicatorIcon getIcon() {
		return icon;
	}

	/**
	 * Sets the indicator icon.
	 */
	public void setIcon(JCIndicatorIcon icon) {
		this.icon = icon;
	}
	
	/**
	 * Gets the image object for the indicator gauge. This allows you determine if the image keeps its aspect ratio or not.
	 * 
	 * Returns the image used for display.
	 */
	public PortableImage getPortableImage() {
		return image;
	}
	/**
	 * Sets the image object for the indicator gauge. This allows you to
	 * specifiy image formats and save the image as a particular resource type
	 * for this gauge.
	 * 
	 * @param image The new image.
	 */
	public void setPortableImage(PortableImage image) {
		this.image = image;
	}
	/**
	 * Returns the image used for display.
	 */
	public Image getImage() {
		if (image == null) {
			return null;
		}
		return image.getImage();
	}
	/**
	 * Sets the image to be displayed. The image is loaded via an ImageIcon; if
	 * loading does not complete successfully, the image is not set.
	 * 
	 * @param url The URL of the new image.
	 */
	public void setImage(java.net.URL url) {
		if (url != null) {
			// A null URL, or an image that does not finish loading, leaves the current image
			// unchanged.
			ImageIcon icon = new ImageIcon(url);
			if (icon.getImageLoadStatus() == java.awt.MediaTracker.COMPLETE) {
				this.setImage(icon.getImage());
			}
		}
	}
	public void setImage(Image image) {
		// Reuses an existing PortableImage so that its scaling and output settings are kept when
		// the picture is replaced.
		if (this.image == null) {
			this.image = new PortableImage(image);
		} else {
			this.image.setImage(image);
		}
	}
	/**
	 * Gets whether or not the image will be scaled to fill the entire
	 * gauge.
	 * 
	 * @return true if the image will be scaled to fill the entire gauge; otherwise, false.
	 */
	public boolean isImageScaled() {
		// Even this getter creates an empty PortableImage on demand. Afterwards image is non-null
		// but may hold no picture, which drawImage allows for.
		if (this.image == null) {
			this.image = new PortableImage();
		}
		return this.image.isImageScaled();
	}
	/**
	 * Sets whether or not the image will be scaled to fill the entire
	 * gauge.
	 * 
	 * @param scaled Whether or not the image will be scaled to fill the entire gauge.
	 */
	public void setImageScaled(boolean scaled) {
		if (this.image == null) {
			this.image = new PortableImage();
		}
		this.image.setImageScaled(scaled);
	}
	/**
	 * Gets the output preferences for the image.
	 */
	public OutputProperties getImageOutputProperties() {
		// An empty PortableImage is created on demand so the returned properties can be edited and
		// kept.
		if (image == null) {
			image = new PortableImage();
		}
		return image.getOutputProperties();
	}
	/**
	 * Sets the output preferences for the image.
	 * 
	 * @param properties The output properties
	 */
	public void setImageOutputProperties(OutputProperties properties) {
		if (this.image == null) {
			this.image = new PortableImage();
		}
		this.image.setOutputProperties(properties);
	}
	/**
	 * Returns the fill style object used to fill the area inside the insets
	 * when this component is opaque. It is painted over the background color.
	 * The default value is null.
	 */
	public JCFillStyle getFillStyle() {
		return this.fillStyle;
	}
	/**
	 * Sets the fill style object used to fill the background of this component.
	 */
	public void setFillStyle(JCFillStyle fillstyle) {
		// The fill style keeps a back reference to its owner. The old style is released before the
		// new one is attached, so at most one gauge is its parent.
		if (fillStyle != null) {
			fillStyle.parent = null;
		}
		fillStyle = fillstyle;
		if (fillStyle != null) {
			fillStyle.parent = this;
		}
	}
	public int getIndex() {
		return index;
	}
	/**
	 * Paints the background color, fill style and image when opaque, then the indicator icon.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		Object antialia = null;
		RenderProperties props = GraphicsUtil.getRenderPropertiesParent(this);
		if (props != null) {
			antialia = GraphicsUtil.setAntiAliasing(g2, props.getAntiAliasing());
		}
		if (isOpaque()) {
			// The location is reset to zero because painting uses component-relative coordinates,
			// while getBounds is relative to the parent.
			Rectangle region = this.getBounds();
			region.setLocation(0, 0);
			Color background = getBackground();
			if (background != null) {
				g2.setColor(background);
				g2.fillRect(0, 0, region.width, region.height);
			}
			if (fillStyle != null) {
				Insets insets = getInsets();
				// Area inside the insets, clamped to a non-negative size
				int aw = Math.max(0, region.width - insets.left - insets.right);
				int ah = Math.max(0, region.height - insets.top - insets.bottom);
				Rectangle anchorArea = new Rectangle(insets.left, insets.top, aw, ah);
				// The anchor rectangle is set only for this fill and cleared right after, so the
				// fill style does not keep a stale area between paints.
				fillStyle.updateAnchorRect(anchorArea);
				fillStyle.fillRect(g2, insets.left, insets.top, aw, ah);
				fillStyle.updateAnchorRect(null);
			}
			this.drawImage(g2, image, region, getInsets());
		}
		icon.paint(g2, blink);
		// Restores the previous antialiasing hint only when one was returned, so the shared
		// Graphics is left as it was found.
		if (props != null && antialia != null) {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialia);
		}
	}

	/**
	 * Returns the indicator icon padding
	 */
	public int getPadding() {
		return padding;
	}

	/**
	 * Sets the indicator icon padding
	 * 
	 * @param padding New indicator icon padding (>=0)
	 */
	public void setPadding(int padding) {
		if (padding >= 0) {
			this.padding = padding;
		} else {
			// A negative value is rejected before any state changes, so padding keeps its previous
			// value.
			throw new IllegalArgumentException(LocaleBundle.string("Padding cannot be negative")); //$NON-NLS-1$
		}
		// Runs only after a valid padding is stored, then recomputes the icon bounds and repaints.
		calculateIconBounds();
	}

	protected void calculateIconBounds() {
		resetIconBounds();
		repaint();
	}

	@Override
	public void addNotify() {
		// The insets and size may only be final once a peer exists, so the icon bounds are
		// recomputed here.
		super.addNotify();
		resetIconBounds();
	}
	public void resetIconBounds() {
		Insets ins = this.getInsets();
		// The icon fills the area inside the insets. For a 100x60 component with 5-pixel insets on
		// all sides, the icon bounds are (5, 5, 90, 50).
		icon.setBounds(new Rectangle(ins.left, ins.top, this.getWidth() - (ins.left + ins.right), this.getHeight() - (ins.top + ins.bottom)));
	}
	
	/**
	 * Draws the image inside the insets. The bounds rectangle is shifted and shrunk in place, so
	 * callers must pass a copy they do not reuse; paintComponent passes a fresh rectangle from
	 * getBounds. Nothing is drawn unless the image has fully loaded.
	 */
	protected void drawImage(Graphics g, PortableImage image, Rectangle bounds, Insets insets) {
		if (image != null && image.getImage() != null) {
			ImageIcon icon = new ImageIcon(image.getImage());
			if (icon.getImageLoadStatus() == java.awt.MediaTracker.COMPLETE) {
				Image img = icon.getImage();
				int left = 0;
				int top = 0;
				int width = 0;
				int height = 0;
				if (insets != null) {
					bounds.x += insets.left;
					bounds.y += insets.top;
					bounds.width -= (insets.left + insets.right);
					bounds.height -= (insets.top + insets.bottom);
				}
				if (image.isImageScaled()) {
					g.drawImage(img, bounds.x, bounds.y, bounds.width, bounds.height, this);
				} else {
					width = icon.getIconWidth();
					height = icon.getIconHeight();
					// An image whose size is not yet known reports zero or less and is skipped.
					if (width > 0 && height > 0) {
						// Centers an unscaled image on the inner area. For a 200x100 image in a
						// 100x100 area, left = 50 and top = 0, so the image starts 50 pixels left
						// of the area and its middle part shows. A smaller image gives negative
						// offsets and is drawn inset instead.
						left = (width - bounds.width) / 2;
						top = (height - bounds.height) / 2;
						g.drawImage(img, bounds.x - left, bounds.y - top, width, height, this);
					}
				}
			}
		}
	}

	// -----------------------------------
	// ComponentListener implementation
	// -----------------------------------

	/**
	 * Notification that this component has been hidden
	 */
	public void componentHidden(java.awt.event.ComponentEvent e) {
	}

	/**
	 * Notification that this component has been moved
	 */
	public void componentMoved(java.awt.event.ComponentEvent e) {
	}

	/**
	 * Notification that this component resized
	 */
	public void componentResized(java.awt.event.ComponentEvent e) {
		calculateIconBounds();
	}

	/**
	 * Notification that this component has been shown
	 */
	public void componentShown(java.awt.event.ComponentEvent e) {
	}

	/**
	 * Removes every listener registered on this component.
	 */
	public void removeAllListeners() {
		MouseListener[] mouseListeners = this.getMouseListeners();
		for (int i = 0; i < mouseListeners.length; i++) {
			this.removeMouseListener(mouseListeners[i]);
		}

		ComponentListener[] componentListeners = this.getComponentListeners();
		for (int i = 0; i < componentListeners.length; i++) {
			this.removeComponentListener(componentListeners[i]);
		}

		AncestorListener[] ancestorListeners = this.getAncestorListeners();
		for (int i = 0; i < ancestorListeners.length; i++) {
			this.removeAncestorListener(ancestorListeners[i]);
		}

		ContainerListener[] containerListeners = this.getContainerListeners();
		for (int i = 0; i < containerListeners.length; i++) {
			this.removeContainerListener(containerListeners[i]);
		}

		FocusListener[] focusListeners = this.getFocusListeners();
		for (int i = 0; i < focusListeners.length; i++) {
			this.removeFocusListener(focusListeners[i]);
		}

		HierarchyBoundsListener[] hierarchyBoundsListeners = this.getHierarchyBoundsListeners();
		for (int i = 0; i < hierarchyBoundsListeners.length; i++) {
			this.removeHierarchyBoundsListener(hierarchyBoundsListeners[i]);
		}

		HierarchyListener[] hierarchyListeners = this.getHierarchyListeners();
		for (int i = 0; i < hierarchyListeners.length; i++) {
			this.removeHierarchyListener(hierarchyListeners[i]);
		}

		InputMethodListener[] inputMethodListeners = this.getInputMethodListeners();
		for (int i = 0; i < inputMethodListeners.length; i++) {
			this.removeInputMethodListener(inputMethodListeners[i]);
		}

		KeyListener[] keyListeners = this.getKeyListeners();
		for (int i = 0; i < keyListeners.length; i++) {
			this.removeKeyListener(keyListeners[i]);
		}

		MouseMotionListener[] mouseMotionListeners = this.getMouseMotionListeners();
		for (int i = 0; i < mouseMotionListeners.length; i++) {
			this.removeMouseMotionListener(mouseMotionListeners[i]);
		}

		MouseWheelListener[] mouseWheelListeners = this.getMouseWheelListeners();
		for (int i = 0; i < mouseWheelListeners.length; i++) {
			this.removeMouseWheelListener(mouseWheelListeners[i]);
		}

		PropertyChangeListener[] propertyChangeListeners = this.getPropertyChangeListeners();
		for (int i = 0; i < propertyChangeListeners.length; i++) {
			this.removePropertyChangeListener(propertyChangeListeners[i]);
		}

		VetoableChangeListener[] vetoableChangeListeners = this.getVetoableChangeListeners();
		for (int i = 0; i < vetoableChangeListeners.length; i++) {
			this.removeVetoableChangeListener(vetoableChangeListeners[i]);
		}
	}

	// -----------------------------------
	// Clonable implementation
	// -----------------------------------

	/**
	 * Clone this gauge.
	 * 
	 * @return The clone
	 */
	@Override
	protected Object clone() throws java.lang.CloneNotSupportedException {
		// The clone is built through the constructor instead of super.clone, so it starts with a
		// fresh icon and already listens to its own resizes.
		JCBaseIndicatorGauge clone = new JCBaseIndicatorGauge();
		clone.setPreferredSize(this.getPreferredSize());
		clone.setMinimumSize(this.getMinimumSize());
		clone.setMaximumSize(this.getMaximumSize());
		clone.setSize(this.getSize());
		JCIndicatorIcon icon = (JCIndicatorIcon)this.getIcon().clone();
		// The cloned icon must point to the clone, so that its repaints and bounds refer to the
		// new gauge and not the original.
		icon.parent = clone;
		clone.setIcon(icon);
		if (this.image != null) {
			// The image and fill style are cloned, so later edits on one gauge do not affect the
			// other. setFillStyle also makes the clone the parent of the copied fill style.
			clone.setPortableImage((PortableImage) this.image.clone());
		}
		JCFillStyle fill = this.getFillStyle();
		if (fill != null) {
			clone.setFillStyle((JCFillStyle) fill.clone());
		}
		// Setting padding also recomputes the icon bounds for the copied size.
		clone.setPadding(this.padding);
		clone.setBackground(this.getBackground());
		clone.setBorder(this.getBorder());
		clone.setOpaque(this.isOpaque());
		clone.setVisible(this.isVisible());

		// Listener instances are shared with the original, not copied, so one listener receives
		// events from both gauges.
		MouseListener[] mouseListeners = this.getMouseListeners();
		for (int i = 0; i < mouseListeners.length; i++) {
			clone.addMouseListener(mouseListeners[i]);
		}

		ComponentListener[] componentListeners = this.getComponentListeners();
		for (int i = 0; i < componentListeners.length; i++) {
			clone.addComponentListener(componentListeners[i]);
		}

		AncestorListener[] ancestorListeners = this.getAncestorListeners();
		for (int i = 0; i < ancestorListeners.length; i++) {
			clone.addAncestorListener(ancestorListeners[i]);
		}

		ContainerListener[] containerListeners = this.getContainerListeners();
		for (int i = 0; i < containerListeners.length; i++) {
			clone.addContainerListener(containerListeners[i]);
		}

		FocusListener[] focusListeners = this.getFocusListeners();
		for (int i = 0; i < focusListeners.length; i++) {
			clone.addFocusListener(focusListeners[i]);
		}

		HierarchyBoundsListener[] hierarchyBoundsListeners = this.getHierarchyBoundsListeners();
		for (int i = 0; i < hierarchyBoundsListeners.length; i++) {
			clone.addHierarchyBoundsListener(hierarchyBoundsListeners[i]);
		}

		HierarchyListener[] hierarchyListeners = this.getHierarchyListeners();
		for (int i = 0; i < hierarchyListeners.length; i++) {
			clone.addHierarchyListener(hierarchyListeners[i]);
		}

		InputMethodListener[] inputMethodListeners = this.getInputMethodListeners();
		for (int i = 0; i < inputMethodListeners.length; i++) {
			clone.addInputMethodListener(inputMethodListeners[i]);
		}

		KeyListener[] keyListeners = this.getKeyListeners();
		for (int i = 0; i < keyListeners.length; i++) {
			clone.addKeyListener(keyListeners[i]);
		}

		MouseMotionListener[] mouseMotionListeners = this.getMouseMotionListeners();
		for (int i = 0; i < mouseMotionListeners.length; i++) {
			clone.addMouseMotionListener(mouseMotionListeners[i]);
		}

		MouseWheelListener[] mouseWheelListeners = this.getMouseWheelListeners();
		for (int i = 0; i < mouseWheelListeners.length; i++) {
			clone.addMouseWheelListener(mouseWheelListeners[i]);
		}

		PropertyChangeListener[] propertyChangeListeners = this.getPropertyChangeListeners();
		for (int i = 0; i < propertyChangeListeners.length; i++) {
			clone.addPropertyChangeListener(propertyChangeListeners[i]);
		}

		VetoableChangeListener[] vetoableChangeListeners = this.getVetoableChangeListeners();
		for (int i = 0; i < vetoableChangeListeners.length; i++) {
			clone.addVetoableChangeListener(vetoableChangeListeners[i]);
		}

		return clone;
	}
	public static void main(String[] args) {
		JCBaseIndicatorGauge comp = new JCBaseIndicatorGauge(1);
		comp.setPadding(20);
		comp.getIcon().setColor(Color.red);
		java.net.URL imgurl=comp.getClass().getResource("pict0360.jpg");
		comp.getIcon().setPortableImage(new PortableImage(imgurl, false));
		comp.setBackground(Color.orange);
		Font f=new Font("Dialog", Font.BOLD, 18);
		comp.getIcon().setFont(f);
		comp.getIcon().setForeground(Color.black);
		comp.getIcon().setText("Hi, Mom and dad");
		comp.setOpaque(true);
		comp.setPreferredSize(new Dimension(300, 300));
		javax.swing.JFrame f2 = new javax.swing.JFrame();
		java.awt.Container c = f2.getContentPane();
		c.setLayout(new javax.swing.BoxLayout(c, javax.swing.BoxLayout.Y_AXIS));
		c.add(new javax.swing.JLabel("How do you like me now?"));
		try {
			// The clone is taken before either gauge is added, so it copies the fully configured
			// state.
			c.add((JCBaseIndicatorGauge)comp.clone());
			c.add(comp);
		} catch (CloneNotSupportedException e) {
            e.printStackTrace();
		}
		f2.pack();
		// Resizing after pack triggers componentResized, which recomputes the icon bounds.
		comp.setSize(new Dimension(200, 200));
		f2.setVisible(true);
	}
}
