/*
 * Loads fonts from a zip archive resource into a caller-supplied table and offers static wrappers
 * over Font methods. A caller passes a parser, archive name, entry extension and table to
 * getFonts. getFonts fills the table through loadFonts unless the caller says loading already
 * succeeded, then returns the table's fonts as an array. The caller owns both the table and the
 * success flag; getFonts never updates the flag. getDecodeString builds names in the form that
 * getFont hands to Font.decode.
 */
package com.klg.jclass.page;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.io.IOException;
import java.io.InputStream;
import java.text.CharacterIterator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * FontBase is the base for fonts loaded from font archives and
 * offers static helpers around {@link Font}.
 */
public abstract class FontBase extends Font {


    protected static int DEFAULT_FONT_SIZE = 12;

    protected static char REPLACEMENT_CHARACTER = '_';

    public FontBase(String name, int style, int size) {
        super(name, style, size);
    }

    /**
     * @param fontParser    The parser used to read the font entries.
     * @param fontArchive   The font archive resource name.
     * @param extension     The extension of the font entries.
     * @param fontTable     The table the parsed fonts are put into, keyed by name.
     */
    private static void loadFonts(FontParser fontParser,
                                  String fontArchive,
                                  String extension, Hashtable fontTable)
            throws IOException {
        // Lower-cased once here so the entry-name test below is case-insensitive on both sides,
        // e.g. ".Fnt" matches "Times.FNT".
        extension = extension.toLowerCase();
        // Resolved through FontBase's class loader; a name without a leading slash is read
        // relative to this package.
        InputStream fis = FontBase.class.getResourceAsStream(fontArchive);
        if (fis == null) {
            throw new RuntimeException("Font archive not found: " + fontArchive);
        }
        ZipInputStream fontArcIS = new ZipInputStream(fis);
        ZipEntry ze;
        while ((ze = fontArcIS.getNextEntry()) != null) {
            // make sure we only read font files
            if (ze.getName().toLowerCase().endsWith(extension)) {
                // Each matching entry is handed to the parser while the stream is positioned on
                // it. Fonts are keyed by trimmed name, so a later font with the same name replaces
                // an earlier one.
                for (Enumeration e = fontParser.parse(fontArcIS).elements(); e.hasMoreElements();) {
                    Font font = (Font) e.nextElement();
                    fontTable.put(font.getName().trim(), font);
                }
                fontArcIS.closeEntry();
            }
        }
        fontArcIS.close();
    }

    public static Font getFont(String name) {
        return decode(name);
    }

    public static Font getFont(String name, Font font) {
        return decode(name);
    }

    protected static Font[] getFonts(FontParser fontParser,
                                     String fontArchive, String extension,
                                     Hashtable fontTable, boolean loadedSuccessfully) {
        // load entries into Hashtable
        if (!loadedSuccessfully) {
            // Any failure, including a missing archive, is printed and swallowed. The array below
            // may then hold only the fonts read before the failure, or none.
            try {
                loadFonts(fontParser, fontArchive, extension, fontTable);
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }
        // The Hashtable's enumeration order, not archive order, decides the order of the returned
        // fonts.
        Font[] fontArray = new Font[fontTable.size()];
        int i = 0;
        for (Enumeration e = fontTable.elements(); e.hasMoreElements();) {
            fontArray[i++] = (Font) e.nextElement();
        }
        return fontArray;
    }

    /**
     * E.g. ("Serif", Font.BOLD, 12) gives "Serif-Bold-12", and a plain style gives "Serif-12".
     */
    public static String getDecodeString(String name, int style, int size) {

        StringBuffer sb = new StringBuffer(name);

        String styleStr = getStyleString(style);
        if (!styleStr.equals("")) {
            sb.append(styleStr);
        }
        sb.append("-");
        sb.append(size);

        return sb.toString();
    }

    protected static String getStyleString(int style) {
        String styleStr = "";
        // Only exact values match, so BOLD plus ITALIC (3) gives "-BoldItalic". PLAIN or any other
        // value gives the empty string.
        if (style == (Font.ITALIC + Font.BOLD)) {
            styleStr = "-BoldItalic";
        } else if (style == Font.BOLD) {
            styleStr = "-Bold";
        } else if (style == Font.ITALIC) {
            styleStr = "-Italic";
        }
        return styleStr;
    }

    /**
     * These wrappers delegate to the standard Font methods, which return new Font objects and
     * leave the passed font unchanged.
     */
    public static Font deriveFont(Font font, int style, float size) {
        return font.deriveFont(style, size);
    }

    public static Font deriveFont(Font font, int style) {
        return font.deriveFont(style);
    }

    public static Font deriveFont(Font font, float size) {
        return font.deriveFont(size);
    }

    public static float getSize2D(Font font) {
        return font.getSize2D();
    }

    public static GlyphVector createGlyphVector(Font font, FontRenderContext frc, String str) {
        return font.createGlyphVector(frc, str);
    }

    public static GlyphVector createGlyphVector(Font font, FontRenderContext frc, char[] chars) {
        return font.createGlyphVector(frc, chars);
    }

    public static GlyphVector createGlyphVector(Font font, FontRenderContext frc, CharacterIterator iter) {
        return font.createGlyphVector(frc, iter);
    }
}
