package com.klg.jclass.page.render;

import com.klg.jclass.page.FontBase;
import com.klg.jclass.page.FontMetricsBase;
import com.klg.jclass.page.JCTextStyle;
import com.klg.jclass.page.JCUnit;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.TextAttribute;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.text.BreakIterator;
import java.util.List;
import java.util.Vector;

/**
 *  This class represents a string that has been positioned
 *  and sized for rendering at some point in your code.  It also
 *  has the ability to render itself at the specified location,
 *  and respond to its container's splitting behaviour.
 *  <p>
 */
public class StringRender extends Render implements Splitable, Cloneable {

    /**
     *  The string this class represents
     */
    protected String          text;

    /**
     *  Prior to splitting, save the entire text to reference.
     */
    protected String          fullText;

    /**
     *  If split, this member index the place where the split occured.
     */
    protected int             textStart;

    /**
     *  If split, this member index the place where the split occured.
     */
    protected int             textEnd;

    /**
     *  The TextStyle to use for rendering
     */
    protected JCTextStyle     style;

    /**
     *  storage for graphics object.  need this for rerendering at split
     */
    protected Graphics2D           saved_gc;

    /**
     * set when macros found in string
     */
    protected int             macroFlags;
    
    /**
     * save spacing around the strings
     */
    protected JCUnit.Measure  leadingSpace;
    protected JCUnit.Measure  trailingSpace;

    /**
     * Remember where last splitBefore call splits
     */
    protected int             splitIndex;
    /**
     * Width passed to the last splitBefore or forceSplit. splitAfter compares against it to decide
     * whether splitIndex still belongs to that width.
     */
    protected JCUnit.Measure  splitDistance;
    

    /**
     *  Constructor
     */
    public StringRender() {
        super();
        style    = null;
        text     = null;
	    fullText = null;
	    // -1 marks a render that holds no text yet. The other constructors set a range within
	    // fullText.
	    textStart = -1;
	    textEnd   = -1;
        origin   = new JCUnit.Point( JCUnit.POINTS );
        bounds   = new JCUnit.Dimension( JCUnit.POINTS );
    }

    /**
     *  constructor
     *
     *  @param g       Graphics object so positioning calculations can be made
     *  @param text    the string this class represents
     *  @param style   TextStyle to use for rendering
     */
    public StringRender( Graphics2D g, String text, JCTextStyle style ) {
        super();
        this.style = style;
        this.text  = text;
	this.fullText = text;
	this.textStart = 0;
	// A null text throws NullPointerException here. The range covers the whole string, so text
	// equals fullText from textStart to textEnd.
	this.textEnd   = text.length();
        saved_gc = g;
        Rectangle2D rect = FontMetricsBase.getStringBounds(getFontMetrics(g, style), text, g);
        bounds = new JCUnit.Dimension( JCUnit.POINTS, rect.getWidth(), rect.getHeight() );
        origin = new JCUnit.Point( JCUnit.POINTS );
    }

    /**
     *  constructor
     *
     *  @param g         Graphics object so positioning calculations can be made
     *  @param fullText  the string this class is built from
     *  @param start     anchor position for string (offset)
     *  @param end       anchor position for string (offset)
     *  @param style     TextStyle to use for rendering
     */
    public StringRender( Graphics2D g, String fullText, int start, int end, JCTextStyle style ) {
        super();
        this.style = style;
        // The helper clamps start and end to the string, so an out-of-range pair gives a shorter
        // or empty text. textStart and textEnd still keep the values passed in.
        this.text = substring(fullText, start, end);
	this.fullText = fullText;
	this.textStart = start;
	this.textEnd   = end;
        saved_gc = g;
        Rectangle2D rect = FontMetricsBase.getStringBounds(getFontMetrics(g, style), text, g);
        bounds = new JCUnit.Dimension(JCUnit.POINTS, rect.getWidth(), rect.getHeight()); 
        origin = new JCUnit.Point(JCUnit.POINTS); 
    }

