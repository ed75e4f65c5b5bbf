/*
 * Maps each lexical token kind of SMI text to a Swing style, color and font, and draws document
 * lines with those attributes. The constructor builds one child style per token under a parent
 * style per token category and indexes it by scan value. setStyles then copies user-chosen bold,
 * italic and color onto those styles, matching them through the parallel name, class, color and
 * flag arrays. Static helpers save and load those choices, plus the highlighting switch, in a user
 * config file. As a ViewFactory it creates SmiView objects, which walk an SmiDocument scanner
 * along each line and draw every run of equal color and font in one call.
 */
package com.taldatec.common.smi.editor;

import com.taldatec.common.font.FontStyle;
import com.taldatec.commons.ui.MIBColors;
import com.taldatec.util.UserConfigFile;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextArea;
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

public class SmiContext extends StyleContext implements ViewFactory {
    public static final String CFG_FONT_STYLE_COLOR = "taldatec.smi.editor.FontStyleColor";

    public static final String CFG_FONT_STYLE_ITALIC = "taldatec.smi.editor.FontStyleItalic";

    public static final String CFG_FONT_STYLE_BOLD = "taldatec.smi.editor.FontStyleBold";

    /**
     * Used as a whole key, with no class-name suffix.
     */
    public static final String CFG_FONT_STYLE_ENABLED = "taldatec.smi.editor.SyntaxHighlighting";

    /**
     * STYLE_CLASS_NAMES, STYLE_CLASSES and STYLE_COLORS are parallel: index i of each describes
     * the same class, e.g. index 0 pairs "Clauses" with Token.Clause and the clause color, and
     * FontStyle lists built below keep this order.
     */
    public static final String[] STYLE_CLASS_NAMES = new String[]{
            "Clauses", "Comments", "Identifier", "Keywords", "Text",
            "Types", "Values"};

    /**
     * setStyles(List) tests each token against every class here without stopping, so a token
     * matching several classes ends with the attributes of the last match.
     */
    public static final Class[] STYLE_CLASSES = new Class[]{
            Token.Clause.class,
            Token.Special.class,
            Token.Identifier.class,
            Token.Statement.class,
            Token.Text.class,
            Token.Type.class,
            Token.Value.class
    };

    /**
     * Fallback color for out-of-range codes and for styles whose foreground is black.
     */
    private final Color foreground;

    /**
     * Read once when the class loads; getStyles uses them as stored defaults and getDefaultStyles
     * adjusts them against a background.
     */
    public static final Color[] STYLE_COLORS = new Color[]{
            MIBColors.TreeColors.syntaxClause.getColor(),
            MIBColors.TreeColors.syntaxComments.getColor(),
            MIBColors.TreeColors.syntaxIdentifier.getColor(),
            MIBColors.TreeColors.syntaxKeyword.getColor(new JLabel()),
            MIBColors.TreeColors.syntaxText.getColor(),
            MIBColors.TreeColors.syntaxTypes.getColor(),
            MIBColors.TreeColors.syntaxValues.getColor()
    };

    /**
     * Read by index i for i below STYLE_CLASS_NAMES.length; by default only Text (index 4) is
     * italic.
     */
    public static final boolean[] STYLE_ITALIC = new boolean[]{
            false, false, false, false, true, false, false, false
    };

    /**
     * By default Clauses (0) and Keywords (3) are bold.
     */
    public static final boolean[] STYLE_BOLD = new boolean[] {
            true, false, false, true, false, false, false, false
    };

    /**
     * Indexed by token scan value; slots that no token claims keep the root default style.
     */
    Style[] tokenStyles;

    /**
     * Created on first getForeground call and indexed by scan value; transient, so left out when
     * the context is serialized.
     */
    transient Color[] tokenColors;

    transient Font[] tokenFonts;

    /**
     * Takes a new JTextArea's default text color as the fallback foreground.
     */
    public SmiContext() {
        this(new JTextArea().getForeground());
    }

    public SmiContext(Color foreground) {
        this.foreground = foreground;
        Style root = getStyle(StyleContext.DEFAULT_STYLE);
        tokenStyles = new Style[Token.MaximumScanValue + 1];
        // Pre-filling with the root style lets scan values that no token uses still resolve to
        // default attributes.
        Arrays.fill(tokenStyles, root);

        Token[] tokens = Token.all;
        // Tokens sharing a category share one named parent style, created when the category first
        // appears, so attributes set on the parent reach every token of that category; each token
        // gets its own unnamed child tagged with the token.
        for (Token t : tokens) {
            Style parent = getStyle(t.getCategory());
            if (parent == null) {
                parent = addStyle(t.getCategory(), root);
            }
            Style s = addStyle(null, parent);
            s.addAttribute(Token.TokenAttribute, t);

            tokenStyles[t.getScanValue()] = s;
        }
    }

    public static void saveSyntaxHighlighting(UserConfigFile config, boolean enabled) {
        config.putBoolean(CFG_FONT_STYLE_ENABLED, enabled);
    }

