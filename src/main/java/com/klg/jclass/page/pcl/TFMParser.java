package com.klg.jclass.page.pcl;

import com.klg.jclass.page.FontParser;

import java.awt.Font;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads HP Tagged Font Metric (TFM) files. A TFM file is laid out like a TIFF file: a byte order
 * mark ("II" Intel or "MM" Motorola), a version and the offset of the first directory; each
 * directory holds the tagged entries of one font (tag, type, count, and the value itself when it
 * fits in four bytes, else the offset of the values) and ends with the offset of the next one.
 * Each font directory gives one FontPCL with its typeface, the characters of its Latin 1 symbol
 * set, their metrics and kerning pairs; symbol set TFM files hold no font and give none.
 */
public class TFMParser implements FontParser {

    // tags
    static final int FONT_TYPE = 400;
    static final int COPYRIGHT = 401;
    static final int CHAR_CODES = 403;
    static final int SYMBOL_SETS = 404;
    static final int DESIGN_UNITS = 408;
    static final int POSTURE = 409;
    static final int STROKE_WEIGHT = 411;
    static final int SPACING = 412;
    static final int SLANT = 413;
    static final int FONT_NAME = 417;
    static final int X_HEIGHT = 424;
    static final int LOWERCASE_ASCENT = 427;
    static final int LOWERCASE_DESCENT = 428;
    static final int UNDERSCORE_DEPTH = 429;
    static final int UNDERSCORE_THICKNESS = 430;
    static final int WIDTHS = 433;
    static final int LEFT_EXTENTS = 435;
    static final int RIGHT_EXTENTS = 436;
    static final int ASCENTS = 437;
    static final int DESCENTS = 438;
    static final int PAIR_KERNS = 439;
    static final int TYPEFACE = 442;

    // types
    static final int BYTE = 1;
    static final int ASCII = 2;
    static final int SHORT = 3;
    static final int LONG = 4;
    static final int RATIONAL = 5;
    static final int SIGNED_BYTE = 16;
    static final int SIGNED_SHORT = 17;
    static final int SIGNED_LONG = 18;

    /** Font type value of symbol set TFM files. */
    static final int SYMBOL_SET_FILE = 1;
    /** Glyph index of the codes a symbol set leaves empty. */
    static final int NO_GLYPH = 0xFFFF;
    /** Stroke weight of medium (book) characters; PCL bold starts above 145. */
    static final int BOLD_WEIGHT = 146;

    /** The symbol sets the characters are taken from: Latin 1, else Windows Latin 1 (a superset). */
    static final String[] LATIN1_SETS = { "0N", "19U" };

    /** One tagged entry of a directory. */
    static class Entry {
	int type;
	int count;
	int value;
	/** Where the value is: its own field when it fits in four bytes, else its offset. */
	int position;
    }

    protected byte[] data;
    protected boolean intel;

    public TFMParser() {
    }

    /**
     * Reads the fonts of a TFM file.
     *
     * @param in the TFM file, e.g. the current entry of a font archive
     * @return the FontPCL of each font directory
     */
    public Vector parse(InputStream in) throws IOException {
	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	byte[] buf = new byte[8192];
	// Reads the whole stream into memory, as entries point anywhere in the file.
	for (int n; (n = in.read(buf)) > 0;) {
	    bytes.write(buf, 0, n);
	}
	data = bytes.toByteArray();

	Vector fonts = new Vector();
	// The header needs 8 bytes: the two-byte mark, the version and the four-byte offset.
	if (data.length < 8 || data[0] != data[1] || (data[0] != 'I' && data[0] != 'M')) {
	    throw new IOException("Not a TFM file");
	}
	// Intel files are little-endian, Motorola files big-endian.
	intel = data[0] == 'I';

	long offset = uint32(4);
	// An offset of 0 ends the chain; the cap of 1000 directories stops a chain that points back on
	// itself.
	for (int dirs = 0; offset > 0 && offset + 2 <= data.length && dirs < 1000; dirs++) {
	    int pos = (int)offset;
	    int ntags = uint16(pos);
	    Hashtable tags = new Hashtable();
	    pos += 2;
	    // Each entry is 12 bytes: tag 2, type 2, count 4, then value or offset 4.
	    for (int i = 0; i < ntags; i++, pos += 12) {
		Entry e = new Entry();
		e.type = uint16(pos + 2);
		e.count = (int)uint32(pos + 4);
		// Two SHORTs (4 bytes) fit in the field; a RATIONAL (8 bytes) never does. The long product
		// avoids overflow on large counts.
		e.position = typeSize(e.type) * (long)e.count <= 4 ? pos + 8 : (int)uint32(pos + 8);
		e.value = (int)uint32(pos + 8);
		// A repeated tag replaces the earlier entry.
		tags.put(new Integer(uint16(pos)), e);
	    }
	    Font font = readFont(tags);
	    if (font != null) {
		fonts.addElement(font);
	    }
	    // pos now points at the next-directory offset; with fewer than 4 bytes left the chain
	    // ends.
	    offset = pos + 4 <= data.length ? uint32(pos) : 0;
	}
	return fonts;
    }

