package com.klg.jclass.page.awt;

import com.klg.jclass.page.GlyphVectorBase;

import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

/**
 * This class adapts the Java 1.1 and greater GlyphVector class into the
 * facade pattern of GlyphVectorBase.
 */
public class GlyphVector11 extends GlyphVectorBase {
    
    /**
     * Create a new wrapper for a GlyphVector.    
     */
    public GlyphVector11(FontMetrics metrics, FontRenderContext frc, String str) {
        
        super(metrics, frc, str);
    }
    
    /**
     * Return the code corresponding to this index in the sequence.
     */
    public int getGlyphCode(int index) {
        
        // No glyph codes are available through AWT metrics, so -1 is always returned.
        return -1;
    }
    
    /**
     * Get the logical bounds of this glyph collection. The bounds are
     * estimated from the font metrics, which is a reasonable substitute
     * for the real thing.
     */
    public Rectangle2D getLogicalBounds() {
        
        // A null or empty string yields a zero-size rectangle at the origin.
        Rectangle bounds = new Rectangle(0, 0, 0, 0);
        if ((this.string != null) && (this.string.length() > 0)) {
            
            double width = this.metrics.stringWidth(this.string);
            double height = this.metrics.getHeight();
            double ascent = this.metrics.getMaxAscent();
            double descent = this.metrics.getMaxDescent();
            // The y origin is set to the negated ascent, and the height is |ascent| + |descent|; for
            // example ascent 12 and descent 3 give height 15. The computed line height is not
            // used.
            bounds.setRect(0, -Math.abs(ascent), width, Math.abs(ascent) + Math.abs(descent));
        }
        return bounds;
    }
}
