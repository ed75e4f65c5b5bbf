package com.klg.jclass.util.legend;

import com.klg.jclass.util.Changeable;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCUtil;
import com.klg.jclass.util.RenderProperties;
import com.klg.jclass.util.graphics.GraphicsUtil;
import com.klg.jclass.util.graphics.JCFont;
import com.klg.jclass.util.graphics.JCFontMetrics;
import com.klg.jclass.util.style.JCFillStyle;
import com.klg.jclass.util.style.JCLineStyle;
import com.klg.jclass.util.swing.TextRenderer;
import com.klg.jclass.util.swing.ToolTipUser;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;

/**
 * The <code>JCLegend</code> class defines a base class for legends.
 * It provides properties that are common between all of the subclasses
 * and draws the legend items laid out by the subclass.
 * <p>The legend has these main display attributes relating to placement and rendering:
 * <ul>
 * <li><code>anchor</code>, where in the container the legend is placed
 * <li><code>orientation</code>, determines how legend text and items are laid out
 * <li><code>preferredSize</code>, indicates the requested size
 * </ul>
 * It also has per-column attributes, such as <code>maxItemTextWidth</code>,
 * <code>itemTextAlignment</code> and <code>truncateMode</code>.
 * @see com.klg.jclass.util.legend.JCLegendPopulator
 * @see com.klg.jclass.util.legend.JCLegendRenderer
 * @see com.klg.jclass.util.legend.JCSymbolLegend
 * @see com.klg.jclass.util.legend.JCTitleLegend
 */
public abstract class JCLegend extends javax.swing.JComponent implements Changeable, Serializable
{
    /**
     * Legends may be placed in the top center of the container.
     */
    public static final int NORTH = 16;

    /**
     * Legends may be placed in the bottom center of the container.
     */
    public static final int SOUTH = 32;

    /**
     * Legends may be placed in the right center of the container.
     */
    public static final int EAST = 1;

    /**
     * Legends may be placed in the left center of the container.
     */
    public static final int WEST = 2;

    /**
     * Legends may be placed in the top right corner of the container.
     */
    public static final int NORTHEAST = NORTH|EAST;

    /**
     * Legends may be placed in the top left corner of the container.
     */
    public static final int NORTHWEST = NORTH|WEST;

    /**
     * Legends may be placed in the bottom right corner of the container.
     */
    public static final int SOUTHEAST = SOUTH|EAST;

    /**
     * Legends may be placed in the bottom left corner of the container.
     */
    public static final int SOUTHWEST = SOUTH|WEST;

    /**
     * Mask value for NORTH or SOUTH anchor values.
     */
    public static final int NORTHSOUTH_MASK = 0xF0;

    /**
     * Mask value for EAST or WEST anchor values.
     */
    public static final int EASTWEST_MASK = 0x0F;

    /**
     * Horizontal alignment
     */
    public static final int HORIZONTAL = 0;

    /**
     * Vertical alignment
     */
    public static final int VERTICAL = 1;

    /**
     * Item Render Mode -- Do not render the item
     */
    public static final int NONE = 0;

    /**
     * Item Render Mode -- Render a color box
     */
    public static final int BOX = 1;

    /**
     * Item Render Mode -- Render an image
     */
    public static final int IMAGE = 2;

    /**
     * Item Render Mode -- Render an image and an outlined rectangle around it
     */
    public static final int IMAGE_OUTLINED = 3;

    /**
     * Item Render Mode -- The legend renderer draws the symbol
     */
    public static final int CUSTOM_SYMBOL = 4;

    /**
     * Item Render Mode -- The legend renderer draws the whole item
     */
    public static final int CUSTOM_ALL = 5;

    /**
     * Item Render Mode -- Render a color box with out an outline
     */
    public static final int BOX_PLAIN = 6;

    /**
     * Item Render Mode -- Render a color line
     */
    public static final int LINE = 7;

    /**
     * Item Text Truncate mode -- Truncate on the left --
     */
    public static final int TRUNCATE_LEFT = 0;

    /**
     * Item Text Truncate mode -- Truncate on the right --
     */
    public static final int TRUNCATE_RIGHT = 1;

    /**
     * Item Text Truncate mode -- Truncate on the middle --
     */
    public static final int TRUNCATE_MIDDLE = 2;

    /**
     * Item Text Truncate mode -- Truncate on the end of text --
     */
    public static final int TRUNCATE_END = 3;

    /**
     * Item Text Truncate mode -- Truncate on the beginning of text --
     */
    public static final int TRUNCATE_LEADING = 4;

    /**
     * Item Text Truncate mode -- Truncate on the end of text --
     */
    public static final int TRUNCATE_TRAILING = 5;

    /**
     * <code>FIXED</code> indicates that the value is fixed at some particular value.
     */
    public static final int FIXED = 0;

    /**
     * <code>ACTUAL</code> indicates that the actual value is used.
     */
    public static final int ACTUAL = 1;

    /**
     * Three-dot ellipsis.
     */
    public static final String THREE_DOTS = "...";

    /**
     * Two-dot ellipsis.
     */
    public static final String TWO_DOTS = "..";

    /**
     * One-dot ellipsis.
     */
    public static final String ONE_DOT = ".";

    //-----------------------------------------------------------------------
    // PROTECTED VARIABLES
    //-----------------------------------------------------------------------
    protected int anchor;
    protected int effectiveAnchor;
    protected int orientation = VERTICAL;
    protected ArrayList<LegendColumn> legendColumns = new ArrayList<LegendColumn>();
    protected LegendColumn defaultLegendColumn = new LegendColumn();
    protected boolean itemTextToolTipEnabled = false;
    protected boolean useEllipsisWhenTruncating = true;
    protected JCFillStyle fillStyle = null;
    protected transient TextRenderer textRenderer = null;

    protected List<List<JCLegendItem>> legendItems = null;
    protected Dimension ps = new Dimension();

    protected int itemRenderMode;
    protected int symbolSize = 8;
    protected int ascent = 0;
    protected int descent = 0;

    protected ImageMapInfo imageMapInfo = null;

    // -- Cached values used inside calculations --
    protected boolean cachedVertical = false;
    protected transient Font cachedFont;

    /**
     * If <code>true</code> (default), changes to this legend are passed
     * on to its parent, causing it to validate and/or repaint.
     */
    protected boolean updateParent = true;

    /**
     * A flag that stores the current changed state.  If <code>true</code>,
     * this legend needs to be rerendered.
     */
    protected boolean changed = true;
    protected int changedFlag = 0;

    protected Dimension preferredSize = null;

    // Renderer that is used to draw HTML if contents of JCSymbolLegendItem is HTML
    protected CellRendererPane cellRendererPane = null;

    //-----------------------------------------------------------------------
    // CUSTOMIZERS
    //-----------------------------------------------------------------------
    protected JCLegendPopulator legendPopulator = null;
    protected JCLegendRenderer legendRenderer = null;

