package com.klg.jclass.page.adobe.pdf;

import com.klg.jclass.page.adobe.postscript.FontPS;

import java.util.Hashtable;
import java.util.SortedSet;

/** What the PDF printer knows of one font of the document: its objects, encodings and the characters used. */
public class AcroFontEntry {
    public String name;
    public String abbrev;
    public FontPS font;
    /** Object number of the single-byte font, -1 until reserved. */
    public int number = -1;
    /** Object number of the multi-byte (Type0) font, -1 until reserved. */
    public int unicodeNumber = -1;
    public boolean usingTTF;
    public boolean usingAnsi;
    public boolean usingUnicode;
    /**
     * A RANGE_ value of TrueTypeFontProperties; drawString treats 0 as mixed and 1 as single-byte
     * only.
     */
    public int expectedCharacterRange;
    public int embeddingRules;
    public boolean includeUnicodeMap;
    /**
     * Sets of Integer codes; multi-byte TrueType output records glyph codes, not characters.
     */
    public SortedSet ansiCharactersUsed;
    public SortedSet unicodeCharactersUsed;
    /** How many glyphs used have each advance width (width to count). */
    public Hashtable unicodeWidths;
}
