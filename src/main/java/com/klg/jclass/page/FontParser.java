package com.klg.jclass.page;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/** Reads the fonts of a font file, e.g. the current entry of a font archive. */
public interface FontParser {
    /** The fonts (java.awt.Font) the stream holds. */
    Vector parse(InputStream in) throws IOException;
}