    // Graphics set through setGraphics(), used in place of the component's own
    private transient java.awt.Graphics prevSetGraphics = null;

    protected Locale locale = Locale.getDefault();
    protected boolean adjustable = true;

    /**
     * Constructs a JCLegend with default values.
     */
    public JCLegend()
    {
        anchor = EAST;
        effectiveAnchor = 0;
        setOpaque(false);
        // The legend starts hidden, and recalc and paintComponent do nothing until it is made
        // visible.
        setVisible(false);
        cellRendererPane = new CellRendererPane();
        // The pane is added as a child so HTML item text drawn through TextRenderer has a
        // component to render into.
        add(cellRendererPane);
        // Column 0 exists from construction, as a separate clone of the default column.
        legendColumns.add((LegendColumn)defaultLegendColumn.clone());
    }

    /**
     * This method sets the JCLegendPopulator for the legend.
     * The JCLegendPopulator tells the JCLegend sub-class what items are included in the legend.
     */
    public void setLegendPopulator(JCLegendPopulator lp)
    {
        legendPopulator = lp;
    }

    /**
     * Returns the JCLegendPopulator.
     */
    public JCLegendPopulator getLegendPopulator()
    {
        return legendPopulator;
    }

    /**
     * This method sets the JCLegendRenderer that will be used to render the legend items.
     */
    public void setLegendRenderer(JCLegendRenderer lr)
    {
        legendRenderer = lr;
    }

    /**
     * Returns the JCLegendRenderer that will be used to render the legend items.
     */
    public JCLegendRenderer getLegendRenderer()
    {
        return legendRenderer;
    }

    /**
     * Returns the current anchor for the JCLegend.
     * @return Returns the current anchor.
     * @see #setAnchor
     */
    public int getAnchor()
    {
        return anchor;
    }

    /**
     * This method sets the anchor of the legend and resets the effective anchor.
     * <p>Valid values for the anchor are</p>
     * <ul>
     * <li>NORTH
     * <li>NORTHEAST
     * <li>NORTHWEST
     * <li>EAST
     * <li>WEST
     * <li>SOUTH
     * <li>SOUTHEAST
     * <li>SOUTHWEST
     * </ul>
     * @param align The anchor to use.
     * @exception IllegalArgumentException Throws if the anchor is not valid.
     * @see #getAnchor
     * @see #setOrientation
     */
    public void setAnchor(int align)
    {
        if(align != anchor)
        {
            anchor = checkAnchor(align);
            // Any effective anchor override is dropped so the new anchor takes effect. Flag 9 is
            // 8|1, which updateParent treats as a validate plus a repaint.
            effectiveAnchor = 0;
            setChanged(true, 9);
        }
    }

    protected int checkAnchor(int align)
    {
        // Anchors are bit sets, with the vertical side in 0xF0 and the horizontal side in 0x0F:
        // NORTHEAST is 16|1 = 17. Only the eight listed combinations pass, so 48 (NORTH|SOUTH) or
        // 0 throws.
        switch (align)
        {
            case EAST:      case NORTH: case SOUTH: case WEST:
            case NORTHEAST: case NORTHWEST: case SOUTHEAST: case SOUTHWEST:
                return align;

            default:
            {
                String msg = JCLegendBundle.string("invalid_anchor");
                throw new IllegalArgumentException( msg );
            }
        }
    }

    /**
     * Returns the current effective anchor for the JCLegend.
     * This is typically the same as the current anchor, but in some
     * circumstances it may be changed by the implementation or by
     * the container.
     * @return Returns the current effective anchor.
     * @see #setAnchor
     * @see #setEffectiveAnchor
     * @see #getAnchor
     */
    public int getEffectiveAnchor()
    {
        // 0 means no override, so the anchor set by setAnchor is used.
        return (effectiveAnchor == 0 ? anchor : effectiveAnchor);
    }

    /**
     * This method sets the effective anchor of the legend.
     * This anchor position is used by the legend during layout and may
     * differ from the current anchor.  Call {@link #setAnchor}
     * instead if you want to change the legend position permanently.
     * A value of 0 causes the current anchor specified by {@link #getAnchor}
     * to be used as the effective anchor.
     * @exception IllegalArgumentException Throws if the anchor is not valid.
     * @see #setAnchor
     * @see #getAnchor
     * @see #getEffectiveAnchor
     */
    public void setEffectiveAnchor(int align)
    {
        // 0 is accepted here to clear the override. This setter neither marks the legend changed
        // nor notifies the parent.
        effectiveAnchor = align == 0 ? 0 : checkAnchor(align);
    }

    /**
     * Returns the current orientation of the JCLegend.
     * @return The current orientation.
     * @see #setOrientation
     */
    public int getOrientation()
    {
        return orientation;
    }

    /**
     * This method sets the orientation of the legend.
     * Legend items are generally placed, horizontally or vertically, based on the orientation.
     * If a legend's orientation is <code>HORIZONTAL</code>, then the legend items are laid out
     * horizontally in a row.
     * @param o The orientation to use.  Possible values are:
     * <ul>
     * <li>HORIZONTAL
     * <li>VERTICAL
     * </ul>
     * The default value is <code>VERTICAL</code>.
     * @exception IllegalArgumentException Throws if the orientation is not valid.
     * @see #getOrientation
     */
    public void setOrientation(int o)
    {
        if(o != orientation)
        {
            switch (o)
            {
                case HORIZONTAL:
                case VERTICAL:
                    orientation = o;
                    setChanged(true, 2);
                    break;
                default:
                {
                    String msg = JCLegendBundle.string("invalid_orientation");
                    throw new IllegalArgumentException( msg );
                }
            }
        }
    }

    /**
     * Returns the image map info object that contains information about
     * the individual legend items.
     * @see com.klg.jclass.util.ImageMapInfo
     */
    public ImageMapInfo getImageMapInfo()
    {
        return imageMapInfo;
    }

    /**
     * Sets the image map info object that contains information about
     * the individual legend items.
     * @see com.klg.jclass.util.ImageMapInfo
     */
    public void setImageMapInfo(ImageMapInfo imi)
    {
        imageMapInfo = imi;
    }

    /**
     * Get the maximum allowable item text width for the corresponding
     * legend column.
     * @param column the column index
     * @see #setMaxItemTextWidth(int, int)
     * @see #setTruncateMode
     */
    public int getMaxItemTextWidth(int column)
    {
        checkLegendColumnsArraySize(column);
        return legendColumns.get(column).getMaxItemTextWidth();
    }

    /**
     * Sets the maximum allowable item text width for all legend columns.
     * @see #setMaxItemTextWidth(int, int)
     * @see #setTruncateMode
     */
    public void setMaxItemTextWidth(int w)
    {
        for(LegendColumn lc: legendColumns)
        {
            lc.setMaxItemTextWidth(w);
        }
        // The default column is updated too, so columns created later by
        // checkLegendColumnsArraySize inherit this value.
        defaultLegendColumn.setMaxItemTextWidth(w);
        setChanged(true, 10);
    }

