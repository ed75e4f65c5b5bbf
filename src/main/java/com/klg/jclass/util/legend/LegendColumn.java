package com.klg.jclass.util.legend;

import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.JCUtil;

import java.io.Serializable;

import javax.swing.SwingConstants;

/**
 * LegendColumn represents the drawing characteristics of a single column
 * in a legend: the maximum item text width, the item text alignment and
 * the truncate mode for the item text.
 * <p>
 * Please see specific method documentation for information about individual attributes
 * of the legend column.
 */

public class LegendColumn implements Cloneable, Serializable {

/**
 * The maximum allowable width for the legend item text within this column.  The
 * default of which is Integer.MAX_VALUE.  It can also have a value of zero but
 * no negative values.
 */
    protected int maxItemTextWidth = Integer.MAX_VALUE;

/**
 * Item text alignment for the given column.
 * @see #getItemTextAlignment
 */
    protected int itemTextAlignment = SwingConstants.LEADING;

/**
 * Truncate mode for the item text of this column.
 * @see #getTruncateMode
 */
    protected int truncateMode = JCUtil.TRUNCATE_TRAILING;

/**
 * Creates a new instance of LegendColumn.
 */
    public LegendColumn() {
    }

/**
 * Create a new instance of  LegendColumn.
 * @param maxItemTextWidth maximum item text width
 * @param itemTextAlignment item text alignment
 * @param truncateMode truncate mode for item text
 */
    public LegendColumn(int maxItemTextWidth, int itemTextAlignment, int truncateMode) {
        // These go through the setters, so an invalid argument throws here just as it would after
        // construction.
        setMaxItemTextWidth(maxItemTextWidth);
        setItemTextAlignment(itemTextAlignment);
        setTruncateMode(truncateMode);
    }

/**
 * Get the maximum allowable width for an item's text within this column.
 * Defaults to Integer.MAX_VALUE.
 *
 * @return int signifying the desired max width allowable for an item's text within
 * this column
 * @see #setMaxItemTextWidth
 */
    public int getMaxItemTextWidth() {
        return maxItemTextWidth;
    }

/**
 * Set maximum allowable width for an item's text within this column.  This
 * value must not be negative; zero is allowed.
 *
 * @param maxItemTextWidth maximum width.
 * @exception IllegalArgumentException thrown if the max width is less than zero.
 * @see #getMaxItemTextWidth
 */
    public void setMaxItemTextWidth(int maxItemTextWidth) {
        //  If less that zero, throw an exception.
        if (maxItemTextWidth < 0) {
            // Zero is accepted; only negative widths are rejected.
            String s = JCLegendBundle.string("invalid_max_item_text_width");
            throw new IllegalArgumentException(s);
        }

        //  Otherwise, set and go.
        this.maxItemTextWidth = maxItemTextWidth;
    }


/**
 * Get the item text alignment for the given item's text within this column.
 * Alignment here refers to the physical alignment of an item's text as it
 * resides within the area designated for it's text.
 *
 * @return int signifying the desired item text alignment within this
 * column.
 * @see #setItemTextAlignment
 */
    public int getItemTextAlignment() {
        return itemTextAlignment;
    }

/**
 * Set the item text alignment for the given item's text within this
 * column.  Alignment here refers to the physical alignment of an item's text
 * as it resides within the area designated for it's text.
 *
 * @param itemTextAlignment desired item text alignment within this
 * column.
 * @exception IllegalArgumentException thrown if the specified item text
 * alignment is invalid.
 * @see #getItemTextAlignment
 */
    public void setItemTextAlignment(int itemTextAlignment) {
        // Returning early on the current value also skips validation, so the default alignment of
        // 10 is never checked against the mapping table.
        if (itemTextAlignment == this.itemTextAlignment) {
            return;
        }

        //  Make sure the value is valid.
        if (JCTypeConverter.fromEnum(itemTextAlignment, JCLegendEnumMappings.align_strings, JCLegendEnumMappings.align_values) == null) {
            String s = JCLegendBundle.string("invalid_alignment");
            throw new IllegalArgumentException(s);
        }

        //  Valid, so set and go.
        this.itemTextAlignment = itemTextAlignment;
    }
                

/**
 * Get the truncate mode for the item text area.
 *
 * @return int indicting the truncate mode for this column.
 * @see #setTruncateMode
 */
    public int getTruncateMode() {
        return truncateMode;
    }

/**
 * Set the truncate mode for the item text area.
 *
 * @param truncateMode wanted truncate mode for this column.
 * @exception IllegalArgumentException thrown if the specified truncate mode
 * is not recognized or valid.
 * @see #getTruncateMode
 */
    public void setTruncateMode(int truncateMode) {
        // Same early return as the alignment setter, so the default mode of 5 is never validated
        // here.
        if (truncateMode == this.truncateMode) {
            return;
        }

        //  Make sure the value is valid.
        if (JCTypeConverter.fromEnum(truncateMode, JCLegendEnumMappings.truncate_mode_strings, JCLegendEnumMappings.truncate_mode_values) == null) {
            String s = JCLegendBundle.string("invalid_truncate");
            throw new IllegalArgumentException(s);
        }
        this.truncateMode = truncateMode;
    }

/**
 * Create a clone of this object.
 */
    public Object clone() {
        LegendColumn c = null;
        try {
            // All fields are primitives, so the shallow copy from super.clone already holds every
            // value and the assignments below repeat it.
            c = (LegendColumn)super.clone();
            c.maxItemTextWidth = maxItemTextWidth;
            c.itemTextAlignment = itemTextAlignment;
            c.truncateMode = truncateMode;
        } catch (CloneNotSupportedException e) {
        }
        // Returns null only if super.clone throws, which cannot happen since this class implements
        // Cloneable.
        return c;
    }
}
