package com.klg.jclass.chart3d;

import java.util.Locale;

public abstract class ParentFormatter extends ParentTrackChange {

    /**
     * Transient and lazily built, so after deserialization it is recreated on first use.
     */
    private transient JCChart3dNumberFormat numberFormatter = null;
    protected int nFrac = 0;
    protected boolean numberLocalization = true;
    protected boolean groupingUsed = false;
    protected boolean decimalPadded = true;

    /**
     *	Return the number formatter associated with this object
     * 
     * @return numberFormatter
     */
    public JCChart3dNumberFormat getNumberFormatter() {
        if (numberFormatter == null) {
            // The formatter is handed this object, so it reads nFrac, grouping and padding from
            // here.
            numberFormatter = new JCChart3dNumberFormat(this);
        }
        return numberFormatter;
    }

    /**
     *	Set whether numbers should be formatted per Locale
     * 
     */
    public void setNumberLocalization(boolean numberLocalization) {
        // Unlike setGroupingUsed, changing localization notifies no parent.
        if (this.numberLocalization == numberLocalization) {
            return;
        }
        this.numberLocalization = numberLocalization;
    }

    /**
     *	Return whether numbers are formatted per Locale
     * 
     * @return numberLocalization setting
     */
    public boolean getNumberLocalization() {
        return numberLocalization;
    }

    /**
     *	the number of fraction digits. 
     * 
     *  @param nFrac used for floating point labels
     *  @see #getNFrac
     * @see #setDecimalPadded
     * @see #isDecimalPadded
     * 
     */
    public void setNFrac(int nFrac) {
        // No parent is notified and no range is checked; a redraw must come from elsewhere.
        this.nFrac = nFrac;
    }

    /**
     *	Get the number of fraction digits. 
     *  used for floating point labels
     *  
     *  @see #setNFrac
     * @see #setDecimalPadded
     * @see #isDecimalPadded
     * @return nFrac number of fraction digits
     */
    public int getNFrac() {
        return nFrac;
    }

    /**
     *	Set whether grouping is to be used or not
     *
     *	@see #getGroupingUsed
     *	@see #setNumberFormatterLocale
     * @see #setDecimalPadded
     * @see #isDecimalPadded
     */
    public void setGroupingUsed(boolean groupingUsed) {
        if (this.groupingUsed == groupingUsed) {
            return;
        }
        this.groupingUsed = groupingUsed;
        // Redraw flag 2 tells every registered parent that formatting changed.
        callParentSetChanged(true, 2);
    }

    /**
     *	Return whether grouping is to be used or not
     *
     *	@see #setGroupingUsed
     * @see #setDecimalPadded
     * @see #isDecimalPadded
     * @return groupingUsed
     */
    public boolean getGroupingUsed() {
        return groupingUsed;
    }

    /**
     *  Set whether each label pads to a common number of fractional digits
     *
     *	@see #setNFrac
     *	@see #getNFrac
     *  @see #isDecimalPadded
     */
    public void setDecimalPadded(boolean decimalPadded) {
        this.decimalPadded = decimalPadded;
    }

    /**
     *  Return whether each label pads to a common number of fractional digits
     *
     *	@see #setNFrac
     *	@see #getNFrac
     *  @see #setDecimalPadded
     */
    public boolean isDecimalPadded() {
        return decimalPadded;
    }

    /**
     *	Set the Locale for number localization of the label rendering
     * 
     *  @param locale
     */
    public void setNumberFormatterLocale(Locale locale) {
        getNumberFormatter().setNumberFormatterLocale(locale);
        // Parents are notified even when the locale is the same as before.
        callParentSetChanged(true, 2);
    }
}
