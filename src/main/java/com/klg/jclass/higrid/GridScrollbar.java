package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataTableModel;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.Serializable;

import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.SwingConstants;

/**
 * The internal JClass implementation of a scrollbar.
 * <p>
 * This wrapping is necessary because the scrollbar needs special
 * behavior. The wrapped Adjustable reports its AdjustmentEvents
 * to this object, which updates the grid accordingly.
 */
public class GridScrollbar implements Serializable, AdjustmentListener, GridScrollbarCallback
{
    // serialVersion
    static final long serialVersionUID = 2256552432959303071L;

	/** Orientation -- horizontal */
	public static final int HORIZONTAL = Adjustable.HORIZONTAL;
	/** Orientation -- vertical */
	public static final int VERTICAL = Adjustable.VERTICAL;

	/** Display mode -- display as needed */
	public static final int DISPLAY_AS_NEEDED = 0;
	/** Display mode -- always display */
	public static final int DISPLAY_ALWAYS = 1;
	/** Display mode -- never display */
	public static final int DISPLAY_NEVER = 2;

    // width of rowtip that displays when vertical scrolling
    private static final int INITIAL_ROWTIP_WIDTH = 100;

	// Block increment used for paging the vertical scrollbar
	protected static final int MAGIC_BLOCK_INCREMENT = 2;
    
    // instance variables
    private Adjustable adjustable;
    private Component component;
    private HiGrid grid;
    private int display = DISPLAY_AS_NEEDED;
    /**
     * -1 means no drag value is being tracked. For a horizontal bar it holds the last handled
     * value.
     */
    private int trackValue = -1;
    /**
     * The value last applied to the row tree; a drag only scrolls the grid when it ends on a
     * different value.
     */
    private int startValue = 0;
    private int draggingValue = 0;
    /**
     * Top row before the current scroll. It is captured once per scroll and passed to the grid's
     * refresh so it can compare old and new top rows.
     */
    private RowNode oldTopRowNode = null;
    private boolean waitingForTrack = false;
    private boolean settingVisibility = false;
    private JLabel rowtip = null; // contains row data in a tooltip when scrolling
    private GridScrollbarCallback rowtipCallback = null;
    private boolean rowtipVisible = true;
    
    /**
     * Creates a new GridScrollbar object.
     * @param grid The HiGrid that contains this GridScrollbar.
     * @param orientation Orientation of the scrollbar.
     */
    public GridScrollbar(HiGrid grid, int orientation)
    {
        super();
        this.grid = grid;
        JScrollBar jScrollBar = new JScrollBar(orientation);
        this.adjustable = jScrollBar;
        this.component = jScrollBar;
        this.adjustable.addAdjustmentListener(this);
        
        if (orientation == VERTICAL)
		{
        	this.rowtip = new JLabel();
        	this.rowtip.setHorizontalAlignment(SwingConstants.CENTER); 
        	this.rowtip.setOpaque(true);
        	this.rowtip.setFont(new java.awt.Font("Serif", java.awt.Font.PLAIN, 12));
        	this.rowtip.setForeground(java.awt.Color.black);
        	this.rowtip.setBackground(new java.awt.Color(0xff, 0xff, 0xe1));
        	// Only a vertical bar gets a rowtip and acts as its own callback; the rowtip methods
        	// are reached only from the vertical branch.
        	this.setRowtipCallback(this);
        }        
    }

    /**
     * Get the scrollbar component
     * @return The component containing the actual scrollbar.
     */
    public Component getComponent()
    {
        return this.component;
    }

    /**
     * Set the component used to display the actual scrollbar.
     * @param component Scrollbar component containing scrollbar. (For example:
     *                    Panel, ScrollPane)
     */
    public void setComponent(Component component)
    {
        this.component = component;
        
        // Reset the constraints of this scrollbar
        this.grid.resetScrollbarConstraints();
        
        // Lay out the grid again
        this.grid.layoutGrid();
    }

    /**
     * Set scrollbar used by adjustable.
     */
    public void setAdjustable(Adjustable adjustable)
    {
        // The listener moves to the new adjustable. Events from the old one would fail the
        // identity check in adjustmentValueChanged anyway.
        this.adjustable.removeAdjustmentListener(this);
        this.adjustable = adjustable;
        this.adjustable.addAdjustmentListener(this);
    }

