package com.klg.jclass.util.legend;

import com.klg.jclass.util.JCNumberUtil;
import com.klg.jclass.util.swing.JCRectUtil;
import com.klg.jclass.util.swing.JCSwingUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * This class is a specialized layout manager that is used to layout
 * the top-level components of a LegendComponentLayoutUser: the component area,
 * header, footer and legend.  This layout does not manage the layout of the
 * components internal to the component area.
 * <p>
 * The legend is placed according to its effective anchor, the header at the
 * top and the footer at the bottom of the drawing area, unless layout hints
 * fix their positions or sizes.  The component area receives the largest free
 * rectangle that remains.  The margins around the components scale with the
 * size of the drawing area.
 *
 * @see JCLegend
 */
public class LegendComponentLayout implements LayoutManager, Serializable {

    /**
     * Gap in pixels added between the component area and each of header, footer and legend when
     * computing preferred size.
     */
    private int offset = 5;

/**
 * The horizontal size in pixels of the margin that is allotted around the
 * edge of the drawing area.  It is recomputed during each layout so that it
 * is available later.
 */
    protected int outerSpacingWidth = 0;

/**
 * The vertical size in pixels of the margin that is allotted around the
 * edge of the drawing area.
 */
    protected int outerSpacingHeight = 0;

/**
 * Current drawing window, at 0,0 with the size of the drawing area.
 */
    protected Rectangle win = null;

/**
 * Creates a new instance of LegendComponentLayout
 */
    public LegendComponentLayout() {
    }

    public void addLayoutComponent(String name, Component comp) {
    }                         

