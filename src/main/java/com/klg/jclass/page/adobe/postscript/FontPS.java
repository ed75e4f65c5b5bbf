/*
 * Keeps the printer-side metrics of PostScript fonts and turns Java fonts into them. A static
 * initialiser builds two name tables: ANSI_NAMES for single-byte codes and UNICODE_NAMES for the
 * few higher characters those fonts hold. getAllFonts fills the static fontTable from AFM
 * resources, and loadFont adds library fonts on demand. getNativeFont maps a Java Font to a
 * PostScript name, loads or falls back as needed, and returns a sized copy that shares one Metrics
 * object with the font it came from. getCharMetric then resolves each character through the
 * TrueType parser, the font's own codes, or the glyph name tables.
 */
package com.klg.jclass.page.adobe.postscript;

import com.klg.jclass.page.FontBase;
import com.klg.jclass.page.FontFileLookup;
import com.klg.jclass.page.FontLibrary;
import com.klg.jclass.page.FontParser;

import java.awt.Font;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A font of the PostScript and PDF printers: a PostScript font name with the metrics of its
 * characters, read from an AFM file (Type 1 fonts) or from a TrueType file (through the
 * ttfParser). Metrics are in font units, 1/1000 of the point size.
 * <p>
 * The metrics of the 14 standard PDF/PostScript fonts are read from the AFM files that the PDFBox
 * library carries; fonts added to the FontLibrary are loaded on first use. A FontPS of a given size
 * shares the metrics of the font of its name.
 */
public class FontPS extends FontBase {

    /** A bounding box in font units. */
    public static class BBox {
        /**
         * Lower-left corner (llx, lly) and upper-right corner (urx, ury), in the order an AFM
         * FontBBox or B entry lists them.
         */
        public int llx;
        public int lly;
        public int urx;
        public int ury;
    }

    /** Where the AFM files of the standard fonts are found on the class path. */
    protected static final String STANDARD_AFM_PATH = "/org/apache/pdfbox/resources/afm/";

    /**
     * Each entry plus ".afm" names a resource; the table key is taken from the file's FontName
     * line, not from this array.
     */
    protected static final String[] STANDARD_FONTS = {
        "Courier", "Courier-Bold", "Courier-Oblique", "Courier-BoldOblique",
        "Helvetica", "Helvetica-Bold", "Helvetica-Oblique", "Helvetica-BoldOblique",
        "Times-Roman", "Times-Bold", "Times-Italic", "Times-BoldItalic", "Symbol", "ZapfDingbats"
    };

    /** The glyph names of the codes 32 to 255 in the single-byte encoding the printers write. */
    protected static final String[] ANSI_NAMES = new String[256];

    /** Glyph names of characters above 255 that the single-byte fonts hold. */
    protected static final Hashtable UNICODE_NAMES = new Hashtable();

