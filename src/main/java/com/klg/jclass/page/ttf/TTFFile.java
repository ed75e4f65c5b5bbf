/*
 * readFont must come first: it loads the whole file into memory, picks the font, and sets the
 * font, units per em and Unicode cmap that every later getter uses. Name and metric getters read
 * FontBox tables on demand and fall back to fixed defaults when a table cannot be read. Kerning
 * and the glyph-to-Unicode map are built on their first call and then cached. For embedding, a
 * plain font file is copied as is, while a font from a collection is rewritten as a standalone
 * font file built from its own tables.
 */
package com.klg.jclass.page.ttf;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeMap;

import org.apache.fontbox.ttf.CmapLookup;
import org.apache.fontbox.ttf.GlyphData;
import org.apache.fontbox.ttf.NamingTable;
import org.apache.fontbox.ttf.OS2WindowsMetricsTable;
import org.apache.fontbox.ttf.PostScriptTable;
import org.apache.fontbox.ttf.TTFTable;
import org.apache.fontbox.ttf.TrueTypeCollection;
import org.apache.fontbox.ttf.TrueTypeFont;

/**
 * A TrueType font read from a font file (a .ttf, or one font of a .ttc collection): its names,
 * its global metrics, the metrics, Unicode mapping and kerning of its glyphs, and its data for
 * embedding. The tables are read with the FontBox library. Metric getters give font units
 * converted to 1/1000 em (get_ttf_funit) unless they say otherwise.
 * <p>
 * The status is 1 after a successful read and 3 after a failed one.
 */
public class TTFFile {
    /**
     * Status 2 means the font was read but has no Unicode cmap, so character lookups return -1.
     */
    public static final int STATUS_OK = 1;
    public static final int STATUS_WARNING = 2;
    public static final int STATUS_ERROR = 3;

    protected String fontFileName = "";
    protected int status = STATUS_OK;
    protected String statusMessage = "";
    protected TrueTypeFont font;
    /**
     * Stays at 1000 until a font is read, so get_ttf_funit returns its input unchanged before
     * then.
     */
    protected int unitsPerEm = 1000;
    protected CmapLookup cmap;
    /**
     * Caches built on first use by getKerning and glyphCodeToUnicodes.
     */
    protected Hashtable kerning;
    protected Hashtable glyphToUnicodes;

