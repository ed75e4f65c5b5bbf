package com.klg.jclass.page.pcl;

import com.klg.jclass.page.FontBase;
import com.klg.jclass.page.FontParser;
import com.klg.jclass.page.JCUnit;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * PCL font.  Maps font requests onto PCL fonts.
 */
public class FontPCL extends FontBase implements Cloneable {

    protected TypeFacePCL typeface;

    protected static Hashtable fonts = new Hashtable();

    protected static String defaultFontMap = "com.klg.jclass.page.pcl.JCPCLFontMap";
    protected static String defaultJarLocation = "/com/klg/jclass/page/pcl/fonts.jar";
    protected static String defaultFileExtension = ".tfm";

    protected static boolean loaded = false;

    public String version;
    public char processor;

    protected static ResourceBundle userFontBundle;
    protected static ResourceBundle defaultFontBundle;

    protected int cpi;
    
    /**
     *
     * Create a new PCL font with a given name, type, and point size
     *
     */
    public FontPCL(String name, int style, int size, TypeFacePCL tf) {
	super(name, style, size);

    	typeface = tf;
    	cpi = -1;
    }

    /**
     * Creates and returns a copy of this object.
     */
    protected Object clone() {
        try {
            // A shallow copy, so the clone shares the typeface with this font.
            return (FontPCL)super.clone();
        } catch(CloneNotSupportedException e) {
            // this shouldn't happen, since we are Cloneable
            throw new InternalError(e.toString());
        }
    }

    /**
     * Returns the Font that matches the specified string. 
     *
     * @param str the string to be parsed as a Font description. 
     * @return a Font object specified by the string parameter
     **/
    public static Font decode(String str) {
	Font f1 = Font.decode(str);
	String key = f1.getName() + getStyleString(f1.getStyle());
	// Spaces are replaced so multi-word names can serve as bundle keys.
	key = key.replace(' ', REPLACEMENT_CHARACTER);
	
	String mappedName = null;
	try
        {
            // A missing user bundle is forced into the same fallback path as a missing key.
            if(userFontBundle != null)
                mappedName = userFontBundle.getString(key);
            else
                throw(new MissingResourceException("lets", "try", "default, then"));

        }
	catch(MissingResourceException mre)
        {
	    try
            {
	    	mappedName = defaultFontBundle.getString(key);
            }
	    catch(MissingResourceException mre2)
	    {
	    	// Falls back to the Times mapping when neither bundle has the key.
	    	mappedName = new String("M Times New");
	    }
        }

	// Requires the fonts to be loaded by getAllFonts first; an unknown mapped name gives null and
	// fails on the next line.
	FontPCL f2  = (FontPCL)fonts.get(mappedName);

	return(f2.deriveFont(f1.getStyle(), f1.getSize()));
    }

    public Font deriveFont(int style, float size) {
	FontPCL f1 = (FontPCL)this.clone();
        f1.style = style;
        // The size is truncated, so 10.7 becomes 10.
        f1.size = (int)size;
	return(f1);
    }

    public String getFamily() {
	return(typeface.getFamily());
    }

    public GlyphVector createGlyphVector(FontRenderContext frc, String str) {
	FontMetricsPCL f1 = new FontMetricsPCL(this);
	GlyphVectorPCL gv = new GlyphVectorPCL(f1, frc, str);

	return(gv);
    }

    public Rectangle2D getStringBounds(String str, FontRenderContext frc) {
	Rectangle rect = new Rectangle(0, 0, 0, 0);
	// Null or empty strings get an empty rectangle before any metric lookup that would index the
	// first character.
	if (str == null || str.length() <= 0) {
	    return(rect);
	}

        FontMetricsPCL f1 = new FontMetricsPCL(this);
	int fontSize = f1.getFont().getSize();
	double width = f1.stringWidth(JCUnit.POINTS, fontSize, str);
	rect.setRect(0,  -f1.getAscender(JCUnit.POINTS, fontSize), width, f1.getHeight(JCUnit.POINTS, fontSize));

	return(rect);
    }
  
    /**
     * Accessor for the typeface
     */
    public TypeFacePCL getTypeface() {
	return typeface;
    }
    
    /**
     * Accessor for the metrics of a given character code
     */
    public CharSetEntryPCL getCharMetric(char c) {
	return this.typeface.charMetrics.findEntryByCode((short)c);
    }
    
    /**
     * Return the xHeight of the font
     */
    public int getXHeight() {
	return this.typeface.getTypefaceMetrics().getXHeight();
    }
    
    /**
     * Return cpi of font.  cpi will be negative if font is proportionally
     * spaced
     */
    public int getCharsPerInch() {
	int cpi = -1;

	// cpi is only computed when style flag 0x40 is set
	if((this.typeface.getStyle() & 0x40) != 0) 
	{

	    // Pitch from design units and spacing: 2048 units, spacing 1229, size 12 give
	    // 72*2048/(1229*12)+0.5, about 10 cpi.
	    cpi = (int)((72.0*(double)typeface.typefaceMetrics.designUnits) /
			((double)typeface.typefaceMetrics.spacing *
			 (double)this.getSize()) + 0.5 );
	}

	return cpi;
    }

    public static Font [] getAllFonts() {
	FontParser fp = new TFMParser();
	getFontBundles(defaultFontMap, defaultFontMap);
	// The loaded flag is passed in and set afterwards, so repeat calls can skip reloading.
	Font [] fonts = getFonts(fp, defaultJarLocation, defaultFileExtension,FontPCL.fonts, loaded);
	loaded = true;
	return fonts;
    }

    public static Font [] getAllFonts(FontParser fp, String pathToJar, String fileExtension, String mapFile) {
	getFontBundles(defaultFontMap, mapFile);
	Font [] fonts  = getFonts(fp, pathToJar, fileExtension, FontPCL.fonts, loaded);
	// Default fonts are loaded after the user jar, but only the user jar's fonts are returned.
	getFonts(fp, defaultJarLocation, defaultFileExtension, FontPCL.fonts, loaded);
	loaded = true;
	return fonts;
    }

    public static Font getNativeFont(Font inputFont) {
	return(decode(getDecodeString(inputFont.getName(), inputFont.getStyle(), inputFont.getSize())));
    }

    protected static void getFontBundles(String defaultFontMap, String fontMap) {
	try {
	    // A missing user map is ignored, leaving any earlier user bundle in place.
	    userFontBundle = ResourceBundle.getBundle(fontMap);
	}
	catch(MissingResourceException mre) {
	}
	try
	{
	    defaultFontBundle = ResourceBundle.getBundle(defaultFontMap);
	}
	catch(MissingResourceException mre)
	{
	    System.out.println(mre.toString());
	}
    }
}
