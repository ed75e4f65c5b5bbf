/*
 * Paints table cell borders directly onto a Graphics, picking one of eight styles from borderType
 * and drawing only the sides whose bits are set in the sides mask. drawBackground passes the work
 * to one of two painters. drawShadow draws each side as a run of one-pixel lines in a top-left and
 * a bottom-right color. drawEtchedShadow first builds line rectangles with get_rects and then
 * fills them with fillRectangles. Both painters cap thickness at half the cell's width and height
 * and draw nothing for non-positive sizes; because later drawing covers earlier drawing, the order
 * of calls decides which color wins where lines overlap.
 */
package com.klg.jclass.table;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 * Background painter for table cell borders.
 * Paints directly with the Graphics object.
 */
public class JCCellBorder implements CellBorderModel, Serializable {
    /**
     * Extra flags in the sides mask, above the four side bits; only border type 8 reads them, and
     * when a flag is set that side keeps the full thickness instead of one pixel less.
     */
    public static final int BORDERSIDE_THIN_RIGHT = 0x10;
    public static final int BORDERSIDE_THIN_BOTTOM = 0x20;
    /**
     * Selects the style in drawBackground; 0, set by the no-argument constructor, and any value
     * outside 1 to 8 paint nothing.
     */
    protected int borderType;
    public JCCellBorder() {
        borderType = 0;
    }
    /** Create a border with the given border type.
     */
    public JCCellBorder(int type) {
        borderType = type;
    }
    /** Set the border type of this border.
     */
    public void setBorderType(int borderType) {
        this.borderType = borderType;
    }
    /**
     * Return the border type of this border.
     */
    public int getBorderType() {
        return borderType;
    }
    
