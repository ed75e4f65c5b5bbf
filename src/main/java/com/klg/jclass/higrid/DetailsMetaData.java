package com.klg.jclass.higrid;

/** The summary columns of the rows before and after the records of a table. */
public class DetailsMetaData extends SummaryMetaData {
    /**
     * Adds nothing to SummaryMetaData, so all behaviour is inherited.
     */
    public DetailsMetaData() {
    }
}
