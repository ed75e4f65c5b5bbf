package com.klg.jclass.page.pcl;

/**
 * A symbol set the TFM file lists for its typeface: the set's name, its PCL selection value
 * (e.g. "0N" for Latin 1) and the glyph index for each of its 256 codes (0xFFFF: no glyph).
 */
public class SymbolSetDirectoryPCL {

    String name;
    String selectionName;
    /**
     * Always 256 entries from the parser; mask with 0xFFFF to read an index.
     */
    short[] indexArray;
}
