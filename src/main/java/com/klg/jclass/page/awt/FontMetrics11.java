/*
 * Adapts a java.awt.FontMetrics to the FontMetricsBase facade. The constructor wraps the AWT font
 * in a Font11 for the base class and keeps the given metrics. Every size and width query is passed
 * straight to those metrics. getStringBounds builds a GlyphVector11 over this object and returns
 * its logical bounds.
 */
package com.klg.jclass.page.awt;

import com.klg.jclass.page.FontMetricsBase;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

/**
 * This class adapts the Java 1.1 and greater FontMetrics class into the
 * facade pattern of FontMetricsBase.
 */
public class FontMetrics11 extends FontMetricsBase {

	/**
	 * The wrapped metrics that every query is delegated to. The constructor sets it from its
	 * argument.
	 */
	FontMetrics fontMetrics;

	public FontMetrics11(Font font, FontMetrics fm) {
		super(new Font11(font.getName(), font.getStyle(), font.getSize(), font));
		this.fontMetrics = fm;
	}

	public int getLeading() {
		return this.fontMetrics.getLeading();
	}

	public int getAscent() {
		return this.fontMetrics.getAscent();
	}

	public int getDescent() {
		return this.fontMetrics.getDescent();
	}

	public int getHeight() {
		return this.fontMetrics.getHeight();
	}

	public int getMaxAscent() {
		return this.fontMetrics.getMaxAscent();
	}

	public int getMaxDescent() {
		return this.fontMetrics.getMaxDescent();
	}

	/**
	 * Returns the same value as getMaxDescent.
	 */
	public int getMaxDecent() {
		return this.fontMetrics.getMaxDescent();
	}

	public int getMaxAdvance() {
		return this.fontMetrics.getMaxAdvance();
	}

	public int charWidth(int ch) {
		return this.fontMetrics.charWidth(ch);
	}

	public int charWidth(char ch) {
		return this.fontMetrics.charWidth(ch);
	}

	public int stringWidth(String str) {
		return this.fontMetrics.stringWidth(str);
	}

	public int charsWidth(char data[], int off, int len) {
		return this.fontMetrics.charsWidth(data, off, len);
	}

	public int bytesWidth(byte data[], int off, int len) {
		return this.fontMetrics.bytesWidth(data, off, len);
	}

	public int[] getWidths() {
		return this.fontMetrics.getWidths();
	}

	public String toString() {
		return "Graphics11FontMetrics " + this.fontMetrics.toString();
	}

    /**
     * Create the GlyphVector class version corresponding to the type of
     * Graphics that we are using.
     */
    public Rectangle2D getStringBounds(String str, Graphics g) {
        
        FontRenderContext frc;
        // A Graphics2D supplies its own render context. Any other Graphics gets one with an
        // identity transform, no antialiasing and no fractional metrics.
        if (g instanceof Graphics2D) {
            
            frc = ((Graphics2D) g).getFontRenderContext();  
        }
        else {
            
            frc = new FontRenderContext(null, false, false);
        }
        // The bounds come from this object's stringWidth, getMaxAscent and getMaxDescent, so a
        // null or empty string gives a zero rectangle.
        GlyphVector11 vector = new GlyphVector11(this, frc, str);
        return vector.getLogicalBounds();
    }
}
