package com.taldatec.common.table.print;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCPageTable;
import com.klg.jclass.page.JCTextStyle;

/**
 * A source of table data that a TableFlow prints: the flow sets the styles, then asks the view
 * for a page table of the given document.
 */
public interface PageTableView {

    /**
     * Sets the style of the header cells.
     */
    void setHeaderStyle(JCTextStyle headerStyle);

    /**
     * Sets the style of the body cells.
     */
    void setCellStyle(JCTextStyle cellStyle);

    /**
     * Creates the page table holding the view's data for the given document.
     */
    JCPageTable createPageTable(JCDocument doc);
}
