/*
 * Draws an Image cell value at an offset chosen from the cell's alignments inside its drawing
 * area. The image's size comes from getWidth and getHeight with this renderer as the observer. Any
 * other value draws nothing and has a preferred size of 0 by 0.
 */
package com.klg.jclass.cell.renderers;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCLightCellRenderer;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.io.Serializable;
import javax.swing.SwingConstants;

/** Draws an image value aligned in the cell's drawing area. */
public class JCImageCellRenderer implements JCLightCellRenderer, ImageObserver, Serializable {
    public void draw(Graphics g, JCCellInfo info, Object value, boolean selected) {
        if (value instanceof Image) {
            Image i = (Image) value;
            Point p = getAlignmentOffset(info, i);
            g.drawImage(i, p.x, p.y, info.getBackground(), this);
        }
    }

    public Dimension getPreferredSize(Graphics g, JCCellInfo info, Object value) {
        if (value instanceof Image) {
            Image i = (Image) value;
            // Image sizes are -1 while still unknown, and that is clamped to 0.
            return new Dimension(Math.max(0, i.getWidth(this)), Math.max(0, i.getHeight(this)));
        }
        return new Dimension(0, 0);
    }

    /** Where the image goes so that it stands aligned in the drawing area. */
    protected Point getAlignmentOffset(JCCellInfo info, Image image) {
        Rectangle r = info.getDrawingArea();
        int w = Math.max(0, image.getWidth(this));
        int h = Math.max(0, image.getHeight(this));
        int ha = info.getHorizontalAlignment();
        int va = info.getVerticalAlignment();
        // Center gives (width - w) / 2: area 100, image 40 gives x 30. Right or trailing gives
        // width - w. Any other alignment gives 0. An image larger than the area gets a negative
        // offset.
        int x = ha == SwingConstants.CENTER ? (r.width - w) / 2
            : ha == SwingConstants.RIGHT || ha == SwingConstants.TRAILING ? r.width - w : 0;
        // Vertically, any alignment other than top or bottom centers the image.
        int y = va == SwingConstants.TOP ? 0 : va == SwingConstants.BOTTOM ? r.height - h : (r.height - h) / 2;
        return new Point(x, y);
    }

    public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
        // Returning true asks for more updates. Once all bits have arrived, or loading aborted or
        // failed, it returns false and updates stop.
        return (flags & (ALLBITS | ABORT | ERROR)) == 0;
    }
}