    /**
     * Get scrollbar used by adjustable.
     */
    public Adjustable getAdjustable()
    {
        return this.adjustable;
    }

    /**
     * The value has been changed via a scrolling action; update
     * the data positions accordingly.
     * @param e The Adjustment Event that caused this.
     */
    public void adjustmentValueChanged(AdjustmentEvent e)
    {
        if ((this.adjustable == null) || (this.component == null) || (this.adjustable != e.getAdjustable()))
            return;
        
        // Ignore events fired while adjustValues changes the visible amount.
        if (this.settingVisibility)
	        return;

        int value = e.getValue();

        int type = e.getAdjustmentType();
        
        int orientation = this.adjustable.getOrientation();
        if (orientation == VERTICAL) // Vertical
            {
        	if (this.oldTopRowNode==null)
        		this.oldTopRowNode = this.grid.getRowTree().getTopRowNode();
        	
            boolean doUpdate = false;
            
            int previousDiff = value - this.draggingValue;
            int currentAction = this.grid.getController().getCurrentAction();

            // A page up or page down only changes the vertical scrollbar value
            // by the block increment. Undo that change and let the row tree
            // compute the real page position instead.
			if ((this.startValue==this.draggingValue) && (currentAction == HiGridAction.NO_ACTION || currentAction == HiGridAction.MOVE_PAGE_DOWN_ACTION || currentAction == HiGridAction.MOVE_PAGE_UP_ACTION) && (Math.abs(previousDiff)==this.getBlockIncrement()))
            {
          	doUpdate = true; 
            if (previousDiff < 0)
                {
           			value += MAGIC_BLOCK_INCREMENT; 
                	value = this.grid.getRowTree().doPageUp(value);
                }
            else if (previousDiff > 0)
				{
					value -= MAGIC_BLOCK_INCREMENT;
                	value = this.grid.getRowTree().doPageDown(value); 
				}
			}
			
			// Now check that the value is in-bounds
			value = this.getAdjustedValue(value);
			
			// and update the draggingValue
			this.draggingValue = value;

            if (this.adjustable instanceof JScrollBar) 
            {
            	// Check if valueAdjusting (vs. adjustValue)
            	if (((JScrollBar)this.adjustable).getValueIsAdjusting())
            	{
            		// Show the rowtip on the first notice of a drag.
	                if (this.rowtip.getParent()==null)
                		this.addRowtip(value);
                	else
                	{
	                	this.trackValue = value;
	                	this.updateRowtip(value);
	    	            this.placeRowtip(); 
	                }
            	}
            	else
            	{
	                // On release the grid scrolls only if the value differs from the last applied
	                // one.
	                doUpdate = (value != this.startValue);
    	            this.trackValue = -1;
        	        this.removeRowtip();

                    // Otherwise refresh the rest of the grid (if there is something
                    // to refresh)
                    if (!doUpdate)
                        this.grid.refresh(false);
            	}
            } 
            else
            {
            	// Get first notice about drag.
	            if ((this.trackValue == -1) && (this.waitingForTrack == false))
	                this.addRowtip(value);
	
	            // On second notice we do scrolling.
	            if (this.trackValue == value)
	            {
	                doUpdate = (value != this.startValue);
	                this.trackValue = -1;
	                this.grid.getGridArea().remove(this.rowtip);
	            }
	            else // Except that we have to track the first notice.
	            {
	                this.trackValue = value;
	    	        this.updateRowtip(value);
	    	        this.placeRowtip();
	            }
            }
            
            // setTopRow must run before refresh, which reads the new top row. The editor is
            // hidden, moved and shown again to follow the new row positions. The state is then
            // reset so the next event compares against the new position.
            if (doUpdate)
            {
                this.removeRowtip();

                // Set the new top row.
                // If the scroll position is now different, refresh
                this.grid.getRowTree().setTopRow(value);

                // If value is > startValue, then we are scrolling forward;
                this.grid.refresh(this.oldTopRowNode, this.grid.getRowTree().getTopRowNode(), value > this.startValue);

                Controller ctlr = this.grid.getController();
                ctlr.showEditor(false);
                ctlr.positionEditor();
                ctlr.showEditor(true);
                // After handling scrollbar event, editor needs focus.
                ctlr.acquireFocusForCellEditor();
				this.waitingForTrack = false;
                this.trackValue = -1;
                this.startValue = value;
                this.draggingValue = value;
                this.oldTopRowNode = this.grid.getRowTree().getTopRowNode();
            }
        } 
        else if (orientation == HORIZONTAL && this.trackValue != value)
        {
            this.trackValue = value;
            this.adjustable.setValue(value);
            this.grid.refresh(false);
            // After handling scrollbar event, editor needs focus.
            this.grid.getController().acquireFocusForCellEditor();
        }
    }

