/*
 * Contract for running a text search, or repeating it, in a given direction, with or without
 * matching case.
 */
package com.taldatec.commons.ui;

public interface InstantSearchListener {
	public enum Direction {
		up,	down, undefined
	}
	public boolean search(String textToFind, Direction inDirection, boolean matchCase);
	public boolean searchAgain(String textToFind, Direction inDirection, boolean matchCase);
}