    // Side bits: 1 = left, 2 = top, 4 = bottom, 8 = right
    public void drawBackground(Graphics g, int thickness, int sides, int x, int y, 
                               int width, int height, Color highlight, Color shadow, Color inset) {
        // Types 1 and 2 are etched, 3 and 4 are bevels with the two colors swapped, and 5 is a
        // flat shadow frame. Types 6 and 7 then repaint the outer thickness-1 rows in inset, so
        // only the innermost row keeps its bevel color; for example, thickness 3 leaves only row 2
        // beveled.
        switch (borderType) {
        case 1:
            drawEtchedShadow(g, thickness, sides, x, y, width, height, shadow, highlight);
            break;
        case 2:
            drawEtchedShadow(g, thickness, sides, x, y, width, height, highlight, shadow);
            break;
        case 3:
            drawShadow(g, thickness, sides, x, y, width, height, shadow, highlight);
            break;
        case 4:
            drawShadow(g, thickness, sides, x, y, width, height, highlight, shadow);
            break;
        case 5:
            drawShadow(g, thickness, sides, x, y, width, height, shadow, shadow);
            break;
        case 6:
            drawShadow(g, thickness, sides, x, y, width, height, shadow, highlight);
            drawShadow(g, thickness-1, sides, x, y, width, height, inset, inset);
            break;
        case 7:
            drawShadow(g, thickness, sides, x, y, width, height, highlight, shadow);
            drawShadow(g, thickness-1, sides, x, y, width, height, inset, inset);
            break;
        case 8:
            // left and top
            drawShadow(g, thickness, sides & 3, x, y, width, height, inset, inset);
            // Right and bottom are each drawn with their own bit alone, so no other side shortens
            // them. Without the flag they get thickness-1 rows, and nothing is drawn when that is
            // zero.
            if ((sides & BORDERSIDE_THIN_RIGHT) > 0) {
                drawShadow(g, thickness, sides & 8, x, y, width, height, inset, inset);
            } else {
                if (thickness - 1 > 0)
                    drawShadow(g, thickness - 1, sides & 8, x, y, width, height, inset, inset);
            }
            if ((sides & BORDERSIDE_THIN_BOTTOM) > 0) {
                drawShadow(g, thickness, sides & 4, x, y, width, height, inset, inset);
            } else {
                if (thickness - 1 > 0)
                    drawShadow(g, thickness - 1, sides & 4, x, y, width, height, inset, inset);
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * Draws thickness one-pixel lines for each selected side, top and left in tl, bottom and right
     * in br.
     */
    private void drawShadow(Graphics g, int thickness, int sides, int x, int y, int width, int height,
                            Color tl, Color br) {
        if (thickness <= 0)
            return;
        if (width <= 0 || height <= 0)
            return;
        
        // Capping at half the width and height keeps opposite sides from crossing; e.g. thickness
        // 3 in a 5-wide cell becomes 2, and a 1-pixel-wide cell becomes 0 and draws nothing.
        if (thickness > width / 2)
            thickness = width / 2;
        if (thickness > height / 2)
            thickness = height / 2;
        if (thickness <= 0)
            return;
		
        g.setColor(tl);
        
        // Each top row i is shortened by i on the right when the right side is drawn, giving a
        // diagonal join; left columns are shortened at the bottom in the same way when the bottom
        // side is drawn.
        if ((sides & 2) != 0) {
            for (int i = 0; i < thickness; i++) {
                g.drawLine(x, y + i, 
                           x + width - ((sides & 8) != 0 ? i : 0) - 1, y + i);
            }
        }
        if ((sides & 1) != 0) {
            for (int i = 0; i < thickness; i++) {
                g.drawLine(x + i, y, 
                           x + i, y + height - ((sides & 4) != 0 ? i : 0) - 1);
            }
        }
        
        // Bottom and right are painted after top and left, so br wins wherever they overlap.
        // Bottom rows are inset by i at both ends when the left side is drawn; right columns start
        // i lower when the top side is drawn.
        g.setColor(br);
        if ((sides & 4) != 0) {
            for (int i = 0; i < thickness; i++) {
                int indent = (sides & 1) != 0 ? i : 0;
                g.drawLine(x + indent, y + height - i - 1, 
                           x + width - indent - 1, y + height - i - 1);
            }
        }
        if ((sides & 8) != 0) {
            for (int i = 0; i < thickness; i++) {
                g.drawLine(x + width - i - 1, y + ((sides & 2) != 0 ? i : 0), 
                           x + width - i - 1, y + height - 1);
            }
        }
    }
    
    /**
     * Draws a two-tone groove for the selected sides, rebuilding its rectangle array on every
     * call.
     */
    private void drawEtchedShadow(Graphics g, int thickness, int sides, int x, int y, int width, int height, Color tl,
                                  Color br) {
        if (thickness <= 0)
            return;
        if (width <= 0 || height <= 0)
            return;
        
        // One pixel cannot be split into two halves, so thickness 1 falls back to a plain
        // drawShadow.
        if (thickness == 1) {
            drawShadow(g, thickness, sides, x, y, width, height, tl, br);
            return;
        }
        
        if (thickness > width / 2)
            thickness = width / 2;
        if (thickness > height / 2)
            thickness = height / 2;
        if (thickness <= 0)
            return;
        
        // Rows are painted in pairs, so an odd thickness drops its last row: 3 gives 2 rows, while
        // 4 stays 4.
        int numInternalRects = (thickness % 2 != 0 ? thickness - 1 : thickness);
        Rectangle[] rects = new Rectangle[numInternalRects * 4];
        
        for (int i = 0; i < (numInternalRects * 4); i++) {
            rects[i] = new Rectangle();
        }
        
        // The array holds four blocks of numInternalRects rectangles,
        // each block split into two halves of leftImageOff rectangles
        int leftImageOff = numInternalRects / 2;
        // With n = numInternalRects and h = n/2 (e.g. thickness 4 gives n=4, h=2, 16 rectangles),
        // the first call fills depths 0..h-1 as top [0,h), left [h,2h), bottom [2n,2n+h), right
        // [2n+h,3n), and the second fills depths h..n-1 as bottom [n,n+h), right [n+h,2n), top
        // [3n,3n+h), left [3n+h,4n).
        int leftOff = numInternalRects + numInternalRects;
        int rightOff = leftOff + numInternalRects;
        
        get_rects(leftImageOff, 0, x, y, width, height, 0, leftImageOff, leftOff, leftOff + leftImageOff, sides, rects);
        get_rects(leftImageOff, leftImageOff, x, y, width, height, rightOff, rightOff + leftImageOff, numInternalRects, 
                  numInternalRects + leftImageOff, sides, rects);
        
        // Top and left paint their outer half in tl and their inner half in br, while bottom and
        // right paint the outer half in br and the inner half in tl, so the two color bands swap
        // across the border.
        if ((sides & 2) != 0) {
            fillRectangles(g, tl, rects, 0, leftImageOff);
            fillRectangles(g, br, rects, rightOff, leftImageOff);
        }
        if ((sides & 1) != 0) {
            fillRectangles(g, tl, rects, leftImageOff, leftImageOff);
            fillRectangles(g, br, rects, rightOff + leftImageOff, leftImageOff);
        }
        if ((sides & 4) != 0) {
            fillRectangles(g, tl, rects, numInternalRects, leftImageOff);
            fillRectangles(g, br, rects, leftOff, leftImageOff);
        }
        if ((sides & 8) != 0) {
            fillRectangles(g, tl, rects, numInternalRects + leftImageOff, leftImageOff);
            fillRectangles(g, br, rects, leftOff + leftImageOff, leftImageOff);
        }
    }
    
    /**
     * For each depth from realTopRows on, fills one one-pixel rectangle per side into the slots
     * topTl, topBr, bottomTl and bottomBr plus i. All four are computed whatever the sides are,
     * and the caller fills only those it needs.
     */
    private void get_rects(int topRows, int realTopRows, int x, int y, int width, int height, int topTl, int topBr, 
                           int bottomTl, int bottomBr, int sides, Rectangle[] topTlRect) {
        if (topTlRect == null)
            return;
        
        // At depth d, horizontal lines start d in when the left side is drawn, and lose 2d of
        // width when left and right are both drawn or d when only right is. Vertical lines follow
        // the same rule with top and bottom. Bottom and right lines sit d in from the far edge;
        // e.g. depth 1 in a 10-high cell puts the bottom line at y+8.
        for (int i = 0; i < topRows; i++, realTopRows++) {
            int twice = realTopRows + realTopRows;
            int dx_from_left, dy_from_top;
            
            // top line
            if ((sides & 1) != 0) {
                topTlRect[topTl + i].x = x + realTopRows;
                dx_from_left = (sides & 8) != 0 ? twice : 0;
            } else {
                topTlRect[topTl + i].x = x;
                dx_from_left = (sides & 8) != 0 ? realTopRows : 0;
            }
            topTlRect[topTl + i].y = y + realTopRows;
            topTlRect[topTl + i].width = width - dx_from_left;
            topTlRect[topTl + i].height = 1;
            
            // left line
            if ((sides & 2) != 0) {
                topTlRect[topBr + i].y = y + realTopRows;
                dy_from_top = (sides & 4) != 0 ? twice : 0;
            } else {
                topTlRect[topBr + i].y = y;
                dy_from_top = (sides & 4) != 0 ? realTopRows : 0;
            }
            topTlRect[topBr + i].x = x + realTopRows;
            topTlRect[topBr + i].width = 1;
            topTlRect[topBr + i].height = height - dy_from_top;
            
            // bottom line
            if ((sides & 1) != 0) {
                topTlRect[bottomTl + i].x = x + realTopRows;
                dx_from_left = (sides & 8) != 0 ? twice : 0;
            } else {
                topTlRect[bottomTl + i].x = x;
                dx_from_left = (sides & 8) != 0 ? realTopRows : 0;
            }
            topTlRect[bottomTl + i].y = y + height - realTopRows - 1;
            topTlRect[bottomTl + i].width = width - dx_from_left;
            topTlRect[bottomTl + i].height = 1;
            
            // right line
            if ((sides & 2) != 0) {
                topTlRect[bottomBr + i].y = y + realTopRows;
                dy_from_top = (sides & 4) != 0 ? twice : 0;
            } else {
                topTlRect[bottomBr + i].y = y;
                dy_from_top = (sides & 4) != 0 ? realTopRows : 0;
            }
            topTlRect[bottomBr + i].x = x + width - realTopRows - 1;
            topTlRect[bottomBr + i].width = 1;
            topTlRect[bottomBr + i].height = height - dy_from_top;
        }
    }
    
    /**
     * Fills rows consecutive rectangles starting at topOff in one color, so the offsets passed in
     * must stay inside the array.
     */
    private void fillRectangles(Graphics g, Color c, Rectangle[] rectangles, int topOff, int rows) {
        g.setColor(c);
        for (int i = topOff; i < topOff + rows; i++)
            g.fillRect(rectangles[i].x, rectangles[i].y, rectangles[i].width, rectangles[i].height);
    }
}