    public void setFontFileName(String name) {
        fontFileName = name;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    protected void fail(String message) {
        status = STATUS_ERROR;
        // The message names the file given to setFontFileName, so set the name before reading.
        statusMessage = "Warning: Invalid TrueType data " + fontFileName + ": " + message;
    }

    private static boolean isCollection(byte[] data) {
        // A collection starts with the four bytes ttcf; any other data is parsed as a single font.
        return data.length > 4 && data[0] == 't' && data[1] == 't' && data[2] == 'c' && data[3] == 'f';
    }

    /** Reads the font of the name (the first font when name is null or not found in a collection). */
    public void readFont(FontFileReader in, String fontName) throws IOException {
        // The status is reset so that an earlier failure does not stick; the exceptions caught
        // below set it to 3 instead of propagating.
        status = STATUS_OK;
        try {
            byte[] data = in.getBytes(0, in.getFileSize());
            if (isCollection(data)) {
                TrueTypeCollection ttc = new TrueTypeCollection(new ByteArrayInputStream(data));
                font = fontName != null ? ttc.getFontByName(fontName) : null;
                if (font == null) {
                    // The one-element array lets the lambda keep the first font it is handed and
                    // ignore the rest.
                    final TrueTypeFont[] first = new TrueTypeFont[1];
                    ttc.processAllFonts(f -> {
                        if (first[0] == null) {
                            first[0] = f;
                        }
                    });
                    font = first[0];
                }
            } else {
                font = new org.apache.fontbox.ttf.TTFParser(false, true).parse(new ByteArrayInputStream(data));
            }
            if (font == null) {
                fail("no font");
                return;
            }
            unitsPerEm = font.getUnitsPerEm();
            // A font with no Unicode cmap still loads, with status 2; unicodeToGlyphCode then
            // finds nothing.
            cmap = font.getUnicodeCmapLookup(false);
            if (cmap == null) {
                status = STATUS_WARNING;
                statusMessage = "Warning: Font " + fontFileName + " does not have Unicode CMap";
            }
        } catch (IOException | RuntimeException e) {
            fail(e.toString());
        }
    }

    /** The names of the (first) font of the file. */
    public List readFontNames(FontFileReader in) throws IOException {
        List names = new ArrayList();
        // Reading here replaces the current font and cmap used by every getter.
        readFont(in, null);
        if (font != null) {
            names.add(names(font));
        }
        return names;
    }

    /** The names of every font of the file (several for a collection). */
    public List readAllFontNames(FontFileReader in) throws IOException {
        final List names = new ArrayList();
        // Unlike readFontNames, this leaves the current font untouched; each font of a collection
        // adds one entry.
        status = STATUS_OK;
        try {
            byte[] data = in.getBytes(0, in.getFileSize());
            if (isCollection(data)) {
                new TrueTypeCollection(new ByteArrayInputStream(data)).processAllFonts(f -> names.add(names(f)));
            } else {
                names.add(names(new org.apache.fontbox.ttf.TTFParser(false, true).parse(new ByteArrayInputStream(data))));
            }
        } catch (IOException | RuntimeException e) {
            fail(e.toString());
        }
        return names;
    }

    private static TTFFontNames names(TrueTypeFont f) throws IOException {
        TTFFontNames n = new TTFFontNames();
        NamingTable naming = f.getNaming();
        n.fontName = f.getName() != null ? f.getName() : "";
        if (naming != null) {
            n.familyName = nonNull(naming.getFontFamily());
            n.subFamilyName = nonNull(naming.getFontSubFamily());
            // Name id 4 is the full name; the family and subfamily come from FontBox's own
            // lookups.
            n.fullName = nonNull(name(naming, 4));
        }
        return n;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static String name(NamingTable naming, int id) {
        // Tries one platform, encoding and language record first and falls back to a second;
        // returns null if neither has the name.
        String s = naming.getName(id, 3, 1, 0x409);
        if (s == null) {
            s = naming.getName(id, 1, 0, 0);
        }
        return s;
    }

    //---------------------------------------------------------------- names

    public String getFontName() {
        // The name getters need a font that has been read; a table that cannot be read gives an
        // empty string.
        try {
            return font.getName();
        } catch (IOException e) {
            return "";
        }
    }

    public String getFullName() {
        try {
            return nonNull(name(font.getNaming(), 4));
        } catch (IOException e) {
            return "";
        }
    }

    public String getFamilyName() {
        try {
            return nonNull(font.getNaming().getFontFamily());
        } catch (IOException e) {
            return "";
        }
    }

    public String getNotice() {
        try {
            return nonNull(name(font.getNaming(), 0));
        } catch (IOException e) {
            return "";
        }
    }

    public double getVersion() {
        return font.getVersion();
    }

    //---------------------------------------------------------------- global metrics

    /** Font units to 1/1000 em. */
    public int get_ttf_funit(int n) {
        // Rounds to the nearest unit: with 2048 units per em, 1024 becomes 500 and 1 becomes 0.
        return (int) Math.round(n * 1000.0 / unitsPerEm);
    }

    private PostScriptTable post() throws IOException {
        return font.getPostScript();
    }

    private OS2WindowsMetricsTable os2() throws IOException {
        return font.getOS2Windows();
    }

    public float getItalicAngleValue() {
        try {
            // The italic angle comes from the post table and is 0 when that table is missing or
            // cannot be read.
            return post() == null ? 0f : post().getItalicAngle();
        } catch (IOException e) {
            return 0f;
        }
    }

    public boolean isFixedPitch() {
        try {
            return post() != null && post().getIsFixedPitch() != 0;
        } catch (IOException e) {
            return false;
        }
    }

    /** Serif faces are the IBM family classes 1 to 7 of the OS/2 table. */
    public boolean isSerif() {
        try {
            // The high byte of the family class is the class: 0x0105 gives 1, a serif class, and a
            // missing table gives 0.
            int familyClass = os2() == null ? 0 : os2().getFamilyClass() >> 8;
            return familyClass >= 1 && familyClass <= 7;
        } catch (IOException e) {
            return false;
        }
    }

    public int getUnderlinePosition() {
        try {
            // Without a post table the position defaults to -100 here and the thickness to 50,
            // both in 1/1000 em.
            return post() == null ? -100 : get_ttf_funit(post().getUnderlinePosition());
        } catch (IOException e) {
            return -100;
        }
    }

    public int getUnderlineThickness() {
        try {
            return post() == null ? 50 : get_ttf_funit(post().getUnderlineThickness());
        } catch (IOException e) {
            return 50;
        }
    }

    /** xMin, yMin, xMax, yMax of all glyphs. */
    public int[] getFontBBox() {
        try {
            // The head table bounds, converted to 1/1000 em; all zero when the header cannot be
            // read.
            return new int[] { get_ttf_funit(font.getHeader().getXMin()), get_ttf_funit(font.getHeader().getYMin()),
                get_ttf_funit(font.getHeader().getXMax()), get_ttf_funit(font.getHeader().getYMax()) };
        } catch (IOException e) {
            return new int[4];
        }
    }

    public int getLowerCaseAscent() {
        try {
            // Ascent and descent come from the hhea ascender and descender; the defaults 750 and
            // -250 apply only when that table cannot be read.
            return get_ttf_funit(font.getHorizontalHeader().getAscender());
        } catch (IOException e) {
            return 750;
        }
    }

    public int getLowerCaseDescent() {
        try {
            return get_ttf_funit(font.getHorizontalHeader().getDescender());
        } catch (IOException e) {
            return -250;
        }
    }

    public int getCapHeight() {
        try {
            OS2WindowsMetricsTable os2 = os2();
            // Only OS/2 version 2 and later carry a cap height; otherwise, or when the value is
            // zero, the ascent stands in.
            if (os2 != null && os2.getVersion() >= 2 && os2.getCapHeight() > 0) {
                return get_ttf_funit(os2.getCapHeight());
            }
            return getLowerCaseAscent();
        } catch (IOException e) {
            return getLowerCaseAscent();
        }
    }

    public int getXHeight() {
        try {
            OS2WindowsMetricsTable os2 = os2();
            if (os2 != null && os2.getVersion() >= 2 && os2.getHeight() > 0) {
                return get_ttf_funit(os2.getHeight());
            }
            // Without a usable OS/2 value the x height is half the cap height, so 700 gives 350.
            return getCapHeight() / 2;
        } catch (IOException e) {
            return getCapHeight() / 2;
        }
    }

    //---------------------------------------------------------------- glyphs

    /** The glyph code of the Unicode value, -1 when the font has none. */
    public int unicodeToGlyphCode(int code) {
        if (cmap == null) {
            return -1;
        }
        int gid = cmap.getGlyphId(code);
        // Glyph 0 is the missing glyph, so a lookup that lands there reports -1.
        return gid == 0 ? -1 : gid;
    }

    /** The Unicode values that map to the glyph code. */
    public List glyphCodeToUnicodes(int glyphCode) {
        if (glyphToUnicodes == null) {
            glyphToUnicodes = new Hashtable();
            if (cmap != null) {
                // The reverse map is built once by asking the cmap for every code from 0 to
                // 0xFFFF, so codes above that range never appear; a glyph reached by several codes
                // lists them in ascending order.
                for (int c = 0; c <= 0xFFFF; c++) {
                    int gid = cmap.getGlyphId(c);
                    if (gid != 0) {
                        Integer key = Integer.valueOf(gid);
                        List l = (List) glyphToUnicodes.get(key);
                        if (l == null) {
                            glyphToUnicodes.put(key, l = new ArrayList());
                        }
                        l.add(Integer.valueOf(c));
                    }
                }
            }
        }
        List l = (List) glyphToUnicodes.get(Integer.valueOf(glyphCode));
        // An unknown glyph gets a new empty list; a known glyph gets the cached list itself.
        return l == null ? new ArrayList() : l;
    }

    /** The metrics of the glyph, in font units; null when there is no such glyph. */
    public TTFMtxEntry getGlyphMetricsByGlyphCode(int glyphCode) {
        try {
            // Codes outside 0 to the glyph count minus one give null.
            if (glyphCode < 0 || glyphCode >= font.getNumberOfGlyphs()) {
                return null;
            }
            int[] box = new int[4];
            GlyphData g = font.getGlyph() == null ? null : font.getGlyph().getGlyph(glyphCode);
            if (g != null) {
                // A glyph without outline data keeps a box of all zeros.
                box = new int[] { g.getXMinimum(), g.getYMinimum(), g.getXMaximum(), g.getYMaximum() };
            }
            String name = post() == null ? null : post().getName(glyphCode);
            // The advance and box stay in font units; the post name is empty when there is none.
            return new TTFMtxEntry(glyphCode, font.getAdvanceWidth(glyphCode), box, name == null ? "" : name);
        } catch (IOException e) {
            return null;
        }
    }

    public TTFMtxEntry getGlyphMetricsByUnicode(int code) {
        int gid = unicodeToGlyphCode(code);
        return gid < 0 ? null : getGlyphMetricsByGlyphCode(gid);
    }

    /** The advance of the glyph in 1/1000 em. */
    public int getGlyphWidthByGlyphCode(int glyphCode) {
        try {
            return get_ttf_funit(font.getAdvanceWidth(glyphCode));
        } catch (IOException e) {
            return 0;
        }
    }

    public int getGlyphWidthByUnicode(int code) {
        int gid = unicodeToGlyphCode(code);
        // A character with no mapping takes the width of glyph 0, not a width of 0.
        return getGlyphWidthByGlyphCode(gid < 0 ? 0 : gid);
    }

    /**
     * The horizontal kerning pairs of the 'kern' table (format 0 subtables): first glyph code to
     * a table of second glyph code to the adjustment in 1/1000 em.
     */
    public Hashtable getKerning() {
        if (kerning != null) {
            return kerning;
        }
        kerning = new Hashtable();
        try {
            // The table is parsed from its raw bytes: a 4-byte header whose second field is the
            // subtable count, then subtables that each start with version, length and coverage
            // fields.
            TTFTable table = font.getTableMap().get("kern");
            if (table == null) {
                return kerning;
            }
            byte[] b = font.getTableBytes(table);
            int nTables = u16(b, 2);
            int pos = 4;
            for (int t = 0; t < nTables && pos + 6 <= b.length; t++) {
                int length = u16(b, pos + 2);
                int coverage = u16(b, pos + 4);
                // Only subtables with coverage bit 0 set and bits 1 and 2 clear are used, and the
                // high byte must be 0, which is format 0.
                boolean horizontal = (coverage & 1) != 0 && (coverage & 6) == 0;
                if (horizontal && (coverage >> 8) == 0) {
                    int nPairs = u16(b, pos + 6);
                    // Pairs start 14 bytes into the subtable, past the pair count and three search
                    // fields; each pair is 6 bytes: left glyph, right glyph, then a signed value.
                    int p = pos + 14;
                    for (int i = 0; i < nPairs && p + 6 <= b.length; i++, p += 6) {
                        Integer left = Integer.valueOf(u16(b, p));
                        Hashtable right = (Hashtable) kerning.get(left);
                        if (right == null) {
                            kerning.put(left, right = new Hashtable());
                        }
                        // The cast makes the value signed: the bytes 0xFF 0xCE are -50 font units,
                        // which at 2048 units per em round to -24.
                        right.put(Integer.valueOf(u16(b, p + 2)), Integer.valueOf(get_ttf_funit((short) u16(b, p + 4))));
                    }
                }
                // The next subtable follows after the length read from this subtable's header.
                pos += length;
            }
        } catch (IOException | RuntimeException e) {
            // A table that cannot be read, or that is cut short, leaves an empty map rather than a
            // partial one.
            kerning.clear();
        }
        return kerning;
    }

    private static int u16(byte[] b, int i) {
        return ((b[i] & 0xff) << 8) | (b[i + 1] & 0xff);
    }

    /**
     * Writes the font for embedding with the given characters and glyph codes. The PDF printer
     * refers to the glyphs by their codes in the file, so the glyph codes must stay as they are;
     * the font (the read font alone, for a collection) is therefore written whole, which holds
     * every glyph the text uses.
     */
    public void writeReducedFont(OutputStream os, FontFileReader in, SortedSet glyphCodes, SortedSet charCodes)
        throws IOException {
        byte[] data = in.getBytes(0, in.getFileSize());
        // A font from a collection must be written on its own; a single font file is copied byte
        // for byte.
        if (isCollection(data) && font != null) {
            writeSingleFont(os);
        } else {
            os.write(data);
        }
    }

    /** Writes the tables of the read font as one standalone font file. */
    private void writeSingleFont(OutputStream os) throws IOException {
        // The TreeMap sorts the table directory by tag.
        TreeMap<String, TTFTable> tables = new TreeMap<String, TTFTable>(font.getTableMap());
        int n = tables.size();
        int searchRange = 1;
        int entrySelector = 0;
        // searchRange is the largest power of two not above the table count: 10 tables give 8 and
        // an entrySelector of 3, written as 128 with a range shift of 32.
        while (searchRange * 2 <= n) {
            searchRange *= 2;
            entrySelector++;
        }
        DataOutputStream out = new DataOutputStream(os);
        // The sfnt version is chosen by whether the font has a CFF table.
        out.writeInt(tables.containsKey("CFF ") ? 0x4F54544F : 0x00010000);
        out.writeShort(n);
        out.writeShort(searchRange * 16);
        out.writeShort(entrySelector);
        out.writeShort(n * 16 - searchRange * 16);
        List<byte[]> bodies = new ArrayList<byte[]>();
        // Table bodies start after the 12-byte header and one 16-byte directory entry per table.
        long offset = 12 + 16L * n;
        for (TTFTable t : tables.values()) {
            byte[] b = font.getTableBytes(t);
            bodies.add(b);
            out.write(t.getTag().getBytes(StandardCharsets.US_ASCII));
            // Checksums are copied from the source directory.
            out.writeInt((int) t.getCheckSum());
            out.writeInt((int) offset);
            out.writeInt(b.length);
            // Each body is padded to a multiple of 4 bytes, so a 13-byte table advances the offset
            // by 16 and is followed by 3 zero bytes.
            offset += (b.length + 3) & ~3;
        }
        for (byte[] b : bodies) {
            out.write(b);
            out.write(new byte[(4 - (b.length & 3)) & 3]);
        }
        out.flush();
    }
}
