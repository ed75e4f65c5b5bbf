package com.klg.jclass.higrid;

/**
 * The HeaderFormat defines the attributes of RowNodes that
 * make up Header RowNodes.
 */
public class HeaderFormat extends ShowableRowFormat
{
    // serialVersion
    static final long serialVersionUID = 2210262774267300612L;

    /**
     * Headers repeat unless turned off.
     */
    private boolean repeatHeader = true;

    /**
      * Construct a row format for defining header cells.
      * The initial state of the HeaderFormat is visible.
      */
    public HeaderFormat()
    {
        // true makes a new header format visible.
        super(true);
    }

    /**
	  * Returns the repeat header property.
      * @return the repeat header value.
	  */
    public boolean isRepeatHeader()
    {
        return this.repeatHeader;
    }

    /**
     * Sets the repeat header property.
      * @param value the repeat header value.
	  */
    public void setRepeatHeader(boolean value)
    {
        this.repeatHeader = value;
    }

    public String toString()
    {
        // Every header format prints as the same fixed text, whatever its settings.
        return "Header";
    }
}
