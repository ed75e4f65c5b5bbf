package com.klg.jclass.chart3d.beans;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Splits comma separated text into trimmed fields, honoring double quotes and backslash escapes.
 */
public class BeanTextParser {
    public static Vector<String> parse(String robot) {
	// Create the tokenizer, with regular delimeters.  We also want
	// delimeters returned, so that we can deal with the meaningful
	// ones for escape character/line feed emulation.
	//
	StringTokenizer tok = new StringTokenizer(robot, "+\n\r\t\f\\,\"", true);
	Vector<String> vec = new Vector<String>();
	boolean exclude = false;	// true if in quoted string
	boolean escape = false;		// true if escape char pending
	StringBuffer buff1 = new StringBuffer("");
	boolean accept;
	String tstring;
	while (tok.hasMoreTokens()) {
	    boolean divider = false;
	    accept = false;
	    // Get next token
	    tstring = tok.nextToken();
	    if (tstring.equals("\\")) {
		// If the last token was an escape also, we accept this
		// as a literal character.  Set the escape flag to false
		// in this case because the effect on this token is complete.
		if (escape) {
		    escape = false;
		    accept = true;
		}
		// Set escape flag if there isn't one pending already.  This
		// will make the character after it a literal.
		else
		    escape = true;
	    }
	    // Handle quotes.  If the quote character is "escaped", we
	    // accept it as a literal
	    else if (tstring.equals("\"")) {
		if (escape) {
		    escape = false;
		    accept = true;
		} else
		    exclude = !exclude;
	    }
	    // "+" sign is only accepted inside quotes
	    else if (tstring.equals("+")) {
		// Outside quotes a plus sign is dropped.
		if (exclude)
		    accept = true;
	    }
	    // A comma is a divider, unless inside quotes
	    else if (tstring.equals(",")) {
		// The escape flag means that a comma escaped with backslash
		// is shown as-is, without the accompanying backslash.
		if (escape) {
		    escape = false;
		    accept = true;
		}
		// A comma outside quotes is a divider
		else if (!exclude)
		    divider = true;
		// A comma inside quotes is accepted literally
		else
		    accept = true;
	    }
	    // Newlines and carriage returns are dropped
	    else if (tstring.equals("\n") || tstring.equals("\r")) {
		// Dropped even inside quotes, and a pending escape stays pending for the next token.
		accept = false;
	    }
	    // Not special, so we accept it; a pending escape keeps
	    // its backslash
	    else {
		// A backslash before an ordinary token is kept, so a\b stays a\b.
		if (escape) {
		    buff1.append("\\");
		    escape = false;
		}
		accept = true;
	    }
	    // Accept this token
	    if (accept)
		buff1.append(tstring);
	    // It's a divider, so add the current acculated contents to
	    // the vector and reset the accumulator.
	    if (divider) {
		vec.addElement(buff1.toString().trim());
		buff1 = new StringBuffer("");
	    }
	}
	// The last field is always added: empty input gives one empty string, a trailing comma a
	// trailing empty field. For x, "1,2"+3 the result is "x" and "1,23".
	vec.addElement(buff1.toString().trim());
	return vec;
    }
}