    /**
     * Returns true when the key has never been saved.
     */
    public static boolean loadSyntaxHighlighting(UserConfigFile config) {
        return config.getBoolean(CFG_FONT_STYLE_ENABLED, true);
    }

    /**
     * Keys are prefix + "." + name, e.g. "taldatec.smi.editor.FontStyleBold.Clauses". Missing keys
     * fall back to the built-in values at the same index. new Color(int) ignores alpha, so stored
     * colors come back opaque.
     */
    public static List<FontStyle> getStyles(UserConfigFile config) {
        List<FontStyle> styles = new ArrayList<>();
        for (int i = 0; i < STYLE_CLASS_NAMES.length; i++) {
            FontStyle fs = new FontStyle();
            fs.setName(STYLE_CLASS_NAMES[i]);
            fs.setColor(new Color(
                    config.getInteger(CFG_FONT_STYLE_COLOR + "." + STYLE_CLASS_NAMES[i],
                            STYLE_COLORS[i].getRGB())));
            fs.setItalic(config.getBoolean(CFG_FONT_STYLE_ITALIC + "." + STYLE_CLASS_NAMES[i],
                    STYLE_ITALIC[i]));
            fs.setBold(config.getBoolean(CFG_FONT_STYLE_BOLD+ "." + STYLE_CLASS_NAMES[i], STYLE_BOLD[i]));

            styles.add(fs);
        }
        return styles;
    }

    /**
     * Writes three keys per entry under fs.getName(); getStyles reads back only names in
     * STYLE_CLASS_NAMES.
     */
    public static void setStyles(UserConfigFile config, List<FontStyle> fontStyles) {
        for (FontStyle fs : fontStyles) {
            config.putInteger(CFG_FONT_STYLE_COLOR + "." + fs.getName(), fs.getColor().getRGB());
            config.putBoolean(CFG_FONT_STYLE_ITALIC + "." + fs.getName(), fs.isItalic());
            config.putBoolean(CFG_FONT_STYLE_BOLD + "." + fs.getName(), fs.isBold());
        }
    }

    /**
     * Built-in styles without any config, each color passed through MIBColors.increaseContrast
     * with the given background.
     */
    public static List<FontStyle> getDefaultStyles(Color background) {
        List<FontStyle> styles = new ArrayList<>();
        for (int i = 0; i < STYLE_CLASS_NAMES.length; i++) {
            FontStyle fs = new FontStyle();
            fs.setName(STYLE_CLASS_NAMES[i]);
            fs.setColor(MIBColors.increaseContrast(STYLE_COLORS[i], background));
            fs.setItalic(STYLE_ITALIC[i]);
            fs.setBold(STYLE_BOLD[i]);

            styles.add(fs);
        }
        return styles;
    }

    /**
     * Expects fontStyles in STYLE_CLASS_NAMES order, as getStyles and getDefaultStyles build them,
     * because entries are picked by class index j; a shorter list throws IndexOutOfBoundsException
     * once a token matches a higher index. Attributes go on the per-token child styles, not the
     * category parents.
     */
    public void setStyles(List<FontStyle> fontStyles) {
       for (int code = 0; code < Token.all.length; code++) {
           Token t = Token.all[code];
           Style s = getStyleForScanValue(t.getScanValue());
           if (s != null) {
               for (int j = 0; j < STYLE_CLASSES.length; j++) {
                   if (STYLE_CLASSES[j].isInstance(t)) {
                       FontStyle fs = fontStyles.get(j);
                       StyleConstants.setBold(s, fs.isBold());
                       StyleConstants.setItalic(s, fs.isItalic());
                       StyleConstants.setForeground(s, fs.getColor());
                   }
               }
           }
       }
    }

    /**
     * Out-of-range codes get the context foreground. Otherwise the token style's foreground is
     * used, and black, which StyleConstants.getForeground also returns when no color is set, is
     * replaced by the context foreground so such tokens follow the editor text color.
     */
    public Color getForeground(int code) {
        if (tokenColors == null) {
            tokenColors = new Color[Token.MaximumScanValue + 1];
        }
        if ((code >= 0) && (code < tokenColors.length)) {
            Color c = tokenColors[code];
            if (c == null) {
                Style s = tokenStyles[code];
                c = StyleConstants.getForeground(s);
                if (Color.black.equals(c)) {
                    c = foreground;
                }
            }
            if (c != null) {
                return c;
            }
        }
        return foreground;
    }