    /**
     * Sets the maximum allowable item text width for the corresponding
     * legend column.
     * @param w The maximum text length for this legend column.
     * @param column The column index assigned to the item text.
     * @exception IllegalArgumentException Thrown if the column number is invalid.
     * @see #getMaxItemTextWidth
     * @see #setTruncateMode
     */
    public void setMaxItemTextWidth(int w, int column)
    {
        checkLegendColumnsArraySize(column);
        LegendColumn lc = legendColumns.get(column);
        // An unchanged value returns without marking the legend changed. Only this column is set;
        // defaultLegendColumn is left alone.
        if (w == lc.getMaxItemTextWidth())
        {
            return;
        }
        lc.setMaxItemTextWidth(w);
        setChanged(true, 10);
    }

    /**
     * Returns true if tool tips are enabled for <code>JCLegendItem</code> text.
     * @return true if tool tips are enabled for <code>JCLegendItem</code> text.
     */
    public boolean isItemTextToolTipEnabled()
    {
        return itemTextToolTipEnabled;
    }

    /**
     * Returns the tool tip parent for this component.
     * @return the tool tip parent for this component.
     */
    protected JComponent getToolTipParent()
    {
        // With no parent, or one that is not a JComponent, the legend itself is used.
        Container p = getParent();
        if(p != null && p instanceof JComponent)
        {
            return (JComponent)p;
        }
        return this;
    }

    /**
     * Used to enable/disable tool tips for <code>JCLegendItem</code> text.
     * This method only applies when rendering on screen.  When The setting is
     * <code>false</code> (the default), tool tips do not appear.
     * @param enabled Set to <code>true</code> to enable tool tips for each <code>JCSymbolLegendItem</code>
     * and pass to the tool tip parent.
     */
    public void setItemTextToolTipEnabled(boolean enabled)
    {
        // Returning on an unchanged value avoids registering or unregistering twice.
        if (enabled == itemTextToolTipEnabled)
        {
            return;
        }
        itemTextToolTipEnabled = enabled;

        JComponent p = getToolTipParent();
        if(enabled)
        {
            // A ToolTipUser parent manages its own registration. Any other component is registered
            // with the shared ToolTipManager.
            if(p instanceof ToolTipUser)
            {
                ((ToolTipUser)p).registerForTooltips();
            }
            else
            {
                ToolTipManager.sharedInstance().registerComponent(p);
            }
        }
        else
        {
            if(p instanceof ToolTipUser)
            {
                ((ToolTipUser)p).unregisterForTooltips(this);
            }
            else
            {
                // The component is unregistered only when it has no tool tip text of its own, so
                // its own tip keeps working.
                if(p.getToolTipText() == null)
                {
                    ToolTipManager.sharedInstance().unregisterComponent(p);
                }
            }
        }
        setChanged(true, 1);
    }

    /**
     * Overridden so the tool tip text of a <code>JCSymbolLegendItem</code>
     * may be set independently.
     * @see #setItemTextToolTipEnabled
     */
    public String getToolTipText(MouseEvent evt)
    {
        String tip = null;
        if(itemTextToolTipEnabled)
        {
            // MouseEvent.getPoint returns a new Point, so the translation pick applies to it does
            // not alter the event.
            JCLegendItem item = pick(evt.getPoint());
            if(item != null && item.contents != null)
            {
                tip = item.contents.toString();
            }
        }
        if(tip == null)
        {
            // When tips are disabled, or no item or contents lie under the cursor, the component's
            // ordinary tool tip is used.
            tip = super.getToolTipText(evt);
        }
        return tip;
    }

    /**
     * Get the alignment of the item text for the corresponding
     * legend column.
     * @param column The column index assigned to the item text.
     * @return The current alignment for the item text.
     * @exception IllegalArgumentException Thrown if the column number is invalid.
     * @see #setItemTextAlignment(int, int)
     */
    public int getItemTextAlignment(int column)
    {
        checkLegendColumnsArraySize(column);
        return legendColumns.get(column).getItemTextAlignment();
    }

    /**
     * Set the alignment of the item text for all legend columns.
     * @param align The current alignment for the item text.
     * @see #setItemTextAlignment(int, int)
     */
    public void setItemTextAlignment(int align)
    {
        for(LegendColumn lc: legendColumns)
        {
            lc.setItemTextAlignment(align);
        }
        // Updating the default column makes columns added later inherit this alignment.
        defaultLegendColumn.setItemTextAlignment(align);
        setChanged(true, 2);
    }
    /**
     * Set the alignment of the item text for the corresponding
     * legend column.
     * <p>Item text alignment values include:</p>
     * <ul>
     * <li><code>LEFT</code> or <code>LEADING</code>: the text is left aligned
     * (leading is resolved using the component orientation).</li>
     * <li><code>RIGHT</code> or <code>TRAILING</code>: the text is right aligned
     * (trailing is resolved using the component orientation).</li>
     * <li><code>CENTER</code>: the text is centered.</li>
     * </ul>
     * @param align The current alignment for the item text.
     * @param column The column index assigned to the item text.
     * @exception IllegalArgumentException Thrown if the column number is invalid.
     * @see #getItemTextAlignment
     */
    public void setItemTextAlignment(int align, int column)
    {
        checkLegendColumnsArraySize(column);
        LegendColumn lc = legendColumns.get(column);
        if (align == lc.getItemTextAlignment())
        {
            return;
        }
        lc.setItemTextAlignment(align);
        setChanged(true, 2);
    }

    /**
     * Get the truncation mode used in the item text for the corresponding
     * legend column.
     * @param column the column index.
     * @return the truncation mode.
     * @see #setTruncateMode(int,int)
     * @see #setMaxItemTextWidth
     */
    public int getTruncateMode(int column)
    {
        checkLegendColumnsArraySize(column);
        return legendColumns.get(column).getTruncateMode();
    }

    /**
     * Set the truncation mode used for all item text.
     * The <code>mode</code> may be one of:
     * <ul>
     * <li><code>TRUNCATE_LEFT</code>
     * <li><code>TRUNCATE_MIDDLE</code>
     * <li><code>TRUNCATE_END</code>
     * <li><code>TRUNCATE_RIGHT</code>
     * </ul>
     * <p>
     * See {@link #setUseEllipsisWhenTruncating(boolean)} for additional
     * information.
     * @param mode the truncation mode.
     * @see #setTruncateMode(int,int)
     * @see #setMaxItemTextWidth
     */
    public void setTruncateMode(int mode)
    {
        for(LegendColumn lc: legendColumns)
        {
            lc.setTruncateMode(mode);
        }
        // Updating the default column makes columns added later inherit this mode.
        defaultLegendColumn.setTruncateMode(mode);
        setChanged(true, 2);
    }

