package com.klg.jclass.util.legend;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 * This class is responsible for containing all the relevant information
 * needed to create a legend.  It contains variables to indicate position, 
 * size and contents information needed to populate a legend and to find
 * out information about items on a legend after it has been drawn.
 */
public class JCLegendItem implements Serializable {
    
    /** The position of the item. */
    public Point pos = new Point(0, 0);	//position of this element 
    /** The position of the item's symbol. */
    public Point symbolPos = new Point(0, 0);
    /** The position of the item's text or contents. */
    public Point textPos = new Point(0, 0);
    /** The size of the item. */
    public Dimension dim	= null;	//the size of the element
    /** The size of the item's symbol. */
    public Dimension symbolDim  = null;
    /** The size of the item's contents or text. */
    public Dimension textDim	= null;
    
    // This is for keeping track if this item is a line, point, text, etc...
    public int drawType = 0;
    
    /** The pick rectangle. */
    public Rectangle pickRectangle = null;
    
    /** An object indicating the details of this item. */
    public Object itemInfo = null;
    /** An object to draw as the symbol for this item. */
    public Object symbol = null;
    /** An object to draw as the contents (text) for this item. */
    public Object contents = null;
    /** The column in which this item is. */
    public int column	= 0; //the column this element is in
    /** A description of how this item should be drawn. */
    public Object drawStyle = null;
    
    /** The maximum width for this legend item's contents (text). */
    public int maxContentsWidth = Integer.MAX_VALUE;
    /** Indicates if the label of this item has been shortened. */
    public boolean itemTextTruncated = false;
    
    /** Creates an empty <code>JCLegendItem</code>. */
    public JCLegendItem() {}
    
    /** Clone Constructor.
     * Useful for deep cloning. (Assumes symbol, contents, and itemInfo do not need to be 
     * deep cloned.)
     */	
    public JCLegendItem(JCLegendItem src) {
        // A null source leaves every field at its default, so this yields an empty item rather
        // than failing.
        if (src == null) {
            return;
        }
        // Points, dimensions and the pick rectangle get new instances so that later layout changes
        // to the copy do not move or resize the source item.
        if (src.pos != null) {
            pos = new Point(src.pos.x, src.pos.y);
        }
        if (src.symbolPos != null) {
            symbolPos = new Point(src.symbolPos.x, src.symbolPos.y);
        }
        if (src.textPos != null) {
            textPos = new Point(src.textPos.x, src.textPos.y);
        }
        if (src.dim != null) {
            dim = new Dimension(src.dim.width, src.dim.height);
        }
        if (src.symbolDim != null) {
            symbolDim = new Dimension(src.symbolDim.width, src.symbolDim.height);
        }
        if (src.textDim != null) {
            textDim = new Dimension(src.textDim.width, src.textDim.height);
        }
        // drawStyle is not copied, so the copy always starts with a null drawStyle.
        drawType = src.drawType;
        if (src.pickRectangle != null) {
            pickRectangle = new Rectangle(src.pickRectangle.x, src.pickRectangle.y, src.pickRectangle.width, src.pickRectangle.height);
        }
        // These three are shared by reference with the source, as the constructor's own note says
        // they need no deep copy.
        itemInfo = src.itemInfo;
        symbol = src.symbol;
        contents = src.contents;
        column = src.column;
        // Integer.MAX_VALUE, the default, means the contents width is unlimited.
        maxContentsWidth = src.maxContentsWidth;
        itemTextTruncated = src.itemTextTruncated;
    }

    public Point getPos() {
        return pos;
	}
    
    public Point getSymbolPos() {
        return symbolPos;
	}
    
    public Point getTextPos() {
        return textPos;
	}
    
    public Dimension getDim() {
        return dim;
	}
    
    public Dimension getSymbolDim() {
        return symbolDim;
	}
    
    public Dimension getTextDim() {
        return textDim;
	}
    
    public int getDrawType() {
        return drawType;
    }
    
    public Rectangle getPickRectangle() {
        return pickRectangle;
    }
    
    public Object getItemInfo() {
        return itemInfo;
	}
    
    public Object getSymbol() {
        return symbol;
	}
    
    public Object getContents() {
        return contents;
	}
    
    public int getColumn() {
        return column;
	}
    
    public int getMaxContentsWidth() {
        return maxContentsWidth;
	}
    
    public boolean isItemTextTruncated() {
        return itemTextTruncated;
	}
    
}
