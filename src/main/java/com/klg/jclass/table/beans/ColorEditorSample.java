/*
 * Paints a solid swatch of one color over its whole area, for previews in ColorChooser. A null
 * color is replaced by black, both in the constructor and in setColor, and setColor repaints at
 * once. The swatch prefers a 120-pixel square and asks for at least 100 pixels on each side.
 */
package com.klg.jclass.table.beans;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

class ColorEditorSample extends JComponent {
    protected Color color;

    public ColorEditorSample(Color c) {
        color = c != null ? c : Color.black;
    }

    public void setColor(Color c) {
        color = c != null ? c : Color.black;
        repaint();
    }

    public Color getColor() {
        return color;
    }

    public void paint(Graphics g) {
        Dimension size = getSize();
        g.setColor(color);
        g.fillRect(0, 0, size.width, size.height);
    }

    public Dimension getPreferredSize() {
        return new Dimension(120, 120);
    }

    public Dimension getMinimumSize() {
        return new Dimension(100, 100);
    }
}