    static {
        // Each token fills the next code from 32, so the 95 names cover 32 to 126: for example 'A'
        // (65) is token 33, "A", and '-' (45) is "minus". Code 127 and codes below 32 stay null.
        String ascii = "space exclam quotedbl numbersign dollar percent ampersand quoteright parenleft "
            + "parenright asterisk plus comma minus period slash zero one two three four five six seven "
            + "eight nine colon semicolon less equal greater question at A B C D E F G H I J K L M N O P "
            + "Q R S T U V W X Y Z bracketleft backslash bracketright asciicircum underscore quoteleft a b "
            + "c d e f g h i j k l m n o p q r s t u v w x y z braceleft bar braceright asciitilde";
        String latin1 = "space exclamdown cent sterling currency yen brokenbar section dieresis copyright "
            + "ordfeminine guillemotleft logicalnot hyphen registered macron degree plusminus twosuperior "
            + "threesuperior acute mu paragraph periodcentered cedilla onesuperior ordmasculine "
            + "guillemotright onequarter onehalf threequarters questiondown Agrave Aacute Acircumflex "
            + "Atilde Adieresis Aring AE Ccedilla Egrave Eacute Ecircumflex Edieresis Igrave Iacute "
            + "Icircumflex Idieresis Eth Ntilde Ograve Oacute Ocircumflex Otilde Odieresis multiply "
            + "Oslash Ugrave Uacute Ucircumflex Udieresis Yacute Thorn germandbls agrave aacute "
            + "acircumflex atilde adieresis aring ae ccedilla egrave eacute ecircumflex edieresis igrave "
            + "iacute icircumflex idieresis eth ntilde ograve oacute ocircumflex otilde odieresis divide "
            + "oslash ugrave uacute ucircumflex udieresis yacute thorn ydieresis";
        // The 32 tokens fill codes 128 to 159; a "-" marks a code with no glyph and is stored as
        // null, so getCharMetric measures it as the space.
        String win = "Euro - quotesinglbase florin quotedblbase ellipsis dagger daggerdbl circumflex "
            + "perthousand Scaron guilsinglleft OE - Zcaron - - quoteleft quoteright quotedblleft "
            + "quotedblright bullet endash emdash tilde trademark scaron guilsinglright oe - zcaron Ydieresis";
        int code = 32;
        for (StringTokenizer t = new StringTokenizer(ascii); t.hasMoreTokens();) {
            ANSI_NAMES[code++] = t.nextToken();
        }
        // The Windows range 128 to 159 is filled before Latin-1 starts at 160, so the two never
        // overlap.
        code = 128;
        for (StringTokenizer t = new StringTokenizer(win); t.hasMoreTokens();) {
            String n = t.nextToken();
            ANSI_NAMES[code++] = n.equals("-") ? null : n;
        }
        code = 160;
        for (StringTokenizer t = new StringTokenizer(latin1); t.hasMoreTokens();) {
            ANSI_NAMES[code++] = t.nextToken();
        }
        // Paired with names by index, so both arrays must keep the same length (28) and order;
        // getCharMetric looks up characters at or above 256 here.
        int[] unicodes = { 0x20AC, 0x201A, 0x0192, 0x201E, 0x2026, 0x2020, 0x2021, 0x02C6, 0x2030, 0x0160,
            0x2039, 0x0152, 0x017D, 0x2018, 0x2019, 0x201C, 0x201D, 0x2022, 0x2013, 0x2014, 0x02DC, 0x2122,
            0x0161, 0x203A, 0x0153, 0x017E, 0x0178, 0x2212 };
        String[] names = { "Euro", "quotesinglbase", "florin", "quotedblbase", "ellipsis", "dagger",
            "daggerdbl", "circumflex", "perthousand", "Scaron", "guilsinglleft", "OE", "Zcaron", "quoteleft",
            "quoteright", "quotedblleft", "quotedblright", "bullet", "endash", "emdash", "tilde", "trademark",
            "scaron", "guilsinglright", "oe", "zcaron", "Ydieresis", "minus" };
        for (int i = 0; i < unicodes.length; i++) {
            UNICODE_NAMES.put(Integer.valueOf(unicodes[i]), names[i]);
        }
    }

    /** The fonts loaded so far, by PostScript name. */
    protected static Hashtable fontTable = new Hashtable();
    /**
     * Set only at the end of getAllFonts(), even when some resources were missing, so a missing
     * standard font is never retried.
     */
    protected static boolean standardFontsLoaded = false;

