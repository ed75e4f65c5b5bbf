package com.klg.jclass.util.swing;

import java.awt.FontMetrics;
import java.util.StringTokenizer;

/**
 * The WordWrap class is used to wrap text on spaces.
 */
public class JCWordWrap {

    /**
     * Wrap some string on between words.
     * @param s the string to try to wrap
     * @param fm the font metrics associated with how s will be rendered.
     * @param maxWidth int -- the maximum line's width allowed
     * @param newLineString the string to insert for new line or null to use default
     * @param newline unused
     */
    public static String wrapText(String s, FontMetrics fm, int maxWidth,
				  String newLineString, boolean newline) {
	// Widths below 10 are not wrapped at all and the text comes back unchanged.
	if (maxWidth < 10) return s;
	if (s == null || s.length() == 0) return s;
        if (newLineString == null)
            newLineString = "\n";
	// s, if already wrapped, may already fit in maxWidth -> simply exit then.
	int cw = fm.stringWidth(s);
	if (cw<maxWidth) return s;

	StringBuffer buf = new StringBuffer(s.length());

	// The spaces are returned as tokens too, so the spacing between words is kept in the result.
	StringTokenizer st = new StringTokenizer(s, " ", true);
	cw = 0;
	while (st.hasMoreTokens()) {
	    String token = st.nextToken();
	    int w = fm.stringWidth(token);
	    if (cw + w > maxWidth) {
		// A space that would overflow the line becomes the line break itself and starts the new
		// line at width 0.
		if (token.equals(" ")) {
		    buf.append(newLineString);
		    cw = 0;
		} else {
		    // A word that is wider than maxWidth on its own still goes onto one line and is never
		    // split.
		    buf.append(newLineString+token);
		    cw = w;
		}
	    } else {
		buf.append(token);
		cw += w;
	    }
	}
        return buf.toString();
    }

    /*
     * Replace all instances of toReplace with replaceText in target
     */
    public static String replace( String target, String toReplace, String replaceText )
    {
        // An empty toReplace would match at every step without end, so it replaces nothing. The
        // search goes on after each inserted replaceText, so a replaceText that contains
        // toReplace is not replaced again.
        if(toReplace.length() == 0 || toReplace.equals(replaceText))
                return target;
        int idx = target.indexOf(toReplace);
        if (idx != -1)
                return target.substring(0,idx)+replaceText+replace(target.substring(idx+toReplace.length()),toReplace,replaceText);
        return target;
    }
}