    protected Font readFont(Hashtable tags) throws IOException {
	// A missing font type gives -1, so the directory is read as a font.
	if (scalar(tags, FONT_TYPE, -1) == SYMBOL_SET_FILE) {
	    return null;
	}
	TypeFacePCL tf = new TypeFacePCL();

	tf.general.fontName = string(tags, FONT_NAME);
	if (tf.general.fontName == null) {
	    throw new IOException("TFM font without a font name");
	}
	tf.general.typefaceSelectionString = string(tags, TYPEFACE);
	tf.general.copyright = string(tags, COPYRIGHT);

	TypeFacePCL.TypefaceMetrics m = tf.typefaceMetrics;
	Entry du = entry(tags, DESIGN_UNITS);
	if (du.type == RATIONAL) {
	    long den = uint32(du.position + 4);
	    // Integer division, e.g. 4000/2 gives 2000; a zero denominator is taken as 1.
	    m.designUnits = (int)(uint32(du.position) / (den == 0 ? 1 : den));
	} else {
	    m.designUnits = (int)value(du, 0);
	}
	m.spacing = scalar(tags, SPACING, 0);
	m.xHeight = scalar(tags, X_HEIGHT, 0);
	m.lowercaseAscent = scalar(tags, LOWERCASE_ASCENT, 0);
	m.lowercaseDescent = scalar(tags, LOWERCASE_DESCENT, 0);
	m.underscoreDescent = scalar(tags, UNDERSCORE_DEPTH, 0);
	m.underscoreThickness = scalar(tags, UNDERSCORE_THICKNESS, 0);

	// Posture is used when present; slant only when it is not.
	boolean italic = tags.containsKey(new Integer(POSTURE)) ? scalar(tags, POSTURE, 0) != 0
	    : scalar(tags, SLANT, 0) != 0;
	// A missing stroke weight counts as 128, below 146, so not bold.
	boolean bold = scalar(tags, STROKE_WEIGHT, 128) >= BOLD_WEIGHT;
	tf.style = (bold ? TypeFacePCL.BOLD : 0) | (italic ? TypeFacePCL.ITALIC : 0)
	    | (m.spacing != 0 ? TypeFacePCL.FIXED_PITCH : 0);

	// Order matters: readCharSet needs the characters and the symbol map read by the two calls
	// before it.
	readCharacters(tags, tf.charMetrics);
	readSymbolSets(tags, tf.symbol);
	readCharSet(tags, tf);

	int style = (bold ? Font.BOLD : 0) | (italic ? Font.ITALIC : 0);
	return new FontPCL(tf.general.fontName.trim(), style, DEFAULT_SIZE, tf);
    }

    /** The point size the parsed fonts are made in; they are derived to the size asked for. */
    static final int DEFAULT_SIZE = 12;