    /**
     *  the string this class represents
     */
    public String getText() { return text; }
    public void setText( Graphics2D g, String text ) {
        this.text = text;
	this.fullText = text;
	this.textStart = 0;
	this.textEnd   = text.length();
        saved_gc = g;
        Rectangle2D rect = FontMetricsBase.getStringBounds(getFontMetrics(g, style), text, g);
	bounds = new JCUnit.Dimension( JCUnit.POINTS, rect.getWidth(), rect.getHeight() );
    }
    public void setText( Graphics2D g, String fullText, int start, int end ) {
	this.fullText = fullText;
        this.text = substring(fullText, start, end);
	this.textStart = start;
	this.textEnd   = end;
        saved_gc = g;
	Rectangle2D rect = FontMetricsBase.getStringBounds(getFontMetrics( g, style ), text, g);
	bounds = new JCUnit.Dimension( JCUnit.POINTS, rect.getWidth(), rect.getHeight() );
    }

    public String getFullText() { return fullText; }
    public void setFullText(String fullText) { 
        this.fullText = fullText;
	// Only the first occurrence of text is used. If text is not found, the old indices are kept
	// and may no longer match the new fullText.
	int index = this.fullText.indexOf(text);
	if (index != -1) {
	    textStart = index;
	    textEnd   = index + text.length();
	}
    }

    public int getStartIndex() { return textStart; }
    public int getEndIndex()   { return textEnd;   }

    /**
     *  TextStyle to use for rendering
     */
    public JCTextStyle getStyle() { return style; }
    public void setStyle( Graphics2D g, JCTextStyle style ) {
        // reposition because the metrics of the new font might be different.
        this.style = style;
        saved_gc = g;
        // Only bounds are recomputed; origin is left where it was.
        Rectangle2D       rect = FontMetricsBase.getStringBounds(getFontMetrics(g, style), text, g);
	bounds = new JCUnit.Dimension( JCUnit.POINTS, rect.getWidth(), rect.getHeight() );
    }

    /**
     * get flags for any macros found in string
     */
    public int  getMacroFlags()  { return macroFlags; }

    /**
     * get the size of the leading/trailing space around the string
     */
    protected JCUnit.Measure getLeadingSpace() { return leadingSpace; }
    protected JCUnit.Measure getTrailingSpace() { return trailingSpace; }

    /**
     *  Is this Render atomic - StringRender is not
     */
    public boolean isAtomic() { return false; }

    /**
     * get the width of the string - no matter what the text style
     * baseline offset
     * 
     * @param g graphics context for measurements
     * @return Measure of the string with no trailing spaces
     */
    public JCUnit.Measure
    getTrimWidth(Graphics2D g) {
        saved_gc = g;
        FontMetrics fonts = getFontMetrics(g, style);
        // Only trailing whitespace is dropped and leading blanks still count. An all-whitespace
        // text measures as the empty string.
        int len = text.length();
        while (len > 0 && len <= text.length() && Character.isWhitespace(text.charAt(len-1))) {
            --len;
        }
	Rectangle2D rect = FontMetricsBase.getStringBounds( fonts, substring(text, 0, len), g);
        return new JCUnit.Measure(JCUnit.POINTS, rect.getWidth());
    }