    /**
     * StyleContext.getFont(AttributeSet) derives family, size, bold and italic from the token's
     * style; codes at or past the table length give null.
     */
    public Font getFont(int code) {
        if (tokenFonts == null) {
            tokenFonts = new Font[Token.MaximumScanValue + 1];
        }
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

    /**
     * When false, SmiView leaves drawing to WrappedPlainView's plain single-color text.
     */
    public void setSyntaxHighlighting(boolean syntaxHighlighting) {
        this.syntaxHighlighting = syntaxHighlighting;
    }

    public boolean isSyntaxHighlighting() {
        return syntaxHighlighting;
    }

    private boolean syntaxHighlighting = true;

    /**
     * Returns null for codes at or beyond the table length.
     */
    public Style getStyleForScanValue(int code) {
        if (code < tokenStyles.length) {
            return tokenStyles[code];
        }
        return null;
    }

    /**
     * The element must belong to an SmiDocument, since the SmiView constructor casts its document
     * to one.
     */
    public View create(Element elem) {
        return new SmiView(elem);
    }

    // --- SmiView methods ------------------------------------------

    class SmiView extends WrappedPlainView {
        /**
         * One scanner per view, reused for every line drawn; its current token decides color and
         * font of the text at hand.
         */
        SmiDocument.Scanner lexer;
        /**
         * False until the scanner range has been set since the last paint, which makes
         * updateScanner reposition it.
         */
        boolean lexerValid;

        SmiView(Element elem) {
            super(elem);
            SmiDocument doc = (SmiDocument) getDocument();
            lexer = doc.createScanner();
            lexerValid = false;
        }

        public void paint(Graphics g, Shape a) {
            super.paint(g, a);
            // After each paint the scanner is marked stale, so the next paint restarts it at a
            // recorded token start instead of trusting positions from text that may since have
            // changed.
            lexerValid = false;
        }

        /**
         * Draws [start, end) in runs, returning the x after the last character. Each step moves
         * the scanner to the token covering start; a change of color or font flushes the pending
         * run from mark in the previous token's style. Example: keyword at 0-5, text at 5-8 in
         * another color: on reaching 5 it draws 0-5 in keyword style, and after the loop draws
         * 5-8.
         */
        protected int drawUnselectedText(Graphics g, int x, int y,
                                         int start, int end)
                throws BadLocationException {
            if (!isSyntaxHighlighting()) {
                return super.drawUnselectedText(g, x, y, start, end);
            } else {
                Document doc = getDocument();
                if (doc instanceof SmiDocument) {
                    SmiDocument smidoc = (SmiDocument)doc;
                    // An edit before the document end can change how later text scans, so the
                    // whole container is invalidated and repainted once and the flag is cleared.
                    if (smidoc.isUpdated()) {
                        smidoc.setUpdated(false);
                        getContainer().invalidate();
                        getContainer().repaint();
                    }
                }
                Color last = null;
                Font lastFont = null;
                int lastsv = -1;
                int mark = start;

                int p;
                while (start < end) {
                    updateScanner(start, end);
                    p = lexer.getEndOffset();
                    p = Math.min(p, end);
                    // If the scanner reports an end at or before start, the rest of the line
                    // becomes one step, so the loop cannot stall.
                    p = (p <= start) ? end : p;

                    int sv = lexer.getToken().getScanValue();
                    Color fg = getForeground(sv);
                    Font f = getFont(sv);

                    // The first token only seeds last and lastFont; nothing is drawn until a later
                    // token differs.
                    if (last != null && lastFont != null) {
                        if ((fg != last) || !f.equals(lastFont)) {
                            g.setColor(last);
                            Font bf = g.getFont();
                            g.setFont(lastFont);
                            Segment text = getLineBuffer();
                            doc.getText(mark, start - mark, text);
                            // Passing this as TabExpander and mark as the start offset keeps tab
                            // stops aligned with the text's real position.
                            x = Utilities.drawTabbedText(text, x, y, g, this, mark);
                            mark = start;
                            // Restores the caller's font so the Graphics is left as received.
                            g.setFont(bf);
                        }
                    }
                    start = p;
                    last = fg;
                    lastFont = f;
                    lastsv = sv;
                }
                // Flushes the final run, mark to end, in the last token's style.
                Font bf = g.getFont();
                g.setColor(last);
                g.setFont(lastFont);
                Segment text = getLineBuffer();
                doc.getText(mark, end - mark, text);
                x = Utilities.drawTabbedText(text, x, y, g, this, mark);
                g.setFont(bf);
            }
            return x;
        }


        /**
         * Positions the scanner on the token containing start. It is reset when stale or when
         * start lies before the current token's end, because scanning only moves forward; the
         * reset begins at the nearest recorded token start at or before start. Tokens are then
         * read until one ends after start, stopping at Token.ERROR; any throwable is printed and
         * the scanner left where it stopped.
         */
        void updateScanner(int start, int end) {
            try {
                if (!lexerValid || (start < lexer.getEndOffset())) {
                    SmiDocument doc = (SmiDocument) getDocument();
                    lexer.setRange(lexer.getScannerStart(start), lexer.getScannerEnd(end));
                    lexerValid = true;
                }

                boolean go = true;
                while (go && lexer.getEndOffset() <= start) {
                    Token t = lexer.getNextToken();
                    if (t.equals(Token.ERROR)) {
                        // an error has occured
                        go = false;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}
