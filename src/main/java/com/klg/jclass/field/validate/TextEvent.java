package com.klg.jclass.field.validate;

/**
 * Holds one proposed text edit for a listener. The listener can move the range, replace the text,
 * or veto the edit through setAllowChange.
 */
public class TextEvent
{
    protected String originalText;
    protected int start;
    protected int end;
    protected String newText;
    protected boolean isDeletion;
    protected boolean allowChange;

    // constructors
    //
    public TextEvent( String originalText, int start, int end,
                      String newText, boolean isDeletion )
    {
        // Starts true so the edit goes ahead unless a listener clears it.
        this.allowChange = true;
        this.originalText = originalText;
        // Positions index into originalText. Nothing here checks their bounds or that start does
        // not exceed end.
        this.start = start;
        this.end = end;
        this.newText = newText;
        this.isDeletion = isDeletion;
    }

    // methods
    //

    /**
     * Get original, unedited text.
     */
    public String getOriginalText()
    {
        return originalText;
    }

    /**
     * Get starting position of change in original text.
     */
    public int getStartPosition()
    {
        return start;
    }

    /**
     * Set startPosition
     */
    public void setStartPosition( int start )
    {
        // There is no check against end or the text length, so the caller must keep the range
        // valid.
        this.start = start;
    }

    /**
     * Get ending position of change in original text.
     */
    public int getEndPosition()
    {
        return end;
    }

    /**
     * Set endPosition
     */
    public void setEndPosition( int end )
    {
        this.end = end;
    }

    /**
     * Get the text to be inserted, or that is being deleted.
     */
    public String getText()
    {
        return newText;
    }

    /**
     * Set the text to be inserted, or that is being deleted.
     */
    public void setText( String newText )
    {
        // A listener may replace the inserted text here, and null is stored as given.
        this.newText = newText;
    }

    /**
     * Is this a deletion (otherwise, is an insertion).
     */
    public boolean isDeletion()
    {
        return isDeletion;
    }

    /**
     * Get flag that determines whether the event should be allowed.
     *
     * @return true if event should be allowed, else, false.
     */
    public boolean getAllowChange()
    {
        return allowChange;
    }


    /**
     * Set flag that determines whether the event should be allowed.
     *
     * Sets allowChange flag.  The flag is initially true.
     * If the event listener determines the character change is not valid,
     * allowChange should be set to false.
     */
    public void setAllowChange( boolean allowChange )
    {
        this.allowChange = allowChange;
    }

    /**
     * toString - returns current value as a String (e.g. for debugging)
     */
    @Override
    public String toString()
    {
        // Null text fields print as "null".
        return "original Text:\"" + originalText +
            "\" new text:\"" + newText +
            "\" start:" + start +
            " end:" + end +
            " isDeletion:" + isDeletion +
            " allowChange:" + allowChange;
    }

}
