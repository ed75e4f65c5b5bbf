package com.klg.jclass.higrid;

/** The format of a footer row after the records of a table; hidden until shown. Its meta data holds the summary columns. */
public class FooterFormat extends ShowableRowFormat {
    public FooterFormat() {
        super(false);
    }

    /**
     * Throws ClassCastException unless the stored meta data is a SummaryMetaData or null.
     */
    public SummaryMetaData getMetaData() {
        return (SummaryMetaData) super.getMetaData();
    }

    public String toString() {
        return "Footer";
    }
}