    /**
     * Set the truncation mode used in the item text for the corresponding
     * legend column.
     * The <code>mode</code> may be one of:
     * <ul>
     * <li><code>TRUNCATE_LEFT</code>
     * <li><code>TRUNCATE_MIDDLE</code>
     * <li><code>TRUNCATE_END</code>
     * <li><code>TRUNCATE_RIGHT</code>
     * </ul>
     * <p>
     * See {@link #setUseEllipsisWhenTruncating(boolean)} for additional
     * information.
     * @param mode the truncation mode.
     * @param column the column index.
     * @exception IllegalArgumentException Thrown if the column number is invalid.
     * @see #getTruncateMode(int)
     * @see #setMaxItemTextWidth
     */
    public void setTruncateMode(int mode, int column)
    {
        checkLegendColumnsArraySize(column);
        LegendColumn lc = legendColumns.get(column);
        if (mode == lc.getTruncateMode())
        {
            return;
        }
        lc.setTruncateMode(mode);
        setChanged(true, 2);
    }

    /**
     * Indicates whether ellipsis (...) is used when truncating the legend item text.
     * @return <code>true</code> if ellipsis (...) is used when truncating the legend item text.
     * @see #setUseEllipsisWhenTruncating
     */
    public boolean useEllipsisWhenTruncating()
    {
        return useEllipsisWhenTruncating;
    }

    /**
     * Indicates whether ellipsis (...) is used when truncating the legend item text.
     * The default value is <code>true</code>.
     * @param use <code>true</code> if ellipsis (...) is used when truncating the legend item text.
     */
    public void setUseEllipsisWhenTruncating(boolean use)
    {
        if(use == useEllipsisWhenTruncating)
        {
            return;
        }
        useEllipsisWhenTruncating = use;
        setChanged(true, 2);
    }

    /**
     * If <code>true</code>, the item text is truncated to fit the
     * available width.
     * By default, this property is set to <code>true</code>.  If
     * <code>false</code>, the item text is not adjusted.
     * @see #setUseEllipsisWhenTruncating
     * @see #setTruncateMode
     * @see #setMaxItemTextWidth
     * @see com.klg.jclass.util.JCUtil#truncateString
     */
    public boolean isAdjustable()
    {
        return adjustable;
    }

    /**
     * Item Render Mode. Depending on the render mode, the legend will draw differently.
     * @return the current render mode.
     * @see com.klg.jclass.util.legend.JCLegendRenderer
     */
    public int getItemRenderMode()
    {
        return itemRenderMode;
    }

    /**
     * Set the render mode for rendering the legend item symbol.
     * @param mode the required render mode.
     * @see com.klg.jclass.util.legend.JCLegendRenderer
     */
    public void setItemRenderMode(int mode)
    {
        // There is no equality check, so every call marks the layout changed and notifies the
        // parent.
        itemRenderMode = mode;
        setChanged(true, 2);
    }

    /**
     * Symbol Render Mode. Depending on the render mode, the legend will draw differently.
     * @return the current render mode.
     * @see com.klg.jclass.util.legend.JCLegendRenderer
     */
    public int getSymbolRenderMode()
    {
        return getItemRenderMode();
    }

    /**
     * Set the render mode for rendering the legend item symbol.
     * @param mode the required render mode.
     * @see com.klg.jclass.util.legend.JCLegendRenderer
     */
    public void setSymbolRenderMode(int mode)
    {
        setItemRenderMode(mode);
    }

    /**
     * Gets the size of the symbol used in the legend.
     * @return the size of the symbol used in the legend.
     * @see com.klg.jclass.util.legend.JCLegendRenderer
     */
    public int getSymbolSize()
    {
        return symbolSize;
    }

    /*
     * Checks the column index and grows the legend columns array to hold it.
     * @exception IllegalArgumentException Thrown if the column index is invalid.
     */
    protected void checkLegendColumnsArraySize(int column)
    {
        // Integer.MAX_VALUE is refused because column+1 below would overflow to a negative
        // capacity. A negative index throws with the index appended to the message.
        if (column < 0 || column == java.lang.Integer.MAX_VALUE)
        {
            String msg = JCLegendBundle.string("invalid_column_index");
            throw new IllegalArgumentException (msg + column);
        }
        int currentlength = legendColumns.size();
        // Getters call this as well as setters, so even reading an unseen column grows the list.
        // Missing columns are cloned from defaultLegendColumn: with 1 column and index 3, three
        // clones are added for indices 1 to 3.
        if (currentlength <= column)
        {
            legendColumns.ensureCapacity(column+1);
            for (int i = 0; i < column - currentlength + 1; i++)
            {
                legendColumns.add((LegendColumn)defaultLegendColumn.clone());
            }
        }
    }

    /**
     * Gets the legend columns array.
     * @return The legend columns array.
     */
    public List<LegendColumn> getLegendColumns()
    {
        return legendColumns;
    }

    /**
     * This method causes a recalculation of the sizes, positions, etc. of the JCLegend
     * if the layout has changed or the legend is not valid.
     * Call this method to force the JCLegend to recalculate.
     * @see #setChanged
     * @see #getChanged
     */
    public void recalc()
    {
        // Only bit 2 is tested here. A pending 8 or 1 without 2 does not force a new layout while
        // the component is valid.
        if (!isChanged(2) && isValid())
        {
            return;
        }

        Insets ins = getInsets();
        // ps starts at the insets and the layout size is added on top. Insets of 2 on every side
        // plus a 50x30 layout give 54x34.
        ps = new Dimension(ins.left + ins.right, ins.top + ins.bottom);

        // An invisible legend reports only its insets as its size and clears all pending flags
        // without laying out.
        if (!isVisible())
        {
            setChanged(false, NONE);
            return;
        }

        // Must run before layoutLegend, because it refreshes the cachedVertical, cachedFont and
        // legendItems passed to it.
        setUpLegendVariables();
        Dimension psLayout = layoutLegend(legendItems, cachedVertical, cachedFont);
        ps.width += psLayout.width;
        ps.height += psLayout.height;
        setChanged(false, NONE);
    }


    /**
     * Refreshes the orientation, font, ascent, descent and symbol size caches and asks the
     * populator for items. If no font metrics can be had, it returns early and legendItems keeps
     * its previous value.
     */
    protected void setUpLegendVariables()
    {
        // -- Cache lookup variables --
        cachedVertical = orientation == VERTICAL;
        cachedFont = getFont();
        if(cachedFont == null)
        {
            cachedFont = new Font("dialog", Font.PLAIN, 12);
        }

        FontMetrics fm;
        Graphics g = getGraphics();
        if(g != null)
        {
            fm = g.getFontMetrics(cachedFont);
            // getGraphics hands out a fresh context here, so it is disposed once the metrics are
            // taken.
            g.dispose();
        }
        else
        {
            // Used when no graphics context is available, such as before the component is
            // displayable.
            fm = getToolkit().getFontMetrics(cachedFont);
        }
        if(fm == null)
        {
            return;
        }

        descent = fm.getDescent();
        ascent = fm.getAscent();
        // Symbols are sized to the font ascent so they match the text height.
        symbolSize = ascent;

        // -- Get legend items --
        if (legendPopulator != null)
        {
           // Without a populator, the previous legendItems are kept, which may still be null.
           legendItems = legendPopulator.getLegendItems(fm);
        }
    }


