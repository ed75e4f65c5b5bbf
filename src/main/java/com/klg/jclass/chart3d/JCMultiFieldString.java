/*
 * Parses a string carrying backslash markers (\l, \r, \c) into a list that alternates an Integer
 * alignment with the String text that follows it, then draws those texts as side-by-side fields.
 * The parsed list is the state that both draw and toString read. draw walks the list two entries
 * at a time, aligning each text inside its field width and moving right by that width plus the
 * spacing.
 */
package com.klg.jclass.chart3d;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class JCMultiFieldString implements Serializable {

    public static final Integer LEFT_ALIGNMENT = new Integer(0);
    public static final Integer CENTER_ALIGNMENT = new Integer(1);
    public static final Integer RIGHT_ALIGNMENT = new Integer(2);

    protected Vector<Object> contentList = new Vector<Object>();

    public JCMultiFieldString() {
    }

    public JCMultiFieldString(String contents) {
	this.setContents(contents);
    }

    public void setContents(String contents) {
	contentList = parseEncodedString(contents);
    }

    public List<Object> getContentList() {
	return contentList;
    }

    public Vector<Object> parseEncodedString(String encoded) {
	Vector<Object> list = new Vector<Object>();
	int markerPos = 0;
	int startPos = 0;
	char markerChar = 0;

	// A backslash followed by any other character stays in the text, and both characters are
	// skipped. So in a doubled backslash the second one never starts a marker.
	while ((markerPos = encoded.indexOf('\\', markerPos)) != -1) {
	    if (markerPos + 1 < encoded.length()) {
		markerChar = encoded.charAt(markerPos + 1);
		if (markerChar == 'l' || markerChar == 'r' || markerChar == 'c') {
		    // Text before the first marker gets a default LEFT alignment. For example, "ab\rcd"
		    // parses to [LEFT, "ab", RIGHT, "cd"], while "\cX" parses to [CENTER, "X"].
		    if (startPos != markerPos || list.size() > 0) {
			if (list.size() == 0) list.add(LEFT_ALIGNMENT);
			list.add(encoded.substring(startPos, markerPos));
		    }
		    if (markerChar == 'l') list.add(LEFT_ALIGNMENT);
		    else if (markerChar == 'r') list.add(RIGHT_ALIGNMENT);
		    else list.add(CENTER_ALIGNMENT);
		    startPos = markerPos + 2;
		}
		markerPos += 2;
	    } else markerPos += 1;
	}
	if (startPos < encoded.length()) {
	    if (list.size() == 0) list.add(LEFT_ALIGNMENT);
	    list.add(encoded.substring(startPos));
	}
	return list;
    }

    public void draw(Graphics g, Font f, int xPos, int yPos, int[] fieldWidths, int fieldSpacing) {
	int strWidth = 0;
	int strHeight = 0;
	int fieldXPos = xPos;

	FontMetrics fm = g.getFontMetrics(f);
	strHeight = fm.getAscent();

	// Texts sit at odd indexes, and (i - 1) / 2 is the field number used to index fieldWidths.
	for (int i = 1; i < contentList.size(); i += 2) {
	    fieldXPos = xPos;
	    strWidth = fm.stringWidth((String)contentList.get(i));

	    Integer alignment = (Integer)contentList.get(i - 1);
	    // With no fieldWidths, every field is left-aligned and separated only by fieldSpacing.
	    if (fieldWidths == null || alignment.equals(LEFT_ALIGNMENT)) ;		// nothing to do
	    else if (alignment.equals(RIGHT_ALIGNMENT)) {
		// For example, a field width of 100 and a text width of 40 give an offset of 60 here, or
		// 30 when centered.
		fieldXPos += fieldWidths[(i - 1) / 2] - strWidth;
	    } else if (alignment.equals(CENTER_ALIGNMENT)) {
		fieldXPos += (fieldWidths[(i - 1) / 2] - strWidth) / 2;
	    }
	    // yPos is treated as the top edge, so the ascent is added to reach the text baseline.
	    g.drawString((String)contentList.get(i), fieldXPos, yPos + strHeight);

	    if (fieldWidths != null) xPos += fieldWidths[(i - 1) / 2];
	    xPos += fieldSpacing;
	}
    }

    @Override
    public String toString() {
	StringBuffer sb = new StringBuffer();

	// Alignment entries are dropped, so only the plain text joined together is returned.
	for (Object obj : contentList) {
	    if (obj instanceof String) {
		sb.append((String)obj);
	    } else if (obj instanceof Integer) {
	    }
	}
	return sb.toString();
    }
}
