package com.klg.jclass.page;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphJustificationInfo;
import java.awt.font.GlyphMetrics;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Base GlyphVector backed by a string and its font metrics.  Geometry
 * queries are not supported and return <code>null</code>.
 */

public abstract class GlyphVectorBase extends GlyphVector
{
	protected FontMetrics metrics;
	protected FontRenderContext fontRenderContext;
	protected String string;


	public GlyphVectorBase( FontMetrics metrics, FontRenderContext frc, String string )
	{
		this.metrics = metrics;
		this.fontRenderContext = frc;
		this.string = string;
	}

    /**
     * Returns the Font associated with this GlyphVector.
     * @return a Font object.
     */
    public Font getFont()
    {
	    return metrics.getFont();
    }

    /**
     * Returns the FontRenderContext associated with this GlyphVector.
     * @return the FontRenderContext given at construction.
     * @see FontRenderContext
     */
    public FontRenderContext getFontRenderContext()
    {
    	return this.fontRenderContext;
    }
    
    /**
     * No layout is performed.
     */
    public void performDefaultLayout()
    {
    }
    
    public int getNumGlyphs()
    {
    	// One glyph per char, so a surrogate pair counts as two glyphs.
    	return this.string.length();
    }
    
    public int[] getGlyphCodes(int beginGlyphIndex, int numEntries, int[] codeReturn)
    {
    		if ( numEntries <= 0 )
    			return codeReturn;
    		if ( codeReturn == null )
    			codeReturn = new int[numEntries];
    		
    		// Fills at most codeReturn.length entries, and the glyph code is taken from the char
    		// at beginGlyphIndex + i, so one glyph stands for each char of the string.
    		int length = Math.min(numEntries, codeReturn.length);
    		for (int i = 0; i < length; i++)
    			codeReturn[i] = this.getGlyphCode(this.string.charAt( 
    				beginGlyphIndex + i ));    		
    		
    		return codeReturn;

    }
    
    public int getGlyphCharIndex(int glyphIndex)
    {
    	// Every glyph reports char index 0, whatever its position; getGlyphCharIndices passes this
    	// value through.
    	return 0;
    }
        
    public int[] getGlyphCharIndices(int beginGlyphIndex, int numEntries, int[] codeReturn)
    {
		if ( numEntries <= 0 )
			return codeReturn;
		if ( codeReturn == null )
			codeReturn = new int[numEntries];
		
		int length = Math.min(numEntries, codeReturn.length);
		for (int i = 0; i < length; i++)
			codeReturn[i] = this.getGlyphCharIndex(beginGlyphIndex + i);
		
		return codeReturn;    	
    }


    /**
     * Not supported; always returns <code>null</code>.
     */
    public Rectangle2D getVisualBounds()
    {
    	return null;
    }


    /**
     * Not supported; always returns <code>null</code>.
     */
    public Shape getOutline(float x, float y)
    {
    	return null;
    }

    /**
     * Not supported; always returns <code>null</code>.
     */
    public Shape getOutline()
    {
    	return null;
    }
    
    public Rectangle getPixelBounds(FontRenderContext renderFRC, 
            float x, float y)
    {
    	return null;
    }
    
    public Shape getGlyphOutline(int glyphIndex)
    {
    	return null;
    }


    /**
     * Glyph positions cannot be changed; this does nothing.
     * @param glyphIndex the specified glyph index
     * @param newPos the new position in user space
     */
    public void setGlyphPosition(int glyphIndex, Point2D newPos)
    {
    	return;
    }

    /**
	 * Not supported; always returns <code>null</code>.
	 * @param glyphIndex the specified glyph
	 */
	public Point2D getGlyphPosition( int glyphIndex )
	{
		return null;
	}
	 
    /**
     * Not supported; always returns <code>null</code>.
     * @param startGlyphIndex the specified glyph
     * @param numEntries the number of glyphs to return
     * @param positionReturn the array that receives the glyph positions
     */
     public float[] getGlyphPositions(int startGlyphIndex, int numEntries, float[] positionReturn)
    {
    	return null;
    }

    /**
     * Glyph transforms cannot be changed; this does nothing.
     * @param glyphIndex the specified glyph
     * @param newTX the new glyph Transform
     */
    public void setGlyphTransform(int glyphIndex, AffineTransform newTX)
    {
    	return;
    }

    
    /**
	 * Not supported; always returns <code>null</code>.
	 * @param glyphIndex the specified glyph
	 */
	public AffineTransform getGlyphTransform(int glyphIndex)
	{
		return null;
	}

	/**
	 * Not supported; always returns <code>null</code>.
	 * @param glyphIndex the index of the glyph
	 */
	public Shape getGlyphLogicalBounds(int glyphIndex)
	{
		return null;
	}
	
	/**
	 * Not supported; always returns <code>null</code>.
	 * @param glyphIndex the index of the glyph
	 */
	public Shape getGlyphVisualBounds(int glyphIndex)
	{
		return null;
	}
       
	public GlyphMetrics getGlyphMetrics(int glyphIndex)
	{
		return null;
	}
	
	public GlyphJustificationInfo getGlyphJustificationInfo(int glyphIndex)
	{
		return null;
	}
	
	public boolean equals(GlyphVector set)
	{
		// Always false, even when set is this object, so no two glyph vectors ever compare equal
		// through this method.
		return false;
	}
	
	public int getLayoutFlags(){ return 0; }
	public Rectangle getGlyphPixelBounds(int glyphIndex, FontRenderContext renderFRC, 
            float x, float y){ return null; }
    public Shape getGlyphOutline(int glyphIndex, float x, float y){ return null; }
}
