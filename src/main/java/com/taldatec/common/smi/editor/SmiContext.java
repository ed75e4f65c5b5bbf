package com.taldatec.common.smi.editor;

import com.taldatec.common.font.FontStyle;
import com.taldatec.util.UserConfigFile;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Shape;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Segment;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.Utilities;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.WrappedPlainView;

/**
 * A TextView factory for texts based on SmiDocument. The factory provides a
 * mapping between lexical elements described by the Token object and 
 * attributes suitable for use in the text component.
 *
 */
public class SmiContext extends StyleContext
	implements ViewFactory {

    public static final String CFG_FONT_STYLE_COLOR = "taldatec.smi.editor.FontStyleColor";
    public static final String CFG_FONT_STYLE_ITALIC = "taldatec.smi.editor.FontStyleItalic";
    public static final String CFG_FONT_STYLE_BOLD = "taldatec.smi.editor.FontStyleBold";
    public static final String CFG_FONT_STYLE_ENABLED = "taldatec.smi.editor.SyntaxHighlighting";

    /**
     * Names, classes, colors and the italic and bold flags are read by the same index, so an entry
     * added to one array needs one at the same place in the others. The names also form the last
     * part of the configuration keys.
     */
    public static final String STYLE_CLASS_NAMES[] = new String[] {"Clauses", "Comments", "Identifier",
                                                                    "Keywords", "Text", "Types", 
                                                                    "Values"
                                                               };
    public static final Class STYLE_CLASSES[] = new Class[] {
                                                    Token.Clause.class,
                                                    Token.Special.class,
                                                    Token.Identifier.class,
                                                    Token.Statement.class,
                                                    Token.Text.class,
                                                    Token.Type.class,
                                                    Token.Value.class
                                                  };


    public static final Color STYLE_COLORS[] = new Color[] { Color.darkGray, new Color(0x40,0x80,0x80),
                                                            new Color(0x2a,0,0xd3), Color.black,
                                                            new Color(0x66,0x66,0x99), new Color(0xd2,0x93,0x1c), 
                                                            new Color(0x99,0x99,0x99)
                                                          };

    public static final boolean STYLE_ITALIC[] = new boolean[] { false, false, false, false, true, false, false, false};

    public static final boolean STYLE_BOLD[] = new boolean[] { true, false, false, true, false, false, false, false};



    public static void saveSyntaxHighlighting(UserConfigFile config, boolean s) {
        config.putBoolean(CFG_FONT_STYLE_ENABLED, s);
    }

    public static boolean loadSyntaxHighlighting(UserConfigFile config) {
        return config.getBoolean(CFG_FONT_STYLE_ENABLED, true);
    }

    /**
     * Reads one style per class name and falls back to the built-in value for each key not yet
     * stored. For example, the color of Comments is stored under
     * taldatec.smi.editor.FontStyleColor.Comments.
     */
    public static Vector getStyles(UserConfigFile config) {
        Vector v = new Vector();
        for (int i=0; i < STYLE_CLASS_NAMES.length; i++) {
            FontStyle fs = new FontStyle();
            fs.setName(STYLE_CLASS_NAMES[i]);
            // The stored integer goes to new Color(int), which ignores the alpha byte, so the
            // color read back is always opaque.
            fs.setColor(new Color(config.getInteger(CFG_FONT_STYLE_COLOR+"."+STYLE_CLASS_NAMES[i], STYLE_COLORS[i].getRGB())));
            fs.setItalic(config.getBoolean(CFG_FONT_STYLE_ITALIC+"."+STYLE_CLASS_NAMES[i], STYLE_ITALIC[i]));
            fs.setBold(config.getBoolean(CFG_FONT_STYLE_BOLD+"."+STYLE_CLASS_NAMES[i], STYLE_BOLD[i]));
            v.add(fs);
        }
        return v;
    }

    /**
     * Keys come from each FontStyle's name, so getStyles reads back only styles named after an
     * entry of STYLE_CLASS_NAMES. The order of the vector does not matter here.
     */
    public static void setStyles(UserConfigFile config, Vector fontStyles) {
        for (Enumeration en = fontStyles.elements(); en.hasMoreElements(); ) {
            FontStyle fs = (FontStyle)en.nextElement();
            config.putInteger(CFG_FONT_STYLE_COLOR+"."+fs.getName(), fs.getColor().getRGB());
            config.putBoolean(CFG_FONT_STYLE_ITALIC+"."+fs.getName(), fs.isItalic());
            config.putBoolean(CFG_FONT_STYLE_BOLD+"."+fs.getName(), fs.isBold());
        }
    }

    public static Vector getDefaultStyles() {
        Vector v = new Vector();
        for (int i=0; i < STYLE_CLASS_NAMES.length; i++) {
            FontStyle fs = new FontStyle();
            fs.setName(STYLE_CLASS_NAMES[i]);
            fs.setColor(STYLE_COLORS[i]);
            fs.setItalic(STYLE_ITALIC[i]);
            fs.setBold(STYLE_BOLD[i]);
            v.add(fs);
        }
        return v;
    }


    /**
     * Unlike the static variant, this one goes by position. fontStyles must list styles in
     * STYLE_CLASSES order and hold at least as many entries, or elementAt throws. The shared Style
     * objects are changed in place, so every view that reads them later sees the change.
     */
    public void setStyles(Vector fontStyles) {
	for(int code=0;code<Token.all.length;code++) {
            Token t = Token.all[code];
            Style s = getStyleForScanValue(t.getScanValue());
            if (s != null) {
                for (int j=0; j < STYLE_CLASSES.length; j++) {
                    // A token that is an instance of several of these classes ends up with the
                    // attributes of the last match.
                    if (STYLE_CLASSES[j].isInstance(t)) {
                        FontStyle fs = (FontStyle)fontStyles.elementAt(j);
                        StyleConstants.setBold(s, fs.isBold());
                        StyleConstants.setItalic(s, fs.isItalic());
                        StyleConstants.setForeground(s, fs.getColor());
                    }
                }
            }
        }
    }
    
    /**
     * Find the color for a given scan value.
     * @return the foreground color in the default color model
     */
    public Color getForeground(int code) {
        // Allocated on first use because the field is transient. Entries are only read here, and a
        // null entry falls through to the token's style.
        if (tokenColors == null) {
            tokenColors = new Color[Token.MaximumScanValue+1];
        }
        // Scan values outside the table yield black.
        if (code >= 0 && code < tokenColors.length) {
            Color c = tokenColors[code];
            if (c == null) {
                Style s = tokenStyles[code];
                c = StyleConstants.getForeground(s);
                // black is what StyleConstants reports for no color: the text's foreground
                if (Color.black.equals(c) && (foreground != null)) {
                    c = foreground;
                }
            }
            return c;
        }
        return Color.black;
    }

    
    /**
     * Find the font for a given scan value.
     * @return the font, or null if the scan value is out of range
     */
    public Font getFont(int code) {
        if (tokenFonts == null) {
            tokenFonts = new Font[Token.MaximumScanValue+1];
        }
        // Only the upper bound is checked. A code at or past the table length yields null.
        if (code < tokenFonts.length) {
            Font f = tokenFonts[code];
            if (f == null) {
                Style s = tokenStyles[code];
                f = getFont(s);
            }
            return f;
        }        
        return null;
    }
    
    public Style getStyleForScanValue(int code) {
	// Codes at or past the table length yield null, and setStyles skips those.
	if (code < tokenStyles.length) {
	    return tokenStyles[code];
	}
	return null;
    }

    /**
     * Every scan value first maps to the default style, so scan values without a Token render with
     * default attributes. Each token then gets an unnamed style of its own. Its parent is the
     * named style of the token's category, created once per category, and attributes set later on
     * the token style override the category.
     */
    public SmiContext() {
	// establish styles for tokens
	Style root = getStyle(StyleContext.DEFAULT_STYLE);
	tokenStyles = new Style[Token.MaximumScanValue+1];
	for(int i=0;i<tokenStyles.length;i++) {
	    tokenStyles[i] = root;
	}
	for (Token t : Token.all) {
	    Style parent = getStyle(t.getCategory());
	    if (parent == null) {
		parent = addStyle(t.getCategory(), root);
	    }
	    Style s = addStyle(null, parent);
	    s.addAttribute(Token.TokenAttribute, t);
	    // If two tokens share a scan value, the one later in Token.all owns the slot.
	    tokenStyles[t.getScanValue()] = s;
	}
    }

    /**
     * Creates the styles for a text component with the given foreground color, which
     * tokens without a color of their own are drawn in.
     */
    public SmiContext(Color foreground) {
        this();
        this.foreground = foreground;
    }

    /**
     * Create a view for the given element.
     * @return the view
     */
    public View create(Element elem) {
        // Every element gets an SmiView, whatever its kind.
        return new SmiView(elem);
    }

    private boolean syntaxHighlightingEnabled = true;

    /**
     * Setter for property syntaxHighlighting.
     * @param syntaxHighlighting New value of property syntaxHighlighting.
     */
    public void setSyntaxHighlighting(boolean syntaxHighlighting) {
        this.syntaxHighlightingEnabled = syntaxHighlighting;
    }

    /**
     * Getter for property syntaxHighlighting.
     * @return Value of property syntaxHighlighting.
     */
    public boolean isSyntaxHighlighting() {
        return this.syntaxHighlightingEnabled;
    }
    
    // color lookup table constructed from attributes
    transient Color[] tokenColors;
    
    // font lookup table constructed from attributes
    transient Font[] tokenFonts;

    // foreground of the text component, or null for black
    private Color foreground;

    // table of styles for the scan tokens.
    Style[] tokenStyles;

    class SmiView extends WrappedPlainView  {

        SmiView(Element elem) {
            super(elem);
            SmiDocument doc = (SmiDocument) getDocument();
            lexer = doc.createScanner();
            // Forces updateScanner to set a scan range on the first draw.
            lexerValid = false;
        }

	@Override
	public void paint(Graphics g, Shape a) {
	    super.paint(g, a);
	    // The next paint restarts from a recorded token start instead of resuming where this one
	    // stopped, since the document may have changed in between.
	    lexerValid = false;
	}

	/**
	 * Renders the given range in the model as normal
	 * unselected text.  Uses the foreground color unless there
	 * is a syntax highlighting match in which case the color is 
	 * specified by the match.
	 *
	 * @param g the graphics context
	 * @param x the starting X coordinate
	 * @param y the starting Y coordinate
	 * @param p0 the beginning position in the model
	 * @param p1 the ending position in the model
	 * @return the new X location
	 * @exception BadLocationException if the range is invalid
	 */
	@Override
	protected int drawUnselectedText(Graphics g, int x, int y, 
		  			 int p0, int p1) 
	  throws BadLocationException {
            // With highlighting off the updated flag is left set, so the first highlighted draw
            // consumes it.
            if (!isSyntaxHighlighting())
                return super.drawUnselectedText(g, x, y, p0, p1);

	    Document doc = getDocument();
            if (doc instanceof SmiDocument) {
                SmiDocument smidoc = (SmiDocument)doc;
                // An edit other than an append can change how later text is lexed, for example by
                // opening a comment. The flag is cleared first, then the whole container is
                // invalidated and repainted once.
                if (smidoc.isUpdated()) {
                    smidoc.setUpdated(false);
                    getContainer().invalidate();
                    getContainer().repaint();
                }
            }
	    Color last = null;
	    Font  lastFont = null;
	    int lastsv = -1;
	    int mark = p0;
	    // Consecutive tokens with the same color and font form one run. A single drawTabbedText
	    // call draws that run only when the attributes change. Colors are compared by identity,
	    // fonts by equals.
	    while (p0 < p1) {
		updateScanner(p0, p1);
		int p = Math.min(lexer.getEndOffset(), p1);
		// check the case of Integer.MAX_VALUE propogation
		p = p <= p0 ? p1 : p;
		int sv = lexer.getToken().getScanValue();
		Color fg = getForeground(sv);
                Font f = getFont(sv);
		// The first token only records its attributes. Nothing is drawn until a later token
		// differs.
		if (last != null) {
                    if (lastFont != null && (fg != last || 
                            !f.equals(lastFont))) {
                        g.setColor(last);
                        Font bf = g.getFont();
                        g.setFont(lastFont);
                        Segment text = getLineBuffer();
                        doc.getText(mark, p0 - mark, text);
                        // mark is the model offset of the run, which drawTabbedText uses to place
                        // tab stops. The returned x is where the next run starts.
                        x = Utilities.drawTabbedText(text, x, y, g, this, mark);
                        mark = p0;
                        g.setFont(bf);
                    } 
		} 
		last = fg;
                lastFont = f;
		lastsv = sv;
		p0 = p;
	    }
            // Draws the last pending run up to p1 and restores the caller's font. The color set
            // here stays on g.
            Font bf = g.getFont();
            g.setColor(last);
            g.setFont(lastFont);
	    Segment text = getLineBuffer();
	    doc.getText(mark, p1 - mark, text);
	    x = Utilities.drawTabbedText(text, x, y, g, this, mark);
            g.setFont(bf);
	    return x;
	}
	
        /**
         * Moves the scanner until its current token ends after p0.
         */
        void updateScanner(int p0, int p1) {
	    try {
    		// A reset is needed when the view was invalidated or p0 lies before the end of the
    		// current token, since the scanner only moves forward. Scanning restarts at the
    		// recorded token start at or before p0.
    		if ((! lexerValid) || p0 < lexer.getEndOffset()) {
		    SmiDocument doc = (SmiDocument) getDocument();
		    lexer.setRange(lexer.getScannerStart(p0), lexer.getScannerEnd(p1));
		    lexerValid = true;
    		}
		boolean go = true;
		// Stops at ERROR, so a lexical error ends the advance.
		while (go && lexer.getEndOffset() <= p0) {
		    Token t = lexer.getNextToken();
		    go = (! t.equals(Token.ERROR));
		}
            }
	    catch (Throwable e) {
		// Any failure is printed and swallowed, and drawing goes on with whatever state the
		// scanner has.
		e.printStackTrace();
	    }
	}
	
        SmiDocument.Scanner lexer;
        boolean lexerValid;
    }
}