    /** The metrics of each glyph, from the arrays that hold one value per glyph. */
    protected void readCharacters(Hashtable tags, CharMetricsPCL cm) throws IOException {
	Entry codes = entry(tags, CHAR_CODES);
	Entry widths = entry(tags, WIDTHS);
	Entry lefts = (Entry)tags.get(new Integer(LEFT_EXTENTS));
	Entry rights = (Entry)tags.get(new Integer(RIGHT_EXTENTS));
	Entry ascents = (Entry)tags.get(new Integer(ASCENTS));
	Entry descents = (Entry)tags.get(new Integer(DESCENTS));
	// The code count sets the number of glyphs; each glyph's index equals its position, which
	// findCharByIndex relies on. Missing extents give 0, a missing right extent the width.
	for (int i = 0; i < codes.count; i++) {
	    CharacterPCL c = new CharacterPCL();
	    c.index = (short)i;
	    c.charCode = (int)element(codes, i);
	    c.horizontalEscapement = (int)element(widths, i);
	    c.leftExtent = lefts != null ? (short)element(lefts, i) : 0;
	    c.rightExtent = rights != null ? (int)element(rights, i) : c.horizontalEscapement;
	    c.characterAscent = ascents != null ? (short)element(ascents, i) : 0;
	    c.characterDescent = descents != null ? (short)element(descents, i) : 0;
	    cm.chars.addElement(c);
	}
    }

    /**
     * The symbol set directory: 14 bytes a set, the offsets of its name, of its selection value
     * and of its 256 glyph indexes. The Latin 1 set gives the symbol map.
     */
    protected void readSymbolSets(Hashtable tags, SymbolPCL symbol) throws IOException {
	Entry sets = (Entry)tags.get(new Integer(SYMBOL_SETS));
	if (sets == null) {
	    throw new IOException("TFM font without symbol sets");
	}
	// count is in bytes; bytes past the last full 14-byte set are ignored.
	for (int i = 0; i < sets.count / 14; i++) {
	    int pos = sets.position + i * 14;
	    SymbolSetDirectoryPCL dir = new SymbolSetDirectoryPCL();
	    int nameOffset = (int)uint32(pos);
	    int selectOffset = (int)uint32(pos + 4);
	    int indexOffset = (int)uint32(pos + 8);
	    // A name offset of 0 means no name; otherwise it is read up to a NUL or the file end.
	    dir.name = nameOffset > 0 ? cString(nameOffset, data.length - nameOffset) : null;
	    // The selection value is bounded by the start of the index array.
	    dir.selectionName = cString(selectOffset, indexOffset - selectOffset);
	    dir.indexArray = new short[256];
	    for (int j = 0; j < 256; j++) {
		dir.indexArray[j] = (short)uint16(indexOffset + 2 * j);
	    }
	    symbol.symbolSets.addElement(dir);
	}
	// The sets are tried in LATIN1_SETS order, so "0N" wins over "19U".
	for (int i = 0; i < LATIN1_SETS.length && symbol.latin1Set == null; i++) {
	    SymbolSetDirectoryPCL dir = symbol.findSymbolSetDirByName(LATIN1_SETS[i]);
	    if (dir != null) {
		symbol.latin1Set = dir.selectionName;
		symbol.symbolMap = dir.indexArray;
	    }
	}
	if (symbol.latin1Set == null) {
	    throw new IOException("TFM font without a Latin 1 symbol set");
	}
    }

    /** An entry for each code of the Latin 1 set that has a glyph, with the glyph's kerning pairs. */
    protected void readCharSet(Hashtable tags, TypeFacePCL tf) throws IOException {
	Hashtable kernsByGlyph = new Hashtable();
	Entry kerns = (Entry)tags.get(new Integer(PAIR_KERNS));
	if (kerns != null) {
	    int pos = kerns.position;
	    int n = uint16(pos);
	    // The kern table is a 16-bit count, then 6 bytes a pair: first glyph, second glyph, signed
	    // value. Pair 2 starts at pos + 14.
	    for (int i = 0; i < n; i++) {
		int p = pos + 2 + 6 * i;
		Integer first = new Integer(uint16(p));
		int second = uint16(p + 2);
		Hashtable h = (Hashtable)kernsByGlyph.get(first);
		if (h == null) {
		    kernsByGlyph.put(first, h = new Hashtable());
		}
		// A repeated pair replaces the earlier one.
		h.put(new Integer(second), new KernPairPCL(second, (short)uint16(p + 4)));
	    }
	}

	short[] map = tf.symbol.symbolMap;
	CharMetricsPCL cm = tf.charMetrics;
	for (int code = 0; code < map.length; code++) {
	    int glyph = map[code] & 0xFFFF;
	    // Codes without a glyph, or whose index lies past the character list, get no entry.
	    if (glyph == NO_GLYPH || glyph >= cm.chars.size()) {
		continue;
	    }
	    CharSetEntryPCL e = new CharSetEntryPCL((short)code, glyph, cm.findCharByIndex((short)glyph),
						    (Hashtable)kernsByGlyph.get(new Integer(glyph)));
	    cm.charSetEntries.put(new Short((short)code), e);
	}
    }