    public void removeLayoutComponent(Component comp) {
    }                           

/**
  * This method is called by partner layout to compute the preferred size of the
  * layout.
  */
    public Dimension preferredLayoutSize(Container parent) {
        if (!(parent instanceof LegendComponentLayoutUser)) {
            return new Dimension(0, 0);
        }

        LegendComponentLayoutUser p = (LegendComponentLayoutUser)parent;
        Dimension d = null;
        Graphics g = null;

        try {
            //  Important information
            JComponent header = p.getHeader();
            JComponent footer = p.getFooter();
            JComponent drawingArea = p.getComponentArea();
            JCLegend legend = p.getLegend();
            Insets pInsets = parent.getInsets();
    
            //  Okay, based on the drawing area we can determine everything else.
            d = drawingArea.getPreferredSize();
    
            //  Based on the header's preferred size., grow the width and height.
            if (header != null && header.isVisible()) {
                Dimension headerPrefSize;
                // g is always null here, so the header's own preferred size is always used.
                if (g != null) {
                    headerPrefSize = JCSwingUtilities.getPreferredSizeFromGraphics(header, g, false);
                } else {
                    headerPrefSize = header.getPreferredSize();
                }
                d.width = Math.max(headerPrefSize.width, d.width);
                // The header stacks above, so heights add while the width takes the larger of the
                // two.
                d.height = d.height + headerPrefSize.height + offset;
            }
    
            //  Now, add the same for the footer.
            if ((footer != null) && (footer.isVisible())) {
                Dimension footerPrefSize;
                if (g != null) {
                    footerPrefSize = JCSwingUtilities.getPreferredSizeFromGraphics(footer, g, false);
                } else {
                    footerPrefSize = footer.getPreferredSize();
                }
                d.width = Math.max(footerPrefSize.width, d.width);
                d.height = d.height + footerPrefSize.height + offset;
            }
    
    
            //  Same with the legend.
            if (legend != null) {
                Dimension legendPrefSize = legend.getPreferredSize();
                if (legend.isVisible()) {
                    // The raw anchor is tested, so a value outside the listed cases adds nothing
                    // for the legend.
                    switch (legend.getAnchor()) {
                    case 1: // east
                    case 2: // west
                        d.width = d.width + legendPrefSize.width + offset;
                        d.height = Math.max(d.height, legendPrefSize.height);
                        break;
                    case 16: // north
                    case 32: // south
                        d.width = Math.max(d.width, legendPrefSize.width);
                        d.height = d.height + legendPrefSize.height + offset;
                        break;
                    case 17: // corners
                    case 18:
                    case 33:
                    case 34:
                        // Corner legends are counted on both axes, with no overlap assumed.
                        d.width = d.width + legendPrefSize.width + offset;
                        d.height = d.height + legendPrefSize.height + offset;
                        break;
                    }
            	}
            }
    
            //  Back for insets
            d.width += (pInsets.left + pInsets.right);
            d.height += (pInsets.top + pInsets.bottom);
        } catch (Exception e) {
            // Any failure, such as a null component area, is printed and the method returns
            // whatever d held, possibly null.
            e.printStackTrace(System.out);
        }

        //  and done.
        return d;
    }

/**
  * This method is called by partner layout to compute the minimum size of the
  * layout.  This is purposely set to the same size as the preferred size.
  */
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

/**
  * This method is called by partner layout to compute the layout.
  */
    public void layoutContainer(Container parent) {
        if (!(parent instanceof LegendComponentLayoutUser)) {
            return;
        }
        LegendComponentLayoutUser p = (LegendComponentLayoutUser)parent;

        //  Let's get to all the main components.
        JComponent header = p.getHeader();
        JComponent footer = p.getFooter();
        JComponent drawingArea = p.getComponentArea();
        JCLegend legend = p.getLegend();
        
        //  First step in laying out is to get the current size and locations.
        Dimension dims = drawingArea.getSize();
        Point drawingAreaLocation = drawingArea.getLocation();
        // The legend and component area are read without null checks, so the user must always
        // supply both.
        Point legendLocation = legend.getLocation();
        Point headerLocation = (header == null ? new Point(0, 0) : header.getLocation());
        Point footerLocation = (footer == null ? new Point(0, 0) : footer.getLocation());

        //  The parent's insets will be used in several calculations.
        Insets pInsets = parent.getInsets();

        //  Another used quantity is the preferred sizes for the
        //  legend, header and footer components.  Get them next.
        Dimension legendPrefSize = legend.getPreferredSize();
        Graphics g = null;
        Dimension headerPrefSize = getPreferredSize(g, header);
        Dimension footerPrefSize = getPreferredSize(g, footer);
        
        //  Now compute the new dimension of the layout and each component 
        //  in turn.
        computeLayout(p, header, footer, drawingArea, legend,
                drawingAreaLocation, legendLocation, headerLocation, footerLocation, 
                dims, pInsets,    
                headerPrefSize, footerPrefSize, legendPrefSize);

        //  The locations the components were placed at are relative to 0,0
        //  of the parent's viewing area within the insets.
        //  Thus set the locations as such.
        int shift = 0;
        // Locations from computeLayout are relative to the inside of the insets, so the insets are
        // added back before bounds are set.
        legend.setBounds(legendLocation.x + pInsets.left, legendLocation.y + 
            pInsets.top + shift, legendPrefSize.width,
            legendPrefSize.height);
        if (header != null) {
            header.setBounds(headerLocation.x + pInsets.left, headerLocation.y + 
                pInsets.top + shift, headerPrefSize.width, headerPrefSize.height);
        }
        if (footer != null) {
            footerLocation.x += pInsets.left;
            footerLocation.y += pInsets.top + shift;
            footer.setBounds(footerLocation.x, footerLocation.y,
                footerPrefSize.width, footerPrefSize.height);
        }

        drawingArea.setBounds(drawingAreaLocation.x + pInsets.left, 
            drawingAreaLocation.y + pInsets.top + shift, dims.width, 
            dims.height);
        
    }

