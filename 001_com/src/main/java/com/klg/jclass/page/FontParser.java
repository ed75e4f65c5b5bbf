package com.klg.jclass.page;

import java.io.IOException;
import java.util.Vector;
import java.util.zip.ZipInputStream;

/** Reads the fonts of one entry of a font archive. */
public interface FontParser {
    /** The fonts (java.awt.Font) of the current archive entry. */
    Vector parse(ZipInputStream in) throws IOException;
}
