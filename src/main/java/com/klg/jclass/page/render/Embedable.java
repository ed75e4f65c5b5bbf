package com.klg.jclass.page.render;

/** A render that can stand inside a line of text; its vertical alignment places it on the line. */
public interface Embedable {
    /** 1 top at baseline, 2 bottom at baseline, 3 centred on baseline, 4-7 relative to the text. */
    int getVerticalAlignment();
}