    /**
     * Get display policy.
     * @see #setDisplay
     */
    public int getDisplay()
    {
        return this.display;
    }

    /**
     * Set display policy.
     * <p>A GridScrollbar can have one of the following display modes:
     * <dl>
     * <dt><code>DISPLAY_AS_NEEDED</code></dt> <dd>Display when the region is larger than
     *                                           the visible area.</dd>
     * <dt><code>DISPLAY_ALWAYS</code></dt> <dd>Display all the time.</dd>
     * <dt><code>DISPLAY_NEVER</code></dt> <dd>Don't ever display.</dd>
     * </dl>
     * @param display One of DISPLAY_AS_NEEDED, DISPLAY_ALWAYS, or DISPLAY_NEVER.
     */
    public void setDisplay(int display)
    {
        this.display = display;
        this.grid.layoutGrid();
    }

    /**
     * Set visibility of this scrollbar.
     * <p>Note: GridConstraints determines whether or not to show the
     * scrollbar.  Therefore, if GridConstraints causes this to be
     * invisible, then this may be re/set to visible via simply
     * calling layoutGrid().  If however, this is set as invisible
     * here then this must be reset to visible here only.
     * @param visible If true, displays this scrollbar.
     */
    public void setVisible(boolean visible)
    {
        this.component.setVisible(visible);
    }

    /**
     * Query visibility of this scrollbar.
     * @return True if the scrollbar is visible.
     */
    public boolean isVisible()
    {
	    // Note: Component == java.awt.Component
        return this.component.isVisible();
    }

    /**
     * Set the size of the scrollbar for layout purposes.
     * @param size The new size of the scrollbar.
     */
    public void setSize(Dimension size)
    {
        this.component.setSize(size);
    }

    /**
     * Has no effect; the unit increment is set by the grid.
     * @param units The new unit increment.
     */
    public void setUnitIncrement(int units)
    {
    }

    /**
     * Get the unit increment for this scrollbar. For a vertical
     * scrollbar, the value is the number of lines scrolled with
     * each increment. For a horizontal scrollbar, the value is the
     * number of pixels scrolled with each increment.
     * @return The unit increment.
     */
    public int getUnitIncrement()
    {
        return this.adjustable.getUnitIncrement();
    }

    /**
     * Has no effect; the block increment is set by the grid.
     * @param units The new block increment.
     */
    public void setBlockIncrement(int units)
    {
    }

    /**
     * Get the block increment for this scrollbar.
     * unit increment on page up and page down.
     * @return The block increment.
     */
    public int getBlockIncrement()
    {
        return this.adjustable.getBlockIncrement();
    }

    /**
     * Set the values of this scrollbar. The thumb setting
     * gets forced to a value between the minimum and maximum.
     * @param value The thumb (slider) value to use.
     * @param visible The size of the thumb as a number of lines.
     * @param minimum The beginning minimum for the scrollbar slider.
     * @param maximum The ending maximum for the scrollbar slider.
     */
    public void setValues(int value, int visible, int minimum, int maximum)
    {
        this.adjustable.setMinimum(minimum);
        this.adjustable.setMaximum(maximum);
        this.adjustable.setVisibleAmount(visible);
		this.adjustable.setValue(value);
    }