    protected Entry entry(Hashtable tags, int tag) throws IOException {
	Entry e = (Entry)tags.get(new Integer(tag));
	if (e == null) {
	    throw new IOException("TFM tag " + tag + " missing");
	}
	return e;
    }

    /** The single value of a tag, or def if the tag is missing. */
    protected int scalar(Hashtable tags, int tag, int def) throws IOException {
	Entry e = (Entry)tags.get(new Integer(tag));
	// LONG values above 2^31-1 wrap negative in the int cast.
	return e == null ? def : (int)value(e, def);
    }

    protected long value(Entry e, int def) throws IOException {
	// A count of 0 gives the default.
	return e.count < 1 ? def : element(e, 0);
    }

    /** The i-th value of an entry, signed for the signed types. */
    protected long element(Entry e, int i) throws IOException {
	int pos = e.position + i * typeSize(e.type);
	switch (e.type) {
	case BYTE:
	case ASCII:
	    return byteAt(pos);
	case SIGNED_BYTE:
	    return (byte)byteAt(pos);
	case SHORT:
	    return uint16(pos);
	case SIGNED_SHORT:
	    return (short)uint16(pos);
	case SIGNED_LONG:
	    return (int)uint32(pos);
	default:
	    // LONG, RATIONAL (numerator only) and unknown types read four unsigned bytes, though
	    // unknown types step by one byte.
	    return uint32(pos);
	}
    }

    /** A string entry (its NUL and trailing blanks dropped), or null if the tag is missing. */
    protected String string(Hashtable tags, int tag) throws IOException {
	Entry e = (Entry)tags.get(new Integer(tag));
	if (e == null) {
	    return null;
	}
	String s = cString(e.position, e.count);
	int end = s.length();
	while (end > 0 && s.charAt(end - 1) == ' ') {
	    end--;
	}
	return s.substring(0, end);
    }

    /**
     * Stops at a NUL or after max bytes; each byte becomes the char of the same value, and max of
     * 0 or less gives "".
     */
    protected String cString(int pos, int max) throws IOException {
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < max; i++) {
	    int c = byteAt(pos + i);
	    if (c == 0) {
		break;
	    }
	    sb.append((char)c);
	}
	return sb.toString();
    }

    static int typeSize(int type) {
	switch (type) {
	case SHORT:
	case SIGNED_SHORT:
	    return 2;
	case LONG:
	case SIGNED_LONG:
	    return 4;
	case RATIONAL:
	    return 8;
	default:
	    return 1;
	}
    }

    protected int byteAt(int pos) throws IOException {
	// Every read goes through here, so a bad offset throws IOException rather than an index error.
	if (pos < 0 || pos >= data.length) {
	    throw new IOException("Unexpected end of TFM file");
	}
	return data[pos] & 0xFF;
    }

    protected int uint16(int pos) throws IOException {
	int a = byteAt(pos), b = byteAt(pos + 1);
	// Bytes 0x34 0x12 give 0x1234 in Intel order and 0x3412 in Motorola order.
	return intel ? a | (b << 8) : (a << 8) | b;
    }

    protected long uint32(int pos) throws IOException {
	long a = uint16(pos), b = uint16(pos + 2);
	// Returned as long so values up to 2^32-1 stay positive.
	return intel ? a | (b << 16) : (a << 16) | b;
    }
}
