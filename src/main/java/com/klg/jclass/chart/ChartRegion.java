package com.klg.jclass.chart;

import com.klg.jclass.util.RenderProperties;
import com.klg.jclass.util.graphics.GraphicsUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.JComponent;

/**
 * Swing-based chart region that records whether it has changed and which kinds of change, as a
 * changed boolean plus an OR-ed bit mask. It pushes layout or repaint requests to its JCChart
 * parent.
 */
public class ChartRegion extends JComponent implements Changeable, Serializable {
    
    
    // The updateParent field can be used to suppress updates being sent
    //   to the parent chart.
    protected boolean    updateParent    = true;
    protected boolean changed = true;
    protected int changedFlag = 0;
    protected Dimension preferredSize = null;
    
    protected CellRendererPane  cellRendererPane = null;
    
    /**
     * Creates an instance of a ChartRegion.
     */
    public ChartRegion() {
        super();
        // The renderer pane is added as a child so renderers can paint through
        // getCellRendererPane().
        cellRendererPane = new CellRendererPane();
        add(cellRendererPane);
    }

    /**
     * Creates an instance of a ChartRegion.
     * 
     * @param chart the chart.
     */
    public ChartRegion(JCChart  chart) {
        // Only this constructor gives a 3-pixel empty border, which shrinks the drawing area on
        // every side.
        setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        cellRendererPane = new CellRendererPane();
        add(cellRendererPane);
    }

    
    public JCFillStyle getFillStyle() {
    	return null;
    }

