package com.klg.jclass.page;

/**
 * A graphics that writes a structured format (e.g. HTML): besides drawing it is told
 * about lines, paragraphs and tables.
 */
public interface Markup {
    void newLine();
    void newParagraph();
    void startTable(int columns);
    void endTable();
    void startRow();
    void endRow();
    void startCell(String alignment, boolean header);
    /**
     * The short form gives no spans. This form also says how many rows and columns the cell
     * covers.
     */
    void startCell(String alignment, boolean header, int rowSpan, int columnSpan);
    void endCell(boolean header);
}
