package com.klg.jclass.page;

/**
 * How a TrueType font is written into a PDF: the character range its text uses (0 mixed single
 * and multi-byte, 1 single-byte only, 2 multi-byte only), whether it is embedded (0 no, 1 the
 * characters used, 2 the whole font) and whether a Unicode map goes with it.
 */
public class TrueTypeFontProperties {
    public static final int RANGE_MIXED = 0;
    public static final int RANGE_ANSI = 1;
    public static final int RANGE_UNICODE = 2;
    public static final int EMBED_NONE = 0;
    public static final int EMBED_SUBSET = 1;
    public static final int EMBED_ALL = 2;

    /**
     * Defaults are a mixed character range, subset embedding and a Unicode map.
     */
    protected int characterRange = RANGE_MIXED;
    protected int embeddingRules = EMBED_SUBSET;
    protected boolean includeUnicodeMap = true;

    public int getCharacterRange() {
        return characterRange;
    }

    /**
     * Stored unchecked; only the RANGE_ constants have a meaning.
     */
    public void setCharacterRange(int characterRange) {
        this.characterRange = characterRange;
    }

    public int getEmbeddingRules() {
        return embeddingRules;
    }

    /**
     * Stored unchecked; only the EMBED_ constants have a meaning.
     */
    public void setEmbeddingRules(int embeddingRules) {
        this.embeddingRules = embeddingRules;
    }

    public boolean getIncludeUnicodeMap() {
        return includeUnicodeMap;
    }

    public void setIncludeUnicodeMap(boolean includeUnicodeMap) {
        this.includeUnicodeMap = includeUnicodeMap;
    }
}
