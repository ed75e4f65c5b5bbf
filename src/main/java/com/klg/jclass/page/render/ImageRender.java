/*
 * Draws one of four sources, an image, an icon, a component or an EPS image, stretched into its
 * bounds; each constructor sets exactly one source, and draw() tries the image, then the icon,
 * then the component. Layout code reads the alignment when the render floats and the vertical
 * alignment when it is embedded in a line. Both default to 4, and constructors without an
 * alignment pass 4.
 */
package com.klg.jclass.page.render;

import com.klg.jclass.page.EPSImage;
import com.klg.jclass.page.JCUnit;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * An image, icon or component drawn at a size; it can be embedded in a line (vertical alignment)
 * or float to a side of a column (alignment).
 */
public class ImageRender extends Render implements Embedable, Floatable {
    protected Image image;
    protected Icon icon;
    protected Component component;
    protected EPSImage eps;
    protected int alignment = 4;
    protected int verticalAlignment = 4;
    protected boolean scaleImage = false;

    public ImageRender(Image image, JCUnit.Dimension size) {
        this(image, size, 4);
    }

    public ImageRender(Image image, JCUnit.Dimension size, int alignment) {
        this.image = image;
        init(size, alignment);
    }

    public ImageRender(Icon icon, JCUnit.Dimension size) {
        this(icon, size, 4);
    }

    public ImageRender(Icon icon, JCUnit.Dimension size, int alignment) {
        this.icon = icon;
        init(size, alignment);
    }

    public ImageRender(Component component, JCUnit.Dimension size) {
        this(component, size, 4);
    }

    public ImageRender(Component component, JCUnit.Dimension size, int alignment) {
        this.component = component;
        init(size, alignment);
    }

    public ImageRender(EPSImage eps, JCUnit.Dimension size) {
        this(eps, size, 4);
    }

    public ImageRender(EPSImage eps, JCUnit.Dimension size, int alignment) {
        this.eps = eps;
        init(size, alignment);
    }

    private void init(JCUnit.Dimension size, int alignment) {
        setSize(size);
        this.alignment = alignment;
    }

    public int getAlignment() {
        return alignment;
    }

    public int getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(int alignment) {
        verticalAlignment = alignment;
    }

    /** Whether the image is scaled to its size before drawing (for printers that cannot scale). */
    public void setScaleImage(boolean b) {
        scaleImage = b;
    }

    public void draw(Graphics2D g) {
        // Bounds are rounded to whole pixels, so an x of 10.6 becomes 11; nothing is drawn when
        // the width or height rounds to zero or less.
        int x = (int) Math.round(x());
        int y = (int) Math.round(y());
        int w = (int) Math.round(width());
        int h = (int) Math.round(height());
        if (w <= 0 || h <= 0) {
            return;
        }
        if (image != null) {
            Image img = image;
            if (scaleImage) {
                img = image.getScaledInstance(w, h, Image.SCALE_SMOOTH);
                // Wrapping the scaled instance in an ImageIcon loads it fully, so drawImage, which
                // has no observer, gets complete pixels.
                img = new ImageIcon(img).getImage();
            }
            g.drawImage(img, x, y, w, h, null);
        } else if (icon != null) {
            // A copy of the graphics takes the translate and scale, so the caller's transform is
            // unchanged once the copy is disposed.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.translate(x, y);
            if (icon.getIconWidth() > 0 && icon.getIconHeight() > 0) {
                // The icon's own size is stretched to the bounds: a 16 by 16 icon drawn in 32 by
                // 48 is scaled by 2 and 3. An icon reporting no size is painted unscaled.
                g2.scale((double) w / icon.getIconWidth(), (double) h / icon.getIconHeight());
            }
            icon.paintIcon(component, g2, 0, 0);
            g2.dispose();
        } else if (component != null) {
            // The component is painted at its own size, at least 1 by 1 pixel, into a buffer that
            // is then stretched to the bounds.
            int cw = Math.max(1, component.getWidth());
            int ch = Math.max(1, component.getHeight());
            BufferedImage bi = new BufferedImage(cw, ch, BufferedImage.TYPE_INT_ARGB);
            Graphics2D bg = bi.createGraphics();
            if (component.isShowing() || component.getParent() != null) {
                component.paint(bg);
            } else {
                // A component outside any container has its size set and its children laid out
                // before printAll, so they have places to paint.
                component.setSize(cw, ch);
                component.doLayout();
                component.printAll(bg);
            }
            bg.dispose();
            g.drawImage(bi, x, y, w, h, null);
        }
    }
}