    /**
     * Set the thumb position for this scrollbar.
     * @param newPos The new position for the scrollbar thumb.
     */
    public void setValue(int newPos)
    {
	    if (newPos == this.adjustable.getValue())
	        return;
	        
        this.adjustable.setValue(newPos);
	    if (this.adjustable.getOrientation() != HORIZONTAL)
        	return;

        // For a horizontal bar a TRACK event is also delivered directly. If the adjustable already
        // fired one, trackValue equals newPos and this one is skipped. Vertical values are only
        // set.
        AdjustmentEvent e = new AdjustmentEvent(this.adjustable, 601, AdjustmentEvent.TRACK, newPos);
        this.adjustmentValueChanged(e);
    }

    /**
     * Get the position of the thumb for this scrollbar.
     * @return The position of the scrollbar thumb.
     */
    public int getValue()
    {
        return this.adjustable.getValue();
    }

    /**
     * Get the orientation of this scrollbar.
     * @return The orientation.  Either HORIZONTAL(0), or VERTICAL(1).
     */
    public int getOrientation()
    {
        return this.adjustable.getOrientation();
    }

    /**
     * Set the minimum value for this scrollbar.
     * @param newMin The minimum for the scrollbar.
     */
    public void setMinimum(int newMin)
    {
        this.adjustable.setMinimum(newMin);
    }

    /**
     * Get the minimum number of data units.
     * @return The minimum data units for the scrollbar.
     */
    public int getMinimum()
    {
        return this.adjustable.getMinimum();
    }

    /**
     * Set the maximum value for this scrollbar.
     * @param newMax The new maximum for the scrollbar.
     */
    public void setMaximum(int newMax)
    {
        this.adjustable.setMaximum(newMax);
    }

    /**
     * Get the maximum number of data units.
     * @return The maximum data units for the scrollbar.
     */
    public int getMaximum()
    {
        return this.adjustable.getMaximum();
    }

    /**
     * Is this scrollbar at the beginning or end of the scroll range.
     * @return True if the scrollbar is at the beginning or end of the range.
     */
    public boolean atEnd()
    {
        int value = this.adjustable.getValue();
        int maxValue = this.adjustable.getMaximum();
        int visibleAmount = this.adjustable.getVisibleAmount();
        // Also true at value 0. Example: maximum 100, visible 10 gives true from 90 up.
        return (value == 0) || (value >= (maxValue - visibleAmount));
    }

    /**
     * This method is used to increment the vertical scroll bar.
     */
    public void scrollLineDown()
    {
        int newVal = this.getValue() + this.getUnitIncrement();
        AdjustmentEvent adj = new AdjustmentEvent(this.getAdjustable(),
                                                  AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
                                                  AdjustmentEvent.UNIT_INCREMENT, newVal);
        this.adjustmentValueChanged(adj);
    }

    /**
     * This method is used to decrement the vertical scroll bar.
     */
    public void scrollLineUp()
    {
        int newVal = this.getValue() - this.getUnitIncrement();
        AdjustmentEvent adj = new AdjustmentEvent(this.getAdjustable(),
                                                  AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
                                                  AdjustmentEvent.UNIT_DECREMENT, newVal);
        this.adjustmentValueChanged(adj);
    }

    /**
     * This method is used to page down the vertical scroll bar.
     */
    public void scrollPageDown()
    {
        // Value plus the block increment is what adjustmentValueChanged can take as a page step
        // and replace with the row tree's page position.
        int newVal = this.getValue() + this.getBlockIncrement();
        AdjustmentEvent adj = new AdjustmentEvent(this.getAdjustable(),
                                                  AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
                                                  AdjustmentEvent.BLOCK_INCREMENT, newVal);
        this.adjustmentValueChanged(adj);
    }

    /**
     * This method is used to page up the vertical scroll bar.
     */
    public void scrollPageUp()
    {
        int currentVal = this.getValue();
        if (currentVal == 0)
            return; // nowhere to go!
        int newVal = currentVal - this.getBlockIncrement();
        // A step past the top is clamped to 0 and set directly instead of being handled as a page
        // step.
        if (newVal <= 0)
            this.setValue(0);
        else
        {
            AdjustmentEvent adj = new AdjustmentEvent(this.getAdjustable(),
                                                      AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
                                                      AdjustmentEvent.BLOCK_DECREMENT, newVal);
            this.adjustmentValueChanged(adj);
        }
    }
    