    /**
     * A null component measures as 0x0, so an absent header or footer takes no space.
     */
    protected Dimension getPreferredSize(Graphics g, JComponent c) {
        Dimension d;
        if (c == null) {
            d = new Dimension(0, 0);
        } else if (g != null) {
            d = JCSwingUtilities.getPreferredSizeFromGraphics(c, g, false);
        } else {
            d = c.getPreferredSize();
        }
        //  If we're italic then we need to add something
        if (c != null && c.isVisible() && c instanceof JLabel) {
            JCNumberUtil.fudgeItalicLabel(c.getFont(), d);
        }
        return d;
    }

/**
  * Helper method to calculate the horizontal marjin insets around the drawing area and
  * all of the enclosed components.  By default it will scale with changes in
  * the drawing area width but this can be overridden in subclasses.
  *
  * @param windSize drawing area size.
  */
    protected int calcOuterSpacingWidth(Dimension windSize) {
        // The margin is one thirtieth of the width; for example 600 pixels gives 20.
        int w = windSize.width / 30;
        return w;
    }

/**
  * Helper method to calculate the vertical marjin insets around the drawing area and
  * all of the enclosed components.  By default it will scale with changes in
  * the drawing area height but this can be overridden in subclasses.
  *
  * @param windSize drawing area size.
  */
    protected int calcOuterSpacingHeight(Dimension windSize) {
        int h = windSize.height / 30;
        return h;
    }

/**
  * Computes where the component area, legend, header and footer should be
  * placed within the drawing window.  The locations and sizes passed in are
  * updated in place.  Layout hints of the user override the computed values.
  *
  * @param user layout user.
  * @param hdr header component.
  * @param ftr footer component.
  * @param drawingArea component area.
  * @param legend legend component.
  * @param drawingAreaLoc component area location.
  * @param legendLoc legend location.
  * @param hdrLoc header location.
  * @param ftrLoc footer location.
  * @param dims component area size.
  * @param ins window's insets.
  * @param hdrPrefSize hint for header's preferred size.
  * @param ftrPrefSize hint for footer's preferred size.
  * @param lgndPrefSize hint for legend's preferred size.
  */
    protected void computeLayout(LegendComponentLayoutUser user,
            JComponent hdr, JComponent ftr, JComponent drawingArea, JCLegend legend,
            Point drawingAreaLoc, Point legendLoc, Point hdrLoc, Point ftrLoc,
            Dimension dims, Insets ins,
            Dimension hdrPrefSize, Dimension ftrPrefSize, Dimension lgndPrefSize) {

        //  First, get the size of the drawing area.
        Dimension d = new Dimension();
        // The window comes from the user's drawing area size, not from the parent's current
        // bounds.
        d.width = user.getDrawingAreaWidth();
        d.height = user.getDrawingAreaHeight();

        //  Get the layout hints for each of the components.
        Rectangle drLayoutHint = user.getLayoutHints(drawingArea);
        Rectangle lgndLayoutHint = user.getLayoutHints(legend);
        Rectangle hdrLayoutHint = user.getLayoutHints(hdr);
        Rectangle ftrLayoutHint = user.getLayoutHints(ftr);

        //  Now, set any positional location hints.  Unset hints
        //  are noted by the value MAX_VALUE.
        if (lgndLayoutHint.x != Integer.MAX_VALUE) {
            legendLoc.x = lgndLayoutHint.x;
        }
        if (lgndLayoutHint.y != Integer.MAX_VALUE) {
            legendLoc.y = lgndLayoutHint.y;
        }
        if (lgndLayoutHint.width != Integer.MAX_VALUE) {
            lgndPrefSize.width = lgndLayoutHint.width;
        }
        if (lgndLayoutHint.height != Integer.MAX_VALUE) {
            lgndPrefSize.height = lgndLayoutHint.height;
        }
        if (drLayoutHint.x != Integer.MAX_VALUE) {
            drawingAreaLoc.x = drLayoutHint.x;
        }
        if (drLayoutHint.y != Integer.MAX_VALUE) {
            drawingAreaLoc.y = drLayoutHint.y;
        }
        if (drLayoutHint.width != Integer.MAX_VALUE) {
            dims.width = drLayoutHint.width;
        }
        if (drLayoutHint.height != Integer.MAX_VALUE) {
            dims.height = drLayoutHint.height;
        }
        if (hdrLayoutHint.x != Integer.MAX_VALUE) {
            hdrLoc.x = hdrLayoutHint.x;
        }
        if (hdrLayoutHint.y != Integer.MAX_VALUE) {
            hdrLoc.y = hdrLayoutHint.y;
        }
        if (hdrLayoutHint.width != Integer.MAX_VALUE) {
            hdrPrefSize.width = hdrLayoutHint.width;
        }
        if (hdrLayoutHint.height != Integer.MAX_VALUE) {
            hdrPrefSize.height = hdrLayoutHint.height;
        }
        if (ftrLayoutHint.x != Integer.MAX_VALUE) {
            ftrLoc.x = ftrLayoutHint.x;
        }
        if (ftrLayoutHint.y != Integer.MAX_VALUE) {
            ftrLoc.y = ftrLayoutHint.y;
        }
        if (ftrLayoutHint.width != Integer.MAX_VALUE) {
            ftrPrefSize.width = ftrLayoutHint.width;
        }
        if (ftrLayoutHint.height != Integer.MAX_VALUE) {
            ftrPrefSize.height = ftrLayoutHint.height;
        }
        
        
        //  The offset that appears in the location calculations can be backed out
        //  now by subtracting out the left inset and top.
        drawingAreaLoc.x -= ins.left;
        drawingAreaLoc.y -= ins.top;
        legendLoc.x -= ins.left;
        legendLoc.y -= ins.top;
        hdrLoc.x -= ins.left;
        hdrLoc.y -= ins.top;
        ftrLoc.x -= ins.left;
        ftrLoc.y -= ins.top;


        //  First, we must compute the margin that the component area
        //  will have around it.
        outerSpacingWidth = calcOuterSpacingWidth(d);
        outerSpacingHeight = calcOuterSpacingHeight(d);

        //  Set the window into which we're going to layout
        win = new Rectangle(0, 0, d.width, d.height);

        //  The legend is placed according to its effective anchor.
        int anchor = legend.getEffectiveAnchor();
        
        //  Test the legend hints for Y.
        int newY = 0, newX = 0;
        // Uses the effective anchor, which LegendAdjustLayout may have given an extra corner bit.
        if (lgndLayoutHint.y == Integer.MAX_VALUE) {
            //  Legend's y hint isn't set, so consider the anchor
            //  setting.
            switch (anchor & 0xf0) {
                case 16: // north
                    if ((anchor & 0xf) == 1 ||
                        (anchor & 0xf) == 2) {
                        //  Corner positions sit at the top margin.
                        newY = win.y + outerSpacingHeight;
                    } else if (!(hdr == null || !hdr.isVisible())) {
                        //  Shift downward below the header.
                        newY = win.y + 2 * outerSpacingHeight + hdrPrefSize.height;
                    } else {
                        //  At the top margin.
                        newY = win.y + outerSpacingHeight;
                    }
                    break;
                case 32: // south
                    if ((anchor & 0xf) == 1 ||
                        (anchor & 0xf) == 2) {
                        //  Corner positions sit at the bottom margin.
                        newY = win.y + win.height - outerSpacingHeight - 
                            lgndPrefSize.height;
                    } else if (!(ftr == null || !ftr.isVisible())) {
                        //  Shift upward above the footer.
                        newY = win.y + win.height -  2 * outerSpacingHeight - 
                            (lgndPrefSize.height + ftrPrefSize.height);
                    } else {
                        //  At the bottom margin.
                        newY = win.y + win.height - outerSpacingHeight - 
                            lgndPrefSize.height;
                    }
                    break;
                default:
                    //  Along the west or east side.
                    newY = (win.height - lgndPrefSize.height) / 2;
            }
            
            //  Make sure that it is in range.			
            newY = JCNumberUtil.clamp(newY, 0, win.height);

            //  And set.
            legendLoc.y = newY;
        }

        //  Test the legend hints for X.
        if (lgndLayoutHint.x == Integer.MAX_VALUE) {
            //  Legend's x hint isn't set, so consider the anchor
            //  setting.
            switch (anchor & 0xf) {
                case 1: // east
                    newX = win.x + win.width - outerSpacingWidth - 
                        lgndPrefSize.width;
                    break;
                case 2: // west
                    newX = win.x + outerSpacingWidth;
                    break;
                default:
                    //  Along the north or south side.
                    newX = (win.width - lgndPrefSize.width) / 2;
            }

            //  Make sure it is in range.
            newX = JCNumberUtil.clamp(newX, 0, win.width);

            //  And set.
            legendLoc.x = newX;
        }
        
        //  Next, start working with the positions of the header and footer.
        //  First with the position of the header.
        Rectangle h = new Rectangle(hdrLoc, hdrPrefSize);

        //  Center the header horizontally unless its x hint is set.
        if (hdrLayoutHint.x == Integer.MAX_VALUE) { 
            h.x = (win.width - h.width) / 2;
            h.x = JCNumberUtil.clamp(h.x, 0, win.width);
        }

        //  Place the header at the top unless its y hint is set.
        if (hdrLayoutHint.y == Integer.MAX_VALUE) {
            h.y = win.y + outerSpacingHeight;
            h.y = JCNumberUtil.clamp(h.y, 0, win.height);
        }

        //  Do the same for the footer.  Same comments as with the header.
        Rectangle f = new Rectangle(ftrLoc, ftrPrefSize);

        if (ftrLayoutHint.x == Integer.MAX_VALUE) {
            f.x = (win.width - f.width) / 2;
            f.x = JCNumberUtil.clamp(f.x, 0, win.width);
        }
        if (ftrLayoutHint.y == Integer.MAX_VALUE) { // vertical at bottom
            f.y = win.y + win.height - f.height - outerSpacingHeight;
            f.y = JCNumberUtil.clamp(f.y, 0, win.height);
        }

        //  Finally, and the hard one, is to actually arrive at a size for
        //  the component area itself.
        Rectangle a = new Rectangle(drawingAreaLoc, dims);
        // When all four hints are set the free-space search is skipped and the hinted rectangle is
        // used.
        if (drLayoutHint.x == Integer.MAX_VALUE || drLayoutHint.y == Integer.MAX_VALUE
            || drLayoutHint.width == Integer.MAX_VALUE || drLayoutHint.height == Integer.MAX_VALUE) {
            
            //  Okay, at least one of the hints is not set, so compute the
            //  free space that is left over by the other components.
            Vector<Rectangle> freeSpace = new Vector<Rectangle>();
            
            //  Initialize free space with the window that we're working with.
            JCRectUtil.rectangleInit(win, freeSpace);

            //  Okay now we must chip away at the space and remove the bounding rectangle
            //  if the component is visible.
            if (legend.isVisible()) {
                //  Okay, compute the rectangle for the legend given the new location
                //  and the preferred size.
                Rectangle lgndRect = new Rectangle(legendLoc, lgndPrefSize);
                JCRectUtil.rectangleRemove(lgndRect, freeSpace, freeSpace);
            }

            //  Next, try and do the header.
            if ((hdr != null) && hdr.isVisible()) {
                Rectangle hdrRect = new Rectangle(h.x, h.y, h.width, h.height);

                //  If the header x isn't fixed then the header spans the
                //  entire window width.
                if (hdrLayoutHint.x == Integer.MAX_VALUE) {
                    //  Don't use the size but the window.
                    hdrRect.x = 0;
                    hdrRect.width = win.width;
                }
                JCRectUtil.rectangleRemove(hdrRect, freeSpace, freeSpace);
            }

            //  Finally, try and take care of the footer.
            if ((ftr != null) && ftr.isVisible()) {
                Rectangle ftrRect = new Rectangle(f.x, f.y, f.width, f.height);

                //  If the footer x isn't fixed then the footer spans the
                //  entire window width.
                if (ftrLayoutHint.x == Integer.MAX_VALUE) {
                    //  Don't use the size but the window.
                    ftrRect.x = 0;
                    ftrRect.width = win.width;
                }
                JCRectUtil.rectangleRemove(ftrRect, freeSpace, freeSpace);
            }

            //  Calculate the area for the component area from the free space.
            computeComponentAreaBounds(freeSpace, win, drawingAreaLoc, dims);
        }
        
        //  Restore the hinted values of the component area.
        if (drLayoutHint.x != Integer.MAX_VALUE) { // x
            if (drLayoutHint.width == Integer.MAX_VALUE) { // width
                // correct size to current x location
                dims.width -= (a.x - drawingAreaLoc.x);
                dims.width = Math.max(0, dims.width);
            }
            drawingAreaLoc.x = a.x; // correct x
        }
        
        if (drLayoutHint.y != Integer.MAX_VALUE) { // y
            if (drLayoutHint.height == Integer.MAX_VALUE) { // height
                // correct size to current y location
                dims.height -= (a.y - drawingAreaLoc.y);
                dims.height = Math.max(0, dims.height);
            }
            drawingAreaLoc.y = a.y; // correct y
        }
		
        if (drLayoutHint.height != Integer.MAX_VALUE) 	// size
            dims.height = a.height;
        if (drLayoutHint.width != Integer.MAX_VALUE) 
            dims.width = a.width;
            
        // An int can never exceed Integer.MAX_VALUE, so these tests never succeed.
        if (dims.width > Integer.MAX_VALUE)
            dims.width = 0;
        if (dims.height > Integer.MAX_VALUE)
            dims.height = 0;

        //  Center the header about the component area.
        if (hdrLayoutHint.x == Integer.MAX_VALUE) {
            // The header is centred over the component area, not the window, once the area is
            // known.
            hdrLoc.x = drawingAreaLoc.x + (dims.width - h.width) / 2;
            // don't place outside of the window
            hdrLoc.x = Math.max(0, hdrLoc.x);
        }
	
        hdrLoc.y = h.y;

        //  Center the footer about the component area.
        if (ftrLayoutHint.x == Integer.MAX_VALUE) {
            ftrLoc.x = drawingAreaLoc.x + (dims.width - f.width) / 2;
            // don't place outside of the window
            ftrLoc.x = Math.max(0, ftrLoc.x);
        }

        ftrLoc.y = f.y;
    }