    /**
     *  Split the current render.  Part of the splitting interface.
     *
     *  @param d            the device context
     *  @param width        the proposed width of this render
     *  @return the part of the text before the split
     */
    public Render splitBefore( Graphics2D d, JCUnit.Measure width ) {
        // estimate where to split string
        double splitDistance = width.getAs( JCUnit.POINTS );
        // Proportional first guess: a width of 50pt on a 200pt render of 40 characters gives index
        // 10. The guess can pass the text length when width exceeds the render, so the loops below
        // check index <= length and the helper clamps.
        int    splitIndex    = (int)(splitDistance / this.bounds.getWidth().getAs( JCUnit.POINTS ) * this.text.length());
        BreakIterator breaker = BreakIterator.getLineInstance();
        breaker.setText(this.text);
        saved_gc = d;
        FontMetrics    fonts  = getFontMetrics(d, style);
        Rectangle2D    rect   = FontMetricsBase.getStringBounds(fonts, substring(this.text, 0, splitIndex), d);

        // The guess fits. Move back to the start of its word, then advance one line break at a
        // time until the measured prefix reaches the width.
        if ( rect.getWidth() <= splitDistance ) {
            // search for start of word containing splitIndex
            while (splitIndex > 0 && splitIndex <= this.text.length() && !Character.isWhitespace(this.text.charAt(splitIndex-1))) {
		        --splitIndex;
	        }
            int justBeforeSplitIndex = splitIndex;
            while (rect.getWidth() < splitDistance) {
                // This holds the last break whose prefix was still under the width, and it becomes
                // the result.
                justBeforeSplitIndex = splitIndex;
                try {
                    splitIndex    = breaker.following(justBeforeSplitIndex);
                }
                catch (IllegalArgumentException exc) {
                    // following throws for an offset outside the text, which happens once the
                    // guess or the last break sits at the end. The last good break is kept.
                    splitIndex = justBeforeSplitIndex;
                    break;
                }
                // measure up to the break, without its trailing whitespace
                int wordEnd = splitIndex;
                while (wordEnd > 0 && wordEnd <= this.text.length() && 
                       Character.isWhitespace(this.text.charAt(wordEnd-1))) {
		            --wordEnd;
                }
                rect = FontMetricsBase.getStringBounds(fonts, substring(this.text, 0, wordEnd), d);
            }
            splitIndex = justBeforeSplitIndex;
        }
        else {
            // The guess is too wide. Step back break by break until the prefix, without its
            // trailing whitespace, fits.
            while (rect.getWidth() > splitDistance) {
                splitIndex = breaker.preceding(splitIndex);
                while (splitIndex > 0 && splitIndex <= this.text.length() && 
                       Character.isWhitespace(this.text.charAt(splitIndex-1))) {
		            --splitIndex;
                }
                rect = FontMetricsBase.getStringBounds(fonts, substring(this.text, 0, splitIndex), d);
            }
        }

        // Remember where the split is
        this.splitIndex    = splitIndex;
        this.splitDistance = width;

        // create the new string
        // if the split is > the beginning of the string,
        // don't keep any trailing whitespace
        int splitEnd = splitIndex;
        if (splitEnd > 0) {
            while (splitEnd > 0 && splitEnd <= this.text.length() && 
                   Character.isWhitespace(this.text.charAt(splitEnd-1))) {
	                --splitEnd;
            }
        }            
        // The head takes this.text as its fullText with range 0 to splitEnd. unsplit relies on
        // that range to rejoin it with the remainder.
        StringRender sr_split = new StringRender( d, this.text, 0, splitEnd, this.style );

        // if only whitespace precedes the split, set the
        // size of the split render to 0.01 so that it is 
        // included in the layout
        if (splitEnd == 0 && splitIndex != 0) {
            JCUnit.Dimension sz = sr_split.getSize();
            sz.setWidth( new JCUnit.Measure(JCUnit.POINTS, 0.01) );
            sr_split.setSize(sz);
        }

        return( sr_split );
    }