    /**
     * Returns the ascent from the current font.
     */
    public int getAscent()
    {
        return ascent;
    }

    /**
     * Returns the descent from the current font.
     */
    public int getDescent()
    {
        return descent;
    }

    /**
     * Returns the font metrics for the specified font.
     * @see java.awt.Component#getFontMetrics
     */
    public java.awt.FontMetrics getFontMetrics(java.awt.Font font)
    {
        // A JCFont with JCFontMetrics is measured through its encoder metrics. Any other font uses
        // the component's metrics.
        if(font instanceof JCFont)
        {
            JCFontMetrics jcfm = ((JCFont)font).getJCFontMetrics();
            if(jcfm != null)
            {
                return jcfm.getEncoderFontMetrics();
            }
        }
        return super.getFontMetrics(font);
    }

    /**
     * This method returns the JCLegendItems.
     */
    public List<List<JCLegendItem>> getLegendItems()
    {
        return legendItems;
    }

    //-----------------------------------------------------------------------
    // Abstract methods that have to be implemented by the subclasses
    //-----------------------------------------------------------------------

    /**
     * Performs layout of the legend text. The height and width of the text
     * is returned as a <code>Dimension</code>.
     *
     * @param legitems the legend items to layout.
     * @param vert the orientation class: if this is <code>true</code>,
     * the text is laid out vertically.
     * @param font the font to use.
     * @return the area in which the text lies.
     */
    public abstract Dimension layoutLegend (List<List<JCLegendItem>> legitems,
                                            boolean vert, Font font);

    /**
     * Number of rows after the legend has been laid out.
     * @see #getEffectiveAnchor
     */
    public abstract int getNumRows();

    /**
     * Number of columns after the legend has been laid out.
     * @see #getEffectiveAnchor
     */
    public abstract int getNumColumns();


    /***************************************************** Drawing Methods **/

    /**
     * Returns the <code>JCFillStyle</code> used to fill the legend.
     * The fill style is only used when the legend is opaque.
     * @see com.klg.jclass.util.style.JCFillStyle
     */
    public JCFillStyle getFillStyle()
    {
        return fillStyle;
    }

    /**
     * Sets the <code>JCFillStyle</code> used to fill the legend.
     * The fill style is only used when the legend is opaque.
     */
    public void setFillStyle(JCFillStyle fs)
    {
        if(fillStyle != null)
        {
            // The old style's parent link is cleared so it no longer refers to this legend.
            fillStyle.parent = null;
        }
        fillStyle = fs;
        if(fillStyle != null)
        {
            fillStyle.parent = this;
        }
        setChanged(true, 1);
    }

    /**
     * The default method for painting JCLegend.  If the legend is opaque,
     * the background and the fill style are painted first; then the legend
     * items are drawn inside the drawing area.  Sub-classes can override
     * this to change the legend background behavior.
     * @param g the graphics context.
     */
    public void paintComponent(Graphics g)
    {
        if (!isVisible())
        {
            return;
        }

        if (g == null)
        {
            return;
        }

        // Nothing is painted before the legend has been added to a container.
        if (getParent() == null)
        {
            return;
        }

        // Drawing on a copy keeps the antialiasing, translation and clip below out of the caller's
        // graphics. The copy is disposed at the end.
        Graphics2D g2 = (Graphics2D)g.create();


        RenderProperties rp = GraphicsUtil.getRenderPropertiesParent(this);
        if(rp != null)
        {
            GraphicsUtil.setAntiAliasing(g2, rp.getAntiAliasing());
        }

        if(isOpaque())
        {
            Rectangle bounds = getBounds();

            // -- Paint the background --
            Color bg = getBackground();
            if (bg != null)
            {
                if (!g2.getColor().equals(bg))
                {
                    g2.setColor(bg);
                }
                g2.fillRect(0, 0, bounds.width, bounds.height);
            }

            JCFillStyle fs = getFillStyle();
            if(fs != null)
            {
                Insets ins = getInsets();
                int h = Math.max(0, bounds.height-ins.top-ins.bottom);
                int w = Math.max(0, bounds.width-ins.left-ins.right);
                // The fill style is anchored to the inner rectangle only for this fill and reset
                // to null afterwards.
                fs.updateAnchorRect(new Rectangle(ins.left, ins.top, w, h));
                fs.fillRect(g2, ins.left, ins.top, w, h);
                fs.updateAnchorRect(null);
            }
        }

        Rectangle drawingArea = getDrawingArea();
        g2.translate(drawingArea.x, drawingArea.y);
        // One extra pixel in each direction keeps the right and bottom edges of outlines drawn at
        // the area's border, since drawRect covers width+1 pixels.
        g2.clipRect(0, 0, drawingArea.width+1, drawingArea.height+1);
        // Items are drawn only when a renderer is set, including those that drawLegendItem could
        // draw alone.
        if(legendRenderer != null && legendItems != null)
        {
            for(List<JCLegendItem> colItems : legendItems)
            {
                for(JCLegendItem item : colItems)
                {
                    // CUSTOM_ALL items are drawn entirely by the renderer. All others go through
                    // drawLegendItem, where the renderer can still supply colors, symbols and
                    // text.
                    if (item.drawType == CUSTOM_ALL)
                    {
                        legendRenderer.drawLegendItem(g2, cachedFont, item);
                    }
                    else
                    {
                        drawLegendItem(g2, cachedFont, item);
                    }
                }
            }
        }
        // The HTML text renderer is discarded after each paint and recreated lazily by
        // getTextRenderer.
        textRenderer = null;
        g2.dispose();
        // A completed paint clears all pending change flags.
        setChanged(false, NONE);
    }

    /**
     * Utility method for enabling/disabling ellipsis for text truncation.
     * @param string the base string.
     * @param maxwidth the maximum width.
     * @param fm the font metrics.
     * @return the string with ellipsis if there is still space.
     */
    protected String ellipsisCheck(String string, int maxwidth, FontMetrics fm)
    {
        // Tries three dots, then two, then one, and returns the first that fits. With a text 14
        // wide, a dot 3 wide and maxwidth 20, "..." gives 23 and fails, while ".." gives exactly
        // 20 and is returned. If none fits, an argument is null or maxwidth is not positive, the
        // string comes back unchanged.
        if(string != null && maxwidth > 0 && fm != null)
        {
            String testStr = string+JCLegend.THREE_DOTS;
            if(fm.stringWidth(testStr) <= maxwidth)
            {
                return testStr;
            }
            testStr = string+JCLegend.TWO_DOTS;
            if(fm.stringWidth(testStr) <= maxwidth)
            {
                return testStr;
            }
            testStr = string+JCLegend.ONE_DOT;
            if(fm.stringWidth(testStr) <= maxwidth)
            {
                return testStr;
            }
        }
        return string;
    }

