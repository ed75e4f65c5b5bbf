/*
 * Draws a circle with a 10-pixel stroke through Graphics2D11 onto a white image.
 */
package com.klg.jclass.page.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class Graphics2D11Test {

    /** A drawn circle is filled as its stroked ring: the hole inside the ring stays empty. */
    @Test
    void drawnCircleLeavesItsInsideEmpty() {
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics plain = image.getGraphics();
        plain.setColor(Color.white);
        plain.fillRect(0, 0, 120, 120);
        plain.setColor(Color.black);
        Graphics2D11 g = new Graphics2D11(plain);
        g.setStroke(new BasicStroke(10));
        g.draw(new Ellipse2D.Double(10, 10, 100, 100));
        // The circle's top edge is at y = 10, so the stroke covers about y = 5 to 15 there and
        // (60, 11) is black, while the centre (60, 60) stays white.
        assertEquals(Color.black.getRGB(), image.getRGB(60, 11));
        assertEquals(Color.white.getRGB(), image.getRGB(60, 60));
    }
}
