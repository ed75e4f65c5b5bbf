package com.klg.jclass.higrid;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

import javax.swing.JPanel;

/**
 * PrintPage is a simple panel for displaying a single,
 * Image in a PrintPreview control. This component doesn't
 * have user interaction, so to move through pages the
 * PrintPreview component has to be used.<br>
 */
class PrintPage extends JPanel
{
    static final long serialVersionUID							= 947507678212036162L;

    protected transient Image page;
    protected Dimension preferredDimension;

    PrintPage(Dimension d)
    {
        preferredDimension = d;
    }

    /**
     * Sets the image to be displayed
     * for a page.
     */
    public void setImage(Image img)
    {
        // The old image is flushed before it is replaced, to free its resources.
        if (page != null)
        {
            page.flush();
        }
        page = img;

        repaint();
    }

    /**
     * Returns the page dimension given at construction.
     */
    public Dimension getPreferredSize()
    {
        return preferredDimension;
    }

    /**
     * Paints a gray background with the page image centered on it.
     */
    public void paintComponent(Graphics g)
    {
        Dimension area = getSize();

        g.setColor(Color.gray);
        g.fillRect(0, 0, area.width, area.height);

        if (page != null)
        {
            Dimension sz =
                    new Dimension(page.getWidth(this), page.getHeight(this));
            // Centres the image; when the image is larger than the panel the position goes
            // negative.
            Point pos =
                    new Point(
                            (area.width - sz.width) / 2,
                            (area.height - sz.height) / 2);

            g.setColor(Color.black);
            // A black frame is drawn two pixels outside the image, with a white border one pixel
            // inside it.
            g.drawRect(pos.x - 2, pos.y - 2, sz.width + 2, sz.height + 2);

            g.setColor(Color.white);
            g.fillRect(pos.x - 1, pos.y - 1, sz.width + 1, sz.height + 1);

            g.drawImage(page, pos.x, pos.y, this);
        }
    }

    /**
     * Override the finalize method to made sure the
     * image is flushed.
     */
    protected void finalize()
    throws Throwable
    {
        if (page != null)
        {
            page.flush();
        }
    }
}