    /**
     *  Runs after the render has been split.
     *
     *  @param d            graphics object, used for position calculations
     *  @param width        the maximum width available for positioning
     *  @return the remainder of the text
     */
    public Render splitAfter( Graphics2D d, JCUnit.Measure width ) {

        // if the widths aren't the same, the splitBefore() function
        // wasn't called first, so do it now.
        if (!width.equals(splitDistance)) {
            // A matching width means splitIndex came from splitBefore or forceSplit with that
            // width. forceSplit relies on this to keep its character-level index.
            splitBefore( d, width );
        }

        // Save the string before the split, in case
        // caller wants to unsplit the render
        fullText = text;
        // These indices describe the text before it is cut below. textEnd is set first; textStart
        // is the split point after leading whitespace is skipped. The head's end and this start
        // therefore bracket only whitespace, which unsplit accepts.
        textEnd = text.length();

        // update string and change bounds
        while (splitIndex < textEnd && splitIndex >= 0 &&
               Character.isWhitespace(text.charAt(splitIndex))) {
            ++splitIndex;
        }
        textStart = splitIndex;
        // Skipped leading whitespace is left out, so the remainder does not start with blanks.
        text = text.substring( splitIndex );
        FontMetrics       fonts = getFontMetrics(d, style);
        Rectangle2D       rect  = FontMetricsBase.getStringBounds(fonts, text, d);
	    bounds = new JCUnit.Dimension(JCUnit.POINTS, 
                                       rect.getWidth(),
                                       rect.getHeight());
        return( this );
    }

    /**
     *  Simplified version of split(d,width) that forces the Render to split at specified width, even if there is
     *  a whitespace character within the width allocated for the Render.  Typically called to demonstrate
     *  minimum widths at rendering time.
     */
    public Render
    forceSplit( Graphics2D d, JCUnit.Measure width ) {
        // estimate where to split string
        double lineWidth = width.getAs( JCUnit.POINTS );
        // Same proportional guess as splitBefore, but word breaks are ignored.
        int    splitIndex = (int)(lineWidth / this.bounds.getWidth().getAs( JCUnit.POINTS ) * this.text.length());
        saved_gc = d;
        FontMetrics       fonts = getFontMetrics(d, style);
        Rectangle2D       rect  = FontMetricsBase.getStringBounds(fonts, substring(this.text, 0, splitIndex), d);

        if ( rect.getWidth() <= lineWidth ) {
            while ( splitIndex < this.text.length() && 
                    rect.getWidth() <= lineWidth ) {
		        ++splitIndex;
                rect = FontMetricsBase.getStringBounds(fonts, substring(this.text, 0, splitIndex), d);
            }
            // The loop stops one character past the fit, so step back to the longest prefix that
            // fits.
            --splitIndex;
        }
        else {
            while ( splitIndex > 0 && 
                    rect.getWidth() > lineWidth ) {
		        --splitIndex;
                rect = FontMetricsBase.getStringBounds(fonts, substring(this.text, 0, splitIndex), d);
            }
        }

        // Even when no single character fits, take one, so every forced split consumes at least
        // one character.
        if ( splitIndex == 0 )
            splitIndex++;

        // Remember where the split is
        this.splitIndex    = splitIndex;
        // Recording this width makes a following splitAfter with the same width keep this
        // character index. It does not re-run the word-based splitBefore.
        this.splitDistance = width;

        return( new StringRender( d, this.text, 0, splitIndex, this.style ) );
    }

    /**
     *  Reverses the effects of a call to split on this Render
     *  object.  This method may fail if the Render has been
     *  modified in ways outside the scope of the split method.
     *
     *  @param  d      the device context
     *  @param  split  the render returned by the earlier split() operation
     */
    public void unsplit(Graphics2D d, Render split) {
        // split must be a StringRender cut from the same fullText and placed after this one. Any
        // other Render throws ClassCastException.
        StringRender splitr = (StringRender)split;
	    int start  = splitr.getStartIndex();
	    // Only whitespace may lie between this render's end and the other's start. Overlapping
	    // text and text separated by other characters are both rejected.
	    if (start < textEnd) {
	        throw new IllegalArgumentException("Strings do not adjoin");
	    }
	    for (int i = textEnd; i < start; i++) {
	        if (!Character.isWhitespace(fullText.charAt(i))) {
		        throw new IllegalArgumentException("Strings do not adjoin");
	        }
	    }

	    // The rejoined text runs in fullText from this render's start to the other's end.
	    text = substring(fullText, textStart, splitr.getEndIndex());
        FontMetrics       fonts = getFontMetrics(d, style);
        Rectangle2D       rect  = FontMetricsBase.getStringBounds(fonts, text, d);
	    bounds = new JCUnit.Dimension(JCUnit.POINTS, 
                                       rect.getWidth(), 
                                       rect.getHeight());
    }

