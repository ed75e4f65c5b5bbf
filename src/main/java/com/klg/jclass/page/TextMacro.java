package com.klg.jclass.page;

/** Text whose value depends on where it ends up, such as the page number. */
public class TextMacro {
    /** The number of the page, from 1. */
    public static final TextMacro PAGE_NUMBER = new TextMacro("PAGE_NUMBER");
    /** The number of pages of the document. */
    public static final TextMacro NUMBER_OF_PAGES = new TextMacro("NUMBER_OF_PAGES");

    protected final String name;

    protected TextMacro(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The text shown until the value is known; it reserves the room. */
    public String getPlaceholder() {
        // Two characters, so the room reserved fits values up to 99.
        return "00";
    }

    /** The value for the page (flow may be null); null if it cannot be known yet. */
    public String evaluate(Object flow, JCPage page) {
        if (page == null || page.getPageNumber() <= 0) {
            return null;
        }
        // Identity comparison: only the shared NUMBER_OF_PAGES constant gets the page count. That
        // count is the pages existing now and can still grow until the document is complete.
        if (this == NUMBER_OF_PAGES) {
            JCDocument doc = page.getDocument();
            return doc == null ? null : String.valueOf(doc.getPages().size());
        }
        return String.valueOf(page.getPageNumber());
    }

    /** Whether the value will not change any more. */
    public boolean isFinal(Object flow, JCPage page) {
        if (this == NUMBER_OF_PAGES) {
            return page != null && page.getDocument() != null && page.getDocument().isComplete();
        }
        return page != null && page.getPageNumber() > 0;
    }

    public String toString() {
        return name;
    }
}
