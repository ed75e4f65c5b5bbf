/*
 * Declares three printing callbacks, each receiving a HiGridPrintEvent with the graphics context,
 * page format, page index and page count.
 */
package com.klg.jclass.higrid;

import java.util.EventListener;

/**
Printing with header and footer.
*/

public interface HiGridPrintListener extends EventListener {
    
    public void printPageHeader(HiGridPrintEvent e);
    public void printPageFooter(HiGridPrintEvent e);
    public void printEnd(HiGridPrintEvent e);
}