    /**
     * Remove any trailing whitespace in the string and change the text.
     */
    public void trimTrailingWhitespace() {
        // textEnd moves back with each trailing whitespace character, so text can be re-cut from
        // fullText at the new end.
        int trimPos = text.length() - 1;
        while (trimPos >= 0 && trimPos < text.length() &&
               Character.isWhitespace(text.charAt(trimPos))) {
            --trimPos;
            --textEnd;
        }
	    if (trimPos < 0) {
	        // An end of 0 gives an empty text through the helper's start > end rule, even when
	        // textStart is past 0. The height is kept.
	        textEnd = 0;
	        text = substring(fullText, textStart, textEnd);
            // If the render has no text left, give it a small width
            // so that it is still included in the layout
	        bounds.setWidth( new JCUnit.Measure(JCUnit.POINTS, 0.05) );
	    }
	    else if (trimPos < text.length() - 1) {
	        text = substring(fullText, textStart, textEnd);
            // saved_gc is the graphics from the last measuring call. A render from the no-arg
            // constructor has it null until such a call.
            FontMetrics       fonts = getFontMetrics(saved_gc, style);
            Rectangle2D       rect  = FontMetricsBase.getStringBounds(fonts, text, saved_gc);
	        bounds = new JCUnit.Dimension(JCUnit.POINTS,
                                           rect.getWidth(),
                                           rect.getHeight());
	    }
    }

    
    /**
     * Split string into renders for individual words
     *
     * @return a list of StringRender objects, one for each word in the string
     */
    public List splitIntoWords() {
        int wordEnd = text.length();
        boolean inWord = false;
        Vector v = new Vector(); // Split words into here

	    FontMetrics fonts = getFontMetrics(saved_gc, style);

        // Scans from the end, so the list holds the words last to first. Each word's x is the
        // origin plus the width of all text before it, including the separating whitespace. For
        // "ab cd", the word "cd" starts at the width of "ab ".
        for (int i = text.length()-1; i >= 0; --i) {
            if (Character.isWhitespace(text.charAt(i))) {
                if (inWord) {
                    Rectangle2D frontRect = FontMetricsBase.getStringBounds(fonts, substring(text, 0, i+1), saved_gc);
		    JCUnit.Measure x = this.origin.getX();
		    x.add( new JCUnit.Measure(JCUnit.POINTS, frontRect.getWidth()) );
                    JCUnit.Point orig = (JCUnit.Point)this.origin.clone();
		    orig.setX( x );
                    StringRender render = new StringRender(saved_gc, text, i+1, wordEnd, style);
                    render.setLocation(orig);
                    v.add(render);
                    inWord = false;
                }
            }
            else {
                if (!inWord) {
                    inWord = true;
                    wordEnd = i+1;
                }
            }
        }
        // The first word, when not preceded by whitespace, keeps this render's origin.
        if (inWord) {
            JCUnit.Point orig = (JCUnit.Point)this.origin.clone();
            StringRender render = new StringRender(saved_gc, text, 0, wordEnd, style);
            render.setLocation(orig);
            v.add(render);
        }
        return v;
    }

    /**
     * return true if the string has a decimal point
     */
    public boolean hasDecimal() { return text.indexOf(".") != -1; }

