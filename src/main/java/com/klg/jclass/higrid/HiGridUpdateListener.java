package com.klg.jclass.higrid;

import java.util.EventListener;

/** Told when the formats or data of a grid were rebuilt or a row was created. */
public interface HiGridUpdateListener extends EventListener {
    /**
     * Each method matches one AFTER_ type code of HiGridUpdateEvent.
     */
    void afterResetFormatData(HiGridUpdateEvent e);
    void afterResetHiGridData(HiGridUpdateEvent e);
    void afterCreateRow(HiGridUpdateEvent e);
}