    /** The metrics of a font, shared by the FontPS of every size. */
    protected static class Metrics {
        String fontName;
        String fullName;
        String familyName;
        String notice;
        String version;
        /**
         * The defaults below stand when an AFM file lacks the key; the default encoding counts as
         * a text encoding, so such a font is not symbolic.
         */
        String weight = "";
        String encodingScheme = "AdobeStandardEncoding";
        float italicAngle;
        boolean fixedPitch;
        boolean serif;
        /**
         * Font units, below the baseline when negative; drawString turns them into points for the
         * underline.
         */
        double underlinePosition = -100;
        double underlineThickness = 50;
        int capHeight;
        int xHeight;
        int ascender;
        int descender;
        int fullHeight;
        int stdHW;
        int stdVW;
        BBox fontBBox = new BBox();
        /** Metrics by glyph name. */
        Hashtable byName = new Hashtable();
        /** Metrics by the font's own code. */
        Hashtable byCode = new Hashtable();
        /** Metrics of TrueType characters by Unicode value, made on first use. */
        Hashtable byUnicode = new Hashtable();
    }

    /**
     * Replaced by sized() with the base font's object, so a setter called on any size changes
     * every size of that font.
     */
    protected Metrics metrics = new Metrics();
    /**
     * When usingTTF is true, getCharMetric asks this parser for metrics by Unicode value; readAFM
     * leaves both unset.
     */
    public TTFParser ttfParser;
    public boolean usingTTF = false;

    public FontPS(String name, int style, int size) {
        super(name, style, size);
        metrics.fontName = name;
    }

    /** A font of the given size sharing the metrics of this one. */
    protected FontPS sized(int style, int size) {
        // The copy takes the base font's name but shares its Metrics, parser and TrueType flag by
        // reference; only style and size differ.
        FontPS f = new FontPS(getName(), style, size);
        f.metrics = metrics;
        f.ttfParser = ttfParser;
        f.usingTTF = usingTTF;
        return f;
    }

    //-------------------------------------------------------------- loading

