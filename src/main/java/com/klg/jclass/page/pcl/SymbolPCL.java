/*
 * Keeps a list of symbol set directories and looks them up by selection name.
 */
package com.klg.jclass.page.pcl;

import java.util.Enumeration;
import java.util.Vector;

public class SymbolPCL {

	short[] symbolMap;
	Vector symbolSets;
	String latin1Set;

	public SymbolPCL() {
		symbolSets = new Vector();
	}
		
	/**
	 * Scans the list in order and returns the first match. Entries with a null selectionName are
	 * skipped. Returns null if nothing matches.
	 */
	public SymbolSetDirectoryPCL findSymbolSetDirByName(String name) {
		Enumeration e = symbolSets.elements();

		while (e.hasMoreElements()) {
			SymbolSetDirectoryPCL symDir = (SymbolSetDirectoryPCL) e.nextElement();
			if (symDir.selectionName != null && symDir.selectionName.equals(name)) {
				return (symDir);
			}
		}
		return null;
	}
}
