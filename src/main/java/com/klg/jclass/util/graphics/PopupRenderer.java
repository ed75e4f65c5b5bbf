package com.klg.jclass.util.graphics;

import java.awt.Graphics;
import java.awt.Point;
import java.util.Map;

/**
 * Renders a component while gathering popup records, keyed by lookup key.
 */
public interface PopupRenderer {
	// The contract on this method is to do a normal rendering,
	// except that all of the popup information is saved in a collection of
	// popup records.  This collection should be returned.
	Map<Object, PopupInfo> renderPopups(Graphics g);

	/**
	 * Offset between the shape coordinates and the drawing.
	 */
	Point getShapeOffset();
}
