package com.klg.jclass.page.adobe.postscript;

import com.klg.jclass.page.FontFileLookup;
import com.klg.jclass.page.FontLibrary;
import com.klg.jclass.page.FontParser;
import com.klg.jclass.page.ttf.FontFileReader;
import com.klg.jclass.page.ttf.TTFFile;
import com.klg.jclass.page.ttf.TTFMtxEntry;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.SortedSet;
import java.util.Vector;

/**
 * The TTFParser class supports parsing of the True Type Fonts.
 * <P>
 * This class is built on top of the TTFFile class which supports reading
 * and writing of True Type Fonts. In particular, this provides the ability
 * to produce a subset of a True Type Font to reduce the output size.
 */
public class TTFParser
implements FontParser {
    
    public FontFileReader fontFileReader = null;
    public TTFFile ttfFile = null;
    
    /**
     * Creates a new TTFParser object.
     */
    public TTFParser()  {
    }
   
    /**
     * Convenience method for accessing a True Type Font and reading in the
     * font data so that the font can be accessed.
     * @param ttfName The true type font file name.
     * @exception FileNotFoundException If ttfName is not found.
     * @exception IOException If an IO error occurs.
     */
    public TTFParser(String ttfName) 
      throws
        FileNotFoundException,
        IOException {
      
        // The stream is closed only when parse returns normally; an IOException from parse leaves
        // it open.
        FileInputStream fis = new FileInputStream(ttfName);
        parse(fis);
        fis.close();
    }

    /**
     * Parse a True Type Font specified by an input stream and reads in the
     * font data so that the font can be accessed.
     * 
     * @param in InputStream from which the font can be read.
     * @exception IOException If an IO error occurs.
     */
    public Vector parse(InputStream in) 
      throws 
        IOException {
      
        return parse(in, (String)null);
    }
    
    /**
     * Parse a True Type Font from a given input stream and reads in the
     * font data so that the font can be accessed. A specific font name
     * should be supplied by parameter since a True Type Font stream may
     * contain more than one font.
     * 
     * @param in        InputStream from which the font can be read.
     * @param fontName  The desired font name.
     * @exception IOException If an IO error occurs.
     */
    public Vector parse(InputStream in, String fontName) 
      throws 
        IOException {
      
        return parse(in, fontName, -1, false);
    }

    /**
     * Parse a True Type Font located by the given lookup and read in the
     * font data so that the font can be accessed.
     * 
     * @param fontFileLookup Lookup used to open the font file.
     * @param fontName       The desired font name.
     * @param read           Unused.
     * @exception IOException If an IO error occurs.
     */
    public Vector parse(FontFileLookup fontFileLookup, String fontName, boolean read) 
      throws 
        IOException {
      
        // The stream opened here is closed once the reader has been created, as in parseFontNames.
        InputStream in = fontFileLookup.openInputStream();
        try {
        // The file length is narrowed to int, so a length above Integer.MAX_VALUE would wrap to a
        // wrong size.
        int len = (int) fontFileLookup.getFileLength();
        this.ttfFile = new TTFFile();
        this.ttfFile.setFontFileName(fontFileLookup.toString());
        this.fontFileReader = new FontFileReader(in, len);
        } finally {
            in.close();
        }
        this.ttfFile.readFont(this.fontFileReader, fontName);
        // Any status other than 1 is reported, but only status 3 aborts the parse below; other
        // statuses still produce a font.
        if (!FontLibrary.getSuppressErrorMessages() && 
            this.ttfFile.getStatus() != TTFFile.STATUS_OK) {
        	
            System.err.println(this.ttfFile.getStatusMessage());
        }
        // Callers must treat an empty vector as failure; a successful parse always holds exactly
        // one FontPS.
        if (this.ttfFile.getStatus() == TTFFile.STATUS_ERROR) {
        	
        	// An error yields an empty vector, unlike a successful parse.
        	return new Vector();
        }
        return populateFont(this.ttfFile);
    }

    /**
     * Parse a True Type Font from a given input stream and reads in the
     * font data so that the font can be accessed. A specific font name
     * should be supplied by parameter since a True Type Font stream may
     * contain more than one font.
     * @param in InputStream from which the font can be read.
     * @param fontName The desired font name.
     * @param len  Length of the input.
     * @param read Unused.
     * @exception IOException If an IO error occurs.
     */
    public Vector parse(
        InputStream in, 
        String fontName, 
        int len, 
        boolean read) 
      throws 
        IOException {
      
        // Checked up front so a null stream fails with a clear message instead of deep inside
        // FontFileReader.
        if (in == null) {
            throw new NullPointerException(
                "parse(): Input stream is null");
        }
        // Fields are replaced before reading, so a failed parse still overwrites any previously
        // parsed font.
        this.ttfFile = new TTFFile();
        this.fontFileReader = new FontFileReader(in, len); 
        this.ttfFile.readFont(this.fontFileReader, fontName);
        if (!FontLibrary.getSuppressErrorMessages() && 
            this.ttfFile.getStatus() != TTFFile.STATUS_OK) {
        	
            System.err.println(this.ttfFile.getStatusMessage());
        }
        if (this.ttfFile.getStatus() == TTFFile.STATUS_ERROR) {
        	
            // If there was an error, we return an empty vector so as to
            // distinguish from cases where the parsing was done
            // successfully, and it produced a real result.
        	
        	return new Vector();
        }
        return populateFont(this.ttfFile);
    }
    
    /**
     * Create a FontPS object populated with data from the given TTFFile
     * object.
     * 
     * @param ttfFile The TTFFile object to be used as the source of the
     * font data.
     */
    protected Vector populateFont(TTFFile ttfFile) {
      
        // The placeholder name is overwritten by setFontName below; the FontPS keeps a back
        // reference to this parser for later metric lookups.
        FontPS font = new FontPS("uninitialized", 0, 1);
        font.ttfParser = this;
        font.usingTTF = true;
        font.setFontName(ttfFile.getFontName());
        font.setFullName(ttfFile.getFullName());
        font.setFamilyName(ttfFile.getFamilyName());
        font.setNotice(ttfFile.getNotice());
        font.setItalicAngle(ttfFile.getItalicAngleValue());
        font.setFixedPitch(ttfFile.isFixedPitch());
        font.setSerif(ttfFile.isSerif());
        font.setUnderlinePosition(ttfFile.getUnderlinePosition());
        font.setUnderlineThickness(ttfFile.getUnderlineThickness());
        // The numeric version is stored as text, for example 2.0 becomes "2.0".
        font.setVersion(Double.toString(ttfFile.getVersion()));
        font.setEncodingScheme("Unicode");
        font.setWeight("");
        font.setStdHW(0);
        font.setStdVW(0);
        int[] fontBBox = ttfFile.getFontBBox();
        // The bounding box array is read as llx, lly, urx, ury in that order.
        font.getFontBBox().llx = fontBBox[0];
        font.getFontBBox().lly = fontBBox[1];
        font.getFontBBox().urx = fontBBox[2];
        font.getFontBBox().ury = fontBBox[3];
        font.setCapHeight(ttfFile.getCapHeight());
        font.setXHeight(ttfFile.getXHeight());
        font.setDescender(ttfFile.getLowerCaseDescent());
        font.setAscender(ttfFile.getLowerCaseAscent());
        // Full height is the ascender-to-descender span plus 15%, for example ascender 700 and
        // descender -200 give (int)(900 * 1.15) = 1035.
        font.setFullHeight((int) ((font.getAscender() - font.getDescender()) * 1.15));
        
        // At this point, font should be fully populated.
      
        Vector fonts = new Vector(1);
        fonts.addElement(font);
        return fonts;
    }
    
    /**
     * Parse a True Type Font located by the given lookup and read in the
     * list of supported fonts so that the font can be accessed.
     * 
     * @param fontFileLookup Lookup used to open the font file.
     */
    public List parseFontNames(FontFileLookup fontFileLookup) 
      throws 
        IOException {
      
      // This stream is closed after reading, since only the names are needed and nothing is kept
      // for writing.
      InputStream in = fontFileLookup.openInputStream();
      int len = (int) fontFileLookup.getFileLength();
      TTFFile ttfFile = new TTFFile();
      ttfFile.setFontFileName(fontFileLookup.toString());
      List fontNames = ttfFile.readFontNames(new FontFileReader(in, len));
      if (!FontLibrary.getSuppressErrorMessages() && 
          ttfFile.getStatus() != TTFFile.STATUS_OK) {
        System.err.println(ttfFile.getStatusMessage());
      }
      in.close();
      return fontNames;
    }
    
    /**
     * Parse a True Type Font from a given input stream and reads in the
     * list of supported fonts so that the font can be accessed.
     * 
     * @param in InputStream from which the font can be read.
     * @param len  Length of the input.
     */
    public List parseFontNames(InputStream in, int len) 
      throws 
        IOException {
      
      // The caller owns the stream; this overload does not close it.
      TTFFile ttfFile = new TTFFile();
      List fontNames = ttfFile.readFontNames(new FontFileReader(in, len));
      if (!FontLibrary.getSuppressErrorMessages() && 
          ttfFile.getStatus() != TTFFile.STATUS_OK) {
        System.err.println(ttfFile.getStatusMessage());
      }
      return fontNames;
    }
    
    /**
     * Parse a TrueType or OpenType Font located by the given lookup and read
     * in the list of supported fonts so that the font can be accessed. In
     * the case of OpenType fonts, find all of the embedded TrueType fonts
     * and return a list of their names.
     * 
     * @param fontFileLookup Lookup used to open the font file.
     */
    public List parseAllFontNames(FontFileLookup fontFileLookup) 
      throws 
        IOException {
      
      InputStream in = fontFileLookup.openInputStream();
      int len = (int) fontFileLookup.getFileLength();
      TTFFile ttfFile = new TTFFile();
      ttfFile.setFontFileName(fontFileLookup.toString());
      // Unlike readFontNames, this collects names of every font in the file, as described above.
      List fontNames = ttfFile.readAllFontNames(new FontFileReader(in, len));
      if (!FontLibrary.getSuppressErrorMessages() && 
          ttfFile.getStatus() != TTFFile.STATUS_OK) {
        System.err.println(ttfFile.getStatusMessage());
      }
      in.close();
      return fontNames;
    }

    /**
     * Parse a TrueType or OpenType Font from a given input stream and read
     * in the list of supported fonts so that the font can be accessed. In
     * the case of OpenType fonts, find all of the embedded TrueType fonts
     * and return a list of their names.
     * 
     * @param in InputStream from which the font can be read.
     * @param len  Length of the input.
     */
    public List parseAllFontNames(InputStream in, int len) 
      throws 
        IOException {
      
      // The caller owns the stream; this overload does not close it.
      TTFFile ttfFile = new TTFFile();
      List fontNames = ttfFile.readAllFontNames(new FontFileReader(in, len));
      if (!FontLibrary.getSuppressErrorMessages() && 
        ttfFile.getStatus() != TTFFile.STATUS_OK) {
        System.err.println(ttfFile.getStatusMessage());
      }
      return fontNames;
    }
        
    /**
     * Create a CharMetricPS object using metrics from a True Type Font.
     * 
     * @return CharMetricPS Metrics for the character, or null if none exist.
     * @param n       True type font character code.
     */
    public CharMetricPS createCharMetric(int n) {

      // Requires a prior successful parse; ttfFile is null otherwise and this throws
      // NullPointerException.
      TTFMtxEntry metrics = this.ttfFile.getGlyphMetricsByUnicode(n);
      if (metrics == null) {
        return null;
      }
      
      return createCharMetric(n, metrics);
    }
      
    /**
     * Create a CharMetricPS object using metrics from a True Type Font.
     * This version of the method looks the metrics up by glyph code.
     * 
     * @return CharMetricPS Metrics for the character, or null if none exist.
     * @param n       True type font glyph code.
     */
    public CharMetricPS createCharMetricFromGlyph(int n) {

      // Requires a prior successful parse; ttfFile is null otherwise and this throws
      // NullPointerException.
      TTFMtxEntry metrics = this.ttfFile.getGlyphMetricsByGlyphCode(n);
      if (metrics == null) {
        return null;
      }
      
      // The metric's code is the Unicode value of the glyph (-1 if no value maps to it), as for
      // createCharMetric(int).
      List unicodes = this.ttfFile.glyphCodeToUnicodes(n);
      return createCharMetric(unicodes.isEmpty() ? -1 : ((Integer) unicodes.get(0)).intValue(), metrics);
    }
      
    
    /**
     * Create a CharMetricPS object using metrics from a True Type Font,
     * including its kerning pairs.
     * 
     * @return CharMetricPS Metrics for the character to be returned.
     * @param n       True type font character code.
     * @param metrics True type font character metrics.
     */
    public CharMetricPS createCharMetric(int n, TTFMtxEntry metrics) {
      
      CharMetricPS charMetric = new CharMetricPS();
  
      charMetric.setCode(n);
      // Widths and box edges pass through get_ttf_funit so they are in the font's converted units
      // rather than raw font units.
      charMetric.setWx(this.ttfFile.get_ttf_funit(metrics.getWx()));
      charMetric.setWy(0);
      int[] bBox = metrics.getBBox();
      charMetric.getCharBBox().llx = this.ttfFile.get_ttf_funit(bBox[0]);
      charMetric.getCharBBox().lly = this.ttfFile.get_ttf_funit(bBox[1]);
      charMetric.getCharBBox().urx = this.ttfFile.get_ttf_funit(bBox[2]);
      charMetric.getCharBBox().ury = this.ttfFile.get_ttf_funit(bBox[3]);
      charMetric.setName(metrics.getName());
      
      Hashtable kernHashtable = this.ttfFile.getKerning();
      // Kerning is keyed by glyph code, so the Unicode value is mapped first; -1 means no glyph
      // and no kern pairs.
      int glyphCode1 = this.ttfFile.unicodeToGlyphCode(n);
      if (glyphCode1 != -1) {
        Hashtable unicodeKernPairs2 = (Hashtable) kernHashtable.get(new Integer(glyphCode1));
        if (unicodeKernPairs2 != null) {
          Enumeration e2 = unicodeKernPairs2.keys();
          while (e2.hasMoreElements()) {
            Integer glyphCode2 = (Integer) e2.nextElement();
            Integer kernValue = (Integer) unicodeKernPairs2.get(glyphCode2);
            // One glyph may serve several Unicode values, so one pair is made per value; a later
            // pair for the same code2 replaces an earlier one in the table.
            List unicodes2 = this.ttfFile.glyphCodeToUnicodes(glyphCode2);
            for (int i = 0; i < unicodes2.size(); i++) {
              PairKern pairKern = new PairKern();
              pairKern.code1 = n;
              Integer code2 = (Integer) unicodes2.get(i);
              pairKern.code2 = code2;
              pairKern.xAmount = kernValue;
              pairKern.yAmount = 0;
              charMetric.getUnicodeKernPairs().put(code2, pairKern);
            }
          }
        }
      }
      
      return charMetric;
    }
    
    /**
     * Write the parsed font to the given output stream.
     */
    public void writeFont(OutputStream os) {
      
      if (this.fontFileReader != null) {
        
        try {
          
          // Writes the whole font (the read font alone, for a collection), without subsetting.
          this.ttfFile.writeReducedFont(os, this.fontFileReader, null, null);
        }
        catch (IOException ex) {
          
          // Write failures are printed and not rethrown, so callers cannot detect a partial write.
          ex.printStackTrace();
        }
      }
    }
    
    /**
     * Write a reduced version of the parsed font to the given output stream
     * based on the specified lists of glyphs and characters.
     */
    public void writeReducedFont(OutputStream os, SortedSet glyphCodes, SortedSet charCodes) {
      
      // Both must be set, which only happens after a parse; otherwise nothing is written.
      if ((this.fontFileReader != null) && (this.ttfFile != null)) {
        
        try {
          
          this.ttfFile.writeReducedFont(os, this.fontFileReader, glyphCodes, charCodes);
        }
        catch (IOException ex) {
          
          ex.printStackTrace();
        }
      }
    }
    
    /**
     * Create an empty CharMetricPS object.
     * @return CharMetricPS A clean metrics object.
     * @param n     True type font character code.
     */
    public CharMetricPS createEmptyCharMetric(int n) {
      
      CharMetricPS charMetric = new CharMetricPS();
  
      charMetric.setCode(n);
      charMetric.setWx(0);
      charMetric.setWy(0);
      charMetric.getCharBBox().llx = 0;
      charMetric.getCharBBox().lly = 0;
      charMetric.getCharBBox().urx = 0;
      charMetric.getCharBBox().ury = 0;
      
      return charMetric;
    }
    
    /**
     * This method converts a Unicode value into a glyph code, if
     * one exists for the given font.
     * 
     * @param code  The Unicode character value
     * @return int  The glyph code, or -1 if none exists
     */
    public int unicodeToGlyphCode(int code) {
        // Unlike the width getters, this does not check ttfFile for null.
        return this.ttfFile.unicodeToGlyphCode(code);
    } 
    
    /**
     * This method returns the list of Unicode code points that are 
     * mapped to the given glyph code value.
     * 
     * @param glyphCode The glyph code.
     * @return List of Unicode characters (Integer objects)
     */
    public List glyphCodeToUnicodes(int glyphCode) {
    	
        return this.ttfFile.glyphCodeToUnicodes(glyphCode);
    } 
    
    /**
     * Get the horizontal advance for the character of the given 
     * Unicode code value.
     *  
     * @param n         The character code.
     * @return int      Width of the given character, or 0 if no font is parsed.
     */
    public int getGlyphWidthByUnicode(int n) {

        int width = 0;
        
        // Returns 0 when nothing has been parsed instead of throwing.
        if (this.ttfFile != null) {
            width = this.ttfFile.getGlyphWidthByUnicode(n);
        }
        return width;
    }
    
    /**
     * Get the horizontal advance for the character of the given 
     * glyph code value.
     *  
     * @param n         The glyph code.
     * @return int      Width of the given character, or 0 if no font is parsed.
     */
    public int getGlyphWidthByGlyphCode(int n) {

        int width = 0;
        
        // Returns 0 when nothing has been parsed instead of throwing.
        if (this.ttfFile != null) {
            width = this.ttfFile.getGlyphWidthByGlyphCode(n);
        }
        return width;
    }
}
