/*
 * Holds one typeface's character data: CharacterPCL metrics in a list and CharSetEntryPCL entries
 * keyed by Short index. FontPCL.getCharMetric resolves each character through findEntryByCode.
 */
package com.klg.jclass.page.pcl;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * CharMetricsPCL contains metrics for a collection of characters.
 */
public class CharMetricsPCL {

    Vector chars;
    /**
     * Keys are Short objects, so a lookup must box a short, as findEntryByIndex does.
     */
    Hashtable charSetEntries;

    public CharMetricsPCL() {
	chars = new Vector();
	charSetEntries = new Hashtable();
    }

    public CharSetEntryPCL findEntryByIndex(short idx) {
	return (CharSetEntryPCL)charSetEntries.get(new Short(idx));
    }

    /**
     * A linear scan over every entry; a miss falls back to the entry stored at index 32.
     */
    public CharSetEntryPCL findEntryByCode(short code) {
	Enumeration e = charSetEntries.elements();
	while (e.hasMoreElements()) {
	    CharSetEntryPCL cse = (CharSetEntryPCL)e.nextElement();
	    if (cse.code == code) {
		return cse;
	    }
	}

	// unknown codes fall back to the entry at the space index
	if (code == (short)' ') return null;
	return findEntryByIndex((short)' ');
    }

    /**
     * Linear scan; returns null when no metric has that index.
     */
    public CharacterPCL findCharByIndex(short idx) {
	Enumeration e = chars.elements();
	while (e.hasMoreElements()) {
	    CharacterPCL cm = (CharacterPCL)e.nextElement();
	    if (cm.index == idx) {
		return cm;
	    }
	}

	return null;
    }
}
