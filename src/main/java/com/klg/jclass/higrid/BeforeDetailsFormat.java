package com.klg.jclass.higrid;

/** The format of a summary row before the records of a table; hidden until shown. Its meta data holds the summary columns. */
public class BeforeDetailsFormat extends ShowableRowFormat {
    public BeforeDetailsFormat() {
        super(false);
    }

    /**
     * The cast throws ClassCastException if the meta data set here is not a SummaryMetaData.
     */
    public SummaryMetaData getMetaData() {
        return (SummaryMetaData) super.getMetaData();
    }

    public String toString() {
        return "BeforeDetails";
    }
}
