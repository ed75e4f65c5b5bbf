package com.klg.jclass.higrid;

/** The summary columns of the footer row of a table. */
public class FooterMetaData extends SummaryMetaData {
    /**
     * Adds no state of its own. Everything comes from SummaryMetaData.
     */
    public FooterMetaData() {
    }
}