    /**
     * Compute the horizontal margin that the component area or drawing area
     * has on one side of itself.  Assuming symmetry of course.
     *
     * @param width width of the free area.
     */
    protected int getBoundaryX(int width) {
            // One fortieth of the free width; for example 400 gives 10.
            int boundaryX = width / 40;
            return boundaryX;
    }

    /**
     * Compute the vertical margin that the component area or drawing area
     * has on one side of itself.  Assuming symmetry of course.
     *
     * @param height height of the free area.
     */
    protected int getBoundaryY(int height) {
            int boundaryY = height / 40;
            return boundaryY;
    }

    /**
     * Calculate area for the component area here.
     * The component area occupies the largest of the free spaces remaining after
     * taking care of all the other components.
     * This method is called only when not all of the component area's
     * layout hints are set.
     *
     * @param freeSpace This is the free space available to the component area.
     * @param win Drawing window.
     * @param correctedLocation Location to return.
     * @param correctedSize Size to return.
     */
    protected void computeComponentAreaBounds(Vector<Rectangle> freeSpace, Rectangle win,
            Point correctedLocation, Dimension correctedSize) {

        //  If the vector is empty then we have an empty, zero sized window to deal
        //  with.
        Rectangle largest;
        // An empty free-space list gives a 0x0 area at the origin.
        if (freeSpace.size() > 0) {
            largest = JCRectUtil.largestRect(freeSpace);
        } else {
            largest = new Rectangle(0, 0, 0, 0);
        }

        //  Compute the margin next to the other components.
        int boundaryX = getBoundaryX(largest.width);
        int boundaryY = getBoundaryY(largest.height);

        //  Start with the width of the largest free rectangle.
        correctedSize.width = largest.width;
        // Edges that touch the window get the outer margin and inner edges get the smaller
        // boundary margin; for example width 400 away from both edges loses 10 on each side,
        // leaving 380.
        if (largest.x == win.x) {
            //  Adjacent to left edge of the window, so use the fixed margin
            correctedLocation.x = largest.x + outerSpacingWidth;
            correctedSize.width -= outerSpacingWidth;
        } else {
            //  Next to the legend, header or footer, so use the boundary margin.
            correctedLocation.x = largest.x + boundaryX;
            correctedSize.width -= boundaryX;
        }
        // Width is reduced again for the right edge, so both sides are taken from the free
        // rectangle.
        if ((largest.x + largest.width) == win.x + win.width) {
            //  Adjacent to the right edge of the window.
            correctedSize.width -= outerSpacingWidth;
        } else {
            //  either the legend, header or footer are just to the right.
            correctedSize.width -= boundaryX;
        }
                    
        //  Duplicate with the height parameter.
        correctedSize.height = largest.height;
        // Same margin rules as the x axis, applied to the top and bottom.
        if (largest.y == win.y) {
            //  Adjacent to top edge of the window
            correctedLocation.y = largest.y + outerSpacingHeight;
            correctedSize.height -= outerSpacingHeight;
        } else {
            //  Next to the legend or header, so use the boundary margin.
            correctedLocation.y = largest.y + boundaryY;
            correctedSize.height -= boundaryY;
        }
        if ((largest.y + largest.height) == win.y + win.height) {
            //  Adjacent to the bottom edge of the window.
            correctedSize.height -= outerSpacingHeight;
        } else {
            //  either the legend or footer is below.
            correctedSize.height -= boundaryY;
        }
    }


}