    /**
     * Determines the alignment for legend item text based on the
     * specified item text alignment value and the component orientation.
     */
    protected int calcItemTextAlignment(int ta)
    {
        // LEADING and TRAILING are resolved against the component orientation, so LEADING becomes
        // RIGHT in a right-to-left component. LEFT, RIGHT and CENTER pass through unchanged.
        boolean isLeftToRight = getComponentOrientation().isLeftToRight();
        switch(ta)
        {
            case SwingConstants.LEADING:
                ta = isLeftToRight ? SwingConstants.LEFT : SwingConstants.RIGHT;
                break;
            case SwingConstants.TRAILING:
                ta = isLeftToRight ? SwingConstants.RIGHT : SwingConstants.LEFT;
                break;
            default: // other values don't matter
                break;
        }
        return ta;
    }

    /**
     * Draws one item's symbol and text at its laid-out position. The graphics color and font are
     * changed and left changed. A null graphics or item is ignored.
     */
    public void drawLegendItem (Graphics g, Font cachedFont, JCLegendItem item)
    {
        if (g == null || item == null)
        {
            return;
        }
        if(g.getColor() != getForeground())
        {
            g.setColor(getForeground());
        }
        if (g.getFont() != cachedFont)
        {
            g.setFont(cachedFont);
        }
        Color lineColor = null;
        if (legendRenderer != null)
        {
            lineColor = legendRenderer.getOutlineColor(item);
        }
        // Without a renderer, or when the renderer gives no color, outlines use the foreground.
        if (lineColor == null)
        {
            lineColor = getForeground();
        }
        int col = item.column;
        // maxContentsWidth bounds the text. A value of 0 or less skips built-in text drawing, and
        // Integer.MAX_VALUE disables the alignment offset.
        int maxWidth = item.maxContentsWidth;
        int itemTextAlignment = calcItemTextAlignment(getItemTextAlignment(col));
        // Reading per-column settings grows the column list when item.column lies beyond it.
        int truncateMode = getTruncateMode(col);
        boolean useEllipsis = useEllipsisWhenTruncating;
        String contentString = "";

        // Title items get text only, with no symbol. A title whose contents are not a String, or
        // whose width is not positive, draws nothing.
        if (isTitleItem(item))
        {
            if (item.contents instanceof String && maxWidth > 0)
            {
                contentString = (String)item.contents;
                if(TextRenderer.isHTML(contentString))
                {
                    TextRenderer tr = getTextRenderer();
                    tr.setHorizontalAlignment(itemTextAlignment);
                    // HTML text is laid out by the TextRenderer within maxWidth and the item text
                    // height, and is never truncated.
                    tr.drawHTMLText(g, getCellRendererPane(), this,
                                          contentString, item.pos.x + item.textPos.x,
                                          item.pos.y + item.textPos.y, maxWidth,
                                          item.textDim.height);
                }
                else
                {
                    String truncatedString = contentString;
                    // Truncation applies only when the legend is adjustable. Otherwise the text is
                    // drawn in full, possibly past maxWidth.
                    if (isAdjustable())
                    {
                        truncatedString = JCUtil.truncateString(g, this, contentString,
                                                    maxWidth, truncateMode,
                                                    useEllipsis, false);
                    }
                    // The truncation flag is reset and set again on every draw, so it reflects the
                    // most recent paint.
                    item.itemTextTruncated = false;
                    if(!contentString.equals(truncatedString))
                    {
                        item.itemTextTruncated = true;
                    }
                    if (truncatedString.length() > 0)
                    {
                        int dx = 0;  // horizontal text adjust
                        if(maxWidth < Integer.MAX_VALUE)
                        {
                            int advance = g.getFontMetrics().stringWidth(truncatedString);
                            if(itemTextAlignment == SwingConstants.RIGHT)
                            {
                                // With maxWidth 100 and an advance of 60, dx is 40; centering
                                // gives 20. A text wider than maxWidth gets a negative dx.
                                dx = maxWidth-advance;  // totally ignores insets
                            }
                            else if(itemTextAlignment == SwingConstants.CENTER)
                            {
                                dx = (maxWidth-advance)/2;  // center the text
                            }
                        }
                        // drawString takes a baseline, so ascent is added to the top of the text
                        // area.
                        g.drawString (truncatedString, item.pos.x + item.textPos.x + dx, item.pos.y + item.textPos.y + ascent);
                    }
                }
            }
        }
        else // not title item
        {
            int symX = item.pos.x + item.symbolPos.x;
            int symY = item.pos.y + item.symbolPos.y;
            // drawRect covers width+1 pixels, so subtracting 1 makes the outline exactly symbolDim
            // wide. A width of 8 gives symW 7 and an 8-pixel outline, while fillRect fills 7
            // pixels inside it.
            int symW = item.symbolDim.width - 1;
            int symH = item.symbolDim.height - 1;

            if (item.drawType == BOX || item.drawType == BOX_PLAIN)
            {
                // The background is the default fill, which the renderer may replace.
                if (g.getColor() != getBackground())
                {
                    g.setColor(getBackground());
                }
                if (legendRenderer != null)
                {
                    legendRenderer.setFillGraphics(g, item);
                }
                g.fillRect(symX, symY, symW, symH);
                boolean useList = false;
                JCLineStyle ls = null;
                // BOX_PLAIN skips this block, so its outline below is drawn in the fill color and
                // blends with the box.
                if (item.drawType == BOX)
                {
                    if (item.drawStyle instanceof JCLineStyle)
                    {
                        ls = (JCLineStyle)item.drawStyle;
                        ls.updateGraphics(g);
                    }
                    else if (item.drawStyle instanceof List)
                    {
                        // A List drawStyle supplies the top and bottom line styles. The sides are
                        // drawn with a 1-pixel style in the current color.
                        useList = true;
                    }
                    else
                    {
                        g.setColor(lineColor);
                    }
                }

                if (useList)
                {
                    List<JCLineStyle> lineStyles = (List<JCLineStyle>)item.drawStyle;
                    // Fallback style for the sides and for missing or null list entries.
                    JCLineStyle defLS = new JCLineStyle(1, g.getColor(), 1);
                    ls = defLS;
                    ls.updateGraphics(g);
                    g.drawLine(symX, symY + symH , symX, symY);
                    g.drawLine(symX + symW, symY, symX + symW, symY + symH);
                    ls.resetGraphics(g);

                    // Top and bottom lines use the first and second line styles
                    int numlist = lineStyles.size();
                    if (numlist >= 1)
                    {
                        ls = lineStyles.get(0);
                        if (ls == null)
                        {
                            ls = defLS;
                        }
                    }
                    ls.updateGraphics(g);
                    // A line wider than 1 extends one extra pixel so the corner closes.
                    g.drawLine(symX, symY , symX + (ls.getWidth() > 1 ? symW + 1 : symW), symY);

                    // With a one-entry list, the bottom line reuses the first style.
                    if (numlist >= 2)
                    {
                        ls = lineStyles.get(1);
                        if (ls == null)
                        {
                            ls = defLS;
                        }
                    }
                    ls.updateGraphics(g);
                    g.drawLine(symX + (ls.getWidth() > 1 ? symW + 1 : symW), symY + symH , symX, symY + symH);
                }
                else // not useList
                {
                    g.drawRect(symX, symY, symW, symH);
                }
                // Restores the graphics state changed by the line style.
                if (ls != null) ls.resetGraphics(g);
            }
            else if (item.drawType == LINE)
            {
                if (legendRenderer != null)
                {
                    legendRenderer.setFillGraphics(g, item);
                }
                // LINE draws a horizontal stroke through the vertical middle of the symbol area.
                g.drawLine(symX, symY + symH/2, symX + symW, symY + symH/2);
            }
            else if (item.drawType == IMAGE)
            {
                if (item.symbol instanceof Image)
                {
                    Image image = (Image)item.symbol;
                    // Images are drawn at natural size with no observer. Both image modes draw
                    // nothing when the symbol is not an Image.
                    g.drawImage(image, symX, symY, null);
                }
            }
            else if (item.drawType == IMAGE_OUTLINED)
            {
                    if (item.symbol instanceof Image)
                    {
                        Image image = (Image)item.symbol;
                        g.drawImage(image, symX, symY, null);
                        g.setColor(lineColor);
                        g.drawRect (symX, symY, symW, symH);
                    }
                }
            else if (item.drawType == CUSTOM_SYMBOL)
            {
                if (legendRenderer != null)
                {
                    legendRenderer.drawLegendItemSymbol(g, cachedFont, item);
                }
            }

            // Draw the text.
            if(g.getColor() != getForeground())
            {
                // Symbol drawing may have changed the color and font, so both are reset before the
                // text.
                g.setColor(getForeground());
            }
            if (g.getFont() != cachedFont)
            {
                g.setFont(cachedFont);
            }
            if (item.contents instanceof String && maxWidth > 0)
            {
                contentString = (String)item.contents;
                if(TextRenderer.isHTML(contentString))
                {
                    TextRenderer tr = getTextRenderer();
                    tr.setHorizontalAlignment(itemTextAlignment);
                    tr.drawHTMLText(g, getCellRendererPane(), this,
                                          contentString, item.pos.x + item.textPos.x,
                                          item.pos.y + item.textPos.y, maxWidth,
                                          item.textDim.height);
                }
                else
                {
                    String truncatedString = contentString;
                    if (isAdjustable())
                    {
                        truncatedString = JCUtil.truncateString(g, this, contentString,
                                maxWidth, truncateMode,
                                useEllipsis, false);
                    }
                    item.itemTextTruncated = false;
                    if(!contentString.equals(truncatedString))
                    {
                        item.itemTextTruncated = true;
                    }
                    if (truncatedString.length() > 0)
                    {
                        int dx = 0;  // horizontal text adjust
                        if(maxWidth < Integer.MAX_VALUE)
                        {
                            int advance = g.getFontMetrics().stringWidth(truncatedString);
                            // check item text alignment, not overall
                            if(itemTextAlignment == SwingConstants.RIGHT)
                            {
                                dx = maxWidth-advance;  // totally ignores insets
                            }
                            else if(itemTextAlignment == SwingConstants.CENTER)
                            {
                                dx = (maxWidth-advance)/2;  // center the text
                            }
                        }
                        g.drawString (truncatedString, item.pos.x + item.textPos.x + dx, item.pos.y + item.textPos.y + ascent);
                    }
                }
            }
            else
            {
                // Non-String contents, or a non-positive maxWidth, are left to the renderer.
                // Without a renderer, no text is drawn.
                if (legendRenderer != null)
                {
                    legendRenderer.drawLegendItemText(g, cachedFont, item);
                }
            }
        }
    }

