package com.klg.jclass.util.legend;

import java.awt.Container;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * LegendAdjustLayout is a specialized layout manager for the JCLegend
 * component which, after the regular layout, attempts to move the legend
 * into a corner and stretch the component area into the freed space.
 * The adjusting layout only triggers under specific conditions.  These conditions
 * are tested within the layoutContainer method.  If the conditions don't match
 * exactly, adjusting doesn't occur.  Otherwise, the legend is moved to the
 * bottom or right limit of the window and the component area is resized to
 * fill the space between the opposite limit and the legend.
 * <p>
 * Layout hints are respected: if the legend or the component area has a
 * position or size hint in the direction being adjusted, no adjusting is
 * performed.
 */
public class LegendAdjustLayout extends LegendComponentLayout {

    /**
     * Starts true, so a layout made with the no-argument constructor adjusts unless this is
     * switched off.
     */
    protected boolean adjusting = true;

/**
 * Answers whether layout adjusting is in use. Defaults to true.
 *
 * @return boolean
 * @see #setAdjusting
 */
    public boolean isAdjusting() {
        return adjusting;
    }

/**
 * Sets whether layout adjusting is in use.
 *
 * @see #isAdjusting
 */
    public void setAdjusting(boolean adjusting) {
        this.adjusting = adjusting;
    }	

/**
  * Creates a new instance of LegendAdjustLayout 
  */
    public LegendAdjustLayout() {
        this(true);
    }

/**
  * Creates a new instance of LegendAdjustLayout, specifying whether adjusting is wanted. 
  */
    public LegendAdjustLayout(boolean adjusting) {
        this.adjusting = adjusting;
    }

/**
  * Lays out the container and then, if adjusting, repositions the legend
  * and component area.
  */
    public void layoutContainer(Container parent) {
    
        // Only a LegendComponentLayoutUser can supply the legend, component area and hints, so any
        // other parent is left untouched.
        if (!(parent instanceof LegendComponentLayoutUser)) {
            return;
        }
        LegendComponentLayoutUser user = (LegendComponentLayoutUser)parent;

        //  First call the super method so we get everything initialized correctly.	
        super.layoutContainer(parent);

        //  If we're not adjusting then we have nothing to do.
        if (!adjusting) {
            return;
        }	

        //  Otherwise, we have some work to do.  First, let's get to the legend
        //  and component area.	
        JComponent componentArea = user.getComponentArea();
        JComponent header = user.getHeader();
        JComponent footer = user.getFooter();
        JCLegend legend = user.getLegend();
        if (legend == null || !legend.isVisible() || componentArea == null ||
                !componentArea.isVisible()) {
            return;
        }	

        //  Next step is to get their layout hints.
        Rectangle legendHints = user.getLayoutHints(legend);
        Rectangle componentAreaHints = user.getLayoutHints(componentArea);

        //  Also, the current bounding rectangle for the component area and legend.
        Rectangle legendBounds = legend.getBounds();
        Rectangle componentAreaBounds = componentArea.getBounds();

        //  Also get the header and footer bounds and whether it's visible.
        boolean isHeaderVisible = ((header != null) && header.isVisible());
        boolean isFooterVisible = ((footer != null) && footer.isVisible());
        Rectangle headerBounds = (isHeaderVisible ? header.getBounds() : null);
        Rectangle footerBounds = (isFooterVisible ? footer.getBounds() : null);

        //  Also the insets for our parent partner.
        Insets pInsets = parent.getInsets();

        //  The anchor of the legend, we need to know this in order to find
        //  out which direction to check for adjustments.
        int anchor = legend.getAnchor();
        // The low nibble of the anchor carries the east/west bits and the next nibble the
        // north/south bits; for example 0x21 gives 1 here and 0x20 below.
        int actualAnchor = anchor & 0x000f;
        int verticalAnchor = anchor & 0x00f0;
        
        //  Based on the anchor of the legend we can now determine which way
        //  we're adjusting.
        boolean xAdjusting = false;
        // Only a pure east or west anchor allows a vertical move, and only a pure north or south
        // anchor allows a horizontal one; corner anchors have both nibbles set and fall through to
        // the final return.
        if (actualAnchor > 0 && verticalAnchor == 0) {
            //  The legend anchors only to the east or west, so it may be
            //  moved up or down.
            //  Test to see if the y constraint is set.
            if (!(legendHints.y == Integer.MAX_VALUE && 
                    componentAreaHints.y == Integer.MAX_VALUE &&
                    componentAreaHints.height == Integer.MAX_VALUE)) {
                return;
            }
            xAdjusting = false;
        } else if (verticalAnchor > 0 && actualAnchor == 0) {
            //  The legend anchors only to the north or south, so it may be
            //  moved left or right.
            //  Test to see if the x constraint is set.
            if (!(legendHints.x == Integer.MAX_VALUE && 
                    componentAreaHints.x == Integer.MAX_VALUE &&
                    componentAreaHints.width == Integer.MAX_VALUE)) {
                return;
            }
            xAdjusting = true;
        } else {
            //  Okay, any other position for the legend and we don't
            //  want to perform an adjusting layout.
            return;
        }
            
        //  First, we need to know where the component area is located
        //  relative to the legend.  Essentially, where the current bounding
        //  rectangle of the component area is.
        //  What we want to end up with is a location for the legend that
        //  isn't intersecting the current location of the component area,
        //  header or footer bounding rectangle which also respects the
        //  outer spacing value.
        if (!xAdjusting) { // adjusting y
            // Despite the name this is the bottom edge of the component area (y plus height); the
            // legend is above it only when its own bottom edge is above the area's top.
            int componentAreaTopSide = componentAreaBounds.y +
            componentAreaBounds.height;
            int legendTopSide = legendBounds.y + legendBounds.height;

            //  The upper limit is below the header, or the top of the window.
            int topLimit = pInsets.top + outerSpacingHeight;
            if (isHeaderVisible) {
                topLimit = headerBounds.y + headerBounds.height + outerSpacingHeight;
            }

            //  The lower limit is above the footer, or the bottom of the window.
            int bottomLimit = pInsets.top + win.y + win.height - outerSpacingHeight;
            if (isFooterVisible) {
                bottomLimit = footerBounds.y - outerSpacingHeight;
            }

            // A legend that already sits at the limit on its own side is left as it is; only one
            // that can still move proceeds.
            if (legendTopSide < componentAreaBounds.y) { // legend above component area
                if (legendBounds.y <= topLimit) { // already at the top limit
                    return;
                }
    
                
            } else if (componentAreaTopSide < legendBounds.y) { // legend below component area
                if (legendTopSide >= bottomLimit) { // already at the bottom limit
                    return;
                }
            } else {
                //  The legend overlaps the component area vertically, so
                //  leave the layout as it is.
                return;
            }
                
            //  Place the legend at the bottom limit.
            legendBounds.y = bottomLimit - legendBounds.height;
            
            //  Now calculate the new component area y.
            int newtopLimit = legendBounds.y - outerSpacingHeight;
            
            //  Test for fit.
            if (topLimit < newtopLimit) { // fits
                componentAreaBounds.y = topLimit;
                componentAreaBounds.height = newtopLimit - topLimit;
            }

            //  Add south to the legend's effective anchor.
            anchor |= 0x20;
            legend.setEffectiveAnchor(anchor);

        } else {
            //  The legend anchors to the north or south and as such
            //  we move it to the right limit and stretch the component area
            //  to fill the space to its left, keeping margins around
            //  everything in the process.
            int componentAreaRightSide = componentAreaBounds.x +
                    componentAreaBounds.width;
            int legendRightSide = legendBounds.x + legendBounds.width;

            //  Okay, now find the x limits within which the legend has to fit
            //  and this is based on the x margin and the drawing area width.
            //  Going to start with the left side.
            int leftLimit = pInsets.left + outerSpacingWidth;
            // For example a left inset of 5, window width 600 and margin 20 gives a right limit of
            // 585.
            int rightLimit = pInsets.left + win.x + win.width - outerSpacingWidth;

            if (legendRightSide < componentAreaBounds.x) { // legend left of component area
                if (legendBounds.x <= leftLimit) { // already at the left limit
                    return;
                }
                
            } else if (componentAreaRightSide < legendBounds.x) { // legend right of component area
                if (legendRightSide >= rightLimit) { // already at the right limit
                    return;
                }

            } else {
                //  The legend overlaps the component area horizontally, so
                //  leave the layout as it is.
                return;
            }
                
            //  Place the legend at the right limit.
            legendBounds.x = rightLimit - legendBounds.width;

            //  The new component area right edge.
            int newComponentAreaX = legendBounds.x - outerSpacingWidth;

            //  Test for fit.
            if (leftLimit < newComponentAreaX) { // fits
                componentAreaBounds.x = leftLimit;
                componentAreaBounds.width = newComponentAreaX - leftLimit;
            }

            //  Add east to the legend's effective anchor.
            anchor |= 1;
            legend.setEffectiveAnchor(anchor);
                
        }

        //  We now should have a new location for the legend.  Apply the
        //  new bounds.
        legend.setBounds(legendBounds);
        componentArea.setBounds(componentAreaBounds);

        //  However, if we did x adjusting then we need to redo the centering of the
        //  header and footer.  If we did y then we can skip this step.
        if (xAdjusting) {
            // The component area moved horizontally, so a header without an x hint is recentred
            // over it; a header with an x hint keeps its position.
            if (isHeaderVisible) {
                Rectangle headerHints = user.getLayoutHints(header);
                if (headerHints.x == Integer.MAX_VALUE) {
                    headerBounds.x = componentAreaBounds.x +
                            (componentAreaBounds.width - headerBounds.width) / 2;
                    // Stops a header wider than the component area from being pushed left of the
                    // parent's origin.
                    headerBounds.x = Math.max(0, headerBounds.x);
                }
                header.setBounds(headerBounds);
            }
            if (isFooterVisible) {
                Rectangle footerHints = user.getLayoutHints(footer);
                if (footerHints.x == Integer.MAX_VALUE) {
                    footerBounds.x = componentAreaBounds.x +
                            (componentAreaBounds.width - footerBounds.width) / 2;
                    // Same clamp as the header, for a footer wider than the component area.
                    footerBounds.x = Math.max(0, footerBounds.x);
                }
                footer.setBounds(footerBounds);
            }
        }	
    }
}
