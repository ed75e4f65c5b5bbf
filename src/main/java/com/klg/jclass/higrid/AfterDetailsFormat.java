package com.klg.jclass.higrid;

/** The format of a summary row after the records of a table; hidden until shown. Its meta data holds the summary columns. */
public class AfterDetailsFormat extends ShowableRowFormat {
    public AfterDetailsFormat() {
        super(false);
    }

    /**
     * The cast throws ClassCastException if the meta data set here is not a SummaryMetaData.
     */
    public SummaryMetaData getMetaData() {
        return (SummaryMetaData) super.getMetaData();
    }

    public String toString() {
        return "AfterDetails";
    }
}