    public boolean isTitleItem (JCLegendItem item)
    {
        // Without a populator, no item is a title item.
        return  (legendPopulator != null && legendPopulator.isTitleItem(item));
    }

    /////////////////////////////////////////////// Sizing information //////
    /**
     * Returns the the preferred size for this component.
     * @return the preferred size <code>Dimension</code> for the legend.
     */
    public Dimension getPreferredSize()
    {
        if(preferredSize != null)
        {
            // An explicit preferred size is returned as the same object and skips recalc. The
            // computed size is returned as a copy so callers cannot alter ps.
            return preferredSize;
        }
        recalc();
        return new Dimension (ps); // Make a copy
    }

    /**
     * Specifies the preferred size for this component.  Note that
     * values less than the minimum values calculated by the
     * implementation will be ignored (possibly changed by the layout
     * manager) when the layout manager is responsible for placing the
     * legend.  If you want to override the layout manager value, then
     * you must use {@link #setBounds}.
     * @param d the preferred size <code>Dimension</code> for the legend.
     */
    public void setPreferredSize(Dimension d)
    {
        preferredSize = d;
    }

    /**
     * Returns a <code>TextRenderer</code> used for drawing HTML text.
     * @return the <code>TextRenderer</code> used for drawing HTML text.
     */
    public TextRenderer getTextRenderer()
    {
        if(textRenderer == null)
        {
            textRenderer = new TextRenderer();
        }
        return textRenderer;
    }

    ////////////////////////////  Pick/Locator Stuff ///////////////////////////////
    /**
     * Pick the item at the point. Note that the point is relative
     * to this JCLegend's top left coordinate.
     * The method returns the JCLegendItem that the point lies in or
     * <code>null</code> if no item is at the specified point.
     */
    public JCLegendItem pick (Point p)
    {
        // Convert to user draw area coordinates
        Rectangle drawingArea = getDrawingArea();
        // The caller's Point is translated in place into drawing-area coordinates.
        p.x -= drawingArea.x;
        p.y -= drawingArea.y;
        JCLegendItem item = null;
        if(legendItems == null)
        {
            return null;
        }
        for(List<JCLegendItem> colItems : legendItems)
        {
            for(JCLegendItem i : colItems)
            {
                Rectangle r = i.pickRectangle;
                // An item without a pickRectangle is hit-tested against its position and size. An
                // item with none of these is skipped.
                if(r == null && i.pos != null && i.dim != null)
                {
                    r = new Rectangle(i.pos, i.dim);
                }
                if(r != null && r.contains(p.x, p.y))
                {
                    item = i;
                    // break leaves only the inner loop. Later columns are still scanned, and a hit
                    // there replaces this one.
                    break;
                }
            }
        }
        return item;
    }