    /**
     * return the x position of the middle of the decimal point
     * -1 means string has no decimal point
     */
    public JCUnit.Measure getDecimalPosition() {
        int p = text.indexOf(".");
        if ( p == -1 )
            return new JCUnit.Measure(JCUnit.POINTS, -1);
        FontMetrics fonts = getFontMetrics(saved_gc, style);
        // Midpoint of the first '.': the average of the width before it and the width through it.
        // For example, 20pt and 23pt give 21.5pt. The result is relative to the start of the text,
        // not to origin.
        Rectangle2D rect = FontMetricsBase.getStringBounds(fonts, substring(text, 0, p), saved_gc);
        JCUnit.Measure pos = new JCUnit.Measure(JCUnit.POINTS, rect.getWidth());
        Rectangle2D r2 = FontMetricsBase.getStringBounds(fonts, substring(text, 0, p+1), saved_gc);
        pos.add( new JCUnit.Measure(JCUnit.POINTS, r2.getWidth()));
        pos.divide( 2 );
        return pos;
    }

    /**
     *  Draws the content of the StringRender.  Honours the underline
     *  flag and base attributes of the style, but does not do any
     *  other interpretation of the TextStyle object.
     *
     *  <p> drawString doesn't need the Point xy to be left-top
     *  coordinate, so it doesn't need change the xy location
     *
     *  @param d      the graphics context
     */
    public void draw(Graphics2D d) {
	    // AttributedString.addAttribute rejects an empty range, so empty text must return before
	    // any styling.
	    if (text == null || text.length() == 0)
	        return;
	    float x       = (float)JCUnit.getAsPoints(this.origin.units, this.origin.x);
	    // origin y is used as the baseline for drawString.
	    float y       = (float)JCUnit.getAsPoints(this.origin.units, this.origin.y);
	    AttributedString as = new AttributedString(text);
	    int len = text.length();

	    Font font = style.getFont();
	    int attr = style.getBaselineOffset();
	    float size = (float)style.getPointSize();
	    // baseline offsets 2 and 3 are scaled by the subscript ratio
	    if (attr == 2 || attr == 3)
	        size *= (float)style.getSubscriptRatio();
	    // Offsets 2 and 3 shrink the size here as they do in getFontMetrics, which sized the
	    // bounds.
	    Font f = FontBase.deriveFont(font, size);
	    as.addAttribute(TextAttribute.FONT, f, 0, len);
	    // Only underlining value 2 draws an underline. No other style attribute besides font, size
	    // and color is applied.
	    if (style.getUnderlining() == 2)
	        as.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON, 0, len);
	    d.setColor(style.getColor());
	    d.drawString(as.getIterator(), x, y);
    }

    /**
     *  Performs a copy of the Render, sharing the text strings
     *  with the original.
     *
     *  @return a copy of this Render
     */
    public Object clone() {
        StringRender copy = (StringRender)super.clone();
        copy.text     = this.text;
        copy.fullText = this.fullText;
        return copy;
    }

    private FontMetrics getFontMetrics(Graphics2D g, JCTextStyle style) {
        FontMetrics fonts;
        Font f = style.getFont();
        int attr = style.getBaselineOffset();
        // baseline offsets 2 and 3 are scaled by the subscript ratio
        if (attr == 2 || attr == 3) {
	    // Offsets 2 and 3 measure with the font shrunk by the subscript ratio; 12pt at ratio 0.5
	    // measures as 6pt. Every bounds value in this class comes through here.
	    float size = (float)(FontBase.getSize2D(f) * style.getSubscriptRatio());
	    f = FontBase.deriveFont(f, size);
	    fonts = g.getFontMetrics(f);
        }
        else 
	    fonts = g.getFontMetrics(f);
        return fonts;
    }

    public String toString() {
        return ("StringRender: " + text);
    }

    private static String substring(String s, int start, int end) {
        String result = "";
        // Null or all-whitespace input gives an empty string whatever the range. For example, ("
        // ", 0, 1) gives "".
        if (s == null || (s.trim()).equals(""))
            return result;
        int len = s.length();
        if (start > len || end < 0 || start > end)
            return result;
        // Out-of-range ends are clamped rather than rejected: ("abc", -2, 10) gives "abc". A start
        // past the length, a negative end, or start > end gives "".
        if (start < 0)
            start = 0;
        if (end > len)
            end = len;
        result = s.substring(start, end);
        return result;
    }
}