    /**
     * Initial setup of the constraints for the
     * GridScrollbars.
     */
    public void initValues()
    {
    	this.adjustable.setMinimum(0);
	    this.adjustable.setMaximum(100);
	    this.adjustable.setValue(0);
    	this.adjustable.setUnitIncrement((this.adjustable.getOrientation() == HORIZONTAL) ? 10 : 1);
    	// The page detection in adjustmentValueChanged compares against this block increment.
    	this.adjustable.setBlockIncrement(MAGIC_BLOCK_INCREMENT);
    
   	 	// we have to set the visible amount > 0  or the grid will be reporting
    	// itself as completely visible (i.e. 0).
    	this.adjustable.setVisibleAmount(10);
    }

    /**
     * Adjust the scrollbar information.
     * <p>
     * If the size is the same as the area, then the area is completely
     * visible and we don't need to display a scrollbar.
     * @param max Number of total data units.
     * @param visible Data units current displayed.
     */
    public void adjustValues(int max, int visible)
    {
        // Only reset the values if they changed and if we are smaller
        // than the grid area
        if ((visible >= max) || ((max == this.adjustable.getMaximum()) && (visible == this.adjustable.getVisibleAmount())))
	        return;

        this.adjustable.setMaximum(max);
        
        // Suppress adjustment events while the visible amount changes.
		this.settingVisibility = true;
        this.adjustable.setVisibleAmount(visible);
		this.settingVisibility = false;
		
        // A horizontal page is one visible width; the vertical block increment stays
        // MAGIC_BLOCK_INCREMENT for page detection.
        if (this.adjustable.getOrientation() == HORIZONTAL)
        	this.adjustable.setBlockIncrement(visible);
    }
  
    // check that the value doesn't go past the minimum or maximum-the
    // visible amount (the max value).
	protected int getAdjustedValue(int value)
    {
        if (value < this.adjustable.getMinimum())
            value = this.adjustable.getMinimum();
        // Example: maximum 100, visible 10 gives a highest value of 90.
        if (value > (this.adjustable.getMaximum() - this.adjustable.getVisibleAmount()))
            value = this.adjustable.getMaximum() - this.adjustable.getVisibleAmount();
        return value;
    }
    
    // Return the row node found for the given scroll value.
    protected RowNode getLabelRowNode(int value)
    {
		RowTree rTree = this.grid.getRowTree();		
		if (rTree == null)
			return null;
		if (rTree.getRoot() == null)
			return null;

		// The walk starts at the first child of the root and finds the row for the scroll value.
		RowNodeWalk nodeWalk = new RowNodeWalk(value);
		rTree.walk((RowNode)rTree.getRootNode().getFirstChild(), nodeWalk);
		return nodeWalk.getFoundNode();
    }

    // RowtipCallback property.
    public GridScrollbarCallback getRowtipCallback()
    {
        return this.rowtipCallback;
    }

    public void setRowtipCallback(GridScrollbarCallback rowtipCallback)
    {
        this.rowtipCallback = rowtipCallback;
    }

    // RowtipText property.
    public String getRowtipText()
    {
        return this.rowtip.getText();
    }

    // Rowtip property.
    public Component getRowtip()
    {
        return this.rowtip;
    }

    // RowtipVisible property.
    protected boolean isRowtipVisible()
    {
        return this.rowtipVisible;
    }

    protected void setRowtipVisible(boolean rowtipVisible)
    {
        this.rowtipVisible = rowtipVisible;
    }

    protected void removeRowtip()
    {
        this.grid.getGridArea().remove(this.rowtip);
    }

    protected void addRowtip(int value)
    {
        if (this.rowtipCallback == null || ! this.isRowtipVisible())
	        return;

        // The label stays hidden until its text and place are set, so stale text is not shown.
        this.rowtip.setText("");
        this.rowtip.setVisible(false);
        this.updateRowtip(value);
        this.placeRowtip();
    	// Add the JLabel on top of the grid area.
		this.grid.getGridArea().add(this.rowtip,0);
        
		// Show the rowtip again once its text and location are set.
		this.rowtip.setVisible(true);
    }