    /**
     * Returns the <code>Rectangle</code> in
     * component coordinates that should be used for drawing.
     */
    public Rectangle getDrawingArea()
    {
        Rectangle r = new Rectangle();
        getDrawingArea(r);
        return r;
    }

    /**
     * Computes the <code>Rectangle</code> in
     * component coordinates that should be used for drawing.
     * The <code>Rectangle</code> object passed in is modified.
     */
    public void getDrawingArea(Rectangle r)
    {
        Insets insets = getInsets();
        Dimension size = getSize();
        // Clamped at 0 so insets larger than the component give an empty area rather than a
        // negative one.
        r.setBounds(insets.left, insets.top,
                    Math.max(0, size.width-(insets.left+insets.right)),
                    Math.max(0, size.height-(insets.top+insets.bottom)));
    }

    public CellRendererPane getCellRendererPane()
    {
        return cellRendererPane;
    }

    public Graphics getGraphics()
    {
        if (prevSetGraphics == null)
        {
            return super.getGraphics();
        }
        // A copy is returned so callers can dispose it without disposing the stored context.
        return prevSetGraphics.create();
    }

    public void setGraphics (java.awt.Graphics g)
    {
        // Once set, every getGraphics call uses this context, including the font-metrics lookup in
        // setUpLegendVariables. Setting null restores the component's own graphics.
        prevSetGraphics = g;
    }

    /**
     * Returns the current value of the <code>changed</code> flag.
     */
    public boolean getChanged()
    {
        return changed;
    }

    /**
     * Returns <code>true</code> if the changed flags contain all of
     * the bits specified by <code>changedFlag</code>.
     * @param changedFlag one or more changedFlags to check.
     * Multiple changeFlags if required.
     * @return <code>true</code> if the changed flag has all of
     * the change bits specified by <code>changedFlag</code>
     * @see com.klg.jclass.util.Changeable#getChanged
     * @see #setChanged
     */
    public boolean getChanged(int changedFlag)
    {
        // All requested bits must be present. With flags 9, asking for 1 gives true, while asking
        // for 3 gives false.
        return (this.changedFlag & changedFlag) == changedFlag;
    }

    /**
     * State Query Method for the changed flag.
     * @return the current value of the changed flag.
     * @see com.klg.jclass.util.Changeable#isChanged
     */
    public final boolean isChanged()
    {
        return getChanged();
    }

    /**
     * State Query Method for the changed flag.
     * Both versions of this method are equivalent.
     * @param changedFlag The changedFlag(s) being queried.
     * @return <code>true</code> if the changed flag contains
     * all of the change bits specified by <code>changedFlag</code>
     * @see com.klg.jclass.util.Changeable#isChanged
     * @see #setChanged
     */
    public final boolean isChanged(int changedFlag)
    {
        return getChanged(changedFlag);
    }

    /**
     * Sets the changed flag appropriately and, if changed, notifies
     * the parent.
     * @param changed The new value of the changed flag.
     * @param changedFlag The changedFlag(s) affected by this call.
     * Multiple changeFlags if required.
     * @see com.klg.jclass.util.Changeable#setChanged
     * @see #getChanged
     */
    public void setChanged(boolean changed, int changedFlag)
    {
        // Flags are rewritten only when the boolean flips or a requested bit is missing. Setting
        // true ORs the bits in, so pending work builds up: 8|1 followed by 2 gives 11. Setting
        // false replaces the whole mask, so setChanged(false, NONE) clears every pending bit.
        if(changed != getChanged() || !getChanged(changedFlag)) // change occurred
        {
            this.changed = changed;
            if(changed)
            {
                this.changedFlag |= changedFlag;
            }
            else
            {
                this.changedFlag = changedFlag;
            }
        }
        // The parent is notified on every call with changed true, even when the flags already held
        // those bits, so a repeated setter still causes a repaint or validation.
        if (changed && getParent() != null && updateParent)
        {
            updateParent(changedFlag);
        }
    }

    /**
     * Sets the changed flag appropriately.
     * If <code>registerWithBatch</code> is <code>false</code>, this
     * version of the method only sets the flags and does not notify the parent.
     *
     * @param changed The new value of the changed flag.
     * @param changedFlag The changedFlag(s) affected by this call.
     * Multiple changeFlags if required.
     * @see com.klg.jclass.util.Changeable#setChanged
     * @see #getChanged
     */
    public void setChanged (boolean changed, int changedFlag, boolean registerWithBatch)
    {
        if(registerWithBatch)
        {
            setChanged(changed, changedFlag);
        }
        else
        {
            // Uses the same flag rules as the two-argument version, but never notifies the parent.
            // A caller batching changes must trigger validation itself.
            this.changed = changed;
            if(changed)
            {
                this.changedFlag |= changedFlag;
            }
            else
            {
                this.changedFlag = changedFlag;
            }
        }
    }

    /**
     * Invalidates, validates and/or repaints the parent depending on the
     * changed flags.
     * This method may need to be overridden if the JCLegend is added to
     * a container that is not a JComponent.
     * @param changedFlag the changed flags
     */
    public void updateParent(int changedFlag)
    {
        Container parent = getParent();
        if (parent == null)
        {
            return;
        }
        Changeable batchingParent = null;
        if (parent instanceof Changeable)
        {
            batchingParent = (Changeable)parent;
        }
        // -- Layout-related changes need a validate --
        if ((changedFlag & 8) > 0 || (changedFlag & 2) > 0)
        {
            parent.invalidate();
            if ((batchingParent != null && !batchingParent.isBatched()) || batchingParent == null)
            {
                parent.validate();
                parent.repaint();
            }
        }
        else if ((changedFlag & 1) > 0)
        {
            // If our parent is batching changes then he will do the repaint
            if ((batchingParent != null && !batchingParent.isBatched()) || batchingParent == null)
            {
                // A change carrying only bit 1 needs no layout, so the parent is only repainted.
                parent.repaint();
            }
        }
    }

    /**
     * This legend never batches its own changes.
     */
    public boolean isBatched()
    {
        return false;
    }

    /**
     * Set the current <code>Locale</code> for the JCLegend.
     * @see #getLocale
     */
    public void setLocale(Locale locale)
    {
        // Setting the same locale or null is ignored.
        if(this.locale == locale || locale == null)
        {
            return;
        }
        try
        {
            this.locale = locale;
        }
        catch(MissingResourceException e)
        {
            this.locale = Locale.getDefault();
        }
    }

    /**
     * Writes the legend with changed forced to true and only bit 2 set, so a deserialized copy
     * recalculates its layout on first use.
     */
    private void writeObject(ObjectOutputStream out)
    throws IOException
    {
        boolean chf = changed;
        int chfg = changedFlag;
        changed = true;
        changedFlag = 2;
        out.defaultWriteObject();
        // Restores the live object's own flags. This runs only if defaultWriteObject returned
        // normally; if it threw, the forced values remain.
        changed = chf;
        changedFlag = chfg;
    }
}
