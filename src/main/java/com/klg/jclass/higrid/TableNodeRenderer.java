package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.renderers.JCImageCellRenderer;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * An image renderer used for drawing tree nodes and tree multicolumn nodes. This is
 * basically a custom version of the JCImageCellRenderer class with a few methods
 * overriden.
 */
public class TableNodeRenderer
        extends JCImageCellRenderer
        implements HiGridNodeRenderer {

    static final long serialVersionUID = 6400676461571545997L;

    /**
     * Draw the image at the specified location.
     *
     * @param g the Graphics context for drawing
     * @param info is a CellFormat object containing formatting info for this cell.
     * @param selected whether this cell is currently selected
     */
    public void draw(Graphics g, JCCellInfo info,
                     Object value, boolean selected) {
        // Casts the value to NodeStatus; any other non-null value type throws ClassCastException.
        draw(g, info, (NodeStatus) value, selected);
    }

    public void draw(Graphics g, JCCellInfo info, NodeStatus value,
                     boolean selected) {
        CellFormat format = (CellFormat) info;
        Point offset = format.getTranslationOffset();

        // Shifts into the coordinates of the whole cell area so the background covers the total
        // area, then shifts back before drawing the image.
        g.translate(-offset.x, -offset.y);

        Rectangle clip = format.getTotalArea();
        g.setClip(clip);
        RowFormat.prepareDrawingArea(g, format, clip, selected);

        g.translate(offset.x, offset.y);
        // Clip returns to the drawing area so the image cannot paint outside its own cell.
        g.setClip(info.getDrawingArea());

        // A null status or a status with no image leaves only the prepared background.
        if (value != null) {
            Image i = value.getImage();

            if (i != null) {
                Point aligned = this.getAlignmentOffset(info, i);

                g.setFont(info.getFont());
                g.setColor(selected ? info.getSelectedForeground() : info.getForeground());
                g.drawImage(i, aligned.x, aligned.y, info.getBackground(),
                        this);
            }
        }
    }

}