    public void paintComponent(Graphics g) {
        if (g == null)
            return;
        // Non-opaque regions paint nothing here and leave the parent showing through.
        if(isOpaque()){
            Graphics2D g2d = (Graphics2D)g;

            // Set antialising.
            Object renderHint = null;
            RenderProperties props = GraphicsUtil.getRenderPropertiesParent(this);
            // Antialiasing follows the nearest render properties. The previous hint is kept so it
            // can be restored at the end.
            if (props != null)
                renderHint = GraphicsUtil.setAntiAliasing(g2d,props.getAntiAliasing());
            
            // Fill background of the whole component
            Rectangle tbounds = this.getBounds();
            Color background = getBackground();
            if (background != null) {
                if (!g.getColor().equals(background))
                    g.setColor(background);
                // Fills in local coordinates across the full bounds, border area included.
                g.fillRect (0,0, tbounds.width, tbounds.height);
            }
            
            JCFillStyle fillStyle = getFillStyle();
            if (fillStyle != null) {
	            Insets insets = getInsets();
	            int cw = Math.max(0, tbounds.width - insets.left - insets.right);
	            int ch = Math.max(0, tbounds.height - insets.top - insets.bottom);
	            // Also fill the area inside the insets
	            fillStyle.updateAnchorRect(new Rectangle(insets.left, insets.top, cw, ch));
	            fillStyle.fillRect(g, insets.left, insets.top, cw, ch);
	            fillStyle.updateAnchorRect(null);
	        }

            if (props != null && renderHint != null)
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, renderHint);
        }
    }

    public Dimension getPreferredSize() {
        // Returns only the stored value, which is null until setPreferredSize is called.
        return preferredSize;
    }
    
    /**
     * Stores the preferred size returned by getPreferredSize().
     */
    public void setPreferredSize(Dimension dim){
        preferredSize = dim;
    }
    
    /**
     * Returns the bounding rectangle of the drawing area.
     * @return the bounding rectangle of the drawing area.
     */
    public Rectangle getDrawingArea() {
        Rectangle  drawingRect = new Rectangle();
        getDrawingArea (drawingRect);
        return drawingRect;
    }
    
    public void getDrawingArea (Rectangle drawingRect){
        
        Insets ins = getInsets();
        Dimension size = getSize();
        drawingRect.setBounds(ins.left, 
                              ins.top,
                              Math.max (0, 
                                        (size.width - (ins.left + ins.right))),
                              Math.max(0, 
                                       (size.height -(ins.top + ins.bottom))));
    }
    
    /**
     * Returns the object used to paint the component.
     * You should use this method when you paint the component.
     *
     * @return the CellRendererPane.
     */
    public CellRendererPane  getCellRendererPane(){
        return cellRendererPane;
    }

    /**
     * Tell whether this component's data changed.
     *
     * @return true if this component's data changed.
     */
    public boolean getChanged() {
        return changed;
    }

    /**
     * Returns true if the changed flag contains all the bits of
     * the passed in flag value.
     *
     * @param changedFlag the flag bits to check.
     * @return true if the changedFlag contains the given flag.
     */
    public boolean getChanged(int changedFlag) {
	// All requested bits must be present. For example, a stored mask of 2 with a request for 10
	// gives false, because bit 8 is missing.
	return ((this.changedFlag & changedFlag) == changedFlag);
    }
    
    /**
     * Tell whether this component's data changed.
     *
     * @return true if this component's data changed.
     */
    public final boolean isChanged() {
	return getChanged();
    }

    /**
     * Returns true if this ChartRegion has changed based on the
     * flags provided.
     *
     * @return a boolean indicating whether a change has taken place.
     */
    public final boolean isChanged(int changedFlag) {
	return getChanged(changedFlag);
    }

    /**
     * Indicate that this component's data has (or has not) changed.
     *
     * @param changed true if the data has changed, or false if it has not
     * changed.
     * @param changedFlag the kind of change.
     */
    public void setChanged(boolean changed, int changedFlag) {
	if (changed != getChanged() || !getChanged(changedFlag)) {
	    // Passing true ORs the new bits into what is already stored. Passing false replaces the
	    // whole mask, so setChanged(false, 0) clears every bit.
	    this.changed = changed;
	    if (changed)
		// If the value is set to true, "OR" the flag.
		// Otherwise (if changed == false),
		// blindly set it to "flag".
		this.changedFlag |= changedFlag;
	    else
		this.changedFlag = changedFlag;
	}

	// The parent is asked to update on every call with changed true, even when the stored state
	// did not change. It is skipped while updateParent is off.
	if (changed && getParent() != null && updateParent) {
	    updateParent(changedFlag);
	}
    }

    public void setChanged(boolean changed, int changedFlag, boolean immed) {
	if (immed) {
	    setChanged(changed, changedFlag);
	} else {
	    // Records the change without calling updateParent. ChartInteriorRegion uses this path so
	    // its own parent chart update runs only once.
	    this.changed = changed;
	    if (changed)
		this.changedFlag |= changedFlag;
	    else
		this.changedFlag = changedFlag;
	}
    }
    
    /** This method should be overridden to provide specific updates to
     * the parent chart.
     */
    public void updateParent(int changedFlag) {
	// The Swing parent must be a JCChart, or the cast throws.
	JCChart parentChart = (JCChart)getParent();
    	if (parentChart != null) {
	    // Bits 2 and 8 both mean layout, so the chart is invalidated, validated and repainted. Bit
	    // 1 alone only repaints. While the chart is batched, only the invalidation happens.
	    if ((changedFlag & 2) > 0 || (changedFlag & 8) > 0) {
		parentChart.invalidate();
		if (!parentChart.isBatched()) {
		    parentChart.validate();
		    parentChart.repaint();
		}
	    } else if ((changedFlag & 1) > 0) {
		if (!parentChart.isBatched())
		    parentChart.repaint();
	    }
	}
    }

    public boolean isBatched() {
    	// ChartRegions are never batched.
    	return false;
    }
    
    private void writeObject(ObjectOutputStream out) 
	throws IOException {
	// The serialized form always says changed with flag 2, so a deserialized region starts out
	// needing layout. The live values are put back after writing.
	boolean tempC = changed;
	int tempF = changedFlag;

	changed = true;
	changedFlag = 2;

	out.defaultWriteObject();

	changed = tempC;
	changedFlag = tempF;
    }
}