    protected void placeRowtip()
    {
        if (this.rowtipCallback == null || ! this.isRowtipVisible())
	    	return;

        this.rowtipCallback.positionRowtip(this.grid.getGridArea(), this.rowtip);
	}
	
    protected void updateRowtip(int value)
    {
        if (this.rowtipCallback == null || ! this.isRowtipVisible())
	    	return;

        RowNode labelRowNode = this.getLabelRowNode(value);
        if (labelRowNode == null)
	    	return;

        // A null from the callback keeps the previous text.
        String text = this.rowtipCallback.setRowtipText(labelRowNode, value, this.adjustable);
        if (text != null)
    		this.rowtip.setText(text);
    }

    public String setRowtipText(RowNode topRowNode, int value, Adjustable adjustable)
    {
		DataTableModel data = topRowNode.getDataTableModel();
		RowFormat format = topRowNode.getRowFormat();
		
		String fieldLabel = null;
		// A format without data formats gives an empty rowtip.
		if (topRowNode.getRowFormat().getDataFormats().isEmpty())
						return "";		
		// The name of the first data format is the fallback text. For a RecordFormat it is
		// replaced by that field's value in this row when one is found.
		fieldLabel = ((CellFormat)topRowNode.getRowFormat().getDataFormats().elementAt(0)).getName();
		
		String returnedValue = null;
		if (format instanceof RecordFormat)
		{
			//Get the rowtip text from the database.
			Object fieldContents = null;
			try
			{
				fieldContents = data.getResultData(topRowNode.getBookmark(), fieldLabel);
			}
			catch (Exception ex)
			{
				// A read failure is reported as an error event and the field name is shown
				// instead.
				this.grid.fireHiGridErrorEvent(new HiGridErrorEvent(this.grid, ex));
			}
		
			if (fieldContents != null)
				returnedValue = fieldContents.toString();
	    }
	    if (returnedValue != null)
    		fieldLabel = returnedValue;

        return fieldLabel;
    }

    public void positionRowtip(Container gridArea, Component rowtip)
    {
    	// Reapply the rowtip appearance.
		((JLabel)rowtip).setHorizontalAlignment(SwingConstants.CENTER); 
		((JLabel)rowtip).setOpaque(true);
		rowtip.setFont(new java.awt.Font("Serif", java.awt.Font.PLAIN, 12));
		rowtip.setForeground(java.awt.Color.black);
		rowtip.setBackground(new java.awt.Color(0xff, 0xff, 0xe1));

		int xPos = 0;
		int yPos = 0;
		if (gridArea != null)
        {
	    	Dimension size = gridArea.getSize();
    		int rtHeight = getFontHeight(rowtip.getFont());
			// The width is at least INITIAL_ROWTIP_WIDTH but never more than the area. Example:
			// text 60 and area 500 gives 100; text 700 and area 500 gives 500.
			int rtWidth = Math.min(Math.max(this.getStringWidth(rowtip.getFont(), this.getRowtipText()),
														    INITIAL_ROWTIP_WIDTH),
	  							   size.width);

			// Place the rowtip at the right edge, vertically centered.
			rowtip.setSize(rtWidth,rtHeight);
    		// One pixel in from the right edge.
    		xPos = size.width - rtWidth - 1;
    		yPos = (size.height - rtHeight) / 2;
    		rowtip.setLocation(xPos, yPos);
	        rowtip.setVisible(true);
        }
	}

    protected void removeOldReferences()
    {
		// Clearing makes the next scroll capture a fresh top row.
		this.oldTopRowNode = null;
	}

    private int getStringWidth(Font fnt, String str)
    {
	    // Italic text gets extra width of a third of the font size plus one.
		int italicOffset = 0;
        FontMetrics fm = this.getComponent().getFontMetrics(fnt);

		if (fnt.isItalic())
			italicOffset = (fnt.getSize()/3) + 1;
		return fm.stringWidth(str) + italicOffset;
	}

	private int getFontHeight(Font fnt)
    {
		FontMetrics fm = this.getComponent().getFontMetrics(fnt);
		// The height includes leading, so the label fits the tallest glyphs plus line spacing.
		return fm.getLeading() + fm.getMaxAscent() + fm.getMaxDescent();
	}
}