    /** Loads the metrics of the standard fonts. */
    public static synchronized void getAllFonts() {
        if (standardFontsLoaded) {
            return;
        }
        for (int i = 0; i < STANDARD_FONTS.length; i++) {
            // A resource that cannot be found is skipped without a message.
            InputStream in = FontPS.class.getResourceAsStream(STANDARD_AFM_PATH + STANDARD_FONTS[i] + ".afm");
            if (in == null) {
                continue;
            }
            try {
                FontPS f = readAFM(in);
                // Keyed by the FontName the file declares, which is the name getPostScriptName
                // returns for the standard fonts.
                fontTable.put(f.getName(), f);
            } catch (IOException e) {
                if (!FontLibrary.getSuppressErrorMessages()) {
                    System.err.println("Warning: Error loading stock Adobe fonts " + e);
                }
            } finally {
                // Closed whether reading succeeded or threw.
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing more to read
                }
            }
        }
        standardFontsLoaded = true;
    }

    /**
     * Loads the standard fonts and then the fonts of the entries ending in ".afm" of the font
     * archive (a resource), read by the given parser.
     */
    public static synchronized void getAllFonts(FontParser parser, String fontArchive, String dir2, String dir3) {
        // The standard fonts go in first; archive fonts are then added to the same fontTable.
        getAllFonts();
        if (parser != null && fontArchive != null) {
            getFonts(parser, fontArchive, ".afm", fontTable, false);
        }
    }

    /** Loads a font added to the FontLibrary (an AFM or TrueType file) under its name. */
    public static synchronized void loadFont(String name) {
        // A name already in the table, whether a standard font or one loaded earlier, is not read
        // again. A failed lookup leaves no entry, so the next call looks it up again.
        if (fontTable.containsKey(name)) {
            return;
        }
        FontFileLookup lookup = FontLibrary.lookupFontFile(name, FontLibrary.PDF);
        if (lookup == null) {
            return;
        }
        try {
            // An AFM font is stored under the requested name rather than its FontName; for other
            // files the first font the parser returns is stored, and an empty result stores
            // nothing.
            if (lookup.fileType == FontLibrary.AFM) {
                InputStream in = lookup.openInputStream();
                try {
                    FontPS f = readAFM(in);
                    fontTable.put(name, f);
                } finally {
                    in.close();
                }
            } else {
                Vector v = new TTFParser().parse(lookup, name, true);
                if (!v.isEmpty()) {
                    fontTable.put(name, v.firstElement());
                }
            }
        } catch (IOException e) {
            if (!FontLibrary.getSuppressErrorMessages()) {
                System.err.println("Warning: Error loading font " + name + ": " + e);
            }
        }
    }

    /**
     * The FontPS for a Java font: the logical names map to the standard fonts (Serif to Times,
     * SansSerif and Dialog to Helvetica, Monospaced and DialogInput to Courier) with the font's
     * style; other names go through the FontLibrary's name maps, which substitute Times-Roman for
     * a font they do not know.
     */
    public static FontPS getNativeFont(Font font) {
        // Runs first because getPostScriptName checks fontTable for exact names.
        getAllFonts();
        String psName = getPostScriptName(font);
        FontPS base = (FontPS) fontTable.get(psName);
        if (base == null) {
            loadFont(psName);
            base = (FontPS) fontTable.get(psName);
        }
        // Last resort when the name could not be loaded.
        if (base == null) {
            base = (FontPS) fontTable.get("Times-Roman");
        }
        // The size is clamped to at least 1, so a size-0 Java font becomes a 1-point font; its
        // style comes from the Java font and its metrics from the base.
        return base.sized(font.getStyle(), Math.max(1, font.getSize()));
    }

    /** The PostScript name a Java font is printed with. */
    protected static String getPostScriptName(Font font) {
        // A FontPS already carries its PostScript name.
        if (font instanceof FontPS) {
            return font.getName();
        }
        String name = font.getName();
        String family = name.toLowerCase();
        boolean bold = font.isBold();
        boolean italic = font.isItalic();
        // An exact loaded name wins over family matching, so a Java font named "Helvetica-Bold"
        // maps to it whatever its style flags.
        if (fontTable.containsKey(name)) {
            return name;
        }
        // The match is on a prefix of the lowercased name, so "Serif" bold and italic gives
        // "Times-BoldItalic".
        if (family.startsWith("serif") || family.startsWith("times") || family.equals("timesroman")) {
            return bold ? (italic ? "Times-BoldItalic" : "Times-Bold") : (italic ? "Times-Italic" : "Times-Roman");
        }
        // && binds tighter than ||, so "dialog" matches only when it is not "dialoginput", which
        // falls to the Courier branch.
        if (family.startsWith("sansserif") || family.startsWith("dialog") && !family.startsWith("dialoginput")
            || family.startsWith("helvetica") || family.startsWith("arial")) {
            return "Helvetica" + styleSuffix(bold, italic, "Oblique");
        }
        if (family.startsWith("monospaced") || family.startsWith("courier") || family.startsWith("dialoginput")) {
            return "Courier" + styleSuffix(bold, italic, "Oblique");
        }
        if (family.equals("symbol")) {
            return "Symbol";
        }
        if (family.startsWith("zapfdingbats")) {
            return "ZapfDingbats";
        }
        // A styled font first tries the alias of name plus style. If that is not loaded, the plain
        // alias is used when it is loaded or has a font file; otherwise the styled name is
        // returned and getNativeFont tries to load it.
        String formal = FontLibrary.lookupFontNameByUserAlias(name + getStyleString(font.getStyle()), FontLibrary.PDF);
        if (!fontTable.containsKey(formal) && font.getStyle() != Font.PLAIN) {
            String plain = FontLibrary.lookupFontNameByUserAlias(name, FontLibrary.PDF);
            if (fontTable.containsKey(plain) || FontLibrary.lookupFontFile(plain, FontLibrary.PDF) != null) {
                return plain;
            }
        }
        return formal;
    }

    /**
     * For example bold and italic give "-BoldOblique", italic alone "-Oblique", bold alone
     * "-Bold", neither "".
     */
    private static String styleSuffix(boolean bold, boolean italic, String slant) {
        if (bold) {
            return italic ? "-Bold" + slant : "-Bold";
        }
        return italic ? "-" + slant : "";
    }

    /** Reads the metrics of an AFM file. */
    protected static FontPS readAFM(InputStream in) throws IOException {
        // ISO-8859-1 maps every byte to one character, so no byte in an AFM file can fail to
        // decode.
        BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1));
        // The name stays "uninitialized" unless the file has a FontName line; the size is 1
        // because only sized copies are drawn with.
        FontPS font = new FontPS("uninitialized", Font.PLAIN, 1);
        Metrics m = font.metrics;
        String line;
        while ((line = r.readLine()) != null) {
            line = line.trim();
            // The key is the text before the first space and the value the trimmed rest; keys not
            // matched below, such as StartCharMetrics or Comment, are ignored.
            int sp = line.indexOf(' ');
            String key = sp < 0 ? line : line.substring(0, sp);
            String value = sp < 0 ? "" : line.substring(sp + 1).trim();
            if (key.equals("FontName")) {
                font.setFontName(value);
            } else if (key.equals("FullName")) {
                m.fullName = value;
            } else if (key.equals("FamilyName")) {
                m.familyName = value;
            } else if (key.equals("Weight")) {
                m.weight = value;
            } else if (key.equals("Notice")) {
                m.notice = value;
            } else if (key.equals("Version")) {
                m.version = value;
            } else if (key.equals("EncodingScheme")) {
                m.encodingScheme = value;
            } else if (key.equals("ItalicAngle")) {
                m.italicAngle = Float.parseFloat(value);
            } else if (key.equals("IsFixedPitch")) {
                m.fixedPitch = value.equals("true");
            } else if (key.equals("UnderlinePosition")) {
                m.underlinePosition = Double.parseDouble(value);
            } else if (key.equals("UnderlineThickness")) {
                m.underlineThickness = Double.parseDouble(value);
            } else if (key.equals("CapHeight")) {
                m.capHeight = (int) Double.parseDouble(value);
            } else if (key.equals("XHeight")) {
                m.xHeight = (int) Double.parseDouble(value);
            } else if (key.equals("Ascender")) {
                m.ascender = (int) Double.parseDouble(value);
            } else if (key.equals("Descender")) {
                m.descender = (int) Double.parseDouble(value);
            } else if (key.equals("StdHW")) {
                m.stdHW = (int) Double.parseDouble(value);
            } else if (key.equals("StdVW")) {
                m.stdVW = (int) Double.parseDouble(value);
            } else if (key.equals("FontBBox")) {
                // Four numbers are required; each is parsed as a double and truncated toward zero,
                // so "-166.5" becomes -166.
                StringTokenizer t = new StringTokenizer(value);
                m.fontBBox.llx = (int) Double.parseDouble(t.nextToken());
                m.fontBBox.lly = (int) Double.parseDouble(t.nextToken());
                m.fontBBox.urx = (int) Double.parseDouble(t.nextToken());
                m.fontBBox.ury = (int) Double.parseDouble(t.nextToken());
            } else if (key.equals("C")) {
                // The whole line is passed because a C line holds several ";"-separated entries.
                readCharMetric(m, line);
            } else if (key.equals("KPX")) {
                StringTokenizer t = new StringTokenizer(value);
                // The first character is looked up by name when the KPX line is read, so its C
                // line must come earlier in the file or the pair is dropped. The second name is
                // kept as text and need not exist.
                CharMetricPS first = (CharMetricPS) m.byName.get(t.nextToken());
                String second = t.nextToken();
                if (first != null) {
                    PairKern pk = new PairKern();
                    pk.code1 = first.getCode();
                    pk.name2 = second;
                    pk.xAmount = (int) Double.parseDouble(t.nextToken());
                    first.getKernPairs().put(second, pk);
                }
            }
        }
        // Fonts without serifs have a sans name; the standard ones are Helvetica and Courier.
        String family = m.familyName != null ? m.familyName : m.fontName;
        // Only a family name starting with "Times" counts as serif; without a FamilyName the font
        // name is used.
        m.serif = family.startsWith("Times");
        // No FullHeight key is read, so this always applies: for example ascender 718 and
        // descender -207 give (925 × 1.15) = 1063.75, truncated to 1063.
        if (m.fullHeight == 0) {
            m.fullHeight = (int) ((m.ascender - m.descender) * 1.15);
        }
        return font;
    }

    /** Reads a "C code ; WX width ; N name ; B llx lly urx ury ;" line. */
    private static void readCharMetric(Metrics m, String line) {
        CharMetricPS cm = new CharMetricPS();
        // Each ";" part is tokenised on its own; an empty part is skipped, and keys other than C,
        // WX, N and B (such as L) are ignored.
        for (StringTokenizer parts = new StringTokenizer(line, ";"); parts.hasMoreTokens();) {
            StringTokenizer t = new StringTokenizer(parts.nextToken());
            if (!t.hasMoreTokens()) {
                continue;
            }
            String k = t.nextToken();
            if (k.equals("C")) {
                cm.setCode(Integer.parseInt(t.nextToken()));
            } else if (k.equals("WX")) {
                cm.setWx((int) Double.parseDouble(t.nextToken()));
            } else if (k.equals("N")) {
                cm.setName(t.nextToken());
            } else if (k.equals("B")) {
                cm.getCharBBox().llx = (int) Double.parseDouble(t.nextToken());
                cm.getCharBBox().lly = (int) Double.parseDouble(t.nextToken());
                cm.getCharBBox().urx = (int) Double.parseDouble(t.nextToken());
                cm.getCharBBox().ury = (int) Double.parseDouble(t.nextToken());
            }
        }
        // A later line with the same name replaces the earlier one.
        if (cm.getName() != null) {
            m.byName.put(cm.getName(), cm);
        }
        // A glyph with code -1 stays unencoded and is reachable only by name.
        if (cm.getCode() >= 0) {
            m.byCode.put(Integer.valueOf(cm.getCode()), cm);
        }
    }

    //-------------------------------------------------------------- character metrics

    /** Whether the font has its own encoding (Symbol, ZapfDingbats) rather than the text one. */
    protected boolean isSymbolic() {
        // Only the exact scheme "FontSpecific" counts; everything else goes through the glyph name
        // tables.
        return "FontSpecific".equals(metrics.encodingScheme);
    }

    /**
     * The metrics of the character as the printers write it: for Type 1 fonts the glyph the
     * single-byte code selects, for TrueType fonts the glyph of the Unicode value. A character the
     * font lacks measures as the space.
     */
    public CharMetricPS getCharMetric(char c) {
        CharMetricPS cm;
        if (usingTTF) {
            cm = getTrueTypeMetric(c);
        } else if (isSymbolic()) {
            // The character's value is used as the font's own code, so symbolic text must already
            // be in that encoding.
            cm = (CharMetricPS) metrics.byCode.get(Integer.valueOf(c));
        } else {
            // Codes below 256 go through ANSI_NAMES, which is null for 0 to 31, 127 and the unused
            // Windows codes; higher characters are looked up in UNICODE_NAMES.
            String name = c < 256 ? ANSI_NAMES[c] : (String) UNICODE_NAMES.get(Integer.valueOf(c));
            cm = name == null ? null : (CharMetricPS) metrics.byName.get(name);
            // '-' maps to "minus"; a font without that glyph measures it as "hyphen" instead.
            if (cm == null && c == '-') {
                cm = (CharMetricPS) metrics.byName.get("hyphen");
            }
        }
        // A missing character measures as the space; the recursion stops because ' ' skips this
        // branch.
        if (cm == null && c != ' ') {
            cm = getCharMetric(' ');
        }
        // When the font has no space either, a 250-unit space is made; it is not cached, so each
        // call builds a new one.
        if (cm == null) {
            cm = new CharMetricPS();
            cm.setCode(32);
            cm.setName("space");
            cm.setWx(250);
        }
        return cm;
    }

    /** The metrics of the character of the code (the single-byte code, or the Unicode value for TrueType). */
    public CharMetricPS getCharByCode(int code) {
        // The cast keeps the low 16 bits, so 65601 is measured as 65, 'A'.
        return getCharMetric((char) code);
    }

    private CharMetricPS getTrueTypeMetric(int c) {
        Integer key = Integer.valueOf(c);
        // The cache lives in the shared Metrics, so every size of the font reuses it.
        CharMetricPS cm = (CharMetricPS) metrics.byUnicode.get(key);
        if (cm == null && ttfParser != null) {
            cm = ttfParser.createCharMetric(c);
            // A null result is not cached, so a character the TrueType font lacks is asked for
            // again on each call.
            if (cm != null) {
                metrics.byUnicode.put(key, cm);
            }
        }
        return cm;
    }

    //-------------------------------------------------------------- font values

    public String getName() {
        return name;
    }

    public void setFontName(String fontName) {
        // The shared metrics get the new name, but the name field of other sizes already made
        // keeps the old value.
        metrics.fontName = fontName;
        this.name = fontName;
    }

    public String getFullName() {
        return metrics.fullName;
    }

    public void setFullName(String fullName) {
        metrics.fullName = fullName;
    }

    public String getFamilyName() {
        return metrics.familyName;
    }

    public void setFamilyName(String familyName) {
        metrics.familyName = familyName;
    }

    public void setNotice(String notice) {
        metrics.notice = notice;
    }

    public void setVersion(String version) {
        metrics.version = version;
    }

    public void setWeight(String weight) {
        metrics.weight = weight;
    }

    public String getEncodingScheme() {
        return metrics.encodingScheme;
    }

    public void setEncodingScheme(String encodingScheme) {
        metrics.encodingScheme = encodingScheme;
    }

    public float getItalicAngle() {
        return metrics.italicAngle;
    }

    public void setItalicAngle(float italicAngle) {
        metrics.italicAngle = italicAngle;
    }

    public boolean isFixedPitch() {
        return metrics.fixedPitch;
    }

    public void setFixedPitch(boolean fixedPitch) {
        metrics.fixedPitch = fixedPitch;
    }

    public boolean isSerif() {
        return metrics.serif;
    }

    public void setSerif(boolean serif) {
        metrics.serif = serif;
    }

    public double getUnderlinePosition() {
        return metrics.underlinePosition;
    }

    public void setUnderlinePosition(double underlinePosition) {
        metrics.underlinePosition = underlinePosition;
    }

    public double getUnderlineThickness() {
        return metrics.underlineThickness;
    }

    public void setUnderlineThickness(double underlineThickness) {
        metrics.underlineThickness = underlineThickness;
    }

    public int getCapHeight() {
        return metrics.capHeight;
    }

    public void setCapHeight(int capHeight) {
        metrics.capHeight = capHeight;
    }

    public int getXHeight() {
        return metrics.xHeight;
    }

    public void setXHeight(int xHeight) {
        metrics.xHeight = xHeight;
    }

    public int getAscender() {
        return metrics.ascender;
    }

    public void setAscender(int ascender) {
        metrics.ascender = ascender;
    }

    public int getDescender() {
        return metrics.descender;
    }

    public void setDescender(int descender) {
        metrics.descender = descender;
    }

    public void setFullHeight(int fullHeight) {
        metrics.fullHeight = fullHeight;
    }

    public void setStdHW(int stdHW) {
        metrics.stdHW = stdHW;
    }

    public double getStdVW() {
        return metrics.stdVW;
    }

    public void setStdVW(int stdVW) {
        metrics.stdVW = stdVW;
    }

    public BBox getFontBBox() {
        return metrics.fontBBox;
    }
}
