/*
 * Holds a draw style and a filled flag for subclasses that supply only shape(). draw() asks for a
 * new shape each time, so the drawing follows the current bounds.
 */
package com.klg.jclass.page.render;

import com.klg.jclass.page.JCDrawStyle;
import com.klg.jclass.page.JCUnit;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

/** A shape drawn with a draw style: outlined in the foreground colour, or filled. */
public abstract class ShapeRender extends Render {
    protected JCDrawStyle style;
    protected boolean filled = false;

    protected ShapeRender(JCDrawStyle style) {
        this.style = style;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    public boolean isFilled() {
        return filled;
    }

    protected abstract Shape shape();

    public void draw(Graphics2D g) {
        Shape s = shape();
        if (filled) {
            // The fill colour falls back to the foreground colour; with neither, nothing is drawn.
            Color c = style.getFillForegroundColor() != null ? style.getFillForegroundColor() : style.getForegroundColor();
            if (c != null) {
                g.setColor(c);
                g.fill(s);
            }
            return;
        }
        if (style.getForegroundColor() == null) {
            return;
        }
        g.setColor(style.getForegroundColor());
        // The stroke width is at least 0.1 point, so a zero line width still shows a thin line.
        g.setStroke(new BasicStroke((float) Math.max(0.1, pt(style.getLineWidth()))));
        g.draw(s);
    }
}
